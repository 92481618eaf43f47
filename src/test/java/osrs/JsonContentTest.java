package osrs;

import static org.junit.Assert.*;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.junit.Test;

public class JsonContentTest {

	@Test
	public void parsesObjectsAndWrapsArrays() throws Exception {
		JsonContent obj = new JsonContent("{\"world\":302,\"name\":\"\u00e9\"}".getBytes("UTF-8"));
		assertEquals(302, obj.getJson((byte) 0).getInt("world"));
		assertEquals("\u00e9", obj.getJson((byte) 0).getString("name"));
		JSONObject back = new JSONObject(new String(obj.getBytes(0), "UTF-8"));
		assertEquals(302, back.getInt("world"));
		assertEquals(ContentType.APPLICATION_JSON, obj.getContentType(0));

		JsonContent arr = new JsonContent("[1,2,3]");
		assertEquals(3, arr.getJson((byte) 0).getJSONArray("arrayValues").getInt(2));

		assertEquals(0, new JsonContent((JSONObject) null).getBytes(0).length);
	}

	@Test
	public void rejectsNonJsonAndBrokenJsonWithOneCheckedType() {
		for (String bad : new String[] {"hello", " {}", "{\"a\":", "[1,"}) {
			try {
				new JsonContent(bad);
				fail(bad);
			} catch (UnsupportedEncodingException expected) {
			}
		}
	}
}
