package com.jalnero.rl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.gpu.GpuRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
