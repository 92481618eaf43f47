package osrs;

import java.util.HashMap;
import java.util.Map;

/**
 * The average colour of each loaded texture, as a packed HSL value, which surfaces drawn without
 * the texture (such as the minimap) use instead.
 */
public class TextureStore {

	/** Average HSL colour by texture id, filled as textures load. */
	final Map<Integer, Integer> averageColors = new HashMap<>();

	/** The average HSL colour of the texture, or 0 while it is not loaded. */
	int getColor(int textureId, int garbage) {
		Integer color = this.averageColors.get(textureId);
		return color == null ? 0 : color;
	}
}
