/*
 * Turns AWT key and focus events into small event records and hands them to up to three bindings
 * on demand. The listener methods run under the object's lock, update keyStates, and append
 * records to inputQueue: code 1 for a press, 2 for a release, 3 for a typed character, and 4 for
 * focus, with 1 for gained and 0 for lost. flushEvents swaps inputQueue with processingQueue under
 * the lock, offers each drained record to keyBindings in order until one matches, and then empties
 * the batch. Before local handling, every key event is first passed to the client's callbacks
 * unless isLoginFieldInput holds, and events those callbacks consume are skipped. Static helpers
 * for sleeping, parsing a digit prefix and placing widgets sit alongside.
 */
package osrs;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.runelite.api.events.FocusChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("az")
public class InputHandler2 implements KeyListener, FocusListener {

   @ObfuscatedName("fg")
   @ObfuscatedSignature(
      signature = "Loj;"
   )
   static ActiveTask objectHolder;
   @ObfuscatedName("dx")
   static boolean enabled;
   /**
    * Batch being drained by flushEvents; after each swap it holds what the listeners had queued.
    */
   @ObfuscatedName("an")
   Collection processingQueue;
   @ObfuscatedGetter(
      intValue = 330789229
   )
   @ObfuscatedName("ao")
   volatile int idleCycles;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "[Lbc;"
   )
   ValueTest[] keyBindings;
   /**
    * Held state per key index, 112 slots. It is set on press, cleared on release, and fully
    * cleared when focus is lost.
    */
   @ObfuscatedName("ax")
   boolean[] keyStates;
   /**
    * Collection that the listener methods append to; swapQueues exchanges it with processingQueue.
    */
   @ObfuscatedName("ay")
   Collection inputQueue;

   InputHandler2() {
      this.processingQueue = new ArrayList(100);
      this.idleCycles = 0;
      this.keyBindings = new ValueTest[3];
      this.keyStates = new boolean[112];
      this.inputQueue = new ArrayList(100);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-787978590",
      signature = "(Lbc;II)V"
   )
   void setKeyBinding(ValueTest binding, int index, int unused) {
      this.keyBindings[index] = binding;
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      garbageValue = "1908942297",
      signature = "(Ljava/awt/Component;I)V"
   )
   void registerComponent(Component component, int unused) {
      component.setFocusTraversalKeysEnabled(false);
      component.addKeyListener(this);
      component.addFocusListener(this);
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      garbageValue = "1965760681",
      signature = "(I)V"
   )
   synchronized void swapQueues(int unused) {
      Collection previous = this.processingQueue;
      this.processingQueue = this.inputQueue;
      this.inputQueue = previous;
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "-77955646",
      signature = "(I)V"
   )
   void flushEvents(int unused) {
      ++this.idleCycles;
      this.swapQueues(1965760681);
      Iterator iterator = this.processingQueue.iterator();

      while(iterator.hasNext()) {
         ScreenManager event = (ScreenManager)iterator.next();
         int index = 0;

         // hand the event to the first binding that accepts it
         while(true) {
            if(index >= this.keyBindings.length) {
               break;
            }

            if(ScreenManager.matchesBinding(event, this.keyBindings[index], -1574558738)) {
               break;
            }

            ++index;
         }
      }

      this.processingQueue.clear();
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "1781336901",
      signature = "(I)I"
   )
   int getIdleCycles(int unused) {
      return this.idleCycles;
   }

   @ObfuscatedName("bl")
   public boolean[] getKeyStates() {
      return this.keyStates;
   }

   @ObfuscatedName("hm")
   public void postFocusChanged(FocusEvent focusEvent) {
      FocusChanged focusChanged = new FocusChanged();
      focusChanged.setFocused(false);
      ClientAccess.clientInstance.getCallbacks().post(focusChanged);
   }

   @ObfuscatedName("pc")
   public int getIdleCycles() {
      return this.idleCycles;
   }

   @Override
   public final synchronized void keyPressed(KeyEvent event) {
      if(!isLoginFieldInput(event)) {
         ClientAccess.clientInstance.getCallbacks().keyPressed(event);
      }

      if(!event.isConsumed()) {
         int keyCode = event.getKeyCode();
         int keyIndex = -1;
         if(keyCode >= 0 && keyCode < ResourceLoader.getKeyTableSize((byte)78)) {
            int mapped = CameraOffsets.keyIndex[keyCode];
            // A key table entry with bit 128 set is ignored on press. keyReleased masks that bit
            // off, so such a key still produces a release record.
            if((mapped & 128) == 0) {
               keyIndex = mapped;
            }
         }

         if(keyIndex >= 0) {
            // The idle counter is reset only when the key was not already held, so auto-repeat
            // presses of a held key leave it alone.
            if(!this.keyStates[keyIndex]) {
               this.idleCycles = 0;
            }

            this.keyStates[keyIndex] = true;
            this.inputQueue.add(new ScreenManager(1, keyIndex));
         }

         event.consume();
      }
   }

   @Override
   public final synchronized void keyReleased(KeyEvent event) {
      if(!isLoginFieldInput(event)) {
         ClientAccess.clientInstance.getCallbacks().keyReleased(event);
      }

      if(!event.isConsumed()) {
         int keyCode = event.getKeyCode();
         int keyIndex;
         if(keyCode >= 0 && keyCode < ResourceLoader.getKeyTableSize((byte)4)) {
            keyIndex = CameraOffsets.keyIndex[keyCode] & ~128;
         } else {
            keyIndex = -1;
         }

         if(keyIndex >= 0) {
            this.keyStates[keyIndex] = false;
            this.inputQueue.add(new ScreenManager(2, keyIndex));
         }

         event.consume();
      }
   }

   @Override
   public final synchronized void focusGained(FocusEvent event) {
      this.inputQueue.add(new ScreenManager(4, 1));
   }

   @Override
   public final synchronized void focusLost(FocusEvent event) {
      postFocusChanged(event);

      for(int index = 0; index < 112; index++) {
         if(this.keyStates[index]) {
            this.keyStates[index] = false;
            this.inputQueue.add(new ScreenManager(2, index));
         }
      }

      this.inputQueue.add(new ScreenManager(4, 0));
   }

   @Override
   public final synchronized void keyTyped(KeyEvent event) {
      if(!isLoginFieldInput(event)) {
         ClientAccess.clientInstance.getCallbacks().keyTyped(event);
      }

      if(!event.isConsumed()) {
         char keyChar = event.getKeyChar();
         if(keyChar != 0 && keyChar != '\uffff') {
            char[] printableChars = ClientData10.printableChars;
            boolean accepted = false;
            int index = 0;

            while(true) {
               if(index < printableChars.length) {
                  if(printableChars[index] != keyChar) {
                     ++index;
                     continue;
                  }

                  accepted = true;
               }

               // Characters 1 to 127 and 160 to 255 are accepted even if they are absent from
               // printableChars.
               if(keyChar > 0 && keyChar < 128 || keyChar >= 160 && keyChar <= 255) {
                  accepted = true;
               }

               if(accepted) {
                  this.inputQueue.add(new ScreenManager(3, keyChar));
               }
               break;
            }
         }

         event.consume();
      }
   }

   @ObfuscatedName("ay")
   static final void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         ;
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "884261769",
      signature = "(Ljava/lang/String;I)[B"
   )
   static byte[] parseHexPrefix(String str, int unused) {
      byte[] digits = new byte[8];
      int count = 0;

      // reads up to 8 base-36 digits starting at index 7, terminated by ':'
      while(count + 7 < str.length()) {
         int ch = str.charAt(count + 7);
         if(ch == 58) {
            if(count == 0) {
               return null;
            }

            byte[] result = new byte[count];
            System.arraycopy(digits, 0, result, 0, count);
            return result;
         }

         if(8 == count) {
            return null;
         }

         if(ch >= 48 && ch <= 57) {
            ch -= 48;
         } else {
            if(ch < 97 || ch > 122) {
               return null;
            }

            // 'a' is character 97, so subtracting 87 maps 'a' to 10 and 'z' to 35.
            ch -= 87;
         }

         digits[count] = (byte)ch;
         ++count;
      }

      return null;
   }

   @ObfuscatedName("gd")
   public static boolean isLoginFieldInput(KeyEvent event) {
      if(ClientAccess.clientInstance.getLoginState() == 10 || ClientAccess.clientInstance.getLoginState() == 11) {
         return ClientAccess.clientInstance.getCurrentLoginField() == 1 && !event.isMetaDown() && !event.isControlDown();
      }

      return false;
   }

   @ObfuscatedName("mo")
   @ObfuscatedSignature(
      garbageValue = "-427264897",
      signature = "(Lnq;III)V"
   )
   static void applyWidgetLayout(Widget2 widget, int parentWidth, int parentHeight, int unused) {
      if(widget.xPositionMode == 0) {
         widget.x = widget.rawX * 1137955447;
         widget.updateXLayout(-1);
      } else if(widget.xPositionMode == 1) {
         widget.x = widget.rawX * 1137955447 + (parentWidth - widget.width) / 2;
         widget.updateXLayout(-1);
      } else if(widget.xPositionMode == 2) {
         widget.x = parentWidth - widget.width - widget.rawX * 1137955447;
         widget.updateXLayout(-1);
      } else if(widget.xPositionMode == 3) {
         widget.x = parentWidth * widget.rawX * 1137955447 >> 14;
         widget.updateXLayout(-1);
      } else if(widget.xPositionMode == 4) {
         widget.x = (parentWidth - widget.width) / 2 + (parentWidth * widget.rawX * 1137955447 >> 14);
         widget.updateXLayout(-1);
      } else {
         widget.x = parentWidth - widget.width - (parentWidth * widget.rawX * 1137955447 >> 14);
         widget.updateXLayout(-1);
      }

      if(widget.yPositionMode == 0) {
         widget.y = widget.rawY;
         widget.updateYLayout(-1);
      } else if(widget.yPositionMode == 1) {
         widget.y = (parentHeight - widget.height) / 2 + widget.rawY;
         widget.updateYLayout(-1);
      } else if(widget.yPositionMode == 2) {
         widget.y = parentHeight - widget.height - widget.rawY;
         widget.updateYLayout(-1);
      } else if(widget.yPositionMode == 3) {
         // For example, parentHeight 500 with rawY 8192 gives 500 * 8192 >> 14 = 250, half the
         // parent height.
         widget.y = parentHeight * widget.rawY >> 14;
         widget.updateYLayout(-1);
      } else if(widget.yPositionMode == 4) {
         widget.y = (parentHeight - widget.height) / 2 + (parentHeight * widget.rawY >> 14);
         widget.updateYLayout(-1);
      } else {
         widget.y = parentHeight - widget.height - (parentHeight * widget.rawY >> 14);
         widget.updateYLayout(-1);
      }

   }
}
