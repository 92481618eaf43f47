/*
 * Wraps a RandomAccessFile with a size limit and a position counter that is kept in step with the
 * file pointer. Reads and writes move the pointer and add the same amount to position. The writes
 * test position against the limit, not the real length, so seeks must go through seekTo. close,
 * release and finalize all end in closeFile, which nulls the handle so that later closes do
 * nothing.
 */
package osrs;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("um")
public final class CacheFile {
   @ObfuscatedName("ab")
   RandomAccessFile file;
   @ObfuscatedGetter(longValue = -1584462959962446437L)
   @ObfuscatedName("ay")
   final long maxLength;
   @ObfuscatedGetter(longValue = -1256683247028856131L)
   @ObfuscatedName("an")
   long position;

   /**
    * A maxLength of -1 means no limit. A file already longer than maxLength is deleted first, so
    * opening it in a write mode recreates it empty.
    */
   public CacheFile(File file, String mode, long maxLength) throws IOException {
      if(maxLength == -1L) {
         maxLength = Long.MAX_VALUE;
      }

      if(file.length() > maxLength) {
         file.delete();
      }

      this.file = new RandomAccessFile(file, mode);
      this.maxLength = maxLength;
      this.position = 0L;
      int firstByte = this.file.read();
      // Writes the first byte back in place unless the file was opened read-only
      if(firstByte != -1 && !mode.equals("r")) {
         this.file.seek(0L);
         this.file.write(firstByte);
      }

      // The probe read moved the pointer to offset 1, or left it at 0 on an empty file; seeking
      // back makes the pointer match position, which is 0.
      this.file.seek(0L);
   }

   /**
    * A direct seek on file that bypasses this method would leave position wrong for the limit
    * check in the writes.
    */
   @ObfuscatedName("ab")
   final void seekTo(long position) throws IOException {
      this.file.seek(position);
      this.position = position;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "646572377",
      signature = "(I)V"
   )
   public final void close(int dummy) throws IOException {
      this.closeFile(false, 1287588499);
   }

   @ObfuscatedName("ao")
   public final int read(byte[] buffer, int offset, int length, int dummy) throws IOException {
      int bytesRead = this.file.read(buffer, offset, length);
      if(bytesRead > 0) {
         this.position += (long)bytesRead;
      }

      return bytesRead;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "1287588499",
      signature = "(ZI)V"
   )
   public final void closeFile(boolean unused, int dummy) throws IOException {
      if(this.file != null) {
         this.file.close();
         this.file = null;
      }

   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "92",
      signature = "(B)J"
   )
   public final long length(byte dummy) throws IOException {
      return this.file.length();
   }

   /**
    * Example: with maxLength 100 and position 95, a 10-byte write gives 105 > 100, so the byte
    * value 1 lands at offset 100, position stays 95 and EOFException is thrown. A 5-byte write
    * reaches exactly 100 and succeeds.
    */
   @ObfuscatedName("ay")
   public final void writeLimited(byte[] buffer, int offset, int length, int dummy) throws IOException {
      long count = (long)length;
      // Writing past the size limit marks the end of the file and fails
      if(this.position + count > this.maxLength) {
         this.file.seek(this.maxLength);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(buffer, offset, length);
         this.position += count;
      }
   }

   @ObfuscatedName("gm")
   public void write(byte[] buffer, int offset, int length) throws IOException {
      writeBytes(this, buffer, offset, length, 29796130);
   }

   @ObfuscatedName("jq")
   public void release(boolean flag) throws IOException {
      this.closeFile(flag, 1287588499);
   }

   @Override
   protected void finalize() throws Throwable {
      if(this.file != null) {
         System.out.println("");
         this.close(646572377);
      }

   }

   @ObfuscatedName("zz")
   @ObfuscatedSignature(
      garbageValue = "29796130",
      signature = "(Lum;[BIII)V"
   )
   public static void writeBytes(CacheFile cacheFile, byte[] buffer, int offset, int length, int dummy) throws IOException {
      if(cacheFile == null) {
         cacheFile.writeLimited(buffer, offset, offset, offset);
      } else {
         long count = (long)length;
         if(cacheFile.position + count > cacheFile.maxLength) {
            cacheFile.file.seek(cacheFile.maxLength);
            cacheFile.file.write(1);
            throw new EOFException();
         } else {
            cacheFile.file.write(buffer, offset, length);
            cacheFile.position += count;
         }
      }
   }

   @ObfuscatedName("kc")
   @ObfuscatedSignature(
      garbageValue = "2044962609",
      signature = "(Lum;[BIII)I"
   )
   public static int readBytes(CacheFile cacheFile, byte[] buffer, int offset, int length, int dummy) throws IOException {
      if(cacheFile == null) {
         return cacheFile.read(buffer, offset, offset, offset);
      } else {
         int bytesRead = cacheFile.file.read(buffer, offset, length);
         if(bytesRead > 0) {
            cacheFile.position += (long)bytesRead;
         }

         return bytesRead;
      }
   }
}
