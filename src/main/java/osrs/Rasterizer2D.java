/*
 * Software 2D rasterizer that draws into one int pixel array held in static fields, bounded by a
 * clip rectangle, with an optional float depth buffer in the same layout. bind installs the
 * buffers and opens the clip. setClipBounds, intersectClip and the other clip methods narrow it,
 * and getClip and setClip save and restore it as a four-int array. Most drawing methods trim
 * against the clip, while drawMaskedTiles trims only to the buffer size. Pixels are written either
 * opaque, often with the top byte forced to 0xFF, or blended over the existing value. Several
 * blended paths pass the result to client.drawAlphaPixel; drawMaskedTiles and drawGradientRect
 * take that path when AnimatedObject.gameClient.isGpu() is true.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * All drawing state and methods are static. The protected constructor and the protected bind limit
 * instance creation and buffer installation to subclasses and the package.
 */
@ObfuscatedName("vx")
public class Rasterizer2D extends ListNode {
   @ObfuscatedName("ai")
   public static int[] pixels;
   @ObfuscatedName("at")
   public static int width;
   @ObfuscatedName("az")
   public static int height;
   @ObfuscatedName("bo")
   public static int clipMinX;
   @ObfuscatedName("bj")
   public static int clipMinY;
   @ObfuscatedName("bc")
   public static int clipMaxY;
   @ObfuscatedName("bm")
   public static int clipMaxX;
   @ObfuscatedName("bg")
   public static float[] depthBuffer;

   protected Rasterizer2D() {
   }

   @ObfuscatedName("ea")
   @ObfuscatedSignature(
      garbageValue = "1",
      signature = "(IIIIII[BIZ)V"
   )
   public static void drawMaskedTiles(int x, int y, int drawWidth, int drawHeight, int tileB, int tileA, byte[] mask, int maskWidth, boolean flag) {
      int pixelsWidth = width;
      int pixelsHeight = height;
      int[] pixelBuffer = pixels;
      // Read once per call. It selects which of the two parallel branches runs; they differ only
      // in how blended pixels are stored.
      boolean gpu = AnimatedObject.gameClient.isGpu();
      int skipY = 0;
      if (!gpu) {
         int spanX = x + drawWidth;
         int spanY = y + drawHeight;
         // Rejects rectangles that end left of or above the buffer, or that start at or past its
         // right or bottom edge.
         if (spanX >= 0 && spanY >= 0 && x < pixelsWidth && y < pixelsHeight) {
            int skipX;
            // For a negative x, spanX already holds the visible width and skipX the columns hidden
            // off the left. Otherwise the full drawWidth is kept. Example: x = -3 and drawWidth =
            // 10 give skipX 3, spanX 7 and startX 0.
            if (x < 0) {
               skipX = 0 - x;
            } else {
               spanX = drawWidth;
               skipX = 0;
            }

            if (y < 0) {
               skipY = 0 - y;
            } else {
               spanY = drawHeight;
            }

            // Trims the span at the right edge. With width 100, x = 95 and drawWidth 10, spanX
            // becomes 5.
            if (x + skipX + spanX > pixelsWidth) {
               spanX = pixelsWidth - x - skipX;
            }

            if (y + skipY + spanY > pixelsHeight) {
               spanY = pixelsHeight - y - skipY;
            }

            // Mask height in rows. mask.length is taken as a multiple of maskWidth, and maskWidth
            // must not be zero.
            int maskRows = mask.length / maskWidth;
            // Advance from the end of one drawn row to the start of the next.
            int rowSkip = pixelsWidth - spanX;
            int startX = x + skipX;
            int startY = y + skipY;
            int pixelIndex = pixelsWidth * startY + startX;
            // Fast path for two fully opaque colours: the existing pixel is never read.
            if (tileB >>> 24 == 255 && tileA >>> 24 == 255) {
               for(int row = startY; row < startY + spanY; ++row) {
                  for(int column = startX; column < startX + spanX; ++column) {
                     // The mask is addressed from the unclipped origin and wraps in both
                     // directions, so clipping never shifts the pattern. With maskWidth 4 and 16
                     // bytes (4 rows), pixel (x + 5, y + 6) reads mask[1 + 2 * 4], which is
                     // mask[9].
                     if (mask[(column - x) % maskWidth + (row - y) % maskRows * maskWidth] != 0) {
                        pixelBuffer[pixelIndex++] = tileA;
                     } else {
                        pixelBuffer[pixelIndex++] = tileB;
                     }
                  }

                  pixelIndex += rowSkip;
               }
            } else {
               for(int row = startY; row < startY + spanY; ++row) {
                  for(int column = startX; column < startX + spanX; ++column) {
                     int colour;
                     if (mask[(column - x) % maskWidth + (row - y) % maskRows * maskWidth] != 0) {
                        colour = tileA;
                     } else {
                        colour = tileB;
                     }

                     // The chosen colour's own top byte is the alpha, from 0 to 255. The
                     // background keeps 255 minus that.
                     int alpha = colour >>> 24;
                     int inverseAlpha = 255 - alpha;
                     int background = pixelBuffer[pixelIndex];
                     // Red and blue are weighted together in one multiply through the 0xFF00FF
                     // mask, and green separately through 0xFF00. Each product is masked to its
                     // slot, and the sum is shifted right by 8 to put each channel back in place.
                     int blended = ((colour & 16711935) * alpha + (background & 16711935) * inverseAlpha & -16711936) + (alpha * (colour & '\uff00') + inverseAlpha * (background & '\uff00') & 16711680) >> 8;
                     pixelBuffer[pixelIndex++] = blended;
                  }

                  pixelIndex += rowSkip;
               }
            }
         }
      } else {
         // GPU branch. It uses the same rejection and trimming as the software branch, written
         // with an early return.
         int spanX = x + drawWidth;
         int spanY = y + drawHeight;
         if (spanX < 0 || spanY < 0 || x >= pixelsWidth || y >= pixelsHeight) {
            return;
         }

         int skipX;
         if (x < 0) {
            skipX = 0 - x;
         } else {
            spanX = drawWidth;
            skipX = 0;
         }

         if (y < 0) {
            skipY = 0 - y;
         } else {
            spanY = drawHeight;
         }

         if (x + skipX + spanX > pixelsWidth) {
            spanX = pixelsWidth - x - skipX;
         }

         if (spanY + skipY + y > pixelsHeight) {
            spanY = pixelsHeight - y - skipY;
         }

         int maskRows = mask.length / maskWidth;
         int rowSkip = pixelsWidth - spanX;
         int startX = skipX + x;
         int startY = skipY + y;
         int pixelIndex = pixelsWidth * startY + startX;
         if (tileB >>> 24 == 255 && tileA >>> 24 == 255) {
            // spanY + skipY + y equals startY + spanY, the same row bound the software branch
            // uses.
            for(int row = startY; row < spanY + skipY + y; ++row) {
               for(int column = startX; column < startX + spanX; ++column) {
                  if (mask[(column - x) % maskWidth + (row - y) % maskRows * maskWidth] != 0) {
                     pixelBuffer[pixelIndex++] = tileA;
                  } else {
                     pixelBuffer[pixelIndex++] = tileB;
                  }
               }

               pixelIndex += rowSkip;
            }
         } else {
            for(int row = startY; row < spanY + skipY + y; ++row) {
               for(int column = startX; column < startX + spanX; ++column) {
                  int colour;
                  if (mask[(column - x) % maskWidth + (row - y) % maskRows * maskWidth] != 0) {
                     colour = tileA;
                  } else {
                     colour = tileB;
                  }

                  int alpha = colour >>> 24;
                  int inverseAlpha = 255 - alpha;
                  int background = pixelBuffer[pixelIndex];
                  int blended = ((colour & '\uff00') * alpha + (background & '\uff00') * inverseAlpha & 16711680) + ((colour & 16711935) * alpha + (background & 16711935) * inverseAlpha & -16711936) >> 8;
                  // Only the store differs from the other branch. The blended value and alpha go
                  // through client.drawAlphaPixel instead of a direct write.
                  client.drawAlphaPixel(pixelBuffer, pixelIndex++, blended, alpha);
               }

               pixelIndex += rowSkip;
            }
         }
      }

   }

   @ObfuscatedName("ec")
   public static void drawRectangle(int x, int y, int width, int height, int colour) {
      // Opaque outline built from four clipped lines. Corner pixels are written by both a
      // horizontal and a vertical line, which changes nothing because the writes are opaque.
      drawHorizontalLine(x, y, width, colour);
      drawHorizontalLine(x, y + height - 1, width, colour);
      drawVerticalLine(x, y, height, colour);
      drawVerticalLine(x + width - 1, y, height, colour);
   }

   @ObfuscatedName("ee")
   public static void getClip(int[] clip) {
      // Stores the clip as {minX, minY, maxX, maxY}, the order setClip reads back. clip needs at
      // least four slots.
      clip[0] = clipMinX;
      clip[1] = clipMinY;
      clip[2] = clipMaxX;
      clip[3] = clipMaxY;
   }

   @ObfuscatedName("ef")
   public static void drawGradientRect(int left, int top, int drawWidth, int height, int topColour, int bottomColour, int topAlpha, int bottomAlpha) {
      int pixelsWidth = width;
      int minX = clipMinX;
      int minY = clipMinY;
      int maxX = clipMaxX;
      int maxY = clipMaxY;
      int[] pixelBuffer = pixels;
      boolean gpu = AnimatedObject.gameClient.isGpu();
      int position = 0;
      if (!gpu) {
         if (drawWidth > 0 && height > 0) {
            // Per-row advance in 16.16 fixed point, taken from the unclipped height so clipping
            // never stretches the gradient. Height 4 gives 16384, so the top weight per row runs
            // 256, 192, 128, 64 and the bottom weight runs 0, 64, 128, 192.
            int step = 65536 / height;
            if (left < minX) {
               drawWidth -= minX - left;
               left = minX;
            }

            if (top < minY) {
               // Starting part-way down the gradient stops rows clipped off the top from shifting
               // the colours of the rows that remain.
               position = step * (minY - top);
               height -= minY - top;
               top = minY;
            }

            if (left + drawWidth > maxX) {
               drawWidth = maxX - left;
            }

            // Bottom clipping only limits the row count; position and step are unchanged.
            int rows = top + height > maxY ? maxY - top : height;
            int rowSkip = pixelsWidth - drawWidth;
            int pixelIndex = left + top * pixelsWidth;

            // Counts from -rows up to 0. Only the count matters; row is not used as a coordinate.
            for(int row = -rows; row < 0; ++row) {
               int topWeight = 65536 - position >> 8;
               int bottomWeight = position >> 8;
               // Interpolated alpha. With topAlpha 255, bottomAlpha 0 and weights 128/128, this is
               // (32640 & 0xFF00) >>> 8 = 127.
               int alpha = (topAlpha * topWeight + bottomAlpha * bottomWeight & '\uff00') >>> 8;
               if (alpha == 0) {
                  // Adding a full row width lands at the same column of the next row, the same
                  // place that drawWidth writes plus rowSkip would reach.
                  pixelIndex += pixelsWidth;
               } else {
                  // Row colour from both endpoints weighted on the 0..256 scale, with red and blue
                  // packed together and green alone, then shifted back with an unsigned shift.
                  int colour = ((topColour & 16711935) * topWeight + (bottomColour & 16711935) * bottomWeight & -16711936) + (topWeight * (topColour & '\uff00') + bottomWeight * (bottomColour & '\uff00') & 16711680) >>> 8;
                  int inverseAlpha = 255 - alpha;
                  // The colour is premultiplied by alpha once per row, so each pixel only adds its
                  // background scaled by 255 - alpha.
                  int blendedColour = ((colour & 16711935) * alpha >> 8 & 16711935) + (alpha * (colour & '\uff00') >> 8 & '\uff00');

                  for(int column = -drawWidth; column < 0; ++column) {
                     int background = pixelBuffer[pixelIndex];
                     // A zero background adds nothing, so the premultiplied colour is stored
                     // directly. The result equals the general formula.
                     if (background == 0) {
                        pixelBuffer[pixelIndex++] = blendedColour;
                     } else {
                        pixelBuffer[pixelIndex++] = blendedColour + (((background & 16711935) * inverseAlpha >> 8 & 16711935) + ((background & '\uff00') * inverseAlpha >> 8 & '\uff00'));
                     }
                  }

                  pixelIndex += rowSkip;
               }

               position += step;
            }
         }
      } else if (drawWidth > 0 && height > 0) {
         // GPU branch with the same clipping and per-row interpolation; only the per-pixel store
         // differs.
         int step = 65536 / height;
         if (left < minX) {
            drawWidth -= minX - left;
            left = minX;
         }

         if (top < minY) {
            int skipped = minY - top;
            position = skipped * step;
            height -= skipped;
            top = minY;
         }

         if (left + drawWidth > maxX) {
            drawWidth = maxX - left;
         }

         int rowSkip = pixelsWidth - drawWidth;
         int pixelIndex = left + top * pixelsWidth;

         for(int row = -(height + top > maxY ? maxY - top : height); row < 0; ++row) {
            int topWeight = 65536 - position >> 8;
            int bottomWeight = position >> 8;
            int alpha = (topWeight * topAlpha + bottomWeight * bottomAlpha & '\uff00') >>> 8;
            if (alpha == 0) {
               pixelIndex += pixelsWidth;
            } else {
               int colour = ((topColour & '\uff00') * topWeight + (bottomColour & '\uff00') * bottomWeight & 16711680) + (topWeight * (topColour & 16711935) + bottomWeight * (bottomColour & 16711935) & -16711936) >>> 8;
               int inverseAlpha = 255 - alpha;
               int blendedColour = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00');

               for(int column = -drawWidth; column < 0; ++column) {
                  int background = pixelBuffer[pixelIndex];
                  // There is no zero-background shortcut here: each blended value is passed with
                  // alpha to client.drawAlphaPixel.
                  client.drawAlphaPixel(pixelBuffer, pixelIndex, blendedColour + (((background & 16711935) * inverseAlpha >> 8 & 16711935) + ((background & '\uff00') * inverseAlpha >> 8 & '\uff00')), alpha);
                  ++pixelIndex;
               }

               pixelIndex += rowSkip;
            }

            position += step;
         }
      }

   }

   @ObfuscatedName("eg")
   public static void drawAlphaRectangle(int x, int y, int rectWidth, int rectHeight, int colour, int alpha) {
      drawHorizontalLineAlpha(x, y, rectWidth, colour, alpha);
      drawHorizontalLineAlpha(x, y + rectHeight - 1, rectWidth, colour, alpha);
      if (rectHeight >= 3) {
         drawVerticalLineAlpha(x, y + 1, rectHeight - 2, colour, alpha);
         drawVerticalLineAlpha(x + rectWidth - 1, y + 1, rectHeight - 2, colour, alpha);
      }

   }

   @ObfuscatedName("ei")
   public static void resetClip() {
      // Opens the clip to the whole buffer, using the width and height installed by bind.
      clipMinX = 0;
      clipMinY = 0;
      clipMaxX = width;
      clipMaxY = height;
   }

   @ObfuscatedName("ej")
   public static void clear() {
      // Zeroes all width * height pixels, top byte included. The first loop stops 7 short of the
      // end and the second finishes the rest, so each index is written once.
      int pixelLength = width * height;
      int unrolledEnd = pixelLength - 7;

      int index;
      for(index = 0; index < unrolledEnd; ++index) {
         pixels[index] = 0;
      }

      while(index < pixelLength) {
         pixels[index++] = 0;
      }

      // clearDepthBuffer honours the current clip. With a narrowed clip, only that part of the
      // depth buffer is reset, although every pixel was cleared.
      clearDepthBuffer();
   }

   @ObfuscatedName("el")
   public static void intersectClip(int left, int top, int right, int bottom) {
      if (clipMinX < left) {
         clipMinX = left;
      }

      if (clipMinY < top) {
         clipMinY = top;
      }

      if (clipMaxX > right) {
         clipMaxX = right;
      }

      if (clipMaxY > bottom) {
         clipMaxY = bottom;
      }

   }

   @ObfuscatedName("eq")
   protected static void bind(int[] pixelBuffer, int bufferWidth, int bufferHeight, float[] depth) {
      pixels = pixelBuffer;
      width = bufferWidth;
      height = bufferHeight;
      depthBuffer = depth;
      setClipBounds(0, 0, bufferWidth, bufferHeight);
   }

   @ObfuscatedName("es")
   public static void fillCircleAlpha(int x, int y, int radius, int colour, int alpha) {
      if (alpha != 0) {
         if (alpha == 256) {
            fillCircle(x, y, radius, colour);
         } else {
            if (radius < 0) {
               radius = -radius;
            }

            int inverseAlpha = 256 - alpha;
            // Source channels are premultiplied once. Per pixel, each channel becomes (background
            // * (256 - alpha) + this) >> 8.
            int red = (colour >> 16 & 255) * alpha;
            int green = (colour >> 8 & 255) * alpha;
            int blue = (colour & 255) * alpha;
            int row = y - radius;
            if (row < clipMinY) {
               row = clipMinY;
            }

            int endRow = radius + y + 1;
            if (endRow > clipMaxY) {
               endRow = clipMaxY;
            }

            int radiusSq = radius * radius;
            // dy is the current row's distance above the centre. The loops below keep dySq equal
            // to dy*dy + dx*dx - dx and edge equal to dy*dy - dy + dx*dx, using only additions.
            int dy = y - row;
            int dySq = dy * dy;
            int edge = dySq - dy;
            int dx = 0;
            // If the centre lies below the clip bottom, the upper half stops at the clip.
            if (y > endRow) {
               y = endRow;
            }

            // upper half: the span widens as the rows approach the centre
            while(row < y) {
               // Widens dx until both tests exceed radiusSq; the span then covers x - dx + 1
               // through x + dx - 1. For radius 2, the row at dy 2 ends with dx 2 (three pixels),
               // and the row at dy 1 ends with dx 3 (five pixels).
               while(edge <= radiusSq || dySq <= radiusSq) {
                  dySq = dySq + dx + dx;
                  int nextDx = dx + 1;
                  edge += dx + nextDx;
                  dx = nextDx;
               }

               int left = x - dx + 1;
               if (left < clipMinX) {
                  left = clipMinX;
               }

               // right is exclusive in this half, so it is clamped to clipMaxX itself.
               int right = x + dx;
               if (right > clipMaxX) {
                  right = clipMaxX;
               }

               int pixelIndex = width * row + left;

               while(left < right) {
                  int background = pixels[pixelIndex];
                  client.drawAlphaPixel(pixels, pixelIndex, ((background & 255) * inverseAlpha + blue >> 8) + ((background >> 16 & 255) * inverseAlpha + red >> 8 << 16) + ((background >> 8 & 255) * inverseAlpha + green >> 8 << 8), alpha);
                  ++left;
                  ++pixelIndex;
               }

               ++row;
               // Stepping dy down by one adjusts dySq and edge by a difference of squares, which
               // keeps both equalities true for the next row.
               int nextDy = dy - 1;
               dySq -= dy + nextDy;
               edge -= nextDy + nextDy;
               dy = nextDy;
            }

            // lower half: the span narrows again
            int offset = -dy;
            int distance = radiusSq + offset * offset;
            int outer = distance - offset;
            int inner = distance - radius;

            while(row < endRow) {
               // Shrinks radius until one test drops to radiusSq or below. For radius 2, offsets
               // 0, 1 and 2 get half-widths 2, 2 and 1. Together with the upper half, this gives
               // rows of 3, 5, 5, 5 and 3 pixels.
               while(outer > radiusSq && inner > radiusSq) {
                  int nextRadius = radius - 1;
                  outer -= radius + nextRadius;
                  inner -= nextRadius + nextRadius;
                  radius = nextRadius;
               }

               int left = x - radius;
               if (left < clipMinX) {
                  left = clipMinX;
               }

               // right is inclusive in this half, so it is clamped to clipMaxX - 1.
               int right = x + radius;
               if (right > clipMaxX - 1) {
                  right = clipMaxX - 1;
               }

               int pixelIndex = width * row + left;

               while(left <= right) {
                  int background = pixels[pixelIndex];
                  client.drawAlphaPixel(pixels, pixelIndex, ((background & 255) * inverseAlpha + blue >> 8) + ((background >> 16 & 255) * inverseAlpha + red >> 8 << 16) + ((background >> 8 & 255) * inverseAlpha + green >> 8 << 8), alpha);
                  ++left;
                  ++pixelIndex;
               }

               ++row;
               // Moving one row down raises offset by one and updates outer and inner
               // incrementally to match.
               outer = outer + offset + offset;
               int nextOffset = offset + 1;
               inner += offset + nextOffset;
               offset = nextOffset;
            }

         }
      }
   }

   @ObfuscatedName("eu")
   public static void fillVerticalGradient(int x, int y, int drawWidth, int height, int topColour, int bottomColour) {
      if (drawWidth > 0 && height > 0) {
         int step = 65536 / height;
         if (x < clipMinX) {
            drawWidth -= clipMinX - x;
            x = clipMinX;
         }

         int position = 0;
         if (y < clipMinY) {
            position = (clipMinY - y) * step;
            height -= clipMinY - y;
            y = clipMinY;
         }

         if (x + drawWidth > clipMaxX) {
            drawWidth = clipMaxX - x;
         }

         int rows = height + y > clipMaxY ? clipMaxY - y : height;
         int rowSkip = width - drawWidth;
         int pixelIndex = x + width * y;

         for(int row = -rows; row < 0; ++row) {
            int topWeight = 65536 - position >> 8;
            int bottomWeight = position >> 8;
            // Same packed red/blue and separate green interpolation as drawGradientRect, shifted
            // back with an unsigned shift.
            int colour = (-16711936 & (bottomColour & 16711935) * bottomWeight + (16711935 & topColour) * topWeight) + (16711680 & bottomWeight * (bottomColour & '\uff00') + topWeight * ('\uff00' & topColour)) >>> 8;

            for(int column = -drawWidth; column < 0; ++column) {
               pixels[pixelIndex++] = -16777216 | colour;
            }

            pixelIndex += rowSkip;
            position += step;
         }

      }
   }

   @ObfuscatedName("ev")
   public static void setClip(int[] clip) {
      clipMinX = clip[0];
      clipMinY = clip[1];
      clipMaxX = clip[2];
      clipMaxY = clip[3];
   }

   @ObfuscatedName("ew")
   public static void fillRectOpaque(int x, int y, int width, int height, int colour) {
      if (x < clipMinX) {
         width -= clipMinX - x;
         x = clipMinX;
      }

      if (y < clipMinY) {
         height -= clipMinY - y;
         y = clipMinY;
      }

      if (x + width > clipMaxX) {
         width = clipMaxX - x;
      }

      if (y + height > clipMaxY) {
         height = clipMaxY - y;
      }

      int offset = Rasterizer2D.width - width;
      int pixelIndex = x + y * Rasterizer2D.width;

      for(int row = -height; row < 0; ++row) {
         for(int column = -width; column < 0; ++column) {
            pixels[pixelIndex++] = -16777216 | colour;
         }

         pixelIndex += offset;
      }

   }

   @ObfuscatedName("ex")
   public static void setClipBounds(int left, int top, int right, int bottom) {
      if (left < 0) {
         left = 0;
      }

      if (top < 0) {
         top = 0;
      }

      if (right > width) {
         right = width;
      }

      if (bottom > height) {
         bottom = height;
      }

      clipMinX = left;
      clipMinY = top;
      clipMaxX = right;
      clipMaxY = bottom;
   }

   @ObfuscatedName("ey")
   public static void fillRectAlpha(int x, int y, int width, int height, int colour, int alpha) {
      if (x < clipMinX) {
         width -= clipMinX - x;
         x = clipMinX;
      }

      if (y < clipMinY) {
         height -= clipMinY - y;
         y = clipMinY;
      }

      if (x + width > clipMaxX) {
         width = clipMaxX - x;
      }

      if (y + height > clipMaxY) {
         height = clipMaxY - y;
      }

      // colour is premultiplied by alpha once. Example: 0xFF0000 at alpha 128 becomes 0x7F0000.
      int blendedColour = ((colour & 16711935) * alpha >> 8 & 16711935) + ((colour & '\uff00') * alpha >> 8 & '\uff00');
      int inverseAlpha = 256 - alpha;
      int offset = Rasterizer2D.width - width;
      int pixelIndex = x + Rasterizer2D.width * y;

      for(int row = 0; row < height; ++row) {
         for(int column = -width; column < 0; ++column) {
            int pixelColour = pixels[pixelIndex];
            // Background scaled by 256 - alpha, plus the premultiplied colour. Continuing the
            // example, over 0x0000FF this gives 0x7F007F.
            int rgbBlend = ((pixelColour & 16711935) * inverseAlpha >> 8 & 16711935) + ((pixelColour & '\uff00') * inverseAlpha >> 8 & '\uff00') + blendedColour;
            client.drawAlphaPixel(pixels, pixelIndex, rgbBlend, alpha);
            ++pixelIndex;
         }

         pixelIndex += offset;
      }

   }

   @ObfuscatedName("ez")
   static void fillCircle(int x, int y, int radius, int colour) {
      if (radius == 0) {
         drawPixel(x, y, colour);
      } else {
         if (radius < 0) {
            radius = -radius;
         }

         int yTop = y - radius;
         if (yTop < clipMinY) {
            yTop = clipMinY;
         }

         int yBottom = radius + y + 1;
         if (yBottom > clipMaxY) {
            yBottom = clipMaxY;
         }

         int rSq = radius * radius;
         int dy = y - yTop;
         int dySq = dy * dy;
         int d = dySq - dy;
         int dx = 0;
         if (y > yBottom) {
            y = yBottom;
         }

         // upper half: the span widens as the rows approach the centre
         while(yTop < y) {
            while(d <= rSq || dySq <= rSq) {
               dySq = dySq + dx + dx;
               int nextDx = dx + 1;
               d += dx + nextDx;
               dx = nextDx;
            }

            // The upper-half span runs from x - dx + 1 up to, but not including, x + dx.
            int scanLeft = x - dx + 1;
            if (scanLeft < clipMinX) {
               scanLeft = clipMinX;
            }

            int scanRight = x + dx;
            if (scanRight > clipMaxX) {
               scanRight = clipMaxX;
            }

            int pixel = width * yTop + scanLeft;

            while(scanLeft < scanRight) {
               pixels[pixel] = colour | -16777216;
               ++scanLeft;
               ++pixel;
            }

            ++yTop;
            int nextDy = dy - 1;
            dySq -= dy + nextDy;
            d -= nextDy + nextDy;
            dy = nextDy;
         }

         // lower half: the span narrows again
         int offset = yTop - y;
         int distance = offset * offset + rSq;
         int inner = distance - radius;
         int outer = distance - offset;

         while(yTop < yBottom) {
            while(outer > rSq && inner > rSq) {
               int nextRadius = radius - 1;
               outer -= radius + nextRadius;
               inner -= nextRadius + nextRadius;
               radius = nextRadius;
            }

            int scanLeft = x - radius;
            if (scanLeft < clipMinX) {
               scanLeft = clipMinX;
            }

            int scanRight = x + radius;
            if (scanRight > clipMaxX - 1) {
               scanRight = clipMaxX - 1;
            }

            int pixel = width * yTop + scanLeft;

            // The lower-half span includes x + radius, which is why scanRight is clamped to
            // clipMaxX - 1.
            while(scanLeft <= scanRight) {
               pixels[pixel] = colour | -16777216;
               ++scanLeft;
               ++pixel;
            }

            ++yTop;
            outer = outer + offset + offset;
            int nextOffset = offset + 1;
            inner += offset + nextOffset;
            offset = nextOffset;
         }

      }
   }

   @ObfuscatedName("fb")
   public static void drawLineOpaque(int x0, int y0, int x1, int y1, int colour) {
      int dx = x1 - x0;
      int dy = y1 - y0;
      if (dy == 0) {
         if (dx >= 0) {
            dx += 1;
            drawHorizontalLine(x0, y0, dx, colour);
         } else {
            drawHorizontalLine(x0 + dx, y0, -dx + 1, colour);
         }
      } else if (dx == 0) {
         if (dy >= 0) {
            dy += 1;
            drawVerticalLine(x0, y0, dy, colour);
         } else {
            drawVerticalLine(x0, y0 + dy, -dy + 1, colour);
         }
      } else {
         // Swapping the endpoints when dx + dy is negative makes the delta of the stepped axis
         // positive. For example, dx = -5 and dy = 2 become dx = 5 and dy = -2, stepped along x.
         if (dy + dx < 0) {
            x0 += dx;
            dx = -dx;
            y0 += dy;
            dy = -dy;
         }

         int stride;
         int starti;
         int endi;
         if (dx > dy) {
            // Minor coordinate in 16.16 plus one half, so >> 16 rounds to the nearest pixel. From
            // (0, 0) to (4, 1): stride is 16384, and x = 0..4 land on rows 0, 0, 1, 1, 1.
            starti = (y0 << 16) + 32768;
            stride = (int)Math.floor((double)(dy << 16) / (double)dx + 0.5D);
            endi = dx + x0;
            // Clipping the stepped axis up front advances the minor coordinate by the skipped
            // steps. The minor axis is checked pixel by pixel in the loop.
            if (x0 < clipMinX) {
               starti += (clipMinX - x0) * stride;
               x0 = clipMinX;
            }

            // endi is inclusive, so it is clamped to clipMaxX - 1.
            if (endi >= clipMaxX) {
               endi = clipMaxX - 1;
            }

            for(; x0 <= endi; ++x0) {
               int row = starti >> 16;
               if (row >= clipMinY && row < clipMaxY) {
                  pixels[row * width + x0] = colour | -16777216;
               }

               starti += stride;
            }
         } else {
            starti = (x0 << 16) + 32768;
            stride = (int)Math.floor((double)(dx << 16) / (double)dy + 0.5D);
            endi = dy + y0;
            if (y0 < clipMinY) {
               starti += (clipMinY - y0) * stride;
               y0 = clipMinY;
            }

            if (endi >= clipMaxY) {
               endi = clipMaxY - 1;
            }

            for(; y0 <= endi; ++y0) {
               int column = starti >> 16;
               if (column >= clipMinX && column < clipMaxX) {
                  pixels[column + width * y0] = colour | -16777216;
               }

               starti += stride;
            }
         }

      }
   }

   @ObfuscatedName("fd")
   public static void copyClip(int[] clip) {
      clip[0] = clipMinX;
      clip[1] = clipMinY;
      clip[2] = clipMaxX;
      clip[3] = clipMaxY;
   }

   @ObfuscatedName("fe")
   public static void fillSpans(int x, int y, int colour, int[] startX, int[] lengths) {
      int pixel = x + width * y;

      for(int i = 0; i < startX.length; ++i) {
         int k = startX[i] + pixel;

         for(int remaining = -lengths[i]; remaining < 0; ++remaining) {
            pixels[k++] = -16777216 | colour;
         }

         pixel += width;
      }

   }

   @ObfuscatedName("ff")
   static void drawPixel(int x, int y, int colour) {
      if (x >= clipMinX && y >= clipMinY && x < clipMaxX && y < clipMaxY) {
         pixels[x + y * width] = colour | -16777216;
      }
   }

   @ObfuscatedName("fg")
   static void drawVerticalLineAlpha(int x, int y, int height, int colour, int alpha) {
      if (x >= clipMinX && x < clipMaxX) {
         if (y < clipMinY) {
            height -= clipMinY - y;
            y = clipMinY;
         }

         if (y + height > clipMaxY) {
            height = clipMaxY - y;
         }

         int alpha1 = 256 - alpha;
         int red = (colour >> 16 & 255) * alpha;
         int green = (colour >> 8 & 255) * alpha;
         int blue = (colour & 255) * alpha;
         int pixelIndex = x + y * width;

         for(int row = 0; row < height; ++row) {
            int pixelColour = pixels[pixelIndex];
            // Per channel: (background * (256 - alpha) + colour * alpha) >> 8. Alpha 256 yields
            // colour itself.
            int r = (pixelColour >> 16 & 255) * alpha1 + red >> 8;
            int g = (pixelColour >> 8 & 255) * alpha1 + green >> 8;
            int b = (pixelColour & 255) * alpha1 + blue >> 8;
            int colour2 = (r << 16) + (g << 8) + b;
            client.drawAlphaPixel(pixels, pixelIndex, colour2, alpha);
            pixelIndex += width;
         }

      }
   }

   @ObfuscatedName("fi")
   public static void clearDepthBuffer() {
      if (!AnimatedObject.gameClient.isGpu() && depthBuffer != null) {
         float min = 0.0F;
         if (clipMinX == 0 && clipMaxX == width && clipMinY == 0 && clipMaxY == height) {
            int depthBufferLength = depthBuffer.length;
            int unrolledEnd = depthBufferLength - (depthBufferLength & 7);

            int index;
            for(index = 0; index < unrolledEnd; ++index) {
               depthBuffer[index] = min;
            }

            while(index < depthBufferLength) {
               depthBuffer[index++] = min;
            }
         } else {
            int length = clipMaxX - clipMinX;
            int rows = clipMaxY - clipMinY;
            int padding = width - length;
            // Each row is cleared eight entries at a time, then the remainder. A clip width of 19
            // gives 2 chunks and a tail of 3.
            int chunks = length >> 3;
            int tail = length & 7;
            // Starts one before the first entry because every store pre-increments.
            int pixelIndex = clipMinY * width + clipMinX - 1;

            for(int row = -rows; row < 0; ++row) {
               int chunk;
               if (chunks > 0) {
                  for(chunk = chunks; chunk > 0; --chunk) {
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                     depthBuffer[++pixelIndex] = min;
                  }
               }

               if (tail > 0) {
                  for(chunk = tail; chunk > 0; --chunk) {
                     depthBuffer[++pixelIndex] = min;
                  }
               }

               // padding moves from the last entry of one row to one before the clip's first entry
               // on the next row.
               pixelIndex += padding;
            }

         }
      }
   }

   @ObfuscatedName("fk")
   public static void drawVerticalLine(int x, int y, int length, int colour) {
      if (x >= clipMinX && x < clipMaxX) {
         if (y < clipMinY) {
            length -= clipMinY - y;
            y = clipMinY;
         }

         if (y + length > clipMaxY) {
            length = clipMaxY - y;
         }

         int pixelIndex = x + y * width;

         for(int row = 0; row < length; ++row) {
            pixels[pixelIndex + row * width] = colour | -16777216;
         }

      }
   }

   @ObfuscatedName("fm")
   static void drawHorizontalLineAlpha(int x, int y, int width, int colour, int alpha) {
      if (y >= clipMinY && y < clipMaxY) {
         if (x < clipMinX) {
            width -= clipMinX - x;
            x = clipMinX;
         }

         if (x + width > clipMaxX) {
            width = clipMaxX - x;
         }

         int alpha1 = 256 - alpha;
         int red = (colour >> 16 & 255) * alpha;
         int green = (colour >> 8 & 255) * alpha;
         int blue = (colour & 255) * alpha;
         int pixelIndex = x + Rasterizer2D.width * y;

         for(int column = 0; column < width; ++column) {
            int pixelColour = pixels[pixelIndex];
            int r = (pixelColour >> 16 & 255) * alpha1 + red >> 8;
            int g = (pixelColour >> 8 & 255) * alpha1 + green >> 8;
            int b = (pixelColour & 255) * alpha1 + blue >> 8;
            int colour2 = (r << 16) + (g << 8) + b;
            client.drawAlphaPixel(pixels, pixelIndex, colour2, alpha);
            ++pixelIndex;
         }

      }
   }

   @ObfuscatedName("fn")
   public static void drawHorizontalLine(int x, int y, int length, int colour) {
      if (y >= clipMinY && y < clipMaxY) {
         if (x < clipMinX) {
            length -= clipMinX - x;
            x = clipMinX;
         }

         if (x + length > clipMaxX) {
            length = clipMaxX - x;
         }

         int pixelIndex = x + y * width;

         for(int column = 0; column < length; ++column) {
            pixels[pixelIndex + column] = colour | -16777216;
         }

      }
   }

   @ObfuscatedName("fo")
   public static void renderDepthBuffer() {
      if (depthBuffer != null) {
         int length = depthBuffer.length;

         for(int i = 0; i < length; ++i) {
            if (i % width < width / 2) {
               float depth = depthBuffer[i];
               if (depth > 0.0F) {
                  int intensity = (int)(TextLayout.convertFontScale(depth, (byte)-21) * 255.0F);
                  int colour = intensity << 16 | intensity << 8 | intensity;
                  pixels[i] = colour;
               }
            }
         }
      }

   }

   @ObfuscatedName("fr")
   public static void restrictClip(int left, int top, int right, int bottom) {
      if (clipMinX < left) {
         clipMinX = left;
      }

      if (clipMinY < top) {
         clipMinY = top;
      }

      if (clipMaxX > right) {
         clipMaxX = right;
      }

      if (clipMaxY > bottom) {
         clipMaxY = bottom;
      }

   }

   @ObfuscatedName("fu")
   public static void shrinkClip(int left, int top, int right, int bottom) {
      if (clipMinX < left) {
         clipMinX = left;
      }

      if (clipMinY < top) {
         clipMinY = top;
      }

      if (clipMaxX > right) {
         clipMaxX = right;
      }

      if (clipMaxY > bottom) {
         clipMaxY = bottom;
      }

   }

   @ObfuscatedName("fv")
   public static void exportClip(int[] clip) {
      clip[0] = clipMinX;
      clip[1] = clipMinY;
      clip[2] = clipMaxX;
      clip[3] = clipMaxY;
   }

   @ObfuscatedName("gf")
   public static void drawRectangleOutline(int x, int y, int width, int height, int colour) {
      drawHorizontalLine(x, y, width, colour);
      drawHorizontalLine(x, y + height - 1, width, colour);
      drawVerticalLine(x, y, height, colour);
      drawVerticalLine(x + width - 1, y, height, colour);
   }

   @ObfuscatedName("gg")
   public static void fillCircleBlend(int x, int y, int radius, int colour, int alpha) {
      if (alpha != 0) {
         if (alpha == 256) {
            fillCircle(x, y, radius, colour);
         } else {
            if (radius < 0) {
               radius = -radius;
            }

            int inverseAlpha = 256 - alpha;
            int red = (colour >> 16 & 255) * alpha;
            int green = (colour >> 8 & 255) * alpha;
            int blue = (colour & 255) * alpha;
            int row = y - radius;
            if (row < clipMinY) {
               row = clipMinY;
            }

            int endRow = radius + y + 1;
            if (endRow > clipMaxY) {
               endRow = clipMaxY;
            }

            int radiusSq = radius * radius;
            int dy = y - row;
            int dySq = dy * dy;
            int edge = dySq - dy;
            int dx = 0;
            if (y > endRow) {
               y = endRow;
            }

            // upper half: the span widens as the rows approach the centre
            while(row < y) {
               while(edge <= radiusSq || dySq <= radiusSq) {
                  dySq = dySq + dx + dx;
                  int nextDx = dx + 1;
                  edge += dx + nextDx;
                  dx = nextDx;
               }

               int left = x - dx + 1;
               if (left < clipMinX) {
                  left = clipMinX;
               }

               int right = x + dx;
               if (right > clipMaxX) {
                  right = clipMaxX;
               }

               int pixelIndex = width * row + left;

               while(left < right) {
                  int background = pixels[pixelIndex];
                  pixels[pixelIndex] = ((background & 255) * inverseAlpha + blue >> 8) + ((background >> 16 & 255) * inverseAlpha + red >> 8 << 16) + ((background >> 8 & 255) * inverseAlpha + green >> 8 << 8);
                  ++left;
                  ++pixelIndex;
               }

               ++row;
               int nextDy = dy - 1;
               dySq -= dy + nextDy;
               edge -= nextDy + nextDy;
               dy = nextDy;
            }

            // lower half: the span narrows again
            int offset = -dy;
            int distance = offset * offset + radiusSq;
            int inner = distance - radius;
            int outer = distance - offset;

            while(row < endRow) {
               while(outer > radiusSq && inner > radiusSq) {
                  int nextRadius = radius - 1;
                  outer -= radius + nextRadius;
                  inner -= nextRadius + nextRadius;
                  radius = nextRadius;
               }

               int left = x - radius;
               if (left < clipMinX) {
                  left = clipMinX;
               }

               int right = x + radius;
               if (right > clipMaxX - 1) {
                  right = clipMaxX - 1;
               }

               int pixelIndex = width * row + left;

               while(left <= right) {
                  int background = pixels[pixelIndex];
                  pixels[pixelIndex] = ((background & 255) * inverseAlpha + blue >> 8) + ((background >> 16 & 255) * inverseAlpha + red >> 8 << 16) + ((background >> 8 & 255) * inverseAlpha + green >> 8 << 8);
                  ++left;
                  ++pixelIndex;
               }

               ++row;
               outer = outer + offset + offset;
               int nextOffset = offset + 1;
               inner += offset + nextOffset;
               offset = nextOffset;
            }

         }
      }
   }

   @ObfuscatedName("gs")
   public static void fillRect(int x, int y, int width, int height, int colour) {
      if (x < clipMinX) {
         width -= clipMinX - x;
         x = clipMinX;
      }

      if (y < clipMinY) {
         height -= clipMinY - y;
         y = clipMinY;
      }

      if (x + width > clipMaxX) {
         width = clipMaxX - x;
      }

      if (y + height > clipMaxY) {
         height = clipMaxY - y;
      }

      int offset = Rasterizer2D.width - width;
      int pixelIndex = x + y * Rasterizer2D.width;

      for(int row = -height; row < 0; ++row) {
         for(int column = -width; column < 0; ++column) {
            pixels[pixelIndex++] = colour;
         }

         pixelIndex += offset;
      }

   }

   @ObfuscatedName("gv")
   public static void drawRectangleFrame(int x, int y, int width, int height, int colour) {
      drawHorizontalLine(x, y, width, colour);
      drawHorizontalLine(x, y + height - 1, width, colour);
      drawVerticalLine(x, y, height, colour);
      drawVerticalLine(x + width - 1, y, height, colour);
   }

   @ObfuscatedName("hb")
   public static void drawLine(int x0, int y0, int x1, int y1, int colour) {
      int dx = x1 - x0;
      int dy = y1 - y0;
      if (dy == 0) {
         if (dx >= 0) {
            dx += 1;
            drawHorizontalLine(x0, y0, dx, colour);
         } else {
            drawHorizontalLine(x0 + dx, y0, -dx + 1, colour);
         }
      } else if (dx == 0) {
         if (dy >= 0) {
            dy += 1;
            drawVerticalLine(x0, y0, dy, colour);
         } else {
            drawVerticalLine(x0, y0 + dy, -dy + 1, colour);
         }
      } else {
         if (dy + dx < 0) {
            x0 += dx;
            dx = -dx;
            y0 += dy;
            dy = -dy;
         }

         int stride;
         int starti;
         int endi;
         if (dx > dy) {
            starti = (y0 << 16) + 32768;
            stride = (int)Math.floor((double)(dy << 16) / (double)dx + 0.5D);
            endi = dx + x0;
            if (x0 < clipMinX) {
               starti += (clipMinX - x0) * stride;
               x0 = clipMinX;
            }

            if (endi >= clipMaxX) {
               endi = clipMaxX - 1;
            }

            for(; x0 <= endi; ++x0) {
               int row = starti >> 16;
               if (row >= clipMinY && row < clipMaxY) {
                  pixels[row * width + x0] = colour;
               }

               starti += stride;
            }
         } else {
            starti = (x0 << 16) + 32768;
            stride = (int)Math.floor((double)(dx << 16) / (double)dy + 0.5D);
            endi = dy + y0;
            if (y0 < clipMinY) {
               starti += (clipMinY - y0) * stride;
               y0 = clipMinY;
            }

            if (endi >= clipMaxY) {
               endi = clipMaxY - 1;
            }

            for(; y0 <= endi; ++y0) {
               int column = starti >> 16;
               if (column >= clipMinX && column < clipMaxX) {
                  pixels[column + width * y0] = colour;
               }

               starti += stride;
            }
         }

      }
   }

   /**
    * Fills one run per row in colour, from row y down: row i covers starts[i] to starts[i] +
    * lengths[i] - 1, counted from x. Clipped to the clip rectangle.
    */
   public static void fillScanlines(int x, int y, int colour, int[] starts, int[] lengths) {
      for (int row = 0; row < starts.length; ++row) {
         int py = y + row;
         // Rows above or below the clip are skipped. row still advances, so each later row keeps
         // its own start and length.
         if (py < clipMinY || py >= clipMaxY) {
            continue;
         }
         // from and to are clamped to the clip, with to exclusive. A run wholly outside the clip
         // gives from >= to and writes nothing.
         int from = Math.max(clipMinX, x + starts[row]);
         int to = Math.min(clipMaxX, x + starts[row] + lengths[row]);
         for (int px = from; px < to; ++px) {
            // Stored as given, with no forced top byte.
            pixels[py * width + px] = colour;
         }
      }
   }
}
