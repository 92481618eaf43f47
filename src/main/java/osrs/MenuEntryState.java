package osrs;

import java.util.function.Consumer;

/**
 * A copy of one menu entry's values, kept apart from the menu so a click can be matched (and the
 * entry rebuilt) after the menu has changed.
 */
public class MenuEntryState {

	/** The entry state being tracked; null when none is. */
	public static MenuEntryState current;

	int type;
	int identifier;
	String option;
	String target;
	int param0;
	int param1;
	int itemId;
	int flags;

	/** Run when the rebuilt entry is clicked; may be null. */
	public Consumer clickHandler;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getOption() {
		return this.option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getParam0() {
		return this.param0;
	}

	public void setParam0(int param0) {
		this.param0 = param0;
	}

	public int getParam1() {
		return this.param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getItemId() {
		return this.itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
