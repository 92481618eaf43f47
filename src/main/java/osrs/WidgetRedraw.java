package osrs;

/**
 * Marks widgets whose look changed, so the next frame draws them again.
 */
public class WidgetRedraw {

	/** Marks the widget as changed this cycle; null is ignored. */
	static void redraw(Widget2 widget, int garbage) {
		if (widget != null) {
			widget.redrawCycle = client.cycle;
		}
	}
}
