package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jo")
public class AngleComparison extends ListNode {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   public static LinkedCache cache = new LinkedCache(64);

   /**
    * Example: angle 100 and reference 1900 give 248 on AHEAD. Swapping them gives 1800, which
    * folds to 248 on BEHIND.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-1670768252",
      signature = "(III)Lkg;"
   )
   public static TargetSelection compareAngles(int angle, int reference, int garbage) {
      // Difference wrapped to 0..2047, folded to 0..1024 with the side kept separately
      int difference = angle - reference & 2047;
      Direction side = Direction.AHEAD;
      // A difference of exactly 1024 stays on AHEAD.
      if(difference > 1024) {
         difference = 2048 - difference;
         side = Direction.BEHIND;
      }

      return new TargetSelection(side, difference);
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      garbageValue = "360935784",
      signature = "(I)I"
   )
   static int getHeldValue(int garbage) {
      return HeldValue.value;
   }
}
