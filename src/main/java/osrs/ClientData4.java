package osrs;

/**
 * A five-step level for client settings, from off to max. Settings store the step's value (0 to 4).
 */
public class ClientData4 implements LevelProvider {

	/** The chat filter mode a reset sets: all messages shown. */
	public static final int DEFAULT = 0;

	public static final ClientData4 MODE_OFF = new ClientData4(0);

	public static final ClientData4 MODE_LOW = new ClientData4(1);

	public static final ClientData4 MODE_MEDIUM = new ClientData4(2);

	public static final ClientData4 MODE_HIGH = new ClientData4(3);

	public static final ClientData4 MODE_MAX = new ClientData4(4);

	final int value;

	ClientData4(int value) {
		this.value = value;
	}

	@Override
	public int getValue(byte garbage) {
		return this.value;
	}

	/** Title screen state: the copy of the title image drawn behind the login box. */
	static IndexedSprite loginBackground;
}
