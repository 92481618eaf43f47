/*
 * Tests the world-list script opcodes and the spot animation definition decoder. run resets the
 * int stack pointer and the string counter, pushes its arguments, then runs one opcode;
 * assertWorld reads the four ints and two strings a world op leaves. The world-list test walks the
 * list, looks worlds up by id and by index, and counts a three-entry list cut to two by
 * initialCount, restoring the statics in finally.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpotAnimationDefinitionTest {

	static WorldEntry world(int id, int mask, String activity, int location, int players, String address) {
		WorldEntry world = new WorldEntry();
		world.id = id;
		world.typeMask = mask;
		world.activity = activity;
		world.location = location;
		world.playerCount = players;
		world.address = address;
		return world;
	}

	static int run(int opcode, int... args) {
		ScriptStack.intStackPointer = 0;
		ObjectCacheHolder.counter = 0;
		for (int arg : args) {
			ScriptStack.intStack[ScriptStack.intStackPointer++] = arg;
		}
		return SpotAnimationDefinition.runWorldListOpcode(opcode, null, false, (byte) 0);
	}

	/** The six values a world op leaves: ints id, mask, location, players and strings activity, address. */
	static void assertWorld(int id, int mask, String activity, int location, int players, String address) {
		assertEquals(4, ScriptStack.intStackPointer);
		// Two strings pushed, seen through the counter that run zeroed.
		assertEquals(2, ObjectCacheHolder.counter);
		assertArrayEquals(new int[] {id, mask, location, players}, java.util.Arrays.copyOf(ScriptStack.intStack, 4));
		assertEquals(activity, ScriptStack.stringStack[0]);
		assertEquals(address, ScriptStack.stringStack[1]);
	}

	/**
	 * What an op leaves when no world matches: id -1 and empty or zero values.
	 */
	static void assertNoWorld() {
		assertWorld(-1, 0, "", 0, 0, "");
	}

	@Test
	public void worldListOpsWalkAndLookUpTheVisibleWorlds() {
		SceneSpawner.sceneObjects = new WorldEntry[] {
				world(301, 1, "Trade", 0, 800, "a.example"),
				world(302, 4, "", 1, 20, "b.example"),
				world(303, 8, "Hidden", 2, 5, "c.example")};
		// Only the first initialCount entries count as the list.
		WorldEntry.initialCount = 2;
		try {
			// Returns 1 and pushes 1 while a list is set; after the list is nulled, the same op
			// pushes 0.
			assertEquals(1, run(6500));
			assertEquals(1, ScriptStack.intStack[0]);
			run(6501);
			assertWorld(301, 1, "Trade", 0, 800, "a.example");
			run(6502);
			assertWorld(302, 4, "", 1, 20, "b.example");
			// Past the last counted entry, the walk yields no world.
			run(6502);
			assertNoWorld();
			// first restarts the walk
			run(6501);
			assertWorld(301, 1, "Trade", 0, 800, "a.example");

			run(6506, 302);
			assertWorld(302, 4, "", 1, 20, "b.example");
			// 303 lies beyond initialCount, so the lookup by id misses it.
			run(6506, 303);
			assertNoWorld();

			run(6511, 1);
			assertWorld(302, 4, "", 1, 20, "b.example");
			// Indexes 2 and -1 fall outside the two counted entries.
			run(6511, 2);
			assertNoWorld();
			run(6511, -1);
			assertNoWorld();

			assertEquals(2, run(6503));
			// 6503 returns the count without pushing anything.
			assertEquals(0, ScriptStack.intStackPointer);
			SceneSpawner.sceneObjects = null;
			run(6500);
			assertEquals(0, ScriptStack.intStack[0]);
		} finally {
			SceneSpawner.sceneObjects = null;
			// Static state is reset even if an assertion fails.
			WorldEntry.initialCount = 0;
		}
	}

	@Test
	public void decodesOpcodesUntilZero() {
		byte[] data = {
				1, 0x12, 0x34, // model id
				2, 0, 7, // sequence
				4, 0, (byte) 200, // horizontal scale
				5, 0, 64, // vertical scale
				6, 0, 90, // rotation
				7, 10, // ambient offset
				8, 20, // contrast offset
				40, 2, 0, 1, 0, 2, 0, 3, 0, 4, // colours 1->2, 3->4
				41, 1, 0, 5, 0, 6, // texture 5->6
				0,
				99}; // after the end marker, never read
		SpotAnimationDefinition definition = new SpotAnimationDefinition();
		Buffer3 buffer = new Buffer3(data);
		definition.decode(buffer, (byte) 0);
		// An offset one short of the end shows that decoding stopped at the 0 and left the 99
		// unread.
		assertEquals(data.length - 1, buffer.offset);
		assertEquals(0x1234, definition.modelId);
		assertEquals(7, definition.sequenceId);
		assertEquals(200, definition.horizontalScale * 527365683);
		assertEquals(64, definition.verticalScale);
		assertEquals(90, definition.rotation);
		assertEquals(10, definition.ambient);
		assertEquals(20, definition.contrast);
		// Opcode 40 reads a count, then that many from-to short pairs, split into the two arrays.
		assertArrayEquals(new short[] {1, 3}, definition.recolorFrom);
		assertArrayEquals(new short[] {2, 4}, definition.recolorTo);
		assertArrayEquals(new short[] {5}, definition.retextureFrom);
		assertArrayEquals(new short[] {6}, definition.retextureTo);
	}
}
