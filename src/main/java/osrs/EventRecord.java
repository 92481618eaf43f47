/*
 * Holds one mutable record of int and String fields plus a public Consumer callback. Each instance
 * field except callback has a plain getter and setter with no logic beyond assignment. packKey is
 * a static helper that merges ints into a long.
 */
package osrs;

import java.util.function.Consumer;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cv")
public class EventRecord {

   @ObfuscatedGetter(intValue = -1333532253)
   @ObfuscatedName("os")
   static int nextId = 0;
   @ObfuscatedGetter(intValue = -1143228203)
   @ObfuscatedName("ay")
   int priority;
   @ObfuscatedGetter(intValue = 1560287337)
   @ObfuscatedName("an")
   int count;
   @ObfuscatedGetter(intValue = 302393583)
   @ObfuscatedName("ao")
   int delay;
   @ObfuscatedGetter(intValue = -68271659)
   @ObfuscatedName("ax")
   int flags;
   @ObfuscatedName("ac")
   String label;
   @ObfuscatedGetter(intValue = -539411559)
   @ObfuscatedName("ab")
   int index;
   @ObfuscatedGetter(intValue = -120521443)
   @ObfuscatedName("au")
   int type;
   @ObfuscatedName("af")
   public Consumer callback;
   @ObfuscatedName("am")
   String name;

   EventRecord() {
   }

   @ObfuscatedName("xk")
   public int getType() {
      return this.type;
   }

   @ObfuscatedName("xj")
   public String getLabel() {
      return this.label;
   }

   @ObfuscatedName("xi")
   public int getDelay() {
      return this.delay;
   }

   @ObfuscatedName("yo")
   public void setFlags(int newFlags) {
      this.flags = newFlags;
   }

   @ObfuscatedName("xj")
   public void setDelay(int newDelay) {
      this.delay = newDelay;
   }

   @ObfuscatedName("al")
   public String getName() {
      return this.name;
   }

   @ObfuscatedName("fk")
   public void setIndex(int newIndex) {
      this.index = newIndex;
   }

   @ObfuscatedName("gl")
   public int getIndex() {
      return this.index;
   }

   @ObfuscatedName("gu")
   public void setPriority(int newPriority) {
      this.priority = newPriority;
   }

   @ObfuscatedName("mx")
   public void setType(int newType) {
      this.type = newType;
   }

   @ObfuscatedName("ni")
   public void setLabel(String newLabel) {
      this.label = newLabel;
   }

   @ObfuscatedName("nm")
   public void setCount(int newCount) {
      this.count = newCount;
   }

   @ObfuscatedName("qv")
   public void setName(String newName) {
      this.name = newName;
   }

   @ObfuscatedName("qz")
   public int getPriority() {
      return this.priority;
   }

   @ObfuscatedName("th")
   public int getFlags() {
      return this.flags;
   }

   @ObfuscatedName("vr")
   public int getCount() {
      return this.count;
   }

   // Packs the values in int arithmetic before widening to long.
   @ObfuscatedName("ab")
   @ObfuscatedSignature(garbageValue = "2018535564", signature = "(IIII)J")
   static long packKey(int value1, int value2, int value3, int value4) {
      // value2 fills the low bits, value1 starts at bit 8 and value3 at bit 16. With value1 = 1,
      // value2 = 2 and value3 = 3 the result is 256 | 196608 | 2 = 196866. The int result is
      // sign-extended when widened, so a set bit 31 gives a negative long.
      return value1 << 8 | value3 << 16 | value2;
   }

}
