package osrs;

/**
 * The click action of a link widget: the script arguments run when it is clicked. begin() starts
 * a send, and send() runs the script with the option and value put in place of the argument
 * markers.
 */
public class WidgetAction {
	/** Argument markers replaced by send(): the option number and the value. */
	static final int OPTION_MARKER = -2147483645;
	static final int VALUE_MARKER = -2147483644;

	final Widget2 widget;
	final Object[] args;
	/** Value sent with the last click; starts at 0. */
	int value;
	/** Number of sends since the last begin(). */
	int sendCount;

	WidgetAction(Widget2 widget, Object[] args) {
		this.widget = widget;
		this.args = args;
	}

	public WidgetAction begin(byte garbage) {
		this.sendCount = 0;
		return this;
	}

	public int getValue(int garbage) {
		return this.value;
	}

	/** Runs the click script, if there is one, with the option and value filled in. */
	public void send(int option, int value, byte garbage) {
		++this.sendCount;
		this.value = value;
		if (this.args == null) {
			return;
		}
		Object[] filled = this.args.clone();
		for (int i = 0; i < filled.length; ++i) {
			if (filled[i] instanceof Integer) {
				int arg = (Integer) filled[i];
				if (arg == OPTION_MARKER) {
					filled[i] = option;
				} else if (arg == VALUE_MARKER) {
					filled[i] = value;
				}
			}
		}
		ActorEvent event = new ActorEvent();
		ActorEvent.setup(event, this.widget, 0);
		event.setData(filled, 0);
		IndexedCache.getClientRoot(0).dispatch(event);
	}
}
