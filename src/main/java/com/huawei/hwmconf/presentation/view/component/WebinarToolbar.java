/*
 * Toolbar variant for webinars. It adapts ConfToolbar's buttons, password rows and speaker area to
 * the user's role (audience or host) and to the conference state read from NativeSDK. Two flags,
 * isShowMicTip and isShowAudienceJoinTip, drive one shared tip bubble. updateMicBtn,
 * updateAudienceJoinBtn and updateWaitingAudienceSize set those flags or the waiting count, then
 * call setToolbarBtnTips to redraw the bubble. startAutoHide, showConfToolbar and hideConfToolbar
 * read the same flags. The tip views come from initTipsLayout, so setToolbarBtnTips logs and
 * returns until that has found them.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.CommonUiConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.MeetingInfo;

public class WebinarToolbar extends ConfToolbar {

    public static final String TAG = WebinarToolbar.class.getSimpleName();

    public TextView mAudiencePwd;

    public LinearLayout mAudiencePwdArea;

    public RelativeLayout mBtnTipsArea;

    public TextView mBtnTips;

    public View mGuestPwdShowSwitch;

    /**
     * Audience password from the last updateConfInfo; null or empty hides the audience password
     * row.
     */
    public String mAudiencePwdStr;

    /**
     * True while an audience member who may speak is still muted after the first grant; blocks
     * auto-hide and selects the start-aligned mic tip.
     */
    public boolean isShowMicTip = false;

    /**
     * True while the host has audience joining turned off; takes priority over the mic tip in
     * setToolbarBtnTips and also blocks auto-hide.
     */
    public boolean isShowAudienceJoinTip = false;

    /**
     * Count formatted into the audience-join tip; set by updateWaitingAudienceSize, or reloaded
     * from the SDK when the join tip turns on.
     */
    public int waitingAudienceSize = 0;

    public WebinarToolbar(Context context) {
        super(context);
    }

    public WebinarToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebinarToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout(Context context) {
        // The view is inflated with attachToRoot false and then added explicitly, so the
        // findViewById lookups in the init methods can reach its views.
        mContextView = LayoutInflater.from(context)
                .inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_webinar_toolbar_layout, this, false);
        this.addView(mContextView);
    }

    @Override
    public void initConfDetailLayout() {
        super.initConfDetailLayout();
        mGuestPwdShowSwitch = findViewById(com.huawei.hwmmobileconfui.R.id.conf_pwd_show);
        // The switch's selected state mirrors whether the guest password is shown in plain text;
        // setGuestPwdShow sets it.
        mGuestPwdShowSwitch.setOnClickListener(new WebinarToolbar$1(this));

        mAudiencePwd = (TextView) findViewById(com.huawei.hwmmobileconfui.R.id.conf_audience_pwd);
        mAudiencePwdArea = (LinearLayout) findViewById(com.huawei.hwmmobileconfui.R.id.conf_audience_pwd_layout);
    }

    @Override
    public void initTipsLayout() {
        // Tip views are looked up only for the default webinar toolbar; otherwise they stay null
        // and setToolbarBtnTips logs and returns.
        if (CommonUiConfig.getInstance().isDefaultConfWebinarToolbar()) {
            mBtnTips = (TextView) findViewById(com.huawei.hwmmobileconfui.R.id.webinar_tips_tv);
            mBtnTipsArea = (RelativeLayout) findViewById(com.huawei.hwmmobileconfui.R.id.webinar_tips_layout);
        }
    }

    @Override
    public void updateChatMenuStatus(boolean isMute) {
        ConfToolbarButton chatButton = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_chat_btn);
        // Only audience members get the muted-chat icon; for other roles the chat button keeps
        // whatever icon it had.
        if (chatButton != null && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) {
            chatButton.setImageResource(
                    isMute ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_chat_mute
                            : com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_chat);
        }
    }

    @Override
    public void updateHandsBtn(boolean isHandsDown) {
        ConfToolbarButton hands = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_menu_hands);
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        if (hands != null) {
            // While the conference is paused, an audience member's raise-hand button gets the
            // forbidden icon whatever isHandsDown says.
            if (isAudience && isConfPause) {
                hands.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_hands_up_forbid);
                hands.setText(R.string.hwmconf_handup);
            } else {
                hands.setImageResource(
                        isHandsDown ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_hands_down
                                : com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_hands_up);
                hands.setImageContentDescription(isHandsDown ? "HandsUp" : "HandsDown");
                hands.setText(isHandsDown ? com.huawei.hwmmobileconfui.R.string.hwmconf_put_hands_down
                        : com.huawei.hwmmobileconfui.R.string.hwmconf_handup);
            }
        }
    }

    @Override
    public void updateWaitingAudienceSize(int waitingSize) {
        // The count is stored first so setToolbarBtnTips formats the new number.
        waitingAudienceSize = waitingSize;
        setToolbarBtnTips();
    }

    @Override
    public void updateMicBtn(boolean isMute) {
        HCLog.i(TAG, " updateMicBtn isMute: " + isMute);
        ConfToolbarButton mic = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_mic_btn);
        boolean isSelfAudience = ConfUIConfig.getInstance().isAudience();
        boolean isSelfAllowSpeak = NativeSDK.getConfStateApi().getSelfAllowSpeak();
        boolean isConfPause = NativeSDK.getConfStateApi().getConfIsPaused();
        // An audience member without speaking rights counts as muted even when isMute is false;
        // for example audience, not allowed, isMute false gives isSelfMute true.
        isSelfMute = isMute || (isSelfAudience && !isSelfAllowSpeak);

        if (mic != null) {
            // The forbidden icon appears when an audience member lacks speaking permission or the
            // conference is paused; otherwise the icon follows isMute.
            if (isSelfAudience && (!isSelfAllowSpeak || isConfPause)) {
                mic.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_mic_forbid);
            } else {
                mic.setImageResource(isMute ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_mic_mute
                        : com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_mic_voice_0);
            }
            mic.setImageContentDescription(isSelfMute ? "mute" : "unMute");
            mic.setText(com.huawei.hwmmobileconfui.R.string.hwmconf_toolbar_btn_mic_str);
            // When muted and getSpeakState is false, the icon and label switch to the enable-audio
            // variant, overriding the choices above because this runs after them.
            if (isMute && !NativeSDK.getDeviceMgrApi().getSpeakState()){
                mic.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_howling_mic_mute);
                mic.setText(R.string.hwmconf_enable_audio);
            }
            // An incoming SIM call replaces the label last, overriding both earlier texts.
            if (ConfUIConfig.getInstance().isSimInComing()) {
                mic.setText(com.huawei.hwmmobileconfui.R.string.hwmconf_sep_97);
            }
        }

        // The first-allow-speak flag is cleared once the user unmutes with permission and re-armed
        // whenever permission is withdrawn, so the mic tip can reappear after each new grant.
        if (isSelfAllowSpeak && !isMute) {
            ConfUIConfig.getInstance().setFirstAllowSpeak(false);
        }
        if (!isSelfAllowSpeak) {
            ConfUIConfig.getInstance().setFirstAllowSpeak(true);
        }

        boolean preIsShowMicTip = isShowMicTip;
        // Example: audience, allowed to speak, muted and the first-grant flag still set gives
        // true; once the user unmutes, the flag is cleared above and the tip turns false.
        isShowMicTip = isSelfAudience && isSelfAllowSpeak && isMute && ConfUIConfig.getInstance().isFirstAllowSpeak();

        // showOrHideToolbar is called only when the flag flips, not on every mic update.
        if (preIsShowMicTip != isShowMicTip) {
            showOrHideToolbar(true);
        }

        setToolbarBtnTips();
    }

    @Override
    public void updateAudienceJoinBtn(boolean isAllowAudienceJoin) {
        HCLog.i(TAG, " updateAudienceJoinBtn isAllowAudienceJoin: " + isAllowAudienceJoin);
        ConfToolbarButton btn = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_menu_audience_join);
        if (btn != null) {
            btn.setImageResource(isAllowAudienceJoin
                    ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_allow_audience_join
                    : com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_not_allow_audience_join);
            btn.setImageContentDescription(isAllowAudienceJoin ? "allowAudienceJoin" : "notAllowAudienceJoin");
            btn.setText(R.string.hwmconf_webinar_allow_audience_join_btn);
        }

        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        // Only the host sees the join tip, and only while audience joining is disallowed.
        isShowAudienceJoinTip = !isAllowAudienceJoin && role == ConfRole.ROLE_HOST;
        // Unlike the mic path, this calls showOrHideToolbar(true) on every update, whatever the
        // tip state.
        showOrHideToolbar(true);
        if (isShowAudienceJoinTip) {
            // The waiting count is reloaded from the SDK's actual audience size, so the tip does
            // not show a count from an earlier update.
            waitingAudienceSize = NativeSDK.getConfStateApi().getAudienceSizeInfo().getActualAudienceSize();
        }
        setToolbarBtnTips();
    }

    // 设置按钮提示
    private void setToolbarBtnTips() {
        // Both tip views come from initTipsLayout; without them nothing can be drawn.
        if (mBtnTips == null || mBtnTipsArea == null) {
            HCLog.e(TAG, " setToolbarBtnTips mBtnTips or mBtnTipsArea is null ");
            return;
        }
        // With neither tip active, the bubble is removed from layout.
        if (!isShowMicTip && !isShowAudienceJoinTip) {
            mBtnTipsArea.setVisibility(GONE);
            return;
        }
        String str;
        // The join tip wins when both flags are set. During a pause it shows a fixed text;
        // otherwise the waiting count, say 5, is passed to String.format.
        if (isShowAudienceJoinTip) {
            str = NativeSDK.getConfStateApi().getConfIsPaused()
                    ? Utils.getResContext().getString(R.string.hwmconf_webinar_attendee_watch)
                    : String.format(Utils.getResContext().getString(R.string.hwmconf_weninar_click_and_view), waitingAudienceSize);
        } else {
            str = Utils.getResContext().getString(R.string.hwmconf_webinar_operate_mic);
        }
        mBtnTips.setText(str);

        // The join tip is centred with no margin. The mic tip is pinned to the start edge with a
        // margin of 7% of screen width in landscape or 4% otherwise; for example, 1080 px wide in
        // portrait gives 43 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnTipsArea.getLayoutParams();
        if (isShowAudienceJoinTip) {
            mBtnTipsArea.setBackgroundResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_webinar_toolbar_button_middle);
            // Removing the start rule left by an earlier mic tip lets the centre rule alone
            // position the bubble.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            mBtnTipsArea.setBackgroundResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_webinar_toolbar_button_left);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            layoutParams.leftMargin = (int) (orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? LayoutUtil.getScreenWidth(mContext) * 0.07
                    : LayoutUtil.getScreenWidth(mContext) * 0.04);
        }
        mBtnTipsArea.setLayoutParams(layoutParams);

        // Visibility is set only while the toolbar is shown; when it is hidden, showConfToolbar
        // reveals the bubble later from the flags.
        if (isToolbarShow()) {
            mBtnTipsArea.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateConfInfo(MeetingInfo meetingInfo) {
        super.updateConfInfo(meetingInfo);
        boolean isAudience = ConfUIConfig.getInstance().isAudience();
        boolean selfCanSwitchToAudience = NativeSDK.getConfStateApi().getSelfCanSwitchToAudience();
        // The host and guest password rows show only to non-audience users who have that password
        // and cannot switch to audience.
        mChairPwdStr = meetingInfo.getHostPwd();
        mChairManPwdArea.setVisibility(
                !isAudience && !TextUtils.isEmpty(mChairPwdStr) && !selfCanSwitchToAudience
                        ? VISIBLE : GONE);

        mGuestPwdStr = meetingInfo.getGuestPwd();
        mConfGuestPwdArea.setVisibility(
                !isAudience && !TextUtils.isEmpty(mGuestPwdStr) && !selfCanSwitchToAudience
                        ? VISIBLE : GONE);

        mAudiencePwdStr = meetingInfo.getAudiencePwd();
        if (!TextUtils.isEmpty(mAudiencePwdStr)) {
            mAudiencePwdArea.setVisibility(VISIBLE);
            mAudiencePwd.setText(StringUtil.formatConfId(mAudiencePwdStr));
        } else {
            mAudiencePwdArea.setVisibility(GONE);
        }

        boolean isConfAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isPause = NativeSDK.getConfStateApi().getConfIsPaused();
        // The signal icon and QoS button hide only for an audience member while joining is
        // disallowed or the conference is paused.
        int loadBalanceTipsVisible = (!isAudience || (isConfAllowAudienceJoin && !isPause)) ? View.VISIBLE : View.GONE;
        if (mSignalImg != null) {
            mSignalImg.setVisibility(loadBalanceTipsVisible);
        }
        if (mBtnShowQos != null) {
            mBtnShowQos.setVisibility(loadBalanceTipsVisible);
        }

        // 0 equals View.VISIBLE; only a paused audience member gets GONE.
        int visible = 0;
        if (isAudience && isPause) {
            visible = View.GONE;
        }
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(visible);
        }
    }

    @Override
    public void startAutoHide(int delaySec) {
        // Any pending auto-hide is cancelled first; a new one is posted only when no tip is
        // active, so an active tip keeps the toolbar up.
        stopAutoHide();
        if (!isShowMicTip && !isShowAudienceJoinTip) {
            postDelayed(autoHidden, delaySec);
        }
    }

    @Override
    public void showConfToolbar() {
        if (mTopBar != null) {
            mTopBar.setVisibility(VISIBLE);
        }

        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        // Without a join status, nothing past the top bar is updated.
        if (joinStatusType == null) {
            HCLog.e(TAG, "joinStatusType is null!");
            return;
        }

        if (mConfMenuContainer != null) {
            int visibility = View.VISIBLE;
            // In the audience-waiting, guest-waiting-before-conference and waiting-room states the
            // menu becomes INVISIBLE, which keeps its space, rather than GONE.
            if (joinStatusType == JoinStatusType.JOIN_STATUS_AUDIENCE_WAITING
                || joinStatusType == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF
                || joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                visibility = View.INVISIBLE;
            }
            mConfMenuContainer.setVisibility(visibility);
        }
        // The tip bubble comes back only if a tip flag is still set.
        if (isShowMicTip || isShowAudienceJoinTip) {
            if (mBtnTipsArea != null) {
                mBtnTipsArea.setVisibility(VISIBLE);
            }
        }

        if (mSpeakerArea != null) {
            int visibility = isHideSpeakerArea(joinStatusType) ? View.GONE : VISIBLE;
            mSpeakerArea.setVisibility(visibility);
        }
    }

    @Override
    public void hideConfToolbar(boolean isImmediately) {
        // Hides the top bar, menu, tip bubble, speaker area and vote bubble, but keeps the tip
        // flags, so showConfToolbar can restore the bubble.
        if (mTopBar != null) {
            mTopBar.setVisibility(View.GONE);
        }
        if (mConfMenuContainer != null) {
            mConfMenuContainer.setVisibility(View.GONE);
        }
        if (mBtnTipsArea != null) {
            mBtnTipsArea.setVisibility(View.GONE);
        }
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(View.GONE);
        }
        if (mVoteBubbleArea != null) {
            mVoteBubbleArea.setVisibility(View.GONE);
        }
    }

    private boolean isHideSpeakerArea(JoinStatusType statusType) {
        // A false speak state hides the speaker area in every join status; otherwise only the
        // waiting and audience-pause states hide it.
        if (!NativeSDK.getDeviceMgrApi().getSpeakState()) {
            return true;
        }
        if (statusType == JoinStatusType.JOIN_STATUS_AUDIENCE_WAITING
                || statusType == JoinStatusType.JOIN_STATUS_AUDIENCE_PAUSE_INCONF
                || statusType == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF
                || statusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            return true;
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
        super.onOrientationChanged(newOrientation);
        // The mic tip's margin depends on orientation, so the bubble is repositioned after the
        // base class handles the change.
        setToolbarBtnTips();
    }

    @Override
    public void showBubbleTips(String tips, BubbleUsageType usageType) {
        // not usage scene
        if (usageType == BubbleUsageType.VOTE_ATTENDEE) {
            super.showBubbleTips(tips, usageType);
        }
    }

    @Override
    public void setSpeakerAreaVisibility(int visibility) {
        if (mSpeakerArea == null) {
            return;
        }
        // The speaker area is GONE when the speak state is false, or for an audience member while
        // audience joining is disallowed; otherwise the requested visibility applies.
        if (!NativeSDK.getDeviceMgrApi().getSpeakState()){
            mSpeakerArea.setVisibility(GONE);
            return;
        }
        boolean isConfAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        if (!isConfAllowAudienceJoin && isAudience) {
            mSpeakerArea.setVisibility(GONE);
        } else {
            mSpeakerArea.setVisibility(visibility);
        }
    }

    @Override
    public void setGuestPwdShow(boolean isResume) {
        if (mGuestPwdShowSwitch != null) {
            // The selected state records whether the password is in plain view, and the click
            // listener inverts it.
            mGuestPwdShowSwitch.setSelected(isResume);
        }
        if (mConfGuestPwd != null && !TextUtils.isEmpty(mGuestPwdStr)) {
            String presentGuestPwd = mGuestPwdStr;
            if (!isResume) {
                // Masking replaces each digit with an asterisk before formatting, so 123456
                // becomes six asterisks; non-digit characters stay.
                presentGuestPwd = mGuestPwdStr.replaceAll("\\d", "*");
            }
            mConfGuestPwd.setText(StringUtil.formatConfId(presentGuestPwd));
        }
    }

    @Override
    public void setAudienceJoinBtnEnable(boolean isEnable) {
        // Only the enabled state changes here; icon and text come from updateAudienceJoinBtn.
        ConfToolbarButton btn = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_menu_audience_join);
        if (btn != null) {
            btn.setEnabled(isEnable);
        }
    }
}
