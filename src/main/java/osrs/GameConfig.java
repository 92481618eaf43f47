/*
 * Holds a single static integer field, lastIndex, with no behaviour of its own.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("nl")
public class GameConfig {

    @ObfuscatedGetter(
            intValue = 1570390589
    )
    @ObfuscatedName("gz")
    static int lastIndex;

}
