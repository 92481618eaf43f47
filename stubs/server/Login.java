/*
 * Stand-in for the game's server: the parts of the login and the session that check the client.
 * The login asks a proof of work and checks its nonce, and decodes the random.dat seed and the
 * client info block the login carries (see osrs.LoginConnection.loginPacket); the `reflect`
 * command sends a reflection check (osrs.FriendList.readReflectionCache) and logs the client's
 * answer (osrs.ReflectionExecutor.executeReflection).
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Login {

	/** The leading zero bits asked of the challenge's hash: few, so the client finds the nonce at once. */
	static final int DIFFICULTY = 10;
	/** The server packet of a reflection check (osrs.LoginConnection.REFLECTION_CHECK). */
	static final int REFLECTION_CHECK = 7;
	/** The client info block's fields in the order and widths osrs.ClientInfo.write writes them (s a string). */
	static final String INFO = "block:1 version:1 debug:1 width:2 height:1 depth:1 posX:1 posY:1 fullscreen:1 windowX:2 windowY:1 mode:3 quality:2 os:s osVersion:s java:s javaVendor:s screenHeight:1 screenWidth:2 language:s country:s colorDepth:1 scale:1 checksum:4 userAgent:s locale:s";
	/** The error kinds of an answer: a failed look-up (-1 to -5), a failed read or call (-10 to -21). */
	static final String[] LOOKUP_ERRORS = {"class not found", "security", "null", "exception", "error"};
	static final String[] RUN_ERRORS = {"class not found", "invalid class", "stream corrupted", "optional data", "illegal access", "illegal argument", "invocation target", "security", "io", "null pointer", "exception", "error"};
	/** The checks sent and not answered yet, by their number: the check's text. */
	static final Map<Integer, String> PENDING = new ConcurrentHashMap<>();
	static int checks;

	/** A proof of work challenge: a random id and the difficulty (shorts), and a random text. */
	static byte[] challenge(java.util.Random random) throws IOException {
		return GameServer.packet(o -> { o.writeShort(random.nextInt(65536)); o.writeShort(DIFFICULTY); GameServer.writeString(o, Long.toHexString(random.nextLong())); });
	}

	/** Checks the nonce of the login (a long): the SHA-256 of the challenge's id and difficulty in hex, its text and the nonce in hex has the leading zero bits asked. */
	static void checkNonce(byte[] challenge, DataInputStream login) throws IOException {
		DataInputStream c = new DataInputStream(new ByteArrayInputStream(challenge));
		long nonce = login.readLong();
		String key = Integer.toHexString(c.readUnsignedShort()) + Integer.toHexString(c.readUnsignedShort()) + GameServer.readString(c) + Long.toHexString(nonce);
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		int bits = 0;
		while (bits < 256 && (hash[bits / 8] << bits % 8 & 0x80) == 0) {
			bits++;
		}
		if (bits < DIFFICULTY) {
			throw new IOException("proof of work: wrong nonce " + nonce + " (" + bits + " leading zero bits of " + DIFFICULTY + ")");
		}
		GameServer.log("proof of work: nonce " + nonce + " checked (" + bits + " leading zero bits, " + DIFFICULTY + " asked)");
	}

	/** Decodes the rest of the login: the random.dat seed (24 bytes), the client info block and the machine id. */
	static String clientInfo(DataInputStream in) throws IOException {
		byte[] seed = new byte[24];
		in.readFully(seed);
		StringBuilder s = new StringBuilder("seed ").append(GameServer.Session.describe(seed).trim()).append(", client info:");
		for (String field : INFO.split(" ")) {
			String[] f = field.split(":");
			long value = 0;
			for (int i = 0; !"s".equals(f[1]) && i < Integer.parseInt(f[1]); i++) {
				value = value << 8 | in.readUnsignedByte();
			}
			s.append(' ').append(f[0]).append('=').append("s".equals(f[1]) ? GameServer.readString(in) : String.valueOf(value));
		}
		return s.append(", machine id ").append(GameServer.readString(in)).toString();
	}

	/**
	 * reflect CLASS NAME: a check that reads the static int field NAME of CLASS; reflect CLASS
	 * NAME() RETURN: one that calls its static method NAME, without arguments, of return type
	 * RETURN (a class name, or I, J, Z ... for a primitive). The check: its count (1), its number
	 * (int), the kind (0 read a field, 3 call a method), the class and member names, and for a
	 * method its parameter count (0) and return type.
	 */
	static boolean command(GameServer.Session session, String line) throws IOException {
		String[] w = line.split(" ");
		if (!"reflect".equals(w[0])) {
			return false;
		}
		int check = ++checks;
		boolean method = w[2].endsWith("()");
		PENDING.put(check, (method ? "3 " : "0 ") + line.substring(8));
		session.send(REFLECTION_CHECK, GameServer.packet(o -> {
			o.writeByte(1);
			o.writeInt(check);
			o.writeByte(method ? 3 : 0);
			GameServer.writeString(o, w[1]);
			GameServer.writeString(o, method ? w[2].substring(0, w[2].length() - 2) : w[2]);
			if (method) {
				o.writeByte(0);
				GameServer.writeString(o, w[3]);
			}
		}));
		return true;
	}

	/**
	 * Logs the client's answer to a check: its number, then a status (a byte: 0 done, with the
	 * field's value as an int; for a call 0 no value, 1 a long, 2 a string, 4 another object;
	 * negative an error kind), then the CRC-32 of the answer (an int); false for other packets.
	 */
	static boolean answer(GameServer.Session session, String kind, byte[] payload) throws IOException {
		if (!"reflectionAnswer".equals(kind)) {
			return false;
		}
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(payload, 0, payload.length - 4);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		String check = PENDING.remove(in.readInt());
		int status = in.readByte();
		String value = status <= -10 ? "error " + status + " (" + RUN_ERRORS[-status - 10] + ")" : status < 0 ? "error " + status + " (" + LOOKUP_ERRORS[-status - 1] + ")"
			: check.startsWith("0") ? String.valueOf(in.readInt()) : status == 1 ? String.valueOf(in.readLong()) : status == 2 ? '"' + GameServer.readString(in) + '"' : status == 0 ? "no value" : "an object";
		boolean crcOk = in.readInt() == (int) crc.getValue();
		GameServer.log(session.name + ": reflection answer to " + check.substring(2) + ": " + value + (crcOk ? "" : " (CRC wrong)"));
		return true;
	}
}
