/*
 * Rejects any typed or pasted chunk that contains a character other than an ASCII letter or digit,
 * and drops the whole chunk. Deletions pass because their source is empty.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * @explain 只允许输入字母和数字
 */

public class AlphanumericInputFilter implements InputFilter {
    public String regex = "^[a-zA-Z0-9]+$";
    public Context context;

    public AlphanumericInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (!TextUtils.isEmpty(source.toString()) && !source.toString().matches(regex)){
            return "";
        }
        // Returning null keeps the inserted text unchanged, while "" discards it.
        return null;
    }
}
