/*
 * Interface for an iterable collection that stores objects by int index with set and maps an int
 * key to an int result with find.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uw")
public interface ObjectList extends Iterable {
	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "1", signature = "(ILjava/lang/Object;B)V")
	void set(int index, Object value, byte garbage);

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "1694445928", signature = "(II)I")
	int find(int key, int garbage);
}
