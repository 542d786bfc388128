package richtext;

import java.util.regex.Pattern;

/**
 * Edits the HTML shown by the rich-text views: removeImage drops the img tags of an image that
 * can't be loaded, so the text is shown without it.
 */
public class HtmlProcessor {
    private static final HtmlProcessor INSTANCE = new HtmlProcessor();

    public static HtmlProcessor getInstance() {
        return INSTANCE;
    }

    public String removeImage(String html, String imageUri) {
        if (html == null || imageUri == null) {
            return html;
        }
        return html.replaceAll("<img[^>]*src=[\"']" + Pattern.quote(imageUri) + "[\"'][^>]*>", "");
    }
}
