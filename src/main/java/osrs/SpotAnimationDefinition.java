/*
 * Decodes a model definition from an opcode stream, where decode reads opcodes and hands each one
 * to decodeOpcode. getBaseModel then loads, recolors, retextures and lights the model once per id
 * through modelCache. getModel, on every call, animates or copies that cached model and applies
 * scale and quarter-turn rotation. The decoders fill the fields that these model methods read, so
 * decode has to run before getModel. runWorldListOpcode is a separate static dispatcher that
 * pushes world entries and parameter lookups onto the shared script stacks and touches no instance
 * fields.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Definition decoded from an opcode stream and turned into a model, with the built model kept in
 * the shared cache modelCache under its id.
 */
@ObfuscatedName("jn")
public class SpotAnimationDefinition extends ListNode {
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   public static Archive archive;
   /**
    * Source of raw model data that getBaseModel reads on a cache miss.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lob;"
   )
   public static Archive modelArchive;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   public static LinkedCache cache = new LinkedCache(64);
   /**
    * Holds lit models keyed by id; only getBaseModel fills it, and getModel reads it through
    * getBaseModel.
    */
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lms;"
   )
   public static LinkedCache modelCache = new LinkedCache(30);
   /**
    * Paired by index with retextureTo. Each entry is an unsigned short cast to short, so a stream
    * value of 40000 is stored as -25536.
    */
   @ObfuscatedName("ac")
   short[] retextureFrom;
   /**
    * Key for modelCache. Two definitions that share a modelId but have different ids are each
    * built and cached on their own.
    */
   @ObfuscatedGetter(
      intValue = 448938209
   )
   @ObfuscatedName("as")
   int id;
   /**
    * Unsigned short from opcode 1 (0 to 65535), used as the archive id given to loadModel.
    */
   @ObfuscatedGetter(
      intValue = -1657832987
   )
   @ObfuscatedName("af")
   int modelId;
   /**
    * Source colors matched against model faces. While null, getBaseModel skips the whole recolor
    * step.
    */
   @ObfuscatedName("aq")
   short[] recolorFrom;
   /**
    * Replacement color for the recolorFrom entry with the same index.
    */
   @ObfuscatedName("ad")
   short[] recolorTo;
   /**
    * Replacement texture for the retextureFrom entry with the same index.
    */
   @ObfuscatedName("ae")
   short[] retextureTo;
   /**
    * Unsigned byte from opcode 7 (0 to 255) that getBaseModel adds to 64, so the value passed
    * ranges from 64 to 319.
    */
   @ObfuscatedGetter(
      intValue = -181270803
   )
   @ObfuscatedName("aj")
   int ambient = 0;
   /**
    * Unsigned short from opcode 6; getModel compares it only against 90, 180 and 270.
    */
   @ObfuscatedGetter(
      intValue = 1422069197
   )
   @ObfuscatedName("al")
   int rotation = 0;
   /**
    * Stays -1 until opcode 2 sets it. An unsigned short read can never produce -1, so once it is
    * set, only a frame of -1 makes getModel skip animation.
    */
   @ObfuscatedGetter(
      intValue = 704081159
   )
   @ObfuscatedName("am")
   public int sequenceId = -1;
   /**
    * Stored plain, unlike horizontalScale, and passed as the middle argument of scaleModel.
    */
   @ObfuscatedGetter(
      intValue = -1065767889
   )
   @ObfuscatedName("ao")
   int verticalScale = 128;
   /**
    * Kept in the encoded form that opcode 4 writes, including this initial value, so it must be
    * read only through the multiplication by 527365683.
    */
   @ObfuscatedName("aw")
   int horizontalScale = 578452864;
   /**
    * Unsigned byte from opcode 8 added to 850, so the value passed to buildLightModel ranges from
    * 850 to 1105.
    */
   @ObfuscatedGetter(
      intValue = -528149603
   )
   @ObfuscatedName("ax")
   int contrast = 0;

   /**
    * Fields keep their declared defaults until decode runs.
    */
   SpotAnimationDefinition() {
   }

   /**
    * Maps opcodes 1 to 8 onto these fields with different assignments and multipliers than
    * decodeOpcode. For opcodes 1 and 40 it returns without reading anything when garbage is at
    * most -465632383.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvg;II)V"
   )
   void decodeOpcodeLegacy(Buffer3 buffer, int opcode, int garbage) {
      if(opcode == 1) {
         if(garbage <= -465632383) {
            return;
         }

         this.ambient = buffer.readUnsignedShort(-2112390774) * -484153239;
      } else if(opcode == 2) {
         this.sequenceId = buffer.readUnsignedShort(-1599513957);
      } else if(opcode == 4) {
         this.verticalScale = buffer.readUnsignedShort(-2060837191) * -370893291;
      } else if(opcode == 5) {
         this.modelId = buffer.readUnsignedShort(-2072346455) * 1498403371;
      } else if(opcode == 6) {
         this.horizontalScale = buffer.readUnsignedShort(-1635315765) * -755980539;
      } else if(opcode == 7) {
         this.rotation = Buffer3.readUnsignedByte(buffer, -1603808193) * 146564705;
      } else if(opcode == 8) {
         this.horizontalScale = Buffer3.readUnsignedByte(buffer, -1100781825) * 657001141;
      } else {
         int count;
         if(opcode == 40) {
            if(garbage <= -465632383) {
               return;
            }

            count = Buffer3.readUnsignedByte(buffer, -1416923964);
            this.retextureTo = new short[count];
            this.retextureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               this.retextureFrom[index] = (short)buffer.readUnsignedShort(-1594303569);
               this.retextureFrom[index] = (short)buffer.readUnsignedShort(-1416319743);
            }
         } else if(opcode == 41) {
            count = Buffer3.readUnsignedByte(buffer, -642320280);
            this.retextureTo = new short[count];
            this.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               this.recolorFrom[index] = (short)buffer.readUnsignedShort(-2009944217);
               this.recolorFrom[index] = (short)buffer.readUnsignedShort(-1831081029);
            }
         }
      }

   }

   /**
    * Returns null while the base model cannot be loaded. An animation is applied only when both
    * sequenceId and frame differ from -1. Scaling and rotation below act on the result of
    * animateModel or copyOrShareStatic, never on baseModel itself.
    */
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      garbageValue = "31258242",
      signature = "(II)Lhr;"
   )
   public final ModelData2 getModel(int frame, int garbage) {
      // Cached shared model, loaded or built on first use for this id.
      ModelData2 baseModel = this.getBaseModel((byte)25);
      if(null == baseModel) {
         return null;
      } else {
         ModelData2 model;
         if(this.sequenceId != -1 && frame != -1) {
            // animateModel receives the cached base model, and whatever it returns is what gets
            // scaled and rotated below.
            model = SequenceLoader.load(this.sequenceId, (byte)73).animateModel(baseModel, frame);
         } else {
            model = ModelData2.copyOrShareStatic(baseModel, true);
         }

         // horizontalScale is read multiplied by 527365683 and passed as the first and third scale
         // arguments, with verticalScale as the second. The call is skipped only when both are 128.
         if(527365683 * this.horizontalScale != 128 || this.verticalScale != 128) {
            // Example: a decoded horizontal scale of 128 with verticalScale 256 calls scaleModel
            // with 128, 256, 128.
            ModelData2.scaleModel(model, this.horizontalScale * 527365683, this.verticalScale, 527365683 * this.horizontalScale);
         }

         // Rotation is applied in quarter turns
         if(0 != this.rotation) {
            // Only the exact values 90, 180 and 270 turn the model. Any other non-zero value, such
            // as 45, leaves it unturned.
            if(this.rotation == 90) {
               model.rotateQuarterCw();
            }

            if(this.rotation == 180) {
               model.rotateQuarterCw();
               model.rotateQuarterCw();
            }

            if(this.rotation == 270) {
               model.rotateQuarterCw();
               model.rotateQuarterCw();
               model.rotateQuarterCw();
            }
         }

         return model;
      }
   }

   /**
    * Looks up id in the cache and builds the model only on a miss. A null from loading
    * returns null without caching anything, so the next call tries again.
    */
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      garbageValue = "25",
      signature = "(B)Lhr;"
   )
   public final ModelData2 getBaseModel(byte garbage) {
      // The lookup is keyed by id, not modelId.
      ModelData2 model = (ModelData2)LinkedCache.get(modelCache, (long)this.id);
      if(model == null) {
         // A miss loads raw data from modelArchive by modelId, passing 0 as the third argument.
         MutableModelData modelData = MutableModelData.loadModel(modelArchive, this.modelId, 0);
         if(modelData == null) {
            return null;
         }

         int index;
         // The lists are applied pairwise by index, so recolorTo must be at least as long as
         // recolorFrom and retextureTo as long as retextureFrom. Opcodes 40 and 41 in decodeOpcode allocate
         // each pair with the same count.
         if(null != this.recolorFrom) {
            for(index = 0; index < this.recolorFrom.length; ++index) {
               // Recoloring and then retexturing both edit modelData before buildLightModel reads
               // it.
               modelData.replaceFaceColor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.retextureFrom) {
            for(index = 0; index < this.retextureFrom.length; ++index) {
               modelData.replaceFaceTexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }

         // The second and third arguments are 64 and 850 shifted by ambient and contrast; for
         // example ambient = 10 gives 74. The last three values are the same for every
         // definition.
         model = MutableModelData.buildLightModel(modelData, 64 + this.ambient, 850 + this.contrast, -30, -50, -30);
         // The model is stored only after lighting returns, so the cache holds only fully built
         // models.
         modelCache.put(model, (long)this.id);
      }

      return model;
   }

   /**
    * The stream must end with opcode 0. decodeOpcode reads nothing for an opcode it does not handle,
    * such as 3, so the bytes after it are then read as further opcodes.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "118",
      signature = "(Lvg;B)V"
   )
   void decode(Buffer3 buffer, byte garbage) {
      // Reads opcodes until the terminating zero
      while(true) {
         // One unsigned byte per opcode, so opcodes range from 0 to 255, and each handler reads
         // its own operands after it.
         int opcode = Buffer3.readUnsignedByte(buffer, -602487514);
         if(0 == opcode) {
            return;
         }

         SpotAnimationDefinition.decodeOpcode(this, buffer, opcode, 2031998501);
      }
   }

   /**
    * Handles script opcodes on the shared stacks: ints in ScriptStack.intStack with top
    * ScriptStack.intStackPointer, and strings in ScriptStack.stringStack with top ObjectCacheHolder.counter. Returns 1
    * when handled and 2 when the opcode is not one of these, which includes 6503 to 6505, 6508 to
    * 6510 and 6517.
    */
   @ObfuscatedName("be")
   @ObfuscatedSignature(
      garbageValue = "0",
      signature = "(ILdp;ZB)I"
   )
   static int runWorldListOpcode(int opcode, ScriptData script, boolean flag, byte garbage) {
      // Pushes 1 when WorldList reports it is loaded and 0 otherwise.
      if(opcode == 6500) {
         ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = WorldList.isLoaded(614491261)?1:0;
         return 1;
      } else {
         WorldEntry world;
         // For each world, pushes id, typeMask, location and playerCount as ints, and activity and
         // address as strings, in that interleaved order. 6502 and 6506 push the same layout.
         if(opcode == 6501) {
            world = WorldList.first((byte)-41);
            if(null != world) {
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.id;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.typeMask;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.activity;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.location;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.playerCount;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.address;
            } else {
               // With no world, the placeholders are id -1, zeros and empty strings, so a script
               // can test for id -1.
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
            }

            return 1;
         } else if(opcode == 6502) {
            // Same layout as 6501, but the entry comes from WorldList.next instead of
            // WorldList.first.
            world = WorldList.next(308589284);
            if(null != world) {
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.id;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.typeMask;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.activity;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.location;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.playerCount;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.address;
            } else {
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
               ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
            }

            return 1;
         } else {
            if(opcode == 6506) {
               world = null;
               // Pops one int, the world id to find.
               int worldId = ScriptStack.intStack[--ScriptStack.intStackPointer];

               // Linear search over the first WorldEntry.initialCount entries; the first entry whose
               // id matches wins.
               for(int index = 0; index < WorldEntry.initialCount; ++index) {
                  // The search runs over SceneSpawner.sceneObjects rather than WorldList.
                  if(worldId == SceneSpawner.sceneObjects[index].id) {
                     world = SceneSpawner.sceneObjects[index];
                     break;
                  }
               }

               if(null != world) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.id;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.typeMask;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.activity;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.location;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = world.playerCount;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = world.address;
               } else {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
               }

               return 1;
            } else if(opcode == 6507) {
               // Pops four ints. Example: a stack ending 3, 1, 5, 0 calls sort(3, true, 5, false),
               // because only a value of 1 becomes true.
               ScriptStack.intStackPointer -= 4;
               WorldList.sort(ScriptStack.intStack[ScriptStack.intStackPointer], ScriptStack.intStack[ScriptStack.intStackPointer + 1] == 1, ScriptStack.intStack[ScriptStack.intStackPointer + 2], ScriptStack.intStack[ScriptStack.intStackPointer + 3] == 1, 539900145);
               return 1;
            } else if(opcode != 6511) {
               if(opcode == 6512) {
                  // Only a popped value of exactly 1 sets the flag; 0 or 2 clears it.
                  client.opcode6512Flag = ScriptStack.intStack[--ScriptStack.intStackPointer] == 1;
                  return 1;
               } else if(opcode == 6513) {
                  ScriptStack.intStackPointer -= 2;
                  int targetId = ScriptStack.intStack[ScriptStack.intStackPointer];
                  int paramId = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                  // The parameter type is looked up by paramId and decides both the result stack
                  // and the default value.
                  ParamType param = AmbientSound.loadSoundGroup(paramId, -405606823);
                  // isString picks the stack: string results fall back to defaultString and int
                  // results to defaultInt. Both branches pop the same two ints first, and 6514 to
                  // 6516 follow the same pattern with other lookups.
                  if(param.isString()) {
                     ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = PlayerActor.getNpcDefinition(targetId, (byte)0).getStringParam(paramId, param.defaultString, 242007829);
                  } else {
                     ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = PlayerActor.getNpcDefinition(targetId, (byte)0).getIntParamOrDefault(paramId, param.defaultInt, -1);
                  }

                  return 1;
               } else if(opcode == 6514) {
                  ScriptStack.intStackPointer -= 2;
                  int targetId = ScriptStack.intStack[ScriptStack.intStackPointer];
                  int paramId = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                  ParamType param = AmbientSound.loadSoundGroup(paramId, -1700842319);
                  if(param.isString()) {
                     // Same pattern as 6513, but the target comes from PlayerComparator.loadConfig
                     // and uses resolveStringParam and resolveIntParam.
                     ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = PlayerComparator.loadConfig(targetId, 932929892).resolveStringParam(paramId, param.defaultString, -2095376887);
                  } else {
                     ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = PlayerComparator.loadConfig(targetId, 1079945350).resolveIntParam(paramId, param.defaultInt, 1580354674);
                  }

                  return 1;
               } else if(opcode == 6515) {
                  ScriptStack.intStackPointer -= 2;
                  int targetId = ScriptStack.intStack[ScriptStack.intStackPointer];
                  int paramId = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                  ParamType param = AmbientSound.loadSoundGroup(paramId, -387544095);
                  if(param.isString()) {
                     // Here the target comes from ObjectDefinitionLoader.load.
                     ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = ObjectDefinitionLoader.load(targetId, 14).resolveStringParam(paramId, param.defaultString, -1962522120);
                  } else {
                     ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = ObjectDefinitionLoader.load(targetId, -5).resolveIntParam(paramId, param.defaultInt, 1639043521);
                  }

                  return 1;
               } else if(opcode == 6516) {
                  ScriptStack.intStackPointer -= 2;
                  int targetId = ScriptStack.intStack[ScriptStack.intStackPointer];
                  int paramId = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
                  ParamType param = AmbientSound.loadSoundGroup(paramId, -750004612);
                  if(param.isString()) {
                     // Here the target comes from SpriteSize.loadStructComposition.
                     ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = SpriteSize.loadStructComposition(targetId, 929624091).getStringParam(paramId, param.defaultString, -315763708);
                  } else {
                     ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = SpriteSize.loadStructComposition(targetId, 929624091).getIntParam(paramId, param.defaultInt, -120973890);
                  }

                  return 1;
               } else if(opcode == 6518) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.opcode6518Flag?1:0;
                  return 1;
               } else if(opcode == 6519) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.opcode6519Value;
                  return 1;
               } else if(opcode == 6520) {
                  // 6520 and 6521 report the opcode as handled without touching either stack.
                  return 1;
               } else if(opcode == 6521) {
                  return 1;
               } else if(opcode == 6522) {
                  // 6522 and 6523 each drop one string and one int without using them.
                  --ObjectCacheHolder.counter;
                  --ScriptStack.intStackPointer;
                  return 1;
               } else if(opcode == 6523) {
                  --ObjectCacheHolder.counter;
                  --ScriptStack.intStackPointer;
                  return 1;
               } else if(opcode == 6524) {
                  // 6524 pushes -1, while 6525 and 6526 push 1.
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
                  return 1;
               } else if(opcode == 6525) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 1;
                  return 1;
               } else if(opcode == 6526) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 1;
                  return 1;
               } else if(opcode == 6527) {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.opcode6527Value;
                  return 1;
               } else {
                  return 2;
               }
            } else {
               // Pops one int, used as a position in SceneSpawner.sceneObjects rather than as a
               // world id.
               int worldIndex = ScriptStack.intStack[--ScriptStack.intStackPointer];
               // Any index outside 0 to WorldEntry.initialCount - 1, including a negative one, pushes the
               // same placeholders as a missing world instead of throwing.
               if(worldIndex >= 0 && worldIndex < WorldEntry.initialCount) {
                  WorldEntry indexedWorld = SceneSpawner.sceneObjects[worldIndex];
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = indexedWorld.id;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = indexedWorld.typeMask;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = indexedWorld.activity;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = indexedWorld.location;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = indexedWorld.playerCount;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = indexedWorld.address;
               } else {
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = -1;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = 0;
                  ScriptStack.stringStack[++ObjectCacheHolder.counter - 1] = "";
               }

               return 1;
            }
         }
      }
   }

   /**
    * Opcode 1 sets the id passed to MutableModelData.loadModel, 2 sets sequenceId used for animation, 4
    * and 5 set the scales, 6 sets the rotation (90, 180 or 270), and 7 and 8 set the offsets added
    * to 64 and 850. Opcodes 40 and 41 read a count and then that many pairs; a repeated list
    * opcode replaces the earlier list rather than extending it.
    */
   @ObfuscatedName("lb")
   @ObfuscatedSignature(
      garbageValue = "2031998501",
      signature = "(Ljn;Lvg;II)V"
   )
   public static void decodeOpcode(SpotAnimationDefinition definition, Buffer3 buffer, int opcode, int garbage) {
      if(null == definition) {
         definition.decodeOpcodeLegacy(buffer, opcode, opcode);
      } else if(opcode == 1) {
         definition.modelId = buffer.readUnsignedShort(-2112390774);
      } else if(opcode == 2) {
         definition.sequenceId = buffer.readUnsignedShort(-1599513957);
      } else if(opcode == 4) {
         // Stored multiplied by -498797317; getModel reads it multiplied by 527365683.
         definition.horizontalScale = buffer.readUnsignedShort(-2060837191) * -498797317;
      } else if(opcode == 5) {
         // Stored without the encoding that opcode 4 applies.
         definition.verticalScale = buffer.readUnsignedShort(-2072346455);
      } else if(opcode == 6) {
         definition.rotation = buffer.readUnsignedShort(-1635315765);
      } else if(opcode == 7) {
         definition.ambient = Buffer3.readUnsignedByte(buffer, -1603808193);
      } else if(opcode == 8) {
         definition.contrast = Buffer3.readUnsignedByte(buffer, -1100781825);
      } else {
         int count;
         if(opcode == 40) {
            // A count of 0 leaves empty arrays, and getBaseModel's loops then run zero times.
            count = Buffer3.readUnsignedByte(buffer, -1416923964);
            definition.recolorFrom = new short[count];
            definition.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               // The pairs are interleaved in the stream, each source value followed directly by
               // its replacement.
               definition.recolorFrom[index] = (short)buffer.readUnsignedShort(-1594303569);
               definition.recolorTo[index] = (short)buffer.readUnsignedShort(-1416319743);
            }
         } else if(opcode == 41) {
            count = Buffer3.readUnsignedByte(buffer, -642320280);
            // Both arrays are replaced, so any earlier retexture list from this definition is
            // discarded.
            definition.retextureFrom = new short[count];
            definition.retextureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               definition.retextureFrom[index] = (short)buffer.readUnsignedShort(-2009944217);
               definition.retextureTo[index] = (short)buffer.readUnsignedShort(-1831081029);
            }
         }
      }

   }
}
