// Stand-in for the net.runelite.api Actor interface: what the app reads from players and NPCs alike.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public interface Actor
{
  String getName();

  /** The actor this one is interacting with, or null. */
  Actor getInteracting();

  /** Current animation id; -1 when idle. */
  int getAnimation();

  int getHealthRatio();

  boolean isDead();

  LocalPoint getLocalLocation();

  WorldPoint getWorldLocation();

  /** The world view the actor is in. */
  WorldView getWorldView();

  WorldArea getWorldArea();

  boolean isInteracting();

  void setDead(boolean dead);

  /** Health bar width of the first health bar's definition; -1 without a bar. */
  int getHealthScale();

  /** Orientation it turns towards, 2048 units per turn. */
  int getOrientation();

  /** Orientation it shows now. */
  int getCurrentOrientation();

  int getLogicalHeight();

  // ---- animations ----
  void setAnimation(int animation);

  int getAnimationFrame();

  void setAnimationFrame(int frame);

  /** Same as setAnimationFrame. */
  @Deprecated
  void setActionFrame(int frame);

  int getPoseAnimation();

  void setPoseAnimation(int poseAnimation);

  int getPoseAnimationFrame();

  void setPoseAnimationFrame(int frame);

  int getIdlePoseAnimation();

  void setIdlePoseAnimation(int idlePoseAnimation);

  int getIdleRotateLeft();

  void setIdleRotateLeft(int idleRotateLeft);

  int getIdleRotateRight();

  void setIdleRotateRight(int idleRotateRight);

  int getWalkAnimation();

  void setWalkAnimation(int walkAnimation);

  int getWalkRotate180();

  void setWalkRotate180(int walkRotate180);

  int getWalkRotateLeft();

  void setWalkRotateLeft(int walkRotateLeft);

  int getWalkRotateRight();

  void setWalkRotateRight(int walkRotateRight);

  int getRunAnimation();

  void setRunAnimation(int runAnimation);

  // ---- spot animations (graphics) ----
  /** The actor's spot animations by slot. */
  IterableHashTable<ActorSpotAnim> getSpotAnims();

  boolean hasSpotAnim(int spotAnimId);

  void createSpotAnim(int slot, int spotAnimId, int height, int delay);

  void removeSpotAnim(int slot);

  void clearSpotAnims();

  /** Id of the spot animation in slot 0; -1 for none. */
  int getGraphic();

  void setGraphic(int graphic);

  int getGraphicHeight();

  void setGraphicHeight(int height);

  int getSpotAnimFrame();

  void setSpotAnimFrame(int frame);

  // ---- overhead text ----
  String getOverheadText();

  void setOverheadText(String overheadText);

  /** Client cycles the overhead text stays up. */
  int getOverheadCycle();

  void setOverheadCycle(int overheadCycle);

  // ---- canvas positions ----
  java.awt.Polygon getCanvasTilePoly();

  Point getCanvasTextLocation(java.awt.Graphics2D graphics, String text, int zOffset);

  Point getCanvasImageLocation(java.awt.image.BufferedImage image, int zOffset);

  Point getCanvasSpriteLocation(SpritePixels sprite, int zOffset);

  /** Its position on the minimap, or null when off it. */
  Point getMinimapLocation();
}
