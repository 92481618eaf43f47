/*
 * Buffers an InputStream in a ring buffer that a daemon worker thread fills, so the reader methods
 * return what is already buffered instead of waiting on the stream. The worker (run) writes at
 * writePos and the readers consume from readPos. Both sides synchronize on this object and wake
 * each other with wait and notifyAll. A stream failure or end of stream is stored in error, which
 * stops the worker; readers see it only after the buffered data runs out. close sets error itself
 * and joins the worker.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("su")
public class RingBufferedInput implements Runnable {

    @ObfuscatedName("jt")
    @ObfuscatedSignature(
            signature = "[Lvb;"
    )
    static Mask[] pool;

    @ObfuscatedGetter(
            intValue = 1098566605
    )
    @ObfuscatedName("ao")
    int writePos;
    /**
     * Set by the worker when a read fails or the stream ends, or set by close. Once it is non-null
     * the worker exits and readers throw after draining the buffer.
     */
    @ObfuscatedName("am")
    IOException error;
    @ObfuscatedGetter(
            intValue = 1206596295
    )
    @ObfuscatedName("an")
    int capacity;
    @ObfuscatedGetter(
            intValue = -1453263729
    )
    @ObfuscatedName("ax")
    int readPos;
    @ObfuscatedName("au")
    byte[] buffer;
    @ObfuscatedName("ay")
    InputStream source;
    @ObfuscatedName("ab")
    Thread worker;

    RingBufferedInput(InputStream source, int size) {
        this.writePos = 0;
        this.readPos = 0;
        this.source = source;
        // one slot stays free to tell a full buffer from an empty one
        this.capacity = size + 1;
        this.buffer = new byte[this.capacity];
        this.worker = new Thread(this);
        this.worker.setDaemon(true);
        // The worker starts at once, so filling begins during construction.
        this.worker.start();
    }

    @ObfuscatedName("ab")
    @ObfuscatedSignature(
            signature = "(IB)Z",
            garbageValue = "-93"
    )
    boolean isAvailable(int length, byte unused) throws IOException {
        // A request must be 1..capacity-1 bytes, the most the ring can hold. A request of 0 is
        // always satisfied, and any other size throws.
        if (length == 0) {
            return true;
        } else if (length > 0 && length < this.capacity) {
            synchronized (this) {
                int available;
                // The buffered count wraps around the ring; for example, capacity 11, readPos 8
                // and writePos 3 give 11 - 8 + 3 = 6.
                if (this.readPos <= this.writePos) {
                    available = this.writePos - this.readPos;
                } else {
                    available = this.capacity - this.readPos + this.writePos;
                }

                if (available >= length) {
                    return true;
                } else {
                    // The stored error is raised only when too few bytes remain, so data read
                    // before a failure can still be consumed.
                    if (this.error != null) {
                        throw new IOException(this.error.toString());
                    }

                    // Wakes the worker in case it is waiting for free space.
                    this.notifyAll();
                    return false;
                }
            }
        } else {
            throw new IOException();
        }
    }

    @ObfuscatedName("an")
    @ObfuscatedSignature(
            signature = "(B)I",
            garbageValue = "-5"
    )
    int read(byte unused) throws IOException {
        synchronized (this) {
            int value;
            // readPos equal to writePos means the ring is empty, and -1 is returned only while no
            // error is stored.
            if (this.readPos == this.writePos) {
                if (this.error != null) {
                    throw new IOException(this.error.toString());
                } else {
                    value = -1;
                    return value;
                }
            }

            // Masking with 255 returns the byte as a value in 0..255.
            value = this.buffer[this.readPos] & 255;
            this.readPos = (this.readPos + 1) % this.capacity;
            this.notifyAll();

            return value;
        }
    }

    @ObfuscatedName("au")
    @ObfuscatedSignature(
            signature = "([BIII)I",
            garbageValue = "-730406186"
    )
    int readBytes(byte[] dest, int offset, int length, int unused) throws IOException {
        // Bounds are checked against dest before locking, and bad arguments throw a plain
        // IOException.
        if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
            synchronized (this) {
                int available;
                if (this.readPos <= this.writePos) {
                    available = this.writePos - this.readPos;
                } else {
                    available = this.capacity - this.readPos + this.writePos;
                }

                // Copies no more than is buffered, so the result can be smaller than length, and
                // it can be 0 while no error is stored.
                if (length > available) {
                    length = available;
                }

                if (length == 0 && this.error != null) {
                    throw new IOException(this.error.toString());
                }

                // A span that crosses the end of the array is copied in two parts; for example,
                // capacity 11, readPos 8 and length 5 copy bytes 8..10 and then bytes 0..1.
                if (length + this.readPos <= this.capacity) {
                    System.arraycopy(this.buffer, this.readPos, dest, offset, length);
                } else {
                    int partialLength = this.capacity - this.readPos;
                    System.arraycopy(this.buffer, this.readPos, dest, offset, partialLength);
                    System.arraycopy(this.buffer, 0, dest, offset + partialLength, length - partialLength);
                }

                this.readPos = (length + this.readPos) % this.capacity;
                // Signals the freed space to the worker.
                this.notifyAll();

                return length;
            }
        } else {
            throw new IOException();
        }
    }

    @ObfuscatedName("ax")
    @ObfuscatedSignature(
            signature = "(I)V",
            garbageValue = "-195234942"
    )
    void close(int unused) {
        synchronized (this) {
            if (this.error == null) {
                // When no real error is stored, an empty IOException serves as the stop signal, so
                // a later read on an empty ring throws.
                this.error = new IOException("");
            }

            this.notifyAll();
        }

        try {
            // Waits for the worker to exit. If the worker is inside source.read, the join lasts
            // until that read returns, and an interrupt ends the wait early without being
            // rethrown.
            this.worker.join();
        } catch (InterruptedException e) {
        }

    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(I)I",
            garbageValue = "1879081103"
    )
    int available(int unused) throws IOException {
        synchronized (this) {
            int available;
            if (this.readPos <= this.writePos) {
                available = this.writePos - this.readPos;
            } else {
                available = this.capacity - this.readPos + this.writePos;
            }

            // Throws only when nothing is buffered and an error is stored.
            if (available <= 0 && this.error != null) {
                throw new IOException(this.error.toString());
            }

            this.notifyAll();

            return available;
        }
    }

    @Override
    public void run() {
        while (true) {
            int available;
            synchronized (this) {
                while (true) {
                    if (this.error != null) {
                        return;
                    }

                    // This is the free contiguous space from writePos. When readPos is 0 the last
                    // slot must stay empty; for example, capacity 11 and writePos 4 give 6. When
                    // the reader is ahead, the space is the gap minus one.
                    if (this.readPos == 0) {
                        available = this.capacity - this.writePos - 1;
                    } else if (this.readPos <= this.writePos) {
                        // Filling up to the array end is allowed here because writePos then wraps
                        // to 0, which differs from a non-zero readPos.
                        available = this.capacity - this.writePos;
                    } else {
                        available = this.readPos - this.writePos - 1;
                    }

                    if (available > 0) {
                        break;
                    }

                    try {
                        // Waits until a reader frees space or close is called.
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            int numBytesRead;
            try {
                // The stream is read outside the lock, so readers are not held up while this read
                // blocks.
                numBytesRead = this.source.read(this.buffer, this.writePos, available);
                if (numBytesRead == -1) {
                    // End of stream is treated as an error, so the worker stops and readers see
                    // it.
                    throw new EOFException();
                }
            } catch (IOException e) {
                synchronized (this) {
                    this.error = e;
                    // This break leaves the outer loop and ends run.
                    break;
                }
            }

            synchronized (this) {
                // writePos advances only after the bytes are in the buffer, so readers never see
                // unfilled slots.
                this.writePos = (this.writePos + numBytesRead) % this.capacity;
            }
        }

    }

    @ObfuscatedName("hl")
    @ObfuscatedSignature(
            signature = "(B)J",
            garbageValue = "-127"
    )
    static long getClientTime(byte unused) {
        return client.clientTime;
    }
}
