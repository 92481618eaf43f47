/*
 * Defines two menu modes, each carrying a fixed id, and resetMenu, which empties the client's
 * popup menu and rebuilds it with a single Cancel entry.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sr")
public class MenuMode {
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lsr;")
	static final MenuMode NORMAL = new MenuMode(1);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lsr;")
	static final MenuMode EXTENDED = new MenuMode(3);
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -1770343747)
	final int id;

	MenuMode(int id) {
		this.id = id;
	}

	@ObfuscatedName("lt")
	@ObfuscatedSignature(garbageValue = "1839552253", signature = "(I)V")
	static void resetMenu(int ignored) {
		// The count is cleared and posted first, then slot 0 is rewritten and the count is set to
		// 1 and posted again. The menu therefore ends hidden, holding exactly one entry.
		client.popupMenu.entryCount = 0;
		client.popupMenu.postEntryAddedEventsLater(-1);
		client.menuVisible = false;

		client.popupMenu.entryIdentifier[0] = -1;
		client.popupMenu.entryOptions[0] = "Cancel";
		client.popupMenu.entryTargets[0] = "";
		// Entry 0 becomes the Cancel option with type 1006, identifier -1, an empty target and no
		// object.
		client.popupMenu.entryType[0] = 1006;
		client.popupMenu.entryForceLeftClick[0] = false;
		client.popupMenu.entryObjects[0] = null;
		client.popupMenu.entryCount = 1;
		client.popupMenu.postEntryAddedEventsLater(-1);
	}
}
