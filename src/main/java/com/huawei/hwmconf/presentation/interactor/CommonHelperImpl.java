/*
 * Builds the in-meeting "more" popup menu, runs the periodic quality-of-service (QoS) panel, and
 * reacts to toolbar, orientation and pager events for one InMeetingView. getMoreItemList turns the
 * menu proxy's IConfMenu entries into PopWindowItem objects. processMoreItemList then walks them
 * once with a single iterator, and each process* filter either removes an item, based on role, SDK
 * state or config, or sets its checked state, icon and remind flags. showQos posts a delayed task
 * that starts a timer polling video, audio and data QoS every 5000 ms; closeQos and destroy cancel
 * both. destroy sets the shared view reference to null, so the callbacks that touch it check it
 * first.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.login.model.config.Configuration;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.VirtualBackgroundUtils;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.IConfShareImpl;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * Also observes ConfMsgHandler messages: after registerListenerService, the three registered ids
 * arrive in viewDataChanged until unRegisterListenService.
 */
public class CommonHelperImpl implements CommonHelper, IViewDataObserver {

    public static final String TAG = CommonHelperImpl.class.getSimpleName();

    /**
     * Last page index passed to onPageSelected. notifyPageInfoChange writes it only after the SVC
     * handling, so onSvcPageSelected still sees the previous page, while a later scroll-idle event
     * sees the new one.
     */
    public int oldPageIndex;
    /**
     * Page index captured when a drag starts (state 1), then compared at idle to tell whether the
     * swipe actually changed page.
     */
    public int currentScrollPage;
    public InMeetingView mInMeetingView;
    /**
     * Null whenever no QoS polling runs. It is only replaced or cleared inside the synchronized
     * updateQos and stopTimer.
     */
    public TimerUtil timerUtil;
    /**
     * Kept so closeQos and destroy can remove the pending post before it runs. Each showQos call
     * replaces it, so only the latest posted task can be removed.
     */
    private Runnable showQosTask;

    public CommonHelperImpl(InMeetingView inMeetingView) {
        this.mInMeetingView = inMeetingView;
    }

    /**
     * Each text resource is resolved through the resource context. The source IConfMenu is kept as
     * the item's tag, so it can be read back from the item.
     */
    private PopWindowItem buildPopWindowItem(final IConfMenu menu) {
        PopWindowItem popItem = new PopWindowItem(Utils.getApp(), Utils.getResContext().getString(menu.getTextRes()));
        popItem.setId(menu.getId());
        popItem.setItemImageRes(menu.getImage());
        popItem.setItemCheckedName(Utils.getResContext().getString(menu.getCheckedText()));
        popItem.setItemUnCheckedName(Utils.getResContext().getString(menu.getUnCheckedText()));
        popItem.setLineColor(R.color.hwmconf_more_popup_divider);
        popItem.setTag(menu);
        return popItem;
    }

    /**
     * Returns an empty list when there is no menu proxy or it builds no items, and skips filtering
     * in that case. Otherwise the surviving items keep the proxy's order.
     */
    @Override
    public List<PopWindowItem> getMoreItemList() {
        List<PopWindowItem> arrayList = new ArrayList<>();
        if (ConfUI.getToolBarMenuProxy() != null) {
            List<IConfMenu> tmpItems = ConfUI.getToolBarMenuProxy().buildMoreMenuItems();
            if (tmpItems != null) {
                for (final IConfMenu menu : tmpItems) {
                    arrayList.add(buildPopWindowItem(menu));
                }
            }
        }
        if (arrayList.isEmpty()) {
            return arrayList;
        }

        processMoreItemList(arrayList);
        return arrayList;
    }

    /**
     * Hides the detail page at once, but shows the QoS panel and starts polling only 250 ms later
     * on the global handler. The task rechecks the view because destroy may null it during the
     * delay.
     */
    @Override
    public void showQos() {
        if (mInMeetingView != null) {
            mInMeetingView.setDetailPageVisibility(View.GONE);
            showQosTask = new Runnable() {
                @Override
                public void run() {
                    if (mInMeetingView != null) {
                        mInMeetingView.setQosVisibility(View.VISIBLE);
                        updateQos();
                    }
                }
            };
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(showQosTask, 250);
        }
    }

    /**
     * Removes the pending show task before hiding. Otherwise a task still queued within its 250 ms
     * delay would show the panel again and restart the timer after the close.
     */
    @Override
    public void closeQos() {
        if (mInMeetingView != null) {
            ConfMsgHandler.getInstance().getGlobalHandler().removeCallbacks(showQosTask);
            mInMeetingView.setQosVisibility(View.GONE);
            stopTimer();
        }
    }

    /**
     * Cancels the queued show task and the timer before dropping the view. Any handler runnable
     * already posted by the timer still runs, but its view null checks make it a no-op.
     */
    @Override
    public void destroy() {
        ConfMsgHandler.getInstance().getGlobalHandler().removeCallbacks(showQosTask);
        stopTimer();
        mInMeetingView = null;
    }

    /**
     * Purges then cancels the timer and clears the field, so it is harmless to call when nothing
     * runs. The synchronized modifier keeps it from interleaving with updateQos on timerUtil.
     */
    private synchronized void stopTimer() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timerUtil != null) {
            timerUtil.purge();
            timerUtil.cancel();
            timerUtil = null;
        }
    }

    /**
     * Host, cohost and audience lose the hands-up entry. Every other role keeps it, checked when
     * its own hand is currently raised.
     */
    private void processHandsItem(final PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_hands_up_toast) {
            return;
        }
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCohostOrAudience = (confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST
                || confRole == ConfRole.ROLE_AUDIENCE);
        if (isHostOrCohostOrAudience) {
            it.remove();
        } else {
            item.setChecked(NativeSDK.getConfStateApi().getSelfHandup());
        }
    }

    /**
     * Kept only while the private call is an audio call. Together with processVideoToAudioItem, at
     * most one of the two switch entries survives.
     */
    private void processAudioToVideoItem(final PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_more_menu_audio_to_video) {
            if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                it.remove();
            }
        }
    }

    /**
     * The mirror of processAudioToVideoItem: kept only while the private call is a video call.
     */
    private void processVideoToAudioItem(final PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_more_menu_video_to_audio) {
            if (!PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                it.remove();
            }
        }
    }

    /**
     * Only host and cohost keep the share entry. Its checked state mirrors whether the share API
     * reports sharing in progress.
     */
    private void processShareItem(final PopWindowItem item, final Iterator<PopWindowItem> it) {
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isCanShare = (confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST);
        if (item.getId() == R.id.hwmconf_more_menu_start_or_stop_share) {
            if (!isCanShare) {
                it.remove();
            } else {
                item.setChecked(NativeSDK.getConfShareApi().getSharingInfo().getIsSharing());
            }
        }
    }

    /**
     * The chat entry stays only when conference chat is needed, the user is in a conference, the
     * IM group id is nonzero and the user is not audience. It is marked checked with a mute icon
     * when self is muted in private chat.
     */
    private void processChatItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_chat_btn) {
            return;
        }

        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Missing meeting info or an id that string2Long cannot parse yields 0, which removes the
        // item below.
        long imGroup = meetingInfo != null
                ? StringUtil.string2Long(meetingInfo.getImGroupId(), 0) : 0;
        if (!(TupConfig.isNeedConfChat() && NativeSDK.getConfMgrApi().isInConf()
                && imGroup != 0 && !ConfUIConfig.getInstance().isAudience())) {
            it.remove();
        }

        boolean isSelfInMute = PrivateChatManager.isSelfInMute();
        if (isSelfInMute) {
            item.setChecked(true);
            item.setCheckItemImageRes(R.drawable.hwmconf_toolbar_btn_chat_mute);
        }
        item.setGoRouteOtherPage(true);
        item.setHasMessageRemind(true);
        // The new-feature flag defaults to true when the preference was never written.
        boolean shouldRemind = PreferenceUtils.read("mjet_preferences", "private_chat_new_remind",
                true, Utils.getApp());
        List<String> notHideList = new ArrayList<>();
        Configuration configuration = USGConfigCache.getInstance(Utils.getApp()).getConfiguration();
        if (configuration != null) {
            notHideList = configuration.getBizConfig().getConf()
                    .getHideNewFuctionTips();
        }
        // A configured hide list containing "Direct Message" suppresses the remind. For example,
        // preference true with list ["Direct Message"] gives false. With no configuration the list
        // stays empty and the preference alone decides.
        boolean showRemind = !notHideList.contains("Direct Message");
        item.setHasNewFeatureRemind(shouldRemind && showRemind);
    }

    /**
     * Removed while AR assistance is running; otherwise it is marked as opening another page.
     */
    private void processSettingItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_inmeeting_conf_setting) {
            if (ArUtil.isArAssisting()) {
                it.remove();
                return;
            }
            item.setGoRouteOtherPage(true);
        }
    }

    /**
     * The live entry requires the cloud-live permission, and also that the configured disable-live
     * switch is not 1.
     */
    private void processCloudLiveItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_cloud_live) {
            return;
        }

        boolean hasCloudLivePermission = NativeSDK.getConfStateApi().getSelfHasCloudLivePermission();
        // Stays 0 when no configuration is cached, so in that case only the permission decides.
        int liveSwitchResult = 0;
        if (USGConfigCache.getInstance(Utils.getApp()).getConfiguration() != null) {
            liveSwitchResult = USGConfigCache.getInstance(Utils.getApp()).getConfiguration()
                    .getSwitchConfig().getDisableLive();
        }
        HCLog.i(TAG, "LiveSwitchResult:" + liveSwitchResult + "; hasCloudLivePermission:" + hasCloudLivePermission);
        // 1 表示直播被禁用
        boolean isLiveAllowed = liveSwitchResult != 1 && hasCloudLivePermission;
        if (!isLiveAllowed) {
            it.remove();
        }
    }

    private void processFeedbackItem(PopWindowItem item) {
        if (item.getId() == R.id.hwmconf_more_menu_feedback) {
            item.setGoRouteOtherPage(true);
        }
    }

    /**
     * Kept only for host or cohost who did not join through the anonymous-join action. The route
     * flag is set before that check.
     */
    private void processInviteItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_inmeeting_invite_btn) {
            item.setGoRouteOtherPage(true);
            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            boolean isHostOrCohost = (confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST );
            if (!isHostOrCohost ||
                    ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                it.remove();
            }
        }
    }

    /**
     * Every filter runs on every item and first checks the item's id, returning or doing nothing
     * for other ids. An item's id matches at most one filter, so remove is called at most once per
     * next(); a second remove on the same step would throw IllegalStateException. A null list is
     * logged and ignored.
     */
    private void processMoreItemList(List<PopWindowItem> arrayList) {
        if (arrayList == null) {
            HCLog.e(TAG, " processMoreItemList itemList is null ");
            return;
        }
        Iterator<PopWindowItem> it = arrayList.iterator();
        while (it.hasNext()) {
            PopWindowItem item = it.next();
            processRenameItem(item, it);
            processShareItem(item, it);
            processChatItem(item, it);
            processVideoToAudioItem(item, it);
            processAudioToVideoItem(item, it);
            processHandsItem(item, it);
            processSwitchCameraItem(item, it);
            processRecordItem(item, it);
            processCloudLiveItem(item, it);
            processFeedbackItem(item);
            processInviteItem(item, it);
            processVirtualBackgroundItem(item, it);
            processSettingItem(item, it);
            processInterpretItem(item, it);
            processShareConfLinkItem(item, it);
            processVoteItem(item, it);
            processArAssistItem(item, it);
            processStopArAssistItem(item, it);
        }
    }

    /**
     * The checks remove the entry, in this order, when AR assistance is unsupported, disabled by
     * the enterprise, the user is not host, or assistance is already running. A null corporate
     * config does not remove it.
     */
    private void processArAssistItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_ar_assist_btn) {
            // 如果是不支持AR求助，则去除item
            if (!ArUtil.isSupportArAssist()) {
                it.remove();
                return;
            }
            // 如果企业未开启AR求助，则去除item
            CorpConfigParam corpConfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
            if (corpConfigInfo != null && !corpConfigInfo.getEnableArAssist()) {
                it.remove();
                return;
            }
            // 不是主持人时，去除AR求助
            if (!ConfRoleUtil.isHostSelf()) {
                it.remove();
                return;
            }
            // 正在AR求助时，去除AR求助
            if (ArUtil.isArAssisting()) {
                it.remove();
            } else {
                // 非求助状态，设置图标样式
                item.setGoRouteOtherPage(true);
                item.setItemImageRes(R.drawable.hwmconf_ar_assist);
                // 需要显示小红点时
                boolean showAssistRedDot = PreferenceUtils.read("mjet_preferences", "ar_assist_new_remind", true,
                        Utils.getApp());
                if (showAssistRedDot) {
                    item.setHasNewFeatureRemind(true);
                }
            }
        }
    }

    /**
     * The stop entry survives only while AR assistance is running and this user created it. It
     * then gets the AR icon and a red dot from a preference that defaults to true.
     */
    private void processStopArAssistItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_stop_ar_assist_btn) {
            // 如果是不支持AR求助，则去除item
            if (!ArUtil.isSupportArAssist()) {
                it.remove();
                return;
            }

            if (ArUtil.isArAssisting() && ConfUIState.getInstance().isArAssistCreator()) {
                item.setGoRouteOtherPage(true);
                item.setItemImageRes(R.drawable.hwmconf_ar_assist);
                // 需要显示小红点时
                boolean showStopAssistRedDot = PreferenceUtils.read("mjet_preferences", "stop_ar_assist_new_remind",
                        true, Utils.getApp());
                if (showStopAssistRedDot) {
                    item.setHasNewFeatureRemind(true);
                }
            } else {
                it.remove();
            }
        }
    }

    /**
     * The switch-camera entry is removed whenever it appears.
     */
    private void processSwitchCameraItem(final PopWindowItem item, final Iterator<PopWindowItem> it) {
        if (item.getId() == R.id.hwmconf_more_menu_switch_camera) {
            it.remove();
        }
    }

    /**
     * Kept only when the user is host or cohost, or the record mode is neither disabled nor
     * live-only, and also the role is not audience or waiting and the UI is in main-conference
     * mode. Null meeting info leaves couldRecording false, so only host and cohost pass the first
     * test. Example: a non-host participant in main mode with CONF_RECORD_DISABLE is removed; a
     * host in any other UI mode is removed too.
     */
    private void processRecordItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_recording_start) {
            return;
        }

        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCohost = (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST);
        boolean couldRecording = false;
        MeetingInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
        if (info != null) {
            ConfRecordMode confRecordMode = info.getRecordMode();
            couldRecording = confRecordMode != ConfRecordMode.CONF_RECORD_DISABLE
                    && confRecordMode != ConfRecordMode.CONF_RECORD_LIVE;
        }

        if (!isHostOrCohost && !couldRecording) {
            it.remove();
        } else {
            boolean isAudience = (confRole == ConfRole.ROLE_AUDIENCE);
            boolean isWating = confRole == ConfRole.ROLE_WAITING;
            if (!(isAudience || isWating)) {
                if (ConfUiStrategyFactory.getCurrentConfUiMode() != ConfUiMode.MODE_MAIN_CONF) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
    }

    /**
     * Only the audience role keeps the rename entry.
     */
    private void processRenameItem(final PopWindowItem item, final Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_menu_rename) {
            return;
        }
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isAudience = (confRole == ConfRole.ROLE_AUDIENCE);
        if (!isAudience) {
            it.remove();
        } else {
            // 根据会议是否允许改名，更新重命名按钮的开关状态
            item.setChecked(NativeSDK.getConfStateApi().getConfIsAllowRename());
            item.setItemImageRes(item.isChecked() ? R.drawable.hwmconf_more_item_rename : R.drawable.hwmconf_more_item_rename_forbid);
        }
    }

    /**
     * Removed when simultaneous interpretation is off, or when the meeting server type is MMR and
     * the reported capability lacks MMR interpretation. A null capability object does not remove
     * it. The route flag and red dot are then taken from UI config.
     */
    private void processInterpretItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_simul_interpret) {
            return;
        }
        if (!NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened()) {
            HCLog.i(TAG, "conf not support Interpret");
            it.remove();
        } else if (NativeSDK.getConfStateApi().getMeetingInfo() != null
                && NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.MMR &&
                ConfUI.getSupportCapability() != null && !ConfUI.getSupportCapability().getIsSupportMmrInterpret()) {
            HCLog.i(TAG, "MMR conf but not support Interpret");
            it.remove();
        }
        item.setGoRouteOtherPage(true);
        item.setShowRedDot(ConfUIConfig.getInstance().isShowInterpretRedDot());
    }

    /**
     * Only the audience role keeps the share-meeting-link entry.
     */
    private void processShareConfLinkItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_menu_share_conf_link) {
            return;
        }
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isAudience = (confRole == ConfRole.ROLE_AUDIENCE);
        if (!isAudience) {
            it.remove();
        }
    }

    /**
     * Removed during AR assistance or when UI state hides the vote menu; otherwise given the vote
     * icon and a route flag.
     */
    private void processVoteItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_vote) {
            return;
        }
        if (ArUtil.isArAssisting()) {
            it.remove();
            return;
        }
        if (ConfUIState.getInstance().isDisplayVoteMenu()) {
            item.setItemImageRes(R.drawable.hwmconf_more_item_vote);
            item.setGoRouteOtherPage(true);
        } else {
            it.remove();
        }
    }

    /**
     * The route flag is set before the support check, so it is already set if the item stays.
     */
    private void processVirtualBackgroundItem(PopWindowItem item, Iterator<PopWindowItem> it) {
        if (item.getId() != R.id.hwmconf_inmeeting_virtual_bg) {
            return;
        }
        item.setGoRouteOtherPage(true);
        // 不支持虚拟背景或正在AR求助时，去除item
        if (!VirtualBackgroundUtils.isSupportVirtualBackground() || ArUtil.isArAssisting()) {
            it.remove();
        }
    }

    /**
     * Stops any previous timer first, so repeated calls leave one running timer. The task starts
     * immediately and repeats every 5000 ms. Each tick posts to the global handler, so the SDK
     * reads and view updates run on that handler's thread rather than the timer thread.
     */
    private synchronized void updateQos() {
        HCLog.i(TAG, " enter startTimer ");
        stopTimer();
        timerUtil = new TimerUtil("conf_get_ckstream_info");
        timerUtil.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getDataQos();
                        getQos();
                    }
                });
            }
        }, 0, 5000);
    }

    /**
     * Asynchronous. A failure is ignored, leaving the previously shown data codec info, and a
     * success arriving after destroy is dropped by the null check.
     */
    private void getDataQos() {
        ((IConfShareImpl)NativeSDK.getConfShareApi()).getDataQos(new SdkCallback<DataQosInfo>() {
            @Override
            public void onSuccess(DataQosInfo dataQosInfo) {
                if (mInMeetingView != null) {
                    mInMeetingView.updateDataCodecInfo(dataQosInfo);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
            }
        });
    }

    /**
     * Reads video and audio QoS synchronously from the conference state API and passes both to the
     * view in one update.
     */
    private void getQos() {
        if (mInMeetingView != null) {
            mInMeetingView.updateQosView(NativeSDK.getConfStateApi().getVideoQOSInfo(),
                    NativeSDK.getConfStateApi().getAudioQOSInfo());
        }
    }

    /**
     * Same as registerListenerService, apart from the extra log line; removeListener likewise
     * wraps unRegisterListenService.
     */
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        registerListenerService();
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        unRegisterListenService();
    }

    /**
     * Registers for three message ids, each handled in viewDataChanged. Unregistering removes this
     * observer in one call, whatever it registered.
     */
    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(900002, this);
        ConfMsgHandler.getInstance().registerObserver(900004, this);
        ConfMsgHandler.getInstance().registerObserver(900003, this);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    /**
     * 900002 toggles the toolbar and 900004 only forces it visible. 900003 needs a Boolean payload
     * to switch the orientation listener; any other payload type is ignored.
     */
    @Override
    public void viewDataChanged(int messageId, Object data) {
        switch (messageId) {
            case 900002:
                handleShowOrHideToolbar();
                break;
            case 900004:
                handleShowToolbar();
                break;
            case 900003:
                if (data instanceof Boolean && mInMeetingView != null) {
                    mInMeetingView.enableOrientationListener((boolean) data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles only while in a conference, in a video call or while another party shares.
     * handleShowToolbar uses the same gate.
     */
    private void handleShowOrHideToolbar() {
        HCLog.i(TAG, "handleShowOrHideToolbar");
        if (mInMeetingView != null && (NativeSDK.getConfMgrApi().isInConf()
                || PrivateNativeSDK.getPrivateCallApi().isVideoCall()
                || ConfShareUtil.isOtherSharing())) {
            HCLog.i(TAG, "In conf or video call or sharing, showOrHideToolbar");
            mInMeetingView.showOrHideToolbar();
        }
    }

    private void handleShowToolbar() {
        HCLog.i(TAG, "handleShowToolbar");
        if (mInMeetingView != null && (NativeSDK.getConfMgrApi().isInConf()
                || PrivateNativeSDK.getPrivateCallApi().isVideoCall()
                || ConfShareUtil.isOtherSharing())) {
            HCLog.i(TAG, "In conf or video call or sharing, showToolbar");
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-SVC meetings return early; null meeting info counts as SVC. The orientation listener is
     * turned off when a drag starts, and turned back on at idle only if the page did not change.
     * Otherwise it is left as onPageSelected set it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mInMeetingView == null) {
            return;
        }
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean conferenceIsSvc = meetingInfo != null ? meetingInfo.getIsSvc() : true;
        if (!conferenceIsSvc) {
            return;
        }

        // 在判断方向前，先记录下当前页面位置（1：拖动中）
        if (state == 1) {
            currentScrollPage = mInMeetingView.getViewPageCurrentItem();
            mInMeetingView.enableOrientationListener(false);
        }

        // 页面停止切换时，判断当前页面的方向（0：空闲）
        if (state == 0) {
            // 如果切换一个页面的时候，方向有变化，再判断
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Sensor orientation is restored on every idle event, even when the page did not
            // change.
            if (currentScrollPage == mInMeetingView.getViewPageCurrentItem()) {
                mInMeetingView.enableOrientationListener(true);
            }

            // 分页从多宫格回到画廊时，刷新画廊
            if (oldPageIndex > currentScrollPage &&
                    mInMeetingView.getCurrentFragment() instanceof GalleryVideoFragment &&
                    !(mInMeetingView.getFragmentItem(currentScrollPage) instanceof GalleryVideoFragment)) {
                ((GalleryVideoFragment)mInMeetingView.getCurrentFragment()).refreshSurfaceView();
            }
        }
    }

    /**
     * Null meeting info counts as SVC. notifyPageInfoChange runs last in both branches, so the
     * per-mode handlers still see the previous page in oldPageIndex.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (mInMeetingView == null) {
            HCLog.i(TAG, " onPageSelected error mInMeetingView is null ");
            return;
        }
        HCLog.i(TAG, " onPageSelected arg0: " + arg0);

        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean conferenceIsSvc = meetingInfo != null ? meetingInfo.getIsSvc() : true;
        if (conferenceIsSvc) {
            onSvcPageSelected(arg0);
        } else {
            onAvcPageSelected(arg0);
        }

        notifyPageInfoChange(arg0);
    }

    /**
     * Refreshes the view's page indicator and then records the page as the new oldPageIndex.
     */
    private void notifyPageInfoChange(int arg0) {
        if (mInMeetingView != null) {
            mInMeetingView.refreshPageIndex(arg0);
        }
        oldPageIndex = arg0;
    }

    /**
     * Starts the multi-stream request and forwards the selection to the view first. It then
     * branches on whether page 0 is a DataFragment, which puts the gallery at page 1. With a data
     * page, page 0 posts 200004 and 400001 and re-enables orientation; page 1 posts 200005, plus
     * 200006 unless coming from a higher page; pages 2 and up post 200005 and 400001. Example:
     * moving 0 to 1 posts 200005 then 200006, and moving 2 to 1 posts only 200005. Without a data
     * page, only a forward move onto page 1 posts 400001, with this helper as data.
     */
    private void onSvcPageSelected(int arg0){
        if (mInMeetingView == null) {
            return;
        }
        //多流的处理
        mInMeetingView.startMultiStreamScanRequest(arg0);
        mInMeetingView.onPageSelected(arg0);
        if (mInMeetingView.getFragmentItem(0) instanceof DataFragment) {
            if (arg0 == 0) {
                ConfMsgHandler.getInstance().noticeDataChange(200004, null);
                ConfMsgHandler.getInstance().noticeDataChange(400001, null);
                mInMeetingView.enableOrientationListener(true);
            } else if (arg0 == 1) {
                ConfMsgHandler.getInstance().noticeDataChange(200005,
                        null);//回到画廊
                //从多宫格切后到为画廊
                if (arg0 < oldPageIndex) {
                    HCLog.d(TAG, "arg0 < oldPageIndex");
                } else {
                    ConfMsgHandler.getInstance().noticeDataChange(200006, null);//多宫格切后到为画廊
                }
            } else {
                ConfMsgHandler.getInstance().noticeDataChange(200005,
                        null);
                ConfMsgHandler.getInstance().noticeDataChange(400001, null);
            }
        } else {
            if (arg0 == 1 && arg0 > oldPageIndex) {
                ConfMsgHandler.getInstance().noticeDataChange(
                        400001, this);
            }
        }
    }

    private void onAvcPageSelected(int arg0) {
    }
}
