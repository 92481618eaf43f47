package osrs;

/** Title screen state: the unchecked options radio button (its size sizes the others). */
public class ClientData6 {

	static Mask optionsRadio;
}
