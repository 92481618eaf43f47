/*
 * Renders item icons off-screen and handles title-screen mouse and key input, one frame at a time.
 * createItemIcon draws an item's model into a fresh 36x32 sprite, which can be layered over a base
 * sprite built recursively. It then adds outlines, shadow and a count, and caches the result under
 * a packed key. The method borrows the shared rasterizer target and restores it before returning.
 * handleLoginInput picks a handler from the current title-screen page number, applies clicks and
 * queued key events to shared static text fields and flags, and often moves to another page.
 * Subclasses supply a byte read and write pair.
 */
package osrs;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("oc")
public abstract class LoginScreen {

	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "2135110721", signature = "(I)[B")
	abstract byte[] readBytes(int garbageValue);

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "-14", signature = "([BB)V")
	abstract void writeBytes(byte[] data, byte garbageValue);

	@ObfuscatedName("jq")
	static int[] pixelBuffer;

	LoginScreen() {}

	/**
	 * Returns null when the item has no model, or when a needed base sprite cannot be built, so
	 * callers must handle null. Otherwise it returns a 36x32 sprite. Non-noted results are looked
	 * up in and stored into ItemDefinition.itemCache. Noted renders are always drawn fresh.
	 */
	@ObfuscatedName("al")
	@ObfuscatedSignature(garbageValue = "1397659310", signature = "(IIIIIZI)Lvc;")
	public static final IndexedSprite createItemIcon(int itemId, int itemQuantity, int outline, int shadowColor, int quantityType, boolean noted, int garbageValue) {
		if (-1 == itemQuantity) {
			quantityType = 0;
		} else if (quantityType == 2 && itemQuantity != 1) {
			quantityType = 1;
		}
		// cache key packs item id, quantity, outline, quantity type and shadow colour
		long key = ((long) shadowColor << 42) + ((long) itemQuantity << 16) + (long) itemId + ((long) outline << 38) + ((long) quantityType << 40);
		if (!noted) {
			IndexedSprite itemIndexedSprite = (IndexedSprite) LinkedCache.get(ItemDefinition.itemCache, key);
			if (null != itemIndexedSprite) {
				return itemIndexedSprite;
			}
		}
		ItemDefinition itemDefinition = PlayerActor.getNpcDefinition(itemId, (byte) -70);
		// Stack variants: each of the first 10 thresholds that is nonzero and not above the
		// quantity overwrites stackId, so the last match wins. With thresholds {2, 5, 0, ...} and
		// quantity 7, index 1 is chosen. Both arrays must hold at least 10 entries, and
		// countThresholds is not null-checked.
		if (itemQuantity > 1 && null != itemDefinition.countItemIds) {
			int stackId = -1;
			for (int i = 0; i < 10; i++) {
				if (itemQuantity >= itemDefinition.countThresholds[i] && 0 != itemDefinition.countThresholds[i]) {
					stackId = itemDefinition.countItemIds[i];
				}
			}
			if (stackId != -1) {
				itemDefinition = PlayerActor.getNpcDefinition(stackId, (byte) 19);
			}
		}
		ModelData2 modelData = itemDefinition.getModelForCount(1, (byte) 61);
		if (null == modelData) {
			return null;
		}
		// At most one of these three branches runs, and it builds the base sprite recursively
		// before the raster target is captured below. Each nested call saves and restores the
		// target itself. The note branch forces quantity 10, outline 1 and noted=true, so its
		// sprite is neither cached nor reused.
		IndexedSprite indexedSprite;
		if (itemDefinition.note != -1) {
			indexedSprite = createItemIcon(itemDefinition.linkedNoteId, 10, 1, 0, 0, true, 1397659310);
			if (indexedSprite == null) {
				return null;
			}
		} else if (itemDefinition.shiftClickAltId != -1) {
			indexedSprite = createItemIcon(itemDefinition.placeholderLinkId, itemQuantity, outline, shadowColor, 0, false, 1397659310);
			if (null == indexedSprite) {
				return null;
			}
		} else if (itemDefinition.placeholderTemplateId != -1) {
			indexedSprite = createItemIcon(itemDefinition.placeholderId, itemQuantity, 0, 0, 0, false, 1397659310);
			if (null == indexedSprite) {
				return null;
			}
		} else {
			indexedSprite = null;
		}
		int[] colors = Rasterizer2D.pixels;
		int width = Rasterizer2D.width;
		int height = Rasterizer2D.height;
		float[] old_zbuff = Rasterizer2D.depthBuffer;
		int[] bounds = new int[4];
		Rasterizer2D.getClip(bounds);
		// The new sprite's pixels become the render target with no depth buffer. The origin is set
		// to 16,16, and clipping is off until the restore at the end.
		IndexedSprite itemSprite = new IndexedSprite(36, 32);
		TriangleRasterizer.setRasterBuffer(itemSprite.pixels2, 36, 32, null);
		Rasterizer2D.clear();
		TriangleRasterizer.resetRasterizer();
		TriangleRasterizer.setOrigin(16, 16);
		TriangleRasterizer.renderContext.clipEnabled = false;
		if (itemDefinition.placeholderTemplateId != -1) {
			IndexedSprite.drawSprite(indexedSprite, 0, 0);
		}
		int zoom = -56732873 * itemDefinition.modelZoom;
		// The noted scale applies before, and excludes, the outline-2 scale. A zoom of 2000
		// becomes 3000 when noted, or 2080 with outline 2.
		if (noted) {
			zoom = (int) ((double) zoom * 1.5D);
		} else if (outline == 2) {
			zoom = (int) ((double) zoom * 1.04D);
		}
		// These are fixed-point products shifted down by 16 bits. A table entry of 32768 with zoom
		// 2000 gives 2000·32768 >> 16 = 1000.
		int xOff = TriangleRasterizer.sinTable[itemDefinition.xan2d] * zoom >> 16;
		int yOff = zoom * TriangleRasterizer.cosTable[itemDefinition.xan2d] >> 16;
		// This runs before the projection call, whose arguments read radiusStore.
		modelData.computeCylinderBounds();
		modelData.drawFrustumProjected(0, itemDefinition.yan2d, itemDefinition.zan2d, itemDefinition.xan2d, itemDefinition.xOffset, (modelData.radiusStore / 2) + xOff + itemDefinition.yOffset2d, itemDefinition.yOffset2d + yOff);
		if (itemDefinition.shiftClickAltId != -1) {
			IndexedSprite.drawSprite(indexedSprite, 0, 0);
		}
		// Outline 1 adds a ring of colour 1. Outline 2 adds that ring and then a second one of
		// 0xFFFFFF.
		if (outline >= 1) {
			itemSprite.addOutline(1);
		}
		if (outline >= 2) {
			itemSprite.addOutline(16777215);
		}
		if (shadowColor != 0) {
			itemSprite.fillOutlineGaps(shadowColor);
		}
		// The sprite is made the target again before the note overlay and the count text are
		// drawn.
		TriangleRasterizer.setRasterBuffer(itemSprite.pixels2, 36, 32, null);
		if (itemDefinition.note != -1) {
			IndexedSprite.drawSprite(indexedSprite, 0, 0);
		}
		if (quantityType == 1 || quantityType == 2 && itemDefinition.stackType == 1) {
			// The count is drawn at 0,9 in colour 0xFFFF00, formatted by EnumUtil.formatCount.
			FontStore.font.drawString(EnumUtil.formatCount(itemQuantity, 1108992397), 0, 9, 16776960, 1);
		}
		if (!noted) {
			ItemDefinition.itemCache.put(itemSprite, key);
		}
		TriangleRasterizer.setRasterBuffer(colors, width, height, old_zbuff);
		Rasterizer2D.setClip(bounds);
		TriangleRasterizer.resetRasterizer();
		TriangleRasterizer.renderContext.clipEnabled = true;
		return itemSprite;
	}

	/**
	 * Handles one frame: generic input first, then an optional preference toggle, then
	 * page-specific handling. That last part runs only when gameState is 10 or 11. Many branches
	 * return early, which drops the rest of that frame's input, including key events still queued.
	 */
	@ObfuscatedName("am")
	@ObfuscatedSignature(garbageValue = "1201562824", signature = "(Lbx;Lqe;Lqe;I)V")
	static void handleLoginInput(ChannelHolder clientWebSocket, ArchiveFile interfaceArchive, ArchiveFile textArchive, int garbageValue) {
		// This always runs first, even while reloading.
		client.processInput(clientWebSocket, interfaceArchive);

		// While reloading, all input goes to SceneTile.handleInput, and every check below is
		// skipped.
		if (TitleScreenUtils.isReloading) {
			SceneTile.handleInput(clientWebSocket, (byte) 14);
			return;
		}

		// A lastButton of 4 counts as a click only outside fullscreen, the same rule applied to
		// input further down.
		if ((1 == MouseHandler.lastButton || !FullscreenState.active && 4 == MouseHandler.lastButton) && MouseHandler.lastPressedX >= TitleScreenUtils.pendingIndex + 715 && MouseHandler.lastPressedY >= 453) {
			// A click in the bottom-right region toggles the preference. When the result is
			// disabled, the entry list is rebuilt with one filter; otherwise the camera is reset
			// to 0,0. The menu is reset either way.
			Preferences2.current.setEnabled(!Preferences2.current.isEnabled(2007136110), (byte) 0);
			if (!Preferences2.current.isEnabled(2007136110)) {
				ArrayList filters = new ArrayList<>();
				filters.add(new CharFilterAlpha(ScreenManager.mainScreen, "scape main", "", 255, false));
				DeferredResource.rebuildEntryList(filters, 0, 0, 0, 100, false, (byte) 0);
			} else {
				Camera.setPosition(0, 0, (byte) 3);
			}
			Menu2.reset(-1424929560);
		}

		// In gameState 5, nothing past the toggle runs.
		if (client.gameState != 5) {
			// This is set once, to one second after the first call.
			if (TitleScreenUtils.lastUpdateTime == -1L) {
				TitleScreenUtils.lastUpdateTime = Clock.now(-1920466385) + 1000L;
			}
			long now = Clock.now(-1920466385);

			// an unfinished entry skips the frame time initialisation below
			processPending:
			{
				// Entries are processed in order. The cursor advances only after processEntry
				// returns true, so a failing entry is retried on the next frame, and the entries
				// after it wait.
				if (client.pendingEntries != null && client.pendingCursor < client.pendingEntries.size()) {
					while (client.pendingCursor < client.pendingEntries.size()) {
						boolean result = ScoreEntry.processEntry((ScoreEntry) client.pendingEntries.get(client.pendingCursor), (byte) 53);
						if (!result) {
							break processPending;
						}
						++client.pendingCursor;
					}
				}

				// This is set once. lastUpdateTime is then raised to at least this frame time: a
				// first frame at t+1500 lifts a deadline of t+1000 to t+1500.
				if (TitleScreenUtils.lastFrameTime == -1L) {
					TitleScreenUtils.lastFrameTime = now;
					if (TitleScreenUtils.lastFrameTime > TitleScreenUtils.lastUpdateTime) {
						TitleScreenUtils.lastUpdateTime = TitleScreenUtils.lastFrameTime;
					}
				}
			}

			if (client.gameState == 10 || client.gameState == 11) {
				if (RestThreadFactory.timeUtils == TimeUtils.TARGET_STATE) {
					if (1 == MouseHandler.lastButton || !FullscreenState.active && 4 == MouseHandler.lastButton) {
						// A click in this box returns even when not confirmed, so no page handling
						// happens that frame.
						if (MouseHandler.lastPressedX >= 5 + TitleScreenUtils.pendingIndex && MouseHandler.lastPressedX <= TitleScreenUtils.pendingIndex + 105 && MouseHandler.lastPressedY >= 463 && MouseHandler.lastPressedY <= 498) {
							if (ObjectDefinitionLoader.isConfirmed(1796002841)) {
								TitleScreenUtils.isReloading = true;
								client.setState(-1);
								TitleScreenUtils.lastAnimationId = 0;
								TitleScreenUtils.cursorX = 0;
							}

							return;
						}
					}

					// A pending confirmation that is accepted triggers the same reload reset as
					// the button above, without needing a click.
					if (ConfirmDialog.pendingConfirm != null && ObjectDefinitionLoader.isConfirmed(-312231483)) {
						TitleScreenUtils.isReloading = true;
						client.setState(-1);
						TitleScreenUtils.lastAnimationId = 0;
						TitleScreenUtils.cursorX = 0;
					}
				}

				// With no click this frame (input 0), the coordinates come from currentX and
				// currentY instead.
				int input = MouseHandler.lastButton;
				int x = MouseHandler.lastPressedX;
				int y = MouseHandler.lastPressedY;

				if (0 == input) {
					x = MouseHandler.currentX;
					y = MouseHandler.currentY;
				}

				// From here on, every input == 1 test also accepts a windowed lastButton of 4.
				if (!FullscreenState.active && 4 == input) {
					input = 1;
				}

				// Most pages drain this event queue with nextEvent loops. Pages 9 and 10 read its
				// keyCode field without draining.
				StoredObjectDef keypresses = ObjectCacheHolder.getStoredObject(1135228663);

				// Page 0 drains every event first and only remembers whether key 84 appeared. Key
				// 84 then acts like the right button. With centerX 382, the left button spans x
				// 227 to 377.
				if (TitleScreenUtils.frameCounter == 0) {
					boolean submitted = false;
					while (keypresses.nextEvent(-810494332)) {
						if (keypresses.keyCode == 84) {
							submitted = true;
						}
					}

					int buttonX = ScreenLayout.centerX;

					if (input == 1 && x >= buttonX - 155 && x <= buttonX - 5 && y >= 271 && y <= 311) {
						SequenceDefinition.openUrl("https://chat.example/invite", true, false, -1853374733);
					}

					buttonX = ScreenLayout.centerX;

					if (input == 1 && x >= buttonX + 5 && x <= buttonX + 155 && y >= 271 && y <= 311 || submitted) {
						LoginScreen2Reset.resetLoginState((byte) 115);
					}
				} else if (TitleScreenUtils.frameCounter == 1) {
					// Key 84 and key 13 trigger the same actions as the left and right buttons
					// below.
					while (keypresses.nextEvent(-810494332)) {
						if (keypresses.keyCode == 84) {
							LoginNavigator.setScreen(false, (byte) 2);
						} else if (keypresses.keyCode == 13) {
							IntegerValueHandler.setLastIndex(0, (byte) -116);
						}
					}

					int buttonX = ScreenLayout.centerX;

					if (input == 1 && x >= buttonX - 155 && x <= buttonX - 5 && y >= 301 && y <= 341) {
						LoginNavigator.setScreen(false, (byte) 2);
					}

					buttonX = ScreenLayout.centerX;

					if (input == 1 && x >= buttonX + 5 && x <= buttonX + 155 && y >= 301 && y <= 341) {
						IntegerValueHandler.setLastIndex(0, (byte) -80);
					}
				} else if (TitleScreenUtils.frameCounter == 2) { // username/password
					// The row bands are half-open: y 241 to 254 selects the first field and y 256
					// to 269 the second. A click at y 255 selects neither.
					if (input == 1 && y >= 241 && y < 255) {
						TitleScreenUtils.cursorY = 0;
					}

					if (input == 1 && y >= 256 && y < 270) {
						TitleScreenUtils.cursorY = 1;
					}

					if (LoginLinkBounds.helpLinkRect != null) {
						// The link's hit box is centred on centerX, spanning half the width each
						// way. Scale factor 1 opens a page and returns. Factor 2 opens another
						// page and keeps processing. Any other factor does nothing.
						int placeholderWidth = LoginLinkBounds.helpLinkRect.width / 2;
						if (input == 1 && x >= LoginLinkBounds.helpLinkRect.centerX - placeholderWidth && x <= placeholderWidth + LoginLinkBounds.helpLinkRect.centerX && y >= 346 && y < 361) {
							if (1 == TitleScreenUtils.scaleFactor) {
								SequenceDefinition.openUrl("https://game.example/forgot-password.html", true, false, -1853374733);
								return;
							}
							if (TitleScreenUtils.scaleFactor == 2) {
								SequenceDefinition.openUrl("https://game.example/support.html", true, false, -1853374733);
							}
						}
					}

					int buttonX = ScreenLayout.centerX;

					// Submit trims the username and checks both fields in order. Only when both
					// are non-empty does it set loginResult from tryLogin and move to step 20. It
					// returns whether or not validation passed.
					if (input == 1 && x >= buttonX - 155 && x <= buttonX - 5 && y >= 301 && y <= 341) {
						TitleScreenUtils.titleText = TitleScreenUtils.titleText.trim();
						client.refreshFields(-1);

						if (TitleScreenUtils.titleText.length() == 0) {
							ChatHelper.sendMessage("", "Please enter your username/email address.", "", -1181687975);
						} else if (TitleScreenUtils.statusText.length() == 0) {
							ChatHelper.sendMessage("", "Please enter your password.", "", -1223528590);
						} else {
							ChatHelper.sendMessage("", "Connecting to server...", "", -953374110);
							client.loginResult = Preferences2.current.tryLogin(TitleScreenUtils.titleText, 129253806) ? IntUtils.LOGIN_OK : IntUtils.LOGIN_FAILED;
							Timer.setLoginStep(20, (byte) -31);
						}

						return;
					}

					// This button and the ones below are placed from buttonWidth, not centerX.
					// Cancel clears all three text fields, resets the active field and sets
					// isVisible.
					buttonX = TitleScreenUtils.buttonWidth;

					if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
						IntegerValueHandler.setLastIndex(0, (byte) -5);
						TitleScreenUtils.titleText = "";
						client.refreshFields(-1);
						TitleScreenUtils.statusText = "";
						FadeOutTask.activeField = 0;
						OtpHolder.otpInput = "";
						TitleScreenUtils.isVisible = true;
					}

					// The hover flag is recomputed every frame from the pointer, even without a
					// click. The box is lastFocusTime wide and fieldHeight tall, starting at y
					// 277.
					int checkboxX = ScreenLayout.centerX - 117;
					TitleScreenUtils.isMuted = x >= checkboxX && x < checkboxX + MouseHandler.lastFocusTime && y >= 277 && y < ScreenMetrics.fieldHeight + 277;

					// Turning showPassword off also drops any saved account.
					if (input == 1 && TitleScreenUtils.isMuted) {
						client.showPassword = !client.showPassword;
						if (!client.showPassword && null != Preferences2.current.getSavedAccount((byte) 50)) {
							Preferences2.current.setSavedAccount(null, (byte) 114);
						}
					}

					checkboxX = ScreenLayout.centerX + 24;
					TitleScreenUtils.isLoading = x >= checkboxX && x < checkboxX + MouseHandler.lastFocusTime && y >= 277 && y < ScreenMetrics.fieldHeight + 277;

					// Turning the remember setting off clears the username and the saved account,
					// then clears the screen.
					if (1 == input && TitleScreenUtils.isLoading) {
						Preferences2.current.setRemember(!Preferences2.current.isRemember((byte) 21), -1851646673);
						if (!Preferences2.current.isRemember((byte) 21)) {
							TitleScreenUtils.titleText = "";
							client.refreshFields(-1);
							Preferences2.current.setSavedAccount(null, (byte) 111);
							ScreenManager.clearScreen(802509873);
						}
					}

					while (keypresses.nextEvent(-810494332)) {
						char ch = keypresses.keyChar;
						// Key 13 performs the same reset as the cancel button.
						if (keypresses.keyCode == 13) {
							IntegerValueHandler.setLastIndex(0, (byte) -96);
							TitleScreenUtils.titleText = "";
							client.refreshFields(-1);
							TitleScreenUtils.statusText = "";
							FadeOutTask.activeField = 0;
							OtpHolder.otpInput = "";
							TitleScreenUtils.isVisible = true;
						} else {
							if (0 == TitleScreenUtils.cursorY) {
								boolean valid = false;
								for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".length(); i++) {
									if (ch == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".charAt(i)) {
										valid = true;
										break;
									}
								}

								// A single event can both delete and append, because these checks
								// are independent ifs. Key 84 or 80 moves focus to the second
								// field. Only characters found in the whitelist string are added,
								// up to 320 characters.
								if (keypresses.keyCode == 85 && TitleScreenUtils.titleText.length() > 0) {
									TitleScreenUtils.titleText = TitleScreenUtils.titleText.substring(0, TitleScreenUtils.titleText.length() - 1);
									client.refreshFields(-1);
								}

								if (keypresses.keyCode == 84 || keypresses.keyCode == 80) {
									TitleScreenUtils.cursorY = 1;
								}

								if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".indexOf(keypresses.keyChar) != -1 && TitleScreenUtils.titleText.length() < 320) {
									TitleScreenUtils.titleText = TitleScreenUtils.titleText + keypresses.keyChar;
									client.refreshFields(-1);
								}
							} else if (TitleScreenUtils.cursorY == 1) {
								// In the second field, keys 84 and 80 move focus back to the
								// first. Key 84 also runs the same submit sequence as the button
								// and returns, which drops any remaining events.
								if (keypresses.keyCode == 85 && TitleScreenUtils.statusText.length() > 0) {
									TitleScreenUtils.statusText = TitleScreenUtils.statusText.substring(0, TitleScreenUtils.statusText.length() - 1);
								} else if (keypresses.keyCode == 84 || keypresses.keyCode == 80) {
									TitleScreenUtils.cursorY = 0;
									if (keypresses.keyCode == 84) {
										TitleScreenUtils.titleText = TitleScreenUtils.titleText.trim();
										client.refreshFields(-1);
										if (TitleScreenUtils.titleText.length() == 0) {
											ChatHelper.sendMessage("", "Please enter your username/email address.", "", -1127363938);
										} else if (TitleScreenUtils.statusText.length() == 0) {
											ChatHelper.sendMessage("", "Please enter your password.", "", -942317610);
										} else {
											ChatHelper.sendMessage("", "Connecting to server...", "", -573669626);
											client.loginResult = Preferences2.current.tryLogin(TitleScreenUtils.titleText, 129253806) ? IntUtils.LOGIN_OK : IntUtils.LOGIN_FAILED;
											Timer.setLoginStep(20, (byte) -121);
										}
										return;
									}
								}

								// Paste is triggered by key 67 while key 82 or 87 is held. Only as
								// much as fits under the 20-character cap is taken: with 15
								// characters typed, at most 5 are added.
								if ((keypresses.isKeyDown(82, (byte) 59) || keypresses.isKeyDown(87, (byte) 59)) && keypresses.keyCode == 67) {
									Transferable clipboard = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(AnimatedObject.gameClient);

									int avaible = 20 - TitleScreenUtils.statusText.length();

									if (avaible > 0) {
										try {
											String paste = (String) clipboard.getTransferData(DataFlavor.stringFlavor);
											int remaining = Math.min(avaible, paste.length());

											// The whole slice is checked before anything is
											// appended. One bad character sets index 3 and
											// returns, leaving the field unchanged.
											for (int i = 0; i < remaining; i++) {
												char c = paste.charAt(i);
												if (!CharValidator.isPrintableChar(c, 502423116) || "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".indexOf(c) == -1) {
													IntegerValueHandler.setLastIndex(3, (byte) -64);
													return;
												}
											}

											TitleScreenUtils.statusText = TitleScreenUtils.statusText + paste.substring(0, remaining);
										} catch (UnsupportedFlavorException | IOException e) {
										}
									}
								} else if (CharValidator.isPrintableChar(keypresses.keyChar, 1610694423) && "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".indexOf(keypresses.keyChar) != -1 && TitleScreenUtils.statusText.length() < 20) {
									TitleScreenUtils.statusText = TitleScreenUtils.statusText + keypresses.keyChar;
								}
							}
						}
					}
				} else if (TitleScreenUtils.frameCounter == 3) {
					// The returned rectangle bounds the laid-out message text, and a click inside
					// it opens a page.
					IntRect rect = Archive2.createTextRect(interfaceArchive, 25, 46, "need to log in using the <u=ffd200><col=ffd200>Jagex Launcher</col></u> instead.", TitleScreenUtils.buttonWidth + 180, 241);

					if (input == 1) {
						if (IntRect.contains(rect, x, y, (byte) 1)) {
							SequenceDefinition.openUrl("https://game.example/play.html", true, false, -1853374733);
						}
					}

					int buttonX = TitleScreenUtils.buttonWidth;

					if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 256 && y <= 296) {
						client.switchScreen(false, -1752574026);
					}

					buttonX = TitleScreenUtils.buttonWidth;

					if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 306 && y <= 346) {
						SequenceDefinition.openUrl("https://game.example/forgot-password.html", true, false, -1853374733);
					}
				} else if (TitleScreenUtils.frameCounter == 4) { // otp
					int buttonX = TitleScreenUtils.buttonWidth;

					// This button and key 84 both call WidgetRoot.reset and return.
					if (input == 1 && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
						WidgetRoot.reset((byte) 0);
						return;
					}
					// Clicking this box flips isVisible.
					if (input == 1 && x >= TitleScreenUtils.buttonWidth + 171 && x <= TitleScreenUtils.buttonWidth + 310 && y >= 263 && y <= 296) {
						TitleScreenUtils.isVisible = !TitleScreenUtils.isVisible;
					}
					if (input == 1 && x >= TitleScreenUtils.buttonWidth + 146 && x <= TitleScreenUtils.buttonWidth + 214 && y >= 351 && y <= 363) {
						SequenceDefinition.openUrl("https://game.example/forgot-password.html", true, false, -1853374733);
					}

					buttonX = TitleScreenUtils.buttonWidth;

					// Cancel clears all three fields but leaves isVisible as it is, unlike page 2.
					if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
						IntegerValueHandler.setLastIndex(0, (byte) -123);
						TitleScreenUtils.titleText = "";
						client.refreshFields(-1);
						TitleScreenUtils.statusText = "";
						FadeOutTask.activeField = 0;
						OtpHolder.otpInput = "";
					}

					while (keypresses.nextEvent(-810494332)) {
						boolean isNumeric = false;
						// Only the ten digit characters count. The code is capped at 6 characters,
						// and key 13 clears everything just like cancel.
						for (int i = 0; i < 10; i++) {
							if (keypresses.keyChar == "1234567890".charAt(i)) {
								isNumeric = true;
								break;
							}
						}
						if (keypresses.keyCode == 13) {
							IntegerValueHandler.setLastIndex(0, (byte) -119);
							TitleScreenUtils.titleText = "";
							client.refreshFields(-1);
							TitleScreenUtils.statusText = "";
							FadeOutTask.activeField = 0;
							OtpHolder.otpInput = "";
						} else {
							if (keypresses.keyCode == 85 && OtpHolder.otpInput.length() > 0) {
								OtpHolder.otpInput = OtpHolder.otpInput.substring(0, OtpHolder.otpInput.length() - 1);
							}
							if (keypresses.keyCode == 84) {
								WidgetRoot.reset((byte) 0);
								return;
							}
							if (isNumeric && OtpHolder.otpInput.length() < 6) {
								OtpHolder.otpInput = OtpHolder.otpInput + keypresses.keyChar;
							}
						}
					}
				} else if (TitleScreenUtils.frameCounter == 5) {
					int buttonX = TitleScreenUtils.buttonWidth;

					// Back returns at once. The right button, key 13 and the link all use
					// setScreen(true).
					if (input == 1 && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
						SpriteIndexes.goBack(2026616698);
						return;
					}

					buttonX = TitleScreenUtils.buttonWidth;

					if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
						LoginNavigator.setScreen(true, (byte) 2);
					}

					if (ValueParser.linkRect != null) {
						int halfWidth = ValueParser.linkRect.width / 2;
						if (1 == input && x >= ValueParser.linkRect.centerX - halfWidth && x <= halfWidth + ValueParser.linkRect.centerX && y >= 346 && y < 361) {
							SequenceDefinition.openUrl(UrlHelper.buildUrl("secure", true, (byte)-19) + "m=weblogin/g=oldscape/cant_log_in", true, false, -1853374733);
						}
					}

					// This edits the username field with the same 320-character cap as page 2. Key
					// 84 goes back and returns.
					while (keypresses.nextEvent(-810494332)) {
						boolean validCharacter = false;
						for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".length(); i++) {
							if (keypresses.keyChar == "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\u00ef\u00bf\u00bd$%^&*()-_=+[{]};:'@#~,<.>/?\\| ".charAt(i)) {
								validCharacter = true;
								break;
							}
						}
						if (keypresses.keyCode == 13) {
							LoginNavigator.setScreen(true, (byte) 2);
						} else {
							if (keypresses.keyCode == 85 && TitleScreenUtils.titleText.length() > 0) {
								TitleScreenUtils.titleText = TitleScreenUtils.titleText.substring(0, TitleScreenUtils.titleText.length() - 1);
								client.refreshFields(-1);
							}
							if (keypresses.keyCode == 84) {
								SpriteIndexes.goBack(2146299954);
								return;
							}
							if (validCharacter && TitleScreenUtils.titleText.length() < 320) {
								TitleScreenUtils.titleText = TitleScreenUtils.titleText + keypresses.keyChar;
								client.refreshFields(-1);
							}
						}
					}
				} else if (TitleScreenUtils.frameCounter == 6) {
					// Key 84 or 13, or a click at any x within y 301 to 341, leaves the page.
					while (keypresses.nextEvent(-810494332)) {
						if (keypresses.keyCode == 84 || keypresses.keyCode == 13) {
							LoginNavigator.setScreen(true, (byte) 2);
						}
					}

					if (input == 1 && y >= 301 && y <= 341) {
						LoginNavigator.setScreen(true, (byte) 2);
					}
				} else if (TitleScreenUtils.frameCounter == 7) { // dob
					if (LoginFeatures.supported && !client.busy) {
						int buttonX = ScreenLayout.centerX;

						if (1 == input && x >= buttonX - 150 && x <= buttonX + 155 && y >= 231 && y <= 271) {
							// Maps the click to one of 8 digit boxes, each 30 wide. The gaps are
							// 20 after boxes 1 and 3 and 5 elsewhere. With centerX 382, box 0 ends
							// at 262 and box 1 spans 263 to 297. A click in a gap, such as 265,
							// selects the following box. Box 7 ends at 537, the right edge of the
							// region.
							int next = buttonX - 150;
							int selected = 0;

							for (int i = 0; i < 8; i++) {
								next += 30;
								if (x <= next) {
									selected = i;
									break;
								}
								next += (i == 1 || i == 3) ? 20 : 5;
							}
							TitleScreenUtils.selectedIndex = selected;
						}

						buttonX = TitleScreenUtils.buttonWidth;

						if (input == 1 && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
							try {
								// A null date does nothing. A valid date stores either the fixed
								// value 8388607 or the day count minus 11745, then moves to step
								// 50 and returns. For a date at day 12000, the stored value is
								// 255. A date that fails validation, or a parse error, shows the
								// same three-line message.
								Date date = Client2.parseDateInput(-858919315);
								if (date != null) {
									boolean flag = HealthBar.isBeforeCutoff(date, (byte) 81);
									if (EmptyResponse.isValidDate(date, -201811719)) {
										if (!flag) {
											VarType.varTypeCount = 8388607;
										} else {
											long timeDiff = date.getTime() / 86400000L - 11745L;
											VarType.varTypeCount = (int) timeDiff;
										}
										Timer.setLoginStep(50, (byte) -54);
										return;
									}

									ChatPlayerEntry.sendChatMessage("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", -1757846875);
								}
							} catch (ParseException e) {
								ChatPlayerEntry.sendChatMessage("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", -903773804);
							}
						}

						buttonX = TitleScreenUtils.buttonWidth;

						if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
							// Going back replaces the entries with 8 nulls.
							TitleScreenUtils.statusLines = new String[8];
							LoginNavigator.setScreen(true, (byte) 2);
						}

						while (keypresses.nextEvent(-810494332)) {
							// Key 101 clears the current box. Key 85 first steps back when the
							// current box is empty and not the first, then clears. Digits fill the
							// box and advance, stopping at index 7, so further digits overwrite
							// the last box.
							if (keypresses.keyCode == 101) {
								TitleScreenUtils.statusLines[TitleScreenUtils.selectedIndex] = null;
							}

							if (keypresses.keyCode == 85) {
								if (TitleScreenUtils.statusLines[TitleScreenUtils.selectedIndex] == null && TitleScreenUtils.selectedIndex > 0) {
									--TitleScreenUtils.selectedIndex;
								}
								TitleScreenUtils.statusLines[TitleScreenUtils.selectedIndex] = null;
							}

							if (keypresses.keyChar >= '0' && keypresses.keyChar <= '9') {
								TitleScreenUtils.statusLines[TitleScreenUtils.selectedIndex] = "" + keypresses.keyChar;
								if (TitleScreenUtils.selectedIndex < 7) {
									++TitleScreenUtils.selectedIndex;
								}
							}

							// Key 84 submits like the button but always returns afterwards. A null
							// date returns with no message.
							if (keypresses.keyCode == 84) {
								try {
									Date date = Client2.parseDateInput(571128062);
									if (date == null) {
										return;
									}

									boolean flag = HealthBar.isBeforeCutoff(date, (byte) 117);
									if (EmptyResponse.isValidDate(date, -201811719)) {
										if (!flag) {
											VarType.varTypeCount = 8388607;
										} else {
											long timeDiff = date.getTime() / 86400000L - 11745L;
											VarType.varTypeCount = (int) timeDiff;
										}

										Timer.setLoginStep(50, (byte) -70);
									} else {
										ChatPlayerEntry.sendChatMessage("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", -2107947161);
									}
								} catch (ParseException e) {
									ChatPlayerEntry.sendChatMessage("Date not valid.", "Please ensure date follows the format", "DD/MM/YYYY and is after 01/01/1900", -1990026525);
								}
								return;
							}
						}
					} else {
						int buttonX = TitleScreenUtils.buttonWidth;
						// This opens the page, posts a notice, sets index 6 and returns.
						if (input == 1 && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
							SequenceDefinition.openUrl(UrlHelper.buildUrl("secure", true, (byte)-112) + "m=dob/set_dob.ws", true, false, -1853374733);
							ChatHelper.sendMessage("", "Page has opened in the browser.", "", -760667185);
							IntegerValueHandler.setLastIndex(6, (byte) -97);
							return;
						}

						buttonX = TitleScreenUtils.buttonWidth;
						if (1 == input && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
							LoginNavigator.setScreen(true, (byte) 2);
						}
					}
				} else {
					if (TitleScreenUtils.frameCounter == 8) {
						int buttonX = TitleScreenUtils.buttonWidth;
						if (1 == input && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
							SequenceDefinition.openUrl("https://game.example/privacy.html", true, false, -1853374733);
							ChatHelper.sendMessage("", "Page has opened in the browser.", "", -1277157622);
							IntegerValueHandler.setLastIndex(6, (byte) -114);
							return;
						}

						buttonX = TitleScreenUtils.buttonWidth;
						if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
							LoginNavigator.setScreen(true, (byte) 2);
						}
					} else if (TitleScreenUtils.frameCounter == 9) {
						int buttonX = TitleScreenUtils.buttonWidth;

						// This reads keyCode directly, so it sees whatever value the object
						// currently holds.
						if (keypresses.keyCode == 84 || keypresses.keyCode == 13 || input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 291 && y <= 331) {
							client.switchScreen(false, 347356760);
						}
					} else if (TitleScreenUtils.frameCounter == 10) {
						int buttonX = TitleScreenUtils.buttonWidth;

						// loginTarget is assigned before tryLogin, then the same login step 20
						// follows as on page 2.
						if (keypresses.keyCode == 84 || input == 1 && x >= buttonX + 71 && x <= buttonX + 289 && y >= 209 && y <= 277) {
							ChatHelper.sendMessage("", "Connecting to server...", "", -1811544833);
							client.loginTarget = LoginMode.targetMode;
							client.loginResult = Preferences2.current.tryLogin(TitleScreenUtils.titleText, 129253806) ? IntUtils.LOGIN_OK : IntUtils.LOGIN_FAILED;
							Timer.setLoginStep(20, (byte) -38);
						}
					} else {
						if (TitleScreenUtils.frameCounter == 12) {
							int buttonX = ScreenLayout.centerX;
							// These four rectangles bound pieces of the agreement text, and the
							// first one containing the click wins. The third and fourth open the
							// same page as the first.
							IntRect termRect1 = Archive2.createTextRect(textArchive, 0, 30, "<col=ffd200>terms of use</col>, <col=ffd200>privacy policy</col>, and <col=ffd200>end user licence</col>", buttonX, 233);
							IntRect termRect2 = Archive2.createTextRect(textArchive, 32, 32, "<col=ffd200>terms of use</col>, <col=ffd200>privacy policy</col>, and <col=ffd200>end user licence</col>", buttonX, 233);
							IntRect termRect3 = Archive2.createTextRect(textArchive, 70, 34, "<col=ffd200>terms of use</col>, <col=ffd200>privacy policy</col>, and <col=ffd200>end user licence</col>", buttonX, 233);
							IntRect termRect4 = Archive2.createTextRect(textArchive, 0, 34, "<col=ffd200>agreement (EULA)</col>.", buttonX, 250);

							if (input == 1) {
								if (IntRect.contains(termRect1, x, y, (byte) 1)) {
									SequenceDefinition.openUrl("https://game.example/terms.html", true, false, -1853374733);
								} else if (IntRect.contains(termRect2, x, y, (byte) 1)) {
									SequenceDefinition.openUrl("https://game.example/privacy.html", true, false, -1853374733);
								} else if (IntRect.contains(termRect3, x, y, (byte) 1) || IntRect.contains(termRect4, x, y, (byte) 1)) {
									SequenceDefinition.openUrl("https://game.example/terms.html", true, false, -1853374733);
								}
							}

							buttonX = ScreenLayout.centerX;

							if (input == 1 && x >= buttonX - 155 && x <= buttonX - 5 && y >= 291 && y <= 331) {
								// Accepting clears the model cache before switching screens.
								// Declining goes straight to page 13.
								ModelCache.clear((byte) 26);
								client.switchScreen(true, 1281514178);
							}

							buttonX = ScreenLayout.centerX;

							if (input == 1 && x >= buttonX + 5 && x <= buttonX + 155 && y >= 291 && y <= 331) {
								TitleScreenUtils.frameCounter = 13;
							}
						} else if (TitleScreenUtils.frameCounter == 13) {
							int buttonX = ScreenLayout.centerX;

							if (input == 1 && x >= buttonX - 75 && x <= buttonX + 75 && y >= 301 && y <= 341) {
								client.switchScreen(true, 1531877693);
								return;
							}
						} else if (TitleScreenUtils.frameCounter == 14) {
							String url;
							// An errorType outside 0 to 2 leaves the page at once and returns, so
							// the buttons below are never checked.
							switch (TitleScreenUtils.errorType) {
								case 0:
									url = "https://game.example/support.html";
									break;

								case 1:
									url = "https://game.example/forgot-password.html";
									break;

								case 2:
									url = "https://game.example/support.html";
									break;

								default:
									LoginNavigator.setScreen(false, (byte) 2);
									url = "";
									return;
							}

							int buttonX = TitleScreenUtils.buttonWidth;

							// This opens the page chosen by errorType, posts a notice, sets index
							// 6 and returns.
							if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 256 && y <= 296) {
								SequenceDefinition.openUrl(url, true, false, -1853374733);
								ChatHelper.sendMessage("", "Page has opened in the browser.", "", -421633169);
								IntegerValueHandler.setLastIndex(6, (byte) -24);
								return;
							}

							buttonX = TitleScreenUtils.buttonWidth;

							if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 306 && y <= 346) {
								LoginNavigator.setScreen(false, (byte) 2);
							}
						} else if (TitleScreenUtils.frameCounter == 24) {
							int buttonX = TitleScreenUtils.buttonWidth;
							if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 281 && y <= 321) {
								client.switchScreen(false, -506141254);
							}
						} else if (TitleScreenUtils.frameCounter == 32) {
							int buttonX = TitleScreenUtils.buttonWidth;

							// This mirrors the unsupported branch of page 7: it opens the page,
							// sets index 6 and returns, while the right button uses
							// setScreen(true).
							if (input == 1 && x >= buttonX + 25 && x <= buttonX + 175 && y >= 301 && y <= 341) {
								SequenceDefinition.openUrl(UrlHelper.buildUrl("secure", true, (byte)-128) + "m=dob/set_dob.ws", true, false, -1853374733);
								ChatHelper.sendMessage("", "Page has opened in the browser.", "", -912394167);
								IntegerValueHandler.setLastIndex(6, (byte) -36);
								return;
							}

							buttonX = TitleScreenUtils.buttonWidth;

							if (input == 1 && x >= buttonX + 185 && x <= buttonX + 335 && y >= 301 && y <= 341) {
								LoginNavigator.setScreen(true, (byte) 2);
							}
						} else if (TitleScreenUtils.frameCounter == 33) {
							int buttonX = TitleScreenUtils.buttonWidth;
							// The upper button opens a page and the lower one leaves with
							// setScreen(true). Both can act on the same click only if their bands
							// overlapped, which they do not.
							if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 256 && y <= 296) {
								SequenceDefinition.openUrl("https://game.example/play.html", true, false, -1853374733);
							}
							buttonX = TitleScreenUtils.buttonWidth;
							if (input == 1 && x >= buttonX + 105 && x <= buttonX + 255 && y >= 306 && y <= 346) {
								LoginNavigator.setScreen(true, (byte) 2);
							}
						}
					}
				}
			}
		}
	}
}
