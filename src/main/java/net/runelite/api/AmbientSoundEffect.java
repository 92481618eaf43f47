/*
 * Exposes an ambient sound effect's ids, plane, and the minimum and maximum local positions
 * bounding it.
 */
package net.runelite.api;

import javax.annotation.Nullable;

import net.runelite.api.coords.LocalPoint;

public interface AmbientSoundEffect
{
	@Nullable
	int[] getBackgroundSoundEffectIds();

	LocalPoint getMaxPosition();

	LocalPoint getMinPosition();

	int getPlane();

	int getSoundEffectId();
}
