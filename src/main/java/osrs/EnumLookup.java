/*
 * Holds two masks, 15 (2^4 - 1) and 255 (2^8 - 1), and a linear search over the three
 * DefaultScriptSource constants. The search returns the first constant whose id equals the
 * argument, or null when none does.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("un")
public class EnumLookup {
   @ObfuscatedGetter(intValue = -398432659)
   @ObfuscatedName("an")
   static final int NIBBLE_MASK = (int)(Math.pow(2.0D, 4.0D) - 1.0D);
   @ObfuscatedGetter(intValue = -1356044823)
   @ObfuscatedName("au")
   static final int BYTE_MASK = (int)(Math.pow(2.0D, 8.0D) - 1.0D);

   /**
    * The dummy byte is not read, and the array of candidates is rebuilt on every call.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-68",
      signature = "(IB)Lvp;"
   )
   public static DefaultScriptSource findById(int id, byte dummy) {
      DefaultScriptSource[] sources = new DefaultScriptSource[]{DefaultScriptSource.first, DefaultScriptSource.second, DefaultScriptSource.third};

      for(int index = 0; index < 3; ++index) {
         DefaultScriptSource source = sources[index];
         if(id == source.id) {
            return source;
         }
      }

      return null;
   }
}
