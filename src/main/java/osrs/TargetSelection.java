/*
 * Keeps an int value (the direction argument is not stored) and provides a static routine that
 * begins a widget target selection when none is active.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kg")
public class TargetSelection {
   @ObfuscatedGetter(
      intValue = -285962511
   )
   @ObfuscatedName("ab")
   int value;

   @ObfuscatedSignature(
      signature = "(Lky;I)V"
   )
   TargetSelection(Direction direction, int value) {
      this.value = value;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-21389",
      signature = "(S)I"
   )
   public int getValue(short dummy) {
      return this.value;
   }

   @ObfuscatedName("nk")
   @ObfuscatedSignature(
      garbageValue = "-105",
      signature = "(Lnq;IIB)V"
   )
   static final void selectTarget(Widget2 widget, int x, int y, byte dummy) {
      // Starts only when no widget is selected, no selection is active and a widget is given. The
      // target is the next node found from the widget, or its fallback when there is none, and
      // nothing happens if both are null.
      if(client.selectedWidget == null && !client.selectionActive && widget != null) {
         Widget2 next = TextEditor.findNextNode(widget, 1055473595);
         if((next == null?widget.fallback:next) != null) {
            client.selectedWidget = widget;
            // The next node is looked up again, then stored together with the pointer position.
            next = TextEditor.findNextNode(widget, 1055473595);
            client.selectedTarget = next == null?widget.fallback:next;
            client.selectedX = x;
            client.selectedY = y;
            ChatLogger.pendingIndex = 0;
            client.selectionMade = false;
            client.setCursor(-1);
            // An entryCount of 0 gives -1, so the last popup slot is cleared only when the menu
            // has entries.
            int lastEntry = client.popupMenu.entryCount - 1;
            if(lastEntry != -1) {
               Renderable2.clearSlot(lastEntry, 1421073958);
            }
         }
      }

   }
}
