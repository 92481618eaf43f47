/*
 * Keeps a width-by-height grid of integer bit flags, one per tile, that records which tiles and
 * tile edges are blocked. The constructor sizes the grid and fills it through initFlags. Walls,
 * solid rectangles, floor marks and bridge marks are then added or removed by OR-ing masks into
 * cells through addFlags or clearing them through removeFlags. Incoming coordinates are first
 * shifted by offsetX and offsetY to become array indices. Every wall writes a matching bit on the
 * neighbouring tile it faces, so a wall can be seen from both sides. getFlags hands out the same
 * grid for reading.
 */
package osrs;

import net.runelite.api.CollisionData;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kd")
public class CollisionMap implements CollisionData {

   static String worldLabel;

   /** The directory the client keeps its cache and files in. */
   static String cacheLocation = System.getProperty("user.home");

   @ObfuscatedName("hy")
   static String sharedText;
   /**
    * Grid size on the first index; the rectangle methods use it to skip out-of-range tiles, and
    * initFlags uses it to find the blocked border.
    */
   @ObfuscatedName("bu")
   @ObfuscatedGetter(
      intValue = -1920466385
   )
   int width;
   /**
    * Grid size on the second index, used the same way as width.
    */
   @ObfuscatedName("bp")
   @ObfuscatedGetter(
      intValue = -544689975
   )
   int height;
   /**
    * Indexed as flags[x][y] after the offsets are removed; each int holds independent bit flags,
    * so several features can share one tile.
    */
   @ObfuscatedName("br")
   public int[][] flags;
   /**
    * Starts at 0 and is never assigned in this class, so while it stays 0 the product subtracted
    * from y is 0 and coordinates pass through unchanged.
    */
   @ObfuscatedName("bv")
   int offsetY = 0;
   /**
    * Same rule as offsetY, but for the x coordinate.
    */
   @ObfuscatedName("bx")
   int offsetX = 0;

   /**
    * Fixes the grid size for the life of the object; nothing in this class resizes flags.
    */
   public CollisionMap(int width, int height) {
      this.width = width;
      this.height = height;
      // The array starts all zeros, so without the initFlags call below no tile would carry the
      // border or interior values.
      this.flags = new int[width][height];
      // Passes -1917506780, which is below the 714436876 cut-off that initFlags tests, so the fill
      // always runs to completion here.
      initFlags(this, -1917506780);
   }

   /**
    * Writes the same border and interior values as initFlags, but takes its loop bounds from
    * products of offsetY and offsetX. It returns as soon as the argument is 714436876 or more.
    */
   @ObfuscatedName("ab")
   public void fillDefaults(int garbageValue) {
      for(int x = 0; x < this.offsetY * -1920466385; ++x) {
         if(garbageValue >= 714436876) {
            return;
         }

         for(int y = 0; y < this.offsetX * -544689975; ++y) {
            // Tiles on row 0 or column 0 take the full 24-bit value 16777215 (0xFFFFFF) in the
            // else branch.
            if(x != 0 && y != 0) {
               if(garbageValue >= 714436876) {
                  return;
               }

               int limit = this.height;
               if(x < -574861513 * limit - 5) {
                  if(garbageValue >= 714436876) {
                     return;
                  }

                  // The interior value 1073741824 (1 << 30) is written only when y is also below
                  // height - 5; any other tile falls through to 16777215.
                  limit = this.height - 5;
                  if(y < limit) {
                     this.flags[x][y] = 1073741824;
                     continue;
                  }
               }

               this.flags[x][y] = 16777215;
            } else {
               this.flags[x][y] = 16777215;
            }
         }
      }

   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(IIIIIZI)V",
      garbageValue = "2090526678"
   )
   public void removeRect(int x, int y, int sizeX, int sizeY, int orientation, boolean blocksProjectiles, int garbageValue) {
      // Both masks contain 33554432 and 256, and the projectile mask adds 131072 (33554688 +
      // 131072 = 33685760). This matches addBlockedRect's masks (256 and 131328) plus the 33554432
      // bit.
      int flagMask = blocksProjectiles?33685760:33554688;
      x -= this.offsetX * 55643047;
      y -= this.offsetY * -1060191119;
      // rotated objects swap their footprint dimensions
      if(orientation == 1 || orientation == 3) {
         // Example: sizeX 2 and sizeY 3 at orientation 1 become a footprint 3 tiles along x and 2
         // along y.
         int swap = sizeX;
         sizeX = sizeY;
         sizeY = swap;
      }

      // Example with width 104: x = -1 and sizeX = 3 visit tiles -1, 0 and 1. Tile -1 fails the
      // bounds test, so only 0 and 1 are cleared.
      for(int tileX = x; tileX < sizeX + x; ++tileX) {
         if(tileX >= 0 && tileX < this.width) {
            for(int tileY = y; tileY < y + sizeY; ++tileY) {
               if(tileY >= 0 && tileY < this.height) {
                  this.removeFlags(tileX, tileY, flagMask, (byte)-8);
               }
            }
         }
      }

   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "963812853"
   )
   public void clearBridge(int x, int y, int garbageValue) {
      x -= this.offsetX * 55643047;
      y -= this.offsetY * -1060191119;
      this.flags[x][y] &= -262145;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(IIIB)V",
      garbageValue = "-126"
   )
   void removeFlags(int x, int y, int mask, byte garbageValue) {
      int[] column = this.flags[x];
      column[y] &= ~mask;
   }

   @ObfuscatedName("am")
   public void addWall(int x, int y, int type, int orientation, boolean blocksProjectiles, int garbageValue) {
      x -= this.offsetY * 55643047;
      y -= this.width * -1898636449;
      // For type 0 each orientation sets one bit on this tile and the opposite bit on the
      // neighbour across that edge: 128 with 8 on x - 1, 2 with 32 on y + 1, 8 with 128 on x + 1,
      // 32 with 2 on y - 1.
      if(type == 0) {
         if(garbageValue == 435495911) {
            return;
         }

         if(orientation == 0) {
            this.addFlags(x, y, 128, -195130869);
            this.addFlags(x - 1, y, 8, -744748844);
         }

         if(orientation == 1) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 2, -297300876);
            this.addFlags(x, y + 1, 32, 856924322);
         }

         if(orientation == 2) {
            this.addFlags(x, y, 8, -1049131220);
            this.addFlags(x + 1, y, 128, -1393293891);
         }

         if(orientation == 3) {
            this.addFlags(x, y, 32, -377118180);
            this.addFlags(x, y - 1, 2, -578178055);
         }
      }

      // Types 1 and 3 write the same masks. Each orientation pairs a corner bit with its diagonal
      // neighbour: 1 with 16 at (x - 1, y + 1), 4 with 64 at (x + 1, y + 1), 16 with 1 at (x + 1,
      // y - 1), 64 with 4 at (x - 1, y - 1).
      if(type == 1 || type == 3) {
         if(orientation == 0) {
            this.addFlags(x, y, 1, 1939134579);
            this.addFlags(x - 1, y + 1, 16, 1201373299);
         }

         if(orientation == 1) {
            this.addFlags(x, y, 4, 1565771764);
            this.addFlags(x + 1, y + 1, 64, 1198506343);
         }

         if(orientation == 2) {
            this.addFlags(x, y, 16, -1549261497);
            this.addFlags(x + 1, y - 1, 1, -1482022145);
         }

         if(orientation == 3) {
            this.addFlags(x, y, 64, 167454026);
            this.addFlags(x - 1, y - 1, 4, 432011551);
         }
      }

      // Type 2 orientation n is type 0 orientations n and (n + 1) mod 4 written together. Example:
      // orientation 0 gives 130 = 128 | 2 on the tile, plus 8 on x - 1 and 32 on y + 1.
      if(type == 2) {
         if(orientation == 0) {
            this.addFlags(x, y, 130, -81712291);
            this.addFlags(x - 1, y, 8, 533585468);
            this.addFlags(x, y + 1, 32, -1741943621);
         }

         if(orientation == 1) {
            this.addFlags(x, y, 10, -713658589);
            this.addFlags(x, y + 1, 32, 2099001533);
            this.addFlags(x + 1, y, 128, -434179116);
         }

         if(orientation == 2) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 40, -1403382218);
            this.addFlags(x + 1, y, 128, 492553542);
            this.addFlags(x, y - 1, 2, 1965417917);
         }

         if(orientation == 3) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 160, 1739276354);
            this.addFlags(x, y - 1, 2, 1539406075);
            this.addFlags(x - 1, y, 8, -1430579925);
         }
      }

      // Each projectile bit is the matching walking bit times 512 (shifted left by 9). For example
      // 128 becomes 65536 and 8 becomes 4096, and combined masks follow the same rule: 130 * 512 =
      // 66560.
      if(blocksProjectiles) {
         if(type == 0) {
            if(orientation == 0) {
               this.addFlags(x, y, 65536, -1325658365);
               this.addFlags(x - 1, y, 4096, 1113638096);
            }

            if(orientation == 1) {
               this.addFlags(x, y, 1024, -1761761897);
               this.addFlags(x, y + 1, 16384, -1490347454);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 4096, -273412219);
               this.addFlags(x + 1, y, 65536, 436171162);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 16384, -1290199062);
               this.addFlags(x, y - 1, 1024, 1116904400);
            }
         }

         if(type == 1 || type == 3) {
            if(type == 3 && garbageValue == 435495911) {
               return;
            }

            if(orientation == 0) {
               this.addFlags(x, y, 512, 1437481611);
               this.addFlags(x - 1, y + 1, 8192, 1773809545);
            }

            if(orientation == 1) {
               this.addFlags(x, y, 2048, 1862179105);
               this.addFlags(x + 1, y + 1, 32768, 428873447);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 8192, 968791467);
               this.addFlags(x + 1, y - 1, 512, 19868248);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 32768, -1473033796);
               this.addFlags(x - 1, y - 1, 2048, 1567402089);
            }
         }

         if(type == 2) {
            if(orientation == 0) {
               if(garbageValue == 435495911) {
                  return;
               }

               this.addFlags(x, y, 66560, -990719285);
               this.addFlags(x - 1, y, 4096, 140466834);
               this.addFlags(x, y + 1, 16384, 1724025735);
            }

            if(orientation == 1) {
               if(garbageValue == 435495911) {
                  return;
               }

               this.addFlags(x, y, 5120, -1413335288);
               this.addFlags(x, y + 1, 16384, -1554150878);
               this.addFlags(x + 1, y, 65536, 860704656);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 20480, -45960285);
               this.addFlags(x + 1, y, 65536, 553442632);
               this.addFlags(x, y - 1, 1024, 1766765623);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 81920, 988494206);
               this.addFlags(x, y - 1, 1024, -1361367938);
               this.addFlags(x - 1, y, 4096, 1843368826);
            }
         }
      }

   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(IIIIZB)V",
      garbageValue = "-43"
   )
   public void addBlockedRect(int x, int y, int sizeX, int sizeY, boolean blocksProjectiles, byte garbageValue) {
      // 256 marks the tile as blocked; with blocksProjectiles, 131072 is added (131328 = 131072 +
      // 256).
      int flagMask = blocksProjectiles?131328:256;
      x -= this.offsetX * 55643047;
      y -= this.offsetY * -1060191119;

      for(int tileX = x; tileX < sizeX + x; ++tileX) {
         if(tileX >= 0 && tileX < this.width) {
            for(int tileY = y; tileY < y + sizeY; ++tileY) {
               if(tileY >= 0 && tileY < this.height) {
                  this.addFlags(tileX, tileY, flagMask, 1432445919);
               }
            }
         }
      }

   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIII)V",
      garbageValue = "1432445919"
   )
   void addFlags(int x, int y, int mask, int garbageValue) {
      int[] column = this.flags[x];
      column[y] |= mask;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(IIB)V",
      garbageValue = "-120"
   )
   public void markBlockedFloor(int x, int y, byte garbageValue) {
      x -= this.offsetX * 55643047;
      y -= this.offsetY * -1060191119;
      this.flags[x][y] |= 2097152;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "-294432431"
   )
   public void setBridge(int x, int y, int garbageValue) {
      x -= this.offsetX * 55643047;
      y -= this.offsetY * -1060191119;
      this.flags[x][y] |= 262144;
   }

   @ObfuscatedName("ay")
   public void addWallAt(int x, int y, int type, int orientation, boolean blocksProjectiles, int garbageValue) {
      x -= this.offsetX * 55643047;
      y -= this.offsetX * -1060191119;
      if(type == 0) {
         if(garbageValue == 435495911) {
            return;
         }

         if(orientation == 0) {
            this.addFlags(x, y, 128, -195130869);
            this.addFlags(x - 1, y, 8, -744748844);
         }

         if(orientation == 1) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 2, -297300876);
            this.addFlags(x, y + 1, 32, 856924322);
         }

         if(orientation == 2) {
            this.addFlags(x, y, 8, -1049131220);
            this.addFlags(x + 1, y, 128, -1393293891);
         }

         if(orientation == 3) {
            this.addFlags(x, y, 32, -377118180);
            this.addFlags(x, y - 1, 2, -578178055);
         }
      }

      if(type == 1 || type == 3) {
         if(orientation == 0) {
            this.addFlags(x, y, 1, 1939134579);
            this.addFlags(x - 1, y + 1, 16, 1201373299);
         }

         if(orientation == 1) {
            this.addFlags(x, y, 4, 1565771764);
            this.addFlags(x + 1, y + 1, 64, 1198506343);
         }

         if(orientation == 2) {
            this.addFlags(x, y, 16, -1549261497);
            this.addFlags(x + 1, y - 1, 1, -1482022145);
         }

         if(orientation == 3) {
            this.addFlags(x, y, 64, 167454026);
            this.addFlags(x - 1, y - 1, 4, 432011551);
         }
      }

      if(type == 2) {
         if(orientation == 0) {
            this.addFlags(x, y, 130, -81712291);
            this.addFlags(x - 1, y, 8, 533585468);
            this.addFlags(x, y + 1, 32, -1741943621);
         }

         if(orientation == 1) {
            this.addFlags(x, y, 10, -713658589);
            this.addFlags(x, y + 1, 32, 2099001533);
            this.addFlags(x + 1, y, 128, -434179116);
         }

         if(orientation == 2) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 40, -1403382218);
            this.addFlags(x + 1, y, 128, 492553542);
            this.addFlags(x, y - 1, 2, 1965417917);
         }

         if(orientation == 3) {
            if(garbageValue == 435495911) {
               return;
            }

            this.addFlags(x, y, 160, 1739276354);
            this.addFlags(x, y - 1, 2, 1539406075);
            this.addFlags(x - 1, y, 8, -1430579925);
         }
      }

      if(blocksProjectiles) {
         if(type == 0) {
            if(orientation == 0) {
               this.addFlags(x, y, 65536, -1325658365);
               this.addFlags(x - 1, y, 4096, 1113638096);
            }

            if(orientation == 1) {
               this.addFlags(x, y, 1024, -1761761897);
               this.addFlags(x, y + 1, 16384, -1490347454);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 4096, -273412219);
               this.addFlags(x + 1, y, 65536, 436171162);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 16384, -1290199062);
               this.addFlags(x, y - 1, 1024, 1116904400);
            }
         }

         if(type == 1 || type == 3) {
            if(type == 3 && garbageValue == 435495911) {
               return;
            }

            if(orientation == 0) {
               this.addFlags(x, y, 512, 1437481611);
               this.addFlags(x - 1, y + 1, 8192, 1773809545);
            }

            if(orientation == 1) {
               this.addFlags(x, y, 2048, 1862179105);
               this.addFlags(x + 1, y + 1, 32768, 428873447);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 8192, 968791467);
               this.addFlags(x + 1, y - 1, 512, 19868248);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 32768, -1473033796);
               this.addFlags(x - 1, y - 1, 2048, 1567402089);
            }
         }

         if(type == 2) {
            if(orientation == 0) {
               if(garbageValue == 435495911) {
                  return;
               }

               this.addFlags(x, y, 66560, -990719285);
               this.addFlags(x - 1, y, 4096, 140466834);
               this.addFlags(x, y + 1, 16384, 1724025735);
            }

            if(orientation == 1) {
               if(garbageValue == 435495911) {
                  return;
               }

               this.addFlags(x, y, 5120, -1413335288);
               this.addFlags(x, y + 1, 16384, -1554150878);
               this.addFlags(x + 1, y, 65536, 860704656);
            }

            if(orientation == 2) {
               this.addFlags(x, y, 20480, -45960285);
               this.addFlags(x + 1, y, 65536, 553442632);
               this.addFlags(x, y - 1, 1024, 1766765623);
            }

            if(orientation == 3) {
               this.addFlags(x, y, 81920, 988494206);
               this.addFlags(x, y - 1, 1024, -1361367938);
               this.addFlags(x - 1, y, 4096, 1843368826);
            }
         }
      }

   }

   @ObfuscatedName("ko")
   public void markBlockedFloorTile(int x, int y) {
      this.markBlockedFloor(x, y, (byte)-120);
   }

   @Override
   public int[][] getFlags() {
      return this.flags;
   }

   @ObfuscatedName("ue")
   public void setBridgeTile(int x, int y) {
      this.setBridge(x, y, -294432431);
   }

   @ObfuscatedName("ur")
   public void applyWall(int x, int y, int type, int orientation, boolean blocksProjectiles) {
      applyWallTo(this, x, y, type, orientation, blocksProjectiles, 896060913);
   }

   @ObfuscatedName("vr")
   public void addBlockedArea(int x, int y, int sizeX, int sizeY, boolean blocksProjectiles) {
      this.addBlockedRect(x, y, sizeX, sizeY, blocksProjectiles, (byte)-43);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;I)[B",
      garbageValue = "695287258"
   )
   public static byte[] toAsciiBytes(CharSequence text, int garbageValue) {
      int length = text.length();
      byte[] bytes = new byte[length];

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         // non-ASCII characters become '?'
         if(ch > 127) {
            bytes[index] = 63;
         } else {
            bytes[index] = (byte)ch;
         }
      }

      return bytes;
   }

   @ObfuscatedName("ew")
   @ObfuscatedSignature(
      signature = "(Lkd;IIIIZI)V",
      garbageValue = "-1392670463"
   )
   public static void removeWall(CollisionMap map, int x, int y, int type, int orientation, boolean blocksProjectiles, int garbageValue) {
      if(map == null) {
         map.addWall(x, x, x, x, blocksProjectiles, x);
      } else {
         x -= map.offsetX * 55643047;
         y -= map.offsetY * -1060191119;
         if(type == 0) {
            if(orientation == 0) {
               map.removeFlags(x, y, 128, (byte)-93);
               map.removeFlags(x - 1, y, 8, (byte)-70);
            }

            if(orientation == 1) {
               map.removeFlags(x, y, 2, (byte)-74);
               map.removeFlags(x, y + 1, 32, (byte)-115);
            }

            if(orientation == 2) {
               map.removeFlags(x, y, 8, (byte)-56);
               map.removeFlags(x + 1, y, 128, (byte)-1);
            }

            if(orientation == 3) {
               map.removeFlags(x, y, 32, (byte)-128);
               map.removeFlags(x, y - 1, 2, (byte)-70);
            }
         }

         // Types 1 and 3 clear identical corner masks, mirroring the diagonal pairs set when such
         // a wall is added.
         if(type == 1 || type == 3) {
            if(orientation == 0) {
               map.removeFlags(x, y, 1, (byte)-126);
               map.removeFlags(x - 1, y + 1, 16, (byte)-49);
            }

            if(orientation == 1) {
               map.removeFlags(x, y, 4, (byte)-42);
               map.removeFlags(x + 1, y + 1, 64, (byte)-56);
            }

            if(orientation == 2) {
               map.removeFlags(x, y, 16, (byte)-99);
               map.removeFlags(x + 1, y - 1, 1, (byte)-5);
            }

            if(orientation == 3) {
               map.removeFlags(x, y, 64, (byte)-123);
               map.removeFlags(x - 1, y - 1, 4, (byte)-87);
            }
         }

         if(type == 2) {
            if(orientation == 0) {
               map.removeFlags(x, y, 130, (byte)-11);
               map.removeFlags(x - 1, y, 8, (byte)-108);
               map.removeFlags(x, y + 1, 32, (byte)-20);
            }

            if(orientation == 1) {
               map.removeFlags(x, y, 10, (byte)-114);
               map.removeFlags(x, y + 1, 32, (byte)-128);
               map.removeFlags(x + 1, y, 128, (byte)-55);
            }

            if(orientation == 2) {
               map.removeFlags(x, y, 40, (byte)-53);
               map.removeFlags(x + 1, y, 128, (byte)-58);
               map.removeFlags(x, y - 1, 2, (byte)-1);
            }

            if(orientation == 3) {
               map.removeFlags(x, y, 160, (byte)-12);
               map.removeFlags(x, y - 1, 2, (byte)-95);
               map.removeFlags(x - 1, y, 8, (byte)-42);
            }
         }

         // Projectile bits are cleared only when blocksProjectiles is true. A wall added with it
         // true but removed with it false keeps its projectile bits.
         if(blocksProjectiles) {
            if(type == 0) {
               if(orientation == 0) {
                  map.removeFlags(x, y, 65536, (byte)-77);
                  map.removeFlags(x - 1, y, 4096, (byte)-82);
               }

               if(orientation == 1) {
                  map.removeFlags(x, y, 1024, (byte)-115);
                  map.removeFlags(x, y + 1, 16384, (byte)-113);
               }

               if(orientation == 2) {
                  map.removeFlags(x, y, 4096, (byte)-119);
                  map.removeFlags(x + 1, y, 65536, (byte)-73);
               }

               if(orientation == 3) {
                  map.removeFlags(x, y, 16384, (byte)-19);
                  map.removeFlags(x, y - 1, 1024, (byte)-10);
               }
            }

            if(type == 1 || type == 3) {
               if(orientation == 0) {
                  map.removeFlags(x, y, 512, (byte)-32);
                  map.removeFlags(x - 1, y + 1, 8192, (byte)-2);
               }

               if(orientation == 1) {
                  map.removeFlags(x, y, 2048, (byte)-3);
                  map.removeFlags(x + 1, y + 1, 32768, (byte)-101);
               }

               if(orientation == 2) {
                  map.removeFlags(x, y, 8192, (byte)-118);
                  map.removeFlags(x + 1, y - 1, 512, (byte)-82);
               }

               if(orientation == 3) {
                  map.removeFlags(x, y, 32768, (byte)-98);
                  map.removeFlags(x - 1, y - 1, 2048, (byte)-69);
               }
            }

            if(type == 2) {
               if(orientation == 0) {
                  map.removeFlags(x, y, 66560, (byte)-36);
                  map.removeFlags(x - 1, y, 4096, (byte)-61);
                  map.removeFlags(x, y + 1, 16384, (byte)-37);
               }

               if(orientation == 1) {
                  map.removeFlags(x, y, 5120, (byte)-64);
                  map.removeFlags(x, y + 1, 16384, (byte)-1);
                  map.removeFlags(x + 1, y, 65536, (byte)-3);
               }

               if(orientation == 2) {
                  map.removeFlags(x, y, 20480, (byte)-74);
                  map.removeFlags(x + 1, y, 65536, (byte)-8);
                  map.removeFlags(x, y - 1, 1024, (byte)-114);
               }

               if(orientation == 3) {
                  map.removeFlags(x, y, 81920, (byte)-5);
                  map.removeFlags(x, y - 1, 1024, (byte)-30);
                  map.removeFlags(x - 1, y, 4096, (byte)-60);
               }
            }
         }
      }

   }

   @ObfuscatedName("im")
   @ObfuscatedSignature(
      signature = "(Lkd;IIIIZI)V",
      garbageValue = "896060913"
   )
   public static void applyWallTo(CollisionMap map, int x, int y, int type, int orientation, boolean blocksProjectiles, int garbageValue) {
      if(map == null) {
         map.addWallAt(x, x, x, x, blocksProjectiles, x);
      } else {
         x -= map.offsetX * 55643047;
         y -= map.offsetY * -1060191119;
         if(type == 0) {
            if(orientation == 0) {
               map.addFlags(x, y, 128, -195130869);
               map.addFlags(x - 1, y, 8, -744748844);
            }

            if(orientation == 1) {
               map.addFlags(x, y, 2, -297300876);
               map.addFlags(x, y + 1, 32, 856924322);
            }

            if(orientation == 2) {
               map.addFlags(x, y, 8, -1049131220);
               map.addFlags(x + 1, y, 128, -1393293891);
            }

            if(orientation == 3) {
               map.addFlags(x, y, 32, -377118180);
               map.addFlags(x, y - 1, 2, -578178055);
            }
         }

         if(type == 1 || type == 3) {
            if(orientation == 0) {
               map.addFlags(x, y, 1, 1939134579);
               map.addFlags(x - 1, y + 1, 16, 1201373299);
            }

            if(orientation == 1) {
               map.addFlags(x, y, 4, 1565771764);
               map.addFlags(x + 1, y + 1, 64, 1198506343);
            }

            if(orientation == 2) {
               map.addFlags(x, y, 16, -1549261497);
               map.addFlags(x + 1, y - 1, 1, -1482022145);
            }

            if(orientation == 3) {
               map.addFlags(x, y, 64, 167454026);
               map.addFlags(x - 1, y - 1, 4, 432011551);
            }
         }

         // Same union rule as in addWall: orientation 1 gives 10 = 2 | 8 on the tile, 32 on y + 1
         // and 128 on x + 1.
         if(type == 2) {
            if(orientation == 0) {
               map.addFlags(x, y, 130, -81712291);
               map.addFlags(x - 1, y, 8, 533585468);
               map.addFlags(x, y + 1, 32, -1741943621);
            }

            if(orientation == 1) {
               map.addFlags(x, y, 10, -713658589);
               map.addFlags(x, y + 1, 32, 2099001533);
               map.addFlags(x + 1, y, 128, -434179116);
            }

            if(orientation == 2) {
               map.addFlags(x, y, 40, -1403382218);
               map.addFlags(x + 1, y, 128, 492553542);
               map.addFlags(x, y - 1, 2, 1965417917);
            }

            if(orientation == 3) {
               map.addFlags(x, y, 160, 1739276354);
               map.addFlags(x, y - 1, 2, 1539406075);
               map.addFlags(x - 1, y, 8, -1430579925);
            }
         }

         // Adds the projectile copy of the same masks, each walking bit times 512, to the same
         // tiles as the walking bits above.
         if(blocksProjectiles) {
            if(type == 0) {
               if(orientation == 0) {
                  map.addFlags(x, y, 65536, -1325658365);
                  map.addFlags(x - 1, y, 4096, 1113638096);
               }

               if(orientation == 1) {
                  map.addFlags(x, y, 1024, -1761761897);
                  map.addFlags(x, y + 1, 16384, -1490347454);
               }

               if(orientation == 2) {
                  map.addFlags(x, y, 4096, -273412219);
                  map.addFlags(x + 1, y, 65536, 436171162);
               }

               if(orientation == 3) {
                  map.addFlags(x, y, 16384, -1290199062);
                  map.addFlags(x, y - 1, 1024, 1116904400);
               }
            }

            if(type == 1 || type == 3) {
               if(orientation == 0) {
                  map.addFlags(x, y, 512, 1437481611);
                  map.addFlags(x - 1, y + 1, 8192, 1773809545);
               }

               if(orientation == 1) {
                  map.addFlags(x, y, 2048, 1862179105);
                  map.addFlags(x + 1, y + 1, 32768, 428873447);
               }

               if(orientation == 2) {
                  map.addFlags(x, y, 8192, 968791467);
                  map.addFlags(x + 1, y - 1, 512, 19868248);
               }

               if(orientation == 3) {
                  map.addFlags(x, y, 32768, -1473033796);
                  map.addFlags(x - 1, y - 1, 2048, 1567402089);
               }
            }

            if(type == 2) {
               if(orientation == 0) {
                  map.addFlags(x, y, 66560, -990719285);
                  map.addFlags(x - 1, y, 4096, 140466834);
                  map.addFlags(x, y + 1, 16384, 1724025735);
               }

               if(orientation == 1) {
                  map.addFlags(x, y, 5120, -1413335288);
                  map.addFlags(x, y + 1, 16384, -1554150878);
                  map.addFlags(x + 1, y, 65536, 860704656);
               }

               if(orientation == 2) {
                  map.addFlags(x, y, 20480, -45960285);
                  map.addFlags(x + 1, y, 65536, 553442632);
                  map.addFlags(x, y - 1, 1024, 1766765623);
               }

               if(orientation == 3) {
                  map.addFlags(x, y, 81920, 988494206);
                  map.addFlags(x, y - 1, 1024, -1361367938);
                  map.addFlags(x - 1, y, 4096, 1843368826);
               }
            }
         }
      }

   }

   @ObfuscatedName("kp")
   @ObfuscatedSignature(
      signature = "(Lkd;I)V"
   )
   public static void initFlags(CollisionMap map, int garbageValue) {
      if(map == null) {
         map.fillDefaults(garbageValue);
      }

      // tiles on the edge of the map are fully blocked, the interior starts open
      for(int x = 0; x < map.width; ++x) {
         if(garbageValue >= 714436876) {
            return;
         }

         int y = 0;

         while(true) {
            if(y < map.height) {
               // Row 0 and column 0 take 16777215, so every low 24 bit is set on them.
               if(x == 0 || y == 0) {
                  map.flags[x][y] = 16777215;
               } else {
                  if(garbageValue >= 714436876) {
                     return;
                  }

                  // Example with width and height 104: interior tiles run from 1 to 98 on both
                  // axes and get 1073741824 (1 << 30). Indices 99 to 103 on either axis fall
                  // through to 16777215, so the far border is five tiles thick and the near border
                  // is one.
                  if(x < map.width - 5) {
                     if(garbageValue >= 714436876) {
                        return;
                     }

                     if(y < map.height - 5) {
                        map.flags[x][y] = 1073741824;
                        // The interior branch increments y itself and continues, so it skips the
                        // shared ++y below; the other branches reach that shared increment
                        // instead.
                        ++y;
                        continue;
                     }
                  }

                  map.flags[x][y] = 16777215;
               }

               ++y;
               continue;
            }

            break;
         }
      }

   }
}
