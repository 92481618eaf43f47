/*
 * An interface with a single method that supplies a SoundChannel when called with a byte argument.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bl")
public interface EntryProvider {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)Lbi;"
   )
   SoundChannel getEntry(byte unused);
}
