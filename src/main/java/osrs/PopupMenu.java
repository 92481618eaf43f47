/*
 * Holds a popup menu as parallel arrays of row data, one slot per row up to a fixed capacity, with
 * a reusable MenuEntryImpl wrapper per slot that exposes rows through the Menu interface. Adding,
 * inserting, removing, swapping and reordering rows shift every array together and rewrite each
 * wrapper's index so it keeps naming its own row. Layout code sizes the menu from text widths,
 * clamps it against right and bottom limits, and places nested submenus beside their parent row.
 * Hover and click handling first defer to the open submenu, then map the pointer to a row with the
 * same 15-pixel bottom-up row formula used for placement. Growth in the row count is reported
 * through MenuEntryAdded events, and a BeforeMenuRender event can suppress drawing.
 */
package osrs;

import java.util.Arrays;

import net.runelite.api.Menu;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.events.BeforeMenuRender;
import net.runelite.api.events.MenuEntryAdded;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vw")
public class PopupMenu implements Menu {
   /**
    * Row count as of the last event check. The post methods compare it with entryCount to tell
    * whether rows were added or dropped. Insert and remove set it directly so that no event fires
    * for them.
    */
   @ObfuscatedName("jc")
   public int previousEntryCount;
   /**
    * Screen rectangle of the menu, set by setPosition or openSubmenuFor and read by hit testing.
    */
   @ObfuscatedGetter(
      intValue = 615979633
   )
   @ObfuscatedName("aj")
   int menuX;
   /**
    * Constant true, so every check written as "!assertEnabled && ..." is false and never throws.
    */
   @ObfuscatedName("hf")
   public static final boolean assertEnabled = true;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1096248356"
   )
   public final void closeAllSubmenus(int dummy) {
      this.openSubmenuIndex = -1;
      int index = 0;

      while (index < this.entryCount) {
         PopupMenu submenu = this.entrySubmenus[index];
         if (submenu != null) {
            submenu.closeAllSubmenus(1096248356);
         }

         ++index;
      }

   }
   @ObfuscatedGetter(
      intValue = -1392142687
   )
   @ObfuscatedName("as")
   int menuY;
   @ObfuscatedGetter(
      intValue = -18684457
   )
   @ObfuscatedName("aw")
   int menuWidth;
   @ObfuscatedGetter(
      intValue = 1788236865
   )
   @ObfuscatedName("af")
   int menuHeight;
   /**
    * Row whose submenu is shown, or -1 when none is open.
    */
   @ObfuscatedGetter(
      intValue = -2064708497
   )
   @ObfuscatedName("aa")
   int openSubmenuIndex;
   /**
    * Row whose hover delay is running. Set to -1 once that row's submenu has been handled.
    */
   @ObfuscatedGetter(
      intValue = 1117737661
   )
   @ObfuscatedName("ah")
   int pendingHoverIndex;
   /**
    * Clock reading at or after which the pending row may open its submenu.
    */
   @ObfuscatedGetter(
      longValue = 3093000226942863233L
   )
   @ObfuscatedName("ag")
   long hoverStartTime;
   /**
    * Number of rows in use. Slots at and beyond this index hold stale data and spare wrappers.
    */
   @ObfuscatedGetter(
      intValue = 809284913
   )
   @ObfuscatedName("ay")
   public int entryCount;
   /**
    * Parallel per-row arrays. Every operation that moves a row must move the same index in all of
    * them, and in entryObjects, together.
    */
   @ObfuscatedName("an")
   public final int[] entryParam0;
   @ObfuscatedName("au")
   public final int[] entryParam1;
   @ObfuscatedName("ax")
   public final int[] entryType;
   @ObfuscatedName("ao")
   public final int[] entryIdentifier;
   @ObfuscatedName("am")
   public final int[] entryItemId;
   @ObfuscatedName("ac")
   public final int[] entryFlags;
   @ObfuscatedName("ae")
   public final String[] entryOptions;
   @ObfuscatedName("ad")
   public final String[] entryTargets;
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "[Lvw;"
   )
   public final PopupMenu[] entrySubmenus;
   @ObfuscatedName("al")
   public final boolean[] entryForceLeftClick;
   @ObfuscatedName("kk")
   public final int maxEntries;
   /**
    * Wrapper objects, one per slot. They are created lazily and reused: a slot that falls past
    * entryCount keeps its wrapper for the next row added there.
    */
   @ObfuscatedName("qk")
   public final MenuEntryImpl[] entryObjects;
   /**
    * When set, each row's hit area moves down 17 pixels and the menu gains 18 pixels of extra
    * height.
    */
   @ObfuscatedName("ab")
   boolean hasHeader;

   /**
    * Capacity is 500 rows for a large menu and 64 otherwise. Every per-row array, and maxEntries,
    * use that same size.
    */
   public PopupMenu(boolean large) {
      int capacity;
      if (large) {
         capacity = 500;
      } else {
         capacity = 64;
      }

      this.entryCount = 0;
      this.entryParam0 = new int[capacity];
      this.entryParam1 = new int[capacity];
      this.entryType = new int[capacity];
      this.entryIdentifier = new int[capacity];
      this.entryItemId = new int[capacity];
      this.entryFlags = new int[capacity];
      this.entryOptions = new String[capacity];
      this.entryTargets = new String[capacity];
      this.entrySubmenus = new PopupMenu[capacity];
      this.entryForceLeftClick = new boolean[capacity];
      this.maxEntries = capacity;
      this.entryObjects = new MenuEntryImpl[this.maxEntries];
      this.hasHeader = true;
   }

   /**
    * Hover entry point; returns true when the pointer is over this menu or any open submenu below
    * it.
    */
   @ObfuscatedName("ba")
   public boolean handleHover(int x, int y) {
      return this.hoverAt(x, y, -1481712309);
   }

   @ObfuscatedName("ev")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1"
   )
   public void postEntryAddedEventsLater(int dummy) {
      int oldCount = this.previousEntryCount;
      this.previousEntryCount = this.entryCount;
      if (this.previousEntryCount < oldCount) {
         for (int index = this.previousEntryCount; index < oldCount; ++index) {
            this.entryObjects[index].clickHandler = null;
         }
      } else if (this.previousEntryCount == oldCount + 1) {
         MenuEntryImpl entry = this.entryObjects[oldCount];
         if (entry == null) {
            entry = new MenuEntryImpl(this, oldCount);
            this.entryObjects[oldCount] = entry;
         } else {
            entry.clickHandler = null;
         }

         MenuEntryAdded event = new MenuEntryAdded(entry);
         AnimatedObject.gameClient.getCallbacks().post(event);
      }

   }

   @ObfuscatedName("aj")
   public final void postEntryAddedEvents(int dummy) {
      int oldCount = this.previousEntryCount;
      this.previousEntryCount = this.entryCount;
      if (this.previousEntryCount < oldCount) {
         for (int index = this.previousEntryCount; index < oldCount; ++index) {
            this.entryObjects[index].clickHandler = null;
         }
      } else if (this.previousEntryCount == oldCount + 1) {
         MenuEntryImpl entry = this.entryObjects[oldCount];
         if (entry == null) {
            entry = new MenuEntryImpl(this, oldCount);
            this.entryObjects[oldCount] = entry;
         } else {
            entry.clickHandler = null;
         }

         MenuEntryAdded event = new MenuEntryAdded(entry);
         AnimatedObject.gameClient.getCallbacks().post(event);
      }

   }

   @ObfuscatedName("xz")
   public void clickAt(int x, int y) {
      this.activateAt(x, y, (byte)-106);
   }

   @ObfuscatedName("xt")
   public void placeAt(int x, int y) {
      this.setPosition(x, y, 16777215);
   }

   @ObfuscatedName("xd")
   public void swapEntries(int first, int second) {
      if(!assertEnabled && !(first != second)) {
         throw new AssertionError();
      } else {
         String option = this.entryOptions[first];
         this.entryOptions[first] = this.entryOptions[second];
         this.entryOptions[second] = option;
         String target = this.entryTargets[first];
         this.entryTargets[first] = this.entryTargets[second];
         this.entryTargets[second] = target;
         int value = this.entryIdentifier[first];
         this.entryIdentifier[first] = this.entryIdentifier[second];
         this.entryIdentifier[second] = value;
         value = this.entryType[first];
         this.entryType[first] = this.entryType[second];
         this.entryType[second] = value;
         value = this.entryParam0[first];
         this.entryParam0[first] = this.entryParam0[second];
         this.entryParam0[second] = value;
         value = this.entryParam1[first];
         this.entryParam1[first] = this.entryParam1[second];
         this.entryParam1[second] = value;
         value = this.entryItemId[first];
         this.entryItemId[first] = this.entryItemId[second];
         this.entryItemId[second] = value;
         value = this.entryFlags[first];
         this.entryFlags[first] = this.entryFlags[second];
         this.entryFlags[second] = value;
         boolean forceLeftClick = this.entryForceLeftClick[first];
         this.entryForceLeftClick[first] = this.entryForceLeftClick[second];
         this.entryForceLeftClick[second] = forceLeftClick;
         PopupMenu submenu = this.entrySubmenus[first];
         this.entrySubmenus[first] = this.entrySubmenus[second];
         this.entrySubmenus[second] = submenu;
         // While assertEnabled is true, each of these nested conditions holds, so control always
         // reaches the wrapper swap.
         if(assertEnabled || this == this.entryObjects[first].menuArrays) {
            if(assertEnabled || this == this.entryObjects[second].menuArrays) {
               if(assertEnabled || first == this.entryObjects[first].index) {
                  if(assertEnabled || second == this.entryObjects[second].index) {
                     MenuEntryImpl entry = this.entryObjects[first];
                     this.entryObjects[first] = this.entryObjects[second];
                     this.entryObjects[second] = entry;
                     this.entryObjects[first].index = first;
                     this.entryObjects[second].index = second;
                  } else {
                     throw new AssertionError();
                  }
               } else {
                  throw new AssertionError();
               }
            } else {
               throw new AssertionError();
            }
         } else {
            throw new AssertionError();
         }
      }
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(IB)Ljava/lang/String;",
      garbageValue = "67"
   )
   public final String getEntryLabel(int index, byte dummy) {
      if(index < 0) {
         return "";
      } else {
         return !this.entryTargets[index].isEmpty()?this.entryOptions[index] + " " + this.entryTargets[index]:this.entryOptions[index];
      }
   }

   @ObfuscatedName("om")
   public void activateEntry(int index) {
      this.executeEntry(index, 1126663380);
   }

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "(IIB)Z",
      garbageValue = "-106"
   )
   public final boolean activateAt(int x, int y, byte dummy) {
      if(this.openSubmenuIndex != -1) {
         PopupMenu submenu = this.entrySubmenus[this.openSubmenuIndex];
         if(submenu != null && submenu.activateAt(x, y, (byte)-29)) {
            return true;
         }
      }

      int index = this.findEntryAt(x, y, -1080804360);
      if(index != -1) {
         this.executeEntry(index, 1126663380);
         return true;
      } else {
         return false;
      }
   }

   @ObfuscatedName("ac")
   public void resetSubmenus() {
      this.closeAllSubmenus(1096248356);
   }

   @ObfuscatedName("rj")
   public MenuEntryImpl insertEntry(int position) {
      if(this.entryCount >= this.maxEntries) {
         throw new IllegalStateException("Menu has exceeded the maximum number of entries (" + this.maxEntries + ")");
      } else {
         // Negative positions count back from the end
         if(position < 0) {
            position += this.entryCount + 1;
            if(position < 0) {
               throw new IllegalArgumentException();
            }
         }

         MenuEntryImpl entry;
         if(position < this.entryCount) {
            // The spare wrapper just past the end is taken before the shift overwrites that slot,
            // and it is then reused for the new row at position.
            entry = this.entryObjects[this.entryCount];
            if(entry == null) {
               entry = new MenuEntryImpl(this, this.entryCount);
               this.entryObjects[this.entryCount] = entry;
            }

            // Shifts rows up one slot from the end down to position, renumbering each moved
            // wrapper as it goes.
            for(int index = this.entryCount; index > position; --index) {
               this.entryOptions[index] = this.entryOptions[index - 1];
               this.entryTargets[index] = this.entryTargets[index - 1];
               this.entryIdentifier[index] = this.entryIdentifier[index - 1];
               this.entryType[index] = this.entryType[index - 1];
               this.entryParam0[index] = this.entryParam0[index - 1];
               this.entryParam1[index] = this.entryParam1[index - 1];
               this.entryItemId[index] = this.entryItemId[index - 1];
               this.entryFlags[index] = this.entryFlags[index - 1];
               this.entryForceLeftClick[index] = this.entryForceLeftClick[index - 1];
               this.entrySubmenus[index] = this.entrySubmenus[index - 1];
               this.entryObjects[index] = this.entryObjects[index - 1];
               this.entryObjects[index].index = index;
            }

            ++this.entryCount;
            // Syncing the counter here keeps the post methods from treating this insert as a newly
            // added row.
            this.previousEntryCount = this.entryCount;
            this.entryObjects[position] = entry;
            entry.index = position;
         } else {
            // Any position above entryCount, including one reached from a negative value, is
            // rejected here.
            if(this.entryCount != position) {
               throw new IllegalArgumentException();
            }

            entry = this.entryObjects[this.entryCount];
            if(entry == null) {
               entry = new MenuEntryImpl(this, this.entryCount);
               this.entryObjects[this.entryCount] = entry;
            }

            ++this.entryCount;
            this.previousEntryCount = this.entryCount;
         }

         this.entryOptions[entry.index] = "";
         this.entryTargets[entry.index] = "";
         this.entryType[entry.index] = MenuAction.RUNELITE.getId();
         this.entryIdentifier[entry.index] = 0;
         this.entryParam0[entry.index] = 0;
         this.entryParam1[entry.index] = 0;
         this.entryItemId[entry.index] = -1;
         this.entryFlags[entry.index] = -1;
         this.entrySubmenus[entry.index] = null;
         this.entryForceLeftClick[entry.index] = false;
         entry.clickHandler = null;
         return entry;
      }
   }

   @ObfuscatedName("ad")
   public final void refreshSubmenu(byte guard) {
      if(this.openSubmenuIndex != -1) {
         if(this.entrySubmenus[this.menuX * 1467565279] != null) {
            if(guard != 0) {
               return;
            }

            closeSubmenuIfOutside(this.entrySubmenus[this.menuX * 1467565279], (byte)-66);
         }

         this.menuY = 1088801297;
      }
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/String;IIIIIZII)I",
      garbageValue = "1855489333"
   )
   public final int addEntry(String option, String target, int type, int identifier, int param0, int param1, int itemId, boolean forceLeftClick, int flags, int dummy) {
      if(this.entryCount < this.entryOptions.length) {
         this.entryOptions[this.entryCount] = option;
         this.entryTargets[this.entryCount] = target;
         this.entryType[this.entryCount] = type;
         this.entryIdentifier[this.entryCount] = identifier;
         this.entryParam0[this.entryCount] = param0;
         this.entryParam1[this.entryCount] = param1;
         this.entryItemId[this.entryCount] = itemId;
         this.entryFlags[this.entryCount] = flags;
         this.entryForceLeftClick[this.entryCount] = forceLeftClick;
         this.entrySubmenus[this.entryCount] = null;
         ++this.entryCount;
         this.postEntryAddedEventsLater(-1);
         return this.entryCount - 1;
      } else {
         return -1;
      }
   }

   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "-1481712309"
   )
   public final boolean hoverAt(int x, int y, int dummy) {
      if(this.openSubmenuIndex != -1) {
         PopupMenu submenu = this.entrySubmenus[this.openSubmenuIndex];
         if(submenu != null && submenu.hoverAt(x, y, -1762057724)) {
            return true;
         }
      }

      if(x >= this.menuX - 10 && x <= this.menuX + this.menuWidth + 10 && y >= this.menuY - 10 && y <= this.menuY + this.menuHeight + 10) {
         int index = this.findEntryAt(x, y, -1111388592);
         if(index != -1) {
            if(index != this.openSubmenuIndex) {
               // Start the hover delay, longer while another submenu is open
               if(index != this.pendingHoverIndex) {
                  this.pendingHoverIndex = index;
                  this.hoverStartTime = Clock.now(-1920466385);
                  if(this.openSubmenuIndex != -1) {
                     // With no submenu open, hoverStartTime equals the current reading, so the
                     // check below passes on the same call and the submenu opens at once. With one
                     // open, it waits until the clock is 300 further on.
                     this.hoverStartTime += 300L;
                  }
               }

               if(this.hoverStartTime <= Clock.now(-1920466385)) {
                  this.pendingHoverIndex = -1;
                  this.closeOpenSubmenu((byte)0);
                  PopupMenu submenu = this.entrySubmenus[index];
                  if(submenu != null) {
                     this.openSubmenuIndex = index;
                     submenu.openSubmenuFor(this, -1450741089);
                  }
               }
            }

            return true;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "16777215"
   )
   public final void setPosition(int x, int y, int dummy) {
      refreshMenuSize(this, 157225242);
      this.menuX = x - this.menuWidth / 2;
      // NpcActor.npcCount is used as the right-hand limit, and PlayerState.canvasHeight is used
      // as the bottom limit.
      if(this.menuX + this.menuWidth > NpcActor.npcCount) {
         this.menuX = NpcActor.npcCount - this.menuWidth;
      }

      // The zero clamp runs after the far-edge clamp, so a menu larger than the limit is pinned to
      // the left or top edge.
      if(this.menuX < 0) {
         this.menuX = 0;
      }

      this.menuY = y;
      if(this.menuY + this.menuHeight > PlayerState.canvasHeight) {
         this.menuY = PlayerState.canvasHeight - this.menuHeight;
      }

      if(this.menuY < 0) {
         this.menuY = 0;
      }

      // Re-places any open submenu against the new parent position.
      if(this.openSubmenuIndex != -1) {
         PopupMenu submenu = this.entrySubmenus[this.openSubmenuIndex];
         if(submenu != null) {
            submenu.openSubmenuFor(this, -1553977477);
         }
      }

   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "1126663380"
   )
   public final void executeEntry(int index, int dummy) {
      // A negative index is ignored. Otherwise the row is dispatched with the position of the
      // last click.
      if(index >= 0) {
         SortableEntryList.handleMenuClick(this.entryParam0[index], this.entryParam1[index], this.entryType[index], this.entryIdentifier[index], this.entryItemId[index], this.entryFlags[index], this.entryOptions[index], this.entryTargets[index], MouseHandler.lastPressedX, MouseHandler.lastPressedY, -2081131744);
      }

   }

   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "0"
   )
   final void closeOpenSubmenu(byte dummy) {
      if(this.openSubmenuIndex != -1) {
         PopupMenu submenu = this.entrySubmenus[this.openSubmenuIndex];
         if(submenu != null) {
            closeSubmenuIfOutside(submenu, (byte)-66);
         }

         this.openSubmenuIndex = -1;
      }

   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(Lvw;I)V",
      garbageValue = "-1450741089"
   )
   final void openSubmenuFor(PopupMenu parent, int dummy) {
      this.computeSize(parent);
      this.menuX = parent.menuX + parent.menuWidth;
      if(this.menuX + this.menuWidth > NpcActor.npcCount) {
         this.menuX = parent.menuX - this.menuWidth;
      }

      if(this.menuX < 0) {
         this.menuX = 0;
      }

      if(!assertEnabled && parent != client.activeMenu) {
         throw new AssertionError();
      } else {
         // Uses the same bottom-up row formula as findEntryAt, so the submenu's top edge starts at
         // the parent row that opened it.
         this.menuY = parent.menuY + (parent.entryCount - 1 - parent.openSubmenuIndex - client.activeMenuDepth) * 15;
         if(this.menuHeight + this.menuY > PlayerState.canvasHeight) {
            this.menuY = PlayerState.canvasHeight - this.menuHeight;
         }

         if(this.menuY < 0) {
            this.menuY = 0;
         }

      }
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "-1111388592"
   )
   final int findEntryAt(int x, int y, int dummy) {
      PopupMenu active = client.activeMenu;
      int depth = this == active?client.activeMenuDepth:0;

      for(int index = 0; index < this.entryCount; ++index) {
         // Entries are listed bottom-up, 15 pixels per row
         int rowY = this.menuY + (this.entryCount - 1 - index - depth) * 15;
         int baseline = rowY + 14;
         if(this.hasHeader) {
            baseline = rowY + 31;
         }

         if(x > this.menuX && x < this.menuX + this.menuWidth && y > baseline - 13 && y < baseline + 3) {
            return index;
         }
      }

      return -1;
   }

   @ObfuscatedName("tu")
   @ObfuscatedSignature(
      signature = "(Lvw;)V"
   )
   public void computeSize(PopupMenu parent) {
      int width;
      if(parent == null) {
         width = ResizeMode.activeHandle.measureText("Choose Option");
      } else {
         width = ResizeMode.activeHandle.measureText(parent.entryTargets[parent.openSubmenuIndex]);
      }

      for(int index = 0; index < this.entryCount; ++index) {
         String label = this.entryOptions[index];
         if(!this.entryTargets[index].isEmpty()) {
            label = label + " " + this.entryTargets[index];
         }

         if(this.entrySubmenus[index] != null) {
            label = label + " <gt>";
         }

         int labelWidth = ResizeMode.activeHandle.measureText(label);
         if(labelWidth > width) {
            width = labelWidth;
         }
      }

      width += 8;
      // Three rows with a header give 3*15+2+20 = 67. Without a header they give 49.
      int height = this.entryCount * 15 + 2;
      if(this.hasHeader) {
         height += 20;
      } else {
         height += 2;
      }

      this.menuWidth = width;
      this.menuHeight = height;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Lvw;B)V"
   )
   public static void closeSubmenuIfOutside(PopupMenu menu, byte guard) {
      if(menu == null) {
         menu.refreshSubmenu(guard);
      } else {
         int x = menu.menuX;
         int y = menu.menuY;
         int width = menu.menuWidth;
         int height = menu.menuHeight;

         for(int box = 0; box < client.boxCount; ++box) {
            if(guard >= 0) {
               return;
            }

            // Together with the next two conditions, this is a standard rectangle overlap test.
            // For a menu at x 100 with width 50, a box at x 140 with width 20 overlaps
            // horizontally, since 160 > 100 and 140 < 150.
            if(client.boxWidth[box] + client.boxX[box] > x) {
               if(guard >= 0) {
                  return;
               }

               if(client.boxX[box] < x + width && client.boxHeight[box] + client.boxY[box] > y) {
                  if(guard >= 0) {
                     return;
                  }

                  if(client.boxY[box] < y + height) {
                     if(guard >= 0) {
                        return;
                     }

                     // Flag every box the menu overlaps
                     client.boxOverlap[box] = true;
                  }
               }
            }
         }

         menu.closeOpenSubmenu((byte)0);
      }
   }

   @ObfuscatedName("kp")
   @ObfuscatedSignature(
      signature = "(Lvw;I)V"
   )
   public static void refreshMenuSize(PopupMenu menu, int dummy) {
      if(menu == null) {
         menu.computeSizeDefault(dummy);
      } else {
         menu.computeSize((PopupMenu)null);
      }

   }

   @ObfuscatedName("ay")
   void computeSizeDefault(int dummy) {
      this.computeSize((PopupMenu)null);
   }

   @ObfuscatedName("pb")
   @ObfuscatedSignature(
      signature = "(Lvw;I)V"
   )
   public static void renderMenu(PopupMenu menu, int dummy) {
      if(menu == null) {
         menu.postEntryAddedEvents(dummy);
      }

      BeforeMenuRender event = new BeforeMenuRender();
      AnimatedObject.gameClient.getCallbacks().post(event);
      if(!event.isConsumed()) {
         client.drawMenu(menu);
      }

   }

   @ObfuscatedName("rr")
   public void closeFromRoot() {
      closeSubmenuIfOutside(this, (byte)-73);
   }

   @Override
   public void setMenuEntries(MenuEntry[] entries) {
      // Whether the current entry state mirrors the last (top) menu entry
      boolean tracksLast = MenuEntryState.current != null && this.entryCount > 0 && MenuEntryState.current.getType() == this.entryType[this.entryCount - 1] && MenuEntryState.current.getIdentifier() == this.entryIdentifier[this.entryCount - 1] && MenuEntryState.current.getOption() == this.entryOptions[this.entryCount - 1] && MenuEntryState.current.getTarget() == this.entryTargets[this.entryCount - 1] && MenuEntryState.current.getParam0() == this.entryParam0[this.entryCount - 1] && MenuEntryState.current.getParam1() == this.entryParam1[this.entryCount - 1] && MenuEntryState.current.getItemId() == this.entryItemId[this.entryCount - 1] && MenuEntryState.current.getFlags() == this.entryFlags[this.entryCount - 1];

      // Brings each listed wrapper's row to the slot matching its place in the array. For example,
      // with [B, A] where A is at 0 and B at 1, index 0 finds B at 1 and swaps it in. Then A sits
      // at 1 and needs no swap.
      for(int index = 0; index < entries.length; ++index) {
         MenuEntryImpl entry = (MenuEntryImpl)entries[index];
         if(entry.index != index) {
            if(!assertEnabled && entry.index <= index) {
               throw new AssertionError();
            }

            this.swapEntries(entry.index, index);
         }
      }

      // The listed rows now fill 0 to length - 1, so truncating the count drops every row left out
      // of the array.
      this.entryCount = this.previousEntryCount = entries.length;
      // If the current entry state had mirrored the old top row, it is reloaded from the new top
      // row, click handler included.
      if(tracksLast && this.entryCount > 0) {
         if(!assertEnabled && MenuEntryState.current == null) {
            throw new AssertionError();
         } else {
            MenuEntryState.current.setType(this.entryType[this.entryCount - 1]);
            MenuEntryState.current.setIdentifier(this.entryIdentifier[this.entryCount - 1]);
            MenuEntryState.current.setOption(this.entryOptions[this.entryCount - 1]);
            MenuEntryState.current.setTarget(this.entryTargets[this.entryCount - 1]);
            MenuEntryState.current.setParam0(this.entryParam0[this.entryCount - 1]);
            MenuEntryState.current.setParam1(this.entryParam1[this.entryCount - 1]);
            MenuEntryState.current.setItemId(this.entryItemId[this.entryCount - 1]);
            MenuEntryState.current.setFlags(this.entryFlags[this.entryCount - 1]);
            MenuEntryState.current.clickHandler = this.entryObjects[this.entryCount - 1].clickHandler;
         }
      }
   }

   @Override
   public MenuEntry[] getMenuEntries() {
      return Arrays.copyOf(this.entryObjects, this.entryCount);
   }

   @Override
   public MenuEntry createMenuEntry(int position) {
      return this.insertEntry(position);
   }

   @Override
   public void removeMenuEntry(MenuEntry menuEntry) {
      MenuEntryImpl entry = (MenuEntryImpl)menuEntry;
      int position = entry.index;
      if(this != entry.menuArrays) {
         throw new IllegalArgumentException("entry doesn\'t belong to menu");
      } else if(!assertEnabled && (position < 0 || position >= this.entryCount)) {
         throw new AssertionError();
      } else {
         for(int index = position; index < this.entryCount - 1; ++index) {
            this.entryOptions[index] = this.entryOptions[index + 1];
            this.entryTargets[index] = this.entryTargets[index + 1];
            this.entryIdentifier[index] = this.entryIdentifier[index + 1];
            this.entryType[index] = this.entryType[index + 1];
            this.entryParam0[index] = this.entryParam0[index + 1];
            this.entryParam1[index] = this.entryParam1[index + 1];
            this.entryItemId[index] = this.entryItemId[index + 1];
            this.entryFlags[index] = this.entryFlags[index + 1];
            this.entryForceLeftClick[index] = this.entryForceLeftClick[index + 1];
            this.entrySubmenus[index] = this.entrySubmenus[index + 1];
            this.entryObjects[index] = this.entryObjects[index + 1];
            this.entryObjects[index].index = index;
         }

         entry.index = this.entryCount - 1;
         this.entryObjects[this.entryCount - 1] = entry;
         --this.entryCount;
         this.previousEntryCount = this.entryCount;
      }
   }

   @Override
   public int getMenuY() {
      return this.menuY;
   }

   @Override
   public int getMenuHeight() {
      return this.menuHeight;
   }

   @Override
   public int getMenuWidth() {
      return this.menuWidth;
   }

   @Override
   public int getMenuX() {
      return this.menuX;
   }
}
