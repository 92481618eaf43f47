/*
 * Supplies an applet host with its codebase and parameters, read once at construction from the
 * jav_config.ws asset, and sends showDocument requests on to MobileLinks. The constructor parses
 * the asset, then getCodeBase and getParameter serve from the parsed fields, and getDocumentBase
 * reuses the codebase. The returned AppletContext reports no applets, clips, images or streams,
 * and status and resize calls do nothing.
 */
package com.jalnero.rl.boot;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalnero.rl.web.MobileLinks;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AppletStub whose codebase and parameters are parsed from the bundled
 * jav_config.ws asset.
 */
public class JuniperAppletStub implements AppletStub
{
	/**
	 * Kept when the asset has no codebase= line or fails to open; if several codebase= lines
	 * appear, the last one wins.
	 */
	private String codebase = "http://203.0.113.10";
	private final Map<String, String> params = new HashMap<>();

	public JuniperAppletStub(AssetManager assets)
	{
		parse(assets);
	}

	private void parse(AssetManager assets)
	{
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
			assets.open("jav_config.ws"), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				line = line.trim();
				if (line.startsWith("codebase="))
				{
					codebase = line.substring("codebase=".length()).trim();
				}
				else if (line.startsWith("param="))
				{
					String kv = line.substring("param=".length());
					// Only the first '=' splits, so "param=a=b=c" stores key "a" with value "b=c";
					// eq > 0 drops lines with an empty key such as "param==x".
					int eq = kv.indexOf('=');
					if (eq > 0)
					{
						params.put(kv.substring(0, eq), kv.substring(eq + 1));
					}
				}
			}
		}
		catch (Throwable t)
		{
			// A read failure keeps whatever lines were parsed before it, along with the default
			// codebase.
			Log.e("JuniperBoot", "jav_config parse failed", t);
		}
	}

	// The document base is the same as the codebase.
	@Override public URL getDocumentBase() { return getCodeBase(); }

	@Override
	public URL getCodeBase()
	{
		try
		{
			String base = codebase;
			if (!base.endsWith("/"))
			{
				base += "/";
			}
			return new URL(base);
		}
		catch (Throwable t)
		{
			// A malformed codebase returns null instead of throwing, and getDocumentBase then
			// returns null too.
			return null;
		}
	}

	@Override public String getParameter(String name) { return params.get(name); }

	@Override public boolean isActive() { return true; }

	@Override public void appletResize(int width, int height) { }

	@Override
	public AppletContext getAppletContext()
	{
		// A new stateless context is built on each call.
		return new AppletContext()
		{
			@Override public Applet getApplet(String name) { return null; }
			@Override public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
			@Override public AudioClip getAudioClip(URL url) { return null; }
			@Override public Image getImage(URL url)
			{
				return null;
			}
			@Override public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
			@Override public InputStream getStream(String key) { return null; }
			@Override public void setStream(String key, InputStream stream) { }
			@Override public void showStatus(String status) { }
			@Override public void showDocument(URL url) { openExternally(url); }
			@Override public void showDocument(URL url, String target) { openExternally(url); }
		};
	}

	/** Opens a link requested through AppletContext.showDocument() via MobileLinks. */
	private static void openExternally(URL url)
	{
		if (url == null)
		{
			Log.w("JuniperLinks", "showDocument(null) - nothing to open");
			return;
		}
		String link = url.toString();
		Log.i("JuniperLinks", "AppletContext.showDocument -> " + link);
		try
		{
			MobileLinks.open(link);
		}
		catch (Throwable t)
		{
			Log.w("JuniperLinks", "showDocument failed for " + link + ": " + t);
		}
	}
}
