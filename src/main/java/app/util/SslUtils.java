/*
 * Builds HTTPS settings from platform defaults: the hostname verifier is the HttpsURLConnection
 * default, and the socket factory comes from an SSLContext initialized with the default
 * TrustManagerFactory managers.
 */
package app.util;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/*
提供SSL证书和主机名校验（使用系统默认校验）的工具类
 */
public class SslUtils {
    public static HostnameVerifier createTrustAllHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            // 使用系统默认的 TrustManager 初始化 SSLContext
            SSLContext trustAllSSLContext = SSLContext.getInstance("SSL");
            // A null KeyManager array means no client certificate is presented.
            trustAllSSLContext.init(null, createTrustAllManagers(), new SecureRandom());
            return trustAllSSLContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static TrustManager[] createTrustAllManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore loads the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            // Checked setup exceptions are rethrown unchecked, so a caller fails at once instead
            // of getting null.
            throw new RuntimeException(e);
        }
    }
}
