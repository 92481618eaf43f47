/*
 * Fetches a remote JSON manifest on a background thread and, when it names a newer build than the
 * installed one, asks the user on the UI thread whether to update. Accepting downloads the APK on
 * a second thread behind a progress dialog and then opens the system installer. The
 * SharedPreferences entry skip_version_code records the version already offered so it is not
 * prompted again, and a failed download removes it so a later check can offer that version again.
 * Network work stays off the UI thread, and the worker threads reach the UI only through
 * runOnUiThread.
 */
package com.jalnero.rl.boot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * In-app updater: on non-debuggable builds fetch a version.json manifest, and
 * if it advertises a newer code than the installed build, offer to download
 * and install it. Check failures are only logged.
 *
 * Manifest schema:
 *   { "versionCode": int, "versionName": "...", "apkUrl": "https://...apk",
 *     "notes": "..." }
 */
public final class UpdateChecker
{
	private static final String TAG = "JuniperUpdate";

	public static final String VERSION_URL = "https://updates.example/mobile/version.json";

	private UpdateChecker()
	{
	}

	/** Kick off an async check; no-op on debuggable builds. */
	public static void checkAsync(final Activity activity)
	{
		new Thread(() ->
		{
			try
			{
				ApplicationInfo ai = activity.getApplicationInfo();
				// Debuggable builds return before any network request is made.
				if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				{
					Log.i(TAG, "debuggable/dev build - update check disabled");
					return;
				}

				OkHttpClient client = new OkHttpClient();
				Response resp = client.newCall(new Request.Builder()
					.url(VERSION_URL).build()).execute();
				// A non-2xx reply or a missing body ends the check without a prompt.
				if (!resp.isSuccessful() || resp.body() == null)
				{
					resp.close();
					return;
				}
				JSONObject manifest = new JSONObject(resp.body().string());
				resp.close();

				final String apkUrl = manifest.getString("apkUrl");
				// A missing apkUrl throws from getString and is caught below; a non-https one is
				// ignored.
				if (!"https".equalsIgnoreCase(Uri.parse(apkUrl).getScheme()))
				{
					Log.w(TAG, "manifest apkUrl is not https; ignoring update");
					return;
				}
				final String versionName = manifest.optString("versionName", "");
				// The code derived from versionName takes priority, and versionCode is read only
				// when that gives 0, e.g. for an empty or digit-free name.
				int remoteCode = codeOf(versionName);
				if (remoteCode <= 0)
				{
					remoteCode = manifest.optInt("versionCode", 0);
				}
				final int newCode = remoteCode;
				final String notes = manifest.optString("notes", "");

				int installed = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
				Log.i(TAG, "current=" + installed + " latest=" + newCode);
				// Both values are compared as plain ints, so the manifest's code must be on the
				// same scale as the installed versionCode.
				if (newCode <= installed)
				{
					return; // up to date
				}

				// Per-version skip: a declined or already-offered version is not
				// prompted again; a higher version prompts normally.
				final android.content.SharedPreferences prefs =
					activity.getSharedPreferences("juniper_update", Activity.MODE_PRIVATE);
				if (newCode == prefs.getInt("skip_version_code", -1))
				{
					Log.i(TAG, "user skipped v" + newCode + "; not prompting");
					return;
				}
				// Recorded before prompting so each version is offered only once.
				prefs.edit().putInt("skip_version_code", newCode).apply();

				// Dialogs must be built on the UI thread; the finals above carry the manifest
				// values into the lambda.
				activity.runOnUiThread(() -> promptUpdate(activity, apkUrl, versionName, notes, newCode));
			}
			catch (Throwable t)
			{
				Log.w(TAG, "update check failed (offline or no manifest): " + t);
			}
		}, "JuniperUpdate").start();
	}

	private static void promptUpdate(final Activity activity, final String apkUrl,
		final String versionName, final String notes, final int newCode)
	{
		try
		{
			String message = (notes.isEmpty() ? "A new version of Juniper is available." : notes)
				+ "\n\nDownload and install it now?";
			new AlertDialog.Builder(activity)
				.setTitle("Update available" + (versionName.isEmpty() ? "" : " (" + versionName + ")"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Update", (dlg, which) -> download(activity, apkUrl))
				.setNegativeButton("Later", (dlg, which) ->
				{
					// Record so we don't re-prompt for this exact version.
					activity.getSharedPreferences("juniper_update", Activity.MODE_PRIVATE)
						.edit().putInt("skip_version_code", newCode).apply();
					dlg.dismiss();
				})
				.show();
		}
		catch (Throwable t)
		{
			Log.e(TAG, "prompt failed", t);
		}
	}

	/** Download the APK with a progress dialog, then hand off to the installer. */
	private static void download(final Activity activity, final String apkUrl)
	{
		// Starts indeterminate and switches to a 0 to 100 bar only if the server reports a content
		// length.
		final ProgressDialog dlg = new ProgressDialog(activity);
		dlg.setMessage("Downloading update...");
		dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlg.setCancelable(false);
		dlg.setIndeterminate(true);
		dlg.show();

		new Thread(() ->
		{
			try
			{
				// Each download overwrites the previous file at this fixed path.
				File out = new File(activity.getExternalFilesDir(null), "juniper-update.apk");
				OkHttpClient client = new OkHttpClient();
				Response resp = client.newCall(new Request.Builder().url(apkUrl).build()).execute();
				if (!resp.isSuccessful() || resp.body() == null)
				{
					resp.close();
					throw new RuntimeException("http " + resp.code());
				}
				long total = resp.body().contentLength();
				if (total > 0)
				{
					activity.runOnUiThread(() ->
					{
						dlg.setIndeterminate(false);
						dlg.setMax(100);
					});
				}
				try (InputStream in = resp.body().byteStream();
					FileOutputStream fos = new FileOutputStream(out))
				{
					byte[] buf = new byte[65536];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0)
					{
						fos.write(buf, 0, n);
						done += n;
						if (total > 0)
						{
							// Long arithmetic keeps done * 100 from overflowing on large files;
							// 3,000,000 of 12,000,000 bytes gives 25.
							final int pct = (int) (done * 100 / total);
							activity.runOnUiThread(() -> dlg.setProgress(pct));
						}
					}
					fos.flush();
				}
				resp.close();

				// The installer launches only after the stream is fully written and closed.
				activity.runOnUiThread(() ->
				{
					try { dlg.dismiss(); } catch (Throwable ignored) {}
					install(activity, out);
				});
			}
			catch (Throwable t)
			{
				Log.e(TAG, "download failed", t);
				// Removing the skip entry means this version is prompted again on the next check.
				activity.getSharedPreferences("juniper_update", Activity.MODE_PRIVATE)
					.edit().remove("skip_version_code").apply();
				activity.runOnUiThread(() ->
				{
					try { dlg.dismiss(); } catch (Throwable ignored) {}
					new AlertDialog.Builder(activity)
						.setTitle("Update failed")
						.setMessage("Couldn't download the update. You can try again next launch.")
						.setPositiveButton("OK", null)
						.show();
				});
			}
		}, "JuniperUpdateDL").start();
	}

	/** Launch the system package installer for the downloaded APK. */
	private static void install(Activity activity, File apk)
	{
		try
		{
			// The installer gets read access to the APK through the app's FileProvider.
			Uri uri = FileProvider.getUriForFile(activity,
				activity.getPackageName() + ".fileprovider", apk);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK plus the read grant let the installer open the content URI.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(i);
		}
		catch (Throwable t)
		{
			Log.e(TAG, "install launch failed", t);
		}
	}

	/** Comparable code from a versionName like "0.7.24" -> major*10000+minor*100+patch. */
	static int codeOf(String versionName)
	{
		if (versionName == null)
		{
			return 0;
		}
		// Uses the first three digit runs: "0.7.24" gives 0*10000 + 7*100 + 24 = 724, "2.1" gives
		// 20100, and a name without digits gives 0.
		Matcher m = Pattern.compile("\\d+").matcher(versionName);
		int parts = 0, a = 0, b = 0, c = 0;
		while (m.find() && parts < 3)
		{
			int v = Integer.parseInt(m.group());
			if (parts == 0) a = v;
			else if (parts == 1) b = v;
			else c = v;
			parts++;
		}
		return a * 10000 + b * 100 + c;
	}
}
