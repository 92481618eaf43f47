package osrs;

/**
 * The music volume setting.
 */
public class MusicVolume {

	/** Sets the music volume, 0 (off) to 255 (full), in the current preferences and of the songs playing. */
	static void setVolume(int volume, byte garbage) {
		Preferences2.current.setMusicVolume(volume);
		for (Object song : PendingList.playing) {
			CharFilterAlpha playing = (CharFilterAlpha) song;
			playing.fadeProgress = playing.fadeTarget = Preferences2.current.musicVolume;
			playing.player.setVolume(playing.fadeTarget, 0);
		}
	}
}
