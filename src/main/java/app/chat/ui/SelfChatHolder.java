/*
 * Shows the current user's own chat messages and fetches them from MsgQueue by that user's id.
 * Refresh and load-more run on the ThreadPool and take the id from RtLiveRoom, or -1 when there is
 * no self user. bindView wires three list listeners: an item click hands the clicked user to the
 * UserClickListener, a long click opens a message menu, and a touch listener records where the
 * finger was. It also adds the holder as a panel when the context is a LiveAcitivity, and
 * setPanelVisible shows or hides the root view.
 */
package app.chat.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.chat.PublicChatAdapter;
import app.chat.manager.RtLiveRoom;

import java.util.List;

/**
 * 自聊
 */
public class SelfChatHolder extends ChatListHolder implements AdapterView.OnItemLongClickListener,
        View.OnTouchListener {

    public SelfChatHolder(View viewLayout, Object params) {
        super(viewLayout, params);
    }

    /**
     * Packs the list and what code into a Message with the flag under "LATEST", the same layout
     * the public holder uses.
     */
    public void sendChatMessages(int what, List<AbsChatMessage> absChatMsgs,
                                 boolean isLatest) {
        Message msg = new Message();
        msg.obj = absChatMsgs;
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean("LATEST", isLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public interface UserClickListener {
        void showPrivateChat(UserInfo user);
    }

    public void refreshLatest(boolean refresh) {
        refreshList(refresh);
    }
    /**
     * 用户点击监听
     */
    public UserClickListener userClickListener;

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public void bindView(Object params) {
        super.bindView(params);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UserInfo user = getClickedUser(position, id);
                // The private chat is opened only if a listener has been set, but the click is
                // tracked either way.
                if (null != userClickListener){
                    userClickListener.showPrivateChat(user);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(this);
        adapter = new PublicChatAdapter();
        listView.setAdapter(adapter);

        // The holder is added as a panel only when it is hosted by LiveAcitivity.
        if(getContext() instanceof LiveAcitivity){
            LiveAcitivity ctx = (LiveAcitivity) getContext();
            ctx.addPanel(this);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        findView(ResManager.getViewId("public_chat_view_root")).setBackgroundResource(ResManager.getColorId("gl_chat_bg"));
        // The adapter is notified only when it holds items, so existing rows redraw under the new
        // theme.
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // List positions run one ahead of adapter indices, so position 3 reads item 2.
        String content = ((AbsChatMessage) adapter
                .getItem(position - 1)).getText();
        // Empty text consumes the long click without showing a menu.
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        // "<span>" is 6 characters and "</span>" is 7, so "<span>hi</span>" becomes "hi".
        // Html.fromHtml then strips any remaining markup to plain text.
        if (content.startsWith("<span>") && content.endsWith("</span>")) {
            content = content.substring(6, content.length() - 7);
        }
        content = Html.fromHtml(content).toString();

        View textView = view.findViewById(R.id.content_tv);
        // The menu is placed at the raw screen point that onTouch stored just before the long
        // click.
        showMessageMenu(textView, false, touchX, touchY, content);
        return true;
    }

    public int touchX, touchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        // Returning false leaves the touch free for the list's own scrolling and click handling.
        return false;
    }

    @Override
    public void setPanelVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible){
            // Messages are refreshed only when the panel becomes visible.
            refreshList(true);
        }
    }

    @Override
    public void loadMoreMessages() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
                // When no self user is known, -1 is passed as the id.
                MsgQueue.getIns().onSelfMessageLoadMore(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }

    @Override
    public void refreshMessages() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
                MsgQueue.getIns().onSelfMessageFresh(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }


    @Override
    public void onUnbind(Object params) {

    }
}
