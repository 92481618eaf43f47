/*
 * Stand-in for the game's server: a session's social side (friends, private messages, the
 * friends chat channel, the clan channel), sent in the forms the client's own decoders read (see
 * osrs.SocialPackets), and the private messages the client sends, logged; and the world list
 * of the client's world switcher (see osrs.WorldSwitcher).
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The social commands, one a line: friend NAME [WORLD] (a friend-list entry; world 0 or none is
 * offline) | pm NAME ICON TEXT (a private message from NAME) | fchat join OWNER (joins OWNER's
 * friends chat channel, with OWNER and the session's player in it) | fchat leave |
 * fchat NAME ICON TEXT (NAME joins the channel if not in it, then says TEXT there) |
 * clan NAME (joins the clan channel NAME, with the session's player in it) | clan leave |
 * clan rank INDEX RANK (member INDEX's rank changes) | clan setting ID (the setting is dropped) |
 * clan join NAME (NAME joins the channel) | clan part NAME (NAME leaves it) | clan say NAME ICON TEXT.
 */
class Social {

	static final int FRIENDS = World.FRIENDS;
	static final int FRIENDS_CHAT_FULL = 70;
	static final int FRIENDS_CHAT_MEMBER = 71;
	static final int CHANNEL_MESSAGE = 72;
	static final int CLAN_CHANNEL = 73;
	static final int CLAN_DELTA = 74;
	/** The client's private message packet kind (osrs.ValueKind.type93). */
	static final int PRIVATE_MESSAGE = 93;
	/** Chat types: a private message received, one sent, a friends chat and a clan message. */
	static final int PRIVATE = 3;
	static final int PRIVATE_SENT = 6;
	static final int FRIENDS_CHAT = 9;
	static final int CLAN_CHAT = 41;
	/** The HUD's component the world map is opened in. */
	static final int WORLD_MAP_SLOT = 66;
	/** The world the stand-in's players are on. */
	static final int WORLD = 301;

	static boolean command(GameServer.Session session, String line) throws IOException {
		String[] w = line.split(" ", 4);
		switch (w[0]) {
			case "friend":
				int world = w.length > 2 ? Integer.parseInt(w[2]) : 0;
				session.send(FRIENDS, friend(w[1], world));
				return true;
			case "pm":
				session.message(PRIVATE, Integer.parseInt(w[2]), w[1], w[3]);
				return true;
			case "fchat":
				if ("join".equals(w[1])) {
					session.send(FRIENDS_CHAT_FULL, friendsChat(w[2], session.name));
				} else if ("leave".equals(w[1])) {
					session.send(FRIENDS_CHAT_FULL, new byte[0]);
				} else {
					session.send(FRIENDS_CHAT_MEMBER, GameServer.packet(o -> { GameServer.writeString(o, w[1]); o.writeInt(WORLD); o.writeByte(0); GameServer.writeString(o, ""); }));
					session.send(CHANNEL_MESSAGE, channelMessage(FRIENDS_CHAT, Integer.parseInt(w[2]), w[1], w[3]));
				}
				return true;
			case "clan":
				if ("leave".equals(w[1])) {
					session.send(CLAN_CHANNEL, new byte[0]);
				} else if ("rank".equals(w[1])) {
					session.send(CLAN_DELTA, GameServer.packet(o -> {
						o.writeByte(1);
						o.writeByte(0);
						writeVarInt(o, Integer.parseInt(w[2]));
						o.writeByte(Integer.parseInt(w[3]));
						writeVarInt(o, WORLD);
						o.writeLong(0);
						GameServer.writeString(o, session.name);
						o.writeByte(0);
					}));
				} else if ("setting".equals(w[1])) {
					session.send(CLAN_DELTA, GameServer.packet(o -> { o.writeByte(2); writeVarInt(o, Integer.parseInt(w[2])); }));
				} else if ("join".equals(w[1])) {
					session.send(CLAN_DELTA, GameServer.packet(o -> { o.writeByte(4); GameServer.writeString(o, w[2]); o.writeByte(0); writeVarInt(o, WORLD); }));
				} else if ("part".equals(w[1])) {
					session.send(CLAN_DELTA, GameServer.packet(o -> { o.writeByte(5); GameServer.writeString(o, w[2]); }));
				} else if ("say".equals(w[1])) {
					String[] s = line.split(" ", 5);
					session.send(CHANNEL_MESSAGE, channelMessage(CLAN_CHAT, Integer.parseInt(s[3]), s[2], s[4]));
				} else {
					session.send(CLAN_CHANNEL, clan(line.substring(5), session.name));
				}
				return true;
			default:
				return false;
		}
	}

	/** Logs a private message the client sent, and echoes it as sent; false for other packets. */
	static boolean clientPacket(GameServer.Session session, int code, byte[] payload) throws IOException {
		if ("widgetOption".equals(GameServer.KIND_NAMES.get(code)) && payload.length >= 4) {
			// The HUD's map button opens the world map over the HUD (in 164:66); its Close closes it.
			int widget = java.nio.ByteBuffer.wrap(payload).getInt();
			if (widget == (164 << 16 | CacheWorldMap.BUTTON)) {
				session.openSub(164 << 16 | WORLD_MAP_SLOT, CacheWorldMap.GROUP);
			} else if (widget == (CacheWorldMap.GROUP << 16 | 2)) {
				session.send(GameServer.IF_CLOSESUB, GameServer.packet(o -> o.writeInt(164 << 16 | WORLD_MAP_SLOT)));
			}
			return false;
		}
		if (code != PRIVATE_MESSAGE) {
			return false;
		}
		// A length (int), the name, then the text as public chat carries it (see GameServer.Session.chatText).
		int end = 4;
		while (payload[end] != 0) {
			end++;
		}
		String name = new String(payload, 4, end - 4, StandardCharsets.ISO_8859_1);
		String text = GameServer.Session.chatText(java.util.Arrays.copyOfRange(payload, end + 1 - 3, payload.length));
		GameServer.log(session.name + ": private message to " + name + ": " + text);
		session.message(PRIVATE_SENT, 255, name, text);
		return true;
	}

	/**
	 * The world list, asked for over HTTP on the game port (the request's first byte, 'G', has
	 * been read): every world on the host the request came to. The form osrs.WorldSwitcher reads:
	 * a length, the count, then per world its id, type flags (1 members), host, activity,
	 * location and population.
	 */
	static void serveWorldList(java.net.Socket socket, java.io.DataInputStream in, java.io.DataOutputStream out) throws IOException {
		String request = "G" + readLine(in);
		while (!readLine(in).isEmpty()) {
			// The request's headers.
		}
		String host = socket.getLocalAddress().getHostAddress();
		Object[][] worlds = {{301, 0, "Trade", 0, 12}, {302, 1, "Members", 0, 40}, {303, 0, "Quiet", 1, 3}, {304, 1, "Minigames", 2, 25}, {305, 0, "Events", 3, -1}};
		byte[] list = GameServer.packet(o -> {
			o.writeShort(worlds.length);
			for (Object[] world : worlds) {
				o.writeShort((Integer) world[0]);
				o.writeInt((Integer) world[1]);
				GameServer.writeString(o, host);
				GameServer.writeString(o, (String) world[2]);
				o.writeByte((Integer) world[3]);
				o.writeShort((Integer) world[4]);
			}
		});
		GameServer.log("world list (" + worlds.length + " worlds on " + host + ") for " + request);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + (list.length + 4) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.writeInt(list.length);
		out.write(list);
		out.flush();
	}

	/** A line of an HTTP request, without its end. */
	static String readLine(java.io.DataInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.readUnsignedByte()) != '\n';) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/** A friend entry as the client's friend list reads it: no previous name, no rank or flags. */
	static byte[] friend(String name, int world) throws IOException {
		return GameServer.packet(o -> {
			o.writeByte(0);
			GameServer.writeString(o, name);
			GameServer.writeString(o, "");
			o.writeShort(world);
			o.writeByte(0);
			o.writeByte(0);
			if (world > 0) {
				GameServer.writeString(o, "");
				o.writeByte(0);
				o.writeInt(0);
			}
			GameServer.writeString(o, "");
		});
	}

	/** A friends chat channel's full update (version 1): its owner, its name, kick rank, the owner and the player. */
	static byte[] friendsChat(String owner, String player) throws IOException {
		return GameServer.packet(o -> {
			o.writeByte(1);
			GameServer.writeString(o, owner);
			o.writeLong(encodeName(owner));
			o.writeByte(0);
			o.writeByte(2);
			for (String name : new String[] {owner, player}) {
				GameServer.writeString(o, name);
				o.writeInt(WORLD);
				o.writeByte(name.equals(owner) ? 7 : 0);
				GameServer.writeString(o, "");
			}
		});
	}

	/** A clan channel: display names on, version 2, its name, ranks, and the player in it. */
	static byte[] clan(String name, String player) throws IOException {
		return GameServer.packet(o -> {
			o.writeByte(2);
			o.writeLong(1);
			o.writeLong(System.currentTimeMillis());
			GameServer.writeString(o, name);
			o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			writeVarInt(o, 1);
			GameServer.writeString(o, player);
			o.writeByte(0);
			writeVarInt(o, WORLD);
		});
	}

	static byte[] channelMessage(int type, int icon, String name, String text) throws IOException {
		return GameServer.packet(o -> { o.writeByte(type); o.writeByte(icon); GameServer.writeString(o, name); GameServer.writeString(o, text); });
	}

	/** Seven bits a byte, the high ones first, each but the last with its top bit set. */
	static void writeVarInt(java.io.DataOutputStream o, int value) throws IOException {
		for (int shift = 28; shift > 0; shift -= 7) {
			if (value >>> shift != 0) {
				o.writeByte(value >>> shift & 0x7f | 0x80);
			}
		}
		o.writeByte(value & 0x7f);
	}

	/** A name as a base-37 number (letters 1 to 26, digits 27 to 36, others 0), at most 12 characters. */
	static long encodeName(String name) {
		long value = 0;
		for (int i = 0; i < Math.min(name.length(), 12); i++) {
			char c = Character.toLowerCase(name.charAt(i));
			value = value * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
		}
		return value;
	}
}
