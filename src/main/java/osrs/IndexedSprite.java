/*
 * Holds a 32-bit RGB sprite and renders it into the shared static Rasterizer2D.pixels buffer; its
 * stored pixels (pixels2, width2 by height2, row-major) sit inside a larger logical frame of
 * maxWidth by maxHeight at offsetX, offsetY. Most drawing paths treat a pixel value of 0 as
 * transparent, add the sprite offsets to the requested position and clip against the static
 * Rasterizer2D clip bounds. They then pass a start index plus per-row skip counts to a static
 * inner-loop helper that does plain, alpha-blended, additive or scaled copying. Rotated and
 * transformed paths instead walk the target and sample the source in fixed point. The flips, pad,
 * resizeToMax, outlines and the copy methods replace or duplicate pixels2 while adjusting width2,
 * height2 and the offsets so the image keeps its place in the frame, and the SpritePixels methods
 * expose those fields and convert to BufferedImage.
 */
package osrs;

import java.awt.Color;
import java.awt.image.BufferedImage;

import net.runelite.api.SpritePixels;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vc")
public final class IndexedSprite extends Rasterizer2D implements SpritePixels {
	/**
	 * Row-major stored pixels, width2 values per row; most drawing helpers skip or blend only
	 * nonzero entries, so 0 acts as transparent. Reshaping methods replace this array with a new
	 * one rather than resizing it.
	 */
	@ObfuscatedName("ab")
	public int[] pixels2;
	/**
	 * Width of the logical frame; the stored pixels occupy only the width2 columns starting at
	 * offsetX within it, and the scaled draws map this full width onto the requested size.
	 */
	@ObfuscatedName("ao")
	public int maxWidth;
	/**
	 * Number of stored columns per row of pixels2; it can be smaller than maxWidth when the sprite
	 * holds only part of its frame.
	 */
	@ObfuscatedName("ay")
	public int width2;
	@ObfuscatedName("am")
	public int maxHeight;
	@ObfuscatedName("an")
	public int height2;
	/**
	 * Rows between the frame top and the first stored row; added to y when drawing, and kept
	 * consistent by the flips, pad and resizeToMax.
	 */
	@ObfuscatedName("ax")
	int offsetY;
	/**
	 * Columns between the frame's left edge and the first stored column; mirrored by
	 * flipHorizontally and mirroredCopy.
	 */
	@ObfuscatedName("au")
	public int offsetX;

	/**
	 * Keeps the passed array itself as pixels2, so writes through either reference are seen by
	 * both; the frame equals the stored size and both offsets start at zero.
	 */
	public IndexedSprite(int[] pixels, int width, int height) {
		this.pixels2 = pixels;
		this.maxWidth = width;
		this.width2 = width;
		this.maxHeight = height;
		this.height2 = height;
		this.offsetY = 0;
		this.offsetX = 0;
	}

	public IndexedSprite(int width, int height) {
		// Java zero-fills the new array, so the sprite starts fully transparent; height times
		// width must fit in an int.
		this(new int[height * width], width, height);
	}

	/**
	 * Leaves every field at its default, so a caller must assign pixels2 and the sizes before any
	 * method here reads them.
	 */
	IndexedSprite() {
	}

	@ObfuscatedName("aa")
	public void drawTranslucent(int x, int y, int alpha, int color) {
		// At full weight the tint has no share, so the plain transparent copy in drawSprite is
		// used and color is ignored.
		if (alpha == 256) {
			drawSprite(this, x, y);
		} else {
			int drawX = this.offsetX + x;
			int drawY = y + this.offsetY;
			// Linear index of the sprite's top-left corner in the row-major target, before any
			// clipping.
			int destIndex = Rasterizer2D.width * drawY + drawX;
			int spriteHeight = this.height2;
			int spriteWidth = this.width2;
			// Target pixels to skip after each drawn row to reach the next row's start; the
			// clipping below adds clipped columns to this and to srcStep.
			int destStep = Rasterizer2D.width - spriteWidth;
			int srcStep = 0;
			int srcIndex;
			// Top clip drops the hidden rows and advances both indices past them. With clipMinY 0,
			// drawY -3 and a 10-wide sprite, three rows go, srcIndex becomes 30 and destIndex
			// moves three target rows down.
			if (drawY < Rasterizer2D.clipMinY) {
				int clipped = Rasterizer2D.clipMinY - drawY;
				spriteHeight -= clipped;
				drawY = Rasterizer2D.clipMinY;
				srcIndex = clipped * spriteWidth;
				destIndex += clipped * Rasterizer2D.width;
			} else {
				srcIndex = 0;
			}

			int bottom = drawY + spriteHeight;
			// clipMaxY is exclusive here: a sprite at drawY 95 that is 10 rows high with clipMaxY
			// 100 keeps 5 rows.
			int rows = bottom > Rasterizer2D.clipMaxY ? spriteHeight - (bottom - Rasterizer2D.clipMaxY) : spriteHeight;
			// Left clip: the hidden columns are skipped once at the start and again at the end of
			// every row through srcStep and destStep.
			if (drawX < Rasterizer2D.clipMinX) {
				srcStep = Rasterizer2D.clipMinX - drawX;
				spriteWidth -= srcStep;
				drawX = Rasterizer2D.clipMinX;
				srcIndex += srcStep;
				destIndex += srcStep;
				destStep += srcStep;
			}

			int right = drawX + spriteWidth;
			// Right clip: the hidden columns only need skipping at row ends, so they go into both
			// steps but not into the start indices.
			if (right > Rasterizer2D.clipMaxX) {
				int clipped = right - Rasterizer2D.clipMaxX;
				spriteWidth -= clipped;
				srcStep += clipped;
				destStep += clipped;
			}

			// A sprite wholly outside the clip leaves a zero or negative size here, and nothing is
			// drawn.
			if (spriteWidth > 0 && rows > 0) {
				blendCopy(Rasterizer2D.pixels, this.pixels2, 0, srcIndex, destIndex, spriteWidth, rows, destStep, srcStep, alpha, color);
			}
		}
	}

	@ObfuscatedName("ac")
	public void flipVertically() {
		int width = this.width2;
		int height = this.height2;
		int[] flipped = new int[width * height];
		int index = 0;

		for (int row = height - 1; row >= 0; --row) {
			for (int column = 0; column < this.width2; ++column) {
				flipped[index] = this.pixels2[column + this.width2 * row];
				++index;
			}
		}

		this.pixels2 = flipped;
		// Keeps the image in the mirrored place of the frame: with maxHeight 20, height2 10 and
		// offsetY 2, the new offset is 8.
		this.offsetY = this.maxHeight - this.height2 - this.offsetY;
	}

	@ObfuscatedName("ad")
	public void fillOutlineGaps(int color) {
		// Scanning from the last row and column backwards means each test reads an upper-left
		// pixel this pass has not changed yet, so new shadow pixels never cast further shadow.
		// Stopping above row 0 and column 0 keeps the neighbour index inside the array.
		for (int row = this.height2 - 1; row > 0; --row) {
			int rowStart = row * this.width2;

			for (int column = this.width2 - 1; column > 0; --column) {
				int index = column + rowStart;
				// fill an empty pixel whose upper-left neighbour is set
				if (this.pixels2[index] == 0 && this.pixels2[index - 1 - this.width2] != 0) {
					this.pixels2[index] = color;
				}
			}
		}

	}

	@ObfuscatedName("ae")
	public void addOutline(int color) {
		// Results go into a separate array so each neighbour test sees the original pixels;
		// painting in place would let new outline pixels grow the outline further within one call.
		int[] outlined = new int[this.width2 * this.height2];
		int index = 0;

		for (int row = 0; row < this.height2; ++row) {
			for (int column = 0; column < this.width2; ++column) {
				int pixel = this.pixels2[index];
				// Each neighbour test is guarded by a bounds check, so pixels on the sprite's edge
				// just have fewer neighbours instead of wrapping into the adjacent row.
				if (pixel == 0 && (column > 0 && this.pixels2[index - 1] != 0 || row > 0 && this.pixels2[index - this.width2] != 0 || column < this.width2 - 1 && this.pixels2[index + 1] != 0 || row < this.height2 - 1 && this.pixels2[this.width2 + index] != 0)) {
					pixel = color;
				}

				outlined[index++] = pixel;
			}
		}

		this.pixels2 = outlined;
	}

	@ObfuscatedName("aj")
	public void drawOpaqueClipped(int x, int y) {
		int drawX = x + this.height2;
		int drawY = y + this.offsetY;
		int destIndex = Rasterizer2D.clipMinY * drawY + drawX;
		int spriteHeight = this.height2;
		int spriteWidth = this.maxWidth;
		int destStep = Rasterizer2D.clipMaxX - spriteWidth;
		int srcStep = 0;
		int srcIndex;
		if (drawY < Rasterizer2D.clipMinX) {
			int clipped = Rasterizer2D.clipMinY - drawY;
			spriteHeight -= clipped;
			drawY = Rasterizer2D.clipMaxX;
			srcIndex = clipped * spriteWidth;
			destIndex += clipped * Rasterizer2D.clipMinY;
		} else {
			srcIndex = 0;
		}

		int bottom = drawY + spriteHeight;
		int rows = bottom > Rasterizer2D.clipMinY ? spriteHeight - (bottom - Rasterizer2D.clipMinY) : spriteHeight;
		if (drawX < Rasterizer2D.clipMinX) {
			srcStep = Rasterizer2D.height - drawX;
			spriteWidth -= srcStep;
			drawX = Rasterizer2D.clipMaxX;
			srcIndex += srcStep;
			destIndex += srcStep;
			destStep += srcStep;
		}

		int right = drawX + spriteWidth;
		if (right > Rasterizer2D.clipMaxY) {
			int clipped = right - Rasterizer2D.width;
			spriteWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (spriteWidth > 0 && rows > 0) {
			// copyOpaqueRow copies raw values, so zero pixels are written too and no alpha byte is
			// added.
			copyOpaqueRow(Rasterizer2D.pixels, this.pixels2, srcIndex, destIndex, spriteWidth, rows, destStep, srcStep);
		}
	}

	@ObfuscatedName("am")
	public void flipHorizontally() {
		int[] flipped = new int[this.width2 * this.height2];
		int index = 0;

		for (int row = 0; row < this.height2; ++row) {
			for (int column = this.width2 - 1; column >= 0; --column) {
				flipped[index] = this.pixels2[column + row * this.width2];
				++index;
			}
		}

		this.pixels2 = flipped;
		// With maxWidth 30, width2 20 and offsetX 4, the new offsetX is 6, so the stored block
		// sits as far from the right frame edge as it did from the left.
		this.offsetX = this.maxWidth - this.width2 - this.offsetX;
	}

	@ObfuscatedName("ao")
	public void pad(int amount) {
		// A sprite that already fills its frame has no room to grow, so nothing changes.
		if (this.width2 != this.maxWidth || this.height2 != this.maxHeight) {
			int left = amount;
			// Left padding is limited by the free frame columns on that side: amount 3 with
			// offsetX 1 gives 1.
			if (amount > this.offsetX) {
				left = this.offsetX;
			}

			int right = amount;
			// Right padding is cut to the columns remaining between the stored block's right edge
			// and the frame edge.
			if (amount + this.offsetX + this.width2 > this.maxWidth) {
				right = this.maxWidth - this.offsetX - this.width2;
			}

			int top = amount;
			if (amount > this.offsetY) {
				top = this.offsetY;
			}

			int bottom = amount;
			if (amount + this.offsetY + this.height2 > this.maxHeight) {
				bottom = this.maxHeight - this.offsetY - this.height2;
			}

			int newWidth = right + left + this.width2;
			int newHeight = top + bottom + this.height2;
			// The new array is zero-filled, so the added border is transparent.
			int[] padded = new int[newWidth * newHeight];

			for (int row = 0; row < this.height2; ++row) {
				for (int column = 0; column < this.width2; ++column) {
					padded[(row + top) * newWidth + (column + left)] = this.pixels2[column + this.width2 * row];
				}
			}

			this.pixels2 = padded;
			this.width2 = newWidth;
			this.height2 = newHeight;
			// Moving the offsets back by the added margins leaves each original pixel at the same
			// frame coordinate.
			this.offsetX -= left;
			this.offsetY -= top;
		}
	}

	@ObfuscatedName("aq")
	public void drawSimple(int x, int y) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = Rasterizer2D.width * drawY + drawX;
		int spriteHeight = this.height2;
		int spriteWidth = this.width2;
		int destStep = Rasterizer2D.width - spriteWidth;
		int srcStep = 0;
		int srcIndex;
		if (drawY < Rasterizer2D.clipMinY) {
			int clipped = Rasterizer2D.clipMinY - drawY;
			spriteHeight -= clipped;
			drawY = Rasterizer2D.clipMinY;
			srcIndex = clipped * spriteWidth;
			destIndex += clipped * Rasterizer2D.width;
		} else {
			srcIndex = 0;
		}

		int bottom = drawY + spriteHeight;
		int rows = bottom > Rasterizer2D.clipMaxY ? spriteHeight - (bottom - Rasterizer2D.clipMaxY) : spriteHeight;
		if (drawX < Rasterizer2D.clipMinX) {
			srcStep = Rasterizer2D.clipMinX - drawX;
			spriteWidth -= srcStep;
			drawX = Rasterizer2D.clipMinX;
			srcIndex += srcStep;
			destIndex += srcStep;
			destStep += srcStep;
		}

		int right = drawX + spriteWidth;
		if (right > Rasterizer2D.clipMaxX) {
			int clipped = right - Rasterizer2D.clipMaxX;
			spriteWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (spriteWidth > 0 && rows > 0) {
			copyOpaque(Rasterizer2D.pixels, this.pixels2, srcIndex, destIndex, spriteWidth, rows, destStep, srcStep);
		}
	}

	@ObfuscatedName("ar")
	public void drawScaledBlended(int x, int y, int width, int height, int alpha) {
		if (width > 0 && height > 0) {
			int spriteWidth = this.width2;
			int spriteHeight = this.height2;
			int maxWidth = this.maxWidth;
			int maxHeight = this.maxHeight;
			// source steps in 16.16 fixed point
			int stepX = (maxWidth << 16) / width;
			// Scaling a 32-row frame to 64 rows gives stepY 32768, half a source row per target
			// row.
			int stepY = (maxHeight << 16) / height;
			int offsetX = this.offsetX;
			int srcY = 0;
			int srcX;
			// Target columns that map onto the empty frame margin are skipped: skip is the ceiling
			// of the margin over the step, and srcX is the source position left at that column,
			// measured from the first stored column. With offsetX 3 and stepX 32768, skip is 6 and
			// srcX is 0.
			if (offsetX > 0) {
				int skip = ((offsetX << 16) + stepX - 1) / stepX;
				x += skip;
				srcX = skip * stepX - (offsetX << 16);
			} else {
				srcX = 0;
			}

			int offsetY = this.offsetY;
			if (offsetY > 0) {
				int skip = ((offsetY << 16) + stepY - 1) / stepY;
				y += skip;
				srcY = skip * stepY - (offsetY << 16);
			}

			// When the stored block is narrower than the frame, width is cut to the target columns
			// that still map onto stored pixels: 20 stored columns at stepX 32768 from srcX 0 give
			// 40.
			if (spriteWidth < maxWidth) {
				width = ((spriteWidth << 16) - srcX + stepX - 1) / stepX;
			}

			if (spriteHeight < maxHeight) {
				height = ((spriteHeight << 16) - srcY + stepY - 1) / stepY;
			}

			int destIndex = Rasterizer2D.width * y + x;
			int destStep = Rasterizer2D.width - width;
			// Bottom and top clipping only adjust height and the start; a top clip also advances
			// srcY by whole steps so sampling resumes where the hidden rows would have ended.
			int bottom = y + height;
			if (bottom > Rasterizer2D.clipMaxY) {
				height -= bottom - Rasterizer2D.clipMaxY;
			}

			if (y < Rasterizer2D.clipMinY) {
				int clipped = Rasterizer2D.clipMinY - y;
				height -= clipped;
				destIndex += Rasterizer2D.width * clipped;
				srcY += clipped * stepY;
			}

			// A right overhang is skipped at every row end; a left overhang also moves the start
			// index and the source position by one step per hidden column.
			int right = width + x;
			if (right > Rasterizer2D.clipMaxX) {
				int clipped = right - Rasterizer2D.clipMaxX;
				width -= clipped;
				destStep += clipped;
			}

			if (x < Rasterizer2D.clipMinX) {
				int clipped = Rasterizer2D.clipMinX - x;
				width -= clipped;
				destIndex += clipped;
				srcX += stepX * clipped;
				destStep += clipped;
			}

			// The helper counts rows and columns up from minus height and minus width, so a size
			// clipped to zero or below draws nothing without a separate check.
			drawScaledAlphaBlend(Rasterizer2D.pixels, this.pixels2, 0, srcX, srcY, destIndex, destStep, width, height, stepX, stepY, spriteWidth, alpha);
		}
	}

	@ObfuscatedName("au")
	public void clearPixels() {
		Rasterizer2D.bind(this.pixels2, this.width2, this.height2, null);
	}

	@ObfuscatedName("aw")
	public void drawScaled(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			int spriteWidth = this.width2;
			int spriteHeight = this.height2;
			int maxWidth = this.maxWidth;
			int maxHeight = this.maxHeight;
			int stepX = (maxWidth << 16) / width;
			int stepY = (maxHeight << 16) / height;
			int offsetX = this.offsetX;
			int srcY = 0;
			int srcX;
			if (offsetX > 0) {
				int skip = ((offsetX << 16) + stepX - 1) / stepX;
				x += skip;
				srcX = skip * stepX - (offsetX << 16);
			} else {
				srcX = 0;
			}

			int offsetY = this.offsetY;
			if (offsetY > 0) {
				int skip = ((offsetY << 16) + stepY - 1) / stepY;
				y += skip;
				srcY = skip * stepY - (offsetY << 16);
			}

			if (spriteWidth < maxWidth) {
				width = ((spriteWidth << 16) - srcX + stepX - 1) / stepX;
			}

			if (spriteHeight < maxHeight) {
				height = ((spriteHeight << 16) - srcY + stepY - 1) / stepY;
			}

			int destIndex = Rasterizer2D.width * y + x;
			int destStep = Rasterizer2D.width - width;
			int bottom = y + height;
			if (bottom > Rasterizer2D.clipMaxY) {
				height -= bottom - Rasterizer2D.clipMaxY;
			}

			if (y < Rasterizer2D.clipMinY) {
				int clipped = Rasterizer2D.clipMinY - y;
				height -= clipped;
				destIndex += Rasterizer2D.width * clipped;
				srcY += clipped * stepY;
			}

			int right = width + x;
			if (right > Rasterizer2D.clipMaxX) {
				int clipped = right - Rasterizer2D.clipMaxX;
				width -= clipped;
				destStep += clipped;
			}

			if (x < Rasterizer2D.clipMinX) {
				int clipped = Rasterizer2D.clipMinX - x;
				width -= clipped;
				destIndex += clipped;
				srcX += stepX * clipped;
				destStep += clipped;
			}

			drawScaledCopy(Rasterizer2D.pixels, this.pixels2, 0, srcX, srcY, destIndex, destStep, width, height, stepX, stepY, spriteWidth);
		}
	}

	@ObfuscatedName("ax")
	public void resizeToMax() {
		if (this.width2 != this.maxWidth || this.height2 != this.maxHeight) {
			int[] resized = new int[this.maxWidth * this.maxHeight];

			for (int row = 0; row < this.height2; ++row) {
				for (int column = 0; column < this.width2; ++column) {
					resized[(this.offsetY + row) * this.maxWidth + column + this.offsetX] = this.pixels2[column + row * this.width2];
				}
			}

			this.pixels2 = resized;
			this.width2 = this.maxWidth;
			this.height2 = this.maxHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	@ObfuscatedName("az")
	public void drawScaledWithOpacity(int x, int y, int width, int height, int alpha) {
		if (width > 0 && height > 0) {
			int spriteWidth = this.width2;
			int spriteHeight = this.height2;
			int maxWidth = this.maxWidth;
			int maxHeight = this.maxHeight;
			int stepX = (maxWidth << 16) / width;
			int stepY = (maxHeight << 16) / height;
			int offsetX = this.offsetX;
			int srcY = 0;
			int srcX;
			if (offsetX > 0) {
				int skip = ((offsetX << 16) + stepX - 1) / stepX;
				x += skip;
				srcX = skip * stepX - (offsetX << 16);
			} else {
				srcX = 0;
			}

			int offsetY = this.offsetY;
			if (offsetY > 0) {
				int skip = (stepY + (offsetY << 16) - 1) / stepY;
				y += skip;
				srcY = skip * stepY - (offsetY << 16);
			}

			if (spriteWidth < maxWidth) {
				width = ((spriteWidth << 16) - srcX + stepX - 1) / stepX;
			}

			if (spriteHeight < maxHeight) {
				height = (stepY + ((spriteHeight << 16) - srcY) - 1) / stepY;
			}

			int destIndex = Rasterizer2D.width * y + x;
			int destStep = Rasterizer2D.width - width;
			int bottom = y + height;
			if (bottom > Rasterizer2D.clipMaxY) {
				height -= bottom - Rasterizer2D.clipMaxY;
			}

			if (y < Rasterizer2D.clipMinY) {
				int clipped = Rasterizer2D.clipMinY - y;
				height -= clipped;
				destIndex += Rasterizer2D.width * clipped;
				srcY += clipped * stepY;
			}

			int right = width + x;
			if (right > Rasterizer2D.clipMaxX) {
				int clipped = right - Rasterizer2D.clipMaxX;
				width -= clipped;
				destStep += clipped;
			}

			if (x < Rasterizer2D.clipMinX) {
				int clipped = Rasterizer2D.clipMinX - x;
				width -= clipped;
				destIndex += clipped;
				srcX += stepX * clipped;
				destStep += clipped;
			}

			if (alpha == 256) {
				// The additive helpers take the row count already negated as their loop counter,
				// and their leading zero arguments are scratch slots that they overwrite.
				drawAdditiveScaled(0, 0, 0, srcX, this.pixels2, Rasterizer2D.pixels, 0, 0, -height, srcY, destIndex, destStep, width, stepX, stepY, spriteWidth);
			} else {
				drawAdditiveScaledWithOpacity(0, 0, 0, srcX, this.pixels2, Rasterizer2D.pixels, 0, 0, -height, srcY, destIndex, destStep, width, stepX, stepY, spriteWidth, alpha);
			}

		}
	}

	@ObfuscatedName("bc")
	public void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom, int[] lineStarts, int[] lineWidths) {
		try {
			int halfWidth = -width / 2;
			int halfHeight = -height / 2;
			// The quotient goes straight to Math.sin and Math.cos, which take radians.
			double radians = angle / 326.11;
			// Sine and cosine in 16.16 fixed point, then scaled by zoom/256, so at angle 0 a zoom
			// of 256 samples one source pixel per target pixel.
			int sin = (int) (Math.sin(radians) * 65536.0D);
			int cos = (int) (Math.cos(radians) * 65536.0D);
			int sinZoom = sin * zoom >> 8;
			int cosZoom = cos * zoom >> 8;
			// Source position, in 16.16, of the target area's top-left corner: the anchor moved
			// back by half the area's width and height after rotation.
			int rowSrcX = halfHeight * sinZoom + halfWidth * cosZoom + (anchorX << 16);
			int rowSrcY = halfHeight * cosZoom - halfWidth * sinZoom + (anchorY << 16);
			int rowIndex = x + Rasterizer2D.width * y;

			for (int row = 0; row < height; ++row) {
				// lineStarts and lineWidths need at least height entries; the span start moves
				// both the target index and the source position along the rotated row.
				int lineStart = lineStarts[row];
				int destIndex = rowIndex + lineStart;
				int srcX = cosZoom * lineStart + rowSrcX;
				int srcY = rowSrcY - lineStart * sinZoom;

				for (int column = -lineWidths[row]; column < 0; ++column) {
					// An index outside pixels2 throws, and the catch below ends the draw with the
					// rows already written left in place.
					Rasterizer2D.pixels[destIndex++] = this.pixels2[(srcX >> 16) + (srcY >> 16) * this.width2] | 0xFF000000;
					srcX += cosZoom;
					srcY -= sinZoom;
				}

				// Moving down one target row moves the source by the rotated vertical step,
				// perpendicular to the in-row step.
				rowSrcX += sinZoom;
				rowSrcY += cosZoom;
				rowIndex += Rasterizer2D.width;
			}
		} catch (Exception e) {
		}

	}

	@ObfuscatedName("bh")
	public void drawScaledSmooth(int x, int y, int width, int height) {
		int maxWidth = this.maxWidth;
		if (width <= maxWidth) {
			int maxHeight = this.maxHeight;
			if (height <= maxHeight) {
				int offsetX = this.offsetX;
				// Target columns covered by the stored block, the left edge rounded down and the
				// right edge up. With maxWidth 40, width 20, offsetX 4 and width2 30, the block
				// spans columns 2 to 17 relative to x.
				int left = width * offsetX / maxWidth + x;
				int right = ((offsetX + this.width2) * width + maxWidth - 1) / maxWidth + x;
				int offsetY = this.offsetY;
				int top = y + height * offsetY / maxHeight;
				int bottom = y + ((offsetY + this.height2) * height + maxHeight - 1) / maxHeight;
				if (left < Rasterizer2D.clipMinX) {
					left = Rasterizer2D.clipMinX;
				}

				if (right > Rasterizer2D.clipMaxX) {
					right = Rasterizer2D.clipMaxX;
				}

				if (top < Rasterizer2D.clipMinY) {
					top = Rasterizer2D.clipMinY;
				}

				if (bottom > Rasterizer2D.clipMaxY) {
					bottom = Rasterizer2D.clipMaxY;
				}

				if (left < right && top < bottom) {
					int destIndex = Rasterizer2D.width * top + left;
					int destStep = Rasterizer2D.width - (right - left);
					// A start index beyond the target buffer skips the whole draw.
					if (destIndex < Rasterizer2D.pixels.length) {
						for (; top < bottom; ++top) {
							for (int destX = left; destX < right; ++destX) {
								// source area of this destination pixel, in 1/16 pixel units
								int relativeX = destX - x << 4;
								int relativeY = top - y << 4;
								int srcLeft = relativeX * this.maxWidth / width - (this.offsetX << 4);
								int srcRight = (relativeX + 16) * this.maxWidth / width - (this.offsetX << 4);
								int srcTop = relativeY * this.maxHeight / height - (this.offsetY << 4);
								int srcBottom = (relativeY + 16) * this.maxHeight / height - (this.offsetY << 4);
								// Half the footprint area in 1/256-pixel units; a target pixel is
								// written only when nonzero source pixels cover at least this
								// much, so sparse edges stay transparent.
								int halfArea = (srcRight - srcLeft) * (srcBottom - srcTop) >> 1;
								if (halfArea != 0) {
									// The footprint is clamped to the stored block, since the
									// parts over the empty frame margin have no pixels to read.
									if (srcLeft < 0) {
										srcLeft = 0;
									}

									if (srcRight >= this.width2 << 4) {
										srcRight = this.width2 << 4;
									}

									if (srcTop < 0) {
										srcTop = 0;
									}

									if (srcBottom >= this.height2 << 4) {
										srcBottom = this.height2 << 4;
									}

									// Right and bottom become inclusive so their pixel index and
									// partial weight come from the last covered sixteenth.
									--srcRight;
									--srcBottom;
									// Edge pixels count only the sixteenths the footprint covers:
									// srcLeft 20 starts in pixel 1 with weight 12, and an
									// inclusive srcRight of 50 ends in pixel 3 with weight 3;
									// inner pixels count 16 per axis.
									int leftWeight = 16 - (srcLeft & 15);
									int rightWeight = (srcRight & 15) + 1;
									int topWeight = 16 - (srcTop & 15);
									int bottomWeight = (srcBottom & 15) + 1;
									int startX = srcLeft >> 4;
									int endX = srcRight >> 4;
									int startY = srcTop >> 4;
									int endY = srcBottom >> 4;
									int totalWeight = 0;
									int blue = 0;
									int red = 0;
									int green = 0;

									for (int srcY = startY; srcY <= endY; ++srcY) {
										int rowWeight;
										// A footprint lying in a single source row takes
										// bottomWeight, since the end test runs after the start
										// test.
										if (srcY == startY) {
											rowWeight = topWeight;
										} else {
											rowWeight = 16;
										}

										if (srcY == endY) {
											rowWeight = bottomWeight;
										}

										for (int srcX = startX; srcX <= endX; ++srcX) {
											int pixel = this.pixels2[this.width2 * srcY + srcX];
											// Zero pixels add no weight, so the average covers
											// only set pixels and the coverage test below can
											// reject mostly empty footprints.
											if (pixel != 0) {
												int weight;
												if (srcX == startX) {
													weight = rowWeight * leftWeight;
												} else if (srcX == endX) {
													weight = rowWeight * rightWeight;
												} else {
													weight = rowWeight << 4;
												}

												totalWeight += weight;
												red += (pixel >> 16 & 255) * weight;
												green += (pixel >> 8 & 255) * weight;
												blue += (pixel & 255) * weight;
											}
										}
									}

									if (totalWeight >= halfArea) {
										// Each channel is the weighted mean of the covered set
										// pixels.
										int color = blue / totalWeight + (red / totalWeight << 16) + (green / totalWeight << 8);
										// Pure black is nudged to 1 so the written pixel is never
										// 0, the value most routines here treat as transparent.
										if (color == 0) {
											color = 1;
										}

										Rasterizer2D.pixels[destIndex] = 0xFF000000 | color;
									}

									++destIndex;
								}
							}

							destIndex += destStep;
						}
					}
				}

				return;
			}
		}

		throw new IllegalArgumentException();
	}

	@ObfuscatedName("bj")
	public void drawMasked(int x, int y, int baseX, int baseY, int reserved, int maxY, int[] lineStarts, int[] lineWidths) {
		int startColumn = 0;
		int row;
		if (y < 0) {
			row = -y;
		} else {
			row = 0;
		}

		int endRow = this.maxHeight + y <= maxY ? this.offsetX : maxY - y;
		if (x < 0) {
			startColumn = -x;
		}

		int lineIndex = y + row;
		int destRow = baseX + startColumn + (baseY + lineIndex) * Rasterizer2D.clipMinY + x;

		while (row < endRow) {
			int lineStart = lineStarts[lineIndex];
			int nextLine = lineIndex + 1;
			int lineWidth = lineWidths[lineIndex];
			int column;
			int destIndex;
			if (x < lineStart) {
				column = lineStart - x;
				destIndex = column - startColumn + destRow;
			} else {
				destIndex = destRow;
				column = startColumn;
			}

			int right = this.offsetX + x;
			int lineEnd = lineStart + lineWidth;
			int endColumn = right <= lineEnd ? this.height2 : lineEnd - x;

			for (; column < endColumn; ++column) {
				int pixel = this.pixels2[this.height2 * row + column];
				// Nonzero values are written as stored, without the 0xFF top byte that
				// drawClippedSprite adds.
				if (pixel != 0) {
					Rasterizer2D.pixels[destIndex++] = pixel;
				} else {
					++destIndex;
				}
			}

			destRow += Rasterizer2D.clipMinX;
			++row;
			lineIndex = nextLine;
		}

	}

	@ObfuscatedName("bm")
	public void drawTransformedOrigin(int x, int y, int angle, int zoom) {
		this.drawTransformed(this.width2 << 3, this.height2 << 3, x << 4, y << 4, angle, zoom);
	}

	@ObfuscatedName("bt")
	@ObfuscatedSignature(
			signature = "()Lvc;"
	)
	public IndexedSprite mirroredCopy() {
		IndexedSprite mirrored = new IndexedSprite(this.width2, this.height2);
		mirrored.maxWidth = this.maxWidth;
		mirrored.maxHeight = this.maxHeight;
		mirrored.offsetX = this.maxWidth - this.width2 - this.offsetX;
		mirrored.offsetY = this.offsetY;

		for (int row = 0; row < this.height2; ++row) {
			for (int column = 0; column < this.width2; ++column) {
				mirrored.pixels2[row * this.width2 + column] = this.pixels2[row * this.width2 + this.width2 - 1 - column];
			}
		}

		return mirrored;
	}

	@ObfuscatedName("bv")
	@ObfuscatedSignature(
			signature = "()Lvc;"
	)
	public IndexedSprite copy() {
		IndexedSprite sprite = new IndexedSprite(this.width2, this.height2);
		sprite.maxWidth = this.maxWidth;
		sprite.maxHeight = this.maxHeight;
		sprite.offsetX = this.offsetX;
		sprite.offsetY = this.offsetY;
		int length = this.pixels2.length;

		// Copies pixels2.length values, which matches the new array when pixels2 holds exactly
		// width2 times height2 entries.
		for (int i = 0; i < length; ++i) {
			sprite.pixels2[i] = this.pixels2[i];
		}

		return sprite;
	}

	@ObfuscatedName("bx")
	@ObfuscatedSignature(
			signature = "()Lvc;"
	)
	public IndexedSprite duplicate() {
		return this.copy();
	}

	@ObfuscatedName("df")
	public void drawAtOpacity(int x, int y, int alpha) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = Rasterizer2D.width * drawY + drawX;
		int spriteHeight = this.height2;
		int spriteWidth = this.width2;
		int destStep = Rasterizer2D.width - spriteWidth;
		int srcStep = 0;
		int srcIndex;
		if (drawY < Rasterizer2D.clipMinY) {
			int clipped = Rasterizer2D.clipMinY - drawY;
			spriteHeight -= clipped;
			drawY = Rasterizer2D.clipMinY;
			srcIndex = clipped * spriteWidth;
			destIndex += clipped * Rasterizer2D.width;
		} else {
			srcIndex = 0;
		}

		int bottom = drawY + spriteHeight;
		int rows = bottom > Rasterizer2D.clipMaxY ? spriteHeight - (bottom - Rasterizer2D.clipMaxY) : spriteHeight;
		if (drawX < Rasterizer2D.clipMinX) {
			srcStep = Rasterizer2D.clipMinX - drawX;
			spriteWidth -= srcStep;
			drawX = Rasterizer2D.clipMinX;
			srcIndex += srcStep;
			destIndex += srcStep;
			destStep += srcStep;
		}

		int right = drawX + spriteWidth;
		if (right > Rasterizer2D.clipMaxX) {
			int clipped = right - Rasterizer2D.clipMaxX;
			spriteWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (spriteWidth > 0 && rows > 0) {
			if (alpha == 256) {
				drawAdditive(0, 0, 0, Rasterizer2D.pixels, this.pixels2, srcIndex, 0, destIndex, 0, spriteWidth, rows, destStep, srcStep);
			} else {
				drawAdditiveWithOpacity(0, 0, 0, Rasterizer2D.pixels, this.pixels2, srcIndex, 0, destIndex, 0, spriteWidth, rows, destStep, srcStep, alpha);
			}

		}
	}

	@ObfuscatedName("dl")
	public void drawBlended(int x, int y, int alpha) {
		int drawX = x + this.offsetX;
		int drawY = y + this.offsetY;
		int destIndex = Rasterizer2D.width * drawY + drawX;
		int spriteHeight = this.height2;
		int spriteWidth = this.width2;
		int destStep = Rasterizer2D.width - spriteWidth;
		int srcStep = 0;
		int srcIndex;
		if (drawY < Rasterizer2D.clipMinY) {
			int clipped = Rasterizer2D.clipMinY - drawY;
			spriteHeight -= clipped;
			drawY = Rasterizer2D.clipMinY;
			srcIndex = clipped * spriteWidth;
			destIndex += clipped * Rasterizer2D.width;
		} else {
			srcIndex = 0;
		}

		int bottom = drawY + spriteHeight;
		int rows = bottom > Rasterizer2D.clipMaxY ? spriteHeight - (bottom - Rasterizer2D.clipMaxY) : spriteHeight;
		if (drawX < Rasterizer2D.clipMinX) {
			srcStep = Rasterizer2D.clipMinX - drawX;
			spriteWidth -= srcStep;
			drawX = Rasterizer2D.clipMinX;
			srcIndex += srcStep;
			destIndex += srcStep;
			destStep += srcStep;
		}

		int right = drawX + spriteWidth;
		if (right > Rasterizer2D.clipMaxX) {
			int clipped = right - Rasterizer2D.clipMaxX;
			spriteWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (spriteWidth > 0 && rows > 0) {
			drawBlendedWithOpacity(Rasterizer2D.pixels, this.pixels2, 0, srcIndex, destIndex, spriteWidth, rows, destStep, srcStep, alpha);
		}
	}

	@ObfuscatedName("do")
	@ObfuscatedSignature(
			signature = "()Lvc;"
	)
	public IndexedSprite expandedCopy() {
		IndexedSprite expanded = new IndexedSprite(this.maxWidth, this.maxHeight);

		for (int row = 0; row < this.height2; ++row) {
			for (int column = 0; column < this.width2; ++column) {
				expanded.pixels2[(row + this.offsetY) * this.maxWidth + column + this.offsetX] = this.pixels2[column + row * this.width2];
			}
		}

		return expanded;
	}

	@ObfuscatedName("er")
	public void drawRotatedBy(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int zoom) {
		try {
			int negativeWidth = -width;
			int halfWidth = negativeWidth / 2;
			int halfHeight = -height / 2;
			int sin = (int) (Math.sin(angle) * 65536.0D);
			int cos = (int) (Math.cos(angle) * 65536.0D);
			int sinZoom = sin * zoom >> 8;
			int cosZoom = cos * zoom >> 8;
			int rowSrcX = halfHeight * sinZoom + halfWidth * cosZoom + (anchorX << 16);
			int rowSrcY = halfHeight * cosZoom - halfWidth * sinZoom + (anchorY << 16);
			int rowIndex = x + Rasterizer2D.width * y;

			for (int row = 0; row < height; ++row) {
				int destIndex = rowIndex;
				int srcY = rowSrcY;
				int srcX = rowSrcX;

				for (int column = negativeWidth; column < 0; ++column) {
					int pixel = this.pixels2[(srcX >> 16) + (srcY >> 16) * this.width2];
					if (pixel != 0) {
						Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
					} else {
						++destIndex;
					}

					srcX += cosZoom;
					srcY -= sinZoom;
				}

				rowSrcX += sinZoom;
				rowSrcY += cosZoom;
				rowIndex += Rasterizer2D.width;
			}
		} catch (Exception e) {
		}

	}

	@ObfuscatedName("ie")
	public void drawTransformedCenter(int x, int y, int angle, int zoom) {
		this.drawTransformed(this.maxWidth << 3, this.maxHeight << 3, x << 4, y << 4, angle, zoom);
	}

	@ObfuscatedName("iq")
	void drawTransformed(int pivotX, int pivotY, int x, int y, int angle, int zoom) {
		// Zoom 0 would collapse the image and make the inverse scale below infinite, so nothing is
		// drawn.
		if (zoom != 0) {
			// Pivot converted from frame coordinates to coordinates relative to the first stored
			// pixel, still in sixteenths.
			int originX = pivotX - (this.offsetX << 4);
			int originY = pivotY - (this.offsetY << 4);
			// angle is measured in 65536 units per full turn
			double radians = (angle & 65535) * 9.587379924285257E-5D;
			double sin = Math.sin(radians);
			double scale = zoom;
			// sinZoom and cosZoom carry zoom as their scale; after the shift by 12 below, a zoom
			// of 4096 maps one source sixteenth to one target sixteenth.
			int sinZoom = (int) Math.floor(sin * scale + 0.5D);
			int cosZoom = (int) Math.floor(Math.cos(radians) * scale + 0.5D);
			// Rotated positions of the stored corners relative to the pivot: minX, minY is the
			// top-left, cornerX2, cornerY2 the top-right, cornerX3, cornerY3 the bottom-left and
			// maxX, maxY the bottom-right.
			int left = -originX;
			int leftCos = cosZoom * left;
			int top = -originY;
			int topSin = top * sinZoom;
			int minX = leftCos + topSin;
			int topCos = top * cosZoom;
			int leftSin = -left * sinZoom;
			int minY = topCos + leftSin;
			int spriteWidth = this.width2;
			int cornerX2 = ((spriteWidth << 4) - originX) * cosZoom + topSin;
			int cornerY2 = -((spriteWidth << 4) - originX) * sinZoom + topCos;
			int spriteHeight = this.height2;
			int cornerX3 = ((spriteHeight << 4) - originY) * sinZoom + leftCos;
			int cornerY3 = ((spriteHeight << 4) - originY) * cosZoom + leftSin;
			int maxX = ((spriteHeight << 4) - originY) * sinZoom + ((spriteWidth << 4) - originX) * cosZoom;
			int maxY = ((spriteHeight << 4) - originY) * cosZoom + sinZoom * -((spriteWidth << 4) - originX);
			// These swaps and comparisons leave the smallest of the four x values in minX and the
			// largest in maxX, with cornerX2 and cornerX3 serving as running maxima.
			if (minX >= cornerX2) {
				int swap = minX;
				minX = cornerX2;
				cornerX2 = swap;
			}

			if (cornerX3 < minX) {
				minX = cornerX3;
			}

			if (maxX < minX) {
				minX = maxX;
			}

			if (cornerX3 <= cornerX2) {
				cornerX3 = cornerX2;
			}

			if (maxX <= cornerX3) {
				maxX = cornerX3;
			}

			// The same minimum and maximum selection for the four y values.
			if (minY >= cornerY2) {
				int swap = minY;
				minY = cornerY2;
				cornerY2 = swap;
			}

			if (cornerY3 < minY) {
				minY = cornerY3;
			}

			if (maxY < minY) {
				minY = maxY;
			}

			if (cornerY3 <= cornerY2) {
				cornerY3 = cornerY2;
			}

			if (maxY <= cornerY3) {
				maxY = cornerY3;
			}

			// Adding 4095 before the shift by 12 rounds the far edges up, and the extra 15 below
			// rounds them up to whole pixels, so the box never cuts off a partly covered pixel.
			maxX += 4095;
			maxY += 4095;
			// Corner offsets drop their 12 zoom bits to leave sixteenths, are added to the target
			// position, and are shifted down to whole pixels.
			int startX = (minX >> 12) + x >> 4;
			int endX = (maxX >> 12) + x + 15 >> 4;
			int startY = (minY >> 12) + y >> 4;
			int endY = (maxY >> 12) + y + 15 >> 4;
			if (startX < Rasterizer2D.clipMinX) {
				startX = Rasterizer2D.clipMinX;
			}

			if (endX > Rasterizer2D.clipMaxX) {
				endX = Rasterizer2D.clipMaxX;
			}

			if (startY < Rasterizer2D.clipMinY) {
				startY = Rasterizer2D.clipMinY;
			}

			if (endY > Rasterizer2D.clipMaxY) {
				endY = Rasterizer2D.clipMaxY;
			}

			// columns and rows are negative counts used as loop counters; the box is empty unless
			// both are below zero.
			int columns = startX - endX;
			if (columns < 0) {
				int rows = startY - endY;
				if (rows < 0) {
					int rowIndex = Rasterizer2D.width * startY + startX;
					// Inverse steps give source movement, in 1/4096 of a pixel, per target pixel:
					// at angle 0 and zoom 4096, stepCos is 4096 and stepSin 0, one source pixel
					// per target pixel.
					double inverseScale = 1.6777216E07 / scale;
					int stepSin = (int) Math.floor(Math.sin(radians) * inverseScale + 0.5D);
					int stepCos = (int) Math.floor(Math.cos(radians) * inverseScale + 0.5D);
					// Centres of the first target column and row, half a pixel (8 sixteenths) in,
					// relative to the pivot's target position.
					int pixelX = (startX << 4) + 8 - x;
					int pixelY = (startY << 4) + 8 - y;
					// Source position, in 1/4096 pixel, of the first row's point in line with the
					// pivot; each row adds pixelX times the in-row step to reach its first column.
					int rowSrcX = (originX << 8) - (pixelY * stepSin >> 4);
					int rowSrcY = (pixelY * stepCos >> 4) + (originY << 8);
					// Each sign case knows which way the source moves along a row, so it works out
					// in closed form how many leading columns to skip and where the row leaves the
					// image instead of testing every column.
					if (stepCos == 0) {
						if (stepSin == 0) {
							// Both steps round to zero only at very large zoom; every column then
							// reads the same source pixel, so one bounds test covers the whole
							// row.
							while (rows < 0) {
								if (rowSrcX >= 0 && rowSrcY >= 0 && rowSrcX - (this.width2 << 12) < 0 && rowSrcY - (this.height2 << 12) < 0) {
									int destIndex = rowIndex;

									for (int column = columns; column < 0; ++column) {
										int pixel = this.pixels2[(rowSrcX >> 12) + (rowSrcY >> 12) * this.width2];
										if (pixel != 0) {
											Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
										} else {
											++destIndex;
										}
									}
								}

								++rows;
								rowIndex += Rasterizer2D.width;
							}
						} else if (stepSin < 0) {
							// Source column fixed and source row falling along the target row;
							// rows whose column lies outside the image are skipped whole.
							while (rows < 0) {
								int srcY = (pixelX * stepSin >> 4) + rowSrcY;
								if (rowSrcX >= 0 && rowSrcX - (this.width2 << 12) < 0) {
									int overflow = srcY - (this.height2 << 12);
									int count;
									int destIndex;
									// Starting at or below the bottom edge, skip enough columns to
									// come back inside: at overflow 0 with stepSin -4096, skip is
									// 1.
									if (overflow >= 0) {
										int skip = (stepSin - overflow) / stepSin;
										count = columns + skip;
										srcY += stepSin * skip;
										destIndex = skip + rowIndex;
									} else {
										count = columns;
										destIndex = rowIndex;
									}

									// limit is minus the number of columns left before srcY drops
									// below 0: srcY 8192 with stepSin -4096 gives -3, reading
									// source rows 2, 1 and 0. A limit above count shortens the
									// run.
									int limit = (srcY - stepSin) / stepSin;
									if (limit > count) {
										count = limit;
									}

									for (; count < 0; ++count) {
										int pixel = this.pixels2[(rowSrcX >> 12) + (srcY >> 12) * this.width2];
										if (pixel != 0) {
											Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
										} else {
											++destIndex;
										}

										srcY += stepSin;
									}
								}

								++rows;
								// Moving down one target row moves the source column by minus
								// stepSin.
								rowSrcX -= stepSin;
								rowIndex += Rasterizer2D.width;
							}
						} else {
							// Source column fixed and source row rising along the target row.
							while (rows < 0) {
								int srcY = (pixelX * stepSin >> 4) + rowSrcY;
								if (rowSrcX >= 0 && rowSrcX - (this.width2 << 12) < 0) {
									int count;
									int destIndex;
									// Starting above the image, skip the ceiling of -srcY over
									// stepSin columns: srcY -5000 with stepSin 4096 skips 2,
									// leaving srcY 3192.
									if (srcY < 0) {
										int skip = (stepSin - 1 - srcY) / stepSin;
										count = columns + skip;
										srcY += stepSin * skip;
										destIndex = skip + rowIndex;
									} else {
										count = columns;
										destIndex = rowIndex;
									}

									// Columns left before srcY reaches the bottom edge: with
									// height2 2, srcY 3192 and stepSin 4096 this is -2, so source
									// rows 0 and 1 are read.
									int limit = (srcY + 1 - (this.height2 << 12) - stepSin) / stepSin;
									if (limit > count) {
										count = limit;
									}

									for (; count < 0; ++count) {
										int pixel = this.pixels2[(rowSrcX >> 12) + (srcY >> 12) * this.width2];
										if (pixel != 0) {
											Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
										} else {
											++destIndex;
										}

										srcY += stepSin;
									}
								}

								++rows;
								rowSrcX -= stepSin;
								rowIndex += Rasterizer2D.width;
							}
						}
					} else if (stepCos < 0) {
						// With stepCos negative the source column falls along each target row;
						// these three loops mirror the cases above onto the x axis.
						if (stepSin == 0) {
							while (rows < 0) {
								int srcX = (pixelX * stepCos >> 4) + rowSrcX;
								if (rowSrcY >= 0 && rowSrcY - (this.height2 << 12) < 0) {
									int overflow = srcX - (this.width2 << 12);
									int count;
									int destIndex;
									if (overflow >= 0) {
										int skip = (stepCos - overflow) / stepCos;
										count = columns + skip;
										srcX += stepCos * skip;
										destIndex = skip + rowIndex;
									} else {
										count = columns;
										destIndex = rowIndex;
									}

									int limit = (srcX - stepCos) / stepCos;
									if (limit > count) {
										count = limit;
									}

									for (; count < 0; ++count) {
										int pixel = this.pixels2[(srcX >> 12) + (rowSrcY >> 12) * this.width2];
										if (pixel != 0) {
											Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
										} else {
											++destIndex;
										}

										srcX += stepCos;
									}
								}

								++rows;
								rowSrcY += stepCos;
								rowIndex += Rasterizer2D.width;
							}
						} else if (stepSin < 0) {
							// Both coordinates move along the row, so the run is trimmed against
							// the x range first and then the y range; if the trims overlap, count
							// reaches zero or above and the row draws nothing.
							while (rows < 0) {
								int srcX = (pixelX * stepCos >> 4) + rowSrcX;
								int srcY = (pixelX * stepSin >> 4) + rowSrcY;
								int overflowX = srcX - (this.width2 << 12);
								int count;
								int destIndex;
								if (overflowX >= 0) {
									int skip = (stepCos - overflowX) / stepCos;
									count = columns + skip;
									srcX += stepCos * skip;
									srcY += stepSin * skip;
									destIndex = skip + rowIndex;
								} else {
									count = columns;
									destIndex = rowIndex;
								}

								int limitX = (srcX - stepCos) / stepCos;
								if (limitX > count) {
									count = limitX;
								}

								// The y overflow is measured after the x skip has moved srcY, so
								// the second skip starts from the adjusted position.
								int overflowY = srcY - (this.height2 << 12);
								if (overflowY >= 0) {
									int skip = (stepSin - overflowY) / stepSin;
									count += skip;
									srcX += stepCos * skip;
									srcY += stepSin * skip;
									destIndex += skip;
								}

								int limitY = (srcY - stepSin) / stepSin;
								if (limitY > count) {
									count = limitY;
								}

								for (; count < 0; ++count) {
									int pixel = this.pixels2[(srcX >> 12) + (srcY >> 12) * this.width2];
									if (pixel != 0) {
										Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
									} else {
										++destIndex;
									}

									srcX += stepCos;
									srcY += stepSin;
								}

								++rows;
								rowSrcX -= stepSin;
								rowSrcY += stepCos;
								rowIndex += Rasterizer2D.width;
							}
						} else {
							// x falling and y rising: the y trim uses the top-edge skip and
							// bottom-edge limit of the rising case.
							while (rows < 0) {
								int srcX = (pixelX * stepCos >> 4) + rowSrcX;
								int srcY = (pixelX * stepSin >> 4) + rowSrcY;
								int overflowX = srcX - (this.width2 << 12);
								int count;
								int destIndex;
								if (overflowX >= 0) {
									int skip = (stepCos - overflowX) / stepCos;
									count = columns + skip;
									srcX += stepCos * skip;
									srcY += stepSin * skip;
									destIndex = skip + rowIndex;
								} else {
									count = columns;
									destIndex = rowIndex;
								}

								int limitX = (srcX - stepCos) / stepCos;
								if (limitX > count) {
									count = limitX;
								}

								if (srcY < 0) {
									int skip = (stepSin - 1 - srcY) / stepSin;
									count += skip;
									srcX += stepCos * skip;
									srcY += stepSin * skip;
									destIndex += skip;
								}

								int limitY = (srcY + 1 - (this.height2 << 12) - stepSin) / stepSin;
								if (limitY > count) {
									count = limitY;
								}

								for (; count < 0; ++count) {
									int pixel = this.pixels2[(srcX >> 12) + (srcY >> 12) * this.width2];
									if (pixel != 0) {
										Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
									} else {
										++destIndex;
									}

									srcX += stepCos;
									srcY += stepSin;
								}

								++rows;
								rowSrcX -= stepSin;
								rowSrcY += stepCos;
								rowIndex += Rasterizer2D.width;
							}
						}
					} else if (stepSin == 0) {
						while (rows < 0) {
							int srcX = (pixelX * stepCos >> 4) + rowSrcX;
							if (rowSrcY >= 0 && rowSrcY - (this.height2 << 12) < 0) {
								int count;
								int destIndex;
								if (srcX < 0) {
									int skip = (stepCos - 1 - srcX) / stepCos;
									count = columns + skip;
									srcX += stepCos * skip;
									destIndex = skip + rowIndex;
								} else {
									count = columns;
									destIndex = rowIndex;
								}

								int limit = (srcX + 1 - (this.width2 << 12) - stepCos) / stepCos;
								if (limit > count) {
									count = limit;
								}

								for (; count < 0; ++count) {
									int pixel = this.pixels2[(srcX >> 12) + (rowSrcY >> 12) * this.width2];
									if (pixel != 0) {
										Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
									} else {
										++destIndex;
									}

									srcX += stepCos;
								}
							}

							++rows;
							rowSrcY += stepCos;
							rowIndex += Rasterizer2D.width;
						}
					} else if (stepSin < 0) {
						// x rising and y falling along the row.
						while (rows < 0) {
							int srcX = (pixelX * stepCos >> 4) + rowSrcX;
							int srcY = (pixelX * stepSin >> 4) + rowSrcY;
							int count;
							int destIndex;
							if (srcX < 0) {
								int skip = (stepCos - 1 - srcX) / stepCos;
								count = columns + skip;
								srcX += stepCos * skip;
								srcY += stepSin * skip;
								destIndex = skip + rowIndex;
							} else {
								count = columns;
								destIndex = rowIndex;
							}

							int limitX = (srcX + 1 - (this.width2 << 12) - stepCos) / stepCos;
							if (limitX > count) {
								count = limitX;
							}

							int overflowY = srcY - (this.height2 << 12);
							if (overflowY >= 0) {
								int skip = (stepSin - overflowY) / stepSin;
								count += skip;
								srcX += stepCos * skip;
								srcY += stepSin * skip;
								destIndex += skip;
							}

							int limitY = (srcY - stepSin) / stepSin;
							if (limitY > count) {
								count = limitY;
							}

							for (; count < 0; ++count) {
								int pixel = this.pixels2[(srcX >> 12) + (srcY >> 12) * this.width2];
								if (pixel != 0) {
									Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
								} else {
									++destIndex;
								}

								srcX += stepCos;
								srcY += stepSin;
							}

							++rows;
							rowSrcX -= stepSin;
							rowSrcY += stepCos;
							rowIndex += Rasterizer2D.width;
						}
					} else {
						// Both coordinates rising along the row.
						while (rows < 0) {
							int srcX = (pixelX * stepCos >> 4) + rowSrcX;
							int srcY = (pixelX * stepSin >> 4) + rowSrcY;
							int count;
							int destIndex;
							if (srcX < 0) {
								int skip = (stepCos - 1 - srcX) / stepCos;
								count = columns + skip;
								srcX += stepCos * skip;
								srcY += stepSin * skip;
								destIndex = skip + rowIndex;
							} else {
								count = columns;
								destIndex = rowIndex;
							}

							int limitX = (srcX + 1 - (this.width2 << 12) - stepCos) / stepCos;
							if (limitX > count) {
								count = limitX;
							}

							if (srcY < 0) {
								int skip = (stepSin - 1 - srcY) / stepSin;
								count += skip;
								srcX += stepCos * skip;
								srcY += stepSin * skip;
								destIndex += skip;
							}

							int limitY = (srcY + 1 - (this.height2 << 12) - stepSin) / stepSin;
							if (limitY > count) {
								count = limitY;
							}

							for (; count < 0; ++count) {
								int pixel = this.pixels2[(srcX >> 12) + (srcY >> 12) * this.width2];
								if (pixel != 0) {
									Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
								} else {
									++destIndex;
								}

								srcX += stepCos;
								srcY += stepSin;
							}

							++rows;
							rowSrcX -= stepSin;
							rowSrcY += stepCos;
							rowIndex += Rasterizer2D.width;
						}
					}
				}
			}
		}
	}

	@ObfuscatedName("jn")
	public void clearBackground() {
		this.clearPixels();
	}

	@ObfuscatedName("rh")
	public void drawRotatedSmooth(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom, int[] lineStarts, int[] lineWidths) {
		this.drawRotated(x, y, width, height, anchorX, anchorY, angle, zoom, lineStarts, lineWidths);
	}

	@Override
	public int getWidth() {
		return this.width2;
	}

	@Override
	public int getHeight() {
		return this.height2;
	}

	@Override
	public void toBufferedImage(BufferedImage image) {
		int width = this.getWidth();
		int height = this.getHeight();
		if (image.getWidth() == width && image.getHeight() == height) {
			int[] pixels = this.getPixels();
			int[] argb = new int[pixels.length];

			for (int i = 0; i < pixels.length; ++i) {
				int pixel = pixels[i];
				// Zero stays 0, fully transparent in an ARGB image; any other value gains a 0xFF
				// alpha byte.
				if (pixel != 0) {
					pixel |= 0xFF000000;
				}

				argb[i] = pixel;
			}

			image.setRGB(0, 0, width, height, argb, 0, width);
		} else {
			throw new IllegalArgumentException("Image bounds do not match SpritePixels");
		}
	}

	@Override
	public void toBufferedOutline(BufferedImage image, int color) {
		int width = this.getWidth();
		int height = this.getHeight();
		if (image.getWidth() == width && image.getHeight() == height) {
			int[] pixels = this.getPixels();
			int[] outline = new int[width * height];
			int index = 0;

			for (int row = 0; row < height; ++row) {
				for (int column = 0; column < width; ++column) {
					int pixel = pixels[index];
					// A copied 0xFFFFFF has a zero alpha byte, so unless replaced by color it ends
					// up transparent in the ARGB image.
					if (pixel == 16777215 || pixel == 0) {
						if (column > 0 && pixels[index - 1] != 0 || row > 0 && pixels[index - width] != 0 || column < width - 1 && pixels[index + 1] != 0 || row < height - 1 && pixels[index + width] != 0) {
							pixel = color;
						}

						outline[index] = pixel;
					}

					++index;
				}
			}

			image.setRGB(0, 0, width, height, outline, 0, width);
		} else {
			throw new IllegalArgumentException("Image bounds do not match SpritePixels");
		}
	}

	@Override
	public int[] getPixels() {
		return this.pixels2;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	@Override
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public void drawAt(int x, int y) {
		drawSprite(this, x, y);
	}

	@Override
	public int getMaxWidth() {
		return this.maxWidth;
	}

	@Override
	public int getMaxHeight() {
		return this.maxHeight;
	}

	@Override
	public BufferedImage toBufferedImage() {
		// Type 2 is BufferedImage.TYPE_INT_ARGB, so zero pixels come out transparent.
		BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(), 2);
		this.toBufferedImage(image);
		return image;
	}

	@Override
	public int getOffsetY() {
		return this.offsetY;
	}

	@Override
	public BufferedImage toBufferedOutline(Color color) {
		// Color.getRGB includes the alpha byte, so the outline keeps the color's transparency.
		BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(), 2);
		this.toBufferedOutline(image, color.getRGB());
		return image;
	}

	@Override
	public int getOffsetX() {
		return this.offsetX;
	}

	@ObfuscatedName("af")
	static void drawScaledCopy(int[] dest, int[] src, int pixel, int srcX, int srcY, int destIndex, int destStep, int width, int height, int stepX, int stepY, int srcWidth) {
		for (int row = -height; row < 0; ++row) {
			// Only the integer part of srcY picks the source row, which stays fixed for the whole
			// target row.
			int rowStart = (srcY >> 16) * srcWidth;
			// Each row restarts from the clipped left source position.
			int x = srcX;

			for (int column = -width; column < 0; ++column) {
				pixel = src[(x >> 16) + rowStart];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}

				x += stepX;
			}

			srcY += stepY;
			destIndex += destStep;
		}

	}

	@ObfuscatedName("ah")
	static void blendCopy(int[] dest, int[] src, int pixel, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha, int color) {
		int inverseAlpha = 256 - alpha;
		// Red and blue are scaled together in one multiply because each 8-bit channel times at
		// most 256 fits within its own 16-bit lane.
		int redBlue = (color & 0xff00ff) * inverseAlpha;
		int green = (color & 0xff00) * inverseAlpha;
		// Masking keeps the top byte of each lane and the unsigned shift moves it down: color
		// 0xFF0000 with alpha 128 becomes 0x7F0000.
		color = (redBlue & 0xff00ff00 | green & 0xff0000) >>> 8;

		for (int row = -height; row < 0; ++row) {
			for (int column = -width; column < 0; ++column) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					redBlue = (pixel & 0xff00ff) * alpha;
					green = (pixel & 0xff00) * alpha;
					pixel = (redBlue & 0xff00ff00 | green & 0xff0000) >>> 8;
					// The two weights sum to 256, so each channel of the sum stays within 255 and
					// no carry spills into the next.
					dest[destIndex++] = pixel + color | 0xFF000000;
				} else {
					++destIndex;
				}
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	// additive blend that saturates each channel at 255
	@ObfuscatedName("ai")
	static void drawAdditive(int pixel, int destPixel, int sum, int[] dest, int[] src, int srcIndex, int redBlue, int destIndex, int overflow, int width, int height, int destStep, int srcStep) {
		for (int row = -height; row < 0; ++row) {
			for (int column = -width; column < 0; ++column) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					destPixel = dest[destIndex];
					sum = pixel + destPixel;
					// Adding red and blue alone puts their carries at bits 24 and 8; subtracting
					// that from the full sum isolates green, whose carry lands at bit 16.
					redBlue = (pixel & 0xff00ff) + (destPixel & 0xff00ff);
					// overflow has a 1 at the carry bit of each channel that exceeded 255, taken
					// from the red/blue sum and from the green-only remainder.
					overflow = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
					// Subtracting overflow removes the carries, and overflow - (overflow >>> 8)
					// turns each carry bit into 0xFF across its channel, which the OR forces to
					// full. Red 0xC0 plus 0x80 gives carry 0x1000000 and mask 0xFF0000.
					dest[destIndex++] = sum - overflow | overflow - (overflow >>> 8);
				} else {
					++destIndex;
				}
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("al")
	static void copyOpaque(int[] dest, int[] src, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		for (int row = -height; row < 0; ++row) {
			int rowEnd = destIndex + width;
			// rowEnd - 3 lets the four-wide loop run only while at least four pixels remain, and
			// the second loop finishes the rest: width 10 takes two blocks and two single copies.
			int unrolledEnd = rowEnd - 3;

			while (destIndex < unrolledEnd) {
				dest[destIndex] = src[srcIndex] | 0xFF000000;
				dest[destIndex + 1] = src[srcIndex + 1] | 0xFF000000;
				dest[destIndex + 2] = src[srcIndex + 2] | 0xFF000000;
				dest[destIndex + 3] = src[srcIndex + 3] | 0xFF000000;
				destIndex += 4;
				srcIndex += 4;
			}

			while (destIndex < rowEnd) {
				dest[destIndex++] = src[srcIndex] | 0xFF000000;
				++srcIndex;
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("ap")
	static void drawScaledAlphaBlend(int[] dest, int[] src, int pixel, int srcX, int srcY, int destIndex, int destStep, int width, int height, int stepX, int stepY, int srcWidth, int alpha) {
		int inverseAlpha = 256 - alpha;

		for (int row = -height; row < 0; ++row) {
			int rowStart = (srcY >> 16) * srcWidth;
			int x = srcX;

			for (int column = -width; column < 0; ++column) {
				pixel = src[(x >> 16) + rowStart];
				if (pixel != 0) {
					int destPixel = dest[destIndex];
					// Green and the red/blue pair are mixed in their own lanes as in blendCopy,
					// and the masks drop each lane's low byte before the shift by 8.
					client.drawAlphaPixel(dest, destIndex, (0xff0000 & (pixel & 0xff00) * alpha + (0xff00 & destPixel) * inverseAlpha) + (~0xff00ff & (destPixel & 0xff00ff) * inverseAlpha + (pixel & 0xff00ff) * alpha) >> 8, alpha);
					++destIndex;
				} else {
					++destIndex;
				}

				x += stepX;
			}

			srcY += stepY;
			destIndex += destStep;
		}

	}

	@ObfuscatedName("as")
	static void copyOpaqueUnrolled(int[] dest, int[] src, int pixel, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		// blocks is minus the number of whole groups of four and width becomes minus the
		// remainder: width 10 gives -2 and -2.
		int blocks = -(width >> 2);
		width = -(width & 3);

		for (int row = -height; row < 0; ++row) {
			for (int block = blocks; block < 0; ++block) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}

				pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}

				pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}

				pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}
			}

			for (int column = width; column < 0; ++column) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("at")
	static void drawAdditiveWithOpacity(int pixel, int destPixel, int sum, int[] dest, int[] src, int srcIndex, int redBlue, int destIndex, int overflow, int width, int height, int destStep, int srcStep, int alpha) {
		for (int row = -height; row < 0; ++row) {
			for (int column = -width; column < 0; ++column) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					int scaled = (pixel & 0xff00ff) * alpha;
					// scaled holds red and blue times alpha; pixel * alpha - scaled leaves the
					// green product, masked to its lane, before the shift back to 8-bit channels.
					pixel = ((scaled & 0xff00ff00) + (pixel * alpha - scaled & 0xff0000)) >>> 8;
					destPixel = dest[destIndex];
					sum = pixel + destPixel;
					redBlue = (pixel & 0xff00ff) + (destPixel & 0xff00ff);
					overflow = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
					dest[destIndex++] = sum - overflow | overflow - (overflow >>> 8);
				} else {
					++destIndex;
				}
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("av")
	static void drawBlendedWithOpacity(int[] dest, int[] src, int pixel, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha) {
		int inverseAlpha = 256 - alpha;

		for (int row = -height; row < 0; ++row) {
			for (int column = -width; column < 0; ++column) {
				pixel = src[srcIndex++];
				if (pixel != 0) {
					int destPixel = dest[destIndex];
					client.drawAlphaPixel(dest, destIndex, (~0xff00ff & (destPixel & 0xff00ff) * inverseAlpha + (0xff00ff & pixel) * alpha) + ((pixel & 0xff00) * alpha + (destPixel & 0xff00) * inverseAlpha & 0xff0000) >> 8, alpha);
					++destIndex;
				} else {
					++destIndex;
				}
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("bg")
	static void drawAdditiveScaled(int pixel, int destPixel, int sum, int srcX, int[] src, int[] dest, int overflow, int redBlue, int rows, int srcY, int destIndex, int destStep, int width, int stepX, int stepY, int srcWidth) {
		for (; rows < 0; ++rows) {
			int rowStart = (srcY >> 16) * srcWidth;
			int x = srcX;

			for (int column = -width; column < 0; ++column) {
				pixel = src[(x >> 16) + rowStart];
				if (pixel != 0) {
					destPixel = dest[destIndex];
					sum = pixel + destPixel;
					redBlue = (pixel & 0xff00ff) + (destPixel & 0xff00ff);
					overflow = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
					dest[destIndex++] = sum - overflow | overflow - (overflow >>> 8);
				} else {
					++destIndex;
				}

				x += stepX;
			}

			srcY += stepY;
			destIndex += destStep;
		}

	}

	@ObfuscatedName("bz")
	static void drawAdditiveScaledWithOpacity(int pixel, int destPixel, int sum, int srcX, int[] src, int[] dest, int overflow, int redBlue, int rows, int srcY, int destIndex, int destStep, int width, int stepX, int stepY, int srcWidth, int alpha) {
		for (; rows < 0; ++rows) {
			int rowStart = (srcY >> 16) * srcWidth;
			int x = srcX;

			for (int column = -width; column < 0; ++column) {
				pixel = src[(x >> 16) + rowStart];
				if (pixel != 0) {
					int scaled = (pixel & 0xff00ff) * alpha;
					pixel = ((scaled & 0xff00ff00) + (pixel * alpha - scaled & 0xff0000)) >>> 8;
					destPixel = dest[destIndex];
					sum = pixel + destPixel;
					redBlue = (pixel & 0xff00ff) + (destPixel & 0xff00ff);
					overflow = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
					dest[destIndex++] = sum - overflow | overflow - (overflow >>> 8);
				} else {
					++destIndex;
				}

				x += stepX;
			}

			srcY += stepY;
			destIndex += destStep;
		}

	}

	@ObfuscatedName("cy")
	static void copyOpaqueRow(int[] dest, int[] src, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		for (int row = -height; row < 0; ++row) {
			int rowEnd = destIndex + width;
			int unrolledEnd = rowEnd - 3;

			while (destIndex < unrolledEnd) {
				dest[destIndex] = src[srcIndex];
				dest[destIndex + 1] = src[srcIndex + 1];
				dest[destIndex + 2] = src[srcIndex + 2];
				dest[destIndex + 3] = src[srcIndex + 3];
				destIndex += 4;
				srcIndex += 4;
			}

			while (destIndex < rowEnd) {
				dest[destIndex++] = src[srcIndex++];
			}

			destIndex += destStep;
			srcIndex += srcStep;
		}

	}

	@ObfuscatedName("rv")
	@ObfuscatedSignature(
			signature = "(Lvc;IIIIII[I[I)V"
	)
	public static void drawClippedSprite(IndexedSprite sprite, int x, int y, int baseX, int baseY, int reserved, int maxY, int[] lineStarts, int[] lineWidths) {
		if (sprite == null) {
			sprite.drawMasked(x, x, x, x, x, x, lineStarts, lineStarts);
		}

		// A negative x or y skips the leading columns or rows that would fall left of or above
		// position zero.
		int startColumn = 0;
		int row;
		if (y < 0) {
			row = -y;
		} else {
			row = 0;
		}

		// Rows at or past maxY are not drawn.
		int endRow = sprite.height2;
		if (y + endRow > maxY) {
			endRow = maxY - y;
		}

		if (x < 0) {
			startColumn = -x;
		}

		int lineIndex = row + y;
		int destRow = baseX + startColumn + (lineIndex + baseY) * Rasterizer2D.width + x;

		while (row < endRow) {
			int lineStart = lineStarts[lineIndex];
			int nextLine = lineIndex + 1;
			int lineWidth = lineWidths[lineIndex];
			int column;
			int destIndex;
			// When the span starts right of the sprite's left edge, the first covered column and
			// its target index move in together.
			if (x < lineStart) {
				column = lineStart - x;
				destIndex = column - startColumn + destRow;
			} else {
				column = startColumn;
				destIndex = destRow;
			}

			int endColumn = sprite.width2;
			int lineEnd = lineStart + lineWidth;
			// Stops at the span's end when the sprite reaches past it.
			if (endColumn + x > lineEnd) {
				endColumn = lineEnd - x;
			}

			for (; column < endColumn; ++column) {
				int pixel = sprite.pixels2[sprite.width2 * row + column];
				if (pixel != 0) {
					Rasterizer2D.pixels[destIndex++] = pixel | 0xFF000000;
				} else {
					++destIndex;
				}
			}

			destRow += Rasterizer2D.width;
			++row;
			lineIndex = nextLine;
		}

	}

	@ObfuscatedName("se")
	@ObfuscatedSignature(
			signature = "(Lvc;II)V"
	)
	public static void drawSprite(IndexedSprite sprite, int x, int y) {
		if (sprite == null) {
			sprite.drawOpaqueClipped(x, x);
		}

		int drawX = x + sprite.offsetX;
		int drawY = y + sprite.offsetY;
		int destIndex = Rasterizer2D.width * drawY + drawX;
		int spriteHeight = sprite.height2;
		int spriteWidth = sprite.width2;
		int destStep = Rasterizer2D.width - spriteWidth;
		int srcStep = 0;
		int srcIndex;
		if (drawY < Rasterizer2D.clipMinY) {
			int clipped = Rasterizer2D.clipMinY - drawY;
			spriteHeight -= clipped;
			drawY = Rasterizer2D.clipMinY;
			srcIndex = clipped * spriteWidth;
			destIndex += clipped * Rasterizer2D.width;
		} else {
			srcIndex = 0;
		}

		int bottom = drawY + spriteHeight;
		int rows = bottom > Rasterizer2D.clipMaxY ? spriteHeight - (bottom - Rasterizer2D.clipMaxY) : spriteHeight;
		if (drawX < Rasterizer2D.clipMinX) {
			srcStep = Rasterizer2D.clipMinX - drawX;
			spriteWidth -= srcStep;
			drawX = Rasterizer2D.clipMinX;
			srcIndex += srcStep;
			destIndex += srcStep;
			destStep += srcStep;
		}

		int right = drawX + spriteWidth;
		if (right > Rasterizer2D.clipMaxX) {
			int clipped = right - Rasterizer2D.clipMaxX;
			spriteWidth -= clipped;
			srcStep += clipped;
			destStep += clipped;
		}

		if (spriteWidth > 0 && rows > 0) {
			copyOpaqueUnrolled(Rasterizer2D.pixels, sprite.pixels2, 0, srcIndex, destIndex, spriteWidth, rows, destStep, srcStep);
		}
	}

	@ObfuscatedName("so")
	@ObfuscatedSignature(
			signature = "(Lvc;IIII)V"
	)
	public static void drawSpriteTransformed(IndexedSprite sprite, int x, int y, int angle, int zoom) {
		if (sprite == null) {
			sprite.drawTransformedOrigin(x, x, x, x);
		}

		sprite.drawTransformed(sprite.maxWidth << 3, sprite.maxHeight << 3, x << 4, y << 4, angle, zoom);
	}
}
