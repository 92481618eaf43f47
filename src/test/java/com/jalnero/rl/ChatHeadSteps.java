package com.jalnero.rl;

import static org.junit.Assert.assertTrue;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;

import java.lang.reflect.Method;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

import server.GameServer;

/**
 * The dialogue's chat heads in game: the stand-in opens its plain dialogue 231 in the chatbox,
 * and its two model components show their heads over the dialogue's backdrop: type 2 the
 * banker's (NPC 3010), type 3 the local player's, built from the player's look.
 */
class ChatHeadSteps {

  static void check(GameGLView view, Client client, GameServer server) throws Exception {
    Method command = GameServer.class.getDeclaredMethod("command", String.class);
    command.setAccessible(true);
    command.invoke(server, "open 231 162 0");
    int banker = 0, player = 0;
    for (int i = 0; i < 500 && (banker < 100 || player < 100); i++, Thread.sleep(20)) {
      banker = shown(client.getWidget(231, 2));
      player = shown(client.getWidget(231, 3));
    }
    command.invoke(server, "close 162 0");
    assertTrue("banker's head " + banker + " px, player's " + player + " px", banker >= 100 && player >= 100);
  }

  /** The frame's pixels in the component's box that are not the dialogue's backdrop (0 while it is not open). */
  static int shown(Widget widget) {
    int[] frame = JuniperBoot.gpu.lastFrame();
    if (widget == null || widget.getCanvasLocation() == null || frame == null) return 0;
    Point at = widget.getCanvasLocation();
    int width = JuniperBoot.gpu.frameWidth(), count = 0;
    for (int y = at.getY(); y < Math.min(at.getY() + widget.getHeight(), frame.length / width); y++) {
      for (int x = at.getX(); x < at.getX() + widget.getWidth(); x++) count += (frame[y * width + x] & 0xFFFFFF) == 0x3e3529 ? 0 : 1;
    }
    return count;
  }
}
