/*
 * Paints in-game overlays straight into an int pixel buffer of width bw and height bh. draw does
 * nothing unless the player is logged in; it reads the plane once, falling back to 0, then runs
 * the NPC target outline, other players' outlines, ground item drawing and tile markers in that
 * order, so later layers paint over earlier ones where they overlap. Each layer runs only when its
 * plugin is on, except tile markers, and each has its own guard, so a failure in one leaves the
 * others drawing. tileOutline projects a tile's four corners to canvas points and passes them to
 * PxDraw.
 */
package com.jalnero.rl.plugins;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;

/**
 * Plugin overlays drawn straight into a pixel buffer:
 *  - NPC Indicators ("npcindicators") — tile outline under the NPC you're
 *    interacting with.
 *  - Player Indicators ("playerindicators") — tile outlines under other
 *    players, friends in their own colour.
 *  - Tile markers, always drawn.
 * Every section is guarded on its own.
 */
public final class MobilePluginOverlays {
    private MobilePluginOverlays() {}

    /**
     * Tile width in local coordinates; half of it is added to and subtracted from a tile's centre
     * to reach its corners.
     */
    private static final int TS = 128;

    public static void draw(Client client, int[] px, int bw, int bh) {
        if (client == null || px == null || bw <= 0 || bh <= 0) return;
        try {
            if (client.getGameState() != GameState.LOGGED_IN) return;
            int plane = 0;
            try { plane = client.getPlane(); } catch (Throwable ignored) {}

            if (MobilePlugins.isEnabled("npcindicators")) {
                safeNpc(client, px, bw, bh, plane);
            }
            if (MobilePlugins.isEnabled("playerindicators")) {
                safePlayers(client, px, bw, bh, plane);
            }
            if (MobilePlugins.isEnabled("grounditems")) {
                try { GroundItems.draw(client, px, bw, bh, plane); } catch (Throwable ignored) {}
            }
            try { TileMarkers.draw(client, px, bw, bh, plane); } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}
    }

    private static void safeNpc(Client client, int[] px, int bw, int bh, int plane) {
        try {
            final Player local = client.getLocalPlayer();
            if (local == null) return;
            final Actor target = local.getInteracting();
            // Only an NPC target is outlined; interacting with a player or with nothing draws no
            // outline here.
            if (!(target instanceof NPC)) return;
            // Red tile outline under whatever you're interacting with.
            tileOutline(client, px, bw, bh, target.getLocalLocation(), plane, 0xFF3030, true);
        } catch (Throwable ignored) {}
    }

    private static void safePlayers(Client client, int[] px, int bw, int bh, int plane) {
        try {
            final Player local = client.getLocalPlayer();
            final List<Player> players = client.getPlayers();
            if (players == null) return;
            for (final Player p : players) {
                // The local player is skipped by reference, so only other players are outlined.
                if (p == null || p == local) continue;
                // Default outline colour; friends, looked up by name, get another one, and a
                // failing lookup keeps the default.
                int col = 0xE8E8E8;
                try {
                    final String nm = p.getName();
                    if (nm != null && client.isFriended(nm, false)) col = 0x3FD03F;
                } catch (Throwable ignored) {}
                tileOutline(client, px, bw, bh, p.getLocalLocation(), plane, col, false);
            }
        } catch (Throwable ignored) {}
    }

    /** Outlines the tile centred on the given local point, projected onto the
     * canvas; isNpc is passed through to PxDraw.polyOutline. */
    static void tileOutline(Client client, int[] px, int bw, int bh, LocalPoint lp,
                            int plane, int col, boolean isNpc) {
        if (lp == null) return;
        try {
            // Example: a centre of (6464, 3200) gives corners at x 6400 and 6528, and y 3136 and
            // 3264.
            final int cx = lp.getX(), cy = lp.getY(), h2 = TS / 2;
            final Point tl = Perspective.localToCanvas(client, new LocalPoint(cx - h2, cy - h2), plane);
            final Point tr = Perspective.localToCanvas(client, new LocalPoint(cx + h2, cy - h2), plane);
            final Point br = Perspective.localToCanvas(client, new LocalPoint(cx + h2, cy + h2), plane);
            final Point bl = Perspective.localToCanvas(client, new LocalPoint(cx - h2, cy + h2), plane);
            // If any corner cannot be projected, the whole outline is skipped rather than drawn
            // with a side missing.
            if (tl == null || tr == null || br == null || bl == null) return;
            PxDraw.polyOutline(px, bw, bh,
                    new int[]{tl.getX(), tr.getX(), br.getX(), bl.getX()},
                    new int[]{tl.getY(), tr.getY(), br.getY(), bl.getY()},
                    4, col, isNpc);
        } catch (Throwable ignored) {}
    }
}
