/*
 * Each instance holds a cache, a store and a lock. The static tickLoader drives a scene reload in
 * two phases across repeated calls: it starts a GameLoadTask when none exists, and finishes it
 * once the task reports done.
 */
package osrs;

import java.util.concurrent.locks.ReentrantLock;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bk")
public class LoaderHolder {
   @ObfuscatedName("sf")
   @ObfuscatedSignature(
      signature = "Lgx;"
   )
   static ClanChannelImpl loader;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lcz;"
   )
   Globals cache;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lbq;"
   )
   DataStore store;
   @ObfuscatedName("an")
   ReentrantLock lock;

   @ObfuscatedSignature(
      signature = "(Lcz;Lbq;)V"
   )
   LoaderHolder(Globals cache, DataStore store) {
      this.cache = cache;
      this.store = store;
      this.lock = new ReentrantLock();
   }

   @ObfuscatedName("kx")
   @ObfuscatedSignature(
      garbageValue = "1106001778",
      signature = "(I)V"
   )
   static final void tickLoader(int unused) {
      // Precondition: a reload must be pending. This is checked only when assertions are enabled.
      assert client.reloadPending;

      if (client.loadTask == null) {
         // The task captures the current callbacks, options, local player and a state snapshot, so
         // later changes don't affect a load in progress.
         GameLoadTask task = new GameLoadTask(client.drawCallbacks, client.loadOptions, LocalPlayerHolder2.localPlayer, ClientStateSnapshot.create(true));
         task.baseX = task.origin.baseX;
         task.baseY = task.origin.baseY;
         task.viewDistance = SceneOptions.viewDistance;
         task.loadFlags = SceneFlags.loadFlags;
         task.sceneState = ActiveScene.instance.sceneState;
         assert client.runningLoad == null;

         client.loadTask = task;
         // The load puts in its locations' area sounds (SceneTile.addLocation), so the old ones go.
         SoundSystem.clearAreaSounds();
         task.start();
      } else if (client.loadTask.isDone()) {
         GameLoadTask task = client.loadTask;
         assert client.runningLoad == null;

         // loadTask is cleared before finishLoad so the next tick cannot finish the same task
         // twice.
         client.loadTask = null;
         client.loading = false;
         LocalPlayerHolder2.localPlayer.sceneState = task.sceneState;
         client.finishLoad(task);
         assert AnimatedObject.gameClient.getGameState().getState() == 25;
         assert !client.reloadPending;

         // If the draw callbacks changed during the load, reloadPending is set again and the next
         // tick starts a fresh load with the new callbacks.
         if (task.drawCallbacks != client.drawCallbacks && client.drawCallbacks != null) {
            client.logger.info("Reloading due to draw callbacks change while loading!");
            client.reloadPending = true;
         }
      }
   }
}
