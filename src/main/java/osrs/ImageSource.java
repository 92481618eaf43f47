package osrs;

/**
 * A depth-tested pixel target for scanline drawing: a pixel is written only where its depth is at
 * least the depth already stored there (depth grows towards the viewer; 0 is clear), and the
 * depth is then updated.
 */
public class ImageSource {

	/** Clip and alpha settings of the span being drawn. */
	RenderContext settings;

	ImageSource(RenderContext settings) {
		this.settings = settings;
	}

	/** Writes color at offset when the depth test passes. */
	void writePixel(int[] pixels, float[] depthBuffer, int offset, int color, float depth) {
		if (depthBuffer == null) {
			pixels[offset] = color;
		} else if (depth >= depthBuffer[offset]) {
			pixels[offset] = color;
			depthBuffer[offset] = depth;
		}
	}

	/**
	 * Blends a colour already scaled by 256 - alpha over the pixel at offset (which is scaled by
	 * alpha) when the depth test passes.
	 */
	void blendPixel(int[] pixels, float[] depthBuffer, int offset, int scaledColor, int alpha, float depth) {
		if (depthBuffer == null || depth >= depthBuffer[offset]) {
			int old = pixels[offset];
			pixels[offset] = scaledColor + ((old & 16711935) * alpha >> 8 & 16711935) + ((old & 65280) * alpha >> 8 & 65280);
			if (depthBuffer != null) {
				depthBuffer[offset] = depth;
			}
		}
	}

	/** Draws columns start .. end - 1 of the row at rowOffset in color; see TagTable.drawRowBlended. */
	void fillSpan(int[] pixels, int rowOffset, int color, int unused, int start, int end, float depth, float depthStep) {
		TagTable.drawRowBlended(this, pixels, rowOffset, color, unused, start, end, depth, depthStep);
	}
}
