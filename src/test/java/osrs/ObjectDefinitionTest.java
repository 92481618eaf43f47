/*
 * Writes object definitions opcode by opcode into a Buffer3 and checks what ObjectDefinition
 * decodes: models, name, size, actions, recolours, impostors, params and interaction defaults.
 * setUp installs client callbacks that collect posted events, so the PostObjectComposition raised
 * for a decoded definition can be checked. The decode helper hands the decoder only the written
 * bytes, fails unless all of them are read, and then calls initDefaults.
 */
package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.events.PostObjectComposition;
import net.runelite.api.hooks.Callbacks;
import org.junit.Before;
import org.junit.Test;

public class ObjectDefinitionTest {

	final List<Object> posted = new ArrayList<>();

	@Before
	public void setUp() {
		client game = new client();
		game.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> {
					if (m.getName().equals("post")) {
						posted.add(a[0]);
					}
					return m.getReturnType() == boolean.class ? false : null;
				});
	}

	// Decodes and finishes the definition as ObjectDefinitionLoader.load does.
	static ObjectDefinition decode(Buffer3 data) {
		ObjectDefinition definition = new ObjectDefinition();
		Buffer3 buffer = new Buffer3(Arrays.copyOf(data.array, data.offset));
		definition.decodeOpcodes(buffer, 0);
		assertEquals("every byte is read", data.offset, buffer.offset);
		definition.initDefaults((byte) 0);
		return definition;
	}

	@Test
	public void decodesModelsNameActionsRecoloursImpostorsAndParams() {
		Buffer3 out = new Buffer3(128);
		// Opcode 1 with count 2 reads a model id and a type byte per entry: (100, 10) and (200,
		// 22).
		out.writeByte(1, (byte) 0); out.writeByte(2, (byte) 0);
		out.writeShort(100, 0); out.writeByte(10, (byte) 0); out.writeShort(200, 0); out.writeByte(22, (byte) 0);
		// A second typed model list is skipped whole.
		out.writeByte(1, (byte) 0); out.writeByte(1, (byte) 0); out.writeShort(300, 0); out.writeByte(10, (byte) 0);
		out.writeByte(2, (byte) 0); out.writeString("Door", 0);
		out.writeByte(14, (byte) 0); out.writeByte(2, (byte) 0);
		out.writeByte(15, (byte) 0); out.writeByte(3, (byte) 0);
		out.writeByte(30, (byte) 0); out.writeString("Open", 0);
		// Opcode 31 with "HIDDEN" leaves its action slot null, so only "Open" shows in getActions.
		out.writeByte(31, (byte) 0); out.writeString("HIDDEN", 0);
		out.writeByte(24, (byte) 0); out.writeShort(65535, 0);
		// Opcode 40 with count 1 reads one pair of shorts, and 0xF678 comes back as a negative
		// short target.
		out.writeByte(40, (byte) 0); out.writeByte(1, (byte) 0); out.writeShort(0x1234, 0); out.writeShort(0xF678, 0);
		// Impostors by varp 5 (no varbit): ids 10 and none, then the fallback 30.
		out.writeByte(92, (byte) 0); out.writeShort(65535, 0); out.writeShort(5, 0); out.writeShort(30, 0);
		// The count byte 1 is followed by two ids, 10 and 65535, which reads as -1, and the
		// fallback 30 ends up last in the impostor list.
		out.writeByte(1, (byte) 0); out.writeShort(10, 0); out.writeShort(65535, 0);
		out.writeByte(249, (byte) 0); out.writeByte(2, (byte) 0);
		out.writeByte(1, (byte) 0); out.writeMedium(7, 0); out.writeString("x", 0);
		// Opcode 249 holds two params, each a flag byte, a 3-byte key and a value, where flag 1
		// means a string and 0 an int.
		out.writeByte(0, (byte) 0); out.writeMedium(8, 0); out.writeInt(42, (byte) 0);
		// A 0 byte ends the opcode list.
		out.writeByte(0, (byte) 0);
		ObjectDefinition definition = decode(out);

		assertArrayEquals(new int[] {100, 200}, definition.modelIds);
		assertArrayEquals(new int[] {10, 22}, definition.modelTypes);
		assertEquals("Door", definition.getName());
		assertEquals(2, definition.getSizeX());
		assertEquals(3, definition.getSizeY());
		assertArrayEquals(new String[] {"Open", null, null, null, null}, definition.getActions());
		assertEquals(-1, definition.transformFlag);
		assertEquals((short) 0xF678, definition.recolorTargets[0]);
		assertEquals(-1, definition.getVarbitId());
		assertEquals(5, definition.getVarPlayerId());
		assertArrayEquals(new int[] {10, -1, 30}, definition.getImpostorIds());
		assertEquals(42, definition.resolveIntParam(8, -1, 0));
		// Key 9 has no entry, so the default passed in comes back.
		assertEquals(-1, definition.resolveIntParam(9, -1, 0));
		assertEquals("x", definition.resolveStringParam(7, "none", 0));
		assertEquals(1, definition.defaultInteract);
		assertEquals(1, definition.interactMode);
		assertSame(definition, ((PostObjectComposition) posted.get(0)).getObjectComposition());

		// The varp picks the impostor; a value past the listed ones picks the fallback.
		BitMaskTables.scratchB[5] = 0;
		assertEquals(10, definition.getImpostor().getId());
		BitMaskTables.scratchB[5] = 1;
		assertNull(definition.getImpostor());
		BitMaskTables.scratchB[5] = 9;
		assertEquals(30, definition.getImpostor().getId());
		BitMaskTables.scratchB[5] = 0;
	}

	@Test
	public void interactionDefaultsFollowModelsActionsAndTheExplicitOpcodes() {
		// Untyped models make it interactable; opcode 17 makes it walk-through (mode 0).
		Buffer3 out = new Buffer3(32);
		// Opcode 5 reads a count and bare model ids, leaving modelTypes null.
		out.writeByte(5, (byte) 0); out.writeByte(1, (byte) 0); out.writeShort(400, 0);
		out.writeByte(17, (byte) 0);
		out.writeByte(0, (byte) 0);
		ObjectDefinition untyped = decode(out);
		assertNull(untyped.modelTypes);
		assertArrayEquals(new int[] {400}, untyped.modelIds);
		assertEquals(1, untyped.defaultInteract);
		assertEquals(0, untyped.interactMode);

		// Only non-type-10 models and no action: not interactable.
		out = new Buffer3(32);
		out.writeByte(1, (byte) 0); out.writeByte(1, (byte) 0); out.writeShort(500, 0); out.writeByte(4, (byte) 0);
		out.writeByte(0, (byte) 0);
		assertEquals(0, decode(out).defaultInteract);

		// An explicit opcode 19 wins over an action.
		out = new Buffer3(32);
		out.writeByte(19, (byte) 0); out.writeByte(0, (byte) 0);
		out.writeByte(30, (byte) 0); out.writeString("Use", 0);
		out.writeByte(0, (byte) 0);
		assertEquals(0, decode(out).defaultInteract);
	}
}
