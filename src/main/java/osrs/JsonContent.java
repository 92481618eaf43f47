/*
 * Wraps a JSONObject as Content of type APPLICATION_JSON. It can be built from raw UTF-8 bytes,
 * from a string or from an existing object. Bytes are decoded and passed to parseJson, and
 * getBytes turns the object back into UTF-8 text.
 */
package osrs;

import java.io.UnsupportedEncodingException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ObfuscatedName("td")
public class JsonContent implements Content {
	@ObfuscatedName("ay")
	JSONObject json;

	public JsonContent(byte[] bytes) throws UnsupportedEncodingException {
		this.parseBytes(bytes, -1177558078);
	}

	public JsonContent(JSONObject json) {
		this.json = json;
	}

	public JsonContent(String text) throws UnsupportedEncodingException {
		this.parseJson(text, (byte) 18);
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "1599165377", signature = "(I)Lsw;")
	@Override
	public ContentType getContentType(int i) {
		return ContentType.APPLICATION_JSON;
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "18", signature = "(Ljava/lang/String;B)V")
	void parseJson(String text, byte b) throws UnsupportedEncodingException {
		try {
			// Only the first character chooses the parser. '{' parses an object; '[' parses an
			// array and stores it under "arrayValues" in a new object. Leading whitespace or any
			// other character is rejected, and an empty string makes charAt throw before any
			// check.
			if (text.charAt(0) == '{') {
				json = new JSONObject(text);
			} else if (text.charAt(0) == '[') {
				JSONArray array = new JSONArray(text);
				json = new JSONObject();
				json.put("arrayValues", array);
			} else {
				throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
			}
		} catch (JSONException ex) {
			// Parse errors are rethrown as UnsupportedEncodingException, so callers see one
			// checked exception type for both a bad first character and bad syntax.
			throw new UnsupportedEncodingException(ex.getMessage());
		}
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(garbageValue = "-90", signature = "(B)Lorg/json/JSONObject;")
	public JSONObject getJson(byte b) {
		return json;
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(garbageValue = "-1177558078", signature = "([BI)V")
	void parseBytes(byte[] bytes, int i) throws UnsupportedEncodingException {
		this.parseJson(new String(bytes, "UTF-8"), (byte) 91);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(garbageValue = "-2134421183", signature = "(I)[B")
	@Override
	public byte[] getBytes(int i) throws UnsupportedEncodingException {
		// A null object, which the JSONObject constructor allows, encodes as an empty byte array.
		return json == null ? new byte[0] : json.toString().getBytes("UTF-8");
	}
}
