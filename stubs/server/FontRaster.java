// Part of the game server stand-in: draws a machine font (a TrueType file of a Debian font package)
// into the client's font form. It runs in a JVM of its own (CacheService starts it), as the client's
// JVM carries an AWT without the JDK's native font rasteriser.
package server;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FontRaster
{
	/**
	 * Arguments: pairs of a font file and a pixel size. Writes to standard output, for each pair,
	 * its glyph sprite file and its metrics file, each as an int length and the bytes.
	 */
	public static void main(String[] args) throws Exception
	{
		DataOutputStream out = new DataOutputStream(System.out);
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[i])).deriveFont(Float.parseFloat(args[i + 1]));
			byte[][] files = render(font);
			for (byte[] file : files)
			{
				out.writeInt(file.length);
				out.write(file);
			}
		}
		out.flush();
	}

	/**
	 * The glyphs of the 256 single-byte (windows-1252) characters, without anti-aliasing, as a
	 * sprite file of 256 sprites (ink is palette entry 1, white), and the metrics file: the 256 pen
	 * advances, the ascent and the descent, one byte each. A glyph's offsets are from the pen's top
	 * left, the top being the ascent above the baseline.
	 */
	static byte[][] render(Font font) throws IOException
	{
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
		int ascent = metrics.getAscent();
		int descent = metrics.getDescent();
		int height = ascent + descent;
		int pad = 4;
		Charset cp1252 = Charset.forName("windows-1252");

		byte[][] pixels = new byte[256][];
		int[] x = new int[256], y = new int[256], w = new int[256], h = new int[256];
		ByteArrayOutputStream metricsFile = new ByteArrayOutputStream();
		int maxWidth = 1;
		for (int i = 0; i < 256; ++i)
		{
			char c = new String(new byte[] {(byte) i}, cp1252).charAt(0);
			boolean shown = i >= 32 && c != '\ufffd' && !Character.isISOControl(c) && font.canDisplay(c);
			int advance = shown ? Math.min(255, metrics.charWidth(c)) : 0;
			metricsFile.write(advance);
			pixels[i] = new byte[0];
			if (!shown)
			{
				continue;
			}

			int size = advance + pad * 2;
			BufferedImage image = new BufferedImage(size, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.drawString(String.valueOf(c), pad, ascent);
			g.dispose();
			int left = size, right = -1, top = height, bottom = -1;
			for (int row = 0; row < height; ++row)
			{
				for (int column = 0; column < size; ++column)
				{
					if ((image.getRGB(column, row) & 0xffffff) != 0)
					{
						left = Math.min(left, column);
						right = Math.max(right, column);
						top = Math.min(top, row);
						bottom = Math.max(bottom, row);
					}
				}
			}
			if (right < 0)
			{
				continue;
			}

			// The client's offsets are unsigned: ink left of the pen is cut off.
			left = Math.max(left, pad);
			w[i] = right - left + 1;
			h[i] = bottom - top + 1;
			x[i] = left - pad;
			y[i] = top;
			maxWidth = Math.max(maxWidth, w[i]);
			pixels[i] = new byte[w[i] * h[i]];
			for (int row = 0; row < h[i]; ++row)
			{
				for (int column = 0; column < w[i]; ++column)
				{
					if ((image.getRGB(left + column, top + row) & 0xffffff) != 0)
					{
						pixels[i][row * w[i] + column] = 1;
					}
				}
			}
		}
		metricsFile.write(ascent);
		metricsFile.write(descent);
		return new byte[][] {CacheService.spriteFile(maxWidth, height, new int[] {0xffffff}, pixels, x, y, w, h), metricsFile.toByteArray()};
	}
}
