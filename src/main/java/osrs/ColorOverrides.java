package osrs;

/**
 * Per-NPC recolouring that replaces its definition's: the colours to find (sources) and what each
 * becomes (targets), paired by index. It starts as a copy of the definition's pairs.
 */
public class ColorOverrides {

	int[] sources;

	short[] targets;

	ColorOverrides(AnimationDef definition) {
		int[] definitionSources = definition.recolorSources(0);
		short[] definitionTargets = definition.recolorTargets(0);
		this.sources = definitionSources == null ? null : (int[]) definitionSources.clone();
		this.targets = definitionTargets == null ? null : (short[]) definitionTargets.clone();
	}

	/** Replaces both lists; they are kept, not copied. */
	void set(int[] sources, short[] targets, byte garbage) {
		this.sources = sources;
		this.targets = targets;
	}

	/** Sets one pair, growing the lists when the slot lies past their end. */
	void setEntry(int slot, int source, short target, int garbage) {
		int length = slot + 1;
		if (this.sources == null || this.sources.length < length) {
			int[] grown = new int[length];
			if (this.sources != null) {
				System.arraycopy(this.sources, 0, grown, 0, this.sources.length);
			}

			this.sources = grown;
		}

		if (this.targets == null || this.targets.length < length) {
			short[] grown = new short[length];
			if (this.targets != null) {
				System.arraycopy(this.targets, 0, grown, 0, this.targets.length);
			}

			this.targets = grown;
		}

		this.sources[slot] = source;
		this.targets[slot] = target;
	}

	int[] getSources(int garbage) {
		return this.sources;
	}

	short[] getTargets(int garbage) {
		return this.targets;
	}
}
