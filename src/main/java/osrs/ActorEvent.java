package osrs;

/**
 * A script run request: the arguments (params[0] is the script id), the widget that raised it and
 * the widget it concerns, and the mouse and option details the script may read back.
 */
public class ActorEvent {

	/** Script id followed by the script's arguments. */
	Object[] params;

	/** The widget the event comes from. */
	Widget2 sourceWidget;

	/** The widget the event is about (for drags, the one dropped on). */
	Widget2 targetWidget;

	int mouseX;

	int mouseY;

	/** The key typed. */
	int opKey;

	int targetId = -1;

	int targetSlot = -1;

	/** The index the event carries for the script (the option or slot picked). */
	int sourceIndex;

	/** The name of what the option acts on, handed to scripts for "event_opbase". */
	String opBase = "";

	/** How deeply nested the run is: 1 for a script run from a script, and so on (at most 10). */
	int depth;

	/** Anything else the raiser hands to the script; the interpreter publishes it in ScriptStack.eventContext. */
	Object context;

	public ActorEvent() {
	}

	/** Makes the event come from the widget. */
	static void setup(ActorEvent event, Widget2 widget, int garbage) {
		event.sourceWidget = widget;
	}

	/** Same as setup. */
	static void setWidget(ActorEvent event, Widget2 widget, int garbage) {
		event.sourceWidget = widget;
	}

	/** Sets the script id and arguments. */
	void setData(Object[] params, int garbage) {
		this.params = params;
	}

	/** The script with this id, loaded and cached, or null when there is none. */
	static ScriptData findScript(int id, int garbage) {
		return SoundThread.loadScript(id, 0, garbage);
	}
}
