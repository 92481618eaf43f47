/*
 * Holds a byte array outside the Java heap. When sun.misc.Unsafe can be obtained by reflection at
 * class load, the bytes live in raw memory at address with length size; otherwise they live in a
 * direct ByteBuffer. writeBytes stores data and readBytes returns a fresh heap copy, each choosing
 * its path by whether unsafe is null, and free releases raw memory only in the Unsafe mode.
 */
package osrs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;
import net.runelite.rs.Reflection;

import sun.misc.Unsafe;

@ObfuscatedName("oe")
public class UnsafeBuffer extends LoginScreen {
   @ObfuscatedName("xf")
   public static final boolean assertionsDisabled = true;
   /**
    * Null when the reflection lookup fails, which selects the ByteBuffer path in every method.
    */
   @ObfuscatedName("qt")
   public static final Unsafe unsafe = createUnsafe();
   @ObfuscatedName("pl")
   public int size;
   @ObfuscatedName("yo")
   public long address;
   @ObfuscatedName("ab")
   ByteBuffer directBuffer;

   static {
      if (null == unsafe) {
         client.logger.info("unable to find Unsafe, using direct buffer");
      }

   }

   UnsafeBuffer() {
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "2135110721",
      signature = "(I)[B"
   )
   byte[] readBytes(int unused) {
      if (null != unsafe) {
         // Copies size bytes from the raw address into a new array, so every call returns a
         // separate copy.
         byte[] bytes = new byte[this.size];
         unsafe.copyMemory((Object)null, this.address, bytes, (long)Unsafe.ARRAY_BYTE_BASE_OFFSET, (long)this.size);
         return bytes;
      } else {
         byte[] bytes = new byte[this.directBuffer.capacity()];
         ((Buffer)this.directBuffer).position(0);
         this.directBuffer.get(bytes);
         return bytes;
      }
   }

   @Override
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "-14",
      signature = "([BB)V"
   )
   void writeBytes(byte[] bytes, byte unused) {
      if (unsafe != null) {
         if (!assertionsDisabled && this.address != 0L) {
            throw new AssertionError();
         } else {
            long memory = unsafe.allocateMemory((long)bytes.length);
            unsafe.copyMemory(bytes, (long)Unsafe.ARRAY_BYTE_BASE_OFFSET, (Object)null, memory, (long)bytes.length);
            this.address = memory;
            this.size = bytes.length;
         }
      } else {
         // In this mode size and address are not set, so size stays 0.
         this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
         ((Buffer)this.directBuffer).position(0);
         this.directBuffer.put(bytes);
      }
   }

   @ObfuscatedName("dn")
   public void setData(byte[] bytes) {
      this.writeBytes(bytes, (byte)-14);
   }

   @ObfuscatedName("hf")
   public void free() {
      if (null != unsafe) {
         // Does nothing in ByteBuffer mode. After freeing, address and size are zeroed.
         unsafe.freeMemory(this.address);
         this.address = 0L;
         this.size = 0;
      }

   }

   @ObfuscatedName("um")
   public static Unsafe createUnsafe() {
      try {
         Field field = Reflection.findField(Unsafe.class, "theUnsafe");
         // The type check and the static-final check ensure the field is the expected singleton;
         // any mismatch or exception returns null.
         if (!field.getType().equals(Unsafe.class)) {
            return null;
         } else {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
               field.setAccessible(true);
               return (Unsafe)field.get((Object)null);
            } else {
               return null;
            }
         }
      } catch (Exception e) {
         return null;
      }
   }
}
