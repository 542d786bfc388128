package app.qa;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import app.chat.panel.SelfChatView;
import app.qa2.BaseQaAdapter;

/**
 * Base of the recorded room's Q&A list: the message list with its adapter; messages posted to the
 * panel reach handleMsgEvent.
 */
public abstract class BaseVideoHolder<T> extends SelfChatView {
    public BaseQaAdapter adapter;

    public BaseVideoHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void initView3(Object data) {
        setupListView(data);
    }

    /** Binds the list; subclasses set its adapter after calling super. */
    public void setupListView(Object data) {
        super.initView3(data);
    }

    @Override
    public void onUnbind(Object data) {
        onDestroyView(data);
    }

    public void onDestroyView(Object data) {
    }

    @Override
    public void onEvent(int type, Object obj, Bundle data) {
        handleMsgEvent(type, obj, data);
    }

    public void handleMsgEvent(int type, Object obj, Bundle data) {
    }

    public void updateQaList(List<T> list) {
        if (adapter != null) {
            adapter.notifyData(list);
        }
    }

    /** Whether the list has reached its newest page: nothing newer can be pulled then. */
    public void setHasMore(boolean latest) {
        setLatest(latest);
    }

    public void onLoadFinished() {
        finishLoad();
    }
}
