/*
 * Shows a popup panel with the conference's recording state and controls, rebuilt from the native
 * SDK whenever that state changes. The constructor inflates the layout and binds the child views
 * only while a conference is active; otherwise the view stays empty and every refresh is skipped.
 * While the view is attached to a window, a state callback reruns initViewInner on cloud record,
 * local record or role changes. Each refresh updates the local section, then the cloud section,
 * then the divider that depends on both. Clicks become calls on an optional RecordStatusListener,
 * so the view issues no record commands itself.
 */
package com.huawei.hwmconf.presentation.view.component.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.container.IContentView;
import com.huawei.hwmconf.presentation.util.RecordUtils;
import com.huawei.hwmconf.presentation.view.FontAdaptionTextView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.RecordType;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.RecordAbility;

public class RecordStatusView extends FrameLayout implements IContentView {

    public static final String TAG = "RecordStatusView";

    /**
     * 内容view
     */
    public ViewGroup contentView;

    /**
     * 内容容器
     */
    public LinearLayout viewContainer;

    /**
     * 横竖屏
     */
    public boolean isLandscape;

    /**
     * Cloud recording section; hidden when the meeting's record mode is disabled or live, and
     * initDivider reads its visibility.
     */
    public ViewGroup cloudRecordContainer;

    /**
     * One view serves as the host's start button, the attendee's request button and the attendee's
     * read-only status label, so its text, color, background and click handler are set again on
     * every refresh.
     */
    public TextView cloudRecordStateBtn;

    /**
     * Host-only area with status text and pause and stop buttons; it is shown in place of
     * cloudRecordStateBtn whenever the host's cloud state is not stopped.
     */
    public View cloudRecordControlArea;

    public TextView cloudRecordStatus;

    public ImageView cloudRecordPauseBtn;

    public View cloudRecordStopBtn;

    /**
     * Visible only when both the cloud and local sections are visible.
     */
    public View itemDivider;

    /**
     * Local recording section; shown for host and cohost, hidden for every other role.
     */
    public ViewGroup localRecordContainer;

    public FontAdaptionTextView localRecordPermDesc;

    public View viewTopHandle;

    /**
     * May be null or set after the views are built; every click handler checks it before calling,
     * so clicks without a listener do nothing.
     */
    public RecordStatusListener recordStatusListener;

    /**
     * Receives notifications only between onAttachedToWindow and onDetachedFromWindow.
     */
    public final ConfStateNotifyCallback confStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo) {
            HCLog.i(TAG, " onConfCloudRecordChanged cloudRecordInfo : "
                    + (cloudRecordInfo == null ? "NULL" : cloudRecordInfo.getCloudRecordState()));

            // The whole panel is rebuilt, not only the cloud section, because the divider depends
            // on both sections.
            initViewInner();
        }

        @Override
        public void onConfLocalRecordChanged(LocalRecordInfo localRecordInfo) {
            // A local record change can alter the host's permission description, so the whole
            // panel is refreshed.
            initViewInner();
        }

        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            HCLog.i(TAG, " onSelfRoleChanged confRole : " + confRole);
            // A role change swaps host controls for attendee ones, or back, in both sections.
            initViewInner();
        }
    };

    public RecordStatusView(@NonNull Context context) {
        this(context, null);
    }

    public RecordStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @Override
    public int getContentHeight() {
        // The same fixed height is returned whichever sections are visible.
        return Utils.getResContext().getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_300);
    }

    @Override
    public void onAttachedToWindow() {
        HCLog.i(TAG, " onAttachedToWindow ");
        super.onAttachedToWindow();
        // Registering here means the panel refreshes only while it is on screen; it is paired with
        // the removal in onDetachedFromWindow.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(confStateNotifyCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        HCLog.i(TAG, " onDetachedFromWindow ");
        super.onDetachedFromWindow();
        // Detached views stop being refreshed; a later attach registers the same callback instance
        // again.
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(confStateNotifyCallback);
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        // The flag is stored even when the views were never built, and the null checks below cover
        // that case.
        this.isLandscape = isLandscape;

        if (viewContainer != null) {
            // Landscape centers the rows vertically; portrait pins them to the top start corner.
            viewContainer.setGravity(isLandscape ? Gravity.CENTER_VERTICAL : Gravity.START | Gravity.TOP);
        }
        if (viewTopHandle != null) {
            viewTopHandle.setVisibility(isLandscape ? GONE : VISIBLE);
        }
    }

    public void setListener(RecordStatusListener recordStatusListener) {
        this.recordStatusListener = recordStatusListener;
    }

    private void initView(Context context) {
        // Outside a conference every view field stays null; the null checks in setLandscape and
        // initViewInner depend on this early return.
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.e(TAG, " initView not in conf ");
            return;
        }

        // Inflated without a parent and added to this view only after initViewInner has filled it.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hwmconf_layout_popup_record, null);
        viewContainer = contentView.findViewById(R.id.ll_container);
        // Reached only from the constructor, where isLandscape still has its default false, so the
        // portrait layout applies until setLandscape(true) is called.
        viewContainer.setGravity(isLandscape ? Gravity.CENTER_VERTICAL : Gravity.START | Gravity.TOP);
        viewTopHandle = contentView.findViewById(R.id.layout_top);
        viewTopHandle.setVisibility(isLandscape ? GONE : VISIBLE);
        cloudRecordContainer = contentView.findViewById(R.id.ll_cloud_record_container);
        cloudRecordStateBtn = contentView.findViewById(R.id.tv_record_state_btn);
        cloudRecordControlArea = contentView.findViewById(R.id.ll_cloud_record_controll_area);
        cloudRecordStatus = contentView.findViewById(R.id.tv_cloud_record_status);
        cloudRecordPauseBtn = contentView.findViewById(R.id.iv_cloud_record_pause);
        cloudRecordStopBtn = contentView.findViewById(R.id.iv_cloud_record_stop);
        itemDivider = contentView.findViewById(R.id.iv_record_divider);
        localRecordContainer = contentView.findViewById(R.id.ll_local_record_container);
        localRecordPermDesc = contentView.findViewById(R.id.tv_record_perm_desc);
        initViewInner();

        this.addView(contentView);
    }

    private void initViewInner() {
        // True when initView returned early because no conference was active.
        if (contentView == null) {
            return;
        }
        initLocalRecord();
        initCloudRecord();
        // Must run last, since it reads the visibility the two previous calls have just set.
        initDivider();
    }

    private void initLocalRecord() {
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        // Host and cohost get the same controls.
        if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
            initLocalRecordForHost();
        } else {
            initLocalRecordForAttendee();
        }
    }

    private void initCloudRecord() {
        boolean isCloudRecordSupported = checkCloudRecordMode();
        HCLog.i(TAG, " initCloudRecord isCloudRecordSupported : " + isCloudRecordSupported);
        if (isCloudRecordSupported) {
            cloudRecordContainer.setVisibility(VISIBLE);
            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
                initCloudRecordForHost();
            } else {
                initCloudRecordForAttendee();
            }
        } else {
            cloudRecordContainer.setVisibility(GONE);
        }
    }

    private void initDivider() {
        // Example: for an attendee the local section is GONE, so the divider is hidden even while
        // the cloud section shows.
        if (cloudRecordContainer.getVisibility() != VISIBLE || localRecordContainer.getVisibility() != VISIBLE) {
            itemDivider.setVisibility(GONE);
            return;
        }
        itemDivider.setVisibility(VISIBLE);
    }

    private void initLocalRecordForHost() {
        HCLog.i(TAG, " initLocalRecordForHost ");
        localRecordContainer.setVisibility(VISIBLE);
        localRecordContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordStatusListener != null) {
                    recordStatusListener.onGrantLocalRecordClick();
                }
            }
        });
        localRecordPermDesc.setFontAdaptionText(RecordUtils.getLocalRecordStateDesc());
    }

    private void initLocalRecordForAttendee() {
        HCLog.i(TAG, " initLocalRecordForAttendee ");
        localRecordContainer.setVisibility(GONE);
        // Removes a handler left by an earlier host refresh, for example after the user is demoted
        // from cohost.
        localRecordContainer.setOnClickListener(null);
    }

    private boolean checkCloudRecordMode() {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Missing meeting info counts as cloud recording not supported, which hides the section.
        if (meetingInfo == null) {
            return false;
        }
        ConfRecordMode confRecordMode = meetingInfo.getRecordMode();

        // Any mode other than these two counts as supported.
        return confRecordMode != ConfRecordMode.CONF_RECORD_DISABLE
                && confRecordMode != ConfRecordMode.CONF_RECORD_LIVE;
    }

    private void initCloudRecordForHost() {
        CloudRecordState cloudRecordState = RecordUtils.getCloudRecordState();
        HCLog.i(TAG, " initCloudRecordForHost cloudRecordState : " + cloudRecordState);
        // Stopped: the host sees only a start button, and the control area is hidden.
        if (cloudRecordState == CloudRecordState.CLOUD_RECORD_STOPPED) {
            cloudRecordStateBtn.setVisibility(VISIBLE);
            cloudRecordControlArea.setVisibility(GONE);
            cloudRecordStateBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordStatusListener != null) {
                        recordStatusListener.onStartCloudRecordClick();
                    }
                }
            });
            cloudRecordStateBtn.setTextColor(Utils.getResContext().getResources().getColor(R.color.hwmconf_white));
            cloudRecordStateBtn.setBackgroundResource(R.drawable.hwmconf_background_record_btn);
            cloudRecordStateBtn.setText(R.string.hwmconf_start_recording);
        } else {
            cloudRecordStateBtn.setVisibility(GONE);
            cloudRecordControlArea.setVisibility(VISIBLE);
            // Both buttons are hidden first so that a button shown by an earlier refresh does not
            // stay visible once its ability is reported off.
            cloudRecordPauseBtn.setVisibility(GONE);
            cloudRecordStopBtn.setVisibility(GONE);
            RecordAbility recordAbility = NativeSDK.getConfStateApi().getRecordAbility(RecordType.RECORD_TYPE_CLOUD);
            if (recordAbility == null) {
                HCLog.e(TAG, " initCloudRecordForHost recordAbility is null ");
                // Without an ability report, the host gets both pause and stop.
                recordAbility = new RecordAbility();
                recordAbility.setIsPauseEnable(true);
                recordAbility.setIsStopEnable(true);
            }
            boolean isPauseEnabled = recordAbility != null && recordAbility.getIsPauseEnable();
            if (isPauseEnabled) {
                cloudRecordPauseBtn.setVisibility(VISIBLE);
                cloudRecordPauseBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recordStatusListener != null) {
                            // Uses the state read in this refresh, which stays current because
                            // each change notification rebuilds the handler. A state that is
                            // neither running nor suspended makes the click do nothing.
                            if (cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING) {
                                recordStatusListener.onPauseCloudRecordClick();
                            } else if (cloudRecordState == CloudRecordState.CLOUD_RECORD_SUSPEND) {
                                recordStatusListener.onResumeCloudRecordClick();
                            }
                        }
                    }
                });
                // Example: running shows the pause icon, while suspended, or any other state that
                // is not stopped, shows the continue icon.
                cloudRecordPauseBtn.setImageResource(cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING
                        ? R.drawable.hwmconf_cloud_record_btn_pause : R.drawable.hwmconf_cloud_record_btn_continue);
            }

            boolean isStopEnabled = recordAbility != null && recordAbility.getIsStopEnable();
            if (isStopEnabled) {
                cloudRecordStopBtn.setVisibility(VISIBLE);
                cloudRecordStopBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recordStatusListener != null) {
                            // Stop is offered in every non-stopped state in which the ability
                            // allows it, paused included.
                            recordStatusListener.onStopCloudRecordClick();
                        }
                    }
                });
            }

            // The same split: running shows the recording tip, every other non-stopped state shows
            // the pause tip.
            cloudRecordStatus.setText(cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING
                    ? R.string.hwmconf_record_tip : R.string.hwmconf_record_pause_tip);
            HCLog.i(TAG, " initCloudRecordForHost getIsPauseEnable : "
                    + isPauseEnabled + " , getIsStopEnable : " + isStopEnabled);
        }
    }

    private void initCloudRecordForAttendee() {
        CloudRecordState cloudRecordState = RecordUtils.getCloudRecordState();
        HCLog.i(TAG, " initCloudRecordForAttendee cloudRecordState : " + cloudRecordState);
        // Attendees always see the state button and never the pause or stop controls.
        cloudRecordStateBtn.setVisibility(VISIBLE);
        cloudRecordControlArea.setVisibility(GONE);
        // Stopped: the button asks the host to record, with the same styling as the host's start
        // button.
        if (cloudRecordState == CloudRecordState.CLOUD_RECORD_STOPPED) {
            cloudRecordStateBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordStatusListener != null) {
                        recordStatusListener.onRequestCloudRecordClick();
                    }
                }
            });
            cloudRecordStateBtn.setTextColor(Utils.getResContext().getResources().getColor(R.color.hwmconf_white));
            cloudRecordStateBtn.setBackgroundResource(R.drawable.hwmconf_background_record_btn);
            cloudRecordStateBtn.setText(R.string.hwmconf_request_record);
        } else if (cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING) {
            // Running: the view becomes a plain label with no click handler and no background, in
            // a different text color.
            cloudRecordStateBtn.setOnClickListener(null);
            cloudRecordStateBtn.setTextColor(Utils.getResContext().getResources().getColor(
                    R.color.hwmconf_color_leave_btn_normal));
            cloudRecordStateBtn.setBackground(null);
            cloudRecordStateBtn.setText(R.string.hwmconf_record_tip);
        } else {
            cloudRecordStateBtn.setOnClickListener(null);
            cloudRecordStateBtn.setTextColor(Utils.getResContext().getResources().getColor(
                    R.color.hwmconf_color_leave_btn_normal));
            cloudRecordStateBtn.setBackground(null);
            cloudRecordStateBtn.setText(R.string.hwmconf_record_pause_tip);
        }
    }

    /**
     * Click callbacks for the panel. Start, pause, resume and stop come only from host or cohost
     * controls, a request comes only from attendees, and the local grant comes only from the
     * host's local section.
     */
    public interface RecordStatusListener {
        void onRequestCloudRecordClick();

        void onStartCloudRecordClick();

        void onPauseCloudRecordClick();

        void onResumeCloudRecordClick();

        void onStopCloudRecordClick();

        void onGrantLocalRecordClick();
    }
}
