/*
 * Decodes a counted run of SortNode entries from a Buffer3 into a list, then reorders that list in
 * place with a caller-chosen comparator, either ascending or reversed. The four comparators are
 * static and shared by every list. Two static helpers live here too: isPrintableChar, which
 * accepts characters in fixed code ranges and checks a lookup table for the rest, and
 * handleMenuClick. handleMenuClick finds or rebuilds the clicked popup-menu entry, posts a
 * MenuOptionClicked event, runs the entry's click handler and stops if the event was consumed.
 * Otherwise it picks a world view and dispatches on the action code, mostly by recording click
 * state and sending a packet built from the click's parameters.
 */
package osrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.MenuOptionClicked;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.slf4j.Logger;

/**
 * Holds the entries decoded from one Buffer3 and reorders them in place with whichever
 * comparator the caller passes. The list object itself is final, but its contents change on every
 * sort.
 */
@ObfuscatedName("pb")
public class SortableEntryList {
   /**
    * Filled only by the constructor, with one SortNode per decoded record in buffer order. It is a
    * raw List, so elements are untyped, and the comparators must accept whatever SortNode
    * instances they are given.
    */
   @ObfuscatedName("ab")
   public final List entries;

   /**
    * Initialised at its declaration, so it is set before the static block below runs, because
    * static initialisers run in textual order.
    */
   @ObfuscatedName("ay")
   public static Comparator defaultComparator = new NodeComparator();

   /**
    * Assigned in the static block below, together with levelComparator and priorityComparator.
    */
   @ObfuscatedName("an")
   public static Comparator sizeComparator;

   @ObfuscatedName("au")
   public static Comparator levelComparator;

   @ObfuscatedName("ax")
   public static Comparator priorityComparator;

   static {
      // The ListDefaults instance is not stored, so only the effects of its constructor count
      // here. It runs before the three comparators are assigned.
      new ListDefaults();
      sizeComparator = new PrimaryOrderComparator();
      levelComparator = new LevelComparator();
      priorityComparator = new SecondaryOrderComparator();
   }

   /**
    * Reads from the buffer in a fixed order: an entry format, a flag, an entry count, then that
    * many SortNode records. The read order must match how the data was written, or every later
    * field is misread.
    */
   @ObfuscatedSignature(
      signature = "(Lvg;Z)V",
      garbageValue = "1"
   )
   public SortableEntryList(Buffer3 buffer, boolean flag) {
      int entryFormat = buffer.readCount(-1879975499);
      // Only a value of exactly 1 counts as set, so 0, 2 or any other value gives false.
      boolean flagSet = Buffer3.readFlag(buffer, -640527801) == 1;
      int count = buffer.readCount(-1895300185);
      // The capacity is the decoded count. A count of 0 gives an empty list and the loop below
      // never runs.
      this.entries = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         // Each SortNode consumes its own bytes from the shared buffer, so records are decoded
         // strictly one after another. For example, a count of 3 reads three consecutive records,
         // each given the same flag byte (1 or 0) and the same format.
         this.entries.add(new SortNode(buffer, (byte)(flagSet ? 1 : 0), entryFormat));
      }

   }

   /**
    * Collections.sort is a stable merge sort, so entries that compare equal keep their relative
    * order in both directions. Descending order wraps the comparator in reverseOrder instead of
    * reversing the sorted list. Example by size: [2a, 1, 2b] becomes [1, 2a, 2b] ascending and
    * [2a, 2b, 1] descending.
    */
   @ObfuscatedName("ab")
   public void sort(Comparator comparator, boolean ascending, int garbageValue) {
      if (ascending) {
         Collections.sort(this.entries, comparator);
      } else {
         Collections.sort(this.entries, Collections.reverseOrder(comparator));
      }

   }

   /**
    * Returns true at once for codes 32 to 126, 128 to 159 and 161 to 255. Code 0 is always false.
    * Codes 1 to 31, 127, 160 and anything above 255 are true only if they appear in
    * CharacterTables.printableChars. For example, 'A' (65) passes the first test, 127 triggers the
    * table scan, and 0 returns false without scanning.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(CI)Z",
      garbageValue = "1610694423"
   )
   public static boolean isPrintableChar(char c, int garbageValue) {
      // Each bracketed clause is true when c lies outside one accepted band. The whole condition
      // holds only when c falls in none of the three bands, which sends it to the table check.
      if ((c < ' ' || c >= 127) && (c <= 127 || c >= 160) && (c <= 160 || c > 255)) {
         // Zero is rejected before the scan, so even a 0 stored in the table could never make it
         // match.
         if (c != 0) {
            char[] chars = CharacterTables.printableChars;

            // This is a linear scan: the first equal entry returns true, and running off the end
            // falls through to false.
            for(int i = 0; i < chars.length; ++i) {
               char candidate = chars[i];
               if (candidate == c) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Runs in three stages. First it resolves a MenuEntryImpl for the click, rebuilding it in the
    * popup menu when it is missing but still matches MenuEntryState.current. Next it posts the
    * click event and runs the entry's handler, returning early if the event was consumed. Finally
    * it resolves a world view from worldViewIndex and runs every action branch whose code and
    * guard match. mouseX and mouseY are copied into client.clickX and clickY by most branches, and
    * (-1, -1) suppresses the not-found warning.
    */
   @ObfuscatedName("ll")
   @ObfuscatedSignature(
      signature = "(IIIIIILjava/lang/String;Ljava/lang/String;III)V",
      garbageValue = "-2081131744"
   )
   public static final void handleMenuClick(int param0, int param1, int action, int identifier, int itemId, int worldViewIndex, String option, String target, int mouseX, int mouseY, int garbageValue) {
      // A null result leads either to the rebuild path below or to the not-found warning,
      // depending on matchesCurrent.
      MenuEntryImpl entry = client.createMenuEntry(client.popupMenu, param0, param1, action, identifier, itemId, worldViewIndex, option, target);
      // All nine fields must agree, with worldViewIndex compared against getFlags. option and
      // target are compared with ==, which in Java compares String references rather than their
      // contents.
      boolean matchesCurrent = MenuEntryState.current != null && MenuEntryState.current.getType() == action && MenuEntryState.current.getIdentifier() == identifier && MenuEntryState.current.getOption() == option && MenuEntryState.current.getTarget() == target && MenuEntryState.current.getParam0() == param0 && MenuEntryState.current.getParam1() == param1 && MenuEntryState.current.getItemId() == itemId && MenuEntryState.current.getFlags() == worldViewIndex;
      // Rebuild the clicked entry from the current menu state when the menu no longer holds it
      if (entry == null && matchesCurrent) {
         int slot;
         // Appends while the menu holds fewer than 500 entries; once full, slot 0 is overwritten
         // instead, so entryCount never passes 500. Example: entryCount 12 gives slot 12 and count
         // 13, while entryCount 500 gives slot 0 and the count stays 500.
         if (client.popupMenu.entryCount < 500) {
            PopupMenu menu = client.popupMenu;
            slot = menu.entryCount++;
         } else {
            slot = 0;
         }

         // Every per-slot array is written for the chosen slot, so nothing stale survives from a
         // previous occupant. Force-left-click is reset to false and the submenu to null.
         client.popupMenu.entryType[slot] = action;
         client.popupMenu.entryIdentifier[slot] = identifier;
         client.popupMenu.entryOptions[slot] = option;
         client.popupMenu.entryTargets[slot] = target;
         client.popupMenu.entryParam0[slot] = param0;
         client.popupMenu.entryParam1[slot] = param1;
         client.popupMenu.entryItemId[slot] = itemId;
         client.popupMenu.entryFlags[slot] = worldViewIndex;
         client.popupMenu.entryForceLeftClick[slot] = false;
         client.popupMenu.entrySubmenus[slot] = null;
         // Reuses the wrapper object cached at this slot, creating and caching a new one only if
         // the slot has none.
         entry = client.popupMenu.entryObjects[slot];
         if (entry == null) {
            entry = client.popupMenu.entryObjects[slot] = new MenuEntryImpl(client.popupMenu, slot);
         }

         // The click handler is copied from the current menu state, so the rebuilt entry still
         // runs the callback that was registered with the original entry.
         entry.clickHandler = MenuEntryState.current.clickHandler;
      }

      // With no entry, no event is posted and no handler runs. The method does not return here, so
      // the world-view dispatch below still happens.
      if (entry == null) {
         // The warning is skipped only when both coordinates are -1; any real mouse position logs
         // it.
         if (mouseX != -1 || mouseY != -1) {
            Logger logger = client.logger;
            logger.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {}", new Object[]{option, target, action, identifier, param0, param1});
         }

      } else {
         Logger logger = client.logger;
         logger.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {}", new Object[]{option, target, action, identifier, param0, param1});
         // The event is posted before the entry's own handler runs. Both run whatever the other
         // does, and consumption is checked only after both have finished.
         MenuOptionClicked event = new MenuOptionClicked(entry);
         AnimatedObject.gameClient.getCallbacks().post(event);
         if (entry.clickHandler != null) {
            // Exceptions from the handler are logged and swallowed, so the consumed check and the
            // dispatch still take place.
            try {
               entry.clickHandler.accept(entry);
            } catch (Exception e) {
               client.logger.warn("exception in menu callback", e);
            }
         }

         // A consumed event ends the click here: no click state is recorded and no packet is sent.
         if (event.isConsumed()) {
            return;
         }
      }

      // A worldViewIndex of 0 or more with an entity present in that slot selects that entity's
      // movement view. -1 selects the top-level world. Any other value, or an empty slot, leaves
      // worldView null and skips every action.
      WorldViewImpl worldView = null;
      if (worldViewIndex >= 0 && LocalPlayerHolder2.topLevelWorld.worldEntities[worldViewIndex] != null) {
         worldView = LocalPlayerHolder2.topLevelWorld.worldEntities[worldViewIndex].movement;
      } else if (worldViewIndex == -1) {
         worldView = LocalPlayerHolder2.topLevelWorld;
      }

      if (worldView != null) {
         // Tile branches add these bases to the scene-local param0 and param1 before writing them.
         // For example, baseX 3200 plus param0 22 writes 3222.
         int baseX = worldView.baseX;
         int baseY = worldView.baseY;
         NpcActor[] npcs = worldView.npcs;
         PlayerActor[] players = worldView.players;
         // Codes offset by 2000 are folded back onto the base code, so 2012 is handled exactly
         // like 12. Codes below 2000 are unchanged.
         if (action >= 2000) {
            action -= 2000;
         }

         PooledWidget packet;
         Buffer3 buffer;
         // Action 23 touches the top-level scene and then each world entity's scene. In fast mode
         // each scene is cleared; otherwise tile (param0, param1) is added on that scene's own
         // plane. The later checks still run, but none of them matches 23.
         if (action == 23) {
            if (client.fastMode) {
               LocalPlayerHolder2.topLevelWorld.scene.clear();
            } else {
               LocalPlayerHolder2.topLevelWorld.scene.addTile(LocalPlayerHolder2.topLevelWorld.plane, param0, param1, true);
            }

            // Only the first worldEntityCount indices are visited, and each index is mapped
            // through worldEntityIndices into worldEntities. Null entities are skipped.
            for(int index = 0; index < LocalPlayerHolder2.topLevelWorld.worldEntityCount; ++index) {
               PathedEntity entity = LocalPlayerHolder2.topLevelWorld.worldEntities[LocalPlayerHolder2.topLevelWorld.worldEntityIndices[index]];
               if (entity != null) {
                  if (client.fastMode) {
                     entity.movement.scene.clear();
                  } else {
                     entity.movement.scene.addTile(entity.movement.plane, param0, param1, true);
                  }
               }
            }
         }

         Widget2 component;
         PooledWidget request;
         // Most NPC, player and tile branches follow one pattern. They store the click position,
         // set actionMode to 2 and cursorState to 0, keep param0 and param1, build a packet, write
         // fields, then send it. NPC and player branches also need a non-null actor at identifier
         // in the chosen view, or that action does nothing. The field order and write method
         // differ per action and have to stay exactly as written.
         if (action == 12 && npcs[identifier] != null) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            request = PacketBuilder.create(ValueKind.npcAction12, client.connection.isaac, (byte)-22);
            buffer = request.targetBuffer;
            // Key state 82 is sampled at send time and written as 1 or 0.
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            Buffer3.writeBool(buffer, keyHeld ? 1 : 0, -96061337);
            request.targetBuffer.writeByte(identifier, (byte)-99);
            client.connection.send(request, 1973981673);
         }

         // The player check uses the players array of the view resolved above, not always the
         // top-level world's.
         if (action == 44 && players[identifier] != null) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            request = PacketBuilder.create(ValueKind.playerAction44, client.connection.isaac, (byte)-63);
            buffer = request.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            buffer.writeByteFlag(keyHeld ? 1 : 0, 1366715100);
            request.targetBuffer.writeInt(identifier, -2026493247);
            client.connection.send(request, 2039209632);
         }

         if (action == 13 && npcs[identifier] != null) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            request = PacketBuilder.create(ValueKind.npcAction13, client.connection.isaac, (byte)-54);
            buffer = request.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            buffer.writeShortLE(keyHeld ? 1 : 0, 593981146);
            request.targetBuffer.writeShort(identifier, 2059231589);
            client.connection.send(request, 2032005741);
         }

         // The five minimap codes share one call, with param0 and param1 each wrapped in a
         // TilePosition. No click state is recorded for them.
         if (action == 1008 || action == 1009 || action == 1010 || action == 1011 || action == 1012) {
            MinimapSprite.dispatchMenuAction(MinimapSprite.minimapSprite, action, identifier, new TilePosition(param0), new TilePosition(param1), 2052498785);
         }

         // The widget packet goes out first, whether or not the local toggle below applies.
         if (action == 28) {
            request = PacketBuilder.create(ValueKind.widgetAction, client.connection.isaac, (byte)-112);
            request.targetBuffer.writeSmart(param1, (byte)103);
            client.connection.send(request, 1922865451);
            Widget2 widget = AssetStore.assetStore.lookupEntry(param1, (byte)-4);
            if (widget != null && widget.scriptOps != null && widget.scriptOps[0][0] == 5) {
               // Toggle the varp named by the widget's first script op
               int varpIndex = widget.scriptOps[0][1];
               // 1 - value swaps 0 and 1: 0 becomes 1 and 1 becomes 0. The new value is stored
               // first, then updateVarp runs, then applySetting.
               BitMaskTables.scratchB[varpIndex] = 1 - BitMaskTables.scratchB[varpIndex];
               client.updateVarp(varpIndex);
               PiecewiseCurve.applySetting(varpIndex, -1493087987);
            }
         }

         // Requires that a component exists at param1 and param0 before handing the click to
         // FriendsChatHolder.handleAction.
         if ((action == 57 || action == 1007) && IndexedCache.getSubEntryOf(AssetStore.assetStore, param1, param0, (byte)-12) != null) {
            FriendsChatHolder.handleAction(identifier, param1, param0, itemId, target, (byte)-116);
         }

         if (action == 22) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // The bytes written are the key flag, absolute x, identifier and absolute y, in that
            // order.
            PooledWidget tilePacket = PacketBuilder.create(ValueKind.tileAction22, client.connection.isaac, (byte)6);
            Buffer3 tileBuffer = tilePacket.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            Buffer3.writeBool(tileBuffer, keyHeld ? 1 : 0, -96061337);
            tilePacket.targetBuffer.writeShort(param0 + baseX, 2059231589);
            tilePacket.targetBuffer.writeByteNeg(identifier, (byte)-100);
            tilePacket.targetBuffer.writeByte(baseY + param1, (byte)-93);
            client.connection.send(tilePacket, 1740376294);
         }

         if (action == 3) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // Y is written before x here, which is the reverse of action 22.
            PooledWidget coordPacket = PacketBuilder.create(ValueKind.tileAction3, client.connection.isaac, (byte)-55);
            Buffer3 coordBuffer = coordPacket.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            coordBuffer.writeByteFlag(keyHeld ? 1 : 0, 649511537);
            coordPacket.targetBuffer.writeByte(baseY + param1, (byte)-96);
            coordPacket.targetBuffer.writeByte(param0 + baseX, (byte)-35);
            coordPacket.targetBuffer.writeShort(identifier, 2059231589);
            client.connection.send(coordPacket, 1687953369);
         }

         // Unlike most branches, 1002 leaves lastParam0 and lastParam1 untouched and sends only
         // the identifier.
         if (action == 1002) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            packet = PacketBuilder.create(ValueKind.idAction1002, client.connection.isaac, (byte)-125);
            packet.targetBuffer.writeByte(identifier, (byte)7);
            client.connection.send(packet, 2011315218);
         }

         if (action == 18) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // The identifier comes first, then absolute y and x, with the key flag last.
            packet = PacketBuilder.create(ValueKind.tileAction18, client.connection.isaac, (byte)8);
            packet.targetBuffer.writeShort(identifier, 2059231589);
            packet.targetBuffer.writeShort(param1 + baseY, 2059231589);
            packet.targetBuffer.writeShort(baseX + param0, 2059231589);
            Buffer3 packetBuffer = packet.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            Buffer3.writeBool(packetBuffer, keyHeld ? 1 : 0, -96061337);
            client.connection.send(packet, 1716727263);
         }

         if (action == 1004) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            // Like 1002, this branch does not record lastParam0 and lastParam1.
            packet = PacketBuilder.create(ValueKind.tileAction1004, client.connection.isaac, (byte)-49);
            packet.targetBuffer.writeShort(param1 + baseY, 2059231589);
            packet.targetBuffer.writeByte(identifier, (byte)-128);
            packet.targetBuffer.writeByteNeg(param0 + baseX, (byte)-115);
            client.connection.send(packet, 2095232184);
         }

         if (action == 17) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // Besides the coordinates and identifier, this packet carries the scaled cycleSeed,
            // sessionId and EventRecord.nextId. cycleSeed is multiplied by the constant before it
            // is written.
            packet = PacketBuilder.create(ValueKind.tileAction17, client.connection.isaac, (byte)-11);
            packet.targetBuffer.writeShort(param1 + baseY, 2059231589);
            packet.targetBuffer.writeByteNeg(client.cycleSeed * 34901359, (byte)-73);
            packet.targetBuffer.writeInt(client.sessionId, -1742626751);
            packet.targetBuffer.writeInt(identifier, -2112565304);
            packet.targetBuffer.writeByteNeg(baseX + param0, (byte)-97);
            packet.targetBuffer.writeIntV2(EventRecord.nextId, -1820830193);
            Buffer3 packetBuffer = packet.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            packetBuffer.writeByteC(keyHeld ? 1 : 0, (byte)81);
            client.connection.send(packet, 1918670093);
         }

         if (action == 16) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // Adds CounterHolder.counter, LocalViewHolder.localId and AbstractRequest.playerIndex
            // around the tile fields.
            packet = PacketBuilder.create(ValueKind.tileAction16, client.connection.isaac, (byte)-55);
            packet.targetBuffer.writeByteNeg(CounterHolder.counter, (byte)-69);
            buffer = packet.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            buffer.writeByteFlag(keyHeld ? 1 : 0, 1366387592);
            packet.targetBuffer.writeByte(param0 + baseX, (byte)-86);
            packet.targetBuffer.writeSmart(LocalViewHolder.localId, (byte)123);
            packet.targetBuffer.writeInt(baseY + param1, -2034762605);
            packet.targetBuffer.writeByte(identifier, (byte)-5);
            packet.targetBuffer.writeByte(AbstractRequest.playerIndex, (byte)-98);
            client.connection.send(packet, 1781425636);
         }

         // Action 26 only clears the widget list; it sends nothing and leaves click state alone.
         if (action == 26) {
            BitReader.clearWidgetList(648783722);
         }

         if (action == 1) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // Carries the same extra fields as action 16 (counter, localId, playerIndex) but uses
            // different widths and order.
            packet = PacketBuilder.create(ValueKind.tileAction1, client.connection.isaac, (byte)-47);
            packet.targetBuffer.writeInt(identifier, -1871017093);
            packet.targetBuffer.writeInt(param1 + baseY, -1795212213);
            Buffer3 packetBuffer = packet.targetBuffer;
            boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
            Buffer3.writeBool(packetBuffer, keyHeld ? 1 : 0, -96061337);
            packet.targetBuffer.writeIntV2(LocalViewHolder.localId, 454382147);
            packet.targetBuffer.writeInt(param0 + baseX, -1853771709);
            packet.targetBuffer.writeShort(CounterHolder.counter, 2059231589);
            packet.targetBuffer.writeByteNeg(AbstractRequest.playerIndex, (byte)-121);
            client.connection.send(packet, 1864967803);
         }

         if (action == 6) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            packet = PacketBuilder.create(ValueKind.tileAction6, client.connection.isaac, (byte)-8);
            packet.targetBuffer.writeByteFlag(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, 1893135754);
            packet.targetBuffer.writeByteNeg(identifier, (byte)-2);
            packet.targetBuffer.writeByte(param0 + baseX, (byte)-122);
            packet.targetBuffer.writeByteNeg(baseY + param1, (byte)-115);
            client.connection.send(packet, 1917421884);
         }

         // Sends only a composition id, and only when an NPC exists at identifier. No lastParam
         // values are stored.
         if (action == 1003) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            NpcActor npc = npcs[identifier];
            if (npc != null) {
               AnimationDef composition = npc.composition;
               // When transforms are defined, the transformed composition is used. That result can
               // be null, in which case no packet is sent.
               if (composition.transforms != null) {
                  composition = composition.getTransform(441517321);
               }

               if (composition != null) {
                  PooledWidget compositionPacket = PacketBuilder.create(ValueKind.npcAction1003, client.connection.isaac, (byte)6);
                  // The id is multiplied by the constant before it is written.
                  compositionPacket.targetBuffer.writeInt(composition.id * -246559647, -1785541337);
                  client.connection.send(compositionPacket, 1691168705);
               }
            }
         }

         if (action == 14 && players[identifier] != null) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            // Player branch that also writes playerIndex, localId and counter alongside the target
            // identifier.
            packet = PacketBuilder.create(ValueKind.playerAction14, client.connection.isaac, (byte)-39);
            packet.targetBuffer.writeInt(AbstractRequest.playerIndex, -1895429699);
            packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, -394499442);
            packet.targetBuffer.writeIntV2(LocalViewHolder.localId, -643518949);
            packet.targetBuffer.writeShort(identifier, 2059231589);
            packet.targetBuffer.writeInt(CounterHolder.counter, -1811271076);
            client.connection.send(packet, 2080840637);
         }

         if (action == 20) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            packet = PacketBuilder.create(ValueKind.tileAction20, client.connection.isaac, (byte)-110);
            packet.targetBuffer.writeByte(identifier, (byte)-101);
            packet.targetBuffer.writeByteFlag(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, 1971174320);
            packet.targetBuffer.writeByteNeg(param1 + baseY, (byte)-39);
            packet.targetBuffer.writeByte(param0 + baseX, (byte)-4);
            client.connection.send(packet, 2042277255);
         }

         if (action == 47 && players[identifier] != null) {
            client.clickX = mouseX;
            client.clickY = mouseY;
            client.actionMode = 2;
            client.cursorState = 0;
            client.lastParam0 = param0;
            client.lastParam1 = param1;
            packet = PacketBuilder.create(ValueKind.playerAction47, client.connection.isaac, (byte)-103);
            packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, -1848669698);
            packet.targetBuffer.writeShort(identifier, 2059231589);
            client.connection.send(packet, 1905976532);
         }

         // Only action 25 takes this branch; every later check, including the closing
         // pendingRedraw and clearRequested steps, sits in the else and is skipped for 25.
         if (action == 25) {
            component = IndexedCache.getSubEntryOf(AssetStore.assetStore, param1, param0, (byte)-21);
            if (component != null) {
               client.clearSelection(2118486924);
               // The previous selection is cleared before the new one is set. The spell gets
               // param1, param0, a count derived from the component's flags, and itemId.
               client.selectSpell(param1, param0, StringFactory.getCount(NodeLookup.getComponentFlags(component, 1366257057), 1886400336), itemId);
               client.pendingRedraw = 0;
               client.targetName = RestThreadFactory.getNonEmptyText(component, (byte)116);
               // A missing name is stored as the literal text "null", so building targetText later
               // never meets a null reference.
               if (client.targetName == null) {
                  client.targetName = "null";
               }

               // With usePrefix set, the prefix is followed by one colour tag; otherwise the name
               // is wrapped between two colour tags.
               if (component.usePrefix) {
                  client.targetText = component.prefix + Mat4.colorTag(16777215, 905916208);
               } else {
                  client.targetText = Mat4.colorTag(65280, 1509527070) + component.name + Mat4.colorTag(16777215, 2051405194);
               }
            }
         } else {
            if (action == 11 && npcs[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.npcAction11, client.connection.isaac, (byte)-83);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-98);
               packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, -2026333770);
               client.connection.send(packet, 1869281600);
            }

            // Sends the same widget packet as action 28, but the local step below resets rather
            // than toggles.
            if (action == 29) {
               packet = PacketBuilder.create(ValueKind.widgetAction, client.connection.isaac, (byte)-126);
               packet.targetBuffer.writeSmart(param1, (byte)76);
               client.connection.send(packet, 1815320943);
               Widget2 widget = AssetStore.assetStore.lookupEntry(param1, (byte)-48);
               if (widget != null && widget.scriptOps != null && widget.scriptOps[0][0] == 5) {
                  // Set the varp named by the widget's first script op to its default value
                  int varpIndex = widget.scriptOps[0][1];
                  // Writes only when the value differs from the default, so an unchanged varp
                  // triggers no update. Example: current 1 with default 0 is set to 0 and updated,
                  // while current 0 does nothing.
                  if (BitMaskTables.scratchB[varpIndex] != widget.varpDefault[0]) {
                     BitMaskTables.scratchB[varpIndex] = widget.varpDefault[0];
                     client.updateVarp(varpIndex);
                     PiecewiseCurve.applySetting(varpIndex, 1335149118);
                  }
               }
            }

            if (action == 45 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction45, client.connection.isaac, (byte)-28);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-9);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               buffer.writeByteC(keyHeld ? 1 : 0, (byte)114);
               client.connection.send(packet, 1578903179);
            }

            if (action == 49 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction49, client.connection.isaac, (byte)-60);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)111);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-103);
               client.connection.send(packet, 1669967339);
            }

            if (action == 7 && npcs[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               // Writes playerIndex, the key flag, identifier, localId and counter for the NPC
               // action.
               packet = PacketBuilder.create(ValueKind.npcAction7, client.connection.isaac, (byte)-66);
               packet.targetBuffer.writeShort(AbstractRequest.playerIndex, 2059231589);
               packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, 1370983574);
               packet.targetBuffer.writeByte(identifier, (byte)-9);
               packet.targetBuffer.writeIntV2(LocalViewHolder.localId, -2083137341);
               packet.targetBuffer.writeByte(CounterHolder.counter, (byte)-74);
               client.connection.send(packet, 2122157986);
            }

            if (action == 46 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction46, client.connection.isaac, (byte)-80);
               packet.targetBuffer.writeInt(identifier, -1832476880);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)87);
               client.connection.send(packet, 1936746121);
            }

            if (action == 9 && npcs[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.npcAction9, client.connection.isaac, (byte)-86);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)33);
               packet.targetBuffer.writeByte(identifier, (byte)-15);
               client.connection.send(packet, 1586770177);
            }

            if (action == 50 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction50, client.connection.isaac, (byte)-56);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)106);
               packet.targetBuffer.writeInt(identifier, -1953384544);
               client.connection.send(packet, 1954684229);
            }

            if (action == 2) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               // Packs sessionId, nextId and the scaled cycleSeed ahead of the identifier, the key
               // flag and the absolute coordinates.
               packet = PacketBuilder.create(ValueKind.tileAction2, client.connection.isaac, (byte)-73);
               packet.targetBuffer.writeByteNeg(client.sessionId, (byte)-10);
               Buffer3.writeInts(packet.targetBuffer, EventRecord.nextId, -728760910);
               packet.targetBuffer.writeByte(client.cycleSeed * 34901359, (byte)-26);
               packet.targetBuffer.writeShort(identifier, 2059231589);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)76);
               packet.targetBuffer.writeByteNeg(param1 + baseY, (byte)-78);
               packet.targetBuffer.writeByte(param0 + baseX, (byte)-40);
               client.connection.send(packet, 1660722525);
            }

            if (action == 15 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               // The player identifier is followed by sessionId, scaled cycleSeed and nextId, with
               // the key flag last.
               packet = PacketBuilder.create(ValueKind.playerAction15, client.connection.isaac, (byte)-46);
               packet.targetBuffer.writeInt(identifier, -1874306039);
               packet.targetBuffer.writeShort(client.sessionId, 2059231589);
               packet.targetBuffer.writeByteNeg(client.cycleSeed * 34901359, (byte)-80);
               packet.targetBuffer.writeSmart(EventRecord.nextId, (byte)67);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               buffer.writeByteC(keyHeld ? 1 : 0, (byte)39);
               client.connection.send(packet, 1946963549);
            }

            if (action == 21) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.tileAction21, client.connection.isaac, (byte)-99);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               Buffer3.writeBool(buffer, keyHeld ? 1 : 0, -96061337);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-70);
               packet.targetBuffer.writeByte(baseY + param1, (byte)-42);
               packet.targetBuffer.writeShort(baseX + param0, 2059231589);
               client.connection.send(packet, 1830853351);
            }

            // Ignored while a widget is already pending. Otherwise the component is highlighted,
            // stored as pendingWidget and redrawn.
            if (action == 30 && client.pendingWidget == null) {
               NodeIterator.highlight(param1, param0, (byte)1);
               client.pendingWidget = IndexedCache.getSubEntryOf(AssetStore.assetStore, param1, param0, (byte)-18);
               WidgetRedraw.redraw(client.pendingWidget, 65280);
            }

            if (action == 5) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.tileAction5, client.connection.isaac, (byte)-128);
               packet.targetBuffer.writeInt(param1 + baseY, -2018226484);
               packet.targetBuffer.writeByte(identifier, (byte)-67);
               packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, 245997436);
               packet.targetBuffer.writeByte(baseX + param0, (byte)-41);
               client.connection.send(packet, 1784560126);
            }

            if (action == 51 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction51, client.connection.isaac, (byte)-87);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               buffer.writeShortLE(keyHeld ? 1 : 0, -1855379903);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-7);
               client.connection.send(packet, 1843737177);
            }

            if (action == 4) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.tileAction4, client.connection.isaac, (byte)-104);
               packet.targetBuffer.writeByte(param0 + baseX, (byte)-49);
               packet.targetBuffer.writeShort(param1 + baseY, 2059231589);
               packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, 248167104);
               packet.targetBuffer.writeByteNeg(identifier, (byte)-63);
               client.connection.send(packet, 1652507974);
            }

            if (action == 48 && players[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.playerAction48, client.connection.isaac, (byte)-111);
               packet.targetBuffer.writeInt(identifier, -1872318195);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               Buffer3.writeBool(buffer, keyHeld ? 1 : 0, -96061337);
               client.connection.send(packet, 2126990782);
            }

            if (action == 58) {
               // Requires the component to exist. Its callback, if any, is dispatched as an
               // ActorEvent before the packet. The packet is sent even when there is no callback.
               component = IndexedCache.getSubEntryOf(AssetStore.assetStore, param1, param0, (byte)15);
               if (component != null) {
                  if (component.callback != null) {
                     ActorEvent actorEvent = new ActorEvent();
                     actorEvent.sourceWidget = component;
                     actorEvent.sourceIndex = identifier;
                     actorEvent.opBase = target;
                     actorEvent.params = component.callback;
                     client.dispatch(actorEvent);
                  }

                  packet = PacketBuilder.create(ValueKind.componentAction58, client.connection.isaac, (byte)-104);
                  // Carries the scaled cycleSeed, sessionId, raw param0, itemId, param1 and
                  // nextId. These use the scene-local parameters without adding the view's base
                  // coordinates.
                  packet.targetBuffer.writeInt(client.cycleSeed * 34901359, -1886039938);
                  packet.targetBuffer.writeShort(client.sessionId, 2059231589);
                  packet.targetBuffer.writeByteNeg(param0, (byte)-64);
                  packet.targetBuffer.writeShort(itemId, 2059231589);
                  packet.targetBuffer.writeByteAdd(param1, 393329067);
                  packet.targetBuffer.writeIntV2(EventRecord.nextId, -906173160);
                  client.connection.send(packet, 2018478948);
               }
            }

            if (action == 24) {
               Widget2 widget = AssetStore.assetStore.lookupEntry(param1, (byte)-83);
               // Sends only when the widget exists and either has no dependencies or
               // hasDependencies returns true for it.
               if (widget != null && (widget.dependencyCount > 0?AnimationDef.hasDependencies(widget, 1335721785):true)) {
                  packet = PacketBuilder.create(ValueKind.widgetAction, client.connection.isaac, (byte)-108);
                  packet.targetBuffer.writeSmart(param1, (byte)56);
                  client.connection.send(packet, 1918782301);
               }
            }

            if (action == 8 && npcs[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               // NPC branch that also carries the scaled cycleSeed, nextId and sessionId.
               packet = PacketBuilder.create(ValueKind.npcAction8, client.connection.isaac, (byte)-49);
               packet.targetBuffer.writeShort(identifier, 2059231589);
               packet.targetBuffer.writeInt(client.cycleSeed * 34901359, -1959728508);
               packet.targetBuffer.writeShortLE(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, -1950627968);
               packet.targetBuffer.writeIntV2(EventRecord.nextId, 6403159);
               packet.targetBuffer.writeInt(client.sessionId, -2105930685);
               client.connection.send(packet, 1816825164);
            }

            if (action == 19) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.tileAction19, client.connection.isaac, (byte)-77);
               packet.targetBuffer.writeInt(identifier, -1879380409);
               packet.targetBuffer.writeByteNeg(baseX + param0, (byte)-35);
               packet.targetBuffer.writeShort(param1 + baseY, 2059231589);
               buffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               buffer.writeShortLE(keyHeld ? 1 : 0, 1336152229);
               client.connection.send(packet, 1695111190);
            }

            if (action == 1001) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               // All three fields are single bytes, followed by the key flag.
               packet = PacketBuilder.create(ValueKind.tileAction1001, client.connection.isaac, (byte)-110);
               packet.targetBuffer.writeByte(param0 + baseX, (byte)-103);
               packet.targetBuffer.writeByte(param1 + baseY, (byte)-24);
               packet.targetBuffer.writeByte(identifier, (byte)-117);
               Buffer3 packetBuffer = packet.targetBuffer;
               boolean keyHeld = client.inputState.isKeyDown(82, (byte)59);
               Buffer3.writeBool(packetBuffer, keyHeld ? 1 : 0, -96061337);
               client.connection.send(packet, 1771453057);
            }

            if (action == 10 && npcs[identifier] != null) {
               client.clickX = mouseX;
               client.clickY = mouseY;
               client.actionMode = 2;
               client.cursorState = 0;
               client.lastParam0 = param0;
               client.lastParam1 = param1;
               packet = PacketBuilder.create(ValueKind.npcAction10, client.connection.isaac, (byte)0);
               packet.targetBuffer.writeByte(identifier, (byte)-12);
               packet.targetBuffer.writeByteC(client.inputState.isKeyDown(82, (byte)59) ? 1 : 0, (byte)77);
               client.connection.send(packet, 1655548705);
            }

            // Runs after the action checks for every code that reaches this else, including codes
            // that matched nothing. A nonzero pendingRedraw is reset and the widget at localId is
            // redrawn.
            if (client.pendingRedraw != 0) {
               client.pendingRedraw = 0;
               WidgetRedraw.redraw(AssetStore.assetStore.lookupEntry(LocalViewHolder.localId, (byte)-51), 65280);
            }

            // clearRequested triggers clearSelection after any redraw above.
            if (client.clearRequested) {
               client.clearSelection(2144289045);
            }

         }
      }
   }

   /**
    * When a list is given, sorts its entries in place exactly as the instance sort method does:
    * the comparator as-is for ascending, wrapped in reverseOrder for descending.
    */
   @ObfuscatedName("ov")
   @ObfuscatedSignature(
      signature = "(Lpb;Ljava/util/Comparator;ZI)V"
   )
   public static void sortEntryList(SortableEntryList list, Comparator comparator, boolean ascending, int garbageValue) {
      if (list == null) {
         list.sort(comparator, ascending, garbageValue);
      } else if (ascending) {
         Collections.sort(list.entries, comparator);
      } else {
         Collections.sort(list.entries, Collections.reverseOrder(comparator));
      }

   }
}
