/*
 * Sets the sound volume after clamping it to 0..127, applying it to the mixer and recording it in
 * the current preferences.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uu")
public abstract class VolumeControl {
	@ObfuscatedName("nt")
	@ObfuscatedSignature(garbageValue = "2", signature = "(IB)V")
	static final void setSoundVolume(int volume, byte garbage) {
		// Example: 150 becomes 127 and -5 becomes 0, so the mixer and the preference never see an
		// out-of-range value.
		volume = Math.min(Math.max(volume, 0), 127);
		GameObject2.mixer.setVolume(volume, (byte) 2);
		// The area sounds play at it (SoundSystem.playAreaSounds).
		Preferences2.current.areaSoundVolume = volume;
	}
}
