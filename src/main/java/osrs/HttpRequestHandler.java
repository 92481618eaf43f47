/*
 * Runs a URL task over plain or secure HTTP and records failure in the task's status. sendRequest
 * picks an opener by the URL's protocol. Both openers apply configureConnection, and the opened
 * connection is passed to handleConnection and then disconnected. The certificate flag set at
 * construction decides whether secure connections get the shared SslSocketFactory. The file also
 * holds a static teardown of title-screen resources and a pass-through to StringPairHandler.
 */
package osrs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("el")
public class HttpRequestHandler extends AbstractRequest {
	/**
	 * When false, each HTTPS connection this handler opens uses the single lazily created
	 * SslSocketFactory in place of the connection's own factory.
	 */
	@ObfuscatedName("ax")
	final boolean verifyCertificates;
	@ObfuscatedName("gl")
	static String lastRequestUrl;

	public HttpRequestHandler(boolean verifyCertificates, int dummy) {
		super(dummy);
		this.verifyCertificates = verifyCertificates;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(garbageValue = "-1836234627", signature = "(Lee;I)V")
	@Override
	void sendRequest(UrlTask task, int dummy) throws IOException {
		// Assigned only after an opener returns, so if opening throws there is nothing for the
		// finally block to disconnect.
		URLConnection urlConnection = null;

		try {
			try {
				String protocol = task.url.getProtocol();
				URLConnection opened;
				if (protocol.equals("http")) {
					opened = openHttpConnection(task, 1987557843);
				} else {
					// A protocol other than http or https, such as ftp, marks the task failed
					// without opening anything; the finally block still runs but sees null.
					if (!protocol.equals("https")) {
						task.status = UrlTask.errorStatus;
						return;
					}

					opened = openHttpsConnection(task, -2113577919);
				}

				urlConnection = opened;
				handleConnection(urlConnection, task, 1214448253);
			} catch (IOException e) {
				// I/O failures from opening or handling end in the error status instead of
				// propagating; other exception types still escape after the finally block runs.
				task.status = UrlTask.errorStatus;
				return;
			}
		} finally {
			// HttpsURLConnection extends HttpURLConnection, so connections from both openers are
			// disconnected here on success, on error and on the early return.
			if (urlConnection != null && urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection) urlConnection).disconnect();
			}

		}

	}

	@ObfuscatedName("ap")
	@ObfuscatedSignature(garbageValue = "-2113577919", signature = "(Lee;I)Ljava/net/URLConnection;")
	URLConnection openHttpsConnection(UrlTask task, int dummy) throws IOException {
		// The cast holds because the standard library opens an HttpsURLConnection for https URLs,
		// and only https tasks reach this opener.
		HttpsURLConnection urlConnection = (HttpsURLConnection) task.url.openConnection();
		if (!verifyCertificates) {
			// Created on first use and then shared by every handler and connection that skips
			// verification.
			if (SslSocketFactory.instance == null) {
				SslSocketFactory.instance = new SslSocketFactory();
			}

			urlConnection.setSSLSocketFactory(SslSocketFactory.instance);
		}

		configureConnection(urlConnection, (byte) -33);
		return urlConnection;
	}

	@ObfuscatedName("ar")
	@ObfuscatedSignature(garbageValue = "1987557843", signature = "(Lee;I)Ljava/net/URLConnection;")
	URLConnection openHttpConnection(UrlTask task, int dummy) throws IOException {
		URLConnection urlConnection = task.url.openConnection();
		configureConnection(urlConnection, (byte) -15);
		return urlConnection;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(garbageValue = "-39", signature = "(B)V")
	static void resetClientState(byte dummy) {
		// Does nothing unless the connecting flag is set; clearing the flag as the last step makes
		// the teardown run once until the flag is set again.
		if (TitleScreenUtils.isConnecting) {
			TitleScreenUtils.flagSprite = null;
			RouteEntry.pendingQueue = null;
			ClientData2.runeSprite = null;
			ClientData3.titleImage = null;
			client.setTitleStage(-1);
			ClientData4.loginBackground = null;
			client.setDrawState(-1);
			ClientData5.logo = null;
			TitleScreenUtils.loginSprites = null;
			ClientData6.optionsRadio = null;
			ClientData7.optionsRadioMid = null;
			TitleScreenUtils.logoSprite = null;
			ScriptStack.entries = null;
			TitleScreenUtils.muteSprite = null;
			TitleScreenUtils.loginSprite = null;
			FireEffect.flameMask = null;
			EventQueue.fireEffect.release((byte) 0);
			Camera.reset(0, 100, (byte) 3);
			ResourceLoader2.load(PathUtils.getPath((byte) 0), true, -2061302085);
			TitleScreenUtils.isConnecting = false;
		}
	}

	@ObfuscatedName("lc")
	@ObfuscatedSignature(garbageValue = "955390231", signature = "(Ljava/lang/String;Ljava/lang/String;IIIII)I")
	public static final int handleStringPair(String first, String second, int valueA, int valueB, int valueC, int valueD, int dummy) {
		// Forwards the six inputs and fixes the remaining arguments at -1, false and -1.
		return StringPairHandler.handle(first, second, valueA, valueB, valueC, valueD, -1, false, -1, (byte) 122);
	}
}
