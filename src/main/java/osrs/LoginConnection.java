package osrs;

import java.io.IOException;
import java.math.BigInteger;

/**
 * The connection to the game server. From login step 20 it logs in: it connects to the server's
 * host at the game port, takes the server's seed and proof of work challenge, and sends the login
 * block (sealed with RsaKeys' exponent and the server's modulus) that holds the ISAAC seeds both
 * ends key their opcodes with, then the challenge's nonce, the random.dat seed and the client info.
 * The reply codes go to the login box's dialogs (ClanChannelEntry.handleLoginError). Once logged
 * in, each cycle writes ServerConnection's queue and reads the server's packets: a keyed opcode, a
 * short length and the payload.
 */
public class LoginConnection {

	/** The first byte of a connection: the service it asks for. */
	static final int SERVICE_LOGIN = 14;
	/** Login reply: success; any other code is an error the dialogs know. */
	static final int LOGIN_OK = 2;
	/** Magic byte that starts the sealed login block. */
	static final int BLOCK_MAGIC = 10;
	/** A login with no reply within this many cycles (10 s) has timed out. */
	static final int LOGIN_TIMEOUT = 500;
	/** The client sends a keep-alive this often (1 s), and counts the connection lost after this long without a packet (15 s). */
	static final int PING_CYCLES = 50;
	static final int LOST_CYCLES = 750;
	/** Server packets: the keep-alive answer, a chat message, a varp, a stat, interfaces opened and closed. */
	static final int KEEP_ALIVE = 0;
	static final int MESSAGE = 1;
	static final int VARP = 2;
	static final int STAT = 3;
	static final int IF_OPENTOP = 4;
	static final int IF_OPENSUB = 5;
	static final int IF_CLOSESUB = 6;
	/** A reflection check (FriendList.readReflectionCache); the client answers it in its next cycle. */
	static final int REFLECTION_CHECK = 7;

	static java.net.Socket socket;
	static RingBufferedInput input;
	static ThreadedOutputBuffer output;
	/** Step of the login in progress: 0 connect, 1 wait for the server's seed, 2 for its challenge, 3 for the reply, 4 for the rights. */
	static int stage;
	/** The server's seed and the length of its proof of work challenge, read at step 1. */
	static long serverSeed;
	static int challengeLength;
	/** The session's ISAAC seeds, chosen at login. */
	static int[] seeds;
	/** Opcode of the server packet being read, or -1 between packets. */
	static int opcode = -1;

	/** Runs one step of the login started on the login box (login step 20). */
	static void processLogin() {
		try {
			if (++client.loginTicks > LOGIN_TIMEOUT) {
				fail(-3);
				return;
			}
			if (stage == 0) {
				Timer.setState(20, (byte) 0);
				connect();
				write(new byte[] {SERVICE_LOGIN});
				stage = 1;
			}
			if (stage == 1) {
				if (!input.isAvailable(11, (byte) 0)) {
					return;
				}
				int status = input.read((byte) 0);
				if (status != 0) {
					fail(status);
					return;
				}
				Buffer3 seed = new Buffer3(10);
				input.readBytes(seed.array, 0, 10, 0);
				serverSeed = Buffer3.readLong(seed, (byte) 0);
				challengeLength = Buffer3.readUnsignedShort(seed, 0);
				stage = 2;
			}
			if (stage == 2) {
				if (!input.isAvailable(challengeLength, (byte) 0)) {
					return;
				}
				byte[] challenge = new byte[challengeLength];
				input.readBytes(challenge, 0, challengeLength, 0);
				write(loginPacket(serverSeed, new BufferTransformer().transform(new Buffer3(challenge))));
				stage = 3;
			}
			if (stage == 3) {
				if (!input.isAvailable(1, (byte) 0)) {
					return;
				}
				int reply = input.read((byte) 0);
				if (reply != LOGIN_OK) {
					fail(reply);
					return;
				}
				stage = 4;
			}
			if (stage == 4 && input.isAvailable(1, (byte) 0)) {
				client.loginState = input.read((byte) 0);
				client.connection.isaac = new IsaacCipher(seeds);
				client.connection.buffer.setIsaac(new IsaacCipher(new int[] {seeds[3], seeds[2], seeds[1], seeds[0]}));
				client.connection.clearQueue(0);
				client.loginStep = 0;
				client.loginTicks = 0;
				client.pingTicks = 0;
				client.timeoutTicks = 0;
				opcode = -1;
				ChatHelper.sendMessage("", "", "", 0);
				CameraControl.enterGame();
				Timer.setState(30, (byte) 0);
			}
		} catch (IOException e) {
			fail(-2);
		}
	}

	/** Opens the socket to the server's host (the picked world's, else the codebase's) at the game port, with the client's streams on it. */
	static void connect() throws IOException {
		close();
		int port = NetworkPorts.gamePort != 0 ? NetworkPorts.gamePort : 43594;
		java.net.Socket s = new java.net.Socket();
		s.connect(new java.net.InetSocketAddress(ClientConfig.serverAddress != null ? ClientConfig.serverAddress : client.serverHost, port), 5000);
		s.setTcpNoDelay(true);
		socket = s;
		input = new RingBufferedInput(s.getInputStream(), 5000);
		output = new ThreadedOutputBuffer(s.getOutputStream(), 5000);
	}

	/**
	 * The login packet: type 16, a short length, the build, the block sealed with the server's
	 * key (the magic byte, four fresh ISAAC seeds, the server's seed, the name and the password),
	 * the world picked on the world switcher (a short, 0 for none), the nonce that answers the
	 * server's challenge (BufferTransformer), the random.dat seed (one made and kept there when the
	 * file holds none), the client info block and the machine id.
	 */
	static byte[] loginPacket(long serverSeed, Buffer3 nonce) {
		java.security.SecureRandom random = new java.security.SecureRandom();
		seeds = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
		Buffer3 block = new Buffer3(500);
		block.writeByte(BLOCK_MAGIC, (byte) 0);
		for (int seed : seeds) {
			block.writeInt(seed, (byte) 0);
		}
		Buffer3.writeLong(block, serverSeed);
		block.writeString(TitleScreenUtils.titleText, 0);
		block.writeString(TitleScreenUtils.statusText, 0);
		byte[] sealed = new BigInteger(java.util.Arrays.copyOf(block.array, block.offset)).modPow(RsaKeys.publicExponent, client.loginModulus).toByteArray();
		// The client info block: its form (1), the canvas's width, the system's and Java's names and
		// versions, the colour depth, scale, language and locale; what the client cannot tell is 0.
		java.util.Locale locale = java.util.Locale.getDefault();
		ClientInfo info = new ClientInfo(1, false, client.canvasWidth, 0, 0, 0, 0, false, 0, 0, 0, 0, System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("java.version"), System.getProperty("java.vendor"), client.canvasWidth, 0, 32, 1, locale.getLanguage(), locale.getCountry(), new int[0], 0, "", locale.toString(), "");
		// Linux's machine id (an Android device has none: the id stays the method's default).
		String machineId = info.getMachineId(3, 0);
		Buffer3 packet = new Buffer3(sealed.length + 36 + nonce.offset + ClientInfo.computeEncodedLength(info, (short) 0) + machineId.length());
		packet.writeByte(16, (byte) 0);
		packet.offset += 2;
		packet.writeInt(ClientBuild.revision, (byte) 0);
		packet.writeShort(sealed.length, 0);
		System.arraycopy(sealed, 0, packet.array, packet.offset, sealed.length);
		packet.offset += sealed.length;
		packet.writeShort(client.worldId, 0);
		System.arraycopy(nonce.array, 0, packet.array, packet.offset, nonce.offset);
		packet.offset += nonce.offset;
		byte[] seed = ElementComparator.readChecksumBytes((byte) 0);
		// 24 bytes of 0xff (-1 as a number) stand for no seed kept yet.
		if (new BigInteger(seed).equals(BigInteger.ONE.negate())) {
			random.nextBytes(seed);
			ObjectDefinition.saveDefinition(new Buffer3(seed), 0, (byte) 0);
		}
		System.arraycopy(seed, 0, packet.array, packet.offset, 24);
		packet.offset += 24;
		info.write(packet, 0);
		packet.writeString(machineId, 0);
		int end = packet.offset;
		packet.offset = 1;
		packet.writeShort(end - 3, 0);
		return java.util.Arrays.copyOf(packet.array, end);
	}

	/** A failed login: its message on the login box, which it stays on. */
	static void fail(int code) {
		close();
		client.loginStep = 0;
		client.loginTicks = 0;
		ClanChannelEntry.handleLoginError(code, 0);
	}

	/**
	 * One cycle in the game: the queued packets are written, a keep-alive every second and the
	 * answer to a reflection check, and the server's packets read and handled. A failed or silent
	 * connection is lost.
	 */
	static void processPackets() {
		try {
			if (++client.pingTicks >= PING_CYCLES) {
				client.pingTicks = 0;
				client.connection.send(PacketBuilder.create(ValueKind.keepAlive, client.connection.isaac, (byte) 0), 0);
			}
			if (!Client2.configQueue.isEmpty()) {
				PooledWidget answer = PacketBuilder.create(ValueKind.reflectionAnswer, client.connection.isaac, (byte) 0);
				ReflectionExecutor.executeReflection(answer.targetBuffer, (short) 0);
				client.connection.send(answer, 0);
			}
			flush();
			PacketBuffer buffer = client.connection.buffer;
			while (true) {
				if (opcode == -1) {
					if (!input.isAvailable(3, (byte) 0)) {
						break;
					}
					input.readBytes(buffer.array, 0, 3, 0);
					buffer.offset = 0;
					opcode = buffer.readByteIsaac();
					client.connection.packetLength = buffer.readUnsignedShort();
				}
				int length = client.connection.packetLength;
				if (!input.isAvailable(length, (byte) 0)) {
					break;
				}
				input.readBytes(buffer.array, 0, length, 0);
				buffer.offset = 0;
				int handled = opcode;
				opcode = -1;
				client.timeoutTicks = 0;
				handlePacket(handled, buffer, length);
				if (client.gameState != 30) {
					// A region load (25) is read first: the packets after it wait for its scene.
					break;
				}
			}
			if (++client.timeoutTicks > LOST_CYCLES) {
				throw new IOException("no packet from the server");
			}
		} catch (IOException e) {
			connectionLost();
		}
	}

	/** Acts on a server packet whose payload is in the buffer. */
	static void handlePacket(int opcode, PacketBuffer buffer, int length) {
		if (opcode == MESSAGE) {
			// A chat line of a type (0 game message, 2 public chat); a speaker's chat icon, when
			// there is one (not 255), goes in front of the name as an image tag.
			int type = buffer.readUnsignedByte(0);
			int icon = buffer.readUnsignedByte(0);
			String name = buffer.readString((byte) 0);
			String text = buffer.readString((byte) 0);
			ChatLogger.addMessage(type, icon == 255 || name.isEmpty() ? name : "<img=" + icon + ">" + name, text, null, 0);
			if (type == 2) {
				ActorUpdates.publicChat(name, text);
			}
		} else if (opcode == VARP) {
			int id = buffer.readUnsignedShort();
			int value = buffer.readInt();
			BitMaskTables.scratchA[id] = value;
			BitMaskTables.scratchB[id] = value;
			client.updateVarp(id);
			PiecewiseCurve.applySetting(id, 0);
		} else if (opcode == STAT) {
			int skill = buffer.readUnsignedByte(0);
			client.skillLevels[skill] = buffer.readUnsignedByte(0);
			client.skillBoosts[skill] = buffer.readUnsignedByte(0);
			client.skillXp[skill] = buffer.readInt();
		} else if (opcode == IF_OPENTOP) {
			client.rootInterface = buffer.readUnsignedShort();
			client.redrawInterfaces = true;
			LoadState.dispatchListeners(client.rootInterface, (byte) 0);
		} else if (opcode == IF_OPENSUB) {
			int component = buffer.readInt();
			ClientEvent event = new ClientEvent();
			event.id = buffer.readUnsignedShort();
			event.mode = buffer.readUnsignedByte(0);
			client.openInterfaces.put(event, component);
			client.redrawInterfaces = true;
			LoadState.dispatchListeners(event.id, (byte) 0);
		} else if (opcode == IF_CLOSESUB) {
			ClientEvent event = (ClientEvent) client.openInterfaces.get(buffer.readInt());
			if (event != null) {
				PiecewiseCurve.closeEvent(event, true, 0);
			}
		} else if (opcode == REFLECTION_CHECK) {
			FriendList.readReflectionCache(buffer, length, 0);
		} else if (opcode >= ActorUpdates.PLAYERS && opcode <= ActorUpdates.PROJECTILE) {
			ActorUpdates.handle(opcode, buffer, length);
		} else if (opcode >= RegionPackets.REGION && opcode <= RegionPackets.LAST) {
			RegionPackets.handle(opcode, buffer);
		} else if (opcode == ItemGrids.INV_SLOT || opcode == ItemGrids.INV_CLEAR) {
			ItemGrids.handle(opcode, buffer);
		} else if (opcode >= CameraControl.POSITION && opcode <= CameraControl.RESET) {
			CameraControl.handle(opcode, buffer);
		} else if (opcode >= InterfacePackets.FIRST && opcode <= InterfacePackets.LAST) {
			InterfacePackets.handle(opcode, buffer, length);
		} else if (opcode >= SocialPackets.FIRST && opcode <= SocialPackets.LAST) {
			SocialPackets.handle(opcode, buffer, length);
		} else if (opcode >= SoundSystem.SONG && opcode <= SoundSystem.LAST) {
			SoundSystem.handle(opcode, buffer, length);
		} else if (opcode >= WorldPackets.FIRST) {
			WorldPackets.handle(opcode, buffer, length);
		}
		// KEEP_ALIVE carries nothing; reading it has already reset the timeout.
	}

	/** Writes and empties ServerConnection's queue. */
	static void flush() throws IOException {
		PooledWidget packet;
		while ((packet = client.connection.poll()) != null) {
			write(java.util.Arrays.copyOf(packet.targetBuffer.array, packet.targetBuffer.offset));
			PacketBuilder.recycle(packet.targetBuffer);
			packet.targetBuffer = null;
			packet.release(0);
		}
	}

	static void write(byte[] data) throws IOException {
		ThreadedOutputBuffer.writeTo(output, data, 0, data.length, (short) 3657);
	}

	/** The game logs out: the logout packet goes out, the connection closes, the login box shows. */
	static void logout() {
		if (output != null) {
			RestRequest.sendLogoutPacket(0);
			try {
				flush();
			} catch (IOException e) {
				// The connection is closed below either way.
			}
		}
		leaveGame();
	}

	/** The connection failed or went silent: back to the login box with the client's message. */
	static void connectionLost() {
		leaveGame();
		ChatHelper.showDialog("", "Connection lost.", "Please try again.", 0);
	}

	static void leaveGame() {
		close();
		ResizeMode.resetClientState((byte) 0);
		client.connection.isaac = null;
		client.connection.buffer.setIsaac(null);
		Timer.setState(10, (byte) 0);
	}

	static void close() {
		if (output != null) {
			output.shutdown(0);
			output = null;
		}
		// The socket closes before the input, whose reader thread is blocked reading it.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// Already closed.
			}
			socket = null;
		}
		if (input != null) {
			input.close(0);
			input = null;
		}
		stage = 0;
	}
}
