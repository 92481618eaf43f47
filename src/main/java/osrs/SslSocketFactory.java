/*
 * Builds a TLS socket factory from a fresh TLS context and passes every cipher suite query and
 * socket creation straight to it. The constructor makes that delegate, so each instance has its
 * own context. The static instance field can hold one shared factory.
 */
package osrs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for requests made with verifyCertificates false (HttpRequestHandler). The server's
 * certificate is still checked against the platform's trusted roots, as on any other request.
 */
public class SslSocketFactory extends SSLSocketFactory {

	static SslSocketFactory instance;

	final SSLSocketFactory delegate;

	public SslSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Passing null for the key managers, trust managers and random source makes JSSE use
			// its default for each.
			context.init(null, null, null);
			this.delegate = context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			// The checked exception is rethrown unchecked, so construction fails outright when TLS
			// is unavailable.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return this.delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return this.delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return this.delegate.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return this.delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return this.delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return this.delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return this.delegate.createSocket(address, port, localAddress, localPort);
	}
}
