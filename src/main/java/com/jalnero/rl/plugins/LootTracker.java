/*
 * Keeps a session total of ground-item value and a kill count for NPCs the local player fought,
 * shown in a top-left text panel. attach builds the panel on the UI thread, and onClientFrame
 * samples the scene at most every 150 ms. Each sample records the world tile of every engaged NPC
 * and marks it dying once it is dead or at zero health. When an engaged NPC leaves the NPC list, a
 * dying one has its tile priced through tileLootValue, and either way its entries are dropped.
 * engagedTile and dying persist across samples, keyed by NPC index, and showIfChanged repaints
 * only when the totals or visibility change.
 */
package com.jalnero.rl.plugins;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.ItemComposition;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * LootTracker — keeps a running session total of the GP value of loot from
 * the NPCs you fought, plus a kill count, in a small top-left paint overlay.
 *
 * How it works: we remember the tile of every NPC you are fighting and mark
 * it once it is dead or at zero health. When a marked NPC stops existing we
 * total the value of every ground item on its last known tile, add it to the
 * session, and bump the kill count.
 *
 * Items already lying on that tile are counted too, so the value is best-effort.
 *
 * Defence contract: best-effort, defensive read-back, nothing crashes the client.
 */
public final class LootTracker {

    private static Activity activity;
    private static TextView view;
    private static long lastUpdate;

    private static long sessionGp = 0L;
    private static int kills = 0;

    /**
     * Holds the last world tile seen while each NPC was engaged, so the tile is still known after
     * the NPC leaves the list.
     */
    private static final Map<Integer, WorldPoint> engagedTile = new HashMap<>();
    /**
     * Indexes of engaged NPCs seen dead or at zero health; only these count as kills when they
     * vanish.
     */
    private static final Set<Integer> dying = new HashSet<>();

    private LootTracker() {}

    private static int dp(Activity a, float v) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, a.getResources().getDisplayMetrics()));
    }

    public static void attach(final Activity a) {
        activity = a;
        // The view is created later on the UI thread; until then view stays null and onClientFrame
        // returns early.
        a.runOnUiThread(() -> {
            try {
                view = new TextView(a);
                view.setTextColor(0xFFB9E8A0);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                view.setTypeface(null, Typeface.BOLD);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xCC1B160E);
                bg.setCornerRadius(dp(a, 8));
                view.setBackground(bg);
                int pad = dp(a, 10), padV = dp(a, 5);
                view.setPadding(pad, padV, pad, padV);
                view.setVisibility(View.GONE);
                view.setClickable(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.START | Gravity.TOP;   // top-left
                lp.topMargin = dp(a, 6);
                lp.leftMargin = dp(a, 6);
                a.addContentView(view, lp);
            } catch (Throwable t) { Log.e("JuniperPlugins", "loot tracker attach failed", t); }
        });
    }

    public static void onClientFrame(Client client) {
        if (activity == null || view == null || client == null) return;
        if (!MobilePlugins.isEnabled("loottracker")) { hide(); return; }
        try {
            if (client.getGameState() != GameState.LOGGED_IN) { hide(); return; }
        } catch (Throwable ignored) { return; }
        long now = System.currentTimeMillis();
        // Between samples the panel is still refreshed, so after a hide it becomes visible again
        // without waiting for the next sample.
        if (now - lastUpdate < 150L) { showIfChanged(); return; }
        lastUpdate = now;

        try {
            Player local = client.getLocalPlayer();
            List<NPC> npcs = client.getNpcs();
            if (local == null || npcs == null) { showIfChanged(); return; }

            // Indexes present in this sample; an engaged index missing from it means that NPC has
            // gone.
            Set<Integer> seen = new HashSet<>();
            for (NPC n : npcs) {
                if (n == null) continue;
                int id = n.getIndex();
                seen.add(id);
                // Either direction counts: the NPC targeting the player or the player targeting
                // the NPC. The tile is overwritten every sample, so it follows a moving NPC.
                boolean mine = (n.getInteracting() == local) || (local.getInteracting() == n);
                if (mine) {                              // remember the tile — still known after despawn
                    WorldPoint t = n.getWorldLocation();
                    if (t != null) engagedTile.put(id, t);
                }
                // Death is sampled for every engaged NPC still listed, even after the interaction
                // has ended.
                if (engagedTile.containsKey(id)) {
                    try {
                        if (n.isDead() || n.getHealthRatio() == 0) dying.add(id);
                    } catch (Throwable ignored) {}
                }
            }

            // NPCs we were fighting that no longer exist: value the tile's loot if they died.
            Iterator<Map.Entry<Integer, WorldPoint>> it = engagedTile.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, WorldPoint> e = it.next();
                int id = e.getKey();
                if (seen.contains(id)) continue;         // still alive
                // Example: index 42 was marked dying and is now absent, so its last tile is priced
                // and kills goes up by one. An engaged NPC that vanishes without being marked is
                // dropped with no kill and no value.
                if (dying.contains(id)) {
                    long value = tileLootValue(client, e.getValue());
                    sessionGp += value;
                    kills++;
                }
                // Iterator.remove lets entries be dropped while the map is being walked.
                it.remove();
                dying.remove(id);
            }
        } catch (Throwable ignored) {}

        showIfChanged();
    }

    /** Value of every ground stack on the death tile. Best-effort. */
    private static long tileLootValue(Client client, WorldPoint wp) {
        try {
            // If no local point is found for the tile, the value is 0 but the kill is still
            // counted by the caller.
            LocalPoint lp = LocalPoint.fromWorld(client, wp);
            if (lp == null) return 0;
            Scene scene = client.getScene();
            Tile[][][] tiles = scene != null ? scene.getTiles() : null;
            int plane = wp.getPlane();
            if (tiles == null || plane < 0 || plane >= tiles.length) return 0;
            Tile t = tiles[plane][lp.getSceneX()][lp.getSceneY()];
            if (t == null) return 0;
            List<TileItem> items = t.getGroundItems();
            if (items == null) return 0;
            long total = 0;
            for (TileItem it : items) {
                if (it == null) continue;
                long price = 0;
                try {
                    ItemComposition def = client.getItemDefinition(it.getId());
                    if (def != null) price = Math.max(0, def.getPrice());
                } catch (Throwable ignored) {}
                // Quantity is floored at 1 and widened to long, so a price of 5,000 with quantity
                // 3 adds 15,000 in long arithmetic.
                total += price * (long) Math.max(1, it.getQuantity());
            }
            return total;
        } catch (Throwable t) { return 0; }
    }

    // ---- paint ----
    private static long lastShownGp = -1;
    private static int lastShownKills = -1;
    private static void showIfChanged() {
        // The visibility check makes a hidden panel repaint even when the totals have not changed.
        if (sessionGp == lastShownGp && kills == lastShownKills && view.getVisibility() == View.VISIBLE) return;
        lastShownGp = sessionGp; lastShownKills = kills;
        final String text = "Loot: " + gp(sessionGp) + "  (" + kills + (kills == 1 ? " kill)" : " kills)");
        activity.runOnUiThread(() -> {
            try { view.setText(text); view.setVisibility(View.VISIBLE); } catch (Throwable ignored) {}
        });
    }
    private static void hide() {
        if (view == null) return;
        activity.runOnUiThread(() -> {
            try { view.setVisibility(View.GONE); } catch (Throwable ignored) {}
        });
    }

    private static String gp(long v) {
        if (v < 1_000L) return v + " gp";
        // Examples: 999 gives "999 gp", 12,345 gives "12.3k", and 2,500,000 gives "2.50m".
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        if (v < 1_000_000L) return String.format("%.1fk", v / 1_000.0);
        if (v < 1_000_000_000L) return String.format("%.2fm", v / 1_000_000.0);
        return String.format("%.2fb", v / 1_000_000_000.0);
    }
}
