/*
 * Holds one chat message as a list node and exposes it through RuneLite's MessageNode interface.
 * The constructor runs initChat, which stamps a fresh id and the current world, stores type, name,
 * sender and text, and builds nameText from the name. It also resets both lookup states, so later
 * queries start fresh. clanState caches whether nameText is in sharedStream.friends, and
 * clanGimState whether it is in sharedStream.ignores; each is worked out on first ask and cleared
 * by its reset method. Clan chat and clan messages whose text begins with '|' are reported as the
 * group variants; getValue hides that marker and setValue keeps it.
 */
package osrs;

import java.io.IOException;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ci")
public class ChatLine extends ListNode implements MessageNode {

	@ObfuscatedGetter(intValue = 833485575)
	@ObfuscatedName("ui")
	static int messageCounter;

	@ObfuscatedGetter(intValue = 2039801023)
	@ObfuscatedName("ay")
	int worldId;

	@ObfuscatedGetter(intValue = -253446193)
	@ObfuscatedName("ab")
	int id;

	@ObfuscatedName("ac")
	String name;

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lvf;")
	CacheEntry2 nameText;

	@ObfuscatedName("au")
	String text;

	@ObfuscatedGetter(intValue = -1744146065)
	@ObfuscatedName("an")
	int type;

	@ObfuscatedName("ae")
	String sender;

	@ObfuscatedName("rg")
	public String runeLiteFormatMessage;

	/**
	 * Seconds since the epoch; parseSender stamps it again on each initialisation.
	 */
	@ObfuscatedName("bf")
	public int timestamp = (int) (System.currentTimeMillis() / 1000L);

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "Lsm;")
	ClanState clanState = ClanState.NOT_CHECKED;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lsm;")
	ClanState clanGimState = ClanState.NOT_CHECKED;

	ChatLine(int type, String name, String sender, String text) {
		initChat(this, type, name, sender, text, 1152169621);
	}

	@ObfuscatedName("yb")
	public int getTypeId() {
		return this.type;
	}

	@ObfuscatedName("ab")
	void initialise(int value, String text, String sender, String name, int garbage) {
		this.id = TimeUtils.nextId(756377527);
		this.type = client.currentTick * 334703087;
		this.id = 1350578081 * value;
		this.text = text;
		this.rebuildNameText(1640589190);
		this.name = name;
		// clanState is cleared and then refreshed at once, so after this call it already holds the
		// friends-list answer.
		clearState(this, -1460895872);
		this.refreshState(-1890165497);
		this.parseSender(value, text, sender, name);
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1640589190")
	final void rebuildNameText(int garbage) {
		if (this.name != null) {
			// nameText carries the name with any leading image tag removed by stripLeadingTag; a
			// null name leaves it null.
			this.nameText = new CacheEntry2(BitReader.stripLeadingTag(this.name, 1732088746), AmbientSound.sharedCache);
		} else {
			this.nameText = null;
		}

	}

	@ObfuscatedName("am")
	void checkClanStatus(byte garbage) {
		// clanGimState becomes CONFIRMED whatever the lookup returns.
		ClanChecker.isClanMember(ElementComparator.sharedStream.ignores, this.nameText, -489688494);
		this.clanGimState = ClanState.CONFIRMED;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(B)Z", garbageValue = "20")
	final boolean isConfirmed(byte garbage) {
		// Only the first call after a reset consults the friends list; later calls return the
		// cached answer.
		if (this.clanState == ClanState.NOT_CHECKED) {
			this.refreshState(233456492);
		}

		return this.clanState == ClanState.CONFIRMED;
	}

	@ObfuscatedName("ao")
	final boolean isStateConfirmed(int garbage) {
		if (this.clanState == ClanState.NOT_CHECKED) {
			this.refreshState(-1890165497);
		}

		return this.clanState == ClanState.CONFIRMED;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1890165497")
	void refreshState(int garbage) {
		// Looks nameText up in the friends list and keeps the answer in clanState until clearState
		// or resetLine clears it.
		this.clanState = ClanChecker.isClanMember(ElementComparator.sharedStream.friends, this.nameText, -1629489420) ? ClanState.CONFIRMED : ClanState.NOT_CONFIRMED;
	}

	/** Forgets whether the sender is a friend, so it is worked out again when next asked. */
	static void resetLine(ChatLine line, int garbage) {
		line.clanState = ClanState.NOT_CHECKED;
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1890165497")
	void resetClanState(int garbage) {
		this.clanGimState = ClanState.NOT_CHECKED;
	}

	@ObfuscatedName("ay")
	void setClanStateConfirmed(int garbage) {
		this.clanGimState = ClanState.CONFIRMED;
	}

	@ObfuscatedName("eb")
	public String getText() {
		return this.text;
	}

	@ObfuscatedName("hg")
	public void setText(String text) {
		this.text = text;
	}

	@ObfuscatedName("np")
	@ObfuscatedSignature(signature = "(Lvf;)V")
	public void setNameText(CacheEntry2 nameText) {
		this.nameText = nameText;
	}

	@ObfuscatedName("qp")
	public void setNameField(String name) {
		this.name = name;
	}

	@ObfuscatedName("rk")
	public void parseSender(int type, String name, String sender, String text) {
		// Clears any cached RuneLite formatting and stamps the current time in seconds.
		this.runeLiteFormatMessage = null;
		this.timestamp = (int) (System.currentTimeMillis() / 1000L);
		if (name != null) {
			// Keeps only what follows the last '>', so a name such as "<x>Bob" gives nameText
			// "Bob", replacing what rebuildNameText built. A name with no '>' leaves nameText as
			// it was.
			type = name.lastIndexOf(62);
			if (type != -1) {
				this.setNameText(new CacheEntry2(name.substring(type + 1), AmbientSound.sharedCache));
			}
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.setNameField(name);
		if (name != null) {
			// The stored name keeps its tags, while nameText gets only the part after the last
			// '>', or the whole name if there is none; a null name clears both.
			int tagEnd = name.lastIndexOf(62);
			if (tagEnd != -1) {
				name = name.substring(tagEnd + 1);
			}

			this.setNameText(new CacheEntry2(name, AmbientSound.sharedCache));
		} else {
			this.setNameText(null);
		}

	}

	@Override
	public String getValue() {
		String value = this.getText();
		// The leading '|' marks the group form of clan chat; it is dropped only for these two
		// types, so other text starting with '|' comes back whole.
		if (value != null && value.startsWith("|")) {
			ChatMessageType messageType = ChatMessageType.of(this.getTypeId());
			if (messageType == ChatMessageType.CLAN_CHAT || messageType == ChatMessageType.CLAN_MESSAGE) {
				return value.substring(1);
			}
		}

		return value;
	}

	@Override
	public void setSender(String sender) {
		this.sender = sender;
	}

	@Override
	public String getRuneLiteFormatMessage() {
		return this.runeLiteFormatMessage;
	}

	@Override
	public ChatMessageType getType() {
		ChatMessageType messageType = ChatMessageType.of(this.getTypeId());
		String value;
		if (messageType == ChatMessageType.CLAN_CHAT) {
			value = this.getText();
			// Example: a CLAN_CHAT line with text "|hi" reports CLAN_GIM_CHAT, while "hi" stays
			// CLAN_CHAT.
			return value != null && value.startsWith("|") ? ChatMessageType.CLAN_GIM_CHAT : messageType;
		} else if (messageType == ChatMessageType.CLAN_MESSAGE) {
			value = this.getText();
			return value != null && value.startsWith("|") ? ChatMessageType.CLAN_GIM_MESSAGE : messageType;
		} else {
			return messageType;
		}
	}

	@Override
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String getSender() {
		return this.sender;
	}

	@Override
	public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
		this.runeLiteFormatMessage = runeLiteFormatMessage;
	}

	@Override
	public int getTimestamp() {
		return this.timestamp;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setValue(String value) {
		String current = this.getText();
		ChatMessageType messageType = ChatMessageType.of(this.getTypeId());
		// Puts the '|' marker back when the current text has it, so a value that getValue returned
		// without it still leaves the line in its group type.
		if ((messageType == ChatMessageType.CLAN_CHAT || messageType == ChatMessageType.CLAN_MESSAGE) && current != null && current.startsWith("|")) {
			this.setText("|" + value);
		} else {
			this.setText(value);
		}

	}

	@ObfuscatedName("yk")
	@ObfuscatedSignature(signature = "(Lci;I)Z")
	public static boolean isStateConfirmedOf(ChatLine line, int garbage) {
		if (line == null) {
			line.isStateConfirmed(garbage);
		}

		// Computed on first ask from the ignores list and cached until resetClanState.
		if (line.clanGimState == ClanState.NOT_CHECKED) {
			refreshClanStatusOf(line, (byte) -112);
		}

		return line.clanGimState == ClanState.CONFIRMED;
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "(ILdp;ZI)I", garbageValue = "1924693737")
	static int runMessageOpcode(int opcode, ScriptData script, boolean primary, int garbage) {
		Widget2 widget;
		if (primary) {
			// primary selects which current widget the opcode acts on.
			widget = ReflectionExecutor.holder;
		} else {
			widget = ActiveScriptVars.defaultHolder;
		}

		// Returns 1 when it has handled the instruction and 2 when the opcode is not 1800, 1801 or
		// 1802.
		if (opcode == 1800) {
			ScriptStack.intStack[ScriptStack.intStackPointer++] = StringFactory.getCount(NodeLookup.getComponentFlags(widget, -554447134), 1864398273);
			return 1;
		} else if (opcode != 1801) {
			if (opcode == 1802) {
				if (widget.name == null) {
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
				} else {
					ScriptStack.stringStack[ObjectCacheHolder.counter++] = widget.name;
				}

				return 1;
			} else {
				return 2;
			}
		} else {
			// Pops a 1-based action index and reuses opcode to hold it as 0-based; an index past
			// the end or an unset action pushes an empty string. Example: popping 1 pushes
			// actions[0].
			opcode = ScriptStack.intStack[--ScriptStack.intStackPointer] - 1;
			if (widget.actions != null && opcode < widget.actions.length && widget.actions[opcode] != null) {
				ScriptStack.stringStack[ObjectCacheHolder.counter++] = widget.actions[opcode];
			} else {
				ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
			}

			return 1;
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(B)Ldb;", garbageValue = "1")
	static CameraBase loadChatFile(byte garbage) {
		CameraBase result = new CameraBase();
		CacheFile file = null;

		try {
			String path = ClientConfig.config.cachePath;
			file = FileDownloader.open("", path, false, (byte) -57);
			int length = (int) file.length((byte) 36);
			byte[] bytes = new byte[length];

			int read;
			// readBytes may return fewer bytes than asked, so the loop keeps reading until length
			// bytes are in; -1 means the file ended early.
			for (int offset = 0; offset < length; offset += read) {
				read = CacheFile.readBytes(file, bytes, offset, length - offset, 1691318442);
				if (read == -1) {
					throw new IOException();
				}
			}

			result = new CameraBase(new Buffer3(bytes));
		} catch (Exception e) {
		}

		if (file != null) {
			// The file is closed whether or not reading succeeded, and a failed close is ignored.
			try {
				file.close(646572377);
			} catch (Exception e) {
			}
		}

		return result;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(ILdp;ZB)I", garbageValue = "-109")
	static int runWidgetOpcode(int opcode, ScriptData script, boolean primary, byte garbage) {
		int widgetId;
		Widget2 widget;
		// Opcodes from 2000 up pop a widget id and act on that widget, folding onto the 1000
		// range, so 2003 becomes 1003. Lower opcodes act on the current widget with widgetId -1.
		if (opcode >= 2000) {
			opcode -= 1000;
			widgetId = ScriptStack.intStack[--ScriptStack.intStackPointer];
			widget = AssetStore.assetStore.lookupEntry(widgetId, (byte) -1);
		} else {
			if (primary) {
				widget = ReflectionExecutor.holder;
			} else {
				widget = ActiveScriptVars.defaultHolder;
			}
			widgetId = -1;
		}

		boolean flag = false;
		if (opcode == 1000) {
			// Four ints pop as one block; the first pushed sits at the lowest index and is read as
			// x, then y, width and height.
			ScriptStack.intStackPointer -= 4;
			widget.rawX = 1576249159 * ScriptStack.intStack[ScriptStack.intStackPointer];
			widget.rawY = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			widget.rawWidth = ScriptStack.intStack[ScriptStack.intStackPointer + 2];
			widget.rawHeight = ScriptStack.intStack[ScriptStack.intStackPointer + 3];
			WidgetRedraw.redraw(widget, 65280);
			client.invokeListener(AnimatedObject.gameClient, widget, 2142431959);
			// a resized layer lays out its children again
			if (widgetId != -1 && widget.type == 0) {
				// The layer passed is entries[widgetId >> 16], picked by the upper 16 bits of the
				// id.
				WidgetLayout.revalidateChildren(AssetStore.assetStore.entries[widgetId >> 16], widget, false, -1430872221);
			}
			return 1;
		} else if (opcode == 1001) {
			ScriptStack.intStackPointer -= 4;
			widget.scrollX = ScriptStack.intStack[ScriptStack.intStackPointer];
			widget.scrollY = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			widget.scrollWidth = ScriptStack.intStack[ScriptStack.intStackPointer + 2];
			widget.scrollHeight = ScriptStack.intStack[ScriptStack.intStackPointer + 3];
			WidgetRedraw.redraw(widget, 65280);
			client.invokeListener(AnimatedObject.gameClient, widget, 916469533);
			if (widgetId != -1 && widget.type == 0) {
				WidgetLayout.revalidateChildren(AssetStore.assetStore.entries[widgetId >> 16], widget, false, -1537900134);
			}
			return 1;
		} else if (opcode == 1003) {
			flag = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
			// Redraws only when the hidden flag actually changes.
			if (flag != widget.hidden) {
				widget.hidden = flag;
				WidgetRedraw.redraw(widget, 65280);
			}

			return 1;
		} else if (opcode == 1005) {
			widget.clickable = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
			return 1;
		} else if (opcode == 1006) {
			widget.transparent = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
			return 1;
		} else {
			return 2;
		}
	}

	@ObfuscatedName("gy")
	@ObfuscatedSignature(signature = "(Lci;B)V")
	public static void refreshClanStatusOf(ChatLine line, byte garbage) {
		if (line == null) {
			line.checkClanStatus(garbage);
		}

		// Looks nameText up in the ignores list and caches the answer in clanGimState.
		line.clanGimState = ClanChecker.isClanMember(ElementComparator.sharedStream.ignores, line.nameText, -489688494) ? ClanState.CONFIRMED : ClanState.NOT_CONFIRMED;
	}

	@ObfuscatedName("ip")
	@ObfuscatedSignature(signature = "(Lci;I)V")
	public static void clearState(ChatLine line, int garbage) {
		if (line == null) {
			line.setClanStateConfirmed(garbage);
		}

		line.clanState = ClanState.NOT_CHECKED;
	}

	@ObfuscatedName("nx")
	@ObfuscatedSignature(signature = "(Lci;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", garbageValue = "1217860415")
	public static void initChat(ChatLine line, int type, String name, String sender, String text, int garbage) {
		if (line == null) {
			line.initialise(type, name, name, name, type);
		}

		// Each line gets a new id from TimeUtils.nextId, and both lookup states start NOT_CHECKED,
		// so each is computed on first ask.
		line.id = TimeUtils.nextId(756377527);
		line.worldId = client.currentWorld;
		line.type = type;
		line.name = name;
		line.rebuildNameText(1640589190);
		line.sender = sender;
		line.text = text;
		clearState(line, -1460895872);
		line.resetClanState(-1890165497);
		line.parseSender(type, name, sender, text);
	}
}
