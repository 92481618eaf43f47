package osrs;

import java.util.ArrayList;

/** List helpers. */
public class ListUtils {

	/** A new, empty list. */
	public static ArrayList newList(int garbage) {
		return new ArrayList();
	}
}
