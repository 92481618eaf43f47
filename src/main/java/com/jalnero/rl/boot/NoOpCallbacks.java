/*
 * Implements the client's callback hooks for an Android host. frame() does the per-frame work,
 * draw() picks a framebuffer and hands it to the GPU renderer, and most other hooks pass events
 * through or do nothing. Each frame reads the shared client and renderer from JuniperBoot and then
 * applies, in order, the login background, the tutorial roof override, software rendering, layout
 * and HUD forcing, and chatbox hide or lift. It then calls a fixed list of plugin frame hooks.
 * Static fields carry the keyboard-lift state between frames so that restoreChatLift can put back
 * exactly the anchor it replaced.
 */
package com.jalnero.rl.boot;

import android.util.Log;

import com.jalnero.rl.MainActivity;
import com.jalnero.rl.audio.MobileAudio;
import com.jalnero.rl.broadcast.MobileBroadcast;
import com.jalnero.rl.buffs.MobileBoostBar;
import com.jalnero.rl.chat.MobileCelestial;
import com.jalnero.rl.chat.MobileChatCrowns;
import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.hud.ForceDrawDistance;
import com.jalnero.rl.hud.HudOverlay;
import com.jalnero.rl.hud.MobileActionText;
import com.jalnero.rl.hud.MobileLayoutLock;
import com.jalnero.rl.hud.MobileUiDiag;
import com.jalnero.rl.hud.ModernLayoutForcer;
import com.jalnero.rl.hud.NativeActionText;
import com.jalnero.rl.hud.TradeKeyboardGuard;
import com.jalnero.rl.login.LoginBackground;
import com.jalnero.rl.login.LoginVersion;
import com.jalnero.rl.menu.MenuSwapper;
import com.jalnero.rl.news.MobileNews;
import com.jalnero.rl.plugins.BossTimers;
import com.jalnero.rl.plugins.IdleNotifier;
import com.jalnero.rl.plugins.LootTracker;
import com.jalnero.rl.plugins.LowHpWarning;
import com.jalnero.rl.plugins.MobileGroundLabels;
import com.jalnero.rl.plugins.MobilePluginHud;
import com.jalnero.rl.plugins.MobilePluginOverlays;
import com.jalnero.rl.plugins.MobilePluginPanel;
import com.jalnero.rl.plugins.MobilePlugins;
import com.jalnero.rl.plugins.SpecReady;
import com.jalnero.rl.web.MobileLinks;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Rasterizer;
import net.runelite.api.Renderable;
import net.runelite.api.Scene;
import net.runelite.api.events.PostMenuSort;
import net.runelite.api.events.ScriptCallbackEvent;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;

/**
 * Fields that are public and volatile can be written from another thread and are still seen by the
 * next frame; the other static state is read and written only inside these callbacks.
 */
public class NoOpCallbacks implements Callbacks
{
	private static final int CHAT_TAB_STRIP_H = 23;
	// Position the chatbox is moved to while the soft keyboard is up.
	public static volatile int CHAT_TARGET_X = 0;
	public static volatile int CHAT_TARGET_Y = 22;
	// Tutorial Island progress varp; roofs are forced off while it is non-zero.
	private static final int TUTORIAL_ROOF_VARP = 4996;
	// Set to request the player list; consumed on the next frame.
	public static volatile boolean requestPlayersList = false;

	// Anchor of the widget lifted for the keyboard, restored by restoreChatLift.
	private static boolean chatLiftedForKb = false;
	/**
	 * -1 means nothing is lifted. restoreChatLift compares against this id, so a saved anchor is
	 * only written back to the widget it was taken from.
	 */
	private static int liftedWidgetId = -1;
	/**
	 * These hold the anchor captured on the first lifted frame. They are not updated on later
	 * frames, so they keep the pre-lift position rather than the moved one.
	 */
	private static int liftSavedXMode, liftSavedYMode, liftSavedOrigX, liftSavedOrigY;
	private static int chatMoveFrames = 0;

	// Tracks whether WE currently have chat hidden, so the show transition
	// fires once when MobilePluginPanel.hideChat is cleared.
	private static boolean chatHiddenByUs = false;

	// Number of "162:37 re-hidden" log lines written so far (capped).
	private static int chatBgLogs = 0;
	private static int chatHostAnchored = -1;
	private static int sysUpdateTopY = -1;

	private static int savedXMode, savedYMode, savedOrigX, savedOrigY;
	private static long lastChatRefreshAt = 0;
	private static String lastChatSig = "";

	// Whether the tutorial roof override is currently applied, and the tile
	// settings array it was applied to.
	private static boolean tutorialRoofsCleared = false;
	/**
	 * This is compared by reference. A scene reload that hands out a new array re-triggers the
	 * override even if its contents match.
	 */
	private static byte[][][] lastRoofSettings = null;

	@Override
	public void post(Object ev)
	{
		// Only these two event types are acted on; any other event is ignored. Exceptions are
		// swallowed so the caller posting the event is never interrupted.
		if (ev instanceof PostMenuSort)
		{
			try
			{
				Object clientInstance = JuniperBoot.clientInstance;
				if (clientInstance instanceof Client && MobilePlugins.isEnabled("menuswapper"))
					MenuSwapper.onPostMenuSort((Client) clientInstance);
			}
			catch (Throwable ignored) { }
		}
		else if (ev instanceof ScriptCallbackEvent)
		{
			try
			{
				Object clientInstance = JuniperBoot.clientInstance;
				if (clientInstance instanceof Client)
				{
					Client c = (Client) clientInstance;
					String en = ((ScriptCallbackEvent) ev).getEventName();
					// Other script callback names fall through with no effect.
					if ("chatMessageBuilding".equals(en)) MobileChatCrowns.onChatMessageBuilding(c);
					else if ("privChatUsername".equals(en)) MobileChatCrowns.onPrivChatUsername(c);
				}
			}
			catch (Throwable ignored) { }
		}
	}

	@Override
	public void tick()
	{
		// Delegating here means all frame work also runs on every tick callback, not only on frame
		// callbacks.
		frame();
	}

	@Override
	public void frame()
	{
		Client c;
		try
		{
			Object clientInstance = JuniperBoot.clientInstance;
			GpuRenderer gpu = JuniperBoot.gpu;
			// This return exits the whole method, so without both a client and a renderer even the
			// plugin hooks at the end are skipped.
			if (!(clientInstance instanceof Client) || gpu == null) return;
			c = (Client) clientInstance;

			try
			{
				GameState st = c.getGameState();
				if (st == GameState.LOGIN_SCREEN || st == GameState.LOGIN_SCREEN_AUTHENTICATOR)
					LoginBackground.applyIfNeeded(c);
			}
			catch (Throwable ignored) { }
			boolean loggedIn = false;
			// loggedIn stays false if the state read throws, which skips every logged-in-only step
			// below for that frame.
			try { loggedIn = c.getGameState() == GameState.LOGGED_IN; } catch (Throwable ignored) { }
			// ── Tutorial Island roof fix ──────────────────────────────
			// While the tutorial varp is set, flag every tile for roof removal
			// and regenerate the houses; re-apply when the scene's settings array
			// changes or the centre tile has lost the flag.
			try
			{
				int[] varps = c.getVarps();
				// The length check guards the fixed index before it is read.
				boolean tutorialProgressed = loggedIn && varps != null && varps.length > TUTORIAL_ROOF_VARP
					&& varps[TUTORIAL_ROOF_VARP] != 0;
				if (tutorialProgressed)
				{
					Scene sForRoofDiag = c.getScene();
					byte[][][] extForDiag = sForRoofDiag != null ? sForRoofDiag.getExtendedTileSettings() : null;
					boolean roofBitLost = false;
					if (extForDiag != null && extForDiag.length > 0
						&& extForDiag[0] != null && extForDiag[0].length > 0)
					{
						// Samples the centre tile of plane 0. For example, a plane of 104 rows of
						// 104 bytes reads [0][52][52].
						byte[] row = extForDiag[0][extForDiag[0].length / 2];
						if (row != null && row.length > 0)
						{
							// 0x04 is the same bit OR'd in below. If the centre tile no longer has
							// it, the scene was rebuilt without the override.
							roofBitLost = (row[row.length / 2] & 0x04) == 0;
						}
					}
					// Any one of these is enough: the override was never applied, the settings
					// array object changed, or the sampled flag was lost.
					boolean needsApply = !tutorialRoofsCleared
						|| extForDiag != lastRoofSettings
						|| roofBitLost;
					// extForDiag is non-null only when sForRoofDiag is, so the scene calls below
					// cannot see a null scene.
					if (extForDiag != null && needsApply)
					{
						for (int plane = 0; plane < extForDiag.length; plane++)
						{
							byte[][] lvl = extForDiag[plane];
							if (lvl == null) continue;
							for (byte[] row : lvl)
							{
								if (row == null) continue;
								for (int x = 0; x < row.length; x++)
								{
									// Only bit 0x04 is set; all other setting bits on the tile are
									// kept.
									row[x] |= 0x04;
								}
							}
						}
						// The flags must be set before generateHouses so the regenerated houses
						// pick them up.
						sForRoofDiag.setRoofRemovalMode(15);
						sForRoofDiag.generateHouses();
						tutorialRoofsCleared = true;
						lastRoofSettings = extForDiag;
					}
				}
				else if (tutorialRoofsCleared)
				{
					// Tutorial left: hand roof state back and force a LOADING state.
					try
					{
						Scene sPost = c.getScene();
						if (sPost != null) sPost.setRoofRemovalMode(0);
					}
					catch (Throwable ignored) { }
					// Leaving the tutorial while logged in forces LOADING, and clearing
					// lastRoofSettings makes a later return re-apply from scratch.
					if (loggedIn) { try { c.setGameState(GameState.LOADING); } catch (Throwable ignored) { } }
					// Clearing both fields makes a later return to the tutorial re-apply from
					// scratch instead of matching a stale array.
					tutorialRoofsCleared = false;
					lastRoofSettings = null;
				}
			}
			catch (Throwable ignored) { }
			boolean gpuOn = false;
			try { gpuOn = c.isGpu(); } catch (Throwable ignored) { }
			// The client is handed to the renderer on every frame, before and independent of the
			// GPU check.
			gpu.setClient(c);
			if (gpuOn)
			{
				// Force software rendering.
				try { c.setDrawCallbacks(null); c.setGpuFlags(0); Log.i("JuniperGpu", "GPU forced OFF (software render)"); } catch (Throwable ignored) { }
			}
			if (loggedIn)
			{
				// Unlike its neighbours this call has no try of its own. An exception reaches the
				// outer catch, records lastError and skips the rest of the frame, plugin hooks
				// included.
				ModernLayoutForcer.tick(c);
				try { ForceDrawDistance.tick(); } catch (Throwable ignored) { }
				try { MobileHud.apply(c); } catch (Throwable ignored) { }
				// Keep varbit 12377 at 0 while logged in.
				try
				{
					if (c.getVarbitValue(12377) != 0)
						c.setVarbit(12377, 0);
				}
				catch (Throwable ignored) { }
				// Called on every logged-in frame, so the login background is reset before the
				// next login screen.
				LoginBackground.reset();
				boolean kbUp = false;
				try { kbUp = MainActivity.keyboardUp; } catch (Throwable ignored) { }
				// Chatbox widget 162:0 (162 << 16). Hidden while hideChat is set; lifted to
				// CHAT_TARGET_X/Y while the keyboard is up, restored otherwise.
				try
				{
					int chatId = 10616832;
					Widget chatReal = c.getWidget(chatId);
					boolean wantHide = false;
					try { wantHide = MobilePluginPanel.hideChat; } catch (Throwable ignored) { }
					// The lift is undone before hiding so the saved anchor is written back rather
					// than left pending while the chat is hidden.
					if (chatReal != null && wantHide)
					{
						restoreChatLift(c, chatReal);
						try { chatReal.setHidden(true); } catch (Throwable ignored) { }
						chatHiddenByUs = true;
						// Marking the rect invalid stops the renderer from using a rect for a
						// chatbox that is not shown.
						GpuRenderer.chatMagValid = false;
					}
					else if (chatReal != null)
					{
						// The chat is only unhidden when this code hid it, so hiding done by
						// anything else is left alone.
						if (chatHiddenByUs) { try { chatReal.setHidden(false); } catch (Throwable ignored) { } chatHiddenByUs = false; }
						// Lift the chatbox parent when there is one.
						Widget parent = null;
						int pid = chatReal.getParentId();
						// A parent id of zero or below is treated as having no parent, and the
						// chatbox itself is lifted.
						if (pid > 0) parent = c.getWidget(pid);
						Widget liftTarget = parent != null ? parent : chatReal;

						if (kbUp)
						{
							// The anchor is captured once per lift, or again when the lift target
							// changes. Capturing it on every frame would save the already-moved
							// position.
							if (!chatLiftedForKb || liftTarget.getId() != liftedWidgetId)
							{
								liftSavedXMode = liftTarget.getXPositionMode();
								liftSavedYMode = liftTarget.getYPositionMode();
								liftSavedOrigX = liftTarget.getOriginalX();
								liftSavedOrigY = liftTarget.getOriginalY();
								liftedWidgetId = liftTarget.getId();
								chatLiftedForKb = true;
							}
							try
							{
								// The position is rewritten on every frame while the keyboard is
								// up, and revalidateScroll makes the new origin take effect.
								liftTarget.setXPositionMode(0);
								liftTarget.setYPositionMode(0);
								liftTarget.setOriginalX(CHAT_TARGET_X);
								liftTarget.setOriginalY(CHAT_TARGET_Y);
								liftTarget.revalidateScroll();
							}
							catch (Throwable ignored) { }
						}
						else
						{
							restoreChatLift(c, chatReal);
						}

						// Publish the on-screen chatbox rect (first chat-sized candidate) for the renderer.
						try
						{
							// The rect is only published while the keyboard is down; while it is
							// up the lift moves the chatbox away.
							if (!kbUp)
							{
								// The chatbox is tried before its parent, and the first one inside
								// the size window wins.
								Widget[] candidates = { chatReal, parent };
								int magX = -1, magY = -1, magW = -1, magH = -1;
								for (Widget candidate : candidates)
								{
									if (candidate == null) continue;
									Point loc = candidate.getCanvasLocation();
									if (loc == null) continue;
									int w = candidate.getWidth();
									int h = candidate.getHeight();
									// For example, a 519x142 widget qualifies, while a 765x503
									// parent fails on both width and height.
									if (w >= 300 && w <= 700 && h >= 90 && h <= 260)
									{
										magX = loc.getX();
										magY = loc.getY();
										magW = w;
										magH = h;
										break;
									}
								}
								// magW is still -1 when no candidate fit, so this tells a found
								// rect from none.
								if (magW > 0)
								{
									GpuRenderer.chatMagX = magX;
									GpuRenderer.chatMagY = magY;
									GpuRenderer.chatMagW = magW;
									GpuRenderer.chatMagH = magH;
									GpuRenderer.chatMagValid = true;
								}
								else
								{
									GpuRenderer.chatMagValid = false;
								}
							}
							else
							{
								GpuRenderer.chatMagValid = false;
							}
						}
						catch (Throwable ignored)
						{
							GpuRenderer.chatMagValid = false;
						}
					}
				}
				catch (Throwable ignored) { }

				// Runs every logged-in frame, so widgets the game rebuilds with the regular font
				// are switched again.
				try { boldChatText(c); } catch (Throwable ignored) { }
			}
			if (requestPlayersList)
			{
				// The flag is cleared before the script runs, so a failing script is not retried
				// on every frame.
				requestPlayersList = false;
				try { c.runScript(5517, "::players", 0, 0, 0, -1); } catch (Throwable ignored) { }
			}
		}
		catch (Throwable t)
		{
			// Records the failure and returns before the plugin hooks, so one frame's error skips
			// all of them.
			JuniperBoot.lastError = "gpu toggle: " + t;
			return;
		}

		// These hooks run whether or not the player is logged in, in this fixed order, and each is
		// isolated so a throwing hook does not stop the others.
		try { MobileNews.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileBoostBar.onClientFrame(c); } catch (Throwable ignored) { }
		try { IdleNotifier.onClientFrame(c); } catch (Throwable ignored) { }
		try { SpecReady.onClientFrame(c); } catch (Throwable ignored) { }
		try { LootTracker.onClientFrame(c); } catch (Throwable ignored) { }
		try { BossTimers.onClientFrame(c); } catch (Throwable ignored) { }
		try { LowHpWarning.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobilePluginHud.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobilePluginPanel.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileGroundLabels.onClientFrame(c); } catch (Throwable ignored) { }
		try { LoginVersion.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileUiDiag.onClientFrame(c); } catch (Throwable ignored) { }
		try { TradeKeyboardGuard.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileLayoutLock.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileBroadcast.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileAudio.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileLinks.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileChatCrowns.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileCelestial.onClientFrame(c); } catch (Throwable ignored) { }
		try { MobileDeviceId.onClientFrame(c); } catch (Throwable ignored) { }
		// The HUD capture follows the plugin hooks, so it sees any widget changes they made this
		// frame.
		try { HudOverlay.captureFromClient(c); } catch (Throwable ignored) { }
		// The native action text is moved by reflection; where that fails, the HUD pill shows it.
		try { if (!NativeActionText.apply(c)) { MenuSwapper.suppressTopLeft(c); MobileActionText.onClientFrame(c); } } catch (Throwable ignored) { }
	}

	@Override
	public void draw(MainBufferProvider provider, Graphics graphics, int x, int y)
	{
		// Publish the client's framebuffer to the GPU renderer.
		try
		{
			// Only the renderer is required; without a client the frame comes from the provider
			// passed in.
			GpuRenderer gpu = JuniperBoot.gpu;
			Object clientInstance = JuniperBoot.clientInstance;
			if (gpu == null) return;

			// Read both the rasterizer and the buffer provider, plus the viewport rect.
			int[] srcPx = null, rsPx = null;
			// Zero viewport values make countNonBlack scan the whole frame instead of a rect.
			int srcW = 0, srcH = 0, rsW = 0, rsH = 0, vpX = 0, vpY = 0, vpW = 0, vpH = 0;
			if (clientInstance instanceof Client)
			{
				Client c = (Client) clientInstance;
				try
				{
					Rasterizer ras = c.getRasterizer();
					if (ras != null)
					{
						rsPx = ras.getPixels();
						rsW = ras.getWidth();
						rsH = ras.getHeight();
					}
				}
				catch (Throwable ignored) { }
				try
				{
					BufferProvider bp = c.getBufferProvider();
					if (bp != null)
					{
						srcPx = bp.getPixels();
						srcW = bp.getWidth();
						srcH = bp.getHeight();
					}
				}
				catch (Throwable ignored) { }
				try
				{
					vpX = c.getViewportXOffset();
					vpY = c.getViewportYOffset();
					vpW = c.getViewportWidth();
					vpH = c.getViewportHeight();
				}
				catch (Throwable ignored) { }
			}
			// Fall back to the buffer provider handed to this call.
			if (srcPx == null && provider != null)
			{
				// The passed-in provider is used only when the client's own buffer provider gave
				// no pixels.
				srcPx = provider.getPixels();
				srcW = provider.getWidth();
				srcH = provider.getHeight();
			}

			// vpNB = sampled non-black pixels inside the game viewport.
			int rsNB = countNonBlack(rsPx, rsW, rsH, vpX, vpY, vpW, vpH);
			int srcNB = countNonBlack(srcPx, srcW, srcH, vpX, vpY, vpW, vpH);
			// An example result is "ras=765x503 vpNB=812 | buf=null | vp=512x334@4,4".
			JuniperBoot.diagLine = "ras=" + (rsPx != null ? (rsW + "x" + rsH + " vpNB=" + rsNB) : "null")
				+ " | buf=" + (srcPx != null ? (srcW + "x" + srcH + " vpNB=" + srcNB) : "null")
				+ " | vp=" + vpW + "x" + vpH + "@" + vpX + "," + vpY;

			// Prefer the rasterizer when it has content in the viewport, then the
			// buffer provider when it does, then any valid rasterizer.
			if (rsPx != null && rsW > 0 && rsH > 0 && rsNB > 0)
			{
				// If none of the three branches match, srcPx keeps whatever the buffer provider
				// gave, even all-black or null, and that is published.
				srcPx = rsPx; srcW = rsW; srcH = rsH;   // rasterizer
			}
			else if (srcPx != null && srcW > 0 && srcH > 0 && srcNB > 0)
			{
				// buffer-provider has the real frame — use as-is.
			}
			else if (rsPx != null && rsW > 0 && rsH > 0)
			{
				srcPx = rsPx; srcW = rsW; srcH = rsH;   // rasterizer (fallback)
			}

			// Composite plugin overlays into the frame before publishing it.
			if (clientInstance instanceof Client)
			{
				// This runs after the source is chosen, so overlays go onto the frame that is
				// actually published.
				try { MobilePluginOverlays.draw((Client) clientInstance, srcPx, srcW, srcH); } catch (Throwable ignored) { }
			}

			// The pixels can be null here when neither source had a buffer.
			gpu.publishFrame(srcPx, srcW, srcH);
		}
		catch (Throwable t)
		{
			JuniperBoot.lastError = "present: " + t;
		}
	}

	/** Count nonzero-rgb pixels sampled (stride 4) inside rect x0,y0..+ww,hh of a
	 *  srcW-wide framebuffer; full frame when the rect is empty. -1 = no buffer. */
	private static int countNonBlack(int[] src, int srcW, int srcH, int x0, int y0, int ww, int hh)
	{
		if (src == null || srcW <= 0 || srcH <= 0) return -1;
		int n = 0;
		// When both width and height are positive, the rect is clipped at the right and bottom by
		// Math.min and at the left and top by the Math.max in the loops.
		int a0 = ww > 0 && hh > 0 ? x0 : 0;
		int b0 = ww > 0 && hh > 0 ? y0 : 0;
		int a1 = ww > 0 && hh > 0 ? Math.min(srcW, x0 + ww) : srcW;
		int b1 = ww > 0 && hh > 0 ? Math.min(srcH, y0 + hh) : srcH;
		// Example: with srcW 765, x0 4 and ww 512, a1 is 516 and x takes 4, 8, …, 512, giving 128
		// samples per sampled row.
		for (int y = Math.max(0, b0); y < b1; y += 4)
			for (int x = Math.max(0, a0); x < a1; x += 4)
				if ((src[y * srcW + x] & 0xFFFFFF) != 0) n++;
		return n;
	}

	@Override
	public void error(String err, Throwable cause)
	{
		// Each error overwrites lastError, so only the most recent one is kept for display.
		Log.e("JuniperClient", err, cause);
		JuniperBoot.lastError = "ERR " + err + ": " + cause;
	}

	@Override
	public void openUrl(String url)
	{
		// Hand the URL to MobileLinks.
		Log.i("JuniperLinks", "Callbacks.openUrl -> " + url);
		// The URL is logged before the hand-off, so it shows up in the log even if opening fails.
		try { MobileLinks.open(url); } catch (Throwable ignored) { }
	}

	// Swap the chat's regular font (495) for the bold one (496) on 162:56's
	// static children and on 162:55.
	private static void boldChatText(Client client)
	{
		try
		{
			// Only static children are changed here; dynamic children of 162:56 keep their font.
			Widget widget = client.getWidget(162, 56);
			if (widget != null)
			{
				Widget[] staticChildren = widget.getStaticChildren();
				if (staticChildren != null)
				{
					for (Widget child : staticChildren)
					{
						if (child == null) continue;
						try
						{
							// Each child has its own try, so one failing widget does not stop the
							// rest of the loop.
							if (child.getFontId() == 495)
								child.setFontId(496);
						}
						catch (Throwable ignored) { }
					}
				}
			}
			Widget widget55 = client.getWidget(162, 55);
			if (widget55 != null && widget55.getFontId() == 495)
				widget55.setFontId(496);
		}
		catch (Throwable ignored) { }
	}

	// Restore the lifted chat widget's anchor when the keyboard drops / chat hides.
	private static void restoreChatLift(Client c, Widget chatReal)
	{
		// This is a no-op unless a lift was recorded, so it is cheap to call on every
		// keyboard-down frame.
		if (!chatLiftedForKb) return;
		try
		{
			Widget target = chatReal;
			int pid = chatReal.getParentId();
			Widget p = pid > 0 ? c.getWidget(pid) : null;
			if (p != null) target = p;
			// If the target's id differs from the one that was lifted, the saved anchor is dropped
			// without being applied.
			if (target.getId() == liftedWidgetId)
			{
				target.setXPositionMode(liftSavedXMode);
				target.setYPositionMode(liftSavedYMode);
				target.setOriginalX(liftSavedOrigX);
				target.setOriginalY(liftSavedOrigY);
				target.revalidateScroll();
			}
		}
		catch (Throwable ignored) { }
		// The lift state is cleared even when the restore failed or did not match, so the next
		// keyboard lift captures a fresh anchor.
		chatLiftedForKb = false;
		liftedWidgetId = -1;
	}

	// Transparent chatbox: varbit 4608 = 1, keep the opaque backdrop 162:37
	// hidden, make cream widgets under group 162 transparent, and keep 162:35 shown.
	private static void enforceTransparentChat(Client client)
	{
		try
		{
			// The varbit is only written when it differs, so steady frames make no write.
			if (client.getVarbitValue(4608) != 1)
				client.setVarbit(4608, 1);
		}
		catch (Throwable ignored) { }
		try
		{
			Widget backdrop = client.getWidget(162, 37);
			// isSelfHidden checks the widget's own flag, so a backdrop hidden only through a
			// parent is not re-hidden.
			if (backdrop != null && !backdrop.isSelfHidden())
			{
				backdrop.setHidden(true);
				// The log is capped at 40 lines so that frequent re-exposure does not flood it.
				if (chatBgLogs < 40)
				{
					chatBgLogs++;
					String state = "?";
					try
					{
						Player localPlayer = client.getLocalPlayer();
						if (localPlayer != null)
							state = "interacting=" + (localPlayer.getInteracting() != null)
								+ " anim=" + localPlayer.getAnimation();
					}
					catch (Throwable ignored) { }
					Log.i("JuniperChatBg", "opaque chatbox 162:37 exposed -> re-hidden | " + state);
				}
			}
		}
		catch (Throwable ignored) { }
		// Shared visit budget across the whole walk.
		int[] budget = { 6000 };
		// The loop stops at child 600 or as soon as the budget reaches zero, whichever comes
		// first.
		for (int child = 0; child <= 600 && budget[0] > 0; child++)
		{
			Widget widget = null;
			try { widget = client.getWidget(162, child); } catch (Throwable ignored) { }
			killCream(widget, budget);
		}
		try
		{
			Widget widget = client.getWidget(162, 35);
			// 162:35 is only re-shown when its own hidden flag is set.
			if (widget != null && widget.isSelfHidden())
				widget.setHidden(false);
		}
		catch (Throwable ignored) { }
	}

	// Make rectangles (type 3) and cream-coloured or large type-5 widgets fully
	// transparent (opacity 255), recursing through all child lists.
	private static void killCream(Widget widget, int[] budget)
	{
		// Null widgets return before the budget is charged, so only real widgets use it up.
		if (widget == null || budget[0] <= 0) return;
		budget[0]--;
		try
		{
			int type = widget.getType();
			// Every rectangle is made fully transparent, whatever its colour.
			if (type == 3)
			{
				if (widget.getOpacity() != 255)
					widget.setOpacity(255);
			}
			else if (type == 5)
			{
				boolean cream = (widget.getTextColor() & 0xFFFFFF) == 4600340;
				// Example: a 519x142 type-5 widget counts as large whatever its colour; one of
				// 100x40 must match the colour instead.
				boolean large = widget.getWidth() >= 140 && widget.getHeight() >= 40;
				if ((cream || large) && widget.getOpacity() != 255)
					widget.setOpacity(255);
			}
		}
		catch (Throwable ignored) { }
		try
		{
			// A widget found through more than one of these four lists is visited again, and each
			// visit costs budget.
			Widget[] children = widget.getChildren();
			if (children != null)
				for (Widget child : children) killCream(child, budget);
		}
		catch (Throwable ignored) { }
		try
		{
			Widget[] staticChildren = widget.getStaticChildren();
			if (staticChildren != null)
				for (Widget child : staticChildren) killCream(child, budget);
		}
		catch (Throwable ignored) { }
		try
		{
			Widget[] dynamicChildren = widget.getDynamicChildren();
			if (dynamicChildren != null)
				for (Widget child : dynamicChildren) killCream(child, budget);
		}
		catch (Throwable ignored) { }
		try
		{
			Widget[] nestedChildren = widget.getNestedChildren();
			if (nestedChildren != null)
				for (Widget child : nestedChildren) killCream(child, budget);
		}
		catch (Throwable ignored) { }
	}

	// Record the largest chat-sized box and the largest visible, not fully
	// transparent rectangle under the given widget.
	private static void walkChatBg(Widget widget, ChatBg bg, int[] budget)
	{
		if (widget == null || budget[0] <= 0) return;
		budget[0]--;
		try
		{
			int type = widget.getType();
			int width = widget.getWidth();
			int height = widget.getHeight();
			// The product is computed in long, so a large width and height cannot overflow int.
			long area = (long) width * height;
			// Because the test is strictly greater, the first widget of a given area is kept over
			// later ties.
			if ((type == 3 || type == 5) && width >= 120 && height >= 40 && area > bg.area)
			{
				bg.area = area;
				bg.bigW = width;
				bg.bigH = height;
				bg.bigType = type;
				bg.bigOp = widget.getOpacity();
				bg.bigColor = widget.getTextColor();
				bg.bigSprite = type == 5 ? widget.getSpriteId() : -1;
			}
			// creamRect keeps the largest visible rectangle that is not fully transparent, judged
			// by area.
			if (type == 3 && width >= 150 && height >= 45 && !widget.isSelfHidden()
				&& widget.getOpacity() < 255
				&& (bg.creamRect == null || area > (long) bg.creamRect.getWidth() * bg.creamRect.getHeight()))
			{
				bg.creamRect = widget;
			}
			// Only getChildren is followed here, unlike killCream, which also walks static,
			// dynamic and nested lists.
			Widget[] children = widget.getChildren();
			if (children != null)
				for (Widget child : children) walkChatBg(child, bg, budget);
		}
		catch (Throwable ignored) { }
	}

	@Override
	public boolean draw(Renderable renderable, boolean drawingUi)
	{
		// Returning true lets every renderable draw unchanged.
		return true;
	}

	@Override
	public void drawAboveOverheads()
	{
	}

	@Override
	public void drawInterface(int interfaceId, List<WidgetItem> widgetItems)
	{
	}

	@Override
	public void drawLayer(Widget layer, List<WidgetItem> widgetItems)
	{
	}

	@Override
	public void drawScene()
	{
	}

	@Override
	public boolean isRuneLiteClientOutdated()
	{
		// Always false, so the client is never reported as outdated.
		return false;
	}

	@Override
	public void keyPressed(KeyEvent event)
	{
	}

	@Override
	public void keyReleased(KeyEvent event)
	{
	}

	@Override
	public void keyTyped(KeyEvent event)
	{
	}

	@Override
	public MouseEvent mouseClicked(MouseEvent event)
	{
		// Mouse events are returned as received, so input reaches the client unchanged.
		return event;
	}

	@Override
	public MouseEvent mouseDragged(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseEntered(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseExited(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseMoved(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mousePressed(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseReleased(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event)
	{
		return event;
	}

	@Override
	public void postDeferred(Object event)
	{
	}

	@Override
	public void serverTick()
	{
	}

	@Override
	public void tickEnd()
	{
	}

	/**
	 * This accumulates what walkChatBg finds. A value of -1 in the int fields means no qualifying
	 * box was recorded.
	 */
	private static final class ChatBg
	{
		long area;
		int bigH;
		int bigW;
		Widget creamRect;
		int bigOp = -1;
		int bigType = -1;
		int bigSprite = -1;
		int bigColor = 0;

		/**
		 * For example, returns "type=3 519x142 op=0 sprite=-1 col=0 clear" when a box was recorded
		 * but no creamRect was found.
		 */
		String sig()
		{
			return "type=" + bigType + " " + bigW + "x" + bigH
				+ " op=" + bigOp + " sprite=" + bigSprite + " col="
				+ Integer.toHexString(bigColor & 0xFFFFFF) + (creamRect != null ? " CREAM" : " clear");
		}
	}
}
