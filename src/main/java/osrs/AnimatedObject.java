/*
 * Holds a scene object that sits on a tile and may play an animation sequence. The constructor
 * records where the object is placed and starts its sequence. It can take over the frame state of
 * the object it replaces, or begin on a random frame. Each createModel call advances frameIndex by
 * the cycles counted since animCycle, then builds the model at the centre of the object's
 * footprint, using the averaged height of the tiles around it. The getters give the renderer that
 * frame state.
 */
package osrs;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * A renderable ObjectComposition
 */
@ObfuscatedName("dj")
public class AnimatedObject extends Renderable2 implements DynamicObject
{
	/**
	 * Shared client used by createModel to look up object definitions and the current game cycle.
	 */
	@ObfuscatedName("by")
	public static client gameClient;
	/**
	 * Its scene supplies the tile offset and the tile height grid used to place the model.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Ldy;")
	final WorldViewImpl region;
	@ObfuscatedGetter(intValue = -1525575171)
	@ObfuscatedName("ay")
	final int spotId;
	@ObfuscatedGetter(intValue = 1122655813)
	@ObfuscatedName("an")
	final int type;
	@ObfuscatedGetter(intValue = -1582123371)
	@ObfuscatedName("au")
	final int orientation;
	@ObfuscatedGetter(intValue = -1518726997)
	@ObfuscatedName("ax")
	final int plane;
	@ObfuscatedGetter(intValue = 156798943)
	@ObfuscatedName("ao")
	final int tileX;
	@ObfuscatedGetter(intValue = -1107102909)
	@ObfuscatedName("am")
	final int tileY;
	/**
	 * Null when the object does not animate, or after createModel finds the loop point outside the
	 * frame range; from then on the frame stops advancing.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lkr;")
	SequenceDefinition sequence;
	/**
	 * For duration-based sequences this indexes frameIds; for cycle-based sequences createModel
	 * adds elapsed cycles to it directly.
	 */
	@ObfuscatedGetter(intValue = 1437847093)
	@ObfuscatedName("ae")
	int frameIndex;
	/**
	 * The client.cycle from which time in the current frame is measured; createModel resets it to
	 * the current cycle minus any leftover cycles.
	 */
	@ObfuscatedGetter(intValue = 355630901)
	@ObfuscatedName("ad")
	int animCycle;

	@ObfuscatedSignature(signature = "(Ldy;IIIIIIIZLhs;)V")
	AnimatedObject(WorldViewImpl region, int spotId, int type, int orientation, int plane, int tileX, int tileY, int sequenceId, boolean randomFrame, Renderable2 previous) {
		this.region = region;
		this.spotId = spotId;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.tileX = tileX;
		this.tileY = tileY;
		if(sequenceId != -1) {
			this.sequence = SequenceLoader.load(sequenceId, (byte)-57);
			this.frameIndex = 0;
			// Starts one cycle behind, so the first createModel already sees one cycle elapsed.
			// For example, cycle 500 gives animCycle 499.
			this.animCycle = client.cycle - 1;
			// continue the animation of the object this one replaces
			if(this.sequence.frameMode == 0 && previous instanceof AnimatedObject) {
				AnimatedObject previousObject = (AnimatedObject)previous;
				// Compared by reference, so both objects must hold the same loaded definition for
				// the frame state to carry over.
				if(this.sequence == previousObject.sequence) {
					this.frameIndex = previousObject.frameIndex;
					this.animCycle = previousObject.animCycle;
					return;
				}
			}

			// Picks a random start frame when asked, as long as the sequence has a loop point.
			if(randomFrame && this.sequence.loopOffset != -1) {
				if(!this.sequence.usesFrameDurations(553559781)) {
					this.frameIndex = (int)(Math.random() * (double)this.sequence.frameIds.length);
					// Moving animCycle back counts a random part of the chosen frame as already
					// shown.
					this.animCycle -= (int)(Math.random() * (double)this.sequence.frameDurations[this.frameIndex]);
				} else {
					this.frameIndex = (int)(Math.random() * (double)this.sequence.getFrameCount(-1613985495));
				}
			}
		}

	}

	@ObfuscatedName("yf")
	@ObfuscatedSignature(signature = "()Lkr;")
	public SequenceDefinition getSequence() {
		return this.sequence;
	}

	@Override
	@ObfuscatedName("ae")
	@ObfuscatedSignature(garbageValue = "-1547633874", signature = "(I)Lhr;")
	protected final ModelData2 createModel(int unused) {
		// Converts cycles since animCycle into frame steps, then stores any cycles not yet spent
		// back into animCycle.
		if(this.sequence != null) {
			int elapsed = client.cycle - this.animCycle;
			// Looping sequences count at most 100 cycles, which bounds the catch-up loop after a
			// long gap; 250 elapsed becomes 100.
			if(elapsed > 100 && this.sequence.loopOffset > 0) {
				elapsed = 100;
			}

			if(!this.sequence.usesFrameCycles()) {
				// Strictly greater, so a frame stays until its duration is exceeded. Durations
				// [4,4,4] from frame 0 with 9 elapsed: 9→5 at frame 1, 5→1 at frame 2, leaving 1.
				while(elapsed > this.sequence.frameDurations[this.frameIndex]) {
					elapsed -= this.sequence.frameDurations[this.frameIndex];
					++this.frameIndex;
					if(this.frameIndex >= this.sequence.frameIds.length) {
						// Steps back by loopOffset; 10 frames with loopOffset 3 turns index 10
						// into 7. A loopOffset of -1 gives 11, which is out of range and ends the
						// animation.
						this.frameIndex -= this.sequence.loopOffset;
						if(this.frameIndex < 0 || this.frameIndex >= this.sequence.frameIds.length) {
							this.sequence = null;
							break;
						}
					}
				}
			} else {
				int cycleCount = this.sequence.getFrameCycleCount();
				this.frameIndex += elapsed;
				if(this.frameIndex >= cycleCount) {
					// Jumps to the loop point without carrying the overshoot. With cycleCount 60
					// and loopOffset 20 it becomes 40; a loopOffset of -1 gives 61 and stops the
					// sequence.
					this.frameIndex = cycleCount - this.sequence.loopOffset;
					if(this.frameIndex < 0 || this.frameIndex > cycleCount) {
						this.sequence = null;
					}
				}

				// Every elapsed cycle was used, so animCycle becomes the current cycle.
				elapsed = 0;
			}

			this.animCycle = client.cycle - elapsed;
		}

		ObjectDefinition definition = gameClient.getObjectDefinition(this.spotId);
		// The impostor lookup can return null, which the next check turns into a null model.
		if(definition.impostorIds != null) {
			definition = definition.getImpostorDefinition();
		}

		if(definition == null) {
			return null;
		} else {
			int sizeX;
			int sizeY;
			// Orientations 1 and 3 swap the footprint's width and length.
			if(this.orientation != 1 && this.orientation != 3) {
				sizeX = definition.sizeX;
				sizeY = definition.sizeY;
			} else {
				sizeX = definition.sizeY;
				sizeY = definition.sizeX;
			}

			Scene2 scene = this.region.scene;
			// The scene offset turns tile coordinates into indices into the height grid.
			int baseX = this.tileX + scene.offset;
			int baseY = this.tileY + scene.offset;
			// For sizeY 1 the low and high rows are baseY and baseY+1; for sizeY 2 both are
			// baseY+1.
			int lowY = (sizeY >> 1) + baseY;
			int highY = (sizeY + 1 >> 1) + baseY;
			int[][] heights = scene.tileHeights[this.plane];
			int[] lowColumn = heights[(sizeX >> 1) + baseX];
			int lowSum = lowColumn[highY] + lowColumn[lowY];
			int[] highColumn = heights[(sizeX + 1 >> 1) + baseX];
			// average height of the four tiles around the object's centre
			int height = lowSum + highColumn[lowY] + highColumn[highY] >> 2;
			// Tiles are 128 units wide, so this is the footprint centre; baseX 10 with sizeX 2
			// gives 1280 + 128 = 1408.
			int x = (baseX << 7) + (sizeX << 6);
			int y = (baseY << 7) + (sizeY << 6);
			int frame = this.frameIndex;
			int ticksBehind;
			// When the sequence's tags pass the filter, the frame is packed: top bit set, cycles
			// behind from bit 16 up, frame index below. For example 2 behind on frame 5 gives
			// MIN_VALUE | 2<<16 | 5.
			if(client.tagFilter != null && this.sequence != null && client.tagFilter.test(this.sequence.tags)) {
				ticksBehind = Math.max(gameClient.getGameCycle() - this.getAnimCycle() - 1, 0);
				frame = Integer.MIN_VALUE | ticksBehind << 16 | this.frameIndex;
			}

			return definition.buildFramedModel(this.type, this.orientation, heights, x, height, y, this.sequence, frame);
		}
	}

	@Override
	public int getAnimCycle() {
		return this.animCycle;
	}

	@Override
	public int getAnimFrame() {
		return this.frameIndex;
	}

	@Override
	public Animation getAnimation() {
		// Returns null when the object does not animate.
		return this.getSequence();
	}

	@ObfuscatedName("mo")
	@ObfuscatedSignature(signature = "(Lmj;)V")
	public static void resetBuffer(Buffer2 buffer) {
		if(buffer == null) {
			buffer.clear();
		} else {
			buffer.primary.release();
			buffer.secondary.reset();
			buffer.position = buffer.limit;
		}
	}
}
