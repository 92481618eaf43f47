/*
 * Holds static state shared while scripts run, such as the integer and string operand stacks (1000
 * slots each) that handleOpcode pushes to and pops from. It also holds a calendar, tables, mixer
 * slots and flags that other classes read and write directly. computeAngle is a standalone math
 * helper.
 */
package osrs;

import java.util.ArrayList;
import java.util.Calendar;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cw")
public class ScriptStack {

   @ObfuscatedName("ac")
   static int[] intStack = new int[1000];
   /**
    * A push writes at this index and then increments it, and a pop decrements it and then reads,
    * so it equals the number of values on intStack.
    */
   @ObfuscatedGetter(intValue = 331745613)
   @ObfuscatedName("ae")
   static int intStackPointer;
   /**
    * In handleOpcode the pointer for this stack is ObjectCacheHolder.counter, not a field of this
    * class.
    */
   @ObfuscatedName("ad")
   static String[] stringStack = new String[1000];
   @ObfuscatedName("ag")
   static Calendar calendar = Calendar.getInstance();
   @ObfuscatedName("au")
   static int[] tableA;
   @ObfuscatedName("jr")
   static int[] tableB;
   @ObfuscatedName("df")
   @ObfuscatedSignature(signature = "[Lvb;")
   static Mask[] entries;
   @ObfuscatedName("ai")
   static ArrayList pending = new ArrayList();
   @ObfuscatedName("aj")
   @ObfuscatedSignature(signature = "[Lcq;")
   static SoundMixer[] slots = new SoundMixer[50];
   @ObfuscatedName("ak")
   static boolean active = false;
   @ObfuscatedGetter(intValue = -31753279)
   @ObfuscatedName("al")
   static int counter = 0;
   @ObfuscatedName("am")
   static int[][] tables = new int[5][5000];
   @ObfuscatedName("ao")
   static int[] buffer = new int[5];
   @ObfuscatedName("ap")
   static boolean flag = false;

   /** The context object of the event the running script was started for (ActorEvent.context). */
   static Object eventContext;

   @ObfuscatedGetter(intValue = -2116681005)
   @ObfuscatedName("at")
   static int depth = 0;
   /**
    * Twelve three-letter month abbreviations, indexed from 0 for January.
    */
   @ObfuscatedName("av")
   static final String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
   @ObfuscatedName("bj")
   static final double logOfTwo = Math.log((double) 2.0F);

   // Angle of (x, y) in 1/16384 turn units.
   @ObfuscatedName("ay")
   @ObfuscatedSignature(garbageValue = "-247096033", signature = "(III)I")
   public static int computeAngle(int y, int x, int dummy) {
      // atan2 takes y first and returns radians in -π..π. After scaling, the & 16383 mask wraps
      // negative results into 0..16383. For example, y = 1, x = 0 gives 4096, while y = -1, x = 0
      // gives -4096, which becomes 12288.
      return (int) Math.round(Math.atan2(y, x) * 2607.5945876176133D) & 16383;
   }

}
