package osrs;

/**
 * An animation curve: keys in ascending time, and how the curve goes on before the first key
 * (startMode) and after the last (endMode); see ItemContainerImpl.evaluateCurve.
 */
public class EnumUtil {

	public CurveKey[] keys;

	public SessionMode startMode;

	public SessionMode endMode;

	/** The constant whose value is id, or null when none has it. */
	public static LevelProvider findById(LevelProvider[] values, int id, int garbage) {
		for (LevelProvider value : values) {
			if (value.getValue((byte) 0) == id) {
				return value;
			}
		}

		return null;
	}

	public int getKeyCount(int garbage) {
		return this.keys == null ? 0 : this.keys.length;
	}

	/** The curve's value at a time, inside or outside its key range. */
	public float evaluate(float time) {
		if (this.getKeyCount(0) == 0) {
			return 0.0F;
		} else if (time < this.keys[0].time) {
			return ItemContainerImpl.evaluateCurve(this, time, true, (byte) 33);
		} else if (time > this.keys[this.keys.length - 1].time) {
			return ItemContainerImpl.evaluateCurve(this, time, false, (byte) 33);
		} else {
			return CurveMath.interpolate(this, time, (byte) -30);
		}
	}

	/** An item count as the icons show it: up to 99999 in full, then thousands (K), then millions (M). */
	public static String formatCount(int count, int garbage) {
		if (count < 100000) {
			return String.valueOf(count);
		} else if (count < 10000000) {
			return count / 1000 + "K";
		} else {
			return count / 1000000 + "M";
		}
	}

	/**
	 * Sets the mark (Widget2.flagged) to flag on every visible widget of the group under parentId
	 * (and under those, through their layers' scroll) that contains the point x, y.
	 */
	static void handleEntry(Widget2[] group, int parentId, int x, int y, boolean flag, int garbage) {
		if (group == null) {
			return;
		}
		for (Widget2 widget : group) {
			if (widget == null || widget.parentId != parentId || widget.hidden || !widget.containsPoint(x, y, 0, 0, (byte) 0)) {
				continue;
			}
			widget.flagged = flag;
			if (widget.type == 0) {
				handleEntry(group, widget.id, x - widget.x + widget.scrollX, y - widget.y + widget.scrollY, flag, garbage);
			}
		}
	}
}
