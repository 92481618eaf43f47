/*
 * Carries a widget with x and y offsets and a layer value, and extends Node2. Only the constructor
 * assigns the four fields, which stay public for other code to read.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kh")
public class WidgetPlacement extends Node2 {
   @ObfuscatedGetter(
      intValue = 1122311063
   )
   @ObfuscatedName("ax")
   public int offsetX;
   @ObfuscatedGetter(
      intValue = 1534421177
   )
   @ObfuscatedName("an")
   public int offsetY;
   @ObfuscatedGetter(
      intValue = -274591305
   )
   @ObfuscatedName("au")
   public int layer;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lnq;"
   )
   public Widget2 widget;

   @ObfuscatedSignature(
      signature = "(IIILnq;)V"
   )
   public WidgetPlacement(int offsetX, int offsetY, int layer, Widget2 widget) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.layer = layer;
      this.widget = widget;
   }
}
