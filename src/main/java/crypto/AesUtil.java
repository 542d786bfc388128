/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, using a
 * caller-supplied 16-character key and the shared IV constant. Ciphertext travels as Base64:
 * encrypt emits it through Android's encoder without line breaks, and decrypt reads it back
 * through Base64Codec, which also skips whitespace. Both methods print a note and return null when
 * the key is null or not 16 characters long.
 */
package crypto;

import app.util.LogUtils2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密类
 */
public class AesUtil {

    /**
     * 预置的 AES 密钥
     */
    public static final String SAMPLE_KEY_1 = "YOUR_AES_KEY_001";
    public static final String SAMPLE_KEY_2 = "YOUR_AES_KEY_002";
    public static final String SAMPLE_KEY_3 = "YOUR_AES_KEY_003";


    /**
     * Both methods must use the same IV; its sixteen ASCII characters give the 16-byte block that
     * CBC needs.
     */
    public static final String IV = "0000000000000000";

    /***
     * AES解密
     * @param encryptedData 密文
     * @param key 算法密钥
     * @return 明文
     * @throws Exception
     */
    public static String decrypt(String encryptedData, String key) throws Exception {

        try {

            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            // The length check counts characters, but Cipher.init needs these UTF-8 bytes to form
            // a valid AES key length, so a 16-character key with non-ASCII characters fails there
            // instead.
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64Codec.decode(encryptedData);
            try {
                // A wrong key or damaged text usually fails here on padding, and the exception is
                // printed here and again by the outer catch before reaching the caller.
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, "utf-8");

                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                throw e;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            throw ex;
        }
    }

    /***
     * AES加密
     * @param cleartextData 明文
     * @param key 算法密钥
     * @return 密文
     * @throws Exception
     */

    public static String encrypt(String cleartextData, String key) throws Exception {
        if (key == null) {
            System.out.print("Key为空null");
            return null;
        }

        // 断Key是否为16位
        if (key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(cleartextData.getBytes("utf-8"));
        LogUtils2.e("AESUtil", "android.util.Base64.encodeToString:" + android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP));
        // PKCS5 pads to whole 16-byte blocks, so 5 bytes of text give 16 cipher bytes and 24
        // Base64 characters ending in "==".
        return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
    }
}
