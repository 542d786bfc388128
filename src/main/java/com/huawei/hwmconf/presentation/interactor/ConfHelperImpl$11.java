/*
 * SDK callback for the chairman request. A failure goes to the helper's
 * handleRequestChairmanFailed, and a success shows the request-success string as a 2000 ms toast.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class ConfHelperImpl$11 implements SdkCallback<Void> {
    public final ConfHelperImpl helper;

    public ConfHelperImpl$11(ConfHelperImpl confHelperImpl) {
        this.helper = confHelperImpl;
    }

    @Override
    public void onFailed(SDKERR sdkerror) {
        helper.handleRequestChairmanFailed(sdkerror);
    }

    @Override
    public void onSuccess(Void result) {
        // The helper's view may be null, and then success shows nothing.
        if (this.helper.mInMeetingView != null) {
            this.helper.mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_request_chairman_success), 2000, 17);
        }
    }
}
