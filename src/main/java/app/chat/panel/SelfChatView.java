package app.chat.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.xlistview.XListView;

/**
 * Base of the room's message list panels (public, private and own chat, Q&A): binds the message
 * list, keeps whether it shows the bottom and the latest page, turns the list's pulls into loads
 * and shows the copy menu of a message. The panels name its hooks in several ways; each name hands
 * on to the next, so a panel overrides whichever name it uses and calls super.
 */
public abstract class SelfChatView extends BaseView implements XListView.XListViewListener, AbsListView.OnScrollListener {
    public XListView listView;
    /** The same list, under the name the portrait chat uses. */
    public XListView messageList;
    /** A load was asked for and its result has not come yet. */
    public boolean loading;
    public boolean atBottom = true;
    public boolean latest = true;
    /** The reader's scroll of the list: SCROLL_STATE_IDLE, TOUCH_SCROLL or FLING. */
    private int scrollState = SCROLL_STATE_IDLE;

    public SelfChatView(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
        bindView(data);
        onBindData(data);
    }

    public void bindView(Object data) {
        initChatView(data);
    }

    public void initChatView(Object data) {
        initView3(data);
    }

    /** Binds the message list: pulls down load older messages, pulls up newer ones. */
    public void initView3(Object data) {
        listView = findView(R.id.chat_list_lv);
        messageList = listView;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
    }

    public void onBindData(Object data) {
        onDataBound(data);
    }

    public void onDataBound(Object data) {
    }

    public void applyTheme() {
        refreshTheme();
    }

    public void refreshTheme() {
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        onVisibilityChanged(visible);
    }

    public void setPanelVisible(boolean visible) {
        setVisible(visible);
    }

    public void setQaTabVisible(boolean visible) {
        setVisible(visible);
    }

    public void onVisibilityChanged(boolean visible) {
        onShown(visible);
    }

    public void onShown(boolean shown) {
    }

    public void onUnbind(Object data) {
    }

    /** Messages arrive on the Handler as what, obj and data; onEvent is the Q&A panels' name. */
    @Override
    public void onMessage(int what, Object obj, android.os.Bundle data) {
        onEvent(what, obj, data);
    }

    public void onEvent(int type, Object obj, android.os.Bundle data) {
    }

    public void dispatchMessage(int what, Object obj, android.os.Bundle data) {
        android.os.Message msg = obtainMessage(what, obj);
        msg.setData(data);
        sendMessage(msg);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            loadMoreMsgs();
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            refreshMsgs();
        }
    }

    /** Older messages, asked for by a pull at the top. */
    public void loadMoreMsgs() {
        loadMoreMessages();
    }

    public void loadMoreMessages() {
        requestMoreMsg();
    }

    public void requestMoreMsg() {
    }

    /** Newer messages, asked for by a pull at the bottom while the list is not on the latest page. */
    public void refreshMsgs() {
        refreshMessages();
    }

    public void refreshMessages() {
        loadFreshMessages();
    }

    public void loadFreshMessages() {
        requestFreshMsg();
    }

    public void requestFreshMsg() {
    }

    /** The next list that arrives is shown from its bottom (the caller asks for the latest page). */
    public void refreshList(boolean toBottom) {
        updateAtBottom(toBottom);
    }

    public void refreshLatest(boolean toBottom) {
        refreshList(toBottom);
    }

    public void refreshSelfLatest(boolean toBottom) {
        refreshList(toBottom);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /** The list calls this on each layout too; only the reader's scroll or fling moves atBottom, so a row that arrives leaves it as the reader left it. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        }
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public boolean isListAtBottom() {
        return atBottom;
    }

    public boolean isListBottom() {
        return atBottom;
    }

    public boolean isAutoScroll() {
        return atBottom;
    }

    public void setListBottom(boolean bottom) {
        atBottom = bottom;
        if (bottom) {
            post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(listView.getCount());
                }
            });
        }
    }

    public void setScrollToBottom(boolean bottom) {
        setListBottom(bottom);
    }

    public void updateAtBottom(boolean bottom) {
        atBottom = bottom;
    }

    public void setLoadingTop(boolean bottom) {
        updateAtBottom(bottom);
    }

    public void setAutoScroll(boolean autoScroll) {
        updateAtBottom(autoScroll);
    }

    /** On the latest page nothing newer can be pulled up. */
    public void setLatest(boolean latest) {
        this.latest = latest;
        listView.setPullLoadEnable(!latest);
    }

    public void updateAtLatest(boolean latest) {
        setLatest(latest);
    }

    public void setLoadingBottom(boolean latest) {
        setLatest(latest);
    }

    public void finishLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void onLoadFinished(boolean latest) {
        finishLoad();
        setLatest(latest);
    }

    public void setLoadingFlag(boolean loading) {
        this.loading = loading;
    }

    public void setRefreshing(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    public void setListEnabled(boolean enabled) {
        listView.setEnabled(enabled);
    }

    /** A pushed message came in; panels that show a new-message tip override this. */
    public void notifyNewMessage() {
    }

    /** The copy menu of a message, at the touch point (above it when above is set). */
    public void showMenu(View anchor, boolean above, int rawX, int rawY, final String text) {
        final Context context = anchor.getContext();
        TextView copy = new TextView(context);
        copy.setText(android.R.string.copy);
        copy.setPadding(24, 12, 24, 12);
        final PopupWindow popup = new PopupWindow(copy, -2, -2, true);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
                popup.dismiss();
            }
        });
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, rawX, above ? Math.max(0, rawY - anchor.getHeight()) : rawY);
    }

    public void showCopyWindow(View anchor, boolean above, int rawX, int rawY, String text) {
        showMenu(anchor, above, rawX, rawY, text);
    }

    public void showCopyMenu(View anchor, boolean above, int rawX, int rawY, String text) {
        showMenu(anchor, above, rawX, rawY, text);
    }

    public void showMessageMenu(View anchor, boolean above, int rawX, int rawY, String text) {
        showMenu(anchor, above, rawX, rawY, text);
    }

    public void showAnswerPopup(View anchor, boolean above, int rawX, int rawY, String text) {
        showMenu(anchor, above, rawX, rawY, text);
    }
}
