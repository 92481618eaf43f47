package osrs;

/**
 * An int value in a node table: a definition param, or a script switch target.
 */
public class IntParamValue extends ParamValue {

	public int value;

	public IntParamValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
