/*
 * The TLS key of the platform server stand-in's https listener (the meeting host's calls are
 * https): a self-signed key for 127.0.0.1, made by the JDK's keytool into a temporary folder the
 * first time it is needed, so no private key is kept in the tree. Its certificate is made this
 * JVM's trust store, as a real host's certificate is trusted by a phone, since the app checks it.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    private static SSLContext context;

    private Tls() {
    }

    static synchronized SSLContext context() throws IOException {
        if (context != null) {
            return context;
        }
        Path dir = Files.createTempDirectory("platform-tls");
        Path store = dir.resolve("server.p12");
        String pass = UUID.randomUUID().toString();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "platform", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).start();
        try {
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass.toCharArray());
            }
            // Each Robolectric sandbox loads this class anew and makes its own key: the trust store
            // that an earlier sandbox set keeps its certificates beside this one.
            KeyStore trust = KeyStore.getInstance("PKCS12");
            String earlier = System.getProperty("javax.net.ssl.trustStore", "");
            Path trusted;
            if (earlier.contains("platform-trust")) {
                trusted = Path.of(earlier);
                try (InputStream in = Files.newInputStream(trusted)) {
                    trust.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
                }
            } else {
                trust.load(null, null);
                trusted = Files.createTempFile("platform-trust", ".p12");
                trusted.toFile().deleteOnExit();
            }
            trust.setCertificateEntry("platform" + trust.size(), keys.getCertificate("platform"));
            try (OutputStream out = Files.newOutputStream(trusted)) {
                trust.store(out, pass.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trusted.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, pass.toCharArray());
            SSLContext made = SSLContext.getInstance("TLS");
            made.init(factory.getKeyManagers(), null, null);
            context = made;
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.deleteIfExists(dir);
        }
    }
}
