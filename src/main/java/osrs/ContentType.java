/*
 * Wraps a MIME type string in two fixed instances, plain text and JSON, whose string is read back
 * through an instance getter or a static helper. It also holds a static helper that resets a hash
 * table's bucket cursor before fetching a node from it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sw")
public class ContentType {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
         signature = "Lsw;"
   )
   static final ContentType TEXT_PLAIN = new ContentType("text/plain");
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
         signature = "Lsw;"
   )
   public static final ContentType APPLICATION_JSON;
   @ObfuscatedName("an")
   String mimeType;
   @ObfuscatedName("ao")
   protected static boolean initialized;

   static {
      // Assigned in a static block rather than inline, so both constants exist once class
      // initialization has finished.
      APPLICATION_JSON = new ContentType("application/json");
   }

   ContentType(String mimeType) {
      this.mimeType = mimeType;
   }

   @ObfuscatedName("ab")
   public String getMimeType(int unused) {
      return this.mimeType;
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
         signature = "(Lup;)Ltp;"
   )
   public static Node2 toBuffer(NodeHashTable2 table) {
      if(table == null) {
         return table.first();
      } else {
         // Setting bucketIndex to 0 makes the following nextNodeCopy call begin its walk at the
         // first bucket.
         table.bucketIndex = 0;
         return table.nextNodeCopy();
      }
   }

   @ObfuscatedName("bu")
   @ObfuscatedSignature(
         signature = "(Lsw;I)Ljava/lang/String;"
   )
   public static String toMimeString(ContentType contentType, int unused) {
      return contentType == null?contentType.getMimeType(unused):contentType.mimeType;
   }
}
