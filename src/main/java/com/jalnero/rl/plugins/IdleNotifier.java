package com.jalnero.rl.plugins;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;

/**
 * IdleNotifier — fires a short phone vibration when you have been doing
 * nothing for the configured number of seconds. "Idle" means you are not
 * animating and not interacting with anything. Once you have been idle for
 * longer than the delay, we buzz once and stay quiet until you act
 * again (so it doesn't spam every frame while you're AFK).
 */
public final class IdleNotifier {

    private static final int IDLE_ANIM = -1;     // RuneLite: NO animation
    private static final long VIBRATE_MS = 220L;

    private IdleNotifier() {}

    private static boolean wasActive = false;
    private static boolean notified  = false;
    private static long    lastActive = 0L;

    public static void onClientFrame(Client client) {
        if (!MobilePlugins.isEnabled("idlenotifier")) { reset(); return; }
        boolean active;
        try {
            if (client.getGameState() != GameState.LOGGED_IN) { reset(); return; }
            Player local = client.getLocalPlayer();
            if (local == null) { reset(); return; }

            // Any animation, or interacting with anything, counts as active.
            active = local.getAnimation() != IDLE_ANIM
                          || local.getInteracting() != null;
        } catch (Throwable ignored) { return; }
        long now = System.currentTimeMillis();

        if (active) {
            wasActive = true;
            notified  = false;          // re-arm for the next idle stretch
            lastActive = now;
            return;
        }
        // wasActive must have been set since the last buzz or reset, so being idle right after
        // login never buzzes.
        if (!wasActive || notified) return;     // never was busy, or already buzzed

        // The setting is in seconds, so 5 gives 5000 ms. The 300 ms floor keeps a 0 from firing on
        // the first idle frame.
        long delay = Math.max(300, MobilePlugins.getSetting("idlenotifier", "delay", 1) * 1000L);
        if (now - lastActive >= delay) {
            notified = true;
            // Clearing wasActive as well means the player must act again before another buzz can
            // fire.
            wasActive = false;
            MobilePlugins.vibrate(VIBRATE_MS);
        }
    }

    /**
     * lastActive is kept. It is rewritten on the next active frame before it is read again.
     */
    private static void reset() { wasActive = false; notified = false; }
}
