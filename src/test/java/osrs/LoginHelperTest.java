/*
 * Tests LoginHelper.buildMinimap. Objects are placed into a 104x104 WorldViewImpl scene, the
 * minimap is built, and pixels are read back from each tile's 4x4 cell. topLevelWorld and the
 * sprite pool are static, so tearDown nulls them for the tests that follow.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class LoginHelperTest {

	@After
	public void tearDown() {
		LocalPlayerHolder2.topLevelWorld = null;
		RingBufferedInput.pool = null;
	}

	/** The minimap pixel at row r, column c of tile x, y's 4 by 4 cell. */
	static int at(int x, int y, int r, int c) {
		// The sprite is 512 wide with a 48-pixel margin, and y is flipped. For tile (10,20) at
		// r=0, c=0, the index is (48+83*4)*512 + 48+40 = 380*512+88.
		return LoginHelper.minimapSprite.pixels2[(48 + (103 - y) * 4 + r) * 512 + 48 + x * 4 + c];
	}

	@Test
	public void minimapShowsObjectsMapIconsAndDiagonalWallsByTheirTagsBit16() {
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 104, 104, 0, null);
		ObjectDefinition tree = new ObjectDefinition();
		tree.setMapSceneId(0);
		// The tree's map scene 0 selects pool[0] as its icon. Both definitions are registered
		// under the ids that the tile keys refer to.
		CacheRegistry.objectCaches.put(tree, 60001L);
		CacheRegistry.objectCaches.put(new ObjectDefinition(), 60002L);
		Mask icon = new Mask();
		icon.width = icon.height = icon.maxWidth = icon.maxHeight = 4;
		icon.palette = new int[] {0, 0xe0e020};
		// The icon's first pixel uses palette entry 0, so the cell's top-left stays 0 while the
		// bottom-right becomes 0xe0e020.
		icon.pixels = new byte[] {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
		RingBufferedInput.pool = new Mask[] {icon};
		Scene2 scene = view.scene;
		scene.addSizedObject(0, 10, 20, 0, 1, 1, new ModelData2(), 0, client.computeTileKey(10, 20, 2, false, 60001, 2047), 10);
		// Diagonal walls (type 9): a plain one at rotation 0, one that can be interacted with at rotation 1.
		scene.addSizedObject(0, 30, 40, 0, 1, 1, new ModelData2(), 0, client.computeTileKey(30, 40, 2, true, 60002, 2047), 9);
		scene.addSizedObject(0, 31, 40, 0, 1, 1, new ModelData2(), 0, client.computeTileKey(31, 40, 2, false, 60002, 2047), 1 << 6 | 9);

		LoginHelper.buildMinimap(view);

		assertEquals(0, at(10, 20, 0, 0));
		assertEquals(0xe0e020, at(10, 20, 3, 3));
		assertEquals(0xeeeeee, at(30, 40, 3, 0));
		assertEquals(0xeeeeee, at(30, 40, 0, 3));
		assertEquals(0, at(30, 40, 0, 0));
		assertEquals(0xee0000, at(31, 40, 0, 0));
		assertEquals(0xee0000, at(31, 40, 3, 3));
		assertEquals(0, at(31, 40, 3, 0));
	}
}
