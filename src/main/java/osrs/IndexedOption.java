/*
 * Defines nine fixed LevelProvider constants whose id and value are equal, from 0 to 8, all
 * created once in the static block. It also holds several separate static helpers: a cached varbit
 * lookup that extracts bits from a shared int array, a reader that fills a NodeHashTable with int
 * or string params from a buffer, a string hash, and two small fixed-answer checks.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fj")
public class IndexedOption implements LevelProvider {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_0;
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_7;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_8;
   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_6;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_2;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_5;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_3;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_4;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lfj;"
   )
   static final IndexedOption OPTION_1;
   /**
    * Equal to value for every constant made here; only value is exposed, through getValue.
    */
   @ObfuscatedGetter(
      intValue = 553229727
   )
   @ObfuscatedName("aq")
   final int id;
   @ObfuscatedGetter(
      intValue = -2078708519
   )
   @ObfuscatedName("ad")
   final int value;

   IndexedOption(int id, int value) {
      this.id = id;
      this.value = value;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "111"
   )
   public int getValue(byte dummy) {
      return this.value;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "-1877301286"
   )
   public static int getVarbit(int varbitId, int dummy) {
      // A cache miss reads archive entry (14, varbitId) and caches the definition even when no
      // data was found, so a missing varbit becomes a default definition and is not read again.
      VarbitDefinition definition = (VarbitDefinition)LinkedCache.getEntry(VarbitDefinition.cache, (long)varbitId);
      if(definition == null) {
         byte[] data = VarbitDefinition.archive.getFile(14, varbitId, -105090705);
         definition = new VarbitDefinition();
         if(data != null) {
            definition.decode(new Buffer3(data), 1854809717);
         }

         VarbitDefinition.cache.put(definition, (long)varbitId);
      }

      int index = definition.index;
      int low = definition.low;
      int high = definition.high;
      // The mask width comes from high - low; for example, low 4 and high 7 select entry 3 of the
      // mask table.
      int mask = BitMaskTables.bitMasks[high - low];
      // Shift binds tighter than &, so the word is shifted right by low before masking, and the
      // result starts at bit 0.
      int result = BitMaskTables.scratchB[index] >> low & mask;
      return result;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lvg;Lud;I)Lud;",
      garbageValue = "-1569076235"
   )
   static final NodeHashTable readNodeTable(Buffer3 buffer, NodeHashTable table, int dummy) {
      // The count comes first; a null table is created with a capacity from nextPowerOfTwo(count),
      // while a given table is appended to as is.
      int count = Buffer3.readCount(buffer, -1173785782);
      if(table == null) {
         int capacity = RouteEntry.nextPowerOfTwo(count, -953425167);
         table = new NodeHashTable(capacity);
      }

      for(int i = 0; i < count; ++i) {
         // Each entry starts with a flag, where 1 means a string value and any other number means
         // an int; the key follows, then the value.
         boolean isString = Buffer3.readCount(buffer, -71452058) == 1;
         int key = buffer.readMedium(983353249);
         Node2 value;
         if(isString) {
            value = new ParamStringValue(buffer.readString((byte) 1));
         } else {
            value = new IntParamValue(buffer.readInt(-1789669033));
         }

         table.append(value, key);
      }

      return table;
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;I)I",
      garbageValue = "1510818813"
   )
   public static int hash(CharSequence sequence, int dummy) {
      // An empty sequence hashes to 0, and int overflow wraps silently as it does in
      // String.hashCode.
      int length = sequence.length();
      int hash = 0;

      // Multiply-by-31 rolling hash over the mapped characters
      for(int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + LevelComparator.mapChar(sequence.charAt(i), (byte)1);
      }

      return hash;
   }

   @ObfuscatedName("bo")
   @ObfuscatedSignature(
      signature = "(ILdp;ZI)I",
      garbageValue = "687112930"
   )
   static int getDefaultMode(int opcode, ScriptData script, boolean flag, int dummy) {
      // Returns 2 whatever the opcode, script or flag.
      return 2;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "601480939"
   )
   public static boolean isMenuRange(int value, int dummy) {
      // True for 10 through 17 inclusive; for example, 9 and 18 both give false.
      return value == 10 || value == 11 || value == 12 || value == 13 || value == 14 || value == 15 || value == 16 || value == 17;
   }

   static {
      // Constants are built in declaration order, which is not numeric order; each one's id equals
      // its value.
      OPTION_0 = new IndexedOption(0, 0);
      OPTION_7 = new IndexedOption(7, 7);
      OPTION_8 = new IndexedOption(8, 8);
      OPTION_6 = new IndexedOption(6, 6);
      OPTION_2 = new IndexedOption(2, 2);
      OPTION_5 = new IndexedOption(5, 5);
      OPTION_3 = new IndexedOption(3, 3);
      OPTION_4 = new IndexedOption(4, 4);
      OPTION_1 = new IndexedOption(1, 1);
   }
}
