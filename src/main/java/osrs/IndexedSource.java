package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * The no-argument getters pass a fixed value to the abstract ones, so implementors supply only
 * getWidth(int), getHeight(int) and getDepth(byte).
 */
@ObfuscatedName("cy")
public interface IndexedSource {
   @ObfuscatedName("ag")
   default int getWidth() {
      return this.getWidth(-1980644711);
   }

   @ObfuscatedName("mm")
   default int getHeight() {
      return this.getHeight(-184820238);
   }

   @ObfuscatedName("pb")
   default int getDepth() {
      return this.getDepth((byte) 0);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-184820238",
      signature = "(I)I"
   )
   int getHeight(int garbageValue);

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)I"
   )
   int getDepth(byte garbageValue);

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1980644711",
      signature = "(I)I"
   )
   int getWidth(int garbageValue);

   @ObfuscatedName("iw")
   float getScaleX();

   @ObfuscatedName("um")
   float getScaleY();
}
