/*
 * A scene object that plays a sequence animation on a model, using the frame stepping of
 * Projectile2 and exposed through the RuneLiteObject interface. setLocation records position,
 * world view and tile height, and setActive then queues the object on that world view's pending
 * list or unlinks it. advance steps the animation frames and restarts them when looping is on.
 * getModel builds what is drawn: the pose for the current frame when an animation is set,
 * otherwise a copied or shared form of the base model.
 */
package osrs;

import net.runelite.api.Animation;
import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.RuneLiteObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

public class AnimatedObject2 extends Projectile2 implements RuneLiteObject {

	@ObfuscatedName("nk")
	public short orientation;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Lhr;"
	)
	public ModelData2 model;

	@ObfuscatedName("mf")
	public boolean drawFrontFirst;

	@ObfuscatedName("eq")
	public boolean shouldLoop;

	@ObfuscatedName("ag")
	public short radius = 60;

	/**
	 * New objects start inactive with world view -1, so they sit in no list until setLocation and
	 * then setActive(true) are called.
	 */
	public AnimatedObject2() {
		this.inactive = true;
		this.worldViewId = -1;
	}

	@Override
	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "()Lhr;"
	)
	public ModelData2 getModel() {
		if (this.model == null) {
			return null;
		} else {
			// Without an animation the base model goes through copyOrShareAlt(true) rather than
			// being returned as is; with one, frame picks which pose animateModel builds.
			return this.animation != null ? this.animation.animateModel(this.model, this.frame) : this.model.copyOrShareAlt(true);
		}
	}

	@Override
	@ObfuscatedName("ma")
	public void advance(int cycles) {
		// With no animation set, advance does nothing, so frame and frameCycle keep their values.
		if (this.animation != null) {
			super.advance(cycles);
			// A looping object that finished its animation restarts it
			if (this.shouldLoop && this.inactive) {
				this.inactive = false;
				this.frame = 0;
				this.frameCycle = 0;
			}

		}
	}

	@Override
	public int getRadius() {
		return this.radius;
	}

	@Override
	public int getOrientation() {
		return this.orientation;
	}

	@Override
	public boolean drawFrontTilesFirst() {
		return this.drawFrontFirst;
	}

	@Override
	public void setModel(Model model) {
		this.model = (ModelData2) model;
	}

	@Override
	public void setRadius(int radius) {
		this.radius = (short) radius;
	}

	@Override
	public boolean isActive() {
		return !this.inactive;
	}

	@Override
	public void setLocation(LocalPoint point, int level) {
		this.x = point.getX();
		this.y = point.getY();
		this.worldViewId = point.getWorldView();
		this.level = level;
		// Height comes from the tile under the point on the given level, so moving the object onto
		// other terrain updates it.
		this.height = Perspective.getTileHeight(AnimatedObject.gameClient, point, level);
	}

	@Override
	public void setActive(boolean active) {
		if (!AnimatedObject.gameClient.isClientThread()) {
			if (!ChannelHolder.$assertionsDisabled) {
				throw new AssertionError("must be called on client thread");
			} else {
				throw new IllegalStateException("must be called on client thread");
			}
		} else {
			// inactive equal to active means the object is in the opposite state; a repeated call
			// with the current state does nothing, so the object is never added to the pending
			// list twice.
			if (this.inactive == active) {
				this.inactive = !active;
				if (active) {
					this.frame = 0;
					this.frameCycle = 0;
					// The world view id set by setLocation picks the pending list, so setLocation
					// must come before activation.
					WorldViewImpl.getWorld(this.worldViewId).pendingList.addLast(this);
				} else {
					this.unlinkNode();
				}

			}
		}
	}

	@Override
	public void setDrawFrontTilesFirst(boolean drawFrontFirst) {
		this.drawFrontFirst = drawFrontFirst;
	}

	@Override
	public void setAnimation(Animation animation) {
		// Restarting at frame 0 keeps a frame index from the old sequence from being used against
		// the new one.
		this.frame = 0;
		this.frameCycle = 0;
		this.animation = (SequenceDefinition) animation;
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = (short) orientation;
	}

	@Override
	public void setShouldLoop(boolean shouldLoop) {
		this.shouldLoop = shouldLoop;
	}

}
