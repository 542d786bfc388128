/*
 * Drops any inserted chunk that contains an ASCII space, so a pasted "a b" is lost entirely. Other
 * whitespace and all deletions pass unchanged.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * @explain EditText不能输入空格过滤器
 */

public class NoSpaceInputFilter implements InputFilter {
    public Context context;

    public NoSpaceInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().contains(" ")) {
            return "";
        }
        return null;
    }
}
