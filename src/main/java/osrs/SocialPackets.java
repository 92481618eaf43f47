package osrs;

/**
 * The server's social packets (opcodes FIRST to LAST): the friends chat channel and the clan
 * channel, read by their own decoders, and the messages said in them. Payloads:
 * <ul>
 * <li>FRIENDS_CHAT_FULL: empty to leave the channel, else the update's version (byte) and the
 * full update as FriendsChatList.readFullUpdate reads it.</li>
 * <li>FRIENDS_CHAT_MEMBER: one member joining, changing or leaving (FriendsChatList.readMemberUpdate).</li>
 * <li>CHANNEL_MESSAGE: chat type (byte: 9 friends chat, 41 clan), the speaker's chat icon (byte,
 * 255 for none), name and text (strings); the channel's name is the line's sender.</li>
 * <li>CLAN_CHANNEL: empty to leave the channel, else the channel as ClanChannelImpl reads it.</li>
 * <li>CLAN_DELTA: deltas until the end, each a kind (byte: 1 a member, ClanMemberUpdate; 2 a
 * setting removed, SettingDeltaImpl; 3 a member slot's rank in the settings, SyncStateEntry; 4 a
 * member joining: name, rank (byte), world (var int); 5 a member leaving: name) and its body.</li>
 * </ul>
 */
public class SocialPackets {

	static final int FIRST = 70;
	static final int FRIENDS_CHAT_FULL = 70;
	static final int FRIENDS_CHAT_MEMBER = 71;
	static final int CHANNEL_MESSAGE = 72;
	static final int CLAN_CHANNEL = 73;
	static final int CLAN_DELTA = 74;
	static final int LAST = 79;

	/** The clan channel's settings, which its setting deltas change. */
	static DeltaWriter clanSettings;

	static void handle(int opcode, PacketBuffer packet, int length) {
		Buffer3 buffer = new Buffer3(java.util.Arrays.copyOf(packet.array, length));
		if (opcode == FRIENDS_CHAT_FULL) {
			if (length == 0) {
				FriendsChatHolder.current = null;
				return;
			}
			if (FriendsChatHolder.current == null) {
				FriendsChatHolder.current = new FriendsChatList(ElementComparator.sharedStream.connection, garbage -> LocalPlayerHolder.localPlayer == null ? null : LocalPlayerHolder.localPlayer.usernameKey);
			}
			FriendsChatHolder.current.readFullUpdate(buffer, Buffer3.readUnsignedByte(buffer, 0), (byte) 0);
		} else if (opcode == FRIENDS_CHAT_MEMBER && FriendsChatHolder.current != null) {
			FriendsChatHolder.current.readMemberUpdate(buffer, 0);
		} else if (opcode == CHANNEL_MESSAGE) {
			int type = Buffer3.readUnsignedByte(buffer, 0);
			int icon = Buffer3.readUnsignedByte(buffer, 0);
			String name = buffer.readString((byte) 0);
			String text = buffer.readString((byte) 0);
			String channel = type == 9 ? (FriendsChatHolder.current == null ? null : FriendsChatHolder.current.name) : (ClanHolder.clanChannel == null ? null : ClanHolder.clanChannel.channelName);
			if (channel != null) {
				ChatLogger.addMessage(type, icon == 255 ? name : "<img=" + icon + ">" + name, text, channel, 0);
			}
		} else if (opcode == CLAN_CHANNEL) {
			ClanHolder.clanChannel = client.clanChannels[0] = length == 0 ? null : new ClanChannelImpl(buffer);
			clanSettings = length == 0 ? null : new DeltaWriter();
		} else if (opcode == CLAN_DELTA && ClanHolder.clanChannel != null) {
			while (buffer.offset < length) {
				int kind = Buffer3.readUnsignedByte(buffer, 0);
				if (kind == 1) {
					ClanMemberUpdate update = new ClanMemberUpdate(new MemberChannel());
					update.read(buffer, (byte) 0);
					update.apply(ClanHolder.clanChannel, 0);
				} else if (kind == 4) {
					ClanChannelEntry member = new ClanChannelEntry();
					member.nameHolder = new CacheEntry2(buffer.readString((byte) 0));
					member.rankId = buffer.readByte(0);
					member.world = buffer.readVarInt(0);
					ClanHolder.clanChannel.addMember(member, 0);
				} else if (kind == 5) {
					ClanChannelImpl.removeMemberAt(ClanHolder.clanChannel, ClanHolder.clanChannel.indexOfDisplayName(buffer.readString((byte) 0), 0), 0);
				} else {
					CharFilterDigits delta = kind == 2 ? new SettingDeltaImpl(new ChannelSettings()) : new SyncStateEntry(new ChannelSettings());
					delta.read(buffer, 0);
					delta.write(clanSettings, 0);
				}
			}
		}
	}
}
