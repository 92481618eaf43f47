package osrs;

/**
 * The music volume setting.
 */
public class MusicVolume {

	/** Sets the music volume, 0 (off) to 255 (full), in the current preferences. */
	static void setVolume(int volume, byte garbage) {
		Preferences2.current.setMusicVolume(volume);
	}
}
