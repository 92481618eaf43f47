/*
 * Holds two static state references and signum, which maps an int to -1, 0 or 1 by its sign.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nz")
public class IntMath {
   @ObfuscatedName("mf")
   @ObfuscatedSignature(
      signature = "Lhm;"
   )
   static StringHasher stateHolderA;
   @ObfuscatedName("mz")
   @ObfuscatedSignature(
      signature = "Lcy;"
   )
   static IndexedSource stateHolderB;

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      garbageValue = "-773430132",
      signature = "(II)I"
   )
   public static int signum(int value, int unused) {
      // For example, -42 gives -1 and 0 gives 0. Integer.MIN_VALUE gives -1, because nothing is
      // negated.
      return value > 0 ? 1 : (value < 0 ? -1 : 0);
   }
}
