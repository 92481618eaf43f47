// Stand-in for the net.runelite.api WorldView interface: one loaded world (the top level, id -1, or a world entity's), with its scene, actors and map data.
package net.runelite.api;

public interface WorldView
{
  /** -1 for the top-level world. */
  int getId();

  boolean isTopLevel();

  int getPlane();

  Scene getScene();

  IndexedObjectSet<? extends Player> players();

  IndexedObjectSet<? extends NPC> npcs();

  IndexedObjectSet<?> worldEntities();

  Deque<Projectile> getProjectiles();

  Deque<?> getGraphicsObjects();

  /** World x of the scene's south-west tile. */
  int getBaseX();

  /** World y of the scene's south-west tile. */
  int getBaseY();

  /** Scene size in tiles. */
  int getSizeX();

  int getSizeY();

  /** Ground heights at tile corners, indexed [plane][sceneX][sceneY]. */
  int[][][] getTileHeights();

  /** Tile setting flags, indexed [plane][sceneX][sceneY]. */
  byte[][][] getTileSettings();

  CollisionData[] getCollisionMaps();

  boolean isInstance();

  int[][][] getInstanceTemplateChunks();

  /** The tile under the mouse, or null. */
  Tile getSelectedSceneTile();

  Projectile createProjectile(int id, int plane, int startX, int startY, int startHeight, int startCycle,
    int endCycle, int slope, int startScale, int proximity, Actor target, int endX, int endY);
}
