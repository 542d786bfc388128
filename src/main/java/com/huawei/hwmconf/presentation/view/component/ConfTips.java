/*
 * A LinearLayout that inflates the top tips layout and shows or hides the in-meeting hint views:
 * audience count and watch state, recording status, cloud live, interpreting, video player,
 * continuation and camera switch. Most visibility choices read live conference state from
 * NativeSDK's conf state API (own role, join status, record and live states) at call time; the
 * only state kept here is the toolbar flag isShowToolbar. updateTipsLayout is the central path: it
 * stores the flag, computes a top margin, posts it as a sticky event, applies it to this view,
 * then re-runs the waiting-room, audience-count and background logic. It casts this view's layout
 * params to MarginLayoutParams, so the view must already carry such params from its parent.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.ConfTipsPositionChangeEvent;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.view.component.experienceconf.VideoPlayerTipView;
import com.huawei.hwmconf.presentation.view.component.record.RecordStatusComponent;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudienceSizeShowMode;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.LocalRecordState;

import org.greenrobot.eventbus.EventBus;

public class ConfTips extends LinearLayout {

    public static final String TAG = ConfTips.class.getName();

    public ImageView audienceWatchOrPauseImage;

    public TextView audienceWatchOrPauseText;

    public ImageView interpretingTipsImage;

    public TextView interpretingTipsText;

    public View audienceWatchOrPauseView;

    public RecordStatusComponent recordStatusComponentView;

    public View interpretingView;

    // 收到外部设置的悬浮条可见变量
    public boolean isShowToolbar = true;

    public CloudLiveComponent cloudLiveComponent;

    public VideoPlayerTipView videoPlayerTipView;

    public HarmonyContinuationComponent harmonyContinuationComponent;

    public SwitchCameraComponent switchCameraComponent;

    public ConfTips(Context context) {
        super(context);
        init(context);
    }

    public ConfTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and can be looked up by id right after.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hwmconf_top_tips_layout, this, true);

        audienceWatchOrPauseView = findViewById(R.id.audience_watch_or_pause_tips_wrapper);
        audienceWatchOrPauseImage = findViewById(R.id.audience_watch_or_pause_image);
        audienceWatchOrPauseText = findViewById(R.id.audience_watch_or_pause_tips);
        recordStatusComponentView = findViewById(R.id.recording_tips_wrapper);
        switchCameraComponent = findViewById(R.id.hwmconf_switch_camera);
        videoPlayerTipView = findViewById(R.id.video_player_tips_view);
        harmonyContinuationComponent = findViewById(R.id.hwmconf_harmony_continuation);

        interpretingView = findViewById(R.id.interpreting_tips_wrapper);
        interpretingTipsText = findViewById(R.id.interpreting_tip_text);
        // Caps the interpreting text at half the screen's short edge minus 54 dp, so the cap is
        // the same in portrait and landscape; e.g. a 1080 px short edge at density 3 gives 540 -
        // 162 = 378 px.
        interpretingTipsText.setMaxWidth(LayoutUtil.getScreenShortEdge(context) / 2 - DensityUtil.dp2px(54.0f));
        interpretingTipsImage = findViewById(R.id.interpreting_tip_image);
        cloudLiveComponent = findViewById(R.id.hwmconf_cloud_live_component);
    }

    /**
     * 观众区人数显示
     *
     * @param audienceSize 人数
     */
    public void updateAudienceSize(int audienceSize) {
        // 更新前置条件
        setAudienceSizeVisible((NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) && (NativeSDK.getConfStateApi().getAudienceSizeInfo().getAudienceSizeShowMode() == AudienceSizeShowMode.AUDIENCE_SHOW_MODE));

        // The text is refreshed even when the line above has just hidden the view, so it is
        // already current when the view is shown again.
        if (audienceWatchOrPauseImage != null && audienceWatchOrPauseText != null) {
            audienceWatchOrPauseImage.setImageResource(R.drawable.hwmconf_webinar_view);

            // The count is formatted into the resource string with the default locale; e.g.
            // audienceSize 25 fills the string's format slot with 25.
            String text = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_weninar_attendees), audienceSize);
            audienceWatchOrPauseText.setText(text);
        }
    }

    /**
     * 设置AudienceSize View的可见状态
     *
     * @param visible 可见标识
     */
    public void setAudienceSizeVisible(boolean visible) {
        if (audienceWatchOrPauseView != null) {
            // All three must hold: the caller's flag, the toolbar being shown, and not being in
            // the waiting room; e.g. visible true with the toolbar hidden still gives GONE.
            audienceWatchOrPauseView.setVisibility((visible && isShowToolbar && !isInWaitingRoom()) ? VISIBLE : GONE);
        }
    }

    /**
     * 发出观看暂停操作，更新画面提示
     *
     * @param visible 是否可见
     * @param isDisable 是否禁止观看
     */
    public void updateAudienceWatchTips(boolean visible, boolean isDisable) {
        // Unlike setAudienceSizeVisible, this path ignores isShowToolbar and only checks the
        // waiting room.
        if (audienceWatchOrPauseView != null) {
            boolean isInWaitingRoom = isInWaitingRoom();

            audienceWatchOrPauseView.setVisibility((visible && !isInWaitingRoom) ? VISIBLE : GONE);
        }
        // When hiding, the icon and text are left as they were.
        if (!visible) {
            return;
        }

        if (audienceWatchOrPauseImage != null && audienceWatchOrPauseText != null) {
            // isDisable picks the pause icon and the disabled text; otherwise the view icon and
            // the enabled text. The text replaces any attendee-count text set earlier.
            int imageRes = isDisable ? R.drawable.hwmconf_webinar_pause : R.drawable.hwmconf_webinar_view;
            audienceWatchOrPauseImage.setImageResource(imageRes);

            int textRes = isDisable ? com.huawei.cloudlink.permission.R.string.hwmconf_weninar_attendee_view_disable : com.huawei.cloudlink.permission.R.string.hwmconf_weninar_attendee_view_enabled;
            audienceWatchOrPauseText.setText(textRes);
        }
    }

    /**
     * 配置变化时按当前悬浮条状态重新调整提示布局
     *
     * @param isLand 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration isLand) {
        // The argument is the new Configuration and is not used; the layout is redone with the
        // stored toolbar flag so the margin picks up the current status bar height.
        updateTipsLayout(isShowToolbar);
    }

    /**
     * 动态布局录制Tip
     *
     * @param marginRes margin具体的值
     */
    public void updateRecordViewLayout(int marginRes) {
        if (recordStatusComponentView == null) {
            return;
        }

        // marginRes is a dimension resource id, not a pixel value; it is resolved to pixels here
        // and used as the top margin.
        int height = getResources().getDimensionPixelSize(marginRes);
        MarginLayoutParams recordLayoutParams = (MarginLayoutParams) recordStatusComponentView.getLayoutParams();
        // The start margin is kept, while end and bottom are reset to 0.
        recordLayoutParams.setMargins(recordLayoutParams.getMarginStart(), height, 0, 0);
        recordStatusComponentView.setLayoutParams(recordLayoutParams);
    }

    /**
     * 更新悬浮条是否可见的标识
     *
     * @param isShowToolBar 是否显示悬浮条
     */
    public void updateShowToolBar(Boolean isShowToolBar) {
        // Only stores the flag; nothing is relaid out until updateTipsLayout or a visibility or
        // background update reads it. A null argument throws NullPointerException on unboxing.
        isShowToolbar = isShowToolBar;
    }

    /**
     * 根据悬浮标题栏的是否可见进行显示调整
     *
     * @param isShowToolBar true显示悬浮条，false不显示悬浮条
     */
    public void updateTipsLayout(boolean isShowToolBar) {
        isShowToolbar = isShowToolBar;

        // AR模式多一条提醒
        int arTopMargin = ArUtil.isArAssisting() ? getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_22) : 0;

        //默认为悬浮状态展示的动态数据
        int topMargin = LayoutUtil.getStatusBarHeight(Utils.getApp())
                + getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_66);
        // With the toolbar shown the margin is status bar plus the 66 dimension, and the AR extra
        // is not added; when hidden it is status bar plus the 16 dimension plus the AR extra. E.g.
        // with a 72 px status bar and dimensions of 198, 48 and 66 px: shown 270, hidden 120,
        // hidden with AR 186.
        if (!isShowToolBar) {
            topMargin = LayoutUtil.getStatusBarHeight(Utils.getApp())
                    + getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_16) + arTopMargin;
        }

        // Posted sticky so subscribers that register later still receive the latest margin; it is
        // sent before this view's own params change.
        EventBus.getDefault().postSticky(new ConfTipsPositionChangeEvent(topMargin));

        MarginLayoutParams confTipsLayoutParams = (MarginLayoutParams) getLayoutParams();
        // The start margin is kept; end and bottom are reset to 0.
        confTipsLayoutParams.setMargins(confTipsLayoutParams.getMarginStart(), topMargin, 0, 0);
        setLayoutParams(confTipsLayoutParams);

        // Re-evaluated on every relayout, so the waiting-room state can override the audience,
        // record and live visibility set elsewhere.
        handleEnterWaitingRoom();

        // The audience count is only rechecked for the audience role in count-show mode; in other
        // cases its visibility is left unchanged.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE
                && (NativeSDK.getConfStateApi().getAudienceSizeInfo().getAudienceSizeShowMode() == AudienceSizeShowMode.AUDIENCE_SHOW_MODE)) {
            setAudienceSizeVisible(isShowToolbar);
        }

        // Runs last so the views' selected state matches the flag just stored.
        updateConfTipsBackgroundByToolBar();
    }

    /**
     * In the waiting room the audience, record and live tips are hidden; otherwise record and live
     * visibility are rebuilt from SDK state, and the audience view is left alone.
     */
    private void handleEnterWaitingRoom() {
        boolean isInWaitingRoom = isInWaitingRoom();

        HCLog.i("ConfTips", "handleEnterWaitingRoom IsEnterWaitingRoom: " + isInWaitingRoom);

        // 若已进入等候室，隐藏观众、录制与直播提示
        if (isInWaitingRoom) {
            if (audienceWatchOrPauseView != null) {
                audienceWatchOrPauseView.setVisibility(View.GONE);
            }

            if (recordStatusComponentView != null) {
                recordStatusComponentView.setVisibility(View.GONE);
            }

            if (cloudLiveComponent != null) {
                cloudLiveComponent.setVisibility(View.GONE);
            }
        } else {
            ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
            // A missing cloud or local record object counts as stopped.
            CloudRecordState cloudRecordState = CloudRecordState.CLOUD_RECORD_STOPPED;
            if (NativeSDK.getConfStateApi().getConfCloudRecord() != null) {
                cloudRecordState = NativeSDK.getConfStateApi().getConfCloudRecord().getCloudRecordState();
            }
            LocalRecordState localRecordState = LocalRecordState.LOCAL_RECORD_STOPPED;
            if (NativeSDK.getConfStateApi().getConfLocalRecord() != null) {
                localRecordState = NativeSDK.getConfStateApi().getConfLocalRecord().getLocalRecordState();
            }

            HCLog.i("ConfTips", "handleEnterWaitingRoom cloudRecordState: " + cloudRecordState + ", localRecordState : " + localRecordState);
            if (recordStatusComponentView != null) {
                // 主持人，联席主持人
                boolean isRecording;
                // The negated chain is true when any listed state matches. Hosts and co-hosts see
                // the tip while either recording is running or suspended; others only while
                // running. E.g. cloud SUSPEND with local STOPPED shows it for a host and hides it
                // for an attendee.
                if (selfRole == ConfRole.ROLE_HOST || selfRole == ConfRole.ROLE_COHOST) {
                    // 录制中或录制暂停时都显示
                    isRecording = !(cloudRecordState != CloudRecordState.CLOUD_RECORD_RUNNING && localRecordState != LocalRecordState.LOCAL_RECORD_RUNNING && cloudRecordState != CloudRecordState.CLOUD_RECORD_SUSPEND && localRecordState != LocalRecordState.LOCAL_RECORD_SUSPEND);
                } else {
                    // 与会者：仅在录制中时显示
                    isRecording = !(cloudRecordState != CloudRecordState.CLOUD_RECORD_RUNNING && localRecordState != LocalRecordState.LOCAL_RECORD_RUNNING);
                }
                recordStatusComponentView.setVisibility(isRecording ? VISIBLE : View.GONE);
            }

            if (cloudLiveComponent != null) {
                boolean isCloudLive = NativeSDK.getConfStateApi().getConfCloudLive() == CloudLiveStatus.CLOUD_LIVE_RUNNING;
                cloudLiveComponent.setVisibility(isCloudLive ? VISIBLE : View.GONE);
            }
        }
    }

    private boolean isInWaitingRoom() {
        // A null join status counts as not in the waiting room. Each call queries the SDK and
        // writes a log line.
        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        boolean isInWaitingRoom = false;
        if (joinStatusType != null) {
            HCLog.i("ConfTips", "joinStatusType is " + joinStatusType.getDescription());
            if (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                isInWaitingRoom = true;
            }
        }
        return isInWaitingRoom;
    }

    /**
     * 云会议录制viewVisible
     */
    public void setRecordingView() {
        // When the custom UI disables the status record button, the tip is not shown here; this
        // method only ever shows it and never hides it.
        if (!ConfUI.hasStatusRecordButton()) {
            HCLog.i(TAG, "setRecordingView custom disable StatusRecordButton");
            return;
        }
        if (recordStatusComponentView != null) {
            recordStatusComponentView.setVisibility(VISIBLE);
        }

    }

    /**
     * Passes the visibility through without checking live state, unlike setCloudLiveView.
     */
    public void setCloudLiveVisibility(int visibility) {
        if (cloudLiveComponent != null) {
            cloudLiveComponent.setVisibility(visibility);
        }
    }

    /**
     * 根据云直播状态显示或隐藏直播提示
     */
    public void setCloudLiveView() {
        boolean isCloudLive = NativeSDK.getConfStateApi().getConfCloudLive() == CloudLiveStatus.CLOUD_LIVE_RUNNING;

        if (cloudLiveComponent != null) {
            cloudLiveComponent.setVisibility(isCloudLive ? VISIBLE : View.GONE);
        }
    }

    public void setInterpretingViewVisibility(int visibility) {
        // Unlike the cloud-live setters there is no null check here, so the inflated layout must
        // contain the interpreting views.
        interpretingView.setVisibility(visibility);
    }

    public void setInterpretingTipsText(String text) {
        interpretingTipsText.setText(text);
    }

    public void setInterpretingTipsImage(@DrawableRes int source) {
        interpretingTipsImage.setImageResource(source);
    }

    public void updateConfTipsBackgroundByToolBar() {
        // All three views must exist; otherwise nothing is updated and only a log line is written.
        // The selected state carries the toolbar flag into each view's drawable states.
        if (audienceWatchOrPauseView != null && recordStatusComponentView != null && interpretingView != null) {
            // 根据悬浮条状态更新观众、录制、同传提示的背景
            audienceWatchOrPauseView.setSelected(isShowToolbar);
            recordStatusComponentView.updateRecordBackgroundByToolBar(isShowToolbar);
            interpretingView.setSelected(isShowToolbar);
        } else {
            HCLog.i("ConfTips", " updateConfTipsBackgroundByToolBar view is null ");
        }
    }

    public void setVideoPlayerTipViewVisibility(int visibility) {
        // Not null-guarded, so the layout must contain the video player tip view.
        videoPlayerTipView.setVisibility(visibility);
    }

    /**
     * 是否显示鸿蒙接续控制view
     *
     * @param visibility visibility
     */
    public void setHarmonyContinuationVisibility(int visibility) {
        // Null-guarded pass-through, like setSwitchCameraVisibility below.
        if (harmonyContinuationComponent != null) {
            harmonyContinuationComponent.setVisibility(visibility);
        }
    }

    public void setSwitchCameraVisibility(int visibility) {
        if (switchCameraComponent != null) {
            switchCameraComponent.setVisibility(visibility);
        }
    }
}
