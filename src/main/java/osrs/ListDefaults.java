package osrs;

/**
 * Sets up the default comparator of sortable lists when it is not set yet (made in
 * SortableEntryList's static set-up).
 */
public class ListDefaults {

	ListDefaults() {
		if (SortableEntryList.defaultComparator == null) {
			SortableEntryList.defaultComparator = new NodeComparator();
		}
	}
}
