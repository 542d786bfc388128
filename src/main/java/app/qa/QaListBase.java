/*
 * Shows question-and-answer lists in a chat-style list panel by passing each message list from
 * onEvent to the BaseQaAdapter. It then applies the latest-flag, scrolling and loading-indicator
 * steps that each event type calls for.
 */
package app.qa;

import android.os.Bundle;
import android.view.View;

import com.gensee.entity.qa.RtQaMsg;

import java.util.List;

import app.chat.panel.SelfChatView;
import app.qa2.BaseQaAdapter;

public abstract class QaListBase extends SelfChatView {

    public BaseQaAdapter adapter;

    public QaListBase(View view, Object adapter) {
        super(view, adapter);
    }

    /**
     * Does nothing without an adapter. After 500 ms it jumps to the row past the last message if
     * auto-scroll is on; msgs must be non-null because its size is read in the delayed task.
     */
    public void updateQaList(List<RtQaMsg> msgs) {
        if (adapter != null) {
            adapter.notifyData(msgs);
            postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if (isAutoScroll()) {
                        listView.setSelection(msgs.size());
                    }
                }
            }, 500);
        }
    }

    /**
     * Every handled type expects the list in obj and a non-null data bundle holding QALATEST.
     * 20004 and 20006 also call finishLoad and clear loading. 20005 and 20007 call listView.m()
     * first and clear loading without finishLoad.
     */
    @Override
    public void onEvent(int type, Object obj, Bundle data) {
        super.onEvent(type, obj, data);
        boolean isLatest;
        switch (type) {
        case 20000:
        case 20002:
            isLatest = data.getBoolean("QALATEST");
            updateQaList((List<RtQaMsg>) obj);
            setLatest(isLatest);
            break;

        case 20001:
        case 20008:
            updateQaList((List<RtQaMsg>) obj);
            // Only type 20001 checks, 500 ms later once the adapter has refreshed, whether the
            // last row is visible, and then enables both loading indicators.
            if (type == 20001) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // list scrolled to its end
                        if (listView.getFirstVisiblePosition() + listView.getChildCount() == listView.getCount()) {
                            setLoadingTop(true);
                            setLoadingBottom(true);
                        }
                    }
                }, 500);
            }
            isLatest = data.getBoolean("QALATEST");
            setLatest(isLatest);
            break;

        case 20004:
        case 20006:
            isLatest = data.getBoolean("QALATEST");
            setLatest(isLatest);
            updateQaList((List<RtQaMsg>) obj);
            finishLoad();
            loading = false;
            break;

        case 20005:
        case 20007:
            listView.m();
            updateQaList((List<RtQaMsg>) obj);
            isLatest = data.getBoolean("QALATEST");
            setLatest(isLatest);
            loading = false;
            break;

        default:
            break;
        }
    }
}
