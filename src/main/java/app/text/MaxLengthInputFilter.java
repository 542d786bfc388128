/*
 * Caps the field at maxLength chars by trimming an insertion to the space left, and shows tip when
 * no space remains if tip is set. The constructor without a context never shows a toast.
 */
package app.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.util.CommonUtils;

/**
 * @explain 字符长度输入控制
 */
public class MaxLengthInputFilter implements InputFilter {
    public final int maxLength;
    public Context context;
    public String tip = "";

    public MaxLengthInputFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    public MaxLengthInputFilter(Context context, int maxLength, String tip) {
        this.context = context;
        this.tip = tip;
        this.maxLength = maxLength;
    }

    public MaxLengthInputFilter(int maxLength) {
        this.context = null;
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // 获取剩余可输入的长度
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (!CommonUtils.isEmpty(tip) && context != null) {
                CommonUtils.showToast(context, tip);
            }
            return "";
        }
        if (keep >= end - start) {
            return null;
        }


        // Turns the count into an end index in source. For maxLength 5, dest "abcd" and "xyz"
        // inserted at the end, keep is 1, so only "x" is kept.
        keep += start;
        // 截断位置落在代理对中间时，少保留一个字符
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }

        return source.subSequence(start, keep);
    }
}
