/*
 * Tests the plugin panel's on-screen button and its dialog. Setup attaches the panel to a bare
 * activity and takes the button as the content view's last child. It gives the renderer a
 * 1530×1006 surface and a 765×503 frame, so the scale is exactly 2 with no letterbox offset.
 * frame() installs a FakeClient that reports a chosen game state and runs one frame callback. It
 * then drains the main looper so the panel's posted updates are applied before assertions.
 */
package com.jalnero.rl.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnero.rl.FakeClient;
import com.jalnero.rl.StartApp;
import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.boot.MobileHud;
import com.jalnero.rl.boot.NoOpCallbacks;
import com.jalnero.rl.gpu.GpuRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.runelite.api.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MobilePluginPanelTest {
  /**
   * Records the calls made on the FakeClient, such as setGameState, so they can be checked later.
   */
  private final List<String> calls = new ArrayList<>();
  private Activity activity;
  private TextView button;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setContentView(new FrameLayout(activity));
    MobilePlugins.init(activity);
    MobilePluginPanel.attach(activity);
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The button is taken as the last child of the content view, the view attach added.
    button = (TextView) content.getChildAt(content.getChildCount() - 1);

    GpuRenderer gpu = new GpuRenderer();
    gpu.onSurfaceChanged(null, 1530, 1006);
    gpu.publishFrame(new int[765 * 503], 765, 503);
    JuniperBoot.gpu = gpu;
    MobileHud.canvasW = 765;
    MobileHud.canvasH = 503;
    MobileHud.pluginSlotX = 700;
    MobileHud.pluginSlotY = 300;
    MobileHud.pluginSlotW = 30;
    MobileHud.pluginSlotH = 20;
    // The slot is given in canvas pixels and only counts when this flag is set.
    MobileHud.pluginSlotValid = true;
  }

  private void frame(GameState state) {
    JuniperBoot.clientInstance = FakeClient.of(Collections.singletonMap("getGameState", state), calls);
    new NoOpCallbacks().frame();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void buttonSitsOnThePluginSlotOnlyWhileLoggedIn() {
    frame(GameState.LOGGED_IN);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
    assertEquals(View.VISIBLE, button.getVisibility());
    // The slot is doubled by the scale of 2: 700, 300, 30 and 20 become 1400, 600, 60 and 40.
    assertEquals(1400, lp.leftMargin);
    assertEquals(600, lp.topMargin);
    assertEquals(60, lp.width);
    assertEquals(40, lp.height);

    frame(GameState.LOGIN_SCREEN);
    assertEquals(View.GONE, button.getVisibility());
  }

  @Test
  public void panelTogglesPluginsStepsSettingsHidesChatAndLogsOut() {
    // The click opens a dialog, and its content view is searched for labels.
    button.performClick();
    ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);

    click(root, "Low HP Warning");
    assertTrue(MobilePlugins.isEnabled("lowhp"));
    // "Warn below" starts at 30 and stops at its maximum, 90.
    for (int i = 0; i < 20; i++) click(root, "+");
    assertEquals(90, MobilePlugins.getSetting("lowhp", "threshold", 30));

    click(root, "Hide chat");
    assertTrue(MobilePluginPanel.hideChat);

    // Logout only sets a flag; the next logged-in frame acts on it, clears it and sets
    // LOGIN_SCREEN on the client.
    click(root, "Logout");
    assertTrue(MobilePluginPanel.requestLogout);
    frame(GameState.LOGGED_IN);
    assertFalse(MobilePluginPanel.requestLogout);
    assertTrue(calls.contains("setGameState[LOGIN_SCREEN]"));
  }

  /** Clicks the first view whose text starts with the given text. */
  private static void click(View v, String text) {
    View hit = StartApp.find(v, text);
    // A missing label fails the test with its text instead of a NullPointerException.
    if (hit == null) throw new AssertionError("no view " + text);
    hit.performClick();
  }
}
