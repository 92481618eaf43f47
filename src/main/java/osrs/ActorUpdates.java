package osrs;

/**
 * The server's player and NPC update packets, read each game tick into the top-level world view,
 * and the per-cycle work on every actor (AnimatedLocation.updateActor, AnimatedActor.advanceMovement).
 *
 * <p>Both packets start in bit access. The actors the client holds come first, in the view's
 * order: their count (8 bits), then for each a bit (0: unchanged) and, when set, a 2-bit kind:
 * 0 only update blocks follow, 1 a step (a 3-bit direction as NpcActor.queueMoveOf codes it, then
 * a bit for update blocks), 2 a teleport (players only: scene x and y, 8 bits each, then the
 * block bit), 3 removed. New actors follow:
 * <ul>
 * <li>NPCS: as PiecewiseCurve.readNpcs reads them (extended offsets, from the local player's
 * tile), ended by index 65535.</li>
 * <li>PLAYERS: index (11 bits, 2047 ends), local (1 bit), scene x and y (8 bits each); their
 * update blocks always follow.</li>
 * </ul>
 * Then, in bytes, the update blocks of each actor flagged, in the order flagged: a mask byte and
 * the blocks it names, in mask order: APPEARANCE (a byte length, then the block
 * PlayerActor.readAppearance reads), ANIMATION (sequence, 65535 none, as a short; delay byte;
 * TitleScreenUtils.setAnimation), SPOT_ANIM (spot animation, 65535 none, and height as shorts;
 * delay byte), INTERACTING (an int: -1 none, an NPC index, or 65536 plus a player index), HIT
 * (hitsplat type, amount as shorts; health bar definition byte, health byte, on the bar's scale,
 * 0 a death), OVERHEAD (text), BAR_REMOVED (the health bar definition byte: its bar goes,
 * AnimatedActor.removeHealthBar), OVERRIDES (NPCs only: a byte of the parts that follow, in this
 * order: NAME a name, "" the definition's; COLOURS a byte count and as many source and target
 * shorts, the NPC's recolours; RECOLOUR a slot byte, a source and a target short, one of them;
 * RESET no data, the NPC's model, chathead and colour overrides go).
 *
 * <p>PROJECTILE: spot animation, start x and y (world tiles), the target NPC's index and the flight's
 * client cycles (shorts): WorldViewImpl.createProjectile's projectile, stepped each cycle
 * (ProjectileImpl.moveTo towards the target, advance) until it lands.
 */
public class ActorUpdates {

	static final int PLAYERS = 30;
	static final int NPCS = 31;
	static final int PROJECTILE = 32;

	static final int APPEARANCE = 1;
	static final int ANIMATION = 2;
	static final int SPOT_ANIM = 4;
	static final int INTERACTING = 8;
	static final int HIT = 16;
	static final int OVERHEAD = 32;
	static final int BAR_REMOVED = 64;
	static final int OVERRIDES = 128;

	/** The parts of an OVERRIDES block. */
	static final int NAME = 1;
	static final int COLOURS = 2;
	static final int RECOLOUR = 4;
	static final int RESET = 8;

	/** How long overhead text stays, in client cycles. */
	static final int OVERHEAD_CYCLES = 150;

	/** The nanoseconds of one client cycle, the unit advanceMovement counts in. */
	static final long CYCLE_NANOS = 20_000_000L;

	static void handle(int opcode, PacketBuffer buffer, int length) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			return;
		}
		if (opcode == PROJECTILE) {
			readProjectile(world, buffer);
			return;
		}
		client.pendingUpdateCount = 0;
		PacketBuffer.enterBitAccess(buffer, 0);
		if (opcode == NPCS) {
			readHeldNpcs(world, buffer);
			PlayerActor local = LocalPlayerHolder.localPlayer;
			if (local != null) {
				CameraBase.cameraX = local.pathX[0];
				CameraOffsets.cameraY = local.pathY[0];
			}
			PiecewiseCurve.readNpcs(world, true, buffer, 0);
			for (int i = 0; i < client.pendingUpdateCount; ++i) {
				NpcActor npc = world.npcs[client.pendingUpdates[i]];
				readBlocks(npc, buffer);
			}
		} else {
			readPlayers(world, buffer, length);
		}
	}

	/** How high projectiles fly from and to, above the ground. */
	static final int PROJECTILE_HEIGHT = 80;

	static void readProjectile(WorldViewImpl world, PacketBuffer buffer) {
		int id = buffer.readUnsignedShort();
		int x = (buffer.readUnsignedShort() - world.baseX << 7) + 64;
		int y = (buffer.readUnsignedShort() - world.baseY << 7) + 64;
		NpcActor target = world.npcs[buffer.readUnsignedShort()];
		int cycles = buffer.readUnsignedShort();
		if (target != null) {
			int ground = SceneRenderer.groundAt(world.tileHeights[world.plane], x, y);
			ProjectileImpl projectile = (ProjectileImpl) world.createProjectile(id, world.plane, x, y, ground - PROJECTILE_HEIGHT, client.cycle, client.cycle + cycles, 16, 64, 0, target, target.x, target.y);
			world.projectiles.linkNodeBefore(projectile);
		}
	}

	/** The held NPCs' part: steps, removals and the ones whose update blocks follow. */
	static void readHeldNpcs(WorldViewImpl world, PacketBuffer buffer) {
		int count = buffer.readBits(8, 0);
		if (count != world.npcCount) {
			throw new RuntimeException("npc count " + count + " != " + world.npcCount);
		}
		world.npcCount = 0;
		for (int i = 0; i < count; ++i) {
			int index = world.npcIndices[i];
			NpcActor npc = world.npcs[index];
			if (buffer.readBits(1, 0) == 0) {
				world.npcIndices[world.npcCount++] = index;
				continue;
			}
			int kind = buffer.readBits(2, 0);
			if (kind == 3) {
				world.npcs[index] = null;
				world.setNpc(index);
				continue;
			}
			world.npcIndices[world.npcCount++] = index;
			boolean blocks = true;
			if (kind == 1) {
				NpcActor.queueMoveOf(npc, buffer.readBits(3, 0), ByteCache.WALK, 0);
				blocks = buffer.readBits(1, 0) == 1;
			}
			if (blocks) {
				client.pendingUpdates[client.pendingUpdateCount++] = index;
			}
		}
	}

	static void readPlayers(WorldViewImpl world, PacketBuffer buffer, int length) {
		NumberUtil list = world.arrayState;
		int count = buffer.readBits(8, 0);
		if (count != list.playerCount) {
			throw new RuntimeException("player count " + count + " != " + list.playerCount);
		}
		list.playerCount = 0;
		for (int i = 0; i < count; ++i) {
			int index = list.playerIndices[i];
			PlayerActor player = world.players[index];
			if (buffer.readBits(1, 0) == 0) {
				list.playerIndices[list.playerCount++] = index;
				continue;
			}
			int kind = buffer.readBits(2, 0);
			if (kind == 3) {
				world.players[index] = null;
				world.setPlayer(index);
				continue;
			}
			list.playerIndices[list.playerCount++] = index;
			if (kind == 1) {
				int direction = buffer.readBits(3, 0);
				PlayerActor.walkTo(player, world, player.pathX[0] + STEP_X[direction], player.pathY[0] + STEP_Y[direction], ByteCache.WALK, 0);
			} else if (kind == 2) {
				player.teleportTo(buffer.readBits(8, 0), buffer.readBits(8, 0), (byte) 0);
			}
			if (kind == 0 || buffer.readBits(1, 0) == 1) {
				client.pendingUpdates[client.pendingUpdateCount++] = index;
			}
		}
		while (buffer.remainingBits(length, 0) >= 28) {
			int index = buffer.readBits(11, 0);
			if (index == 2047) {
				break;
			}
			boolean local = buffer.readBits(1, 0) == 1;
			int x = buffer.readBits(8, 0);
			int y = buffer.readBits(8, 0);
			PlayerActor player = new PlayerActor();
			if (local) {
				client.localPlayerIndex = index;
				LocalPlayerHolder.localPlayer = player;
			}
			player.teleportTo(x, y, (byte) 0);
			world.players[index] = player;
			list.playerIndices[list.playerCount++] = index;
			world.setPlayer(index);
			client.pendingUpdates[client.pendingUpdateCount++] = index;
		}
		buffer.endBits(0);
		for (int i = 0; i < client.pendingUpdateCount; ++i) {
			readBlocks(world.players[client.pendingUpdates[i]], buffer);
		}
	}

	/** The tile steps of the direction codes NpcActor.queueMoveOf reads. */
	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] STEP_Y = {1, 1, 1, 0, 0, -1, -1, -1};

	/** One actor's update blocks. */
	static void readBlocks(AnimatedActor actor, PacketBuffer buffer) {
		int mask = buffer.readUnsignedByte(0);
		if ((mask & APPEARANCE) != 0) {
			int size = buffer.readUnsignedByte(0);
			byte[] block = java.util.Arrays.copyOfRange(buffer.array, buffer.offset, buffer.offset + size);
			buffer.offset += size;
			((PlayerActor) actor).readAppearance(new Buffer3(block), (byte) 0);
		}
		if ((mask & ANIMATION) != 0) {
			int sequence = buffer.readUnsignedShort();
			int delay = buffer.readUnsignedByte(0);
			TitleScreenUtils.setAnimation(actor, sequence == 65535 ? -1 : sequence, delay, (byte) 0);
		}
		if ((mask & SPOT_ANIM) != 0) {
			int spotAnim = buffer.readUnsignedShort();
			int height = buffer.readUnsignedShort();
			int delay = buffer.readUnsignedByte(0);
			actor.putSpotAnim(0, spotAnim, height, delay, (byte) 0);
		}
		if ((mask & INTERACTING) != 0) {
			// Stored times the inverse of getInteractingIndex's multiplier.
			actor.interactingIndex = buffer.readInt() * 1082848029;
		}
		if ((mask & HIT) != 0) {
			int type = buffer.readUnsignedShort();
			int amount = buffer.readUnsignedShort();
			int bar = buffer.readUnsignedByte(0);
			int health = buffer.readUnsignedByte(0);
			actor.queueAnimationSlot(type, amount, -1, 0, client.gameCycle, 0, 0);
			actor.addHealthBar(bar, client.gameCycle, 0, 0, health, health, 0);
		}
		if ((mask & OVERHEAD) != 0) {
			actor.setOverheadText(buffer.readString((byte) 0));
			actor.setOverheadCycle(OVERHEAD_CYCLES);
		}
		if ((mask & BAR_REMOVED) != 0) {
			actor.removeHealthBar(buffer.readUnsignedByte(0), 0);
		}
		if ((mask & OVERRIDES) != 0) {
			readOverrides((NpcActor) actor, buffer);
		}
	}

	static void readOverrides(NpcActor npc, PacketBuffer buffer) {
		int parts = buffer.readUnsignedByte(0);
		if ((parts & NAME) != 0) {
			npc.setName(buffer.readString((byte) 0), 0);
		}
		if ((parts & COLOURS) != 0) {
			int[] sources = new int[buffer.readUnsignedByte(0)];
			short[] targets = new short[sources.length];
			for (int i = 0; i < sources.length; ++i) {
				sources[i] = buffer.readUnsignedShort();
				targets[i] = (short) buffer.readUnsignedShort();
			}
			npc.setColorOverrides(sources, targets, 0);
		}
		if ((parts & RECOLOUR) != 0) {
			npc.setRecolor(buffer.readUnsignedByte(0), buffer.readUnsignedShort(), (short) buffer.readUnsignedShort(), 0);
		}
		if ((parts & RESET) != 0) {
			npc.clearModelOverrides((byte) 0);
			npc.clearChatheadOverrides(0);
			npc.clearColorOverrides(0);
		}
	}

	/**
	 * Public chat from a player in view goes over their head as well as into the chatbox.
	 */
	static void publicChat(String name, String text) {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			return;
		}
		for (int i = 0; i < world.arrayState.playerCount; ++i) {
			PlayerActor player = world.players[world.arrayState.playerIndices[i]];
			if (player != null && name.equals(player.getName())) {
				player.setOverheadText(text);
				player.setOverheadCycle(OVERHEAD_CYCLES);
			}
		}
	}

	/**
	 * Each client cycle: the walk packet for a tile clicked with Walk here (the scene's selected
	 * tile), then every actor's facing, frames and movement.
	 */
	static void cycle() {
		WorldViewImpl world = LocalPlayerHolder2.topLevelWorld;
		if (world == null) {
			return;
		}
		Scene2 scene = world.scene;
		if (scene.selectionPending && client.connection.isaac != null) {
			scene.selectionPending = false;
			PooledWidget packet = PacketBuilder.create(ValueKind.walk, client.connection.isaac, (byte) 0);
			packet.targetBuffer.writeShort(scene.selectedTileX + world.baseX, 0);
			packet.targetBuffer.writeShort(scene.selectedTileY + world.baseY, 0);
			packet.targetBuffer.writeByte(0, (byte) 0);
			client.connection.send(packet, 0);
		}
		for (int i = 0; i < world.arrayState.playerCount; ++i) {
			PlayerActor player = world.players[world.arrayState.playerIndices[i]];
			if (player != null) {
				step(world, player);
			}
		}
		for (int i = 0; i < world.npcCount; ++i) {
			NpcActor npc = world.npcs[world.npcIndices[i]];
			if (npc != null && npc.composition != null) {
				step(world, npc);
			}
		}
		projectiles(world);
		WorldEntities.step(world);
	}

	/** Each projectile in flight heads for its target and moves a cycle on; landed, it goes. */
	static void projectiles(WorldViewImpl world) {
		for (ProjectileImpl projectile = (ProjectileImpl) world.projectiles.peekFirstNode(); projectile != null; projectile = (ProjectileImpl) world.projectiles.advanceCursor()) {
			if (client.cycle > projectile.endCycle) {
				projectile.unlinkNode();
			} else if (client.cycle >= projectile.startCycle) {
				// Targets are NPC indexes plus one.
				NpcActor target = projectile.interactingIndex > 0 ? world.npcs[projectile.interactingIndex - 1] : null;
				if (target != null) {
					projectile.moveTo(target.x, target.y, SceneRenderer.groundAt(world.tileHeights[world.plane], target.x, target.y) - PROJECTILE_HEIGHT, client.cycle, (byte) 0);
				}
				projectile.advance(1, 0);
			}
		}
	}

	static void step(WorldViewImpl world, AnimatedActor actor) {
		AnimatedLocation.updateActor(world, actor, world.plane, 0);
		AnimatedActor.advanceMovement(actor, CYCLE_NANOS);
		if (actor.overheadCycle > 0) {
			--actor.overheadCycle;
		}
	}
}
