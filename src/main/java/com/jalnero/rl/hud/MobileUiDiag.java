/*
 * Every 6 s while logged in, writes a header line to the Android log with the canvas size. It then
 * logs every visible widget under group 164 that has a positive sprite id or at least one action,
 * with its id, canvas position, size, sprite, actions and text. A footer line gives the count.
 * Walks start from children 0 to 259 of the group and descend through four child lists each. Each
 * client call is wrapped, so a failure drops one widget or the rest of the dump rather than
 * throwing to the frame caller.
 */
package com.jalnero.rl.hud;

import android.util.Log;

import java.awt.Canvas;
import java.awt.Component;
import java.util.HashSet;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * Periodically dumps the widget tree of group 164 to logcat: canvas position,
 * size, sprite, actions and text of every visible widget that has a sprite or
 * actions.
 */
public final class MobileUiDiag
{
    private static final int GRP = 164;
    /**
     * Time of the last dump, set before the dump runs.
     */
    private static long last = 0L;

    private MobileUiDiag() {}

    public static void onClientFrame(Client client)
    {
        try
        {
            if (client.getGameState() != GameState.LOGGED_IN) return;
            long now = System.currentTimeMillis();
            // Example: a dump at 10000 ms blocks the next one until 16000 ms.
            if (now - last < 6000L) return;
            last = now;

            int cw = 0, ch = 0;
            Canvas c = client.getCanvas();
            if (c instanceof Component) { cw = ((Component) c).getWidth(); ch = ((Component) c).getHeight(); }
            Log.i("JuniperUIDiag", "===== group" + GRP + " tree  canvas=" + cw + "x" + ch + " resized=" + safeResized(client) + " =====");

            int[] count = { 0 };
            HashSet<Integer> seen = new HashSet<>();
            for (int child = 0; child <= 0; child++)
            {
                Widget w = getW(client, GRP, child);
                if (w != null) walk(w, 0, seen, count);
            }
            // Children missing from the group come back null and are skipped.
            for (int rc = 0; rc < 260; rc++)
            {
                Widget w = getW(client, GRP, rc);
                if (w != null) walk(w, 0, seen, count);
            }
            Log.i("JuniperUIDiag", "===== end  (" + count[0] + " interactive widgets) =====");
        }
        catch (Throwable ignored) {}
    }

    private static void walk(Widget w, int depth, HashSet<Integer> seen, int[] count)
    {
        // The depth cap of 14 limits recursion.
        if (w == null || depth > 14) return;
        try
        {
            int id = w.getId();
            // Key combines id and depth, so id 5 at depth 2 gives 500002. The int product can
            // overflow for large ids.
            seen.add(id * 100000 + depth);
            boolean hidden = w.isHidden();
            if (!hidden)
            {
                Point loc = w.getCanvasLocation();
                int W = w.getWidth(), H = w.getHeight();
                int spr = -1;
                try { spr = w.getSpriteId(); } catch (Throwable ignored) {}
                String actions = actions(w);
                String text = "";
                try { text = w.getText(); } catch (Throwable ignored) {}
                // A widget counts as interactive with a sprite id above 0 or any non-empty action.
                // It also needs a canvas location and a positive size to be logged and counted.
                boolean interactive = (spr > 0) || !actions.isEmpty();

                if (loc != null && W > 0 && H > 0 && interactive)
                {
                    count[0]++;
                    // The id is printed as group:child from its upper and lower 16 bits.
                    Log.i("JuniperUIDiag", (id >>> 16) + ":" + (id & 0xFFFF)
                            + " @" + loc.getX() + "," + loc.getY() + " " + W + "x" + H + " spr=" + spr
                            + (actions.isEmpty() ? "" : " ops=[" + actions + "]")
                            + ((text != null && !text.isEmpty()) ? " txt=\"" + text + "\"" : ""));
                }
            }
            // Children are walked even when their parent is hidden.
            Widget[][] sets = new Widget[][]{ children(w, 0), children(w, 1), children(w, 2), children(w, 3) };
            for (Widget[] set : sets)
                if (set != null) for (Widget c : set) walk(c, depth + 1, seen, count);
        }
        catch (Throwable ignored) {}
    }

    private static Widget[] children(Widget w, int kind)
    {
        try
        {
            switch (kind)
            {
                case 0: return w.getStaticChildren();
                case 1: return w.getDynamicChildren();
                case 2: return w.getNestedChildren();
                default: return w.getChildren();
            }
        }
        catch (Throwable t) { return null; }
    }

    /**
     * Joins non-empty actions with '|', so {null, "Use", "", "Drop"} gives "Use|Drop". A null
     * array or a failure gives the empty string.
     */
    private static String actions(Widget w)
    {
        try
        {
            String[] a = w.getActions();
            if (a == null) return "";
            StringBuilder sb = new StringBuilder();
            for (String s : a)
            {
                if (s == null || s.isEmpty()) continue;
                if (sb.length() > 0) sb.append('|');
                sb.append(s);
            }
            return sb.toString();
        }
        catch (Throwable t) { return ""; }
    }

    /**
     * Null on any failure.
     */
    private static Widget getW(Client client, int g, int c)
    {
        try { return client.getWidget(g, c); } catch (Throwable t) { return null; }
    }

    private static boolean safeResized(Client c)
    {
        try { return c.isResized(); } catch (Throwable t) { return false; }
    }
}
