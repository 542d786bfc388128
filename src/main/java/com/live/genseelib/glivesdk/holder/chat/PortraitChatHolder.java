/*
 * Shows the portrait public chat list and registers itself as the public-chat listener of the
 * MsgQueue singleton. Each MsgQueue callback (refresh, cancel, pull, load) becomes an
 * android.os.Message with its own code and is passed to sendMessage. Pull-to-refresh and load-more
 * run their MsgQueue work on ThreadPool. A new-message tip shows the unread count. Tapping the
 * tip, or sending a message while away from the newest messages, turns auto-scroll on and asks
 * MsgQueue for the latest list. The self-message callbacks do nothing here.
 */
package com.live.genseelib.glivesdk.holder.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.chat.PublicChatAdapter;
import app.chat.ui.ChatListHolder;
import app.chat.ui.NewMessageTipHolder;

import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;

public class PortraitChatHolder extends ChatListHolder implements MsgQueue.OnPublicChatHolderListener, ViewPager.OnPageChangeListener, SelectAvatarInterface, NewMessageTipHolder.OnTipClickListener {
    
    public NewMessageTipHolder newMsgIndicator;
    
    public PortraitChatHolder(View view, Object holder) {
        super(view, holder);
        // From construction on, MsgQueue delivers public chat events to this instance.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }
    
    /**
     * Packs the list into obj and the event code into what, and stores isFinished under the Bundle
     * key "LATEST". For example, refreshMsg(list, true) sends what=10000 with LATEST=true.
     * Whatever handles sendMessage has to read the same key.
     */
    private void sendMsgMessage(int msgType, List<AbsChatMessage> msgList, boolean isFinished) {
        Message msg = new Message();
        msg.obj = msgList;
        msg.what = msgType;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isFinished);
        msg.setData(bundle);
        this.sendMessage(msg);
    }
    
    @Override
    public void onTipClicked() {
        // The same two steps as the background task in onMessageSent, but run on the calling
        // thread.
        this.setAutoScroll(true);
        MsgQueue.getIns().getLatestMsgsList();
    }
    
    @Override
    public void onBindViews(Object data) {
        super.onBindViews(data);
        GenseeUtils.initChatResources(this.getContext2().getApplicationContext());
        // The adapter is attached only after super.onBindViews has run, because messageList is
        // used here.
        this.adapter = new PublicChatAdapter();
        this.messageList.setAdapter((PublicChatAdapter) this.adapter);
        // The tip wraps the new_msg_ly view, and its taps come back through onTipClicked.
        newMsgIndicator = new NewMessageTipHolder(findView(R.id.new_msg_ly), null);
        newMsgIndicator.setTipClickListener(this);
    }
    
    @Override
    public boolean isLvBottom() {
        return this.isAtBottom();
    }
    
    @Override
    public boolean isSelfLvBottom() {
        // Always false; the self-message callbacks in this holder are empty too.
        return false;
    }
    
    @Override
    public void onCancelMsg(List<AbsChatMessage> msgList, boolean isFinished) {
        // Event codes used here: 10000 refresh, 10001 cancel, 10002 pull, 10003 load.
        this.sendMsgMessage(10001, msgList, isFinished);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean isFinished) {
        this.sendMsgMessage(10003, msgList, isFinished);
    }
    
    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> msgList, boolean isFinished) {
    }
    
    @Override
    public void onNewMsgCount(int unreadCount) {
        newMsgIndicator.showNewMessageTip(true, unreadCount);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
    }
    
    @Override
    public void onPreInit(Object holder) {
    }
    
    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean isFinished) {
        this.sendMsgMessage(10002, msgList, isFinished);
    }
    
    /**
     * Forwards the selection to session when one is set, then may jump to the newest messages. If
     * the list is already at the bottom and MsgQueue reports the public list as latest, nothing
     * more happens.
     */
    public void onMessageSent(String type, String message) {
        if (this.session != null) {
            this.session.onAvatarSelected(type, message);
        }
        // Jump back to the newest messages unless they are already shown
        if (!this.isAtBottom() || !MsgQueue.getIns().isPublicLatest()) {
            // Auto-scroll and the fetch of the latest list run on a ThreadPool worker, not the
            // calling thread.
            ThreadPool.getInstance().execute(new Runnable() {
                
                @Override
                public void run() {
                    PortraitChatHolder.this.setAutoScroll(true);
                    MsgQueue.getIns().getLatestMsgsList();
                }
            });
        }
    }
    
    @Override
    public void onPullSelfMsg(List<AbsChatMessage> msgList, boolean isFinished) {
    }
    
    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> msgList, boolean isFinished) {
    }
    
    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean isFinished) {
        this.sendMsgMessage(10000, msgList, isFinished);
    }
    
    @Override
    public void refreshSelfMsg(List<AbsChatMessage> msgList, boolean isFinished) {
    }
    
    @Override
    public void onLoadMore() {
        // MsgQueue's load-more work runs on a ThreadPool worker. Its results arrive later through
        // the listener callbacks above.
        ThreadPool.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                MsgQueue.getIns().onMessageLoadMore();
            }
        });
    }
    
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            // The tip is cleared only when MsgQueue is already at the latest messages and the
            // count is nonzero. Otherwise the tip and count stay as they are.
            if (MsgQueue.getIns().isPublicLatest() && MsgQueue.getIns().getMsgCount() != 0) {
                MsgQueue.getIns().setMsgCount(0);
                newMsgIndicator.showNewMessageTip(false, 0);
            }
        }
    }
    
    @Override
    public void onRefresh() {
        // The refresh request to MsgQueue also runs off the calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                MsgQueue.getIns().onMessageFresh();
            }
        });
    }
    
    @Override
    public void selectAvatar(String action, Drawable avatar) {
    }
    
}
