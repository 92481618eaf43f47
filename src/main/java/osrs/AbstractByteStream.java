/*
 * Declares an abstract byte stream contract with single-byte reads, bulk reads, bulk writes, close
 * and availability checks, each taking a trailing unused argument; subclasses supply all the
 * behaviour. A static script helper also lives here and works on the shared script stacks.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sx")
public abstract class AbstractByteStream {
   AbstractByteStream() {
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
         signature = "(I)I",
         garbageValue = "-1827399426"
   )
   public abstract int read(int unused) throws IOException;

   @ObfuscatedName("au")
   @ObfuscatedSignature(
         signature = "([BIIB)I",
         garbageValue = "-1"
   )
   public abstract int readBytes(byte[] dest, int offset, int length, byte unused) throws IOException;

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
         signature = "([BIII)V",
         garbageValue = "1346151985"
   )
   public abstract void writeBytes(byte[] src, int offset, int length, int unused) throws IOException;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
         signature = "(I)V",
         garbageValue = "-1810361704"
   )
   public abstract void close(int unused);

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
         signature = "(II)Z",
         garbageValue = "-442840740"
   )
   public abstract boolean isAvailable(int length, int unused) throws IOException;

   @ObfuscatedName("an")
   @ObfuscatedSignature(
         signature = "(I)I",
         garbageValue = "-2145706709"
   )
   public abstract int available(int unused) throws IOException;

   /**
    * Pops one string from the string stack, whose pointer is ObjectCacheHolder.counter, and pushes
    * one int; it returns 1 on both paths.
    */
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
         signature = "(Lnq;I)I",
         garbageValue = "-1370370730"
   )
   static int executeStringOp(Widget2 widget, int unused) {
      // Only widgets of type 11 are searched, but every other type still pops the string, so both
      // stacks stay balanced.
      if(widget.type != 11) {
         // the string argument is dropped and -1 pushed instead
         ObjectCacheHolder.counter--;
         ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
         return 1;
      }

      // The pre-decrement reads the current top string and lowers the pointer in one step.
      String text = ScriptStack.stringStack[--ObjectCacheHolder.counter];
      ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.indexOf(text, -910844316);
      return 1;
   }
}
