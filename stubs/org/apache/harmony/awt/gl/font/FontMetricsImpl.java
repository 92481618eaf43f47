// Stand-in for Apache Harmony's FontMetricsImpl: the metrics of a font, estimated from its point
// size, since this AWT layer has no font rasterizer.
package org.apache.harmony.awt.gl.font;

import java.awt.Font;
import java.awt.FontMetrics;

public class FontMetricsImpl extends FontMetrics {
  public FontMetricsImpl(Font font) {
    super(font);
  }

  @Override
  public int getAscent() {
    return Math.round(font.getSize2D() * 0.8f);
  }

  @Override
  public int getDescent() {
    return Math.round(font.getSize2D() * 0.2f);
  }

  @Override
  public int charWidth(char ch) {
    return Math.round(font.getSize2D() * 0.6f);
  }
}
