package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring that shows how much of a course or lesson was studied (0 to 100): the live library's
 * ring, under the name the course lists use.
 */
public class RoundProgressBar extends com.live.genseelib.glivesdk.view.RoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
