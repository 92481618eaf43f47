/*
 * Loads the files behind a named page from an Archive in three stages, with progress stepping
 * through 0, 33, 66 and 100. advance resumes from the stored progress and returns early while a
 * file is not yet available, so it is called repeatedly until isLoaded is true. setName restarts
 * the sequence for a new name.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tc")
public class PageLoader {
	@ObfuscatedName("ax")
	String name;

	@ObfuscatedName("ac")
	boolean loaded = false;

	@ObfuscatedGetter(intValue = -312752747)
	@ObfuscatedName("am")
	int progress = 0;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lob;")
	Archive index;

	@ObfuscatedSignature(signature = "(Lob;)V")
	PageLoader(Archive index) {
		this.index = index;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-125", signature = "(Ljava/lang/String;B)V")
	void setName(String name, byte b) {
		// A null name, an empty name or the same String object leaves the state untouched. The
		// check compares references, so an equal but separate string still restarts loading.
		if (name != null && !name.isEmpty() && name != this.name) {
			this.name = name;
			progress = 0;
			loaded = false;
			this.advance(776796081);
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "676903831", signature = "(I)Z")
	boolean isLoaded(int i) {
		return loaded;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "20", signature = "(B)I")
	int getProgress(byte b) {
		return progress;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "776796081", signature = "(I)I")
	int advance(int i) {
		if (name == null) {
			progress = 100;
			loaded = true;
		} else {
			// Each stage returns the current progress without moving on when its file is not
			// ready, and the next call tries that stage again.
			if (progress < 33) {
				if (!index.tryLoadFileByNames(ConfigType.COMPOSITE_MAP.name, name, (byte) -66)) {
					return progress;
				}

				progress = 33;
			}

			if (progress == 33) {
				// The texture stage is optional: when no file of that name exists, progress moves
				// to 66 without loading anything.
				if (index.isValidFileName(ConfigType.COMPOSITE_TEXTURE.name, name, 708268305)) {
					if (!index.tryLoadFileByNames(ConfigType.COMPOSITE_TEXTURE.name, name, (byte) -104)) {
						return progress;
					}
				}

				progress = 66;
			}

			if (progress == 66) {
				// Here the page name is the first argument and the LABELS name the second, the
				// reverse of the order in the earlier stages.
				if (!index.tryLoadFileByNames(name, ConfigType.LABELS.name, (byte) -110)) {
					return progress;
				}

				progress = 100;
				loaded = true;
			}
		}

		return progress;
	}
}
