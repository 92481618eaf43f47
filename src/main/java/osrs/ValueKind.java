/*
 * Defines a closed set of ValueKind instances, each built once at class initialization with an
 * integer code and a weight, and compared by reference. The names clearWidgets, widgetOption and
 * itemSwap reuse existing instances rather than adding kinds. setLabelAndIndex copies a string and
 * an int into TitleScreenUtils. handleInteractionAction first checks that a WidgetPlacement still
 * points at a live widget. Then, by widget type, it either sends the widget's action and opens a
 * target or queues a type65 packet, or it routes a click or drag into the widget's TextEditor.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Fixed set of kinds, each pairing a code with a weight. The 100 constants type0 to type99 use each
 * code from 0 to 99 exactly once but are declared out of code order, so their position in the file
 * says nothing about their code; the named kinds after them take the codes from 100 on.
 */
@ObfuscatedName("mc")
public class ValueKind implements Coded {

	/**
	 * The first 26 constants cover codes 0 to 25 exactly, in mixed order, before any higher code
	 * appears; look a kind up by name or code, never by its position.
	 */
	@ObfuscatedName("aa")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type16 = new ValueKind(16, 3);

	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type0 = new ValueKind(0, 5);

	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type21 = new ValueKind(21, 7);

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type2 = new ValueKind(2, -1);

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type13 = new ValueKind(13, 8);

	/**
	 * This is one of five package-private kinds, together with type9, type7, type40 and type75;
	 * every other constant is public, so code outside osrs cannot name these five.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lmc;")
	static final ValueKind type5 = new ValueKind(5, 7);

	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type11 = new ValueKind(11, 7);

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type8 = new ValueKind(8, 4);

	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type22 = new ValueKind(22, 8);

	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type4 = new ValueKind(4, 2);

	@ObfuscatedName("ai")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type23 = new ValueKind(23, 3);

	@ObfuscatedName("aw")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type14 = new ValueKind(14, 3);

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type6 = new ValueKind(6, 3);

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lmc;")
	static final ValueKind type9 = new ValueKind(9, -1);

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lmc;")
	static final ValueKind type7 = new ValueKind(7, 2);

	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type3 = new ValueKind(3, 8);

	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type12 = new ValueKind(12, -1);

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type17 = new ValueKind(17, 3);

	/**
	 * type18 is the same instance as clearWidgets, so a reference comparison with either name
	 * matches. The alias must stay below this line because static fields initialize in textual
	 * order. Weight 0 is shared only by type28, type51, type63, type73 and keepAlive.
	 */
	@ObfuscatedName("ag")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type18 = new ValueKind(18, 0);
	// Closes the open modal interface (BitReader.clearWidgetList); one of the zero-length kinds.
	public static final ValueKind clearWidgets = type18;

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type15 = new ValueKind(15, -1);

	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type10 = new ValueKind(10, 3);

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type19 = new ValueKind(19, 2);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type1 = new ValueKind(1, 3);

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type25 = new ValueKind(25, 6);

	@ObfuscatedName("ar")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type20 = new ValueKind(20, 8);

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type24 = new ValueKind(24, 3);

	/**
	 * This is the first code above 25; codes 26 to 99 follow in mixed order and end with type52.
	 */
	@ObfuscatedName("dl")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type82 = new ValueKind(82, -1);

	@ObfuscatedName("by")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type50 = new ValueKind(50, 1);

	@ObfuscatedName("bj")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type28 = new ValueKind(28, 0);

	@ObfuscatedName("bi")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type42 = new ValueKind(42, 7);

	@ObfuscatedName("bk")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type47 = new ValueKind(47, 3);

	@ObfuscatedName("bd")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type32 = new ValueKind(32, -1);

	@ObfuscatedName("bh")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type33 = new ValueKind(33, 4);

	@ObfuscatedName("bm")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type31 = new ValueKind(31, 7);

	@ObfuscatedName("bw")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type46 = new ValueKind(46, 8);

	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type51 = new ValueKind(51, 0);

	@ObfuscatedName("bb")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type49 = new ValueKind(49, 4);

	@ObfuscatedName("bo")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type30 = new ValueKind(30, 16);

	@ObfuscatedName("bc")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type29 = new ValueKind(29, 10);

	@ObfuscatedName("bz")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type27 = new ValueKind(27, -1);

	@ObfuscatedName("bt")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type41 = new ValueKind(41, 7);

	@ObfuscatedName("be")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type43 = new ValueKind(43, 8);

	@ObfuscatedName("bu")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type36 = new ValueKind(36, 11);

	@ObfuscatedName("bx")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type34 = new ValueKind(34, 15);

	@ObfuscatedName("br")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type38 = new ValueKind(38, 7);

	@ObfuscatedName("bq")
	@ObfuscatedSignature(signature = "Lmc;")
	static final ValueKind type40 = new ValueKind(40, -1);

	@ObfuscatedName("bs")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type48 = new ValueKind(48, -1);

	/**
	 * type35 and widgetOption are one instance with weight 9, so changing this weight changes both
	 * names.
	 */
	@ObfuscatedName("bv")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type35 = new ValueKind(35, 9);
	// Picks an option of a component (FriendsChatHolder.handleAction): 9 bytes.
	public static final ValueKind widgetOption = type35;

	@ObfuscatedName("bf")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type39 = new ValueKind(39, 15);

	@ObfuscatedName("bn")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type45 = new ValueKind(45, -1);

	@ObfuscatedName("ba")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type44 = new ValueKind(44, 1);

	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type26 = new ValueKind(26, -1);

	@ObfuscatedName("cr")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type59 = new ValueKind(59, 15);

	@ObfuscatedName("ci")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type64 = new ValueKind(64, 7);

	/**
	 * Weight 22 is the second largest after type98. handleInteractionAction builds its packet with
	 * this kind.
	 */
	@ObfuscatedName("co")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type65 = new ValueKind(65, 22);

	@ObfuscatedName("cy")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type67 = new ValueKind(67, -1);

	@ObfuscatedName("ct")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type56 = new ValueKind(56, -1);

	/**
	 * Weight -2 appears only here and on type93 and type97.
	 */
	@ObfuscatedName("cl")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type57 = new ValueKind(57, -2);

	@ObfuscatedName("cc")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type70 = new ValueKind(70, -1);

	@ObfuscatedName("cz")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type54 = new ValueKind(54, 6);

	@ObfuscatedName("cp")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type62 = new ValueKind(62, 7);

	@ObfuscatedName("cu")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type53 = new ValueKind(53, 15);

	@ObfuscatedName("bp")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type37 = new ValueKind(37, 11);

	@ObfuscatedName("dh")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type91 = new ValueKind(91, 2);

	@ObfuscatedName("da")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type79 = new ValueKind(79, -1);

	@ObfuscatedName("ca")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type77 = new ValueKind(77, -1);

	@ObfuscatedName("cq")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type63 = new ValueKind(63, 0);

	@ObfuscatedName("cb")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type58 = new ValueKind(58, -1);

	@ObfuscatedName("cj")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type60 = new ValueKind(60, 16);

	@ObfuscatedName("ck")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type73 = new ValueKind(73, 0);

	@ObfuscatedName("ch")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type74 = new ValueKind(74, -1);

	@ObfuscatedName("dv")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type78 = new ValueKind(78, -1);

	@ObfuscatedName("dn")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type85 = new ValueKind(85, -1);

	@ObfuscatedName("dk")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type99 = new ValueKind(99, 3);

	@ObfuscatedName("dt")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type97 = new ValueKind(97, -2);

	@ObfuscatedName("cn")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type66 = new ValueKind(66, 3);

	@ObfuscatedName("cm")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type55 = new ValueKind(55, 7);

	@ObfuscatedName("cf")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type69 = new ValueKind(69, 8);

	@ObfuscatedName("cv")
	@ObfuscatedSignature(signature = "Lmc;")
	static final ValueKind type75 = new ValueKind(75, 2);

	@ObfuscatedName("di")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type88 = new ValueKind(88, 10);

	@ObfuscatedName("dw")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type93 = new ValueKind(93, -2);

	@ObfuscatedName("dm")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type87 = new ValueKind(87, 4);

	@ObfuscatedName("dg")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type96 = new ValueKind(96, 1);

	@ObfuscatedName("cd")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type76 = new ValueKind(76, 8);

	@ObfuscatedName("dc")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type89 = new ValueKind(89, 8);

	@ObfuscatedName("de")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type83 = new ValueKind(83, 3);

	@ObfuscatedName("ds")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type90 = new ValueKind(90, 13);

	@ObfuscatedName("dr")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type95 = new ValueKind(95, 7);

	@ObfuscatedName("dx")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type86 = new ValueKind(86, 3);

	/**
	 * Weight 26 is the largest of any kind.
	 */
	@ObfuscatedName("du")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type98 = new ValueKind(98, 26);

	@ObfuscatedName("dq")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type94 = new ValueKind(94, 11);

	@ObfuscatedName("do")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type92 = new ValueKind(92, 6);

	@ObfuscatedName("dj")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type81 = new ValueKind(81, -1);

	@ObfuscatedName("ce")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type68 = new ValueKind(68, 4);

	@ObfuscatedName("cs")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type71 = new ValueKind(71, 4);

	@ObfuscatedName("cg")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type61 = new ValueKind(61, 11);

	/**
	 * type84 and itemSwap are one instance; the alias is declared after it for the same
	 * initialization-order reason as clearWidgets.
	 */
	@ObfuscatedName("df")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type84 = new ValueKind(84, 8);
	/** An item dragged from one slot of a grid to another (see ItemGrids). */
	public static final ValueKind itemSwap = type84;

	@ObfuscatedName("dp")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type80 = new ValueKind(80, -1);

	@ObfuscatedName("cw")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type72 = new ValueKind(72, 3);

	@ObfuscatedName("cx")
	@ObfuscatedSignature(signature = "Lmc;")
	public static final ValueKind type52 = new ValueKind(52, 2);

	// The menu actions, the widget action and logout are sent under these names, which no code
	// from 0 to 99 carries: they take the codes from 100 on, each with a length byte (-1).
	public static final ValueKind npcAction12 = new ValueKind(100, -1);
	/**
	 * From npcAction12 at 100 the codes rise by one per declaration up to logout at 136. Nothing
	 * in the class checks for a repeated code, so a new kind must take an unused one; after
	 * reflectionAnswer the next free code is 140.
	 */
	public static final ValueKind playerAction44 = new ValueKind(101, -1);
	public static final ValueKind npcAction13 = new ValueKind(102, -1);
	public static final ValueKind widgetAction = new ValueKind(103, -1);
	public static final ValueKind tileAction22 = new ValueKind(104, -1);
	public static final ValueKind tileAction3 = new ValueKind(105, -1);
	public static final ValueKind idAction1002 = new ValueKind(106, -1);
	public static final ValueKind tileAction18 = new ValueKind(107, -1);
	public static final ValueKind tileAction1004 = new ValueKind(108, -1);
	public static final ValueKind tileAction17 = new ValueKind(109, -1);
	public static final ValueKind tileAction16 = new ValueKind(110, -1);
	public static final ValueKind tileAction1 = new ValueKind(111, -1);
	public static final ValueKind tileAction6 = new ValueKind(112, -1);
	public static final ValueKind npcAction1003 = new ValueKind(113, -1);
	public static final ValueKind playerAction14 = new ValueKind(114, -1);
	public static final ValueKind tileAction20 = new ValueKind(115, -1);
	public static final ValueKind playerAction47 = new ValueKind(116, -1);
	public static final ValueKind npcAction11 = new ValueKind(117, -1);
	public static final ValueKind playerAction45 = new ValueKind(118, -1);
	public static final ValueKind playerAction49 = new ValueKind(119, -1);
	public static final ValueKind npcAction7 = new ValueKind(120, -1);
	public static final ValueKind playerAction46 = new ValueKind(121, -1);
	public static final ValueKind npcAction9 = new ValueKind(122, -1);
	public static final ValueKind playerAction50 = new ValueKind(123, -1);
	public static final ValueKind tileAction2 = new ValueKind(124, -1);
	public static final ValueKind playerAction15 = new ValueKind(125, -1);
	public static final ValueKind tileAction21 = new ValueKind(126, -1);
	public static final ValueKind tileAction5 = new ValueKind(127, -1);
	public static final ValueKind playerAction51 = new ValueKind(128, -1);
	public static final ValueKind tileAction4 = new ValueKind(129, -1);
	public static final ValueKind playerAction48 = new ValueKind(130, -1);
	public static final ValueKind componentAction58 = new ValueKind(131, -1);
	public static final ValueKind npcAction8 = new ValueKind(132, -1);
	public static final ValueKind tileAction19 = new ValueKind(133, -1);
	public static final ValueKind tileAction1001 = new ValueKind(134, -1);
	public static final ValueKind npcAction10 = new ValueKind(135, -1);
	/**
	 * After logout, declaration order no longer follows the code: walk takes 138 and keepAlive 137
	 * although walk comes first. keepAlive is the only kind from 100 on whose weight is not -1.
	 */
	public static final ValueKind logout = new ValueKind(136, -1);
	/** Walk here: the clicked tile's world x and y (shorts) and a byte, 1 to run. */
	public static final ValueKind walk = new ValueKind(138, -1);
	/** Sent every second while logged in; the server answers it. */
	public static final ValueKind keepAlive = new ValueKind(137, 0);
	/** The answer to a reflection check (ReflectionExecutor.executeReflection). */
	public static final ValueKind reflectionAnswer = new ValueKind(139, -1);

	/**
	 * Unique per constant: 0 to 99 for type0 to type99, 100 on for the named kinds.
	 */
	@ObfuscatedGetter(intValue = -63361197)
	@ObfuscatedName("db")
	final int code;

	/**
	 * The constructor sets weight and nothing changes it afterwards; values run from -2 through -1
	 * and 0 up to 26.
	 */
	@ObfuscatedGetter(intValue = -2054646611)
	@ObfuscatedName("dy")
	final int weight;

	@ObfuscatedName("fr")
	@ObfuscatedSignature(signature = "Loj;")
	static ActiveTask pendingTask;

	/**
	 * The constructor is package-private, so only osrs code can make kinds, and it stores both
	 * values as given without checking them.
	 */
	ValueKind(int code, int weight) {
		this.code = code;
		this.weight = weight;
	}

	@ObfuscatedName("bz")
	@ObfuscatedSignature(
			garbageValue = "-2039867117",
			signature = "(ILjava/lang/String;I)V"
	)
	static void setLabelAndIndex(int buttonSpacing, String loginUsername, int unused) {
		// Both values go into TitleScreenUtils statics unchecked, so a null string or any int is
		// stored as passed.
		TitleScreenUtils.loginUsername = loginUsername;
		TitleScreenUtils.buttonSpacing = buttonSpacing;
	}

	/**
	 * Does nothing for a null placement or widget, or for a child widget that is no longer the
	 * object at its slot in its parent. Type 11 is handled only when offsetX is 0 and
	 * containsPoint accepts offsetY and layer. For type 12, offsetX 0 is a click and 1 is a drag.
	 * Any other type or offsetX has no effect.
	 */
	@ObfuscatedName("jj")
	@ObfuscatedSignature(
			garbageValue = "36",
			signature = "(Lkh;B)V"
	)
	static void handleInteractionAction(WidgetPlacement placement, byte unused) {
		if (placement != null && placement.widget != null) {
			// a child widget must still be attached to its parent interface
			if (placement.widget.childIndex >= 0) {
				// The parent is fetched by the widget's interfaceId. The check below compares by
				// identity, so a different object at that index returns even if its fields are
				// equal.
				Widget2 parent = AssetStore.assetStore.lookupEntry(placement.widget.interfaceId, (byte) 3);
				// The tests run in order, and each guards the next: a null parent or array, an
				// empty array, or an index past the end returns before children[childIndex] is
				// read, so that read cannot throw.
				if (parent == null || parent.children == null
						|| parent.children.length == 0 || placement.widget.childIndex >= parent.children.length
						|| placement.widget != parent.children[placement.widget.childIndex]) {
					return;
				}
			}

			if (placement.widget.type == 11 && placement.offsetX == 0) {
				if (placement.widget.containsPoint(placement.offsetY, placement.layer, 0, 0, (byte) -105)) {
					// The widget's action is begun and sent with 1 and the action's value before
					// the interaction kind is read. It is sent even when the kind is neither 0 nor
					// 1, and in that case nothing more happens.
					placement.widget.getAction(1198747463).begin((byte) 38).send(1, placement.widget.getAction(1352839306).getValue(671010802), (byte) 42);
					int interactionKind = Widget2.getInteractionKind(placement.widget, -466481018);
					// Kind 0 passes resolveTarget's result to openUrl with flags true and false.
					// Kind 1 may queue a packet. Any other kind stops after the send above.
					if (interactionKind != 0) {
						if (interactionKind == 1) {
							// The packet is queued only when isAllowed accepts the component flags
							// and getPoint returns an array. That array must hold at least three
							// entries, because point[0], point[1] and point[2] are all read.
							if (AnimationSpawner.isAllowed(NodeLookup.getComponentFlags(placement.widget, 1458516118), -772245608)) {
								int[] point = Widget2.getPoint(placement.widget, (byte) 96);
								if (point != null) {
									// The builder comes from PacketBuilder.create with type65 and
									// the connection's isaac. Fields go out in a fixed order:
									// short childIndex, int point[1], long widget value, point[0]
									// through Buffer3.encode, byte clickIndex, byte point[2].
									// Reordering these writes changes the bytes queued.
									PooledWidget pooled = PacketBuilder.create(type65, client.connection.isaac, (byte) -6);
									pooled.targetBuffer.writeShort(placement.widget.childIndex, (byte) -66);
									pooled.targetBuffer.writeInt(point[1], (byte) 10);
									pooled.targetBuffer.writeLong(Widget2.getValueOf(placement.widget, 1003809699), -1567922858);
									Buffer3.encode(pooled.targetBuffer, point[0], -746096900);
									pooled.targetBuffer.writeByte(placement.widget.clickIndex, 646963179);
									pooled.targetBuffer.writeByte(point[2], -1065700626);
									// The builder is not touched again after it is handed to the
									// connection.
									client.connection.enqueue(pooled, 1589539574);
								}
							}
						}
					} else {
						SequenceDefinition.openUrl(Widget2.resolveTarget(placement.widget, -2114852343), true, false, -1853374733);
					}
				}
			} else if (placement.widget.type == 12) {
				// A type 12 widget is handled only when it has a TextEditor that isEnabledChecked
				// accepts; otherwise the placement is dropped.
				TextEditor inputState = placement.widget.getTextEditor(-815068643);
				if (inputState != null && TextEditor.isEnabledChecked(inputState, (byte) 80)) {
					// Here offsetX selects the action, while offsetY and layer are the positions
					// passed on to handleDrag or handleClick; values other than 0 and 1 do
					// nothing.
					int offsetX = placement.offsetX;
					if (offsetX != 0) {
						if (offsetX == 1) {
							inputState.handleDrag(placement.offsetY, placement.layer, (byte) 81);
						}
					} else {
						// The key handler is pointed at this widget and the editor is armed before
						// handleClick runs, so the click reaches an editor that is already set up
						// for input.
						client.keyHandler.setWidget(placement.widget, -1103182824);
						TextEditor.setArmedChecked(inputState, true, -1547951011);
						// The key states (82 and 81) are read from client.inputState at this moment,
						// not from the placement.
						inputState.handleClick(placement.offsetY, placement.layer, client.inputState.isKeyDown(82, (byte) 59), client.inputState.isKeyDown(81, (byte) 59), 1465602143);
					}
				}
			}

		}
	}
}
