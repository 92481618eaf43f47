package osrs;

/**
 * A yes/no answer that has not been worked out yet until it is: whether a name is a friend, a
 * friends-chat member or a clan member. UNKNOWN means "not checked yet"; the check then stores YES
 * or NO. Chat lines name the same three values NOT_CHECKED, CONFIRMED and NOT_CONFIRMED.
 */
enum ClanState {
	UNKNOWN,
	YES,
	NO;

	static final ClanState NOT_CHECKED = UNKNOWN;
	static final ClanState CONFIRMED = YES;
	static final ClanState NOT_CONFIRMED = NO;
}
