package osrs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

/**
 * A bounded list of named entries (friends, ignores, friends chat members) in list order, indexed
 * by current and by previous name. A chain of comparators, set up by scripts, orders the list when
 * it is sorted.
 */
public abstract class ClanChecker<T extends Nameable> implements NameableContainer<T> {

	/** Most entries the list holds. */
	final int capacity;

	/** Number of entries held; entries[0 .. count) are in use. */
	int count = 0;

	NameEntry[] entries;

	final HashMap<CacheEntry2, NameEntry> byName;

	final HashMap<CacheEntry2, NameEntry> byPreviousName;

	/** The sort order, or null for none. */
	Comparator comparator = null;

	ClanChecker(int capacity) {
		this.capacity = capacity;
		this.entries = this.newEntryArray(capacity, (byte) 0);
		this.byName = new HashMap<>(capacity / 8);
		this.byPreviousName = new HashMap<>(capacity / 8);
	}

	/** A new, unnamed entry of the list's kind. A subclass overrides this or createEntry. */
	NameEntry newEntry(int garbage) {
		return this.createEntry(garbage);
	}

	NameEntry createEntry(int garbage) {
		return this.newEntry(garbage);
	}

	/** An entry array of the list's kind. A subclass overrides this or createEntryArray. */
	NameEntry[] newEntryArray(int size, byte garbage) {
		return this.createEntryArray(size, garbage);
	}

	NameEntry[] createEntryArray(int size, byte garbage) {
		return this.newEntryArray(size, garbage);
	}

	/** Called just before an entry leaves the list. */
	public void onMemberLeft(NameEntry entry) {
	}

	/** Called just after an entry joined the list under the given names. */
	public void onMemberJoined(CacheEntry2 name, CacheEntry2 previousName) {
	}

	// ---- size ----

	public int size(byte garbage) {
		return this.count;
	}

	public int count(byte garbage) {
		return this.count;
	}

	public boolean isFull(short garbage) {
		return this.count >= this.capacity;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public int getSize() {
		return this.capacity;
	}

	// ---- lookup ----

	/** The entry at a list position. */
	public NameEntry get(int index, int garbage) {
		return this.entries[index];
	}

	public NameEntry getEntry(int index, int garbage) {
		return this.entries[index];
	}

	/** The entry whose current name matches, or null. */
	public NameEntry lookupEntry(CacheEntry2 name, byte garbage) {
		return name != null && name.isValid((byte) 0) ? this.byName.get(name) : null;
	}

	public NameEntry lookupMember(CacheEntry2 name) {
		return this.lookupEntry(name, (byte) 0);
	}

	/** The entry whose current name, or failing that whose previous name, matches, or null. */
	public NameEntry findEntry(CacheEntry2 name, int garbage) {
		NameEntry entry = this.lookupEntry(name, (byte) 0);
		if (entry == null && name != null && name.isValid((byte) 0)) {
			entry = this.byPreviousName.get(name);
		}
		return entry;
	}

	@Override
	public T findByName(String name) {
		return (T) this.lookupEntry(new CacheEntry2(name), (byte) 0);
	}

	@Override
	public T[] getMembers() {
		return (T[]) Arrays.copyOf(this.entries, this.count);
	}

	final int indexOf(NameEntry entry) {
		for (int i = 0; i < this.count; ++i) {
			if (this.entries[i] == entry) {
				return i;
			}
		}
		return -1;
	}

	// ---- changes ----

	/** Appends a new entry under the given names; the list must not be full. */
	final NameEntry append(CacheEntry2 name, CacheEntry2 previousName) {
		NameEntry entry = this.newEntry(0);
		entry.setNames(name, previousName, (byte) 0);
		this.index(entry);
		this.entries[this.count++] = entry;
		this.onMemberJoined(name, previousName);
		return entry;
	}

	final void index(NameEntry entry) {
		if (entry.name != null) {
			this.byName.put(entry.name, entry);
		}
		if (entry.prevName != null) {
			this.byPreviousName.put(entry.prevName, entry);
		}
	}

	final void unindex(NameEntry entry) {
		if (entry.name != null && this.byName.get(entry.name) == entry) {
			this.byName.remove(entry.name);
		}
		if (entry.prevName != null && this.byPreviousName.get(entry.prevName) == entry) {
			this.byPreviousName.remove(entry.prevName);
		}
	}

	/** Gives an entry of this list new names. */
	public final void updateEntry(NameEntry entry, CacheEntry2 name, CacheEntry2 previousName, int garbage) {
		this.unindex(entry);
		entry.setNames(name, previousName, (byte) 0);
		this.index(entry);
	}

	/** Removes an entry, keeping the order of the others. */
	public final void removeEntry(NameEntry entry, byte garbage) {
		int index = this.indexOf(entry);
		if (index != -1) {
			this.onMemberLeft(entry);
			this.unindex(entry);
			--this.count;
			System.arraycopy(this.entries, index + 1, this.entries, index, this.count - index);
			this.entries[this.count] = null;
		}
	}

	/** Empties the list. */
	final void removeAll() {
		for (int i = 0; i < this.count; ++i) {
			this.entries[i] = null;
		}
		this.count = 0;
		this.byName.clear();
		this.byPreviousName.clear();
	}

	// ---- sorting ----

	/** Drops the sort order. */
	public void clear(int garbage) {
		this.comparator = null;
	}

	/** Adds a comparator to the sort order; it decides between entries the earlier ones tie on. */
	public void add(Comparator next, int garbage) {
		if (this.comparator == null) {
			this.comparator = next;
		} else if (this.comparator instanceof AbstractSortable) {
			((AbstractSortable) this.comparator).addNext(next);
		}
	}

	/** Sorts the list by its sort order; does nothing when there is none. */
	public void reset(byte garbage) {
		if (this.comparator != null) {
			Arrays.sort(this.entries, 0, this.count, this.comparator);
		}
	}

	/** Re-sorts the list after a bulk change. */
	public void flush(byte garbage) {
		this.reset(garbage);
	}

	// ---- static forms ----

	/** Appends an entry under the given names. */
	public static NameEntry createEntry(ClanChecker list, CacheEntry2 name, CacheEntry2 previousName, int garbage) {
		return list.append(name, previousName);
	}

	/** Appends an entry under a name with no previous name. */
	public static NameEntry addEntry(ClanChecker list, CacheEntry2 name, int garbage) {
		return list.append(name, null);
	}

	/** Removes the entry with the given name; false when there is none. */
	public static boolean removeEntry(ClanChecker list, CacheEntry2 name, int garbage) {
		NameEntry entry = list.lookupEntry(name, (byte) 0);
		if (entry == null) {
			return false;
		}
		list.removeEntry(entry, (byte) 0);
		return true;
	}

	public static boolean containsEntry(ClanChecker list, CacheEntry2 name, int garbage) {
		return list.lookupEntry(name, (byte) 0) != null;
	}

	public static void clear(ClanChecker list, int garbage) {
		list.removeAll();
	}

	public static void clearList(ClanChecker list, int garbage) {
		list.removeAll();
	}

	/** True when the list holds an entry with the name. */
	public static boolean isClanMember(ClanChecker list, CacheEntry2 name, int garbage) {
		return list != null && list.lookupEntry(name, (byte) 0) != null;
	}

	/**
	 * Asks the server to add a player to the friend list: the name as a long, then as text, in the
	 * variable-size kind 77 (the friend and ignore list requests are the kinds 45, 74 and 78).
	 */
	public static void sendAddFriend(String name, int garbage) {
		PooledWidget packet = PacketBuilder.create(ValueKind.type77, client.connection.isaac, (byte) 0);
		packet.targetBuffer.writeLong(NameUtil.encodeName(name, 0), (byte) 0);
		packet.targetBuffer.writeString(name, 0);
		client.connection.send(packet, 0);
	}

	/**
	 * Attaches object id (of type and orientation) standing on tile x, y of the plane to the
	 * player's model from startDelay to endDelay client cycles from now, as when the player
	 * climbs or carries it. The four bounds are the tile offsets the player covers meanwhile,
	 * which the client does not use.
	 */
	static void queueActor(int plane, int x, int y, int type, int orientation, int layer, int id, int startDelay, int endDelay, byte minX, byte minY, byte maxX, byte maxY, PlayerActor player, int garbage) {
		WorldViewImpl view = ClientData2.current;
		ObjectDefinition definition = ObjectDefinitionLoader.load(id, 0);
		if (view == null || definition == null) {
			return;
		}

		int sizeX = orientation == 1 || orientation == 3 ? definition.sizeY : definition.sizeX;
		int sizeY = orientation == 1 || orientation == 3 ? definition.sizeX : definition.sizeY;
		int centreX = x * 128 + sizeX * 64;
		int centreY = y * 128 + sizeY * 64;
		int height = SettingDeltaImpl.interpolateHeight(view, centreX, centreY, plane, 0);
		ModelData2 model = definition.buildStaticModel(type, orientation, view.tileHeights[plane], centreX, height, centreY, 0);
		if (model != null) {
			player.overlayModel = model;
			player.animStartCycle = client.cycle + startDelay;
			player.animEndCycle = client.cycle + endDelay;
			player.modelX = centreX;
			player.modelY = height;
			player.modelZ = centreY;
			player.modelBaseY = SettingDeltaImpl.interpolateHeight(view, player.x, player.y, plane, 0);
		}
	}
}
