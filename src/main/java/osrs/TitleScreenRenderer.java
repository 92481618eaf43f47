package osrs;

/**
 * Draws the title and login screen into the bound raster, laid out where LoginScreen.handleLoginInput
 * takes its clicks: the backdrop (the title image, or the background the app set), the fire on
 * both sides, the logo, the login box with the buttons, fields and checkboxes of its current
 * screen (TitleScreenUtils.frameCounter), and the mute button. Text is written only when the
 * title font is loaded.
 */
public class TitleScreenRenderer {

	/** Top of the login box. */
	static final int BOX_Y = 171;

	/**
	 * The 150 by 40 buttons of each login box screen, as x from the box's centre and y, in the
	 * places handleLoginInput takes their clicks.
	 */
	static final int[][][] BUTTONS = new int[34][][];

	static {
		int[][] pair301 = {{-155, 301}, {5, 301}};
		BUTTONS[0] = new int[][] {{-155, 271}, {5, 271}};
		BUTTONS[1] = pair301;
		BUTTONS[2] = pair301;
		BUTTONS[3] = new int[][] {{-75, 256}, {-75, 306}};
		BUTTONS[4] = pair301;
		BUTTONS[5] = pair301;
		BUTTONS[6] = new int[][] {{-75, 301}};
		BUTTONS[7] = pair301;
		BUTTONS[8] = pair301;
		BUTTONS[9] = new int[][] {{-75, 291}};
		BUTTONS[12] = new int[][] {{-155, 291}, {5, 291}};
		BUTTONS[13] = new int[][] {{-75, 301}};
		BUTTONS[14] = new int[][] {{-75, 256}, {-75, 306}};
		BUTTONS[24] = new int[][] {{-75, 281}};
		BUTTONS[32] = pair301;
		BUTTONS[33] = new int[][] {{-75, 256}, {-75, 306}};
	}

	/**
	 * Draws the whole screen. background is the app's login background (it replaces the title
	 * image) or null; fire says whether the fire effect is drawn.
	 */
	static void draw(net.runelite.api.SpritePixels background, boolean fire, int time) {
		int offset = TitleScreenUtils.pendingIndex;
		int centre = ScreenLayout.centerX;
		Rasterizer2D.resetClip();
		Rasterizer2D.clear();
		if (TitleScreenUtils.isReloading) {
			WorldSwitcher.draw(ResizeMode.activeHandle);
			return;
		}

		if (background instanceof IndexedSprite) {
			IndexedSprite image = (IndexedSprite) background;
			// Scaled to cover the whole canvas, keeping its shape; the overhang is cut off evenly.
			double scale = Math.max((double) Rasterizer2D.width / image.maxWidth, (double) Rasterizer2D.height / image.maxHeight);
			int width = (int) Math.ceil(image.maxWidth * scale);
			int height = (int) Math.ceil(image.maxHeight * scale);
			image.drawScaled((Rasterizer2D.width - width) / 2, (Rasterizer2D.height - height) / 2, width, height);
		} else {
			if (ClientData3.titleImage != null) {
				ClientData3.titleImage.drawAt(offset, 0);
			}
			if (ClientData4.loginBackground != null) {
				ClientData4.loginBackground.drawAt(offset + 382, 0);
			}
		}

		if (fire && EventQueue.fireEffect != null) {
			// The second call in a cycle advances nothing, so both sides show the same flames.
			EventQueue.fireEffect.draw(offset + 40, time, 0);
			EventQueue.fireEffect.draw(offset + 597, time, 0);
		}

		if (ClientData5.logo != null) {
			ClientData5.logo.drawAt(centre - ClientData5.logo.width / 2, 18);
		}

		if (TitleScreenUtils.flagSprite != null) {
			TitleScreenUtils.flagSprite.drawAt(TitleScreenUtils.buttonWidth, BOX_Y);
		}

		int screen = TitleScreenUtils.frameCounter;
		if (screen >= 0 && screen < BUTTONS.length && BUTTONS[screen] != null && RouteEntry.pendingQueue != null) {
			for (int[] button : BUTTONS[screen]) {
				RouteEntry.pendingQueue.drawAt(centre + button[0], button[1]);
			}
		}
		if (screen == 10 && TitleScreenUtils.logoSprite != null) {
			TitleScreenUtils.logoSprite.drawAt(TitleScreenUtils.buttonWidth + 71, 209);
		}

		if (screen == 2) {
			drawField(centre, 241, TitleScreenUtils.cursorY == 0);
			drawField(centre, 256, TitleScreenUtils.cursorY == 1);
			drawCheckbox(centre - 117, client.showPassword, TitleScreenUtils.isMuted);
			drawCheckbox(centre + 24, Preferences2.current.isRemember((byte) 0), TitleScreenUtils.isLoading);
		} else if (screen == 4 || screen == 5) {
			drawField(centre, 241, true);
		} else if (screen == 7) {
			// The eight date digits: 30 pixels wide, 5 apart and 20 after the second and fourth.
			int x = centre - 150;
			for (int slot = 0; slot < 8; ++slot) {
				boolean selected = slot == TitleScreenUtils.selectedIndex;
				Rasterizer2D.fillRect(x, 231, 30, 40, selected ? 0x3a3226 : 0x1a1610);
				Rasterizer2D.drawRectangle(x, 231, 30, 40, selected ? 0xffd200 : 0x7a6440);
				x += 30 + (slot == 1 || slot == 3 ? 20 : 5);
			}
		}

		Mask[] mute = TitleScreenUtils.loginSprites;
		if (mute != null && mute.length >= 2) {
			mute[Preferences2.current.isEnabled(0) ? 1 : 0].drawAt(offset + 725, 463);
		}

		drawText(centre, screen);
		if (RestThreadFactory.timeUtils == TimeUtils.TARGET_STATE) {
			WorldSwitcher.drawButton(ResizeMode.activeHandle);
		}
	}

	/** A field row of the login box, 300 wide and 14 high; the one with focus is outlined. */
	static void drawField(int centre, int y, boolean focused) {
		Rasterizer2D.fillRect(centre - 150, y, 300, 14, 0x120f0b);
		if (focused) {
			Rasterizer2D.drawRectangle(centre - 150, y, 300, 14, 0xffd200);
		}
	}

	/** A checkbox at x on row 277: its ticked or clear sprite, lit while the mouse is over it. */
	static void drawCheckbox(int x, boolean ticked, boolean hovered) {
		Mask sprite;
		if (ticked) {
			sprite = hovered ? TitleScreenUtils.loginSprite : TitleScreenUtils.muteSprite;
		} else {
			sprite = hovered ? ClientData7.optionsRadioMid : ClientData6.optionsRadio;
		}
		if (sprite != null) {
			sprite.drawAt(x, 277);
		}
	}

	/** The box's message lines and, on the login screen, the typed details; needs the title font. */
	static void drawText(int centre, int screen) {
		ArchiveFile font = ResizeMode.activeHandle;
		if (font == null) {
			return;
		}

		drawCentred(font, TitleScreenUtils.errorText, centre, 201, 0xffff00);
		drawCentred(font, TitleScreenUtils.messageText, centre, 216, 0xffffff);
		drawCentred(font, TitleScreenUtils.hintText, centre, 231, 0xffffff);
		if (screen == 0) {
			drawCentred(font, "New User", centre - 80, 295, 0xffffff);
			drawCentred(font, "Existing User", centre + 80, 295, 0xffffff);
		} else if (screen == 2) {
			String password = TitleScreenUtils.statusText == null ? "" : TitleScreenUtils.statusText;
			font.drawString("Login: " + TitleScreenUtils.loginUsername, centre - 146, 252, 0xffffff, 0);
			font.drawString("Password: " + (client.showPassword ? password : password.replaceAll(".", "*")), centre - 146, 267, 0xffffff, 0);
			font.drawString("Show password", centre - 113 + MouseHandler.lastFocusTime, 289, 0xffffff, 0);
			font.drawString("Remember username", centre + 28 + MouseHandler.lastFocusTime, 289, 0xffffff, 0);
			drawCentred(font, "Login", centre - 80, 325, 0xffffff);
			drawCentred(font, "Cancel", centre + 80, 325, 0xffffff);
		}
	}

	static void drawCentred(ArchiveFile font, String text, int x, int y, int color) {
		if (text != null && !text.isEmpty()) {
			font.drawString(text, x - font.measureText(text) / 2, y, color, 0);
		}
	}
}
