/*
 * Signs a string with HMAC-SHA1 under a UTF-8 key and returns the 20-byte tag through
 * Base64Codec.encode, which gives 28 characters ending in one "=".
 */
package crypto;

import app.util.LogUtils2;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1 {
    public static final String CHARSET_NAME = "UTF-8";
    public static final String ALGORITHM = "HmacSHA1";

    /**
     * 使用 HMAC-SHA1 签名方法对stringToSign进行签名，结果为Base64编码
     */
    public static String hmacSha1(String stringToSign, String key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CHARSET_NAME), ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes(CHARSET_NAME));
            String data = new String(Base64Codec.encode(rawHmac));
            return data;
        } catch (Exception e) {
            LogUtils2.e("HmacSHA1", "HmacSHA1Encrypt: e----" + e.getMessage());
            e.printStackTrace();
        }
        // Any exception, including one from a null key or null text, is logged and turned into an
        // empty string instead of being thrown.
        return "";
    }

}
