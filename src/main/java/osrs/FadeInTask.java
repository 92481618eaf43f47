/*
 * Fades a track's volume up over several steps. The constructor picks the track from PendingList's
 * primary or secondary list by index. Each step adds fadeTarget / fadeDivisor to fadeProgress,
 * clamps it to the target and pushes it to the player as the volume. A step returns false while
 * the fade continues and true once the target is reached, the track or its player is missing, or
 * an exception occurs.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rw")
public class FadeInTask extends Task {

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "Lng;"
    )
    CharFilterAlpha track = null;

    @ObfuscatedGetter(intValue = 651325117)
    @ObfuscatedName("ay")
    int fadeDivisor = 0;

    @ObfuscatedSignature(
        signature = "(Lrm;IZI)V"
    )
    public FadeInTask(Task parent, int index, boolean primary, int fadeDivisor) {
        super(parent);
        this.taskName = "FadeInTask";
        // A negative or out-of-range index leaves track null, so step finishes on its first call;
        // a negative index also leaves fadeDivisor at 0.
        if (index >= 0) {
            if (primary && index < PendingList.primaryList.size()) {
                this.track = (CharFilterAlpha) PendingList.primaryList.get(index);
            } else if (!primary && index < PendingList.secondaryList.size()) {
                this.track = (CharFilterAlpha) PendingList.secondaryList.get(index);
            }

            this.fadeDivisor = fadeDivisor;
        }

    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(I)Z",
        garbageValue = "734274820"
    )
    @Override
    public boolean step(int dummy) {
        if (this.track != null && this.track.player != null) {
            // The fading flag stays set while steps are running and is cleared only when the fade
            // reaches its target or the player stops being active.
            this.track.fading = true;

            try {
                if (this.track.fadeProgress < this.track.fadeTarget && AudioSystem.isActive(this.track.player, 364199980)) {
                    // a divisor of zero makes the fade jump straight to the target
                    float increment = this.fadeDivisor == 0 ? (float) this.fadeDivisor : (float) this.track.fadeTarget / (float) this.fadeDivisor;
                    CharFilterAlpha current = this.track;
                    current.fadeProgress += 0.0F == increment ? this.track.fadeTarget : increment;
                    // Clamp example: target 100 and divisor 3 give increments of about 33.33, so
                    // the fourth step would reach 133.33 and is held at 100.
                    if (this.track.fadeProgress > this.track.fadeTarget) {
                        this.track.fadeProgress = this.track.fadeTarget;
                    }

                    // The float progress is truncated to an int volume, so 33.33 becomes 33.
                    this.track.player.setVolume((int) this.track.fadeProgress, -807508146);
                    return false;
                } else {
                    this.track.fading = false;
                    return true;
                }
            } catch (Exception e) {
                this.fail(e.getMessage(), (byte) -15);
                return true;
            }
        } else {
            return true;
        }
    }
}
