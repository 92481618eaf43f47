/*
 * Holds an index with a start and an end tile, and hosts static helpers for script and menu work.
 * executeMapCommand interprets world-map script opcodes 6600 to 6699: it pops arguments from
 * ScriptStack.intStack, mostly acts on the object returned by PriorityComparator.getConfigRoot,
 * and pushes results onto the integer or string stack. Opcodes 6697 to 6699 read the index, start
 * and end of the static SpriteSize.archiveCache. buildMenuEntries queues two actions into
 * PendingList when its first two pending players are ready, and nextPowerOfTwo rounds an int up.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lf")
public class RouteEntry {

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lvb;"
   )
   static Mask pendingQueue;
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
      intValue = 130086277
   )
   public int index;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lnv;"
   )
   public TilePosition start;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lnv;"
   )
   public TilePosition end;

   @ObfuscatedSignature(
      signature = "(ILnv;Lnv;)V"
   )
   public RouteEntry(int index, TilePosition start, TilePosition end) {
      this.index = index;
      this.start = start;
      this.end = end;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      garbageValue = "3",
      signature = "(IIIIB)V"
   )
   public static void buildMenuEntries(int x, int y, int width, int height, byte unused) {
      // The size test comes first, so get(0) and get(1) are only reached when both indices exist;
      // the null tests come before the casts and isReady calls.
      if(PendingList.pending.size() > 1 && PendingList.pending.get(0) != null && AudioSystem.isReady(((CharFilterAlpha)PendingList.pending.get(0)).player, 364199980) && PendingList.pending.get(1) != null && AudioSystem.isReady(((CharFilterAlpha)PendingList.pending.get(1)).player, 364199980)) {
         // The fade timings are set before any action is queued. The two actions are then appended in a
         // fixed order: the PlaceholderAction first, then the ClientState holding the weighted entries.
         RenderUtils.layout(x, y, width, height, (byte)10);
         PendingList.entries.add(new PlaceholderAction(null));
         // A new list is built on each call, so each queued ClientState owns its own pair of
         // entries.
         ArrayList entries = new ArrayList();
         // The fade-in task is built with 1 and the fade-out task with 0, and each is paired with
         // its own delay from PendingList.
         entries.add(new ActionEntry(new FadeInTask(null, 1, false, PendingList.fadeInSteps), PendingList.fadeInDelay));
         entries.add(new ActionEntry(new FadeOutTask(null, 0, false, PendingList.fadeOutSteps), PendingList.fadeOutDelay));
         PendingList.entries.add(new ClientState(null, entries));
         // Swaps the first two entries of primaryList only when both are non-null; for example [A,
         // B, C] becomes [B, A, C].
         if(PendingList.primaryList.get(0) != null && PendingList.primaryList.get(1) != null) {
            // The first entry is held in a local because the set at index 0 overwrites it before
            // it is written to index 1.
            CharFilterAlpha first = (CharFilterAlpha)PendingList.primaryList.get(0);
            PendingList.primaryList.set(0, PendingList.primaryList.get(1));
            PendingList.primaryList.set(1, first);
         }

      }
   }

   // Returns 1 when the opcode was handled here, 2 otherwise.
   @ObfuscatedName("ba")
   @ObfuscatedSignature(
      garbageValue = "292778865",
      signature = "(ILdp;ZI)I"
   )
   static int executeMapCommand(int opcode, ScriptData script, boolean isScript, int unused) {
      int id;
      if(opcode == 6600) {
         // Centers the map on the local player's current plane and tile.
         int plane = LocalPlayerHolder2.topLevelWorld.plane;
         // A world coordinate shifted right by 7 gives a tile, at 128 units per tile, which is
         // then offset by the base. For example, local x 1000 >> 7 is 7, so with baseX 3200 the
         // result is 3207.
         int x = (LocalPlayerHolder.localPlayer.x >> 7) + LocalPlayerHolder2.topLevelWorld.baseX;
         int y = (LocalPlayerHolder.localPlayer.y >> 7) + LocalPlayerHolder2.topLevelWorld.baseY;
         // The result is passed as absolute tile coordinates together with the current plane and
         // true.
         MinimapSprite.setCenter(PriorityComparator.getConfigRoot(-745799041), plane, x, y, true, -594738793);
         return 1;
      } else {
         // Defaulting to "" means opcode 6601 always pushes exactly one string, even when no
         // element matches the id.
         String name = "";
         if(opcode == 6601) {
            id = ScriptStack.intStack[--ScriptStack.intStackPointer];
            MapLoader found = PriorityComparator.getConfigRoot(-1852262012).findElement(id, (byte) -3);
            name = found != null?MapLoader.getName(found, (byte) -12):name;
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = name;
            return 1;
         } else if(opcode == 6602) {
            id = ScriptStack.intStack[--ScriptStack.intStackPointer];
            // Removes the element with the popped id and pushes nothing back.
            PriorityComparator.getConfigRoot(-1076338297).removeElement(id, 856387650);
            return 1;
         } else if(opcode == 6603) {
            // Pushes a single count from the config root.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-981485315).getCount(-45444578);
            return 1;
         } else if(opcode == 6604) {
            id = ScriptStack.intStack[--ScriptStack.intStackPointer];
            MinimapSprite.setLayer(PriorityComparator.getConfigRoot(-893243148), id, -2013585114);
            return 1;
         } else if(opcode == 6605) {
            // The boolean is pushed as 1 or 0, since the script stack holds only ints.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-1345363771).isVisible(652878385)?1:0;
            return 1;
         } else {
            TilePosition position;
            if(opcode == 6606) {
               // TilePosition unpacks one packed int from the stack; only tileX and tileY are
               // passed on here, while 6608 and 6609 also pass the plane.
               position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
               PriorityComparator.getConfigRoot(-1831015919).setTarget(position.tileX, position.tileY, (byte) 67);
               return 1;
            } else if(opcode == 6607) {
               position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
               PriorityComparator.getConfigRoot(-1555976910).setDestination(position.tileX, position.tileY, (byte) 117);
               return 1;
            } else if(opcode == 6608) {
               position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
               MinimapSprite.markTile(PriorityComparator.getConfigRoot(-221521639), position.plane, position.tileX, position.tileY, 1450486512);
               return 1;
            } else if(opcode == 6609) {
               position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
               PriorityComparator.getConfigRoot(-36652250).setPlaneTile(position.plane, position.tileX, position.tileY, -837825424);
               return 1;
            } else if(opcode == 6610) {
               // Pushes two values, block count first and then row count, so the script sees the
               // row count on top.
               ScriptStack.intStack[ScriptStack.intStackPointer++] = MinimapSprite.getBlockCount(PriorityComparator.getConfigRoot(-1973779508), -1573919600);
               ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-984851412).getRowCount(-1919011501);
               return 1;
            } else {
               isScript = false;
               MapLoader element;
               if(opcode == 6611) {
                  id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                  element = PriorityComparator.getConfigRoot(-400304893).findElement(id, (byte) 63);
                  if(element == null) {
                     // Pushes 0 when no element matches; otherwise pushes the element's center as
                     // a packed position.
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                  } else {
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = MapLoader.getCenter(element, -1454149892).getPacked(-444549633);
                  }

                  return 1;
               } else if(opcode == 6612) {
                  id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                  element = PriorityComparator.getConfigRoot(-1689064488).findElement(id, (byte) -59);
                  if(element == null) {
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                  } else {
                     // The span in blocks is inclusive, so it adds 1 before scaling by 64; for
                     // example minX 50 and maxX 52 give (52 - 50 + 1) * 64 = 192.
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = (element.getMaxX(-546791186) - element.getMinX(-1751791089) + 1) * 64;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = (element.getMaxY(2049988202) - element.getMinY(1658089104) + 1) * 64;
                  }

                  return 1;
               } else if(opcode == 6613) {
                  id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                  element = PriorityComparator.getConfigRoot(-1920965983).findElement(id, (byte) -13);
                  if(element == null) {
                     // All four values are still pushed when no element matches, so the stack
                     // depth is the same on both paths.
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                  } else {
                     // Min edges scale directly and max edges add 63 to reach the last unit inside
                     // the block; for example minX 50 gives 3200 and maxX 52 gives 3391.
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = element.getMinX(-1751791089) * 64;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = element.getMinY(1336432919) * 64;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = element.getMaxX(-1184528061) * 64 + 63;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = element.getMaxY(2049988202) * 64 + 63;
                  }

                  return 1;
               } else if(opcode == 6614) {
                  id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                  element = PriorityComparator.getConfigRoot(-1029554739).findElement(id, (byte) 26);
                  if(element == null) {
                     // A missing element pushes -1, which keeps it distinct from level 0.
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                  } else {
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = element.getLevel((byte) -26);
                  }

                  return 1;
               } else if(opcode == 6615) {
                  // Pushes the marker's tileX and tileY, or -1 and -1 when there is no marker
                  // position.
                  position = MinimapSprite.getMarkerPosition(PriorityComparator.getConfigRoot(-1563777445), -1426499042);
                  if(position == null) {
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                  } else {
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = position.tileX;
                     ScriptStack.intStack[ScriptStack.intStackPointer++] = position.tileY;
                  }

                  return 1;
               } else if(opcode == 6616) {
                  ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-54523816).getPlayerCount(-87305939);
                  return 1;
               } else {
                  MapLoader map;
                  if(opcode == 6617) {
                     position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
                     // When there is no active map, or no path is found, -1 is pushed twice;
                     // otherwise the first two entries of the returned array are pushed.
                     map = MinimapSprite.getActiveMap(PriorityComparator.getConfigRoot(-1473583163), (byte) -3);
                     if(map == null) {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        return 1;
                     } else {
                        int[] path = map.findPath(position.plane, position.tileX, position.tileY, (byte) 83);
                        if(path == null) {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        } else {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = path[0];
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = path[1];
                        }

                        return 1;
                     }
                  } else if(opcode == 6618) {
                     position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
                     map = MinimapSprite.getActiveMap(PriorityComparator.getConfigRoot(-203569776), (byte) -62);
                     if(map == null) {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        return 1;
                     } else {
                        // Only tileX and tileY of the popped position reach findTile; its plane is
                        // not used.
                        TilePosition tile = map.findTile(position.tileX, position.tileY, -1844848854);
                        if(tile == null) {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        } else {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = tile.getPacked(511506142);
                        }

                        return 1;
                     }
                  } else {
                     if(opcode == 6619) {
                        // Both arguments are popped at once: the slot at the new pointer holds the
                        // value pushed first, and the slot at pointer + 1 holds the packed
                        // position pushed second.
                        ScriptStack.intStackPointer -= 2;
                        TimeUtils.applyTimeEvent(ScriptStack.intStack[ScriptStack.intStackPointer], new TilePosition(ScriptStack.intStack[ScriptStack.intStackPointer + 1]), false, -1818355471);
                        return 1;
                     }

                     if(opcode == 6620) {
                        ScriptStack.intStackPointer -= 2;
                        // The same as 6619 except for the boolean passed to applyTimeEvent, which
                        // is true here.
                        TimeUtils.applyTimeEvent(ScriptStack.intStack[ScriptStack.intStackPointer], new TilePosition(ScriptStack.intStack[ScriptStack.intStackPointer + 1]), true, 220088466);
                        return 1;
                     }

                     boolean flag;
                     if(opcode == 6621) {
                        // Pops an element id and then a packed position, and pushes 1 only when
                        // the element exists and contains that plane and tile; it pushes 0
                        // otherwise.
                        ScriptStack.intStackPointer -= 2;
                        id = ScriptStack.intStack[ScriptStack.intStackPointer];
                        TilePosition point = new TilePosition(ScriptStack.intStack[ScriptStack.intStackPointer + 1]);
                        MapLoader area = PriorityComparator.getConfigRoot(-1375836695).findElement(id, (byte) -18);
                        if(area == null) {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                        } else {
                           flag = area.containsPoint(point.plane, point.tileX, point.tileY, 1924247502);
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = flag?1:0;
                        }

                        return 1;
                     } else if(opcode == 6622) {
                        // Pushes two values: the map width, then the marker count.
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-394485725).getMapWidth(408570348);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = MinimapSprite.getMarkerCount(PriorityComparator.getConfigRoot(-838238591), -1213867748);
                        return 1;
                     } else if(opcode == 6623) {
                        position = new TilePosition(ScriptStack.intStack[--ScriptStack.intStackPointer]);
                        // Looks up a map by plane and tile, and pushes its map id or -1 when none
                        // is found.
                        map = PriorityComparator.getConfigRoot(-180625153).findObject(position.plane, position.tileX, position.tileY, (byte) -15);
                        if(map == null) {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        } else {
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = map.getMapId((byte) -43);
                        }

                        return 1;
                     } else if(opcode == 6624) {
                        // Opcodes 6624 to 6627 set or reset view state and push nothing, though
                        // 6624 and 6626 each pop one argument.
                        PriorityComparator.getConfigRoot(-1100587981).setScale(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -55);
                        return 1;
                     } else if(opcode == 6625) {
                        PriorityComparator.getConfigRoot(-669638306).clearMarkers((byte) -118);
                        return 1;
                     } else if(opcode == 6626) {
                        PriorityComparator.getConfigRoot(-473798040).setZoom(ScriptStack.intStack[--ScriptStack.intStackPointer], -1844883828);
                        return 1;
                     } else if(opcode == 6627) {
                        PriorityComparator.getConfigRoot(-1012183344).resetView((byte) -71);
                        return 1;
                     } else {
                        if(opcode == 6628) {
                           // Only an exact 1 counts as true; 0, 2 or -1 all give false.
                           flag = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
                           MinimapSprite.setEnabled(PriorityComparator.getConfigRoot(-676357048), flag, (byte) 14);
                           return 1;
                        }

                        if(opcode == 6629) {
                           id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                           PriorityComparator.getConfigRoot(-474576962).setIconMode(id, -1317924034);
                           return 1;
                        }

                        if(opcode == 6630) {
                           id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                           PriorityComparator.getConfigRoot(-1185357092).setIconSize(id, 64626757);
                           return 1;
                        }

                        if(opcode == 6631) {
                           PriorityComparator.getConfigRoot(-433669983).resetIcons(-494375019);
                           return 1;
                        }

                        if(opcode == 6632) {
                           flag = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
                           MinimapSprite.setLocked(PriorityComparator.getConfigRoot(-64513096), flag, -1085818443);
                           return 1;
                        }

                        if(opcode == 6633) {
                           // The lower of the two popped slots is the icon id, and the upper one
                           // is the flag.
                           ScriptStack.intStackPointer -= 2;
                           id = ScriptStack.intStack[ScriptStack.intStackPointer];
                           flag = ScriptStack.intStack[ScriptStack.intStackPointer + 1] == 1;
                           PriorityComparator.getConfigRoot(-787778408).setIconVisible(id, flag, 39082667);
                           return 1;
                        }

                        if(opcode == 6634) {
                           ScriptStack.intStackPointer -= 2;
                           id = ScriptStack.intStack[ScriptStack.intStackPointer];
                           flag = ScriptStack.intStack[ScriptStack.intStackPointer + 1] == 1;
                           PriorityComparator.getConfigRoot(-457420174).setIconLinked(id, flag, 505902183);
                           return 1;
                        }

                        if(opcode == 6635) {
                           // The busy state is pushed as 1 or 0.
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = MinimapSprite.isBusy(PriorityComparator.getConfigRoot(-1857786651), -1655696975)?1:0;
                           return 1;
                        }

                        if(opcode == 6636) {
                           id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = MinimapSprite.hasIcon(PriorityComparator.getConfigRoot(-1098090148), id, (byte) 2)?1:0;
                           return 1;
                        }

                        if(opcode == 6637) {
                           id = ScriptStack.intStack[--ScriptStack.intStackPointer];
                           ScriptStack.intStack[ScriptStack.intStackPointer++] = PriorityComparator.getConfigRoot(-2057685425).isIconActive(id, -1161254019)?1:0;
                           return 1;
                        }

                        if(opcode == 6638) {
                           ScriptStack.intStackPointer -= 2;
                           id = ScriptStack.intStack[ScriptStack.intStackPointer];
                           TilePosition point = new TilePosition(ScriptStack.intStack[ScriptStack.intStackPointer + 1]);
                           // Pops an id and a packed position, and pushes the picked tile packed
                           // into one int, or -1 when no tile is picked.
                           TilePosition picked = PriorityComparator.getConfigRoot(-2097294275).pickTile(id, point, (byte) -39);
                           if(picked == null) {
                              ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                           } else {
                              ScriptStack.intStack[ScriptStack.intStackPointer++] = picked.getPacked(-1830833657);
                           }

                           return 1;
                        } else {
                           WorldMapElement mapElement;
                           if(opcode == 6639) {
                              // 6639 and 6640 each push two values, the type id and then the
                              // packed location, or -1 twice when there is no element.
                              mapElement = PriorityComparator.getConfigRoot(-1550423855).getFirstElement((byte) 102);
                              if(mapElement == null) {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                              } else {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = mapElement.getTypeId((byte) 0);
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = mapElement.location.getPacked(-1468776729);
                              }

                              return 1;
                           } else if(opcode == 6640) {
                              mapElement = PriorityComparator.getConfigRoot(-1278381).getLastElement(304893481);
                              if(mapElement == null) {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                              } else {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = mapElement.getTypeId((byte) 0);
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = mapElement.location.getPacked(-1907589498);
                              }

                              return 1;
                           } else {
                              WorldMapIconConfig iconConfig;
                              if(opcode == 6693) {
                                 // Pushes the definition's label onto the string stack, using ""
                                 // in place of a null label.
                                 iconConfig = ResourceLoader.getDefinition(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) 107);
                                 if(iconConfig.label == null) {
                                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                                 } else {
                                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = iconConfig.label;
                                 }

                                 return 1;
                              } else if(opcode == 6694) {
                                 iconConfig = ResourceLoader.getDefinition(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) 11);
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = iconConfig.category;
                                 return 1;
                              } else if(opcode == 6695) {
                                 // 6695 and 6696 push -1 when no definition is returned; otherwise
                                 // they push the icon id or the icon group.
                                 iconConfig = ResourceLoader.getDefinition(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -25);
                                 if(iconConfig == null) {
                                    ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                                 } else {
                                    ScriptStack.intStack[ScriptStack.intStackPointer++] = iconConfig.iconId;
                                 }

                                 return 1;
                              } else if(opcode == 6696) {
                                 iconConfig = ResourceLoader.getDefinition(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -6);
                                 if(iconConfig == null) {
                                    ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                                 } else {
                                    ScriptStack.intStack[ScriptStack.intStackPointer++] = iconConfig.iconGroup;
                                 }

                                 return 1;
                              } else if(opcode == 6697) {
                                 // Opcodes 6697 to 6699 pop nothing and push the index, packed
                                 // start and packed end of SpriteSize.archiveCache.
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = SpriteSize.archiveCache.index;
                                 return 1;
                              } else if(opcode == 6698) {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = SpriteSize.archiveCache.start.getPacked(296875689);
                                 return 1;
                              } else if(opcode == 6699) {
                                 ScriptStack.intStack[ScriptStack.intStackPointer++] = SpriteSize.archiveCache.end.getPacked(-1219491525);
                                 return 1;
                              } else {
                                 // Any other opcode pops nothing here and returns 2, leaving the
                                 // stack as it was found.
                                 return 2;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "156889959",
      signature = "(II)I"
   )
   public static int nextPowerOfTwo(int value, int unused) {
      // Subtracting first makes exact powers map to themselves; 64 becomes 63, smears to 63, and
      // adding 1 gives 64 again.
      --value;
      // Each OR copies the highest set bit further right; after shifts of 1, 2, 4, 8 and 16 every
      // bit below it is set, so 99 (0b1100011) becomes 127.
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }
}
