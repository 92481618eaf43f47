package osrs;

/** Title screen state: the logo drawn centred above the login box. */
public class ClientData5 {

	/** The game logo shown on the title screen, picked by the world's type; null when unloaded. */
	static Mask logo;
}
