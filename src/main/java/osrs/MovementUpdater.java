/*
 * Holds shared lookup tables for tile flag bits and direction offsets, and applies a world-entity
 * movement update read from a packet buffer to a world view. The update first walks the view's
 * existing entity indices, keeping or dropping each one in place. It then appends newly created
 * entities while the buffer still has enough data. toJagexString passes text through
 * NameUtil.encodeName and then WidgetKeyHandler.decodeName, and turns a null result into an empty
 * string.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("de")
public final class MovementUpdater {
	@ObfuscatedName("an")
	static short[][][] overlayIds;
	@ObfuscatedName("ay")
	static short[][][] underlayIds;
	@ObfuscatedName("aa")
	static final int[] flagBits = new int[] { 1, 2, 4, 8 };
	@ObfuscatedName("ab")
	@ObfuscatedGetter(intValue = 1476113117)
	static int maxStepCount = 99;
	@ObfuscatedName("ag")
	static final int[] directionOffsetX = new int[] { 1, 0, -1, 0 };
	@ObfuscatedName("ah")
	static final int[] wallFlagBits = new int[] { 16, 32, 64, 128 };
	@ObfuscatedName("ai")
	@ObfuscatedGetter(intValue = 2139316347)
	static int randomOffsetX = (int) (Math.random() * 33.0) - 16;
	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue = 1144356223)
	static int randomOffsetY = (int) (Math.random() * 17.0) - 8;
	@ObfuscatedName("ap")
	static final int[] cornerOffsetX = new int[] { -1, -1, 1, 1 };
	@ObfuscatedName("ar")
	static final int[] cornerOffsetY = new int[] { 1, -1, -1, 1 };
	@ObfuscatedName("av")
	static final int[] directionOffsetY = new int[] { 0, -1, 0, 1 };

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		garbageValue = "-939045777",
		signature = "(Ljava/lang/CharSequence;I)Ljava/lang/String;"
	)
	public static String toJagexString(CharSequence sequence, int garbage) {
		String result = WidgetKeyHandler.decodeName(NameUtil.encodeName(sequence.toString(), 5));
		return result == null ? "" : result;
	}

	@ObfuscatedName("lr")
	@ObfuscatedSignature(
		garbageValue = "-1252510895",
		signature = "(Ldy;Lvs;I)V"
	)
	static void readMovementUpdate(WorldViewImpl view, PacketBuffer buffer, int garbage) {
		int count = Buffer3.readUnsignedByte(buffer, -1817962616);
		// The count must equal the number of entities already tracked; fewer or more throws, with
		// a different message for each case.
		if (count < view.worldEntityCount) {
			throw new RuntimeException("dang");
		} else if (count > view.worldEntityCount) {
			throw new RuntimeException("dang!");
		} else {
			// Kept indices are rewritten from slot 0 in place. The write position never passes the
			// read position, so no unread index is overwritten.
			view.worldEntityCount = 0;

			int index;
			int value;
			for (index = 0; index < count; ++index) {
				value = view.worldEntityIndices[index];
				PathedEntity entity = view.worldEntities[value];
				int keep = Buffer3.readUnsignedByte(buffer, -1050863711);
				if (keep == 1) {
					view.worldEntityIndices[view.worldEntityCount++] = value;
					byte deltaX = buffer.readByte(1966754861);
					byte deltaY = buffer.readByte(1726703021);

					entity.targetYaw = buffer.readShort(-1986175713);
					byte speedId = (byte) Buffer3.readUnsignedByte(buffer, 331904004);
					ByteCache[] speeds = ByteCache.values;

					int speedIndex = 0;
					while (true) {
						if (speedIndex >= speeds.length) {
							throw new RuntimeException("Could not find MoveSpeed with ID " + speedId);
						}

						ByteCache speed = speeds[speedIndex];
						if (speedId == speed.id) {
							int turn = DirectionUtils.getOrientation(entity.targetYaw, entity.yaw, -1670768252).magnitude(
									(short) -21389);
							// The turn is capped at 128 and spread over one tick: with a turn of
							// 100 and 30 cycles per tick, turnStep is 3 and moveCounter keeps the
							// remainder of 10.
							turn = Math.min(turn, 128);
							entity.turnStep = turn / client.cyclesPerTick;
							entity.moveCounter = turn % client.cyclesPerTick;
							if (deltaX != 0 || deltaY != 0) {
								entity.addWaypoint(deltaX + entity.pathX[0], deltaY + entity.pathY[0], speed, 1670158766);
							}
							break;
						}

						++speedIndex;
					}
				} else {
					// A dropped entity is not copied back into worldEntityIndices, so the list
					// shrinks by one.
					view.worldEntities[value] = null;
				}
			}

			// Each new entry reads a short index, two position bytes scaled by 8, two bytes passed
			// to teleport, a short yaw and a trailing short.
			while (buffer.bitsRemaining(client.connection.packetLength, 1169864028) >= 10) {
				index = buffer.readShort(-1908993709);
				view.worldEntityIndices[view.worldEntityCount++] = index;
				value = Buffer3.readUnsignedByte(buffer, -997617952);
				int tileY = Buffer3.readUnsignedByte(buffer, -301434455);

				PathedEntity entity = new PathedEntity(index, value * 8, tileY * 8,
						IntMath.stateHolderB.getPlane(1834824140), CollisionData2.defaultData);
				view.worldEntities[index] = entity;
				entity.teleport(Buffer3.readUnsignedByte(buffer, -437379079), Buffer3.readUnsignedByte(buffer, -1845124112),
						1437847093);
				entity.yaw = buffer.readShort(-1858042597);
				// The last value of each new entry is read but not used
				buffer.readShort(-2019618097);
			}

		}
	}
}
