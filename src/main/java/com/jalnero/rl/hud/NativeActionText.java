/*
 * Each apply call resolves three static fields in the client class once. Then, unless the menu
 * flag is true, it writes an x,y pair for the action text. The pair goes to the right of widget
 * 10616832 when that widget is visible with a width, otherwise it is the fixed 527,3. A true
 * result means this path handled the text. False means reflection is unavailable or the write
 * failed, and the log line then names an overlay fallback.
 */
package com.jalnero.rl.hud;

import android.util.Log;

import java.lang.reflect.Field;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * Positions the native action text by writing its x/y fields in the client
 * via reflection, next to widget 10616832 when it is visible. Nothing is
 * written while the menu is open.
 */
public final class NativeActionText
{
    private NativeActionText() {}

    private static boolean tried = false;
    private static boolean ok = false;
    private static Field fX;        // actionTextX
    private static Field fY;        // actionTextY
    private static Field fMenuOpen; // menuVisible
    private static int logN = 0;

    /**
     * Synchronized and guarded by tried, so the lookup runs once. ok becomes true only after all
     * three fields resolve.
     */
    private static synchronized void init()
    {
        if (tried) return;
        tried = true;
        try
        {
            Class<?> mh = Class.forName("osrs.client");
            fX = mh.getDeclaredField("actionTextX");
            fX.setAccessible(true);
            fY = mh.getDeclaredField("actionTextY");
            fY.setAccessible(true);
            Class<?> gc = Class.forName("osrs.client");
            fMenuOpen = gc.getDeclaredField("menuVisible");
            fMenuOpen.setAccessible(true);
            ok = true;
        }
        catch (Throwable t)
        {
            ok = false;
            Log.w("JuniperUI", "NativeActionText reflection unavailable: " + t);
        }
    }

    public static boolean apply(Client client)
    {
        init();
        if (!ok)
        {
            if (logN < 4) { logN++; Log.w("JuniperUI", "NativeActionText: reflection NOT ok - overlay fallback"); }
            return false;
        }
        try
        {
            // While the menu is visible, returns true without writing, so the previous position
            // stays in place.
            if (fMenuOpen.getBoolean(null)) return true;

            int x, y;
            Widget hint = client.getWidget(10616832);
            if (hint != null && !hint.isHidden() && hint.getWidth() > 0
                    && hint.getCanvasLocation() != null)
            {
                Point loc = hint.getCanvasLocation();
                // Example: a hint at 100,40 that is 30 wide gives x=136, y=43.
                x = loc.getX() + hint.getWidth() + 6;
                y = loc.getY() + 3;
            }
            else
            {
                x = 527;
                y = 3;
            }
            fX.setInt(null, x);
            fY.setInt(null, y);

            // Info and warning lines share logN, so info lines stop after 12 lines in total and
            // warnings after 4.
            if (logN < 12)
            {
                logN++;
                Log.i("JuniperUI", "NativeActionText set actionTextX/Y=" + x + ","
                        + y + " menuOpen=" + false);
            }
            return true;
        }
        catch (Throwable t)
        {
            if (logN < 4) { logN++; Log.w("JuniperUI", "NativeActionText apply failed: " + t); }
        }
        return false;
    }
}
