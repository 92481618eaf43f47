package osrs;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Records mouse wheel turns from AWT: the notches turned since the client last took them
 * (positive towards the user), which the client copies once per cycle into client.mouseWheelRotation.
 */
public class MouseWheelHandler implements MouseWheelListener {

	static final MouseWheelHandler instance = new MouseWheelHandler();

	/** Notches turned and not yet taken. */
	volatile int rotation;
	/** Where the mouse was at the last notch. */
	volatile int x = -1;
	volatile int y = -1;

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		MouseWheelEvent handled = AnimatedObject.gameClient.getCallbacks().mouseWheelMoved(event);
		if (!handled.isConsumed()) {
			this.rotation += handled.getWheelRotation();
			this.x = handled.getX();
			this.y = handled.getY();
			client.notifyInput(-1);
		}
	}

	/** The notches turned since the last call. */
	synchronized int take() {
		int turned = this.rotation;
		this.rotation = 0;
		return turned;
	}
}
