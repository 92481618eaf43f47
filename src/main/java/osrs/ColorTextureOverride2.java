package osrs;

import net.runelite.api.ColorTextureOverride;

/**
 * The colours and textures one worn item is shown in instead of its defaults: one value for each
 * colour and texture the item lists as replaceable. It starts as a copy of the item's own values.
 */
public class ColorTextureOverride2 implements ColorTextureOverride {

	/** The item the override is for. */
	final int itemId;

	/** Replacement colours and textures; null when the item has none to replace. */
	short[] colors;
	short[] textures;

	ColorTextureOverride2(int itemId) {
		this.itemId = itemId;
		ItemDefinition item = PlayerActor.getNpcDefinition(itemId, (byte) 0);
		if (item.colorToReplaceWith != null) {
			this.colors = item.colorToReplaceWith.clone();
		}
		if (item.textureToReplaceWith != null) {
			this.textures = item.textureToReplaceWith.clone();
		}
	}

	@Override
	public short[] getColorToReplaceWith() {
		return this.colors;
	}

	@Override
	public short[] getTextureToReplaceWith() {
		return this.textures;
	}
}
