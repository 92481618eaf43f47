/*
 * Interface for turning an Object into bytes in a Buffer3 with encode and reading an object back
 * from a Buffer3 with decode.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ux")
public interface Codec2 {
	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-663284636", signature = "(Ljava/lang/Object;Lvg;I)V")
	void encode(Object value, Buffer3 buffer, int garbage);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "1930105909", signature = "(Lvg;I)Ljava/lang/Object;")
	Object decode(Buffer3 buffer, int garbage);
}
