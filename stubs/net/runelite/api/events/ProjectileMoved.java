// Stand-in for the net.runelite.api.events ProjectileMoved event: a projectile got a new target point.
package net.runelite.api.events;

import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;

public class ProjectileMoved
{
  private Projectile projectile;
  private LocalPoint position;
  private int z;

  public Projectile getProjectile()
  {
    return projectile;
  }

  public void setProjectile(Projectile projectile)
  {
    this.projectile = projectile;
  }

  public LocalPoint getPosition()
  {
    return position;
  }

  public void setPosition(LocalPoint position)
  {
    this.position = position;
  }

  public int getZ()
  {
    return z;
  }

  public void setZ(int z)
  {
    this.z = z;
  }
}
