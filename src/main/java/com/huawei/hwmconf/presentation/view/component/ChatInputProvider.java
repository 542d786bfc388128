/*
 * Shows a full-width popup at the bottom of parentView that holds a chat input-and-send view. The
 * constructor inflates the content and makes the popup focusable and resize with the soft
 * keyboard. start opens it only when the activity is alive and the popup is not already showing,
 * then opens the input empty or with preset text. dismiss hides the input view and keyboard before
 * closing. The listener setters pass straight through to the inner view.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmchat.view.widget.ChatInputAndSendView;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 输入框弹出层
 */
public class ChatInputProvider extends PopupWindow {
    public static final String TAG = ChatInputProvider.class.getSimpleName();

    public ChatInputAndSendView chatInputAndSendView;

    public View parentView;

    public Activity activity;

    public ChatInputProvider(@NonNull Activity activity, @NonNull View parentView) {
        super(activity);
        init(activity, parentView);
    }

    private void init(@NonNull Activity activity, @NonNull View parentView) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup window supplies its own container. Width and
        // height are set on the popup instead.
        View contentView = inflater.inflate(
                R.layout.hwmconf_keyboard_provider_layout, null, false);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的View
        this.setContentView(contentView);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(null);
        // A click on the content view that no child handles closes the popup. The click is also
        // reported to the SensorsData auto-track helper.
        contentView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        this.parentView = parentView;
        chatInputAndSendView =  contentView.findViewById(R.id.hwmconf_keyboard_popup_input);
        // INPUT_METHOD_NEEDED lets the keyboard open together with the popup, and
        // SOFT_INPUT_ADJUST_RESIZE resizes the popup window so the input stays above the keyboard.
        setClippingEnabled(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void dismiss() {
        // Closes the input view and the soft keyboard before the window goes away. This also runs
        // when a content click dismisses the popup.
        if (chatInputAndSendView != null) {
            chatInputAndSendView.hideInputSendView();
            SoftInputUtil.hideSoftInput(chatInputAndSendView);
        }
        super.dismiss();
    }

    public void setChatInputAndSendViewListener(ChatInputAndSendView.ChatInputAndSendViewListener inputAndSendViewListener) {
        if (chatInputAndSendView != null) {
            chatInputAndSendView.setChatInputAndSendViewListener(inputAndSendViewListener);
        }
    }

    public void setChatInputAndSendViewStateListener(ChatInputAndSendView.ChatInputAndSendViewStateListener listener) {
        if (chatInputAndSendView != null) {
            chatInputAndSendView.setChatInputAndSendViewStateListener(listener);
        }
    }

    /**
     * 设置点击发送后是否需要隐藏软键盘
     *
     * @param status true 隐藏软键盘
     */
    public void setHideSoftBoardOnSend(boolean status) {
        if (chatInputAndSendView != null) {
            chatInputAndSendView.setHideInputSendViewOnSend(status);

        }
    }

    /**
     * A finishing or destroyed activity cannot host a new window, so the call is logged and
     * ignored. While the popup is already showing, the call does nothing, so inputString and
     * fromChatFragment are ignored.
     */
    public void start(String inputString, boolean fromChatFragment) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HCLog.e(TAG,  "activity not exists while showing.");
            return;
        }
        if (!isShowing()) {
            showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            chatInputAndSendView.setFromChatFragment(fromChatFragment);
            chatInputAndSendView.unMute();
            // Empty text opens a blank input. Any other text is prefilled through showAndSetText.
            if (TextUtils.isEmpty(inputString)) {
                chatInputAndSendView.showInputAndSendView();
            } else {
                chatInputAndSendView.showAndSetText(inputString);
            }
        }
    }
}
