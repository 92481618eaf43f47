/*
 * Keeps a friends chat's member list, decoding full and incremental updates from a Buffer3 into
 * FriendsChatUser entries held by the ClanChecker base. It also records the chat name, owner, kick
 * rank and the local player's own rank, and exposes them through FriendsChatManager. Each member
 * read gets a world, a fresh join counter value and a rank. updateLocalRank then copies that rank
 * into myRank when the member is the local player. Join and leave hooks post deferred RuneLite
 * events through the client callbacks. A static script handler for opcodes 1600 to 1634 pushes
 * widget and text editor properties onto the script stacks.
 */
package osrs;

import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rr")
public class FriendsChatList extends ClanChecker<FriendsChatMember> implements FriendsChatManager {

   static ActiveTask instance;

    @ObfuscatedName("fc")
    @ObfuscatedSignature(
        signature = "Loj;"
    )
    static ActiveTask resourceIndex;

    /**
     * Kick rank byte read from a full update and converted to an enum by getKickRank.
     */
    @ObfuscatedName("ao")
    public byte rank;

    /**
     * Rank of the local player, set only by updateLocalRank; it stays 0 until a matching member is
     * read and keeps its old value if later updates omit the local player.
     */
    @ObfuscatedGetter(intValue = -2093837977)
    @ObfuscatedName("am")
    public int myRank;

    /**
     * Starts at 1 and is post-incremented each time a member is set, so members receive increasing
     * values in the order they are read.
     */
    @ObfuscatedGetter(intValue = 1301237841)
    @ObfuscatedName("ac")
    int joinCounter = 1;

    /**
     * Null until a full update has been read.
     */
    @ObfuscatedName("au")
    public String name = null;

    @ObfuscatedName("ax")
    public String owner = null;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "Luk;"
    )
    final Connection connection;

    /**
     * Supplies the name that updateLocalRank compares against each member to find the local
     * player.
     */
    @ObfuscatedName("an")
    @ObfuscatedSignature(
        signature = "Lre;"
    )
    final SourceLookup sourceLookup;

    @ObfuscatedSignature(
        signature = "(Luk;Lre;)V"
    )
    public FriendsChatList(Connection connection, SourceLookup sourceLookup) {
        // The base is built with 500; readMemberUpdate checks the inherited capacity field before
        // adding an unknown member.
        super(500);
        this.connection = connection;
        this.sourceLookup = sourceLookup;
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(I)Lsz;",
        garbageValue = "430184194"
    )
    @Override
    NameEntry createEntry(int dummy) {
        // New entries are FriendsChatUser instances, which every cast to FriendsChatUser in this
        // class depends on.
        return new FriendsChatUser();
    }

    @ObfuscatedName("ad")
    @ObfuscatedSignature(
        signature = "(Ljava/lang/String;I)V",
        garbageValue = "-803240217"
    )
    final void setName(String value, int dummy) {
        // The stored name is the result of MovementUpdater.toJagexString, not the raw argument.
        this.name = MovementUpdater.toJagexString(value, -70259440);
    }

    @ObfuscatedName("aj")
    @ObfuscatedSignature(
        signature = "(B)V",
        garbageValue = "-128"
    )
    public final void refreshMembers(byte dummy) {
        // Calls refresh on every member in index order, re-reading the size on each pass.
        for (int index = 0; index < this.size((byte) -52); ++index) {
            FriendsChatUser member = (FriendsChatUser) this.getEntry(index, -967729882);
            member.refresh(-139695535);
        }

    }

    @ObfuscatedName("al")
    @ObfuscatedSignature(
        signature = "(Lvg;I)V",
        garbageValue = "607879754"
    )
    public final void readMemberUpdate(Buffer3 buffer, int dummy) {
        // Wire order: name string, world int and rank byte, then for anything other than a leave a
        // second string that is read and dropped.
        CacheEntry2 nameRef = new CacheEntry2(buffer.readString((byte) 1), this.connection);
        int world = buffer.readInt(-1780473961);
        byte memberRank = buffer.readByte(1689926669);
        FriendsChatUser member;
        // a rank of -128 marks the member as having left
        if (memberRank == -128) {
            // An empty list has nothing to remove, so the leave message is ignored.
            if (this.size((byte) 40) == 0) {
                return;
            }

            member = (FriendsChatUser) this.findEntry(nameRef, 85134423);
            // The member is removed only when the message's world matches the stored one, so a
            // leave reported from another world does not drop a member found by name.
            if (member != null && ChatPlayerEntry.getWorldOf(member, (byte) 56) == world) {
                this.removeEntry(member, (byte) 40);
            }
        } else {
            // Consumes the extra string that only join and update messages carry, keeping the
            // buffer aligned; its content is not used.
            buffer.readString((byte) 1);
            member = (FriendsChatUser) this.findEntry(nameRef, 34389597);
            if (member == null) {
                // An unknown member is refused only when the size already exceeds capacity.
                // Because the test is >, a list of exactly 500 still accepts one more and grows to
                // 501.
                if (this.size((byte) 94) > this.capacity) {
                    return;
                }

                // A known member is updated in place; only unknown names are added.
                member = (FriendsChatUser) ClanChecker.addEntry(this, nameRef, 554877240);
            }

            // Every update, even for an existing member, takes a new joinCounter value: a counter
            // of 7 is stored and then becomes 8.
            ChatPlayerEntry.setFields(member, world, this.joinCounter++, 75297667);
            member.sequence = memberRank;
            // Runs after the rank is stored so that myRank picks up the new value.
            this.updateLocalRank(member, -967306606);
        }

    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
        signature = "(Ljava/lang/String;I)V",
        garbageValue = "1974563054"
    )
    final void setOwner(String value, int dummy) {
        // As with the name, the stored owner is the toJagexString result.
        this.owner = MovementUpdater.toJagexString(value, -939045777);
    }

    @ObfuscatedName("aq")
    @ObfuscatedSignature(
        signature = "(Lvg;IB)V",
        garbageValue = "92"
    )
    public final void readFullUpdate(Buffer3 buffer, int version, byte dummy) {
        // Wire order: owner string, encoded chat name, kick rank byte, then a member count whose
        // width depends on version. Each member follows as a name string, world int, rank byte and
        // an unused string.
        this.setOwner(buffer.readString((byte) 1), 1974563054);
        this.setName(CacheIndex2.decodeName(Buffer3.readEncodedName(buffer, (byte) 93)), -803240217);
        this.rank = buffer.readByte(1804700430);
        int count;
        int emptyMarker;
        // Version 1 reads a small count where 255 means there is no member list, and version 2
        // reads a large count where -1 means the same. Any other version throws
        // IllegalArgumentException after owner, name and rank are already set, but before the
        // members are touched.
        if (version == 1) {
            emptyMarker = 255;
            count = Buffer3.readSmallCount(buffer, -240659495);
        } else {
            if (version != 2) {
                throw new IllegalArgumentException("Invalid friend chat full update version: " + version);
            }

            emptyMarker = -1;
            count = Buffer3.readLargeCount(buffer, 1115130462);
        }

        // When the count equals the marker, the current members are kept; otherwise the list is
        // cleared and rebuilt, so a count of 0 empties it.
        if (emptyMarker != count) {
            ClanChecker.clear(this, 1742327988);

            for (int index = 0; index < count; ++index) {
                CacheEntry2 nameRef = new CacheEntry2(buffer.readString((byte) 1), this.connection);
                // Members are added here without the capacity check that readMemberUpdate applies.
                FriendsChatUser member = (FriendsChatUser) ClanChecker.addEntry(this, nameRef, -73368570);
                int world = buffer.readInt(-1443237529);
                ChatPlayerEntry.setFields(member, world, this.joinCounter++, 896785790);
                member.sequence = buffer.readByte(1620745358);
                // Skips the trailing per-member string so the next member's fields are read from
                // the right position.
                buffer.readString((byte) 1);
                this.updateLocalRank(member, -967306606);
            }
        }

    }

    @ObfuscatedName("as")
    @ObfuscatedSignature(
        signature = "(I)V",
        garbageValue = "1884928513"
    )
    public final void releaseMembers(int dummy) {
        // Passes every member to FriendsChatUser.release in index order, re-reading the size on
        // each pass.
        for (int index = 0; index < this.size((byte) 34); ++index) {
            FriendsChatUser member = (FriendsChatUser) this.getEntry(index, -967729882);
            FriendsChatUser.release(member, (byte) -109);
        }

    }

    @ObfuscatedName("at")
    public byte getRank() {
        return this.rank;
    }

    @ObfuscatedName("aw")
    @ObfuscatedSignature(
        signature = "(Lse;I)V",
        garbageValue = "-967306606"
    )
    final void updateLocalRank(FriendsChatUser member, int dummy) {
        // Compares the member's name reference with the one sourceLookup returns; on a match
        // myRank takes the member's rank, otherwise myRank is left unchanged.
        if (member.getNameRef(-394111872).equals(this.sourceLookup.lookup(945769376))) {
            this.myRank = member.sequence;
        }

    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "(IB)[Lsz;",
        garbageValue = "-49"
    )
    @Override
    NameEntry[] createEntryArray(int length, byte dummy) {
        // Array counterpart of createEntry, so arrays built through it hold only FriendsChatUser.
        return new FriendsChatUser[length];
    }

    @Override
    @ObfuscatedName("ec")
    @ObfuscatedSignature(
        signature = "(Lsz;)V"
    )
    public void onMemberLeft(NameEntry entry) {
        // The member is looked up by name, and no event is posted when none is found.
        final FriendsChatMember member = (FriendsChatMember) this.lookupMember(entry.getNameValue());
        if (member != null) {
            FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
            AnimatedObject.gameClient.getCallbacks().postDeferred(left);
        }
    }

    @Override
    @ObfuscatedName("hs")
    @ObfuscatedSignature(
        signature = "(Lvf;Lvf;)V"
    )
    public void onMemberJoined(CacheEntry2 nameRef, CacheEntry2 previousNameRef) {
        // Only the new name reference is looked up; previousNameRef is not read.
        final FriendsChatMember member = (FriendsChatMember) this.lookupMember(nameRef);
        if (member != null) {
            FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
            AnimatedObject.gameClient.getCallbacks().postDeferred(joined);
        }
    }

    @ObfuscatedName("jg")
    public int getMyRankValue() {
        return this.myRank;
    }

    @Override
    public FriendsChatRank getMyRank() {
        // Converts the numeric rank into RuneLite's FriendsChatRank through valueOf.
        return FriendsChatRank.valueOf(this.getMyRankValue());
    }

    @Override
    public String getOwner() {
        return this.owner;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public FriendsChatRank getKickRank() {
        // The kick rank byte widens to int before conversion, so a negative byte stays negative.
        return FriendsChatRank.valueOf(this.getRank());
    }

    @ObfuscatedName("aw")
    @ObfuscatedSignature(
        signature = "(ILdp;ZI)I",
        garbageValue = "1575687965"
    )
    static int widgetScriptOp(int opcode, ScriptData script, boolean useHolder, int dummy) {
        // useHolder picks one of two static widgets, and every handled opcode reads from the
        // chosen one.
        Widget2 widget;
        if (useHolder) {
            widget = ReflectionExecutor.holder;
        } else {
            widget = ActiveScriptVars.defaultHolder;
        }

        // Handled opcodes return 1 after pushing onto the int stack at intStackPointer or the
        // string stack at ObjectCacheHolder.counter. Unhandled opcodes return 2 and leave both
        // stacks as they were.
        if (opcode == 1600) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.x;
            return 1;
        } else if (opcode == 1601) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.y;
            return 1;
        } else if (opcode == 1602) {
            String text;
            // For a type 12 widget with a text editor, the editor's current text is pushed instead
            // of widget.text. Without an editor, or for other types, control falls through to
            // widget.text.
            if (widget.type == 12) {
                TextEditor editor = widget.getTextEditor(-1826710181);
                if (editor != null) {
                    text = editor.getText(1464908506).getText((byte) 0);
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = text;
                    return 1;
                }
            }

            ScriptStack.stringStack[ObjectCacheHolder.counter++] = widget.text;
            return 1;
        } else if (opcode == 1603) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.width;
            return 1;
        } else if (opcode == 1604) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.height;
            return 1;
        } else if (opcode == 1605) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.scrollX;
            return 1;
        } else if (opcode == 1606) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.scrollY;
            return 1;
        } else if (opcode == 1607) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.scrollWidth;
            return 1;
        } else if (opcode == 1608) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.scrollHeight;
            return 1;
        } else if (opcode == 1609) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.textAlignX;
            return 1;
        } else if (opcode == 1610) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.textAlignY;
            return 1;
        } else if (opcode == 1611) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.fontId;
            return 1;
        } else if (opcode == 1612) {
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.lineHeight;
            return 1;
        } else if (opcode == 1613) {
            // Pushes the int form of the widget's flags object.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.flags.getValue((byte) 70);
            return 1;
        } else if (opcode == 1614) {
            // Booleans are pushed as 1 or 0.
            ScriptStack.intStack[ScriptStack.intStackPointer++] = widget.hidden ? 1 : 0;
            return 1;
        } else {
            // Opcodes 1615 and 1616 match no branch below and end at return 2.
            String text;
            // 1617 pushes its value and returns, like the opcodes below
            if (opcode == 1617) {
                LinkedListHelper helper = widget.getLinkedHelper(1492024967);
                // Without a linked helper, the offsets for 1617, 1618 and 1620 push 0.
                ScriptStack.intStack[ScriptStack.intStackPointer++] = helper != null ? helper.offsetY : 0;
                return 1;
            }

            if (opcode == 1618) {
                LinkedListHelper helper = widget.getLinkedHelper(1150371402);
                ScriptStack.intStack[ScriptStack.intStackPointer++] = helper != null ? helper.offsetX : 0;
                return 1;
            } else {
                TextEditor editor;
                if (opcode == 1619) {
                    editor = widget.getTextEditor(2133706328);
                    // 1619 pushes an empty string when the widget has no text editor.
                    text = "";
                    text = editor != null ? editor.getAltText(-457324884).getText((byte) 0) : text;
                    ScriptStack.stringStack[ObjectCacheHolder.counter++] = text;
                    return 1;
                } else if (opcode == 1620) {
                    LinkedListHelper helper = widget.getLinkedHelper(1214249765);
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = helper != null ? helper.offsetZ : 0;
                    return 1;
                } else if (opcode == 1621) {
                    editor = widget.getTextEditor(-1493876912);
                    // From here, editor queries push 0 when the widget has no text editor, so a
                    // missing editor and a zero value look the same to the script.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getColumnCount(1429463424) : 0;
                    return 1;
                } else if (opcode == 1622) {
                    editor = widget.getTextEditor(-440342816);
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getLineCount(-304532023) : 0;
                    return 1;
                } else if (opcode == 1623) {
                    editor = widget.getTextEditor(1057418542);
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? TextEditor.getMaxLines(editor, 2085581390) : 0;
                    return 1;
                } else if (opcode == 1624) {
                    editor = widget.getTextEditor(597578604);
                    // Pushes 1 only when an editor exists and its armed check passes; 1625 follows
                    // the same pattern with the enabled check.
                    ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null && TextEditor.isArmedChecked(editor, -1767921415) ? 1 : 0;
                    return 1;
                } else {
                    int result;
                    if (opcode == 1625) {
                        editor = widget.getTextEditor(-1996205728);
                        result = 0;
                        result = editor != null && TextEditor.isEnabledChecked(editor, (byte) 80) ? 1 : result;
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = result;
                        return 1;
                    } else if (opcode == 1626) {
                        editor = widget.getTextEditor(-818267507);
                        text = "";
                        // 1626 pushes the selection text, or an empty string without an editor.
                        text = editor != null ? editor.getSelection(-2135530826).getText(-1059964240) : text;
                        ScriptStack.stringStack[ObjectCacheHolder.counter++] = text;
                        return 1;
                    } else if (opcode == 1627) {
                        editor = widget.getTextEditor(-2052315746);
                        int selectionStart;
                        int computed;
                        if (editor != null) {
                            computed = TextEditor.getSelectionStart(editor, -1043277340);
                        } else {
                            computed = 0;
                        }

                        selectionStart = computed;
                        if (editor != null) {
                            computed = editor.getCaretIndex(224006048);
                        } else {
                            computed = 0;
                        }

                        result = computed;
                        // 1627 pushes two ints, the smaller of selection start and caret first. A
                        // backward selection with start 9 and caret 3 therefore yields 3, then 9,
                        // and no editor yields 0 and 0.
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = Math.min(selectionStart, result);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = Math.max(selectionStart, result);
                        return 1;
                    } else if (opcode == 1628) {
                        editor = widget.getTextEditor(-1413092926);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getCaretIndex(224006048) : 0;
                        return 1;
                    } else if (opcode == 1629) {
                        editor = widget.getTextEditor(14958200);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getLength(-2045755560) : 0;
                        return 1;
                    } else if (opcode == 1630) {
                        editor = widget.getTextEditor(-68605042);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getMaxLength((byte) 0) : 0;
                        return 1;
                    } else if (opcode == 1631) {
                        editor = widget.getTextEditor(1131266020);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getFilterType(-2138276482) : 0;
                        return 1;
                    } else if (opcode == 1632) {
                        editor = widget.getTextEditor(1689876101);
                        ScriptStack.intStack[ScriptStack.intStackPointer++] = editor != null ? editor.getCharCount(-1411263892) : 0;
                        return 1;
                    } else {
                        EventQueue queue;
                        if (opcode == 1633) {
                            queue = widget.getEventQueue(-2013464811);
                            // 1633 and 1634 take their argument from the top of the int stack and
                            // overwrite it in place, leaving the pointer unchanged; with no event
                            // queue the slot becomes 0.
                            ScriptStack.intStack[ScriptStack.intStackPointer - 1] = queue != null ? queue.transformInt(ScriptStack.intStack[ScriptStack.intStackPointer - 1], (byte) 60) : 0;
                            return 1;
                        } else if (opcode == 1634) {
                            queue = widget.getEventQueue(-1819201041);
                            // The argument is truncated to a char before transforming, so 65601
                            // becomes 65 (65601 minus 65536).
                            ScriptStack.intStack[ScriptStack.intStackPointer - 1] = queue != null ? queue.transformChar((char) ScriptStack.intStack[ScriptStack.intStackPointer - 1], 77876090) : 0;
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                }
            }
        }
    }
}
