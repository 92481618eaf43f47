/*
 * Creates daemon threads for a REST client's requests, naming each after the client plus a rising
 * number and placing it in the security manager's thread group or the creating thread's group. The
 * class also holds unrelated static helpers: a script opcode handler, two widget text accessors
 * and a builder for an array of StreamReader constants. The opcode handler works on the shared
 * ScriptStack. It pops its arguments from the int stack and pushes results to the int or string
 * stack, and it sorts or reads the shared IntFormatter.entryList.
 */
package osrs;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("aa")
public class RestThreadFactory implements ThreadFactory {

   static ActiveTask factoryEntry;

   /** Height of the camera as the last camera update placed it. */
   static int counter;

   @ObfuscatedName("cj")
   @ObfuscatedSignature(
      signature = "Lpg;"
   )
   static TimeUtils timeUtils;
   /** The archive client scripts are read from, one group per script, named by its id. */
   static Archive sharedManager;
   @ObfuscatedName("fo")
   @ObfuscatedSignature(
      signature = "Loj;"
   )
   static ActiveTask activeTask;
   @ObfuscatedGetter(
      intValue = 1453953703
   )
   @ObfuscatedName("kq")
   static int cachedValue;
   /**
    * Only its name is used, as the prefix of every thread name.
    */
   @ObfuscatedSignature(
      signature = "Law;"
   )
   final RestClient restClient;
   /**
    * Starts at 1 and is taken with getAndIncrement, so concurrent newThread calls still get
    * distinct numbers.
    */
   @ObfuscatedName("ay")
   final AtomicInteger threadNumber;
   @ObfuscatedName("ab")
   final ThreadGroup group;

   @ObfuscatedSignature(
      signature = "(Law;)V"
   )
   RestThreadFactory(RestClient restClient) {
      this.restClient = restClient;
      this.threadNumber = new AtomicInteger(1);
      SecurityManager securityManager = System.getSecurityManager();
      // The group is fixed once here, so every thread this factory makes lands in the same group.
      this.group = securityManager != null?securityManager.getThreadGroup():Thread.currentThread().getThreadGroup();
   }

   /** The component's name, or null when it has none or it is empty. */
   static String getNonEmptyText(Widget2 component, byte garbage) {
      // The component must be non-null; the byte argument is unused.
      return component.name != null && !component.name.isEmpty()?component.name:null;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      // With a client named "x" the first two threads are "x-rest-request-1" and
      // "x-rest-request-2"; a stack size of 0 leaves the choice to the JVM.
      Thread thread = new Thread(this.group, runnable, this.restClient.name + "-rest-request-" + this.threadNumber.getAndIncrement(), 0L);
      // Daemon threads do not keep the JVM alive once the other threads end.
      thread.setDaemon(true);
      // Priority 5 is Thread.NORM_PRIORITY, set explicitly so the thread does not inherit the
      // creating thread's priority.
      thread.setPriority(5);
      return thread;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "29",
      signature = "(B)[Lot;"
   )
   public static StreamReader[] streamReaderValues(byte garbage) {
      // A new array is built on each call, holding the six constants in order FIRST to SIXTH.
      return new StreamReader[]{StreamReader.FIRST, StreamReader.SECOND, StreamReader.THIRD, StreamReader.FOURTH, StreamReader.FIFTH, StreamReader.SIXTH};
   }

   // Handles script opcodes 3903-3939; returns 2 when the opcode is not handled here.
   @ObfuscatedName("bd")
   @ObfuscatedSignature(
      garbageValue = "-1249126435",
      signature = "(ILdp;ZI)I"
   )
   static int executeOpcode(int opcode, ScriptData script, boolean flag, int garbage) {
      // A handled opcode returns 1. Each one pops its arguments from the top of the int stack and
      // pushes at most one result. Opcodes 3909 and 3927 to 3938 fall through to the final return
      // 2.
      int index;
      if(opcode == 3903) {
         // The popped value indexes client.objects directly, with no range check here.
         index = ScriptStack.intStack[--ScriptStack.intStackPointer];
         ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].getIdentity(1987738313);
         return 1;
      } else {
         if(opcode == 3904) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].width;
            return 1;
         } else if(opcode == 3905) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].height;
            return 1;
         } else if(opcode == 3906) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].depth;
            return 1;
         } else if(opcode == 3907) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].xOffset;
            return 1;
         } else if(opcode == 3908) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.objects[index].scrollY;
            return 1;
         } else if(opcode == 3910) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            // Opcodes 3910 to 3913 each test getState against a different value (0, 2, 5 and 1)
            // and push 1 on a match, otherwise 0.
            int state = client.objects[index].getState((byte)-4);
            ScriptStack.intStack[ScriptStack.intStackPointer++] = state == 0?1:0;
            return 1;
         } else if(opcode == 3911) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            int state = client.objects[index].getState((byte)-38);
            ScriptStack.intStack[ScriptStack.intStackPointer++] = state == 2?1:0;
            return 1;
         } else if(opcode == 3912) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            int state = client.objects[index].getState((byte)-6);
            ScriptStack.intStack[ScriptStack.intStackPointer++] = state == 5?1:0;
            return 1;
         } else if(opcode == 3913) {
            index = ScriptStack.intStack[--ScriptStack.intStackPointer];
            int state = client.objects[index].getState((byte)-33);
            ScriptStack.intStack[ScriptStack.intStackPointer++] = state == 1?1:0;
            return 1;
         } else {
            boolean sortFlag;
            if(opcode == 3914) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               // Only the value 1 means true; any other int gives false.
               sortFlag = index == 1;
               // The argument has already been popped, so the stack stays balanced even when there
               // is no list to sort.
               if(IntFormatter.entryList != null) {
                  IntFormatter.entryList.sort(SortableEntryList.defaultComparator, sortFlag, -2080507420);
               }

               return 1;
            } else if(opcode == 3915) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               sortFlag = index == 1;
               if(IntFormatter.entryList != null) {
                  IntFormatter.entryList.sort(SortableEntryList.sizeComparator, sortFlag, -2080507420);
               }

               return 1;
            } else if(opcode == 3916) {
               // Both arguments are dropped at once. The deeper value is primaryFlag and the top
               // value is the secondary order, so pushing 1 then 0 gives primary true and
               // secondary false.
               ScriptStack.intStackPointer -= 2;
               boolean primaryFlag = ScriptStack.intStack[ScriptStack.intStackPointer] == 1;
               sortFlag = ScriptStack.intStack[ScriptStack.intStackPointer + 1] == 1;
               if(IntFormatter.entryList != null) {
                  // The secondary order is stored on the shared comparator, so it stays set after
                  // this sort.
                  client.comparator3916.secondaryOrder = sortFlag;
                  IntFormatter.entryList.sort(client.comparator3916, primaryFlag, -2080507420);
               }

               return 1;
            } else if(opcode == 3917) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               sortFlag = index == 1;
               if(IntFormatter.entryList != null) {
                  IntFormatter.entryList.sort(SortableEntryList.levelComparator, sortFlag, -2080507420);
               }

               return 1;
            } else if(opcode == 3918) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               sortFlag = index == 1;
               if(IntFormatter.entryList != null) {
                  IntFormatter.entryList.sort(SortableEntryList.priorityComparator, sortFlag, -2080507420);
               }

               return 1;
            } else if(opcode == 3919) {
               // Nothing is popped; an absent list reports size 0.
               ScriptStack.intStack[ScriptStack.intStackPointer++] = IntFormatter.entryList != null?IntFormatter.entryList.entries.size():0;
               return 1;
            } else if(opcode == 3920) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               // Opcodes 3920 to 3926 expect entryList to be non-null and the index to be within
               // entries; neither is checked here.
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               ScriptStack.intStack[ScriptStack.intStackPointer++] = node.sortKey;
               return 1;
            } else if(opcode == 3921) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               // The string stack uses ObjectCacheHolder.counter as its pointer, not a ScriptStack
               // field.
               ScriptStack.stringStack[ObjectCacheHolder.counter++] = node.getName((byte)52);
               return 1;
            } else if(opcode == 3922) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               ScriptStack.stringStack[ObjectCacheHolder.counter++] = node.getValue((byte)16);
               return 1;
            } else if(opcode == 3923) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               // Elapsed time formatted as h:mm:ss
               long elapsed = Clock.now(-1920466385) - NodeLookup.timeOffset - node.startTime;
               // For an elapsed time of 3,725,000 ms, hours is 1 and 125,000 ms remain. Minutes is
               // then 2 with 5,000 ms left, and seconds is 5.
               int hours = (int)(elapsed / 3600000L);
               elapsed -= (long)(3600000 * hours);
               int minutes = (int)(elapsed / 60000L);
               elapsed -= (long)(60000 * minutes);
               int seconds = (int)(elapsed / 1000L);
               // Minutes and seconds are padded to two digits by printing tens and units
               // separately, giving "1:02:05"; hours get no padding.
               String formatted = hours + ":" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;
               ScriptStack.stringStack[ObjectCacheHolder.counter++] = formatted;
               return 1;
            } else if(opcode == 3924) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               // Opcodes 3924 to 3926 read depth, height and width of the node's linked object, in
               // the reverse order of 3904 to 3906.
               ScriptStack.intStack[ScriptStack.intStackPointer++] = node.linkedObject.depth;
               return 1;
            } else if(opcode == 3925) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               ScriptStack.intStack[ScriptStack.intStackPointer++] = node.linkedObject.height;
               return 1;
            } else if(opcode == 3926) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               SortNode node = (SortNode)IntFormatter.entryList.entries.get(index);
               ScriptStack.intStack[ScriptStack.intStackPointer++] = node.linkedObject.width;
               return 1;
            } else if(opcode == 3939) {
               index = ScriptStack.intStack[--ScriptStack.intStackPointer];
               // The popped value is passed to getNpcDefinition, and 1 is pushed when the
               // definition is tradeable, otherwise 0.
               ScriptStack.intStack[ScriptStack.intStackPointer++] = PlayerActor.getNpcDefinition(index, (byte)19).tradeable?1:0;
               return 1;
            } else {
               // Unhandled opcodes leave the stack untouched.
               return 2;
            }
         }
      }
   }

   @ObfuscatedName("oh")
   @ObfuscatedSignature(
      garbageValue = "116",
      signature = "(Lnq;B)Ljava/lang/String;"
   )
   static String getWidgetText(Widget2 widget, byte garbage) {
      // The result is null when the count from the widget's flags is 0, or when the text is null
      // or only whitespace. Otherwise the untrimmed text is returned.
      return StringFactory.getCount(NodeLookup.getComponentFlags(widget, -1311220967), 2049152202) == 0?null:(widget.text != null && widget.text.trim().length() != 0?widget.text:null);
   }
}
