/*
 * Tests whether any bit of a flag type's mask is set in a packed flags value, returning true when
 * the two overlap.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rv")
public class BitFlags {

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(ILuq;B)Z",
        garbageValue = "0"
    )
    public static boolean isFlagSet(int flags, FlagType flagType, byte dummy) {
        return (flags & flagType.getMask((byte) 58)) != 0;
    }
}
