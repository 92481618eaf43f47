/*
 * Counterpart of the Integer codec for Long: encode casts the object and writes it through
 * Buffer3.writeLong, and decode returns Buffer3.readLong on the same buffer.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("us")
final class LongValueHandler implements Codec2 {
   @ObfuscatedName("ax")
   static String[] names;

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-663284636",
      signature = "(Ljava/lang/Object;Lvg;I)V"
   )
   public void encode(Object value, Buffer3 buffer, int dummy) {
      // Any value other than a Long fails the cast with ClassCastException; the int argument is
      // not read.
      this.writeLong((Long)value, buffer, -65183261);
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      garbageValue = "-65183261",
      signature = "(Ljava/lang/Long;Lvg;I)V"
   )
   void writeLong(Long value, Buffer3 buffer, int dummy) {
      Buffer3.writeLong(buffer, value);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "1930105909",
      signature = "(Lvg;I)Ljava/lang/Object;"
   )
   public Object decode(Buffer3 buffer, int dummy) {
      return Buffer3.readLong(buffer, (byte)89);
   }
}
