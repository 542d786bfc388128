/*
 * Passes each inserted chunk to TextUtilsKt.isValidFormatThree. When that returns false, it shows
 * a fixed toast and drops the chunk; otherwise it keeps the chunk.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.util.text.TextUtilsKt;
import app.util.CommonUtils;

/**
 * @explain 姓名输入过滤器，只允许汉字、字母、数字
 */

public class NameInputFilter implements InputFilter {

    public Context context;
    public String tip = "";

    public NameInputFilter(Context context) {
        this.context = context;
    }

    public NameInputFilter(Context context, String tip) {
        this.context = context;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtilsKt.isValidFormatThree(source.toString())) {
            // The whole chunk is rejected, not just the offending characters, so a pasted string
            // with one bad character is lost entirely.
            CommonUtils.showToast(context, "姓名可输入汉字、字母、数字");
            return "";
        }
        return null;
    }
}
