/*
 * Chat input bar for a meeting: a text box and send button that check, throttle and send a text
 * message through the IM client, then clear the box and notify listeners. A text watcher enables
 * the send button as the user types and keeps mDraft in step with the box. Conference-state
 * callbacks, registered only while the view is attached, enable or disable the box by chat
 * permission, saving and restoring the draft. A send click runs onSendBtnClick, then
 * processMessageToSend, then handleSendMsg, which passes the message to the chat manager on a
 * message thread and resets the UI on the main thread. The character limit comes from a config
 * stream and keeps its current value, initially 3000, when the stream reports zero.
 */
package com.huawei.hwmchat.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant.FunctionInterruptErrorCode;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.msg.chat.GroupChatAck;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputAndSendView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = ChatInputAndSendView.class.getSimpleName();

    /**
     * Receives the box's current text when hideInputSendView is called, and an empty string after
     * each send.
     */
    public interface ChatInputAndSendViewListener {
        void onInputSendViewHide(String contentOrHint);
    }

    /**
     * Called on the main thread after each message that handleSendMsg hands off, after the view
     * listener.
     */
    public interface ChatInputAndSendViewStateListener {
        void onSent();
    }

    /**
     * input and send bottom view
     */
    public TextView mSendTxtBtn;

    /**
     * Shown and hidden only through setInputAndSendViewContainerVisibility, which ignores the call
     * while this is null.
     */
    public LinearLayout mInputAndSendViewContainer;

    public SpanPasteEditText mInputEt;

    public ChatInputAndSendViewListener mChatInputAndSendViewListener;

    public ChatInputAndSendViewStateListener mChatInputAndSendViewStateListener;

    /**
     * Kept in step with the box's text by the text watcher, including programmatic setText calls,
     * except while the box is disabled, when it holds the saved draft.
     */
    public String mDraft = "";

    /**
     * Refreshed from the meeting info on every send attempt that passes the empty check; keeps its
     * last value, 0 at first, when no meeting info is available.
     */
    public long mGroupId;

    /**
     * Both callbacks end in handleMessageMuteStatusChanged, so a permission change and a role
     * change are handled the same way.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onChatPermissionChanged(ChatPermission chatPermission) {
            HCLog.i(TAG, " onChatPermissionChanged chatPermission: " + chatPermission.getDescription());
            handleMessageMuteStatusChanged();
        }

        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            handleSelfRoleChanged(confRole);
        }
    };

    /**
     * Applied to the box as a LengthFilter once the config stream reports a limit; a reported 0
     * leaves it unchanged.
     */
    public int maxWordCount = 3000;

    /**
     * 发送消息间隔
     */
    public static final int SEND_MESSAGE_INTERVAL = 250;

    /**
     * 上次点击发送时间
     */
    public long mLastSendMessageTime = 0;

    /**
     * true when hosted by the chat fragment: messages go to the selected private chat target
     * and the mute state of the input box is not managed here
     */
    public boolean fromChatFragment;

    /**
     * Hidden when setFromChatFragment(true) is called and shown again on false.
     */
    public View privateChatInfoLayout;

    /**
     * whether the soft input and the input container are hidden after a message is sent
     */
    public boolean hideInputSendViewOnSend = true;

    public ChatInputAndSendView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputAndSendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputAndSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from both conference callbacks and from unMute. In chat-fragment mode the box's
     * enabled state is left alone; otherwise it is re-evaluated from the current permission each
     * time, so the result does not depend on which event triggered the call.
     */
    private void handleMessageMuteStatusChanged() {
        if (fromChatFragment) {
            return;
        }
        setEditTextStatus(!PrivateChatManager.isNoChatPermissionToEveryone());
    }

    private void handleSelfRoleChanged(ConfRole confRole) {
        HCLog.i(TAG, " handleSelfRoleChanged confRole: " + confRole);
        handleMessageMuteStatusChanged();
    }

    /**
     * The data model is already built by the IM client at this point. The chat manager records it
     * on the message thread, while the UI reset runs on the main thread. setText("") fires the
     * text watcher, which empties mDraft and disables the send button. The listeners are notified
     * even when the box is missing.
     */
    private void handleSendMsg(final ChatMessageDataModel chatMessageDataModel, final PrivateChatTarget privateChatTarget) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                ImChatManager.getInstance().onSendTextMessage(chatMessageDataModel, privateChatTarget);
            }
        });
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mInputEt != null) {
                    mInputEt.setText("");
                    if (hideInputSendViewOnSend) {
                        SoftInputUtil.hideSoftInput(mInputEt);
                        setInputAndSendViewContainerVisibility(GONE);
                    }
                }
                if (null != mChatInputAndSendViewListener) {
                    mChatInputAndSendViewListener.onInputSendViewHide("");
                }
                if (null != mChatInputAndSendViewStateListener) {
                    mChatInputAndSendViewStateListener.onSent();
                }
            }
        });
    }

    /**
     * The layout is inflated without attaching (false) and then added as a child, so the
     * findViewById lookups here and in initBottomLayout find its views. Every constructor runs
     * this.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_chat_input_layout, this, false));
        mInputAndSendViewContainer = findViewById(R.id.chat_input_container);
        privateChatInfoLayout = findViewById(R.id.chat_bottom_private_layout);
        mInputAndSendViewContainer.setOnClickListener(this);
        initBottomLayout();
    }

    private void initBottomLayout() {
        mSendTxtBtn = findViewById(R.id.hwmconf_confmsg_message_send);
        mSendTxtBtn.setOnClickListener(this);

        mInputEt = findViewById(R.id.et_txt_input);
        mInputEt.setOnClickListener(this);
        // The "next" IME action hides the keyboard and drops focus instead of moving it. Any other
        // action returns false, so the default editor handling still runs.
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsumed = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
                    mInputEt.clearFocus();
                    isConsumed = true;
                }
                return isConsumed;
            }
        });
        // The limit arrives asynchronously and is applied on the main thread. Until then the box
        // has no length filter set here. On error the limit stays as it was.
        UsgConfigImpl.getInstance(Utils.getApp())
                .getImTextLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (null != mInputEt) {
                            HCLog.i(TAG, " maxWordCount is " + count);
                            // For example, a reported 500 sets the limit to 500, and a later
                            // reported 0 keeps 500 rather than going back to 3000.
                            maxWordCount = (count == 0) ? maxWordCount : count;
                            mInputEt.setMaxMessageLength(maxWordCount);
                            // setFilters replaces any filters already on the box, so this
                            // LengthFilter is the only one set here. It truncates typed or pasted
                            // text beyond maxWordCount characters.
                            mInputEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxWordCount)});
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HCLog.e(TAG, " ChatPresenter on error ");
                    }
                });

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mMessage = s.toString();
                // Whitespace-only text counts as empty. "   " gives len 0 and disables send, while
                // "  a" gives len 3 and enables it. The length itself is not checked against any
                // limit here.
                int len = TextUtils.isEmpty(mMessage.trim()) ? 0 : mMessage.length();
                switchSendMsgBtn(len <= 0);
                // This runs on every change, including programmatic setText, which is why the
                // disable branch of setEditTextStatus has to write the draft back after clearing
                // the box.
                mDraft = s.toString();
            }
        });
        mInputEt.setCustomSelectionActionModeCallback(new ForbidShareActionMode());
    }

    public void setChatInputAndSendViewListener(ChatInputAndSendViewListener listener) {
        this.mChatInputAndSendViewListener = listener;
    }

    public void setChatInputAndSendViewStateListener(ChatInputAndSendViewStateListener listener) {
        this.mChatInputAndSendViewStateListener = listener;
    }

    /**
     * With true, mute changes no longer touch the box, and sends go to the selected private chat
     * target instead of everyone.
     */
    public void setFromChatFragment(boolean fromChatFragment) {
        this.fromChatFragment = fromChatFragment;
        if (privateChatInfoLayout != null) {
            privateChatInfoLayout.setVisibility(fromChatFragment ? GONE : VISIBLE);
        }
    }

    public void setHideInputSendViewOnSend(boolean hideInputSendViewOnSend) {
        this.hideInputSendViewOnSend = hideInputSendViewOnSend;
    }

    public void setInputAndSendViewContainerVisibility(int visibility) {
        if (mInputAndSendViewContainer != null) {
            mInputAndSendViewContainer.setVisibility(visibility);
        }
    }

    /**
     * Hides no views itself. It only reports the current text to the listener, so it does nothing
     * when no listener is set.
     */
    public void hideInputSendView() {
        String contentOrHint = "";
        if (mInputEt != null) {
            contentOrHint = mInputEt.getText().toString();
            if (mChatInputAndSendViewListener != null) {
                mChatInputAndSendViewListener.onInputSendViewHide(contentOrHint);
            }
        }
    }

    /**
     * The cursor is moved to the end of the new text. With null text, setText shows an empty box
     * and the selection step is skipped.
     */
    public void showAndSetText(String text) {
        showInputAndSendView();
        if (mInputEt != null) {
            mInputEt.setText(text);
            if (text != null) {
                LayoutUtil.setEditTextSelectionSafe(mInputEt, text.length());
            }
        }
    }

    /**
     * Does not enable the box unconditionally. It re-reads the permission, and in chat-fragment
     * mode it changes nothing.
     */
    public void unMute() {
        HCLog.i(TAG, "unMute");
        handleMessageMuteStatusChanged();
    }

    /**
     * The container is made visible even when the box is missing. Focus is requested before the
     * soft input is shown so the keyboard targets the box.
     */
    public void showInputAndSendView() {
        if (mInputEt != null) {
            mInputEt.requestFocus();
            mInputEt.setCursorVisible(true);
            SoftInputUtil.showSoftInput(getContext());
        }
        setInputAndSendViewContainerVisibility(VISIBLE);
    }

    /**
     * When enabling, the saved draft is put back. The text watcher then stores it again and turns
     * the send button on only if the draft is not blank, since this branch never enables the
     * button directly.
     */
    private void setEditTextStatus(boolean enable) {
        if (mInputEt == null || mSendTxtBtn == null) {
            HCLog.e(TAG, " setEditTextStatus mInputEt or mSendTxtBtn is null ");
            return;
        }
        if (enable) {
            mInputEt.setText(mDraft);
            mInputEt.requestFocus();
            LayoutUtil.setEditTextSelectionSafe(mInputEt, (mDraft != null ? mDraft.length() : 0));
            mInputEt.setHint(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_input_msg));
            mInputEt.setEnabled(true);
        } else {
            // A disabled box holds no text, so on a repeated disable the draft comes from mDraft.
            // For example, "hello" saves "hello", setText("") makes the watcher set mDraft to "",
            // the next line restores "hello", and a second disable keeps "hello" instead of "".
            String draft = mInputEt.isEnabled() ? mInputEt.getText().toString() : mDraft;
            mInputEt.setText("");
            mDraft = draft;
            mInputEt.setHint(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_only_chairman_can_send_msg));
            mInputEt.setEnabled(false);
            mSendTxtBtn.setEnabled(false);
        }
    }

    /**
     * The flag is inverted: true turns the button off.
     */
    private void switchSendMsgBtn(boolean disable) {
        if (mSendTxtBtn != null) {
            mSendTxtBtn.setEnabled(!disable);
        }
    }

    /**
     * Paired with the removal in onDetachedFromWindow, so permission callbacks reach this view
     * only while it is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    /**
     * A configuration change such as a rotation closes the keyboard and collapses the input
     * container; the text and draft stay.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SoftInputUtil.hideSoftInput(mInputEt);
        setInputAndSendViewContainerVisibility(GONE);
    }

    /**
     * The container and the box also use this listener, but only the send button's id leads to any
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            HCLog.e(TAG, "view is null");
            return;
        }
        int id = v.getId();
        if (id == R.id.hwmconf_confmsg_message_send) {
            onSendBtnClick();
        }
    }

    /**
     * In chat-fragment mode, a target of type "none" shows a toast and stops before any checks on
     * the message itself. Each failure is reported as a function interrupt.
     */
    private void onSendBtnClick() {
        HCLog.i(TAG, "userClick send btn");
        if (mInputEt == null) {
            HCLog.e(TAG, " onSendBtnClick inputEt is null ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_VIEW_INVALID.getErrorCode(),
                    "onSendBtnClick inputEt is null");
            return;
        }
        String inputMessage = mInputEt.getText().toString();
        PrivateChatTarget chatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();
        if (fromChatFragment && PrivateChatTargetTypeUtil.isNone(chatTarget)) {
            String toastText = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_private_chat_fail_toast);
            ToastBuilder.getInstance()
                    .setmContextReference(getContext())
                    .setmText(toastText)
                    .showToast();
            Foundation.getUTHandle().addUTFuncInterrupt(
                    "func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_SENDER_INVALID.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_SENDER_INVALID.getErrorDesc());
            return;
        }
        processMessageToSend(inputMessage);
    }

    /**
     * Checks run in this order: empty text, group id refresh, throttle, target permission, private
     * recipient id. The send time is recorded only once every check passes, so a rejected attempt
     * does not restart the throttle window.
     */
    public void processMessageToSend(String inputMessage) {
        if (TextUtils.isEmpty(inputMessage)) {
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_EMPTY.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_EMPTY.getErrorDesc());
            return;
        }
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (null != meetingInfo) {
            mGroupId = StringUtil.string2Long(meetingInfo.getImGroupId(), 0L);
        }
        long time = System.currentTimeMillis();
        // With the last send at 1000 ms, a try at 1200 is rejected (200 < 250) and one at 1250
        // passes. If the clock reads at or before the last send time, the first condition fails
        // and the send is not throttled.
        if (time > mLastSendMessageTime && time - mLastSendMessageTime < SEND_MESSAGE_INTERVAL) {
            HCLog.w(TAG, " processMessageToSend send msg too frequently ");
            Foundation.getUTHandle().addUTFuncInterrupt(
                    "func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_TOO_FREQUENTLY.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_TOO_FREQUENTLY.getErrorDesc());
            return;
        }

        // Everyone is the default target. Only chat-fragment mode uses the selected private
        // target, which can also be everyone.
        PrivateChatTarget target = PrivateChatManager.INSTANCE.getEveryone();
        if (fromChatFragment) {
            target = PrivateChatManager.INSTANCE.getPrivateChatTarget();
        }

        if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(target)) {
            HCLog.e(TAG, "private chat is not validity ");
            Foundation.getUTHandle().addUTFuncInterrupt(
                    "func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorDesc());
            return;
        }
        String recipientUuid = target.getUserUuid();
        // A message is private only in chat-fragment mode with a target other than everyone; only
        // then are the recipient id and device type required.
        boolean isPrivateMessage = !PrivateChatTargetTypeUtil.isEveryone(target) && fromChatFragment;
        if (isPrivateMessage && TextUtils.isEmpty(recipientUuid)) {
            HCLog.e(TAG, "private chat uuid is empty!");
            Foundation.getUTHandle().addUTFuncInterrupt(
                    "func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_KEY_INFO_INVALID.getErrorCode(),
                    "private chat uuid is empty!");
            return;
        }
        // For a group message both the receiver list and the extra map stay empty.
        List<String> receivers = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        if (isPrivateMessage) {
            receivers.add(target.getUserUuid());
            map.put("recipientDeviceType", String.valueOf(target.getClientDeviceType().getValue()));
        }
        mLastSendMessageTime = time;
        // 如果消息发送目标（原私聊消息的接受者）/我自己是等候室与会人，则走等候室组的消息发送
        long groupId = ConfRoleUtil.isTargetOrSelfInWaitingRoom(target) ? ImChatManager.getInstance().getWaitingRoomGroupId() : mGroupId;
        HwMResultCallback<GroupChatAck> callback = new HwMResultCallback<GroupChatAck>() {
            @Override
            public void onSuccess(String msgId, GroupChatAck groupChatAck) {
                ImChatManager.getInstance().onSendMsgSuccess(msgId, groupChatAck);
            }

            @Override
            public void onFailure(String msgId, int error, String data) {
                ImChatManager.getInstance().onSendMsgFailed(msgId, error, data);
            }
        };
        // The text is passed through the sensitive-word filter before sending, so the sent text
        // can differ from what was typed. Success and failure results are forwarded to the chat
        // manager by message id.
        ChatMessageDataModel chatMessageDataModel = HwMClient.getInstance()
                .hwMSendTxtMessage(groupId, SensitiveWordFilter.ins().doFilter(inputMessage), 30 * 1000,
                        isPrivateMessage, receivers, map, callback);
        handleSendMsg(chatMessageDataModel, target);
    }
}
