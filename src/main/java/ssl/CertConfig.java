package ssl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The server certificates HttpSender's clients trust: the platform's own CAs, or only the CAs in
 * the file at certPath (X.509 certificates, PEM or DER; a PKCS#12 store when a password is given).
 */
public class CertConfig implements X509TrustManager {
    public final X509TrustManager trustManager;

    public CertConfig() {
        trustManager = trustManagerOf(null);
    }

    public CertConfig(String certPath, String certPassword) {
        trustManager = trustManagerOf(load(certPath, certPassword));
    }

    private static KeyStore load(String certPath, String certPassword) {
        try (InputStream in = new FileInputStream(certPath)) {
            if (certPassword != null && !certPassword.isEmpty()) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, certPassword.toCharArray());
                return store;
            }
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            int i = 0;
            for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                store.setCertificateEntry("ca" + i++, cert);
            }
            return store;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot read the CA certificates at " + certPath, e);
        }
    }

    private static X509TrustManager trustManagerOf(KeyStore store) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            for (TrustManager each : factory.getTrustManagers()) {
                if (each instanceof X509TrustManager) {
                    return (X509TrustManager) each;
                }
            }
            throw new IllegalStateException("no X509 trust manager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
