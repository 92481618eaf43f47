package osrs;

/** Finds classes by the names reflection checks use. */
public class ClassLookup {

	/** The class with this name; the primitive type names give the primitive classes. */
	static Class forName(String name, int garbage) throws ClassNotFoundException {
		switch (name) {
			case "B":
				return Byte.TYPE;
			case "I":
				return Integer.TYPE;
			case "S":
				return Short.TYPE;
			case "J":
				return Long.TYPE;
			case "Z":
				return Boolean.TYPE;
			case "F":
				return Float.TYPE;
			case "D":
				return Double.TYPE;
			case "C":
				return Character.TYPE;
			case "void":
				return Void.TYPE;
			default:
				return Class.forName(name);
		}
	}
}
