package com.jalnero.rl.boot;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import net.runelite.api.Client;
import net.runelite.api.GameState;

/**
 * Reports the device id to the server once per login via the ::__jhwid
 * command.
 *
 * The id is a random token generated once and kept in SharedPreferences.
 */
public final class MobileDeviceId
{
	private static final String PREFS = "juniper_device";

	private static final String KEY = "device_id";

	/** token is hex; 32 bytes -> 64 hex chars. */
	private static final int ID_BYTES = 32;

	private static volatile Context appContext;

	private static volatile String cachedId;

	/** Reset on the login-screen and hopping states in onClientFrame. */
	private static boolean sentThisLogin;

	private MobileDeviceId()
	{
	}

	/** Stores the application Context used for the preferences. */
	public static void attach(Context context)
	{
		if (context != null)
		{
			appContext = context.getApplicationContext();
		}
	}

	public static void onClientFrame(Client client)
	{
		if (client == null)
		{
			return;
		}
		GameState gs;
		try
		{
			gs = client.getGameState();
		}
		catch (Throwable t)
		{
			return;
		}
		if (gs != GameState.LOGGED_IN)
		{
			// Re-arm on every login-screen state and on hopping.
			if (gs == GameState.LOGIN_SCREEN || gs == GameState.LOGIN_SCREEN_AUTHENTICATOR || gs == GameState.HOPPING)
			{
				sentThisLogin = false;
			}
			return;
		}
		if (sentThisLogin)
		{
			return;
		}
		sentThisLogin = true;
		String id = deviceId();
		if (id == null || id.isEmpty())
		{
			Log.w("JuniperDevice", "no device id available - alt limit falls back to IP only");
			return;
		}
		try
		{
			client.runScript(5517, "::__jhwid " + id, 0, 0, 0, -1);
			Log.i("JuniperDevice", "reported device id (" + id.length() + " chars)");
		}
		catch (Throwable t)
		{
			Log.w("JuniperDevice", "device id report failed: " + t);
		}
	}

	/** Stable random token, created once and persisted. Thread-safe, cached in memory. */
	private static synchronized String deviceId()
	{
		if (cachedId != null)
		{
			return cachedId;
		}
		Context ctx = appContext;
		if (ctx == null)
		{
			return null;
		}
		try
		{
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String existing = prefs.getString(KEY, null);
			if (existing != null && existing.matches("[a-fA-F0-9]{16,128}"))
			{
				cachedId = existing;
				return cachedId;
			}
			byte[] raw = new byte[ID_BYTES];
			new SecureRandom().nextBytes(raw);
			StringBuilder sb = new StringBuilder(ID_BYTES * 2);
			for (byte b : raw)
			{
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			cachedId = sb.toString();
			prefs.edit().putString(KEY, cachedId).apply();
			return cachedId;
		}
		catch (Throwable t)
		{
			Log.w("JuniperDevice", "could not read/create device id: " + t);
			return null;
		}
	}
}
