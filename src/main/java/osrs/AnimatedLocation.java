/*
 * Builds a WorldMapElement from two tile positions, a sequence id and an AnimationSequence, and
 * sizes it from the sprite that the id's definition yields. The getters only return those stored
 * values. The static updateActor runs one step of an actor's state, in a fixed order: face the
 * interaction target, face a reset point or pose angle, turn toward desiredOrientation, then
 * advance the pose, spot and main animations. These steps share the actor's fields and read
 * client.cycle, and each step sees the values the earlier steps just wrote.
 */
package osrs;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * All four instance fields are final, so the sequence, id and size fixed by the constructor never
 * change afterwards.
 */
@ObfuscatedName("lr")
public class AnimatedLocation extends WorldMapElement {
   @ObfuscatedName("ab")
   @ObfuscatedGetter(
      intValue = 995489187
   )
   final int sequenceId;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Llk;"
   )
   final AnimationSequence sequence;
   /**
    * Taken from the sprite's width2 at construction, or 0 when no sprite is found; getSizeX
    * returns it.
    */
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -1835328399
   )
   final int width;
   /**
    * Taken from the sprite's height2 at construction, or 0 when no sprite is found; getSizeY
    * returns it.
    */
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 1336345397
   )
   final int height;
   @ObfuscatedName("sn")
   static boolean debugEnabled;

   @ObfuscatedSignature(
      signature = "(Lnv;Lnv;ILlk;)V"
   )
   AnimatedLocation(TilePosition origin, TilePosition position, int sequenceId, AnimationSequence sequence) {
      // Both positions go straight to WorldMapElement; the id and sequence must be stored before
      // the sprite lookup below.
      super(origin, position);
      this.sequenceId = sequenceId;
      this.sequence = sequence;
      // This runs after sequenceId is assigned, because the sprite lookup reads it back through
      // getTypeId.
      IndexedSprite sprite = ResourceLoader.getDefinition(this.getTypeId((byte)0), (byte)-12).getSprite(false, (byte)-42);
      // A null sprite gives a 0 by 0 size instead of failing, so the element can still be built.
      if(sprite != null) {
         this.width = sprite.width2;
         this.height = sprite.height2;
      } else {
         this.width = 0;
         this.height = 0;
      }

   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1430269717",
      signature = "(I)Llk;"
   )
   AnimationSequence getSequence(int dummy) {
      return this.sequence;
   }

   @Override
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "-48",
      signature = "(B)I"
   )
   int getSizeX(byte dummy) {
      return this.width;
   }

   @Override
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "16609",
      signature = "(S)I"
   )
   int getSizeY(short dummy) {
      return this.height;
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)I"
   )
   public int getTypeId(byte dummy) {
      return this.sequenceId;
   }

   @ObfuscatedName("ij")
   @ObfuscatedSignature(
      garbageValue = "-309817914",
      signature = "(Ldy;Ldt;II)V"
   )
   static final void updateActor(WorldViewImpl worldView, AnimatedActor actor, int plane, int dummy) {
      AnimatedActor.setFocusActor(worldView, actor, plane);
      AnimatedActor target;
      // The product of interactingIndex and the constant is the slot: -1 means no target, values
      // below 65536 index npcs, and larger ones index players after subtracting 65536, e.g. 65540
      // gives players[4].
      if(actor.interactingIndex * -634951883 != -1) {
         if(actor.interactingIndex * -634951883 < 65536) {
            target = worldView.npcs[actor.interactingIndex * -634951883];
         } else {
            target = worldView.players[actor.interactingIndex * -634951883 - 65536];
         }

         if(target != null) {
            int deltaX = actor.x - target.x;
            int deltaY = actor.y - target.y;
            // A target on the actor's own spot gives no direction, so the previous
            // desiredOrientation is kept.
            if(deltaX != 0 || deltaY != 0) {
               // radians to the 2048-step angle unit
               actor.desiredOrientation = (int)(Math.atan2((double)deltaX, (double)deltaY) * 325.94932345220167D) & 2047;
            }
         } else if(actor.spareFlag3) {
            // With the target slot empty and spareFlag3 set, the interaction is dropped once: the
            // index is reset, registerActor(-1) is called and the flag is cleared so this does not
            // repeat.
            actor.interactingIndex = -1082848029;
            actor.registerActor(-1);
            actor.spareFlag3 = false;
         }
      }

      int angle;
      // Facing from the reset fields is applied only when the actor has no path or movementCounter
      // is positive.
      if(actor.pathLength == 0 || actor.movementCounter > 0) {
         if(actor.resetAnimation != -1 && actor.resetRotate != -1) {
            // resetAnimation and resetRotate are used here as world coordinates; subtracting the
            // top-level base and converting gives a local point to face.
            int localX = CoordConverter.toLocalCoord(actor.resetAnimation - LocalPlayerHolder2.topLevelWorld.baseX, (byte)114);
            int localY = CoordConverter.toLocalCoord(actor.resetRotate - LocalPlayerHolder2.topLevelWorld.baseY, (byte)100);
            int deltaX = actor.x - localX;
            int deltaY = actor.y - localY;
            int faceAngle;
            if(deltaX != 0 || deltaY != 0) {
               // Example: deltaX 128 and deltaY 0 give atan2 of π/2, which scales to 512; deltaX
               // -128 gives -512, which & 2047 wraps to 1536.
               faceAngle = (int)(Math.atan2((double)deltaX, (double)deltaY) * 325.94932345220167D) & 2047;
            } else {
               // Standing exactly on the point gives -1, which leaves desiredOrientation unchanged
               // below.
               faceAngle = -1;
            }

            angle = faceAngle;
         } else if(actor.resetPoseAnimation != -1) {
            // Without a reset point, resetPoseAnimation is taken directly as the angle.
            angle = actor.resetPoseAnimation;
         } else {
            angle = -1;
         }

         if(angle != -1) {
            actor.desiredOrientation = angle;
            // With needsReset set, the actor snaps to the new angle at once instead of turning
            // toward it over later calls.
            if(actor.needsReset) {
               actor.orientation = actor.desiredOrientation;
            }
         }

         actor.resetAnimState(1102658937);
      }

      turn: {
         // The masked difference lies in 0..2047, and values above 1024 make the negative
         // direction the shorter way; e.g. desired 100 and current 2000 give (100 - 2000) & 2047 =
         // 148, so direction is +1.
         angle = actor.desiredOrientation - actor.orientation & 2047;
         if(angle != 0) {
            // Counts consecutive calls spent turning; it is zeroed once the actor faces
            // desiredOrientation.
            ++actor.spareCount2;
            int direction;
            if(angle > 1024) {
               direction = -1;
            } else {
               direction = 1;
            }

            actor.orientation += actor.turnRate * direction;
            boolean stillTurning;
            // A gap smaller than one turnRate step either way snaps to desiredOrientation instead
            // of overshooting; with turnRate 32, a gap of 20 or 2030 snaps and a gap of 100 keeps
            // turning.
            if(angle >= actor.turnRate && angle <= 2048 - actor.turnRate) {
               stillTurning = true;
            } else {
               actor.orientation = actor.desiredOrientation;
               stillTurning = false;
            }

            // The turn pose replaces only the idle pose, only with a positive turnRate, and only
            // while the turn continues or has lasted over 25 calls; a missing left or right pose
            // falls back to walkAnimation.
            if(actor.turnRate > 0 && actor.poseAnimation == actor.idlePoseAnimation && (actor.spareCount2 > 25 || stillTurning)) {
               if(direction == -1 && actor.idleRotateLeft != -1) {
                  actor.poseAnimation = actor.idleRotateLeft;
               } else if(direction == 1 && actor.idleRotateRight != -1) {
                  actor.poseAnimation = actor.idleRotateRight;
               } else {
                  actor.poseAnimation = actor.walkAnimation;
               }
            }

            // The sum can leave 0..2047, e.g. 2040 + 32 = 2072, which wraps to 24.
            actor.orientation &= 2047;
            break turn;
         }

         // Reached only when no turn remains, so a pending spareFlag3 interaction is dropped only
         // once the actor faces its angle.
         if(actor.spareFlag3) {
            actor.interactingIndex = -1082848029;
            actor.registerActor(-1);
            actor.spareFlag3 = false;
         }

         actor.spareCount2 = 0;
      }

      // Cleared on every call; only a frame-based main animation sets it again, from its
      // animationFlag.
      actor.spareFlag = false;
      int frameCount;
      if(actor.poseAnimation != -1) {
         SequenceDefinition poseSequence = SequenceLoader.loadSequence(actor.poseAnimation, (byte)72);
         if(poseSequence != null) {
            // Frame-based poses bump animationTimer on each call and step to the next frame only
            // when it exceeds that frame's frameLengths entry; with a length of 3, the step
            // happens on the call that takes the timer from 3 to 4.
            if(!poseSequence.isSkeletal(553559781) && poseSequence.frames != null) {
               ++actor.animationTimer;
               if(actor.poseAnimationFrame < poseSequence.frames.length && actor.animationTimer > poseSequence.frameLengths[actor.poseAnimationFrame]) {
                  actor.animationTimer = 1;
                  ++actor.poseAnimationFrame;
                  AsyncModelLoader.applyFrame(poseSequence, actor.poseAnimationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, 2102026355);
               }

               // Past the last frame, a positive frameStep steps back that many frames, e.g. 10
               // frames with a step of 4 resume at frame 6; counted sequences also bump
               // spareTimer, and reaching repeatCount or landing out of range restarts at frame 0.
               if(actor.poseAnimationFrame >= poseSequence.frames.length) {
                  if(poseSequence.frameStep > 0) {
                     actor.poseAnimationFrame -= poseSequence.frameStep;
                     if(poseSequence.counted) {
                        ++actor.spareTimer;
                     }

                     if(actor.poseAnimationFrame < 0 || actor.poseAnimationFrame >= poseSequence.frames.length || poseSequence.counted && actor.spareTimer >= poseSequence.repeatCount) {
                        actor.animationTimer = 0;
                        actor.poseAnimationFrame = 0;
                        actor.spareTimer = 0;
                     }
                  } else {
                     actor.animationTimer = 0;
                     actor.poseAnimationFrame = 0;
                  }

                  // The frame is reapplied after wrapping so the shown frame matches the new
                  // index.
                  AsyncModelLoader.applyFrame(poseSequence, actor.poseAnimationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, 1922653110);
               }
            } else if(poseSequence.isSkeletal(553559781)) {
               ++actor.poseAnimationFrame;
               frameCount = poseSequence.getFrameCount(-590525767);
               if(actor.poseAnimationFrame < frameCount) {
                  LoaderRejectionHandler.applySkeletalFrame(poseSequence, actor.poseAnimationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, (byte)-64);
               } else {
                  if(poseSequence.frameStep > 0) {
                     actor.poseAnimationFrame -= poseSequence.frameStep;
                     if(poseSequence.counted) {
                        ++actor.spareTimer;
                     }

                     if(actor.poseAnimationFrame < 0 || actor.poseAnimationFrame >= frameCount || poseSequence.counted && actor.spareTimer >= poseSequence.repeatCount) {
                        actor.poseAnimationFrame = 0;
                        actor.animationTimer = 0;
                        actor.spareTimer = 0;
                     }
                  } else {
                     actor.animationTimer = 0;
                     actor.poseAnimationFrame = 0;
                  }

                  LoaderRejectionHandler.applySkeletalFrame(poseSequence, actor.poseAnimationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, (byte)-60);
               }
            } else {
               // A sequence with neither skeletal data nor frames clears poseAnimation, so it is
               // not loaded again on later calls.
               actor.poseAnimation = -1;
            }
         } else {
            // A pose sequence that fails to load is cleared the same way.
            actor.poseAnimation = -1;
         }
      }

      // Each spot animation is advanced on its own, and unlike the pose animation none of them
      // loop.
      ChainIterator spotAnims = new ChainIterator(AnimatedActor.getSpotAnimMapOf(actor, 1363488180));

      int definitionId;
      for(AnimationState spotAnim = (AnimationState)spotAnims.first(); spotAnim != null; spotAnim = (AnimationState)spotAnims.next()) {
         // Entries with id -1, or with a delay still ahead of client.cycle, are left untouched
         // this call.
         if(spotAnim.id != -1 && client.cycle >= spotAnim.delay) {
            definitionId = WorldMapElement.loadDefinition(spotAnim.id, -1533015733).sequenceId;
            if(definitionId == -1) {
               // Every finish in this loop is paired with one decrement of spotAnimCount, so the
               // count falls by exactly one per finished entry.
               spotAnim.finish();
               --actor.spotAnimCount;
            } else {
               // Clamps a negative frame to 0, e.g. -1 becomes 0, so it never indexes frameLengths
               // below zero.
               spotAnim.frame = Math.max(spotAnim.frame, 0);
               SequenceDefinition spotSequence = SequenceLoader.loadSequence(definitionId, (byte)-26);
               int spotFrameCount;
               if(spotSequence.frames == null || spotSequence.isSkeletal(553559781)) {
                  if(spotSequence.isSkeletal(553559781)) {
                     ++spotAnim.frame;
                     spotFrameCount = spotSequence.getFrameCount(412985003);
                     if(spotAnim.frame < spotFrameCount) {
                        LoaderRejectionHandler.applySkeletalFrame(spotSequence, spotAnim.frame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, (byte)-45);
                     } else {
                        spotAnim.finish();
                        --actor.spotAnimCount;
                     }
                  } else {
                     spotAnim.finish();
                     --actor.spotAnimCount;
                  }
               } else {
                  // Uses the same per-frame timing as the pose animation, but reaching the last
                  // frame finishes the entry.
                  ++spotAnim.cycle;
                  if(spotAnim.frame < spotSequence.frames.length && spotAnim.cycle > spotSequence.frameLengths[spotAnim.frame]) {
                     spotAnim.cycle = 1;
                     ++spotAnim.frame;
                     AsyncModelLoader.applyFrame(spotSequence, spotAnim.frame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, 1852691739);
                  }

                  if(spotAnim.frame >= spotSequence.frames.length) {
                     spotAnim.finish();
                     --actor.spotAnimCount;
                  }
               }
            }
         }
      }

      // When a priority-1 animation has positive pathRetries, animationLocked of at most 1, and
      // client.cycle at or past startCycle and past endCycle, the lock is set to 1 and the whole
      // else branch, decrement included, is skipped, so the animation stays frozen while this
      // holds.
      if(actor.animation != -1 && actor.animationLocked <= 1 && SequenceLoader.load(actor.animation, (byte)15).priority == 1 && actor.pathRetries > 0 && actor.startCycle <= client.cycle && actor.endCycle < client.cycle) {
         actor.animationLocked = 1;
      } else {
         animationUpdate: {
            // Only an unlocked animation advances; a positive lock just counts down below.
            if(actor.animation != -1 && actor.animationLocked == 0) {
               SequenceDefinition animSequence = SequenceLoader.loadSequence(actor.animation, (byte)54);
               // Every path that ends the animation sets it to -1 before posting AnimationChanged,
               // so listeners reading the actor see the cleared value.
               if(animSequence == null) {
                  actor.animation = -1;
                  // these NPC ids post no AnimationChanged event
                  if(actor instanceof NpcActor) {
                     switch(((NpcActor)actor).getId()) {
                     case 8615:
                     case 8616:
                     case 8617:
                     case 8618:
                     case 8619:
                     case 8620:
                     case 8621:
                     case 8622:
                        break animationUpdate;
                     default:
                        break;
                     }
                  }

                  AnimationChanged changed = new AnimationChanged();
                  changed.setActor(actor);
                  AnimatedObject.gameClient.getCallbacks().post(changed);
               } else if(!animSequence.isSkeletal(553559781) && animSequence.frames != null) {
                  // hitStep times the main animation's frames the same way animationTimer times
                  // the pose frames.
                  ++actor.hitStep;
                  if(actor.animationFrame < animSequence.frames.length && actor.hitStep > animSequence.frameLengths[actor.animationFrame]) {
                     actor.hitStep = 1;
                     ++actor.animationFrame;
                     AsyncModelLoader.applyFrame(animSequence, actor.animationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, 1552317833);
                  }

                  frameWrap: {
                     // Each wrap adds to spareCount whether or not the sequence is counted, and
                     // frameStep is subtracted even when it is 0; a 0 step leaves the frame past
                     // the end, so the range check ends the animation.
                     if(actor.animationFrame >= animSequence.frames.length) {
                        actor.animationFrame -= animSequence.frameStep;
                        ++actor.spareCount;
                        if(actor.spareCount >= animSequence.repeatCount) {
                           actor.animation = -1;
                           if(actor instanceof NpcActor) {
                              switch(((NpcActor)actor).getId()) {
                              case 8615:
                              case 8616:
                              case 8617:
                              case 8618:
                              case 8619:
                              case 8620:
                              case 8621:
                              case 8622:
                                 break frameWrap;
                              default:
                                 break;
                              }
                           }

                           AnimationChanged changed = new AnimationChanged();
                           changed.setActor(actor);
                           AnimatedObject.gameClient.getCallbacks().post(changed);
                        } else if(actor.animationFrame >= 0 && actor.animationFrame < animSequence.frames.length) {
                           // A step back that lands inside the frames reapplies that frame and
                           // keeps the animation running.
                           AsyncModelLoader.applyFrame(animSequence, actor.animationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, 1791611783);
                        } else {
                           actor.animation = -1;
                           if(actor instanceof NpcActor) {
                              switch(((NpcActor)actor).getId()) {
                              case 8615:
                              case 8616:
                              case 8617:
                              case 8618:
                              case 8619:
                              case 8620:
                              case 8621:
                              case 8622:
                                 break frameWrap;
                              default:
                                 break;
                              }
                           }

                           AnimationChanged changed = new AnimationChanged();
                           changed.setActor(actor);
                           AnimatedObject.gameClient.getCallbacks().post(changed);
                        }
                     }
                  }

                  // Carries the frame-based sequence's animationFlag; it stays false for skeletal
                  // or missing sequences.
                  actor.spareFlag = animSequence.animationFlag;
               } else if(animSequence.isSkeletal(553559781)) {
                  // Skeletal animations advance one frame per call and follow the same wrap,
                  // repeat and end rules as the frame-based branch.
                  ++actor.animationFrame;
                  frameCount = animSequence.getFrameCount(-678252143);
                  if(actor.animationFrame < frameCount) {
                     LoaderRejectionHandler.applySkeletalFrame(animSequence, actor.animationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, (byte)-17);
                  } else {
                     actor.animationFrame -= animSequence.frameStep;
                     ++actor.spareCount;
                     if(actor.spareCount >= animSequence.repeatCount) {
                        actor.animation = -1;
                        if(actor instanceof NpcActor) {
                           switch(((NpcActor)actor).getId()) {
                           case 8615:
                           case 8616:
                           case 8617:
                           case 8618:
                           case 8619:
                           case 8620:
                           case 8621:
                           case 8622:
                              break animationUpdate;
                           default:
                              break;
                           }
                        }

                        AnimationChanged changed = new AnimationChanged();
                        changed.setActor(actor);
                        AnimatedObject.gameClient.getCallbacks().post(changed);
                     } else if(actor.animationFrame >= 0 && actor.animationFrame < frameCount) {
                        LoaderRejectionHandler.applySkeletalFrame(animSequence, actor.animationFrame, actor.x, actor.y, actor == LocalPlayerHolder.localPlayer, (byte)-124);
                     } else {
                        actor.animation = -1;
                        if(actor instanceof NpcActor) {
                           switch(((NpcActor)actor).getId()) {
                           case 8615:
                           case 8616:
                           case 8617:
                           case 8618:
                           case 8619:
                           case 8620:
                           case 8621:
                           case 8622:
                              break animationUpdate;
                           default:
                              break;
                           }
                        }

                        AnimationChanged changed = new AnimationChanged();
                        changed.setActor(actor);
                        AnimatedObject.gameClient.getCallbacks().post(changed);
                     }
                  }
               } else {
                  // A sequence with neither skeletal data nor frames ends the animation.
                  actor.animation = -1;
                  if(actor instanceof NpcActor) {
                     switch(((NpcActor)actor).getId()) {
                     case 8615:
                     case 8616:
                     case 8617:
                     case 8618:
                     case 8619:
                     case 8620:
                     case 8621:
                     case 8622:
                        break animationUpdate;
                     default:
                        break;
                     }
                  }

                  AnimationChanged changed = new AnimationChanged();
                  changed.setActor(actor);
                  AnimatedObject.gameClient.getCallbacks().post(changed);
               }
            }
         }

         if(actor.animationLocked > 0) {
            // A lock of 3 holds the animation for three calls, counting this one, before the
            // fourth call advances it.
            --actor.animationLocked;
         }
      }

      // No branch above returns early, so this always runs and pairs with setFocusActor.
      AnimatedActor.clearFocusActor(worldView, actor, plane);
   }
}
