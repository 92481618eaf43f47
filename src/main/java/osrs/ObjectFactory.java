/*
 * Supplies entries on request: every getEntry call builds and returns a new SoundChannelImpl, and
 * its byte argument is unused.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ak")
public class ObjectFactory implements EntryProvider {
   ObjectFactory() {
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)Lbi;"
   )
   public SoundChannel getEntry(byte garbage) {
      return new SoundChannelImpl();
   }
}
