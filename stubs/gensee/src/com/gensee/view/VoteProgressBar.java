package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class VoteProgressBar, which no registry serves: only the members the app calls. */
public class VoteProgressBar extends android.widget.ProgressBar {
    public VoteProgressBar(android.content.Context context) { super(context); }
    public VoteProgressBar(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public VoteProgressBar(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
