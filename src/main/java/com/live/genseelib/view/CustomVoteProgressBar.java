/*
 * Vote progress bar with no behaviour of its own; its constructors pass their arguments to the
 * superclass so it can be built from code or layout XML.
 */
package com.live.genseelib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.VoteProgressBar;

public class CustomVoteProgressBar extends VoteProgressBar {
    public CustomVoteProgressBar(Context context) {
        super(context);
    }

    public CustomVoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
