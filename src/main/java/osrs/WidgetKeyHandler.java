/*
 * Routes key presses, key releases and typed characters to the text editor of one focused widget,
 * and controls when that widget gains and loses focus. setWidget swaps in a new widget after
 * releasing the previous one, and dispatches the widget's option event when its editor was not yet
 * armed. release clears the focus, dispatches that event again if the editor was armed, and then
 * disarms it. acceptsIndex records two modifier flags for key codes 81 and 82 and sends other
 * matching keys to handleControlKey, while acceptsValue clears those flags when the keys are
 * released. The file also decodes base-37 names, checks scene readiness and draws the minimap.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kf")
public class WidgetKeyHandler implements ValueTest {
   /**
    * The widget that currently has keyboard focus, or null when none; each key and character
    * handler returns false while it is null.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lnq;"
   )
   Widget2 widget = null;
   /**
    * Set while key code 81 is held. It is passed as the boolean argument to editor motion calls,
    * and lets code 84 insert a newline in a multi-row editor.
    */
   @ObfuscatedName("an")
   boolean qPressed = false;
   /**
    * Set while key code 82 is held, and switches most editor keys in handleControlKey to their
    * alternate action.
    */
   @ObfuscatedName("ay")
   boolean rPressed = false;

   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      garbageValue = "1900098746",
      signature = "(I)V"
   )
   public void release(int dummy) {
      // The field is cleared before any event is dispatched, so a handler that calls back into
      // this object sees no focused widget.
      if(this.widget != null) {
         WidgetInfo info = Widget2.getInfo(this.widget, -1238860440);
         Widget2 previous = this.widget;
         this.widget = null;
         if(info != null) {
            // Dispatches the option event only if the editor was armed, then disarms it, so a
            // second release does not send the event again.
            if(TextEditor.isArmedChecked(info.editor, -1767921415) && info.eventOption != null) {
               ActorEvent event = new ActorEvent();
               ActorEvent.setup(event, previous, -734629353);
               event.setData(info.eventOption, 906075064);
               IndexedCache.getClientRoot(1111421761).dispatch(event);
            }

            TextEditor.setArmedChecked(info.editor, false, -1587607414);
         }

      }
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-80",
      signature = "(IB)Z"
   )
   public boolean acceptsIndex(int keyCode, byte dummy) {
      if(this.widget == null) {
         return false;
      } else {
         EventQueue queue = this.widget.getEventQueue(-392433259);
         if(queue == null) {
            return false;
         } else {
            // Only keys the queue matches change state. Codes 81 and 82 only set modifier flags;
            // other codes go to handleControlKey and trigger a redraw when it reports them
            // handled.
            if(EventQueue.matchesKey(queue, keyCode, 1767471360)) {
               switch(keyCode) {
               case 81:
                  this.qPressed = true;
                  break;
               case 82:
                  this.rPressed = true;
                  break;
               default:
                  if(this.handleControlKey(keyCode, 1829704313)) {
                     WidgetRedraw.redraw(this.widget, 65280);
                  }
               }
            }

            // The queue decides the return value, whether or not the editor used the key.
            return queue.handleKey(keyCode, 1857350139);
         }
      }
   }

   @ObfuscatedName("af")
   @ObfuscatedSignature(
      garbageValue = "1108154514",
      signature = "(I)Lnq;"
   )
   public Widget2 getWidget(int dummy) {
      return this.widget;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      garbageValue = "1829704313",
      signature = "(II)Z"
   )
   boolean handleControlKey(int keyCode, int dummy) {
      // Once the editor is focused, each listed code returns true even when its code-82 action is
      // skipped, so those keys count as handled. Unlisted codes and an unfocused editor return
      // false.
      if(this.widget == null) {
         return false;
      } else {
         TextEditor editor = this.widget.getTextEditor(-186605363);
         if(editor != null && editor.isFocused((byte)-57)) {
            switch(keyCode) {
            // Code 13 drops focus through release, which may dispatch the option event.
            case 13:
               this.release(1922807969);
               return true;
            case 48:
               if(this.rPressed) {
                  editor.selectAll(1478450620);
               }

               return true;
            case 65:
               if(this.rPressed) {
                  TextEditor.cutSelection(editor, ChannelHolder.getClipboard(AnimatedObject.gameClient, 335146971), 1845370475);
               }

               return true;
            case 66:
               if(this.rPressed) {
                  TextEditor.copySelection(editor, ChannelHolder.getClipboard(AnimatedObject.gameClient, -1839264389), (byte)64);
               }

               return true;
            case 67:
               if(this.rPressed) {
                  editor.paste(ChannelHolder.getClipboard(AnimatedObject.gameClient, -1495357361), 1813867561);
               }

               return true;
            case 84:
               // With a max length of 0, or with 81 held in a multi-row editor, character 10 is
               // typed. Otherwise the widget's code event is dispatched and focus is released.
               if(editor.getMaxLength((byte)0) == 0) {
                  editor.typeCharWrapped(10, (byte)2);
               } else if(this.qPressed && TextEditor.hasMultipleRows(editor, 1376944106)) {
                  editor.typeCharWrapped(10, (byte)2);
               } else {
                  WidgetInfo info = Widget2.getInfo(this.widget, -1238860440);
                  ActorEvent event = new ActorEvent();
                  ActorEvent.setup(event, this.widget, -1568596147);
                  event.setData(info.eventCode, 282511952);
                  IndexedCache.getClientRoot(1014355024).dispatch(event);
                  this.release(1863528847);
               }

               return true;
            case 85:
               // From here on, each code runs one editor action when 82 is held and another
               // otherwise, passing the 81 flag to the motion calls.
               if(this.rPressed) {
                  editor.deleteLineBefore(-842528836);
               } else {
                  editor.backspace(-610397123);
               }

               return true;
            case 96:
               if(this.rPressed) {
                  editor.moveUp(this.qPressed, (byte)70);
               } else {
                  TextEditor.moveUpLine(editor, this.qPressed, (short)255);
               }

               return true;
            case 97:
               if(this.rPressed) {
                  editor.moveLineDown(this.qPressed, (byte)14);
               } else {
                  editor.moveRight(this.qPressed, (byte)0);
               }

               return true;
            case 98:
               if(this.rPressed) {
                  editor.scrollUp(-619205972);
               } else {
                  editor.moveToLineEnd(this.qPressed, (byte)35);
               }

               return true;
            case 99:
               if(this.rPressed) {
                  editor.scrollDown(245815557);
               } else {
                  editor.moveToNextRow(this.qPressed, (short)-3270);
               }

               return true;
            case 101:
               if(this.rPressed) {
                  editor.deleteToLineEnd(-1952812103);
               } else {
                  editor.deleteForward((byte)67);
               }

               return true;
            case 102:
               if(this.rPressed) {
                  TextEditor.moveToStartChecked(editor, this.qPressed, 722292258);
               } else {
                  editor.moveToLineStart(this.qPressed, 1567615802);
               }

               return true;
            case 103:
               if(this.rPressed) {
                  editor.moveToEnd(this.qPressed, 117600026);
               } else {
                  editor.moveToRowEnd(this.qPressed, -660522825);
               }

               return true;
            case 104:
               if(this.rPressed) {
                  TextEditor.moveToAltEndChecked(editor, this.qPressed, (byte)-118);
               } else {
                  editor.movePageUp(this.qPressed, -1647122091);
               }

               return true;
            case 105:
               if(this.rPressed) {
                  editor.movePageDown(this.qPressed, (byte)-127);
               } else {
                  editor.moveDown(this.qPressed, -1272915572);
               }

               return true;
            default:
               return false;
            }
         } else {
            return false;
         }
      }
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "-772262998",
      signature = "(CI)Z"
   )
   public boolean acceptsChar(char character, int dummy) {
      // Rejects unprintable characters before touching the editor. A character the matching queue
      // lets the editor accept triggers a redraw, and the queue decides the return value.
      if(this.widget == null) {
         return false;
      } else if(!SortableEntryList.isPrintableChar(character, 1954309535)) {
         return false;
      } else {
         TextEditor editor = this.widget.getTextEditor(254359000);
         if(editor != null && editor.isFocused((byte)-12)) {
            EventQueue queue = this.widget.getEventQueue(-1086756380);
            if(queue == null) {
               return false;
            } else {
               if(EventQueue.matchesChar(queue, character, 734281980) && editor.typeCharWrapped(character, (byte)2)) {
                  WidgetRedraw.redraw(this.widget, 65280);
               }

               return EventQueue.handleChar(queue, character, 388560674);
            }
         } else {
            return false;
         }
      }
   }

   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      garbageValue = "-1103182824",
      signature = "(Lnq;I)V"
   )
   public void setWidget(Widget2 target, int dummy) {
      // A null target releases focus. Passing the already focused widget skips the release but
      // still runs the arming step below.
      if(target != null) {
         if(target != this.widget) {
            this.release(1863923662);
            this.widget = target;
         }

         WidgetInfo info = Widget2.getInfo(target, -1238860440);
         if(info != null) {
            // The option event fires only on the change from disarmed to armed, so repeated calls
            // with the same widget dispatch it once.
            if(!TextEditor.isArmedChecked(info.editor, -1767921415) && info.eventOption != null) {
               ActorEvent event = new ActorEvent();
               ActorEvent.setup(event, target, 1633780469);
               event.setData(info.eventOption, -1639254179);
               IndexedCache.getClientRoot(-1524995346).dispatch(event);
            }

            TextEditor.setArmedChecked(info.editor, true, -1687966917);
         }

      } else {
         this.release(2016354346);
      }
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "-1050737787",
      signature = "(II)Z"
   )
   public boolean acceptsValue(int keyCode, int dummy) {
      // Key releases only clear the modifier flags and are never reported as consumed.
      switch(keyCode) {
      case 81:
         this.qPressed = false;
         return false;
      case 82:
         this.rPressed = false;
         return false;
      default:
         return false;
      }
   }

   @Override
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "-1863708161",
      signature = "(ZI)Z"
   )
   public boolean acceptsFlag(boolean focused, int dummy) {
      // Always declines, whatever the flag.
      return false;
   }

   // Decodes a base-37 encoded name; '_' capitalises the previous letter and becomes a non-breaking space.
   @ObfuscatedName("an")
   public static String decodeName(long encoded) {
      // Returns null outside the range from 1 up to the upper bound, and for any value whose
      // lowest base-37 digit is 0.
      if(encoded > 0L && encoded < 6582952005840035281L) {
         if(0L == encoded % 37L) {
            return null;
         } else {
            int length = 0;

            // Counts base-37 digits only to size the builder.
            for(long remaining = encoded; 0L != remaining; remaining /= 37L) {
               ++length;
            }

            StringBuilder builder;
            long quotient;
            // Digits come out least significant first, so the text is built backwards and reversed
            // at the end.
            for(builder = new StringBuilder(length); encoded != 0L; encoded = quotient) {
               quotient = encoded / 37L;
               char character = ScriptVarTypes2.charTable[(int)(encoded - quotient * 37L)];
               if(character == 95) {
                  // The character appended just before the underscore ends up right after it once
                  // the text is reversed, so that following character is the one capitalised.
                  int last = builder.length() - 1;
                  builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                  character = 160;
               }

               builder.append(character);
            }

            builder.reverse();
            // After reversal, the first character of the name is always uppercased.
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            return builder.toString();
         }
      } else {
         return null;
      }
   }

   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "(Lhf;)Z"
   )
   public static boolean isLoaded(Scene2 scene) {
      if(scene == null) {
         scene.load();
      }

      // The scene counts as loaded only when it is ready and its model id is not -1.
      return scene.ready && scene.modelId != -1;
   }

   @ObfuscatedName("oc")
   @ObfuscatedSignature(
      garbageValue = "127",
      signature = "(Lnq;IIIB)V"
   )
   static final void drawMinimap(Widget2 widget, int x, int y, int index, byte dummy) {
      // Nothing is drawn when the widget has no node lookup for the shared key.
      NodeLookup lookup = widget.getNodeLookup(AssetStore.nodeLookupKey, false);
      if(lookup != null) {
         // In game states 2 and 5, only a shaded rectangle and a pixel blend cover the widget area
         // instead of the map.
         if(client.gameState == 2 || client.gameState == 5) {
            AbstractRasterizer.drawRectangleShadow(x, y, x + lookup.getMinValue(), y + lookup.getRangeCount());
            AbstractRasterizer.blendPixels(x, y, 0, lookup.getRangeStarts(), lookup.getRangeLengths());
            return;
         }

         IndexedSource focus = IntMath.stateHolderB;
         // The yaw is masked to the range 0 to 2047.
         int cameraYaw = AnimatedObject.gameClient.getCameraYawTarget() & 2047;

         try {
            // When the minimap is shown and the two camera states match, a prebuilt sprite is
            // drawn rotated around the focus position. Otherwise the map is rendered into a square
            // buffer at the current zoom.
            if(!client.minimapHidden && client.cameraStateA == client.cameraStateB) {
               AbstractRasterizer.drawRectangleShadow(x, y, x + lookup.getMinValue(), y + lookup.getRangeCount());
               // Local coordinates are divided by 32 to get sprite pixels, and y is flipped
               // against 464. For example, a local position of 3200, 3200 gives spriteX 148 and
               // spriteY 364.
               int spriteX = focus.getLocalX() / 32 + 48;
               int spriteY = 464 - focus.getLocalY() / 32;
               LoginHelper.minimapSprite.drawRotatedSmooth(x, y, lookup.getMinValue(), lookup.getRangeCount(), spriteX, spriteY, cameraYaw, 256, lookup.getRangeStarts(), lookup.getRangeLengths());
               client.drawMinimapOverlay(widget, x, y, 0.03125F, focus);
            } else {
               double zoom = (double)client.minimapZoom;
               double scale = zoom / 128.0;
               // The buffer side is 1.5 times the larger widget dimension, leaving room for
               // rotation; a widget 146 wide and 151 tall gives 226.
               int size = Math.max(lookup.getMinValue(), lookup.getRangeCount()) * 3 / 2;
               // The buffer is rebuilt only when it is missing or its width differs, so it is
               // reused between frames at a steady size.
               if(client.minimapBuffer == null || client.minimapBuffer.getWidth() != size) {
                  client.minimapBuffer = new IndexedSprite(size, size);
               }

               // Half the buffer is converted to local units; at zoom 128 the scale is 1, and a
               // buffer of 226 gives 113.
               int halfSpan = (int)((double)(size / 2) / scale);
               int originX = focus.getLocalX() - halfSpan;
               int originY = focus.getLocalY() - halfSpan;
               // Shifting by 7 turns local units into tiles of 128, clamped below at the negative
               // tile offset. The remainder inside the tile becomes a negative pixel offset scaled
               // by the zoom.
               int tileX = Math.max(-LocalPlayerHolder2.topLevelWorld.scene.tileOffset, originX >> 7);
               int tileY = Math.max(-LocalPlayerHolder2.topLevelWorld.scene.tileOffset, originY >> 7);
               int offsetX = (int)(-(originX & 127) * scale);
               int offsetY = (int)(-(originY & 127) * scale);
               client.renderMinimap(LocalPlayerHolder2.topLevelWorld, client.minimapBuffer, zoom, LocalPlayerHolder2.topLevelWorld.plane, tileX, tileY, offsetX, offsetY);
               client.minimapBuffer.drawRotatedSmooth(x, y, lookup.getMinValue(), lookup.getRangeCount(), size / 2, size / 2, cameraYaw, 256, lookup.getRangeStarts(), lookup.getRangeLengths());
               client.drawMinimapOverlay(widget, x, y, (float)client.minimapZoom / 128.0F, focus);
            }
         } catch (Exception e) {
            // A failure while drawing is logged at debug level rather than propagated.
            client.logger.debug("minimap", e);
         }

      }
   }
}
