/*
 * Drives the friend-list script opcodes through DeferredResource.handleOpcode against a
 * FriendManager placed in ElementComparator.sharedStream. Arguments go onto the int stack first,
 * and results are popped back off the int and string stacks. Load state, per-entry lookups (names,
 * the sequence value and world) and sorting by online state and by name are all checked.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class DeferredResourceTest {

	FriendManager manager;

	@Before
	public void setUp() {
		// Callbacks answer false for methods returning boolean and null for all others.
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(),
				new Class<?>[] {Callbacks.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		manager = new FriendManager(new Connection());
		// The opcodes read the manager from this static field. Clearing the friends-chat holder
		// and both stack pointers keeps state from earlier tests out.
		ElementComparator.sharedStream = manager;
		FriendsChatHolder.current = null;
		ScriptStack.intStackPointer = 0;
		ObjectCacheHolder.counter = 0;
	}

	static int op(int opcode, int... args) {
		for (int arg : args) {
			ScriptStack.intStack[ScriptStack.intStackPointer++] = arg;
		}
		// The false argument is passed to handleOpcode for every call.
		return DeferredResource.handleOpcode(opcode, null, false, 0);
	}

	static int popInt() {
		return ScriptStack.intStack[--ScriptStack.intStackPointer];
	}

	static String popString() {
		return ScriptStack.stringStack[--ObjectCacheHolder.counter];
	}

	@Test
	public void friendListOpsReportLoadStateEntriesAndSort() {
		op(3600);
		// Before loading starts 3600 reports -2, and after markLoading it reports -1.
		assertEquals(-2, popInt());
		manager.markLoading(0);
		op(3600);
		assertEquals(-1, popInt());
		op(3621);
		assertEquals(-1, popInt());
		op(3601, 0);
		assertEquals("", popString());
		// For index 0 of an empty list, 3601 pushes two empty strings.
		assertEquals("", popString());

		ClanChecker.createEntry(manager.friends, new CacheEntry2("Bob"), null, 0);
		ChatPlayerEntry amy = (ChatPlayerEntry) ClanChecker.createEntry(manager.friends, new CacheEntry2("Amy"), new CacheEntry2("Ann"), 0);
		amy.world = 301;
		amy.sequence = 2;
		manager.loadState = 2;
		op(3600);
		assertEquals(2, popInt());
		op(3621);
		assertEquals(0, popInt());
		op(3601, 1);
		// 3601 pushes the name and then the previous name, so the first pop gives "Ann" and the
		// second gives "Amy". Amy is index 1 because she was added after Bob.
		assertEquals("Ann", popString());
		assertEquals("Amy", popString());
		op(3602, 1);
		assertEquals(2, popInt());
		op(3603, 1);
		assertEquals(301, popInt());
		// Index 2 is past the two entries and -1 is below them, and 3603 pushes 0 for both.
		op(3603, 2);
		assertEquals(0, popInt());
		op(3603, -1);
		assertEquals(0, popInt());
		// 3599 returns 2 and leaves the int stack empty.
		assertEquals(2, op(3599));
		assertEquals(0, ScriptStack.intStackPointer);

		// Sort by online state, ties by name ascending.
		op(3628);
		op(3634, 0);
		op(3629, 0);
		op(3639);
		op(3601, 0);
		// The first pop discards the previous name so the next pop reaches the entry's name.
		popString();
		assertEquals("Amy", popString());

		// Name descending alone.
		op(3628);
		op(3629, 1);
		op(3639);
		op(3601, 0);
		popString();
		assertEquals("Bob", popString());
	}
}
