package osrs;

import net.runelite.api.NpcOverrides;

/**
 * What one NPC shows in place of its definition's models and colours (see
 * AnimationDef.getNpcModel); a null array keeps the definition's own. Also holds the left scroll
 * arrow of the world list; null until loaded.
 */
public class ModelOverride implements NpcOverrides {

	public static IndexedSprite leftArrowSprite;

	/** Models to build the NPC from. */
	int[] modelIds;

	/** Colours given to the definition's recolour sources, by index. */
	short[] recolorTargets;

	/** The colours recoloured in place of the definition's (NpcActor's colour overrides); null keeps them. */
	int[] recolorSources;

	/** Textures given to the definition's retexture sources, by index. */
	short[] retextureTargets;

	/** The NPC is drawn with the local player's appearance instead. */
	boolean useLocalPlayer;

	/** A copy of the overrides (none: an empty one) that recolours sources to targets. */
	static ModelOverride recoloured(ModelOverride overrides, int[] sources, short[] targets) {
		ModelOverride copy = new ModelOverride();
		if (overrides != null) {
			copy.modelIds = overrides.modelIds;
			copy.retextureTargets = overrides.retextureTargets;
			copy.useLocalPlayer = overrides.useLocalPlayer;
		}
		copy.recolorSources = sources;
		copy.recolorTargets = targets;
		return copy;
	}
}
