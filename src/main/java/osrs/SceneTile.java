/*
 * SceneTile holds what one scene tile contains: wall, ground, decorative and item-layer objects,
 * game objects, tile paint or model, plane and render level. It exposes these through the Tile
 * interface by forwarding to getters typed with the concrete classes. Four location and
 * ground-item accessors throw IllegalStateException instead of answering. The static addLocation
 * places one object definition on a scene level: it sizes the footprint by rotation, samples
 * terrain height, then branches on the object type to build a model, add it to the scene, and
 * update the load's clip and collision arrays and an optional CollisionMap. The static handleInput
 * drains key events and then maps the last mouse press onto sort buttons, a close area, entry
 * selection and paging arrows, all through shared static state.
 */
package osrs;

import java.util.List;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Point;
import net.runelite.api.SceneTileModel;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("go")
public final class SceneTile extends Node2 implements Tile {
	@ObfuscatedName("ff")
	@ObfuscatedSignature(signature = "Loj;")
	static ActiveTask sharedTileCache;
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lgy;")
	SceneObjectLayer itemLayer;
	@ObfuscatedGetter(intValue = 1999752239)
	@ObfuscatedName("aw")
	int tileX;
	@ObfuscatedName("an")
	int tileY;
	@ObfuscatedGetter(intValue = 1529247323)
	@ObfuscatedName("au")
	int renderLevel;
	@ObfuscatedGetter(intValue = -1635070169)
	@ObfuscatedName("av")
	int sceneFlags;
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "Lhu;")
	WallObject2 wallObject;
	/**
	 * Returned by getGameObjects2 and getGameObjects as this same array reference.
	 */
	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "[Lhe;")
	CacheIndex2[] gameObjects;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lgf;")
	GroundObject2 groundObject;
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lhz;")
	DecorativeSceneObject decorativeObject;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lhc;")
	SceneTileModel2 tileModel;
	@ObfuscatedName("aj")
	int[] tileColors;
	@ObfuscatedName("as")
	int tileFlags;
	@ObfuscatedGetter(intValue = -1635070169)
	@ObfuscatedName("ay")
	int localX;
	@ObfuscatedGetter(intValue = -1635070169)
	@ObfuscatedName("ap")
	int localY;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lhv;")
	SceneTilePaint2 scenePaint;
	@ObfuscatedGetter(intValue = -1635070169)
	@ObfuscatedName("ag")
	int offsetX;
	@ObfuscatedGetter(intValue = 1971455075)
	@ObfuscatedName("ab")
	int plane;
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Lgo;")
	SceneTile bridge;

	/**
	 * The getters ending in 2 return fields directly with their concrete types; the Tile methods
	 * below forward to them.
	 */
	@ObfuscatedName("dl")
	@ObfuscatedSignature(signature = "()Lhc;")
	public SceneTileModel2 getSceneTileModel2() {
		return this.tileModel;
	}

	@ObfuscatedName("eq")
	@ObfuscatedSignature(signature = "()Lgf;")
	public GroundObject2 getGroundObject2() {
		return this.groundObject;
	}

	@ObfuscatedName("lc")
	@ObfuscatedSignature(signature = "()Lhu;")
	public WallObject2 getWallObject2() {
		return this.wallObject;
	}

	@ObfuscatedName("me")
	@ObfuscatedSignature(signature = "()Lgo;")
	public SceneTile getBridge2() {
		return this.bridge;
	}

	@ObfuscatedName("ol")
	@ObfuscatedSignature(signature = "()Lhv;")
	public SceneTilePaint2 getSceneTilePaint2() {
		return this.scenePaint;
	}

	@Override
	public int getPlane() {
		return this.plane;
	}

	@Override
	public ItemLayer getItemLayer() {
		return this.getItemLayer2();
	}

	/**
	 * Throws IllegalStateException on every call, as do getSceneLocation, getLocalLocation and
	 * getGroundItems.
	 */
	@Override
	public WorldPoint getWorldLocation() {
		throw new IllegalStateException();
	}

	@Override
	public DecorativeObject getDecorativeObject() {
		return this.getDecorativeObject2();
	}

	@Override
	public Point getSceneLocation() {
		throw new IllegalStateException();
	}

	@Override
	public WallObject getWallObject() {
		return this.getWallObject2();
	}

	@Override
	public int getRenderLevel() {
		return this.renderLevel;
	}

	@Override
	public LocalPoint getLocalLocation() {
		throw new IllegalStateException();
	}

	@Override
	public GroundObject getGroundObject() {
		return this.getGroundObject2();
	}

	@Override
	public List getGroundItems() {
		throw new IllegalStateException();
	}

	@Override
	public SceneTilePaint getSceneTilePaint() {
		return this.getSceneTilePaint2();
	}

	/**
	 * Stores the argument after a cast to GroundObject2, so a GroundObject of any other class
	 * fails with ClassCastException.
	 */
	@Override
	public void setGroundObject(GroundObject object) {
		this.groundObject = (GroundObject2)object;
	}

	@Override
	public SceneTileModel getSceneTileModel() {
		return this.getSceneTileModel2();
	}

	@Override
	public GameObject[] getGameObjects() {
		return this.getGameObjects2();
	}

	@Override
	public Tile getBridge() {
		return this.getBridge2();
	}

	@ObfuscatedName("sn")
	@ObfuscatedSignature(signature = "()Lgy;")
	public SceneObjectLayer getItemLayer2() {
		return this.itemLayer;
	}

	@ObfuscatedName("vm")
	@ObfuscatedSignature(signature = "()[Lhe;")
	public CacheIndex2[] getGameObjects2() {
		return this.gameObjects;
	}

	@ObfuscatedName("vm")
	@ObfuscatedSignature(signature = "()Lhz;")
	public DecorativeSceneObject getDecorativeObject2() {
		return this.decorativeObject;
	}

	/**
	 * Places object id at tile (x, y) on level with rotation 0 to 3 and a numeric type that picks
	 * the scene layer. It writes to the load's tileClip and tileCollision arrays and, for tiles
	 * inside the 1 to 102 range, to collisionMap when that is not null.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(garbageValue = "44", signature = "(Ldy;IIIIIILkd;B)V")
	static final void addLocation(WorldViewImpl worldView, int level, int x, int y, int id, int rotation, int type, CollisionMap collisionMap, byte b) {
		// Top-level world views load into client.topLevelLoad, others into client.localLoad; the
		// chosen load supplies the scene, heights, clip and collision arrays used below.
		GameLoadTask load = worldView.isTopLevel() ? client.topLevelLoad : client.localLoad;
		// Keeps MovementUpdater.maxStepCount at the lowest level passed so far.
		if (level < MovementUpdater.maxStepCount) {
			MovementUpdater.maxStepCount = level;
		}
		Scene2 scene = load.scene;
		ObjectDefinition def = client.getObjectDefinition(id);
		int sizeX;
		int sizeY;
		// Rotations 1 and 3 swap the footprint, so a 2x3 definition covers 3 tiles along x and 2
		// along y.
		if (rotation != 1 && rotation != 3) {
			sizeX = def.sizeX;
			sizeY = def.sizeY;
		} else {
			sizeX = def.sizeY;
			sizeY = def.sizeX;
		}
		int xStart;
		int xEnd;
		// When the footprint fits inside scene.maxX, xStart and xEnd are the two columns around
		// its centre: for sizeX 3 at x 10 they are 11 and 12, for sizeX 1 they are 10 and 11.
		// Otherwise tile x and its neighbour are used.
		if (sizeX + x <= scene.maxX) {
			xStart = (sizeX >> 1) + x;
			xEnd = (sizeX + 1 >> 1) + x;
		} else {
			xEnd = x + 1;
			xStart = x;
		}
		int x1 = xStart + scene.originOffset;
		int x2 = xEnd + scene.originOffset;
		int yStart;
		int yEnd;
		// Same selection along y, checked against scene.maxY.
		if (y + sizeY <= scene.maxY) {
			yStart = (sizeY >> 1) + y;
			yEnd = (sizeY + 1 >> 1) + y;
		} else {
			yEnd = y + 1;
			yStart = y;
		}
		int y1 = yStart + scene.originOffset;
		int y2 = yEnd + scene.originOffset;
		// arrX and arrY index the load arrays, which are shifted from x and y by
		// scene.originOffset.
		int arrX = x + scene.originOffset;
		int arrY = y + scene.originOffset;
		int inBounds;
		// Only tiles 1 through 102 on both axes reach the CollisionMap; edge tiles still get
		// models and clip data.
		if (x > 0 && x < 103 && y > 0 && y < 103) {
			inBounds = 1;
		} else {
			inBounds = 0;
		}
		int[][] heights = load.tileHeights[level];
		int[] row1 = heights[x1];
		int sum1 = row1[y2] + row1[y1];
		int[] row2 = heights[x2];
		// Average of the four sampled corner heights, divided by four with a shift: corners 100,
		// 104, 96 and 100 give 100.
		int avgHeight = sum1 + row2[y1] + row2[y2] >> 2;
		// Footprint centre in world units, 128 per tile plus half the size: arrX 10 with sizeX 3
		// gives 1280 + 192 = 1472.
		int worldX = (arrX << 7) + (sizeX << 6);
		int worldY = (arrY << 7) + (sizeY << 6);
		long tileKey = client.computeTileKey(x, y, 2, def.defaultInteract == 0, id, worldView.worldId);
		// Rotation sits above six low bits that hold type: rotation 3 and type 10 give 202, and
		// interactMode 1 adds 256 to give 458.
		int orientation = (rotation << 6) + type;
		int appearance = def.interactMode == 1 ? orientation + 256 : orientation;
		// Impostors are registered before the type branches, so hidden floor objects get them too.
		if (def.hasVisibleImpostors()) {
			client.addObjectImpostors(load, level, x, y, def, rotation);
		}
		// Type 22 goes to the floor layer through addTileObject.
		if (type == 22) {
			int shown;
			// In fast mode, a floor object that is not interactive, not of interactType 1 and not
			// low priority starts hidden.
			if (client.fastLocMode && def.defaultInteract == 0 && def.interactType != 1 && !def.isLowPriority) {
				shown = 0;
			} else {
				shown = 1;
			}
			if (shown == 0) {
				assert client.fastLocMode;
				// A masked value of 0 skips the overlay check; other values index getOverlay one
				// lower.
				int overlayId = scene.overlayIds[level][arrX][arrY] & 0x7fff;
				if (overlayId > 0) {
					ColorAnimation overlay = load.getOverlay(overlayId - 1);
					// Only an overlay with a negative delay and this exact base colour brings the
					// hidden object back.
					if (overlay.getDelay() < 0 && overlay.getBaseColor() == 16711935) {
						shown = 1;
					}
				}
			}
			if (shown != 0) {
				Renderable2 renderable;
				// The same choice recurs in each branch below: a definition with no transform flag
				// and no impostors gets a built model, otherwise an AnimatedObject is built from
				// the transform flag and visibility.
				if (def.transformFlag == -1 && def.impostorIds == null) {
					renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
				} else {
					renderable = new AnimatedObject(worldView, id, 22, rotation, level, x, y, def.transformFlag, def.isVisible, null);
				}
				scene.addTileObject(level, x, y, avgHeight, renderable, tileKey, appearance);
				// Only interactType 1 blocks the floor tile in the CollisionMap.
				if (def.interactType == 1 && collisionMap != null && inBounds != 0) {
					collisionMap.markBlockedFloorTile(x, y);
				}
			}
		} else if (type >= 12) {
			// Types 12 and up, other than 22, are added as 1x1 sized objects, while the
			// CollisionMap below still blocks the full sizeX by sizeY area.
			Renderable2 renderable;
			if (def.transformFlag == -1 && def.impostorIds == null) {
				renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
			} else {
				renderable = new AnimatedObject(worldView, id, type, rotation, level, x, y, def.transformFlag, def.isVisible, null);
			}
			scene.addSizedObject(level, x, y, avgHeight, 1, 1, renderable, 0, tileKey, appearance);
			// Above level 0, types 12 to 17 except 13 OR the 0x924 bits into their own tile.
			if (type <= 17 && type != 13 && level > 0) {
				load.tileCollision[level][arrX][arrY] |= 0x924;
			}
			if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
				collisionMap.addBlockedArea(x, y, sizeX, sizeY, def.castsShadow);
			}
		} else if (type != 10 && type != 11) {
			// Type 0 is a single wall whose rotation is passed to addWallObject as the one-bit
			// mask 1 << rotation.
			if (type == 0) {
				Renderable2 renderable;
				if (def.transformFlag == -1 && def.impostorIds == null) {
					renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
				} else {
					renderable = new AnimatedObject(worldView, id, 0, rotation, level, x, y, def.transformFlag, def.isVisible, null);
				}
				scene.addWallObject(level, x, y, avgHeight, renderable, null, 1 << rotation, 0, tileKey, appearance);
				// Each rotation writes clip value 50 to two adjacent tiles and, if clipped, ORs
				// 0x249 or 0x492 into one tile; rotations 1 and 2 move to the next row or column
				// first.
				if (rotation == 0) {
					if (def.hasClipping) {
						load.tileClip[level][arrX][arrY] = 50;
						load.tileClip[level][arrX][arrY + 1] = 50;
					}
					if (def.clipped) {
						load.tileCollision[level][arrX][arrY] |= 0x249;
					}
				} else if (rotation == 1) {
					if (def.hasClipping) {
						byte[] clip = load.tileClip[level][arrX];
						int clipY = arrY + 1;
						clip[clipY] = 50;
						load.tileClip[level][arrX + 1][clipY] = 50;
					}
					if (def.clipped) {
						int[] flags = load.tileCollision[level][arrX];
						// arrY is changed in place; nothing later in the type 0 branch reads it.
						arrY++;
						flags[arrY] |= 0x492;
					}
				} else if (rotation == 2) {
					if (def.hasClipping) {
						byte[][] clip = load.tileClip[level];
						int clipX = arrX + 1;
						clip[clipX][arrY] = 50;
						load.tileClip[level][clipX][arrY + 1] = 50;
					}
					if (def.clipped) {
						int[][] flags = load.tileCollision[level];
						arrX++;
						flags[arrX][arrY] |= 0x249;
					}
				} else if (rotation == 3) {
					if (def.hasClipping) {
						load.tileClip[level][arrX][arrY] = 50;
						load.tileClip[level][arrX + 1][arrY] = 50;
					}
					if (def.clipped) {
						load.tileCollision[level][arrX][arrY] |= 0x492;
					}
				}
				if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
					collisionMap.applyWall(x, y, type, rotation, def.castsShadow);
				}
				// Strength 16 is never written; any other value is stored in the scene for this
				// tile.
				if (def.ambientStrength != 16) {
					scene.setAmbientStrength(level, x, y, def.ambientStrength);
				}
			} else if (type != 1 && type != 3) {
				if (type == 2) {
					// Type 2 builds two wall pieces: the first with rotation + 4 and mask 1 <<
					// rotation, the second with the next rotation, wrapping 3 to 0, and mask 1 <<
					// nextRot.
					int nextRot = rotation + 1 & 3;
					Renderable2 renderable;
					Renderable2 second;
					if (def.transformFlag == -1 && def.impostorIds == null) {
						renderable = def.buildModelSimple(2, rotation + 4, heights, worldX, avgHeight, worldY);
						second = def.buildModelSimple(2, nextRot, heights, worldX, avgHeight, worldY);
					} else {
						AnimatedObject first = new AnimatedObject(worldView, id, 2, rotation + 4, level, x, y, def.transformFlag, def.isVisible, null);
						second = new AnimatedObject(worldView, id, 2, nextRot, level, x, y, def.transformFlag, def.isVisible, null);
						renderable = first;
					}
					scene.addWallObject(level, x, y, avgHeight, renderable, second, 1 << rotation, 1 << nextRot, tileKey, appearance);
					if (def.clipped) {
						// Rotations 0 to 2 OR 0x249 and 0x492 into two different tiles; rotation 3
						// ORs both into the tile itself.
						if (rotation == 0) {
							load.tileCollision[level][arrX][arrY] |= 0x249;
							int[] flags = load.tileCollision[level][arrX];
							arrY++;
							flags[arrY] |= 0x492;
						} else if (rotation == 1) {
							load.tileCollision[level][arrX][arrY + 1] |= 0x492;
							int[][] flags = load.tileCollision[level];
							arrX++;
							flags[arrX][arrY] |= 0x249;
						} else if (rotation == 2) {
							load.tileCollision[level][arrX + 1][arrY] |= 0x249;
							load.tileCollision[level][arrX][arrY] |= 0x492;
						} else if (rotation == 3) {
							load.tileCollision[level][arrX][arrY] |= 0x492;
							load.tileCollision[level][arrX][arrY] |= 0x249;
						}
					}
					if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
						collisionMap.applyWall(x, y, type, rotation, def.castsShadow);
					}
					if (def.ambientStrength != 16) {
						scene.setAmbientStrength(level, x, y, def.ambientStrength);
					}
				} else if (type == 9) {
					// Type 9 is added as a 1x1 sized object with no clip or load-collision change.
					Renderable2 renderable;
					if (def.transformFlag == -1 && def.impostorIds == null) {
						renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
					} else {
						renderable = new AnimatedObject(worldView, id, type, rotation, level, x, y, def.transformFlag, def.isVisible, null);
					}
					scene.addSizedObject(level, x, y, avgHeight, 1, 1, renderable, 0, tileKey, appearance);
					if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
						collisionMap.addBlockedArea(x, y, sizeX, sizeY, def.castsShadow);
					}
					if (def.ambientStrength != 16) {
						scene.setAmbientStrength(level, x, y, def.ambientStrength);
					}
				} else if (type == 4) {
					// Type 4 is a wall decoration with zero offsets.
					Renderable2 renderable;
					if (def.transformFlag == -1 && def.impostorIds == null) {
						renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
					} else {
						renderable = new AnimatedObject(worldView, id, 4, rotation, level, x, y, def.transformFlag, def.isVisible, null);
					}
					scene.addWallDecorationObject(level, x, y, avgHeight, renderable, null, 1 << rotation, 0, 0, 0, tileKey, appearance);
				} else if (type == 5) {
					// The offset scales the direction tables at rotation by the ambient strength
					// of a wall already on this tile, or by 16 if there is none; a wall added
					// after this call is not seen.
					WallObject2 existing = scene.getWallObjectAt(level, x, y);
					int ambient;
					if (existing != null) {
						ambient = client.getObjectDefinition(existing.getId()).ambientStrength;
					} else {
						ambient = 16;
					}
					Renderable2 second;
					if (def.transformFlag == -1 && def.impostorIds == null) {
						second = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, 4, rotation, level, x, y, worldX, avgHeight, worldY);
					} else {
						second = new AnimatedObject(worldView, id, 4, rotation, level, x, y, def.transformFlag, def.isVisible, null);
					}
					scene.addWallDecorationObject(level, x, y, avgHeight, second, null, 1 << rotation, 0,
							ambient * MovementUpdater.directionOffsetX[rotation],
							ambient * MovementUpdater.directionOffsetY[rotation],
							tileKey, appearance);
				} else {
					// span is the offset types 6 and 8 use with no wall present; with a wall they
					// use half its ambient strength, so 16 gives 8.
					int span = 8;
					if (type == 6) {
						WallObject2 existing = scene.getWallObjectAt(level, x, y);
						int half = existing != null ? client.getObjectDefinition(existing.getId()).ambientStrength / 2 : span;
						Renderable2 second;
						if (def.transformFlag == -1 && def.impostorIds == null) {
							second = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, 4, rotation + 4, level, x, y, worldX, avgHeight, worldY);
						} else {
							second = new AnimatedObject(worldView, id, 4, rotation + 4, level, x, y, def.transformFlag, def.isVisible, null);
						}
						// Passes 256 and the rotation, with the corner-table offsets given in
						// Y-then-X order.
						scene.addWallDecorationObject(level, x, y, avgHeight, second, null, 256, rotation,
								half * MovementUpdater.cornerOffsetY[rotation],
								half * MovementUpdater.cornerOffsetX[rotation],
								tileKey, appearance);
					} else if (type == 7) {
						// Type 7 uses the opposite rotation, so 1 becomes 3 and the model is built
						// with 7; it gets no offset.
						int turned = rotation + 2 & 3;
						scene.addWallDecorationObject(level, x, y, avgHeight,
								(def.transformFlag == -1 && def.impostorIds == null
										? client.createLocModel(worldView.scene, scene, def, heights, type, rotation, 4, turned + 4, level, x, y, worldX, avgHeight, worldY)
										: new AnimatedObject(worldView, id, 4, turned + 4, level, x, y, def.transformFlag, def.isVisible, null)),
								null, 256, turned, 0, 0, tileKey, appearance);
					} else if (type == 8) {
						WallObject2 existing = scene.getWallObjectAt(level, x, y);
						int half = existing != null ? client.getObjectDefinition(existing.getId()).ambientStrength / 2 : span;
						// Type 8 builds one model at rotation + 4 and one at the opposite rotation
						// + 4, offset as in type 6.
						int turned = rotation + 2 & 3;
						Renderable2 second;
						Renderable2 third;
						if (def.transformFlag == -1 && def.impostorIds == null) {
							second = def.buildModelSimple(4, rotation + 4, heights, worldX, avgHeight, worldY);
							third = def.buildModelSimple(4, turned + 4, heights, worldX, avgHeight, worldY);
						} else {
							AnimatedObject first = new AnimatedObject(worldView, id, 4, rotation + 4, level, x, y, def.transformFlag, def.isVisible, null);
							third = new AnimatedObject(worldView, id, 4, turned + 4, level, x, y, def.transformFlag, def.isVisible, null);
							second = first;
						}
						scene.addWallDecorationObject(level, x, y, avgHeight, second, third, 256, rotation,
								half * MovementUpdater.cornerOffsetY[rotation],
								half * MovementUpdater.cornerOffsetX[rotation],
								tileKey, appearance);
					} else {
						// Any other type is only logged and adds nothing.
						client.logger.debug("unknown loc type {}", type);
					}
				}
			} else {
				// Types 1 and 3 pass the mask 16 << rotation, whose values 16 to 128 sit above the
				// type 0 masks 1 to 8.
				Renderable2 renderable;
				if (def.transformFlag == -1 && def.impostorIds == null) {
					renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, type, rotation, level, x, y, worldX, avgHeight, worldY);
				} else {
					renderable = new AnimatedObject(worldView, id, type, rotation, level, x, y, def.transformFlag, def.isVisible, null);
				}
				scene.addWallObject(level, x, y, avgHeight, renderable, null, 16 << rotation, 0, tileKey, appearance);
				if (def.hasClipping) {
					// Only one tile gets clip value 50, moved to the next column, row or both by
					// rotation.
					if (rotation == 0) {
						byte[] clip = load.tileClip[level][arrX];
						arrY++;
						clip[arrY] = 50;
					} else if (rotation == 1) {
						byte[][] clip = load.tileClip[level];
						arrX++;
						byte[] clip1 = clip[arrX];
						arrY++;
						clip1[arrY] = 50;
					} else if (rotation == 2) {
						byte[][] clip = load.tileClip[level];
						arrX++;
						clip[arrX][arrY] = 50;
					} else if (rotation == 3) {
						load.tileClip[level][arrX][arrY] = 50;
					}
				}
				if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
					collisionMap.applyWall(x, y, type, rotation, def.castsShadow);
				}
			}
		} else {
			// Types 10 and 11 are built as model type 10 over the full footprint; type 11 passes
			// 256 where type 10 passes 0.
			Renderable2 renderable;
			if (def.transformFlag == -1 && def.impostorIds == null) {
				renderable = client.createLocModel(worldView.scene, scene, def, heights, type, rotation, 10, rotation, level, x, y, worldX, avgHeight, worldY);
			} else {
				renderable = new AnimatedObject(worldView, id, 10, rotation, level, x, y, def.transformFlag, def.isVisible, null);
			}
			// Clip heights are written only when a renderable exists, addSizedObject returns true
			// and the definition has clipping.
			if (renderable != null && scene.addSizedObject(level, x, y, avgHeight, sizeX, sizeY, renderable,
					type == 11 ? 256 : 0, tileKey, appearance) && def.hasClipping) {
				int height;
				if (renderable instanceof ModelData2) {
					ModelData2 model = (ModelData2) renderable;
					model.calculateBoundsCylinder();
					// Clip height is a quarter of the model's bounding magnitude, capped at 30: a
					// magnitude of 80 gives 20, and 200 gives 50 then 30. Any other renderable
					// uses 15.
					height = model.getXYZMag() / 4;
					if (height > 30) {
						height = 30;
					}
				} else {
					height = 15;
				}
				// The inclusive bounds visit sizeX + 1 by sizeY + 1 entries, one row and one
				// column past the footprint, and only raise stored values.
				for (int dx = 0; dx <= sizeX; dx++) {
					for (int dy = 0; dy <= sizeY; dy++) {
						byte[][] clip = load.tileClip[level];
						int clipX = dx + arrX;
						byte[] clip1 = clip[clipX];
						int clipY = dy + arrY;
						if (height > clip1[clipY]) {
							load.tileClip[level][clipX][clipY] = (byte) height;
						}
					}
				}
			}
			// The blocked area uses the rotated footprint from the top of the method.
			if (def.interactType != 0 && collisionMap != null && inBounds != 0) {
				collisionMap.addBlockedArea(x, y, sizeX, sizeY, def.castsShadow);
			}
		}
	}

	/**
	 * Key events are handled first, then the last mouse press; each matched sort, close or entry
	 * action returns at once, so one press triggers at most one of them.
	 */
	@ObfuscatedName("av")
	@ObfuscatedSignature(garbageValue = "14", signature = "(Lbx;B)V")
	static void handleInput(ChannelHolder channel, byte b) {
		StoredObjectDef evt = ObjectCacheHolder.getStoredObject(2011066584);
		// Drains every pending key event; key 13 closes the menu and skips the mouse handling
		// entirely.
		while (evt.nextEvent(-810494332)) {
			if (evt.keyCode == 13) {
				GameShutdown.closeMenu(1420449803);
				return;
			}
			// Keys 96 and 97 step lastAnimationId down to 0 or up to cursorX, each only while the
			// matching arrow sprite is not null.
			if (evt.keyCode == 96) {
				if (TitleScreenUtils.lastAnimationId > 0 && ModelOverride.leftArrowSprite != null) {
					TitleScreenUtils.lastAnimationId--;
				}
			} else if (evt.keyCode == 97 && TitleScreenUtils.lastAnimationId < TitleScreenUtils.cursorX && BodySlot.rightArrowSprite != null) {
				TitleScreenUtils.lastAnimationId++;
			}
		}
		// A lastButton of 4 is accepted only when FullscreenState.active is false.
		if (MouseHandler.lastButton == 1 || !FullscreenState.active && MouseHandler.lastButton == 4) {
			// each column header has two buttons: one per sort direction
			int pendingIndex = TitleScreenUtils.pendingIndex;
			// With pendingIndex 0, a press at x 300 and y 10 misses 280 to 294 and hits 295 to
			// 360, calling setSortOrder(0, 1); columns 1 to 3 repeat this pattern at steps of 110
			// pixels.
			if (MouseHandler.lastPressedX >= pendingIndex + 280 && MouseHandler.lastPressedX <= pendingIndex + 294 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(0, 0, (byte) 83);
				return;
			}
			if (MouseHandler.lastPressedX >= pendingIndex + 295 && MouseHandler.lastPressedX <= pendingIndex + 360 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(0, 1, (byte) 58);
				return;
			}
			int pendingIndex1 = TitleScreenUtils.pendingIndex;
			if (MouseHandler.lastPressedX >= pendingIndex1 + 390 && MouseHandler.lastPressedX <= pendingIndex1 + 404 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(1, 0, (byte) 15);
				return;
			}
			if (MouseHandler.lastPressedX >= pendingIndex1 + 405 && MouseHandler.lastPressedX <= pendingIndex1 + 470 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(1, 1, (byte) 58);
				return;
			}
			int pendingIndex2 = TitleScreenUtils.pendingIndex;
			if (MouseHandler.lastPressedX >= pendingIndex2 + 500 && MouseHandler.lastPressedX <= pendingIndex2 + 514 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(2, 0, (byte) 52);
				return;
			}
			if (MouseHandler.lastPressedX >= pendingIndex2 + 515 && MouseHandler.lastPressedX <= pendingIndex2 + 580 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(2, 1, (byte) 125);
				return;
			}
			int pendingIndex3 = TitleScreenUtils.pendingIndex;
			if (MouseHandler.lastPressedX >= pendingIndex3 + 610 && MouseHandler.lastPressedX <= pendingIndex3 + 624 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(3, 0, (byte) 127);
				return;
			}
			if (MouseHandler.lastPressedX >= pendingIndex3 + 625 && MouseHandler.lastPressedX <= pendingIndex3 + 690 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedY <= 18) {
				ClickAction.setSortOrder(3, 1, (byte) 125);
				return;
			}
			// This range reaches down to lastPressedY 20, where the sort ranges stop at 18.
			if (MouseHandler.lastPressedX >= TitleScreenUtils.pendingIndex + 708 && MouseHandler.lastPressedY >= 4 && MouseHandler.lastPressedX <= TitleScreenUtils.pendingIndex + 758 && MouseHandler.lastPressedY <= 20) {
				GameShutdown.closeMenu(1420449803);
				return;
			}
			// While an entry is loaded, any press that matched nothing above selects it, wherever
			// it lands, and returns before the arrow checks.
			if (TitleScreenUtils.loadedFileId != -1) {
				WorldEntry entry = SceneSpawner.sceneObjects[TitleScreenUtils.loadedFileId];
				// The old state is read from the login flags before the new entry is applied, so
				// the change test below compares the two.
				boolean wasBeta = BitFlags.isFlagSet(client.loginFlags, FlagType.FLAG_536870912, (byte) 0);
				boolean isLoot = entry.isBetaWorld((byte) -55);
				BetaFlag.isBeta = isLoot;
				// When isBetaWorld is true the entry's label is replaced before applyLoginState
				// receives it.
				entry.label = isLoot ? "beta" : entry.label;
				SessionMode.applyLoginState(entry, 2043360595);
				GameShutdown.closeMenu(1420449803);
				// A change between the old and new state triggers a logout after the menu closes.
				if (isLoot != wasBeta) {
					PathGrid.logout(1598929448);
				}
				return;
			}
			// The left arrow area spans x from 0 to the sprite width and y within 50 pixels of
			// half the canvas height; it lowers lastAnimationId as key 96 does.
			if (TitleScreenUtils.lastAnimationId > 0 && ModelOverride.leftArrowSprite != null && MouseHandler.lastPressedX >= 0 && MouseHandler.lastPressedX <= ModelOverride.leftArrowSprite.width
					&& MouseHandler.lastPressedY >= PlayerState.canvasHeight / 2 - 50 && MouseHandler.lastPressedY <= PlayerState.canvasHeight / 2 + 50) {
				TitleScreenUtils.lastAnimationId--;
			}
			// The right arrow area ends at NpcActor.npcCount and begins the sprite width plus 5
			// pixels before it; this check runs even if the left arrow check matched.
			if (TitleScreenUtils.lastAnimationId < TitleScreenUtils.cursorX && BodySlot.rightArrowSprite != null && MouseHandler.lastPressedX >= NpcActor.npcCount - BodySlot.rightArrowSprite.width - 5
					&& MouseHandler.lastPressedX <= NpcActor.npcCount && MouseHandler.lastPressedY >= PlayerState.canvasHeight / 2 - 50 && MouseHandler.lastPressedY <= PlayerState.canvasHeight / 2 + 50) {
				TitleScreenUtils.lastAnimationId++;
			}
		}
	}
}
