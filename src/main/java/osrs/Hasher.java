package osrs;

/**
 * Marks a proof-of-work hasher (ProofOfWorkHasher). Its hashing methods are package-private, so
 * the interface declares none.
 */
public interface Hasher {
}
