/*
 * Holds two fixed LoadState instances and two static helpers. One completes a widget group's load
 * after queuing an ActorEvent for each widget with a listener. The other reports progress through
 * the client's score list as a value out of 10000.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lt")
public class LoadState {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Llt;"
   )
   static final LoadState DEFAULT = new LoadState(0);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Llt;"
   )
   static final LoadState ALTERNATE = new LoadState(1);
   /**
    * 0 for DEFAULT and 1 for ALTERNATE.
    */
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -1725404129
   )
   final int index;

   LoadState(int index) {
      this.index = index;
   }

   @ObfuscatedName("cz")
   @ObfuscatedSignature(
      garbageValue = "-107",
      signature = "(IB)V"
   )
   static void dispatchListeners(int groupId, byte dummy) {
      // client.completeLoad runs exactly once on every path, for -1, for a group that fails to
      // load, and after queuing events, so the load is completed whether or not listeners were
      // queued.
      if(groupId == -1) {
         client.completeLoad(groupId);
      } else if(!AssetStore.assetStore.loadGroup(groupId, 199779725)) {
         client.completeLoad(groupId);
      } else {
         Widget2[] widgets = AssetStore.assetStore.entries[groupId];

         for(int i = 0; i < widgets.length; ++i) {
            Widget2 widget = widgets[i];
            // Widgets without a listener are skipped; each listener becomes the params of a new
            // event whose sourceWidget is that widget.
            if(widget.listener != null) {
               ActorEvent event = new ActorEvent();
               event.sourceWidget = widget;
               event.params = widget.listener;
               ChatLogger.enqueueEvent(event, 5000000, 0, 466750217);
            }
         }

         client.completeLoad(groupId);
      }
   }

   @ObfuscatedName("ha")
   @ObfuscatedSignature(
      garbageValue = "1107820800",
      signature = "(I)I"
   )
   static int getLoadProgress(int dummy) {
      // The size check keeps scoreIndex in range, since the loop includes the entry at scoreIndex
      // itself; the division relies on scoreTotal being nonzero.
      if(client.scoreEntries != null && client.scoreIndex < client.scoreEntries.size()) {
         int total = 0;

         for(int i = 0; i <= client.scoreIndex; ++i) {
            total += ((ScoreEntry)client.scoreEntries.get(i)).points;
         }

         // Example: points 10, 20 and 30 with scoreIndex 1 and scoreTotal 60 give 30 * 10000 / 60
         // = 5000.
         return total * '\u2710' / client.scoreTotal;
      } else {
         // With no entries, or once scoreIndex has passed the list's end, full progress of 10000
         // is reported.
         return '\u2710';
      }
   }
}
