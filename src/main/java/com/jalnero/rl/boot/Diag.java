package com.jalnero.rl.boot;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Crash + diagnostic capture. Routes System.out/err to logcat, keeps a
 * rolling tail of recent System.out lines, and snapshots the latest exception
 * stack trace into JuniperBoot.lastError. Also installs an uncaught-exception
 * hook that records crashes before handing them to the previous handler.
 */
public final class Diag
{
	private static volatile boolean installed;

	private static volatile File diagFile;

	private static final StringBuilder trace = new StringBuilder(512);

	private static boolean capturing;

	private static final ArrayDeque<String> logTail = new ArrayDeque<>();

	/** Install crash capture + System.out/err -> logcat. Idempotent. */
	public static synchronized void install(Context context)
	{
		if (installed)
		{
			return;
		}
		installed = true;

		// Diagnostic report file: external files dir, falling back to the
		// internal files dir. Best-effort.
		try
		{
			File dir = context != null ? context.getExternalFilesDir(null) : null;
			if (dir == null && context != null)
			{
				dir = context.getFilesDir();
			}
			if (dir != null)
			{
				diagFile = new File(dir, "juniper-diag.txt");
			}
		}
		catch (Throwable t)
		{
			Log.e("JuniperDiag", "diag file setup failed", t);
		}

		// Route anything printed with System.out/err into logcat.
		try
		{
			System.setOut(new PrintStream(new LogcatStream("System.out"), true));
			System.setErr(new PrintStream(new LogcatStream("System.err"), true));
		}
		catch (Throwable t)
		{
			Log.e("JuniperDiag", "stdout/stderr redirect failed", t);
		}

		final Thread.UncaughtExceptionHandler prior = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) ->
		{
			Log.e("JuniperCrash", "UNCAUGHT in thread '" + t.getName() + "'", e);
			StringBuilder sb = new StringBuilder("CRASH[").append(t.getName()).append("] ").append(e);
			StackTraceElement[] st = e.getStackTrace();
			for (int i = 0; i < Math.min(5, st.length); i++)
			{
				sb.append("\n  at ").append(st[i]);
			}
			JuniperBoot.lastError = sb.toString();
			writeDiag();   // make a fatal error visible immediately
			if (prior != null)
			{
				try { prior.uncaughtException(t, e); } catch (Throwable ignored) {}
			}
		});
		Log.i("JuniperDiag", "diagnostics installed; diagFile=" + diagFile);
	}

	/** Writes boot status, state line and last error to the diag file; best-effort. */
	public static void writeDiag()
	{
		File f = diagFile;
		if (f == null)
		{
			return;
		}
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append("boot=").append(JuniperBoot.status).append('\n');
			sb.append("state=").append(JuniperBoot.stateLine).append('\n');
			sb.append("error=").append(JuniperBoot.lastError).append('\n');
			try (OutputStream os = new FileOutputStream(f, false))
			{
				os.write(sb.toString().getBytes("UTF-8"));
			}
		}
		catch (Throwable ignored)
		{
			// best-effort
		}
	}

	/** Snapshot the most recent exception stack trace into JuniperBoot.lastError. */
	private static synchronized void captureTrace(String line)
	{
		String l = line == null ? "" : line.trim();
		boolean isFrame = l.startsWith("at ") || l.startsWith("Caused by:") || l.startsWith("... ");
		if (!isFrame && (l.contains("Exception") || l.contains("Error")) && l.length() < 400)
		{
			// New exception start -> begin a fresh snapshot.
			trace.setLength(0);
			trace.append(l);
			capturing = true;
		}
		else if (capturing && isFrame)
		{
			if (countLines(trace) < 9)
			{
				trace.append('\n').append(l);
			}
		}
		else
		{
			capturing = false;
			return;
		}
		String val = trace.toString();
		// These known traces never overwrite the recorded error.
		if (val.contains("net.runelite.rs.Reflection")
			|| val.contains("Files.walk")
			|| val.contains("FileTreeWalker")
			|| val.contains("newDirectoryStream")
			|| val.contains("AccessDeniedException: /"))
		{
			return;
		}
		JuniperBoot.lastError = val;
		writeDiag();  // continuously refresh the on-device diagnostic file
	}

	/** Keep the last three System.out lines in JuniperBoot.lastLog. */
	private static synchronized void appendLog(String line)
	{
		if (line == null || line.isEmpty())
		{
			return;
		}
		// Ignore our own "juniper:" lines.
		if (line.startsWith("juniper:"))
		{
			return;
		}
		logTail.addLast(line);
		while (logTail.size() > 3)
		{
			logTail.removeFirst();
		}
		StringBuilder sb = new StringBuilder();
		for (String s : logTail)
		{
			if (sb.length() > 0)
			{
				sb.append(" | ");
			}
			sb.append(s);
		}
		JuniperBoot.lastLog = sb.toString();
	}

	private static int countLines(CharSequence sb)
	{
		int n = 1;
		for (int i = 0; i < sb.length(); i++)
		{
			if (sb.charAt(i) == '\n')
			{
				n++;
			}
		}
		return n;
	}

	private Diag()
	{
	}

	/** An OutputStream that turns written lines into logcat entries. */
	private static final class LogcatStream extends OutputStream
	{
		private final String tag;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream(256);

		LogcatStream(String tag)
		{
			this.tag = tag;
		}

		@Override
		public void write(int b)
		{
			if (b == '\n')
			{
				flushLine();
			}
			else if (b != '\r')
			{
				line.write(b);
				if (line.size() > 4000)
				{
					flushLine();
				}
			}
		}

		@Override
		public void write(byte[] buf, int off, int len)
		{
			for (int i = 0; i < len; i++)
			{
				write(buf[off + i]);
			}
		}

		private void flushLine()
		{
			if (line.size() == 0)
			{
				return;
			}
			String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
			Log.i(tag, s);
			if ("System.out".equals(tag))
			{
				appendLog(s);
			}
			captureTrace(s);
			line.reset();
		}
	}
}
