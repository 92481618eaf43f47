/*
 * Serialises Integer values to and from a Buffer3 for the Codec2 interface: encode casts the
 * object and writes it with writeInt, and decode reads it back with readInt. Two unrelated static
 * helpers sit alongside. One fills per-slot byte arrays on a Widget2, and the other updates
 * TitleScreenUtils.frameCounter.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ut")
final class IntegerValueHandler implements Codec2 {
   @ObfuscatedGetter(intValue = 11704315)
   @ObfuscatedName("af")
   static int lastIndex;

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-663284636",
      signature = "(Ljava/lang/Object;Lvg;I)V"
   )
   public void encode(Object value, Buffer3 buffer, int dummy) {
      // A value that is not an Integer fails the cast with ClassCastException.
      this.writeInteger((Integer)value, buffer, -1927305335);
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      garbageValue = "-1927305335",
      signature = "(Ljava/lang/Integer;Lvg;I)V"
   )
   void writeInteger(Integer value, Buffer3 buffer, int dummy) {
      buffer.writeInt(value, (byte)21);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "1930105909",
      signature = "(Lvg;I)Ljava/lang/Object;"
   )
   public Object decode(Buffer3 buffer, int dummy) {
      return buffer.readInt(-1732878405);
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      garbageValue = "2139853348",
      signature = "(Lnq;I[B[BI)V"
   )
   static final void setEntryData(Widget2 widget, int index, byte[] data, byte[] extra, int dummy) {
      // The four 11-slot arrays are allocated only on the first non-null data, and clearing a slot
      // before then returns early. index must lie in 0..10.
      if(widget.data == null) {
         if(data == null) {
            return;
         }

         widget.data = new byte[11][];
         widget.extra = new byte[11][];
         widget.lengths = new int[11];
         widget.counts = new int[11];
      }

      widget.data[index] = data;
      // hasData records whether any slot still holds data. Clearing a slot rescans all 11, so
      // clearing slot 3 while slot 7 is set keeps hasData true.
      if(data == null) {
         widget.hasData = false;

         for(int slot = 0; slot < widget.data.length; ++slot) {
            if(widget.data[slot] != null) {
               widget.hasData = true;
               break;
            }
         }
      } else {
         widget.hasData = true;
      }

      widget.extra[index] = extra;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      garbageValue = "-112",
      signature = "(IB)V"
   )
   static void setLastIndex(int value, byte dummy) {
      // The value is written only when it differs from the current one; lastIndex is not touched.
      if(value != TitleScreenUtils.frameCounter) {
         TitleScreenUtils.frameCounter = value;
      }

   }
}
