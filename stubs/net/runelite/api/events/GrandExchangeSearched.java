// Stand-in for the net.runelite.api.events GrandExchangeSearched event: an item search is about to run; a listener that consumes it runs its own.
package net.runelite.api.events;

public class GrandExchangeSearched
{
  private boolean consumed;

  public void consume()
  {
    consumed = true;
  }

  public boolean isConsumed()
  {
    return consumed;
  }
}
