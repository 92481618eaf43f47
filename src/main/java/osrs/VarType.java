/*
 * Holds a variable type definition that is decoded from a buffer as a series of packed-int keys
 * ending with 0. Known encoding keys are looked up through EnumUtil, and one case sets the
 * ChatLogger type. defaultValue maps that type to 0, -1L, an empty string or null. Keys with no
 * matching encoding go to the subclass's decodeUnknown. decodeVarType runs the same loop as a
 * static method on a given VarType.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("st")
public abstract class VarType implements Codec {
    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "Luy;"
    )
    ChatLogger type;
    @ObfuscatedGetter(
            intValue = 2048703095
    )
    @ObfuscatedName("cr")
    static int varTypeCount;
    @ObfuscatedName("ay")
    public static String label;

    VarType(int unused) {
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(Lvg;I)V"
    )
    public void decode(Buffer3 buffer, int unused) {
        // Each pass reads one key, and a key of 0 ends decoding, so the entries in the buffer must
        // end with a 0 key.
        while (true) {
            int key = Buffer3.readPackedInt(buffer, -1573963810);
            if (key == 0) {
                return;
            }

            // A key that matches no encoding key gives null and goes to decodeUnknown. That method
            // decides how far the entry reaches, because the next pass reads its key from wherever
            // it stops.
            ChatRank encodingKey = (ChatRank) EnumUtil.findById(SequenceDefinition.getEncodingKeys(-253010948), key, 1634803043);
            if (encodingKey != null) {
                // The level is multiplied by a constant and the product picks the case; 1 and any
                // unlisted value are rejected.
                switch (encodingKey.level * -126417031) {
                    case 0:
                        // The packed int is read to move past it, and the result of the lookup is
                        // discarded.
                        EnumUtil.findById(CacheIndex2.getValues(-1286885644), Buffer3.readPackedInt(buffer, -1355767666), 1137976343);
                        break;
                    case 1:
                    default:
                        throw new IllegalStateException("Unrecognised VarTypeEncodingKey - " + encodingKey);
                    case 2:
                        int typeId = Buffer3.readPackedInt(buffer, -262609313);
                        // An unknown type id stops decoding with an IllegalStateException that
                        // names the id.
                        this.type = ScriptVarTypes2.forId(typeId, (byte) 0);
                        if (this.type == null) {
                            throw new IllegalStateException("Unknown ScriptVarType ID in VarType.decode: " + typeId);
                        }
                        break;
                    case 3:
                        // The entry's value is passed over and nothing is stored.
                        buffer.skipValue(570692036);
                }
            } else {
                this.decodeUnknown(buffer, key, -653525945);
            }
        }
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(Lvg;II)V",
            garbageValue = "-653525945"
    )
    abstract void decodeUnknown(Buffer3 buffer, int key, int unused);

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "(B)Z",
            garbageValue = "0"
    )
    boolean isTyped(byte unused) {
        // True once a case-2 entry has set type.
        return this.type != null;
    }

    @ObfuscatedName("ax")
    Object defaultValue(int unused) {
        if (this.type == ChatLogger.INTEGER) {
            return 0;
        } else if (this.type == ChatLogger.LONG) {
            return -1L;
        } else {
            // Any other type, and no type at all, gives null.
            return this.type == ChatLogger.STRING ? "" : null;
        }
    }

    @ObfuscatedName("zp")
    @ObfuscatedSignature(
            signature = "(Lst;I)Ljava/lang/Object;"
    )
    public static Object getDefaultValue(VarType varType, int unused) {
        return varType.defaultValue(unused);
    }

    @ObfuscatedName("mc")
    @ObfuscatedSignature(
            signature = "(Lst;Lvg;I)V"
    )
    public static void decodeVarType(VarType varType, Buffer3 buffer, int unused) {
        if (varType == null) {
            varType.decode(buffer, unused);
            return;
        }

        while (true) {
            int key = Buffer3.readPackedInt(buffer, -1573963810);
            if (key == 0) {
                return;
            }

            ChatRank encodingKey = (ChatRank) EnumUtil.findById(SequenceDefinition.getEncodingKeys(-253010948), key, 1634803043);
            if (encodingKey != null) {
                // this variant switches on the raw code rather than the decoded level
                switch (encodingKey.code) {
                    case 0:
                        EnumUtil.findById(CacheIndex2.getValues(-1286885644), Buffer3.readPackedInt(buffer, -1355767666), 1137976343);
                        break;
                    case 1:
                    default:
                        throw new IllegalStateException("Unrecognised VarTypeEncodingKey - " + encodingKey);
                    case 2:
                        int typeId = Buffer3.readPackedInt(buffer, -262609313);
                        // Writes the type straight onto varType, so isTyped and defaultValue
                        // reflect it afterwards.
                        varType.type = ScriptVarTypes2.forId(typeId, (byte) 0);
                        if (varType.type == null) {
                            throw new IllegalStateException("Unknown ScriptVarType ID in VarType.decode: " + typeId);
                        }
                        break;
                    case 3:
                        buffer.skipValue(570692036);
                }
            } else {
                // Unmatched keys still go to the subclass's decodeUnknown, as they do in decode.
                varType.decodeUnknown(buffer, key, -653525945);
            }
        }
    }
}
