package app.util;

import java.util.regex.Pattern;

/**
 * What the text fields refuse: emoji (and the other symbols outside the basic plane or in the
 * symbol blocks), and special characters, the punctuation that the platform does not accept in
 * names and contents.
 */
public class EmojiFilter {
    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /** The emoji pattern under the name the text helpers use. */
    public static final Pattern pattern = EMOJI_PATTERN;

    /** The special-character pattern under the name the text helpers use. */
    public static final Pattern altPattern = SPECIAL_CHAR_PATTERN;

    /** The emoji pattern under the name the enrolment form uses. */
    public static final Pattern PATTERN = EMOJI_PATTERN;

    /** The clock-in dialogs' out-of-date argument key (Constants.KEY_OUT_DATED) under the name the general dialogs use. */
    public static final String OUT_DATE_TYPE = Constants.KEY_OUT_DATED;

    /**
     * The projects whose entrance is asked for with the info variant, the only one that opens the
     * project info page (entrance type 10). The platform names them; this build knows none.
     */
    public static final long[] projectIds = {};

    /** The same projects under the name the class selection uses. */
    public static final long[] knownIds = projectIds;

    /** The intent extras that carry an archive menu entry (its relation) to the archive screens. */
    public static final String EXTRA_MENU_RELATION = "menuRelation";
    public static final String KEY_MENU_RELATION = EXTRA_MENU_RELATION;
    public static final String KEY_DATA = "data";

    /** The argument keys of a fragment's size in pixels (the AI companion page). */
    public static final String WIDTH_KEY = "widthPx";
    public static final String HEIGHT_KEY = "heightPx";

    /** The emoji pattern under the name the comment reply dialog uses. */
    public static final Pattern emojiPattern = EMOJI_PATTERN;

    /** The info-entrance projects under the name the project selection page uses. */
    public static final long[] infoProjectIds = projectIds;
}
