package osrs;

/** Widgets a running client script works on. */
public class ActiveScriptVars {

	/**
	 * The script's active widget, used by widget opcodes that do not name one; the other active
	 * widget is ReflectionExecutor.holder.
	 */
	static Widget2 defaultHolder;
}
