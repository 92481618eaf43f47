package osrs;

/** Title screen state: the half-checked options radio button. */
public class ClientData7 {

	static Mask optionsRadioMid;
}
