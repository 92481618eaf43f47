package osrs;

/**
 * One of the six kinds a renderable is read as (RestThreadFactory.streamReaderValues lists them in
 * order).
 */
public enum StreamReader {
	FIRST,
	SECOND,
	THIRD,
	FOURTH,
	FIFTH,
	SIXTH
}
