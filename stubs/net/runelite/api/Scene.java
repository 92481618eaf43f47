// Stand-in for the net.runelite.api Scene interface: the loaded scene's tiles and roof settings.
package net.runelite.api;

public interface Scene
{
  /** Tiles indexed [plane][sceneX][sceneY]. */
  Tile[][][] getTiles();

  /** Per-tile setting flags indexed [plane][sceneX][sceneY]. */
  byte[][][] getExtendedTileSettings();

  void setRoofRemovalMode(int mode);

  void generateHouses();

  /** Id of the world view that owns the scene; -1 for the top level. */
  int getWorldViewId();

  /** World x of the scene's south-west tile. */
  int getBaseX();

  /** World y of the scene's south-west tile. */
  int getBaseY();
}
