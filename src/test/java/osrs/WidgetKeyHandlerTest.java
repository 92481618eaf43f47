package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WidgetKeyHandlerTest {

	static Widget2 inputWidget(int[] keys) {
		Widget2 widget = new Widget2();
		widget.info = new WidgetInfo();
		widget.info.editor = TextEditorTest.editor();
		widget.info.queue = new EventQueue();
		widget.info.queue.keys = keys;
		return widget;
	}

	@Test
	public void routesKeysAndCharactersToTheHeldEditor() {
		WidgetKeyHandler handler = new WidgetKeyHandler();
		Widget2 widget = inputWidget(new int[] {13, 48, 82, 85, 96});
		TextEditor editor = widget.info.editor;
		// Nothing held: nothing is taken.
		assertFalse(handler.acceptsChar('a', 0));
		handler.setWidget(widget, 0);
		assertTrue(TextEditor.isArmedChecked(editor, 0));
		assertTrue(handler.acceptsChar('a', 0));
		assertTrue(handler.acceptsChar('b', 0));
		assertTrue(handler.acceptsChar('c', 0));
		// A control character is not printable and never reaches the editor.
		assertFalse(handler.acceptsChar('\u0001', 0));
		assertEquals("abc", TextEditorTest.text(editor));
		// 85 deletes the character before the caret; 48 with 82 held selects all.
		assertTrue(handler.acceptsIndex(85, (byte) 0));
		assertEquals("ab", TextEditorTest.text(editor));
		handler.acceptsIndex(82, (byte) 0);
		handler.acceptsIndex(48, (byte) 0);
		TextEditorTest.assertSelection(editor, 0, 2);
		assertFalse(handler.acceptsValue(82, 0));
		// A key outside the queue's list is neither handled nor consumed.
		assertFalse(handler.acceptsIndex(101, (byte) 0));
		assertEquals("ab", TextEditorTest.text(editor));
		handler.acceptsIndex(96, (byte) 0);
		TextEditorTest.assertSelection(editor, 0, 0);
		// 13 releases the widget and disarms its editor.
		handler.acceptsIndex(13, (byte) 0);
		assertNull(handler.getWidget(0));
		assertFalse(TextEditor.isArmedChecked(editor, 0));
		assertFalse(handler.acceptsIndex(85, (byte) 0));
		assertEquals("ab", TextEditorTest.text(editor));
	}

	@Test
	public void settingAnotherWidgetReleasesTheFirst() {
		WidgetKeyHandler handler = new WidgetKeyHandler();
		Widget2 first = inputWidget(null);
		Widget2 second = inputWidget(null);
		handler.setWidget(first, 0);
		handler.setWidget(second, 0);
		assertSame(second, handler.getWidget(0));
		assertFalse(TextEditor.isArmedChecked(first.info.editor, 0));
		assertTrue(TextEditor.isArmedChecked(second.info.editor, 0));
		handler.setWidget(null, 0);
		assertNull(handler.getWidget(0));
		assertFalse(TextEditor.isArmedChecked(second.info.editor, 0));
	}

	@Test
	public void decodesBase37Names() {
		// Digits: 0 '_', 1-26 a-z, 27-36 0-9; the lowest digit is the last character.
		assertEquals("Ab", WidgetKeyHandler.decodeName(1 * 37 + 2));
		assertEquals("Z9", WidgetKeyHandler.decodeName(26 * 37 + 36));
		// '_' becomes a non-breaking space and capitalises the letter after it.
		assertEquals("A\u00a0B", WidgetKeyHandler.decodeName((1 * 37 + 0) * 37 + 2));
		// A trailing '_', zero, negatives and values of 37^12 or more give null.
		assertNull(WidgetKeyHandler.decodeName(37));
		assertNull(WidgetKeyHandler.decodeName(0));
		assertNull(WidgetKeyHandler.decodeName(-5));
		assertNull(WidgetKeyHandler.decodeName(6582952005840035281L));
	}
}
