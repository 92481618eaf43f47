/*
 * Once per frame, compares the trade-open state with the previous frame. Only on the
 * closed-to-open change, and only if a view instance exists, it posts a keyboard hide to the GL
 * view's thread.
 */
package com.jalnero.rl.hud;

import com.jalnero.rl.gpu.GameGLView;

import net.runelite.api.Client;

/**
 * Hides the soft keyboard when a trade window opens.
 */
public final class TradeKeyboardGuard
{
    private TradeKeyboardGuard() {}

    private static volatile boolean prevOpen = false;

    public static void onClientFrame(Client client)
    {
        boolean open;
        try { open = MobileInterfaces.isTradeOpen(client); }
        catch (Throwable t) { return; }

        if (open && !prevOpen)
        {
            GameGLView v = GameGLView.INSTANCE;
            if (v != null) { try { v.post(v::hideKeyboard); } catch (Throwable ignored) {} }
        }
        prevOpen = open;
    }
}
