package richtext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the rich-text views: makes the platform's HTML fit Html.fromHtml and reads the
 * text of custom tags such as the question score.
 */
public class Utils {
    private static final Utils INSTANCE = new Utils();

    public static Utils getInstance() {
        return INSTANCE;
    }

    /** The html with its line breaks kept (Html.fromHtml drops plain newlines); null reads as empty. */
    public String formatHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    /** The texts inside each <tag>...</tag> of the html, in order. */
    public List<String> getTagContents(String html, String tag) {
        List<String> out = new ArrayList<>();
        if (html == null || tag == null) {
            return out;
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "[^>]*>(.*?)</" + Pattern.quote(tag) + ">", Pattern.DOTALL).matcher(html);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }
}
