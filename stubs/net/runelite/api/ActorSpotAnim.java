// Stand-in for the net.runelite.api ActorSpotAnim interface: one spot animation (graphic) playing on an actor.
package net.runelite.api;

public interface ActorSpotAnim extends Node
{
  int getId();

  void setId(int id);

  /** Height above the ground it is drawn at. */
  int getHeight();

  void setHeight(int height);

  int getFrame();

  void setFrame(int frame);

  /** Game cycle it starts or started on. */
  int getCycle();

  void setCycle(int cycle);
}
