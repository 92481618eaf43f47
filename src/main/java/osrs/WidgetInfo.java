package osrs;

/**
 * Input state of a text-input widget: its editor, key queue and scroll helper, and the script
 * arguments run when it gains focus (eventOption), is submitted (eventCode) or changes (data).
 */
public class WidgetInfo {
	public TextEditor editor;
	public EventQueue queue;
	public LinkedListHelper helper;
	public Object[] eventOption;
	public Object[] eventCode;
	public Object[] data;
}
