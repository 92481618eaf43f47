package osrs;

import java.awt.Polygon;

import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;

/**
 * The right-click menu in game. While it is closed it is rebuilt each cycle for the mouse
 * position: Cancel; where no drawn component of the open interfaces lies under the mouse, the
 * Examine of the locations, ground items and NPCs on the tile under it, Walk here, the actions of
 * the locations, the ground items' actions (Take), the options of the NPCs and players standing
 * on it (the NPC's name the target); then the actions and buttons of the interface components
 * under the mouse. With a spell selected, the casts on what it targets take the place of the
 * options and the examines. The entry added last is on top. A right click opens it there; a left click on an entry runs the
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
	/** The menu action types of ground item action slots 0 to 4, and the examines of locations, NPCs and ground items. */
	static final int[] ITEM_OPTIONS = {18, 19, 20, 21, 22};
	static final int EXAMINE_LOC = 1002;
	static final int EXAMINE_NPC = 1003;
	static final int EXAMINE_ITEM = 1004;
	/** The casts of the selected spell on a location, an NPC, a player, a ground item and a component. */
	static final int CAST_LOC = 2;
	static final int CAST_NPC = 8;
	static final int CAST_PLAYER = 15;
	static final int CAST_ITEM = 17;
	static final int CAST_COMPONENT = 58;
	/** The bits of the selected spell's target mask (client.selectedSpellTargetMask) for each kind of target. */
	static final int TARGETS_ITEMS = 1;
	static final int TARGETS_NPCS = 2;
	static final int TARGETS_LOCS = 4;
	static final int TARGETS_PLAYERS = 8;
	static final int TARGETS_COMPONENTS = 32;
	/** A legacy button's menu action by its button type (Widget2.buttonType 1 to 6), and the usual word for it. */
	static final int[] BUTTON_ACTIONS = {0, 24, 25, 26, 28, 29, 30};
	static final String[] BUTTON_WORDS = {null, "Ok", "Cast", "Close", "Toggle", "Select", "Continue"};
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
		// With a spell selected, a click on any entry but another spell's drops it (the handler clears it when asked).
		client.clearRequested = client.spellSelectionState == 1;
		java.util.List<Widget2[]> groups = ItemGrids.shownGroups();
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		PlayerActor local = AnimatedObject.gameClient.getLocalActor();
		if (world != null && local != null && !covered(groups, x, y)) {
			if (x >= client.viewX && y >= client.viewY && x < client.viewX + client.viewWidth && y < client.viewY + client.viewHeight) {
				addScene(world, local, x, y);
			}
		}
		for (Widget2[] group : groups) {
			addComponents(group, x, y);
		}
	}

	/**
	 * Whether a drawn component of the groups lies under (x, y): an item grid, a rectangle, a
	 * sprite, a model, a link or a text field, there inside each layer it hangs in. Layers, and
	 * the root's empty space, leave the mouse to the scene.
	 */
	static boolean covered(java.util.List<Widget2[]> groups, int x, int y) {
		for (Widget2[] widgets : groups) {
			for (Widget2 widget : widgets) {
				int type = widget == null ? 0 : widget.type;
				if ((type == 2 || type == 3 || type == 5 || type == 6 || type == 11 || type == 12) && !widget.isHidden() && under(widget, x, y, 64)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether (x, y) is on the component and on the components it hangs in, up to levels in all. */
	static boolean under(Widget2 widget, int x, int y, int levels) {
		for (int depth = 0; widget != null && depth < levels; widget = widget.getParent(), ++depth) {
			net.runelite.api.Point at = widget.getCanvasLocation();
			if (x < at.getX() || y < at.getY() || x >= at.getX() + widget.width || y >= at.getY() + widget.height) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The tile under (x, y) and what stands on it: first the examines (under Walk here, so that a
	 * left click doesn't examine), then Walk here, then the options, option 0 on top.
	 */
	static void addScene(WorldViewImpl world, PlayerActor local, int x, int y) {
		LocalPoint origin = local.getLocalLocation();
		int underX = -1;
		int underY = -1;
		tiles:
		for (int tileX = (origin.getX() >> 7) - REACH; tileX <= (origin.getX() >> 7) + REACH; ++tileX) {
			for (int tileY = (origin.getY() >> 7) - REACH; tileY <= (origin.getY() >> 7) + REACH; ++tileY) {
				Polygon tile = Perspective.getCanvasTilePoly(AnimatedObject.gameClient, new LocalPoint(tileX * 128 + 64, tileY * 128 + 64));
				if (tile != null && tile.contains(x, y)) {
					underX = tileX;
					underY = tileY;
					break tiles;
				}
			}
		}
		for (boolean examine : new boolean[] {true, false}) {
			if (underX != -1) {
				if (!examine) {
					client.popupMenu.addEntry("Walk here", "", WALK_HERE, 0, underX, underY, -1, false, -1, 0);
				}
				addLocations(world.scene, world.plane, underX, underY, -1, examine);
				addItems(world, underX, underY, examine);
			}
			WorldEntities.addMenu(AnimatedObject.gameClient, world, x, y, examine);
			addActors(world, local, x, y, examine);
		}
	}

	/** The NPCs and the other players on the tile under (x, y): their examines, or their options. */
	static void addActors(WorldViewImpl world, PlayerActor local, int x, int y, boolean examine) {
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
			addThing(examine, definition.actions, NPC_OPTIONS, EXAMINE_NPC, CAST_NPC, TARGETS_NPCS, target, index, 0, 0, -1);
		}
		// The other players on the tile: the player options the server set (client.playerActions),
		// each of its own menu action (44 on), the low-priority ones 2000 above it.
		int[] types = new int[client.playerActions.length];
		for (int slot = 0; slot < types.length; ++slot) {
			types[slot] = PLAYER_OPTION + slot + (client.playerActionPriorities[slot] ? 2000 : 0);
		}
		for (int i = 0; i < world.arrayState.playerCount; ++i) {
			int index = world.arrayState.playerIndices[i];
			PlayerActor player = world.players[index];
			java.awt.Polygon area = player == null || player == local ? null : player.getCanvasTilePoly();
			if (area == null || !area.contains(x, y)) {
				continue;
			}
			addThing(examine, client.playerActions, types, -1, CAST_PLAYER, TARGETS_PLAYERS, withLevel(player.getName(), local.combatLevel, player.combatLevel), index, 0, 0, -1);
		}
	}

	/** The ground items on the tile, the top of the pile on top: their examines, or their ground actions (Take). */
	static void addItems(WorldViewImpl world, int tileX, int tileY, boolean examine) {
		CircularNodeList pile = world.tiles[world.plane][tileX][tileY];
		for (Node2 node = pile == null ? null : pile.sentinel.next; node != null && node != pile.sentinel; node = node.next) {
			GameObject2 item = (GameObject2) node;
			ItemDefinition definition = PlayerActor.getNpcDefinition(item.id, (byte) 0);
			addThing(examine, definition.groundActions, ITEM_OPTIONS, EXAMINE_ITEM, CAST_ITEM, TARGETS_ITEMS, definition.name, item.id, tileX, tileY, -1);
		}
	}

	/**
	 * One thing's entries: in the examine pass its Examine (of type examine; -1 none), else its
	 * options (options[slot] of type types[slot], slot 0 on top); with a spell selected, in place of
	 * both, the cast on it (of type cast) when the spell's target mask holds the bit; in the world
	 * view given (-1 the top level).
	 */
	static void addThing(boolean examine, String[] options, int[] types, int examineType, int cast, int bit, String target, int identifier, int param0, int param1, int worldView) {
		PopupMenu menu = client.popupMenu;
		if (client.spellSelectionState == 1) {
			if (!examine && (client.selectedSpellTargetMask & bit) != 0) {
				menu.addEntry(BUTTON_WORDS[2], client.targetText + " -> " + target, cast, identifier, param0, param1, -1, false, worldView, 0);
			}
		} else if (examine) {
			if (examineType != -1) {
				menu.addEntry("Examine", target, examineType, identifier, param0, param1, -1, false, worldView, 0);
			}
		} else {
			for (int slot = options.length - 1; slot >= 0; --slot) {
				if (options[slot] != null) {
					menu.addEntry(options[slot], target, types[slot], identifier, param0, param1, -1, false, worldView, 0);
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
	 * id, and its tile in the scene and the scene's world view (-1 the top level), go with the entry;
	 * or, in the examine pass, their examines.
	 */
	static void addLocations(Scene2 scene, int plane, int tileX, int tileY, int worldView, boolean examine) {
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
			addThing(examine, definition.actions, LOC_OPTIONS, EXAMINE_LOC, CAST_LOC, TARGETS_LOCS, definition.name, id, x, y, worldView);
		}
	}

	/**
	 * The actions of the group's shown components under (x, y), the first action on top (with a
	 * spell selected, the cast on the component in their place), and the legacy buttons: each its
	 * first action, or the usual word for its button type, as its button's menu action.
	 */
	static void addComponents(Widget2[] widgets, int x, int y) {
		for (Widget2 widget : widgets) {
			if (widget == null || widget.actions == null && widget.buttonType == 0 || widget.isHidden()) {
				continue;
			}
			if (widget.type == 2) {
				ItemGrids.addEntries(widget, x, y);
				continue;
			}
			if (!under(widget, x, y, 1)) {
				continue;
			}
			String name = widget.name == null ? "" : widget.name;
			if (widget.buttonType != 0) {
				String option = widget.actions != null && widget.actions[0] != null ? widget.actions[0] : BUTTON_WORDS[widget.buttonType];
				client.popupMenu.addEntry(option, name, BUTTON_ACTIONS[widget.buttonType], 0, -1, widget.id, -1, false, -1, 0);
				continue;
			}
			if (client.spellSelectionState == 1) {
				if ((client.selectedSpellTargetMask & TARGETS_COMPONENTS) != 0) {
					client.popupMenu.addEntry(BUTTON_WORDS[2], client.targetText + " -> " + name, CAST_COMPONENT, 0, -1, widget.id, -1, false, -1, 0);
				}
				continue;
			}
			for (int i = widget.actions.length - 1; i >= 0; --i) {
				String action = widget.actions[i];
				if (action != null && !action.isEmpty()) {
					client.popupMenu.addEntry(action, name, COMPONENT_OP, i + 1, -1, widget.id, -1, false, -1, 0);
				}
			}
		}
	}
}
