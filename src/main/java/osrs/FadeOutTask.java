/*
 * FadeOutTask lowers a music track's volume a step at a time through repeated update calls. update
 * returns false while a step was applied and true once the task is finished. The constructor picks
 * the track from the primary list when fadeIn is true and from the secondary list otherwise. While
 * a fade is running the track's fading flag is set.
 */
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
	static int activeField;
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lng;")
	CharFilterAlpha fadeTrack = null;
	
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 356439387)
	int fadeStep = 0;
	
	@ObfuscatedSignature(signature = "(Lrm;IZI)V")
	public FadeOutTask(Task parent, int trackIndex, boolean fadeIn, int step) {
		super(parent);
		this.taskName = "FadeOutTask";
		// A negative or out-of-range index leaves fadeTrack null, so the first update ends the
		// task at once.
		if (trackIndex >= 0) {
			if (fadeIn && trackIndex < PendingList.primaryList.size()) {
				this.fadeTrack = (CharFilterAlpha) PendingList.primaryList.get(trackIndex);
			} else if (!fadeIn && trackIndex < PendingList.secondaryList.size()) {
				this.fadeTrack = (CharFilterAlpha) PendingList.secondaryList.get(trackIndex);
			}

			this.fadeStep = step;
		}

	}	
	
	@Override
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(I)Z", garbageValue = "734274820")
	public boolean update(int garbage) {
		if (this.fadeTrack != null && this.fadeTrack.player != null) {
			this.fadeTrack.fading = true;

			try {
				if (this.fadeTrack.fadeProgress > 0.0F && AudioSystem.isReady(this.fadeTrack.player, 364199980)) {
					// A fadeStep of 0 removes the whole fadeTarget in one update. Otherwise the
					// volume drops by fadeTarget / fadeStep, for example 100 / 4 = 25 per update.
					float decrement = (float) this.fadeStep == 0.0F ? (float) this.fadeStep : (float) this.fadeTrack.fadeTarget / (float) this.fadeStep;
					// The progress is clamped at zero so the volume passed to the player never
					// goes negative.
					this.fadeTrack.fadeProgress -= decrement == 0.0F ? this.fadeTrack.fadeTarget : decrement;
					if (this.fadeTrack.fadeProgress < 0.0F) {
						this.fadeTrack.fadeProgress = 0.0F;
					}

					// The volume is truncated to an int before it is applied to the player.
					this.fadeTrack.player.setVolume((int) this.fadeTrack.fadeProgress, -990537340);
					// Returning false keeps the task alive for another step.
					return false;
				}
			} catch (Exception e) {
				this.logError(e.getMessage(), (byte) -25);
				// On an error the message is logged and the task ends without clearing the fading
				// flag.
				return true;
			}

			// This point is reached when the progress is already 0 or the player is not ready; the
			// fade ends and the flag is cleared.
			this.fadeTrack.fading = false;
			return true;
		} else {
			return true;
		}
	}	
}
