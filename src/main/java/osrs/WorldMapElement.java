/*
 * Base type for icons on the world map, each holding an origin and a location tile and answering
 * the WorldMapIcon interface with its coordinate and type. Subclasses supply the type id, the box
 * sizes and an optional animation sequence. Hit testing takes two steps: a box sized by getSizeX
 * and getSizeY and placed by the alignment modes in the icon config for the type id, and if that
 * misses, a box taken from the sequence dimensions. The class also carries two static helpers that
 * use no instance state. One is a cached loader for SpotAnimationDefinition. The other interprets
 * chat-related script opcodes against the shared int and string stacks in ScriptStack, sending
 * packets through client.connection.
 */
package osrs;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.worldmap.WorldMapIcon;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("la")
public abstract class WorldMapElement implements WorldMapIcon {

    /**
     * Horizontal reference point of the icon. hitTestAligned reads it directly to place the box,
     * and hitTestIcon does the same.
     */
    @ObfuscatedGetter(intValue = 1936624257)
    @ObfuscatedName("ae")
    int anchorX;

    /**
     * Vertical reference point of the icon. The hit tests always read it through the product shown
     * in their code, never raw, so any new vertical check should use the same expression.
     */
    @ObfuscatedGetter(intValue = 1936624257)
    @ObfuscatedName("ad")
    int anchorY;

    /**
     * Kept next to location; only location feeds getLocation and getCoordinate.
     */
    @ObfuscatedName("ac")
    @ObfuscatedSignature(signature = "Lnv;")
    public final TilePosition origin;

    /**
     * Tile reported to WorldMapIcon callers through getCoordinate.
     */
    @ObfuscatedName("am")
    @ObfuscatedSignature(signature = "Lnv;")
    public final TilePosition location;

    /**
     * Sets only the two tiles; anchorX and anchorY are left at their default of 0 here.
     */
    @ObfuscatedSignature(signature = "(Lnv;Lnv;)V")
    WorldMapElement(TilePosition origin, TilePosition location) {
        this.origin = origin;
        this.location = location;
    }

    @ObfuscatedName("wk")
    @ObfuscatedSignature(signature = "()Lnv;")
    public TilePosition getLocation() {
        return this.location;
    }

    /**
     * A negative type id means there is no icon config to consult, so hitTestAligned returns false
     * before asking ResourceLoader for a definition.
     */
    @ObfuscatedName("ag")
    @ObfuscatedSignature(
        garbageValue = "-341814400",
        signature = "(I)Z"
    )
    boolean hasValidType(int garbage) {
        return this.getTypeId((byte) 0) >= 0;
    }

    /**
     * True if either test hits. The config-aligned box is tried first and short-circuits, so the
     * sequence-based test in hitTestIcon runs only when the aligned box misses or the type id is
     * negative.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(
        garbageValue = "88",
        signature = "(IIB)Z"
    )
    boolean hitTest(int x, int y, byte garbage) {
        if (this.hitTestAligned(x, y, (byte) -22)) {
            return true;
        } else {
            return hitTestIcon(this, x, y, (byte) 82);
        }
    }

    @ObfuscatedName("ar")
    boolean hitTestSprite(int x, int y, byte garbage) {
        // With no sequence there is no box to test against, so this test can never hit.
        AnimationSequence sequence = this.getSequence(-1430269717);
        if (sequence == null) {
            return false;
        } else if (x < this.anchorY - sequence.width / 2) {
            return false;
        } else if (x > sequence.width / 2 + this.anchorY) {
            return false;
        } else if (y < this.anchorY * -1944649689) {
            return false;
        } else {
            return y <= sequence.width * -1509740951 + this.anchorX * -1944649689;
        }
    }

    /**
     * Builds a box of getSizeX by getSizeY around the anchors, with the config for the type id
     * choosing which side of the anchor the box extends on each axis, then rejects any point
     * outside it.
     */
    @ObfuscatedName("av")
    @ObfuscatedSignature(
        garbageValue = "88",
        signature = "(IIB)Z"
    )
    boolean hitTestAligned(int x, int y, byte garbage) {
        if (!this.hasValidType(2057271390)) {
            return false;
        } else {
            // Only reached with a non-negative type id, because of the hasValidType guard above.
            WorldMapIconConfig config = ResourceLoader.getDefinition(this.getTypeId((byte) 0), (byte) 64);
            int sizeX = this.getSizeX((byte) -48);
            int sizeY = this.getSizeY((short) 16609);
            // For an xMode with no case, nothing is rejected on the x axis and only the y test
            // applies. The y switch works the same way.
            switch (config.xAlignment.xMode) {
                // Centered: with anchorX 100 and sizeX 10, x from 95 to 105 inclusive is kept.
                // Integer division makes an odd size symmetric: sizeX 11 also gives 100 ± 5.
                case 0:
                    if (x < this.anchorX - sizeX / 2 || x > sizeX / 2 + this.anchorX) {
                        return false;
                    }
                    break;
                // Box ends at the anchor. With anchorX 100 and sizeX 10, x from 91 to 100 is kept;
                // the lower bound is exclusive and the upper bound inclusive.
                case 1:
                    if (x <= this.anchorX - sizeX || x > this.anchorX) {
                        return false;
                    }
                    break;
                // Box starts at the anchor. With anchorX 100 and sizeX 10, x from 100 to 109 is
                // kept; the lower bound is inclusive and the upper bound exclusive.
                case 2:
                    if (x < this.anchorX || x >= sizeX + this.anchorX) {
                        return false;
                    }
            }

            switch (config.yAlignment.yMode) {
                // Box starts at the y anchor value A computed here. With A 50 and sizeY 8, y from
                // 50 to 57 is kept.
                case 0:
                    if (y < this.anchorY * -1944649689 || y >= sizeY + this.anchorY * -1944649689) {
                        return false;
                    }
                    break;
                // Box ends at A. With A 50 and sizeY 8, y from 43 to 50 is kept.
                case 1:
                    if (y <= this.anchorY * -1944649689 - sizeY || y > this.anchorY * -1944649689) {
                        return false;
                    }
                    break;
                // Centered on A. With A 50 and sizeY 8, y from 46 to 54 inclusive is kept.
                case 2:
                    if (y < this.anchorY * -1944649689 - sizeY / 2 || y > sizeY / 2 + this.anchorY * -1944649689) {
                        return false;
                    }
            }

            return true;
        }
    }

    @Override
    public WorldPoint getCoordinate() {
        TilePosition position = this.getLocation();
        return new WorldPoint(position.getTileX(), position.getTileY(), position.getPlane());
    }

    @Override
    public int getType() {
        // Exposes the subclass type id through the interface. hasValidType treats a negative
        // result as having no icon config.
        return this.getTypeId((byte) 0);
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        garbageValue = "0",
        signature = "(B)I"
    )
    public abstract int getTypeId(byte garbage);

    @ObfuscatedName("ax")
    @ObfuscatedSignature(
        garbageValue = "16609",
        signature = "(S)I"
    )
    abstract int getSizeY(short garbage);

    @ObfuscatedName("an")
    @ObfuscatedSignature(
        garbageValue = "-1430269717",
        signature = "(I)Llk;"
    )
    abstract AnimationSequence getSequence(int garbage);

    @ObfuscatedName("au")
    @ObfuscatedSignature(
        garbageValue = "-48",
        signature = "(B)I"
    )
    abstract int getSizeX(byte garbage);

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        garbageValue = "-721658499",
        signature = "(II)Ljn;"
    )
    public static SpotAnimationDefinition loadDefinition(int id, int garbage) {
        SpotAnimationDefinition definition = (SpotAnimationDefinition) LinkedCache.get(SpotAnimationDefinition.cache, (long) id);
        if (definition != null) {
            return definition;
        } else {
            byte[] data = SpotAnimationDefinition.archive.getFile(13, id, 331327674);
            definition = new SpotAnimationDefinition();
            definition.id = id;
            // A missing file still yields a default SpotAnimationDefinition. It is cached below, so later
            // calls for the same id return it without reading the archive again.
            if (data != null) {
                definition.decode(new Buffer3(data), (byte) 118);
            }

            SpotAnimationDefinition.cache.put(definition, (long) id);
            return definition;
        }
    }

    @ObfuscatedName("bu")
    @ObfuscatedSignature(
        garbageValue = "-1116181826",
        signature = "(ILdp;ZI)I"
    )
    static int executeScriptOpcode(int opcode, ScriptData script, boolean flag, int garbage) {
        // Returns 1 when the opcode is handled here and 2 for any other opcode. Each branch pops
        // its arguments from ScriptStack.intStack and stringStack and pushes its results back.
        // Ints and strings use separate pointers, intStackPointer and ObjectCacheHolder.counter.
        // Every branch must leave both pointers consistent with what the calling script expects.
        PooledWidget packet;
        if (opcode == 5000) {
            // Pushes the current public chat mode.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = client.publicChatMode;
            return 1;
        } else if (opcode == 5001) {
            // Pops three ints at once. The lowest of the three slots, the first pushed by the
            // script, is the public mode, the next is the registry id and the last is the trade
            // mode.
            ScriptStack.intStackPointer -= 3;
            client.publicChatMode = ScriptStack.intStack[ScriptStack.intStackPointer];
            SharedRegistry.activeRegistry = EnumLookup.findById(ScriptStack.intStack[ScriptStack.intStackPointer + 1], (byte) -94);
            // An unknown id falls back to the default source, so the id written to the packet
            // below always comes from a non-null registry.
            if (SharedRegistry.activeRegistry == null) {
                SharedRegistry.activeRegistry = DefaultScriptSource.defaultSource;
            }

            client.tradeChatMode = ScriptStack.intStack[ScriptStack.intStackPointer + 2];
            // Sends the three settings as single bytes, in the same order they were popped.
            packet = PacketBuilder.create(ValueKind.type23, client.connection.isaac, (byte) -5);
            packet.targetBuffer.writeByte(client.publicChatMode, (byte) 36);
            packet.targetBuffer.writeByte(SharedRegistry.activeRegistry.id, (byte) 49);
            packet.targetBuffer.writeByte(client.tradeChatMode, (byte) 119);
            client.connection.send(packet, 1721987945);
            return 1;
        } else {
            if (opcode == 5002) {
                // Pops one string and two ints.
                String name = ScriptStack.stringStack[--ObjectCacheHolder.counter];
                ScriptStack.intStackPointer -= 2;
                int firstArg = ScriptStack.intStack[ScriptStack.intStackPointer];
                int secondArg = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                packet = PacketBuilder.create(ValueKind.type26, client.connection.isaac, (byte) -120);
                // The leading byte is the name's encoded length plus 2, matching the two single
                // bytes written after the name. The first int is sent reduced by one.
                packet.targetBuffer.writeByte(NameUtil.getEncodedLength(name, -995573354) + 2, (byte) 83);
                packet.targetBuffer.writeString(name, -1238327541);
                packet.targetBuffer.writeByte(firstArg - 1, (byte) 126);
                packet.targetBuffer.writeByte(secondArg, (byte) 29);
                client.connection.send(packet, 1781800663);
                return 1;
            } else if (opcode == 5003) {
                // Pops two ints and looks up a chat line by both.
                ScriptStack.intStackPointer -= 2;
                ChatLine chatLine = WidgetLookup.findChatLine(ScriptStack.intStack[ScriptStack.intStackPointer],
                        ScriptStack.intStack[ScriptStack.intStackPointer + 1], (short) 24757);
                if (chatLine != null) {
                    // Pushes two ints, three strings and a status int. Null text fields become
                    // empty strings, so the string stack never receives null.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.id;
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.worldId;
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.name != null ? chatLine.name : "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.sender != null ? chatLine.sender : "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.text != null ? chatLine.text : "";
                    // Status is 1 when isConfirmed holds, otherwise 2 when isStateConfirmedOf
                    // holds, otherwise 0.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.isConfirmed((byte) 20)
                            ? 1
                            : (ChatLine.isStateConfirmedOf(chatLine, -211484725) ? 2 : 0);
                } else {
                    // When no line is found, the branch still pushes the same number of values
                    // (-1, 0, three empty strings, 0), so the script's pops stay balanced.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                }

                return 1;
            } else if (opcode == 5004) {
                // Same result layout as opcode 5003, but the line is looked up by a single popped
                // int and the first pushed value is the line's type instead of its id.
                ChatLine chatLine = WidgetNodeLookup.findChatLineById(ScriptStack.intStack[--ScriptStack.intStackPointer], 205179140);
                if (chatLine != null) {
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.type;
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.worldId;
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.name != null ? chatLine.name : "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.sender != null ? chatLine.sender : "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.text != null ? chatLine.text : "";
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.isConfirmed((byte) 37)
                            ? 1
                            : (ChatLine.isStateConfirmedOf(chatLine, -1201194513) ? 2 : 0);
                } else {
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                }

                return 1;
            } else if (opcode == 5005) {
                // Pushes the active registry id, or -1 when none is set.
                if (SharedRegistry.activeRegistry == null) {
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                } else {
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = SharedRegistry.activeRegistry.id;
                }

                return 1;
            } else if (opcode == 5008) {
                // Pops one string and one int and passes -1 as the fourth argument of
                // createPacket. Opcode 5010 supplies that argument from the stack instead.
                String text = ScriptStack.stringStack[--ObjectCacheHolder.counter];
                packet = ScriptWidgetLookup.createPacket(ScriptStack.intStack[--ScriptStack.intStackPointer], text, StringCompression.compressor, -1, (short) 7311);
                client.connection.send(packet, 1711976162);
                return 1;
            } else if (opcode == 5009) {
                // Pops two strings. The lower slot is written with writeString and the upper one
                // with the CP1252 writer.
                ObjectCacheHolder.counter -= 2;
                String first = ScriptStack.stringStack[ObjectCacheHolder.counter];
                String second = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
                packet = PacketBuilder.create(ValueKind.type93, client.connection.isaac, (byte) -14);
                // placeholder for the payload length, filled in once both strings are written
                packet.targetBuffer.writeInt(0, 2059231589);
                int start = packet.targetBuffer.offset;
                packet.targetBuffer.writeString(first, -2019577497);
                StatSampler.writeCp1252String(packet.targetBuffer, second, -134543274);
                // The value is the bytes written since start. For example, start 7 and offset 19
                // give 12.
                packet.targetBuffer.setLength(packet.targetBuffer.offset - start, -832044904);
                client.connection.send(packet, 1712086705);
                return 1;
            } else if (opcode == 5010) {
                // Pops one string and two ints. The second int becomes the fourth createPacket
                // argument that opcode 5008 fixes at -1.
                String text = ScriptStack.stringStack[--ObjectCacheHolder.counter];
                ScriptStack.intStackPointer -= 2;
                int firstArg = ScriptStack.intStack[ScriptStack.intStackPointer];
                int secondArg = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                packet = ScriptWidgetLookup.createPacket(firstArg, text, StringCompression.compressor, secondArg, (short) -4111);
                client.connection.send(packet, 2100382418);
                return 1;
            } else {
                String message;
                if (opcode == 5015) {
                    // Pushes the local player's name text, or an empty string when there is no
                    // player or no username key, so the string stack always gets exactly one
                    // value.
                    if (LocalPlayerHolder.localPlayer != null && LocalPlayerHolder.localPlayer.usernameKey != null) {
                        message = LocalPlayerHolder.localPlayer.usernameKey.getText((byte) -6);
                    } else {
                        message = "";
                    }

                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = message;
                    return 1;
                } else if (opcode == 5016) {
                    // Pushes the trade chat mode set by opcode 5001.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = client.tradeChatMode;
                    return 1;
                } else if (opcode == 5017) {
                    // Opcodes 5017, 5018 and 5019 each pop one int and push the result of a
                    // different lookup in its place.
                    int value = ScriptStack.intStack[--ScriptStack.intStackPointer];
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = ScriptPlayerLookup.lookup(value, -2062292523);
                    return 1;
                } else if (opcode == 5018) {
                    int value = ScriptStack.intStack[--ScriptStack.intStackPointer];
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = PooledWidget.lookupRowIndex(value, 409318813);
                    return 1;
                } else if (opcode == 5019) {
                    int value = ScriptStack.intStack[--ScriptStack.intStackPointer];
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = ScriptNpcLookup.lookup(value, 1639667831);
                    return 1;
                } else if (opcode == 5020) {
                    // Pops one string and hands it to ScriptChatSender; nothing is pushed.
                    ScriptChatSender.send(ScriptStack.stringStack[--ObjectCacheHolder.counter], (byte) 10);
                    return 1;
                } else if (opcode == 5021) {
                    // Stored lowercased and trimmed, so "  Foo " is kept as "foo". Opcode 5022
                    // returns this normalized form.
                    client.chatFilterText = ScriptStack.stringStack[--ObjectCacheHolder.counter].toLowerCase().trim();
                    return 1;
                } else if (opcode == 5022) {
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = client.chatFilterText;
                    return 1;
                } else if (opcode == 5023) {
                    // Pops one string and prints it to standard output.
                    message = ScriptStack.stringStack[--ObjectCacheHolder.counter];
                    System.out.println(message);
                    return 1;
                } else if (opcode == 5030) {
                    // Same lookup as opcode 5003, but with two extra trailing values: one string
                    // and one int, always "" and 0, pushed in both outcomes.
                    ScriptStack.intStackPointer -= 2;
                    ChatLine chatLine = WidgetLookup.findChatLine(ScriptStack.intStack[ScriptStack.intStackPointer],
                            ScriptStack.intStack[ScriptStack.intStackPointer + 1], (short) 17784);
                    if (chatLine != null) {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.id;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.worldId;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.name != null ? chatLine.name : "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.sender != null ? chatLine.sender : "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.text != null ? chatLine.text : "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.isConfirmed((byte) 18)
                                ? 1
                                : (ChatLine.isStateConfirmedOf(chatLine, -448221223) ? 2 : 0);
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    } else {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    }

                    return 1;
                } else if (opcode == 5031) {
                    // Same lookup and layout as opcode 5004, followed by the same extra "" and 0
                    // as opcode 5030.
                    ChatLine chatLine = WidgetNodeLookup.findChatLineById(ScriptStack.intStack[--ScriptStack.intStackPointer], 205179140);
                    if (chatLine != null) {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.type;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.worldId;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.name != null ? chatLine.name : "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.sender != null ? chatLine.sender : "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = chatLine.text != null ? chatLine.text : "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = chatLine.isConfirmed((byte) 42)
                                ? 1
                                : (ChatLine.isStateConfirmedOf(chatLine, -242005397) ? 2 : 0);
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    } else {
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = 0;
                    }

                    return 1;
                } else {
                    // Any opcode not matched above is left to other handlers; no stack value is
                    // touched.
                    return 2;
                }
            }
        }
    }

    @ObfuscatedName("gy")
    @ObfuscatedSignature(
        signature = "(Lla;IIB)Z"
    )
    public static boolean hitTestIcon(WorldMapElement element, int x, int y, byte garbage) {
        if (element == null) {
            return element.hitTestSprite(x, x, garbage);
        } else {
            // Without a sequence the element cannot be hit by this test.
            AnimationSequence sequence = element.getSequence(-1430269717);
            if (sequence == null) {
                return false;
            } else if (x < element.anchorX - sequence.width / 2) {
                return false;
            } else if (x > sequence.width / 2 + element.anchorX) {
                return false;
            } else if (y < element.anchorY * -1944649689) {
                return false;
            } else {
                // Both vertical bounds are inclusive. With a y anchor value of 50 and height 12, y
                // from 50 to 62 passes.
                return y <= sequence.height + element.anchorY * -1944649689;
            }
        }
    }
}
