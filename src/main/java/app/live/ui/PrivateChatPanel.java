/*
 * Runs the input side of a private chat shown inside a dialog: a rich-text edit field, an emotion
 * grid toggled by the avatar icon, a send button and a bottom tip bar. onPreInit stores the target
 * user, and onBindViews then creates the PrivateChatHolder for that user, registers this panel as
 * its owner and takes the holder as bottom listener, and wires the views. Resize callbacks from a
 * ResizeLayout root are read as the soft keyboard opening or closing. expandState records the last
 * state so each transition runs once, and the chat body is switched between a fixed collapsed
 * height and a height fitted above the keyboard. Most view changes are posted or delayed so they
 * run after the triggering callback returns.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.chat.panel.ChatInputHolder;
import app.chat.ui.SelfChatHolder;
import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;

import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.holder.chat.EmotionHolder;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.PadPrivateDialog;
import com.live.genseelib.glivesdk.view.ResizeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object serves as the emotion picker target, the chat-mode and chat callback listener and the
 * resize listener of the root layout, so every input event ends up in this class.
 */
public class PrivateChatPanel extends BaseView implements
        SelectAvatarInterface,
        ChatAvatarListener.ChatModeListener,
        ResizeLayout.OnResizeListener,
        ChatAvatarListener.ChatCallback,
        ChatOwner {

    // 常量定义
    public static final int KEYBOARD_SHOWN = 1;
    /**
     * expandState starts at this value, so the first resize whose first argument is below its
     * second counts as the keyboard opening.
     */
    public static final int KEYBOARD_HIDDEN = 0;
    public static final int TIP_HIDE_DELAY_MS = 3000;

    // 视图组件
    private ImageView selfIconView;
    private ChatEditText chatInput;
    private ImageView avatarView;
    private LinearLayout chatLayout;
    private TextView sendView, unableTipView;
    private LinearLayout msgBottomLayout;
    private TextView msgBottomText;
    /**
     * Dialog hosting this panel; closeInput dismisses it and setBodyExpandedHeight measures its
     * decor view, so that method needs it non-null.
     */
    private PadPrivateDialog dialog;

    // 控制器和监听器
    private PrivateChatHolder privateController;
    /**
     * Created once by initEmotion; resetInput, toggleAvatarPanel and setInputPanelVisible
     * dereference it, so they need onBindViews to have run.
     */
    private EmotionHolder emotionHolder;
    /**
     * Fetched lazily from the panel's context by whichever of hideKeyboard or showKeyboard runs
     * first.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Set to privateController in onBindViews; onAvatarClick asks it which user the open
     * conversation shows and whether its list sits at the bottom.
     */
    private ChatInputHolder.PrivateChatListener bottomListener;
    private SelfChatHolder.UserClickListener chatListener;

    // 数据
    private UserInfo targetUser, selectedUser;

    // 状态变量
    private int expandState = KEYBOARD_HIDDEN, panelHeight;
    /**
     * Time of the last accepted send in epoch milliseconds; starting at 0 lets the first send
     * through the 2000 ms throttle.
     */
    private long lastSendTime = 0;
    /**
     * bottomScrollView gives up its space whenever the emotion grid or the expanded body takes it;
     * chatBodyView is the view whose height is switched.
     */
    private View bottomScrollView, topScrollView, chatBodyView;

    // 消息提示任务
    private Runnable hideTipRunnable = new Runnable() {
        // Kept as one instance so showTip can remove a pending run before reposting it, which
        // restarts the hide delay.
        @Override
        @SuppressLint("WrongConstant")
        public void run() {
            msgBottomLayout.setVisibility(View.GONE);
        }
    };

    /**
     * The dialog may be null; dismissDialog then does nothing.
     */
    public PrivateChatPanel(View view, Object owner, PadPrivateDialog dialog) {
        super(view, owner);
        this.dialog = dialog;
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // Acts only while the dialog is showing, so a second call after dismissal does nothing.
        if (dialog != null && dialog.isShowing()) {
            hideKeyboard();
            // Restores the bottom scroll view, hides the emotion grid and clears the avatar
            // selection, so the panel reopens in text mode.
            setInputPanelVisible(false);
            dialog.dismiss();
        }
    }

    // 重置输入框和表情面板
    public void resetInput() {
        // Posted to the view queue. Clearing the avatar selection means a later keyboard-hidden
        // callback restores the bottom scroll view rather than reopening the emotion grid.
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                avatarView.setSelected(false);
                bottomScrollView.setVisibility(View.VISIBLE);
                emotionHolder.setVisible(false);
                chatInput.setText("");
                hideKeyboard();
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        if (inputMethodManager == null && inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // chatInput must be bound before this is called, since its window token is read here.
        inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
    }

    public void initEmotion(View rootView) {
        if (emotionHolder == null) {
            // Built only on the first call, so later calls keep the first holder; this panel
            // receives the picks through selectAvatar.
            emotionHolder = new EmotionHolder(rootView.findViewById(R.id.viewpageexpressionlinear), this, (Integer.valueOf(9)));
        }
    }

    /**
     * 处理输入面板可见性变化
     *
     * @param isKeyboardVisible 键盘是否可见
     */
    public void onPanelVisibilityChanged(boolean isKeyboardVisible) {
        // Keyboard gone: the freed space goes to the emotion grid when the avatar icon is
        // selected, otherwise back to the bottom scroll view; both paths collapse the chat body.
        if (!isKeyboardVisible) {
            // 键盘隐藏，恢复原来的布局
            if (avatarView.isSelected()) {
                // 如果之前选中了表情，则显示表情面板
                postDelayed(new Runnable() {
                    // Runs 150 ms later, the same delay toggleAvatarPanel uses when it swaps the
                    // grid in itself.
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {  // 隐藏底部滚动视图
                        bottomScrollView.setVisibility(View.GONE);
                        setBodyCollapsedHeight();
                        emotionHolder.setVisible(true);
                    }
                }, 150);
            } else {
                post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() { // 显示底部滚动视图
                        bottomScrollView.setVisibility(View.VISIBLE);
                        setBodyCollapsedHeight();
                    }
                });
            }
        } else {
            // 键盘显示，设置为展开状态
            if (!avatarView.isSelected()) {
                // Keyboard shown in text mode: after 50 ms the body is stretched to fill the space
                // above the keyboard and the bottom scroll view is hidden. With the avatar
                // selected nothing changes here.
                postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        setBodyExpandedHeight();
                        // 隐藏底部滚动视图
                        bottomScrollView.setVisibility(View.GONE);
                    }
                }, 50);
            }
        }
    }

    /**
     * 检查公聊是否被禁用
     *
     * @return 如果公聊被禁用则返回true，否则返回false
     */
    public boolean checkPublicDisabled() {
        // Returns true only when a holder exists and its page type is 0, showing the
        // public-disabled tip; before onBindViews it returns false.
        if (privateController != null && privateController.getPageType() == 0) {
            showTip(getString2(R.string.gl_chat_public_disable));
            return true;
        }
        return false;
    }

    public void toggleAvatarPanel() {
        // Flips emotion mode: selecting the avatar hides the keyboard, deselecting it brings the
        // keyboard back through showKeyboard.
        avatarView.setSelected(!avatarView.isSelected());
        if (avatarView.isSelected()) {
            hideKeyboard();
        } else {
            showKeyboard();
        }
        // Only when the keyboard is recorded as hidden; otherwise the later keyboard-hidden resize
        // reaches onPanelVisibilityChanged, which shows the grid because the avatar is now
        // selected.
        if (expandState == KEYBOARD_HIDDEN) {
            postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {  // 如果没有展开，则隐藏底部；
                    // The selection is read when the task runs, so a second toggle within 150 ms
                    // decides the final layout.
                    bottomScrollView.setVisibility(avatarView.isSelected() ? View.GONE : View.VISIBLE);
                    emotionHolder.setVisible(avatarView.isSelected());
                }
            }, 150);
        }
    }

    // 发送聊天消息
    public void sendChatMessage() {
        // The empty check is made on the rich text; an empty result sends nothing and shows no
        // tip.
        String inputText = chatInput.getRichText();
        if (!"".equals(inputText)) {
            // While the room reconnects the text stays in the field and only the disconnect tip is
            // shown.
            if (RtLiveRoom.getInstance().isReconnecting()) {
                showTip(getString2(R.string.gl_net_have_disconnect_tip));
            } else {
                long currentTime = Calendar.getInstance().getTimeInMillis();

                // At most one send per 2000 ms: with the last send at 10000 ms, a send at 11500 ms
                // gives 1500, not over 2000, so the quick-send tip appears and lastSendTime stays
                // 10000; at 12001 ms it goes through.
                if (currentTime - lastSendTime > 2000) {
                    // The plain chat text and the rich text are handed to the holder together.
                    submitChat(chatInput.getChatText().toString(), inputText);
                    lastSendTime = currentTime;
                } else {
                    showTip(getString2(R.string.gl_chat_quickly));
                }
            }
        }
    }

    public void submitChat(String content1, String content) {
        // 发送私聊消息
        privateController.sendPrivateMessage(content1, content);
        resetInput();
    }

    /**
     * 设置聊天框折叠状态的尺寸
     */
    public void setBodyCollapsedHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatBodyView.getLayoutParams();
        // Collapsed height is the fixed gl_pad_private_chat_height dimension, independent of the
        // screen.
        params.height = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_pad_private_chat_height);
        chatBodyView.setLayoutParams(params);
    }


    /**
     * 设置聊天框展开状态的尺寸
     */
    public void setBodyExpandedHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatBodyView.getLayoutParams();
        // Visible frame of the dialog's decor view, minus the status bar, minus the bottom bar
        // dimension: a 1200 px frame, 50 px status bar and 100 px bar give 1050 px. The context
        // must be an Activity for the cast.
        params.height = GenseeUtils.getVisibleFrameHeight(dialog.getWindow().getDecorView()) - GenseeUtils.getStatusBarHeight((Activity) getContext2()) -
                getContext2().getResources().getDimensionPixelSize(R.dimen.gl_msg_bottom_ly);
        chatBodyView.setLayoutParams(params);
    }

    public void setBottomListener(ChatInputHolder.PrivateChatListener listener) {
        this.bottomListener = listener;
    }

    /**
     * 显示键盘
     **/
    @SuppressLint("WrongConstant")
    public void showKeyboard() {
        //获取焦点
        chatInput.setFocusable(true);
        // Focus is forced onto the field first so the keyboard request below has a focused target.
        chatInput.setFocusableInTouchMode(true);
        chatInput.requestFocus();

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The keyboard call runs 100 ms later on a Timer thread, and the timer cancels itself
        // after that one run. toggleSoftInputFromWindow flips the keyboard state rather than only
        // opening it.
        final Timer toggleTimer = new Timer();
        toggleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInputFromWindow(chatInput.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                toggleTimer.cancel();
            }

        }, 100);
    }

    @SuppressLint("WrongConstant")
    public void showTip(String str) {
        // Each call replaces the text and restarts the 3000 ms hide timer, so rapid tips keep the
        // bar up until 3 s after the last one.
        if (msgBottomLayout.getVisibility() != View.VISIBLE) {
            msgBottomLayout.setVisibility(View.VISIBLE);
        }
        msgBottomText.setText(str);
        if (hideTipRunnable != null) {
            removeCallbacks(hideTipRunnable);
            postDelayed(hideTipRunnable, 3000);
        }
    }

    @Override
    public void onAvatarClick(final UserInfo user) {
        // A null user is ignored entirely.
        if (user != null) {
            // selectedUser is written on the view queue rather than in the caller's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    selectedUser = user;
                }
            });
            if (bottomListener != null) {
                // Same user as the open conversation: the tip is queued only when the list is not
                // at the latest messages or not scrolled to the bottom; a different user always
                // gets it while bottomListener is set. Removing pending 40001 messages first keeps
                // just the newest one queued.
                if (bottomListener.getPrivateUserId() == user.getId()) {
                    if (!MsgQueue.getIns().isPrivateLatest() || !bottomListener.isLvBottom()) {
                        removeMessages(40001);
                        postMessage(40001, user);
                    }
                } else {
                    removeMessages(40001);
                    postMessage(40001, user);
                }
            }
        }
    }

    @Override
    public void onChatMode(int chatMode) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object extra) {
        if (privateController == null) {
            // The context must be a PadReceiverActivity, whose room callback goes to the holder.
            // The holder is created once, but setUser runs on every bind with the user stored by
            // onPreInit.
            privateController = new PrivateChatHolder(findView(R.id.pad_private_chat_ly), ((PadReceiverActivity) getContext2()).getRoomCallback());
        }
        privateController.setUser(targetUser);
        privateController.setOwner(this);
        // The holder doubles as bottomListener for the checks in onAvatarClick.
        setBottomListener(privateController);
        // Only a ResizeLayout root registers this panel for resize callbacks, which drive
        // expandState and the body height.
        if (rootView != null && rootView instanceof ResizeLayout) {
            ((ResizeLayout) rootView).setOnResizeListener(this);
        }
        selfIconView = ((ImageView) (findView(R.id.chat_bottom_self_iv)));
        selfIconView.setVisibility(View.GONE);
        chatInput = ((ChatEditText) (findView(R.id.chat_content_edt)));
        // Clicks on the edit field reach onClick, which closes the emotion grid.
        chatInput.setOnClickListener(this);
        chatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows selected while the field holds any text.
                sendView.setSelected(!TextUtils.isEmpty(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        avatarView = (ImageView) findView(R.id.chat_avatar_iv);
        avatarView.setOnClickListener(this);
        chatLayout = (LinearLayout) findView(R.id.chat_ly);
        sendView = (TextView) findView(R.id.chat_send_tv);
        sendView.setOnClickListener(this);
        unableTipView = (TextView) findView(R.id.chat_tip_tv);

        bottomScrollView = findView(R.id.sv_bottom);
        topScrollView = findView(R.id.sv_top);

        chatBodyView = findView(R.id.pad_private_chat_ly_ll);
        initEmotion(rootView);

        msgBottomLayout = ((LinearLayout) findView(R.id.msg_bottom_ly));
        msgBottomText = ((TextView) findView(R.id.msg_bottom_tv));
    }

    @Override
    public void onPreInit(Object extra) {
        // Stored here and handed to the holder in onBindViews; the cast needs extra to be a
        // UserInfo or null.
        targetUser = (UserInfo) extra;
    }

    @Override
    public void onHeightChanged(int w, int h) {
        // The first argument below the second is read as the keyboard opening; the expandState
        // checks make repeated callbacks for the same state do nothing.
        if (w < h) {
            if (expandState != KEYBOARD_SHOWN) {
                expandState = KEYBOARD_SHOWN;
                // The state is also stored as a Boolean on chatLayout's tag.
                chatLayout.setTag(Boolean.valueOf(true));
                updateInputBackground();
                onPanelVisibilityChanged(true);
            }
        } else {
            if (expandState != KEYBOARD_HIDDEN) {
                expandState = KEYBOARD_HIDDEN;
                chatLayout.setTag(Boolean.valueOf(false));
                updateInputBackground();
                onPanelVisibilityChanged(false);
            }
        }

    }

    @Override
    public void onMessage(int what, Object info, Bundle data) {
        super.onMessage(what, info, data);
        // 40001 is posted by onAvatarClick with the user; the name is cut by truncateTo12Chars
        // before going into the private tip format.
        if (what == 40001) {
            if (info == null) {
                return;
            }
            UserInfo user = (UserInfo) info;
            showTip(String.format(getString2(R.string.gl_chat_bottom_private_tip), GenseeUtils.truncateTo12Chars(user.getName())));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Send, avatar and edit field are routed by id; every click, whatever its target, is then
        // passed to the analytics helper.
        if (v.getId() == R.id.chat_send_tv) {
            sendChatMessage();
        } else if (v.getId() == R.id.chat_avatar_iv) {
            toggleAvatarPanel();
        } else if (v.getId() == R.id.chat_content_edt) {
            // Tapping the field closes the emotion grid and clears the avatar selection, leaving
            // the space to the keyboard.
            setInputPanelVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onInputModeChanged(final int mode) {
        post(new Runnable() {
            @Override
            public void run() {
                // Mode 0 disables input and mode 1 enables it; any other value changes nothing.
                if (mode == 0) {
                    applyInputEnabled(false);
                } else if (mode == 1) {
                    applyInputEnabled(true);
                }
            }
        });
    }

    private void updateInputBackground() {
        // Reads chatLayout's enabled flag, so applyInputEnabled sets that flag before calling
        // this.
        if (chatLayout.isEnabled()) {
            chatLayout.setBackgroundResource(R.drawable.pad_chat_input_bg);
        } else {
            chatLayout.setBackgroundResource(R.drawable.chat_input_bg_unable);
        }
    }

    @Override
    public void selectAvatar(String name, Drawable img) {
        // Only the picked name is inserted into the edit field; the drawable argument is not used.
        chatInput.insertAvatar(name, 0);
    }

    @SuppressLint("WrongConstant")
    public void applyInputEnabled(boolean isEnabled) {
        // Disabling hides the field and shows the unable tip in its place; the send button, layout
        // and avatar icon follow the same flag.
        chatInput.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        sendView.setEnabled(isEnabled);
        chatLayout.setEnabled(isEnabled);
        avatarView.setEnabled(isEnabled);

        unableTipView.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        updateInputBackground();
        // On disable the emotion grid and keyboard are closed as well, since the field they serve
        // is hidden.
        if (!isEnabled) {
            unableTipView.setText(R.string.gl_chat_unenable);
            avatarView.setSelected(false);
            setInputPanelVisible(false);
            hideKeyboard();
        }
    }

    /**
     * 设置底部面板的可见性
     *
     * @param isVisible 底部面板是否可见
     */
    @SuppressLint("WrongConstant")
    public void setInputPanelVisible(boolean isVisible) {
        // 根据面板可见性设置底部滚动视图的可见性
        bottomScrollView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        // 设置表情面板的可见性
        emotionHolder.setVisible(isVisible);
        // 如果底部面板不可见，则取消选择头像
        if (!isVisible) {
            avatarView.setSelected(false);
        }
    }

    /**
     * 关闭输入框
     */
    public void closeInput() {
        // resetInput is posted while dismissDialog runs at once, so the reset happens after the
        // dialog is dismissed.
        resetInput();
        dismissDialog();
    }

    @Override
    public void onPrivateMsgChanged() {
        // The conversation's list redraws itself; the panel keeps its input and tip as they are.
    }

    /** The conversation was closed from its list: the input and the dialog go with it. */
    @Override
    public void onPrivateChatClosed() {
        closeInput();
    }
}
