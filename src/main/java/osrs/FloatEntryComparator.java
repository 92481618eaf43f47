/*
 * Orders Map entries by their Float values in descending order, so sorting entries valued 2.0 and
 * 5.0 puts the 5.0 entry first.
 */
package osrs;

import java.util.Comparator;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rt")
class FloatEntryComparator implements Comparator {

    @ObfuscatedName("ik")
    @ObfuscatedSignature(
        signature = "Ltz;"
    )
    static DefinitionCache instance;

    @ObfuscatedSignature(
        signature = "Lrf;"
    )
    final HttpHeaders headers;

    @ObfuscatedSignature(
        signature = "(Lrf;)V"
    )
    FloatEntryComparator(HttpHeaders headers) {
        this.headers = headers;
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(Ljava/util/Map$Entry;Ljava/util/Map$Entry;I)I",
        garbageValue = "1149357237"
    )
    int compareEntries(Map.Entry first, Map.Entry second, int dummy) {
        // Comparing second to first reverses natural order. A value that is not a Float throws
        // ClassCastException, and a null value throws NullPointerException.
        return ((Float) second.getValue()).compareTo((Float) first.getValue());
    }

    @Override
    public int compare(Object first, Object second) {
        // The raw Comparator contract casts both arguments to Map.Entry before delegating.
        return this.compareEntries((Map.Entry) first, (Map.Entry) second, 1149357237);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}
