/*
 * Checks NpcActor's display name, the spawn, change and despawn events raised as its definition is
 * set, and how it queues walked tiles. setUp gives a new client a callbacks proxy that stores each
 * posted event in posted and returns false or null otherwise; spawn and change events land in the
 * static client.pendingSpawns and client.pendingChanges lists instead, which the events check
 * clears first.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class NpcActorTest {

	final List<Object> posted = new ArrayList<>();

	@Before
	public void setUp() {
		client game = new client();
		game.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().equals("post")) {
						posted.add(a[0]);
					}
					return m.getReturnType() == boolean.class ? false : null;
				});
	}

	static AnimationDef definition(int id, String name) {
		AnimationDef definition = new AnimationDef();
		definition.id = id * 378394529; // read back through getId's multiplier
		definition.name = name;
		return definition;
	}

	@Test
	public void namesComeFromTheDefinitionWithPlainSpaces() {
		NpcActor npc = new NpcActor();
		assertNull(npc.getName());
		npc.composition = definition(3, "Town\u00a0guard");
		// The non-breaking space in the definition's name comes back as a plain space.
		assertEquals("Town guard", npc.getName());
	}

	@Test
	public void compositionChangesBecomeSpawnChangeAndDespawnEvents() {
		client.pendingSpawns.clear();
		client.pendingChanges.clear();
		NpcActor npc = new NpcActor();
		posted.clear();
		AnimationDef first = definition(3, "a");
		npc.setComposition(first);
		npc.composition = first;
		assertEquals(1, client.pendingSpawns.size());

		npc.setComposition(definition(3, "same id"));
		// A definition with the same id raises no change; a new id queues an NpcChanged holding
		// the old definition.
		assertTrue(client.pendingChanges.isEmpty());
		npc.setComposition(definition(4, "b"));
		assertEquals(1, client.pendingChanges.size());
		assertSame(first, ((NpcChanged) client.pendingChanges.get(0)).getOld());

		assertTrue(posted.isEmpty());
		npc.setComposition(null);
		// Setting no definition posts the NpcDespawned at once rather than queuing it.
		assertEquals(1, posted.size());
		assertSame(npc, ((NpcDespawned) posted.get(0)).getNpc());
	}

	@Test
	public void walkedStepsKeepAtMostNineOlderTiles() {
		NpcActor npc = new NpcActor();
		npc.setPathPosition(20, 30, true, (byte) 70);
		for (int step = 1; step <= 12; step++) {
			npc.setPathPosition(20 + step, 30, false, (byte) 70);
		}
		// Twelve steps leave pathLength at 9; pathX[0] is the newest tile 32 and pathX[9] is 23,
		// while x stays at the centre of the start tile 20.
		assertEquals(9, npc.pathLength);
		assertEquals(32, npc.pathX[0]);
		assertEquals(23, npc.pathX[9]);
		assertEquals(20 * 128 + 64, npc.x);
		// A jump of more than 8 tiles is a teleport even when not asked for.
		npc.setPathPosition(41, 30, false, (byte) 70);
		assertEquals(0, npc.pathLength);
		assertEquals(41 * 128 + 64, npc.x);
		assertEquals(41 * 128 + 64, npc.renderX, 0f);
	}
}
