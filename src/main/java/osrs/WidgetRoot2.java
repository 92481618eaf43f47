package osrs;

/**
 * A container widget whose children keep animating while it is hidden (see
 * PiecewiseCurve.animateWidgets); null when there is none.
 */
public class WidgetRoot2 {

	static Widget2 widget2;
}
