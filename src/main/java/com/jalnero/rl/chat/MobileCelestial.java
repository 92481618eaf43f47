package com.jalnero.rl.chat;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.MessageNode;

/**
 * Animated glow for celestial players' names in chat.
 * <p>
 * Two phases. First, {@link #consumeRoster(Client, Map)} reads the roster carried by a
 * {@code juniper:celeb:} game message and deletes that message. Then every frame it sweeps
 * the public / mod / trade / autotyper chat buffers and rewrites celestial players' names
 * with a crown image and the shimmer's current colour; yell lines in the game buffer are
 * recoloured as well.
 */
public final class MobileCelestial {

    /** Length of one full shimmer cycle. */
    private static final long PERIOD_MS = 1600L;
    /** Duration of one colour step within the cycle. */
    private static final long STEP_MS = 100L;
    private static final String SENTINEL = "juniper:celeb:";
    private static final int[] CHAT_TYPES = {
            ChatMessageType.PUBLICCHAT.getType(),
            ChatMessageType.MODCHAT.getType(),
            ChatMessageType.TRADEREQ.getType(),
            ChatMessageType.AUTOTYPER.getType(),
    };

    /** Normalized names of celestial players, installed by the most recent roster. */
    private static volatile Set<String> celestial = Collections.emptySet();
    private static boolean nameMethodsResolved = false;
    private static Method mGetName;
    private static Method mSetName;
    /** Shimmer step of the last sweep that changed anything. */
    private static long lastBucket = Long.MIN_VALUE;

    private MobileCelestial() {}

    /**
     * Once per client frame: consume any pending roster, then re-paint celestial names
     * with the shimmer's current step.
     */
    public static void onClientFrame(Client client) {
        // Runs every frame, so each failure path below returns quietly rather than throwing into
        // the frame loop.
        if (client == null) return;
        try {
            Map<Integer, ChatLineBuffer> all = client.getChatLineMap();
            if (all == null) return;

            consumeRoster(client, all);

            // Read the volatile roster once so the whole sweep uses one set, even if a new roster
            // is installed mid-sweep.
            Set<String> names = celestial;
            if (names.isEmpty()) return;

            // Lookup happens only once; if either accessor is missing, the glow stays off for the
            // rest of the run.
            resolveNameMethods();
            if (mGetName == null || mSetName == null) return;

            // Yields a step in 0..15. For example, a clock ending in 1234 ms gives 1234 % 1600 =
            // 1234, and 1234 / 100 = 12.
            long step = System.currentTimeMillis() % PERIOD_MS / STEP_MS;
            String hex = shimmerHex(step);

            boolean dirty = false;
            for (int type : CHAT_TYPES) {
                ChatLineBuffer buf = all.get(type);
                if (buf == null) continue;
                MessageNode[] lines = buf.getLines();
                if (lines == null) continue;
                for (MessageNode node : lines) {
                    if (node == null) continue;
                    String name;
                    try {
                        name = (String) mGetName.invoke(node);
                    } catch (Throwable t) {
                        continue;
                    }
                    if (name == null || name.isEmpty()) continue;
                    // Match on the tag-stripped, normalized name so a name that has already been
                    // glowed still matches on later frames.
                    String lower = normalize(stripTags(name));
                    if (!names.contains(lower)) continue;
                    // Rebuilt from the stripped name, so repeated sweeps never nest tags. Any
                    // other tag on the name, such as a crown image, is dropped.
                    String glowed = "<img=65><col=" + hex + ">" + stripTags(name) + "</col>";
                    // Within the same step the text is already current; skipping it avoids a write
                    // and a chat refresh.
                    if (glowed.equals(name)) continue;
                    try {
                        mSetName.invoke(node, glowed);
                        dirty = true;
                    } catch (Throwable ignore) {}
                }
            }
            // Yell broadcasts go to the game buffer, not a talker-name buffer, so the
            // loop above never sees them; recolour them separately.
            if (paintYell(all, hex, names)) dirty = true;
            if (!dirty) return;
            lastBucket = step;
        } catch (Throwable t) {
            Log.w("JuniperCelestial", "glow sweep failed: " + t);
            return;
        }
        // Reached only when something changed, because the sweep returns early otherwise.
        try { client.refreshChat(); } catch (Throwable ignore) {}
    }

    /**
     * Recolour celestial names on yell lines ({@code GAMEMESSAGE} buffer). The name is the
     * text between {@code <shad=0000000>} and the next {@code </col>}; the {@code <col=...>}
     * tag opening before the shadow tag is replaced with the shimmer colour. Returns true
     * when it wrote anything that needs a refresh.
     */
    private static boolean paintYell(Map<Integer, ChatLineBuffer> all, String hex, Set<String> names) {
        final String SHAD = "<shad=0000000>";
        boolean dirty = false;
        try {
            ChatLineBuffer buf = all.get(ChatMessageType.GAMEMESSAGE.getType());
            if (buf == null) return false;
            MessageNode[] lines = buf.getLines();
            if (lines == null) return false;
            for (MessageNode node : lines) {
                if (node == null) continue;
                String value;
                try { value = node.getValue(); } catch (Throwable t) { continue; }
                if (value == null) continue;
                // Expects "<col=X><shad=0000000>Name</col>". The last "<col=" before the shadow
                // tag is taken, and its '>' must also come before the shadow tag.
                int shadAt = value.indexOf(SHAD);
                if (shadAt < 0) continue;
                int colOpen = value.lastIndexOf("<col=", shadAt);
                if (colOpen < 0) continue;
                int colClose = value.indexOf('>', colOpen);
                if (colClose < 0 || colClose > shadAt) continue;
                int nameStart = shadAt + SHAD.length();
                int nameEnd = value.indexOf("</col>", nameStart);
                if (nameEnd < 0) continue;
                String bare = normalize(stripTags(value.substring(nameStart, nameEnd)));
                if (bare.isEmpty() || !names.contains(bare)) continue;
                // Only the colour tag is replaced. The shadow tag and the name stay, so this line
                // still matches on later steps and gets recoloured again.
                String glowed = value.substring(0, colOpen)
                        + "<col=" + hex + ">"
                        + value.substring(colClose + 1);
                if (glowed.equals(value)) continue;
                try {
                    node.setValue(glowed);
                    dirty = true;
                } catch (Throwable ignore) {}
            }
        } catch (Throwable t) {
            // Best-effort; never propagate to the frame loop.
        }
        return dirty;
    }

    /**
     * Harvest the roster from a game message bearing the sentinel, then delete that
     * message so it never renders.
     */
    private static void consumeRoster(Client client, Map<Integer, ChatLineBuffer> all) {
        try {
            ChatLineBuffer game = all.get(ChatMessageType.GAMEMESSAGE.getType());
            if (game == null) return;
            MessageNode[] lines = game.getLines();
            if (lines == null) return;
            boolean removed = false;
            for (MessageNode node : lines) {
                if (node == null) continue;
                String text;
                try { text = node.getValue(); } catch (Throwable t) { text = null; }
                if (text == null || text.isEmpty()) continue;
                String bare = stripTags(text);
                // Searched in stripped text so that tags wrapped around the sentinel do not hide
                // it.
                int at = bare.indexOf(SENTINEL);
                if (at != 0) continue;
                // Every sentinel line is applied in buffer order; because each roster replaces the
                // previous one, the last line wins.
                applyRoster(bare.substring(at + SENTINEL.length()).trim());
                try {
                    game.removeMessageNode(node);
                    removed = true;
                } catch (Throwable ignore) {}
            }
            // One refresh covers all removals in this pass.
            if (removed) client.refreshChat();
        } catch (Throwable t) {
            // Best-effort — never disturb the frame loop.
        }
    }

    private static void applyRoster(String joined) {
        Set<String> set = new HashSet<>();
        if (joined != null && !joined.isEmpty()) {
            // Example: "Foo_Bar, baz,," gives {"foo bar", "baz"}. Empty tokens are dropped and
            // duplicates collapse in the set.
            for (String token : joined.split(",")) {
                String norm = normalize(token);
                if (!norm.isEmpty()) set.add(norm);
            }
        }
        // Replace wholesale — an empty roster clears the glow.
        celestial = set;
    }

    /**
     * Colour for the given step of the 16-step shimmer cycle: a cosine ease from
     * 66d9ff at step 0 to ffffff halfway through and back.
     */
    private static String shimmerHex(long step) {
        // Phase runs 0 → 1 → 0 over 16 steps. At step 0, r = 102 (66) and g = 217 (d9); at step 8,
        // cos(π) = -1, so both are 255 (ff). Blue is always ff.
        double phase = 0.5 - Math.cos((double) step / 16 * (Math.PI * 2)) * 0.5;
        int r = (int) Math.round(153.0 * phase + 102.0);
        int g = (int) Math.round(phase * 38.0 + 217.0);
        return hex2(r) + hex2(g) + hex2(255);
    }

    private static String hex2(int v) {
        // Clamps to 0..255 and pads to two digits, e.g. 9 → "09", so the colour is always six hex
        // digits.
        if (v < 0) v = 0; else if (v > 255) v = 255;
        String s = Integer.toHexString(v);
        return s.length() == 1 ? "0" + s : s;
    }

    private static void resolveNameMethods() {
        if (nameMethodsResolved) return;
        // Set before the lookup so that a failed lookup is not retried and logged on every frame.
        nameMethodsResolved = true;
        try {
            mGetName = MessageNode.class.getMethod("getName");
            mSetName = MessageNode.class.getMethod("setName", String.class);
        } catch (Throwable t) {
            Log.w("JuniperCelestial", "MessageNode name accessors unavailable: " + t);
        }
    }

    private static String normalize(String s) {
        if (s == null) return "";
        // NBSP and underscore count as spaces, so "Foo_Bar" and "foo bar" are the same player.
        return s.replace('\u00A0', ' ').replace('_', ' ').trim().toLowerCase();
    }

    private static String stripTags(String s) {
        if (s == null) return "";
        StringBuilder out = new StringBuilder(s.length());
        boolean in = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Drops everything from '<' to '>'. An unclosed '<' drops the rest of the string.
            if (c == '<') in = true;
            else if (c == '>') in = false;
            else if (!in) out.append(c);
        }
        return out.toString();
    }
}
