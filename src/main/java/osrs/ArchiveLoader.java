package osrs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.zip.CRC32;

/**
 * Loads the client's archives at start from its cache on disk, home/cache (LoginHelper.openCache,
 * in Canvas2's layout: the reference tables in index 255's store under their index's id, the
 * groups in their index's store), asking the game server's cache service for what is missing
 * there or differs from the server's copy, and keeping that on disk. Without the server the
 * disk's copy is read as it is.
 *
 * <p>The service: a connection that starts with the byte 15, then requests of an index byte and
 * a group as an unsigned short, each answered by the file's length as an int (-1 for no such
 * file) and its bytes. Index 255 group 255 is the master table, the crc of each index's packed
 * reference table as an int, by index; index 255 group i is the reference table of index i.
 */
public class ArchiveLoader {

	static final int SERVICE = 15;

	/** The port of the game server before a world is chosen (SessionMode sets gamePort then). */
	static final int DEFAULT_PORT = 43594;

	/** The index of the sprites, the fonts among them (client.fontIndex). */
	static final int SPRITES = 8;

	/** The fonts' metrics, a group a font (file 0); their glyphs are the sprite group of that id (SceneUpdater.getSprite). */
	static final int FONTS = 13;

	/** The index of the interfaces: a group per interface, a file per component. */
	static final int INTERFACES = 3;

	/** The index of the binary files (the chat codec's table, "huffman") and of the client scripts (by id's name). */
	static final int BINARY = 10;
	static final int SCRIPTS = 12;

	/** The index of the definitions: NPCs, health bars, ... (a group each). */
	static final int CONFIG = 2;

	/** Models, one group each. */
	static final int MODELS = 7;

	/** The map squares: terrain "m{x}_{y}" and locations "l{x}_{y}" (see MapSquare). */
	static final int MAPS = 5;
	/** Sounds (a group each), songs (by name), the instruments' sampled sounds and the instruments (a group each). */
	static final int SOUNDS = 4;
	static final int MUSIC = 6;
	static final int SAMPLES = 14;
	static final int PATCHES = 15;

	static DataInputStream in;

	static DataOutputStream out;

	/** The master table while the server answers; null without it. */
	static int[] masterCrcs;

	/** Files read from the server and from disk by the last load. */
	static int fromServer;
	static int fromDisk;

	/** Opens the cache and loads the archives the client reads; what cannot be loaded stays empty. */
	static void loadArchives() {
		AssetLoader source = new AssetLoader();
		source.cacheName = "cache";
		AssetLoader.load(source, 0);
		try {
			LoginHelper.openCache("juniper", CollisionMap.cacheLocation, MapRegion.activeSource.cacheName, 0, 23, 0);
		} catch (IOException e) {
			ScriptData.logClientError("Cannot open the cache", e, (byte) 0);
			return;
		}

		Camera.store = new Canvas2(255, DiskCache.dataFile, DiskCache.indexFile, 500000);
		fromServer = 0;
		fromDisk = 0;
		int port = NetworkPorts.gamePort != 0 ? NetworkPorts.gamePort : DEFAULT_PORT;
		try (Socket socket = new Socket()) {
			try {
				socket.connect(new InetSocketAddress(client.serverHost, port), 5000);
				socket.setSoTimeout(10000);
				in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				out.write(SERVICE);
				byte[] master = request(255, 255);
				masterCrcs = new int[master == null ? 0 : master.length / 4];
				Buffer3 buffer = new Buffer3(master == null ? new byte[0] : master);
				for (int i = 0; i < masterCrcs.length; ++i) {
					masterCrcs[i] = buffer.readInt(0);
				}
			} catch (IOException e) {
				masterCrcs = null;
			}
			LoaderRejectionHandler.spritesArchive = load(SPRITES);
			SceneUpdater.spriteArchive = load(FONTS);
			int modIcons = LoaderRejectionHandler.spritesArchive.findGroup("mod_icons");
			if (modIcons != -1) {
				Archive2.modIcons = Countdown.loadSprites(LoaderRejectionHandler.spritesArchive, modIcons, 0, 0);
			}
			RingBufferedInput.pool = FlagType.loadArchiveEntries(LoaderRejectionHandler.spritesArchive, "mapscene", "", 0);
			AssetStore.assetStore = new IndexedCache(load(INTERFACES), null, null, null, null);
			// The definitions (NPCs, items, varbits, health bars, ...) are groups of the config index.
			AnimationDef.archive = load(CONFIG);
			HealthBarDefinition.archive = AnimationDef.archive;
			ItemDefinition.spriteIndex = AnimationDef.archive;
			ItemDefinition.cacheCounter = Archive.getFileCount(AnimationDef.archive, 10, (byte) 0);
			VarbitDefinition.archive = AnimationDef.archive;
			SettingDefinitions.archive = AnimationDef.archive;
			ItemDefinition.modelIndex = load(MODELS);
			// The actors' kits, models, sequences, frames and skeletons.
			IdentityKit.archive = SequenceLoader.sequenceArchive = AnimationDef.archive;
			KitCount.count = Archive.getFileCount(AnimationDef.archive, 3, (byte) 0);
			IdentityKit.modelArchive = AnimationDef.modelArchive = ItemDefinition.modelIndex;
			FrameSet.frameArchive = load(0);
			FrameSet.skeletonArchive = load(1);
			SceneUpdater.archive = AnimationDef.archive;
			HealthBarDefinition.spriteArchive = LoaderRejectionHandler.spritesArchive;
			SpotAnimationDefinition.archive = AnimationDef.archive;
			SpotAnimationDefinition.modelArchive = ItemDefinition.modelIndex;
			// Objects and floors are config groups too (6 and 4); objects' models are in the model index.
			ObjectDefinition.objectArchive = AnimationDef.archive;
			ColorAnimation.streamLoader = AnimationDef.archive;
			ObjectDefinition.modelArchive = ItemDefinition.modelIndex;
			CameraBase.mapsArchive = load(MAPS);
			ResourceLoader.iconArchive = AnimationDef.archive;
			WorldMapView.archive = load(WorldMapView.INDEX);
			RestThreadFactory.sharedManager = load(SCRIPTS);
			ScreenManager.mainScreen = load(MUSIC);
			PendingList.soundBank = load(SOUNDS);
			PendingList.patchBank = load(SAMPLES);
			PendingList.patchSource = load(PATCHES);
			Archive binary = load(BINARY);
			int huffman = binary.findGroup("huffman");
			if (huffman != -1) {
				StringCompression.compressor = new StringCompression(binary.getFileData(huffman, 0));
			}
		} catch (IOException e) {
			// Closing the socket failed: everything is loaded by then.
		}
		masterCrcs = null;
		System.out.println("cache: " + fromServer + " files from the server, " + fromDisk + " from disk");
	}

	/** An index's archive with all its groups; empty when neither the disk nor the server has it. */
	static Archive load(int index) {
		Archive archive = new Archive();
		int crc = masterCrcs != null && index < masterCrcs.length ? masterCrcs[index] : 0;
		byte[] reference = file(Camera.store, 255, index, crc);
		if (reference == null) {
			return archive;
		}

		archive.setIndex(reference);
		Canvas2 store = new Canvas2(index, DiskCache.dataFile, LoginHelper.indexFiles[index], 1000000);
		for (int group : archive.groupIds) {
			byte[] data = file(store, index, group, archive.groupCrcs[group]);
			if (data != null) {
				archive.setGroup(group, data);
			}
		}
		return archive;
	}

	/**
	 * The file from disk when it is there and, while the server answers, has its crc; else the
	 * server's, which is then kept on disk. Null when neither has it.
	 */
	static byte[] file(Canvas2 store, int index, int group, int crc) {
		byte[] data = store.read(group);
		if (data != null && (masterCrcs == null || crc(data) == crc)) {
			++fromDisk;
			return data;
		}
		if (masterCrcs == null) {
			return null;
		}

		try {
			byte[] fetched = request(index, group);
			if (fetched != null) {
				++fromServer;
				store.write(group, fetched);
			}
			return fetched;
		} catch (IOException e) {
			// The server stopped answering: from here on the disk's copies are read as they are.
			masterCrcs = null;
			return data;
		}
	}

	static byte[] request(int index, int group) throws IOException {
		out.write(index);
		out.writeShort(group);
		out.flush();
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		byte[] data = new byte[length];
		in.readFully(data);
		return data;
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}
}
