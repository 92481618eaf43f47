/*
 * Shows one top-centred badge with the xp gained since a baseline and an hourly rate. attach
 * creates the hidden view on the UI thread. onClientFrame reads the total xp on every frame to
 * keep the baseline current, but rebuilds the text and posts it to the UI thread at most once per
 * second. hide runs when the plugin is off or the player is not logged in, and it also resets the
 * baseline, so the next logged-in frame starts a fresh session.
 */
package com.jalnero.rl.plugins;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Skill;

/**
 * Small session HUD for the "xptracker" plugin: total xp gained this session
 * plus an xp/hr rate, shown top-centre. The baseline is taken from the first
 * frame seen and restarts when the total drops, or after the plugin is switched
 * off or the player logs out. All calls guarded; updates ~1x/sec.
 */
public final class MobilePluginHud {
    private static Activity activity;
    private static TextView xpView;
    /**
     * -1 means no baseline yet; the first positive total seen becomes the start.
     */
    private static long startXp = -1L;
    private static long startTime;
    private static long lastUpdate;
    /**
     * Total from the previous frame, used to spot a drop.
     */
    private static long lastTotal;

    private MobilePluginHud() {}

    /**
     * Converts dp to pixels through TypedValue with the activity's display metrics.
     */
    private static int dp(Activity a, float d) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d,
                a.getResources().getDisplayMetrics()));
    }

    public static void attach(final Activity act) {
        activity = act;
        act.runOnUiThread(() -> {
            try {
                xpView = new TextView(act);
                xpView.setTextColor(0xFFE9D7A8);
                xpView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                xpView.setTypeface(null, Typeface.BOLD);
                final GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xCC1B160E);
                bg.setCornerRadius(dp(act, 8f));
                xpView.setBackground(bg);
                final int pad = dp(act, 5f);
                xpView.setPadding(dp(act, 10f), pad, dp(act, 10f), pad);
                xpView.setVisibility(View.GONE);
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = dp(act, 6f);
                act.addContentView(xpView, lp);
            } catch (Throwable t) { Log.e("JuniperPlugins", "hud attach failed", t); }
        });
    }

    public static void onClientFrame(Client client) {
        if (activity == null || xpView == null) return;
        if (!MobilePlugins.isEnabled("xptracker")) { hide(); return; }
        final GameState gs;
        try { gs = client.getGameState(); } catch (Throwable t) { return; }
        if (gs != GameState.LOGGED_IN) { hide(); return; }

        final long total = overallXp(client);
        // A zero total leaves both the baseline and the shown text untouched.
        if (total <= 0) return; // stats not loaded yet
        final long now = System.currentTimeMillis();

        if (startXp < 0) { startXp = total; startTime = now; lastTotal = total; }
        // Any drop resets both the baseline and the clock, so gained starts again from 0.
        if (total < lastTotal) { // total dropped — restart the session
            startXp = total; startTime = now;
        }
        // Updated on every frame, even when the text update below is throttled, so a drop between
        // updates is still caught.
        lastTotal = total;

        if (now - lastUpdate < 1000L) return;
        lastUpdate = now;

        final long gained = Math.max(0, total - startXp);
        // At least 1 ms, so the rate division can never divide by zero.
        final long elapsed = Math.max(1, now - startTime);
        // Under 20 s a placeholder is shown. Otherwise, for example, 50,000 xp over 600,000 ms
        // gives 3,600,000 × 50,000 / 600,000 = 300,000, shown as "300k/hr"; multiplying first
        // keeps the integer maths precise.
        final String rate = elapsed < 20_000L
                ? "…/hr"
                : fmt(3_600_000L * gained / elapsed) + "/hr";
        final String text = "XP " + fmt(gained) + "  ·  " + rate;
        activity.runOnUiThread(() -> {
            try { xpView.setText(text); xpView.setVisibility(View.VISIBLE); }
            catch (Throwable ignored) {}
        });
    }

    private static void hide() {
        // The baseline resets even before the view exists, so it restarts whenever the tracker is
        // off or logged out.
        startXp = -1; lastTotal = 0;
        if (activity == null || xpView == null) return;
        activity.runOnUiThread(() -> {
            try { xpView.setVisibility(View.GONE); } catch (Throwable ignored) {}
        });
    }

    /** Sums every real skill, skipping the OVERALL pseudo-skill. Falls back to
     * getOverallExperience when the per-skill sum reads empty. */
    private static long overallXp(Client client) {
        long sum = 0;
        try {
            for (final Skill s : Skill.values()) {
                if (s == Skill.OVERALL) continue;
                // Each skill is read under its own guard, so one failing read does not discard the
                // rest; negative values count as 0.
                try { sum += Math.max(0, client.getSkillExperience(s)); }
                catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) { sum = 0; }
        if (sum > 0) return sum;
        try { return Math.max(0, client.getOverallExperience()); }
        catch (Throwable ignored) { return 0; }
    }

    /** Compact xp figure: 13_250_000 → "13m", 740_000 → "740k", 1_500 → "1.5k". */
    private static String fmt(long v) {
        // US locale keeps the decimal point a dot. Values below 1,000 print as they are, e.g. 999
        // gives "999".
        if (v >= 10_000_000) return (v / 1_000_000) + "m";
        if (v >= 1_000_000) return String.format(Locale.US, "%.1fm", v / 1_000_000.0);
        if (v >= 10_000) return (v / 1_000) + "k";
        if (v >= 1_000) return String.format(Locale.US, "%.1fk", v / 1_000.0);
        return String.valueOf(v);
    }
}
