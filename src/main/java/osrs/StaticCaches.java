/*
 * Holds shared static containers created once when the class loads: a map, a HashTable2, a counter
 * starting at zero and a NodeHashTable built with 1024.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ek")
public class StaticCaches {
    /**
     * The final reference is fixed at class load, but the map's contents stay changeable.
     */
    @ObfuscatedName("ab")
    static final Map lookupMap;
    @ObfuscatedName("an")
    @ObfuscatedSignature(signature = "Lpz;")
    static final HashTable2 scratchBuffer;
    @ObfuscatedGetter(intValue = 2027757369)
    @ObfuscatedName("au")
    static int counter;
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Lud;")
    static final NodeHashTable cache;

    static {
        lookupMap = new HashMap();
        scratchBuffer = new HashTable2();
        counter = 0;
        cache = new NodeHashTable(1024);
    }
}
