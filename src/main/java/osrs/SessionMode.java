/*
 * Provides five LevelProvider constants whose index and value match, from 0 to 4, plus two static
 * helpers. applyLoginState copies a chosen world's settings into client-wide static fields: it
 * updates the seasonal flag only when that flag changes, swaps the title logo only when the type
 * mask changes, then sets the address, id, label and ports before calling client.refreshWorld.
 * rotateFixed computes a fixed-point cross term shifted down by 16 bits.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fk")
public class SessionMode implements LevelProvider {
   @ObfuscatedName("th")
   @ObfuscatedSignature(
      signature = "Lbi;"
   )
   static SoundChannel stateSink;
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lfk;"
   )
   static final SessionMode MODE_0;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lfk;"
   )
   static final SessionMode MODE_2;
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lfk;"
   )
   static final SessionMode MODE_3;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lfk;"
   )
   static final SessionMode MODE_4;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lfk;"
   )
   static final SessionMode MODE_1;
   @ObfuscatedGetter(
      intValue = 1850990691
   )
   @ObfuscatedName("ao")
   final int index;
   @ObfuscatedGetter(
      intValue = -1561855163
   )
   @ObfuscatedName("am")
   final int value;

   SessionMode(int index, int value) {
      this.index = index;
      this.value = value;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "111"
   )
   public int getValue(byte dummy) {
      return this.value;
   }

   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "(Lcf;I)V",
      garbageValue = "2043360595"
   )
   static void applyLoginState(WorldEntry world, int dummy) {
      // The stored flag is compared first, so the flag update and reset run only when the world's
      // value differs from the last one applied.
      if(world.hasFlag1(-13866456) != client.lastSeasonal) {
         client.lastSeasonal = world.hasFlag1(-1812483527);
         ScriptOpcodeHandler.setFlagAndReset(world.hasFlag1(-98427218), (byte)-12);
      }

      // The logo reloads only when the mask differs from the one saved by the previous call;
      // deadman is checked first, then FLAG_1, then speedrunning, so a mask with several of these
      // bits gets the first match.
      if(world.typeMask != client.worldTypeMask) {
         int typeMask = world.typeMask;
         // Pick the title logo matching the world type
         if((typeMask & FlagType.DEADMAN.getValue((byte)34)) != 0) {
            ClientData5.logo = TexturePalette.loadSprite(LoaderRejectionHandler.spritesArchive, "logo_deadman_mode", "", (byte)63);
         } else if((typeMask & FlagType.FLAG_1.getValue((byte)-34)) != 0) {
            ClientData5.logo = TexturePalette.loadSprite(LoaderRejectionHandler.spritesArchive, "logo_seasonal_mode", "", (byte)44);
         } else if((typeMask & FlagType.SPEEDRUNNING.getValue((byte)-43)) != 0) {
            ClientData5.logo = TexturePalette.loadSprite(LoaderRejectionHandler.spritesArchive, "logo_speedrunning", "", (byte)42);
         } else {
            ClientData5.logo = TexturePalette.loadSprite(LoaderRejectionHandler.spritesArchive, "logo", "", (byte)93);
         }
      }

      // These assignments run on every call, even when the world is the same as last time.
      ClientConfig.serverAddress = world.address;
      client.worldId = world.id;
      client.worldTypeMask = world.typeMask;
      CollisionMap.worldLabel = world.label;
      // Launch mode 0 uses the fixed ports 43594 and 443; any other mode derives both from the
      // world id, so world 301 gives 40301 and 50301.
      NetworkPorts.gamePort = client.launchMode == 0?43594:world.id + 40000;
      LocalPlayerHolder.secondaryPort = client.launchMode == 0?443:world.id + 50000;
      PortState.port = NetworkPorts.gamePort;
      // Called last so the refresh sees every field set above.
      client.refreshWorld();
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(IIIII)I",
      garbageValue = "-1710418171"
   )
   static final int rotateFixed(int a, int b, int c, int d, int dummy) {
      // Computed in int arithmetic, so the products can wrap before the arithmetic shift; for
      // example, a=3, c=65536 and b=d=0 give 3.
      return a * c - d * b >> 16;
   }

   static {
      MODE_0 = new SessionMode(0, 0);
      MODE_2 = new SessionMode(2, 2);
      MODE_3 = new SessionMode(3, 3);
      MODE_4 = new SessionMode(4, 4);
      MODE_1 = new SessionMode(1, 1);
   }
}
