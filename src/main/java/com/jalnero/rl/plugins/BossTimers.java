package com.jalnero.rl.plugins;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.Player;

/**
 * BossTimers — a small always-visible kill timer for the thing you are currently
 * fighting, plus your best kill time this session.
 *
 * Start rule: when your interacting NPC changes (you begin a new fight), the
 * timer restarts. Stop rule: once that NPC has disappeared, the fight is over;
 * if it was seen dying, the final time is recorded as a candidate for your best.
 *
 * Text-only (no map drawing).
 *
 * Defence contract: best-effort, and nothing escapes to crash the client.
 */
public final class BossTimers {

    /**
     * Set once by attach. Every frame is skipped until both this and view are set.
     */
    private static Activity activity;
    private static TextView view;
    private static long lastUpdate;

    // Current fight state.
    private static int targetIndex = -1;
    private static String targetName = "";
    private static long fightStartMs = 0L;
    private static boolean targetDying = false;

    // Best (lowest) completed kill-time this session, in ms. -1 = none yet.
    private static long bestMs = -1L;
    private static String bestName = "";

    // Guard against recording a "best" from a kill that was actually us
    // disengaging rather than the boss dying: require this much fight time.
    private static final long MIN_RECORD_MS = 6_000L;

    private BossTimers() {}

    private static int dp(Activity a, float v) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, v, a.getResources().getDisplayMetrics()));
    }

    /** Adds the floating panel view to the activity. */
    public static void attach(final Activity a) {
        activity = a;
        a.runOnUiThread(() -> {
            try {
                view = new TextView(a);
                view.setTextColor(0xFFF2C48A);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                view.setTypeface(null, Typeface.BOLD);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xCC1B160E);
                bg.setCornerRadius(dp(a, 8));
                view.setBackground(bg);
                int pad = dp(a, 10), padV = dp(a, 5);
                view.setPadding(pad, padV, pad, padV);
                view.setVisibility(View.GONE);
                view.setClickable(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.END | Gravity.TOP;
                lp.topMargin = dp(a, 6);
                lp.rightMargin = dp(a, 6);
                a.addContentView(view, lp);
            } catch (Throwable t) {
                Log.e("JuniperPlugins", "boss timers attach failed", t);
            }
        });
    }

    /** Called each client frame. */
    public static void onClientFrame(Client client) {
        // attach builds the view on the UI thread, so view stays null, and frames are skipped,
        // until that has run.
        if (activity == null || view == null || client == null) return;
        if (!MobilePlugins.isEnabled("bosstimers")) {
            // Disabling or logging out drops the current fight but keeps the session best.
            reset();
            hide();
            return;
        }
        try {
            if (client.getGameState() != GameState.LOGGED_IN) {
                reset();
                hide();
                return;
            }
        } catch (Throwable ignored) {
            // If the game state can't be read, the panel is left as it is for this frame.
            return;
        }
        long now = System.currentTimeMillis();
        // At most one update every 200 ms, about 5 per second. lastUpdate only moves on frames
        // that get past this check.
        if (now - lastUpdate < 200L) return;           // ~5Hz
        lastUpdate = now;

        try {
            Player local = client.getLocalPlayer();
            List<NPC> npcs = client.getNpcs();
            if (local == null || npcs == null) { showIdle(); return; }

            // Find the NPC we're interacting with (or being attacked by).
            NPC current = null;
            Object interacting = local.getInteracting();
            if (interacting instanceof NPC) current = (NPC) interacting;
            // Fallback when we target nothing: the first NPC in list order that targets us. List
            // order decides if several do.
            if (current == null) {
                for (NPC n : npcs) {
                    if (n != null && n.getInteracting() == local) { current = n; break; }
                }
            }

            if (current != null) {
                int idx = current.getIndex();
                // A fight is identified by NPC index, not by name. Switching to another NPC of the
                // same name restarts the clock, while re-engaging the same index keeps the running
                // time.
                if (idx != targetIndex) {
                    // Fresh fight — start the clock.
                    targetIndex = idx;
                    targetName = safeName(current);
                    fightStartMs = now;
                    targetDying = false;
                }
                try {
                    // Once set, targetDying stays true until a new fight starts or this one ends.
                    // A health ratio of 0 counts as dying too.
                    if (current.isDead() || current.getHealthRatio() == 0) targetDying = true;
                } catch (Throwable ignored) {}
                long elapsed = now - fightStartMs;
                show("\u2694 " + targetName + "  " + mmss(elapsed));
            } else {
                // Not interacting any more. Once our previous target has vanished
                // the fight is over; if we saw it die, maybe record a new best.
                if (targetIndex != -1) {
                    // Check whether the old target is still around.
                    boolean gone = true;
                    // Only checked while nothing is interacting. While the old target is still
                    // listed, its fight state is kept, its death is still sampled, and the idle/best
                    // line is shown.
                    for (NPC n : npcs) {
                        if (n != null && n.getIndex() == targetIndex) {
                            gone = false;
                            try {
                                if (n.isDead() || n.getHealthRatio() == 0) targetDying = true;
                            } catch (Throwable ignored) {}
                            break;
                        }
                    }
                    if (gone) {
                        long elapsed = now - fightStartMs;
                        // With the 6000 ms floor, a kill seen dying at 5.9 s is dropped and one at
                        // 6.0 s is recorded. Only a strictly shorter time replaces the best, so a
                        // tie keeps the earlier name.
                        if (targetDying && elapsed >= MIN_RECORD_MS) {
                            if (bestMs < 0 || elapsed < bestMs) {
                                bestMs = elapsed;
                                bestName = targetName;
                            }
                        }
                        targetIndex = -1;
                        targetDying = false;
                    }
                }
                showIdle();
            }
        } catch (Throwable ignored) {}
    }

    private static void showIdle() {
        // bestMs is -1 until the first record, and a recorded time is at least 6000, so > 0 means
        // a best exists.
        if (bestMs > 0) {
            show("Best: " + bestName + " " + mmss(bestMs));
        } else {
            hide();
        }
    }

    // ---- paint ----
    private static String lastShown;
    private static void show(final String text) {
        // Skips posting to the UI thread when the same text is already visible. lastShown is
        // updated before the UI thread has applied it.
        if (text.equals(lastShown) && view.getVisibility() == View.VISIBLE) return; // throttle
        lastShown = text;
        activity.runOnUiThread(() -> {
            try { view.setText(text); view.setVisibility(View.VISIBLE); } catch (Throwable ignored) {}
        });
    }
    private static void hide() {
        if (lastShown == null && view.getVisibility() == View.GONE) return;
        // Clearing lastShown makes the next show repaint even if its text matches the last one.
        lastShown = null;
        activity.runOnUiThread(() -> {
            try { view.setVisibility(View.GONE); } catch (Throwable ignored) {}
        });
    }

    /**
     * bestMs and bestName are left alone, so the best survives disabling and logout.
     */
    private static void reset() {
        targetIndex = -1;
        targetDying = false;
    }

    private static String safeName(NPC n) {
        try {
            String s = n.getName();
            // A null or empty name is shown as "Monster".
            return (s != null && !s.isEmpty()) ? s : "Monster";
        } catch (Throwable t) { return "Monster"; }
    }

    private static String mmss(long ms) {
        // 125300 ms gives 125 s, shown as "2:05". A negative time shows as "0:00".
        long s = Math.max(0, ms / 1000), m = s / 60; s = s % 60;
        return m + ":" + String.format("%02d", s);
    }
}
