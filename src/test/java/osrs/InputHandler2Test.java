/*
 * Tests InputHandler2 key queuing, focus changes and widget layout. setUp installs a Callbacks
 * proxy that records each call, optionally consumes keyPressed events, and binds three ValueTest
 * listeners in slots 0..2. Slot 0 refuses everything, slot 1 accepts with no tag, and slot 2
 * accepts with the tag "never". Listeners only see events when flushEvents runs. seen never holds
 * a "never" entry, so each event goes to the first listener that accepts it.
 */
package osrs;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.FocusChanged;
import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class InputHandler2Test {

	final List<String> seen = new ArrayList<>();
	final List<Object> events = new ArrayList<>();
	final Canvas canvas = new Canvas();
	boolean consume;
	InputHandler2 input;

	/** A key listener that records what it takes (acceptsChar 'a' as "Chara"); with accept false it takes nothing. */
	ValueTest listener(String tag, boolean accept) {
		// The record is the method name minus its first seven characters plus the argument, so
		// acceptsChar with 'a' gives "Chara". Every method returns accept.
		return (ValueTest) Proxy.newProxyInstance(ValueTest.class.getClassLoader(), new Class<?>[] {ValueTest.class}, (p, m, a) -> {
			if (accept) seen.add(tag + m.getName().substring(7) + a[0]);
			return accept;
		});
	}

	@Before
	public void setUp() {
		client c = new client();
		c.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					// Calls with no arguments record the method name instead.
					events.add(a == null ? m.getName() : a[0]);
					// When consume is set, the keyPressed callback consumes the event, as used by
					// the focus test.
					if (consume && m.getName().equals("keyPressed")) ((KeyEvent) a[0]).consume();
					return m.getReturnType() == boolean.class ? false : null;
				});
		// gameState 30 lets key callbacks run. The focus test shows that state 10 with activeField
		// 1 skips them.
		client.gameState = 30;
		input = new InputHandler2();
		input.setKeyBinding(listener("x", false), 0, 0);
		input.setKeyBinding(listener("", true), 1, 0);
		input.setKeyBinding(listener("never", true), 2, 0);
	}

	KeyEvent key(int id, int code, char ch) {
		return new KeyEvent(canvas, id, 0L, 0, code, ch);
	}

	@Test
	public void queuesTrackedKeysAndPrintableCharsForTheFirstAcceptingListener() {
		// keyIndex maps an AWT key code to the handler's key-state index.
		int a = CameraOffsets.keyIndex[KeyEvent.VK_A];
		KeyEvent press = key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
		input.flushEvents(0);
		input.keyPressed(press);
		// The key state is set when the key is pressed, before any flush.
		assertTrue(press.isConsumed());
		assertTrue(input.getKeyStates()[a]);
		assertEquals(0, input.getIdleCycles());
		input.flushEvents(0);
		input.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		assertEquals(1, input.getIdleCycles());
		input.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F13, KeyEvent.CHAR_UNDEFINED));
		input.keyTyped(key(KeyEvent.KEY_TYPED, 0, 'a'));
		input.keyTyped(key(KeyEvent.KEY_TYPED, 0, '\u20ac'));
		input.keyTyped(key(KeyEvent.KEY_TYPED, 0, '\u0100'));
		input.keyReleased(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		assertFalse(input.getKeyStates()[a]);
		input.flushEvents(0);
		// The two presses, the 'a', the euro sign and the release arrive in order, and only once
		// flushEvents runs.
		assertEquals(List.of("Index" + a, "Index" + a, "Chara", "Char\u20ac", "Value" + a), seen);
		input.flushEvents(0);
		// A second flush delivers nothing new, since the queue was emptied.
		assertEquals(5, seen.size());
	}

	@Test
	public void focusLossReleasesHeldKeysAndLoginFieldKeysSkipCallbacks() {
		int a = CameraOffsets.keyIndex[KeyEvent.VK_A];
		int b = CameraOffsets.keyIndex[KeyEvent.VK_B];
		client.gameState = 10;
		FadeOutTask.activeField = 1;
		// In state 10 with activeField 1, no callback is made, yet the press is still queued
		// (Index a in seen).
		input.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'));
		assertTrue(events.isEmpty());
		client.gameState = 30;
		input.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_B, 'b'));
		assertEquals(1, events.size());
		consume = true;
		// The callback consumes the C press, and no Index entry for it reaches seen.
		input.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_C, 'c'));
		// Losing focus posts FocusChanged with false and releases the held A and B, which seen
		// shows as the Value entries. Listeners then see Flagfalse, and Flagtrue after
		// focusGained.
		input.focusLost(null);
		assertFalse(((FocusChanged) events.get(events.size() - 1)).isFocused());
		input.focusGained(null);
		input.flushEvents(0);
		assertEquals(List.of("Index" + a, "Index" + b, "Value" + a, "Value" + b, "Flagfalse", "Flagtrue"), seen);
		assertFalse(input.getKeyStates()[a] || input.getKeyStates()[b]);
	}

	@Test
	public void layoutPlacesWidgetsByPositionMode() {
		Widget2 w = new Widget2();
		w.width = 50;
		w.height = 20;
		// mode, raw x (raw y is half), x and y in a 200x60 parent
		int[][] cases = {{0, 10, 10, 5}, {1, 10, 85, 25}, {2, 10, 140, 35}, {3, 8192, 100, 15}, {4, 8192, 175, 35}, {5, 8192, 50, 25}};
		for (int[] c : cases) {
			w.xPositionMode = w.yPositionMode = c[0];
			w.setOriginalX(c[1]);
			w.setOriginalY(c[1] / 2);
			InputHandler2.applyWidgetLayout(w, 200, 60, 0);
			assertEquals(c[2], w.positionX);
			assertEquals(c[3], w.positionY);
		}
	}
}
