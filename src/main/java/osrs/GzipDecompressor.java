/*
 * Decompresses a gzip-framed buffer into a caller-supplied array by giving only the raw deflate
 * body to one Inflater. The Inflater is created on first use and reused by later calls. decompress
 * forwards to inflateGzip.
 */
package osrs;

import java.util.zip.Inflater;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vz")
public class GzipDecompressor {
	@ObfuscatedName("ab")
	Inflater inflater;

	public GzipDecompressor() {
		this(-1, 1000000, 1000000);
	}

	@ObfuscatedSignature(
		garbageValue = "1000000",
		signature = "(III)V"
	)
	GzipDecompressor(int level, int inputSize, int outputSize) {
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		garbageValue = "-25",
		signature = "(Lvg;[BB)V"
	)
	public void inflateGzip(Buffer3 buffer, byte[] output, byte dummy) {
		// Requires the gzip magic bytes; skips the 10-byte header and the 8-byte trailer.
		if (buffer.array[buffer.offset] == 31 && buffer.array[buffer.offset + 1] == -117) {
			if (this.inflater == null) {
				// The true flag makes the Inflater read a raw deflate stream with no zlib wrapper,
				// which is what remains once the gzip framing is skipped.
				this.inflater = new Inflater(true);
			}

			try {
				// Example: offset 0 and a 100-byte array give input bytes 10 through 91, which is
				// 82 bytes.
				this.inflater.setInput(buffer.array, buffer.offset + 10, buffer.array.length - (buffer.offset + 18));
				this.inflater.inflate(output);
			} catch (Exception e) {
				// Resetting before rethrowing keeps the shared Inflater usable for the next call.
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	@ObfuscatedName("lc")
	@ObfuscatedSignature(
		signature = "(Lvg;[B)V"
	)
	public void decompress(Buffer3 buffer, byte[] output) {
		this.inflateGzip(buffer, output, (byte)-25);
	}
}
