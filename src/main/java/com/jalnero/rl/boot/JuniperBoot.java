/*
 * Starts a client applet, loaded by class name, on its own thread and then keeps it fitted to an
 * Android surface. boot injects no-op callbacks, puts the instance into empty static fields of
 * numbered classes, and supplies a scheduler. It then runs init and start, publishes the instance
 * and an optional GPU renderer, and waits for a pixel buffer. A daemon poller started from boot
 * runs about once a second. Each pass calls ModernLayoutForcer.forceResizable, fits the canvas to
 * the size last given to requestSurfaceSize, forces relayout when the viewport lags the canvas,
 * logs UI maps, republishes the buffer and builds a status line. Cross-thread state lives in
 * static volatile fields.
 */
package com.jalnero.rl.boot;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.hud.ModernLayoutForcer;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Rasterizer;
import net.runelite.api.Scene;
import net.runelite.api.Texture;
import net.runelite.api.TextureProvider;
import net.runelite.api.Tile;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.widgets.Widget;

/**
 * Boots the client applet on a background thread, wires callbacks, the static
 * client instance and the executor into it, and runs a once-per-second state
 * poller that keeps the canvas sized to the Android surface.
 */
public final class JuniperBoot
{
  /**
   * Log tag for boot and resize messages; the UI map and the state line log under their own tags.
   */
  private static final String TAG = "JuniperBoot";

  public static final long RENDER_BUDGET = 1_200_000L;
  /**
   * Set only after applet start returns; the resize methods treat it as the outer frame when it is
   * a Component.
   */
  public static volatile Object clientInstance;
  /**
   * Filled by whichever first sees a provider with pixels, boot's wait loop or the poller; the
   * poller then replaces it every pass.
   */
  public static volatile BufferProvider bufferProvider;
  /**
   * Moves through starting, loading client class, init, start and running, or becomes ERROR plus
   * the throwable when a boot step throws.
   */
  public static volatile String status = "starting";
  public static volatile String lastError = "";
  /** Rolling runtime-state line published by the state poller. */
  public static volatile String stateLine = "";
  public static volatile String lastLog = "";
  /** GPU renderer handed in at boot; null when none was supplied. */
  public static volatile GpuRenderer gpu;

  /** Visible root-group signature of the last UI dump; the map is only
   *  re-logged when it changes. */
  private static String lastRootSig = "";

  /**
   * Time of the last forced relayout, used for the 800 ms gate in ensureViewportFillsCanvas; only
   * the poller thread touches it.
   */
  private static long lastVpFixAt;
  /**
   * Counts consecutive relayout attempts for the log; reset to zero when logged out or once the
   * viewport fills the canvas.
   */
  private static int vpFixAttempts;
  public static volatile String diagLine = "";
  private static String lastWidgetHits = "";
  private static int[] prevVarb;
  private static int[] prevVarc;
  private static boolean uiDiagBaselined;

  /** Latest Android surface size in pixels; 0 until requested. */
  public static volatile int surfaceW, surfaceH;

  private static volatile int sizedForW, sizedForH;

  /**
   * Returns at once; all work runs on a new thread named JuniperBoot and progress shows through
   * status. home becomes the user home and the parent of the cache folder; renderer may be null.
   */
  public static void boot(AssetManager manager, String home, GpuRenderer renderer)
  {
    new Thread(() ->
    {
      try
      {
        // Set before the client class is loaded, so anything the client reads from these
        // properties during loading or init sees the app's home. A failure here is ignored and
        // boot carries on.
        System.setProperty("user.home", home);
        System.setProperty("jagex.userhome", home);
      }
      catch (Throwable ignore) {}

      try
      {
        // mkdirs returns false without throwing when the folder already exists, so a repeated boot
        // only logs the path again.
        new File(home, "cache").mkdirs();
        new File(home, "cache/xtea").getParentFile().mkdirs();
        Log.i(TAG, "cache dir ready: " + new File(home, "cache").getAbsolutePath());
      }
      catch (Throwable t)
      {
        Log.e(TAG, "cache dir create failed", t);
      }

      try
      {
        status = "loading client class";
        // From here to the buffer wait, any throw, including a failed cast to Applet, lands in the
        // outer catch and sets status to ERROR.
        Class<?> clientClass = Class.forName("osrs.client");
        Object instance = clientClass.getDeclaredConstructor().newInstance();
        Applet applet = (Applet) instance;
        // Same 765x503 that maybeResizeCanvas uses before login, so the first polls find nothing
        // to change until the player logs in.
        applet.setSize(765, 503);
        applet.setStub(new JuniperAppletStub(manager));

        // Install no-op callbacks on every Callbacks field of the client.
        try
        {
          // One shared instance goes into every field whose declared type is exactly Callbacks,
          // before init, so the client runs init and start with it in place.
          NoOpCallbacks callbacks = new NoOpCallbacks();
          for (Field field : clientClass.getDeclaredFields())
          {
            if (field.getType() == Callbacks.class)
            {
              field.setAccessible(true);
              field.set(instance, callbacks);
              Log.i(TAG, "callbacks set on field " + field.getName());
            }
          }
        }
        catch (Throwable t)
        {
          Log.e(TAG, "set callbacks failed", t);
        }

        // Point every still-empty static client reference at this instance.
        for (int i = 0; i < 700; i++)
        {
          try
          {
            // Suffixes 0 to 699 are tried. A name that does not resolve, or a field that cannot be
            // read or written, throws into the empty catch and the scan moves to the next number.
            for (Field field : Class.forName("osrs.class" + i).getDeclaredFields())
            {
              if (Modifier.isStatic(field.getModifiers()) && field.getType() == clientClass)
              {
                field.setAccessible(true);
                // Only null fields are filled, so a reference the client has already set is left
                // alone.
                if (field.get(null) == null)
                {
                  field.set(null, instance);
                  Log.i(TAG, "static client instance set: osrs.class" + i + "." + field.getName());
                }
              }
            }
          }
          catch (Throwable ignore) {}
        }

        try
        {
          // Two core threads, shared by every field declared exactly as ScheduledExecutorService.
          ScheduledExecutorService service = Executors.newScheduledThreadPool(2);
          for (Field field : clientClass.getDeclaredFields())
          {
            if (field.getType() == ScheduledExecutorService.class)
            {
              field.setAccessible(true);
              field.set(instance, service);
              Log.i(TAG, "ScheduledExecutorService set on " + field.getName());
            }
          }
        }
        catch (Throwable t)
        {
          Log.e(TAG, "set executor failed", t);
        }

        status = "init";
        // init and start run on this boot thread, in that order, after all injection.
        // clientInstance is published only once start has returned.
        applet.init();
        status = "start";
        applet.start();
        clientInstance = instance;
        status = "running";

        try
        {
          Client client = (Client) instance;
          // setClient runs before the volatile write to gpu, so a thread that reads a non-null gpu
          // gets a renderer already bound to the client. If the cast to Client throws, gpu stays
          // null, as it does when renderer is null.
          if (renderer != null)
          {
            renderer.setClient(client);
            gpu = renderer;
            Log.i(TAG, "GPU renderer stored; will enable on client thread");
          }
        }
        catch (Throwable t)
        {
          Log.e(TAG, "store GPU renderer failed", t);
        }

        // Started before the buffer wait, so canvas sizing and status lines begin without waiting
        // for pixels.
        startStatePoller(instance);

        // Waits up to 600 x 100 ms, about a minute, for a provider whose pixel array exists, and
        // stops early once the poller has set bufferProvider. For a non-Client instance it just
        // sleeps out the full time.
        for (int i = 0; i < 600 && bufferProvider == null; i++)
        {
          if (instance instanceof Client)
          {
            BufferProvider provider = ((Client) instance).getBufferProvider();
            if (provider != null && provider.getPixels() != null)
            {
              bufferProvider = provider;
              break;
            }
          }
          Thread.sleep(100L);
        }
        Log.i(TAG, "boot complete, bufferProvider=" + (bufferProvider != null));
      }
      catch (Throwable t)
      {
        // A throw before startStatePoller means no poller ever runs, so the canvas is never
        // resized and stateLine stays empty.
        status = "ERROR: " + t;
        Log.e(TAG, "boot failed", t);
      }
    }, "JuniperBoot").start();
  }

  /**
   * Only stores the size; the next poller pass applies it. A zero or negative width or height is
   * ignored and the previous size stays.
   */
  public static void requestSurfaceSize(int cssW, int cssH)
  {
    if (cssW > 0 && cssH > 0) { surfaceW = cssW; surfaceH = cssH; }
  }

  /**
   * Picks a target size from the surface size and game state, resizes the applet frame and the
   * canvas to it, then calls the canvas's resize listeners. Does nothing before a surface size is
   * known or when the canvas already has the target size.
   */
  private static void maybeResizeCanvas(Client client)
  {
    int cssW = surfaceW;
    int cssH = surfaceH;
    if (cssW <= 0 || cssH <= 0) return;

    boolean loggedIn = false;
    // A throw leaves loggedIn false, which selects the fixed login size.
    try { loggedIn = client.getGameState() == GameState.LOGGED_IN; }
    catch (Throwable t) { }

    int targetW, targetH;
    if (!loggedIn)
    {
      // Fixed frame for the login screen.
      targetW = 765; targetH = 503;
    }
    else
    {
      // Logged in: keep the surface aspect, scaled down to at most ~1.2M
      // pixels and clamped to sane bounds.
      float ar = (float) cssW / cssH;
      double cap = 1_200_000d, area = (double) cssW * cssH;
      // s is the uniform scale that brings the area down to the cap. For a 2400x1080 surface the
      // area is 2,592,000 and s is about 0.6804, giving 1633x735. A surface already under the cap
      // keeps its size because s is at least 1.
      double s = Math.sqrt(cap / area);
      if (s < 1.0) { targetW = (int) Math.round(cssW*s); targetH = (int) Math.round(cssH*s); }
      else { targetW = cssW; targetH = cssH; }
      // The clamps run in this order and each one recomputes the other side from the aspect ratio.
      // For example, 1000x300 stays unscaled, then its height is raised to 380 and its width
      // becomes round(380 x 3.333) = 1267.
      if (targetH < 380) { targetH = 380; targetW = Math.round(targetH * ar); }
      if (targetW < 550) { targetW = 550; targetH = Math.round(targetW / ar); }
      if (targetW > 2000) { targetW = 2000; targetH = Math.round(targetW / ar); }
      if (targetH > 1400) { targetH = 1400; targetW = Math.round(targetH * ar); }
    }

    try
    {
      Canvas cv = client.getCanvas();
      // instanceof also rejects a null canvas, in which case nothing is resized.
      if (!(cv instanceof java.awt.Component)) return;
      java.awt.Component cc = (java.awt.Component) cv;
      int curW = cc.getWidth(), curH = cc.getHeight();
      // This return keeps the once-a-second poll from resizing or firing listeners when nothing
      // changed.
      if (curW == targetW && curH == targetH) return;  // already correct

      Object client1 = clientInstance;
      if (client1 instanceof java.awt.Component)
      {
        java.awt.Component frame = (java.awt.Component) client1;
        // The applet frame is resized and laid out first, then the canvas is set explicitly to the
        // same target.
        frame.setSize(targetW, targetH);

        if (client1 instanceof java.awt.Container)
        {
          try { ((java.awt.Container) client1).doLayout(); ((java.awt.Container) client1).validate(); } catch (Throwable ignore) {}
        }
      }
      cc.setSize(targetW, targetH);

      // ---- notify resize listeners so the client picks up the new size ----
      try
      {
        java.awt.event.ComponentEvent ce =
          new java.awt.event.ComponentEvent(cc, java.awt.event.ComponentEvent.COMPONENT_RESIZED);
        // Listeners are called directly on the poller thread with a hand-built event. Each call
        // has its own catch, so one failing listener does not stop the others.
        for (java.awt.event.ComponentListener l : cc.componentListeners)
        {
          try { l.componentResized(ce); } catch (Throwable ig) {}
        }
      }
      catch (Throwable ignore) {}
      Log.i(TAG, "canvas -> " + targetW + "x" + targetH + (loggedIn ? " (game)" : " (login)")
        + " for surface " + cssW + "x" + cssH);
    }
    catch (Throwable t)
    {
      Log.e(TAG, "canvas resize failed", t);
    }
  }

  /**
   * When logged in and the viewport is noticeably smaller than the canvas,
   * forces a relayout (at most every 800ms) by bumping the client size by two
   * pixels and back and firing resize events on the canvas.
   */
  private static void ensureViewportFillsCanvas(Client client)
  {
    try
    {
      // Leaving the logged-in state resets the attempt counter, so the count in the log starts
      // again on the next login.
      if (client.getGameState() != GameState.LOGGED_IN)
      {
        vpFixAttempts = 0;
        return;
      }
    }
    catch (Throwable t)
    {
      vpFixAttempts = 0;
      return;
    }

    // The zero defaults make any failed read hit the check below and return without acting.
    int canvasW = 0, canvasH = 0, vpW = 0, vpH = 0;
    try
    {
      canvasW = client.getCanvasWidth();
      canvasH = client.getCanvasHeight();
      vpW = client.getViewportWidth();
      vpH = client.getViewportHeight();
    }
    catch (Throwable ignore) {}

    try
    {
      if (canvasW <= 0 || canvasH <= 0 || vpW <= 0 || vpH <= 0) return;
      // 40 px of slack on each axis. With a 1633x735 canvas the viewport must reach at least
      // 1593x695; a 765x503 viewport triggers a relayout.
      if (vpH >= canvasH - 40 && vpW >= canvasW - 40)
      {
        vpFixAttempts = 0;
        return;
      }
      long now = System.currentTimeMillis();
      // Throttles attempts to one per 800 ms however often this is called.
      if (now - lastVpFixAt < 800L) return;
      lastVpFixAt = now;
      vpFixAttempts++;

      Object client1 = clientInstance;
      Canvas cv = client.getCanvas();
      Component cc = (cv instanceof Component) ? (Component) cv : null;
      if (client1 instanceof Component)
      {
        Component frame = (Component) client1;
        int w = frame.getWidth();
        int h = frame.getHeight();
        // Pass 0 sets height h+2 and pass 1 restores h, so the final size is unchanged but layout
        // and listeners see two real size changes. The canvas is set to the frame's size on each
        // pass.
        for (int pass = 0; pass < 2; pass++)
        {
          try
          {
            int passH = pass == 0 ? h + 2 : h;
            frame.setSize(w, passH);
            if (client1 instanceof Container)
            {
              ((Container) client1).doLayout();
              ((Container) client1).validate();
            }
            if (cc != null)
            {
              cc.setSize(w, passH);
              ComponentEvent ce = new ComponentEvent(cc, ComponentEvent.COMPONENT_RESIZED);
              for (ComponentListener l : cc.componentListeners)
              {
                try { l.componentResized(ce); } catch (Throwable ig) {}
              }
            }
          }
          catch (Throwable ignore) {}
        }
      }
      else if (cc != null)
      {
        // With no Component frame to resize, only a resize event is sent and the canvas keeps its
        // current size.
        ComponentEvent ce = new ComponentEvent(cc, ComponentEvent.COMPONENT_RESIZED);
        for (ComponentListener l : cc.componentListeners)
        {
          try { l.componentResized(ce); } catch (Throwable ig) {}
        }
      }

      // The clip bounds only go into the log line; "?" remains when any getter throws.
      String clip = "?";
      try
      {
        clip = " clip[" + client.getRasterizer3D_clipNegativeMidX() + ","
          + client.getRasterizer3D_clipNegativeMidY() + ".." + client.getRasterizer3D_clipMidX2()
          + "," + client.getRasterizer3D_clipMidY2() + "]";
      }
      catch (Throwable ignore) {}
      Log.i(TAG, "viewport " + vpW + "x" + vpH + " < canvas " + canvasW + "x" + canvasH + clip
        + " -> forced relayout (#" + vpFixAttempts + ")");
    }
    catch (Throwable ignore) {}
  }

  private static void nudgeCanvasResize(Client client)
  {
    try
    {
      Canvas cv = client.getCanvas();
      if (!(cv instanceof Component)) return;
      Component cc = (Component) cv;
      ComponentEvent ce = new ComponentEvent(cc, ComponentEvent.COMPONENT_RESIZED);
      for (ComponentListener l : cc.componentListeners)
      {
        try { l.componentShown(ce); } catch (Throwable ig) {}
        try { l.componentResized(ce); } catch (Throwable ig) {}
      }
    }
    catch (Throwable ignore) {}
  }

  /**
   * Logs a map of the sane-sized visible widgets (id, position, size, sprite,
   * text) whenever the set of visible root groups changes while logged in.
   */
  static void dumpUiDiag(Client client)
  {
    try
    {
      // Nothing is logged while logged out, and lastRootSig is kept, so returning to the same
      // screen later does not log it again.
      if (client.getGameState() != GameState.LOGGED_IN) return;

      Widget[] roots = client.getWidgetRoots();
      StringBuilder sig = new StringBuilder();
      if (roots != null)
      {
        for (Widget w : roots)
        {
          if (w == null) continue;
          try
          {
            if (!w.isHidden())
            {
              // The signature lists the group part, the upper 16 bits, of each visible root id in
              // root order; id 10747904 gives 164 and adds "164,".
              sig.append(w.getId() >>> 16);
              sig.append(',');
            }
          }
          catch (Throwable ignore) {}
        }
      }
      String rootSig = sig.toString();
      if (rootSig.equals(lastRootSig)) return;
      // Recorded before the dump, so a screen whose dump gives no lines or throws is not retried
      // until the visible groups change.
      lastRootSig = rootSig;

      // -9 marks a varbit read that threw, so it stands apart from real values in the header.
      int transpChat = -9;
      int sidePanels = -9;
      try { sidePanels = client.getVarbitValue(4607); } catch (Throwable ignore) {}
      try { transpChat = client.getVarbitValue(4608); } catch (Throwable ignore) {}

      int cw = 0, ch = 0;
      try
      {
        Canvas cv = client.getCanvas();
        if (cv instanceof Component)
        {
          cw = ((Component) cv).getWidth();
          ch = ((Component) cv).getHeight();
        }
      }
      catch (Throwable ignore) {}

      StringBuilder out = new StringBuilder();
      // A one-element array lets the recursive dumpWidget calls share a single counter.
      int[] count = {0};
      if (roots != null)
      {
        for (Widget w : roots)
        {
          dumpWidget(w, out, count);
        }
      }
      if (count[0] > 0)
      {
        Log.i("JuniperUI", "==== UI MAP (" + count[0] + ") canvas=" + cw + "x" + ch + " SIDE_PANELS=" + sidePanels
          + " TRANSP_CHAT=" + transpChat + " openGroups=[" + rootSig + "] ====");
        for (String line : out.toString().split("\n"))
        {
          if (line.length() > 0) Log.i("JuniperUI", line);
        }
        Log.i("JuniperUI", "==== END UI MAP ====");
      }
    }
    catch (Throwable ignore) {}
  }

  /**
   * Depth-first walk that appends one line for each qualifying widget and recurses into all three
   * child lists. The entry check allows at most 301 lines per dump, since a call made at 300 still
   * adds one.
   */
  private static void dumpWidget(Widget widget, StringBuilder out, int[] count)
  {
    if (widget == null || count[0] > 300) return;

    // Starting as hidden means a widget whose isHidden throws is treated as hidden and is not
    // listed.
    boolean hidden = true;
    try { hidden = widget.isHidden(); } catch (Throwable ignore) {}
    int sprite = -1;
    try { sprite = widget.getSpriteId(); } catch (Throwable ignore) {}
    Point loc = null;
    String text = null;
    try { text = widget.getText(); } catch (Throwable ignore) {}
    int w = 0, h;
    try
    {
      w = widget.getWidth();
      // If getWidth succeeds but getHeight throws, w keeps its value and h becomes 0, which fails
      // the size filter below.
      h = widget.getHeight();
    }
    catch (Throwable t)
    {
      h = 0;
    }
    try { loc = widget.getCanvasLocation(); } catch (Throwable ignore) {}

    boolean hasText = text != null && text.length() > 0;
    // Listed only when visible, placed on the canvas, 8 to 260 px in both dimensions, and showing
    // a sprite or non-empty text. A widget that is filtered out still has its children visited.
    if (!(hidden || loc == null || w < 8 || h < 8 || w > 260 || h > 260 || (sprite < 0 && !hasText)))
    {
      try
      {
        int id = 0;
        try { id = widget.getId(); } catch (Throwable ignore) {}
        // Each line reads group:child @x,y WxH spr=N <text>; id 10747905 prints as 164:1.
        out.append(id >>> 16).append(':').append(id & 0xffff);
        out.append(" @").append(loc.getX()).append(',').append(loc.getY());
        out.append(' ').append(w).append('x').append(h);
        out.append(" spr=").append(sprite);
        if (hasText)
        {
          // Text longer than 18 characters is cut to its first 18.
          out.append(" <").append(text.length() > 18 ? text.substring(0, 18) : text).append('>');
        }
        out.append('\n');
        count[0]++;
      }
      catch (Throwable ignore) {}
    }

    // children, then static children, then dynamic children
    for (int kind = 0; kind < 3; kind++)
    {
      try
      {
        Widget[] children;
        if (kind == 0) children = widget.getChildren();
        else if (kind == 1) children = widget.getStaticChildren();
        else children = widget.getDynamicChildren();
        if (children != null)
        {
          for (Widget child : children)
          {
            dumpWidget(child, out, count);
          }
        }
      }
      catch (Throwable ignore) {}
    }
  }

  /**
   * Runs a daemon thread named JuniperState that loops until interrupted, with one pass per second
   * plus the pass's own time. Every step has its own catch, so one failing step never stops the
   * loop or the steps after it.
   */
  private static void startStatePoller(Object instance)
  {
    Thread thread = new Thread(() ->
    {
      // A non-Client instance ends the thread at once, leaving the canvas unsized and stateLine
      // empty.
      if (!(instance instanceof Client)) return;
      Client client = (Client) instance;
      String lastLine = "";
      while (true)
      {
        // These steps run in this order, so the viewport check compares against the canvas size
        // just set and the UI map sees the resulting layout.
        try { ModernLayoutForcer.forceResizable(); } catch (Throwable ignore) {}
        try { maybeResizeCanvas(client); } catch (Throwable ignore) {}
        try { ensureViewportFillsCanvas(client); } catch (Throwable ignore) {}
        try { dumpUiDiag(client); } catch (Throwable ignore) {}

        try
        {
          BufferProvider provider = client.getBufferProvider();
          // The provider and its pixels, width and height are republished every pass, so a buffer
          // replaced after a resize reaches bufferProvider and the Canvas shared fields within
          // about a second.
          if (provider != null && provider.getPixels() != null)
          {
            bufferProvider = provider;
            Canvas.sharedPixels = provider.getPixels();
            Canvas.sharedW = provider.getWidth();
            Canvas.sharedH = provider.getHeight();
          }
        }
        catch (Throwable ignore) {}

        String state = "?";
        try { state = String.valueOf(client.getGameState()); } catch (Throwable ignore) {}

        String player;
        try
        {
          Player local = client.getLocalPlayer();
          player = local == null ? "null" : "@" + local.getWorldLocation();
        }
        catch (Throwable t)
        {
          player = "?";
        }

        try
        {
          int[] mapRegions = client.getMapRegions();
          if (mapRegions != null) Arrays.toString(mapRegions);
        }
        catch (Throwable ignore) {}

        int plane = -1;
        try { plane = client.getPlane(); } catch (Throwable ignore) {}

        // number of non-zero xtea keys, -1 when unavailable
        int xtea;
        try
        {
          int[][] keys = client.getXteaKeys();
          if (keys != null)
          {
            xtea = 0;
            for (int[] key : keys)
            {
              // Counts keys with any non-zero word among the first four and skips null entries. A
              // key shorter than four ints throws, which the catch turns into -1, the same value a
              // null array gives.
              if (key != null && (key[0] | key[1] | key[2] | key[3]) != 0) xtea++;
            }
          }
          else
          {
            xtea = -1;
          }
        }
        catch (Throwable t)
        {
          xtea = -1;
        }

        boolean hasScene;
        // Only checks presence; the tile count below fetches the scene again.
        try { hasScene = client.getScene() != null; }
        catch (Throwable t) { hasScene = false; }

        String tex;
        try
        {
          TextureProvider tp = client.getTextureProvider();
          if (tp == null)
          {
            tex = "noTP";
          }
          else
          {
            Texture[] textures = tp.getTextures();
            if (textures == null)
            {
              tex = "null";
            }
            else
            {
              int loaded = 0;
              for (Texture t : textures)
              {
                if (t != null) loaded++;
              }
              // Reads as non-null textures over array length, so 40 entries filled in an array of
              // 60 gives 40/60.
              tex = loaded + "/" + textures.length;
            }
          }
        }
        catch (Throwable t)
        {
          tex = "?";
        }

        String ras;
        try
        {
          Rasterizer r = client.getRasterizer();
          ras = r == null ? "null"
            : r.getWidth() + "x" + r.getHeight() + (r.getPixels() == null ? " pxNull" : "");
        }
        catch (Throwable t)
        {
          ras = "?";
        }

        String gpuState = "?";
        try { gpuState = client.isGpu() + "/cb=" + (client.getDrawCallbacks() != null); } catch (Throwable ignore) {}

        String view;
        try
        {
          view = "canvas=" + client.getCanvasWidth() + "x" + client.getCanvasHeight()
            + " vp=" + client.getViewportWidth() + "x" + client.getViewportHeight()
            + "@" + client.getViewportXOffset() + "," + client.getViewportYOffset()
            + " resized=" + client.isResized();
        }
        catch (Throwable t)
        {
          view = "?";
        }

        String tilesInfo;
        try
        {
          // Counts non-null tiles over every plane, row and column, skipping null planes and rows.
          // A missing scene gives tiles=0 rather than "?".
          int tileCount = 0;
          Scene scene = client.getScene();
          Tile[][][] tiles = scene == null ? null : scene.getTiles();
          if (tiles != null)
          {
            for (Tile[][] planeTiles : tiles)
            {
              if (planeTiles == null) continue;
              for (Tile[] row : planeTiles)
              {
                if (row == null) continue;
                for (Tile tile : row)
                {
                  if (tile != null) tileCount++;
                }
              }
            }
          }
          tilesInfo = "tiles=" + tileCount;
        }
        catch (Throwable t)
        {
          tilesInfo = "?";
        }

        String clip = "?";
        try
        {
          clip = "clip[" + client.getRasterizer3D_clipNegativeMidX() + ","
            + client.getRasterizer3D_clipNegativeMidY() + ".." + client.getRasterizer3D_clipMidX2()
            + "," + client.getRasterizer3D_clipMidY2() + "]";
        }
        catch (Throwable ignore) {}

        try
        {
          // Joins this pass's client values with GpuRenderer's static counters and its geomErr
          // text.
          String line = "state=" + state + " player=" + player + " plane=" + plane + " scene=" + hasScene
            + " xtea=" + xtea + " gpu=" + gpuState + " " + view + " " + tilesInfo + " " + clip
            + " gpu[req=" + GpuRenderer.framesRequested + " drawn=" + GpuRenderer.framesDrawn
            + " v=" + GpuRenderer.lastVerts + " cb(scene=" + GpuRenderer.cScene + " paint=" + GpuRenderer.cPaint
            + " tile=" + GpuRenderer.cTile + " model=" + GpuRenderer.cModel + " gerr=" + GpuRenderer.cGeomErr
            + ")  walk=" + GpuRenderer.cWalk + " pF=" + GpuRenderer.cPaintFound + " mF=" + GpuRenderer.cModelFound
            + " bV=" + GpuRenderer.lastBuiltV + " planes=" + GpuRenderer.walkPlanes + " act=" + GpuRenderer.cActors
            + " dynV=" + GpuRenderer.lastDynV + "] WORLD[px=" + GpuRenderer.worldPx + " chk=" + GpuRenderer.worldChk
            + " src=" + GpuRenderer.presentSrc + " present=" + GpuRenderer.cDraw + " tex=" + tex + " ras=" + ras
            + "] " + GpuRenderer.geomErr;
          // stateLine and Diag.writeDiag are updated every pass; only the log call is skipped when
          // the line equals the previous one.
          stateLine = line;
          Diag.writeDiag();
          if (!line.equals(lastLine))
          {
            Log.i("JuniperState", line);
            lastLine = line;
          }
        }
        catch (Throwable t)
        {
          Log.e("JuniperState", "poll failed", t);
        }

        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          // An interrupt that arrives during the sleep ends the thread here.
          return;
        }
      }
    }, "JuniperState");
    // As a daemon, this thread does not keep the JVM alive on its own.
    thread.setDaemon(true);
    thread.start();
  }
}
