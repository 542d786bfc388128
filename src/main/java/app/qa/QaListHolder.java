/*
 * Drives a question-and-answer list for recorded playback, feeding it from a shared QaMsgQueue
 * singleton and from history pages fetched through a VodPlayer. History pages are turned into
 * RtQaMsg objects and pushed into the queue; the queue calls back into this holder, which wraps
 * the list in a Message whose what code picks a case in handleMsgEvent. That handler updates the
 * adapter, ends the loading state and sets whether more can be loaded. Paging progress lives in
 * WebcastPrefs under VOD_QA_PAGE_INDEX and VOD_QA_LOADED, which loadInitialQa, loadMoreMsgs and
 * refreshMsgs read and resetQaCache resets.
 */
package app.qa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.gensee.entity.QAMsg;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.offline.OnHistoryErrCodeListener;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;

import app.chat.manager.VodPlayer;
import app.qa2.BaseQaAdapter;
import app.qa2.QaAdapter;
import app.webcast.WebcastPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaListHolder extends BaseVideoHolder<RtQaMsg> implements BaseQaAdapter.QaActionListener, VodPlayer.QaHistoryListener, QaMsgQueue.OnQaHolderListener {

    /**
     * Expanded or collapsed state of each answer, keyed by question id.
     */
    public Map<String, Boolean> flags;
    /**
     * Seeded with the wall-clock time when the holder is built and bumped once per history
     * message, so converted messages get strictly increasing timestamps.
     */
    public long             nextTimestamp = Calendar.getInstance().getTimeInMillis();
    public VodPlayer historyLoader;

    public QaListHolder(View view, Object o) {
        super(view, o);

        // Registers itself as the queue's single listener; onDestroyView sets it back to null.
        QaMsgQueue.getIns().setOnQaHolderListener(this);
        flags = new HashMap<>();
        historyLoader = (VodPlayer) o;

    }

    /**
     * The what codes set here are the ones handleMsgEvent switches on: 20000 from refreshMsg,
     * 20004 from onPullMsg, 20005 from onLoadMsg and 20009 from a failed history load. The latest
     * flag travels in the bundle under QALATEST.
     */
    private void sendQaMessage(int msgtype, List<RtQaMsg> rtQaMsgList, boolean latest) {

        Message msgListViewRefresh = new Message();
        msgListViewRefresh.obj = rtQaMsgList;
        msgListViewRefresh.what = msgtype;

        Bundle bundle = new Bundle();
        bundle.putBoolean("QALATEST", latest);
        msgListViewRefresh.setData(bundle);

        sendMessage(msgListViewRefresh);
    }

    @Override
    public void updateQaList(final List<RtQaMsg> rtQaMsgList) {

        if (adapter != null) {
            adapter.notifyData(rtQaMsgList);
            // Scrolling waits 500 ms after notifyData, and then happens only if the list was at
            // the bottom, so a reader scrolled up is not pulled down.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAtBottom()) {
                        // Puts the selection on the last row, so 350 items select position 349.
                        listView.setSelection(rtQaMsgList.size() - 1);

                    }
                }
            }, 500);
        }

    }

    @Override
    public void onQaHistoryLoaded(List<QAMsg> list, int index, boolean latest) {

        // A page whose latest flag is false marks history as loaded, and the page index is stored
        // so the next load asks for index + 1.
        WebcastPrefs.getInstance().putBoolean2("VOD_QA_LOADED", !latest);
        WebcastPrefs.getInstance().saveInt("VOD_QA_PAGE_INDEX", index);

        List<RtQaMsg> rtMsgs = new ArrayList<>();
        for (QAMsg msg : list) {
            RtQaMsg rtQaMsg = new RtQaMsg();
            rtQaMsg.setAnswer(msg.getAnswer());
            rtQaMsg.setAnswerId(msg.getAnswerId());
            rtQaMsg.setAnswerOwner(msg.getAnswerOwner());
            rtQaMsg.setAnswerTimestamp(msg.getAnswerTimestamp());
            rtQaMsg.setQuestId(msg.getQuestId());
            rtQaMsg.setQuestion(msg.getQuestion());
            rtQaMsg.setQuestOwnerId(msg.getQuestOwnerId());
            rtQaMsg.setQuestOwnerName(msg.getQuestOwnerName());
            rtQaMsg.setQuestTimgstamp(msg.getQuestTimgstamp());
            // For example, with a seed of T, a first page of three messages gets T, T+1 and T+2,
            // and the next page starts at T+3.
            rtQaMsg.setTimestamp(nextTimestamp);
            nextTimestamp++;

            rtMsgs.add(rtQaMsg);

        }

        QaMsgQueue.getIns().addQaMsgList(rtMsgs);
    }

    @Override
    public void onCancelMsg(List<RtQaMsg> list, boolean b) {

    }

    @Override
    public void onLoadMsg(List<RtQaMsg> list, boolean b) {
        sendQaMessage(20005, list, b);
    }

    @Override
    public void onCancelSelfMsg(List<RtQaMsg> list, boolean b) {

    }

    @Override
    public void onLoadSelfMsg(List<RtQaMsg> list, boolean b) {

    }

    @Override
    public void onPullMsg(List<RtQaMsg> list, boolean b) {
        sendQaMessage(20004, list, b);
    }

    @Override
    public void onPullSelfMsg(List<RtQaMsg> list, boolean b) {

    }

    @Override
    public void refreshMsg(List<RtQaMsg> list, boolean b) {
        sendQaMessage(20000, list, b);
    }

    @Override
    public void refreshSelfMsg(List<RtQaMsg> list, boolean b) {

    }

    @Override
    public void onNewMsgCount(int i) {

    }

    public void loadInitialQa() {

        // An index below 1, such as the -1 written by resetQaCache, means no history page has been
        // fetched yet, so page 1 is requested; otherwise the queue is asked for its stored list.
        if (WebcastPrefs.getInstance().getInt("VOD_QA_PAGE_INDEX") < 1) {
            loadHistoryPage(1);
        } else {
            QaMsgQueue.getIns().getMsgList();
        }
    }

    public void resetQaCache() {

        // Clears the queue and closes its database, then resets both prefs so the next load starts
        // again from page 1.
        QaMsgQueue.getIns().clear();
        QaMsgQueue.getIns().closedb();

        WebcastPrefs.getInstance().putBoolean2("VOD_QA_LOADED", false);
        WebcastPrefs.getInstance().saveInt("VOD_QA_PAGE_INDEX", -1);

    }

    private void loadHistoryPage(int index) {

        historyLoader.loadQaHistory(index, new OnHistoryErrCodeListener() {
            @Override
            public void onErrCode(int i) {
                // On failure a null list is sent, and case 20009 does not touch the adapter, so
                // the list on screen stays as it was.
                sendQaMessage(20009, null, QaMsgQueue.getIns().isQaLatest());
            }
        });
    }

    @Override
    public void loadMoreMsgs() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Once the queue is at its latest, more items must come from history: with a
                // stored page index of 2 and history not yet marked loaded, page 3 is requested.
                // When the queue is not at its latest, it pages its own stored messages.
                if (QaMsgQueue.getIns().isQaLatest()) {

                    if (null != historyLoader && !WebcastPrefs.getInstance().getBoolean("VOD_QA_LOADED")) {
                        loadHistoryPage(WebcastPrefs.getInstance().getInt("VOD_QA_PAGE_INDEX") + 1);

                    }

                } else {
                    QaMsgQueue.getIns().onMessageLoadMore();
                }

            }
        });
    }

    @Override
    public void refreshMsgs() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Uses the same below-1 test as loadInitialQa to decide between a first history
                // fetch and a queue refresh.
                if (WebcastPrefs.getInstance().getInt("VOD_QA_PAGE_INDEX") < 1) {
                    loadInitialQa();
                } else {
                    QaMsgQueue.getIns().onMessageFresh();
                }

            }
        });
    }

    @Override
    public void onItemHeightChanged(final int position, final int height) {
        // Reacts only when the changed row sits just above the last visible one, e.g. position 9
        // with last visible position 10, and scrolls by the new height after a delay.
        if ((position + 1) == listView.getLastVisiblePosition()) {
            postDelayed(new Runnable() {

                @Override
                public void run() {

                    listView.scrollListBy(height);
                }
            }, 500);
        }
    }

    @Override
    public void setAnswerExpanded(String questId, boolean flag) {

        flags.put(questId, flag);

    }

    @Override
    public boolean isAnswerExpanded(String questId) {
        // A question with no stored entry counts as collapsed.
        return null == flags.get(questId) ? false : flags.get(questId);
    }

    @Override
    public byte getQuestionFlags(String questId) {
        return 0;
    }

    @Override
    public int getListWidth() {
        return listView.getWidth();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setupListView(Object context) {
        super.setupListView(context);

        // The empty placeholder is made visible and handed to the list, which then shows it only
        // while the adapter has no rows.
        View view = findView(R.id.ly_qa_empty);
        view.setVisibility(View.VISIBLE);

        listView.setEmptyView(view);

        adapter = new QaAdapter();
        listView.setAdapter(adapter);
        adapter.setListener(this);

    }

    @Override
    public void onDestroyView(Object context) {
        QaMsgQueue.getIns().setOnQaHolderListener(null);
    }

    @Override
    public long getSelfUserId() {
        return 0;
    }

    @Override
    public void handleMsgEvent(int msgType, Object param, Bundle data) {

        // Each case ends by clearing loading, and each sets hasMore to the QALATEST flag AND-ed
        // with the VOD_QA_LOADED pref.
        switch (msgType) {
            // full list refresh
            case 20000:

                listView.m();

                boolean isQAlatest = data.getBoolean("QALATEST");
                updateQaList((List<RtQaMsg>) param);

                setHasMore(isQAlatest && WebcastPrefs.getInstance().getBoolean("VOD_QA_LOADED"));

                loading = false;
                break;

            // pulled messages
            case 20004:

                // Unlike the refresh case, hasMore is set before the list is updated, and
                // onLoadFinished is called afterwards.
                setHasMore(data.getBoolean("QALATEST") && WebcastPrefs.getInstance().getBoolean("VOD_QA_LOADED"));
                updateQaList((List<RtQaMsg>) param);
                onLoadFinished();

                loading = false;
                break;
            // history page failed to load
            case 20009:

                listView.m();
                onLoadFinished();
                loading = false;

                boolean latest = data.getBoolean("QALATEST");
                setHasMore(latest && WebcastPrefs.getInstance().getBoolean("VOD_QA_LOADED"));

                break;

            // more messages loaded
            case 20005:

                listView.m();
                boolean latest01 = data.getBoolean("QALATEST");

                updateQaList((List<RtQaMsg>) param);

                setHasMore(latest01 && WebcastPrefs.getInstance().getBoolean("VOD_QA_LOADED"));
                loading = false;
                break;
        }

    }

    @Override
    public boolean isLvBottom() {
        return isAtBottom();
    }

    @Override
    public boolean isSelfLvBottom() {
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View view) {

    }

}
