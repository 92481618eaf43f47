package osrs;

/**
 * Caches of decoded definitions.
 */
public class CacheRegistry {

	/** Whether the item caches were last filled for a seasonal world; a change empties them (ScriptOpcodeHandler.setFlagAndReset). */
	static boolean resetFlag;

	/** Object definitions by id (see ObjectDefinitionLoader). */
	static final LinkedCache objectCaches = new LinkedCache(4096);
}
