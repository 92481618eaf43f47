package com.jalnero.rl.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

import net.runelite.api.Client;
import net.runelite.api.SpritePixels;

/**
 * Replaces the mobile client's login-screen background with the Prifddinas image bundled in the
 * assets.
 *
 * <p>The image is decoded once into ARGB pixels, turned into a {@link SpritePixels} on first use and
 * handed to {@code setLoginScreen()}. It is applied once; {@link #reset()} allows it to be applied
 * again.
 */
public final class LoginBackground
{
	private static final String ASSET = "prifddinas.jpg";

	private static volatile int[] pixels;
	private static volatile int width, height;
	/** Lazily created once from {@link #pixels}; reused on every later apply. */
	private static volatile SpritePixels sprite;

	private static volatile boolean loadFailed;
	private static volatile boolean applied;

	private LoginBackground()
	{
	}

	// ======================================================================
	// Load + decode.
	// ======================================================================

	public static void load(Context context)
	{
		// At most one decode is attempted. A failure sets loadFailed, which nothing resets, so
		// pixels stay null and applyIfNeeded keeps returning early.
		if (pixels != null || loadFailed)
		{
			return;
		}
		try (InputStream in = context.getAssets().open(ASSET))
		{
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
			{
				loadFailed = true;
				return;
			}
			final int w = bmp.getWidth(), h = bmp.getHeight();
			int[] px = new int[w * h];
			bmp.getPixels(px, 0, w, 0, 0, w, h);
			bmp.recycle();

			for (int i = 0; i < px.length; i++)
			{
				// Any pixel whose alpha byte is 0 is zeroed whatever its RGB, so 0x00FF8800
				// becomes 0.
				if ((px[i] & 0xFF000000) == 0)
				{
					px[i] = 0;              // fully transparent pixels become 0
				}
			}

			width = w;
			height = h;
			// pixels is written after width and height. A reader that sees non-null pixels
			// therefore also sees the matching dimensions.
			pixels = px;
			Log.i("JuniperLogin", "login bg decoded " + w + "x" + h);
		}
		catch (Throwable t)
		{
			loadFailed = true;
			Log.w("JuniperLogin", "login bg load failed: " + t);
		}
	}

	// ======================================================================
	// Per-frame apply.
	// ======================================================================

	/** Called every client frame. Applies the background once the pixels are ready, until {@link #reset()}. */
	public static void applyIfNeeded(Client client)
	{
		if (applied)
		{
			return;
		}
		int[] px = pixels;
		if (px == null)
		{
			return; // decoder still running, or failed
		}
		try
		{
			if (sprite == null)
			{
				sprite = client.createSpritePixels(px, width, height);
			}
			client.setShouldRenderLoginScreenFire(true);
			client.setLoginScreen(sprite);
			// Set only after both calls succeed. After an exception the next frame retries and
			// reuses any sprite already built.
			applied = true;
			Log.i("JuniperLogin", "prifddinas login background applied " + width + "x" + height);
		}
		catch (Throwable t)
		{
			Log.w("JuniperLogin", "login bg apply failed: " + t);
		}
	}

	/** Allow the next frame to re-apply the background. */
	public static void reset()
	{
		// The cached sprite is kept, so re-applying does not rebuild it.
		applied = false;
	}
}
