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
		// The refused write marks the limit with one byte; reads stop at the end of the file.
		assertEquals(26L, file.length((byte) 92));
		byte[] data = new byte[26];
		file.seekTo(0L);
		assertEquals(26, CacheFile.readBytes(file, data, 0, 26, 0));
		assertEquals(-1, CacheFile.readBytes(file, data, 0, 1, 0));
		assertArrayEquals(new byte[] {2, 3, 4, 0, 0, 7, 8, 9, 1}, new byte[] {data[0], data[1], data[2], data[3], data[21], data[22], data[23], data[24], data[25]});
		file.close(646572377);
	}
}
