/*
 * A nameable entry that holds a current and a previous CacheEntry2 name and exposes them through
 * RuneLite's Nameable. setNames replaces both names and then posts a NameableNameChanged event
 * through the game client's callbacks. compareNames and compareTo order entries by the current
 * name using CacheEntry2.compare.
 */
package osrs;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sz")
public class NameEntry implements Comparable<Nameable>, Nameable {
	@ObfuscatedName("aa")
	@ObfuscatedSignature(signature = "Lgx;")
	static ClanChannelImpl nameFormatter;

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lvf;")
	CacheEntry2 name;

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lvf;")
	CacheEntry2 prevName;

	NameEntry() {
	}

	@ObfuscatedName("ze")
	@ObfuscatedSignature(garbageValue = "-1", signature = "(I)V")
	public void notifyNameChanged(int i) {
		NameableNameChanged e = new NameableNameChanged(this);
		AnimatedObject.gameClient.getCallbacks().post(e);
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(garbageValue = "-394111872", signature = "(I)Lvf;")
	public CacheEntry2 getNameRef(int i) {
		return name;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "1336181307", signature = "(Lsz;I)I")
	public int compareNames(NameEntry c, int i) {
		return CacheEntry2.compare(name, c.name, (short) 132);
	}

	/** The list order of this entry against another; subclasses order by their own fields. */
	public int compareEntry(NameEntry c, int i) {
		return this.compareNames(c, i);
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(garbageValue = "-86141728", signature = "(I)Ljava/lang/String;")
	public String getNameText(int i) {
		// Falls back to an empty string when there is no name, whereas getPrevName below returns
		// null in the same case.
		return name == null ? "" : name.toDisplayName((byte) -104);
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(garbageValue = "2096673026", signature = "(I)Ljava/lang/String;")
	public String getPrevNameText(int i) {
		return prevName == null ? "" : prevName.toDisplayName((byte) -121);
	}

	@ObfuscatedName("bz")
	@ObfuscatedSignature(garbageValue = "58", signature = "(Lvf;Lvf;B)V")
	void setNames(CacheEntry2 name, CacheEntry2 prevName, byte b) {
		// getClass() throws NullPointerException for a null name before any field changes, so a
		// current name is required; prevName may be null.
		name.getClass();
		this.name = name;
		this.prevName = prevName;
		// The event is posted only after both fields are set, so listeners read the new names.
		this.notifyNameChanged(-1);
	}

	@ObfuscatedName("ky")
	@ObfuscatedSignature(signature = "()Lvf;")
	public CacheEntry2 getNameValue() {
		return name;
	}

	@Override
	public String getPrevName() {
		CacheEntry2 c = this.getPrevNameValue();
		return c == null ? null : c.getName();
	}

	@Override
	public String getName() {
		// Unlike getNameText, this throws if no name has been set.
		return this.getNameValue().getName();
	}

	@Override
	public int compareTo(Nameable nameable) {
		// The cast throws ClassCastException for any Nameable that is not a NameEntry.
		return this.compareNames((NameEntry) nameable, 1336181307);
	}

	@ObfuscatedName("vm")
	@ObfuscatedSignature(signature = "()Lvf;")
	public CacheEntry2 getPrevNameValue() {
		return prevName;
	}
}
