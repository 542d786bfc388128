/*
 * Drops any inserted chunk in which EmojiFilter.EMOJI_PATTERN finds a match and shows a toast from
 * a string resource. Other input passes unchanged.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.zalvodex.guorentong.myapplication.R;

import java.util.regex.Matcher;

import app.util.CommonUtils;
import app.util.EmojiFilter;

/**
 * @explain EditText的emoji过滤器
 */
public class EmojiInputFilter implements InputFilter {
    public Context context;
    public String tip = "";

    public EmojiInputFilter(Context context) {
        this.context = context;
    }

    public EmojiInputFilter(Context context, String tip) {
        this.context = context;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The pattern is searched with find, so one match anywhere in the chunk rejects all of it,
        // including the ordinary characters around it.
        Matcher emojiMatcher = EmojiFilter.EMOJI_PATTERN.matcher(source);
        if (emojiMatcher.find()) {
            CommonUtils.showToast(context, context.getString(R.string.no_support_emoji));
            return "";
        }
        return null;
    }
}
