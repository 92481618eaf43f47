package osrs;

/**
 * The filter an instrument applies to a playing note (see SoundChannel2.filter).
 */
public class SoundFilter {
}
