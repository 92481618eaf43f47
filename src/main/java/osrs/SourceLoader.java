package osrs;

/**
 * Finds the sounds a song's patches are built from: in the sound bank (synthesized sounds,
 * SoundEffect) and the patch bank (sampled sounds). A patch archive is ready once its reference
 * table has arrived.
 */
public class SourceLoader {

	final Archive soundBank;
	final Archive patchBank;

	SourceLoader(Archive soundBank, Archive patchBank) {
		this.soundBank = soundBank;
		this.patchBank = patchBank;
	}

	/** Whether the patch archive and the sound bank, which the patches' samples come from, can be read from. */
	boolean isReady(Archive patchSource) {
		return isOpen(patchSource) && isOpen(this.soundBank);
	}

	static boolean isOpen(Archive archive) {
		return archive != null && archive.getGroupCount(0) > 0;
	}
}
