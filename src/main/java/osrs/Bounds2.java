/*
 * Holds a mutable rectangle of x, y, width and height, set all at once through the constructor or
 * setBounds. It also carries two unrelated static helpers: one passes an asset-store entry to
 * ScriptEvent.process once its group has loaded, and one reverses the low bits of an int.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("du")
public class Bounds2 extends Node2 {
   @ObfuscatedGetter(intValue = 1198672751)
   @ObfuscatedName("ab")
   int x;
   @ObfuscatedGetter(intValue = -2085578993)
   @ObfuscatedName("ay")
   int y;
   @ObfuscatedGetter(intValue = 1298372681)
   @ObfuscatedName("an")
   int width;
   @ObfuscatedGetter(intValue = -1615322527)
   @ObfuscatedName("au")
   int height;

   Bounds2(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
           garbageValue = "-33",
           signature = "(IIIIB)V"
   )
   void setBounds(int x, int y, int width, int height, byte dummy) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   @ObfuscatedName("ou")
   public int getWidth() {
      return this.width;
   }

   @ObfuscatedName("nd")
   @ObfuscatedSignature(
           garbageValue = "-1962568100",
           signature = "(III)V"
   )
   static final void refreshWidgetSlot(int slot, int value, int dummy) {
      // loadGroup must succeed before entries[slot] is read; when it returns false, this call does
      // nothing.
      if (AssetStore.assetStore.loadGroup(slot, -1081169752)) {
         ScriptEvent.process(AssetStore.assetStore.entries[slot], value, (byte)127);
      }

   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
           garbageValue = "2099517514",
           signature = "(III)I"
   )
   public static int reverseBits(int value, int bitCount, int dummy) {
      int result;
      // Each step takes the lowest bit of value and pushes it onto result from the right, so bit
      // order flips: value 6 (110) with bitCount 3 gives 3 (011), bits above bitCount are ignored,
      // and bitCount 0 or less returns 0.
      for(result = 0; bitCount > 0; --bitCount) {
         result = result << 1 | value & 1;
         value >>>= 1;
      }

      return result;
   }
}
