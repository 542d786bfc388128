package app.util.text;

import android.text.Html;

/**
 * Texts that the platform sends HTML-escaped (a teacher's remark on a paper): unescapeHtml gives
 * the plain text, with the entities turned back into their characters and any tags dropped.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String unescapeHtml(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
