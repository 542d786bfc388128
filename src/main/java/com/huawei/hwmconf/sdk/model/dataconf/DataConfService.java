/*
 * Connects the app to the native data-conference engine, which carries screen, app and whiteboard
 * sharing. The engine is reached through the Conference singleton and a per-join ConfInstance.
 * startJoinDataConf parses the join parameters and hands off to a worker thread. That thread
 * initialises the SDK, picks an SBC server (either directly or through the ping callback), builds
 * a ConfInfo, creates the instance and joins. Native events arrive in confMsgNotify and are
 * re-posted to the main thread. There they are routed by message type, first to the share handlers
 * and then to the control handlers. These update shared flags (token type, sharing user, link
 * status, whiteboard document) and forward results to DataConfCallback. Join and leave each hold
 * DATA_CONF_LOCK, so a rejoin is always a leave followed by a fresh join.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.hwmbiz.eventbus.ConfShareState;
import com.huawei.hwmbiz.eventbus.ReconnectDataConfState;
import com.huawei.hwmconf.sdk.CastShareManager;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.constant.DataConfConstant.ScreenShareType;
import com.huawei.hwmconf.sdk.constant.DataConfConstant.ShareEvent;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant.FunctionInterruptErrorCode;
import com.huawei.hwmconf.sdk.model.dataconf.entity.ComponentStatusUpdateNotifyMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataconfParams;
import com.huawei.hwmconf.sdk.model.dataconf.entity.MeetingCommonParam;
import com.huawei.hwmconf.sdk.model.dataconf.entity.MeetingCommonParam.UpdateParamMsgType;
import com.huawei.hwmconf.sdk.model.dataconf.entity.NewConfMsg;
import com.huawei.hwmconf.sdk.model.dataconf.entity.UpdateParamNotifyMsg;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.EncodeVersionType;
import com.huawei.hwmsdk.enums.PncType;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.JoinShareConfParamInfo;
import com.huawei.media.data.ConfExtendAsChannelMsg;
import com.huawei.media.data.ConfExtendAsParamMsg;
import com.huawei.media.data.ConfExtendAsSessionMsg;
import com.huawei.media.data.ConfExtendComLoadMsg;
import com.huawei.media.data.ConfExtendDsDocInfoMsg;
import com.huawei.media.data.ConfExtendMsg;
import com.huawei.media.data.ConfExtendParamMsg;
import com.huawei.media.data.ConfExtendTokenMsg;
import com.huawei.media.data.ConfExtendTrackLogMsg;
import com.huawei.media.data.ConfExtendUserInfoMsg;
import com.huawei.media.data.ConfInfo;
import com.huawei.media.data.ConfInstance;
import com.huawei.media.data.ConfMsg;
import com.huawei.media.data.Conference;
import com.huawei.media.data.IConferenceUI;
import com.huawei.media.data.PhoneConfigInfo;
import com.huawei.media.data.PingCallback;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Receives engine events through IConferenceUI.confMsgNotify and server ping results through
 * PingCallback.pingMsgNotify. Most handlers below read and write the public fields, so the fields
 * act as the state machine for one data conference at a time.
 */
public class DataConfService implements IConferenceUI, PingCallback {
    public static final String TAG = "DataConfService";

    public static final int AS_SESSION_OWNER = 1;
    /**
     * Used in two ways: as the user type that token messages must carry to be handled, and as the
     * user id that a sharing-session message must report before remote desktop reception is
     * stopped.
     */
    public static final int DATA_USER = 0;
    /**
     * The same parameter name is used in both directions. parseUpdateParamMsg recognises it on
     * incoming updates, and notifyWebClientSwitchTab sends it when this user opens a whiteboard
     * document.
     */
    public static final String UC_COMPONENT_STATUS_UPDATE = "uc_component_status_update";
    /**
     * Static lock that joinDataConf and leaveDataConf both hold. It stops a join from creating a
     * new instance while a leave is still releasing the old one and exiting the SDK.
     */
    public static final Object DATA_CONF_LOCK = new Object();

    /**
     * Set by startJoinDataConf. requestBestServer and pingMsgNotify may replace its SBC address
     * with a single portless address before joinInConference reads it.
     */
    public DataconfParams confURLData;
    /**
     * Receiver of every share, annotation and connection event. Many notify helpers return early
     * when it is null, and handleShare and handleControl then handle no message at all.
     */
    public DataConfCallback confNotification = null;
    /**
     * Id of the user who currently holds a share token, or 0 when nobody does. Token handlers set
     * it through notifyShareMemberChanged, and the user leave and offline handlers compare against
     * it.
     */
    public long bSharingUserId;
    /**
     * When set, handleAuxTokenMsg skips render setup on an aux owner message and detaches on an
     * aux release message. resetAllMark and an aux release clear it.
     */
    public boolean isAsAttached = false;
    /**
     * parseConfParam fills this value and maxBitRate, and setDataCapability passes both to the
     * engine once the instance has been created.
     */
    public int encodeVerType;
    public int maxBitRate;

    /**
     * Native conference instance. It is non-null from newConf until exitSdk. joinDataConf refuses
     * to start a second join while it is set, and nearly every wrapper method checks it before
     * calling into the engine.
     */
    public ConfInstance conf;
    /**
     * Join parameters built by joinInConference. They are kept for the component flag, the
     * annotation resource path and the conference id used in usage records. clearData clears and
     * drops them.
     */
    public NewConfMsg newConfMsg = null;
    /**
     * The engine-side user id computed in newConf. Token and whiteboard-document messages are
     * compared with it to decide whether an event concerns this user.
     */
    public long myUserID = 0L;
    /**
     * Makes handRegAndInitAnno register annotation resources only once per instance. newDataConf
     * resets it before each new instance is created.
     */
    public boolean annoAsInit = false;
    public boolean isAnnotStart = false;
    /**
     * Together with isRecvKeyFrame, this gates reception of remote screen data. handleScreenData
     * forwards frames only when both are true, and resetDesktopMark clears both.
     */
    public boolean isReceivingScreenStart = false;
    public boolean isRecvKeyFrame = false;
    /**
     * Becomes true once the callback accepts the start of remote whiteboard drawing. It stops the
     * start notification from being repeated for every drawing update.
     */
    public boolean isRecvWBStart = false;
    /**
     * Whiteboard document that this user created, or 0 for none. The previous document is deleted
     * before a new one replaces it, and it is deleted again when leaving the conference.
     */
    public long mCurrentDocID = 0L;
    /**
     * Page size given through setPageSize. newWBPage always passes the longer side as the width.
     */
    public int pageWidth = 0;
    public int pageHeight = 0;
    public boolean isStartWhiteBoardShare = false;
    /**
     * Volatile because the SDK is initialised and exited on worker threads, while other threads
     * may read this flag.
     */
    public volatile boolean isConfSdkInitialized = false;
    /**
     * Current share token: -1 for none, and otherwise 0, 1 or 2, matching the token types switched
     * on in handleTokenMsg. Whiteboard drawing updates are handled only while it is 2.
     */
    public int currentTokenType = -1;
    public boolean isAsComponentLoaded = false;
    public boolean isWbComponentLoaded = false;
    /**
     * Counts received screen-data frames. handleScreenData logs only when the count is a multiple
     * of 100, and resetDesktopMark sets it back to 0.
     */
    public long mFrameCount = 0;
    /**
     * Copied from confURLData in requestBestServer and sent once as user info in newConf, which
     * then empties it.
     */
    public String mBindNumber = "";
    public int mDataCodecVersion; // 数据会议编解码版本
    public int mCallId;
    /**
     * Set when a join succeeds and cleared by confLeave and confRelease. startJoinDataConf uses it
     * to choose between a rejoin and a first join.
     */
    public boolean mIsInDataConf = false;
    /**
     * Set by startJoinDataConf when parameters arrive while already in a data conference. The next
     * successful join uses it to decide whether to post ConfShareState, then clears it.
     */
    public boolean mIsRejoinDataConf = false;
    public boolean mIsSelfSharing = false;

    /**
     * Status of the signalling and media links. Both start connected, clearData marks both
     * disconnected, and a successful join marks both connected. The disconnect and reconnect
     * handlers update them one link at a time.
     */
    public DataConfConstant.PortConnectStatus mSignalStatus = DataConfConstant.PortConnectStatus.PORT_CONNECT;
    public DataConfConstant.PortConnectStatus mMediaStatus = DataConfConstant.PortConnectStatus.PORT_CONNECT;
    /**
     * Last share type reported. handleDataConfDisconnect uses it to decide which link failures
     * count as a disconnect.
     */
    public ShareType mShareType = ShareType.SHARE_TYPE_SCREEN;
    /**
     * Whether the remote share is the whole desktop or one application. It selects SCREEN or
     * PROGRAM when annotation state is reported.
     */
    public DataConfConstant.ScreenShareType mScreenShareType = DataConfConstant.ScreenShareType.SCREEN;
    /**
     * TYPE_NULL means no disconnect has been reported. handleDataConfDisconnect sets TYPE_AS or
     * TYPE_WB, and clearData or a reported reconnect resets it.
     */
    public DataConfConstant.DisconnectNotifyType mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_NULL;

    /**
     * Only stores the callback. SDK initialisation and the native instance are deferred until a
     * join is started.
     */
    public DataConfService(DataConfCallback confNotification) {
        HCLog.i(TAG, "set ConferenceDataNotification start");
        this.confNotification = confNotification;
    }

    /**
     * Returns the service to its idle state after exitSdk. Both links are marked disconnected
     * here, and they stay that way until the next join succeeds.
     */
    private void clearData() {
        setCurrentTokenType(-1);
        resetAllMark();
        if (newConfMsg != null) {
            newConfMsg.clear();
            newConfMsg = null;
        }
        mShareType = ShareType.SHARE_TYPE_SCREEN;
        mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_NULL;
        mMediaStatus = mSignalStatus = DataConfConstant.PortConnectStatus.PORT_DISCONNECT;
    }

    /**
     * Skips initialisation when the flag is already set, and exitSdk clears that flag. An exitSDK
     * call runs before setup so that the engine always starts from an exited state.
     */
    private void confInitSDK() {
        HCLog.i(TAG, "isConfSdkInitialized:" + isConfSdkInitialized);
        if (!isConfSdkInitialized) {
            Conference.getInstance().exitSDK();
            String path = ConfConfig.getDataConfLogPath();
            HCLog.i(TAG, "confInitSDK start. path: " + path);
            int densityDPI = Resources.getSystem().getDisplayMetrics().densityDpi;
            Conference.getInstance().setPath(path, path);
            // 50 << 10 is 51200, in whatever unit setLogMaxFileSize expects.
            Conference.getInstance().setLogMaxFileSize(50 << 10);
            Conference.getInstance().setDpi(densityDPI, densityDPI);
            Conference.getInstance().setLogLevel(2, 2);
            // Device type is 4 on tablets and 3 otherwise, the same rule joinInConference applies
            // to NewConfMsg.
            Conference.getInstance().initSDK(false, getDeviceType());
            Conference.getInstance().SetLocalIp(NetworkUtils.getIpAddress(Utils.getApp()));
            isConfSdkInitialized = true;
            HCLog.i(TAG, "confInitSDK end");
        }
    }

    /**
     * The field must be assigned before newDataConf runs, because newConf reads the join
     * parameters from this.newConfMsg and not from the argument.
     */
    private void confJoin(NewConfMsg newConfMsg) {
        this.newConfMsg = newConfMsg;
        newDataConf();
    }

    /**
     * Also marks the service as no longer in a data conference. With no instance it only logs, and
     * the flag keeps its value.
     */
    private void confLeave() {
        HCLog.i(TAG, "call confLeave Thread: " + android.os.Process.myTid());
        if (null == conf) {
            HCLog.e(TAG, "confLeave conf is null ");
            return;
        }
        conf.confLeave();
        mIsInDataConf = false;
        HCLog.i(TAG, "call confLeave end ");
    }

    /**
     * Returns the engine result. When the instance or info is missing, it returns false and
     * records a join-interrupt usage event instead.
     */
    private boolean confNew(ConfInfo confInfo) {
        if (null != conf && null != confInfo) {
            HCLog.i(TAG, "call confNew Thread: " + android.os.Process.myTid());
            boolean nRet = conf.confNew(confInfo);
            HCLog.i(TAG, "confNew  nRet is: " + nRet);
            return nRet;
        }
        HCLog.e(TAG, "confNew conf or confInfo is null ");
        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                "confNew conf or confInfo is null");
        return false;
    }

    /**
     * Releases the native instance without dropping the reference. exitSdk clears conf right after
     * calling this.
     */
    private void confRelease() {
        HCLog.i(TAG, "call confRelease Thread: " + android.os.Process.myTid());
        if (null == conf) {
            HCLog.e(TAG, "confRelease conf is null ");
            return;
        }
        conf.confRelease();
        HCLog.i(TAG, "call confRelease end ");
        mIsInDataConf = false;
    }

    private void delWBDoc(long docId) {
        if (null == conf) {
            HCLog.w(TAG, "delWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter delWBDoc nDocID: " + docId);
        conf.wbDelDoc(docId);
    }

    /**
     * Entry point for the worker thread that startJoinDataConf starts for a first join.
     */
    private void doJoinConf() {
        HCLog.w(TAG, "doJoinConf start.");
        joinDataConf();
    }

    /**
     * Worker-thread leave that passes true, so a 50 ms pause is inserted between leaving and
     * exiting the SDK. rejoinConf skips that pause.
     */
    private void doLeaveConf() {
        HCLog.w(TAG, "doLeaveConf start.");
        leaveDataConf(true);
    }

    /**
     * Order matters: the instance is released and then set to null, which lets a later
     * joinDataConf proceed. The ping callback is then removed so late ping results reach nothing.
     * The SDK exits only if it was initialised, and finally all per-conference state is cleared.
     */
    private void exitSdk() {
        confRelease();
        conf = null;
        Conference.getInstance().setPingCallback(null);
        if (isConfSdkInitialized) {
            HCLog.i(TAG, "enter exitSDK ");
            Conference.getInstance().exitSDK();
            isConfSdkInitialized = false;
            HCLog.i(TAG, "leave exitSDK ");
        }
        clearData();
    }

    private String getAddressWithoutPort(String serverAddress) {
        if (TextUtils.isEmpty(serverAddress)) {
            return "";
        }

        if (serverAddress.contains(":")) {
            int endIndex = serverAddress.indexOf(":");
            String subMeetingInfo = serverAddress.substring(0, endIndex);
            return subMeetingInfo;
        }
        return serverAddress;
    }


    private int getCurrentTokenType() {
        return currentTokenType;
    }

    /**
     * Returns true only when the engine accepts the request, which it signals with a 0 result.
     */
    private boolean getPageInfo(long docId, int pageId) {
        if (null == conf) {
            HCLog.e(TAG, "getPageInfo conf is null ");
            return false;
        }
        HCLog.i(TAG, "getPageInfo docId: " + docId + " pageId: " + pageId);
        int nRet = conf.wbGetPageInfo(docId, pageId);
        return nRet == 0;
    }

    /**
     * Component values 512 and 1024 map to whiteboard sharing. Every other value, including 0 and
     * 2, maps to screen sharing.
     */
    private ShareType getShareType(int component) {
        switch (component) {
            case 512:
            case 1024:
                return ShareType.SHARE_TYPE_WHITEBOARD;
            default:
                break;
        }
        return ShareType.SHARE_TYPE_SCREEN;
    }

    private long getbSharingUserId() {
        return bSharingUserId;
    }

    /**
     * msgType 2 is the owner message and 3 is the release message, as the token log in
     * handleTokenMsg labels them. On owner, any local screen share or whiteboard share is stopped
     * first, and the token type is set to 0.
     */
    private void handleAuxTokenMsg(int msgType, int userId) {
        HCLog.i(TAG, "COMPT_TOKEN_MSG AUX_SHARE_TOKEN");
        if (msgType == 2) {
            if (ScreenShareManager.getInstance().isScreenSharing()) {
                notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
            }
            if (isStartWhiteBoardShare()) {
                notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
            }
            setCurrentTokenType(0);

            // When already attached, the method returns before render setup. The data flags and
            // the sharing user are then kept, not reset.
            if (isAsAttached) {
                HCLog.d(TAG, "is already Attached");
                return;
            }

            RenderManager.getIns().initVideoRender(Utils.getApp());

            resetDataMark();
            // Passing status 0 clears bSharingUserId, whatever user id is given.
            notifyShareMemberChanged(0L, 0);
        } else if (msgType == 3) {
            if (!isAsAttached) {
                HCLog.d(TAG, "is already detached");
                return;
            }
            HCLog.i(TAG, "stop bfcp, asDetach");
            conf.asDetach(4L);
            isAsAttached = false;
        } else {
            HCLog.i(TAG, " handleAuxTokenMsg do nothing msgType: " + msgType);
        }
    }

    /**
     * value2 carries the component type and value1 the load result, where 0 means success.
     * Annotation registration is attempted before the load result is checked, so a failed load
     * still triggers it.
     */
    private void handleComponentLoad(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD value1: " + confMsg.getnValue1() + " value2: " + confMsg.getnValue2());

        handRegAndInitAnno((int)confMsg.getnValue2());
        if (confMsg.getnValue2() == 2L) {
            if (confMsg.getnValue1() == 0) {
                // setAsComponentLoaded(true) also tells the callback through onAsComponentLoaded.
                setAsComponentLoaded(true);
            }

            ConfExtendComLoadMsg confComLoadParam = (ConfExtendComLoadMsg) confExtendMsg;
            if (null != confComLoadParam && confComLoadParam.getType() == 2) {
                HCLog.i(TAG, "CONF_MSG_ON_COMPONENT_LOAD type is CONF_AS_TYPE_SCREENSHARE_EX ");
            }
        } else if (confMsg.getnValue2() == 512L || confMsg.getnValue2() == 1024L) {
            if (confMsg.getnValue1() == 0) {
                setWbComponentLoaded(true);
            }
        } else {
            HCLog.i(TAG, " handleComponentLoad do nothing ");
        }
    }

    /**
     * Share handlers get the message first. If one of them recognises the type, control handling
     * is skipped. A screen key frame, type 2115, is consumed by handleScreenShare, while a join
     * result, type 1001, falls through to handleControl.
     */
    private void handleConfMsg(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (null == confMsg) {
            HCLog.i(TAG, "msg is null.");
            return;
        }
        if (handleShare(confMsg, confExtendMsg)) {
            return;
        }
        handleControl(confMsg, confExtendMsg);
    }

    /**
     * value1 is the join result: 0 means success, 102 or 131 starts a rejoin, and anything else is
     * treated as a failure and leads to a leave. The usage record stores 0 on success and 1
     * otherwise, followed by the raw code.
     */
    private void handleConferenceJoin(ConfMsg confMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_JOIN");
        ConfShareUtHelper.addUTDataConfState(
                (newConfMsg != null && newConfMsg.getConfUriData() != null) ? newConfMsg.getConfUriData().getConfId() : "",
                DataConfConstant.DataConfStateType.HWM_JOIN_DATA_CONF.getTypeCode(),
                confMsg.getnValue1() == 0 ? 0 : 1,
                confMsg.getnValue1()
        );
        if (confMsg.getnValue1() == 0) {
            HCLog.i(TAG, "JOIN_CONF_RESULT_SUCCEED loadComponent");
            // ConfShareState is posted only when this join is a rejoin and we were sharing. The
            // flags are then cleared, so a later plain join posts nothing.
            if (mIsRejoinDataConf && mIsSelfSharing) {
                EventBus.getDefault().post(new ConfShareState());
                mIsSelfSharing = false;
            }
            mIsRejoinDataConf = false;
            // A successful join marks both links as up and reports a reconnect. It clears the
            // token type, loads the components, reports the loaded components to the web client,
            // and only then sets mIsInDataConf.
            DataConfManager.getIns().setDataConfJoined(true);
            DataConfManager.getIns().setDisconnected(false);
            mMediaStatus = mSignalStatus = DataConfConstant.PortConnectStatus.PORT_CONNECT;
            notifyReconnect();
            setCurrentTokenType(-1);
            loadComponent();
            notifyWebClientLoadComponents(515);
            mIsInDataConf = true;
        } else if (confMsg.getnValue1() == 102
                || confMsg.getnValue1() == 131) {
            // 入会时，收到网络异常消息
            if (!NativeSDK.getConfMgrApi().isInConf()) {
                HCLog.w(TAG, "receive message TC_IMCC_RESULT_NETWORK_ERROR after meeting, just return");
                return;
            }
            // The rejoin runs on a worker thread, because leaveDataConf and joinDataConf block on
            // DATA_CONF_LOCK and leaving includes a sleep.
            Foundation.getThreadHandle().start(() -> rejoinConf());
        } else {
            joinConfFail();
            // leaveConf tears down asynchronously, so this handler returns before the instance has
            // been released.
            leaveConf();
        }
        HCLog.i(TAG, "JOIN_CONF_RESULT: " + confMsg.getnValue1());
    }

    /**
     * Whether this user is sharing the screen is captured first. A later successful rejoin reads
     * it through mIsSelfSharing to post ConfShareState.
     */
    private void handleConferenceLeave(ConfMsg confMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_LEAVE: " + confMsg.getnValue1());
        mIsSelfSharing = ScreenShareManager.getInstance().isScreenSharing();
        DataConfManager.getIns().setDataConfJoined(false);
        // Codes 304 and 305 are treated as network drops. Shares are told about a network error, a
        // rejoin is started, and the callback gets both a reconnect timeout and a reconnect. Code
        // 301 reports the user as ejected. Any other code stops the shares and reports leave
        // reason 3.
        if (confMsg.getnValue1() == 304
                || confMsg.getnValue1() == 305) {
            // 重新加入数据会议
            notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_NETWORK_ERROR);
            if (isStartWhiteBoardShare()) {
                notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_NETWORK_ERROR);
            }
            Foundation.getThreadHandle().start(() -> rejoinConf());
            confNotification.onReconnectTimeout();
            notifyReconnect();
            DataConfManager.getIns().setDisconnected(false);
        } else if (confMsg.getnValue1() == 301) {
            notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_USER_EJECTED);
            if (isStartWhiteBoardShare()) {
                notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_USER_EJECTED);
            }
        } else {
            notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
            if (isStartWhiteBoardShare()) {
                notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
            }
            confNotification.onConfLeave(3);
        }
    }

    /**
     * Same share teardown as an ordinary leave, but it reports reason 4 to the callback so the UI
     * can tell a terminated conference apart from a left one.
     */
    private void handleConferenceTerminate() {
        HCLog.i(TAG, "CONF_MSG_ON_CONFERENCE_TERMINATE");
        DataConfManager.getIns().setDataConfJoined(false);
        notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
        if (isStartWhiteBoardShare()) {
            notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
        }
        if (null != confNotification) {
            confNotification.onConfLeave(4);
        }
    }

    /**
     * Both handlers receive every message, but they switch on different sets of message types, so
     * at most one of them acts on a given message.
     */
    private void handleControl(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return;
        }
        handleShareState(confMsg, confExtendMsg);
        handleShareStateOthers(confMsg, confExtendMsg);
    }


    /**
     * value1 0 means the signalling link is back and 1 means the media link is back. A reconnect
     * is reported only if a disconnect was reported before. For a desktop or app share, both links
     * must be up. For a whiteboard share, the signalling link alone is enough, matching the
     * disconnect rule.
     */
    private void handleDataConfConnect(ConfMsg confMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, status = " + confMsg.getnValue1());
        ConfShareUtHelper.addUTDataConfState(
                (newConfMsg != null && newConfMsg.getConfUriData() != null) ? newConfMsg.getConfUriData().getConfId() : "",
                DataConfConstant.DataConfStateType.HWM_DATA_CONF_RECONNECT.getTypeCode(),
                0,
                confMsg.getnValue1()
        );
        if (confMsg.getnValue1() == 0) {
            mSignalStatus = DataConfConstant.PortConnectStatus.PORT_CONNECT;
        } else if (confMsg.getnValue1() == 1) {
            mMediaStatus = DataConfConstant.PortConnectStatus.PORT_CONNECT;
        } else {
            HCLog.i(TAG, "handleDataConfConnect, Status error, value = " + confMsg.getnValue1());
        }
        HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, mSignalStatus = " + mSignalStatus
                + ", mMediaStatus = " + mMediaStatus + ", mNotifyType = " + mNotifyType);
        if ((mSignalStatus == DataConfConstant.PortConnectStatus.PORT_CONNECT)
                && mMediaStatus == DataConfConstant.PortConnectStatus.PORT_CONNECT) { //互动恢复连接
            DataConfManager.getIns().setDisconnected(false);
            // mNotifyType is reset once the reconnect is reported, so later reconnect messages
            // do not report it again.
            if (mNotifyType != DataConfConstant.DisconnectNotifyType.TYPE_NULL) {
                notifyReconnect();
                mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_NULL;
            }
        } else if ((mSignalStatus == DataConfConstant.PortConnectStatus.PORT_CONNECT)
                && mMediaStatus == DataConfConstant.PortConnectStatus.PORT_DISCONNECT) {
            if (mNotifyType == DataConfConstant.DisconnectNotifyType.TYPE_WB) { //恢复连接
                DataConfManager.getIns().setDisconnected(false);
                notifyReconnect();
                mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_NULL;
            }
        } else {
            HCLog.i(TAG, "CONF_MSG_ON_RECONNECT, do nothing !");
        }
    }

    /**
     * The global disconnected flag is set before anything else, even for an unknown status value.
     * value1 0 marks the signalling link down and 1 marks the media link down.
     */
    private void handleDataConfDisconnect(ConfMsg confMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_DISCONNECT, status = " + confMsg.getnValue1());
        ConfShareUtHelper.addUTDataConfState(
                (newConfMsg != null && newConfMsg.getConfUriData() != null) ? newConfMsg.getConfUriData().getConfId() : "",
                DataConfConstant.DataConfStateType.HWM_DATA_CONF_DISCONNECT.getTypeCode(),
                1,
                confMsg.getnValue1()
        );
        DataConfManager.getIns().setDisconnected(true);
        if (confMsg.getnValue1() == 0) { //信令链路断开
            mSignalStatus = DataConfConstant.PortConnectStatus.PORT_DISCONNECT;
        } else if (confMsg.getnValue1() == 1) { //媒体链路断开
            mMediaStatus = DataConfConstant.PortConnectStatus.PORT_DISCONNECT;
        } else {
            HCLog.i(TAG, "handleDataConfDisconnect, Status error, value = " + confMsg.getnValue1());
        }
        HCLog.i(TAG, "handleDataConfDisconnect, mSignalStatus = " + mSignalStatus
                + ", mMediaStatus = " + mMediaStatus + ", mShareType = " + mShareType);
        // For a desktop or app share, either link being down reports a disconnect. This is
        // repeated for each disconnect message, and each one records TYPE_AS.
        if (mShareType == ShareType.SHARE_TYPE_PROGRAM || mShareType == ShareType.SHARE_TYPE_SCREEN) {
            if ((mSignalStatus == DataConfConstant.PortConnectStatus.PORT_DISCONNECT)
                    || mMediaStatus == DataConfConstant.PortConnectStatus.PORT_DISCONNECT) {
                notifyDisconnect();
                mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_AS;
                return;
            }
        }
        // For a whiteboard share, only signalling loss is reported. A whiteboard media drop by
        // itself updates mMediaStatus but sends no notification and leaves mNotifyType unchanged.
        if (mShareType == ShareType.SHARE_TYPE_WHITEBOARD &&
                mSignalStatus == DataConfConstant.PortConnectStatus.PORT_DISCONNECT) { //服务器断开，不进行媒体区分
            notifyDisconnect();
            mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_WB;
            return;
        }

        if (mShareType != ShareType.SHARE_TYPE_WHITEBOARD
                && mShareType != ShareType.SHARE_TYPE_PROGRAM
                && mShareType != ShareType.SHARE_TYPE_SCREEN) { //状态错误，不通知断开
            mNotifyType = DataConfConstant.DisconnectNotifyType.TYPE_NULL;
            HCLog.i(TAG, "handleDataConfDisconnect, mNotifyType error, the type has not defined!");
        }
    }

    /**
     * Only updates that carry a parameter payload and parse as a component-status update are
     * handled. All other parameter updates are dropped quietly.
     */
    private void handleMsgUpdate(ConfExtendMsg confExtendMsg) {
        HCLog.i(TAG, "CONF_MSG_ON_MESSAGE_UPADATE");
        if (null == confExtendMsg) {
            HCLog.i(TAG, " handleMsgUpdate extendMsg is null.");
            return;
        }

        if (!(confExtendMsg instanceof ConfExtendParamMsg)) {
            HCLog.i(TAG, " handleMsgUpdate extendMsg is not instanceof ConfExtendParamMsg.");
            return;
        }

        ConfExtendParamMsg paramMsg = (ConfExtendParamMsg) confExtendMsg;
        UpdateParamNotifyMsg updateParamMsg = parseUpdateParamMsg(paramMsg.getParamName(), paramMsg.getParamData());
        if (null == updateParamMsg) {
            return;
        }

        if (MeetingCommonParam.UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE.equals(updateParamMsg.getMsgType())) {
            if (updateParamMsg instanceof ComponentStatusUpdateNotifyMsg) {
                ComponentStatusUpdateNotifyMsg paramMessage = (ComponentStatusUpdateNotifyMsg) updateParamMsg;
                int component = paramMessage.getComponet();
                int status = paramMessage.getStatus();
                HCLog.i(TAG, "component status change. component: " + component + ",status: " + status);
                // Zero status or zero component is ignored. Otherwise the component is mapped
                // through getShareType. For example, component 512 with status 1 becomes a
                // whiteboard share type.
                if (status == 0 || component == 0) {
                    HCLog.i(TAG, "no deal!");
                } else {
                    notifyShareTypeChanged(getShareType(component));
                }
            } else {
                HCLog.i(TAG, "msg is not instanceof ComponentStatusUpdateNotifyMsg");
            }
        }
    }

    /**
     * Acts only on the first key frame after the desktop marks were last reset. If the callback
     * refuses onStartReceivingScreen, the flag stays false and the next key frame tries again.
     */
    private void handleScreenKeyFrame() {
        if (isRecvKeyFrame) {
            return;
        }
        isRecvKeyFrame = isNotifyRecvKeyFrameSuccess();
        HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_KEYFRAME isRecvKeyFrame: " + isRecvKeyFrame);
        // Once reception starts, whiteboard marks are reset. Annotation that the sharing-state
        // handler enabled before any key frame arrived is reported now, because handleShareState
        // defers it until this point.
        if (isRecvKeyFrame) {
            resetWhiteBoardMark();
            if (isAnnotStart) {
                notifyAnnotStateChange((ScreenShareType.SCREEN == mScreenShareType)
                        ? ShareType.SHARE_TYPE_SCREEN : ShareType.SHARE_TYPE_PROGRAM, 1L);
                getAnnotationBg();
            }
        }
    }

    /**
     * Returns true for the four screen-share message types it consumes. For any other type it
     * returns false, so handleShare can try the whiteboard handler.
     */
    private boolean handleScreenShare(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        switch (confMsg.getMsgType()) {
            case 2115:
                handleScreenKeyFrame();
                break;
            case 2111:
                handleScreenData();
                break;
            case 2121:
                long valueExtend = 0;
                // The annotation action comes from the channel extension when one is present.
                // Otherwise it is 0, which handleShareState treats as annotation off.
                if (confExtendMsg instanceof ConfExtendAsChannelMsg) {
                    valueExtend = ((ConfExtendAsChannelMsg) confExtendMsg).getAction();
                }
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_STATE: " + confMsg.toString() + " action: " + valueExtend);
                handleShareState(confMsg.getnValue1(), (int) confMsg.getnValue2(), valueExtend);
                break;
            case 2122:
                HCLog.i(TAG, "COMPT_MSG_AS_ON_SHARING_SESSION: " + confMsg.toString());
                // A session message with value1 1 whose session user id equals DATA_USER (0) stops
                // reception of the remote desktop.
                if (confMsg.getnValue1() == 1 && null != confExtendMsg &&
                        ((long) DATA_USER == ((ConfExtendAsSessionMsg) confExtendMsg).getUserid())) {
                    notifyStopShareDesktop();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * On owner (2), the token type becomes 1. If this user owns it, a local share start is
     * reported. Otherwise the share type is switched to screen and the local share state is reset
     * to NULL. In both cases the owner becomes the sharing user.
     */
    private void handleScreenShareToken(int msgType, int userId) {
        HCLog.i(TAG, "COMPT_TOKEN_MSG DATA_SHARE_TOKEN");
        if (msgType == 2) {
            setCurrentTokenType(1);
            if (userId == getMyUserID()) {
                notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_START);
            } else {
                notifyShareTypeChanged(ShareType.SHARE_TYPE_SCREEN);
                notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_NULL);
            }
            notifyShareMemberChanged(userId, 1);
        } else if (msgType == 3) {
            if (userId == getMyUserID()) {
                notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_NULL);
            }

            resetDesktopMark();
            notifyStopShareDesktop();
            notifyShareMemberChanged(userId, 0);
        } else {
            HCLog.i(TAG, " handleScreenShareToken do nothing msgType: " + msgType);
        }
    }

    /**
     * Returning false when there is no callback lets the message reach handleControl, which also
     * returns early without a callback, so nothing is handled.
     */
    private boolean handleShare(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (null == confNotification) {
            HCLog.i(TAG, "confNotification is null, return");
            return false;
        }

        if (handleScreenShare(confMsg, confExtendMsg)) {
            return true;
        }

        return handleWbShareMsg(confMsg, confExtendMsg);
    }

    /**
     * type selects desktop (SCREEN) or application (APP), and any other type is ignored. State 0
     * ends reception and turns annotation off. States 1 and 2 mark reception as started and apply
     * the background colour.
     */
    private void handleShareState(int type, int state, long action) {
        if ((ScreenShareType.SCREEN.getValue() == type)
                || (ScreenShareType.APP.getValue() == type)) {
            HCLog.i(TAG, "enter handleShareState type: " + type + " (0: desktop 1: app)  state: " + state);
            mScreenShareType = ScreenShareType.SCREEN.getValue() == type ? ScreenShareType.SCREEN : ScreenShareType.APP;
            ShareType shareType = (ScreenShareType.SCREEN.getValue() == type) ? ShareType.SHARE_TYPE_SCREEN : ShareType.SHARE_TYPE_PROGRAM;
            switch (state) {
                case 0:
                    HCLog.i(TAG, "desktop share status is AS_STATE_NULL");
                    resetDesktopMark();
                    notifyStopShareDesktop();
                    notifyAnnotStateChange(shareType, 0L);
                    break;
                case 1:
                case 2:
                    HCLog.i(TAG, "desktop share status is AS_STATE_VIEW or AS_STATE_START");
                    isReceivingScreenStart = true;
                    setASBgColor(getASBgColor());
                    // Annotation counts as active only when action is exactly 512. Turning it on
                    // is reported now only if a key frame has already arrived; otherwise
                    // handleScreenKeyFrame reports it later.
                    isAnnotStart = action == 512L;
                    if (isAnnotStart) {
                        if (isRecvKeyFrame) {
                            notifyAnnotStateChange(shareType, 1L);
                            getAnnotationBg();
                        }
                    } else {
                        notifyAnnotStateChange(shareType, 0L);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes control messages that concern component loading, join results and link status. Codec
     * information is passed on only after screen reception has started; before that the callback
     * receives null.
     */
    private void handleShareState(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (confMsg.getMsgType() == 2160) {
            HCLog.i(TAG, "COMPT_MSG_AS_ON_XML_GET_PARAM");
            if (!(confExtendMsg instanceof ConfExtendAsParamMsg)) {
                return;
            }

            ConfExtendAsParamMsg confExtendAsParamMsg = (ConfExtendAsParamMsg) confExtendMsg;
            ConfExtendAsParamMsg confExtendAsParamMsgTemp = isReceivingScreenStart ? confExtendAsParamMsg : null;
            confNotification.onAsGetCodecInfo(confExtendAsParamMsgTemp);
        } else if (confMsg.getMsgType() == 1031) {
            handleComponentLoad(confMsg, confExtendMsg);
        } else if (confMsg.getMsgType() == 1001) {
            handleConferenceJoin(confMsg);
        } else if (confMsg.getMsgType() == 1004) {
            HCLog.i(TAG, " CONF_MSG_ON_COM_STATUS_UPDATE " + confMsg.getnValue1());
            notifyShareTypeChanged(getShareType(confMsg.getnValue1()));
        } else if (confMsg.getMsgType() == 1022) {  //断开连接时返回
            handleDataConfDisconnect(confMsg);
        } else if (confMsg.getMsgType() == 1023) {
            handleDataConfConnect(confMsg);
        } else if (confMsg.getMsgType() == 3001) {
            handleTrackLog(confExtendMsg);
        }
    }

    /**
     * Routes conference-end, user presence, parameter-update and token messages. The last two
     * types are only logged.
     */
    private void handleShareStateOthers(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (confMsg.getMsgType() == 1002) {
            handleConferenceTerminate();
        } else if (confMsg.getMsgType() == 1003) {
            handleConferenceLeave(confMsg);
        } else if (confMsg.getMsgType() == 1113) {
            handleUserOffline(confMsg);
        } else if (confMsg.getMsgType() == 1110) {
            handleUserLeave(confMsg, confExtendMsg);
        } else if (confMsg.getMsgType() == 1109) {
            handleUserEnter(confMsg, confExtendMsg);
        } else if (confMsg.getMsgType() == 1008) {
            handleMsgUpdate(confExtendMsg);
        } else if (confMsg.getMsgType() == 3000) {
            handleTokenMsg(confExtendMsg);
        } else if (confMsg.getMsgType() == 2163) {
            HCLog.i(TAG, "COMPT_MSG_AS_ON_AUX_DEC_FRIST_FRAME");
        } else if (confMsg.getMsgType() == 1233) {
            HCLog.i(TAG, "recv CONF_MSG_ON_CONF_DATA_CAPINFO_IND " + confMsg.toString());
        }
    }

    /**
     * Drops the message unless the user type is DATA_USER or the user id equals -3. It then
     * dispatches on the token type: 0 for aux, 1 for desktop, 2 for whiteboard. Any other token
     * type is logged and ignored.
     */
    private void handleTokenMsg(ConfExtendMsg confExtendMsg) {
        if (null == confExtendMsg) {
            HCLog.i(TAG, " handleTokenMsg extendMsg is null.");
            return;
        }

        if (!(confExtendMsg instanceof ConfExtendTokenMsg)) {
            HCLog.i(TAG, " handleTokenMsg extendMsg not instanceof ConfExtendTokenMsg ");
            return;
        }

        ConfExtendTokenMsg confExtendTokenMsg = (ConfExtendTokenMsg) confExtendMsg;
        int msgType = confExtendTokenMsg.getUcMsgType();
        int tokenType = confExtendTokenMsg.getUcTokenType();
        int userId = confExtendTokenMsg.getUlUserID();

        int userType = confExtendTokenMsg.getUserType();
        HCLog.i(TAG, "COMPT_TOKEN_MSG userType: " + userType);
        // 0xFFFFFFFD
        if (userType != DATA_USER && userId != -3) {
            HCLog.w(TAG, "not DATA_USER and userId is not 0xFFFFFFFD ");
            return;
        }
        HCLog.i(TAG, "COMPT_TOKEN_MSG tokenType: " + tokenType + " (0: aux 1: Desktop 2: WhiteBoard) msgType : "
                + msgType + " (2: owner 3: release) ");
        HCLog.i(TAG, "COMPT_TOKEN_MSG userId: " + userId + " myUserId: " + getMyUserID() + " sharingUserId: " + getbSharingUserId());
        HCLog.i(TAG, "COMPT_TOKEN_MSG currentTokenType: " + getCurrentTokenType());

        switch (tokenType) {
            case 0:
                handleAuxTokenMsg(msgType, userId);
                break;
            case 2:
                handleWbShareTokenMsg(msgType, userId);
                break;
            case 1:
                handleScreenShareToken(msgType, userId);
                break;
            default:
                HCLog.i(TAG, " handleTokenMsg un support token type: " + tokenType);
                break;
        }
    }

    /**
     * The track payload bytes are decoded with the platform default charset, because the
     * single-argument String constructor is used.
     */
    private void handleTrackLog(ConfExtendMsg confExtendMsg) {
        if (confExtendMsg instanceof ConfExtendTrackLogMsg) {
            ConfExtendTrackLogMsg trackLogMsg = (ConfExtendTrackLogMsg) confExtendMsg;
            PrivateNativeSDK.getPrivateUtilsApi().addConfMediaTrack(trackLogMsg.getTrackID(),
                    new String(trackLogMsg.getMsgInfo()));
            HCLog.d(TAG, "handleTrackLog TrackID " + trackLogMsg.getTrackID());
        }
    }

    private void handleUserEnter(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (confExtendMsg instanceof ConfExtendUserInfoMsg) {
            ConfExtendUserInfoMsg userInfo = (ConfExtendUserInfoMsg) confExtendMsg;
            HCLog.i(TAG, "CONF_MSG_USER_ON_ENTER_IND userid : " + userInfo.getUserid());
        }
    }

    /**
     * If the user who leaves is the current sharer, remote desktop reception stops and the sharer
     * is cleared. The same thing happens for an offline user below, where the id is taken from
     * value1 instead.
     */
    private void handleUserLeave(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        if (confExtendMsg instanceof ConfExtendUserInfoMsg) {
            ConfExtendUserInfoMsg userInfo = (ConfExtendUserInfoMsg) confExtendMsg;
            HCLog.i(TAG, "CONF_MSG_USER_ON_LEAVE_IND userId: " + userInfo.getUserid());
            if (getbSharingUserId() == userInfo.getUserid()) {
                notifyStopShareDesktop();
                setbSharingUserId(0L);
            }
        }
    }

    private void handleUserOffline(ConfMsg confMsg) {
        HCLog.i(TAG, "CONF_MSG_USER_ON_OFFLINE_IND userId: " + confMsg.getnValue1());
        if (getbSharingUserId() == confMsg.getnValue1()) {
            notifyStopShareDesktop();
            setbSharingUserId(0L);
        }
    }

    /**
     * Acts only on documents created by this user. Any earlier own document is deleted first, so
     * only one is ever held. The new document is then made current at page 0 and given a page, the
     * web client is told to switch to component 512, and the local whiteboard share is marked as
     * started.
     */
    private void handleWbOnDocNew(ConfMsg msg, ConfExtendMsg confExtendMsg) {
        HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW docID: " + msg.getnValue1());
        if (!(confExtendMsg instanceof ConfExtendDsDocInfoMsg)) {
            HCLog.e(TAG, "COMPT_MSG_WB_ON_DOC_NEW: confExtendMsg is not a instance of ConfExtendDsDocInfoMsg");
            return;
        }
        ConfExtendDsDocInfoMsg confExtendDsDocInfoMsg = (ConfExtendDsDocInfoMsg) confExtendMsg;
        long userId = confExtendDsDocInfoMsg.getUserId();
        long docId = confExtendDsDocInfoMsg.getDocId();
        HCLog.i(TAG, "COMPT_MSG_WB_ON_DOC_NEW : userId: " + userId + " myUserID: " + getMyUserID() + " docId = " + docId);
        if (userId == getMyUserID()) {
            if (mCurrentDocID != 0) {
                conf.wbDelDoc(mCurrentDocID);
            }

            mCurrentDocID = docId;
            setWBCurrentDoc(docId, 1);
            newWBPage(docId);
            notifyWebClientSwitchTab(512, userId, docId);
            setStartWhiteBoardShare(true);
        }
    }

    /**
     * value2 of 0 or less means remote whiteboard sharing has stopped. A positive value is a
     * drawing update, which is handled only while the whiteboard token (type 2) is current.
     */
    private void handleWbOnDrawDataNotify(ConfMsg msg) {
        HCLog.i(TAG, "COMPT_MSG_WB_ON_DRAW_DATA_NOTIFY " + msg.toString()
                + " isRecvWBStart: " + isRecvWBStart + " currentTokenType: " + getCurrentTokenType());
        if (0 >= (int) msg.getnValue2()) {
            HCLog.i(TAG, "stop wb doc share");
            isRecvWBStart = false;
            notifyStopWhiteBoard();
            notifyAnnotStateChange(ShareType.SHARE_TYPE_WHITEBOARD, 0L);
        } else {
            if (getCurrentTokenType() != 2) {
                HCLog.w(TAG, "currentTokenType not WB_SHARE_TOKEN");
                return;
            }

            // Start is reported once, and annotation is turned on only if the callback accepts it.
            // Every later update then just signals changed whiteboard data.
            if (!isRecvWBStart) {
                isRecvWBStart = confNotification.onStartReceivingWhiteBoard();

                if (isRecvWBStart) {
                    notifyAnnotStateChange(ShareType.SHARE_TYPE_WHITEBOARD, 1L);
                }
            }

            if (null != confNotification) {
                confNotification.onWhiteBoardDataChanged();
            }
        }
    }

    /**
     * On owner (2), any local screen share is stopped and the token type becomes 2. This user
     * starts a new document. For another user, the share type is switched and any local whiteboard
     * share is marked stopped, and the owner is recorded as the sharer in both cases.
     */
    private void handleWbShareTokenMsg(int msgType, int userId) {
        HCLog.i(TAG, "COMPT_TOKEN_MSG WB_SHARE_TOKEN");
        if (msgType == 2) {
            //WB上台,需要判断是否停止桌面共享
            if (ScreenShareManager.getInstance().isScreenSharing()) {
                notifyScreenShareStateChange(DataConfConstant.ShareEvent.TYPE_STOP);
            }

            setCurrentTokenType(2);
            if (userId == getMyUserID()) {
                obtainWhiteBoardTokenSelf();
            } else {
                notifyShareTypeChanged(ShareType.SHARE_TYPE_WHITEBOARD);
                if (isStartWhiteBoardShare()) {
                    setStartWhiteBoardShare(false);
                    notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_NULL);
                }
                obtainWhiteBoardTokenOther();
            }
            notifyShareMemberChanged(userId, 1);
        } else if (msgType == 3) {
            if (userId == getMyUserID()) {
                loseWhiteBoardTokenSelf();
                notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_NULL);
            }

            // This check runs before notifyShareMemberChanged clears bSharingUserId. Running it
            // afterwards would compare against 0, and the token type would not be reset.
            if (userId == getbSharingUserId() && getCurrentTokenType() == 2) {
                setCurrentTokenType(-1);
            }
            resetWhiteBoardMark();
            notifyStopWhiteBoard();
            notifyAnnotStateChange(ShareType.SHARE_TYPE_WHITEBOARD, 0L);
            notifyShareMemberChanged(userId, 0);
        } else {
            HCLog.i(TAG, " handleWbShareTokenMsg do nothing msgType: " + msgType);
        }
    }

    private void joinConfFail() {
        HCLog.i(TAG, "join datameeting fail.");
        ConfShareUtHelper.addJoinDataConfFailedTrack();
    }

    /**
     * Runs under DATA_CONF_LOCK. With a single server, requestBestServer carries the join all the
     * way to confJoin while the lock is held. With several servers, the join continues later in
     * pingMsgNotify on another thread, outside the lock.
     */
    private void joinDataConf() {
        HCLog.w(TAG, "joinDataConf start.");
        synchronized (DATA_CONF_LOCK) {
            // A non-null instance means a join is already in progress or active. The attempt is
            // recorded as an interrupt and dropped.
            if (null != conf) {
                HCLog.e(TAG, "doJoinConf conf is not null, no need to join conf again!! ");
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptErrorCode.JOIN_DATA_CONF_ALREADY_EXIST.getErrorCode(),
                        FunctionInterruptErrorCode.JOIN_DATA_CONF_ALREADY_EXIST.getErrorDesc()
                );
                return;
            }
            confInitSDK();
            requestBestServer(confURLData.getSbcServerAddress());
        }
    }

    /**
     * Builds the join message from the parameters and local settings. It returns without joining,
     * and records a key-info interrupt, when the conference id, server IP, crypt key or site id is
     * empty.
     */
    private void joinInConference(DataconfParams dataUrl) {
        HCLog.i(TAG, "joinInConference enter.");

        if (dataUrl == null) {
            HCLog.i(TAG, "the dataUrl is null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "dataUrl is null");
            return;
        }

        NewConfMsg newConfMsg = new NewConfMsg(dataUrl);
        newConfMsg.setComponentFlag(getComponentFlag());
        String distPath = ConfConfig.getDataConfLogPath();
        newConfMsg.setConfLogPath(distPath);
        newConfMsg.setConfTempDir(distPath);
        newConfMsg.setAnnoPath(ConfConfig.getAnnotateResourcePath(Utils.getApp()));
        // Codec version 5 selects the alternate option value, which the log labels
        // CONF_OPTION_SCREENSHARE_EX. Any other version keeps the default.
        int confOption = 8389637;
        if (mDataCodecVersion == 5) {
            HCLog.i(TAG, "joinInConference load CONF_OPTION_SCREENSHARE_EX ");
            confOption = 8389765;
        }
        newConfMsg.setOption(confOption);

        int metricDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        HCLog.i(TAG, "metric densityDpi:" + metricDpi);
        newConfMsg.setxDpi(metricDpi);
        newConfMsg.setyDpi(metricDpi);

        if (LayoutUtil.isTablet(Utils.getApp())) {
            newConfMsg.setDeviceType(4);
        } else {
            newConfMsg.setDeviceType(3);
        }
        newConfMsg.setnHmeLevel(4);
        newConfMsg.setnSdkLevel(2);
        if (TextUtils.isEmpty(dataUrl.getConfId()) || TextUtils.isEmpty(dataUrl.getServerIp())
                || TextUtils.isEmpty(dataUrl.getCryptKey()) || TextUtils.isEmpty(dataUrl.getSiteId())) {
            HCLog.i(TAG, "confid, serverip,cryptkey or siteid is null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "confid, serverip,cryptkey or siteid is null");
            return;
        }

        confJoin(newConfMsg);
        HCLog.i(TAG, "joinInConference leave.");
    }

    /**
     * With no instance there is nothing to leave. Otherwise any whiteboard document this user
     * created is deleted before the engine leave, and then the SDK is exited.
     */
    private void leaveDataConf(boolean needWaitForSDKExit) {
        synchronized (DATA_CONF_LOCK) {
            HCLog.i(TAG, "enter leaveDataConf ");

            if (null == conf) {
                HCLog.i(TAG, "leaveDataConf conf == null, no need to exit!! ");
                return;
            }

            if (mCurrentDocID != 0) {
                delWBDoc(mCurrentDocID);
            }

            confLeave();

            // True when called from doLeaveConf, which adds a 50 ms pause before exitSdk.
            // rejoinConf passes false and goes straight to exit. An interrupt during the pause is
            // logged, and the exit still runs.
            if (needWaitForSDKExit) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    HCLog.i(TAG, "InterruptedException");
                }
            }

            exitSdk();
        }
    }

    /**
     * Loads the components named by the flag saved in newConfMsg, which is getComponentFlag, 514.
     * It returns true only when the engine returns 0.
     */
    private boolean loadComponent() {
        if (null != conf && null != newConfMsg) {
            int ret = conf.confLoadComponent(newConfMsg.getComponentFlag());
            HCLog.i(TAG, "load component component: " + newConfMsg.getComponentFlag() + " result: " + ret);
            return (ret == 0);
        }

        HCLog.e(TAG, " loadComponent conf is null or newConfMsg is null ");
        return false;
    }

    /**
     * Creates the native instance, registers this service as its UI callback, and fills ConfInfo
     * from the join parameters and meeting state. It returns 0 on success and -1 on any failure. A
     * failure after the instance exists also starts an asynchronous leave.
     */
    private int newConf() {
        HCLog.i(TAG, "new conf msg:" + newConfMsg);
        if (null == newConfMsg || null == newConfMsg.getConfUriData()) {
            HCLog.i(TAG, "newConf false, null == newConfMsg or null == newConfMsg.getConfUriData()");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "newConfMsg or ConfUriData is null");
            return -1;
        }

        DataconfParams confUriData = newConfMsg.getConfUriData();
        conf = new ConfInstance();
        conf.setConfUI(DataConfService.this);


        ConfInfo confInfo = new ConfInfo();
        confInfo.setConfId(StringUtil.stringToInt(confUriData.getConfId(), 0));
        confInfo.setConfKey(confUriData.getCryptKey());
        confInfo.setConfOption(newConfMsg.getOption());
        confInfo.setHostKey(confUriData.getHostKey());
        // The parsed user id is offset by 0x10000, with 0 as the parse fallback argument. Example:
        // a user id of "12" gives 12 + 65536 = 65548, which becomes myUserID.
        long userid = StringUtil.stringToInt(confUriData.getUserId(), 0) + 0x10000;
        confInfo.setUserId(userid);
        setMyUserID(userid);
        confInfo.setUserName(confUriData.getUserName());
        // The bind number is sent as NUL-terminated UTF-8 XML. For "123", the text is 43 bytes and
        // the length is 44. The field is then emptied, so only this join carries it until
        // requestBestServer copies it again.
        if (!StringUtil.isEmpty(mBindNumber)) {
            String info = "<UserInfo><BindNum>" + mBindNumber + "</BindNum></UserInfo>";
            byte[] infoBuf = info.getBytes(StandardCharsets.UTF_8);
            int userInfoLen = infoBuf.length + 1;
            byte[] userInfo = new byte[userInfoLen];
            System.arraycopy(infoBuf, 0, userInfo, 0, infoBuf.length);
            userInfo[infoBuf.length] = '\0';
            confInfo.setUserInfoLen(userInfoLen);
            confInfo.setUserInfo(userInfo);
            HCLog.i(TAG, "UserInfoLen: " + userInfoLen);

            mBindNumber = "";
        }

        String[] sbcServerIpList = StringUtil.splitString(confUriData.getSbcServerAddress());
        if (null == sbcServerIpList) {
            HCLog.e(TAG, "sbcServerIpList is null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "sbcServerIpList is null");
            return -1;
        }

        // Only the first SBC address is used, with its port removed. The first MCU address below
        // is used as it is.
        String sbcServerIp = getAddressWithoutPort(sbcServerIpList[0]);

        String mCurrentMcuAddress = confUriData.getServerIp();
        HCLog.i(TAG, "serverIp is: " + mCurrentMcuAddress);
        String[] mcuIpList = StringUtil.splitString(mCurrentMcuAddress);
        if (null == mcuIpList) {
            HCLog.e(TAG, "mcuServerIp is null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "mcuServerIp is null");
            return -1;
        }

        String mcuServerIp = mcuIpList[0];
        confInfo.setSvrIp(sbcServerIp);
        confInfo.setSvrinterIp(mcuServerIp);
        HCLog.i(TAG, "sbcServerIp is: " + sbcServerIp + " mcuServerIp: " + mcuServerIp);
        confInfo.setConfTitle(confUriData.getConfName());
        confInfo.setSiteId(confUriData.getSiteId());
        confInfo.setSiteUrl(confUriData.getSiteUrl());
        confInfo.setUserUri(confUriData.getUserUri());
        confInfo.setM(confUriData.getM());
        confInfo.setT(confUriData.getT());
        HCLog.i(TAG, "newConf set call id: " + mCallId);
        confInfo.setCallId(mCallId);

        // Cascade is false when the server type is MCU, and also when no meeting info is
        // available, since the default is MCU. Cooperate detect is 1 only for a non-cascade video
        // conference. With no meeting info it counts as video.
        boolean isCascade = true;
        boolean isVideoConf = true;
        ConfServerType confServerType = ConfServerType.MCU;
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (null != confBaseInfo) {
            confServerType = confBaseInfo.getConfServerType();
            isVideoConf = (confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO);
        }

        if (confServerType == ConfServerType.MCU) {
            isCascade = false;
        }

        boolean isCooperateDetect = !isCascade && isVideoConf;
        confInfo.setCooperateDetect(isCooperateDetect ? 1 : 0);

        confInfo.setIdeahubRenderMethod(getRenderType());
        confInfo.setIdeahubSurfaceViewHandle(getDataRenderIndex());
        confInfo.setIdeahubEncodeDataMethod(getEncodeDataType());
        confInfo.setIdeahubAnnotationMethod(getAnnotationType());
        confInfo.setScreenShareMethodMethod(getScreenShareMethod());

        // 获取配置信息
        PncType pncTypeFromCorp = PncType.PNC_TYPE_NETATE;
        CorpConfigParam corpconfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        if (corpconfigInfo != null) {
            pncTypeFromCorp = corpconfigInfo.getPncTypeDataConf();
        } else {
            HCLog.w(TAG, "corpConfigParam is null when get pnc type");
        }

        // A non-cascade conference always uses the NETATE PNC type. A cascade conference uses the
        // corporate setting, or NETATE when no corporate config is available.
        if (!isCascade) {
            confInfo.setPncType(PncType.PNC_TYPE_NETATE.getValue());
        } else {
            confInfo.setPncType(pncTypeFromCorp.getValue());
        }

        confInfo.setConfType(isCascade ? 1 : 0);

        HCLog.i(TAG, "newConf renderType: " + confInfo.getIdeahubRenderMethod()
                + " dataRenderIndex: " + confInfo.getIdeahubSurfaceViewHandle()
                + " encodeDataMethod: " + confInfo.getIdeahubEncodeDataMethod()
                + " annotationType: " + confInfo.getIdeahubAnnotationMethod()
                + " screenShareMethod: " + getScreenShareMethod()
                + " pncType:" + confInfo.getPncType()
                + " confType:" + confInfo.getConfType()
        );

        boolean bRet = confNew(confInfo);
        // Data capability is applied right after confNew, before its result is checked.
        // setDataCapability itself returns early when there is no instance.
        setDataCapability();

        if (!bRet) {
            joinConfFail();
            leaveConf();
            HCLog.i(TAG, "confNew false, releaseConf.");
            return -1;
        }

        resetAllMark();
        return 0;
    }

    /**
     * Runs the two-step engine join: confNew through newConf, then confJoin. annoAsInit is reset
     * first, so annotation resources are registered again for the new instance.
     */
    private void newDataConf() {
        HCLog.i(TAG, "newDataConf enter.");
        annoAsInit = false;
        int ret = newConf();
        if (ret != 0) {
            HCLog.i(TAG, "newDataConf newConf false.");
            return;
        }

        if (newConfMsg == null) {
            HCLog.i(TAG, "newDataConf newConfMsg == null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "newConfMsg is null");
            return;
        }

        PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo();
        phoneConfigInfo.setConfId(newConfMsg.getConfUriData().getConfId());
        phoneConfigInfo.setConfNum(newConfMsg.getConfUriData().getConfId());
        phoneConfigInfo.setSessFlag("3");
        phoneConfigInfo.setServerUrl(newConfMsg.getConfUriData().getSiteUrl());
        phoneConfigInfo.setAttendeeNum("20");
        // The host password is the conference id followed directly by the host key.
        phoneConfigInfo.setHostPwd(newConfMsg.getConfUriData().getConfId() + newConfMsg.getConfUriData().getHostKey());

        if (conf != null) {
            conf.setPhoneConfigParam(phoneConfigInfo);
        }

        int nRet = confJoin();
        HCLog.i(TAG, "confJoin: " + nRet);
        // Results 0 and 402 both count as a started join. The final outcome arrives later as a
        // join message handled by handleConferenceJoin. Any other result records a failure and
        // starts an asynchronous leave.
        if (0 != nRet && 402 != nRet) {
            HCLog.i(TAG, "release conf.");
            joinConfFail();
            leaveConf();
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_JOIN_FAILED.getErrorCode(),
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_JOIN_FAILED.getErrorDesc());
        }
    }

    /**
     * Only asks the engine for a document. handleWbOnDocNew is where a new document owned by this
     * user is adopted and given a page.
     */
    private void newWBDoc() {
        if (null == conf) {
            HCLog.w(TAG, "newWBDoc conf is null ");
            return;
        }
        HCLog.i(TAG, "enter newWBDoc ");
        conf.wbNewDoc();
    }

    /**
     * The longer side is always used as the width. For example, a 720 by 1280 page is sent as
     * width 1280 and height 720.
     */
    private void newWBPage(long docId) {
        if (null == conf) {
            HCLog.w(TAG, "newWBPage conf is null ");
            return;
        }
        int width = (pageWidth > pageHeight) ? pageWidth : pageHeight;
        int height = (pageWidth > pageHeight) ? pageHeight : pageWidth;
        HCLog.i(TAG, "newWBPage nDocID: " + docId + " width: " + width + " height: " + height);
        conf.wbNewPage(docId, width, height);
    }

    private void notifyDesktopDataRecv() {
        if (null != confNotification) {
            confNotification.onScreenDataChanged();
        }
    }

    private void notifyDisconnect() {
        if (confNotification == null) {
            HCLog.w(TAG, "notifyDisconnect confNotification is null");
            return;
        }
        confNotification.onDisconnect();
    }

    private void notifyReconnect() {
        if (confNotification == null) {
            HCLog.w(TAG, "notifyReconnect confNotification is null");
            return;
        }
        confNotification.onReconnect();
    }

    /**
     * isAdd 0 clears the sharer whatever userId is given. Any other value records userId as the
     * current sharer.
     */
    private void notifyShareMemberChanged(long userId, int isAdd) {
        HCLog.i(TAG, "notifyShareMemberChanged userId: " + userId + " status: " + isAdd);
        if (isAdd == 0) {
            setbSharingUserId(0L);
        } else {
            setbSharingUserId(userId);
        }
    }

    /**
     * The share type is stored even when there is no callback, because handleDataConfDisconnect
     * depends on it.
     */
    private void notifyShareTypeChanged(ShareType type) {
        mShareType = type;
        if (null != confNotification) {
            confNotification.onShareTypeChanged(type);
        }
    }

    private void notifyStopShareDesktop() {
        HCLog.i(TAG, " notifyStopShareDesktop ");
        if (null != confNotification) {
            confNotification.onStopReceivingScreen();
        }
    }

    private void notifyStopWhiteBoard() {
        if (confNotification == null) {
            HCLog.w(TAG, "notifyStopWhiteBoard confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyStopWhiteBoard ");
        confNotification.onStopReceivingWhiteBoard();
    }

    /**
     * Sends the loaded component flag wrapped twice in LoadedCom tags. For 515 the payload is
     * <LoadedCom><LoadedCom>515</LoadedCom></LoadedCom>, encoded as UTF-8.
     */
    private void notifyWebClientLoadComponents(int conLoadFlag) {

        if (null == conf) {
            HCLog.e(TAG, "notifyWebClientLoadComponents: conf is null");
            return;
        }

        HCLog.i(TAG, "notifyWebClientLoadComponents: components = " + conLoadFlag);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<LoadedCom>").append("<LoadedCom>").append(conLoadFlag).append("</LoadedCom>")
                .append("</LoadedCom>");
        conf.confUpdateParam("Param_UpdateLoadedCom",
                stringBuilder.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * For component 512, sender 65548 and document 7, the payload is
     * <root><component>512</component><index>7</index><sender>65548</sender><status>1</status><src>2</src></root>.
     * Its component and status tags are the ones parseUpdateParamMsg reads back.
     */
    private void notifyWebClientSwitchTab(int conLoadFlag, long userId, long docId) {
        if (null == conf) {
            HCLog.e(TAG, "notifyWebClientSwitchTab: conf is null");
            return;
        }
        HCLog.i(TAG, "notifyWebClientSwitchTab component: " + conLoadFlag);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<root>").append("<component>").append(conLoadFlag).append("</component>")
                .append("<index>").append(docId).append("</index>")
                .append("<sender>").append(userId).append("</sender>")
                .append("<status>").append(1).append("</status>")
                .append("<src>").append(2).append("</src>")
                .append("</root>");

        conf.confUpdateParam(UC_COMPONENT_STATUS_UPDATE,
                stringBuilder.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns false with no instance and true only when the engine returns 0. The request and
     * release wrappers below pass the operation and token type.
     */
    private boolean operateConfToken(int nSrcID, int ucOperType, int ucTokenType) {
        if (null == conf) {
            HCLog.e(TAG, "operateConfToken: conf is null");
            return false;
        }
        HCLog.i(TAG, "operateConfToken: nSrcID = " + nSrcID + " ucOperType: " + ucOperType
                + " ucTokenType: " + ucTokenType);

        int ret = conf.confOperateToken(nSrcID, ucOperType, ucTokenType);
        return (0 == ret);
    }

    /**
     * Besides converting the parameters, this stores the encode version, maximum bit rate, data
     * codec version and call id. setDataCapability, joinInConference and newConf read them later.
     * A missing encode version falls back to ENCODE_VERSION_TYPE_30.
     */
    private DataconfParams parseConfParam(JoinShareConfParamInfo param) {
        DataconfParams dataconfParams = DataconfParams.transform(param);
        if (param.getEncodeVerType() != null) {
            encodeVerType = param.getEncodeVerType().getValue();
        } else {
            HCLog.e(TAG, " getEncodeVerType is null ");
            encodeVerType = EncodeVersionType.ENCODE_VERSION_TYPE_30.getValue();
        }

        maxBitRate = param.getMaxEncBitRate();
        HCLog.i(TAG, " parseConfParam encodeVerType: " + param.getEncodeVerType());
        HCLog.i(TAG, " parseConfParam maxBitRate: " + param.getMaxEncBitRate());
        HCLog.i(TAG, " parseConfParam DataCodecVersion: " + param.getDataCodecVer());
        mDataCodecVersion = param.getDataCodecVer();
        mCallId = param.getCallId();
        return dataconfParams;
    }

    /**
     * Returns null for an empty name, for any name other than UC_COMPONENT_STATUS_UPDATE, or for a
     * null payload. A tag that is absent yields the fallback 0, which handleMsgUpdate then
     * ignores.
     */
    private UpdateParamNotifyMsg parseUpdateParamMsg(String param, byte[] context) {
        UpdateParamNotifyMsg updateParamNotifyMsg = null;
        if (TextUtils.isEmpty(param)) {
            return null;
        }

        if (UC_COMPONENT_STATUS_UPDATE.equals(param)) {
            if (null != context) {
                String msgContent = new String(context, Charset.defaultCharset());
                int component = StringUtil.findIntElement(msgContent, "<component>", "</component>", 0);
                int status = StringUtil.findIntElement(msgContent, "<status>", "</status>", 0);
                updateParamNotifyMsg = new ComponentStatusUpdateNotifyMsg(component, status);
                updateParamNotifyMsg.setMsgType(UpdateParamMsgType.UC_COMPONENT_STATUS_UPDATE);
            }
        }
        return updateParamNotifyMsg;
    }

    /**
     * Leave and join each take DATA_CONF_LOCK separately, so another leave or join can slip in
     * between them. The leave skips the 50 ms pause.
     */
    private void rejoinConf() {
        HCLog.i(TAG, " enter rejoinConf ");
        leaveDataConf(false);
        joinDataConf();
    }

    /**
     * Invalid server text stops the join with an interrupt record. The bind number is captured
     * before branching, so both paths carry it into newConf.
     */
    private void requestBestServer(String serverAddress) {
        HCLog.i(TAG, "requestBestServer enter. sbcServers: " + serverAddress);
        String[] serverIpList = StringUtil.splitString(serverAddress);
        if (null == serverIpList) {
            HCLog.i(TAG, "mcuServerIp is null, the server has error");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "mcuServerIp is null, the server has error");
            return;
        }
        int serverIpCount = serverIpList.length;
        mBindNumber = confURLData.getBindNumber();
        // With one server, no ping is needed. Its port is removed and the join continues right
        // away on this thread. With several, this service becomes the ping callback and the join
        // continues in pingMsgNotify.
        if (serverIpCount == 1) {
            HCLog.i(TAG, "the serverIp is only one, no Need Ping");
            String sbcServers = serverIpList[0];
            String sbcServerAddress = getAddressWithoutPort(sbcServers);
            confURLData.setSbcServerAddress(sbcServerAddress);
            joinInConference(confURLData);
        } else {
            HCLog.i(TAG, "the serverIp is not only one serverIpCount: " + serverIpCount);
            Conference.getInstance().setPingCallback(this);
            int nRet = Conference.getInstance().pingIpList(serverIpList, serverIpCount, 0, 10000);
            HCLog.i(TAG, "requestBestServer pingIpList nRet = " + nRet);
        }
    }

    /**
     * Clears both component-loaded flags, all desktop and whiteboard marks, and the attached flag.
     * Only the AS setter would notify the callback, and only for true, so nothing is reported
     * here.
     */
    private void resetAllMark() {
        setAsComponentLoaded(false);
        setWbComponentLoaded(false);
        resetDataMark();

        isAsAttached = false;
    }

    private void resetDataMark() {
        HCLog.i(TAG, "enter resetDataMark");
        resetWhiteBoardMark();
        resetDesktopMark();
    }

    private void resetDesktopMark() {
        HCLog.i(TAG, "enter resetDesktopMark");
        isReceivingScreenStart = false;
        isRecvKeyFrame = false;
        isAnnotStart = false;
        mFrameCount = 0;
        mScreenShareType = ScreenShareType.SCREEN;
    }

    /**
     * Clears whiteboard reception, the own document id and the local whiteboard share flag. The
     * document itself is not deleted on the engine side here.
     */
    private void resetWhiteBoardMark() {
        HCLog.i(TAG, "enter resetWhiteBoardMark");
        isRecvWBStart = false;
        mCurrentDocID = 0L;
        setStartWhiteBoardShare(false);
    }

    /**
     * Called when screen reception starts, with the value from getASBgColor, 255.
     */
    private void setASBgColor(int color) {
        if (null == conf) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return;
        }
        HCLog.i(TAG, "enter setASBgColor color: " + color);
        conf.asSetBgColor(color);
    }

    /**
     * The callback is told only when the AS component becomes loaded, never when the flag is
     * cleared.
     */
    private void setAsComponentLoaded(boolean isLoaded) {
        isAsComponentLoaded = isLoaded;
        if (null != confNotification && isLoaded) {
            confNotification.onAsComponentLoaded();
        }
    }

    private void setCurrentTokenType(int tokenType) {
        HCLog.i(TAG, "setCurrentTokenType tokenType: " + tokenType);
        currentTokenType = tokenType;
    }

    // 设置CorpConfig 与 maxBRwidth
    private void setDataCapability() {
        if (null == conf) {
            HCLog.e(TAG, "setDataCapability conf is null ");
            return;
        }

        CorpConfigParam corpconfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        if (corpconfigInfo == null) {
            HCLog.e(TAG, " setDataCapability corpconfigInfo is null");
            return;
        }

        HCLog.i(TAG, "setDataCapability maxBitRate: " + maxBitRate + " encodeVerType: " + encodeVerType +
                "isEnableDetectMaxBWE: " + corpconfigInfo.getEnableDetectMaxBWE() +
                " maxBitrateValue: " + corpconfigInfo.getMaxBitrateValue());
        int maxBandWidth = maxBitRate;
        conf.asSetDataCapability(33L, encodeVerType, maxBandWidth,
                maxBandWidth, corpconfigInfo.getEnableDetectMaxBWE(),
                0, corpconfigInfo.getMaxBitrateValue());
    }

    /**
     * Always targets page 0 of the document, with the given sync flag.
     */
    private boolean setWBCurrentDoc(long docId, int syn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentDoc conf is null ");
            return false;
        }

        HCLog.i(TAG, "setWBCurrentDoc docId: " + docId + " isSyn: " + syn);
        int nRet = conf.wbSetCurrentPage(docId, 0, syn);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    /**
     * The two-argument form takes an int document id and sends no sync flag. It serves the
     * current-page indication, while the three-argument long form is used for new pages of this
     * user's own document.
     */
    private boolean setWBCurrentPage(int docId, int pageId) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docId + " pageId: " + pageId);
        int nRet = conf.wbSetCurrentPage(docId, pageId);
        HCLog.i(TAG, "nRet is: " + nRet);
        return nRet == 0;
    }

    private boolean setWBCurrentPage(long docId, int pageId, int syn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBCurrentPage conf is null ");
            return false;
        }
        HCLog.i(TAG, "setWBCurrentPage docId: " + docId + " pageId: " + pageId + " isSyn: " + syn);
        int nRet = conf.wbSetCurrentPage(docId, pageId, syn);
        return nRet == 0;
    }

    private boolean setWBPageBgColor(long docId, int pageId, int bgColor, int syn) {
        if (null == conf) {
            HCLog.e(TAG, "setWBPageBgColor conf is null ");
            return false;
        }

        HCLog.i(TAG, "setWBPageBgColor docId: " + docId + " pageId: " + pageId + " isSyn: " + syn);
        int nRet = conf.wbSetPageBgcolor(docId, pageId, bgColor, syn);
        return nRet == 0;
    }

    private void setWbComponentLoaded(boolean isLoaded) {
        isWbComponentLoaded = isLoaded;
    }

    private void setbSharingUserId(long userId) {
        HCLog.i(TAG, "setbSharingUserId sharingUserId: " + userId);
        bSharingUserId = userId;
    }

    /**
     * Annotation parameters go through the same engine call as codec parameters, asSetParam.
     */
    public int annotSetParam(long param, long value) {
        return confSetParam(param, value);
    }

    /**
     * Returns -1 with no instance. Otherwise the engine result is returned, with the two middle
     * pen arguments fixed at 1 and 0.
     */
    public int annotSetPen(int ciid, int color, int width) {
        HCLog.i(TAG, "enter annotSetPen ciid: " + ciid + " color: " + color + " width: " + width);
        if (null == conf) {
            HCLog.w(TAG, "annotSetPen conf is null");
            return -1;
        }
        return conf.annotSetPen(ciid, 1, 0, color, width);
    }

    /**
     * Engine events arrive on an engine thread and are re-posted here to the main thread. All
     * handlers, and the state they touch, therefore run in posting order on one thread. Join and
     * leave themselves run on worker threads.
     */
    @Override
    public void confMsgNotify(final ConfMsg msg, final ConfExtendMsg confExtendMsg) {
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleConfMsg(msg, confExtendMsg);
            }
        });
    }

    /**
     * Returns -1 with no instance, otherwise the engine result. setDataCapability is not affected.
     */
    public int confSetParam(long nType, long param) {
        if (null == conf) {
            HCLog.w(TAG, "confSetParam conf is null");
            return -1;
        }

        HCLog.i(TAG, " enter confSetParam type: " + nType + " value: " + param);
        int nRet = conf.asSetParam(nType, param);
        HCLog.i(TAG, " leave confSetParam result: " + nRet);
        return nRet;
    }

    /**
     * Fixed values read when building ConfInfo and when screen reception starts. A subclass can
     * override these public methods to change them.
     */
    public int getASBgColor() {
        return 255;
    }

    public int getAnnotationType() {
        return 0;
    }

    public void getAnnotationBg() {
        HCLog.d(TAG, " getAnnotationBg to nothing ");
    }

    /**
     * Flag stored in NewConfMsg by joinInConference and loaded by loadComponent after a successful
     * join.
     */
    public int getComponentFlag() {
        return 514;
    }

    /**
     * May return null between joins. The call only logs in that case.
     */
    public ConfInstance getConfInstance() {
        if (null == conf) {
            HCLog.e(TAG, "getConfInstance conf is null");
        }
        return conf;
    }

    public int getDataRenderIndex() {
        return 0;
    }

    /**
     * Only requests codec info, and only when an instance exists. The answer comes back as a 2160
     * message, which handleShareState passes on.
     */
    public void getDataConfCodeInfo() {
        HCLog.i(TAG, "Enter getDataConfCodeInfo");
        if (null != conf) {
            conf.asGetCodecInfo(35L);
        }
    }

    public int getDeviceType() {
        return LayoutUtil.isTablet(Utils.getApp()) ? 4 : 3;
    }

    public int getEncodeDataType() {
        return 0;
    }

    public long getMyUserID() {
        return myUserID;
    }

    public int getRenderType() {
        return 0;
    }

    public int getScreenShareMethod() {
        return 0;
    }

    /**
     * Acts only for component types 2, 512 and 1024. Only the first qualifying type after
     * newDataConf is registered, because the flag is set before the instance check, even when
     * there is no instance.
     */
    public void handRegAndInitAnno(int componentType) {
        HCLog.i(TAG, "handRegAndInitAnno the value is: " + componentType);
        if ((componentType == 2
                || componentType == 512
                || componentType == 1024) && !annoAsInit) {
            annoAsInit = true;
            if (conf != null) {
                HCLog.i(TAG, "hand Reg And Init AnnoRes: " + newConfMsg.getAnnoPath());
                conf.annotRegCustomerType(componentType);
                int annotInitResult = conf.annotInitResource(newConfMsg.getAnnoPath(), componentType);
                HCLog.i(TAG, "annotInitResult is: " + annotInitResult);
            }
        }
    }

    /**
     * Logs on frames 0, 100, 200 and so on. While this user is sharing the screen, each frame
     * refreshes the annotation drawing view. Otherwise frames reach the callback only after
     * reception has started and a key frame has been accepted.
     */
    public void handleScreenData() {
        boolean isScreenShare = ScreenShareManager.getInstance().isScreenSharing();
        boolean isCastSharing = CastShareManager.getInstance().isCastSharing();
        if (mFrameCount % 100 == 0) {
            HCLog.i(TAG, "recv COMPT_MSG_AS_ON_SCREEN_DATA isShareDesktopStart: "
                    + isReceivingScreenStart + " isRecvKeyFrame: " + isRecvKeyFrame + " mFrameCount: " + mFrameCount
                    + " isScreenSharing: " + isScreenShare + " isCastSharing: " + isCastSharing);
        }
        mFrameCount += 1;

        if (isScreenShare) {
            if (confNotification != null) {
                confNotification.updateAnnotationDrawingView();
            }
        } else {
            if (isReceivingScreenStart && isRecvKeyFrame) {
                notifyDesktopDataRecv();
            }
        }
    }

    /**
     * Returns true for the five whiteboard message types it consumes and false for all others. It
     * is public, so callers outside the dispatch can also use it.
     */
    public boolean handleWbShareMsg(ConfMsg confMsg, ConfExtendMsg confExtendMsg) {
        switch (confMsg.getMsgType()) {
            case 2803:
                HCLog.i(TAG, "COMPT_MSG_WB_ON_PAGE_NEW docId: " + confMsg.getnValue1() + " pageId: " + confMsg.getnValue2() + " myUserID: " + getMyUserID());
                // Only pages of this user's current document are made current and given the
                // background 0xffffffff, with sync 1. Pages of other documents are ignored.
                if (mCurrentDocID == confMsg.getnValue1()) {
                    setWBCurrentPage(confMsg.getnValue1(), (int) confMsg.getnValue2(), 1);
                    setWBPageBgColor(confMsg.getnValue1(), (int) confMsg.getnValue2(), 0xffffffff, 1);
                }
                break;
            case 2801:
                handleWbOnDocNew(confMsg, confExtendMsg);
                break;
            case 2808:
                handleWbOnDrawDataNotify(confMsg);
                break;
            case 2805:
                HCLog.i(TAG, "COMPT_MSG_WB_ON_CURRENT_PAGE_IND DocId: " + confMsg.getnValue1() + " pageId: " + confMsg.getnValue2());
                // A zero document id is ignored. Otherwise the page is made current and its info
                // is requested.
                if (confMsg.getnValue1() != 0) {
                    setWBCurrentPage(confMsg.getnValue1(), (int) confMsg.getnValue2());
                    getPageInfo(confMsg.getnValue1(), (int) confMsg.getnValue2());
                }
                break;
            case 2832:
                HCLog.i(TAG, "COMPT_MSG_WB_ANDROID_GETPAGEINFO width: " + confMsg.getnValue1() + " height: " + confMsg.getnValue2());
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean isAsComponentLoaded() {
        return isAsComponentLoaded;
    }

    /**
     * Returns the callback's decision on starting screen reception, and false when there is no
     * callback.
     */
    public boolean isNotifyRecvKeyFrameSuccess() {
        if (null == confNotification) {
            return false;
        } else {
            return confNotification.onStartReceivingScreen();
        }
    }

    public boolean isStartWhiteBoardShare() {
        return isStartWhiteBoardShare;
    }

    public boolean isWbComponentLoaded() {
        return isWbComponentLoaded;
    }

    /**
     * Asynchronous: it returns before the leave has run, and the teardown happens on a worker
     * thread through doLeaveConf.
     */
    public void leaveConf() {
        HCLog.i(TAG, "leaveOrEndConf begin.");

        Foundation.getThreadHandle().start(() -> doLeaveConf());
    }

    /**
     * Runs when this user releases the whiteboard token. stopWhiteboardShare does nothing when
     * there is no instance or no own document.
     */
    public void loseWhiteBoardTokenSelf() {
        stopWhiteboardShare();
    }

    public void notifyAnnotStateChange(ShareType sharedType, long action) {
        if (confNotification == null) {
            HCLog.w(TAG, "notifyAnnotStateChange confNotification is null");
            return;
        }

        HCLog.i(TAG, "enter notifyAnnotStateChange sharedType: " + sharedType + " action: " + action);
        confNotification.onAnnotStateChange(sharedType, action);
    }

    public void notifyScreenShareStateChange(ShareEvent shareEvent) {
        if (confNotification == null) {
            HCLog.w(TAG, "confNotification is null");
            return;
        }

        HCLog.i(TAG, "enter notifyScreenShareStateChange state: " + shareEvent);
        confNotification.onScreenShareStateChange(shareEvent);
    }

    public void notifyWhiteBoardShareStateChange(ShareEvent shareEvent) {
        if (confNotification == null) {
            HCLog.w(TAG, " notifyWhiteBoardShareStateChange confNotification is null");
            return;
        }

        HCLog.i(TAG, "enter notifyWhiteBoardShareStateChange state: " + shareEvent);
        confNotification.onWhiteBoardShareStateChange(shareEvent);
    }

    public void obtainWhiteBoardTokenOther() {

    }

    /**
     * Runs when this user gets the whiteboard token. It only asks for a new document, and the
     * document is set up when the engine reports it.
     */
    public void obtainWhiteBoardTokenSelf() {
        newWBDoc();
    }

    /**
     * nRet 1 is ignored, so the join waits for a later result. nRet 2 replaces the SBC address
     * with the reported server, without its port. Any other result goes ahead with the address
     * left as the full list, so newConf then uses its first entry.
     */
    @Override
    public void pingMsgNotify(int queryIndex, String sbcServerAddress, int nRet, int resultTime,
                                                int sendPackage, int receivedPackage) {
        HCLog.i(TAG, " pingMsgNotify recordId: " + queryIndex + " bestServerAddress: "
                + sbcServerAddress + " nType: " + nRet);
        if (1 == nRet) {
            return;
        }
        if (2 == nRet) {
            confURLData.setSbcServerAddress(getAddressWithoutPort(sbcServerAddress));
        }

        // The join runs on a new worker thread and does not take DATA_CONF_LOCK, unlike the
        // single-server path in joinDataConf.
        Foundation.getThreadHandle().start(new Runnable() {
            @Override
            public void run() {
                joinInConference(confURLData);
            }
        });
    }

    /**
     * In these four wrappers, the operation is 1 to request and 0 to release, and the token type
     * is 1 for screen and 2 for whiteboard. The user id is narrowed to int for the engine call.
     */
    public boolean releaseScreenShareToken() {
        HCLog.i(TAG, "enter releaseScreenShareToken ");
        return operateConfToken((int) getMyUserID(), 0, 1);
    }

    public boolean releaseWhiteBoardToken() {
        HCLog.i(TAG, "enter releaseWhiteBoardToken ");
        return operateConfToken((int) getMyUserID(), 0, 2);
    }

    public boolean requestScreenShareToken() {
        HCLog.i(TAG, "enter requestScreenShareToken ");
        return operateConfToken((int) getMyUserID(), 1, 1);
    }

    public boolean requestWhiteBoardToken() {
        HCLog.i(TAG, "enter requestWhiteBoardToken ");
        return operateConfToken((int) getMyUserID(), 1, 2);
    }

    /**
     * Forwards the whiteboard content to the engine. It does nothing when there is no instance.
     */
    public void sendWhiteboardContent(byte[] param, int length) {
        HCLog.i(TAG, " sendWhiteboardContent length: " + length);
        if (null != conf) {
            conf.whiteBoardContentNotify(length, param);
        }
    }

    /**
     * Sends the codec version saved by parseConfParam as parameter type 32. It returns without
     * effect when there is no instance.
     */
    public void setDataCodecVersion() {
        HCLog.i(TAG, "enter setDataCodecVersion version: " + mDataCodecVersion);
        confSetParam(32L, mDataCodecVersion);
    }

    public void setMyUserID(long myUserID) {
        this.myUserID = myUserID;
    }

    public void setPageSize(int width, int height) {
        pageHeight = height;
        pageWidth = width;
    }

    public void setStartWhiteBoardShare(boolean isStart) {
        isStartWhiteBoardShare = isStart;
    }

    /**
     * Entry point for a new set of join parameters. It validates the parameters and stores them.
     * It then either starts a fresh join or, when a data conference is already active, remembers
     * the local share, stops sharing and starts a rejoin.
     */
    public void startJoinDataConf(JoinShareConfParamInfo param) {
        HCLog.i(TAG, "enter start join dataconf ");
        if (null == param) {
            HCLog.e(TAG, "startJoinDataConf error context is null or joinShareConfParamInfo is empty ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "startJoinDataConf error context is null or joinShareConfParamInfo is empty ");
            return;
        }

        DataconfParams dataconfParams = parseConfParam(param);
        HCLog.e(TAG, "startJoinDataConf dataconfParams is : " + dataconfParams.toString());
        if (StringUtil.isEmpty(dataconfParams.getUserUri())) {
            HCLog.e(TAG, "user_uri is null.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "user_uri is null.");
            return;
        }
        confURLData = dataconfParams;
        HCLog.i(TAG, "mIsInDataConf when receive notify:" + mIsInDataConf);
        // On a rejoin, the local screen share state is kept if it was already recorded, and
        // ReconnectDataConfState is posted with it. The native share is stopped when one is
        // active, and otherwise remote desktop reception is stopped.
        if (mIsInDataConf) {
            mIsRejoinDataConf = true;
            if (!mIsSelfSharing) {
                mIsSelfSharing = ScreenShareManager.getInstance().isScreenSharing();
            }
            EventBus.getDefault().post(new ReconnectDataConfState(mIsSelfSharing));
            HCLog.i(TAG, "mIsShare:" + mIsSelfSharing);
            if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
                NativeSDK.getConfShareApi().stopShare();
            } else {
                notifyStopShareDesktop();
            }
            Foundation.getThreadHandle().start(() -> rejoinConf());
        } else {
            Foundation.getThreadHandle().start(() -> doJoinConf());
        }
    }

    /**
     * Releases the whiteboard token before deleting the document. mCurrentDocID is left unchanged
     * here, and resetWhiteBoardMark is what clears it.
     */
    public void stopWhiteboardShare() {
        HCLog.i(TAG, " enter stopWhiteboardShare ");
        if (null == conf || mCurrentDocID == 0) {
            HCLog.w(TAG, "stopWhiteboardShare conf == null or mCurrentDocID == 0 ");
            return;
        }
        HCLog.i(TAG, "stopWhiteboardShare mCurrentDocID: " + mCurrentDocID);
        releaseWhiteBoardToken();
        delWBDoc(mCurrentDocID);
    }

    /**
     * Returns false when there is no instance, because nRet stays -1, or when the engine rejects
     * the request.
     */
    public boolean terminateConf() {
        int nRet = -1;
        if (null != conf) {
            nRet = conf.confTerminate();
        }
        HCLog.i(TAG, "terminate Conf result is: " + nRet);
        return nRet == 0;
    }

    /**
     * Returns -1 and records an interrupt when there is no instance. Otherwise it returns the raw
     * engine code, which newDataConf checks against 0 and 402.
     */
    private int confJoin() {
        if (null == conf) {
            HCLog.e(TAG, "confJoin conf is null ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.JOIN_DATA_CONF_KEY_INFO_INVALID.getErrorCode(),
                    "confJoin conf is null");
            return -1;
        }

        HCLog.i(TAG, "call confJoin Thread: " + android.os.Process.myTid());
        int nRet = conf.confJoin();
        HCLog.i(TAG, "confJoin  nRet is: " + nRet);
        return nRet;
    }
}
