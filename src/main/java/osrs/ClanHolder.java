package osrs;

/**
 * The clan channel the player is in; null when in none.
 */
public class ClanHolder {

	public static ClanChannelImpl clanChannel;
}
