package osrs;

/**
 * The store of interface definitions (widgets by packed id).
 */
public class AssetStore {

	public static IndexedCache assetStore;

	/** Key a widget's minimap mask is stored under (see Widget2.getNodeLookup). */
	static final Object nodeLookupKey = new Object();

	/** Key a widget's icon parameters are stored under (see Widget2.getParams). */
	static final Object paramKey = new Object();
}
