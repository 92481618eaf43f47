package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CachedStreamTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static byte[] read(CachedStream stream, long position, int count) throws Exception {
		byte[] data = new byte[count];
		stream.seek(position);
		stream.read(data, 0, count, (byte) 0);
		return data;
	}

	@Test
	public void readsBackWritesThroughTheWindowAndStopsAtTheEnds() throws Exception {
		// As the client opens its files: a size limit, a small read window and no write buffer.
		CachedStream stream = new CachedStream(new CacheFile(folder.newFile("random.dat"), "rw", 64L), 24, 0);
		byte[] data = new byte[40];
		for (int i = 0; i < data.length; ++i) {
			data[i] = (byte) (i + 1);
		}
		stream.seek(0L);
		stream.write(data, 0, 40, 1607319483);
		assertEquals(40L, CachedStream.getLength(stream, 0));
		assertArrayEquals(Arrays.copyOfRange(data, 5, 15), read(stream, 5L, 10));

		// A write over bytes the window holds is seen by the next read from the window.
		stream.seek(8L);
		stream.write(new byte[] {-1, -2, -3}, 0, 3, 0);
		data[8] = -1;
		data[9] = -2;
		data[10] = -3;
		assertArrayEquals(Arrays.copyOfRange(data, 5, 15), read(stream, 5L, 10));
		// Past the window's end the rest is read from the file; more than a window goes straight to it.
		assertArrayEquals(Arrays.copyOfRange(data, 20, 35), read(stream, 20L, 15));
		assertArrayEquals(data, read(stream, 0L, 40));

		try {
			read(stream, 36L, 8);
			fail("read past the end of the file");
		} catch (EOFException expected) {
		}
		stream.close(0);
	}
}
