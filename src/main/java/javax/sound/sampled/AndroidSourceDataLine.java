package javax.sound.sampled;

import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SourceDataLine backed by an Android AudioTrack. Every Android-side call is
 * wrapped so the audio thread degrades to silence instead of dying.
 *
 * Closed tracks are pooled rather than released, so a later open() with the
 * same sample rate, channel count and buffer size reuses an existing
 * AudioTrack. Once the pool is full, further closed tracks are released.
 */
public class AndroidSourceDataLine implements SourceDataLine
{
	private static final String TAG = "JuniperAudio";

	// Maximum number of closed tracks kept for reuse.
	private static final int MAX_POOLED = 4;

	// Shared across every line: the pool and the open-line count are
	// process-wide.
	private static final Object POOL = new Object();
	private static final ArrayDeque<AudioTrack> pool = new ArrayDeque<>();
	/**
	 * Parallel to pool: the key at each position is {sample rate, channels, buffer bytes} of the
	 * track at the same position, so both deques must always be added to and removed from
	 * together.
	 */
	private static final ArrayDeque<int[]> poolKeys = new ArrayDeque<>();
	private static final AtomicInteger openLines = new AtomicInteger();
	/**
	 * Config of the current track, saved as its pool key on close.
	 */
	private int curSr, curCh, bufferBytes;

	private AudioTrack track;
	private int frameSize = 2; // bytes per interleaved frame (16-bit -> 2)
	private long framesWritten;
	private volatile boolean open;
	private volatile boolean active;

	private AudioFormat format;
	private int requestedBufferBytes;

	public AndroidSourceDataLine(AudioFormat format, int bufferBytes)
	{
		this.format = format;
		this.requestedBufferBytes = bufferBytes;
	}

	public AndroidSourceDataLine()
	{
		this(null, -1);
	}

	@Override
	public void open(AudioFormat format, int bufferSize)
	{
		this.format = format;
		this.requestedBufferBytes = bufferSize;
		open();
	}

	@Override
	public void open(AudioFormat format)
	{
		this.format = format;
		open();
	}

	@Override
	public synchronized void open()
	{
		if (open)
		{
			return;
		}

		// Without a format, fall back to 22050 Hz mono.
		int sr = format != null ? Math.round(format.getSampleRate()) : 22050;
		// Anything above two channels is played as stereo; zero or one channel is played as mono.
		int channels = (format != null && format.getChannels() >= 2) ? 2 : 1;
		frameSize = 2 * channels;

		int channelMask = (channels == 2)
			? android.media.AudioFormat.CHANNEL_OUT_STEREO
			: android.media.AudioFormat.CHANNEL_OUT_MONO;

		// The buffer is never smaller than the platform minimum.
		int minbuf = AudioTrack.getMinBufferSize(sr, channelMask,
			android.media.AudioFormat.ENCODING_PCM_16BIT);
		if (minbuf <= 0)
		{
			// getMinBufferSize returns a negative error code on failure; fall back to 4096 frames,
			// e.g. 16384 bytes for stereo.
			minbuf = 4096 * frameSize;
		}
		// A request below the minimum is raised to it, e.g. request 1000 with minimum 3528 gives
		// 3528; no request gives the minimum.
		int buf = Math.max(minbuf,
			requestedBufferBytes > 0 ? requestedBufferBytes : minbuf);

		// Reuse a pooled AudioTrack only when its config matches exactly.
		synchronized (POOL)
		{
			Iterator<AudioTrack> pi = pool.iterator();
			Iterator<int[]> ki = poolKeys.iterator();
			while (pi.hasNext() && ki.hasNext())
			{
				AudioTrack t = pi.next();
				int[] k = ki.next();
				// Matches on the resolved buffer size, so two requests that both fall below the
				// minimum can share a track.
				if (k[0] == sr && k[1] == channels && k[2] == buf)
				{
					pi.remove();
					ki.remove();
					try { t.pause(); } catch (Throwable ignored) {}
					try { t.flush(); } catch (Throwable ignored) {}
					track = t;
					bufferBytes = buf;
					curSr = sr; curCh = channels;
					framesWritten = 0;
					open = true;
					Log.i(TAG, "audio reuse sr=" + sr + " ch=" + channels
						+ " buf=" + buf + " (lines now " + openLines.incrementAndGet()
						+ ", pooled " + pool.size() + ")");
					return;
				}
			}
		}

		try
		{
			android.media.AudioFormat af = new android.media.AudioFormat.Builder()
				.setSampleRate(sr)
				.setEncoding(android.media.AudioFormat.ENCODING_PCM_16BIT)
				.setChannelMask(channelMask)
				.build();

			AudioAttributes attrs = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();

			track = new AudioTrack.Builder()
				.setAudioAttributes(attrs)
				.setAudioFormat(af)
				.setBufferSizeInBytes(buf)
				.setTransferMode(AudioTrack.MODE_STREAM)
				.build();

			bufferBytes = buf;
			curSr = sr; curCh = channels;
			framesWritten = 0;
			open = true;
			Log.i(TAG, "audio open sr=" + sr + " ch=" + channels + " buf=" + buf
				+ " (lines now " + openLines.incrementAndGet()
				+ ", pooled " + pool.size() + ")");
		}
		catch (Throwable t)
		{
			Log.e(TAG, "AudioTrack init failed - running silent", t);
			track = null;
			// The line still counts as open with no track, so writes are dropped silently and
			// close() balances the line count.
			open = true;
			openLines.incrementAndGet();
		}
	}

	@Override
	public synchronized void start()
	{
		active = true;
		try
		{
			if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			{
				track.play();
			}
		}
		catch (Throwable t)
		{
			Log.e(TAG, "play failed", t);
		}
	}

	@Override
	public synchronized void stop()
	{
		active = false;
		try
		{
			if (track != null)
			{
				track.pause();
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public boolean isOpen()
	{
		return open;
	}

	@Override
	public int write(byte[] b, int off, int len)
	{
		// Local copy, since close() can null the field while an unsynchronized write runs.
		AudioTrack t = track;
		if (t == null || len <= 0)
		{
			// With no track, the whole request is reported as consumed so callers do not spin; a
			// negative length reports 0.
			return len < 0 ? 0 : len;
		}
		try
		{
			int written = t.write(b, off, len);
			if (written > 0)
			{
				// Only whole frames count; a partial trailing frame is dropped, e.g. 6 bytes of
				// stereo is 1 frame.
				framesWritten += written / frameSize;
			}
			// AudioTrack error codes are negative and are reported as 0 bytes written.
			return written >= 0 ? written : 0;
		}
		catch (Throwable t2)
		{
			Log.e(TAG, "write failed", t2);
		}
		return len;
	}

	@Override
	public void drain()
	{
	}

	@Override
	public int available()
	{
		AudioTrack t = track;
		if (t == null)
		{
			return 8192;
		}
		try
		{
			// The head position is an int that wraps; the mask reads it as unsigned.
			long played = t.getPlaybackHeadPosition() & 0xFFFFFFFFL;
			long queued = framesWritten - played;
			if (queued < 0)
			{
				queued = 0;
			}
			// E.g. buffer 8192, stereo frame 4, 1500 written, 500 played: 1000 queued, 8192 - 4000
			// = 4192 free.
			long free = (long) bufferBytes - queued * (long) frameSize;
			if (free < 0)
			{
				free = 0;
			}
			if (free > bufferBytes)
			{
				free = bufferBytes;
			}
			return (int) free;
		}
		catch (Throwable ignored)
		{
			return 8192;
		}
	}

	@Override
	public synchronized void flush()
	{
		AudioTrack t = track;
		if (t == null)
		{
			return;
		}
		try
		{
			// Recorded before pausing so playback resumes only if it was running.
			boolean playing = t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
			t.pause();
			// AudioTrack.flush() only takes effect on a paused or stopped track.
			t.flush();
			// The queued frames were discarded, so the written count restarts.
			framesWritten = 0;
			if (playing)
			{
				t.play();
			}
		}
		catch (Throwable t2)
		{
			Log.e(TAG, "flush failed", t2);
		}
	}

	@Override
	public synchronized void close()
	{
		open = false;
		active = false;

		AudioTrack t = track;
		track = null;
		// Shadows the field; used only in the log lines.
		int open = openLines.decrementAndGet();
		if (t == null)
		{
			return;
		}

		// Pause + flush then keep the track for reuse, up to MAX_POOLED.
		synchronized (POOL)
		{
			if (pool.size() < MAX_POOLED)
			{
				try { t.pause(); } catch (Throwable ignored) {}
				try { t.flush(); } catch (Throwable ignored) {}
				pool.addLast(t);
				poolKeys.addLast(new int[]{ curSr, curCh, bufferBytes });
				Log.i(TAG, "audio pooled sr=" + curSr + " ch=" + curCh + " buf="
					+ bufferBytes + " (lines now " + open + ", pooled " + pool.size() + ")");
				return;
			}
		}
		// Pool full: release the track.
		Log.i(TAG, "audio released (pool full, lines now " + open + ")");
		// Stopped before release.
		try { t.stop(); } catch (Throwable ignored) {}
		try { t.release(); } catch (Throwable ignored) {}
	}
}
