/*
 * Holds one definition decoded from a stream of opcodes: decodeLoop or decode reads opcodes until
 * a 0, and decodeField stores each opcode's payload in a field, so opcodes never seen keep the
 * constructor defaults, mostly -1 for an absent id. The four IndexedSprite getters and getModelOf
 * load a sprite by id from LoaderRejectionHandler.spritesArchive on a cache miss and keep it in
 * the shared static modelCache, while getSprite does the same for an ArchiveFile through
 * spriteCache. getChildOverlay picks another definition from variantIds using a varbit or a table
 * value, and formatText substitutes a formatted number into the display text.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jc")
public class SceneUpdater extends ListNode {

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "Lob;"
    )
    public static Archive spriteArchive;
    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "Lob;"
    )
    public static Archive archive;
    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "Lms;"
    )
    static LinkedCache spriteCache;
    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "Lms;"
    )
    static LinkedCache auxCache;
    @ObfuscatedName("ax")
    @ObfuscatedSignature(
            signature = "Lms;"
    )
    static LinkedCache modelCache;
    /**
     * Filled only by opcodes 17 and 18: count + 1 ids from the stream, then one final default
     * slot; -1 in any slot means no definition.
     */
    @ObfuscatedName("at")
    public int[] variantIds;
    @ObfuscatedGetter(
            intValue = -1696121347
    )
    @ObfuscatedName("aa")
    int primaryModelId;
    @ObfuscatedGetter(
            intValue = 1756671859
    )
    @ObfuscatedName("af")
    int altModelId;
    @ObfuscatedGetter(
            intValue = -1913003207
    )
    @ObfuscatedName("ag")
    public int weight;
    @ObfuscatedGetter(
            intValue = -304665395
    )
    @ObfuscatedName("ah")
    int secondaryModelId;
    @ObfuscatedGetter(
            intValue = 1733687873
    )
    @ObfuscatedName("ai")
    public int priority;
    @ObfuscatedGetter(
            intValue = 863940283
    )
    @ObfuscatedName("aj")
    public int color;
    @ObfuscatedGetter(
            intValue = 479098585
    )
    @ObfuscatedName("ak")
    public int animationId;
    @ObfuscatedGetter(
            intValue = 307488927
    )
    @ObfuscatedName("al")
    int spriteId;
    @ObfuscatedName("ap")
    String displayText;
    @ObfuscatedGetter(
            intValue = -1045858705
    )
    @ObfuscatedName("ar")
    public int textureId;
    @ObfuscatedGetter(
            intValue = 329926987
    )
    @ObfuscatedName("as")
    public int fontSize;
    @ObfuscatedGetter(
            intValue = 1107141803
    )
    @ObfuscatedName("av")
    public int extraFlag;
    @ObfuscatedGetter(
            intValue = 1775170639
    )
    @ObfuscatedName("aw")
    int tertiaryModelId;
    @ObfuscatedGetter(
            intValue = 1432261469
    )
    @ObfuscatedName("az")
    int childOverlayId;
    @ObfuscatedGetter(
            intValue = -712838023
    )
    @ObfuscatedName("bg")
    int childOverlayFallback;

    static {
        // The caches are static, so every definition shares them and a sprite loaded for one id
        // through one instance is found by every other instance asking for that id.
        spriteCache = new LinkedCache(20);
        auxCache = new LinkedCache(64);
        modelCache = new LinkedCache(64);
    }

    SceneUpdater() {
        // -1 marks an absent id; the getters test for it before touching any cache.
        this.primaryModelId = -1;
        this.altModelId = -1;
        this.weight = 0;
        this.secondaryModelId = -1;
        this.priority = 0;
        this.color = 16777215;
        this.animationId = -1;
        this.spriteId = -1;
        this.displayText = "";
        this.textureId = -1;
        this.fontSize = 70;
        this.extraFlag = 0;
        this.tertiaryModelId = -1;
        this.childOverlayId = -1;
        this.childOverlayFallback = -1;
    }

    @ObfuscatedName("aa")
    @ObfuscatedSignature(
            signature = "(Lvg;I)V"
    )
    void decodeLoop(Buffer3 buffer, int garbageValue) {
        // An opcode that decodeField does not handle reads no payload, so the byte after it is
        // taken as the next opcode.
        while(true) {
            // opcode 0 ends the definition
            int opcode = Buffer3.readUnsignedByte(buffer, -290069473);
            if(opcode == 0) {
                return;
            }

            this.decodeField(buffer, opcode, (byte)36);
        }
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            signature = "(B)Lvc;"
    )
    public IndexedSprite getPrimaryModel(byte garbageValue) {
        // Any negative id returns null without a cache lookup or a load.
        if(this.primaryModelId < 0) {
            return null;
        } else {
            // Ids are widened to long for the cache key; a hit returns without reading the
            // archive.
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(modelCache, (long)this.primaryModelId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, this.primaryModelId, 0, 372984549);
                // Only a non-null result is cached, so an id that failed to load is tried again on
                // the next call.
                if(sprite != null) {
                    modelCache.put(sprite, (long)this.primaryModelId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("ad")
    @ObfuscatedSignature(
            signature = "(I)Lqe;",
            garbageValue = "1362058470"
    )
    public ArchiveFile getSprite(int garbageValue) {
        // Only -1 counts as absent here; any other id goes on to the cache lookup.
        if(this.spriteId == -1) {
            return null;
        } else {
            ArchiveFile file = (ArchiveFile)LinkedCache.get(spriteCache, (long)this.spriteId);
            if(file != null) {
                return file;
            } else {
                // Reads from two archives, spritesArchive and this class's spriteArchive, with the
                // id and 0 as the second index.
                file = MouseHandler.getModelAt(LoaderRejectionHandler.spritesArchive, spriteArchive, this.spriteId, 0, 789821776);
                if(file != null) {
                    spriteCache.add(file, (long)this.spriteId);
                }

                return file;
            }
        }
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            signature = "(I)Lvc;",
            garbageValue = "-1656932432"
    )
    public IndexedSprite getSecondaryModel(int garbageValue) {
        if(this.secondaryModelId < 0) {
            return null;
        } else {
            // Shares modelCache with the primary, alternate and tertiary getters, so equal ids in
            // different fields return the same cached sprite.
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(modelCache, (long)this.secondaryModelId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, this.secondaryModelId, 0, 1414745465);
                if(sprite != null) {
                    modelCache.add(sprite, (long)this.secondaryModelId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("am")
    @ObfuscatedSignature(
            signature = "(B)Lvc;",
            garbageValue = "-3"
    )
    public IndexedSprite getAltModel(byte garbageValue) {
        if(this.altModelId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(modelCache, (long)this.altModelId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, this.altModelId, 0, 372984549);
                if(sprite != null) {
                    modelCache.add(sprite, (long)this.altModelId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(Lvg;IB)V",
            garbageValue = "36"
    )
    void decodeField(Buffer3 buffer, int opcode, byte garbageValue) {
        if(opcode == 1) {
            // Opcodes 1 to 6 each set one id or the colour; opcode 2 takes a 3-byte value, the
            // others a 2-byte value.
            this.spriteId = buffer.readShort(690510182);
        } else if(opcode == 2) {
            this.color = buffer.readMedium(2091634242);
        } else if(opcode == 3) {
            this.tertiaryModelId = buffer.readShort(-295683551);
        } else if(opcode == 4) {
            this.primaryModelId = buffer.readShort(-951090389);
        } else if(opcode == 5) {
            this.altModelId = buffer.readShort(1761767796);
        } else if(opcode == 6) {
            this.secondaryModelId = buffer.readShort(-1533590433);
        } else if(opcode == 7) {
            // readByte here and at opcodes 10 and 13 fills an int, so the stored range depends on
            // whether Buffer3.readByte is signed.
            this.weight = buffer.readByte((byte)-127);
        } else if(opcode == 8) {
            this.displayText = buffer.readString(570692036);
        } else if(opcode == 9) {
            this.fontSize = buffer.readUnsignedShort(-1796150923);
        } else if(opcode == 10) {
            this.extraFlag = buffer.readByte((byte)-118);
        } else if(opcode == 11) {
            // Carries no payload; a later opcode 14 in the same stream overwrites this 0 with a
            // read value.
            this.textureId = 0;
        } else if(opcode == 12) {
            this.animationId = Buffer3.readUnsignedByte(buffer, -1295965358);
        } else if(opcode == 13) {
            this.priority = buffer.readByte((byte)-111);
        } else if(opcode == 14) {
            this.textureId = buffer.readUnsignedShort(-2128865830);
        } else if(opcode == 17 || opcode == 18) {
            // 65535 marks an absent id
            this.childOverlayId = buffer.readUnsignedShort(-1948440107);
            if(this.childOverlayId == 65535) {
                this.childOverlayId = -1;
            }

            this.childOverlayFallback = buffer.readUnsignedShort(-1821043780);
            if(this.childOverlayFallback == 65535) {
                this.childOverlayFallback = -1;
            }

            // Opcode 17 leaves the final slot -1, so an out-of-range selection there yields no
            // definition.
            int defaultId = -1;
            if(opcode == 18) {
                defaultId = buffer.readUnsignedShort(-1469202043);
                if(defaultId == 65535) {
                    defaultId = -1;
                }
            }

            int count = Buffer3.readUnsignedByte(buffer, -1415890794);
            // For opcode 18 with count 2: childOverlayId, childOverlayFallback and the default are
            // read, then three ids fill slots 0 to 2 and the default goes into slot 3 of a 4-slot
            // array.
            this.variantIds = new int[count + 2];

            for(int index = 0; index <= count; ++index) {
                this.variantIds[index] = buffer.readUnsignedShort(-1427092615);
                if(this.variantIds[index] == 65535) {
                    this.variantIds[index] = -1;
                }
            }

            this.variantIds[count + 1] = defaultId;
        }
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            signature = "(I)Lvc;",
            garbageValue = "1303115700"
    )
    public IndexedSprite getTertiaryModel(int garbageValue) {
        if(this.tertiaryModelId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(modelCache, (long)this.tertiaryModelId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, this.tertiaryModelId, 0, 90448682);
                if(sprite != null) {
                    modelCache.add(sprite, (long)this.tertiaryModelId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "(B)Ljc;",
            garbageValue = "-26"
    )
    public final SceneUpdater getChildOverlay(byte garbageValue) {
        // Requires variantIds, which only opcodes 17 and 18 set; otherwise the length reads below
        // throw NullPointerException. With both selectors -1, index stays -1 and the final default
        // slot is chosen.
        int index = -1;
        if(this.childOverlayId != -1) {
            index = IndexedOption.getVarbit(this.childOverlayId, -1484649061);
        } else if(this.childOverlayFallback != -1) {
            index = BitMaskTables.scratchB[this.childOverlayFallback];
        }

        // out-of-range values fall back to the last entry
        int id;
        // With a 4-slot array, index 1 picks slot 1, while index 3, index 9 or index -1 all pick
        // slot 3, the default.
        if(index >= 0 && index < this.variantIds.length - 1) {
            id = this.variantIds[index];
        } else {
            id = this.variantIds[this.variantIds.length - 1];
        }

        // A chosen id of -1 gives null instead of a lookup through ColorTable.getSceneUpdater.
        return id != -1?ColorTable.getSceneUpdater(id, 2067571256):null;
    }

    @ObfuscatedName("ax")
    @ObfuscatedSignature(
            signature = "(II)Ljava/lang/String;",
            garbageValue = "1953569943"
    )
    public String formatText(int value, int garbageValue) {
        String string = this.displayText;

        // replaces every "%1" with the formatted value
        while(true) {
            // The search restarts from the start of the rebuilt string, so every "%1" is replaced:
            // "%1 of %1" with value 5 becomes the formatted 5, then " of ", then the formatted 5
            // again.
            int index = string.indexOf("%1");
            if(index < 0) {
                return string;
            }

            String string2 = string.substring(0, index);
            String string3 = NumberFormatter.format(value, false, 648507831);
            String prefix = string2 + string3;
            index += 2;
            string = prefix + string.substring(index);
        }
    }

    @ObfuscatedName("oy")
    public int getFontSize() {
        return this.fontSize;
    }

    @ObfuscatedName("zw")
    @ObfuscatedSignature(
            signature = "(Ljc;Lvg;I)V"
    )
    public static void decode(SceneUpdater updater, Buffer3 buffer, int garbageValue) {
        if(updater == null) {
            updater.decodeLoop(buffer, garbageValue);
        } else {
            // Reads opcodes until 0 and hands each to decodeField, the same steps as decodeLoop.
            while(true) {
                int opcode = Buffer3.readUnsignedByte(buffer, -290069473);
                if(opcode == 0) {
                    return;
                }

                updater.decodeField(buffer, opcode, (byte)36);
            }
        }
    }

    @ObfuscatedName("ih")
    @ObfuscatedSignature(
            signature = "(Ljc;B)Lvc;"
    )
    public static IndexedSprite getModelOf(SceneUpdater transformation, byte garbageValue) {
        if(transformation == null) {
            transformation.getPrimaryModel(garbageValue);
        }

        // Follows the same steps as getPrimaryModel for the given instance, but stores a newly
        // loaded sprite with add instead of put.
        if(transformation.primaryModelId < 0) {
            return null;
        } else {
            IndexedSprite sprite = (IndexedSprite)LinkedCache.get(modelCache, (long)transformation.primaryModelId);
            if(sprite != null) {
                return sprite;
            } else {
                sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, transformation.primaryModelId, 0, -1751666815);
                if(sprite != null) {
                    modelCache.add(sprite, (long)transformation.primaryModelId);
                }

                return sprite;
            }
        }
    }

    @ObfuscatedName("ln")
    @ObfuscatedSignature(
            signature = "(IIII)V",
            garbageValue = "-1722349334"
    )
    static final void drawAt(int x, int y, int z, int garbageValue) {
        // Passes ClientData2.current along with the coordinates to ClassLookup.drawAt.
        ClassLookup.drawAt(ClientData2.current, x, y, z, -376216095);
    }
}
