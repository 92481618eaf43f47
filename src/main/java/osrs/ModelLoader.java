package osrs;

/**
 * Starts the songs being switched to: each loaded song in the primary list starts playing at
 * volume 0, ready to be faded in by the parent task.
 */
public class ModelLoader extends Task {

	public ModelLoader(Task parent) {
		super(parent);
		this.taskName = "StartSongsTask";
	}

	@Override
	public boolean step(int garbage) {
		for (Object entry : PendingList.primaryList) {
			CharFilterAlpha song = (CharFilterAlpha) entry;
			if (song != null && song.player != null) {
				song.fadeProgress = 0.0F;
				song.player.setVolume(0, 0);
				song.player.playing = true;
				if (!PendingList.playing.contains(song)) {
					PendingList.playing.add(song);
				}
			}
		}
		return true;
	}
}
