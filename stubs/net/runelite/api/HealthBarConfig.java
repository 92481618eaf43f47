// Stand-in for the net.runelite.api HealthBarConfig interface: the sprites and padding of a health bar type.
package net.runelite.api;

public interface HealthBarConfig
{
  SpritePixels getHealthBarFrontSprite();

  SpritePixels getHealthBarBackSprite();

  int getHealthBarFrontSpriteId();

  void setPadding(int padding);
}
