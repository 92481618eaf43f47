package com.jalnero.rl.hud;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GpuRenderer;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * Shows the native menu action text as an Android label. It is placed just right of widget
 * 10616832 (or a default buffer spot when that widget isn't visible), mapped into screen space
 * through the shared {@link GpuRenderer#fitX}/{@link GpuRenderer#fitY}/W/H rect.
 */
public final class MobileActionText {
    private MobileActionText() {}

    // The action text to show (markup tags are stripped); empty hides the label.
    public static volatile String NATIVE_ACTION = "";

    private static final float X_FRAC = 0.37f, Y_FRAC = 0.015f;

    private static Activity activity;
    private static TextView label;
    private static volatile String lastText;
    private static volatile long lastFit = Long.MIN_VALUE;

    public static void attach(Activity act) {
        activity = act;
        act.runOnUiThread(() -> {
            label = new TextView(act);
            label.setTextColor(0xFFFFFFFF);
            label.setTextSize(12);
            label.setShadowLayer(3f, 0f, 1f, 0xFF000000);
            label.setClickable(false);
            label.setSingleLine(true);
            label.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            act.addContentView(label, lp);
        });
    }

    /** Updates the label's text and position, hiding it when not logged in or a modal is open. */
    public static void onClientFrame(Client client) {
        // label is created later on the UI thread by attach, so frames before that are skipped.
        if (activity == null || label == null) return;
        GameState gs;
        try { gs = client.getGameState(); } catch (Throwable t) { return; }
        if (gs != GameState.LOGGED_IN) { hide(); return; }
        if (MobileInterfaces.isModalOpen(client)) { hide(); return; }
        String text = strip(NATIVE_ACTION);

        // Fallback buffer size, used when no buffer provider exists or reading it throws.
        int bw = 765, bh = 503;
        try {
            BufferProvider bp = JuniperBoot.bufferProvider;
            if (bp != null) { bw = bp.getWidth(); bh = bp.getHeight(); }
        } catch (Throwable ignored) {}
        int fx = GpuRenderer.fitX, fy = GpuRenderer.fitY, fw = GpuRenderer.fitW, fh = GpuRenderer.fitH;
        if (fw <= 0 || fh <= 0 || bw <= 0) return; // wait for the first layout

        // Buffer-space anchor: right edge of the widget, or a default spot.
        int ax = 519, ay = 2;
        try {
            Widget w = client.getWidget(10616832); // group 162, child 0
            if (w != null && !w.isHidden() && w.getWidth() > 0) {
                Point p = w.getCanvasLocation();
                if (p != null) {
                    ax = p.getX() + w.getWidth();
                    ay = p.getY() + 4;
                }
            }
        } catch (Throwable ignored) {}
        // 8 buffer pixels of space right of the anchor.
        ax += 8;
        // Example: ax 527, fw 1200, bw 765 gives 632400 / 765 = 826 (truncated), plus fx.
        final int L = (int) (ax * (long) fw / bw) + fx;
        final int T = (int) (ay * (long) fh / bh) + fy;

        // Mixes the fit rect with the label position; the same key and text mean the last UI post
        // still applies.
        long key = ((((fx * 92821L + fy) * 92821L + fw) * 92821L + fh) * 92821L) + L * 31 + T;
        if (text.equals(lastText) && key == lastFit) return; // only touch UI when something changed
        lastText = text; lastFit = key;
        final String t = text;
        activity.runOnUiThread(() -> {
            if (label == null) return;
            label.setText(t);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getLayoutParams();
            if (lp == null) lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            // Clamped at 0 so an anchor left of or above the fit rect still keeps the label on
            // screen.
            lp.leftMargin = Math.max(0, L);
            lp.topMargin  = Math.max(0, T);
            label.setLayoutParams(lp);
            label.setVisibility(t.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * A null action becomes the empty string, which hides the label.
     */
    private static String strip(String s) { return s == null ? "" : s.replaceAll("<[^>]*>", "").trim(); }

    public static void forceHide() { hide(); }

    private static void hide() {
        // A null lastText means already hidden, so repeated hides post nothing. Resetting both
        // values makes the next shown frame post its update.
        if (lastText == null) return;
        lastText = null; lastFit = Long.MIN_VALUE;
        if (activity != null && label != null) activity.runOnUiThread(() -> label.setVisibility(View.GONE));
    }
}
