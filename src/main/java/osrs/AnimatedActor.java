/*
 * Base class for animated actors. It keeps a local position both as integers (x, y) and as floats
 * (renderX, renderY), plus a queue of waypoints walked from index pathLength - 1 down to 0. It
 * also holds a forced-move window between startCycle and endCycle, the action and pose animations,
 * up to four health bars, four hitsplat slots and a slot-keyed spot-animation table.
 * updateMovement runs the per-cycle movement and picks facing and pose. advanceMovement slides the
 * float position by elapsed time between cycles and truncates it back into x and y. Several
 * mutators post animation, graphic, hitsplat, death or overhead-text events through the client's
 * callbacks.
 */
package osrs;

import com.google.common.collect.ImmutableSet;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Set;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import net.runelite.api.IterableHashTable;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.SpritePixels;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Positions are in local units where one tile spans 128, and a tile's centre is tileBase * 64 +
 * tile * 128. With the default tileBase of 1, tile 5 sits at 704.
 */
@ObfuscatedName("dt")
public abstract class AnimatedActor extends Renderable2 implements IndexedSource, Actor {
   /**
    * Set by setFocusActor, which also runs one updateMovement step on the actor, and set back to
    * null by clearFocusActor.
    */
   @ObfuscatedName("tz")
   @ObfuscatedSignature(
      signature = "Ldt;"
   )
   public static AnimatedActor focusActor;
   @ObfuscatedName("fs")
   @ObfuscatedSignature(
      signature = "Loj;"
   )
   static ActiveTask cachedDefinition;
   @ObfuscatedGetter(
      intValue = -491912993
   )
   @ObfuscatedName("lv")
   static int tickCounter;
   /**
    * Health-bar definition ids whose drop to zero health marks the actor dead in updateDeadState.
    * Guava's six-plus-varargs overload gives nine members: 0, 2 and 16 through 22. Any other id
    * reaching zero leaves dead unchanged.
    */
   @ObfuscatedName("yj")
   public static final Set deathHitTypes = ImmutableSet.of(Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(18), Integer.valueOf(19), new Integer[]{Integer.valueOf(20), Integer.valueOf(21), Integer.valueOf(22)});
   /**
    * Local Y in the same units as x. The movement methods write it, and getLocalLocation reports
    * it rather than the waypoint tile.
    */
   @ObfuscatedGetter(
      intValue = 430937913
   )
   @ObfuscatedName("df")
   int y;
   /**
    * Facing the actor currently shows, where 2048 is a full turn. updateMovement subtracts it from
    * desiredOrientation and masks the difference to 0..2047 to pick a turning walk pose.
    */
   @ObfuscatedGetter(
      intValue = -22187659
   )
   @ObfuscatedName("cv")
   int orientation;
   @ObfuscatedGetter(
      intValue = 474736165
   )
   @ObfuscatedName("bh")
   int spareInt;
   /**
    * Fractional twin of y. advanceMovement adds sub-unit steps here and truncates them into y, so
    * the two can differ by less than one unit until snapRenderY aligns them.
    */
   @ObfuscatedName("gm")
   public float renderY;
   @ObfuscatedName("hf")
   @ObfuscatedSignature(
      signature = "Ldy;"
   )
   public WorldViewImpl world;
   @ObfuscatedName("cz")
   boolean spareFlag4;
   /**
    * Fractional twin of x, handled the same way as renderY.
    */
   @ObfuscatedName("jg")
   public float renderX;
   /**
    * Cleared by resetAnimState together with the three reset ids.
    */
   @ObfuscatedName("ck")
   boolean needsReset;
   @ObfuscatedName("dk")
   byte spareByte;
   /**
    * Tile coordinates of the forced move. Before startCycle the actor eases toward (startX,
    * startY); from startCycle to endCycle it slides linearly to (endX, endY).
    */
   @ObfuscatedGetter(
      intValue = -921007829
   )
   @ObfuscatedName("br")
   int startX;
   @ObfuscatedGetter(
      intValue = 1752846413
   )
   @ObfuscatedName("eb")
   int endX;
   @ObfuscatedGetter(
      intValue = -1698045907
   )
   @ObfuscatedName("ca")
   int startY;
   @ObfuscatedGetter(
      intValue = 223786313
   )
   @ObfuscatedName("dc")
   int endY;
   @ObfuscatedName("vk")
   public boolean dead;
   /**
    * Client cycles bounding the forced move. Once client.cycle has passed both, normal path
    * walking resumes.
    */
   @ObfuscatedGetter(
      intValue = -2012791199
   )
   @ObfuscatedName("dr")
   int startCycle;
   @ObfuscatedGetter(
      intValue = 1180821771
   )
   @ObfuscatedName("cw")
   int endCycle;
   /**
    * Facing used during a forced move. updateMovement copies it to desiredOrientation before the
    * move and to both orientation fields during it.
    */
   @ObfuscatedGetter(
      intValue = -588464671
   )
   @ObfuscatedName("dz")
   int finalOrientation;
   @ObfuscatedName("du")
   byte spareByte1;
   @ObfuscatedName("dg")
   byte spareByte2;
   @ObfuscatedName("dt")
   byte spareByte3;
   /**
    * Facing the actor is turning toward. getOrientation reports this field, while
    * getCurrentOrientation reports orientation. Walking sets it to one of eight values from the
    * direction of the next waypoint.
    */
   @ObfuscatedGetter(
      intValue = 304279249
   )
   @ObfuscatedName("bx")
   int desiredOrientation;
   @ObfuscatedGetter(
      intValue = -2036971109
   )
   @ObfuscatedName("di")
   int x;
   @ObfuscatedName("an")
   boolean spareFlag = false;
   /**
    * Half-tile multiplier added in every tile-to-local conversion in the movement code. With the
    * default of 1 a tile maps to its centre, 64 units in.
    */
   @ObfuscatedGetter(
      intValue = -1083666291
   )
   @ObfuscatedName("bi")
   int tileBase = 1;
   /**
    * Pose used when not walking. updateMovement resets poseAnimation to it at the start of each
    * walking-phase call. In this and the other pose ids, -1 means none.
    */
   @ObfuscatedGetter(
      intValue = -702884821
   )
   @ObfuscatedName("ct")
   int idlePoseAnimation = -1;
   @ObfuscatedGetter(
      intValue = 1395681409
   )
   @ObfuscatedName("by")
   int idleRotateLeft = -1;
   @ObfuscatedGetter(
      intValue = 306233409
   )
   @ObfuscatedName("dn")
   int idleRotateRight = -1;
   /**
    * Walk poses are chosen by turn angle in updateMovement. A choice of -1 falls back to
    * walkAnimation.
    */
   @ObfuscatedGetter(
      intValue = -988064505
   )
   @ObfuscatedName("bk")
   int walkAnimation = -1;
   @ObfuscatedGetter(
      intValue = -883230939
   )
   @ObfuscatedName("bl")
   int walkRotate180 = -1;
   @ObfuscatedGetter(
      intValue = 1865660215
   )
   @ObfuscatedName("bt")
   int walkRotateLeft = -1;
   @ObfuscatedGetter(
      intValue = 682335479
   )
   @ObfuscatedName("bu")
   int walkRotateRight = -1;
   /**
    * Replaces walkAnimation when the step speed reaches 8 or more. The three override fields below
    * do the same for the turning poses. Each one applies only when it is not -1.
    */
   @ObfuscatedGetter(
      intValue = -869425017
   )
   @ObfuscatedName("ba")
   int runAnimation = -1;
   @ObfuscatedGetter(
      intValue = -1250672595
   )
   @ObfuscatedName("dj")
   int rotate180Override = -1;
   @ObfuscatedGetter(
      intValue = 646170679
   )
   @ObfuscatedName("cs")
   int rotateLeftOverride = -1;
   @ObfuscatedGetter(
      intValue = 932399471
   )
   @ObfuscatedName("cx")
   int rotateRightOverride = -1;
   /**
    * Slow counterparts used when the speed is 2 or less, applied the same way as the fast
    * overrides.
    */
   @ObfuscatedGetter(
      intValue = -2988955
   )
   @ObfuscatedName("ch")
   int walkSlowAnimation = -1;
   @ObfuscatedGetter(
      intValue = 1749645927
   )
   @ObfuscatedName("bw")
   int rotate180SlowAnimation = -1;
   @ObfuscatedGetter(
      intValue = -962173513
   )
   @ObfuscatedName("cc")
   int rotateLeftSlowAnimation = -1;
   @ObfuscatedGetter(
      intValue = -2032473951
   )
   @ObfuscatedName("dv")
   int rotateRightSlowAnimation = -1;
   @ObfuscatedName("cu")
   String overheadText = null;
   @ObfuscatedName("cm")
   boolean spareFlag2;
   /**
    * Set to 100 by the constructor; otherwise only read and written through the Actor accessors.
    */
   @ObfuscatedGetter(
      intValue = -1956680699
   )
   @ObfuscatedName("ed")
   int overheadCycle;
   @ObfuscatedGetter(
      intValue = 793807799
   )
   @ObfuscatedName("dp")
   int spareValue;
   @ObfuscatedGetter(
      intValue = 1337012151
   )
   @ObfuscatedName("bs")
   int spareValue2;
   @ObfuscatedName("cr")
   int[] spareArray;
   /**
    * Round-robin cursor into the four hitsplat slots, kept in 0..3 by the modulo in
    * queueAnimationSlot.
    */
   @ObfuscatedName("cg")
   byte nextSlot;
   /**
    * Parallel per-slot hitsplat arrays of length 4. slotIds holds the type, slotDelays the amount,
    * slotOffsets the secondary type, slotHeights the secondary amount, and slotEnds the cycle at
    * which the slot frees up.
    */
   @ObfuscatedName("cp")
   int[] slotIds;
   @ObfuscatedName("cq")
   int[] slotDelays;
   @ObfuscatedName("ci")
   int[] slotEnds;
   @ObfuscatedName("co")
   int[] slotOffsets;
   @ObfuscatedName("cn")
   int[] slotHeights;
   /**
    * Bars are ordered by their definition's scaled fillColor. addHealthBar keeps at most four, and
    * getHealthRatio and getHealthScale read only the head.
    */
   @ObfuscatedName("cy")
   @ObfuscatedSignature(
      signature = "Lpf;"
   )
   ActorLinkedList healthBars;
   /**
    * Never compared raw. getInteractingIndex and updateMovement both multiply it by the same
    * constant before testing for -1. getInteracting then splits the product into npc indices
    * (below 65536) and player indices.
    */
   @ObfuscatedName("bv")
   int interactingIndex;
   @ObfuscatedName("cf")
   boolean spareFlag3;
   @ObfuscatedGetter(
      intValue = -1299043627
   )
   @ObfuscatedName("do")
   int resetPoseAnimation;
   @ObfuscatedGetter(
      intValue = -778411515
   )
   @ObfuscatedName("cl")
   int resetAnimation;
   @ObfuscatedGetter(
      intValue = -94224709
   )
   @ObfuscatedName("be")
   int resetRotate;
   /**
    * Movement pose currently shown. The walking phase of updateMovement overwrites it on every
    * call, so a value set through setPoseAnimation lasts only until then.
    */
   @ObfuscatedGetter(
      intValue = -324063919
   )
   @ObfuscatedName("db")
   int poseAnimation;
   @ObfuscatedGetter(
      intValue = -1508287513
   )
   @ObfuscatedName("bp")
   int poseAnimationFrame;
   @ObfuscatedGetter(
      intValue = -924601433
   )
   @ObfuscatedName("eh")
   int animationTimer;
   @ObfuscatedGetter(
      intValue = 754326685
   )
   @ObfuscatedName("dw")
   int spareTimer;
   /**
    * Action animation id, -1 when none. While it is set and animationLocked is 0, its sequence's
    * move types can freeze path walking in both movement methods.
    */
   @ObfuscatedGetter(
      intValue = 783237933
   )
   @ObfuscatedName("bn")
   int animation;
   @ObfuscatedGetter(
      intValue = 1536067011
   )
   @ObfuscatedName("bb")
   int animationFrame;
   /**
    * Time spent in the current animationFrame. updateMovement holds a forced move still while
    * hitStep + 1 is within that frame's length in a non-keyframed sequence.
    */
   @ObfuscatedGetter(
      intValue = 871109515
   )
   @ObfuscatedName("cd")
   int hitStep;
   @ObfuscatedGetter(
      intValue = -1752971295
   )
   @ObfuscatedName("cb")
   int animationLocked;
   @ObfuscatedGetter(
      intValue = 855487601
   )
   @ObfuscatedName("dh")
   int spareCount;
   /**
    * Spot animations keyed by slot number. spotAnimCount has to change with every insert and
    * removal, because applySpotAnimTransform skips the table entirely when the count is 0.
    */
   @ObfuscatedName("de")
   @ObfuscatedSignature(
      signature = "Lud;"
   )
   NodeHashTable spotAnimations;
   @ObfuscatedGetter(
      intValue = -1919650487
   )
   @ObfuscatedName("dy")
   int spotAnimCount;
   @ObfuscatedGetter(
      intValue = -139411033
   )
   @ObfuscatedName("da")
   int spareIndex2;
   @ObfuscatedGetter(
      intValue = -1292678521
   )
   @ObfuscatedName("dl")
   int logicalHeight;
   @ObfuscatedGetter(
      intValue = 2055478607
   )
   @ObfuscatedName("bf")
   int spareIndex;
   @ObfuscatedGetter(
      intValue = -561374893
   )
   @ObfuscatedName("dm")
   int spareByte4;
   @ObfuscatedGetter(
      intValue = 1608275069
   )
   @ObfuscatedName("bq")
   int spareCount2;
   /**
    * Defaults to 32, but movement only tests it for zero. A nonzero rate lets a smooth-walking
    * actor that is turning and not interacting slow to speed 2 near the end of its path.
    */
   @ObfuscatedGetter(
      intValue = 1916494895
   )
   @ObfuscatedName("dx")
   int turnRate;
   /**
    * Number of pending waypoints. The next target is at index pathLength - 1, so waypoints are
    * consumed from the high end and index 0 is reached last. Each array holds 10 entries.
    */
   @ObfuscatedGetter(
      intValue = 1409302933
   )
   @ObfuscatedName("ce")
   int pathLength;
   @ObfuscatedName("ep")
   int[] pathX;
   @ObfuscatedName("et")
   int[] pathY;
   /**
    * Per-waypoint speed marker: ByteCache.DOUBLE doubles and ByteCache.HALF halves the step speed
    * toward that waypoint.
    */
   @ObfuscatedName("en")
   @ObfuscatedSignature(
      signature = "[Lko;"
   )
   ByteCache[] pathSpeeds;
   /**
    * Counts cycles in which an animation held the actor in place. While it is positive and more
    * than one waypoint remains, walking uses speed 8 to catch up. Only updateMovement decrements
    * it.
    */
   @ObfuscatedGetter(
      intValue = 1375050729
   )
   @ObfuscatedName("ds")
   int movementCounter;
   /**
    * Decremented, never below 0, as each waypoint is reached. Whether it is positive decides if
    * the animation's queuedMoveType or idleMoveType governs walking.
    */
   @ObfuscatedGetter(
      intValue = -867607393
   )
   @ObfuscatedName("dd")
   int pathRetries;
   @ObfuscatedGetter(
      intValue = 620051501
   )
   @ObfuscatedName("dq")
   int spareIndex3;

   /**
    * Sets every default, registers the actor through client.trackActor and posts one
    * AnimationChanged for the idle animation.
    */
   AnimatedActor() {
      // Field initializers run before this body, so overheadText is already null here and no
      // OverheadTextChanged is posted.
      this.postOverheadTextChanged(-1);
      this.spareFlag2 = false;
      this.overheadCycle = 100;
      this.spareValue = 0;
      this.spareValue2 = 0;
      this.spareArray = null;
      this.nextSlot = 0;
      this.slotIds = new int[4];
      this.slotDelays = new int[4];
      this.slotEnds = new int[4];
      this.slotOffsets = new int[4];
      this.slotHeights = new int[4];
      this.healthBars = new ActorLinkedList();
      this.interactingIndex = -1082848029;
      // Registration happens partway through, before the animation, spot-animation and path fields
      // below are set.
      this.registerActor(-1);
      this.spareFlag3 = false;
      this.resetPoseAnimation = -1;
      this.resetAnimation = -1;
      this.resetRotate = -1;
      this.poseAnimation = -1;
      this.poseAnimationFrame = 0;
      this.animationTimer = 0;
      this.spareTimer = 0;
      this.animation = -1;
      // Posted right after animation becomes -1, so listeners see the idle value; it fires for
      // every actor constructed.
      AnimationChanged changed = new AnimationChanged();
      changed.setActor(this);
      AnimatedObject.gameClient.getCallbacks().post(changed);
      this.animationFrame = 0;
      this.hitStep = 0;
      this.animationLocked = 0;
      this.spareCount = 0;
      this.spotAnimations = new NodeHashTable(4);
      this.spotAnimCount = 0;
      this.spareIndex2 = 0;
      this.logicalHeight = 200;
      this.spareIndex = -1;
      this.spareByte4 = -1;
      this.spareCount2 = 0;
      this.turnRate = 32;
      this.pathLength = 0;
      this.pathX = new int[10];
      this.pathY = new int[10];
      this.pathSpeeds = new ByteCache[10];
      this.movementCounter = 0;
      this.pathRetries = 0;
      this.spareIndex3 = -1;
   }

   /**
    * Returns the live array itself, so a caller's writes change the waypoint queue directly.
    */
   @ObfuscatedName("zn")
   public int[] getPathY()
   {
      return this.pathY;
   }

   @ObfuscatedName("hq")
   public int getHitStep()
   {
      return this.hitStep;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-184820238",
      signature = "(I)I"
   )
   public int getLocalX(int garbage) {
      return this.x;
   }

   @Override
   @ObfuscatedName("ag")
   public int getPlane() {
      return this.getPlane(-1980644711);
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1980644711",
      signature = "(I)I"
   )
   public int getPlane(int garbage) {
      // Reads the plane of the top-level world, not the plane of this actor's own world view.
      return LocalPlayerHolder2.topLevelWorld.plane;
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(B)I"
   )
   public int getLocalY(byte garbage) {
      return this.y;
   }

   @ObfuscatedName("gi")
   public int getY() {
      return this.y;
   }

   @Override
   @ObfuscatedName("iw")
   public float getRenderX() {
      return this.renderX;
   }

   @ObfuscatedName("oq")
   public int getX() {
      return this.x;
   }

   @ObfuscatedName("it")
   @ObfuscatedSignature(
      garbageValue = "-1",
      signature = "(I)V"
   )
   public void registerActor(int garbage) {
      client.trackActor(this);
   }

   @ObfuscatedName("iu")
   @ObfuscatedSignature(
      garbageValue = "-1",
      signature = "(I)V"
   )
   public void snapRenderY(int garbage) {
      // Discards any fractional progress advanceMovement has accumulated, aligning the float
      // position to the integer one.
      this.renderY = (float)this.y;
   }

   @ObfuscatedName("lc")
   public int getAnimationTimer()
   {
      return this.animationTimer;
   }

   @Override
   @ObfuscatedName("mm")
   public int getLocalX() {
      return this.getLocalX(-184820238);
   }

   @ObfuscatedName("nu")
   @ObfuscatedSignature(
      garbageValue = "-1",
      signature = "(I)V"
   )
   public void snapRenderX(int garbage) {
      this.renderX = (float)this.x;
   }

   @Override
   @ObfuscatedName("pb")
   public int getLocalY() {
      return this.getLocalY((byte)0);
   }

   @ObfuscatedName("py")
   @ObfuscatedSignature(
      garbageValue = "-1",
      signature = "(I)V"
   )
   public void postOverheadTextChanged(int garbage) {
      String text = this.getOverheadText();
      // A null text posts nothing, so clearing the overhead text sends no event.
      if(text != null) {
         OverheadTextChanged changed = new OverheadTextChanged(this, text);
         AnimatedObject.gameClient.getCallbacks().post(changed);
      }
   }

   @ObfuscatedName("pz")
   @ObfuscatedSignature(
      signature = "()Lpf;"
   )
   public ActorLinkedList getHealthBars()
   {
      return this.healthBars;
   }

   @ObfuscatedName("rc")
   public int[] getPathX()
   {
      return this.pathX;
   }

   /**
    * Removes the first health bar whose definition is the cached HealthBarDefinition for
    * definitionId, loading and caching the definition if absent.
    */
   @ObfuscatedName("ca")
   @ObfuscatedSignature(
      garbageValue = "1509446921",
      signature = "(II)V"
   )
   final void removeHealthBar(int definitionId, int garbage) {
      LinkedCache cache = HealthBarDefinition.cache;
      long key = (long)definitionId;
      HealthBarDefinition definition = (HealthBarDefinition)LinkedCache.lookup(cache, key);
      // On a miss the definition is built and cached even when the archive returns null. That
      // leaves a default definition whose only set field is offset, and later lookups hit the
      // cache.
      if(definition == null) {
         byte[] data = HealthBarDefinition.archive.getFile(33, definitionId, -795434601);
         definition = new HealthBarDefinition();
         definition.offset = definitionId;
         if(data != null) {
            definition.decode(new Buffer3(data), (byte)3);
         }

         HealthBarDefinition.cache.put(definition, key);
      }

      Node2 node = this.healthBars.first();

      while(true) {
         HealthBar bar = (HealthBar)node;
         if(bar == null) {
            break;
         }

         // Compared by reference, so this relies on bars holding the same cached definition
         // instance that the lookup returned.
         if(definition == bar.definition) {
            bar.remove();
            break;
         }

         // next() continues the iteration begun by first(). Only the first matching bar is
         // removed.
         node = this.healthBars.next();
      }

   }

   @ObfuscatedName("cd")
   @ObfuscatedSignature(
      garbageValue = "1508085053",
      signature = "(IIIIIII)V"
   )
   final void addHealthBar(int definitionId, int cycle, int duration, int delay, int health, int targetHealth, int garbage) {
      // Death tracking runs first for every update, even one later dropped because four bars
      // already exist and none has a higher alpha.
      this.updateDeadState(definitionId, cycle, duration, delay, health, targetHealth);
      LinkedCache cache = HealthBarDefinition.cache;
      long key = (long)definitionId;
      HealthBarDefinition definition = (HealthBarDefinition)LinkedCache.lookup(cache, key);
      if(definition == null) {
         byte[] data = HealthBarDefinition.archive.getFile(33, definitionId, 786385922);
         definition = new HealthBarDefinition();
         definition.offset = definitionId;
         if(data != null) {
            definition.decode(new Buffer3(data), (byte)-53);
         }

         HealthBarDefinition.cache.put(definition, key);
      }

      // highestAlpha starts at the new definition's alpha. replaced ends as the earliest bar with
      // the greatest alpha strictly above it, since ties do not replace.
      int highestAlpha = definition.alpha;
      HealthBar bar = (HealthBar)this.healthBars.first();
      Node2 replaced = null;
      int count = 0;
      HealthBar insertionPoint = null;

      while(bar != null) {
         ++count;
         // An existing bar with the same definition id only receives a new update, due at cycle +
         // delay; nothing is added or reordered.
         if(bar.definition.offset == definition.offset) {
            HealthBar.addUpdate(bar, cycle + delay, health, targetHealth, duration, -776005364);
            return;
         }

         // insertionPoint ends as the last bar whose scaled fillColor is no greater than the new
         // one's. The new bar goes before it, or at the head when no bar qualifies.
         if(bar.definition.fillColor * 1872042019 <= definition.fillColor * 1872042019) {
            insertionPoint = bar;
         }

         if(bar.definition.alpha > highestAlpha) {
            highestAlpha = bar.definition.alpha;
            replaced = bar;
         }

         bar = (HealthBar)this.healthBars.next();
      }

      // A bar is added when there is room (fewer than 4) or when a bar with higher alpha can be
      // evicted. Example: bars with alphas 1, 3, 2, 0 and a new alpha of 2 evict the alpha-3 bar;
      // if every alpha were 2 or less, the update would be dropped.
      if(replaced != null || count < 4) {
         HealthBar newBar = new HealthBar(definition);
         if(insertionPoint == null) {
            this.healthBars.addFirst(newBar);
         } else {
            ActorLinkedList.insertBefore(newBar, insertionPoint);
         }

         HealthBar.addUpdate(newBar, cycle + delay, health, targetHealth, duration, -816196682);
         // count >= 4 implies replaced is set, since the outer test required it. Eviction comes
         // after insertion, so insertionPoint was still linked when used.
         if(count >= 4) {
            replaced.remove();
         }
      }

   }

   /**
    * Stores a hitsplat in one of four display slots, or in none, and in every path posts it
    * exactly once through fireHitsplat.
    */
   @ObfuscatedName("cv")
   @ObfuscatedSignature(
      garbageValue = "-471879648",
      signature = "(IIIIIII)V"
   )
   final void queueAnimationSlot(int type, int amount, int secondaryType, int secondaryAmount, int cycle, int delay, int garbage) {
      int slot = 0;
      boolean allBusy = true;
      boolean allFree = true;

      // A slot is busy while its end cycle is after cycle. allBusy and allFree cannot both end
      // true.
      for(int index = 0; index < 4; ++index) {
         if(this.slotEnds[index] > cycle) {
            allFree = false;
         } else {
            allBusy = false;
         }
      }

      int selected = -1;
      int displayType;
      int durationOffset;
      // A negative type loads no definition, so displayType becomes -1 and the duration offset 0.
      if(type >= 0) {
         SceneUpdater definition = ColorTable.getSceneUpdater(type, -1300538736);
         displayType = definition.animationId;
         durationOffset = definition.fontSize;
      } else {
         durationOffset = 0;
         displayType = -1;
      }

      if(!allBusy) {
         // When every slot has expired the cursor restarts at 0, so a fresh burst fills slots 0,
         // 1, 2, 3 in order.
         if(allFree) {
            this.nextSlot = 0;
         }

         // Steps the cursor round-robin, advancing it past each slot checked; with at least one
         // slot free this finds one within four steps. Example: ends {50, 10, 60, 70}, cycle 40,
         // cursor 0: slot 0 is busy, slot 1 is chosen and the cursor is left at 2.
         for(; slot < 4; ++slot) {
            byte current = this.nextSlot;
            this.nextSlot = (byte)((current + 1) % 4);
            if(this.slotEnds[current] <= cycle) {
               selected = current;
               break;
            }
         }
      } else {
         // All slots are busy, so displayType decides eviction; -1 stores nothing.
         if(displayType == -1) {
            this.fireHitsplat(type, amount, secondaryType, secondaryAmount, cycle, delay);
            return;
         }

         int lowest;
         // Type 0 evicts the slot that ends soonest, and type 1 the slot with the smallest stored
         // amount in slotDelays. Any other type stays on slot 0, because the loop skips every
         // later index.
         if(displayType == 0) {
            lowest = this.slotEnds[0];
         } else if(displayType == 1) {
            lowest = this.slotDelays[0];
         } else {
            lowest = 0;
         }

         for(int index = 1; index < 4; ++index) {
            int candidate;
            if(displayType == 0) {
               candidate = this.slotEnds[index];
               if(candidate >= lowest) {
                  continue;
               }
            } else {
               if(displayType != 1) {
                  continue;
               }

               candidate = this.slotDelays[index];
               if(candidate >= lowest) {
                  continue;
               }
            }

            slot = index;
            lowest = candidate;
         }

         // For type 1 the new hitsplat only displaces a smaller one. If every stored amount is at
         // least the new amount, nothing is stored.
         if(displayType == 1 && lowest >= amount) {
            this.fireHitsplat(type, amount, secondaryType, secondaryAmount, cycle, delay);
            return;
         }

         selected = slot;
      }

      if(selected < 0) {
         this.fireHitsplat(type, amount, secondaryType, secondaryAmount, cycle, delay);
      } else {
         this.slotIds[selected] = type;
         this.slotDelays[selected] = amount;
         this.slotOffsets[selected] = secondaryType;
         this.slotHeights[selected] = secondaryAmount;
         // The slot frees at cycle + delay + the definition's fontSize, the same offset
         // fireHitsplat adds to the posted hitsplat when that definition is cached.
         this.slotEnds[selected] = durationOffset + cycle + delay;
         this.fireHitsplat(type, amount, secondaryType, secondaryAmount, cycle, delay);
      }

   }

   @ObfuscatedName("dx")
   public int getInteractingIndex() {
      return this.interactingIndex * -634951883;
   }

   @ObfuscatedName("da")
   @ObfuscatedSignature(
      signature = "(I)Lud;"
   )
   NodeHashTable getSpotAnimMapAt(int garbage) {
      return this.spotAnimations;
   }

   // Converts this actor's local position into the top-level world when it stands inside another world view.
   @ObfuscatedName("de")
   @ObfuscatedSignature(
      garbageValue = "-12",
      signature = "(Ldy;B)Lnv;"
   )
   TilePosition toTopLevelPosition(WorldViewImpl view, byte garbage) {
      // An actor already in the top-level world keeps its own plane and local coordinates.
      if(view == LocalPlayerHolder2.topLevelWorld) {
         return new TilePosition(this.getPlane(-1400057968), this.getLocalX(-184820238), this.getLocalY((byte)0));
      }

      PathedEntity entity = LocalPlayerHolder2.topLevelWorld.worldEntities[view.worldId];
      // Without a world entity for this view, the local coordinates come back unconverted on the
      // current plane.
      if(entity == null) {
         return new TilePosition(this.getPlane(-1549285471), this.getLocalX(-184820238), this.getLocalY((byte)0));
      }

      int entityX = entity.getLocalX(-184820238);
      int entityY = entity.getLocalY((byte)0);
      int entityPlane = entity.getPlane(-2042620308);
      // Offsets are measured from the entity's centre. Halving with integers floors odd sizes; for
      // example, sizeY 5 gives 2 tiles, or 256 units.
      int halfWidth = entity.movement.sizeX * 1169251995 / 2 * 128;
      int halfHeight = entity.movement.sizeY / 2 * 128;
      int offsetX = this.getLocalX(-184820238) - halfWidth;
      int offsetY = this.getLocalY((byte)0) - halfHeight;
      // yaw uses 2048 units per full turn and is negated before rotating. Example: yaw 512 gives
      // cos 0 and sin -1, so an offset of (128, 0) becomes (0, -128) before the entity's position
      // is added.
      double angle = -entity.yaw * 3.141592653589793 / 1024.0;
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      double relativeX = offsetX;
      double relativeY = offsetY;
      return new TilePosition(entityPlane, (int)(cos * relativeX - relativeY * sin) + entityX, entityY + (int)(relativeY * cos + relativeX * sin));
   }

   @ObfuscatedName("df")
   @ObfuscatedSignature(
      garbageValue = "249718421",
      signature = "(I)I"
   )
   int getLogicalHeight(int garbage) {
      return this.logicalHeight;
   }

   @ObfuscatedName("dj")
   @ObfuscatedSignature(
      signature = "(Lhr;I)Lhr;"
   )
   ModelData2 applyTransform(ModelData2 model, int garbage) {
      // Two passes over the spot-animation table: the first adds up sizes for the merged model,
      // the second appends the base model and then each frame model. Both passes use the same skip
      // test, so the sizes allocated cover everything appended.
      if(this.poseAnimation * 1386015353 != 0) {
         ChainIterator iterator = new ChainIterator(this.spotAnimations);
         int uvBufferOffset = model.uvBufferOffset;
         int bufferOffset = model.bufferOffset;
         int sceneId = model.sceneId;
         byte overrideAmount = model.overrideAmount;

         AnimationState state;
         for(state = (AnimationState)iterator.head(); state != null; state = (AnimationState)iterator.next()) {
            if(state.height * 1246463469 != -1) {
               ModelData2 spotModel = WorldMapElement.loadDefinition(state.id * 1942719773, 6132680).getBaseModel((byte)25);
               if(spotModel != null) {
                  uvBufferOffset += spotModel.faceCount;
                  bufferOffset += spotModel.sceneId;
                  sceneId += spotModel.texCount;
               }
            }
         }

         ModelData2 merged = new ModelData2(uvBufferOffset, bufferOffset, sceneId, overrideAmount);
         InputHandler.appendModel(merged, model);

         for(state = (AnimationState)iterator.first(); state != null; state = (AnimationState)iterator.next()) {
            if(state.height * 1246463469 != -1) {
               ModelData2 frameModel = WorldMapElement.loadDefinition(state.height * 597656817, -927245662).getModel(state.frame * 1391196081, 31258242);
               if(frameModel != null) {
                  frameModel.translateRounded(0, -(state.frame * 472547413), 0);
                  InputHandler.appendModel(merged, frameModel);
               }
            }
         }

         model = merged;
      }

      // invalidate runs on whichever model is returned, merged or not.
      model.invalidate();
      return model;
   }

   /**
    * Clears the reset flag and sets the three reset ids back to -1, the values the constructor
    * gives them.
    */
   @ObfuscatedName("dl")
   @ObfuscatedSignature(
      garbageValue = "1102658937",
      signature = "(I)V"
   )
   void resetAnimState(int garbage) {
      this.needsReset = false;
      this.resetPoseAnimation = -1;
      this.resetAnimation = -1;
      this.resetRotate = -1;
   }

   /**
    * Replaces whatever occupies slot, timing the new entry from client.cycle + delay.
    * GraphicChanged is posted even when the slot is only cleared.
    */
   @ObfuscatedName("dv")
   @ObfuscatedSignature(
      garbageValue = "11",
      signature = "(IIIIB)V"
   )
   void putSpotAnim(int slot, int spotAnimId, int height, int delay, byte garbage) {
      int startCycle = client.cycle + delay;
      NodeHashTable table = this.spotAnimations;
      long key = (long)slot;
      Node2 existing = (AnimationState)NodeHashTable.findNodeFor(table, key);
      // Removing the old entry first keeps one entry per slot and keeps spotAnimCount in step with
      // the table.
      if(existing != null) {
         existing.remove();
         --this.spotAnimCount;
      }

      // 65535 and -1 both mean that the slot is cleared
      if(spotAnimId != 65535 && spotAnimId != -1) {
         // A positive delay passes -1 as the last constructor argument, otherwise 0.
         this.spotAnimations.insert(new AnimationState(spotAnimId, height, startCycle, delay > 0 ? -1 : 0), key);
         ++this.spotAnimCount;
      }

      this.fireGraphicChanged(slot, spotAnimId, height, delay);
   }

   /**
    * Tracks death from health-bar updates. Zero health with a listed definition id marks the actor
    * dead once, positive health revives it, and negative health changes nothing.
    */
   @ObfuscatedName("vx")
   public void updateDeadState(int definitionId, int cycle, int duration, int delay, int health, int targetHealth) {
      if(health == 0) {
         // Already dead, so repeated zero-health updates post no second ActorDeath.
         if(this.dead) {
            return;
         }

         if(!deathHitTypes.contains(Integer.valueOf(definitionId))) {
            return;
         }

         this.dead = true;
         // Only the local actor logs a debug line, but every death posts ActorDeath.
         if(this == AnimatedObject.gameClient.getLocalActor()) {
            client.logger.debug("You died!");
         }

         ActorDeath death = new ActorDeath(this);
         AnimatedObject.gameClient.getCallbacks().post(death);
      } else if(health > 0) {
         // An NpcActor with id 319 that is already dead stays dead on positive health; every other
         // actor is revived.
         if(this instanceof NpcActor && ((NpcActor)this).getId() == 319 && this.dead) {
            return;
         }

         this.dead = false;
      }

   }

   @ObfuscatedName("rh")
   @ObfuscatedSignature(
      signature = "()Ldy;"
   )
   public WorldViewImpl getWorld() {
      return this.world;
   }

   @Override
   public String getOverheadText()
   {
      return this.overheadText;
   }

   @Override
   public WorldView getWorldView()
   {
      return this.getWorld();
   }

   @Override
   public WorldPoint getWorldLocation()
   {
      // Built from waypoint 0, the last one to be reached, at its tile centre (tile * 128 + 64, so
      // tile 10 gives 1344). It does not use the interpolated x and y that getLocalLocation
      // reports.
      WorldViewImpl view = this.getWorld();
      return WorldPoint.fromLocal(view, this.getPathX()[0] * 128 + 64, this.getPathY()[0] * 128 + 64, view.plane);
   }

   /**
    * Uses the integer interpolated position, so overlays follow the actor between tiles.
    */
   @Override
   public LocalPoint getLocalLocation()
   {
      return new LocalPoint(this.getX(), this.getY(), this.getWorld());
   }

   @Override
   public Actor getInteracting()
   {
      // Indices below 65536 index the npc array; larger ones are players offset by 65536, so 65540
      // maps to players[4]. Both arrays come from this actor's own world.
      int index = this.getInteractingIndex();
      if (index == -1)
      {
         return null;
      }
      else if (index < 65536)
      {
         return this.getWorld().npcs[index];
      }
      else
      {
         return this.getWorld().players[index - 65536];
      }
   }

   @Override
   public int getAnimationFrame()
   {
      return this.animationFrame;
   }

   @Override
   public int getPoseAnimationFrame()
   {
      return this.poseAnimationFrame;
   }

   @Override
   public void setAnimationFrame(int frame)
   {
      this.animationFrame = frame;
   }

   @Override
   public void setPoseAnimationFrame(int frame)
   {
      this.poseAnimationFrame = frame;
   }

   @Override
   public int getCurrentOrientation()
   {
      return this.orientation;
   }

   @Override
   public IterableHashTable getSpotAnims()
   {
      return this.getSpotAnimTable();
   }

   @Override
   public void setWalkAnimation(int walkAnimation)
   {
      this.walkAnimation = walkAnimation;
   }

   @Override
   public boolean isInteracting()
   {
      return this.getInteractingIndex() != -1;
   }

   @Override
   public int getWalkRotate180()
   {
      return this.walkRotate180;
   }

   @Override
   public int getAnimation()
   {
      // A fixed set of animation ids is reported as -1, as if nothing were playing. The field
      // keeps the real id, and updateMovement reads the field, not this method.
      if (this.animation != 7592 &&
         this.animation != 7593 &&
         this.animation != 7957 &&
         this.animation != 7960 &&
         this.animation != 8059)
      {

         switch (this.animation)
         {
            case 7949:
            case 7950:
            case 7951:
            case 7952:
               return -1;
            default:
               switch (this.animation)
               {
                  case 8123:
                  case 8124:
                  case 8125:
                  case 8126:
                  case 8127:
                     return -1;
                  default:
                     switch (this.animation)
                     {
                        case 8234:
                        case 8235:
                        case 8236:
                        case 8237:
                        case 8238:
                           return -1;
                        default:
                           switch (this.animation)
                           {
                              case 8241:
                              case 8242:
                              case 8243:
                              case 8244:
                              case 8245:
                                 return -1;
                              default:
                                 switch (this.animation)
                                 {
                                    case 8248:
                                    case 8249:
                                    case 8250:
                                    case 8251:
                                    case 8252:
                                       return -1;
                                    default:
                                       switch (this.animation)
                                       {
                                          case 8255:
                                          case 8256:
                                          case 8257:
                                          case 8258:
                                             return -1;
                                          default:
                                             return this.animation;
                                       }
                                 }
                           }
                     }
               }
         }
      }
      else
      {
         return -1;
      }
   }

   @Override
   public Point getCanvasSpriteLocation(SpritePixels pixels, int zOffset)
   {
      // The canvas, minimap and tile-polygon helpers below all project getLocalLocation, the
      // integer interpolated position.
      return Perspective.getCanvasSpriteLocation(AnimatedObject.gameClient, this.getLocalLocation(), pixels, zOffset);
   }

   @Override
   public void setGraphic(int graphic)
   {
      // -1 empties the whole table, not just one slot, and resets the count.
      if (graphic == -1)
      {
         this.getSpotAnimTable().clear();
         this.spotAnimCount = 0;
      }
      else
      {
         // Otherwise only the first entry in iteration order gets the new id. An empty table
         // instead gains an entry under key 0 with zero height, start cycle and last argument.
         Iterator iterator = this.getSpotAnimTable().iterator();
         if (iterator.hasNext())
         {
            AnimationState state = (AnimationState)iterator.next();
            state.setId(graphic);
         }
         else
         {
            AnimationState state = new AnimationState(graphic, 0, 0, 0);
            this.getSpotAnimTable().put(state, 0L);
            ++this.spotAnimCount;
         }
      }
   }

   @Override
   public int getLogicalHeight()
   {
      return this.logicalHeight;
   }

   @Override
   public int getWalkRotateRight()
   {
      return this.walkRotateRight;
   }

   @Override
   public int getWalkAnimation()
   {
      return this.walkAnimation;
   }

   @Override
   public void setAnimation(int animation)
   {
      this.animation = animation;
   }

   @Override
   public void clearSpotAnims()
   {
      this.getSpotAnimTable().clear();
      this.spotAnimCount = 0;
   }

   @Override
   public int getWalkRotateLeft()
   {
      return this.walkRotateLeft;
   }

   @Override
   public WorldArea getWorldArea()
   {
      int size;
      // Only an NPC can occupy more than one tile. A composition with configs is replaced by its
      // transform first, and a null result falls back to size 1.
      if (this instanceof NPC)
      {
         NPCComposition composition = ((NPC)this).getComposition();
         if (composition != null && composition.getConfigs() != null)
         {
            composition = composition.transform();
         }

         if (composition != null)
         {
            size = composition.getSize();
         }
         else
         {
            size = 1;
         }
      }
      else
      {
         size = 1;
      }

      return new WorldArea(this.getWorldLocation(), size, size);
   }

   @Override
   public int getSpotAnimFrame()
   {
      // Like the other single-graphic accessors, this reads only the first entry in iteration
      // order; an empty table gives 0.
      Iterator iterator = this.getSpotAnimTable().iterator();
      if (iterator.hasNext())
      {
         AnimationState state = (AnimationState)iterator.next();
         return state.getFrame();
      }
      else
      {
         return 0;
      }
   }

   @Override
   public void setOverheadText(String overheadText)
   {
      this.overheadText = overheadText;
   }

   @Override
   public Point getCanvasImageLocation(BufferedImage image, int zOffset)
   {
      return Perspective.getCanvasImageLocation(AnimatedObject.gameClient, this.getLocalLocation(), image, zOffset);
   }

   @Override
   public int getIdleRotateLeft()
   {
      return this.idleRotateLeft;
   }

   @Override
   public void setGraphicHeight(int height)
   {
      Iterator iterator = this.getSpotAnimTable().iterator();
      if (iterator.hasNext())
      {
         AnimationState state = (AnimationState)iterator.next();
         state.setHeight(height);
      }
   }

   @Override
   public void setWalkRotateRight(int walkRotateRight)
   {
      this.walkRotateRight = walkRotateRight;
   }

   @Override
   public void setOverheadCycle(int overheadCycle)
   {
      this.overheadCycle = overheadCycle;
   }

   @Override
   public int getGraphic()
   {
      // Returns -1 for an empty table; with several entries, only the first one iterated counts.
      Iterator iterator = this.getSpotAnimTable().iterator();
      if (iterator.hasNext())
      {
         AnimationState state = (AnimationState)iterator.next();
         return state.getId();
      }
      else
      {
         return -1;
      }
   }

   @Override
   public Point getMinimapLocation()
   {
      return Perspective.localToMinimap(AnimatedObject.gameClient, this.getLocalLocation());
   }

   @Override
   public int getHealthRatio()
   {
      // Reads only the head bar at the current game cycle. Returns -1 when there is no bar or
      // getUpdate yields null.
      HealthBar bar = (HealthBar)this.getHealthBars().peek();
      if (bar != null)
      {
         Bounds2 update = bar.getUpdate(AnimatedObject.gameClient.getGameCycle());
         if (update != null)
         {
            return update.getWidth();
         }
      }

      return -1;
   }

   @Override
   public int getRunAnimation()
   {
      return this.runAnimation;
   }

   @Override
   public int getGraphicHeight()
   {
      Iterator iterator = this.getSpotAnimTable().iterator();
      if (iterator.hasNext())
      {
         AnimationState state = (AnimationState)iterator.next();
         return state.getHeight();
      }
      else
      {
         return 0;
      }
   }

   @Override
   public void setPoseAnimation(int poseAnimation)
   {
      this.poseAnimation = poseAnimation;
   }

   @Override
   @Deprecated
   public void setActionFrame(int frame)
   {
      // Same effect as setAnimationFrame.
      this.animationFrame = frame;
   }

   @Override
   public void removeSpotAnim(int slot)
   {
      // Removes only the entry under this slot key and, unlike putSpotAnim, posts no
      // GraphicChanged.
      Node2 state = (AnimationState)this.getSpotAnimTable().get((long)slot);
      if (state != null)
      {
         state.unlink();
         --this.spotAnimCount;
      }

   }

   @Override
   public void setWalkRotateLeft(int walkRotateLeft)
   {
      this.walkRotateLeft = walkRotateLeft;
   }

   @Override
   public boolean isDead()
   {
      return this.dead;
   }

   @Override
   public void setIdlePoseAnimation(int idlePoseAnimation)
   {
      this.idlePoseAnimation = idlePoseAnimation;
   }

   @Override
   public void setIdleRotateRight(int idleRotateRight)
   {
      this.idleRotateRight = idleRotateRight;
   }

   @Override
   public int getPoseAnimation()
   {
      return this.poseAnimation;
   }

   @Override
   public Polygon getCanvasTilePoly()
   {
      return Perspective.getCanvasTilePoly(AnimatedObject.gameClient, this.getLocalLocation());
   }

   @Override
   public int getOverheadCycle()
   {
      return this.overheadCycle;
   }

   @Override
   public void setIdleRotateLeft(int idleRotateLeft)
   {
      this.idleRotateLeft = idleRotateLeft;
   }

   @Override
   public void setRunAnimation(int runAnimation)
   {
      this.runAnimation = runAnimation;
   }

   @Override
   public void setDead(boolean dead)
   {
      this.dead = dead;
   }

   @Override
   public void setWalkRotate180(int walkRotate180)
   {
      this.walkRotate180 = walkRotate180;
   }

   /**
    * Follows the same replace-then-insert rule as putSpotAnim, but times the entry from the game
    * cycle, treats only -1 (not 65535) as clear and posts no event.
    */
   @Override
   public void createSpotAnim(int slot, int spotAnimId, int height, int delay)
   {
      NodeHashTable table = this.getSpotAnimTable();
      long key = (long)slot;
      Node2 existing = (AnimationState)table.get(key);
      if (existing != null)
      {
         existing.unlink();
         --this.spotAnimCount;
      }

      if (spotAnimId != -1)
      {
         table.put(new AnimationState(spotAnimId, height, AnimatedObject.gameClient.getGameCycle() + delay, delay > 0 ? -1 : 0), key);
         ++this.spotAnimCount;
      }

   }

   @Override
   public int getIdlePoseAnimation()
   {
      return this.idlePoseAnimation;
   }

   @Override
   public int getIdleRotateRight()
   {
      return this.idleRotateRight;
   }

   @Override
   public void setSpotAnimFrame(int frame)
   {
      Iterator iterator = this.getSpotAnimTable().iterator();
      if (iterator.hasNext())
      {
         AnimationState state = (AnimationState)iterator.next();
         state.setFrame(frame);
      }
   }

   @Override
   public int getHealthScale()
   {
      HealthBar bar = (HealthBar)this.getHealthBars().peek();
      return bar != null ? bar.getDefinition().getWidth() : -1;
   }

   @Override
   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset)
   {
      return Perspective.getCanvasTextLocation(AnimatedObject.gameClient, graphics, this.getLocalLocation(), text, zOffset);
   }

   @Override
   public int getOrientation()
   {
      return this.desiredOrientation;
   }

   @Override
   public boolean hasSpotAnim(int spotAnimId)
   {
      // Scans every entry in turn; returns true on the first id match and false once the iterator
      // is exhausted.
      Iterator iterator = this.getSpotAnimTable().iterator();

      AnimationState state;
      do
      {
         if (!iterator.hasNext())
         {
            return false;
         }

         state = (AnimationState)iterator.next();
      }
      while (state.getId() != spotAnimId);

      return true;
   }

   @ObfuscatedName("sg")
   public void fireGraphicChanged(int slot, int spotAnimId, int height, int delay)
   {
      GraphicChanged changed = new GraphicChanged();
      changed.setActor(this);
      AnimatedObject.gameClient.getCallbacks().post(changed);
   }

   @ObfuscatedName("ub")
   @ObfuscatedSignature(
      signature = "()Lud;"
   )
   public NodeHashTable getSpotAnimTable()
   {
      return this.spotAnimations;
   }

   @Override
   @ObfuscatedName("um")
   public float getRenderY()
   {
      return this.renderY;
   }

   @ObfuscatedName("va")
   public void fireHitsplat(int type, int amount, int secondaryType, int secondaryAmount, int cycle, int delay)
   {
      // Reads the definition from auxCache without loading it. On a cache miss the offset stays 0,
      // so the posted hitsplat ends at cycle + delay.
      int durationOffset = 0;
      if (type >= 0)
      {
         SceneUpdater definition = (SceneUpdater)SceneUpdater.auxCache.get(type);
         if (definition != null)
         {
            durationOffset = definition.getFontSize();
         }
      }

      // Example: cycle 100, fontSize 70 and delay 5 give an end cycle of 175.
      Hitsplat hitsplat = new Hitsplat(type, amount, cycle + durationOffset + delay);
      HitsplatApplied applied = new HitsplatApplied();
      applied.setActor(this);
      applied.setHitsplat(hitsplat);
      AnimatedObject.gameClient.getCallbacks().post(applied);
   }

   @ObfuscatedName("ww")
   @ObfuscatedSignature(
      signature = "(Ldy;Ldt;I)V"
   )
   public static void setFocusActor(WorldViewImpl view, AnimatedActor actor, int garbage) {
      // Sets the focus and runs one updateMovement step on that actor right away.
      focusActor = actor;
      updateMovement(actor);
   }

   /**
    * Runs three exclusive phases chosen by client.cycle: before startCycle, during the forced move
    * up to endCycle, and afterwards normal walking. The forced phases set x, y and the render
    * floats directly. The walking phase picks facing, pose and speed, and moves the actor only
    * when it snaps to a far waypoint.
    */
   @ObfuscatedName("di")
   @ObfuscatedSignature(
      signature = "(Ldt;)V"
   )
   public static void updateMovement(AnimatedActor actor) {
      boolean interpolate = true;
      if(actor.startCycle >= client.cycle) {
         // Each call closes 1/remaining of the gap to the start tile, with remaining at least 1 so
         // the last call lands exactly. Example: x 0, target 704, 4 cycles left gives x 176.
         int remaining = Math.max(1, actor.startCycle - client.cycle);
         int tileBase = actor.tileBase;
         int targetX = tileBase * 64 + actor.startX * 128;
         int targetY = tileBase * 64 + actor.startY * 128;
         int currentX = actor.x;
         int newX = actor.x = currentX + (targetX - currentX) / remaining;
         int currentY = actor.y;
         int newY = actor.y = currentY + (targetY - currentY) / remaining;
         actor.renderX = (float)newX;
         actor.renderY = (float)newY;
         // Clearing the counter means walking afterwards starts without catch-up cycles at speed
         // 8.
         actor.movementCounter = 0;
         actor.desiredOrientation = actor.finalOrientation;
      } else if(actor.endCycle >= client.cycle) {
         boolean finished;
         // The animation can hold the actor still only before the move's final cycle, only while
         // it is running and only when animationLocked is 0.
         if(actor.endCycle != client.cycle && actor.animation != -1 && actor.animationLocked == 0) {
            finished = false;
         } else {
            finished = true;
         }

         if(!finished) {
            SequenceDefinition sequence = AnimatedObject.gameClient.getSequence(actor.animation);
            // Position is held while the current frame of a non-keyframed sequence still has time
            // left; keyframed sequences never hold it.
            if(!sequence.isKeyframed() && actor.hitStep + 1 <= sequence.frameLengths[actor.animationFrame]) {
               interpolate = false;
            }
         }

         if(interpolate) {
            // Linear blend from start to end tile by cycles elapsed; duration is at least 1 here
            // because the first phase took startCycle >= client.cycle. Example: duration 10,
            // elapsed 3, start 704, end 1984 gives (1984*3 + 704*7) / 10 = 1088.
            int duration = actor.endCycle - actor.startCycle;
            int elapsed = client.cycle - actor.startCycle;
            int tileBase = actor.tileBase;
            int startX = tileBase * 64 + actor.startX * 128;
            int startY = tileBase * 64 + actor.startY * 128;
            int endX = tileBase * 64 + actor.endX * 128;
            int endY = tileBase * 64 + actor.endY * 128;
            int remaining = duration - elapsed;
            int newX = actor.x = (endX * elapsed + startX * remaining) / duration;
            int newY = actor.y = (elapsed * endY + startY * remaining) / duration;
            actor.renderX = (float)newX;
            actor.renderY = (float)newY;
         }

         actor.movementCounter = 0;
         // The shown facing snaps to finalOrientation instead of turning gradually.
         actor.orientation = actor.desiredOrientation = actor.finalOrientation;
      } else {
         // Walking phase: start from the idle pose; a walk pose replaces it only when the next
         // waypoint is near.
         actor.poseAnimation = actor.idlePoseAnimation;
         if(actor.pathLength == 0) {
            actor.movementCounter = 0;
         } else {
            // An action animation whose relevant move type is 0 freezes walking this cycle:
            // queuedMoveType applies while pathRetries is positive, idleMoveType otherwise.
            // movementCounter counts these cycles so walking can later catch up at speed 8.
            if(actor.animation != -1 && actor.animationLocked == 0) {
               SequenceDefinition sequence = AnimatedObject.gameClient.getSequence(actor.animation);
               if(actor.pathRetries > 0 && sequence.queuedMoveType == 0) {
                  ++actor.movementCounter;
                  return;
               }

               if(actor.pathRetries <= 0 && sequence.idleMoveType == 0) {
                  ++actor.movementCounter;
                  return;
               }
            }

            float renderX = actor.renderX;
            float renderY = actor.renderY;
            int tileBase = actor.tileBase;
            int targetX = tileBase * 64 + actor.pathX[actor.pathLength - 1] * 128;
            int targetY = tileBase * 64 + actor.pathY[actor.pathLength - 1] * 128;
            float targetRenderX = (float)targetX;
            float targetRenderY = (float)targetY;
            // Eight facings come from the signs of the remaining distance: +x alone gives 1536, +y
            // alone 1024, -x alone 512 and -y alone 0, with the diagonals 1280, 1792, 768 and 256
            // between them. Standing exactly on the target leaves desiredOrientation unchanged.
            if(renderX < targetRenderX) {
               if(renderY < targetRenderY) {
                  actor.desiredOrientation = 1280;
               } else if(renderY > targetRenderY) {
                  actor.desiredOrientation = 1792;
               } else {
                  actor.desiredOrientation = 1536;
               }
            } else if(renderX > targetRenderX) {
               if(renderY < targetRenderY) {
                  actor.desiredOrientation = 768;
               } else if(renderY > targetRenderY) {
                  actor.desiredOrientation = 256;
               } else {
                  actor.desiredOrientation = 512;
               }
            } else if(renderY < targetRenderY) {
               actor.desiredOrientation = 1024;
            } else if(renderY > targetRenderY) {
               actor.desiredOrientation = 0;
            }

            // Within 288 units (2.25 tiles) on both axes the actor walks; farther away it snaps to
            // the waypoint in the else branch.
            if(Math.max(Math.abs(targetRenderX - renderX), Math.abs(targetRenderY - renderY)) <= 288.0F) {
               // The turn is wrapped into -1023..1024. Example: desired 1536 and current 0 give
               // 1536, which wraps to -512 and selects walkRotateLeft.
               int turn = actor.desiredOrientation - actor.orientation & 2047;
               if(turn > 1024) {
                  turn -= 2048;
               }

               int walkPose = actor.walkRotate180;
               // The tests run in order, so exactly ±256 walks forward. A turn of 768 or more, or
               // below -768, keeps walkRotate180.
               if(turn >= -256 && turn <= 256) {
                  walkPose = actor.walkAnimation;
               } else if(turn >= 256 && turn < 768) {
                  walkPose = actor.walkRotateRight;
               } else if(turn >= -768 && turn <= -256) {
                  walkPose = actor.walkRotateLeft;
               }

               actor.poseAnimation = walkPose == -1 ? actor.walkAnimation : walkPose;
               boolean smoothWalk = actor instanceof NpcActor ? ((NpcActor)actor).composition.smoothWalk : true;
               // Base speed is 6 local units per cycle, dropping to 4 (or 2 while turning) near
               // the path end and rising to 8 on long paths. A positive movementCounter forces 8
               // and is spent here one cycle at a time. advanceMovement mirrors these rules, so
               // the two have to change together.
               int speed = 6;
               int slowSpeed = 4;
               if(smoothWalk) {
                  if(actor.desiredOrientation != actor.orientation && actor.interactingIndex * -634951883 == -1 && actor.turnRate != 0) {
                     slowSpeed = 2;
                  }

                  if(actor.pathLength <= 2) {
                     speed = slowSpeed;
                  }

                  if(actor.pathLength > 3) {
                     speed = 8;
                  }

                  if(actor.movementCounter > 0 && actor.pathLength > 1) {
                     --actor.movementCounter;
                     speed = 8;
                  }
               } else {
                  // Actors without smoothWalk ignore turning: one waypoint left gives 4, two give
                  // 6, and more give 8.
                  if(actor.pathLength <= 1) {
                     speed = 4;
                  }

                  if(actor.pathLength > 2) {
                     speed = 8;
                  }

                  if(actor.movementCounter > 0 && actor.pathLength > 1) {
                     --actor.movementCounter;
                     speed = 8;
                  }
               }

               // The waypoint's marker scales the chosen speed, for example 4 halved to 2 or 6
               // doubled to 12.
               ByteCache moveSpeed = actor.pathSpeeds[actor.pathLength - 1];
               if(moveSpeed == ByteCache.DOUBLE) {
                  speed <<= 1;
               } else if(moveSpeed == ByteCache.HALF) {
                  speed >>= 1;
               }

               // Speed 8 or more swaps a walk pose for its run or fast override, and 2 or less for
               // its slow variant. A -1 replacement keeps the walk pose.
               if(speed >= 8) {
                  int pose = actor.poseAnimation;
                  if(pose == actor.walkAnimation && actor.runAnimation != -1) {
                     actor.poseAnimation = actor.runAnimation;
                  } else if(actor.walkRotate180 == pose && actor.rotate180Override != -1) {
                     actor.poseAnimation = actor.rotate180Override;
                  } else if(pose == actor.walkRotateLeft && actor.rotateLeftOverride != -1) {
                     actor.poseAnimation = actor.rotateLeftOverride;
                  } else if(actor.walkRotateRight == pose && actor.rotateRightOverride != -1) {
                     actor.poseAnimation = actor.rotateRightOverride;
                  }
               } else if(speed <= 2) {
                  int pose = actor.poseAnimation;
                  if(pose == actor.walkAnimation && actor.walkSlowAnimation != -1) {
                     actor.poseAnimation = actor.walkSlowAnimation;
                  } else if(pose == actor.walkRotate180 && actor.rotate180SlowAnimation != -1) {
                     actor.poseAnimation = actor.rotate180SlowAnimation;
                  } else if(actor.walkRotateLeft == pose && actor.rotateLeftSlowAnimation != -1) {
                     actor.poseAnimation = actor.rotateLeftSlowAnimation;
                  } else if(actor.walkRotateRight == pose && actor.rotateRightSlowAnimation != -1) {
                     actor.poseAnimation = actor.rotateRightSlowAnimation;
                  }
               }

               // In this branch x and y are not moved, so the waypoint is popped only after
               // advanceMovement has put them exactly on it.
               if(targetX == actor.x && targetY == actor.y) {
                  --actor.pathLength;
                  if(actor.pathRetries > 0) {
                     --actor.pathRetries;
                  }
               }
            } else {
               // Too far from the next waypoint: jump straight to it
               actor.x = targetX;
               actor.y = targetY;
               actor.renderX = targetRenderX;
               actor.renderY = targetRenderY;
               // Snapping pops the waypoint at once, so one call skips at most one far waypoint.
               --actor.pathLength;
               if(actor.pathRetries > 0) {
                  --actor.pathRetries;
               }
            }
         }
      }
   }

   @ObfuscatedName("en")
   @ObfuscatedSignature(
      signature = "(Ldt;I)Lud;"
   )
   public static NodeHashTable getSpotAnimMapOf(AnimatedActor actor, int garbage) {
      return actor == null?actor.getSpotAnimMapAt(garbage):actor.spotAnimations;
   }

   @ObfuscatedName("io")
   @ObfuscatedSignature(
      signature = "(Ldy;Ldt;I)V"
   )
   public static void clearFocusActor(WorldViewImpl view, AnimatedActor actor, int garbage) {
      focusActor = null;
   }

   @ObfuscatedName("nc")
   @ObfuscatedSignature(
      garbageValue = "-2016653442",
      signature = "(IIIIIIII)V"
   )
   static final void drawActorSprite(int spriteId, int x, int y, int width, int height, int minX, int minY, int garbage) {
      // beginSpriteDraw and endSpriteDraw always bracket the call. The sprite itself is drawn only
      // when loadGroup reports the group ready.
      client.beginSpriteDraw(spriteId, x, y, width, height, minX, minY);
      if(!AssetStore.assetStore.loadGroup(spriteId, -1228916395)) {
         client.endSpriteDraw(spriteId, x, y, width, height, minX, minY);
      } else {
         Archive3.drawSprite(AssetStore.assetStore.entries[spriteId], -1, x, y, width, height, minX, minY, (byte)11);
         client.endSpriteDraw(spriteId, x, y, width, height, minX, minY);
      }
   }

   @ObfuscatedName("qh")
   @ObfuscatedSignature(
      signature = "(Ldt;Lhr;I)Lhr;"
   )
   public static ModelData2 applySpotAnimTransform(AnimatedActor actor, ModelData2 model, int garbage) {
      if(actor == null) {
         actor.applyTransform(model, garbage);
      }

      // With no spot animations the base model is returned unchanged apart from the normals
      // computed below.
      if(actor.spotAnimCount != 0) {
         ChainIterator iterator = new ChainIterator(actor.spotAnimations);
         int verticesCount = model.verticesCount;
         int faceCount = model.faceCount;
         int texCount = model.texCount;
         byte defaultPriority = model.defaultPriority;

         AnimationState state;
         // The first pass totals the vertices, faces and textures of each active effect's base
         // model, so the merged model is allocated once. States with frame -1 are skipped in both
         // passes, so the totals match what is appended.
         for(state = (AnimationState)iterator.first(); state != null; state = (AnimationState)iterator.next()) {
            if(state.frame != -1) {
               ModelData2 spotModel = WorldMapElement.loadDefinition(state.id, 6132680).getBaseModel((byte)25);
               if(spotModel != null) {
                  verticesCount += spotModel.verticesCount;
                  faceCount += spotModel.faceCount;
                  texCount += spotModel.texCount;
               }
            }
         }

         // The constructor takes the face total (texCount here) before the texture triangles (faceCount).
         ModelData2 merged = new ModelData2(verticesCount, texCount, faceCount, defaultPriority);
         InputHandler.appendModel(merged, model);

         for(state = (AnimationState)iterator.first(); state != null; state = (AnimationState)iterator.next()) {
            if(state.frame != -1) {
               // Each frame model is moved by -height on the y axis and then appended after the
               // base model.
               ModelData2 frameModel = WorldMapElement.loadDefinition(state.id, -927245662).getModel(state.frame, 31258242);
               if(frameModel != null) {
                  frameModel.translateInPlace(0, -state.height, 0);
                  InputHandler.appendModel(merged, frameModel);
               }
            }
         }

         model = merged;
      }

      // Normals are computed on whichever model is returned.
      model.computeVertexNormals();
      return model;
   }

   /**
    * Moves the float position toward the waypoints in proportion to elapsed time, carries leftover
    * time past each waypoint reached, and truncates the result into x and y. It does nothing
    * during a forced move, with an empty path, or while the action animation freezes walking,
    * using the same tests as updateMovement.
    */
   @ObfuscatedName("vu")
   @ObfuscatedSignature(
      signature = "(Ldt;J)V"
   )
   public static void advanceMovement(AnimatedActor actor, long elapsed) {
      if(actor.startCycle < client.cycle && actor.endCycle < client.cycle && actor.pathLength != 0) {
         if(actor.animation != -1 && actor.animationLocked == 0) {
            SequenceDefinition sequence = AnimatedObject.gameClient.getSequence(actor.animation);
            if(actor.pathRetries > 0 && sequence.queuedMoveType == 0) {
               return;
            }

            if(actor.pathRetries <= 0 && sequence.idleMoveType == 0) {
               return;
            }
         }

         // elapsed is divided by 2.0E7 to get the amount of movement time. For example, 4.0E7
         // gives 2, so at speed 4 the step is 8 units.
         float remaining = (float)elapsed / 2.0E7F;

         // One call can pass several waypoints while time remains.
         while(actor.pathLength > 0 && remaining > 0.0F) {
            float renderX = actor.renderX;
            float renderY = actor.renderY;
            int targetX = actor.tileBase * 64 + actor.pathX[actor.pathLength - 1] * 128;
            int targetY = actor.tileBase * 64 + actor.pathY[actor.pathLength - 1] * 128;
            float leftover = 0.0F;
            boolean smoothWalk = actor instanceof NpcActor ? ((NpcActor)actor).composition.smoothWalk : true;

            int speed = 6;
            int fastSpeed = 8;
            int slowSpeed = 4;
            if(smoothWalk) {
               if(actor.desiredOrientation != actor.orientation && actor.interactingIndex * -634951883 == -1 && actor.turnRate != 0) {
                  slowSpeed = 2;
               }

               if(actor.pathLength <= 2) {
                  speed = slowSpeed;
               }

               if(actor.pathLength > 3) {
                  speed = 8;
               }

               // The catch-up speed 8 is only read here; movementCounter is not decremented.
               if(actor.movementCounter <= 0 || actor.pathLength <= 1) {
                  fastSpeed = speed;
               }
            } else {
               if(actor.pathLength <= 1) {
                  speed = 4;
               }

               if(actor.pathLength > 2) {
                  speed = 8;
               }

               if(actor.movementCounter <= 0 || actor.pathLength <= 1) {
                  fastSpeed = speed;
               }
            }

            ByteCache moveSpeed = actor.pathSpeeds[actor.pathLength - 1];
            if(moveSpeed == ByteCache.DOUBLE) {
               fastSpeed <<= 1;
            } else if(moveSpeed == ByteCache.HALF) {
               fastSpeed >>= 1;
            }

            float rate = (float)fastSpeed;
            // The same step goes to each axis that still differs, so a diagonal move covers equal
            // distance on both axes.
            float step = remaining * rate;
            float targetRenderX = (float)targetX;
            if(renderX < targetRenderX) {
               actor.renderX += step;
               if(actor.renderX > targetRenderX) {
                  // Overshoot is turned back into time as excess / rate. Example: rate 4,
                  // remaining 1.5, x 700 toward 704 moves to 706, clamps to 704 and leaves 0.5.
                  leftover = (actor.renderX - targetRenderX) / rate;
                  actor.renderX = targetRenderX;
               }
            } else if(renderX > targetRenderX) {
               actor.renderX -= step;
               if(actor.renderX < targetRenderX) {
                  leftover = (targetRenderX - actor.renderX) / rate;
                  actor.renderX = targetRenderX;
               }
            }

            float targetRenderY = (float)targetY;
            if(renderY < targetRenderY) {
               actor.renderY += step;
               if(actor.renderY > targetRenderY) {
                  // remaining is rebuilt from the overshoot on each axis, keeping the larger. With
                  // no overshoot it becomes 0 and the loop ends.
                  remaining = Math.max(leftover, (actor.renderY - targetRenderY) / rate);
                  actor.renderY = targetRenderY;
               } else {
                  remaining = leftover;
               }
            } else if(renderY > targetRenderY) {
               actor.renderY -= step;
               if(actor.renderY < targetRenderY) {
                  remaining = Math.max(leftover, (targetRenderY - actor.renderY) / rate);
                  actor.renderY = targetRenderY;
               } else {
                  remaining = leftover;
               }
            } else {
               remaining = leftover;
            }

            // Truncation means x and y equal the target only once the floats have been clamped
            // onto it.
            actor.x = (int)actor.renderX;
            actor.y = (int)actor.renderY;
            if(targetX == actor.x && targetY == actor.y) {
               --actor.pathLength;
               if(actor.pathRetries > 0) {
                  --actor.pathRetries;
               }
            }
         }

      }
   }

   /**
    * The base implementation never reports a block.
    */
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      garbageValue = "788838297",
      signature = "(I)Z"
   )
   boolean isAnimationBlocked(int garbage) {
      return false;
   }

}
