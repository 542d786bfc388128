/*
 * Caps text length with a weighted count: characters that ChineseStringUtil reports as Chinese
 * count as two units, all others as one, and maxEn is the total budget. Input that would go over
 * the budget is cut down to what fits.
 */
package com.huawei.hwmcommonui.ui.view.edittext;

import android.text.InputFilter;
import android.text.Spanned;

import com.huawei.hwmfoundation.utils.ChineseStringUtil;

public class EditTextLengthFilter implements InputFilter {
    public int maxEn;

    public EditTextLengthFilter(int maxEn) {
        this.maxEn = maxEn;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Existing text with the replaced range removed, i.e. what stays around the insertion.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        // Length plus the Chinese count, so each Chinese character is counted twice.
        int dcount = kept.length() + ChineseStringUtil.getChineseCount(kept);
        int scount = source.toString().length() + ChineseStringUtil.getChineseCount(source.toString());
        if (dcount + scount > maxEn) {
            int dres = maxEn - dcount;
            int i = 0;
            StringBuilder sb = new StringBuilder();
            // Walks source from index 0, spending the remaining budget; for example maxEn 10, kept
            // "abcdefgh" and source "中文" give dres 2, so "中" is kept. A Chinese character met with
            // only 1 unit left is dropped, and dres becomes -1, which ends the loop.
            while (dres > 0) {
                char c = source.charAt(i);
                if (ChineseStringUtil.isChineseStr(c + "")) {
                    if (scount >= 2 && dres > 1) {
                        sb.append(c);
                    }
                    dres = dres - 2;
                } else {
                    sb.append(c);
                    dres--;
                }
                i++;
            }
            source = sb.toString();
        }
        return source;
    }

}
