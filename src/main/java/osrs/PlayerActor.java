/*
 * Holds one player in the scene and turns its network appearance block into animation ids,
 * equipment parts, palette colours and per-slot recolour and retexture overrides. It also keeps a
 * short waypoint path with the tile position derived from it, and builds the renderable model from
 * the appearance, the current sequences, spot animations, a timed overlay model and a timed colour
 * override. Friend, friends-chat and clan membership are cached as ClanState values that start
 * UNKNOWN. A newly decoded username resets them, and each is resolved only when first queried.
 * Public accessors expose this state through the Player interface, mapping icon codes to SkullIcon
 * and HeadIcon and projecting the model to screen shapes.
 */
package osrs;

import java.awt.Polygon;
import java.awt.Shape;
import java.util.ArrayList;

import net.runelite.api.HeadIcon;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.PlayerComposition;
import net.runelite.api.SkullIcon;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.PlayerChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dw")
public final class PlayerActor extends AnimatedActor implements Player {

	/**
	 * Model-space position used with modelY, modelZ and modelBaseY in buildModel to move
	 * overlayModel relative to the actor's x/y before merging.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=697146017)
	int modelX;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lnt;")
	PlayerAppearance appearance;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue=152583421)
	int modelZ;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue=-1454848917)
	int modelY;

	@ObfuscatedName("ag")
	@ObfuscatedGetter(intValue=207027531)
	int animationCycle;

	/**
	 * Extra model merged into the player model only while client.cycle lies in [animStartCycle,
	 * animEndCycle); buildModel drops it once the end cycle is reached.
	 */
	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "Lhr;")
	ModelData2 overlayModel;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue=347435953)
	int overlayFrame;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue=372682577)
	int lastUpdateCycle;

	@ObfuscatedName("aw")
	@ObfuscatedGetter(intValue=633841231)
	int animationDelay;

	@ObfuscatedName("bo")
	@ObfuscatedGetter(intValue=-1933717783)
	int skullState;

	@ObfuscatedName("aj")
	@ObfuscatedGetter(intValue=1072974743)
	int extraCounter;

	@ObfuscatedName("al")
	@ObfuscatedGetter(intValue=-881787729)
	int playerId;

	@ObfuscatedName("av")
	@ObfuscatedGetter(intValue=-489670735)
	int modelBaseY;

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lvf;")
	CacheEntry2 usernameKey;

	@ObfuscatedName("aa")
	@ObfuscatedGetter(intValue=-1350307129)
	int spareValue;

	/**
	 * Skull code read from the appearance block; -1 until decoded, and only mapped to a SkullIcon
	 * for the local player.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue=-122925453)
	int headIconSkull;

	@ObfuscatedName("am")
	String[] menuActions;

	@ObfuscatedName("ap")
	@ObfuscatedGetter(intValue=-462991035)
	int overheadIconType;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue=592782235)
	int combatLevel;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=-1142518761)
	int totalLevel;

	@ObfuscatedName("bc")
	@ObfuscatedGetter(intValue=1765215337)
	int animStartCycle;

	@ObfuscatedName("ai")
	@ObfuscatedGetter(intValue=966500205)
	int animEndCycle;

	/**
	 * When true, buildModel skips the pose sequence, the spot-animation transform and the overlay
	 * merge.
	 */
	@ObfuscatedName("ar")
	boolean skipAdjust;

	/**
	 * Nonzero equipSlot taken from the last equipped definition that has one, recomputed on every
	 * readAppearance.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=-1594016951)
	int team;

	@ObfuscatedName("ak")
	boolean hidden;

	/**
	 * Cached friend result; UNKNOWN means checkFriend must recompute it before answering.
	 */
	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "Lsm;")
	ClanState friendState;

	@ObfuscatedName("bz")
	@ObfuscatedSignature(signature = "Lsm;")
	ClanState friendsChatState;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lsm;")
	ClanState clanState;

	@ObfuscatedName("bj")
	boolean invisible;

	@ObfuscatedName("bm")
	@ObfuscatedSignature(signature = "Ldy;")
	WorldViewImpl scene;

	/**
	 * Boundary between plain part values and definition ids in the appearance slots; part values
	 * at or above it minus this offset give the definition id.
	 */
	@ObfuscatedName("bd")
	@ObfuscatedGetter(intValue=-939756003)
	final int idOffset;

	PlayerActor() {
		this.headIconSkull = -1;
		this.menuActions = new String[3];
		this.overheadIconType = -1;

		// Entries start as empty strings so the three menu actions are non-null before any
		// appearance has been read.
		for (int idx = 0; idx < 3; idx++) {
			this.menuActions[idx] = "";
		}

		this.combatLevel = 0;
		this.totalLevel = 0;
		this.animStartCycle = 0;
		this.animEndCycle = 0;
		this.skipAdjust = false;
		this.team = 0;
		this.hidden = false;
		this.friendState = ClanState.UNKNOWN;
		this.friendsChatState = ClanState.UNKNOWN;
		this.clanState = ClanState.UNKNOWN;
		this.invisible = false;
		this.scene = LocalPlayerHolder2.topLevelWorld;
		// The offset depends on ClientBuild.revision: below 224 it is 512, otherwise 2048, and it
		// stays fixed for this actor's lifetime.
		this.idOffset = ClientBuild.revision < 224 ? 512 : 2048;
	}

	@ObfuscatedName("aa")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "85")
	void updateFriendState(byte dummy) {
		// Asks sharedStream whether usernameKey is a friend and stores a definite YES or NO, so
		// later checkFriend calls skip the lookup.
		this.friendState = ElementComparator.sharedStream.isFriend(this.usernameKey, false, (byte) -5) ? ClanState.YES : ClanState.NO;
	}

	@Override
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(I)Lhr;", garbageValue = "-1547633874")
	protected final ModelData2 createModel(int dummy) {
		// With no filter, or when the filter rejects the current animation, the model is built
		// directly. Otherwise the animation, pose and spot-animation frames are temporarily packed
		// as (previous step, clamped at 0) << 16, high flag bits, and the current frame in the low
		// 16 bits. Example: getHitStep() 3 and savedFrame 7 give (2 << 16) | 0x80000000 | 7 =
		// 0x80020007.
		if (client.animationFilter != null && client.animationFilter.test(animation)) {
			int savedFrame = this.getAnimationFrame();
			int savedPoseFrame = this.getPoseAnimationFrame();
			ModelData2 newAnimatedModel;
			try {
				this.setAnimationFrame(Math.max(getHitStep() - 1, 0) << 16 | 0x80000000 | savedFrame);
				this.setPoseAnimationFrame(Math.max(getAnimationTimer() - 1, 0) << 16 | 0xc0000000 | savedPoseFrame);

				for (AnimationState animState : (Iterable<AnimationState>) getSpotAnims()) {
					var frameId = animState.getFrame();
					if (frameId != -1) {
						frameId = Math.max(animState.getCycle() - 1, 0) << 16 | 0x80000000 | frameId;
						animState.setFrame(frameId);
					}
				}
				newAnimatedModel = buildModel();
			} catch (Throwable e) {
				this.setAnimationFrame(savedFrame);
				this.setPoseAnimationFrame(savedPoseFrame);
				for (AnimationState animState : (Iterable<AnimationState>) getSpotAnims()) {
					var frameId = animState.getFrame();
					if (frameId != -1) {
						// Masking with 65535 keeps only the low 16 bits, which is where the spot
						// animation's frame was placed.
						frameId = frameId & 65535;
						animState.setFrame(frameId);
					}
				}
				throw e;
			}

			// The same restoration on the normal path, because the packed frames are only meant to
			// live for the single buildModel call.
			this.setAnimationFrame(savedFrame);
			this.setPoseAnimationFrame(savedPoseFrame);
			for (AnimationState animState : (Iterable<AnimationState>) getSpotAnims()) {
				var frameId = animState.getFrame();
				if (frameId != -1) {
					frameId = frameId & 65535;
					animState.setFrame(frameId);
				}
			}

			return newAnimatedModel;
		}

		return buildModel();
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-690278152")
	void resetFriendState(int dummy) {
		this.friendState = ClanState.UNKNOWN;
	}

	@ObfuscatedName("ag")
	void updateFriendsChatMember(int dummy) {
		// Scans the four friendsChats slots, ignoring a hit in slot 2. A hit in any other slot
		// sets friendsChatState to NO and stops; with no such hit clanState is set to NO instead.
		for (int chatIndex = 0; chatIndex < 4; chatIndex++) {
			if (client.friendsChats[chatIndex] != null && client.friendsChats[chatIndex].indexOf(this.usernameKey.getHash((byte) -49), (byte) 61) != -1) {
				if (chatIndex != 2) {
					this.friendsChatState = ClanState.NO;
					return;
				}
			}
		}

		this.clanState = ClanState.NO;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "207052349")
	boolean checkClanMember(int dummy) {
		// Lazily resolves the clan state the first time it is asked after a reset.
		if (this.clanState == ClanState.UNKNOWN) {
			updateClanState(-569412365);
		}

		return this.clanState == ClanState.YES;
	}

	@ObfuscatedName("ai")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-2091537484")
	int getSize(int dummy) {
		// Footprint in tiles: the transformed config's size when the appearance carries a
		// transform id, otherwise 1, and 1 also before any appearance exists.
		return this.appearance != null && this.appearance.transformedNpcId * 1341181861 != -1 ? PlayerComparator.loadConfig(this.appearance.transformedNpcId * 1341181861, -1856434292).size : 1;
	}

	@ObfuscatedName("ap")
	void resetFriendsChatState(int dummy) {
		this.friendsChatState = ClanState.UNKNOWN;
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-569412365")
	void updateClanState(int dummy) {
		// A username hash found in any friendsChats slot except index 2 marks the player as a clan
		// member; otherwise the state becomes a definite NO.
		for (int chatIndex = 0; chatIndex < 4; chatIndex++) {
			if (client.friendsChats[chatIndex] != null && client.friendsChats[chatIndex].indexOf(this.usernameKey.getHash((byte) -49), (byte) 61) != -1) {
				if (chatIndex != 2) {
					this.clanState = ClanState.YES;
					return;
				}
			}
		}

		this.clanState = ClanState.NO;
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(Lvg;B)V", garbageValue = "-42")
	final void readAppearance(Buffer3 buffer, byte dummy) {
		// Parsing restarts at offset 0. Every following read advances the offset in a fixed order,
		// so adding, removing or reordering reads shifts all later fields.
		buffer.offset = 0;
		byte headerByte = buffer.readByte(1765993686);
		this.headIconSkull = buffer.readByte(1994033729);
		this.overheadIconType = buffer.readByte(1698298701);
		// Cleared first so a team from a previous appearance does not survive when no current part
		// sets one.
		this.team = 0;
		int transformId = -1;
		int[] parts = new int[12];

		for (int slot = 0; slot < 12; slot++) {
			// A zero first byte means an empty slot and consumes one byte. Otherwise a second byte
			// follows and the value is (high << 8) + low; for example, high 2 and low 5 give 517.
			int high = Buffer3.readSmallValue(buffer, -275594386);
			if (high == 0) {
				parts[slot] = 0;
			} else {
				int low = Buffer3.readSmallValue(buffer, -326754530);
				parts[slot] = low + (high << 8);
				// Slot 0 equal to 65535 marks a transformed appearance: a short with the transform
				// id follows, and the remaining slots are left at 0.
				if (slot == 0 && parts[0] == 65535) {
					transformId = buffer.readUnsignedShort(-1903445970);
					break;
				}

				// Only ids at or above idOffset are looked up. The last one whose definition has a
				// nonzero equipSlot decides team.
				if (this.isExtendedId(parts[slot], -780155115)) {
					ItemDefinition definition = this.getNpcDefinitionById(parts[slot], -2145734842);
					int slotTeam = definition.equipSlot;
					if (slotTeam != 0) {
						this.team = slotTeam;
					}
				}
			}
		}

		int[] extraParts = new int[12];
		// A second set of twelve slots with the same encoding but no transform marker, passed to
		// init as the first array.
		for (int slot = 0; slot < 12; slot++) {
			int high = Buffer3.readSmallValue(buffer, -1142440495);
			if (high == 0) {
				extraParts[slot] = 0;
			} else {
				int low = Buffer3.readSmallValue(buffer, -201496469);
				extraParts[slot] = low + (high << 8);
			}
		}

		int[] colors = new int[5];

		for (int colorIndex = 0; colorIndex < 5; colorIndex++) {
			int color = Buffer3.readSmallValue(buffer, -1629284841);
			// An index outside the palette for that colour position is replaced with 0, so later
			// palette lookups stay in range.
			if (color < 0 || color >= ColorPalette.palettes[colorIndex].length) {
				color = 0;
			}

			colors[colorIndex] = color;
		}

		this.idlePoseAnimation = buffer.readUnsignedShort(-1647410641);
		// 65535 is the 'none' value on the wire; it is stored as -1 for each animation id read
		// below.
		if (this.idlePoseAnimation == 65535) {
			this.idlePoseAnimation = -1;
		}

		this.idleRotateLeft = buffer.readUnsignedShort(-2074815058);
		if (this.idleRotateLeft == 65535) {
			this.idleRotateLeft = -1;
		}

		// Only one idle-rotate id is sent, so both turning directions share it.
		this.idleRotateRight = this.idleRotateLeft;
		this.walkAnimation = buffer.readUnsignedShort(-1858714158);
		if (this.walkAnimation == 65535) {
			this.walkAnimation = -1;
		}

		this.walkRotate180 = buffer.readUnsignedShort(-1499613604);
		if (this.walkRotate180 == 65535) {
			this.walkRotate180 = -1;
		}

		this.walkRotateLeft = buffer.readUnsignedShort(-1851788364);
		if (this.walkRotateLeft == 65535) {
			this.walkRotateLeft = -1;
		}

		this.walkRotateRight = buffer.readUnsignedShort(-1764818513);
		if (this.walkRotateRight == 65535) {
			this.walkRotateRight = -1;
		}

		this.runAnimation = buffer.readUnsignedShort(-1762261659);
        if (this.runAnimation == 65535) {
            this.runAnimation = -1;
        }
        // A new username invalidates all three cached membership states, so they are reset to
        // UNKNOWN and recomputed on the next query.
        usernameKey = new CacheEntry2(buffer.readString((byte) 1), AmbientSound.sharedCache);
        resetFriendState(-1584928440);
        resetFriendsChatStateFor(this, 38690447);
        resetClanState(this, -943347369);
        // For the local player the username hash is also stored in VarType.label.
        if (this == LocalPlayerHolder.localPlayer) {
            VarType.label = this.usernameKey.getHash((byte) -10);
        }

		this.combatLevel = Buffer3.readSmallValue(buffer, -1378899886);
		this.totalLevel = buffer.readUnsignedShort(-1659192696);
        this.hidden = Buffer3.readSmallValue(buffer, 167810590) == 1;
        // During loginState 0 with loginStep at least 2 the hidden flag is forced off whatever the
        // buffer said.
        if (client.loginState == 0 && client.loginStep >= 2) {
            this.hidden = false;
        }

        int overrideMask = buffer.readUnsignedShort(-1972498986);
        // Bit 15 becomes maskFlag for the appearance. Override data follows only when the mask is
        // positive and not exactly 32768, meaning some slot bit is set.
        boolean maskFlag = (overrideMask >> 15 & 1) == 1;
		ColorTextureOverride2[] overrides;
		if (overrideMask > 0 && overrideMask != 32768) {
			overrides = new ColorTextureOverride2[12];

			for (int slot = 0; slot < 12; slot++) {
				// Slot s is selected by bit 12 - s, so slot 0 uses bit 12 and slot 11 uses bit 1;
				// a mask of 0x1000 selects only slot 0.
				if ((overrideMask >> 12 - slot & 1) == 1) {
					int overrideId = parts[slot] - this.idOffset;
					int flags = Buffer3.readSmallValue(buffer, 381253415);
					boolean hasColors = (flags & 1) != 0;
					boolean hasTextures = (flags & 2) != 0;
					ColorTextureOverride2 override = new ColorTextureOverride2(overrideId);
					int[] indices;
					if (hasColors) {
						indices = new int[2];
						// One byte packs two 4-bit indices and 15 means 'no value'. For example,
						// 0xF3 yields index 3 and then 15, so exactly one short is read.
						int packed = Buffer3.readSmallValue(buffer, 251258652);
						indices[0] = packed & 15;
						indices[1] = packed >> 4 & 15;
						// Values are stored only if the override created its array with exactly
						// two entries and the index fits inside it.
						boolean canApply = true & override.colors != null && 2 == override.colors.length;

						for (int k = 0; k < 2; k++) {
							if (indices[k] != 15) {
								// The short is read even when it cannot be applied, which keeps
								// the buffer aligned for the fields after it.
								short value = (short) buffer.readUnsignedShort(-1756821755);
								if (canApply && indices[k] < override.colors.length) {
									override.colors[indices[k]] = value;
								}
							}
						}
					}

					if (hasTextures) {
						indices = new int[2];
						int packed = Buffer3.readSmallValue(buffer, 204158469);
						indices[0] = packed & 15;
						indices[1] = packed >> 4 & 15;
						boolean canApply = true & override.textures != null && 2 == override.textures.length;

						for (int k = 0; k < 2; k++) {
							if (indices[k] != 15) {
								short value = (short) buffer.readUnsignedShort(-1939891087);
								if (canApply && indices[k] < override.textures.length) {
									override.textures[indices[k]] = value;
								}
							}
						}
					}

					overrides[slot] = override;
				}
			}
		} else {
			overrides = null;
		}

		// Three menu action strings follow the override data and replace the previous ones.
		for (int actionIndex = 0; actionIndex < 3; actionIndex++) {
			this.menuActions[actionIndex] = buffer.readString((byte) 1);
		}

		byte trailingByte = buffer.readByte(1880503956);
		// An existing appearance object is reused and reinitialised rather than replaced.
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}

		this.appearance.init(extraParts, parts, overrides, maskFlag, colors, headerByte, transformId, trailingByte, 1644678246);
		// Listeners are told only after init, so they see the fully decoded appearance.
		this.notifyPlayerChanged();
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(Ldy;IILko;I)V")
	final void setDestination(WorldViewImpl worldView, int tileX, int tileY, ByteCache moveType, int dummy) {
		// An active animation whose sequence has interruptMode 1 is cancelled by movement, and an
		// AnimationChanged event is posted for it.
		if (this.animation != -1) {
			if (dummy >= 243181927) {
				return;
			}

			SequenceDefinition sequence = SequenceLoader.load(this.animation, (byte) 88);
			if (sequence.interruptMode == 1) {
				this.animation = -1;
				AnimationChanged changed = new AnimationChanged();
				changed.setActor(this);
				AnimatedObject.gameClient.getCallbacks().post(changed);
			}
		}

		// Animation state is reset before any position change, whichever branch follows.
		this.resetAnimState(2005248874);
		if (tileX >= 0) {
			if (dummy >= 243181927) {
				return;
			}

			// A waypoint is queued only when both the target and the current head tile lie in
			// 0..103. A target or current tile outside that area teleports instead.
			if (tileX < 104 && tileY >= 0 && tileY < 104) {
				if (this.pathX[0] >= 0 && this.pathY[0] < 104 && this.pathY[0] >= 0 && this.pathX[0] < 104) {
					// FORCE_WALK additionally enqueues a WALK step toward the same tile before the
					// waypoint is stored with the original move type.
					if (moveType == ByteCache.FORCE_WALK) {
						AnimationState.enqueueWalk(worldView, this, tileX, tileY, ByteCache.WALK, -1932501381);
					}

					this.pushWaypoint(tileX, tileY, moveType, (byte) 3);
				} else {
					this.teleportTo(tileX, tileY, (byte) 89);
				}
				return;
			}
		}

		this.teleportTo(tileX, tileY, (byte) 117);
	}

	@ObfuscatedName("au")
	public boolean isHidden() {
		return this.hidden;
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1757699416")
	void updateFriendsChatState(int dummy) {
		this.friendsChatState = FriendsChatHolder.current != null && ClanChecker.containsEntry(FriendsChatHolder.current, this.usernameKey, -1384626073) ? ClanState.YES : ClanState.NO;
	}

	/** Records the cycle the local x last changed; the drawn x jumps there too. */
	void onXChanged(int dummy) {
		this.lastUpdateCycle = client.cycle;
		this.snapRenderX(dummy);
	}

	/** Records the cycle the local y last changed; the drawn y jumps there too. */
	void onYChanged(int dummy) {
		this.lastUpdateCycle = client.cycle;
		this.snapRenderY(dummy);
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IIB)V", garbageValue = "70")
	void teleportTo(int tileX, int tileY, byte dummy) {
		// Clears the queued path and rotation overrides so the actor stands still on the new tile.
		this.pathLength = 0;
		this.rotateRightOverride = 0;
		this.rotateLeftOverride = 0;
		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		int size = this.getSize(-2146907981);
		// Places the actor at the centre of its footprint: tile * 128 + size * 64. For tile 10
		// this gives 1344 at size 1 and 1408 at size 2.
		this.x = this.pathX[0] * 128 + size * 64;
		this.onXChanged(-1);
		this.y = size * 64 + this.pathY[0] * 128;
		this.onYChanged(-1);
	}

	@ObfuscatedName("bc")
	@ObfuscatedSignature(signature = "(II)Lkm;", garbageValue = "-2145734842")
	ItemDefinition getNpcDefinitionById(int id, int dummy) {
		// Strips idOffset before the lookup; with an offset of 2048, part value 2100 loads
		// definition 52.
		return getNpcDefinition(id - this.idOffset, (byte) 35);
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "(IILko;B)V", garbageValue = "3")
	final void pushWaypoint(int tileX, int tileY, ByteCache moveType, byte dummy) {
		// The path holds at most ten entries (indices 0..9). Once full, the shift overwrites index
		// 9, dropping the oldest waypoint.
		if (this.pathLength < 9) {
			++this.pathLength;
		}

		// Entries move toward higher indices so index 0 is always the newest target, with its move
		// type kept in pathSpeeds.
		for (int step = this.pathLength; step > 0; --step) {
			this.pathX[step] = this.pathX[step - 1];
			this.pathY[step] = this.pathY[step - 1];
			this.pathSpeeds[step] = this.pathSpeeds[step - 1];
		}

		this.pathX[0] = tileX;
		this.pathY[0] = tileY;
		this.pathSpeeds[0] = moveType;
	}

	@ObfuscatedName("bj")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "-780155115")
	boolean isExtendedId(int id, int dummy) {
		return id >= this.idOffset;
	}

	@Override
	@ObfuscatedName("bz")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "788838297")
	final boolean isAnimationBlocked(int dummy) {
		// True once an appearance has been decoded.
		return this.appearance != null;
	}

	@ObfuscatedName("cc")
	boolean hasAppearance(int dummy) {
		return this.appearance != null;
	}

	@ObfuscatedName("cf")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "943598")
	boolean checkFriend(int dummy) {
		// Lazily resolves the friend state the first time it is asked after a reset.
		if (this.friendState == ClanState.UNKNOWN) {
			updateFriendState((byte) 85);
		}

		return this.friendState == ClanState.YES;
	}

	@ObfuscatedName("hi")
	@ObfuscatedSignature(signature = "()Lvf;")
	public CacheEntry2 getUsername() {
		return usernameKey;
	}

	@ObfuscatedName("jg")
	public void notifyPlayerChanged() {
		AnimatedObject.gameClient.getCallbacks().post(new PlayerChanged(this));
	}

	@ObfuscatedName("qp")
	public int getOverheadIconType() {
		return this.overheadIconType;
	}

	@ObfuscatedName("ri")
	@ObfuscatedSignature(signature = "()Lhr;")
	public ModelData2 buildModel() {
		// Nothing can be drawn before readAppearance has created an appearance.
		if (this.appearance == null) {
			return null;
		} else {
			SequenceDefinition sequence;
			// The action sequence is used only while animationLocked is 0.
			if (this.animation != -1 && this.animationLocked == 0) {
				sequence = SequenceLoader.loadSequence(this.animation, (byte) -15);
			} else {
				sequence = null;
			}

			SequenceDefinition poseSequence;
			// The pose sequence is left out when skipAdjust is set, or when it is just the idle
			// pose while an action sequence is running.
			if (this.poseAnimation != -1 && !this.skipAdjust && (this.idlePoseAnimation != this.poseAnimation || sequence == null)) {
				poseSequence = SequenceLoader.loadSequence(this.poseAnimation, (byte) 83);
			} else {
				poseSequence = null;
			}

			ModelData2 model = this.appearance.getModel(sequence, this.animationFrame, poseSequence, this.poseAnimationFrame, -1345878244);
			if (model == null) {
				return null;
			} else {
				// logicalHeight is refreshed from the base model's bounds before spot animations
				// or the overlay are added.
				model.computeCylinderBounds();
				this.logicalHeight = model.radiusStore;
				// The base model's face count is kept for overrideDistance, so the colour override
				// is tied to the appearance faces and not to merged extras.
				int faceCount = model.faceCount;
				if (!this.skipAdjust) {
					model = AnimatedActor.applySpotAnimTransform(this, model, -599829063);
				}

				if (!this.skipAdjust && this.overlayModel != null) {
					if (client.cycle >= this.animEndCycle) {
						this.overlayModel = null;
					}

					if (client.cycle >= this.animStartCycle && client.cycle < this.animEndCycle) {
						ModelData2 overlay = this.overlayModel;
						// The overlay is moved into the actor's frame and turned to
						// desiredOrientation: 512 gives three quarter turns, 1024 two and 1536
						// one.
						overlay.translateInPlace(this.modelX - this.x, this.modelY - this.modelBaseY, this.modelZ - this.y);
						if (this.desiredOrientation == 512) {
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
						} else if (this.desiredOrientation == 1024) {
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
						} else if (this.desiredOrientation == 1536) {
							overlay.rotateQuarterCw();
						}

						ModelData2[] parts = new ModelData2[] {model, overlay};
						model = new ModelData2(parts, 2);
						// The inverse turns, making four quarter turns in total, and the inverse
						// translation restore the shared overlay so the next call starts from the
						// same position.
						if (this.desiredOrientation == 512) {
							overlay.rotateQuarterCw();
						} else if (this.desiredOrientation == 1024) {
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
						} else if (this.desiredOrientation == 1536) {
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
							overlay.rotateQuarterCw();
						}

						overlay.translateInPlace(this.x - this.modelX, this.modelBaseY - this.modelY, this.y - this.modelZ);
					}
				}

				model.useBoundingBox = true;
				// The colour override applies only while spareByte is nonzero and client.cycle
				// lies in [spareIndex, spareIndex2); otherwise overrideAmount is cleared.
				if (this.spareByte != 0 && client.cycle >= this.spareIndex && client.cycle < this.spareIndex2) {
					model.overrideHue = this.spareByte2;
					model.overrideSaturation = this.spareByte3;
					model.overrideLuminance = this.spareByte1;
					model.overrideAmount = this.spareByte;
					model.overrideDistance = (short) faceCount;
				} else {
					model.overrideAmount = 0;
				}

				return model;
			}
		}
	}

	@Override
	public int getId() {
		return this.playerId;
	}

	@Override
	public boolean isFriend() {
		return this.checkFriend(943598);
	}

	@Override
	public int getTeam() {
		return this.team;
	}

	@Override
	public boolean isFriendsChatMember() {
		return checkFriendsChatMember(this, -1838308221);
	}

	@Override
	public boolean isClanMember() {
		return this.checkClanMember(207052349);
	}

	@Override
	public SkullIcon getSkullIcon() {
		// Skull icons are reported only for the local player; every other player gets null.
		if (this != AnimatedObject.gameClient.getLocalPlayer()) {
			return null;
		} else {
			// Codes 0, 1 and 8..12 map to icons; any other code, including the initial -1, gives
			// null.
			switch (headIconSkull) {
				case 0:
					return SkullIcon.SKULL;
				case 1:
					return SkullIcon.SKULL_FIGHT_PIT;
				case 8:
					return SkullIcon.DEAD_MAN_FIVE;
				case 9:
					return SkullIcon.DEAD_MAN_FOUR;
				case 10:
					return SkullIcon.DEAD_MAN_THREE;
				case 11:
					return SkullIcon.DEAD_MAN_TWO;
				case 12:
					return SkullIcon.DEAD_MAN_ONE;
				default:
					return null;
			}
		}
	}

	@Override
	public Polygon[] getPolygons() {
		var model = this.getModel();
		if (model == null) {
			return null;
		}
		int[] x2d = new int[model.getVerticesCount()];
		int[] y2d = new int[model.getVerticesCount()];
		var x = this.getX();
		var y = this.getY();
		var localPoint = getLocalLocation();
		var plane = getWorld().getPlane();
		// Ground height under the actor's local tile, used as the base height for projecting the
		// model.
		final int tileHeight = Perspective.getTileHeight(AnimatedObject.gameClient, localPoint, plane);

		// Projects every vertex to canvas coordinates using the actor's local position, tile
		// height and current orientation, filling x2d and y2d.
		Perspective.modelToCanvas(
			AnimatedObject.gameClient,
			model.getVerticesCount(),
			x,
			y,
			tileHeight,
			getCurrentOrientation(),
			model.getVerticesX(),
			model.getVerticesZ(),
			model.getVerticesY(),
			x2d,
			y2d);

		var polys = new ArrayList<Polygon>(model.getFaceCount());
		int[] trisX;
		int[] trisY;
		int[] indices1 = model.getFaceIndices1();
		int[] indices2 = model.getFaceIndices2();
		int[] indices3 = model.getFaceIndices3();

		// One triangle per face, built from the three vertex-index arrays.
		for (int i = 0; i < model.getFaceCount(); ++i) {
			trisX = new int[3];
			trisY = new int[3];

			trisX[0] = x2d[indices1[i]];
			trisY[0] = y2d[indices1[i]];

			trisX[1] = x2d[indices2[i]];
			trisY[1] = y2d[indices2[i]];

			trisX[2] = x2d[indices3[i]];
			trisY[2] = y2d[indices3[i]];

			polys.add(new Polygon(trisX, trisY, 3));
		}

		return polys.toArray(new Polygon[0]);
	}

	@Override
	public PlayerComposition getPlayerComposition() {
		return this.getAppearance();
	}

	@Override
	public String getName() {
		final var username = this.getUsername();
		if (username == null) {
			return null;
		}
		String displayName = username.getName();
		// Non-breaking spaces in the stored name are returned as ordinary spaces.
		return displayName != null ? displayName.replace('\u00A0', ' ') : null;
	}

	@Override
	public int getCombatLevel() {
		return this.combatLevel;
	}

	@Override
	public HeadIcon getOverheadIcon() {
		var idx = this.getOverheadIconType();
		// Codes 0..14 map to prayer head icons; -1 or any other code gives null.
		switch (idx) {
			case 0:
				return HeadIcon.MELEE;
			case 1:
				return HeadIcon.RANGED;
			case 2:
				return HeadIcon.MAGIC;
			case 3:
				return HeadIcon.RETRIBUTION;
			case 4:
				return HeadIcon.SMITE;
			case 5:
				return HeadIcon.REDEMPTION;
			case 6:
				return HeadIcon.RANGE_MAGE;
			case 7:
				return HeadIcon.RANGE_MELEE;
			case 8:
				return HeadIcon.MAGE_MELEE;
			case 9:
				return HeadIcon.RANGE_MAGE_MELEE;
			case 10:
				return HeadIcon.WRATH;
			case 11:
				return HeadIcon.SOUL_SPLIT;
			case 12:
				return HeadIcon.DEFLECT_MELEE;
			case 13:
				return HeadIcon.DEFLECT_RANGE;
			case 14:
				return HeadIcon.DEFLECT_MAGE;
			default:
				return null;
		}
	}

	@Override
	public Shape getConvexHull() {
		var model = this.getModel();

		if (model == null) {
			return null;
		}
		final int tileHeight = Perspective.getTileHeight(AnimatedObject.gameClient, this.getLocalLocation(),
				this.getWorld().getPlane());

		// The hull is computed from the model at the actor's current position, orientation and
		// ground height.
		return model.getCanvasHull(this.getX(), this.getY(), this.getCurrentOrientation(), tileHeight);
	}

	@ObfuscatedName("su")
	@ObfuscatedSignature(signature = "()Lnt;")
	public PlayerAppearance getAppearance() {
		return this.appearance;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(IB)Lkm;", garbageValue = "0")
	public static ItemDefinition getNpcDefinition(int id, byte dummy) {
		// Definitions are cached by id. On a miss the data is loaded and decoded; when no data
		// exists, a blank definition carrying only the id is used.
		long key = id;
		var def = (ItemDefinition) LinkedCache.get(ItemDefinition.sharedCache, key);
		if (def != null) {
			return def;
		} else {
			byte[] data = ItemDefinition.spriteIndex.getFile(10, id, -557638950);
			def = new ItemDefinition();
			def.id = id;
			if (data != null) {
				ItemDefinition.decode(def, new Buffer3(data), 1170883582);
			}

			def.resetCount(-1645512837);
			// Linked definitions are loaded through this same method, so they are cached too
			// before their fields are copied in.
			if (def.note != -1) {
				def.updateMembersNameFromNote(getNpcDefinition(def.note, (byte) -15), getNpcDefinition(def.linkedNoteId, (byte) 25), -1514764677);
			}

			if (def.shiftClickAltId != -1) {
				def.updateMembersNameFromPlaceholder(getNpcDefinition(def.shiftClickAltId, (byte) -83), getNpcDefinition(def.placeholderLinkId, (byte) 41), -605382944);
			}

			if (def.placeholderTemplateId != -1) {
				def.copyNoteFields(getNpcDefinition(def.placeholderTemplateId, (byte) -20), getNpcDefinition(def.placeholderId, (byte) -81), (byte) -64);
			}

			// On a non-members world a members definition is restricted: its examine text is
			// replaced, it becomes untradeable, ground actions and every inventory action except
			// index 4 are cleared, and equipSlot becomes 0.
			if (!ObjectDefinition.membersWorld && def.members) {
				// The ' (Members)' suffix is added only to definitions with no note, alternate or
				// template link.
				if (def.note == -1 && def.shiftClickAltId == -1 && def.placeholderTemplateId == -1) {
					def.name = def.name + " (Members)";
				}

				def.examine = "Login to a members' server to use this object.";
				boolean keptParam = false;
				def.tradeable = false;

				for (int actionIndex = 0; actionIndex < def.groundActions.length; actionIndex++) {
					def.groundActions[actionIndex] = null;
				}

				for (int actionIndex = 0; actionIndex < def.inventoryActions.length; actionIndex++) {
					if (actionIndex != 4) {
						if (def.countOptions != null) {
							def.countOptions[actionIndex] = null;
						}

						def.inventoryActions[actionIndex] = null;
					}
				}

				def.defaultOpIndex = -2;
				def.equipSlot = 0;
				if (def.params != null) {
					for (Node2 node = def.params.getFirst(); node != null; node = def.params.getLast()) {
						// Params whose sound group reports loaded are unlinked; if none are kept
						// the whole params table is dropped.
						if (AmbientSound.loadSoundGroup((int) node.key, -2117537492).loaded) {
							node.unlink();
						} else {
							keptParam = true;
						}
					}

					if (!keptParam) {
						def.params = null;
					}
				}
			}

			// The adjusted definition is cached, so later hits return it with the members changes
			// already applied.
			ItemDefinition.sharedCache.put(def, key);
			return def;
		}
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "(Ldw;I)V")
	public static void resetClanState(PlayerActor c, int i) {
		if (c == null) {
			c.resetFriendsChatState(i);
		}
		// Marks the clan state stale so checkClanMember recomputes it.
		c.clanState = ClanState.UNKNOWN;
	}

	@ObfuscatedName("ea")
	@ObfuscatedSignature(signature = "(Ldw;I)Z")
	public static boolean checkFriendsChatMember(PlayerActor c, int i) {
		if (c == null) {
			c.hasAppearance(i);
		}

		// Lazily resolves the friends-chat state against the current friends chat on first use.
		if (c.friendsChatState == ClanState.UNKNOWN) {
			c.updateFriendsChatState(1757699416);
		}

		return c.friendsChatState == ClanState.YES;
	}

	@ObfuscatedName("gq")
	@ObfuscatedSignature(signature = "(Ldw;Ldy;IILko;I)V", garbageValue = "-1235185625")
	public static void walkTo(PlayerActor c, WorldViewImpl worldView, int tileX, int tileY, ByteCache moveType, int dummy) {
		if (c == null) {
			c.setDestination(worldView, tileX, tileX, moveType, tileX);
		}
		// Like setDestination, except a separate WALK step is enqueued when the move type is WALK
		// itself.
		if (c.animation != -1) {
			SequenceDefinition sequence = SequenceLoader.load(c.animation, (byte) 88);
			if (sequence.interruptMode == 1) {
				c.animation = -1;
				AnimationChanged changed = new AnimationChanged();
				changed.setActor(c);
				AnimatedObject.gameClient.getCallbacks().post(changed);
			}
		}

		c.resetAnimState(2005248874);
		// The target and current head tile must both be in 0..103 for a waypoint; otherwise the
		// actor is teleported.
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			if (c.pathX[0] >= 0 && c.pathX[0] < 104 && c.pathY[0] >= 0 && c.pathY[0] < 104) {
				if (moveType == ByteCache.WALK) {
					AnimationState.enqueueWalk(worldView, c, tileX, tileY, ByteCache.WALK, -1932501381);
				}

				c.pushWaypoint(tileX, tileY, moveType, (byte) 3);
			} else {
				c.teleportTo(tileX, tileY, (byte) 89);
			}
		} else {
			c.teleportTo(tileX, tileY, (byte) 117);
		}
	}

	@ObfuscatedName("gq")
	@ObfuscatedSignature(signature = "(Ldw;I)V")
	public static void resetFriendsChatStateFor(PlayerActor c, int i) {
		if (c == null) {
			c.updateFriendsChatMember(i);
		}
		// Marks the friends-chat state stale so checkFriendsChatMember recomputes it.
		c.friendsChatState = ClanState.UNKNOWN;
	}

}
