package osrs;

/**
 * Runs the script instructions from opcode 100 up, handing each to the handler of its range (see
 * MouseHandler.executeScript). The handlers return 1 when they ran the instruction, 0 to end the
 * script and 2 for an opcode they do not know; an opcode in no handler's range is unknown.
 */
public class MapLoader {

	/**
	 * Runs one instruction. secondary picks, for the component instructions, the second component
	 * the script works on instead of the first.
	 */
	static int executeOp(int opcode, ScriptData script, boolean secondary, byte garbage) {
		if (opcode >= 1000 && opcode < 1100 || opcode >= 2000 && opcode < 2100) {
			return ChatLine.runWidgetOpcode(opcode, script, secondary, (byte) 0);
		} else if (opcode >= 1600 && opcode < 1700) {
			return FriendsChatList.widgetScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 1700 && opcode < 1800) {
			return ClientScriptOps.processScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 1800 && opcode < 1900) {
			return ChatLine.runMessageOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 1900 && opcode < 2000 || opcode >= 2900 && opcode < 3000) {
			return PlayerAppearance.runScriptOp(opcode, script, secondary, 0);
		} else if (opcode >= 2700 && opcode < 2800) {
			return SoundThread.executeParamOpcode(opcode, script, secondary, (short) 0);
		} else if (opcode >= 2800 && opcode < 2900) {
			return ConfigType.executeParamCommand(opcode, script, secondary, (byte) 0);
		} else if (opcode >= 3300 && opcode < 3400) {
			return ScriptOpcodeHandler.runClientInfoOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 3600 && opcode < 3700) {
			return DeferredResource.handleOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 3900 && opcode < 4000) {
			return RestThreadFactory.executeOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 4100 && opcode < 4200) {
			return ScriptOpcodeHandler.runStringOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 5000 && opcode < 5100) {
			return WorldMapElement.executeScriptOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 5500 && opcode < 5600) {
			return SpriteSize.executeClientOpcode(opcode, script, secondary, 0);
		} else if (opcode >= 6200 && opcode < 6300) {
			return MouseHandler.executeClientOp(opcode, script, secondary, 0);
		} else if (opcode >= 6600 && opcode < 6700) {
			return RouteEntry.executeMapCommand(opcode, script, secondary, 0);
		} else {
			return 2;
		}
	}
}
