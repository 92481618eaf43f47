package osrs;

/** Title screen state: the rune sprites the title fire burns through. */
public class ClientData2 {

	static Mask[] runeSprite;

	/**
	 * The world view map updates from the server apply to (see SoundThread.handleMapPacket): the
	 * top-level world unless a packet selected a world entity's view.
	 */
	static WorldViewImpl current;
}
