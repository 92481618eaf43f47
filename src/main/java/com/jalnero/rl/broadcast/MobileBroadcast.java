/*
 * Shows one game-chat announcement as a small text label laid over the Android content view.
 * attach adds the hidden label on the UI thread. onClientFrame, called once per client frame,
 * picks a matching game message, maps its canvas position into the fit rectangle from GpuRenderer,
 * and posts the text and margins to the UI thread only when the text or geometry changed. hide
 * clears the remembered text and key when the client is not logged in or MobileInterfaces reports
 * a modal.
 */
package com.jalnero.rl.broadcast;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.hud.MobileInterfaces;

import java.util.Map;

import net.runelite.api.BufferProvider;
import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * Mirrors latest global announcement (game messages) onto the phone canvas.
 */
public final class MobileBroadcast {

	/**
	 * Written from the frame thread and read in hide; an empty string means nothing is displayed.
	 */
	private static Activity activity;
	private static TextView label;
	private static volatile String shown = "";

	private MobileBroadcast()
	{
	}

	public static void attach(Activity a)
	{
		activity = a;
		// label is only set once this runnable has run, so onClientFrame returns early until then.
		a.runOnUiThread(() ->
		{
			TextView tv = new TextView(a);
			tv.setTextColor(0xFFFFD54A);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv.setShadowLayer(3f, 0f, 1f, 0xFF000000);
			tv.setClickable(false);
			tv.setMaxLines(2);
			tv.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.START | Gravity.TOP;
			a.addContentView(tv, lp);
			label = tv;
		});
	}

	public static void onClientFrame(Client client)
	{
		if (activity == null || label == null)
		{
			return;
		}
		GameState gs;
		try
		{
			gs = client.getGameState();
		}
		catch (Throwable t)
		{
			return;
		}
		if (gs != GameState.LOGGED_IN)
		{
			hide();
			return;
		}
		if (MobileInterfaces.isModalOpen(client))
		{
			hide();
			return;
		}
		// A null result keeps the previous text, so the label holds the last announcement until
		// hide runs.
		String msg = latestBroadcast(client);
		if (msg != null && !msg.equals(shown))
		{
			shown = msg;
		}
		if (shown.isEmpty())
		{
			return;
		}
		// The canvas size defaults to 765x503 when no buffer provider is available; it is the
		// divisor for mapping canvas coordinates to screen pixels.
		int sw = 765, sh = 503;
		try
		{
			BufferProvider bp = com.jalnero.rl.boot.JuniperBoot.bufferProvider;
			if (bp != null)
			{
				sw = bp.getWidth();
				sh = bp.getHeight();
			}
		}
		catch (Throwable ignored)
		{
		}
		int fx = GpuRenderer.fitX, fy = GpuRenderer.fitY, fw = GpuRenderer.fitW, fh = GpuRenderer.fitH;
		if (fw <= 0 || fh <= 0 || sw <= 0)
		{
			return;
		}
		// Canvas spot for the text: just under widget 10616832 when it is shown,
		// otherwise a fixed fallback position.
		int textX = 6, textY = 172;
		try
		{
			Widget anchor = client.getWidget(10616832);
			if (anchor != null && !anchor.isHidden() && anchor.getHeight() > 0)
			{
				Point lc = anchor.getCanvasLocation();
				if (lc != null)
				{
					textX = lc.getX() + 6;
					textY = lc.getY() + anchor.getHeight() + 6;
				}
			}
		}
		catch (Throwable ignored)
		{
		}
		// Scales canvas coordinates into the fit rectangle, and the long math keeps the product
		// from overflowing int; e.g. textX 6, sw 765, fw 1530 and fx 0 give lx 12.
		int lx = (int) ((long) textX * fw / sw) + fx;
		int ly = (int) ((long) textY * fh / sh) + fy;
		// Folds the fit rectangle, label position and text hash into one key; an equal key means
		// the posted label is already current, so no UI work is queued.
		long key = (long) fx * 92821 + fy;
		key = key * 92821 + fw;
		key = key * 92821 + fh;
		key = key * 92821 + lx * 31L + ly + shown.hashCode();
		if (key == lastFit)
		{
			return;
		}
		lastFit = key;
		// Captured so the UI runnable shows the text chosen this frame even if shown changes
		// before it runs.
		final String line = shown;
		activity.runOnUiThread(() ->
		{
			label.setText(line);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getLayoutParams();
			if (lp == null)
			{
				lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lp.gravity = Gravity.START | Gravity.TOP;
			lp.leftMargin = Math.max(0, lx);
			lp.topMargin = Math.max(0, ly);
			label.setLayoutParams(lp);
			label.setVisibility(View.VISIBLE);
		});
	}

	/**
	 * Long.MIN_VALUE means no placement has been posted, which forces the next visible frame to
	 * post.
	 */
	private static volatile long lastFit = Long.MIN_VALUE;

	/**
	 * Scans the game-message chat buffer and returns the first node in array order whose value
	 * passes isBroadcast, with tags stripped; returns null when the map, buffer or lines are
	 * missing or nothing matches.
	 */
	private static String latestBroadcast(Client client)
	{
		try
		{
			Map<Integer, ChatLineBuffer> map = client.getChatLineMap();
			if (map == null)
			{
				return null;
			}
			ChatLineBuffer buf = map.get(ChatMessageType.GAMEMESSAGE.getType());
			if (buf == null)
			{
				return null;
			}
			MessageNode[] lines = buf.getLines();
			if (lines == null)
			{
				return null;
			}
			for (MessageNode ln : lines)
			{
				if (ln == null)
				{
					continue;
				}
				String v;
				try
				{
					v = ln.getValue();
				}
				catch (Throwable t)
				{
					v = null;
				}
				if (v == null || !isBroadcast(v))
				{
					continue;
				}
				return strip(v);
			}
		}
		catch (Throwable ignored)
		{
		}
		return null;
	}

	/**
	 * Lines containing "News:" or the img=18 tag are rejected first; otherwise a line is accepted
	 * if it carries one of four img tags or the text "Wilderness Event".
	 */
	private static boolean isBroadcast(String s)
	{
		if (s.contains("News:") || s.contains("<img=18>"))
		{
			return false;
		}
		return s.contains("<img=83>")
			|| s.contains("<img=84>")
			|| s.contains("<img=85>")
			|| s.contains("<img=86>")
			|| s.contains("Wilderness Event");
	}

	/**
	 * Removes every <...> tag and trims, e.g. "<img=84> Hello" becomes "Hello".
	 */
	private static String strip(String s)
	{
		return s.replaceAll("<[^>]*>", "").trim();
	}

	/**
	 * Returns early when nothing is shown, so frames spent off the game screen queue no UI work;
	 * resetting lastFit makes the next shown text repost.
	 */
	private static void hide()
	{
		if (shown.isEmpty())
		{
			return;
		}
		shown = "";
		lastFit = Long.MIN_VALUE;
		final Activity a = activity;
		if (a == null || label == null)
		{
			return;
		}
		a.runOnUiThread(() -> label.setVisibility(View.GONE));
	}
}
