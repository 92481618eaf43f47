/*
 * Groups four object-array slots, which the constructor leaves null, with a text converter, an
 * event queue and a linked-list helper created fresh for each instance.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nu")
public class ObjectCollections {

    @ObfuscatedName("au")
    public Object[] freeSlots;
    @ObfuscatedName("ax")
    public Object[] activeSlots;
    @ObfuscatedName("ao")
    public Object[] reserveSlots;
    @ObfuscatedName("am")
    public Object[] spareSlots;
    @ObfuscatedSignature(signature = "Lns;")
    @ObfuscatedName("ab")
    public TextEditor converter;
    @ObfuscatedSignature(signature = "Lbz;")
    @ObfuscatedName("an")
    EventQueue textures;
    @ObfuscatedSignature(signature = "Lnx;")
    @ObfuscatedName("ay")
    LinkedListHelper byteStore;

    /**
     * Only the three helper objects are created here; the four arrays remain null until assigned.
     */
    ObjectCollections() {
        this.converter = new TextEditor();
        this.textures = new EventQueue();
        this.byteStore = new LinkedListHelper();
    }
}
