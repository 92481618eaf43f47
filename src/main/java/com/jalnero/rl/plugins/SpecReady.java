/*
 * Polls varp 300 each client frame while the specorb plugin is enabled and, when the value rises
 * across the configured threshold, vibrates and posts a blue game chat message; lastValue carries
 * the previous reading between frames.
 */
package com.jalnero.rl.plugins;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;

public final class SpecReady {
    private static final int SPEC_VARP = 300;
    /**
     * -1 means no baseline yet, so the first reading after a reset is only recorded and never
     * pings.
     */
    private static int lastValue = -1;

    private SpecReady() {}

    /**
     * Reads the special-attack energy varp directly and pings when it
     * crosses the configured threshold while enabled.
     */
    public static void onClientFrame(Client client) {
        if (!MobilePlugins.isEnabled("specorb")) {
            lastValue = -1;
            return;
        }
        int v;
        try {
            if (client.getGameState() != GameState.LOGGED_IN) {
                lastValue = -1;
                return;
            }
            int[] varps = client.getVarps();
            if (varps == null || varps.length <= SPEC_VARP) return;
            v = varps[SPEC_VARP];
        } catch (Throwable t) {
            return;
        }

        // The setting is a percent scaled to 0..1000, so 50 gives 500; the clamp then raises 0 to
        // 10 and cuts 150 to 1000.
        int threshold = MobilePlugins.getSetting("specorb", "threshold", 100) * 10; // percent -> 0..1000
        threshold = Math.max(10, Math.min(1000, threshold));

        if (lastValue >= 0 && lastValue < threshold && v >= threshold) {
            MobilePlugins.vibrate(180L);
            try {
                client.addChatMessage(ChatMessageType.GAMEMESSAGE, "",
                        "<col=3399ff>Your special attack is ready.</col>", null);
            } catch (Throwable ignored) {}
        }
        lastValue = v;
    }
}
