package osrs;

/**
 * A version of the map region data format; a region written in another version is refused.
 */
public class RegionVersion {

	/** The version this client reads. */
	static final RegionVersion current = new RegionVersion(1);

	final int value;

	RegionVersion(int value) {
		this.value = value;
	}
}
