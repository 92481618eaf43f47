package osrs;

/**
 * The world map view: the plane and world tile it is centred on, and the screen box it is drawn
 * in at zoom pixels per tile. It draws the ground of the loaded scene around its centre.
 */
public class MinimapSprite {

	/** The world map; null until it is opened. */
	static MinimapSprite minimapSprite;

	int plane;

	int centerX;

	int centerY;

	/** Whether the centre follows the local player. */
	boolean following;

	int x;

	int y;

	int width = 256;

	int height = 256;

	int zoom = 4;

	IndexedSprite buffer;

	/** Centres the map on world tile x, y of the plane. */
	static void setCenter(MinimapSprite map, int plane, int x, int y, boolean following, int garbage) {
		map.plane = plane;
		map.centerX = x;
		map.centerY = y;
		map.following = following;
	}

	/**
	 * Draws the map into its box: each tile in its ground's colour from the world map's regions
	 * (WorldMapView.colourAt), north up, then the icons of its elements where they lie (their
	 * anchors set for hitTest) and the centre tile (the player's, while it follows them) in white.
	 * Nothing is drawn while no scene is loaded.
	 */
	void draw(int garbage) {
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld;
		if (view == null) {
			return;
		}

		if (this.buffer == null || this.buffer.width2 != this.width || this.buffer.height2 != this.height) {
			this.buffer = new IndexedSprite(this.width, this.height);
		}

		int west = this.centerX - this.width / this.zoom / 2;
		int south = this.centerY - this.height / this.zoom / 2;
		int[] pixels = this.buffer.pixels2;
		for (int py = 0; py < this.height; ++py) {
			int tileY = south + (this.height - 1 - py) / this.zoom;
			for (int px = 0; px < this.width; ++px) {
				pixels[px + py * this.width] = WorldMapView.colourAt(this.plane, west + px / this.zoom, tileY);
			}
		}
		IndexedSprite.drawSprite(this.buffer, this.x, this.y);

		for (WorldMapElement element : this.elements) {
			element.anchorX = this.x + (element.location.tileX - west) * this.zoom + this.zoom / 2;
			int anchorY = this.y + this.height - (element.location.tileY - south) * this.zoom - this.zoom / 2;
			// Stored times the inverse of the multiplier hitTest reads it with.
			element.anchorY = anchorY * -1938657385;
			IndexedSprite icon = ResourceLoader.getDefinition(element.getTypeId((byte) 0), (byte) 0).getSprite(false, (byte) 0);
			if (icon != null && element.location.plane == this.plane) {
				icon.drawAt(element.anchorX - icon.width2 / 2, anchorY - icon.height2 / 2);
			}
		}
		int centreX = this.x + (this.centerX - west) * this.zoom;
		int centreY = this.y + this.height - (this.centerY - south + 1) * this.zoom;
		Rasterizer2D.fillRect(centreX, centreY, this.zoom, this.zoom, 0xffffff);
	}

	/** The world map areas, the area shown, and the icons and markers placed on the map. */
	final java.util.List<MapLoader> areas = new java.util.ArrayList<>();
	MapLoader activeArea;
	final java.util.List<WorldMapElement> elements = new java.util.ArrayList<>();
	final java.util.List<TilePosition> markers = new java.util.ArrayList<>();

	/** Whether the map is shown, takes input, and is locked in place. */
	boolean visible;
	boolean enabled = true;
	boolean locked;

	/** Tile the map moves towards, and the flag tile set by a click. */
	TilePosition target;
	TilePosition destination;

	/** Scale (percent) the map is drawn at, and how icons are shown. */
	int scale = 100;
	int iconMode;
	int iconSize;
	final java.util.Set<Integer> hiddenIcons = new java.util.HashSet<>();
	final java.util.Set<Integer> linkedIcons = new java.util.HashSet<>();

	/** The area with this id, or null. */
	MapLoader findElement(int id, byte garbage) {
		for (MapLoader area : this.areas) {
			if (area.id == id) {
				return area;
			}
		}
		return null;
	}

	void removeElement(int id, int garbage) {
		this.areas.removeIf(area -> area.id == id);
		if (this.activeArea != null && this.activeArea.id == id) {
			this.activeArea = null;
		}
	}

	int getCount(int garbage) {
		return this.areas.size();
	}

	/** Shows the area with this id. */
	static void setLayer(MinimapSprite map, int id, int garbage) {
		MapLoader area = map.findElement(id, (byte) 0);
		if (area != null) {
			map.activeArea = area;
			map.plane = area.level;
		}
	}

	static MapLoader getActiveMap(MinimapSprite map, byte garbage) {
		return map.activeArea;
	}

	/** The area holding the world tile, or null. */
	MapLoader findObject(int plane, int tileX, int tileY, byte garbage) {
		for (MapLoader area : this.areas) {
			if (area.containsPoint(plane, tileX, tileY, 0)) {
				return area;
			}
		}
		return null;
	}

	boolean isVisible(int garbage) {
		return this.visible;
	}

	void setTarget(int tileX, int tileY, byte garbage) {
		this.target = new TilePosition(this.plane, tileX, tileY);
	}

	void setDestination(int tileX, int tileY, byte garbage) {
		this.destination = new TilePosition(this.plane, tileX, tileY);
	}

	/** Centres the map on a tile of a plane without following anyone. */
	void setPlaneTile(int plane, int tileX, int tileY, int garbage) {
		setCenter(this, plane, tileX, tileY, false, garbage);
	}

	static void markTile(MinimapSprite map, int plane, int tileX, int tileY, int garbage) {
		map.markers.add(new TilePosition(plane, tileX, tileY));
	}

	/** The last marker placed, or null. */
	static TilePosition getMarkerPosition(MinimapSprite map, int garbage) {
		return map.markers.isEmpty() ? null : map.markers.get(map.markers.size() - 1);
	}

	void clearMarkers(byte garbage) {
		this.markers.clear();
	}

	int getPlayerCount(int garbage) {
		return this.markers.size();
	}

	/** Tiles across the view at the current zoom. */
	static int getBlockCount(MinimapSprite map, int garbage) {
		return map.width / map.zoom;
	}

	/** Tiles down the view at the current zoom. */
	int getRowCount(int garbage) {
		return this.height / this.zoom;
	}

	/** Width of the view in pixels. */
	int getMapWidth(int garbage) {
		return this.width;
	}

	/** Height of the view in pixels. */
	static int getMarkerCount(MinimapSprite map, int garbage) {
		return map.height;
	}

	void setScale(int scale, byte garbage) {
		this.scale = scale;
	}

	/** Pixels per tile, at least 1. */
	void setZoom(int zoom, int garbage) {
		this.zoom = Math.max(1, zoom);
	}

	/** Back to the default zoom, centred on and following the local player. */
	void resetView(byte garbage) {
		this.zoom = 4;
		this.scale = 100;
		this.following = true;
		this.target = null;
	}

	static void setEnabled(MinimapSprite map, boolean enabled, byte garbage) {
		map.enabled = enabled;
	}

	static void setLocked(MinimapSprite map, boolean locked, int garbage) {
		map.locked = locked;
	}

	/** Whether the map is moving towards a target. */
	static boolean isBusy(MinimapSprite map, int garbage) {
		return map.target != null && (map.target.tileX != map.centerX || map.target.tileY != map.centerY);
	}

	void setIconMode(int mode, int garbage) {
		this.iconMode = mode;
	}

	void setIconSize(int size, int garbage) {
		this.iconSize = size;
	}

	void resetIcons(int garbage) {
		this.hiddenIcons.clear();
		this.linkedIcons.clear();
	}

	void setIconVisible(int id, boolean visible, int garbage) {
		if (visible) {
			this.hiddenIcons.remove(id);
		} else {
			this.hiddenIcons.add(id);
		}
	}

	void setIconLinked(int id, boolean linked, int garbage) {
		if (linked) {
			this.linkedIcons.add(id);
		} else {
			this.linkedIcons.remove(id);
		}
	}

	/** Whether an element of the map shows this icon. */
	static boolean hasIcon(MinimapSprite map, int id, byte garbage) {
		for (WorldMapElement element : map.elements) {
			if (element.getTypeId((byte) 0) == id) {
				return true;
			}
		}
		return false;
	}

	boolean isIconActive(int id, int garbage) {
		return !this.hiddenIcons.contains(id);
	}

	/** The tile of the element with this icon nearest to the point, or null. */
	TilePosition pickTile(int id, TilePosition point, byte garbage) {
		TilePosition best = null;
		long bestDistance = Long.MAX_VALUE;
		for (WorldMapElement element : this.elements) {
			if (element.getTypeId((byte) 0) == id && element.location.plane == point.plane) {
				long dx = element.location.tileX - point.tileX;
				long dy = element.location.tileY - point.tileY;
				long distance = dx * dx + dy * dy;
				if (distance < bestDistance) {
					bestDistance = distance;
					best = element.location;
				}
			}
		}
		return best;
	}

	WorldMapElement getFirstElement(byte garbage) {
		return this.elements.isEmpty() ? null : this.elements.get(0);
	}

	WorldMapElement getLastElement(int garbage) {
		return this.elements.isEmpty() ? null : this.elements.get(this.elements.size() - 1);
	}

	/**
	 * Runs a world map menu option (actions 1008 to 1012): 1008 moves the map to the first tile,
	 * 1009 flags it as the destination, 1010 marks it, 1011 marks both tiles, 1012 clears the
	 * markers.
	 */
	static void dispatchMenuAction(MinimapSprite map, int action, int identifier, TilePosition first, TilePosition second, int garbage) {
		if (map == null) {
			return;
		}
		switch (action) {
			case 1008:
				map.target = first;
				break;
			case 1009:
				map.destination = first;
				break;
			case 1010:
				map.markers.add(first);
				break;
			case 1011:
				map.markers.add(first);
				map.markers.add(second);
				break;
			default:
				map.markers.clear();
		}
	}
}
