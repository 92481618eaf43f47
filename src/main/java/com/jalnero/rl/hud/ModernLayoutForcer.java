/*
 * Sets a static boolean named resizable in the client class to true through reflection, on each
 * call where it reads false. The field is looked up only on the first call. If that lookup fails,
 * later calls do nothing. At most one success or failure line is logged.
 */
package com.jalnero.rl.hud;

import android.util.Log;

import java.lang.reflect.Field;

import net.runelite.api.Client;

/**
 * Forces the client's resizable flag (osrs.client.resizable) on via reflection.
 */
public final class ModernLayoutForcer
{
    private ModernLayoutForcer() {}

    private static Field resizedField = null;
    private static boolean resolved = false;
    private static boolean loggedOnce = false;

    /**
     * client is not used; this only forwards the call.
     */
    public static void tick(Client client)
    {
        forceResizable();
    }

    public static void forceResizable()
    {
        try
        {
            if (!resolved)
            {
                // Set before the lookup, so a lookup that throws leaves resizedField null for
                // good.
                resolved = true;
                Class<?> client = Class.forName("osrs.client");
                resizedField = client.getDeclaredField("resizable");
                resizedField.setAccessible(true);
                if (!loggedOnce)
                {
                    loggedOnce = true;
                    try { Log.i("JuniperUI", "ModernLayoutForcer: resolved osrs.client.resizable (resizable flag)"); }
                    catch (Throwable ignored) {}
                }
            }
            // The null target works because the field is static. Writing only when the value is
            // false avoids a store on every tick.
            if (resizedField != null && !resizedField.getBoolean(null))
                resizedField.setBoolean(null, true);
        }
        catch (Throwable t)
        {
            try { if (!loggedOnce) { loggedOnce = true; Log.e("JuniperUI", "ModernLayoutForcer reflect fail", t); } }
            catch (Throwable ignored) {}
        }
    }
}
