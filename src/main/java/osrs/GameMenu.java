package osrs;

import java.awt.Polygon;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;

/**
 * The right-click menu in game. While it is closed it is rebuilt each cycle for the mouse
 * position: Cancel, Walk here on the tile under the mouse, the actions of the locations on it,
 * the options of the NPCs standing on it (the NPC's name the target), then the actions of the interface components under the mouse;
 * the entry added last is on top. A right click opens it there; a left click on an entry runs the
 * entry (SortableEntryList.handleMenuClick sends its packet) and closes it, a left click outside
 * it closes it.
 */
public class GameMenu {

	/** The menu action types of NPC option slots 0 to 4. */
	static final int[] NPC_OPTIONS = {9, 10, 11, 12, 13};
	/** The menu action types of location action slots 0 to 4. */
	static final int[] LOC_OPTIONS = {3, 4, 5, 6, 1001};
	static final int WALK_HERE = 23;
	static final int COMPONENT_OP = 57;
	/** The menu action of player option slot 0 (slots 0 to 7 follow on). */
	static final int PLAYER_OPTION = 44;
	/** Tiles searched each side of the local player for the one under the mouse. */
	static final int REACH = 15;

	/** The menu's font (sprite group 495), once loaded. */
	static ArchiveFile font;

	static ArchiveFile font() {
		Archive sprites = LoaderRejectionHandler.spritesArchive;
		if (font == null && sprites != null && Base64Codec.loadArchiveEntry(sprites, 495, 0, 0)) {
			font = ModelLoader.loadModel(sprites.getFile(495, 1, 0), 0);
		}
		return font;
	}

	/**
	 * Opens, runs or closes the menu on this cycle's click (button 1 left, 2 right): a left click
	 * with the menu closed runs its top entry, a right click opens it.
	 */
	static void handleClick() {
		int button = MouseHandler.lastButton;
		int x = MouseHandler.lastPressedX;
		int y = MouseHandler.lastPressedY;
		PopupMenu menu = client.popupMenu;
		if (!client.menuVisible) {
			if (button == 1 || button == 2) {
				// Built again for the press, as the app changes the closed menu's top entry.
				build(x, y);
				client.sortMenuEntries(menu);
				AnimatedObject.gameClient.getCallbacks().post(new net.runelite.api.events.PostMenuSort());
			}
			if (button == 1 && (InterfaceInput.clicked || ItemGrids.press(x, y))) {
				return;
			}
			if (button == 1 && menu.entryCount > 0) {
				menu.executeEntry(menu.entryCount - 1, 0);
			} else if (button == 2) {
				menu.closeAllSubmenus(0);
				menu.placeAt(x, y);
				client.menuVisible = true;
			}
		} else if (button != 0) {
			if (button != 1 || !contains(menu, x, y) || menu.activateAt(x, y, (byte) 0)) {
				close(menu);
			}
		}
		// The open menu follows the mouse: the row under it opens its submenu; off the menu, it closes.
		if (client.menuVisible && !menu.handleHover(MouseHandler.currentX, MouseHandler.currentY)) {
			close(menu);
		}
	}

	/** Whether (x, y) is on the menu or on its open submenu. */
	static boolean contains(PopupMenu menu, int x, int y) {
		if (x >= menu.menuX && x < menu.menuX + menu.menuWidth && y >= menu.menuY && y < menu.menuY + menu.menuHeight) {
			return true;
		}
		PopupMenu submenu = menu.openSubmenuIndex == -1 ? null : menu.entrySubmenus[menu.openSubmenuIndex];
		return submenu != null && contains(submenu, x, y);
	}

	/** Closes the menu, its open submenus first. */
	static void close(PopupMenu menu) {
		menu.closeFromRoot();
		client.menuVisible = false;
	}

	/** Rebuilds the closed menu for the canvas position (x, y). */
	static void build(int x, int y) {
		MenuMode.resetMenu(0);
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		PlayerActor local = AnimatedObject.gameClient.getLocalActor();
		if (world != null && local != null) {
			if (x >= client.viewX && y >= client.viewY && x < client.viewX + client.viewWidth && y < client.viewY + client.viewHeight) {
				addScene(world, local, x, y);
			}
		}
		if (client.rootInterface != -1) {
			addComponents(client.rootInterface, x, y);
			Widget2[] root = AssetStore.assetStore.entries[client.rootInterface];
			for (Widget2 mount : root == null ? new Widget2[0] : root) {
				ClientEvent open = mount == null ? null : Widget2.findOpen(-1, mount.id);
				if (open != null) {
					addComponents(open.id, x, y);
				}
			}
		}
	}

	/** Walk here on the tile under (x, y), then the options of each NPC on it, option 0 on top. */
	static void addScene(WorldViewImpl world, PlayerActor local, int x, int y) {
		LocalPoint origin = local.getLocalLocation();
		tiles:
		for (int tileX = (origin.getX() >> 7) - REACH; tileX <= (origin.getX() >> 7) + REACH; ++tileX) {
			for (int tileY = (origin.getY() >> 7) - REACH; tileY <= (origin.getY() >> 7) + REACH; ++tileY) {
				Polygon tile = Perspective.getCanvasTilePoly(AnimatedObject.gameClient, new LocalPoint(tileX * 128 + 64, tileY * 128 + 64));
				if (tile != null && tile.contains(x, y)) {
					client.popupMenu.addEntry("Walk here", "", WALK_HERE, 0, tileX, tileY, -1, false, -1, 0);
					addLocations(world.scene, world.plane, tileX, tileY, -1);
					break tiles;
				}
			}
		}
		WorldEntities.addMenu(AnimatedObject.gameClient, world, x, y);
		for (int i = 0; i < world.npcCount; ++i) {
			int index = world.npcIndices[i];
			NpcActor npc = world.npcs[index];
			AnimationDef definition = npc == null ? null : npc.composition;
			if (definition != null && definition.transforms != null) {
				definition = definition.getTransform(0);
			}
			Polygon area = definition == null ? null : npc.getCanvasTilePoly();
			if (area == null || !area.contains(x, y)) {
				continue;
			}
			String target = withLevel(npc.getName(), local.combatLevel, definition.combatLevel);
			for (int slot = 4; slot >= 0; --slot) {
				if (definition.actions[slot] != null) {
					client.popupMenu.addEntry(definition.actions[slot], target, NPC_OPTIONS[slot], index, 0, 0, -1, false, -1, 0);
				}
			}
		}
		// The other players on the tile: the player options the server set (client.playerActions),
		// each of its own menu action (44 on), the low-priority ones 2000 above it.
		for (int i = 0; i < world.arrayState.playerCount; ++i) {
			int index = world.arrayState.playerIndices[i];
			PlayerActor player = world.players[index];
			java.awt.Polygon area = player == null || player == local ? null : player.getCanvasTilePoly();
			if (area == null || !area.contains(x, y)) {
				continue;
			}
			for (int slot = client.playerActions.length - 1; slot >= 0; --slot) {
				if (client.playerActions[slot] != null) {
					int type = PLAYER_OPTION + slot + (client.playerActionPriorities[slot] ? 2000 : 0);
					client.popupMenu.addEntry(client.playerActions[slot], withLevel(player.getName(), local.combatLevel, player.combatLevel), type, index, 0, 0, -1, false, -1, 0);
				}
			}
		}
	}

	/** A name with its combat level in the colour of its difference from the local player's (none for level 0 or less). */
	static String withLevel(String name, int localLevel, int level) {
		return level <= 0 ? name : name + WorldViewImpl.colorLevelDiff(localLevel, level, 0) + "  (level-" + level + ")";
	}

	/**
	 * The actions of each location on the tile (its wall, decoration, ground decoration and the
	 * objects covering it) that can be interacted with, the first action on top; the location's
	 * id, and its tile in the scene and the scene's world view (-1 the top level), go with the entry.
	 */
	static void addLocations(Scene2 scene, int plane, int tileX, int tileY, int worldView) {
		int location = scene.locate(plane, tileX, tileY);
		if (location == -1) {
			return;
		}
		java.util.List<Long> tags = new java.util.ArrayList<>();
		WallObject2 wall = scene.wallObjects[location];
		DecorativeSceneObject decoration = scene.decorativeObjects[location];
		GroundObject2 ground = scene.groundObjects[location];
		tags.add(wall == null ? 0L : wall.hash);
		tags.add(decoration == null ? 0L : decoration.getHash());
		tags.add(ground == null ? 0L : ground.hash);
		for (int slot = 0; slot < Scene2.OBJECTS_PER_TILE; ++slot) {
			CacheIndex2 object = scene.gameObjects[location * Scene2.OBJECTS_PER_TILE + slot];
			tags.add(object == null ? 0L : object.hash);
		}
		for (long tag : tags) {
			// Bit 16 of the tag marks a location that can be interacted with (client.computeTileKey).
			if (tag == 0L || (tag & 65536L) == 0L) {
				continue;
			}
			int id = (int) (tag >>> 17 & 4294967295L);
			ObjectDefinition definition = client.getObjectDefinition(id);
			if (definition.impostorIds != null) {
				definition = definition.getImpostorDefinition();
			}
			if (definition == null) {
				continue;
			}
			int x = (int) (tag & 127L);
			int y = (int) (tag >>> 7 & 127L);
			for (int slot = 4; slot >= 0; --slot) {
				if (definition.actions[slot] != null) {
					client.popupMenu.addEntry(definition.actions[slot], definition.name, LOC_OPTIONS[slot], id, x, y, -1, false, worldView, 0);
				}
			}
		}
	}

	/** The actions of the group's shown components under (x, y), the first action on top. */
	static void addComponents(int group, int x, int y) {
		Widget2[] widgets = AssetStore.assetStore.entries[group];
		if (widgets == null) {
			return;
		}
		for (Widget2 widget : widgets) {
			if (widget == null || widget.actions == null || widget.isHidden()) {
				continue;
			}
			if (widget.type == 2) {
				ItemGrids.addEntries(widget, x, y);
				continue;
			}
			net.runelite.api.Point at = widget.getCanvasLocation();
			if (x < at.getX() || y < at.getY() || x >= at.getX() + widget.width || y >= at.getY() + widget.height) {
				continue;
			}
			for (int i = widget.actions.length - 1; i >= 0; --i) {
				String action = widget.actions[i];
				if (action != null && !action.isEmpty()) {
					client.popupMenu.addEntry(action, widget.name == null ? "" : widget.name, COMPONENT_OP, i + 1, -1, widget.id, -1, false, -1, 0);
				}
			}
		}
	}
}
