package osrs;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * A text field (type 12) drawn by Archive3.drawSprite from its editor, focused and typed in as
 * InterfaceInput and the key handler do: each glyph where the layout put it, the caret after the
 * text while the blink shows it, the editor's scroll keeping the caret in the box.
 */
public class TextFieldDrawTest {

	private static final int W = 40;
	private static final int H = 10;
	private final int[] px = new int[W * H];
	private Widget2 field;
	private ArchiveFile font;

	@Before
	public void setUp() {
		new client();
		Rasterizer2D.bind(px, W, H, null);
		// Font 9001: every character 4 wide, 'a' a solid 3 by 6 block, ascent 6.
		byte[] metrics = new byte[258];
		java.util.Arrays.fill(metrics, 0, 256, (byte) 4);
		metrics[256] = 6;
		font = new ArchiveFile(metrics);
		font.glyphPixels['a'] = new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
		font.glyphWidths['a'] = 3;
		font.glyphHeights['a'] = 6;
		Archive3.widgetFonts.put(font, 9001L);
		field = new Widget2();
		field.type = 12;
		field.fontId = 9001;
		field.textColor = 0xffffff;
		field.x = 2;
		field.y = 1;
		field.width = 20;
		field.height = 8;
		field.info = new WidgetInfo();
		field.info.editor = new TextEditor();
	}

	private void type(String text) {
		TextEditor editor = field.getTextEditor(0);
		editor.handleInput(font, 0);
		TextEditor.setArmedChecked(editor, true, 0);
		for (char c : text.toCharArray()) {
			editor.typeCharWrapped(c, (byte) 0);
		}
	}

	private void draw() {
		java.util.Arrays.fill(px, 0);
		Archive3.drawSprite(new Widget2[] {field}, -1, 0, 0, W, H, 0, 0, (byte) 0);
	}

	private String row(int y) {
		StringBuilder s = new StringBuilder();
		for (int x = 0; x < W; x++) {
			s.append(px[y * W + x] == 0 ? '.' : '#');
		}
		return s.toString();
	}

	@Test
	public void typedTextAndItsCaretBlink() {
		draw();
		assertEquals("an empty field stays blank", ".".repeat(W), row(3));
		type("aa");
		draw();
		// The glyphs at 2 and 6, the caret after them at 10 (blink restarted by the typing).
		assertEquals("..###.###.#.............................", row(3));
		for (int i = 0; i < 30; i++) {
			field.getTextEditor(0).tick(0);
		}
		draw();
		assertEquals("..###.###...............................", row(3));
	}

	@Test
	public void scrollKeepsTheCaretInTheBox() {
		draw();
		type("aaaaaaaa");
		draw();
		// 32 pixels of text in a 20 wide box: scrolled so that the caret (text's end) shows, clipped to the box.
		assertTrue(field.getTextEditor(0).getScrollX(0) > 0);
		assertEquals("..#.###.###.###.###.#...................", row(3));
	}
}
