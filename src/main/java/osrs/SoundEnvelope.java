package osrs;

/**
 * The volume envelope of a playing note: one level per step; a negative level makes the note
 * loop (see SoundChannel2.envelope and envelopeIndex).
 */
public class SoundEnvelope {

	int[] levels;
}
