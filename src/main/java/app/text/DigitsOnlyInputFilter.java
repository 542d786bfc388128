/*
 * Rejects any typed or pasted chunk that contains a character other than an ASCII digit, and drops
 * the whole chunk. Deletions pass because an empty source skips the check, and null keeps the
 * insertion as it is.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * @explain 只允许输入数字
 */

public class DigitsOnlyInputFilter implements InputFilter {
    public String regex = "^[0-9]+$";
    public Context context;

    public DigitsOnlyInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtils.isEmpty(source.toString()) && !source.toString().matches(regex)){
            return "";
        }
        return null;
    }
}
