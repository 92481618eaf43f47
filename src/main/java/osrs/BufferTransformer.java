/*
 * Derives a key from the input buffer, then searches nonces upward from zero until the hasher
 * built from that key accepts one. The accepted nonce is written as a long into a new buffer,
 * which is returned.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ab")
public class BufferTransformer implements Transformer {
   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Lvg;)Lvg;"
   )
   public Buffer3 transform(Buffer3 input) {
      Buffer3 output = new Buffer3(100);
      this.computeNonce(input, output);
      return output;
   }

   // Searches for the first nonce that satisfies the difficulty check and writes it to the output.
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvg;Lvg;)V"
   )
   void computeNonce(Buffer3 input, Buffer3 output) {
      ResourceKey key = new ResourceKey(input);
      ProofOfWorkHasher hasher = new ProofOfWorkHasher(key);

      long nonce;
      // The nonce starts at 0 and goes up by one per attempt with no upper bound, so the loop ends
      // only when verifyDifficulty returns true; the file id and key are re-read on every attempt.
      for(nonce = 0L; !hasher.verifyDifficulty(key.getFileId(), key.toKey(), nonce); ++nonce) {
         ;
      }

      Buffer3.writeLong(output, nonce);
   }
}
