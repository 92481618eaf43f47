package osrs;

import java.util.Arrays;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kc")
public class ResizeMode {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lkc;"
   )
   public static final ResizeMode FIT = new ResizeMode(0, 0, 4);
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lkc;"
   )
   public static final ResizeMode STRETCH = new ResizeMode(2, 2, 0);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lkc;"
   )
   public static final ResizeMode SCALE = new ResizeMode(1, 1, 2);
   @ObfuscatedGetter(
      intValue = 926448983
   )
   @ObfuscatedName("au")
   final int typeId;
   @ObfuscatedGetter(
      intValue = -1659033163
   )
   @ObfuscatedName("ax")
   final int groupIndex;
   @ObfuscatedGetter(
      intValue = -1454761311
   )
   @ObfuscatedName("ao")
   final int threshold;
   @ObfuscatedName("jw")
   static int[] pendingCounts;
   @ObfuscatedName("iw")
   @ObfuscatedSignature(
      signature = "Lqe;"
   )
   public static ArchiveFile activeHandle = null;
   @ObfuscatedName("ak")
   static String currentLabel;

   ResizeMode(int typeId, int groupIndex, int threshold) {
      this.typeId = typeId;
      this.groupIndex = groupIndex;
      this.threshold = threshold;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(FB)Z",
      garbageValue = "27"
   )
   boolean meetsThreshold(float value, byte garbage) {
      // The comparison is inclusive, so for FIT (threshold 4) a value of 4.0 passes and 3.99
      // fails.
      return value >= (float)this.threshold;
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-2075816911"
   )
   public static void flushPending(int garbage) {
      Iterator iterator = PendingList.playing.iterator();

      CharFilterAlpha slot;
      while(iterator.hasNext()) {
         slot = (CharFilterAlpha)iterator.next();
         // Null entries are skipped without notifying listeners.
         if (slot != null) {
            AudioSystem.release(slot.player, 1671089301);
            slot.player.stop((byte)11);
            slot.player.seek(0, 1570094351);
            slot.player.position = 0;
            int groupId = slot.groupId;
            int childId = slot.fileId;

            Iterator listenerIterator;
            SoundTrackable listener;
            // Each listener gets one onSlotFlushed call per non-null slot, made from the loop's
            // update clause after the listener is fetched.
            for(listenerIterator = PendingList.listeners.iterator(); listenerIterator.hasNext(); listener.onSlotFlushed(groupId, childId, 63325519)) {
               listener = (SoundTrackable)listenerIterator.next();
            }
         }
      }

      // Clearing waits until the loop ends so that every slot is visited first.
      PendingList.playing.clear();
   }

   @ObfuscatedName("ht")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "-50"
   )
   static void resetClientState(byte garbage) {
      client.resetSequence = 1L;
      if (FriendEntry.statSampler != null) {
         FriendEntry.statSampler.sampleCount = 0;
      }

      LoginState.resetPending = true;
      client.redrawRequired = true;
      client.lastResetTime = -1L;
      Client2.actors = new ActorLinkedList();
      client.connection.clearQueue(-835981716);
      client.connection.buffer.offset = 0;
      client.connection.currentPacket = null;
      client.connection.lastPacket = null;
      client.connection.secondLastPacket = null;
      client.connection.thirdLastPacket = null;
      client.connection.packetLength = 0;
      client.connection.pendingWrites = 0;
      client.loginTicks = 0;
      client.pingTicks = 0;
      client.timeoutTicks = 0;
      client.popupMenu.entryCount = 0;
      client.popupMenu.closeAllSubmenus(-1);
      client.menuVisible = false;
      MapLoader.setState(0, 1305997523);
      StaticCaches.lookupMap.clear();
      StaticCaches.cache.clearAll();
      StaticCaches.scratchBuffer.rewind();
      StaticCaches.counter = 0;
      client.hintArrowType = 0;
      client.itemSelected = false;
      client.spellSelectionState = 0;
      client.clearSelection(-1);
      client.destinationX = 0;
      client.destinationY = 0;
      LoaderRejectionHandler.activeTask = null;
      client.minimapState = 0;
      client.followedPlayerIndex = -1;
      client.cameraPitchTarget = 0;
      client.cameraYawTarget = 0;
      client.publicChatMode = ClientData4.DEFAULT;
      client.tradeChatMode = ClientData4.DEFAULT;
      if (LocalPlayerHolder2.topLevelWorld != null) {
         LocalPlayerHolder2.topLevelWorld.clearCaches();
      }

      ElementComparator.sharedStream.reset((byte)-15);
      int settingCount = SettingLimits.count;
      int index;
      // A full reset zeroes both tables without change callbacks; otherwise only indices with a
      // setting definition are zeroed, and each of those is reported.
      if (client.resetAllSettings) {
         Arrays.fill(BitMaskTables.scratchA, 0);
         Arrays.fill(BitMaskTables.scratchB, 0);
      } else {
         for(index = 0; index < SettingLimits.count; ++index) {
            if (SettingDefinitions.get(index, -1930219150) != null) {
               BitMaskTables.scratchA[index] = 0;
               BitMaskTables.scratchB[index] = 0;
               client.onSettingChanged(index);
            }
         }
      }

      if (ObjectDefinition.cacheIndex != null) {
         CacheIndex.close(ObjectDefinition.cacheIndex, -1718669964);
      }

      client.pendingInterfaceId = -1;
      // The root interface is unloaded here, before it is set to -1 below, while its id is still
      // known.
      if (client.rootInterface != -1 && AssetStore.assetStore != null) {
         AssetStore.assetStore.unloadGroup(client.rootInterface, 978393306);
      }

      ClientEvent event = (ClientEvent)ContentType.toBuffer(client.openInterfaces);

      // Each open interface is reset before the table is replaced with an empty one of size 8.
      while(event != null) {
         PiecewiseCurve.closeEvent(event, true, -879834412);
         event = (ClientEvent)client.openInterfaces.nextNodeCopy();
      }

      client.rootInterface = -1;
      client.openInterfaces = new NodeHashTable2(8);
      client.clickedInterface = null;
      // The menu is closed again after the interface teardown.
      client.popupMenu.entryCount = 0;
      client.popupMenu.closeAllSubmenus(-1);
      client.menuVisible = false;
      PlayerAppearance.updateComposition(client.appearance, null, null, new int[]{0, 0, 0, 0, 0}, 0, -1, 1653056405);

      // All 8 player action slots are cleared, and each change is reported.
      for(index = 0; index < 8; ++index) {
         client.playerActions[index] = null;
         client.onPlayerActionChanged(index);
         client.playerActionPriorities[index] = false;
      }

      ItemContainerImpl.cache = new NodeHashTable2(32);
      client.redrawInterfaces = true;

      for(index = 0; index < 100; ++index) {
         client.redrawAreas[index] = true;
      }

      // The packet is sent only when a cipher exists; it carries one byte and then the NPC and
      // player counts as shorts.
      if (client.connection != null && client.connection.isaac != null) {
         PooledWidget packet = PacketBuilder.create(ValueKind.type0, client.connection.isaac, (byte)-74);
         packet.targetBuffer.writeByte(ValueParser.currentValue(578945178), (byte)75);
         packet.targetBuffer.writeShort(NpcActor.npcCount, 2059231589);
         packet.targetBuffer.writeShort(PlayerState.playerCount, 2059231589);
         client.connection.send(packet, 1706440475);
      }

      FriendsChatHolder.current = null;
      client.onFriendsChatChanged(-1);
      ClanHolder.clanChannel = null;
      Arrays.fill(client.clanChannels, null);
      LoaderHolder.loader = null;
      client.onClanChannelsChanged(-1);
      Arrays.fill(client.clanSettings, null);

      // Each of the 8 setting slots gets a fresh SettingDefinitions, and each change is reported.
      for(index = 0; index < 8; ++index) {
         client.settingSlots[index] = new SettingDefinitions();
         client.onSettingSlotChanged(index);
      }

      IntFormatter.current = null;
   }

   @ObfuscatedName("lg")
   @ObfuscatedSignature(
      signature = "(II)Z",
      garbageValue = "-573044606"
   )
   static final boolean isTargetSelected(int index, int garbage) {
      // A negative index returns false before the opcode array is read, so -1 is a valid "no
      // entry" input.
      if (index < 0) {
         return false;
      } else {
         int opcode = client.popupMenu.entryType[index];
         // opcodes of 2000 and above are shifted variants of the base opcode
         if (opcode >= 2000) {
            opcode -= 2000;
         }

         // After the shift, both 1007 and 3007 count as selected.
         return opcode == 1007;
      }
   }

   @ObfuscatedName("ax")
   static int getFlagBits(long tag) {
      // Keeps only bits 14 and 15 of the tag, so the result is always 0 to 3; for example a tag of
      // 49152 (0xC000) gives 3.
      return (int)(tag >>> 14 & 3L);
   }
}
