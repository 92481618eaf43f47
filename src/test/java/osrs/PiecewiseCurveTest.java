/*
 * Builds bit-packed NPC update packets and checks that PiecewiseCurve.readNpcs and
 * ActorUpdates.handle add, move, hit, teleport and remove NPCs in a WorldViewImpl, and that
 * PiecewiseCurve.setViewport sizes the 3D view. put appends bits into bits; packet and npcPacket
 * append a 16-bit field of all ones, copy the bytes into a PacketBuffer, set
 * client.connection.packetLength and reset the bit writer for the next packet. The definition
 * helper registers each AnimationDef in AnimationDef.cache under its id, matching the 14-bit id
 * field the packets carry.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import net.runelite.api.events.NpcSpawned;
import net.runelite.api.hooks.Callbacks;
import org.junit.Test;

public class PiecewiseCurveTest {

	byte[] bits = new byte[64];
	int bitCount;

	/**
	 * Appends the low count bits of value, most significant first, packing bit n into byte n / 8
	 * from its high end; bits holds 64 bytes, so at most 512 bits fit.
	 */
	void put(int count, long value) {
		for (int i = count - 1; i >= 0; i--, bitCount++) {
			if ((value >> i & 1) != 0) {
				bits[bitCount >> 3] |= (byte) (0x80 >> (bitCount & 7));
			}
		}
	}

	PacketBuffer packet() {
		put(16, 65535);
		PacketBuffer buffer = new PacketBuffer(64);
		System.arraycopy(bits, 0, buffer.array, 0, bits.length);
		PacketBuffer.enterBitAccess(buffer, 0);
		// In the first packet 140 bits round up to 18 bytes, so the length is set to 20.
		client.connection.packetLength = (bitCount + 7) / 8 + 2;
		bits = new byte[64];
		bitCount = 0;
		return buffer;
	}

	static AnimationDef definition(int id, int size, int turnRate) {
		AnimationDef definition = new AnimationDef();
		definition.id = id * 378394529;
		definition.size = size;
		definition.turnRate = turnRate;
		AnimationDef.cache.put(definition, id);
		return definition;
	}

	@Test
	public void readNpcsAddsMovesAndTeleportsTheListedNpcs() {
		client game = new client();
		game.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		WorldViewImpl view = new WorldViewImpl(-1, 1, 1, 0, null);
		AnimationDef guard = definition(900, 1, 32);
		AnimationDef statue = definition(901, 2, 0);
		CameraBase.cameraX = 50;
		CameraOffsets.cameraY = 60;
		client.pendingSpawns.clear();
		client.pendingUpdateCount = 0;

		// npc 5: jump, with the skipped 32-bit field, facing 2, offset (-2, 3), queued for update.
		put(16, 5); put(1, 1); put(1, 1); put(32, 0xDEADBEEFL); put(3, 2); put(5, 30); put(5, 3); put(14, 900); put(1, 1);
		// npc 7: a walk from nowhere near, so a teleport; a definition that does not turn.
		put(16, 7); put(1, 0); put(1, 0); put(3, 0); put(5, 1); put(5, 0); put(14, 901); put(1, 0);
		// Traced from camera tile (50, 60): npc 5's 5-bit offsets 30 and 3 read as -2 and +3,
		// giving tile (48, 63), and npc 7's (1, 0) gives tile 51 on x.
		PacketBuffer buffer = packet();
		PiecewiseCurve.readNpcs(view, false, buffer, 0);

		assertEquals(2, view.npcCount);
		assertEquals(7, view.npcIndices[1]);
		assertEquals(1, client.pendingUpdateCount);
		// Only npc 5 set its final bit, so it alone is queued for update.
		assertEquals(5, client.pendingUpdates[0]);
		assertEquals(2, client.pendingSpawns.size());
		assertSame(view.npcs[5], ((NpcSpawned) client.pendingSpawns.get(0)).getNpc());
		assertEquals(18, buffer.offset); // 140 bits read
		NpcActor npc = view.npcs[5];
		assertSame(guard, npc.composition);
		assertEquals(900, npc.getId());
		assertEquals(1280, npc.orientation);
		assertEquals(48, npc.pathX[0]);
		assertEquals(63, npc.pathY[0]);
		assertEquals(48 * 128 + 64, npc.x);
		assertEquals(63 * 128 + 64, npc.y);
		NpcActor far = view.npcs[7];
		assertSame(statue, far.composition);
		assertEquals(0, far.orientation);
		assertEquals(0, far.pathLength);
		// The size 2 definition is centred 128 units into its tile, against 64 for size 1.
		assertEquals(51 * 128 + 128, far.x);

		// The next update walks npc 5 one tile (-1 as 5 bits); its facing is only set on creation.
		view.npcCount = 0;
		put(16, 5); put(1, 0); put(1, 0); put(3, 5); put(5, 31); put(5, 3); put(14, 900); put(1, 0);
		PiecewiseCurve.readNpcs(view, false, packet(), 0);
		assertSame(npc, view.npcs[5]);
		assertEquals(1, view.npcCount);
		assertEquals(2, client.pendingSpawns.size());
		assertEquals(1280, npc.orientation);
		assertEquals(1, npc.pathLength);
		// Offset 31 is -1, so the new tile 49 goes to the front and 48 moves to pathX[1], while x
		// still sits on tile 48.
		assertEquals(49, npc.pathX[0]);
		assertEquals(48, npc.pathX[1]);
		assertSame(ByteCache.WALK, npc.pathSpeeds[0]);
		assertEquals(48 * 128 + 64, npc.x);
	}

	@Test
	public void setViewportScalesByHeightAndBarsOffWhatTheZoomLimitsCannotFill() {
		client.viewportMinWidth = 256;
		client.viewportMinHeight = 320;
		client.zoomMin = 1;
		client.zoomMax = 32767;
		client.pitchMin = 1;
		client.pitchMax = 32767;
		// Height 384 is halfway from 334 to 434, so the zoom is halfway from 256 to 320.
		PiecewiseCurve.setViewport(5, 6, 800, 384, false, (byte) 0);
		assertEquals(5, client.viewX);
		assertEquals(800, client.viewWidth);
		assertEquals(243, client.scaledHeight);

		// Too wide: bars at the sides leave a 400 wide view in the middle.
		client.zoomMin = 512;
		client.pitchMax = 400;
		PiecewiseCurve.setViewport(0, 0, 1000, 334, false, (byte) 0);
		// The 1000 wide area is cut to 400 with 300 on each side, and centerX is half of the 400.
		assertEquals(300, client.viewX);
		assertEquals(400, client.viewWidth);
		assertEquals(334, client.viewHeight);
		assertEquals(400, client.scaledHeight);
		assertEquals(200, TriangleRasterizer.centerX);

		// Too tall: bars above and below leave 500 of the 1000.
		client.zoomMin = 1;
		client.pitchMax = 32767;
		client.zoomMax = 500;
		client.pitchMin = 334;
		PiecewiseCurve.setViewport(0, 0, 512, 1000, false, (byte) 0);
		// The 1000 tall area is cut to 500 with 250 above and below.
		assertEquals(250, client.viewY);
		assertEquals(500, client.viewHeight);
		assertEquals(512, client.viewWidth);
		assertEquals(500, client.scaledHeight);
		client.zoomMax = 32767;
		client.pitchMin = 1;
	}

	/** The NPC update packet: the bits, then the update blocks' bytes. */
	void npcPacket(byte[] blocks) {
		put(16, 65535);
		// The update blocks start at the first whole byte after the bits, and the length counts
		// both parts.
		int bytes = (bitCount + 7) / 8;
		PacketBuffer buffer = new PacketBuffer(64);
		System.arraycopy(bits, 0, buffer.array, 0, bytes);
		System.arraycopy(blocks, 0, buffer.array, bytes, blocks.length);
		client.connection.packetLength = bytes + blocks.length;
		bits = new byte[64];
		bitCount = 0;
		ActorUpdates.handle(ActorUpdates.NPCS, buffer, bytes + blocks.length);
	}

	@Test
	public void npcUpdatesAddHitStepAndRemoveTheHeldNpcsAndAMiscountChangesNothing() {
		client game = new client();
		game.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		// The view is installed as the top-level world, and cleared at the end, so
		// ActorUpdates.handle applies the packets to it.
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 104, 104, 0, null);
		HealthBarDefinition.archive = new Archive();
		LocalPlayerHolder.localPlayer = null;
		CameraBase.cameraX = 50;
		CameraOffsets.cameraY = 60;
		definition(900, 1, 32);

		// None held; npc 5 comes at (+2, -1) with a hit: 7 damage, health 20 on bar 0.
		put(8, 0);
		put(16, 5); put(1, 1); put(1, 0); put(3, 0); put(8, 2); put(8, 255); put(14, 900); put(1, 1);
		npcPacket(new byte[] {16, 0, 1, 0, 7, 0, 20});
		NpcActor npc = view.npcs[5];
		assertEquals(1, view.npcCount);
		// The 8-bit offsets 2 and 255 read as +2 and -1 from camera tile (50, 60).
		assertEquals(52, npc.pathX[0]);
		assertEquals(59, npc.pathY[0]);
		assertEquals(20, npc.getHealthRatio());

		// It steps east (direction 4), queued for the cycles to walk.
		put(8, 1); put(1, 1); put(2, 1); put(3, 4); put(1, 0);
		npcPacket(new byte[0]);
		assertEquals(53, npc.pathX[0]);
		assertEquals(1, npc.pathLength);

		// A packet that counts two held NPCs is refused before anything changes.
		put(8, 2); put(1, 1); put(2, 3);
		try {
			npcPacket(new byte[0]);
			fail();
		} catch (RuntimeException expected) {
			assertEquals(1, view.npcCount);
			assertSame(npc, view.npcs[5]);
		}

		put(8, 1); put(1, 1); put(2, 3);
		npcPacket(new byte[0]);
		// A count of 1 with the removal bits empties the list and the npc slot.
		assertEquals(0, view.npcCount);
		assertNull(view.npcs[5]);
		LocalPlayerHolder2.topLevelWorld = null;
	}
}
