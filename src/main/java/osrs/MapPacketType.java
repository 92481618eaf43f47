package osrs;

/**
 * The kinds of map update the server sends for a tile of the current zone (see
 * SoundThread.handleMapPacket).
 */
public class MapPacketType {

	static final MapPacketType ACTOR_UPDATE = new MapPacketType();

	static final MapPacketType GAME_OBJECT_REMOVE = new MapPacketType();

	static final MapPacketType OBJECT_PLACE = new MapPacketType();

	static final MapPacketType OBJECT_SPAWN = new MapPacketType();

	static final MapPacketType OBJECT_PLACE_ROTATED = new MapPacketType();

	static final MapPacketType OBJECT_PLACE_CHECKED = new MapPacketType();

	static final MapPacketType SPOT_ANIMATION = new MapPacketType();

	static final MapPacketType PLAYER_OPTION = new MapPacketType();

	static final MapPacketType MAP_FLAG = new MapPacketType();

	static final MapPacketType PROJECTILE = new MapPacketType();

	static final MapPacketType ANIMATION = new MapPacketType();

	MapPacketType() {
	}
}
