/*
 * SourceLookup is a one-method interface that returns a CacheEntry2 on request.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("re")
public interface SourceLookup {
	
	@ObfuscatedName("pb")
	@ObfuscatedSignature(signature = "(I)Lvf;", garbageValue = "945769376")
	CacheEntry2 lookup(int garbage);
}
