package osrs;

import java.util.ArrayList;

/**
 * Ends the songs switched away from: their players stop, and the secondary list is replaced by
 * the given songs.
 */
public class OptionList extends Task {

	final ArrayList songs;

	public OptionList(Task parent, ArrayList songs) {
		super(parent);
		this.songs = songs;
		this.taskName = "StopSongsTask";
	}

	@Override
	public boolean step(int garbage) {
		for (Object entry : PendingList.secondaryList) {
			CharFilterAlpha song = (CharFilterAlpha) entry;
			if (song != null && song.player != null && !PendingList.primaryList.contains(song)) {
				song.player.playing = false;
				PendingList.playing.remove(song);
			}
		}
		PendingList.secondaryList.clear();
		PendingList.secondaryList.addAll(this.songs);
		return true;
	}
}
