package com.jalnero.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.hud.HudOverlay;
import com.jalnero.rl.plugins.MobilePluginPanel;
import com.jalnero.rl.plugins.MobilePlugins;

import java.applet.Applet;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;
import net.runelite.api.Menu;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

import osrs.NetworkPorts;
import osrs.SceneOptions;
import osrs.SoundSystem;
import osrs.TitleScreenUtils;
import server.GameServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The app from its start, a test a job (or a close group of jobs), in the order of their names'
 * prefixes on one start of the app (SessionRunner): each goes on from where the one before left
 * the app, as a user would. A job's step goes in as a test of its own, its prefix placing it among
 * the others (in game: after d_; m2_ after m_, before n_), e.g. {@code @Test public void m2_clan()
 * throws Exception { ClanSteps.check(view, client, server); }}, its commands in COMMANDS.
 */
@RunWith(SessionRunner.class)
public class MainActivityTest {
  /**
   * The stand-in's command file, run once logged in: the world the app's jobs read. The tests
   * after the login read it in this order, so their waits follow its own ("wait 2"); a state that
   * passes (the goblin alive, the door) ends by a command of the test that checks it.
   */
  private static final String[] COMMANDS = {"npc 5 3080 3220 3218 Goblin", "npc 6 3080 3225 3218 Goblin",
      "npc 7 3010 3222 3220", "song 1", "sound 1",
      "player 2 bob 3223 3220", "friend bob", "item 995 50 3221 3218", "varp 4996 1", "target npc 5", "anim 422", "hit 5 4 50",
      "message Loading your Juniper updates", "message juniper:news:1:1:0:MjAyNi0xMi0xNwFOZXdzAX5Pbmx5fiBvbmU=",
      "message juniper:openurl:example.org/page", "message <img=84>Wilderness Event: a boss appears!", "varp 4993 95",
      "stat 0 20 25 4470", "varp 1055 4", "open 116 164 94", "wait 2", "stat 3 10 2 1154", "varp 300 1000", "stat 0 20 25 4800",
      "open 720 164 1", "open 721 164 0", "playerop 2 0 Follow", "gehistory", "loc add 1402 3216 3221 10 0", "wait 2", "crossfade 0"};

  private static GameServer server;
  private MainActivity activity;
  private ViewGroup content;
  private GameGLView view;
  private Client client;

  /**
   * The start: the game server stand-in first (the client loads its cache from it at start), then
   * MainActivity, whose boot thread loads the client, runs its init() and start(), and publishes it.
   */
  @Test
  public void a_startBootsTheClientToTheLoginScreen() throws Exception {
    File commands = File.createTempFile("world", ".txt");
    commands.deleteOnExit();
    Files.write(commands.toPath(), String.join("\n", COMMANDS).getBytes());
    System.setProperty("server.commands", commands.getPath());
    server = new GameServer(0).start();
    System.clearProperty("server.commands");
    NetworkPorts.gamePort = server.socket.getLocalPort();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    content = activity.findViewById(android.R.id.content);
    view = (GameGLView) content.getChildAt(0);
    // Robolectric runs no GL thread: the surface comes as a device's would, the view's size.
    Field renderer = GameGLView.class.getDeclaredField("renderer");
    renderer.setAccessible(true);
    ((com.jalnero.rl.gpu.GpuRenderer) renderer.get(view)).onSurfaceCreated(null, null);
    ((com.jalnero.rl.gpu.GpuRenderer) renderer.get(view)).onSurfaceChanged(null, view.getWidth(), view.getHeight());

    assertTrue(content.getChildAt(1) instanceof HudOverlay);
    // The overlays' views (news and links add none, the boost bar two) and the plugin panel's
    // button follow, in attach order.
    assertEquals(13, content.getChildCount());
    assertEquals("Plugins", ((TextView) content.getChildAt(12)).getText().toString());

    assertTrue(eventually(() -> "running".equals(JuniperBoot.status)));
    assertEquals("running", JuniperBoot.status);
    client = (Client) JuniperBoot.clientInstance;

    // The client's loop reaches the login screen and presents its frames to the renderer.
    assertNotNull("no frame reached the renderer", eventually(() -> JuniperBoot.gpu.lastFrame() != null) ? JuniperBoot.gpu.lastFrame() : null);
    int[] frame = JuniperBoot.gpu.lastFrame();
    assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
    int lit = 0;
    for (int p : frame) if ((p & 0xFFFFFF) != 0) lit++;
    assertTrue("login frame is blank", lit > frame.length / 4);

    // The per-frame hooks run: the version label shows on the login screen.
    eventually(() -> {
      shadowOf(Looper.getMainLooper()).idle();
      View label = StartApp.find(content, "Juniper v");
      return label != null && label.getVisibility() == View.VISIBLE;
    });
    assertEquals(View.VISIBLE, StartApp.find(content, "Juniper v").getVisibility());

    // A tap on the view reaches the client's mouse handler at the game position the letterbox maps it to.
    int gx = 382, gy = 251;
    StartApp.tap(view, gx, gy);
    Field pressX = Class.forName("osrs.MouseHandler").getDeclaredField("pressX");
    Field pressY = Class.forName("osrs.MouseHandler").getDeclaredField("pressY");
    pressX.setAccessible(true);
    pressY.setAccessible(true);
    eventually(() -> pressX.getInt(null) == gx);
    assertEquals(gx, pressX.getInt(null));
    assertEquals(gy, pressY.getInt(null));
  }

  /**
   * The title song "scape main", queued at start, plays through the sound output (with no device
   * under Robolectric, the mixing runs): frames are mixed, the last block is not silent. The login
   * screen's music button stops it, and starts it again.
   */
  @Test
  public void b_titleSongAndTheMusicButton() throws Exception {
    sound("queued \\[scape main;\\] playing \\[scape main at volume \\d+;\\] frames mixed [1-9]\\d*, peak [1-9].*");
    StartApp.tapMusicButton(view);
    sound("queued \\[\\] playing \\[\\] .*");
    StartApp.tapMusicButton(view);
    sound("queued \\[scape main;\\] playing \\[scape main at volume \\d+;\\] .*");
  }

  /**
   * The world button opens the world list, fetched from the stand-in, by world (descending); the
   * Players header's narrow part sorts it by players, ascending, and Cancel closes it. A tap on a
   * world picks it (its host and, outside the fixed-port mode, its port), and the login goes there.
   */
  @Test
  public void c_worldSwitcherPicksTheWorld() throws Exception {
    Field left = TitleScreenUtils.class.getDeclaredField("pendingIndex");
    left.setAccessible(true);
    int x = left.getInt(null);
    StartApp.tap(view, x + 55, 480);
    osrs.WorldEntry[] worlds = StartApp.worldList((osrs.client) client);
    assertEquals(305, worlds[0].getId());
    StartApp.tap(view, x + 397, 10);
    Callable<String> order = () -> java.util.Arrays.toString(java.util.Arrays.stream(worlds).mapToInt(osrs.WorldEntry::getId).toArray());
    eventually(() -> "[305, 303, 301, 304, 302]".equals(order.call()));
    assertEquals("[305, 303, 301, 304, 302]", order.call());
    StartApp.tap(view, x + 730, 12);
    assertEquals("303 of 305 Events (-1) @127.0.0.1, 303 Quiet (3) @127.0.0.1, 301 Trade (12) @127.0.0.1, 304 Minigames (25) @127.0.0.1, 302 Members (40) @127.0.0.1, ",
        StartApp.pickWorld(view, 303));
    eventually(() -> osrs.client.worldId == 303);
    assertEquals(303, osrs.client.worldId);
    NetworkPorts.gamePort = server.socket.getLocalPort();
  }

  /**
   * Through the login box, typed and tapped as a user would, with the plugins the tests read
   * switched on: an empty password stays on the box with the client's message; a block the server
   * can't open gets its refusal; a name and a password log in to the stand-in (to the world picked).
   */
  @Test
  public void d_loginBoxRefusesThenLogsIn() throws Exception {
    StartApp.switchOn(activity, new String[] {"lowhp", "specorb", "xptracker", "loottracker", "grounditems"});
    StartApp.tap(view, 462, 291);
    StartApp.tap(view, 382, 248);
    StartApp.type(view, "alice");
    StartApp.tap(view, 302, 321);
    eventually(() -> "Please enter your password.".equals(StartApp.text(TitleScreenUtils.class, "messageText")));
    assertEquals("Please enter your password.", StartApp.text(TitleScreenUtils.class, "messageText"));
    assertEquals(GameState.LOGIN_SCREEN, client.getGameState());

    StartApp.tap(view, 382, 262);
    StartApp.type(view, "secret");
    Field modulus = osrs.client.class.getDeclaredField("loginModulus");
    modulus.setAccessible(true);
    Object key = modulus.get(null);
    modulus.set(null, new BigInteger("96b5e4f44dab3b75609ae0ec73c077492cc74147bbf4fa85df4416ec1f86807df6b32c4731741914a9e0af55213dce80d487a903de2ff321ecf95a07299e60f80edeb42beb613454bf4a2cd8b2d017fdb6c14788cc1ed8941de4557e0c053853684330dbe6189904e0bc77e91fb4f8b6985fb35e2102fab1dd10d3322c512ca9", 16));
    StartApp.tap(view, 302, 321);
    eventually(() -> "Could not complete login.".equals(StartApp.text(TitleScreenUtils.class, "errorText")));
    assertEquals("Could not complete login.", StartApp.text(TitleScreenUtils.class, "errorText"));
    assertEquals(GameState.LOGIN_SCREEN, client.getGameState());

    // The dialog's OK leads back to the first screen; Existing User empties the password.
    modulus.set(null, key);
    StartApp.tap(view, 382, 301);
    StartApp.tap(view, 462, 291);
    StartApp.type(view, "secret");
    StartApp.tap(view, 302, 321);
    eventually(() -> client.getGameState() == GameState.LOGGED_IN);
    assertEquals(GameState.LOGGED_IN, client.getGameState());
    assertEquals(1, server.sessions.size());
    assertTrue(GameServer.LOGGED.stream().anyMatch(line -> line.startsWith("login: alice (build ") && line.endsWith(", world 303)")));
    assertTrue("the HUD not laid out for the surface's canvas", hudLaidOut());
  }

  /**
   * Waits (at most 10 s) for the in-game layout that the scene's checks look at: the canvas at the
   * surface's size, and the app's HUD laid out for it (the viewport pinned to the whole canvas).
   */
  private boolean hudLaidOut() throws Exception {
    return eventually(() -> JuniperBoot.gpu.frameWidth() == view.getWidth() && JuniperBoot.gpu.frameHeight() == view.getHeight()
        && com.jalnero.rl.boot.MobileHud.canvasW == view.getWidth() && client.getViewportWidth() == view.getWidth());
  }

  /** The stand-in's song 1 replaces the title song (song 0 joins it on the crossfade later), and its sound effect is mixed in. */
  @Test
  public void f_songAndSoundEffectInGame() throws Exception {
    sound("queued \\[(song 0;)?song 1;\\] playing \\[song 1 at volume \\d+;.*sound effects mixed [1-9].*");
  }

  /**
   * The per-frame tweaks in game: the scene's draw distance is forced to 90; while the tutorial
   * varp is set, every tile is flagged for roof removal. The scene and the scenery as drawn.
   */
  @Test
  public void g_sceneAndSceneryFromTheMapSquare() throws Exception {
    assertEquals(90, SceneOptions.viewDistance);
    assertEquals(4, client.getScene().getExtendedTileSettings()[0][52][52] & 4);
    sceneUnderTheInterfaces(client);
    sceneryFromTheMapSquare(view, client);
  }

  /**
   * The device id goes to the server once per login, and a tap on the chatbox's players button
   * asks for the players list, both as commands through script 5517; the banker's menu.
   */
  @Test
  public void h_commandsAndTheBankersMenu() throws Exception {
    assertTrue(logged("alice: command ::__jhwid "));
    Widget players = client.getWidget(162, 31);
    StartApp.tap(view, players.getCanvasLocation().getX() + 10, players.getCanvasLocation().getY() + 10);
    assertTrue(logged("alice: command ::players"));
    menuOnTheBanker(view, client);
  }

  /**
   * The chatbox's lines show the chat, the newest at the bottom, a crowned name in its colour;
   * typed keys go to its input line, and Enter sends them as public chat.
   */
  @Test
  public void l_chatbox() throws Exception {
    List<String> lines = new java.util.ArrayList<>();
    eventually(() -> {
      lines.clear();
      for (int child = 57; child <= 62; child++) lines.add(client.getWidget(162, child).getText());
      return lines.contains("<img=61><col=ff0000>bob</col>: hi there");
    });
    int bob = lines.indexOf("<img=61><col=ff0000>bob</col>: hi there");
    assertTrue(lines.toString(), bob > lines.indexOf("Welcome to the game server stand-in.") && lines.indexOf("Welcome to the game server stand-in.") >= 0);
    StartApp.type(view, "hello");
    eventually(() -> "alice: hello*".equals(client.getWidget(162, 55).getText()));
    assertEquals("alice: hello*", client.getWidget(162, 55).getText());
    StartApp.type(view, "\n");
    assertTrue(logged("alice: public chat hello"));
  }

  /**
   * The camera's steps come before the taps whose top entry, Walk here, walks the player away,
   * and a drag back turns the camera round again.
   */
  @Test
  public void o_camera() throws Exception {
    dragTurnsTheCamera(view, client);
    serverCameraUntilReset(client, server);
    StartApp.drag(view, client.getViewportXOffset() + client.getViewportWidth() / 2, client.getViewportYOffset() + client.getViewportHeight() / 4, -100, 40);
    eventually(() -> client.getCameraYaw() == 0);
    assertEquals(0, client.getCameraYaw());
  }

  /** Switched on from the panel, NPC Indicators outlines the tile of the NPC the player fights in red. */
  @Test
  public void q1_npcIndicators() throws Exception {
    StartApp.switchOn(activity, new String[] {"npcindicators"});
    server.command("target npc 7");
    assertEquals(Integer.toHexString(0xff3030), cornerOf(() -> StartApp.npc(client, 7).getLocalLocation(), 0xff3030));
  }

  /** Switched on, Player Indicators outlines the other players' tiles, a friend's (bob) in green. */
  @Test
  public void q2_playerIndicators() throws Exception {
    StartApp.switchOn(activity, new String[] {"playerindicators"});
    assertEquals(Integer.toHexString(0x3fd03f), cornerOf(() -> client.getPlayers().get(1).getLocalLocation(), 0x3fd03f));
  }

  /** Switched on, Boss Timers shows the fight's NPC and its time while it lasts, and goes once the fight is dropped. */
  @Test
  public void q3_bossTimers() throws Exception {
    StartApp.switchOn(activity, new String[] {"bosstimers"});
    assertTrue(eventually(() -> shown("\u2694 Banker  0:0")));
    server.command("target none");
    assertTrue(eventually(() -> !shown("\u2694 Banker")));
  }

  /** Switched on, Idle Notifier buzzes once the player has stopped acting for its delay (1 s). */
  @Test
  public void q4_idleNotifier() throws Exception {
    StartApp.switchOn(activity, new String[] {"idlenotifier"});
    server.command("anim 422");
    eventually(() -> client.getLocalPlayer().getAnimation() == 422);
    ShadowVibrator.reset();
    server.command("anim -1");
    ShadowVibrator vibrator = shadowOf(activity.getSystemService(android.os.Vibrator.class));
    eventually(() -> vibrator.getMilliseconds() == 220);
    assertEquals(220, vibrator.getMilliseconds());
  }

  /** The crossfade to song 0 fades it in and song 1 out; a while into the game the app's audio diagnostic finds the song queued, and stays out of the chat. */
  @Test
  public void r_crossfadeAndTheAudioDiagnostic() throws Exception {
    sound("queued \\[song 0;song 1;\\] playing \\[song 1 at volume 0;song 0 at volume [1-9]\\d*;\\] .*");
    eventually(() -> ShadowLog.getLogsForTag("JuniperAudio").stream().anyMatch(item -> item.msg.startsWith("diagnostic:")));
    assertTrue(ShadowLog.getLogsForTag("JuniperAudio").stream().anyMatch(item -> item.msg.startsWith("diagnostic:") && item.msg.matches(".* tracks=[1-9] .*")));
    for (MessageNode line : client.getChatLineMap().get(0).getLines()) {
      assertFalse(line != null && line.getValue().contains("no track queued"));
    }
  }

  /** A zone update takes the door out of the scene; a tap on a tile walks there. */
  @Test
  public void s_doorGoesAndWalkHere() throws Exception {
    server.command("loc remove 3222 3224");
    for (int i = 0; i < 500 && StartApp.locations(client).contains("Door"); i++) Thread.sleep(20);
    assertEquals(" Tree(3216,3221) Bank booth(3222,3221) Tree(3226,3219) and 13 more", StartApp.locations(client));
    walkHere(view, client);
  }

  /** The menu's entry kinds: Take and Examine, the dialogue's continue, a spell cast, a close button. */
  @Test
  public void s2_menuEntryKinds() throws Exception {
    MenuSteps.check(view, client, server);
  }

  /**
   * The app's logout returns to the box; logged in again (the name box keeps the name, so the
   * typed one is added to it), the device id goes to the server again.
   */
  @Test
  public void t_logoutAndBackIn() throws Exception {
    MobilePluginPanel.requestLogout = true;
    eventually(() -> server.sessions.isEmpty());
    assertTrue("the server kept the session", server.sessions.isEmpty());
    eventually(() -> client.getGameState() == GameState.LOGIN_SCREEN);
    assertEquals(GameState.LOGIN_SCREEN, client.getGameState());

    int sent = (int) GameServer.LOGGED.stream().filter(line -> line.contains(": command ::__jhwid ")).count();
    StartApp.logIn(view, "alice", "secret");
    eventually(() -> GameServer.LOGGED.stream().filter(line -> line.contains(": command ::__jhwid ")).count() > sent);
    assertEquals(sent + 1, GameServer.LOGGED.stream().filter(line -> line.contains(": command ::__jhwid ")).count());
  }

  /** The plugins switched on here stay off for the tests after these. */
  @AfterClass
  public static void stop() throws Exception {
    for (MobilePlugins.Def plugin : MobilePlugins.roster()) MobilePlugins.setEnabled(plugin.id, false);
    if (server != null) server.close();
    if (JuniperBoot.clientInstance instanceof Applet) ((Applet) JuniperBoot.clientInstance).stop();
  }

  /** Waits (at most 10 s) for the condition; whether it came. */
  private static boolean eventually(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++, Thread.sleep(20)) if (condition.call()) return true;
    return false;
  }

  /** The frame's colour at the north-west corner of the actor's tile, once it is the one expected (or after 10 s). */
  private String cornerOf(Callable<LocalPoint> tile, int expected) throws Exception {
    int[] shown = new int[1];
    eventually(() -> {
      LocalPoint at = tile.call();
      Point corner = Perspective.localToCanvas(client, new LocalPoint(at.getX() - 64, at.getY() - 64), client.getPlane());
      if (corner == null || corner.getX() < 0 || corner.getY() < 0 || corner.getX() >= JuniperBoot.gpu.frameWidth() || corner.getY() >= JuniperBoot.gpu.frameHeight()) return false;
      shown[0] = JuniperBoot.gpu.lastFrame()[corner.getY() * JuniperBoot.gpu.frameWidth() + corner.getX()] & 0xFFFFFF;
      return shown[0] == expected;
    });
    return Integer.toHexString(shown[0]);
  }

  /** Whether a text view of the app's starting with the text shows. */
  private boolean shown(String text) {
    shadowOf(Looper.getMainLooper()).idle();
    View shown = StartApp.find(content, text);
    return shown != null && shown.getVisibility() == View.VISIBLE;
  }

  /** The local player at the spawn, NPCs hit, killed (with their drop on their tile) and gone, another player who is a friend, a ground item. */
  @Test
  public void e_worldFromTheServer() throws Exception {
    assertTrue(hudLaidOut());
    eventually(() -> StartApp.npc(client, 5) != null && StartApp.npc(client, 5).getHealthRatio() == 15);
    Player local = client.getLocalPlayer();
    assertEquals("alice", local.getName());
    assertEquals(new WorldPoint(3222, 3218, 0).toString(), local.getWorldLocation().toString());
    assertEquals(422, local.getAnimation());
    NPC goblin = StartApp.npc(client, 5);
    assertEquals("Goblin", goblin.getName());
    assertEquals(3080, goblin.getId());
    assertEquals(new WorldPoint(3220, 3218, 0).toString(), goblin.getWorldLocation().toString());
    assertEquals(15, goblin.getHealthRatio());
    assertEquals(30, goblin.getHealthScale());
    assertFalse(goblin.isDead());
    assertSame(goblin, local.getInteracting());
    // A hitsplat and a health bar show over the goblin; the attack sequence steps through its frames.
    assertTrue("no hitsplat and health bar drawn", shows(0xb01010, 0x10c010));
    eventually(() -> local.getAnimationFrame() > 0);
    assertTrue(local.getAnimationFrame() > 0);
    assertEquals("bob", client.getPlayers().get(1).getName());
    assertTrue(client.isFriended("bob", false));
    assertFalse(client.isFriended("carol", false));
    List<TileItem> pile = groundItems(client, 3221, 3218);
    assertEquals(995, pile.get(0).getId());
    assertEquals(50, pile.get(0).getQuantity());

    server.command("kill 5 995 100");
    server.command("chat bob 6 hi there");
    eventually(() -> goblin.isDead());
    assertTrue(goblin.isDead());
    assertEquals(102, goblin.getAnimation()); // the death sequence, until the goblin goes
    Player bob = client.getPlayers().get(1);
    eventually(() -> bob.getOverheadText() != null);
    assertEquals("hi there", bob.getOverheadText());
    actorsMove(client, server);
    // The drop's packets follow the death's, maybe a cycle later.
    eventually(() -> groundItems(client, 3220, 3218) != null);
    assertEquals(100, groundItems(client, 3220, 3218).get(0).getQuantity());
    eventually(() -> client.getNpcs().size() == 2);
    assertEquals(2, client.getNpcs().size());
    assertEquals(null, StartApp.npc(client, 5));
  }

  /** Whether the last frame holds each of the colours. */
  private static boolean shows(int... colours) throws Exception {
    java.util.Set<Integer> missing = new java.util.HashSet<>();
    for (int i = 0; i < 500; i++, Thread.sleep(20)) {
      for (int colour : colours) missing.add(colour);
      for (int p : JuniperBoot.gpu.lastFrame()) missing.remove(p & 0xFFFFFF);
      if (missing.isEmpty()) return true;
    }
    return false;
  }

  /**
   * The other goblin walks two tiles east, between tiles as it goes, with a spot animation on it
   * and a projectile flying at it.
   */
  private static void actorsMove(Client client, GameServer server) throws Exception {
    NPC goblin = StartApp.npc(client, 6);
    for (String command : new String[] {"walk 6 3227 3218", "gfx 6 100", "projectile 3222 3218 6 101"}) server.command(command);
    for (int i = 0; i < 500 && goblin.getGraphic() != 100; i++) Thread.sleep(20);
    assertEquals(100, goblin.getGraphic());
    net.runelite.api.Projectile projectile = null;
    for (int i = 0; i < 500 && projectile == null; i++, Thread.sleep(20)) {
      for (Object p : goblin.getWorldView().getProjectiles()) projectile = (net.runelite.api.Projectile) p;
    }
    assertEquals(101, projectile.getId());
    boolean between = false;
    for (int i = 0; i < 1000 && goblin.getWorldLocation().getX() != 3227; i++, Thread.sleep(10)) {
      between |= goblin.getLocalLocation().getX() % 128 != 64;
    }
    assertTrue("no position between tiles", between);
    assertEquals(new WorldPoint(3227, 3218, 0).toString(), goblin.getWorldLocation().toString());
  }

  /**
   * A tap on a tile north-west of the player (above the chatbox, which the app magnifies and which
   * takes the taps on it) runs Walk here: the walk packet goes out, the player walks.
   */
  private static void walkHere(GameGLView view, Client client) throws Exception {
    Player local = client.getLocalPlayer();
    WorldPoint start = local.getWorldLocation();
    Point at = Perspective.localToCanvas(client, LocalPoint.fromWorld(client, new WorldPoint(start.getX() - 1, start.getY() + 2, 0)), 0);
    StartApp.tap(view, at.getX(), at.getY());
    assertTrue(logged("alice: walk"));
    for (int i = 0; i < 500 && local.getWorldLocation().equals(start); i++) Thread.sleep(20);
    assertTrue(logged("alice steps to"));
    assertFalse(start.equals(local.getWorldLocation()));
  }

  /**
   * The frame's scene, under the interfaces: the local player and a ground item stand as their
   * models where Perspective puts them on the canvas (the middle of their tile not in the colour
   * of its corner), a path tile (overlay) brown and a grass tile (underlay) green.
   */
  private static void sceneUnderTheInterfaces(Client client) throws Exception {
    LocalPoint[] points = {client.getLocalPlayer().getLocalLocation(), LocalPoint.fromWorld(client, new WorldPoint(3221, 3218, 0)),
        LocalPoint.fromWorld(client, new WorldPoint(3220, 3221, 0)), LocalPoint.fromWorld(client, new WorldPoint(3219, 3221, 0))};
    int[] shown = new int[4];
    int[] corners = new int[2];
    for (int i = 0; i < 500 && (shown[0] == corners[0] || shown[1] == corners[1] || (shown[2] >> 16) <= (shown[2] >> 8 & 255) || (shown[3] >> 8 & 255) <= (shown[3] >> 16)); i++) {
      int[] frame = JuniperBoot.gpu.lastFrame();
      for (int j = 0; j < 2; j++) {
        Point at = Perspective.localToCanvas(client, new LocalPoint(points[j].getX() - 50, points[j].getY() - 50), client.getPlane());
        corners[j] = frame[at.getY() * JuniperBoot.gpu.frameWidth() + at.getX()] & 0xFFFFFF;
      }
      for (int j = 0; j < 4; j++) {
        Point at = Perspective.localToCanvas(client, points[j], client.getPlane());
        shown[j] = frame[at.getY() * JuniperBoot.gpu.frameWidth() + at.getX()] & 0xFFFFFF;
      }
      Thread.sleep(20);
    }
    assertTrue("no player model", shown[0] != corners[0]);
    assertTrue("no item model", shown[1] != corners[1]);
    assertTrue("path " + Integer.toHexString(shown[2]), (shown[2] >> 16) > (shown[2] >> 8 & 255));
    assertTrue("grass " + Integer.toHexString(shown[3]), (shown[3] >> 8 & 255) > (shown[3] >> 16));
  }

  /**
   * The region load's scene, from the map square: the locations (a wall line with a door, a tree,
   * the bank booth) and one added by a zone update, the ground rising to the north, the wall and
   * the tree blocking their tiles; the minimap with the dots; a long press on the bank booth lists its
   * actions, whose tap sends the location's action to the server.
   */
  private static void sceneryFromTheMapSquare(GameGLView view, Client client) throws Exception {
    String locations = "";
    for (int i = 0; i < 500 && !(locations = StartApp.locations(client)).contains("Tree(3216,3221)"); i++) Thread.sleep(20);
    assertEquals(" Tree(3216,3221) Bank booth(3222,3221) Door(3222,3224) Tree(3226,3219) and 13 more", locations);
    LocalPoint spawn = LocalPoint.fromWorld(client, new WorldPoint(3222, 3218, 0));
    LocalPoint north = LocalPoint.fromWorld(client, new WorldPoint(3222, 3235, 0));
    assertEquals(0, client.getTileHeights()[0][spawn.getSceneX()][spawn.getSceneY()]);
    assertEquals(-168, client.getTileHeights()[0][north.getSceneX()][north.getSceneY()]);
    int[][] flags = osrs.WorldViewImpl.getWorld(-1).getCollisionData()[0].getFlags();
    LocalPoint wall = LocalPoint.fromWorld(client, new WorldPoint(3221, 3224, 0));
    LocalPoint tree = LocalPoint.fromWorld(client, new WorldPoint(3226, 3219, 0));
    assertEquals(0x20, flags[wall.getSceneX()][wall.getSceneY()] & 0x20);
    assertEquals(0x100, flags[tree.getSceneX()][tree.getSceneY()] & 0x100);
    assertEquals(0, flags[spawn.getSceneX()][spawn.getSceneY()] & 0x100);

    // The minimap: the local player's square in its centre, the banker's dot 2 tiles north.
    Point centre = client.getMinimapCenter();
    int[] dots = new int[2];
    for (int i = 0; i < 500 && (dots[0] != 0xFFFFFF || dots[1] != 0xFFFF00); i++, Thread.sleep(20)) {
      int[] frame = JuniperBoot.gpu.lastFrame();
      dots[0] = frame[centre.getY() * JuniperBoot.gpu.frameWidth() + centre.getX()] & 0xFFFFFF;
      dots[1] = frame[(centre.getY() - 9) * JuniperBoot.gpu.frameWidth() + centre.getX() - 1] & 0xFFFFFF;
    }
    assertEquals("ffffff ffff00", Integer.toHexString(dots[0]) + " " + Integer.toHexString(dots[1]));

    // The bank booth's menu (the tree lies under the docked inventory on this canvas).
    assertEquals("Bank Bank booth|Collect Bank booth|Walk here |Examine Bank booth|Cancel |", StartApp.longPress(view, client, LocalPoint.fromWorld(client, new WorldPoint(3222, 3221, 0))));
    Menu open = osrs.client.popupMenu;
    StartApp.tap(view, open.getMenuX() + open.getMenuWidth() / 2, open.getMenuY() + 26);
    assertTrue(logged("alice: tileAction3"));
  }

  /**
   * A long press on the banker opens the menu of its options (Bank on top, the menu swapper on);
   * a tap on Bank sends its NPC option to the server and closes the menu.
   */
  private static void menuOnTheBanker(GameGLView view, Client client) throws Exception {
    MobilePlugins.setEnabled("menuswapper", true);
    assertEquals("Bank Banker|Collect Banker|Talk-to Banker|Walk here |Examine Banker|Cancel |", StartApp.longPress(view, client, StartApp.npc(client, 7)));
    assertTrue(client.isMenuOpen());

    Menu open = osrs.client.popupMenu;
    StartApp.tap(view, open.getMenuX() + open.getMenuWidth() / 2, open.getMenuY() + 26);
    assertTrue(logged("alice: npcAction10"));
    assertFalse(client.isMenuOpen());
  }

  /**
   * The app's in-game jobs, from the command file's lines: a link opened, the broadcast banner, the
   * timer bar, the low-HP and special attack notices in chat, and the XP, loot and ground item
   * labels of the plugins switched on.
   */
  @Test
  public void i_appOverlaysInGame() throws Exception {
    // The overlays place themselves in the renderer's letterbox.
    View content = activity.findViewById(android.R.id.content);
    for (String label : new String[] {"Wilderness Event: a boss appears!", "1:35", "+5", "XP ", "Loot: 100 gp  (1 kill)", "Coins ("}) {
      View shown = null;
      for (int i = 0; i < 500 && (shown == null || shown.getVisibility() != View.VISIBLE); i++, Thread.sleep(20)) {
        shadowOf(Looper.getMainLooper()).idle();
        shown = StartApp.find(content, label);
      }
      assertNotNull(label + " among" + StartApp.texts(content, new StringBuilder()), shown);
    }
    // A tap on the tab buttons' overlay clicks the tab's cell in the client, which sends its action.
    ViewGroup views = (ViewGroup) content;
    HudOverlay tabs = (HudOverlay) views.getChildAt(1);
    Field rects = HudOverlay.class.getDeclaredField("rects");
    rects.setAccessible(true);
    android.graphics.Rect first = ((android.graphics.Rect[]) rects.get(tabs))[0];
    long t = SystemClock.uptimeMillis();
    tabs.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
    tabs.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, first.centerX(), first.centerY(), 0));
    assertTrue(logged("alice: widgetOption [00a40034"));

    // The per-frame tweaks: varbit 12377 kept at 0, the chat in font 496, the layout settings'
    // "client layout" line hidden while 116 is open.
    assertEquals(0, client.getVarbitValue(12377));
    assertEquals(496, client.getWidget(162, 57).getFontId());
    assertTrue(client.getWidget(116, 1).isHidden());
    // The plugin panel's hide chat hides the chatbox until it is cleared; a music volume reading 0
    // is raised again.
    MobilePluginPanel.hideChat = true;
    for (int i = 0; i < 500 && !client.getWidget(162, 0).isHidden(); i++) Thread.sleep(20);
    assertTrue(client.getWidget(162, 0).isHidden());
    MobilePluginPanel.hideChat = false;
    for (int i = 0; i < 500 && client.getWidget(162, 0).isHidden(); i++) Thread.sleep(20);
    assertFalse(client.getWidget(162, 0).isHidden());
    client.setMusicVolume(0);
    for (int i = 0; i < 500 && client.getMusicVolume() == 0; i++) Thread.sleep(20);
    assertEquals(254, client.getMusicVolume());

    assertEquals("Juniper Updates", ((TextView) StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Juniper")).getText().toString());

    Intent link = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.org/page", link.getDataString());
    StringBuilder chat = new StringBuilder();
    boolean notices = eventually(() -> {
      chat.setLength(0);
      for (MessageNode line : client.getChatLineMap().get(0).getLines()) {
        if (line != null) chat.append(line.getValue()).append('|');
      }
      return chat.indexOf("Warning: your hitpoints are low!") >= 0 && chat.indexOf("Your special attack is ready.") >= 0;
    });
    assertTrue(chat.toString(), notices);
    assertTrue("the news lines stay in chat", chat.indexOf("juniper:news:") < 0);
  }

  /**
   * The plugin panel's edit mode: a tap on a bare tile marks it (kept in the plugin prefs), and
   * the panel's Clear tile markers button drops the marks.
   */
  @Test
  public void j_tileMarkersInEditMode() throws Exception {
    Activity activity = (Activity) view.getContext();
    StartApp.find(activity.findViewById(android.R.id.content), "Plugins").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    StartApp.find(panel, "Plugin Edit Mode").performClick();
    Point at = Perspective.localToCanvas(client, LocalPoint.fromWorld(client, new WorldPoint(3220, 3221, 0)), 0);
    StartApp.tap(view, at.getX(), at.getY());
    android.content.SharedPreferences prefs = activity.getSharedPreferences("juniper_plugins", 0);
    eventually(() -> prefs.getStringSet("tilemarks_set", java.util.Collections.emptySet()).size() == 1);
    assertEquals(java.util.Collections.singleton("3220_3221_0"), prefs.getStringSet("tilemarks_set", null));
    StartApp.find(panel, "Clear tile markers").performClick();
    StartApp.find(panel, "Plugin Edit Mode").performClick();
    assertTrue(prefs.getStringSet("tilemarks_set", null).isEmpty());
    ShadowDialog.getLatestDialog().dismiss();
  }

  /**
   * The bank (12) and the worn equipment (1350) open over the viewport and the containers fill:
   * the inventory's (164:96) slot holds the item and quantity sent; the frame shows the
   * equipment's line and its item model; the bank's menu on an item offers its actions, and
   * Withdraw-10 sends the component op with the slot and item; a mouse drags the item to another
   * slot (the stand-in logs it), and a finger's swipe over the bank scrolls its layer, up to the
   * content's end.
   */
  @Test
  public void k_itemsOnInterfaces() throws Exception {
    for (String command : new String[] {"open 12 164 66", "open 1350 164 120", "inv 94 0 1351 1", "inv 93 clear", "inv 93 3 995 75", "inv 95 0 995 25000"}) server.command(command);
    osrs.Widget2 inventory = (osrs.Widget2) client.getWidget(164, 96), bankItems = null;
    for (int i = 0; i < 500 && (bankItems == null || bankItems.slotIds[0] != 996); i++, Thread.sleep(20)) bankItems = (osrs.Widget2) client.getWidget(12, 6);
    assertEquals(996, inventory.slotIds[3]);
    assertEquals(75, inventory.slotValues[3]);
    assertEquals(0, inventory.slotIds[0]);
    // The inventory, docked by the app's HUD, shows its last column too: its slot takes a long press.
    assertTrue(StartApp.longPressAt(view, client, StartApp.slotCentre(inventory, 3)).startsWith("Use <col=ff9040>Coins|Drop <col=ff9040>Coins|"));
    StartApp.tap(view, osrs.client.popupMenu.getMenuX() + 20, osrs.client.popupMenu.getMenuY() + 26 + (client.getMenuEntries().length - 1) * 15);

    Widget line = client.getWidget(1350, 3), model = client.getWidget(1350, 5);
    int lineColour = 0, modelColour = 0, boxColour = 0;
    for (int i = 0; i < 500 && (lineColour != 0xffc040 || modelColour == boxColour); i++, Thread.sleep(20)) {
      int[] frame = JuniperBoot.gpu.lastFrame();
      int width = JuniperBoot.gpu.frameWidth();
      Point box = model.getCanvasLocation();
      lineColour = frame[line.getCanvasLocation().getY() * width + line.getCanvasLocation().getX() + 10] & 0xFFFFFF;
      modelColour = frame[(box.getY() + model.getHeight() / 2) * width + box.getX() + model.getWidth() / 2] & 0xFFFFFF;
      boxColour = frame[(box.getY() + 5) * width + box.getX() + 5] & 0xFFFFFF;
    }
    assertEquals(0xffc040, lineColour);
    assertNotEquals("the model's box shows only the panel", boxColour, modelColour);

    Point slot = StartApp.slotCentre(bankItems, 0);
    assertTrue(StartApp.longPressAt(view, client, slot).startsWith("Withdraw-1 <col=ff9040>Coins|Withdraw-10 <col=ff9040>Coins|Withdraw-All <col=ff9040>Coins|"));
    Menu open = osrs.client.popupMenu;
    StartApp.tap(view, open.getMenuX() + open.getMenuWidth() / 2, open.getMenuY() + 41);
    assertTrue(logged("alice: widgetOption [000c0006000003e302]"));
    StartApp.dragItem(client, slot, StartApp.slotCentre(bankItems, 2));
    assertTrue(logged("alice: item dragged in 12:6 from slot 0 to 2"));
    assertEquals(996, bankItems.slotIds[2]);
    assertEquals(0, bankItems.slotIds[0]);

    osrs.Widget2 bank = (osrs.Widget2) client.getWidget(12, 5);
    Point at = bank.getCanvasLocation();
    StartApp.swipe(view, at.getX() + 100, at.getY() + 250, at.getY() + 10);
    for (int i = 0; i < 500 && bank.scrollY == 0; i++) Thread.sleep(20);
    assertTrue("bank scroll " + bank.scrollY, bank.scrollY > 0 && bank.scrollY < bank.getScrollHeight() - bank.getHeight());
    // Swiped on, it stops at the content's end.
    StartApp.swipe(view, at.getX() + 100, at.getY() + 250, at.getY() + 10);
    for (int i = 0; i < 500 && bank.scrollY < bank.getScrollHeight() - bank.getHeight(); i++) Thread.sleep(20);
    assertEquals(bank.getScrollHeight() - bank.getHeight(), bank.scrollY);
    InterfaceLoadSteps.check(client);
    server.command("close 164 66");
    server.command("close 164 120");
  }

  /**
   * A drag in the game view (a held middle button) turns the camera: right turns its yaw, up
   * lowers its pitch, 2 units a pixel, and the scene is drawn from there.
   */
  private static void dragTurnsTheCamera(GameGLView view, Client client) throws Exception {
    assertEquals(0, client.getCameraYaw());
    assertEquals(300, client.getCameraPitch());
    StartApp.drag(view, client.getViewportXOffset() + client.getViewportWidth() / 2, client.getViewportYOffset() + client.getViewportHeight() / 4, 100, -40);
    for (int i = 0; i < 500 && client.getCameraYaw() != 200; i++) Thread.sleep(20);
    assertEquals(200, client.getCameraYaw());
    assertEquals(220, client.getCameraPitch());
    sceneUnderTheInterfaces(client);
  }

  /**
   * The stand-in's camera commands: the camera stands over a tile, looking at the player's tile,
   * and the scene is drawn from there until the reset gives the camera back to the player.
   */
  private static void serverCameraUntilReset(Client client, GameServer server) throws Exception {
    java.lang.reflect.Method command = GameServer.class.getDeclaredMethod("command", String.class);
    command.setAccessible(true);
    String own = client.getCameraX() + "," + client.getCameraY() + "," + client.getCameraZ();
    command.invoke(server, "camera pos 3230 3210 600 0");
    command.invoke(server, "camera look 3222 3218 0 0");
    // Tile (3230, 3210) is 8 east and 8 south of the player's: seen from the south-east, 45 degrees
    // round (256) and 600 up over 1448 across (22.5 degrees, 128).
    int x = (3230 - client.getBaseX() << 7) + 64;
    for (int i = 0; i < 500 && (client.getCameraX() != x || client.getCameraYaw() == 200); i++) Thread.sleep(20);
    assertEquals(x + "," + ((3210 - client.getBaseY() << 7) + 64) + ",-600", client.getCameraX() + "," + client.getCameraY() + "," + client.getCameraZ());
    assertEquals(255, client.getCameraYaw());
    assertEquals(128, client.getCameraPitch());
    sceneUnderTheInterfaces(client);

    command.invoke(server, "camera reset");
    for (int i = 0; i < 500 && client.getCameraX() == x; i++) Thread.sleep(20);
    assertEquals(own, client.getCameraX() + "," + client.getCameraY() + "," + client.getCameraZ());
    assertEquals(200, client.getCameraYaw());

    // With a speed it travels there, 16 units a cycle.
    int from = client.getCameraX();
    command.invoke(server, "camera pos 3230 3210 600 16");
    java.util.Set<Integer> passed = new java.util.TreeSet<>();
    for (int i = 0; i < 1000 && client.getCameraX() != x; i++, Thread.sleep(5)) passed.add(client.getCameraX());
    assertEquals(x, client.getCameraX());
    assertTrue(passed.toString(), passed.stream().anyMatch(p -> p > from && p < x));
    command.invoke(server, "camera reset");
  }

  /**
   * A tap on the link (720:4) opens its URL through the app; a tap on the text field (720:6) gives
   * it the keys, which then type into it, not into the chat.
   */
  @Test
  public void p1_linkAndTextField() throws Exception {
    StartInterfaces.tapCentre(view, client.getWidget(720, 4));
    Intent[] opened = new Intent[1];
    eventually(() -> {
      shadowOf(Looper.getMainLooper()).idle();
      return (opened[0] = shadowOf(activity).getNextStartedActivity()) != null;
    });
    assertEquals("https://example.org/news", opened[0].getDataString());
    Widget field = client.getWidget(720, 6);
    StartInterfaces.tapCentre(view, field);
    eventually(() -> osrs.client.keyHandler.getWidget(0) == field);
    assertSame(field, osrs.client.keyHandler.getWidget(0));
    StartApp.type(view, "hi");
    eventually(() -> "hi".equals(StartInterfaces.fieldText(field)));
    assertEquals("hi", StartInterfaces.fieldText(field));
    assertEquals("alice: *", client.getWidget(162, 55).getText());
  }

  /**
   * A long press on bob: the player option the server set (Follow) on top, his name with his
   * level in the colour of its difference; a submenu put on it opens on hover, and its row runs the
   * option, which closes the menu.
   */
  @Test
  public void p2_playerMenuWithSubmenu() throws Exception {
    String rows = StartInterfaces.menuWithSubmenu(view, client, client.getPlayers().get(1), new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
    assertTrue(rows, rows.startsWith("Follow bob<col=ffff00>  (level-3)|"));
    assertTrue(logged("alice: playerAction46"));
    eventually(() -> !client.isMenuOpen());
    assertFalse(client.isMenuOpen());
  }

  /** Typed into the Grand Exchange's search field (720:9), "co" finds Coins; the history the server sent holds its two offers. */
  @Test
  public void p3_itemSearchAndHistory() throws Exception {
    StartInterfaces.tapCentre(view, client.getWidget(720, 9));
    StartApp.type(view, "co");
    eventually(() -> Integer.valueOf(1).equals(StartInterfaces.field(osrs.SettingDeltaImpl.class, "pendingDeltas")));
    assertEquals(1, StartInterfaces.field(osrs.SettingDeltaImpl.class, "pendingDeltas"));
    assertEquals(995, ((short[]) StartInterfaces.field(osrs.ConfigType.class, "shortCache"))[0]);
    osrs.SortableEntryList history = (osrs.SortableEntryList) StartInterfaces.field(osrs.IntFormatter.class, "entryList");
    assertEquals(2, history.entries.size());
    assertEquals("Coins", ((osrs.SortNode) history.entries.get(0)).getName((byte) 0));
  }

  /**
   * On the character design (721): Female, Style and a colour forward, Confirm, then Male, Style
   * forward (to the second head kit), Confirm; the stand-in logs each look with the kits and sends
   * the player back in it.
   */
  @Test
  public void p4_characterDesign() throws Exception {
    String shown = StartInterfaces.design(view, client);
    assertTrue(shown, shown.contains(": look gender 1, kits [5, -255, 6, 7, -1, 8, -1], colours [2, 0, 0, 0, 0]\"")
        && shown.contains(": look gender 0, kits [4, -1, 1, 2, -1, 3, -1], colours [2, 0, 0, 0, 0]\""));
    Callable<String> back = () -> "gender " + client.getLocalPlayer().getPlayerComposition().getGender() + ", colours " + java.util.Arrays.toString(client.getLocalPlayer().getPlayerComposition().getColors());
    eventually(() -> back.call().equals("gender 0, colours [2, 0, 0, 0, 0]"));
    assertEquals("gender 0, colours [2, 0, 0, 0, 0]", back.call());
  }

  /** The dialogue (231) in the chatbox shows the banker's and the player's chat heads. */
  @Test
  public void p5_chatHeads() throws Exception {
    ChatHeadSteps.check(view, client, server);
  }

  /**
   * The stand-in's social commands as the chatbox shows them: a friend coming online (announced
   * once the client's five-second wait is over), a private message in with its crown and one sent
   * as "/name text", a friends chat and a clan message with their channel's name.
   */
  @Test
  public void m_social() throws Exception {
    java.lang.reflect.Method command = GameServer.class.getDeclaredMethod("command", String.class);
    command.setAccessible(true);
    for (String line : new String[] {"friend bob 301", "pm bob 6 hi", "fchat join Zed", "fchat carol 255 hello", "clan Juniper", "clan rank 0 5", "clan say dave 255 hey"}) {
      command.invoke(server, line);
    }
    for (int i = 0; i < 500 && !client.isFriended("bob", true); i++) Thread.sleep(20);
    assertTrue(client.isFriended("bob", true));
    Field drift = Class.forName("osrs.Clock").getDeclaredField("drift");
    drift.setAccessible(true);
    drift.setLong(null, drift.getLong(null) + 11000L);
    StartApp.type(view, "/bob hey\n");
    assertTrue(logged("alice: private message to bob: hey"));
    List<String> lines = new java.util.ArrayList<>();
    for (int i = 0; i < 500 && !lines.contains("To bob: hey"); i++, Thread.sleep(20)) {
      lines.clear();
      for (int child = 57; child <= 62; child++) lines.add(client.getWidget(162, child).getText());
    }
    assertEquals(java.util.Arrays.asList("From <img=61><col=ff0000>bob</col>: hi", "[Zed] carol: hello", "[Juniper] dave: hey", "bob has logged in.", "To bob: hey"), lines.subList(1, 6));
    // The clan's member update changed the player's rank in the channel.
    Object clan = field(Class.forName("osrs.ClanHolder"), "clanChannel", null);
    Object member = ((List<?>) field(clan.getClass(), "members", clan)).get(0);
    assertEquals((byte) 5, field(member.getClass(), "rankId", member));
  }

  @Test
  public void m2_clan() throws Exception {
    ClanSteps.check((osrs.client) client, server);
  }

  @Test
  public void m3_loginSteps() throws Exception {
    LoginSteps.check(client, server);
  }

  /**
   * The HUD's map button opens the world map: the region around the player at 4 pixels a tile,
   * north up, the player's tile in white at its centre, the map square's path and grass beside it
   * in its floors' colours; its Close closes it.
   */
  @Test
  public void n_worldMap() throws Exception {
    Widget button = client.getWidget(164, 150);
    StartApp.tap(view, button.getCanvasLocation().getX() + 10, button.getCanvasLocation().getY() + 10);
    assertTrue(logged("alice: widgetOption [00a40096"));
    Widget map = null;
    for (int i = 0; i < 500 && (map = client.getWidget(700, 3)) == null; i++) Thread.sleep(20);
    assertNotNull(map);
    int x = map.getCanvasLocation().getX() + map.getWidth() / 8 * 4, y = map.getCanvasLocation().getY() + map.getHeight() - (map.getHeight() / 8 + 1) * 4;
    // The player's tile (3222,3218) in white, the path west of it and the grass east, in the map square's floor colours.
    int[] expected = {0xffffff, 0xa08050, 0x4a7a2c}, shown = new int[3];
    for (int i = 0; i < 500 && !java.util.Arrays.equals(expected, shown); i++, Thread.sleep(20)) {
      int[] frame = JuniperBoot.gpu.lastFrame();
      int width = JuniperBoot.gpu.frameWidth();
      shown = new int[] {frame[(y + 1) * width + x + 1], frame[(y + 1) * width + x - 3], frame[(y + 1) * width + x + 5]};
      for (int j = 0; j < 3; j++) shown[j] &= 0xFFFFFF;
    }
    assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(shown));
    Widget close = client.getWidget(700, 2);
    StartApp.tap(view, close.getCanvasLocation().getX() + 10, close.getCanvasLocation().getY() + 10);
    for (int i = 0; i < 500 && client.getWidget(700, 3) != null; i++) Thread.sleep(20);
    assertEquals(null, client.getWidget(700, 3));
  }

  private static Object field(Class<?> type, String name, Object owner) throws Exception {
    Field f = type.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  /** That the client's sound state comes to match the pattern within 10 s. */
  private static void sound(String pattern) throws InterruptedException {
    for (int i = 0; i < 500 && !SoundSystem.status().matches(pattern); i++) Thread.sleep(20);
    assertTrue(SoundSystem.status(), SoundSystem.status().matches(pattern));
  }

  private static List<TileItem> groundItems(Client client, int x, int y) {
    return client.getScene().getTiles()[0][x - client.getBaseX()][y - client.getBaseY()].getGroundItems();
  }

  private static boolean logged(String prefix) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      if (GameServer.LOGGED.stream().anyMatch(line -> line.startsWith(prefix))) return true;
      Thread.sleep(20);
    }
    return false;
  }
}
