package osrs;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class LoginScreenTest {

	@Before
	public void reset() {
		client.gameState = 10;
		client.pendingEntries = null;
		client.busy = false;
		LoginFeatures.supported = true;
		client.storedObject = new StoredObjectDef();
		TitleScreenUtils.isReloading = false;
		TitleScreenUtils.titleText = "";
		TitleScreenUtils.statusText = "";
		TitleScreenUtils.cursorY = 0;
		TitleScreenUtils.statusLines = new String[8];
		OtpHolder.otpInput = "";
		MouseHandler.pressButton = 0;
	}

	/** Queues key events (Integer: a key code, Character: a typed character) and runs one frame. */
	private static void frame(int screen, Object... events) {
		TitleScreenUtils.frameCounter = screen;
		for (Object e : events) {
			if (e instanceof Character) {
				client.storedObject.queue(-1, (Character) e);
			} else {
				client.storedObject.queue((Integer) e, (char) 0);
			}
		}
		LoginScreen.handleLoginInput(null, null, null, 1201562824);
	}

	private static void click(int x, int y) {
		MouseHandler.pressButton = 1;
		MouseHandler.pressX = x;
		MouseHandler.pressY = y;
	}

	private static String repeat(char c, int n) {
		return new String(new char[n]).replace('\0', c);
	}

	@Test
	public void typingFillsUsernameThenPassword() {
		frame(2, 'a', 'b', 85, 'c', '\u0001', 80, 'p', 'w', 'd', 85, '\u00e9');
		assertEquals("ac", TitleScreenUtils.titleText);
		assertEquals("ac", TitleScreenUtils.loginUsername);
		assertEquals("pw", TitleScreenUtils.statusText);
		assertEquals(1, TitleScreenUtils.cursorY);

		// Fields stop growing at 320 and 20 characters.
		TitleScreenUtils.titleText = repeat('u', 319);
		TitleScreenUtils.statusText = repeat('s', 19);
		frame(2, 'q', 'r', 80, 'y', 'z');
		assertEquals(repeat('s', 19) + "q", TitleScreenUtils.statusText);
		assertEquals(repeat('u', 319) + "y", TitleScreenUtils.titleText);
		assertEquals(0, TitleScreenUtils.cursorY);

		// Key 13 clears every field and leaves the screen.
		OtpHolder.otpInput = "123";
		frame(2, 13);
		assertEquals("", TitleScreenUtils.titleText);
		assertEquals("", TitleScreenUtils.statusText);
		assertEquals("", OtpHolder.otpInput);
		assertEquals(0, TitleScreenUtils.frameCounter);
	}

	@Test
	public void clickingARowMovesTheCursor() {
		click(10, 260);
		frame(2);
		assertEquals(1, TitleScreenUtils.cursorY);
		click(10, 255);
		frame(2);
		assertEquals(1, TitleScreenUtils.cursorY);
		click(10, 241);
		frame(2, 'k');
		assertEquals(0, TitleScreenUtils.cursorY);
		assertEquals("k", TitleScreenUtils.titleText);
	}

	@Test
	public void authenticatorTakesSixDigits() {
		frame(4, '1', '2', 'a', '3', '4', '5', '6', '7');
		assertEquals("123456", OtpHolder.otpInput);
		frame(4, 85);
		assertEquals("12345", OtpHolder.otpInput);
	}

	@Test
	public void dateDigitsFillSlotsAndBackspaceStepsBack() {
		int c = ScreenLayout.centerX;
		click(c - 50, 250); // third slot
		frame(7, '1', '9');
		assertEquals("1", TitleScreenUtils.statusLines[2]);
		assertEquals("9", TitleScreenUtils.statusLines[3]);
		assertEquals(4, TitleScreenUtils.selectedIndex);

		frame(7, 85);
		assertEquals(3, TitleScreenUtils.selectedIndex);
		assertNull(TitleScreenUtils.statusLines[3]);
		assertEquals("1", TitleScreenUtils.statusLines[2]);

		click(c - 70, 250); // the gap before the third slot selects it
		frame(7, 101);
		assertEquals(2, TitleScreenUtils.selectedIndex);
		assertNull(TitleScreenUtils.statusLines[2]);

		click(c + 45, 250); // fifth slot, past the wide gap after the fourth
		frame(7, '4');
		assertEquals("4", TitleScreenUtils.statusLines[4]);

		click(c + 150, 250); // last slot: the cursor stays there
		frame(7, '4', '2');
		assertEquals("2", TitleScreenUtils.statusLines[7]);
		assertEquals(7, TitleScreenUtils.selectedIndex);
	}
}
