package osrs;

/**
 * An animation played once at a spot of the scene (a spot effect), or a plugin's object: the
 * local position, plane and height, and the frame its sequence has reached. It is finished
 * (inactive) once the sequence has played to its end.
 */
public class Projectile2 extends Renderable2 {

	int worldViewId;

	int level;

	int x;

	int y;

	int height;

	SequenceDefinition animation;

	int frame;

	/** Client cycles spent in the current frame. */
	int frameCycle;

	boolean inactive;

	Projectile2() {
	}

	/** The spot effect's id (a SpotAnimationDefinition). */
	int id;

	/** The client cycle the effect starts at. */
	int startCycle;

	/**
	 * A spot effect id played at local x, y and height on the plane, starting delay client cycles
	 * after cycle, with the sequence its definition names (none when it names none).
	 */
	Projectile2(int id, int level, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.level = level;
		this.x = x;
		this.y = y;
		this.height = height;
		this.startCycle = cycle + delay;
		int sequenceId = WorldMapElement.loadDefinition(id, 0).sequenceId;
		this.animation = sequenceId != -1 ? SequenceLoader.load(sequenceId, (byte) 0) : null;
	}

	/** Moves the animation on by a number of client cycles. */
	public void advance(int cycles) {
		if (this.inactive || this.animation == null) {
			return;
		}

		if (this.animation.isSkeletal(0)) {
			this.frame += cycles;
			if (this.frame >= this.animation.getFrameCount(0)) {
				this.inactive = true;
			}
			return;
		}

		if (this.animation.frames == null) {
			this.inactive = true;
			return;
		}

		this.frameCycle += cycles;
		while (this.frameCycle > this.animation.frameLengths[this.frame]) {
			this.frameCycle -= this.animation.frameLengths[this.frame];
			++this.frame;
			if (this.frame >= this.animation.frames.length) {
				this.inactive = true;
				break;
			}
		}
	}
}
