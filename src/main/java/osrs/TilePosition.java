/*
 * Represents a tile by plane, x and y, and converts it to and from one packed int. The packed form
 * has 2 plane bits from bit 28 and 14 bits each for x and y. hashCode uses the packed value and
 * equals compares all three fields. A text form splits each coordinate into 64-tile blocks and
 * offsets within them. Static helpers unpack single fields and convert between tiles and 8-tile
 * chunks.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nv")
public class TilePosition {
   @ObfuscatedGetter(
      intValue = -557937039
   )
   @ObfuscatedName("ab")
   public int plane;
   @ObfuscatedGetter(
      intValue = -1908230263
   )
   @ObfuscatedName("ay")
   public int tileX;
   @ObfuscatedGetter(
      intValue = -1467490479
   )
   @ObfuscatedName("an")
   public int tileY;

   @ObfuscatedSignature(
      signature = "(Lnv;)V"
   )
   public TilePosition(TilePosition other) {
      this.plane = other.plane;
      this.tileX = other.tileX;
      this.tileY = other.tileY;
   }

   public TilePosition(int plane, int tileX, int tileY) {
      this.plane = plane;
      this.tileX = tileX;
      this.tileY = tileY;
   }

   public TilePosition(int packed) {
      // -1 is a sentinel: plane becomes -1 and tileX and tileY stay 0.
      if (packed == -1) {
         this.plane = -1;
      } else {
         // The masks keep 2 plane bits and 14 bits per coordinate; for example,
         // (1<<28)|(3200<<14)|3200 decodes to plane 1, x 3200, y 3200.
         this.plane = packed >> 28 & 3;
         this.tileX = packed >> 14 & 16383;
         this.tileY = packed & 16383;
      }

   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "381623486",
      signature = "(I)I"
   )
   public int getPacked(int unused) {
      return pack(this.plane, this.tileX, this.tileY, 158958770);
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      garbageValue = "-169299092",
      signature = "(Ljava/lang/String;I)Ljava/lang/String;"
   )
   String toStringWithSeparator(String separator, int unused) {
      int plane = this.plane;
      int tileX = this.tileX;
      int tileY = this.tileY;
      // Gives the plane, each coordinate's 64-tile block and the offset within it; plane 0, x
      // 3222, y 3218 gives "0,50,50,22,18".
      return plane + separator + (tileX >> 6) + separator + (tileY >> 6) + separator + (tileX & 63) + separator + (tileY & 63);
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lnv;B)Z"
   )
   boolean isEqualTo(TilePosition other, byte unused) {
      if (this.plane != other.plane) {
         return false;
      } else if (other.tileY * -969705799 != this.tileY * -969705799) {
         return false;
      } else {
         return this.tileX * -1942638711 != other.tileX * -1942638711 ? false : true;
      }
   }

   @ObfuscatedName("kn")
   public int getPlane() {
      return this.plane;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Matches hashCode: positions with equal fields pack to equal ints.
         return !(other instanceof TilePosition) ? false : equalsPosition(this, (TilePosition)other, (byte)20);
      }
   }

   @Override
   public int hashCode() {
      // Fields outside their packed widths can make different positions share a hash.
      return this.getPacked(381623486);
   }

   @Override
   public String toString() {
      return this.toStringWithSeparator(",", -169299092);
   }

   @ObfuscatedName("ro")
   public int getTileY() {
      return this.tileY;
   }

   @ObfuscatedName("uk")
   public int getTileX() {
      return this.tileX;
   }

   @ObfuscatedName("sm")
   @ObfuscatedSignature(
      signature = "(Lnv;Lnv;B)Z"
   )
   public static boolean equalsPosition(TilePosition first, TilePosition second, byte unused) {
      if (first == null) {
         return first.isEqualTo(first, unused);
      } else if (first.plane != second.plane) {
         return false;
      } else if (first.tileX != second.tileX) {
         return false;
      } else {
         return first.tileY == second.tileY;
      }
   }

   // Packs plane into bits 28+, tileX into bits 14-27 and tileY into bits 0-13.
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "158958770",
      signature = "(IIII)I"
   )
   public static int pack(int plane, int tileX, int tileY, int unused) {
      // Inputs are not masked, so plane must be 0..3 and tileX and tileY 0..16383 for the unpack
      // helpers to recover them.
      return plane << 28 | tileX << 14 | tileY;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1822344311",
      signature = "(II)I"
   )
   public static int unpackPlane(int packed, int unused) {
      // Unlike the constructor, this applies no mask, so packed -1 gives -1, the same as the
      // sentinel plane.
      return packed >> 28;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "33",
      signature = "(IB)I"
   )
   public static int unpackTileX(int packed, byte unused) {
      return packed >> 14 & 16383;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-301557704",
      signature = "(II)I"
   )
   public static int unpackTileY(int packed, int unused) {
      return packed & 16383;
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      garbageValue = "-17",
      signature = "(IB)I"
   )
   public static int tileToChunk(int tile, byte unused) {
      // Divides by 8, rounding down for non-negative tiles: tile 3222 gives chunk 402.
      return tile >> 3;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      garbageValue = "1037824649",
      signature = "(II)I"
   )
   public static int chunkToTile(int chunk, int unused) {
      // Returns the chunk's first tile: chunk 402 gives 3216.
      return chunk << 3;
   }
}
