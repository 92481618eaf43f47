/*
 * Drives a TextEditor through typing, filtering, caret moves, deletes, the clipboard and length
 * limits, checking the text, selection start and caret after each step. Each editor is focused
 * with the shared test font through handleInput before use. type asserts that every character is
 * accepted, and assertSelection compares the selection start and the caret index.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

public class TextEditorTest {

	/** A focused editor with the test font (letters 5 wide, space 3, line height 12). */
	static TextEditor editor() {
		TextEditor editor = new TextEditor();
		editor.handleInput(TextLayoutTest.font(), 0);
		return editor;
	}

	static String text(TextEditor editor) {
		return editor.getText(0).getText((byte) 0);
	}

	static void type(TextEditor editor, String chars) {
		for (char c : chars.toCharArray()) {
			// Fails the test if any single character is refused.
			assertTrue(editor.typeCharWrapped(c, (byte) 2));
		}
	}

	static void assertSelection(TextEditor editor, int start, int caret) {
		assertEquals(start, TextEditor.getSelectionStart(editor, 0));
		assertEquals(caret, editor.getCaretIndex(0));
	}

	@Test
	public void typingReplacesTheSelectionAndDeletesAroundTheCaret() {
		TextEditor editor = editor();
		int[] changes = new int[1];
		editor.setChangeListener(value -> ++changes[0], 0);
		type(editor, "ab c");
		assertEquals("ab c", text(editor));
		assertSelection(editor, 4, 4);
		// At least one change callback for each typed character.
		assertTrue(changes[0] >= 4);
		editor.setSelection(3, 1, (byte) 0);
		// The selection spans indexes 1 to 3, so X replaces "b " and the caret lands after it at
		// 2.
		type(editor, "X");
		assertEquals("aXc", text(editor));
		assertSelection(editor, 2, 2);
		// Removes the X before the caret, leaving the caret at 1 before c, which deleteForward
		// then removes.
		editor.backspace(0);
		assertEquals("ac", text(editor));
		editor.deleteForward((byte) 0);
		assertEquals("a", text(editor));
		assertSelection(editor, 1, 1);
		// Backspace at the start and delete at the end do nothing.
		TextEditor.moveToStartChecked(editor, false, 0);
		editor.backspace(0);
		editor.moveToEnd(false, 0);
		editor.deleteForward((byte) 0);
		assertEquals("a", text(editor));
	}

	@Test
	public void filterTypesDropRejectedCharacters() {
		TextEditor editor = editor();
		type(editor, "a1");
		// Type 4 takes digits and k, m, b suffixes; switching drops what no longer passes.
		assertTrue(editor.setFilterType(4, 0));
		// The letter a fails type 4 and is removed, leaving the digit.
		assertEquals("1", text(editor));
		editor.moveToEnd(false, 0);
		type(editor, "5kx!M");
		assertEquals("15kM", text(editor));
		// Setting the same type again returns false.
		assertFalse(editor.setFilterType(4, 0));
		editor.setFilterType(2, 0);
		assertTrue(editor.setText("ab1 c", (byte) 0));
		// Type 2 drops the digit and the space from the new text; setting unchanged text returns
		// false.
		assertEquals("abc", text(editor));
		assertFalse(editor.setText("abc", (byte) 0));
	}

	@Test
	public void wordMovesAndWordDeletes() {
		TextEditor editor = editor();
		editor.setText("one two three", (byte) 0);
		editor.moveToEnd(false, 0);
		// Removes the word before the caret, three, and keeps the trailing space.
		editor.deleteLineBefore(0);
		assertEquals("one two ", text(editor));
		assertSelection(editor, 8, 8);
		editor.moveUp(false, (byte) 0);
		// Back to the start of two at 4; moveLineDown then goes to its end at 7.
		assertSelection(editor, 4, 4);
		editor.moveLineDown(false, (byte) 0);
		assertSelection(editor, 7, 7);
		TextEditor.moveUpLine(editor, false, (short) 255);
		// moveUpLine moves one character left, from 7 to 6.
		assertSelection(editor, 6, 6);
		editor.moveRight(true, (byte) 0);
		assertSelection(editor, 6, 7);
		// Without shift, left and right collapse a selection onto its near end.
		TextEditor.moveUpLine(editor, false, (short) 255);
		assertSelection(editor, 6, 6);
		editor.moveToLineStart(false, 0);
		// From index 0, this removes one, the word after the caret, not the whole line.
		editor.deleteToLineEnd(0);
		assertEquals(" two ", text(editor));
		assertSelection(editor, 0, 0);
	}

	@Test
	public void cutCopyAndPasteGoThroughTheClipboard() throws Exception {
		TextEditor editor = editor();
		Clipboard clipboard = new Clipboard("test");
		editor.setText("hello world", (byte) 0);
		editor.moveToEnd(false, 0);
		// With shift, the word before the end, world, becomes the selection.
		editor.moveUp(true, (byte) 0);
		assertEquals("world", editor.getSelection(0).getText(0));
		TextEditor.copySelection(editor, clipboard, (byte) 64);
		assertEquals("world", clipboard.getData(DataFlavor.stringFlavor));
		TextEditor.cutSelection(editor, clipboard, 0);
		assertEquals("hello ", text(editor));
		TextEditor.moveToStartChecked(editor, false, 0);
		editor.paste(clipboard, 0);
		assertEquals("worldhello ", text(editor));
		// The caret sits after the five pasted characters.
		assertSelection(editor, 5, 5);
		// Pasted text is filtered; with nothing selected, copy leaves the clipboard alone.
		editor.setFilterType(2, 0);
		clipboard.setContents(new StringSelection("a1b"), null);
		editor.paste(clipboard, 0);
		// Switching to type 2 removed the space in hello, and the pasted 1 is filtered out,
		// leaving ab at the caret.
		assertEquals("worldabhello", text(editor));
		TextEditor.copySelection(editor, clipboard, (byte) 64);
		assertEquals("a1b", clipboard.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void lengthLimitTrimsAndArmingNeedsEnabled() {
		TextEditor editor = editor();
		type(editor, "abcdef");
		// Trims the text to four characters and clamps the caret to 4; typing e afterwards is
		// accepted yet adds nothing.
		assertTrue(editor.setMaxLines(4, 0));
		assertEquals("abcd", text(editor));
		assertSelection(editor, 4, 4);
		type(editor, "e");
		assertEquals("abcd", text(editor));

		assertTrue(TextEditor.setArmedChecked(editor, true, 0));
		assertTrue(TextEditor.isArmedChecked(editor, 0));
		// Disabling clears the armed state, and arming while disabled returns false.
		editor.setEnabled(false, 0);
		assertFalse(TextEditor.isArmedChecked(editor, 0));
		assertFalse(TextEditor.setArmedChecked(editor, true, 0));
		assertFalse(TextEditor.isArmedChecked(editor, 0));
	}
}
