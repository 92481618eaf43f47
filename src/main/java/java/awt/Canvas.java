/*
 * Minimal canvas component where peer creation, image production and painting do nothing, and
 * every buffer-strategy method throws NotImplementedException. Constructors hold no state.
 */
package java.awt;

import java.awt.image.BufferStrategy;
import java.awt.image.ImageProducer;

import org.apache.harmony.luni.util.NotImplementedException;

public class Canvas extends Component {
  /**
   * Public and static, so every Canvas and any other class share and can overwrite this one array,
   * together with sharedW and sharedH.
   */
  public static int[] sharedPixels;

  public static int sharedW;

  public static int sharedH;

  @Override
  public void addNotify() {}

  @Override
  public Image createImage(ImageProducer producer) {
    return null;
  }

  @Override
  public void paint(Graphics g) {}

  @Override
  public void update(Graphics g) {}

  public void createBufferStrategy(int numBuffers) throws NotImplementedException {
    throw new NotImplementedException();
  }

  public void createBufferStrategy(int numBuffers, BufferCapabilities caps)
      throws AWTException, NotImplementedException {
    throw new NotImplementedException();
  }

  public BufferStrategy getBufferStrategy() throws NotImplementedException {
    throw new NotImplementedException();
  }

  /**
   * Default minimum size is zero by zero.
   */
  Dimension getDefaultMinimumSize() {
    return new Dimension(0, 0);
  }

  String autoName() {
    return "";
  }

  public Canvas() {}

  /**
   * The configuration is ignored and construction matches the no-argument constructor.
   */
  public Canvas(GraphicsConfiguration config) {
    this();
  }
}
