package osrs;

/**
 * One key of an animation curve: the value at a time, and the directions the curve leaves it in
 * (out) and arrives at it from (in), each as a (time, value) step.
 */
public class CurveKey {

	public float time;

	public float value;

	public float inTangentX;

	public float inTangentY;

	public float outTangentX;

	public float outTangentY;
}
