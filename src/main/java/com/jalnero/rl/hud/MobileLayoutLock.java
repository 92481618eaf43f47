/*
 * On each frame while logged in, and only while group 116 or 134 child 0 is shown, walks every
 * widget root. Any widget whose text contains the title phrase, in any letter case, is hidden, or
 * its parent is hidden instead when that parent is 1 to 60 pixels tall. Only the first hide is
 * logged.
 */
package com.jalnero.rl.hud;

import android.util.Log;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.widgets.Widget;

/**
 * Hides widgets whose text contains "client layout" (or their short parent row)
 * while interface 116 or 134 is open.
 */
public final class MobileLayoutLock
{
    private MobileLayoutLock() {}

    private static final String TITLE = "client layout";
    private static boolean logged = false;

    public static void onClientFrame(Client client)
    {
        try
        {
            if (client.getGameState() != GameState.LOGGED_IN) return;
            // Skips the tree walk entirely unless one of these groups is visible.
            if (!open(client, 116) && !open(client, 134)) return;

            Widget[] roots = client.getWidgetRoots();
            if (roots == null) return;
            for (Widget r : roots) scan(r, 0);
        }
        catch (Throwable ignored) {}
    }

    private static boolean open(Client client, int g)
    {
        try { Widget w = client.getWidget(g, 0); return w != null && !w.isHidden(); }
        catch (Throwable t) { return false; }
    }

    private static void scan(Widget w, int depth)
    {
        // The depth cap of 16 bounds the recursion, so deeper widgets are never checked.
        if (w == null || depth > 16) return;
        String text = w.getText();
        if (text != null && text.toLowerCase().contains(TITLE))
        {
            Widget target = w;
            Widget parent = w.getParent();
            // Hiding a short parent removes the whole row that holds the label rather than only
            // its text.
            if (parent != null && parent.getHeight() > 0 && parent.getHeight() <= 60) target = parent;

            try { target.setHidden(true); }
            catch (Throwable ignored) {}
            if (!logged)
            {
                logged = true;
                try
                {
                    Log.i("JuniperUI", "layoutlock: hid '" + text + "' parentId=" + w.getParentId()
                            + " parentH=" + (parent == null ? -1 : parent.getHeight()));
                }
                catch (Throwable ignored) {}
            }
        }
        // Walks dynamic, static and nested children. Widgets that are already hidden are still
        // searched.
        Widget[][] sets = new Widget[][]{ w.getDynamicChildren(), w.getStaticChildren(), w.getNestedChildren() };
        for (Widget[] set : sets)
            if (set != null) for (Widget c : set) scan(c, depth + 1);
    }
}
