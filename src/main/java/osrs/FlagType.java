/*
 * Wraps single-bit int values as shared constants, one object for each of bits 0 through 31, each
 * built once in the static initialiser. getValue and getMask both return the same bits field.
 * DEADMAN and SPEEDRUNNING are not new objects but aliases of two of those constants. The class
 * also holds a static loader that fetches archive entries by group and file name, and falls back
 * to TitlePlaceholders when the archive lacks them.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uq")
public class FlagType implements LevelProvider {
   /**
    * The constants are declared in no bit order; FLAG_n holds the bit whose value is n, so
    * FLAG_1024 is bit 10.
    */
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_65536;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_1;
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_128;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_512;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_256;
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_32768;
   @ObfuscatedName("ag")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_262144;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_131072;
   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_8388608;
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_4096;
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_4194304;
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_2048;
   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_64;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_4;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_32;
   @ObfuscatedName("ap")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_2097152;
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_1024;
   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_1048576;
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_8192;
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_16777216;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_8;
   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_524288;
   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_16384;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_16;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_2;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_33554432;
   @ObfuscatedName("bc")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_536870912;
   @ObfuscatedName("bg")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_67108864;
   @ObfuscatedName("bj")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_268435456;
   /**
    * Bit 31 is the int sign bit: 2147483648 does not fit in an int, so this constant is built from
    * Integer.MIN_VALUE (0x80000000) and reads back negative from getValue.
    */
   @ObfuscatedName("bm")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   static final FlagType FLAG_2147483648;
   @ObfuscatedName("bo")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_1073741824;
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "Luq;"
   )
   public static final FlagType FLAG_134217728;
   // The title logo's deadman and speedrunning world types: no world check here names their bits,
   // so they take two bits that no other world type uses.
   static final FlagType DEADMAN;
   static final FlagType SPEEDRUNNING;
   /**
    * The single bit this constant stands for, fixed at construction and returned unchanged by
    * getValue and getMask.
    */
   @ObfuscatedGetter(
      intValue = -1320951499
   )
   @ObfuscatedName("bd")
   final int bits;

   /**
    * Delegates with false. The two constructors differ only in that flag, and the flag is never
    * stored.
    */
   FlagType(int bits) {
      this(bits, false);
   }

   @ObfuscatedSignature(
      garbageValue = "1",
      signature = "(IZ)V"
   )
   FlagType(int bits, boolean unused) {
      this.bits = bits;
   }

   /**
    * The LevelProvider view of the flag; the dummy byte is not read.
    */
   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "111",
      signature = "(B)I"
   )
   public int getValue(byte dummy) {
      return this.bits;
   }

   /** The flag's bits, as callers testing a mask read them; the same as getValue. */
   public int getMask(byte dummy) {
      return this.bits;
   }

   /**
    * When hasEntry fails, the title art placeholders stand in (TitlePlaceholders), and any other
    * name gives null, so callers must check. Otherwise the group is looked up by name and passed,
    * with the count from getFileCount, to buildEntries.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-1060517661",
      signature = "(Lob;Ljava/lang/String;Ljava/lang/String;I)[Lvb;"
   )
   public static Mask[] loadArchiveEntries(Archive archive, String groupName, String fileName, int dummy) {
      // hasEntry is checked first, so a name the archive lacks never reaches lookupGroup.
      if(!archive.hasEntry(groupName, fileName, 1071293061)) {
         return TitlePlaceholders.sprites(groupName);
      } else {
         // The name is resolved to an id once. That same id selects the group for both
         // getFileCount and buildEntries, so the count and the entries come from one group.
         int groupId = Archive.lookupGroup(archive, groupName, (byte)0);
         return ItemContainerImpl.buildEntries(archive, groupId, archive.getFileCount(groupId, fileName, 289172096), -1684928722);
      }
   }

   static {
      // Each constant is created once here. The true argument on five of them changes nothing,
      // because the second constructor ignores it.
      FLAG_65536 = new FlagType(65536);
      FLAG_1 = new FlagType(1);
      FLAG_128 = new FlagType(128);
      FLAG_512 = new FlagType(512);
      FLAG_256 = new FlagType(256, true);
      FLAG_32768 = new FlagType(32768);
      FLAG_262144 = new FlagType(262144);
      FLAG_131072 = new FlagType(131072);
      FLAG_8388608 = new FlagType(8388608);
      FLAG_4096 = new FlagType(4096);
      FLAG_4194304 = new FlagType(4194304);
      FLAG_2048 = new FlagType(2048);
      FLAG_64 = new FlagType(64, true);
      FLAG_4 = new FlagType(4);
      FLAG_32 = new FlagType(32);
      FLAG_2097152 = new FlagType(2097152);
      FLAG_1024 = new FlagType(1024);
      FLAG_1048576 = new FlagType(1048576);
      FLAG_8192 = new FlagType(8192);
      FLAG_16777216 = new FlagType(16777216);
      FLAG_8 = new FlagType(8);
      FLAG_524288 = new FlagType(524288);
      FLAG_16384 = new FlagType(16384);
      FLAG_16 = new FlagType(16);
      FLAG_2 = new FlagType(2);
      FLAG_33554432 = new FlagType(33554432);
      FLAG_536870912 = new FlagType(536870912, true);
      FLAG_67108864 = new FlagType(67108864, true);
      FLAG_268435456 = new FlagType(268435456);
      FLAG_2147483648 = new FlagType(Integer.MIN_VALUE);
      FLAG_1073741824 = new FlagType(1073741824, true);
      FLAG_134217728 = new FlagType(134217728);
      // These are aliases, not new objects: DEADMAN is the same object as FLAG_268435456 (bit 28)
      // and SPEEDRUNNING is the same object as FLAG_262144 (bit 18), so a mask test under either
      // name matches that existing bit.
      DEADMAN = FLAG_268435456;
      SPEEDRUNNING = FLAG_262144;
   }
}
