// Stand-in for the net.runelite.api Preferences interface: the stored client settings the app reads.
package net.runelite.api;

public interface Preferences
{
  int getSoundEffectVolume();
}
