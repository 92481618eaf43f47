package osrs;

/**
 * The asset source the client switches to when it starts again (see PathGrid.logout); null keeps
 * the current one.
 */
public class Archive3 {

	static AssetLoader instance;

	/** Widget sprites by sprite id, once loaded from LoaderRejectionHandler.spritesArchive. */
	static final LinkedCache widgetSprites = new LinkedCache(128);

	/** Widget fonts by font id, once loaded from LoaderRejectionHandler.spritesArchive. */
	static final LinkedCache widgetFonts = new LinkedCache(16);

	/** The font with this id from the sprite archive (glyphs file 0, metrics file 1), or the title font. */
	static ArchiveFile widgetFont(int fontId) {
		ArchiveFile font = fontId < 0 ? null : (ArchiveFile) LinkedCache.get(widgetFonts, (long) fontId);
		if (font == null && fontId >= 0 && LoaderRejectionHandler.spritesArchive != null) {
			byte[] metrics = LoaderRejectionHandler.spritesArchive.getFile(fontId, 1, 0);
			if (metrics != null && Base64Codec.loadArchiveEntry(LoaderRejectionHandler.spritesArchive, fontId, 0, 0)) {
				font = ModelLoader.loadModel(metrics, 0);
				widgetFonts.put(font, (long) fontId);
			}
		}
		return font != null ? font : ResizeMode.activeHandle;
	}

	/**
	 * Draws the widgets of an interface group that hang under parentId (-1: the group's roots),
	 * and what hangs under those in turn, offset by offsetX, offsetY and clipped to the box x, y,
	 * width, height: layers (type 0) draw their children scrolled and clipped to themselves, item
	 * grids (2) their items, rectangles (3) are filled, outlined, shaded or rounded in their colour
	 * at their opacity, text (4) is written in its font (the title font when it has none) where its
	 * alignment puts it, graphics (5) come from the sprite archive (tiled, scaled, turned, flipped,
	 * tinted, at their opacity), models (6) are drawn flat in their box, lines (9) from corner to
	 * corner, text fields (12) show their editor's text and caret. Hidden widgets, and what hangs under them, are skipped. An interface open in a layer
	 * is drawn in it.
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
					// drawMinimap clips to the minimap and leaves it so: the siblings after it get this clip back.
					int[] siblings = new int[4];
					Rasterizer2D.getClip(siblings);
					WidgetKeyHandler.drawMinimap(widget, left, top, 0, (byte) 0);
					Rasterizer2D.setClip(siblings);
				}
			} else if (widget.type == 0) {
				drawSprite(group, widget.id, left, top, widget.width, widget.height, left - widget.scrollX, top - widget.scrollY, garbage);
				// An interface open in the layer draws inside it.
				ClientEvent open = Widget2.findOpen(-1, widget.id);
				if (open != null && AssetStore.assetStore.loadGroup(open.id, 0)) {
					drawSprite(AssetStore.assetStore.entries[open.id], -1, left, top, widget.width, widget.height, left - widget.scrollX, top - widget.scrollY, garbage);
				}
			} else if (widget.type == 2) {
				// What hangs under the grid (its backdrop), then its items.
				drawSprite(group, widget.id, left, top, widget.width, widget.height, left, top, garbage);
				ItemGrids.draw(widget, left, top);
			} else if (widget.type == 3) {
				drawRectangle(widget, left, top);
			} else if (widget.type == 4) {
				ArchiveFile font = widgetFont(widget.fontId);
				if (font != null && widget.text != null) {
					TextLayout layout = new TextLayout();
					layout.setAlignment(widget.textAlignY, widget.textAlignX, 0);
					int textX = left + layout.getHorizontalOffset(widget.width - font.measureText(widget.text), 0);
					int textY = top + layout.getVerticalOffset(widget.height - font.ascent, (byte) 0);
					font.drawString(widget.text, textX, textY + font.ascent, widget.textColor, -1);
				}
			} else if (widget.type == 5 && widget.spriteId >= 0) {
				drawGraphic(widget, left, top);
			} else if (widget.type == 6) {
				drawModel(widget, left, top);
			} else if (widget.type == 12) {
				drawField(widget, left, top);
			} else if (widget.type == 9) {
				// Line width lineHeight, one pixel row under the other.
				for (int row = 0; row < Math.max(1, widget.lineHeight); ++row) {
					Rasterizer2D.drawLine(left, top + row, left + widget.width, top + widget.height + row, widget.textColor);
				}
			}
		}
		Rasterizer2D.setClip(clip);
	}

	/**
	 * A text field (type 12): its editor's text in the field's font and colour, each character
	 * where the editor's layout put it (a '*' for each in mask mode), from the layout's origin in
	 * the box (its alignment) less the editor's scroll; the selection shaded behind it, and the
	 * caret while the editor shows it (the field holds the keys, in the blink's first half).
	 */
	static void drawField(Widget2 widget, int left, int top) {
		TextEditor editor = widget.getTextEditor(0);
		ArchiveFile font = widgetFont(widget.fontId);
		if (editor == null || font == null) {
			return;
		}
		editor.setViewSize(widget.width, widget.height, 0);
		TextLayout layout = editor.getText(0);
		IntRange origin = editor.getCaretPoint(0);
		int x = left + origin.start - editor.getScrollX(0);
		int y = top + origin.end - TextEditor.getScrollY(editor, 0);
		TextSegment selection = editor.getSelection(0);
		int[] clip = new int[4];
		Rasterizer2D.getClip(clip);
		Rasterizer2D.intersectClip(left, top, left + widget.width, top + widget.height);
		for (int i = 0; i < layout.getLength((byte) 0); ++i) {
			ExecutorHolder glyph = layout.getGlyph(i, 0);
			// The layout keeps a glyph's x encoded.
			int glyphX = x + glyph.x * -737437921;
			if (i >= selection.start && i < selection.end) {
				Rasterizer2D.fillRectAlpha(glyphX, y + glyph.y, TextLayout.getCharWidth(layout, glyph, false, (short) 0), layout.getLineHeight(0), widget.textColor, 96);
			}
			font.drawGlyph(Archive2.charIndex(layout.getMaskMode(0) != 0 ? '*' : glyph.character), glyphX, y + glyph.y + font.ascent, widget.textColor);
		}
		if (editor.isCaretVisible((byte) 0)) {
			IntRange caret = layout.createSelection(0, editor.getCaretIndex(0), (byte) 0).getRange(0);
			Rasterizer2D.drawVerticalLine(x + caret.start, y + caret.end, layout.getLineHeight(0), widget.textColor);
		}
		Rasterizer2D.setClip(clip);
	}

	static void drawRectangle(Widget2 widget, int left, int top) {
		int alpha = 256 - widget.opacity;
		if (widget.fillMode == 1) {
			if (widget.opacity == 0) {
				Rasterizer2D.drawRectangleOutline(left, top, widget.width, widget.height, widget.textColor);
			} else {
				Rasterizer2D.drawAlphaRectangle(left, top, widget.width, widget.height, widget.textColor, alpha);
			}
		} else if (widget.fillMode == 2) {
			if (widget.opacity == 0) {
				Rasterizer2D.fillVerticalGradient(left, top, widget.width, widget.height, widget.textColor, widget.gradientColor);
			} else {
				Rasterizer2D.drawGradientRect(left, top, widget.width, widget.height, widget.textColor, widget.gradientColor, alpha, alpha);
			}
		} else if (widget.fillMode == 3) {
			Rasterizer2D.fillCircleBlend(left + widget.width / 2, top + widget.height / 2, Math.min(widget.width, widget.height) / 2, widget.textColor, alpha);
		} else {
			Rasterizer2D.fillRectAlpha(left, top, widget.width, widget.height, widget.textColor, alpha);
		}
	}

	/** The sprite with this id from the sprite archive, flipped as asked (each form cached apart), or null. */
	static IndexedSprite widgetSprite(int spriteId, boolean flipH, boolean flipV) {
		long key = (long) spriteId | (flipH ? 1L << 32 : 0L) | (flipV ? 1L << 33 : 0L);
		IndexedSprite sprite = (IndexedSprite) LinkedCache.get(widgetSprites, key);
		if (sprite == null && LoaderRejectionHandler.spritesArchive != null) {
			sprite = SoundOptions.loadIndexedSprite(LoaderRejectionHandler.spritesArchive, spriteId, 0, 0);
			if (sprite != null) {
				if (flipH) {
					sprite.flipHorizontally();
				}
				if (flipV) {
					sprite.flipVertically();
				}
				widgetSprites.put(sprite, key);
			}
		}
		return sprite;
	}

	static void drawGraphic(Widget2 widget, int left, int top) {
		IndexedSprite sprite = widgetSprite(widget.spriteId, widget.flippedHorizontally, widget.flippedVertically);
		if (sprite == null) {
			return;
		}
		int alpha = 256 - widget.opacity;
		if (widget.spriteAngle != 0) {
			// Turned about the box's centre, scaled to the box's width.
			int zoom = 4096 * widget.width / Math.max(1, sprite.maxWidth);
			sprite.drawTransformedCenter(left + widget.width / 2, top + widget.height / 2, widget.spriteAngle, zoom);
		} else if (widget.spriteTiling) {
			int[] clip = new int[4];
			Rasterizer2D.getClip(clip);
			Rasterizer2D.intersectClip(left, top, left + widget.width, top + widget.height);
			for (int tileY = 0; tileY < widget.height; tileY += Math.max(1, sprite.maxHeight)) {
				for (int tileX = 0; tileX < widget.width; tileX += Math.max(1, sprite.maxWidth)) {
					drawPlain(sprite, widget, left + tileX, top + tileY, alpha);
				}
			}
			Rasterizer2D.setClip(clip);
		} else if (widget.width != sprite.maxWidth || widget.height != sprite.maxHeight) {
			// Smoothed when shrunk; grown (or see-through) by sampling.
			if (widget.opacity == 0 && widget.width <= sprite.maxWidth && widget.height <= sprite.maxHeight) {
				sprite.drawScaledSmooth(left, top, widget.width, widget.height);
			} else {
				sprite.drawScaledBlended(left, top, widget.width, widget.height, alpha);
			}
		} else {
			drawPlain(sprite, widget, left, top, alpha);
		}
	}

	static void drawPlain(IndexedSprite sprite, Widget2 widget, int x, int y, int alpha) {
		if (widget.spriteTint != 0) {
			sprite.drawTranslucent(x, y, alpha, widget.spriteTint);
		} else if (widget.opacity == 0) {
			sprite.drawAt(x, y);
		} else {
			sprite.drawAtOpacity(x, y, alpha);
		}
	}

	/**
	 * A model widget's model (an item's model lit as the item's, a model of the model index, or a
	 * chat head) posed at its sequence's frame and drawn flat, seen at the widget's angles, centred
	 * in its box at its zoom.
	 */
	static void drawModel(Widget2 widget, int left, int top) {
		ModelData2 model = null;
		if (widget.modelType == 4 && widget.modelId >= 0) {
			model = PlayerActor.getNpcDefinition(widget.modelId, (byte) 0).getModelForCount(1, (byte) 0);
		} else if (widget.modelType == 1 && widget.modelId >= 0) {
			MutableModelData data = MutableModelData.loadModel(ItemDefinition.modelIndex, widget.modelId, 0);
			model = data == null ? null : MutableModelData.buildLightModel(data, 64, 768, -50, -10, -50);
		} else if (widget.modelType == 2 && widget.modelId >= 0 || widget.modelType == 3) {
			// A chat head: an NPC's (its definition's models) or the local player's (its look's kits and worn items).
			PlayerActor local = widget.modelType == 3 ? GameClientHolder.gameClient.getLocalActor() : null;
			MutableModelData data = widget.modelType == 2 ? PlayerComparator.loadConfig(widget.modelId, 0).buildModel(null, 0)
				: local == null || local.appearance == null ? null : local.appearance.buildModel(0);
			model = data == null ? null : MutableModelData.buildLightModel(data, 64, 768, -50, -10, -50);
		}
		if (model == null || widget.modelZoom == 0) {
			return;
		}
		// Posed at the frame animateWidgets steps, of the sequence it picks (a posed copy: the model may be cached).
		int seqId = HealthBar.usesAlternateSequence(widget, -1574031166) ? widget.secondarySeqId : widget.seqId;
		if (seqId != -1) {
			model = SequenceLoader.load(seqId, (byte) 31).animateModel(model, widget.frameIndex);
		}
		int[] clip = new int[4];
		Rasterizer2D.getClip(clip);
		// The projection's centre and span clip move into the box for the model, and back after.
		int[] projection = saveProjection();
		Rasterizer2D.intersectClip(left, top, left + widget.width, top + widget.height);
		TriangleRasterizer.resetRasterizer();
		model.drawOrtho(0, widget.angleY, 0, widget.angleX, 0, 0, 0, widget.modelZoom);
		Rasterizer2D.setClip(clip);
		restoreProjection(projection);
	}

	/** The 3D projection's centre and span clip, which the scene keeps from one frame to the next. */
	static int[] saveProjection() {
		return new int[] {TriangleRasterizer.centerX, TriangleRasterizer.centerY, TriangleRasterizer.maxIndex, TriangleRasterizer.renderContext.clipRight};
	}

	static void restoreProjection(int[] projection) {
		TriangleRasterizer.setOrigin(projection[0], projection[1]);
		TriangleRasterizer.maxIndex = projection[2];
		TriangleRasterizer.renderContext.clipRight = projection[3];
	}
}
