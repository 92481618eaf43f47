/*
 * Declares a map region contract: it is filled from a Buffer3, applied to a MapLoader, tested
 * against positions, and asked for coordinate arrays or a TilePosition for an x and y pair.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ls")
public interface CollisionMap2 {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "1421552299",
      signature = "(Lku;I)V"
   )
   void applyTo(MapLoader loader, int dummy);

   /**
    * Takes a level along with x and y, unlike containsPosition, which checks only x and y.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "1107005253",
      signature = "(IIII)Z"
   )
   boolean containsCoordinate(int level, int x, int y, int dummy);

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "116",
      signature = "(IIB)Z"
   )
   boolean containsPosition(int x, int y, byte dummy);

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "63",
      signature = "(IIIB)[I"
   )
   int[] getCoordinates(int level, int x, int y, byte dummy);

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-554690101",
      signature = "(III)Lnv;"
   )
   TilePosition getTilePosition(int x, int y, int dummy);

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      garbageValue = "-597206269",
      signature = "(Lvg;I)V"
   )
   void read(Buffer3 buffer, int dummy);
}
