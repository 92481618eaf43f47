/*
 * Models one projectile in flight and exposes it through the RuneLite Projectile interface. Each
 * moveTo call sets a target point and arrival cycle and posts a ProjectileMoved event. It then
 * recomputes a constant horizontal velocity, plus a vertical velocity and acceleration, that put
 * the projectile on the target after the remaining cycles. advance integrates the position over
 * elapsed cycles, derives yaw and pitch, and steps the animation frame that createModel renders.
 * The launched flag links the two: until the first advance, moveTo also resets the start position
 * and vertical speed. Unrelated static helpers follow for widget slots, static caches and
 * map-region loading.
 */
package osrs;

import net.runelite.api.Actor;
import net.runelite.api.Animation;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dv")
public final class ProjectileImpl extends Renderable2 implements Projectile {
   /**
    * World view whose npc and player arrays back getInteracting and which gives every LocalPoint
    * built here its context; set to the top-level world on construction.
    */
   @ObfuscatedName("ls")
   @ObfuscatedSignature(
           signature = "Ldy;"
   )
   public WorldViewImpl actorTable;
   /**
    * currentX, currentY and currentZ are the target from the latest moveTo, not the live position;
    * getTarget reports them.
    */
   @ObfuscatedGetter(intValue = 1708183315)
   @ObfuscatedName("am")
   int currentX;
   @ObfuscatedGetter(intValue = -1756009483)
   @ObfuscatedName("at")
   int yaw;
   @ObfuscatedName("ar")
   double velocityZ;
   @ObfuscatedName("ak")
   double accelerationZ;
   @ObfuscatedName("ag")
   double velocityY;
   /**
    * posX, posY and posZ are the live position; only advance, the setters and a moveTo before
    * launch change them.
    */
   @ObfuscatedName("av")
   double posX;
   @ObfuscatedName("aa")
   double posY;
   @ObfuscatedName("ah")
   double posZ;
   @ObfuscatedName("ap")
   double velocityX;
   @ObfuscatedGetter(intValue = -344170065)
   @ObfuscatedName("ac")
   int currentY;
   @ObfuscatedGetter(intValue = 2069338675)
   @ObfuscatedName("az")
   int pitch;
   /**
    * Horizontal speed per cycle, the length of (velocityX, velocityY); pitch measures velocityZ
    * against it.
    */
   @ObfuscatedName("ai")
   double scalar;
   @ObfuscatedGetter(intValue = -524617913)
   @ObfuscatedName("ae")
   int currentZ;
   /**
    * Index into the sequence's frames, or a plain cycle count for skeletal sequences; createModel
    * also uses it to pick the model.
    */
   @ObfuscatedGetter(intValue = 1014959227)
   @ObfuscatedName("bz")
   int frame;
   @ObfuscatedGetter(intValue = 1193144355)
   @ObfuscatedName("bj")
   int frameCycle;
   @ObfuscatedGetter(intValue = 1751068693)
   @ObfuscatedName("ab")
   int projectileId;
   @ObfuscatedGetter(intValue = 811825783)
   @ObfuscatedName("ay")
   int floor;
   @ObfuscatedGetter(intValue = 437475431)
   @ObfuscatedName("an")
   int startX;
   @ObfuscatedGetter(intValue = -2024600239)
   @ObfuscatedName("au")
   int startY;
   @ObfuscatedGetter(intValue = 235136663)
   @ObfuscatedName("ax")
   int height;
   @ObfuscatedGetter(intValue = 1363781743)
   @ObfuscatedName("ad")
   int startCycle;
   @ObfuscatedGetter(intValue = 1101245703)
   @ObfuscatedName("aq")
   int endCycle;
   @ObfuscatedGetter(intValue = 375351981)
   @ObfuscatedName("al")
   int slope;
   @ObfuscatedGetter(intValue = 1831083141)
   @ObfuscatedName("aj")
   int startHeight;
   @ObfuscatedGetter(intValue = -280727141)
   @ObfuscatedName("aw")
   int interactingIndex;
   @ObfuscatedGetter(intValue = 984010753)
   @ObfuscatedName("ao")
   int endHeight;
   /**
    * Becomes true on the first advance; after that, moveTo keeps the current position and vertical
    * speed and only retargets.
    */
   @ObfuscatedName("af")
   boolean launched;
   @ObfuscatedName("bg")
   @ObfuscatedSignature(
           signature = "Lkr;"
   )
   SequenceDefinition sequence;
   @ObfuscatedGetter(intValue = 977794367)
   @ObfuscatedName("as")
   int spawnOffset;

   @ObfuscatedName("fn")
   @ObfuscatedSignature(
           signature = "Loj;"
   )
   static ActiveTask sharedSequenceCache;

   ProjectileImpl(int projectileId, int floor, int startX, int startY, int height, int startCycle, int endCycle, int slope, int startHeight, int interactingIndex, int endHeight) {
      this.actorTable = LocalPlayerHolder2.topLevelWorld;
      this.frame = 0;
      this.frameCycle = 0;
      this.projectileId = projectileId;
      this.floor = floor;
      this.startX = startX;
      this.startY = startY;
      this.height = height;
      this.startCycle = startCycle;
      this.endCycle = endCycle;
      this.slope = slope;
      this.startHeight = startHeight;
      this.interactingIndex = interactingIndex;
      this.endHeight = endHeight;
      this.launched = false;
      // A sequenceId of -1 means no animation: sequence stays null, advance skips frame stepping,
      // and getAnimation returns null.
      int sequenceId = WorldMapElement.loadDefinition(projectileId, -721658499).sequenceId;
      if (sequenceId != -1) {
         this.sequence = SequenceLoader.load(sequenceId, (byte)-118);
      } else {
         this.sequence = null;
      }

   }

   ProjectileImpl(int projectileId, int floor, int startX, int startY, int height, int startCycle, int endCycle, int slope, int startHeight, int spawnOffset, int interactingIndex, int endHeight) {
      this(projectileId, floor, startX, startY, height, startCycle, endCycle, slope, startHeight, interactingIndex, endHeight);
      // spawnOffset is set after delegating; the other constructor leaves it at 0.
      this.spawnOffset = spawnOffset;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
           garbageValue = "125",
           signature = "(IIIIB)V"
   )
   final void moveTo(int x, int y, int z, int cycle, byte dummy) {
      // The event carries the new target point and height z, and is posted before any of the
      // fields below are updated.
      LocalPoint point = new LocalPoint(x, y, this.actorTable);
      ProjectileMoved event = new ProjectileMoved();
      event.setProjectile(this);
      event.setPosition(point);
      event.setZ(z);
      AnimatedObject.gameClient.getCallbacks().post(event);
      this.currentX = x;
      this.currentY = y;
      this.currentZ = z;
      if (!this.launched) {
         // Before launch, the start point is pushed startHeight units along the straight line
         // toward the target: start (0,0), target (30,40) and startHeight 10 give distance 50 and
         // a position of (6,8).
         double dx = (double)(x - this.startX);
         double dy = (double)(y - this.startY);
         double distance = Math.sqrt(dx * dx + dy * dy);
         this.posX = (double)this.startX + dx * (double)this.startHeight / distance;
         this.posY = (double)this.startY + dy * (double)this.startHeight / distance;
         this.posZ = (double)this.height;
      }

      // Counts the cycles left, including the arrival cycle: endCycle 100 at cycle 90 gives 11, so
      // each velocity is the gap divided by 11 and is covered in 11 one-cycle steps.
      double remaining = (double)(this.endCycle + 1 - cycle);
      this.velocityX = ((double)this.currentX - this.posX) / remaining;
      this.velocityY = ((double)this.currentY - this.posY) / remaining;
      this.scalar = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
      if (!this.launched) {
         // Vertical speed is derived from slope and horizontal speed only before launch; later
         // retargets keep the current velocityZ.
         this.velocityZ = -this.scalar * Math.tan((double)this.slope * 0.02454369D);
      }

      // Solves posZ + velocityZ * t + a * t * t / 2 = currentZ for a with t = remaining, the same
      // motion formula advance applies, so the arc ends at the target height.
      this.accelerationZ = 2.0D * ((double)this.currentZ - this.posZ - this.velocityZ * remaining) / (remaining * remaining);
   }

   @Override
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
           garbageValue = "-1547633874",
           signature = "(I)Lhr;"
   )
   protected final ModelData2 createModel(int dummy) {
      // Returns null when the definition has no model for the current frame; otherwise the model
      // is rotated by pitch before it is returned.
      ModelData2 model = WorldMapElement.loadDefinition(this.projectileId, -1679158769).getModel(this.frame, 31258242);
      if (model == null) {
         return null;
      } else {
         ModelData2.rotateYByAngle(model, this.pitch);
         return model;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           garbageValue = "1135745174",
           signature = "(II)V"
   )
   final void advance(int cycles, int dummy) {
      // Setting launched here is what stops later moveTo calls from resetting the start position
      // and vertical speed.
      this.launched = true;
      this.posX += (double)cycles * this.velocityX;
      this.posY += (double)cycles * this.velocityY;
      // Height uses the velocity from before this step and only then updates it, which is exact
      // for constant acceleration over any number of cycles.
      this.posZ += this.velocityZ * (double)cycles + 0.5D * (double)cycles * this.accelerationZ * (double)cycles;
      this.velocityZ += (double)cycles * this.accelerationZ;
      // Both angles are masked with & 2047 into 0..2047; yaw adds 1024, half that range, before
      // masking.
      this.yaw = (int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) + 1024 & 2047;
      this.pitch = (int)(Math.atan2(this.velocityZ, this.scalar) * 325.949D) & 2047;
      if (this.sequence != null) {
         if (!this.sequence.isSkeletal(553559781)) {
            // step through frames, wrapping back by the loop offset past the last one
            this.frameCycle += cycles;
            // With frameLengths {3, 3}, frame 0, frameCycle 2 and cycles 5, frameCycle becomes 7,
            // then 4 at frame 1, then 1 at frame 2, which wraps back by loopOffset; with
            // loopOffset 1, it ends at frame 1 with frameCycle 1.
            while (this.frameCycle > this.sequence.frameLengths[this.frame]) {
               this.frameCycle -= this.sequence.frameLengths[this.frame];
               ++this.frame;
               if (this.frame >= this.sequence.frameIds.length) {
                  this.frame -= this.sequence.loopOffset;
                  // If loopOffset would push frame outside the frame array, the animation restarts
                  // at frame 0 instead.
                  if (this.frame < 0 || this.frame >= this.sequence.frameIds.length) {
                     this.frame = 0;
                  }
               }
            }
         } else {
            // Skeletal sequences count cycles directly; past the end, frame is set once to
            // frameCount - loopOffset rather than reduced in a loop, so a large step still lands
            // there.
            this.frame += cycles;
            int frameCount = this.sequence.getFrameCount(-1321115907);
            if (this.frame >= frameCount) {
               this.frame = frameCount - this.sequence.loopOffset;
            }
         }
      }

   }

   @ObfuscatedName("ff")
   public int getInteractingIndex() {
      return this.interactingIndex;
   }

   @ObfuscatedName("ib")
   public void setPosY(double posY) {
      this.posY = posY;
   }

   @ObfuscatedName("ka")
   public void setPosX(double posX) {
      this.posX = posX;
   }

   @ObfuscatedName("qn")
   public void setStartY(int startY) {
      this.startY = startY;
   }

   @Override
   public int getEndCycle() {
      return this.endCycle;
   }

   @Override
   public int getX1() {
      return this.startX;
   }

   @Override
   public int getY1() {
      return this.startY;
   }

   @Override
   public double getX() {
      return this.posX;
   }

   @Override
   public double getY() {
      return this.posY;
   }

   @Override
   public Animation getAnimation() {
      return this.sequence;
   }

   @Override
   public double getZ() {
      return this.posZ;
   }

   @Override
   public int getStartHeight() {
      return this.startHeight;
   }

   @Override
   public int getId() {
      return this.projectileId;
   }

   @Override
   public double getVelocityX() {
      return this.velocityX;
   }

   @Override
   public double getVelocityY() {
      return this.velocityY;
   }

   @Override
   public int getSlope() {
      return this.slope;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int getEndHeight() {
      return this.endHeight;
   }

   @Override
   public double getVelocityZ() {
      return this.velocityZ;
   }

   @Override
   public int getAnimationFrame() {
      return this.frame;
   }

   @Override
   public int getStartCycle() {
      return this.startCycle;
   }

   @Override
   public Actor getInteracting() {
      int index = this.getInteractingIndex();
      // positive indices are npcs (1-based), negative ones are players
      if(index > 0) {
         index--;
         return this.actorTable.npcs[index];
      } else {
         // Index -1 maps to players[0] and -3 to players[2], just as index 1 maps to npcs[0];
         // index 0 means no target and returns null.
         return index < 0?this.actorTable.players[-index - 1]:null;
      }
   }

   @Override
   public void setEndCycle(int endCycle) {
      this.endCycle = endCycle;
   }

   @Override
   public int getFloor() {
      return this.floor;
   }

   @Override
   public int getRemainingCycles() {
      // Goes negative once the game cycle passes endCycle; setEndCycle changes the result
      // directly.
      int gameCycle = AnimatedObject.gameClient.getGameCycle();
      return this.getEndCycle() - gameCycle;
   }

   @Override
   public double getScalar() {
      return this.scalar;
   }

   @Override
   public LocalPoint getTarget() {
      // Builds a new LocalPoint on each call from the target coordinates, not from the live posX
      // and posY.
      return new LocalPoint(this.currentX, this.currentY, this.actorTable);
   }


   @ObfuscatedName("sw")
   public void setStartX(int startX) {
      this.startX = startX;
   }


   @ObfuscatedName("tu")
   public void update(int x, int y, int z, int cycle) {
      // Public entry point that forwards to moveTo, so it posts the same ProjectileMoved event and
      // recomputes the motion.
      this.moveTo(x, y, z, cycle, (byte)125);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
           garbageValue = "-2065029307",
           signature = "(I)V"
   )
   public static void flushCache(int dummy) {
      CacheRegistry.objectCaches.clear();
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
           garbageValue = "-1315355362",
           signature = "(Lnq;II)V"
   )
   static final void resetSlot(Widget2 widget, int slot, int dummy) {
      // A widget without slotIds throws; slotTimes is then allocated lazily with the same length,
      // so slot must be below slotIds.length.
      if(widget.slotIds == null) {
         throw new RuntimeException();
      } else {
         if(widget.slotTimes == null) {
            widget.slotTimes = new int[widget.slotIds.length];
         }

         widget.slotTimes[slot] = Integer.MAX_VALUE;
      }
   }

   @ObfuscatedName("hy")
   @ObfuscatedSignature(
           garbageValue = "-1778726258",
           signature = "(I)V"
   )
   static void clearStaticCaches(int dummy) {
      // Drops the references held in these static fields; code that reads any of them afterwards
      // gets null until something assigns them again.
      Client2.cachedData = null;
      ScriptCache.cache = null;
      RingBufferedInput.pool = null;
      SecureRandomProvider.cachedEntries = null;
      TransientStore.entries = null;
      PacketBuilder.cache = null;
      GameObject2.cache = null;
      CharFilterAlpha.cache = null;
      SpriteSize.buffers = null;
      SharedStore.entries = null;
      CachedStream.sectors = null;
   }

   @ObfuscatedName("km")
   @ObfuscatedSignature(
           garbageValue = "-52",
           signature = "(ZLvs;B)V"
   )
   static final void loadRegionData(boolean instanced, PacketBuffer buffer, byte dummy) {
      // The hooks wrap the whole load, so onRegionLoadEnd runs after every table below has been
      // filled.
      client.onRegionLoadStart(instanced, buffer);
      client.instanced = instanced;
      int regionCount;
      if(!client.instanced) {
         int chunkY = buffer.readUnsignedShortLE(-1554366012);
         // The value is discarded, but reading it keeps the following fields aligned with the wire
         // order.
         buffer.readUnsignedShortLEAdd(-1516413858);
         int chunkX = buffer.readUnsignedShortAdd((byte)36);
         regionCount = buffer.readUnsignedShort(-2113110209);
         BitReader.lookupTable = new int[regionCount][4];

         for(int region = 0; region < regionCount; ++region) {
            for(int key = 0; key < 4; ++key) {
               BitReader.lookupTable[region][key] = buffer.readInt(-1681157305);
            }
         }

         // regionCount sizes every per-region table; the loops below must produce no more than
         // regionCount regions, or their writes run past these arrays.
         Camera.regionIds = new int[regionCount];
         MapArchiveIndex.mapGroups = new int[regionCount];
         ScriptStack.tableB = new int[regionCount];
         ModelCache.mapData = new byte[regionCount][];
         LandscapeCache.landscapeData = new byte[regionCount][];
         int index = 0;

         // Covers each region within 6 of the chunk: chunkX 400 gives regionX from 394 / 8 = 49 to
         // 406 / 8 = 50. regionId packs regionX into the high byte, so (49, 50) gives 12594.
         for(int regionX = (chunkX - 6) / 8; regionX <= (chunkX + 6) / 8; ++regionX) {
            for(int regionY = (chunkY - 6) / 8; regionY <= (chunkY + 6) / 8; ++regionY) {
               Camera.regionIds[index] = (regionX << 8) + regionY;
               // Each region gets two archive groups, looked up by names built from its
               // coordinates with the prefixes m and l.
               MapArchiveIndex.mapGroups[index] = Archive.lookupGroup(CameraBase.mapsArchive, "m" + regionX + "_" + regionY, (byte)0);
               ScriptStack.tableB[index] = Archive.lookupGroup(CameraBase.mapsArchive, "l" + regionX + "_" + regionY, (byte)0);
               ++index;
            }
         }

         // Non-instanced loads always pass true here; the instanced path passes the negated flag
         // byte.
         ModelCache.loadRegions(chunkX, chunkY, true, (byte)-34);
      } else {
         int chunkY = buffer.readUnsignedShortAdd((byte)-9);
         boolean flag = buffer.readUnsignedByte(1735488164) == 1;
         int chunkX = buffer.readUnsignedShortAdd((byte)5);
         regionCount = buffer.readUnsignedShort(-1861377991);
         // Bit access must be entered before the chunk grid and exited before the byte-aligned int
         // reads that follow it.
         PacketBuffer.enterBitAccess(buffer, 303220941);

         // each instance chunk is either a 26-bit template reference or empty
         for(int plane = 0; plane < 4; ++plane) {
            for(int column = 0; column < 13; ++column) {
               for(int row = 0; row < 13; ++row) {
                  if(buffer.readBits(1, -725322942) == 1) {
                     client.instanceTemplateChunks[plane][column][row] = buffer.readBits(26, -725322942);
                  } else {
                     client.instanceTemplateChunks[plane][column][row] = -1;
                  }
               }
            }
         }

         buffer.exitBitAccess(660120318);
         BitReader.lookupTable = new int[regionCount][4];

         for(int region = 0; region < regionCount; ++region) {
            for(int key = 0; key < 4; ++key) {
               BitReader.lookupTable[region][key] = buffer.readInt(-588225005);
            }
         }

         Camera.regionIds = new int[regionCount];
         MapArchiveIndex.mapGroups = new int[regionCount];
         ScriptStack.tableB = new int[regionCount];
         ModelCache.mapData = new byte[regionCount][];
         LandscapeCache.landscapeData = new byte[regionCount][];
         int index = 0;

         for(int plane = 0; plane < 4; ++plane) {
            for(int column = 0; column < 13; ++column) {
               for(int row = 0; row < 13; ++row) {
                  int template = client.instanceTemplateChunks[plane][column][row];
                  if(template != -1) {
                     // Unpacks the template's chunk coordinates: templateX 400 and templateY 1600
                     // give region (400 / 8, 1600 / 8) = (50, 200), so regionId = (50 << 8) + 200
                     // = 13000.
                     int templateX = template >> 14 & 1023;
                     int templateY = template >> 3 & 2047;
                     int regionId = (templateX / 8 << 8) + templateY / 8;

                     // Many chunks can share a template region; this linear scan over the regions
                     // already added keeps each regionId once, so index can end below regionCount.
                     for(int previous = 0; previous < index; ++previous) {
                        if(Camera.regionIds[previous] == regionId) {
                           regionId = -1;
                           break;
                        }
                     }

                     if(regionId != -1) {
                        Camera.regionIds[index] = regionId;
                        int regionX = regionId >> 8 & 255;
                        int regionY = regionId & 255;
                        MapArchiveIndex.mapGroups[index] = Archive.lookupGroup(CameraBase.mapsArchive, "m" + regionX + "_" + regionY, (byte)0);
                        ScriptStack.tableB[index] = Archive.lookupGroup(CameraBase.mapsArchive, "l" + regionX + "_" + regionY, (byte)0);
                        ++index;
                     }
                  }
               }
            }
         }

         ModelCache.loadRegions(chunkX, chunkY, !flag, (byte)-54);
      }

      client.onRegionLoadEnd(instanced, buffer);
   }
}
