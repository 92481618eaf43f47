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

	/** The samples decoded on first use, by their group in the patch bank. */
	static final java.util.HashMap<Integer, DeferredResource> samples = new java.util.HashMap<>();

	/**
	 * A sample of the patch bank (its group; group 0 holds the codec setup the samples share, read
	 * once), decoded to PCM on first use; null while it or the setup is missing.
	 */
	DataStore sample(int id) {
		byte[] setup = Globals.setupRead ? null : this.patchBank.getFile(0, 0, 0);
		if (setup != null) {
			Globals.readSetup(setup);
		}
		byte[] data = samples.containsKey(id) || !Globals.setupRead ? null : this.patchBank.getFile(id, 0, 0);
		if (data != null) {
			samples.put(id, new DeferredResource(new Globals(data)));
		}
		DeferredResource sample = samples.get(id);
		return sample == null ? null : sample.getValue(0);
	}

	static boolean isOpen(Archive archive) {
		return archive != null && archive.getGroupCount(0) > 0;
	}
}
