package com.gensee.view;

import android.content.Context;
import android.widget.PopupWindow;

/* Stand-in for the Gensee streaming SDK class AbsVotePopView, which no registry serves: only the members the app calls. */
public abstract class AbsVotePopView extends PopupWindow {
    public AbsVotePopView(Context context) { super(context); }

    public interface InterfaceSelectOther {
        void selectOther(String text);
    }
}
