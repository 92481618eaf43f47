/*
 * Moves a world entity along a short queue of waypoints and keeps a float position (x, y) along
 * with truncated integer copies (tileX, tileY) that the getters report. addWaypoint and
 * pushPathStep insert new steps at index 0, while advance consumes from index pathLength - 1, so
 * the oldest step is walked first. advance is driven by elapsed time and by each step's ByteCache
 * speed. teleport empties the queue and snaps the position. updateYaw turns yaw toward targetYaw
 * apart from movement.
 */
package osrs;

import net.runelite.api.WorldEntity;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sv")
public class PathedEntity implements IndexedSource, WorldEntity {
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
         intValue = 1642487981
   )
   int pathLength = 0;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
         intValue = -1392776237
   )
   public int yaw = 0;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
         intValue = 952063911
   )
   int level = 0;
   @ObfuscatedName("yz")
   public float x;
   @ObfuscatedName("cb")
   public float y;
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
         signature = "[Lko;"
   )
   ByteCache[] pathObstacles = new ByteCache[10];
   @ObfuscatedName("al")
   public int[] pathY = new int[10];
   @ObfuscatedName("am")
   @ObfuscatedGetter(
         intValue = 1974017269
   )
   public int tileY = -1;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
         intValue = -1809855475
   )
   public int turnStep = 2;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
         intValue = 1879734865
   )
   public int targetIndex = -1;
   @ObfuscatedName("aq")
   public int[] pathX = new int[10];
   @ObfuscatedName("au")
   @ObfuscatedGetter(
         intValue = 141059653
   )
   public int moveCounter = 0;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
         intValue = -1658531309
   )
   public int tileX = -1;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
         intValue = -1602664997
   )
   public int targetYaw = 0;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
         signature = "Ldy;"
   )
   public WorldViewImpl movement;

   @ObfuscatedSignature(
         signature = "(IIIILgj;)V"
   )
   public PathedEntity(int id, int width, int length, int plane, CollisionData2 collisionData) {
      this.movement = new WorldViewImpl(id, width, length, plane, collisionData);
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
         signature = "(I)I",
         garbageValue = "-184820238"
   )
   public int getLocalX(int unused) {
      return this.tileX;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
         signature = "(IILko;I)V",
         garbageValue = "1670158766"
   )
   public final void addWaypoint(int stepX, int stepY, ByteCache obstacle, int unused) {
      // A step is queued only when both it and the newest queued step pathX[0]/pathY[0] lie in
      // 0..103. Otherwise the entity teleports; for example, stepX 104 forces a teleport.
      if (stepX >= 0 && stepX < 104 && stepY >= 0 && stepY < 104 && this.pathX[0] >= 0 && this.pathX[0] < 104 && this.pathY[0] >= 0 && this.pathY[0] < 104) {
         this.pushPathStep(stepX, stepY, obstacle, (short) 128);
      } else {
         this.teleport(stepX, stepY, 1437847093);
      }
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
         signature = "(B)V",
         garbageValue = "8"
   )
   public void syncPosition(byte unused) {
      this.movement.scene.currentPlane = this.movement.plane;
   }

   @Override
   @ObfuscatedName("iw")
   public float getRenderX() {
      return this.x;
   }

   @Override
   @ObfuscatedName("um")
   public float getRenderY() {
      return this.y;
   }

   @ObfuscatedName("ve")
   public void advance(long elapsed) {
      // Elapsed time divided by 2e7 gives the movement budget; for example, elapsed 40,000,000
      // gives remaining 2.0.
      float remaining = (float)elapsed / 2.0E7F;
      // Each pass moves toward the oldest queued step. Budget left over after reaching it carries
      // into the next pass, so one call can pass several steps.
      while(this.pathLength > 0) {
         float overshoot = 0.0F;
         // Stops when the budget is used up and leaves the rest of the queue for later calls.
         if(!(remaining > 0.0F)) {
            break;
         }

         // Step coordinates are scaled by 128 and offset by 64; for example, 3 maps to 448.
         int targetX = this.pathX[this.pathLength - 1] * 128 + 64;
         int targetY = this.pathY[this.pathLength - 1] * 128 + 64;
         ByteCache step = this.pathObstacles[this.pathLength - 1];
         // range is the step speed rounded up, times 128; for example, speed 1.5 gives 256.
         int range = (int)(Math.ceil(step.speed) * 128.0);
         // close targets are approached smoothly, distant ones are snapped to
         if((float)targetX - this.x <= (float)range && (float)targetX - this.x >= (float)(-range) && (float)targetY - this.y <= (float)range && (float)targetY - this.y >= (float)(-range)) {
            // Longer queues move faster: the multiplier is 4 for 1 or 2 queued steps, 6 for 3 and
            // 8 for 4 or more.
            int multiplier = this.pathLength > 2?6:4;
            if(this.pathLength > 3) {
               multiplier = 8;
            }

            // The same distance applies to each axis on its own, so a diagonal move advances both
            // axes at the full rate.
            float distance = step.speed * (float)multiplier * remaining;
            if(this.x < (float)targetX) {
               this.x += distance;
               if(this.x > (float)targetX) {
                  // Divides the excess by speed times multiplier to turn it back into budget
                  // units; for example, speed 1, multiplier 4 and 8 units past the target give 2.
                  overshoot = (this.x - (float)targetX) / (step.speed * (float)multiplier);
                  this.x = (float)targetX;
               }
            } else if(this.x > (float)targetX) {
               this.x -= distance;
               if(this.x < (float)targetX) {
                  overshoot = ((float)targetX - this.x) / (step.speed * (float)multiplier);
                  this.x = (float)targetX;
               }
            }

            if(this.y < (float)targetY) {
               this.y += distance;
               if(this.y > (float)targetY) {
                  // The larger of the two axis overshoots becomes the carried budget.
                  overshoot = Math.max(overshoot, (this.y - (float)targetY) / ((float)multiplier * step.speed));
                  this.y = (float)targetY;
               }
            } else if(this.y > (float)targetY) {
               this.y -= distance;
               if(this.y < (float)targetY) {
                  overshoot = Math.max(overshoot, ((float)targetY - this.y) / ((float)multiplier * step.speed));
                  this.y = (float)targetY;
               }
            }

            if((float)targetX == this.x && (float)targetY == this.y) {
               --this.pathLength;
            }

            // If neither axis was clamped, overshoot is 0 and the next check ends the loop. A
            // clamped axis carries its leftover into another pass, which can be on the same step
            // if the other axis has not arrived.
            remaining = overshoot;
         } else {
            // Snapping uses no budget, so the loop goes on to the next step with the same
            // remaining.
            this.x = (float)targetX;
            this.y = (float)targetY;
            --this.pathLength;
         }
      }

      // tileX and tileY are the truncated float position in the same scaled units as x and y.
      this.tileX = (int)this.x;
      this.tileY = (int)this.y;
   }

   @Override
   @ObfuscatedName("ag")
   public int getPlane() {
      return this.getPlane(-1980644711);
   }

   @Override
   @ObfuscatedName("mm")
   public int getLocalX() {
      return this.getLocalX(-184820238);
   }

   @Override
   @ObfuscatedName("pb")
   public int getLocalY() {
      return this.getLocalY((byte) 0);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
         signature = "(B)I",
         garbageValue = "0"
   )
   public int getLocalY(byte unused) {
      return this.tileY;
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
         signature = "(I)I",
         garbageValue = "-1980644711"
   )
   public int getPlane(int unused) {
      return this.level;
   }

   @ObfuscatedName("aj")
   @ObfuscatedSignature(
         signature = "(B)V",
         garbageValue = "4"
   )
   public final void updateYaw(byte unused) {
      // Yaw wraps at 2048, and delta is the difference masked into 0..2047; for example, target
      // 100 and yaw 2000 give 148.
      int delta = this.targetYaw - this.yaw & 2047;
      if(delta != 0) {
         // A delta up to 1024 increases yaw and a larger one decreases it, so the turn takes the
         // shorter way round.
         int direction = !(delta > 1024)?1:-1;
         // While moveCounter is positive the step is one larger. moveCounter is decremented on
         // every turning call and can go below zero.
         int step = this.moveCounter > 0?this.turnStep + 1:this.turnStep;
         this.yaw += direction * step;
         --this.moveCounter;
         // Snaps to targetYaw when it is within turnStep either way round, since a full step would
         // pass it.
         if(delta < this.turnStep || delta > 2048 - this.turnStep) {
            this.yaw = this.targetYaw;
         }

         this.yaw &= 2047;
      }

   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
         signature = "(IILko;S)V",
         garbageValue = "128"
   )
   final void pushPathStep(int stepX, int stepY, ByteCache obstacle, short unused) {
      // Once the queue holds 9 steps, the shift moves the oldest active step to index 9, outside
      // the active range, so it drops out.
      if(this.pathLength < 9) {
         ++this.pathLength;
      }

      // Shifts the entries up by one to free index 0 for the newest step.
      for(int index = this.pathLength; index > 0; --index) {
         this.pathX[index] = this.pathX[index - 1];
         this.pathY[index] = this.pathY[index - 1];
         this.pathObstacles[index] = this.pathObstacles[index - 1];
      }

      this.pathX[0] = stepX;
      this.pathY[0] = stepY;
      this.pathObstacles[0] = obstacle;
   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
         signature = "(III)V",
         garbageValue = "1437847093"
   )
   public void teleport(int stepX, int stepY, int unused) {
      // With pathLength at 0, advance does nothing. The new step is stored at index 0 so that
      // later addWaypoint calls check it for range.
      this.pathLength = 0;
      this.pathX[0] = stepX;
      this.pathY[0] = stepY;
      this.tileX = this.pathX[0] * 128 + 64;
      this.tileY = stepY * 128 + 64;
      this.x = (float)this.tileX;
      this.y = (float)this.tileY;
   }
}
