// Stand-in for netscape.javascript.JSException: a failure of the browser's JavaScript bridge.
package netscape.jsobject;

public class JSException extends RuntimeException
{
	public JSException(String message)
	{
		super(message);
	}
}
