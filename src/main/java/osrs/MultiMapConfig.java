/*
 * Decodes a list of maps, each with its own key decoder, from an archive file and answers lookups
 * for integer lists by map index and key. Each constructor loads bytes, either file + 1 or file 0
 * of a group, and hands them to readEntriesFor. The stream holds a map count, then for each map a
 * decoder id, an entry count, and entries made of a key, a value count and that many 4-byte ints.
 * readEntries reads the counts as an unsigned byte or short, while readEntriesFor reads them as
 * 4-byte ints. getById delegates to SecureRandomProvider.loadEntry.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ub")
public class MultiMapConfig extends ListNode {

	@ObfuscatedName("ax")
	List entries;

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "[Luy;"
	)
	ChatLogger[] decoders;

	@ObfuscatedSignature(
		signature = "(Lob;II)V"
	)
	public MultiMapConfig(Archive archive, int group, int file) {
		// The file is offset by one, so a request for file 0 reads archive file 1.
		byte[] data = archive.getFile(group, file + 1, 1318525296);
		readEntriesFor(this, new Buffer3(data), (byte) 95);
	}

	@ObfuscatedSignature(
		signature = "(Lob;I)V"
	)
	public MultiMapConfig(Archive archive, int group) {
		byte[] data = archive.getFile(group, 0, -1692384353);
		readEntriesFor(this, new Buffer3(data), (byte) -2);
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "(Lvg;B)V"
	)
	void readEntries(Buffer3 buffer, byte garbage) {
		int count = buffer.readUByte((byte) -22);
		this.decoders = new ChatLogger[count];
		this.entries = new ArrayList(count);

		for(int i = 0; i < count; ++i) {
			// The decoder id is a var int, matched against the ChatLogger types by
			// EnumUtil.findById.
			this.decoders[i] = (ChatLogger) EnumUtil.findById(ChatLogger.getType((byte) 73), Buffer3.readVarInt(buffer, -264051822), 1137845184);
			int entryCount = buffer.readUShort((byte) -22);
			Map map = new HashMap(entryCount);

			while(entryCount-- > 0) {
				Object key = this.decoders[i].decode(buffer, (byte) 44);
				int valueCount = buffer.readUByte((byte) -69);
				List values = new ArrayList();

				while(valueCount-- > 0) {
					if(garbage == 3) {
						return;
					}

					values.add(Integer.valueOf(buffer.readInt((byte) -112)));
				}

				// A duplicate key replaces the earlier list.
				map.put(key, values);
			}

			// Adding at index i keeps each map aligned with decoders[i].
			this.entries.add(i, map);
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/Object;II)Ljava/util/List;",
		garbageValue = "-1116390109"
	)
	public List lookup(Object key, int index, int garbage) {
		// A negative index falls back to map 0. An index past the end throws, and an unknown key
		// returns null.
		if(index < 0) {
			index = 0;
		}

		return (List) ((Map) this.entries.get(index)).get(key);
	}

	@ObfuscatedName("gg")
	@ObfuscatedSignature(
		signature = "(Lub;Lvg;B)V"
	)
	public static void readEntriesFor(MultiMapConfig config, Buffer3 buffer, byte garbage) {
		if(config == null) {
			config.readEntries(buffer, garbage);
		} else {
			// Here the map count, entry counts and value counts are each read as 4-byte ints.
			int count = buffer.readInt((byte) -22);
			config.decoders = new ChatLogger[count];
			config.entries = new ArrayList(count);

			for(int i = 0; i < count; ++i) {
				config.decoders[i] = (ChatLogger) EnumUtil.findById(ChatLogger.getType((byte) 73), Buffer3.readVarInt(buffer, -264051822), 1137845184);
				int entryCount = buffer.readInt((byte) -22);
				Map map = new HashMap(entryCount);

				while(entryCount-- > 0) {
					Object key = config.decoders[i].decode(buffer, (byte) 44);
					int valueCount = buffer.readInt((byte) -69);
					List values = new ArrayList();

					while(valueCount-- > 0) {
						if(garbage == 3) {
							return;
						}

						values.add(Integer.valueOf(buffer.readInt((byte) -112)));
					}

					map.put(key, values);
				}

				config.entries.add(i, map);
			}

		}
	}

	@ObfuscatedName("jx")
	@ObfuscatedSignature(
		signature = "(I)Lub;"
	)
	public static MultiMapConfig getById(int id) {
		return SecureRandomProvider.loadEntry(id, (byte) -86);
	}
}
