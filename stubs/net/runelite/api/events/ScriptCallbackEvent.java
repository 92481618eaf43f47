// Stand-in for the net.runelite.api.events ScriptCallbackEvent event: a named callback raised from a client script.
package net.runelite.api.events;

public class ScriptCallbackEvent
{
  private String eventName;

  public String getEventName()
  {
    return eventName;
  }

  public void setEventName(String eventName)
  {
    this.eventName = eventName;
  }
}
