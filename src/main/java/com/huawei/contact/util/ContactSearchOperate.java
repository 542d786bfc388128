package com.huawei.contact.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits until the user stops typing before searching: each new text replaces the waiting one, and
 * the listener gets the keyword once the text has stayed the same for a short while.
 */
public class ContactSearchOperate {
    public static final long SEARCH_DELAY_MILLIS = 300L;

    public interface ISearchListener {
        void getKeyword(String keyword);
    }

    private final Handler handler;
    private ISearchListener listener;
    private Runnable pending;

    public ContactSearchOperate(Looper looper) {
        handler = new Handler(looper);
    }

    public void setListener(ISearchListener listener) {
        this.listener = listener;
    }

    public void optionSearch(String keyword) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> {
            pending = null;
            if (listener != null) {
                listener.getKeyword(keyword);
            }
        };
        handler.postDelayed(pending, SEARCH_DELAY_MILLIS);
    }
}
