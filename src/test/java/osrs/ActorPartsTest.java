package osrs;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import net.runelite.api.hooks.Callbacks;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.GameServer;

/** The actors' parts from the stand-in's plain cache: hitsplats, NPC overrides and bar removal, stack models, a talking chat head. */
public class ActorPartsTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	GameServer server;

	@Before
	public void loadTheCache() throws Exception {
		new client().callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class<?>[] {Callbacks.class},
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		CollisionMap.cacheLocation = this.home.getRoot().getPath();
		this.server = new GameServer(0).start();
		NetworkPorts.gamePort = this.server.socket.getLocalPort();
		ArchiveLoaderTest.start();
	}

	@After
	public void stopServer() throws Exception {
		this.server.close();
		NetworkPorts.gamePort = 0;
	}

	/** The colours drawn by hitsplat 2 (its variant by varp 1100) for an amount of 12. */
	static java.util.Set<Integer> hitsplat(int varp) {
		int[] pixels = new int[100 * 40];
		TriangleRasterizer.setRasterBuffer(pixels, 100, 40, null);
		BitMaskTables.scratchB[1100] = varp;
		ActorRenderer.drawHitsplat(ColorTable.getSceneUpdater(2, 0), 12, 50, 20);
		java.util.Set<Integer> colours = new java.util.HashSet<>();
		for (int pixel : pixels) {
			colours.add(pixel & 0xffffff);
		}
		return colours;
	}

	@Test
	public void aHitsplatIsItsVariantsIconEndsAndMiddleWithTheAmountInItsFont() {
		// Varp 1: the heavy hit (blue middle, yellow text); icon, left and right ends round it.
		assertTrue(hitsplat(1).containsAll(java.util.List.of(0x1010b0, 0xffff00, 0xf0d020, 0x600000, 0x600020)));
		// Varp 0: the damage (red middle, white text); past the variants, the default: none.
		assertTrue(hitsplat(0).containsAll(java.util.List.of(0xb01010, 0xffffff, 0xf0d020)));
		assertFalse(hitsplat(0).contains(0x1010b0));
		assertEquals(java.util.Set.of(0), hitsplat(5));
	}

	/** An NPC update of the one held NPC (index 5) with the blocks given. */
	static void update(int... blocks) {
		PacketBuffer buffer = new PacketBuffer(64);
		// 1 held, it has blocks (kind 0); no new NPCs (65535).
		byte[] bits = {1, (byte) 0x9f, (byte) 0xff, (byte) 0xe0};
		System.arraycopy(bits, 0, buffer.array, 0, bits.length);
		for (int i = 0; i < blocks.length; ++i) {
			buffer.array[bits.length + i] = (byte) blocks[i];
		}
		client.connection.packetLength = bits.length + blocks.length;
		ActorUpdates.handle(ActorUpdates.NPCS, buffer, bits.length + blocks.length);
	}

	@Test
	public void npcBlocksRenameRecolourResetAndTakeTheHealthBarAway() {
		WorldViewImpl view = LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 104, 104, 0, null);
		LocalPlayerHolder.localPlayer = null;
		NpcActor goblin = view.npcs[5] = new NpcActor();
		goblin.composition = PlayerComparator.loadConfig(3080, 0);
		view.npcIndices[0] = 5;
		view.npcCount = 1;
		int[] plain = goblin.createModel().faceColors1.clone();

		// A hit shows bar 0; then the bar goes, the name is Grumpy and colour 5790 (the cloth) is 44968.
		update(ActorUpdates.HIT, 0, 1, 0, 4, 0, 20);
		assertNotNull(goblin.healthBars.first());
		update(ActorUpdates.BAR_REMOVED | ActorUpdates.OVERRIDES, 0, ActorUpdates.NAME | ActorUpdates.RECOLOUR, 'G', 'r', 'u', 'm', 'p', 'y', 0, 0, 0x16, 0x9e, 0xaf, 0xa8);
		assertNull(goblin.healthBars.first());
		assertEquals("Grumpy", goblin.getName());
		assertFalse(java.util.Arrays.equals(plain, goblin.createModel().faceColors1));

		// The whole list of recolours (none), then a reset: the definition's colours again.
		update(ActorUpdates.OVERRIDES, ActorUpdates.COLOURS, 0);
		assertArrayEquals(plain, goblin.createModel().faceColors1);
		update(ActorUpdates.OVERRIDES, ActorUpdates.RECOLOUR | ActorUpdates.RESET, 0, 0x16, 0x9e, 0xaf, 0xa8);
		assertNull(goblin.colorOverrides);
		assertArrayEquals(plain, goblin.createModel().faceColors1);
	}

	@Test
	public void aLargeCoinStackOnTheGroundIsThePilesModelLitAsThePile() {
		GameObject2 stack = new GameObject2();
		stack.id = 995;
		stack.rotation = 5000;
		ModelData2 pile = PlayerActor.getNpcDefinition(1004, (byte) 0).getModelForCount(1, (byte) 0);
		assertArrayEquals(pile.faceColors1, ActorRenderer.itemModel(stack).faceColors1);
		stack.rotation = 999;
		assertEquals(12, ActorRenderer.itemModel(stack).faceColors1.length); // the cube
	}

	@Test
	public void theDialoguesTalkingChatHeadIsDrawnAtItsSequencesFrame() {
		// The local player (head kit 0 in slot 8), whose chat head the dialogue's 231:3 shows, posed by its sequence (the talk).
		PlayerActor me = (LocalPlayerHolder2.topLevelWorld = new WorldViewImpl(-1, 104, 104, 0, null)).players[client.localPlayerIndex = 0] = new PlayerActor();
		int[] kits = new int[12];
		kits[8] = 256;
		(me.appearance = new PlayerAppearance()).init(kits, kits, null, false, new int[5], 0, -1, 0, 0);
		Widget2 head = Widget2.lookup(231 << 16 | 3);
		head.width = head.rawWidth;
		head.height = head.rawHeight;
		int[][] drawn = new int[2][head.width * head.height];
		for (int frame = 0; frame < 2; ++frame) {
			TriangleRasterizer.setRasterBuffer(drawn[frame], head.width, head.height, null);
			head.frameIndex = frame;
			Archive3.drawModel(head, 0, 0);
		}
		client.localPlayerIndex = -1;
		// Frame 0 upright, frame 1 the head tilted.
		assertFalse(java.util.Arrays.equals(drawn[0], drawn[1]));
	}
}
