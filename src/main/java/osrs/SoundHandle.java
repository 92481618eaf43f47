package osrs;

/**
 * A playing stream of sound samples (see SoundChannel2.stream and AmbientSound).
 */
public class SoundHandle {
}
