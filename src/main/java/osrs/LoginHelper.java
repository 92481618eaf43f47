package osrs;

/**
 * Holds the minimap image of the loaded scene: 4 pixels per tile, built when the scene loads
 * (see WidgetKeyHandler.drawMinimap).
 */
public class LoginHelper {

	static IndexedSprite minimapSprite;
}
