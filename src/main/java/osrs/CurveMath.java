package osrs;

/**
 * Evaluation of animation curves.
 */
public class CurveMath {

	/**
	 * The curve's value at a time within its key range: cubic Hermite interpolation between the two
	 * keys around the time, with the slopes given by the keys' tangents.
	 */
	public static float interpolate(EnumUtil curve, float time, byte garbage) {
		CurveKey[] keys = curve.keys;
		int count = curve.getKeyCount(0);
		if (time <= keys[0].time) {
			return keys[0].value;
		}

		for (int i = 0; i < count - 1; ++i) {
			CurveKey from = keys[i];
			CurveKey to = keys[i + 1];
			if (time <= to.time) {
				float span = to.time - from.time;
				if (span <= 0.0F) {
					return to.value;
				}

				float slopeFrom = from.outTangentX != 0.0F ? from.outTangentY / from.outTangentX : 0.0F;
				float slopeTo = to.inTangentX != 0.0F ? to.inTangentY / to.inTangentX : 0.0F;
				float u = (time - from.time) / span;
				float u2 = u * u;
				float u3 = u2 * u;
				return (2.0F * u3 - 3.0F * u2 + 1.0F) * from.value + (u3 - 2.0F * u2 + u) * span * slopeFrom
					+ (3.0F * u2 - 2.0F * u3) * to.value + (u3 - u2) * span * slopeTo;
			}
		}

		return keys[count - 1].value;
	}
}
