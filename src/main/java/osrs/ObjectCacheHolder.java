/*
 * Keeps a process-wide LinkedCache, built with 64 at class load, and a static accessor for
 * client.storedObject.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ia")
public class ObjectCacheHolder extends ListNode {

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "Lms;"
    )
    public static LinkedCache objectCache;
    @ObfuscatedGetter(
        intValue = -777303227
    )
    @ObfuscatedName("aq")
    static int counter;

    static {
        objectCache = new LinkedCache(64);
    }

    /**
     * Reads the static field on client at every call; nothing is stored in this class.
     */
    @ObfuscatedName("gt")
    @ObfuscatedSignature(
        signature = "(I)Lkk;",
        garbageValue = "1135228663"
    )
    public static StoredObjectDef getStoredObject(int garbageValue) {
        return client.storedObject;
    }
}
