/*
 * Wraps a CacheFile with two in-memory arrays, both tracked by absolute file offsets: a read
 * window holding a run of bytes loaded from the file, and a write buffer collecting pending
 * writes. Callers move the logical position with seek and then read or write. physicalPosition
 * tracks where the file's own pointer sits, so a seek is issued only when it differs. Writes
 * gather in buffer until a non-contiguous write, an overflow or close forces flushBuffer, which
 * also copies the written bytes into any overlapping part of the window so later reads see them.
 * Reads combine the window, direct file reads and the unflushed buffer, with the buffer taking
 * precedence.
 */
package osrs;

import java.awt.Image;
import java.io.EOFException;
import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uv")
public class CachedStream {
	@ObfuscatedName("bh")
	static Image cacheImage;
	@ObfuscatedName("kk")
	@ObfuscatedSignature(signature = "[Lvb;")
	static Mask[] sectors;
	@ObfuscatedGetter(intValue = 375425769)
	@ObfuscatedName("ax")
	int bufferLength;
	@ObfuscatedGetter(longValue = -2919519752114175231L)
	@ObfuscatedName("aq")
	long physicalPosition;
	@ObfuscatedGetter(intValue = -1369974193)
	@ObfuscatedName("ac")
	int bufferUsed = 0;
	@ObfuscatedGetter(longValue = 1857297531961596637L)
	@ObfuscatedName("ad")
	long bufferStart = -1L;
	@ObfuscatedGetter(longValue = -8677045507621820509L)
	@ObfuscatedName("al")
	long windowStart = -1L;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lum;")
	CacheFile baseStream;
	@ObfuscatedGetter(longValue = -7937418277592130769L)
	@ObfuscatedName("au")
	long maxPosition;
	@ObfuscatedGetter(longValue = 1014057439217453929L)
	@ObfuscatedName("ae")
	long length;
	@ObfuscatedName("an")
	byte[] window;
	@ObfuscatedName("ao")
	byte[] buffer;
	@ObfuscatedGetter(longValue = -5548070381148018721L)
	@ObfuscatedName("am")
	long position;

	@ObfuscatedSignature(signature = "(Lum;II)V")
	public CachedStream(CacheFile file, int windowSize, int bufferSize) throws IOException {
		this.baseStream = file;
		this.maxPosition = this.baseStream.length((byte) 111);
		this.length = this.maxPosition;
		this.window = new byte[windowSize];
		this.buffer = new byte[bufferSize];
		this.position = 0L;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "2058421128", signature = "(I)V")
	public void close(int garbage) throws IOException {
		this.flushBuffer((byte) 32);
		this.baseStream.close(646572377);
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(garbageValue = "32", signature = "(B)V")
	void flushBuffer(byte garbage) throws IOException {
		// Writes the pending write buffer to the file and mirrors it into the read window.
		if (this.bufferStart != -1L) {
			// Seeks only when the file pointer is elsewhere, so back-to-back flushes of adjacent
			// runs avoid a seek.
			if (this.physicalPosition != this.bufferStart) {
				this.baseStream.seekTo(this.bufferStart);
				this.physicalPosition = this.bufferStart;
			}

			CacheFile.writeBytes(this.baseStream, this.buffer, 0, this.bufferUsed, 29796130);
			this.physicalPosition += (long)this.bufferUsed;
			if (this.physicalPosition > this.maxPosition) {
				this.maxPosition = this.physicalPosition;
			}

			// The start of the overlap between the written range [bufferStart,
			// bufferStart+bufferUsed) and the window range [windowStart, windowStart+bufferLength)
			// is whichever range begins inside the other, or -1 if neither does. Example: window
			// 100..200 and buffer 150..250 give a start of 150.
			long overlapStart;
			if (this.bufferStart >= this.windowStart && this.bufferStart < this.windowStart + (long)this.bufferLength) {
				overlapStart = this.bufferStart;
			} else if (this.windowStart >= this.bufferStart && this.windowStart < this.bufferStart + (long)this.bufferUsed) {
				overlapStart = this.windowStart;
			} else {
				overlapStart = -1L;
			}

			// The end is whichever range ends inside the other; in the example, the buffer end 250
			// lies past the window end, so the window end 200 is chosen and bytes 150..199 are
			// copied.
			long overlapEnd;
			if (this.bufferStart + (long)this.bufferUsed > this.windowStart && this.bufferStart + (long)this.bufferUsed <= this.windowStart + (long)this.bufferLength) {
				overlapEnd = this.bufferStart + (long)this.bufferUsed;
			} else if (this.windowStart + (long)this.bufferLength > this.bufferStart && this.windowStart + (long)this.bufferLength <= this.bufferStart + (long)this.bufferUsed) {
				overlapEnd = this.windowStart + (long)this.bufferLength;
			} else {
				overlapEnd = -1L;
			}

			// Array indexes are relative to each array's own start offset; without this copy,
			// reads served from the window would return the bytes as they were before the write.
			if (overlapStart > -1L && overlapEnd > overlapStart) {
				System.arraycopy(this.buffer, (int)(overlapStart - this.bufferStart), this.window, (int)(overlapStart - this.windowStart), (int)(overlapEnd - overlapStart));
			}

			// Empties the run, so the next buffered write starts a new run at its own position.
			this.bufferStart = -1L;
			this.bufferUsed = 0;
		}
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(garbageValue = "1607319483", signature = "([BIII)V")
	public void write(byte[] data, int offset, int count, int garbage) throws IOException {
		try {
			// The logical length grows at once, even though the bytes may stay buffered for now.
			if ((long)count + this.position > this.length) {
				this.length = (long)count + this.position;
			}

			// A write that starts outside the pending run flushes it first. A position equal to
			// the run's end appends, and one inside the run overwrites in place.
			if (this.bufferStart != -1L && (this.position < this.bufferStart || this.position > this.bufferStart + (long)this.bufferUsed)) {
				this.flushBuffer((byte) 32);
			}

			// If the write would run past the buffer's capacity, the buffer is filled to capacity,
			// flushed, and the rest carries on. Example: buffer length 100, run at 0, position 80,
			// count 50: 20 bytes fill the buffer, leaving count 30 at position 100.
			if (this.bufferStart != -1L && (long)count + this.position > this.bufferStart + (long)this.buffer.length) {
				long chunk = (long)this.buffer.length - (this.position - this.bufferStart);
				System.arraycopy(data, offset, this.buffer, (int)(this.position - this.bufferStart), (int)chunk);
				this.position += chunk;
				offset = (int)((long)offset + chunk);
				count = (int)((long)count - chunk);
				this.bufferUsed = this.buffer.length;
				this.flushBuffer((byte) 32);
			}

			// Writes larger than the whole buffer go straight to the file. A pending run can't
			// remain here: such a count always exceeded the capacity check above, which flushed
			// it.
			if (count > this.buffer.length) {
				if (this.position != this.physicalPosition) {
					this.baseStream.seekTo(this.position);
					this.physicalPosition = this.position;
				}

				CacheFile.writeBytes(this.baseStream, data, offset, count, 29796130);
				this.physicalPosition += (long)count;
				if (this.physicalPosition > this.maxPosition) {
					this.maxPosition = this.physicalPosition;
				}

				// Same overlap test as in flushBuffer, applied to [position, position+count), so
				// any cached window bytes in that range take the new data.
				long overlapStart;
				if (this.position >= this.windowStart && this.position < this.windowStart + (long)this.bufferLength) {
					overlapStart = this.position;
				} else if (this.windowStart >= this.position && this.windowStart < this.position + (long)count) {
					overlapStart = this.windowStart;
				} else {
					overlapStart = -1L;
				}

				long overlapEnd;
				if (this.position + (long)count > this.windowStart && this.position + (long)count <= this.windowStart + (long)this.bufferLength) {
					overlapEnd = this.position + (long)count;
				} else if (this.windowStart + (long)this.bufferLength > this.position && this.windowStart + (long)this.bufferLength <= this.position + (long)count) {
					overlapEnd = this.windowStart + (long)this.bufferLength;
				} else {
					overlapEnd = -1L;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(data, (int)((long)offset + overlapStart - this.position), this.window, (int)(overlapStart - this.windowStart), (int)(overlapEnd - overlapStart));
				}

				this.position += (long)count;
			} else if (count > 0) {
				if (-1L == this.bufferStart) {
					this.bufferStart = this.position;
				}

				System.arraycopy(data, offset, this.buffer, (int)(this.position - this.bufferStart), count);
				this.position += (long)count;
				// bufferUsed only grows: an overwrite inside the run leaves it unchanged, and an
				// append past the end extends it.
				if (this.position - this.bufferStart > (long)this.bufferUsed) {
					this.bufferUsed = (int)(this.position - this.bufferStart);
				}
			}

		} catch (IOException e) {
			// The failed call leaves the file pointer at an unknown offset.
			this.physicalPosition = -1L;
			throw e;
		}
	}

	@ObfuscatedName("an")
	public long getWindowStart(int garbage) {
		return this.windowStart;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(garbageValue = "-289121793", signature = "(I)V")
	void fillBuffer(int garbage) throws IOException {
		this.bufferLength = 0;
		if (this.physicalPosition != this.position) {
			this.baseStream.seekTo(this.position);
			this.physicalPosition = this.position;
		}

		this.windowStart = this.position;

		while (this.bufferLength < this.window.length) {
			int toRead = this.window.length - this.bufferLength;
			// A single read call is capped at 200000000 bytes; the loop keeps going until the
			// window is full.
			if (toRead > 200000000) {
				toRead = 200000000;
			}

			int bytesRead = CacheFile.readBytes(this.baseStream, this.window, this.bufferLength, toRead, 1566968296);
			// End of file stops the loop and leaves bufferLength short of window.length.
			if (bytesRead == -1) {
				break;
			}

			this.physicalPosition += (long)bytesRead;
			this.bufferLength += bytesRead;
		}

	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "23", signature = "([BB)V")
	public void readFully(byte[] data, byte garbage) throws IOException {
		this.read(data, 0, data.length, (byte) 44);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(garbageValue = "79", signature = "([BIIB)V")
	public void read(byte[] data, int offset, int count, byte garbage) throws IOException {
		int remaining = 0;
		try {
			// Rejects a range past the array's end, reporting by how many bytes it overruns.
			if (count + offset > data.length) {
				throw new ArrayIndexOutOfBoundsException(count + offset - data.length);
			} else {
				// Fast path: the whole request lies inside the pending write run, so it is served
				// from buffer alone.
				if (this.bufferStart != -1L && this.position >= this.bufferStart && this.position + (long)count <= this.bufferStart + (long)this.bufferUsed) {
					System.arraycopy(this.buffer, (int)(this.position - this.bufferStart), data, offset, count);
					this.position += (long)count;
				} else {
					long startPosition = this.position;
					remaining = count;
					// Copies whatever part of the request the window already holds. Example:
					// window 0..100, position 90, count 30 copies 10 bytes and leaves remaining at
					// 20.
					if (this.position >= this.windowStart && this.position < (long)this.bufferLength + this.windowStart) {
						int available = (int)((long)this.bufferLength - (this.position - this.windowStart));
						if (available > count) {
							available = count;
						}

						System.arraycopy(this.window, (int)(this.position - this.windowStart), data, offset, available);
						this.position += (long)available;
						offset += available;
						remaining -= available;
					}

					// A remainder larger than the whole window bypasses it and is read straight
					// from the file into data, leaving the window as it was.
					if (remaining > this.window.length) {
						this.baseStream.seekTo(this.position);
						this.physicalPosition = this.position;

						while (remaining > 0) {
							int bytesRead = CacheFile.readBytes(this.baseStream, data, offset, remaining, 1457732887);
							if (bytesRead == -1) {
								break;
							}

							this.physicalPosition += (long)bytesRead;
							this.position += (long)bytesRead;
							offset += bytesRead;
							remaining -= bytesRead;
						}
					} else if (remaining > 0) {
						this.fillBuffer(-289121793);
						int copied = remaining;
						if (remaining > this.bufferLength) {
							copied = this.bufferLength;
						}

						System.arraycopy(this.window, 0, data, offset, copied);
						offset += copied;
						remaining -= copied;
						this.position += (long)copied;
					}

					// Bytes still waiting in the write buffer override what was read from the file.
					if (this.bufferStart != -1L) {
						// When the file ran out before the pending run begins, the gap up to
						// bufferStart reads as zeros, as if the file had already been extended to
						// the run.
						if (this.bufferStart > this.position && remaining > 0) {
							int zeroEnd = (int)(this.bufferStart - this.position) + offset;
							int end = remaining + offset;
							if (zeroEnd > end) {
								zeroEnd = end;
							}

							while (offset < zeroEnd) {
								data[offset] = 0;
								--remaining;
								++offset;
								++this.position;
							}
						}

						// The overlap between the whole request [startPosition,
						// startPosition+count) and the pending run is computed; buffer bytes are
						// copied over anything taken from the window or the file.
						long overlapStart;
						if (this.bufferStart >= startPosition && this.bufferStart < startPosition + (long)count) {
							overlapStart = this.bufferStart;
						} else if (startPosition >= this.bufferStart && startPosition < this.bufferStart + (long)this.bufferUsed) {
							overlapStart = startPosition;
						} else {
							overlapStart = -1L;
						}

						long overlapEnd;
						if (this.bufferStart + (long)this.bufferUsed > startPosition && this.bufferStart + (long)this.bufferUsed <= startPosition + (long)count) {
							overlapEnd = this.bufferStart + (long)this.bufferUsed;
						} else if (startPosition + (long)count > this.bufferStart && startPosition + (long)count <= this.bufferStart + (long)this.bufferUsed) {
							overlapEnd = startPosition + (long)count;
						} else {
							overlapEnd = -1L;
						}

						if (overlapStart > -1L && overlapEnd > overlapStart) {
							System.arraycopy(this.buffer, (int)(overlapStart - this.bufferStart), data, offset + (int)(overlapStart - startPosition), (int)(overlapEnd - overlapStart));
							// If the buffered bytes reach past what was read, position moves to
							// their end and remaining shrinks by the same amount, so a request
							// ending inside the run can still complete.
							if (overlapEnd > this.position) {
								remaining = (int)((long)remaining - (overlapEnd - this.position));
								this.position = overlapEnd;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			this.physicalPosition = -1L;
			throw e;
		}

		// Remaining bytes mean the file and the pending writes together ended early; position has
		// already moved past every byte that was copied.
		if (remaining > 0) {
			throw new EOFException();
		}
	}

	@ObfuscatedName("ay")
	public void seek(long newPosition) throws IOException {
		if (newPosition < 0L) {
			throw new IOException("");
		} else {
			this.position = newPosition;
		}
	}

	@ObfuscatedName("sm")
	@ObfuscatedSignature(signature = "(Luv;I)J")
	public static long getLength(CachedStream stream, int garbage) {
		return stream == null ? stream.getWindowStart(garbage) : stream.length;
	}
}
