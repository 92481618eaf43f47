package osrs;

/**
 * Holds one archive of the game cache (see ScriptData.writeVarsTo); null until the cache is open.
 */
public class ScriptVars {

	static ActiveTask scriptEntry;
}
