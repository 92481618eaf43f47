package osrs;

/** Adds entries to the right-click menu. */
public class StringPairHandler {

	/**
	 * Appends an entry (option and target text, action type, identifier, the two action params,
	 * item id, whether it is forced to the left click, world view) to the menu; returns its index,
	 * or -1 when the menu is full.
	 */
	static int handle(String option, String target, int type, int identifier, int param0, int param1, int itemId, boolean forceLeftClick, int worldViewId, byte garbage) {
		PopupMenu menu = client.popupMenu;
		if (menu.entryCount >= menu.maxEntries) {
			return -1;
		}
		int index = menu.entryCount;
		menu.entryOptions[index] = option;
		menu.entryTargets[index] = target;
		menu.entryType[index] = type;
		menu.entryIdentifier[index] = identifier;
		menu.entryParam0[index] = param0;
		menu.entryParam1[index] = param1;
		menu.entryItemId[index] = itemId;
		menu.entryForceLeftClick[index] = forceLeftClick;
		menu.entryFlags[index] = worldViewId;
		menu.entrySubmenus[index] = null;
		menu.entryCount = index + 1;
		menu.postEntryAddedEvents(0);
		return index;
	}
}
