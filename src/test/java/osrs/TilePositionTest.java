package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TilePositionTest {

	@Test
	public void packsAndUnpacksPlaneAndCoordinates() {
		int packed = TilePosition.pack(3, 16383, 3205, 0);
		TilePosition position = new TilePosition(packed);
		assertEquals(3, position.getPlane());
		assertEquals(16383, position.getTileX());
		assertEquals(3205, position.getTileY());
		assertEquals(packed, position.getPacked(0));
		// -1 means no position.
		TilePosition none = new TilePosition(-1);
		assertEquals(-1, none.getPlane());
		assertEquals(0, none.getTileX());
		assertEquals(-1, TilePosition.unpackPlane(-1, 0));
		// Square and offset form: plane, x >> 6, y >> 6, x & 63, y & 63.
		assertEquals("0,50,50,0,5", new TilePosition(0, 3200, 3205).toString());
	}

	@Test
	public void equalityComparesAllThreeFields() {
		TilePosition position = new TilePosition(1, 3200, 3205);
		assertEquals(position, new TilePosition(1, 3200, 3205));
		assertEquals(position.hashCode(), new TilePosition(1, 3200, 3205).hashCode());
		assertNotEquals(position, new TilePosition(0, 3200, 3205));
		assertNotEquals(position, new TilePosition(1, 3205, 3205));
		assertNotEquals(position, new TilePosition(1, 3200, 3200));
		// Swapped coordinates are a different tile.
		assertNotEquals(new TilePosition(0, 10, 20), new TilePosition(0, 20, 10));
		assertFalse(position.equals("1,50,50,0,5"));
		assertEquals(401, TilePosition.tileToChunk(3208, (byte) 0));
		assertEquals(3208, TilePosition.chunkToTile(401, 0));
		assertEquals(-1, TilePosition.tileToChunk(-1, (byte) 0));
	}
}
