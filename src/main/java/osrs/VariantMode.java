/*
 * A fixed set of four modes, each wrapping an int from 0 to 3 and exposed through
 * LevelProvider.getValue. Note that the values do not follow declaration order: DEFAULT is 0,
 * PRIMARY 1, ALTERNATE 2, TERTIARY 3.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("of")
public class VariantMode implements LevelProvider {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lof;"
   )
   public static final VariantMode DEFAULT = new VariantMode(0);
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lof;"
   )
   public static final VariantMode ALTERNATE = new VariantMode(2);
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lof;"
   )
   public static final VariantMode TERTIARY = new VariantMode(3);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lof;"
   )
   public static final VariantMode PRIMARY = new VariantMode(1);
   @ObfuscatedGetter(
      intValue = -20084053
   )
   @ObfuscatedName("ax")
   public final int modeValue;

   /**
    * The constructor is package-private, so code outside the package can use only the shared
    * instances.
    */
   VariantMode(int modeValue) {
      this.modeValue = modeValue;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "111",
      signature = "(B)I"
   )
   public int getValue(byte unused) {
      // Returns the wrapped value and ignores the byte argument.
      return this.modeValue;
   }
}
