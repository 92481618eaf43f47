package osrs;

/**
 * The asset source the client switches to when it starts again (see PathGrid.logout); null keeps
 * the current one.
 */
public class Archive3 {

	static AssetLoader instance;

	/** Widget sprites by sprite id, once loaded from SceneUpdater.spriteArchive. */
	static final LinkedCache widgetSprites = new LinkedCache(128);

	/** Widget fonts by font id, once loaded from SceneUpdater.spriteArchive. */
	static final LinkedCache widgetFonts = new LinkedCache(16);

	/** The font with this id from the sprite archive (glyphs file 0, metrics file 1), or the title font. */
	static ArchiveFile widgetFont(int fontId) {
		ArchiveFile font = fontId < 0 ? null : (ArchiveFile) LinkedCache.get(widgetFonts, (long) fontId);
		if (font == null && fontId >= 0 && SceneUpdater.spriteArchive != null) {
			byte[] metrics = SceneUpdater.spriteArchive.getFile(fontId, 1, 0);
			if (metrics != null && Base64Codec.loadArchiveEntry(SceneUpdater.spriteArchive, fontId, 0, 0)) {
				font = ModelLoader.loadModel(metrics, 0);
				widgetFonts.put(font, (long) fontId);
			}
		}
		return font != null ? font : ResizeMode.activeHandle;
	}

	/**
	 * Draws the widgets of an interface group that hang under parentId (-1: the group's roots),
	 * and what hangs under those in turn, offset by offsetX, offsetY and clipped to the box x, y,
	 * width, height: layers (type 0) draw their children scrolled and clipped to themselves,
	 * rectangles (3) are filled in their colour at their opacity, text (4) is written in its font
	 * (the title font when it has none), sprites (5) come from the sprite archive. Hidden widgets,
	 * and what hangs under them, are skipped. An interface open in a layer is drawn in it.
	 */
	static void drawSprite(Widget2[] group, int parentId, int x, int y, int width, int height, int offsetX, int offsetY, byte garbage) {
		if (group == null) {
			return;
		}

		int[] clip = new int[4];
		Rasterizer2D.getClip(clip);
		Rasterizer2D.intersectClip(x, y, x + width, y + height);
		for (Widget2 widget : group) {
			if (widget == null || widget.parentId != parentId || widget.hidden) {
				continue;
			}

			int left = widget.x + offsetX;
			int top = widget.y + offsetY;
			if (widget.type == 0 && widget.contentType == client.MINIMAP_CONTENT_TYPE && LoginHelper.minimapSprite != null) {
				// The minimap, round, centred on the local player.
				if (widget.lookups == null) {
					widget.lookups = new java.util.HashMap<>();
				}
				widget.lookups.putIfAbsent(AssetStore.nodeLookupKey, LoginHelper.minimapShape(widget.width, widget.height));
				IntMath.stateHolderB = AnimatedObject.gameClient.getLocalActor();
				if (IntMath.stateHolderB != null) {
					WidgetKeyHandler.drawMinimap(widget, left, top, 0, (byte) 0);
				}
			} else if (widget.type == 0) {
				drawSprite(group, widget.id, left, top, widget.width, widget.height, left - widget.scrollX, top - widget.scrollY, garbage);
				// An interface open in the layer draws inside it.
				ClientEvent open = Widget2.findOpen(-1, widget.id);
				if (open != null && AssetStore.assetStore.loadGroup(open.id, 0)) {
					drawSprite(AssetStore.assetStore.entries[open.id], -1, left, top, widget.width, widget.height, left - widget.scrollX, top - widget.scrollY, garbage);
				}
			} else if (widget.type == 3) {
				Rasterizer2D.fillRectAlpha(left, top, widget.width, widget.height, widget.textColor, 256 - widget.opacity);
			} else if (widget.type == 4) {
				ArchiveFile font = widgetFont(widget.fontId);
				if (font != null && widget.text != null) {
					font.drawString(widget.text, left, top + font.ascent, widget.textColor, -1);
				}
			} else if (widget.type == 5 && widget.spriteId >= 0) {
				IndexedSprite sprite = (IndexedSprite) LinkedCache.get(widgetSprites, (long) widget.spriteId);
				if (sprite == null && SceneUpdater.spriteArchive != null) {
					sprite = SoundOptions.loadIndexedSprite(SceneUpdater.spriteArchive, widget.spriteId, 0, 0);
					if (sprite != null) {
						widgetSprites.put(sprite, (long) widget.spriteId);
					}
				}
				if (sprite != null) {
					sprite.drawAt(left, top);
				}
			}
		}
		Rasterizer2D.setClip(clip);
	}
}
