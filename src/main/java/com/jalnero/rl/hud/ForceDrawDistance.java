package com.jalnero.rl.hud;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Forces the software renderer's draw distance to {@value #TARGET}, reached by reflection
 * through the client's static scene holder. Best-effort: if the holder or scene is null it
 * does nothing. The first failure latches {@code failed} and it never throws.
 */
public final class ForceDrawDistance {
    private static final int TARGET = 90;
    private static Field fHolder, fScene, fDist;
    private static Method mSetDist;
    private static boolean resolved, failed, loggedOnce;

    private ForceDrawDistance() {}

    /** Reapplies the draw distance; a cheap no-op once it already matches. */
    public static void tick() {
        if (failed) return;
        try {
            if (!resolved) {
                // Set before the lookups; if any lookup throws, the catch latches failed, so
                // half-resolved fields are never used.
                resolved = true;
                fHolder = Class.forName("osrs.class452").getDeclaredField("field5123");
                fHolder.setAccessible(true);
                fScene = Class.forName("osrs.class102").getDeclaredField("field1477");
                fScene.setAccessible(true);
                Class<?> sceneClass = Class.forName("osrs.class187");
                fDist = sceneClass.getDeclaredField("field2213");
                fDist.setAccessible(true);
                mSetDist = sceneClass.getDeclaredMethod("method4617", int.class);
                mSetDist.setAccessible(true);
            }
            Object holder = fHolder.get(null);
            if (holder == null) return; // holder not built yet
            Object scene = fScene.get(holder);
            if (scene == null) return; // no software scene
            int cur = fDist.getInt(scene);
            // The field is read every tick, but the setter is only invoked when the value differs,
            // for example after the client resets it.
            if (cur == TARGET) return; // already enforced
            mSetDist.invoke(scene, TARGET);
            // Only the first change is logged, even if the client keeps resetting the distance.
            if (!loggedOnce) {
                loggedOnce = true;
                try {
                    // Logging is wrapped so a logging failure cannot reach the outer catch and
                    // disable the class.
                    Log.i("JuniperUI", "ForceDrawDistance: software draw distance " + cur + " -> " + TARGET);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable t) {
            failed = true; // first failure disables it for the session
            try { Log.e("JuniperUI", "ForceDrawDistance reflect fail (leaving default)", t); }
            catch (Throwable ignored) {}
        }
    }
}
