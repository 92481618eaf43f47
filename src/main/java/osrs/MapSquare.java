package osrs;

/**
 * The map-square format: one square is 64 by 64 tiles, region (x, y) covering world tiles from
 * (x * 64, y * 64); the maps archive holds it as two groups named "m{x}_{y}" (terrain) and
 * "l{x}_{y}" (locations), each one file, in this plain form (not enciphered):
 * <ul>
 * <li>Terrain: the plane count (byte), then per plane, per x 0..63, per y 0..63: the tile's height
 * in steps of 8 local units up from 0 (unsigned byte; heights grow downwards, so the tile's
 * corner height is -8 times it), the underlay floor and the overlay floor (unsigned bytes, 0 for
 * none; both name floor definitions, ColorAnimation, config group 4). The overlay covers the
 * underlay.</li>
 * <li>Locations: the count (unsigned short), then per location: the object id (unsigned short),
 * plane, x, y in the square (0..63), type (0..22) and rotation (0..3), a byte each.</li>
 * </ul>
 * The scene load (GameLoadTask) decodes each square of the region load into its scene.
 */
public class MapSquare {

	/** Tiles along a map square's side. */
	static final int SIZE = 64;

	/**
	 * Reads the terrain of a square whose south-west tile is at scene (offsetX, offsetY): the
	 * corner heights into the load's tileHeights, each tile's floor colour (the overlay's over the
	 * underlay's, by NodeLookup.getOverlayRgb) as its paint, and the overlay ids (id + 1) into the
	 * scene. Tiles outside the scene are skipped.
	 */
	static void decodeTerrain(GameLoadTask load, byte[] data, int offsetX, int offsetY) {
		Buffer3 buffer = new Buffer3(data);
		Scene2 scene = load.scene;
		int planes = Buffer3.readUnsignedByte(buffer, 0);
		for (int plane = 0; plane < planes; ++plane) {
			for (int x = 0; x < SIZE; ++x) {
				for (int y = 0; y < SIZE; ++y) {
					int height = Buffer3.readUnsignedByte(buffer, 0);
					int underlay = Buffer3.readUnsignedByte(buffer, 0);
					int overlay = Buffer3.readUnsignedByte(buffer, 0);
					int sceneX = x + offsetX;
					int sceneY = y + offsetY;
					if (sceneX < 0 || sceneY < 0 || sceneX >= scene.maxX || sceneY >= scene.maxY) {
						continue;
					}
					load.tileHeights[plane][sceneX][sceneY] = -height * 8;
					int rgb = underlay == 0 ? -1 : NodeLookup.getOverlayRgb(underlay, -1, 0);
					if (overlay != 0) {
						rgb = NodeLookup.getOverlayRgb(overlay, rgb, 0);
						scene.overlayIds[plane][sceneX][sceneY] = (short) (overlay + 1);
					}
					if (rgb != -1) {
						scene.sceneTilePaints[scene.pack(plane, sceneX, sceneY)] = new SceneTilePaint2(rgb & 0xffffff);
					}
				}
			}
			// The scene's last corner row and column take the heights of the tiles beside them.
			int[][] heights = load.tileHeights[plane];
			for (int i = 0; i < scene.maxX; ++i) {
				heights[scene.maxX][i] = heights[scene.maxX - 1][i];
				heights[i][scene.maxY] = heights[i][scene.maxY - 1];
			}
			heights[scene.maxX][scene.maxY] = heights[scene.maxX - 1][scene.maxY - 1];
		}
	}

	/**
	 * Reads the locations of a square whose south-west tile is at scene (offsetX, offsetY) and
	 * puts each one in the scene with SceneTile.addLocation (model, collision in the view's map of
	 * its plane). Locations outside the scene are skipped.
	 */
	static void decodeLocations(GameLoadTask load, WorldViewImpl view, byte[] data, int offsetX, int offsetY) {
		Buffer3 buffer = new Buffer3(data);
		int count = buffer.readUnsignedShort(0);
		for (int i = 0; i < count; ++i) {
			int id = buffer.readUnsignedShort(0);
			int plane = Buffer3.readUnsignedByte(buffer, 0);
			int x = Buffer3.readUnsignedByte(buffer, 0) + offsetX;
			int y = Buffer3.readUnsignedByte(buffer, 0) + offsetY;
			int type = Buffer3.readUnsignedByte(buffer, 0);
			int rotation = Buffer3.readUnsignedByte(buffer, 0);
			if (x >= 0 && y >= 0 && x < load.scene.maxX && y < load.scene.maxY) {
				SceneTile.addLocation(view, plane, x, y, id, rotation, type, view.collisionMaps[plane], (byte) 0);
			}
		}
	}
}
