package osrs;

/**
 * Looks up object (loc) definitions by id: decoded from the config archive on first use, then
 * kept in CacheRegistry.objectCaches.
 */
public class ObjectDefinitionLoader {

	/** Local y the camera looks at when its orientation is not animated. */
	static int focusY;

	/** The config archive group that holds one file per object definition. */
	static final int OBJECT_GROUP = 6;

	/**
	 * The definition with this id. An id the archive has no file for gives a definition with the
	 * defaults, so callers always get one.
	 */
	static ObjectDefinition load(int id, int garbage) {
		ObjectDefinition definition = (ObjectDefinition) LinkedCache.get(CacheRegistry.objectCaches, (long) id);
		if (definition != null) {
			return definition;
		}

		byte[] data = ObjectDefinition.objectArchive == null ? null : ObjectDefinition.objectArchive.getFile(OBJECT_GROUP, id, 0);
		definition = new ObjectDefinition();
		definition.objectId = id;
		if (data != null) {
			definition.decodeOpcodes(new Buffer3(data), 0);
		}

		definition.initDefaults((byte) 0);
		CacheRegistry.objectCaches.put(definition, (long) id);
		return definition;
	}

	static ObjectDefinition getObjectDefinition(int id, int garbage) {
		return load(id, garbage);
	}

	/** Whether the world switcher may open now: not while a login request runs. */
	static boolean isConfirmed(int garbage) {
		return !client.busy;
	}
}
