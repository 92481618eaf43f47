/*
 * Holds four counters for a cache (size, created, total used and max in use) and formats them as
 * one line of labelled columns. Nothing here changes the counters. The static instance field only
 * holds a LinkedCache reference.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rx")
public class CacheStatistics {

   @ObfuscatedGetter(
      intValue = -1328228873
   )
   @ObfuscatedName("an")
   int totalUsed;
   @ObfuscatedGetter(
      intValue = -809858579
   )
   @ObfuscatedName("ay")
   int created;
   @ObfuscatedGetter(
      intValue = 804225255
   )
   @ObfuscatedName("au")
   int maxInUse;
   @ObfuscatedGetter(
      intValue = 1604594795
   )
   @ObfuscatedName("ab")
   int size;

   @Override
   public String toString() {
      // Each count is padded with spaces to a ten-character column. For example, size 123 gives
      // padding 7, and "          ".substring(3) yields seven spaces.
      int sizePadding = 10 - Integer.toString(this.size).length();
      int totalUsedPadding = 10 - Integer.toString(this.totalUsed).length();
      int createdPadding = 10 - Integer.toString(this.created).length();
      String sizeSpaces = "          ".substring(10 - sizePadding);
      String totalUsedSpaces = "          ".substring(10 - totalUsedPadding);
      String createdSpaces = "          ".substring(10 - createdPadding);
      // maxInUse is the last column, so it gets no trailing padding.
      return "    Size: " + this.size + sizeSpaces + "Created: " + this.created + createdSpaces + "Total used: " + this.totalUsed + totalUsedSpaces + "Max-In-Use: " + this.maxInUse;
   }


   @ObfuscatedName("iy")
   @ObfuscatedSignature(
      signature = "Lik;"
   )
   static LinkedCache instance;
}
