// Stand-in for AWT's Panel in the app's Android AWT layer: a plain container.
package java.awt;

public class Panel extends Container {
  public Panel() {}

  public Panel(LayoutManager layout) {
    setLayout(layout);
  }
}
