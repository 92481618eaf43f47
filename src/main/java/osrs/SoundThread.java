/*
 * Runs a sound update pass on a worker thread and also holds several static client routines: an
 * interpreter step for widget query opcodes, a cached script loader, a decoder for zone-local map
 * packets and a screen-state setter. The sound pass reads the two-slot streams array and calls
 * update on each filled slot. The other routines share global client state: the script int stack,
 * the script cache, the connection buffer and the current scene data. Map packets must be read in
 * the exact field order of their type, since each read advances the shared buffer.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ba")
public class SoundThread implements Runnable {

   @ObfuscatedName("ec")
   @ObfuscatedSignature(
      signature = "Loj;"
   )
   static ActiveTask soundMixer;
   /**
    * Holds two slots, and run skips any null slot. The field is volatile, so a new array assigned
    * from another thread is seen by the sound thread.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "[Lbi;"
   )
   volatile SoundChannel[] streams = new SoundChannel[2];

   SoundThread() {
   }

   @ObfuscatedName("gr")
   public void nameThread() {
      // Renames whichever thread is executing run.
      Thread.currentThread().setName("Sound Engine");
   }

   @Override
   public void run() {
      this.nameThread();

      // A failing channel update ends the pass, so channels after it are not updated this time.
      // The exception is logged with no message instead of being propagated.
      try {
         for(int index = 0; index < 2; ++index) {
            SoundChannel channel = this.streams[index];
            if(channel != null) {
               channel.update(1441250216);
            }
         }
      } catch (Exception e) {
         ScriptData.logClientError((String)null, e, (byte)0);
      }

   }

   /**
    * Handles one opcode from the 2700 group against the shared int stack. It returns 1 when it
    * handled the opcode and 2 when it did not, so the caller can try other handlers; 2703 to 2705
    * and any other value give 2. Most cases pop a widget id, look the widget up and push one int.
    * A pop uses intStack[--intStackPointer] and a push uses intStack[++intStackPointer - 1]. With
    * the pointer at 3, the pop reads slot 2 and leaves 2, and the push writes slot 2 and restores
    * 3, so the result replaces the popped id.
    */
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      garbageValue = "-25365",
      signature = "(ILdp;ZS)I"
   )
   static int executeParamOpcode(int opcode, ScriptData script, boolean flag, short garbage) {
      Widget2 widget;
      if(opcode == 2700) {
         widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte)-116);
         ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = widget.contentId;
         return 1;
      } else if(opcode == 2701) {
         widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte)3);
         // When contentId is -1, contentCount is not read and 0 is pushed.
         if(widget.contentId != -1) {
            ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = widget.contentCount;
         } else {
            ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 2702) {
         int eventId = ScriptStack.intStack[--ScriptStack.intStackPointer];
         // Pushes 1 when openInterfaces has an entry under the popped id and 0 otherwise; the
         // entry is only cast and null-checked.
         ClientEvent event = (ClientEvent)client.openInterfaces.get(eventId);
         if(event != null) {
            ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 1;
         } else {
            ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 2706) {
         ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.cycle;
         return 1;
      } else if(opcode == 2707) {
         widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte)-58);
         ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = Widget2.isFlagSet(widget, (byte)118)?1:0;
         return 1;
      } else if(opcode == 2708) {
         widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte)-19);
         // The delegates do their own stack work, and their return code is passed back unchanged.
         return AbstractByteStream.executeStringOp(widget, -1370370730);
      } else if(opcode == 2709) {
         widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte)-114);
         return ScriptVarTypes.executeVarOp(widget, 1332144268);
      } else {
         return 2;
      }
   }

   /**
    * Empties the script cache, so every later loadScript call decodes from the archive again.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "480249071",
      signature = "(I)V"
   )
   public static void clearCache(int garbage) {
      ScriptData.cache.clear();
   }

   /**
    * Returns the script for an id, from the cache when present. Otherwise it looks up the group
    * named by the decimal id, reads its file and decodes it. Null comes back when no group
    * matches, the file is absent or at most one byte long, or decoding yields null. None of these
    * outcomes is cached, so the next call tries the archive again; only decoded scripts are
    * stored.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "1389668640",
      signature = "(III)Ldp;"
   )
   static ScriptData loadScript(int scriptId, int reserved, int garbage) {
      LinkedCache cache = ScriptData.cache;
      // The shift is done in int arithmetic before widening: id 5 gives key 327680 (5 * 65536).
      // Ids above 32767 overflow the int shift, so 40000 gives a negative key.
      long key = (long)(scriptId << 16);
      ScriptData script = (ScriptData)LinkedCache.get(cache, key);
      if(script != null) {
         return script;
      } else {
         String name = String.valueOf(scriptId);
         int fileId = Archive.lookupGroup(RestThreadFactory.sharedManager, name, (byte)0);
         if(fileId == -1) {
            return null;
         } else {
            byte[] data = RestThreadFactory.sharedManager.getFileData(fileId, 945287878);
            if(data != null) {
               if(data.length <= 1) {
                  return null;
               }

               script = ScriptData.decode(data, -2026055461);
               if(script != null) {
                  ScriptData.cache.put(script, key);
                  return script;
               }
            }

            return null;
         }
      }
   }

   /**
    * Decodes one zone-local map update of the given type from the connection buffer and hands it
    * to the matching scene routine. Each branch reads its fields in a fixed order and count, and
    * the buffer stays aligned only if that order and count are kept. Positions are relative to the
    * zone origin: packed byte 53 (0x35) gives originX + 3 and originY + 5. Wherever a plane is
    * chosen from client.viewPlane, -1 selects the scene's current plane and any other value is
    * used as is.
    */
   @ObfuscatedName("kb")
   @ObfuscatedSignature(
      garbageValue = "-116",
      signature = "(Lmy;B)V"
   )
   static final void handleMapPacket(MapPacketType type, byte garbage) {
      // Positions come packed in one value: bits 4-6 are the x offset and bits 0-2 the y offset inside the current zone.
      Buffer3 buffer = client.connection.buffer;
      // These type tests are separate ifs, not an else chain. Because type holds one value, at
      // most one test can match, and control then reaches the else-if chain below, which does not
      // match either.
      if(MapPacketType.ACTOR_UPDATE == type) {
         byte byteCoord = Buffer3.readByteCoordinate(buffer, (byte)1);
         int packedPos = buffer.readUnsignedByte(-1538423257);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int intArg = buffer.readInt(-570766143);
         int packedType = buffer.readUnsignedByte(-1538423257);
         // The type byte splits into kind and rotation: 22 gives objectType 5 and orientation 2.
         // The directions table then maps the kind to the value passed on.
         int objectType = packedType >> 2;
         int orientation = packedType & 3;
         int direction = client.directions[objectType];
         int shortArg = buffer.readUnsignedShort(-1959237573);
         byte offsetA = buffer.readByte(1553169550);
         byte offsetB = buffer.readByteNegated(-1710249228);
         byte offsetC = buffer.readByte(1551022202);
         int playerIndex = buffer.readUnsignedShort(-1762754450);
         int shortAArg = buffer.readShortA((byte)8);
         PlayerActor player;
         // Every field has already been read by this point, so the buffer is consumed even if the
         // update is dropped. The local player index reads LocalPlayerHolder, any other index
         // reads the scene's players array, and a null result drops the update.
         if(playerIndex == client.localPlayerIndex) {
            player = LocalPlayerHolder.localPlayer;
         } else {
            player = ClientData2.current.players[playerIndex];
         }

         if(player != null) {
            ClanChecker.queueActor(client.viewPlane == -1?ClientData2.current.plane:client.viewPlane, x, y, objectType, orientation, direction, intArg, shortAArg, shortArg, offsetB, offsetA, offsetC, byteCoord, player, 1898112171);
         }
      }

      if(MapPacketType.GAME_OBJECT_REMOVE == type) {
         int value = buffer.readUnsignedByte(-1538423257);
         int objectId = buffer.readUnsignedShort(-1441454198);
         int packedPos = buffer.readShort((short)31138);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int plane = ClientData2.current.plane;
         // The bounds check guards the tiles index. When it fails, nothing is updated and
         // control falls through the remaining type checks, none of which match.
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            // The tile lookup uses the scene's current plane, while the location update below
            // follows the view-plane rule.
            CircularNodeList objects = ClientData2.current.tiles[plane][x][y];
            if(objects != null) {
               for(GameObject2 object = (GameObject2)objects.peekFirstNode(); object != null; object = (GameObject2)objects.advanceCursor()) {
                  // Only the low 15 bits of objectId are compared, so 32769 matches an object with
                  // id 1. The first match is updated and the scan stops; the full objectId still
                  // goes to updateLocation.
                  if((32767 & objectId) == object.id) {
                     GameObject2.updateObject(object, value, 2031190108);
                     break;
                  }
               }
            }

            if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
               LocationUpdater.updateLocation(client.viewPlane == -1?ClientData2.current.plane:client.viewPlane, x, y, objectId, value, -1429450986);
            }

            return;
         }
      }

      if(MapPacketType.OBJECT_PLACE == type) {
         int packedPos = Buffer3.readPackedByte(buffer, -1384805295);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int packedType = buffer.readUnsignedByte(-1538423257);
         int objectType = packedType >> 2;
         int orientation = packedType & 3;
         int direction = client.directions[objectType];
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            int plane = client.viewPlane == -1?ClientData2.current.plane:client.viewPlane;
            // Unlike OBJECT_PLACE_ROTATED, this variant carries no int or short argument, so
            // constants fill those positions.
            Cache.placeObject(ClientData2.current, plane, x, y, direction, -1, objectType, orientation, 31, 0, -1, (byte)39);
         }
      } else if(MapPacketType.OBJECT_SPAWN == type) {
         int shortAddArg = Buffer3.readUnsignedShortAdd(buffer, -1101876151);
         // The flag is true only when the short equals exactly 1; any other value, including 2,
         // gives false.
         boolean flag = buffer.readShort((short)27598) == 1;
         int intAltArg = buffer.readIntAlt(-11215216);
         int byteArg = buffer.readUnsignedByte(-1538423257);
         int intArg = buffer.readInt(-1906348771);
         int shortAArg = buffer.readShortA((byte)27);
         int packedPos = buffer.readUnsignedByte(-1538423257);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int extraByte = buffer.readUnsignedByte(-1538423257);
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            SceneSpawner.queueObjectSpawn(client.viewPlane == -1?ClientData2.current.plane:client.viewPlane, x, y, shortAddArg, intAltArg, byteArg, intArg, shortAArg, extraByte, flag, -941151828);
         }
      } else if(MapPacketType.OBJECT_PLACE_ROTATED == type) {
         int packedType = buffer.readShort((short)20114);
         int objectType = packedType >> 2;
         int orientation = packedType & 3;
         int direction = client.directions[objectType];
         int packedPos = Buffer3.readPackedByte(buffer, -1341126269);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int shortArg = buffer.readShort((short)11069);
         int intArg = buffer.readInt(-784619581);
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            int plane = client.viewPlane == -1?ClientData2.current.plane:client.viewPlane;
            Cache.placeObject(ClientData2.current, plane, x, y, direction, intArg, objectType, orientation, shortArg, 0, -1, (byte)87);
         }
      } else if(MapPacketType.OBJECT_PLACE_CHECKED == type) {
         int packedType = buffer.readUnsignedSmart(722944405);
         int objectType = packedType >> 2;
         int orientation = packedType & 3;
         int direction = client.directions[objectType];
         int packedPos = Buffer3.readPackedByte(buffer, -1314638120);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int intArg = buffer.readInt(-913464402);
         // This branch uses fixed limits of 0 to 102 rather than the scene size, so a position on
         // row or column 103 is ignored.
         if(x >= 0 && x < 103 && y >= 0 && y < 103) {
            int plane = client.viewPlane == -1?ClientData2.current.plane:client.viewPlane;
            PlacedObject placed = LoaderRejectionHandler.findObject(ClientData2.current, plane, x, y, direction, -2058525462);
            // The definition check runs first: when the found object's definition has clipping,
            // pending is set and isBlocked is never called. Otherwise a blocked result leaves the
            // object untouched, and an unblocked one sets pending when an object was found.
            if(placed != null && ObjectDefinitionLoader.load(placed.defId, 358929685).hasClipping) {
               placed.pending = intArg;
               return;
            }

            if(PathChecker.isBlocked(plane, x, y, objectType, orientation, direction, intArg, -2091355049)) {
               return;
            }

            if(placed != null) {
               placed.pending = intArg;
            }
         }
      } else if(MapPacketType.SPOT_ANIMATION == type) {
         int shortAltArg = buffer.readUnsignedShortAlt(-215107282);
         int shortAArg = buffer.readShortA((byte)13);
         int intAltArg = buffer.readIntAlt(281737993);
         int packedPos = buffer.readShort((short)23157);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            NumberFormatter.queueSpotAnimation(client.viewPlane == -1?ClientData2.current.plane:client.viewPlane, x, y, shortAArg, shortAltArg, intAltArg, (byte)-114);
         }
      } else if(MapPacketType.PLAYER_OPTION == type) {
         int flags = buffer.readUnsignedByte(-1538423257);
         int value = Buffer3.readPackedByte(buffer, -238363363);
         int packedPos = Buffer3.readPackedByte(buffer, -79680432);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int opcode = buffer.readShortA((byte)-97);
         // Only the low five bits form the radius, so it ranges from 0 to 31. The test square
         // reaches radius + 1 tiles each way, so radius 3 accepts a local player within 4 tiles.
         int radius = Buffer3.readPackedByte(buffer, -532156054) & 31;
         int extra = buffer.readShort((short)15371);
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            int range = radius + 1;
            // The queue holds at most 50 entries. The entry is dropped when the queue is full, no
            // mouse button is held, value is not positive, or the player's first path point lies
            // outside the square.
            if(LocalPlayerHolder.localPlayer.pathX[0] >= x - range && LocalPlayerHolder.localPlayer.pathX[0] <= x + range && LocalPlayerHolder.localPlayer.pathY[0] >= y - range && LocalPlayerHolder.localPlayer.pathY[0] <= y + range && MouseHandler.currentButton != 0 && value > 0 && client.pendingCount < 50) {
               client.pendingOpcodes[client.pendingCount] = opcode;
               client.pendingStrings[client.pendingCount] = null;
               // Packs x, y and radius into one int: x 50, y 60 and radius 3 give 3 + 15360 +
               // 3276800 = 3292163.
               client.pendingTargets[client.pendingCount] = radius + (y << 8) + (x << 16);
               client.pendingValues[client.pendingCount] = value;
               client.pendingFlags[client.pendingCount] = flags;
               client.pendingExtras[client.pendingCount] = extra;
               // The count is advanced only after all six parallel arrays are written, so
               // processPending sees a complete entry.
               ++client.pendingCount;
               client.processPending(-1);
            }
         }
      } else if(MapPacketType.MAP_FLAG == type) {
         int shortArg = buffer.readUnsignedShort(-1988471592);
         int shortAltArg = buffer.readUnsignedShortAlt(-215107282);
         int packedPos = buffer.readUnsignedSmart(551458064);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int plane = ClientData2.current.plane;
         // Uses fixed limits of 0 to 103 rather than the scene size.
         if(x >= 0 && x < 104 && y >= 0 && y < 104) {
            TimeUtils.queueMapFlag(client.viewPlane != -1?client.viewPlane:plane, x, y, shortArg, shortAltArg, -1610897042);
         }
      } else if(MapPacketType.PROJECTILE == type) {
         int packedPos = buffer.readUnsignedByte(-1538423257);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         int heightOffset = buffer.readShort((short)27748);
         int projectileId = buffer.readUnsignedShort(-2081536556);
         int shortArg = buffer.readUnsignedShort(-1505201868);
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY) {
            // Tile coordinates become local coordinates before the ground height is sampled. The
            // projectile starts heightOffset below that height at the current cycle and is then
            // linked into the scene's projectile list.
            int localX = CoordConverter.toLocalCoord(x, (byte)125);
            int localY = CoordConverter.toLocalCoord(y, (byte)118);
            int plane = client.viewPlane == -1?ClientData2.current.plane:client.viewPlane;
            Projectile2 projectile = new Projectile2(projectileId, plane, localX, localY, SettingDeltaImpl.interpolateHeight(ClientData2.current, localX, localY, plane, 1284755731) - heightOffset, shortArg, client.cycle);
            ClientData2.current.projectiles.linkNodeBefore(projectile);
         }
      } else if(MapPacketType.ANIMATION == type) {
         int packedArg = Buffer3.readPackedByte(buffer, -2111596660);
         int intArg = buffer.readInt(-1673071775);
         int mediumArg = buffer.readMedium(-1032650171);
         int packedPos = buffer.readShort((short)1761);
         int x = SceneZoneX.originX + (packedPos >> 4 & 7);
         int y = (packedPos & 7) + SceneZoneY.originY;
         // Both values are scaled by 4 as they are read: a smart of 10 becomes 40.
         int smartArg = buffer.readUnsignedSmart(1159443610) * 4;
         int byteArg = buffer.readUnsignedByte(-1538423257) * 4;
         int shortArg = buffer.readUnsignedShort(-2067342792);
         int shortAddArg = Buffer3.readUnsignedShortAdd(buffer, -1222206046);
         int intInverseArg = buffer.readIntInverse(844164552);
         byte offsetX = buffer.readByte(1559971086);
         byte offsetY = Buffer3.readByteCoordinate(buffer, (byte)1);
         int animationId = Buffer3.readUnsignedShortAdd(buffer, 1921383839);
         int targetX = offsetX + x;
         int targetY = offsetY + y;
         if(x >= 0 && y >= 0 && x < ClientData2.current.sizeX * 1169251995 && y < ClientData2.current.sizeY && targetX >= 0 && targetY >= 0 && targetX < ClientData2.current.sizeX * 1169251995 && targetY < ClientData2.current.sizeY && animationId != '\uffff') {
            AnimationSpawner.spawnAnimation(client.viewPlane == -1?ClientData2.current.plane:client.viewPlane, x, y, targetX, targetY, mediumArg, animationId, byteArg, smartArg, shortAddArg, intArg, packedArg, shortArg, intInverseArg, (byte)-20);
         }
      }

   }

   /**
    * Stores the given screen state in ScreenManager when it differs from the current one.
    */
   @ObfuscatedName("pn")
   @ObfuscatedSignature(
      garbageValue = "-73",
      signature = "(Lce;B)V"
   )
   static void setActiveView(ScreenState state, byte garbage) {
      if(ScreenManager.screenState != state) {
         ScreenManager.screenState = state;
      }
   }
}
