/*
 * Accepts an edit only if the full text it would produce is digits, then optionally a dot and at
 * most decimalPlaces digits. Otherwise the inserted text is discarded.
 */
package app.text;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 限制输入为数字，且小数位数不超过指定位数
 */
public final class DecimalInputFilter implements InputFilter {
    public final int decimalPlaces;

    public DecimalInputFilter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    @Nullable
    public CharSequence filter(@NotNull CharSequence source, int start, int end, @NotNull Spanned dest, int dstart, int dend) {
        // 构造可能的新输入的文本内容
        String newText = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

        // 使用单个正则表达式直接匹配
        String regexPattern = "^\\d+(\\.\\d{0," + decimalPlaces + "})?$";
        // The pattern is built from decimalPlaces, so with 2 it is one or more digits, then
        // optionally a dot and up to two digits: "12.34" and "12." match, but "12.345" and ".5" do
        // not.
        Pattern pattern = Pattern.compile(regexPattern);

        // 直接对构造的新文本进行匹配操作
        Matcher matcher = pattern.matcher(newText);

        return matcher.matches() ? null : "";
    }
}
