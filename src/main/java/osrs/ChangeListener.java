package osrs;

/**
 * Told when a text editor's text or caret changes.
 */
public interface ChangeListener {

	void onChange(int value);
}
