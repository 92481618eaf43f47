package osrs;

import java.util.HashMap;
import java.util.Map;

/**
 * The scene's actors and ground items, drawn after the ground as their models
 * (Renderable2.renderSelf: players from their appearance, NPCs from their definitions, items
 * from ItemDefinition.getModelUncached, lit), then the labels over them (Countdown.drawLabels).
 * The rasterizer's projection centre and scale follow the viewport, as SceneRenderer projects.
 */
public class ActorRenderer {

	static final int DRAW_DISTANCE = 25;

	/** Lit ground item models by item id and quantity. */
	static final Map<Long, ModelData2> itemModels = new HashMap<>();

	static void draw(client instance, WorldViewImpl world, int[][] heights) {
		// The viewport's clip, its centre the projection's; models reach as far as 25 tiles' draw distance.
		TriangleRasterizer.resetRasterizer();
		TriangleRasterizer.setScale(instance.getScale());
		AbstractRasterizer.setCycleFromTicks(DRAW_DISTANCE);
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
		Countdown.drawLabels(world, client.viewX, client.viewY, client.viewWidth, client.viewHeight, (byte) 0);
	}

	/** Draws what the renderable shows now, turned by orientation, standing at local (x, y) on height z. */
	static void render(client instance, Renderable2 renderable, int orientation, int pitch, int yaw, int x, int y, int z) {
		renderable.renderSelf(orientation & 2047, pitch, yaw, x, z, y, instance.getCameraX(), instance.getCameraZ(), instance.getCameraY(), 0L, 0, 0, false);
	}

	/** The item's model for its stack, lit as ItemDefinition lights it; null while not loaded. */
	static ModelData2 itemModel(GameObject2 item) {
		long key = (long) item.id << 32 | item.rotation & 0xffffffffL;
		ModelData2 model = itemModels.get(key);
		if (model == null) {
			ItemDefinition definition = PlayerActor.getNpcDefinition(item.id, (byte) 0);
			MutableModelData data = definition == null ? null : definition.getModelUncached(item.rotation, 0);
			if (data == null) {
				return null;
			}
			model = MutableModelData.buildLightModel(data, definition.ambient * 2059123331 + 64, definition.contrast * 5 + 768, -50, -10, -50);
			itemModels.put(key, model);
		}
		return model;
	}
}
