package osrs;

/**
 * The camera's controls in game. A drag with button 4 (the app's drag in the game view) turns the
 * camera's yaw target with the mouse's x movement and its pitch target with its y movement, each
 * at its camera speed (client.cameraSpeedX, cameraSpeedY; 256 turns 2 units a pixel). The server's
 * camera packets take the camera over: from the first until RESET the scene is drawn from the
 * camera that RootFinder.updateCamera places each cycle, at a point and looking at a point. Payloads:
 * <ul>
 * <li>POSITION: x, y (world tiles, shorts), height above the ground (short), speed (byte): the
 * camera stands over the tile's centre; a speed of 0 puts it there at once, else it travels there
 * that many local units a cycle.</li>
 * <li>LOOK: x, y, height, speed, the same: the point it looks at; a speed above 0 turns it there
 * that many angle units a cycle, from where the camera stands or is going.</li>
 * <li>RESET: nothing; the camera goes back behind the local player.</li>
 * </ul>
 */
public class CameraControl {

	static final int POSITION = 80;
	static final int LOOK = 81;
	static final int RESET = 82;

	/** Whether the server holds the camera. */
	static boolean serverCamera;
	/** The drag's mouse position at the last cycle; dragging is false while button 4 is up. */
	static boolean dragging;
	static int dragX;
	static int dragY;

	/** On entering the game: the camera behind the player, at the starting pitch. */
	static void enterGame() {
		client.cameraPitchTarget = SceneRenderer.PITCH;
		reset();
	}

	/** One cycle in the game: the drag turns the camera's targets; a held camera is placed. */
	static void cycle() {
		if (MouseHandler.currentButton == 4) {
			if (!dragging) {
				dragX = MouseHandler.lastPressedX;
				dragY = MouseHandler.lastPressedY;
				dragging = true;
			}
			client.cameraYawTarget = client.cameraYawTarget + ((MouseHandler.currentX - dragX) * client.cameraSpeedX >> 7) & 2047;
			client.cameraPitchTarget = Math.min(Math.max(client.cameraPitchTarget + ((MouseHandler.currentY - dragY) * client.cameraSpeedY >> 7), 128), 383);
			dragX = MouseHandler.currentX;
			dragY = MouseHandler.currentY;
		} else {
			dragging = false;
		}
		if (serverCamera) {
			RootFinder.updateCamera(0);
		}
	}

	/** A camera packet (before the map square's, a position or look is dropped). */
	static void handle(int opcode, PacketBuffer buffer) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (opcode == RESET) {
			reset();
			return;
		}
		if (world == null) {
			return;
		}
		int x = (buffer.readUnsignedShort() - world.baseX << 7) + 64;
		int y = (buffer.readUnsignedShort() - world.baseY << 7) + 64;
		int height = buffer.readUnsignedShort();
		int speed = buffer.readUnsignedByte(0);
		if (!serverCamera) {
			takeOver(world);
		}
		if (opcode == POSITION) {
			CameraXHolder.cameraX = x;
			CameraYHolder.cameraY = y;
			Renderable2.cameraHeightOffset = height;
			client.cameraPositionAnimated = speed > 0;
			if (speed > 0) {
				int fromX = TextLayout.instanceCount;
				int fromY = CameraYState.positionY;
				int fromHeight = ground(world, fromX, fromY) - RestThreadFactory.counter;
				int steps = Math.max(Math.max(Math.abs(x - fromX), Math.abs(y - fromY)), Math.abs(height - fromHeight)) / speed;
				client.cameraPositionAnimation = new CameraPathAnimation(fromX, fromY, fromHeight, x, y, height, Math.max(1, steps), 0);
			}
		} else if (opcode == LOOK) {
			FocusXHolder.focusX = x;
			ObjectDefinitionLoader.focusY = y;
			TimeUtils.focusHeightOffset = height;
			client.cameraOrientationAnimated = speed > 0;
			if (speed > 0) {
				// Towards the point from where the camera is going, as updateCamera aims.
				int fromX = CoordConverter.resolve(client.cameraPositionAnimated ? client.cameraPositionAnimation.toX : CameraXHolder.cameraX, (byte) 0);
				int fromY = CoordConverter.resolve(client.cameraPositionAnimated ? client.cameraPositionAnimation.toY : CameraYHolder.cameraY, (byte) 0);
				int fromZ = ground(world, fromX, fromY) - (client.cameraPositionAnimated ? client.cameraPositionAnimation.toHeight : Renderable2.cameraHeightOffset);
				int deltaX = x - fromX;
				int deltaY = y - fromY;
				int pitch = (int) (Math.atan2(ground(world, x, y) - height - fromZ, (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.9490051269531) & 2047;
				int yaw = (int) (Math.atan2(deltaX, deltaY) * -325.9490051269531) & 2047;
				pitch = Math.min(Math.max(pitch, 128), 383);
				int fromYaw = BodySlot.cameraYaw;
				// The shorter way round.
				yaw = fromYaw + ((yaw - fromYaw + 3072 & 2047) - 1024);
				int steps = Math.max(1, Math.max(Math.abs(pitch - RenderUtils.cameraPitch), Math.abs(yaw - fromYaw)) / speed);
				client.cameraPitchAnimation = new AngleAnimation(RenderUtils.cameraPitch, pitch, steps, 0);
				client.cameraYawAnimation = new AngleAnimation(fromYaw, yaw, steps, 0);
			}
		}
	}

	/**
	 * The server takes the camera from where the client's own camera is: at its place and
	 * looking at the local player.
	 */
	static void takeOver(WorldViewImpl world) {
		serverCamera = true;
		CameraXHolder.cameraX = TextLayout.instanceCount;
		CameraYHolder.cameraY = CameraYState.positionY;
		Renderable2.cameraHeightOffset = ground(world, TextLayout.instanceCount, CameraYState.positionY) - RestThreadFactory.counter;
		PlayerActor local = AnimatedObject.gameClient.getLocalActor();
		if (local != null) {
			FocusXHolder.focusX = local.x;
			ObjectDefinitionLoader.focusY = local.y;
			TimeUtils.focusHeightOffset = 0;
		}
	}

	static void reset() {
		serverCamera = false;
		client.cameraPositionAnimated = false;
		client.cameraOrientationAnimated = false;
		client.cameraPositionAnimation = null;
		client.cameraPitchAnimation = null;
		client.cameraYawAnimation = null;
	}

	static int ground(WorldViewImpl world, int x, int y) {
		return SettingDeltaImpl.interpolateHeight(world, CoordConverter.resolve(x, (byte) 0), CoordConverter.resolve(y, (byte) 0), world.plane, 0);
	}
}
