package osrs;

/** Title screen state: the sprite drawn centred at the top of the login box. */
public class ClientData5 {

	static Mask closeSprite;
}
