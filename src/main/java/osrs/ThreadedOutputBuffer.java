/*
 * Buffers bytes in a circular array and hands them to an OutputStream on a background daemon
 * thread that the constructor starts. Writers append under the object's lock, while run copies
 * pending bytes out without holding the lock and only then advances the read position. The first
 * IO failure is kept in error, after which writers get an IOException and the thread stops.
 * shutdown marks the buffer closed, wakes the thread and joins it, so remaining bytes are drained
 * before the stream is flushed and closed.
 */
package osrs;

import java.io.IOException;
import java.io.OutputStream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sn")
public class ThreadedOutputBuffer implements Runnable {
	/**
	 * Set by shutdown; once true, the writer thread closes the stream as soon as nothing is
	 * pending.
	 */
	@ObfuscatedName("ac")
	boolean closed;
	/**
	 * Once non-null, write and writeTo throw and run exits; closing also stores one here so later
	 * writes fail.
	 */
	@ObfuscatedName("am")
	IOException error;
	@ObfuscatedName("ao")
	int writeIndex;
	@ObfuscatedName("ax")
	int readIndex;
	@ObfuscatedName("ay")
	OutputStream output;
	@ObfuscatedGetter(
		intValue = 1412986353
	)
	@ObfuscatedName("an")
	int capacity;
	@ObfuscatedName("au")
	byte[] buffer;
	@ObfuscatedName("ab")
	Thread thread;

	ThreadedOutputBuffer(OutputStream output, int size) {
		this.writeIndex = 0;
		this.readIndex = 0;
		this.output = output;
		// One slot more than requested always stays empty, so equal positions mean empty rather
		// than full; a size of 4 gives capacity 5 and at most 4 pending bytes.
		this.buffer = new byte[this.capacity = size + 1];
		this.thread = new Thread(this);
		// A daemon thread does not keep the JVM running on its own.
		this.thread.setDaemon(true);
		this.thread.start();
	}

	@ObfuscatedName("ab")
	boolean closeStream(int check) {
		if (this.closed) {
			try {
				this.output.close();
				if (this.error == null) {
					this.error = new IOException("");
				}
			} catch (IOException e) {
				if (this.error == null) {
					this.error = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "88093208"
	)
	void shutdown(int check) {
		synchronized(this) {
			this.closed = true;
			this.notifyAll();
		}

		try {
			// join waits until run has drained and closed the stream or hit an error; an interrupt
			// ends the wait early and is ignored.
			this.thread.join();
		} catch (InterruptedException e) {
		}

	}

	@ObfuscatedName("ay")
	void write(byte[] data, int offset, int length, short check) throws IOException {
		if (length >= 0 && check != 3657) {
			return;
		}

		if (length >= 0 && offset >= 0 && length + offset <= data.length) {
			synchronized(this) {
				if (this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					int available;
					// Free space keeps one slot empty: capacity 8 with read 2 and write 6 gives
					// 8-6+2-1=3, and with read 6 and write 2 gives 6-2-1=3.
					if (this.readIndex * 642072615 <= this.writeIndex * 581830971) {
						available = this.capacity - this.writeIndex * 581830971 + this.readIndex * 642072615 - 1;
					} else {
						available = this.readIndex * 642072615 - this.writeIndex * 581830971 - 1;
					}

					if (available < length) {
						throw new IOException("");
					} else {
						int capacity = this.capacity;
						// The data is copied in one piece when it fits before the array end,
						// otherwise in two: capacity 8, write 6 and length 3 put 2 bytes at 6..7
						// and 1 byte at 0.
						if (this.writeIndex * 581830971 + length <= capacity) {
							System.arraycopy(data, offset, this.buffer, this.writeIndex * 581830971, length);
						} else {
							int firstPart = capacity - this.writeIndex * 581830971;
							System.arraycopy(data, offset, this.buffer, this.writeIndex * 581830971, firstPart);
							System.arraycopy(data, offset + firstPart, this.buffer, 0, length - firstPart);
						}

						// The write position wraps modulo capacity (6+3=9 becomes 1), and
						// notifyAll wakes the thread waiting in run.
						this.writeIndex = (length + this.writeIndex * 581830971) % this.capacity * 534505459;
						this.notifyAll();
					}
				}
			}
		} else {
			throw new IOException();
		}
	}

	@Override
	public void run() {
		while(true) {
			int pending;
			int readIndex;
			int end;
			synchronized(this) {
				while(true) {
					// Any recorded error ends the thread, including the one left behind after
					// closing.
					if (this.error != null) {
						return;
					}

					readIndex = this.readIndex;
					int writeIndex = this.writeIndex;
					// The pending count mirrors the free-space math: capacity 8, read 6 and write
					// 2 give 2+8-6=4.
					if (readIndex * 642072615 <= writeIndex * 581830971) {
						pending = writeIndex * 581830971 - readIndex * 642072615;
					} else {
						pending = writeIndex * 581830971 + (this.capacity - readIndex * 642072615);
					}

					if (pending > 0) {
						end = readIndex * 642072615 + pending;
						break;
					}

					// The stream is flushed only when nothing is pending, then closed if shutdown
					// was requested; otherwise the thread waits for a writer's notify.
					try {
						this.output.flush();
					} catch (IOException e) {
						this.error = e;
						return;
					}

					if (closeIfFinished(this, 1362795904)) {
						return;
					}

					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			IOException failure;
			// The copy to the stream runs outside the lock so writers can keep appending; the
			// positions read above stay valid because only this thread moves the read position and
			// writers never take more than the free space.
			try {
				int capacity = this.capacity;
				// An end past capacity means the data wraps: read 6, pending 4 and capacity 8
				// write bytes 6..7, then 0..1.
				if (end <= capacity) {
					this.output.write(this.buffer, readIndex * 642072615, pending);
				} else {
					int firstPart = capacity - readIndex * 642072615;
					this.output.write(this.buffer, readIndex * 642072615, firstPart);
					this.output.write(this.buffer, 0, pending - firstPart);
				}
			} catch (IOException e) {
				failure = e;
				synchronized(this) {
					this.error = failure;
					return;
				}
			}

			synchronized(this) {
				// Advances by the amount written, wrapping modulo capacity; if this empties the
				// buffer and shutdown was requested, the stream is closed and the thread ends.
				this.readIndex = (pending + this.readIndex * 642072615) % this.capacity * 849358743;
				if (this.readIndex * 642072615 == this.writeIndex * 581830971 && closeIfFinished(this, 444136673)) {
					return;
				}
			}
		}
	}

	@ObfuscatedName("ai")
	@ObfuscatedSignature(
		signature = "(Lsn;[BIIS)V"
	)
	public static void writeTo(ThreadedOutputBuffer target, byte[] data, int offset, int length, short check) throws IOException {
		if (target == null) {
			target.write(data, offset, offset, check);
			return;
		}

		if (length >= 0 && check != 3657) {
			return;
		}

		if (length >= 0 && offset >= 0 && length + offset <= data.length) {
			synchronized(target) {
				if (target.error != null) {
					throw new IOException(target.error.toString());
				} else {
					int available;
					if (target.readIndex * 642072615 <= target.writeIndex * 581830971) {
						available = target.capacity - target.writeIndex * 581830971 + target.readIndex * 642072615 - 1;
					} else {
						available = target.readIndex * 642072615 - target.writeIndex * 581830971 - 1;
					}

					if (available < length) {
						throw new IOException("");
					} else {
						int capacity = target.capacity;
						if (target.writeIndex * 581830971 + length <= capacity) {
							System.arraycopy(data, offset, target.buffer, target.writeIndex * 581830971, length);
						} else {
							int firstPart = capacity - target.writeIndex * 581830971;
							System.arraycopy(data, offset, target.buffer, target.writeIndex * 581830971, firstPart);
							System.arraycopy(data, offset + firstPart, target.buffer, 0, length - firstPart);
						}

						target.writeIndex = (length + target.writeIndex * 581830971) % target.capacity * 534505459;
						target.notifyAll();
					}
				}
			}
		} else {
			throw new IOException();
		}
	}

	@ObfuscatedName("nn")
	@ObfuscatedSignature(
		signature = "(Lsn;I)Z"
	)
	public static boolean closeIfFinished(ThreadedOutputBuffer target, int check) {
		if (target == null) {
			return target.closeStream(check);
		} else if (target.closed) {
			try {
				target.output.close();
				if (target.error == null) {
					target.error = new IOException("");
				}
			} catch (IOException e) {
				if (target.error == null) {
					target.error = new IOException(e);
				}
			}

			return true;
		} else {
			return false;
		}
	}
}
