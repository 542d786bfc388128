/*
 * Computes MD5 digests of strings and renders them as lowercase hex, either of the text alone or
 * of the text followed by four zero bytes and a fixed salt. Text becomes bytes through the
 * platform default charset, so the same non-ASCII text can hash differently where that default
 * differs. Null text gives null, and a missing MD5 algorithm gives an empty string.
 */
package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class Md5 {

    @Deprecated
    public static String md5Salted(String data) {
        if (data == null) {
            return null;
        }
        byte[] salt = "YOUR_SALT".getBytes();
        byte[] oldBytes = data.getBytes();
        // The layout is text bytes, then the four zero bytes, then the salt, so for text "ab" the
        // array is 6 bytes longer than the salt.
        byte[] newBytes = new byte[salt.length + oldBytes.length + 4];
        byte[] addBytes = {(byte) 0, (byte) 0, (byte) 0, (byte) 0};
        System.arraycopy(oldBytes, 0, newBytes, 0, oldBytes.length);
        System.arraycopy(addBytes, 0, newBytes, oldBytes.length, addBytes.length);
        System.arraycopy(salt, 0, newBytes, oldBytes.length + addBytes.length, salt.length);
        return md5Digest(newBytes).toLowerCase();

    }

    public static String md5Legacy(String data) {
        return md5Salted(data);
    }

    public static String bytesToHex(byte[] bytes, String splitStr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            // Pads values below 16, so 0x0A becomes "0a" rather than "a" and every byte takes
            // exactly two characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
            // The separator follows every byte, the last one included: {0x0A, 0xFF} with ":" gives
            // "0a:ff:".
            sb.append(splitStr);
        }
        return sb.toString();
    }

    /**
     * 对字符串md5加密
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        byte[] hashBytes = text.getBytes();
        return md5Digest(hashBytes);
    }

    public static String md5Digest(byte[] hashBytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(hashBytes);
            byte[] resultBytes = messageDigest.digest();
            return bytesToHex(resultBytes, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
