package com.jalnero.rl;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalnero.rl.boot.Diag;
import com.jalnero.rl.boot.JuniperBoot;
import com.jalnero.rl.boot.MobileDeviceId;
import com.jalnero.rl.boot.UpdateChecker;
import com.jalnero.rl.broadcast.MobileBroadcast;
import com.jalnero.rl.buffs.MobileBoostBar;
import com.jalnero.rl.gpu.GameGLView;
import com.jalnero.rl.gpu.GpuRenderer;
import com.jalnero.rl.hud.HudOverlay;
import com.jalnero.rl.hud.MobileActionText;
import com.jalnero.rl.login.LoginBackground;
import com.jalnero.rl.login.LoginVersion;
import com.jalnero.rl.news.MobileNews;
import com.jalnero.rl.plugins.BossTimers;
import com.jalnero.rl.plugins.LootTracker;
import com.jalnero.rl.plugins.LowHpWarning;
import com.jalnero.rl.plugins.MobileGroundLabels;
import com.jalnero.rl.plugins.MobilePluginHud;
import com.jalnero.rl.plugins.MobilePluginPanel;
import com.jalnero.rl.plugins.MobilePlugins;
import com.jalnero.rl.web.MobileLinks;

/**
 * The app's start: the game view fills the window, the overlays sit above it in content-view
 * order, and the client boots once per process.
 */
public class MainActivity extends Activity {
    /** Whether the soft keyboard is up; GameGLView flips it, NoOpCallbacks lifts the chat for it. */
    public static volatile boolean keyboardUp;

    private static boolean booted;

    /** Kept for the process, since the client was booted with it and publishes frames to it. */
    private static GpuRenderer renderer;

    private GameGLView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Diag.install(this);
        MobilePlugins.init(this);
        MobileDeviceId.attach(this);
        new Thread(() -> LoginBackground.load(this), "JuniperLoginBg").start();

        if (renderer == null) {
            renderer = new GpuRenderer();
        }
        glView = new GameGLView(this, renderer);
        setContentView(glView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        glView.requestFocus();
        addContentView(new HudOverlay(this, glView, renderer), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LoginVersion.attach(this);
        MobileNews.attach(this);
        MobileLinks.attach(this);
        MobileBroadcast.attach(this);
        MobileBoostBar.attach(this);
        MobileActionText.attach(this);
        MobilePluginHud.attach(this);
        MobileGroundLabels.attach(this);
        LowHpWarning.attach(this);
        LootTracker.attach(this);
        BossTimers.attach(this);
        MobilePluginPanel.attach(this);

        if (!booted) {
            booted = true;
            JuniperBoot.boot(getAssets(), getFilesDir().getAbsolutePath(), renderer);
        }
        UpdateChecker.checkAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }
}
