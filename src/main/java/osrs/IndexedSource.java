package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Something placed in a world view: its local position (128 units per tile), its plane and its
 * interpolated render position. The no-argument getters pass a fixed value to the abstract ones,
 * so implementors supply only getLocalX(int), getLocalY(byte), getPlane(int) and the render
 * position.
 */
@ObfuscatedName("cy")
public interface IndexedSource {
   @ObfuscatedName("ag")
   default int getPlane() {
      return this.getPlane(-1980644711);
   }

   @ObfuscatedName("mm")
   default int getLocalX() {
      return this.getLocalX(-184820238);
   }

   @ObfuscatedName("pb")
   default int getLocalY() {
      return this.getLocalY((byte) 0);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-184820238",
      signature = "(I)I"
   )
   int getLocalX(int garbageValue);

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)I"
   )
   int getLocalY(byte garbageValue);

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1980644711",
      signature = "(I)I"
   )
   int getPlane(int garbageValue);

   @ObfuscatedName("iw")
   float getRenderX();

   @ObfuscatedName("um")
   float getRenderY();
}
