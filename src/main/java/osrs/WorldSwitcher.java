package osrs;

/**
 * The login screen's world switcher: the world list fetched from the server's host (over HTTP at
 * the game port, PATH), kept in SceneSpawner.sceneObjects as WorldEntry rows and sorted by the
 * list's columns; the world button, and the world-select screen that TitleScreenUtils.isReloading
 * opens, drawn here and handled by SceneTile.handleInput. The list's form: a length (int), the
 * world count (short), then per world its id (short), type flags (int), host, activity (strings),
 * location (byte) and population (short).
 */
public class WorldSwitcher {

	static final String PATH = "/worldlist.ws";
	/** Rows of the world-select screen: the first row's top, a row's height, a column's width. */
	static final int LIST_TOP = 30;
	static final int ROW_HEIGHT = 24;
	static final int COLUMN_WIDTH = 180;
	static final String[] HEADERS = {"World", "Players", "Location", "Type"};

	/** The list as it came, waiting for the client's thread to read it. */
	static volatile byte[] fetched;
	static volatile boolean fetching;

	/** Once a cycle on the login screen: fetches the world list when it was asked for, and takes it in once it came. */
	static void process() {
		if (client.worldListRequested && !fetching) {
			client.worldListRequested = false;
			fetching = true;
			int port = NetworkPorts.gamePort != 0 ? NetworkPorts.gamePort : 43594;
			String url = "http://" + client.serverHost + ":" + port + PATH;
			Thread thread = new Thread(() -> {
				try (java.io.InputStream in = new java.net.URL(url).openStream()) {
					fetched = in.readAllBytes();
				} catch (java.io.IOException e) {
					client.logger.error("world list not fetched from " + url, e);
				} finally {
					fetching = false;
				}
			}, "WorldList");
			thread.setDaemon(true);
			thread.start();
		}
		byte[] data = fetched;
		if (data != null) {
			fetched = null;
			load(new Buffer3(data));
		}
	}

	/** Reads the list into the client's worlds, sorted by the columns' order, and posts its load. */
	static void load(Buffer3 buffer) {
		buffer.readInt(0);
		int count = buffer.readUnsignedShort(0);
		WorldEntry[] worlds = new WorldEntry[count];
		for (int i = 0; i < count; ++i) {
			WorldEntry world = worlds[i] = new WorldEntry();
			world.index = i;
			world.id = buffer.readUnsignedShort(0);
			world.typeMask = buffer.readInt(0);
			world.address = buffer.readString((byte) 0);
			world.activity = buffer.readString((byte) 0);
			world.location = Buffer3.readUnsignedByte(buffer, 0);
			world.playerCount = (short) buffer.readUnsignedShort(0);
		}
		SceneSpawner.sceneObjects = worlds;
		WorldEntry.initialCount = count;
		int[] order = WorldEntry.defaultOrder;
		WorldList.sort(order[0], WorldEntry.defaultFlags[order[0]] == 0, order[1], WorldEntry.defaultFlags[order[1]] == 0, 0);
		if (count > 0) {
			worlds[count - 1].postWorldListLoad(0);
		}
	}

	static int rows() {
		return Math.max(1, (client.canvasHeight - LIST_TOP) / ROW_HEIGHT);
	}

	static int perPage() {
		return rows() * Math.max(1, client.canvasWidth / COLUMN_WIDTH);
	}

	/** Where the world at this index of the list shows (its cell's top left), or null when not on the page shown. */
	public static int[] cell(int index) {
		int page = Math.min(TitleScreenUtils.lastAnimationId, TitleScreenUtils.cursorX);
		int slot = index - page * perPage();
		if (slot < 0 || slot >= perPage()) {
			return null;
		}
		int margin = (client.canvasWidth - perPage() / rows() * COLUMN_WIDTH) / 2;
		return new int[] {margin + slot / rows() * COLUMN_WIDTH, LIST_TOP + slot % rows() * ROW_HEIGHT};
	}

	/** The login screen's world button, bottom left, where LoginScreen takes its click. */
	static void drawButton(ArchiveFile font) {
		int x = TitleScreenUtils.pendingIndex + 5;
		Rasterizer2D.fillRect(x, 463, 100, 35, 0x3b3226);
		Rasterizer2D.drawRectangle(x, 463, 100, 35, 0xffd200);
		if (font != null) {
			String world = client.worldId > 0 ? "World " + client.worldId : "Worlds";
			font.drawString(world, x + 50 - font.measureText(world) / 2, 478, 0xffffff, 0);
			font.drawString("Click to switch", x + 50 - font.measureText("Click to switch") / 2, 493, 0xffffff, 0);
		}
	}

	/**
	 * The world-select screen: the column headers (each a narrow ascending and a wide descending
	 * part, the sorted column lit), Cancel, and the worlds in columns of rows, the one under the
	 * mouse lit and kept in TitleScreenUtils.loadedFileId for a click to pick.
	 */
	static void draw(ArchiveFile font) {
		int left = TitleScreenUtils.pendingIndex;
		Rasterizer2D.fillRect(0, 0, client.canvasWidth, client.canvasHeight, 0x000000);
		Rasterizer2D.fillRect(0, 0, client.canvasWidth, 23, 0x3b3226);
		for (int column = 0; column < HEADERS.length; ++column) {
			int x = left + 280 + column * 110;
			boolean sorted = WorldEntry.defaultOrder[0] == column;
			Rasterizer2D.fillRect(x, 4, 15, 15, sorted && WorldEntry.defaultFlags[column] == 0 ? 0xffd200 : 0x6f5f4a);
			Rasterizer2D.fillRect(x + 15, 4, 66, 15, sorted && WorldEntry.defaultFlags[column] == 1 ? 0xffd200 : 0x544735);
			if (font != null) {
				font.drawString(HEADERS[column], x + 19, 16, 0xffffff, 0);
			}
		}
		Rasterizer2D.fillRect(left + 708, 4, 50, 16, 0x7a1f1f);
		if (font != null) {
			font.drawString("Select a world", left + 8, 16, 0xffffff, 0);
			font.drawString("Cancel", left + 712, 17, 0xffffff, 0);
		}

		TitleScreenUtils.loadedFileId = -1;
		WorldEntry[] worlds = SceneSpawner.sceneObjects;
		if (worlds == null) {
			if (font != null) {
				font.drawString("Loading the world list...", left + 300, 250, 0xffffff, 0);
			}
			return;
		}
		int count = Math.min(WorldEntry.initialCount, worlds.length);
		TitleScreenUtils.cursorX = Math.max(0, (count - 1) / perPage());
		for (int index = 0; index < count; ++index) {
			WorldEntry world = worlds[index];
			int[] cell = cell(index);
			if (cell == null) {
				continue;
			}
			int x = cell[0];
			int y = cell[1];
			boolean hovered = MouseHandler.currentX >= x && MouseHandler.currentX < x + COLUMN_WIDTH - 6 && MouseHandler.currentY >= y && MouseHandler.currentY < y + ROW_HEIGHT - 4;
			if (hovered) {
				TitleScreenUtils.loadedFileId = index;
			}
			// Members' worlds (type flag 1) in gold, the others in grey; the hovered one lit.
			Rasterizer2D.fillRect(x, y, COLUMN_WIDTH - 6, ROW_HEIGHT - 4, (world.typeMask & 1) != 0 ? 0x8a6d1c : 0x56585e);
			Rasterizer2D.drawRectangle(x, y, COLUMN_WIDTH - 6, ROW_HEIGHT - 4, hovered ? 0xffffff : world.id == client.worldId ? 0x33ff33 : 0x202020);
			if (font != null) {
				String players = world.playerCount < 0 ? "OFF" : String.valueOf(world.playerCount);
				font.drawString(world.id + "  " + players + "  " + world.activity, x + 4, y + 15, 0xffffff, 0);
			}
		}
	}
}
