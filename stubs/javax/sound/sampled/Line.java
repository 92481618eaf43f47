// Stand-in for javax.sound.sampled.Line in the app's Android sound layer: the members that its
// lines (AndroidSourceDataLine) implement.
package javax.sound.sampled;

public interface Line extends AutoCloseable {

	void open() throws LineUnavailableException;

	@Override
	void close();

	boolean isOpen();

	class Info {
		private final Class<?> lineClass;

		public Info(Class<?> lineClass) {
			this.lineClass = lineClass;
		}

		public Class<?> getLineClass() {
			return lineClass;
		}
	}
}
