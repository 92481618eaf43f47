package com.jalnero.rl.hud;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Forces the software renderer's draw distance to {@value #TARGET}, reached by reflection
 * at the client's scene options (SceneOptions.viewDistance). Best-effort: the first failure
 * latches {@code failed} and it never throws.
 */
public final class ForceDrawDistance {
    private static final int TARGET = 90;
    private static Field fDist;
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
                fDist = Class.forName("osrs.SceneOptions").getDeclaredField("viewDistance");
                fDist.setAccessible(true);
            }
            int cur = fDist.getInt(null);
            // The field is read every tick, but only written when the value differs, for example
            // after the client resets it.
            if (cur == TARGET) return; // already enforced
            fDist.setInt(null, TARGET);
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
