/*
 * Abstract base for drawables that keeps only the slot number passed to its constructor; the
 * reader and time arguments are accepted but not stored.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lh")
public abstract class AbstractRenderable implements Drawable {

   @ObfuscatedGetter(
      intValue = -353634511
   )
   @ObfuscatedName("ab")
   protected int slot;

   @ObfuscatedSignature(
      signature = "(Lot;Lpg;I)V"
   )
   protected AbstractRenderable(StreamReader reader, TimeUtils timeUtils, int slot) {
      this.slot = slot;
   }

}
