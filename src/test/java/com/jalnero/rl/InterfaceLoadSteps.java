package com.jalnero.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;

/**
 * The interfaces' on-load scripts and turning models in the app: 720's title, empty in the
 * stand-in's cache, is written by its on-load script when the server opens 720; the worn
 * equipment's model (1350:5), while open, turns from one moment to the next.
 */
class InterfaceLoadSteps {

  static void check(Client client) throws Exception {
    Widget title = client.getWidget(720, 2);
    for (int i = 0; i < 500 && !"Links and notes".equals(title.getText()); i++) Thread.sleep(20);
    assertEquals("Links and notes", title.getText());
    osrs.Widget2 model = (osrs.Widget2) client.getWidget(1350, 5);
    int angle = model.angleY;
    for (int i = 0; i < 500 && model.angleY == angle; i++) Thread.sleep(20);
    assertNotEquals(angle, model.angleY);
  }

  /** The start's line: the group loaded last, 720's title, 1350's model's angles and the talking chat head's frame (231:3). */
  static String line(Client client) {
    Widget title = client.getWidget(720, 2);
    osrs.Widget2 model = (osrs.Widget2) client.getWidget(1350, 5), head = (osrs.Widget2) client.getWidget(231, 3);
    return "interfaces: last loaded " + osrs.client.lastLoadedGroup + ", 720:2 \"" + (title == null ? "" : title.getText()) + "\""
        + (model == null ? "" : ", 1350:5 angles " + model.angleX + "," + model.angleY) + (head == null ? "" : ", 231:3 frame " + head.frameIndex);
  }
}
