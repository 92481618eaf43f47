package osrs;

import java.util.HashMap;
import java.util.Map;

/**
 * Item containers on interfaces, and the mouse on interfaces' items and scroll layers.
 * <p>
 * The server's container packets (INV_SLOT: the component (int) showing the container, the
 * container (short), a slot (short), the item (short, 65535 none) and its quantity (int);
 * INV_CLEAR: the component and the container) fill the container (ZoneDataStore.setLocationValue,
 * SecondaryOrderComparator.resetEntryArrays), and the component, an item grid (type 2), takes its
 * slots from it (RestRequest.setWidgetSlot: item id + 1, 0 for an empty slot) each time it is
 * drawn. A grid's slots lie in rows of gridColumns cells of CELL_WIDTH by CELL_HEIGHT plus the
 * grid's padding; each slot has a dynamic child (its item, for the menu's component ops and the
 * drag). The menu offers the grid's actions on the item under the mouse; a press on an item of a
 * grid whose drag depth (flags) names a target starts a drag (TargetSelection.selectTarget), and
 * the release on another slot of the target swaps the two slots and sends ValueKind.itemSwap (the
 * grid (int), the slot dragged from and the slot dropped on (shorts)). A wheel notch over a layer
 * whose content is taller than it scrolls that layer by SCROLL_STEP within its bounds.
 */
public class ItemGrids {

	static final int INV_SLOT = 50;
	static final int INV_CLEAR = 51;
	/** A slot's cell (an item icon's size), before the grid's padding. */
	static final int CELL_WIDTH = 36;
	static final int CELL_HEIGHT = 32;
	/** Pixels a wheel notch scrolls a layer. */
	static final int SCROLL_STEP = 24;
	/** The colour of item names in the menu. */
	static final int ITEM_COLOUR = 0xff9040;

	/** The container each grid shows, by the grid's packed id. */
	static final Map<Integer, Integer> containers = new HashMap<>();
	/** The slot a drag started from, and where the mouse was last seen during it. */
	static int dragSlot = -1;
	static int dragX = -1;
	static int dragY = -1;

	/** Acts on a container packet whose payload is in the buffer. */
	static void handle(int opcode, PacketBuffer buffer) {
		int component = buffer.readInt();
		int container = buffer.readUnsignedShort();
		if (opcode == INV_SLOT) {
			int slot = buffer.readUnsignedShort();
			int item = buffer.readUnsignedShort();
			int quantity = buffer.readInt();
			ZoneDataStore.setLocationValue(container, slot, item == 65535 ? -1 : item, item == 65535 ? 0 : quantity, 0);
		} else {
			SecondaryOrderComparator.resetEntryArrays(container, 0);
		}
		containers.put(component, container);
		show(Widget2.lookup(component));
	}

	/** Puts the grid's container into its slots and slot children. */
	static void show(Widget2 grid) {
		Integer id = grid == null || grid.slotIds == null ? null : containers.get(grid.id);
		if (id == null) {
			return;
		}
		ItemContainerImpl container = (ItemContainerImpl) ItemContainerImpl.cache.findNode((long) id);
		if (grid.children == null) {
			grid.children = new Widget2[grid.slotIds.length];
		}
		for (int slot = 0; slot < grid.slotIds.length; ++slot) {
			int item = container != null && slot < container.ids.length ? container.ids[slot] : -1;
			int quantity = item == -1 ? 0 : container.quantities[slot];
			RestRequest.setWidgetSlot(grid, slot, item + 1, quantity, (byte) 0);
			Widget2 child = grid.children[slot];
			if (child == null) {
				child = grid.children[slot] = new Widget2();
				child.setId(grid.id);
				child.parentId = grid.id;
				child.childIndex = slot;
				child.isDynamic = true;
				child.defaultFlags = grid.defaultFlags;
				child.type = 5;
				child.x = slot % columns(grid) * (CELL_WIDTH + grid.gridPaddingX);
				child.y = slot / columns(grid) * (CELL_HEIGHT + grid.gridPaddingY);
				child.width = CELL_WIDTH;
				child.height = CELL_HEIGHT;
			}
			child.itemId = item;
			child.itemQuantity = quantity;
			child.hidden = item == -1;
			child.actions = grid.actions;
			child.name = item == -1 ? "" : PlayerActor.getNpcDefinition(item, (byte) 0).name;
		}
	}

	static int columns(Widget2 grid) {
		return Math.max(1, grid.gridColumns);
	}

	/** Draws the grid's items, each its item's icon with its quantity, in its cell. */
	static void draw(Widget2 grid, int left, int top) {
		show(grid);
		if (grid.slotIds == null) {
			return;
		}
		for (int slot = 0; slot < grid.slotIds.length; ++slot) {
			if (grid.slotIds[slot] <= 0) {
				continue;
			}
			int x = left + slot % columns(grid) * (CELL_WIDTH + grid.gridPaddingX);
			int y = top + slot / columns(grid) * (CELL_HEIGHT + grid.gridPaddingY);
			if (client.selectedWidget != null && client.selectedWidget.parentId == grid.id && client.selectedWidget.childIndex == slot) {
				// The dragged item follows the mouse.
				x += MouseHandler.currentX - client.selectedX;
				y += MouseHandler.currentY - client.selectedY;
			}
			if (FontStore.font == null) {
				FontStore.font = Archive3.widgetFont(494);
			}
			int[] projection = Archive3.saveProjection();
			IndexedSprite icon = LoginScreen.createItemIcon(grid.slotIds[slot] - 1, grid.slotValues[slot], 1, 0x302020, 2, false, 0);
			Archive3.restoreProjection(projection);
			if (icon != null) {
				icon.drawAt(x, y);
			}
		}
	}

	/** The slot of the grid under the canvas position (x, y), where the grid and its layers show it, or -1. */
	static int slotAt(Widget2 grid, int x, int y) {
		if (grid == null || grid.slotIds == null || grid.isHidden()) {
			return -1;
		}
		for (Widget2 layer = grid.getParent(); layer != null && layer != grid; layer = layer.getParent()) {
			net.runelite.api.Point at = layer.getCanvasLocation();
			if (x < at.getX() || y < at.getY() || x >= at.getX() + layer.width || y >= at.getY() + layer.height) {
				return -1;
			}
		}
		net.runelite.api.Point at = grid.getCanvasLocation();
		int column = Math.floorDiv(x - at.getX(), CELL_WIDTH + grid.gridPaddingX);
		int row = Math.floorDiv(y - at.getY(), CELL_HEIGHT + grid.gridPaddingY);
		int slot = row * columns(grid) + column;
		return column < 0 || column >= columns(grid) || row < 0 || slot >= grid.slotIds.length ? -1 : slot;
	}

	/** The grid's actions on the item under (x, y), the first action on top, the item's name the target. */
	static void addEntries(Widget2 grid, int x, int y) {
		int slot = slotAt(grid, x, y);
		if (slot == -1 || grid.slotIds[slot] <= 0 || grid.actions == null) {
			return;
		}
		int item = grid.slotIds[slot] - 1;
		String target = Mat4.colorTag(ITEM_COLOUR, 0) + PlayerActor.getNpcDefinition(item, (byte) 0).name;
		for (int i = grid.actions.length - 1; i >= 0; --i) {
			String action = grid.actions[i];
			if (action != null && !action.isEmpty()) {
				client.popupMenu.addEntry(action, target, GameMenu.COMPONENT_OP, i + 1, slot, grid.id, item, false, -1, 0);
			}
		}
	}

	/**
	 * A left press at (x, y): on an item of a grid of the open interfaces that can be dragged, the
	 * drag starts and the press runs no menu entry (true); else false.
	 */
	static boolean press(int x, int y) {
		for (Widget2 grid : shownGrids()) {
			int slot = slotAt(grid, x, y);
			if (slot == -1 || grid.slotIds[slot] <= 0 || grid.children == null) {
				continue;
			}
			TargetSelection.selectTarget(grid.children[slot], x, y, (byte) 0);
			if (client.selectedWidget == grid.children[slot]) {
				dragSlot = slot;
				dragX = x;
				dragY = y;
				return true;
			}
		}
		return false;
	}

	/**
	 * Each cycle in game: a wheel notch over a scrollable layer scrolls it (and then does not
	 * zoom); a drag in progress follows the mouse and ends when the button is released: dropped on
	 * another slot of its target it swaps the two slots and tells the server, dropped where it
	 * started it runs the item's first action.
	 */
	static void process() {
		if (client.mouseWheelRotation != 0) {
			Widget2 layer = scrollableAt(MouseWheelHandler.instance.x, MouseWheelHandler.instance.y);
			if (layer != null) {
				layer.scrollY = Math.max(0, Math.min(layer.scrollHeight - layer.height, layer.scrollY + client.mouseWheelRotation * SCROLL_STEP));
				client.mouseWheelRotation = 0;
			}
		}
		Widget2 dragged = client.selectedWidget;
		if (dragged == null || dragSlot == -1) {
			return;
		}
		if (MouseHandler.currentX >= 0) {
			dragX = MouseHandler.currentX;
			dragY = MouseHandler.currentY;
		}
		if (MouseHandler.currentButton != 0) {
			return;
		}
		Widget2 grid = client.selectedTarget;
		int from = dragSlot;
		client.selectedWidget = null;
		client.selectedTarget = null;
		dragSlot = -1;
		int to = slotAt(grid, dragX, dragY);
		if (to == from) {
			if (grid.actions != null && grid.actions.length > 0) {
				SortableEntryList.handleMenuClick(from, grid.id, GameMenu.COMPONENT_OP, 1, grid.slotIds[from] - 1, -1, grid.actions[0], dragged.name, -1, -1, 0);
			}
			return;
		}
		if (to == -1) {
			return;
		}
		Integer container = containers.get(grid.id);
		ItemContainerImpl items = container == null ? null : (ItemContainerImpl) ItemContainerImpl.cache.findNode((long) container);
		if (items != null) {
			int[] moved = {grid.slotIds[from] - 1, grid.slotValues[from]};
			ZoneDataStore.setLocationValue(container, from, grid.slotIds[to] - 1, grid.slotValues[to], 0);
			ZoneDataStore.setLocationValue(container, to, moved[0], moved[1], 0);
		}
		PooledWidget packet = PacketBuilder.create(ValueKind.itemSwap, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeInt(grid.id, (byte) 0);
		packet.targetBuffer.writeShort(from, 0);
		packet.targetBuffer.writeShort(to, 0);
		client.connection.send(packet, 0);
	}


	/** The item grids of the root interface and of the interfaces open in it. */
	static java.util.List<Widget2> shownGrids() {
		java.util.List<Widget2> grids = new java.util.ArrayList<>();
		for (Widget2[] group : shownGroups()) {
			for (Widget2 widget : group) {
				if (widget != null && widget.type == 2 && widget.slotIds != null) {
					grids.add(widget);
				}
			}
		}
		return grids;
	}

	static java.util.List<Widget2[]> shownGroups() {
		java.util.List<Widget2[]> groups = new java.util.ArrayList<>();
		Widget2[] root = client.rootInterface == -1 ? null : Widget2.groupWidgets(client.rootInterface);
		if (root != null) {
			groups.add(root);
			for (Widget2 mount : root) {
				ClientEvent open = mount == null ? null : Widget2.findOpen(-1, mount.id);
				Widget2[] group = open == null ? null : Widget2.groupWidgets(open.id);
				if (group != null) {
					groups.add(group);
				}
			}
		}
		return groups;
	}

	/** The innermost shown layer under (x, y) whose content is taller than it, or null. */
	static Widget2 scrollableAt(int x, int y) {
		Widget2 found = null;
		int depth = -1;
		for (Widget2[] group : shownGroups()) {
			for (Widget2 layer : group) {
				if (layer == null || layer.type != 0 || layer.scrollHeight <= layer.height || layer.isHidden()) {
					continue;
				}
				net.runelite.api.Point at = layer.getCanvasLocation();
				int layerDepth = 0;
				for (Widget2 parent = layer.getParent(); parent != null && layerDepth < 64; parent = parent.getParent()) {
					++layerDepth;
				}
				if (x >= at.getX() && y >= at.getY() && x < at.getX() + layer.width && y < at.getY() + layer.height && layerDepth > depth) {
					found = layer;
					depth = layerDepth;
				}
			}
		}
		return found;
	}
}
