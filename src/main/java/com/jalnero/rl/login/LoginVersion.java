package com.jalnero.rl.login;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.runelite.api.Client;
import net.runelite.api.GameState;

/**
 * Native mobile-UI label: draws the Juniper version in the bottom-right corner of the login screen.
 *
 * <p>It reads the version from the installed package's {@code versionName}, so the label always
 * matches the running APK. It renders on the UI thread from the per-frame hook and only reads the
 * game state from the client.
 */
public final class LoginVersion
{
	private static Activity activity;
	private static TextView view;
	private static String versionLabel = "";

	private LoginVersion()
	{
	}

	private static int dp(Activity a, float d)
	{
		// Rounds dp to whole pixels. At density 2.0, dp(a, 8) gives 16 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, a.getResources().getDisplayMetrics()));
	}

	/** Resolve the version and add the (hidden) label to the activity's content. */
	public static void attach(final Activity act)
	{
		activity = act;
		String name = null;
		try
		{
			PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			name = pi.versionName;
		}
		catch (Throwable ignored)
		{
		}
		// A missing, empty or unreadable versionName yields "Juniper v?".
		versionLabel = "Juniper v" + ((name == null || name.length() <= 0) ? "?" : name);

		// The view is built later on the UI thread. Until then view is null and onClientFrame does
		// nothing.
		act.runOnUiThread(() -> {
			try
			{
				view = new TextView(act);
				view.setText(versionLabel);

				// A bold gold label with a dark drop-shadow on a dim rounded plate, readable against any backdrop.
				view.setTextColor(0xFFF2D479);       // gold fill
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
				view.setTypeface(null, Typeface.BOLD);
				view.setShadowLayer(dp(act, 3), 0, 0, 0xFF000000); // drop shadow for background contrast

				GradientDrawable pill = new GradientDrawable();  // dim plate, rounded
				// Black at alpha 0xB3, about 70% opaque.
				pill.setColor(0xB3000000);
				pill.setCornerRadius(dp(act, 8));
				view.setBackground(pill);
				view.setPadding(dp(act, 10), dp(act, 4), dp(act, 10), dp(act, 4));

				// Hidden until the login screen is up.
				view.setVisibility(View.GONE);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				lp.bottomMargin = dp(act, 8);
				lp.rightMargin = dp(act, 8);
				act.addContentView(view, lp);
			}
			catch (Throwable t)
			{
				Log.e("JuniperLogin", "version label attach failed", t);
			}
		});
	}

	/** Per-frame: show only on the login screen / auth screen. */
	public static void onClientFrame(Client client)
	{
		if (activity == null || view == null)
		{
			return;
		}
		final boolean show;
		// If the game state cannot be read, visibility is left as it was for this frame.
		try
		{
			GameState st = client.getGameState();
			// Every other game state hides the label.
			show = (st == GameState.LOGIN_SCREEN) || (st == GameState.LOGIN_SCREEN_AUTHENTICATOR);
		}
		catch (Throwable t)
		{
			return;
		}
		// show is final so the UI-thread lambda can read it. A post is made every frame, even when
		// nothing changes.
		activity.runOnUiThread(() -> {
			try
			{
				view.setVisibility(show ? View.VISIBLE : View.GONE);
			}
			catch (Throwable ignored)
			{
			}
		});
	}
}
