package osrs;

import net.runelite.api.StructComposition;

/**
 * A struct: a definition that only holds params (string or int values by param id). Decoded from
 * opcodes, 0 ending the record: 249 the param table. Loaded by SpriteSize.loadStructComposition.
 */
public class ScriptVarTypes extends ListNode implements StructComposition {

	/** Structs already loaded, by id. */
	static final LinkedCache cache = new LinkedCache(64);

	/** The struct's id; -1 until the loader sets it. */
	int id = -1;

	NodeHashTable params;

	ScriptVarTypes() {
	}

	@Override
	public int getId() {
		return this.id;
	}

	void decode(Buffer3 buffer, int garbage) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 249) {
				this.params = IndexedOption.readNodeTable(buffer, this.params, 0);
			}
		}
	}

	/** A struct has nothing to work out once decoded; its params are used as read. */
	void postDecode(int garbage) {
	}

	/** The string param, or defaultValue when the struct does not set it. */
	String getStringParam(int param, String defaultValue, int garbage) {
		return ActiveTask.getParamString(this.params, param, defaultValue, 0);
	}

	/** The int param, or defaultValue when the struct does not set it. */
	int getIntParam(int param, int defaultValue, int garbage) {
		if (this.params != null) {
			IntParamValue value = (IntParamValue) NodeHashTable.findNodeFor(this.params, (long) param);
			if (value != null) {
				return value.value;
			}
		}

		return defaultValue;
	}

	/**
	 * Script op 1709/2709 on a widget: pops a string and pushes 1 when a text widget (type 11)
	 * contains it, else 0 (see AbstractByteStream.executeStringOp, which pushes where it is).
	 */
	static int executeVarOp(Widget2 widget, int garbage) {
		String text = ScriptStack.stringStack[--ObjectCacheHolder.counter];
		ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.type == 11 && widget.indexOf(text, 0) != -1 ? 1 : 0;
		return 1;
	}
}
