/*
 * Decides whether a modal or trade interface is on screen. The modal search checks three sources
 * in order: component table node hashes against fixed container slots, then a bounded depth-first
 * walk of the widget roots for a visible non-base widget of modal size, then direct lookups of a
 * fixed group list. Each search result is kept for 150 ms in shared static fields, so callers
 * inside that window get the same widget without another walk. Each search may also write a
 * rate-limited diagnostic line to the Android log. The trade check is separate and looks only at
 * groups 334 and 335.
 */
package com.jalnero.rl.hud;

import android.util.Log;

import com.jalnero.rl.boot.JuniperBoot;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.HashTable;
import net.runelite.api.Point;
import net.runelite.api.WidgetNode;
import net.runelite.api.widgets.Widget;

/**
 * Detects whether a modal interface is open, using the client component table,
 * the visible widget tree and a list of known modal groups.
 */
public final class MobileInterfaces
{
    private MobileInterfaces() {}

    public static boolean isModalOpen(Client client)
    {
        // Goes through the 150 ms cache, so a modal that has just closed can still read as open
        // for up to that long.
        return getModalWidget(client) != null;
    }

    /**
     * Queries the client component table, then the trade widgets themselves,
     * to tell whether a trade window is open.
     */
    public static boolean isTradeOpen(Client client)
    {
        if (client == null) return false;
        try
        {
            // First pass: any component table node whose id is 334 or 335 counts as an open trade,
            // whether or not it is visible. A node whose read throws is skipped.
            HashTable<WidgetNode> table = client.getComponentTable();
            if (table != null)
            {
                for (WidgetNode node : table)
                {
                    if (node == null) continue;
                    try
                    {
                        int id = node.getId();
                        if (id == 334 || id == 335) return true;
                    }
                    catch (Throwable ignored) {}
                }
            }
        }
        catch (Throwable ignored) {}

        // Second pass, reached only when the table gave no match or could not be read: child 0 of
        // group 334 or 335 must exist and not be hidden.
        for (int g : TRADE_GROUPS)
        {
            try
            {
                Widget w = client.getWidget(g, 0);
                if (w != null && !w.isHidden()) return true;
            }
            catch (Throwable ignored) {}
        }
        return false;
    }

    /**
     * Hold the last search result and the millisecond time that search began. All callers and
     * threads share them.
     */
    private static volatile Widget cachedWidget = null;
    private static volatile long cachedAt = 0L;

    public static Widget getModalWidget(Client client)
    {
        long now = System.currentTimeMillis();
        // Example: a call at 1000 ms stores cachedAt=1000, so calls up to 1149 return the stored
        // widget and the call at 1150 searches again. cachedAt is set before the search runs.
        if (now - cachedAt < 150L) return cachedWidget;
        cachedAt = now;
        cachedWidget = computeModalWidget(client);
        return cachedWidget;
    }

    private static Widget computeModalWidget(Client client)
    {
        // modal is the result. src, table and seen only feed the diagnostic log line at the end.
        Widget modal = null;
        String src = "none";
        StringBuilder table = new StringBuilder();
        HashSet<Integer> seen = new HashSet<>();
        int topLevel = -1;
        // Stays -1 when the read fails. Group ids taken with >>> 16 are never negative, so -1
        // matches none in isBaseGroup.
        try { topLevel = client.getTopLevelInterfaceId(); } catch (Throwable ignored) {}

        try
        {
            HashTable<WidgetNode> componentTable = client.getComponentTable();
            if (componentTable != null)
            {
                for (WidgetNode node : componentTable)
                {
                    if (node == null) continue;
                    int id, mode; long hash;
                    try
                    {
                        id = node.getId();
                        mode = node.getModalMode();
                        hash = node.getHash();
                    }
                    catch (Throwable t) { continue; }

                    // Keeps the low 32 bits of the hash. Its upper 16 bits are logged as a group
                    // and the lower 16 as a child, so a hash of 65538 prints as 1:2.
                    long hashL = hash & 0xFFFFFFFFL;

                    // Entries are appended only while the text is under 260 chars, so the last
                    // entry may run past that length.
                    if (table.length() < 260)
                    {
                        table.append(id).append(":m").append(mode)
                                .append('@').append(hashL >>> 16).append(':').append(hash & 0xFFFFL).append(' ');
                    }

                    // After a match the loop keeps running only to fill the log text.
                    if (modal != null) continue;

                    for (long target : INTERFACE_CONTAINER_SLOTS)
                    {
                        if (hashL == target)
                        {
                            // The whole matched hash is passed to getWidget. If that gives null,
                            // truthy tries group 164 and then group 161, so a slot match leaves
                            // modal null only when every lookup returns null.
                            int groupId = (int) hashL;
                            Widget w = null;
                            try { w = client.getWidget(groupId); } catch (Throwable ignored) {}
                            if (w == null) w = truthy(client);
                            modal = w;
                            src = "slot " + (hashL >>> 16) + ":" + (hash & 0xFFFFL) + " gid " + id;
                            break;
                        }
                    }
                }
            }
        }
        catch (Throwable ignored) {}

        if (modal == null)
        {
            // Defaults for when JuniperBoot has no buffer provider or reading it throws.
            int canvasW = 765, canvasH = 503;
            try
            {
                BufferProvider bp = JuniperBoot.bufferProvider;
                if (bp != null) { canvasW = bp.getWidth(); canvasH = bp.getHeight(); }
            }
            catch (Throwable ignored) {}

            Widget[] roots = null;
            try { roots = client.getWidgetRoots(); } catch (Throwable ignored) {}
            if (roots != null)
            {
                // One-element array shared across all roots, so the whole walk visits at most 900
                // widgets in total.
                int[] budget = new int[] { 900 };
                for (Widget root : roots)
                {
                    Widget found = scan(root, canvasW, canvasH, topLevel, seen, budget);
                    if (found != null)
                    {
                        modal = found;
                        // If reading the id throws, the found widget is returned at once and no
                        // diagnostic line is written.
                        try { src = "tree " + (found.getId() >>> 16); }
                        catch (Throwable t) { return found; }
                        break;
                    }
                }
            }

            if (modal == null)
            {
                // Last resort, with no size check: the first existing, non-hidden child 0 to 2 of
                // the listed groups, tried group by group.
                for (int gid : KNOWN_MODAL_GROUPS)
                {
                    for (int child = 0; child <= 2; child++)
                    {
                        try
                        {
                            Widget w = client.getWidget(gid, child);
                            if (w != null && !w.isHidden())
                            {
                                modal = w;
                                src = "getW " + gid + ":" + child;
                                break;
                            }
                        }
                        catch (Throwable ignored) {}
                    }
                    if (modal != null) break;
                }
            }
        }

        try
        {
            long now = System.currentTimeMillis();
            boolean open = modal != null;
            // Logs when the open state changes, when more than 3 s have passed since the last
            // line, or for the first 8 lines. The counter stops at 100000, so it cannot overflow.
            if (open != lastDiagResult || now - lastDiagAt > 3000L || diagLogs < 8)
            {
                lastDiagResult = open;
                lastDiagAt = now;
                if (diagLogs < 100000) diagLogs++;

                String diag = "";
                try
                {
                    int cw = client.getCanvasWidth(), ch = client.getCanvasHeight();
                    int vw = client.getViewportWidth(), vh = client.getViewportHeight();
                    int vx = client.getViewportXOffset(), vy = client.getViewportYOffset();
                    int ct = -99;
                    // -99 marks a varbit read that failed.
                    try { ct = client.getVarbitValue(4608); } catch (Throwable ignored) {}
                    String clip = "";
                    try
                    {
                        clip = " clip=" + client.getRasterizer3D_clipNegativeMidX()
                                + "," + client.getRasterizer3D_clipNegativeMidY()
                                + ".." + client.getRasterizer3D_clipMidX2()
                                + "," + client.getRasterizer3D_clipMidY2();
                    }
                    catch (Throwable ignored) {}
                    diag = " DIAG[canvas=" + cw + "x" + ch + " vp=" + vw + "x" + vh
                            + "@" + vx + "," + vy + clip + " chat4608=" + ct
                            + " resized=" + client.isResized() + "]";
                }
                catch (Throwable ignored) {}

                Log.i("JuniperModal", "open=" + open + " why=" + src + diag
                        + " table=[" + table + "] treeNonBase=" + seen);
            }
        }
        catch (Throwable ignored) {}

        return modal;
    }

    /**
     * Fallback for a slot match: group 164 child 0 if present, otherwise group 161 child 0,
     * otherwise null.
     */
    private static Widget truthy(Client client)
    {
        try { Widget w = client.getWidget(164, 0); if (w != null) return w; }
        catch (Throwable ignored) {}
        try { return client.getWidget(161, 0); }
        catch (Throwable t) { return null; }
    }

    private static int diagLogs = 0;
    private static long lastDiagAt = 0L;
    private static boolean lastDiagResult = false;
    private static final int[] TRADE_GROUPS = { 334, 335 };

    /**
     * Pre-order walk. A visible non-base widget of modal size is returned before its children are
     * visited. Hidden widgets are not matched, but their children still are. Every visited node
     * uses up budget, hidden or not, and an exception ends that subtree with null. Each non-base
     * group id met is added to seen for the log.
     */
    private static Widget scan(Widget w, int canvasW, int canvasH, int topLevel, Set<Integer> seen, int[] budget)
    {
        if (w == null || budget[0] <= 0) return null;
        budget[0]--;
        try
        {
            if (!w.isHidden())
            {
                int gid = w.getId() >>> 16;
                if (!isBaseGroup(gid, topLevel))
                {
                    seen.add(gid);
                    for (int g : KNOWN_MODAL_GROUPS) if (gid == g && isModalSized(w, canvasW, canvasH)) return w;
                    if (isModalSized(w, canvasW, canvasH)) return w;
                }
            }
            Widget[] kids = w.getChildren();
            if (kids != null)
                for (Widget k : kids) { Widget hit = scan(k, canvasW, canvasH, topLevel, seen, budget); if (hit != null) return hit; }
        }
        catch (Throwable ignored) {}
        return null;
    }

    /**
     * The current top-level interface and these groups count as the base layer. Their widgets are
     * never matched, only descended into.
     */
    private static boolean isBaseGroup(int gid, int topLevel)
    {
        if (gid == topLevel) return true;
        switch (gid)
        {
            case 548: case 160: case 161: case 162: case 163: case 164: case 165: return true;
            default: return false;
        }
    }

    /**
     * Accepts widths 150 to 1250 and heights 100 to 640 inclusive, plus a known canvas location
     * with x above 8. For example, 400x300 at x=20 passes and at x=5 fails.
     */
    private static boolean isModalSized(Widget w, int canvasW, int canvasH)
    {
        try
        {
            int ww = w.getWidth(), hh = w.getHeight();
            if (ww < 150 || ww > 1250 || hh < 100 || hh > 640) return false;
            Point loc = w.getCanvasLocation();
            if (loc == null) return false;
            int lx = loc.getX();
            return lx > 8;
        }
        catch (Throwable t) { return false; }
    }

    /**
     * Returns the first visible child 0 to 3 of the group, then tries the packed id group << 16,
     * else null.
     */
    private static Widget resolveVisible(Client client, int group)
    {
        for (int sub = 0; sub <= 3; sub++)
        {
            try { Widget w = client.getWidget(group, sub); if (w != null && !w.isHidden()) return w; }
            catch (Throwable ignored) {}
        }
        try { Widget w = client.getWidget(group << 16); if (w != null && !w.isHidden()) return w; }
        catch (Throwable ignored) {}
        return null;
    }

    /**
     * Checked both in the tree scan and in the final direct lookup.
     */
    private static final int[] KNOWN_MODAL_GROUPS = { 12, 192, 300, 465, 334, 335 };

    /**
     * Compared with the low 32 bits of component table node hashes.
     */
    private static final long[] INTERFACE_CONTAINER_SLOTS = { 10747920L, 10747974L, 10551369L, 35913807L };
}
