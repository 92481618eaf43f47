// Stand-in for the net.runelite.api TextureProvider interface: the client's texture table.
package net.runelite.api;

public interface TextureProvider
{
  /** Texture slots; unloaded ones are null. */
  Texture[] getTextures();
}
