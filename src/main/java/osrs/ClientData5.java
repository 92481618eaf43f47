package osrs;

/** Title screen state: the sprite drawn centred at the top of the login box. */
public class ClientData5 {

	static Mask closeSprite;

	/** The game logo shown on the title screen, picked by the world's type; null when unloaded. */
	static Mask logo;
}
