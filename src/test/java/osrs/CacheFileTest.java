package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void keepsFilesWithinTheirLimit() throws Exception {
		File path = folder.newFile("random.dat");
		Files.write(path.toPath(), new byte[30]);
		// A file already over the limit is started afresh.
		CacheFile file = new CacheFile(path, "rw", 25L);
		assertEquals(0L, file.length((byte) 92));

		// Writes may fill the file up to the limit exactly, but not beyond.
		file.write(new byte[] {1, 2, 3, 4, 5}, 1, 3);
		file.seekTo(22L);
		file.write(new byte[] {7, 8, 9}, 0, 3);
		try {
			file.write(new byte[] {1}, 0, 1);
			fail("write past the limit");
		} catch (EOFException expected) {
		}
		file.close(646572377);

		// Read back as ChatLine.loadChatFile reads: until the buffer is full or the file ends.
		file = new CacheFile(path, "r", -1L);
		byte[] data = new byte[(int) file.length((byte) 36)];
		assertEquals(26, data.length);
		file.seekTo(0L);
		assertEquals(26, CacheFile.readBytes(file, data, 0, 26, 0));
		assertEquals(-1, CacheFile.readBytes(file, data, 0, 1, 0));
		assertArrayEquals(new byte[] {2, 3, 4, 0}, java.util.Arrays.copyOf(data, 4));
		assertArrayEquals(new byte[] {7, 8, 9, 1}, java.util.Arrays.copyOfRange(data, 22, 26));
		file.close(0);
		file.close(0);
	}
}
