package osrs;

/**
 * The frames of a vertex-group animation, by frame index.
 */
public class FrameSet {

	public Frame[] frames;
}
