package com.jalnero.rl.news;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;

/**
 * What's-New panel on mobile.
 *
 * <p>News arrives as chunked game-message chat lines, which are removed from chat, reassembled and
 * decoded. A {@code "Loading your Juniper updates"} line in the game-message chat is removed as well
 * and opens the {@code "Juniper Updates"} panel once news entries are available.
 *
 * <p>News line format: {@code juniper:news:<version>:<total>:<idx>:<chunk>}. The joined chunks are
 * Base64 text of records separated by {@code \u0002}, each holding date, title and bullets separated
 * by {@code \u0001}.
 */
public final class MobileNews
{
	private static final String SENTINEL = "juniper:news:";
	/** Chat line that triggers the panel. */
	private static final String OPEN_TOKEN = "Loading your Juniper updates";

	private static final char FIELD_SEPARATOR = '\u0001';
	private static final char RECORD_SEPARATOR = '\u0002';

	/** One news item. */
	public static final class Entry
	{
		final String date;
		final String title;
		final String[] bullets;
		Entry(String date, String title, String[] bullets)
		{
			this.date = date;
			this.title = title;
			this.bullets = bullets;
		}
	}

	private static volatile Activity host;
	private static volatile Entry[] entries;

	private static int rxVersion = Integer.MIN_VALUE;
	private static String[] rxChunks;
	private static int rxHave;

	/** A new open token was seen; the panel opens as soon as entries are available. */
	private static boolean pendingOpen;
	private static boolean openTokenConsumed;  // edge detector so we don't re-trigger on the same line
	/** Debounce so a re-shown token while a dialog is still up doesn't stack a second panel. */
	private static volatile boolean showing;
	private static volatile long closedAt;

	private MobileNews() {}

	public static void attach(Activity act)
	{
		host = act;
	}

	/** Game-thread clock. Consumes news chunks + the open token from the GAMEMESSAGE chat. */
	public static void onClientFrame(Client client)
	{
		if (client == null) return;
		try
		{
			if (client.getGameState() != GameState.LOGGED_IN)
			{
				pendingOpen = false;
				return;
			}

			Map<Integer, ChatLineBuffer> map = client.getChatLineMap();
			if (map != null)
			{
				ChatLineBuffer buf = map.get(ChatMessageType.GAMEMESSAGE.getType());
				if (buf != null)
				{
					boolean sawToken = false;
					boolean removed = false;
					MessageNode[] lines = buf.getLines();
					if (lines != null)
					{
						for (final MessageNode node : lines)
						{
							if (node == null) continue;
							final String raw;
							try { raw = node.getValue(); } catch (Throwable t) { continue; }
							if (raw == null || raw.isEmpty()) continue;
							final String plain = stripTags(raw);

							final int idx = plain.indexOf(SENTINEL);
							if (idx == 0)
							{
								handleChunk(plain.substring(idx + SENTINEL.length()));
								buf.removeMessageNode(node);
								removed = true;
								continue;
							}
							if (plain.contains(OPEN_TOKEN))
							{
								if (!openTokenConsumed) pendingOpen = true;   // only the rising edge triggers
								sawToken = true;
								buf.removeMessageNode(node);
								removed = true;
							}
						}
						openTokenConsumed = sawToken;
						if (removed)
						{
							try { client.refreshChat(); } catch (Throwable ignored) {}
						}
					}
				}
			}

			// Open the panel once entries are ready, not while one is showing, and not right after a close.
			if (pendingOpen && entries != null && entries.length > 0 && !showing
					&& (System.currentTimeMillis() - closedAt) > 700)
			{
				pendingOpen = false;
				final Entry[] snap = entries;
				final Activity a = host;
				if (a != null) a.runOnUiThread(() -> showPanel(snap));
			}
		}
		catch (Throwable ignored) {}
	}

	// ---- chunk decode → assemble ----

	private static void handleChunk(String payload)
	{
		final String[] head = payload.split(":", 4);
		if (head.length < 4) return;
		final int version, total, idx;
		try
		{
			version = Integer.parseInt(head[0].trim());
			total = Integer.parseInt(head[1].trim());
			idx = Integer.parseInt(head[2].trim());
		}
		catch (NumberFormatException e) { return; }
		if (total <= 0 || total > 512 || idx < 0 || idx >= total) return;

		if (version != rxVersion || rxChunks == null || rxChunks.length != total)
		{
			rxVersion = version;
			rxChunks = new String[total];
			rxHave = 0;
		}
		if (rxChunks[idx] == null)
		{
			rxChunks[idx] = head[3];
			rxHave++;
		}

		if (rxHave == total)
		{
			assemble();
			rxChunks = null;
		}
	}

	private static void assemble()
	{
		try
		{
			final StringBuilder sb = new StringBuilder();
			for (final String s : rxChunks)
			{
				if (s == null) return;
				sb.append(s);
			}
			final byte[] raw = Base64.decode(sb.toString(), Base64.DEFAULT);
			final String text = new String(raw, StandardCharsets.UTF_8);
			if (text.isEmpty()) return;

			final String[] records = text.split(String.valueOf(RECORD_SEPARATOR), -1);
			final Entry[] parsed = new Entry[records.length];
			for (int i = 0; i < records.length; i++)
			{
				final String[] f = records[i].split(String.valueOf(FIELD_SEPARATOR), -1);
				final String date = f.length > 0 ? f[0] : "";
				final String title = f.length > 1 ? f[1] : "";
				final String[] bullets = f.length > 2 ? Arrays.copyOfRange(f, 2, f.length) : new String[0];
				parsed[i] = new Entry(date, title, bullets);
			}
			if (parsed.length > 0) entries = parsed;
		}
		catch (Throwable ignored) {}
	}

	// ---- the panel (full-screen dialog) ----

	private static void showPanel(final Entry[] data)
	{
		final Activity a = host;
		if (a == null || data == null || data.length == 0) return;
		try
		{
			showing = true;
			// A full-screen translucent Dialog over the game; tapping outside the card closes it.
			final Dialog dialog = new Dialog(a, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setOnDismissListener(d -> {
				showing = false;
				pendingOpen = false;
				closedAt = System.currentTimeMillis();
			});
			dialog.setCancelable(true);

			final FrameLayout root = new FrameLayout(a);
			root.setBackgroundColor(0xCC000000);               // dim scrim
			root.setOnClickListener(v -> dialog.dismiss());     // tap outside the card closes

			final LinearLayout panel = new LinearLayout(a);
			panel.setOrientation(LinearLayout.VERTICAL);
			final GradientDrawable card = new GradientDrawable();
			card.setColor(0xF21B1710);
			card.setStroke(dp(a, 2), 0xFF7A6634);
			card.setCornerRadius(dp(a, 12));
			panel.setBackground(card);
			panel.setPadding(dp(a, 18), dp(a, 14), dp(a, 18), dp(a, 12));
			panel.setOnClickListener(v -> { }); // swallow taps so they don't reach the dismiss scrim

			final TextView title = new TextView(a);
			title.setText("Juniper Updates");
			title.setTextColor(0xFFFFB600);
			title.setTextSize(20);
			title.setTypeface(title.getTypeface(), Typeface.BOLD);
			title.setPadding(0, 0, 0, dp(a, 4));
			panel.addView(title);

			final View rule = new View(a);
			rule.setBackgroundColor(0x40FFCC33);
			final LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(a, 1));
			rp.bottomMargin = dp(a, 2);
			panel.addView(rule, rp);

			final ScrollView scroll = new ScrollView(a);
			final LinearLayout list = new LinearLayout(a);
			list.setOrientation(LinearLayout.VERTICAL);

			boolean first = true;
			for (final Entry e : data)
			{
				if (!first)
				{
					final View div = new View(a);
					div.setBackgroundColor(0x22FFCC33);
					final LinearLayout.LayoutParams dp =
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(a, 1));
					dp.topMargin = dp(a, 10);
					list.addView(div, dp);
				}
				first = false;

				final TextView date = new TextView(a);
				date.setText(e.date);
				date.setTextColor(0xFF9C8D6B);
				date.setTextSize(12);
				date.setPadding(0, dp(a, 12), 0, 0);
				list.addView(date);

				final TextView ev = new TextView(a);
				ev.setText(e.title);
				ev.setTextColor(0xFFFFCC33);
				ev.setTextSize(16);
				ev.setTypeface(ev.getTypeface(), Typeface.BOLD);
				list.addView(ev);

				if (e.bullets != null)
				{
					for (final String b : e.bullets)
					{
						final TextView bullet = new TextView(a);
						bullet.setText(bullet(b));
						bullet.setTextColor(0xFFE8E0D0);
						bullet.setTextSize(14);
						bullet.setLineSpacing(dp(a, 2), 1.0f);
						bullet.setPadding(dp(a, 4), dp(a, 3), 0, 0);
						list.addView(bullet);
					}
				}
			}
			scroll.addView(list);
			panel.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

			final Button close = new Button(a);
			close.setText("Close");
			close.setAllCaps(false);
			close.setTextColor(0xFFFFCC33);
			close.setTextSize(15);
			close.setTypeface(close.getTypeface(), Typeface.BOLD);
			final GradientDrawable btn = new GradientDrawable();
			btn.setColor(0xFF241F14);
			btn.setStroke(dp(a, 1), 0xFF7A6634);
			btn.setCornerRadius(dp(a, 8));
			close.setBackground(btn);
			close.setStateListAnimator(null);
			close.setOnClickListener(v -> dialog.dismiss());
			final LinearLayout.LayoutParams cp =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cp.topMargin = dp(a, 10);
			panel.addView(close, cp);

			// Card: 92% wide (at most 600dp), 90% tall, centered.
			final DisplayMetrics dm = a.getResources().getDisplayMetrics();
			int pw = (int) (dm.widthPixels * 0.92f);
			final int maxW = dp(a, 600);
			if (pw > maxW) pw = maxW;
			final int ph = (int) (dm.heightPixels * 0.9f);
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pw, ph);
			lp.gravity = Gravity.CENTER;
			root.addView(panel, lp);

			dialog.setContentView(root);
			if (dialog.getWindow() != null)
			{
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			}
			dialog.show();
		}
		catch (Throwable t)
		{
			showing = false;
		}
	}

	/** Render a bullet, accenting text between {@code ~} markers. */
	private static CharSequence bullet(String raw)
	{
		if (raw == null) raw = "";
		final SpannableStringBuilder sb = new SpannableStringBuilder("•  ");
		final String[] parts = raw.split("~", -1);
		for (int i = 0; i < parts.length; i++)
		{
			final int start = sb.length();
			sb.append(parts[i]);
			if (i % 2 == 1)
			{
				sb.setSpan(new ForegroundColorSpan(0xFFFFB600), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}

	private static String stripTags(String s)
	{
		if (s == null) return "";
		final StringBuilder b = new StringBuilder(s.length());
		boolean inTag = false;
		for (int i = 0; i < s.length(); i++)
		{
			final char c = s.charAt(i);
			if (c == '<') inTag = true;
			else if (c == '>') inTag = false;
			else if (!inTag) b.append(c);
		}
		return b.toString();
	}

	private static int dp(Activity a, float v)
	{
		return (int) (v * a.getResources().getDisplayMetrics().density + 0.5f);
	}
}
