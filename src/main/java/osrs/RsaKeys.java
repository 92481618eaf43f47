/*
 * Holds an RSA public exponent (65537) and modulus as constants parsed from hex at class load.
 * Also provides a routine that either draws a loaded interface group or sets widget flags when the
 * group cannot be loaded.
 */
package osrs;

import java.math.BigInteger;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cd")
public class RsaKeys
{
	@ObfuscatedName("ab")
	static final BigInteger publicExponent;
	@ObfuscatedName("ay")
	static final BigInteger modulus;

	static {
		publicExponent = new BigInteger("10001", 16);
		modulus = new BigInteger("96b5e4f44dab3b75609ae0ec73c077492cc74147bbf4fa85df4416ec1f86807df6b32c4731741914a9e0af55213dce80d487a903de2ff321ecf95a07299e60f80edeb42beb613454bf4a2cd8b2d017fdb6c14788cc1ed8941de4557e0c053853684330dbe6189904e0bc77e91fb4f8b6985fb35e2102fab1dd10d3322c512ca9", 16);
	}

	@ObfuscatedName("mi")
	@ObfuscatedSignature(
		signature = "(IIIIIIIIB)V",
		garbageValue = "-19"
	)
	static final void redrawInterface(int groupId, int x, int y, int width, int height, int offsetX, int offsetY, int rootIndex, byte dummy) {
		if (AssetStore.assetStore.loadGroup(groupId, -1445678353)) {
			// pending is cleared before drawing, so the check below only picks up a value set
			// during the first draw.
			PendingWidgets.pending = null;
			Archive3.drawSprite(AssetStore.assetStore.entries[groupId], -1, x, y, width, height, offsetX, offsetY, (byte) 0);
			if (PendingWidgets.pending != null) {
				// The second draw uses ClanChannelEntry.memberCount and
				// ClanMemberUpdate.instanceCount as its offsets, and pending is cleared
				// afterwards.
				Archive3.drawSprite(PendingWidgets.pending, -1412584499, x, y, width, height, ClanChannelEntry.memberCount, ClanMemberUpdate.instanceCount, (byte) 0);
				PendingWidgets.pending = null;
			}
		}
		else {
			// A rootIndex other than -1 sets only its own flag, and -1 sets the first 100 entries.
			if (rootIndex != -1) {
				client.hiddenWidgets[rootIndex] = true;
				return;
			}
			for (int i = 0; i < 100; ++i) {
				client.hiddenWidgets[i] = true;
			}
		}
	}
}
