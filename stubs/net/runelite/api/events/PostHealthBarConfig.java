// Stand-in for the net.runelite.api.events PostHealthBarConfig event: a health bar type was loaded.
package net.runelite.api.events;

import net.runelite.api.HealthBarConfig;

public class PostHealthBarConfig
{
  private HealthBarConfig healthBarConfig;

  public HealthBarConfig getHealthBarConfig()
  {
    return healthBarConfig;
  }

  public void setHealthBarConfig(HealthBarConfig healthBarConfig)
  {
    this.healthBarConfig = healthBarConfig;
  }
}
