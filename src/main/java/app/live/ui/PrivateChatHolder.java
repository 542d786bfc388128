/*
 * Shows a one-to-one chat with a single peer, kept in currentUser. setUser sets the title from the
 * peer's presence, clears the list and asks MsgQueue, on a pool thread, for the latest messages
 * between the logged-in user and the peer. MsgQueue calls back through onLoadMsg, onPullMsg and
 * refreshMsg. dispatchMessages wraps each list in a Message tagged with the owner id and posts it,
 * and onMessage passes it to the base list only if the id still matches the current peer. Join and
 * leave events switch the title between online and offline. A long press opens a copy menu at the
 * last recorded touch point.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.ChatInputHolder;
import app.chat.ui.ChatListHolder;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.gensee.view.MyTextViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatHolder extends ChatListHolder implements
        ChatInputHolder.PrivateChatListener, MsgQueue.OnPrivateChatHolderListener,
        RtLiveRoom.FlagListener, AdapterView.OnItemLongClickListener, View.OnTouchListener {

    public UserInfo currentUser;
    public TextView titleText;
    public ImageView closeBtn;
    public int touchX;
    public int touchY;
    public ChatInputHolder.PrivateChatListener callback;

    public UserInfo pendingUser;
    public ChatOwner owner;

    /**
     * 聊天布局消息适配器
     */
    public class ChatAdapter2 extends AbstractAdapter {

        public class ChatViewHolder extends AbstractViewHolder {

            public LinearLayout toLayout;
            public TextView toTime;
            public TextView toName;
            public MyTextViewEx toContent;

            public LinearLayout meLayout;
            public TextView meTime;
            public TextView meName;
            public MyTextViewEx meContent;

            public ChatViewHolder(View item) {
                super(item);
            }

            @Override
            public void initView(View item) {
                toLayout = (LinearLayout) item.findViewById(R.id.private_chat_to_lay);
                toName = (TextView) item.findViewById(R.id.privat_chat_to_name_tv);
                toTime = (TextView) item.findViewById(R.id.private_chat_to_time_tv);
                toContent = (MyTextViewEx) item.findViewById(R.id.private_chat_to_content_tv);

                meLayout = (LinearLayout) item.findViewById(R.id.private_chat_me_lay);
                meName = (TextView) item.findViewById(R.id.privat_chat_me_name_tv);
                meTime = (TextView) item.findViewById(R.id.private_chat_me_time_tv);
                meContent = (MyTextViewEx) item.findViewById(R.id.private_chat_me_content_tv);
            }

            @Override
            @SuppressLint("WrongConstant")
            public void initValue(int position) {
                Object priMsg = getItem(position);

                if (priMsg instanceof PrivateMessage) {

                    PrivateMessage msg = (PrivateMessage) getItem(position);

                    // getTime() is treated as milliseconds. The hour is taken modulo 24 and then
                    // shifted by a fixed eight hours, not by the device time zone. For example,
                    // 3661000 gives 3661 s, so h = 1, then (1+8)%24 = 9, m = 1, s = 1, and the
                    // label is "09:01:01". An hour of 23 wraps to (23+8)%24 = 7.
                    long time = msg.getTime() / 1000;

                    long h = time / 3600;
                    h = h % 24;
                    h = (h + 8) % 24;

                    String sh = String.format("%02d", h);

                    long m = (time % 3600) / 60;
                    String sm = String.format("%02d", m);

                    long s = (time % 3600) % 60;
                    String ss = String.format("%02d", s);

                    String ts = sh + ":" + sm + ":" + ss;

                    UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
                    if (loginUser != null) {
                        // Ownership is decided by comparing the sender id with the logged-in
                        // user's id. Only the peer's name is shown, truncated; the local user gets
                        // the fixed "me" label.
                        if (loginUser.getId() == msg.getSendUserId()) {
                            meLayout.setVisibility(View.VISIBLE);
                            toLayout.setVisibility(View.GONE);
                            meName.setText(R.string.gl_chat_me);
                            meTime.setText(ts);
                            meContent.setChatContent(msg.getText(), msg.getRich());
                        } else {
                            meLayout.setVisibility(View.GONE);
                            toLayout.setVisibility(View.VISIBLE);
                            toName.setText(GenseeUtils.truncateTo12Chars(msg.getSendUserName()));
                            toTime.setText(ts);
                            toContent.setChatContent(msg.getText(), msg.getRich());
                        }

                    }
                }
            }
        }

        @Override
        public AbstractViewHolder createViewHolder(View item) {
            return new ChatViewHolder(item);
        }

        @Override
        public View createView(Context c) {
            View rView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_private_chat_item_layout,
                    null);

            return rView;
        }
    }


    public PrivateChatHolder(View rootView, Object params) {

        super(rootView, params);
        // Registers with the MsgQueue singleton so its private-message callbacks reach this
        // holder.
        MsgQueue.getIns().setOnPrivateChatHolderListener(this);
    }

    @Override
    public void sendPrivateMessage(String content, String rtf) {
        // Sends only when there is both a session and a selected peer.
        if (session != null && currentUser != null) {
            session.sendPrivateChat(content, rtf, currentUser.getId(), currentUser.getName());
        }
        // The reload is needed only if the view is not already showing the newest page. The peer
        // is captured at send time, so the background fetch targets that peer even if currentUser
        // changes before it runs.
        if (!isAtBottom() || !MsgQueue.getIns().isPrivateLatest()) {
            setScrollToBottom(true);
            //抽取最新消息
            final UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
            final UserInfo peer = currentUser;
            if (loginUser != null && peer != null) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgQueue.getIns().getPrivateLatestMsg(loginUser.getId(), peer.getId());
                    }
                });

            }

        }
    }

    public int getPageType() {
        // Requires session to be set; there is no null check here.
        return session.getPageType();
    }


    public void setCallback(ChatInputHolder.PrivateChatListener callback) {
        this.callback = callback;
    }

    public void setOwner(ChatOwner owner) {
        this.owner = owner;
    }

    /**
     * A null user is ignored and leaves the current chat unchanged. The peer counts as online if
     * the room can find its id.
     */
    public void setUser(UserInfo user) {
        if (user != null) {
            RtLiveRoom.getInstance().setFlagListener(this);
            currentUser = user;
            if (titleText != null && user != null) {
                if (RtLiveRoom.getInstance().findUser(currentUser.getId()) == null) {
                    showOfflineTitle();
                } else {
                    showOnlineTitle();
                }
            }
            // The empty list clears the previous peer's messages at once, before the background
            // fetch fills the list back in.
            showMessages(new ArrayList<AbsChatMessage>());
            setScrollToBottom(true);
            //抽取最新消息
            ThreadPool.getInstance().execute(new Runnable() {
                // Unlike sendPrivateMessage, this reads currentUser when the task runs, so a later
                // setUser call can redirect it.
                @Override
                public void run() {
                    UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
                    if (loginUser != null && currentUser != null) {
                        MsgQueue.getIns().getPrivateLatestMsg(loginUser.getId(), currentUser.getId());
                    }
                }
            });
        }
    }

    @Override
    public long getPrivateUserId() {
        // -1 stands for "no peer"; onMessage rejects that same value.
        return currentUser == null ? -1 : currentUser.getId();
    }


    @Override
    public void onPreInit(Object object) {

    }

    @Override
    public void onBindViews(Object view) {
        super.onBindViews(view);

        // Replaces the adapter set by the parent with the two-sided private layout. The touch
        // listener feeds the coordinates that the long-press copy menu uses.
        adapter = new ChatAdapter2();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(this);
        titleText = (TextView) findView(R.id.private_chat_to_title_tv);
        closeBtn = (ImageView) findView(R.id.private_chat_close);
        closeBtn.setOnClickListener(this);
    }


    @Override
    public boolean isLvBottom() {
        return isAtBottom();
    }


    @Override
    public void onMessage(int type, Object bizObj, Bundle data) {

        // data must be non-null. Results tagged for a different peer, such as a late fetch started
        // before setUser or closeChat, are dropped here.
        long userId = data.getLong("OWNERID");
        if (currentUser != null && userId != -1 && currentUser.getId() == userId) {
            super.onMessage(type, bizObj, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.private_chat_close) {
            closeChat();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean hasMore, long userId) {
        // The three callbacks differ only in the message code passed on to the base list's
        // handler.
        dispatchMessages(30003, msgList, hasMore, userId);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean hasMore, long uerId) {
        dispatchMessages(30002, msgList, hasMore, uerId);
    }

    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean hasMore, long userId) {
        dispatchMessages(30000, msgList, hasMore, userId);
    }

    @Override
    public void onUserJoin(UserInfo user) {
        if (currentUser != null && currentUser.getId() == user.getId()) {
            // The title update is queued with post() rather than applied directly inside the
            // listener call.
            post(new Runnable() {
                @Override
                public void run() {
                    showOnlineTitle();
                }
            });

        }
    }

    @Override
    public void onUserLeave(UserInfo user) {
        if (currentUser != null && currentUser.getId() == user.getId()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showOfflineTitle();
                }
            });

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter index is one less than the list position. The cast throws if the item is not
        // a PrivateMessage.
        AbsChatMessage absChatMessage = (PrivateMessage) adapter.getItem(position - 1);
        String text = absChatMessage.getText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Html.fromHtml removes markup. If the text still starts and ends with literal span tags,
        // 6 and 7 are the lengths of "<span>" and "</span>", so "<span>hi</span>" (length 15)
        // becomes substring(6, 8) = "hi".
        CharSequence stripped = Html.fromHtml(text).toString();
        String content = stripped.toString();
        if (content.startsWith("<span>") && content.endsWith("</span>")) {
            content = content.substring(6, content.length() - 7);
        }

        UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
        if (loginUser != null) {
            // The menu is anchored to whichever content view is visible for this row, chosen by
            // sender as in initValue.
            if (loginUser.getId() == absChatMessage.getSendUserId()) {
                showCopyMenu(view.findViewById(R.id.private_chat_me_content_tv), false,
                        touchX, touchY, content);
            } else {
                showCopyMenu(view.findViewById(R.id.private_chat_to_content_tv),
                        false, touchX, touchY, content);
            }
        }


        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are saved for the copy menu. Returning false lets the list go on
        // handling the touch normally.
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        return false;
    }

    private void showOfflineTitle() {
        if (titleText != null && currentUser != null) {
            StringBuilder title = new StringBuilder();
            title.append(GenseeUtils.truncateTo12Chars(currentUser.getName()));
            // The offline title is the truncated name plus the offline suffix. Like the online
            // title, its size is set in pixels from a dimension resource.
            title.append(getContext2().getResources().getString(R.string.gl_user_offline));
            titleText.setText(title.toString());
            titleText.setTextColor(getContext2().getResources().
                    getColor(R.color.gl_private_chat_offline_title));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getContext2().getResources().
                    getDimensionPixelSize(R.dimen.gl_private_chat_title_offline_text));
        }
    }

    private void showOnlineTitle() {
        if (titleText != null && currentUser != null) {
            String title = String.format(
                    getString2(R.string.gl_chat_to_user_tip),
                    GenseeUtils.truncateTo12Chars(currentUser.getName()));
            titleText.setText(title);
            titleText.setTextColor(getContext2().getResources().getColor(
                    R.color.gl_private_chat_title));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext2().getResources().
                    getDimensionPixelSize(R.dimen.gl_private_chat_title_text));
        }
    }

    @Override
    public void requestMoreMsg() {
        ThreadPool.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // A missing peer or login user is sent to MsgQueue as -1 rather than
                        // skipping the request.
                        long userId = currentUser == null ? -1 : currentUser.getId();
                        UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
                        long loginId = loginUser == null ? -1 : loginUser.getId();
                        MsgQueue.getIns().onPrivateMessageLoadMore(loginId, userId);
                    }
                });

    }

    @Override
    public void requestFreshMsg() {
        ThreadPool.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        long userId = currentUser == null ? -1 : currentUser.getId();
                        UserInfo loginUser = RtLiveRoom.getInstance().getSelfUser();
                        long loginId = loginUser == null ? -1 : loginUser.getId();
                        MsgQueue.getIns().onPrivateMessageFresh(loginId, userId);
                    }
                });
    }

    private void dispatchMessages(int type, List<AbsChatMessage> msgList, final boolean hasMore,
                                  final long userId) {
        Message msg = new Message();
        msg.obj = msgList;
        msg.what = type;
        Bundle bundle = new Bundle();
        // The "LATEST" key carries hasMore, and "OWNERID" is the peer id that onMessage checks.
        bundle.putBoolean("LATEST", hasMore);
        bundle.putLong("OWNERID", userId);
        msg.setData(bundle);
        sendMessage(msg);
        // The owner is told after every dispatch, whether or not onMessage later drops the
        // message.
        if (owner != null) {
            owner.onPrivateMsgChanged();
        }
    }

    private void closeChat() {
        // Unregisters presence updates and clears the peer, so any fetch still in flight is
        // dropped by onMessage. owner is not null-checked, so setOwner must have been called
        // before the close button is used.
        MsgQueue.getIns().resetToUserList();
        RtLiveRoom.getInstance().setFlagListener(null);
        currentUser = null;
        owner.onPrivateChatClosed();
    }
}
