/*
 * The TLS key of the platform server stand-in's https listener (the meeting host's calls are
 * https): a self-signed key for 127.0.0.1, made by the JDK's keytool into a temporary folder the
 * first time it is needed, so no private key is kept in the tree.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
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
