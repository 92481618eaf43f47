/*
 * Decodes one map region from a Buffer3 in two stages. decodeHeader checks a version byte against
 * RegionVersion.current, then reads plane, position, region and key fields in a fixed order.
 * decodeBody relies on those fields: it sizes the per-plane 64×64 arrays from planeCount, checks a
 * marker byte and the region coordinates against the header, then has decodeTile read every tile.
 * Equality and hashing use only regionX and regionY, so two regions with the same coordinates
 * count as equal whatever their contents.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ks")
public class MapRegion extends MapRegionBase {
   @ObfuscatedName("cz")
   @ObfuscatedSignature(
      signature = "Loz;"
   )
   static AssetLoader activeSource;

   MapRegion() {
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lvg;I)V",
      garbageValue = "-1827475756"
   )
   void decodeHeader(Buffer3 buffer, int dummy) {
      // A version mismatch throws IllegalStateException before any field is set, so an unsupported
      // buffer leaves the object's fields as they were.
      if(Buffer3.readUnsignedByte(buffer, 26901992) != RegionVersion.current.value) {
         throw new IllegalStateException("");
      } else {
         // Each read advances the buffer, so this order must match the byte layout: two unsigned
         // bytes, four unsigned shorts, then two ints.
         this.basePlane = Buffer3.readUnsignedByte(buffer, -869783453) * -828533949;
         this.planeCount = Buffer3.readUnsignedByte(buffer, -1240283229) * 1049594827;
         this.baseX = buffer.readUnsignedShort(-1720999022);
         this.baseY = buffer.readUnsignedShort(-1538711284) * -1255186389;
         this.regionX = buffer.readUnsignedShort(-2127640592);
         this.regionY = buffer.readUnsignedShort(-1489665358) * -1262231293;
         this.groupKey = buffer.readInt(780125860) * 244254371;
         this.fileKey = buffer.readInt(1387708161);
      }
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvg;I)V",
      garbageValue = "-2033952891"
   )
   void decodeBody(Buffer3 buffer, int dummy) {
      // Math.min keeps the plane count at no more than 4 before the count sizes the arrays below,
      // so a larger header value does not allocate extra layers.
      this.planeCount = Math.min(this.planeCount * 110739939, 4) * 1049594827;
      // Only groundIds has a single layer; the other arrays get one layer per plane.
      this.groundIds = new short[1][64][64];
      this.overlayIds = new short[110739939 * this.planeCount][64][64];
      this.overlayShapes = new byte[110739939 * this.planeCount][64][64];
      this.overlayRotations = new byte[110739939 * this.planeCount][64][64];
      this.tileObjects = new MapTile[this.planeCount * 110739939][64][64][];
      if(Buffer3.readUnsignedByte(buffer, -666644002) != LoadState.DEFAULT.index) {
         throw new IllegalStateException("");
      } else {
         int readRegionX = Buffer3.readUnsignedByte(buffer, -887966901);
         int readRegionY = Buffer3.readUnsignedByte(buffer, -1315533948);
         // The body must name the same region as the header, otherwise it throws, so a body
         // belonging to a different region is never decoded into this object.
         if(readRegionX == this.regionX && readRegionY == this.regionY * -1450012245) {
            // decodeTile reads from the shared buffer, so tiles must be visited in this order, x
            // outer and y inner, to match how the data is laid out.
            for(int x = 0; x < 64; ++x) {
               for(int y = 0; y < 64; ++y) {
                  this.decodeTile(x, y, buffer, (byte)-30);
               }
            }

         } else {
            throw new IllegalStateException("");
         }
      }
   }

   @Override
   public int hashCode() {
      // regionX fills the low bits and the regionY term is shifted left by 8: for example regionX
      // 50 and a regionY term of 3 give 50 | 768 = 818.
      return this.regionX | this.regionY * -1450012245 << 8;
   }

   @Override
   public boolean equals(Object other) {
      // instanceof is also false for null, so equals(null) returns false without a cast.
      if(!(other instanceof MapRegion)) {
         return false;
      } else {
         MapRegion region = (MapRegion)other;
         return this.regionX == region.regionX && this.regionY * -1450012245 == region.regionY * -1450012245;
      }
   }
}
