/*
 * Holds one static int counter; the class has no methods.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("od")
public class CounterHolder {
   @ObfuscatedGetter(
      intValue = -763235303
   )
   @ObfuscatedName("iz")
   static int counter;
}
