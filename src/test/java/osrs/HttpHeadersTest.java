package osrs;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class HttpHeadersTest {

	@Test
	public void buildsAcceptByQualityAndKeepsOtherHeaders() {
		HttpHeaders headers = new HttpHeaders();
		Map map = headers.getHeaders((byte) 0);
		headers.setQuality(ContentType.APPLICATION_JSON, 0.456F, 0);
		headers.addContentType(ContentType.TEXT_PLAIN, 0);
		assertEquals("text/plain,application/json;q=0.46", map.get("Accept"));
		headers.setQuality(ContentType.APPLICATION_JSON, 1.7F, 0);
		headers.setQuality(ContentType.TEXT_PLAIN, -3F, 0);
		assertEquals("application/json,text/plain;q=0", map.get("Accept"));

		headers.setContentType(ContentType.APPLICATION_JSON, 0);
		assertEquals("application/json", map.get("Content-Type"));
		HttpHeaders.clearContentType(headers, 0);
		assertFalse(map.containsKey("Content-Type"));

		headers.setBearerAuth("tok", 0);
		assertEquals("Bearer tok", map.get("Authorization"));
		headers.addHeader("X-Null", null, 0);
		assertEquals("", map.get("X-Null"));
		headers.addHeader("", "ignored", 0);
		HttpHeaders.putHeader(headers, null, "ignored", 0);
		HttpHeaders.removeHeader(headers, "X-Null", 0);
		assertEquals(2, map.size());
	}
}
