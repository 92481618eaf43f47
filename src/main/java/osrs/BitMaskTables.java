/*
 * Fills a static table in which entry n has its lowest n+1 bits set, and allocates two 5000-int
 * scratch arrays when the class loads.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("ny")
public class BitMaskTables {
   @ObfuscatedName("ab")
   static int[] bitMasks = new int[32];
   @ObfuscatedName("an")
   public static int[] scratchA;
   @ObfuscatedName("au")
   public static int[] scratchB;

   static {
      int power = 2;

      for(int bits = 0; bits < 32; ++bits) {
         // power doubles on each pass, so bitMasks[0]=1 and bitMasks[1]=3. At bits=31, power has
         // overflowed to 0, so the last entry is -1 (all 32 bits set).
         bitMasks[bits] = power - 1;
         power += power;
      }

      scratchA = new int[5000];
      scratchB = new int[5000];
   }
}
