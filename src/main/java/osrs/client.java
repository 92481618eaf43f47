package osrs;

import java.applet.Applet;

import net.runelite.api.Client;
import net.runelite.api.events.AmbientSoundEffectCreated;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game client. Its static members are the client's global state, which the rest of the package
 * reads and writes as client.X; an instance is the applet that the app boots and the Client that
 * the app reads.
 */
public class client extends Applet implements Client {

	// ==== part 1a ====

	/** Route searches for walking: the search arrays, and the route found (see PathFinder). */
	static final PathFinder routeFinder = new PathFinder(256);
	static final int[] routeBufferX = new int[100];
	static final int[] routeBufferY = new int[100];

	/** When set, objects whose animation's tags it accepts are drawn a tick behind (frame packed with the lag). */
	static java.util.function.IntPredicate tagFilter;

	/** Server ticks since login. */
	static int currentTick;

	/** The client cycle as last synchronised by ClientScriptOps.syncCycle. */
	static int lastCycle;

	/** Group of the sprite archive that holds the title font (glyphs file 0, metrics file 1); -1 for none. */
	static int fontIndex = 496;

	/**
	 * Shows the login box's first screen when the title screen opens: the welcome screen after a
	 * reset of the login fields, else straight the username and password screen.
	 */
	static void setLoginState(boolean resetLogin, int garbage) {
		switchScreen(!resetLogin, garbage);
	}

	/** Empties the password and the login box's message lines. */
	static void clearLoginFields(int garbage) {
		TitleScreenUtils.passwordText = "";
		ChatHelper.sendMessage("", "", "", garbage);
	}

	/** The title screen starts without a session: the packets still queued for the server are dropped. */
	static void resetConnection(int garbage) {
		connection.clearQueue(garbage);
	}

	/** Set by the first "client out of date" login response; a second one shows the dialog. */
	static boolean clientOutOfDate;

	/** Whether this client may log in where the server reports it is too old (response 6). */
	static boolean oldClientAllowed;

	/** Whether a login error may leave the login box on its "try again" screen (index 9). */
	static final BetaFlag loginSettings = new BetaFlag();

	/** Every actor created so far that is still in use; actors register themselves. */
	static final java.util.Set<AnimatedActor> trackedActors =
		java.util.Collections.newSetFromMap(new java.util.WeakHashMap<AnimatedActor, Boolean>());

	static void trackActor(AnimatedActor actor) {
		trackedActors.add(actor);
	}

	/** The clip in force before beginSpriteDraw; endSpriteDraw puts it back. */
	static final int[] spriteDrawClip = new int[4];

	/** Limits drawing to the sprite's box until the matching endSpriteDraw. */
	static void beginSpriteDraw(int spriteId, int x, int y, int width, int height, int minX, int minY) {
		Rasterizer2D.getClip(spriteDrawClip);
		Rasterizer2D.intersectClip(x, y, x + width, y + height);
	}

	static void endSpriteDraw(int spriteId, int x, int y, int width, int height, int minX, int minY) {
		Rasterizer2D.setClip(spriteDrawClip);
	}

	/** A clan rank number as a ClanRank. */
	static net.runelite.api.clan.ClanRank getClanRank(int rank) {
		return new net.runelite.api.clan.ClanRank(rank);
	}

	static net.runelite.api.clan.ClanRank toClanRank(int rank) {
		return getClanRank(rank);
	}

	/**
	 * A script moved, resized or scrolled the widget: it is laid out again from its raw values
	 * against its parent, which also makes its new position the one scripts read back.
	 */
	static void invokeListener(client instance, Widget2 widget, int garbage) {
		widget.revalidateScroll();
	}

	// ==== part 1b ====

	/** Client cycles run since start; advances once per cycle. */
	public static int cycle;

	/** The same clock as cycle (both advance once per cycle); the osrs code reads cycle. */
	public static int gameCycle;

	/** The world the client is logged in to. */
	public static int currentWorld;

	/** Index of the local player in the player array. */
	public static int localPlayerIndex = -1;

	/** The account's rights level as the server sent it: 1 for members, 2 and up for staff; -1 unknown. */
	public static int loginState;

	/** Title screen animation stage and draw state; -1 starts them over. */
	public static int titleStage = -1;
	public static int drawState = -1;

	public static final Logger logger = LoggerFactory.getLogger("client");

	/** Overhead text labels gathered for the frame: positions, half-widths and heights, text, look. */
	public static final int MAX_LABELS = 50;
	public static int labelCount;
	public static int[] labelX = new int[MAX_LABELS];
	public static int[] labelY = new int[MAX_LABELS];
	public static int[] labelW = new int[MAX_LABELS];
	public static int[] labelH = new int[MAX_LABELS];
	public static int[] labelColorIndex = new int[MAX_LABELS];
	public static int[] labelEffect = new int[MAX_LABELS];
	public static int[] labelAge = new int[MAX_LABELS];
	public static String[] labelTexts = new String[MAX_LABELS];
	public static int[][] labelGradients = new int[MAX_LABELS][];
	/** Position of the label being drawn. */
	public static int labelBaseX;
	public static int labelBaseY;
	/** 0 draws labels in their colors and effects; any other value draws them plain. */
	public static int labelMode;
	/** Colors of label color indexes 0 to 5: yellow, red, green, cyan, magenta, white. */
	public static int[] labelPalette = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	/** Whether the own player's label is drawn. */
	public static boolean showOwnLabel = true;

	/** Ids of the entries counted by entryCount. */
	public static int entryCount;
	public static int[] entryIds = new int[100];

	/** Widget placements waiting to be applied. */
	public static NodeHashTable2 pendingList = new NodeHashTable2(16);

	/** Queue of nodes handed out by IndexedCache.getNodeQueue. */
	public static CircularNodeList nodeQueue = new CircularNodeList();

	public static void setTitleStage(int stage) {
		titleStage = stage;
	}

	public static void setDrawState(int state) {
		drawState = state;
	}

	/**
	 * Stores a pixel already blended over the one beneath: the blended color, opaque.
	 */
	public static void drawAlphaPixel(int[] dest, int index, int color, int alpha) {
		dest[index] = color & 0xffffff | 0xff000000;
	}

	/**
	 * Announces the ambient sound just added for an object placed at tile x, z of the plane.
	 */
	public static void spawnAmbientSound(int plane, int x, int z, ObjectDefinition definition, int rotation) {
		client instance = AnimatedObject.gameClient;
		if (instance != null && instance.getCallbacks() != null && AmbientSound.ambientSounds != null) {
			Node2 last = AmbientSound.ambientSounds.sentinel.previous;
			if (last instanceof AmbientSound) {
				instance.getCallbacks().post(new AmbientSoundEffectCreated((AmbientSound) last));
			}
		}
	}

	// ==== part 2a ====

	/**
	 * The game state: 0 starting, 5 loading the cache, 10 login screen, 11 authenticator, 20
	 * logging in, 25 loading the map, 30 logged in, 40 connection lost, 45 hopping.
	 */
	public static int gameState;

	/** A settings value, and the copy of it last saved (ItemContainerImpl.resetState). */
	public static int currentStateValue;
	public static int savedStateValue;

	/** Flags of how models are drawn: 2 keeps unskewed copies, 4 draws debug bounds, 8 animates in floats. */
	public static int renderFlags;

	/** The renderer's hooks; a change while a scene loads makes the scene load again. */
	public static net.runelite.api.hooks.DrawCallbacks drawCallbacks;

	/** Scene loading: a reload is wanted; the task loading it; the load being installed; the options it runs with. */
	public static boolean reloadPending;
	public static boolean loading;
	public static GameLoadTask loadTask;
	public static GameLoadTask runningLoad;
	public static int loadOptions;

	/** The steps of the cache load on the title screen, the step reached and the points of all steps. */
	public static java.util.ArrayList scoreEntries;
	public static int scoreIndex;
	public static int scoreTotal;

	/** Steps still to run before the login screen takes input, and the next one to run. */
	public static java.util.ArrayList pendingEntries;
	public static int pendingCursor;

	/** Login box: the first checkbox (remember the username), the kind of login asked for and its target; busy while a request runs. */
	public static boolean showPassword;
	public static int loginResult;
	public static int loginTarget;
	public static boolean busy;

	/** The interface group whose load finished last, or -1. */
	public static int lastLoadedGroup = -1;

	/** Set when the world list should be fetched again for the world switcher. */
	public static boolean worldListRequested;

	/** Finishes the load of an interface group: records it and has the interfaces drawn again. */
	public static void completeLoad(int groupId) {
		if (groupId != -1) {
			lastLoadedGroup = groupId;
			redrawInterfaces = true;
		}
	}

	/** Installs a finished scene load into the world view it was made for. */
	public static void finishLoad(GameLoadTask task) {
		runningLoad = task;
		try {
			task.install();
		} finally {
			runningLoad = null;
		}
	}

	/** Brings what is derived from the typed username up to date: the name the login box shows. */
	public static void refreshFields(int garbage) {
		TitleScreenUtils.loginUsername = TitleScreenUtils.titleText;
	}

	/** Leaves the current login box screen: for the username and password box, or for the first screen. */
	public static void switchScreen(boolean toLogin, int garbage) {
		IntegerValueHandler.setLastIndex(toLogin ? 2 : 0, (byte) 0);
	}

	/** Asks for the world list again, for the world switcher that was just opened. */
	public static void setState(int garbage) {
		worldListRequested = true;
	}

	/**
	 * Takes this frame's input: the mouse position and the last click are copied from what the
	 * mouse listener recorded since the previous frame.
	 */
	public static void processInput(ChannelHolder channel, ArchiveFile archive) {
		synchronized (MouseHandler.instance) {
			MouseHandler.currentButton = MouseHandler.mouseButton;
			MouseHandler.currentX = MouseHandler.mouseX;
			MouseHandler.currentY = MouseHandler.mouseY;
			MouseHandler.lastButton = MouseHandler.pressButton;
			MouseHandler.lastPressedX = MouseHandler.pressX;
			MouseHandler.lastPressedY = MouseHandler.pressY;
			// A click is reported on one frame only.
			MouseHandler.pressButton = 0;
		}
	}

	// ==== part 2b ====

	/** When set, NPC animations it accepts are built with the previous frame packed in for interpolation. */
	public static java.util.function.IntPredicate animationInterpolationFilter;

	/** Entries cached for the session, dropped when the client resets; and how many were counted. */
	public static java.util.List cachedEntries = new java.util.ArrayList();
	public static int cachedEntryCount;

	/** Camera speeds set by scripts, in 1/256ths (256 is the normal speed). */
	public static short cameraSpeedX = 256;
	public static short cameraSpeedY = 256;

	/** The mouse cursor chosen in the settings. */
	public static int cursorId;

	/** Client cycles since widget animations were last advanced, and the cycle they were. */
	public static int cycleDelta;
	static int widgetsAnimatedCycle;

	/** Client cycles in one game tick. */
	public static int cyclesPerTick = 30;

	/** Settings: fading effects on; the detail level; the two five-step level settings. */
	public static boolean fadeEnabled;
	public static int qualityLevel;
	public static ClientData4 screenModeA = ClientData4.MODE_OFF;
	public static ClientData4 screenModeB = ClientData4.MODE_OFF;

	/** A slot chosen in the settings (0 to 2047), or -1 for none. */
	public static int focusedSlot = -1;

	/** When set, every widget reports flag bit 21 on top of its own flags. */
	public static boolean highlightEnabled;

	/** Index of the instruction the script interpreter runs, and the script it runs. */
	public static int currentOpIndex = -1;
	public static ScriptData activeScript;

	/** Opcodes the script interpreter skips without running or counting them; none by default. */
	public static java.util.BitSet ignoredOps = new java.util.BitSet();

	/**
	 * Widget flag overrides sent by the server, keyed by (packed widget id << 32) + child index; the
	 * top 16 bits of a key are the interface group.
	 */
	public static NodeHashTable2 nodeList = new NodeHashTable2(512);

	/** NPC events queued while packets are read, posted later by the client loop. */
	public static java.util.List pendingSpawns = new java.util.ArrayList();
	public static java.util.List pendingChanges = new java.util.ArrayList();

	/** NPC indexes whose update blocks follow, gathered while the NPC list is read. */
	public static int[] pendingUpdates = new int[65536];
	public static int pendingUpdateCount;

	/** A widget slot waiting to be refreshed once an interface closes, or -1. */
	public static int pendingSlot = -1;

	/** Set while the client tears itself down and starts again (PathGrid.logout). */
	public static boolean resetInProgress;

	/** Whether a game session is open. */
	public static boolean sessionActive;

	/** Timer of the current session. */
	public static Countdown sessionState = new Countdown();

	/** Orientation (2048 a full turn) faced for each of the 8 step directions the server sends. */
	public static final int[] speedTable = new int[] {768, 1024, 1280, 512, 1536, 256, 0, 1792};

	/**
	 * The 3D view: its position and size on the canvas, and its projection scale (the zoom for
	 * the size, from PiecewiseCurve.setViewport).
	 */
	public static int viewX;
	public static int viewY;
	public static int viewWidth = 512;
	public static int viewHeight = 334;
	public static int scaledHeight;

	/** The component the 3D view is drawn in, or null when no interface has one. */
	public static Widget2 viewport;

	/** The zoom used at a view height of 334 or less and at 434 or more; scripts set both. */
	public static short viewportMinWidth = 256;
	public static short viewportMinHeight = 320;

	/**
	 * Limits of the view's aspect-corrected zoom (zoomMin, zoomMax) and of the zoom left after
	 * letterboxing (pitchMin, pitchMax); scripts set them.
	 */
	public static short zoomMin = 1;
	public static short zoomMax = 32767;
	public static short pitchMin = 1;
	public static short pitchMax = 32767;

	/** The world view the 3D view draws. */
	public static WorldViewImpl renderView;

	/** Time of the last mouse input, from Clock.now. */
	public static long lastInputMillis;

	/** Records that the player gave input. */
	public static void notifyInput(int garbage) {
		lastInputMillis = Clock.now(0);
	}

	/** Marks the script the interpreter runs from now on. */
	public static void setActiveScript(ScriptData script) {
		activeScript = script;
	}

	public static boolean isIgnoredOp(int opcode) {
		return opcode >= 0 && ignoredOps.get(opcode);
	}

	/** Makes the world view the one the 3D view draws. */
	public static void selectTarget(WorldViewImpl view) {
		renderView = view;
	}

	/** The 3D view took a new size: its projection centre moves to the middle. */
	public static void resizeView(int width, int height) {
		TriangleRasterizer.setOrigin(width / 2, height / 2);
	}

	/**
	 * An interface is closing: the widget the client holds as pending is dropped when it belongs
	 * to the closing group.
	 */
	public static void resetEvent(ClientEvent event, boolean unload) {
		if (pendingWidget != null && pendingWidget.id >>> 16 == event.id) {
			pendingWidget = null;
		}
		// A text field of the closed interface lets the keys go.
		Widget2 held = keyHandler.getWidget(0);
		if (held != null && held.id >>> 16 == event.id) {
			keyHandler.setWidget(null, 0);
		}
	}

	/** Ends a reset started by PathGrid.logout. */
	public static void finishReset() {
		resetInProgress = false;
	}


	// ==== part 3 ====

	/** The connection to the game server: its cipher, packet queue and incoming packet state. */
	public static ServerConnection connection = new ServerConnection();

	/** The cursor drawn at the last click: 0 none, 1 yellow cross (walk), 2 red cross (action). */
	public static int cursorState;

	/** Canvas position of the last menu click. */
	public static int clickX;
	public static int clickY;

	/** Cycles the click cursor stays drawn. */
	public static int actionMode;

	/** Param0 and param1 of the last menu action run. */
	public static int lastParam0;
	public static int lastParam1;

	/** Keyboard state: keys held and the events queued since the last cycle. */
	public static StoredObjectDef storedObject = new StoredObjectDef();
	public static StoredObjectDef inputState = storedObject;

	/** The right-click menu. */
	public static PopupMenu popupMenu = new PopupMenu(true);

	/** The menu (or submenu) the mouse is in, and how many rows its first row is moved up. */
	public static PopupMenu activeMenu;
	public static int activeMenuDepth;

	/** Whether the right-click menu is drawn. */
	public static boolean menuVisible;

	/** Rectangles of the interface areas drawn this frame, and whether the open menu overlaps each. */
	public static int boxCount;
	public static int[] boxX = new int[100];
	public static int[] boxY = new int[100];
	public static int[] boxWidth = new int[100];
	public static int[] boxHeight = new int[100];
	public static boolean[] boxOverlap = new boolean[100];

	/** Interface areas to redraw next frame. */
	public static boolean[] redrawAreas = new boolean[100];
	public static boolean redrawInterfaces;
	public static boolean redrawRequired;

	/** Scene objects that scripts read by index (ops 3903 and up). */
	public static SceneObjectRecord[] objects = new SceneObjectRecord[8];

	/** Camera animations run by scripts, and the flags that say whether they drive the camera. */
	/** Whether the animated camera height is absolute rather than above the ground. */
	/** Camera position in local units. */
	public static CameraPathAnimation cameraPositionAnimation;
	public static AngleAnimation cameraPitchAnimation;
	public static AngleAnimation cameraYawAnimation;
	public static boolean cameraPositionAnimated;
	public static boolean cameraOrientationAnimated;
	public static boolean cameraHeightAbsolute;
	public static int cameraPitchTarget;
	public static int cameraYawTarget;
	public static int cameraX;
	public static int cameraY;

	/** Session values the server sends at login and echoes in some packets. */
	public static int sessionId;
	public static int cycleSeed;

	/** Current world number, its type flags, and whether it is a seasonal world. */
	/** 0 for a live launch; other values use the per-world development ports. */
	/** Login flags of the account and world. */
	public static int world;
	public static int worldId;
	public static int worldTypeMask;
	public static boolean lastSeasonal;
	public static int launchMode;
	public static int loginFlags;
	public static int loginStep;
	public static int loginTicks;

	/** Ticks since the last server ping, since the last packet and since the last input. */
	public static int pingTicks;
	public static int timeoutTicks;
	public static int idleTicks;

	/** Members of the friends chat and the clan channels, by slot. */
	public static FriendsChatMembers[] friendsChats = new FriendsChatMembers[4];
	public static ClanChannelImpl[] clanChannels = new ClanChannelImpl[4];
	public static ClanChannelImpl[] clanSettings = new ClanChannelImpl[4];
	public static SettingDefinitions[] settingSlots = new SettingDefinitions[8];

	/** Rank of the local player in the friends chat, and the ranks that sort first. */
	public static int localRank;
	public static int friendRankA;
	public static int friendRankB;
	public static String localName;

	/** The top-level interface, the open sub-interfaces and the component clicked. */
	public static int rootInterface = -1;
	public static NodeHashTable2 openInterfaces = new NodeHashTable2(8);
	public static Widget2 clickedInterface;
	public static Widget2 pendingWidget;
	public static int pendingInterfaceId = -1;
	public static int pendingRedraw;
	public static boolean[] hiddenWidgets = new boolean[100];
	public static int[] widgetSettings = new int[4000];

	/** Script events waiting to run. */
	public static ScriptEventQueue eventQueue = new ScriptEventQueue();

	/** Text shown for the selected spell or item, and its name. */
	public static String targetText;
	public static String targetName;
	public static int spellSelectionState;
	public static boolean itemSelected;

	/** The 8 player right-click options and whether each sorts first. */
	public static String[] playerActions = new String[8];
	public static boolean[] playerActionPriorities = new boolean[8];

	/** The appearance shown in the character designer. */
	public static PlayerAppearance appearance = new PlayerAppearance();

	/** Skill levels, boosted levels and experience, by skill index. */
	public static int[] skillLevels = new int[25];
	public static int[] skillBoosts = new int[25];
	public static int[] skillXp = new int[25];
	public static int runEnergy;

	/** Scene loading: the instance chunk templates and the tile settings of the two map sets. */
	/** Loads objects on a lower detail path; assumed on while set. */
	public static boolean instanced;
	public static int[][][] instanceTemplateChunks = new int[4][13][13];
	public static int[][][] primaryTileSettings;
	public static int[][][] alternateTileSettings;
	public static boolean alternateActive;
	public static GameLoadTask topLevelLoad;
	public static GameLoadTask localLoad;
	public static boolean fastLocMode;
	public static boolean fastMode;

	/** Animations the appearance build passes through the packed-frame path; null for none. */
	public static java.util.function.IntPredicate animationFilter;

	/** Recently decoded entries. */
	public static LinkedCache entryCache = new LinkedCache(64);

	/** The comparator of script op 3916. */
	public static TwoKeyComparator comparator3916 = new TwoKeyComparator();

	/** Misc state that scripts read or the client resets. */
	public static int destinationX;
	public static int destinationY;
	public static int followedPlayerIndex = -1;
	public static int hintArrowType;
	public static int minimapState;
	public static long resetSequence;
	public static long lastResetTime = -1L;
	public static boolean resetAllSettings;
	public static boolean clearRequested;
	public static boolean hasFocus;
	public static boolean enabled;
	public static boolean isMembers;
	public static int frameRate;
	public static int cycleCount;
	public static int gameTime;
	public static long clientTime;
	public static int viewportX;

	/** Varps changed since the interfaces last looked, as a ring of 32, and how many were added. */
	public static int[] changedVarps = new int[32];
	public static int changedVarpCount;

	/** Whether a region load is under way (between onRegionLoadStart and onRegionLoadEnd). */
	public static boolean regionLoading;

	/** Snapshots of the renderer waiting to be handed on, oldest first. */
	public static java.util.concurrent.ConcurrentLinkedQueue<Buffer3> snapshots = new java.util.concurrent.ConcurrentLinkedQueue<>();

	/** Builds the model of a loc placed at local (worldX, worldY) with its base at avgHeight. */
	public static Renderable2 createLocModel(Scene2 worldScene, Scene2 scene, ObjectDefinition def, int[][] heights, int type, int rotation, int modelType, int modelRotation, int level, int x, int y, int worldX, int avgHeight, int worldY) {
		return def.buildModel(modelType, modelRotation, heights, worldX, avgHeight, worldY, (byte) 0);
	}

	/** The loc definition with this id. */
	public static ObjectDefinition getObjectDefinition(int id) {
		return ObjectDefinitionLoader.getObjectDefinition(id, 0);
	}

	/**
	 * The scene key of a loc: local x in bits 0-6, local y in bits 7-13, the type in bits 14-15,
	 * bit 16 set when it can be interacted with (nonInteractive false), the id from bit 17 and the world view id in
	 * the 11 bits from bit 49 (2047 for the top level).
	 */
	public static long computeTileKey(int x, int y, int type, boolean nonInteractive, int id, int worldViewId) {
		long key = (long) (x & 127) | (long) (y & 127) << 7 | (long) (type & 3) << 14 | (id & 4294967295L) << 17;
		if (!nonInteractive) {
			key |= 65536L;
		}
		return key | (long) (worldViewId & 2047) << 49;
	}

	/**
	 * Makes sure the models of every variant of a loc that can change form are loaded, so the
	 * switch between forms does not wait for the cache, and gives the loc its area sound.
	 */
	public static void addObjectImpostors(GameLoadTask load, int level, int x, int y, ObjectDefinition def, int rotation) {
		int[] ids = def.impostorIds;
		for (int id : ids == null ? new int[0] : ids) {
			if (id != -1) {
				getObjectDefinition(id).checkModelsReady(0);
			}
		}
		ImageDecoderBase.spawnProjectile(level, x, y, def, rotation, 0);
	}

	/** Hands a renderer snapshot on to the thread that presents frames. */
	public static void pushSnapshot(Buffer3 snapshot) {
		if (snapshot != null) {
			snapshots.add(snapshot);
		}
	}

	/** Draws the open right-click menu: a frame, the header and one row per entry, last entry on top. */
	public static void drawMenu(PopupMenu menu) {
		drawMenu(menu, "Choose Option");
	}

	static void drawMenu(PopupMenu menu, String title) {
		int x = menu.getMenuX();
		int y = menu.getMenuY();
		int width = menu.getMenuWidth();
		int height = menu.getMenuHeight();
		Rasterizer2D.fillRect(x, y, width, height, 6116423);
		Rasterizer2D.fillRect(x + 1, y + 1, width - 2, 16, 0);
		Rasterizer2D.drawRectangle(x + 1, y + 18, width - 2, height - 19, 0);
		ArchiveFile font = GameMenu.font();
		if (font == null) {
			return;
		}
		font.drawString(title, x + 3, y + 14, 6116423, -1);
		for (int row = 0; row < menu.entryCount; row++) {
			int rowY = y + 31 + (menu.entryCount - 1 - row) * 15;
			String target = menu.entryTargets[row];
			String text = target != null && !target.isEmpty() ? menu.entryOptions[row] + " " + target : menu.entryOptions[row];
			font.drawString(menu.entrySubmenus[row] != null ? text + " <gt>" : text, x + 3, rowY, 16777215, 0);
		}
		// The open submenu, beside its row, headed by the row's target.
		PopupMenu submenu = menu.openSubmenuIndex == -1 ? null : menu.entrySubmenus[menu.openSubmenuIndex];
		if (submenu != null) {
			drawMenu(submenu, menu.entryTargets[menu.openSubmenuIndex]);
		}
	}

	/** Drops the selected item or spell and the target text shown for it. */
	public static void clearSelection(int garbage) {
		itemSelected = false;
		spellSelectionState = 0;
		targetText = null;
		targetName = null;
	}

	/** Records that a varp changed so the interfaces depending on it update. */
	public static void updateVarp(int index) {
		changedVarps[changedVarpCount++ & 31] = index;
		redrawInterfaces = true;
	}

	/** A setting was reset: treated as a varp change. */
	public static void onSettingChanged(int index) {
		updateVarp(index);
	}

	/** A setting slot was replaced: the interfaces showing it redraw. */
	public static void onSettingSlotChanged(int slot) {
		redrawInterfaces = true;
	}

	/** A player right-click option changed: the menu is rebuilt on the next cycle. */
	public static void onPlayerActionChanged(int index) {
		redrawInterfaces = true;
	}

	/** The friends chat was left or replaced. */
	public static void onFriendsChatChanged(int garbage) {
		redrawInterfaces = true;
	}

	/** The clan channels were cleared or replaced. */
	public static void onClanChannelsChanged(int garbage) {
		redrawInterfaces = true;
	}

	/** A region load packet is about to be read. */
	public static void onRegionLoadStart(boolean instanced, PacketBuffer buffer) {
		regionLoading = true;
	}

	/** A region load packet has been read. */
	public static void onRegionLoadEnd(boolean instanced, PacketBuffer buffer) {
		regionLoading = false;
	}

	/** The world settings changed: drop the cached world map so it reloads for the new world. */
	public static void refreshWorld() {
		redrawRequired = true;
		redrawInterfaces = true;
	}

	/**
	 * The entry of the menu whose values all match, or null. The entry object is made when the
	 * slot has none yet.
	 */
	public static MenuEntryImpl createMenuEntry(PopupMenu menu, int param0, int param1, int action, int identifier, int itemId, int worldViewId, String option, String target) {
		for (int index = 0; index < menu.entryCount; index++) {
			if (menu.entryParam0[index] == param0 && menu.entryParam1[index] == param1 && menu.entryType[index] == action
					&& menu.entryIdentifier[index] == identifier && menu.entryItemId[index] == itemId && menu.entryFlags[index] == worldViewId
					&& java.util.Objects.equals(menu.entryOptions[index], option) && java.util.Objects.equals(menu.entryTargets[index], target)) {
				MenuEntryImpl entry = menu.entryObjects[index];
				if (entry == null) {
					entry = new MenuEntryImpl(menu, index);
					menu.entryObjects[index] = entry;
				}
				return entry;
			}
		}
		return null;
	}

	/** The spell selected for casting: its component's child, what it can target, and the item it was selected with. */
	public static int selectedSpellChild = -1;
	public static int selectedSpellTargetMask;
	public static int selectedSpellItemId = -1;

	/** Selects the spell of component widgetId (child childIndex) for casting on a target. */
	public static void selectSpell(int widgetId, int childIndex, int targetMask, int itemId) {
		spellSelectionState = 1;
		itemSelected = false;
		LocalViewHolder.localId = widgetId;
		selectedSpellChild = childIndex;
		selectedSpellTargetMask = targetMask;
		selectedSpellItemId = itemId;
	}

	// ==== part 4 ====

	/** Plane that map packets apply to; -1 means the world view's current plane. */
	public static int viewPlane = -1;

	/**
	 * Scene layer of each object type 0 to 22: 0 for walls (0-3), 1 for wall decorations (4-8), 2
	 * for interactive objects (9-21) and 3 for ground decorations (22).
	 */
	public static final int[] directions = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	/**
	 * Sound effects queued to play: packed tile and id ((tileX << 16) + (tileY << 8) + id, or 0),
	 * delay, volume, pitch, loaded samples (null until loaded) and audible radius.
	 */
	public static final int MAX_SOUNDS = 50;
	public static int soundCount;
	public static int[] soundIds = new int[MAX_SOUNDS];
	public static int[] soundDelays = new int[MAX_SOUNDS];
	public static int[] soundVolumes = new int[MAX_SOUNDS];
	public static int[] soundPitches = new int[MAX_SOUNDS];
	public static DataStore[] soundBuffers = new DataStore[MAX_SOUNDS];
	public static int[] soundRadii = new int[MAX_SOUNDS];

	/**
	 * Area sounds sent by the server and waiting to be played: sound id, name (unused), packed
	 * target ((x << 16) + (y << 8) + radius), loop count, delay flags and volume.
	 */
	public static final int MAX_PENDING = 50;
	public static int pendingCount;
	public static int[] pendingOpcodes = new int[MAX_PENDING];
	public static String[] pendingStrings = new String[MAX_PENDING];
	public static int[] pendingTargets = new int[MAX_PENDING];
	public static int[] pendingValues = new int[MAX_PENDING];
	public static int[] pendingFlags = new int[MAX_PENDING];
	public static int[] pendingExtras = new int[MAX_PENDING];

	/** Ids of the models requested asynchronously and not yet loaded. */
	public static java.util.ArrayList pendingModelIds = new java.util.ArrayList();

	/** Chat filter settings: public and trade chat modes, and the filter text (lower case). */
	public static int publicChatMode;
	public static int tradeChatMode;
	public static String chatFilterText;

	/** Routes keys and characters to the text-input widget that has focus. */
	public static WidgetKeyHandler keyHandler = new WidgetKeyHandler();

	/** Widget being dragged, the widget it is dragged within, and where the drag started. */
	public static Widget2 selectedWidget;
	public static Widget2 selectedTarget;
	public static int selectedX;
	public static int selectedY;
	/** Whether the dragged widget has moved far enough to count as a drag. */
	public static boolean selectionMade;
	/** Whether a drag is being finished this cycle, which blocks starting another. */
	public static boolean selectionActive;

	/** The mouse cursor shown, or -1 for the default. */
	public static int cursor = -1;

	/** Map destination set by scripts, in tiles; destinationChanged says it awaits a walk. */
	public static int destX;
	public static int destY;
	public static boolean destinationChanged;
	/** Whether scripts may not move the destination. */
	public static boolean lockInput;

	/** Upper bound scripts put on hint arrows. */
	public static int hintLimit;

	/**
	 * Minimap: the sprite it is rendered into when zoomed, its zoom in pixels per tile (4 is the
	 * normal size, which draws the prebuilt LoginHelper.minimapSprite instead) and whether it is
	 * hidden.
	 */
	public static IndexedSprite minimapBuffer;
	public static int minimapZoom = 4;
	public static boolean minimapHidden;

	/** Camera moves requested and applied; equal when the camera is not being moved. */
	public static int cameraStateA;
	public static int cameraStateB;

	/** Draw detail (0 lowest); icons are drawn as sprites below 3. */
	public static int drawMode;

	/** Settings the world script opcodes read and write. */
	public static boolean opcode6512Flag;
	public static boolean opcode6518Flag;
	public static int opcode6519Value;
	public static int opcode6527Value;

	/**
	 * Called after a sound is queued: drops the oldest queued sounds while the queue is full, so
	 * there is always room for one more.
	 */
	public static void flushSounds(int garbage) {
		while (soundCount >= MAX_SOUNDS) {
			for (int index = 1; index < soundCount; ++index) {
				soundIds[index - 1] = soundIds[index];
				soundDelays[index - 1] = soundDelays[index];
				soundVolumes[index - 1] = soundVolumes[index];
				soundPitches[index - 1] = soundPitches[index];
				soundBuffers[index - 1] = soundBuffers[index];
				soundRadii[index - 1] = soundRadii[index];
			}

			--soundCount;
		}
	}

	/**
	 * Called after an area sound is queued: drops the oldest queued ones while the queue is full,
	 * so there is always room for one more.
	 */
	public static void processPending(int garbage) {
		while (pendingCount >= MAX_PENDING) {
			for (int index = 1; index < pendingCount; ++index) {
				pendingOpcodes[index - 1] = pendingOpcodes[index];
				pendingStrings[index - 1] = pendingStrings[index];
				pendingTargets[index - 1] = pendingTargets[index];
				pendingValues[index - 1] = pendingValues[index];
				pendingFlags[index - 1] = pendingFlags[index];
				pendingExtras[index - 1] = pendingExtras[index];
			}

			--pendingCount;
		}
	}

	/** Marks the destination as changed, so the next cycle walks to destX, destY. */
	public static void setDestination(int garbage) {
		destinationChanged = true;
	}

	/**
	 * Runs a script event: the script whose id is params[0], with the event's arguments. Events
	 * without a script id, or naming a script that does not exist, do nothing.
	 */
	public static void dispatch(ActorEvent event) {
		Object[] params = event.params;
		if (params != null && params.length > 0 && params[0] instanceof Integer) {
			ScriptData script = ActorEvent.findScript((Integer) params[0], 0);
			if (script != null) {
				MouseHandler.executeScript(event, script, 500000, 475000, 0);
			}
		}
	}

	/**
	 * Renders the ground of a world view's plane into a zoomed minimap buffer, north up: each tile
	 * a zoom-pixel square shaded by its slope, blocked tiles darker. tileX, tileY is the tile in
	 * the buffer's bottom-left corner and offsetX, offsetY where that tile starts, in pixels.
	 */
	public static void renderMinimap(WorldViewImpl view, IndexedSprite target, double zoom, int plane, int tileX, int tileY, int offsetX, int offsetY) {
		int width = target.width2;
		int height = target.height2;
		int[] pixels = target.pixels2;
		java.util.Arrays.fill(pixels, 0);
		if (view == null || plane < 0 || plane >= view.tileHeights.length) {
			return;
		}

		int[][] heights = view.tileHeights[plane];
		int[][] flags = view.collisionMaps[plane].flags;
		int tilesX = heights.length - 1;
		int tilesY = tilesX < 0 ? 0 : heights[0].length - 1;

		for (int tx = Math.max(0, tileX); tx < tilesX; ++tx) {
			int left = offsetX + (int) ((tx - tileX) * zoom);
			if (left >= width) {
				break;
			}

			int right = offsetX + (int) ((tx - tileX + 1) * zoom);
			for (int ty = Math.max(0, tileY); ty < tilesY; ++ty) {
				int bottom = height - (offsetY + (int) ((ty - tileY) * zoom));
				if (bottom <= 0) {
					break;
				}

				int top = height - (offsetY + (int) ((ty - tileY + 1) * zoom));
				// Heights grow downwards, so a tile rising to the north-east is lit.
				int slope = heights[tx][ty] - heights[tx + 1][ty + 1];
				int shade = Math.max(40, Math.min(200, 110 + slope / 4));
				if (flags != null && tx < flags.length && ty < flags[tx].length && (flags[tx][ty] & 256) != 0) {
					shade = shade * 2 / 3;
				}

				int color = (shade * 3 / 4) << 16 | shade << 8 | (shade / 2);
				for (int py = Math.max(0, top); py < Math.min(height, bottom); ++py) {
					for (int px = Math.max(0, left); px < Math.min(width, right); ++px) {
						pixels[px + py * width] = color;
					}
				}
			}
		}
	}

	/**
	 * Draws the dots over a minimap widget at x, y: npcs yellow, other players white and the
	 * local player a white square in the centre. Positions are taken relative to focus, scaled by
	 * scale pixels per local unit and turned with the camera.
	 */
	public static void drawMinimapOverlay(Widget2 widget, int x, int y, float scale, IndexedSource focus) {
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld;
		if (view == null || focus == null) {
			return;
		}

		int centreX = x + widget.width / 2;
		int centreY = y + widget.height / 2;
		int radius = Math.min(widget.width, widget.height) / 2;
		double yaw = (double) (AnimatedObject.gameClient.getCameraYawTarget() & 2047) * Math.PI * 2.0D / 2048.0D;
		double sin = Math.sin(yaw);
		double cos = Math.cos(yaw);

		for (int index = 0; index < view.npcs.length; ++index) {
			NpcActor npc = view.npcs[index];
			if (npc != null) {
				drawMinimapDot(npc.x - focus.getLocalX(), npc.y - focus.getLocalY(), scale, sin, cos, centreX, centreY, radius, 16776960);
			}
		}

		for (int index = 0; index < view.players.length; ++index) {
			PlayerActor player = view.players[index];
			if (player != null && index != localPlayerIndex) {
				drawMinimapDot(player.x - focus.getLocalX(), player.y - focus.getLocalY(), scale, sin, cos, centreX, centreY, radius, 16777215);
			}
		}

		Rasterizer2D.fillRect(centreX - 1, centreY - 1, 3, 3, 16777215);
	}

	/** A 2 by 2 dot at a local offset (north up) from the minimap centre, when it is in range. */
	static void drawMinimapDot(int dx, int dy, float scale, double sin, double cos, int centreX, int centreY, int radius, int color) {
		double sx = dx * scale;
		double sy = dy * scale;
		int px = (int) (sx * cos + sy * sin);
		int py = (int) (sx * sin - sy * cos);
		if (px * px + py * py <= radius * radius) {
			Rasterizer2D.fillRect(centreX + px - 1, centreY + py - 1, 2, 2, color);
		}
	}

	/** Sets the mouse cursor; -1 restores the default. */
	public static void setCursor(int cursor) {
		client.cursor = cursor;
	}

	// ==== instance: boot fields and the Client implementation ====

	/** Event hooks the client posts to; the app fills this field at boot. */
	public net.runelite.api.hooks.Callbacks callbacks;
	/** Runs work off the client thread; the app fills this field at boot. */
	public java.util.concurrent.ScheduledExecutorService executor;
	/** Whether the client's web requests verify TLS certificates. */
	public boolean connectionInfo = true;
	/** The thread that runs the client; isClientThread compares against it. */
	volatile Thread clientThread;
	/** The canvas the client draws on and takes input from, and its frame buffer. */
	java.awt.Canvas canvas;
	net.runelite.api.BufferProvider bufferProvider;
	net.runelite.api.TextureProvider textureProvider;
	/** Flags the GPU renderer set; bit 0 means the GPU renderer draws the scene. */
	int gpuFlags;
	/** Draws the frames; its snapshots go to the thread that presents them. */
	final FrameRenderer renderer = new FrameRenderer();
	/** Login screen background set by the app, and whether the fire effect is drawn over it. */
	net.runelite.api.SpritePixels loginScreen;
	boolean shouldRenderLoginScreenFire = true;

	/** True when the client lays out for a resizable canvas rather than the fixed 765x503 frame. */
	static boolean resizable;
	/** Size of the canvas the client draws into. */
	static int canvasWidth = 765;
	static int canvasHeight = 503;
	/** Client cycle on which the chat last changed, so the chat box redraws. */
	static int chatCycle;
	/** The game server's host (the codebase's) and the modulus the login block is sealed with. */
	static String serverHost = "127.0.0.1";
	static java.math.BigInteger loginModulus = RsaKeys.modulus;

	public client() {
		AnimatedObject.gameClient = this;
		GameClientHolder.gameClient = this;
		ClientAccess.clientInstance = this;
		this.clientThread = Thread.currentThread();
	}

	// ---- start: the canvas, its raster and the client loop ----

	/** Length of one client cycle, in nanoseconds (50 cycles a second). */
	static final long CYCLE_NANOS = 20_000_000L;
	/** Mouse wheel notches turned this cycle, positive towards the user. */
	static int mouseWheelRotation;
	/** The archive the title image is read from; an empty one while no cache is here. */
	static Archive titleArchive;

	/** Queues the canvas's key events; they reach storedObject once per cycle. */
	InputHandler2 keyInput;
	/** Held while a cycle runs and while the raster is rebuilt, so a frame never sees half a resize. */
	final Object frameLock = new Object();
	/** The loop runs while this is set; stop() clears it. */
	volatile boolean running;
	/** The last error a cycle step logged, so one that repeats every cycle is logged once. */
	String lastCycleError;

	/**
	 * Puts a canvas the size of the applet on it, with the client's mouse, wheel, key, focus and
	 * resize listeners, and builds the raster the frames are drawn in.
	 */
	@Override
	public void init() {
		// The friend and ignore lists and the script cache live for the whole session.
		ElementComparator.sharedStream = new FriendManager(CacheEntry2.DEFAULT_RULES);
		RestThreadFactory.timeUtils = TimeUtils.TARGET_STATE;
		ScriptData.cache = new LinkedCache(128);
		if (this.getCodeBase() != null) {
			serverHost = this.getCodeBase().getHost();
		}
		if (this.getParameter("rsamodulus") != null) {
			loginModulus = new java.math.BigInteger(this.getParameter("rsamodulus"), 16);
		}
		int width = this.getWidth() > 0 ? this.getWidth() : 765;
		int height = this.getHeight() > 0 ? this.getHeight() : 503;
		final java.awt.Canvas canvas = new java.awt.Canvas();
		canvas.setSize(width, height);
		this.add(canvas);
		canvas.addMouseListener(MouseHandler.instance);
		canvas.addMouseMotionListener(MouseHandler.instance);
		canvas.addFocusListener(MouseHandler.instance);
		canvas.addMouseWheelListener(MouseWheelHandler.instance);
		this.keyInput = new InputHandler2();
		// A text field holding the keys (keyHandler) takes them before the chatbox and login box.
		this.keyInput.setKeyBinding(keyHandler, 0, 0);
		this.keyInput.setKeyBinding(storedObject, 1, 0);
		this.keyInput.registerComponent(canvas, 0);
		canvas.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(java.awt.event.ComponentEvent event) {
				client.this.resizeRaster(canvas.getWidth(), canvas.getHeight());
			}
		});
		this.canvas = canvas;
		this.resizeRaster(width, height);
		SoundSystem.start(this.executor);
	}

	/** Starts the client loop on its own thread, "Client", and returns. */
	@Override
	public void start() {
		if (this.running) {
			return;
		}
		this.running = true;
		Thread thread = new Thread(this::runLoop, "Client");
		thread.setDaemon(true);
		this.clientThread = thread;
		thread.start();
	}

	/** Ends the client loop after the cycle it is in. */
	@Override
	public void stop() {
		this.running = false;
	}

	/**
	 * Makes a raster of the given size the one frames are drawn in (bound to Rasterizer2D and
	 * handed out by getBufferProvider and getRasterizer), and lays the title screen out for the
	 * new width. The same size again changes nothing.
	 */
	void resizeRaster(int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		synchronized (this.frameLock) {
			Canvas2D current = this.bufferProvider instanceof Canvas2D ? (Canvas2D) this.bufferProvider : null;
			if (current != null && current.width == width && current.height == height) {
				return;
			}
			Canvas2D raster = new Canvas2D(width, height);
			raster.bind();
			this.bufferProvider = raster;
			canvasWidth = width;
			canvasHeight = height;
			NpcActor.npcCount = width;
			PlayerState.canvasHeight = height;
			layoutTitle(width);
			redrawInterfaces = true;
		}
	}

	/** Centres the title screen on a canvas this wide (it is laid out for 765 pixels). */
	static void layoutTitle(int width) {
		TitleScreenUtils.pendingIndex = (width - 765) / 2;
		TitleScreenUtils.buttonWidth = TitleScreenUtils.pendingIndex + 202;
		TitleLayout.titleRight = TitleScreenUtils.buttonWidth + 180;
		ScreenLayout.centerX = TitleScreenUtils.pendingIndex + 382;
	}

	/** Runs a cycle every 20 ms until stopped; after a long stall it carries on from now. */
	void runLoop() {
		long next = System.nanoTime();
		while (this.running) {
			synchronized (this.frameLock) {
				this.runCycle();
			}
			next += CYCLE_NANOS;
			long wait = next - System.nanoTime();
			if (wait > 0L) {
				try {
					Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
				} catch (InterruptedException e) {
					return;
				}
			} else if (wait < -10L * CYCLE_NANOS) {
				next = System.nanoTime();
			}
		}
	}

	/**
	 * One cycle: takes the input, moves the client's state on (0, starting, becomes 10, the login
	 * screen, once the title screen is loaded), draws the frame, and hands it to the app's hooks.
	 * Each step's failure is logged and the others still run.
	 */
	void runCycle() {
		++cycle;
		++gameCycle;
		try {
			this.keyInput.flushEvents(0);
			mouseWheelRotation = MouseWheelHandler.instance.take();
			// The title screen is loaded at the start and again on coming back to the login
			// screen after the game dropped it (HttpRequestHandler.resetClientState).
			if ((gameState == 0 || gameState == 10 || gameState == 11) && !TitleScreenUtils.isConnecting) {
				loadTitle(gameState == 0);
			}
			if (gameState == 0) {
				Timer.setState(10, (byte) 0);
			}
			if (gameState == 10 || gameState == 11) {
				LoginScreen.handleLoginInput(null, ResizeMode.activeHandle, ResizeMode.activeHandle, 0);
				WorldSwitcher.process();
			} else {
				processInput(null, null);
			}
			if (loginStep == 20) {
				LoginConnection.processLogin();
			} else if (gameState == 25 && reloadPending && LoginConnection.output != null) {
				// Loading the map (25): the scene load runs until it is installed.
				LoaderHolder.tickLoader(0);
			} else if (gameState == 30 || gameState == 25) {
				// With the map loaded the game goes on; with no connection there is no game to go
				// back to, and the login box shows.
				Timer.setState(LoginConnection.output != null ? 30 : 10, (byte) 0);
				if (gameState == 30) {
					Chatbox.process();
					LoginConnection.processPackets();
					ActorUpdates.cycle();
					Cache.applyPending();
					FriendEntry.refreshFriends(0);
				}
			}
			if (gameState == 30) {
				InterfaceInput.process();
				GameMenu.handleClick();
				ItemGrids.process();
				CameraControl.cycle();
				// The root interface's model components turn and animate by the cycles since they last did.
				cycleDelta = cycle - widgetsAnimatedCycle;
				widgetsAnimatedCycle = cycle;
				AnimationSpawner.spawnAnimation(rootInterface, 0);
			}
		} catch (Throwable t) {
			this.logCycleError("input", t);
		}
		try {
			SoundSystem.cycle();
		} catch (Throwable t) {
			this.logCycleError("sound", t);
		}

		try {
			if (gameState == 30 || gameState == 25 || gameState == 40 || gameState == 45) {
				this.drawGame();
			} else {
				TitleScreenRenderer.draw(this.loginScreen, this.shouldRenderLoginScreenFire, cycle);
			}
		} catch (Throwable t) {
			this.logCycleError("draw", t);
		}

		if (this.callbacks != null) {
			try {
				this.callbacks.frame();
			} catch (Throwable t) {
				this.logCycleError("frame hooks", t);
			}
			try {
				this.callbacks.draw((Canvas2D) this.bufferProvider, null, 0, 0);
			} catch (Throwable t) {
				this.logCycleError("draw hook", t);
			}
		}
	}

	void logCycleError(String step, Throwable t) {
		String error = step + ": " + t;
		if (!error.equals(this.lastCycleError)) {
			this.lastCycleError = error;
			logger.error("client cycle failed at " + step, t);
		}
	}

	/**
	 * Loads the title screen from the title and sprite archives, first loading the archives from
	 * the cache (ArchiveLoader) and making empty ones for what is missing: the title art the
	 * cache lacks comes from its placeholders. resetLogin
	 * empties the login box's fields and messages.
	 */
	static void loadTitle(boolean resetLogin) {
		if (LoaderRejectionHandler.spritesArchive == null) {
			ArchiveLoader.loadArchives();
		}
		if (titleArchive == null) {
			titleArchive = new Archive();
		}
		if (LoaderRejectionHandler.spritesArchive == null) {
			LoaderRejectionHandler.spritesArchive = new Archive();
		}
		if (ScreenManager.mainScreen == null) {
			ScreenManager.mainScreen = new Archive();
		}
		// The logo of a world of no special type, as SessionMode.applyLoginState picks it.
		ClientData5.logo = TexturePalette.loadSprite(LoaderRejectionHandler.spritesArchive, "logo", "", (byte) 0);
		ClanMemberUpdate.loadTitleScreen(titleArchive, LoaderRejectionHandler.spritesArchive, resetLogin, 0, 0);
		if (ClientData3.titleImage == null || ClientData3.titleImage.width2 == 0) {
			ClientData3.titleImage = TitlePlaceholders.titleImage();
			ClientData4.loginBackground = ClientData3.titleImage.copy();
		}
		layoutTitle(canvasWidth);
	}

	/**
	 * The frame while in the game: the open interfaces, then the menu, sorted first while it is
	 * closed.
	 */
	void drawGame() {
		Rasterizer2D.resetClip();
		Rasterizer2D.clear();
		SceneRenderer.draw(this);
		if (rootInterface != -1) {
			if (redrawInterfaces) {
				redrawInterfaces = false;
				layoutInterface(rootInterface);
			}
			RsaKeys.redrawInterface(rootInterface, 0, 0, canvasWidth, canvasHeight, 0, 0, -1, (byte) 0);
			WorldMapView.draw(this);
		}
		if (menuVisible) {
			PopupMenu.renderMenu(popupMenu, 0);
		} else {
			drawActionText(popupMenu);
			GameMenu.build(MouseHandler.currentX, MouseHandler.currentY);
			sortMenuEntries(popupMenu);
			if (this.callbacks != null) {
				this.callbacks.post(new net.runelite.api.events.PostMenuSort());
			}
		}
	}

	/** Where the top-left action text (the hovered menu entry's) is drawn; the app may move it. */
	static int actionTextX = 4;
	static int actionTextY = 4;

	/** Writes the menu's top entry, the one a left click runs, at the action text's position. */
	static void drawActionText(PopupMenu menu) {
		ArchiveFile font = GameMenu.font();
		int top = menu.entryCount - 1;
		if (font != null && top >= 0 && menu.entryOptions[top] != null && !menu.entryOptions[top].isEmpty()) {
			String target = menu.entryTargets[top];
			String text = target == null || target.isEmpty() ? menu.entryOptions[top] : menu.entryOptions[top] + " " + target;
			font.drawString(text, actionTextX, actionTextY + font.ascent, 0xffffff, 0);
		}
	}

	/**
	 * Lays an interface out against its parents (the canvas for the root, the component an
	 * interface is open in for the others), parents before their children, then the interfaces
	 * open in its components (a dialogue in the chatbox).
	 */
	static void layoutInterface(int group) {
		if (AssetStore.assetStore.loadGroup(group, 0) && AssetStore.assetStore.entries[group] != null) {
			for (Widget2 widget : AssetStore.assetStore.entries[group]) {
				if (widget != null) {
					widget.revalidateScroll();
				}
			}
			for (Widget2 mount : AssetStore.assetStore.entries[group]) {
				ClientEvent open = mount == null ? null : Widget2.findOpen(-1, mount.id);
				if (open != null) {
					layoutInterface(open.id);
				}
			}
		}
	}

	/**
	 * Sorts the menu's entries: the deprioritized ones (types 2000 and up) go below the others,
	 * so none of them is the top entry, the left-click one; otherwise the order stays.
	 */
	static void sortMenuEntries(PopupMenu menu) {
		for (int i = 0; i < menu.entryCount; ++i) {
			if (menu.entryObjects[i] == null) {
				menu.entryObjects[i] = new MenuEntryImpl(menu, i);
			}
		}
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int i = 0; i < menu.entryCount - 1; ++i) {
				if (menu.entryType[i] < 2000 && menu.entryType[i + 1] >= 2000) {
					menu.swapEntries(i, i + 1);
					swapped = true;
				}
			}
		}
	}

	// ---- members the client's own code calls on the instance ----

	@Override
	public net.runelite.api.hooks.Callbacks getCallbacks() {
		return this.callbacks;
	}

	@Override
	public int getGameCycle() {
		return gameCycle;
	}

	public ParamType getParamType(int id) {
		return AmbientSound.loadSoundGroup(id, 0);
	}

	public SequenceDefinition getSequence(int id) {
		return SequenceLoader.loadSequence(id, (byte) 0);
	}

	public ItemDefinition lookupItem(int id) {
		return PlayerActor.getNpcDefinition(id, (byte) 0);
	}

	/** The widget with the packed id, or null. */
	public Widget2 findWidget(int id) {
		return AssetStore.assetStore == null ? null : AssetStore.assetStore.lookupEntry(id, (byte) 0);
	}

	/** The game state while on the login screens (10 login, 11 authenticator) or elsewhere. */
	public int getLoginState() {
		return gameState;
	}

	/** The login box field that has focus: 0 the username, 1 the password. */
	public int getCurrentLoginField() {
		return FadeOutTask.activeField;
	}

	public FrameRenderer getRenderer() {
		return this.renderer;
	}

	public boolean isClientThread() {
		return Thread.currentThread() == this.clientThread;
	}

	/** The session's state, or null when there is no session. */
	public Countdown getSessionState() {
		return sessionState;
	}

	public WorldEntry[] getWorldList() {
		return SceneSpawner.sceneObjects;
	}

	public PlayerActor getLocalActor() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null || localPlayerIndex < 0 || localPlayerIndex >= world.players.length ? null : world.players[localPlayerIndex];
	}

	public int getCameraYawTarget() {
		return cameraYawTarget;
	}

	/** Drops the open interfaces, the menu and the vars, as after a cache reset. */
	public void reinitialize(int garbage) {
		rootInterface = -1;
		openInterfaces = new NodeHashTable2(8);
		popupMenu.entryCount = 0;
		java.util.Arrays.fill(BitMaskTables.scratchA, 0);
		java.util.Arrays.fill(BitMaskTables.scratchB, 0);
		chatCycle = cycle;
	}

	// ---- net.runelite.api.Client: state ----

	@Override
	public net.runelite.api.GameState getGameState() {
		return net.runelite.api.GameState.of(gameState);
	}

	@Override
	public void setGameState(net.runelite.api.GameState state) {
		if (state == net.runelite.api.GameState.LOGIN_SCREEN && gameState >= 25) {
			LoginConnection.logout();
			return;
		}
		Timer.setState(state.getState(), (byte) 0);
	}

	@Override
	public PlayerActor getLocalPlayer() {
		return this.getLocalActor();
	}

	@Override
	public java.util.List<net.runelite.api.NPC> getNpcs() {
		java.util.List<net.runelite.api.NPC> list = new java.util.ArrayList<>();
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		if (world != null) {
			for (Object npc : world.npcs()) {
				list.add((net.runelite.api.NPC) npc);
			}
		}
		return list;
	}

	@Override
	public java.util.List<net.runelite.api.Player> getPlayers() {
		java.util.List<net.runelite.api.Player> list = new java.util.ArrayList<>();
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		if (world != null) {
			for (Object player : world.players()) {
				list.add((net.runelite.api.Player) player);
			}
		}
		return list;
	}

	@Override
	public boolean isFriended(String name, boolean mustBeLoggedIn) {
		FriendManager friends = ElementComparator.sharedStream;
		return friends != null && name != null && friends.isFriend(new CacheEntry2(name, friends.connection), mustBeLoggedIn, (byte) 0);
	}

	@Override
	public int getPlane() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null ? 0 : world.plane;
	}

	@Override
	public int getBaseX() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null ? 0 : world.baseX;
	}

	@Override
	public int getBaseY() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null ? 0 : world.baseY;
	}

	@Override
	public Scene2 getScene() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null ? null : world.scene;
	}

	@Override
	public int[][][] getTileHeights() {
		WorldViewImpl world = WorldViewImpl.getWorld(-1);
		return world == null ? null : world.tileHeights;
	}

	@Override
	public int[] getMapRegions() {
		return Camera.regionIds;
	}

	@Override
	public int[][] getXteaKeys() {
		return BitReader.lookupTable;
	}

	@Override
	public int[] getVarps() {
		return BitMaskTables.scratchB;
	}

	@Override
	public int getVarbitValue(int varbit) {
		return IndexedOption.getVarbit(varbit, 0);
	}

	@Override
	public void setVarbit(int varbit, int value) {
		UrlTask.setScriptVar(varbit, value, 0);
	}

	@Override
	public int getBoostedSkillLevel(net.runelite.api.Skill skill) {
		return skillBoosts[skill.ordinal()];
	}

	@Override
	public int getRealSkillLevel(net.runelite.api.Skill skill) {
		return skillLevels[skill.ordinal()];
	}

	@Override
	public int getSkillExperience(net.runelite.api.Skill skill) {
		if (skill == net.runelite.api.Skill.OVERALL) {
			return (int) this.getOverallExperience();
		}
		return skillXp[skill.ordinal()];
	}

	@Override
	public long getOverallExperience() {
		long total = 0L;
		for (net.runelite.api.Skill skill : net.runelite.api.Skill.values()) {
			if (skill != net.runelite.api.Skill.OVERALL) {
				total += skillXp[skill.ordinal()];
			}
		}
		return total;
	}

	@Override
	public net.runelite.api.ItemComposition getItemDefinition(int id) {
		return this.lookupItem(id);
	}

	@Override
	public net.runelite.api.Preferences getPreferences() {
		return Preferences2.current;
	}

	@Override
	public int getMusicVolume() {
		return Preferences2.current == null ? 0 : Preferences2.current.musicVolume;
	}

	@Override
	public void setMusicVolume(int volume) {
		if (Preferences2.current != null) {
			Preferences2.current.setMusicVolume(volume);
		}
	}

	// ---- scripts ----

	@Override
	public void runScript(Object... args) {
		ScriptData script = ActorEvent.findScript((Integer) args[0], 0);
		if (script != null) {
			ActorEvent event = new ActorEvent();
			event.params = args;
			MouseHandler.executeScript(event, script, 500000, 475000, 0);
		}
	}

	@Override
	public String[] getStringStack() {
		return ScriptStack.stringStack;
	}

	@Override
	public int getStringStackSize() {
		return ObjectCacheHolder.counter;
	}

	@Override
	public int[] getIntStack() {
		return ScriptStack.intStack;
	}

	@Override
	public int getIntStackSize() {
		return ScriptStack.intStackPointer;
	}

	// ---- chat and menu ----

	@Override
	@SuppressWarnings("unchecked")
	public java.util.Map<Integer, net.runelite.api.ChatLineBuffer> getChatLineMap() {
		return StaticCaches.lookupMap;
	}

	@Override
	public net.runelite.api.IterableHashTable<net.runelite.api.MessageNode> getMessages() {
		return StaticCaches.cache;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void addChatMessage(net.runelite.api.ChatMessageType type, String name, String message, String sender) {
		ChatChannel channel = (ChatChannel) StaticCaches.lookupMap.get(type.getType());
		if (channel == null) {
			channel = new ChatChannel();
			StaticCaches.lookupMap.put(type.getType(), channel);
		}
		channel.add(type.getType(), name, message, sender);
		this.refreshChat();
	}

	@Override
	public void refreshChat() {
		chatCycle = cycle;
	}

	@Override
	public net.runelite.api.MenuEntry[] getMenuEntries() {
		return popupMenu.getMenuEntries();
	}

	@Override
	public void setMenuEntries(net.runelite.api.MenuEntry[] entries) {
		popupMenu.setMenuEntries(entries);
	}

	@Override
	public boolean isMenuOpen() {
		return menuVisible;
	}

	// ---- widgets ----

	@Override
	public Widget2 getWidget(int packedId) {
		// Only a loaded interface (the root and those open) has widgets to hand out.
		Widget2[][] loaded = AssetStore.assetStore == null ? null : AssetStore.assetStore.entries;
		int group = packedId >>> 16;
		return loaded == null || group >= loaded.length || loaded[group] == null ? null : this.findWidget(packedId);
	}

	@Override
	public Widget2 getWidget(int groupId, int childId) {
		return this.getWidget(groupId << 16 | childId);
	}

	@Override
	public Widget2[] getWidgetRoots() {
		java.util.List<Widget2> roots = new java.util.ArrayList<>();
		Widget2[] group = rootInterface == -1 ? null : Widget2.groupWidgets(rootInterface);
		if (group != null) {
			for (Widget2 widget : group) {
				if (widget != null && widget.parentId == -1) {
					roots.add(widget);
				}
			}
		}
		return roots.toArray(new Widget2[0]);
	}

	@Override
	public int getTopLevelInterfaceId() {
		return rootInterface;
	}

	@Override
	@SuppressWarnings("unchecked")
	public net.runelite.api.HashTable<net.runelite.api.WidgetNode> getComponentTable() {
		return openInterfaces;
	}

	// ---- sprites ----

	@Override
	public net.runelite.api.IndexDataBase getIndexSprites() {
		return LoaderRejectionHandler.spritesArchive;
	}

	@Override
	public IndexedSprite[] getSprites(net.runelite.api.IndexDataBase source, int archiveId, int fileId) {
		return Countdown.loadSprites((Archive) source, archiveId, fileId, 0);
	}

	@Override
	public IndexedSprite createItemSprite(int itemId, int quantity, int border, int shadowColor, int stackable, boolean noted, int scale) {
		return LoginScreen.createItemIcon(itemId, quantity, border, shadowColor, stackable, noted, scale);
	}

	@Override
	public IndexedSprite createSpritePixels(int[] pixels, int width, int height) {
		return new IndexedSprite(pixels, width, height);
	}

	@Override
	public void setLoginScreen(net.runelite.api.SpritePixels pixels) {
		this.loginScreen = pixels;
	}

	@Override
	public void setShouldRenderLoginScreenFire(boolean render) {
		this.shouldRenderLoginScreenFire = render;
	}

	// ---- canvas, viewport and camera ----

	@Override
	public java.awt.Canvas getCanvas() {
		return this.canvas;
	}

	@Override
	public int getCanvasWidth() {
		return canvasWidth;
	}

	@Override
	public int getCanvasHeight() {
		return canvasHeight;
	}

	@Override
	public boolean isResized() {
		return resizable;
	}

	@Override
	public int getViewportXOffset() {
		return viewX;
	}

	@Override
	public int getViewportYOffset() {
		return viewY;
	}

	@Override
	public int getViewportWidth() {
		return viewWidth;
	}

	@Override
	public int getViewportHeight() {
		return viewHeight;
	}

	@Override
	public int getCameraX() {
		return TextLayout.instanceCount;
	}

	@Override
	public int getCameraY() {
		return CameraYState.positionY;
	}

	@Override
	public int getCameraZ() {
		return RestThreadFactory.counter;
	}

	@Override
	public int getCameraPitch() {
		return RenderUtils.cameraPitch;
	}

	@Override
	public int getCameraYaw() {
		return BodySlot.cameraYaw;
	}

	@Override
	public int getScale() {
		return scaledHeight;
	}

	/** Content type of the minimap component. */
	static final int MINIMAP_CONTENT_TYPE = 1338;

	@Override
	public net.runelite.api.Point getMinimapCenter() {
		Widget2 minimap = findContent(this.getWidgetRoots(), MINIMAP_CONTENT_TYPE, 0);
		if (minimap == null) {
			return null;
		}
		net.runelite.api.Point corner = minimap.getCanvasLocation();
		return new net.runelite.api.Point(corner.getX() + minimap.width / 2, corner.getY() + minimap.height / 2);
	}

	/** The first shown widget with the content type under the given widgets, or null. */
	static Widget2 findContent(Widget2[] widgets, int contentType, int depth) {
		if (widgets == null || depth > 32) {
			return null;
		}
		for (Widget2 widget : widgets) {
			if (widget == null || widget.hidden) {
				continue;
			}
			if (widget.contentType == contentType) {
				return widget;
			}
			Widget2 found = findContent(widget.getStaticChildren(), contentType, depth + 1);
			if (found == null) {
				found = findContent(widget.getNestedChildren(), contentType, depth + 1);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// The 3D clip values are the viewport's centre and the distances from it to the far edges.

	@Override
	public int getRasterizer3D_clipNegativeMidX() {
		return -(viewWidth / 2);
	}

	@Override
	public int getRasterizer3D_clipNegativeMidY() {
		return -(viewHeight / 2);
	}

	@Override
	public int getRasterizer3D_clipMidX2() {
		return viewWidth - viewWidth / 2;
	}

	@Override
	public int getRasterizer3D_clipMidY2() {
		return viewHeight - viewHeight / 2;
	}

	// ---- rendering ----

	@Override
	public net.runelite.api.BufferProvider getBufferProvider() {
		return this.bufferProvider;
	}

	@Override
	public net.runelite.api.Rasterizer getRasterizer() {
		return AbstractRasterizer.defaultRasterizer;
	}

	@Override
	public net.runelite.api.TextureProvider getTextureProvider() {
		return this.textureProvider;
	}

	@Override
	public boolean isGpu() {
		return drawCallbacks != null && (this.gpuFlags & 1) != 0;
	}

	@Override
	public void setGpuFlags(int flags) {
		this.gpuFlags = flags;
	}

	@Override
	public net.runelite.api.hooks.DrawCallbacks getDrawCallbacks() {
		return drawCallbacks;
	}

	@Override
	public void setDrawCallbacks(net.runelite.api.hooks.DrawCallbacks callbacks) {
		drawCallbacks = callbacks;
	}
}
