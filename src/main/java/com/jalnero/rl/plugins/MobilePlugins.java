/*
 * Holds the fixed list of mobile plugins, each with an id, display text, a default state and
 * optional int settings, and keeps toggles and settings in one private SharedPreferences file.
 * init must run first: it stores the application context, opens the preferences once and copies
 * each plugin's stored toggle into a concurrent cache. isEnabled reads only that cache, while
 * getSetting reads the preferences on every call. Writes update the cache at once and are saved
 * with apply, which persists asynchronously.
 */
package com.jalnero.rl.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Roster of the mobile plugins, their on/off toggles and per-plugin int
 * settings, all kept in shared prefs. The feature logic lives in the sibling
 * classes.
 */
public final class MobilePlugins {
    /** One adjustable int setting of a plugin, stored in shared prefs. */
    public static final class Setting {
        public final String key, label, suffix; // suffix rendered after the value
        /**
         * def is the value returned when nothing is stored; min, max and step are the declared
         * bounds and increment, which getSetting and setSetting do not enforce.
         */
        public final int def, min, max, step;

        Setting(String key, String label, int def, int min, int max, int step, String suffix) {
            this.key = key; this.label = label; this.def = def;
            this.min = min; this.max = max; this.step = step; this.suffix = suffix;
        }
    }

    public static final class Def {
        public final String id, name, desc;
        public final boolean defaultOn;
        /**
         * Empty for plugins without settings; in the roster it is never null.
         */
        public final List<Setting> settings;

        Def(String id, String name, String desc, boolean defaultOn) {
            this(id, name, desc, defaultOn, Collections.<Setting>emptyList());
        }

        Def(String id, String name, String desc, boolean defaultOn, List<Setting> settings) {
            this.id = id; this.name = name; this.desc = desc; this.defaultOn = defaultOn;
            this.settings = settings;
        }
    }

    private static final String PREFS = "juniper_plugins";

    /**
     * Fixed-size list; each id is the toggle's preference key and the prefix of its setting keys.
     */
    private static final List<Def> ROSTER = Arrays.asList(
            new Def("menuswapper", "Menu Entry Swapper",
                    "One-tap left-click for Bank / Deposit / Collect", false),
            new Def("lowhp", "Low HP Warning",
                    "Buzz + warn when your hitpoints drop low", false,
                    Arrays.asList(new Setting("threshold", "Warn below",
                            30, 10, 90, 5, "%"))),
            new Def("grounditems", "Ground Items",
                    "Show floor-loot NAMES; rare items glow", false,
                    Arrays.asList(
                            new Setting("mode", "Show (0=all, 1=rare only)", 0, 0, 1, 1, ""),
                            new Setting("rare", "Rare glow at", 50, 1, 1000, 25, "k"))),
            new Def("xptracker", "XP Tracker",
                    "xp/hr, goals & session totals", false),
            new Def("loottracker", "Loot Tracker",
                    "Session gp + kill count from mobs you kill", false),
            new Def("npcindicators", "NPC Indicators",
                    "Tint the NPC you're fighting", false),
            new Def("specorb", "Special Attack Warning",
                    "Buzz when your spec reaches a threshold", false,
                    Arrays.asList(new Setting("threshold", "Notify at",
                            100, 25, 100, 25, "%"))),
            new Def("playerindicators", "Player Indicators",
                    "Colour friends, clan & PKers", false),
            new Def("idlenotifier", "Idle Notifier",
                    "Vibrate when skilling or combat stops", false,
                    Arrays.asList(new Setting("delay", "Idle delay",
                            1, 1, 10, 1, "s"))),
            new Def("bosstimers", "Boss Timers",
                    "Live kill timer + your best time this session", false));

    /**
     * Toggle cache keyed by plugin id, filled by init and updated by setEnabled.
     */
    private static final ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<>();
    private static volatile SharedPreferences prefs;
    private static volatile Context appCtx;

    private MobilePlugins() {}

    public static void init(Context ctx) {
        // The context is refreshed on every call, even after the preferences are open.
        if (ctx != null) { try { appCtx = ctx.getApplicationContext(); } catch (Throwable ignored) {} }
        // The preferences are opened only once. If opening fails, including on a null context,
        // prefs stays null, the cache still gets each plugin's default, and a later init tries
        // again.
        if (prefs != null) return;
        try { prefs = ctx.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE); } catch (Throwable ignored) {}
        for (Def d : ROSTER) {
            boolean v = d.defaultOn;
            SharedPreferences p = prefs;
            if (p != null) {
                try { v = p.getBoolean(d.id, d.defaultOn); } catch (Throwable ignored) {}
            }
            cache.put(d.id, v);
        }
    }

    public static boolean isEnabled(String id) {
        Boolean v = cache.get(id);
        if (v != null) return v;
        // An id missing from the cache falls back to its roster default; an unknown id counts as
        // off.
        for (Def d : ROSTER) if (d.id.equals(id)) return d.defaultOn;
        return false;
    }

    public static void setEnabled(String id, boolean on) {
        cache.put(id, on);
        SharedPreferences p = prefs;
        // The cache already holds the new value, so readers see it before the asynchronous save
        // finishes; without preferences the change lasts only for this process.
        if (p != null) { try { p.edit().putBoolean(id, on).apply(); } catch (Throwable ignored) {} }
    }

    /** Stored setting under "id.key", or def when unset or unreadable. */
    public static int getSetting(String id, String key, int def) {
        SharedPreferences p = prefs;
        if (p == null) return def;
        // For example, id "grounditems" and key "rare" read the int stored under
        // "grounditems.rare".
        try { return p.getInt(id + "." + key, def); } catch (Throwable t) { return def; }
    }

    public static void setSetting(String id, String key, int value) {
        SharedPreferences p = prefs;
        // Nothing is saved until init has opened the preferences.
        if (p != null) { try { p.edit().putInt(id + "." + key, value).apply(); } catch (Throwable ignored) {} }
    }

    /** App context for services that need one. */
    public static Context context() { return appCtx; }

    /** One-shot vibration; does nothing without a context or a vibrator. */
    public static void vibrate(long ms) {
        final Context c = appCtx;
        if (c == null) return;
        try {
            final Vibrator vib = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            if (vib != null && vib.hasVibrator()) {
                vib.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns a fresh list, so callers can reorder or change it without touching ROSTER; the Def
     * objects themselves are shared.
     */
    public static List<Def> roster() { return new ArrayList<>(ROSTER); }
}
