package osrs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * Server authentication for SniTlsClient: the server's certificate chain must lead to one of the
 * platform's trusted roots and name the session's host, else the handshake fails. The client
 * presents no certificate of its own.
 */
class TlsCertHandler implements TlsAuthentication {

	final SniTlsClient client;

	TlsCertHandler(SniTlsClient client) {
		this.client = client;
	}

	@Override
	public void notifyServerCertificate(Certificate serverCertificate) throws IOException {
		try {
			org.bouncycastle.asn1.x509.Certificate[] list = serverCertificate.getCertificateList();
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate[] chain = new X509Certificate[list.length];
			for (int i = 0; i < list.length; i++) {
				chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init((KeyStore) null);
			// The key exchange isn't known here, so only the chain and its server use are checked.
			((X509TrustManager) trust.getTrustManagers()[0]).checkServerTrusted(chain, "UNKNOWN");
			if (!namesHost(chain[0], this.client.owner.host)) {
				throw new CertificateException("certificate does not name " + this.client.owner.host);
			}
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate, e);
		}
	}

	/** Whether a subject alternative name (DNS name, with a "*." first label, or IP) is host. */
	static boolean namesHost(X509Certificate certificate, String host) throws CertificateException {
		Collection<List<?>> names = certificate.getSubjectAlternativeNames();
		if (names == null) {
			return false;
		}
		String wanted = host.toLowerCase(Locale.ROOT);
		int dot = wanted.indexOf('.');
		for (List<?> name : names) {
			String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
			int type = (Integer) name.get(0);
			if (type == 2 && (value.equals(wanted) || value.startsWith("*.") && dot > 0 && value.substring(1).equals(wanted.substring(dot)))
					|| type == 7 && value.equals(wanted)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public TlsCredentials getClientCredentials(CertificateRequest certificateRequest) {
		return null;
	}
}
