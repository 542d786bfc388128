/*
 * Shows the current user's own questions in a second list inside the Q&A panel. QaChatView creates
 * it, registers as its QaStateListener and feeds it lists through sendQaMsg. Expansion state and
 * question flags are read back through that listener, so both lists agree. Loading more and
 * refreshing ask QaMsgQueue on a pool thread, keyed by the current user id, or -1 when there is
 * none. Long-pressing a row opens a copy menu with the answer text, or the question text when
 * there is no answer.
 */
package app.qa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;

import app.chat.manager.RtLiveRoom;

import app.qa2.BaseQaAdapter;
import app.qa2.QaAdapter;

import java.util.List;

public class SelfQaChatView extends QaListBase implements BaseQaAdapter.QaActionListener, AdapterView.OnItemLongClickListener, View.OnTouchListener {
    /**
     * Set by setListener; while it is null, flags read as 0, expansion reads as false and
     * expansion changes are dropped.
     */
    public QaStateListener listener;
    public int touchRawX;
    public int touchRawY;

    public SelfQaChatView(View contextView, Object object) {
        super(contextView, object);
    }

    /**
     * Public so the owning view can forward queue results; isLatest goes under the "QALATEST" key.
     */
    public void sendQaMsg(int type, List<RtQaMsg> msgs, boolean isLatest) {
        Message msg = new Message();
        msg.obj = msgs;
        msg.what = type;
        Bundle data = new Bundle();
        data.putBoolean("QALATEST", isLatest);
        msg.setData(data);
        sendMessage(msg);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindData(Object object) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void setQaTabVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the list also scrolls it to the bottom.
        if (visible) {
            setListBottom(true);
        }
    }

    @Override
    public int getListWidth() {
        return listView.getWidth();
    }

    @Override
    public void loadMoreMsgs() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo user = RtLiveRoom.getInstance().getSelfUser();
                // Uses -1 as the user id when RtLiveRoom has no self user.
                QaMsgQueue.getIns().onSelfMessageLoadMore(user == null ? -1 : user.getId());
            }
        });
    }

    @Override
    public void refreshMsgs() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo user = RtLiveRoom.getInstance().getSelfUser();
                QaMsgQueue.getIns().onSelfMessageFresh(user == null ? -1 : user.getId());
            }
        });
    }

    @Override
    public void setAnswerExpanded(String questionId, boolean show) {
        if (listener != null) {
            listener.setAnswerExpanded(questionId, show);
        }
    }

    @Override
    public boolean isAnswerExpanded(String questionId) {
        return listener != null && listener.isAnswerExpanded(questionId);
    }

    public void loadSelfMsgs(boolean isLatest) {
        // Passes isLatest straight to setListBottom and loads nothing itself.
        setListBottom(isLatest);
    }

    public void setListener(QaStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemHeightChanged(int index, final int length) {
        // Same rule as the public list: a row at index 2 with last visible position 3 scrolls the
        // list by length after 500 ms.
        if (index + 1 == listView.getLastVisiblePosition()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.scrollListBy(length);
                }
            }, 500);
        }
    }

    @Override
    public byte getQuestionFlags(String id) {
        return listener == null ? 0 : listener.getQuestionFlags(id);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView3(Object object) {
        super.initView3(object);
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(this);
        View emptyView = findView(R.id.ly_qa_empty);
        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
        adapter = new QaAdapter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // The panel is registered only when the host activity is a LiveAcitivity.
        if (getActivity() instanceof LiveAcitivity) {
            ((LiveAcitivity) getActivity()).addPanel(this);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        findView(ResManager.getViewId("qa_view_layout_root")).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        findView(R.id.ly_qa_empty).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index here, so position 1 reads adapter
        // item 0.
        position--;
        RtQaMsg msg = (RtQaMsg) adapter.getItem(position);
        String answer = msg.getAnswer();
        View tv = view.findViewById(R.id.qa_answer_content_tv);
        // When the answer is empty, falls back to the question text and its own text view.
        if (TextUtils.isEmpty(answer)) {
            answer = msg.getQuestion();//自己只有问题
            tv = view.findViewById(R.id.qa_only_question_content_tv);
        }
        answer = Html.fromHtml(answer).toString();
        showMenu(tv, false, touchRawX, touchRawY, answer);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * Implemented by QaChatView, which owns the shared expansion map.
     */
    public interface QaStateListener {
        byte getQuestionFlags(String id);
        void setAnswerExpanded(String questionId, boolean b);
        boolean isAnswerExpanded(String questionId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the coordinates for the copy menu are kept; onTouch returns false, so the list
        // still handles the touch.
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return false;
    }
}
