// Stand-in for the net.runelite.api.hooks Callbacks interface: the hooks the client calls, as NoOpCallbacks implements them.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import net.runelite.api.MainBufferProvider;
import net.runelite.api.Renderable;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;

public interface Callbacks
{
  /** An event, delivered now. */
  void post(Object event);

  /** An event, delivered after the current frame. */
  void postDeferred(Object event);

  void tick();

  void serverTick();

  void tickEnd();

  void frame();

  /** The finished frame is ready in the given buffer. */
  void draw(MainBufferProvider mainBufferProvider, Graphics graphics, int x, int y);

  /** Whether the renderable should be drawn. */
  boolean draw(Renderable renderable, boolean drawingUi);

  void drawScene();

  void drawAboveOverheads();

  void drawLayer(Widget layer, List<WidgetItem> widgetItems);

  void drawInterface(int interfaceId, List<WidgetItem> widgetItems);

  void error(String message, Throwable reason);

  void openUrl(String url);

  boolean isRuneLiteClientOutdated();

  MouseEvent mousePressed(MouseEvent mouseEvent);

  MouseEvent mouseReleased(MouseEvent mouseEvent);

  MouseEvent mouseClicked(MouseEvent mouseEvent);

  MouseEvent mouseEntered(MouseEvent mouseEvent);

  MouseEvent mouseExited(MouseEvent mouseEvent);

  MouseEvent mouseDragged(MouseEvent mouseEvent);

  MouseEvent mouseMoved(MouseEvent mouseEvent);

  MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);

  void keyPressed(KeyEvent keyEvent);

  void keyReleased(KeyEvent keyEvent);

  void keyTyped(KeyEvent keyEvent);
}
