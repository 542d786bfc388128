/*
 * A single process-wide object that connects the native conference SDK to the IM client. It
 * listens for conference-state changes (sensitive words, the meeting's IM group id, the user's own
 * name), turns native login state into IMLoginInfo for ChatLoginLogic, and relays IM client
 * callbacks to registered listeners. Login results reach ChatLoginLogic first, which handles
 * retries, and then the listeners. Vote notifications are posted as VoteStatus events on the
 * default EventBus and recorded as UT data.
 */
package com.huawei.hwmconf.sdk.model.im;

import android.text.TextUtils;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmconf.sdk.model.conf.entity.VoteState;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.jni.callback.IHwmConfStateNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfChatNotifyCallback;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.SensitiveWordInfo;
import com.huawei.hwmsdk.model.result.SensitiveWordList;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMLoginCallBack;
import com.huawei.imsdk.msg.appnotify.AppNotify;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;
import com.huawei.imsdk.msg.rtm.QueryChannelRtmMessageAck;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//面向上层的im管理类
public class IMManager {

    public static final String NOTIFY_MODULE_VOTE = "cloudlink-vote";
    public static final String TAG = IMManager.class.getSimpleName();
    /**
     * Created when the class loads, so the constructor registers with the native conference-state
     * API at that point.
     */
    public static IMManager instance = new IMManager();
    /**
     * Last IM group id taken from meeting info; it stays 0 until a non-zero id arrives.
     */
    public long imGroupId;
    public ChatLoginLogic mChatLoginLogic;
    /**
     * Copy-on-write, so listeners may be added or removed while a notify loop runs; each loop
     * iterates a snapshot.
     */
    public CopyOnWriteArrayList<IHwmPrivateConfChatNotifyCallback> mConfChatNotifyCallbacks
            = new CopyOnWriteArrayList<>();
    public IHwmConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {

        @Override
        public void onSensitiveWordChanged(SensitiveWordList sensitiveWordList) {
            HCLog.i(TAG, " onSensitiveWordChanged ");
            List<SensitiveWordInfo> wordInfoList = sensitiveWordList.getSensitiveWordList();
            // Only the first entry's words are loaded; a null or empty list loads an empty string.
            String sensitiveWord = wordInfoList != null && wordInfoList.size() > 0 ? wordInfoList.get(0).getSensitiveWords() : "";
            SensitiveWordFilter.ins().loadData(sensitiveWord);
        }

        @Override
        public void onMeetingInfoChanged(MeetingInfo meetingInfo) {
            if (meetingInfo == null) {
                return;
            }
            //需要会议聊天时才需要登陆
            if (!TupConfig.isNeedConfChat()) {
                HCLog.i(TAG, " processConfImGroupIdChanged no need conf chat ");
                return;
            }
            // An id that can't be converted falls back to 0 and is ignored, like an id of 0.
            long imGroupId = StringUtil.string2Long(meetingInfo.getImGroupId(), 0);
            if (imGroupId == 0) {
                return;
            }
            if (IMManager.this.imGroupId != imGroupId) {
                HCLog.i(TAG, "group id changed");
                IMManager.this.imGroupId = imGroupId;
                // No re-login while the client reports status 6. Otherwise the new group id forces
                // a logout and login on ChatLoginLogic's pool.
                if (HwMClient.getInstance().currentLoginStatus() != 6) {
                    if (mChatLoginLogic != null) {
                        mChatLoginLogic.startReLogin();
                    }
                }
            }
        }

        @Override
        public void onSelfNameChanged(String name) {
            if (mChatLoginLogic != null) {
                mChatLoginLogic.setDisplayName(name);
            }
        }
    };
    public HwMLoginCallBack hwMLoginCallBack = new HwMLoginCallBack() {
        @Override
        public void onLoginSuccess() {
            // ChatLoginLogic is told first, so stopping its retry timer is queued before the
            // listeners run.
            if (mChatLoginLogic != null) {
                mChatLoginLogic.onLoginSuccess();
            }

            if (mConfChatNotifyCallbacks != null) {
                for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                    // Each listener is wrapped, so a RuntimeException from one is logged and the
                    // remaining listeners still get the call.
                    try {
                        notifyCallback.onLoginSuccess();
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onLoginError(int statusCode, String description) {
            if (mChatLoginLogic != null) {
                mChatLoginLogic.onLoginError(statusCode, description);
            }
            notifyLoginError(statusCode, description);
        }

        @Override
        public void onReLoginSuccess(long iMUserId) {
            if (mChatLoginLogic != null) {
                mChatLoginLogic.onReLoginSuccess();
            }

            if (mConfChatNotifyCallbacks != null) {
                for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                    try {
                        notifyCallback.onReLoginSuccess(iMUserId);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onReLoginFail(int statusCode, String description) {
            if (mChatLoginLogic != null) {
                mChatLoginLogic.onLoginError(statusCode, description);
            }
            notifyLoginError(statusCode, description);
        }

        @Override
        public void onReceiveTextMessage(ChatInfo chatInfo) {
            if (mConfChatNotifyCallbacks != null) {
                for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                    try {
                        notifyCallback.onReceiveTextMessage(chatInfo);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onReceiveKickoutNotify(DeviceInfo deviceInfo, long userId, int sdkVersion) {

        }

        @Override
        public void onReceiveAppNotify(AppNotify notify) {
            if (null == notify) {
                HCLog.e(TAG, "appNotify is null");
                return;
            }

            HCLog.i(TAG, "receive im notify module:" + notify.notifyModule);
            // Only the vote module is handled; notifications for other modules are logged and then
            // dropped.
            if (NOTIFY_MODULE_VOTE.equals(notify.notifyModule)) {
                String notifyData = notify.notifyData;
                if (!TextUtils.isEmpty(notifyData)) {
                    // A null result from GsonUtil ends handling here, so nothing is posted or
                    // recorded.
                    IMVoteInfo voteInfo = GsonUtil.fromJson(notifyData, IMVoteInfo.class);
                    if (null == voteInfo) {
                        HCLog.e(TAG, "voteInfo is null");
                        return;
                    }

                    // Only a digits-only state is converted and passed to EventBus.getDefault().post. A non-numeric
                    // state is skipped there but still recorded below.
                    if (!TextUtils.isEmpty(voteInfo.getVoteState()) && TextUtils.isDigitsOnly(voteInfo.getVoteState())) {
                        int state = Integer.parseInt(voteInfo.getVoteState());
                        EventBus.getDefault().post(new VoteStatus(VoteState.valueOf(state)));
                    }
                    ConfBaseInfo baseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
                    // The UT record uses vmrConfId when it is non-empty and confId otherwise, with
                    // the group id passed as a string; for example, 0 becomes "0".
                    String vmrConfId = TextUtils.isEmpty(baseInfo.getVmrConfId()) ? baseInfo.getConfId() : baseInfo.getVmrConfId();
                    Foundation.getUTHandle().addUTVoteState(String.valueOf(imGroupId), vmrConfId, voteInfo.getVoteState());
                } else {
                    HCLog.e(TAG, "notify data is empty");
                }
            }
        }

        @Override
        public void onQueryRtmMessageFailed(int ret, String retDesc) {
            if (mConfChatNotifyCallbacks != null) {
                for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                    try {
                        notifyCallback.onQueryRtmMessageFailed(ret, retDesc);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onReceiveRtmMessage(QueryChannelRtmMessageAck queryChannelRtmMessageAck) {
            if (mConfChatNotifyCallbacks != null) {
                for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                    try {
                        notifyCallback.onReceiveRtmMessage(queryChannelRtmMessageAck);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        }
    };

    /**
     * The login logic is built before the conference-state callback is registered, so that
     * callback finds mChatLoginLogic already set.
     */
    public IMManager() {
        mChatLoginLogic = new ChatLoginLogic(hwMLoginCallBack);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    public static IMManager getInstance() {
        return instance;
    }

    private void notifyLoginError(int statusCode, String description) {
        if (mConfChatNotifyCallbacks != null) {
            for (IHwmPrivateConfChatNotifyCallback notifyCallback : mConfChatNotifyCallbacks) {
                try {
                    notifyCallback.onLoginError(statusCode, description);
                } catch (RuntimeException e) {
                    HCLog.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Null and duplicate callbacks are ignored. Because this method and removeListener share the
     * object's lock, a remove can't run between the contains check and the add.
     */
    public synchronized void addListener(IHwmPrivateConfChatNotifyCallback callback) {
        if (callback != null && !mConfChatNotifyCallbacks.contains(callback)) {
            mConfChatNotifyCallbacks.add(callback);
        }
    }

    /**
     * The unlogged and logging-out states are ignored here rather than clearing the IM session;
     * logout() does the clearing. Every other state passes the access token, the uuid as the
     * account, the maaUri and the gray flag to ChatLoginLogic.
     */
    public void login(LoginPrivateStateInfo info) {

        if (info == null) {
            HCLog.e(TAG, "loginStateInfo is null");
            return;
        }

        if (info.getLoginState() == LoginState.LOGIN_STATUS_UN_LOGIN
                || info.getLoginState() == LoginState.LOGIN_STATUS_LOGOUTING) {
            return;
        }
        if (mChatLoginLogic != null) {
            mChatLoginLogic.loginInfoChanged(new IMLoginInfo(
                    info.getAccessToken(), info.getUuid(), info.getMaaUri(), info.getIsGrayUser()));
        }
    }

    /**
     * Clearing runs later on ChatLoginLogic's pool thread, so the IM session may still be active
     * when this returns.
     */
    public void logout() {
        if (mChatLoginLogic != null) {
            mChatLoginLogic.clearLoginInfo();
        }
    }

    public synchronized void removeListener(IHwmPrivateConfChatNotifyCallback callback) {
        mConfChatNotifyCallbacks.remove(callback);
    }
}
