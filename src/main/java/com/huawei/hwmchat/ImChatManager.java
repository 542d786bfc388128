package com.huawei.hwmchat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.SignatureUploadState;
import com.huawei.hwmbiz.im.WaitingRoomChatConfig;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmchat.mapper.ChatItemModelMapper;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.model.MsgExt;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.TimeOffsets;
import com.huawei.hwmchat.util.TransformUtil;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutImMsgEvent;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfChatNotifyCallback;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.NameInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerInfo;
import com.huawei.imsdk.ChannelAction;
import com.huawei.imsdk.ChannelInfo;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.ChatPrivateInfo;
import com.huawei.imsdk.msg.data.RtmMessage;
import com.huawei.imsdk.msg.msg.QueryRoamingMsgAck;
import com.huawei.imsdk.msg.rtm.QueryChannelRtmMessageAck;
import com.huawei.imsdk.msg.rtm.ReportJoinedChannelAck;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ImChatManager {
    public static final int QUERY_COUNT = 100;
    public static final String TAG = ImChatManager.class.getSimpleName();
    public final Map<String, AttendeeInfo> mAttendeeMap = new ConcurrentHashMap<>();
    public final Map<String, AttendeeInfo> mAudienceMap = new ConcurrentHashMap<>();
    public final Map<String, AttendeeInfo> mWaitingMap = new ConcurrentHashMap<>();
    public final Map<String, AttendeeInfo> mWaitingRoomManagerMap = new ConcurrentHashMap<>();
    public CopyOnWriteArrayList<ChatListener> mChatListenerList;
    public String mMainConfId;
    public String mConfId;
    public ChatDataLogic mChatDataLogic;
    public String mUserName = "";
    public String mOrgId = "";
    public String mConfOrgId = "";
    public int mUnReadCount = 0;
    public final AtomicBoolean isCountUnRead = new AtomicBoolean(true);
    public static final long IM_REQUEST_TIMEOUT = 30 * 1000L;


    public boolean isQueryRtmMessageSuccess = false;
    public final Gson gson = new GsonBuilder().serializeNulls().create();

    public IHwmPrivateConfChatNotifyCallback imLoginResultCallback = new IHwmPrivateConfChatNotifyCallback() {
        @Override
        public void onReceiveTextMessage(ChatInfo chatInfo) {
            handleReceiveTextMessage(chatInfo);
        }

        @Override
        public void onReceiveRtmMessage(QueryChannelRtmMessageAck queryChannelRtmMessageAck) {
            handleReceiveTextMessage(queryChannelRtmMessageAck);
        }


        @Override
        public void onLoginError(int errId, String desc) {
            HCLog.i(TAG, " onLoginError errorId: " + errId + " desc: " + desc);
            Foundation.getUTHandle().addUTIMLogin("fail", Integer.toString(errId), desc);
        }

        @Override
        public void onLoginSuccess() {
            HCLog.i(TAG, " onLoginSuccess ");
            handleJoinChatChannel();
            onLoginSuccessUpdateChannelMsg();
            Foundation.getUTHandle().addUTIMLogin("success", "0", "");
        }

        @Override
        public void onReLoginSuccess(long groupId) {
            HCLog.i(TAG, " onReLoginSuccess channelId: " + groupId);
            long lastLocalMessageId = HwMClient.getInstance().getChannelLastMsgId(groupId);
            if (lastLocalMessageId != 0) {
                queryHistoryMessage(groupId, lastLocalMessageId);
            }
        }

        @Override
        public synchronized void onQueryRtmMessageFailed(int errorId, String error) {
            Foundation.getUTHandle().addUTQueryRtmMessageFailed(Integer.toString(errorId), error);
            isQueryRtmMessageSuccess = false;
            if (errorId == 9999) {
                onQueryRtmMessageStatusChange(false, Utils.getResContext().getString(R.string.hwmconf_query_rtm_message_network_err));
            } else {
                onQueryRtmMessageStatusChange(false, Utils.getResContext().getString(R.string.hwmconf_query_rtm_message_server_err));
            }
        }
    };

    private ImChatManager() {
        HCLog.i(TAG, " new ImChatManager " + this);
        mChatListenerList = new CopyOnWriteArrayList<>();
        PrivateNativeSDK.getPrivateConfChatApi().addConfChatNotifyCallback(imLoginResultCallback);
        ConfChatStateManager.getInstance().registerConfNotifyListener();
        EventBus.getDefault().register(this);
    }

    public static ImChatManager getInstance() {
        return ImChatManagerHolder.INSTANCE;
    }

    private synchronized ChatDataLogic newChatDataLogic() {
        if (mChatDataLogic != null) {
            return mChatDataLogic;
        }
        return new ChatDataLogic();
    }

    private boolean isRtmChannel(long imGroupId) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return false;
        }
        ChannelInfo channelInfo = channelInfoMap.get(imGroupId);
        if (channelInfo != null) {
            return channelInfo.isRtm();
        }
        return false;
    }

    private boolean isRtmChatType() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        return confBaseInfo != null && confBaseInfo.getConfServerType() != ConfServerType.MCU;
    }

    public void handleConfDetailNotify(MeetingInfo meetingInfo) {
        if (meetingInfo != null) {
            updateConfInfo(meetingInfo);
            processConfImGroupIdChanged(StringUtil.string2Long(meetingInfo.getImGroupId(), 0L));
        }
    }

    private void updateConfInfo(MeetingInfo meetingInfo) {
        if (TextUtils.isEmpty(meetingInfo.getImGroupId())) {
            HCLog.i(TAG, "updateConfInfo, groupId is empty.");
            return;
        }
        String confId;
        if (TextUtils.isEmpty(meetingInfo.getVmrConfId())) {
            confId = meetingInfo.getConfId();
        } else {
            confId = meetingInfo.getVmrConfId();
        }
        if (!meetingInfo.getIsBreakoutSubConf()) {
            mMainConfId = confId;
        }
        mConfId = confId;
        mConfOrgId = TextUtils.isEmpty(meetingInfo.getOrgId()) ? "" : meetingInfo.getOrgId();
    }

    private void handleLeaveChatChannel() {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null || info.getChannelStatus() != ChannelInfo.ChannelStatus.JOINED) {
                continue;
            }
            reportChannelInfo(info.getChannelId(), ChannelAction.LEAVE_CHANNEL);
        }
    }

    private void handleJoinChatChannel() {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null) {
                continue;
            }
            if (info.getChannelStatus() == ChannelInfo.ChannelStatus.JOINED
                || info.getChannelStatus() == ChannelInfo.ChannelStatus.JOINING) {
                reportChannelInfo(info.getChannelId(), ChannelAction.JOIN_CHANNEL);
            }
        }
    }

    private void onLoginSuccessUpdateChannelMsg() {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null || info.getChannelStatus() != ChannelInfo.ChannelStatus.JOINED ||
                info.getLastMessageId() == 0) {
                continue;
            }
            queryHistoryMessage(info.getChannelId(), info.getLastMessageId());
        }
    }

    private void handleConfMessageTrack() {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        String confId = mMainConfId;
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null) {
                continue;
            }
            int sendToltalCount = info.getSendMsgNum();
            int recvTotalCount = info.getRecvMsgNum();
            long groupId = info.getChannelId();
            boolean isBroadcastChannel = info.isBroadcastChannel();
            if (recvTotalCount != 0) {
                Foundation.getThreadHandle().start(new Runnable() {
                    @Override
                    public void run() {
                        addReceviedMessageCountTrack(confId, groupId, recvTotalCount, isBroadcastChannel);
                    }
                });
            }
            if (sendToltalCount != 0) {
                Foundation.getThreadHandle().start(new Runnable() {
                    @Override
                    public void run() {
                        addSendMessageCountTrack(confId, groupId, sendToltalCount, isBroadcastChannel);
                    }
                });
            }
        }
    }

    public synchronized void clearChatDataResources() {
        HCLog.i(TAG, " clearResources ");
        if (mChatDataLogic != null) {
            handleLeaveChatChannel();
            handleConfMessageTrack();
            mChatDataLogic.clearResources();
            mChatDataLogic = null;
        }
        setUnReadCountEnabled(true);
        setSelfOrgId("");
        mConfOrgId = "";
        mConfId = "";
        mMainConfId = "";
        if (TupConfig.isNeedConfChat()) {
            HwMClient.getInstance().clearAllMessage();
        }
        PrivateChatManager.INSTANCE.resetChatTarget();
    }

    public synchronized void clearOtherChannelInWaitingRoomGroup() {
        if (mChatDataLogic == null) {
            return;
        }
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null || info.getChannelId() == getWaitingRoomGroupId()
                || info.getChannelStatus() != ChannelInfo.ChannelStatus.JOINED) {
                continue;
            }
            info.setLastMessageId(0L);
            reportChannelInfo(info.getChannelId(), ChannelAction.LEAVE_CHANNEL);
        }
    }

    private boolean isChannelNeedReQueryMsg(long groupId) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return false;
        }
        ChannelInfo channelInfo = channelInfoMap.get(groupId);
        if (channelInfo != null) {
            return channelInfo.isNeedReQuery();
        }
        return false;
    }

    private void setChannelReQueryMsg(long groupId, boolean needRequery) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        ChannelInfo channelInfo = channelInfoMap.get(groupId);
        if (channelInfo != null) {
            channelInfo.setNeedReQuery(needRequery);
        }
    }

    private boolean isChannelReportSuccess(long groupId) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return false;
        }
        ChannelInfo channelInfo = channelInfoMap.get(groupId);
        return channelInfo != null && channelInfo.getChannelStatus() == ChannelInfo.ChannelStatus.JOINED;
    }

    private synchronized void processConfImGroupIdChanged(long cfgGroupId) {
        HCLog.i(TAG, "processConfImGroupIdChanged groupId: " + cfgGroupId);
        if (!TupConfig.isNeedConfChat()) {
            HCLog.i(TAG, " processConfImGroupIdChanged no need conf chat ");
            return;
        }
        if (cfgGroupId == 0) {
            return;
        }
        boolean isRtmChatType = isRtmChatType();
        if (mChatDataLogic == null || mChatDataLogic.getConfImGroupId() == 0) {
            mChatDataLogic = newChatDataLogic();
            mChatDataLogic.setConfImGroupId(cfgGroupId);
            createChatChannel(cfgGroupId, isRtmChatType);
            HCLog.i(TAG, " processConfImGroupIdChanged reportChannel");
            reportChannelInfo(cfgGroupId, ChannelAction.JOIN_CHANNEL);
        } else if (mChatDataLogic.getConfImGroupId() != cfgGroupId) {
            HCLog.i(TAG, " processConfImGroupIdChanged changeConfChannel");
            changeConfChannel(mChatDataLogic.getConfImGroupId(), cfgGroupId, isRtmChatType);
        } else if (mChatDataLogic.getConfImGroupId() == cfgGroupId && !isChannelReportSuccess(cfgGroupId)) {
            HCLog.i(TAG, " processConfImGroupIdChanged reportChannel again.");
            reportChannelInfo(cfgGroupId, ChannelAction.JOIN_CHANNEL);
        } else {
            handleChannelReQueryMsg(cfgGroupId);
        }
    }

    private void initMyInfo() {
        HCLog.i(TAG, "start init my info.");
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(AndroidSchedulers.mainThread())
            .subscribe(myInfo -> {
                if (TextUtils.isEmpty(mUserName)) {
                    handleSelfNameChanged(myInfo.getName());
                }
            }, throwable -> HCLog.e(TAG, "init my info " + throwable));
    }

    public synchronized void handleReportWaitingRoomGroupId(long waitingRoomImGroupId) {
        if (!WaitingRoomChatConfig.isEnabled()) {
            HCLog.e(TAG, "handleReportWaitingRoomGroupId " + "failed, WaitingRoomChatConfig is disabled ");
            return;
        }
        if (waitingRoomImGroupId == 0) {
            HCLog.e(TAG, " handleWaitingRoomGroupIdChanged, waitingRoomImGroupId = 0");
            return;
        }
        mChatDataLogic = newChatDataLogic();
        mChatDataLogic.setWaitingRoomImGroupId(waitingRoomImGroupId);
        if (isChannelReportSuccess(waitingRoomImGroupId)) {
            HCLog.i(TAG, "handleReportWaitingRoomGroupId reportChannel again.");
            return;
        }

        ChannelInfo channelInfo = getChannelById(waitingRoomImGroupId);

        if (channelInfo == null) {
            boolean isRtmChatType = isRtmChatType();
            createChatChannel(waitingRoomImGroupId, isRtmChatType);
        }
        reportChannelInfo(waitingRoomImGroupId, ChannelAction.JOIN_CHANNEL);
    }

    public synchronized void handleLeaveWaitingRoomGroup() {
        if (!WaitingRoomChatConfig.isEnabled()) {
            HCLog.e(TAG, " LeaveWaitingRoomGroup failed, WaitingRoomChatConfig is disabled ");
            return;
        }
        if (mChatDataLogic != null) {
            reportChannelInfo(mChatDataLogic.getWaitingRoomImGroupId(), ChannelAction.LEAVE_CHANNEL);
            mChatDataLogic.setWaitingRoomImGroupId(0);
        }
    }

    public synchronized void handleBroadcastGroupIdChanged(long broadcastIMGroupId) {
        if (mChatDataLogic == null) {
            return;
        }
        if (broadcastIMGroupId == 0) {
            HCLog.e(TAG, " handleBroadcastGroupIdChanged, broadcastIMGroupId = 0");
            return;
        }
        if (broadcastIMGroupId != mChatDataLogic.getBroadcastImGroupId()) {
            HCLog.i(TAG, " handleBroadcastGroupIdChanged, create broadcast channel");
            mChatDataLogic.setBroadcastImGroupId(broadcastIMGroupId);
            ChannelInfo channelInfo = createChatChannel(broadcastIMGroupId, true);
            if (channelInfo != null) {
                channelInfo.setBroadcastChannel(true);
            }
            reportChannelInfo(broadcastIMGroupId, ChannelAction.JOIN_CHANNEL);
        } else if (broadcastIMGroupId == mChatDataLogic.getBroadcastImGroupId()
            && !isChannelReportSuccess(broadcastIMGroupId)) {
            HCLog.i(TAG, " handleBroadcastGroupIdChanged, report broadcast channel");
            reportChannelInfo(broadcastIMGroupId, ChannelAction.JOIN_CHANNEL);
        } else {
            handleChannelReQueryMsg(broadcastIMGroupId);
        }
    }

    public synchronized void handleLeaveBroadcastGroup() {
        if (mChatDataLogic != null) {
            reportChannelInfo(mChatDataLogic.getBroadcastImGroupId(), ChannelAction.LEAVE_CHANNEL);
            mChatDataLogic.setBroadcastImGroupId(0L);
        }
    }

    private synchronized void changeConfChannel(long oldGroupId, long newGroupId, boolean isRtmChatType) {
        mChatDataLogic.setConfImGroupId(newGroupId);
        createChatChannel(newGroupId, isRtmChatType);
        reportChannelInfo(oldGroupId, ChannelAction.LEAVE_CHANNEL);
        reportChannelInfo(newGroupId, ChannelAction.JOIN_CHANNEL);
    }

    private ChannelInfo createChatChannel(long imGroupId, boolean isRtmChatType) {
        if (imGroupId == 0) {
            return null;
        }
        ChannelInfo channelInfo = HwMClient.getInstance().createChannel(imGroupId, isRtmChatType);
        return channelInfo;
    }

    private ChannelInfo getChannelById(long channelId) {
        if (channelId == 0) {
            return null;
        }
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return null;
        }
        for (ChannelInfo info : channelInfoMap.values()) {
            if (info == null) {
                continue;
            }
            if (info.getChannelId() == channelId) {
                return info;
            }
        }
        return null;
    }

    private synchronized void reportChannelInfo(long groupId, ChannelAction action) {
        if (groupId == 0) {
            return;
        }
        boolean isRtmChatType = isRtmChannel(groupId);
        if (HWMBizSdk.getBizSdkConfig().getInMeetingChatStrategy() == null && !isRtmChatType) {
            HCLog.i(TAG, " InMeetingChatStrategy is null or conf is not Rtc, no need to reportChannelInfo.");
            return;
        }
        HCLog.i(TAG, " ReportChannelInfo, groupId = " + groupId + ", channelAction = " + action);
        HwMClient.getInstance().hwMReportChannelInfo(groupId, IM_REQUEST_TIMEOUT, action,
            new HwMResultCallback<ReportJoinedChannelAck>() {
                @Override
                public void onSuccess(String requestId, ReportJoinedChannelAck reportJoinedChannelAck) {
                    HCLog.i(TAG, " ReportChannelInfo success" + " - " + groupId);
                    if (action == ChannelAction.JOIN_CHANNEL &&
                        HwMClient.getInstance().getChannelLastMsgId(groupId) != 0L) {
                        queryHistoryMessage(groupId, HwMClient.getInstance().getChannelLastMsgId(groupId));
                    }
                }

                @Override
                public void onFailure(String requestId, int statusCode, String statusDesc) {
                    HCLog.e(TAG, " ReportChannelInfo failure");
                }
            });
    }

    private void handleChannelReQueryMsg(long groupId) {
        if (isChannelNeedReQueryMsg(groupId)) {
            setChannelReQueryMsg(groupId, false);
            queryHistoryMessage(groupId, HwMClient.getInstance().getChannelLastMsgId(groupId));
        }
    }

    private void queryHistoryMessage(long imGroupId, long fromMsgId) {
        HCLog.i(TAG, " queryHistoryMessage, groupId：" + imGroupId + "; lastMessageId: " + fromMsgId);
        if (mChatDataLogic == null) {
            return;
        }
        HwMClient.getInstance().hwMQueryHistoryMessages(imGroupId, fromMsgId,
            QUERY_COUNT, 1, 10000L,
            new HwMResultCallback<QueryRoamingMsgAck>() {
                @Override
                public void onSuccess(String s, QueryRoamingMsgAck queryRoamingMsgAck) {
                    handleQueryHistoryMessagesSuccess(queryRoamingMsgAck, imGroupId);
                }

                @Override
                public void onFailure(String s, int errorCode, String errorDetail) {
                    HCLog.e(TAG, " queryHistoryMessage onFailure id: " + errorCode + " desc: " + errorDetail);
                    handleQueryHistoryMessagesFail(imGroupId, errorCode, errorDetail);
                }
            });
    }

    private synchronized void handleQueryHistoryMessagesFail(long imGroupId, int errorCode, String errorDetail) {
        setChannelReQueryMsg(imGroupId, true);
        addQueryHistoryMessagesTrack(imGroupId, false, 0, errorCode, errorDetail);
    }

    private synchronized void handleQueryHistoryMessagesSuccess(QueryRoamingMsgAck queryRoamingMsgAck, long groupId) {
        if (queryRoamingMsgAck == null) {
            HCLog.e(TAG, " queryRoamingMsgAck is null ");
            return;
        }
        final int msgCount = queryRoamingMsgAck.chatInfoList.size();
        updateChannelRecvMsgCount(groupId, msgCount);
        addQueryHistoryMessagesTrack(groupId, true, msgCount, 0, "");
        HCLog.i(TAG, " handleQueryHistoryMessagesSuccess: " + msgCount);
        final List<ChatItemModel> showChatItems = new ArrayList<>();
        for (ChatInfo info : queryRoamingMsgAck.chatInfoList) {
            ChatItemModel chatItemModel = transformMsg(info);
            if (chatItemModel != null) {
                showChatItems.add(chatItemModel);
            }
        }
        if (showChatItems.isEmpty()) {
            return;
        }
        if (mChatDataLogic != null) {
            mChatDataLogic.appendHistoryMessage(showChatItems);
            notifyMsgUpdate(mChatDataLogic.getMessageList(), false);
            if (isCountUnRead.get()) {
                mUnReadCount += getHistoryMessageUnReadCount(showChatItems);
                notifyUnreadCountChanged();
                ChatItemModel lastUnReadMessage = getLastUnReadMessage(showChatItems);
                if (lastUnReadMessage != null) {
                    notifyUnReadMessageUpdate(lastUnReadMessage);
                }
            }
        }
        // a full page means more history may remain
        if (msgCount == QUERY_COUNT) {
            queryHistoryMessage(groupId, queryRoamingMsgAck.maxMsgId);
        }
    }

    private void updateChannelRecvMsgCount(long groupId, int count) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        ChannelInfo channelInfo = channelInfoMap.get(groupId);
        if (channelInfo != null) {
            channelInfo.setRecvMsgNum(channelInfo.getRecvMsgNum() + count);
        }
    }

    private void updateChannelSendMsgCount(long groupId, int count) {
        Map<Long, ChannelInfo> channelInfoMap = HwMClient.getInstance().getChannelInfoMap();
        if (channelInfoMap == null) {
            return;
        }
        ChannelInfo channelInfo = channelInfoMap.get(groupId);
        if (channelInfo != null) {
            channelInfo.setSendMsgNum(channelInfo.getSendMsgNum() + count);
        }
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    private int getHistoryMessageUnReadCount(final List<ChatItemModel> showChatItems) {
        int unReadCount = 0;
        if (showChatItems != null && !showChatItems.isEmpty()) {
            for (ChatItemModel chatItemModel : showChatItems) {
                if (chatItemModel.getItemType() == ItemType.MsgRecvText) {
                    unReadCount++;
                }
            }
        }
        return unReadCount;
    }

    private ChatItemModel getLastUnReadMessage(final List<ChatItemModel> showChatItems) {
        if (showChatItems != null && !showChatItems.isEmpty()) {
            for (int i = showChatItems.size() - 1; i >= 0; i--) {
                if (showChatItems.get(i).getItemType() == ItemType.MsgRecvText) {
                    return showChatItems.get(i);
                }
            }
        }
        return null;
    }

    private synchronized void handleReceiveRtmTextMessages(Collection<RtmMessage> messages) {
        HCLog.i(TAG, " onReceiveRtmTextMessage ");
        List<ChatItemModel> showChatItems = new ArrayList<>();
        for (RtmMessage message : messages) {
            if (!isChannelReportSuccess(message.channelId)) {
                HCLog.w(TAG, "receive not active channel message:" + message.channelId);
                continue;
            }
            handleReceiveRtmTextMessagesByContentType(message, showChatItems);
        }
        if (!showChatItems.isEmpty()) {
            notifyMsgUpdate(mChatDataLogic.getMessageList(), false);
            notifyUnReadMessageUpdate(getLastUnReadMessage(showChatItems));
        }
    }

    private void handleReceiveRtmTextMessagesByContentType(RtmMessage message, List<ChatItemModel> showChatItems) {
        if (ArUtil.isSupportArAssist()) {
            ArUtil.onReceiveRawMsg(message.rawContent);
        }
        // 0: chat text, 20: raw meeting content
        switch (message.contentType) {
            case 20:
                if (message.rawContent == null ||
                    HWMBizSdk.getBizSdkConfig().getInMeetingChatStrategy() == null) {
                    HCLog.e(TAG, "rawContent or getInMeetingChatStrategy is null!");
                    break;
                }
                HCLog.i(TAG, "receive RTM Raw message length: " + message.rawContent.length);
                HWMBizSdk.getBizSdkConfig().getInMeetingChatStrategy().onReceiveRawMessage(message.rawContent);
                break;
            case 0:
                ChatItemModel chatItemModel = transformMsg(HwMClient.getInstance().hwMRtmMessageToChatInfo(message));
                if (chatItemModel == null) {
                    HCLog.e(TAG, " onReceiveTextMessage chatItemModel is null ");
                    break;
                }
                if (mChatDataLogic != null) {
                    if (mChatDataLogic.isMessageExist(chatItemModel)) {
                        break;
                    }
                    showTipOnRecvBroadcastMsg(chatItemModel);
                    updateChannelRecvMsgCount(chatItemModel.getGroupId(), 1);
                    mChatDataLogic.appendIMMessage(chatItemModel);
                    showChatItems.add(chatItemModel);
                    if (isCountUnRead.get() && chatItemModel.getItemType() == ItemType.MsgRecvText) {
                        mUnReadCount++;
                        notifyUnreadCountChanged();
                    }
                }
                break;
            default:
                HCLog.i(TAG, "receive UNKNOWN message, contentType: " + message.contentType);
                break;
        }
    }

    private synchronized void handleReceiveTextMessage(QueryChannelRtmMessageAck queryChannelRtmMessageAck) {
        HCLog.i(TAG, " onReceiveRtmMessage" + " minMsgId: " + queryChannelRtmMessageAck.minMsgId +
            ", maxMsgId: " + queryChannelRtmMessageAck.maxMsgId);
        if (queryChannelRtmMessageAck.msgTotlCount <= 0) {
            return;
        }
        if (mChatDataLogic == null) {
            return;
        }
        if (!isQueryRtmMessageSuccess) {
            isQueryRtmMessageSuccess = true;
            new Timer().schedule(new TimerTask() {
                public void run() {
                    onQueryRtmMessageStatusChange(true, "");
                }
            }, 2000);
        }
        handleReceiveRtmTextMessages(queryChannelRtmMessageAck.rtmMessages);
    }

    private synchronized void handleReceiveTextMessage(ChatInfo chatInfo) {
        HCLog.i(TAG, " onReceiveTextMessage " + chatInfo.msgId);
        if (chatInfo.chatContentType != 0) {
            return;
        }
        ChatItemModel chatItemModel = transformMsg(chatInfo);
        if (chatItemModel == null) {
            HCLog.e(TAG, " onReceiveTextMessage chatItemModel is null ");
            return;
        }
        if (mChatDataLogic != null) {
            boolean isChannelReport = isChannelReportSuccess(chatInfo.groupId);
            if (!isChannelReport) {
                HCLog.w(TAG, "filter msg, group is not active, groupId is " + chatInfo.groupId);
                return;
            }
            if (filterPrivateChatMsgByRecipientDeviceType(chatInfo)) {
                return;
            }
            if (mChatDataLogic.isMessageExist(chatItemModel)) {
                return;
            }
            updateChannelRecvMsgCount(chatItemModel.getGroupId(), 1);
            mChatDataLogic.appendIMMessage(chatItemModel);
            notifyMsgUpdate(mChatDataLogic.getMessageList(), false);
            if (isCountUnRead.get() && chatItemModel.getItemType() == ItemType.MsgRecvText) {
                mUnReadCount++;
                notifyUnreadCountChanged();
                notifyUnReadMessageUpdate(chatItemModel);
            }
        }
    }

    private boolean filterPrivateChatMsgByRecipientDeviceType(ChatInfo chatInfo) {
        if (chatInfo.isPrivateChat != 1) {
            return false;
        }
        String msgExt = chatInfo.msgExt;
        if (TextUtils.isEmpty(msgExt)) {
            return false;
        }

        try {
            MsgExt msgExtMessage = gson.fromJson(msgExt, MsgExt.class);
            if (msgExtMessage == null) {
                HCLog.e(TAG, "msgExt is null");
                return false;
            }
            String targetDeviceType = msgExtMessage.getRecipientDeviceType();
            if (NativeSDK.getConfStateApi().getSelfConstantInfo() == null) {
                HCLog.e(TAG, "selfConstantInfo is null");
                return false;
            }
            ChatPrivateInfo chatPrivateInfo = chatInfo.chatPrivateInfo;
            if (chatPrivateInfo == null
                || chatPrivateInfo.PrivateAccounts == null) {
                HCLog.e(TAG, "chatPrivateInfo or  PrivateAccounts is null");
                return false;
            }
            String selfClientDeviceType = String.valueOf(ClientDeviceType.CLIENT_DEVICE_MOBILE.getValue());
            if (SdkPreInit.getInstance().getClientType() == ClientType.CLIENT_ANDROID_PAD) {
                selfClientDeviceType = String.valueOf(ClientDeviceType.CLIENT_DEVICE_PAD.getValue());
            }
            if (!TextUtils.equals(targetDeviceType, selfClientDeviceType)) {
                HCLog.w(TAG,
                    "deviceType different, selfClientDeviceType is " + selfClientDeviceType + " ," +
                        "targetDeviceType is " + targetDeviceType);
                return true;
            }
            String selfAccount = LoginInfoCache.getInstance(Utils.getApp()).getUserUuidSyn();
            if (!chatPrivateInfo.PrivateAccounts.contains(selfAccount)) {
                HCLog.w(TAG, "filter privateChatMsg, privateAccounts not contains selfAccount");
                return true;
            }

        } catch (JsonSyntaxException e) {
            HCLog.e(TAG, "filterPrivateChatMsg: " + e.toString());
        }
        return false;

    }

    private void showTipOnRecvBroadcastMsg(ChatItemModel chatItemModel) {
        if (chatItemModel != null && chatItemModel.isBroadcastChat()) {
            String contentString = "";
            if (chatItemModel.getContent() != null) {
                contentString = chatItemModel.getContent().toString();
            }
            EventBus.getDefault().post(new BreakoutImMsgEvent(chatItemModel.getName(), contentString));
        }
    }

    private void onQueryRtmMessageStatusChange(boolean result, String errorDesc) {
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener : mChatListenerList) {
                    try {
                        listener.onQueryRtmMessageState(result, errorDesc);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    public void onSendMsgSuccess(String clientMessageId, GroupChatAck groupChatAck) {
        handleSendMsgSuccess(clientMessageId, groupChatAck);
    }

    private synchronized void handleSendMsgSuccess(String clientMessageId, GroupChatAck groupChatAck) {
        HCLog.i(TAG, "onSendMsgSuccess clientMsgId: " + StringUtil.formatString(clientMessageId) +
            " messageId: " + groupChatAck.messageId + " clientMsgId: " +
            StringUtil.formatString(groupChatAck.clientMsgId));
        if (TextUtils.isEmpty(clientMessageId)) {
            clientMessageId = groupChatAck.clientMsgId;
        }
        if (mChatDataLogic != null) {
            ChatItemModel chatItem = mChatDataLogic.getChatItem(clientMessageId);
            if (chatItem == null) {
                HCLog.e(TAG, " handleSendMsgSuccess not find item by message id");
                return;
            }
            chatItem.setStatus("0102");
            String oldMessageId = chatItem.getMessageId();
            String messageId = String.valueOf(groupChatAck.messageId);
            if (TextUtils.isEmpty(messageId)) {
                messageId = oldMessageId;
            }
            chatItem.setMessageId(messageId);
            int messageSize = 0;
            if (!TextUtils.isEmpty(chatItem.getContent())) {
                messageSize = chatItem.getContent().length();
            }
            addSendMessageTrack(chatItem.getGroupId(), chatItem.getMessageId(), messageSize,
                true, 0, "");
            if (groupChatAck.serverSendTime > 0) {
                if (chatItem.getTimeStamp() != null) {
                    TimeOffsets.getInstance().setOffsetByServer(groupChatAck.serverSendTime - chatItem.getTimeStamp().getTime());
                }
                chatItem.setTimeStamp(new Timestamp(groupChatAck.serverSendTime));
            }
            updateChannelSendMsgCount(chatItem.getGroupId(), 1);
            mChatDataLogic.changeMessageId(oldMessageId, messageId, chatItem);
            notifyMsgUpdate(chatItem);
        }
    }

    public void onSendMsgFailed(String clientMessageId, int errorCode, String errorDetail) {
        handleSendMsgFailed(clientMessageId, errorCode, errorDetail);
    }

    private synchronized void handleSendMsgFailed(String clientMessageId, int errorCode, String errorDetail) {
        HCLog.i(TAG, "onSendMsgFailed" + "  clientMsgId: " + StringUtil.formatString(clientMessageId) +
            " errId: " + errorCode + " desc: " + errorDetail);
        if (TextUtils.isEmpty(clientMessageId)) {
            HCLog.e(TAG, " onSendMsgFailed clientMsgId is null ");
            return;
        }
        if (mChatDataLogic != null) {
            ChatItemModel chatItem = mChatDataLogic.getChatItem(clientMessageId);
            if (chatItem == null) {
                HCLog.e(TAG, " handleSendMsgFailed not find item by message id");
                return;
            }
            chatItem.setStatus("0101");
            int messageSize = 0;
            if (!TextUtils.isEmpty(chatItem.getContent())) {
                messageSize = chatItem.getContent().length();
            }
            addSendMessageTrack(chatItem.getGroupId(), chatItem.getMessageId(), messageSize,
                false, errorCode, errorDetail);
            notifyMsgUpdate(chatItem);
        }

        if (errorCode == com.huawei.hwmbiz.exception.Error.IM_RTM_MSG_FORBIDDEN.getCode() ||
            errorCode == com.huawei.hwmbiz.exception.Error.IM_MEETING_CHAT_FORBIDDEN.getCode()) {
            handleForbiddenErrorCode();
        }
    }

    private void handleForbiddenErrorCode() {
        String disEnabeString = Utils.getResContext().getString(R.string.hwmconf_can_not_send_massage);
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
            .setmText(disEnabeString)
            .showToast();
    }

    public void onSendTextMessage(ChatMessageDataModel textMessage, PrivateChatTarget privateChatTarget) {
        handleSendTextMessage(textMessage, privateChatTarget);
    }

    private synchronized void handleSendTextMessage(ChatMessageDataModel textMessage, PrivateChatTarget privateChatTarget) {
        if (textMessage == null || textMessage.getGroupChat() == null) {
            HCLog.e(TAG, " onSendTextMessage chatMessageDataModel is null or getGroupChat is null ");
            return;
        }
        ChatItemModelMapper chatItemModelMapper = new ChatItemModelMapper();
        ChatItemModel chatItemModel =
            chatItemModelMapper.transFromSendMsg(textMessage.getGroupChat(), mOrgId, mConfOrgId, privateChatTarget);

        if (chatItemModel == null) {
            HCLog.e(TAG, " onSendTextMessage chatItemModel is null ");
            return;
        }
        HCLog.i(TAG,
            " onSendTextMessage clientMsgId: " + StringUtil.formatString(chatItemModel.getClientMessageId()));
        if (mChatDataLogic != null) {
            mChatDataLogic.appendIMMessage(chatItemModel);
            notifyMsgUpdate(mChatDataLogic.getMessageList(), true);
        }
    }

    public void onResendTextMessage(ChatMessageDataModel textMessage, PrivateChatTarget privateChatTarget) {
        handleResendTextMessage(textMessage, privateChatTarget);
    }

    private synchronized void handleResendTextMessage(ChatMessageDataModel textMessage, PrivateChatTarget privateChatTarget) {
        if (textMessage == null || textMessage.getGroupChat() == null) {
            HCLog.e(TAG, " handleReSendTextMessage chatMessageDataModel is null or getGroupChat is null ");
            return;
        }
        ChatItemModelMapper chatItemModelMapper = new ChatItemModelMapper();
        ChatItemModel chatItemModel =
            chatItemModelMapper.transFromSendMsg(textMessage.getGroupChat(), mOrgId, mConfOrgId, privateChatTarget);
        if (chatItemModel == null) {
            HCLog.e(TAG, " handleReSendTextMessage chatItemModel is null ");
            return;
        }
        HCLog.i(TAG,
            " handleReSendTextMessage sno: " + textMessage.getSno() + " clientMsgId: " +
                StringUtil.formatString(chatItemModel.getClientMessageId()));
        if (mChatDataLogic != null) {
            mChatDataLogic.deleteIMMessage(chatItemModel);
            mChatDataLogic.appendIMMessage(chatItemModel);
            notifyMsgUpdate(mChatDataLogic.getMessageList(), true);
        }
    }

    public List<ChatItemModel> getData() {
        if (mChatDataLogic != null) {
            return mChatDataLogic.getMessageList();
        }
        return Collections.emptyList();
    }

    private ChatItemModel transformMsg(ChatInfo chatInfo) {
        List<AttendeeInfo> selfInfoList = new ArrayList<>();
        if (mAttendeeMap.containsKey(chatInfo.userAccount + "-0")) {
            selfInfoList.add(mAttendeeMap.get(chatInfo.userAccount + "-0"));
        }
        if (mAttendeeMap.containsKey(chatInfo.userAccount + "-1")) {
            selfInfoList.add(mAttendeeMap.get(chatInfo.userAccount + "-1"));
        }
        if (mAttendeeMap.containsKey(chatInfo.userAccount + "-2")) {
            selfInfoList.add(mAttendeeMap.get(chatInfo.userAccount + "-2"));
        }

        if (mAudienceMap.containsKey(chatInfo.userAccount + "-0")) {
            selfInfoList.add(mAudienceMap.get(chatInfo.userAccount + "-0"));
        }
        if (mAudienceMap.containsKey(chatInfo.userAccount + "-1")) {
            selfInfoList.add(mAudienceMap.get(chatInfo.userAccount + "-1"));
        }
        if (mAudienceMap.containsKey(chatInfo.userAccount + "-2")) {
            selfInfoList.add(mAudienceMap.get(chatInfo.userAccount + "-2"));
        }

        transformAttendeeListInWaitingRoom(chatInfo, selfInfoList);
        return new ChatItemModelMapper().transFromRecvMsg(chatInfo, selfInfoList, mConfOrgId);
    }

    private void transformAttendeeListInWaitingRoom(ChatInfo chatInfo, List<AttendeeInfo> selfInfoList) {
        if (mWaitingMap.containsKey(chatInfo.userAccount + "-0")) {
            selfInfoList.add(mWaitingMap.get(chatInfo.userAccount + "-0"));
        }
        if (mWaitingMap.containsKey(chatInfo.userAccount + "-1")) {
            selfInfoList.add(mWaitingMap.get(chatInfo.userAccount + "-1"));
        }
        if (mWaitingMap.containsKey(chatInfo.userAccount + "-2")) {
            selfInfoList.add(mWaitingMap.get(chatInfo.userAccount + "-2"));
        }

        if (mWaitingRoomManagerMap.containsKey(chatInfo.userAccount + "-0")) {
            selfInfoList.add(mWaitingRoomManagerMap.get(chatInfo.userAccount + "-0"));
        }
        if (mWaitingRoomManagerMap.containsKey(chatInfo.userAccount + "-1")) {
            selfInfoList.add(mWaitingRoomManagerMap.get(chatInfo.userAccount + "-1"));
        }
        if (mWaitingRoomManagerMap.containsKey(chatInfo.userAccount + "-2")) {
            selfInfoList.add(mWaitingRoomManagerMap.get(chatInfo.userAccount + "-2"));
        }
    }

    public void addListener(ChatListener chatListener) {
        HCLog.i(TAG, " addListener: " + chatListener);
        if (chatListener != null && !mChatListenerList.contains(chatListener)) {
            mChatListenerList.add(chatListener);
        }
    }

    public void removeListener(ChatListener chatListener) {
        HCLog.i(TAG, " removeListener: " + chatListener);
        mChatListenerList.remove(chatListener);
    }

    public void setSelfOrgId(String orgId) {
        mOrgId = orgId;
    }

    public String getConfOrgId() {
        return mConfOrgId;
    }

    public void handleWaitingRoomDetailNotify(WaitingRoomInfo waitingRoomInfo) {

        if (waitingRoomInfo != null && ConfRoleUtil.isWaitingRoleSelf()) {
            mConfId = waitingRoomInfo.getConfId();
            mConfOrgId = waitingRoomInfo.getOrgID();
            setSelfOrgId(waitingRoomInfo.getOrgID());
            handleReportWaitingRoomGroupId(StringUtil.string2Long(waitingRoomInfo.getWaitingRoomIMGroupId(), 0L));
        }
    }

    public void processAttendeeListUpdate(List<AttendeeInfo> attendeeInfoList) {
        Map<String, AttendeeInfo> attendeeInfoMap = getAttendeeInfoMap(attendeeInfoList);
        mAttendeeMap.clear();
        mAttendeeMap.putAll(attendeeInfoMap);
    }

    public void processAudienceListUpdate(List<AttendeeInfo> attendeeInfoList) {
        Map<String, AttendeeInfo> audienceInfoMap = getAttendeeInfoMap(attendeeInfoList);
        mAudienceMap.clear();
        mAudienceMap.putAll(audienceInfoMap);
    }

    public void processWaitingListUpdate(List<AttendeeInfo> attendeeInfoList) {
        Map<String, AttendeeInfo> attendeeInfoMap = getWaitingInfoMap(attendeeInfoList);
        mWaitingMap.clear();
        mWaitingMap.putAll(attendeeInfoMap);
    }

    public void processWaitingMangerListUpdate(List<WaitingRoomManagerInfo> waitingRoomManagerList) {
        Map<String, AttendeeInfo> waitingRoomManagerInfoMap = getWaitingRoomManagerInfoMap(waitingRoomManagerList);
        mWaitingRoomManagerMap.clear();
        mWaitingRoomManagerMap.putAll(waitingRoomManagerInfoMap);
    }

    @NonNull
    private Map<String, AttendeeInfo> getAttendeeInfoMap(List<AttendeeInfo> attendeeInfoList) {
        Map<String, AttendeeInfo> attendeeInfoMap = new HashMap<>();
        if (attendeeInfoList != null) {
            for (AttendeeInfo attendeeInfo : attendeeInfoList) {
                if (attendeeInfo != null && attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
                    attendeeInfoMap.put(getAttendeeUserKey(attendeeInfo), attendeeInfo);
                    if (attendeeInfo.getIsSelf()) {
                        setSelfOrgId(attendeeInfo.getOrgId());
                        handleSelfNameChanged(attendeeInfo.getName());
                    }
                }
            }
        }
        return attendeeInfoMap;
    }

    @NonNull
    private Map<String, AttendeeInfo> getWaitingInfoMap(List<AttendeeInfo> attendeeInfoList) {
        Map<String, AttendeeInfo> attendeeInfoMap = new HashMap<>();
        if (attendeeInfoList != null) {
            for (AttendeeInfo attendeeInfo : attendeeInfoList) {
                if (ConfRoleUtil.isWaitingRole(attendeeInfo)) {
                    attendeeInfoMap.put(getAttendeeUserKey(attendeeInfo), attendeeInfo);
                }
            }
        }
        return attendeeInfoMap;
    }

    @NonNull
    private Map<String, AttendeeInfo> getWaitingRoomManagerInfoMap(List<WaitingRoomManagerInfo> waitingRoomManagerInfoList) {
        Map<String, AttendeeInfo> attendeeInfoMap = new HashMap<>();
        if (waitingRoomManagerInfoList != null) {
            for (WaitingRoomManagerInfo waitingRoomManagerInfo : waitingRoomManagerInfoList) {
                AttendeeInfo attendeeInfo = TransformUtil.transformAttendeeInfo(waitingRoomManagerInfo);
                attendeeInfoMap.put(getAttendeeUserKey(attendeeInfo), attendeeInfo);
            }
        }
        return attendeeInfoMap;
    }

    public long getWaitingRoomGroupId() {
        if (mChatDataLogic == null) {
            return 0;
        }
        return mChatDataLogic.getWaitingRoomImGroupId();
    }

    public long getBroadcastGroupId() {
        if (mChatDataLogic == null) {
            return 0;
        }
        return mChatDataLogic.getBroadcastImGroupId();
    }

    @NonNull
    private String getAttendeeUserKey(AttendeeInfo attendeeInfo) {
        return attendeeInfo.getUserUuid() + "-" + attendeeInfo.getClientDeviceType().getValue();
    }

    public void handleSelfNameInWaitingRoom() {
        NameInfo selfNameInfo = NativeSDK.getConfStateApi().getSelfName();
        if (selfNameInfo != null && !TextUtils.isEmpty(selfNameInfo.getName())) {
            handleSelfNameChanged(selfNameInfo.getName());
        } else {
            String nickName = CheckNickNameUtil.getNicknameInWaitingRoom();
            if (!TextUtils.isEmpty(nickName)) {
                handleSelfNameChanged(nickName);
            } else {
                initMyInfo();
            }
        }
    }

    public void handleSelfNameChanged(String name) {
        if (!mUserName.equals(name)) {
            mUserName = name;
            HCLog.i(TAG, " handleSelfNameChanged: " + StringUtil.formatName(name));
            if (TupConfig.isNeedConfChat()) {
                HwMClient.getInstance().modifyDisplayName(mUserName);
            }
        }
    }

    public void setUnReadCountEnabled(boolean enableCount) {
        isCountUnRead.set(enableCount);
        mUnReadCount = 0;
        notifyUnreadCountChanged();
    }

    private void notifyMsgUpdate(List<ChatItemModel> datas, boolean scrollToBottom) {
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener : mChatListenerList) {
                    try {
                        listener.onMsgUpdate(datas, scrollToBottom);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    private void notifyMsgUpdate(ChatItemModel dataInfo) {
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener : mChatListenerList) {
                    try {
                        listener.onMsgUpdate(dataInfo);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    private void notifyUnReadMessageUpdate(ChatItemModel chatItemModelData) {
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener : mChatListenerList) {
                    try {
                        listener.onUnreadMessageUpdate(chatItemModelData);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    private void notifyUnreadCountChanged() {
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener : mChatListenerList) {
                    try {
                        listener.notifyUnReadCount(mUnReadCount);
                    } catch (RuntimeException e) {
                        HCLog.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberSignatureUpload(SignatureUploadState signatureUpload) {
        HCLog.i(TAG, " im upgdate myInfo: " + signatureUpload.signatureUpload());
        if (signatureUpload.signatureUpload()) {
            initMyInfo();
        }
    }

    public static class ImChatManagerHolder {
        public static final ImChatManager INSTANCE = new ImChatManager();
    }

    private void addSendMessageCountTrack(String confId, long groupId, int messageCount, boolean isBroadcastChannel) {
        HCLog.i(TAG, " addSendMessageCountTrack confId: " + confId + " groupId: " + groupId + " count: " + messageCount +
            " isBroadcastChannel: " + isBroadcastChannel);
        String broadCastCount = "0";
        if (isBroadcastChannel) {
            broadCastCount = "1";
        }
        Foundation.getUTHandle().addUTChatMsgInfo("ut_event_common_im_message_count", confId,
            Long.toString(groupId), Integer.toString(messageCount), broadCastCount);
    }

    private void addReceviedMessageCountTrack(String confId, long groupId, int messageCount, boolean isBroadcastChannel) {
        HCLog.i(TAG, " addReceviedMessageCountTrack confId: " + confId + " groupId: " + groupId + " count: " +
            messageCount + " isBroadcastChannel: " + isBroadcastChannel);
        String broadCastCount = "0";
        if (isBroadcastChannel) {
            broadCastCount = "1";
        }
        Foundation.getUTHandle().addUTChatMsgInfo("ut_event_common_im_received_message_count", confId,
            Long.toString(groupId), Integer.toString(messageCount), broadCastCount);
    }

    private void addSendMessageTrack(long groupId,
        String messageId, long messageSize, boolean isSuccess, int errorId, String error) {
        Foundation.getUTHandle().addUTSendMsg(Long.toString(groupId), mMainConfId,
            messageId, Long.toString(messageSize), Integer.toString(errorId), error, isSuccess ? "success" : "fail");
    }

    private void addQueryHistoryMessagesTrack(long groupId, boolean isSuccess, int messageCount,
        int errorId, String error) {
        HCLog.i(TAG, " enter addQueryHistoryMessagesTrack isSuccess: " + isSuccess + " count: " + messageCount);
        Foundation.getUTHandle().addUTQueryHistoryMsg(Long.toString(groupId), mMainConfId,
            Integer.toString(messageCount), Integer.toString(errorId), error, isSuccess ? "success" : "fail");
    }
}
