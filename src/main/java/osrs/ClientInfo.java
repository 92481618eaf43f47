/*
 * Holds a snapshot of client, window and host-system settings and serializes it into a Buffer3
 * through write. getPayloadSize and computeEncodedLength estimate the encoded size from the string
 * lengths. getMachineId does not use the stored fields: it runs an external command chosen by a
 * platform code and turns the output into an identifier string. When that fails it falls back to a
 * fixed default or to "Unknown".
 */
package osrs;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("te")
public class ClientInfo extends Node2 implements Encodable {
	@ObfuscatedGetter(intValue = 1314936807)
	@ObfuscatedName("bd")
	public int version;

	@ObfuscatedName("bf")
	boolean debug;

	@ObfuscatedGetter(intValue = 1111569501)
	@ObfuscatedName("bx")
	int width;

	@ObfuscatedGetter(intValue = 116426327)
	@ObfuscatedName("bv")
	int height;

	@ObfuscatedGetter(intValue = 2051483645)
	@ObfuscatedName("bu")
	int depth;

	@ObfuscatedGetter(intValue = -706448811)
	@ObfuscatedName("bp")
	int posX;

	@ObfuscatedGetter(intValue = 611204877)
	@ObfuscatedName("br")
	int posY;

	@ObfuscatedName("bh")
	boolean fullscreen;

	@ObfuscatedGetter(intValue = 664067877)
	@ObfuscatedName("bq")
	int windowX;

	@ObfuscatedGetter(intValue = -757261103)
	@ObfuscatedName("bt")
	int windowY;

	@ObfuscatedGetter(intValue = 1667643679)
	@ObfuscatedName("be")
	int mode;

	@ObfuscatedGetter(intValue = -257385959)
	@ObfuscatedName("ba")
	int quality;

	@ObfuscatedName("bn")
	String osName;

	@ObfuscatedName("bw")
	String osVersion;

	@ObfuscatedName("bk")
	String javaVersion;

	@ObfuscatedName("bs")
	String javaVendor;

	@ObfuscatedGetter(intValue = 766199745)
	@ObfuscatedName("bb")
	int screenWidth;

	@ObfuscatedGetter(intValue = 389040327)
	@ObfuscatedName("by")
	int screenHeight;

	@ObfuscatedGetter(intValue = 1847549525)
	@ObfuscatedName("bl")
	int colorDepth;

	@ObfuscatedGetter(intValue = 704160349)
	@ObfuscatedName("cx")
	int scale;

	@ObfuscatedName("cu")
	String language;

	@ObfuscatedName("cz")
	String country;

	@ObfuscatedName("cm")
	int[] ids;

	@ObfuscatedGetter(intValue = -908314161)
	@ObfuscatedName("ct")
	int checksum;

	@ObfuscatedName("cl")
	String userAgent;

	@ObfuscatedName("cb")
	String locale;

	ClientInfo(int version, boolean debug, int width, int height, int depth, int posX, int posY, boolean fullscreen, int windowX, int windowY, int mode, int quality, String osName, String osVersion, String javaVersion, String javaVendor, int screenWidth, int screenHeight, int colorDepth, int scale, String language, String country, int[] ids, int checksum, String userAgent, String locale, String reserved) {
		this.version = version;
		this.debug = debug;
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.posX = posX;
		this.posY = posY;
		this.fullscreen = fullscreen;
		this.windowX = windowX;
		this.windowY = windowY;
		this.mode = mode;
		this.quality = quality;
		this.osName = osName;
		this.osVersion = osVersion;
		this.javaVersion = javaVersion;
		this.javaVendor = javaVendor;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.colorDepth = colorDepth;
		this.scale = scale;
		this.language = language;
		this.country = country;
		this.ids = ids;
		this.checksum = checksum;
		this.userAgent = userAgent;
		this.locale = locale;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-1533702667", signature = "(Lvg;I)V")
	public void write(Buffer3 buffer, int i) {
		// The leading 9 goes out before any field. The order and widths below fix the byte layout:
		// height, windowY and screenHeight take one byte each, while width, windowX and
		// screenWidth take two, and screenHeight is written before screenWidth.
		buffer.writeByte(9, (byte) 49);
		buffer.writeByte(version, (byte) 67);
		buffer.writeByte(debug ? 1 : 0, (byte) 48);
		buffer.writeShort(width, 2059231589);
		buffer.writeByte(height, (byte) 40);
		buffer.writeByte(depth, (byte) 82);
		buffer.writeByte(posX, (byte) 56);
		buffer.writeByte(posY, (byte) 53);
		buffer.writeByte(fullscreen ? 1 : 0, (byte) 108);
		buffer.writeShort(windowX, 2059231589);
		buffer.writeByte(windowY, (byte) 20);
		buffer.writeMedium(mode, 623240647);
		buffer.writeShort(quality, 2059231589);
		buffer.writeString(osName, -1717527192);
		buffer.writeString(osVersion, -1717527192);
		buffer.writeString(javaVersion, -1717527192);
		buffer.writeString(javaVendor, -1717527192);
		buffer.writeByte(screenHeight, (byte) 87);
		buffer.writeShort(screenWidth, 2059231589);
		buffer.writeString(language, -1717527192);
		buffer.writeString(country, -1717527192);
		buffer.writeByte(colorDepth, (byte) 60);
		buffer.writeByte(scale, (byte) 87);

		// Each id takes four bytes, and no count is written in front of them, so the number of ids
		// cannot be read back from this data alone.
		for (int j = 0; j < ids.length; ++j) {
			buffer.writeInt(ids[j], (byte) 111);
		}

		buffer.writeInt(checksum, (byte) 63);
		buffer.writeString(userAgent, -1717527192);
		buffer.writeString(locale, -1717527192);
	}

	// Runs a platform-specific command and parses a hardware UUID from its output
	@ObfuscatedName("an")
	@ObfuscatedSignature(garbageValue = "163409448", signature = "(II)Ljava/lang/String;")
	public String getMachineId(int platform, int i) {
		// This default is returned unchanged when the command throws, or when its output does not
		// have the shape expected for platforms 1 to 3. Any other platform code gets "Unknown"
		// without running a command.
		String id = "12345678-0000-0000-0000-123456789012";
		String command;
		if (platform == 1) {
			command = "wmic csproduct get UUID";
		} else if (platform == 2) {
			command = "system_profiler SPHardwareDataType | awk '/UUID/ { print $3; }'";
		} else {
			if (platform != 3) {
				return "Unknown";
			}

			command = "cat /etc/machine-id";
		}

		try {
			String lineData;
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			try {
				StringBuilder builder = new StringBuilder();

				// Collects all of standard output and adds a newline after each line, so the text
				// ends in "\n" whenever at least one line was read.
				while (true) {
					lineData = reader.readLine();

					if (lineData == null) {
						break;
					}

					builder.append(lineData + "\n");
				}

				if (platform == 1) {
					// Drops everything before the first newline, which is the header line of the
					// wmic output, then trims. With no newline, indexOf gives -1, substring
					// throws, and the catch keeps the default.
					id = builder.substring(builder.indexOf("\n"), builder.length()).trim();
				} else if (platform == 2) {
					lineData = "UUID: ";
					// Takes the 36 characters that follow the "UUID: " marker, the length of a
					// dashed UUID. If the marker is absent, indexOf gives -1, the substring bounds
					// (-1 to 41) throw, and the default stays.
					int endIndex = builder.indexOf(lineData) + lineData.length() + 36;
					id = builder.substring(builder.indexOf(lineData), endIndex).replace(lineData, "");
				} else if (platform == 3) {
					// A 32-character machine-id becomes 33 characters with the appended newline,
					// and this step strips that newline.
					if (builder.length() == 33) {
						builder = new StringBuilder(builder.substring(0, builder.length() - 1));
					}

					if (builder.length() == 32) {
						// Dashes are inserted from the highest index down, so each insert leaves
						// the earlier positions where they were. Thirty-two characters become
						// groups of 8-4-4-4-12, 36 characters in all. Any other length leaves the
						// default.
						builder.insert(20, "-");
						builder.insert(16, "-");
						builder.insert(12, "-");
						builder.insert(8, "-");
						id = builder.toString();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// keep the id determined so far
		}

		return id;
	}

	@ObfuscatedName("ay")
	public int getPayloadSize(short s) {
		// Adds a constant 41 to the string lengths, with 2 more for every string except osName.
		// ids.length does not enter the sum.
		return 41 + osName.length() + (osVersion.length() + 2) + (javaVersion.length() + 2) + (javaVendor.length() + 2) + (language.length() + 2) + (country.length() + 2) + (userAgent.length() + 2) + (locale.length() + 2);
	}

	@ObfuscatedName("zn")
	@ObfuscatedSignature(signature = "(Lte;S)I")
	public static int computeEncodedLength(ClientInfo info, short s) {
		// For a non-null info, this repeats the getPayloadSize formula inline on info's fields.
		return info == null ? info.getPayloadSize(s) : 41 + info.osName.length() + (info.osVersion.length() + 2) + (info.javaVersion.length() + 2) + (info.javaVendor.length() + 2) + (info.language.length() + 2) + (info.country.length() + 2) + (info.userAgent.length() + 2) + (info.locale.length() + 2);
	}

	@ObfuscatedName("tt")
	@ObfuscatedSignature(garbageValue = "-1", signature = "(I)V")
	public static void placeholder(int i) {
	}
}
