/*
 * Renders a set of points as a soft glow. Points are queued with addPoint, and applyBlur stamps a
 * Gaussian kernel onto the target sprite at each scaled point, adding where kernels overlap. It
 * then turns each summed pixel into an opaque palette colour. Kernels are square sprites of side
 * 2r+1, cached in a map by radius so each radius is built once. The point arrays and count are
 * instance state shared by addPoint, reset and applyBlur.
 */
package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pi")
public class BlurFilter {
   @ObfuscatedName("ab")
   final HashMap kernels = new HashMap();
   @ObfuscatedName("an")
   int[] pointsX;
   @ObfuscatedName("au")
   int[] pointsY;
   @ObfuscatedGetter(
      intValue = -720284285
   )
   @ObfuscatedName("ax")
   int pointCount;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lqw;"
   )
   IntRect kernelRect;

   public BlurFilter() {
      // Capacity is fixed at 2048 points, and further points are dropped.
      this.pointsX = new int[2048];
      this.pointsY = new int[2048];
      this.pointCount = 0;
      this.kernelRect = new IntRect(0, 0);
      PaletteGenerator.buildPalette(1575005448);
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(Lvc;Lvc;Lqw;I)V"
   )
   void addRegion(IndexedSprite src, IndexedSprite dst, IntRect rect, int garbage) {
      if (rect.y * 1795161751 != 0 && rect.x * -378608211 != 0) {
         int srcIndex = (rect.x == 0 ? src.maxHeight - rect.width : 0) + (rect.y == 0 ? src.offsetX - rect.width * -34175869 : 0) * src.maxWidth;
         int dstIndex = rect.width * 964262127 + dst.maxWidth * rect.x * -1588565175;

         for(int row = 0; row < rect.x * -378608211; ++row) {
            for(int col = 0; col < rect.width; ++col) {
               dst.pixels2[dstIndex++] += src.pixels2[srcIndex++];
            }

            srcIndex += src.maxHeight - rect.x * 144225807;
            dstIndex += dst.maxHeight - rect.y * 1795161751;
         }

      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(IB)Lvc;",
      garbageValue = "69"
   )
   IndexedSprite getKernel(int radius, byte garbage) {
      // On a miss the kernel is built and stored first, so the get below always finds it.
      if(!this.kernels.containsKey(radius)) {
         createKernelInto(this, radius, 1343565913);
      }

      return (IndexedSprite)this.kernels.get(radius);
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IILvc;FI)V",
      garbageValue = "-807780240"
   )
   public final void applyBlur(int originX, int originY, IndexedSprite target, float scale, int garbage) {
      // Radius scales from 18 at scale 1, so scale 0.5 gives radius 9 and a 19 by 19 kernel.
      // Truncation means any scale below 1/18 gives radius 0 and a 1 by 1 kernel.
      int radius = (int)(18.0F * scale);
      IndexedSprite kernel = this.getKernel(radius, (byte)69);
      int size = 2 * radius + 1;
      IntRect bounds = new IntRect(0, 0, target.width2, target.height2);
      IntRect clipped = new IntRect(0, 0);
      // One shared rectangle is sized once and only repositioned for each point.
      this.kernelRect.setSize(size, size, -1413761052);
      System.nanoTime();

      int index;
      for(index = 0; index < this.pointCount; ++index) {
         int pointX = this.pointsX[index];
         int pointY = this.pointsY[index];
         // Y is flipped so that a point above the origin lands nearer the top edge. For example,
         // height 100, offset 10, scale 1 and radius 18 give top 72.
         int top = (int)((float)target.height2 - (float)(pointY - originY) * scale) - radius;
         this.kernelRect.setPosition((int)((float)(pointX - originX) * scale) - radius, top, (byte)103);
         // The intersection with the sprite bounds is the region blendRegion copies, so points
         // near or past an edge only touch pixels inside the sprite.
         this.kernelRect.intersect(bounds, clipped, -1584901122);
         blendRegion(this, kernel, target, clipped, 1421977397);
      }

      System.nanoTime();
      System.nanoTime();

      // Map accumulated intensities to palette colours; empty pixels become opaque black.
      for(index = 0; index < target.pixels2.length; ++index) {
         if(target.pixels2[index] == 0) {
            target.pixels2[index] = -16777216;
         } else {
            // Adding 63 before dividing by 256 sets the cut-off. A sum of 193 gives level 1 and
            // palette entry 0, while 192 gives level 0 and stays black.
            int level = (target.pixels2[index] + 63) / 256;
            if(level <= 0) {
               target.pixels2[index] = -16777216;
            } else {
               // Sums beyond the palette saturate at its last entry.
               if(level > StatSampler.scratchInts.length) {
                  level = StatSampler.scratchInts.length;
               }

               int color = StatSampler.scratchInts[level - 1];
               // OR-ing the top byte forces full alpha whatever the palette entry holds.
               target.pixels2[index] = color | -16777216;
            }
         }
      }

      System.nanoTime();
   }

   @ObfuscatedName("au")
   public final void addPoint(int x, int y, int garbage) {
      // Points beyond the array capacity are ignored without error.
      if (this.pointCount < this.pointsY.length) {
         this.pointsX[this.pointCount] = x;
         this.pointsY[this.pointCount++] = y;
      }

   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1171719607"
   )
   public final void reset(int garbage) {
      // Arrays and cached kernels are kept, and only the count goes back to zero.
      this.pointCount = 0;
   }

   @ObfuscatedName("ay")
   void createKernel(int radius, int check) {
      int size = 2 * radius + 1;
      // Weights use a standard deviation of radius/3 and are read at indices 0 to 2*radius, with
      // the centre at index radius.
      double[] weights = GaussianTable.gaussianWeights(0.0D, (double)((float)radius / 3.0F), radius, (short)-4116);
      double center = weights[radius];
      double centerSquared = center * center;
      int[] pixels = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         if(check != 1343565913) {
            return;
         }

         for(int col = 0; col < size; ++col) {
            int value = (int)(weights[col] * weights[row] / centerSquared * 256.0D);
            pixels[row * size + col] = value;
            if(!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      IndexedSprite kernel = new IndexedSprite(pixels, size, size);
      this.kernels.put(radius, kernel);
   }

   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "(Lpi;II)V",
      garbageValue = "1343565913"
   )
   public static void createKernelInto(BlurFilter filter, int radius, int garbage) {
      if(filter == null) {
         filter.createKernel(radius, radius);
      }

      int size = 2 * radius + 1;
      double[] weights = GaussianTable.gaussianWeights(0.0D, (double)((float)radius / 3.0F), radius, (short)-4116);
      double center = weights[radius];
      double centerSquared = center * center;
      int[] pixels = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         for(int col = 0; col < size; ++col) {
            // Each cell is the row weight times the column weight, divided by the centre weight
            // squared and scaled by 256, so the centre cell works out to exactly 256.
            int value = (int)(weights[col] * weights[row] / centerSquared * 256.0D);
            pixels[row * size + col] = value;
            if(!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      IndexedSprite kernel = new IndexedSprite(pixels, size, size);
      filter.kernels.put(radius, kernel);
   }

   @ObfuscatedName("nu")
   @ObfuscatedSignature(
      signature = "(Lpi;Lvc;Lvc;Lqw;I)V"
   )
   public static void blendRegion(BlurFilter filter, IndexedSprite src, IndexedSprite dst, IntRect rect, int garbage) {
      if(filter == null) {
         filter.addRegion(src, src, rect, garbage);
      } else if(rect.width != 0 && rect.height != 0) {
         // When the clipped rectangle starts at column 0 the kernel was cut on the left, so
         // reading starts at column src.width2 - rect.width; rows at y 0 work the same way. For
         // example, a 19-wide kernel placed at x = -5 clips to width 14 and starts reading at
         // kernel column 5.
         int srcIndex = (rect.x == 0?src.width2 - rect.width:0) + (rect.y == 0?src.height2 - rect.height:0) * src.width2;
         int dstIndex = dst.width2 * rect.y + rect.x;

         for(int row = 0; row < rect.height; ++row) {
            for(int col = 0; col < rect.width; ++col) {
               // Adds instead of overwriting, so overlapping kernels accumulate.
               dst.pixels2[dstIndex++] += src.pixels2[srcIndex++];
            }

            // Skips the unread rest of each row in both sprites to reach the start of the next
            // row.
            srcIndex += src.width2 - rect.width;
            dstIndex += dst.width2 - rect.width;
         }

      }
   }

   @ObfuscatedName("pa")
   @ObfuscatedSignature(
      signature = "(Lpi;III)V",
      garbageValue = "-216887763"
   )
   public static void addPointTo(BlurFilter filter, int x, int y, int garbage) {
      if(filter == null) {
         filter.addPoint(x, x, x);
      } else {
         // Same capacity check as addPoint, made here against pointsX.
         if(filter.pointCount < filter.pointsX.length) {
            filter.pointsX[filter.pointCount] = x;
            filter.pointsY[filter.pointCount++] = y;
         }

      }
   }

   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "(CI)Z",
      garbageValue = "1295737342"
   )
   public static boolean isPrintable(char c, int garbage) {
      // Accepts codes 32 to 126 and 160 to 255, plus a fixed set of five other code points.
      if(c >= 32 && c <= 126) {
         return true;
      } else if(c >= 160 && c <= 255) {
         return true;
      } else {
         return c == 8364 || c == 338 || c == 8212 || c == 339 || c == 376;
      }
   }
}
