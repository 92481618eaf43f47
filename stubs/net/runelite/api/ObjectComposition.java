// Stand-in for the net.runelite.api ObjectComposition interface: the definition of a scene object (location).
package net.runelite.api;

public interface ObjectComposition extends ParamHolder
{
  int getId();

  String getName();

  String[] getActions();

  /** Size in tiles along x and y. */
  int getSizeX();

  int getSizeY();

  int getMapSceneId();

  void setMapSceneId(int mapSceneId);

  int getMapIconId();

  void setMapIconId(int mapIconId);

  /** Ids of the definitions this object can turn into; null when it has none. */
  int[] getImpostorIds();

  /** The definition this object currently shows, picked by its varbit or varp. */
  ObjectComposition getImpostor();

  int getVarbitId();

  int getVarPlayerId();
}
