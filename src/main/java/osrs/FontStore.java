package osrs;

/**
 * The small font item counts are drawn in.
 */
public class FontStore {

	static ArchiveFile font;
}
