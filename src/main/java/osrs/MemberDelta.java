package osrs;

/**
 * One change to a clan channel's member list, as the server sends it: read from a buffer, then
 * applied to the channel.
 */
public abstract class MemberDelta {

	/** The archive skeletal animation bases are read from (see IndexedCache.getCachedDefinition). */
	static Archive modelArchive;

	abstract void read(Buffer3 buffer, byte garbage);

	abstract void apply(ClanChannelImpl channel, int garbage);
}
