package osrs;

import net.runelite.api.NPCComposition;

/**
 * An NPC definition: its models and colours, name, size, combat level, and the definitions it
 * turns into by a varbit or varp value (transforms). Decoded by PlayerComparator.loadConfig.
 *
 * <p>Stored as opcodes, 0 ending the record: 1 models (byte count, an unsigned short per model);
 * 2 name (string); 12 size in tiles (byte); 40 recolours and 41 retextures (byte count, then
 * unsigned-short pairs of source and target); 95 combat level (unsigned short); 102 height
 * (unsigned short, 65535 for none); 106 transforms (varbit and varp as unsigned shorts, 65535 for
 * none, then a byte n and n + 1 unsigned-short ids, 65535 for none); 111 bounds mode (byte);
 * 13 idle and 14 walk sequence, 15 and 16 the turn-left and turn-right sequences (unsigned
 * shorts, 65535 for none); 17 the walk, walk-back, walk-left and walk-right sequences; 18 the run
 * sequence; 93 turn rate (unsigned short); 30 to 34 the right-click options 0 to 4 (string).
 * id and boundsMode are kept multiplied, as the code reading them expects.
 */
public class AnimationDef extends ListNode implements NPCComposition {

	/** The config archive NPC definitions are read from. */
	static Archive archive;

	/** The model archive. */
	static Archive modelArchive;

	/** Decoded definitions by id. */
	static final LinkedCache cache = new LinkedCache(64);

	/** Lit models of definitions by id, before any animation. */
	static final LinkedCache modelCache = new LinkedCache(50);

	/** The id, multiplied: id * -246559647 gives it back. */
	int id;

	String name = "null";

	int size = 1;

	int combatLevel = -1;

	/** The right-click options, 5 slots; null for an empty slot. */
	String[] actions = new String[5];

	int[] modelIds;

	short[] recolorFrom;

	short[] recolorTo;

	short[] retextureFrom;

	short[] retextureTo;

	/** The height overhead text is drawn at, or -1 to use the model's. */
	int height = -1;

	/** Multiplied: boundsMode * 980302171 gives 1 for NPCs picked by their bounding box. */
	int boundsMode;

	/** Ids of the definitions this one turns into, by the varbit or varp value; null for none. */
	int[] transforms;

	int transformVarbit = -1;

	int transformVarp = -1;

	/** Sequences the NPC plays standing, turning on the spot, walking each way and running; -1 for none. */
	int idleAnimation = -1;

	int turnLeftAnimation = -1;

	int turnRightAnimation = -1;

	int walkAnimation = -1;

	int walkBackAnimation = -1;

	int walkLeftAnimation = -1;

	int walkRightAnimation = -1;

	int runAnimation = -1;

	/** How fast the NPC turns, in 2048ths of a turn per cycle. */
	int turnRate = 32;
	/** Whether the NPC walks at the smoothed speeds (see AnimatedActor.updateMovement); opcode 107 turns it off. */
	boolean smoothWalk = true;

	/** Lighting of the model: ambient level and contrast added to the base values. */
	int ambient;

	int contrast;

	/** Params (opcode 249): string or int values by param id; null for none. */
	NodeHashTable params;

	AnimationDef() {
	}

	void decode(Buffer3 buffer, int garbage) {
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
			int count = Buffer3.readUnsignedByte(buffer, 0);
			this.modelIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.modelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 2) {
			this.name = buffer.readString((byte) 0);
		} else if (opcode == 12) {
			this.size = Buffer3.readUnsignedByte(buffer, 0);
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
		} else if (opcode == 95) {
			this.combatLevel = buffer.readUnsignedShort(0);
		} else if (opcode == 102) {
			this.height = buffer.readUnsignedShort(0);
			if (this.height == 65535) {
				this.height = -1;
			}
		} else if (opcode == 106) {
			this.transformVarbit = buffer.readUnsignedShort(0);
			if (this.transformVarbit == 65535) {
				this.transformVarbit = -1;
			}

			this.transformVarp = buffer.readUnsignedShort(0);
			if (this.transformVarp == 65535) {
				this.transformVarp = -1;
			}

			int count = Buffer3.readUnsignedByte(buffer, 0);
			this.transforms = new int[count + 1];
			for (int i = 0; i <= count; ++i) {
				this.transforms[i] = buffer.readUnsignedShort(0);
				if (this.transforms[i] == 65535) {
					this.transforms[i] = -1;
				}
			}
		} else if (opcode >= 13 && opcode <= 16 || opcode == 18) {
			int sequence = readSequence(buffer);
			if (opcode == 13) {
				this.idleAnimation = sequence;
			} else if (opcode == 14) {
				this.walkAnimation = sequence;
			} else if (opcode == 15) {
				this.turnLeftAnimation = sequence;
			} else if (opcode == 16) {
				this.turnRightAnimation = sequence;
			} else {
				this.runAnimation = sequence;
			}
		} else if (opcode == 17) {
			this.walkAnimation = readSequence(buffer);
			this.walkBackAnimation = readSequence(buffer);
			this.walkLeftAnimation = readSequence(buffer);
			this.walkRightAnimation = readSequence(buffer);
		} else if (opcode == 93) {
			this.turnRate = buffer.readUnsignedShort(0);
		} else if (opcode == 111) {
			this.boundsMode = Buffer3.readUnsignedByte(buffer, 0) * -677949741;
		} else if (opcode == 249) {
			this.params = IndexedOption.readNodeTable(buffer, this.params, 0);
		} else if (opcode == 107) {
			this.smoothWalk = false;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = buffer.readString((byte) 0);
		}
	}

	/** The string param, or defaultValue when the definition does not set it. */
	String resolveStringParam(int param, String defaultValue, int garbage) {
		return ActiveTask.getParamString(this.params, param, defaultValue, 0);
	}

	/** The int param, or defaultValue when the definition does not set it. */
	int resolveIntParam(int param, int defaultValue, int garbage) {
		if (this.params != null) {
			IntParamValue value = (IntParamValue) NodeHashTable.findNodeFor(this.params, (long) param);
			if (value != null) {
				return value.value;
			}
		}

		return defaultValue;
	}

	/** A sequence id: an unsigned short, 65535 for none (-1). */
	static int readSequence(Buffer3 buffer) {
		int sequence = buffer.readUnsignedShort(0);
		return sequence == 65535 ? -1 : sequence;
	}

	/** Finishes a decoded definition: one with no size keeps a single tile. */
	void postDecode(byte garbage) {
		if (this.size < 1) {
			this.size = 1;
		}
	}

	/**
	 * The definition the current varbit (or, without one, varp) value picks: a value from 0 to
	 * length - 2 indexes transforms, any other value picks the last entry. An id of -1 gives null.
	 */
	AnimationDef getTransform(int garbage) {
		int index = -1;
		if (this.transformVarbit != -1) {
			index = IndexedOption.getVarbit(this.transformVarbit, 0);
		} else if (this.transformVarp != -1) {
			index = BitMaskTables.scratchB[this.transformVarp];
		}

		int transformId = index >= 0 && index < this.transforms.length - 1 ? this.transforms[index] : this.transforms[this.transforms.length - 1];
		return transformId == -1 ? null : PlayerComparator.loadConfig(transformId, 0);
	}

	public AnimationDef getTransformed() {
		return this.getTransform(0);
	}

	@Override
	public AnimationDef transform() {
		return this.getTransform(0);
	}

	/** The colours the definition recolours, as ints; null when it recolours none. */
	int[] recolorSources(int garbage) {
		if (this.recolorFrom == null) {
			return null;
		}

		int[] sources = new int[this.recolorFrom.length];
		for (int i = 0; i < sources.length; ++i) {
			sources[i] = this.recolorFrom[i];
		}

		return sources;
	}

	short[] recolorTargets(int garbage) {
		return this.recolorTo;
	}

	/**
	 * The definition's models joined and recoloured, unlit; null when it has none or one is not
	 * loaded yet. overrides, when not null, replaces the model list and colours as in getNpcModel.
	 */
	final MutableModelData buildModel(ModelOverride overrides, int garbage) {
		int[] ids = overrides != null && overrides.modelIds != null ? overrides.modelIds : this.modelIds;
		if (ids == null) {
			return null;
		}

		MutableModelData[] parts = new MutableModelData[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			parts[i] = MutableModelData.loadModel(modelArchive, ids[i], 0);
			if (parts[i] == null) {
				return null;
			}
		}

		MutableModelData data = parts.length == 1 ? new MutableModelData(parts[0], true, false, false, true) : new MutableModelData(parts, parts.length);
		short[] colors = overrides != null && overrides.recolorTargets != null ? overrides.recolorTargets : this.recolorTo;
		int[] sources = overrides != null && overrides.recolorSources != null ? overrides.recolorSources : this.recolorSources(0);
		if (sources != null && colors != null) {
			for (int i = 0; i < sources.length && i < colors.length; ++i) {
				data.replaceFaceColor((short) sources[i], colors[i]);
			}
		}

		short[] textures = overrides != null && overrides.retextureTargets != null ? overrides.retextureTargets : this.retextureTo;
		if (this.retextureFrom != null && textures != null) {
			for (int i = 0; i < this.retextureFrom.length && i < textures.length; ++i) {
				data.replaceFaceTexture(this.retextureFrom[i], textures[i]);
			}
		}

		return data;
	}

	/**
	 * The NPC's model: its models joined, recoloured, retextured and lit (overrides replace the
	 * models, colours and textures), then posed by the pose sequence and the action sequence.
	 * Null while a model is not loaded yet.
	 */
	final ModelData2 getNpcModel(SequenceDefinition sequence, int frame, SequenceDefinition poseSequence, int poseFrame, ModelOverride overrides, int garbage) {
		boolean overridden = overrides != null && (overrides.modelIds != null || overrides.recolorTargets != null || overrides.retextureTargets != null);
		long key = (long) this.getId();
		ModelData2 model = overridden ? null : (ModelData2) LinkedCache.get(modelCache, key);
		if (model == null) {
			int[] ids = overrides != null && overrides.modelIds != null ? overrides.modelIds : this.modelIds;
			if (ids == null) {
				return null;
			}

			MutableModelData[] parts = new MutableModelData[ids.length];
			for (int i = 0; i < ids.length; ++i) {
				parts[i] = MutableModelData.loadModel(modelArchive, ids[i], 0);
				if (parts[i] == null) {
					return null;
				}
			}

			MutableModelData data = parts.length == 1 ? parts[0] : new MutableModelData(parts, parts.length);
			data = new MutableModelData(data, true, false, false, true);
			short[] colors = overrides != null && overrides.recolorTargets != null ? overrides.recolorTargets : this.recolorTo;
			int[] sources = overrides != null && overrides.recolorSources != null ? overrides.recolorSources : this.recolorSources(0);
			if (sources != null && colors != null) {
				for (int i = 0; i < sources.length && i < colors.length; ++i) {
					data.replaceFaceColor((short) sources[i], colors[i]);
				}
			}

			short[] textures = overrides != null && overrides.retextureTargets != null ? overrides.retextureTargets : this.retextureTo;
			if (this.retextureFrom != null && textures != null) {
				for (int i = 0; i < this.retextureFrom.length && i < textures.length; ++i) {
					data.replaceFaceTexture(this.retextureFrom[i], textures[i]);
				}
			}

			model = MutableModelData.buildLightModel(data, this.ambient + 64, this.contrast + 850, -30, -50, -30);
			if (!overridden) {
				modelCache.put(model, key);
			}
		}

		if (poseSequence == null && sequence == null) {
			// The cached model is shared, so the caller gets its own copy to change.
			return model.copyOrShare(true);
		}

		if (poseSequence != null) {
			model = poseSequence.animateModel(model, poseFrame);
		}

		if (sequence != null) {
			model = sequence.animateModel(model, frame);
		}

		return model;
	}

	@Override
	public int getId() {
		return this.id * -246559647;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getSize() {
		return this.size;
	}

	@Override
	public int getCombatLevel() {
		return this.combatLevel;
	}

	@Override
	public int[] getConfigs() {
		return this.transforms;
	}

	/**
	 * Whether every legacy script of the widget holds: script i reads a value (op 5: varp ops[1];
	 * op 0 or the end of the ops stops it) and holds when the value equals the widget's
	 * varpDefault[i].
	 */
	static boolean hasDependencies(Widget2 widget, int garbage) {
		if (widget.scriptOps == null) {
			return true;
		}
		for (int i = 0; i < widget.scriptOps.length; ++i) {
			int[] ops = widget.scriptOps[i];
			int value = 0;
			for (int pc = 0; pc < ops.length; ) {
				int op = ops[pc++];
				if (op == 5 && pc < ops.length) {
					int varp = ops[pc++];
					value = varp >= 0 && varp < BitMaskTables.scratchB.length ? BitMaskTables.scratchB[varp] : 0;
				} else {
					break;
				}
			}
			if (value != widget.varpDefault[i]) {
				return false;
			}
		}
		return true;
	}
}
