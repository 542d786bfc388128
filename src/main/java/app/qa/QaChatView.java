/*
 * Drives the public Q&A chat panel. It registers itself with the shared QaMsgQueue singleton and
 * with the QaManager passed in, and receives their list callbacks. Each list is forwarded as a
 * handler message whose type code depends on which callback delivered it. Lists of the user's own
 * questions go to an embedded SelfQaChatView, which reads answer-expanded state and question flags
 * back through this class. Queue requests such as fetching the latest list, loading more or
 * cancelling run on the ThreadPool, while list resets and adapter refreshes are wrapped in post.
 * initView3 must run before applyTheme or setNewMsgCount, because it creates the views and adapter
 * they use.
 */
package app.qa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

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

import app.chat.panel.SelfChatView;

import app.chat.self.ChatInputHolder;

import app.chat.ui.NewMessageTipHolder;

import app.qa2.QaAdapter;
import app.qa2.QaManager;
import app.qa2.QaPrefsCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaChatView extends QaListBase implements QaMsgQueue.OnQaHolderListener, ChatInputHolder.QaChatListener,
        QaManager.QaListListener, QaAdapter.QaInteractionListener, SelfQaChatView.QaStateListener,
        QaManager.QaResetListener, View.OnTouchListener, NewMessageTipHolder.OnTipClickListener {
    public ChatInputHolder presenter;
    public SelfQaChatView selfView;
    /**
     * Last raw screen coordinates seen by onTouch; showCopyMenu places its popup at them.
     */
    public int touchRawX;
    public int touchRawY;
    public NewMessageTipHolder newMsgView;
    public View emptyView;
    /**
     * Question source cast from the constructor argument; when it is null, sending a question only
     * updates the lists.
     */
    public QaManager host;
    /**
     * Answer-expanded state per question id, also reached by selfView through QaStateListener, so
     * both lists share it; ids never set read as collapsed.
     */
    public Map<String, Boolean> flagStates;

    /**
     * object must be a QaManager or null; any other type makes the cast throw ClassCastException.
     */
    public QaChatView(View contextView, Object object) {
        super(contextView, object);
        host = (QaManager) object;
        QaMsgQueue.getIns().setOnQaHolderListener(this);
        QaManager manager = host;
        if (manager != null) {
            manager.setListListener(this);
            host.setResetListener(this);
        }
        flagStates = new HashMap<>();

        // Wipes every entry in the QaPrefsCache singleton each time this view is constructed.
        clear();
    }

    @Override
    public void onBindData(Object object) {

    }

    /**
     * Packs a list and its latest flag into one Message: what carries the caller's type code and
     * the "QALATEST" Bundle key carries isLatest, so one receiver can tell the list kinds apart.
     */
    private void sendQaMsg(int type, List<RtQaMsg> msgs, boolean isLatest) {
        Message msg = new Message();
        msg.obj = msgs;
        msg.what = type;
        Bundle data = new Bundle();
        data.putBoolean("QALATEST", isLatest);
        msg.setData(data);
        sendMessage(msg);
    }

    @Override
    public void onReset() {
        // Runs on the UI thread via post: empties the list, scrolls to the bottom, shows the
        // refreshing state on both lists and hides the new-message tip.
        post(new Runnable() {
            @Override
            public void run() {
                updateQaList(new ArrayList<RtQaMsg>());
                setListBottom(true);
                setRefreshing(true);
                if (selfView != null) {
                    selfView.setRefreshing(true);
                }
                setNewMsgCount(false, 0);
            }
        });
    }

    /**
     * Sends the question, then brings the visible list up to date. On the self tab nothing more
     * happens when that list is already at the bottom and the queue says its self list is latest;
     * otherwise the self list is scrolled to the bottom and the latest self messages for the
     * current user are fetched on a pool thread. The public tab follows the same rule with the
     * shared list.
     */
    @Override
    public void sendQaMessage(String msg) {
        if (host != null) {
            host.sendQuestion(msg);
        }
        if (presenter != null) {
            if (presenter.isSelfSelected()) {
                if (selfView != null) {
                    if (isSelfLvBottom() && QaMsgQueue.getIns().isSelfQaLatest()) {
                        return;
                    }

                    // Without a current user there is no id to fetch by, so the self reload is
                    // skipped.
                    final UserInfo user = RtLiveRoom.getInstance().getSelfUser();
                    if (user != null) {
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                selfView.loadSelfMsgs(true);
                                QaMsgQueue.getIns().getSelfQaLatestMsg(user.getId());
                            }
                        });
                    }
                }
            } else {
                if (isListAtBottom() && QaMsgQueue.getIns().isQaLatest()) {
                    return;
                }
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        setListBottom(true);
                        QaMsgQueue.getIns().getLatestQaMsgsList();
                    }
                });
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setQaTabVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTipClicked() {
        // Jumps to the bottom and asks the queue for the latest public list.
        setListBottom(true);
        QaMsgQueue.getIns().getLatestQaMsgsList();
    }

    public void setPresenter(ChatInputHolder presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            this.presenter.setQaListener(this);
        }
    }

    /**
     * Reads the question's flag byte from host.getTaggedAudio; SelfQaChatView reaches it through
     * QaStateListener.
     */
    @Override
    public byte getQuestionFlags(String id) {
        return host.getTaggedAudio(id);
    }

    /**
     * show false hides the tip; the count is passed through for the tip to display.
     */
    public void setNewMsgCount(boolean show, int count) {
        newMsgView.showNewMessageTip(show, count);
    }

    /**
     * When the resized row sits just above the last visible position, scrolls by the height change
     * after 500 ms. Example: index 7, last visible position 8 and length 120 scroll the list by
     * 120 pixels; index 3 with last visible 8 does nothing.
     */
    @Override
    public void onItemHeightChanged(int index, final int length) {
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
    public void onQuestionClicked(String question) {

    }

    @Override
    public void onListChanged() {
        // Posted so both adapters are notified on the UI thread; selfView is refreshed only when
        // the public adapter exists.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (null != selfView) {
                        selfView.notifyAdapter();
                    }
                }
            }
        });
    }

    @Override
    public void clear() {
        // Skips the clear when the cache singleton has not been created.
        if (QaPrefsCache.getInstance() != null) {
            QaPrefsCache.getInstance().clearAll();
        }
    }

    @Override
    public void onQuestionRemoved(String questionId, boolean removeAll) {
        // Cancels the given question, or all of them when removeAll is set, on a pool thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().cancelQaMsg(questionId, removeAll);
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView3(Object object) {
        // Runs the base setup before listView is used below.
        super.initView3(object);
        emptyView = findView(R.id.ly_qa_empty);
        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
        adapter = new QaAdapter();
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // Only records touch coordinates; onTouch returns false, so scrolling and clicks still
        // reach the list.
        listView.setOnTouchListener(this);

        // The self list lives in its own sub-layout and reads flags and expansion state back
        // through this view.
        selfView = new SelfQaChatView(findView(R.id.public_qa_my_ly), null);
        selfView.setListener(this);
        newMsgView = new NewMessageTipHolder(findView(R.id.new_msg_ly), null);
        newMsgView.setTipClickListener(this);

        ((LiveAcitivity) getActivity()).addPanel(this);
    }

    @Override
    public void refreshMsg(final List<RtQaMsg> msgs, boolean isLatest) {
        // refreshMsg sends its list with code 20000; each queue callback below uses a different
        // code, so one receiver can route them.
        sendQaMsg(20000, msgs, isLatest);
    }

    @Override
    public void refreshSelfMsg(final List<RtQaMsg> selfMsg, boolean isLatest) {
        // On the UI thread, an empty self list shows the gl_qa_only_me tip text; the list is
        // forwarded to selfView either way.
        post(new Runnable() {
            @Override
            public void run() {
                if (selfMsg.size() <= 0) {
                    if (presenter != null) {
                        presenter.showTipText(getString2(R.string.gl_qa_only_me));
                    }
                }
            }
        });
        if (null != selfView) {
            selfView.sendQaMsg(20002, selfMsg, isLatest);
        }
    }

    @Override
    public void onLoadMsg(List<RtQaMsg> msgs, boolean isLatest) {
        sendQaMsg(20005, msgs, isLatest);
        // A latest load also stamps the queue's read flag with the current time in milliseconds,
        // on a pool thread.
        if (isLatest) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns().updateRtQaMsgReadFlag(Calendar.getInstance()
                            .getTimeInMillis());
                }
            });
        }
    }

    @Override
    public void onLoadSelfMsg(List<RtQaMsg> msgs, boolean isLatest) {
        if (null != selfView) {
            selfView.sendQaMsg(20007, msgs, isLatest);
        }
    }

    @Override
    public void onCancelMsg(List<RtQaMsg> msgs, boolean isLatest) {
        sendQaMsg(20001, msgs, isLatest);
    }

    @Override
    public void onCancelSelfMsg(List<RtQaMsg> msgs, boolean isLatest) {
        if (null != selfView) {
            selfView.sendQaMsg(20008, msgs, isLatest);
        }
    }

    @Override
    public void onPullMsg(List<RtQaMsg> msgs, boolean isLatest) {
        sendQaMsg(20004, msgs, isLatest);
    }

    @Override
    public void onPullSelfMsg(List<RtQaMsg> msgs, boolean isLatest) {
        if (null != selfView) {
            selfView.sendQaMsg(20006, msgs, isLatest);
        }
    }

    /**
     * Any count, including 0, shows the tip; in this class it is hidden only by onReset,
     * setQaSelected(true) and onVisibilityChanged.
     */
    @Override
    public void onNewMsgCount(int count) {
        setNewMsgCount(true, count);
    }

    /**
     * Returns 0 when RtLiveRoom has no self user; SelfQaChatView uses -1 for the same case.
     */
    @Override
    public long getSelfUserId() {
        UserInfo user = RtLiveRoom.getInstance().getSelfUser();
        if (user != null) {
            return user.getId();
        } else {
            return 0;
        }
    }

    @Override
    public void showCopyMenu(View view, String answer) {
        // Html.fromHtml strips markup, so the copy menu gets plain text; the menu is placed at the
        // last touch recorded by onTouch.
        String answer2 = Html.fromHtml(answer).toString();
        showMenu(view, false, touchRawX, touchRawY, answer2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return false;
    }

    @Override
    public boolean isLvBottom() {
        return isListAtBottom();
    }

    @Override
    public boolean isSelfLvBottom() {
        // Reports false when no self view exists.
        if (null != selfView) {
            return selfView.isListAtBottom();
        } else {
            return false;
        }
    }

    @Override
    public void loadMoreMsgs() {
        // Loading more and refreshing both go through the queue on a pool thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageLoadMore();
            }
        });

    }

    @Override
    public void refreshMsgs() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    public int getListWidth() {
        return listView.getWidth();
    }

    /**
     * Switching to the self tab shows selfView, hides the tip and fetches the user's latest self
     * messages. Switching away hides selfView, shows the tip with the queue's pending count,
     * reloads the public list and resets the self list, all on the calling thread.
     */
    @Override
    public void setQaSelected(boolean active) {
        if (null != selfView) {
            selfView.setQaTabVisible(active);
        }
        if (active) {
            setNewMsgCount(false, 0);
            final UserInfo user = RtLiveRoom.getInstance().getSelfUser();
            if (user != null) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        QaMsgQueue.getIns().getSelfQaLatestMsg(user.getId());
                    }
                });
            }
        } else {
            setNewMsgCount(true, QaMsgQueue.getIns().getMsgCount());
            QaMsgQueue.getIns().getMsgList();
            QaMsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs initView3 to have run, since emptyView and adapter are created there; the adapter is
     * redrawn only when it has rows.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        findView(ResManager.getViewId("qa_view_layout_root")).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        emptyView.setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAnswerExpanded(String questionId, boolean show) {
        // A later call for the same id overwrites the earlier state.
        flagStates.put(questionId, show);
    }

    @Override
    public boolean isAnswerExpanded(String questionId) {
        // Missing ids read as false: an id never set returns false, while one set to true returns
        // true.
        return flagStates.get(questionId) == null ? false : flagStates.get(questionId);
    }

    /**
     * When the panel becomes visible while the queue is at its latest and has a nonzero count, the
     * count is zeroed, the tip is hidden and the read flag is stamped with the current time.
     * Example: count 5 and latest give count 0; count 5 but not latest leaves the tip as it is.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (QaMsgQueue.getIns().isQaLatest() && QaMsgQueue.getIns().getMsgCount() != 0) {
                QaMsgQueue.getIns().setMsgCount(0);
                setNewMsgCount(false, 0);
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        QaMsgQueue.getIns().updateRtQaMsgReadFlag(Calendar.getInstance()
                                .getTimeInMillis());
                    }
                });
            }
        }
    }
}
