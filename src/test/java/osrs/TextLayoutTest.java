package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextLayoutTest {

	/** Letters 5 wide, space 3, '*' 7 (the mask glyph), line height 12. */
	static Archive2 font() {
		Archive2 font = new Archive2() {
		};
		for (char c = 'a'; c <= 'z'; ++c) {
			font.advances[c] = 5;
		}
		font.advances[' '] = 3;
		font.advances['*'] = 7;
		font.ascent = 12;
		return font;
	}

	static TextLayout layout(int maxWidth) {
		TextLayout layout = new TextLayout();
		TextLayout.setFont(layout, font(), (byte) 9);
		layout.setWrapMode(1, 63880644);
		layout.setMaxWidth(maxWidth, (byte) 49);
		return layout;
	}

	static int x(TextLayout layout, int index) {
		return layout.getGlyph(index, 612431775).x * -737437921;
	}

	static int y(TextLayout layout, int index) {
		return layout.getGlyph(index, 612431775).y;
	}

	@Test
	public void wrapsAtTheLastSpaceBeforeTheWidthLimit() {
		TextLayout layout = layout(30);
		layout.setText("ab cd ef", 1398554069);
		// "ab cd " is 26 wide and 'e' would make 31, so the line breaks at the second space,
		// which starts the next line.
		assertEquals(2, layout.getLineCount((short) 273));
		assertEquals(0, y(layout, 4));
		assertEquals(18, x(layout, 4));
		assertEquals(12, y(layout, 5));
		assertEquals(0, x(layout, 5));
		assertEquals(3, x(layout, 6));
		assertEquals(8, x(layout, 7));
		// Caret 2 (x 10) moves down to caret 7, the nearest edge on the next line, and back.
		assertEquals(7, layout.findIndexNear(2, 1, 1628012020));
		assertEquals(2, layout.findIndexNear(7, -1, 1628012020));
		// Deleting "ab " (bounds in either order) joins the text into one relaid line.
		assertEquals(0, layout.deleteRange(3, 0, 480905994));
		assertEquals("cd ef", layout.getText((byte) 0));
		assertEquals(1, layout.getLineCount((short) 273));
		assertEquals(13, x(layout, 3));
		assertEquals(0, y(layout, 3));
		// A width below twice the line height means no limit.
		layout.setMaxWidth(20, (byte) 49);
		assertEquals(Integer.MAX_VALUE, layout.getMaxWidth(-996081651));
	}

	@Test
	public void newlineBreaksAndMaskedGlyphsUseTheMaskWidth() {
		TextLayout layout = layout(Integer.MAX_VALUE);
		layout.setText("ab\ncd", 1398554069);
		assertEquals(2, layout.getLineCount((short) 273));
		assertEquals(0, x(layout, 3));
		assertEquals(12, y(layout, 3));
		layout.setMaskMode(1, 1828744557);
		assertEquals(7, x(layout, 1));
		assertEquals(7, x(layout, 4));
	}

	@Test
	public void insertionStopsAtMaxLengthAndMaxLines() {
		TextLayout layout = layout(30);
		InsertResult result = layout.insertText("abcdef", 0, 3, 1777395016);
		assertEquals("abc", layout.getText((byte) 0));
		assertEquals(3, result.getPosition(0));
		assertFalse(result.truncated);
		// Already full: nothing goes in and the result is flagged.
		result = layout.insertText("x", 1, 3, 1777395016);
		assertEquals("abc", layout.getText((byte) 0));
		assertEquals(1, result.getPosition(0));
		assertTrue(result.truncated);

		layout.setText("", 1398554069);
		layout.setMaxLines(2, 973840843);
		// A word with no space breaks where it overflows (six letters a line here), and
		// characters come off the end until the text fits in two lines.
		result = TextLayout.append(layout, "abcdefghijklmn", 0, (byte) 0);
		assertEquals("abcdefghijkl", layout.getText((byte) 0));
		assertEquals(12, result.getPosition(0));
		assertTrue(result.truncated);
		assertEquals(12, y(layout, 6));
		assertEquals(2, layout.getLineCount((short) 273));
	}

	@Test
	public void linesAreCountedAtAnyLineHeight() {
		TextLayout layout = layout(Integer.MAX_VALUE);
		TextLayout.setLineHeight(layout, 20, -130650418);
		layout.setMaxLines(3, 973840843);
		// Three lines 20 apart fit in three lines, so nothing is cut.
		InsertResult result = TextLayout.append(layout, "ab\ncd\nef", 0, (byte) 0);
		assertFalse(result.truncated);
		assertEquals("ab\ncd\nef", layout.getText((byte) 0));
		assertEquals(3, layout.getLineCount((short) 273));
	}
}
