/*
 * Computes the SHA-256 of a file and renders it as lowercase hex, 64 characters for the 32-byte
 * digest. getSHA256 streams the file and hands the digest to bytesToHex.
 */
package com.huawei.hwmbiz.util;

import com.huawei.hwmlogger.HCLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Utils {
    public static final String TAG = SHA256Utils.class.getSimpleName();

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps the byte unsigned, and a single digit gets a leading zero:
            // -1 becomes "ff" and 10 becomes "0a".
            String tempStr = Integer.toHexString(bytes[i] & 0xFF);
            if (tempStr.length() == 1) {
                builder.append('0');
            }
            builder.append(tempStr);
        }
        return builder.toString();
    }

    public static String getSHA256(String filePath) {
        try (InputStream fis = new FileInputStream(filePath)) {
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            int numRead;
            do {
                // read returns -1 at end of stream, which ends the loop. An empty file yields the
                // digest of empty input.
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            StringBuilder sb = new StringBuilder();
            sb.append(bytesToHex(messageDigest.digest()));
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            HCLog.e(TAG, "Exception");
        }
        // Reached only after an exception, so a missing or unreadable file gives "".
        return "";
    }
}
