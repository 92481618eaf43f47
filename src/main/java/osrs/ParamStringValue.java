package osrs;

/**
 * A string value in a definition's param table.
 */
public class ParamStringValue extends ParamValue {

	public String value;

	public ParamStringValue(String value) {
		this.value = value;
	}

	public String getRawValue() {
		return this.value;
	}
}
