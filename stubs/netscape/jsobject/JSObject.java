// Stand-in for netscape.javascript.JSObject (JDK 17 has no getWindow(Applet), javac refuses a class in that package, and Android has none): the browser page's JavaScript window of an applet.
package netscape.jsobject;

import java.applet.Applet;
import java.applet.AppletContext;

public abstract class JSObject
{
	/** An applet context that is a browser page: it hands out the page's window object. */
	public interface Browser
	{
		JSObject getWindow(Applet applet);
	}

	/** Evaluates JavaScript code in this object's scope and returns its result. */
	public abstract Object eval(String code);

	/**
	 * The window of the page the applet is embedded in. An applet whose host is no browser page
	 * (no context, or a context that is not a Browser) has none: that throws JSException.
	 */
	public static JSObject getWindow(Applet applet)
	{
		AppletContext context = applet.getAppletContext();
		if (context instanceof Browser)
		{
			JSObject window = ((Browser) context).getWindow(applet);
			if (window != null)
			{
				return window;
			}
		}
		throw new JSException("the applet is not embedded in a browser page");
	}
}
