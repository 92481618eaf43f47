package osrs;

/**
 * Decoded sound samples, ready for a SoundHandle to play: what a DeferredResource loads and what a
 * SoundChannel2 or a queued sound effect plays from.
 */
public class DataStore {
}
