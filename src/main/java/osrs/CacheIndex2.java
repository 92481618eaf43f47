package osrs;

import net.runelite.api.GameObject;

/**
 * A scenery object covering a rectangle of tiles, startX..endX by startY..endY in scene tiles.
 * x, y and z give its centre in local units; hash is the scene tag, which holds the object id in
 * bits 17-48.
 */
public final class CacheIndex2 implements GameObject {
	int plane;
	int x;
	int y;
	int z;
	int startX;
	int startY;
	int endX;
	int endY;
	int orientation;
	Renderable2 renderable;
	long hash;
	int config;

	public int getId() {
		return (int) (this.hash >>> 17 & 4294967295L);
	}

	/** The four variant modes a VarType field may name, for lookup by value. */
	/**
	 * The name a base-37 long stands for (see NameUtil.encodeName), with each word capitalised;
	 * null for 0 or a value too large to be a name.
	 */
	static String decodeName(long value) {
		if (value <= 0L || value >= 6582952005840035281L) {
			return null;
		}
		if (value % 37L == 0L) {
			return null;
		}
		StringBuilder name = new StringBuilder();
		while (value != 0L) {
			int digit = (int) (value % 37L);
			value /= 37L;
			char c;
			if (digit == 0) {
				c = ' ';
			} else if (digit <= 26) {
				c = (char) ('a' + digit - 1);
			} else {
				c = (char) ('0' + digit - 27);
			}
			name.append(c);
		}
		name.reverse();
		for (int i = 0; i < name.length(); ++i) {
			if (name.charAt(i) != ' ' && (i == 0 || name.charAt(i - 1) == ' ')) {
				name.setCharAt(i, Character.toUpperCase(name.charAt(i)));
			}
		}
		return name.toString();
	}

	static VariantMode[] getValues(int garbage) {
		return new VariantMode[]{VariantMode.DEFAULT, VariantMode.PRIMARY, VariantMode.ALTERNATE, VariantMode.TERTIARY};
	}
}
