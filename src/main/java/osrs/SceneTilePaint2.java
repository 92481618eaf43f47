package osrs;

import net.runelite.api.SceneTilePaint;

/** A flat tile surface in the scene; the scene keeps one per tile that has one. */
public final class SceneTilePaint2 implements SceneTilePaint {

	/** The surface's colour (RGB). */
	final int rgb;

	SceneTilePaint2(int rgb) {
		this.rgb = rgb;
	}
}
