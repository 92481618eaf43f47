package osrs;

/**
 * The definition of a param id: whether its values are strings (type 's') or ints, and the value
 * a definition without its own entry reads.
 */
public class ParamType {

	/** The value type, as a type char; 's' is string. */
	public char type;

	public int defaultInt;

	public String defaultString;

	public boolean isString() {
		return this.type == 's';
	}

	public int getDefaultInt() {
		return this.defaultInt;
	}

	public String getDefaultString() {
		return this.defaultString;
	}
}
