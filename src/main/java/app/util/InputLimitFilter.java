/*
 * Android InputFilter that drops an edit whose combined text fails CommonUtils.isValidInput, and
 * otherwise trims the inserted text so the field stays within maxLength. Returning null accepts
 * the edit as typed, an empty string rejects it, and a subsequence keeps only a prefix. The toast
 * appears on rejection or truncation only when its message is non-empty.
 */
package app.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * 控制输入长度
 */
public class InputLimitFilter implements InputFilter {
    public Context context;
    public String toastMessage = "";
    public final int maxLength;

    public InputLimitFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    public InputLimitFilter(Context context, int maxLength, String message) {
        this.context = context;
        this.toastMessage = message;
        this.maxLength = maxLength;
    }

    public int getMaxLength(){
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Validity is checked on the whole source followed by the existing text, not on the text
        // as it would be after the edit.
        String sourceText = source.toString() + dest.toString();
        if (CommonUtils.isEmpty(sourceText) || CommonUtils.isValidInput(sourceText.toString())) {

        } else {
            if (CommonUtils.isEmpty(toastMessage)){

            }else {
                CommonUtils.showToast(context, toastMessage);
            }
            return "";
        }


        // 计算剩余长度
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep < 0) {
            if (CommonUtils.isEmpty(toastMessage)){

            }else {
                CommonUtils.showToast(context, toastMessage);
            }

            return "";

        }

        int replaceLen = end - start;
        if (keep >= replaceLen) {
            return null; // 可以接受，返回null（等同于不限制）
        } else {
            // 需要截断
            int actualKeep = keep;
            // endIndex moves back one when the cut lands right after a high surrogate, so a
            // surrogate pair is never split; if that leaves nothing, the edit is dropped.
            int endIndex = start + actualKeep;

            // 只检查替换部分末尾是否为高位代理
            if (endIndex > start && Character.isHighSurrogate(source.charAt(endIndex - 1))) {
                if (--endIndex == start)
                    return ""; // 若无法保留完整字符，返回空串
            }

            // 触发Toast提示
            if ((endIndex - start) < replaceLen && !CommonUtils.isEmpty(toastMessage)) {
                CommonUtils.showToast(context, toastMessage);
            }

            return source.subSequence(start, endIndex);
        }
    }

}
