package osrs;

/** Title screen state: the title background image. */
public class ClientData3 {

	static IndexedSprite titleImage;
}
