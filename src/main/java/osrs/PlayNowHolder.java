package osrs;

/** Title screen state: the "play now" text sprite. */
public class PlayNowHolder {

	static Mask sprite;
}
