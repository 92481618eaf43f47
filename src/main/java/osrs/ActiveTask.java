package osrs;

/** An archive of the game cache that the client keeps a static reference to. */
public class ActiveTask extends Archive {

	/** Index of the archive in the game cache; the login packet lists them (ScriptData.writeVarsTo). */
	int value;

	/** The string stored under key in a param table, or defaultValue when the table or the entry is missing. */
	public static String getParamString(NodeHashTable params, int key, String defaultValue, int garbage) {
		if (params == null) {
			return defaultValue;
		}

		ParamStringValue value = (ParamStringValue) NodeHashTable.findNodeFor(params, key);
		return value == null ? defaultValue : value.getRawValue();
	}
}
