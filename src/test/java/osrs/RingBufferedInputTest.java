/*
 * Exercises RingBufferedInput, which copies a source InputStream into a fixed ring on a worker
 * thread while the caller polls isAvailable and reads from the ring. The first test pushes more
 * data than the ring holds, in order. The second shows that lengths out of range throw
 * IOException, and that a source error stays hidden until the bytes buffered before it are read.
 */
package osrs;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class RingBufferedInputTest {

	/**
	 * The worker fills the ring on another thread, so this polls; after five seconds the assertion
	 * fails the test.
	 */
	private static void await(RingBufferedInput in, int length) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (!in.isAvailable(length, (byte) -93)) {
			assertTrue("timed out waiting for " + length + " bytes", System.currentTimeMillis() < deadline);
			Thread.sleep(1);
		}
	}

	@Test
	public void streamsMoreThanItsSizeThroughTheRingInOrder() throws Exception {
		byte[] data = new byte[37];
		for (int i = 0; i < data.length; i++) {
			// Values from 200 upward do not fit a signed byte, so read() must return them as
			// unsigned, e.g. 235.
			data[i] = (byte) (200 + i);
		}
		RingBufferedInput in = new RingBufferedInput(new ByteArrayInputStream(data), 10);
		assertTrue(in.isAvailable(0, (byte) -93));
		byte[] out = new byte[data.length + 6];
		int got = 0;
		// Chunks of 7 wrap the 11-slot array at different points.
		while (got < 35) {
			await(in, 7);
			// Writes start one byte into out, at got + 1, to check that the offset is honoured.
			assertEquals(7, in.readBytes(out, got + 1, 7, 0));
			got += 7;
		}
		await(in, 2);
		assertEquals(2, in.available(0));
		assertEquals(200 + 35, in.read((byte) -5));
		// Asking for more than is buffered returns what there is.
		assertEquals(1, in.readBytes(out, got + 2, 5, 0));
		for (int i = 0; i < 35; i++) {
			assertEquals(data[i], out[i + 1]);
		}
		assertEquals(data[36], out[37]);

		// Drained at end of stream: the stored EOF is raised now.
		try {
			in.isAvailable(1, (byte) -93);
			fail();
		} catch (IOException expected) {
		}
		try {
			in.read((byte) -5);
			fail();
		} catch (IOException expected) {
		}
		try {
			in.available(0);
			fail();
		} catch (IOException expected) {
		}
		// Closing stops the worker thread.
		in.close(0);
		assertFalse(in.worker.isAlive());
	}

	@Test
	public void badLengthsThrowAndAFailureSurfacesOnlyAfterTheBufferedBytes() throws Exception {
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				throw new IOException("connection reset");
			}
		};
		RingBufferedInput in = new RingBufferedInput(new SequenceInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), failing), 4);
		// A negative length, or one above the ring size of 4, is rejected.
		for (int length : new int[] {-1, 5}) {
			try {
				in.isAvailable(length, (byte) -93);
				fail("length " + length);
			} catch (IOException expected) {
			}
		}
		byte[] out = new byte[4];
		// Offset -1, length -1, and offset 2 with length 3, which runs past the 4-byte array, are
		// each rejected.
		for (int[] bad : new int[][] {{-1, 1}, {0, -1}, {2, 3}}) {
			try {
				in.readBytes(out, bad[0], bad[1], 0);
				fail("offset " + bad[0] + " length " + bad[1]);
			} catch (IOException expected) {
			}
		}
		// Waiting for the worker to die ensures all three good bytes are buffered and the source
		// error has been stored.
		in.worker.join(5000);
		assertFalse(in.worker.isAlive());
		assertTrue(in.isAvailable(3, (byte) -93));
		assertEquals(1, in.read((byte) -5));
		// Asking for 4 returns the 2 remaining bytes, 2 and 3. The stored error appears only on
		// the next read.
		assertEquals(2, in.readBytes(out, 0, 4, 0));
		assertEquals(3, out[1]);
		try {
			in.readBytes(out, 0, 1, 0);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("connection reset"));
		}
		// Closing keeps the first error.
		in.close(0);
		try {
			in.read((byte) -5);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("connection reset"));
		}
	}
}
