/*
 * Holds the state of an editable text box: a primary text layout and a second one, the caret and
 * selection anchor, scroll offsets, view size, a character filter and two listeners. Input entry
 * points such as typeChar, paste, backspace, handleClick and handleDrag edit the primary layout
 * and then go through setSelection, which clamps the indexes, scrolls the caret into view through
 * moveToLineStartHelper and setScroll, and fires the caret listener. Most content edits also call
 * trimToMaxLines to cut text past the length and line limits, and notifyChange to fire the change
 * listener. While focused is false, setScroll and setSelection store raw values and trimToMaxLines
 * does nothing; handleInput sets focused and applies them again with clamping. The static helpers
 * take the editor as an argument and work on its fields directly.
 */
package osrs;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ns")
public class TextEditor {
	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		signature = "Lqd;"
	)
	TextLayout altText;
	/**
	 * Primary layout. Every edit, caret move, hit test and scroll bound in this class reads this
	 * layout; the other layout is used only by a few methods.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lqd;"
	)
	TextLayout text;
	@ObfuscatedName("ai")
	int maxLength;
	@ObfuscatedName("ak")
	boolean focused;
	@ObfuscatedName("ar")
	boolean enabled;
	@ObfuscatedName("av")
	boolean armed;
	@ObfuscatedGetter(
		intValue = -1077852543
	)
	@ObfuscatedName("az")
	int filterType;
	/**
	 * Caps the character count: trimToMaxLines deletes everything from this index on. The default
	 * Integer.MAX_VALUE means no cap.
	 */
	@ObfuscatedGetter(
		intValue = -659477631
	)
	@ObfuscatedName("bm")
	int maxLines;
	/**
	 * Passed to the primary layout's insert calls in typeCharWrapped and paste; the default
	 * Integer.MAX_VALUE is passed on unchanged.
	 */
	@ObfuscatedGetter(
		intValue = 876091377
	)
	@ObfuscatedName("bo")
	int maxWidth;
	/**
	 * Scroll offsets into the laid-out text. setScroll keeps them between 0 and a bound derived
	 * from content size and view size, but only while focused.
	 */
	@ObfuscatedGetter(
		intValue = -1246999211
	)
	@ObfuscatedName("bv")
	int scrollY;
	@ObfuscatedGetter(
		intValue = 33899273
	)
	@ObfuscatedName("bx")
	int scrollX;
	/**
	 * Chosen by handleClick and read by handleDrag through a scaled value; handleDrag's switch
	 * extends the selection by characters on 0, by words on 1 and by lines on 2.
	 */
	@ObfuscatedName("at")
	int dragMode;
	/**
	 * Steps through 0 to 59 in tick. isCaretVisible shows the caret for readings 0 to 29, and
	 * setSelection resets it to 0 on each caret move so the caret shows at once.
	 */
	@ObfuscatedGetter(
		intValue = 965865505
	)
	@ObfuscatedName("ap")
	int blinkCounter;
	@ObfuscatedGetter(
		intValue = 1475382445
	)
	@ObfuscatedName("bd")
	int viewWidth;
	@ObfuscatedGetter(
		intValue = -1607259281
	)
	@ObfuscatedName("bh")
	int viewHeight;
	/**
	 * Fixed end of mouse selections: plain and word clicks set it, and shift-clicks and word or
	 * line drags extend from it. It also lets handleClick recognise a repeat click on the same
	 * index.
	 */
	@ObfuscatedGetter(
		intValue = 1866712067
	)
	@ObfuscatedName("bj")
	int anchorIndex;
	/**
	 * The selection spans selectionStart and caretPosition in either order; they are equal when
	 * nothing is selected. setSelection clamps both to the text length while focused.
	 */
	@ObfuscatedGetter(
		intValue = -1196995713
	)
	@ObfuscatedName("bg")
	int caretPosition;
	@ObfuscatedName("bc")
	int doubleClickTimer;
	@ObfuscatedGetter(
		intValue = -805232013
	)
	@ObfuscatedName("bz")
	int selectionStart;
	@ObfuscatedName("bu")
	@ObfuscatedSignature(
		signature = "Lne;"
	)
	ChangeListener changeListener;
	/**
	 * Fired by setSelection whenever the caret or anchor changes, separately from the content
	 * listener used by notifyChange.
	 */
	@ObfuscatedName("bp")
	@ObfuscatedSignature(
		signature = "Lne;"
	)
	ChangeListener caretListener;

	/**
	 * Starts unfocused, enabled and unarmed, with an empty selection at 0, no scroll and no length
	 * or width cap; both layouts get wrap mode 1.
	 */
	TextEditor() {
		this.altText = new TextLayout();
		this.text = new TextLayout();
		this.maxLength = 0;
		this.focused = false;
		this.blinkCounter = 0;
		this.enabled = true;
		this.dragMode = 0;
		this.armed = false;
		this.filterType = 0;
		this.doubleClickTimer = 0;
		this.viewWidth = 0;
		this.caretPosition = 0;
		this.viewHeight = 0;
		this.anchorIndex = 0;
		this.maxLines = Integer.MAX_VALUE;
		this.maxWidth = Integer.MAX_VALUE;
		this.scrollY = 0;
		this.scrollX = 0;
		this.selectionStart = 0;
		this.text.setWrapMode(1, 14771448);
		this.altText.setWrapMode(1, 1767562079);
	}

	/**
	 * Re-filters the existing text with the new filter. filterText can only drop characters, so an
	 * unchanged length means nothing was removed and no update is needed. Example: filter 3 on
	 * "a1b2" gives "12", length 4 to 2, so the text is replaced, scroll clamped again, the text
	 * trimmed, listeners fired and true returned.
	 */
	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "-2090750267"
	)
	public boolean setFilterType(int filterType, int dummy) {
		this.filterType = filterType;
		String current = this.text.getText((byte) 0);
		int length = current.length();
		String filtered = this.filterText(current, (byte) 20);
		if (filtered.length() != length) {
			this.text.setText(filtered, 409648082);
			this.setScroll(this.scrollX, this.scrollY, 415991418);
			this.trimToMaxLines(1799692150);
			notifyChange(this, 1109244663);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called once per tick. The blink counter wraps from 59 back to 0.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-2107346630"
	)
	void tick(int dummy) {
		this.blinkCounter = (this.blinkCounter + 1) % 60;
		int timer = this.doubleClickTimer;
		// The timer is reduced by a fixed step only while its scaled reading is above zero;
		// handleClick reads the same scaled value to spot repeat clicks.
		if (-729918059 * timer > 0) {
			this.doubleClickTimer = timer - -104247875;
		}
	}

	/**
	 * A negative width counts as no limit. The result is true when the width differs from the
	 * primary layout's previous one, or when the new width made trimToMaxLines cut text. Both
	 * layouts get the same width.
	 */
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(IB)Z",
		garbageValue = "0"
	)
	public boolean setLineIndex(int width, byte dummy) {
		if (width < 0) {
			width = Integer.MAX_VALUE;
		}
		boolean result = width != this.text.getMaxWidth(-996081651);
		this.text.setMaxWidth(width, (byte) 49);
		this.altText.setMaxWidth(width, (byte) 59);
		if (this.trimToMaxLines(2102525500)) {
			notifyChange(this, 1109244663);
			result = true;
		}

		return result;
	}

	/**
	 * Stores the new character cap and applies it at once; the return value only reports whether
	 * text was cut.
	 */
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "-1134816766"
	)
	public boolean setMaxLines(int maxLines, int dummy) {
		this.maxLines = maxLines;
		if (this.trimToMaxLines(754165307)) {
			notifyChange(this, 1109244663);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rejected characters are ignored, yet the method still returns true. Deleting the selection
	 * first makes a typed character replace it; the insert result's two positions become the new
	 * selection.
	 */
	@ObfuscatedName("ae")
	public boolean typeChar(int character, byte dummy) {
		if (this.isAcceptedChar(character, -1906837505)) {
			deleteSelection(this, 1627087090);
			InsertResult result = this.text.insertChar((char) character, this.maxLength * -1196995713, this.viewWidth * 1028963541, 2147442647);
			this.setSelection(result.getPosition(2024160359), result.getPosition(723450107), (byte) 4);
			this.isAcceptedKey(1524449330);
			notifyChange(this, 1109244663);
		}

		return true;
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "-150835231"
	)
	public void setTextRow(int mode, int dummy) {
		this.text.setMaskMode(mode, 1828744557);
	}

	/**
	 * Same flow as typeChar, but inserts at the caret with maxWidth and trims afterwards, so a
	 * character that pushes the text past maxLines or the layout's line limit is removed again.
	 */
	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		signature = "(IB)Z",
		garbageValue = "2"
	)
	public boolean typeCharWrapped(int character, byte dummy) {
		if (this.isAcceptedChar(character, -1906837505)) {
			deleteSelection(this, 1627087090);
			InsertResult result = this.text.insertChar((char) character, this.caretPosition, this.maxWidth, 2147442647);
			this.setSelection(result.getPosition(2024160359), result.getPosition(723450107), (byte) 4);
			this.trimToMaxLines(1524449330);
			notifyChange(this, 1109244663);
		}

		return true;
	}

	/**
	 * After this, setScroll and setSelection store values without clamping and trimToMaxLines
	 * stops cutting.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-616142534"
	)
	public void unfocus(int dummy) {
		this.focused = false;
	}

	/**
	 * Counterpart of setFilterType that filters the second layout's text; it also stores the new
	 * filter type, which later input checks use.
	 */
	@ObfuscatedName("ai")
	boolean filterAltText(int filterType) {
		this.filterType = filterType;
		String current = this.altText.getText((byte) 0);
		int length = current.length();
		String filtered = this.filterText(current, (byte) 40);
		if (filtered.length() != length) {
			this.altText.setText(filtered, 1369803334);
			this.setScroll(this.maxLength * 33899273, this.anchorIndex * -1797020217, -1091571895);
			this.isAcceptedKey(1598988453);
			notifyChange(this, 1109244663);
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(
		signature = "(IB)V",
		garbageValue = "-25"
	)
	public void setPrimaryLimit(int limit, byte dummy) {
		TextLayout.setLineHeight(this.text, limit, -130650418);
	}

	/**
	 * When no selection was deleted, deletes from the caret to the end of the whitespace-bounded
	 * word around it. Example: "foo bar" with the caret at 1 gives the word range 0 to 3, so "oo"
	 * goes and the text becomes "f bar". With the caret just before a space the range ends at the
	 * caret and nothing is deleted.
	 */
	@ObfuscatedName("ak")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-1952812103"
	)
	public void deleteToLineEnd(int dummy) {
		if (!deleteSelection(this, 693971838) && this.caretPosition < this.text.getLength((byte) -128)) {
			IntRange range = getCaretPointHelper(this, this.caretPosition, (byte) 41);
			int position = this.text.deleteRange(this.caretPosition, (Integer)range.end, 1939909621);
			notifyChange(this, 1109244663);
			this.setSelection(position, position, (byte) 100);
		}

	}

	/**
	 * Alignment codes outside 0 to 2 on either axis are rejected with false before the layout is
	 * asked.
	 */
	@ObfuscatedName("al")
	public boolean setTextAt(int horizontal, int vertical, byte dummy) {
		return (vertical >= 0 && vertical <= 2 ? horizontal >= 0 && horizontal <= 2 : false) ? this.text.setAlignment(horizontal, vertical, 1855304857) : false;
	}

	/**
	 * The non-short-circuit | makes setScroll always run, so a shrunk view also pulls the scroll
	 * back inside the new bounds.
	 */
	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "(III)Z",
		garbageValue = "-2086724924"
	)
	public boolean setViewSize(int width, int height, int dummy) {
		boolean changed = this.viewWidth != width || height != this.viewHeight;
		this.viewWidth = width;
		this.viewHeight = height;
		return changed | this.setScroll(this.scrollX, this.scrollY, 1705039107);
	}

	/**
	 * Disabling also disarms; enabling leaves armed as it was, so a disabled editor can never stay
	 * armed.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "1020751639"
	)
	public void setEnabled(boolean value, int dummy) {
		this.enabled = value;
		this.armed = value && this.armed;
	}

	/**
	 * Loads the font from the archive into both layouts and sets focused. Scroll and selection
	 * were stored raw while unfocused, so they are applied again here with clamping. The result is
	 * true if the editor was not focused before, or if clamping, selection or trimming changed
	 * anything; | keeps every step running.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(Lqv;I)Z",
		garbageValue = "407975723"
	)
	boolean handleInput(Archive2 archive, int dummy) {
		boolean changed = this.focused;
		TextLayout.setFont(this.text, archive, (byte) 9);
		TextLayout.setFont(this.altText, archive, (byte) -56);
		this.focused = true;
		changed = this.setScroll(this.scrollX, this.scrollY, -1438599719) | !changed;
		changed |= this.setSelection(this.selectionStart, this.caretPosition, (byte) 37);
		if (this.trimToMaxLines(1207234053)) {
			notifyChange(this, 1109244663);
			changed = true;
		}

		return changed;
	}

	/**
	 * Deletes from the start of the word holding the character before the caret up to the caret.
	 * Example: "foo bar" with the caret at 7 looks at index 6, whose word starts at 4, so "bar" is
	 * removed and the caret lands at 4. Nothing happens at index 0.
	 */
	@ObfuscatedName("ap")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-842528836"
	)
	public void deleteLineBefore(int dummy) {
		if (!deleteSelection(this, 1236671748)) {
			int index = this.caretPosition;
			if (index > 0) {
				--index;
				IntRange range = getCaretPointHelper(this, index, (byte) 63);
				int position = this.text.deleteRange((Integer)range.start, this.caretPosition, 1243599387);
				notifyChange(this, 1109244663);
				this.setSelection(position, position, (byte) 111);
			}
		}

	}

	/**
	 * Unfocused, the values are stored as given and false is returned. Focused, each axis is
	 * clamped to 0 and a bound from the layout size minus the view size, plus 2 horizontally and 1
	 * vertically. Example: content height 100 and view height 40 give a vertical bound of 61, so a
	 * request of 80 becomes 61. Returns whether either offset moved.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature = "(III)Z",
		garbageValue = "1705039107"
	)
	public boolean setScroll(int scrollX, int scrollY, int dummy) {
		if (!this.isFocused((byte) -4)) {
			this.scrollX = scrollX;
			this.scrollY = scrollY;
			return false;
		} else {
			int oldScrollX = this.scrollX;
			int oldScrollY = this.scrollY;
			int maxScrollX = Math.max(0, this.text.getTextHeight(-598311792) - this.viewWidth + 2);
			int maxScrollY = Math.max(0, this.text.getContentHeight((byte) 0) - this.viewHeight + 1);
			this.scrollX = Math.max(0, Math.min(maxScrollX, scrollX));
			this.scrollY = Math.max(0, Math.min(maxScrollY, scrollY));
			return oldScrollX != this.scrollX || oldScrollY != this.scrollY;
		}
	}

	/**
	 * Removes the character at the caret when no selection was deleted and the caret is before the
	 * end; the layout's returned position becomes the collapsed caret.
	 */
	@ObfuscatedName("ar")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "67"
	)
	public void deleteForward(byte dummy) {
		if (!deleteSelection(this, 1967729160) && this.caretPosition < this.text.getLength((byte) -81)) {
			int position = TextLayout.deleteChar(this.text, this.caretPosition, -1670764472);
			notifyChange(this, 1109244663);
			this.setSelection(position, position, (byte) 93);
		}

	}

	@ObfuscatedName("as")
	public void setSecondaryLimit(int limit, byte dummy) {
		TextLayout.setLineHeight(this.altText, limit, -130650418);
	}

	/**
	 * The anchor goes to 0 and the caret to the end, so the view scrolls to the end of the text.
	 */
	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "1478450620"
	)
	public void selectAll(int dummy) {
		this.setSelection(0, this.text.getLength((byte) 5), (byte) 74);
	}

	/**
	 * The comparison uses the unfiltered value, so text containing rejected characters always
	 * counts as new. After the swap, setSelection runs again with the old indexes to clamp them to
	 * the new length before scroll and trimming are applied.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;B)Z",
		garbageValue = "43"
	)
	public boolean setText(String value, byte dummy) {
		if (!this.text.getText((byte) 0).equals(value)) {
			String filtered = this.filterText(value, (byte) 52);
			this.text.setText(filtered, 1398554069);
			this.setSelection(this.selectionStart, this.caretPosition, (byte) 108);
			this.setScroll(this.scrollX, this.scrollY, -21890580);
			this.trimToMaxLines(1841298139);
			notifyChange(this, 1109244663);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Either removes the selection or one character before the caret, never both, because
	 * deleteSelection reports whether it deleted anything.
	 */
	@ObfuscatedName("av")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-610397123"
	)
	public void backspace(int dummy) {
		if (!deleteSelection(this, -1787936576)) {
			int index = this.caretPosition;
			if (index > 0) {
				TextLayout layout = this.text;
				--index;
				int position = TextLayout.deleteChar(layout, index, -2107090462);
				notifyChange(this, 1109244663);
				this.setSelection(position, position, (byte) 73);
			}
		}

	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(
		signature = "(IB)V",
		garbageValue = "97"
	)
	public void setBufferLimit(int mode, byte dummy) {
		this.text.setWrapMode(mode, 63880644);
	}

	/**
	 * Replaces the primary layout's text as given, without filtering, selection clamping, trimming
	 * or listener calls.
	 */
	@ObfuscatedName("ax")
	boolean setAltText(String value, int dummy) {
		this.text.setText(value, 249963291);
		return true;
	}

	@ObfuscatedName("ay")
	public boolean setArmed(boolean value, int dummy) {
		boolean newEnabled = value && this.armed;
		boolean changed = this.focused != newEnabled;
		this.enabled = newEnabled;
		if (!newEnabled) {
			int type = this.filterType;
			this.setSelection(type * -223112705, type * -223112705, (byte) 14);
		}

		return changed;
	}

	/**
	 * Central selection update. Only the upper bound is clamped: with length 5, setSelection(9, 2)
	 * stores start 5 and caret 2. A moved caret resets the blink and scrolls into view; the caret
	 * listener fires when either index changed. Unfocused, both values are stored raw and false is
	 * returned.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(IIB)Z",
		garbageValue = "14"
	)
	public boolean setSelection(int start, int caret, byte dummy) {
		if (!this.isFocused((byte) -121)) {
			this.selectionStart = start;
			this.caretPosition = caret;
			return false;
		} else {
			if (start > this.text.getLength((byte) -65)) {
				start = this.text.getLength((byte) -128);
			}

			if (caret > this.text.getLength((byte) -118)) {
				caret = this.text.getLength((byte) -91);
			}

			boolean changed = this.selectionStart != start || caret != this.caretPosition;
			this.selectionStart = start;
			if (caret != this.caretPosition) {
				this.caretPosition = caret;
				this.blinkCounter = 0;
				// Runs after caretPosition is updated, because the helper measures the new caret
				// position.
				this.moveToLineStartHelper((byte) -27);
			}

			if (changed && this.caretListener != null) {
				this.caretListener.onChange(523602495);
			}

			return changed;
		}
	}

	/**
	 * Does nothing without a selection. The text is copied before it is deleted, since deleting
	 * collapses the selection.
	 */
	@ObfuscatedName("ba")
	public void cut(Clipboard clipboard, int dummy) {
		if (this.hasSelection((byte) 13)) {
			copySelection(this, clipboard, (byte) 64);
			deleteSelection(this, 1100037109);
		}

	}

	@ObfuscatedName("bb")
	@ObfuscatedSignature(
		signature = "(I)Lqd;",
		garbageValue = "-1596476442"
	)
	public TextLayout getText(int dummy) {
		return this.text;
	}

	/**
	 * With extend, the anchor stays and the selection grows to the end of the text.
	 */
	@ObfuscatedName("bc")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "117600026"
	)
	public void moveToEnd(boolean extend, int dummy) {
		this.moveCaret(this.text.getLength((byte) -99), extend, 133577075);
	}

	/**
	 * Skipped at index 0; otherwise the caret goes to the layout's nearest index for the caret
	 * with a row offset of -1.
	 */
	@ObfuscatedName("bd")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "35"
	)
	public void moveToLineEnd(boolean extend, byte dummy) {
		int caret = this.caretPosition;
		if (caret > 0) {
			int index = this.text.findIndexNear(caret, -1, -1078052244);
			this.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Only string content is read. getTransferData can throw, and any exception is dropped;
	 * filtering and reading happen before deleteSelection, so a failed read leaves the selection
	 * intact. The pasted text replaces the selection and the insert result's positions become the
	 * new selection.
	 */
	@ObfuscatedName("be")
	@ObfuscatedSignature(
		signature = "(Ljava/awt/datatransfer/Clipboard;I)V",
		garbageValue = "1813867561"
	)
	public void paste(Clipboard clipboard, int dummy) {
		Transferable contents = clipboard.getContents((Object)null);
		if (contents != null) {
			if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					String pasted = (String)contents.getTransferData(DataFlavor.stringFlavor);
					pasted = this.filterText(pasted, (byte) 11);
					deleteSelection(this, -642017943);
					InsertResult result = this.text.insertText(pasted, this.caretPosition, this.maxWidth, 1777395016);
					this.setSelection(result.getPosition(1323501024), result.getPosition(1001868236), (byte) 39);
					this.trimToMaxLines(1927008280);
					notifyChange(this, 1109244663);
				} catch (Exception ex) {
					;
				}
			}

		}
	}

	/**
	 * Word-left move: the caret goes to the start of the word holding the character before it.
	 * Example: "foo bar" with the caret at 5 checks index 4, whose word starts at 4, so the caret
	 * moves to 4; from 4 it would go to 0.
	 */
	@ObfuscatedName("bf")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "70"
	)
	public void moveUp(boolean extend, byte dummy) {
		int index = this.caretPosition;
		if (index > 0) {
			--index;
			IntRange range = getCaretPointHelper(this, index, (byte) 59);
			this.moveCaret((Integer)range.start, extend, 133577075);
		}

	}

	/**
	 * Goes to the first index after the previous newline, or 0 on the first line.
	 */
	@ObfuscatedName("bg")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "1567615802"
	)
	public void moveToLineStart(boolean extend, int dummy) {
		IntRange range = this.getLineRange(this.caretPosition, -348244792);
		this.moveCaret((Integer)range.start, extend, 133577075);
	}

	/**
	 * Without extend, an existing selection collapses to its right end instead of moving further.
	 * Example: anchor 6 and caret 2 give caret 6. Otherwise the caret steps one to the right
	 * unless it is already at the end.
	 */
	@ObfuscatedName("bh")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "0"
	)
	public void moveRight(boolean extend, byte dummy) {
		if (this.hasSelection((byte) 31) && !extend) {
			this.moveCaret(Math.max(this.selectionStart, this.caretPosition), extend, 133577075);
		} else {
			if (this.caretPosition < this.text.getLength((byte) -90)) {
				this.moveCaret(this.caretPosition + 1, extend, 133577075);
			}

		}
	}

	@ObfuscatedName("bi")
	public void copy(Clipboard clipboard, byte dummy) {
		TextSegment segment = this.altText.createSelection(this.dragMode * -805232013, this.filterType * -223112705, (byte) -51);
		if (!segment.isEmpty(1692861657)) {
			String selected = segment.getText(55209386);
			if (!selected.isEmpty()) {
				clipboard.setContents(new StringSelection(selected), null);
			}

		}
	}

	@ObfuscatedName("bj")
	public void moveToStart(boolean extend, int dummy) {
		this.moveCaret(0, extend, 133577075);
	}

	@ObfuscatedName("bk")
	@ObfuscatedSignature(
		signature = "(Lne;I)V",
		garbageValue = "-1980020838"
	)
	public void setChangeListener(ChangeListener listener, int dummy) {
		this.changeListener = listener;
	}

	/**
	 * Built from the two indexes in stored order, so the segment may run from a larger start index
	 * to a smaller caret.
	 */
	@ObfuscatedName("bl")
	@ObfuscatedSignature(
		signature = "(I)Lqx;",
		garbageValue = "-2135530826"
	)
	public TextSegment getSelection(int dummy) {
		return this.text.createSelection(this.selectionStart, this.caretPosition, (byte) 59);
	}

	/**
	 * The range from measuring text 0 to the caret supplies the caret's x in start, as in
	 * moveToLineStartHelper. Hit-testing that x at the view's bottom edge (viewHeight + scrollY)
	 * picks the target index.
	 */
	@ObfuscatedName("bm")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "-127"
	)
	public void movePageDown(boolean extend, byte dummy) {
		TextSegment segment = this.text.createSelection(0, this.caretPosition, (byte) -103);
		IntRange point = segment.getRange(1721133701);
		int index = this.text.findIndexAt((Integer)point.start, this.viewHeight + this.scrollY, 1111638528);
		this.moveCaret(index, extend, 133577075);
	}

	/**
	 * Moves up by one line height, never below 0.
	 */
	@ObfuscatedName("bn")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-619205972"
	)
	public void scrollUp(int dummy) {
		this.scrollY = Math.max(0, this.scrollY - this.text.getLineHeight(-522989279));
	}

	@ObfuscatedName("bo")
	public void moveDownRow(boolean extend, short dummy) {
		if (this.blinkCounter * 405424031 < this.text.getWrapMode((byte) -57)) {
			int index = this.text.deleteRange(this.scrollX * 881660999, 1, -2074437804);
			this.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Page down: asks the layout for the index a full view of rows below the caret; skipped when
	 * the caret is already at the end.
	 */
	@ObfuscatedName("bp")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "-1272915572"
	)
	public void moveDown(boolean extend, int dummy) {
		if (this.caretPosition < this.text.getLength((byte) -29)) {
			int rows = this.getVisibleRows(1635835271);
			int index = this.text.findIndexNear(this.caretPosition, rows, -2116595679);
			this.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Mouse press. Coordinates are shifted by the scroll and by the layout origin from
	 * getCaretPoint before hit-testing; unfocused clicks all map to index 0. Word-select with
	 * extend spans from the anchor's word to the clicked word; word-select alone selects the
	 * clicked word and anchors at its start; extend alone spans anchor to click. Plain clicks
	 * rearm the repeat-click timer.
	 */
	@ObfuscatedName("bq")
	@ObfuscatedSignature(
		signature = "(IIZZI)V",
		garbageValue = "1465602143"
	)
	public void handleClick(int x, int y, boolean wordSelect, boolean extend, int dummy) {
		int index;
		if (!this.focused) {
			index = 0;
		} else {
			int pointX = x + this.scrollX;
			int pointY = y + this.scrollY;
			IntRange origin = this.getCaretPoint(-1486493147);
			index = this.text.findIndexAt(pointX - (Integer)origin.start, pointY - (Integer)origin.end, 1111638528);
		}

		if (wordSelect && extend) {
			this.dragMode = -797864399;
			IntRange clickedWord = getCaretPointHelper(this, index, (byte) 118);
			IntRange anchorWord = getCaretPointHelper(this, this.anchorIndex, (byte) 2);
			setSelectionRangeHelper(anchorWord, clickedWord, (byte) 55);
		} else {
			IntRange range;
			if (wordSelect) {
				this.dragMode = -797864399;
				range = getCaretPointHelper(this, index, (byte) 37);
				this.setSelection((Integer)range.start, (Integer)range.end, (byte) 64);
				this.anchorIndex = (Integer)range.start;
			} else if (extend) {
				this.setSelection(this.anchorIndex, index, (byte) 119);
			} else {
				// a second click on the same spot selects the word, a third the whole line
				if (this.doubleClickTimer * -729918059 > 0 && index == this.anchorIndex) {
					if (this.selectionStart == this.caretPosition) {
						this.dragMode = -797864399;
						range = getCaretPointHelper(this, index, (byte) 80);
						this.setSelection((Integer)range.start, (Integer)range.end, (byte) 86);
					} else {
						this.dragMode = -1595728798;
						range = this.getLineRange(index, 1556737961);
						this.setSelection((Integer)range.start, (Integer)range.end, (byte) 54);
					}
				} else {
					this.dragMode = 0;
					this.setSelection(index, index, (byte) 102);
					this.anchorIndex = index;
				}

				this.doubleClickTimer = 1688770421;
			}
		}
	}

	/**
	 * Word-right move: the caret goes to the end of the word holding the next character. Example:
	 * "foo bar" with the caret at 3 checks index 4, so the caret goes to 7; from 0 it goes to 3.
	 */
	@ObfuscatedName("br")
	@ObfuscatedSignature(
		signature = "(ZB)V",
		garbageValue = "14"
	)
	public void moveLineDown(boolean extend, byte dummy) {
		if (this.caretPosition < this.text.getLength((byte) -72)) {
			IntRange range = getCaretPointHelper(this, this.caretPosition + 1, (byte) 68);
			this.moveCaret((Integer)range.end, extend, 133577075);
		}

	}

	@ObfuscatedName("bs")
	@ObfuscatedSignature(
		signature = "(Lne;I)V",
		garbageValue = "164183097"
	)
	public void setCaretListener(ChangeListener listener, int dummy) {
		this.caretListener = listener;
	}

	/**
	 * Ignored unless focused and armed. Uses the same coordinate mapping as handleClick, then
	 * extends by character, word or line according to the mode left by the last click.
	 */
	@ObfuscatedName("bt")
	@ObfuscatedSignature(
		signature = "(IIB)V",
		garbageValue = "81"
	)
	public void handleDrag(int x, int y, byte dummy) {
		if (this.focused && isArmedChecked(this, -1767921415)) {
			int pointX = x + this.scrollX;
			int pointY = y + this.scrollY;
			IntRange origin = this.getCaretPoint(-1710576639);
			int index = this.text.findIndexAt(pointX - (Integer)origin.start, pointY - (Integer)origin.end, 1111638528);
			switch (this.dragMode * -817034543) {
				case 0:
					// Character drag keeps the stored anchor end and moves only the caret.
					this.setSelection(this.selectionStart, index, (byte) 126);
					break;
				case 1:
					IntRange anchorWord = getCaretPointHelper(this, this.anchorIndex, (byte) 95);
					IntRange draggedWord = getCaretPointHelper(this, index, (byte) 9);
					setSelectionRangeHelper(anchorWord, draggedWord, (byte) 75);
					break;
				case 2:
					IntRange anchorLine = this.getLineRange(this.anchorIndex, -689378974);
					IntRange draggedLine = this.getLineRange(index, -1948680037);
					setSelectionRangeHelper(anchorLine, draggedLine, (byte) 110);
			}

		}
	}

	/**
	 * Page up: the same as moveDown with a negative row count, skipped at index 0.
	 */
	@ObfuscatedName("bu")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "-1647122091"
	)
	public void movePageUp(boolean extend, int dummy) {
		if (this.caretPosition > 0) {
			int rows = this.getVisibleRows(1635835271);
			int index = this.text.findIndexNear(this.caretPosition, -rows, 285049068);
			this.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Moves one layout row down; skipped at the end of the text.
	 */
	@ObfuscatedName("bv")
	@ObfuscatedSignature(
		signature = "(ZS)V",
		garbageValue = "-3270"
	)
	public void moveToNextRow(boolean extend, short dummy) {
		if (this.caretPosition < this.text.getLength((byte) -57)) {
			int index = this.text.findIndexNear(this.caretPosition, 1, -2074437804);
			this.moveCaret(index, extend, 133577075);
		}

	}

	@ObfuscatedName("bw")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "245815557"
	)
	public void scrollDown(int dummy) {
		this.scrollY = Math.min(Math.max(0, this.text.getContentHeight((byte) 0) - this.viewHeight), this.scrollY + this.text.getLineHeight(956996790));
	}

	@ObfuscatedName("bx")
	public void moveToAltEnd(boolean extend, byte dummy) {
		TextSegment segment = this.altText.createSelection(0, this.scrollY * -258681469, (byte) -29);
		IntRange point = segment.getRange(1721133701);
		int index = this.text.findIndexAt((Integer)point.start, this.viewWidth * 456847433, 1111638528);
		this.moveCaret(index, extend, 133577075);
	}

	@ObfuscatedName("by")
	@ObfuscatedSignature(
		signature = "(I)Lqd;",
		garbageValue = "-319335341"
	)
	public TextLayout getAltText(int dummy) {
		return this.altText;
	}

	/**
	 * Goes to the index of the next newline, so the caret stays before it, or to the end of the
	 * text on the last line.
	 */
	@ObfuscatedName("bz")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "-660522825"
	)
	public void moveToRowEnd(boolean extend, int dummy) {
		IntRange range = this.getLineRange(this.caretPosition, 2077637423);
		this.moveCaret((Integer)range.end, extend, 133577075);
	}

	/**
	 * Filter types 1 to 4 restrict input; any other value accepts every character. Type 4 accepts
	 * digits plus k, m and b in either case.
	 */
	@ObfuscatedName("ca")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "-1906837505"
	)
	boolean isAcceptedChar(int character, int dummy) {
		switch (this.filterType) {
			case 1:
				return CharFilterDigits.accepts((char) character, -908008962);
			case 2:
				return CharFilterAlpha.accepts((char) character, -24245568);
			case 3:
				return CharClass.isDigit((char) character, -69070310);
			case 4:
				// digits with a thousand, million or billion suffix
				char ch = (char) character;
				if (CharClass.isDigit(ch, 1560410503)) {
					return true;
				} else {
					if (ch == 'k' || ch == 'K' || ch == 'm' || ch == 'M' || ch == 'b' || ch == 'B') {
						return true;
					}

					return false;
				}
			default:
				return true;
		}
	}

	@ObfuscatedName("cb")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-1923847940"
	)
	public int getScrollX(int dummy) {
		return this.scrollX;
	}

	/**
	 * Selects from one range to another, whichever way the drag runs. If the target starts before
	 * the anchor range, the selection runs from the anchor's end back to the target's start so the
	 * anchor word stays selected; otherwise from the anchor's start to the target's end. Example:
	 * from 4 to 7 and to 0 to 3 gives setSelection(7, 0).
	 */
	@ObfuscatedName("cc")
	@ObfuscatedSignature(
		signature = "(Ltj;Ltj;B)V",
		garbageValue = "55"
	)
	void setSelectionRangeHelper(IntRange from, IntRange to, byte dummy) {
		if ((Integer)to.start < (Integer)from.start) {
			this.setSelection((Integer)from.end, (Integer)to.start, (byte) 52);
		} else {
			this.setSelection((Integer)from.start, (Integer)to.end, (byte) 36);
		}

	}

	/**
	 * Keeps a 10-pixel margin on each side horizontally, 3 above the caret and 3 below its line. A
	 * caret already far enough from an edge leaves that axis as it is. Example: a view from 0 to
	 * 100 wide and caret x 105 give a left target of 95, which is not left of the view, and a
	 * right edge of 115, which is past 100, so the new scroll x is 115 - 100 = 15. setScroll then
	 * clamps the result.
	 */
	@ObfuscatedName("cd")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "-27"
	)
	void moveToLineStartHelper(byte dummy) {
		// scrolls so that the caret stays inside the view with a small margin
		TextSegment segment = this.text.createSelection(0, this.caretPosition, (byte) 37);
		IntRange point = segment.getRange(1721133701);
		int lineHeight = this.text.getLineHeight(1118351882);
		int caretX = (Integer)point.start;
		int newScrollX = caretX - 10;
		int rightEdge = caretX + 10;
		int newScrollY = (Integer)point.end - 3;
		int bottomEdge = lineHeight + newScrollY + 6;
		int viewLeft = this.scrollX;
		int viewRight = this.scrollX + this.viewWidth;
		int viewTop = this.scrollY;
		int viewBottom = this.scrollY + this.viewHeight;
		// Only when the left target is past the current left edge is the right margin checked;
		// otherwise the view scrolls left so the caret sits 10 pixels inside.
		if (newScrollX >= viewLeft) {
			if (rightEdge > viewRight) {
				newScrollX = rightEdge - this.viewWidth;
			} else {
				newScrollX = viewLeft;
			}
		}

		if (newScrollY >= viewTop) {
			if (bottomEdge > viewBottom) {
				newScrollY = bottomEdge - this.viewHeight;
			} else {
				newScrollY = viewTop;
			}
		}

		this.setScroll(newScrollX, newScrollY, 1156345876);
	}

	@ObfuscatedName("ce")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "13"
	)
	boolean hasSelection(byte dummy) {
		return this.selectionStart != this.caretPosition;
	}

	/**
	 * Keeps the accepted characters in their original order; an empty string yields an empty
	 * string.
	 */
	@ObfuscatedName("cf")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/String;B)Ljava/lang/String;",
		garbageValue = "52"
	)
	String filterText(String value, byte dummy) {
		StringBuilder builder = new StringBuilder(value.length());

		for (int i = 0; i < value.length(); ++i) {
			char ch = value.charAt(i);
			if (this.isAcceptedChar(ch, 536723580)) {
				builder.append(ch);
			}
		}

		return builder.toString();
	}

	/**
	 * Returns the primary layout's line limit, which trimToMaxLines and hasMultipleRows compare
	 * against.
	 */
	@ObfuscatedName("cg")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-304532023"
	)
	public int getLineCount(int dummy) {
		return this.text.getMaxLines(297333828);
	}

	/**
	 * With extend the anchor stays put and only the caret moves; without it both move, collapsing
	 * the selection.
	 */
	@ObfuscatedName("ch")
	@ObfuscatedSignature(
		signature = "(IZI)V",
		garbageValue = "133577075"
	)
	void moveCaret(int index, boolean extend, int dummy) {
		if (extend) {
			this.setSelection(this.selectionStart, index, (byte) 30);
		} else {
			this.setSelection(index, index, (byte) 45);
		}

	}

	@ObfuscatedName("ci")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-2045755560"
	)
	public int getLength(int dummy) {
		return this.text.getWrapMode((byte) 48);
	}

	@ObfuscatedName("cj")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "1429463424"
	)
	public int getColumnCount(int dummy) {
		return this.text.getMaxWidth(-711591808);
	}

	/**
	 * Does nothing unless focused. The text is first cut to maxLines characters, then, if the
	 * layout reports more lines than its limit, cut from one before the first index of the row
	 * past the limit. Example: maxLines 5 and "abcdefg" with the caret at 7 leave "abcde" and the
	 * caret at 5. Both indexes are clamped before setSelection, so the caret listener sees the
	 * result.
	 */
	@ObfuscatedName("ck")
	@ObfuscatedSignature(
		signature = "(I)Z",
		garbageValue = "1841298139"
	)
	boolean trimToMaxLines(int dummy) {
		if (!this.isFocused((byte) -23)) {
			return false;
		} else {
			boolean trimmed = false;
			if (this.text.getLength((byte) -120) > this.maxLines) {
				this.text.deleteRange(this.maxLines, this.text.getLength((byte) -25), 480905994);
				trimmed = true;
			}

			int lineLimit = this.getLineCount(-304532023);
			if (this.text.getLineCount((short) 273) > lineLimit) {
				int cutIndex = this.text.findIndexNear(0, lineLimit, 1628012020) - 1;
				this.text.deleteRange(cutIndex, this.text.getLength((byte) 1), 1417465704);
				trimmed = true;
			}

			if (trimmed) {
				int caret = this.caretPosition;
				int start = this.selectionStart;
				int length = this.text.getLength((byte) -31);
				if (this.caretPosition > length) {
					caret = length;
				}

				if (this.selectionStart > length) {
					start = length;
				}

				this.setSelection(start, caret, (byte) 104);
			}

			return trimmed;
		}
	}

	/**
	 * Visible while armed and for the first 30 of each 60 ticks of the blink counter.
	 */
	@ObfuscatedName("cl")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "2"
	)
	public boolean isCaretVisible(byte dummy) {
		return isArmedChecked(this, -1767921415) && this.blinkCounter % 60 < 30;
	}

	@ObfuscatedName("cm")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "224006048"
	)
	public int getCaretIndex(int dummy) {
		return this.caretPosition;
	}

	@ObfuscatedName("cn")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-1411263892"
	)
	public int getCharCount(int dummy) {
		return this.text.getMaskMode(-1765649065);
	}

	@ObfuscatedName("co")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "-2138276482"
	)
	public int getFilterType(int dummy) {
		return this.filterType;
	}

	@ObfuscatedName("cp")
	public int getDoubleClickTimer(int dummy) {
		return this.doubleClickTimer * 33899273;
	}

	@ObfuscatedName("cq")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "0"
	)
	public int getMaxLength(byte dummy) {
		return this.maxLength * 136645947;
	}

	@ObfuscatedName("cr")
	public int getTextLength(int dummy) {
		return this.text.getLength((byte) 48);
	}

	/**
	 * Same whitespace-bounded scan as getCaretPointHelper, but it reads glyphs from the second
	 * layout.
	 */
	@ObfuscatedName("cs")
	@ObfuscatedSignature(
		signature = "(IB)Ltj;"
	)
	IntRange findWordRange(int index, byte dummy) {
		int end = this.text.getWrapMode((byte) -98);

		int start;
		for (start = index; start > 0; --start) {
			if (isWhitespace(this, this.altText.getGlyph(start - 1, 612431775).character, 405724614)) {
				break;
			}
		}

		for (int i = index; i < end; ++i) {
			if (isWhitespace(this, this.altText.getGlyph(i, 294109844).character, 405724614)) {
				end = i;
				break;
			}
		}

		return new IntRange(start, end);
	}

	@ObfuscatedName("ct")
	public int getCaretRow(int dummy) {
		return this.caretPosition * 8925965;
	}

	@ObfuscatedName("cu")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "-121"
	)
	public boolean isFocused(byte dummy) {
		return this.focused;
	}

	/**
	 * Integer division, so partial rows are dropped: view height 100 with line height 12 gives 8.
	 * A line height of 0 throws ArithmeticException.
	 */
	@ObfuscatedName("cv")
	@ObfuscatedSignature(
		signature = "(I)I",
		garbageValue = "1635835271"
	)
	int getVisibleRows(int dummy) {
		return this.viewHeight / this.text.getLineHeight(-1370835716);
	}

	/**
	 * Finds the newline-bounded line around an index; the end excludes the newline. Example:
	 * "ab\ncd" at index 4 gives 3 to 5, and at index 2, the newline itself, gives 0 to 2.
	 */
	@ObfuscatedName("cw")
	@ObfuscatedSignature(
		signature = "(II)Ltj;",
		garbageValue = "1556737961"
	)
	IntRange getLineRange(int index, int dummy) {
		int end = this.text.getLength((byte) -50);

		int start;
		for (start = index; start > 0; --start) {
			if (this.text.getGlyph(start - 1, -210969196).character == '\n') {
				break;
			}
		}

		for (int i = index; i < end; ++i) {
			if (this.text.getGlyph(i, 378372065).character == '\n') {
				end = i;
				break;
			}
		}

		return new IntRange(start, end);
	}

	@ObfuscatedName("cx")
	public boolean isArmed(int dummy) {
		return this.armed;
	}

	@ObfuscatedName("cz")
	public boolean isEnabled(byte dummy) {
		return this.enabled;
	}

	@ObfuscatedName("da")
	boolean moveCaretTo(int timer, int caret) {
		boolean changed = this.maxLines * -104110291 != timer || caret != this.dragMode * -1607259281;
		this.doubleClickTimer = 1440528165 * timer;
		this.caretPosition = 698816753 * caret;
		return changed | this.setScroll(this.dragMode * 33899273, this.blinkCounter * 960808629, 1544718742);
	}

	/**
	 * Returns the laid-out text's offset within the view, which click and drag hit tests subtract;
	 * the first value is derived from the view width, the second from the view height.
	 */
	@ObfuscatedName("dp")
	@ObfuscatedSignature(
		signature = "(I)Ltj;",
		garbageValue = "-1486493147"
	)
	IntRange getCaretPoint(int dummy) {
		int offsetX = this.text.getVerticalOffset(this.viewWidth, (byte) 93);
		int offsetY = this.text.getHorizontalOffset(this.viewHeight, 918134957);
		return new IntRange(offsetX, offsetY);
	}

	@ObfuscatedName("dv")
	void disable(int dummy) {
		this.enabled = false;
	}

	@ObfuscatedName("lr")
	boolean isAcceptedKey(int character) {
		switch (this.filterType * -1848146468) {
			case 1:
				return CharFilterDigits.accepts((char) character, 283542485);
			case 2:
				return CharFilterAlpha.accepts((char) character, 2123195523);
			case 3:
				return CharClass.isDigit((char) character, 1588902857);
			case 4:
				char ch = (char) character;
				if (CharClass.isDigit(ch, 738620591)) {
					return true;
				} else {
					if (ch == 1011389277 || ch == -618744310 || ch == 'm' || ch == 1024192580 || ch == 1767109308 || ch == 'B') {
						return true;
					}

					return false;
				}
			default:
				return true;
		}
	}

	@ObfuscatedName("ze")
	@ObfuscatedSignature(
		signature = "(Lns;I)I"
	)
	public static int getSelectionStart(TextEditor editor, int dummy) {
		return editor == null ? editor.getCaretRow(dummy) : editor.selectionStart;
	}

	/**
	 * Static twin of cut: copies and then deletes the selection, and does nothing when none
	 * exists.
	 */
	@ObfuscatedName("yb")
	@ObfuscatedSignature(
		signature = "(Lns;Ljava/awt/datatransfer/Clipboard;I)V"
	)
	public static void cutSelection(TextEditor editor, Clipboard clipboard, int dummy) {
		if (editor == null) {
			editor.cut(clipboard, dummy);
		}

		if (editor.hasSelection((byte) 13)) {
			copySelection(editor, clipboard, (byte) 64);
			deleteSelection(editor, 1100037109);
		}

	}

	/**
	 * Sets the second layout's text directly, without filtering or notifying.
	 */
	@ObfuscatedName("yo")
	@ObfuscatedSignature(
		signature = "(Lns;Ljava/lang/String;I)Z"
	)
	public static boolean setAltTextChecked(TextEditor editor, String value, int dummy) {
		if (editor == null) {
			editor.setAltText(value, dummy);
		}

		editor.altText.setText(value, 249963291);
		return true;
	}

	/**
	 * Packs hue, saturation and lightness into one int as (hue / 4) << 10 plus (saturation / 32)
	 * << 7 plus lightness / 2. Example: hue 100, saturation 200 and lightness 200 halve the
	 * saturation twice to 50, giving 25600 + 128 + 100 = 25828.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(IIII)I",
		garbageValue = "61336381"
	)
	static int packHsl(int hue, int saturation, int lightness, int dummy) {
		// saturation is halved at each lightness step before packing
		if (lightness > 179) {
			saturation /= 2;
		}

		if (lightness > 192) {
			saturation /= 2;
		}

		if (lightness > 217) {
			saturation /= 2;
		}

		if (lightness > 243) {
			saturation /= 2;
		}

		return (saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2;
	}

	@ObfuscatedName("bu")
	@ObfuscatedSignature(
		signature = "(Lns;I)I"
	)
	public static int getScrollY(TextEditor editor, int dummy) {
		return editor == null ? editor.getTextLength(dummy) : editor.scrollY;
	}

	/**
	 * With a selection present, the call does nothing unless dummy is 255; then a non-extending
	 * move collapses to the left end of the selection. Otherwise the caret steps one character
	 * left, never below 0.
	 */
	@ObfuscatedName("cf")
	@ObfuscatedSignature(
		signature = "(Lns;ZS)V"
	)
	public static void moveUpLine(TextEditor editor, boolean extend, short dummy) {
		if (editor == null) {
			editor.moveDownRow(extend, dummy);
		}

		if (editor.hasSelection((byte) 113)) {
			if (dummy != 255) {
				return;
			}

			if (!extend) {
				editor.moveCaret(Math.min(editor.selectionStart, editor.caretPosition), extend, 133577075);
				return;
			}
		}

		int index = editor.caretPosition;
		if (index > 0) {
			--index;
			editor.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Sets the primary layout's line limit to value and trims straight away, notifying only when
	 * text was cut.
	 */
	@ObfuscatedName("cn")
	@ObfuscatedSignature(
		signature = "(Lns;IB)Z"
	)
	public static boolean insertChar(TextEditor editor, int value, byte dummy) {
		if (editor == null) {
			editor.typeChar(value, dummy);
		}

		editor.text.setMaxLines(value, 973840843);
		if (editor.trimToMaxLines(-118816818)) {
			notifyChange(editor, 1109244663);
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("cs")
	@ObfuscatedSignature(
		signature = "(Lns;I)I"
	)
	public static int getMaxLines(TextEditor editor, int dummy) {
		if (editor == null) {
			editor.getDoubleClickTimer(dummy);
		}

		return editor.maxLines;
	}

	/**
	 * Page-up counterpart of movePageDown: keeps the caret's x and hit-tests at the view's top
	 * edge, scrollY.
	 */
	@ObfuscatedName("em")
	@ObfuscatedSignature(
		signature = "(Lns;ZB)V"
	)
	public static void moveToAltEndChecked(TextEditor editor, boolean extend, byte dummy) {
		if (editor == null) {
			editor.moveToAltEnd(extend, dummy);
		} else {
			TextSegment segment = editor.text.createSelection(0, editor.caretPosition, (byte) -29);
			IntRange point = segment.getRange(1721133701);
			int index = editor.text.findIndexAt((Integer)point.start, editor.scrollY, 1111638528);
			editor.moveCaret(index, extend, 133577075);
		}

	}

	/**
	 * Deletes the selected range, fires the change listener and collapses the caret at the
	 * layout's returned position. Returns false, changing nothing, when the selection is empty;
	 * delete and type methods use that to decide whether to remove a single character.
	 */
	@ObfuscatedName("fe")
	@ObfuscatedSignature(
		signature = "(Lns;I)Z"
	)
	public static boolean deleteSelection(TextEditor editor, int dummy) {
		if (editor == null) {
			editor.filterAltText(dummy);
		}

		if (!editor.hasSelection((byte) 114)) {
			return false;
		} else {
			int position = editor.text.deleteRange(editor.selectionStart, editor.caretPosition, 692636994);
			notifyChange(editor, 1109244663);
			editor.setSelection(position, position, (byte) 26);
			return true;
		}
	}

	/**
	 * Word range around an index on the primary layout, bounded by space, newline or tab. Example:
	 * "foo bar" at 5 gives 4 to 7; at the text end, 7, it gives 4 to 7 too, since the forward scan
	 * never runs.
	 */
	@ObfuscatedName("hg")
	@ObfuscatedSignature(
		signature = "(Lns;IB)Ltj;"
	)
	public static IntRange getCaretPointHelper(TextEditor editor, int index, byte dummy) {
		if (editor == null) {
			return editor.findWordRange(index, dummy);
		}

		int end = editor.text.getLength((byte) -98);

		int start;
		for (start = index; start > 0; --start) {
			if (isWhitespace(editor, editor.text.getGlyph(start - 1, 612431775).character, 405724614)) {
				break;
			}
		}

		for (int i = index; i < end; ++i) {
			if (isWhitespace(editor, editor.text.getGlyph(i, 294109844).character, 405724614)) {
				end = i;
				break;
			}
		}

		return new IntRange(start, end);
	}

	/**
	 * True when the line limit allows more than one line.
	 */
	@ObfuscatedName("ix")
	@ObfuscatedSignature(
		signature = "(Lns;I)Z"
	)
	public static boolean hasMultipleRows(TextEditor editor, int dummy) {
		if (editor == null) {
			editor.isWordBreak(dummy);
		}

		return editor.getLineCount(-304532023) > 1;
	}

	/**
	 * Copies the selected text only when the segment and its text are non-empty, so an empty
	 * selection leaves the clipboard as it was.
	 */
	@ObfuscatedName("ja")
	@ObfuscatedSignature(
		signature = "(Lns;Ljava/awt/datatransfer/Clipboard;B)V"
	)
	public static void copySelection(TextEditor editor, Clipboard clipboard, byte dummy) {
		if (editor == null) {
			editor.copy(clipboard, dummy);
		} else {
			TextSegment segment = editor.text.createSelection(editor.selectionStart, editor.caretPosition, (byte) -51);
			if (!segment.isEmpty(1692861657)) {
				String selected = segment.getText(55209386);
				if (!selected.isEmpty()) {
					clipboard.setContents(new StringSelection(selected), null);
				}

			}
		}
	}

	/**
	 * Arms only an enabled editor. Disarming collapses the selection onto the caret. Returns
	 * whether armed changed.
	 */
	@ObfuscatedName("jk")
	@ObfuscatedSignature(
		signature = "(Lns;ZI)Z"
	)
	public static boolean setArmedChecked(TextEditor editor, boolean value, int dummy) {
		if (editor == null) {
			editor.setArmed(value, dummy);
		}

		boolean newArmed = value && editor.enabled;
		boolean changed = editor.armed != newArmed;
		editor.armed = newArmed;
		if (!newArmed) {
			int caret = editor.caretPosition;
			editor.setSelection(caret, caret, (byte) 14);
		}

		return changed;
	}

	@ObfuscatedName("nf")
	@ObfuscatedSignature(
		signature = "(Lns;B)Z"
	)
	public static boolean isEnabledChecked(TextEditor editor, byte dummy) {
		return editor == null ? editor.isEnabled(dummy) : editor.enabled;
	}

	/**
	 * Same 0 to 2 range check as setTextAt, applied to the primary layout.
	 */
	@ObfuscatedName("ns")
	@ObfuscatedSignature(
		signature = "(Lns;IIB)Z"
	)
	public static boolean setTextAtChecked(TextEditor editor, int horizontal, int vertical, byte dummy) {
		if (editor == null) {
			return editor.setTextAt(horizontal, horizontal, dummy);
		} else {
			return (vertical >= 0 && vertical <= 2 ? horizontal >= 0 && horizontal <= 2 : false) ? editor.text.setAlignment(horizontal, vertical, 1855304857) : false;
		}
	}

	@ObfuscatedName("of")
	@ObfuscatedSignature(
		signature = "(Lns;I)Z"
	)
	public static boolean isArmedChecked(TextEditor editor, int dummy) {
		return editor == null ? editor.isArmed(dummy) : editor.armed;
	}

	/**
	 * Every call in this class passes the value the guard expects, so the change listener fires
	 * whenever one is set.
	 */
	@ObfuscatedName("ow")
	@ObfuscatedSignature(
		signature = "(Lns;I)V"
	)
	public static void notifyChange(TextEditor editor, int dummy) {
		if (editor == null) {
			editor.disable(dummy);
		}

		if (editor.changeListener != null) {
			if (dummy != 1109244663) {
				return;
			}

			editor.changeListener.onChange(-622314240);
		}

	}

	/**
	 * Example: with a count of 2 and a node whose parent and grandparent are both stored, the
	 * result is the grandparent.
	 */
	@ObfuscatedName("oy")
	@ObfuscatedSignature(
		signature = "(Lnq;I)Lnq;",
		garbageValue = "1055473595"
	)
	static Widget2 findNextNode(Widget2 node, int dummy) {
		// Follows the parent chain count times through the widget store. The result is null when
		// count is 0 or when any step misses.
		int count = IntUtils.getCount(NodeLookup.getComponentFlags(node, -179774614), 342446280);
		if (count == 0) {
			return null;
		} else {
			for (int i = 0; i < count; ++i) {
				node = AssetStore.assetStore.lookupEntry(node.parentId, (byte) -108);
				if (node == null) {
					return null;
				}
			}

			return node;
		}
	}

	@ObfuscatedName("pt")
	@ObfuscatedSignature(
		signature = "(Lns;ZI)V"
	)
	public static void moveToStartChecked(TextEditor editor, boolean extend, int dummy) {
		if (editor == null) {
			editor.moveToStart(extend, dummy);
		} else {
			editor.moveCaret(0, extend, 133577075);
		}

	}

	/**
	 * Treats only space, newline and tab as word separators.
	 */
	@ObfuscatedName("sa")
	@ObfuscatedSignature(
		signature = "(Lns;II)Z",
		garbageValue = "405724614"
	)
	public static boolean isWhitespace(TextEditor editor, int character, int dummy) {
		if (editor == null) {
			editor.moveCaretTo(character, character);
		}

		return character == 32 || character == 10 || character == 9;
	}

	@ObfuscatedName("tj")
	@ObfuscatedSignature(
		signature = "(Lns;IB)V"
	)
	public static void setMaxLength(TextEditor editor, int value, byte dummy) {
		if (editor == null) {
			editor.setSecondaryLimit(value, dummy);
		} else {
			editor.maxLength = -1992670221 * value;
		}

	}

	@ObfuscatedName("cy")
	public boolean isWordBreak(int character) {
		return character == 785789957 || character == 10 || character == 9;
	}
}
