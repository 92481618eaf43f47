package osrs;

import java.awt.event.KeyEvent;

/**
 * The client's key numbering: keyIndex maps an AWT key code to the client's key index (0 to 111),
 * or -1 for a key the client does not track. Bit 128 in an entry marks a key whose presses are not
 * tracked, only its releases.
 */
public class CameraOffsets {

	/**
	 * The keys the client tracks: pairs of key index and AWT key code. The indexes are those the
	 * client's code tests: 13 escape, 80 tab, 81 shift, 82 control, 84 enter, 85 backspace, 87 meta,
	 * 67 the letter V (pasting), 96 to 99 the arrows and 101 delete.
	 */
	static final int[][] TRACKED_KEYS = {
		{1, KeyEvent.VK_F1}, {2, KeyEvent.VK_F2}, {3, KeyEvent.VK_F3}, {4, KeyEvent.VK_F4}, {5, KeyEvent.VK_F5},
		{6, KeyEvent.VK_F6}, {7, KeyEvent.VK_F7}, {8, KeyEvent.VK_F8}, {9, KeyEvent.VK_F9}, {10, KeyEvent.VK_F10},
		{11, KeyEvent.VK_F11}, {12, KeyEvent.VK_F12}, {13, KeyEvent.VK_ESCAPE},
		{16, KeyEvent.VK_1}, {17, KeyEvent.VK_2}, {18, KeyEvent.VK_3}, {19, KeyEvent.VK_4}, {20, KeyEvent.VK_5},
		{21, KeyEvent.VK_6}, {22, KeyEvent.VK_7}, {23, KeyEvent.VK_8}, {24, KeyEvent.VK_9}, {25, KeyEvent.VK_0},
		{26, KeyEvent.VK_MINUS}, {27, KeyEvent.VK_EQUALS}, {28, KeyEvent.VK_BACK_QUOTE},
		{29, KeyEvent.VK_NUMPAD0}, {30, KeyEvent.VK_NUMPAD1}, {31, KeyEvent.VK_NUMPAD2}, {32, KeyEvent.VK_NUMPAD3},
		{33, KeyEvent.VK_NUMPAD4}, {34, KeyEvent.VK_NUMPAD5}, {35, KeyEvent.VK_NUMPAD6}, {36, KeyEvent.VK_NUMPAD7},
		{37, KeyEvent.VK_NUMPAD8}, {38, KeyEvent.VK_NUMPAD9},
		{46, KeyEvent.VK_A}, {47, KeyEvent.VK_B}, {48, KeyEvent.VK_C}, {49, KeyEvent.VK_D}, {50, KeyEvent.VK_E},
		{51, KeyEvent.VK_F}, {52, KeyEvent.VK_G}, {53, KeyEvent.VK_H}, {54, KeyEvent.VK_I}, {55, KeyEvent.VK_J},
		{56, KeyEvent.VK_K}, {57, KeyEvent.VK_L}, {58, KeyEvent.VK_M}, {59, KeyEvent.VK_N}, {60, KeyEvent.VK_O},
		{61, KeyEvent.VK_P}, {62, KeyEvent.VK_Q}, {63, KeyEvent.VK_R}, {64, KeyEvent.VK_S}, {65, KeyEvent.VK_T},
		{66, KeyEvent.VK_U}, {67, KeyEvent.VK_V}, {68, KeyEvent.VK_W}, {69, KeyEvent.VK_X}, {70, KeyEvent.VK_Y},
		{71, KeyEvent.VK_Z},
		{72, KeyEvent.VK_OPEN_BRACKET}, {73, KeyEvent.VK_CLOSE_BRACKET}, {74, KeyEvent.VK_SEMICOLON},
		{75, KeyEvent.VK_QUOTE}, {76, KeyEvent.VK_COMMA}, {77, KeyEvent.VK_PERIOD}, {78, KeyEvent.VK_SLASH},
		{79, KeyEvent.VK_BACK_SLASH},
		{80, KeyEvent.VK_TAB}, {81, KeyEvent.VK_SHIFT}, {82, KeyEvent.VK_CONTROL}, {83, KeyEvent.VK_SPACE},
		{84, KeyEvent.VK_ENTER}, {85, KeyEvent.VK_BACK_SPACE}, {86, KeyEvent.VK_ALT}, {87, KeyEvent.VK_META},
		{96, KeyEvent.VK_LEFT}, {97, KeyEvent.VK_RIGHT}, {98, KeyEvent.VK_UP}, {99, KeyEvent.VK_DOWN},
		{100, KeyEvent.VK_INSERT}, {101, KeyEvent.VK_DELETE}, {102, KeyEvent.VK_HOME}, {103, KeyEvent.VK_END},
		{104, KeyEvent.VK_PAGE_UP}, {105, KeyEvent.VK_PAGE_DOWN},
	};

	/** Scene y of the tile the positions in an NPC update are relative to (x: CameraBase.cameraX). */
	static int cameraY;

	/** Client key index by AWT key code (0 to 255); -1 for untracked keys. */
	static final int[] keyIndex = new int[256];

	static {
		java.util.Arrays.fill(keyIndex, -1);
		for (int[] key : TRACKED_KEYS) {
			if (key[1] < keyIndex.length) {
				keyIndex[key[1]] = key[0];
			}
		}
	}
}
