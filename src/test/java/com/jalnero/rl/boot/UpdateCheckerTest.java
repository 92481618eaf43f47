/*
 * Tests UpdateChecker against a local UpdateServer that serves a version manifest written to a
 * temporary file. Each check writes the manifest, runs checkAsync, waits for the worker threads
 * and drains the main looper, then reads the latest alert dialog. The tests cover the offer and
 * install path, skipping a declined version, re-offering after a failed download, and showing
 * nothing for a plain http URL or the installed version. The system trust store points at the
 * server's key store so the HTTPS requests reach it.
 */
package com.jalnero.rl.boot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import update.UpdateServer;

/** The update check against the update server's stand-in on this machine (the run maps updates.example here). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  private UpdateServer server;
  private File json;
  private Activity activity;

  @Before
  public void startServer() throws Exception {
    json = dir.newFile("version.json");
    // Port 443 is the default for the https URLs in the manifests below, so they reach this server
    // without naming a port.
    server = new UpdateServer(json, 443);
    // These properties are JVM-wide and are set before any check runs, so the TLS handshake
    // accepts the server's certificate.
    System.setProperty("javax.net.ssl.trustStore", server.keyStore.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", server.password);
    // The activity shows the dialogs and records started intents, which the assertions read back.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void stopServer() {
    // Stopping the server frees port 443 for the next test's server.
    server.stop();
  }

  /** Serves the manifest, runs a check as the app's start does, and returns the dialog it showed. */
  private AlertDialog check(String versionName, String apkUrl) throws Exception {
    // The manifest is overwritten on each call, so a later check in the same test sees the new
    // version.
    Files.writeString(json.toPath(), "{\"versionName\":\"" + versionName + "\",\"apkUrl\":\"" + apkUrl + "\"}");
    UpdateChecker.checkAsync(activity);
    settle();
    // Returns null when the check showed no dialog, which is what the assertNull cases rely on.
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static void settle() throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      // Only threads still alive are listed, and each is joined for at most 20 seconds. Idling
      // afterwards runs the dialog work they posted to the main thread.
      if (t.getName().startsWith("JuniperUpdate")) t.join(20000);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void newerVersionIsOfferedAndUpdateInstallsTheDownloadedApk() throws Exception {
    byte[] apk = "an apk".getBytes();
    // Placed beside the manifest; the last assertion requires the downloaded file to hold exactly
    // these bytes.
    Files.write(new File(dir.getRoot(), "juniper.apk").toPath(), apk);
    AlertDialog dialog = check("0.2.0", "https://updates.example/mobile/juniper.apk");
    assertEquals("Update available (0.2.0)", shadowOf(dialog).getTitle().toString());
    assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The progress dialog appears before the download thread finishes; settle then waits for that
    // thread.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    settle();
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals("content://com.jalnero.rl.fileprovider/updates/juniper-update.apk", install.getData().toString());
    assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "juniper-update.apk").toPath()));
  }

  @Test
  public void aVersionOfferedOnceIsNotOfferedAgainButAHigherOneIs() throws Exception {
    check("0.2.0", "https://updates.example/mobile/juniper.apk").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Clears the last dialog, so a null below means the second check showed nothing new.
    ShadowAlertDialog.reset();
    assertNull(check("0.2.0", "https://updates.example/mobile/juniper.apk"));
    assertEquals("Update available (0.3.0)", shadowOf(check("0.3.0", "https://updates.example/mobile/juniper.apk")).getTitle().toString());
  }

  @Test
  public void aVersionWhoseDownloadFailedIsOfferedAgain() throws Exception {
    // No apk file is written in this test, so the download fails and an "Update failed" dialog
    // follows.
    check("0.2.0", "https://updates.example/mobile/juniper.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    settle();
    assertEquals("Update failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    assertEquals("Update available (0.2.0)", shadowOf(check("0.2.0", "https://updates.example/mobile/juniper.apk")).getTitle().toString());
  }

  @Test
  public void plainHttpApkOrTheInstalledVersionShowsNothing() throws Exception {
    assertNull(check("0.2.0", "http://updates.example/mobile/juniper.apk"));
    assertNull(check("0.1.0", "https://updates.example/mobile/juniper.apk"));
    String log = ShadowLog.getLogsForTag("JuniperUpdate").toString();
    // The log shows current and latest equal for 0.1.0, which is why no offer appears.
    assertTrue(log, log.contains("not https") && log.contains("current=100 latest=100"));
  }
}
