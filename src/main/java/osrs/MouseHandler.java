/*
 * Turns AWT mouse and focus events into shared static input state: pointer position and move time,
 * the position, time and button code of the last press, the held button, and an idle counter that
 * each handled event resets. Every handler except mouseClicked first lets the game client's
 * callbacks see, replace or consume the event, and updates state only when the returned event is
 * not consumed. callbackDepth stops nested handler calls from passing an event to the callbacks a
 * second time. The class also holds executeScript, a stack-based script interpreter that keeps its
 * stacks, locals and call frames in static fields of ScriptStack, ObjectCacheHolder and
 * LongValueHandler. executeClientOp handles the camera, zoom and viewport opcodes in the 6200
 * range and reports whether it recognised the opcode.
 */
package osrs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bv")
public class MouseHandler implements MouseListener, MouseMotionListener, FocusListener {
	/**
	 * Shared listener object; the handlers write input state only while this is non-null, so
	 * setting it to null stops them updating the static fields.
	 */
	@ObfuscatedName("au")
	@ObfuscatedSignature(
			signature = "Lbv;"
	)
	static MouseHandler instance = new MouseHandler();
	@ObfuscatedName("av")
	@ObfuscatedGetter(
			intValue = -506884275
	)
	public static int clickCount = 0;
	/**
	 * Pointer position in component coordinates; -1 for both means the pointer is outside, which
	 * is both the start value and what mouseExited stores.
	 */
	@ObfuscatedName("am")
	@ObfuscatedGetter(
			intValue = 977148359
	)
	static volatile int mouseX = -1;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
			intValue = 945191471
	)
	static volatile int mouseY = -1;
	/**
	 * Event timestamp (MouseEvent.getWhen) of the last handled move, enter, drag or exit, and -1
	 * before any.
	 */
	@ObfuscatedName("ae")
	@ObfuscatedGetter(
			longValue = -4035055762233838803L
	)
	static volatile long mouseMoveTime = -1L;
	/**
	 * Position of the last handled press; its pressTime comes from Clock.now, not from the event
	 * timestamp as mouseMoveTime does.
	 */
	@ObfuscatedName("aw")
	@ObfuscatedGetter(
			intValue = 410797131
	)
	static volatile int pressX = 0;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
			intValue = -1189220541
	)
	static volatile int pressButton;
	@ObfuscatedName("aa")
	@ObfuscatedGetter(
			longValue = -6451265465804548835L
	)
	static volatile long pressTime;
	@ObfuscatedName("af")
	@ObfuscatedGetter(
			intValue = -573628821
	)
	static volatile int pressY;
	/**
	 * Button code currently held: a press sets it and a release or loss of focus clears it to 0,
	 * so no button counts as held after focus is lost.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
			intValue = -2047320811
	)
	static volatile int mouseButton;
	/**
	 * Reset to 0 by every handled move, press, release and exit; enter and drag reset it through
	 * mouseMoved.
	 */
	@ObfuscatedName("ax")
	@ObfuscatedGetter(
			intValue = 1857024705
	)
	public static volatile int idleCycles = 0;

	MouseHandler() {
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
			signature = "(Ljava/awt/event/MouseEvent;I)I",
			garbageValue = "1909988933"
	)
	final int getButtonCode(MouseEvent event, int unused) {
		int button = event.getButton();
		if(!event.isAltDown() && button != 2) {
			return !event.isMetaDown() && button != 3?1:2;
		} else {
			return 4;
		}
	}

	@Override
	public final synchronized void focusLost(FocusEvent event) {
		if(instance != null) {
			mouseButton = 0;
		}

	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	@Override
	public final synchronized void mouseMoved(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mouseMoved(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				if(instance != null) {
					idleCycles = 0;
					client.notifyInput(-1);
					mouseX = handledEvent.getX();
					mouseY = handledEvent.getY();
					mouseMoveTime = handledEvent.getWhen();
				}
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@Override
	public final synchronized void mousePressed(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mousePressed(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				if(instance != null) {
					idleCycles = 0;
					client.notifyInput(-1);
					pressX = handledEvent.getX();
					pressY = handledEvent.getY();
					pressTime = Clock.now(-1920466385);
					pressButton = this.getButtonCode(handledEvent, 1909988933);
					if(pressButton != 0) {
						mouseButton = pressButton;
					}
				}

				if(handledEvent.isPopupTrigger()) {
					handledEvent.consume();
				}
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@Override
	public final synchronized void mouseReleased(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mouseReleased(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				if(instance != null) {
					idleCycles = 0;
					client.notifyInput(-1);
					mouseButton = 0;
				}

				if(handledEvent.isPopupTrigger()) {
					handledEvent.consume();
				}
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		MouseEvent handledEvent = AnimatedObject.gameClient.getCallbacks().mouseClicked(event);
		if(!handledEvent.isConsumed() && handledEvent.isPopupTrigger()) {
			handledEvent.consume();
		}

	}

	@Override
	public final synchronized void mouseExited(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mouseExited(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				if(instance != null) {
					idleCycles = 0;
					client.notifyInput(-1);
					mouseX = -1;
					mouseY = -1;
					mouseMoveTime = handledEvent.getWhen();
				}
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@Override
	public final synchronized void mouseDragged(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mouseDragged(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				this.mouseMoved(handledEvent);
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@Override
	public final synchronized void mouseEntered(MouseEvent event) {
		MouseEvent handledEvent;
		if(this.callbackDepth == 0) {
			handledEvent = AnimatedObject.gameClient.getCallbacks().mouseEntered(event);
		} else {
			handledEvent = event;
		}

		if(!handledEvent.isConsumed()) {
			++this.callbackDepth;

			try {
				this.mouseMoved(handledEvent);
			} finally {
				--this.callbackDepth;
			}

		}
	}

	@ObfuscatedName("cs")
	@ObfuscatedGetter(
			intValue = 705211165
	)
	static int lastPressedY;
	// Width of the login box's option radio buttons (set from their sprite when the title screen loads).
	static int lastFocusTime;
	/**
	 * Nesting depth of handler calls on this listener; 0 marks the outermost call, the only one
	 * that passes the event to the callbacks.
	 */
	@ObfuscatedName("if")
	public int callbackDepth;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(
			intValue = 25202373
	)
	public static int currentButton;
	@ObfuscatedName("aj")
	@ObfuscatedGetter(
			longValue = 4097880529516814601L
	)
	public static long currentMillis;
	@ObfuscatedName("aq")
	@ObfuscatedGetter(
			intValue = 1913220207
	)
	public static int currentX;
	@ObfuscatedName("ag")
	@ObfuscatedGetter(
			intValue = -1038761335
	)
	public static int lastPressedX;
	@ObfuscatedName("al")
	@ObfuscatedGetter(
			intValue = 829657881
	)
	public static int currentY;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(
			intValue = 19384673
	)
	public static int lastButton;
	@ObfuscatedName("ar")
	@ObfuscatedGetter(
			longValue = -6800864048650361821L
	)
	public static long lastPressedMillis;

	@ObfuscatedName("an")
	@ObfuscatedSignature(
			signature = "(Ldc;Ldp;III)V"
	)
	static void executeScript(ActorEvent event, ScriptData script, int maxOps, int warnOps, int unused) {
		ScriptData current = script;
		client.setActiveScript(script);
		Object[] params = event.params;
		// Resetting every stack pointer and the frame count means each run starts with empty int,
		// string and call stacks, whatever an earlier failed run left behind.
		ScriptStack.intStackPointer = 0;
		ObjectCacheHolder.counter = 0;
		client.currentOpIndex = -1;
		int[] instructions = script.instructions;
		int[] intOperands = script.intOperands;
		ScriptStack.counter = 0;
		ScriptStack.flag = false;
		int opCount = 0;
		int opcode = -1;
		boolean failed = false;

		try {
			// Locals of the entry script, filled in order by the params loop, with ints and
			// strings counted separately. Example: params [x, 5, "a", 7] gives int locals [5, 7]
			// and string locals ["a"].
			ScriptStack.tableA = new int[script.intArgCount];
			LongValueHandler.names = new String[script.stringArgCount];
			int stringIndex = 0;
			int intIndex = 0;

			for(int paramIndex = 1; paramIndex < params.length; ++paramIndex) {
				Object param = params[paramIndex];
				if(param instanceof Integer) {
					int value = (Integer) param;
					// Sentinel integers are swapped for event data. Integer.MIN_VALUE + 1 through
					// + 10 map in turn to targetId, targetSlot, the source widget id, sourceIndex,
					// the source widget childIndex, the target widget id, the target widget
					// childIndex, mouseX, mouseY and opKey. When the widget a value needs is null,
					// -1 is used instead.
					if(value == -2147483647) {
						value = event.targetId;
					}

					if(value == -2147483646) {
						value = event.targetSlot;
					}

					if(value == -2147483645) {
						if(event.sourceWidget != null) {
							value = event.sourceWidget.id;
						} else {
							value = -1;
						}
					}

					if(value == -2147483644) {
						value = event.sourceIndex;
					}

					if(value == -2147483643) {
						if(event.sourceWidget != null) {
							value = event.sourceWidget.childIndex;
						} else {
							value = -1;
						}
					}

					if(value == -2147483642) {
						if(event.targetWidget != null) {
							value = event.targetWidget.id;
						} else {
							value = -1;
						}
					}

					if(value == -2147483641) {
						if(event.targetWidget != null) {
							value = event.targetWidget.childIndex;
						} else {
							value = -1;
						}
					}

					if(value == -2147483640) {
						value = event.mouseX;
					}

					if(value == -2147483639) {
						value = event.mouseY;
					}

					if(value == -2147483638) {
						value = event.opKey;
					}

					ScriptStack.tableA[intIndex++] = value;
				} else if(param instanceof String) {
					String value = (String) param;
					// The string "event_opbase" is likewise replaced by event.opBase.
					if(value.equals("event_opbase")) {
						value = event.opBase;
					}

					LongValueHandler.names[stringIndex++] = value;
				}
			}

			ScriptStack.eventContext = event.context;
			// pc starts at -1 because each step pre-increments it, so the first instruction read
			// is at index 0.
			int pc = -1;

			while(true) {
				++opCount;
				// opCount rises once per executed opcode. With maxOps 500, the 501st opcode
				// throws, and the catch below logs it as a script failure.
				if(opCount > maxOps) {
					throw new RuntimeException();
				}

				// ignored opcodes are skipped without counting towards the op limit
				do {
					++pc;
					client.currentOpIndex = pc;
					opcode = instructions[pc];
				} while(client.isIgnoredOp(opcode));

				if(opcode >= 100) {
					// A result of 0 ends the script and 2 fails it as unknown; any other value
					// continues with the next instruction. The third argument is true only when
					// the operand at pc is 1.
					int result = MapLoader.executeOp(opcode, current, current.intOperands[pc] == 1, (byte) -14);
					if(result == 0) {
						return;
					}

					if(result == 2) {
						throw new IllegalStateException();
					}
				} else if(opcode == 0) {
					ScriptStack.intStack[ScriptStack.intStackPointer++] = intOperands[pc];
				} else if(opcode == 1) {
					int varpId = intOperands[pc];
					ScriptStack.intStack[ScriptStack.intStackPointer++] = BitMaskTables.scratchB[varpId];
				} else if(opcode == 2) {
					int varpId = intOperands[pc];
					BitMaskTables.scratchB[varpId] = ScriptStack.intStack[--ScriptStack.intStackPointer];
					client.updateVarp(varpId);
					PiecewiseCurve.applySetting(varpId, 1819093072);
				} else if(opcode == 3) {
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = current.stringOperands[pc];
				} else if(opcode == 6) {
					// Offsets are relative to the next instruction, since the loop pre-increments
					// pc: a jump at pc 5 with operand 3 sets pc to 8, and the next opcode read is
					// at 9.
					pc += intOperands[pc];
					client.currentOpIndex = pc;
				} else if(opcode == 7) {
					// Conditional branches pop two ints and compare the one pushed first (lower
					// slot) with the one pushed second. Opcode 7 jumps when they differ, 8 when
					// equal, 9 on less than and 10 on greater than; 31 and 32 jump on
					// less-or-equal and greater-or-equal.
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] != ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 8) {
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] == ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 9) {
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] < ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 10) {
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] > ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 21) {
					// With no saved frame, the entry script is done. Otherwise the caller's
					// script, locals and pc are restored; the saved pc is the call instruction's,
					// so the next step resumes just after it. The stacks are left as they are, so
					// values on top stay there for the caller.
					if(ScriptStack.counter == 0) {
						return;
					}

					SoundMixer frame = ScriptStack.slots[--ScriptStack.counter];
					ScriptData caller = frame.script;
					client.setActiveScript(caller);
					instructions = caller.instructions;
					intOperands = caller.intOperands;
					pc = client.currentOpIndex = frame.pc;
					ScriptStack.tableA = frame.intLocals;
					LongValueHandler.names = frame.stringLocals;
					current = caller;
				} else if(opcode == 25) {
					int varbitId = intOperands[pc];
					ScriptStack.intStack[ScriptStack.intStackPointer++] = IndexedOption.getVarbit(varbitId, -724463032);
				} else if(opcode == 27) {
					UrlTask.setScriptVar(intOperands[pc], ScriptStack.intStack[--ScriptStack.intStackPointer], 331745613);
				} else if(opcode == 31) {
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] <= ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 32) {
					ScriptStack.intStackPointer -= 2;
					if(ScriptStack.intStack[ScriptStack.intStackPointer] >= ScriptStack.intStack[ScriptStack.intStackPointer + 1]) {
						pc += intOperands[pc];
						client.currentOpIndex = pc;
					}
				} else if(opcode == 33) {
					ScriptStack.intStack[ScriptStack.intStackPointer++] = ScriptStack.tableA[intOperands[pc]];
				} else if(opcode == 34) {
					ScriptStack.tableA[intOperands[pc]] = ScriptStack.intStack[--ScriptStack.intStackPointer];
				} else if(opcode == 35) {
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = LongValueHandler.names[intOperands[pc]];
				} else if(opcode == 36) {
					LongValueHandler.names[intOperands[pc]] = ScriptStack.stringStack[--ObjectCacheHolder.counter];
				} else if(opcode == 37) {
					int count = intOperands[pc];
					ObjectCacheHolder.counter -= count;
					// Replaces the top count strings with the single result of
					// ClientConfig.joinStrings over them, read in push order. With count 3, the
					// pointer p ends at p - 2.
					String joined = ClientConfig.joinStrings(ScriptStack.stringStack, ObjectCacheHolder.counter, count, (byte) 1);
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = joined;
				} else if(opcode == 38) {
					--ScriptStack.intStackPointer;
				} else if(opcode == 39) {
					--ObjectCacheHolder.counter;
				} else if(opcode == 40) {
					// The callee's int and string arguments are the top intLocalCount and
					// stringLocalCount entries, copied in push order: with intLocalCount 2 and
					// stack [.., a, b], intLocals starts [a, b] and the pointer drops by 2. The
					// caller's script, pc and local arrays are saved as a frame in
					// ScriptStack.slots. pc is set to -1 so the callee starts at its first
					// instruction.
					ScriptData callee = ActorEvent.findScript(intOperands[pc], 755221250);
					int[] intLocals = new int[callee.intArgCount];
					String[] stringLocals = new String[callee.stringArgCount];

					for(int i = 0; i < callee.intLocalCount; ++i) {
						intLocals[i] = ScriptStack.intStack[ScriptStack.intStackPointer - callee.intLocalCount + i];
					}

					for(int i = 0; i < callee.stringLocalCount; ++i) {
						stringLocals[i] = ScriptStack.stringStack[ObjectCacheHolder.counter - callee.stringLocalCount + i];
					}

					ScriptStack.intStackPointer -= callee.intLocalCount;
					ObjectCacheHolder.counter -= callee.stringLocalCount;
					SoundMixer frame = new SoundMixer();
					frame.script = current;
					frame.pc = pc;
					frame.intLocals = ScriptStack.tableA;
					frame.stringLocals = LongValueHandler.names;
					ScriptStack.slots[ScriptStack.counter++] = frame;
					client.setActiveScript(callee);
					instructions = callee.instructions;
					intOperands = callee.intOperands;
					client.currentOpIndex = -1;
					ScriptStack.tableA = intLocals;
					LongValueHandler.names = stringLocals;
					current = callee;
					pc = -1;
				} else if(opcode == 42) {
					ScriptStack.intStack[ScriptStack.intStackPointer++] = ObjectDefinition.cacheIndex.readInt(intOperands[pc], (byte) -22);
				} else if(opcode == 43) {
					CacheIndex.write(ObjectDefinition.cacheIndex, intOperands[pc], ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -106);
				} else if(opcode == 44) {
					int operand = intOperands[pc];
					// The operand packs the array id in its upper 16 bits and a type in the lower
					// 16: operand 0x00020069 selects array 2 with type 105, so its elements are
					// filled with 0, while any other type fills with -1. The popped size must lie
					// in 0..5000 and becomes the bound that opcodes 45 and 46 check.
					int arrayId = operand >> 16;
					int type = operand & '\uffff';
					int size = ScriptStack.intStack[--ScriptStack.intStackPointer];
					if(size < 0 || size > 5000) {
						throw new RuntimeException();
					}

					ScriptStack.buffer[arrayId] = size;
					int fill = type == 105 ? 0 : -1;

					for(int i = 0; i < size; ++i) {
						ScriptStack.tables[arrayId][i] = fill;
					}
				} else if(opcode == 45) {
					int arrayId = intOperands[pc];
					int index = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// Reads fail for any index outside 0 up to, but not including, the size set by
					// opcode 44.
					if(index < 0 || index >= ScriptStack.buffer[arrayId]) {
						throw new RuntimeException();
					}

					ScriptStack.intStack[ScriptStack.intStackPointer++] = ScriptStack.tables[arrayId][index];
				} else if(opcode == 46) {
					int arrayId = intOperands[pc];
					// The store pops two values: the index is the one pushed first and the value
					// the one pushed second.
					ScriptStack.intStackPointer -= 2;
					int index = ScriptStack.intStack[ScriptStack.intStackPointer];
					if(index < 0 || index >= ScriptStack.buffer[arrayId]) {
						throw new RuntimeException();
					}

					ScriptStack.tables[arrayId][index] = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
				} else if(opcode == 47) {
					String value = ObjectDefinition.cacheIndex.readNullableString(intOperands[pc], -943217219);
					// A missing string is pushed as the text "null", so this op never pushes a
					// null entry.
					if(value == null) {
						value = "null";
					}

					ScriptStack.stringStack[ObjectCacheHolder.counter++] = value;
				} else if(opcode == 48) {
					ObjectDefinition.cacheIndex.writeString(intOperands[pc], ScriptStack.stringStack[--ObjectCacheHolder.counter], (byte) -17);
				} else if(opcode == 49) {
					String value = ObjectDefinition.cacheIndex.readString(intOperands[pc], -311375484);
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = value;
				} else if(opcode == 50) {
					ObjectDefinition.cacheIndex.writeStringValue(intOperands[pc], ScriptStack.stringStack[--ObjectCacheHolder.counter], -1007875402);
				} else if(opcode == 60) {
					// Pops a value and looks it up in the switch table the operand selects. A hit
					// jumps by the stored offset, counted like opcode 6; a miss falls through to
					// the next instruction.
					IntParamValue target = (IntParamValue) NodeHashTable.findNodeFor(current.switches[intOperands[pc]], ScriptStack.intStack[--ScriptStack.intStackPointer]);
					if(target != null) {
						pc += target.value;
						client.currentOpIndex = pc;
					}
				} else if(opcode == 74) {
					Integer value = DeltaWriter.lookupInteger(IntLookupTable.table, intOperands[pc], 884300418);
					// A missing value is pushed as -1, as opcode 76 does too.
					if(value == null) {
						ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
					} else {
						ScriptStack.intStack[ScriptStack.intStackPointer++] = value;
					}
				} else if(opcode == 76) {
					Integer value = ChatPlayerEntry.sharedRecord.getValue(intOperands[pc], (byte) 1);
					if(value == null) {
						ScriptStack.intStack[ScriptStack.intStackPointer++] = -1;
					} else {
						ScriptStack.intStack[ScriptStack.intStackPointer++] = value;
					}
				} else {
					// Any opcode below 100 not handled above fails the script here.
					throw new IllegalStateException();
				}
			}
		} catch (Exception exception) {
			failed = true;
			StringBuilder message = new StringBuilder(30);
			// The log message names the failing script, then each caller from innermost to
			// outermost, then the last opcode read. Example: C, called by B, called by A, failing
			// at opcode 44 gives the names C B A followed by 44.
			message.append("").append(current.name).append(" ");

			for(int i = ScriptStack.counter - 1; i >= 0; --i) {
				message.append("").append(ScriptStack.slots[i].script.name).append(" ");
			}

			message.append("").append(opcode);
			ScriptData.logClientError(message.toString(), exception, (byte) 0);
		} finally {
			// Runs on normal return and on failure alike. Queued events are drained in order into
			// FriendsChatHolder.handleAction, and the widget list is cleared once if any op set
			// ScriptStack.flag.
			while(ScriptStack.pending.size() > 0) {
				ScriptEvent pendingEvent = (ScriptEvent) ScriptStack.pending.remove(0);
				FriendsChatHolder.handleAction(pendingEvent.getChannel((byte) 27), pendingEvent.getName(763422576), pendingEvent.getMessage(1660646598), pendingEvent.getExtra(-1467247541), "", (byte) -86);
			}

			if(ScriptStack.flag) {
				ScriptStack.flag = false;
				BitReader.clearWidgetList(457603647);
			}

			// The warning covers only runs that ended without failure and used at least warnOps
			// operations; a warnOps of 0 or less turns it off.
			if(!failed && warnOps > 0 && opCount >= warnOps) {
				ScriptData.logClientError("Warning: Script " + current.name + " finished at op count " + opCount + " of max " + maxOps, (Throwable) null, (byte) 0);
			}
		}

	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
			signature = "(Lob;Lob;III)Lqe;",
			garbageValue = "789821776"
	)
	public static ArchiveFile getModelAt(Archive checkArchive, Archive entryArchive, int groupId, int fileId, int unused) {
		// Returns null when Base64Codec.loadArchiveEntry returns false for the group and file in
		// checkArchive. Otherwise the entry is read from entryArchive and passed to
		// ModelLoader.loadModel.
		return !Base64Codec.loadArchiveEntry(checkArchive, groupId, fileId, -1991355299)?null:ModelLoader.loadModel(entryArchive.getEntry(groupId, fileId, -1255862393), 1228902219);
	}

	@ObfuscatedName("bi")
	@ObfuscatedSignature(
			signature = "(ILdp;ZI)I",
			garbageValue = "109132841"
	)
	static int executeClientOp(int opcode, ScriptData script, boolean isSpecial, int unused) {
		// Returns 1 when the opcode was handled and 2 for any other opcode, the code that makes
		// executeScript fail when MapLoader.executeOp returns it. Each handled opcode works on the
		// shared int stack: setters pop their inputs from it, and getters push onto it.
		if(opcode == 6200) {
			ScriptStack.intStackPointer -= 2;
			// Pops two values and passes each through CameraMath.clamp before storing it as a
			// short; a result of 0 or less after the cast falls back to 256.
			client.cameraSpeedX = (short)CameraMath.clamp(ScriptStack.intStack[ScriptStack.intStackPointer], 1419204840);
			if(client.cameraSpeedX <= 0) {
				client.cameraSpeedX = 256;
			}

			client.cameraSpeedY = (short)CameraMath.clamp(ScriptStack.intStack[ScriptStack.intStackPointer + 1], 19723946);
			if(client.cameraSpeedY <= 0) {
				client.cameraSpeedY = 256;
			}

			return 1;
		} else if(opcode == 6201) {
			ScriptStack.intStackPointer -= 2;
			// These values are not clamped, so the short cast can wrap: 40000 becomes -25536,
			// which the check replaces with 256, or with 320 for the height.
			client.viewportMinWidth = (short)ScriptStack.intStack[ScriptStack.intStackPointer];
			if(client.viewportMinWidth <= 0) {
				client.viewportMinWidth = 256;
			}

			client.viewportMinHeight = (short)ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			if(client.viewportMinHeight <= 0) {
				client.viewportMinHeight = 320;
			}

			return 1;
		} else if(opcode == 6202) {
			// Pops four values in push order: zoom min, zoom max, pitch min, pitch max. A minimum
			// of 0 or less becomes 1, a maximum of 0 or less becomes 32767, and a maximum below
			// its minimum is raised to it: zoom inputs 500 and 300 give min 500 and max 500.
			ScriptStack.intStackPointer -= 4;
			client.zoomMin = (short)ScriptStack.intStack[ScriptStack.intStackPointer];
			if(client.zoomMin <= 0) {
				client.zoomMin = 1;
			}

			client.zoomMax = (short)ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			if(client.zoomMax <= 0) {
				client.zoomMax = 32767;
			} else if(client.zoomMax < client.zoomMin) {
				client.zoomMax = client.zoomMin;
			}

			client.pitchMin = (short)ScriptStack.intStack[ScriptStack.intStackPointer + 2];
			if(client.pitchMin <= 0) {
				client.pitchMin = 1;
			}

			client.pitchMax = (short)ScriptStack.intStack[ScriptStack.intStackPointer + 3];
			if(client.pitchMax <= 0) {
				client.pitchMax = 32767;
			} else if(client.pitchMax < client.pitchMin) {
				client.pitchMax = client.pitchMin;
			}

			return 1;
		} else if(opcode == 6203) {
			if(client.viewport != null) {
				PiecewiseCurve.setViewport(0, 0, client.viewport.width, client.viewport.height, false, (byte) 0);
				// ++pointer - 1 writes at the old pointer and leaves it one higher, the same push
				// as pointer++. The viewport is set to its full size before viewX and viewY are
				// read; without a viewport, both are pushed as -1.
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.viewX;
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.viewY;
			} else {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
			}

			return 1;
		} else if(opcode == 6204) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.viewportMinWidth;
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.viewportMinHeight;
			return 1;
		} else if(opcode == 6205) {
			// Pushes the two camera speeds that 6200 stores, each passed through
			// IntFormatter.format.
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = IntFormatter.format(client.cameraSpeedX, 1668015207);
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = IntFormatter.format(client.cameraSpeedY, 1979065808);
			return 1;
		} else if(opcode == 6220) {
			// Opcodes 6220 and 6221 push a constant 0.
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
			return 1;
		} else if(opcode == 6221) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
			return 1;
		} else if(opcode == 6222) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = NpcActor.npcCount;
			return 1;
		} else if(opcode == 6223) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = PlayerState.canvasHeight;
			return 1;
		} else {
			return 2;
		}
	}
}
