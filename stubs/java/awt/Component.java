// Stand-in for the AWT Component of the app's own Android AWT layer (not the JDK's): a size, a
// parent and public listener lists that the app fills and fires into directly.
package java.awt;

import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.ImageProducer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Component {
  public final List<ComponentListener> componentListeners = new CopyOnWriteArrayList<>();
  public final List<MouseListener> mouseListeners = new CopyOnWriteArrayList<>();
  public final List<MouseMotionListener> mouseMotionListeners = new CopyOnWriteArrayList<>();
  public final List<MouseWheelListener> mouseWheelListeners = new CopyOnWriteArrayList<>();
  public final List<KeyListener> keyListeners = new CopyOnWriteArrayList<>();
  public final List<FocusListener> focusListeners = new CopyOnWriteArrayList<>();

  Container parent;
  private int x, y, width, height;
  private boolean visible = true;

  public void addComponentListener(ComponentListener l) { if (l != null) componentListeners.add(l); }
  public void addMouseListener(MouseListener l) { if (l != null) mouseListeners.add(l); }
  public void addMouseMotionListener(MouseMotionListener l) { if (l != null) mouseMotionListeners.add(l); }
  public void addMouseWheelListener(MouseWheelListener l) { if (l != null) mouseWheelListeners.add(l); }
  public void addKeyListener(KeyListener l) { if (l != null) keyListeners.add(l); }
  public void addFocusListener(FocusListener l) { if (l != null) focusListeners.add(l); }
  public void removeMouseListener(MouseListener l) { mouseListeners.remove(l); }
  public void removeMouseMotionListener(MouseMotionListener l) { mouseMotionListeners.remove(l); }
  public void removeMouseWheelListener(MouseWheelListener l) { mouseWheelListeners.remove(l); }
  public void removeKeyListener(KeyListener l) { keyListeners.remove(l); }
  public void removeFocusListener(FocusListener l) { focusListeners.remove(l); }

  public Container getParent() { return parent; }
  public int getX() { return x; }
  public int getY() { return y; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public Dimension getSize() { return new Dimension(width, height); }
  public void setSize(int width, int height) { this.width = width; this.height = height; }
  public void setSize(Dimension d) { setSize(d.width, d.height); }
  public void setLocation(int x, int y) { this.x = x; this.y = y; }
  public void setBounds(int x, int y, int width, int height) { setLocation(x, y); setSize(width, height); }
  /**
   * Returns the stored position, unlike the JDK's Component, which gives screen coordinates and
   * throws when the component is not showing.
   */
  public Point getLocationOnScreen() { return new Point(x, y); }

  public boolean isVisible() { return visible; }
  public void setVisible(boolean b) { visible = b; }
  /**
   * Only the visible flag is checked; the JDK's version also needs the component to be displayable
   * and its parent to be showing.
   */
  public boolean isShowing() { return visible; }
  public void setFocusTraversalKeysEnabled(boolean enabled) {}
  public void requestFocus() {}
  /**
   * The colour is ignored here; the JDK stores it for getBackground.
   */
  public void setBackground(Color c) {}
  public Toolkit getToolkit() { return Toolkit.getDefaultToolkit(); }
  public Graphics getGraphics() { return null; }
  public void addNotify() {}
  public Image createImage(ImageProducer producer) { return null; }
  public void paint(Graphics g) {}
  public void update(Graphics g) {}
  public void repaint() {}
  public void doLayout() {}
  public void validate() {}
}
