/*
 * A VarType whose decodeUnknown does nothing and reads no bytes, so decode handles only the known
 * encoding keys for this type.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sy")
public class EmptyVarType extends VarType {
    public EmptyVarType(int unused) {
        super(unused);
    }

    @Override
    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(Lvg;II)V",
            garbageValue = "-653525945"
    )
    void decodeUnknown(Buffer3 buffer, int key, int unused) {
    }
}
