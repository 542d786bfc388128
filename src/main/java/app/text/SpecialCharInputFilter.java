/*
 * Drops any inserted chunk in which EmojiFilter.SPECIAL_CHAR_PATTERN finds a match and shows a
 * fixed toast. The whole chunk is lost, not just the matching characters, and the toast needs a
 * non-null context.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;

import app.util.CommonUtils;
import app.util.EmojiFilter;

public class SpecialCharInputFilter implements InputFilter {
    public Context context;

    public SpecialCharInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher specialCharMatcher = EmojiFilter.SPECIAL_CHAR_PATTERN.matcher(source);
        if (specialCharMatcher.find()) {
            CommonUtils.showToast(context, "暂不支持特殊符号");
            return "";
        }
        return null;
    }
}
