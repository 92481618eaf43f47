package osrs;

/**
 * The server's packets for the menus and interfaces (opcodes FIRST to LAST), and the script
 * instruction of the Grand Exchange's item search. Payloads:
 * <ul>
 * <li>PLAYER_OP: option slot (byte, 0 to 7), low priority (byte, 1 for yes), the option's text
 * (string; empty takes the option away): a player option of the menu (client.playerActions).</li>
 * <li>GE_HISTORY: the trade history as SortableEntryList reads it (the list ops 3914 to 39xx
 * read, IntFormatter.entryList).</li>
 * </ul>
 */
public class InterfacePackets {

	static final int FIRST = 60;
	static final int PLAYER_OP = 60;
	static final int GE_HISTORY = 61;
	static final int LAST = 69;

	/**
	 * The item search instruction: pops a text field's packed id and a flag (1: tradeable items
	 * only), and searches the item definitions for the field's text (ColorAnimation.searchItems;
	 * the ids found go to ConfigType.shortCache, their count to SettingDeltaImpl.pendingDeltas).
	 */
	static final int SEARCH_ITEMS = 4210;

	static void handle(int opcode, PacketBuffer buffer, int length) {
		if (opcode == PLAYER_OP) {
			int slot = buffer.readUnsignedByte(0);
			client.playerActionPriorities[slot] = buffer.readUnsignedByte(0) == 1;
			String option = buffer.readString((byte) 0);
			client.playerActions[slot] = option.isEmpty() ? null : option;
			client.onPlayerActionChanged(slot);
		} else if (opcode == GE_HISTORY) {
			IntFormatter.entryList = new SortableEntryList(buffer, true);
		}
	}

	static int searchItems() {
		ScriptStack.intStackPointer -= 2;
		Widget2 field = Widget2.lookup(ScriptStack.intStack[ScriptStack.intStackPointer]);
		boolean tradeable = ScriptStack.intStack[ScriptStack.intStackPointer + 1] == 1;
		TextEditor editor = field == null ? null : field.getTextEditor(0);
		if (editor != null) {
			ColorAnimation.searchItems(editor.getText(0).getText((byte) 0), tradeable, (byte) 0);
		}
		return 1;
	}
}
