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

	/**
	 * Leaves exactly one entry, the Cancel option in slot 0, with the menu closed.
	 */
	@ObfuscatedName("lt")
	@ObfuscatedSignature(garbageValue = "1839552253", signature = "(I)V")
	static void resetMenu(int ignored) {
		client.menu.menuOptionsCount = 0;
		client.menu.updateOptions(-1);
		client.isMenuOpen = false;

		// The slot is rebuilt field by field so no value survives from the previous menu.
		client.menu.identifiers[0] = -1;
		client.menu.actions[0] = "Cancel";
		client.menu.targets[0] = "";
		client.menu.opcodes[0] = 1006;
		client.menu.optionFlags[0] = false;
		client.menu.optionObjects[0] = null;
		client.menu.menuOptionsCount = 1;
		client.menu.updateOptions(-1);
	}
}
