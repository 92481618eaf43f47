/*
 * Turns specially marked game chat messages into browser launches. Each frame onClientFrame scans
 * the game-message buffer, removes every line whose tag-stripped text starts with the sentinel,
 * and passes its URL to open, skipping a repeat of the last URL within four seconds. open upgrades
 * scheme-less addresses to https and hands them to launch on the UI thread of the attached
 * Activity, or directly through the application context when none is attached; attach must run
 * first for either path to exist.
 */
package com.jalnero.rl.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.MessageNode;

public final class MobileLinks {
    // Marker in a game message; the text after it is the URL to open.
    private static final String SENTINEL = "juniper:openurl:";

    private static long lastOpenedAt;
    private static String lastOpened;
    /**
     * Volatile so values written by attach are seen on other threads; open reads activity once
     * into a local.
     */
    private static volatile Activity activity;
    private static volatile Context  appContext;

    private static final long DEDUPE_MS = 4000L;

    private MobileLinks() {}

    public static void attach(Activity a) {
        activity = a;
        if (a != null) {
            try { appContext = a.getApplicationContext(); } catch (Throwable ignored) {}
        }
    }

    public static void onClientFrame(Client client) {
        if (client == null) {
            return;
        }
        try {
            Map<Integer, ChatLineBuffer> m = client.getChatLineMap();
            if (m == null) {
                return;
            }
            ChatLineBuffer buf = m.get(ChatMessageType.GAMEMESSAGE.getType());
            if (buf == null) {
                return;
            }
            MessageNode[] lines = buf.getLines();
            if (lines == null) {
                return;
            }

            boolean consumedAny = false;
            for (MessageNode node : lines) {
                if (node == null) {
                    continue;
                }
                String raw = null;
                try {
                    raw = node.getValue();
                } catch (Throwable ignored) {
                    raw = null;
                }
                if (raw == null || raw.isEmpty()) {
                    continue;
                }

                // Colour and other tags are removed first, so
                // "<col=ff0000>juniper:openurl:a.com</col>" still matches.
                String plain = stripTags(raw);
                int idx = plain.indexOf(SENTINEL);
                // Only a sentinel at the very start of the stripped text counts, so "say
                // juniper:openurl:x" is left alone.
                if (idx != 0) {
                    continue;
                }
                String url = plain.substring(idx + SENTINEL.length()).trim();

                try {
                    // The line is removed before the URL is checked, so even an empty sentinel
                    // never stays visible.
                    buf.removeMessageNode(node);
                    consumedAny = true;
                } catch (Throwable ignored) {
                }

                if (url.isEmpty()) {
                    continue;
                }

                long now = System.currentTimeMillis();
                // A URL opened at 10000 ms is skipped until 14000 ms; skipped hits do not restart
                // the window.
                if (url.equals(lastOpened) && now - lastOpenedAt < DEDUPE_MS) {
                    continue;
                }
                lastOpened = url;
                lastOpenedAt = now;

                Log.i("JuniperLinks", "sentinel consumed -> " + url);
                open(url);
            }

            if (consumedAny) {
                // Chat is redrawn only when a line was removed.
                try { client.refreshChat(); } catch (Throwable ignored) {}
            }
        } catch (Throwable t) {
            Log.w("JuniperLinks", "sentinel poll failed: " + t);
        }
    }

    private static String stripTags(String s) {
        return s == null ? "" : s.replaceAll("<[^>]*>", "");
    }

    public static void open(String url) {
        final Activity a = activity;
        Log.i("JuniperLinks", "open() url=" + url + " activity=" + (a != null));
        if (url == null) {
            return;
        }
        String u = url.trim();
        if (u.isEmpty()) {
            return;
        }

        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            String tail = u;
            while (tail.startsWith("/")) {
                tail = tail.substring(1);
            }
            if (tail.indexOf(' ') >= 0 || tail.indexOf('.') < 0) {
                Log.w("JuniperLinks", "ignored non-web url: " + u);
                return;
            }
            u = "https://" + tail;
            Log.i("JuniperLinks", "scheme-less url upgraded -> " + u);
        }
        final String fu = u;

        if (a != null) {
            // The Runnable uses the captured Activity a, so a later attach does not change which
            // one launches.
            a.runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (launch(a, null, fu)) {
                        return;
                    }
                    Log.w("JuniperLinks", "all launch strategies failed for " + fu);
                }
            });
            return;
        }

        if (appContext != null) {
            Log.w("JuniperLinks", "no Activity attached; using application context");
            // Without an Activity the launch runs on the caller's thread.
            if (!launch(null, appContext, fu)) {
                Log.w("JuniperLinks", "app-context launch failed for " + fu);
            }
            return;
        }

        Log.w("JuniperLinks", "no Activity and no Context - cannot open " + fu);
    }

    /**
     * Tries a direct VIEW intent marked browsable, then a system chooser, and returns true on the
     * first startActivity that does not throw. Callers pass exactly one of a or b; a is used when
     * non-null.
     */
    private static boolean launch(Activity a, Context b, String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable t) {
            Log.w("JuniperLinks", "bad uri " + url + ": " + t);
            return false;
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            // Android requires NEW_TASK when starting an activity from a non-Activity context such
            // as b.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (a != null) {
                a.startActivity(i);
            } else {
                b.startActivity(i);
            }
            Log.i("JuniperLinks", "launched (view) " + url);
            return true;
        } catch (Throwable t) {
            Log.w("JuniperLinks", "view strategy failed: " + t);
        }

        try {
            Intent chooser = Intent.createChooser(
                    new Intent(Intent.ACTION_VIEW, uri), "Open link");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (a != null) {
                a.startActivity(chooser);
            } else {
                b.startActivity(chooser);
            }
            Log.i("JuniperLinks", "launched (chooser) " + url);
            return true;
        } catch (Throwable t) {
            Log.w("JuniperLinks", "chooser strategy failed: " + t);
            return false;
        }
    }
}
