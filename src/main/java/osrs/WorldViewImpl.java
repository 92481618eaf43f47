/*
 * Models one world view as a four-plane tile grid with per-tile item lists, heights, settings and
 * collision maps, together with tables of players (2048 slots), npcs (65536 slots) and world
 * entities that back IndexedObjectSet views. setPlayer and setNpc compare a table slot with a
 * shadow copy to post spawn and despawn events through the client callbacks, so they must run
 * after the slot is written. reset clears all of this state at once. getWorld maps an id to the
 * top-level world or to the world held by a world entity. The static helpers decode sprite data
 * into shared static fields, clear a string cache and choose a color tag from a level difference.
 */
package osrs;

import java.util.Arrays;

import net.runelite.api.Actor;
import net.runelite.api.CollisionData;
import net.runelite.api.Deque;
import net.runelite.api.IndexedObjectSet;
import net.runelite.api.Perspective;
import net.runelite.api.Projectile;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dy")
public class WorldViewImpl implements WorldView {
	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1918244811)
	int worldId;
	/**
	 * Passed with worldEntityIndices to worldEntities(); reset sets it to 0.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -1644830975)
	int worldEntityCount;
	/**
	 * Passed with npcIndices to npcs(); reset sets it to 0.
	 */
	@ObfuscatedName("aw")
	@ObfuscatedGetter(intValue = -1220558653)
	int npcCount;
	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "[Ldw;")
	PlayerActor[] players;
	/**
	 * Holds the player index list and count used by players(), plus the cached entries and states
	 * that clearCaches resets.
	 */
	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "Leo;")
	NumberUtil arrayState;
	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "[Ldd;")
	NpcActor[] npcs;
	@ObfuscatedName("af")
	int[] npcIndices;
	@ObfuscatedName("aa")
	@ObfuscatedSignature(signature = "[Lsv;")
	PathedEntity[] worldEntities;
	@ObfuscatedName("ag")
	int[] worldEntityIndices;
	@ObfuscatedName("es")
	@ObfuscatedGetter(intValue = -208768165)
	public int plane;
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Lpr;")
	CircularNodeList graphicsObjects;
	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "Lpr;")
	CircularNodeList projectiles;
	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -208768165)
	public int savedPlane;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 617581699)
	int baseY;
	@ObfuscatedName("am")
	@ObfuscatedGetter(intValue = 171461951)
	int baseX;
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "[Lkd;")
	CollisionMap[] collisionMaps;
	@ObfuscatedName("ax")
	int sizeX;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 1481398255)
	int sizeY;
	/**
	 * Item lists per plane, x and y; a tile with no items holds null, which postItemSpawns skips.
	 */
	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "[[[Lpr;")
	CircularNodeList[][][] tiles;
	/**
	 * Sized one larger than the tile grid in both x and y on every plane, and shared with the
	 * scene through the constructor.
	 */
	@ObfuscatedName("ad")
	int[][][] tileHeights;
	@ObfuscatedName("aq")
	byte[][][] tileSettings;
	@ObfuscatedName("ae")
	int[][] baseHeights;
	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "Lpr;")
	CircularNodeList spareList;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lhf;")
	public Scene2 scene;
	public int sceneState;
	@ObfuscatedName("ka")
	@ObfuscatedSignature(signature = "[[[Lpr;")
	public final CircularNodeList[][][] tileStorage;
	/**
	 * Shadow copy of players that setPlayer compares against to detect slot changes.
	 */
	@ObfuscatedName("lc")
	@ObfuscatedSignature(signature = "[Ldw;")
	public PlayerActor[] playerSlots = new PlayerActor[2048];
	@ObfuscatedName("qu")
	@ObfuscatedSignature(signature = "Lpr;")
	public CircularNodeList pendingList = new CircularNodeList();
	/**
	 * Shadow copy of npcs that setNpc compares against to detect an npc leaving its slot.
	 */
	@ObfuscatedName("se")
	@ObfuscatedSignature(signature = "[Ldd;")
	public NpcActor[] previousNpcs = new NpcActor[65536];
	@ObfuscatedName("ef")
	@ObfuscatedSignature(signature = "Loj;")
	static ActiveTask worldCache;
	@ObfuscatedName("vj")
	public boolean isInstance;
	@ObfuscatedName("oz")
	public int[][][] instanceTemplateChunks;

	@ObfuscatedSignature(signature = "(IIIILgj;)V")
	public WorldViewImpl(int id, int x, int y, int plane, CollisionData2 collisionData) {
		this.tileStorage = new CircularNodeList[4][x][y];
		this.collisionMaps = new CollisionMap[4];
		this.players = new PlayerActor[2048];
		this.setPlayer(-1);
		this.arrayState = new NumberUtil(this);
		this.npcs = new NpcActor[65536];
		this.setNpc(-1);
		this.npcIndices = new int[65536];
		this.worldEntities = new PathedEntity[2048];
		this.worldEntityIndices = new int[2048];
		this.spareList = new CircularNodeList();
		this.projectiles = new CircularNodeList();
		this.graphicsObjects = new CircularNodeList();
		this.worldId = id;
		// sizeX is kept in a stored form; getSizeX and reset apply the matching multiplier when
		// reading it, so any new read must do the same.
		this.sizeX = x * 1543526291;
		this.sizeY = y;
		this.tiles = new CircularNodeList[4][x][y];
		this.tileHeights = new int[4][x + 1][y + 1];
		this.tileSettings = new byte[4][x][y];
		this.baseHeights = new int[x][y];

		// One collision map per plane, all sized like the tile grid.
		for (int level = 0; level < 4; ++level) {
			this.collisionMaps[level] = new CollisionMap(x, y);
		}

		// The scene is built last because it takes tileHeights, and linkScene then points it back
		// at this view.
		this.scene = new Scene2(worldId, 4, x, y, plane, collisionData, tileHeights);
		linkScene();
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-93", signature = "(B)Z")
	boolean checkTopLevel(byte dummy) {
		// An id of -1 marks the top-level view, the same id getWorld resolves to the top-level
		// world.
		return this.worldId == -1;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "1199563977", signature = "(I)V")
	void resetNpcs(int dummy) {
		int i;
		for (i = 0; i < 2048; ++i) {
			this.players[i] = null;
			this.setPlayer(i);
		}

		for (i = 0; i < this.npcs.length; ++i) {
			NpcActor npc = this.npcs[i];
			if (npc != null) {
				npc.status = -1082848029;
				npc.registerActor(-1);
				npc.active = false;
			}
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "0", signature = "(B)V")
	void reset(byte dummy) {
		this.clearCaches();
		this.npcCount = 0;
		this.worldEntityCount = 0;

		int i;
		// Each slot is nulled before setPlayer or setNpc runs on it, so a despawn event is posted
		// for every occupant that had one.
		for (i = 0; i < 2048; ++i) {
			this.players[i] = null;
			this.setPlayer(i);
		}

		for (i = 0; i < 65536; ++i) {
			this.npcs[i] = null;
			this.setNpc(i);
		}

		for (i = 0; i < 2048; ++i) {
			this.worldEntities[i] = null;
		}

		this.projectiles.clearNodes();
		this.graphicsObjects.clearNodes();
		// The spare list is replaced with a new one rather than cleared in place.
		this.spareList = new CircularNodeList();

		int x;
		int y;
		for (i = 0; i < 4; ++i) {
			for (x = 0; x < this.sizeX * 1169251995; ++x) {
				for (y = 0; y < this.sizeY; ++y) {
					this.tiles[i][x][y] = null;
				}
			}
		}

		this.scene.clear();

		for (i = 0; i < 4; ++i) {
			// Resets the flags of each plane's collision map.
			CollisionMap.initFlags(this.collisionMaps[i], -1005265562);
		}

	}

	@ObfuscatedName("bg")
	public void linkScene() {
		this.scene.worldView = this;
	}

	@ObfuscatedName("fr")
	public void setNpc(int index) {
		if (index >= 0 && index < this.npcs.length) {
			NpcActor current = this.npcs[index];
			NpcActor previous = this.previousNpcs[index];
			this.previousNpcs[index] = current;
			if (previous != null && previous.getDefinition() != null && current == null) {
				AnimatedObject.gameClient.getCallbacks().post(new NpcDespawned(previous));
			}

			if (current != null) {
				current.setIndex(index);
				current.world = this;
			}
		}

	}

	@ObfuscatedName("fv")
	public void postItemSpawns() {
		// Nothing is posted while the client has no session state; otherwise each item on the
		// current plane gets its tile coordinates and world id set before its ItemSpawned event is
		// posted.
		if (AnimatedObject.gameClient.getSessionState() != null) {
			SceneTile2[][][] sceneTiles = this.scene.getSceneTiles();
			CircularNodeList[][] planeTiles = this.tiles[this.plane];

			// Walks the whole tile area of the current plane.
			for (int x = 0; x < this.getSizeX(); ++x) {
				for (int y = 0; y < this.getSizeY(); ++y) {
					CircularNodeList itemList = planeTiles[x][y];
					if (itemList != null) {
						SceneTile2 tile = sceneTiles[this.plane][x][y];
						Node2 sentinel = itemList.getSentinel();

						// Walks the circular list from the node after the sentinel back round to
						// the sentinel, so an empty list yields no items.
						for (Node2 node = sentinel.getNextNode(); node != sentinel; node = node.getNextNode()) {
							GameObject2 item = (GameObject2) node;
							item.setTileX(x);
							item.setTileY(y);
							item.worldViewId = this.getId();
							ItemSpawned spawned = new ItemSpawned(tile, item);
							AnimatedObject.gameClient.getCallbacks().post(spawned);
						}
					}
				}
			}
		}

	}

	@ObfuscatedName("ll")
	@ObfuscatedSignature(signature = "()[Lkd;")
	public CollisionMap[] getCollisionData() {
		return this.collisionMaps;
	}

	@Override
	public int getId() {
		return this.worldId;
	}

	@ObfuscatedName("nh")
	public void clearCaches() {
		Arrays.fill(this.arrayState.cachedEntries, null);
		Arrays.fill(this.arrayState.cachedStates, ByteCache.defaultSpeed);
	}

	@Override
	public int getPlane() {
		return this.plane;
	}

	@Override
	public IndexedObjectSet players() {
		// A view over the player table using the index list and count held in arrayState.
		return new IndexedObjectSet<>(this.players, this.arrayState.playerIndices, this.arrayState.playerCount);
	}

	@Override
	public IndexedObjectSet npcs() {
		return new IndexedObjectSet<>(this.npcs, this.npcIndices, this.npcCount);
	}

	@Override
	public boolean isTopLevel() {
		return this.checkTopLevel((byte) -93);
	}

	@Override
	public IndexedObjectSet worldEntities() {
		return new IndexedObjectSet<>(this.worldEntities, this.worldEntityIndices, this.worldEntityCount);
	}

	@Override
	public byte[][][] getTileSettings() {
		return this.tileSettings;
	}

	@Override
	public Scene getScene() {
		return this.getSceneInternal();
	}

	@Override
	public Deque getProjectiles() {
		return this.projectiles;
	}

	@Override
	public int getSizeX() {
		return this.sizeX * 1169251995;
	}

	@Override
	public int[][][] getInstanceTemplateChunks() {
		return this.instanceTemplateChunks;
	}

	@Override
	public Deque getGraphicsObjects() {
		return this.graphicsObjects;
	}

	@Override
	public boolean isInstance() {
		return this.isInstance;
	}

	@Override
	public Projectile createProjectile(int id, int type, int startX, int startY, int startHeight, int startCycle, int endCycle, int slope, int startScale, int proximity, Actor target, int endHeight, int endX) {
		// npcs are encoded as index + 1, players as -(id + 1)
		int targetIndex = 0;
		if (target instanceof NpcActor) {
			targetIndex = ((NpcActor)target).getIndex() + 1;
		} else if (target instanceof PlayerActor) {
			targetIndex = -(((PlayerActor)target).getId() + 1);
		}
		ProjectileImpl projectile = new ProjectileImpl(id, type, startX, startY, startHeight, startCycle, endCycle, slope, startScale, targetIndex, proximity);
		projectile.actorTable = this;
		// The end position is built from endHeight and endX as given, and its height is looked up
		// with Perspective.getTileHeight on the plane passed as type.
		projectile.update(endHeight, endX, Perspective.getTileHeight(AnimatedObject.gameClient, new LocalPoint(endHeight, endX, this), type), startCycle);
		return projectile;
	}

	@Override
	public int getBaseX() {
		return this.baseX;
	}

	@Override
	public int getSizeY() {
		return this.sizeY;
	}

	@Override
	public int getBaseY() {
		return this.baseY;
	}

	@Override
	public int[][][] getTileHeights() {
		return this.tileHeights;
	}

	@Override
	public Tile getSelectedSceneTile() {
		int selectedX = this.scene.selectedTileX;
		int selectedY = this.scene.selectedTileY;
		// The selection is in scene coordinates and must lie in [min, max) on both axes;
		// tileOffset shifts it to index the scene tiles array, and anything outside that range
		// gives null.
		return selectedX >= this.scene.minTileX && selectedY >= this.scene.minTileY && selectedX < this.scene.maxTileX && selectedY < this.scene.maxTileY ? this.scene.tiles[this.getPlane()][this.scene.tileOffset + selectedX][this.scene.tileOffset + selectedY] : null;
	}

	@Override
	public CollisionData[] getCollisionMaps() {
		return this.getCollisionData();
	}

	@ObfuscatedName("rv")
	public void setPlayer(int index) {
		// Out-of-range indexes are ignored. Any earlier occupant gets a despawn, even when the
		// same player is written again, and a new occupant gets a deferred spawn.
		if (index >= 0 && index < this.players.length) {
			PlayerActor current = this.players[index];
			PlayerActor previous = this.playerSlots[index];
			this.playerSlots[index] = current;
			if (previous != null) {
				AnimatedObject.gameClient.getCallbacks().post(new PlayerDespawned(previous));
			}

			if (current != null) {
				current.world = this;
				AnimatedObject.gameClient.getCallbacks().postDeferred(new PlayerSpawned(current));
			}
		}

	}

	@ObfuscatedName("ts")
	@ObfuscatedSignature(signature = "()Lhf;")
	public Scene2 getSceneInternal() {
		return this.scene;
	}

	@ObfuscatedName("uo")
	public void saveCurrentPlane(int dummy) {
		// Copies plane into savedPlane, using the multiplier that goes with savedPlane's stored
		// form.
		this.savedPlane = -208768165 * this.plane;
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(garbageValue = "1913220207", signature = "([BI)V")
	public static void decodeMapData(byte[] data, int dummy) {
		// the header sits at the end of the data, the pixels start at offset 0
		Buffer3 buffer = new Buffer3(data);
		buffer.offset = data.length - 2;
		SpriteData.spriteCount = buffer.readUnsignedShort(-1490626597);
		SpriteIndexes.xOffsets = new int[SpriteData.spriteCount];
		SpriteData.yOffsets = new int[SpriteData.spriteCount];
		SpriteData.widths = new int[SpriteData.spriteCount];
		SpriteSizes.heights = new int[SpriteData.spriteCount];
		SpriteData.pixels = new byte[SpriteData.spriteCount][];
		buffer.offset = data.length - 7 - SpriteData.spriteCount * 8;
		SharedRegistry.currentIndex = buffer.readUnsignedShort(-1578701959);
		SpriteData.maxHeight = buffer.readUnsignedShort(-1816723798);
		// The stored byte counts palette entries after index 0, so paletteLength adds one, and
		// index 0 keeps the value 0.
		int paletteSize = Buffer3.readByte(buffer, 194642003) & 255;
		int paletteLength = paletteSize + 1;

		int i;
		// Each field is read for all sprites before the next one is read, so these four loops must
		// keep this order.
		for (i = 0; i < SpriteData.spriteCount; ++i) {
			SpriteIndexes.xOffsets[i] = buffer.readUnsignedShort(-1521308108);
		}

		for (i = 0; i < SpriteData.spriteCount; ++i) {
			SpriteData.yOffsets[i] = buffer.readUnsignedShort(-1843750061);
		}

		for (i = 0; i < SpriteData.spriteCount; ++i) {
			SpriteData.widths[i] = buffer.readUnsignedShort(-1462571103);
		}

		for (i = 0; i < SpriteData.spriteCount; ++i) {
			SpriteSizes.heights[i] = buffer.readUnsignedShort(-1448178823);
		}

		// Three bytes per palette entry sit just before the header block; with a palette size of 3
		// and the numbers above, they start at 77 - 9 = 68.
		buffer.offset = data.length - 7 - SpriteData.spriteCount * 8 - paletteSize * 3;
		Clock.palette = new int[paletteLength];

		int index;
		for (index = 1; index < paletteLength; ++index) {
			Clock.palette[index] = buffer.readMedium(1308328851);
			// 0 is reserved for transparency
			if (Clock.palette[index] == 0) {
				Clock.palette[index] = 1;
			}
		}

		buffer.offset = 0;

		for (index = 0; index < SpriteData.spriteCount; ++index) {
			int width = SpriteData.widths[index];
			int height = SpriteSizes.heights[index];
			int size = height * width;
			byte[] pixels = SpriteData.pixels[index] = new byte[size];
			// Each sprite's pixels start with an order byte: 0 means row by row, 1 means column by
			// column, and any other value leaves the sprite's pixels all 0.
			int order = Buffer3.readByte(buffer, -599639539);
			int column;
			int row;
			int rowStart;
			if (order == 0) {
				for (column = 0; column < size; ++column) {
					pixels[column] = buffer.readSignedByte(1738698573);
				}
			} else if (order == 1) {
				// pixels stored column by column
				for (column = 0; column < width; ++column) {
					for (row = 0; row < height; ++row) {
						// The array is filled row by row either way; with width 3, column 1 of row
						// 2 lands at index 7.
						rowStart = width * row;
						byte pixel = buffer.readSignedByte(1918749534);
						pixels[column + rowStart] = pixel;
					}
				}
			}
		}

	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "460893304", signature = "(I)V")
	public static void flushCache(int dummy) {
		// Clears StringFactory.cache.
		StringFactory.cache.clear();
	}

	@ObfuscatedName("hn")
	@ObfuscatedSignature(signature = "(I)Ldy;")
	public static WorldViewImpl getWorld(int id) {
		// An id of -1 gives the top-level world; any other id must lie in 0 to 2047, and an empty
		// world entity slot gives null.
		if (id == -1) {
			return LocalPlayerHolder2.topLevelWorld;
		} else {
			PathedEntity it = LocalPlayerHolder2.topLevelWorld.worldEntities[id];
			return it == null ? null : it.movement;
		}
	}

	@ObfuscatedName("mg")
	@ObfuscatedSignature(garbageValue = "-1879159437", signature = "(III)Ljava/lang/String;")
	static final String colorLevelDiff(int levelA, int levelB, int dummy) {
		// diff is levelB minus levelA and picks one of nine color tags: below -9, -9 to -7, -6 to
		// -4, -3 to -1, 0, 1 to 3, 4 to 6, 7 to 9 and above 9. For example, a diff of -5 falls in
		// the third band.
		int diff = levelB - levelA;
		if (diff < -9) {
			return Mat4.colorTag(16711680, 321142422);
		} else if (diff < -6) {
			return Mat4.colorTag(16723968, 1179132887);
		} else if (diff < -3) {
			return Mat4.colorTag(16740352, 1671743782);
		} else if (diff < 0) {
			return Mat4.colorTag(16756736, -1329526185);
		} else if (diff > 9) {
			return Mat4.colorTag(65280, 828891562);
		} else if (diff > 6) {
			return Mat4.colorTag(4259584, -1374716373);
		} else if (diff > 3) {
			return Mat4.colorTag(8453888, -134470400);
		} else {
			return diff > 0 ? Mat4.colorTag(12648192, -733027406) : Mat4.colorTag(16776960, 57610451);
		}
	}

}
