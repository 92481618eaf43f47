package com.jalnero.rl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.hud.HudOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startPutsTheGameViewAndOverlaysUpAndBootsTheClient() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);

    assertTrue(content.getChildAt(0) instanceof GameGLView);
    assertTrue(content.getChildAt(1) instanceof HudOverlay);
    // The overlays' views (news and links add none, the boost bar two) and the plugin panel's
    // button follow, in attach order.
    assertEquals(13, content.getChildCount());
    View panelButton = content.getChildAt(12);
    assertEquals("Plugins", ((TextView) panelButton).getText().toString());

    // The boot thread loads the client, runs its init() and start(), and publishes it.
    for (int i = 0; i < 200 && !"running".equals(JuniperBoot.status); i++) Thread.sleep(50);
    assertEquals("running", JuniperBoot.status);
    assertTrue(JuniperBoot.clientInstance instanceof net.runelite.api.Client);
  }
}
