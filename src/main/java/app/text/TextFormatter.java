package app.text;

/**
 * Texts of the room shown in a title bar: a missing text shows as empty.
 */
public class TextFormatter {

    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
