// Stand-in for the net.runelite.api GameState enum: client states keyed by the game's own state ints.
package net.runelite.api;

public enum GameState
{
  UNKNOWN(-1),
  STARTING(0),
  LOGIN_SCREEN(10),
  LOGIN_SCREEN_AUTHENTICATOR(11),
  LOGGING_IN(20),
  LOADING(25),
  LOGGED_IN(30),
  CONNECTION_LOST(40),
  HOPPING(45);

  private final int state;

  GameState(int state)
  {
    this.state = state;
  }

  public int getState()
  {
    return state;
  }

  /** The constant for a game state int, or UNKNOWN when none matches. */
  public static GameState of(int state)
  {
    for (GameState gs : values())
    {
      if (gs.state == state)
      {
        return gs;
      }
    }
    return UNKNOWN;
  }
}
