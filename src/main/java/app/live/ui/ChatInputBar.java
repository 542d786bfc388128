/*
 * Drives the bottom chat input bar of a live room. Taps and touches on the input field open a
 * PadInputDialog instead of editing in place, and the integer mode decides whether that dialog
 * opens as public. A text watcher keeps the send button's selected state in step with the field,
 * and onInputChanged writes text back into the field. onBindViews must run first, since the other
 * methods read the views it assigns.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.panel.ChatInputHolder;

import com.gensee.view.ChatEditText;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.view.PadInputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatInputBar extends ChatInputHolder implements app.live.ui.ChatInputHolder.InputTextListener{

    /**
     * Reward button; tapping it calls the hosting BaseLiveActivity's onLiveReadyHook.
     */
    public View rewardIcon;

    public ChatInputBar(View view, Object obj) {
        super(view, obj);
    }

    @Override
    public boolean isSendAllowed() {
        // Returns true only when mode is 0, a selfListener exists and it reports zero unread self
        // messages, and then the public-chat-disabled tip is shown first; a null selfListener or
        // any other mode gives false.
        if (mode == 0 && null != selfListener && selfListener.getSelfUnreadCount() == 0) {
            showTip(getString2(R.string.gl_chat_public_disable));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onInputChanged(CharSequence text) {
        // Null text is ignored. Otherwise the field is replaced and the cursor moved to the end,
        // which also fires the text watcher, so the send button's state follows.
        if (text != null) {
            inputEdit.setText(text);
            inputEdit.setSelection(text.length());
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViews(Object object) {
        selfToggleIv = (ImageView) findView(R.id.chat_bottom_self_iv);
        selfToggleIv.setOnClickListener(this);

        inputEdit = (ChatEditText) findView(R.id.chat_content_edt);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // sendTv is bound further down in this method, so no text change may happen
                // before then.
                sendTv.setSelected(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returning true consumes every touch, so the field never handles touches itself. On
        // release, mode 0 opens the dialog as public, mode 2 as non-public, and any other mode
        // does nothing.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) { // touch up
                    if (mode == 0) {
                        showInputDialog(true, false);
                    } else if (mode == 2) {
                        showInputDialog(false, false);
                    }
                }
                return true;
            }
        });
        tipTv = (TextView) findView(R.id.chat_tip_tv);
        avatarIv = (ImageView) findView(R.id.chat_avatar_iv);
        avatarIv.setOnClickListener(this);
        avatarIv.setVisibility(View.GONE);
        
        inputLayout = (LinearLayout) findView(R.id.chat_ly);

        sendTv = (TextView) findView(R.id.chat_send_tv);
        sendTv.setOnClickListener(this);

        msgBottomLayout = (LinearLayout) findView(R.id.msg_bottom_ly);
        msgBottomTv = (TextView) findView(R.id.msg_bottom_tv);
        praiseLayout = findView(R.id.praise_send_ly);
        praisePlaceholder = (TextView) findView(R.id.tmpZanWeiFu);

        // Mode starts at 0, the public case for both the touch handler and isSendAllowed.
        mode = 0;
        rewardIcon = findView(R.id.chat_reward_iv);
        rewardIcon.setOnClickListener(this);
        rewardIcon.setVisibility(View.VISIBLE);
    }

    public void showInputDialog(boolean isPublic, boolean showLoudPanel) {
        // Seeds the dialog with the field's current text and passes this bar along with the two
        // flags.
        new PadInputDialog.PadInputDialogBuilder(getContext2()).show(this, isPublic, showLoudPanel,
                inputEdit.getText()).show();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Base handling runs before the per-view branch; an avatar tap opens the dialog with the
        // second flag set, then refreshes the bottom area.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.chat_content_edt) {
            showInputDialog(true, false);
        } else if (id == R.id.chat_avatar_iv) {
            showInputDialog(true, true);
            postRefreshBottom();
        } else if (id == R.id.chat_reward_iv) {
            // The context must be a BaseLiveActivity; any other context makes this cast throw
            // ClassCastException.
            BaseLiveActivity glivePadActivity = (BaseLiveActivity) getContext2();
            glivePadActivity.onLiveReadyHook();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
