/*
 * Holds a slot number and a mode byte tied to an owning ChannelSettings. read fills both from a
 * buffer, slot first, and write passes both to a DeltaWriter. Two separate static helpers build an
 * inline image tag and fetch a cached sprite by a packed three-part key.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fh")
public class SyncStateEntry extends CharFilterDigits {
   @ObfuscatedName("ay")
   byte mode;
   @ObfuscatedSignature(
      signature = "Lfy;"
   )
   final ChannelSettings owner;
   @ObfuscatedGetter(
      intValue = 1930113479
   )
   @ObfuscatedName("ab")
   int slot;

   @ObfuscatedSignature(
      signature = "(Lfy;)V"
   )
   SyncStateEntry(ChannelSettings owner) {
      this.owner = owner;
      // -1 marks that no slot has been read yet.
      this.slot = -1;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lvg;I)V",
      garbageValue = "-1070155477"
   )
   void read(Buffer3 buffer, int dummy) {
      // The slot is read before the mode, and this order must match the buffer layout.
      this.slot = buffer.readUnsignedShort(-1644804917);
      this.mode = buffer.readByte(1766009883);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lgg;I)V",
      garbageValue = "1070728869"
   )
   void write(DeltaWriter writer, int dummy) {
      writer.write(this.slot, this.mode, 2085181856);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(IB)Ljava/lang/String;",
      garbageValue = "-128"
   )
   static String getImageTag(int imageId, byte dummy) {
      // For example, imageId 5 gives "<img=5>".
      String tag = "<img=" + imageId + ">";
      return tag;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(IIII)Lvc;",
      garbageValue = "1754526402"
   )
   static IndexedSprite getCachedSprite(int first, int second, int third, int dummy) {
      // The three ints are packed into a single key, so argument order decides which cache entry
      // is looked up.
      return (IndexedSprite)LinkedCache.get(SpriteStore.sprites, KeyUtil.pack(first, second, third, 2018535564));
   }
}
