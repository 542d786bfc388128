package richtext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits the HTML shown by the rich-text views: removeImage drops the img tags of an image that
 * can't be loaded, so the text is shown without it; getDownloadUrls lists the images the HTML shows,
 * which a paper fetches ahead.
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

    /** The web addresses of the images of the HTML, in order and each once. */
    public List<String> getDownloadUrls(String html) {
        List<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher m = Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find()) {
            String url = m.group(1);
            if ((url.startsWith("http://") || url.startsWith("https://")) && !urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }
}
