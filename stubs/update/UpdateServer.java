// Stand-in for the app's update server (https://updates.example/mobile/): an HTTPS server on this machine's loopback
// that serves /mobile/version.json from the file a setting names, and the files beside that file (the apk its apkUrl
// points at) under /mobile/<name>. Its TLS key and self-signed certificate (for updates.example) are made at start.
package update;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServer
{
	/** The PKCS12 keystore holding the server's key and certificate; a client that trusts it trusts the server. */
	public final File keyStore;

	public final String password = "update-stand-in";

	private final HttpsServer server;

	public UpdateServer(final File versionJson, int port) throws Exception
	{
		File dir = Files.createTempDirectory("update-stand-in").toFile();
		dir.deleteOnExit();
		keyStore = new File(dir, "update.p12");
		keyStore.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
			"-alias", "update", "-keyalg", "EC", "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example",
			"-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
			"-storepass", password, "-keypass", password).inheritIO().start();
		if (keytool.waitFor() != 0)
		{
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore))
		{
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/mobile/", exchange ->
		{
			String name = exchange.getRequestURI().getPath().substring("/mobile/".length());
			File file = name.equals("version.json") ? versionJson : new File(versionJson.getAbsoluteFile().getParentFile(), name);
			if (!file.isFile())
			{
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type",
				name.endsWith(".json") ? "application/json" : "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}
}
