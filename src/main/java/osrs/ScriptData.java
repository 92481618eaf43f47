/*
 * Decodes compiled script blobs into ScriptData objects that hold parallel opcode and operand
 * arrays plus switch lookup tables, and exposes them through the Script interface. decode first
 * reads a trailer and a fixed header from the end of the buffer. It then rewinds to the start to
 * read the name and the instruction stream, which ends where that header begins. The class also
 * carries separate static helpers: a client error logger that forwards to callbacks, a routine
 * that writes 21 transformed bytes into a widget's target buffer, and a shifted dot product.
 */
package osrs;

import net.runelite.api.Script;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dp")
public class ScriptData extends ListNode implements Script {

   static byte[][] scriptKeys;

   @ObfuscatedGetter(intValue = -1533504867)
   @ObfuscatedName("ao")
   int intArgCount;
   @ObfuscatedGetter(intValue = 900840337)
   @ObfuscatedName("ae")
   int stringLocalCount;
   @ObfuscatedName("au")
   int[] intOperands;
   @ObfuscatedName("ay")
   String name;
   @ObfuscatedName("ax")
   String[] stringOperands;
   @ObfuscatedGetter(intValue = 1409367863)
   @ObfuscatedName("am")
   int stringArgCount;
   @ObfuscatedGetter(intValue = 1321038423)
   @ObfuscatedName("ac")
   int intLocalCount;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   static LinkedCache cache;
   /**
    * One table per switch, keyed by case value and holding IntParamValue nodes; it stays null when
    * the script declares no switches.
    */
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "[Lud;"
   )
   NodeHashTable[] switches;
   /**
    * instructions[i] holds the opcode of instruction i, and its operand sits at the same index in
    * intOperands or stringOperands while the other slot keeps its default.
    */
   @ObfuscatedName("an")
   int[] instructions;
   @ObfuscatedName("aj")
   @ObfuscatedGetter(intValue = 204397767)
   static int sharedValue;
   @ObfuscatedName("jm")
   static byte[][] sharedByteArrays;

   static {
      cache = new LinkedCache(128);
      sharedValue = 0;
   }

   ScriptData() {
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "1491057046",
      signature = "(II)[Lud;"
   )
   NodeHashTable[] createSwitches(int size, int dummy) {
      return new NodeHashTable[size];
   }

   @ObfuscatedName("qf")
   public int getStringLocalCount() {
      return this.stringLocalCount;
   }

   @Override
   public int[] getIntOperands() {
      return this.intOperands;
   }

   @Override
   public int[] getInstructions() {
      return this.instructions;
   }

   @ObfuscatedName("uo")
   public int getIntLocalCount() {
      return this.intLocalCount;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(Ljava/lang/String;Ljava/lang/Throwable;B)V"
   )
   public static void logClientError(String message, Throwable throwable, byte dummy) {
      // A wrapper with an empty message is replaced by its cause so the log shows the underlying
      // error; the callback below gets the unwrapped throwable but the original message, which may
      // be null.
      if(throwable instanceof WrappedRuntimeException && "".equals(throwable.getMessage())) {
         throwable = throwable.getCause();
      }

      if(message == null) {
         client.logger.error("Client error", throwable);
      } else {
         client.logger.error("Client error: {}", message, throwable);
      }

      AnimatedObject.gameClient.getCallbacks().error(message, throwable);
   }

   /**
    * Layout, read back to front: the final two bytes give the switch section length L, and the 12
    * bytes before that section hold the instruction count (int) and four unsigned-short argument
    * and local counts; instructions start after the name at offset 0 and run up to that header.
    */
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "-1651235539",
      signature = "([BI)Ldp;"
   )
   static ScriptData decode(byte[] data, int dummy) {
      ScriptData script = new ScriptData();
      Buffer3 buffer = new Buffer3(data);
      // The last two bytes hold the length of the switch table section
      buffer.offset = buffer.array.length - 2;
      int switchDataLength = buffer.readUnsignedShort(-1820309100);
      // Example: a 100-byte array with L = 5 gives instructionsEnd = 100 - 2 - 5 - 12 = 81, so the
      // header spans bytes 81 to 92 and the switch count byte sits at 93.
      int instructionsEnd = buffer.offset = buffer.array.length - 2 - switchDataLength - 12;
      int instructionCount = buffer.readInt(-1878741245);
      script.intArgCount = buffer.readUnsignedShort(-1686813219);
      script.stringArgCount = buffer.readUnsignedShort(-1527982193);
      script.intLocalCount = buffer.readUnsignedShort(-1990390807);
      script.stringLocalCount = buffer.readUnsignedShort(-1622095198);
      // First byte of the switch section, read directly after the 12-byte header.
      int switchCount = Buffer3.readUnsignedByte(buffer, -1951194742);
      int counter;
      if(switchCount > 0) {
         script.switches = script.createSwitches(switchCount, 1491057046);

         for(int i = 0; i < switchCount; ++i) {
            counter = buffer.readUnsignedShort(-1725679003);
            // Bucket count comes from RouteEntry.nextPowerOfTwo of the case count; an empty switch
            // still gets one bucket.
            NodeHashTable table = new NodeHashTable(counter > 0?RouteEntry.nextPowerOfTwo(counter, 1483036868):1);
            script.switches[i] = table;

            while(counter-- > 0) {
               int key = buffer.readInt(-750710492);
               int value = buffer.readInt(-303572495);
               IntParamValue node = new IntParamValue(value);
               table.append(node, key);
            }
         }
      }

      // The rewind must come after the trailer is consumed, since the name and instruction stream
      // live at the front.
      buffer.offset = 0;
      script.name = Buffer3.readNullableString(buffer, (byte)0);
      script.instructions = new int[instructionCount];
      script.intOperands = new int[instructionCount];
      script.stringOperands = new String[instructionCount];
      counter = 0;

      // The loop stops on byte position rather than instructionCount, so the header count must
      // match the stream or the array writes go out of bounds.
      while(buffer.offset < instructionsEnd) {
         int opcode = buffer.readUnsignedShort(-1726318587);
         // Operand width depends on the opcode: 3 carries a string, while 21, 38, 39 and any
         // opcode at or above 100 carry one unsigned byte, and all others a 4-byte int; for
         // example, opcode 100 consumes 2 + 1 bytes.
         if(opcode == 3) {
            script.stringOperands[counter] = buffer.readString((byte)1);
         } else if(opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
            script.intOperands[counter] = Buffer3.readUnsignedByte(buffer, 291560387);
         } else {
            script.intOperands[counter] = buffer.readInt(-1504292729);
         }

         script.instructions[counter] = opcode;
         ++counter;
      }

      return script;
   }

   /**
    * Writes 21 single bytes into node.targetBuffer in a fixed order, each with its own encoding
    * (added, negated, subtracted or plain), and the fifth is a literal 0; a reader must apply the
    * same order and inverse transforms, so moving one line shifts every later value.
    */
   @ObfuscatedName("hg")
   @ObfuscatedSignature(
      garbageValue = "401134969",
      signature = "(Lmf;I)V"
   )
   static void writeVarsTo(PooledWidget node, int dummy) {
      node.targetBuffer.writeByteAdded(ClientConfig.configValue.value, (byte)21);
      node.targetBuffer.writeByteAdded(FriendsChatList.instance.value, (byte)25);
      node.targetBuffer.writeByteNegated(ScreenManager.primaryEntry.value, 161587199);
      node.targetBuffer.writeByteNegated(InputHandler2.objectHolder.value, 595214252);
      Buffer3.writeByte(node.targetBuffer, 0, -1092282844);
      node.targetBuffer.writeByteSubtracted(FireEffect.pixelSurface.value, 9141401);
      Buffer3.writeByte(node.targetBuffer, Alerts.alertEntry.value, -1656372898);
      Buffer3.writeByte(node.targetBuffer, PiecewiseCurve.sharedBuffer.value, -1614190794);
      node.targetBuffer.writeByteNegated(MapOrigin.originEntry.value, -313777395);
      node.targetBuffer.writeByteNegated(CameraBase.cameraEntry.value, -1002178701);
      node.targetBuffer.writeByteNegated(ValueKind.pendingTask.value, -323289387);
      node.targetBuffer.writeByteNegated(RestThreadFactory.factoryEntry.value, 419889807);
      node.targetBuffer.writeByteSubtracted(ScreenManager.secondaryEntry.value, -1579402774);
      node.targetBuffer.writeByteSubtracted(VarSet.varEntry.value, -183755793);
      node.targetBuffer.writeByteAdded(BitReader.chunkIndex.value, (byte)66);
      Buffer3.writeByte(node.targetBuffer, SoundThread.soundMixer.value, -1383145106);
      node.targetBuffer.writeByteNegated(AnimatedActor.cachedDefinition.value, -30228108);
      node.targetBuffer.writeByteAdded(ProjectileImpl.sharedSequenceCache.value, (byte)113);
      Buffer3.writeByte(node.targetBuffer, ScriptVars.scriptEntry.value, -1273559886);
      node.targetBuffer.writeByteSubtracted(WorldViewImpl.worldCache.value, -655971278);
      node.targetBuffer.writeByteSubtracted(SceneTile.sharedTileCache.value, -696308094);
   }

   // Fixed-point dot product with 16 fractional bits
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "1035311996",
      signature = "(IIIII)I"
   )
   static final int fixedPointDot(int x1, int y1, int x2, int y2, int dummy) {
      // The shift applies after the addition, so the sum is scaled once: (2, 0)·(65536, 0) gives
      // 131072 >> 16 = 2. Products and sum are 32-bit and wrap on overflow before the arithmetic
      // shift, which keeps the sign.
      return x1 * x2 + y1 * y2 >> 16;
   }
}
