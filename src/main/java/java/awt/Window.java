/*
 * Window whose setVisible passes straight to Container, whose other methods do nothing, and whose
 * owner is always null.
 */
package java.awt;

public class Window extends Container {

    @Override
    public void setVisible(boolean show) {
        super.setVisible(show);
    }

    public void dispose() {
    }

    public Window getOwner() {
        return null;
    }

    public void pack() {
    }

    public void toBack() {
    }

    public void toFront() {
    }

}
