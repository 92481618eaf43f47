package com.jalnero.rl.hud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.gpu.GpuRenderer;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.IndexDataBase;
import net.runelite.api.SpritePixels;
import net.runelite.api.widgets.Widget;

public class HudOverlay extends View {
    private static final int GRP = 164;
    // Child ids of the group-164 tab widgets, in button order:
    static final int[] ORDER = {59,60,61,62, 63,64,65, 44,45,46,47,48,49};
    /**
     * Static, so every overlay instance shares one capture; onDraw checks READY before using these
     * icons.
     */
    static volatile Bitmap[] ICONS = new Bitmap[13];
    static volatile boolean READY = false;
    /**
     * Counts calls to captureFromClient, not individual icon attempts.
     */
    private static int captureAttempts = 0;
    private final Rect[] rects = new Rect[13];
    private int pressed = -1;
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG), bgDown = new Paint(Paint.ANTI_ALIAS_FLAG), border = new Paint(Paint.ANTI_ALIAS_FLAG), iconPaint = new Paint();
    private final Paint coverPaint = new Paint();
    private final GameGLView gameView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HudOverlay(Context ctx, GameGLView gv, GpuRenderer r) {
        super(ctx); gameView = gv; setBackgroundColor(0x00000000);
        for (int i = 0; i < 13; i++) rects[i] = new Rect();
        bg.setColor(0xCC1C1C20); bgDown.setColor(0xEE55555E);
        border.setStyle(Paint.Style.STROKE); border.setStrokeWidth(2.5f); border.setColor(0xFF7A6A4A);
        iconPaint.setFilterBitmap(true);
        coverPaint.setColor(0xFF2A2A2A);
        pollReady();
    }
    private void pollReady() {
        // captureFromClient never invalidates the view, so this redraws every 400 ms until READY
        // and then stops rescheduling.
        handler.postDelayed(new Runnable() { @Override public void run() { invalidate(); if (!READY) handler.postDelayed(this, 400); } }, 400);
    }

    /**
     * Copies the 13 tab icons from the sprites of the group-164 widgets into bitmaps. Marks READY
     * once all 13 are loaded, or once at least 6 are after more than 25 attempts.
     */
    public static void captureFromClient(Client client) {
        if (READY) return;
        captureAttempts++;
        try {
            IndexDataBase sprites = client.getIndexSprites();
            if (sprites == null) return;
            int got = 0;
            for (int i = 0; i < 13; i++) {
                // Icons already captured are kept, so partial progress carries over between calls.
                if (ICONS[i] != null) { got++; continue; }
                Widget w = client.getWidget(GRP, ORDER[i]);
                if (w == null) continue;
                int sid;
                // The widget's own sprite id; a failed read counts as missing.
                try { sid = w.getSpriteId(); } catch (Throwable t) { sid = -1; }
                if (sid < 0) continue;
                SpritePixels[] sp = client.getSprites(sprites, sid, 0);
                if (sp == null || sp.length == 0 || sp[0] == null) continue;
                SpritePixels p = sp[0];
                int[] src = p.getPixels(); int sw = p.getWidth(), sh = p.getHeight();
                // Skips sprites whose pixel array is shorter than width×height, which createBitmap
                // would reject.
                if (src == null || sw <= 0 || sh <= 0 || src.length < sw * sh) continue;
                // Pixel value 0 becomes transparent; every other pixel becomes opaque.
                int[] px = new int[sw * sh];
                for (int j = 0; j < px.length; j++) {
                    int c = src[j];
                    // For example, 0x00FF8800 becomes 0xFFFF8800.
                    px[j] = (c == 0) ? 0x00000000 : (c | 0xFF000000);
                }
                try { ICONS[i] = Bitmap.createBitmap(px, sw, sh, Bitmap.Config.ARGB_8888); } catch (Throwable t) { continue; }
                got++;
            }
            Log.i("JuniperUI", "HudOverlay icons got=" + got + "/13 attempt=" + captureAttempts);
            // In the fallback case, missing icons stay null and those buttons are drawn without an
            // icon.
            if (got >= 13 || (captureAttempts > 25 && got >= 6)) READY = true;
        } catch (Throwable t) { /* retry next call */ }
    }

    @Override protected void onSizeChanged(int w, int h, int ow, int oh) { layoutButtons(w, h); }
    // Two columns at the right edge: 7 buttons in the outer column, 6 in the inner one, each centred vertically.
    private void layoutButtons(int w, int h) {
        // Example: h 800 and w 1600 give min(110, 133) = 110, then gap 9 and margin 18. The 46 px
        // floor can push seven rows past the bottom on short views.
        int cell = Math.max(46, Math.min((h - 24) / 7, w / 12));
        int gap = Math.max(2, cell / 12), margin = Math.max(4, cell / 6);
        int col1x = w - margin - cell, col2x = col1x - gap - cell;
        int y1 = Math.max(margin, (h - (7 * cell + 6 * gap)) / 2);
        // Rects 0–6 fill the outer column (ORDER 59–65) and 7–12 the inner column (ORDER 44–49),
        // which keeps rects aligned with ORDER.
        for (int i = 0; i < 7; i++) rects[i].set(col1x, y1 + i * (cell + gap), col1x + cell, y1 + i * (cell + gap) + cell);
        int y2 = Math.max(margin, (h - (6 * cell + 5 * gap)) / 2);
        for (int i = 0; i < 6; i++) rects[7 + i].set(col2x, y2 + i * (cell + gap), col2x + cell, y2 + i * (cell + gap) + cell);
    }
    @Override protected void onDraw(Canvas canvas) {
        // Hidden until the game's tab icons are loaded.
        if (!READY) return; Bitmap[] icons = ICONS; if (icons == null) return;
        // Cover the native tab panel first so the buttons stay on top.
        drawNativeTabCover(canvas);
        for (int i = 0; i < 13; i++) {
            // Width is 0 before the first layout, so no buttons are drawn yet.
            Rect r = rects[i]; if (r.width() <= 0) continue; float rr = r.width() * 0.16f;
            RectF rf = new RectF(r);
            canvas.drawRoundRect(rf, rr, rr, (i == pressed) ? bgDown : bg);
            canvas.drawRoundRect(rf, rr, rr, border);
            Bitmap ic = icons[i];
            // pad is one sixth per side, so the icon fills the middle two thirds: a 110 px cell
            // gives pad 18 and a 74 px icon.
            if (ic != null) { int pad = r.width() / 6; canvas.drawBitmap(ic, null, new Rect(r.left + pad, r.top + pad, r.right - pad, r.bottom - pad), iconPaint); }
        }
    }
    @Override public boolean onTouchEvent(MotionEvent e) {
        // Until READY, every touch passes through to the views below.
        if (!READY) return false; int act = e.getActionMasked(); float x = e.getX(), y = e.getY();
        if (act == MotionEvent.ACTION_DOWN) { int idx = hitTest(x, y); if (idx >= 0) { pressed = idx; invalidate(); return true; } return false; }
        // The tab only fires if the finger lifts on the same button it went down on; sliding off
        // drops the tap.
        if (act == MotionEvent.ACTION_UP) { if (pressed >= 0) { int idx = hitTest(x, y); if (idx == pressed) gameView.tapClientTab(GRP, ORDER[pressed]); pressed = -1; invalidate(); return true; } return false; }
        if (act == MotionEvent.ACTION_CANCEL) { if (pressed >= 0) { pressed = -1; invalidate(); return true; } return false; }
        // Claiming moves while a button is held keeps the UP or CANCEL coming to this view.
        return pressed >= 0;
    }
    // Cover the native tab panel: a dark-gray patch from buffer point (1340,756) to the bottom-right of
    // the fit rect the game frame uses; without a fit rect, a fixed fraction of the view.
    private void drawNativeTabCover(Canvas canvas) {
        try {
            BufferProvider bp = JuniperBoot.bufferProvider;
            int bw = (bp != null) ? bp.getWidth() : 1826;
            int bh = (bp != null) ? bp.getHeight() : 822;
            int fitX = GpuRenderer.fitX, fitY = GpuRenderer.fitY, fitW = GpuRenderer.fitW, fitH = GpuRenderer.fitH;
            if (fitW > 0 && fitH > 0 && bw > 0 && bh > 0) {
                // integer math (long) scales the buffer point into the fit rect
                int left = fitX + (int) ((long) 1340 * fitW / bw), top = fitY + (int) ((long) 756 * fitH / bh);
                canvas.drawRect(left, top, fitX + fitW, fitY + fitH, coverPaint);
            } else {
                canvas.drawRect(getWidth() * 0.66f, getHeight() * 0.86f, getWidth(), getHeight(), coverPaint);
            }
        } catch (Throwable ignored) {}
    }
    private int hitTest(float x, float y) { for (int i = 0; i < 13; i++) if (rects[i].contains((int) x, (int) y)) return i; return -1; }
}
