/*
 * Each step walks PendingList.primaryList, skipping null entries, and works on every track not yet
 * marked loaded. A track's patch data is read once from its archive group and file and cached on
 * the track. A SourceLoader built from the sound and patch bank archives is created once per track
 * and reused. Each tryLoad call receives the patch source archive. The step reports true only when
 * no track needs another attempt or when the task has failed.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Task that loads patches for every track being switched to (the primary list). It is stepped until it
 * returns true.
 */
@ObfuscatedName("rs")
public class SongLoadTask extends Task {

    @ObfuscatedName("aq")
    @ObfuscatedSignature(
        signature = "Lif;"
    )
    static SoundLoader sharedLoader;

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "Lob;"
    )
    Archive patchSource;

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
        signature = "Lob;"
    )
    Archive patchBank;

    @ObfuscatedName("ac")
    @ObfuscatedSignature(
        signature = "Lob;"
    )
    Archive soundBank;

    @ObfuscatedSignature(
        signature = "(Lrm;Lob;Lob;Lob;)V"
    )
    public SongLoadTask(Task parent, Archive patchSource, Archive patchBank, Archive soundBank) {
        super(parent);
        this.patchSource = patchSource;
        this.patchBank = patchBank;
        this.soundBank = soundBank;
        this.taskName = "LoadSongTask";
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
        signature = "(I)Z",
        garbageValue = "734274820"
    )
    @Override
    public boolean step(int dummy) {
        // Starts true and is cleared by any track that still needs work, so an empty list finishes
        // on the first step.
        boolean allLoaded = true;
        Iterator iterator = PendingList.primaryList.iterator();

        while (true) {
            CharFilterAlpha track;
            do {
                if (!iterator.hasNext()) {
                    return allLoaded;
                }

                track = (CharFilterAlpha) iterator.next();
            } while (track == null);

            // A player with more than one voice that reports busy fails the whole task and ends
            // it, before the track's loaded flag is even checked.
            if (track.player.voiceCount > 1 && track.player.isBusy(841962100)) {
                this.fail("Attempted to load patches of already loading midiplayer!", (byte) -55);
                return true;
            }

            if (track != null && !track.loaded) {
                try {
                    // Tracks with no archive, or with a group or file id of -1, are passed over
                    // without clearing allLoaded, so they never hold the task open.
                    if (track.archive != null && track.groupId != -1 && track.fileId != -1) {
                        if (track.patchData == null) {
                            track.patchData = PatchFileReader.read(track.archive, track.groupId, track.fileId);
                            // A null read leaves patchData null, so the read is tried again on the
                            // next step and the task keeps running.
                            if (track.patchData == null) {
                                allLoaded = false;
                                continue;
                            }
                        }

                        if (track.loader == null) {
                            track.loader = new SourceLoader(this.soundBank, this.patchBank);
                        }

                        // On success the track is marked loaded and its player flushed. A false
                        // result keeps the task running and reuses the same loader and patch data
                        // on the next step.
                        if (track.player.tryLoad(track.patchData, this.patchSource, track.loader, 2038911956)) {
                            track.loaded = true;
                            track.player.flush(1615716010);
                            continue;
                        }

                        allLoaded = false;
                        continue;
                    }
                } catch (Exception e) {
                    // An exception logs the error, fails the task and returns true, so the task
                    // ends even though later tracks in the list were not visited.
                    ScriptData.logClientError((String) null, e, (byte) 0);
                    this.fail(e.getMessage(), (byte) -33);
                    allLoaded = true;
                    return allLoaded;
                }
            }
        }
    }
}
