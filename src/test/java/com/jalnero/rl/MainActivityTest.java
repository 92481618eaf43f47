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

    // The boot thread leaves "starting"; without osrs.client it ends in a class-not-found error.
    for (int i = 0; i < 100 && !JuniperBoot.status.startsWith("ERROR"); i++) Thread.sleep(50);
    assertEquals("ERROR: java.lang.ClassNotFoundException: osrs.client", JuniperBoot.status);
  }
}
