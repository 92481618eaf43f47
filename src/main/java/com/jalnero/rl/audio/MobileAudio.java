package com.jalnero.rl.audio;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Preferences;

/**
 * Android audio guard. On some Android clients the music volume stays at 0.
 *
 * <p>{@link #onClientFrame} is called every client frame. On the login screen
 * and while logged in, whenever the music volume reads 0 it writes a nonzero
 * value back (live volume plus the stored preferences).
 *
 * <p>Only a volume stuck at 0 is touched; any other value is left alone.
 *
 * <p>A one-shot diagnostic runs a while after login: if the volume still reads
 * 0, or no music track is queued, the player gets one chat message asking for
 * a screenshot.
 */
public final class MobileAudio
{
	private static final int FALLBACK_MUSIC = 255;

	private static boolean nudgedThisLogin;

	private static int logsWritten;

	private static int lastTargetTried = -1;

	/** Frames spent in the current post-login window, for the diagnostic. */
	private static int framesInState;

	/** Whether the diagnostic's one-shot chat report has already fired. */
	private static boolean reported;

	/** Frames after login before the diagnostic runs. */
	private static final int REPORT_AFTER_FRAMES = 250;

	private MobileAudio()
	{
	}

	public static void onClientFrame(Client client)
	{
		GameState gs;
		try
		{
			gs = client.getGameState();
		}
		catch (Throwable t)
		{
			return;
		}
		// Acts on the login screen and while logged in; any other state (e.g.
		// loading) resets the per-login bookkeeping and does nothing else.
		boolean inLogin = gs == GameState.LOGIN_SCREEN || gs == GameState.LOGIN_SCREEN_AUTHENTICATOR;
		boolean loggedIn = gs == GameState.LOGGED_IN;
		if (!inLogin && !loggedIn)
		{
			// Re-arm the report and its frame counter for the next login.
			framesInState = 0;
			nudgedThisLogin = false;
			reported = false;
			return;
		}
		if (inLogin)
		{
			nudgedThisLogin = false;
			applyIfSilent(client, /*force*/ false);
			return;
		}
		applyIfSilent(client, /*force*/ false);

		// One-time diagnostic a while into the logged-in state; fires once so it
		// can't spam chat.
		if (!reported && ++framesInState >= REPORT_AFTER_FRAMES)
		{
			reported = true;
			int vol = 0;
			try
			{
				vol = client.getMusicVolume();
			}
			catch (Throwable ignored)
			{
			}
			int sfx = -1;
			try
			{
				Preferences prefs = client.getPreferences();
				if (prefs != null)
				{
					sfx = prefs.getSoundEffectVolume();
				}
			}
			catch (Throwable ignored)
			{
			}
			// tracks = size of the client's music-track queue; -1 = couldn't read it.
			int tracks = musicQueueSize();
			Log.i("JuniperAudio", "diagnostic: volume=" + vol + " tracks=" + tracks + " sfx=" + sfx);
			if (vol == 0)
			{
				// Still 0 after the guard's write: report what was tried.
				chat(client,
					"<col=ff9040>Music: volume won't stick (tried " + lastTargetTried
						+ ", reads 0; sfx=" + sfx + "). Screenshot this for the dev.</col>");
			}
			else if (tracks <= 0)
			{
				// Volume is nonzero but the client has no track queued.
				chat(client,
					"<col=ff9040>Music: volume=" + vol + " but the client has no track queued (tracks="
						+ tracks + ", sfx=" + sfx + "). Screenshot this for the dev.</col>");
			}
		}
	}

	/** Size of the client's live music-track queue, via reflection (-1 on failure). */
	private static int musicQueueSize()
	{
		try
		{
			Class<?> klass = Class.forName("osrs.PendingList");
			Field f = klass.getDeclaredField("primaryList");
			f.setAccessible(true);
			Object q = f.get(null);
			return (q instanceof Collection) ? ((Collection<?>) q).size() : -1;
		}
		catch (Throwable t)
		{
			return -1;
		}
	}

	private static void applyIfSilent(Client client, boolean force)
	{
		int vol;
		try
		{
			vol = client.getMusicVolume();
		}
		catch (Throwable t)
		{
			return;
		}
		if (vol != 0)
		{
			// Not stuck at zero: leave it alone.
			nudgedThisLogin = true;
			return;
		}

		int target = resolveTarget(client);
		lastTargetTried = target;
		// Raise the live volume first; the preference writes persist it.
		try
		{
			client.setMusicVolume(target);
		}
		catch (Throwable ignored)
		{
		}

		Preferences prefs;
		try
		{
			prefs = client.getPreferences();
		}
		catch (Throwable t)
		{
			prefs = null;
		}
		if (prefs != null)
		{
			invokeIntSetter(prefs, "setMusicVolume", target);
			invokeIntSetter(prefs, "setMusicVolumeSaved", target);
		}

		int after = 0;
		try
		{
			after = client.getMusicVolume();
		}
		catch (Throwable ignored)
		{
		}
		if (logsWritten < 5)
		{
			logsWritten++;
			Log.i("JuniperAudio", "music vol 0 -> set " + target + ", reads back " + after);
		}
	}

	/**
	 * Target music volume: twice the sound-effect volume, capped at 255, or
	 * 255 when the sound-effect volume is 0 or unreadable.
	 */
	private static int resolveTarget(Client client)
	{
		int target = FALLBACK_MUSIC;
		try
		{
			Preferences prefs = client.getPreferences();
			if (prefs != null)
			{
				int sfx = prefs.getSoundEffectVolume();
				if (sfx > 0)
				{
					target = Math.min(255, sfx * 2);
				}
			}
		}
		catch (Throwable ignored)
		{
		}
		return target;
	}

	private static void invokeIntSetter(Object obj, String name, int value)
	{
		try
		{
			Method m = obj.getClass().getMethod(name, int.class);
			m.setAccessible(true);
			m.invoke(obj, value);
		}
		catch (Throwable t)
		{
		}
	}

	/** One-shot diagnostic message into the in-game chat box (reflection, SDK-safe). */
	private static void chat(Client client, String msg)
	{
		try
		{
			Class<?> typeClass = Class.forName("net.runelite.api.ChatMessageType");
			Object type = null;
			Object[] vals = typeClass.getEnumConstants();
			if (vals != null)
			{
				for (Object v : vals)
				{
					if (v instanceof Enum && "GAMEMESSAGE".equals(((Enum<?>) v).name()))
					{
						type = v;
						break;
					}
				}
			}
			if (type == null)
			{
				return;
			}
			Method chat = Client.class.getMethod("addChatMessage",
				typeClass, String.class, String.class, String.class);
			chat.invoke(client, type, "", msg, null);
		}
		catch (Throwable t)
		{
			Log.w("JuniperAudio", "could not post chat diagnostic: " + t);
		}
	}
}
