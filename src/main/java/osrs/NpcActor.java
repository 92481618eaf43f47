/*
 * Represents a non-player character for the client and for the RuneLite NPC interface. It holds
 * the definition, an optional name override, recolour, model and chathead overrides, and a queue
 * of recent tile positions. Movement calls push new tiles onto the front of pathX, pathY and
 * pathSpeeds, and cancel an interruptible animation first. Model building combines the definition
 * with the current action and pose sequences, any overrides and a timed tint, and stores the model
 * height in logicalHeight. The API getters prefer the transformed definition when the definition
 * has configs, and setComposition posts or queues spawn, change and despawn events.
 */
package osrs;

import java.awt.Polygon;
import java.awt.Shape;
import java.util.Iterator;

import javax.annotation.Nullable;

import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.api.NpcOverrides;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dd")
public final class NpcActor extends AnimatedActor implements NPC {
	@ObfuscatedGetter(intValue = 2105113725)
	@ObfuscatedName("ac")
	static int initialStep = 1;
	@ObfuscatedGetter(intValue = 2005979199)
	@ObfuscatedName("ad")
	static int stepSize = 1;
	@ObfuscatedSignature(signature = "Lvj;")
	@ObfuscatedName("ao")
	ColorOverrides colorOverrides;
	@ObfuscatedSignature(signature = "Ljm;")
	@ObfuscatedName("ab")
	AnimationDef composition;
	@ObfuscatedName("pr")
	public int index;
	/** Update state of the npc, as the world view leaves it when it resets (see WorldViewImpl). */
	int status;
	/** Whether the npc is in the current npc update; cleared when the world view resets. */
	boolean active;
	@ObfuscatedSignature(signature = "Ljl;")
	@ObfuscatedName("am")
	ModelOverride modelOverrides;
	@ObfuscatedSignature(signature = "Ljl;")
	@ObfuscatedName("ae")
	ModelOverride chatheadOverrides;
	/**
	 * Bit n allows direction n in isValidDirection; 31 sets bits 0 to 4, so every checked
	 * direction starts out allowed.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -2090621991)
	int walkFlags = 31;
	@ObfuscatedName("ap")
	@ObfuscatedGetter(intValue = -2007331691)
	public static int lastIndex;
	/**
	 * An empty name makes resolveName fall back to the definition's name.
	 */
	@ObfuscatedName("ay")
	String name = "";
	/** The client cycle of the last NPC update that listed this NPC. */
	int spareCounter;
	/** Width of the canvas in pixels; the height is PlayerState.canvasHeight. */
	public static int npcCount = 765;

	NpcActor() {
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		garbageValue = "-1844509891",
		signature = "(I)Ljava/lang/String;"
	)
	final String resolveName(int garbage) {
		// A non-empty name set through setName wins over the definition. Otherwise a definition
		// with transforms resolves to its current transform, and the base definition is used when
		// that transform is null.
		if (!this.name.isEmpty()) {
			return this.name;
		} else {
			AnimationDef definition = this.composition;
			if (definition.transforms != null) {
				definition = definition.getTransform(441517321);
				if (definition == null) {
					definition = this.composition;
				}
			}

			return definition.name;
		}
	}

	@Override
	@ObfuscatedSignature(
		garbageValue = "-1547633874",
		signature = "(I)Lhr;"
	)
	@ObfuscatedName("ae")
	protected final ModelData2 createModel(int garbage) {
		// With no filter, or when the filter rejects the current animation, the model is built
		// from the plain frame fields.
		if (client.animationInterpolationFilter == null || !client.animationInterpolationFilter.test(this.animation)) {
			return this.createModel();
		}

		int animationFrame = this.getAnimationFrame();
		int poseFrame = this.getPoseAnimationFrame();

		ModelData2 model;
		try {
			// Encode the previous frame in the upper bits while the model is built
			this.setAnimationFrame(Math.max(this.getHitStep() - 1, 0) << 16 | animationFrame | Integer.MIN_VALUE);
			this.setPoseAnimationFrame(Math.max(this.getAnimationTimer() - 1, 0) << 16 | poseFrame | -1073741824);
			Iterator iterator = this.getSpotAnimMapAt(0).iterator();

			while (iterator.hasNext()) {
				AnimationState state = (AnimationState) iterator.next();
				int frame = state.getFrame();
				if (frame != -1) {
					state.setFrame(frame | Math.max(state.getCycle() - 1, 0) << 16 | Integer.MIN_VALUE);
				}
			}

			model = this.createModel();
		} finally {
			// The finally block restores the plain frames even when model building throws. Spot
			// animation frames are restored by keeping only their low 16 bits, which returns
			// frames below 65536 to their original value.
			this.setAnimationFrame(animationFrame);
			this.setPoseAnimationFrame(poseFrame);

			Iterator iterator = this.getSpotAnimMapAt(0).iterator();

			while (iterator.hasNext()) {
				AnimationState state = (AnimationState) iterator.next();
				int frame = state.getFrame();
				if (frame != -1) {
					state.setFrame(frame & '\uffff');
				}
			}
		}

		return model;
	}

	@ObfuscatedSignature(
		garbageValue = "-2052457413",
		signature = "(II)Z"
	)
	@ObfuscatedName("af")
	boolean isValidDirection(int direction, int garbage) {
		// Directions outside 0 to 4 are always accepted. Inside that range the matching bit must
		// be set: flags 5 (binary 101) allow directions 0 and 2 only.
		return direction < 0 || direction > 4 || ((1 << direction & this.walkFlags) != 0);
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		garbageValue = "70",
		signature = "(IIZB)V"
	)
	final void setPathPosition(int tileX, int tileY, boolean teleport, byte garbage) {
		boolean postEvent = true;
		// Any move cancels an animation whose sequence has interruptMode 1. Listeners then receive
		// AnimationChanged, except for the listed ids.
		if (this.animation != -1 && SequenceLoader.load(this.animation, (byte) -107).interruptMode == 1) {
			this.animation = -1;
			if (this instanceof NpcActor) {
				// These NPCs do not report the animation reset
				switch (this.getId()) {
					case 8615:
					case 8616:
					case 8617:
					case 8618:
					case 8619:
					case 8620:
					case 8621:
					case 8622:
						postEvent = false;
				}
			}

			if (postEvent) {
				AnimationChanged changed = new AnimationChanged();
				changed.setActor(this);
				AnimatedObject.gameClient.getCallbacks().post(changed);
			}
		}

		if (!teleport) {
			int deltaX = tileX - this.pathX[0];
			int deltaY = tileY - this.pathY[0];
			// A jump of more than 8 tiles on either axis is treated as a teleport, for example a
			// move from tile 10 to tile 19.
			if (deltaX < -8 || deltaX > 8 || deltaY < -8 || deltaY > 8) {
				teleport = true;
			}
		}

		if (teleport) {
			this.pathLength = 0;
			this.pathRetries = 0;
			this.movementCounter = 0;
			this.pathX[0] = tileX;
			this.pathY[0] = tileY;
			// A teleport clears the path and snaps the fine position to tile * 128 + tileBase *
			// 64, so tile 10 with tileBase 1 gives 1344.
			this.x = this.pathX[0] * 128 + this.tileBase * 64;
			this.snapRenderX(-1);
			this.y = this.tileBase * 64 + this.pathY[0] * 128;
			this.snapRenderY(-1);
		} else {
			// pathLength stops at 9, so the arrays need at least 10 slots. Once the queue is full,
			// the shift overwrites the entry at index 9 and the oldest tile is lost.
			if (this.pathLength < 9) {
				++this.pathLength;
			}

			for (int step = this.pathLength; step > 0; --step) {
				this.pathX[step] = this.pathX[step - 1];
				this.pathY[step] = this.pathY[step - 1];
				this.pathSpeeds[step] = this.pathSpeeds[step - 1];
			}

			this.pathX[0] = tileX;
			this.pathY[0] = tileY;
			this.pathSpeeds[0] = ByteCache.defaultSpeed;
		}
	}

	@ObfuscatedSignature(
		signature = "(ILko;I)V"
	)
	@ObfuscatedName("ah")
	final void queueMove(int dx, ByteCache speed, int check) {
		int nextX = this.pathX[0];
		int nextY = this.pathY[0];
		// Direction codes map to tile deltas: 0 (-1,+1), 1 (0,+1), 2 (+1,+1), 3 (-1,0), 4 (+1,0),
		// 5 (-1,-1), 6 (0,-1), 7 (+1,-1). Any other code queues the current tile again.
		if (dx == 0) {
			--nextX;
			++nextY;
		}

		if (dx == 1) {
			if (check == -739864008) {
				return;
			}

			++nextY;
		}

		if (dx == 2) {
			++nextX;
			++nextY;
		}

		if (dx == 3) {
			--nextX;
		}

		if (dx == 4) {
			++nextX;
		}

		if (dx == 5) {
			if (check == -739864008) {
				return;
			}

			--nextX;
			--nextY;
		}

		if (dx == 6) {
			--nextY;
		}

		if (dx == 7) {
			++nextX;
			--nextY;
		}

		boolean postEvent = true;
		if (this.animation != -1 && SequenceLoader.load(this.animation, (byte) 22).interruptMode == 1) {
			this.animation = -1;
			if (this instanceof NpcActor) {
				switch (this.getId()) {
					case 8615:
					case 8616:
					case 8617:
					case 8618:
					case 8619:
					case 8620:
					case 8621:
					case 8622:
						postEvent = false;
				}
			}

			if (postEvent) {
				AnimationChanged changed = new AnimationChanged();
				changed.setActor(this);
				AnimatedObject.gameClient.getCallbacks().post(changed);
			}
		}

		if (this.spareTimer * 1726929753 < 9) {
			this.desiredOrientation = 2121212237 + this.walkRotateRight * -484128649;
		}

		// This is the same front insertion as in setPathPosition, but the queued speed is the
		// caller's rather than the default.
		if (this.pathLength < 9) {
			++this.pathLength;
		}

		for (int step = this.pathLength; step > 0; --step) {
			this.pathX[step] = this.pathX[step - 1];
			this.pathY[step] = this.pathY[step - 1];
			this.pathSpeeds[step] = this.pathSpeeds[step - 1];
		}

		this.pathX[0] = nextX;
		this.pathY[0] = nextY;
		this.pathSpeeds[0] = speed;
	}

	@ObfuscatedSignature(
		garbageValue = "-1531788047",
		signature = "(I)V"
	)
	@ObfuscatedName("ai")
	void clearColorOverrides(int garbage) {
		this.colorOverrides = null;
	}

	@ObfuscatedName("ak")
	void setColorOverrides(int[] sources, short[] targets, int garbage) {
		// The override is created from the current definition the first time it is needed, so
		// later calls change the same object.
		if (this.colorOverrides == null) {
			this.colorOverrides = new ColorOverrides(this.composition);
		}

		this.colorOverrides.set(sources, targets, (byte) -27);
	}

	@ObfuscatedSignature(
		garbageValue = "-1554588572",
		signature = "(IISI)V"
	)
	@ObfuscatedName("ap")
	void setRecolor(int slot, int source, short target, int garbage) {
		if (this.colorOverrides == null) {
			this.colorOverrides = new ColorOverrides(this.composition);
		}

		this.colorOverrides.setEntry(slot, source, target, -311636614);
	}

	@ObfuscatedSignature(
		garbageValue = "-526171262",
		signature = "(I)[S"
	)
	@ObfuscatedName("ar")
	short[] getRecolorTargets(int garbage) {
		// The recolour arrays come from the override when one exists, otherwise from the
		// definition; getRecolorSources follows the same rule.
		return this.colorOverrides != null ? this.colorOverrides.getTargets(-913251617) : this.composition
				.recolorTargets(-71783642);
	}

	@ObfuscatedName("as")
	void setName(String newName, int check) {
		// A null name becomes the empty string, which brings back the definition's name. When
		// check equals the listed value, the name is left unchanged instead.
		if (newName == null) {
			if (check == -1140033735) {
				return;
			}

			newName = "";
		}

		this.name = newName;
	}

	@ObfuscatedSignature(
		garbageValue = "-797177324",
		signature = "(Ljl;I)V"
	)
	@ObfuscatedName("at")
	void setModelOverrides(ModelOverride overrides, int garbage) {
		this.modelOverrides = overrides;
	}

	@ObfuscatedSignature(
		garbageValue = "1279556921",
		signature = "(I)[I"
	)
	@ObfuscatedName("av")
	int[] getRecolorSources(int garbage) {
		return this.colorOverrides != null ? this.colorOverrides.getSources(221624755) : this.composition
				.recolorSources(-1877110721);
	}

	@ObfuscatedSignature(
		garbageValue = "-683391447",
		signature = "(II)V"
	)
	@ObfuscatedName("aw")
	void setWalkFlags(int flags, int garbage) {
		this.walkFlags = flags;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)Ljl;"
	)
	ModelOverride getChatheadOverridesInternal(byte garbage) {
		return this.chatheadOverrides;
	}

	@ObfuscatedName("bc")
	void clearModelOverrides(byte garbage) {
		this.modelOverrides = null;
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(
		garbageValue = "-570745027",
		signature = "(Ljl;I)V"
	)
	void setChatheadOverrides(ModelOverride overrides, int garbage) {
		this.chatheadOverrides = overrides;
	}

	@ObfuscatedName("bj")
	@ObfuscatedSignature(
		garbageValue = "2085906608",
		signature = "(I)V"
	)
	void clearChatheadOverrides(int garbage) {
		this.chatheadOverrides = null;
	}

	@Override
	@ObfuscatedName("bz")
	@ObfuscatedSignature(
		garbageValue = "788838297",
		signature = "(I)Z"
	)
	final boolean isAnimationBlocked(int garbage) {
		// Returns true whenever a definition is present.
		return this.composition != null;
	}

	@Override
	@ObfuscatedSignature(
		garbageValue = "249718421",
		signature = "(I)I"
	)
	@ObfuscatedName("df")
	int getLogicalHeight(int garbage) {
		// A definition height of -1 means logicalHeight is used instead; createModel updates that
		// value from the last built model.
		return this.composition.height == -1 ? this.logicalHeight : this.composition.height;
	}

	@ObfuscatedSignature(
		signature = "()Lhr;"
	)
	@ObfuscatedName("jy")
	public ModelData2 createModel() {
		if (this.composition == null) {
			return null;
		} else {
			SequenceDefinition sequence;
			// The action sequence is used only while animationLocked is 0.
			if (this.animation != -1 && this.animationLocked == 0) {
				sequence = SequenceLoader.load(this.animation, (byte) 60);
			} else {
				sequence = null;
			}

			SequenceDefinition poseSequence;
			// The pose sequence is skipped when it is the idle pose and an action sequence is
			// playing, so the action alone drives the model.
			if (this.poseAnimation != -1 && (this.poseAnimation != this.idlePoseAnimation || sequence == null)) {
				poseSequence = SequenceLoader.load(this.poseAnimation, (byte) -59);
			} else {
				poseSequence = null;
			}

			ModelOverride overrides = this.modelOverrides;
			if (this.colorOverrides != null) {
				// Colour overrides are merged on top of any model overrides rather than replacing
				// them.
				overrides = ModelOverride.recoloured(overrides, this.getRecolorSources(0), this.getRecolorTargets(0));
			}
			ModelData2 model;
			// Overrides flagged useLocalPlayer draw the local player's appearance with this npc's
			// sequences instead of the definition's model.
			if (overrides != null && overrides.useLocalPlayer) {
				model = LocalPlayerHolder.localPlayer.appearance.getModel(sequence, this.animationFrame, poseSequence,
						this.poseAnimationFrame, -1667503042);
			} else {
				model = this.composition.getNpcModel(sequence, this.animationFrame, poseSequence, this.poseAnimationFrame,
						overrides, 2022862129);
			}

			ModelData2 result = null;
			if (model != null) {
				model.computeCylinderBounds();
				this.logicalHeight = model.radiusStore;
				// The face count is taken before the spot animation transform, and it is stored as
				// overrideDistance when the tint applies.
				int faceCount = model.faceCount;
				result = AnimatedActor.applySpotAnimTransform(this, model, -590317432);
				if (this.composition.boundsMode * 980302171 == 1) {
					result.useBoundingBox = true;
				}

				// The tint applies only while client.cycle is in [spareIndex, spareIndex2) and
				// spareByte is non-zero.
				if (this.spareByte != 0 && client.cycle >= this.spareIndex && client.cycle < this.spareIndex2) {
					result.overrideHue = this.spareByte2;
					result.overrideSaturation = this.spareByte3;
					result.overrideLuminance = this.spareByte1;
					result.overrideAmount = this.spareByte;
					result.overrideDistance = (short) faceCount;
				} else {
					result.overrideAmount = 0;
				}
			}

			return result;
		}
	}

	@ObfuscatedName("lz")
	public void setIndex(int index) {
		this.index = index;
	}

	@ObfuscatedName("mh")
	@ObfuscatedSignature(
		signature = "()Ljm;"
	)
	public AnimationDef getDefinition() {
		return this.composition;
	}

	@ObfuscatedName("nz")
	public String getRawName() {
		return this.resolveName(-1844509891);
	}

	@Override
	public NPCComposition getTransformedComposition() {
		AnimationDef definition = this.getDefinition();
		// A definition with configs resolves to its transformed form. getId and getCombatLevel do
		// the same and return -1 when there is no definition.
		return definition != null && definition.getConfigs() != null ? definition.getTransformed() : definition;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	@Override
	public int getId() {
		AnimationDef definition = this.getDefinition();
		if (definition != null && definition.getConfigs() != null) {
			definition = definition.getTransformed();
		}

		return definition == null ? -1 : definition.getId();
	}

	@Override
	public Polygon getCanvasTilePoly() {
		NPCComposition transformed = this.getTransformedComposition();
		if (transformed == null) {
			return null;
		} else {
			int size = transformed.getSize();
			return Perspective.getCanvasTileAreaPoly(AnimatedObject.gameClient, this.getLocalLocation(), size);
		}
	}

	@Override
	public int getCombatLevel() {
		AnimationDef definition = this.getDefinition();
		if (definition != null && definition.getConfigs() != null) {
			definition = definition.getTransformed();
		}

		return definition == null ? -1 : definition.getCombatLevel();
	}

	@Override
	@Nullable
	public NpcOverrides getChatheadOverrides() {
		return this.chatheadOverrides;
	}

	@Override
	@Nullable
	public NpcOverrides getModelOverrides() {
		return this.modelOverrides;
	}

	@Override
	public Shape getConvexHull() {
		ModelData2 model = this.getModel();
		if (model == null) {
			return null;
		} else {
			int size = this.getDefinition().getSize();
			// The centre is offset by half the footprint minus half a tile: size 1 gives 0 and
			// size 2 gives 64. The tile height is sampled at that centre, while the hull is drawn
			// from the actor's own x and y.
			int centerOffset = size * 64 - 64;
			LocalPoint center = new LocalPoint(this.getX() + centerOffset, this.getY() + centerOffset, this.getWorld().getId());
			int tileHeight = Perspective.getTileHeight(AnimatedObject.gameClient, center, this.getWorld().plane);
			return model.getCanvasHull(this.getX(), this.getY(), this.getCurrentOrientation(), tileHeight);
		}
	}

	@Override
	public NPCComposition getComposition() {
		return this.getDefinition();
	}

	@Override
	public String getName() {
		if (this.getDefinition() == null) {
			return null;
		} else {
			String rawName = this.getRawName();
			// Non-breaking spaces become ordinary spaces in the returned name.
			return rawName.replace('\u00a0', ' ');
		}
	}

	@ObfuscatedName("ug")
	@ObfuscatedSignature(
		signature = "(Ljm;)V"
	)
	public void setComposition(AnimationDef newDefinition) {
		// This method only produces events. Null posts NpcDespawned at once, a first definition
		// queues NpcSpawned, and a different id queues NpcChanged carrying the old definition. The
		// same id produces nothing.
		if (newDefinition == null) {
			AnimatedObject.gameClient.getCallbacks().post(new NpcDespawned(this));
		} else {
			AnimationDef oldDefinition = this.getDefinition();
			if (oldDefinition == null) {
				client.pendingSpawns.add(new NpcSpawned(this));
			} else if (newDefinition.getId() != oldDefinition.getId()) {
				client.pendingChanges.add(new NpcChanged(this, oldDefinition));
			}
		}

	}

	@ObfuscatedName("zk")
	@ObfuscatedSignature(
		signature = "(Ldd;B)Ljl;"
	)
	public static ModelOverride chatheadOverridesOf(NpcActor npc, byte garbage) {
		return npc == null ? npc.getChatheadOverridesInternal(garbage) : npc.chatheadOverrides;
	}

	@ObfuscatedName("hd")
	@ObfuscatedSignature(
		signature = "(Ldd;Ljava/lang/String;I)V"
	)
	public static void setNameOf(NpcActor npc, String newName, int check) {
		if (npc == null) {
			npc.setName(newName, check);
		} else {
			if (newName == null) {
				if (check == -1140033735) {
					return;
				}

				newName = "";
			}

			// Applies the same null and check rule as setName.
			npc.name = newName;
		}

	}

	@ObfuscatedName("lp")
	@ObfuscatedSignature(
		signature = "(Ldd;B)V"
	)
	public static void clearModelOverridesOf(NpcActor npc, byte garbage) {
		if (npc == null) {
			npc.clearModelOverrides(garbage);
		}

		npc.modelOverrides = null;
	}

	@ObfuscatedName("mj")
	@ObfuscatedSignature(
		garbageValue = "-124",
		signature = "(Ljava/lang/String;Ljava/lang/String;IIIIIB)I"
	)
	static final int wrapTextLines(String first, String second, int arg0, int arg1, int arg2, int arg3, int arg4, byte garbage) {
		// Returns the result of adding a popup menu entry built from the given strings and values.
		return client.popupMenu.addEntry(first, second, arg0, arg1, arg2, arg3, arg4, false, -1, 67);
	}

	@ObfuscatedName("og")
	@ObfuscatedSignature(
		signature = "(Ldd;[I[SI)V"
	)
	public static void setColorOverridesOf(NpcActor npc, int[] sources, short[] targets, int garbage) {
		if (npc == null) {
			npc.setColorOverrides(sources, targets, garbage);
		} else {
			if (npc.colorOverrides == null) {
				npc.colorOverrides = new ColorOverrides(npc.composition);
			}

			npc.colorOverrides.set(sources, targets, (byte) -27);
		}

	}

	@ObfuscatedName("on")
	@ObfuscatedSignature(
		signature = "(Ldd;ILko;I)V",
		garbageValue = "-1478247444"
	)
	public static void queueMoveOf(NpcActor npc, int direction, ByteCache speed, int garbage) {
		if (npc == null) {
			npc.queueMove(direction, speed, direction);
		} else {
			// Mirrors queueMove, but with no early returns for directions 1 and 5 and with no
			// change to desiredOrientation.
			int nextX = npc.pathX[0];
			int nextY = npc.pathY[0];
			if (direction == 0) {
				--nextX;
				++nextY;
			}

			if (direction == 1) {
				++nextY;
			}

			if (direction == 2) {
				++nextX;
				++nextY;
			}

			if (direction == 3) {
				--nextX;
			}

			if (direction == 4) {
				++nextX;
			}

			if (direction == 5) {
				--nextX;
				--nextY;
			}

			if (direction == 6) {
				--nextY;
			}

			if (direction == 7) {
				++nextX;
				--nextY;
			}

			boolean postEvent = true;
			if (npc.animation != -1 && SequenceLoader.load(npc.animation, (byte) 22).interruptMode == 1) {
				npc.animation = -1;
				if (npc instanceof NpcActor) {
					switch (npc.getId()) {
						case 8615:
						case 8616:
						case 8617:
						case 8618:
						case 8619:
						case 8620:
						case 8621:
						case 8622:
							postEvent = false;
					}
				}

				if (postEvent) {
					AnimationChanged changed = new AnimationChanged();
					changed.setActor(npc);
					AnimatedObject.gameClient.getCallbacks().post(changed);
				}
			}

			if (npc.pathLength < 9) {
				++npc.pathLength;
			}

			for (int step = npc.pathLength; step > 0; --step) {
				npc.pathX[step] = npc.pathX[step - 1];
				npc.pathY[step] = npc.pathY[step - 1];
				npc.pathSpeeds[step] = npc.pathSpeeds[step - 1];
			}

			npc.pathX[0] = nextX;
			npc.pathY[0] = nextY;
			npc.pathSpeeds[0] = speed;
		}

	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(
		garbageValue = "4",
		signature = "(IB)F"
	)
	static final float getPerspectiveScale(int depth, byte garbage) {
		// Equals 1.0075567 - 75.56675 / (10075 - depth): depth 0 gives about 1.00006 and depth 75
		// gives about 1.0. At depth 10075 the denominator is zero.
		return (-75.56675F + (10075.0F - depth) * 1.0075567F) / (10075.0F - depth);
	}
}
