/*
 * Holds static state for pooled byte arrays. There are four pools of free buffers whose array
 * lengths match the initial values of their capacity fields (50, 100, 250 and 1000). It also keeps
 * counters for hits, misses, allocated bytes and releases, a shared lock object and a list of
 * bucket sizes. The static initializer fills that list with 100, 5000, 10000 and 30000.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("ru")
public class BufferPool {

    @ObfuscatedGetter(intValue = -2017601609)
    @ObfuscatedName("ad")
    static int hugePoolCapacity = 1000;

    @ObfuscatedGetter(intValue = 1050261063)
    @ObfuscatedName("ao")
    static int poolHits;

    @ObfuscatedGetter(intValue = -305531163)
    @ObfuscatedName("am")
    static int poolMisses;

    @ObfuscatedGetter(intValue = -2081451947)
    @ObfuscatedName("ac")
    static int allocatedBytes;

    @ObfuscatedGetter(intValue = -324720975)
    @ObfuscatedName("aj")
    static int tinyPoolCapacity = 50;

    @ObfuscatedGetter(intValue = 1517527737)
    @ObfuscatedName("aq")
    static int largePoolCapacity = 250;

    @ObfuscatedGetter(intValue = 2096165279)
    @ObfuscatedName("al")
    static int mediumPoolCapacity = 100;

    @ObfuscatedGetter(intValue = 2125116443)
    @ObfuscatedName("ae")
    static int releasedCount;

    @ObfuscatedName("ag")
    static int[] freeIndexes;

    /**
     * Length 50 matches the initial tinyPoolCapacity, as the other pools match theirs.
     */
    @ObfuscatedName("aa")
    static byte[][] tinyPool = new byte[50][];

    @ObfuscatedName("af")
    static byte[][] mediumPool = new byte[100][];

    @ObfuscatedName("ar")
    static ArrayList bucketSizes = new ArrayList();

    @ObfuscatedName("as")
    static byte[][] hugePool = new byte[1000][];

    @ObfuscatedName("aw")
    static byte[][] largePool = new byte[250][];

    @ObfuscatedName("ax")
    static final Object lock = new Object();

    static {
        // Clearing first leaves the list holding exactly these four sizes, in ascending order,
        // once the class is initialized.
        BufferPool.bucketSizes.clear();
        BufferPool.bucketSizes.add(100);
        BufferPool.bucketSizes.add(5000);
        BufferPool.bucketSizes.add(10000);
        BufferPool.bucketSizes.add(30000);
        new HashMap();
    }
}
