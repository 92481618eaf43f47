/*
 * Holds a static index, a registry reference and resolveValue, which reads an int from
 * CameraOffsets.keyIndex and passes it through ChatLogger.translate.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("og")
public class SharedRegistry {
   @ObfuscatedGetter(
      intValue = -1366375317
   )
   @ObfuscatedName("ay")
   public static int currentIndex;
   @ObfuscatedName("rc")
   @ObfuscatedSignature(
      signature = "Lvp;"
   )
   static DefaultScriptSource activeRegistry;

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      garbageValue = "98",
      signature = "(IB)I"
   )
   public static int resolveValue(int index, byte unused) {
      // index must lie within CameraOffsets.keyIndex. The stored value is returned only after
      // ChatLogger.translate maps it.
      int raw = CameraOffsets.keyIndex[index];
      return ChatLogger.translate(raw);
   }
}
