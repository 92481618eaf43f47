/*
 * Container that keeps child components in insertion order in a list and sets each child's parent
 * link to itself on add. Every add overload goes through add(Component), and removal clears the
 * parent link only while it still points here. Layout is only stored, insets are always zero and
 * focus settings do nothing.
 */
package java.awt;

import java.util.ArrayList;

public class Container extends Component {
  protected final java.util.List<Component> components = new ArrayList<>();

  protected LayoutManager layout;

  /**
   * No duplicate check: adding the same component twice lists it twice, and a later remove takes
   * out only the first entry.
   */
  public Component add(Component comp) {
    components.add(comp);
    comp.parent = this;
    return comp;
  }

  public Component add(String name, Component comp) {
    return add(comp);
  }

  public void add(Component comp, Object constraints) {
    add(comp);
  }

  public void remove(Component comp) {
    // The parent is cleared only if the component was found and still points at this container.
    if (components.remove(comp) && comp.parent == this) {
      comp.parent = null;
    }
  }

  public void remove(int index) {
    // An out-of-range index is silently ignored, whereas getComponent(n) throws
    // IndexOutOfBoundsException.
    if (index >= 0 && index < components.size()) {
      Component comp = components.remove(index);
      if (comp.parent == this) {
        comp.parent = null;
      }
    }
  }

  public void removeAll() {
    for (Component comp : components) {
      if (comp.parent == this) {
        comp.parent = null;
      }
    }
    components.clear();
  }

  public void setLayout(LayoutManager mgr) {
    this.layout = mgr;
  }

  public LayoutManager getLayout() {
    return this.layout;
  }

  public int getComponentCount() {
    return components.size();
  }

  public Component getComponent(int n) {
    return components.get(n);
  }

  public Component[] getComponents() {
    // Returns a fresh array, so changing it leaves the child list untouched.
    return components.toArray(new Component[0]);
  }

  public Insets getInsets() {
    return new Insets(0, 0, 0, 0);
  }

  @Override
  public void addNotify() {}

  public boolean isFocusCycleRoot() {
    return false;
  }

  public void setFocusCycleRoot(boolean focusCycleRoot) {}

  public void setFocusTraversalPolicy(Object policy) {}

  public void setFocusTraversalPolicyProvider(boolean provider) {}
}
