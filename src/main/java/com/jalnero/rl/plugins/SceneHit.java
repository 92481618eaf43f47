package com.jalnero.rl.plugins;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;

public final class SceneHit {
    /**
     * Covers a 53 x 53 block of 2809 tiles around the player, clipped to the scene bounds.
     */
    private static final int RADIUS = 26;   // tiles searched either side
    private static final int TS = 128;      // local units per tile

    private SceneHit() {}

    /**
     * Nearest game tile whose footprint contains the canvas point
     * {@code (px, py)}.
     *
     * <p>Each candidate's footprint corners are projected to the canvas and
     * the point is tested against that quad. When no footprint contains the
     * point, the nearest tile centre is returned so a hover target is never
     * lost.</p>
     *
     * @return the picked tile, or {@code null} if none is in range.
     */
    public static Tile tileAt(Client client, int px, int py) {
        try {
            Player player = client.getLocalPlayer();
            if (player == null) return null;
            LocalPoint base = player.getLocalLocation();
            if (base == null) return null;

            int plane = client.getPlane();
            Scene scene = client.getScene();
            if (scene == null) return null;
            Tile[][][] tiles = scene.getTiles();
            if (tiles == null || plane < 0 || plane >= tiles.length) return null;
            Tile[][] planeTiles = tiles[plane];
            if (planeTiles == null) return null;

            int bx = base.getSceneX();
            int by = base.getSceneY();

            Tile best = null;
            long bestCentre = Long.MAX_VALUE;   // fallback: nearest centre
            Tile containing = null;
            long containingCentre = Long.MAX_VALUE;

            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                int gx = bx + dx;
                if (gx < 0 || gx >= planeTiles.length) continue;
                Tile[] col = planeTiles[gx];
                if (col == null) continue;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    int gy = by + dy;
                    if (gy < 0 || gy >= col.length) continue;
                    Tile t = col[gy];
                    if (t == null) continue;
                    LocalPoint lp = t.getLocalLocation();
                    if (lp == null) continue;

                    int[] cx = new int[4];
                    int[] cy = new int[4];
                    // Tiles with any corner that fails to project are skipped entirely, even for
                    // the nearest-centre fallback.
                    if (!corners(client, lp, plane, cx, cy)) continue;

                    // Distance from the projected centroid is the tiebreak.
                    int mx = (cx[0] + cx[1] + cx[2] + cx[3]) / 4;
                    int my = (cy[0] + cy[1] + cy[2] + cy[3]) / 4;
                    // Long arithmetic keeps the squared distance from overflowing when a projected
                    // point lies far off-canvas.
                    long ddx = (long) mx - px;
                    long ddy = (long) my - py;
                    long d2 = ddx * ddx + ddy * ddy;

                    // Tracked for every projected tile, so a result exists even when the point
                    // falls in no quad.
                    if (d2 < bestCentre) { bestCentre = d2; best = t; }
                    if (pointInPoly(px, py, cx, cy)) {
                        // Projected quads can overlap on slopes or at steep angles. The containing
                        // tile with the nearest centroid wins.
                        if (containing == null || d2 < containingCentre) {
                            containingCentre = d2;
                            containing = t;
                        }
                    }
                }
            }

            // Containment beats proximity. The nearest centre is used only when no quad holds the
            // point.
            return containing != null ? containing : best;
        } catch (Throwable t) {
            // Any failure during the scan yields null, the same as no tile in range.
            return null;
        }
    }

    /** Project the four corners of a tile footprint, in polygon order. */
    private static boolean corners(Client client, LocalPoint lp, int plane, int[] cx, int[] cy) {
        int x = lp.getX();
        int y = lp.getY();
        // getLocalLocation() is the tile centre; the footprint spans ±TS/2
        // in each axis, so these four corners bound the picking quad.
        Point a = Perspective.localToCanvas(client, new LocalPoint(x - TS / 2, y - TS / 2), plane);
        Point b = Perspective.localToCanvas(client, new LocalPoint(x + TS / 2, y - TS / 2), plane);
        Point c = Perspective.localToCanvas(client, new LocalPoint(x + TS / 2, y + TS / 2), plane);
        Point d = Perspective.localToCanvas(client, new LocalPoint(x - TS / 2, y + TS / 2), plane);
        // localToCanvas gives null for a point it cannot place on the canvas, and one missing
        // corner drops the whole tile.
        if (a == null || b == null || c == null || d == null) return false;
        cx[0] = a.getX(); cy[0] = a.getY();
        cx[1] = b.getX(); cy[1] = b.getY();
        cx[2] = c.getX(); cy[2] = c.getY();
        cx[3] = d.getX(); cy[3] = d.getY();
        return true;
    }

    /** Even-odd rule; vertices are in polygon order so the quad is simple. */
    private static boolean pointInPoly(int px, int py, int[] cx, int[] cy) {
        boolean inside = false;
        // j trails i and starts at 3, so the edge from corner 3 back to corner 0 is tested too.
        for (int i = 0, j = 3; i < 4; j = i++) {
            // A strict comparison makes the ray test half-open, so a vertex exactly at py counts
            // for only one of its two edges.
            boolean sideI = cy[i] > py;
            boolean sideJ = cy[j] > py;
            if (sideI != sideJ) {
                long num = (long) (cx[j] - cx[i]) * (py - cy[i]);
                int den = cy[j] - cy[i];
                if (den == 0) den = 1;
                // The division truncates toward zero. For example, num -7 with den 2 gives -3, not
                // -4.
                long xCross = num / den + cx[i];
                if (px < xCross) inside = !inside;
            }
        }
        return inside;
    }
}
