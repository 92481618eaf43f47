/*
 * Tests ArchiveLoader's disk cache. A GameServer on a free port supplies the archives, and the
 * cache directory is a temporary folder. start() runs the client's title loading and checks that
 * the title font loaded. A first start fetches everything and writes cache.dat; with the server
 * closed, a second start reads everything from disk. A disk entry that differs from the server's
 * copy is fetched again on its own.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.GameServer;

public class ArchiveLoaderTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	GameServer server;

	@Before
	public void startServer() throws Exception {
		new client();
		CollisionMap.cacheLocation = this.home.getRoot().getPath();
		// Port 0 picks a free port, which the next line gives to the client.
		this.server = new GameServer(0).start();
		NetworkPorts.gamePort = this.server.socket.getLocalPort();
	}

	@After
	public void stopServer() throws Exception {
		this.server.close();
		NetworkPorts.gamePort = 0;
	}

	/** The title screen's start as the client runs it: the archives load, then the title font. */
	static void start() {
		// Clearing these statics makes each start load again, so the non-null font below proves
		// this call loaded it.
		LoaderRejectionHandler.spritesArchive = null;
		ResizeMode.activeHandle = null;
		TitleScreenUtils.isConnecting = false;
		client.loadTitle(true);
		assertNotNull(ResizeMode.activeHandle);
		assertTrue(ResizeMode.activeHandle.measureText("Please enter your password.") > 0);
	}

	@Test
	public void firstStartFillsTheCacheFromTheServerAndASecondReadsItFromDisk() throws Exception {
		start();
		assertTrue(ArchiveLoader.fromServer > 0);
		assertEquals(0, ArchiveLoader.fromDisk);
		assertTrue(new File(this.home.getRoot(), "cache/cache.dat").length() > 0);

		// With the server closed, the second start can succeed only from disk.
		this.server.close();
		start();
		assertEquals(0, ArchiveLoader.fromServer);
		assertTrue(ArchiveLoader.fromDisk > 0);
		// The HUD's viewport and the chatbox's first line, as the app looks them up.
		assertEquals(1337, Widget2.lookup(164 << 16 | 1).contentType);
		assertEquals(495, Widget2.lookup(162 << 16 | 57).fontId);
	}

	@Test
	public void aDiskCopyThatDiffersFromTheServersIsFetchedAgain() throws Exception {
		start();
		int files = ArchiveLoader.fromServer;
		Canvas2 fonts = new Canvas2(ArchiveLoader.SPRITES, DiskCache.dataFile, LoginHelper.indexFiles[ArchiveLoader.SPRITES], 1000000);
		// Five zero bytes overwrite the font file, so the next start fetches just that one file
		// and reads the other files − 1 from disk.
		fonts.write(client.fontIndex, new byte[] {0, 0, 0, 0, 0});

		start();
		assertEquals(1, ArchiveLoader.fromServer);
		assertEquals(files - 1, ArchiveLoader.fromDisk);
	}
}
