/*
 * Feeds hand-built ENTITIES packets through WorldPackets.handle into a fresh 104 by 104 top-level
 * world. It then checks the world's entity table and, through WorldEntities.step, how an added
 * entity turns and walks cycle by cycle.
 */
package osrs;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorldEntitiesTest {

	WorldViewImpl world;

	@Before
	public void setUp() {
		world = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 104, 104, 0, null);
		IntMath.stateHolderB = new PathedEntity(0, 8, 8, 0, null);
		// receive sets packetLength on this connection, so each test needs one.
		client.connection = new ServerConnection();
	}

	@After
	public void tearDown() {
		// These are static, so clearing them keeps one test's world out of the next.
		LocalPlayerHolder2.topLevelWorld = null;
		IntMath.stateHolderB = null;
	}

	/** An ENTITIES packet with the bytes through the world packets' handler. */
	void receive(int... bytes) {
		PacketBuffer buffer = new PacketBuffer(64);
		for (int b : bytes) {
			buffer.array[buffer.offset++] = (byte) b;
		}
		client.connection.packetLength = bytes.length;
		// Rewinds to the start, since writing the bytes left the offset at the end.
		buffer.offset = 0;
		WorldPackets.handle(WorldPackets.ENTITIES, buffer, bytes.length);
	}

	/** Entity 3 added (one zone, tile 50, 60, yaw 256), stepped east at walking speed and turned to 512. */
	void addAndStep() {
		receive(0, 0, 3, 1, 1, 50, 60, 1, 0, 0, 0);
		receive(1, 1, 1, 0, 2, 0, 1);
	}

	@Test
	public void updateAddsStepsAndRemovesEntities() {
		addAndStep();
		PathedEntity entity = world.worldEntities[3];
		assertEquals(1, world.worldEntityCount);
		assertEquals(8, entity.movement.getSizeX());
		assertEquals(50 * 128 + 64, entity.getLocalX());
		assertEquals(256, entity.yaw);
		assertEquals(512, entity.targetYaw);
		assertEquals(51, entity.pathX[0]);
		assertEquals(1, entity.pathLength);

		receive(1, 0);
		assertEquals(0, world.worldEntityCount);
		assertNull(world.worldEntities[3]);
	}

	@Test
	public void eachCycleTheEntityTurnsAndMovesToItsNextTile() {
		addAndStep();
		PathedEntity entity = world.worldEntities[3];
		WorldEntities.step(world);
		// The entity moves 4 local units in the first cycle; within 61 steps it reaches the next
		// tile centre, 128 units east, and its path empties.
		assertEquals(50 * 128 + 64 + 4, entity.getLocalX());
		assertTrue(entity.yaw > 256 && entity.yaw < 512);
		for (int cycle = 0; cycle < 60; ++cycle) {
			WorldEntities.step(world);
		}
		assertEquals(51 * 128 + 64, entity.getLocalX());
		assertEquals(60 * 128 + 64, entity.getLocalY());
		assertEquals(0, entity.pathLength);
		// This comes to 508 after 61 cycles, still short of the target 512.
		assertEquals(256 + 8 * 5 + 53 * 4, entity.yaw);
	}
}
