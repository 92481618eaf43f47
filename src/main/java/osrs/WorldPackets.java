package osrs;

/**
 * The server's world packets (opcodes from FIRST on): the local player, NPCs, other players and
 * ground items, decoded into the world view that the app reads.
 */
public class WorldPackets {

	static final int FIRST = 10;

	static void handle(int opcode, PacketBuffer buffer, int length) {
	}
}
