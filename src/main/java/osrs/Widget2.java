package osrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.runelite.api.Point;
import net.runelite.api.widgets.Widget;

/**
 * An interface component: one widget of a loaded interface group, or a dynamic child that a
 * script created at run time. Its laid-out geometry (x, y, width, height) is worked out from the
 * raw values and the position and size modes against its parent's size.
 */
public class Widget2 extends Node2 implements Widget {
	/** rawX is kept multiplied by this; multiplying by X_DECODE gives the value back. */
	static final int X_ENCODE = 1576249159;
	static final int X_DECODE = 1137955447;

	/** Packed id: group in the high 16 bits, child in the low 16. */
	public int id = -1;
	/** Packed id this widget answers to in the open-interface tables; the same as id. */
	public int uid = -1;
	/** Packed id of the parent, or -1 for a root of its group. */
	public int parentId = -1;
	/** Index among the parent's dynamic children, or -1 for a static widget. */
	public int childIndex = -1;
	/** Group and component halves of the packed id. */
	public int groupId = -1;
	public int componentId = -1;
	/** Packed id of the widget holding this dynamic child. */
	public int interfaceId = -1;
	public int type;
	/** A legacy component's button (0 none): 1 Ok, 2 a spell's target select, 3 close, 4 toggle, 5 select, 6 continue. */
	public int buttonType;
	public int contentType;
	/** Client cycle the widget was last marked for redrawing (see WidgetRedraw). */
	public int redrawCycle = -1;
	/** True for widgets decoded from the versioned format, which lay themselves out from modes. */
	public boolean isIf3;
	/** True for a child created at run time. */
	public boolean isDynamic;
	public boolean hidden;
	/** Blocks clicks from reaching widgets below (set by scripts). */
	public boolean clickable;
	/** Lets scrolling reach widgets below (set by scripts). */
	public boolean transparent;
	/** A mark the client sets on a widget; ReflectionExecutor.hasFlag reads it. */
	public boolean flagged;

	/** Raw x, kept encoded: rawX * X_DECODE is the value. */
	public int rawX;
	public int rawY;
	public int rawWidth;
	public int rawHeight;
	/** 0 left/top, 1 centre, 2 right/bottom, 3-5 the same with rawX/rawY as 1/16384ths. */
	public int xPositionMode;
	public int yPositionMode;
	/** 0 absolute, 1 parent size minus raw, 2 raw as 1/16384ths of the parent. */
	public int widthMode;
	public int heightMode;
	/** Laid-out position relative to the parent, and size. */
	public int x;
	public int y;
	public int width;
	public int height;
	/** x and y as of the last layout update (updateXLayout, updateYLayout). */
	public int positionX;
	public int positionY;

	public int scrollX;
	public int scrollY;
	public int scrollWidth;
	public int scrollHeight;

	public String text = "";
	public int textColor;
	public int fontId = -1;
	public int textAlignX;
	public int textAlignY;
	public int lineHeight;
	/** Text flags (shadow and the like). */
	public FlagType flags = new FlagType(0);
	/** 0 is opaque, 255 fully transparent. */
	public int opacity;
	/** How a rectangle (type 3) is drawn: 0 filled, 1 its outline, 2 a gradient down to gradientColor, 3 a filled circle. */
	public int fillMode;
	public int gradientColor;
	public int spriteId = -1;
	public boolean spriteTiling;
	/** A graphic's (type 5) turn about its centre (65536 a full turn), its flips, and the colour it is tinted with (0 none). */
	public int spriteAngle;
	public boolean flippedHorizontally;
	public boolean flippedVertically;
	public int spriteTint;
	/** What a model widget (type 6) shows: 1 the model modelId, 4 the item modelId; and its zoom. */
	public int modelType;
	public int modelId = -1;
	public int modelZoom = 100;
	/** Rotation speeds of a model widget: x in the high 16 bits, y in the low 16. */
	public int rotation;
	public int angleX;
	public int angleY;
	/** Animation of a model widget; the secondary one plays while the widget is active. */
	public int seqId = -1;
	public int secondarySeqId = -1;
	public int frameIndex;
	public int frameTimer;

	/** Item shown by an item widget, or -1. */
	public int itemId = -1;
	public int itemQuantity;
	/** Item ids and quantities of a legacy item container's slots, and when each slot changed. */
	public int[] slotIds;
	public int[] slotValues;
	public int[] slotTimes;
	/** The same array as slotIds. */
	public int[] slots;
	/** An item grid's (type 2) columns, and the pixels between its cells across and down. */
	public int gridColumns;
	public int gridPaddingX;
	public int gridPaddingY;
	/** Legacy scripts: each row an op code and its operands (op 5 toggles the varp in [1]). */
	public int[][] scriptOps;
	/** Value each legacy script compares its varp against. */
	public int[] varpDefault;
	/** Content shown by the widget (an enum, a list) and its entry count. */
	public int contentId = -1;
	public int contentCount;
	/** Flags used when the server sends no override for this component. */
	public int defaultFlags;

	/** Name shown in the options, and the right-click options; entries may be null. */
	public String name;
	public String[] actions;
	/** The same as name and actions. */
	public String label;
	public String[] options;
	/** Script arguments queued when a script asks the widget to run its scripts, or null. */
	public Object[] scripts;
	/** Script arguments run when the widget is used on a target (a spell cast on it), or null. */
	public Object[] callback;
	/** Text shown before the target's name while the widget is selected for use, if usePrefix. */
	public String prefix;
	public boolean usePrefix;
	/** Number of legacy scripts that must hold before the widget's action is sent. */
	public int dependencyCount;
	/** Script run with these arguments when the group loads, or null. */
	public Object[] listener;
	/** Name the group is looked up by (from the extra data), or null. */
	public String lookupKey;
	/** Widget used as the drag target when none is found through the key chain. */
	public Widget2 fallback;

	/** Data blocks (up to 11) attached by the server, their extras, lengths and counts. */
	public byte[][] data;
	public byte[][] extra;
	public int[] lengths;
	public int[] counts;
	public boolean hasData;

	/** Link widgets (type 11): what a click does, its target, value and point. */
	public int interactionKind = -1;
	public String target;
	public long linkValue;
	public int[] linkPoint;
	public int clickIndex;
	public WidgetAction action;

	/** Input state of a text-input widget (type 12), created when it is first asked for. */
	public WidgetInfo info;
	/** Per-key overlay parameters and scanline masks worked out for the widget, or null. */
	public Map<Object, ParamHelper> params;
	public Map<Object, NodeLookup> lookups;

	/** Dynamic children (created by scripts), indexed by childIndex. */
	public Widget2[] children;

	public Widget2() {
	}

	/** The loaded widget with the given packed id, or null. */
	static Widget2 lookup(int id) {
		return AssetStore.assetStore == null ? null : AssetStore.assetStore.lookupEntry(id, (byte) -79);
	}

	/** All static widgets of a loaded group, or null. */
	static Widget2[] groupWidgets(int group) {
		IndexedCache store = AssetStore.assetStore;
		if (store == null || group < 0 || group >= store.entries.length) {
			return null;
		}
		if (store.entries[group] == null && !store.loadGroup(group, -419987249)) {
			return null;
		}
		return store.entries[group];
	}

	/** Sets the packed id and the halves and uid that follow from it. */
	void setId(int id) {
		this.id = id;
		this.uid = id;
		this.groupId = id >>> 16;
		this.componentId = id & 65535;
	}

	// ---- decoding ----

	/** Reads a widget in the versioned format: a -1 marker byte, then the fields. */
	public void decodeVersioned(Buffer3 buffer, int garbage) {
		this.setId(this.id);
		this.isIf3 = true;
		buffer.readUnsignedByte(0);
		this.type = buffer.readUnsignedByte(0);
		this.contentType = buffer.readUnsignedShort(0);
		this.rawX = buffer.readSignedShort(0) * X_ENCODE;
		this.rawY = buffer.readSignedShort(0);
		this.rawWidth = buffer.readUnsignedShort(0);
		this.rawHeight = this.type == 9 ? buffer.readSignedShort(0) : buffer.readUnsignedShort(0);
		this.widthMode = buffer.readSignedByte((byte) 0);
		this.heightMode = buffer.readSignedByte((byte) 0);
		this.xPositionMode = buffer.readSignedByte((byte) 0);
		this.yPositionMode = buffer.readSignedByte((byte) 0);
		this.parentId = this.readParent(buffer);
		this.hidden = buffer.readUnsignedByte(0) == 1;
		this.decodeTypeFields(buffer);
		this.defaultFlags = buffer.readInt(0);
		this.name = buffer.readString((byte) 0);
		int count = buffer.readUnsignedByte(0);
		if (count > 0) {
			this.actions = new String[count];
			for (int i = 0; i < count; ++i) {
				this.actions[i] = buffer.readString((byte) 0);
			}
		}
		this.label = this.name;
		this.options = this.actions;
		this.prefix = buffer.readString((byte) 0);
		this.usePrefix = !this.prefix.isEmpty();
		this.listener = readArgs(buffer);
		this.scripts = readArgs(buffer);
		this.callback = readArgs(buffer);
	}

	/** Reads a widget in the older format (a button type after the type), which has no modes: raw values are final values. */
	public void decodeLegacy(Buffer3 buffer, byte garbage) {
		this.setId(this.id);
		this.isIf3 = false;
		this.type = buffer.readUnsignedByte(0);
		this.buttonType = buffer.readUnsignedByte(0);
		this.contentType = buffer.readUnsignedShort(0);
		this.rawX = buffer.readSignedShort(0) * X_ENCODE;
		this.rawY = buffer.readSignedShort(0);
		this.rawWidth = buffer.readUnsignedShort(0);
		this.rawHeight = buffer.readUnsignedShort(0);
		this.opacity = buffer.readUnsignedByte(0);
		this.parentId = this.readParent(buffer);
		if (this.type == 2) {
			// An item container: one slot per cell of its width by height grid.
			this.slotIds = new int[this.rawWidth * this.rawHeight];
			this.slotValues = new int[this.slotIds.length];
			this.slotTimes = new int[this.slotIds.length];
			this.slots = this.slotIds;
			this.gridColumns = this.rawWidth;
		} else {
			this.decodeTypeFields(buffer);
		}
		int scriptCount = buffer.readUnsignedByte(0);
		this.dependencyCount = scriptCount;
		if (scriptCount > 0) {
			this.scriptOps = new int[scriptCount][];
			this.varpDefault = new int[scriptCount];
			for (int i = 0; i < scriptCount; ++i) {
				this.varpDefault[i] = buffer.readUnsignedShort(0);
				int length = buffer.readUnsignedShort(0);
				this.scriptOps[i] = new int[length];
				for (int j = 0; j < length; ++j) {
					int op = buffer.readUnsignedShort(0);
					this.scriptOps[i][j] = op == 65535 ? -1 : op;
				}
			}
		}
		this.defaultFlags = buffer.readInt(0);
		this.name = buffer.readString((byte) 0);
		int count = buffer.readUnsignedByte(0);
		if (count > 0) {
			this.actions = new String[count];
			for (int i = 0; i < count; ++i) {
				String action = buffer.readString((byte) 0);
				this.actions[i] = action.isEmpty() ? null : action;
			}
		}
		this.label = this.name;
		this.options = this.actions;
		this.prefix = buffer.readString((byte) 0);
		this.usePrefix = !this.prefix.isEmpty();
		this.x = this.positionX = this.rawX * X_DECODE;
		this.y = this.positionY = this.rawY;
		this.width = this.rawWidth;
		this.height = this.rawHeight;
	}

	/** Reads the extra data: the name the group is looked up by. */
	public void decodeExtra(Buffer3 buffer, int garbage) {
		this.lookupKey = buffer.readString((byte) 0);
	}

	int readParent(Buffer3 buffer) {
		int parent = buffer.readUnsignedShort(0);
		return parent == 65535 ? -1 : (this.id & -65536) | parent;
	}

	void decodeTypeFields(Buffer3 buffer) {
		if (this.type == 2) {
			// An item grid: columns, rows and padding; one slot per cell.
			this.gridColumns = buffer.readUnsignedByte(0);
			int rows = buffer.readUnsignedByte(0);
			this.gridPaddingX = buffer.readUnsignedByte(0);
			this.gridPaddingY = buffer.readUnsignedByte(0);
			this.slotIds = new int[this.gridColumns * rows];
			this.slotValues = new int[this.slotIds.length];
			this.slotTimes = new int[this.slotIds.length];
			this.slots = this.slotIds;
		} else if (this.type == 0) {
			this.scrollWidth = buffer.readUnsignedShort(0);
			this.scrollHeight = buffer.readUnsignedShort(0);
			this.clickable = buffer.readUnsignedByte(0) == 1;
		} else if (this.type == 3) {
			this.textColor = buffer.readInt(0);
			this.opacity = buffer.readUnsignedByte(0);
			this.fillMode = buffer.readUnsignedByte(0);
			this.gradientColor = buffer.readInt(0);
		} else if (this.type == 4) {
			int font = buffer.readUnsignedShort(0);
			this.fontId = font == 65535 ? -1 : font;
			this.text = buffer.readString((byte) 0);
			this.lineHeight = buffer.readUnsignedByte(0);
			this.textAlignX = buffer.readUnsignedByte(0);
			this.textAlignY = buffer.readUnsignedByte(0);
			this.flags = new FlagType(buffer.readUnsignedByte(0));
			this.textColor = buffer.readInt(0);
		} else if (this.type == 5) {
			this.spriteId = buffer.readInt(0);
			this.spriteTiling = buffer.readUnsignedByte(0) == 1;
			this.opacity = buffer.readUnsignedByte(0);
			this.spriteAngle = buffer.readUnsignedShort(0);
			int flips = buffer.readUnsignedByte(0);
			this.flippedHorizontally = (flips & 1) != 0;
			this.flippedVertically = (flips & 2) != 0;
			this.spriteTint = buffer.readInt(0);
		} else if (this.type == 6) {
			this.modelType = buffer.readUnsignedByte(0);
			int model = buffer.readUnsignedShort(0);
			this.modelId = model == 65535 ? -1 : model;
			this.modelZoom = buffer.readUnsignedShort(0);
			int seq = buffer.readUnsignedShort(0);
			this.seqId = seq == 65535 ? -1 : seq;
			seq = buffer.readUnsignedShort(0);
			this.secondarySeqId = seq == 65535 ? -1 : seq;
			this.angleX = buffer.readUnsignedShort(0);
			this.angleY = buffer.readUnsignedShort(0);
			this.rotation = buffer.readInt(0);
		} else if (this.type == 9) {
			this.lineHeight = buffer.readUnsignedByte(0);
			this.textColor = buffer.readInt(0);
		} else if (this.type == 11) {
			this.interactionKind = buffer.readUnsignedByte(0);
			this.target = buffer.readString((byte) 0);
			this.linkValue = buffer.readLong(0);
			this.linkPoint = new int[] {buffer.readInt(0), buffer.readInt(0), buffer.readUnsignedByte(0)};
			this.clickIndex = buffer.readUnsignedByte(0);
			this.action = new WidgetAction(this, readArgs(buffer));
		} else if (this.type == 12) {
			int font = buffer.readUnsignedShort(0);
			this.fontId = font == 65535 ? -1 : font;
			this.text = buffer.readString((byte) 0);
			this.textColor = buffer.readInt(0);
			this.info = new WidgetInfo();
			this.info.editor = new TextEditor();
			this.info.helper = new LinkedListHelper();
			this.info.queue = new EventQueue();
			this.info.editor.changeListener = new ScriptOpcodeHandler(this);
			this.info.eventOption = readArgs(buffer);
			this.info.eventCode = readArgs(buffer);
			this.info.data = readArgs(buffer);
		}
	}

	/** Script arguments: a count, then each value tagged 0 for an int or 1 for a string. Null when empty. */
	static Object[] readArgs(Buffer3 buffer) {
		int count = buffer.readUnsignedByte(0);
		if (count == 0) {
			return null;
		}
		Object[] args = new Object[count];
		for (int i = 0; i < count; ++i) {
			int tag = buffer.readUnsignedByte(0);
			args[i] = tag == 0 ? (Object) buffer.readInt(0) : buffer.readString((byte) 0);
		}
		return args;
	}

	// ---- members the client calls ----

	/** The input state, or null for a widget that has none yet. */
	static WidgetInfo getInfo(Widget2 widget, int garbage) {
		return widget.info;
	}

	/** The input state, created on first use. */
	static WidgetInfo getWidgetData(Widget2 widget, int garbage) {
		if (widget.info == null) {
			widget.info = new WidgetInfo();
		}
		return widget.info;
	}

	public TextEditor getTextEditor(int garbage) {
		return this.info == null ? null : this.info.editor;
	}

	public EventQueue getEventQueue(int garbage) {
		return this.info == null ? null : this.info.queue;
	}

	public LinkedListHelper getLinkedHelper(int garbage) {
		return this.info == null ? null : this.info.helper;
	}

	public WidgetAction getAction(int garbage) {
		if (this.action == null) {
			this.action = new WidgetAction(this, null);
		}
		return this.action;
	}

	static int getInteractionKind(Widget2 widget, int garbage) {
		return widget.interactionKind;
	}

	static int[] getPoint(Widget2 widget, byte garbage) {
		return widget.linkPoint;
	}

	static long getValueOf(Widget2 widget, int garbage) {
		return widget.linkValue;
	}

	static String resolveTarget(Widget2 widget, int garbage) {
		return widget.target;
	}

	/** True when the server has enabled the widget's first option (flag bit 1). */
	static boolean isEnabled(Widget2 widget, byte garbage) {
		return (NodeLookup.getComponentFlags(widget, 0) >> 1 & 1) != 0;
	}

	/** True when any text flag is set. */
	static boolean isFlagSet(Widget2 widget, byte garbage) {
		return widget.flags != null && widget.flags.getValue((byte) 0) != 0;
	}

	/** The parameters stored under key, or null; remove also takes them off the widget. */
	static ParamHelper getParams(Widget2 widget, Object key, boolean remove, byte garbage) {
		if (widget.params == null) {
			return null;
		}
		return remove ? widget.params.remove(key) : widget.params.get(key);
	}

	/** The scanline mask stored under key, or null; remove also takes it off the widget. */
	public NodeLookup getNodeLookup(Object key, boolean remove) {
		if (this.lookups == null) {
			return null;
		}
		return remove ? this.lookups.remove(key) : this.lookups.get(key);
	}

	/** True when x, y lies inside the widget after moving it by dx, dy. */
	public boolean containsPoint(int x, int y, int dx, int dy, byte garbage) {
		int left = this.x + dx;
		int top = this.y + dy;
		return x >= left && y >= top && x < left + this.width && y < top + this.height;
	}

	/** Index of text in the widget's text, or -1. */
	public int indexOf(String text, int garbage) {
		return this.text == null || text == null ? -1 : this.text.indexOf(text);
	}

	/** The dynamic child at index, or null. */
	public Widget2 getChild(int index) {
		return this.children != null && index >= 0 && index < this.children.length ? this.children[index] : null;
	}

	/** Called after x has been laid out: copies it to positionX. */
	public void updateXLayout(int garbage) {
		this.positionX = this.x;
	}

	/** Called after y has been laid out: copies it to positionY. */
	public void updateYLayout(int garbage) {
		this.positionY = this.y;
	}

	/** Works out width and height from the raw size and the modes, against the parent's size. */
	void resize(int parentWidth, int parentHeight) {
		if (this.widthMode == 0) {
			this.width = this.rawWidth;
		} else if (this.widthMode == 1) {
			this.width = parentWidth - this.rawWidth;
		} else if (this.widthMode == 2) {
			this.width = this.rawWidth * parentWidth >> 14;
		}
		if (this.heightMode == 0) {
			this.height = this.rawHeight;
		} else if (this.heightMode == 1) {
			this.height = parentHeight - this.rawHeight;
		} else if (this.heightMode == 2) {
			this.height = parentHeight * this.rawHeight >> 14;
		}
	}

	// ---- the Widget interface ----

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public int getType() {
		return this.type;
	}

	@Override
	public int getContentType() {
		return this.contentType;
	}

	public int getItemId() {
		return this.itemId;
	}

	@Override
	public Widget2 getParent() {
		int pid = this.getParentId();
		return pid == -1 ? null : lookup(pid);
	}

	@Override
	public int getParentId() {
		if (this.parentId != -1) {
			return this.parentId;
		}
		// A root of its group has the component its interface is open in as parent.
		ClientEvent mount = findOpen(this.id >>> 16, -1L);
		return mount == null ? -1 : (int) mount.key;
	}

	/**
	 * The open-interface entry for the group (any group when group is -1) opened in the component
	 * key (any component when key is -1), or null. Walks the buckets itself, so the table's own
	 * iteration cursor is left alone.
	 */
	static ClientEvent findOpen(int group, long key) {
		NodeHashTable2 table = client.openInterfaces;
		if (table == null) {
			return null;
		}
		for (Node2 head : table.buckets) {
			for (Node2 node = head.next; node != head && node != null; node = node.next) {
				ClientEvent event = (ClientEvent) node;
				if ((group == -1 || event.id == group) && (key == -1L || event.key == key)) {
					return event;
				}
			}
		}
		return null;
	}

	@Override
	public Widget2[] getChildren() {
		return this.children;
	}

	@Override
	public Widget2[] getDynamicChildren() {
		List<Widget2> list = new ArrayList<>();
		if (this.children != null) {
			for (Widget2 child : this.children) {
				if (child != null && child.parentId == this.id) {
					list.add(child);
				}
			}
		}
		return list.toArray(new Widget2[0]);
	}

	@Override
	public Widget2[] getStaticChildren() {
		List<Widget2> list = new ArrayList<>();
		Widget2[] group = groupWidgets(this.id >>> 16);
		if (group != null) {
			for (Widget2 widget : group) {
				if (widget != null && widget != this && widget.parentId == this.id) {
					list.add(widget);
				}
			}
		}
		return list.toArray(new Widget2[0]);
	}

	@Override
	public Widget2[] getNestedChildren() {
		// The roots of the interface open in this component.
		List<Widget2> list = new ArrayList<>();
		ClientEvent mounted = findOpen(-1, (long) this.id);
		Widget2[] group = mounted == null ? null : groupWidgets(mounted.id);
		if (group != null) {
			for (Widget2 widget : group) {
				if (widget != null && widget.parentId == -1) {
					list.add(widget);
				}
			}
		}
		return list.toArray(new Widget2[0]);
	}

	@Override
	public boolean isHidden() {
		if (this.hidden) {
			return true;
		}
		Widget2 parent = this.getParent();
		return parent != null && parent != this && parent.isHidden();
	}

	@Override
	public boolean isSelfHidden() {
		return this.hidden;
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public Point getCanvasLocation() {
		// Own position plus each ancestor's, less each ancestor's scroll offset.
		int canvasX = this.x;
		int canvasY = this.y;
		int depth = 0;
		for (Widget2 parent = this.getParent(); parent != null && depth < 64; parent = parent.getParent(), ++depth) {
			canvasX += parent.x - parent.scrollX;
			canvasY += parent.y - parent.scrollY;
		}
		return new Point(canvasX, canvasY);
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getScrollHeight() {
		return this.scrollHeight;
	}

	@Override
	public int getXPositionMode() {
		return this.xPositionMode;
	}

	@Override
	public void setXPositionMode(int mode) {
		this.xPositionMode = mode;
	}

	@Override
	public int getYPositionMode() {
		return this.yPositionMode;
	}

	@Override
	public void setYPositionMode(int mode) {
		this.yPositionMode = mode;
	}

	@Override
	public void setWidthMode(int mode) {
		this.widthMode = mode;
	}

	@Override
	public void setHeightMode(int mode) {
		this.heightMode = mode;
	}

	@Override
	public int getOriginalX() {
		return this.rawX * X_DECODE;
	}

	@Override
	public void setOriginalX(int x) {
		this.rawX = x * X_ENCODE;
	}

	@Override
	public int getOriginalY() {
		return this.rawY;
	}

	@Override
	public void setOriginalY(int y) {
		this.rawY = y;
	}

	@Override
	public int getOriginalWidth() {
		return this.rawWidth;
	}

	@Override
	public void setOriginalWidth(int width) {
		this.rawWidth = width;
	}

	@Override
	public int getOriginalHeight() {
		return this.rawHeight;
	}

	@Override
	public void setOriginalHeight(int height) {
		this.rawHeight = height;
	}

	@Override
	public void revalidateScroll() {
		Widget2 parent = this.getParent();
		int parentWidth = parent == null ? client.canvasWidth : parent.width;
		int parentHeight = parent == null ? client.canvasHeight : parent.height;
		this.resize(parentWidth, parentHeight);
		InputHandler2.applyWidgetLayout(this, parentWidth, parentHeight, 0);
		// Keeps the scroll offsets inside the scrollable area.
		if (this.scrollX > this.scrollWidth - this.width) {
			this.scrollX = Math.max(0, this.scrollWidth - this.width);
		}
		if (this.scrollY > this.scrollHeight - this.height) {
			this.scrollY = Math.max(0, this.scrollHeight - this.height);
		}
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public int getTextColor() {
		return this.textColor;
	}

	@Override
	public int getFontId() {
		return this.fontId;
	}

	@Override
	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	@Override
	public int getOpacity() {
		return this.opacity;
	}

	@Override
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	@Override
	public int getSpriteId() {
		return this.spriteId;
	}

	@Override
	public void setSpriteId(int spriteId) {
		this.spriteId = spriteId;
	}

	@Override
	public void setSpriteTiling(boolean tiling) {
		this.spriteTiling = tiling;
	}

	@Override
	public String[] getActions() {
		return this.actions;
	}
}
