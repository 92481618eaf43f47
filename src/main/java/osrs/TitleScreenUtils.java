/*
 * Holds static title-screen state, namely sprites, text fields, flags, counters and timestamps,
 * all set in the static initializer. It also has two helpers. setAnimation decides whether a
 * sequence requested for an actor replaces the one it is playing, resets the actor's frame
 * counters, and posts an AnimationChanged event to the client callbacks. drawOverlay draws a
 * widget's param-driven sprite, or fills its scanline spans, at the given position.
 */
package osrs;

import java.text.DecimalFormat;

import net.runelite.api.events.AnimationChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ca")
public class TitleScreenUtils {

	@ObfuscatedName("cb")
	static String statusText;

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Lvb;"
	)
	static Mask loginSprite;

	@ObfuscatedGetter(
		intValue = -2007333059
	)
	@ObfuscatedName("bn")
	static int selectedIndex;

	@ObfuscatedGetter(
		intValue = 362711843
	)
	@ObfuscatedName("dh")
	static int lastAnimationId;
	@ObfuscatedName("al")
	@ObfuscatedSignature(
		signature = "[Lvb;"
	)
	static Mask[] loginSprites;
	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "Lvb;"
	)
	static Mask muteSprite;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Lvb;"
	)
	static Mask flagSprite;

	@ObfuscatedGetter(
		intValue = -1242144635
	)
	@ObfuscatedName("bs")
	static int scaleFactor;
	@ObfuscatedGetter(
		intValue = -245400841
	)
	@ObfuscatedName("ap")
	static int buttonWidth;
	@ObfuscatedGetter(
		intValue = -1369619267
	)
	@ObfuscatedName("ai")
	static int buttonSpacing;
	@ObfuscatedName("at")
	static String loginUsername;
	@ObfuscatedName("ch")
	static boolean isLoading;
	@ObfuscatedGetter(
		intValue = 519934007
	)
	@ObfuscatedName("cj")
	static int loadProgress;
	@ObfuscatedGetter(
		intValue = 1344448859
	)
	@ObfuscatedName("ds")
	static int loadedFileId;
	@ObfuscatedGetter(
		intValue = -2100978975
	)
	@ObfuscatedName("cx")
	static int frameCounter;
	/**
	 * It has no initializer, so it starts at 0.
	 */
	static int errorType;
	@ObfuscatedName("cu")
	static String passwordText;
	@ObfuscatedName("cz")
	static String errorText;
	@ObfuscatedName("cm")
	static String messageText;
	@ObfuscatedName("ct")
	static String hintText;
	@ObfuscatedName("cl")
	static String titleText;
	@ObfuscatedGetter(
		intValue = 1315923807
	)
	@ObfuscatedName("an")
	static int pendingIndex;
	@ObfuscatedName("cn")
	static String newsText;
	@ObfuscatedName("ck")
	static boolean isMuted;
	@ObfuscatedName("ca")
	static boolean isVisible;

	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "Lvb;"
	)
	static Mask logoSprite;
	@ObfuscatedName("ay")
	static boolean isConnecting;
	@ObfuscatedName("dl")
	static boolean isReloading;
	@ObfuscatedGetter(
		intValue = 1431358501
	)
	@ObfuscatedName("do")
	static int cursorX;
	@ObfuscatedGetter(
		intValue = -142860965
	)
	@ObfuscatedName("dv")
	static int cursorY;
	@ObfuscatedName("aj")
	@ObfuscatedSignature(
		signature = "Lbl;"
	)
	static EntryProvider titleFont;
	@ObfuscatedName("cg")
	static String[] statusLines;
	@ObfuscatedGetter(
		longValue = -5324091792590456167L
	)
	@ObfuscatedName("dq")
	static long lastUpdateTime;
	@ObfuscatedGetter(
		longValue = 6270362586739788945L
	)
	@ObfuscatedName("dr")
	static long lastFrameTime;
	@ObfuscatedName("dg")
	static String[] titleSpriteNames;

	@ObfuscatedName("dt")
	static String[] loginSpriteNames;

	@ObfuscatedName("du")
	static String[] speedrunSpriteNames;

	static {
		statusText = "";
		isVisible = true;
		selectedIndex = -1;
		buttonWidth = 202;
		buttonSpacing = 10;
		loginUsername = "";
		loadedFileId = -1;
		// A timestamp of -1 marks that no update or frame has been recorded yet.
		lastUpdateTime = -1L;
		lastFrameTime = -1L;
		new DecimalFormat("##0.00");
		scaleFactor = 1;
		statusLines = new String[8];
		new ClientConfig();

		titleSpriteNames = new String[]{"title.jpg"};
		loginSpriteNames = new String[]{"logo", "logo_deadman_mode", "logo_seasonal_mode", "titlebox", "titlebutton", "titlebutton_large", "play_now_text", "titlebutton_wide42,1", "runes", "title_mute", "options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4", "options_radio_buttons,6", "sl_back", "sl_flags", "sl_arrows", "sl_stars", "sl_button"};
		speedrunSpriteNames = new String[]{"logo_speedrunning"};
		passwordText = "";
		errorText = "";
		newsText = "";
		hintText = "";
		titleText = "";
		messageText = "";
		pendingIndex = 0;
		statusText = "";
		isMuted = false;
		isLoading = false;
		isConnecting = false;
		isReloading = false;
		loadProgress = 0;
		frameCounter = 0;
	}

	@ObfuscatedName("ih")
	@ObfuscatedSignature(
		signature = "(Ldw;IIB)V",
		garbageValue = "-86"
	)
	static void setAnimation(AnimatedActor actor, int sequenceId, int animCycleDelay, byte garbage) {
		// The same non-empty sequence is requested again, so its mode decides the result instead
		// of priority.
		if(actor.animation == sequenceId && sequenceId != -1) {
			// Same sequence requested again: restart or reset depending on its mode
			int mode = SequenceLoader.load(sequenceId, (byte) -18).mode;
			// Mode 1 restarts from frame 0 with the new delay, mode 2 only clears spareCount so
			// the frame keeps running, and any other mode leaves the actor unchanged.
			if(mode == 1) {
				actor.animationFrame = 0;
				actor.hitStep = 0;
				actor.animationLocked = animCycleDelay;
				actor.spareCount = 0;
			}

			if(mode == 2) {
				actor.spareCount = 0;
			}
		} else if(sequenceId == -1 || actor.animation == -1 || SequenceLoader.load(sequenceId, (byte) 6).priority >= SequenceLoader.load(actor.animation, (byte) -101).priority ) {
			actor.animation = sequenceId;
			AnimationChanged animationChanged = new AnimationChanged();
			animationChanged.setActor(actor);
			// The event is posted after animation changes but before the frame counters reset,
			// so listeners see the new id alongside the previous frame state.
			AnimatedObject.gameClient.getCallbacks().post(animationChanged);
			actor.animationFrame = 0;
			actor.hitStep = 0;
			actor.animationLocked = animCycleDelay;
			actor.spareCount = 0;
			// pathRetries restarts from the actor's current pathLength.
			actor.pathRetries = actor.pathLength;
		}
	}
	@ObfuscatedName("om")
	@ObfuscatedSignature(
		signature = "(Lnq;IIII)V",
		garbageValue = "2115736277"
	)
	static final void drawOverlay(Widget2 widget, int x, int y, int width, int height) {
		// With no params under AssetStore.paramKey, nothing is drawn.
		ParamHelper params = Widget2.getParams(widget, AssetStore.paramKey, false, (byte) -1);
		if(params != null) {
			// Below draw mode 3 the sprite is drawn at 25 by 25 with client.cycle; otherwise the
			// widget's scanline spans are filled with colour 0 at x, y.
			if(client.drawMode < 3) {
				Client2.renderer.drawSprite(x, y, params.spriteArchiveId, params.spriteIndex, 25, 25, client.cycle, 256, params.scanlineStarts, params.scanlineWidths);
			} else {
				Rasterizer2D.fillSpans(x, y, 0, params.scanlineStarts, params.scanlineWidths);
			}

		}
	}
}
