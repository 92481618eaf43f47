/*
 * Countdown combines a small timer with several static client routines. The instance fields track
 * a start mark, a pause mark and derived times. start, pause and resume move times between
 * startTime and offset. begin or setTarget records pauseTime, and advance later turns it into
 * accumulated and marks the countdown finished. encode writes the state in a fixed order. The
 * static methods load and cache database rows, build indexed sprites from shared decoded arrays,
 * and draw actor labels while pushing overlapping labels upward.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rd")
public class Countdown {
	
	@ObfuscatedName("ab")
	@ObfuscatedGetter(longValue = 8020472437427463609L)
	long startTime = -1L;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 2133889727)
	int cycles = 0;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 21385459)
	int bonus = 0;	
	
	@ObfuscatedName("ae")
	int remaining = 0;	
	
	@ObfuscatedName("am")
	@ObfuscatedGetter(intValue = -1681461677)
	int target = 0;	
		
	@ObfuscatedName("an")
	public boolean finished = false;	
	
	@ObfuscatedName("ao")
	@ObfuscatedGetter(longValue = -5174050983737845177L)
	long elapsed = 0L;	
		
	@ObfuscatedName("au")
	@ObfuscatedGetter(longValue = 6742558613789220293L)
	long accumulated = 0L;
	
	@ObfuscatedName("ax")
	@ObfuscatedGetter(longValue = -4354866474639807921L)
	long offset = 0L;
	
	@ObfuscatedName("ay")
	@ObfuscatedGetter(longValue = 6915062178235874085L)
	long pauseTime = -1L;
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "7")
	public void start(byte garbage) {
		this.startTime = Clock.now(-1920466385);
	}
	
	@ObfuscatedName("al")
	public void setTarget(int v) {
		this.pauseTime = Clock.now(-1920466385);
		this.target = v;	
	}	
	
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(Lvg;I)V", garbageValue = "1684366549")
	public void encode(Buffer3 buf, int garbage) {
		Buffer3.writeLong(buf, this.offset);
		Buffer3.writeLong(buf, this.accumulated);
		Buffer3.writeLong(buf, this.elapsed);
		buf.writeInt(this.target, 2059231589);
		buf.writeInt(this.cycles, 2059231589);
		buf.writeInt(this.remaining * 1465814133, 2059231589);
		buf.writeInt(this.bonus, 2059231589);
	}
	
	@ObfuscatedName("an")
	public void init(int v, int garbage) {
		this.offset = -1663112541885403293L * Clock.now(-1920466385);
		this.remaining = v * 920356315;
	}
	
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1297092990")
	public void finish(int garbage) {
		// advance does the work: it settles accumulated from pauseTime, lowers remaining and sets
		// finished.
		advance(this, 89841228);
	}
	
	@ObfuscatedName("au")
	public void resume(int garbage) {
		// This only acts while the timer is running, that is, between start and pause.
		if (-1L != this.startTime) {
			this.offset = Clock.now(-1920466385) - this.offset * 6093325918334178679L;
			this.pauseTime = 987513014994061619L;
		}
	}
	
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1730511297")
	public void reset(int garbage) {
		// Only the finished flag and cycle count are cleared; all time fields keep their values.
		this.finished = false;
		this.cycles = 0;
	}	
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-890466419")
	public void pause(int garbage) {
		// The running time so far is kept in offset, and clearing startTime makes a second pause
		// call do nothing.
		if (-1L != this.startTime) {
			this.offset = Clock.now(-1920466385) - this.startTime;
			this.startTime = -1L;
		}
	}	
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(II)Luc;", garbageValue = "2034593431")
	public static DbRowConfig getDbRow(int id, int garbage) {
		// A hit returns the cached row without touching the archive.
		DbRowConfig row = (DbRowConfig) LinkedCache.getEntry(DbRowConfig.cache, (long) id);
		if (row != null) {
			return row;
		} else {
			byte[] data = DbRowConfig.archive.getFile(38, id, -1013909364);
			row = new DbRowConfig();
			// When the archive has no file for the id, the row keeps its default values but is
			// still prepared and cached, so later lookups of that id return the same empty row
			// without reading the archive again.
			if (data != null) {
				DbRowConfig.decodeAllFor(row, new Buffer3(data), 1597355334);
			}
			row.onLoad((byte) -125);
			DbRowConfig.cache.put(row, (long) id);
			return row;
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lob;III)[Lvc;", garbageValue = "-1263994215")
	public static IndexedSprite[] loadSprites(Archive archive, int groupId, int fileId, int garbage) {
		// The archive entry must load first; on failure no sprites are built and null is returned.
		if (!Base64Codec.loadArchiveEntry(archive, groupId, fileId, -224361071)) {
			return null;
		} else {
			IndexedSprite[] sprites = new IndexedSprite[SpriteData.spriteCount];

			for (int index = 0; index < SpriteData.spriteCount; ++index) {
				IndexedSprite sprite = new IndexedSprite();
				sprites[index] = sprite;
				sprite.maxWidth = SharedRegistry.currentIndex;
				sprite.maxHeight = SpriteData.maxHeight;
				sprite.offsetX = SpriteIndexes.xOffsets[index];
				sprite.offsetY = SpriteData.yOffsets[index];
				sprite.width2 = SpriteData.widths[index];
				sprite.height2 = SpriteSizes.heights[index];
				// Each sprite has width times height pixels, for example 4 by 3 gives 12 entries.
				int size = sprite.height2 * sprite.width2;
				byte[] pixelBytes = SpriteData.pixels[index];
				sprite.pixels2 = new int[size];

				for (int pixel = 0; pixel < size; ++pixel) {
					// Masking with 255 turns the signed byte into a palette index from 0 to 255,
					// so a byte of -1 reads palette entry 255.
					sprite.pixels2[pixel] = Clock.palette[pixelBytes[pixel] & 255];
				}
			}

			// The shared decode arrays and palette are released once all sprites are built, so
			// they must be set again before the next call.
			SpriteIndexes.xOffsets = null;
			SpriteData.yOffsets = null;
			SpriteData.widths = null;
			SpriteSizes.heights = null;
			Clock.palette = null;
			SpriteData.pixels = null;
			return sprites;
		}
	}

	@ObfuscatedName("jo")
	@ObfuscatedSignature(signature = "(Ldy;IIIIB)V", garbageValue = "-19")
	static final void drawLabels(WorldViewImpl worldView, int x, int y, int width, int height, byte garbage) {
		// The count is reset before any actor is drawn; the label pass below reads labelCount
		// entries after all drawEntity calls.
		client.labelCount = 0;
		int playerCount = worldView.arrayState.playerCount;
		int[] playerIndices = worldView.arrayState.playerIndices;
		boolean drawLocalPlayer = false;
		int ownIndex = -1;
		int localIndex = -1;

		// Index i covers players first (0 to playerCount - 1) and then NPCs, where NPC slot i -
		// playerCount is looked up in npcIndices.
		for (int i = 0; i < playerCount + worldView.npcCount; ++i) {
			AnimatedActor actor;
			if (i < playerCount) {
				PlayerActor[] players = worldView.players;
				int playerIndex = playerIndices[i];
				actor = players[playerIndex];
				// The local player and the own player are drawn last, on top of the others
				if (playerIndex == client.localPlayerIndex) {
					drawLocalPlayer = true;
					localIndex = i;
					i = localIndex;
					continue;
				}

				if (actor == LocalPlayerHolder.localPlayer) {
					ownIndex = i;
					i = ownIndex;
					continue;
				}
			} else {
				actor = worldView.npcs[worldView.npcIndices[i - playerCount]];
			}

			Camera.drawEntity(worldView, actor, i, x, y, width, height, -338953861);
		}

		// The own player is drawn only when showOwnLabel is set, and it is drawn before the local
		// player, so the local player ends up on top.
		if (client.showOwnLabel && ownIndex != -1) {
			Camera.drawEntity(worldView, LocalPlayerHolder.localPlayer, ownIndex, x, y, width, height, 1793061102);
		}

		if (drawLocalPlayer) {
			Camera.drawEntity(worldView, worldView.players[client.localPlayerIndex], localIndex, x, y, width, height, 876092615);
		}

		for (int label = 0; label < client.labelCount; ++label) {
			int labelX = client.labelX[label];
			int labelY = client.labelY[label];
			int labelWidth = client.labelW[label];
			int labelHeight = client.labelH[label];

			// Move the label up until it no longer overlaps an earlier label
			boolean moved;
			// Each move sets labelY to an earlier label's top, which must be above the current
			// labelY, so labelY strictly decreases and the loop ends.
			for (moved = true; moved; ) {
				moved = false;

				for (int other = 0; other < label; ++other) {
					// X is treated as a center and the width as a half-extent, and the vertical
					// test keeps a 2 pixel margin. For example, a label at y 100 and an earlier
					// label at y 105 with height 12 (top 93) overlap when their x ranges meet, so
					// the label moves to y 93.
					if (labelY + 2 > client.labelY[other] - client.labelH[other] && labelY - labelHeight < client.labelY[other] + 2 && labelX - labelWidth < client.labelX[other] + client.labelW[other] && labelWidth + labelX > client.labelX[other] - client.labelW[other] && client.labelY[other] - client.labelH[other] < labelY) {
						labelY = client.labelY[other] - client.labelH[other];
						moved = true;
					}
				}
			}

			client.labelBaseX = client.labelX[label];
			// The moved position is stored back so later labels test against where this label is
			// drawn.
			client.labelY[label] = labelY;
			client.labelBaseY = labelY;
			String text = client.labelTexts[label];
			if (client.labelMode == 0) {
				// Color indexes 0 to 5 come from the palette; 6, 7 and 8 flash between two colors
				// every 10 cycles; 9, 10 and 11 change with progress. Any other index keeps this
				// default.
				int color = 16776960;
				if (client.labelColorIndex[label] < 6) {
					color = client.labelPalette[client.labelColorIndex[label]];
				}

				if (client.labelColorIndex[label] == 6) {
					if (client.cycle % 20 < 10) {
						color = 16711680;
					} else {
						color = 16776960;
					}
				}

				if (client.labelColorIndex[label] == 7) {
					if (client.cycle % 20 < 10) {
						color = 255;
					} else {
						color = '\uffff';
					}
				}

				if (client.labelColorIndex[label] == 8) {
					if (client.cycle % 20 < 10) {
						color = 45056;
					} else {
						color = 8454016;
					}
				}

				if (client.labelColorIndex[label] == 9) {
					int age = client.labelAge[label];
					// Progress is 150 minus the label's age and passes through three 50-step
					// phases. For example, progress 20 gives 16711680 + 1280 * 20 = 16737280.
					int progress = 150 - age;
					if (progress < 50) {
						color = 16711680 + 1280 * progress;
					} else if (progress < 100) {
						color = 16776960 - 327680 * (progress - 50);
					} else if (progress < 150) {
						color = 65280 + 5 * (progress - 100);
					}
				}

				if (client.labelColorIndex[label] == 10) {
					int age = client.labelAge[label];
					int progress = 150 - age;
					if (progress < 50) {
						color = 16711680 + 5 * progress;
					} else if (progress < 100) {
						color = 16711935 - 327680 * (progress - 50);
					} else if (progress < 150) {
						color = 255 + 327680 * (progress - 100) - 5 * (progress - 100);
					}
				}

				if (client.labelColorIndex[label] == 11) {
					int age = client.labelAge[label];
					int progress = 150 - age;
					if (progress < 50) {
						color = 16777215 - progress * 327685;
					} else if (progress < 100) {
						color = 65280 + 327685 * (progress - 50);
					} else if (progress < 150) {
						color = 16777215 - 327680 * (progress - 100);
					}
				}

				// The gradient is built once per label and reused on later frames while the array
				// stays set.
				if (client.labelColorIndex[label] == 12 && client.labelGradients[label] == null) {
					int length = text.length();
					client.labelGradients[label] = new int[length];

					for (int charIndex = 0; charIndex < length; ++charIndex) {
						// The hue runs from 0 to 63 across the text; for example, with 8
						// characters, character 4 gets hue 32.
						int hue = (int) ((float) charIndex / (float) length * 64.0F);
						client.labelGradients[label][charIndex] = ColorTable.table[hue << 10 | 960];
					}
				}

				if (client.labelEffect[label] == 0) {
					ResizeMode.activeHandle.drawText(text, client.labelBaseX + x, y + client.labelBaseY, color, 0, client.labelGradients[label]);
				}

				if (client.labelEffect[label] == 1) {
					ResizeMode.activeHandle.drawTextWave(text, client.labelBaseX + x, y + client.labelBaseY, color, 0, client.cycle, client.labelGradients[label]);
				}

				if (client.labelEffect[label] == 2) {
					ResizeMode.activeHandle.drawTextShake(text, client.labelBaseX + x, y + client.labelBaseY, color, 0, client.cycle, client.labelGradients[label]);
				}

				if (client.labelEffect[label] == 3) {
					ResizeMode.activeHandle.drawTextSpread(text, client.labelBaseX + x, y + client.labelBaseY, color, 0, client.cycle, 150 - client.labelAge[label], client.labelGradients[label]);
				}

				if (client.labelEffect[label] == 4) {
					// The text slides left by its width plus 100 over 150 progress steps, seen
					// through a 100 pixel window centered on the label. For example, a text 60
					// wide gives 160, and at progress 75 the slide is 80, so the text starts at
					// labelBaseX - 30.
					int textWidth = ResizeMode.activeHandle.measureText(text) + 100;
					int slide = (150 - client.labelAge[label]) * textWidth / 150;
					Rasterizer2D.intersectClip(x + client.labelBaseX - 50, y, 50 + client.labelBaseX + x, y + height);
					Archive2.drawTextSliding(ResizeMode.activeHandle, text, client.labelBaseX + x + 50 - slide, client.labelBaseY + y, color, 0, client.labelGradients[label]);
					// The clip is restored to the whole view area so later labels are not cut by
					// this window.
					Rasterizer2D.setClipBounds(x, y, width + x, height + y);
				}

				if (client.labelEffect[label] == 5) {
					int age = client.labelAge[label];
					int progress = 150 - age;
					// The shift runs from -25 up to 0 during the first 25 steps and from 1 to 24
					// after step 125. Under the clip band, the text enters from above and leaves
					// downward.
					int shift = 0;
					if (progress < 25) {
						shift = progress - 25;
					} else if (progress > 125) {
						shift = progress - 125;
					}

					Rasterizer2D.intersectClip(x, client.labelBaseY + y - ResizeMode.activeHandle.ascent - 1, width + x, client.labelBaseY + y + 5);
					ResizeMode.activeHandle.drawText(text, client.labelBaseX + x, client.labelBaseY + shift + y, color, 0, client.labelGradients[label]);
					Rasterizer2D.setClipBounds(x, y, x + width, y + height);
				}
			} else {
				// In any other label mode the color index and effect are ignored and the text is
				// drawn plainly in one fixed color.
				Archive2.drawTextPlain(ResizeMode.activeHandle, text, client.labelBaseX + x, client.labelBaseY + y, 16776960, 0);
			}
		}

	}

	@ObfuscatedName("jw")
	@ObfuscatedSignature(signature = "(Lrd;I)V")
	public static void advance(Countdown countdown, int garbage) {
		if (countdown == null) {
			countdown.resume(garbage);
		}

		// accumulated becomes the time since begin or setTarget recorded pauseTime, and clearing
		// the mark means a second call does not measure again.
		if (countdown.pauseTime != -1L) {
			countdown.accumulated = Clock.now(-1920466385) - countdown.pauseTime;
			countdown.pauseTime = -1L;
		}
		
		countdown.remaining-= 488512547;
		countdown.finished = true;
	}

	@ObfuscatedName("ps")
	@ObfuscatedSignature(signature = "(Lrd;II)V", garbageValue = "-396836287")
	public static void begin(Countdown countdown, int target, int garbage) {
		if (countdown == null) {
			countdown.init(target, target);
		}

		// This matches setTarget: the current time is kept in pauseTime so advance can measure
		// from it.
		countdown.pauseTime = Clock.now(-1920466385);
		countdown.target = target;
	}	
}
