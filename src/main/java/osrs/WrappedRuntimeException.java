/*
 * Carries a cause and a message in its own fields and overrides getCause and getMessage to return
 * them instead of the RuntimeException's built-in state. The static counters errorCount and
 * reportedCount are shared by all instances and are not changed here.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("wo")
public class WrappedRuntimeException extends RuntimeException {
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
		intValue = -1692865455
	)
	public static int errorCount;

	@ObfuscatedName("an")
	@ObfuscatedGetter(
		intValue = 262317285
	)
	public static int reportedCount;

	@ObfuscatedName("ao")
	String detailMessage;

	@ObfuscatedName("am")
	Throwable cause;

	WrappedRuntimeException(Throwable cause, String message) {
		this.detailMessage = message;
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}

	@Override
	public String getMessage() {
		return this.detailMessage;
	}
}
