/*
 * Converts full-width characters typed into an EditText to their half-width forms. The framework
 * calls filter on every edit with the new text in source[start, end). The method builds a
 * replacement only from the first character that changes, and returns null otherwise.
 */
package app.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText过滤器：全角字符转为半角（如税号里的"ＡＢ１２"存为"AB12"）
 */
public class HalfWidthFilter implements InputFilter {
    public Context context;

    public HalfWidthFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until a character actually changes, so input that needs no change costs no
        // allocation.
        StringBuilder halfWidth = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            char converted = c;
            // The ideographic space U+3000 sits outside the mirrored block, so it gets its own
            // case.
            if (c == '\u3000') {
                converted = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                // The full-width block mirrors ASCII 0x21-0x7E at a fixed offset.
                converted = (char) (c - 0xFEE0);
            }
            // On the first change the unchanged prefix source[start, i) is copied once; for "AＢ",
            // "A" is copied and then 'Ｂ' (0xFF22 - 0xFEE0 = 0x42) is appended as 'B'.
            if (converted != c && halfWidth == null) {
                halfWidth = new StringBuilder(source.subSequence(start, i));
            }
            if (halfWidth != null) {
                halfWidth.append(converted);
            }
        }
        // null keeps the input as typed when nothing was full-width.
        return halfWidth;
    }
}
