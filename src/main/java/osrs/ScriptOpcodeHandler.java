/*
 * Executes script instructions against two shared operand stacks: an int stack indexed by
 * ScriptStack.intStackPointer and a string stack indexed by ObjectCacheHolder.counter. Each
 * pointer marks the next free slot. runClientInfoOpcode covers the 3300 range, pushing client
 * state, skill values and packed tile positions. runStringOpcode covers the 4100 range of string
 * building and character tests. Both pop their operands, push one result and return 1, or return 2
 * for an opcode they lack. A widget change listener and a cache-clearing flag setter sit
 * alongside.
 */
package osrs;

import java.util.Date;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eh")
final class ScriptOpcodeHandler implements ChangeListener {
	/**
	 * The widget whose data is sent on each change; a null widget makes onChange do nothing.
	 */
	@ObfuscatedSignature(signature = "Lnq;")
	final Widget2 widget;

	@ObfuscatedSignature(signature = "(Lnq;)V")
	ScriptOpcodeHandler(Widget2 widget) {
		this.widget = widget;
	}

	@Override
	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "523602495", signature = "(I)V")
	public void onChange(int value) {
		// Dispatches an event carrying the widget's data, if it has any
		if(this.widget != null && Widget2.getWidgetData(this.widget, -1238860440).data != null) {
			// The event carries the widget and its data and is handed to the client root's
			// dispatch, which only runs when that data is non-null.
			ActorEvent event = new ActorEvent();
			ActorEvent.setWidget(event, this.widget, -1388698119);
			event.setData(Widget2.getWidgetData(this.widget, -1238860440).data, -789657510);
			IndexedCache.getClientRoot(-1564958807).dispatch(event);
		}

	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(garbageValue = "-12", signature = "(ZB)V")
	public static void setFlagAndReset(boolean flag, byte dummy) {
		// Only a change of value empties the three item caches, so repeated calls with the same
		// flag keep cached definitions; the new flag is stored after clearing.
		if(flag != CacheRegistry.resetFlag) {
			ItemDefinition.sharedCache.clear();
			ItemDefinition.modelCache.clear();
			ItemDefinition.itemCache.clear();
			CacheRegistry.resetFlag = flag;
		}
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(garbageValue = "-2025749553", signature = "(ILdp;ZI)I")
	static int runClientInfoOpcode(int opcode, ScriptData script, boolean flag, int dummy) {
		if(opcode == 3300) {
			// Push idiom: stack[++p - 1] writes at the old pointer and leaves p one past it, so
			// with p = 3 the value lands in slot 3 and p becomes 4.
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.cycleCount;
			return 1;
		} else if(opcode == 3301) {
			// Two operands: the pointer drops by two, the first-pushed value sits at the new
			// pointer and the second sits just above it, and the result overwrites the first slot.
			// With p = 5, operands come from slots 3 and 4, and the result ends in slot 3 with p =
			// 4.
			ScriptStack.intStackPointer -= 2;
			int value = ScriptStack.intStack[ScriptStack.intStackPointer];
			int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = ClassLookup.lookup(value, value2, (byte) -1);
			return 1;
		} else if(opcode == 3302) {
			ScriptStack.intStackPointer -= 2;
			int value = ScriptStack.intStack[ScriptStack.intStackPointer];
			int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = IntUtils.compute(value, value2, (byte) 23);
			return 1;
		} else if(opcode == 3303) {
			ScriptStack.intStackPointer -= 2;
			int value = ScriptStack.intStack[ScriptStack.intStackPointer];
			int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = RandomUtils.combine(value, value2, (byte) 40);
			return 1;
		} else {
			int value;
			if(opcode == 3304) {
				// Unary pop: --p reads the top value, and the push then reuses that same slot.
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = ObjectDef.get(value, (short) 6624).value;
				return 1;
			} else if(opcode == 3305) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				// The popped value indexes the skill array directly; a value outside its bounds
				// throws ArrayIndexOutOfBoundsException, as it does for 3306 and 3307.
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.skillLevels[value];
				return 1;
			} else if(opcode == 3306) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.skillXp[value];
				return 1;
			} else if(opcode == 3307) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.skillBoosts[value];
				return 1;
			} else if(opcode == 3308) {
				value = LocalPlayerHolder2.topLevelWorld.plane;
				// Shifting by 7 divides the local fine coordinate by 128 to get a tile in the
				// loaded area, and baseX adds the area's origin. Example: x = 1280 gives 10, and
				// baseX 3200 makes tile 3210.
				int value2 = (LocalPlayerHolder.localPlayer.x >> 7) + LocalPlayerHolder2.topLevelWorld.baseX;
				int value3 = (LocalPlayerHolder.localPlayer.y >> 7) + LocalPlayerHolder2.topLevelWorld.baseY;
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = TilePosition.pack(value, value2, value3, 1500570169);
				return 1;
			} else if(opcode == 3309) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = TilePosition.unpackTileX(value, (byte) 66);
				return 1;
			} else if(opcode == 3310) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = TilePosition.unpackPlane(value, -1370891265);
				return 1;
			} else if(opcode == 3311) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = TilePosition.unpackTileY(value, -385167146);
				return 1;
			} else if(opcode == 3312) {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.isMembers?1:0;
				return 1;
			} else if(opcode == 3313) {
				ScriptStack.intStackPointer -= 2;
				// Same calls as 3301 to 3303, but the first operand is shifted by a fixed
				// character constant before the call.
				value = ScriptStack.intStack[ScriptStack.intStackPointer] + '耀';
				int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = ClassLookup.lookup(value, value2, (byte) -1);
				return 1;
			} else if(opcode == 3314) {
				ScriptStack.intStackPointer -= 2;
				value = ScriptStack.intStack[ScriptStack.intStackPointer] + '耀';
				int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = IntUtils.compute(value, value2, (byte) 91);
				return 1;
			} else if(opcode == 3315) {
				ScriptStack.intStackPointer -= 2;
				value = ScriptStack.intStack[ScriptStack.intStackPointer] + '耀';
				int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = RandomUtils.combine(value, value2, (byte) 30);
				return 1;
			} else if(opcode == 3316) {
				// A state of 0 or 1 reads as 0, while 2 or more is pushed unchanged.
				if(client.loginState >= 2) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.loginState;
				} else {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
				}

				return 1;
			} else if(opcode == 3317) {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.frameRate;
				return 1;
			} else if(opcode == 3318) {
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.world;
				return 1;
			} else {
				String name;
				if(opcode == 3321) {
					// Integer division drops the last two digits, so a time of 12345 pushes 123.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.gameTime / 100;
					return 1;
				} else if(opcode == 3322) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.runEnergy;
					return 1;
				} else if(opcode == 3323) {
					if(client.hasFocus) {
						ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 1;
					} else {
						ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
					}

					return 1;
				} else if(opcode == 3324) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.viewportX;
					return 1;
				} else if(opcode == 3325) {
					// Pops four ints. The first is added to a position packed from the other
					// three, which are passed to pack in the order third, second, fourth: the
					// slots 3308 fills with plane, x and y.
					ScriptStack.intStackPointer -= 4;
					value = ScriptStack.intStack[ScriptStack.intStackPointer];
					int value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
					int value3 = TilePosition.pack(ScriptStack.intStack[ScriptStack.intStackPointer + 2], value2, ScriptStack.intStack[ScriptStack.intStackPointer + 3], 801758949);
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = value + value3;
					return 1;
				} else if(opcode == 3326) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.cameraX;
					return 1;
				} else if(opcode == 3327) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.cameraY;
					return 1;
				} else if(opcode == 3331) {
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.gameTime;
					return 1;
				} else if(opcode == 3332) {
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// The index comes straight from the script; a value out of range throws.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.widgetSettings[value];
					return 1;
				} else if(opcode == 3333) {
					name = client.localName;
					// The name goes to the string stack while the int stack is left unchanged.
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = name;
					return 1;
				} else {
					// Opcodes without a branch, including 3319, 3320 and 3328 to 3330, return 2
					// with both stacks untouched.
					return 2;
				}
			}
		}
	}

	@ObfuscatedName("bx")
	@ObfuscatedSignature(garbageValue = "1745377270", signature = "(ILdp;ZI)I")
	static int runStringOpcode(int opcode, ScriptData script, boolean flag, int dummy) {
		int value;
		int value2;
		String str2;
		String str;
		if(opcode == 4100) {
			// Strings and ints come from separate stacks, so the order of pops between them does
			// not matter. Example: "Level " and 5 push "Level 5".
			str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
			value = ScriptStack.intStack[--ScriptStack.intStackPointer];
			ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str + value;
			return 1;
		} else if(opcode == 4101) {
			// Two strings: the first-pushed becomes str and the left side of the result.
			ObjectCacheHolder.counter -= 2;
			str = ScriptStack.stringStack[ObjectCacheHolder.counter];
			str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
			ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str + str2;
			return 1;
		} else if(opcode == 4102) {
			str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
			value = ScriptStack.intStack[--ScriptStack.intStackPointer];
			// Same as 4100, but the number goes through NumberFormatter with its flag set to true.
			ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str + NumberFormatter.format(value, true, 1053822388);
			return 1;
		} else if(opcode == 4103) {
			str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
			ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str.toLowerCase();
			return 1;
		} else if(opcode == 4104) {
			// Day number (offset by 11745 days) formatted as day-month-year
			long millis = ((long)ScriptStack.intStack[--ScriptStack.intStackPointer] + 11745L) * 86400000L;
			// Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH counts from 0 and
			// indexes monthNames as is. The calendar is one shared instance reused by every call.
			ScriptStack.calendar.setTime(new Date(millis));
			int day = ScriptStack.calendar.get(5);
			int month = ScriptStack.calendar.get(2);
			int year = ScriptStack.calendar.get(1);
			ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = day + "-" + ScriptStack.monthNames[month] + "-" + year;
			return 1;
		} else {
			boolean hasFlags;
			if(opcode == 4105) {
				ObjectCacheHolder.counter -= 2;
				str = ScriptStack.stringStack[ObjectCacheHolder.counter];
				str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
				// The second string is chosen only when an appearance exists and its scaled gender
				// field is nonzero; a missing appearance picks the first.
				if(LocalPlayerHolder.localPlayer.appearance != null && -1510071115 * LocalPlayerHolder.localPlayer.appearance.gender != 0) {
					hasFlags = true;
				} else {
					hasFlags = false;
				}

				if(hasFlags) {
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str2;
				} else {
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str;
				}

				return 1;
			} else if(opcode == 4106) {
				value = ScriptStack.intStack[--ScriptStack.intStackPointer];
				ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = Integer.toString(value);
				return 1;
			} else if(opcode == 4107) {
				ObjectCacheHolder.counter -= 2;
				str = ScriptStack.stringStack[ObjectCacheHolder.counter];
				str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
				// signum folds the comparison into -1, 0 or 1 before it is pushed.
				ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = IntMath.signum(StringHasher.compareStrings(str, str2, NameResolver.defaultMode, (byte) -17), -773430132);
				return 1;
			} else {
				String result;
				if(opcode == 4108) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					ScriptStack.intStackPointer -= 2;
					value = ScriptStack.intStack[ScriptStack.intStackPointer];
					value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
					// The second int selects the group read from cachedDefinition, and the first
					// is passed to the lookup along with the popped string.
					byte[] data = AnimatedActor.cachedDefinition.getFile(value2, 0, 1199219869);
					Archive2 archive = new ArchiveFile(data);
					value2 = archive.lookupId(str, value);
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = value2;
					return 1;
				} else if(opcode == 4109) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					ScriptStack.intStackPointer -= 2;
					value = ScriptStack.intStack[ScriptStack.intStackPointer];
					value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
					byte[] data = AnimatedActor.cachedDefinition.getFile(value2, 0, -1950181962);
					Archive2 archive = new ArchiveFile(data);
					// Same inputs as 4108, answered by lookupIdAlt instead.
					value2 = archive.lookupIdAlt(str, value);
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = value2;
					return 1;
				} else if(opcode == 4110) {
					ObjectCacheHolder.counter -= 2;
					str = ScriptStack.stringStack[ObjectCacheHolder.counter];
					str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
					// The int is popped after the two strings; 1 selects the first-pushed string
					// and any other value selects the second.
					value2 = ScriptStack.intStack[--ScriptStack.intStackPointer];
					if(value2 == 1) {
						result = str;
					} else {
						result = str2;
					}

					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = result;
					return 1;
				} else if(opcode == 4111) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					result = Archive2.encode(str);
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = result;
					return 1;
				} else if(opcode == 4112) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// The int is cast to a character code, so "x" and 65 push "xA".
					result = str + (char)value;
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = result;
					return 1;
				} else if(opcode == 4113) {
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// Character tests push 1 for true and 0 for false. The cast to char keeps only
					// the int's low 16 bits.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = BlurFilter.isPrintable((char)value, 1295737342)?1:0;
					return 1;
				} else if(opcode == 4114) {
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = CharFilterDigits.accepts((char)value, -60071956)?1:0;
					return 1;
				} else if(opcode == 4115) {
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = CharFilterAlpha.accepts((char)value, -351929698)?1:0;
					return 1;
				} else if(opcode == 4116) {
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = CharClass.isDigit((char)value, 65608717)?1:0;
					return 1;
				} else if(opcode == 4117) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					// A null string counts as length 0 here, while the other branches call methods
					// on it directly.
					value = str != null?str.length():0;
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = value;
					return 1;
				} else if(opcode == 4118) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					ScriptStack.intStackPointer -= 2;
					value = ScriptStack.intStack[ScriptStack.intStackPointer];
					value2 = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
					// substring takes begin inclusive and end exclusive, so "hello" with 1 and 3
					// pushes "el"; indexes out of range throw StringIndexOutOfBoundsException.
					result = str.substring(value, value2);
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = result;
					return 1;
				} else if(opcode == 4119) {
					// Removes everything between '<' and '>' (markup tags)
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					StringBuilder builder = new StringBuilder(str.length());
					boolean inTag = false;

					for(int i = 0; i < str.length(); ++i) {
						char ch = str.charAt(i);
						// 60 and 62 are '<' and '>'. Both are dropped, and a '>' with no '<'
						// before it is removed too: "a<b>c>d" gives "acd".
						if(ch == 60) {
							inTag = true;
						} else if(ch == 62) {
							inTag = false;
						} else if(!inTag) {
							builder.append((char)ch);
						}
					}

					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = builder.toString();
					return 1;
				} else if(opcode == 4120) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					value = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// The int is searched for as a character code; -1 is pushed when it is absent.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = str.indexOf(value);
					return 1;
				} else if(opcode == 4121) {
					ObjectCacheHolder.counter -= 2;
					str = ScriptStack.stringStack[ObjectCacheHolder.counter];
					str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
					value2 = ScriptStack.intStack[--ScriptStack.intStackPointer];
					// Searches for the second string from the popped start index; -1 when not
					// found.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = str.indexOf(str2, value2);
					return 1;
				} else if(opcode == 4122) {
					str = ScriptStack.stringStack[--ObjectCacheHolder.counter];
					ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str.toUpperCase();
					return 1;
				} else if(opcode == 4123) {
					ObjectCacheHolder.counter -= 3;
					str = ScriptStack.stringStack[ObjectCacheHolder.counter];
					str2 = ScriptStack.stringStack[ObjectCacheHolder.counter + 1];
					String str3 = ScriptStack.stringStack[ObjectCacheHolder.counter + 2];
					// No appearance falls back to the third string. Otherwise body type 0 picks
					// the first, 1 the second, and any other value the third.
					if(LocalPlayerHolder.localPlayer.appearance == null) {
						ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str3;
						return 1;
					} else {
						int index = LocalPlayerHolder.localPlayer.appearance.bodyType;
						if(index != 0) {
							if(index == 1) {
								ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str2;
							} else {
								ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str3;
							}

							return 1;
						} else {
							ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = str;
							return 1;
						}
					}
				} else if(opcode == 4124) {
					// -1 marks a local player with no appearance.
					ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = LocalPlayerHolder.localPlayer.appearance != null?LocalPlayerHolder.localPlayer.appearance.bodyType:-1;
					return 1;
				} else {
					// Any opcode other than 4100 to 4124 pops nothing and returns 2.
					return 2;
				}
			}
		}
	}
}
