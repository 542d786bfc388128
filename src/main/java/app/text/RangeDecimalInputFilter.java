/*
 * Accepts an edit only when the text it would produce parses as a double within min..max and has
 * at most decimalPlaces digits after the first dot.
 */
package app.text;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

/**
 * 限制输入数值在[min, max]范围内，且小数位数不超过指定位数
 */

public final class RangeDecimalInputFilter implements InputFilter {

    public final int min;
    public final int max;
    public final int decimalPlaces;

    public RangeDecimalInputFilter(int min, int max, int decimalPlaces) {
        this.min = min;
        this.max = max;
        this.decimalPlaces = decimalPlaces;
    }

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
        String checkStr;

        StringBuilder builder = new StringBuilder();
        // A null dest or source makes StringBuilder append the text "null", which fails parsing
        // below and rejects the edit.
        builder.append(dest != null ? dest.subSequence(0, dStart).toString() : null);
        builder.append(source != null ? source.subSequence(start, end) : null);
        builder.append(dest != null ? dest.subSequence(dEnd, dest.length()).toString() : null);
        checkStr = builder.toString();

        // 空内容或只有负号时允许继续输入
        if (checkStr.length() == 0 || checkStr.equals("-")) {
            return null;
        }
        int decimalIndex = StringsKt.indexOf(checkStr, '.', 0,
                false);
        try {
            double value = Double.parseDouble(checkStr);
            // For min 0 and max 100, "101" is rejected here, before any decimal check.
            if (value < min || value > max) {
                return "";
            }
            if (decimalIndex >= 0) {
                // Counts the characters after the first dot. "99.999" gives 3, so with
                // decimalPlaces 2 it is rejected, while "99." gives 0 and passes.
                int decimalPlacesLen = checkStr.length() - decimalIndex - 1;
                if (decimalPlacesLen > decimalPlaces) {
                    return "";
                }
            }
        } catch (NumberFormatException nfe) {
            return "";
        }
        return null;
    }

}
