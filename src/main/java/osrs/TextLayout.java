/*
 * Holds editable text as a list of per-character glyph records and arranges them into lines using
 * a font's ascent and per-character advances. Edits (insertText, deleteRange, setText and the
 * wrappers around them) first change the glyph list and then call the static layoutRange over the
 * lines the edit can affect. Most setters store a new value and lay the whole text out again only
 * when it differs. Query methods such as findIndexAt, findIndexNear, findLineStart and
 * getLineCount read the x and y values that layoutRange last wrote, so their answers are only
 * current after a layout pass. With no font set, layoutRange does nothing and positions keep their
 * old values.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qd")
public class TextLayout {

    @ObfuscatedName("ke")
    @ObfuscatedGetter(intValue = -1662123705)
    static int instanceCount;
    @ObfuscatedName("cp")
    static String defaultText;
    /**
     * Supplies ascent, used for line height and the width floor in setMaxWidth, and the advances
     * table, indexed by character code, used for every width.
     */
    @ObfuscatedName("ap")
    @ObfuscatedSignature(signature = "Lqv;")
    Archive2 font;
    /**
     * Starts unlimited; a value above 1 enables width wrapping (see hasLineLimit), and insertText
     * trims inserted text that would produce more lines than this.
     */
    @ObfuscatedName("aa")
    @ObfuscatedGetter(intValue = 87341953)
    int maxLines = Integer.MAX_VALUE;
    /**
     * Width limit that layoutRange compares each line's running width against, but only when
     * wrapping is enabled by maxLines.
     */
    @ObfuscatedName("af")
    @ObfuscatedGetter(intValue = 2088693905)
    int maxWidth = Integer.MAX_VALUE;
    /**
     * In layoutRange, a nonzero value shifts every y up by half (1) or all (2) of the total text
     * height, only on a full layout; getLineBounds also uses it to choose how much to re-lay out
     * after an edit.
     */
    @ObfuscatedName("ag")
    @ObfuscatedGetter(intValue = 1859059377)
    int horizontalAlign = 0;
    /**
     * Picks each line's starting offset in layoutRange through getVerticalOffset: 0 starts at 0, 1
     * starts at minus half the line width, 2 at minus the full width.
     */
    @ObfuscatedName("ah")
    @ObfuscatedGetter(intValue = -1162923259)
    int verticalAlign = 0;
    /**
     * When 1, an overflowing line breaks after the last space before the overflow; otherwise it
     * breaks at the overflowing character itself.
     */
    @ObfuscatedName("ai")
    @ObfuscatedGetter(intValue = 1889602621)
    int wrapMode = 0;
    /**
     * One record per character in text order; list indexes double as caret positions, with size()
     * meaning after the last character.
     */
    @ObfuscatedName("ak")
    ArrayList<ExecutorHolder> glyphs = new ArrayList<>();
    @ObfuscatedName("ar")
    boolean editable = true;
    /**
     * When nonzero, each non-newline glyph is measured with the advance of character code 42 ('*'
     * in ASCII) instead of its own.
     */
    @ObfuscatedName("at")
    @ObfuscatedGetter(intValue = -499219025)
    int maskMode = 0;
    /**
     * Vertical distance added between successive lines in layoutRange; setFont fills it from the
     * font's ascent while it is still 0.
     */
    @ObfuscatedName("av")
    @ObfuscatedGetter(intValue = 1464135467)
    int lineHeight = 0;

    @ObfuscatedName("aa")
    @ObfuscatedSignature(signature = "(Ljava/lang/String;IB)Lqg;")
    InsertResult append(String text, int maxLength, byte vararg) {
        return insertText(text, glyphs.size(), maxLength, 1777395016);
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            garbageValue = "612431775",
            signature = "(II)Lqu;"
    )
    public ExecutorHolder getGlyph(int index, int vararg) {
        // The index must lie in 0..size()-1; List.get throws IndexOutOfBoundsException otherwise.
        return (ExecutorHolder) this.glyphs.get(index);
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            garbageValue = "973840843",
            signature = "(II)V"
    )
    public void setMaxLines(int value, int vararg) {
        // Lowering the value does not trim existing text; only insertText trims, while relayout
        // just repositions.
        if (this.maxLines != value) {
            this.maxLines = value;
            this.relayout(-809370151);
        }

    }

    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "(Lqv;B)V")
    public void setFont(Archive2 newFont, byte guard) {
        if (newFont != this.font) {
            this.font = newFont;
            if (newFont != null) {
                if (this.lineHeight == 0) {
                    // Only a layout without an explicit line height inherits the font's ascent, so
                    // a value set earlier through setLineHeight survives a font change.
                    this.lineHeight = newFont.ascent;
                }
                if (!isEmpty(this, (short) -3366)) {
                    // With guard 127 the font and line height change but the glyphs keep their old
                    // positions until some later layout.
                    if (guard == 127) {
                        return;
                    }

                    this.relayout(876353226);
                }
            }

        }
    }

    @ObfuscatedName("ae")
    @ObfuscatedSignature(
            garbageValue = "1828744557",
            signature = "(II)V"
    )
    public void setMaskMode(int value, int vararg) {
        if (this.maskMode != value) {
            this.maskMode = value;
            this.relayout(-300311424);
        }

    }

    @ObfuscatedName("af")
    @ObfuscatedSignature(
            garbageValue = "1777395016",
            signature = "(Ljava/lang/String;III)Lqg;"
    )
    public InsertResult insertText(String text, int position, int maxLength, int vararg) {
        // A maxLength of 0 means no length limit.
        if (maxLength == 0) {
            maxLength = Integer.MAX_VALUE;
        }

        // Already at or above the limit: nothing is inserted, the line around position is laid out
        // again, and the result reports truncation at the unchanged position.
        if (this.glyphs.size() >= maxLength) {
            layoutRange(this, position, position, (byte) 18);
            return new InsertResult(position, true);
        } else {
            ArrayList list = this.glyphs;
            // Reserves room for the whole string even though the length limit may stop the loop
            // early.
            list.ensureCapacity(list.size() + text.length());
            int end = position;

            // Stops at the end of the text or once the list reaches maxLength; for example, with 8
            // glyphs, maxLength 10 and text "abcd" only 'a' and 'b' go in and end becomes position
            // + 2.
            for (int i = 0; i < text.length() && this.glyphs.size() < maxLength; ++i) {
                ExecutorHolder glyph = new ExecutorHolder();
                glyph.character = text.charAt(i);
                this.glyphs.add(end, glyph);
                ++end;
            }

            // Lays out only the lines touched by the new glyphs, so getLineCount below sees the
            // wrapped result.
            layoutRange(this, position, end, (byte) 20);
            // If the new text makes the layout exceed maxLines, inserted characters are removed
            // from the end one at a time until it fits or none are left. The returned position
            // then marks the last kept character and the flag is true.
            if (maxLines != 0 && this.getLineCount((short) 273) > this.maxLines) {
                while (end != position) {
                    --end;
                    deleteChar(this, end, -1545294090);
                    if (this.getLineCount((short) 273) <= this.maxLines) {
                        break;
                    }
                }

                return new InsertResult(end, true);
            } else {
                // end is the caret index just after the last inserted glyph; false means every
                // character that the length limit allowed was kept.
                return new InsertResult(end, false);
            }
        }
    }

    @ObfuscatedName("ag")
    @ObfuscatedSignature(
            garbageValue = "2043748056",
            signature = "(I)V"
    )
    void clear2(int vararg) {
        // No layout follows; with an empty list there are no positions to update.
        glyphs.clear();
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(
            garbageValue = "1398554069",
            signature = "(Ljava/lang/String;I)Lqg;"
    )
    public InsertResult setText(String text, int vararg) {
        this.clear2(2043748056);
        // Clears first, so the new text is inserted at index 0 with no length limit (maxLength 0)
        // and is subject only to the maxLines trimming in insertText.
        return append(this, text, 0, (byte) -26);
    }

    @ObfuscatedName("ai")
    @ObfuscatedSignature(
            garbageValue = "-598311792",
            signature = "(I)I"
    )
    public int getTextHeight(int vararg) {
        // Despite the name, returns the largest right edge of any line: walking backwards, the
        // first glyph seen on each y is that line's last glyph, and its x plus width is compared;
        // an empty list skips the loop and returns 0.
        if (this.glyphs.isEmpty() || this.getLineCount((short) 273) != 1) {
            int index = this.glyphs.size() - 1;
            int lastY = -1;
            int result = 0;

            while (index >= 0) {
                ExecutorHolder glyph = (ExecutorHolder) this.glyphs.get(index);
                // A change of y marks the last glyph of the next line up; for example, lines
                // ending at x 40 with width 6 and at x 70 with width 4 give 74.
                if (lastY != glyph.y) {
                    result = Math.max(this.getCharWidth(this, glyph, false, (short) 14527) + (-737437921) * glyph.x, result);
                    lastY = glyph.y;
                }

                --index;
            }

            return result;
        } else {
            // With exactly one line, the right edge of the last glyph is the answer, using
            // getTextWidth, which measures that glyph alone.
            return !this.glyphs.isEmpty()
                    ? getTextWidth(this, (short) 204) + (glyphs.get(glyphs.size() - 1)).x * -737437921
                    : 0;
        }
    }

    @ObfuscatedName("aj")
    public void setWrapModeOnChange(int value, int vararg) {
        if (this.wrapMode != value) {
            this.wrapMode = value;
            this.relayout(-300311424);
        }

    }

    @ObfuscatedName("ak")
    @ObfuscatedSignature(
            garbageValue = "1628012020",
            signature = "(III)I"
    )
    public int findIndexNear(int index, int lines, int vararg) {
        // Requires a font, at least one glyph and an index no greater than the glyph count;
        // otherwise the caret goes to 0.
        if (font != null && !isEmpty(this, (short) -6354) && index <= this.glyphs.size()) {
            int direction;
            if (lines > 0) {
                direction = 1;
            } else {
                direction = -1;
                lines = -lines;
            }

            int originX;
            int lineY;
            // The reference x is the right edge of the glyph before the caret, and lineY is that
            // glyph's line.
            if (index > 0) {
                ExecutorHolder previous = this.glyphs.get(index - 1);
                originX = this.getGlyphOffset(index - 1, -1215428150) + previous.x * -737437921;
                lineY = previous.y;
            } else {
                // Moving up from index 0 has nowhere to go.
                if (direction == -1 && index == 0) {
                    return 0;
                }

                originX = 0;
                lineY = 0;
            }

            int lineDelta = 0;
            // Candidates are caret positions, each compared through the glyph just before it, so
            // moving down runs through size() and moving up stops before 0.
            int end = direction == 1 ? this.glyphs.size() + 1 : 0;
            // Starting sentinel for "no candidate yet"; any real distance found replaces it.
            int bestDistance = 16777215;

            for (int candidate = index + direction; end != candidate; candidate += direction) {
                ExecutorHolder glyph = this.glyphs.get(candidate - 1);
                // Each change of y counts one line crossed; passing beyond the target line returns
                // the best candidate found so far.
                if (lineY != glyph.y) {
                    ++lineDelta;
                    lineY = glyph.y;
                    if (lineDelta > lines) {
                        return index;
                    }
                }

                // On the target line, distances shrink as candidates approach originX and grow
                // after it, so the first one that does not improve ends the search.
                if (lineDelta == lines) {
                    int distance = Math.abs(glyph.x * -737437921 + this.getGlyphOffset(candidate - 1, -925466059) - originX);
                    if (distance >= bestDistance) {
                        return index;
                    }

                    bestDistance = distance;
                    index = candidate;
                }
            }

            // Moving down off the end leaves the caret after the last glyph.
            if (direction == 1) {
                return this.glyphs.size();
            } else {
                // Moving up off the start: the position before the first glyph, at x 0 and
                // distance originX, is compared with the best candidate; the candidate is kept
                // when the line count does not match or it is at least as close.
                if (bestDistance != 16777215) {
                    if (lineY != 0) {
                        ++lineDelta;
                    }

                    if (lineDelta != lines || originX >= bestDistance) {
                        return index;
                    }
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    @ObfuscatedName("al")
    @ObfuscatedSignature(
            garbageValue = "1855304857",
            signature = "(III)Z"
    )
    public boolean setAlignment(int vertical, int horizontal, int vararg) {
        // Always returns true, whether or not anything changed.
        if (this.verticalAlign != vertical || horizontal != this.horizontalAlign) {
            this.verticalAlign = vertical;
            this.horizontalAlign = horizontal;
            this.relayout(1645392291);
        }

        return true;
    }

    @ObfuscatedName("am")
    @ObfuscatedSignature(
            garbageValue = "49",
            signature = "(IB)V"
    )
    public void setMaxWidth(int value, byte vararg) {
        // Limits below twice the font ascent mean no limit; for example, with ascent 12, a request
        // of 20 is below 24 and becomes Integer.MAX_VALUE.
        if (this.font != null && value < this.font.ascent * 2) {
            value = Integer.MAX_VALUE;
        }

        if (this.maxWidth != value) {
            this.maxWidth = value;
            this.relayout(160213043);
        }

    }

    @ObfuscatedName("an")
    public boolean isEmpty(short vararg) {
        return this.glyphs.size() == 0;
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(
            garbageValue = "0",
            signature = "(B)Ljava/lang/String;"
    )
    public String getText(byte vararg) {
        // Rebuilds the string from each glyph's character in list order.
        if (this.isEmpty(this, (short) -3138)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder(this.getLength((byte) -34));

            for (int i = 0; i < this.getLength((byte) -81); ++i) {
                builder.append(this.getGlyph(i, 473983586).character);
            }

            return builder.toString();
        }
    }

    @ObfuscatedName("ap")
    @ObfuscatedSignature(
            garbageValue = "1111638528",
            signature = "(III)I"
    )
    public int findIndexAt(int x, int y, int vararg) {
        // Hit test from a point to a caret index; without a font there are no positions to test.
        if (this.font == null) {
            return 0;
        } else if (hasLineLimit(this, -1905530410) && x > this.maxWidth) {
            return this.glyphs.size();
        } else if (!this.glyphs.isEmpty()) {
            int index = 0;

            while (index < this.glyphs.size()) {
                ExecutorHolder glyph = this.glyphs.get(index);
                // The point is within this glyph's line band when y lies from glyph.y to glyph.y
                // plus the line height; a y above the band of a later line ends the scan.
                if (y <= glyph.y + this.getLineHeight(-599523217)) {
                    if (y < glyph.y) {
                        break;
                    }

                    // The first glyph on the line whose x is past the point gives the caret before
                    // it, or 0 at the start of the text.
                    if (x < glyph.x * -737437921) {
                        return index > 0 ? index - 1 : 0;
                    }

                    // For the last glyph of a line other than the final one, a point left of its
                    // right edge lands on it and a point beyond lands after it, at the start of
                    // the next line.
                    if (index + 1 != this.glyphs.size() && (this.glyphs.get(index + 1)).y != glyph.y) {
                        glyph = this.glyphs.get(index);
                        int width = getCharWidth(this, glyph, false, (short) 8544);
                        if (x < glyph.x * -737437921 + width) {
                            return index;
                        }

                        if (y <= glyph.y + this.getLineHeight(-110204345)) {
                            return index + 1;
                        }
                    }
                }

                ++index;
            }

            // Points on the final glyph's box map to its index; its right edge uses getTextWidth,
            // the width of that single glyph.
            ExecutorHolder last = this.glyphs.get(this.glyphs.size() - 1);
            if (x >= -737437921 * last.x && x <= getTextWidth(this, (short) 204) + last.x * -737437921
                    && y >= last.y && y <= last.y + this.getLineHeight(-497684775)) {
                return this.glyphs.size() - 1;
            }
        }

        // Anything not matched above, including an empty list, puts the caret after the last
        // glyph.
        return this.glyphs.size();
    }

    @ObfuscatedName("aq")
    @ObfuscatedSignature(
            garbageValue = "63880644",
            signature = "(II)V"
    )
    public void setWrapMode(int value, int vararg) {
        if (this.wrapMode != value) {
            this.wrapMode = value;
            this.relayout(-1748003008);
        }

    }

    @ObfuscatedName("ar")
    @ObfuscatedSignature(
            garbageValue = "480905994",
            signature = "(III)I"
    )
    public int deleteRange(int start, int end, int vararg) {
        int first;
        // Accepts the range in either order; for example, (7, 3) is handled as 3..7.
        if (end < start) {
            first = end;
            end = start;
            start = first;
        }

        first = start;
        glyphs.subList(start, end).clear();
        // With wrapping on and word-break mode, layout restarts from the nearest earlier space or
        // tab, or from 0, so the word before the removed text can re-wrap.
        if (hasLineLimit(this, -1438246432) && wrapMode == 1) {
            while (start > 0) {
                --start;
                char character = glyphs.get(start).character;
                if (character == ' ' || character == '\t') {
                    break;
                }
            }
        }

        // The old end is passed even though it may now exceed the list size; findLineEnd then
        // returns the size, so the layout runs to the end.
        layoutRange(this, start, end, (byte) 38);
        // Returns the lower bound of the removed range, which is the caret position after the
        // deletion.
        return first;
    }

    @ObfuscatedName("as")
    @ObfuscatedSignature(garbageValue = "37", signature = "(IIB)Lqx;")
    public TextSegment createSelection(int start, int end, byte vararg) {
        // An empty range, or an end past the text, yields the 0..0 segment; otherwise the bounds
        // are ordered, so (7, 3) gives 3..7.
        if (end == start) {
            return new TextSegment(this, 0, 0);
        } else if (start <= this.glyphs.size() && end <= this.glyphs.size()) {
            return end < start ? new TextSegment(this, end, start) : new TextSegment(this, start, end);
        } else {
            return new TextSegment(this, 0, 0);
        }
    }

    @ObfuscatedName("at")
    @ObfuscatedSignature(
            garbageValue = "0",
            signature = "(B)I"
    )
    public int getContentHeight(byte vararg) {
        // Bottom of the text as the last glyph's y plus the font ascent; a non-empty layout needs
        // a font here.
        return this.isEmpty(this, (short) 8843)
                ? 0
                : this.font.ascent + (glyphs.get(glyphs.size() - 1)).y;
    }

    @ObfuscatedName("au")
    boolean isMultiLine(int vararg) {
        return lineHeight * 1225443843 > 1;
    }

    @ObfuscatedName("av")
    public int deleteRangeByMaxLines(int start, int end) {
        int first;
        if (end < start) {
            first = end;
            end = start;
            start = first;
        }

        first = start;
        glyphs.subList(start, end).clear();
        if (hasLineLimit(this, 1682447384) && maxLines * -310796611 == 1) {
            while (start > 0) {
                --start;
                char character = glyphs.get(start).character;
                if (character == ' ' || character == '\t') {
                    break;
                }
            }
        }

        layoutRange(this, start, end, (byte) 121);
        return first;
    }

    @ObfuscatedName("aw")
    @ObfuscatedSignature(garbageValue = "2147442647", signature = "(CIII)Lqg;")
    public InsertResult insertChar(char character, int position, int maxLength, int vararg) {
        // Single-character form of insertText with the same length and line limits.
        return this.insertText(Character.toString(character), position, maxLength, 1777395016);
    }

    @ObfuscatedName("ax")
    @ObfuscatedSignature(garbageValue = "-65", signature = "(B)I")
    public int getLength(byte vararg) {
        return this.glyphs.size();
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "(B)Lqu;")
    ExecutorHolder getLastGlyph(byte vararg) {
        // Returns null rather than throwing when there are no glyphs.
        return this.glyphs.size() == 0
                ? null
                : this.glyphs.get(this.glyphs.size() - 1);
    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(garbageValue = "1118351882", signature = "(I)I")
    public int getLineHeight(int vararg) {
        return lineHeight;
    }

    @ObfuscatedName("bc")
    @ObfuscatedSignature(garbageValue = "297333828", signature = "(I)I")
    public int getMaxLines(int vararg) {
        return maxLines;
    }

    @ObfuscatedName("bd")
    @ObfuscatedSignature(garbageValue = "93", signature = "(IB)I")
    public int getVerticalOffset(int space, byte vararg) {
        // Returns 0 for 0 or any value other than 1 and 2; layoutRange negates this, so 1 centres
        // a line on x 0 and 2 makes it end at 0.
        switch (verticalAlign) {
            case 1:
                return space / 2;
            case 2:
                return space;
            default:
                return 0;
        }
    }

    @ObfuscatedName("bf")
    @ObfuscatedSignature(garbageValue = "1656780139", signature = "(IZI)I")
    int findLineStart(int index, boolean previousLine, int vararg) {
        // Walks back from index until the glyph before has a smaller y and returns the first index
        // of that line; with previousLine it continues to the start of the line above. For
        // example, y values 0,0,0,12,12 and index 4 give 3, or 0 with previousLine.
        if (index < this.glyphs.size()) {
            int lineY = (this.glyphs.get(index)).y;

            while (index > 0) {
                if ((this.glyphs.get(index - 1)).y < lineY) {
                    if (!previousLine) {
                        return index;
                    }

                    lineY = (this.glyphs.get(index - 1)).y;
                    previousLine = false;
                }

                --index;
            }
        }

        // An index at or past the end, or a walk that reaches the first glyph, gives 0.
        return 0;
    }

    @ObfuscatedName("bg")
    @ObfuscatedSignature(
            garbageValue = "273",
            signature = "(S)I"
    )
    public int getLineCount(short vararg) {
        // Counts each change of y along the glyphs as a new line. For example, glyphs at y 0, 12
        // and 24 give 3 lines.
        int count = this.glyphs.isEmpty() ? 0 : 1;
        for (int i = 1; i < this.glyphs.size(); ++i) {
            if ((this.glyphs.get(i)).y != (this.glyphs.get(i - 1)).y) {
                ++count;
            }
        }
        return count;
    }

    @ObfuscatedName("bh")
    @ObfuscatedSignature(
            garbageValue = "918134957",
            signature = "(II)I"
    )
    public int getHorizontalOffset(int space, int vararg) {
        // Same 0/1/2 mapping as getVerticalOffset, with other values giving 0; layoutRange uses it
        // to shift y by part of the total height.
        switch (horizontalAlign) {
            case 1:
                return space / 2;
            case 2:
                return space;
            default:
                return 0;
        }
    }

    @ObfuscatedName("bj")
    @ObfuscatedSignature(
            garbageValue = "-996081651",
            signature = "(I)I"
    )
    public int getMaxWidth(int vararg) {
        return this.maxWidth;
    }

    @ObfuscatedName("bm")
    @ObfuscatedSignature(
            garbageValue = "-1765649065",
            signature = "(I)I"
    )
    public int getMaskMode(int vararg) {
        return this.maskMode;
    }

    @ObfuscatedName("bo")
    @ObfuscatedSignature(
            garbageValue = "48",
            signature = "(B)I"
    )
    public int getWrapMode(byte vararg) {
        return wrapMode;
    }

    @ObfuscatedName("bp")
    @ObfuscatedSignature(signature = "(Lqu;ZS)I")
    int getCharWidth(ExecutorHolder glyph, boolean unmasked, short vararg) {
        if (glyph.character == '\n') {
            return 0;
        } else if (!unmasked && 1177891391 * this.maxWidth != 0) {
            return this.font.advances[42];
        } else {
            int width = this.font.advances[glyph.character];
            if (width == 0) {
                return glyph.character == '\t' ? 3 * this.font.advances[32] : this.font.advances[32];
            } else {
                return width;
            }
        }
    }

    @ObfuscatedName("bq")
    @ObfuscatedSignature(garbageValue = "-1578125709", signature = "(IZI)I")
    int findLineEnd(int index, boolean nextLine, int vararg) {
        // Walks forward until the next glyph has a larger y and returns the last index of that
        // line; with nextLine it continues to the end of the following line. For example, y values
        // 0,0,12,12,24 and index 0 give 1, or 3 with nextLine.
        if (index < this.glyphs.size()) {
            int lineY = glyphs.get(index).y;

            while (index < glyphs.size() - 1) {
                if (glyphs.get(index + 1).y > lineY) {
                    if (!nextLine) {
                        return index;
                    }

                    lineY = glyphs.get(index + 1).y;
                    nextLine = false;
                }

                ++index;
            }
        }

        // An index past the end, or a walk that reaches the last glyph, gives the glyph count.
        return glyphs.size();
    }

    @ObfuscatedName("br")
    @ObfuscatedSignature(garbageValue = "-823077808", signature = "(III)Ltj;")
    IntRange getLineBounds(int from, int to, int vararg) {
        // Chooses the glyph range to re-lay out after an edit between from and to, in either
        // order.
        int min = Math.min(from, to);
        int max = Math.max(from, to);
        int size = glyphs.size();
        // A range covering the whole text is used as it is, which layoutRange treats as a full
        // layout starting at y 0.
        if (min == 0 && max == size) {
            return new IntRange(0, size);
        } else {
            int lineStart = this.findLineStart(min, false, 1656780139);
            int lineEnd = this.findLineEnd(max, false, -1578125709);
            switch (horizontalAlign) {
                // With no vertical shift, layout can start at the edited line, or one line earlier
                // when lines are centred or right-ended, and runs to the end.
                case 0:
                    return verticalAlign == 0
                            ? new IntRange(lineStart, size)
                            : new IntRange(this.findLineStart(min, true, 1656780139), size);
                case 1:
                    // Centring vertically depends on the total height, so the whole text is laid
                    // out again.
                    return new IntRange(0, size);
                case 2:
                    // With a full upward shift, layout runs from the top to the end of the edited
                    // line, or of the line after it when verticalAlign is not 2.
                    if (verticalAlign == 2) {
                        return new IntRange(0, lineEnd);
                    }

                    lineEnd = this.findLineEnd(max, true, -1159370150);
                    return new IntRange(0, lineEnd);
                default:
                    return new IntRange(0, size);
            }
        }
    }

    @ObfuscatedName("bu")
    @ObfuscatedSignature(garbageValue = "-1215428150", signature = "(II)I")
    int getGlyphOffset(int index, int vararg) {
        // Width of the glyph at index, or 0 past the end; findIndexNear adds it to x to get a
        // right edge.
        return index < this.glyphs.size() ? getCharWidth(this, this.glyphs.get(index), false, (short) 25320) : 0;
    }

    @ObfuscatedName("bv")
    void layoutRange(int from, int to, byte vararg) {
        if (!isEmpty(this, (short) 16260) && this.font != null) {
            IntRange bounds = this.getLineBounds(from, to, -823077808);
            boolean whole = (Integer) bounds.start == 0 && (Integer) bounds.end == this.glyphs.size();
            int lineStart = (Integer) bounds.end;
            int lineY = whole ? 0 : (this.glyphs.get((Integer) bounds.start)).y;
            int index = (Integer) bounds.start;
            int lines = 0;
            int lineWidth = 0;

            while (index <= (Integer) bounds.end) {
                if (vararg <= 1) {
                    return;
                }

                boolean pastEnd = index >= this.glyphs.size();
                ExecutorHolder glyph = this.glyphs
                        .get(!pastEnd ? (vararg > 1 ? index : 0) : this.glyphs.size() - 1);
                int width;
                boolean newline;
                if (!pastEnd) {
                    width = getCharWidth(this, glyph, false, (short) 17874);
                    if (vararg <= 1) {
                        return;
                    }

                    newline = glyph.character == '\n';
                } else {
                    width = 0;
                    newline = false;
                }

                boolean overflow = !pastEnd && hasLineLimit(this, -1445396618) && lineWidth + width > this.maxLines * 514915601;
                if (newline || overflow || pastEnd) {
                    int breakAt = index;
                    int carried = 0;
                    if (overflow && this.maskMode * 1236874195 == 1) {
                        if (vararg <= 1) {
                            return;
                        }

                        int trailing = 0;
                        for (int back = index; back > lineStart; --back) {
                            ExecutorHolder previous = this.glyphs.get(back);
                            trailing += back < index ? getCharWidth(this, previous, false, (short) 25944) : 0;
                            if (previous.character == ' ' || previous.character == '\n') {
                                lineWidth -= trailing;
                                breakAt = back;
                                carried = trailing;
                                break;
                            }
                        }
                    }

                    int offset = -this.getVerticalOffset(lineWidth, (byte) 68);

                    while (lineStart < breakAt) {
                        ExecutorHolder placed = this.glyphs.get(lineStart);
                        int placedWidth = getCharWidth(this, placed, false, (short) 12792);
                        placed.y = 1702438111 * offset;
                        placed.x = lineY;
                        offset += placedWidth;
                        ++lineStart;
                    }

                    lineY += this.getMaxLines(-2063482990);
                    ++lines;
                    lineStart = breakAt;
                    lineWidth = carried;
                }

                if (pastEnd) {
                    width = 0;
                }

                lineWidth += width;
                ++index;
            }

            if (maxWidth * -1995424735 != 0 && whole) {
                int shift = removeRange(lines * getMaxWidth(1759157009), 918134957);

                for (index = 0; index < this.glyphs.size(); ++index) {
                    ExecutorHolder glyph = (ExecutorHolder) this.glyphs.get(index);
                    glyph.x = glyph.y - shift;
                }
            }

        }
    }

    @ObfuscatedName("bx")
    @ObfuscatedSignature(garbageValue = "1645392291", signature = "(I)V")
    void relayout(int vararg) {
        // Full-range layout; the guard 55 is above 1, so the pass runs.
        layoutRange(this, 0, glyphs.size(), (byte) 55);
    }

    @ObfuscatedName("bz")
    int getLastGlyphWidth(short vararg) {
        // Width of the last glyph alone, or 0 when empty.
        return !isEmpty(this, (short) -2525)
                ? getCharWidth(this, (ExecutorHolder) glyphs.get(glyphs.size() - 1), false, (short) 11840)
                : 0;
    }

    @ObfuscatedName("di")
    public int removeRange(int start, int end) {
        // Same steps and return value as deleteRange, including the move back to a space or tab in
        // word-break mode.
        int first;
        if (end < start) {
            first = end;
            end = start;
            start = first;
        }

        first = start;
        glyphs.subList(start, end).clear();
        if (hasLineLimit(this, 1682447384) && wrapMode == 1) {
            while (start > 0) {
                --start;
                char character = glyphs.get(start).character;
                if (character == ' ' || character == '\t') {
                    break;
                }
            }
        }

        layoutRange(this, start, end, (byte) 121);
        return first;
    }

    @ObfuscatedName("yl")
    @ObfuscatedSignature(signature = "(Lqd;S)Z")
    public static boolean isEmpty(TextLayout layout, short vararg) {
        // For a non-null layout, true exactly when the glyph list is empty.
        return layout == null ? layout.isEmpty(vararg) : layout.glyphs.size() == 0;
    }

    @ObfuscatedName("wj")
    @ObfuscatedSignature(signature = "(Lqd;S)I")
    public static int getTextWidth(TextLayout layout, short vararg) {
        // For a non-null layout, returns the width of the last glyph only, not of the whole text,
        // and 0 when empty.
        return layout == null
                ? layout.getLastGlyphWidth(vararg)
                : (!isEmpty(layout, (short) -2525) ? getCharWidth(layout, (ExecutorHolder) layout.glyphs
                .get(layout.glyphs.size() - 1), false, (short) 11840) : 0);
    }

    @ObfuscatedName("be")
    @ObfuscatedSignature(signature = "(Lqd;I)Z")
    public static boolean hasLineLimit(TextLayout layout, int vararg) {
        // For a non-null layout, true only when more than one line is allowed; layoutRange wraps
        // on width only in that case.
        return layout == null
                ? layout.isMultiLine(vararg)
                : layout.maxLines > 1;
    }

    @ObfuscatedName("db")
    @ObfuscatedSignature(
            garbageValue = "-130650418",
            signature = "(Lqd;II)V"
    )
    public static void setLineHeight(TextLayout layout, int value, int vararg) {
        if (layout == null) {
            layout.setWrapModeOnChange(value, value);
        } else if (layout.lineHeight != value) {
            layout.lineHeight = value;
            layout.relayout(-1611051745);
        }

    }

    @ObfuscatedName("du")
    @ObfuscatedSignature(signature = "(Lqd;Lqv;B)V")
    public static void setFont(TextLayout layout, Archive2 newFont, byte guard) {
        if (layout == null) {
            layout.setFont(newFont, guard);
        }

        if (layout.font != newFont) {
            layout.font = newFont;
            if (newFont != null) {
                if (layout.lineHeight == 0) {
                    layout.lineHeight = newFont.ascent;
                }

                if (!isEmpty(layout, (short) -3366)) {
                    // As in the instance setFont, guard 127 skips the relayout.
                    if (guard == 127) {
                        return;
                    }

                    layout.relayout(876353226);
                }
            }

        }
    }

    @ObfuscatedName("ju")
    @ObfuscatedSignature(signature = "(Lqd;Lqu;ZS)I")
    public static int getCharWidth(TextLayout layout, ExecutorHolder glyph, boolean unmasked, short vararg) {
        // The glyph's character indexes the font's advances table, so it must be within that
        // table's length.
        if (layout == null) {
            return layout.getCharWidth(glyph, unmasked, vararg);
        } else if (glyph.character == '\n') {
            // Newlines take no width, so they never add to a line's width or trigger overflow.
            return 0;
        } else if (!unmasked && layout.maskMode != 0) {
            return layout.font.advances[42];
        } else {
            int width = layout.font.advances[glyph.character];
            // A zero advance falls back to the space advance (code 32), tripled for a tab; for
            // example, a space advance of 4 makes a tab 12.
            if (width == 0) {
                char character = glyph.character;
                int[] advances = layout.font.advances;
                return character == '\t' ? advances[32] * 3 : advances[32];
            } else {
                return width;
            }
        }
    }

    @ObfuscatedName("nx")
    @ObfuscatedSignature(signature = "(Lqd;Ljava/lang/String;IB)Lqg;")
    public static InsertResult append(TextLayout layout, String text, int maxLength, byte vararg) {
        if (layout == null) {
            layout.append(text, maxLength, vararg);
        }

        // Inserts at the end of the list with the given length limit.
        return layout.insertText(text, layout.glyphs.size(), maxLength, 1777395016);
    }

    // Positions the glyphs of the affected lines, breaking lines on newlines and when the width limit is exceeded.
    @ObfuscatedName("oo")
    @ObfuscatedSignature(signature = "(Lqd;IIB)V")
    public static void layoutRange(TextLayout layout, int from, int to, byte guard) {
        if (layout == null) {
            layout.layoutRange(from, from, guard);
        } else if (!isEmpty(layout, (short) 16260) && layout.font != null) {
            IntRange bounds = layout.getLineBounds(from, to, -823077808);
            // A full-range layout starts at y 0; a partial one keeps the y of its first line so
            // earlier lines stay where they are.
            boolean whole = (Integer) bounds.start == 0 && (Integer) bounds.end == layout.glyphs.size();
            int lineStart = (Integer) bounds.start;
            int lineY = whole ? 0 : (layout.glyphs.get((Integer) bounds.start)).y;
            int index = (Integer) bounds.start;
            int lines = 0;
            int lineWidth = 0;

            // Runs one step past the last index so the final line is flushed like any other.
            while (index <= (Integer) bounds.end) {
                // A guard of 1 or less ends the pass with nothing placed; every call in this class
                // passes 18 or more.
                if (guard <= 1) {
                    return;
                }

                // The extra step reads the last glyph only so the code below has a record; its
                // width is forced to 0.
                boolean pastEnd = index >= layout.glyphs.size();
                ExecutorHolder glyph = layout.glyphs
                        .get(!pastEnd ? (guard > 1 ? index : 0) : layout.glyphs.size() - 1);
                int width;
                boolean newline;
                if (pastEnd) {
                    width = 0;
                    newline = false;
                } else {
                    width = getCharWidth(layout, glyph, false, (short) 17874);
                    if (guard <= 1) {
                        return;
                    }

                    newline = glyph.character == '\n';
                }

                // Overflow means adding this glyph would push the running width past maxWidth,
                // checked only when more than one line is allowed.
                boolean overflow = !pastEnd && hasLineLimit(layout, -1445396618) && lineWidth + width > layout.maxWidth;
                if (newline || overflow || pastEnd) {
                    // By default the line ends just before the current glyph, so a newline glyph
                    // starts the following line.
                    int breakAt = index;
                    int carried = 0;
                    if (overflow && layout.wrapMode == 1) {
                        if (guard <= 1) {
                            return;
                        }

                        int trailing = 0;
                        // Scans back for a space or newline after lineStart, summing the widths of
                        // glyphs between it and the current one. For example, widths of 5, "ab cd"
                        // and maxWidth 20 overflow at 'd' (20 + 5 > 20); the space at index 2
                        // becomes the break, the line keeps width 10 and the 10 carried over
                        // starts the next line.
                        for (int back = index; back > lineStart; --back) {
                            ExecutorHolder previous = layout.glyphs.get(back);
                            trailing += back < index ? getCharWidth(layout, previous, false, (short) 25944) : 0;
                            if (previous.character == ' ' || previous.character == '\n') {
                                lineWidth -= trailing;
                                breakAt = back;
                                carried = trailing;
                                break;
                            }
                        }
                    }

                    // The line's starting offset depends on its final width, which is why glyphs
                    // are placed only once the break is known.
                    int offset = -layout.getVerticalOffset(lineWidth, (byte) 68);

                    // Glyphs from lineStart up to breakAt are placed left to right on this line,
                    // each x taken from the running offset.
                    while (lineStart < breakAt) {
                        ExecutorHolder placed = layout.glyphs.get(lineStart);
                        int placedWidth = getCharWidth(layout, placed, false, (short) 12792);
                        placed.x = offset * 1702438111;
                        placed.y = lineY;
                        offset += placedWidth;
                        ++lineStart;
                    }

                    // Each completed line moves down by lineHeight, and lines counts them for the
                    // shift below.
                    lineY += layout.getLineHeight(-2063482990);
                    ++lines;
                    // The next line starts at the break glyph with the width carried over from the
                    // word moved down, or 0 after a hard break.
                    lineStart = breakAt;
                    lineWidth = carried;
                }

                if (pastEnd) {
                    width = 0;
                }

                lineWidth += width;
                ++index;
            }

            // Only a full layout knows the total height; for example, 3 lines of height 12 with
            // horizontalAlign 1 shift by 18, so y values 0, 12 and 24 become -18, -6 and 6.
            if (layout.horizontalAlign != 0 && whole) {
                int shift = layout.getHorizontalOffset(lines * layout.getLineHeight(1759157009), 918134957);

                for (index = 0; index < layout.glyphs.size(); ++index) {
                    layout.glyphs.get(index).y -= shift;
                }
            }

        }
    }

    @ObfuscatedName("uk")
    @ObfuscatedSignature(
            garbageValue = "-2107090462",
            signature = "(Lqd;II)I"
    )
    public static int deleteChar(TextLayout layout, int index, int vararg) {
        // For a non-null layout, removes the single glyph at index through deleteRange and returns
        // index.
        return layout == null
                ? layout.deleteRangeByMaxLines(index, index)
                : layout.deleteRange(index, index + 1, 1505437999);
    }

    @ObfuscatedName("vt")
    @ObfuscatedSignature(signature = "(Lqd;B)Lqu;")
    public static ExecutorHolder getLastGlyph(TextLayout layout, byte vararg) {
        // For a non-null layout, the same result as the instance getLastGlyph, with null when
        // empty.
        return layout == null
                ? layout.getLastGlyph(vararg)
                : (layout.glyphs.size() == 0
                ? null
                : (ExecutorHolder) layout.glyphs.get(layout.glyphs.size() - 1));
    }

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
            garbageValue = "-21",
            signature = "(FB)F"
    )
    public static final float convertFontScale(float scale, byte vararg) {
        // Maps 0 to 0 and 1 to 1: at 1, 10000 - 9925 = 75, 750000 / 75 = 10000, minus 75 gives
        // 9925, and 9925 / 9925 = 1. Between these the curve bends, and a scale of 10000/9925
        // would divide by zero.
        return (750000.0F / (10000.0F - scale * 9925.0F) - 75.0F) / 9925.0F;
    }

}
