package osrs;

/** Title screen state: the rune sprites the title fire burns through. */
public class ClientData2 {

	static Mask[] runeSprite;
}
