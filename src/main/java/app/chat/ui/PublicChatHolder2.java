/*
 * Shows the public chat list and relays results from the shared MsgQueue singleton into this
 * holder's own message handling. The constructor registers the holder as MsgQueue's public-chat
 * listener, so the queue's refresh, pull, load and cancel callbacks arrive here and are each
 * repackaged by dispatchMessages into a Message passed to sendMessage. Work that asks the queue
 * for messages (refresh, load more, jump to latest) is run on the ThreadPool. The buttons, chat
 * layout and tip holder are only assigned in bindView, so they are null until it has run.
 */
package app.chat.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomInputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.PublicChatAdapter;

import java.util.List;

public class PublicChatHolder2 extends ChatListHolder implements MsgQueue.OnPublicChatHolderListener, ChatListHolder.OnNewDataListener, NewMessageTipHolder.OnTipClickListener {

    public ImageView toggleButton;
    public View startChatButton;
    public View pureVideoChatLayout;
    public NewMessageTipHolder newMsgHolder;

    public PublicChatHolder2(View viewLayout, Object params) {
        super(viewLayout, params);
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    /**
     * Each callback below passes its own code: 10000 for refresh, 10001 for cancel, 10002 for pull
     * and 10003 for load. The list travels in obj, and the callback's boolean is stored under the
     * "LATEST" key.
     */
    private void dispatchMessages(int what, List<AbsChatMessage> messages, boolean isLatest) {
        Message msg = new Message();
        msg.obj = messages;
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * A selected toggle means the panel is currently hidden. Example: unselected at first, a click
     * hides the layout and start button, shows the close icon and sets selected; the next click
     * shows both again with the open icon.
     */
    private void toggleChatPanel() {
        boolean isOpen = toggleButton.isSelected();
        if (isOpen) {
            toggleButton.setImageResource(R.drawable.ic_open_chat);
            pureVideoChatLayout.setVisibility(View.VISIBLE);
            startChatButton.setVisibility(View.VISIBLE);
        } else {
            toggleButton.setImageResource(R.drawable.ic_close_chat);
            pureVideoChatLayout.setVisibility(View.GONE);
            startChatButton.setVisibility(View.GONE);
        }
        toggleButton.setSelected(!isOpen);
    }

    @Override
    public void bindView(Object params) {
        super.bindView(params);
        toggleButton = (ImageView) findView(R.id.iv_close_chat);
        toggleButton.setOnClickListener(this);

        startChatButton = findView(R.id.iv_start_chat);
        startChatButton.setOnClickListener(this);

        pureVideoChatLayout = findView(R.id.pure_video_chat_ly);

        adapter = new PublicChatAdapter();
        setOnNewDataListener(this);
        listView.setAdapter(adapter);
        GenseeUtils.initChatResources(getContext().getApplicationContext());
        // The tip holder wraps the new_msg_ly view, and this holder is its click listener, so
        // tapping the tip runs onTipClicked.
        newMsgHolder = new NewMessageTipHolder(findView(R.id.new_msg_ly), null);
        newMsgHolder.setTipClickListener(this);

    }

    @Override
    public void refreshMsg(List<AbsChatMessage> list, boolean isSucc) {
        dispatchMessages(10000, list, isSucc);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> list, boolean isSucc) {
        dispatchMessages(10002, list, isSucc);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> list, boolean isSucc) {
        dispatchMessages(10003, list, isSucc);
    }

    @Override
    public void onCancelMsg(List<AbsChatMessage> list, boolean isSucc) {
        dispatchMessages(10001, list, isSucc);
    }

    @Override
    public void onShown(boolean shown) {
        super.onShown(shown);
        if (shown) {
            // Only when the queue is at the latest public messages and a count is pending are the
            // count reset to 0 and the tip hidden. Otherwise the tip stays, so the user can still
            // jump to the newest messages.
            if (MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
                MsgQueue.getIns().setMsgCount(0);
                newMsgHolder.showNewMessageTip(false, 0);
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_start_chat) {
            CustomInputDialog.InputDialogBuilder builder = new CustomInputDialog.InputDialogBuilder(getContext());
            builder.create().show();
        } else if (id == R.id.iv_close_chat) {
            toggleChatPanel();
        }
        // Tracking runs after either button is handled, and also for clicks on any other view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onReset() {
    }

    @Override
    public void onUnbind(Object params) {

    }


    @Override
    public void refreshMessages() {

        // The queue refresh runs on a pool thread instead of the calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    public void onNewData() {
        // The list is passed to setListViewHeight with a count of 5 only once it holds more rows
        // than that. For example, 7 rows triggers the call, while 3 rows leave the height
        // untouched.
        int count = 5;
        if (listView.getCount() > count) {
            GenseeUtils.setListViewHeight(listView, count);
        }
    }

    @Override
    public boolean isLvBottom() {
        return isListAtBottom();
    }

    @Override
    public boolean isSelfLvBottom() {
        // Always false here, since every self-chat callback below is empty in this holder.
        return false;
    }

    @Override
    public void onNewMsgCount(int msgCount) {
        newMsgHolder.showNewMessageTip(true, msgCount);
    }

    @Override
    public void onTipClicked() {
        // The list is refreshed first, then the queue is asked for its latest messages.
        refreshList(true);
        MsgQueue.getIns().getLatestMsgsList();
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> list, boolean b) {

    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> list, boolean b) {

    }

    @Override
    public void refreshSelfMsg(List<AbsChatMessage> list, boolean b) {

    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> list, boolean b) {

    }

    @Override
    public void loadMoreMessages() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageLoadMore();
            }
        });
    }

    public void postPublicMessage(final String content, final String selfUserName) {
        if (null != session) {
            session.onMessageSent(content, selfUserName);
        }
        // Jumps to the latest messages unless the list is already at the bottom and the queue is
        // already at the latest. For example, if the user has scrolled up, the condition holds and
        // the pool thread refreshes the list and fetches the latest messages.
        if (!(isListAtBottom() && MsgQueue.getIns().isPublicLatest())) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    refreshList(true);
                    MsgQueue.getIns().getLatestMsgsList();
                }
            });
        }
    }
}
