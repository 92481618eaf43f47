package osrs;

/**
 * Something told when a widget's queued sound slot has been flushed (see ResizeMode).
 */
public interface SoundTrackable {

	void onSlotFlushed(int groupId, int childId, int garbage);
}
