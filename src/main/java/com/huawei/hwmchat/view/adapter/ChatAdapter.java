/*
 * Backs a chat list with an in-memory list of ChatItemModel rows, leaving view creation and data
 * binding to ChatAdapterHelper. setMessageData replaces the whole list on the main thread,
 * re-posting itself when called from another thread. It then asks for a refresh that FluentAdapter
 * may hold back while the list scrolls. updateMessageStatus patches one matching entry in place
 * and redraws only that row. Each row root that is a ChatRelativeLayout gets the shared interrupt
 * listener, so touch-downs on rows reach the optional TouchListener.
 */
package com.huawei.hwmchat.view.adapter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.view.widget.ChatRelativeLayout;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面主adapter
 *
 */
public class ChatAdapter extends FluentAdapter {
    public static final String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Rows read by getView by position; setMessageData clears and refills it on the main thread.
     */
    public final List<ChatItemModel> items = new ArrayList<>();

    public TouchListener mTouchListener;

    /**
     * item根布局的touch拦截监听
     */
    public OnRootOnInterruptListener onRootInterruptListener = new OnRootOnInterruptListener();

    public ChatAdapterHelper mChatAdapterHelper;

    public ChatAdapter(Context mContext) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // getView returns null for every row if this helper is null.
        mChatAdapterHelper = new ChatAdapterHelper(mLayoutInflater);
    }

    /**
     * list view touch 事件监听接口
     *
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.mTouchListener = touchListener;
    }


    /**
     * 添加root touch 监听
     *
     * @param convertView item根目录view
     */
    private void addRootTouchInterrupt(View convertView) {
        if (convertView instanceof ChatRelativeLayout) {
            ChatRelativeLayout familyRoot = (ChatRelativeLayout) convertView;
            familyRoot.setOnInterruptListener(onRootInterruptListener);
        }
    }

    public class OnRootOnInterruptListener implements ChatRelativeLayout.OnInterruptListener {

        private OnRootOnInterruptListener() {}

        @Override
        public boolean onInterceptTouch(View v, MotionEvent ev) {
            // Only the initial down event is forwarded, so the listener fires once per gesture;
            // returning false leaves the touch to the row's children.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && mTouchListener != null) {
                mTouchListener.onTouch(ev);
            }
            return false;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions are logged and yield null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        HCLog.e(TAG, " getItem index out of bounds");
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == mChatAdapterHelper) {
            HCLog.e(TAG, " getView error mChatAdapterHelper is null ");
            return null;
        }
        ChatItemModel item = items.get(position);
        ChatItemModel previousItem = null;
        // The first row gets a null previous item; other rows receive their predecessor for
        // loadDataByType.
        if(position > 0){
            previousItem = items.get(position - 1);
        }
        // Stores the current index on the model each time the row is drawn.
        item.setPosition(position);
        ItemType itemType = item.getItemType();
        if (null == convertView) {
            convertView = mChatAdapterHelper.newViewByType(itemType, parent);
        }
        // A recycled view carries its layout resource as a tag; if that differs from the layout
        // this item type needs, a new view is built instead of binding into the wrong layout,
        // while views without an Integer tag are reused as they are.
        if (null != convertView) {
            Integer resId = mChatAdapterHelper.getResId(itemType);
            Object layoutId = convertView.getTag(R.id.hwmconf_chat_layout_type);
            if (layoutId instanceof Integer && ((Integer) layoutId).intValue() != resId.intValue()) {
                convertView = mChatAdapterHelper.newViewByType(itemType, parent);
            }
            convertView = mChatAdapterHelper.loadDataByType(convertView, item,previousItem);
            // Tags the row with its model so code holding the view can reach the item.
            convertView.setTag(R.id.hwmconf_chat_itemKey, item);
            addRootTouchInterrupt(convertView);
        }
        return convertView;
    }

    public void setChatListener(ChatAdapterListener listener) {
        if (null != mChatAdapterHelper) {
            mChatAdapterHelper.setChatListener(listener);
        }
    }

    /**
     * 设置信息列表
     *
     */
    public void setMessageData(final List<ChatItemModel> messages) {

        // Off the main thread the call re-posts itself to the global handler and returns; if that
        // handler is null the update is dropped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
                ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setMessageData(messages);
                    }
                });
            }
            return;
        }
        // Null or empty input leaves the list empty.
        if (messages != null && !messages.isEmpty()) {
            items.clear();
            items.addAll(messages);
        } else {
            items.clear();
        }
        // FluentAdapter's override may defer this until scrolling stops.
        notifyDataSetChanged();
    }

    /**
     * 更新单条消息状态
     *
     */
    public void updateMessageStatus(Object bean) {
        if (!(bean instanceof ChatItemModel)) {
            return;
        }
        ChatItemModel model = (ChatItemModel) bean;
        for (ChatItemModel item : items) {
            // Matches on client message id and skips entries without one; the incoming model's id
            // must be non-null or equals throws, and after the first match the loop stops,
            // redrawing only that row.
            if (!TextUtils.isEmpty(item.getClientMessageId()) && model.getClientMessageId().equals(item.getClientMessageId())) {
                item.setStatus(model.getStatus());
                item.setMessageId(model.getMessageId());
                updateSingle(items.indexOf(item));
                break;
            }
        }
    } }
