/*
 * Drives the chat input bar inside a pad input dialog, where an emotion panel and the soft
 * keyboard share the space below the text field. bindMode chooses public chat (mode 0) or question
 * mode (mode 2) and sets the matching sender, which dispatchSend then uses. Room chat-mode
 * callbacks enable or disable input, and text edits are echoed to an optional InputTextListener.
 * The avatar button's selected state records whether the emotion panel is wanted, and hiding both
 * keyboard and panel dismisses the dialog.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import app.chat.ChatAvatarListener;
import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.holder.chat.EmotionHolder;
import com.live.genseelib.glivesdk.view.PadInputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 发送
 *
 */

public class ChatInputHolder extends app.chat.panel.ChatInputHolder implements SelectAvatarInterface,
        ChatAvatarListener.Listener {

    public QaChatPanel privateSender;
    public ControlInfo publicSender;
    /**
     * The text watcher checks this for null, but dispatchSend calls it without a check, so set it
     * before any send.
     */
    public InputTextListener textListener;
    public PadInputDialog inputDialog;
    public EmotionHolder emotionHolder;

    public ChatInputHolder(View rootView, Object data) {
        super(rootView, data);
        // data must be the PadInputDialog hosting this bar; any other type throws
        // ClassCastException here.
        this.inputDialog = (PadInputDialog) data;
    }

    @Override
    public void onBottomViewCreated(View rootView) {
        // Built on the first bottom-view callback only; later callbacks reuse the same panel.
        if (emotionHolder == null) {
            emotionHolder = new EmotionHolder(rootView.findViewById(R.id.viewpageexpressionlinear), this, 9);
        }
    }

    @Override
    public void onKeyboardChanged(boolean visible) {
        super.onKeyboardChanged(visible);

        // A keyboard hide while the avatar button is selected shows the emotion panel 150 ms
        // later; any other hide closes the whole dialog.
        if (!visible) {
            if (avatarIv.isSelected()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionHolder.setVisible(true);
                    }
                }, 150);
            } else {
                dismissInput();
            }
        }
    }

    @Override
    public void onInputStateChanged(boolean visible) {
        emotionHolder.setVisible(visible);
        if (!visible) {
            avatarIv.setSelected(false);
        }
    }

    private void dismissInput() {
        if (inputDialog != null && inputDialog.isShowing()) {
            hideKeyboard();
            // Hides the emotion panel and clears the avatar selection before the dialog goes away.
            onInputStateChanged(false);
            inputDialog.dismiss();
        }
    }

    @Override
    public boolean isSendAllowed() {
        // Returns true only when a public sender exists and its getSelfUnreadCount is 0, after
        // showing the public-chat-disabled tip; in question mode, or with a nonzero count, it
        // returns false.
        if (publicSender != null) {
            if (publicSender.getSelfUnreadCount() == 0) {
                showTip(getString2(R.string.gl_chat_public_disable));
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchSend(String msg, String rich) {
        // Mode 0 sends plain and rich text to public chat, mode 2 sends only the plain text as a
        // question, and any other mode sends nothing but still reports empty input.
        if (mode == 0) {
            publicSender.sendChatMessage(msg, rich);
        } else if (mode == 2) {
            privateSender.sendQaMessage(msg);
        }
        textListener.onInputChanged("");
    }

    @Override
    public void selectAvatar(String key, Drawable drawable) {
        insertAvatar(key);
    }

    @Override
    public boolean isOverlayShowing() {
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object arg) {
        super.onBindViews(arg);

        // A tap released on the area above the bar closes the dialog; returning false lets the
        // touch continue to other handlers.
        topTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dismissInput();
                }

                return false;
            }
        });
        selfToggleIv.setVisibility(View.GONE);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textListener != null) {
                    textListener.onInputChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onModeChanged(final int newStatus) {
        // Applied through post, so the change runs later on the view's queue. Status 0 disables
        // input, 1 enables it, other values change nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (newStatus == 0) {
                    setInputEnabled(false);
                } else if (newStatus == 1) {
                    setInputEnabled(true);
                }
            }
        });
    }

    public void triggerEmotionToggle() {
        toggleEmotionPanel();
    }

    @Override
    public void onChatMode(final int mode) {
        post(new Runnable() {
            @Override
            public void run() {
                // Acts only in modes 0 and 1, where chat mode 0 disables input and 1 enables it. In
                // mode 2 nothing changes.
                if (ChatInputHolder.this.mode == 0 || ChatInputHolder.this.mode == 1) {
                    // Here mode is the parameter; the outer check reads the holder's own mode
                    // field.
                    if (mode == 0) {
                        setInputEnabled(false);
                    } else if (mode == 1) {
                        setInputEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Tapping the text field hides the emotion panel and clears the avatar selection.
        if (id == R.id.chat_avatar_iv) {
            toggleEmotionPanel();
        } else if (id == R.id.chat_content_edt) {
            onInputStateChanged(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void toggleEmotionPanel() {
        // Selected means the panel is wanted, so the keyboard is hidden; unselected brings the
        // keyboard back.
        avatarIv.setSelected(!avatarIv.isSelected());
        if (avatarIv.isSelected()) {
            hideKeyboard();
        } else {
            showKeyboard();
        }

        // Only when inputState is 0 does this method change the panel, 150 ms later, using the
        // selection at that moment.
        if (inputState == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    emotionHolder.setVisible(avatarIv.isSelected());
                }
            }, 150);
        }
    }

    @Override
    public void clearInput() {
        // Resets the emotion state and closes the dialog before the base class clears the text.
        avatarIv.setSelected(false);
        emotionHolder.setVisible(false);
        dismissInput();
        super.clearInput();
    }

    public void setInputText(CharSequence msg) {
        inputEdit.setText(msg);
        // Puts the cursor after the new text; msg must not be null.
        inputEdit.setSelection(msg.length());
    }

    public void setTextListener(InputTextListener textListener) {
        this.textListener = textListener;
    }

    @SuppressLint("WrongConstant")
    public void bindMode(boolean isChatAllowed) {
        if (isChatAllowed) {
            mode = 0;
        } else {
            mode = 2;
            avatarIv.setVisibility(View.GONE);
        }

        // The context must be a PadReceiverActivity; the casts below throw otherwise.
        final BaseLiveActivity ba = (BaseLiveActivity) getContext2();
        if (mode == 0) {
            publicSender = ((PadReceiverActivity) ba).getControlBar().getChatPanel();
            ((PadReceiverActivity) getContext2()).getRoomCallback().addChatListener(this);
            // When the room chat mode is 0 input is disabled and the method returns.
            if (((PadReceiverActivity) getContext2()).getRoomCallback().getChatMode() == 0) {
                onModeChanged(0);
                return;
            }
            // Any other current chat mode goes through onModeChanged too: 1 enables input, other
            // values leave it as it is.
            onModeChanged(((PadReceiverActivity) getContext2()).getRoomCallback().getChatMode());
        } else if (mode == 2) {
            privateSender = ((PadReceiverActivity) ba).getControlBar().getQaPanel();
        }
    }

    /**
     * Receives the full text after each edit, and an empty string after each send.
     */
    public interface InputTextListener {
        void onInputChanged(CharSequence msg);
    }
}
