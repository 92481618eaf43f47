/*
 * An update for one existing clan channel member: read decodes it from a buffer, and apply writes
 * it into that member's entry in a ClanChannelImpl. read must come first, since memberIndex stays
 * -1 until then and apply indexes the member list with it. apply copies the decoded byte into the
 * entry's rankId, the varint after it into world, and replaces the name holder. The file also
 * holds a check for a stored config and a title screen loader that, unless a connection is already
 * flagged, resets login state, loads the title image and sprites from two archives and draws the
 * background and logo at a horizontal offset.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gw")
public class ClanMemberUpdate extends MemberDelta {

   @ObfuscatedGetter(
      intValue = 937568505
   )
   @ObfuscatedName("pu")
   static int instanceCount;
   /**
    * Byte copied into the member entry's rankId by apply.
    */
   @ObfuscatedName("ay")
   byte flags;
   @ObfuscatedName("au")
   String name;
   /**
    * Varint copied into the member entry's world by apply.
    */
   @ObfuscatedGetter(
      intValue = -100987095
   )
   @ObfuscatedName("an")
   int rank;
   @ObfuscatedSignature(
      signature = "Lgl;"
   )
   final MemberChannel owner;
   /**
    * Position in the channel's members list; -1 until read runs.
    */
   @ObfuscatedGetter(
      intValue = 580870161
   )
   @ObfuscatedName("ab")
   int memberIndex;

   @ObfuscatedSignature(
      signature = "(Lgl;)V"
   )
   ClanMemberUpdate(MemberChannel channel) {
      this.owner = channel;
      this.memberIndex = -1;
   }

   @Override
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "-40",
      signature = "(Lvg;B)V"
   )
   void read(Buffer3 buffer, byte unused) {
      // The leading flag value only advances the buffer; its value is dropped.
      Buffer3.readFlags(buffer, -1041100502);
      this.memberIndex = buffer.readVarInt(-2067441414);
      this.flags = buffer.readByte(1575795960);
      this.rank = buffer.readVarInt(-2007514844);
      // A long between the varint and the name is read and discarded to keep alignment.
      Buffer3.readLong(buffer, (byte)38);
      this.name = buffer.readString((byte)1);
      // The trailing flag value is consumed so the buffer ends at the next record.
      Buffer3.readFlags(buffer, -2036247304);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      garbageValue = "-357446960",
      signature = "(Lgx;I)V"
   )
   void apply(ClanChannelImpl channel, int unused) {
      // memberIndex refers to current list positions, so updates must be applied in order with
      // joins and leaves; an index outside the list throws IndexOutOfBoundsException.
      ClanChannelEntry member = (ClanChannelEntry)channel.members.get(this.memberIndex);
      member.rankId = this.flags;
      member.world = this.rank;
      member.nameHolder = new CacheEntry2(this.name);
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "1",
      signature = "(B)Z"
   )
   public static boolean isSessionActive(byte unused) {
      // True when the config store currently holds a value.
      return Client2.configStore.get() != null;
   }

   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      garbageValue = "45322394",
      signature = "(Lob;Lob;ZII)V"
   )
   static void loadTitleScreen(Archive titleArchive, Archive spriteArchive, boolean resetLogin, int state, int unused) {
      // While isConnecting is set only state 4 is recorded; nothing is loaded or drawn, so a
      // second call after a full load takes this branch.
      if(TitleScreenUtils.isConnecting) {
         if(state == 4) {
            IntegerValueHandler.setLastIndex(4, (byte)-107);
         }

      } else {
         // State 0 goes through setLoginState with resetLogin; any other state goes to
         // setLastIndex.
         if(state == 0) {
            client.setLoginState(resetLogin, 1452129078);
         } else {
            IntegerValueHandler.setLastIndex(state, (byte)-91);
         }

         Rasterizer2D.clear();
         ClientData3.titleImage = ImageDecoderBase.decodeImage(titleArchive.getFile("title.jpg", "", -429870593), -496156064);
         client.setTitleStage(-1);
         // loginBackground is a copy, so the two images can later be drawn independently.
         ClientData4.loginBackground = ClientData3.titleImage.copy();
         client.setDrawState(-1);
         BetaFlag.loadFontArchive(spriteArchive, client.fontIndex, (short)5692);
         TitleScreenUtils.flagSprite = TexturePalette.loadSprite(spriteArchive, "titlebox", "", (byte)83);
         RouteEntry.pendingQueue = TexturePalette.loadSprite(spriteArchive, "titlebutton", "", (byte)109);
         TitleScreenUtils.logoSprite = TexturePalette.loadSprite(spriteArchive, "titlebutton_large", "", (byte)109);
         PlayNowHolder.sprite = TexturePalette.loadSprite(spriteArchive, "play_now_text", "", (byte)62);
         TexturePalette.loadSprite(spriteArchive, "titlebutton_wide42,1", "", (byte)121);
         ClientData2.runeSprite = FlagType.loadArchiveEntries(spriteArchive, "runes", "", -1060517661);
         TitleScreenUtils.loginSprites = FlagType.loadArchiveEntries(spriteArchive, "title_mute", "", -684610085);
         ClientData6.optionsRadio = TexturePalette.loadSprite(spriteArchive, "options_radio_buttons,0", "", (byte)75);
         TitleScreenUtils.muteSprite = TexturePalette.loadSprite(spriteArchive, "options_radio_buttons,4", "", (byte)97);
         ClientData7.optionsRadioMid = TexturePalette.loadSprite(spriteArchive, "options_radio_buttons,2", "", (byte)31);
         TitleScreenUtils.loginSprite = TexturePalette.loadSprite(spriteArchive, "options_radio_buttons,6", "", (byte)96);
         // Two static sizes come from the first radio sprite, so that sprite must be loaded just
         // above.
         MouseHandler.lastFocusTime = ClientData6.optionsRadio.width;
         ScreenMetrics.fieldHeight = ClientData6.optionsRadio.height;
         EventQueue.fireEffect = new FireEffect(ClientData2.runeSprite);
         // Clears the title and status text and progress, and allocates eight fresh status lines.
         if(resetLogin) {
            TitleScreenUtils.titleText = "";
            client.clearLoginFields(-1);
            TitleScreenUtils.statusText = "";
            TitleScreenUtils.statusLines = new String[8];
            TitleScreenUtils.loadProgress = 0;
         }

         FadeOutTask.activeField = 0;
         LoginState.lastUsername = "";
         TitleScreenUtils.isVisible = true;
         TitleScreenUtils.isReloading = false;
         client.resetConnection(-1);
         // Without the beta flag a one-entry list is rebuilt; with it the camera is placed at the
         // origin instead.
         if(!GameObject2.betaFlag.isEnabled(2007136110)) {
            ArrayList entries = new ArrayList();
            entries.add(new CharFilterAlpha(ScreenManager.mainScreen, "scape main", "", 255, false));
            DeferredResource.rebuildEntryList(entries, 0, 0, 0, 100, false, (byte)0);
         } else {
            Camera.setPosition(0, 0, (byte)3);
         }

         Menu2.reset(198333264);
         ResourceLoader2.loadResource(PathUtils.getPath((byte)-13), false, -1980745165);
         // Set before drawing, so later calls take the early branch.
         TitleScreenUtils.isConnecting = true;
         // Half the amount by which NpcActor.npcCount exceeds 765; e.g. 1005 gives 120, so
         // buttonWidth is 322 and titleRight 502.
         TitleScreenUtils.pendingIndex = (NpcActor.npcCount - 765) / 2;
         TitleScreenUtils.buttonWidth = TitleScreenUtils.pendingIndex + 202;
         TitleLayout.titleRight = TitleScreenUtils.buttonWidth + 180;
         ClientData3.titleImage.drawAt(TitleScreenUtils.pendingIndex, 0);
         // The copied background is drawn 382 pixels right of the title image.
         ClientData4.loginBackground.drawAt(TitleScreenUtils.pendingIndex + 382, 0);
         // Centres the logo on x = offset + 382, 18 pixels from the top.
         ClientData5.logo.renderAt(TitleScreenUtils.pendingIndex + 382 - ClientData5.logo.width / 2, 18);
      }
   }
}
