package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;

/**
 * The loading dialog of the project home and the course lists: the same non-cancellable loading
 * dialog as LoadingProgressBar2, under the name these screens use.
 */
public class LoadingProgressBar extends LoadingProgressBar2 {

    public LoadingProgressBar(Context context) {
        super(context);
    }

    public LoadingProgressBar(Context context, int theme) {
        super(context, theme);
    }
}
