/*
 * Mode declares two shared instances, DEFAULT with index 0 and ALT with index 1, and each instance
 * keeps only its index.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rj")
public class Mode {
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "Lrj;")
	public static final Mode DEFAULT = new Mode(0);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lrj;")
	static final Mode ALT = new Mode(1);

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -451385769)
	final int index;

	Mode(int index) {
		this.index = index;
	}
}
