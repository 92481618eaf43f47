package osrs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GzipDecompressorTest {

	/** prefix bytes, then a gzip member of text that ends the array. */
	static Buffer3 gzipped(int prefix, byte[] text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[prefix]);
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text);
		}
		Buffer3 buffer = new Buffer3(out.toByteArray());
		buffer.offset = prefix;
		return buffer;
	}

	@Test
	public void inflatesFromTheBufferOffsetAndStaysReusable() throws Exception {
		GzipDecompressor gzip = new GzipDecompressor();
		byte[] first = "the first group of the archive, the first group".getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[first.length];
		gzip.decompress(gzipped(9, first), out);
		assertArrayEquals(first, out);

		Buffer3 bad = gzipped(0, first);
		bad.array[1] = 0;
		try {
			gzip.decompress(bad, out);
			fail();
		} catch (RuntimeException expected) {
		}
		Buffer3 corrupt = gzipped(0, first);
		corrupt.array[10] = (byte) 0xff;
		corrupt.array[11] = (byte) 0xff;
		try {
			gzip.decompress(corrupt, out);
			fail();
		} catch (RuntimeException expected) {
		}

		byte[] second = new byte[3000];
		for (int i = 0; i < second.length; ++i) {
			second[i] = (byte) (i * 7 % 251);
		}
		out = new byte[second.length];
		gzip.decompress(gzipped(0, second), out);
		assertArrayEquals(second, out);
	}
}
