/*
 * Represents one clan channel member as the ClanChannelMember interface expects. The name comes
 * from a held name holder, the world and rank id are plain fields, and the rank is resolved
 * through the client on each call. Ordering runs compareTo, then compareName, then getName, so two
 * entries sort by their display names. The class also holds a static handler that turns a numeric
 * login response into a three-line dialog and state changes through Timer.setState and
 * IntegerValueHandler.setLastIndex, plus an empty static method.
 */
package osrs;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fl")
public class ClanChannelEntry implements ClanChannelMember {
   @ObfuscatedGetter(
      intValue = 1389733547
   )
   @ObfuscatedName("pr")
   static int memberCount;
   /**
    * Source of the member's name; getName returns null while this is null.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lvf;"
   )
   public CacheEntry2 nameHolder;
   @ObfuscatedGetter(
      intValue = 1845021349
   )
   @ObfuscatedName("ay")
   public int world;
   /**
    * Raw rank id as a byte; getRank maps it to a ClanRank through the client rather than storing a
    * ClanRank here.
    */
   @ObfuscatedName("ab")
   public byte rankId;

   /**
    * Fields keep their defaults (null holder, world 0, rank id 0) until code elsewhere assigns
    * them.
    */
   ClanChannelEntry() {
   }

   @ObfuscatedName("fy")
   public byte getRankId() {
      return this.rankId;
   }

   @ObfuscatedName("mq")
   public int compareName(Nameable other) {
      // Both entries need a non-null name, since String.compareTo is called on this name with the
      // other name as argument; the comparison is case-sensitive.
      return this.getName().compareTo(other.getName());
   }

   @Override
   public String getName() {
      // A missing holder gives null, and a null name from the holder is also passed through as
      // null instead of being normalised.
      CacheEntry2 holder = this.getNameHolder();
      if(holder == null) {
         return null;
      } else {
         String name = holder.getName();
         if(name != null) {
            // Replace non-breaking spaces with regular spaces
            name = name.replace('\u00a0', ' ');
         }

         return name;
      }
   }

   @Override
   public int compareTo(Nameable other) {
      // Delegates to compareName so natural ordering and name ordering stay the same.
      return this.compareName(other);
   }

   @Override
   public int getWorld() {
      return this.world;
   }

   @Override
   public ClanRank getRank() {
      // The stored byte is looked up on every call, so a change to rankId shows up at once.
      return client.getClanRank(this.getRankId());
   }

   @ObfuscatedName("td")
   @ObfuscatedSignature(
      signature = "()Lvf;"
   )
   public CacheEntry2 getNameHolder() {
      return this.nameHolder;
   }

   @ObfuscatedName("hd")
   @ObfuscatedSignature(
      signature = "(II)V",
      garbageValue = "-2109061131"
   )
   static void handleLoginError(int response, int dummy) {
      // Read before any branch so the shared tail can tell whether the handling below changed this
      // value.
      int previousValue = DirectionUtils.getCachedValue(360935784);
      // Codes -3 to -1 are connection failures; each shows a dialog and then falls through to the
      // shared tail.
      if(response == -3) {
         ChatHelper.showDialog("Connection timed out.", "Please try using a different world.", "", -272079301);
      } else if(response == -2) {
         ChatHelper.showDialog("Error connecting to server.", "Please try using a different world.", "", -1346878253);
      } else if(response == -1) {
         ChatHelper.showDialog("No response from server.", "Please try using a different world.", "", -388728377);
      } else if(response == 3) {
         // Code 3 shows no dialog; it only selects index 3 and sets the scale factor before
         // reaching the tail.
         IntegerValueHandler.setLastIndex(3, (byte) -52);
         TitleScreenUtils.scaleFactor = 1;
      } else if(response == 4) {
         StatSampler.setSelectedIndex(0, -1071160896);
      } else if(response == 5) {
         TitleScreenUtils.scaleFactor = 2;
         ChatHelper.showDialog("Either your account is still logged in, or the last", "world you were using has become unavailable.", "Please try again later.", -1889547826);
      } else if(response == 68) {
         // The first 68 sets the flag, logs out and returns before the tail; a later 68, with the
         // flag already set, shows the out-of-date dialog instead.
         if(!client.clientOutOfDate) {
            client.clientOutOfDate = true;
            PathGrid.logout(1598929448);
            return;
         }

         ChatHelper.showDialog("Your game client is out of date.", "Please close it and relaunch through", "the Halcyon launcher to update.", -809008213);
      } else if(!client.oldClientAllowed && response == 6) {
         ChatHelper.showDialog("Your game client is out of date.", "Please close it and relaunch through", "the Halcyon launcher to update.", -1018703880);
      } else if(response == 7) {
         ChatHelper.showDialog("This world is full.", "Please use a different world.", "", -1502860313);
      } else if(response == 8) {
         ChatHelper.showDialog("Unable to connect.", "Login server offline.", "", -1573956544);
      } else if(response == 9) {
         ChatHelper.showDialog("Login limit exceeded.", "Too many connections from your address.", "", -1996767243);
      } else if(response == 10) {
         ChatHelper.showDialog("Unable to connect.", "Bad session id.", "", -550827087);
      } else if(response == 11) {
         ChatHelper.showDialog("We suspect someone knows your password.", "Press \'change your password\' on front page.", "", -1124168224);
      } else if(response == 12) {
         ChatHelper.showDialog("You need a members account to login to this world.", "Please subscribe, or use a different world.", "", -819623154);
      } else if(response == 13) {
         ChatHelper.showDialog("Could not complete login.", "Please try using a different world.", "", -1853951942);
      } else if(response == 14) {
         ChatHelper.showDialog("The server is being updated.", "Please wait 1 minute and try again.", "", -156568436);
      } else if(response == 16) {
         ChatHelper.showDialog("Too many login attempts.", "You can use the Jagex Launcher to continue playing.", "Press the button below to download it now.", -879665197);
         // Code 16 also selects index 33 after the dialog, and the tail still runs afterwards.
         IntegerValueHandler.setLastIndex(33, (byte)-6);
      } else if(response == 17) {
         ChatHelper.showDialog("To access this free world, log into a", "members world and move your character", "to a non-members area.", -1848408335);
      } else if(response == 18) {
         StatSampler.setSelectedIndex(1, -1071160896);
      } else if(response == 19) {
         ChatHelper.showDialog("This world is running a closed Beta.", "Sorry invited players only.", "Please use a different world.", -1264496747);
      } else if(response == 20) {
         ChatHelper.showDialog("Invalid loginserver requested.", "Please try using a different world.", "", -1320793049);
      } else if(response == 22) {
         ChatHelper.showDialog("Malformed login packet.", "Please try again.", "", -1069517178);
      } else if(response == 23) {
         ChatHelper.showDialog("No reply from loginserver.", "Please wait 1 minute and try again.", "", -613441088);
      } else if(response == 24) {
         ChatHelper.showDialog("Error loading your profile.", "Please contact customer support.", "", -1747682209);
      } else if(response == 25) {
         ChatHelper.showDialog("Unexpected loginserver response.", "Please try using a different world.", "", -1288031264);
      } else if(response == 26) {
         ChatHelper.showDialog("This computers address has been blocked", "as it was used to break our rules.", "", -2074539299);
      } else if(response == 27) {
         ChatHelper.showDialog("", "Service unavailable.", "", -1250698559);
      } else if(response == 31) {
         ChatHelper.showDialog("Your account must have a displayname set", "in order to play the game.  Please set it", "via the website, or the main game.", -763436873);
      } else if(response == 32) {
         StatSampler.setSelectedIndex(2, -1071160896);
      } else if(response == 37) {
         ChatHelper.showDialog("Your account is currently inaccessible.", "Please try again in a few minutes.", "", -865295733);
      } else if(response == 38) {
         ChatHelper.showDialog("You need to vote to play!", "Visit runescape.com and vote,", "and then come back here!", -811947566);
      } else if(response == 74) {
         ChatHelper.showDialog("This world is running a", "closed beta. Please", "use a different world.", -1670245938);
      } else if(response == 55) {
         IntegerValueHandler.setLastIndex(8, (byte)-2);
      } else if(response == 56) {
         // Codes 56 and 57 set state 11 and return early, so the tail's state 10 never overwrites
         // it.
         ChatHelper.showDialog("Enter the 6-digit code generated by your", "authenticator app.", "", -1851013889);
         Timer.setState(11, (byte)-10);
         return;
      } else if(response == 57) {
         ChatHelper.showDialog("The code you entered was incorrect.", "Please try again.", "", -206533722);
         Timer.setState(11, (byte)-14);
         return;
      } else if(response == 61) {
         ChatHelper.showDialog("", "Please enter your date of birth (DD/MM/YYYY)", "", -1683553459);
         IntegerValueHandler.setLastIndex(7, (byte)-12);
      } else if(response == 62) {
         // Codes 62 and 63 set state 10 and index 9 themselves and return, skipping the tail's
         // conditional index change.
         Timer.setState(10, (byte)-128);
         IntegerValueHandler.setLastIndex(9, (byte)-74);
         ChatHelper.showDialog("Login attempt timed out.", "Please try again.", "", -526855248);
         return;
      } else if(response == 63) {
         Timer.setState(10, (byte)-120);
         IntegerValueHandler.setLastIndex(9, (byte)-73);
         ChatHelper.showDialog("You were signed out.", "Please sign in again.", "", -1986702633);
         return;
      } else if(response != 65 && response != 67) {
         if(response == 71) {
            Timer.setState(10, (byte)-28);
            IntegerValueHandler.setLastIndex(7, (byte)-95);
            ChatHelper.showDialog("There was a problem updating your DOB.", "Please try again later. If the problem ", "persists, please contact Jagex Support.", -1852142385);
         } else if(response == 73) {
            Timer.setState(10, (byte)-113);
            IntegerValueHandler.setLastIndex(6, (byte)-95);
            ChatHelper.showDialog("Your date of birth information is waiting", "to be reviewed by our staff.", "It will be processed shortly.", -300961694);
         } else if(response == 72) {
            // Code 72 changes state and index without showing any dialog.
            Timer.setState(10, (byte)-22);
            IntegerValueHandler.setLastIndex(32, (byte)-71);
         } else {
            ChatHelper.showDialog("Unexpected server response", "Please try using a different world.", "", -984791536);
         }
      } else {
         Timer.setState(10, (byte)-39);
         IntegerValueHandler.setLastIndex(9, (byte)-78);
         ChatHelper.showDialog("Failed to login.", "Please try again.", "", -1658980471);
         return;
      }

      // Shared tail for every branch that did not return: state 10 is set after the per-code work,
      // so code 3, for example, selects index 3 and then gets state 10.
      Timer.setState(10, (byte)-94);
      // Index 9 is selected only when the value read on entry still matches and the login settings
      // report enabled.
      if(previousValue == DirectionUtils.getCachedValue(-139916490) && client.loginSettings.isEnabled(-2100978975)) {
         IntegerValueHandler.setLastIndex(9, (byte)-1);
      }

   }

   @Override
   public String getPrevName() {
      // No previous name is tracked, so this always reports none.
      return null;
   }

   @ObfuscatedName("he")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-1982015454"
   )
   static final void clearLoginState(int dummy) {
   }
}
