package com.jalnero.rl.boot;

import android.util.Log;

import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.plugins.MobilePluginPanel;

import java.awt.Canvas;
import java.awt.Component;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * Mobile HUD layout: pairs the clickable combat/social tab widgets with their icon sprites and
 * places them as a two-column grid near the right edge of the canvas, docks the inventory to the
 * left of that grid, pins the main viewport to the full canvas and locates the game's logout "X".
 */
public final class MobileHud
{
	/**
	 * Every getWidget(GRP, child) lookup in this class uses this group.
	 */
	private static final int GRP = 164;

	// combat tab click widgets and their icon sprites
	private static final int[] COMBAT_CLICK = {52,53,54,55,56,57,58};
	// social tab click widgets and their icon sprites
	private static final int[] SOCIAL_CLICK = {38,39,40,41,42,43};
	/**
	 * Index i of each sprite array is the icon for index i of the matching click array.
	 */
	private static final int[] COMBAT_SPR   = {59,60,61,62,63,64,65};
	private static final int[] SOCIAL_SPR   = {44,45,46,47,48,49};

	// stock bars hidden every frame once the grid is placed.
	private static final int[] ROW_BARS = {50, 36};

	// tab containers that expandAncestors is allowed to resize.
	private static final Set<Integer> TAB_CONTAINERS = new HashSet<>(
		Arrays.asList(51, 95, 37, 94));

	private MobileHud() {}

	/**
	 * Grid top as a fraction of canvas height. Example: 0.335 * 720 = 241.
	 */
	private static final double ANCHOR_FY = 0.335;
	private static final double ANCHOR_FX = 0.885;

	// vertical gap between rows.
	private static final int GAP_Y = 1;
	// horizontal gap between the two columns.
	private static final int GAP_X = 2;
	// cell side expressed as a fraction of canvas height.
	private static final double CELL_FH = 0.07;
	/**
	 * Fraction of the cell side covered by the icon sprite.
	 */
	private static final double SPR_FILL = 0.72;
	/**
	 * Right-hand margin as a fraction of canvas width.
	 */
	private static final double RIGHT_MARGIN_FX = 0.016;
	private static final int INV_CONTAINER = 96;
	private static final double INV_FX = 0.71;
	private static final double INV_FY = 0.42;
	// background sprite applied to every grid cell.
	private static final int TILE_SPRITE = 170;
	/**
	 * Start at 0 so the first frame logs. Intervals are 3000, 1500 and 2000 ms respectively.
	 */
	private static long lastLog = 0L, lastDbg = 0L, lastVpLog = 0L;

	// ── HUD placement ──────────────────────────────────────────────────────────
	public static volatile int  pluginSlotX, pluginSlotY, pluginSlotW, pluginSlotH;
	/**
	 * Set true after the first full placement and never cleared here. Readers should check it
	 * before using the slot fields.
	 */
	public static volatile boolean pluginSlotValid = false;
	// canvas size, published every apply() frame.
	public static volatile int canvasW, canvasH;
	// canvas bounds of the game's own logout-"X" widget, found live in-game.
	public static volatile int logoutXX, logoutXY, logoutXW, logoutXH;
	public static volatile boolean logoutXValid = false;
	// cached (grp,child) of that X + scan counter.
	private static int loXGrp = -1, loXChild = -1, loXScan = 0;
	// cached (grp,child) of the main viewport widget (contentType 1337).
	private static int vpGrp = -1, vpChild = -1;
	private static long lastPanelLog = 0L;

	private static boolean rootDumped = false;
	private static boolean vpLogged   = false;
	// inventory docking is switched off once the scene stays collapsed too long.
	private static boolean invDisabled = false;
	/**
	 * Counts consecutive frames with a collapsed viewport. Any normal frame resets it.
	 */
	private static int invCollapseTicks = 0;

	static void apply(Client client)
	{
		// The flag is cleared before the state change, so a throwing setGameState is not retried
		// every frame. Layout is skipped for this frame.
		if (MobilePluginPanel.requestLogout)
		{
			MobilePluginPanel.requestLogout = false;
			try
			{
				client.setGameState(GameState.LOGIN_SCREEN);
			}
			catch (Throwable t)
			{
			}
			return;
		}
		try
		{
			int cw = 0, ch = 0;
			final Canvas cv = client.getCanvas();
			if (cv instanceof Component)
			{
				cw = ((Component) cv).getWidth();
				ch = ((Component) cv).getHeight();
			}
			// A zero-size canvas skips the frame and leaves every published value as it was.
			if (cw <= 0 || ch <= 0) return;
			// rate-limited diagnostic of canvas, GPU surface fit and viewport size
			final long n = System.currentTimeMillis();
			if (n - lastVpLog > 2000)
			{
				lastVpLog = n;
				int vw = -1, vh = -1;
				try { vw = client.getViewportWidth(); vh = client.getViewportHeight(); } catch (Throwable t) {}
				Log.i("JuniperVP", "canvas=" + cw + "x" + ch + " surf=" + GpuRenderer.surfaceW + "x" + GpuRenderer.surfaceH
					+ " fit=" + GpuRenderer.fitX + "," + GpuRenderer.fitY + " " + GpuRenderer.fitW + "x" + GpuRenderer.fitH
					+ " viewport=" + vw + "x" + vh);
			}

			// restore the root pane if it was hidden or collapsed.
			healRoot(client, cw, ch);

			final int[] ck = COMBAT_CLICK;
			final int[] sk = SOCIAL_CLICK;
			final int cn = ck.length, sn = sk.length;
			final Widget[] cLive = new Widget[cn], cSpr = new Widget[cn];
			final Widget[] sLive = new Widget[sn], sSpr = new Widget[sn];
			final int cc = pair(client, ck, COMBAT_SPR, cLive, cSpr);
			final int sc = pair(client, sk, SOCIAL_SPR, sLive, sSpr);

			// rate-limited live-widget dump
			final long now = System.currentTimeMillis();
			if (now - lastDbg > 1500)
			{
				lastDbg = now;
				try
				{
					final Widget root = client.getWidget(GRP, 66);
					final Point rl = root != null ? root.getCanvasLocation() : null;
					final Widget wC51 = client.getWidget(GRP, 51), wC95 = client.getWidget(GRP, 95),
						wC37 = client.getWidget(GRP, 37), wC94 = client.getWidget(GRP, 94),
						inv = client.getWidget(GRP, 96);
					final StringBuilder ac = new StringBuilder(), as = new StringBuilder();
					for (int i = 0; i < cn; i++)
					{
						final Widget a = cLive[i]; final Point p = a != null ? a.getCanvasLocation() : null;
						ac.append(COMBAT_CLICK[i]).append(a == null ? "=NULL" : "@" + (p == null ? "noLoc" : p.getX() + "," + p.getY()) + "w" + a.getWidth() + (a.isHidden() ? "H" : "")).append(' ');
					}
					for (int i = 0; i < sn; i++)
					{
						final Widget b = sLive[i]; final Point p = b != null ? b.getCanvasLocation() : null;
						as.append(SOCIAL_CLICK[i]).append(b == null ? "=NULL" : "@" + (p == null ? "noLoc" : p.getX() + "," + p.getY()) + "w" + b.getWidth() + (b.isHidden() ? "H" : "")).append(' ');
					}
					Log.i("JuniperDBG", "canvas=" + cw + "x" + ch + " root66="
						+ (root == null ? "NULL" : root.getWidth() + "x" + root.getHeight() + "@" + (rl == null ? "noLoc" : rl.getX() + "," + rl.getY()) + (root.isHidden() ? "H" : ""))
						+ " found c/s=" + cc + "/" + sc);
					Log.i("JuniperDBG", "cont 51=" + wdesc(wC51) + " 95=" + wdesc(wC95) + " 37=" + wdesc(wC37) + " 94=" + wdesc(wC94) + " inv96=" + wdesc(inv));

					Log.i("JuniperDBG", "combatClicks " + ac);
					Log.i("JuniperDBG", "socialClicks " + as);
				}
				catch (Throwable t)
				{
					Log.i("JuniperDBG", "diag err " + t);
				}
			}

			// bail if neither column is present in this frame's tree.
			if (cc == 0 && sc == 0) return;

			// parent = the container holding the clickable widgets.
			Widget parent = (cLive[0] != null ? cLive[0] : sLive[0]) != null
				? (cLive[0] != null ? cLive[0] : sLive[0]).getParent() : null;
			if (parent == null) return;
			// A zero-size parent means the tab tree is not laid out yet. Placing into it would be
			// meaningless.
			if (parent.getWidth() <= 0 || parent.getHeight() <= 0) return;

			// one-shot recon: dump the widget tree under the root pane.
			if (!rootDumped)
			{
				// Set before dumping so a failing dump is not repeated.
				rootDumped = true;
				dumpRoot(client);
			}

			// span by the larger column.
			final int rows = Math.max(cn, sn);
			// cell size follows the inventory width; falls back to a fraction of canvas height.
			final Widget WC = client.getWidget(GRP, 96);
			final int wcw = WC != null ? WC.getWidth() : 0;
			// Example: inventory width 190 gives round(47.5) = 48px cells. With no usable
			// inventory (40px or less) and a 720px canvas, cell = round(50.4) = 50. Either way the
			// cell is never below 8.
			final int cell = wcw > 40 ? Math.max(8, Math.round(wcw / 4f))
				: Math.max(8, (int) Math.round(ch * CELL_FH));
			// content size: 2 cells wide, rows*cell + gaps tall.
			final int content_w = cell * 2 + GAP_X, content_h = rows * cell + (rows - 1) * GAP_Y;

			// Example: cw 1600, margin round(25.6) = 26, gx = 1600 - 26 - 98 = 1476. A canvas too
			// narrow for the grid pins it to x = 0.
			final int gx = (cw - (int) Math.round(cw * RIGHT_MARGIN_FX) - content_w) < 0 ? 0 : cw - (int) Math.round(cw * RIGHT_MARGIN_FX) - content_w;
			final int gy = (int) Math.round(ch * ANCHOR_FY);
			// Shifts the grid up so it fits the canvas. If content_h exceeds the canvas height, it
			// clamps to 0 and the bottom overflows.
			final int gyFinal = Math.max(0, gy + content_h > ch ? ch - content_h : gy);
			// Example: 48 * 0.72 = 34.56, so a 35px icon centred in a 48px cell.
			final int sprPx = (int) Math.round(cell * SPR_FILL);
			final int rx = gx + cell + GAP_X;

			// non-short-circuit '&' so both ancestor chains are expanded.
			final boolean combatOk = expandAncestors(client, COMBAT_CLICK[0], gx, gyFinal, cell, content_h, cw, ch)
				& expandAncestors(client, COMBAT_SPR[0], gx, gyFinal, cell, content_h, cw, ch);
			// Each column is placed only if both its click and sprite ancestor chains were
			// reachable and sized.
			final boolean socialOk = expandAncestors(client, SOCIAL_CLICK[0], rx, gyFinal, cell, content_h, cw, ch)
				& expandAncestors(client, SOCIAL_SPR[0], rx, gyFinal, cell, content_h, cw, ch);

			for (int i = 0; i < cn; i++)
			{
				final Widget w = cLive[i];
				// The tile sprite is applied even when the column's placement is skipped.
				if (w != null) try
				{
					w.setSpriteId(TILE_SPRITE); w.setSpriteTiling(false);
				}
				catch (Throwable t)
				{
				}
			}
			for (int i = 0; i < sn; i++)
			{
				final Widget w = sLive[i];
				if (w != null) try
				{
					w.setSpriteId(TILE_SPRITE); w.setSpriteTiling(false);
				}
				catch (Throwable t)
				{
				}
			}
			if (combatOk) for (int i = 0; i < cn; i++)
				placeCell(cLive[i], cSpr[i], gx, gyFinal + i * (cell + GAP_Y), cell, cell, sprPx, gx, gyFinal);
			if (socialOk) for (int i = 0; i < sn; i++)
				placeCell(sLive[i], sSpr[i], rx, gyFinal + i * (cell + GAP_Y), cell, cell, sprPx, rx, gyFinal);
			// publish the plugin slot: 7th row of the social column.
			pluginSlotX = rx;
			// Row index 6 lies below the six social entries. It is still inside content_h because
			// rows = 7, the combat column's length.
			pluginSlotY = gyFinal + (cell + GAP_Y) * 6;
			pluginSlotW = cell;
			pluginSlotH = cell;
			canvasW = cw;
			canvasH = ch;
			pluginSlotValid = true;
			// inventory docks left of the combat+social grid.
			moveInventory(client, cw, ch, gx, gyFinal, content_h);
			pinViewport(client, cw, ch);
			locateLogoutX(client, cw, ch);
			for (final int r : ROW_BARS) hide(client, r);
			final long nowMs = System.currentTimeMillis();
			final long since = nowMs - lastLog;
			if (since > 3000)
			{
				lastLog = nowMs;
				Log.i("JuniperUI", "MobileHud grid @" + gx + "," + gyFinal + " " + content_w + "x" + content_h
					+ " cell=" + cell + " spr=" + sprPx + " combat=" + cc + " social=" + sc + " cw=" + cw + " ch=" + ch);
			}
		}
		catch (Throwable t)
		{
		}
	}

	private static String wdesc(Widget w)
	{
		if (w == null) return "NULL";
		Point l = null;
		try
		{
			l = w.getCanvasLocation();
		}
		catch (Throwable t)
		{
		}
		return w.getWidth() + "x" + w.getHeight() + "@" + (l == null ? "noLoc" : l.getX() + "," + l.getY()) + (w.isHidden() ? "H" : "");
	}

	/**
	 * ck and sp must be at least click.length long. A spr array shorter than click leaves the
	 * missing icons null, and placeRel skips them.
	 */
	private static int pair(final Client client, final int[] click, final int[] spr, final Widget[] ck, final Widget[] sp)
	{
		int n = 0;
		for (int i = 0; i < click.length; i++)
		{
			final Widget a = client.getWidget(GRP, click[i]);
			ck[i] = a;
			sp[i] = i < spr.length ? client.getWidget(GRP, spr[i]) : null;
			// counts only click widgets that currently have a canvas location.
			if (a != null && a.getCanvasLocation() != null) n++;
		}
		return n;
	}

	/**
	 * The click widget fills the cell, and the icon is centred by half the size difference.
	 * Example: (48 - 35) / 2 = 6px inset.
	 */
	private static void placeCell(Widget click, Widget icon, int clickX, int clickY, int cellW, int cellH, int iconPx, int baseX, int baseY)
	{
		placeRel(click, clickX - baseX, clickY - baseY, cellW, cellH);
		try
		{
			click.setSpriteId(170);
			click.setSpriteTiling(false);
		}
		catch (Throwable ignored)
		{
		}
		// icon centred inside the cell
		placeRel(icon, clickX + (cellW - iconPx) / 2 - baseX, clickY + (cellH - iconPx) / 2 - baseY, iconPx, iconPx);
	}

	/**
	 * Position and size modes 0 make the original x/y/width/height plain pixels relative to the
	 * parent. The widget is also unhidden each call. A null widget is ignored.
	 */
	private static void placeRel(Widget w, int x, int y, int width, int height)
	{
		if (w == null) return;
		try
		{
			w.setXPositionMode(0);
			w.setYPositionMode(0);
			w.setWidthMode(0);
			w.setHeightMode(0);
			w.setOriginalX(x);
			w.setOriginalY(y);
			w.setOriginalWidth(width);
			w.setOriginalHeight(height);
			w.setHidden(false);
			w.revalidateScroll();
		}
		catch (Throwable ignored)
		{
		}
	}

	/* walks up to 10 ancestors of the widget, resizing collapsed tab containers to the grid
	 * bounds; stops at the first ancestor that is not a tab container or already spans the canvas.
	 * false if the widget is missing or an ancestor has no size. */
	private static boolean expandAncestors(Client client, int child, int x, int y, int w, int h, int cw, int ch)
	{
		try
		{
			Widget c = client.getWidget(GRP, child);
			if (c == null) return false;
			Widget p = c.getParent(); int hops = 0;
			// The post-increment caps the walk at 10 ancestors. A chain of tab containers longer
			// than that still returns true.
			while (p != null && hops++ < 10)
			{
				int pw = p.getWidth(), ph = p.getHeight();
				if (pw <= 0 || ph <= 0) return false;
				// Widget ids pack the group in the high 16 bits and the child in the low 16, so
				// this tests the child index. Reaching an ancestor outside TAB_CONTAINERS ends the
				// walk as a success.
				if (!TAB_CONTAINERS.contains(p.getId() & 0xFFFF)) return true;
				// Within 8px of the canvas size counts as full-canvas. Such an ancestor is left
				// alone so the whole screen is not shrunk to the grid.
				if (pw >= cw - 8 && ph >= ch - 8) break;
				Widget gp = p.getParent();
				// Only an ancestor whose own parent spans the canvas (or that has no parent) gets
				// the grid origin. Deeper ancestors sit at 0,0 inside it, so the offset is applied
				// once.
				final boolean clean = (gp == null || (gp.getWidth() >= cw - 8 && gp.getHeight() >= ch - 8));
				p.setXPositionMode(0); p.setYPositionMode(0); p.setWidthMode(0); p.setHeightMode(0);
				p.setOriginalX(clean ? x : 0); p.setOriginalY(clean ? y : 0);
				p.setOriginalWidth(w); p.setOriginalHeight(h);
				p.setHidden(false); p.revalidateScroll();
				p = gp;
			}
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/* read-only recon: logs the root pane's children, a set of interface groups and the
	 * ancestor chains of two slots. */
	private static void dumpRoot(Client client)
	{
		try
		{
			Widget root = client.getWidget(GRP, 66);
			if (root == null)
			{
				Log.i("JuniperInv", "root 164:66 null");
				return;
			}
			dumpKids("static", root.getStaticChildren());
			dumpKids("dyn", root.getDynamicChildren());
			dumpKids("nest", root.getNestedChildren());
			final int[] chRoot = {149, 387, 541, 218, 84, 593, 464, 109, 429, 116, 216, 239, 182, 261, 707};
			for (int i = 0; i < chRoot.length; i++)
			{
				Widget ch = client.getWidget(chRoot[i], 0);
				if (ch == null) continue;
				Point p = ch.getCanvasLocation();
				Log.i("JuniperInv", "grp" + chRoot[i] + ":0 type=" + ch.getType() + " canvas=" + (p == null ? "null" : p.getX() + "," + p.getY()) + " " + ch.getWidth() + "x" + ch.getHeight() + " hidden=" + ch.isHidden() + " parent=" + (ch.getParent() == null ? "null" : Integer.toString(ch.getParent().getId())));
			}
			chain(client, 76, "combatSlot");
			chain(client, 81, "socialSlot");
		}
		catch (Throwable t)
		{
			Log.i("JuniperInv", "err " + t);
		}
	}

	/* logs up to 12 ancestors of a widget with their bounds and hidden state. */
	private static void chain(Client client, int child, String label)
	{
		Widget w = client.getWidget(GRP, child);
		for (int i = 0; w != null && i < 12; i++, w = w.getParent())
		{
			Point p = w.getCanvasLocation();
			Log.i("JuniperChain", label + " d" + i + " (" + (w.getId() >> 16) + ":" + (w.getId() & 0xFFFF) + ") "
				+ w.getWidth() + "x" + w.getHeight() + " @" + (p == null ? "null" : p.getX() + "," + p.getY())
				+ " hidden=" + w.isHidden());
		}
	}

	/* recursively logs widgets in the top-left corner that have a sprite or actions. */
	private static void scanCorner(Widget[] arr)
	{
		if (arr == null) return;
		for (Widget w : arr)
		{
			if (w == null) continue;
			try
			{
				Point p = w.getCanvasLocation();
				if (p != null && p.getX() < 180 && p.getY() < 100 && (w.getSpriteId() > 0 || (w.getActions() != null && w.getActions().length > 0)))
				{
					StringBuilder ops = new StringBuilder();
					if (w.getActions() != null)
						for (String a : w.getActions()) if (a != null && !a.isEmpty()) ops.append(a).append('|');
					Log.i("JuniperInv", "CORNER (" + (w.getId() >> 16) + ":" + (w.getId() & 0xFFFF) + ") @"
						+ p.getX() + "," + p.getY() + " " + w.getWidth() + "x" + w.getHeight()
						+ " spr=" + w.getSpriteId() + " ops=[" + ops + "]");
				}
				scanCorner(w.getStaticChildren());
				scanCorner(w.getDynamicChildren());
				scanCorner(w.getNestedChildren());
			}
			catch (Throwable ignored)
			{
			}
		}
	}

	private static void dumpKids(String lbl, Widget[] kids)
	{
		if (kids == null)
		{
			Log.i("JuniperInv", lbl + " null");
			return;
		}
		for (Widget k : kids)
		{
			if (k == null) continue;
			Point p = k.getCanvasLocation();
			Log.i("JuniperInv", lbl + " (" + (k.getId() >> 16) + ":" + (k.getId() & 0xFFFF) + ") type=" + k.getType()
				+ " canvas=" + (p == null ? "null" : p.getX() + "," + p.getY())
				+ " " + k.getWidth() + "x" + k.getHeight() + " hidden=" + k.isHidden());
		}
	}
	// ── game's own logout "X" ───────────────────────────────────────────────────
	/* finds the X by geometry (small sprite widget at the top-right of the canvas), caches its
	 * (grp,child) and publishes its canvas bounds; the scan is retried at most 600 times. */
	private static void locateLogoutX(Client client, int cw, int ch)
	{
		try
		{
			Widget x = null;
			if (loXGrp >= 0)
			{
				x = client.getWidget(loXGrp, loXChild);
				// Dropping a stale cache lets the scan below run in the same frame.
				if (x == null) loXGrp = -1;
			}
			// While the cache holds, the scan counter does not advance. Once the counter is
			// exhausted, a lost X stays invalid.
			if (loXGrp < 0 && loXScan <= 600)
			{
				loXScan++;
				x = scanTopRightX(client, cw, ch);
				if (x != null)
				{
					int lxid = x.getId(); loXGrp = lxid >> 16; loXChild = lxid & 0xFFFF;
					Log.i("JuniperLogout", "located X (" + loXGrp + ":" + loXChild + ")");
				}
			}
			if (x == null || x.isHidden()) { logoutXValid = false; return; }
			Point p = x.getCanvasLocation();
			if (p == null) { logoutXValid = false; return; }
			logoutXX = p.getX(); logoutXY = p.getY();
			logoutXW = x.getWidth(); logoutXH = x.getHeight();
			logoutXValid = true;
		}
		catch (Throwable t) { logoutXValid = false; }
	}

	/* walks the widget tree (at most 20000 nodes) and returns the top-right X candidate
	 * furthest right and highest up, preferring one with a logout action. */
	private static Widget scanTopRightX(Client client, int cw, int ch)
	{
		Widget best = null;
		Widget[] roots = null;
		try { roots = client.getWidgetRoots(); } catch (Throwable t) {}
		if (roots == null) return null;
		ArrayDeque<Widget> q = new ArrayDeque<>();
		// push/pop on the deque makes this depth-first. The 20000-node budget bounds one scan, and
		// nodes beyond it are never considered.
		for (Widget w : roots) if (w != null) q.push(w);
		long bestScore = Long.MIN_VALUE; int budget = 20000;
		while (!q.isEmpty() && budget-- > 0)
		{
			Widget w = q.pop();
			try
			{
				if (isTopRightX(w, cw, ch))
				{
					Point p = w.getCanvasLocation();
					// Right edge is weighted four times over height. Example: x 1570, width 24, y
					// 8 gives 1594*4 - 8 = 6368. A logout action adds 1,000,000, which outranks
					// geometry on any realistic canvas.
					long s = (long) (p.getX() + w.getWidth()) * 4 - p.getY();
					if (hasLogoutAction(w)) s += 1_000_000;
					if (s > bestScore)
					{
						bestScore = s;
						best = w;
					}
				}
				pushKids(q, w.getStaticChildren());
				pushKids(q, w.getDynamicChildren());
				pushKids(q, w.getNestedChildren());
			}
			catch (Throwable ignored)
			{
			}
		}
		return best;
	}

	private static void pushKids(ArrayDeque<Widget> q, Widget[] arr)
	{
		if (arr == null) return;
		for (Widget k : arr) if (k != null) q.push(k);
	}

	private static boolean isTopRightX(Widget w, int cw, int ch)
	{
		try
		{
			if (w.getSpriteId() <= 0) return false;
			int ww = w.getWidth(), wh = w.getHeight();
			if (ww < 8 || ww > 40 || wh < 8 || wh > 40) return false;

			// Only leaf widgets qualify, so containers holding the X are not picked.
			if (hasKids(w)) return false;
			Point p = w.getCanvasLocation();
			if (p == null) return false;
			// Example: cw 1600 gives an 80px band from the right edge, and ch 720 gives a top band
			// of 120px. The margin is never below 6px.
			final int margin = Math.max(6, cw / 20);
			return p.getX() + ww >= cw - margin && p.getY() <= ch / 6;
		}
		catch (Throwable t) { return false; }
	}

	private static boolean hasKids(Widget w)
	{
		try
		{
			Widget[] a;
			if ((a = w.getStaticChildren()) != null && a.length > 0) return true;
			if ((a = w.getDynamicChildren()) != null && a.length > 0) return true;
			if ((a = w.getNestedChildren()) != null && a.length > 0) return true;
		}
		catch (Throwable ignored)
		{
		}
		return false;
	}

	private static boolean hasLogoutAction(Widget w)
	{
		try
		{
			String[] ops = w.getActions();
			if (ops != null) for (String a : ops)
				if (a != null && a.toLowerCase().replace(" ", "").contains("logout"))
					return true;
		}
		catch (Throwable ignored)
		{
		}
		return false;
	}

	private static void moveInventory(Client client, int cw, int ch, int gx, int gy, int gh)
	{
		try
		{
			if (invDisabled)
			{
				return;
			}
			Widget inv = client.getWidget(GRP, INV_CONTAINER);
			if (inv == null)
			{
				return;
			}
			int w = inv.getWidth();
			if (w <= 0)
			{
				return;
			}
			// Leaves a 4px gap left of the grid, clamped at the canvas edge. Only position
			// changes, not the inventory's size.
			final int targetX = Math.max(0, gx - 4 - w);
			int px = 0;
			int py = 0;
			Widget parent = inv.getParent();
			if (parent != null)
			{
				Point pp = parent.getCanvasLocation();
				if (pp != null)
				{
					px = pp.getX();
					py = pp.getY();
				}
			}
			// Original coordinates are parent-relative, so the parent's canvas location is
			// subtracted.
			final int relX = targetX - px;
			final int relY = gy - py;

			// Writes and logs only on a change, avoiding a revalidate every frame.
			if (inv.getXPositionMode() != 0
				|| inv.getYPositionMode() != 0
				|| inv.getOriginalX() != relX
				|| inv.getOriginalY() != relY)
			{
				// absolute mode, origin relative to the parent's canvas location
				inv.setXPositionMode(0);
				inv.setYPositionMode(0);
				inv.setOriginalX(relX);
				inv.setOriginalY(relY);
				inv.revalidateScroll();
				Log.i("JuniperInv", "inventory docked left @" + targetX + "," + gy);
			}

			int viewportBalloon = -1;
			try
			{
				viewportBalloon = client.getViewportWidth();
			}
			catch (Throwable ignored)
			{
			}
			// disable docking after more than 120 consecutive frames with the viewport under half the canvas width
			final boolean collapsed = viewportBalloon > 0 && cw > 0 && viewportBalloon < cw / 2;
			if (!collapsed)
			{
				invCollapseTicks = 0;
			}
			else if (++invCollapseTicks > 120)
			{
				// Nothing in this class resets the flag, so docking stays off for the rest of the
				// session.
				invDisabled = true;
				Log.i("JuniperInv", "scene stayed collapsed -> inventory dock disabled");
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	/* restores the root pane (164:66) to the full canvas if it is self-hidden or smaller
	 * than the canvas by more than 8px. */
	private static void healRoot(Client client, int canvasW, int canvasH)
	{
		try
		{
			Widget root = client.getWidget(GRP, 66);
			if (root == null) return;
			// A visible root within 8px of the canvas in both dimensions is left untouched.
			if (!root.isSelfHidden() && root.getWidth() >= canvasW - 8 && root.getHeight() >= canvasH - 8) return;
			Widget rp = root.getParent();
			int rpx = 0, rpy = 0;
			if (rp != null)
			{
				Point pp = rp.getCanvasLocation();
				if (pp != null)
				{
					rpx = pp.getX();
					rpy = pp.getY();
				}
			}
			root.setHidden(false);
			root.setXPositionMode(0);
			root.setYPositionMode(0);
			root.setWidthMode(0);
			root.setHeightMode(0);
			// Negating the parent's canvas location puts the root at canvas 0,0. Example: a parent
			// at 10,20 gets originalX/Y -10,-20.
			root.setOriginalX(-rpx);
			root.setOriginalY(-rpy);
			root.setOriginalWidth(canvasW);
			root.setOriginalHeight(canvasH);
			root.revalidateScroll();
			Log.i("JuniperUI", "healRoot: 164:66 was collapsed -> restored full-canvas " + canvasW + "x" + canvasH);
		}
		catch (Throwable ignored)
		{
		}
	}

	/* pins the main viewport widget (contentType 1337) to the full canvas, offset by its
	 * parent's canvas location. */
	private static void pinViewport(Client client, int cw, int ch)
	{
		try
		{
			Widget vp = (vpGrp >= 0) ? client.getWidget(vpGrp, vpChild) : null;
			boolean cached = false;
			if (vp != null)
			{
				try
				{
					// The cached id is trusted only while that widget still reports contentType
					// 1337. Otherwise the tree is searched again.
					cached = vp.getContentType() == 1337;
				}
				catch (Throwable ignored)
				{
				}
			}
			if (!cached)
			{
				vpGrp = -1;
				vp = findViewport(client);
				if (vp != null)
				{
					int vid = vp.getId();
					vpGrp = vid >> 16;
					vpChild = vid & 0xFFFF;
					Log.i("JuniperVP", "viewport widget (contentType 1337) = " + vpGrp + ":" + vpChild);
				}
			}
			if (vp == null) return;
			Widget rp = vp.getParent();
			int rpx = 0, rpy = 0;
			if (rp != null)
			{
				Point pp = rp.getCanvasLocation();
				if (pp != null) { rpx = pp.getX(); rpy = pp.getY(); }
			}
			// Rewrites only on a mismatch, so a stable viewport is not revalidated every frame.
			if (vp.getXPositionMode() != 0 || vp.getYPositionMode() != 0
				|| vp.getOriginalX() != -rpx || vp.getOriginalY() != -rpy
				|| vp.getOriginalWidth() != cw || vp.getOriginalHeight() != ch)
			{
				vp.setXPositionMode(0);
				vp.setYPositionMode(0);
				vp.setWidthMode(0);
				vp.setHeightMode(0);
				vp.setOriginalX(-rpx);
				vp.setOriginalY(-rpy);
				vp.setOriginalWidth(cw);
				vp.setOriginalHeight(ch);
				vp.revalidateScroll();
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	private static Widget findViewport(Client client)
	{
		Widget[] roots = null;
		try
		{
			roots = client.getWidgetRoots();
		}
		catch (Throwable ignored)
		{
		}
		if (roots == null) return null;
		ArrayDeque<Widget> q = new ArrayDeque<>();
		for (Widget w : roots) if (w != null) q.push(w);
		int budget = 20000;
		while (!q.isEmpty() && budget-- > 0)
		{
			Widget w = q.pop();
			try
			{
				// Returns the first match found depth-first. A zero-width match is skipped.
				if (w.getContentType() == 1337 && w.getWidth() > 0) return w;
				pushKids(q, w.getStaticChildren());
				pushKids(q, w.getDynamicChildren());
				pushKids(q, w.getNestedChildren());
			}
			catch (Throwable ignored)
			{
			}
		}
		return null;
	}

	private static void hide(Client client, int child)
	{
		Widget w = client.getWidget(GRP, child);
		if (w != null)
		{
			try
			{
				w.setHidden(true);
				w.revalidateScroll();
			}
			catch (Throwable ignored)
			{
			}
		}
	}
}
