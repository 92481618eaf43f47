package osrs;

/**
 * The type of SongLoadTask.sharedLoader, which no code reads or writes; the type has no members.
 */
public class SoundLoader {
}
