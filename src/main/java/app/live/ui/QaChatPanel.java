/*
 * Shows the public question-and-answer list and a personal question view, both fed by the
 * QaMsgQueue singleton. Main-list callbacks are packed into Messages (20000 refresh, 20001 cancel,
 * 20004 pull, 20005 load) carrying a QALATEST flag and sent to the base class handler, while
 * personal-list callbacks go straight to selfPanel with codes 20002 and 20006 to 20008. Sending a
 * question goes through QaManager, and a fresh fetch then runs on the thread pool when the visible
 * list is not at its latest bottom. onBindViews creates the adapter, selfPanel and newMsgPanel,
 * which the badge, long-press and refresh paths rely on.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.ChatInputHolder;
import app.chat.ui.NewMessageTipHolder;
import app.qa.QaListBase;
import app.qa.SelfQaChatView;
import app.qa2.BaseQaAdapter;
import app.qa2.QaAdapter;
import app.qa2.QaManager;
import app.qa2.QaPrefsCache;

import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers with the queue and the owner in its constructor, so callbacks can arrive before
 * onBindViews has created its views.
 */
public class QaChatPanel extends QaListBase implements
        QaMsgQueue.OnQaHolderListener,
        ChatInputHolder.QaChatListener,
        QaManager.QaListListener,
        BaseQaAdapter.QaActionListener,
        SelfQaChatView.QaStateListener,
        QaManager.QaResetListener, AdapterView.OnItemLongClickListener,
        View.OnTouchListener,
        NewMessageTipHolder.OnTipClickListener {

    /**
     * Created in onBindViews; the personal-list callbacks check it for null and skip the hand-off
     * before then.
     */
    private SelfQaChatView selfPanel;

    /**
     * The owner cast to QaManager; questions are sent through it and getQuestionFlags reads from
     * it.
     */
    private QaManager qaView;

    /**
     * Expanded flag per question id; an id never set reads as false.
     */
    private Map<String, Boolean> readFlags;

    /**
     * Raw screen coordinates of the last touch on the list, recorded by onTouch and used to place
     * the long-press popup.
     */
    private int lastTouchX;

    private int lastTouchY;

    /**
     * Input holder that calls back through QaChatListener; set by setQaController and may stay
     * null.
     */
    private ChatInputHolder qaController;

    private NewMessageTipHolder newMsgPanel;

    public QaChatPanel(View rootView, Object owner) {
        super(rootView, owner);
        qaView = (QaManager) owner;

        QaMsgQueue.getIns().setOnQaHolderListener(this);
        if (qaView != null) {
            qaView.setListListener(this);
            qaView.setResetListener(this);
        }
        readFlags = new HashMap<String, Boolean>();
    }

    @Override
    public void onPullMsg(List<RtQaMsg> list, boolean latest) {
        dispatchMessage(20004, list, latest);
    }

    @Override
    public void onLoadMsg(List<RtQaMsg> list, boolean latest) {
        // When this load reached the latest messages, the read time is stamped with the current
        // clock on a pool thread.
        dispatchMessage(20005, list, latest);
        if (latest) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns()
                            .updateRtQaMsgReadFlag(
                                    Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    @Override
    public void onCancelMsg(List<RtQaMsg> list, boolean latest) {
        dispatchMessage(20001, list, latest);
    }

    @Override
    public void refreshMsg(List<RtQaMsg> list, boolean latest) {
        dispatchMessage(20000, list, latest);
    }

    /**
     * Type goes in what, the list in obj and the latest flag under QALATEST in the data bundle,
     * for the base class handler to unpack.
     */
    private void dispatchMessage(int type, List<RtQaMsg> list, boolean latest) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = type;

        Bundle data = new Bundle();
        data.putBoolean("QALATEST", latest);
        msg.setData(data);

        sendMessage(msg);
    }

    @Override
    public void refreshSelfMsg(final List<RtQaMsg> list, boolean latest) {

        // An empty personal list shows the only-me tip on the view queue; the list is still passed
        // to selfPanel with code 20002.
        post(new Runnable() {
            @Override
            public void run() {
                if (list.size() <= 0) {
                    if (qaController != null) {
                        qaController.showTipText(getString2(R.string.gl_qa_only_me));
                    }
                }
            }
        });

        if (selfPanel != null) {
            selfPanel.sendQaMsg(20002, list, latest);
        }
    }

    @Override
    public void onPullSelfMsg(List<RtQaMsg> list, boolean latest) {
        if (selfPanel != null) {
            selfPanel.sendQaMsg(20006, list, latest);
        }
    }

    @Override
    public void onLoadSelfMsg(List<RtQaMsg> list, boolean latest) {
        if (selfPanel != null) {
            selfPanel.sendQaMsg(20007, list, latest);
        }
    }

    @Override
    public void onCancelSelfMsg(List<RtQaMsg> list, boolean latest) {
        if (selfPanel != null) {
            selfPanel.sendQaMsg(20008, list, latest);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        super.onVisibilityChanged(isVisibility);
        // Becoming visible clears the badge only when the queue is at the latest messages and has
        // a nonzero count; the count is zeroed, then the read time is stamped off the main thread.
        if (isVisibility && QaMsgQueue.getIns().isQaLatest() && QaMsgQueue.getIns().getMsgCount() != 0) {
            QaMsgQueue.getIns().setMsgCount(0);
            updateNewMsgBadge(false, 0);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns()
                            .updateRtQaMsgReadFlag(
                                    Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    @Override
    public void onReset() {
        post(new Runnable() {
            @Override
            public void run() {
                // A reset empties the list, marks it loading, re-enables both lists and hides the
                // badge, all posted to the view queue.
                updateQaList(new ArrayList<RtQaMsg>());
                setLoadingFlag(true);
                setListEnabled(true);
                if (selfPanel != null) {
                    selfPanel.setListEnabled(true);
                }
                updateNewMsgBadge(false, 0);
            }
        });
    }

    @Override
    public void sendQaMessage(String text) {
        if (qaView != null) {
            // The question is sent first; the block below only decides whether a refetch is
            // needed.
            qaView.sendQuestion(text);
        }

        if (qaController != null) {
            // With the personal tab selected, a refetch runs when that list is not at the bottom
            // or not at the latest, and is skipped without a self user; otherwise the same test is
            // made on the main list. Both at bottom and latest means no fetch.
            if (qaController.isSelfSelected()) {
                if (selfPanel != null) {
                    if (!isSelfLvBottom()
                            || !QaMsgQueue.getIns().isSelfQaLatest()) {
                        final UserInfo user = RtLiveRoom.getInstance().getSelfUser();
                        if (user != null) {
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    selfPanel.loadSelfMsgs(true);
                                    QaMsgQueue.getIns().getSelfQaLatestMsg(user.getId());
                                }
                            });
                        }
                    }
                }
            } else {
                if (!isListBottom() || !QaMsgQueue.getIns().isQaLatest()) {

                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingFlag(true);
                            QaMsgQueue.getIns().getLatestQaMsgsList();
                        }
                    });
                }
            }
        }
    }

    // 更新qa列表界面
    @Override
    public void onListChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                // Nothing is refreshed before onBindViews creates the adapter, and selfPanel is
                // refreshed only together with it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();

                    if (selfPanel != null) {
                        selfPanel.notifyAdapter();
                    }
                }
            }
        });
    }

    // 新消息的数目提示
    public void updateNewMsgBadge(boolean show, int number) {
        // newMsgPanel exists only after onBindViews, so no badge update can come earlier.
        newMsgPanel.showNewMessageTip(show, number);
    }

    @Override
    public long getSelfUserId() {
        UserInfo ui = RtLiveRoom.getInstance().getSelfUser();
        if (ui != null) {
            return ui.getId();
        }
        // Returns 0 when the room has no self user.
        return 0l;
    }

    @Override
    public boolean isSelfLvBottom() {
        if (selfPanel != null) {
            return selfPanel.isListBottom();
        }
        // Returns false before selfPanel exists, which makes sendQaMessage refetch the personal
        // list.
        return false;
    }

    @Override
    public boolean isLvBottom() {
        return isListBottom();
    }

    @Override
    public void requestFreshMsg() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    public void requestMoreMsg() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageLoadMore();
            }
        });
    }

    @Override
    public void onNewMsgCount(int num) {
        updateNewMsgBadge(true, num);
    }

    @Override
    public void setQaSelected(boolean selected) {

        if (selfPanel != null) {
            selfPanel.setQaTabVisible(selected);
        }

        // Selecting the personal tab fetches its latest messages off the main thread, skipped
        // without a self user; leaving it restores the badge to the queue's count, calls
        // getMsgList and resets the personal list.
        if (selected) {
            final UserInfo user = RtLiveRoom.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns().getSelfQaLatestMsg(user.getId());
                }
            });
        } else {
            updateNewMsgBadge(true, QaMsgQueue.getIns().getMsgCount());
            QaMsgQueue.getIns().getMsgList();
            QaMsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setVisible(boolean isVisibility) {
        rootView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setQaController(ChatInputHolder controller) {
        this.qaController = controller;
        // A null controller only clears the reference; nothing is unregistered from a previous
        // holder.
        if (controller != null) {
            controller.setQaListener(this);
        }
    }

    @Override
    public void onQuestionRemoved(final String questionId,
                                  final boolean isLocalRemove) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The cancel is handed to the queue on a pool thread, passing on whether the
                // removal was local.
                QaMsgQueue.getIns().cancelQaMsg(questionId, isLocalRemove);
            }
        });
    }

    @Override
    public void clear() {
        // Runs on every bind; nothing happens when the cache instance is null.
        if (QaPrefsCache.getInstance() != null) {
            QaPrefsCache.getInstance().clearAll();
        }
    }

    @Override
    public byte getQuestionFlags(String fromId) {
        return qaView.getTaggedAudio(fromId);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object extra) {
        super.onBindViews(extra);
        // The empty view is made visible and handed to the list, which then shows it only while
        // the adapter is empty.
        View emptyView = findView(R.id.ly_qa_empty);
        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);

        adapter = new QaAdapter();
        listView.setAdapter((QaAdapter) adapter);
        adapter.setListener(this);
        listView.setOnItemLongClickListener(this);
        // The touch listener returns false, so it just records coordinates and the list still
        // handles the gesture.
        listView.setOnTouchListener(this);

        selfPanel = new SelfQaChatView(findView(R.id.public_qa_my_ly),
                null);
        selfPanel.setListener(this);

        clear();

        newMsgPanel = new NewMessageTipHolder(findView(R.id.new_msg_ly), null);
        newMsgPanel.setTipClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setAnswerExpanded(String questionId, boolean expanded) {
        readFlags.put(questionId, expanded);
    }

    @Override
    public boolean isAnswerExpanded(String questionId) {
        // Missing keys read as false instead of unboxing a null.
        boolean flag = readFlags.get(questionId) == null ? false : readFlags
                .get(questionId);
        return flag;
    }

    @Override
    public int getListWidth() {
        return listView.getWidth();
    }

    // 长按查看
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The adapter index is one less than the list position. The answer is shown when present,
        // otherwise the question with its own view; HTML is stripped before the popup opens at the
        // last touch point, and returning false leaves the press unconsumed.
        RtQaMsg info = (RtQaMsg) adapter.getItem(position - 1);
        String text = info.getAnswer();
        View dropView = view.findViewById(R.id.qa_answer_content_tv);
        if (TextUtils.isEmpty(text)) {
            text = info.getQuestion();
            dropView = view
                    .findViewById(R.id.qa_only_question_content_tv);
        }
        text = Html.fromHtml(text).toString();
        showAnswerPopup(dropView, false, lastTouchX, lastTouchY, text);
        return false;
    }

    @Override
    public void onItemHeightChanged(final int position, final int offset) {
        // Scrolls by the offset, 500 ms later, only when the changed row is the one just before
        // the last visible position: position 7 with last visible 8 scrolls, position 5 does not.
        if (position + 1 == listView.getLastVisiblePosition()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.scrollListBy(offset);
                }
            }, 500);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        return false;
    }

    @Override
    public void onTipClicked() {
        // Tapping the new-message tip marks the list loading and fetches the latest messages
        // directly on the calling thread.
        setLoadingFlag(true);
        QaMsgQueue.getIns().getLatestQaMsgsList();
    }

    @Override
    public void onPreInit(Object extra) {
    }
}
