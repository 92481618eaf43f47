package osrs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;

/**
 * Fetches URLs on a thread of its own, one request at a time in the order they were made. A
 * subclass opens the connection for each protocol it handles (sendRequest).
 */
public abstract class AbstractRequest implements Runnable {

	/** Id of the item selected for use on something; -1 when none is. */
	static int playerIndex = -1;

	/** Longest a connect or a read may wait, in milliseconds. */
	static final int TIMEOUT = 5000;

	final ArrayDeque<UrlTask> requests = new ArrayDeque<>();

	final Thread thread;

	volatile boolean running = true;

	AbstractRequest(int garbage) {
		this.thread = new Thread(this, "UrlRequester");
		this.thread.setPriority(1);
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/** Queues a request for the URL; the returned task tells when it is done. */
	public UrlTask request(URL url) {
		UrlTask task = new UrlTask(url);
		synchronized (this) {
			this.requests.addLast(task);
			this.notifyAll();
		}
		return task;
	}

	@Override
	public void run() {
		while (this.running) {
			UrlTask task;
			synchronized (this) {
				while (this.running && this.requests.isEmpty()) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = this.requests.pollFirst();
			}
			if (task == null) {
				continue;
			}
			try {
				this.sendRequest(task, 0);
			} catch (IOException | RuntimeException e) {
				task.status = UrlTask.errorStatus;
			}
			if (task.status == UrlTask.pendingStatus) {
				task.status = UrlTask.errorStatus;
			}
		}
	}

	/** Carries out one request, setting the task's response and status. */
	abstract void sendRequest(UrlTask task, int garbage) throws IOException;

	/** Sets the timeouts and headers every request uses. */
	void configureConnection(URLConnection connection, byte garbage) {
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
	}

	/** Reads the whole body of an opened connection into the task. */
	void handleConnection(URLConnection connection, UrlTask task, int garbage) throws IOException {
		int length = connection.getContentLength();
		ByteArrayOutputStream body = new ByteArrayOutputStream(length > 0 ? length : 4096);
		try (InputStream in = connection.getInputStream()) {
			byte[] chunk = new byte[4096];
			int read;
			while ((read = in.read(chunk)) != -1) {
				body.write(chunk, 0, read);
			}
		}
		task.response = body.toByteArray();
		task.status = UrlTask.doneStatus;
	}

	/**
	 * Drops the requests of the client's requester (ModelCache.requestHandler) that have not
	 * started yet; each is marked failed, so whoever waits on it stops waiting.
	 */
	static void clearRequests(int garbage) {
		AbstractRequest requester = ModelCache.requestHandler;
		if (requester == null) {
			return;
		}
		synchronized (requester) {
			for (UrlTask task : requester.requests) {
				task.status = UrlTask.errorStatus;
			}
			requester.requests.clear();
		}
	}

	/** Stops the thread once the request in progress is done; waits for it to end. */
	public static void shutdown(AbstractRequest requester, int garbage) {
		if (requester == null) {
			return;
		}
		requester.running = false;
		synchronized (requester) {
			requester.notifyAll();
		}
		try {
			requester.thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
