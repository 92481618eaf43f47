/*
 * Sorts SpriteSize objects by the value of their area method, and separately reads a 24-byte block
 * from the start of DiskCache.randomFile. compare casts both arguments and hands them to
 * compareItems; readChecksumBytes is static and shares no state with the comparator.
 */
package osrs;

import java.io.IOException;
import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kq")
public class ElementComparator implements Comparator {
   @ObfuscatedName("vk")
   @ObfuscatedSignature(
      signature = "Lcc;"
   )
   public static FriendManager sharedStream;

   ElementComparator() {
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lka;Lka;I)I",
      garbageValue = "580052140"
   )
   int compareItems(SpriteSize first, SpriteSize second, int dummy) {
      // The subtraction orders by ascending area: areas 4 and 9 give -5, so the first item sorts
      // before the second, and equal areas give 0.
      return first.area((byte)-65) - second.area((byte)-61);
   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }

   @Override
   public int compare(Object first, Object second) {
      // Both casts throw ClassCastException if either argument is not a SpriteSize, so this
      // comparator only suits collections of that type.
      return this.compareItems((SpriteSize)first, (SpriteSize)second, 580052140);
   }

   // Falls back to 24 bytes of 0xFF when the file cannot be read or holds only zeros.
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(B)[B",
      garbageValue = "-41"
   )
   public static byte[] readChecksumBytes(byte dummy) {
      byte[] bytes = new byte[24];

      try {
         // Seeking to zero makes the read start at the file's beginning whatever position earlier
         // reads left behind.
         DiskCache.randomFile.seek(0L);
         DiskCache.randomFile.readFully(bytes, (byte)23);

         int index;
         // The loop stops at the first non-zero byte, so index only reaches 24 when all 24 bytes
         // are zero.
         for(index = 0; index < 24; ++index) {
            if(bytes[index] != 0) {
               break;
            }
         }

         if(index >= 24) {
            // Throwing here sends the all-zero case into the same catch block as a failed read, so
            // both end with the same fallback bytes.
            throw new IOException();
         }
      } catch (Exception e) {
         for(int i = 0; i < 24; ++i) {
            bytes[i] = -1;
         }
      }

      return bytes;
   }
}
