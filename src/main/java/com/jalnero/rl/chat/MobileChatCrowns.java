package com.jalnero.rl.chat;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.MessageNode;

/**
 * Chat-crown rewriting: maps the rank {@code <img=N>} a player's name carries to
 * Juniper's own rank sprite plus its colour. Names are rewritten both in the chat
 * buffers (via reflection on {@code MessageNode#getName}/{@code setName}) and in the
 * string stack while chat lines and private-message headers are being built.
 */
public final class MobileChatCrowns {

    // Chat buffers whose name nodes are rewritten.
    private static final int[] CHAT_TYPES = {
            ChatMessageType.PUBLICCHAT.getType(),
            ChatMessageType.MODCHAT.getType(),
            ChatMessageType.TRADEREQ.getType(),
            ChatMessageType.AUTOTYPER.getType(),
};

    /** Cached reflection handles to {@code MessageNode#getName}/{@code setName}. */
    private static Method mGetName;
    private static Method mSetName;
    private static boolean nameMethodsResolved = false;

    private MobileChatCrowns() {}

    /**
     * Compared case-insensitively against the tag-stripped name. A match takes the owner badge,
     * whatever sprite the name carries.
     */
    private static final String[] OWNER_NAMES = new String[]{ "Kestrel" };

    /**
     * Once per client frame: walk the public/mod/trade/autotyper chat buffers and
     * rewrite each name via {@code juniperApplyDonatorCrown}; names with an unmapped
     * crown sprite are reported.
     */
    public static void onClientFrame(Client client) {
        if (client == null) return;
        try {
            Map<Integer, ChatLineBuffer> all = client.getChatLineMap();
            if (all == null) return;
            resolveNameMethods();
            if (mGetName == null || mSetName == null) return;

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
                    } catch (Throwable t) { continue; }
                    if (name == null || name.isEmpty()) continue;

                    // Null means the name is already coloured, carries no parsable image, or
                    // carries an unmapped id. Only the unmapped case ends up reported.
                    String crowned = juniperApplyDonatorCrown(name);
                    if (crowned != null && !crowned.equals(name)) {
                        try { mSetName.invoke(node, crowned); dirty = true; }
                        catch (Throwable t) { /* keep the untouched name */ }
                    } else if (crowned == null) {
                        reportUnmapped(client, name);
                    }
                }
            }
            if (dirty) {
                try { client.refreshChat(); } catch (Throwable ignore) {}
            }
        } catch (Throwable t) {
            Log.w("JuniperCrowns", "node sweep failed: " + t);
        }
    }

    /**
     * Shared by both string-stack hooks, so together they log at most 80 lines per run.
     */
    private static int diag = 0;
    private static final int DIAG_MAX = 80; // bound logcat spam

    private static void resolveNameMethods() {
        if (nameMethodsResolved) return;
        // Set before the lookup so that a missing accessor is logged once and the sweep is then
        // skipped on every frame.
        nameMethodsResolved = true;
        try {
            mGetName = MessageNode.class.getMethod("getName");
            mSetName = MessageNode.class.getMethod("setName", String.class);
        } catch (Throwable t) {
            Log.w("JuniperCrowns", "MessageNode name accessors unavailable: " + t);
        }
    }

    // Sprite ids that are never reported as unmapped.
    private static final Set<Integer> KNOWN_UNMAPPED =
            new HashSet<>(Arrays.asList(0,1,2,3,4,5));

    // Each unmapped id is reported at most once per run.
    private static final Set<Integer> reportedSprites = new HashSet<>();
    private static int reports = 0;
    private static final int MAX_REPORTS = 4;

    /**
     * If {@code name} carries an {@code <img=N>} we haven't mapped, log it and emit an
     * in-chat message asking the user to report the id. Deduped per sprite id and capped
     * at {@link #MAX_REPORTS}.
     */
    private static void reportUnmapped(Client client, String name) {
        if (reports >= MAX_REPORTS) return;
        // A coloured name has already been rewritten, so it is not a candidate.
        if (name.indexOf("<col=") >= 0) return;

        int ix = name.indexOf("<img=");
        if (ix < 0) return;
        int end = name.indexOf('>', ix + 5);
        if (end < 0) return;
        int id;
        try { id = Integer.parseInt(name.substring(ix + 5, end).trim()); }
        catch (NumberFormatException ignore) { return; }
        if (KNOWN_UNMAPPED.contains(id)) return;
        // add() returns false for a repeated id, so each id costs at most one of the four reports.
        if (!reportedSprites.add(id)) return;
        reports++;

        Log.i("JuniperCrowns", "UNMAPPED crown sprite " + id + " on name " + name);

        String param = removeTags(name).trim();
        chat(client, "<col=ff9040>Unmapped chat crown sprite " + id + " (" + param
                + "). Please report this number.</col>");
    }

    /**
     * Add a game message, resolving {@code ChatMessageType.GAMEMESSAGE} and
     * {@code Client#addChatMessage} by reflection.
     */
    private static void chat(Client client, String value) {
        try {
            Class<?> cmtClass = Class.forName("net.runelite.api.ChatMessageType");
            Object type = null;
            Object[] constants = cmtClass.getEnumConstants();
            if (constants != null) {
                for (Object c : constants) {
                    // Matched by constant name. If GAMEMESSAGE or the four-argument addChatMessage
                    // cannot be resolved, the message is dropped silently.
                    if (c instanceof Enum && "GAMEMESSAGE".equals(((Enum<?>) c).name())) {
                        type = c;
                        break;
                    }
                }
            }
            if (type == null) return;
            java.lang.reflect.Method m = Client.class.getMethod(
                    "addChatMessage", cmtClass, String.class, String.class, String.class);
            // Empty name and null sender; only the message text is shown.
            m.invoke(client, type, "", value, null);
        } catch (Throwable ignore) {}
    }

    /**
     * Per-build hook for chat lines: rewrites the name in the third-from-last
     * string stack slot with its crown replacement.
     */
    public static void onChatMessageBuilding(Client client) {
        String[] strings = client.getStringStack();
        int n = client.getStringStackSize();
        // The name sits at slot n-3, so fewer than three strings means there is nothing to
        // rewrite.
        if (strings == null || n < 3) return;
        // Only rewrite when the current node (top of intStack) is a name-bearing
        // chat type.
        try {
            int[] ints = client.getIntStack();
            int in = client.getIntStackSize();
            if (ints != null && in >= 1) {
                // The top int is used as the key into the client's message map. If it is missing,
                // or any lookup throws, the name is rewritten anyway.
                net.runelite.api.MessageNode cur = client.getMessages().get(ints[in - 1]);
                if (cur != null) {
                    net.runelite.api.ChatMessageType t = cur.getType();
                    if (t != net.runelite.api.ChatMessageType.PUBLICCHAT
                            && t != net.runelite.api.ChatMessageType.MODCHAT
                            && t != net.runelite.api.ChatMessageType.TRADEREQ
                            && t != net.runelite.api.ChatMessageType.AUTOTYPER) {
                        return;
                    }
                }
            }
        } catch (Throwable ignore) { /* fall through and rewrite anyway */ }
        int i = n - 3;
        String name = strings[i];
        String out = juniperApplyDonatorCrown(name);
        if (diag < DIAG_MAX) {
            boolean hadImg = name != null && name.contains("<img=");
            if (hadImg || out != null) {
                diag++;
                Log.i("JuniperCrowns", "public name=[" + name + "] -> "
                        + (out == null ? "(no change)" : "[" + out + "]"));
            }
        }
        // Null leaves the slot untouched.
        if (out != null) strings[i] = out; // out may be null = no crown change
    }

    /**
     * Per-build hook for private-message headers: the sender name is the last string
     * stack slot, crowned the same way as public chat names.
     */
    public static void onPrivChatUsername(Client client) {
        String[] strings = client.getStringStack();
        int n = client.getStringStackSize();
        if (strings == null || n < 1) return;
        // Unlike chat lines, no message-type check is made here; the top string is always treated
        // as the sender.
        int i = n - 1;
        String name = strings[i];
        String out = juniperApplyDonatorCrown(name);
        if (diag < DIAG_MAX) {
            boolean hadImg = name != null && name.contains("<img=");
            if (hadImg || out != null) {
                diag++;
                Log.i("JuniperCrowns", "priv name=[" + name + "] -> "
                        + (out == null ? "(no change)" : "[" + out + "]"));
            }
        }
        if (out != null) strings[i] = out;
    }

    /**
     * Returns the crown-and-colour replacement for {@code valueWithImg}, or null to
     * leave the name untouched. Owners get a fixed badge; otherwise the first
     * {@code <img=N>} decides the Juniper sprite and colour.
     */
    private static String juniperApplyDonatorCrown(String valueWithImg) {
        if (valueWithImg == null) return null;
        // Already colour-wrapped: leave it, which keeps the rewrite idempotent.
        if (valueWithImg.indexOf("<col=") >= 0) return null;

        String stripped = removeTags(valueWithImg).replace(' ', ' ').trim();

        java.util.function.Function<String, String> ownerOverride = prefix -> {
            for (String owner : OWNER_NAMES) {
                if (owner.equalsIgnoreCase(prefix))
                    return "<img=59><col=6a0dad>" + prefix + "</col>";
            }
            return null;
        };

        // Checked before any image parsing, so an owner is badged even when the name has no image
        // tag.
        String byPlainName = ownerOverride.apply(stripped);
        if (byPlainName != null) return byPlainName;

        String plain = valueWithImg;

        // Only the first image tag decides the mapping. A non-numeric id returns null.
        int ix = plain.indexOf("<img=");
        if (ix == -1) return null;
        int end = plain.indexOf('>', ix + 5);
        if (end == -1) return null;
        int id;
        try { id = Integer.parseInt(plain.substring(ix + 5, end).trim()); }
        catch (NumberFormatException ignore) { return null; }

        int juniperImg;
        String hex;
        switch (id) {
            // Each case pairs two incoming ids with the same sprite and colour. Ids not listed
            // return null, which the frame sweep reports.
            case 6: case 22:  juniperImg = 61; hex = "ff0000"; break;
            case 7: case 41:  juniperImg = 57; hex = "800080"; break;
            case 8: case 42:  juniperImg = 15; hex = "5bccc4"; break;
            case 9: case 43:  juniperImg = 77; hex = "0040ff"; break;
            case 10: case 44: juniperImg = 20; hex = "006600"; break;
            case 11: case 45: juniperImg = 21; hex = "ff0000"; break;
            case 12: case 46: juniperImg = 22; hex = "ffffff"; break;
            case 13: case 47: juniperImg = 67; hex = "ff0000"; break;
            case 14: case 48: juniperImg = 24; hex = "6f0000"; break;
            case 15: case 49: juniperImg = 28; hex = "ffa500"; break;
            case 16: case 52: juniperImg = 30; hex = "33d6c6"; break;
            default:
                return null;
        }
        // Drop every original <img=N> and wrap the rest in the role's colour.
        String body = plain.replaceAll("<img=\\d+>", "");
        return "<img=" + juniperImg + "><col=" + hex + ">" + body + "</col>";
    }

    private static String removeTags(String s) {
        return s == null ? "" : s.replaceAll("<[^>]*>", "");
    }
}
