package com.jalnero.rl.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Skill;

/**
 * LowHpWarning — when your hitpoints drop below a chosen percent, the
 * screen gets a soft red danger-glow around the edge and the phone vibrates.
 *
 * The glow is a full-screen radial gradient (transparent in the middle,
 * deepening red toward the edges). The glow view is not clickable or
 * focusable and is visible only while you're in danger.
 *
 * A one-shot vibration fires on the frame you cross the threshold downward, so
 * you don't get buzzed every frame you stay low.
 *
 * Defence contract: best-effort.
 */
public final class LowHpWarning {

    private static Activity activity;
    private static GlowView glow;
    private static volatile boolean glowOn = false;
    /**
     * -1 is below the lowest allowed threshold of 5, so the first frame after enabling or logging
     * in never buzzes.
     */
    private static int lastPct = -1;   // for crossing-edge vibrate detection

    private LowHpWarning() {}

    /** Add the full-screen glow view. */
    public static void attach(final Activity a) {
        activity = a;
        a.runOnUiThread(() -> {
            try {
                glow = new GlowView(a);
                glow.setVisibility(View.GONE);
                glow.setClickable(false);
                glow.setFocusable(false);
                a.addContentView(glow, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } catch (Throwable t) {
                Log.e("JuniperPlugins", "low-hp glow attach failed", t);
            }
        });
    }

    public static void onClientFrame(Client client) {
        if (!MobilePlugins.isEnabled("lowhp")) {
            lastPct = -1;
            setGlow(false);
            return;
        }
        int pct;
        try {
            if (client.getGameState() != GameState.LOGGED_IN) {
                lastPct = -1;
                setGlow(false);
                return;
            }
            // Boosted current over real max. A boost above max gives more than 100%.
            int cur = client.getBoostedSkillLevel(Skill.HITPOINTS);
            int max = client.getRealSkillLevel(Skill.HITPOINTS);
            if (max <= 0) { lastPct = -1; setGlow(false); return; }
            if (cur <= 0) {                       // dead — no warning, glow off
                // lastPct 0 means coming back from death at low hitpoints doesn't count as
                // crossing the line.
                lastPct = 0; setGlow(false); return;
            }
            // 13 of 45 is 28.9, which rounds to 29. That is below a threshold of 30, so it counts
            // as danger.
            pct = (int) Math.round(cur * 100.0 / max);
        } catch (Throwable ignored) { return; }
        // The setting is clamped to 5..95, so the glow can never be always on or never on.
        int threshold = Math.max(5, Math.min(95, MobilePlugins.getSetting("lowhp", "threshold", 30)));
        boolean danger = pct < threshold;
        setGlow(danger);

        // One-shot buzz when we cross the line going down.
        if (lastPct >= threshold && danger) {
            MobilePlugins.vibrate(220);
            // also add a game message so it's visible in chat
            try {
                client.addChatMessage(ChatMessageType.GAMEMESSAGE, "",
                        "<col=ff3030>Warning: your hitpoints are low!</col>", null);
            } catch (Throwable ignored) {}
        }
        lastPct = pct;
    }

    private static void setGlow(boolean on) {
        // Only posts to the UI thread on a change. If glow isn't built yet, glowOn isn't updated,
        // so the change is retried next frame.
        if (on == glowOn || glow == null || activity == null) return;
        glowOn = on;
        activity.runOnUiThread(() -> {
            try {
                glow.setVisibility(on ? View.VISIBLE : View.GONE);
                if (on) glow.startPulse();
                else    glow.stopPulse();
            } catch (Throwable ignored) {}
        });
    }

    /** A non-clickable view that draws the red edge gradient. */
    private static final class GlowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RadialGradient shader;
        private int lastW, lastH;
        private boolean pulsing = false;
        private long startMs = 0;

        GlowView(Context c) { super(c); }

        void startPulse() { pulsing = true; startMs = System.currentTimeMillis(); postInvalidateOnAnimation(); }
        void stopPulse()  { pulsing = false; }

        private void build(int w, int h) {
            float cx = w / 2f, cy = h / 2f;
            // r is half the diagonal, so full alpha 0x66 lands exactly on the corners.
            float r = (float) Math.hypot(cx, cy);
            // Transparent centre, red band starting ~55% out, fading up to
            // alpha 0x66 at the corners for a soft glow.
            shader = new RadialGradient(cx, cy, Math.max(1, r),
                    new int[]{ 0x00D01010, 0x00D01010, 0x66D01010 },
                    new float[]{ 0f, 0.55f, 1f },
                    Shader.TileMode.CLAMP);
            // Remembered so onDraw rebuilds the shader only when the size changes.
            lastW = w; lastH = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (w <= 0 || h <= 0) return;
            if (shader == null || w != lastW || h != lastH) build(w, h);
            // Pulse the alpha by scaling the paint when pulsing.
            float a = 1f;
            if (pulsing) {
                long t = System.currentTimeMillis() - startMs;
                // soft 1.4s heartbeat between 55% and 100%
                a = 0.55f + 0.45f * (float)((Math.sin((t / 1400.0) * 2.0 * Math.PI) + 1.0) * 0.5);
            } else {
                // When not pulsing, the lowest pulse level is held.
                a = 0.55f;
            }
            paint.setShader(shader);
            int alpha = Math.round(255f * a);
            // The paint alpha scales the shader colours, so corner alpha peaks at 0x66 when a is
            // 1.
            paint.setAlpha(alpha);
            canvas.drawRect(0, 0, w, h, paint);
            // Requests the next frame only while pulsing. stopPulse works by ending this loop
            // after one more draw.
            if (pulsing) postInvalidateOnAnimation();
        }
    }
}
