/*
 * Identifies a resource by group id, file id and name, and can be read from a buffer as two
 * unsigned shorts followed by a string.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ae")
public class ResourceKey {
	@ObfuscatedName("ab")
	final int groupId;
	@ObfuscatedName("ay")
	final int fileId;
	@ObfuscatedName("an")
	final String name;

	@ObfuscatedSignature(signature = "(Lvg;)V")
	ResourceKey(Buffer3 buffer) {
		this(Buffer3.readUnsignedShort(buffer, -1999213772), Buffer3.readUnsignedShort(buffer, -1995130844), buffer.readString((byte) 1));
	}

	ResourceKey(int groupId, int fileId, String name) {
		this.groupId = groupId;
		this.fileId = fileId;
		this.name = name;
	}

	@ObfuscatedName("ab")
	String toKey() {
		// The hex parts are joined without a separator, so group 10, file 255 and name "a" give
		// "affa".
		return Integer.toHexString(this.groupId) + Integer.toHexString(this.fileId) + this.name;
	}

	@ObfuscatedName("ay")
	int getFileId() {
		return this.fileId;
	}
}
