package com.jalnero.rl;

import static org.junit.Assert.assertTrue;

import com.jalnero.rl.gpu.GameGLView;

import java.io.PrintStream;

import net.runelite.api.Client;
import net.runelite.api.Menu;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import server.GameServer;

/**
 * The menu's entry kinds in game, through the game view as a user would, the stand-in given its
 * commands: Bones on the player's tile (Take and Examine), Examine on a Goblin and on the bank booth,
 * the dialogue (231) over the scene (a tap on it walks nowhere, its line continues), the
 * spellbook's (218) spell cast on a Goblin and its close button, and a tap beside the panel,
 * which walks. Each step's effect is printed.
 */
class MenuSteps {

  static void run(GameGLView view, Client client, GameServer server, PrintStream out) throws Exception {
    // Once the player stands still: the Bones on its tile, a Goblin north-west of it.
    WorldPoint at = null;
    for (int i = 0; i < 50 && !client.getLocalPlayer().getWorldLocation().equals(at); i++, Thread.sleep(200)) at = client.getLocalPlayer().getWorldLocation();
    server.command("item 526 1 " + at.getX() + " " + at.getY());
    server.command("npc 9 3080 " + (at.getX() - 1) + " " + (at.getY() + 1) + " Goblin");
    NPC goblin = null;
    for (int i = 0; i < 500 && goblin == null; i++, Thread.sleep(20)) goblin = StartApp.npc(client, 9);
    Thread.sleep(300);
    out.println("menu on the Bones: " + StartApp.longPress(view, client, client.getLocalPlayer().getLocalLocation()));
    out.println("Take: " + pick(view, "Take", "tileAction20"));
    out.println("menu on the Goblin: " + StartApp.longPress(view, client, goblin));
    out.println("Examine: " + pick(view, "Examine", "npcAction1003"));
    out.println("menu on the bank booth: " + StartApp.longPress(view, client, LocalPoint.fromWorld(client, new WorldPoint(3222, 3221, 0))));
    out.println("Examine: " + pick(view, "Examine", "idAction1002"));

    server.command("open 231 164 66");
    for (int i = 0; i < 500 && client.getWidget(231, 1) == null; i++) Thread.sleep(20);
    Thread.sleep(300);
    int walks = walks();
    StartApp.tap(view, 250, 200);
    out.println("tap on the dialogue: walks sent " + (walks() - walks) + "; menu there: " + StartApp.longPressAt(view, client, new Point(250, 200)));
    StartApp.tap(view, 0, 0);
    Widget line = client.getWidget(231, 1);
    StartInterfaces.tapCentre(view, line);
    out.println("tap on \"" + line.getText() + "\": the continue is pending " + (osrs.client.pendingWidget == line));
    server.command("close 164 66");

    server.command("open 218 164 66");
    for (int i = 0; i < 500 && client.getWidget(218, 2) == null; i++) Thread.sleep(20);
    Thread.sleep(300);
    StartInterfaces.tapCentre(view, client.getWidget(218, 2));
    out.println("tap on Wind Strike: selected " + osrs.client.spellSelectionState + ", menu on the Goblin: " + StartApp.longPress(view, client, goblin));
    out.println("Cast: " + pick(view, "Cast", "npcAction8") + ", selected " + osrs.client.spellSelectionState);
    int from = GameServer.LOGGED.size();
    StartInterfaces.tapCentre(view, client.getWidget(218, 3));
    for (int i = 0; i < 500 && logged("clearWidgets", from) == null; i++) Thread.sleep(20);
    out.println("Close: " + logged("clearWidgets", from));
    server.command("close 164 66");

    // Beside the panel's place, north of the Goblin (above the chatbox, which the app magnifies), a tap walks.
    Thread.sleep(300);
    Point tile = Perspective.localToCanvas(client, LocalPoint.fromWorld(client, new WorldPoint(at.getX() - 1, at.getY() + 2, 0)), 0);
    walks = walks();
    StartApp.tap(view, tile.getX(), tile.getY());
    for (int i = 0; i < 500 && walks() == walks; i++) Thread.sleep(20);
    out.println("tap beside the dialogue's place: walks sent " + (walks() - walks));
  }

  /** The steps, asserted on what they printed. */
  static void check(GameGLView view, Client client, GameServer server) throws Exception {
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    run(view, client, server, new PrintStream(printed, true));
    String lines = printed.toString();
    assertTrue(lines, lines.contains("menu on the Bones: Take Bones|Walk here |Examine Bones|Cancel |\nTake: alice: tileAction20"));
    assertTrue(lines, lines.contains("|Walk here |Examine Goblin<col=ffb000>  (level-2)|Cancel |\nExamine: alice: npcAction1003"));
    assertTrue(lines, lines.contains("menu on the bank booth: Bank Bank booth|Collect Bank booth|Walk here |Examine Bank booth|Cancel |\nExamine: alice: idAction1002"));
    assertTrue(lines, lines.contains("tap on the dialogue: walks sent 0; menu there: Cancel |"));
    assertTrue(lines, lines.contains("the continue is pending true"));
    assertTrue(lines, lines.contains("tap on Wind Strike: selected 1, menu on the Goblin: Cast <col=ff00>Wind Strike<col=ffffff> -> Goblin"));
    assertTrue(lines, lines.contains("Cast: alice: npcAction8"));
    assertTrue(lines, lines.contains(", selected 0\nClose: alice: clearWidgets"));
    assertTrue(lines, lines.contains("tap beside the dialogue's place: walks sent 1"));
  }

  /** Taps the open menu's row of the option, and returns the stand-in's first line of the packet kind logged after it. */
  static String pick(GameGLView view, String option, String kind) throws Exception {
    Menu menu = osrs.client.popupMenu;
    int row = 0;
    for (int i = menu.getMenuEntries().length - 1; i >= 0 && !menu.getMenuEntries()[i].getOption().equals(option); i--) row++;
    int from = GameServer.LOGGED.size();
    StartApp.tap(view, menu.getMenuX() + menu.getMenuWidth() / 2, menu.getMenuY() + 26 + 15 * row);
    for (int i = 0; i < 500 && logged(kind, from) == null; i++) Thread.sleep(20);
    return logged(kind, from);
  }

  static String logged(String kind, int from) {
    return GameServer.LOGGED.stream().skip(from).filter(l -> l.contains(": " + kind)).findFirst().orElse(null);
  }

  static int walks() {
    return (int) GameServer.LOGGED.stream().filter(l -> l.contains(": walk ")).count();
  }
}
