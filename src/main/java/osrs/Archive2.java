package osrs;

/**
 * A bitmap font: a glyph per character of the single-byte character set, each with its pixels,
 * its placement relative to the pen (the pen's y is the baseline) and how far it moves the pen.
 * Text may carry tags, which take no room: &lt;col=rrggbb&gt; ... &lt;/col&gt; colours it,
 * &lt;u=rrggbb&gt; ... &lt;/u&gt; underlines it, &lt;lt&gt; and &lt;gt&gt; stand for the angle
 * brackets, and &lt;img=n&gt; draws chat icon n (modIcons) sitting on the baseline.
 */
public abstract class Archive2 extends ListNode {

	/** Pen advance of each character. */
	public final int[] advances = new int[256];

	/** Glyph of each character: its pixels (non-zero is ink), size and offset from the pen's top-left. */
	public byte[][] glyphPixels = new byte[256][];
	public final int[] glyphWidths = new int[256];
	public final int[] glyphHeights = new int[256];
	public final int[] glyphXOffsets = new int[256];
	public final int[] glyphYOffsets = new int[256];

	/** The chat icons that img tags draw, by number; null while not loaded. */
	public static IndexedSprite[] modIcons;

	/** Chat icon n of an img tag, or null. */
	static IndexedSprite modIcon(String tag) {
		try {
			int n = Integer.parseInt(tag.substring(4));
			return modIcons != null && n >= 0 && n < modIcons.length ? modIcons[n] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Height of the font above its baseline, and below it. */
	public int ascent;
	public int descent;

	/** The glyph index of a character: its single-byte code, '?' when it has none. */
	static int charIndex(char c) {
		if (c < 128 || c >= 160 && c <= 255) {
			return c;
		}
		byte[] encoded = String.valueOf(c).getBytes(Buffer3.CP1252);
		return encoded.length == 1 && encoded[0] != '?' ? encoded[0] & 255 : '?';
	}

	/** Width of the text when drawn, tags taking no room. */
	public int measureText(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i + 1);
				if (end != -1) {
					String tag = text.substring(i + 1, end);
					i = end;
					if (tag.equals("lt")) {
						width += this.advances['<'];
					} else if (tag.equals("gt")) {
						width += this.advances['>'];
					} else if (tag.startsWith("img=") && modIcon(tag) != null) {
						width += modIcon(tag).width2;
					}
					continue;
				}
			}
			width += this.advances[charIndex(c)];
		}
		return width;
	}

	/** Draws the text with its pen starting at (x, y), y being the baseline; shadow is drawn a pixel down and right unless -1. */
	public void drawString(String text, int x, int y, int color, int shadow) {
		if (shadow != -1) {
			this.drawText(text, x + 1, y + 1, shadow, true);
		}
		this.drawText(text, x, y, color, false);
	}

	void drawText(String text, int x, int y, int color, boolean plain) {
		int pen = x;
		int current = color;
		int underline = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i + 1);
				if (end != -1) {
					String tag = text.substring(i + 1, end);
					i = end;
					if (tag.startsWith("col=")) {
						current = plain ? color : parseColor(tag.substring(4), color);
						continue;
					} else if (tag.equals("/col")) {
						current = color;
						continue;
					} else if (tag.startsWith("u=")) {
						underline = plain ? color : parseColor(tag.substring(2), color);
						continue;
					} else if (tag.equals("/u")) {
						underline = -1;
						continue;
					} else if (tag.equals("lt")) {
						c = '<';
					} else if (tag.equals("gt")) {
						c = '>';
					} else if (tag.startsWith("img=") && modIcon(tag) != null) {
						IndexedSprite icon = modIcon(tag);
						if (!plain) {
							icon.drawAt(pen, y - icon.height2 + 1);
						}
						pen += icon.width2;
						continue;
					} else {
						continue;
					}
				}
			}

			int index = charIndex(c);
			this.drawGlyph(index, pen, y, current);
			if (underline != -1) {
				Rasterizer2D.drawHorizontalLine(pen, y + 1, this.advances[index], underline);
			}
			pen += this.advances[index];
		}
	}

	/** Draws the text centred on x; colors, when given, colour each visible character in turn. */
	public void drawText(String text, int x, int y, int color, int shadow, int[] colors) {
		this.drawEffect(text, x - this.measureText(text) / 2, y, color, shadow, colors, 0, 0, 0);
	}

	/** Draws the text centred on x, its characters riding a wave that moves with cycle. */
	public void drawTextWave(String text, int x, int y, int color, int shadow, int cycle, int[] colors) {
		this.drawEffect(text, x - this.measureText(text) / 2, y, color, shadow, colors, 1, cycle, 0);
	}

	/** Draws the text centred on x, its characters circling as cycle moves. */
	public void drawTextShake(String text, int x, int y, int color, int shadow, int cycle, int[] colors) {
		this.drawEffect(text, x - this.measureText(text) / 2, y, color, shadow, colors, 2, cycle, 0);
	}

	/**
	 * Draws the text centred on x, its characters shaking up and down, less as progress grows and
	 * not at all from progress 56 on.
	 */
	public void drawTextSpread(String text, int x, int y, int color, int shadow, int cycle, int progress, int[] colors) {
		this.drawEffect(text, x - this.measureText(text) / 2, y, color, shadow, colors, 3, cycle, progress);
	}

	/** Draws the text with its pen starting at x. */
	public static void drawTextSliding(Archive2 font, String text, int x, int y, int color, int shadow, int[] colors) {
		font.drawEffect(text, x, y, color, shadow, colors, 0, 0, 0);
	}

	/** Draws the text centred on x. */
	public static void drawTextPlain(Archive2 font, String text, int x, int y, int color, int shadow) {
		font.drawText(text, x, y, color, shadow, null);
	}

	/**
	 * Draws the text with its pen starting at x, its baseline at y, and a shadow unless shadow is
	 * -1. effect 1 waves the characters, 2 circles them, 3 shakes them; colors, when given, colour
	 * each visible character in turn in place of color and the col tags.
	 */
	void drawEffect(String text, int x, int y, int color, int shadow, int[] colors, int effect, int cycle, int progress) {
		int pen = x;
		int current = color;
		int underline = -1;
		int visible = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				int end = text.indexOf('>', i + 1);
				if (end != -1) {
					String tag = text.substring(i + 1, end);
					i = end;
					if (tag.startsWith("col=")) {
						current = parseColor(tag.substring(4), color);
						continue;
					} else if (tag.equals("/col")) {
						current = color;
						continue;
					} else if (tag.startsWith("u=")) {
						underline = parseColor(tag.substring(2), color);
						continue;
					} else if (tag.equals("/u")) {
						underline = -1;
						continue;
					} else if (tag.equals("lt")) {
						c = '<';
					} else if (tag.equals("gt")) {
						c = '>';
					} else if (tag.startsWith("img=") && modIcon(tag) != null) {
						IndexedSprite icon = modIcon(tag);
						icon.drawAt(pen, y - icon.height2 + 1);
						pen += icon.width2;
						continue;
					} else {
						continue;
					}
				}
			}

			int dx = 0;
			int dy = 0;
			if (effect == 1) {
				dy = (int) (Math.sin((double) visible / 2.0D + (double) cycle / 5.0D) * 5.0D);
			} else if (effect == 2) {
				dx = (int) (Math.sin((double) visible / 5.0D + (double) cycle / 5.0D) * 5.0D);
				dy = (int) (Math.sin((double) visible / 3.0D + (double) cycle / 5.0D) * 5.0D);
			} else if (effect == 3) {
				double amplitude = Math.max(0.0D, 7.0D - (double) progress / 8.0D);
				dy = (int) (Math.sin((double) visible / 1.5D + (double) cycle) * amplitude);
			}

			int index = charIndex(c);
			int ink = colors != null && visible < colors.length ? colors[visible] : current;
			if (shadow != -1) {
				this.drawGlyph(index, pen + dx + 1, y + dy + 1, shadow);
			}
			this.drawGlyph(index, pen + dx, y + dy, ink);
			if (underline != -1) {
				Rasterizer2D.drawHorizontalLine(pen, y + 1, this.advances[index], underline);
			}
			pen += this.advances[index];
			++visible;
		}
	}

	static int parseColor(String hex, int fallback) {
		try {
			return Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	void drawGlyph(int index, int penX, int baseline, int color) {
		byte[] pixels = this.glyphPixels[index];
		if (pixels == null) {
			return;
		}
		int width = this.glyphWidths[index];
		int left = penX + this.glyphXOffsets[index];
		int top = baseline - this.ascent + this.glyphYOffsets[index];
		for (int row = 0; row < this.glyphHeights[index]; ++row) {
			int y = top + row;
			if (y < Rasterizer2D.clipMinY || y >= Rasterizer2D.clipMaxY) {
				continue;
			}
			for (int column = 0; column < width; ++column) {
				int x = left + column;
				if (x >= Rasterizer2D.clipMinX && x < Rasterizer2D.clipMaxX && pixels[row * width + column] != 0) {
					Rasterizer2D.pixels[y * Rasterizer2D.width + x] = color;
				}
			}
		}
	}

	/**
	 * The area covered by part of a text drawn centred on x with its baseline at y: the characters
	 * of text from start, length long, counted with their tags. The rectangle spans the font's full
	 * height.
	 */
	public static IntRect createTextRect(Archive2 font, int start, int length, String text, int x, int y) {
		int left = x - font.measureText(text) / 2 + font.measureText(text.substring(0, start));
		IntRect rect = new IntRect();
		rect.x = left;
		rect.y = y - font.ascent;
		rect.width = font.measureText(text.substring(start, start + length));
		rect.height = font.ascent + font.descent;
		return rect;
	}

	/** The text with its tag brackets escaped, so it is shown as written: < as <lt>, > as <gt>. */
	public static String encode(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				escaped.append("<lt>");
			} else if (c == '>') {
				escaped.append("<gt>");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/** The text broken into lines of at most width pixels, at spaces (a word too long stays whole). */
	java.util.List<String> wrap(String text, int width) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		for (String paragraph : text.split("<br>", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && this.measureText(candidate) > width) {
					lines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}

	/** Height in pixels of the text wrapped to width: its line count times the line height. */
	public int lookupId(String text, int width) {
		return this.wrap(text, width).size() * (this.ascent + this.descent);
	}

	/** Width in pixels of the widest line of the text wrapped to width. */
	public int lookupIdAlt(String text, int width) {
		int widest = 0;
		for (String line : this.wrap(text, width)) {
			widest = Math.max(widest, this.measureText(line));
		}
		return widest;
	}
}
