/*
 * Shows a password-format toast and rejects the input when the inserted chunk is exactly one
 * space. Other chunks, including longer ones that contain spaces, are kept.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

/**
 * @explain EditText密码输入过滤器
 * 一般密码格式为不能输入空格
 */

public class PasswordInputFilter implements InputFilter {
    public Context context;

    public PasswordInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source means a deletion, and returning "" for it leaves the deletion as it was.
        if (TextUtils.isEmpty(source.toString())) {
            return "";
        }

        if (" ".equals(source.toString())) {
            CommonUtils.showToast(context, context.getString(R.string.password_format_tips));
            return "";
        }


        return null;
    }
}
