package com.jalnero.rl.menu;

import com.jalnero.rl.hud.MobileActionText;

import java.lang.reflect.Field;

import net.runelite.api.Client;
import net.runelite.api.MenuEntry;

/**
 * Two native-client menu tweaks on mobile:
 *
 * <ol>
 *   <li><b>Put the bank first.</b> After the menu is sorted, if a {@code Bank}/{@code Deposit}/
 *       {@code Collect} option is present, re-order it to the top of the menu.</li>
 *   <li><b>Hide the top-left native-action text.</b> The top menu action is mirrored into the HUD
 *       pill, and its option/target strings are blanked in the client while the menu is closed.</li>
 * </ol>
 */
public final class MenuSwapper
{
	/** Bank-presence set, in priority order. */
	private static final String[] PREFERRED = new String[] {"Bank", "Deposit", "Collect"};

	private MenuSwapper()
	{
	}

	// ---- 1. bank-first reorder ----

	/**
	 * Run from {@code onPostMenuSort}. Moves a bank/deposit/collect entry to the top of the menu
	 * (the last array slot) and writes the new order back with {@code setMenuEntries} if anything
	 * changed.
	 */
	public static void onPostMenuSort(Client client)
	{
		try
		{
			MenuEntry[] entries = client.getMenuEntries();
			if (entries == null || entries.length < 1) return;

			// Lowest priority first, so the highest-priority match ends up at the very top.
			boolean changed = false;
			// Going from lowest to highest priority, each match is moved to the last slot, pushing
			// earlier moves down one. [Walk, Bank, Collect, Deposit] becomes [Walk, Collect,
			// Deposit, Bank].
			for (int pi = PREFERRED.length - 1; pi >= 0; pi--)
			{
				int hit = -1;
				for (int i = 0; i < entries.length; i++)
				{
					// With duplicates, hit keeps the last matching index, the one nearest the top.
					if (strip(entries[i].getOption()).equalsIgnoreCase(PREFERRED[pi])) hit = i;
				}
				// An entry already at the top is not moved, so an unchanged menu is never written
				// back.
				if (hit >= 0 && hit != entries.length - 1)
				{
					entries = moveToTop(entries, hit);
					changed = true;
				}
			}
			if (changed)
			{
				client.setMenuEntries(entries);
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	// ---- 2. suppress the native top-left text ----
	//
	// The top-left action text is the last option/target pair of the client's menu arrays, which are
	// read by reflection. They are only blanked while the menu is closed. If the fields can't be
	// resolved we fall back to clearing the last MenuEntry.

	private static Field popupField, menuOpenField, entryCountField, entryOptionsField, entryTargetsField;
	private static volatile boolean reflectTried = false;
	private static volatile boolean reflectOk = false;

	private static void initReflect()
	{
		// Set before the attempt, so lookup runs once. A failure leaves the MenuEntry fallback in
		// use from then on.
		reflectTried = true;
		try
		{
			Class<?> client = Class.forName("osrs.client");
			popupField = client.getDeclaredField("popupMenu");      // static menu holder
			menuOpenField = client.getDeclaredField("menuVisible");   // static boolean "menu is open"
			Class<?> popup = Class.forName("osrs.PopupMenu");
			entryCountField = popup.getDeclaredField("entryCount");
			entryOptionsField = popup.getDeclaredField("entryOptions");
			entryTargetsField = popup.getDeclaredField("entryTargets");
			popupField.setAccessible(true);
			menuOpenField.setAccessible(true);
			entryCountField.setAccessible(true);
			entryOptionsField.setAccessible(true);
			entryTargetsField.setAccessible(true);
			reflectOk = true;
		}
		catch (Throwable t)
		{
			reflectOk = false; // fall back to the MenuEntry path
		}
	}

	public static void suppressTopLeft(Client client)
	{
		if (!reflectTried) initReflect();

		if (reflectOk)
		{
			try
			{
				Object popup = popupField.get(null);     // may be null
				if (popup == null) return;
				int count = entryCountField.getInt(popup);
				if (count <= 0) return;                  // no entries right now
				String[] opts = (String[]) entryOptionsField.get(popup);
				String[] tgts = (String[]) entryTargetsField.get(popup);
				// Guards the count - 1 index against arrays shorter than the reported count.
				if (opts == null || tgts == null || count > opts.length || count > tgts.length) return;

				int last = count - 1;
				String o = opts[last] == null ? "" : opts[last];
				String t = tgts[last] == null ? "" : tgts[last];
				String shown = t.isEmpty() ? o : (o + " " + t);
				// A slot blanked on an earlier frame reads as empty. Skipping it keeps the last
				// real action in the pill instead of clearing it.
				if (!strip(shown).isEmpty())
				{
					MobileActionText.NATIVE_ACTION = shown; // mirror into the HUD pill
				}
				boolean open;
				// If the open flag cannot be read, the menu counts as closed and blanking still
				// happens.
				try { open = menuOpenField.getBoolean(null); } catch (Throwable t8) { open = false; }
				if (!open)                               // only blank when closed
				{
					opts[last] = "";
					tgts[last] = "";
				}
			}
			catch (Throwable ignored) { }
			// The reflection path never falls through to the MenuEntry path, even after an
			// exception.
			return;
		}

		// ---- fallback: clear the last MenuEntry ----
		try
		{
			MenuEntry[] entries = client.getMenuEntries();
			if (entries == null || entries.length < 1) return;
			MenuEntry topLeft = entries[entries.length - 1];
			String o = topLeft.getOption() == null ? "" : topLeft.getOption();
			String t = topLeft.getTarget() == null ? "" : topLeft.getTarget();
			// An entry already blanked returns here and keeps the last mirrored text.
			if (o.isEmpty() && t.isEmpty()) return;
			MobileActionText.NATIVE_ACTION = t.isEmpty() ? o : (o + " " + t);
			boolean menuOpen;
			try { menuOpen = client.isMenuOpen(); } catch (Throwable t8) { menuOpen = false; }
			if (!menuOpen)
			{
				topLeft.setOption("");
				topLeft.setTarget("");
				client.setMenuEntries(entries);
			}
		}
		catch (Throwable ignored) { }
	}

	/**
	 * Returns a new array with src in the last slot and the rest in their original order. [A, B,
	 * C] with src 0 gives [B, C, A].
	 */
	private static MenuEntry[] moveToTop(MenuEntry[] entries, int src)
	{
		final int n = entries.length;
		MenuEntry[] out = new MenuEntry[n];
		int dst = 0;
		for (int i = 0; i < n; i++)
		{
			if (i != src) out[dst++] = entries[i];
		}
		out[n - 1] = entries[src];
		return out;
	}

	/** Strip {@code <col>} / {@code <br>} style tags from an option string before matching. */
	private static String strip(String s)
	{
		if (s == null) return "";
		StringBuilder b = new StringBuilder(s.length());
		boolean inTag = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '<') inTag = true;
			else if (c == '>') inTag = false;
			else if (!inTag) b.append(c);
		}
		// Drops everything between '<' and '>', then trims. "<col=ff9040>Bank</col>" gives "Bank",
		// and an unclosed '<' drops the rest of the string.
		return b.toString().trim();
	}
}
