package osrs;

/**
 * Acts on projectile packets and widget flags.
 */
public class AnimationSpawner {

	/** Whether a widget's flags let its drop actions be sent to the server: bit 0. */
	static boolean isAllowed(int flags, int garbage) {
		return (flags & 1) != 0;
	}

	/** Advances the animations of the interface group's components (an interface nested in another). */
	static void spawnAnimation(int group, int garbage) {
		if (group != -1 && AssetStore.assetStore.loadGroup(group, 0)) {
			PiecewiseCurve.animateWidgets(AssetStore.assetStore.entries[group], -1, (byte) 14);
		}
	}

	/**
	 * Launches a projectile from the centre of tile x, y to the centre of tile targetX, targetY
	 * on the plane of the current world view: graphic id, start and end heights above the ground
	 * (in local units), start and end as delays in client cycles from now, the arc slope, the
	 * start distance and the actor it flies at (npc index + 1, or -(player index + 1); 0 for
	 * none). source names the actor it comes from, which the client does not track.
	 */
	static void spawnAnimation(int plane, int x, int y, int targetX, int targetY, int startDistance, int id, int startHeight, int endHeight, int startDelay, int target, int slope, int endDelay, int source, byte garbage) {
		WorldViewImpl view = ClientData2.current;
		if (view == null) {
			return;
		}

		int startX = x * 128 + 64;
		int startY = y * 128 + 64;
		int endX = targetX * 128 + 64;
		int endY = targetY * 128 + 64;
		int startCycle = client.cycle + startDelay;
		int endCycle = client.cycle + endDelay;
		int startZ = SettingDeltaImpl.interpolateHeight(view, startX, startY, plane, 0) - startHeight;
		ProjectileImpl projectile = new ProjectileImpl(id, plane, startX, startY, startZ, startCycle, endCycle, slope, startDistance, target, endHeight);
		projectile.actorTable = view;
		projectile.update(endX, endY, SettingDeltaImpl.interpolateHeight(view, endX, endY, plane, 0) - endHeight, startCycle);
		view.projectiles.linkNodeBefore(projectile);
	}
}
