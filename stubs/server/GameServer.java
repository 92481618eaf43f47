/*
 * Stand-in for the game's server (a plain one, not the real server): it listens on this machine,
 * serves the client's cache (CacheService), logs in any non-empty name with a password, keeps the
 * session (answers the client's keep-alive, takes logout) and logs each client packet it reads by
 * its kind. Run alone: java -cp target/classes server.GameServer [port]
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import osrs.IsaacCipher;

public class GameServer {

	public static final int DEFAULT_PORT = 43594;
	/** The first byte of a connection: the service it asks for. */
	static final int SERVICE_LOGIN = 14;
	static final int SERVICE_CACHE = 15;
	/** Login replies, as the client's dialogs know them. */
	static final int LOGIN_OK = 2;
	static final int LOGIN_INVALID = 3;
	static final int LOGIN_MALFORMED = 13;
	/** Magic byte at the start of the sealed login block. */
	static final int BLOCK_MAGIC = 10;
	/** Server packets: opcode (keyed), a short length, the payload (see the client's LoginConnection). */
	public static final int KEEP_ALIVE = 0;
	/** The client's public chat packet kind (osrs.ValueKind.type2), commands ("::...") among it. */
	static final int PUBLIC_CHAT = 2;
	public static final int MESSAGE = 1;
	public static final int VARP = 2;
	public static final int STAT = 3;
	public static final int IF_OPENTOP = 4;
	public static final int IF_OPENSUB = 5;
	public static final int IF_CLOSESUB = 6;
	/** The interfaces a session starts with: the root and the chatbox in it. */
	static final int ROOT = 164;
	static final int CHATBOX = 162;
	static final int CHATBOX_SLOT = ROOT << 16 | CacheService.CHATBOX_CONTAINER;

	/** This stand-in's key pair; the client gets the modulus from jav_config.ws (param=rsamodulus). */
	static final BigInteger MODULUS = new BigInteger("afcc46b134290c754b5e28a75800654570abd08a0bba5f32f084d88668784326a733f1c076125d4a210c5e1783b087c2cd39c6ea8cae27da356f5f6031b484b0ae9daa720ae0f77e4fd64e1a0d7af1f9eb0cde992c7d482d1c6d5f6aab18427af0a4d0d72c3fdfdeae6af2a28c58fa6d611eca0133a4ab899c04c0c9cf01c76b", 16);
	static final BigInteger PRIVATE_EXPONENT = new BigInteger("73edd90c57e9cda2ba03c6f2c89f8749f4dbdc40d0d0727a603c68cf19365ceab77ff2cbe4e9a6f7700edf38d70185cdea25ee2806d234b0c51c929adcf14f11aed68468c3176ac1f0e80bdbf282b9ede88b2d3b5c7a513a547fe3e45cd49c64c25f53da9e0d06fd5506e43a9e9d581b31ac3679f2dfc47cfa46694d48985", 16);

	public final ServerSocket socket;
	final CacheService cache = new CacheService();
	final SecureRandom random = new SecureRandom();
	/** The sessions logged in now. */
	public final CopyOnWriteArrayList<Session> sessions = new CopyOnWriteArrayList<>();
	/** Client packet kinds by code: the client's own table (osrs.ValueKind), name and size. */
	static final Map<Integer, String> KIND_NAMES = new HashMap<>();
	static final Map<Integer, Integer> KIND_SIZES = new HashMap<>();

	static {
		try {
			Class<?> kind = Class.forName("osrs.ValueKind");
			Field code = kind.getDeclaredField("code");
			Field weight = kind.getDeclaredField("weight");
			code.setAccessible(true);
			weight.setAccessible(true);
			for (Field f : kind.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == kind) {
					f.setAccessible(true);
					Object k = f.get(null);
					KIND_NAMES.merge(code.getInt(k), f.getName(), (a, b) -> a.startsWith("type") ? b : a);
					KIND_SIZES.put(code.getInt(k), weight.getInt(k));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public GameServer(int port) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** Runs alone; commands come from the file server.commands names, else from the standard input. */
	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		if (System.getProperty("server.commands") == null) {
			server.readCommands("-");
		}
		while (!server.socket.isClosed()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Starts accepting connections on a daemon thread, and reads commands from the file the setting server.commands names. */
	public GameServer start() {
		Thread accept = new Thread(this::acceptLoop, "GameServer");
		accept.setDaemon(true);
		accept.start();
		log("listening on " + this.socket.getLocalSocketAddress());
		String file = System.getProperty("server.commands");
		if (file != null) {
			this.readCommands(file);
		}
		return this;
	}

	/** Runs the commands of a file (or "-" for the standard input) on a daemon thread, once a client is logged in. */
	void readCommands(String file) {
		Thread t = new Thread(() -> {
			try (java.io.BufferedReader r = new java.io.BufferedReader("-".equals(file)
					? new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8)
					: new java.io.FileReader(file, StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null;) {
					// A session takes commands once it has entered the world (its map square is sent).
					while (this.sessions.stream().noneMatch(session -> session.entered)) {
						Thread.sleep(100);
					}
					if (!line.isBlank() && !line.startsWith("#")) {
						this.command(line.trim());
					}
				}
			} catch (IOException | InterruptedException e) {
				log("commands stopped: " + e);
			}
		}, "GameServer-commands");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Runs one command for every session, sending the packets a real server would send:
	 * message TEXT | chat NAME ICON TEXT | varp ID VALUE | stat SKILL LEVEL BOOSTED XP |
	 * open GROUP (the root) | open GROUP PARENT CHILD | close PARENT CHILD | wait SECONDS.
	 */
	public void command(String line) throws IOException, InterruptedException {
		String[] w = line.split(" ", 4);
		log("command: " + line);
		for (Session session : this.sessions) {
			switch (w[0]) {
				case "message":
					session.message(0, -1, "", line.substring(8));
					break;
				case "chat":
					session.message(2, Integer.parseInt(w[2]), w[1], w[3]);
					break;
				case "varp":
					session.send(VARP, packet(o -> { o.writeShort(Integer.parseInt(w[1])); o.writeInt(Integer.parseInt(w[2])); }));
					break;
				case "stat":
					session.stat(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(line.split(" ")[3]), Integer.parseInt(line.split(" ")[4]));
					break;
				case "open":
					if (w.length == 2) {
						session.send(IF_OPENTOP, packet(o -> o.writeShort(Integer.parseInt(w[1]))));
					} else {
						session.openSub(Integer.parseInt(w[2]) << 16 | Integer.parseInt(w[3]), Integer.parseInt(w[1]));
					}
					break;
				case "close":
					session.send(IF_CLOSESUB, packet(o -> o.writeInt(Integer.parseInt(w[1]) << 16 | Integer.parseInt(w[2]))));
					break;
				case "wait":
					break;
				default:
					if (!World.command(session, line) && !Login.command(session, line)) {
						log("unknown command: " + w[0]);
					}
			}
		}
		if ("wait".equals(w[0])) {
			Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
		}
	}

	interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	/** A payload written by the writer. */
	static byte[] packet(Writer writer) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		writer.write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
	}

	public void close() throws IOException {
		this.socket.close();
	}

	/** The log goes to the standard output of the start, kept before the app redirects System.out. */
	static final java.io.PrintStream LOG = System.out;

	/** Every line logged so far. */
	public static final java.util.List<String> LOGGED = new CopyOnWriteArrayList<>();

	static void log(String line) {
		LOGGED.add(line);
		LOG.println("[server] " + line);
	}

	void acceptLoop() {
		while (!this.socket.isClosed()) {
			try {
				Socket s = this.socket.accept();
				Thread t = new Thread(() -> this.handle(s), "GameServer-" + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void handle(Socket s) {
		try (Socket closing = s) {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			int service = in.read();
			if (service == SERVICE_CACHE) {
				this.cache.serve(in, out);
			} else if (service == SERVICE_LOGIN) {
				this.login(in, out);
			} else if (service == 'G') {
				Social.serveWorldList(s, in, out);
			} else {
				log("unknown service " + service);
			}
		} catch (IOException e) {
			log("connection closed: " + e.getMessage());
		}
	}

	/**
	 * The login: the server's seed and a proof of work challenge (Login) out, then the client's
	 * block in: a byte 16, a short length, the client's build (int), a short block length and the
	 * block sealed with this server's key (magic, four ISAAC seeds, the server's seed, name and
	 * password), then the world the client picked (a short, 0 for none), the challenge's nonce,
	 * the client's random.dat seed, its client info block and machine id.
	 */
	void login(DataInputStream in, DataOutputStream out) throws IOException {
		long serverSeed = this.random.nextLong();
		out.writeByte(0);
		out.writeLong(serverSeed);
		byte[] challenge = Login.challenge(this.random);
		out.writeShort(challenge.length);
		out.write(challenge);
		out.flush();
		int type = in.readUnsignedByte();
		byte[] payload = new byte[in.readUnsignedShort()];
		in.readFully(payload);
		String name;
		int[] seeds = new int[4];
		try {
			DataInputStream p = new DataInputStream(new java.io.ByteArrayInputStream(payload));
			int build = p.readInt();
			byte[] sealed = new byte[p.readUnsignedShort()];
			p.readFully(sealed);
			int world = p.available() >= 2 ? p.readUnsignedShort() : 0;
			Login.checkNonce(challenge, p);
			log("login " + Login.clientInfo(p));
			byte[] block = new BigInteger(sealed).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray();
			DataInputStream b = new DataInputStream(new java.io.ByteArrayInputStream(block));
			if (type != 16 || b.readUnsignedByte() != BLOCK_MAGIC) {
				throw new IOException("bad block");
			}
			for (int i = 0; i < 4; i++) {
				seeds[i] = b.readInt();
			}
			if (b.readLong() != serverSeed) {
				throw new IOException("wrong server seed");
			}
			name = readString(b);
			String password = readString(b);
			if (name.trim().isEmpty() || password.isEmpty()) {
				log("login refused: empty name or password");
				out.writeByte(LOGIN_INVALID);
				out.flush();
				return;
			}
			log("login: " + name + " (build " + build + (world != 0 ? ", world " + world : "") + ")");
		} catch (IOException | RuntimeException e) {
			log("malformed login block: " + e);
			out.writeByte(LOGIN_MALFORMED);
			out.flush();
			return;
		}
		Session session = new Session(this, name, seeds, in, out);
		this.sessions.add(session);
		try {
			session.run();
		} finally {
			this.sessions.remove(session);
			log("session of " + name + " ended");
		}
	}

	static String readString(DataInputStream in) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		for (int c; (c = in.readUnsignedByte()) != 0;) {
			bytes.write(c);
		}
		return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** One logged-in client: reads its packets, logs them by kind, answers its keep-alive. */
	public static class Session {
		final GameServer server;
		final String name;
		final DataInputStream in;
		final DataOutputStream out;
		/** Keys the client's opcodes (its seeds) and this server's (the seeds in reverse order). */
		final IsaacCipher inCipher;
		final IsaacCipher outCipher;
		/** Set once the player is in the world. */
		volatile boolean entered;

		Session(GameServer server, String name, int[] seeds, DataInputStream in, DataOutputStream out) {
			this.server = server;
			this.name = name;
			this.in = in;
			this.out = out;
			this.inCipher = new IsaacCipher(seeds);
			this.outCipher = new IsaacCipher(new int[] {seeds[3], seeds[2], seeds[1], seeds[0]});
		}

		void run() throws IOException {
			synchronized (this.out) {
				this.out.writeByte(LOGIN_OK);
				this.out.writeByte(0);
				this.out.flush();
			}
			this.enter();
			this.entered = true;
			while (true) {
				int code = this.in.readUnsignedByte() - this.inCipher.nextInt() & 255;
				Integer size = KIND_SIZES.get(code);
				if (size == null) {
					log(this.name + ": unknown packet " + code + ", closing");
					return;
				}
				int length = size == -1 ? this.in.readUnsignedByte() : size == -2 ? this.in.readUnsignedShort() : size;
				byte[] payload = new byte[length];
				this.in.readFully(payload);
				String kind = KIND_NAMES.get(code);
				if (Interfaces.packet(this, code, payload)) {
					continue;
				}
				if ("keepAlive".equals(kind)) {
					this.send(KEEP_ALIVE, new byte[0]);
					continue;
				}
				if (code == PUBLIC_CHAT) {
					String text = chatText(payload);
					log(this.name + ": " + (text.startsWith("::") ? "command " : "public chat ") + text);
					continue;
				}
				if (Social.clientPacket(this, code, payload) || Login.answer(this, kind, payload)) {
					continue;
				}
				log(this.name + ": " + kind + describe(payload));
				Items.received(this, kind, payload);
				ActorWorld.packet(this, kind, payload);
				if ("logout".equals(kind)) {
					return;
				}
			}
		}

		/** Puts the player in the game: the root interface with the chatbox, the stats, a welcome. */
		void enter() throws IOException {
			this.send(IF_OPENTOP, packet(o -> o.writeShort(ROOT)));
			this.openSub(CHATBOX_SLOT, CHATBOX);
			for (int skill = 0; skill < 23; skill++) {
				this.stat(skill, skill == 3 ? 10 : 1, skill == 3 ? 10 : 1, skill == 3 ? 1154 : 0);
			}
			World.enter(this);
			this.message(0, -1, "", "Welcome to the game server stand-in.");
		}

		void openSub(int component, int group) throws IOException {
			this.send(IF_OPENSUB, packet(o -> { o.writeInt(component); o.writeShort(group); o.writeByte(1); }));
		}

		void message(int type, int icon, String name, String text) throws IOException {
			this.send(MESSAGE, packet(o -> { o.writeByte(type); o.writeByte(icon); writeString(o, name); writeString(o, text); }));
		}

		void stat(int skill, int level, int boosted, int xp) throws IOException {
			this.send(STAT, packet(o -> { o.writeByte(skill); o.writeByte(level); o.writeByte(boosted); o.writeInt(xp); }));
		}

		/**
		 * The text of a public chat packet: the chat type, the target (a short), the character
		 * count (a byte under 128, else a short plus 32768) and the text through the chat codec,
		 * whose table in the plain cache maps each byte to itself.
		 */
		static String chatText(byte[] payload) {
			int count = payload[3] >= 0 ? payload[3] : ((payload[3] & 0x7f) << 8 | payload[4] & 0xff);
			int start = payload[3] >= 0 ? 4 : 5;
			return new String(payload, start, Math.min(count, payload.length - start), StandardCharsets.ISO_8859_1);
		}

		/** The payload in hex. */
		static String describe(byte[] payload) {
			StringBuilder s = new StringBuilder(" [");
			for (byte b : payload) {
				s.append(String.format("%02x", b));
			}
			return s.append(']').toString();
		}

		/** Sends a packet: keyed opcode, short length, payload. */
		void send(int opcode, byte[] payload) throws IOException {
			synchronized (this.out) {
				this.out.writeByte(opcode + this.outCipher.nextInt());
				this.out.writeShort(payload.length);
				this.out.write(payload);
				this.out.flush();
			}
		}
	}
}
