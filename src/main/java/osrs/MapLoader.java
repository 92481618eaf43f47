package osrs;

/**
 * Runs the script instructions from opcode 100 up, handing each to the handler of its range (see
 * MouseHandler.executeScript). The handlers return 1 when they ran the instruction, 0 to end the
 * script and 2 for an opcode they do not know; an opcode in no handler's range is unknown.
 */
public class MapLoader {

	/**
	 * The named callback, in the string instructions' range: pops the callback's name and posts a
	 * ScriptCallbackEvent with it to the client's callbacks, which may read and change the stacks
	 * (the strings and ints the script has pushed) before the script goes on.
	 */
	static final int SCRIPT_CALLBACK = 4199;

	static int runScriptCallback() {
		net.runelite.api.events.ScriptCallbackEvent event = new net.runelite.api.events.ScriptCallbackEvent();
		event.setEventName(ScriptStack.stringStack[--ObjectCacheHolder.counter]);
		AnimatedObject.gameClient.getCallbacks().post(event);
		return 1;
	}

	/**
	 * Runs one instruction. secondary picks, for the component instructions, the second component
	 * the script works on instead of the first.
	 */
	static int executeOp(int opcode, ScriptData script, boolean secondary, byte garbage) {
		if (opcode == SCRIPT_CALLBACK) {
			return runScriptCallback();
		} else if (opcode == InterfacePackets.SEARCH_ITEMS) {
			return InterfacePackets.searchItems();
		} else if (opcode == Chatbox.SET_TEXT) {
			return Chatbox.setText();
		} else if (opcode >= 1000 && opcode < 1100 || opcode >= 2000 && opcode < 2100) {
			return ChatLine.runWidgetOpcode(opcode, script, secondary, (byte) 0);
		} else if (opcode >= 1600 && opcode < 1700) {
			return FriendsChatList.widgetScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 1700 && opcode < 1800) {
			return ClientScriptOps.processScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 1800 && opcode < 1900) {
			return ChatLine.runMessageOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 1900 && opcode < 2000 || opcode >= 2900 && opcode < 3000) {
			return PlayerAppearance.runScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 2700 && opcode < 2800) {
			return SoundThread.executeParamOpcode(opcode, script, secondary, (short) 0);
		} else if (opcode >= 2800 && opcode < 2900) {
			return ConfigType.executeParamCommand(opcode, script, secondary, (byte) 0);
		} else if (opcode >= 3300 && opcode < 3400) {
			return ScriptOpcodeHandler.runClientInfoOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 3600 && opcode < 3700) {
			return DeferredResource.handleOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 3900 && opcode < 4000) {
			return RestThreadFactory.executeOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 4100 && opcode < 4200) {
			return ScriptOpcodeHandler.runStringOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 5000 && opcode < 5100) {
			return WorldMapElement.executeScriptOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 5500 && opcode < 5600) {
			return SpriteSize.executeClientOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 6200 && opcode < 6300) {
			return MouseHandler.executeClientOp(opcode, script, secondary, 0);
		} else if (opcode >= 6500 && opcode < 6600) {
			return SpotAnimationDefinition.runWorldListOpcode(opcode, script, secondary, (byte) 0);
		} else if (opcode >= 6600 && opcode < 6700) {
			return RouteEntry.executeMapCommand(opcode, script, secondary, 0);
		} else {
			return 2;
		}
	}

	/**
	 * An instance is one area of the world map: its id, name and plane, the map squares (64 by 64
	 * tiles) it covers, the tile it is centred on, the map it belongs to, and the offset from
	 * world tiles to the tiles it is drawn at.
	 */
	int id;
	String name;
	int level;
	int minX;
	int minY;
	int maxX;
	int maxY;
	TilePosition center;
	int mapId;
	int offsetX;
	int offsetY;

	/** Load state of the world map areas: 0 none loaded, 1 loading, 2 loaded. */
	static int state;

	MapLoader() {
	}

	MapLoader(int id, String name, int level, int minX, int minY, int maxX, int maxY, TilePosition center, int mapId, int offsetX, int offsetY) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.center = center;
		this.mapId = mapId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	static void setState(int state, int garbage) {
		MapLoader.state = state;
	}

	static String getName(MapLoader area, byte garbage) {
		return area.name;
	}

	static TilePosition getCenter(MapLoader area, int garbage) {
		return area.center;
	}

	int getMinX(int garbage) {
		return this.minX;
	}

	int getMinY(int garbage) {
		return this.minY;
	}

	int getMaxX(int garbage) {
		return this.maxX;
	}

	int getMaxY(int garbage) {
		return this.maxY;
	}

	int getLevel(byte garbage) {
		return this.level;
	}

	int getMapId(byte garbage) {
		return this.mapId;
	}

	/** Whether the world tile lies in the area on its plane. */
	boolean containsPoint(int plane, int tileX, int tileY, int garbage) {
		return plane == this.level && tileX >> 6 >= this.minX && tileX >> 6 <= this.maxX && tileY >> 6 >= this.minY && tileY >> 6 <= this.maxY;
	}

	/** Where a world tile of the area is drawn on the map, or null when the area does not hold it. */
	int[] findPath(int plane, int tileX, int tileY, byte garbage) {
		return this.containsPoint(plane, tileX, tileY, 0) ? new int[]{tileX + this.offsetX, tileY + this.offsetY} : null;
	}

	/** The world tile drawn at a map tile of the area, or null when the area does not draw it. */
	TilePosition findTile(int mapX, int mapY, int garbage) {
		int tileX = mapX - this.offsetX;
		int tileY = mapY - this.offsetY;
		return this.containsPoint(this.level, tileX, tileY, 0) ? new TilePosition(this.level, tileX, tileY) : null;
	}
}
