/*
 * Builds and fills chat list rows for date prompts and for sent or received text messages. Static
 * maps link each item type to a layout, a view category and a holder class. newViewByType inflates
 * a layout and stores a holder and layout flags as view tags. loadDataByType later reads that
 * holder back to fill in content, the name header, role labels, status icons and click handlers. A
 * passed-in view whose sender/receiver layout does not match the item is swapped for a newly
 * inflated one, and clicks go to the listener given to setChatListener.
 */
package com.huawei.hwmchat.view.adapter;

import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ChatViewType;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.MyLinkMovementMethod;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatAdapterHelper {

    /**
     * Log tag used by HCLog calls in this class.
     */
    public static final String TAG = ChatAdapterHelper.class.getSimpleName();

    /**
     * Layout resource id for each item type.
     */
    public static Map<ItemType, Integer> chatViewResMap = new ArrayMap<>();

    /**
     * View type for each item type.
     */
    public static Map<ItemType, ChatViewType> chatViewTypeMap = new ArrayMap<>();

    /**
     * Holder class for each view type.
     */
    public static Map<ChatViewType, Class> chatViewHolderMap = new ArrayMap<>();

    /**
     * The three item types that have layouts, in registration order; the static block fills this
     * list and the maps below, and they are shared by every instance.
     */
    public static List<ItemType> layouts = new ArrayList<>();
    static {
        layouts.add(ItemType.PromptDate);
        layouts.add(ItemType.MsgSendText);
        layouts.add(ItemType.MsgRecvText);

        chatViewResMap.put(ItemType.PromptDate, R.layout.hwmconf_chat_list_item_date);
        chatViewResMap.put(ItemType.MsgSendText, R.layout.hwmconf_chat_item_send_text);
        chatViewResMap.put(ItemType.MsgRecvText, R.layout.hwmconf_chat_item_recv_text);

        chatViewTypeMap.put(ItemType.MsgSendText, ChatViewType.TextMsg);
        chatViewTypeMap.put(ItemType.MsgRecvText, ChatViewType.TextMsg);
        chatViewTypeMap.put(ItemType.PromptDate, ChatViewType.DatePrompt);

        chatViewHolderMap.put(ChatViewType.DatePrompt, SimpleHolder.class);
        chatViewHolderMap.put(ChatViewType.TextMsg, TextMessageHolder.class);
    }

    /**
     * Used by newViewByType for every inflation, including the replacement views made by
     * correctMsgTextView.
     */
    public LayoutInflater inflater = null;

    /**
     * May stay null, in which case every click handler below does nothing.
     */
    public ChatAdapterListener mChatAdapterListener;

    public ChatAdapterHelper(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Only PromptDate, MsgSendText and MsgRecvText are mapped; any other type gives null from the
     * map, and unboxing it to int throws NullPointerException.
     */
    public int getResId(ItemType type) {
        return chatViewResMap.get(type);
    }

    /**
     * Inflates the view for the given item type and attaches its holder.
     */
    public View newViewByType(ItemType type, ViewGroup parent) {
        // Returns null when the type has no layout or no view category; in the second case the
        // inflated view is dropped.
        View ret = null;
        SimpleHolder holder = null;
        Integer layoutId = chatViewResMap.get(type);
        ChatViewType chatViewType = chatViewTypeMap.get(type);
        if(layoutId != null) {
            ret = inflater.inflate(layoutId, parent, false);
            if(chatViewType == null) {
                return null;
            }
            // Example: MsgRecvText maps to the recv_text layout and TextMsg, so it gets a
            // TextMessageHolder and an is_sender tag of false; MsgSendText gets true.
            switch (chatViewType) {
                case TextMsg:
                    holder = getTextHolder(ret);
                    // Remember whether this view uses the sender layout
                    boolean isSender = (R.layout.hwmconf_chat_item_send_text == layoutId);
                    ret.setTag(R.id.hwmconf_chat_is_sender, isSender);
                    break;
                case DatePrompt:
                    holder = getDatePromptHolder(ret);
                    break;
                default:
                    break;
            }
        }

        // Falls back to an empty SimpleHolder, so any non-null returned view carries a
        // SimpleHolder tag that loadDataByType can cast.
        if(holder == null) {
            holder = new SimpleHolder();
        }

        if(ret != null) {
            ret.setTag(holder);
            // The layout id is stored next to the holder; it is only written here and is not read
            // back in this class.
            ret.setTag(R.id.hwmconf_chat_layout_type, layoutId);
        }
        return ret;
    }

    /**
     * A prompt holder whose item is not PromptDate is only logged and left as it was.
     */
    private void loadPrompt(ChatItemModel item, SimpleHolder holder) {
        if (item.getItemType() == ItemType.PromptDate) {
            loadDatePrompt(item, holder);
        } else {
            HCLog.i(TAG, "ItemType is not PromptDate");
        }
    }

    /**
     * For date prompts, chatNameTv is the prompt_date_tv view set up by getDatePromptHolder.
     */
    private void loadDatePrompt(ChatItemModel item, SimpleHolder holder) {
        holder.chatNameTv.setText(item.getPrompt());
    }

    /**
     * Order matters: loadNameAndLabel must set the name text before loadMsgCommonData checks
     * whether that text is empty to decide if the name area is shown.
     */
    private void loadText(ChatItemModel item, TextMessageHolder messageHolder, ChatItemModel next) {
        loadContent(item, messageHolder);

        loadNameAndLabel(item, messageHolder);

        loadMsgCommonData(item, messageHolder, next);
    }

    private void loadMsgCommonData(final ChatItemModel item, MessageHolder holder, ChatItemModel nextItemModel) {
        // The item and holder are kept as tags so the handlers below read the item bound most
        // recently, not one captured when the handler was made.
        holder.clickArea.setTag(R.id.hwmconf_chat_itemKey, item);
        holder.clickArea.setTag(R.id.hwmconf_chat_holderKey, holder);
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object itemTag = view.getTag(R.id.hwmconf_chat_itemKey);
                if (!(itemTag instanceof ChatItemModel)) {
                    return;
                }
                ChatItemModel itemModel = (ChatItemModel) itemTag;
                if (null != mChatAdapterListener) {
                    mChatAdapterListener.onLongClick(view, itemModel);
                }
            }
        });
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object itemTag = view.getTag(R.id.hwmconf_chat_itemKey);
                if (!(itemTag instanceof ChatItemModel)) {
                    return false;
                }
                ChatItemModel itemModel = (ChatItemModel) itemTag;
                if (null != mChatAdapterListener) {
                    mChatAdapterListener.onLongClick(view, itemModel);
                }
                return true;
            }
        });
        // setSendTo and checkSendToAllSubConf run after the name is made visible, so the latter
        // can hide it again for own broadcast messages.
        setSendTo(item, holder);
        holder.chatNameTv.setVisibility(View.VISIBLE);
        checkSendToAllSubConf(item, holder);
        // Messages that continue the neighbouring message's group share its name header
        boolean mergeFlag = nextItemModel != null
                && nextItemModel.getMsgSenderAccount() != null
                && nextItemModel.getMsgSenderAccount().equals(item.getMsgSenderAccount())
                && nextItemModel.getItemType() == item.getItemType()
                && mergeMsgByConfRole(item, nextItemModel)
                && mergePrivateMsg(item, nextItemModel)
                && mergeBroadcastMsg(item, nextItemModel)
                && mergeWaitingRoomAllStaffMsg(item, nextItemModel);
        // Because loadNameAndLabel falls back to the unknown-name string, the text is not empty
        // here when this runs from loadText.
        if (!TextUtils.isEmpty(holder.chatNameTv.getText()) && !mergeFlag) {
            holder.chatNameArea.setVisibility(View.VISIBLE);
        } else {
            holder.chatNameArea.setVisibility(View.GONE);
        }
        // Uses its own tag key so the name handler does not depend on the clickArea tags.
        holder.chatNameArea.setTag(R.id.hwmconf_chat_name, item);
        holder.chatNameArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object itemTag = view.getTag(R.id.hwmconf_chat_name);
                if (!(itemTag instanceof ChatItemModel)) {
                    return;
                }
                ChatItemModel itemModel = (ChatItemModel) itemTag;
                if (null != mChatAdapterListener) {
                    mChatAdapterListener.onNameClick(view, itemModel);
                }
            }
        });
    }

    /**
     * Sets the text through loadHighLight, then sets up link handling, the status icons and the
     * private label.
     */
    private void loadContent(ChatItemModel itemModel, TextMessageHolder holder) {
        CharSequence text = itemModel.getContent();

        loadHighLight(itemModel, holder);
        holder.contentTv.requestLayout();
        // Spannable content may contain links, so enable link handling
        if ((text != null) && (text instanceof SpannableString)) {
            holder.contentTv.setMovementMethod(MyLinkMovementMethod.getMyInstance());
            holder.contentTv.setFocusableInTouchMode(false);
            holder.contentTv.setFocusable(false);
            holder.contentTv.setTag(R.id.hwmconf_chat_itemKey, itemModel);
            holder.contentTv.setTag(R.id.hwmconf_chat_holderKey, holder);
        } else {
            holder.contentTv.setMovementMethod(null);
            holder.contentTv.setFocusableInTouchMode(false);
            holder.contentTv.setFocusable(false);
            holder.contentTv.setClickable(false);
            holder.contentTv.setLongClickable(false);
        }

        // Both status views are hidden first so a view bound more than once does not keep the
        // state of the item it showed before.
        holder.failTipIv.setVisibility(View.GONE);
        holder.sendProgressbar.setVisibility(View.GONE);

        if ("0101".equals(itemModel.getStatus())) {
            // Sending failed: show the retry tip
            holder.failTipIv.setTag(R.id.hwmconf_chat_objKey, itemModel);
            holder.failTipIv.setVisibility(View.VISIBLE);
            holder.failTipIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object itemTag = v.getTag(R.id.hwmconf_chat_objKey);
                    if (!(itemTag instanceof ChatItemModel)) {
                        return;
                    }
                    ChatItemModel itemModel = (ChatItemModel) itemTag;
                    if (null != mChatAdapterListener) {
                        mChatAdapterListener.onFailTipClick(v, itemModel);
                    }
                }
            });
        } else if ("0105".equals(itemModel.getStatus())) {
            // Still sending
            holder.sendProgressbar.setVisibility(View.VISIBLE);
        }
        // The waiting-room label is chosen over the plain private label when both flags are set.
        if (itemModel.isPrivateChat()) {
            holder.privateChatLayout.setVisibility(View.VISIBLE);
            if (itemModel.isWaitingRoomChat()) {
                holder.tvPrivateChatLabel.setText(R.string.hwmconf_private_chat_waitingroom);
            } else {
                holder.tvPrivateChatLabel.setText(R.string.hwmconf_private_chat);
            }
        } else {
            holder.privateChatLayout.setVisibility(View.GONE);
        }
    }

    private void loadHighLight(ChatItemModel itemModel, TextMessageHolder holder) {
        holder.contentTv.setText(itemModel.getContent());
    }

    /**
     * Sets the display name, the single role label, the width cap and the external label.
     */
    private void loadNameAndLabel(ChatItemModel itemModel, TextMessageHolder holder) {
        holder.tvDesc.setVisibility(View.GONE);
        // Resets the name view's layout to wrap content each time it is bound.
        holder.chatNameTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String name = "";
        // A null, empty or blank name is shown as the unknown-participant string.
        if (TextUtils.isEmpty(itemModel.getName()) || TextUtils.isEmpty(itemModel.getName().trim())) {
            name = Utils.getResContext().getString(R.string.hwmconf_meeting_chat_unknow);
        } else {
            name = itemModel.getName();
        }

        // Later checks override earlier ones, so chairman beats co-host and co-host beats
        // panelist; example: an item that is both co-host and guest shows the co-host label. Zero
        // means no role label.
        int descId = 0;
        if (itemModel.isGuest()) {
            descId = com.huawei.cloudlink.permission.R.string.hwmconf_webinar_panelist;
        }
        if (itemModel.isCoHost()) {
            descId = com.huawei.cloudlink.permission.R.string.hwmconf_co_host;
        }
        if (itemModel.isChairman()) {
            descId = com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman;
        }
        // Own waiting-room messages to all staff get a 200dp name width cap, all others 100dp.
        int maxWidthCalc = isSendWaitingRoomAllStaff(itemModel) ? R.dimen.hwmconf_dp_200 : R.dimen.hwmconf_dp_100;
        holder.chatNameTv.setMaxWidth(holder.chatNameTv.getResources().getDimensionPixelSize(maxWidthCalc));
        holder.chatNameTv.setText(name);
        // The name is set first and then passed to the emoji-aware ellipsize helper.
        TextViewUtil.ellipsizeEmoji(holder.chatNameTv, name);
        // Role label
        if (descId != 0) {
            holder.tvDesc.setVisibility(View.VISIBLE);
            CharSequence desc = Utils.getResContext().getText(descId);
            holder.tvDesc.setText(desc);
        }
        // The external label shows only for external senders when the hide handler returned by
        // ConfUI reports false.
        boolean isShowExternal = (itemModel.isExternal()
                && !ConfUI.getHideExternalLabelHandle().onHideExternalLabelEvent());
        holder.externalLabel.setVisibility(isShowExternal ? View.VISIBLE : View.GONE);
    }

    /**
     * Roles are compared by priority: if either item is chairman only the chairman flags must
     * match, then co-host, then guest. Example: chairman next to a non-chairman co-host gives
     * false, while two co-hosts that differ only in guest flag give true.
     */
    private boolean mergeMsgByConfRole(ChatItemModel itemModel, ChatItemModel nextItemModel) {
        if (itemModel.isChairman() || nextItemModel.isChairman()) {
            return itemModel.isChairman() == nextItemModel.isChairman();
        } else if (itemModel.isCoHost() || nextItemModel.isCoHost()) {
            return itemModel.isCoHost() == nextItemModel.isCoHost();
        } else if (itemModel.isGuest() || nextItemModel.isGuest()) {
            return itemModel.isGuest() ==  nextItemModel.isGuest();
        } else {
            return true;
        }
    }

    /**
     * Items whose private flags differ never merge; two private items merge only when both targets
     * are non-null and equal, and two non-private items always pass.
     */
    private boolean mergePrivateMsg(ChatItemModel itemModel, ChatItemModel nextItemModel) {
        if (nextItemModel.isPrivateChat() != itemModel.isPrivateChat()) {
            return false;
        }
        if (nextItemModel.isPrivateChat() && itemModel.isPrivateChat()) {
            PrivateChatTarget preTarget = nextItemModel.getPrivateChatTarget();
            PrivateChatTarget target = itemModel.getPrivateChatTarget();
            if (preTarget != null && target != null) {
                return preTarget.equals(target);
            }
            return false;
        }
        return true;
    }

    /**
     * Broadcast and non-broadcast items never merge; two broadcast items must have equal non-null
     * sender accounts.
     */
    private boolean mergeBroadcastMsg(ChatItemModel itemModel, ChatItemModel nextItemModel) {
        if (itemModel.isBroadcastChat() != nextItemModel.isBroadcastChat()) {
            return false;
        }
        if (itemModel.isBroadcastChat() && nextItemModel.isBroadcastChat()) {
            String senderAccountA = itemModel.getMsgSenderAccount();
            String senderAccountB = nextItemModel.getMsgSenderAccount();
            if (senderAccountA != null && senderAccountB != null) {
                return senderAccountA.equals(senderAccountB);
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same rule as mergePrivateMsg but keys on the waiting-room flag, again comparing
     * private chat targets.
     */
    private boolean mergeWaitingRoomAllStaffMsg(ChatItemModel itemModel, ChatItemModel nextItemModel) {
        if (nextItemModel.isWaitingRoomChat() != itemModel.isWaitingRoomChat()) {
            return false;
        }
        if (nextItemModel.isWaitingRoomChat() && itemModel.isWaitingRoomChat()) {
            PrivateChatTarget preTarget = nextItemModel.getPrivateChatTarget();
            PrivateChatTarget target = itemModel.getPrivateChatTarget();
            if (preTarget != null && target != null) {
                return preTarget.equals(target);
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the layout has no all-sub-conference view, since findViewById then gave
     * null.
     */
    private void checkSendToAllSubConf(ChatItemModel item, MessageHolder holder) {
        if (holder.sendToAllSubConf != null) {
            String text = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_to_all_rooms);
            holder.sendToAllSubConf.setText(text);
            holder.sendToAllSubConf.setVisibility(item.isBroadcastChat() ? View.VISIBLE : View.GONE);
            // Only own broadcast messages hide the name, role and external labels; received
            // broadcasts keep them and show the all-rooms text.
            boolean isSubSendToAllView = item.isBroadcastChat() && item.getItemType() == ItemType.MsgSendText;
            if (isSubSendToAllView) {
                // Own broadcast messages hide the name and labels
                holder.chatNameTv.setVisibility(View.GONE);
                holder.tvDesc.setVisibility(View.GONE);
                holder.externalLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Later checks override earlier ones, so a received waiting-room all-staff message shows the
     * to-all text instead of the receive text.
     */
    private void setSendTo(ChatItemModel itemModel, MessageHolder holder) {
        String sendTo = "";
        if (itemModel.getItemType() == ItemType.MsgRecvText) {
            sendTo = Utils.getResContext().getString(R.string.hwmconf_private_chat_recieve1);
        }
        if (itemModel.getItemType() == ItemType.MsgSendText) {
            sendTo = Utils.getResContext().getString(R.string.hwmconf_private_chat_sent_title);
        }
        if (isReceiveWaitingRoomAllStaff(itemModel)) {
            sendTo = Utils.getResContext().getString(R.string.hwmconf_waitingroom_to_all);
        }
        holder.sendToText.setText(sendTo);
        // The line shows only for private or waiting-room items with a non-empty text; example: a
        // public received message leaves it hidden.
        boolean showFlag = (itemModel.isPrivateChat() || itemModel.isWaitingRoomChat()) && !TextUtils.isEmpty(sendTo);
        holder.sendToText.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * True for a received waiting-room message that is not private.
     */
    private boolean isReceiveWaitingRoomAllStaff(ChatItemModel itemModel) {
        return itemModel.getItemType() == ItemType.MsgRecvText
                && itemModel.isWaitingRoomChat() && !itemModel.isPrivateChat();
    }

    /**
     * True for an own waiting-room message that is not private; used to widen the name cap.
     */
    private boolean isSendWaitingRoomAllStaff(ChatItemModel itemModel) {
        return itemModel.getItemType() == ItemType.MsgSendText
                && itemModel.isWaitingRoomChat() && !itemModel.isPrivateChat();
    }


    /**
     * Binds the item's data to the view according to its item type.
     */
    public View loadDataByType(View view, ChatItemModel item, ChatItemModel next) {
        // The view must come from newViewByType, whose tag is always a SimpleHolder; a view with a
        // different tag makes this cast throw.
        SimpleHolder holder = (SimpleHolder) view.getTag();
        ItemType itemType = item.getItemType();
        // next is the item that follows, used only to decide whether the name header merges into
        // the same group.
        switch (itemType) {
            case PromptDate:
                loadPrompt(item, holder);
                break;

            case MsgRecvText:
            case MsgSendText:
                if (holder instanceof TextMessageHolder) {
                    TextMessageHolder messageHolder = (TextMessageHolder) holder;
                    // If the layout direction does not match the item, binding goes to the new
                    // view, so callers must use the returned view and not the one they passed in.
                    View correctView = correctMsgTextView(messageHolder, item);
                    if (correctView != null) {
                        view = correctView;
                        messageHolder = (TextMessageHolder) correctView.getTag();
                    }
                    // The item is stored under its own key, separate from the holder and click
                    // tags.
                    view.setTag(R.id.hwmconf_chat_tag_item_data, item);
                    loadText(item, messageHolder, next);
                }
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Collects the shared message views, then the body and content views, and caps the content
     * width.
     */
    private TextMessageHolder getTextHolder(View v) {
        TextMessageHolder holder = new TextMessageHolder();
        holder.root = v;
        modifyMsgHolder(holder, v);

        holder.clickArea = v.findViewById(R.id.llMessageBody);
        holder.contentTv = (TextView) holder.clickArea.findViewById(R.id.tvContent);

        // The width cap is computed once per holder from the orientation at inflation time.
        // Example: a 1080px screen where 24dp is 72px gives 1080*2/3-72 = 648px in portrait and
        // 1080/3-72 = 288px in landscape.
        final int screenWidth = LayoutUtil.getScreenWidth(Utils.getResContext());
        if (Utils.getResContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            holder.contentTv.setMaxWidth(screenWidth * 2 / 3 - DensityUtil.dp2px(24.0f));
        }else {
            holder.contentTv.setMaxWidth(screenWidth / 3 - DensityUtil.dp2px(24.0f));
        }

        return holder;
    }

    /**
     * Views missing from a layout come back as null; only sendToAllSubConf is null-checked before
     * use.
     */
    private void modifyMsgHolder(MessageHolder holder, View v) {
        holder.chatNameArea = v.findViewById(R.id.hwmconf_confmsg_chat_with);
        holder.chatNameTv = (TextView) v.findViewById(R.id.tvChaterName);
        holder.failTipIv = (ImageView) v.findViewById(R.id.fail_tip_head);
        holder.sendProgressbar = (ProgressBar) v.findViewById(R.id.send_progressbar);
        holder.tvDesc = (TextView) v.findViewById(R.id.tvDesc);
        holder.externalLabel = (TextView) v.findViewById(R.id.txt_label_external);
        holder.privateChatLayout = v.findViewById(R.id.layout_private_chat);
        holder.tvPrivateChatLabel = v.findViewById(R.id.tvPrivateChat);
        holder.sendToText = v.findViewById(R.id.txt_send_to);
        holder.sendToAllSubConf = v.findViewById(R.id.txt_to_all_sub_conf);
    }

    /**
     * The date prompt reuses the chatNameTv slot for its single text view.
     */
    private SimpleHolder getDatePromptHolder(View v) {
        SimpleHolder holder = new SimpleHolder();
        holder.chatNameTv = (TextView) v.findViewById(R.id.prompt_date_tv);
        return holder;
    }

    /**
     * Returns a newly inflated view when the recycled view's sender/receiver layout
     * does not match the item, otherwise null.
     */
    private View correctMsgTextView(TextMessageHolder messageHolder, ChatItemModel item) {
        // Without a root view or a Boolean is_sender tag the view is kept as is and a warning is
        // logged.
        if (messageHolder.root == null) {
            HCLog.w(TAG, " correctMsgTextView holder.root is null ");
            return null;
        }

        Object tag = messageHolder.root.getTag(R.id.hwmconf_chat_is_sender);
        if (!(tag instanceof Boolean)) {
            HCLog.w(TAG, " correctMsgTextView tag is not Boolean ");
            return null;
        }
        boolean isSender = (Boolean) tag;
        ItemType itemType = item.getItemType();
        boolean isSend = ItemType.MsgSendText == itemType;
        // Example: a view inflated for MsgRecvText (tag false) bound to a MsgSendText item (isSend
        // true) gets a new send-layout view, inflated with a null parent.
        if (isSend != isSender) {
            return newViewByType(item.getItemType(), null);
        }
        return null;
    }

    /**
     * The listener is read when a click happens, so it can be set or replaced after views are
     * bound.
     */
    public void setChatListener(ChatAdapterListener chatListener) {
        mChatAdapterListener = chatListener;
    }
}
