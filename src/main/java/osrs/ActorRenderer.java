package osrs;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene's actors and ground items, drawn after the ground as their models
 * (Renderable2.renderSelf: players from their appearance, NPCs from their definitions, items
 * from ItemDefinition.getModelUncached, lit) and the projectiles in flight, then the labels over
 * them (Countdown.drawLabels).
 * The rasterizer's projection centre, scale and draw distance are SceneRenderer's.
 */
public class ActorRenderer {

	/** Lit ground item models by item id and quantity. */
	static final Map<Long, ModelData2> itemModels = new HashMap<>();

	static void draw(client instance, WorldViewImpl world, int[][] heights) {
		int pitch = instance.getCameraPitch() & 2047;
		int yaw = instance.getCameraYaw() & 2047;
		Scene2 scene = world.scene;
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				CircularNodeList items = world.tiles[world.plane][x][y];
				if (items != null && !items.isEmpty()) {
					ModelData2 model = itemModel((GameObject2) items.getLastNode());
					if (model != null) {
						render(instance, model, 0, pitch, yaw, (x << 7) + 64, (y << 7) + 64, heights[x][y]);
					}
				}
			}
		}
		for (Object player : world.players()) {
			AnimatedActor actor = (AnimatedActor) player;
			render(instance, actor, actor.orientation, pitch, yaw, actor.x, actor.y, SceneRenderer.groundAt(heights, actor.x, actor.y));
		}
		for (Object npc : world.npcs()) {
			AnimatedActor actor = (AnimatedActor) npc;
			render(instance, actor, actor.orientation, pitch, yaw, actor.x, actor.y, SceneRenderer.groundAt(heights, actor.x, actor.y));
		}
		for (ProjectileImpl projectile = (ProjectileImpl) world.projectiles.peekFirstNode(); projectile != null; projectile = (ProjectileImpl) world.projectiles.advanceCursor()) {
			if (client.cycle >= projectile.startCycle && projectile.launched) {
				render(instance, projectile, projectile.yaw, pitch, yaw, (int) projectile.posX, (int) projectile.posY, (int) projectile.posZ);
			}
		}
		Countdown.drawLabels(world, client.viewX, client.viewY, client.viewWidth, client.viewHeight, (byte) 0);
	}

	/** Draws what the renderable shows now, turned by orientation, standing at local (x, y) on height z. */
	static void render(client instance, Renderable2 renderable, int orientation, int pitch, int yaw, int x, int y, int z) {
		renderable.renderSelf(orientation & 2047, pitch, yaw, x, z, y, instance.getCameraX(), instance.getCameraZ(), instance.getCameraY(), 0L, 0, 0, false);
	}

	/** The item's model for its stack (ItemDefinition.getCountItem), lit as ItemDefinition lights it; null while not loaded. */
	static ModelData2 itemModel(GameObject2 item) {
		long key = (long) item.id << 32 | item.rotation & 0xffffffffL;
		ModelData2 model = itemModels.get(key);
		if (model == null) {
			// A stack of a size its definition gives a model of its own is that item, lit as it is.
			ItemDefinition definition = PlayerActor.getNpcDefinition(item.id, (byte) 0).getCountItem(item.rotation, 0);
			MutableModelData data = definition == null ? null : definition.getModelUncached(1, 0);
			if (data == null) {
				return null;
			}
			model = MutableModelData.buildLightModel(data, definition.ambient * 2059123331 + 64, definition.contrast * 5 + 768, -50, -10, -50);
			itemModels.put(key, model);
		}
		return model;
	}

	/**
	 * Over an actor in the viewport (x, y, width and height on the canvas): its health bars
	 * (their definitions' back and front sprites, the front cut to the health on the bar's
	 * scale), its hitsplats (drawHitsplat) and, for a player, the prayer and skull icons.
	 */
	static void drawOverhead(AnimatedActor actor, int x, int y, int width, int height) {
		client instance = AnimatedObject.gameClient;
		net.runelite.api.Point head = net.runelite.api.Perspective.localToCanvas(instance, actor.getLocalLocation(), actor.getPlane(), actor.logicalHeight + 15);
		if (head == null || head.getX() < x || head.getX() >= x + width || head.getY() < y || head.getY() >= y + height) {
			return;
		}
		int top = head.getY();
		for (HealthBar bar = (HealthBar) actor.healthBars.first(); bar != null; bar = (HealthBar) actor.healthBars.next()) {
			Bounds2 update = bar.getUpdate(client.gameCycle);
			IndexedSprite back = bar.definition.getBackSprite();
			IndexedSprite front = bar.definition.getFrontSprite();
			if (update == null || back == null || front == null) {
				continue;
			}
			int barWidth = back.width2;
			int filled = Math.min(barWidth, update.getWidth() * barWidth / Math.max(1, bar.definition.getWidth()));
			top -= back.height2 + 2;
			back.drawAt(head.getX() - barWidth / 2, top);
			int[] clip = new int[4];
			Rasterizer2D.getClip(clip);
			Rasterizer2D.intersectClip(head.getX() - barWidth / 2, top, head.getX() - barWidth / 2 + filled, top + front.height2);
			front.drawAt(head.getX() - barWidth / 2, top);
			Rasterizer2D.setClip(clip);
		}
		if (actor instanceof PlayerActor) {
			PlayerActor player = (PlayerActor) actor;
			int[][] icons = {{PRAYER_ICONS, player.getOverheadIconType()}, {SKULL_ICONS, player.headIconSkull}};
			for (int[] icon : icons) {
				IndexedSprite sprite = icon[1] < 0 ? null : SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, icon[0], icon[1], 0);
				if (sprite != null) {
					top -= sprite.height2 + 2;
					sprite.drawAt(head.getX() - sprite.width2 / 2, top);
				}
			}
		}
		for (int slot = 0; slot < 4; ++slot) {
			if (actor.slotEnds[slot] > client.gameCycle) {
				// Four places round the body's middle: centre, above, left and right.
				drawHitsplat(ColorTable.getSceneUpdater(actor.slotIds[slot], 0), actor.slotDelays[slot], head.getX() + SPLAT_X[slot], (head.getY() + feetY(actor, instance)) / 2 + SPLAT_Y[slot]);
			}
		}
	}

	/**
	 * A hitsplat centred on (x, y), from its definition's parts: the variant its varbit or varp
	 * picks when it has variants (none: nothing shows), then its icon, its left end, its middle
	 * repeated under the amount (its text, in its font and colour) and its right end, each part
	 * that it names.
	 */
	static void drawHitsplat(SceneUpdater definition, int amount, int x, int y) {
		if (definition != null && definition.variantIds != null) {
			definition = definition.getChildOverlay((byte) 0);
		}
		ArchiveFile font = definition == null ? null : definition.getSprite(0);
		IndexedSprite middle = font == null ? null : definition.getTertiaryModel(0);
		if (middle == null) {
			return;
		}
		IndexedSprite icon = definition.getSecondaryModel(0);
		IndexedSprite right = definition.getAltModel((byte) 0);
		String text = definition.formatText(amount, 0);
		int tiles = Math.max(1, (font.measureText(text) + middle.width2 - 1) / middle.width2);
		int left = x - (widthOf(icon) + widthOf(definition.getPrimaryModel((byte) 0)) + tiles * middle.width2 + widthOf(right)) / 2;
		int top = y - middle.height2 / 2;
		left = drawPart(icon, left, y);
		left = drawPart(SceneUpdater.getModelOf(definition, (byte) 0), left, y);
		for (int tile = 0; tile < tiles; ++tile) {
			left = drawPart(middle, left, y);
		}
		drawPart(right, left, y);
		font.drawString(text, left - tiles * middle.width2 / 2 - font.measureText(text) / 2, top + middle.height2 / 2 + font.ascent / 2, definition.color, 0);
	}

	static int widthOf(IndexedSprite sprite) {
		return sprite == null ? 0 : sprite.width2;
	}

	/** Draws the part (if any) at x, centred on y; the x after it. */
	static int drawPart(IndexedSprite part, int x, int y) {
		if (part == null) {
			return x;
		}
		part.drawAt(x, y - part.height2 / 2);
		return x + part.width2;
	}

	/** Sprite groups of the prayer and skull icons, a file an icon. */
	static final int PRAYER_ICONS = 1205;
	static final int SKULL_ICONS = 1206;
	static final int[] SPLAT_X = {0, 0, -16, 16};
	static final int[] SPLAT_Y = {0, -20, -10, -10};

	/** The canvas y of the actor's feet. */
	static int feetY(AnimatedActor actor, client instance) {
		net.runelite.api.Point feet = net.runelite.api.Perspective.localToCanvas(instance, actor.getLocalLocation(), actor.getPlane(), 0);
		return feet == null ? 0 : feet.getY();
	}
}
