/*
 * Drives the bottom chat input row of a live room: it binds the edit box, send button, self-only
 * toggle and avatar button, and routes a typed message to one of three listener interfaces
 * according to the current mode (public, private or Q&A). Drafts are kept per mode and swapped in
 * by setMode, while modeFlags remembers the self-only toggle separately for public and Q&A. Room
 * callbacks such as avatar clicks, new answers, Q&A enabling and chat-mode switches are handled on
 * the view's queue, and a tip strip shows short notices that hide themselves after three seconds.
 * Keyboard state is learned from layout height changes and kept as a tag on inputLayout, which
 * refreshBottomViews reads to choose which praise controls to show. Subclasses supply
 * isSendAllowed and may hook onBottomViewCreated, onInputStateChanged and isOverlayShowing.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.common.RTSharedPref;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.ResizeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.live.ui.ChatInputBar;
import app.qa2.QaManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ChatInputHolder extends BaseView implements ChatAvatarListener.ChatCallback, QaManager.QaEventListener, View.OnFocusChangeListener, ResizeLayout.OnResizeListener {

    /**
     * Values for mode; setMode, dispatchSend and the room callbacks compare against them.
     */
    public static final int MODE_PUBLIC = 0;
    public static final int MODE_PRIVATE = 1;
    public static final int MODE_QA = 2;
    public static final int MODE_NONE = 3;
    public static final int MODE_CLOSED = 4;
    /**
     * MODE_LOCKED has the same value as MODE_CLOSED, so a check against either matches the same
     * mode value.
     */
    public static final int MODE_LOCKED = 4;
    /**
     * Bits in modeFlags: FLAG_SELF_ONLY (1) and FLAG_QA_ONLY (2) are separate bits, so public and
     * Q&A each keep their own toggle state across mode switches.
     */
    public static final int FLAG_SELF_ONLY = 1;
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int FLAG_QA_ONLY = 2;
    /**
     * Milliseconds that showTip leaves the tip strip up before hideTipRunnable hides it.
     */
    public static final int HIDE_DELAY_MS = 3000;
    public TextView praisePlaceholder;
    /**
     * Current mode; it is MODE_NONE after onBindViews until setMode is called.
     */
    public int mode;
    public SelfChatListener selfListener;
    public PrivateChatListener privateListener;
    public QaChatListener qaListener;
    public InputMethodManager inputMethodManager;
    public View topTouchView;
    public ChatEditText inputEdit;
    public ImageView selfToggleIv;
    public LinearLayout inputLayout;
    /**
     * Unsent public-mode text, saved by setMode when leaving public mode and put back by
     * setInputEnabled, onInputVisible and restoreDraft.
     */
    public String publicDraft = "";
    public TextView sendTv;
    public ImageView avatarIv;
    public TextView tipTv;
    // 底部布局
    public LinearLayout msgBottomLayout;
    public TextView msgBottomTv;

    /**
     * STATE_COLLAPSED or STATE_EXPANDED, changed only by onHeightChanged so each transition is
     * handled once.
     */
    public int inputState = STATE_COLLAPSED;
    /**
     * Epoch milliseconds of the last accepted send; starting at 0 lets the first send pass the
     * two-second throttle.
     */
    public long lastSendTime = 0L;
    public int modeFlags = 0;

    public Runnable hideTipRunnable;
    /**
     * When false, the tasks queued by onAvatarClick and QaPendingApply store the clicked user or
     * answer in pendingUser or pendingQa so resumeAutoSend can replay the tip later.
     */
    public boolean autoSend;
    /**
     * Only the latest waiting @-user is kept; sendPendingUser clears it once its tip is posted.
     */
    public UserInfo pendingUser = null;
    public String pendingQa = null;
    public View moreView;
    public View praiseLayout;
    /**
     * Unsent Q&A text, saved by setMode when leaving Q&A mode and written back by
     * setQaInputEnabled.
     */
    public String qaDraft = "";

    public ChatInputHolder(View rootView, Object data) {
        super(rootView, data);
        // Built once here so showTip can cancel and repost the same instance to restart the hide
        // delay.
        hideTipRunnable = () -> msgBottomLayout.setVisibility(View.GONE);
        autoSend = true;
    }

    /**
     * Reads the Boolean tag that onHeightChanged writes on inputLayout; before the first height
     * change the tag is null and this returns false.
     */
    private boolean isKeyboardShowing() {
        return inputLayout.getTag() != null && (boolean) inputLayout.getTag();
    }

    /**
     * Uses fixed drawables, unlike updateInputBackgroundTheme, which looks up themed ones by name.
     */
    private void updateInputBackground() {
        if (inputLayout.isEnabled()) {
            inputLayout.setBackgroundResource(R.drawable.pad_chat_input_bg);
        } else {
            inputLayout.setBackgroundResource(R.drawable.chat_input_bg_unable);
        }
    }

    /**
     * Drafts are not touched here; sendMessage2 clears the draft of the current mode itself.
     */
    public void clearInput() {
        inputEdit.setText("");
        hideKeyboard();
    }

    /**
     * Flips the toggle icon, then records its new state only in the bit of the current mode: for
     * example modeFlags 3 in Q&A mode after deselecting becomes 3 & ~2 = 1, keeping the public
     * self-only bit. In any other mode only the icon changes.
     */
    private void toggleSelfOnly() {
        selfToggleIv.setSelected(!selfToggleIv.isSelected());

        if (mode == MODE_PUBLIC) {
            modeFlags = selfToggleIv.isSelected() ?
                    (modeFlags | FLAG_SELF_ONLY) :
                    (modeFlags & ~FLAG_SELF_ONLY);
            if (selfListener != null) {
                selfListener.setSelfSelected(selfToggleIv.isSelected());
            }
            // When self-only is switched off while the gl_chat_only_me tip is showing, the pending
            // auto-hide is cancelled and the tip hidden at once so it no longer describes a state
            // that has changed.
            if (!selfToggleIv.isSelected() && getString2(R.string.gl_chat_only_me).equals(msgBottomTv.getText())) {
                if (hideTipRunnable != null) {
                    removeCallbacks(hideTipRunnable);
                }
                msgBottomLayout.setVisibility(View.GONE);
            }
        } else if (mode == MODE_QA) {
            modeFlags = selfToggleIv.isSelected() ?
                    (modeFlags | FLAG_QA_ONLY) :
                    (modeFlags & ~FLAG_QA_ONLY);
            if (qaListener != null) {
                qaListener.setQaSelected(selfToggleIv.isSelected());
            }
        }
    }

    /**
     * Fetches the input method service on first use and caches it in inputMethodManager, which
     * showKeyboard shares.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager =
                    (InputMethodManager) getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.
                hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Enables or disables the chat input row; disabling shows the disabled-chat tip, deselects the
     * avatar button, reports the input as collapsed and hides the keyboard.
     */
    public void setInputEnabled(boolean enable) {

        inputEdit.setVisibility(enable ? View.VISIBLE : View.GONE);
        sendTv.setEnabled(enable);
        inputLayout.setEnabled(enable);
        avatarIv.setEnabled(enable);
        tipTv.setVisibility(enable ? View.GONE : View.VISIBLE);

        updateInputBackground();

        if (enable) {
            // Only public mode restores its draft here, and only when it is non-empty, so an empty
            // draft leaves the current text; the cursor then moves to the end.
            if (mode == MODE_PUBLIC) {
                if (publicDraft != null && !"".equals(publicDraft)) {
                    inputEdit.setText(SpanResource.convetToSpan(publicDraft, getContext2()));
                }

                inputEdit.setSelection(inputEdit.getText().length());
            }
        } else {
            tipTv.setText(R.string.gl_chat_unenable);
            avatarIv.setSelected(false);
            onInputStateChanged(false);
            hideKeyboard();
        }
    }

    /**
     * Q&A counterpart of setInputEnabled: it uses themed backgrounds and always writes qaDraft
     * into the box, even when it is empty.
     */
    public void setQaInputEnabled(boolean enable) {
        inputEdit.setVisibility(enable ? View.VISIBLE : View.GONE);
        sendTv.setEnabled(enable);
        inputLayout.setEnabled(enable);
        avatarIv.setEnabled(enable);
        tipTv.setVisibility(enable ? View.GONE : View.VISIBLE);

        updateInputBackgroundTheme();

        if (enable) {
            inputEdit.setText(qaDraft);
            inputEdit.setSelection(inputEdit.getText().length());
        } else {
            tipTv.setText(R.string.gl_qa_unenable);
            hideKeyboard();
        }
    }

    private void updateInputBackgroundTheme() {
        if (inputLayout.isEnabled()) {
            inputLayout.setBackgroundResource(ResManager.getDrawableId("chat_input_bg"));
        } else {
            inputLayout.setBackgroundResource(ResManager.getDrawableId("chat_input_bg_unable"));
        }
    }

    /**
     * Sends the box content through dispatchSend with a minimum gap between sends. Nothing happens
     * when the rich text is empty, and while the room is reconnecting only a disconnect tip is
     * shown.
     */
    public void sendMessage2() {
        String content = inputEdit.getRichText();
        if ("".equals(content)) {
            return;
        }

        if (RtLiveRoom.getInstance().isReconnecting()) {
            showTip(getString2(R.string.gl_net_have_disconnect_tip));
        } else if (RtLiveRoom.getInstance().isHostUser() || !isSendAllowed()) {
            Calendar calendar = Calendar.getInstance();
            long sendTime = calendar.getTimeInMillis();


            // The gap must exceed 2000 ms: with lastSendTime 10000, a send at 12000 shows the
            // too-quick tip while one at 12001 goes through and sets lastSendTime to 12001. A
            // rejected attempt leaves lastSendTime unchanged.
            if (sendTime - lastSendTime > 2 * 1000) {
                // Q&A sends the plain editable text and other modes the chat text; every mode
                // passes the rich text as the second argument.
                String text = mode == MODE_QA ? inputEdit.getText().toString() :
                        inputEdit.getChatText().toString();
                dispatchSend(text, content);
                // The current mode's draft is wiped as well, so setInputEnabled or onInputVisible
                // won't put the sent text back later.
                clearInput();
                if (mode == MODE_PUBLIC) {
                    publicDraft = "";
                } else if (mode == MODE_QA) {
                    qaDraft = "";
                }
                lastSendTime = sendTime;
            } else {
                showTip(getString2(R.string.gl_chat_quickly));
            }
        }
    }

    /**
     * Private mode gets both texts, Q&A only the original, and public and MODE_NONE both go to
     * selfListener; MODE_CLOSED sends nothing, and a null listener silently drops the message.
     */
    public void dispatchSend(String originText, String convertText) {
        switch (mode) {
            case MODE_PRIVATE:
                if (privateListener != null) {
                    privateListener.sendPrivateMessage(originText, convertText);
                }
                break;
            case MODE_QA:
                if (qaListener != null) {
                    qaListener.sendQaMessage(originText);
                }
                break;
            case MODE_PUBLIC:
            case MODE_NONE:
                if (selfListener != null) {
                    selfListener.sendSelfMessage(originText, convertText);
                }
                break;
        }
    }

    /**
     * Subclass hook that sendMessage2 consults, together with the host check, before sending.
     */
    public abstract boolean isSendAllowed();

    /**
     * Defers refreshBottomViews to the view's queue so it runs after the current work finishes.
     */
    public void postRefreshBottom() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshBottomViews();
            }
        });
    }

    /**
     * Saves the outgoing mode's text as its draft before switching, then reconfigures the row for
     * the new mode. NONE, LOCKED and CLOSED only update mode and return, leaving views and root
     * visibility as they were.
     */
    public void setMode(int newMode) {
        if (mode == MODE_PUBLIC) {
            publicDraft = inputEdit.getText().toString();
        } else if (mode == MODE_QA) {
            qaDraft = inputEdit.getText().toString();
        }

        mode = newMode;
        if (mode == MODE_NONE || mode == MODE_LOCKED || mode == MODE_CLOSED) return;

        boolean visible = true;
        switch (mode) {
            case MODE_PUBLIC:
                selfToggleIv.setVisibility(View.VISIBLE);
                // 根据当前模式状态刷新按钮
                selfToggleIv.setSelected((modeFlags & FLAG_SELF_ONLY) == FLAG_SELF_ONLY);
                // The ChatInputBar subclass shows no avatar button in public mode.
                if (this instanceof ChatInputBar) {
                    avatarIv.setVisibility(View.GONE);
                } else {
                    avatarIv.setVisibility(View.VISIBLE);
                }
                inputEdit.setHint("");
                onInputStateChanged(false);
                refreshBottomViews();
                break;
            case MODE_PRIVATE:
                avatarIv.setVisibility(View.VISIBLE);
                // Private mode keeps no draft: the box is emptied on every entry.
                inputEdit.setText("");
                inputEdit.setHint("");
                onInputStateChanged(false);
                refreshBottomViews();
                sendTv.setVisibility(View.VISIBLE);
                break;
            case MODE_QA:
                selfToggleIv.setVisibility(View.VISIBLE);
                selfToggleIv.setSelected((modeFlags & FLAG_QA_ONLY) == FLAG_QA_ONLY);
                avatarIv.setVisibility(View.GONE);
                inputEdit.setHint("请输入您要咨询的问题");
                onInputStateChanged(false);

                // In the host role the Q&A input is hidden entirely through setVisible(false);
                // every other path through the switch ends with setVisible(true).
                if (RtLiveRoom.getInstance().isHostRole()) {
                    onInputStateChanged(false);
                    visible = false;
                }
                break;
        }
        setVisible(visible);
    }

    public void showTipText(String tip) {
        showTip(tip);
    }

    public void insertAvatar(String avatarPath) {
        inputEdit.insertAvatar(avatarPath, 0);
    }

    /**
     * Re-enables auto-send and replays any pending @-user and Q&A tips; each is posted only if the
     * current mode matches, otherwise it stays pending.
     */
    public void resumeAutoSend() {
        autoSend = true;
        sendPendingUser();
        sendPendingQa();
    }

    // 根据点击项，设置被@项
    public void sendPendingUser() {
        // Posts a fresh UserInfo holding only the id and name; removing queued 40001 messages
        // first means only this latest tip is shown.
        if (pendingUser != null && (mode == MODE_PUBLIC || mode == MODE_PRIVATE)) {
            removeMessages(40001);
            UserInfo userInfo = new UserInfo();
            userInfo.setId(pendingUser.getId());
            userInfo.setName(pendingUser.getName());
            postMessage(40001, userInfo);
            pendingUser = null;
        }
    }

    public void sendPendingQa() {
        if (pendingQa != null && mode == MODE_QA) {
            removeMessages(40002);
            // Same pattern for Q&A: message 40002 replaces any queued one and pendingQa is
            // cleared.
            postMessage(40002, new String(pendingQa));
            pendingQa = null;
        }
    }

    public void pauseAutoSend() {
        autoSend = false;
    }

    /**
     * Each call restarts the HIDE_DELAY_MS countdown, so a tip shown 2 s after another stays up a
     * full 3 s instead of vanishing 1 s later.
     */
    public void showTip(String tip) {
        if (msgBottomLayout.getVisibility() != View.VISIBLE) {
            msgBottomLayout.setVisibility(View.VISIBLE);
        }

        msgBottomTv.setText(tip);

        if (hideTipRunnable != null) {
            removeCallbacks(hideTipRunnable);
            postDelayed(hideTipRunnable, HIDE_DELAY_MS);
        }
    }

    public boolean isSelfSelected() {
        return selfToggleIv.isSelected();
    }

    public void setQaListener(QaChatListener listener) {
        qaListener = listener;
    }

    public void setSelfListener(SelfChatListener listener) {
        selfListener = listener;
    }

    public void setPrivateListener(PrivateChatListener listener) {
        privateListener = listener;
    }

    /**
     * Empty hook; subclasses override it to react when the input collapses or expands, and several
     * paths here call it with false.
     */
    public void onInputStateChanged(boolean isExpanded) {
    }

    /**
     * Default reaction to the keyboard appearing or going away is refreshing the praise controls.
     */
    public void onKeyboardChanged(boolean isKeyboardVisible) {
        refreshBottomViews();
    }

    /**
     * Used by onChatMode; like setInputEnabled but with themed backgrounds, and it restores
     * publicDraft whenever it is non-null, so an empty draft empties the box.
     */
    public void onInputVisible(boolean isVisible) {
        inputEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        sendTv.setEnabled(isVisible);
        inputLayout.setEnabled(isVisible);
        avatarIv.setEnabled(isVisible);
        tipTv.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        updateInputBackgroundTheme();

        if (isVisible) {
            if (mode == MODE_PUBLIC) {
                if (publicDraft != null) {
                    inputEdit.setText(SpanResource.convetToSpan(publicDraft, getContext2()));
                }
                inputEdit.setSelection(inputEdit.getText().length());
            }
        } else {
            tipTv.setText(R.string.gl_chat_unenable);
            avatarIv.setSelected(false);
            onInputStateChanged(false);
            hideKeyboard();
        }
    }

    /**
     * Default reports no overlay; refreshBottomViews hides the praise controls when a subclass
     * returns true.
     */
    public boolean isOverlayShowing() {
        return false;
    }

    /**
     * Overwrites the box with publicDraft whatever the current mode is.
     */
    public void restoreDraft() {
        inputEdit.setText(SpanResource.convetToSpan(publicDraft, getContext2()));
    }

    /**
     * Makes the box focusable and focused, then toggles the soft keyboard after a one-shot 100 ms
     * timer that cancels itself once it fires. Being a toggle, calling it while the keyboard is
     * already up hides it.
     */
    @SuppressLint("WrongConstant")
    public void showKeyboard() {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();

        if (inputMethodManager == null) {
            inputMethodManager =
                    (InputMethodManager) getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 1, 0);
                timer.cancel();
            }
        }, 100);
    }

    @Override
    public void onAvatarClick(final UserInfo userInfo) {
        if (userInfo != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if ((((BaseLiveActivity) getContext2()).getLayoutMode() & 1) != 1) {
                        if (mode != MODE_PUBLIC && mode != MODE_PRIVATE || !autoSend) {
                            pendingUser = userInfo;
                        }
                    } else {
                        pendingUser = userInfo;
                    }
                }
            });

            if (mode == MODE_PUBLIC) {
                // A positive self user id selects the self-only list checks, otherwise the public
                // list checks; either way the tip is skipped when the newest message is already
                // the latest and the list sits at its bottom.
                if (MsgQueue.getIns().getSelfUserId() > 0) {
                    if (MsgQueue.getIns().isSelfLatest() && selfListener != null && selfListener.isSelfLvBottom()) {
                        return;
                    }

                    removeMessages(40001);
                    postMessage(40001, userInfo);
                } else {
                    if (MsgQueue.getIns().isPublicLatest() && selfListener != null && selfListener.isLvBottom()) {
                        return;
                    }
                    removeMessages(40001);
                    postMessage(40001, userInfo);
                }
            } else if (mode == MODE_PRIVATE && privateListener != null) {
                // For the user already open in private chat the tip is skipped if the newest
                // private message is visible at the bottom; any other user always gets the tip.
                if (privateListener.getPrivateUserId() == userInfo.getId()) {
                    if (!MsgQueue.getIns().isPrivateLatest() || !privateListener.isLvBottom()) {
                        removeMessages(40001);
                        postMessage(40001, userInfo);
                    }
                } else {
                    removeMessages(40001);
                    postMessage(40001, userInfo);
                }
            }
        }
    }

    @Override
    public void onPreInit(Object data) {
    }



    @Override
    public void onBindViews(Object data) {
        // The resize listener is what feeds onHeightChanged and so the keyboard state; it is
        // registered only when the root is a ResizeLayout.
        if (rootView != null && rootView instanceof ResizeLayout) {
            ((ResizeLayout) rootView).setOnResizeListener(this);
        }

        topTouchView = findView(R.id.input_bottom_top_ly);
        topTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the area above the input hides the keyboard and reports the input
                // collapsed; returning false leaves the touch to other handlers.
                GenseeUtils.hideSoftInput(getContext2());
                onInputStateChanged(false);
                return false;
            }
        });
        selfToggleIv = (ImageView) findView(R.id.chat_bottom_self_iv);
        selfToggleIv.setOnClickListener(this);

        inputEdit = (ChatEditText) findView(R.id.chat_content_edt);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnFocusChangeListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows as active while the box holds any text.
                sendTv.setSelected(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tipTv = (TextView) findView(R.id.chat_tip_tv);
        avatarIv = (ImageView) findView(R.id.chat_avatar_iv);
        avatarIv.setOnClickListener(this);
        inputLayout = (LinearLayout) findView(R.id.chat_ly);
        sendTv = (TextView) findView(R.id.chat_send_tv);
        sendTv.setOnClickListener(this);


        // This hook runs before msgBottomLayout, msgBottomTv and the praise views are bound, so an
        // override must not use them.
        onBottomViewCreated(rootView);

        msgBottomLayout = (LinearLayout) findView(R.id.msg_bottom_ly);
        msgBottomTv = (TextView) findView(R.id.msg_bottom_tv);
        // Starting mode; sends made in MODE_NONE still reach selfListener through dispatchSend.
        mode = MODE_NONE;

        praiseLayout = findView(R.id.praise_send_ly);
        // 占位布局
        praisePlaceholder = (TextView) findView(R.id.tmpZanWeiFu);
    }

    @Override
    public void onViewReady() {
        // Applies themed colours and backgrounds looked up by resource name through ResManager, so
        // it relies on the views bound in onBindViews.
        super.onViewReady();
        inputEdit.setTextColor(getContext2().getResources().getColorStateList(ResManager.getDrawableId("gl_selector_bottom_input_edt")));
        tipTv.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_chat_edit_view_unenaable")));
        inputEdit.setHintTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_chat_edit_view_unenaable")));
        avatarIv.setBackgroundResource(ResManager.getDrawableId("gl_selector_chat_select_avatar_iv"));
        inputLayout.setBackgroundResource(ResManager.getDrawableId("chat_input_bg"));
        findView(ResManager.getViewId("chat_bottom_top_line")).setBackgroundResource(ResManager.getColorId("gl_bottom_chat_top"));
        sendTv.setTextColor(getContext2().getResources().getColorStateList(ResManager.getDrawableId("gl_selector_send_tv")));
        msgBottomLayout.setBackgroundResource(ResManager.getColorId("gl_msg_bottom_bg"));
        msgBottomTv.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_msg_bottom_text")));
        findView(ResManager.getViewId("chat_bottom_ll")).setBackgroundResource(ResManager.getColorId("gl_chat_bottom_bg"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only send and self-toggle clicks act here; clicks on the edit box and avatar button fall
        // through to the analytics tracking call alone.
        int id = view.getId();
        if (id == R.id.chat_send_tv) {
            sendMessage2();
        } else if (id == R.id.chat_bottom_self_iv) {
            toggleSelfOnly();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int viewId = view.getId();
    }

    @Override
    public void onNewAnswer(String newAnswer) {
        // Each new answer becomes a QaRefreshTask posted to this view's queue.
        post(new QaRefreshTask(this, newAnswer));
    }

    @Override
    public void onQaEnable(final boolean isEnable) {
        // Applied on the view's queue, and ignored unless the holder is in Q&A mode at that point.
        post(new Runnable() {
            @Override
            public void run() {
                if (mode == MODE_QA) {
                    setQaInputEnabled(isEnable);
                }
            }
        });
    }

    @Override
    public void onHeightChanged(int oldh, int h) {
        // Height growth marks STATE_EXPANDED and a shrink or equal height STATE_COLLAPSED; for
        // example 800 to 1200 expands and 1200 to 800 collapses. Work happens only when the state
        // really changes, and the tag written here is what isKeyboardShowing reads.
        if (oldh < h) {
            if (inputState != STATE_EXPANDED) {
                inputState = STATE_EXPANDED;
                inputLayout.setTag(true);
                updateInputBackgroundTheme();
                onKeyboardChanged(true);
            }

        } else {
            if (inputState != STATE_COLLAPSED) {
                inputState = STATE_COLLAPSED;
                inputLayout.setTag(false);
                updateInputBackgroundTheme();
                onKeyboardChanged(false);
            }
        }
    }

    @Override
    public void onChatMode(int chatMode) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only applied in public or private mode. Chat mode 0 (chat off) hides the input, 1 shows it.
                if (mode == MODE_PUBLIC || mode == MODE_PRIVATE) {
                    if (chatMode == 0) {
                        onInputVisible(false);
                    } else if (chatMode == 1) {
                        onInputVisible(true);
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(int what, Object msg, Bundle bundle) {
        // Message 40001 shows the @-user tip in public or private mode and 40002 the Q&A reply tip
        // in Q&A mode; the name or text is passed through truncateTo12Chars before formatting, and
        // a null payload shows nothing.
        super.onMessage(what, msg, bundle);
        switch (what) {
            case 40001:
                if (mode == MODE_PUBLIC || mode == MODE_PRIVATE) {
                    if (msg == null) {
                        return;
                    }

                    UserInfo selectedUser = (UserInfo) msg;
                    showTip(String.format(getString2(R.string.gl_chat_bottom_private_tip),
                            GenseeUtils.truncateTo12Chars(selectedUser.getName())));
                }
                break;
            case 40002:
                if (mode == MODE_QA && msg != null) {
                    showTip(String.format(getString2(R.string.gl_qa_reply_tip),
                            GenseeUtils.truncateTo12Chars((String) msg)));
                }
                break;
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Shows or hides the whole root view, not just the input row.
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新底部视图
     */
    public void refreshBottomViews() {
        // Chooses between the praise button (moreView) and the praise layout with its placeholder;
        // both need the keyboard hidden and a non-private mode, and neither shows while an overlay
        // is up.
        boolean isOverlay = isOverlayShowing();
        boolean isKeyboardShowing = isKeyboardShowing();

        // 赞按钮显示条件
        boolean shouldShowPraiseBtn = (moreView != null
                && !isKeyboardShowing
                && mode != ChatInputHolder.MODE_PRIVATE
                && RtLiveRoom.getInstance().isPayEnabled());

        // The host role never gets the button, and neither does a user who is neither joined nor
        // reconnecting.
        if (RtLiveRoom.getInstance().isHostRole()) {
            shouldShowPraiseBtn = false;
        } else if (!RtLiveRoom.getInstance().isJoined()
                && !RtLiveRoom.getInstance().isReconnecting()) {
            shouldShowPraiseBtn = false;
        }

        boolean isSlimTrain = RtLiveRoom.getInstance().isTrainingClient();
        boolean isHost = RtLiveRoom.getInstance().getSelfUser() != null
                && RtLiveRoom.getInstance().getSelfUser().isHost();
        // A missing praise.enable preference reads as 0 and keeps the layout off; only a stored 1
        // turns it on.
        boolean isPraise = RTSharedPref.getIns().getInt("praise.enable", 0) == 1;
        boolean shouldShowPraiseLayout = (praiseLayout != null
                && mode != ChatInputHolder.MODE_PRIVATE
                && !isKeyboardShowing
                && !isHost
                && isSlimTrain
                && isPraise);

        if (!isKeyboardShowing && !isOverlay
                && (shouldShowPraiseBtn || shouldShowPraiseLayout)) {
            // 显示赞按钮（如果有）
            if (moreView != null) {
                moreView.setVisibility(shouldShowPraiseBtn ? View.VISIBLE : View.GONE);
            }

            // 占位控制：仅在不显示右侧按钮且需要显示赞布局时显示占位
            if (praisePlaceholder != null) {
                // The placeholder shows only when the layout is wanted but the button is not:
                // button false and layout true gives VISIBLE, both true gives GONE.
                praisePlaceholder.setVisibility(!shouldShowPraiseBtn && shouldShowPraiseLayout
                        ? View.VISIBLE : View.GONE);
            }

            sendTv.setVisibility(View.VISIBLE);

        } else {
            if (moreView != null) {
                moreView.setVisibility(View.GONE);
            }
            // The send button stays visible on both branches.
            sendTv.setVisibility(View.VISIBLE);

            if (praisePlaceholder != null) {
                praisePlaceholder.setVisibility(View.GONE);
            }

            if (praiseLayout != null) {
                praiseLayout.setVisibility(View.GONE);
            }
        }
    }
    // ===== 可选扩展：若子类需要自定义底部控件 =====
    public void onBottomViewCreated(View rootView) {
        // 子类可覆盖用于查找专属控件
    }

    // 内部接口
    public interface SelfChatListener {
        boolean isSelfLvBottom();
        boolean isLvBottom();
        /**
         * Receives the chat text and then the rich text from dispatchSend.
         */
        void sendSelfMessage(String selfMsg, String styledMsg);
        int getSelfUnreadCount();
        /**
         * Told the new self-only state on every toggle in public mode.
         */
        void setSelfSelected(boolean selected);
    }

    public interface PrivateChatListener {
        void sendPrivateMessage(String privateMsg, String styledMsg);
        boolean isLvBottom();
        /**
         * Compared with the clicked user's id in onAvatarClick to tell whether the avatar belongs
         * to the current private chat.
         */
        long getPrivateUserId();
    }

    public interface QaChatListener {
        void sendQaMessage(String qaMsg);
        boolean isLvBottom();
        boolean isSelfLvBottom();
        /**
         * Told the new toggle state on every toggle in Q&A mode.
         */
        void setQaSelected(boolean selected);
    }
}
