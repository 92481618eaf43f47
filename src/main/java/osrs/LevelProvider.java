package osrs;

/**
 * A constant that carries one int value (a level, mode, option index or flag bits), read with
 * getValue.
 */
public interface LevelProvider {
	int getValue(byte garbage);
}
