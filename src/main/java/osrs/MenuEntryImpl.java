/*
 * A live view over one row of a PopupMenu's parallel arrays: index picks the row, and every getter
 * and setter reads or writes that slot directly. Changes show in the menu at once, and the entry
 * reflects whatever occupies that row. The with* methods do the writes and return this for
 * chaining, and the MenuEntry set* methods delegate to them. A stored type carries an extra 2000
 * when the entry is deprioritized; getType strips it, while withType and setDeprioritized keep or
 * toggle it. NPC, player and widget lookups map the type through MenuActionMap.actionIndex to
 * choose which stored value names the target.
 */
package osrs;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.runelite.api.Actor;
import net.runelite.api.Menu;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.widgets.Widget;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

public class MenuEntryImpl implements MenuEntry {

	/**
	 * The click handler lives on this object, not in the menu arrays, so another MenuEntryImpl for
	 * the same row does not see it.
	 */
	@ObfuscatedName("wf")
	public Consumer clickHandler;

	@ObfuscatedName("mp")
	@ObfuscatedSignature(
		signature = "Lvw;"
	)
	public final PopupMenu menuArrays;

	/**
	 * Row in the PopupMenu arrays; it is not range-checked here, so an index past the arrays
	 * throws ArrayIndexOutOfBoundsException on first access.
	 */
	@ObfuscatedName("yc")
	public int index;

	@ObfuscatedSignature(
		signature = "(Lvw;I)V"
	)
	public MenuEntryImpl(PopupMenu menuArrays, int index) {
		this.menuArrays = menuArrays;
		this.index = index;
	}

	@ObfuscatedName("zf")
	public MenuEntryImpl withParam0(int param0) {
		this.menuArrays.entryParam0[this.index] = param0;
		return this;
	}

	@ObfuscatedName("xa")
	public MenuEntryImpl withItemId(int itemId) {
		this.menuArrays.entryItemId[this.index] = itemId;
		return this;
	}

	@ObfuscatedName("wm")
	@ObfuscatedSignature(
		signature = "()Ldy;"
	)
	public WorldViewImpl getWorldView() {
		return WorldViewImpl.getWorld(this.getWorldViewId());
	}

	@ObfuscatedName("af")
	public MenuEntryImpl withOnClick(Consumer handler) {
		this.clickHandler = handler;
		return this;
	}

	@ObfuscatedName("bo")
	public MenuEntryImpl withType(MenuAction action) {
		// Keep the deprioritized offset of the current type
		int offset = this.menuArrays.entryType[this.index] < 2000 ? 0 : 2000;
		int id = action.getId();
		// Example: a stored type of 2003 gives offset 2000, so an action with id 9 is stored as
		// 2009 and the entry stays deprioritized.
		this.menuArrays.entryType[this.index] = id + offset;
		return this;
	}

	@ObfuscatedName("dg")
	public MenuEntryImpl withWorldViewId(int worldViewId) {
		// The world view id is kept in the entryFlags array, the same slot getWorldViewId reads.
		this.menuArrays.entryFlags[this.index] = worldViewId;
		return this;
	}

	@ObfuscatedName("dg")
	public MenuEntryImpl withOption(String option) {
		this.menuArrays.entryOptions[this.index] = option;
		return this;
	}

	@ObfuscatedName("pr")
	public MenuEntryImpl withForceLeftClick(boolean forceLeftClick) {
		this.menuArrays.entryForceLeftClick[this.index] = forceLeftClick;
		return this;
	}

	@ObfuscatedName("ps")
	public MenuEntryImpl withTarget(String target) {
		this.menuArrays.entryTargets[this.index] = target;
		return this;
	}

	@ObfuscatedName("rf")
	public boolean canEqual(Object other) {
		return other instanceof MenuEntryImpl;
	}

	@Override
	@Nullable
	public NPC getNpc() {
		// Types mapped to 7 through 14 are NPC actions, and the identifier is used as an index
		// into the world view's npcs array.
		switch (MenuActionMap.actionIndex[this.getType().ordinal()]) {
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				return this.getWorldView().npcs[this.getIdentifier()];
			default:
				return null;
		}
	}

	@Override
	public String getOption() {
		return this.menuArrays.entryOptions[this.index];
	}

	@Override
	public int getWorldViewId() {
		return this.menuArrays.entryFlags[this.index];
	}

	@Override
	public int getIdentifier() {
		return this.menuArrays.entryIdentifier[this.index];
	}

	@Override
	public MenuAction getType() {
		int type = this.menuArrays.entryType[this.index];
		// Example: a stored 2009 and a stored 9 both give type 9, so the deprioritized flag never
		// changes which MenuAction is returned.
		type = type >= 2000 ? type - 2000 : type;
		return MenuAction.of(type);
	}

	@Override
	public String getTarget() {
		return this.menuArrays.entryTargets[this.index];
	}

	@Override
	@Nullable
	public Player getPlayer() {
		// Types mapped to 15 through 25 are player actions, and the identifier indexes the world
		// view's players array.
		switch (MenuActionMap.actionIndex[this.getType().ordinal()]) {
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				return this.getWorldView().players[this.getIdentifier()];
			default:
				return null;
		}
	}

	@Override
	public int getParam0() {
		return this.menuArrays.entryParam0[this.index];
	}

	@Override
	public int getParam1() {
		return this.menuArrays.entryParam1[this.index];
	}

	@Override
	public int getItemId() {
		return this.menuArrays.entryItemId[this.index];
	}

	@Override
	public boolean isForceLeftClick() {
		return this.menuArrays.entryForceLeftClick[this.index];
	}

	@Override
	public boolean isDeprioritized() {
		// Types at or above 2000 mark a deprioritized entry
		return this.menuArrays.entryType[this.index] >= 2000;
	}

	@Override
	public MenuEntry setType(MenuAction action) {
		return this.withType(action);
	}

	@Override
	public MenuEntry setIdentifier(int identifier) {
		return this.withIdentifier(identifier);
	}

	@Override
	public MenuEntry onClick(Consumer handler) {
		return this.withOnClick(handler);
	}

	@Override
	public boolean isItemOp() {
		MenuAction type = this.getType();
		if (type == MenuAction.CC_OP || type == MenuAction.CC_OP_LOW_PRIORITY || type == MenuAction.RUNELITE_WIDGET) {
			int identifier = this.menuArrays.entryIdentifier[this.index];
			// An entry counts as an item op only when param1 equals the fixed value 9764864 and
			// the identifier is 1 to 4, 6 or 7. Identifier 5 is left out, and getItemOp returns -1
			// for it too.
			if (this.menuArrays.entryParam1[this.index] == 9764864 && (identifier == 1 || identifier == 2 || identifier == 3 || identifier == 4 || identifier == 6 || identifier == 7)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public MenuEntry setTarget(String target) {
		return this.withTarget(target);
	}

	@Override
	public MenuEntry setItemId(int itemId) {
		return this.withItemId(itemId);
	}

	@Override
	public int getItemOp() {
		MenuAction type = this.getType();
		if (type == MenuAction.CC_OP || type == MenuAction.CC_OP_LOW_PRIORITY || type == MenuAction.RUNELITE_WIDGET) {
			int identifier = this.menuArrays.entryIdentifier[this.index];
			int param1 = this.menuArrays.entryParam1[this.index];
			int param0 = this.menuArrays.entryParam0[this.index];
			// Identifiers 2, 3, 4, 6 and 7 map straight to ops 1 through 5; identifier 1 instead
			// looks up the item in the child widget at param0.
			if (param1 == 9764864) {
				switch (identifier) {
					case 1:
						Widget2 parent = AnimatedObject.gameClient.findWidget(param1);
						if (parent != null && param0 != -1) {
							Widget child = parent.getChild(param0);
							if (child != null && child.getItemId() > -1) {
								// Example: a shift-click index of 0 returns op 1; a negative index
								// falls through to -1.
								int shiftClickActionIndex = AnimatedObject.gameClient.lookupItem(child.getItemId()).getShiftClickActionIndex();
								if (shiftClickActionIndex >= 0) {
									return shiftClickActionIndex + 1;
								}
							}
						}
						break;
					case 2:
						return 1;
					case 3:
						return 2;
					case 4:
						return 3;
					case 5:
					default:
						break;
					case 6:
						return 4;
					case 7:
						return 5;
				}
			}
		}

		return -1;
	}

	@Override
	public MenuEntry setDeprioritized(boolean deprioritized) {
		if (deprioritized) {
			// Both checks make the change idempotent: setting true twice stays at +2000, not
			// +4000, and clearing an entry that is not deprioritized leaves it unchanged.
			if (this.menuArrays.entryType[this.index] < 2000) {
				this.menuArrays.entryType[this.index] += 2000;
			}
		} else if (this.menuArrays.entryType[this.index] >= 2000) {
			this.menuArrays.entryType[this.index] -= 2000;
		}

		return this;
	}

	@Override
	public int hashCode() {
		// The same fields that equals compares are mixed in here, so equal entries always hash
		// equally; the click handler and submenu are left out of both.
		int result = 59 + this.getIdentifier();
		result = result * 59 + this.getParam0();
		result = result * 59 + this.getParam1();
		result = result * 59 + this.getItemId();
		result = result * 59 + (this.isForceLeftClick() ? 79 : 97);
		result = result * 59 + this.getWorldViewId();
		result = result * 59 + (!this.isDeprioritized() ? 97 : 79);
		String option = this.getOption();
		result = result * 59 + (option == null ? 43 : option.hashCode());
		String target = this.getTarget();
		result = result * 59 + (target == null ? 43 : target.hashCode());
		MenuAction type = this.getType();
		result = result * 59 + (type != null ? type.hashCode() : 43);
		return result;
	}

	@Override
	public Consumer onClick() {
		return this.clickHandler;
	}

	@Override
	public MenuEntry setOption(String option) {
		return this.withOption(option);
	}

	@Override
	public MenuEntry setWorldViewId(int worldViewId) {
		return this.withWorldViewId(worldViewId);
	}

	@Override
	public MenuEntry setParam0(int param0) {
		return this.withParam0(param0);
	}

	@Override
	@Nullable
	public Actor getActor() {
		NPC npc = this.getNpc();
		// An NPC match is tried first, and the player lookup runs only when that gives null.
		return (Actor) (npc == null ? this.getPlayer() : npc);
	}

	@Override
	public String toString() {
		return "MenuEntryImpl(getOption=" + this.getOption() + ", getTarget=" + this.getTarget() + ", getIdentifier=" + this.getIdentifier() + ", getType=" + this.getType() + ", getParam0=" + this.getParam0() + ", getParam1=" + this.getParam1() + ", getItemId=" + this.getItemId() + ", isForceLeftClick=" + this.isForceLeftClick() + ", getWorldViewId=" + this.getWorldViewId() + ", isDeprioritized=" + this.isDeprioritized() + ")";
	}

	@Override
	public Menu getSubMenu() {
		return this.menuArrays.entrySubmenus[this.index];
	}

	@Override
	public void deleteSubMenu() {
		this.menuArrays.entrySubmenus[this.index] = null;
	}

	@Override
	public MenuEntry setForceLeftClick(boolean forceLeftClick) {
		return this.withForceLeftClick(forceLeftClick);
	}

	@Override
	public Widget getWidget() {
		// For widget types 1 to 6, param1 is the widget id; a param0 above -1 selects a child,
		// otherwise the parent widget itself is returned.
		switch (MenuActionMap.actionIndex[this.getType().ordinal()]) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				int param1 = this.getParam1();
				int param0 = this.getParam0();
				Widget2 widget = AnimatedObject.gameClient.findWidget(param1);
				return (Widget) (widget != null && param0 > -1 ? widget.getChild(param0) : widget);
			default:
				return null;
		}
	}

	@Override
	public MenuEntry setParam1(int param1) {
		return this.withParam1(param1);
	}

	@Override
	public Menu createSubMenu() {
		// Any submenu already on this row is replaced by a new empty PopupMenu.
		this.menuArrays.entrySubmenus[this.index] = new PopupMenu(false);
		return this.menuArrays.entrySubmenus[this.index];
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof MenuEntryImpl)) {
			return false;
		} else {
			MenuEntryImpl entry = (MenuEntryImpl) other;
			// Asking the other entry's canEqual as well keeps equality symmetric if a subclass
			// narrows it.
			if (!entry.canEqual(this)) {
				return false;
			} else if (this.getIdentifier() != entry.getIdentifier()) {
				return false;
			} else if (this.getParam0() != entry.getParam0()) {
				return false;
			} else if (this.getParam1() != entry.getParam1()) {
				return false;
			} else if (this.getItemId() != entry.getItemId()) {
				return false;
			} else if (this.isForceLeftClick() != entry.isForceLeftClick()) {
				return false;
			} else if (this.getWorldViewId() != entry.getWorldViewId()) {
				return false;
			} else if (this.isDeprioritized() != entry.isDeprioritized()) {
				return false;
			} else {
				String option = this.getOption();
				String otherOption = entry.getOption();
				if (option == null) {
					if (otherOption != null) {
						return false;
					}
				} else if (!option.equals(otherOption)) {
					return false;
				}

				String target = this.getTarget();
				String otherTarget = entry.getTarget();
				if (target == null) {
					if (otherTarget != null) {
						return false;
					}
				} else if (!target.equals(otherTarget)) {
					return false;
				}

				MenuAction type = this.getType();
				MenuAction otherType = entry.getType();
				if (type == null) {
					if (otherType != null) {
						return false;
					}
				} else if (!type.equals(otherType)) {
					return false;
				}

				return true;
			}
		}
	}

	@ObfuscatedName("rx")
	public MenuEntryImpl withParam1(int param1) {
		this.menuArrays.entryParam1[this.index] = param1;
		return this;
	}

	@ObfuscatedName("tn")
	public MenuEntryImpl withIdentifier(int identifier) {
		this.menuArrays.entryIdentifier[this.index] = identifier;
		return this;
	}

}
