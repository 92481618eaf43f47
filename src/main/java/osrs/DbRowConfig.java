/*
 * Decodes one database row from an opcode stream and serves its column values. Opcode 3 fills
 * per-column value arrays and their type ids, opcode 4 sets the owning table id, and opcode 0 ends
 * the stream. decodeAll and decodeAllFor read opcodes in a loop and pass each one to decodeOpcode,
 * which repeats the decoding that readBlock holds as an instance method. Values are stored
 * flattened row by row, and the matching type list is kept beside them so a reader can split them
 * again. The static archive and cache are shared by every row.
 */
package osrs;

import net.runelite.api.dbtable.DBRowConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uc")
public class DbRowConfig extends ListNode implements DBRowConfig {

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lob;"
	)
	public static Archive archive;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lms;"
	)
	public static LinkedCache cache = new LinkedCache(64);

	@ObfuscatedName("au")
	int[][] columnIndices;

	@ObfuscatedName("an")
	Object[][] columnValues;

	@ObfuscatedGetter(
		intValue = 94641379
	)
	@ObfuscatedName("ax")
	public int tableId = -1;

	DbRowConfig() {
	}

	@ObfuscatedName("an")
	public Object[] getColumnValues(int column, byte garbage) {
		// Null means no opcode 3 block was decoded; a column past the count read then throws
		// ArrayIndexOutOfBoundsException.
		if(this.columnValues == null) {
			return null;
		} else {
			Object[] values = this.columnValues[column];
			return values;
		}
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(Lvg;II)V"
	)
	void readBlock(Buffer3 buffer, int opcode, int garbage) {
		if(opcode == 3) {
			int columnCount = Buffer3.readVarInt(buffer, -81756150);
			// The arrays are sized only by the first opcode 3 block, so a later block's column
			// count is ignored.
			if(this.columnValues == null) {
				this.columnValues = new Object[columnCount][];
				this.columnIndices = new int[columnCount][];
			}

			int readGarbage = -890500502;

			// Columns follow until a 255 terminator
			while(true) {
				int column = Buffer3.readVarInt(buffer, readGarbage);
				// 255 ends the list, so a column numbered 255 can never be stored.
				if(column == 255) {
					return;
				}

				int typeCount = Buffer3.readVarInt(buffer, -694024316);
				int[] types = new int[typeCount];

				int count;
				for(count = 0; count < typeCount; ++count) {
					// Here each type id is one unsigned byte.
					types[count] = buffer.readUByte((byte) 75);
				}

				Object[][] columns = this.columnValues;
				count = buffer.readSmart((byte) 54);
				// Example: 2 types and 3 rows give 6 slots, and row 1's type 0 value lands at 2 *
				// 1 + 0 = 2.
				Object[] values = new Object[count * typeCount];

				int row;
				for(row = 0; row < count; ++row) {
					for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
						// The decoder for each type id reads that value straight from the buffer,
						// so the types must match the stream's order exactly.
						values[typeCount * row + typeIndex] = ScriptVarTypes2.forId(types[typeIndex], (byte) 0).decode(buffer, (byte) -80);
					}
				}

				// A column repeated in the stream replaces its earlier values and types.
				columns[column] = values;
				this.columnIndices[column] = types;
				readGarbage = -1106104047;
			}
		} else if(opcode == 4) {
			// Any other opcode reads nothing from the buffer.
			this.tableId = buffer.readInt((byte) -106);
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvg;I)V"
	)
	void decodeAll(Buffer3 buffer, int garbage) {
		while(true) {
			// Opcodes are var ints, and 0 ends the row.
			int opcode = Buffer3.readVarInt(buffer, -390981464);
			if(opcode == 0) {
				return;
			}

			decodeOpcode(this, buffer, opcode, -1203329229);
		}
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		garbageValue = "-125",
		signature = "(B)V"
	)
	void onLoad(byte garbage) {
	}

	@ObfuscatedName("ii")
	public Object[] getValues(int column) {
		return getValuesFor(this, column, (byte) 10);
	}

	@Override
	public int getTableID() {
		return this.tableId;
	}

	@ObfuscatedName("xg")
	@ObfuscatedSignature(
		garbageValue = "-1203329229",
		signature = "(Luc;Lvg;II)V"
	)
	public static void decodeOpcode(DbRowConfig row, Buffer3 buffer, int opcode, int garbage) {
		if(row == null) {
			row.readBlock(buffer, opcode, opcode);
		} else {
			if(opcode == 3) {
				int columnCount = Buffer3.readVarInt(buffer, -81756150);
				if(row.columnValues == null) {
					row.columnValues = new Object[columnCount][];
					row.columnIndices = new int[columnCount][];
				}

				int readGarbage = -890500502;

				// Columns follow until a 255 terminator
				while(true) {
					int column = Buffer3.readVarInt(buffer, readGarbage);
					if(column == 255) {
						return;
					}

					int typeCount = Buffer3.readVarInt(buffer, -694024316);
					int[] types = new int[typeCount];

					int count;
					for(count = 0; count < typeCount; ++count) {
						// In this path the type ids are read with readSmart.
						types[count] = buffer.readSmart((byte) 75);
					}

					Object[][] columns = row.columnValues;
					count = buffer.readSmart((byte) 54);
					Object[] values = new Object[typeCount * count];

					int valueRow;
					for(valueRow = 0; valueRow < count; ++valueRow) {
						for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
							// This is the same row-major layout: for example, with 3 types, row
							// 2's type 1 value lands at 1 + 3 * 2 = 7.
							values[typeIndex + typeCount * valueRow] = ScriptVarTypes2.forId(types[typeIndex], (byte) 0).decode(buffer, (byte) -80);
						}
					}

					columns[column] = values;
					row.columnIndices[column] = types;
					readGarbage = -1106104047;
				}
			} else if(opcode == 4) {
				row.tableId = buffer.readInt((byte) -106);
			}
		}
	}

	@ObfuscatedName("kr")
	@ObfuscatedSignature(
		signature = "(Luc;IB)[Ljava/lang/Object;"
	)
	public static Object[] getValuesFor(DbRowConfig row, int column, byte garbage) {
		if(row == null) {
			row.getColumnValues(column, garbage);
		}

		// The same null rule as getColumnValues applies, so a row with no opcode 3 block yields
		// null for every column.
		if(row.columnValues == null) {
			return null;
		} else {
			Object[] values = row.columnValues[column];
			return values;
		}
	}

	@ObfuscatedName("sq")
	@ObfuscatedSignature(
		signature = "(Luc;Lvg;I)V"
	)
	public static void decodeAllFor(DbRowConfig row, Buffer3 buffer, int garbage) {
		if(row == null) {
			row.decodeAll(buffer, garbage);
		} else {
			while(true) {
				// The loop ends only on opcode 0, so a stream without it keeps reading past its
				// data.
				int opcode = Buffer3.readVarInt(buffer, -390981464);
				if(opcode == 0) {
					return;
				}

				decodeOpcode(row, buffer, opcode, -1203329229);
			}
		}
	}
}
