package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rg")
public class FadeOutTask extends Task {
	@ObfuscatedName("cv")
	@ObfuscatedGetter(intValue = 1528992943)
	static int instanceCount;
	@ObfuscatedName("ap")
	static String taskLabel;
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lng;")
	CharFilterAlpha fadeTrack = null;
	
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 356439387)
	int fadeStep = 0;
	
	@ObfuscatedSignature(signature = "(Lrm;IZI)V")
	public FadeOutTask(Task parent, int trackIndex, boolean fadeIn, int step) {
		super(parent);
		this.name = "FadeOutTask";
		// A negative or out-of-range index leaves fadeTrack null, and update then finishes at
		// once.
		if (trackIndex >= 0) {
			if (fadeIn && trackIndex < PendingList.fadeInQueue.size()) {
				this.fadeTrack = (CharFilterAlpha) PendingList.fadeInQueue.get(trackIndex);
			} else if (!fadeIn && trackIndex < PendingList.fadeOutQueue.size()) {
				this.fadeTrack = (CharFilterAlpha) PendingList.fadeOutQueue.get(trackIndex);
			}

			this.fadeStep = step;
		}

	}	
	
	@Override
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "734274820")
	public boolean update(int garbage) {
		if (this.fadeTrack != null && this.fadeTrack.channel != null) {
			this.fadeTrack.active = true;

			try {
				if (this.fadeTrack.volume > 0.0F && AudioSystem.isReady(this.fadeTrack.channel, 364199980)) {
					// A fadeStep of 0 removes the whole duration in one update. Otherwise the
					// volume drops by duration / fadeStep, for example 100 / 4 = 25 per update.
					float decrement = (float) this.fadeStep == 0.0F ? (float) this.fadeStep : (float) this.fadeTrack.duration / (float) this.fadeStep;
					this.fadeTrack.volume -= decrement == 0.0F ? this.fadeTrack.duration : decrement;
					if (this.fadeTrack.volume < 0.0F) {
						this.fadeTrack.volume = 0.0F;
					}

					// The volume is truncated to an int before it is applied to the channel.
					this.fadeTrack.channel.setVolume((int) this.fadeTrack.volume, -990537340);
					return false;
				}
			} catch (Exception e) {
				this.logError(e.getMessage(), (byte) -25);
				return true;
			}

			this.fadeTrack.active = false;
			return true;
		} else {
			return true;
		}
	}	
}
