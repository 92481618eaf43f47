package osrs;

import net.runelite.api.TileItem;

/**
 * A ground item stack lying on a tile (linked into the tile's list in the world view), and
 * client-wide settings objects.
 */
public class GameObject2 extends Node2 implements TileItem {

	/** Item models kept between frames; dropped when the client state is cleared. */
	static LinkedCache cache;

	/** A song player that VolumeControl gives the area sound volume (nothing mixes it; the area sounds read Preferences2). */
	static final AudioSystem mixer = new AudioSystem();

	/** Item id. */
	int id;

	/** The stack size the server sent. */
	int rotation;

	/** Where the item lies, in scene tiles, and the world view it lies in. */
	int tileX;
	int tileY;
	int worldViewId = -1;

	/** For a spawn queued ahead: the client cycles it appears and goes, an extra value and a flag. */
	int startTime;
	int endTime;
	int extra;
	boolean flag;

	/** Position of the stack in its tile's list when it was queued. */
	int offset;

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	static void setOffset(GameObject2 item, int offset, int garbage) {
		item.offset = offset;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getQuantity() {
		return this.rotation;
	}

	public void setTileX(int tileX) {
		this.tileX = tileX;
	}

	public void setTileY(int tileY) {
		this.tileY = tileY;
	}

	/** Sets the stack size the server sent for the item. */
	static void updateObject(GameObject2 item, int quantity, int garbage) {
		item.rotation = quantity;
	}

	/** Whether the title screen's music is switched off. */
	static final BetaFlag betaFlag = new BetaFlag();
}
