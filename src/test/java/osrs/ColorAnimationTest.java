package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ColorAnimationTest {

	static ColorAnimation load(int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; ++i) {
			data[i] = (byte) bytes[i];
		}
		// As HealthBarDefinition.getCachedDefinition loads a floor overlay.
		ColorAnimation overlay = new ColorAnimation();
		overlay.decode(new Buffer3(data), 7, -1118351165);
		ColorAnimation.applyTransition(overlay, (byte) 3);
		return overlay;
	}

	@Test
	public void decodesColoursAndConvertsThemToHsl() {
		// base colour 0xFF00FF (the colour SceneTile tests for), delay 5, not persistent, alternate 0x00FF00
		ColorAnimation overlay = load(1, 0xFF, 0x00, 0xFF, 2, 5, 5, 7, 0x00, 0xFF, 0x00, 0);
		assertEquals(0xFF00FF, overlay.getBaseColor());
		assertEquals(5, overlay.getDelay());
		assertFalse(overlay.persistent);
		assertEquals(0x00FF00, overlay.getAltColor());

		// The alternate colour's HSL goes to the target fields: green is a third of a turn.
		assertEquals(85, overlay.getTargetHue());
		assertEquals(255, overlay.getTargetColor());
		assertEquals(127, overlay.getTargetLightness());
		// The base colour's HSL: hue is not wrapped, saturation is clamped to 255.
		assertEquals(-42, overlay.hue);
		assertEquals(255, overlay.getSaturation());
		assertEquals(127, overlay.getLightness());

	}
}
