package osrs;

/**
 * Marks a fixed set of constants that each carry a wire code (see ValueKind).
 */
public interface Coded {
}
