package crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Codec {

    final static public char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static int decodeChar(char input) {
        if (input >= 'A' && input <= 'Z')
            return (int) (input - 'A');

        if (input >= 'a' && input <= 'z')
            return (int) (input - 'a' + 26);

        if (input >= '0' && input <= '9')
            return (int) (input - '0' + 26 + 26);

        switch (input) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + input);
        }
    }

    public static void decodeTo(String input, OutputStream out) throws IOException {

        int symbolCount = input.length();
        int pos = 0;

        while (true) {
            while (pos < symbolCount && input.charAt(pos) <= ' ') {
                pos++;
            }
            if (pos == symbolCount)
                break;

            int tri =
                    (decodeChar(input.charAt(pos)) << 18) +
                            (decodeChar(input.charAt(pos + 1)) << 12) +
                            (decodeChar(input.charAt(pos + 2)) << 6) +
                            (decodeChar(input.charAt(pos + 3)));

            out.write((tri >> 16) & 255);
            if (input.charAt(pos + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            if (input.charAt(pos + 3) == '=')
                break;
            out.write(tri & 255);
            pos += 4;
        }
    }

    public static byte[] decode(String input) {
        byte[] outputBuff;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            decodeTo(input, out);
        } catch (IOException e) {
            /*fatal error code should never reach here*/
            throw new RuntimeException();
        }
        outputBuff = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return outputBuff;
    }

    public static String encode(byte[] input) {

        int symbolCount = input.length;

        StringBuffer output = new StringBuffer(symbolCount * 3 / 2);

        int pos = 0;
        int remaining = symbolCount - 3;
        // a space is appended after every 15 groups of four characters
        groups:
        while (true) {
            int lengthForBreak = 0;
            while (pos <= remaining) {
                int tri = ((input[pos] & 0xff) << 16) |
                        ((input[pos + 1] & 0xff) << 8) |
                        (input[pos + 2] & 0xff);
                output.append(alphabet[(tri >> 18) & 63]);
                output.append(alphabet[(tri >> 12) & 63]);
                output.append(alphabet[(tri >> 6) & 63]);
                output.append(alphabet[tri & 63]);

                pos += 3;

                if (lengthForBreak++ >= 14) {
                    output.append(" ");
                    continue groups;
                }
            }
            int pad = 0;
            pad += symbolCount;
            if (pos == pad - 2) {
                int tri = ((input[pos] & 0xff) << 16) | ((input[pos + 1] & 0xff) << 8);
                output.append(alphabet[(tri >> 18) & 63]);
                output.append(alphabet[(tri >> 12) & 63]);
                output.append(alphabet[(tri >> 6) & 63]);
                output.append("=");
            } else if (pos == --pad) {
                int tri = ((input[pos] & 0xff) << 16);
                output.append(alphabet[(tri >> 18) & 63]);
                output.append(alphabet[(tri >> 12) & 63]);
                output.append("==");
            }
            break;
        }

        return output.toString();
    }

    public static IllegalStateException unsupportedEncodingError(final String charsetName,final UnsupportedEncodingException e) {
        return new IllegalStateException( charsetName + ": " + e);
    }

    /**
     * Creates a new {@code String} by decoding the specified array of bytes using the UTF-8 charset.
     *
     * @param bytes
     *            The bytes to decode into characters, may be {@code null}
     * @return A new {@code String} decoded from the specified array of bytes using the UTF-8 charset, or {@code null} if
     *         the input byte array was {@code null}.
     */
    public static String newStringUtf8(final byte[] bytes) {
        return bytes == null ? null : newString(bytes, "UTF-8");
    }

    /**
     * Constructs a new {@code String} by decoding the specified array of bytes using the given charset.
     *
     * @param bytes
     *            The bytes to construct a {@code String} from.
     * @param charsetName
     *            The name of a supported charset.
     * @return A new {@code String} decoded from the specified array of bytes using the given charset.
     * @throws NullPointerException
     *             Thrown when charsetName is {@code null}.
     */
    public static String newString(final byte[] bytes, final String charsetName) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw unsupportedEncodingError(charsetName, e);
        }
    }
}
