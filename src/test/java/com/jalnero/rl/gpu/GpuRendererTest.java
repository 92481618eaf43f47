/*
 * Checks how GpuRenderer fits a published frame into the surface. It keeps the aspect ratio and
 * centres the frame on the spare axis, and it drops frames whose pixel array is missing or too
 * short.
 */
package com.jalnero.rl.gpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnero.rl.boot.JuniperBoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpuRendererTest {
  @Test
  public void publishedFrameIsLetterboxedIntoTheSurface() {
    GpuRenderer r = new GpuRenderer();
    // The surface size is recorded in JuniperBoot's static fields.
    r.onSurfaceChanged(null, 2000, 1000);
    assertEquals(2000, JuniperBoot.surfaceW);
    assertEquals(1000, JuniperBoot.surfaceH);

    int[] px = new int[765 * 503];
    px[0] = 0xFF0000;
    r.publishFrame(px, 765, 503);
    // Height limits: 503 -> 1000 (x1.988), so 765 -> 1521 wide, centred.
    assertEquals(239, GpuRenderer.fitX);
    // fitX 239 is (2000 − 1521) / 2, rounded down.
    assertEquals(0, GpuRenderer.fitY);
    assertEquals(1521, GpuRenderer.fitW);
    assertEquals(1000, GpuRenderer.fitH);
    assertArrayEquals(px, r.lastFrame());

    // A taller surface letterboxes top and bottom instead.
    r.onSurfaceChanged(null, 765, 1006);
    assertEquals(0, GpuRenderer.fitX);
    // The width limits the scale to 1, so 503 rows sit at (1006 − 503) / 2 = 251.
    assertEquals(251, GpuRenderer.fitY);
    assertEquals(765, GpuRenderer.fitW);
    assertEquals(503, GpuRenderer.fitH);
  }

  @Test
  public void emptyOrShortFramesAreIgnored() {
    GpuRenderer r = new GpuRenderer();
    r.publishFrame(null, 0, 0);
    // Ten pixels are fewer than 765 × 503, so this frame is ignored as well.
    r.publishFrame(new int[10], 765, 503);
    assertNull(r.lastFrame());
  }
}
