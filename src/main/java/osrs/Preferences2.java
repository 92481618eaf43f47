package osrs;

import net.runelite.api.Preferences;

/**
 * The player's settings: the volumes. musicVolume is the live music volume and musicVolumeSaved
 * the one kept for the next session. Volumes run from 0 to 255 (sound effects to 127).
 */
public class Preferences2 implements Preferences {
	/** The settings in use. */
	static Preferences2 current = new Preferences2();

	int musicVolume = 255;
	int musicVolumeSaved = 255;
	int soundEffectVolume = 127;
	int areaSoundVolume = 127;

	/** Puts the default settings in place of the current ones. */
	static void reset(int garbage) {
		current = new Preferences2();
	}

	@Override
	public int getSoundEffectVolume() {
		return this.soundEffectVolume;
	}

	public void setMusicVolume(int volume) {
		this.musicVolume = Math.min(Math.max(volume, 0), 255);
	}

	public void setMusicVolumeSaved(int volume) {
		this.musicVolumeSaved = Math.min(Math.max(volume, 0), 255);
	}

	/** Whether the title screen music is switched off. */
	boolean titleMusicDisabled;

	/** Whether the username typed on the login box is kept for the next session, and the one kept. */
	boolean rememberUsername;
	String savedUsername;

	public boolean isEnabled(int garbage) {
		return this.titleMusicDisabled;
	}

	public void setEnabled(boolean disabled, byte garbage) {
		this.titleMusicDisabled = disabled;
	}

	public boolean isRemember(byte garbage) {
		return this.rememberUsername;
	}

	public void setRemember(boolean remember, int garbage) {
		this.rememberUsername = remember;
	}

	public String getSavedAccount(byte garbage) {
		return this.savedUsername;
	}

	public void setSavedAccount(String username, byte garbage) {
		this.savedUsername = username;
	}

	/**
	 * Takes the username a login is asked for: it is kept when the username is remembered. True
	 * when there is a username to log in with.
	 */
	public boolean tryLogin(String username, int garbage) {
		if (username == null || username.isEmpty()) {
			return false;
		}
		if (this.rememberUsername) {
			this.savedUsername = username;
		}
		return true;
	}
}
