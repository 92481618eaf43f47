package osrs;

/**
 * One TLS connection's settings: the host it connects to, which SniTlsClient sends as the
 * server name.
 */
class TlsSession {

	final String host;

	TlsSession(String host) {
		this.host = host;
	}
}
