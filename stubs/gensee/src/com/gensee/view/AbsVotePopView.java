package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class AbsVotePopView, which no registry serves: only the members the app calls. */
public class AbsVotePopView extends android.widget.PopupWindow {
}
