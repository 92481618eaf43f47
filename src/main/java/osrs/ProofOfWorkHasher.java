/*
 * Checks a proof-of-work answer. The challenge is joined with the nonce in hex, encoded as UTF-8
 * and hashed with SHA-256, and the answer passes when the digest begins with at least the required
 * number of zero bits. verifyDifficulty goes through the static hashChallenge, which repeats the
 * instance hash steps on the same shared MessageDigest. That digest is reset and reused on every
 * call, so one instance should not be used by several threads at once.
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ao")
public class ProofOfWorkHasher implements Hasher {
   @ObfuscatedName("ab")
   final MessageDigest digest;

   @ObfuscatedSignature(
      signature = "(Lae;)V"
   )
   ProofOfWorkHasher(ResourceKey key) {
      // The digest is created once here and reused by every hash call on this instance.
      this.digest = this.createDigest();
   }

   @ObfuscatedName("ae")
   boolean verifyDifficulty(int difficulty, String challenge, long nonce) {
      // For example, difficulty 12 needs a digest that begins with 0x00 followed by a byte of 0x0F
      // or less.
      return countLeadingZeroBits(hashChallenge(this, challenge, nonce)) >= difficulty;
   }

   @ObfuscatedName("au")
   byte[] hash(String challenge, long nonce) {
      // Long.toHexString writes the nonce as unsigned lowercase hex with no padding; for example,
      // challenge "ab" and nonce 255 hash the text "abff".
      StringBuilder builder = (new StringBuilder()).append(challenge).append(Long.toHexString(nonce));
      // Reset drops any partial input left over from an earlier call before the new text is fed
      // in.
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }

   @ObfuscatedName("ax")
   MessageDigest createDigest() {
      try {
         return MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   // Counts the leading zero bits of the whole hash, stopping at the first non-zero byte
   @ObfuscatedName("ay")
   static int countLeadingZeroBits(byte[] bytes) {
      int total = 0;

      for(int i = 0; i < bytes.length; ++i) {
         int index = i;
         int zeros = countLeadingZeros(bytes[index]);
         int sum = total + zeros;
         byte bitsPerByte = 8;
         // The first byte with fewer than 8 zeros ends the count; for example, bytes 0x00, 0x1F
         // give 8 + 3 = 11.
         if(zeros != bitsPerByte) {
            return sum;
         }

         total = sum;
      }

      return total;
   }

   @ObfuscatedName("oq")
   @ObfuscatedSignature(
      signature = "(Lao;Ljava/lang/String;J)[B"
   )
   public static byte[] hashChallenge(ProofOfWorkHasher hasher, String challenge, long nonce) {
      if (hasher == null) {
         return hasher.hash(challenge, nonce);
      } else {
         StringBuilder builder = (new StringBuilder()).append(challenge).append(Long.toHexString(nonce));
         hasher.digest.reset();

         try {
            hasher.digest.update(builder.toString().getBytes("UTF-8"));
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         return hasher.digest.digest();
      }
   }

   @ObfuscatedName("an")
   static int countLeadingZeros(byte value) {
      int count;
      if (value == 0) {
         count = 8;
      } else {
         count = 0;
         // Masking to 0..255 makes negative bytes count correctly, and the loop ends because a
         // non-zero value has a set bit among its low 8 bits.
         int bits = value & 255;

         while((bits & 128) == 0) {
            ++count;
            bits <<= 1;
         }
      }

      return count;
   }
}
