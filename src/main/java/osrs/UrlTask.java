package osrs;

import java.net.URL;

/**
 * A request for the contents of a URL, carried out by an AbstractRequest's thread. status is
 * pendingStatus until the request ends; then response holds the body (doneStatus) or nothing
 * (errorStatus).
 */
public class UrlTask {

	static final int pendingStatus = 0;
	static final int doneStatus = 1;
	static final int errorStatus = -1;

	final URL url;

	volatile int status = pendingStatus;

	volatile byte[] response;

	UrlTask(URL url) {
		this.url = url;
	}

	boolean isDone() {
		return this.status != pendingStatus;
	}

	/**
	 * Sets a varbit: writes value into bits low to high of its varp, leaving the other bits. A
	 * value that does not fit in those bits is stored as 0.
	 */
	static void setScriptVar(int varbitId, int value, int garbage) {
		VarbitDefinition definition = (VarbitDefinition) LinkedCache.getEntry(VarbitDefinition.cache, (long) varbitId);
		if (definition == null) {
			byte[] data = VarbitDefinition.archive.getFile(14, varbitId, 0);
			definition = new VarbitDefinition();
			if (data != null) {
				definition.decode(new Buffer3(data), 0);
			}

			VarbitDefinition.cache.put(definition, (long) varbitId);
		}

		int mask = BitMaskTables.bitMasks[definition.high - definition.low];
		if (value < 0 || value > mask) {
			value = 0;
		}

		mask <<= definition.low;
		int[] varps = BitMaskTables.scratchB;
		varps[definition.index] = varps[definition.index] & ~mask | value << definition.low & mask;
	}
}
