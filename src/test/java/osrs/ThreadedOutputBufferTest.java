/*
 * Tests a ThreadedOutputBuffer that queues writes in a ring and passes them to an OutputStream on
 * a drain thread. Each test writes through writeTo and polls the buffer's fields under its monitor
 * until the drain thread has caught up, closed or failed. It then checks which bytes reached the
 * stream and which writes threw IOException.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class ThreadedOutputBufferTest {

	static class Sink extends ByteArrayOutputStream {
		/**
		 * Volatile because close runs on whichever thread shuts the buffer down while the test
		 * thread reads the flag; close keeps the bytes, so toByteArray still works afterwards.
		 */
		volatile boolean closed;

		@Override
		public void close() {
			this.closed = true;
		}
	}

	static void write(ThreadedOutputBuffer buffer, byte[] data, int offset, int length) throws IOException {
		ThreadedOutputBuffer.writeTo(buffer, data, offset, length, (short) 3657);
	}

	/**
	 * Polls every millisecond and fails after five seconds rather than hanging when the drain
	 * thread never gets there.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	/** True once the drain thread has sent everything and moved its read index up. */
	static boolean drained(ThreadedOutputBuffer buffer) {
		synchronized (buffer) {
			// Both indices are read inside one synchronized block on the buffer, as the other
			// tests read closed and error.
			return buffer.readIndex * 642072615 == buffer.writeIndex * 581830971;
		}
	}

	static void assertRejected(ThreadedOutputBuffer buffer, byte[] data, int offset, int length) {
		try {
			write(buffer, data, offset, length);
			fail("write of " + length + " at " + offset + " accepted");
		} catch (IOException expected) {
		}
	}

	@Test
	public void drainsWritesInOrderAcrossTheRingEnd() throws Exception {
		Sink sink = new Sink();
		ThreadedOutputBuffer buffer = new ThreadedOutputBuffer(sink, 8);
		byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
		// A write larger than the buffer is refused whole; one that fills it is taken.
		assertRejected(buffer, data, 0, 9);
		write(buffer, data, 0, 8);
		waitFor(() -> drained(buffer));
		// The ring holds 9 bytes and the write index is at 8, so this write wraps to index 0.
		write(buffer, data, 6, 6);
		waitFor(() -> drained(buffer));
		// These three bytes are not waited for, so shutdown must still send them; that is why the
		// expected output ends 3, 4, 5.
		write(buffer, data, 2, 3);
		// 8 + 5 runs past the 12-byte array, so this write is refused.
		assertRejected(buffer, data, 8, 5);
		assertRejected(buffer, data, -1, 2);
		assertRejected(buffer, data, 0, -1);
		buffer.shutdown(88093208);
		assertTrue(sink.closed);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 7, 8, 9, 10, 11, 12, 3, 4, 5}, sink.toByteArray());
		// After shutdown every write fails.
		assertRejected(buffer, data, 0, 1);
	}

	@Test
	public void shutdownSendsWhatWasQueuedWhileTheStreamWrote() throws Exception {
		CountDownLatch writing = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// Blocks inside the first stream write until released, holding the drain thread mid-write
		// while the test queues more bytes and starts shutdown.
		Sink sink = new Sink() {
			@Override
			public synchronized void write(byte[] b, int off, int len) {
				writing.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				super.write(b, off, len);
			}
		};
		ThreadedOutputBuffer buffer = new ThreadedOutputBuffer(sink, 8);
		write(buffer, new byte[] {1, 2}, 0, 2);
		writing.await();
		// Queued while the first bytes are being written, then the buffer is shut down.
		write(buffer, new byte[] {3, 4}, 0, 2);
		// Shutdown gets its own thread so the test thread stays free to release the blocked write;
		// join waits up to five seconds for it.
		Thread shutdown = new Thread(() -> buffer.shutdown(88093208));
		shutdown.start();
		// Releasing only once closed is set makes sure shutdown is requested while bytes 3 and 4
		// are still queued.
		waitFor(() -> {
			synchronized (buffer) {
				return buffer.closed;
			}
		});
		release.countDown();
		shutdown.join(5000);
		assertTrue(sink.closed);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, sink.toByteArray());
	}

	@Test
	public void streamFailureIsReportedByTheNextWrite() throws Exception {
		// Only write(int) is overridden, and OutputStream's default array write calls it for each
		// byte, so the first byte already throws.
		ThreadedOutputBuffer buffer = new ThreadedOutputBuffer(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("broken");
			}
		}, 8);
		write(buffer, new byte[] {1, 2}, 0, 2);
		waitFor(() -> {
			synchronized (buffer) {
				return buffer.error != null;
			}
		});
		assertRejected(buffer, new byte[] {3}, 0, 1);
	}
}
