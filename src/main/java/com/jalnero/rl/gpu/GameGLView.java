/*
 * Turns Android touch, pinch and key input on this GL surface into AWT mouse, wheel and key events
 * for the game client's canvas. Touch points are mapped from view pixels into game-buffer
 * coordinates using the fitted rectangle published by GpuRenderer, with an extra remap for the
 * magnified chat area. A single finger becomes a tap (left click), a long press (right click from
 * a delayed main-thread runnable), a camera-button drag, or wheel steps over a scrollable widget;
 * multi-touch cancels these, and a pinch becomes wheel steps. Mouse and wheel events run on one
 * daemon executor thread, key events go straight to listeners, and taps also decide whether the
 * soft keyboard is raised or lowered.
 */
package com.jalnero.rl.gpu;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.hud.MobileInterfaces;
import com.jalnero.rl.plugins.PluginEditMode;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

public class GameGLView extends GLSurfaceView {
    /**
     * Set by the constructor, so the most recently built view is the one exposed; volatile so
     * other threads see the assignment.
     */
    public static volatile GameGLView INSTANCE;

    private final GpuRenderer renderer;
    private ScaleGestureDetector scaleDetector;

    /**
     * One worker thread runs queued mouse and wheel events in submission order, so press, drag and
     * release sequences reach the listeners unreordered; as a daemon it does not keep the process
     * alive.
     */
    private final ExecutorService inputExec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JuniperInput"); t.setDaemon(true); return t;
    });

    public GameGLView(Context context, GpuRenderer renderer) {
        super(context);
        this.renderer = renderer;
        INSTANCE = this;
        // Requests a GLES 3 context with 8-bit RGBA, a 16-bit depth buffer and no stencil, and
        // keeps the EGL context across pause so GL resources survive.
        setEGLContextClientVersion(3);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setPreserveEGLContextOnPause(true);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Gives the renderer a way to ask for a redraw on this view.
        renderer.setRequestRender(this::requestRender);
        // Focus is needed so key events and the input method are delivered to this view.
        setFocusable(true); setFocusableInTouchMode(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Returns null while the client object is not a Client yet or when getCanvas throws; callers
     * treat null as "drop this input".
     */
    private Canvas canvas() {
        Object c = JuniperBoot.clientInstance;
        if (c instanceof Client) {
            try { return ((Client) c).getCanvas(); } catch (Throwable t) { return null; }
        }
        return null;
    }

    // Whether the client's right-click menu is currently open
    private boolean isMenuOpen() {
        Object c = JuniperBoot.clientInstance;
        if (c instanceof Client) {
            try { return ((Client) c).isMenuOpen(); } catch (Throwable t) { return false; }
        }
        return false;
    }

    /**
     * LONGPRESS_MS is the hold delay before a right click; TAP_SLOP is in view pixels and compared
     * with raw finger travel; SCROLL_STEP is in game pixels and compared with mapped y travel.
     */
    private static final int LONGPRESS_MS = 380;
    private static final int TAP_SLOP = 18;
    private static final int SCROLL_STEP = 22;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * State of the current one-finger gesture, written on the main thread; downCx/downCy are game
     * coordinates reused by the long press, scroll search and tap handling.
     */
    private float downRawX, downRawY;
    private int downCx, downCy;
    private long downWhen;
    private boolean pressSent;
    private boolean longPressFired;
    private Runnable longPressRunnable;

    /**
     * scrollPrevCy is the last mapped y during a scroll; scrollAccum holds travel not yet turned
     * into a whole wheel step.
     */
    private boolean scrolling;
    private Widget scrollTarget;
    private int scrollPrevCy;
    private float scrollAccum;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no canvas the event is still consumed, so Android does not start its own handling.
        Canvas canvas = canvas(); if (canvas == null) return true;
        BufferProvider bp = JuniperBoot.bufferProvider;
        // Falls back to a 765x503 game size when no buffer provider exists yet.
        int gW = bp != null ? bp.getWidth() : 765;
        int gH = bp != null ? bp.getHeight() : 503;
        int bx = GpuRenderer.fitX, by = GpuRenderer.fitY, bw = GpuRenderer.fitW, bh = GpuRenderer.fitH;
        int cx, cy;
        // Scales relative to the fitted rectangle and truncates toward zero; with bx=100, bw=1530
        // and gW=765, a touch at x=865 gives (865-100)*765/1530 = 382. Touches in the letterbox
        // bars map outside 0..gW, possibly negative.
        if (bw > 0 && bh > 0) {
            cx = (int)((e.getX() - bx) * (long) gW / bw); cy = (int)((e.getY() - by) * (long) gH / bh);
        } else {
            // Before the renderer publishes a rectangle the whole view is scaled; a zero view size
            // is clamped to 1 so the division cannot be by zero.
            int vw = getWidth() > 0 ? getWidth() : 1, vh = getHeight() > 0 ? getHeight() : 1;
            cx = (int)(e.getX() * gW / vw); cy = (int)(e.getY() * gH / vh);
        }
        
        // Map taps inside the magnified chatbox back to game coordinates
        if (GpuRenderer.chatMagValid && GpuRenderer.chatMag > 1.001f && bw > 0 && bh > 0 && gW > 0 && gH > 0) {
            float m = GpuRenderer.chatMag;
            int cmx = GpuRenderer.chatMagX, cmy = GpuRenderer.chatMagY;
            int cmw = GpuRenderer.chatMagW, cmh = GpuRenderer.chatMagH;
            if (cmw > 0 && cmh > 0) {
                float zx = bx + (float)cmx * bw / gW, zy = by + (float)cmy * bh / gH;
                float znw = (float)cmw * bw / gW * m, znh = (float)cmh * bh / gH * m;
                float zy2 = zy + (float)cmh * bh / gH, zy1 = zy2 - znh;
                float rx = e.getX(), ry = e.getY();
                if (rx >= zx && rx <= zx + znw && ry >= zy1 && ry <= zy2) {
                    cx = Math.round(cmx + (rx - zx) / znw * cmw);
                    cy = Math.round(cmy + (ry - zy1) / znh * cmh);
                }
            }
        }

        // Event time is uptime milliseconds and is used as the AWT timestamp for events queued
        // below, whereas clickAt stamps events with wall-clock time.
        long when = e.getEventTime();
        int action = e.getActionMasked();

        // The scale detector sees every event before the early returns below, so pinches still
        // work while the multi-touch branch swallows the events.
        scaleDetector.onTouchEvent(e);

        // Three-finger tap → toggle the on-screen keyboard.
        if (action == MotionEvent.ACTION_POINTER_DOWN && e.getPointerCount() == 3) {
            cancelPendingLongPress();
            post(this::toggleKeyboard);
            return true;
        }
        // Any multi-touch ends the one-finger gesture: a held camera press is released, and
        // setting longPressFired stops the remaining finger's lift from being treated as a tap.
        if (e.getPointerCount() >= 2) {
            cancelPendingLongPress();
            if (pressSent) enqueue(canvas, MouseEvent.MOUSE_RELEASED, when, cx, cy, 1, CAMERA_BTN);
            pressSent = false; longPressFired = true; scrolling = false; scrollTarget = null;
            return true;
        }

        switch (action) {
            // The press is not sent yet; whether this becomes a tap, long press, scroll or drag is
            // decided later, while entered and moved put the client's hover at the finger.
            case MotionEvent.ACTION_DOWN: {
                downRawX = e.getX(); downRawY = e.getY(); downCx = cx; downCy = cy; downWhen = when;
                pressSent = false; longPressFired = false;
                enqueue(canvas, MouseEvent.MOUSE_ENTERED, when, cx, cy, 0, 0);
                enqueue(canvas, MouseEvent.MOUSE_MOVED, when, cx, cy, 0, 0);
                scheduleLongPress(canvas);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // After a long press has opened the menu, finger motion only moves the pointer so
                // entries can be hovered; the lift then picks one.
                if (longPressFired && isMenuOpen()) {
                    enqueue(canvas, MouseEvent.MOUSE_MOVED, when, cx, cy, 0, 0);
                    return true;
                }
                float dx = e.getX() - downRawX, dy = e.getY() - downRawY;
                // First move past the slop (18 view pixels, compared squared) with nothing
                // decided: the long press is cancelled, then a scrollable widget under the start
                // point selects scrolling, otherwise a camera-button press is sent with the
                // original down point and time so the drag starts where the finger landed.
                if (!pressSent && !scrolling && !longPressFired && (dx*dx + dy*dy) > (float)(TAP_SLOP*TAP_SLOP)) {
                    cancelPendingLongPress();
                    Widget t = findScrollableAt(downCx, downCy);
                    if (t != null) { scrolling = true; scrollTarget = t; scrollPrevCy = cy; scrollAccum = 0f; }
                    else { enqueue(canvas, MouseEvent.MOUSE_PRESSED, downWhen, downCx, downCy, 1, CAMERA_BTN); pressSent = true; }
                }
                if (scrolling) {
                    // Upward finger travel counts as positive and yields rotation +1; moving 50
                    // game pixels up gives two +1 steps and leaves 6 in the accumulator. Steps are
                    // sent at the down point, not the current finger position.
                    scrollAccum += (float)(scrollPrevCy - cy); scrollPrevCy = cy;
                    while (scrollAccum >= SCROLL_STEP) { wheelAt(downCx, downCy, 1); scrollAccum -= SCROLL_STEP; }
                    while (scrollAccum <= -SCROLL_STEP) { wheelAt(downCx, downCy, -1); scrollAccum += SCROLL_STEP; }
                } else if (pressSent) enqueue(canvas, MouseEvent.MOUSE_DRAGGED, when, cx, cy, 1, CAMERA_BTN);
                return true;
            }
            // Cancel releases a held camera press so the client is not left with the button down.
            case MotionEvent.ACTION_CANCEL: {
                cancelPendingLongPress();
                if (pressSent) enqueue(canvas, MouseEvent.MOUSE_RELEASED, when, cx, cy, 1, CAMERA_BTN);
                pressSent = false; scrolling = false; scrollTarget = null;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A scroll ends without a click. After a long press, lifting left-clicks at the
                // lift point only if the menu is open. A drag sends release and exited. Otherwise
                // it is a tap at the down point, offered first to plugin edit mode, then the
                // special widget check, then handleSimpleTap.
                if (scrolling) { scrolling = false; scrollTarget = null; cancelPendingLongPress(); return true; }
                cancelPendingLongPress();
                if (longPressFired) { if (isMenuOpen()) clickAt(canvas, cx, cy, MouseEvent.BUTTON1); return true; }
                if (pressSent) {
                    enqueue(canvas, MouseEvent.MOUSE_RELEASED, when, cx, cy, 1, CAMERA_BTN);
                    enqueue(canvas, MouseEvent.MOUSE_EXITED, when, cx, cy, 0, 0);
                } else if (PluginEditMode.active) PluginEditMode.handleTap(downCx, downCy);
                else if (!handleReportButtonTap(downCx, downCy)) handleSimpleTap(canvas, downCx, downCy, gW, gH);
                return true;
            }
        }
        return true;
    }

    /** Clicks the centre of the client's widget at (groupId, childId). */
    public void tapClientTab(int groupId, int childId) {
        // Does nothing when the canvas, client, widget or its location is missing; any exception
        // from the client API is swallowed.
        Canvas canvas = canvas(); Object c = JuniperBoot.clientInstance;
        if (canvas == null || !(c instanceof Client)) return;
        Client client = (Client) c;
        try {
            Widget w = client.getWidget(groupId, childId);
            if (w == null) return;
            Point p = w.getCanvasLocation();
            if (p == null) return;
            clickAt(canvas, p.getX() + w.getWidth() / 2, p.getY() + w.getHeight() / 2, 1);
        } catch (Throwable t) {}
    }

    /**
     * Only one long press is pending at a time. The runnable fires on the main looper after
     * LONGPRESS_MS and right-clicks at the down point unless a drag started or multi-touch marked
     * the gesture as handled; it uses the canvas captured at touch-down.
     */
    private void scheduleLongPress(final Canvas canvas) {
        cancelPendingLongPress();
        longPressRunnable = () -> {
            if (pressSent || longPressFired) return;
            longPressFired = true; clickAt(canvas, downCx, downCy, 3);
        };
        uiHandler.postDelayed(longPressRunnable, LONGPRESS_MS);
    }

    private void cancelPendingLongPress() { if (longPressRunnable != null) { uiHandler.removeCallbacks(longPressRunnable); longPressRunnable = null; } }

    /**
     * Sends move, press, a 55 ms hold, release and clicked on the input thread; the sleep runs on
     * that thread, so events queued after it wait behind the hold. An interrupt only shortens the
     * hold.
     */
    private void clickAt(Canvas canvas, int cx, int cy, int button) {
        inputExec.execute(() -> {
            long now = System.currentTimeMillis();
            dispatch(canvas, MouseEvent.MOUSE_MOVED, now, cx, cy, 0, 0);
            dispatch(canvas, MouseEvent.MOUSE_PRESSED, now, cx, cy, 1, button);
            try { Thread.sleep(55); } catch (InterruptedException ignored) {}
            now = System.currentTimeMillis();
            dispatch(canvas, MouseEvent.MOUSE_RELEASED, now, cx, cy, 1, button);
            dispatch(canvas, MouseEvent.MOUSE_CLICKED, now, cx, cy, 1, button);
        });
    }

    /**
     * Keeps the caller's timestamp, unlike clickAt, which stamps its own.
     */
    private void enqueue(final Component comp, final int id, final long when, final int cx, final int cy, final int n, final int b) {
        inputExec.execute(() -> dispatch(comp, id, when, cx, cy, n, b));
    }

    /**
     * With n > 0, button 3 gets its down mask and the popup-trigger flag, button 2 its own mask,
     * and any other value is treated as button 1; n == 0 means no button. For example a camera
     * press (n=1, b=2) becomes BUTTON2_DOWN_MASK with BUTTON2. Listeners are called directly; an
     * exception stops the remaining listeners for that event and is swallowed, and ids not listed
     * are ignored.
     */
    private void dispatch(Component comp, int id, long when, int cx, int cy, int n, int b) {
        int modifiers, btnParam; boolean isPopup;
        if (n > 0) {
            if (b == MouseEvent.BUTTON3) { modifiers = InputEvent.BUTTON3_DOWN_MASK; btnParam = MouseEvent.BUTTON3; isPopup = true; }
            else if (b == MouseEvent.BUTTON2) { modifiers = InputEvent.BUTTON2_DOWN_MASK; btnParam = MouseEvent.BUTTON2; isPopup = false; }
            else { modifiers = InputEvent.BUTTON1_DOWN_MASK; btnParam = MouseEvent.BUTTON1; isPopup = false; }
        } else { modifiers = 0; btnParam = MouseEvent.NOBUTTON; isPopup = false; }
        MouseEvent evt = new MouseEvent(comp, id, when, modifiers, cx, cy, n, isPopup, btnParam);
        try {
            switch (id) {
                case MouseEvent.MOUSE_CLICKED: for(MouseListener l : comp.mouseListeners) l.mouseClicked(evt); break;
                case MouseEvent.MOUSE_PRESSED: for(MouseListener l : comp.mouseListeners) l.mousePressed(evt); break;
                case MouseEvent.MOUSE_RELEASED: for(MouseListener l : comp.mouseListeners) l.mouseReleased(evt); break;
                case MouseEvent.MOUSE_MOVED: for(MouseMotionListener l : comp.mouseMotionListeners) l.mouseMoved(evt); break;
                case MouseEvent.MOUSE_DRAGGED: for(MouseMotionListener l : comp.mouseMotionListeners) l.mouseDragged(evt); break;
                case MouseEvent.MOUSE_ENTERED: for(MouseListener l : comp.mouseListeners) l.mouseEntered(evt); break;
                case MouseEvent.MOUSE_EXITED: for(MouseListener l : comp.mouseListeners) l.mouseExited(evt); break;
            }
        } catch (Throwable t) {}
    }

    /**
     * Used for pinch zoom: a single wheel notch aimed at the centre of the game buffer, with sizes
     * read on the calling thread and delivery queued.
     */
    private void wheel(final int rot) {
        final Canvas canvas = canvas(); if (canvas == null) return;
        BufferProvider bp = JuniperBoot.bufferProvider;
        final int gW = bp != null ? bp.getWidth() : 765, gH = bp != null ? bp.getHeight() : 503;
        inputExec.execute(() -> {
            try {
                MouseWheelEvent evt = new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, gW/2, gH/2, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rot);
                for (MouseWheelListener l : canvas.mouseWheelListeners) l.mouseWheelMoved(evt);
            } catch (Throwable t) {}
        });
    }

    /**
     * Same as wheel but aimed at the given game point, so the widget under the finger receives it.
     */
    private void wheelAt(final int cx, final int cy, final int rot) {
        final Canvas canvas = canvas(); if (canvas == null) return;
        inputExec.execute(() -> {
            try {
                MouseWheelEvent evt = new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, cx, cy, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rot);
                for (MouseWheelListener l : canvas.mouseWheelListeners) l.mouseWheelMoved(evt);
            } catch (Throwable t) {}
        });
    }

    /**
     * Each root is searched and a later root's hit replaces an earlier one, so the last root with
     * a match wins; null when the client is absent or anything throws.
     */
    private Widget findScrollableAt(int cx, int cy) {
        try {
            Object c = JuniperBoot.clientInstance; if (!(c instanceof Client)) return null;
            Widget[] roots = ((Client) c).getWidgetRoots(); if (roots == null) return null;
            Widget best = null;
            for (Widget r : roots) { Widget b = searchScrollable(r, cx, cy, 0); if (b != null) best = b; }
            return best;
        } catch (Throwable t) { return null; }
    }

    /**
     * Depth-first, children before the widget itself, so the innermost scrollable wins; among
     * children the last hit across dynamic, static and nested lists wins. Hidden subtrees and
     * depths beyond 14 are skipped. A widget qualifies when its scroll height exceeds its height,
     * its height exceeds 8, and the point lies within its bounds inclusive.
     */
    private Widget searchScrollable(Widget w, int cx, int cy, int depth) {
        if (w == null || depth > 14 || w.isHidden()) return null;
        Widget best = null;
        Widget[][] lists = new Widget[][]{ w.getDynamicChildren(), w.getStaticChildren(), w.getNestedChildren() };
        for (Widget[] list : lists) { if (list == null) continue; for (Widget k : list) { Widget b = searchScrollable(k, cx, cy, depth+1); if (b != null) best = b; } }
        if (best != null) return best;
        if (w.getScrollHeight() > w.getHeight() && w.getHeight() > 8) {
            Point p = w.getCanvasLocation();
            if (p != null) { int x=p.getX(), y=p.getY(), ww=w.getWidth(), hh=w.getHeight(); if (cx>=x && cx<=x+ww && cy>=y && cy<=y+hh) return w; }
        }
        return null;
    }

    /**
     * TYPE_NULL makes the input method send plain key events to onKeyDown/onKeyUp rather than
     * composing text.
     */
    @Override public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_NULL;
        return new BaseInputConnection(this, false);
    }
    /**
     * keyboardUp is flipped here to mirror the toggle; it is tracked by this code rather than read
     * from the input method.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        com.jalnero.rl.MainActivity.keyboardUp = !com.jalnero.rl.MainActivity.keyboardUp;
    }
    /**
     * Back while the input method is up closes it before this view sees the key, so the flag is
     * cleared here; the key still goes on to the default handling.
     */
    @Override public boolean onKeyPreIme(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) { com.jalnero.rl.MainActivity.keyboardUp = false; }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Only while logged in: a tap inside any visible child 31 to 33 of group 162 (bounds
     * inclusive) sets the players-list request flag and consumes the tap, so no click reaches the
     * client.
     */
    private boolean handleReportButtonTap(int cx, int cy) {
        Object c = JuniperBoot.clientInstance; if (!(c instanceof Client)) return false;
        Client client = (Client) c;
        try {
            if (client.getGameState() != net.runelite.api.GameState.LOGGED_IN) return false;
            for (int childId = 31; childId <= 33; childId++) {
                Widget w = client.getWidget(162, childId);
                if (w == null || w.isHidden()) continue;
                Point p = w.getCanvasLocation();
                if (p == null) continue;
                int x = p.getX(), y = p.getY(), ww = w.getWidth(), hh = w.getHeight();
                if (cx >= x && cx <= x + ww && cy >= y && cy <= y + hh) {
                    com.jalnero.rl.boot.NoOpCallbacks.requestPlayersList = true;
                    return true;
                }
            }
        } catch (Throwable t) {}
        return false;
    }

    public void showKeyboard() {
        try {
            // The input method shows for the focused view, so focus is taken first.
            if (!hasFocus()) requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            com.jalnero.rl.MainActivity.keyboardUp = true;
        } catch (Throwable t) {}
    }

    /**
     * Zone bands are in game pixels measured up from the chatbox's bottom edge: the lowest 16 are
     * the input zone, the next 14 (16 to 30 up) the soft input zone. CAMERA_BTN is passed to
     * dispatch as button 2 for drags.
     */
    private static final int CHAT_ZONE_NONE = 0;
    private static final int CHAT_ZONE_MESSAGES = 1;
    private static final int CHAT_ZONE_INPUT = 2;
    private static final int CHAT_ZONE_INPUT_SOFT = 3;
    private static final int CHAT_INPUT_BAND = 16;
    private static final int CHAT_INPUT_BAND_SOFT = 30;
    private static final int CAMERA_BTN = 2;
    /**
     * Checked in this order; the first visible one decides the zone.
     */
    private static final int[] CHATBOX_WIDGETS = {
        10616832, 10616866, 10616885
    };

    /**
     * When child 0 of any of these groups is visible, chatZone reports no chat zone.
     */
    private static final int[] CHAT_DIALOGUE_GROUPS = {
        231, 219, 217, 193, 11, 233, 625
    };

    /**
     * Login screen: click and raise the keyboard. Input zone: keyboard only, or a plain click
     * during a trade. Soft input zone: click, plus the keyboard unless trading. Messages: click
     * only. Anything else: click and lower the keyboard.
     */
    private void handleSimpleTap(Canvas canvas, int cx, int cy, int gW, int gH) {
        if (isLoginScreen()) {                // login screen: click through and raise the keyboard
            clickAt(canvas, cx, cy, MouseEvent.BUTTON1);
            post(this::showKeyboard);
            return;
        }
        final boolean trade = isTradeOpen();

        final int zone = chatZone(cx, cy, gW, gH);
        if (zone == CHAT_ZONE_INPUT) {
            // While a trade is open the tap is a plain click and the keyboard stays down.
            if (trade) { clickAt(canvas, cx, cy, MouseEvent.BUTTON1); return; }
            post(this::showKeyboard);
            return;
        }
        if (zone == CHAT_ZONE_INPUT_SOFT) {
            clickAt(canvas, cx, cy, MouseEvent.BUTTON1);
            if (!trade) post(this::showKeyboard);
            return;
        }
        if (zone == CHAT_ZONE_MESSAGES) {
            // Messages area: plain click, the keyboard is left as it is.
            clickAt(canvas, cx, cy, MouseEvent.BUTTON1);
            return;
        }
        // Scene tap: a plain click, and the keyboard comes down.
        clickAt(canvas, cx, cy, MouseEvent.BUTTON1);
        post(this::hideKeyboard);
    }

    /** True while the login screen is shown or a login is in progress. */
    private boolean isLoginScreen() {
        try {
            Object c = JuniperBoot.clientInstance;
            if (!(c instanceof Client)) return false;
            // Any state whose enum name contains LOGIN or LOGGING counts.
            String s = ((Client) c).getGameState().name();
            return s.contains("LOGIN") || s.contains("LOGGING");
        } catch (Throwable t) { return false; }
    }

    /**
     * An exception for one group is swallowed and the remaining groups are still checked.
     */
    private boolean isChatDialogueOpen(Client client) {
        for (int group : CHAT_DIALOGUE_GROUPS) {
            try {
                net.runelite.api.widgets.Widget w = client.getWidget(group, 0);
                if (w != null && !w.isHidden()) return true;
            } catch (Throwable t) {}
        }
        return false;
    }

    /**
     * Returns no zone unless logged in with no dialogue open. The input widget, tried by a primary
     * then a fallback id, matches with a 6-pixel margin. Then the first visible chatbox decides.
     * The fixed rectangle further down is reached only when no chatbox is visible or the lookup
     * throws.
     */
    private int chatZone(int cx, int cy, int gW, int gH) {
        try {
            Object c = JuniperBoot.clientInstance;
            if (!(c instanceof Client)) return CHAT_ZONE_NONE;
            Client cl = (Client) c;

            if (cl.getGameState() != GameState.LOGGED_IN) return CHAT_ZONE_NONE;
            if (isChatDialogueOpen(cl)) return CHAT_ZONE_NONE;

            try {
                Widget input = cl.getWidget(10616887);
                if (input == null || input.isHidden()) input = cl.getWidget(10616874);
                if (input != null && !input.isHidden()) {
                    net.runelite.api.Point p = input.getCanvasLocation();
                    if (p != null && input.getWidth() > 0 && input.getHeight() > 0) {
                        int left = p.getX(), top = p.getY(), w = input.getWidth(), h = input.getHeight();
                        if (cx >= left - 6 && cx <= left + w + 6 && cy >= top - 6 && cy <= top + h + 6) return CHAT_ZONE_INPUT;
                    }
                }
            } catch (Throwable t) {}

            for (int id : CHATBOX_WIDGETS) {
                net.runelite.api.widgets.Widget w = cl.getWidget(id);
                if (w == null || w.isHidden()) continue;
                net.runelite.api.Point p = w.getCanvasLocation();
                if (p == null || w.getWidth() <= 0 || w.getHeight() <= 0) continue;
                int left = p.getX(), top = p.getY(), width = w.getWidth(), height = w.getHeight();
                // The first visible chatbox decides: outside it means no chat zone.
                if (cx < left || cx > left + width || cy < top || cy > top + height) return CHAT_ZONE_NONE;

                // Worked case with top=300, height=140: cy 305 is in the top 23 and gives none, cy
                // 430 (at least 424) gives input, cy 415 (at least 410) gives soft input, cy 350
                // gives messages.
                if (cy < top + 23) return CHAT_ZONE_NONE;
                if (cy >= top + height - CHAT_INPUT_BAND) return CHAT_ZONE_INPUT;
                if (cy >= top + height - CHAT_INPUT_BAND_SOFT) return CHAT_ZONE_INPUT_SOFT;
                return CHAT_ZONE_MESSAGES;
            }
        } catch (Throwable t) {}

        // Fallback rectangle using the same bands from its bottom at 165: cy 155 gives input, cy
        // 140 soft input, cy 100 messages.
        if (cx >= 0 && cx <= 519 && cy >= 23 && cy <= 165) {
            if (cy >= 165 - CHAT_INPUT_BAND) return CHAT_ZONE_INPUT;
            if (cy >= 165 - CHAT_INPUT_BAND_SOFT) return CHAT_ZONE_INPUT_SOFT;
            return CHAT_ZONE_MESSAGES;
        }
        return CHAT_ZONE_NONE;
    }

    /** True while a trade interface is visible. */
    private boolean isTradeOpen() {
        try {
            Object c = JuniperBoot.clientInstance;
            return (c instanceof Client) && MobileInterfaces.isTradeOpen((Client) c);
        } catch (Throwable t) { return false; }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Hiding goes through the window token, so it works whether or not this view holds
            // focus.
            if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
            com.jalnero.rl.MainActivity.keyboardUp = false;
        } catch (Throwable t) {}
    }

    /**
     * Listed keys map to their AWT codes; otherwise the uppercased character serves as the code,
     * which matches AWT's codes for letters and digits. A key with no character yields 0.
     */
    private static int awtKey(int keyCode, char uc) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: return java.awt.event.KeyEvent.VK_ENTER;
            case KeyEvent.KEYCODE_DEL: return java.awt.event.KeyEvent.VK_BACK_SPACE;
            case KeyEvent.KEYCODE_SPACE: return java.awt.event.KeyEvent.VK_SPACE;
            case KeyEvent.KEYCODE_DPAD_LEFT: return java.awt.event.KeyEvent.VK_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return java.awt.event.KeyEvent.VK_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP: return java.awt.event.KeyEvent.VK_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return java.awt.event.KeyEvent.VK_DOWN;
            default: return Character.toUpperCase(uc);
        }
    }

    /**
     * Listeners run synchronously on the UI thread, not through the input executor. A pressed
     * event is always sent; typed follows for printable characters (32 and up) or as '\n' or '\b'
     * for Enter and Backspace. Enter also lowers the keyboard afterwards.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a canvas, and for system keys, keys fall back to default handling and are not consumed.
        final Canvas canvas = canvas(); if (canvas == null || event.isSystem()) return super.onKeyDown(keyCode, event);
        char uc = (char) event.getUnicodeChar();
        int awt = awtKey(keyCode, uc); long when = event.getEventTime();

        java.awt.event.KeyEvent pressed = new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, when, 0, awt, uc == 0 ? java.awt.event.KeyEvent.CHAR_UNDEFINED : uc);
        for (java.awt.event.KeyListener l : canvas.keyListeners) { try { l.keyPressed(pressed); } catch (Throwable t) {} }

        if (uc >= 32 && uc != 0) {
            java.awt.event.KeyEvent typed = new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_TYPED, when, 0, 0, uc);
            for (java.awt.event.KeyListener l : canvas.keyListeners) { try { l.keyTyped(typed); } catch (Throwable t) {} }
        } else if (awt == java.awt.event.KeyEvent.VK_ENTER || awt == java.awt.event.KeyEvent.VK_BACK_SPACE) {
            char jay = (awt == java.awt.event.KeyEvent.VK_ENTER) ? '\n' : '\b';
            java.awt.event.KeyEvent typed = new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_TYPED, when, 0, 0, jay);
            for (java.awt.event.KeyListener l : canvas.keyListeners) { try { l.keyTyped(typed); } catch (Throwable t) {} }
        }

        if (awt == java.awt.event.KeyEvent.VK_ENTER) post(this::hideKeyboard);
        return true;
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends only the released event, with the same mapping as onKeyDown.
        final Canvas canvas = canvas(); if (canvas == null || event.isSystem()) return super.onKeyUp(keyCode, event);
        char uc = (char) event.getUnicodeChar();
        int awt = awtKey(keyCode, uc);
        java.awt.event.KeyEvent released = new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_RELEASED, event.getEventTime(), 0, awt, uc == 0 ? java.awt.event.KeyEvent.CHAR_UNDEFINED : uc);
        for (java.awt.event.KeyListener l : canvas.keyListeners) { try { l.keyReleased(released); } catch (Throwable t) {} }
        return true;
    }

    /**
     * Reporting a text editor lets the input method attach to this view.
     */
    @Override public boolean onCheckIsTextEditor() { return true; }

    /**
     * Sums each frame's deviation of the scale factor from 1 and emits one wheel notch per 0.06:
     * spreading gives -1, pinching gives +1. Factors 1.04 then 1.05 sum to 0.09, giving one
     * wheel(-1) and leaving 0.03. The sum resets when the gesture ends.
     */
    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float accum = 0f;
        @Override public boolean onScale(ScaleGestureDetector det) {
            accum += (det.getScaleFactor() - 1f);
            final float STEP = 0.06f;
            while (accum > STEP) { wheel(-1); accum -= STEP; }
            while (accum < -STEP) { wheel(1); accum += STEP; }
            return true;
        }
        @Override public void onScaleEnd(ScaleGestureDetector det) { accum = 0f; }
    }
}
