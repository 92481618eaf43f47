// Stand-in for the net.runelite.api.events AmbientSoundEffectCreated event: an ambient sound was added to the scene.
package net.runelite.api.events;

import net.runelite.api.AmbientSoundEffect;

public final class AmbientSoundEffectCreated
{
  private final AmbientSoundEffect ambientSoundEffect;

  public AmbientSoundEffectCreated(AmbientSoundEffect ambientSoundEffect)
  {
    this.ambientSoundEffect = ambientSoundEffect;
  }

  public AmbientSoundEffect getAmbientSoundEffect()
  {
    return ambientSoundEffect;
  }
}
