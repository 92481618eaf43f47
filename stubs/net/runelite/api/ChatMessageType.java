// Stand-in for the net.runelite.api ChatMessageType enum: chat line types keyed by the game's type ints.
package net.runelite.api;

public enum ChatMessageType
{
  GAMEMESSAGE(0),
  MODCHAT(1),
  PUBLICCHAT(2),
  PRIVATECHAT(3),
  PRIVATECHATOUT(6),
  MODPRIVATECHAT(7),
  FRIENDSCHAT(9),
  CLAN_CHAT(41),
  CLAN_MESSAGE(44),
  CLAN_GIM_CHAT(46),
  CLAN_GIM_MESSAGE(47),
  AUTOTYPER(90),
  MODAUTOTYPER(91),
  TRADEREQ(101),
  UNKNOWN(-1);

  private final int type;

  ChatMessageType(int type)
  {
    this.type = type;
  }

  public int getType()
  {
    return type;
  }

  /** The constant for a chat type int, or UNKNOWN when none matches. */
  public static ChatMessageType of(int type)
  {
    for (ChatMessageType t : values())
    {
      if (t.type == type)
      {
        return t;
      }
    }
    return UNKNOWN;
  }
}
