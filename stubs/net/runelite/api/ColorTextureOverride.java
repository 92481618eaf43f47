// Stand-in for the net.runelite.api ColorTextureOverride interface: per-slot recolour and retexture values of a worn item.
package net.runelite.api;

public interface ColorTextureOverride
{
  /** Colours that replace the item's replaceable colours, one for each; may be null. */
  short[] getColorToReplaceWith();

  /** Textures that replace the item's replaceable textures, one for each; may be null. */
  short[] getTextureToReplaceWith();
}
