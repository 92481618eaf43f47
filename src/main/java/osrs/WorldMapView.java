package osrs;

/**
 * The world map, shown in the interface component of content type CONTENT_TYPE: the view
 * (MinimapSprite.minimapSprite) is built once from the cache's world map index (INDEX, group
 * "region": the region's header and body as MapRegion reads them, its icons as a count and per
 * icon its type, x and y, and the ground types' colours as a count and an RGB int each), with an
 * area (MapLoader) per region and an AnimatedLocation per icon; each frame it shows, it is
 * re-centred on the local player (WorldEntry.updateMinimapSprite) and drawn in the component, and
 * the label of the icon under the mouse (WorldMapElement.hitTest) is written by it.
 */
public class WorldMapView {

	static final int INDEX = 19;
	static final int CONTENT_TYPE = 1500;

	/** The world map index; the regions and their colours once read. */
	static Archive archive;
	static final java.util.List<MapRegion> regions = new java.util.ArrayList<>();
	static int[] colours = new int[0];

	/** Draws the world map when an open interface holds its component; the view is hidden otherwise. */
	static void draw(client instance) {
		Widget2 widget = client.findContent(instance.getWidgetRoots(), CONTENT_TYPE, 0);
		if (MinimapSprite.minimapSprite != null) {
			MinimapSprite.minimapSprite.visible = widget != null;
		}
		PlayerActor local = instance.getLocalActor();
		if (widget == null || local == null || LocalPlayerHolder2.topLevelWorld == null) {
			return;
		}
		if (MinimapSprite.minimapSprite == null) {
			MinimapSprite.minimapSprite = build();
		}
		MinimapSprite map = MinimapSprite.minimapSprite;
		net.runelite.api.Point corner = widget.getCanvasLocation();
		map.x = corner.getX();
		map.y = corner.getY();
		map.width = widget.width;
		map.height = widget.height;
		map.visible = true;
		IntMath.stateHolderB = local;
		WorldEntry.updateMinimapSprite((byte) 0);

		ArchiveFile font = GameMenu.font();
		for (WorldMapElement element : map.elements) {
			if (font != null && element.hitTest(MouseHandler.currentX, MouseHandler.currentY, (byte) 0)) {
				String label = ResourceLoader.getDefinition(element.getTypeId((byte) 0), (byte) 0).label;
				font.drawString(label == null ? "" : label, element.anchorX + 8, MouseHandler.currentY, 0xffff00, 0);
			}
		}
	}

	/** The world map view built from the cache: its regions, areas and icons. */
	static MinimapSprite build() {
		MinimapSprite map = new MinimapSprite();
		regions.clear();
		int group = archive == null ? -1 : archive.findGroup("region");
		if (group == -1) {
			return map;
		}
		MapRegion region = new MapRegion();
		region.decodeHeader(new Buffer3(archive.getFile(group, 0, 0)), 0);
		region.decodeBody(new Buffer3(archive.getFile(group, 1, 0)), 0);
		regions.add(region);
		int regionY = region.regionY * -1450012245;
		TilePosition centre = new TilePosition(0, (region.regionX << 6) + 32, (regionY << 6) + 32);
		map.areas.add(new MapLoader(0, "Region " + region.regionX + "_" + regionY, 0, region.regionX, regionY, region.regionX, regionY, centre, 0, 0, 0));
		MinimapSprite.setLayer(map, 0, 0);

		Buffer3 icons = new Buffer3(archive.getFile(group, 2, 0));
		for (int count = icons.readUnsignedShort(0); count > 0; --count) {
			int type = icons.readUnsignedShort(0);
			TilePosition tile = new TilePosition(0, icons.readUnsignedShort(0), icons.readUnsignedShort(0));
			map.elements.add(new AnimatedLocation(tile, tile, type, null));
		}

		Buffer3 palette = new Buffer3(archive.getFile(group, 3, 0));
		colours = new int[palette.readUnsignedShort(0)];
		for (int i = 0; i < colours.length; ++i) {
			colours[i] = palette.readInt(0);
		}
		return map;
	}

	/** The colour of a world tile's ground on the map; black where no region holds it. */
	static int colourAt(int plane, int tileX, int tileY) {
		for (MapRegion region : regions) {
			int x = tileX - (region.regionX << 6);
			int y = tileY - (region.regionY * -1450012245 << 6);
			if (plane == 0 && x >= 0 && y >= 0 && x < 64 && y < 64) {
				int ground = region.groundIds[0][x][y];
				return ground >= 0 && ground < colours.length ? colours[ground] : 0;
			}
		}
		return 0;
	}
}
