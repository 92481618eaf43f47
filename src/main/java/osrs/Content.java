package osrs;

import java.io.UnsupportedEncodingException;

/**
 * A request or response body: its MIME type and its bytes.
 */
public interface Content {

	ContentType getContentType(int garbage);

	byte[] getBytes(int garbage) throws UnsupportedEncodingException;
}
