/*
 * Samples the mouse on a background thread into fixed arrays of 500 entries, guarded by a lock
 * object. run keeps storing MouseHandler's mouseX, mouseY and mouseMoveTime while running is true;
 * after 500 samples it stops storing, but the loop continues. writeCp1252String maps a string to
 * single bytes, writes a length prefix, and compresses the bytes into a Buffer3. setSelectedIndex
 * updates the title-screen selection.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ds")
public class StatSampler implements Runnable {
    @ObfuscatedName("ae")
    static int[] scratchInts;
    @ObfuscatedName("ab")
    boolean running = true;
    @ObfuscatedGetter(intValue = -2004243519)
    @ObfuscatedName("an")
    int sampleCount = 0;
    @ObfuscatedName("ao")
    long[] activeTimes = new long[500];
    @ObfuscatedName("au")
    int[] releaseFrames = new int[500];
    @ObfuscatedName("ax")
    int[] heldFrames = new int[500];
    @ObfuscatedName("ay")
    Object lock = new Object();

    StatSampler() {
    }

    @Override
    public void run() {
        while (this.running) {
            // sampleCount and all three arrays change only inside this block, so a reader holding
            // the same lock sees a count that matches the stored entries.
            synchronized (this.lock) {
                int count = this.sampleCount;
                // Once 500 samples are stored, new positions are dropped until something lowers
                // sampleCount; the loop itself keeps running.
                if (count < 500) {
                    // heldFrames receives mouseX and releaseFrames receives mouseY, both at slot
                    // count, which equals sampleCount while the lock is held.
                    this.heldFrames[count] = MouseHandler.mouseX;
                    this.releaseFrames[this.sampleCount] = MouseHandler.mouseY;
                    this.activeTimes[this.sampleCount] = MouseHandler.mouseMoveTime;
                    ++this.sampleCount;
                }
            }

            // Called with 50 between iterations, outside the synchronized block, so the lock is
            // not held during this call.
            ClanChannelImpl.updateTimestampPair(50L);
        }

    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            garbageValue = "-134543274",
            signature = "(Lvg;Ljava/lang/String;I)I"
    )
    public static int writeCp1252String(Buffer3 buffer, String text, int dummy) {
        // start lets the method return the total bytes written, counting the length prefix and the
        // compressed data together.
        int start = buffer.offset;
        int length = text.length();
        byte[] bytes = new byte[length];

        // characters outside Latin-1 map to their Windows-1252 byte, anything else becomes '?'
        for(int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            // Characters 1..127 and 160..255 are copied as their low byte, so é (233) becomes byte
            // -23; char 0 falls into the table branch and ends as 63, '?'.
            if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
                if (c == 8364) {
                    bytes[i] = -128;
                } else if (c == 8218) {
                    bytes[i] = -126;
                } else if (c == 402) {
                    bytes[i] = -125;
                } else if (c == 8222) {
                    bytes[i] = -124;
                } else if (c == 8230) {
                    bytes[i] = -123;
                } else if (c == 8224) {
                    bytes[i] = -122;
                } else if (c == 8225) {
                    bytes[i] = -121;
                } else if (c == 710) {
                    bytes[i] = -120;
                } else if (c == 8240) {
                    bytes[i] = -119;
                } else if (c == 352) {
                    bytes[i] = -118;
                } else if (c == 8249) {
                    bytes[i] = -117;
                } else if (c == 338) {
                    bytes[i] = -116;
                } else if (c == 381) {
                    bytes[i] = -114;
                } else if (c == 8216) {
                    bytes[i] = -111;
                } else if (c == 8217) {
                    bytes[i] = -110;
                } else if (c == 8220) {
                    bytes[i] = -109;
                } else if (c == 8221) {
                    bytes[i] = -108;
                } else if (c == 8226) {
                    bytes[i] = -107;
                } else if (c == 8211) {
                    bytes[i] = -106;
                } else if (c == 8212) {
                    bytes[i] = -105;
                } else if (c == 732) {
                    bytes[i] = -104;
                } else if (c == 8482) {
                    bytes[i] = -103;
                } else if (c == 353) {
                    bytes[i] = -102;
                } else if (c == 8250) {
                    bytes[i] = -101;
                } else if (c == 339) {
                    bytes[i] = -100;
                } else if (c == 382) {
                    bytes[i] = -98;
                } else if (c == 376) {
                    bytes[i] = -97;
                } else {
                    bytes[i] = 63;
                }
            } else {
                bytes[i] = (byte)c;
            }
        }

        // The prefix records the character count, not the compressed size; the compressor then
        // writes at the current offset, and its return value advances that offset.
        buffer.writeLength(length, (short)4619);
        buffer.offset += StringCompression.compressor.compress(bytes, 0, length, buffer.array, buffer.offset, -766239876);
        return buffer.offset - start;
    }

    @ObfuscatedName("ap")
    @ObfuscatedSignature(
            garbageValue = "-1071160896",
            signature = "(II)V"
    )
    static void setSelectedIndex(int index, int dummy) {
        IntegerValueHandler.setLastIndex(14, (byte)-100);
        TitleScreenUtils.selectedIndex = index;
    }
}
