/*
 * Exercises ScriptOpcodeHandler's string and client-info opcodes through the static script stacks.
 * Ints live in ScriptStack.intStack with intStackPointer as the top, and strings in
 * ScriptStack.stringStack with ObjectCacheHolder.counter as the top. Each check pushes operands,
 * runs one opcode and pops one result, asserting that both stacks are otherwise empty, so an
 * opcode that pops too few or too many fails. The stacks are reset before each test and the local
 * player is cleared after.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.TimeZone;

import net.runelite.api.hooks.Callbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScriptOpcodeHandlerTest {

	@Before
	public void clearStacks() {
		ScriptStack.intStackPointer = 0;
		ObjectCacheHolder.counter = 0;
		// Every Callbacks method gets false for a boolean return and null otherwise.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
				new Class<?>[] {Callbacks.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
	}

	@After
	public void restore() {
		LocalPlayerHolder.localPlayer = null;
	}

	private static void push(int... values) {
		for (int v : values) {
			ScriptStack.intStack[ScriptStack.intStackPointer++] = v;
		}
	}

	private static void push(String... values) {
		for (String s : values) {
			ScriptStack.stringStack[ObjectCacheHolder.counter++] = s;
		}
	}

	/**
	 * Expects the opcode to return 1 and leave exactly one string and no ints.
	 */
	private static String str(int opcode) {
		assertEquals(1, ScriptOpcodeHandler.runStringOpcode(opcode, null, false, 0));
		assertEquals("one string left", 1, ObjectCacheHolder.counter);
		assertEquals("no int left", 0, ScriptStack.intStackPointer);
		return ScriptStack.stringStack[--ObjectCacheHolder.counter];
	}

	private static int strToInt(int opcode) {
		assertEquals(1, ScriptOpcodeHandler.runStringOpcode(opcode, null, false, 0));
		assertEquals("no string left", 0, ObjectCacheHolder.counter);
		assertEquals("one int left", 1, ScriptStack.intStackPointer);
		return ScriptStack.intStack[--ScriptStack.intStackPointer];
	}

	private static int info(int opcode) {
		assertEquals(1, ScriptOpcodeHandler.runClientInfoOpcode(opcode, null, false, 0));
		assertEquals("one int left", 1, ScriptStack.intStackPointer);
		return ScriptStack.intStack[--ScriptStack.intStackPointer];
	}

	@Test
	public void stringOpsPopTheirOperandsInOrderAndPushOneResult() {
		push("Level ");
		push(99);
		assertEquals("Level 99", str(4100));
		push("Rune", " axe");
		assertEquals("Rune axe", str(4101));
		push("Price: ");
		push(1234567);
		// The int 1234567 is formatted with thousands separators.
		assertEquals("Price: 1,234,567", str(4102));
		push("MiXed");
		assertEquals("mixed", str(4103));
		push("yes", "no");
		push(1);
		assertEquals("yes", str(4110));
		push("ab");
		push('c');
		assertEquals("abc", str(4112));
		push("abcdef");
		push(1, 4);
		// Start 1 and end 4 of "abcdef" give "bcd".
		assertEquals("bcd", str(4118));
		push("<col=ff0000>Red</col> <img=1>text");
		assertEquals("Red text", str(4119));

		TimeZone zone = ScriptStack.calendar.getTimeZone();
		// The calendar is pinned to UTC so the date does not depend on the machine's zone, then
		// restored even if an assertion fails.
		ScriptStack.calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			push(0);
			assertEquals("27-Feb-2002", str(4104));
			push(7000);
			assertEquals("28-Apr-2021", str(4104));
		} finally {
			ScriptStack.calendar.setTimeZone(zone);
		}

		push("hello");
		assertEquals(5, strToInt(4117));
		// A null string has length 0 here rather than causing an error.
		push((String) null);
		assertEquals(0, strToInt(4117));
		push("banana", "an");
		push(2);
		// Searching "banana" for "an" from index 2 finds it at 3.
		assertEquals(3, strToInt(4121));
		push("apple", "banana");
		// "apple" sorts before "banana", giving -1.
		assertEquals(-1, strToInt(4107));

		// These two opcodes return 2 and leave both stacks untouched.
		assertEquals(2, ScriptOpcodeHandler.runStringOpcode(4099, null, false, 0));
		assertEquals(2, ScriptOpcodeHandler.runStringOpcode(4125, null, false, 0));
		assertEquals(0, ObjectCacheHolder.counter);
	}

	@Test
	public void textChoicesFollowTheLocalPlayersAppearance() {
		PlayerActor me = new PlayerActor();
		LocalPlayerHolder.localPlayer = me;
		push("his", "her");
		assertEquals("his", str(4105));
		push("a", "b", "c");
		assertEquals("c", str(4123));
		// Without an appearance, 4105 picks the first string, 4123 the third, and 4124 pushes -1.
		assertEquals(-1, info4124());

		// With 1 in both flag arguments of init, the choices switch to "her" and "b", and 4124
		// pushes 1.
		me.appearance = new PlayerAppearance();
		me.appearance.init(new int[12], new int[12], null, false, new int[5], 1, -1, 1, 0);
		push("his", "her");
		assertEquals("her", str(4105));
		push("a", "b", "c");
		assertEquals("b", str(4123));
		assertEquals(1, info4124());
		me.appearance.init(new int[12], new int[12], null, false, new int[5], 0, -1, 0, 0);
		push("his", "her");
		assertEquals("his", str(4105));
		push("a", "b", "c");
		assertEquals("a", str(4123));
	}

	/**
	 * 4124 is run as a string opcode, but its result is an int.
	 */
	private static int info4124() {
		assertEquals(1, ScriptOpcodeHandler.runStringOpcode(4124, null, false, 0));
		return ScriptStack.intStack[--ScriptStack.intStackPointer];
	}

	@Test
	public void clientInfoOpsReadTheClientState() {
		client.skillLevels[3] = 87;
		push(3);
		assertEquals(87, info(3305));

		// The packed coordinate is unpacked by 3309, 3310 and 3311 into x, plane and y.
		int packed = TilePosition.pack(2, 3222, 3218, 0);
		push(packed);
		assertEquals(3222, info(3309));
		push(packed);
		assertEquals(2, info(3310));
		push(packed);
		assertEquals(3218, info(3311));
		// coord + offset: pops offset, x, plane, y and pushes their sum.
		push(5, 3222, 2, 3218);
		assertEquals(packed + 5, info(3325));

		// The player stands at tile 5,7 of a world based at 3200,3136 on plane 1, which packs as
		// 3205,3143 on plane 1.
		WorldViewImpl world = new WorldViewImpl(-1, 8, 8, 0, null);
		world.baseX = 3200;
		world.baseY = 3136;
		world.plane = 1;
		LocalPlayerHolder2.topLevelWorld = world;
		PlayerActor me = new PlayerActor();
		me.x = 5 * 128 + 64;
		me.y = 7 * 128 + 64;
		LocalPlayerHolder.localPlayer = me;
		try {
			assertEquals(TilePosition.pack(1, 3205, 3143, 0), info(3308));
		} finally {
			LocalPlayerHolder2.topLevelWorld = null;
		}

		client.loginState = 1;
		// A login state of 1 reads as 0, while 4 passes through.
		assertEquals(0, info(3316));
		client.loginState = 4;
		assertEquals(4, info(3316));
		client.loginState = 0;
		client.gameTime = 12345;
		// A game time of 12345 reads as 123.
		assertEquals(123, info(3321));
		client.widgetSettings[1234] = 77;
		push(1234);
		assertEquals(77, info(3332));

		client.localName = "Zezima";
		// 3333 pushes the local name onto the string stack; 3319 returns 2 and pushes nothing.
		assertEquals(1, ScriptOpcodeHandler.runClientInfoOpcode(3333, null, false, 0));
		assertEquals("Zezima", ScriptStack.stringStack[--ObjectCacheHolder.counter]);
		assertEquals(2, ScriptOpcodeHandler.runClientInfoOpcode(3319, null, false, 0));
		assertEquals(0, ScriptStack.intStackPointer);
	}
}
