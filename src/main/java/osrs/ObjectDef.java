package osrs;

/**
 * A polynomial: coefficients[0..degree], constant term first (see RootFinder). Also loads
 * inventory definitions (config group 5), whose size scripts read.
 */
public class ObjectDef {

	final float[] coefficients;
	final int degree;

	ObjectDef(float[] coefficients, int degree) {
		this.coefficients = coefficients;
		this.degree = degree;
	}

	/** The config archive inventory definitions are read from; null until the cache is open. */
	static Archive archive;

	static final LinkedCache inventoryCache = new LinkedCache(64);

	/** The inventory definition with this id; an empty (size 0) one when the cache has none. */
	static InventoryType get(int id, short garbage) {
		InventoryType type = (InventoryType) LinkedCache.get(inventoryCache, (long) id);
		if (type == null) {
			type = new InventoryType();
			byte[] data = archive == null ? null : archive.getFile(5, id, 0);
			if (data != null) {
				type.decode(new Buffer3(data));
			}
			inventoryCache.put(type, (long) id);
		}
		return type;
	}
}
