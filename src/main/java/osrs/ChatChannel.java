package osrs;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.MessageNode;

/**
 * The chat lines of one chat type, newest first, at most 100. Each line is also kept in
 * StaticCaches.cache under its id, where getMessages finds it, and in the history of all types,
 * StaticCaches.scratchBuffer, oldest first.
 */
public class ChatChannel implements ChatLineBuffer {
	static final int CAPACITY = 100;

	final ChatLine[] lines = new ChatLine[CAPACITY];
	int count;

	/** Adds a line at the front; the oldest line drops out once the channel is full. */
	ChatLine add(int type, String name, String text, String sender) {
		ChatLine line = this.lines[CAPACITY - 1];
		if (line != null) {
			line.unlinkNode();
			line.unlink();
		}
		System.arraycopy(this.lines, 0, this.lines, 1, CAPACITY - 1);
		line = new ChatLine(type, name, sender, text);
		this.lines[0] = line;
		if (this.count < CAPACITY) {
			++this.count;
		}
		StaticCaches.cache.put(line, (long) line.getId());
		StaticCaches.scratchBuffer.addLast(line);
		return line;
	}

	@Override
	public MessageNode[] getLines() {
		return this.lines;
	}

	@Override
	public void removeMessageNode(MessageNode node) {
		for (int i = 0; i < this.count; ++i) {
			if (this.lines[i] == node) {
				System.arraycopy(this.lines, i + 1, this.lines, i, CAPACITY - 1 - i);
				this.lines[CAPACITY - 1] = null;
				--this.count;
				((ChatLine) node).unlinkNode();
				((ChatLine) node).unlink();
				return;
			}
		}
	}
}
