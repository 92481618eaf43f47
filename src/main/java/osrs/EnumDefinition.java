/*
 * Holds a lookup table from int keys to string or int values, decoded from a byte stream, plus a
 * default string and default int that are returned when a key is absent. decodeFields reads
 * opcodes until it hits a zero and hands each to decodeField, which fills the key and value types,
 * the defaults, and the parallel arrays keys with stringVals (opcode 5) or keys with intVals
 * (opcode 6). getStringValue and getIntValue then scan keys in order, and the static enumCache is
 * shared across instances. The class also carries unrelated static helpers: one unlinks pending
 * widget placements, one paints a tile's wall, object and decoration markings into the minimap
 * sprite's pixels, and one always returns 2.
 */
package osrs;

import net.runelite.api.EnumComposition;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jq")
public class EnumDefinition extends ListNode implements EnumComposition {

   /**
    * Shared, static cache of definitions, created with the value 64 when the class loads.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   public static LinkedCache enumCache;
   /**
    * Parallel to stringVals or intVals: the value for keys[i] sits at index i of whichever value
    * array the last opcode 5 or 6 filled.
    */
   @ObfuscatedName("ac")
   public int[] keys;
   @ObfuscatedName("am")
   @ObfuscatedGetter(
      intValue = -630931315
   )
   public int size;
   @ObfuscatedName("an")
   public char keyType;
   @ObfuscatedName("ae")
   public int[] intVals;
   @ObfuscatedName("au")
   public char valueType;
   @ObfuscatedName("ax")
   public String defaultString;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -630931315
   )
   public int defaultInt;
   @ObfuscatedName("ad")
   public String[] stringVals;

   static {
      enumCache = new LinkedCache(64);
   }

   /**
    * Starts with no entries and the literal string "null" as the default string, so a lookup on an
    * undecoded definition returns that text.
    */
   EnumDefinition() {
      this.size = 0;
      this.defaultString = "null";
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvg;II)V"
   )
   void decodeOpcode(Buffer3 buf, int opcode, int param) {
      if(opcode == 1) {
         this.keyType = (char)Buffer3.readUnsignedByte(buf, -218768871);
      } else if(opcode == 2) {
         this.valueType = (char)Buffer3.readUnsignedByte(buf, -334569240);
      } else if(opcode == 3) {
         this.defaultString = buf.readString((byte)1);
      } else if(opcode == 4) {
         this.defaultInt = buf.readDefaultInt(-1512883323) * 847494409;
      } else if(opcode == 5) {
         if(param == '\uff00') {
            return;
         }

         this.defaultInt = buf.readStringEntryCount(-1787740349);
         this.intVals = new int[this.defaultInt];
         this.stringVals = new String[this.size];

         for(int idx = 0; idx < this.size; ++idx) {
            this.intVals[idx] = buf.readEntryInt(-1413350706);
            this.stringVals[idx] = buf.readString((byte)1);
         }
      } else if(opcode == 6) {
         this.defaultInt = buf.readIntEntryCount(-1647724993);
         this.intVals = new int[this.size];
         this.keys = new int[this.defaultInt];

         for(int idx = 0; idx < this.defaultInt; ++idx) {
            if(param == '\uff00') {
               return;
            }

            this.intVals[idx] = buf.readEntryKey(-996857652);
            this.intVals[idx] = buf.readEntryValue(-156850750);
         }
      }

   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "-1574102526",
      signature = "(I)I"
   )
   public int getCount(int unused) {
      return this.size;
   }

   /**
    * Reads one unsigned byte per step and stops at opcode 0; every other opcode goes to
    * decodeField, which consumes that opcode's payload before the next opcode byte is read.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvg;B)V"
   )
   void decodeLoop(Buffer3 buf, byte stopOpcode) {
      while(true) {
         int opcode = Buffer3.readUnsignedByte(buf, -390456448);
         if(opcode == 0) {
            return;
         } else {
            decodeField(this, buf, opcode, 1503105002);
         }
      }
   }

   @ObfuscatedName("cx")
   public String getDefaultString() {
      return this.defaultString;
   }

   @ObfuscatedName("lv")
   public int getDefaultInt() {
      return this.defaultInt * -489234119;
   }

   @Override
   public int[] getKeys() {
      return this.keys;
   }

   @Override
   public String[] getStringVals() {
      return this.stringVals;
   }

   @Override
   public int[] getIntVals() {
      return this.intVals;
   }

   /**
    * Linear scan for the first index whose key equals i, so with duplicate keys the earliest entry
    * wins. For example, keys {5, 9} with stringVals {"a", "b"} gives "b" for 9 and the default
    * string for 7. With no keys array at all, the default string is returned.
    */
   @Override
   public String getStringValue(int i) {
      int[] keys = getKeys();
      if(keys == null) {
         return getDefaultString();
      } else {
         for(int idx = 0; idx < keys.length; idx++) {
            if(keys[idx] == i) {
               return getStringVals()[idx];
            }
         }

         return getDefaultString();
      }
   }

   /**
    * Same first-match scan as getStringValue, but it reads intVals and falls back to getDefaultInt
    * when there is no keys array or no key matches.
    */
   @Override
   public int getIntValue(int i) {
      int[] keys = getKeys();
      if(keys == null) {
         return getDefaultInt();
      } else {
         for(int idx = 0; idx < keys.length; idx++) {
            if(keys[idx] == i) {
               return getIntVals()[idx];
            }
         }

         return getDefaultInt();
      }
   }

   @Override
   public int size() {
      return this.size;
   }

   @ObfuscatedName("hj")
   @ObfuscatedSignature(
      garbageValue = "1503105002",
      signature = "(Ljq;Lvg;II)V"
   )
   public static void decodeField(EnumDefinition def, Buffer3 buf, int opcode, int param) {
      if(def == null) {
         def.decodeOpcode(buf, opcode, opcode);
      } else {
         if(opcode == 1) {
            def.keyType = (char)Buffer3.readUnsignedByte(buf, -218768871);
         } else if(opcode == 2) {
            def.valueType = (char)Buffer3.readUnsignedByte(buf, -334569240);
         } else if(opcode == 3) {
            def.defaultString = buf.readString((byte)1);
         } else if(opcode == 4) {
            def.defaultInt = buf.readInt(-1512883323) * 847494409;
         } else if(opcode == 5) {
            // Opcode 5 reads a length, allocates fresh keys and stringVals arrays of that size,
            // and then reads one int key and one string per entry, in that order. intVals is left
            // as it was.
            def.size = buf.readLength(-1787740349);
            def.keys = new int[def.size];
            def.stringVals = new String[def.size];

            for(int idx = 0; idx < def.size; ++idx) {
               def.keys[idx] = buf.readInt(-1413350706);
               def.stringVals[idx] = buf.readString((byte)1);
            }
         } else if(opcode == 6) {
            // Opcode 6 mirrors opcode 5 with int values: one int key followed by one int value per
            // entry, both into freshly sized arrays. stringVals is left as it was.
            def.size = buf.readLength(-1647724993);
            def.keys = new int[def.size];
            def.intVals = new int[def.size];

            for(int idx = 0; idx < def.size; ++idx) {
               def.keys[idx] = buf.readInt(-996857652);
               def.intVals[idx] = buf.readInt(-156850750);
            }
         }

      }
   }

   @ObfuscatedName("qx")
   @ObfuscatedSignature(
      signature = "(Ljq;Lvg;B)V"
   )
   public static void decodeFields(EnumDefinition def, Buffer3 buf, byte stopOpcode) {
      if(def == null) {
         def.decodeLoop(buf, stopOpcode);
      } else {
         while(true) {
            int opcode = Buffer3.readUnsignedByte(buf, -390456448);
            if(opcode == 0) {
               return;
            }

            decodeField(def, buf, opcode, 1503105002);
         }
      }
   }

   @ObfuscatedName("jv")
   @ObfuscatedSignature(
      garbageValue = "1244753161",
      signature = "(I)V"
   )
   static void clearPending(int unused) {
      for(Node2 node = client.pendingList.first(); node != null; node = client.pendingList.nextNode()) {
         WidgetPlacement placement = (WidgetPlacement)node;
         placement.unlink();
      }

   }

   @ObfuscatedName("kk")
   @ObfuscatedSignature(
      garbageValue = "-1030277393",
      signature = "(IIIIII)V"
   )
   static final void drawTileDecorations(int plane, int x, int y, int defaultColor, int flaggedColor, int unused) {
      Scene2 scene = LocalPlayerHolder2.topLevelWorld.scene;
      long key = scene.getWallKey(plane, x, y);
      int config;
      if(0L != key) {
         config = scene.getObjectConfig(plane, x, y, key);
         // The object config packs the rotation in bits 6 and 7 and the shape type in the low 5
         // bits. For example, config 0x42 gives rotation 1 and type 2.
         int rotation = config >> 6 & 3;
         int type = config & 31;
         int color = defaultColor;
         if(FlagUtils.isFlagSet(key)) {
            color = flaggedColor;
         }

         int[] pixels = LoginHelper.minimapSprite.pixels2;
         int pixelX = x * 4;
         // Each tile is 4x4 pixels, and a step of 512 moves down one pixel row, so 2048 is one
         // tile row. y is flipped with 103 - y, and start is offset plus 48 rows and 48 columns
         // (24624 = 48*512 + 48), the tile's top-left pixel. For example, x = 0 and y = 103 gives
         // start = 24624.
         int offset = (103 - y) * 2048 + pixelX;
         int start = offset + 24624;
         ObjectDefinition def = ObjectDefinitionLoader.getObjectDefinition(ProgressCounter.unpackHigh(key), 223158200);
         if(def.mapSceneId * -586893031 != -1) {
            Mask pix = RingBufferedInput.pool[def.mapSceneId * -586893031];
            if(pix != null) {
               // Centres the icon within the object's footprint of sizeX*4 by sizeY*4 pixels. For
               // example, sizeX 2 (8 pixels) with an icon 6 pixels wide shifts it right by 1.
               int rotX = (def.sizeX * 4 - pix.width) / 2;
               int rotY = (def.sizeY * 4 - pix.height) / 2;
               pix.drawAt(pixelX + rotX + 48, (104 - y - def.sizeY) * 4 + rotY + 48);
            }
         } else {
            // Types 0 and 2 draw one 4-pixel edge chosen by rotation: 0 draws the left column
            // (steps of 512), 1 the top row, 2 the right column (+3), and 3 the bottom row
            // (+1536).
            if(type == 0 || type == 2) {
               if(rotation == 0) {
                  pixels[start] = color;
                  pixels[offset + 25136] = color;
                  pixels[offset + 25648] = color;
                  pixels[offset + 26160] = color;
               } else if(rotation == 1) {
                  pixels[start] = color;
                  pixels[offset + 24625] = color;
                  pixels[offset + 24626] = color;
                  pixels[offset + 24627] = color;
               } else if(rotation == 2) {
                  pixels[offset + 24627] = color;
                  pixels[offset + 25139] = color;
                  pixels[offset + 25651] = color;
                  pixels[offset + 26163] = color;
               } else if(rotation == 3) {
                  pixels[offset + 26160] = color;
                  pixels[offset + 26161] = color;
                  pixels[offset + 26162] = color;
                  pixels[offset + 26163] = color;
               }
            }

            // Type 3 colours a single corner pixel: top-left, top-right, bottom-right or
            // bottom-left for rotations 0 to 3.
            if(type == 3) {
               if(rotation == 0) {
                  pixels[start] = color;
               } else if(rotation == 1) {
                  pixels[offset + 24627] = color;
               } else if(rotation == 2) {
                  pixels[offset + 26163] = color;
               } else if(rotation == 3) {
                  pixels[offset + 26160] = color;
               }
            }

            // Type 2 adds a second edge, the one that rotation minus one draws above, so together
            // with the first block it forms an L. For example, rotation 1 gives the top row plus
            // the right column.
            if(type == 2) {
               if(rotation == 3) {
                  pixels[start] = color;
                  pixels[offset + 25136] = color;
                  pixels[offset + 25648] = color;
                  pixels[offset + 26160] = color;
               } else if(rotation == 0) {
                  pixels[start] = color;
                  pixels[offset + 24625] = color;
                  pixels[offset + 24626] = color;
                  pixels[offset + 24627] = color;
               } else if(rotation == 1) {
                  pixels[offset + 24627] = color;
                  pixels[offset + 25139] = color;
                  pixels[offset + 25651] = color;
                  pixels[offset + 26163] = color;
               } else if(rotation == 2) {
                  pixels[offset + 26160] = color;
                  pixels[offset + 26161] = color;
                  pixels[offset + 26162] = color;
                  pixels[offset + 26163] = color;
               }
            }
         }
      }

      key = Scene2.getObjectKey(scene, plane, x, y);
      if(0L != key) {
         config = scene.getObjectConfig(plane, x, y, key);
         int rotation = config >> 6 & 3;
         int type = config & 31;
         ObjectDefinition def = ObjectDefinitionLoader.getObjectDefinition(ProgressCounter.unpackHigh(key), 1756652992);
         if(def.mapSceneId * -586893031 != -1) {
            Mask icon = RingBufferedInput.pool[def.mapSceneId * -586893031];
            if(icon != null) {
               int iconX = (def.sizeX * 4 - icon.width) / 2;
               int iconY = (def.sizeY * 4 - icon.height) / 2;
               icon.drawAt(x * 4 + iconX + 48, (104 - y - def.sizeY) * 4 + iconY + 48);
            }
         } else if(type == 9) {
            int lineColor = 15658734;
            if(FlagUtils.isFlagSet(key)) {
               lineColor = 15597568;
            }

            int[] pixels = LoginHelper.minimapSprite.pixels2;
            int offset = x * 4 + (103 - y) * 2048;
            int start = offset + 24624;
            // diagonal line across the tile, direction depends on rotation
            if(rotation != 0 && rotation != 2) {
               pixels[start] = lineColor;
               pixels[offset + 25137] = lineColor;
               pixels[offset + 25650] = lineColor;
               pixels[offset + 26163] = lineColor;
            } else {
               pixels[offset + 26160] = lineColor;
               pixels[offset + 25649] = lineColor;
               pixels[offset + 25138] = lineColor;
               pixels[offset + 24627] = lineColor;
            }
         }
      }

      // Decorations are only ever drawn as map-scene icons, never as lines.
      key = scene.getDecorKey(plane, x, y);
      if(0L != key) {
         ObjectDefinition def = ObjectDefinitionLoader.getObjectDefinition(ProgressCounter.unpackHigh(key), 1798975204);
         if(def.mapSceneId * -586893031 != -1) {
            Mask icon = RingBufferedInput.pool[def.mapSceneId * -586893031];
            if(icon != null) {
               int iconX = (def.sizeX * 4 - icon.width) / 2;
               int iconY = (def.sizeY * 4 - icon.height) / 2;
               icon.drawAt(x * 4 + iconX + 48, (104 - y - def.sizeY) * 4 + iconY + 48);
            }
         }
      }

   }

   @ObfuscatedName("bs")
   @ObfuscatedSignature(
      garbageValue = "-853024556",
      signature = "(ILdp;ZI)I"
   )
   static int getDefaultState(int opcode, ScriptData script, boolean flag, int unused) {
      return 2;
   }
}
