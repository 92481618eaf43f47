/*
 * A fixed set of four chat ranks. Each one pairs a code with a level, and the level is the value
 * the LevelProvider interface reports.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sd")
public class ChatRank implements LevelProvider {

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lsd;"
   )
   static final ChatRank OWNER = new ChatRank(2, 1);
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lsd;"
   )
   static final ChatRank MODERATOR = new ChatRank(1, 3);
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lsd;"
   )
   static final ChatRank CHAT_LEADER = new ChatRank(3, 10);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lsd;"
   )
   static final ChatRank ANYONE = new ChatRank(0, 2);
   @ObfuscatedGetter(
      intValue = 1355997077
   )
   @ObfuscatedName("ax")
   final int code;
   @ObfuscatedGetter(
      intValue = -721672707
   )
   @ObfuscatedName("ao")
   final int level;

   ChatRank(int code, int level) {
      this.code = code;
      this.level = level;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "111",

      signature = "(B)I"
   )
   public int getValue(byte check) {
      // Reports the level, not the code. For example, MODERATOR returns 3 although its code is 1,
      // and CHAT_LEADER returns 10.
      return this.level;
   }
  

}
