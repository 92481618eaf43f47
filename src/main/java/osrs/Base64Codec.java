/*
 * Builds three 64-character encoding alphabets when the class loads. All three share A-Z, a-z and
 * 0-9 in positions 0 to 61 and differ only in the two symbols at 62 and 63. A 128-entry reverse
 * table maps ASCII codes to 6-bit values. A separate static helper fetches one archive file and
 * hands its bytes to map decoding.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pm")
public class Base64Codec {
   @ObfuscatedName("ab")
   static char[] encodeStd = new char[64];
   @ObfuscatedName("ay")
   static char[] encodeUrl;
   @ObfuscatedName("an")
   static char[] encodeUrlSafe;
   @ObfuscatedName("au")
   static int[] decodeTable;

   static {
      int i;
      int j;
      // A-Z, a-z, 0-9 followed by two alphabet-specific symbols
      for(i = 0; i < 26; ++i) {
         encodeStd[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         // Offset 71 puts index 26 at 'a' (71+26=97) and index 51 at 'z'.
         encodeStd[i] = (char)(71 + i);
      }

      for(i = 52; i < 62; ++i) {
         // Offset -4 maps index 52 to '0' (code 48) and so on up to index 61 at '9'.
         encodeStd[i] = (char)(-4 + i);
      }

      encodeStd[62] = '+';
      encodeStd[63] = '/';
      encodeUrl = new char[64];

      for(i = 0; i < 26; ++i) {
         encodeUrl[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         encodeUrl[i] = (char)(71 + i);
      }

      for(i = 52; i < 62; ++i) {
         encodeUrl[i] = (char)(-4 + i);
      }

      encodeUrl[62] = '*';
      encodeUrl[63] = '-';
      encodeUrlSafe = new char[64];

      for(j = 0; j < 26; ++j) {
         encodeUrlSafe[j] = (char)(65 + j);
      }

      for(j = 26; j < 52; ++j) {
         encodeUrlSafe[j] = (char)(71 + j);
      }

      for(j = 52; j < 62; ++j) {
         encodeUrlSafe[j] = (char)(-4 + j);
      }

      encodeUrlSafe[62] = '-';
      encodeUrlSafe[63] = '_';
      decodeTable = new int[128];

      int k;
      for(k = 0; k < decodeTable.length; ++k) {
         // Any code outside the alphabets reads back as -1.
         decodeTable[k] = -1;
      }

      for(k = 65; k <= 90; ++k) {
         decodeTable[k] = k - 65;
      }

      for(k = 97; k <= 122; ++k) {
         decodeTable[k] = k - 71;
      }

      for(k = 48; k <= 57; ++k) {
         decodeTable[k] = k + 4;
      }

      // Both '+' and '*' decode to 62 and both '/' and '-' to 63, so text in either of the first
      // two alphabets decodes through this one table.
      decodeTable[43] = 62;
      decodeTable[42] = 62;
      decodeTable[47] = 63;
      decodeTable[45] = 63;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lob;III)Z",
      garbageValue = "-2143886390"
   )
   static boolean loadArchiveEntry(Archive archive, int group, int file, int garbage) {
      byte[] data = archive.getFile(group, file, -1771993343);
      // Returns false without decoding when the archive has no such file, and true once the bytes
      // have been decoded.
      if(data == null) {
         return false;
      } else {
         WorldViewImpl.decodeMapData(data, 1913220207);
         return true;
      }
   }
}
