/*
 * A Callable that drains the audio system's pending priority queue, executing each removed entry's
 * task until the queue empties or the shared cancel flag is set, then returns null; a static
 * helper also posts the chat message refusing to ignore oneself.
 */
package osrs;

import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nr")
class IgnoreMessages implements Callable {

    @ObfuscatedSignature(signature = "Lmr;")
    final AudioSystem audioSystem;
    /**
     * Checked before each removal, so setting it stops the loop once the task in progress
     * finishes.
     */
    final AtomicBoolean cancelled;

    @ObfuscatedSignature(signature = "(Lmr;Ljava/util/concurrent/atomic/AtomicBoolean;)V")
    IgnoreMessages(AudioSystem audioSystem, AtomicBoolean cancelled) {
        this.audioSystem = audioSystem;
        this.cancelled = cancelled;
    }

    @Override
    public Object call() {
        PriorityQueue queue = this.audioSystem.pending;
        // run queued tasks until the queue is empty or cancelled
        while (true) {
            ViewState state;
            // The queue is locked only to test and remove; the task itself runs after the lock is
            // released.
            synchronized(queue) {
                if (!queue.isEmpty() && !this.cancelled.get()) {
                    state = (ViewState)queue.remove();
                } else {
                    return null;
                }
            }

            state.task.execute((byte)35);
        }
    }

    @ObfuscatedName("af")
    @ObfuscatedSignature(
            signature = "(B)V",
            garbageValue = "-69"
    )
    static final void sendSelfIgnoreError(byte garbage) {
        ClientConfig.sendGameMessage("You can't add yourself to your own ignore list", -337130845);
    }
}
