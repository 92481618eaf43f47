/*
 * Draws two rows of Android views over the game: timer icons with m:ss countdowns read from three
 * varps, and green +N badges for combat skills whose boosted level exceeds the real level. attach
 * creates both hidden rows. onClientFrame, called once per client frame, reads the values, finds
 * an anchor from widget 10616832 or the fixed fallbacks, scales it into the GpuRenderer fit
 * rectangle and posts layout work to the UI thread only when a cache key or a value changed.
 * Bitmaps are rendered lazily from the client and reused, and hide clears all cached state when
 * logged out, a modal is open or the soft keyboard shows.
 */
package com.jalnero.rl.buffs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.hud.MobileInterfaces;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.SpritePixels;
import net.runelite.api.widgets.Widget;

/**
 * Overlays timer icons (driven by varps) and positive combat-stat boosts on the
 * phone's touch layer.
 *
 * Everything updates on change only and hides while a modal or the keyboard is
 * open so it can't render stacked with panels.
 */
public final class MobileBoostBar {

	// Fallback anchor used when widget 10616832 can't be found.
	private static final int FALLBACK_RIGHT = 519;
	private static final int FALLBACK_BOTTOM = 165;
	// Position of the stat-boost row, in dp.
	private static final int STAT_LEFT_DP = 4;
	private static final int STAT_TOP_DP = 60;
	// Icon size in dp and the zoom passed to createItemSprite.
	private static final int ICON_DP = 26;
	private static final int ICON_ZOOM = 512;
	private static final int GAP_DP = 2;

	// timer varps, one per icon.
	private static final int[] VARPS = {4993, 4994, 4995};
	// item id per varp (sprite source only; never displayed as a number).
	private static final int[] ICONS = {
		2572,    // 4993
		4447,    // 4994
		1555     // 4995
	};
	/**
	 * BOOST_SKILLS and BOOST_SPRITE are parallel arrays, so index i of one matches index i of the
	 * other; they must keep the same length and order.
	 */
	private static final Skill[] BOOST_SKILLS = {
		Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE, Skill.RANGED, Skill.MAGIC, Skill.PRAYER, Skill.HITPOINTS};
	private static final int[] BOOST_SPRITE = {
		197, 198, 199,
		200, 202, 201,
		204};

	private static Activity activity;
	private static LinearLayout row;      // timer icons
	private static LinearLayout statRow;  // positive combat-stat boosts
	/**
	 * Per-timer state is indexed like VARPS and ICONS; a null bitmap means not yet rendered or
	 * rendering failed, and layout skips that index.
	 */
	private static final Bitmap[] iconBitmaps = new Bitmap[VARPS.length];
	/**
	 * -2 can never equal a clamped seconds value, which is always 0 or more, so the first frame
	 * counts as a change; the length must match VARPS.
	 */
	private static final int[] lastIconSecs = {-2, -2, -2};
	private static volatile long lastFit = Long.MIN_VALUE;
	private static final Bitmap[] statBitmaps = new Bitmap[BOOST_SKILLS.length];
	/**
	 * Last posted boost per skill; it starts at 0, the same value used when nothing is boosted.
	 */
	private static final int[] lastStatBoost = new int[BOOST_SKILLS.length];
	private static volatile long lastStatFit = Long.MIN_VALUE;

	private MobileBoostBar() {}

	public static void attach(Activity a)
	{
		activity = a;
		// row and statRow are only set inside this runnable, so onClientFrame returns early until
		// it has run.
		a.runOnUiThread(() ->
		{
			LinearLayout l = new LinearLayout(a);
			l.setOrientation(LinearLayout.HORIZONTAL);
			l.setClickable(false);
			l.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.START | Gravity.TOP;
			a.addContentView(l, lp);
			row = l;

			LinearLayout s = new LinearLayout(a);
			s.setOrientation(LinearLayout.HORIZONTAL);
			s.setClickable(false);
			s.setVisibility(View.GONE);
			FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			slp.gravity = Gravity.START | Gravity.TOP;
			a.addContentView(s, slp);
			statRow = s;
		});
	}

	public static void onClientFrame(Client client)
	{
		if (activity == null || row == null || statRow == null) return;

		GameState gs;
		try { gs = client.getGameState(); } catch (Throwable t) { return; }
		if (gs != GameState.LOGGED_IN) { hide(); return; }

		// Keep it clean: hide the moment a modal or the keyboard opens so it never
		// renders stacked on top of panels.
		if (MobileInterfaces.isModalOpen(client)) { hide(); return; }
		if (isKeyboardVisible()) { hide(); return; }

		// remaining seconds per timer varp.
		int[] vars;
		try { vars = client.getVarps(); if (vars == null) return; }
		catch (Throwable t) { return; }
		int[] secs = new int[VARPS.length];
		for (int i = 0; i < VARPS.length; i++)
		{
			// A varp index past the end of the array reads as 0 instead of throwing, and negative
			// values clamp to 0 so they never show.
			secs[i] = VARPS[i] < vars.length ? Math.max(0, vars[VARPS[i]]) : 0;
		}
		int[] statBoosts = new int[BOOST_SKILLS.length];
		for (int i = 0; i < BOOST_SKILLS.length; i++)
		{
			try
			{
				// Only positive boosts are kept: 99 boosted against 90 real gives 9, while a
				// drained 85 against 90 gives 0.
				statBoosts[i] = Math.max(0, client.getBoostedSkillLevel(BOOST_SKILLS[i])
					- client.getRealSkillLevel(BOOST_SKILLS[i]));
			}
			catch (Throwable ignored)
			{
				statBoosts[i] = 0;
			}
		}

		int sw = 765, sh = 503;
		try
		{
			BufferProvider bp = com.jalnero.rl.boot.JuniperBoot.bufferProvider;
			if (bp != null) { sw = bp.getWidth(); sh = bp.getHeight(); }
		}
		catch (Throwable ignored) {}
		int fx = GpuRenderer.fitX, fy = GpuRenderer.fitY, fw = GpuRenderer.fitW, fh = GpuRenderer.fitH;
		// Without a usable fit rectangle or canvas size nothing can be mapped, and the divisions
		// below would divide by zero.
		if (fw <= 0 || fh <= 0 || sw <= 0 || sh <= 0) return;

		int iconSize = dp(ICON_DP);
		// anchor at widget 10616832's top-right corner, fit-mapped, with the
		// fallbacks if the widget isn't found.
		int rightCanvas = FALLBACK_RIGHT, topCanvas = 0, bottomCanvas = FALLBACK_BOTTOM;
		try
		{
			Widget anchor = client.getWidget(10616832);
			if (anchor != null && !anchor.isHidden() && anchor.getWidth() > 0)
			{
				Point lc = anchor.getCanvasLocation();
				if (lc != null)
				{
					rightCanvas = lc.getX() + anchor.getWidth();
					topCanvas = lc.getY();
					bottomCanvas = lc.getY() + anchor.getHeight();
				}
			}
		}
		catch (Throwable ignored) {}
		// Example: rightCanvas 519, sw 765, fw 1530 and fx 0 give iconX 1038.
		int iconX = fx + (int) ((long) rightCanvas * fw / sw);
		int iconY = fy + (int) ((long) topCanvas * fh / sh);
		// When the widget sits in the upper part of the screen, the rows go below it.
		boolean below = bottomCanvas > 0 && topCanvas < (int) (sh * 0.4f);
		// The anchor's bottom edge in screen pixels; the fallback bottom 165 with sh 503, fh 1006
		// and fy 0 gives 330.
		int belowY = bottomCanvas > 0 ? (int) ((long) bottomCanvas * fh / sh) + fy : iconY;

		// The key only covers the fit rectangle and computed positions, so timer values are
		// compared separately against lastIconSecs.
		long key = (long) fx * 92821 + fy;
		key = key * 92821 + fw;
		key = key * 92821 + fh;
		key = key * 92821 + iconX * 31L + iconY + (below ? 7919L : 0L) + belowY * 131L;
		boolean changed = key != lastFit;
		for (int i = 0; i < secs.length; i++) if (secs[i] != lastIconSecs[i]) changed = true;
		if (changed)
		{
			lastFit = key;
			System.arraycopy(secs, 0, lastIconSecs, 0, secs.length);

			// cache the item sprites here; layout reuses them.
			for (int i = 0; i < VARPS.length; i++)
			{
				// Sprites are rendered only for active timers and then kept; a failed render stays
				// null and is retried on the next changed frame.
				if (secs[i] > 0 && iconBitmaps[i] == null) iconBitmaps[i] = renderIcon(client, ICONS[i]);
			}

			// secs is a fresh array each frame, so the UI runnable can read it later without it
			// being overwritten.
			final int[] snapSecs = secs;
			final int fx1 = iconX, fy1 = iconY, size = iconSize;
			activity.runOnUiThread(() -> layout(snapSecs, fx1, fy1, size, below, belowY));
		}

		// The stat row sits at a fixed dp offset from the fit origin, or just under the anchor
		// when the timer row also goes below it.
		final int sx = fx + dp(STAT_LEFT_DP);
		final int sy = below ? belowY + dp(GAP_DP) : fy + dp(STAT_TOP_DP);
		// Uses its own key and last-value array, so a changed boost reposts only the stat row and
		// a changed timer only the timer row.
		key = (long) sx * 92821 + sy;
		key = key * 92821 + iconSize;
		changed = key != lastStatFit;
		for (int i = 0; i < statBoosts.length; i++) if (statBoosts[i] != lastStatBoost[i]) changed = true;
		if (!changed) return;
		lastStatFit = key;
		System.arraycopy(statBoosts, 0, lastStatBoost, 0, statBoosts.length);
		for (int i = 0; i < BOOST_SKILLS.length; i++)
		{
			if (statBoosts[i] > 0 && statBitmaps[i] == null)
			{
				statBitmaps[i] = renderSkillIcon(client, BOOST_SPRITE[i]);
			}
		}
		final int[] snapStats = statBoosts;
		final int statSize = iconSize;
		activity.runOnUiThread(() -> layoutStats(snapStats, sx, sy, statSize));
	}

	/**
	 * Runs on the UI thread and rebuilds every cell from scratch, one icon with its m:ss label per
	 * active timer that has a bitmap.
	 */
	private static void layout(int[] secs, int fx, int fy, int iconSize, boolean below, int belowY)
	{
		LinearLayout l = row;
		if (l == null) return;
		l.removeAllViews();
		boolean any = false;
		for (int i = 0; i < secs.length; i++)
		{
			if (secs[i] <= 0 || iconBitmaps[i] == null) continue;
			any = true;

			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.leftMargin = dp(GAP_DP + 4);

			ImageView img = new ImageView(activity);
			img.setImageBitmap(iconBitmaps[i]);
			img.setClickable(false);
			cell.addView(img, new LinearLayout.LayoutParams(iconSize, iconSize));

			TextView t = new TextView(activity);
			t.setText(mmss(secs[i]));
			t.setTextColor(0xFFFFFFFF);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			t.setShadowLayer(3f, 0f, 1f, 0xFF000000);
			t.setGravity(Gravity.CENTER);
			cell.addView(t);

			l.addView(cell, clp);
		}

		// The row's right edge sits at fx; it grows upward from fy, or hangs
		// below belowY when requested.
		int w = 0, h = 0;
		if (any)
		{
			// Measured now, before the next layout pass, so the row width is known for
			// right-aligning: leftMargin becomes fx minus that width, clamped at 0.
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			l.measure(spec, spec);
			w = l.getMeasuredWidth();
			h = l.getMeasuredHeight();
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) l.getLayoutParams();
		if (lp == null) lp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.START | Gravity.TOP;
		lp.leftMargin = Math.max(0, fx - w);
		// Above the anchor, the row's bottom sits GAP_DP above fy; below it, the row's top sits
		// GAP_DP under belowY.
		lp.topMargin = below ? belowY + dp(GAP_DP) : Math.max(0, fy - h - dp(GAP_DP));
		l.setLayoutParams(lp);
		// With no active timer the row is hidden, and w and h stay 0.
		l.setVisibility(any ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rebuild as layout, but left-aligned at fx, with a green +N label for each positive
	 * boost.
	 */
	private static void layoutStats(int[] boosts, int fx, int fy, int iconSize)
	{
		LinearLayout l = statRow;
		if (l == null) return;
		l.removeAllViews();
		boolean any = false;
		for (int i = 0; i < boosts.length; i++)
		{
			if (boosts[i] <= 0 || statBitmaps[i] == null) continue;
			any = true;
			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.rightMargin = dp(GAP_DP + 4);

			ImageView img = new ImageView(activity);
			img.setImageBitmap(statBitmaps[i]);
			img.setClickable(false);
			cell.addView(img, new LinearLayout.LayoutParams(iconSize, iconSize));

			TextView t = new TextView(activity);
			t.setText("+" + boosts[i]);
			t.setTextColor(0xFF00FF00);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			t.setShadowLayer(3f, 0f, 1f, 0xFF000000);
			t.setGravity(Gravity.CENTER);
			cell.addView(t);
			l.addView(cell, clp);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) l.getLayoutParams();
		if (lp == null) lp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.START | Gravity.TOP;
		lp.leftMargin = Math.max(0, fx);
		lp.topMargin = Math.max(0, fy);
		l.setLayoutParams(lp);
		l.setVisibility(any ? View.VISIBLE : View.GONE);
	}

	/**
	 * Formats seconds as minutes plus zero-padded seconds, e.g. 125 gives "2:05" and 9 gives
	 * "0:09".
	 */
	private static String mmss(int total)
	{
		int m = total / 60, s = total % 60;
		return m + ":" + (s < 10 ? "0" : "") + s;
	}

	/**
	 * Takes the first frame of sprite spriteId from the sprite index and converts it like
	 * renderIcon; returns null when it is missing or empty, or when reading throws.
	 */
	private static Bitmap renderSkillIcon(Client client, int spriteId)
	{
		try
		{
			SpritePixels[] sprites = client.getSprites(client.getIndexSprites(), spriteId, 0);
			SpritePixels sp = (sprites != null && sprites.length > 0) ? sprites[0] : null;
			if (sp == null) return null;
			int w = sp.getWidth(), h = sp.getHeight();
			int[] px = sp.getPixels();
			if (px == null || w <= 0 || h <= 0) return null;
			int[] argb = new int[w * h];
			// Copies only as many pixels as both arrays hold; any remainder stays 0 and is
			// therefore transparent.
			for (int i = 0; i < argb.length && i < px.length; i++)
			{
				int c = px[i];
				argb[i] = (c == 0) ? 0x00000000 : (0xFF000000 | (c & 0x00FFFFFF));
			}
			return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		}
		catch (Throwable t)
		{
			Log.w("JuniperBuffs", "skill sprite " + spriteId + " failed: " + t);
			return null;
		}
	}

	/**
	 * Renders the item sprite for itemId at ICON_ZOOM into a bitmap. Returns null
	 * on failure.
	 */
	private static Bitmap renderIcon(Client client, int itemId)
	{
		try
		{
			SpritePixels sp = client.createItemSprite(itemId, 1, 1, 0, 0, false, ICON_ZOOM);
			if (sp == null) return null;
			int w = sp.getWidth(), h = sp.getHeight();
			int[] px = sp.getPixels();
			if (px == null || w <= 0 || h <= 0) return null;
			int[] argb = new int[w * h];
			for (int i = 0; i < argb.length && i < px.length; i++)
			{
				int c = px[i];
				// zero pixels become fully transparent, all others fully opaque.
				argb[i] = (c == 0) ? 0x00000000 : (0xFF000000 | (c & 0x00FFFFFF));
			}
			return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		}
		catch (Throwable t)
		{
			Log.w("JuniperBuffs", "icon " + itemId + " failed: " + t);
			return null;
		}
	}

	/**
	 * Acts only if something was posted or may be showing, so repeated frames while hidden post
	 * nothing; resetting timers to -2 and keys to MIN_VALUE forces a full repost once visible
	 * again.
	 */
	private static void hide()
	{
		boolean any = lastFit != Long.MIN_VALUE || lastStatFit != Long.MIN_VALUE;
		for (int s : lastIconSecs) if (s > 0) any = true;
		for (int s : lastStatBoost) if (s > 0) any = true;
		if (!any) return;
		for (int i = 0; i < lastIconSecs.length; i++) lastIconSecs[i] = -2;
		for (int i = 0; i < lastStatBoost.length; i++) lastStatBoost[i] = 0;
		lastFit = Long.MIN_VALUE;
		lastStatFit = Long.MIN_VALUE;
		final Activity a = activity;
		if (a == null || row == null || statRow == null) return;
		a.runOnUiThread(() ->
		{
			row.removeAllViews();
			row.setVisibility(View.GONE);
			statRow.removeAllViews();
			statRow.setVisibility(View.GONE);
		});
	}

	/**
	 * Treats the keyboard as open when more than 15% of the root height lies below the visible
	 * frame; e.g. a 2000 px root with bottom 1200 hides 800, over the 300 limit. Any error counts
	 * as closed.
	 */
	private static boolean isKeyboardVisible()
	{
		try
		{
			android.view.View root = activity.getWindow().getDecorView().getRootView();
			android.graphics.Rect r = new android.graphics.Rect();
			root.getWindowVisibleDisplayFrame(r);
			int rootHeight = root.getHeight();
			int hidden = rootHeight - r.bottom;
			return rootHeight > 0 && hidden > (int) (rootHeight * 0.15f);
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * Converts dp to pixels with the screen density, rounded, so 26 dp at density 2.75 is 71.5 and
	 * becomes 72; activity must already be set by attach.
	 */
	private static int dp(float v)
	{
		return Math.round(v * activity.getResources().getDisplayMetrics().density);
	}
}
