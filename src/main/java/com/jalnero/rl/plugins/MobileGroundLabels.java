/*
 * Places up to 32 floating text labels over loot piles on the player's current plane, laid over
 * the game view. attach builds a fixed pool of hidden TextViews on the UI thread. onClientFrame,
 * called per client frame, runs a scan at most once per 100 ms: it walks every scene tile, picks
 * each pile's highest-priced item, projects the tile to canvas coordinates and rescales them into
 * the fit rectangle published by GpuRenderer. apply hands the finished list to the UI thread,
 * which fills the pool in order and hides the rest. clear hides everything when the plugin is off,
 * the player is not logged in or there is no drawable size, and the shared anyShown flag lets it
 * skip posting work when nothing is visible.
 */
package com.jalnero.rl.plugins;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GpuRenderer;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;

/**
 * Floating name labels over loot piles, one per pile, named after the pile's
 * most valuable drop by item price. A pile whose best drop reaches the rare
 * threshold glows; a pile holding an item highlighted in Plugin Edit Mode uses
 * the highlight colour. In rare-only mode only rare or highlighted piles show.
 * Labels are refreshed at most every 100 ms.
 */
public final class MobileGroundLabels {
    /**
     * Set on the calling thread before the UI work runs; together with pool it gates
     * onClientFrame.
     */
    private static Activity activity;
    private static FrameLayout container;
    /**
     * Created on the UI thread inside attach, so it stays null until that runnable has run, and
     * frames arriving earlier return at once.
     */
    private static TextView[] pool;
    private static final int POOL = 32;
    /**
     * Wall-clock time of the last scan; it advances only when a scan actually starts, so disabled
     * or logged-out frames do not delay the next one.
     */
    private static long lastUpdate;
    private static final long UPDATE_MS = 100L;
    /**
     * True when the last apply had at least one label; written on the frame thread and read by
     * clear, hence volatile.
     */
    private static volatile boolean anyShown;
    /** Label colours: rare, highlighted and common piles. */
    private static final int RARE_COLOR = 0xFFFFE24A;
    private static final int HI_COLOR = 0xFF36E04A;
    private static final int COMMON_COLOR = 0xFFE0A028;

    private MobileGroundLabels() {}

    /**
     * Converts dp to pixels with the activity's density, e.g. 6 dp at density 2.0 becomes 12 px.
     */
    private static int dp(float d) {
        return Math.round(d * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the overlay on the UI thread: a full-screen FrameLayout holding POOL hidden, bold,
     * shadowed labels, added on top of the activity's content. A failure is only logged, which
     * leaves pool null so onClientFrame stays inert.
     */
    public static void attach(final Activity act) {
        activity = act;
        act.runOnUiThread(() -> {
            try {
                container = new FrameLayout(act);
                // Not clickable or focusable, so the overlay does not claim touches meant for the
                // views beneath it.
                container.setClickable(false);
                container.setFocusable(false);
                pool = new TextView[POOL];
                for (int i = 0; i < POOL; i++) {
                    final TextView tv = new TextView(act);
                    tv.setTextSize(11f);
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setGravity(Gravity.CENTER);
                    tv.setClickable(false);
                    tv.setVisibility(View.GONE);
                    tv.setShadowLayer(3f, 0, 1, 0xFF000000);
                    container.addView(tv, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    pool[i] = tv;
                }
                act.addContentView(container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Throwable t) { Log.e("JuniperPlugins", "ground labels attach failed", t); }
        });
    }

    public static void onClientFrame(final Client client) {
        if (activity == null || pool == null || client == null) return;
        if (!MobilePlugins.isEnabled("grounditems")) { clear(); return; }
        final GameState gs;
        try { gs = client.getGameState(); } catch (Throwable t) { return; }
        if (gs != GameState.LOGGED_IN) { clear(); return; }

        final long now = System.currentTimeMillis();
        if (now - lastUpdate < UPDATE_MS) return;
        lastUpdate = now;

        // Canvas size comes from the boot buffer provider and the on-screen fit rectangle from
        // GpuRenderer; if any of them is missing or zero, projected points cannot be scaled, so
        // labels are cleared.
        final BufferProvider bp = JuniperBoot.bufferProvider;
        final int cw = bp != null ? bp.getWidth() : 0;
        final int ch = bp != null ? bp.getHeight() : 0;
        final int fx = GpuRenderer.fitX, fy = GpuRenderer.fitY;
        final int fw = GpuRenderer.fitW, fh = GpuRenderer.fitH;
        if (cw <= 0 || ch <= 0 || fw <= 0 || fh <= 0) { clear(); return; }

        // Settings are read on every scan, so changes take effect within 100 ms. The rare setting
        // is in thousands of gp: the default 50 gives 50,000 gp, and a negative value becomes 0,
        // which disables the glow because hasRare also requires a positive threshold.
        final boolean rareOnly = MobilePlugins.getSetting("grounditems", "mode", 0) == 1;
        final long rareThreshold = Math.max(0,
                MobilePlugins.getSetting("grounditems", "rare", 50)) * 1000L; // k → gp

        final List<Label> shown = new ArrayList<>();
        try {
            final int plane = client.getPlane();
            final Scene scene = client.getScene();
            final Tile[][][] tilesData = scene != null ? scene.getTiles() : null;
            // Only the current plane is scanned; a missing scene or an out-of-range plane clears
            // all labels.
            if (tilesData == null || plane < 0 || plane >= tilesData.length) { clear(); return; }
            final Tile[][] planeTiles = tilesData[plane];
            if (planeTiles == null) { clear(); return; }

            // Labelled so that reaching POOL labels stops both loops at once; piles later in scan
            // order get no label.
            outer:
            for (final Tile[] row : planeTiles) {
                if (row == null) continue;
                for (final Tile tile : row) {
                    if (tile == null) continue;
                    final List<TileItem> pile;
                    try { pile = tile.getGroundItems(); } catch (Throwable t) { continue; }
                    if (pile == null || pile.isEmpty()) continue;

                    // One listing per pile: the most valuable drop names it; a
                    // rare drop OR a user-picked item anywhere in the pile
                    // forces the row to show.
                    int bestId = -1;
                    // Starts below any clamped price, so the first item wins even at price 0; on a
                    // tie the earlier item in the pile keeps the name.
                    long bestPrice = -1;
                    boolean hasRare = false;
                    boolean hasPicked = false;
                    for (final TileItem item : pile) {
                        if (item == null) continue;
                        final int itemId = item.getId();
                        if (GroundItems.isHighlighted(itemId)) hasPicked = true;
                        final long price = priceOf(client, itemId);
                        if (price > bestPrice) {
                            bestPrice = price;
                            bestId = itemId;
                        }
                    }
                    // A pile holding only null entries leaves bestId at -1 and is skipped.
                    if (bestId < 0) continue;
                    // Example: with a threshold of 50,000, a best price of 72,000 glows and 49,000
                    // does not; with a threshold of 0 nothing glows.
                    hasRare = bestPrice >= rareThreshold && rareThreshold > 0;

                    // Rare-only mode: a pile qualifies when its best drop is
                    // rare or it holds a picked item.
                    if (rareOnly && !hasRare && !hasPicked) continue;

                    final LocalPoint lp = tile.getLocalLocation();
                    if (lp == null) continue;
                    // Projects the tile's centre on the current plane; a null result means it
                    // could not be placed on the canvas, so the pile gets no label.
                    final Point pt = Perspective.localToCanvas(client,
                            new LocalPoint(lp.getX(), lp.getY()), plane);
                    if (pt == null) continue;

                    // Rescales from canvas pixels into the fit rectangle: with cw 765, fw 1530 and
                    // fx 0, a canvas x of 100 lands at 200.
                    final float x = fx + pt.getX() * fw / (float) cw;
                    final float y = fy + pt.getY() * fh / (float) ch;
                    final Label label = new Label();
                    label.x = x;
                    label.y = y;
                    label.text = nameOf(client, bestId) + " (" + formatGp(bestPrice) + ")";
                    // The highlight colour outranks the rare colour, but the glow follows rarity
                    // alone, so a highlighted rare pile gets highlight-coloured text with the glow
                    // shadow.
                    label.color = hasPicked ? HI_COLOR : hasRare ? RARE_COLOR : COMMON_COLOR;
                    label.glow = hasRare;
                    shown.add(label);
                    if (shown.size() >= POOL) break outer;
                }
            }
        } catch (Throwable ignored) { return; }

        apply(shown);
    }

    /** Compact gp figure: 2_500_000 → "2.5m", 45_000 → "45k". */
    private static String formatGp(long gp) {
        // Negative values show as "0". Below 10k and below 10m one decimal is kept; larger figures
        // are truncated, e.g. 999,999 gives "999k" and 12,800,000 gives "12m".
        if (gp < 0) gp = 0;
        if (gp < 1000) return Long.toString(gp);
        if (gp < 1_000_000) {
            double k = gp / 1000.0;
            return (k < 10 ? String.format("%.1f", k) : Long.toString((long) k)) + "k";
        }
        double m = gp / 1_000_000.0;
        return (m < 10 ? String.format("%.1f", m) : Long.toString((long) m)) + "m";
    }

    /**
     * Price comes from the client's item definition, clamped at 0; a missing definition or any
     * exception counts as 0.
     */
    private static long priceOf(Client client, int itemId) {
        try {
            final ItemComposition d = client.getItemDefinition(itemId);
            return d != null ? Math.max(0, d.getPrice()) : 0L;
        } catch (Throwable t) { return 0L; }
    }

    /**
     * When the name cannot be read, the item id is shown instead.
     */
    private static String nameOf(Client client, int itemId) {
        try {
            final ItemComposition d = client.getItemDefinition(itemId);
            final String n = d != null ? d.getName() : null;
            return n != null ? n : "Item " + itemId;
        } catch (Throwable t) { return "Item " + itemId; }
    }

    /**
     * Sets anyShown on the frame thread, then posts the list to the UI thread. Label i goes to
     * pool slot i, and slots beyond the list are hidden only if they are not already GONE.
     */
    private static void apply(final List<Label> shown) {
        anyShown = !shown.isEmpty();
        activity.runOnUiThread(() -> {
            try {
                for (int i = 0; i < POOL; i++) {
                    final TextView tv = pool[i];
                    if (tv == null) continue;
                    if (i < shown.size()) {
                        final Label l = shown.get(i);
                        tv.setText(l.text);
                        tv.setTextColor(l.color);
                        // Rare labels swap the default drop shadow for a wider, centred glow sized
                        // in dp; other labels get the default from attach back, because pool views
                        // are reused across piles.
                        if (l.glow) tv.setShadowLayer(dp(6f), 0, 0, 0xFFFFC800);
                        else tv.setShadowLayer(3f, 0, 1, 0xFF000000);
                        tv.setVisibility(View.VISIBLE);
                        // Centres the label horizontally on the point and puts its bottom edge
                        // there, using the view's current measured size.
                        tv.setX(l.x - tv.getWidth() / 2f);
                        tv.setY(l.y - tv.getHeight());
                    } else if (tv.getVisibility() != View.GONE) {
                        tv.setVisibility(View.GONE);
                    }
                }
            } catch (Throwable ignored) {}
        });
    }

    private static void clear() {
        // Posts nothing when no label is showing, so repeated calls while disabled or logged out
        // cost almost nothing.
        if (!anyShown) return;
        if (activity == null || pool == null) return;
        anyShown = false;
        activity.runOnUiThread(() -> {
            try {
                for (final TextView tv : pool) if (tv != null) tv.setVisibility(View.GONE);
            } catch (Throwable ignored) {}
        });
    }

    /**
     * Per-scan value holder passed from the frame thread to the UI thread; x and y are in overlay
     * pixels.
     */
    private static final class Label {
        float x, y;
        String text;
        int color;
        boolean glow;
    }
}
