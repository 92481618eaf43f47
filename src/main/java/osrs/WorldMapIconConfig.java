package osrs;

/**
 * The definition of a world map icon type: its sprites, label, category and how its box is
 * aligned to the icon's position. Decoded from opcodes, 0 ending the record: 1 sprite and 2
 * secondary sprite (nullable large smarts), 3 label (string), 4 and 5 colours (mediums), 6 text
 * size (byte), 7 flags (byte), 8 a byte, 10 to 14 menu options (strings), 17 menu target
 * (string), 18 another sprite (nullable large smart), 19 category (unsigned short), 21 and 22
 * ints, 23 three bytes, 24 two shorts, 25 another sprite (nullable large smart), 28 a byte, 29
 * horizontal and 30 vertical alignment (byte modes).
 */
public class WorldMapIconConfig extends ListNode {

	int spriteId = -1;

	int secondarySpriteId = -1;

	String label;

	int textColor;

	int textSize;

	int flags;

	String[] menuOptions = new String[5];

	String menuTarget;

	/** The icon's category, as scripts read it. */
	int category = -1;

	int iconId = -1;

	int iconGroup = -1;

	HorizontalAlignment xAlignment = HorizontalAlignment.CENTRE;

	VerticalAlignment yAlignment = VerticalAlignment.CENTRE;

	WorldMapIconConfig() {
	}

	void decode(Buffer3 buffer) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(Buffer3 buffer, int opcode) {
		if (opcode == 1) {
			this.spriteId = buffer.readNullableLargeSmart(0);
		} else if (opcode == 2) {
			this.secondarySpriteId = buffer.readNullableLargeSmart(0);
		} else if (opcode == 3) {
			this.label = buffer.readString((byte) 0);
		} else if (opcode == 4) {
			this.textColor = buffer.readMedium(0);
		} else if (opcode == 5) {
			buffer.readMedium(0);
		} else if (opcode == 6) {
			this.textSize = Buffer3.readUnsignedByte(buffer, 0);
		} else if (opcode == 7) {
			this.flags = Buffer3.readUnsignedByte(buffer, 0);
		} else if (opcode == 8) {
			Buffer3.readUnsignedByte(buffer, 0);
		} else if (opcode >= 10 && opcode <= 14) {
			this.menuOptions[opcode - 10] = buffer.readString((byte) 0);
		} else if (opcode == 17) {
			this.menuTarget = buffer.readString((byte) 0);
		} else if (opcode == 18) {
			this.iconId = buffer.readNullableLargeSmart(0);
		} else if (opcode == 19) {
			this.category = buffer.readUnsignedShort(0);
		} else if (opcode == 21 || opcode == 22) {
			buffer.readInt(0);
		} else if (opcode == 23) {
			Buffer3.readUnsignedByte(buffer, 0);
			Buffer3.readUnsignedByte(buffer, 0);
			Buffer3.readUnsignedByte(buffer, 0);
		} else if (opcode == 24) {
			buffer.readUnsignedShort(0);
			buffer.readUnsignedShort(0);
		} else if (opcode == 25) {
			this.iconGroup = buffer.readNullableLargeSmart(0);
		} else if (opcode == 28) {
			Buffer3.readUnsignedByte(buffer, 0);
		} else if (opcode == 29) {
			this.xAlignment = HorizontalAlignment.forMode(Buffer3.readUnsignedByte(buffer, 0));
		} else if (opcode == 30) {
			this.yAlignment = VerticalAlignment.forMode(Buffer3.readUnsignedByte(buffer, 0));
		}
	}

	/** Icon sprites by sprite id, once loaded from LoaderRejectionHandler.spritesArchive. */
	static final LinkedCache spriteCache = new LinkedCache(128);

	/** The icon's sprite (the secondary one when secondary is set), or null when it has none or it cannot be loaded. */
	IndexedSprite getSprite(boolean secondary, byte garbage) {
		int id = secondary ? this.secondarySpriteId : this.spriteId;
		if (id < 0) {
			return null;
		}
		IndexedSprite sprite = (IndexedSprite) LinkedCache.get(spriteCache, (long) id);
		if (sprite == null && LoaderRejectionHandler.spritesArchive != null) {
			sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, id, 0, 0);
			if (sprite != null) {
				spriteCache.put(sprite, (long) id);
			}
		}
		return sprite;
	}
}
