/*
 * Checks ProofOfWorkHasher against the JDK's SHA-256. A hash is the digest of the challenge text
 * followed by the nonce in Long.toHexString form, so -1 becomes sixteen f's. verifyDifficulty
 * compares the hash's leading zero bits with a required count. The second test brute-forces nonces
 * the way a login would, then confirms the result independently.
 */
package osrs;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class ProofOfWorkHasherTest {

	@Test
	public void leadingZeroBitsStopAtTheFirstSetBit() {
		// Counting starts at the top bit of byte 0. A zero byte adds 8 and 0x10 adds 3, so {0,
		// 0x10} gives 11. An empty array gives 0, and 32 zero bytes give 256.
		assertEquals(0, ProofOfWorkHasher.countLeadingZeroBits(new byte[] {(byte) 0x80, 0}));
		assertEquals(3, ProofOfWorkHasher.countLeadingZeroBits(new byte[] {0x10, 0}));
		assertEquals(11, ProofOfWorkHasher.countLeadingZeroBits(new byte[] {0, 0x10, 0}));
		assertEquals(23, ProofOfWorkHasher.countLeadingZeroBits(new byte[] {0, 0, 1, 0}));
		assertEquals(256, ProofOfWorkHasher.countLeadingZeroBits(new byte[32]));
		assertEquals(0, ProofOfWorkHasher.countLeadingZeroBits(new byte[0]));
	}

	@Test
	public void hashesTheChallengeWithTheHexNonceAndChecksDifficulty() throws Exception {
		ProofOfWorkHasher hasher = new ProofOfWorkHasher(new ResourceKey(1, 2, "pow"));
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		assertArrayEquals(sha.digest("seed-ff".getBytes(StandardCharsets.UTF_8)), hasher.hash("seed-", 255));
		assertArrayEquals(sha.digest("seed-ffffffffffffffff".getBytes(StandardCharsets.UTF_8)), hasher.hash("seed-", -1));
		// The shared digest is reset, so a repeat gives the same hash.
		assertArrayEquals(hasher.hash("seed-", 255), ProofOfWorkHasher.hashChallenge(hasher, "seed-", 255));

		// Solve a difficulty-8 challenge the way the login does: try nonces until one passes.
		long nonce = 0;
		while (!hasher.verifyDifficulty(8, "chal", nonce)) {
			nonce++;
			assertTrue(nonce < 100_000);
		}
		byte[] hash = sha.digest(("chal" + Long.toHexString(nonce)).getBytes(StandardCharsets.UTF_8));
		assertEquals(0, hash[0]);
		int zeros = ProofOfWorkHasher.countLeadingZeroBits(hash);
		assertTrue(hasher.verifyDifficulty(zeros, "chal", nonce));
		assertFalse(hasher.verifyDifficulty(zeros + 1, "chal", nonce));
		// No earlier nonce hashes to a zero first byte, so the loop stopped at the first nonce
		// that could reach eight zero bits.
		for (long earlier = 0; earlier < nonce; earlier++) {
			assertNotEquals(0, sha.digest(("chal" + Long.toHexString(earlier)).getBytes(StandardCharsets.UTF_8))[0]);
		}
	}
}
