package com.jalnero.rl.plugins;

import com.jalnero.rl.boot.JuniperBoot;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

/**
 * Plugin Edit Mode state and its tap handler. A tap on a loot pile (while
 * Ground Items is on) toggles the highlight of the pile's top item; any other
 * tap on a tile toggles a tile marker there.
 */
public final class PluginEditMode {
    /**
     * Volatile because it is flipped and read on different threads.
     */
    public static volatile boolean active;

    private PluginEditMode() {}

    public static void setActive(boolean on) { active = on; }

    public static void toggle() { active = !active; }

    /**
     * Handles a tap at canvas coordinates:
     *   1) Ground Items on and the hit tile holds a pile → toggle the highlight
     *      of the pile's top item;
     *   2) otherwise → toggle a tile marker on the hit tile.
     */
    public static void handleTap(int canvasX, int canvasY) {
        try {
            Object cc = JuniperBoot.clientInstance;
            // Also false when no client has been set yet.
            if (!(cc instanceof Client)) return;
            Client client = (Client) cc;
            final Tile tile = SceneHit.tileAt(client, canvasX, canvasY);
            if (tile == null) return;
            // With Ground Items off, a tap on a pile toggles a tile marker instead.
            if (MobilePlugins.isEnabled("grounditems")) {
                List<TileItem> pile;
                try { pile = tile.getGroundItems(); } catch (Throwable t) { pile = null; }
                if (pile != null && !pile.isEmpty()) {
                    // The last entry is taken as the top of the pile.
                    final TileItem top = pile.get(pile.size() - 1); // top item of the pile
                    if (top != null) {
                        GroundItems.toggleHighlight(top.getId());
                        MobilePlugins.vibrate(45);
                        // Returning here keeps a highlight tap from also toggling a tile marker.
                        return;
                    }
                }
            }
            final WorldPoint wp = tile.getWorldLocation();
            if (wp != null) {
                TileMarkers.toggle(wp);
                // A short buzz confirms the toggle, and only when a marker changed.
                MobilePlugins.vibrate(45);
            }
        } catch (Throwable ignored) {}
    }
}
