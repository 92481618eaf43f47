/*
 * Part of the game server stand-in: the actors' part of its plain cache (identity kits, the NPCs'
 * and worn items' models, the skeleton, frames and sequences), each in the form the client's
 * decoder reads, and the players' appearance block.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * The plain actors: bodies of a few solid-colour boxes (head, torso, arms, legs, each with its own
 * vertex label for the animations), in the model index (7) as models 2000 on
 * (osrs.MutableModelData's form); identity kits 0 to 3 (config group 3, osrs.IdentityKit) for the
 * players' head, torso, arms and legs, kit 4 a second head (with hair) and kits 5 to 8 the female
 * ones of the same parts, the heads with chat-head models (a head centred on the origin); the NPCs' models and the dagger's worn model through their
 * definitions; the skeleton 0 (index 1) and the frames (index 0) of osrs.FrameSet, and the
 * sequences (config group 12, osrs.SequenceDefinition) idle, walk, attack, death and a chat head's talk; two spot
 * animations (config group 13, osrs.SpotAnimationDefinition); hitsplats (their parts' sprites and fonts, see
 * hitsplats), a health bar, prayer and skull icons (sprites 1200 on); the coins' stack model.
 */
public class CacheActors
{
	static final int CONFIG = 2;
	static final int KITS = 3;
	static final int SEQUENCES = 12;
	static final int FRAMES = 0;
	static final int SKELETONS = 1;
	static final int MODELS = 7;
	static final int SPRITES = 8;
	static final int HITSPLATS = 32;
	static final int HEALTH_BARS = 33;

	/** Sprites: the hitsplat, the health bar's front and back, the prayer icons (a file each) and the skull. */
	static final int HITSPLAT = 1200;
	static final int BAR_FRONT = 1201;
	static final int BAR_BACK = 1202;
	static final int PRAYER_ICONS = 1205;
	static final int SKULL_ICONS = 1206;

	/** Sequences: idle, walk, the attack (422), the death and a chat head's talk (its head tilting one way, then the other). */
	static final int IDLE = 100;
	static final int WALK = 101;
	static final int ATTACK = 422;
	static final int DEATH = 102;
	static final int TALK = 104;

	/** Vertex labels: the parts the skeleton moves. */
	static final int HEAD = 1;
	static final int TORSO = 2;
	static final int ARMS = 3;
	static final int LEGS = 4;

	/** Models. */
	static final int PLAYER_HEAD = 2000;
	static final int PLAYER_TORSO = 2001;
	static final int PLAYER_ARMS = 2002;
	static final int PLAYER_LEGS = 2003;
	static final int PLAYER_HAIR = 2004;
	static final int CHAT_HEAD = 2005;
	static final int CHAT_HAIR = 2006;
	static final int GOBLIN = 2010;
	static final int BANKER = 2011;
	static final int DAGGER = 2020;
	static final int SPARKLE = 2030;
	static final int BOLT = 2031;

	/** Spot animations (config group 13): a sparkle rising round an actor, a bolt for projectiles. */
	static final int SPOT_ANIMS = 13;
	static final int SPARKLE_GFX = 100;
	static final int BOLT_GFX = 101;
	static final int RISE = 103;

	/** Colours (16-bit hue, saturation, lightness). */
	static final int SKIN = hsl(7, 4, 70);
	static final int SHIRT = hsl(42, 6, 50);
	static final int TROUSERS = hsl(9, 3, 28);
	static final int GOBLIN_SKIN = hsl(18, 6, 45);
	static final int GOBLIN_CLOTH = hsl(5, 5, 30);
	static final int ROBE = hsl(50, 5, 35);
	static final int BLADE = hsl(0, 0, 100);
	static final int HAIR = hsl(8, 5, 20);

	/** The kits a player wears (kit id + 256) by equipment slot: head (8), torso (4), arms (6), legs (7); the dagger in the weapon slot (3). */
	static final int[][] WORN = {{8, 256}, {4, 257}, {6, 258}, {7, 259}, {3, 2048 + 1205}};

	static int hsl(int hue, int saturation, int lightness)
	{
		return hue << 10 | saturation << 7 | lightness;
	}

	static void add(CacheService cache)
	{
		cache.add(MODELS, PLAYER_HEAD, null, model(new int[][] {{-22, -215, -20, 22, -168, 20, SKIN, HEAD}}));
		cache.add(MODELS, PLAYER_TORSO, null, model(new int[][] {{-34, -168, -18, 34, -92, 18, SHIRT, TORSO}}));
		cache.add(MODELS, PLAYER_ARMS, null, model(new int[][] {{-50, -166, -12, -35, -96, 12, SHIRT, ARMS}, {35, -166, -12, 50, -96, 12, SHIRT, ARMS}}));
		cache.add(MODELS, PLAYER_LEGS, null, model(new int[][] {{-30, -92, -16, 30, 0, 16, TROUSERS, LEGS}}));
		cache.add(MODELS, PLAYER_HAIR, null, model(new int[][] {{-22, -215, -20, 22, -168, 20, SKIN, HEAD}, {-25, -228, -23, 25, -200, 23, HAIR, HEAD}}));
		cache.add(MODELS, CHAT_HEAD, null, model(new int[][] {{-22, -24, -20, 22, 23, 20, SKIN, HEAD}}));
		cache.add(MODELS, CHAT_HAIR, null, model(new int[][] {{-22, -24, -20, 22, 23, 20, SKIN, HEAD}, {-25, -37, -23, 25, -9, 23, HAIR, HEAD}}));
		cache.add(MODELS, GOBLIN, null, model(new int[][] {{-18, -150, -18, 18, -118, 18, GOBLIN_SKIN, HEAD}, {-28, -118, -16, 28, -62, 16, GOBLIN_CLOTH, TORSO},
			{-40, -116, -10, -28, -66, 10, GOBLIN_SKIN, ARMS}, {28, -116, -10, 40, -66, 10, GOBLIN_SKIN, ARMS}, {-24, -62, -14, 24, 0, 14, GOBLIN_SKIN, LEGS}}));
		cache.add(MODELS, BANKER, null, model(new int[][] {{-22, -215, -20, 22, -168, 20, SKIN, HEAD}, {-38, -168, -22, 38, 0, 22, ROBE, TORSO},
			{-52, -166, -12, -38, -96, 12, ROBE, ARMS}, {38, -166, -12, 52, -96, 12, ROBE, ARMS}}));
		cache.add(MODELS, DAGGER, null, model(new int[][] {{40, -100, 0, 46, -96, 60, BLADE, ARMS}}));
		cache.add(MODELS, SPARKLE, null, model(new int[][] {{-45, -8, -45, 45, 0, 45, hsl(10, 7, 80), HEAD}}));
		int gold = hsl(8, 7, 60);
		cache.add(MODELS, PILE, null, model(new int[][] {{-60, -20, -50, 60, 0, 50, gold, 0}, {-40, -40, -30, 40, -20, 30, gold, 0}, {-20, -60, -15, 20, -40, 15, gold, 0}}));
		cache.add(MODELS, BOLT, null, model(new int[][] {{-10, -10, -24, 10, 10, 24, hsl(6, 7, 60), 0}}));
		// Opcode 1 the model, 2 the sequence.
		Map<Integer, byte[]> spotAnims = new TreeMap<>();
		spotAnims.put(SPARKLE_GFX, new byte[] {1, (byte) (SPARKLE >> 8), (byte) SPARKLE, 2, (byte) (RISE >> 8), (byte) RISE, 0});
		spotAnims.put(BOLT_GFX, new byte[] {1, (byte) (BOLT >> 8), (byte) BOLT, 0});
		cache.add(CONFIG, SPOT_ANIMS, null, spotAnims);

		Map<Integer, byte[]> kits = new TreeMap<>();
		int[] bodyParts = {0, 2, 3, 5, 0, 7, 9, 10, 12};
		int[] kitModels = {PLAYER_HEAD, PLAYER_TORSO, PLAYER_ARMS, PLAYER_LEGS, PLAYER_HAIR, PLAYER_HEAD, PLAYER_TORSO, PLAYER_ARMS, PLAYER_LEGS};
		int[] chatHeads = {CHAT_HEAD, 0, 0, 0, CHAT_HAIR, CHAT_HEAD, 0, 0, 0};
		for (int kit = 0; kit < bodyParts.length; ++kit)
		{
			// Opcode 1 the body part, 2 the models, 60 the chat-head model.
			byte[] head = chatHeads[kit] == 0 ? new byte[0] : new byte[] {60, (byte) (chatHeads[kit] >> 8), (byte) chatHeads[kit]};
			kits.put(kit, ByteBuffer.allocate(7 + head.length).put(new byte[] {1, (byte) bodyParts[kit], 2, 1, (byte) (kitModels[kit] >> 8), (byte) kitModels[kit]}).put(head).put((byte) 0).array());
		}
		cache.add(CONFIG, KITS, null, kits);

		// The skeleton's transform groups: type (0 origin, 1 move, 2 turn) and the labels they move.
		int[][] skeleton = {{0, ARMS}, {2, ARMS}, {1, HEAD, TORSO, ARMS, LEGS}, {0, HEAD, TORSO, ARMS, LEGS}, {2, HEAD, TORSO, ARMS, LEGS}, {0, LEGS}, {2, LEGS}};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(skeleton.length);
		for (int[] group : skeleton)
		{
			out.write(group[0]);
			out.write(group.length - 1);
			for (int i = 1; i < group.length; ++i)
			{
				out.write(group[i]);
			}
		}
		cache.add(SKELETONS, 0, null, out.toByteArray());

		// Frames by group (idle, walk, attack, death, the sparkle's rise, the talk): each a list of transforms {group, x, y, z};
		// turns are in 256ths of a turn, origins offsets from the parts' centre.
		int[][][][] frames = {
			{{}, {{2, 0, 3, 0}}},
			{{{5, 0, -46, 0}, {6, 20, 0, 0}, {2, 0, -4, 0}}, {{5, 0, -46, 0}, {6, 236, 0, 0}, {2, 0, -4, 0}}},
			{{{0, 0, -35, 0}, {1, 224, 0, 0}}, {{0, 0, -35, 0}, {1, 0, 0, 0}}, {{0, 0, -35, 0}, {1, 32, 0, 0}}, {{0, 0, -35, 0}, {1, 64, 0, 0}}},
			{{{3, 0, 100, 0}, {4, 0, 0, 12}}, {{3, 0, 100, 0}, {4, 0, 0, 28}}, {{3, 0, 100, 0}, {4, 0, 0, 48}}, {{3, 0, 100, 0}, {4, 0, 0, 64}}},
			{{{2, 0, 0, 0}}, {{2, 0, -40, 0}}, {{2, 0, -80, 0}}, {{2, 0, -120, 0}}, {{2, 0, -160, 0}}},
			{{}, {{3, 0, 0, 0}, {4, 0, 0, 12}}, {{3, 0, 0, 0}, {4, 0, 0, 244}}}};
		for (int group = 0; group < frames.length; ++group)
		{
			Map<Integer, byte[]> files = new TreeMap<>();
			for (int f = 0; f < frames[group].length; ++f)
			{
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				CacheService.writeShort(frame, 0);
				frame.write(frames[group][f].length);
				for (int[] transform : frames[group][f])
				{
					frame.write(transform[0]);
					CacheService.writeShort(frame, transform[1]);
					CacheService.writeShort(frame, transform[2]);
					CacheService.writeShort(frame, transform[3]);
				}
				files.put(f, frame.toByteArray());
			}
			cache.add(FRAMES, group, null, files);
		}

		// Sequences: opcode 1 the frames (their lengths in client cycles, then group << 16 | file),
		// 2 the loop's step back, 5 how many times it plays.
		Map<Integer, byte[]> sequences = new TreeMap<>();
		sequences.put(IDLE, sequence(0, new int[] {25, 25}, 2, 0));
		sequences.put(WALK, sequence(1, new int[] {10, 10}, 2, 0));
		sequences.put(ATTACK, sequence(2, new int[] {8, 8, 8, 8}, 4, 3));
		sequences.put(DEATH, sequence(3, new int[] {10, 10, 10, 40}, -1, 0));
		sequences.put(RISE, sequence(4, new int[] {20, 20, 20, 20, 20}, -1, 0));
		sequences.put(TALK, sequence(5, new int[] {60, 60, 60}, 3, 0));
		cache.add(CONFIG, SEQUENCES, null, sequences);

		// Health bar 0 (group 33, osrs.HealthBarDefinition): 7 its front sprite, 8 its back sprite, 14 its scale.
		cache.add(SPRITES, BAR_FRONT, "sprite" + BAR_FRONT, CacheService.placeholder(30, 5, 0x10c010));
		cache.add(SPRITES, BAR_BACK, "sprite" + BAR_BACK, CacheService.placeholder(30, 5, 0xc01010));
		cache.add(SPRITES, PRAYER_ICONS, "sprite" + PRAYER_ICONS, CacheService.placeholder(20, 20, 0xe04040), CacheService.placeholder(20, 20, 0x40e040),
			CacheService.placeholder(20, 20, 0x4040e0));
		cache.add(SPRITES, SKULL_ICONS, "sprite" + SKULL_ICONS, CacheService.placeholder(20, 20, 0xf0f0f0));
		hitsplats(cache);
		ByteArrayOutputStream bar = new ByteArrayOutputStream();
		bar.write(7);
		CacheService.writeShort(bar, BAR_FRONT);
		bar.write(8);
		CacheService.writeShort(bar, BAR_BACK);
		bar.write(14);
		bar.write(ActorWorld.HEALTH_SCALE);
		bar.write(0);
		cache.add(CONFIG, HEALTH_BARS, null, Map.of(0, bar.toByteArray()));
	}

	/** Hitsplat sprites: the icon, the left and right ends, the variant's middle. */
	static final int SPLAT_ICON = 1207;
	static final int SPLAT_LEFT = 1208;
	static final int SPLAT_RIGHT = 1209;
	static final int SPLAT_HEAVY = 1210;
	/** The fonts index (13): a font's metrics (osrs.ArchiveFile's form) as file 0 of its id's group. */
	static final int FONTS = 13;
	/** The varp that picks hitsplat 2's variant: 0 hitsplat 1, 1 hitsplat 3. */
	static final int SPLAT_VARP = 1100;

	/**
	 * Hitsplats (config group 32, osrs.SceneUpdater): 1 damage and 3 a heavy hit, each opcode 1 its
	 * font, 2 its text colour, 3 its middle sprite, 4 its left end, 5 its right end, 6 its icon, 8 its
	 * text, 9 how long it shows (client cycles); 2 a damage whose look varp SPLAT_VARP picks (opcode
	 * 17: no varbit, the varp, the last variant's index and the variants). Their fonts' metrics are
	 * copied into the fonts index.
	 */
	@SuppressWarnings("unchecked")
	static void hitsplats(CacheService cache)
	{
		cache.add(SPRITES, HITSPLAT, "sprite" + HITSPLAT, CacheService.placeholder(12, 22, 0xb01010));
		cache.add(SPRITES, SPLAT_HEAVY, "sprite" + SPLAT_HEAVY, CacheService.placeholder(12, 22, 0x1010b0));
		cache.add(SPRITES, SPLAT_ICON, "sprite" + SPLAT_ICON, CacheService.placeholder(12, 12, 0xf0d020));
		cache.add(SPRITES, SPLAT_LEFT, "sprite" + SPLAT_LEFT, CacheService.placeholder(4, 22, 0x600000));
		cache.add(SPRITES, SPLAT_RIGHT, "sprite" + SPLAT_RIGHT, CacheService.placeholder(4, 22, 0x600020));
		Map<Integer, byte[]> splats = new TreeMap<>();
		splats.put(1, hitsplat(494, 0xffffff, HITSPLAT, 150));
		splats.put(3, hitsplat(496, 0xffff00, SPLAT_HEAVY, 500));
		ByteArrayOutputStream pick = new ByteArrayOutputStream();
		pick.write(17);
		CacheService.writeShort(pick, 65535);
		CacheService.writeShort(pick, SPLAT_VARP);
		pick.write(1);
		CacheService.writeShort(pick, 1);
		CacheService.writeShort(pick, 3);
		pick.write(0);
		splats.put(2, pick.toByteArray());
		cache.add(CONFIG, HITSPLATS, null, splats);
		for (int font : new int[] {494, 496})
		{
			cache.add(FONTS, font, null, ((Map<Integer, byte[]>) cache.groups.get(SPRITES).get(font)[1]).get(1));
		}
	}

	static byte[] hitsplat(int font, int colour, int middle, int cycles)
	{
		ByteArrayOutputStream splat = new ByteArrayOutputStream();
		splat.write(1);
		CacheService.writeShort(splat, font);
		splat.write(2);
		splat.writeBytes(new byte[] {(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
		int[][] sprites = {{3, middle}, {4, SPLAT_LEFT}, {5, SPLAT_RIGHT}, {6, SPLAT_ICON}};
		for (int[] sprite : sprites)
		{
			splat.write(sprite[0]);
			CacheService.writeShort(splat, sprite[1]);
		}
		splat.write(8);
		splat.writeBytes(CacheService.string("%1"));
		splat.write(9);
		CacheService.writeShort(splat, cycles);
		splat.write(0);
		return splat.toByteArray();
	}

	static byte[] sequence(int group, int[] lengths, int step, int repeats)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		CacheService.writeShort(out, lengths.length);
		for (int length : lengths)
		{
			CacheService.writeShort(out, length);
		}
		for (int f = 0; f < lengths.length; ++f)
		{
			CacheService.writeInt(out, group << 16 | f);
		}
		if (step >= 0)
		{
			out.write(2);
			CacheService.writeShort(out, step);
		}
		if (repeats > 0)
		{
			out.write(5);
			out.write(repeats);
		}
		out.write(0);
		return out.toByteArray();
	}

	/** The NPC definition's model and its idle and walk sequences (opcodes 1, 13, 14), written before its closing 0. */
	static void npc(ByteArrayOutputStream out, int id)
	{
		int model = id == 3080 ? GOBLIN : id == 3010 ? BANKER : -1;
		if (model != -1)
		{
			out.write(1);
			out.write(1);
			CacheService.writeShort(out, model);
			out.write(13);
			CacheService.writeShort(out, IDLE);
			out.write(14);
			CacheService.writeShort(out, WALK);
		}
	}

	/** The coins' stack model: item COIN_PILE, from a stack of PILE_SIZE on (opcode 100: the item, the size). */
	static final int COIN_PILE = 1004;
	static final int PILE_SIZE = 1000;
	static final int PILE = 2040;

	/**
	 * The item definition's worn model (opcode 23 and its offset), the coins' stack model and the
	 * pile's own model and contrast (opcodes 1 and 114), written before its closing 0.
	 */
	static void item(ByteArrayOutputStream out, int id)
	{
		if (id == 995)
		{
			out.write(100);
			CacheService.writeShort(out, COIN_PILE);
			CacheService.writeShort(out, PILE_SIZE);
		}
		if (id == COIN_PILE)
		{
			out.write(1);
			CacheService.writeShort(out, PILE);
			out.write(114);
			out.write(40);
		}
		if (id == 1205)
		{
			out.write(23);
			CacheService.writeShort(out, DAGGER);
			out.write(0);
		}
	}

	/**
	 * A model of solid boxes, each {x0, y0, z0, x1, y1, z1, colour, label} (y grows downwards),
	 * with vertex labels: 8 vertices and 12 faces a box.
	 */
	static byte[] model(int[][] boxes)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheService.writeShort(out, boxes.length * 8);
		CacheService.writeShort(out, boxes.length * 12);
		out.write(0);
		out.write(16);
		out.write(0);
		for (int[] box : boxes)
		{
			for (int v = 0; v < 8; ++v)
			{
				CacheService.writeShort(out, (v & 1) == 0 ? box[0] : box[3]);
				CacheService.writeShort(out, (v & 2) == 0 ? box[1] : box[4]);
				CacheService.writeShort(out, (v & 4) == 0 ? box[2] : box[5]);
			}
		}
		int[][] faces = {{0, 2, 3}, {0, 3, 1}, {4, 5, 7}, {4, 7, 6}, {0, 1, 5}, {0, 5, 4}, {2, 6, 7}, {2, 7, 3}, {0, 4, 6},
			{0, 6, 2}, {1, 3, 7}, {1, 7, 5}};
		for (int b = 0; b < boxes.length; ++b)
		{
			for (int[] face : faces)
			{
				for (int corner : face)
				{
					CacheService.writeShort(out, b * 8 + corner);
				}
				CacheService.writeShort(out, boxes[b][6]);
			}
		}
		// Priority is in the header; labels: one byte a vertex.
		for (int[] box : boxes)
		{
			for (int v = 0; v < 8; ++v)
			{
				out.write(box[7]);
			}
		}
		return out.toByteArray();
	}

	/**
	 * A player's appearance block as osrs.PlayerActor.readAppearance reads it: gender, skull and
	 * overhead (prayer) icon (-1 for none), the 12 parts (kits and worn items), 12 extra parts, 5 colours, the 7
	 * animations, name, levels, not hidden, no recolours, three empty menu actions and the last
	 * byte.
	 */
	static byte[] appearance(String name, int skull, int prayer) throws IOException
	{
		return GameServer.packet(o -> {
			o.writeByte(0); // gender
			o.writeByte(skull);
			o.writeByte(prayer); // overhead icon
			int[] parts = new int[12];
			for (int[] worn : WORN)
			{
				parts[worn[0]] = worn[1];
			}
			for (int part : parts)
			{
				if (part == 0)
				{
					o.writeByte(0);
				}
				else
				{
					o.writeByte(part >> 8);
					o.writeByte(part);
				}
			}
			o.write(new byte[12 + 5]); // extra parts, colours
			o.writeShort(IDLE); // idle
			o.writeShort(65535); // turn
			o.writeShort(WALK); // walk
			for (int i = 0; i < 4; i++)
			{
				o.writeShort(65535); // walk back, left, right, run
			}
			GameServer.writeString(o, name);
			o.writeByte(3); // combat level
			o.writeShort(32); // total level
			o.writeByte(0); // not hidden
			o.writeShort(0); // no recolour overrides
			o.write(new byte[3 + 1]); // three empty menu actions, last byte
		});
	}
}
