package osrs;

/**
 * An identity kit: one body part a player's appearance can be built from (hair, jaw, torso, arms,
 * hands, legs, feet), with its models, its chat-head models and recolours.
 *
 * <p>Decoded from opcodes, 0 ending the record: 1 body part (byte; 0 to 6 for male kits, 7 to 13
 * for female ones); 2 models (byte count, then an unsigned short id each); 3 not selectable in the
 * designer; 40 recolours (byte count, then pairs of unsigned shorts: from, to); 41 retextures (the
 * same layout); 60 to 69 chat-head model 0 to 9 (unsigned short).
 */
public class IdentityKit extends ListNode {

	/** Decoded kits by id. */
	public static final LinkedCache cache = new LinkedCache(64);

	/** The config archive kits are read from (group 3, one file per kit); null until set. */
	public static Archive archive;

	/** The model archive the kit models are read from; null until set. */
	public static Archive modelArchive;

	/** Buffer sizes of the client's pool of byte buffers (see PlayerComparator.setIdTables). */
	public static int[] ids;

	int bodyPart = -1;
	int[] models;
	final int[] headModels = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;

	/** Kits the character designer may not offer. */
	public boolean isDisabled;

	public void decode(Buffer3 buffer, int garbage) {
		while (true) {
			int opcode = Buffer3.readUnsignedByte(buffer, 0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.bodyPart = Buffer3.readUnsignedByte(buffer, 0);
			} else if (opcode == 2) {
				int count = Buffer3.readUnsignedByte(buffer, 0);
				this.models = new int[count];
				for (int i = 0; i < count; ++i) {
					this.models[i] = buffer.readUnsignedShort(0);
				}
			} else if (opcode == 3) {
				this.isDisabled = true;
			} else if (opcode == 40 || opcode == 41) {
				int count = Buffer3.readUnsignedByte(buffer, 0);
				short[] from = new short[count];
				short[] to = new short[count];
				for (int i = 0; i < count; ++i) {
					from[i] = (short) buffer.readUnsignedShort(0);
					to[i] = (short) buffer.readUnsignedShort(0);
				}
				if (opcode == 40) {
					this.recolorFrom = from;
					this.recolorTo = to;
				} else {
					this.retextureFrom = from;
					this.retextureTo = to;
				}
			} else if (opcode >= 60 && opcode < 70) {
				this.headModels[opcode - 60] = buffer.readUnsignedShort(0);
			}
		}
	}

	/** Whether every chat-head model of the kit is in the cache. */
	public static boolean isValid(IdentityKit kit, int garbage) {
		return allReady(kit.headModels);
	}

	/** Whether every body model of the kit is in the cache. */
	public static boolean isReady(IdentityKit kit, int garbage) {
		return allReady(kit.models);
	}

	static boolean allReady(int[] ids) {
		if (ids == null) {
			return true;
		}
		for (int id : ids) {
			if (id != -1 && (modelArchive == null || !modelArchive.isFileReady(id, 0, (byte) 0))) {
				return false;
			}
		}
		return true;
	}

	/** Whether the kit is for body part part (0 to 6) of the gender (0 male, 1 female). */
	public static boolean matchesSlot(IdentityKit kit, int part, int gender, int garbage) {
		return kit.bodyPart == part + (gender == 1 ? 7 : 0);
	}

	/** The kit's chat-head models joined and recoloured; null when it has none or one is missing. */
	public MutableModelData getModelSimple(byte garbage) {
		return this.build(this.headModels);
	}

	/** The kit's body models joined and recoloured; null when it has none or one is missing. */
	public MutableModelData getModelForBody(byte garbage) {
		return this.build(this.models);
	}

	MutableModelData build(int[] ids) {
		if (ids == null || modelArchive == null) {
			return null;
		}

		MutableModelData[] parts = new MutableModelData[ids.length];
		int count = 0;
		for (int id : ids) {
			if (id != -1) {
				MutableModelData part = MutableModelData.loadModel(modelArchive, id, 0);
				if (part == null) {
					return null;
				}
				parts[count++] = part;
			}
		}

		if (count == 0) {
			return null;
		}

		MutableModelData model = count == 1 ? new MutableModelData(parts[0], true, false, false, true) : new MutableModelData(parts, count);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				model.replaceFaceColor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}
		if (this.retextureFrom != null) {
			for (int i = 0; i < this.retextureFrom.length; ++i) {
				model.replaceFaceTexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}
		return model;
	}
}
