/*
 * Exercises PlayerActor in three ways: decoding an appearance block from a Buffer3, queuing walk
 * steps or teleporting through walkTo, and ending an animation whose sequence is missing. Before
 * each test a new client gets a Callbacks proxy that records every posted event. The shared
 * ItemDefinition cache is also swapped for an empty one, so item definitions a test adds do not
 * leak into other tests. tearDown puts the old cache back.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.HeadIcon;
import net.runelite.api.events.PlayerChanged;
import net.runelite.api.hooks.Callbacks;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayerActorTest {

	/**
	 * Events passed to Callbacks.post, in the order they were posted; a test clears it just before
	 * the read it checks.
	 */
	private final List<Object> events = new ArrayList<>();
	/**
	 * The cache in place before the test, restored by tearDown.
	 */
	private LinkedCache savedItems;

	@Before
	public void setUp() {
		// The proxy answers every Callbacks method. For post it records the argument. Methods
		// returning a primitive boolean get false, because a null there would throw when unboxed.
		// All other methods get null.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
				new Class<?>[] {Callbacks.class}, (p, m, a) -> {
					if (m.getName().equals("post")) {
						events.add(a[0]);
					}
					return m.getReturnType() == boolean.class ? false : null;
				});
		savedItems = ItemDefinition.sharedCache;
		// Sixteen entries is enough room for the two item definitions the first test adds.
		ItemDefinition.sharedCache = new LinkedCache(16);
	}

	@After
	public void tearDown() {
		ItemDefinition.sharedCache = savedItems;
	}

	/** An appearance block: gender 1, skull 0, overhead 2, a kit, a cape with team 7, a body item. */
	private static Buffer3 appearance(boolean overrides) {
		Buffer3 b = new Buffer3(300);
		b.writeMedium(0x010002, 0);
		b.writeInt(0x01120C1C, (byte) 0); // kit 274, item 1052 + 2048
		b.writeShort(0, 0);
		b.writeShort(0x0C67, 0); // item 1127 + 2048
		// Skipped bytes stay zero in the new buffer, and the reader takes zero as an empty slot.
		b.offset += 7 + 4; // seven empty parts, four empty extra parts
		b.writeShort(0x0114, 0); // extra part 276
		b.offset += 7;
		b.writeInt(0x03C80001, (byte) 0); // colours; 200 is outside its palette
		b.writeByte(11, (byte) 0);
		for (int anim : new int[] {808, 823, 819, 820, 821, 822, 65535}) {
			b.writeShort(anim, 0);
		}
		b.writeString("Some\u00a0Body", 0);
		// Combat level goes in the high byte and total level in the low 16 bits of one medium;
		// they are read back as 126 and 2277.
		b.writeMedium(126 << 16 | 2277, 0);
		b.writeByte(0, (byte) 0);
		if (overrides) {
			// Bit 12 - 4 flags slot 4: colours (index 3 only), then textures (indices 0 and 1).
			b.writeInt(0x010003f3, (byte) 0);
			b.writeShort(0x1234, 0);
			b.writeByte(0x10, (byte) 0);
			b.writeInt(0x00050006, (byte) 0);
		} else {
			// A short with only bit 15 set means no slot has overrides, so no override bytes
			// follow it.
			b.writeShort(32768, 0);
		}
		for (String action : new String[] {"Attack", "", "Trade with"}) {
			b.writeString(action, 0);
		}
		b.writeByte(1, (byte) 0);
		return b;
	}

	@Test
	public void readsTheAppearanceBlockAndTellsListeners() {
		ItemDefinition cape = new ItemDefinition();
		cape.equipSlot = 7;
		ItemDefinition.sharedCache.put(cape, 1052);
		ItemDefinition.sharedCache.put(new ItemDefinition(), 1127);
		PlayerActor p = new PlayerActor();
		events.clear();
		Buffer3 b = appearance(false);
		int end = b.offset;
		b.offset = 17;
		p.readAppearance(b, (byte) -42);
		// The read must consume exactly the bytes that were written, or every later field would be
		// misaligned.
		assertEquals(end, b.offset);
		assertEquals(HeadIcon.MAGIC, p.getOverheadIcon());
		assertEquals(7, p.getTeam());
		assertEquals(823, p.idleRotateRight);
		assertEquals(822, p.walkRotateRight);
		assertEquals(-1, p.runAnimation);
		assertEquals("Some Body", p.getName());
		assertEquals(126, p.getCombatLevel());
		assertEquals(2277, p.totalLevel);
		assertArrayEquals(new String[] {"Attack", "", "Trade with"}, p.menuActions);

		PlayerAppearance a = p.getAppearance();
		// Items come back as the written value: 1052 + 2048 = 3100 and 1127 + 2048 = 3175. The kit
		// value 274 is kept unchanged.
		assertArrayEquals(new int[] {274, 3100, 0, 0, 3175, 0, 0, 0, 0, 0, 0, 0}, a.equipmentIds);
		assertEquals(276, a.defaultEquipmentIds[4]);
		// The colour byte 200 is outside its palette and comes back as 0. The other colour bytes,
		// 3, 0, 1 and 11, are unchanged.
		assertArrayEquals(new int[] {3, 0, 0, 1, 11}, a.colors);
		assertEquals(1, a.bodyType);
		assertEquals(1, a.gender * -1510071115);
		assertNull(a.colorTextureOverrides);
		assertTrue("bit 15 alone marks the composition dirty", a.dirty);
		assertEquals(1, events.size());
		// Each read posts one PlayerChanged event that carries this player.
		assertSame(p, ((PlayerChanged) events.get(0)).getPlayer());

		// A second read reuses the appearance; override bytes are consumed for the flagged slot
		// so the fields after them still line up.
		p.readAppearance(appearance(true), (byte) -42);
		assertSame(a, p.getAppearance());
		assertFalse(a.dirty);
		// The flagged slot 4 holds item 1127, and its override is tied to that item.
		assertEquals(1127, a.colorTextureOverrides[4].itemId);
		// Slots without a flag keep a null override.
		assertNull(a.colorTextureOverrides[1]);
		assertArrayEquals(new String[] {"Attack", "", "Trade with"}, p.menuActions);
		assertEquals(1, a.bodyType);
	}

	@Test
	public void walkingQueuesUpToTenWaypointsAndFarMovesTeleport() {
		WorldViewImpl world = new WorldViewImpl(-1, 8, 8, 0, null);
		PlayerActor p = new PlayerActor();
		PlayerActor.walkTo(p, world, 10, 20, ByteCache.DOUBLE, 0);
		// The path head starts at 0,0, inside the area, so this queues a step.
		assertEquals(1, p.pathLength);
		// A target 190 tiles from the path head is not queued. The path is cleared and x and y
		// jump to the tile centre, tile * 128 + 64.
		PlayerActor.walkTo(p, world, 200, 20, ByteCache.DOUBLE, 0);
		assertEquals(0, p.pathLength);
		assertEquals(200 * 128 + 64, p.x);
		assertEquals(20 * 128 + 64, p.y);
		// From a head outside the area the next move teleports too.
		PlayerActor.walkTo(p, world, 10, 11, ByteCache.HALF, 0);
		assertEquals(0, p.pathLength);
		assertEquals(10 * 128 + 64, p.x);
		assertEquals(11 * 128 + 64, p.y);
		// A negative tile is accepted: -1 * 128 + 64 gives -64.
		PlayerActor.walkTo(p, world, 10, -1, ByteCache.HALF, 0);
		assertEquals(-1 * 128 + 64, p.y);

		p.teleportTo(50, 50, (byte) 70);
		// Twelve steps east, alternating two speeds. The newest target sits in slot 0. Slots 0 to
		// 9 hold 62 down to 53, so the moves to 51 and 52 have been pushed out, and pathLength
		// reads 9. Queuing moves only the path, so x stays at tile 50.
		for (int i = 1; i <= 12; i++) {
			PlayerActor.walkTo(p, world, 50 + i, 50, i % 2 == 0 ? ByteCache.DOUBLE : ByteCache.HALF, 0);
		}
		assertEquals(9, p.pathLength);
		assertEquals(62, p.pathX[0]);
		assertEquals(ByteCache.DOUBLE, p.pathSpeeds[0]);
		assertEquals(61, p.pathX[1]);
		assertEquals(ByteCache.HALF, p.pathSpeeds[1]);
		assertEquals(53, p.pathX[9]);
		assertEquals(50 * 128 + 64, p.x);
	}

	@Test
	public void anAnimationWithoutASequenceEndsInsteadOfThrowing() {
		WorldViewImpl world = new WorldViewImpl(-1, 8, 8, 0, null);
		PlayerActor p = new PlayerActor();
		p.animation = 4242; // the cache has no such sequence
		PlayerActor.walkTo(p, world, 3, 4, ByteCache.WALK, 0);
		assertEquals(1, p.pathLength);
		// The animation id is not in the cache, so the update must clear it to -1 rather than
		// throw.
		AnimatedLocation.updateActor(world, p, 0, 0);
		assertEquals(-1, p.animation);
	}
}
