package com.jalnero.rl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalnero.rl.gpu.GameGLView;

import java.io.PrintStream;
import java.time.Duration;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * The start's steps on interfaces, once the command file has opened 720 (a link, a text field and
 * the Grand Exchange's search field) and 721 (the character design): taps and typing through the game view as a user
 * would, each step's effect printed; and a menu on a Goblin, to which a submenu is added through
 * the client's menu interface (as a plugin would), hovered and used.
 */
class StartInterfaces {

  static void run(GameGLView view, Client client, PrintStream out) throws Exception {
    Widget link = client.getWidget(720, 4);
    if (link == null) return;
    Activity activity = (Activity) view.getContext();
    tapCentre(view, link);
    shadowOf(Looper.getMainLooper()).idle();
    for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) out.println("started: " + started.getAction() + " " + started.getDataString());

    Widget field = client.getWidget(720, 6);
    tapCentre(view, field);
    out.println("tap on text field 720:6: it holds the keys " + (osrs.client.keyHandler.getWidget(0) == field) + ", focused " + ((osrs.Widget2) field).getTextEditor(0).isFocused((byte) 0));
    StartApp.type(view, "hello there");
    out.println("typed in 720:6: \"" + fieldText(field) + "\"; the chat's input line: " + client.getWidget(162, 55).getText());

    Widget search = client.getWidget(720, 9);
    if (search != null) {
      tapCentre(view, search);
      StartApp.type(view, "co");
      StringBuilder found = new StringBuilder();
      short[] ids = (short[]) field(osrs.ConfigType.class, "shortCache");
      for (int i = 0; ids != null && i < (Integer) field(osrs.SettingDeltaImpl.class, "pendingDeltas"); i++) found.append(' ').append(client.getItemDefinition(ids[i]).getName()).append('#').append(ids[i]);
      out.println("GE search \"" + fieldText(search) + "\":" + found);
    }
    osrs.SortableEntryList history = (osrs.SortableEntryList) field(osrs.IntFormatter.class, "entryList");
    StringBuilder offers = new StringBuilder();
    for (Object entry : history == null ? java.util.Collections.emptyList() : history.entries) offers.append(' ').append(((osrs.SortNode) entry).getName((byte) 0)).append(' ').append(((osrs.SortNode) entry).getValue((byte) 0));
    out.println("GE history:" + offers);

    if (client.getWidget(721, 15) != null) out.println(design(view, client));

    // The northernmost Goblin, clear of the chatbox.
    NPC goblin = null;
    for (NPC npc : client.getNpcs()) {
      if ("Goblin".equals(npc.getName()) && (goblin == null || npc.getWorldLocation().getY() > goblin.getWorldLocation().getY())) goblin = npc;
    }
    if (goblin != null) menuWithSubmenu(view, client, goblin, out);
  }

  /**
   * A long press on the actor opens its menu; a submenu is put on its top entry (an entry of the
   * app's own, and below it the top entry's action again); the finger moves onto that entry (the
   * view hovers), which opens the submenu, then onto the submenu's second row, and lifts, which
   * runs it. Returns the menu's rows, top first.
   */
  static String menuWithSubmenu(GameGLView view, Client client, Actor actor, PrintStream out) throws Exception {
    Thread.sleep(300);
    Point at = Perspective.localToCanvas(client, actor.getLocalLocation(), 0);
    long t = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, StartApp.toView(view, at.getX(), true), StartApp.toView(view, at.getY(), false), 0));
    StartApp.hovered(client, at);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    for (int i = 0; i < 500 && !client.isMenuOpen(); i++) Thread.sleep(20);
    Thread.sleep(100);
    osrs.PopupMenu menu = osrs.client.popupMenu;
    StringBuilder rows = new StringBuilder();
    for (MenuEntry e : client.getMenuEntries()) rows.insert(0, e.getOption() + " " + e.getTarget() + "|");
    out.println("menu on " + actor.getName() + ": " + rows);
    int top = menu.entryCount - 1;
    osrs.PopupMenu sub = (osrs.PopupMenu) client.getMenuEntries()[top].createSubMenu();
    sub.addEntry(menu.entryOptions[top], menu.entryTargets[top], menu.entryType[top], menu.entryIdentifier[top], menu.entryParam0[top], menu.entryParam1[top], -1, false, menu.entryFlags[top], 0);
    sub.createMenuEntry(-1).setOption("Mark").setTarget(actor.getName());
    move(view, t, menu.getMenuX() + 10, menu.getMenuY() + 25);
    StringBuilder subRows = new StringBuilder();
    for (MenuEntry e : sub.getMenuEntries()) subRows.insert(0, e.getOption() + " " + e.getTarget() + "|");
    out.println("hover on \"" + menu.entryOptions[top] + "\": its submenu " + (client.isMenuOpen() && sub.getMenuWidth() > 0 ? "open at " + sub.getMenuX() + "," + sub.getMenuY() : "closed") + ": " + subRows);
    // The frame with the submenu open.
    Thread.sleep(200);
    com.jalnero.rl.boot.JuniperBoot.gpu.onDrawFrame(null);
    int[] px = com.jalnero.rl.boot.JuniperBoot.gpu.lastFrame();
    int w = com.jalnero.rl.boot.JuniperBoot.gpu.frameWidth(), h = com.jalnero.rl.boot.JuniperBoot.gpu.frameHeight();
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, w, h, px, 0, w);
    javax.imageio.ImageIO.write(img, "png", new java.io.File("target/submenu-frame.png"));
    int x = sub.getMenuX() + 10, y = sub.getMenuY() + 31 + 15 - 6;
    move(view, t, x, y);
    view.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, StartApp.toView(view, x, true), StartApp.toView(view, y, false), 0));
    Thread.sleep(400);
    out.println("lifted on the submenu's \"" + menu.entryOptions[top] + "\": the menu is open " + client.isMenuOpen());
    return rows.toString();
  }

  /**
   * On the character design (721): Female, Style forward, the colour forward twice, Confirm; then
   * Male, Style forward, Confirm; the looks the stand-in logged and the local player's look it
   * sent back.
   */
  static String design(GameGLView view, Client client) throws Exception {
    int logged = server.GameServer.LOGGED.size();
    String looks = "";
    for (int[] buttons : new int[][] {{15, 6, 11, 11, 17}, {13, 6, 17}}) {
      for (int button : buttons) tapCentre(view, client.getWidget(721, button));
      String look = null;
      for (int i = 0; i < 500 && look == null; i++, Thread.sleep(20)) {
        for (String line : server.GameServer.LOGGED.subList(logged, server.GameServer.LOGGED.size())) if (line.contains(": look ")) look = line;
      }
      logged = server.GameServer.LOGGED.size();
      looks += " \"" + look + "\"";
    }
    Thread.sleep(200);
    net.runelite.api.PlayerComposition back = client.getLocalPlayer().getPlayerComposition();
    return "design: the stand-in logged" + looks + "; the player it sent back: gender " + back.getGender() + ", colours " + java.util.Arrays.toString(back.getColors());
  }

  static void move(GameGLView view, long down, int x, int y) throws Exception {
    view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, StartApp.toView(view, x, true), StartApp.toView(view, y, false), 0));
    Thread.sleep(300);
  }

  static void tapCentre(GameGLView view, Widget widget) throws Exception {
    StartApp.tap(view, widget.getCanvasLocation().getX() + widget.getWidth() / 2, widget.getCanvasLocation().getY() + widget.getHeight() / 2);
  }

  static String fieldText(Widget field) {
    return ((osrs.Widget2) field).getTextEditor(0).getText(0).getText((byte) 0);
  }

  static Object field(Class<?> c, String name) throws Exception {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(null);
  }
}
