/*
 * Sets one id and quantity slot of a cached ItemContainerImpl keyed by an int, creating the
 * container on first use and growing its parallel arrays to fit the index; it also holds two
 * shared static references.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("np")
public class ZoneDataStore {

    @ObfuscatedName("sl")
    @ObfuscatedSignature(
            signature = "Lgg;"
    )
    static DeltaWriter configCache;

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "Lnh;"
    )
    public static WidgetNodeLookup audioHub;

    @ObfuscatedName("au")
    @ObfuscatedSignature(
        signature = "(IIIII)V",
        garbageValue = "-1716387937"
    )
    static void setLocationValue(int key, int index, int id, int quantity, int garbage) {
        NodeHashTable2 table = osrs.ItemContainerImpl.cache;
        long lookupKey = key;
        // A missing container is created and inserted under the same key, so later calls update
        // the same object.
        ItemContainerImpl container = (ItemContainerImpl)table.findNode(lookupKey);
        if (container == null) {
            container = new ItemContainerImpl();
            osrs.ItemContainerImpl.cache.insertNode(container, lookupKey);
        }

        // grow the arrays so that index fits, padding new slots as empty
        if (container.ids.length <= index) {
            // Arrays grow to exactly index + 1, keeping old entries and filling the gap with id -1
            // and quantity 0; length 3 and index 5 give ids a, b, c, -1, -1, then the new id.
            int newLength = index + 1;
            int[] newIds = new int[newLength];
            int[] newQuantities = new int[newLength];

            int slot;
            for(slot = 0; slot < container.ids.length; ++slot) {
                newIds[slot] = container.ids[slot];
                newQuantities[slot] = container.quantities[slot];
            }

            for(slot = container.ids.length; slot < index; ++slot) {
                newIds[slot] = -1;
                newQuantities[slot] = 0;
            }

            container.ids = newIds;
            container.quantities = newQuantities;
        }

        container.ids[index] = id;
        container.quantities[index] = quantity;
    }

}
