/*
 * Holds two grids of the same height and width, directions and distances, together with two queue
 * arrays and an origin point. reset sets every direction to 0 and every distance to 99999999. The
 * queue arrays share one length, and queueMask is that length minus one. The static helpers read
 * or write the same fields from outside, and the file also holds a UTF-8 writer and a routine that
 * tears down and rebuilds a long list of client-wide static state.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kp")
public class PathGrid {
   @ObfuscatedName("om")
   @ObfuscatedSignature(
      signature = "Lnq;"
   )
   static Widget2 sharedState;
   /**
    * Indexed [row][column]; distances below uses the same shape.
    */
   @ObfuscatedName("ab")
   final int[][] directions;
   @ObfuscatedName("ay")
   final int[][] distances;
   @ObfuscatedName("au")
   int originX;
   @ObfuscatedName("ao")
   final int[] queueX;
   @ObfuscatedGetter(
      intValue = 379261387
   )
   @ObfuscatedName("am")
   final int queueMask;
   @ObfuscatedName("an")
   int originY;
   @ObfuscatedName("ax")
   final int[] queueY;

   PathGrid(int height, int width) {
      directions = new int[height][width];
      distances = new int[height][width];
      // The queue length comes from RouteEntry.nextPowerOfTwo of a quarter of the cell count; a
      // 104×104 grid passes 10816 / 4 = 2704.
      int queueSize = RouteEntry.nextPowerOfTwo(height * width / 4, 1152421839);
      queueX = new int[queueSize];
      queueY = new int[queueSize];
      // Both queues were created with queueSize, so this mask is based on the length of each of
      // them.
      queueMask = queueSize - 1;
   }

   @ObfuscatedName("ab")
   void reset(byte dummy) {
      // Rows are bounded by directions and columns by distances; this is correct because the
      // constructor gives both arrays the same dimensions.
      for(int row = 0; row < directions.length; ++row) {
         for(int col = 0; col < distances[row].length; ++col) {
            directions[row][col] = 0;
            distances[row][col] = 99999999;
         }
      }

   }

   @ObfuscatedName("ac")
   int[][] getDirections(int dummy) {
      // Returns the field itself, so changes the caller makes to the array show up in this grid.
      return directions;
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-928436791"
   )
   int getHeight(int dummy) {
      return directions.length;
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(B)[I",
      garbageValue = "14"
   )
   int[] getQueueYBuffer(byte dummy) {
      return queueY;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "109"
   )
   int getOriginX(byte dummy) {
      return originX * -1788246597;
   }

   @ObfuscatedName("ad")
   int[] getQueueY(byte dummy) {
      return queueY;
   }

   @ObfuscatedName("am")
   int[][] getDistances(byte dummy) {
      return distances;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "982924749"
   )
   int getQueueMask(int dummy) {
      return queueMask;
   }

   @ObfuscatedName("ax")
   int getOriginXValue(int dummy) {
      // Uses the same expression as getOriginX, so both getters always agree.
      return originX * -1788246597;
   }

   @ObfuscatedName("ay")
   void setOrigin(int x, int y, byte dummy) {
      // setOrigin takes x before y; setOriginOf below takes them in the other order.
      originX = x * 115177331;
      originY = y * 605866099;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "-1334785519"
   )
   int getWidth(int dummy) {
      // Reads the length of row 0, so a grid built with height 0 throws
      // ArrayIndexOutOfBoundsException here.
      return directions[0].length;
   }

   @ObfuscatedName("zm")
   @ObfuscatedSignature(
      signature = "(Lkp;I)I"
   )
   public static int getOriginY(PathGrid grid, int dummy) {
      return grid == null?grid.getOriginXValue(dummy):grid.originY * -662758213;
   }

   @ObfuscatedName("zl")
   @ObfuscatedSignature(
      signature = "(Lkp;IIB)V"
   )
   public static void setOriginOf(PathGrid grid, int first, int second, byte dummy) {
      if(grid == null) {
         grid.setOrigin(first, first, dummy);
      } else {
         // For a non-null grid the first argument goes to originY and the second to originX.
         grid.originY = first * 605866099;
         grid.originX = second * 115177331;
      }

   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(Lkp;I)[[I"
   )
   public static int[][] getDistancesOf(PathGrid grid, int dummy) {
      return grid == null?grid.getDirections(dummy):grid.distances;
   }

   // Writes the text as UTF-8 starting at offset and returns the number of bytes written.
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([BILjava/lang/CharSequence;I)I",
      garbageValue = "1419762120"
   )
   public static int encodeUtf8(byte[] buffer, int offset, CharSequence text, int dummy) {
      // Each char is encoded on its own: up to 127 takes one byte, up to 2047 takes two, and
      // anything higher takes three. For example, 'é' (233) becomes 233 >> 6 | 192 = 0xC3 followed
      // by 233 & 63 | 128 = 0xA9. The buffer needs room for up to three times the text length
      // after offset, otherwise ArrayIndexOutOfBoundsException is thrown partway through.
      int length = text.length();
      int position = offset;

      for(int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         if(character <= 127) {
            buffer[position++] = (byte)character;
         } else if(character <= 2047) {
            buffer[position++] = (byte)(character >> 6 | 192);
            buffer[position++] = (byte)(character & 63 | 128);
         } else {
            buffer[position++] = (byte)(character >> 12 | 224);
            buffer[position++] = (byte)(character >> 6 & 63 | 128);
            buffer[position++] = (byte)(character & 63 | 128);
         }
      }

      // position has moved one step for each byte written, so subtracting the start gives the
      // count.
      return position - offset;
   }

   @ObfuscatedName("cs")
   @ObfuscatedSignature(
      signature = "(Lkp;B)[[I"
   )
   public static int[][] getDirectionsOf(PathGrid grid, byte dummy) {
      return grid == null?grid.getDistances(dummy):grid.directions;
   }

   @ObfuscatedName("gl")
   @ObfuscatedSignature(
      signature = "(Lkp;B)[I"
   )
   public static int[] getQueueXOf(PathGrid grid, byte dummy) {
      return grid == null?grid.getQueueY(dummy):grid.queueX;
   }

   @ObfuscatedName("gm")
   @ObfuscatedSignature(
      signature = "(Lkp;B)V"
   )
   public static void resetOf(PathGrid grid, byte dummy) {
      if(grid == null) {
         grid.reset(dummy);
      } else {
         for(int row = 0; row < grid.directions.length; ++row) {
            for(int col = 0; col < grid.distances[row].length; ++col) {
               grid.directions[row][col] = 0;
               grid.distances[row][col] = 99999999;
            }
         }
      }

   }

   @ObfuscatedName("hh")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1598929448"
   )
   static void logout(int dummy) {
      // The flag is raised before any teardown starts and cleared only by client.finishReset at
      // the end.
      client.resetInProgress = true;
      // The index is closed only if it exists and reports itself open.
      if(ObjectDefinition.cacheIndex != null && ObjectDefinition.cacheIndex.isOpen((byte)42)) {
         CacheIndex.close(ObjectDefinition.cacheIndex, 906892727);
      }

      ViewState.reset(-1399529811);
      ResizeMode.resetClientState((byte)-50);
      if(FriendEntry.statSampler != null) {
         // The sampler's running flag is cleared before the reference is dropped, so whatever
         // still holds it sees it stopped.
         FriendEntry.statSampler.running = false;
      }

      FriendEntry.statSampler = null;
      client.sessionState.reset(168819490);
      if(ChannelHolder.cache != null) {
         try {
            // Any failure while closing is swallowed so the rest of the teardown still runs.
            ChannelHolder.cache.close((byte)-36);
         } catch (Exception e) {
            ;
         }
      }

      ChannelHolder.cache = null;
      RandomUtils.reset(1913601537);
      ProjectileImpl.clearStaticCaches(-1778726258);
      if(ClientData2.current != null) {
         ClientData2.current.reset((byte)0);

         // Resets the collision flags on all four layers, skipping layers that have no map.
         for(int layer = 0; layer < 4; ++layer) {
            if(ClientData2.current.collisionMaps[layer] != null) {
               CollisionMap.initFlags(ClientData2.current.collisionMaps[layer], -1740458802);
            }
         }
      }

      EmptyResponse.instance = null;
      Camera.setPosition(0, 0, (byte)3);
      Menu2.reset(-1188071042);
      client.sessionActive = false;
      MapRegionBase.clearCache(-1301686006);
      if(SessionMode.stateSink != null) {
         SessionMode.stateSink.flush((byte)-21);
      }

      ResourceLoader2.dispose(SecureRandomProvider.instance, (short)-14538);
      Preferences2.reset(871374020);
      if(ModelCache.requestHandler != null) {
         AbstractRequest.shutdown(ModelCache.requestHandler, -261130837);
      }

      InputHandler.reset(-1709924483);
      DiskCache.dataFile = null;
      DiskCache.indexFile = null;
      ItemContainerImpl.entries = null;
      SoundThread.clearCache(480249071);
      Camera.store = null;
      client.cachedEntries.clear();
      client.cachedEntryCount = 0;
      // Rebuilding starts here: new loader and request handler objects replace those disposed and
      // shut down above.
      SecureRandomProvider.instance = new ResourceLoader2();
      ModelCache.requestHandler = new HttpRequestHandler(AnimatedObject.gameClient.connectionInfo, 224);

      try {
         // An IOException becomes a RuntimeException, so the store, cache, reinitialize and
         // finishReset steps below do not run if opening fails.
         LoginHelper.openCache("juniper", CollisionMap.cacheLocation, MapRegion.activeSource.cacheName, 0, 23, 932843841);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      // Canvas2 is built from DiskCache.dataFile and indexFile after openCache has run; both were
      // set to null earlier in this method.
      Camera.store = new Canvas2(255, DiskCache.dataFile, DiskCache.indexFile, 500000);
      ChannelHolder.cache = new Cache();
      AnimatedObject.gameClient.reinitialize(1852262131);
      AssetLoader.load(Archive3.instance, -1612831779);
      Timer.setState(0, (byte)-62);
      client.finishReset();
   }
}
