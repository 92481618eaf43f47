package com.jalnero.rl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.gpu.GpuRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import update.UpdateServer;

/**
 * The README's start: runs MainActivity under Robolectric for start.seconds, printing the boot
 * status and the state lines each second, then writes the last frame the renderer received to
 * target/last-frame.png. Robolectric has no GL thread, so this drives the renderer's surface
 * callbacks as a device would. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
  @Test
  public void run() throws Exception {
    int seconds = Integer.getInteger("start.seconds", 30);
    // Diag sends System.out to the log once the activity starts; keep the terminal's stream.
    PrintStream out = System.out;
    UpdateServer updates = startUpdateServer();
    Robolectric.buildActivity(MainActivity.class).setup();
    GameGLView view = GameGLView.INSTANCE;
    Field f = GameGLView.class.getDeclaredField("renderer");
    f.setAccessible(true);
    GpuRenderer renderer = (GpuRenderer) f.get(view);
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 960, 540);

    for (int tick = 1; tick <= seconds * 10; tick++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      renderer.onDrawFrame(null);
      if (tick % 10 == 0) {
        out.println("[" + tick / 10 + "s] status=" + JuniperBoot.status);
        out.println("  state: " + JuniperBoot.stateLine);
        out.println("  diag: " + JuniperBoot.diagLine + "  lastError: " + JuniperBoot.lastError);
      }
    }
    if (updates != null) showUpdate(out);

    int[] px = renderer.lastFrame();
    if (px == null) {
      out.println("no frame reached the renderer");
      return;
    }
    int w = renderer.frameWidth(), h = renderer.frameHeight();
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, w, h, px, 0, w);
    File png = new File("target/last-frame.png");
    ImageIO.write(img, "png", png);
    out.println("last frame " + w + "x" + h + " written to " + png.getAbsolutePath()
        + " (fit " + GpuRenderer.fitX + "," + GpuRenderer.fitY + " " + GpuRenderer.fitW + "x" + GpuRenderer.fitH + ")");
  }

  // ---- The update server's stand-in (optional): -Dupdate.json=<version.json> [-Dupdate.press=Update|Later] ----

  /** Starts the stand-in on 127.0.0.1:443 (the run's hosts file maps updates.example here) and trusts its key. */
  private static UpdateServer startUpdateServer() throws Exception {
    String json = System.getProperty("update.json");
    if (json == null) return null;
    UpdateServer server = new UpdateServer(new File(json), 443);
    System.setProperty("javax.net.ssl.trustStore", server.keyStore.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", server.password);
    return server;
  }

  /** Prints the update dialog; presses the button update.press names, then starts the app again. */
  private static void showUpdate(PrintStream out) throws Exception {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    out.println("update check: " + describe(dialog) + lastLog());
    String press = System.getProperty("update.press");
    if (dialog == null || press == null) return;
    Activity activity = (Activity) GameGLView.INSTANCE.getContext();
    dialog.getButton("Later".equals(press) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    out.println("pressed " + press + ", then: " + describe(shown == dialog ? null : shown));
    Intent started = null;
    for (int i = 0; i < 100 && started == null && !"Later".equals(press); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(activity).getNextStartedActivity();
    }
    File apk = new File(activity.getExternalFilesDir(null), "juniper-update.apk");
    out.println("started: " + started + (started == null ? "" : " " + started.getData() + ", " + apk + " " + apk.length() + " bytes"));
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    Robolectric.buildActivity(MainActivity.class).setup();
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
    out.println("next start: " + (next == before ? "nothing" : describe(next)) + lastLog());
  }

  private static String lastLog() {
    List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("JuniperUpdate");
    return log.isEmpty() ? "" : "  (log: " + log.get(log.size() - 1).msg + ")";
  }

  private static String describe(AlertDialog d) {
    if (d == null) return "nothing";
    String s = shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage();
    for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
      if (d.getButton(which) != null && d.getButton(which).getText().length() > 0) s += " [" + d.getButton(which).getText() + "]";
    }
    return s.replace('\n', ' ');
  }
}
