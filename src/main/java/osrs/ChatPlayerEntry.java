/*
 * A chat-list entry that adds rank, sequence and world numbers to NameEntry and exposes them
 * through the ChatPlayer interface. Static helpers read or write these fields on an entry passed
 * in. Another helper sends a chat message after setting an index value.
 */
package osrs;

import net.runelite.api.ChatPlayer;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sc")
public class ChatPlayerEntry extends NameEntry implements ChatPlayer {

   @ObfuscatedName("qc")
   @ObfuscatedSignature(signature = "Lsj;")
   static PlayerType sharedRecord;
   @ObfuscatedGetter(intValue = -822428629)
   @ObfuscatedName("ao")
   public int rank;
   @ObfuscatedGetter(intValue = 1519908463)
   @ObfuscatedName("am")
   public int sequence;
   @ObfuscatedGetter(intValue = -822428629)
   @ObfuscatedName("ax")
   public int world = -1;

   ChatPlayerEntry() {}

   @ObfuscatedName("bf")
   void setWorld(int unused, int world, int check) {
		// Stores the world multiplied by a constant, unlike setFields, which stores the world
		// exactly as passed.
		this.world = world*1798916515;
   }

	@ObfuscatedName("bq")
	public int getRank(byte check) {
		return this.rank;
	}

	@ObfuscatedName("bt")
	public boolean isRanked(byte check) {
		// A rank of zero or below counts as unranked.
		return this.rank > 0;
	}

	@ObfuscatedName("mi")
	public int getSequence() {
		return this.sequence;
	}

	@Override
	public int getWorld() {
		return this.world;
	}

	@ObfuscatedName("aj")
	@ObfuscatedSignature(
			garbageValue = "-1990026525",
			signature = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V"
	)
	static void sendChatMessage(String name, String prefix, String text, int check) {
		// The last index is set to 7 before ChatHelper sends the message, so this order must stay.
		IntegerValueHandler.setLastIndex(7, (byte)-88);
		ChatHelper.sendMessage(name, prefix, text, -2125144733);
	}


	@ObfuscatedName("iw")
	@ObfuscatedSignature(signature = "(Lsc;B)Z")
	public static boolean isWorldSet(ChatPlayerEntry entry, byte check) {
		if (entry == null) {
			return entry.isRanked(check);
		} else {
			// Only a positive world counts as set, so -1 and 0 both return false.
			return entry.world > 0;
		}
	}

	@ObfuscatedName("mr")
	@ObfuscatedSignature(
			signature = "(Lsc;III)V",
			garbageValue = "896785790"
	)
	public static void setFields(ChatPlayerEntry entry, int world, int rank, int check) {
		if (entry == null) {
			entry.setWorld(world, world, world);
		}

		entry.world = world;
		// The rank is stored multiplied by a constant, while the world above is stored as given.
		entry.rank = rank * 1798916515;
	}

	@ObfuscatedName("qu")
	@ObfuscatedSignature(
			signature = "(Lsc;B)I"
	)
	public static int getWorldOf(ChatPlayerEntry entry, byte check) {
		// For a non-null entry this returns the raw world field.
		return entry == null ? entry.getRank(check) : entry.world;
	}




}
