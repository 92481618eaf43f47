/*
 * HttpHeaders holds request headers in a map, with Accept media-type qualities kept in a separate
 * map. Each quality change rebuilds the Accept header from the qualities. The Authorization value
 * is formed from a scheme prefix and a token. applyHeaders copies every stored header onto an
 * HttpsURLConnection, so headers must be set before it is called. setVolumeLevel is a separate
 * helper that maps a 0 to 100 level onto the music volume.
 */
package osrs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rf")
public class HttpHeaders {
	
	@ObfuscatedName("ao")
	final DecimalFormat qualityFormat = new DecimalFormat();
	
	@ObfuscatedName("au")
	final Map qualities = new HashMap();
	
	@ObfuscatedName("ax")
	final Map headers = new HashMap();
	
	public HttpHeaders() {
		// Qualities are written with at most two decimals, for example 0.333 becomes 0.33.
		this.qualityFormat.setMaximumFractionDigits(2);
	}
	
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(Ljavax/net/ssl/HttpsURLConnection;I)V", garbageValue = "-1441333204")
	public void applyHeaders(HttpsURLConnection con, int garbage) {
		Iterator iterator = this.headers.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			con.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
		}
	}
	
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "(Lsw;I)V", garbageValue = "-977014959")
	public void setContentType(ContentType type, int garbage) {
		this.headers.put("Content-Type", ContentType.toMimeString(type, 562440901));
	}
	
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Lsw;I)V", garbageValue = "-1760904151")
	public void addContentType(ContentType type, int garbage) {
		this.setQuality(type, 1.0F, 1345681218);
	}
	
	@ObfuscatedName("ae")
	public void clearContentType(int garbage) {
		this.headers.remove("Content-Type");
	}	
	
	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "(I)Ljava/lang/String;", garbageValue = "-92611821")
	String buildAcceptHeader(int garbage) {
		ArrayList entries = new ArrayList(this.qualities.entrySet());
		Collections.sort(entries, new FloatEntryComparator(this));
		StringBuilder builder = new StringBuilder();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			// Entries are separated by commas, and a quality of 1.0 is left out, giving for
			// example A,B;q=0.5.
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(ContentType.toMimeString((ContentType) entry.getKey(), 562440901));
			float quality = (Float) entry.getValue();
			if (quality < 1.0F) {
				String formatted = this.qualityFormat.format((double) quality);
				builder.append(";q=");
				builder.append(formatted);
			}
		}

		return builder.toString();
	}	
	
	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "-36")
	void updateAcceptHeader(byte garbage) {
		// The old value is removed first, so an empty quality map leaves no Accept header at all.
		this.headers.remove("Accept");
		if (!this.qualities.isEmpty()) {
			this.headers.put("Accept", this.buildAcceptHeader(-92611821));
		}
	}
	
	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;B)V", garbageValue = "18")
	public void setBasicAuth(String credentials, byte garbage) {
		this.setAuth(AuthScheme.BASIC, credentials, 1596154211);
	}
	
	@ObfuscatedName("an")
	public void addHeader(String key, String value, int garbage) {
		if (key != null && !key.isEmpty()) {
			// A null or empty key is ignored, and a null value is stored as an empty string.
			this.headers.put(key, value == null ? "" : value);
		}
	}
	
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)V", garbageValue = "2147051320")
	public void setBearerAuth(String token, int garbage) {
		this.setAuth(AuthScheme.BEARER, token, 413189128);
	}	
	
	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "(Lsw;FI)V", garbageValue = "1345681218")
	void setQuality(ContentType type, float quality, int garbage) {
		// The quality is clamped to the range 0 to 1, so 1.5 is stored as 1.0 and -0.2 as 0.0, and
		// then Accept is rebuilt.
		this.qualities.put(type, Math.max(0.0F, Math.min(1.0F, quality)));
		this.updateAcceptHeader((byte) -36);
	}
	
	@ObfuscatedName("au")
	public void removeHeader(String key, int garbage) {
		if (key != null && !key.isEmpty()) {
			this.headers.remove(key);
		}
	}
	
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(Lrb;Ljava/lang/String;I)V", garbageValue = "413189128")
	void setAuth(AuthScheme scheme, String token, int garbage) {
		// The header value is the scheme prefix, a space and then the token.
		putHeader(this, "Authorization", String.format("%s %s", AuthScheme.getPrefix(scheme, (short) 1291), token), -108637080);
	}
	
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)Ljava/util/Map;", garbageValue = "118")
	public Map getHeaders(byte garbage) {
		// The live map is returned, so changes made by the caller show up in later applyHeaders
		// calls.
		return this.headers;
	}
	
	@ObfuscatedName("cw")
	@ObfuscatedSignature(signature = "(Lrf;I)V")
	public static void clearContentType(HttpHeaders headers, int garbage) {
		if (headers == null) {
			headers.clearContentType(garbage);
		} else {
			headers.headers.remove("Content-Type");
		}

	}
	
	@ObfuscatedName("ew")
	@ObfuscatedSignature(signature = "(Lrf;Ljava/lang/String;I)V")
	public static void removeHeader(HttpHeaders headers, String key, int garbage) {
		if (headers == null) {
			headers.removeHeader(key, garbage);
		}

		// Like the instance removeHeader, a null or empty key is ignored.
		if (key != null && !key.isEmpty()) {
			headers.headers.remove(key);
		}

	}
	
	@ObfuscatedName("ic")
	@ObfuscatedSignature(signature = "(Lrf;Ljava/lang/String;Ljava/lang/String;I)V")
	public static void putHeader(HttpHeaders headers, String key, String value, int garbage) {
		if (headers == null) {
			headers.addHeader(key, key, garbage);
		}

		// As in addHeader, a null value is stored as an empty string.
		if (key != null && !key.isEmpty()) {
			headers.headers.put(key, value == null ? "" : value);
		}

	}
	
	@ObfuscatedName("nx")
	@ObfuscatedSignature(signature = "(IB)V", garbageValue = "95")
	static final void setVolumeLevel(int level, byte garbage) {
		level = Math.max(Math.min(level, 100), 0);
		// Level 0 gives 1.0, level 50 gives 0.75 and level 100 gives 0.5, so higher levels give a
		// lower volume; input outside 0 to 100 is clamped first.
		float volume = (100 - level) / 200.0F + 0.5F;
		MusicController.setVolume(volume);
	}	
}
