package osrs;

/**
 * The mouse and keys on interface components in game, once a cycle: a left click on a shown link
 * (type 11) or text field (type 12) of the open interfaces becomes an interaction event
 * (WidgetPlacement: kind 0, a click; the point relative to the link's parent, or to the field)
 * in client.pendingList, and each is handed to ValueKind.handleInteractionAction, which opens a
 * link's URL or sends its packet, or gives a field the keys (client.keyHandler) and places its
 * caret. The field holding the keys is focused with its font and its caret blinks (TextEditor
 * handleInput and tick); the keys typed reach it through the key handler, which the key input
 * offers each key before the chatbox.
 */
public class InterfaceInput {

	/** The text field that held the keys last cycle, unfocused when another takes them. */
	static Widget2 focused;

	static long nextKey;

	static void process() {
		if (MouseHandler.lastButton == 1 && !client.menuVisible && client.rootInterface != -1) {
			queueClicks(client.rootInterface, MouseHandler.lastPressedX, MouseHandler.lastPressedY);
			Widget2[] root = AssetStore.assetStore.entries[client.rootInterface];
			for (Widget2 mount : root == null ? new Widget2[0] : root) {
				ClientEvent open = mount == null ? null : Widget2.findOpen(-1, mount.id);
				if (open != null) {
					queueClicks(open.id, MouseHandler.lastPressedX, MouseHandler.lastPressedY);
				}
			}
		}
		for (Node2 node = client.pendingList.first(); node != null; node = client.pendingList.nextNode()) {
			ValueKind.handleInteractionAction((WidgetPlacement) node, (byte) 0);
		}
		EnumDefinition.clearPending(0);

		Widget2 holder = client.keyHandler.getWidget(0);
		if (holder != focused && focused != null && focused.getTextEditor(0) != null) {
			focused.getTextEditor(0).unfocus(0);
		}
		focused = holder;
		TextEditor editor = holder == null ? null : holder.getTextEditor(0);
		if (editor != null) {
			editor.handleInput(Archive3.widgetFont(holder.fontId), 0);
			editor.tick(0);
		}
	}

	/** A click event for each shown link and text field of the group under (x, y). */
	static void queueClicks(int group, int x, int y) {
		Widget2[] widgets = AssetStore.assetStore.entries[group];
		for (Widget2 widget : widgets == null ? new Widget2[0] : widgets) {
			if (widget == null || widget.type != 11 && widget.type != 12 || widget.isHidden()) {
				continue;
			}
			net.runelite.api.Point at = widget.getCanvasLocation();
			if (x >= at.getX() && y >= at.getY() && x < at.getX() + widget.width && y < at.getY() + widget.height) {
				int dx = widget.type == 11 ? widget.x - at.getX() : -at.getX();
				int dy = widget.type == 11 ? widget.y - at.getY() : -at.getY();
				client.pendingList.put(new WidgetPlacement(0, x + dx, y + dy, widget), nextKey++);
			}
		}
	}
}
