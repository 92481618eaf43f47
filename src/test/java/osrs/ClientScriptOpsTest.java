/*
 * Runs the item and text script opcodes on two widgets held in static fields. The boolean argument
 * picks between them: true reads ReflectionExecutor.holder and false reads
 * ActiveScriptVars.defaultHolder. Each handled opcode pushes one int and returns 1. The test
 * resets the int and string stack pointers first, because the results are read back by position.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClientScriptOpsTest {

	@Test
	public void itemAndTextOpsPushOneResultEach() {
		Widget2 primary = new Widget2();
		primary.itemId = 995;
		primary.itemQuantity = 1000;
		Widget2 secondary = new Widget2();
		secondary.itemQuantity = 50;
		ReflectionExecutor.holder = primary;
		ActiveScriptVars.defaultHolder = secondary;
		ScriptStack.intStackPointer = 0;
		ObjectCacheHolder.counter = 0;

		// 1700 pushes the primary widget's item id, 995. The first 1701 pushes its quantity, 1000.
		assertEquals(1, ClientScriptOps.processScriptOp(1700, null, true, 0));
		assertEquals(1, ClientScriptOps.processScriptOp(1701, null, true, 0));
		// The secondary widget holds no item, so its quantity reads as 0.
		assertEquals(1, ClientScriptOps.processScriptOp(1701, null, false, 0));
		assertEquals(3, ScriptStack.intStackPointer);
		assertEquals(995, ScriptStack.intStack[0]);
		assertEquals(1000, ScriptStack.intStack[1]);
		assertEquals(0, ScriptStack.intStack[2]);

		// 1708 pops a string and pushes where a text widget's text contains it, -1 for other widgets.
		primary.type = 11;
		primary.text = "Buy 10 lobsters";
		ScriptStack.stringStack[ObjectCacheHolder.counter++] = "lobster";
		// "lobster" starts at index 7 of "Buy 10 lobsters" (B, u, y, space, 1, 0, space come
		// before it), so 7 is pushed.
		assertEquals(1, ClientScriptOps.processScriptOp(1708, null, true, 0));
		ScriptStack.stringStack[ObjectCacheHolder.counter++] = "lobster";
		assertEquals(1, ClientScriptOps.processScriptOp(1708, null, false, 0));
		// Both 1708 calls pop their string, so the string stack is back to zero while the int
		// stack now holds five values.
		assertEquals(0, ObjectCacheHolder.counter);
		assertEquals(5, ScriptStack.intStackPointer);
		assertEquals(7, ScriptStack.intStack[3]);
		assertEquals(-1, ScriptStack.intStack[4]);

		// 1703 returns 2 and pushes nothing.
		assertEquals(2, ClientScriptOps.processScriptOp(1703, null, true, 0));
		assertEquals(5, ScriptStack.intStackPointer);
	}
}
