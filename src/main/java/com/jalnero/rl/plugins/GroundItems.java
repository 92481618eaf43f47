package com.jalnero.rl.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.runelite.api.Client;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;

/**
 * GroundItems — outline tiles holding ground items you chose to watch (green).
 * A setting decides whether every other tile with ground items is outlined
 * too (amber) or only the watched ones.
 *
 * The watched-item set is persisted in SharedPreferences so it survives
 * restarts. All RuneLite access is defensive — a missed field drops a feature,
 * never the client.
 */
public final class GroundItems {

    private static final String KEY = "grounditem_highlights";

    /**
     * A concurrent key set, so save and draw can iterate it while ids are added or removed without
     * ConcurrentModificationException.
     */
    private static final Set<Integer> highlights = ConcurrentHashMap.newKeySet();
    private static volatile boolean loaded = false;

    private GroundItems() {}

    private static SharedPreferences prefs() {
        Context c = MobilePlugins.context();
        if (c == null) return null;
        try { return c.getSharedPreferences("juniper_plugins", Context.MODE_PRIVATE); }
        catch (Throwable t) { return null; }
    }

    private static void ensureLoaded() {
        if (loaded) return;
        SharedPreferences p = prefs();
        // Without a context nothing is read yet, so a later call loads the stored ids before a
        // save can overwrite them. Once prefs are found, a failed read is not retried.
        if (p == null) return;
        loaded = true;
        try {
            Set<String> saved = p.getStringSet(KEY, null);
            if (saved != null) {
                // Stored entries that don't parse as integers are skipped one by one.
                for (String s : saved) { try { highlights.add(Integer.parseInt(s)); } catch (Throwable ignored) {} }
            }
        } catch (Throwable ignored) {}
    }

    private static void save() {
        SharedPreferences p = prefs();
        if (p == null) return;
        // SharedPreferences holds string sets, so ids are written as strings into a fresh set each
        // time.
        Set<String> out = new HashSet<>();
        for (Integer id : highlights) out.add(String.valueOf(id));
        try { p.edit().putStringSet(KEY, out).apply(); } catch (Throwable ignored) {}
    }

    /** Toggle an item id between watched and not. */
    public static void toggleHighlight(int itemId) {
        ensureLoaded();
        // remove returns false when the id wasn't watched, so one call flips the state either way.
        if (!highlights.remove(itemId)) highlights.add(itemId);
        save();
    }

    /** Whether an item id is currently watched. */
    public static boolean isHighlighted(int itemId) {
        ensureLoaded();
        return highlights.contains(itemId);
    }

    private static final int GREEN = 0x36E04A;
    private static final int AMBER = 0xE0A028;

    /** Outline tiles with ground items matching the settings. */
    public static void draw(Client client, int[] pixels, int width, int height, int plane) {
        ensureLoaded();
        // Mode 1 outlines watched tiles only. Any other value also outlines unwatched tiles in
        // amber.
        final boolean watchedOnly = MobilePlugins.getSetting("grounditems", "mode", 0) == 1;
        try {
            Scene scene = client.getScene();
            if (scene == null) return;
            Tile[][][] tiles = scene.getTiles();
            // A plane outside the scene's range draws nothing.
            if (tiles == null || plane < 0 || plane >= tiles.length) return;
            Tile[][] planeTiles = tiles[plane];
            if (planeTiles == null) return;

            for (Tile[] column : planeTiles) {
                if (column == null) continue;
                for (Tile t : column) {
                    if (t == null) continue;
                    List<TileItem> items;
                    try { items = t.getGroundItems(); } catch (Throwable x) { continue; }
                    if (items == null || items.isEmpty()) continue;

                    boolean wanted = false;
                    for (TileItem it : items) {
                        if (it != null && highlights.contains(it.getId())) { wanted = true; break; }
                    }
                    // One watched item is enough to make the whole tile green, whatever else lies
                    // on it.
                    if (!wanted && watchedOnly) continue;

                    int color = wanted ? GREEN : AMBER;
                    MobilePluginOverlays.tileOutline(client, pixels, width, height,
                            t.getLocalLocation(), plane, color, wanted);
                }
            }
        } catch (Throwable ignored) {}
    }
}
