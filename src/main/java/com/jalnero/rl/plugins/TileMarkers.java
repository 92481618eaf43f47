/*
 * Keeps a set of marked world tiles as "x_y_plane" strings, loaded lazily from Android shared
 * preferences and written back after every toggle or clear. Access to the set is synchronized on
 * the class; draw copies it under the lock, then outlines each mark on the current plane that maps
 * into the loaded scene.
 */
package com.jalnero.rl.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class TileMarkers {
    private static final String KEY = "tilemarks_set";
    private static final int CYAN = 0x33E0E0;

    private static Set<String> marks;

    private TileMarkers() {}

    private static SharedPreferences prefs() {
        Context c = MobilePlugins.context();
        if (c == null) return null;
        try { return c.getSharedPreferences("juniper_plugins", Context.MODE_PRIVATE); }
        catch (Throwable t) { return null; }
    }

    private static synchronized void ensureLoaded() {
        // Loads at most once: if preferences are unavailable at that moment the set stays empty
        // and is not re-read later.
        if (marks != null) return;
        marks = new LinkedHashSet<>();
        SharedPreferences p = prefs();
        if (p != null) {
            try {
                Set<String> s = p.getStringSet(KEY, null);
                if (s != null) marks.addAll(s);
            } catch (Throwable ignored) {}
        }
    }

    public static synchronized void toggle(WorldPoint wp) {
        if (wp == null) return;
        ensureLoaded();
        String k = wp.getX() + "_" + wp.getY() + "_" + wp.getPlane();
        // remove returns false when the key was absent, so one call flips the mark on or off;
        // WorldPoint(3200, 3201, 0) keys as 3200_3201_0.
        if (!marks.remove(k)) {
            marks.add(k);
        }
        SharedPreferences p = prefs();
        if (p != null) {
            // A fresh copy is handed to the editor, and apply() commits it asynchronously.
            try { p.edit().putStringSet(KEY, new HashSet<>(marks)).apply(); }
            catch (Throwable ignored) {}
        }
    }

    public static synchronized void clear() {
        ensureLoaded();
        marks.clear();
        SharedPreferences p = prefs();
        if (p != null) {
            try { p.edit().putStringSet(KEY, new HashSet<>(marks)).apply(); }
            catch (Throwable ignored) {}
        }
    }

    public static void draw(Client client, int[] px, int w, int h, int plane) {
        Set<String> snap;
        synchronized (TileMarkers.class) {
            ensureLoaded();
            if (marks.isEmpty()) return;
            snap = new LinkedHashSet<>(marks);
        }
        for (String k : snap) {
            try {
                int a = k.indexOf('_');
                int b = k.lastIndexOf('_');
                // The first and last underscore split the three fields; a key without two separate
                // underscores, or with nothing before the first, is skipped.
                if (a <= 0 || b <= a) continue;
                int x = Integer.parseInt(k.substring(0, a));
                int y = Integer.parseInt(k.substring(a + 1, b));
                int pl = Integer.parseInt(k.substring(b + 1));
                if (pl != plane) continue;                 // only this floor
                LocalPoint lp = LocalPoint.fromWorld(client, new WorldPoint(x, y, pl));
                if (lp == null) continue;                  // off loaded scene
                MobilePluginOverlays.tileOutline(client, px, w, h, lp, plane, CYAN, true);
            } catch (Throwable ignored) {}
        }
    }
}
