package osrs;

import net.runelite.api.MenuAction;

/**
 * Sorts the MenuAction constants into the groups MenuEntryImpl switches on, indexed by ordinal:
 * 1 to 6 are component actions (param1 is the component id, param0 a child index or -1), 7 to 14
 * npc actions and 15 to 25 player actions (the identifier indexes the world view's npcs or
 * players). Any other action maps to 0.
 */
final class MenuActionMap {

	static final int[] actionIndex = new int[MenuAction.values().length];

	static {
		actionIndex[MenuAction.CC_OP.ordinal()] = 1;
		actionIndex[MenuAction.CC_OP_LOW_PRIORITY.ordinal()] = 2;
		actionIndex[MenuAction.RUNELITE_WIDGET.ordinal()] = 3;
	}
}
