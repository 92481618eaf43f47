/*
 * Reads bit fields out of a byte array, taking bits from the low end of each byte first and moving
 * to the next byte once a byte is used up. The reader's position is the pair byteOffset and
 * bitOffset: setBuffer or initBitReader sets it, and each read moves it on by the bits it took.
 * Two unrelated static helpers sit alongside. One sends the clearWidgets packet and closes open
 * interface events. The other strips a leading image tag from a name.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cj")
public class BitReader {

	@ObfuscatedGetter(intValue = -1520784715)
	@ObfuscatedName("aq")
	static int bitCounter;

	@ObfuscatedName("es")
	@ObfuscatedSignature(signature = "Lsx;")
	static AbstractByteStream chunkCache;

	@ObfuscatedName("eg")
	@ObfuscatedSignature(signature = "Loj;")
	static ActiveTask chunkIndex;

	@ObfuscatedName("jd")
	static int[][] lookupTable;

	@ObfuscatedName("ab")
	byte[] data = null;

	@ObfuscatedGetter(intValue = -108224639)
	@ObfuscatedName("an")
	int bitOffset = 0;

	@ObfuscatedGetter(intValue = 1348167997)
	@ObfuscatedName("ay")
	int byteOffset = 0;

	BitReader() {}

	// Reads the given number of bits, lowest bits first.
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(IS)I", garbageValue = "31565")
	int readBits(int count, short garbage) {
		int value = 0;

		int shift;
		// Each pass takes every bit left in the current byte and steps to the next byte; the loop
		// runs while the request covers the rest of the byte. Example: bitOffset 5 and count 6
		// take bits 5 to 7 as value bits 0 to 2, then leave count 3 for the tail.
		for (shift = 0; count >= 8 - this.bitOffset; this.bitOffset = 0) {
			int available = 8 - this.bitOffset;
			int mask = (1 << available) - 1;
			value += (this.data[this.byteOffset] >> this.bitOffset & mask) << shift;
			++this.byteOffset;
			shift += available;
			count -= available;
		}

		// The tail takes count low bits from the current byte without leaving it; in the example
		// bits 0 to 2 land at shift 3, and bitOffset becomes 3.
		if (count > 0) {
			int lastMask = (1 << count) - 1;
			value += (this.data[this.byteOffset] >> this.bitOffset & lastMask) << shift;
			this.bitOffset += count;
		}

		return value;
	}

	@ObfuscatedName("an")
	void setBuffer(byte[] data, int offset, int garbage) {
		this.data = data;
		this.byteOffset = offset;
		this.bitOffset = 0;
	}

	@ObfuscatedName("au")
	int readBitsLong(int count) {
		int value = 0;
		int shift = 0;

		int remaining;
		// Gives the same value as readBits, but masks the byte in place before shifting it down;
		// the pieces never overlap, so |= and += agree.
		for (remaining = count; remaining >= 8 - this.bitOffset; this.bitOffset = 0) {
			int available = 8 - this.bitOffset;
			int mask = (1 << available) - 1;
			mask <<= this.bitOffset;
			value |= (this.data[this.byteOffset] & mask) >> this.bitOffset << shift;
			++this.byteOffset;
			shift += available;
			remaining -= available;
		}

		if (remaining > 0) {
			int lastMask = (1 << remaining) - 1;
			lastMask <<= this.bitOffset;
			value |= (this.data[this.byteOffset] & lastMask) >> this.bitOffset << shift;
			this.bitOffset += remaining;
		}

		return value;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "517243491")
	int readBit(int garbage) {
		int bit = (this.data[this.byteOffset] >> this.bitOffset & 1) == 1 ? 1 : 0;
		++this.bitOffset;
		// When bitOffset reaches 8, the shift carries one into byteOffset and the mask wraps
		// bitOffset back to 0.
		this.byteOffset += this.bitOffset >> 3;
		this.bitOffset &= 7;
		return bit;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(Lcj;[BII)V", garbageValue = "-1822811820")
	public static void initBitReader(BitReader reader, byte[] data, int offset, int garbage) {
		if (reader == null) {
			reader.setBuffer(data, offset, offset);
		}
		reader.data = data;
		reader.byteOffset = offset;
		reader.bitOffset = 0;
	}

	@ObfuscatedName("nq")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "648783722")
	static final void clearWidgetList(int garbage) {
		PooledWidget packet = PacketBuilder.create(ValueKind.clearWidgets, client.connection.isaac, (byte) -120);
		client.connection.send(packet, 2009984648);
		ScriptStack.active = true;

		// Closes every open interface event whose mode is 0 or 3. ScriptStack.active is true for
		// the whole pass, including the redraw of client.pendingWidget, which is then cleared.
		for (ClientEvent event = (ClientEvent) ContentType.toBuffer(client.openInterfaces); event != null; event = (ClientEvent) client.openInterfaces.nextNodeCopy()) {
			if (event.mode == 0 || event.mode == 3) {
				PiecewiseCurve.closeEvent(event, true, -173438130);
			}
		}

		if (client.pendingWidget != null) {
			WidgetRedraw.redraw(client.pendingWidget, 65280);
			client.pendingWidget = null;
		}

		ScriptStack.active = false;
	}

	@ObfuscatedName("px")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)Ljava/lang/String;", garbageValue = "1732088746")
	static String stripLeadingTag(String text, int garbage) {
		PathChecker[] tags = TagTable.getChannelTypes((short) 256);

		for (int i = 0; i < tags.length; ++i) {
			PathChecker tag = tags[i];
			// Only the first matching tag is removed, and text with no match comes back unchanged.
			// Example: tag id 12 drops 2 + 6 = 8 characters.
			if (tag.tagId != -1 && text.startsWith(SyncStateEntry.getImageTag(tag.tagId, (byte) -128))) {
				// drops the tag: its id plus six enclosing characters
				text = text.substring(Integer.toString(tag.tagId).length() + 6);
				break;
			}
		}

		return text;
	}
}
