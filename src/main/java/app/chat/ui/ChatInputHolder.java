/*
 * Drives the chat input bar of a live-room dialog, switching between the soft keyboard and an
 * emotion panel and handing typed text to the chat list owned by the host activity. onBindViews
 * finds that list and subscribes to chat state, and onBottomViewCreated builds the panel. The
 * avatar icon's selected state is the shared flag: toggleEmotionPanel flips it, focus and keyboard
 * callbacks read or clear it, and delayed runnables apply it to the panel. Close paths clear the
 * flag and hide the panel before dismissing the dialog.
 */
package app.chat.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.holder.chat.EmotionHolder;
import com.live.genseelib.glivesdk.holder.chat.PortraitChatHolder;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomInputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatAvatarListener;
import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;
import app.live.ui.ControlInfo;

/**
 * 聊天发送视图
 */
public class ChatInputHolder extends app.chat.panel.ChatInputHolder implements
        SelectAvatarInterface, ChatAvatarListener.ChatStateListener {

    /**
     * Created once in onBottomViewCreated. The input and keyboard callbacks use it without a null
     * check, so that method must run first.
     */
    public EmotionHolder emotionHolder;
    /**
     * Cleared by showTipOnce after its first call.
     */
    public boolean shouldShowTip = true;
    public CustomInputDialog inputDialog;
    public ChatListHolder chatListHolder;

    public ChatInputHolder(View rootView, Object data) {
        super(rootView, data);
        // data must be a CustomInputDialog or null, or this cast throws. A null dialog makes
        // dismissDialog do nothing.
        this.inputDialog = (CustomInputDialog) data;
    }

    private void dismissDialog() {
        // Acts only on a showing dialog, hiding the panel and deselecting the icon before the
        // dismiss.
        if (inputDialog != null && inputDialog.isShowing()) {
            onInputStateChanged(false);
            inputDialog.dismiss();
        }
    }

    @Override
    public void onInputStateChanged(boolean focus) {
        // Clearing the icon selection on focus loss stops onKeyboardChanged from reopening the
        // panel later.
        emotionHolder.setVisible(focus);
        if (!focus) {
            avatarIv.setSelected(false);
        }
    }

    @Override
    public void clearInput() {
        avatarIv.setSelected(false);
        emotionHolder.setVisible(false);
        dismissDialog();
        super.clearInput();
    }

    @Override
    public void onBottomViewCreated(View bottomView) {
        if (emotionHolder == null) {
            // Pad receivers use the three-argument constructor with 9, and other activities use
            // the two-argument one.
            if (getContext2() instanceof PadReceiverActivity) {
                emotionHolder = new EmotionHolder(
                        bottomView.findViewById(R.id.viewpageexpressionlinear), this,
                        9);
            } else {
                emotionHolder = new EmotionHolder(
                        bottomView.findViewById(R.id.viewpageexpressionlinear), this);
            }
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow) {
        super.onKeyboardChanged(isShow);
        // On keyboard hide, a selected icon means the user toggled to emotions, so the panel
        // follows. Otherwise input is over and the dialog closes.
        if (!isShow) {
            if (avatarIv.isSelected()) {
                // show the emotion panel after a short delay
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        emotionHolder.setVisible(true);
                    }
                }, 150);
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public boolean isSendAllowed() {
        // Returns true only for a PublicChatHolder whose getSelfUnreadCount is zero, showing the
        // disabled tip first. Any other list or count returns false.
        if (chatListHolder instanceof PublicChatHolder && ((PublicChatHolder) chatListHolder).getSelfUnreadCount() == 0) {
            showTip(getString2(R.string.gl_chat_public_disable));
            return true;
        }
        return false;
    }

    @Override
    public void dispatchSend(String msg, String nickname) {
        // Routes by the runtime type of chatListHolder, in this order. With no match, or a null
        // list, nothing is sent.
        if (chatListHolder instanceof PublicChatHolder) {
            ((PublicChatHolder) chatListHolder).sendSelfMessage(msg, nickname);
        } else if (chatListHolder instanceof PortraitChatHolder) {
            ((PortraitChatHolder) chatListHolder).onMessageSent(msg, nickname);
        } else if (chatListHolder instanceof ControlInfo) {
            ((ControlInfo) chatListHolder).sendChatMessage(msg, nickname);
        } else if (chatListHolder instanceof PublicChatHolder2) {
            ((PublicChatHolder2) chatListHolder).postPublicMessage(msg, nickname);
        }
    }

    @Override
    public void onBindViews(Object data) {
        super.onBindViews(data);

        // 手指抬起时关闭输入对话框
        inputLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissDialog();
                }
                // Returning false leaves the touch unconsumed for other handlers.
                return false;
            }
        });
        // bind the chat list and the chat state of the current activity
        BaseLiveActivity activity = (BaseLiveActivity) getContext2();
        // getContext2 must be a BaseLiveActivity, or the cast above throws. Each branch stores the
        // chat list, subscribes for state changes and applies the current state at once, so the
        // bar is right before any change arrives. Other subclasses leave chatListHolder null.
        if (activity instanceof LiveAcitivity) {
            chatListHolder = ((LiveAcitivity) activity).getChatPanel();
            ((LiveAcitivity) getContext2()).getChatImpl().setChatStateListener(this);
            onChatStateChanged(((LiveAcitivity) getContext2()).getChatImpl().getChatState());
        } else if (activity instanceof PortraitLiveActivity) {
            chatListHolder = ((PortraitLiveActivity) activity)
                    .getChatHolder();
            ((PortraitLiveActivity) getContext2()).getChatController()
                    .setChatStateListener(this);
            onChatStateChanged(((PortraitLiveActivity) getContext2())
                    .getChatController().getChatState());
        } else if (activity instanceof PadReceiverActivity) {
            chatListHolder = ((PadReceiverActivity) activity).getControlInfo();
            ((PadReceiverActivity) getContext2()).getRoomCallback().setChatStateListener(this);
            onChatStateChanged(((PadReceiverActivity) getContext2()).getRoomCallback().getChatState());
        } else if (activity instanceof PureVideoLiveActivity) {
            chatListHolder = ((PureVideoLiveActivity) activity).getMicController();
            ((PureVideoLiveActivity) getContext2()).getChatHelper().setChatStateListener(this);
            onChatStateChanged(((PureVideoLiveActivity) getContext2()).getChatHelper().getChatState());
        }
        if (null != praiseLayout) {
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示软键盘仅走一次
     */
    public void showTipOnce() {
        if (shouldShowTip) {
            GenseeUtils.showSoftInput(inputEdit, 0);
            shouldShowTip = false;
        }
    }

    /**
     * 开关表情面板
     */
    public void toggleEmotionPanel() {
        ImageView avatarIv = this.avatarIv;
        // Selected means emotions, so the keyboard hides, and deselecting brings it back.
        avatarIv.setSelected(!avatarIv.isSelected());
        if (this.avatarIv.isSelected()) {
            hideKeyboard();
        } else {
            showKeyboard();
        }
        // The runnable reads the icon at run time, so a second toggle within 150 ms decides the
        // panel's final state.
        if (inputState == 0) {
            // show the emotion panel after a short delay
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    emotionHolder.setVisible(ChatInputHolder.this.avatarIv.isSelected());
                }
            }, 150);
        }
    }

    @Override
    public void onChatStateChanged(final int count) {
        // Posted to the view's thread. Only mode 3 reacts: count 0 hides the input, 1 shows it,
        // and other values are ignored.
        post(new Runnable() {

            @Override
            public void run() {
                if (mode != 3) {
                    return;
                } else if (count == 0) {
                    onInputVisible(false);
                } else if (count == 1) {
                    onInputVisible(true);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.chat_avatar_iv) {
            toggleEmotionPanel();
        } else if (v.getId() == R.id.chat_content_edt) {
            // Tapping the text field hides the panel and deselects the icon, so the keyboard takes
            // over.
            onInputStateChanged(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void selectAvatar(String avatar, Drawable avatarDrawable) {
        insertAvatar(avatar);
    }

    @Override
    public boolean isOverlayShowing() {
        // Always true, whatever the dialog state.
        return true;
    }

}
