/*
 * Reacts to screen sharing during a meeting. Start and stop events arrive on the main thread over
 * EventBus and switch the view between the shared-content layout and the normal one. Non-video
 * meetings get audio-specific handling; video meetings use the role strategy. The constructor and
 * an SDK share callback start a repeating remind timer while someone shares but this client is not
 * receiving. The timer reports a statistic and shows a toast until a share event or a no-sharer
 * callback stops it. addListener registers with EventBus, the share API and the message handler,
 * and removeListener undoes all three.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.ReconnectDataConfState;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.DataconfLeaveWhenRecvingEvent;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfShareNotifyCallback;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.jni.callback.IHwmConfShareNotifyCallback;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataConfHelperImpl implements DataConfHelper, IViewDataObserver {

    public static final String TAG = DataConfHelperImpl.class.getSimpleName();

    /**
     * The active remind timer. It is replaced and cleared only under this object's lock, so a
     * timer task can tell whether it is still the current one.
     */
    public TimerUtil receiveShareRemindTimer = null;
    /**
     * destroy clears it, so every view call checks for null because callbacks and delayed posts
     * may arrive afterwards.
     */
    public InMeetingView mInMeetingView;
    /**
     * Set by a reconnect event and cleared by the next delayed leave-while-receiving check, which
     * suppresses that one alert.
     */
    public boolean mIsReconnecting = false;

    /**
     * If someone is already sharing (non-zero user id) and this client is not receiving, the timer
     * starts at once, so a helper created mid-share still reminds.
     */
    public DataConfHelperImpl(InMeetingView view) {
        this.mInMeetingView = view;
        int sharingUserId = NativeSDK.getConfShareApi().getSharingUserInfo().getUserId();
        ShareWatchingStatus status = NativeSDK.getConfShareApi().getWatchingShareStatus();
        HCLog.i(TAG, "DataConfHelperImpl sharingUserId: " + sharingUserId + " ShareWatchingStatus: " +
                status.getDescription());
        if (sharingUserId != 0 && status != ShareWatchingStatus.SHARE_WATCHING_STATUS_RECV) {
            startWatchShareRemindTimer();
        }
    }

    /**
     * Audio-meeting start of sharing: refreshes the meeting info, hides the audio page, lets the
     * sensor rotate, switches to page 4, enables the toolbar and hides the camera button.
     */
    private void audioConfStartData() {
        if (mInMeetingView != null) {
            MeetingInfo baseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            mInMeetingView.updateConfInfo(baseInfo);
            mInMeetingView.setAudioConfPageVisibility(View.GONE);
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mInMeetingView.switchViewPage(4);
            mInMeetingView.setConfToolbarEnable(true);
            mInMeetingView.setCameraBtnVisibility(View.GONE);
        }
    }

    /**
     * Undoes the audio-meeting start: returns to page 0, shows the audio page again and closes any
     * open pop window.
     */
    private void audioConfStopData() {
        if (mInMeetingView != null) {
            mInMeetingView.switchViewPage(0);
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
            mInMeetingView.closePopWindow();
        }
    }

    /**
     * Reached through viewDataChanged for message 200009; it enables the share button.
     */
    private void handleAsComponentLoaded() {
        HCLog.i(TAG, " handleAsComponentLoaded ");
        if (mInMeetingView != null) {
            mInMeetingView.setShareBtnEnable(true);
        }
    }

    /**
     * The share advice toast appears once per ConfUIConfig flag. The flag is set only after the
     * toast is shown, so with a null view the toast is tried again on the next start.
     */
    private void handleStartData() {
        HCLog.i(TAG, " enter handleStartData ");
        if (!ConfUIConfig.getInstance().isHasDataReceived()) {
            //展示提示
            if (mInMeetingView != null) {
                mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_share_advice),
                        2000, Gravity.CENTER);
                ConfUIConfig.getInstance().setHasDataReceived(true);
            }
        }
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // No meeting info is treated as video, so the role strategy handles it.
        boolean isVideoConf =  confBaseInfo != null ? confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO
                : true;
        if (!isVideoConf) {
            audioConfStartData();
        } else {
            ConfRoleStrategyFactory.getStrategy().startData(mInMeetingView);
        }
    }

    private void handleStopData() {
        HCLog.i(TAG, " enter handleStopData ");
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Same video test as handleStartData, so start and stop always take matching paths for the
        // same meeting info.
        boolean isVideoConf =  confBaseInfo != null ? confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO
                : true;
        if (!isVideoConf) {
            audioConfStopData();
        } else {
            ConfRoleStrategyFactory.getStrategy().stopData(mInMeetingView);
        }
    }

    /**
     * True only when the meeting is paused and this user is an audience member. The remind task
     * then stops itself instead of toasting.
     */
    private boolean isConfPauseAndAudience() {
        boolean isPause = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isAudience = ConfUIConfig.getInstance().isAudience();
        if (isPause && isAudience) {
            return true;
        }
        return false;
    }

    /**
     * Restarts rather than stacks: any existing timer is stopped first. The first run is after 10
     * s and then every 10 s, for example toasts at 10 s, 20 s and 30 s until it is stopped.
     */
    private synchronized void startWatchShareRemindTimer() {
        HCLog.i(TAG, " startReceiveShareRemindTimer ");
        stopReceiveShareRemindTimer();
        final TimerUtil timer = new TimerUtil(" receive_share_remind_timer");
        receiveShareRemindTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
                // An empty conf id is reported when meeting info is missing.
                String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
                Foundation.getUTHandle().addUTDataConfState(confId,
                        DataConfConstant.DataConfStateType.HWM_RECEIVE_SCREEN_SHARE.getTypeCode(),
                        1,
                        -1);
                if (isConfPauseAndAudience()) {
                    synchronized (DataConfHelperImpl.this) {
                        // Identity check under the lock: if a newer timer replaced this one in the
                        // meantime, this task must not cancel the newer timer.
                        if (receiveShareRemindTimer == timer) {
                            stopReceiveShareRemindTimer();
                        }
                    }
                    return;
                }
                // The toast is posted to the global handler, so nothing is shown when no handler
                // exists, but the statistic above is still reported.
                if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
                    HCLog.i(TAG, "Receive shared data timed out, show toast");
                    ConfMsgHandler.getInstance().getGlobalHandler().post(() ->
                            ToastBuilder.getInstance()
                                    .setmContextReference(Utils.getApp())
                                    .setmText(Utils.getResContext().getString(R.string.hwmconf_can_not_recive_share_data))
                                    .setmDuration(2000)
                                    .showToast());
                }
            }
        }, 10000L, 10000L);
    }

    /**
     * Does nothing when no timer is active. Clearing the field lets a later start create a fresh
     * timer.
     */
    private synchronized void stopReceiveShareRemindTimer() {
        HCLog.i(TAG, " stopReceiveShareRemindTimer ");
        if (receiveShareRemindTimer != null) {
            receiveShareRemindTimer.purge();
            receiveShareRemindTimer.cancel();
            receiveShareRemindTimer = null;
        }
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        EventBus.getDefault().register(this);
        NativeSDK.getConfShareApi().addConfShareNotifyCallback(mDataConfNotifyCallback);
        registerListenerService();
    }

    /**
     * Listeners stay registered; removeListener undoes them. Stopping the timer here ends
     * reminders even if removeListener is never called.
     */
    @Override
    public void destroy() {
        mInMeetingView = null;
        stopReceiveShareRemindTimer();
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(200009, this);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        EventBus.getDefault().unregister(this);
        NativeSDK.getConfShareApi().removeConfShareNotifyCallback(mDataConfNotifyCallback);
        unRegisterListenService();
    }

    /**
     * Any share-state event stops the remind timer first; states other than START and STOP only
     * stop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState state) {
        stopReceiveShareRemindTimer();
        if (state.getState() == DataShareState.State.START) {// 开始共享
            handleStartData();
        } else if (state.getState() == DataShareState.State.STOP) {// 结束共享
            handleStopData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataconfLeaveWhenRecvingEvent(DataconfLeaveWhenRecvingEvent event) {
        // The check runs 3 s later, so a reconnect event arriving in between can set
        // mIsReconnecting and suppress the alert. Without a handler nothing runs, and
        // mIsReconnecting stays as it was.
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (NativeSDK.getConfStateApi().getConfIsConnected() && !mIsReconnecting) {
                    if (mInMeetingView != null) {
                        mInMeetingView.showAlertDialog(Utils.getResContext().getString(R.string
                                        .hwmconf_cannot_recving_on_conf_leave),
                                (dialog, button, which) -> dialog.dismiss());
                    }
                }
                // Reset after every check, so one reconnect suppresses at most one alert.
                mIsReconnecting = false;
            }, 3000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberReconnectDataConf(ReconnectDataConfState event) {
        HCLog.i(TAG, "reconnectDataConfState");
        // Not cleared here; only the delayed leave-while-receiving check resets it.
        mIsReconnecting = true;
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    /**
     * Only 200009, the id registered in registerListenerService, is acted on; other ids are logged
     * at debug level.
     */
    @Override
    public void viewDataChanged(int msgId, Object msgData) {
        switch (msgId) {
            case 200009:
                handleAsComponentLoaded();
                break;
            default:
                HCLog.d(TAG, "receive other msg,indKey:" + msgId);
                break;
        }
    }

    /**
     * The same instance is added in addListener and removed in removeListener, so replacing this
     * field between the two calls would leave the first one registered.
     */
    public IHwmConfShareNotifyCallback mDataConfNotifyCallback =  new ConfShareNotifyCallback() {

        @Override
        public void onSharingUserInfoChanged(AttendeeInfo attendeeInfo) {
            // A sharer counts as present with a non-zero user id or a non-empty name. Otherwise, a
            // null attendee included, no one is sharing and the timer stops.
            if (attendeeInfo != null && (attendeeInfo.getUserId() != 0 || !TextUtils.isEmpty(attendeeInfo.getName()))) {
                ShareWatchingStatus status = NativeSDK.getConfShareApi().getWatchingShareStatus();
                HCLog.i(TAG, "onSharingUserInfoChanged ShareWatchingStatus: " + status.getDescription());
                // Already receiving needs no reminder. Otherwise the timer restarts from zero on
                // each sharer change.
                if (status != ShareWatchingStatus.SHARE_WATCHING_STATUS_RECV) {
                    startWatchShareRemindTimer();
                }
            } else {
                HCLog.i(TAG, " onShareUserChanged no user is sharing ");
                stopReceiveShareRemindTimer();
            }
        }
    };
}
