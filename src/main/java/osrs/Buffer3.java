package osrs;

import java.nio.charset.Charset;

/**
 * A byte buffer with a read/write position: values are big-endian, strings are CP-1252 bytes ended
 * by a 0 byte. Reads and writes both move offset on.
 */
public class Buffer3 {

	static final Charset CP1252 = Charset.forName("windows-1252");

	public byte[] array;

	public int offset;

	public Buffer3(int size) {
		this.array = new byte[size];
		this.offset = 0;
	}

	public Buffer3(byte[] data) {
		this.array = data;
		this.offset = 0;
	}

	// ---- writing ----

	public void writeByte(int value, byte garbage) {
		this.array[this.offset++] = (byte) value;
	}

	public void writeShort(int value, int garbage) {
		this.array[this.offset++] = (byte) (value >> 8);
		this.array[this.offset++] = (byte) value;
	}

	public void writeMedium(int value, int garbage) {
		this.array[this.offset++] = (byte) (value >> 16);
		this.array[this.offset++] = (byte) (value >> 8);
		this.array[this.offset++] = (byte) value;
	}

	public void writeInt(int value, byte garbage) {
		this.array[this.offset++] = (byte) (value >> 24);
		this.array[this.offset++] = (byte) (value >> 16);
		this.array[this.offset++] = (byte) (value >> 8);
		this.array[this.offset++] = (byte) value;
	}

	public static void writeLong(Buffer3 buffer, long value) {
		buffer.writeInt((int) (value >> 32), (byte) 0);
		buffer.writeInt((int) value, (byte) 0);
	}

	/** Writes the string as CP-1252 bytes followed by a 0 byte. */
	public void writeString(String value, int garbage) {
		byte[] bytes = value.getBytes(CP1252);
		System.arraycopy(bytes, 0, this.array, this.offset, bytes.length);
		this.offset += bytes.length;
		this.array[this.offset++] = 0;
	}

	// ---- reading ----

	/** The next byte, signed. */
	public byte readByte(int garbage) {
		return this.array[this.offset++];
	}

	public static int readUnsignedByte(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	/** A byte of flag bits, unsigned. */
	public static int readFlags(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	/** An opcode byte, unsigned; 0 ends a definition. */
	public static int readOpcode(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	public int readUnsignedShort(int garbage) {
		this.offset += 2;
		return ((this.array[this.offset - 2] & 0xff) << 8) + (this.array[this.offset - 1] & 0xff);
	}

	public int readInt(int garbage) {
		this.offset += 4;
		return ((this.array[this.offset - 4] & 0xff) << 24) + ((this.array[this.offset - 3] & 0xff) << 16)
			+ ((this.array[this.offset - 2] & 0xff) << 8) + (this.array[this.offset - 1] & 0xff);
	}

	public static long readLong(Buffer3 buffer, byte garbage) {
		long high = (long) buffer.readInt(0) & 0xffffffffL;
		long low = (long) buffer.readInt(0) & 0xffffffffL;
		return (high << 32) + low;
	}

	/**
	 * An unsigned smart: one byte for 0 to 127, otherwise two bytes (top bit set) for 0 to 32767.
	 */
	public static int readSmart(Buffer3 buffer, int garbage) {
		int peek = buffer.array[buffer.offset] & 0xff;
		return peek < 128 ? readUnsignedByte(buffer, 0) : buffer.readUnsignedShort(0) - 32768;
	}

	/**
	 * A variable-length unsigned int: seven bits per byte, most significant group first, the top
	 * bit set on every byte but the last.
	 */
	public int readVarInt(int garbage) {
		int value = 0;
		int b;
		do {
			b = this.array[this.offset++];
			value = (value << 7) | (b & 0x7f);
		} while (b < 0);
		return value;
	}

	public static int readVarInt(Buffer3 buffer, int garbage) {
		return buffer.readVarInt(garbage);
	}

	/** A 0-terminated CP-1252 string. */
	public String readString(byte garbage) {
		int start = this.offset;
		while (this.array[this.offset++] != 0) {
			;
		}
		int length = this.offset - start - 1;
		return length == 0 ? "" : new String(this.array, start, length, CP1252);
	}

	/** Reads past an int-sized field whose value is not used. */
	public void skipBytes(byte garbage) {
		this.offset += 4;
	}

	// ---- reading: byte and short variants (Add: the low byte was stored +128; Neg: stored
	// negated; Sub: stored as 128 - value; LE: low byte first) ----

	public int readUnsignedByte(int garbage) {
		return this.array[this.offset++] & 0xff;
	}

	public byte readSignedByte(byte garbage) {
		return this.array[this.offset++];
	}

	public byte readSignedByteNeg(byte garbage) {
		return (byte) -this.array[this.offset++];
	}

	public byte readByteNeg(int garbage) {
		return (byte) -this.array[this.offset++];
	}

	public int readUnsignedByteAdd(int garbage) {
		return this.array[this.offset++] - 128 & 0xff;
	}

	public int readUnsignedByteNeg(int garbage) {
		return -this.array[this.offset++] & 0xff;
	}

	public int readUnsignedByteSub(byte garbage) {
		return 128 - this.array[this.offset++] & 0xff;
	}

	public int readUnsignedShort() {
		return this.readUnsignedShort(0);
	}

	public int readSignedShort(int garbage) {
		return (short) this.readUnsignedShort();
	}

	public int readUnsignedShortLE(int garbage) {
		this.offset += 2;
		return ((this.array[this.offset - 1] & 0xff) << 8) + (this.array[this.offset - 2] & 0xff);
	}

	public int readShortLE(int garbage) {
		return (short) this.readUnsignedShortLE(garbage);
	}

	public int readUnsignedShortAdd(int garbage) {
		this.offset += 2;
		return ((this.array[this.offset - 2] & 0xff) << 8) + (this.array[this.offset - 1] - 128 & 0xff);
	}

	public int readShortAdd(int garbage) {
		return (short) this.readUnsignedShortAdd(garbage);
	}

	public int readUnsignedShortAddLE(int garbage) {
		this.offset += 2;
		return ((this.array[this.offset - 1] & 0xff) << 8) + (this.array[this.offset - 2] - 128 & 0xff);
	}

	public int readShortAddLE(int garbage) {
		return (short) this.readUnsignedShortAddLE(garbage);
	}

	// ---- reading: wider values (ME: the two 16-bit halves in order, each low byte first; IME:
	// the low half first, each half high byte first) ----

	public int readMedium(int garbage) {
		this.offset += 3;
		return ((this.array[this.offset - 3] & 0xff) << 16) + ((this.array[this.offset - 2] & 0xff) << 8)
			+ (this.array[this.offset - 1] & 0xff);
	}

	public int readInt() {
		return this.readInt(0);
	}

	public int readIntLE(int garbage) {
		this.offset += 4;
		return ((this.array[this.offset - 1] & 0xff) << 24) + ((this.array[this.offset - 2] & 0xff) << 16)
			+ ((this.array[this.offset - 3] & 0xff) << 8) + (this.array[this.offset - 4] & 0xff);
	}

	public int readIntME(int garbage) {
		this.offset += 4;
		return ((this.array[this.offset - 3] & 0xff) << 24) + ((this.array[this.offset - 4] & 0xff) << 16)
			+ ((this.array[this.offset - 1] & 0xff) << 8) + (this.array[this.offset - 2] & 0xff);
	}

	public int readIntIME(int garbage) {
		this.offset += 4;
		return ((this.array[this.offset - 2] & 0xff) << 24) + ((this.array[this.offset - 1] & 0xff) << 16)
			+ ((this.array[this.offset - 4] & 0xff) << 8) + (this.array[this.offset - 3] & 0xff);
	}

	public long readLong(int garbage) {
		return readLong(this, (byte) 0);
	}

	/** An IEEE 754 float stored as its 32 bits. */
	public float readFloat() {
		return Float.intBitsToFloat(this.readInt());
	}

	public float readFloat(int garbage) {
		return this.readFloat();
	}

	/** A signed byte, as a float. */
	public float readByteFloat() {
		return (float) this.array[this.offset++];
	}

	/** A signed 16-bit value, as a float. */
	public float readShortFloat() {
		return (float) (short) this.readUnsignedShort();
	}

	/** A signed 32-bit value, as a float. */
	public float readIntFloat() {
		return (float) this.readInt();
	}

	// ---- reading: smarts ----

	public int readUnsignedSmart(int garbage) {
		return readSmart(this, garbage);
	}

	/** A signed smart: one byte for -64 to 63, otherwise two bytes (top bit set) for -16384 to 16383. */
	public int readShortSmart(int garbage) {
		int peek = this.array[this.offset] & 0xff;
		return peek < 128 ? readUnsignedByte(this, 0) - 64 : this.readUnsignedShort() - 49152;
	}

	/** Two bytes for 0 to 32767, otherwise (top bit set) four bytes for up to 2^31 - 1. */
	public int readLargeSmart(int garbage) {
		return this.array[this.offset] < 0 ? this.readInt() & 0x7fffffff : this.readUnsignedShort();
	}

	/** As readLargeSmart, but the two-byte value 32767 stands for none and reads as -1. */
	public int readNullableLargeSmart(int garbage) {
		if (this.array[this.offset] < 0) {
			return this.readInt() & 0x7fffffff;
		}
		int value = this.readUnsignedShort();
		return value == 32767 ? -1 : value;
	}

	// ---- the forms part 1b's definition and list decoders call ----

	public void writeInt(int value, int garbage) {
		this.writeInt(value, (byte) 0);
	}

	/** Copies length bytes into dest from position start. */
	public void readBytes(byte[] dest, int start, int length, int garbage) {
		System.arraycopy(this.array, this.offset, dest, start, length);
		this.offset += length;
	}

	/** Reads past an int-sized field whose value is not used. */
	public void skip(int garbage) {
		this.offset += 4;
	}

	public int readUByte(byte garbage) {
		return this.array[this.offset++] & 0xff;
	}

	public int readUShort(byte garbage) {
		return this.readUnsignedShort(0);
	}

	/** An unsigned smart (see the static readSmart). */
	public int readSmart(byte garbage) {
		return readSmart(this, garbage);
	}

	/** An unsigned 16-bit value. */
	public int readShort(int garbage) {
		return this.readUnsignedShort(garbage);
	}

	public int readShortValue(int garbage) {
		return this.readUnsignedShort(garbage);
	}

	/** A length or count stored as an unsigned 16-bit value. */
	public int readLength(int garbage) {
		return this.readUnsignedShort(garbage);
	}

	public int readIntEntryCount(int garbage) {
		return this.readUnsignedShort(garbage);
	}

	public int readStringEntryCount(int garbage) {
		return this.readUnsignedShort(garbage);
	}

	/** Int fields of a definition entry. */
	public int readDefaultInt(int garbage) {
		return this.readInt(garbage);
	}

	public int readEntryInt(int garbage) {
		return this.readInt(garbage);
	}

	public int readEntryKey(int garbage) {
		return this.readInt(garbage);
	}

	public int readEntryValue(int garbage) {
		return this.readInt(garbage);
	}

	/** A count or flag stored as an unsigned byte. */
	public static int readCount(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	/** A count stored as an unsigned byte; 255 stands for none. */
	public static int readSmallCount(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	/** A count stored as a signed 16-bit value; -1 stands for none. */
	public static int readLargeCount(Buffer3 buffer, int garbage) {
		return (short) buffer.readUnsignedShort(garbage);
	}

	/** A name packed into a long (see CacheIndex2.decodeName). */
	public static long readEncodedName(Buffer3 buffer, byte garbage) {
		return readLong(buffer, garbage);
	}

	// ---- part 4 callers ----

	/** A byte of flags, unsigned; synthesizer decoding tests it for 0 and then steps back. */
	public static int readFlag(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 0xff;
	}

	/** The next byte, signed. */
	public static byte readByte(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++];
	}

	/** The next byte, signed. */
	public byte readSignedByte(int garbage) {
		return this.array[this.offset++];
	}

	/** Steps over one byte. */
	public void skipByte(int garbage) {
		++this.offset;
	}

	/** An unsigned smart: one byte for 0 to 127, otherwise two bytes for 0 to 32767. */
	public int readSmart(int garbage) {
		return readSmart(this, garbage);
	}

	/** An int where -1 stands for none, stored as is. */
	public int readOptionalInt(int garbage) {
		return this.readInt(garbage);
	}

	/** An unsigned short where 65535 stands for none and reads as -1. */
	public int readOptionalShort(int garbage) {
		int value = this.readUnsignedShort(garbage);
		return value == 65535 ? -1 : value;
	}

	/** A packed int: a variable-length unsigned int (see readVarInt). */
	public static int readPackedInt(Buffer3 buffer, int garbage) {
		return buffer.readVarInt(garbage);
	}

	/**
	 * Steps over a value whose type is given by a leading packed int: 0 an int, 1 a long, 2 a
	 * 0-terminated string.
	 */
	public void skipValue(int garbage) {
		int type = readPackedInt(this, garbage);
		if (type == 1) {
			this.offset += 8;
		} else if (type == 2) {
			while (this.array[this.offset++] != 0) {
				;
			}
		} else {
			this.offset += 4;
		}
	}

	/** Writes a length as a smart: one byte below 128, otherwise two bytes with the top bit set. */
	public void writeLength(int length, short garbage) {
		if (length >= 0 && length < 128) {
			this.writeByte(length, (byte) 0);
		} else {
			this.writeShort(length + 32768, 0);
		}
	}

	public void writeByte(int value, int garbage) {
		this.array[this.offset++] = (byte) value;
	}

	public void writeLong(long value, int garbage) {
		writeLong(this, value);
	}

	/** Writes a value as a smart (see writeLength). */
	public static void encode(Buffer3 buffer, int value, int garbage) {
		buffer.writeLength(value, (short) 0);
	}

	// reads of the map packets; Add: the low byte was stored + 128, Neg: stored negated, Sub:
	// stored as 128 - value, ME/IME: middle-endian ints (see readIntME, readIntIME)

	/** A signed byte stored negated. */
	public byte readByteNegated(int garbage) {
		return (byte) -this.array[this.offset++];
	}

	/** A signed byte stored as 128 - value: a tile offset. */
	public static byte readByteCoordinate(Buffer3 buffer, byte garbage) {
		return (byte) (128 - buffer.array[buffer.offset++]);
	}

	/** An unsigned byte stored as 128 - value: packed tile positions and small fields. */
	public static int readPackedByte(Buffer3 buffer, int garbage) {
		return 128 - buffer.array[buffer.offset++] & 0xff;
	}

	/** An unsigned short whose low byte was stored + 128. */
	public int readShortA(byte garbage) {
		return this.readUnsignedShortAdd(0);
	}

	public static int readUnsignedShortAdd(Buffer3 buffer, int garbage) {
		return buffer.readUnsignedShortAdd(garbage);
	}

	/** An unsigned short stored low byte first. */
	public int readUnsignedShortAlt(int garbage) {
		return this.readUnsignedShortLE(garbage);
	}

	/** A middle-endian int (see readIntME). */
	public int readIntAlt(int garbage) {
		return this.readIntME(garbage);
	}

	/** An inverse middle-endian int (see readIntIME). */
	public int readIntInverse(int garbage) {
		return this.readIntIME(garbage);
	}

	/**
	 * Fills in a 4-byte length placeholder: writes length as an int into the 4 bytes just before
	 * the last length bytes written.
	 */
	public void setLength(int length, int garbage) {
		int end = this.offset;
		this.offset = end - length - 4;
		this.writeInt(length, (byte) 0);
		this.offset = end;
	}

	/** CRC-32 (polynomial 0xedb88320) of each byte value. */
	public static final int[] crcTable = new int[256];

	/** CRC-64 (ECMA-182, reflected) of each byte value; folds appearance data into a 64-bit hash. */
	public static final long[] crc64Table = new long[256];

	static {
		for (int i = 0; i < 256; i++) {
			int crc = i;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xedb88320 : crc >>> 1;
			}
			crcTable[i] = crc;
			long crc64 = i;
			for (int bit = 0; bit < 8; bit++) {
				crc64 = (crc64 & 1L) != 0L ? crc64 >>> 1 ^ 0xc96c5795d7870f42L : crc64 >>> 1;
			}
			crc64Table[i] = crc64;
		}
	}

	/** Reads one unsigned byte. */
	public static int readSmallValue(Buffer3 buffer, int garbage) {
		return buffer.array[buffer.offset++] & 255;
	}

	/** Reads a string, or null when it is empty. */
	public static String readNullableString(Buffer3 buffer, byte garbage) {
		String value = buffer.readString((byte) 0);
		return value.isEmpty() ? null : value;
	}

	/** Reads an unsigned little-endian short whose low byte was sent plus 128. */
	public int readUnsignedShortLEAdd(int garbage) {
		this.offset += 2;
		return (this.array[this.offset - 2] - 128 & 255) + ((this.array[this.offset - 1] & 255) << 8);
	}

	/** Writes a 0/1 flag as a byte. */
	public static void writeBool(Buffer3 buffer, int value, int garbage) {
		buffer.array[buffer.offset++] = (byte) value;
	}

	/** Writes a byte negated. */
	public void writeByteNeg(int value, byte garbage) {
		this.array[this.offset++] = (byte) -value;
	}

	/** Writes a byte negated (the second form the protocol uses). */
	public void writeByteC(int value, byte garbage) {
		this.array[this.offset++] = (byte) -value;
	}

	/** Writes a byte plus 128. */
	public void writeByteAdd(int value, int garbage) {
		this.array[this.offset++] = (byte) (value + 128);
	}

	/** Writes a byte plus 128. */
	public void writeByteAdded(int value, byte garbage) {
		this.array[this.offset++] = (byte) (value + 128);
	}

	/** Writes a byte as 128 minus the value. */
	public void writeByteFlag(int value, int garbage) {
		this.array[this.offset++] = (byte) (128 - value);
	}

	/** Writes a little-endian short. */
	public void writeShortLE(int value, int garbage) {
		this.array[this.offset++] = (byte) value;
		this.array[this.offset++] = (byte) (value >> 8);
	}

	/** Writes an int in middle-endian order: bits 16-23, 24-31, 0-7, 8-15. */
	public void writeIntV2(int value, int garbage) {
		this.array[this.offset++] = (byte) (value >> 16);
		this.array[this.offset++] = (byte) (value >> 24);
		this.array[this.offset++] = (byte) value;
		this.array[this.offset++] = (byte) (value >> 8);
	}

	/** Writes a value below 128 as one byte, anything else (below 32768) as a short with the top bit set. */
	public void writeSmart(int value, byte garbage) {
		if (value >= 0 && value < 128) {
			this.array[this.offset++] = (byte) value;
		} else {
			value += 32768;
			this.array[this.offset++] = (byte) (value >> 8);
			this.array[this.offset++] = (byte) value;
		}
	}

	/** Writes a big-endian int. */
	public static void writeInts(Buffer3 buffer, int value, int garbage) {
		buffer.array[buffer.offset++] = (byte) (value >> 24);
		buffer.array[buffer.offset++] = (byte) (value >> 16);
		buffer.array[buffer.offset++] = (byte) (value >> 8);
		buffer.array[buffer.offset++] = (byte) value;
	}

	/** Reads an unsigned big-endian short. */
	public static int readUnsignedShort(Buffer3 buffer, int garbage) {
		buffer.offset += 2;
		return ((buffer.array[buffer.offset - 2] & 255) << 8) + (buffer.array[buffer.offset - 1] & 255);
	}

	/** Ends a block written from position on: writes the CRC-32 of its bytes after them. */
	public void setPosition(int position, int garbage) {
		this.writeInt(PlayerType.crc32(this.array, position, this.offset, (byte) 0), (byte) 0);
	}

	/** Same as readString(byte). */
	public String readString(int garbage) {
		return this.readString((byte) 0);
	}

	/** Writes one byte. */
	public static void writeByte(Buffer3 buffer, int value, int garbage) {
		buffer.array[buffer.offset++] = (byte) value;
	}

	/** Writes a byte negated. */
	public void writeByteNegated(int value, int garbage) {
		this.array[this.offset++] = (byte) -value;
	}

	/** Writes a byte as 128 minus the value. */
	public void writeByteSubtracted(int value, int garbage) {
		this.array[this.offset++] = (byte) (128 - value);
	}

	/** Same as readCount(Buffer3, int), on this buffer. */
	public int readCount(int garbage) {
		return readCount(this, garbage);
	}
}
