/*
 * The verification pictures of the platform server stand-in (see LoginApi): the slider puzzle's
 * background with its gap and the piece, and an image code's digits, as PNG bytes. Drawn from
 * filled rectangles only, so no font is needed.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Pictures {
    /** The slider piece's side in pixels. */
    static final int PIECE = 40;

    /** Segments a to g of each digit, as in a seven-segment display. */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private Pictures() {
    }

    static byte[] background(int width, int height, int gapX) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9C, 0xB8, 0xD9));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x3B, 0x4A, 0x5E));
        g.fillRect(gapX, (height - PIECE) / 2, PIECE, PIECE);
        g.dispose();
        return png(img);
    }

    static byte[] piece() {
        BufferedImage img = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2, 0xB1, 0x34));
        g.fillRect(0, 0, PIECE, PIECE);
        g.dispose();
        return png(img);
    }

    static byte[] digits(String code) {
        int w = 20;
        int h = 36;
        BufferedImage img = new BufferedImage(code.length() * (w + 8) + 8, h + 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F, 0x3A, 0x93));
        for (int i = 0; i < code.length(); i++) {
            int x = 8 + i * (w + 8);
            int y = 8;
            int t = 3;
            for (char seg : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (seg) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + h / 2 - t / 2, w, t); break;
                }
            }
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
