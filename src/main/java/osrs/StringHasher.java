package osrs;

/**
 * Names and compares strings for the script engine.
 */
public class StringHasher {
}
