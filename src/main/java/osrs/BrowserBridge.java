/*
 * Runs a string of JavaScript in the browser window that hosts the given applet, through
 * JSObject.getWindow and then eval; any failure from either step reaches the caller as a
 * Throwable.
 */
package osrs;

import java.applet.Applet;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import netscape.jsobject.JSObject;

@ObfuscatedName("bg")
public class BrowserBridge {

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
			garbageValue = "-917994659",
			signature = "(Ljava/applet/Applet;Ljava/lang/String;I)V"
	)
	public static void evalJavascript(Applet applet, String code, int dontUseThis) throws Throwable {
		JSObject window = JSObject.getWindow(applet);
		window.eval(code);
	}
}
