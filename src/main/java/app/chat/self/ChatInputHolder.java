/*
 * Drives the chat input bar of a live room, switching between the soft keyboard and an emoji panel
 * according to whether avatarIv is selected. The panel's EmotionHolder is built only when
 * onBottomViewCreated runs, so any method that reads emotionHolder needs that call to have
 * happened first. Keyboard, input-state and clear events each re-sync the panel and selfToggleIv.
 * Every panel visibility change goes through setEmotionVisible, so refreshBottomViews runs after
 * it.
 */
package app.chat.self;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;

import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.holder.chat.EmotionHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatInputHolder extends app.chat.panel.ChatInputHolder implements SelectAvatarInterface {
    public EmotionHolder emotionHolder;


    public ChatInputHolder(View rootView, Object context2) {
        super(rootView, context2);
    }

    @Override
    public void onBindViews(Object arg) {
        super.onBindViews(arg);

        // moreView is rebound to the reward icon and the send text is hidden after super runs, so
        // these settings override whatever the parent set. The context must be a LiveAcitivity or
        // the cast throws.
        moreView = findView(R.id.chat_reward_iv);
        moreView.setOnClickListener(this);
        moreView.setVisibility(View.VISIBLE);
        sendTv.setVisibility(View.GONE);

        LiveAcitivity activity = (LiveAcitivity) getContext2();
        activity.addPanel(this);

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        tipTv.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_chat_edit_view_unenaable")));
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.chat_avatar_iv) { //表情
            toggleEmotionPanel();
        } else if (id == R.id.chat_reward_iv) {
            LiveAcitivity liveAcitivity = (LiveAcitivity) getContext2();
            liveAcitivity.onLiveReadyHook();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public boolean isOverlayShowing() {
        // Reads emotionHolder without a null check, so it needs onBottomViewCreated to have run
        // first.
        return emotionHolder.isVisible3();
    }


    private void setEmotionVisible(boolean show) {
        emotionHolder.setVisible(show);
        refreshBottomViews();
    }

    @Override
    public boolean isSendAllowed() {
        // Returns true, after showing the disabled tip, only when mode is 0, a selfListener exists
        // and it reports zero unread; every other case returns false.
        if (mode == 0 && selfListener != null && selfListener.getSelfUnreadCount() == 0) {
            showTip(getString2(R.string.gl_chat_public_disable));
            return true;
        }
        return false;
    }

    @Override
    public void selectAvatar(String path, Drawable drawable) {
        // Only the path is inserted; the drawable argument is not used.
        insertAvatar(path);
    }

    @Override
    public void onInputStateChanged(boolean shown) {
        setEmotionVisible(shown);
        if (!shown) {
            avatarIv.setSelected(false);
            if (mode != 1) {
                selfToggleIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clearInput() {
        avatarIv.setSelected(false);
        setEmotionVisible(false);
        if (mode != 1) {
            selfToggleIv.setVisibility(View.VISIBLE);
        }
        super.clearInput();
    }


    @Override
    public void onBottomViewCreated(View view) {
        // The null check keeps a single EmotionHolder even if the bottom view is created more than
        // once.
        if (emotionHolder == null) {
            View pub1 = view.findViewById(R.id.viewpageexpressionlinear);
            emotionHolder = new EmotionHolder(pub1, this);
        }
    }

    @Override
    public void onKeyboardChanged(boolean shown) {
        super.onKeyboardChanged(shown);
        LiveAcitivity activity = (LiveAcitivity) getContext2();
        activity.getLayoutMode();
        // With the keyboard up, a selected emoji panel is closed. With it down, the panel is shown
        // when avatarIv is selected, selfToggleIv comes back unless mode is 1, and in mode 2 a
        // host hides this whole holder.
        if (shown) {
            if (avatarIv.isSelected()) {
                avatarIv.setSelected(false);
                setEmotionVisible(false);
            }
        } else {
            setEmotionVisible(avatarIv.isSelected());
            if (!emotionHolder.isVisible3() && this.mode != 1) {
                selfToggleIv.setVisibility(View.VISIBLE);
            }
            if (this.mode == 2
                    && RtLiveRoom.getInstance().isHostRole()) {
                setVisible(false);
            }
        }
    }

    public void toggleEmotionPanel() {
        avatarIv.setSelected(!avatarIv.isSelected());
        if (avatarIv.isSelected()) {
            hideKeyboard();
        } else {
            showKeyboard();
        }

        // Outside inputState 0 the panel is not set here; onKeyboardChanged sets it from the
        // selection once the keyboard hides.
        if (inputState == 0) {
            setEmotionVisible(avatarIv.isSelected());
        }
    }
}
