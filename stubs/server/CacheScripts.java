// Part of the game server stand-in: the client scripts of its plain cache beyond script 5517 (see
// CacheService): the chatbox's line builder.
package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CacheScripts
{
	/** The chatbox's line builder (osrs.Chatbox.LINE_BUILDER), run by the client when the chat changes. */
	static final int LINE_BUILDER = 5518;

	/** The chatbox's line components, the oldest line's first (162:57 to 162:62). */
	static final int FIRST_LINE = 162 << 16 | 57;
	static final int LINES = 6;

	static void add(CacheService cache)
	{
		cache.add(CacheService.SCRIPTS, LINE_BUILDER, String.valueOf(LINE_BUILDER), lineBuilder());
	}

	/**
	 * The line builder: its int argument is the newest chat line's id. From the bottom line up,
	 * each line shows one chat line, walking to the one before it (instruction 5018) until there
	 * is none left, when the lines above are emptied. For each chat line (instruction 5004: type,
	 * world, status; name, sender, text) it posts the callback "chatMessageBuilding" (4199) with
	 * the line's id on top of the ints and its name third from the top of the strings, and for
	 * private chat (types 3, 6, 7) "privChatUsername" with the name on top; either may rewrite the
	 * name. A line with a name reads "name: text" ("From name: text" for a private message
	 * received, "To name: text" for one sent, "[channel] name: text" in a friends chat (9) or
	 * clan channel (41), the channel being the line's sender), one without the text alone; instruction 2100
	 * sets it. Int locals: 0 the id, 1 the type; string locals: 0 name, 1 sender, 2 text.
	 */
	static byte[] lineBuilder()
	{
		Assembler a = new Assembler();
		for (int line = LINES - 1; line >= 0; --line)
		{
			String clear = "clear" + line;
			String name = "name" + line;
			String format = "format" + line;
			String sent = "sent" + line;
			String channel = "channel" + line;
			String plain = "plain" + line;
			String set = "set" + line;
			a.op(33, 0).op(0, -1).jump(8, clear);
			a.op(33, 0).op(5004).op(38).op(38).op(34, 1);
			a.op(33, 0).text("chatMessageBuilding").op(4199).op(38);
			a.op(36, 2).op(36, 1).op(36, 0);
			a.op(33, 1).op(0, 3).jump(8, name);
			a.op(33, 1).op(0, 7).jump(8, name);
			a.op(33, 1).op(0, 6).jump(8, sent);
			a.op(33, 1).op(0, 9).jump(8, channel);
			a.op(33, 1).op(0, 41).jump(8, channel).jump(6, format);
			a.label(channel).text("[").op(35, 1).text("] ").op(35, 0).op(37, 4).op(36, 0).jump(6, format);
			a.label(sent).op(35, 0).text("privChatUsername").op(4199).op(36, 0);
			a.text("To ").op(35, 0).op(37, 2).op(36, 0).jump(6, format);
			a.label(name).op(35, 0).text("privChatUsername").op(4199).op(36, 0);
			a.text("From ").op(35, 0).op(37, 2).op(36, 0);
			a.label(format).op(35, 0).op(4117).op(0, 0).jump(8, plain);
			a.op(35, 0).text(": ").op(35, 2).op(37, 3).jump(6, set);
			a.label(plain).op(35, 2).jump(6, set);
			a.label(clear).text("");
			a.label(set).op(0, FIRST_LINE + line).op(2100);
			a.op(33, 0).op(5018).op(34, 0);
		}
		a.op(21);
		return a.script(2, 3);
	}

	/** Writes a script in the client's form (see CacheService.commandScript), jumps to labels resolved. */
	static class Assembler
	{
		final List<Object[]> instructions = new ArrayList<>();
		final Map<String, Integer> labels = new HashMap<>();

		Assembler op(int opcode, Object... operand)
		{
			this.instructions.add(new Object[] {opcode, operand.length == 0 ? 0 : operand[0]});
			return this;
		}

		Assembler text(String value)
		{
			return this.op(3, value);
		}

		/** A jump (6 always, 7 when the two ints popped differ, 8 when they are equal) to a label. */
		Assembler jump(int opcode, String label)
		{
			return this.op(opcode, label);
		}

		Assembler label(String label)
		{
			this.labels.put(label, this.instructions.size());
			return this;
		}

		/** The name (none), the instructions, the header (count, int and string locals), no switches. */
		byte[] script(int ints, int strings)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			for (int pc = 0; pc < this.instructions.size(); ++pc)
			{
				int opcode = (Integer) this.instructions.get(pc)[0];
				Object operand = this.instructions.get(pc)[1];
				CacheService.writeShort(out, opcode);
				if (opcode == 3)
				{
					out.writeBytes(CacheService.string((String) operand));
				}
				else if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39)
				{
					out.write((Integer) operand);
				}
				else
				{
					// A jump's offset counts from the jump itself: the interpreter steps on by one first.
					CacheService.writeInt(out, operand instanceof String ? this.labels.get(operand) - pc - 1 : (Integer) operand);
				}
			}
			CacheService.writeInt(out, this.instructions.size());
			CacheService.writeShort(out, ints);
			CacheService.writeShort(out, strings);
			CacheService.writeShort(out, 0);
			CacheService.writeShort(out, 0);
			out.write(0);
			CacheService.writeShort(out, 1);
			return out.toByteArray();
		}
	}
}
