/*
 * Drives MouseHandler with synthetic AWT mouse events and runs small hand-built scripts through
 * MouseHandler.executeScript. setUp installs a new client whose callbacks are a dynamic proxy that
 * logs each method name into calls, errors with their first argument, and otherwise returns false
 * or null. Handler and interpreter state is static, so the tests read MouseHandler, ScriptStack
 * and ObjectCacheHolder fields directly and set the ones they rely on first. Scripts are parallel
 * opcode and operand arrays built by script, and params wraps arguments in an ActorEvent.
 */
package osrs;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class MouseHandlerTest {

	final List<String> calls = new ArrayList<>();
	/**
	 * When true, the proxy consumes each MouseEvent it is handed before returning it, so a test
	 * can check that a swallowed event changes no mouse state.
	 */
	boolean consume;
	final Canvas canvas = new Canvas();
	MouseHandler handler;

	@Before
	public void setUp() {
		client c = new client();
		c.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					calls.add(m.getName().equals("error") ? "error:" + a[0] : m.getName());
					// A call with one MouseEvent argument gets that same event back, consumed
					// first when consume is set.
					if (a != null && a.length == 1 && a[0] instanceof MouseEvent) {
						if (consume) {
							((MouseEvent) a[0]).consume();
						}
						return a[0];
					}
					// A proxy handler must not return null for a primitive boolean, so boolean
					// methods get false and all others null.
					return m.getReturnType() == boolean.class ? false : null;
				});
		handler = new MouseHandler();
		MouseHandler.instance = handler;
	}

	// As the app's touch view builds them: a long press is button 3 and a popup trigger.
	MouseEvent event(int id, long when, int x, int y, int button, int extraMask) {
		// The mask marks the pressed button and extraMask adds modifiers such as Alt or Meta; the
		// click count is 1 for any button and 0 for none, and only button 3 is a popup trigger.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK
				: button == MouseEvent.BUTTON2 ? InputEvent.BUTTON2_DOWN_MASK
				: button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0;
		return new MouseEvent(canvas, id, when, mask | extraMask, x, y, button == 0 ? 0 : 1,
				button == MouseEvent.BUTTON3, button);
	}

	@Test
	public void touchInputLandsInTheMouseState() {
		MouseHandler.idleCycles = 50;
		handler.mouseMoved(event(MouseEvent.MOUSE_MOVED, 1000L, 12, 34, 0, 0));
		assertEquals(12, MouseHandler.mouseX);
		assertEquals(34, MouseHandler.mouseY);
		assertEquals(1000L, MouseHandler.mouseMoveTime);
		assertEquals(0, MouseHandler.idleCycles);

		MouseEvent longPress = event(MouseEvent.MOUSE_PRESSED, 1001L, 40, 50, MouseEvent.BUTTON3, 0);
		handler.mousePressed(longPress);
		assertEquals(40, MouseHandler.pressX);
		assertEquals(50, MouseHandler.pressY);
		// Button 3 is stored as 2; below, button 1 is stored as 1, button 2 as 4, Alt with button
		// 1 as 4, and Meta with button 1 leaves mouseButton at 2.
		assertEquals(2, MouseHandler.pressButton);
		assertEquals(2, MouseHandler.mouseButton);
		assertTrue("popup triggers are consumed after recording", longPress.isConsumed());

		handler.mouseReleased(event(MouseEvent.MOUSE_RELEASED, 1002L, 41, 51, MouseEvent.BUTTON3, 0));
		// Release clears only the held button; the press position and press button stay as
		// recorded.
		assertEquals(0, MouseHandler.mouseButton);
		assertEquals(40, MouseHandler.pressX);
		assertEquals(2, MouseHandler.pressButton);

		handler.mousePressed(event(MouseEvent.MOUSE_PRESSED, 1003L, 1, 2, MouseEvent.BUTTON1, 0));
		assertEquals(1, MouseHandler.pressButton);
		handler.mousePressed(event(MouseEvent.MOUSE_PRESSED, 1004L, 1, 2, MouseEvent.BUTTON2, 0));
		assertEquals(4, MouseHandler.pressButton);
		handler.mousePressed(event(MouseEvent.MOUSE_PRESSED, 1005L, 1, 2, MouseEvent.BUTTON1, InputEvent.ALT_DOWN_MASK));
		assertEquals(4, MouseHandler.pressButton);
		handler.mousePressed(event(MouseEvent.MOUSE_PRESSED, 1006L, 1, 2, MouseEvent.BUTTON1, InputEvent.META_DOWN_MASK));
		assertEquals(2, MouseHandler.mouseButton);

		handler.focusLost(null);
		// Losing focus drops the held button, and leaving the canvas moves the pointer to (-1, -1)
		// stamped with the event's time.
		assertEquals(0, MouseHandler.mouseButton);
		handler.mouseExited(event(MouseEvent.MOUSE_EXITED, 1007L, 5, 5, 0, 0));
		assertEquals(-1, MouseHandler.mouseX);
		assertEquals(-1, MouseHandler.mouseY);
		assertEquals(1007L, MouseHandler.mouseMoveTime);
	}

	@Test
	public void callbacksSeeEachEventOnceAndMaySwallowIt() {
		handler.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, 2000L, 70, 80, MouseEvent.BUTTON1, 0));
		handler.mouseEntered(event(MouseEvent.MOUSE_ENTERED, 2001L, 71, 81, 0, 0));
		// The drag and enter go on through mouseMoved without a second callback.
		assertEquals("[mouseDragged, mouseEntered]", calls.toString());
		assertEquals(71, MouseHandler.mouseX);
		assertEquals(2001L, MouseHandler.mouseMoveTime);
		assertEquals(0, handler.callbackDepth);

		MouseHandler.pressX = 3;
		MouseHandler.mouseButton = 0;
		consume = true;
		handler.mousePressed(event(MouseEvent.MOUSE_PRESSED, 2002L, 90, 90, MouseEvent.BUTTON1, 0));
		handler.mouseMoved(event(MouseEvent.MOUSE_MOVED, 2003L, 90, 90, 0, 0));
		// With consume set, neither the press nor the move reaches the state: pressX and
		// mouseButton keep the values set just before, and mouseX keeps 71 from the earlier enter.
		assertEquals(3, MouseHandler.pressX);
		assertEquals(0, MouseHandler.mouseButton);
		assertEquals(71, MouseHandler.mouseX);
	}

	// ---- the script interpreter ----

	static ScriptData script(String name, int intLocals, int stringLocals, int[] ops, int[] operands, String[] strings) {
		ScriptData script = new ScriptData();
		script.name = name;
		script.intArgCount = intLocals;
		script.stringArgCount = stringLocals;
		script.instructions = ops;
		script.intOperands = operands;
		script.stringOperands = strings == null ? new String[ops.length] : strings;
		return script;
	}

	static ActorEvent params(Object... params) {
		ActorEvent event = new ActorEvent();
		event.params = params;
		return event;
	}

	@Test
	public void runsBranchesJumpsLocalsAndStringOps() {
		ActorEvent event = params(0, 7, "a", -2147483640);
		event.mouseX = 55;
		String[] strings = new String[16];
		strings[13] = "b";
		ScriptData script = script("main", 2, 1,
				new int[] {33, 0, 10, 0, 0, 33, 0, 9, 0, 6, 0, 33, 35, 3, 37, 21},
				new int[] {0, 5, 2, 111, 222, 0, 5, 1, 100, 1, 999, 1, 0, 0, 2, 0}, strings);
		MouseHandler.executeScript(event, script, 500000, 475000, 0);

		// 7 > 5 jumps over 111 and 222, 7 < 5 does not jump, and the plain jump skips 999.
		assertEquals(2, ScriptStack.intStackPointer);
		assertEquals(100, ScriptStack.intStack[0]);
		assertEquals("the mouse x placeholder takes the event's x", 55, ScriptStack.intStack[1]);
		assertEquals(1, ObjectCacheHolder.counter);
		// The string stack ends with the local "a" joined to the operand "b" from slot 13 of
		// strings.
		assertEquals("ab", ScriptStack.stringStack[0]);
		assertTrue(calls.isEmpty());
	}

	@Test
	public void callsReturnToTheCallerAndSwitchesJumpOnlyOnAMatch() {
		// max(a, b): the two arguments are the topmost stack values in push order.
		ScriptData max = script("max", 2, 0, new int[] {33, 33, 10, 33, 21, 33, 21}, new int[] {0, 1, 2, 1, 0, 0, 0}, null);
		max.intLocalCount = 2;
		ScriptData.cache.put(max, 77L << 16);
		ScriptData main = script("main", 0, 0, new int[] {0, 0, 40, 0, 0, 40, 0, 60, 0, 0, 60, 0, 21},
				new int[] {3, 9, 77, 4, 2, 77, 2, 0, -1, 5, 0, 1, 0}, null);
		main.switches = new NodeHashTable[] {new NodeHashTable(1)};
		// Table 0 maps the value 2 to a jump of 1, so the switch on 2 skips the push of -1, while
		// 5 has no entry and falls through to the push of 1, leaving 9, 4 and 1 after the two max
		// calls.
		main.switches[0].append(new IntParamValue(1), 2);

		MouseHandler.executeScript(params(1), main, 500000, 475000, 0);
		assertEquals(3, ScriptStack.intStackPointer);
		assertEquals(9, ScriptStack.intStack[0]);
		assertEquals(4, ScriptStack.intStack[1]);
		assertEquals(1, ScriptStack.intStack[2]);
		assertEquals(0, ScriptStack.counter);
		assertTrue(calls.isEmpty());
	}

	@Test
	public void failuresEndTheScriptAndAreReportedWithTheCallChain() {
		ScriptStack.tables[1][0] = 9;
		// The jump of -1 lands on itself, so only the op limit of 50 ends the run, and the report
		// gives the script name and the opcode it stopped on.
		MouseHandler.executeScript(params(1), script("loop", 0, 0, new int[] {6}, new int[] {-1}, null), 50, 0, 0);
		assertEquals("[error:loop 6]", calls.toString());

		// An array of 3 zeroes: slot 2 is set to 42 and read back, and slot 3 is out of range.
		calls.clear();
		MouseHandler.executeScript(params(1), script("arr", 0, 0, new int[] {0, 44, 0, 0, 46, 0, 45, 0, 45, 21},
				new int[] {3, 1 << 16 | 105, 2, 42, 1, 2, 1, 3, 1, 0}, null), 500000, 0, 0);
		assertEquals(42, ScriptStack.intStack[0]);
		// The 9 put in tables[1][0] beforehand reads 0 once the array has been made.
		assertEquals(0, ScriptStack.tables[1][0]);
		assertEquals("[error:arr 45]", calls.toString());

		calls.clear();
		ScriptData.cache.put(script("inner", 0, 0, new int[] {0, 99}, new int[] {1, 0}, null), 78L << 16);
		MouseHandler.executeScript(params(1), script("outer", 0, 0, new int[] {40, 21}, new int[] {78, 0}, null), 500000, 0, 0);
		// The report names the failing callee first, then its caller, then the opcode 99.
		assertEquals("[error:inner outer 99]", calls.toString());

		calls.clear();
		// The script ends normally after its three ops, yet with 3 as the fourth argument it still
		// reports a warning giving the op count.
		MouseHandler.executeScript(params(1), script("slow", 0, 0, new int[] {0, 0, 21}, new int[] {1, 2, 0}, null), 100, 3, 0);
		assertEquals("[error:Warning: Script slow finished at op count 3 of max 100]", calls.toString());
	}
}
