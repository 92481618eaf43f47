/*
 * Executes the script opcodes 1700 to 1709, which read from a widget and push results onto the
 * shared integer stack in ScriptStack. Handled opcodes return 1 or the delegate's result; any
 * other returns 2. A small helper copies a value derived from the client cycle counter into
 * client.lastCycle.
 */
package osrs;

import javax.imageio.ImageIO;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bo")
public class ClientScriptOps {
	@ObfuscatedGetter(intValue = -1296447463)
	@ObfuscatedName("ij")
	static int gameCycle;

	static {
		// Keeps ImageIO from using a disk-backed cache for image streams.
		ImageIO.setUseCache(false);
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "(ILdp;ZI)I", garbageValue = "-653880728")
	static int processScriptOp(int opcode, ScriptData script, boolean useHolder, int garbage) {
		Widget2 widget;
		if(useHolder) {
			widget = ReflectionExecutor.holder;
		} else {
			widget = ActiveScriptVars.defaultHolder;
		}

		if(opcode == 1700) {
			// The pre-increment minus 1 writes at the old stack top and leaves the pointer one
			// past it.
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = widget.itemId;
			return 1;
		} else if(opcode == 1701) {
			// A widget whose item id is -1 reports quantity 0 instead of its stored quantity.
			if(widget.itemId != -1) {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = widget.itemQuantity;
			} else {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
			}

			return 1;
		} else if(opcode == 1702) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = widget.componentId;
			return 1;
		} else if(opcode == 1707) {
			// Booleans go on the stack as 1 or 0.
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = Widget2.isEnabled(widget, (byte) 54) ? 1 : 0;
			return 1;
		} else if(opcode == 1708) {
			// Opcodes 1708 and 1709 delegate and return whatever their handler returns.
			return AbstractByteStream.executeStringOp(widget, -1370370730);
		} else {
			// 2 signals that the opcode is not handled here
			return opcode == 1709 ? ScriptVarTypes.executeVarOp(widget, -361055132) : 2;
		}
	}

	@ObfuscatedName("ow")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "93")
	static final void syncCycle(byte garbage) {
		client.lastCycle = client.cycle * -1811914909;
	}
}
