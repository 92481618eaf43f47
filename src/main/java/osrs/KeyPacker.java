package osrs;

/**
 * Script lookup keys: a script is filed under (owner << 8) + trigger id.
 */
public class KeyPacker {

	/** The key of the script run for trigger id on behalf of owner. */
	static int packKey(int owner, int id, byte garbage) {
		return (owner << 8) + id;
	}
}
