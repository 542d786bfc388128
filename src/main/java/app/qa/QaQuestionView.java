/*
 * Shows a question list for publishing and answering. A QaPublishImpl given to the constructor
 * reports resets, list refreshes and new question lists. Each new list is sorted by question time,
 * sent as a handler message and applied to QaPublishAdapter in onMessage. A reply click remembers
 * the question keyword and opens the input; sendQaMessage then adds the typed text as an answer to
 * that keyword, but only when the room user has the host role. Adapter callbacks toggle publishing
 * through RtLiveRoom.
 */
package app.qa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.qa.QaQuestion;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;

import app.chat.manager.RtLiveRoom;

import app.chat.panel.SelfChatView;

import app.chat.self.ChatInputHolder;

import app.qa2.QaManager;
import app.qa2.QaPublishAdapter;
import app.qa2.QaPublishImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QaQuestionView extends QaListBase implements QaPublishAdapter.QaItemActionListener, View.OnTouchListener, ChatInputHolder.QaChatListener, QaPublishImpl.QaListChangeListener, QaManager.QaListListener, QaManager.QaResetListener {
    public QaPublishAdapter adapter2;
    public QaPublishImpl qaStateManager;
    public TextView noQaTextView;
    public View emptyView;

    public int touchRawX;
    public int touchRawY;

    /**
     * Keyword of the last question whose reply was clicked; sendQaMessage answers this one, and it
     * stays null until a reply is clicked.
     */
    public String lastKeyword;
    public ChatInputHolder qaPresenter;

    public TextView headerTextView;
    public TextView titleTextView;

    /**
     * Last mode passed to sortQuestions.
     */
    public int sortMode;
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;

    public View publicTabView;
    public View myTabView;
    public View qaLayoutView;

    public View conPubQaTab;
    /**
     * object must be a QaPublishImpl or null; with null, no listeners are registered.
     */
    public QaQuestionView(View contextView, Object object) {
        super(contextView, object);
        qaStateManager = (QaPublishImpl) object;
        if (null != qaStateManager) {
            qaStateManager.setResetListener(this);
            qaStateManager.setListListener(this);
            qaStateManager.setListChangeListener(this);
        }
    }

    @Override
    public void onBindData(Object object) {

    }

    /**
     * Every question list travels under code 20010, the only case onMessage handles.
     */
    private void sendQuestions(List<QaQuestion> msgs) {
        Message msg = new Message();
        msg.obj = msgs;
        msg.what = 20010;
        sendMessage(msg);
    }

    /**
     * Orders by getDwQuestionTime ascending, so a question at time 100 sorts before one at 200;
     * Collections.sort is stable, so equal times keep their order.
     */
    public class TimeComparator implements Comparator<QaQuestion> {
        public int mode;

        public TimeComparator(int mode) {
            this.mode = mode;
        }

        @Override
        public int compare(QaQuestion lhs, QaQuestion rhs) {
            return new Long(lhs.getDwQuestionTime()).compareTo(new Long(rhs.getDwQuestionTime()));
        }

    }

    /**
     * Sorts the passed list in place and returns the same list object.
     */
    private List<QaQuestion> sortQuestions(int mode, List<QaQuestion> questions) {
        sortMode = mode;
        QaQuestionView.TimeComparator comparator = new QaQuestionView.TimeComparator(sortMode);
        Collections.sort(questions, comparator);
        return questions;
    }

    /**
     * Sends an empty list, which onMessage hands to the adapter, then scrolls to the bottom and
     * shows refreshing.
     */
    @Override
    public void onReset() {
        sendQuestions(new ArrayList<QaQuestion>());
        setListBottom(true);
        setRefreshing(true);
    }

    @Override
    public void onPublishToggled(String questionId, boolean publish) {
        RtLiveRoom.getInstance().publishQa(questionId, publish);
    }

    @Override
    public void sendQaMessage(String text) {
        // Only room hosts can answer; before any reply click, lastKeyword is null.
        if (RtLiveRoom.getInstance().isHostRole()) {
            RtLiveRoom.getInstance().addQaAnswer(lastKeyword, text);
        }
    }

    public void setPresenter(ChatInputHolder presenter) {
        this.qaPresenter = presenter;
        if (presenter != null) {
            presenter.setQaListener(this);
        }
    }

    @Override
    public void loadMoreMsgs() {

    }

    @Override
    public void refreshMsgs() {

    }

    @Override
    public void onQuestionRemoved(String question, boolean removeAll) {

    }

    @Override
    public boolean isSelfLvBottom() {
        return false;
    }

    @Override
    public byte getVoiceState(String questionId) {
        return qaStateManager.getTaggedAudio(questionId);
    }

    /**
     * The keyword is stored only when an input presenter is set, so without one a later
     * sendQaMessage keeps the previous keyword.
     */
    @Override
    public void onReplyClicked(String keyword) {
        if (qaPresenter != null) {
            qaPresenter.showKeyboard();
            qaPresenter.setVisible(true);
            lastKeyword = keyword;
        }
    }

    @Override
    public void onListChanged() {
        // Posted so the adapter refresh runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onQuestionListChanged(List<QaQuestion> questions) {
        // Always sorted ascending before sending, whatever sortMode held before.
        sendQuestions(sortQuestions(SORT_ASC, questions));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView3(Object object) {
        super.initView3(object);
        conPubQaTab = findView(R.id.conPubQaTab);
        // The cast requires the root's layout params to be RelativeLayout params; the bottom
        // margin is then set to zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.bottomMargin = 0;
        rootView.setLayoutParams(params);

        emptyView = findView(R.id.ly_qa_empty);
        emptyView.setVisibility(View.VISIBLE);
        noQaTextView = (TextView) findView(R.id.tvNoQa);
        noQaTextView.setText(R.string.gl_qa_no_qa);
        listView.setEmptyView(emptyView);
        adapter2 = new QaPublishAdapter();
        adapter2.setActionListener(this);
        listView.setAdapter(adapter2);
        listView.setOnTouchListener(this);
        ((LiveAcitivity) getActivity()).addPanel(this);
    }

    @Override
    public void onContentLongClick(View view, String answer) {
        String answer2 = Html.fromHtml(answer).toString();
        showMenu(view, false, touchRawX, touchRawY, answer2);
    }

    @Override
    public boolean isLvBottom() {
        return false;
    }

    @Override
    public void setQaSelected(boolean active) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles messages posted by sendQuestions. The reward step is set to the question count, for
     * example 4 for four questions, before the adapter gets the list. Nothing happens until
     * initView3 has created adapter2, and other codes are ignored.
     */
    @Override
    public void onMessage(int type, Object object, Bundle data) {
        switch (type) {
            case 20010:
                if (null != adapter2) {
                    RtLiveRoom.getInstance().setRewardStep(((List<QaQuestion>) object).size());
                    adapter2.notifyData(((List<QaQuestion>) object));
                }
                break;
        }
    }

    @Override
    public void applyTheme() {
        // Requires initView3 first, since emptyView and adapter2 are created there.
        super.applyTheme();
        findView(ResManager.getViewId("qa_view_layout_root")).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        emptyView.setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        if (adapter2.getCount() > 0) {
            adapter2.notifyDataSetChanged();
        }
    }
}
