package osrs;

/** Holds the friends chat channel the player is in, or null when in none. */
public class FriendsChatHolder {

	public static FriendsChatList current;

	/** Set when a settings value changes, so the settings are saved again. */
	public static boolean stateChanged;
}
