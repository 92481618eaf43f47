/*
 * Builds a script by hand and checks ScriptData.decode. The layout is a NUL-terminated Cp1252
 * name, then each instruction as a 2-byte opcode plus an operand whose size depends on the opcode.
 * After that come a trailer of instruction, argument and local counts, the switch tables, and a
 * final short giving the switch section's length. An instruction with a string operand gets 0 in
 * the int operand array.
 */
package osrs;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ScriptDataTest {

	@Test
	public void decodesNameOperandsHeaderAndSwitchTables() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write("[clientscript,chat]".getBytes("Cp1252"));
		out.write(0);
		out.writeShort(0); // push int constant: 4-byte operand
		out.writeInt(-7);
		out.writeShort(3); // push string constant
		out.write("Hi".getBytes("Cp1252"));
		out.write(0);
		out.writeShort(21); // return: one unsigned byte
		out.write(200);
		out.writeShort(3300); // any opcode from 100 up: one unsigned byte
		out.write(5);
		out.writeShort(38); // one unsigned byte
		out.write(1);
		out.writeInt(5); // instruction count
		out.writeShort(1); // int args
		out.writeShort(2); // string args
		out.writeShort(3); // int locals
		out.writeShort(4); // string locals
		// The final short counts the switch section's bytes, from its count byte up to, but not
		// including, that short.
		int switchStart = out.size();
		out.write(2); // two switch tables
		// Table 0 has three key/value pairs; table 1 is declared with zero pairs.
		out.writeShort(3);
		for (int key : new int[] {10, 20, 30}) {
			out.writeInt(key);
			out.writeInt(key * 100);
		}
		out.writeShort(0);
		out.writeShort(out.size() - switchStart);

		ScriptData script = ScriptData.decode(bytes.toByteArray(), -1651235539);
		assertEquals("[clientscript,chat]", script.name);
		assertArrayEquals(new int[] {0, 3, 21, 3300, 38}, script.getInstructions());
		assertArrayEquals(new int[] {-7, 0, 200, 5, 1}, script.getIntOperands());
		assertEquals("Hi", script.stringOperands[1]);
		assertEquals(1, script.intArgCount);
		assertEquals(2, script.stringArgCount);
		assertEquals(3, script.getIntLocalCount());
		assertEquals(4, script.getStringLocalCount());
		assertEquals(2, script.switches.length);
		for (int key : new int[] {10, 20, 30}) {
			// Each key finds an IntParamValue holding its value. An unknown key, or any key in the
			// empty table, gives null.
			assertEquals(key * 100, ((IntParamValue) NodeHashTable.findNodeFor(script.switches[0], key)).value);
		}
		assertNull(NodeHashTable.findNodeFor(script.switches[0], 40));
		assertNull(NodeHashTable.findNodeFor(script.switches[1], 10));
	}
}
