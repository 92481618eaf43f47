/*
 * Orders ViewState entries by ascending priority through the Comparator interface, and holds two
 * shared static references plus an accessor for the shared MinimapSprite instance.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nk")
public class PriorityComparator implements Comparator {

    @ObfuscatedName("tk")
    @ObfuscatedSignature(signature = "Lcl;")
    static SharedHandle sharedHandle;
    @ObfuscatedName("jf")
    @ObfuscatedSignature(signature = "Lvc;")
    static IndexedSprite sharedResource;

    PriorityComparator() {
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(Lmt;Lmt;I)I",
            garbageValue = "1469322675"
    )
    int compareByPriority(ViewState first, ViewState second, int garbage) {
        // Subtraction yields a negative result when first has the lower priority, so lower values
        // sort first; priorities 2 and 5 give -3.
        return first.priority - second.priority;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast, so comparing anything other than ViewState throws
        // ClassCastException.
        return this.compareByPriority((ViewState)first, (ViewState)second, 1469322675);
    }

    @ObfuscatedName("gi")
    @ObfuscatedSignature(
            signature = "(I)Ltb;",
            garbageValue = "-745799041"
    )
    static MinimapSprite getConfigRoot(int garbage) {
        // Returns the shared world map, not a new object.
        return MinimapSprite.minimapSprite;
    }

}
