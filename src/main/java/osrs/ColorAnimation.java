/*
 * Holds a color definition read from an opcode stream and turns packed 0xRRGGBB values into hue,
 * saturation and lightness fields. decode reads smart-encoded opcodes until a zero ends the
 * record, and hands each one to decodeField, which stores a base color, a delay or an alternate
 * color, or clears the persistent flag. refresh then calls applyTransition, which converts the
 * alternate color (when one is set) and then the base color through rgbToHsl. Because the base
 * color is converted last, the hue, saturation and lightness fields describe the base color on
 * return. The file also holds a static item-name search that fills shared result state with
 * matching ids sorted by name.
 */
package osrs;

import net.runelite.api.events.GrandExchangeSearched;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ki")
public class ColorAnimation extends ListNode {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   public static Archive streamLoader;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   public static LinkedCache colorCache = new LinkedCache(64);
   @ObfuscatedGetter(
      intValue = -557872953
   )
   @ObfuscatedName("ae")
   public int lightness;
   @ObfuscatedGetter(
      intValue = 199304205
   )
   @ObfuscatedName("am")
   public int hue;
   @ObfuscatedGetter(
      intValue = -1306789669
   )
   @ObfuscatedName("ac")
   public int saturation;
   @ObfuscatedGetter(
      intValue = 233196693
   )
   @ObfuscatedName("ad")
   public int targetHue;
   @ObfuscatedGetter(
      intValue = 233196693
   )
   @ObfuscatedName("aq")
   public int targetColor;
   @ObfuscatedGetter(
      intValue = -1998600675
   )
   @ObfuscatedName("al")
   public int targetLightness;
   @ObfuscatedGetter(
      intValue = 464061243
   )
   @ObfuscatedName("an")
   public int baseColor = 0;
   @ObfuscatedGetter(
      intValue = 233196693
   )
   @ObfuscatedName("ao")
   public int altColor = -1;
   @ObfuscatedGetter(
      intValue = -1792543309
   )
   @ObfuscatedName("au")
   public int delay = -1;
   /**
    * Cleared by opcode 5, but only when the check byte passed down is 5.
    */
   @ObfuscatedName("ax")
   public boolean persistent = true;

   @ObfuscatedName("wj")
   public int getDelay() {
      return this.delay;
   }

   @ObfuscatedName("af")
   public void refresh() {
      // Passes a positive check byte, so applyTransition does not take its early return when an
      // alternate color is present.
      applyTransition(this, (byte)51);
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-1176113450",
      signature = "(Lvg;II)V"
   )
   public void decode(Buffer3 buffer, int extra, int dummy) {
      // Opcodes are applied in stream order, so an opcode that appears twice overwrites the
      // earlier value.
      while(true) {
         int opcode = Buffer3.readSmart(buffer, -1780552716);
         if(opcode == 0) {
            return;
         }

         // The check byte 5 lets opcode 5 clear the persistent flag inside decodeField.
         decodeField(this, buffer, opcode, extra, (byte)5);
      }
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(Lvg;IIB)V"
   )
   void decodeOpcode(Buffer3 buffer, int opcode, int extra, byte check) {
      // Handles only opcodes 1, 2, 5 and 7, writing to the target and hue fields; any other opcode
      // is ignored and reads nothing from the buffer.
      if(opcode == 1) {
         this.targetColor = buffer.readUnsignedByte(1003648329) * 846156399;
      } else if(opcode == 2) {
         this.hue = Buffer3.readSmart(buffer, -471219282) * 789126975;
      } else if(opcode == 5) {
         if(check != 5) {
            return;
         }

         this.persistent = false;
      } else if(opcode == 7) {
         this.targetHue = buffer.readShort(-737599882);
      }

   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-908261376",
      signature = "(II)V"
   )
   void rgbToHsl(int rgb, int dummy) {
      // Each channel is divided by 256 rather than 255, so a full channel of 255 becomes about
      // 0.996.
      double red = (double)(rgb >> 16 & 255) / 256.0D;
      double green = (double)(rgb >> 8 & 255) / 256.0D;
      double blue = (double)(rgb & 255) / 256.0D;
      double min = red;
      if(green < red) {
         min = green;
      }

      if(blue < min) {
         min = blue;
      }

      double max = red;
      if(green > red) {
         max = green;
      }

      if(blue > max) {
         max = blue;
      }

      double hueValue = 0.0D;
      double saturationValue = 0.0D;
      // Lightness is the midpoint of the smallest and largest channel. When they are equal the
      // color is gray, and hue and saturation stay 0.
      double lightnessValue = (min + max) / 2.0D;
      if(min != max) {
         if(lightnessValue < 0.5D) {
            saturationValue = (max - min) / (max + min);
         }

         if(lightnessValue >= 0.5D) {
            saturationValue = (max - min) / (2.0D - max - min);
         }

         // Hue is measured in sixths of the circle: a red maximum gives -1 to 1, green gives 1 to
         // 3 and blue gives 3 to 5. For example, 0xFF00FF has red as its maximum and gives (0 -
         // 0.996) / 0.996 = -1.
         if(red == max) {
            hueValue = (green - blue) / (max - min);
         } else if(green == max) {
            hueValue = 2.0D + (blue - red) / (max - min);
         } else if(blue == max) {
            hueValue = 4.0D + (red - green) / (max - min);
         }
      }

      // Scaling by 256/6 maps the sixths onto 0 to 255. Unlike saturation and lightness below, hue
      // gets no clamp, so a negative red-branch value stays negative.
      this.hue = (int)(hueValue / 6.0D * 256.0D);
      this.saturation = (int)(saturationValue * 256.0D);
      this.lightness = (int)(lightnessValue * 256.0D);
      // Saturation can reach 256. Pure red 0xFF0000 gives min 0, max 0.996 and lightness 0.498,
      // which stores 127; since that is below 0.5, s = 0.996 / 0.996 = 1, so 256 is clamped back
      // to 255.
      if(this.saturation < 0) {
         this.saturation = 0;
      } else if(this.saturation > 255) {
         this.saturation = 255;
      }

      if(this.lightness < 0) {
         this.lightness = 0;
      } else if(this.lightness > 255) {
         this.lightness = 255;
      }

   }

   @ObfuscatedName("ay")
   public void updateColor(byte check) {
      // Continues past a set targetHue only for a positive check. It always ends by converting
      // baseColor, so the HSL fields describe the base color on return.
      if(this.targetHue != -1) {
         if(check <= 0) {
            return;
         }

         this.rgbToHsl(this.targetColor, -908261376);
         this.saturation = this.targetHue * 743085431;
         this.lightness = this.baseColor * -975318113;
      }

      this.rgbToHsl(this.baseColor, -908261376);
   }

   @ObfuscatedName("cb")
   public int getTargetHue() {
      return this.targetHue * -493373983;
   }

   @ObfuscatedName("fc")
   @ObfuscatedSignature(
      signature = "(Lvg;I)V"
   )
   public void decodeFrom(Buffer3 buffer, int extra) {
      this.decode(buffer, extra, -1176113450);
   }

   @ObfuscatedName("gi")
   public int getLightness() {
      return this.lightness;
   }

   @ObfuscatedName("mb")
   public int getTargetColor() {
      return this.targetColor * 152259167;
   }

   @ObfuscatedName("na")
   public int getTargetLightness() {
      return this.targetLightness;
   }

   @ObfuscatedName("oz")
   public int getSaturation() {
      return this.saturation;
   }

   @ObfuscatedName("qj")
   public int getBaseColor() {
      return this.baseColor;
   }

   @ObfuscatedName("rq")
   public int getAltColor() {
      return this.altColor;
   }

   @ObfuscatedName("zo")
   @ObfuscatedSignature(
      signature = "(Lki;Lvg;IIB)V"
   )
   public static void decodeField(ColorAnimation animation, Buffer3 buffer, int opcode, int extra, byte check) {
      if(animation == null) {
         animation.decodeOpcode(buffer, opcode, opcode, check);
      } else {
         // Opcode 1 reads a medium value as the packed base color, opcode 2 a smart value as the
         // delay, and opcode 7 a medium value as the alternate color. Opcode 5 clears persistent
         // only when check is 5, and any other opcode reads nothing.
         if(opcode == 1) {
            animation.baseColor = buffer.readMedium(1003648329);
         } else if(opcode == 2) {
            animation.delay = Buffer3.readSmart(buffer, -471219282);
         } else if(opcode == 5) {
            if(check != 5) {
               return;
            }

            animation.persistent = false;
         } else if(opcode == 7) {
            animation.altColor = buffer.readMedium(-737599882);
         }

      }
   }

   @ObfuscatedName("gn")
   @ObfuscatedSignature(
      signature = "(Lki;B)V"
   )
   public static void applyTransition(ColorAnimation animation, byte check) {
      if(animation == null) {
         animation.updateColor(check);
      }

      // With an alternate color set, a non-positive check returns before any conversion. Otherwise
      // the alternate color's HSL is copied into the target fields, with hue and saturation stored
      // through multipliers and lightness stored directly, before the base color is converted.
      if(animation.altColor != -1) {
         if(check <= 0) {
            return;
         }

         animation.rgbToHsl(animation.altColor, -908261376);
         animation.targetHue = animation.hue * -739815903;
         animation.targetColor = animation.saturation * 876319135;
         animation.targetLightness = animation.lightness;
      }

      animation.rgbToHsl(animation.baseColor, -908261376);
   }

   @ObfuscatedName("op")
   @ObfuscatedSignature(
      garbageValue = "14",
      signature = "(Ljava/lang/String;ZB)V"
   )
   static void searchItems(String query, boolean tradeableOnly, byte dummy) {
      // Posts a search event first. If a callback consumes it, the built-in search is skipped and
      // the shared result fields are left as they were.
      GrandExchangeSearched event = new GrandExchangeSearched();
      AnimatedObject.gameClient.getCallbacks().post(event);
      if(!event.isConsumed()) {
         query = query.toLowerCase();
         short[] results = new short[16];
         int count = 0;

         short[] buffer;
         // Scans every id below ItemDefinition.cacheCounter. It keeps definitions that are
         // tradeable when tradeableOnly is set, have note -1 and contain the lowercased query as a
         // substring.
         for(int id = 0; id < ItemDefinition.cacheCounter; ++id) {
            ItemDefinition definition = PlayerActor.getNpcDefinition(id, (byte)0);
            if((!tradeableOnly || definition.tradeable) && definition.note == -1 && definition.name.toLowerCase().indexOf(query) != -1) {
               // Too many matches: abandon the search
               if(count >= 250) {
                  // Reports the overflow as a count of -1 with a null result array, which is
                  // distinct from an empty search that leaves a count of 0.
                  SettingDeltaImpl.pendingDeltas = -1;
                  ConfigType.shortCache = null;
                  return;
               }

               // The array grows by doubling, 16 to 32, 64, 128 and then 256, so the 250-result
               // ceiling fits without a further copy.
               if(count >= results.length) {
                  buffer = new short[results.length * 2];

                  for(int i = 0; i < count; ++i) {
                     buffer[i] = results[i];
                  }

                  results = buffer;
               }

               results[count++] = (short)id;
            }
         }

         // Results are published only after the scan. The array can be longer than count, and
         // pendingDeltas holds how many leading entries are valid.
         ConfigType.shortCache = results;
         ParamType.searchOffset = 0;
         SettingDeltaImpl.pendingDeltas = count;
         String[] names = new String[SettingDeltaImpl.pendingDeltas];

         for(int i = 0; i < SettingDeltaImpl.pendingDeltas; ++i) {
            // Each name is read again from the definition of the stored id, so names[i] lines up
            // with results[i].
            names[i] = PlayerActor.getNpcDefinition(results[i], (byte)-5).name;
         }

         buffer = ConfigType.shortCache;
         // Passes the names and the shared id array with bounds 0 and count - 1; with zero matches
         // the upper bound is -1.
         Transform.sortByName(names, buffer, 0, SettingDeltaImpl.pendingDeltas - 1, 2017912083);
      }
   }
}
