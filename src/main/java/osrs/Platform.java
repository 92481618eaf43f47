/*
 * Saves and restores one of two groups of global static fields, an alternate group and a primary
 * group, as one snapshot. capture reads the chosen group into a new Platform, and apply writes the
 * held values back into the same statics. A capture followed later by apply puts back the arrays
 * that capture saw. The arrays are held by reference, so changes to their contents made in between
 * are not undone. linkAfter is a separate helper that splices a node directly after a ring's head.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

class Platform {

	@ObfuscatedName("nu")
	public final boolean alternate;

	@ObfuscatedName("jr")
	public final boolean active;

	@ObfuscatedName("fh")
	public final int[][][] tileSettings;

	@ObfuscatedName("fw")
	public final int[][] mapData;

	@ObfuscatedName("pp")
	public final int[] xOffsets;

	@ObfuscatedName("wr")
	public final int[] yOffsets;

	@ObfuscatedName("oi")
	public final int[] colors;

	@ObfuscatedName("rk")
	public final byte[][] spriteBytes;

	@ObfuscatedName("rn")
	public final byte[][] modelBytes;

	public Platform(boolean alternate, boolean active, int[][][] tileSettings, int[][] mapData, int[] xOffsets, int[] yOffsets, int[] colors, byte[][] spriteBytes, byte[][] modelBytes) {
		this.alternate = alternate;
		this.active = active;
		this.tileSettings = tileSettings;
		this.mapData = mapData;
		this.xOffsets = xOffsets;
		this.yOffsets = yOffsets;
		this.colors = colors;
		this.spriteBytes = spriteBytes;
		this.modelBytes = modelBytes;
	}

	@ObfuscatedName("hd")
	public void apply() {
		if (alternate) {
			client.alternateActive = active;
			client.alternateTileSettings = tileSettings;
			BitReader.lookupTable = mapData;
			Camera.xOffsets = xOffsets;
			SceneState.yOffsets = yOffsets;
			ScriptStack.tableB = colors;
			ModelCache.spriteBytes = spriteBytes;
			ModelStore.modelBytes = modelBytes;
		} else {
			client.primaryTileSettings = tileSettings;
			CurveLoadTask.gridData = mapData;
			LoginScreen.pixelBuffer = xOffsets;
			WidgetNodeLookup.yOffsets = yOffsets;
			ResizeMode.pendingCounts = colors;
			SpriteStore.spriteBytes = spriteBytes;
			ScriptData.scriptKeys = modelBytes;
		}
	}

	@ObfuscatedName("cw")
	public static Platform capture(boolean alternate) {
		Platform snapshot;
		if (alternate) {
			snapshot = new Platform(alternate, client.alternateActive, client.alternateTileSettings, BitReader.lookupTable, Camera.xOffsets, SceneState.yOffsets, ScriptStack.tableB, ModelCache.spriteBytes, ModelStore.modelBytes);
		} else {
			// The primary group has no active flag of its own, so capture records true and apply
			// ignores active for it.
			snapshot = new Platform(alternate, true, client.primaryTileSettings, CurveLoadTask.gridData, LoginScreen.pixelBuffer, WidgetNodeLookup.yOffsets, ResizeMode.pendingCounts, SpriteStore.spriteBytes, ScriptData.scriptKeys);
		}

		return snapshot;
	}

	@ObfuscatedName("kh")
	@ObfuscatedSignature(
		signature = "(Lpw;Lta;)V"
	)
	public static void linkAfter(NodeRing ring, ListNode node) {
		if (ring == null) {
			ring.insert(node);
		}

		// A node still linked elsewhere is detached first, so it never sits in two lists at once.
		if (node.next != null) {
			node.detach();
		}

		// The four writes splice the node between the head and the old first node. Example: head
		// and A, linked to each other, become head, node, A.
		node.next = ring.head.next;
		node.prev = ring.head;
		node.next.prev = node;
		node.prev.next = node;
	}

}
