/*
 * Tracks one REST reply that is either still pending as a Future or has failed with a message.
 * Callers poll. getResult and resultOf return null while the Future runs, the RestResponse once it
 * completes, and an error response once errorMessage is set. Setting an error cancels and drops
 * the Future, so the request stays in the error state from then on. Small client helpers for
 * widget slots and the logout packet sit alongside.
 */
package osrs;

import java.util.concurrent.Future;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ag")
public class RestRequest {

	@ObfuscatedName("ay")
	String errorMessage;

	@ObfuscatedName("ab")
	Future future;

	RestRequest(Future future) {
		this.future = future;
	}

	RestRequest(String message) {
		setErrorOf(this, message, 1550082118);
	}

	@ObfuscatedName("ab")
	void setError(String message, int garbage) {
		// A null message is stored as "", so errorMessage is non-null after any call and isReady
		// then reports ready.
		this.errorMessage = message == null ? "" : message;
		Future pending = this.future;
		if (pending != null) {
			// Cancels with interruption and forgets the Future, so no later poll waits on it.
			pending.cancel(true);
			this.future = null;
		}

	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "732720951")
	public boolean isReady(int garbage) {
		// True when the request has failed or has no Future; getResult then answers from
		// errorMessage without touching the Future.
		return this.errorMessage != null || this.future == null;
	}

	@ObfuscatedName("au")
	public final boolean isDone(byte garbage) {
		return isReady(732720951) ? true : this.future.isDone();
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)Lar;")
	public final RestResponse getResult(int garbage) {
		if (isReady(732720951)) {
			return new RestResponse(this.errorMessage);
		}
		// Not finished yet: null tells the caller to poll again.
		if (!isDoneOf(this, (byte) -109)) {
			return null;
		}
		try {
			return (RestResponse) this.future.get();
		} catch (Exception e) {
			System.err.println("Error retrieving REST request reply\r\n" + e);
			// A failed get turns the request into an error, so later calls return the same message
			// without calling get again.
			setErrorOf(this, "Error retrieving REST request reply", 1550082118);
			return new RestResponse("Error retrieving REST request reply");
		}
	}

	@ObfuscatedName("ay")
	public final String getError(int garbage) {
		return this.errorMessage;
	}

	@ObfuscatedName("yr")
	@ObfuscatedSignature(signature = "(Lag;I)Lar;")
	public static RestResponse resultOf(RestRequest request, int garbage) {
		if (request == null) {
			return request.getResult(garbage);
		}
		// Follows the same polling steps as getResult.
		if (request.isReady(732720951)) {
			return new RestResponse(request.errorMessage);
		}
		if (!isDoneOf(request, (byte) -109)) {
			return null;
		}
		try {
			return (RestResponse) request.future.get();
		} catch (Exception e) {
			System.err.println("Error retrieving REST request reply\r\n" + e);
			setErrorOf(request, "Error retrieving REST request reply", 1550082118);
			return new RestResponse("Error retrieving REST request reply");
		}
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(I)Lit;", garbageValue = "-2033952891")
	public static EmptyResponse getDefaultResponse(int garbage) {
		return EmptyResponse.DEFAULT;
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "(Lnq;IIIB)V", garbageValue = "21")
	static final void setWidgetSlot(Widget2 widget, int slot, int id, int value, byte garbage) {
		// slot must be within both slotIds and slotValues; a widget without slotIds throws.
		if (widget.slotIds == null) {
			throw new RuntimeException();
		} else {
			widget.slotIds[slot] = id;
			widget.slotValues[slot] = value;
		}
	}

	@ObfuscatedName("ee")
	@ObfuscatedSignature(signature = "(Lag;Ljava/lang/String;I)V")
	public static void setErrorOf(RestRequest request, String message, int garbage) {
		if (request == null) {
			request.setError(message, garbage);
		}

		request.errorMessage = message == null ? "" : message;
		Future pending = request.future;
		if (pending != null) {
			pending.cancel(true);
			request.future = null;
		}

	}

	@ObfuscatedName("he")
	@ObfuscatedSignature(signature = "(Lag;I)Ljava/lang/String;")
	public static String getErrorOf(RestRequest request, int garbage) {
		if (request == null) {
			request.getError(garbage);
		}

		return request.errorMessage;
	}

	@ObfuscatedName("pt")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "505827625")
	static void sendLogoutPacket(int garbage) {
		client.connection.send(PacketBuilder.create(ValueKind.logout, client.connection.isaac, (byte) -99), 2112838299);
		// The idle counter restarts at 0 once the packet has been handed to the connection.
		client.idleTicks = 0;
	}

	@ObfuscatedName("ra")
	@ObfuscatedSignature(signature = "(Lag;B)Z")
	public static boolean isDoneOf(RestRequest request, byte garbage) {
		if (request == null) {
			request.isDone(garbage);
		}

		// Done when the request has failed, when there is no Future, or when the Future reports
		// done.
		return request.isReady(732720951) ? true : request.future.isDone();
	}
}
