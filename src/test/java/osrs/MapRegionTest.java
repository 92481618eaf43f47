/*
 * Tests MapRegion header and body decoding. header writes the version, a zero byte, the plane
 * count, four shorts and two ints, and region() decodes it using the current RegionVersion. The
 * body starts with a load state and must repeat the header's region x and y. A mismatch, or a
 * header version other than the current one, throws IllegalStateException.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapRegionTest {

	private static Buffer3 header(int version, int regionX, int regionY, int planes) {
		Buffer3 b = new Buffer3(19);
		b.writeByte(version, (byte) 0);
		b.writeByte(0, (byte) 0);
		b.writeByte(planes, (byte) 0);
		b.writeShort(3200, 0);
		b.writeShort(3264, 0);
		b.writeShort(regionX, 0);
		b.writeShort(regionY, 0);
		b.writeInt(7, (byte) 0);
		b.writeInt(8, (byte) 0);
		b.offset = 0;
		return b;
	}

	private static MapRegion region(int regionX, int regionY, int planes) {
		MapRegion r = new MapRegion();
		r.decodeHeader(header(RegionVersion.current.value, regionX, regionY, planes), 0);
		return r;
	}

	@Test
	public void bodyMustRepeatTheHeaderCoordinates() {
		MapRegion r = region(50, 53, 6);
		// The size is 3 lead bytes, 4096 tile bytes and a 5-byte payload for tile (0,1). The
		// assertion after decoding checks that every byte is consumed.
		Buffer3 body = new Buffer3(3 + 4096 + 5);
		body.writeByte(LoadState.DEFAULT.index, (byte) 0);
		body.writeByte(50, (byte) 0);
		body.writeByte(53, (byte) 0);
		body.writeByte(0, (byte) 0); // tile (0, 0)
		body.writeByte(1 | 2, (byte) 0); // tile (0, 1): ground and plane-0 overlay
		body.writeShort(77, 0);
		body.writeShort(9, 0);
		// Shape 5 sits above the low two bits and rotation 3 in them: 5*4+3 = 23.
		body.writeByte(5 << 2 | 3, (byte) 0);
		body.offset = 0;
		r.decodeBody(body, 0);
		assertEquals(body.array.length, body.offset);
		// The header asked for six planes, but only four arrays exist.
		assertEquals(4, r.overlayIds.length); // capped at four planes
		assertEquals(77, r.groundIds[0][0][1]);
		assertEquals(9, r.overlayIds[0][0][1]);
		assertEquals(5, r.overlayShapes[0][0][1]);
		assertEquals(3, r.overlayRotations[0][0][1]);

		// Region y 54 does not match the header's 53.
		Buffer3 wrong = new Buffer3(new byte[] {(byte) LoadState.DEFAULT.index, 50, 54});
		try {
			region(50, 53, 1).decodeBody(wrong, 0);
			fail("region y differs");
		} catch (IllegalStateException expected) {
		}
		try {
			// A version one above the current one is rejected.
			new MapRegion().decodeHeader(header(RegionVersion.current.value + 1, 50, 53, 1), 0);
			fail("wrong version");
		} catch (IllegalStateException expected) {
		}
	}
}
