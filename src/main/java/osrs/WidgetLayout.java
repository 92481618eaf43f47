package osrs;

/**
 * Lays out the widgets of an interface group below a layer.
 */
public class WidgetLayout {

	/**
	 * Lays out again, against their parents' sizes, every widget of the group whose parent is
	 * parent, and the children of those that are layers in turn. With skipHidden, hidden widgets
	 * (and what is under them) are left as they are.
	 */
	static void revalidateChildren(Widget2[] group, Widget2 parent, boolean skipHidden, int garbage) {
		if (group == null || parent == null) {
			return;
		}

		for (Widget2 widget : group) {
			if (widget != null && widget != parent && widget.parentId == parent.id && !(skipHidden && widget.hidden)) {
				widget.revalidateScroll();
				if (widget.type == 0) {
					revalidateChildren(group, widget, skipHidden, garbage);
				}
			}
		}
	}
}
