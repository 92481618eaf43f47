/*
 * Pairs an int key with an optional value. Two entries are equal when their keys match and their
 * values are equal, and two null values count as equal. The hash is the key alone, so equal
 * entries always hash alike.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vy")
public class KeyedValue {
	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue=765144573)
	public final int key;

	@ObfuscatedName("ay")
	public Object value;

	public KeyedValue(int key) {
		this.key = key;
	}

	public KeyedValue(int key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof KeyedValue)) {
			return false;
		} else {
			KeyedValue entry = (KeyedValue)other;
			if (entry.value == null && this.value != null) {
				return false;
			} else if (this.value == null && entry.value != null) {
				return false;
			} else {
				// Reached only when both values are null or both are non-null, so a null value
				// here means both are null.
				return this.key != entry.key ? false : entry.value == null || entry.value.equals(this.value);
			}
		}
	}

	@Override
	public int hashCode() {
		return this.key;
	}
}
