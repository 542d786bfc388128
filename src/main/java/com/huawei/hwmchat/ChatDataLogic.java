/*
 * Keeps the chat display list for a conference: message items in time order, mixed with PromptDate
 * separator items, plus a message-id map used for duplicate checks and the 1000-message cap. Live
 * messages enter through appendIMMessage, which trims the oldest when full and then either inserts
 * by server timestamp or appends at the end. appendHistoryMessage instead merges a batch with the
 * current text messages, then sorts, trims and rebuilds both structures. Every insertion path
 * calls appendDateItem, so a separator goes before a message when DateTools.compareChatTime flags
 * its time against the item before it. deleteIMMessage drops a separator that is left with no
 * message after it.
 */
package com.huawei.hwmchat;

import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.util.DateTools;
import com.huawei.hwmlogger.HCLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatDataLogic {
    /**
     * Cap on message items. It is checked against mMessageMap's size, so PromptDate separators
     * never count toward it.
     */
    public static final int MAX_MESSAGE_COUNT = 1000;

    public static final String TAG = ChatDataLogic.class.getSimpleName();

    /**
     * Display-order list that mixes message items and PromptDate separators. Because it is
     * copy-on-write, the for-each loops below walk a snapshot and may remove items while
     * iterating.
     */
    public final CopyOnWriteArrayList<ChatItemModel> mMessageList;

    /**
     * Maps message id to item and holds only message items, never separators. Its size is the
     * message count checked against MAX_MESSAGE_COUNT.
     */
    public final Map<String, ChatItemModel> mMessageMap;

    /**
     * The three group ids are only stored and returned here; no other method in this class reads
     * them.
     */
    public long mConfImGroupId;

    public long mBroadcastImGroupId;

    public long waitingRoomImGroupId;

    public ChatDataLogic() {
        mMessageMap = new ConcurrentHashMap<>();
        mMessageList = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加IM时间提示项
     *
     * @param chatItemModel 当前信息
     * @param index         插入下标，-1为在列表末尾插入
     */
    private void appendDateItem(ChatItemModel chatItemModel, int index) {
        Resources resources = TupHelper.getInstance().getApp().getResources();
        // Uses the server timestamp when present, else the send time. The separator stores this
        // value, so later sorted inserts in transformSortMessage can compare against it.
        Timestamp itemTimestamp =
                chatItemModel.getTimeStamp() != null ? chatItemModel.getTimeStamp() : chatItemModel.getSendTimeStamp();
        ChatItemModel dateChatItemModel = new ChatItemModel();
        dateChatItemModel.setItemType(ItemType.PromptDate);
        dateChatItemModel.setTimeStamp(itemTimestamp);
        if (index < 0) {
            Timestamp lastMessageTimestamp = null;
            ChatItemModel chatItem = mMessageList.size() > 0 ? mMessageList.get(mMessageList.size() - 1) : null;
            if (chatItem != null) {
                lastMessageTimestamp = chatItem.getTimeStamp();
                // The last item's send time replaces its server time only when the new item has no
                // server time, so both sides of the comparison use the same kind of timestamp
                // where possible.
                if (chatItemModel.getTimeStamp() == null && chatItem.getSendTimeStamp() != null) {
                    lastMessageTimestamp = chatItem.getSendTimeStamp();
                }
            }
            Timestamp date = itemTimestamp;
            // A separator is added when compareChatTime reports true against the last item, and
            // always for an empty list. When index is 0 or more, updateMessageList makes this
            // choice instead.
            if (DateTools.compareChatTime(date, lastMessageTimestamp) || mMessageList.isEmpty()) {
                dateChatItemModel.setPrompt(DateTools.getConvertStringDate(resources, date));
                mMessageList.add(dateChatItemModel);
            }
        } else {
            updateMessageList(index, itemTimestamp, dateChatItemModel, resources);
        }
    }

    /**
     * 添加普通消息
     *
     * @param chatItemModel 当前信息
     * @param index         插入下标，-1为在列表末尾插入
     */
    private void appendNormalMessage(ChatItemModel chatItemModel, int index) {
        appendNormalMessageItem(chatItemModel, index);
    }

    /**
     * Items enter mMessageMap only here and in changeMessageId, which keeps separators out of the
     * map.
     */
    private void appendNormalMessageItem(ChatItemModel model, int index) {
        if (index < 0) {
            mMessageList.add(model);
        } else {
            mMessageList.add(index, model);
        }
        mMessageMap.put(model.getMessageId(), model);
    }

    /**
     * 根据发送时间升序排序(发送时间小的排在前面)
     *
     * @param o1 聊天消息
     * @param o2 聊天消息
     * @return int
     */
    private int compareSendTimestamp(ChatItemModel o1, ChatItemModel o2) {
        // Nulls and missing send times sort after present ones. For example, send times 5 and null
        // return -1, so the item with 5 comes first.
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }
        Timestamp ts1 = o1.getSendTimeStamp();
        Timestamp ts2 = o2.getSendTimeStamp();
        if (ts1 == null && ts2 == null) {
            return 0;
        }
        if (ts1 == null) {
            return 1;
        }
        if (ts2 == null) {
            return -1;
        } else if (ts1.getTime() == ts2.getTime()) {
            return 0;
        } else {
            return ts1.getTime() <= ts2.getTime() ? -1 : 1;
        }
    }

    /**
     * 获取原聊天信息列表
     *
     * @return List<ChatItemModel>
     */
    private List<ChatItemModel> getOriginalMessageList() {
        // Keeps only MsgSendText and MsgRecvText items, so separators and any other item types are
        // not carried into the rebuild in appendHistoryMessage.
        List<ChatItemModel> list = new ArrayList<>();
        for (ChatItemModel item : mMessageList) {
            if (item.getItemType() == ItemType.MsgSendText || item.getItemType() == ItemType.MsgRecvText) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Removes items from the head of the list until removeCount message items are gone; separators
     * met on the way are removed without counting. For example, [P, M1, M2, P, M3] with
     * removeCount 2 removes P, M1 and M2, then stops, leaving [P, M3].
     */
    private void removeOldMessages(int removeCount) {
        int i = 0;
        for (ChatItemModel model : mMessageList) {
            if (model.getItemType() == ItemType.PromptDate) {
                mMessageList.remove(model);
            } else {
                mMessageList.remove(model);
                mMessageMap.remove(model.getMessageId());
                i++;
            }
            if (i == removeCount) {
                break;
            }
        }
    }

    /**
     * Appends at the list end, separator first when one is needed and then the message, so the
     * separator sits directly before it.
     */
    private void transformMessage(ChatItemModel chatItemModel) {
        appendDateItem(chatItemModel, -1);
        appendNormalMessage(chatItemModel, -1);
    }

    /**
     * Scans from the end for the last item whose server timestamp is not later than the new one,
     * skipping items without one; separators count here because they carry timestamps. For
     * example, with [P10, M10, P20, M20] and a new 15, M20 and P20 are later and M10 matches, so
     * index is 2. The message goes in at 2, then a separator is inserted at the same index, which
     * puts it before the message.
     */
    private void transformSortMessage(ChatItemModel chatItemModel) {
        int index = 0;
        if (mMessageList != null && mMessageList.size() > 0) {
            for (int i = mMessageList.size() - 1; i >= 0; i--) {
                ChatItemModel item = mMessageList.get(i);
                if (item == null || item.getTimeStamp() == null) {
                    continue;
                }
                if (item.getTimeStamp().getTime() <= chatItemModel.getTimeStamp().getTime()) {
                    index = i + 1;
                    break;
                }
            }
        }
        appendNormalMessage(chatItemModel, index);
        appendDateItem(chatItemModel, index);
    }

    /**
     * Runs after the message is already at index, so index - 1 is the item before it. At index 0 a
     * separator is always inserted; otherwise one is inserted only when compareChatTime reports
     * true against that item's server timestamp.
     */
    private void updateMessageList(int index, Timestamp itemTimestamp, ChatItemModel dateChatItemModel, Resources resources) {
        if (mMessageList.isEmpty()) {
            return;
        }

        if (index > 0) {
            ChatItemModel previous = mMessageList.get(index - 1);
            if (previous != null && DateTools.compareChatTime(itemTimestamp, previous.getTimeStamp())) {
                dateChatItemModel.setPrompt(DateTools.getConvertStringDate(resources, itemTimestamp));
                mMessageList.add(index, dateChatItemModel);
            }
        } else {
            dateChatItemModel.setPrompt(DateTools.getConvertStringDate(resources, itemTimestamp));
            mMessageList.add(index, dateChatItemModel);
        }
    }

    /**
     * Merges the current text messages with incoming ones whose ids are not yet in mMessageMap,
     * then clears and rebuilds the list and the map from the sorted result.
     */
    public void appendHistoryMessage(List<ChatItemModel> listMessage) {
        List<ChatItemModel> list = getOriginalMessageList();
        for (ChatItemModel item : listMessage) {
            if (item == null || !isMessageExist(item)) {
                list.add(item);
            }
        }
        /**
         * 按时间戳从小到大排序，时间戳都为空时按发送时间排序
         */
        Collections.sort(list, new Comparator<ChatItemModel>() {
            @Override
            public int compare(ChatItemModel o1, ChatItemModel o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }
                Timestamp ts1 = o1.getTimeStamp();
                Timestamp ts2 = o2.getTimeStamp();
                if (ts1 == null && ts2 == null) {
                    return compareSendTimestamp(o1, o2);
                }
                if (ts1 == null) {
                    return 1;
                }
                if (ts2 == null) {
                    return -1;
                } else if (ts1.getTime() == ts2.getTime()) {
                    return 0;
                } else {
                    return ts1.getTime() <= ts2.getTime() ? -1 : 1;
                }
            }
        });
        // 只保留最新的MAX_MESSAGE_COUNT条消息
        if (list.size() > MAX_MESSAGE_COUNT) {
            // Drops the oldest entries from the front of the sorted list. For example, 1005 items
            // clears indices 0 to 4, leaving 1000.
            list.subList(0, list.size() - MAX_MESSAGE_COUNT).clear();
        }
        // Both structures are rebuilt from list, so transformMessage re-creates every separator
        // from scratch.
        mMessageList.clear();
        mMessageMap.clear();
        for (ChatItemModel model : list) {
            transformMessage(model);
        }
    }

    public void appendIMMessage(ChatItemModel item) {
        // Duplicates are detected by message id in mMessageMap.
        if (item == null || isMessageExist(item)) {
            HCLog.i(TAG, "im is exist or im is null ");
            return;
        }

        // At the cap, removeCount = size - 999 makes room for the new item. For example, at 1000
        // messages one is removed, leaving 999 before the insert.
        int size = mMessageMap.size();
        if (size >= MAX_MESSAGE_COUNT) {
            int removeCount = mMessageMap.size() - MAX_MESSAGE_COUNT + 1;
            removeOldMessages(removeCount);
            size = mMessageList.size();
            // If trimming left a message at the head, a separator is put back in front of it, with
            // its prompt built from that message's server time or else its send time. This
            // separator gets no timestamp, so the scan in transformSortMessage skips it.
            if (size > 0 && mMessageList.get(0).getItemType() != ItemType.PromptDate) {
                ChatItemModel promptItem = new ChatItemModel();
                promptItem.setItemType(ItemType.PromptDate);
                Timestamp itemTimestamp = null;
                if (mMessageList.get(0).getTimeStamp() != null) {
                    itemTimestamp = mMessageList.get(0).getTimeStamp();
                } else {
                    itemTimestamp = mMessageList.get(0).getSendTimeStamp();
                }
                promptItem.setPrompt(
                        DateTools.getConvertStringDate(TupHelper.getInstance().getApp().getResources(), itemTimestamp));
                mMessageList.add(0, promptItem);
            }
        }

        // Items with a server timestamp are placed in order; items without one are appended at the
        // end.
        if (item.getTimeStamp() != null) {
            transformSortMessage(item);
        } else {
            transformMessage(item);
        }
    }

    /**
     * Re-keys only the map entry; the list and the model's own message id are not touched here, so
     * getChatItem and deleteIMMessage still match on getMessageId().
     */
    public void changeMessageId(String messageId, String messageIdMapNew, ChatItemModel chatItemModel) {
        mMessageMap.remove(messageId);
        mMessageMap.put(messageIdMapNew, chatItemModel);
    }

    public void clearResources() {
        mMessageMap.clear();
        mMessageList.clear();
    }

    public void deleteIMMessage(ChatItemModel chatItemModel) {
        HCLog.i(TAG, " enter deleteIMMessage ");
        String messageId = chatItemModel.getMessageId();
        if (TextUtils.isEmpty(messageId)) {
            HCLog.e(TAG, " deleteIMMessage messageId is empty ");
            return;
        }
        // The map entry is removed before the list search, so it is gone even when the list has no
        // matching item.
        mMessageMap.remove(messageId);
        int index = -1;
        for (int i = 0; i < mMessageList.size(); i++) {
            ChatItemModel item = mMessageList.get(i);
            if (item != null) {
                if (messageId.equals(item.getMessageId())) {
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            HCLog.e(TAG, " deleteIMMessage not find item ");
            return;
        }

        // Neighbours are read before the removal. A separator directly before the deleted message
        // is also removed when nothing follows it or the next item is another separator. For
        // example, deleting M1 from [P, M1, P, M2] leaves [P, M2].
        ChatItemModel previousItem = null;
        if (index - 1 >= 0) {
            previousItem = mMessageList.get(index - 1);
        }
        ChatItemModel followingItem = null;
        if (index + 1 < mMessageList.size()) {
            followingItem = mMessageList.get(index + 1);
        }
        mMessageList.remove(index);
        if (previousItem != null && previousItem.getItemType() == ItemType.PromptDate
                && (followingItem == null || followingItem.getItemType() == ItemType.PromptDate)) {
            mMessageList.remove(previousItem);
        }
    }

    public long getBroadcastImGroupId() {
        return mBroadcastImGroupId;
    }

    /**
     * Scans the list by message id and returns null when no item matches.
     */
    public ChatItemModel getChatItem(String messageId) {
        for (ChatItemModel itemModel : mMessageList) {
            if (messageId.equals(itemModel.getMessageId())) {
                return itemModel;
            }
        }
        return null;
    }

    public long getConfImGroupId() {
        return mConfImGroupId;
    }

    /**
     * Returns the live list, not a copy; callers see later changes, and iterating it walks a
     * snapshot.
     */
    public List<ChatItemModel> getMessageList() {
        return mMessageList;
    }

    public long getWaitingRoomImGroupId() {
        return waitingRoomImGroupId;
    }

    /**
     * Only ids present in mMessageMap count, so separators never match.
     */
    public boolean isMessageExist(ChatItemModel chatItemModel) {
        if (mMessageMap != null) {
            return mMessageMap.containsKey(chatItemModel.getMessageId());
        }
        return false;
    }

    public void setBroadcastImGroupId(long broadcastImGroupId) {
        this.mBroadcastImGroupId = broadcastImGroupId;
    }

    public void setConfImGroupId(long confImGroupId) {
        HCLog.i(TAG, "ChatDataLogic groupId: " + confImGroupId);
        this.mConfImGroupId = confImGroupId;
    }

    public void setWaitingRoomImGroupId(long waitingRoomImGroupId) {
        this.waitingRoomImGroupId = waitingRoomImGroupId;
    }
}
