/*
 * Wraps a ValueReader built from a byte source and answers value lookups by index through it. Two
 * standalone static helpers sit beside it: a form-style URL encoder that turns each escaped
 * character into one byte before writing it as hex, and a table-driven checksum over a byte range.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sj")
public class PlayerType implements ValueSource {
	@ObfuscatedGetter(
		longValue = -7444871008356671971L
	)
	@ObfuscatedName("ay")
	static long storedValue;
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Luw;"
	)
	public final ObjectList inner;

	@ObfuscatedSignature(
		signature = "(Lui;)V"
	)
	PlayerType(ValueReader reader) {
		this.inner = reader;
	}

	@ObfuscatedSignature(
		signature = "(Lsg;)V"
	)
	public PlayerType(ByteSource source) {
		this(new ValueReader(source));
	}

	@ObfuscatedSignature(
		signature = "(IB)I",
		garbageValue = "1"
	)
	@ObfuscatedName("ab")
	public int getValue(int index, byte check) {
		// Delegates straight to find on the wrapped reader with the given index.
		return this.inner.find(index, 1694445928);
	}

	// Percent-encodes every character outside [a-zA-Z0-9.-*_]; spaces become '+'.
	@ObfuscatedSignature(
		signature = "(Ljava/lang/CharSequence;I)Ljava/lang/String;",
		garbageValue = "550336594"
	)
	@ObfuscatedName("ab")
	public static String urlEncode(CharSequence text, int check) {
		int length = text.length();
		StringBuilder builder = new StringBuilder(length);

		for(int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '.' && c != '-' && c != '*' && c != '_') {
				if (c == ' ') {
					builder.append('+');
				} else {
					// Each escaped character is reduced to a single byte first, so it is always
					// written as exactly two hex digits after the '%'.
					byte encoded = TextEncoding.charToByte(c, (byte)1);
					builder.append('%');
					// High nibble first, and the mask keeps it in 0–15 even for negative bytes;
					// 10–15 add 55 to give 'A'–'F' and 0–9 add 48 to give '0'–'9', so high nibble
					// 3 and low nibble 15 produce "%3F".
					int digit = encoded >> 4 & 15;
					if (digit >= 10) {
						digit += 55;
						builder.append((char)digit);
					} else {
						digit += 48;
						builder.append((char)digit);
					}

					digit = encoded & 15;
					if (digit >= 10) {
						digit += 55;
						builder.append((char)digit);
					} else {
						digit += 48;
						builder.append((char)digit);
					}
				}
			} else {
				builder.append(c);
			}
		}

		return builder.toString();
	}

	@ObfuscatedSignature(
		signature = "([BIIB)I",
		garbageValue = "21"
	)
	@ObfuscatedName("bq")
	public static int crc32(byte[] data, int start, int end, byte check) {
		// The register starts at all ones and is inverted at the end, and each byte indexes the
		// 256-entry table by the low 8 bits of crc XOR byte, which is the reflected table-driven
		// CRC shape; an empty range (start >= end) returns 0.
		int crc = -1;

		for(int i = start; i < end; ++i) {
			crc = Buffer3.crcTable[(crc ^ data[i]) & 255] ^ crc >>> 8;
		}

		return ~crc;
	}
}
