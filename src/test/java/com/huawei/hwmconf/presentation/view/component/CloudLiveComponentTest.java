package com.huawei.hwmconf.presentation.view.component;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CloudLiveType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.CreateConfParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meeting's cloud live bar shows only while the host streams the conference live.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLiveComponentTest {
    private final SdkCallback<Object> ignore = new SdkCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailed(SDKERR sdkerr) {
        }
    };

    @After
    public void endConference() {
        if (NativeSDK.getConfMgrApi().isInConf()) {
            NativeSDK.getConfCtrlApi().endConf(cast(ignore));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> SdkCallback<T> cast(SdkCallback<?> callback) {
        return (SdkCallback<T>) callback;
    }

    @Test
    public void barShowsOnlyWhileTheConferenceIsStreamedLive() {
        CloudLiveComponent bar = new CloudLiveComponent(RuntimeEnvironment.getApplication());
        NativeSDK.getConfMgrApi().createConf(new CreateConfParam(), cast(ignore));

        bar.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, bar.getVisibility());

        NativeSDK.getConfCtrlApi().operateCloudLive(CloudLiveType.CLOUD_LIVE_START, cast(ignore));
        bar.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());

        NativeSDK.getConfCtrlApi().operateCloudLive(CloudLiveType.CLOUD_LIVE_STOP, cast(ignore));
        bar.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
