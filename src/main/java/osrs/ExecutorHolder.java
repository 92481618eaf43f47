package osrs;

/**
 * One character of a TextLayout and where it was laid out: x and y of its top-left corner in
 * pixels.
 */
public class ExecutorHolder {

	/** Runs the loading of skeletal animations (ObjectDefinition.loadAsyncModel); created on first use. */
	static java.util.concurrent.ExecutorService executor;

	char character;

	int x;

	int y;

	ExecutorHolder() {
	}
}
