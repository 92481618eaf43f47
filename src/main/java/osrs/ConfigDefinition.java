/*
 * Holds eleven integer settings that start at -1 and are filled by parsing one file of an archive
 * as a stream of opcodes. The constructor sets every field to -1 so that any setting the data
 * never supplies keeps that value. load then fetches the file selected by MenuMode.EXTENDED's id
 * and loops over opcodes until a 0 ends it.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ss")
public class ConfigDefinition {

	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1134648057)
	public int setting0;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 330306973)
	public int setting7;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 1634521083)
	public int setting9;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = 844725015)
	public int setting8;

	@ObfuscatedName("am")
	@ObfuscatedGetter(intValue = 757558881)
	public int setting6;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -1610412827)
	public int setting2;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 100256007)
	public int setting5;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = -787232275)
	public int setting10;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = 1296992905)
	public int setting3;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -1213122369)
	public int setting4;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -1402834671)
	public int setting1;

	/**
	 * Every setting starts at -1, and load leaves it there unless opcode 2 appears in the data.
	 */
	public ConfigDefinition() {
		setting0 = -1;
		setting1 = -1;
		setting2 = -1;
		setting3 = -1;
		setting4 = -1;
		setting5 = -1;
		setting6 = -1;
		setting7 = -1;
		setting8 = -1;
		setting9 = -1;
		setting10 = -1;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "22", signature = "(Lob;B)V")
	public void load(Archive archive, byte ignored) {
		// The id of MenuMode.EXTENDED, 3, selects which data getFileData returns.
		byte[] bs = archive.getFileData(MenuMode.EXTENDED.id, -495653028);
		Buffer3 buffer = new Buffer3(bs);

		while (true) {
			// Opcode 0 ends the loop and opcode 1 skips one value. Opcode 2 fills all settings,
			// and any other opcode reads nothing further before the next opcode is taken.
			int opcode = Buffer3.readOpcode(buffer, -1974761624);
			if (opcode == 0) {
				return;
			}

			if (opcode != 1) {
				if (opcode == 2) {
					// Opcode 2 carries eleven ints in fixed order, setting0 through setting10; a
					// later opcode 2 overwrites every one of them.
					setting0 = buffer.readInt(209334201);
					setting1 = buffer.readInt(-246567982);
					setting2 = buffer.readInt(954268665);
					setting3 = buffer.readInt(172879805);
					setting4 = buffer.readInt(-1132991744);
					setting5 = buffer.readInt(-1653503290);
					setting6 = buffer.readInt(-510843579);
					setting7 = buffer.readInt(-1919819564);
					setting8 = buffer.readInt(-1235773857);
					setting9 = buffer.readInt(-318810871);
					setting10 = buffer.readInt(-751475321);
				}
			} else {
				// opcode 1 carries a value that is read and discarded
				buffer.skipValue(-183084979);
			}
		}
	}
}
