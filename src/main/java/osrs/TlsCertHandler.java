package osrs;

import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;

/**
 * Server authentication for SniTlsClient: the server's certificate chain is accepted as sent,
 * and the client presents no certificate of its own.
 */
class TlsCertHandler implements TlsAuthentication {

	final SniTlsClient client;

	TlsCertHandler(SniTlsClient client) {
		this.client = client;
	}

	@Override
	public void notifyServerCertificate(Certificate serverCertificate) {
		// Accepted without further checks.
	}

	@Override
	public TlsCredentials getClientCredentials(CertificateRequest certificateRequest) {
		return null;
	}
}
