package crypto;

import app.util.LogUtils2;

/**
 * Encrypts the values the app hands to the platform (tokens, ids) with AES under a 16-character
 * key, as AesUtil does, but without a checked exception: a failure is logged and gives null.
 */
public class Encryptor {

    public static String encrypt(String cleartext, String key) {
        try {
            return AesUtil.encrypt(cleartext, key);
        } catch (Exception e) {
            LogUtils2.e("Encryptor", "encrypt failed: " + e);
            return null;
        }
    }
}
