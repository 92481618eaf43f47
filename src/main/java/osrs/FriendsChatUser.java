package osrs;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

/**
 * A member of the friends chat channel. Its rank in the channel is held in sequence and its join
 * order in rank (see FriendsChatList). Whether the member is on the local friend or ignore list is
 * worked out when first asked and kept until refreshed.
 */
public class FriendsChatUser extends ChatPlayerEntry implements FriendsChatMember {

	static final int UNKNOWN = 0;
	static final int YES = 1;
	static final int NO = 2;

	/** Whether the member is a friend: UNKNOWN, YES or NO. */
	int friendState = UNKNOWN;

	/** Whether the member is ignored: UNKNOWN, YES or NO. */
	int ignoredState = UNKNOWN;

	FriendsChatUser() {
	}

	@Override
	public FriendsChatRank getRank() {
		return FriendsChatRank.valueOf(this.sequence);
	}

	/** Works both states out again from the current friend and ignore lists. */
	void refresh(int garbage) {
		this.friendState = lookupFriend(this);
		this.ignoredState = lookupIgnored(this);
	}

	/** True when the member is on the ignore list. */
	boolean isFlagged(byte garbage) {
		if (this.ignoredState == UNKNOWN) {
			this.ignoredState = lookupIgnored(this);
		}
		return this.ignoredState == YES;
	}

	static int lookupFriend(FriendsChatUser member) {
		FriendManager manager = ElementComparator.sharedStream;
		return manager != null && manager.isFriend(member.getNameRef(0), false, (byte) 0) ? YES : NO;
	}

	static int lookupIgnored(FriendsChatUser member) {
		FriendManager manager = ElementComparator.sharedStream;
		return manager != null && manager.isIgnored(member.getNameRef(0), 0) ? YES : NO;
	}

	/** True when the member is on the friend list. */
	static boolean checkFlag(FriendsChatUser member, int garbage) {
		if (member.friendState == UNKNOWN) {
			member.friendState = lookupFriend(member);
		}
		return member.friendState == YES;
	}

	/** Forgets both states, so they are worked out again when next asked. */
	static void release(FriendsChatUser member, byte garbage) {
		member.friendState = UNKNOWN;
		member.ignoredState = UNKNOWN;
	}
}
