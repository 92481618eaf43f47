package osrs;

/**
 * A saved frame of the script interpreter: the calling script, the instruction it called from,
 * and its local ints and strings, restored when the called script returns (see
 * MouseHandler.executeScript).
 */
public class SoundMixer {

	ScriptData script;

	int pc = -1;

	int[] intLocals;

	String[] stringLocals;

	SoundMixer() {
	}

	/** The mixer of the client's sound streams. */
	static final StreamMixer mixer = new StreamMixer();
}
