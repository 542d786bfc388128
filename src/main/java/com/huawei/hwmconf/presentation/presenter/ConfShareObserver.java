/*
 * Turns conference-share notifications from the native SDK into toasts, stored UI state and
 * EventBus events. One lazily created instance registers two callback objects, one with the public
 * share API and one with the private share API. Connection results go to the message handler or to
 * a poor-network toast. Sharer changes update the share name in ConfUIConfig and post a
 * ShareNameState. Watching-state changes become DataShareState or leave events. Toasts are posted
 * to the global handler rather than shown directly from the callback.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.DataconfLeaveWhenRecvingEvent;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.model.dataconf.ConfShareUtHelper;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfShareNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfShareNotifyCallback;
import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.greenrobot.eventbus.EventBus;

public class ConfShareObserver {
    public static final String TAG = "ConfShareObserver";

    /**
     * Runs only when the holder class sets up its instance field. By then Java has already run the
     * callback field initializers below, so init() registers callbacks that are not null.
     */
    private ConfShareObserver() {
        init();
    }

    public static ConfShareObserver getInstance() {
        return ConfShareObserverHolder.instance;
    }

    /**
     * The JVM initializes this holder on first access through getInstance(). That builds the
     * single observer and registers its SDK callbacks once.
     */
    public static class ConfShareObserverHolder {
        public static ConfShareObserver instance = new ConfShareObserver();
    }

    private void init() {
        NativeSDK.getConfShareApi().addConfShareNotifyCallback(mConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfShareApi().addPrivateConfShareNotifyCallback(mPrivateConfShareNotifyCallback);
    }

    public final ConfShareNotifyCallback mConfShareNotifyCallback = new ConfShareNotifyCallback() {
        @Override
        public void onShareConnectStatusChanged(ShareConnectStatus state) {
            HCLog.i(TAG, " onShareConnectStatusChanged state: " + state);
            // A successful share connection goes to the message handler as a data-change notice
            // with no payload.
            if (state == ShareConnectStatus.SHARE_CONNECTED_SUCCESS) {
                ConfMsgHandler.getInstance().noticeDataChange(200009, null);
            } else if (state == ShareConnectStatus.SHARE_CONNECTED_FAILED) {
                // The poor-network toast appears only while this device is itself sharing its
                // screen. Otherwise a failed share connection produces no visible feedback here.
                if (ScreenShareManager.getInstance().isScreenSharing()) {
                    // The toast is built and shown inside a task posted to the global handler, so
                    // it runs on that handler's thread and not on the SDK callback thread.
                    ConfMsgHandler.getInstance().getGlobalHandler().post(() -> ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(Utils.getResContext().getString(R.string.hwmconf_poor_network_connecting))
                            .setmDuration(5000).showToast());
                }
            }
        }

        @Override
        public void onSharingUserInfoChanged(AttendeeInfo shareUser) {
            // A null user is logged and ignored, so the stored share name and event subscribers
            // stay unchanged.
            if (shareUser == null) {
                HCLog.e(TAG, " onShareUserChanged shareUser is null ");
                return;
            }

            HCLog.i(TAG, " onShareUserChanged start, userId : " + shareUser.getUserId() + ",userName : "
                    + StringUtil.formatName(shareUser.getName()));
            // The name is stored in the shared UI config before the event is posted, so
            // subscribers that react to ShareNameState can already read the new name there.
            ConfUIConfig.getInstance().setShareName(shareUser.getName());
            EventBus.getDefault().post(new ShareNameState(shareUser.getUserId(), shareUser.getName()));
        }

        @Override
        public void onWatchingShareStatusChanged(ShareWatchingStatus state) {
            // START, RECV and STOP become DataShareState events, and RECV also adds a tracking
            // record. ERROR posts a leave-while-receiving event instead. Any other value,
            // including null, reaches the final branch and is only logged.
            if (state == ShareWatchingStatus.SHARE_WATCHING_STATUS_START) {
                EventBus.getDefault().post(new DataShareState(DataShareState.State.START));
            } else if (state == ShareWatchingStatus.SHARE_WATCHING_STATUS_RECV) {
                ConfShareUtHelper.addRecvShareDataSuccessTrack();
                EventBus.getDefault().post(new DataShareState(DataShareState.State.RECV));
            } else if (state == ShareWatchingStatus.SHARE_WATCHING_STATUS_STOP) {
                EventBus.getDefault().post(new DataShareState(DataShareState.State.STOP));
            } else if (state == ShareWatchingStatus.SHARE_WATCHING_STATUS_ERROR) {
                EventBus.getDefault().post(new DataconfLeaveWhenRecvingEvent(true));
            } else {
                HCLog.w(TAG, " onShareReceivingStateChanged do nothing ");
            }
        }
    };

    public final PrivateConfShareNotifyCallback mPrivateConfShareNotifyCallback
            = new PrivateConfShareNotifyCallback() {
        @Override
        public void onReconnectTimeout() {
            // Posted through the global handler like the connect-failure toast, but shown whether
            // or not this device is sharing.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_poor_network_stop_share_rejoin_conf))
                    .setmDuration(5000).showToast());
        }

        @Override
        public void onAnnotationAvailableChanged(ShareType shareType, final boolean canDoAnnotation) {
            // Only logs the new annotation availability. shareType is not read and no state
            // changes.
            HCLog.i(TAG, " onAnnotStateChange canDoAnnotation: " + canDoAnnotation);
        }
    };
}
