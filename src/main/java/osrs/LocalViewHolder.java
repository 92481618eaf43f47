package osrs;

/**
 * Packed id of the interface component whose item or spell is selected; -1 when none is.
 */
public class LocalViewHolder {

	public static int localId = -1;
}
