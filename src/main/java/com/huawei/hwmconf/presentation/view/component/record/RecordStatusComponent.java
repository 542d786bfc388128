/*
 * Shows a tappable recording indicator with a cloud icon, a local icon and a status text, each
 * shown or hidden from the current cloud and local recording states read through RecordUtils. The
 * view inflates its layout once in the constructor. On attach it refreshes the indicator and
 * registers an SDK callback, and on detach it unregisters it, so state changes only reach it while
 * it is attached. Each cloud, local or self-role notification re-reads both states and redraws the
 * indicator. A tap either posts an event to open the record control panel or shows a toast. The
 * toolbar flag decides whether the text shows.
 */
package com.huawei.hwmconf.presentation.view.component.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.RecordControlPanelEvent;
import com.huawei.hwmconf.presentation.util.RecordUtils;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.LocalRecordState;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;

import org.greenrobot.eventbus.EventBus;

public class RecordStatusComponent extends LinearLayout implements View.OnClickListener {

    public static final String TAG = RecordStatusComponent.class.getSimpleName();

    public View recordingView;

    public ImageView cloudRecordStatus;

    public ImageView localRecordStatus;

    public TextView recordStatusText;

    public boolean isShowToolbar = true;

    /**
     * Every notification ignores the state carried in its argument except for logging and
     * recomputes the whole indicator from RecordUtils, so the outcome does not depend on the order
     * the notifications arrive in.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo) {
            HCLog.i(TAG, " onConfCloudRecordChanged CloudRecordState: " + cloudRecordInfo.getCloudRecordState());
            RecordStatusComponent.this.updateRecordingView();
        }

        @Override
        public void onConfLocalRecordChanged(LocalRecordInfo localRecordInfo) {
            HCLog.i(TAG, " onConfLocalRecordChanged LocalRecordState: " + localRecordInfo.getLocalRecordState());
            RecordStatusComponent.this.updateRecordingView();
        }

        @Override
        public void onSelfRoleChanged(ConfRole newSelfRole) {
            // A role change goes through initRecordLayout, which at present only calls
            // updateRecordingView.
            RecordStatusComponent.this.initRecordLayout();
        }
    };

    public RecordStatusComponent(Context context) {
        super(context);
        init(context);
    }

    public RecordStatusComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordStatusComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hwmconf_component_record_layout, this, true);
        recordingView = findViewById(R.id.recording_component_wrapper);
        cloudRecordStatus = findViewById(R.id.recording_component_image);
        localRecordStatus = findViewById(R.id.local_recording_component_image);
        recordStatusText = findViewById(R.id.recording_component_text);
        // Caps the text at half the screen's short edge minus 54dp; for example a 1080px short
        // edge at density 3 gives 540 - 162 = 378px.
        recordStatusText.setMaxWidth(LayoutUtil.getScreenShortEdge(context) / 2
                - DensityUtil.dp2px(54.0f));
        // Raises the wrapper above its siblings in this layout so it is drawn on top and gets the
        // taps.
        recordingView.bringToFront();
        recordingView.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing before registering makes the indicator reflect any recording that started
        // before the view was attached, not only changes reported afterwards.
        initRecordLayout();
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Only the wrapper has this view as its click listener, so clicks from any other id are
        // ignored.
        if (view.getId() == R.id.recording_component_wrapper) {
            handleRecordStatusViewClick();
        }
    }

    private void handleRecordStatusViewClick() {
        // A host or co-host, or anyone while a cloud recording runs, gets the control panel;
        // otherwise a running local recording only produces a toast, and with neither nothing
        // happens.
        if (ConfRoleUtil.isHostOrCoHostSelf() || RecordUtils.isCloudRecording()) {
            EventBus.getDefault().post(new RecordControlPanelEvent(true));
        } else if (RecordUtils.isLocalRecording()) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_someone_in_localrecord));
        }
    }

    private void showToast(String str) {
        // Posts the toast through the main thread, because a Toast must be shown from the UI
        // thread.
        HwmContext.getInstance().runOnMainThread(()-> ToastBuilder.showToast(str, Toast.LENGTH_SHORT, Gravity.CENTER));
    }

    private void initRecordLayout() {
        updateRecordingView();
    }

    private void updateRecordingView() {
        LocalRecordState localRecordState = RecordUtils.getLocalRecordState();
        CloudRecordState cloudRecordState = RecordUtils.getCloudRecordState();
        // Only the RUNNING value of each enum counts as recording; any other state is treated the
        // same as not recording.
        boolean isCloudRecording = cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING;
        boolean isLocalRecoding = localRecordState == LocalRecordState.LOCAL_RECORD_RUNNING;
        // There are four cases: both, cloud only, local only and none. In each recording case the
        // wrapper shows the matching icons and the text follows isShowToolbar. With none,
        // everything is GONE.
        if (isCloudRecording && isLocalRecoding) {
            recordingView.setVisibility(VISIBLE);
            cloudRecordStatus.setVisibility(VISIBLE);
            localRecordStatus.setVisibility(VISIBLE);
            recordStatusText.setVisibility(isShowToolbar ? VISIBLE : GONE);
        } else if (isCloudRecording) {
            recordingView.setVisibility(VISIBLE);
            cloudRecordStatus.setVisibility(VISIBLE);
            localRecordStatus.setVisibility(GONE);
            recordStatusText.setVisibility(isShowToolbar ? VISIBLE : GONE);
        } else if (isLocalRecoding) {
            recordingView.setVisibility(VISIBLE);
            cloudRecordStatus.setVisibility(GONE);
            localRecordStatus.setVisibility(VISIBLE);
            recordStatusText.setVisibility(isShowToolbar ? VISIBLE : GONE);
        } else {
            recordingView.setVisibility(GONE);
            cloudRecordStatus.setVisibility(GONE);
            localRecordStatus.setVisibility(GONE);
            recordStatusText.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag so later calls to updateRecordingView use it, and changes the wrapper's
     * selected state only while the wrapper is not activated. The text is toggled only if the
     * wrapper is already visible, so an idle, hidden indicator is not made to show its text.
     */
    public void updateRecordBackgroundByToolBar(boolean isShowToolbar) {
        this.isShowToolbar = isShowToolbar;
        if (!recordingView.isActivated()) {
            recordingView.setSelected(isShowToolbar);
        }
        if (recordingView.getVisibility() == VISIBLE) {
            recordStatusText.setVisibility(isShowToolbar ? VISIBLE : GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // When ConfUI.hasStatusRecordButton() is false the whole component stays GONE whatever
        // value is requested.
        super.setVisibility(ConfUI.hasStatusRecordButton() ? visibility : GONE);
    }
}
