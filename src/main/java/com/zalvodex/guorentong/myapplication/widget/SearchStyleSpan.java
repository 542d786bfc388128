package com.zalvodex.guorentong.myapplication.widget;

import android.text.style.StyleSpan;

/**
 * The text style (Typeface.NORMAL, BOLD...) of a highlighted part of a line, such as the score in
 * an exam row or the figures of a study-progress prompt.
 */
public class SearchStyleSpan extends StyleSpan {

    public SearchStyleSpan(int style) {
        super(style);
    }
}
