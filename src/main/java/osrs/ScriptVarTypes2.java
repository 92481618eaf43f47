package osrs;

/**
 * Looks up the base type of a value type id.
 */
public class ScriptVarTypes2 {

	/** The base type with this id (0 INTEGER, 1 LONG, 2 STRING), or null. */
	static ChatLogger forId(int id, byte garbage) {
		return (ChatLogger) EnumUtil.findById(ChatLogger.getType((byte) 0), id, 0);
	}

	/** The characters of base-37 names by digit: '_' (a space), a to z, then 0 to 9. */
	static final char[] charTable = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
}
