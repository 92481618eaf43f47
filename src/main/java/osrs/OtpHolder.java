package osrs;

/**
 * The authenticator code typed on the login box: up to six digits.
 */
public class OtpHolder {

	static String otpInput = "";
}
