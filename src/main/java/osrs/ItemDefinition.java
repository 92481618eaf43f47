/*
 * Holds one item's definition: display text, inventory and worn model ids, recolor and retexture
 * tables, menu actions, stack-size variants and a param table. decode reads an opcode stream into
 * a fresh instance through decodeOpcode until a zero byte. The note and placeholder copy methods
 * then build variant items by taking appearance from a template and identity from a source. Model
 * methods load meshes from the shared modelIndex, merge parts, and apply scaling, recoloring and
 * retexturing; getModelForCount also lights the result and caches it by id. Readiness checks ask
 * the archives whether the needed files are loaded before any model is built.
 */
package osrs;

import net.runelite.api.ItemComposition;
import net.runelite.api.IterableHashTable;
import net.runelite.api.ParamHolder;
import net.runelite.api.events.PostItemComposition;

public class ItemDefinition extends ListNode implements ParamHolder, ItemComposition {
    /**
     * Archives shared by every definition; every model and readiness method dereferences them
     * without a check, so both must be assigned before any of those methods runs.
     */
    static Archive spriteIndex;
    static Archive modelIndex;
    public static int cacheCounter;
    /**
     * Paired by index with colorToReplaceWith: each model method loops over this array's length
     * and indexes the other array, so colorToReplaceWith must be at least as long.
     */
    public short[] colorToReplace;
    public String membersName;
    int id;
    int inventoryModel;
    /**
     * Paired by index with textureToReplaceWith under the same length rule as the color pair;
     * decodeOpcode opcode 41 fills both to the same length.
     */
    public short[] textureToReplace;
    public short[] textureToReplaceWith;
    public short[] colorToReplaceWith;
    /**
     * Parallel ten-slot arrays filled by decodeOpcode opcodes 100 to 109, both allocated together
     * on first use; a slot whose threshold is 0 never matches, so unused slots are ignored.
     */
    int[] countThresholds;
    int[] countItemIds;
    /**
     * Stays null until decodeOpcode reads opcode 249 or setParamValue creates a 16-bucket table;
     * every reader checks for null first.
     */
    NodeHashTable params;
    /**
     * Replaced in the static initializer, which runs after this field initializer.
     */
    static LinkedCache sharedCache = new LinkedCache(64);
    public static LinkedCache itemCache = new LinkedCache(200);
    /**
     * Shared by all items and keyed by item id; getModelForCount stores lit inventory models here
     * so a second request for the same id skips loading.
     */
    public static LinkedCache modelCache = new LinkedCache(50);
    /**
     * Unnamed items hold the four-letter string "null", not a null reference, so callers can print
     * the name without a check.
     */
    public String name = "null";
    int scaleX = 128;
    public String examine = "null";
    public int noteTemplate = -1;
    public int placeholderTemplateId = -1;
    public int xan2d = 0;
    int secondaryModelId = -1;
    public int xOffset = 0;
    int femaleModelId = 31902223;
    int scaleZ = 128;
    public int stackCount = 0;
    int femaleModelAlt = 1907184851;
    public int countOpIndex = -1;
    public int equipSlot = 0;
    int maleModelId = -1;
    int maleModelAlt = -1;
    int scaleY = 128;
    public int linkedNoteId = -1;
    int rotationY = 0;
    public int placeholderId = -1;
    /**
     * Five inventory menu slots; computeShiftClickIndex falls back to slot 4 only when it reads
     * "Drop", which is why that default sits in the last slot.
     */
    public String[] inventoryActions = { null, null, null, null, "Drop" };
    int wearModelId = -1;
    public String[][] countOptions = null;
    /**
     * -2 here means no default op was decoded; opcode 42 replaces it with a signed byte, so -1 and
     * other values stay distinguishable from this marker.
     */
    int defaultOpIndex = -2;
    /**
     * Five ground menu slots with "Take" in slot 2; decodeOpcode opcodes 30 to 34 overwrite
     * individual slots.
     */
    public String[] groundActions = {
        null, null, "Take", null, null
    };
    public boolean members = false;
    int rotationX = 0;
    public int modelZoom = 1941749424;
    int tintModelId = 716232773;
    public int note = -1;
    int maleWearId = -1;
    public int contrast = 0;
    /**
     * Defaults to 1 for items that never decode opcode 12; copyNoteFields and the placeholder copy
     * force it to 0.
     */
    public int price = 1;
    /**
     * -2 means the shift-click action was not set explicitly, which makes computeShiftClickIndex
     * derive it from defaultOpIndex and the inventory actions.
     */
    public int shiftClickActionIndex = -2;
    public int yan2d = 0;
    int femaleWearId = -1;
    public int category = -1;
    public boolean tradeable = false;
    public int ambient = 0;
    public int yOffset2d = 0;
    int placeholderLinkId = -1;
    /**
     * 0 means not stackable per isStackable; opcode 11 and the note copy set it to 1, and
     * resetCount only clears stackCount when it is 1.
     */
    public int stackType = 0;
    int shiftClickAltId = -1;
    int resourceLinkId = 592168455;
    public int zan2d = 0;

    ItemDefinition() {
    }

    /**
     * Returns null when no table exists, otherwise the node stored under key i cast to ParamValue,
     * or null when the key is absent.
     */
    public ParamValue getParamValue(int i) {
        return this.getParams() == null ? null : (ParamValue) this.getParams().get(i);
    }

    /**
     * Picks two model ids by g: g of 1 uses maleModelId and the femaleModelId value, any other g
     * uses resourceLinkId and secondaryModelId. Returns null when the primary id is -1; otherwise
     * it loads the primary, merges in the secondary when that id is not -1, then applies the
     * item's recolor and retexture tables to the result.
     */
    public final MutableModelData getWornModel(int g, int dummy) {
        // resourceLinkId and femaleModelId are read through multipliers, matching decodeOpcode,
        // which also multiplies when it stores them (opcodes 90 and 93).
        int j = resourceLinkId * -1768605623;
        int k = secondaryModelId;
        if (g == 1) {
            j = this.maleModelId;
            k = femaleModelId * 584260369;
        }

        if (j == -1) {
            return null;
        } else {
            MutableModelData model = MutableModelData.loadModel(ItemDefinition.modelIndex, j, 0);
            if (k != -1) {
                MutableModelData secondModel = MutableModelData.loadModel(ItemDefinition.modelIndex, k, 0);
                MutableModelData[] parts = new MutableModelData[]{model, secondModel};
                // The two loaded parts become one model, so the recolor and retexture passes below
                // cover faces from both.
                model = new MutableModelData(parts, 2);
            }

            int l;
            if (this.colorToReplace != null) {
                for (l = 0; l < this.colorToReplace.length; ++l) {
                    model.replaceFaceColor(this.colorToReplace[l], this.colorToReplaceWith[l]);
                }
            }

            if (this.textureToReplace != null) {
                for (l = 0; l < this.textureToReplace.length; ++l) {
                    model.replaceFaceTexture(this.textureToReplace[l], this.textureToReplaceWith[l]);
                }
            }

            return model;
        }
    }

    /**
     * Builds a noted-style copy: model, view angles, offsets, recolor tables and stackType come
     * from template, while name and examine come from source. Price is 0 and members and tradeable
     * are false, whatever source holds. The arrays are assigned by reference, so this item shares
     * them with template. membersName is taken from source last.
     */
    void copyNoteFields(ItemDefinition template, ItemDefinition source, byte dummy) {
        this.inventoryModel = template.inventoryModel;
        this.modelZoom = template.modelZoom;
        this.xan2d = template.xan2d;
        this.yan2d = template.yan2d;
        this.zan2d = template.zan2d;
        this.xOffset = template.xOffset;
        this.yOffset2d = template.yOffset2d;
        this.colorToReplace = template.colorToReplace;
        this.colorToReplaceWith = template.colorToReplaceWith;
        this.textureToReplace = template.textureToReplace;
        this.textureToReplaceWith = template.textureToReplaceWith;
        this.stackType = template.stackType;
        this.name = source.name;
        this.examine = source.examine;
        this.price = 0;
        this.members = false;
        this.tradeable = false;
        this.updateMembersNameFromTemplate(template, source);
    }

    /**
     * For counts above 1 with variants, scans all ten slots and keeps the last one whose nonzero
     * threshold is at most count. For example, thresholds {2, 5, 10, 0, …} and count 7 match slots
     * 0 and 1, so slot 1's id wins. That id's definition is fetched and asked for its count-1
     * model, which skips variant lookup on the second hop. Otherwise it returns the cached lit
     * model for this id, or loads, scales, recolors, lights and caches one. It returns null when
     * the mesh cannot be loaded.
     */
    public final ModelData2 getModelForCount(int count, byte dummy) {
        if (this.countItemIds != null && count > 1) {
            int countItemId = -1;

            for (int slot = 0; slot < 10; ++slot) {
                if (count >= this.countThresholds[slot] && this.countThresholds[slot] != 0) {
                    countItemId = this.countItemIds[slot];
                }
            }

            if (countItemId != -1) {
                return PlayerActor.getNpcDefinition(countItemId, (byte) 8).getModelForCount(1, (byte) 123);
            }
        }

        // The cache key is only the item id, which works because variant counts return earlier and
        // never reach this lookup.
        ModelData2 litModel = (ModelData2) LinkedCache.lookup(ItemDefinition.modelCache, this.id);
        if (litModel != null) {
            return litModel;
        } else {
            MutableModelData model = MutableModelData.loadModel(ItemDefinition.modelIndex, this.inventoryModel * 338107111, 0);
            if (model == null) {
                return null;
            } else {
                // Scaling is skipped when all three axes are 128, the default value every scale
                // field starts with.
                if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
                    model.scaleVertices(this.scaleX, this.scaleY, this.scaleZ);
                }

                int index;
                if (this.colorToReplace != null) {
                    for (index = 0; index < this.colorToReplace.length; ++index) {
                        model.replaceFaceColor(this.colorToReplace[index], this.colorToReplaceWith[index]);
                    }
                }

                if (this.textureToReplace != null) {
                    for (index = 0; index < this.textureToReplace.length; ++index) {
                        model.replaceFaceTexture(this.textureToReplace[index], this.textureToReplaceWith[index]);
                    }
                }

                // Lighting uses ambient plus 64 and contrast plus 768 with a fixed light vector
                // (-50, -10, -50); with both fields at their default 0 the call receives 64 and
                // 768.
                litModel = MutableModelData.buildLightModel(model, this.ambient * 2059123331 + 64, this.contrast * 5 + 768, -50, -10, -50);
                litModel.useBoundingBox = true;
                // Stored after lighting, so every later call for this id returns the same shared
                // lit instance from modelCache until it is evicted.
                ItemDefinition.modelCache.put(litModel, this.id);
                return litModel;
            }
        }
    }

    /**
     * Runs the same variant selection, load, scale, recolor and retexture steps as
     * getModelForCount, but neither lights nor caches. Each call returns a newly loaded
     * MutableModelData, so the caller can change it without affecting other users. A count variant
     * resolves in one hop by asking the variant for its count-1 model.
     */
    public final MutableModelData getModelUncached(int count, int dummy) {
        if (this.countItemIds != null && count > 1) {
            int countItemId = -1;

            for (int slot = 0; slot < 10; ++slot) {
                if (count >= this.countThresholds[slot] && this.countThresholds[slot] != 0) {
                    countItemId = this.countItemIds[slot];
                }
            }

            if (countItemId != -1) {
                return PlayerActor.getNpcDefinition(countItemId, (byte) 33).getModelUncached(1, 2127274401);
            }
        }

        MutableModelData model = MutableModelData.loadModel(ItemDefinition.modelIndex, this.inventoryModel * 338107111, 0);
        if (model == null) {
            return null;
        } else {
            if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
                model.scaleVertices(this.scaleX, this.scaleY, this.scaleZ);
            }

            int index;
            if (this.colorToReplace != null) {
                for (index = 0; index < this.colorToReplace.length; ++index) {
                    model.replaceFaceColor(this.colorToReplace[index], this.colorToReplaceWith[index]);
                }
            }

            if (this.textureToReplace != null) {
                for (index = 0; index < this.textureToReplace.length; ++index) {
                    model.replaceFaceTexture(this.textureToReplace[index], this.textureToReplaceWith[index]);
                }
            }

            return model;
        }
    }

    /**
     * Returns true when the chosen primary id is -1. Otherwise it queries spriteIndex for the
     * primary and modelIndex for the secondary, and reports ready only if every queried file
     * loaded. The secondary is queried even when the primary failed. g of 1 selects the
     * inventoryModel and scaleY values instead of the two femaleModel fields.
     */
    public final boolean isInventoryReady(int g, byte dummy) {
        int primary = femaleModelId * 77961779;
        int secondary = femaleModelAlt * 782025233;
        if (g == 1) {
            primary = 2696903 * this.inventoryModel;
            secondary = -359007711 * this.scaleY;
        }

        if (primary == -1) {
            return true;
        } else {
            boolean ready = ItemDefinition.spriteIndex.tryLoadFile(primary, 0, (byte) 75);
            if (secondary != -1 && !ItemDefinition.modelIndex.tryLoadFile(secondary, 0, (byte) 71)) {
                ready = false;
            }

            return ready;
        }
    }

    /**
     * Delegates to ActiveTask.getParamString with this item's table, which may be null, along with
     * the key and the fallback.
     */
    public String getStringParam(int param, String defaultValue, int dummy) {
        return ActiveTask.getParamString(this.params, param, defaultValue, -920328842);
    }

    /**
     * Returns defaultValue when there is no table or no node under param; a present node is cast
     * to IntParamValue, so a string param stored under that key would throw here.
     */
    public int getIntParamOrDefault(int param, int defaultValue, int dummy) {
        if (this.params != null) {
            IntParamValue paramValue = (IntParamValue) NodeHashTable.findNodeFor(params, param);
            if (paramValue != null) {
                return paramValue.value;
            }
        }

        return defaultValue;
    }

    /**
     * True once a recolor target array exists; identical in effect to hasColorReplaceWithFlag.
     */
    boolean hasColorReplaceWith(int dummy) {
        return this.colorToReplaceWith != null;
    }

    /**
     * Builds a placeholder copy: the model, zoom, angles and offsets come from template, and
     * almost everything else comes from source, including recolors, worn models, ground actions
     * and stack data. Inventory actions and count options get new outer arrays whose first four
     * slots copy source; slot 4 becomes "Discard" and a null count option respectively. Price is
     * forced to 0, and membersName is copied from source last.
     */
    void updateMembersNameFromPlaceholder(ItemDefinition template, ItemDefinition source, int dummy) {
        this.inventoryModel = template.inventoryModel;
        this.modelZoom = template.modelZoom;
        this.xan2d = template.xan2d;
        this.yan2d = template.yan2d;
        this.zan2d = template.zan2d;
        this.xOffset = template.xOffset;
        this.yOffset2d = template.yOffset2d;
        this.name = source.name;
        this.examine = source.examine;
        this.colorToReplace = source.colorToReplace;
        this.colorToReplaceWith = source.colorToReplaceWith;
        this.textureToReplace = source.textureToReplace;
        this.textureToReplaceWith = source.textureToReplaceWith;
        this.members = source.members;
        this.stackType = source.stackType;
        this.category = source.category;
        this.countOpIndex = source.countOpIndex;
        this.noteTemplate = source.noteTemplate;
        this.wearModelId = source.wearModelId;
        this.maleModelAlt = source.maleModelAlt;
        this.tintModelId = source.tintModelId;
        this.femaleModelAlt = source.femaleModelAlt;
        this.maleWearId = source.maleWearId;
        this.femaleWearId = source.femaleWearId;
        this.resourceLinkId = source.resourceLinkId;
        this.secondaryModelId = source.secondaryModelId;
        this.maleModelId = source.maleModelId;
        this.femaleModelId = source.femaleModelId;
        this.equipSlot = source.equipSlot;
        this.groundActions = source.groundActions;
        this.stackCount = source.stackCount;
        // A fresh array keeps the "Discard" write below from changing source's actions; when
        // source has actions, they must have at least four slots.
        this.inventoryActions = new String[5];
        if (source.inventoryActions != null) {
            for (int slot = 0; slot < 4; ++slot) {
                this.inventoryActions[slot] = source.inventoryActions[slot];
            }
        }

        this.inventoryActions[4] = "Discard";
        if (source.countOptions != null) {
            this.countOptions = new String[5][];
            // Only the outer array is new; the four inner option arrays are shared with source.
            System.arraycopy(source.countOptions, 0, this.countOptions, 0, 4);
        } else {
            this.countOptions = null;
        }

        this.price = 0;
        this.applyPlaceholderMembersName(template, source);
    }

    /**
     * Clears stackCount only for stackType 1, then always posts a change event through
     * postItemChanged, which also resets membersName to the name.
     */
    void resetCount(int dummy) {
        if (this.stackType == 1) {
            this.stackCount = 0;
        }

        this.postItemChanged();
    }

    /**
     * Builds a bank note: the model, angles, offsets and recolor tables come from template, while
     * name, members and price come from source. The examine text is fixed, and stackType is forced
     * to 1 so notes always stack, whatever source's own stackType. membersName is copied from
     * source last.
     */
    void updateMembersNameFromNote(ItemDefinition template, ItemDefinition source, int dummy) {
        this.inventoryModel = template.inventoryModel;
        this.modelZoom = template.modelZoom;
        this.xan2d = template.xan2d;
        this.yan2d = template.yan2d;
        this.zan2d = template.zan2d;
        this.xOffset = template.xOffset;
        this.yOffset2d = template.yOffset2d;
        this.colorToReplace = template.colorToReplace;
        this.colorToReplaceWith = template.colorToReplaceWith;
        this.textureToReplace = template.textureToReplace;
        this.textureToReplaceWith = template.textureToReplaceWith;
        this.name = source.name;
        this.examine = "Swap this note at any bank for the equivalent item";
        this.members = source.members;
        this.price = source.price;
        this.stackType = 1;
        this.applyNoteMembersName(template, source);
    }

    boolean hasColorReplaceWithFlag(byte dummy) {
        return this.colorToReplaceWith != null;
    }

    /**
     * Uses the same last-matching-threshold rule as getModelForCount but returns the variant
     * definition itself; with no variants, count at most 1, or no matching slot, it returns this.
     */
    public ItemDefinition getCountItem(int count, int dummy) {
        if (this.countItemIds != null && count > 1) {
            int countItemId = -1;

            for (int slot = 0; slot < 10; ++slot) {
                if (count >= this.countThresholds[slot] && this.countThresholds[slot] != 0) {
                    countItemId = this.countItemIds[slot];
                }
            }

            if (countItemId != -1) {
                return PlayerActor.getNpcDefinition(countItemId, (byte) 41);
            }
        }

        return this;
    }

    /**
     * Picks three worn model ids by g: g of 1 uses femaleModelAlt, maleWearId and femaleWearId,
     * any other g uses wearModelId, maleModelAlt and tintModelId. It returns true outright when
     * the first id is -1. Otherwise it queries modelIndex for each id that is not -1 and reports
     * ready only if all of them loaded; every query is made even after an earlier failure.
     */
    public final boolean isWearReady(int g, int dummy) {
        int resource = this.wearModelId;
        int secondary = this.maleModelAlt;
        int tail = this.tintModelId * -1273526925;
        if (g == 1) {
            resource = this.femaleModelAlt * 238148773;
            secondary = this.maleWearId;
            tail = this.femaleWearId;
        }

        if (resource == -1) {
            return true;
        } else {
            boolean ready = ItemDefinition.modelIndex.tryLoadFile(resource, 0, (byte) 94);
            if (secondary != -1 && !ItemDefinition.modelIndex.tryLoadFile(secondary, 0, (byte) 110)) {
                ready = false;
            }

            if (tail != -1 && !ItemDefinition.modelIndex.tryLoadFile(tail, 0, (byte) 56)) {
                ready = false;
            }

            return ready;
        }
    }

    /**
     * A separate opcode reader with its own mapping; most values go through multipliers before
     * being stored, and opcodes with no matching branch read nothing.
     */
    void decodeOpcodeLegacy(Buffer3 buffer, int opcode) {
        if (opcode == 1) {
            this.maleModelId = buffer.readInt(-2137672301) * 96981166;
        } else if (opcode == 2) {
            this.name = buffer.readString((byte) 1);
        } else if (opcode == 3) {
            this.examine = buffer.readString((byte) 1);
        } else if (opcode == 4) {
            this.modelZoom = buffer.readMedium(-1570541981) * -185629138;
        } else if (opcode == 5) {
            this.stackCount = buffer.readUnsignedShortLE(-1515212145) * 718014591;
        } else if (opcode == 6) {
            this.zan2d = buffer.readIntLE(-1530416432) * 355421111;
        } else {
            if (opcode == 7) {
                this.linkedNoteId = buffer.readUnsignedShortLE(-1729771460) * -600111760;
                if (this.modelZoom * -1725354261 > 731436606) {
                    this.noteTemplate = this.placeholderTemplateId * 1739206373 - -1077084160;
                }
            } else if (opcode == 8) {
                this.zan2d = buffer.readIntME(-2006631439) * -1816788899;
                if (this.equipSlot * 640215827 > 5510410) {
                    this.shiftClickActionIndex = this.yOffset2d * 1189273011 - -575471616;
                }
            } else if (opcode == 9) {
                buffer.readString((byte) 1);
            } else if (opcode == 11) {
                this.note = -1597436636;
            } else if (opcode == 12) {
                this.xan2d = buffer.readUnsignedShortAdd(-1805166930) * 399355371;
            } else if (opcode == 13) {
                this.xOffset = Buffer3.readUnsignedByte(buffer, -1295933581) * -1164205351;
            } else if (opcode == 14) {
                this.stackCount = Buffer3.readUnsignedByte(buffer, -765528232) * 175469254;
            } else if (opcode == 16) {
                this.members = true;
            } else if (opcode == 23) {
                this.resourceLinkId = buffer.readShortSmart(-1731202255) * 208850894;
                this.scaleZ = Buffer3.readUnsignedByte(buffer, -165422882) * 639804154;
            } else if (opcode == 24) {
                this.secondaryModelId = buffer.readUnsignedShortAdd(-1966769249) * -105840825;
            } else if (opcode == 25) {
                this.maleWearId = buffer.readUnsignedByteNeg(-1947835513) * 1242927047;
                this.shiftClickAltId = Buffer3.readUnsignedByte(buffer, -1688109142) * -424232209;
            } else if (opcode == 26) {
                this.tintModelId = buffer.readInt(-1711061310) * 431912551;
            } else if (opcode == 27) {
                this.modelZoom = Buffer3.readUnsignedByte(buffer, -614000493) * -933226660;
            } else if (opcode < 30 || opcode >= 35) {
                if (opcode >= 35 && opcode < 40) {
                    this.inventoryActions[opcode - 166084726] = buffer.readString((byte) 1);
                } else {
                    int i;
                    if (opcode != 1862657517) {
                        if (opcode == -851763937) {
                            i = Buffer3.readUnsignedByte(buffer, -41884656);
                            this.textureToReplace = new short[i];
                            this.textureToReplace = new short[i];

                            for (int index = 0; index < i; ++index) {
                                this.textureToReplaceWith[index] = (short) buffer.readShortAddLE(-1413610077);
                                this.colorToReplaceWith[index] = (short) buffer.readByteNeg(-1765635975);
                            }
                        } else if (opcode == 42) {
                            this.placeholderLinkId = buffer.readUnsignedByteAdd(1919715784) * 934076415;
                        } else {
                            boolean validSlot;
                            if (opcode == 43) {
                                i = Buffer3.readUnsignedByte(buffer, -1381024948);
                                if (this.countOptions == null) {
                                    this.countOptions = new String[5][];
                                }

                                validSlot = i >= 0 && i < 5;
                                if (validSlot && this.countOptions[i] == null) {
                                    this.countOptions[i] = new String[20];
                                }

                                // As in decodeOpcode, a zero index byte ends the option list, and
                                // entries outside the slot or the 20-entry range are read but
                                // dropped.
                                while (true) {
                                    int optionIndex = Buffer3.readUnsignedByte(buffer, -1434463682) - 1;
                                    if (optionIndex == -1) {
                                        return;
                                    }

                                    String option = buffer.readString((byte) 1);
                                    if (validSlot && optionIndex >= 0 && optionIndex < 20) {
                                        this.countOptions[i][optionIndex] = option;
                                    }
                                }
                            }

                            if (opcode == 65) {
                                this.members = true;
                            } else if (opcode == 988380974) {
                                this.countOpIndex = buffer.readUnsignedByteSub((byte) -23) * 718247169;
                            } else if (opcode == 78) {
                                this.secondaryModelId = buffer.readShortLE(-1684187575) * -162440853;
                            } else if (opcode == 79) {
                                this.femaleModelAlt = buffer.readShortAdd(-1621560615) * 657041301;
                            } else if (opcode == -25197063) {
                                this.rotationX = buffer.readShortLE(-2126538921) * -1664197874;
                            } else if (opcode == 91) {
                                this.inventoryModel = buffer.readIntIME(-1941149399) * 1112195110;
                            } else if (opcode == 92) {
                                this.scaleZ = buffer.readUnsignedByteNeg(-1720758743) * -906547389;
                            } else if (opcode == 93) {
                                this.resourceLinkId = buffer.readUnsignedShortAddLE(-1594788144) * -298381050;
                            } else if (opcode == -1433753502) {
                                buffer.readLong(-1551807885);
                            } else if (opcode == 95) {
                                this.stackCount = buffer.readUnsignedShortLE(-1613212402) * -1506343814;
                            } else if (opcode == -360829528) {
                                this.placeholderTemplateId = buffer.readUnsignedShortLE(-1654809777) * 1603864731;
                            } else if (opcode == 98) {
                                this.yOffset2d = buffer.readUnsignedSmart(-1866614444) * 1626260683;
                            } else {
                                int slot;
                                if (opcode >= 1349606784 && opcode < -474268801) {
                                    slot = opcode - 809025790;
                                    if (this.countItemIds == null) {
                                        this.countThresholds = new int[10];
                                        this.countItemIds = new int[10];
                                    }

                                    this.countItemIds[slot] = buffer.readShortSmart(-2090277049);
                                    this.countItemIds[opcode - 100] = buffer.readShortAddLE(-1479456139);
                                } else {
                                    if (opcode == 110) {
                                        this.femaleModelId = buffer.readIntIME(-1460525212) * 665670148;
                                    } else if (opcode == 111) {
                                        this.femaleModelId = buffer.readIntME(-2016173079);
                                    } else if (opcode == 112) {
                                        this.rotationY = buffer.readLargeSmart(-1961041230) * 384201481;
                                    } else if (opcode == 1814461637) {
                                        this.xOffset = buffer.readVarInt(2097132738) * 685323635;
                                    } else if (opcode == 114) {
                                        this.shiftClickActionIndex = buffer.readVarInt(1492591549) * -1540554648;
                                    } else if (opcode == -218072451) {
                                        this.linkedNoteId = Buffer3.readUnsignedByte(buffer, -490308644) * -750300165;
                                    } else if (opcode == 139) {
                                        this.secondaryModelId = buffer.readNullableLargeSmart(-1686541486) * 428340223;
                                    } else if (opcode == 140) {
                                        this.rotationY = buffer.readNullableLargeSmart(-1577399465) * -200087443;
                                    } else if (opcode == 721958111) {
                                        this.note = buffer.readShortAddLE(-1689198104) * -242289019;
                                    } else if (opcode == 149) {
                                        this.ambient = buffer.readUnsignedShortLE(-1510493445) * 672277094;
                                    } else if (opcode == -584862764) {
                                        this.params = IndexedOption.readNodeTable(buffer, this.params, 145377863);
                                    }
                                }
                            }
                        }
                    } else {
                        i = Buffer3.readUnsignedByte(buffer, 221914129);
                        this.colorToReplace = new short[i];
                        this.textureToReplaceWith = new short[i];

                        for (int index = 0; index < i; ++index) {
                            this.colorToReplace[index] = (short) buffer.readLargeSmart(-1760354305);
                            this.textureToReplace[index] = (short) buffer.readUnsignedShort(-1434624296);
                        }
                    }
                }
            } else {
                this.groundActions[opcode - 30] = buffer.readString((byte) 1);
                if (this.inventoryActions[opcode - 30].equalsIgnoreCase("")) {
                    this.groundActions[opcode - 30] = null;
                }
            }
        }

    }

    /**
     * Returns shiftClickActionIndex unless it is -2. In that case: a defaultOpIndex of -1 or null
     * actions gives -1; a non-negative index returns itself only when that action is non-null,
     * else -1; any other negative index gives 4 if slot 4 reads "Drop" ignoring case, else -1.
     * With all defaults (-2, -2, slot 4 "Drop") the result is 4.
     */
    public int computeShiftClickIndex(int dummy) {
        int index = this.shiftClickActionIndex;
        if (index == -2) {
            index = this.defaultOpIndex;
            int result = -1;
            if (index != -1 && this.inventoryActions != null) {
                if (index >= 0) {
                    if (this.inventoryActions[index] != null) {
                        return index;
                    }
                } else if ("Drop".equalsIgnoreCase(this.inventoryActions[4])) {
                    result = 4;
                }
            }

            index = result;
        }

        return index;
    }

    /**
     * Loads up to three parts for the worn model; the third id is considered only when the second
     * is not -1. Returns null when the primary is -1. After merging, it shifts vertices along the
     * middle axis by rotationX for g of 0, or by the decoded rotationY for g of 1, then applies
     * the recolor and retexture tables.
     */
    public final MutableModelData getEquipModel(int g, byte dummy) {
        int primary = this.wearModelId;
        int secondary = this.maleModelAlt;
        int tertiary = this.tintModelId * -1273526925;
        if (g == 1) {
            primary = this.femaleModelAlt * 238148773;
            secondary = this.maleWearId;
            tertiary = this.femaleWearId;
        }

        if (primary == -1) {
            return null;
        } else {
            MutableModelData model = MutableModelData.loadModel(ItemDefinition.modelIndex, primary, 0);
            if (secondary != -1) {
                MutableModelData secondModel = MutableModelData.loadModel(ItemDefinition.modelIndex, secondary, 0);
                if (tertiary != -1) {
                    MutableModelData thirdModel = MutableModelData.loadModel(ItemDefinition.modelIndex, tertiary, 0);
                    MutableModelData[] parts = new MutableModelData[] { model, secondModel, thirdModel };
                    model = new MutableModelData(parts, 3);
                } else {
                    MutableModelData[] parts = new MutableModelData[] { model, secondModel };
                    model = new MutableModelData(parts, 2);
                }
            }

            // Each shift is skipped when its amount is 0, and a g other than 0 or 1 gets no shift.
            if (g == 0 && this.rotationX != 0) {
                model.translateVertices(0, this.rotationX, 0);
            }

            if (g == 1 && this.rotationY * -970219829 != 0) {
                model.translateVertices(0, this.rotationY * -970219829, 0);
            }

            int index;
            if (this.colorToReplace != null) {
                for (index = 0; index < this.colorToReplace.length; ++index) {
                    model.replaceFaceColor(this.colorToReplace[index], this.colorToReplaceWith[index]);
                }
            }

            if (this.textureToReplace != null) {
                for (index = 0; index < this.textureToReplace.length; ++index) {
                    model.replaceFaceTexture(this.textureToReplace[index], this.textureToReplaceWith[index]);
                }
            }

            return model;
        }
    }

    /**
     * Applies one property per opcode, reading that opcode's operand bytes from the buffer; decode
     * supplies the opcode bytes. Opcodes with no branch consume no bytes. Some values are stored
     * through multipliers that the getters and model methods apply again when reading.
     */
    void decodeOpcode(Buffer3 buffer, int opcode, byte dummy) {
        if (opcode == 1) {
            this.inventoryModel = buffer.readUnsignedShort(-1901882180) * 313481431;
        } else if (opcode == 2) {
            this.name = buffer.readString((byte) 1);
        } else if (opcode == 3) {
            this.examine = buffer.readString((byte) 1);
        } else if (opcode == 4) {
            this.modelZoom = buffer.readUnsignedShort(-1618450369) * 658100871;
        } else if (opcode == 5) {
            this.xan2d = buffer.readUnsignedShort(-1531680434);
        } else if (opcode == 6) {
            this.yan2d = buffer.readUnsignedShort(-2027957651);
        } else if (opcode == 7) {
            this.xOffset = buffer.readUnsignedShort(-1835502369);
            // Reinterprets the unsigned 16-bit value as signed: 65535 becomes -1 and 32768 becomes
            // -32768, while 32767 stays as read.
            if (this.xOffset > 32767) {
                this.xOffset -= 65536;
            }
        } else if (opcode == 8) {
            this.yOffset2d = buffer.readUnsignedShort(-1431113676);
            if (this.yOffset2d > 32767) {
                this.yOffset2d -= 65536;
            }
        } else if (opcode == 9) {
            buffer.readString((byte) 1);
        } else if (opcode == 11) {
            this.stackType = 1;
        } else if (opcode == 12) {
            this.price = buffer.readInt(-1833593146);
        } else if (opcode == 13) {
            this.category = Buffer3.readUnsignedByte(buffer, -98603808);
        } else if (opcode == 14) {
            this.countOpIndex = Buffer3.readUnsignedByte(buffer, 351187200);
        } else if (opcode == 16) {
            this.members = true;
        } else if (opcode == 23) {
            this.wearModelId = buffer.readUnsignedShort(-1742754546);
            this.rotationX = Buffer3.readUnsignedByte(buffer, 217011877);
        } else if (opcode == 24) {
            this.maleModelAlt = buffer.readUnsignedShort(-1422150234);
        } else if (opcode == 25) {
            this.femaleModelAlt = buffer.readUnsignedShort(-1451977088) * -1907184851;
            this.rotationY = Buffer3.readUnsignedByte(buffer, -1753197995) * -693217565;
        } else if (opcode == 26) {
            this.maleWearId = buffer.readUnsignedShort(-2105859328);
        } else if (opcode == 27) {
            this.noteTemplate = Buffer3.readUnsignedByte(buffer, -2102903752);
        } else if (opcode >= 30 && opcode < 35) {
            this.groundActions[opcode - 30] = buffer.readString((byte) 1);
            // A ground action named "Hidden" in any letter case is stored as null, so that slot
            // shows no action.
            if (this.groundActions[opcode - 30].equalsIgnoreCase("Hidden")) {
                this.groundActions[opcode - 30] = null;
            }
        } else if (opcode >= 35 && opcode < 40) {
            // Opcodes 35 to 39 map straight to inventory slots 0 to 4, so opcode 39 can replace
            // the default "Drop".
            this.inventoryActions[opcode - 35] = buffer.readString((byte) 1);
        } else if (opcode == 40) {
            // A count byte is followed by that many pairs of unsigned shorts, each cast to short;
            // a count of 0 leaves empty arrays rather than null.
            int i = Buffer3.readUnsignedByte(buffer, -663275470);
            this.colorToReplace = new short[i];
            this.colorToReplaceWith = new short[i];

            for (int index = 0; index < i; ++index) {
                this.colorToReplace[index] = (short) buffer.readUnsignedShort(-2101337972);
                this.colorToReplaceWith[index] = (short) buffer.readUnsignedShort(-1733173589);
            }
        } else if (opcode == 41) {
            int i = Buffer3.readUnsignedByte(buffer, -1020527978);
            this.textureToReplace = new short[i];
            this.textureToReplaceWith = new short[i];

            for (int index = 0; index < i; ++index) {
                this.textureToReplace[index] = (short) buffer.readUnsignedShort(-2029220469);
                this.textureToReplaceWith[index] = (short) buffer.readUnsignedShort(-1679462021);
            }
        } else {
            boolean validSlot;
            int i;
            if (opcode == 42) {
                // Read as a signed byte, so the stream can store -1 to disable the default,
                // replacing the -2 marker.
                this.defaultOpIndex = buffer.readByte(1693987869);
            } else if (opcode == 43) {
                // The first byte picks one of five count-option slots; an out-of-range slot still
                // has its entries read so the buffer stays aligned.
                i = Buffer3.readUnsignedByte(buffer, -335421453);
                if (this.countOptions == null) {
                    this.countOptions = new String[5][];
                }

                validSlot = i >= 0 && i < 5;
                if (validSlot && this.countOptions[i] == null) {
                    this.countOptions[i] = new String[20];
                }

                // option entries are terminated by a zero byte
                while (true) {
                    // Indices are stored one higher in the stream, so a 0 byte becomes -1 here and
                    // marks the end.
                    int optionIndex = Buffer3.readUnsignedByte(buffer, 320476306) - 1;
                    if (optionIndex == -1) {
                        return;
                    }

                    String option = buffer.readString((byte) 1);
                    if (validSlot && optionIndex >= 0 && optionIndex < 20) {
                        this.countOptions[i][optionIndex] = option;
                    }
                }
            } else if (opcode == 65) {
                this.tradeable = true;
            } else if (opcode == 75) {
                this.stackCount = buffer.readSignedShort((byte) -63);
            } else if (opcode == 78) {
                this.tintModelId = buffer.readUnsignedShort(-1441624407) * -716232773;
            } else if (opcode == 79) {
                this.femaleWearId = buffer.readUnsignedShort(-1963315117);
            } else if (opcode == 90) {
                this.resourceLinkId = buffer.readUnsignedShort(-1858928912) * -592168455;
            } else if (opcode == 91) {
                this.maleModelId = buffer.readUnsignedShort(-1570694730);
            } else if (opcode == 92) {
                this.secondaryModelId = buffer.readUnsignedShort(-1717023352);
            } else if (opcode == 93) {
                this.femaleModelId = buffer.readUnsignedShort(-1976689001) * -31902223;
            } else if (opcode == 94) {
                buffer.readUnsignedShort(-1525711374);
            } else if (opcode == 95) {
                this.zan2d = buffer.readUnsignedShort(-1548554953);
            } else if (opcode == 97) {
                this.linkedNoteId = buffer.readUnsignedShort(-1526157576);
            } else if (opcode == 98) {
                this.note = buffer.readUnsignedShort(-2136555030);
            } else if (opcode >= 100 && opcode < 110) {
                // Both arrays are allocated together, so an opcode for slot 3 alone leaves the
                // other slots at threshold 0, which the variant scans skip.
                if (this.countItemIds == null) {
                    this.countItemIds = new int[10];
                    this.countThresholds = new int[10];
                }

                this.countItemIds[opcode - 100] = buffer.readUnsignedShort(-1756336785);
                this.countThresholds[opcode - 100] = buffer.readUnsignedShort(-1748969520);
            } else if (opcode == 110) {
                this.scaleX = buffer.readUnsignedShort(-1670218834);
            } else if (opcode == 111) {
                this.scaleY = buffer.readUnsignedShort(-1454835776);
            } else if (opcode == 112) {
                this.scaleZ = buffer.readUnsignedShort(-2093225778);
            } else if (opcode == 113) {
                // getAmbient and getModelForCount read this field back multiplied by 2059123331.
                this.ambient = buffer.readByte(1737841115) * 726262827;
            } else if (opcode == 114) {
                this.contrast = buffer.readByte(1725244498);
            } else if (opcode == 115) {
                this.equipSlot = Buffer3.readUnsignedByte(buffer, -1961995258);
            } else if (opcode == 139) {
                this.placeholderLinkId = buffer.readUnsignedShort(-1923910412);
            } else if (opcode == 140) {
                this.shiftClickAltId = buffer.readUnsignedShort(-1751238622);
            } else if (opcode == 148) {
                this.placeholderId = buffer.readUnsignedShort(-1702163081);
            } else if (opcode == 149) {
                this.placeholderTemplateId = buffer.readUnsignedShort(-1941364940);
            } else if (opcode == 249) {
                // Merges the param entries into the existing table, if any, through
                // IndexedOption.readNodeTable.
                this.params = IndexedOption.readNodeTable(buffer, this.params, -110832499);
            }

        }
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public int getStackType() {
        return this.stackType;
    }

    @Override
    public int getHaPrice() {
        // 60 percent of price, truncated toward zero: price 1000 gives 600, price 1 gives 0.
        return (int) (this.getPrice() * 0.6F);
    }

    public void updateMembersNameFromTemplate(ItemDefinition template, ItemDefinition source) {
        this.membersName = source.getMembersName();
    }

    @Override
    public boolean isMembers() {
        return this.members;
    }

    @Override
    public String[] getInventoryActions() {
        return this.inventoryActions;
    }

    @Override
    public String getMembersName() {
        return this.membersName;
    }

    @Override
    public int getXan2d() {
        return this.xan2d;
    }

    @Override
    public int getYan2d() {
        return this.yan2d;
    }

    @Override
    public int getZan2d() {
        return this.zan2d;
    }

    /**
     * Resets membersName to the current name, then posts a PostItemComposition wrapping this
     * definition to the client's callbacks, so listeners see the definition after the change.
     */
    public void postItemChanged() {
        this.membersName = this.getName();
        PostItemComposition postItemComposition = new PostItemComposition(this);
        AnimatedObject.gameClient.getCallbacks().post(postItemComposition);
    }

    @Override
    public int getPrice() {
        return this.price;
    }

    @Override
    public int getShiftClickActionIndex() {
        // Returns the derived value from computeShiftClickIndex, not the raw field; the setter
        // below writes the raw field.
        return this.computeShiftClickIndex(-379483845);
    }

    @Override
    public int getNote() {
        return this.note;
    }

    @Override
    public int getLinkedNoteId() {
        return this.linkedNoteId;
    }

    @Override
    public int getPlaceholderId() {
        return this.placeholderId;
    }

    @Override
    public int getPlaceholderTemplateId() {
        return this.placeholderTemplateId;
    }

    @Override
    public IterableHashTable getParams() {
        return this.params;
    }

    @Override
    public void setParams(IterableHashTable table) {
        // The cast means any IterableHashTable that is not a NodeHashTable throws
        // ClassCastException here.
        this.params = (NodeHashTable) table;
    }

    /**
     * Looks up the param's type on the client and rejects a value whose string or int kind
     * disagrees with it, naming the direction in the message. It then creates a 16-bucket table if
     * none exists and stores the value under param.
     */
    public void setParamValue(int param, ParamValue value) {
        ParamType type = AnimatedObject.gameClient.getParamType(param);
        if (type.isString() != value instanceof ParamStringValue) {
            if (type.isString()) {
                throw new IllegalArgumentException("trying to put int into string param");
            }
            throw new IllegalArgumentException("trying to put string into int param");
        }

        if (this.getParams() == null) {
            this.setParams(new NodeHashTable(16));
        }

        this.getParams().put(value, param);
    }

    /**
     * Returns the stored value when one exists, cast to IntParamValue. Otherwise it falls back to
     * the param type's default int, or throws when the type is a string param.
     */
    @Override
    public int getIntValue(int param) {
        ParamValue value = this.getParamValue(param);
        if (value != null) {
            return ((IntParamValue) value).getValue();
        } else {
            ParamType type = AnimatedObject.gameClient.getParamType(param);
            if (type.isString()) {
                throw new IllegalArgumentException("trying to get int from string param");
            } else {
                return type.getDefaultInt();
            }
        }
    }

    /**
     * Returns the stored raw value cast to String when present. Otherwise it returns the type's
     * default string, or throws when the type is an int param.
     */
    @Override
    public String getStringValue(int param) {
        ParamValue value = this.getParamValue(param);
        if (value != null) {
            return (String) ((ParamStringValue) value).getRawValue();
        } else {
            ParamType type = AnimatedObject.gameClient.getParamType(param);
            if (!type.isString()) {
                throw new IllegalArgumentException("trying to get string from int param");
            } else {
                return type.getDefaultString();
            }
        }
    }

    @Override
    public void setValue(int param, String value) {
        this.setParamValue(param, new ParamStringValue(value));
    }

    @Override
    public void setValue(int param, int value) {
        this.setParamValue(param, new IntParamValue(value));
    }

    @Override
    public void setXan2d(int xan2d) {
        this.xan2d = xan2d;
    }

    @Override
    public void setYan2d(int yan2d) {
        this.yan2d = yan2d;
    }

    @Override
    public void setZan2d(int zan2d) {
        this.zan2d = zan2d;
    }

    public void applyPlaceholderMembersName(ItemDefinition template, ItemDefinition source) {
        this.membersName = source.getMembersName();
    }

    public void applyNoteMembersName(ItemDefinition template, ItemDefinition source) {
        this.membersName = source.getMembersName();
    }

    @Override
    public int getInventoryModel() {
        // Fields written directly in this class use the setter's multiplier, and the model loaders
        // read the field through this same multiplier, so outside code should go through this
        // pair.
        return this.inventoryModel * 338107111;
    }

    @Override
    public void setInventoryModel(int model) {
        this.inventoryModel = model * 313481431;
    }

    @Override
    public short[] getColorToReplaceWith() {
        return this.colorToReplaceWith;
    }

    @Override
    public void setColorToReplaceWith(short[] colorToReplaceWith) {
        this.colorToReplaceWith = colorToReplaceWith;
    }

    @Override
    public short[] getColorToReplace() {
        return this.colorToReplace;
    }

    @Override
    public void setColorToReplace(short[] colorToReplace) {
        this.colorToReplace = colorToReplace;
    }

    @Override
    public short[] getTextureToReplace() {
        return this.textureToReplace;
    }

    @Override
    public void setTextureToReplace(short[] textureToReplace) {
        this.textureToReplace = textureToReplace;
    }

    @Override
    public short[] getTextureToReplaceWith() {
        return this.textureToReplaceWith;
    }

    @Override
    public void setTextureToReplaceWith(short[] textureToReplaceWith) {
        this.textureToReplaceWith = textureToReplaceWith;
    }

    @Override
    public void setShiftClickActionIndex(int shiftClickActionIndex) {
        this.shiftClickActionIndex = shiftClickActionIndex;
    }

    @Override
    public boolean isStackable() {
        // Any nonzero stackType counts as stackable, not just the value 1 set by the opcodes and
        // the note copy.
        return this.getStackType() != 0;
    }

    @Override
    public boolean isTradeable() {
        return this.tradeable;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getAmbient() {
        return this.ambient * 2059123331;
    }

    @Override
    public int getContrast() {
        return this.contrast * 5;
    }

    public static boolean hasTextureToReplaceWith(ItemDefinition item, int dummy) {
        if (item == null) {
            return item.hasColorReplaceWith(dummy);
        }
        // True once a retexture target array has been assigned.
        return item.textureToReplaceWith != null;
    }

    /**
     * Checks the same two ids that getWornModel loads for g. It returns true when the primary is
     * -1, and otherwise returns the primary's load result only if the secondary is -1 or also
     * loaded.
     */
    public static boolean isWornModelReady(ItemDefinition item, int g, byte dummy) {
        if (item == null) {
            item.isInventoryReady(g, dummy);
        }
        int primary = item.resourceLinkId * -1768605623;
        int secondary = item.secondaryModelId;
        if (g == 1) {
            primary = item.maleModelId;
            secondary = item.femaleModelId * 584260369;
        }
        if (primary == -1) {
            return true;
        }
        boolean ready = ItemDefinition.modelIndex.tryLoadFile(primary, 0, (byte) 75);
        return secondary == -1 || ItemDefinition.modelIndex.tryLoadFile(secondary, 0, (byte) 71) ? ready : false;
    }

    // Reads opcodes until the terminating zero.
    public static void decode(ItemDefinition item, Buffer3 buffer, int opcode) {
        if (item == null) {
            item.decodeOpcodeLegacy(buffer, opcode);
        }
        // Each nonzero byte is an opcode handed to decodeOpcode, which consumes its operand, so
        // properties apply in stream order and a repeated opcode overwrites the earlier value. The
        // opcode argument does not seed this loop; the first opcode comes from the buffer.
        while (true) {
            int nextOpcode = Buffer3.readUnsignedByte(buffer, -45182207);
            if (nextOpcode == 0) {
                return;
            }
            item.decodeOpcode(buffer, nextOpcode, (byte) -45);
        }
    }

    static {
        // The static initializer runs after the field initializer above, so sharedCache ends up as
        // this new 64 cache, which is then resized with 1024.
        sharedCache = new LinkedCache(64);
        sharedCache.resize(1024);
    }

}
