/*
 * Inflates the cloud live control bar and lets it be shown only while the SDK reports the cloud
 * live as CLOUD_LIVE_RUNNING. setVisibility checks the status on each call; for any other status
 * it forces GONE.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.CloudLiveStatus;

public class CloudLiveComponent extends LinearLayout {

    public static final String TAG = CloudLiveComponent.class.getSimpleName();

    public CloudLiveComponent(Context context) {
        super(context);
        init(context);
    }

    public CloudLiveComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CloudLiveComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout is added directly as a child of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.hwmconf_component_cloud_live_layout, this, true);
    }

    /**
     * Reads the live status from the SDK on every call and logs it.
     */
    private boolean isCloudLiveDisplay() {
        // 云直播进行中时才展示云直播控制栏
        CloudLiveStatus cloudLiveStatus = NativeSDK.getConfStateApi().getConfCloudLive();
        HCLog.i(TAG, "cloud live status:" + cloudLiveStatus);
        return cloudLiveStatus == CloudLiveStatus.CLOUD_LIVE_RUNNING;
    }

    /**
     * The status is read only when this is called, so callers must call it again after the status
     * changes. Example: setVisibility(VISIBLE) while the live is not running leaves the bar GONE.
     */
    @Override
    public void setVisibility(int visibility) {
        boolean isCloudLiveDisplay = isCloudLiveDisplay();
        if (isCloudLiveDisplay) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }
}
