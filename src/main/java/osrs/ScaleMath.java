/*
 * Returns FastMath.sigmoid((value − offset) / scale) divided by scale; for example, value 5,
 * offset 3 and scale 2 give sigmoid(1) / 2.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("me")
public class ScaleMath {

	@ObfuscatedName("ay")
	static double scaledSigmoid(double value, double offset, double scale) {
		return FastMath.sigmoid((value - offset) / scale) / scale;
	}

}
