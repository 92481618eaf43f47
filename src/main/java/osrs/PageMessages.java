/*
 * Static strings for page-opening status text: the current URL and the error text start empty, and
 * two messages are fixed.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("oa")
public class PageMessages {
   @ObfuscatedName("ku")
   public static String currentUrl = "";
   @ObfuscatedName("fg")
   public static String supportMessage = "Please visit the support page for assistance.";
   @ObfuscatedName("kv")
   public static String pageOpenedMessage = "Page has opened in the browser.";
   @ObfuscatedName("kz")
   public static String pageErrorMessage = "";
}
