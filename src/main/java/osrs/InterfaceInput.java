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

	/**
	 * The character design's buttons, by content type: a body part's kit back and forward
	 * (DESIGN_KIT + 2 * part, + 1 forward; parts 0 to 6), a colour back and forward (DESIGN_COLOUR
	 * + 2 * slot, + 1 forward; slots 0 to 4), a gender (DESIGN_GENDER + gender) and the confirm.
	 */
	static final int DESIGN_KIT = 1700;
	static final int DESIGN_COLOUR = 1720;
	static final int DESIGN_GENDER = 1730;
	static final int DESIGN_CONFIRM = 1735;

	/** The packet the confirm sends the look in (PlayerAppearance.write). */
	static final ValueKind DESIGN_LOOK = ValueKind.type9;

	/**
	 * A design button on the look being designed (client.appearance; the first time, the default
	 * look of body 0 with the first colours, as the client's reset makes it).
	 */
	static void design(int button) {
		PlayerAppearance look = client.appearance;
		if (look.colors == null) {
			look.init(null, null, null, false, new int[5], 0, -1, 0, 0);
		}
		if (button < DESIGN_COLOUR) {
			look.cycleKit((button - DESIGN_KIT) / 2, (button & 1) == 1, 0);
		} else if (button < DESIGN_GENDER) {
			look.cycleColor((button - DESIGN_COLOUR) / 2, (button & 1) == 1, (byte) 0);
		} else if (button < DESIGN_CONFIRM) {
			PlayerAppearance.applyGender(look, look.bodyType, button - DESIGN_GENDER, (short) 0);
		} else {
			PooledWidget packet = PacketBuilder.create(DESIGN_LOOK, client.connection.isaac, (byte) 0);
			look.write(packet.targetBuffer, (byte) 0);
			client.connection.send(packet, 0);
		}
	}

	/** The text field that held the keys last cycle, unfocused when another takes them. */
	static Widget2 focused;

	static long nextKey;

	/** Whether this cycle's click went to a link or a text field. */
	static boolean clicked;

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
		// A click that a link or a field takes is theirs: the menu's top entry doesn't run for it.
		clicked = client.pendingList.first() != null;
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

	/**
	 * A click event for each shown link and text field of the group under (x, y); a character
	 * design button under it acts at once.
	 */
	static void queueClicks(int group, int x, int y) {
		Widget2[] widgets = AssetStore.assetStore.entries[group];
		for (Widget2 widget : widgets == null ? new Widget2[0] : widgets) {
			boolean design = widget != null && widget.contentType >= DESIGN_KIT && widget.contentType <= DESIGN_CONFIRM;
			if (widget == null || widget.type != 11 && widget.type != 12 && !design || widget.isHidden()) {
				continue;
			}
			net.runelite.api.Point at = widget.getCanvasLocation();
			if (design && x >= at.getX() && y >= at.getY() && x < at.getX() + widget.width && y < at.getY() + widget.height) {
				design(widget.contentType);
			} else if (x >= at.getX() && y >= at.getY() && x < at.getX() + widget.width && y < at.getY() + widget.height) {
				int dx = widget.type == 11 ? widget.x - at.getX() : -at.getX();
				int dy = widget.type == 11 ? widget.y - at.getY() : -at.getY();
				client.pendingList.put(new WidgetPlacement(0, x + dx, y + dy, widget), nextKey++);
			}
		}
	}
}
