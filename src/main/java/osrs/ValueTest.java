/*
 * Declares four boolean tests over a single value of type int, int, boolean or char, each taking a
 * second argument as well.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bc")
public interface ValueTest {
   /**
    * acceptsIndex and acceptsValue both test an int and differ only in the type of their second
    * parameter.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "-80"
   )
   boolean acceptsIndex(int value, byte dummy);

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "-1050737787"
   )
   boolean acceptsValue(int value, int dummy);

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(ZI)Z",
      garbageValue = "-1863708161"
   )
   boolean acceptsFlag(boolean value, int dummy);

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(CI)Z",
      garbageValue = "-772262998"
   )
   boolean acceptsChar(char value, int dummy);
}
