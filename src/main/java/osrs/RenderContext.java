package osrs;

/**
 * Per-rasterizer drawing settings: whether spans are clipped to the right edge, and the alpha of
 * the face being drawn (0 opaque, 254 copy from the right neighbour, else blended).
 */
public class RenderContext {

	/** Spans are cut to 0 .. clipRight when set. */
	boolean clipEnabled;

	/** Right clip column (exclusive). */
	int clipRight;

	/** Transparency of the face being drawn, 0 to 255. */
	int alpha;
}
