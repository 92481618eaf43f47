package osrs;

import java.io.File;
import java.io.IOException;

/**
 * Holds the minimap image of the loaded scene: 4 pixels per tile, built when the scene loads
 * (see WidgetKeyHandler.drawMinimap). Also opens the cache files on disk.
 */
public class LoginHelper {

	static IndexedSprite minimapSprite;

	/** The index files of the cache's indexes, by index id; set by openCache. */
	static CachedStream[] indexFiles;

	/**
	 * Opens the cache in base/cacheName (store 0; store n > 0 in cacheName_n), creating it
	 * when missing: its data file and reference-table index file (DiskCache.dataFile and
	 * indexFile) and the index files of indexes 0 to indexCount - 1. The random seed file
	 * (DiskCache.randomFile) sits beside them and is opened once.
	 */
	static void openCache(String game, String base, String cacheName, int store, int indexCount, int garbage) throws IOException {
		File directory = new File(base, store == 0 ? cacheName : cacheName + "_" + store);
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("Cannot create " + directory);
		}

		if (DiskCache.randomFile == null) {
			DiskCache.randomFile = new CachedStream(new CacheFile(new File(directory, "random.dat"), "rw", 25L), 24, 0);
		}

		DiskCache.dataFile = new CachedStream(new CacheFile(new File(directory, "cache.dat"), "rw", 1L << 40), 5200, 0);
		DiskCache.indexFile = new CachedStream(new CacheFile(new File(directory, "cache.idx255"), "rw", 1048576L), 6000, 0);
		indexFiles = new CachedStream[indexCount];
		for (int i = 0; i < indexCount; ++i) {
			indexFiles[i] = new CachedStream(new CacheFile(new File(directory, "cache.idx" + i), "rw", 1048576L), 6000, 0);
		}
	}

	/**
	 * Builds the minimap image of the view's scene on its plane: 512 by 512 pixels, 4 a tile from
	 * (48, 48), north up, each tile in its floor's colour, then the walls and map icons
	 * (EnumDefinition.drawTileDecorations: walls white, those that can be interacted with red),
	 * the map icons drawn through Rasterizer2D, bound to the image meanwhile.
	 */
	static void buildMinimap(WorldViewImpl view) {
		IndexedSprite sprite = new IndexedSprite(512, 512);
		Scene2 scene = view.scene;
		minimapSprite = sprite;
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				SceneTilePaint2 paint = scene.sceneTilePaints[scene.pack(view.plane, x, y)];
				if (paint == null) {
					continue;
				}
				for (int py = 0; py < 4; ++py) {
					java.util.Arrays.fill(sprite.pixels2, (48 + (103 - y) * 4 + py) * 512 + 48 + x * 4, (48 + (103 - y) * 4 + py) * 512 + 52 + x * 4, paint.rgb);
				}
			}
		}
		int[] colors = Rasterizer2D.pixels;
		int width = Rasterizer2D.width;
		int height = Rasterizer2D.height;
		float[] depth = Rasterizer2D.depthBuffer;
		int[] bounds = new int[4];
		Rasterizer2D.getClip(bounds);
		TriangleRasterizer.setRasterBuffer(sprite.pixels2, 512, 512, null);
		for (int x = 0; x < scene.maxX; ++x) {
			for (int y = 0; y < scene.maxY; ++y) {
				EnumDefinition.drawTileDecorations(view.plane, x, y, 0xeeeeee, 0xee0000, 0);
			}
		}
		TriangleRasterizer.setRasterBuffer(colors, width, height, depth);
		Rasterizer2D.setClip(bounds);
	}

	/** The minimap's shape: the widget's size with each row spanning a circle's width. */
	static NodeLookup minimapShape(int width, int height) {
		int[] starts = new int[height];
		int[] lengths = new int[height];
		for (int row = 0; row < height; ++row) {
			double dy = row + 0.5 - height / 2.0;
			int half = (int) Math.sqrt(Math.max(0.0, (height / 2.0) * (height / 2.0) - dy * dy)) * width / height;
			starts[row] = width / 2 - half;
			lengths[row] = half * 2;
		}
		return new NodeLookup(width, height, lengths, starts, 0);
	}
}
