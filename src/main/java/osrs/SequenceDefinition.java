package osrs;

import net.runelite.api.Animation;

/**
 * An animation sequence. A frame-based sequence lists its frames with the client cycles each one
 * lasts; a skeletal one plays frames skeletalStart to skeletalEnd of a skeletal animation. Past
 * the end a sequence steps back frameStep frames to loop (-1: it does not loop), at most
 * repeatCount times when counted.
 *
 * <p>Decoded from opcodes, 0 ending the record: 1 frames (unsigned short count, a length per frame
 * as unsigned shorts, then an int id per frame); 2 frameStep (unsigned short); 3 priority (byte);
 * 4 sets animationFlag; 5 repeatCount (byte) and counted; 6 idleMoveType (byte); 7 queuedMoveType
 * (byte); 8 frameMode (byte); 9 tags (int); 10 skeletal animation id (int), start and end frame
 * (unsigned shorts); 11 frame sounds (byte count, then per sound its frame, sound id as unsigned
 * shorts, and delay, volume, radius as bytes); 12 interruptMode (byte); 13 the cape and head slot
 * overrides (unsigned shorts, 65535 for none).
 */
public class SequenceDefinition extends ListNode implements Animation {

	/** Skeletal animations loaded so far, by id (see IndexedCache.getCachedDefinition). */
	static LinkedCache loaderCache = new LinkedCache(100);

	/** The archive skeletal animations are read from. */
	static Archive definitionArchive;

	/** Ids of the frames (frame group in the high 16 bits, frame in the low); null when none. */
	public int[] frames;

	/** The same array as frames. */
	public int[] frameIds;

	/** How many client cycles each frame lasts. */
	public int[] frameLengths;

	/** The same array as frameLengths. */
	public int[] frameDurations;

	public int frameStep = -1;

	/** The same value as frameStep. */
	public int loopOffset = -1;

	public boolean counted;

	public int repeatCount = 99;

	/**
	 * What asking an actor to play this sequence while it already plays it does: 1 restarts it, 2
	 * keeps it and only resets its loop count, anything else leaves it alone.
	 */
	public int mode = 2;

	/** Animations of lower priority number give way to this one; 1 marks a held action. */
	public int priority = 5;

	/** Whether the actor's actions follow the animation frames while it plays. */
	public boolean animationFlag;

	/** 0: the actor may not move while idle and playing it; -1: no rule. */
	public int idleMoveType = -1;

	/** 0: the actor may not move along a queued path while playing it; -1: no rule. */
	public int queuedMoveType = -1;

	/** 0: an object swapped for another carries on the animation of the one it replaces. */
	public int frameMode;

	/** 1: the sequence stops as soon as the actor is moved; 0: it plays on. */
	public int interruptMode;

	/**
	 * Items a player is shown wearing in the cape and head slots while the sequence plays, as
	 * override ids (counting from 512); -1 for none.
	 */
	public int primaryOverride = -1;

	public int secondaryOverride = -1;

	/** Tag bits matched by client.tagFilter. */
	public int tags;

	public int skeletalId = -1;

	public int skeletalStart;

	public int skeletalEnd;

	/** The sound played on each frame, by frame; null when the sequence has none. */
	CharClass[] frameSounds;

	public void decode(Buffer3 buffer) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				int count = buffer.readUnsignedShort(0);
				this.frames = this.frameIds = new int[count];
				this.frameLengths = this.frameDurations = new int[count];
				for (int i = 0; i < count; ++i) {
					this.frameLengths[i] = buffer.readUnsignedShort(0);
				}
				for (int i = 0; i < count; ++i) {
					this.frames[i] = buffer.readInt(0);
				}
			} else if (opcode == 2) {
				this.frameStep = this.loopOffset = buffer.readUnsignedShort(0);
			} else if (opcode == 3) {
				this.priority = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 4) {
				this.animationFlag = true;
			} else if (opcode == 5) {
				this.repeatCount = Buffer3.readUnsignedByte(buffer, 0);
				this.counted = true;
			} else if (opcode == 6) {
				this.idleMoveType = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 7) {
				this.queuedMoveType = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 8) {
				this.frameMode = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 9) {
				this.tags = buffer.readInt(0);
			} else if (opcode == 10) {
				this.skeletalId = buffer.readInt(0);
				this.skeletalStart = buffer.readUnsignedShort(0);
				this.skeletalEnd = buffer.readUnsignedShort(0);
			} else if (opcode == 12) {
				this.interruptMode = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 13) {
				this.primaryOverride = buffer.readUnsignedShort(0);
				this.secondaryOverride = buffer.readUnsignedShort(0);
				if (this.primaryOverride == 65535) {
					this.primaryOverride = -1;
				}
				if (this.secondaryOverride == 65535) {
					this.secondaryOverride = -1;
				}
			} else if (opcode == 11) {
				int count = Buffer3.readUnsignedByte(buffer, 0);
				for (int i = 0; i < count; ++i) {
					int frame = buffer.readUnsignedShort(0);
					int soundId = buffer.readUnsignedShort(0);
					int delay = Buffer3.readUnsignedByte(buffer, 0);
					int volume = Buffer3.readUnsignedByte(buffer, 0);
					int radius = Buffer3.readUnsignedByte(buffer, 0);
					if (this.frameSounds == null || frame >= this.frameSounds.length) {
						this.frameSounds = java.util.Arrays.copyOf(
							this.frameSounds == null ? new CharClass[0] : this.frameSounds, frame + 1);
					}
					this.frameSounds[frame] = new CharClass(soundId, delay, volume, radius);
				}
			}
		}
	}

	public boolean isSkeletal(int garbage) {
		return this.skeletalId >= 0;
	}

	public boolean usesFrameDurations(int garbage) {
		return this.isSkeletal(garbage);
	}

	public boolean usesFrameCycles() {
		return this.isSkeletal(0);
	}

	public boolean isKeyframed() {
		return this.isSkeletal(0);
	}

	/** Frames of a skeletal sequence (each lasting one cycle). */
	public int getFrameCount(int garbage) {
		return this.skeletalEnd - this.skeletalStart;
	}

	public int getFrameCycleCount() {
		return this.getFrameCount(0);
	}

	/**
	 * A copy of the model posed at frame. A skeletal sequence poses it from its skeletal
	 * animation; until that is loaded, and for frame-based sequences, the copy stays in its rest
	 * pose.
	 */
	public ModelData2 animateModel(ModelData2 model, int frame) {
		ModelData2 copy = model.copyOrShare(true);
		if (this.isSkeletal(0)) {
			AsyncModelLoader animation = IndexedCache.getCachedDefinition(this.skeletalId, 0);
			if (animation != null) {
				copy.animateLabels(animation, this.skeletalStart + frame);
			}
		} else if (this.frames != null && frame >= 0 && frame < this.frames.length) {
			// A frame-based sequence poses the model's vertex groups by the frame's transforms.
			FrameSet set = FrameSet.load(this.frames[frame] >> 16);
			if (set != null) {
				ModelData2.animateFromFrames(copy, set, this.frames[frame] & 65535, null, false);
			}
		}
		return copy;
	}

	/** The model posed by two sequences at once: the secondary pose laid over the primary one. */
	static ModelData2 combine(SequenceDefinition primary, ModelData2 model, int frame, SequenceDefinition secondary, int secondaryFrame, int garbage) {
		return secondary.animateModel(primary.animateModel(model, frame), secondaryFrame);
	}

	/**
	 * The keys a VarType's fields are tagged with, looked up by level: 1 the value type, 2 a
	 * variant mode, 3 a key that may not appear and 10 a value to skip.
	 */
	static ChatRank[] getEncodingKeys(int garbage) {
		return new ChatRank[]{ChatRank.OWNER, ChatRank.MODERATOR, ChatRank.CHAT_LEADER, ChatRank.ANYONE};
	}

	/**
	 * Opens a web page: the host application opens url. The flags ask for a new window and for the
	 * client to keep the focus, which the host decides on.
	 */
	static void openUrl(String url, boolean newWindow, boolean keepFocus, int garbage) {
		client instance = AnimatedObject.gameClient;
		if (instance != null && instance.getCallbacks() != null) {
			instance.getCallbacks().openUrl(url);
		}
	}
}
