package osrs;

/**
 * A component option a script picked, queued in ScriptStack.pending and sent once the script ends
 * (see MouseHandler.executeScript): the option number (1 to 10), the component's packed id, its
 * child index, and the item it holds.
 */
public class ScriptEvent {

	final int option;

	final int widgetId;

	final int childIndex;

	final int itemId;

	ScriptEvent(int option, int widgetId, int childIndex, int itemId) {
		this.option = option;
		this.widgetId = widgetId;
		this.childIndex = childIndex;
		this.itemId = itemId;
	}

	/** The option number. */
	int getChannel(byte garbage) {
		return this.option;
	}

	/** The component's packed id. */
	int getName(int garbage) {
		return this.widgetId;
	}

	/** The component's child index. */
	int getMessage(int garbage) {
		return this.childIndex;
	}

	/** The item the component holds. */
	int getExtra(int garbage) {
		return this.itemId;
	}

	/**
	 * Lays out an interface group again: every root widget against the canvas or its parent, and
	 * what hangs under it. With value 0 hidden widgets are left as they are; otherwise they are
	 * laid out too.
	 */
	static void process(Widget2[] group, int value, byte garbage) {
		if (group == null) {
			return;
		}
		for (Widget2 widget : group) {
			if (widget != null && widget.parentId == -1 && !(value == 0 && widget.hidden)) {
				widget.revalidateScroll();
				WidgetLayout.revalidateChildren(group, widget, value == 0, 0);
			}
		}
	}
}
