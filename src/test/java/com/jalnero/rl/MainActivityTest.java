package com.jalnero.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.hud.HudOverlay;

import java.applet.Applet;
import java.lang.reflect.Field;

import net.runelite.api.Client;
import net.runelite.api.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startBootsTheClientWhoseLoginFramesTapsAndHooksReachTheApp() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);

    assertTrue(content.getChildAt(0) instanceof GameGLView);
    assertTrue(content.getChildAt(1) instanceof HudOverlay);
    // The overlays' views (news and links add none, the boost bar two) and the plugin panel's
    // button follow, in attach order.
    assertEquals(13, content.getChildCount());
    assertEquals("Plugins", ((TextView) content.getChildAt(12)).getText().toString());

    try {
      // The boot thread loads the client, runs its init() and start(), and publishes it.
      for (int i = 0; i < 200 && !"running".equals(JuniperBoot.status); i++) Thread.sleep(50);
      assertEquals("running", JuniperBoot.status);
      Client client = (Client) JuniperBoot.clientInstance;

      // The client's loop reaches the login screen and presents its frames to the renderer.
      int[] frame = null;
      for (int i = 0; i < 200 && (frame = JuniperBoot.gpu.lastFrame()) == null; i++) Thread.sleep(50);
      assertNotNull("no frame reached the renderer", frame);
      assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
      int lit = 0;
      for (int p : frame) if ((p & 0xFFFFFF) != 0) lit++;
      assertTrue("login frame is blank", lit > frame.length / 4);

      // The per-frame hooks run: the version label shows on the login screen.
      View label = null;
      for (int i = 0; i < 100 && (label == null || label.getVisibility() != View.VISIBLE); i++) {
        shadowOf(Looper.getMainLooper()).idle();
        label = find(content, "Juniper v");
        Thread.sleep(20);
      }
      assertNotNull(label);
      assertEquals(View.VISIBLE, label.getVisibility());

      // A tap on the view reaches the client's mouse handler at the mapped game position.
      GameGLView view = (GameGLView) content.getChildAt(0);
      // Without a GL surface there is no letterbox yet, so the whole view maps onto the frame.
      float vx = view.getWidth() / 2f, vy = view.getHeight() / 2f;
      int gx = (int) (vx * 765 / view.getWidth()), gy = (int) (vy * 503 / view.getHeight());
      long t = SystemClock.uptimeMillis();
      view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
      view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
      Field pressX = Class.forName("osrs.MouseHandler").getDeclaredField("pressX");
      Field pressY = Class.forName("osrs.MouseHandler").getDeclaredField("pressY");
      pressX.setAccessible(true);
      pressY.setAccessible(true);
      for (int i = 0; i < 100 && pressX.getInt(null) != gx; i++) Thread.sleep(20);
      assertEquals(gx, pressX.getInt(null));
      assertEquals(gy, pressY.getInt(null));
    } finally {
      if (JuniperBoot.clientInstance instanceof Applet) ((Applet) JuniperBoot.clientInstance).stop();
    }
  }

  private static View find(View v, String prefix) {
    if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View hit = find(((ViewGroup) v).getChildAt(i), prefix);
        if (hit != null) return hit;
      }
    }
    return null;
  }
}
