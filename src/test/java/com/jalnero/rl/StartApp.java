package com.jalnero.rl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.plugins.MobilePlugins;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Menu;
import net.runelite.api.MenuEntry;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

import server.GameServer;
import update.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: runs MainActivity under Robolectric for start.seconds, printing the boot
 * status and the state lines each second, then writes the last frame the renderer received to
 * target/last-frame.png. Robolectric has no GL thread, so this drives the renderer's surface
 * callbacks as a device would. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
  static String lastActors;

  @Test
  public void run() throws Exception {
    int seconds = Integer.getInteger("start.seconds", 30);
    // Diag sends System.out to the log once the activity starts; keep the terminal's stream.
    PrintStream out = System.out;
    // The game server stand-in runs first, on this machine, where jav_config.ws points the client.
    GameServer server = new GameServer(GameServer.DEFAULT_PORT).start();
    UpdateServer updates = startUpdateServer();
    Robolectric.buildActivity(MainActivity.class).setup();
    GameGLView view = GameGLView.INSTANCE;
    Field f = GameGLView.class.getDeclaredField("renderer");
    f.setAccessible(true);
    GpuRenderer renderer = (GpuRenderer) f.get(view);
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 960, 540);

    String name = System.getProperty("login.name"), password = System.getProperty("login.password");
    Class<?> box = Class.forName("osrs.TitleScreenUtils");
    int loginShown = 0;
    for (int tick = 1; tick <= seconds * 10; tick++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      renderer.onDrawFrame(null);
      if (tick == 40 && System.getProperty("login.world") != null) {
        out.println("world picked: " + pickWorld(view, Integer.parseInt(System.getProperty("login.world"))));
      }
      // The music button is tapped 1 s and 2 s after the login screen first shows, and the login
      // waits until both taps are done.
      boolean onLogin = ((Client) JuniperBoot.clientInstance).getGameState() == GameState.LOGIN_SCREEN;
      if (loginShown == 0 && onLogin) loginShown = tick;
      if (loginShown > 0 && (tick == loginShown + 10 || tick == loginShown + 20) && onLogin) {
        tapMusicButton(view);
        out.println("tapped the music button, sound: " + osrs.SoundSystem.status());
      }
      if (tick == Math.max(50, loginShown + 30) && loginShown > 0 && name != null) {
        logIn(view, name, password == null ? "" : password);
      }
      if (tick == 70 && System.getProperty("plugins") != null) {
        out.println("plugins switched on:" + switchOn((Activity) view.getContext(), System.getProperty("plugins").split(",")));
      }
      String walk = System.getProperty("walk");
      if (walk != null && tick == Integer.parseInt(walk.split(",")[2]) * 10) {
        // A tap on the tile: its top entry, Walk here, runs.
        Client client = (Client) JuniperBoot.clientInstance;
        Point at = Perspective.localToCanvas(client, LocalPoint.fromWorld(client, new WorldPoint(Integer.parseInt(walk.split(",")[0]), Integer.parseInt(walk.split(",")[1]), 0)), 0);
        out.println("tap on " + walk + ": " + client.getMenuEntries()[client.getMenuEntries().length - 1].getOption());
        tap(view, at.getX(), at.getY());
      }
      if (Boolean.getBoolean("actors") && ((Client) JuniperBoot.clientInstance).getGameState() == GameState.LOGGED_IN) {
        // Each actor's local position, sequence and frame, pose and its frame, when they change.
        StringBuilder line = new StringBuilder("  actors:");
        Client client = (Client) JuniperBoot.clientInstance;
        java.util.List<net.runelite.api.Actor> actors = new java.util.ArrayList<>(client.getPlayers());
        actors.addAll(client.getNpcs());
        for (net.runelite.api.Actor a : actors) {
          line.append(' ').append(a.getName()).append('(').append(a.getLocalLocation().getX()).append(',').append(a.getLocalLocation().getY())
              .append(" anim ").append(a.getAnimation()).append('/').append(a.getAnimationFrame()).append(" pose ").append(a.getPoseAnimation()).append('/').append(a.getPoseAnimationFrame()).append(')');
        }
        if (!line.toString().equals(lastActors)) out.println(line);
        lastActors = line.toString();
      }
      if (tick == seconds * 10 - 30 && System.getProperty("world.map") != null) {
        // The HUD's map button (164:150) opens the world map, left open for the PNG.
        net.runelite.api.widgets.Widget button = ((Client) JuniperBoot.clientInstance).getWidget(164, 150);
        if (button != null) tap(view, button.getCanvasLocation().getX() + 10, button.getCanvasLocation().getY() + 10);
        out.println("world map button: " + (button == null ? "none" : "tapped at " + button.getCanvasLocation()));
      }
      if (tick % 10 == 0) {
        out.println("[" + tick / 10 + "s] status=" + JuniperBoot.status);
        out.println("  state: " + JuniperBoot.stateLine);
        out.println("  diag: " + JuniperBoot.diagLine + "  lastError: " + JuniperBoot.lastError);
        out.println("  login box: " + text(box, "errorText") + " | " + text(box, "messageText") + " | " + text(box, "hintText"));
        out.println("  sound: " + osrs.SoundSystem.status());
        Client client = (Client) JuniperBoot.clientInstance;
        if (client.getGameState() == GameState.LOGGED_IN) {
          StringBuilder world = new StringBuilder("  world: npcs");
          for (NPC npc : client.getNpcs()) world.append(' ').append(npc.getName()).append('#').append(npc.getIndex()).append(npc.getWorldLocation()).append(npc.isDead() ? " dead" : "");
          world.append("; players");
          for (Player player : client.getPlayers()) world.append(' ').append(player.getName()).append(player.getWorldLocation());
          out.println(world);
          out.println("  locations:" + locations(client));
          out.println("  " + camera(client));
          if (osrs.ClanHolder.clanChannel != null) out.println("  clan " + osrs.ClanHolder.clanChannel.getName() + ": " + ClanSteps.members());
          out.println("  " + InterfaceLoadSteps.line(client));
          StringBuilder entities = new StringBuilder();
          for (Object e : osrs.WorldViewImpl.getWorld(-1) == null ? java.util.List.of() : osrs.WorldViewImpl.getWorld(-1).worldEntities()) entities.append(' ').append(((osrs.PathedEntity) e).getLocalX()).append(',').append(((osrs.PathedEntity) e).getLocalY()).append(" yaw ").append(((osrs.PathedEntity) e).yaw);
          if (entities.length() > 0) out.println("  entities:" + entities);
        }
      }
    }

    if (updates != null) showUpdate(out);

    Client client = (Client) JuniperBoot.clientInstance;
    if (client.getGameState() == GameState.LOGGED_IN) itemJobs(out, view, client, renderer);
    // -Ddrag=DX,DY: a one-finger drag of that many canvas pixels from the viewport's upper middle
    // (above the chatbox, which the app magnifies and maps touches on back into).
    if (System.getProperty("drag") != null && client.getGameState() == GameState.LOGGED_IN) {
      String before = camera(client);
      String[] d = System.getProperty("drag").split(",");
      drag(view, client.getViewportXOffset() + client.getViewportWidth() / 2, client.getViewportYOffset() + client.getViewportHeight() / 4, Integer.parseInt(d[0]), Integer.parseInt(d[1]));
      for (int i = 0; i < 5; i++) {
        Thread.sleep(100);
        renderer.onDrawFrame(null);
      }
      out.println("drag " + System.getProperty("drag") + ": " + before + " -> " + camera(client));
    }

    // With press.tile (world x,y) a long press on that tile opens its menu, whose top entry is
    // then tapped; else a long press on a banker, if there is one, opens its menu, left open for
    // the PNG.
    String pressTile = System.getProperty("press.tile");
    if (pressTile != null && client.getGameState() == GameState.LOGGED_IN) {
      String[] xy = pressTile.split(",");
      out.println("long press on " + pressTile + ": " + longPress(view, client, LocalPoint.fromWorld(client, new WorldPoint(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0))));
      Menu open = osrs.client.popupMenu;
      tap(view, open.getMenuX() + open.getMenuWidth() / 2, open.getMenuY() + 26);
      Thread.sleep(500);
      renderer.onDrawFrame(null);
    }
    if (client.getGameState() == GameState.LOGGED_IN) StartInterfaces.run(view, client, out);
    // With press.entity (an entity's index) a long press on the location of its view (tile 4,4) opens its menu, left open for the PNG.
    String pressEntity = System.getProperty("press.entity");
    osrs.PathedEntity entity = pressEntity == null ? null : (osrs.PathedEntity) osrs.WorldViewImpl.getWorld(-1).worldEntities().byIndex(Integer.parseInt(pressEntity));
    if (entity != null) {
      int[] at = osrs.WorldEntities.toTopLevel(entity, 4 * 128 + 64, 4 * 128 + 64);
      out.println("long press on entity " + pressEntity + "'s location: " + longPress(view, client, new LocalPoint(at[0], at[1])));
    }
    // -Dmenu=true: the menu's entry kinds (MenuSteps): Take and Examine, the dialogue's continue, a spell cast.
    if (Boolean.getBoolean("menu") && client.getGameState() == GameState.LOGGED_IN) MenuSteps.run(view, client, server, out);
    for (NPC npc : client.getGameState() == GameState.LOGGED_IN && pressTile == null && entity == null ? client.getNpcs() : java.util.Collections.<NPC>emptyList()) {
      if ("Banker".equals(npc.getName())) {
        out.println("long press on " + npc.getName() + ": " + longPress(view, client, npc));
        for (int i = 0; i < 5; i++) {
          Thread.sleep(100);
          renderer.onDrawFrame(null);
        }
        break;
      }
    }

    // What the app shows over the game: its visible text views, the last dialog, a link opened.
    Activity activity = (Activity) view.getContext();
    out.println("views: " + texts(activity.findViewById(android.R.id.content), new StringBuilder()));
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      out.println("dialog: " + (dialog.isShowing() ? "showing " : "closed ") + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
    }
    for (net.runelite.api.ChatLineBuffer buffer : ((net.runelite.api.Client) JuniperBoot.clientInstance).getChatLineMap().values()) {
      for (net.runelite.api.MessageNode line : buffer.getLines()) {
        if (line != null) out.println("chat: " + line.getType() + " " + line.getName() + ": " + line.getValue());
      }
    }
    out.println("last vibration: " + shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds() + " ms");
    Intent started = shadowOf(activity).getNextStartedActivity();
    if (started != null) out.println("started: " + started);

    int[] px = renderer.lastFrame();
    if (px == null) {
      out.println("no frame reached the renderer");
      return;
    }
    int w = renderer.frameWidth(), h = renderer.frameHeight();
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, w, h, px, 0, w);
    File png = new File("target/last-frame.png");
    ImageIO.write(img, "png", png);
    out.println("last frame " + w + "x" + h + " written to " + png.getAbsolutePath()
        + " (fit " + GpuRenderer.fitX + "," + GpuRenderer.fitY + " " + GpuRenderer.fitW + "x" + GpuRenderer.fitH + ")");
  }

  /**
   * Picks a world as a user would: taps the login screen's world button, waits for the world
   * list, prints it (in the order the switcher shows it) and taps the world's row.
   */
  static String pickWorld(GameGLView view, int id) throws Exception {
    Field left = Class.forName("osrs.TitleScreenUtils").getDeclaredField("pendingIndex");
    left.setAccessible(true);
    tap(view, left.getInt(null) + 55, 480);
    osrs.WorldEntry[] worlds = worldList((osrs.client) JuniperBoot.clientInstance);
    StringBuilder list = new StringBuilder();
    int index = -1;
    for (int i = 0; worlds != null && i < worlds.length; i++) {
      osrs.WorldEntry world = worlds[i];
      list.append(world.getId()).append(' ').append(world.getActivity()).append(" (").append(world.getPlayerCount()).append(") @").append(world.getAddress()).append(", ");
      if (world.getId() == id) index = i;
    }
    if (index < 0) return "no world " + id + " in " + list;
    Thread.sleep(200);
    // The finger rests on the row for a moment, as a tap does: the screen lights the world under
    // it, and the lift picks that one.
    int[] cell = osrs.WorldSwitcher.cell(index);
    float vx = toView(view, cell[0] + 20, true), vy = toView(view, cell[1] + 10, false);
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
    Field lit = Class.forName("osrs.TitleScreenUtils").getDeclaredField("loadedFileId");
    lit.setAccessible(true);
    for (int i = 0; i < 500 && lit.getInt(null) != index; i++) Thread.sleep(20);
    view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, vx, vy, 0));
    Thread.sleep(300);
    return id + " of " + list;
  }

  /**
   * The world list as the switcher shows it: the client sets the list and sorts it in place in one
   * cycle, so it is read once a cycle has passed since it appeared (null when it never came).
   */
  static osrs.WorldEntry[] worldList(osrs.client client) throws InterruptedException {
    for (int i = 0; i < 500 && client.getWorldList() == null; i++) Thread.sleep(20);
    int cycle = client.getGameCycle();
    for (int i = 0; i < 500 && client.getGameCycle() <= cycle; i++) Thread.sleep(20);
    return client.getWorldList();
  }

  /**
   * Logs in as a user would: taps Existing User, the name row, types the name, the password row,
   * types the password and Enter (which also lowers the keyboard), all through the game view's
   * touch and key handlers.
   */
  static void logIn(GameGLView view, String name, String password) throws Exception {
    tap(view, 462, 291);
    tap(view, 382, 248);
    type(view, name);
    tap(view, 382, 262);
    type(view, password + "\n");
  }

  /** A tap on the login screen's music button, at its bottom right. */
  static void tapMusicButton(GameGLView view) throws Exception {
    Field offset = Class.forName("osrs.TitleScreenUtils").getDeclaredField("pendingIndex");
    offset.setAccessible(true);
    tap(view, offset.getInt(null) + 740, 480);
  }

  /** A tap at a point of the game's canvas, mapped into the view through the letterbox. */
  static void tap(GameGLView view, int gx, int gy) throws Exception {
    float vx = toView(view, gx, true), vy = toView(view, gy, false);
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
    view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
    Thread.sleep(300);
  }

  /**
   * A canvas coordinate (x, or y) in the view, through the letterbox; without a GL surface there is
   * none, and the whole view maps onto the frame.
   */
  static float toView(GameGLView view, int g, boolean x) {
    boolean fit = GpuRenderer.fitW > 0;
    float size = JuniperBoot.bufferProvider == null ? (x ? 765 : 503) : x ? JuniperBoot.bufferProvider.getWidth() : JuniperBoot.bufferProvider.getHeight();
    if (x) return (fit ? GpuRenderer.fitX : 0) + (g + 0.5f) * (fit ? GpuRenderer.fitW : view.getWidth()) / size;
    return (fit ? GpuRenderer.fitY : 0) + (g + 0.5f) * (fit ? GpuRenderer.fitH : view.getHeight()) / size;
  }

  /** The scene's locations on the plane with actions, by name and world tile, and how many others. */
  static String locations(Client client) {
    StringBuilder named = new StringBuilder();
    int others = 0;
    if (client.getScene() == null) return " none";
    for (net.runelite.api.Tile[] column : client.getScene().getTiles()[client.getPlane()]) {
      for (net.runelite.api.Tile tile : column) {
        osrs.SceneTile2 sceneTile = (osrs.SceneTile2) tile;
        java.util.List<Integer> objects = new java.util.ArrayList<>();
        if (sceneTile.getWall() != null) objects.add(sceneTile.getWall().getId());
        for (osrs.CacheIndex2 object : sceneTile.getTileGameObjects()) {
          if (object != null) objects.add(object.getId());
        }
        for (int id : objects) {
          osrs.ObjectDefinition definition = osrs.client.getObjectDefinition(id);
          if (definition.getActions()[0] == null) others++;
          else named.append(' ').append(definition.getName()).append('(').append(tile.getWorldLocation().getX()).append(',').append(tile.getWorldLocation().getY()).append(')');
        }
      }
    }
    return named + " and " + others + " more";
  }

  /** A long press on the NPC's tile through the view; the menu's entries, top first. */
  static String longPress(GameGLView view, Client client, NPC npc) throws Exception {
    return longPress(view, client, npc.getLocalLocation());
  }

  /** A long press on the tile's centre through the view; the menu's entries, top first. */
  static String longPress(GameGLView view, Client client, LocalPoint tile) throws Exception {
    return longPressAt(view, client, Perspective.localToCanvas(client, tile, 0));
  }

  /** A long press at a canvas point through the view; the menu's entries, top first. */
  static String longPressAt(GameGLView view, Client client, Point at) throws Exception {
    float vx = toView(view, at.getX(), true), vy = toView(view, at.getY(), false);
    Thread.sleep(300);
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
    hovered(client, at);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    for (int i = 0; i < 500 && !client.isMenuOpen(); i++) Thread.sleep(20);
    view.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, vx, vy, 0));
    Thread.sleep(200);
    StringBuilder menu = new StringBuilder();
    for (MenuEntry e : client.getMenuEntries()) menu.insert(0, e.getOption() + " " + e.getTarget() + "|");
    return menu.toString();
  }

  /** The NPC of that index, or null. */
  static NPC npc(Client client, int index) {
    return client.getNpcs().stream().filter(npc -> npc.getIndex() == index).findFirst().orElse(null);
  }

  /** Waits (at most 10 s) for the client to take the mouse at the point and to run two cycles more, which build the menu there. */
  static void hovered(Client client, Point at) throws InterruptedException {
    for (int i = 0; i < 500 && (osrs.MouseHandler.currentX != at.getX() || osrs.MouseHandler.currentY != at.getY()); i++) Thread.sleep(20);
    int cycle = client.getGameCycle();
    for (int i = 0; i < 500 && client.getGameCycle() < cycle + 2; i++) Thread.sleep(20);
  }

  /**
   * With items in the inventory's slot 0 (164:96), a mouse drags it to slot 1 (the stand-in logs
   * the move) and a long press on it shows its actions; with the bank (12) open, a finger's swipe up over it scrolls its scroll layer.
   */
  private static void itemJobs(PrintStream out, GameGLView view, Client client, GpuRenderer renderer) throws Exception {
    osrs.Widget2 inventory = (osrs.Widget2) client.getWidget(164, 96);
    int[] slots = inventory == null ? null : shownSlots(inventory);
    if (slots != null && slots.length > 1 && inventory.slotIds[slots[0]] > 0) {
      int logged = GameServer.LOGGED.size();
      dragItem(client, slotCentre(inventory, slots[0]), slotCentre(inventory, slots[1]));
      for (int i = 0; i < 500 && GameServer.LOGGED.stream().skip(logged).noneMatch(l -> l.contains("item dragged")); i++) Thread.sleep(20);
      out.println("item drag: " + GameServer.LOGGED.stream().skip(logged).filter(l -> l.contains("item dragged")).findFirst().orElse("nothing logged"));
      // A long press on the first slot shows its actions; its Cancel, the last row, closes the menu.
      out.println("long press on inventory slot " + slots[0] + ": " + longPressAt(view, client, slotCentre(inventory, slots[0])));
      Menu open = osrs.client.popupMenu;
      tap(view, open.getMenuX() + open.getMenuWidth() / 2, open.getMenuY() + 26 + (client.getMenuEntries().length - 1) * 15);
    }
    osrs.Widget2 bank = (osrs.Widget2) client.getWidget(12, 5);
    if (bank != null && client.getWidget(12, 0).getParentId() != -1) {
      Point at = bank.getCanvasLocation();
      swipe(view, at.getX() + bank.getWidth() / 2, at.getY() + bank.getHeight() - 20, at.getY() + 20);
      for (int i = 0; i < 5; i++) {
        Thread.sleep(100);
        renderer.onDrawFrame(null);
      }
      out.println("bank scroll: " + bank.scrollY + " of " + (bank.getScrollHeight() - bank.getHeight()));
    }
  }

  /** The slots of an item grid whose centres its parent layer shows (the app's HUD may move the grid). */
  static int[] shownSlots(osrs.Widget2 grid) {
    Point box = grid.getParent().getCanvasLocation();
    return java.util.stream.IntStream.range(0, grid.slotIds.length).filter(slot -> {
      Point at = slotCentre(grid, slot);
      return at.getX() >= box.getX() && at.getY() >= box.getY() && at.getX() < box.getX() + grid.getParent().getWidth() && at.getY() < box.getY() + grid.getParent().getHeight();
    }).toArray();
  }

  /** The canvas point at the centre of a slot of an item grid. */
  static Point slotCentre(osrs.Widget2 grid, int slot) {
    Point at = grid.getCanvasLocation();
    return new Point(at.getX() + slot % grid.gridColumns * (36 + grid.gridPaddingX) + 18, at.getY() + slot / grid.gridColumns * (32 + grid.gridPaddingY) + 16);
  }

  /** A mouse's left-button drag on the client's canvas, from one point to another. */
  static void dragItem(Client client, Point from, Point to) throws Exception {
    java.awt.Canvas canvas = client.getCanvas();
    long t = System.currentTimeMillis();
    for (java.awt.event.MouseListener l : canvas.mouseListeners) l.mousePressed(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, t, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, from.getX(), from.getY(), 1, false, java.awt.event.MouseEvent.BUTTON1));
    Thread.sleep(200);
    for (int step = 1; step <= 4; step++) {
      int x = from.getX() + (to.getX() - from.getX()) * step / 4, y = from.getY() + (to.getY() - from.getY()) * step / 4;
      for (java.awt.event.MouseMotionListener l : canvas.mouseMotionListeners) l.mouseDragged(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_DRAGGED, t + step * 50, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 0, false, java.awt.event.MouseEvent.BUTTON1));
      Thread.sleep(60);
    }
    for (java.awt.event.MouseListener l : canvas.mouseListeners) l.mouseReleased(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_RELEASED, t + 300, 0, to.getX(), to.getY(), 1, false, java.awt.event.MouseEvent.BUTTON1));
    Thread.sleep(200);
  }

  /** A finger's swipe through the view at canvas x, from canvas y0 to y1, in small moves. */
  static void swipe(GameGLView view, int gx, int gy0, int gy1) throws Exception {
    float vx = toView(view, gx, true);
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, toView(view, gy0, false), 0));
    for (int step = 1; step <= 10; step++) {
      view.onTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, vx, toView(view, gy0 + (gy1 - gy0) * step / 10, false), 0));
      Thread.sleep(20);
    }
    view.onTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, vx, toView(view, gy1, false), 0));
    Thread.sleep(300);
  }

  /** The camera: its place (local units, z growing downwards) and angles. */
  static String camera(Client client) {
    return "camera: x=" + client.getCameraX() + " y=" + client.getCameraY() + " z=" + client.getCameraZ() + " yaw=" + client.getCameraYaw() + " pitch=" + client.getCameraPitch();
  }

  /** A drag by (dx, dy) canvas pixels from a point of the canvas, through the view, in ten moves. */
  static void drag(GameGLView view, int gx, int gy, int dx, int dy) throws Exception {
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, toView(view, gx, true), toView(view, gy, false), 0));
    for (int i = 1; i <= 10; i++) {
      Thread.sleep(40);
      view.onTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, toView(view, gx + dx * i / 10, true), toView(view, gy + dy * i / 10, false), 0));
    }
    // The client's cycle takes the last move before the lift ends the drag.
    Thread.sleep(300);
    view.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, toView(view, gx + dx, true), toView(view, gy + dy, false), 0));
    Thread.sleep(100);
  }

  /** Types text through the view's key handlers, as the soft keyboard does. */
  static void type(GameGLView view, String text) throws Exception {
    for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
      if (e.getAction() == KeyEvent.ACTION_DOWN) view.onKeyDown(e.getKeyCode(), e);
      else view.onKeyUp(e.getKeyCode(), e);
      Thread.sleep(30);
    }
    Thread.sleep(200);
  }

  /**
   * Switches plugins on as a user would: taps the Plugins button, then each named plugin's switch
   * in the panel, and closes the panel.
   */
  static StringBuilder switchOn(Activity activity, String[] ids) {
    StringBuilder on = new StringBuilder();
    find(activity.findViewById(android.R.id.content), "Plugins").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog panel = ShadowDialog.getLatestDialog();
    for (MobilePlugins.Def plugin : MobilePlugins.roster()) {
      if (java.util.Arrays.asList(ids).contains(plugin.id)) {
        View toggle = find(panel.getWindow().getDecorView(), plugin.name + "\n");
        if (!MobilePlugins.isEnabled(plugin.id)) toggle.performClick();
        on.append(' ').append(plugin.id).append('=').append(MobilePlugins.isEnabled(plugin.id));
      }
    }
    panel.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    return on;
  }

  /** The first text view under v whose text starts with the prefix. */
  public static View find(View v, String prefix) {
    if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View hit = find(((ViewGroup) v).getChildAt(i), prefix);
        if (hit != null) return hit;
      }
    }
    return null;
  }

  /** The text of each visible text view under v. */
  static StringBuilder texts(View v, StringBuilder s) {
    if (v.getVisibility() != View.VISIBLE) return s;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" [").append(((TextView) v).getText()).append(']');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }
    return s;
  }

  static String text(Class<?> c, String field) throws Exception {
    Field f = c.getDeclaredField(field);
    f.setAccessible(true);
    return String.valueOf(f.get(null));
  }

  // ---- The update server's stand-in (optional): -Dupdate.json=<version.json> [-Dupdate.press=Update|Later] ----

  /** Starts the stand-in on 127.0.0.1:443 (the run's hosts file maps updates.example here) and trusts its key. */
  private static UpdateServer startUpdateServer() throws Exception {
    String json = System.getProperty("update.json");
    if (json == null) return null;
    UpdateServer server = new UpdateServer(new File(json), 443);
    System.setProperty("javax.net.ssl.trustStore", server.keyStore.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", server.password);
    return server;
  }

  /** Prints the update dialog; presses the button update.press names, then starts the app again. */
  private static void showUpdate(PrintStream out) throws Exception {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    out.println("update check: " + describe(dialog) + lastLog());
    String press = System.getProperty("update.press");
    if (dialog == null || press == null) return;
    Activity activity = (Activity) GameGLView.INSTANCE.getContext();
    dialog.getButton("Later".equals(press) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    out.println("pressed " + press + ", then: " + describe(shown == dialog ? null : shown));
    Intent started = null;
    for (int i = 0; i < 100 && started == null && !"Later".equals(press); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(activity).getNextStartedActivity();
    }
    File apk = new File(activity.getExternalFilesDir(null), "juniper-update.apk");
    out.println("started: " + started + (started == null ? "" : " " + started.getData() + ", " + apk + " " + apk.length() + " bytes"));
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    Robolectric.buildActivity(MainActivity.class).setup();
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
    out.println("next start: " + (next == before ? "nothing" : describe(next)) + lastLog());
  }

  private static String lastLog() {
    List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("JuniperUpdate");
    return log.isEmpty() ? "" : "  (log: " + log.get(log.size() - 1).msg + ")";
  }

  private static String describe(AlertDialog d) {
    if (d == null) return "nothing";
    String s = shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage();
    for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
      if (d.getButton(which) != null && d.getButton(which).getText().length() > 0) s += " [" + d.getButton(which).getText() + "]";
    }
    return s.replace('\n', ' ');
  }
}
