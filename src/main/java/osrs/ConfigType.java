/*
 * Defines a fixed set of named config kinds, each an instance holding only its string name, plus
 * two static helpers. executeParamCommand runs one of three script opcodes against a component
 * whose id it pops from the shared integer stack, pushing either an integer or a string result.
 * setFileStore just replaces a shared static that other code reads later.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lg")
public class ConfigType {

   @ObfuscatedName("wv")
   static short[] shortCache;
   /**
    * Five shared instances exist; the constructor has package access, so only code in this package
    * can create more.
    */
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Llg;"
   )
   public static final ConfigType DETAILS = new ConfigType("details");
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Llg;"
   )
   public static final ConfigType COMPOSITE_TEXTURE = new ConfigType("compositetexture");
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Llg;"
   )
   static final ConfigType AREA = new ConfigType("area");
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Llg;"
   )
   public static final ConfigType LABELS = new ConfigType("labels");
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Llg;"
   )
   public static final ConfigType COMPOSITE_MAP = new ConfigType("compositemap");
   @ObfuscatedName("ao")
   public final String name;

   ConfigType(String name) {
      this.name = name;
   }

   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      garbageValue = "113",
      signature = "(ILdp;ZB)I"
   )
   static int executeParamCommand(int opcode, ScriptData script, boolean isScript, byte unused) {
      // The component id is popped before the opcode is tested, so every call consumes one int,
      // including calls that end up returning 2.
      Widget2 widget = AssetStore.assetStore.lookupEntry(ScriptStack.intStack[--ScriptStack.intStackPointer], (byte) -31);
      int index;
      if(opcode == 2800) {
         // Pushes one integer: the count that StringFactory.getCount derives from the component's
         // flags.
         ScriptStack.intStack[ScriptStack.intStackPointer++] = StringFactory.getCount(NodeLookup.getComponentFlags(widget, 1501089871), 2052043698);
         return 1;
      } else if(opcode != 2801) {
         if(opcode == 2802) {
            // A null name pushes "", so the string stack always gains one entry.
            if(widget.name == null) {
               ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
            } else {
               ScriptStack.stringStack[ObjectCacheHolder.counter++] = widget.name;
            }

            return 1;
         } else {
            return 2;
         }
      } else {
         // The script passes a 1-based index
         index = ScriptStack.intStack[--ScriptStack.intStackPointer] - 1;
         // Pushes "" when actions is null, when the index is past the end, or when the entry is
         // null.
         if(widget.actions != null && index < widget.actions.length && widget.actions[index] != null) {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = widget.actions[index];
         } else {
            ScriptStack.stringStack[ObjectCacheHolder.counter++] = "";
         }

         return 1;
      }
   }

   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      garbageValue = "88",
      signature = "(Lbl;B)V"
   )
   public static final void setFileStore(EntryProvider titleFont, byte unused) {
      // Replaces the shared static outright; any code that reads TitleScreenUtils.titleFont
      // afterward sees the new provider.
      TitleScreenUtils.titleFont = titleFont;
   }


}
