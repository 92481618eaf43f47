package osrs;

/**
 * A song: where its data sits in the music archive, the player that plays it, and its fade
 * state. fadeProgress is the volume it plays at now and fadeTarget its full volume.
 */
public class CharFilterAlpha {

	/** Decoded songs kept for reuse; dropped when the client state is cleared. */
	static LinkedCache cache;

	Archive archive;
	/** The song's group name, when made from it. */
	String name;
	int groupId = -1;
	int fileId = -1;

	/** Plays the song. */
	AudioSystem player = new AudioSystem();

	/** Whether the song's patches are loaded. */
	boolean loaded;

	/** The song's data once read (PatchFileReader), and the loader of its patches. */
	byte[] patchData;
	SourceLoader loader;

	/** Whether the song's data has been asked for, has arrived, or could not be read. */
	boolean requested;
	boolean ready;
	boolean failed;

	/** Set while a fade task works on the song. */
	boolean fading;

	float fadeProgress;
	int fadeTarget;

	CharFilterAlpha() {
	}

	/**
	 * The song stored under the group and file names of a music archive, to play at volume: from
	 * the start at full volume when loud is set, else silent until a fade brings it up.
	 */
	CharFilterAlpha(Archive archive, String groupName, String fileName, int volume, boolean loud) {
		this.archive = archive;
		this.name = groupName;
		this.groupId = Archive.lookupGroup(archive, groupName, (byte) 0);
		this.fileId = this.groupId == -1 ? -1 : archive.getSubId(this.groupId, fileName, 0);
		this.fadeTarget = volume;
		this.fadeProgress = loud ? (float) volume : 0.0F;
	}

	/** Whether c is an ASCII letter; the letter test of text filters. */
	static boolean accepts(char c, int garbage) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
	}
}
