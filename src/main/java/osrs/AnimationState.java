/*
 * Holds one spot animation on an actor as a linked node, together with its id, draw height, delay,
 * current frame and a cycle count. All of these can be read and written through the ActorSpotAnim
 * accessors. A static helper runs the route finder from a player actor's first path entry to a
 * destination tile and queues the resulting steps as waypoints.
 */
package osrs;

import net.runelite.api.ActorSpotAnim;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sl")
public class AnimationState extends Node2 implements ActorSpotAnim {
	@ObfuscatedGetter(
		intValue = 1022819841
	)
	@ObfuscatedName("an")
	public int cycle;
	@ObfuscatedGetter(
		intValue = 998545925
	)
	@ObfuscatedName("ab")
	public int id;
	@ObfuscatedGetter(
		intValue = -2060659115
	)
	@ObfuscatedName("ax")
	public int height;
	@ObfuscatedGetter(
		intValue = -1799228407
	)
	@ObfuscatedName("au")
	public int delay;
	@ObfuscatedGetter(
		intValue = -222063183
	)
	@ObfuscatedName("ay")
	public int frame;

	/**
	 * The cycle always starts at zero for a new instance; the other four values come straight from
	 * the arguments.
	 */
	public AnimationState(int id, int height, int delay, int frame) {
		this.cycle = 0;
		this.id = id;
		this.height = height;
		this.delay = delay;
		this.frame = frame;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setFrame(int frame) {
		this.frame = frame;
	}

	@Override
	public int getFrame() {
		return this.frame;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getCycle() {
		return this.cycle;
	}

	@Override
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	/** Ends the spot animation: takes it out of its actor's table. */
	void finish() {
		this.unlink();
	}

	// Finds a route from the actor's first waypoint to the destination and queues its steps as waypoints.
	@ObfuscatedSignature(
		signature = "(Ldy;Ldw;IILko;I)V",
		garbageValue = "-1932501381"
	)
	@ObfuscatedName("ly")
	static final void enqueueWalk(WorldViewImpl worldView, PlayerActor actor, int destX, int destY, ByteCache cache, int check) {
		int[] waypointX = actor.pathX;
		int step = 0;
		int startX = waypointX[0];
		int startY = actor.pathY[0];
		int size = actor.getSize(-2113312163);
		// Both the start and the destination must lie at least size tiles inside the 104-tile
		// square on every side, or nothing is queued; with size 1, coordinates 1 through 102 pass
		// while 0 and 103 fail.
		if (startX >= size && startX < 104 - size && startY >= size && startY < 104 - size) {
			if (destX >= size && destX < 104 - size && destY >= size && destY < 104 - size) {
				// The route finder works on the collision map of the actor's plane and fills
				// client.routeBufferX/Y; the returned count is used as the number of filled
				// entries.
				int steps = PathFinder.findPath(client.routeFinder, startX, startY, actor.getSize(-1995810642), RouteStrategy.forTile(destX, destY, (byte)91), worldView.collisionMaps[actor.getPlane()], true, client.routeBufferX, client.routeBufferY, -117919522);
				if (steps >= 1) {
					// Every step but the last is pushed, in order from index 0, so a count of 1
					// queues nothing and a count of 3 queues entries 0 and 1.
					while (step < steps - 1) {
						actor.pushWaypoint(client.routeBufferX[step], client.routeBufferY[step], cache, (byte)3);
						++step;
					}

				}
			}
		}
	}
}
