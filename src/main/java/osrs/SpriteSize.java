/*
 * Defines seven fixed square sprite sizes from 8 to 128 pixels, each with its own index, and keeps
 * them in an array that the static initializer sorts with ElementComparator. Static helpers
 * alongside them load a struct composition through a cache, forward a chat message, and run client
 * opcodes 5504, 5505, 5506, 5530 and 5531 on the script int stack.
 */
package osrs;

import java.util.Arrays;

import net.runelite.api.events.PostStructComposition;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ka")
public class SpriteSize {

	@ObfuscatedName("ar")
	@ObfuscatedSignature(
		signature = "Llf;"
	)
	static RouteEntry archiveCache;
	@ObfuscatedName("kf")
	@ObfuscatedSignature(
		signature = "[Lvc;"
	)
	static IndexedSprite[] buffers;
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size8 = new SpriteSize(5, 8, 8);
	@ObfuscatedName("am")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size128 = new SpriteSize(3, 128, 128);
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size32 = new SpriteSize(2, 32, 32);
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size96 = new SpriteSize(0, 96, 96);
	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size48 = new SpriteSize(6, 48, 48);
	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size64 = new SpriteSize(1, 64, 64);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lka;"
	)
	final static SpriteSize size16 = new SpriteSize(4, 16, 16);
	/**
	 * Static fields initialize in textual order before the static block runs, so every size exists
	 * when this array is built and sorted. The order in this literal is only the starting order.
	 */
	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature = "[Lka;"
	)
	final static SpriteSize[] allSizes = new SpriteSize[] {size96, size64, size32, size128, size16, size8, size48};
	/**
	 * Kept separate from array position: size96 has index 0 and size8 has index 5.
	 */
	@ObfuscatedGetter(
		intValue = -1280558081
	)
	@ObfuscatedName("ac")
	final int index;
	@ObfuscatedGetter(
		intValue = -1722017029
	)
	@ObfuscatedName("ae")
	final int width;
	@ObfuscatedGetter(
		intValue = 2009593297
	)
	@ObfuscatedName("ad")
	final int height;

	static {
		Arrays.sort(SpriteSize.allSizes, new ElementComparator());
	}

	SpriteSize(int index, int width, int height) {
		this.index = index;
		this.width = width;
		this.height = height;
	}

	/**
	 * Width times height: size48 gives 2304.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		garbageValue = "-65",
		signature = "(B)I"
	)
	int area(byte garbage) {
		return this.height * this.width;
	}

	/**
	 * Returns the composition for an id, either from the cache or freshly built. On a miss it
	 * requests file id under 34 from orderStore, decodes it when present, then runs postDecode and
	 * caches the result. A missing file therefore still yields a default composition rather than
	 * null. Whenever getId reports -1, on a hit or a miss, the id is assigned and a
	 * PostStructComposition event is posted to the client callbacks.
	 */
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		garbageValue = "929624091",
		signature = "(II)Ljf;"
	)
	public static ScriptVarTypes loadStructComposition(int id, int garbage) {
		LinkedCache cache = ScriptVarTypes.cache;
		long key = (long)id;
		ScriptVarTypes composition = (ScriptVarTypes)LinkedCache.get(cache, key);
		if (composition == null) {
			byte[] data = SecondaryOrderComparator.orderStore.getFile(34, id, -240128895);
			composition = new ScriptVarTypes();
			if (data != null) {
				composition.decode(new Buffer3(data), 1637115752);
			}

			composition.postDecode(-737025648);
			ScriptVarTypes.cache.put(composition, key);
		}

		if (composition.getId() == -1) {
			composition.id = id;
			PostStructComposition event = new PostStructComposition();
			event.setStructComposition(composition);
			AnimatedObject.gameClient.getCallbacks().post(event);
		}

		return composition;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		garbageValue = "-567997984",
		signature = "(ILjava/lang/String;Ljava/lang/String;I)V"
	)
	static void sendChatMessage(int type, String name, String message, int garbage) {
		ChatLogger.addMessage(type, name, message, null, -1786295229);
	}

	/**
	 * Returns 1 when it handled the opcode and 2 otherwise, so the caller can try another handler.
	 */
	@ObfuscatedName("br")
	@ObfuscatedSignature(
		garbageValue = "-691885667",
		signature = "(ILdp;ZI)I"
	)
	static int executeClientOpcode(int opcode, ScriptData script, boolean flag, int garbage) {
		if(opcode == 5504) {
			// Pops two values at once: x was pushed first and sits below y. Both are popped even
			// when lockInput is set, and in that case they are discarded.
			ScriptStack.intStackPointer -= 2;
			int destX = ScriptStack.intStack[ScriptStack.intStackPointer];
			int destY = ScriptStack.intStack[ScriptStack.intStackPointer + 1];
			if(!client.lockInput) {
				// setDestination runs after destX is stored but before destY, so it sees the new x
				// with the old y.
				client.destX = destX;
				client.setDestination(-1);
				client.destY = destY;
			}

			return 1;
		} else if(opcode == 5505) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.destX;
			return 1;
		} else if(opcode == 5506) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.destY;
			return 1;
		} else if(opcode == 5530) {
			int limit = ScriptStack.intStack[--ScriptStack.intStackPointer];
			// Negative limits are clamped to 0: -5 stores 0, while 7 stores 7.
			client.hintLimit = limit < 0?0:limit;
			return 1;
		} else if(opcode == 5531) {
			ScriptStack.intStack[++ScriptStack.intStackPointer - 1] = client.hintLimit;
			return 1;
		} else {
			return 2;
		}
	}
}
