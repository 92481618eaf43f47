/*
 * A delta naming one setting: read takes the id from a buffer as a varint and write passes it to a
 * DeltaWriter. The file also clears the shared pending queue and samples terrain height at a local
 * position by bilinear interpolation of tile corner heights.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gz")
public class SettingDeltaImpl extends CharFilterDigits {

   @ObfuscatedGetter(
      intValue = 1747484211
   )
   @ObfuscatedName("wo")
   static int pendingDeltas;
   @ObfuscatedSignature(
      signature = "Lfy;"
   )
   final ChannelSettings owner;
   @ObfuscatedGetter(
      intValue = -629620383
   )
   @ObfuscatedName("ab")
   int settingId;

   @ObfuscatedSignature(
      signature = "(Lfy;)V"
   )
   SettingDeltaImpl(ChannelSettings settings) {
      this.owner = settings;
      // -1 until read runs, so a write before read passes -1.
      this.settingId = -1;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-1070155477",
      signature = "(Lvg;I)V"
   )
   void read(Buffer3 buffer, int unused) {
      this.settingId = buffer.readVarInt(-2088514140);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "1070728869",
      signature = "(Lgg;I)V"
   )
   void write(DeltaWriter writer, int unused) {
      writer.writeSetting(this.settingId, 1920672640);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-256997390",
      signature = "(I)V"
   )
   public static void resetPendingQueue(int unused) {
      DeltaQueue.pendingQueue.clear();
   }

   @ObfuscatedName("jt")
   @ObfuscatedSignature(
      garbageValue = "1284755731",
      signature = "(Ldy;IIII)I"
   )
   static final int interpolateHeight(WorldViewImpl worldView, int x, int y, int plane, int unused) {
      int tileX = x >> 7;
      int tileY = y >> 7;
      // Positions outside the settings grid give height 0.
      if(tileX >= 0 && tileY >= 0 && tileX < worldView.tileSettings[0].length && tileY < worldView.tileSettings[0][0].length) {
         // If plane 1's setting for this tile has flag value 2, heights are taken from the plane
         // above, but only below plane 3.
         if(plane < 3 && (worldView.tileSettings[1][tileX][tileY] & 2) == 2) {
            ++plane;
         }

         // bilinear interpolation between the four surrounding tile corners
         int fracX = x & 127;
         int fracY = y & 127;
         int south = worldView.tileHeights[plane][tileX + 1][tileY] * fracX + worldView.tileHeights[plane][tileX][tileY] * (128 - fracX) >> 7;
         int north = worldView.tileHeights[plane][tileX + 1][tileY + 1] * fracX + worldView.tileHeights[plane][tileX][tileY + 1] * (128 - fracX) >> 7;
         // Example: fracX 64, fracY 0, corner heights 100 at (x, y) and 200 at (x + 1, y) give
         // south = (200·64 + 100·64) >> 7 = 150, and the result is 150.
         return south * (128 - fracY) + north * fracY >> 7;
      } else {
         return 0;
      }
   }
}
