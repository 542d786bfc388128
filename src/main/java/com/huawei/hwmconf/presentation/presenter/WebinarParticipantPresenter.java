/*
 * Keeps a webinar participant screen in step with conference state: the attendee and audience
 * counts, a bottom tip during roll call or broadcast, and whether the share and add-attendee
 * buttons show. Conference events arrive through a native-SDK state callback registered in the
 * constructor. A sticky event-bus subscription records whether the account is personal. onDestroy
 * releases both and clears the view reference, which the callback handlers check before touching
 * the view. Share taps branch on role: a host or cohost who cannot switch to audience picks guest
 * or audience sharing, and everyone else shares the audience link with guest URI and password
 * blanked.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmbiz.eventbus.CorpTypeState;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.interactor.ParticipantAddHelper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.WebinarParticipantView;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter whose view reference lives from construction until onDestroy; public click and
 * lifecycle methods are called by that view.
 */
public class WebinarParticipantPresenter extends InMeetingBasePresenter {

    public static final String TAG = WebinarParticipantPresenter.class.getSimpleName();

    /**
     * Set in the constructor and nulled in onDestroy, so a non-null value means the screen is
     * still attached.
     */
    public WebinarParticipantView mWebinarParticipantView;

    /**
     * 判断当前账号是否是个人账号
     */
    public boolean isPersonalUser;

    /**
     * Forwards SDK notifications to the presenter's private handlers; it is registered in the
     * constructor and must be removed in onDestroy so the SDK drops it.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {

        @Override
        public void onConfAttendeeSizeChanged(AttendeeSizeInfo attendeeSizeInfo) {
            if (attendeeSizeInfo != null) {
                // The attendee figure is audio plus video attendees, e.g. 3 audio and 4 video give
                // 7.
                int attendeeSize = attendeeSizeInfo.getAudioAttendeeSize() + attendeeSizeInfo.getVideoAttendeeSize();
                WebinarParticipantPresenter.this.handleUpdateAttendee(attendeeSize);
            }
        }

        @Override
        public void onConfAudienceSizeChanged(int audienceSize) {
            WebinarParticipantPresenter.this.handleUpdateAudience(audienceSize);
        }

        // Called from onConfModeTypeChanged with info read from the SDK at that moment; a null
        // info is only logged and changes nothing on screen.
        public void handleOnConfRollCallInfoChanged(RollCallInfo rollCallInfo) {
            if (rollCallInfo != null) {
                WebinarParticipantPresenter.this.handleRollCallChangeNotify(
                        rollCallInfo.getRollCalledUserId(), rollCallInfo.getRollCalledName(),
                        rollCallInfo.getWatchUserId());
            } else {
                HCLog.i(TAG, "handleOnConfRollCallInfoChanged rollCallInfo null");
            }
        }

        public void handleOnConfBroadcastInfoChanged(BroadcastInfo broadcastInfo) {
            if (broadcastInfo != null) {
                WebinarParticipantPresenter.this.handleBroadcastChangeNotify(broadcastInfo.getBroadcastedUserId(),
                        broadcastInfo.getBroadcastedName(), broadcastInfo.getWatchUserId());
            } else {
                HCLog.i(TAG, "handleOnConfBroadcastInfoChanged broadcastInfo null");
            }
        }

        @Override
        public void onConfModeTypeChanged(ConfModeType confModeType) {
            HCLog.i(TAG, "onConfModeTypeChanged " + confModeType);
            // Only roll-call and broadcast modes act; any other mode is just logged and leaves the
            // current tip in place.
            if (confModeType == ConfModeType.MODE_TYPE_ROLLCALL) {
                handleOnConfRollCallInfoChanged(
                        NativeSDK.getConfStateApi().getConfRollCallInfo());
            } else if (confModeType == ConfModeType.MODE_TYPE_BROADCAST) {
                handleOnConfBroadcastInfoChanged(
                        NativeSDK.getConfStateApi().getConfBroadcastInfo());
            }
        }

        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            WebinarParticipantPresenter.this.handleSelfRoleChanged(confRole);
        }
    };

    /**
     * The callback is registered before initDataWithIntent runs, so events can arrive first; every
     * handler therefore null-checks the view.
     */
    public WebinarParticipantPresenter(WebinarParticipantView view) {
        super(view);
        this.mWebinarParticipantView = view;
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        // Registration is what delivers the sticky CorpTypeState; with greenrobot sticky events,
        // the last posted state arrives on registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from both sources and drops the view, so any late callback falls through the
     * null checks without touching a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        mWebinarParticipantView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        if (null == mWebinarParticipantView) {
            HCLog.e(TAG, "mWebinarParticipantView obj is null");
            return;
        }
        // If the conference ended while the screen was in the background, resuming closes it
        // instead of showing stale counts.
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            mWebinarParticipantView.finishUi();
        }
    }

    /**
     * Builds one popup row from the current activity: strId gives the label, and viewType becomes
     * the row's tag, which the share menu uses as SHARE_GUEST_CONF or SHARE_AUDIENCE_CONF.
     */
    private ViewGroup getViewGroup(int strId, String viewType) {
        ViewGroup viewGroup;
        LayoutInflater layoutInflater = LayoutInflater.from(HCActivityManager.getInstance().getCurrentActivity());

        // Inflated without a parent, so the inflater applies no layout params and wrap-content
        // params are set explicitly below.
        viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.hwmconf_more_popwindow_item_default, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        viewGroup.setLayoutParams(layoutParams);
        viewGroup.setTag(viewType);
        TextView textView = viewGroup.findViewById(R.id.hwmconf_text);
        textView.setText(Utils.getResContext().getString(strId));

        return viewGroup;
    }

    private void handleBroadcastChangeNotify(int broadcastUserId, String broadcastName, int watchUserId) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast broadcastUserId: " + broadcastUserId +
            " broadcastName: " + StringUtil.formatName(broadcastName) + " watchUserId: " + watchUserId);
        // The tip is placed 133 dp up, turned into pixels by DensityUtil.dp2px; the roll-call
        // handler uses the same offset.
        int offsetY = DensityUtil.dp2px(133.0F);

        if(mWebinarParticipantView != null) {
            // Broadcast passes the raw broadcast name with 5, whereas roll call passes a formatted
            // sentence with 7.
            mWebinarParticipantView.setBottomTipsParams(broadcastName, 5, offsetY);
        }
    }

    private void handleRollCallChangeNotify(int rollCalledUserId, String rollCalledName, int watchUserId) {
        HCLog.i(TAG, " handleRollCallChangeNotify isRollCalling rollCalledUserId: " + rollCalledUserId +
            " rollCalledName: " + StringUtil.formatName(rollCalledName) + " watchUserId: " + watchUserId);
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        boolean isSelfCalled = false;
        // If the local user is the one being called, no tip is shown; a null SelfConstantInfo
        // counts as not called, so the tip still appears.
        if (selfConstantInfo != null && selfConstantInfo.getUserId() == rollCalledUserId) {
            isSelfCalled = true;
        }
        
        int offsetY = DensityUtil.dp2px(133.0F);

        if(mWebinarParticipantView != null && !isSelfCalled) {
            mWebinarParticipantView.setBottomTipsParams(String.format(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_call_by_host),
                StringUtil.formatContent(rollCalledName)), 
                7, offsetY);
        }
    }

    private void handleSelfRoleChanged(ConfRole confRole) {
        if (mWebinarParticipantView == null) {
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged confRole: " + confRole);
        // Host or cohost: with share-invite support, add-attendee shows and share hides.
        // Otherwise, a non-anonymous join shows share unless a private call is active and hides
        // add-attendee for personal accounts, while an anonymous join hides only add-attendee. All
        // other roles get share shown and add-attendee hidden.
        if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
            if (ConfUI.isSupportShareInvite()) {
                mWebinarParticipantView.setAddAttendeesBtnVisibility(View.VISIBLE);
                mWebinarParticipantView.setShareBtnVisibility(View.GONE);
                HCLog.i(TAG, "isSupportShareInvite true");
                return;
            }
            if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                // During a private call, share visibility is left as it was, which after
                // initDataWithIntent is VISIBLE.
                if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                    mWebinarParticipantView.setShareBtnVisibility(View.VISIBLE);
                }
                mWebinarParticipantView.setAddAttendeesBtnVisibility(isPersonalUser ? View.GONE : View.VISIBLE);
            } else {
                mWebinarParticipantView.setAddAttendeesBtnVisibility(View.GONE);
            }
        } else {
            mWebinarParticipantView.setShareBtnVisibility(View.VISIBLE);
            mWebinarParticipantView.setAddAttendeesBtnVisibility(View.GONE);
        }
    }

    private void handleUpdateAttendee(int attendeeSize) {
        // The total in the title adds the audience size read back from the SDK, e.g. 7 attendees
        // and 120 audience give 127.
        int audience = NativeSDK.getConfStateApi().getConfAudienceSize();

        int total = attendeeSize + audience;
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.updateAttendeeCount(attendeeSize);
            mWebinarParticipantView.setNavigationBarTitle(total);
        }
    }

    private void handleUpdateAudience(int audience) {
        AttendeeSizeInfo infoSize = NativeSDK.getConfStateApi().getConfAttendeeSize();
        // A null attendee snapshot counts as zero, so the title then shows only the audience size.
        int finalAttendee = 0;
        if (null != infoSize) {
            int videoSize = infoSize.getVideoAttendeeSize();
            int audioSize = infoSize.getAudioAttendeeSize();
            finalAttendee = videoSize + audioSize;
        }

        int total = finalAttendee + audience;
        if (mWebinarParticipantView != null) {
            mWebinarParticipantView.updateAudienceCount(audience);
            mWebinarParticipantView.setNavigationBarTitle(total);
        }
    }

    /**
     * Closes the screen through the view, passing false to leaveParticipantActivity.
     */
    public void onBackPressed() {
        if (null != mWebinarParticipantView) {
            mWebinarParticipantView.leaveParticipantActivity(false);
        }
    }

    /**
     * With share-invite support this button shares instead of adding people, using the same role
     * split as onClickShareBtn but showing the dedicated webinar share popup. Without it, an
     * active private call opens the in-call add page and otherwise the add-attendees route is
     * followed.
     */
    public void onClickAddAttendeesBtn() {
        if (ConfUI.isSupportShareInvite()) {
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            // When the SDK reports that self can switch to audience, a host or cohost is treated
            // like any other participant and gets the audience share only.
            boolean isInSpeaker = NativeSDK.getConfStateApi().getSelfCanSwitchToAudience();
            if (ConfRoleUtil.isHostOrCoHostSelf() && !isInSpeaker) {
                showWebinarSharePopWindow(confInfo);
            } else {
                // Blanking the guest URI and password keeps guest join details out of an audience
                // share.
                confInfo.setConfGuestUri("");
                confInfo.setConfPwd("");
                shareConf(confInfo, ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE);
            }
            HCLog.i(TAG, "isSupportShareInvite true");
            return;
        }

        boolean isInCall = PrivateNativeSDK.getPrivateCallApi().isInCall();
        if (isInCall) {
            ParticipantPresenter.addAttendeesPageInCall(mWebinarParticipantView.getActivity(), null);
            return;
        }
        ParticipantAddHelper.goRouteAddAttendeesPage(mWebinarParticipantView.getActivity());
    }

    public void onClickShareBtn(View anchor) {
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        boolean isInSpeaker = NativeSDK.getConfStateApi().getSelfCanSwitchToAudience();
        // The ConfInfo is built fresh on every tap from the SDK's current meeting info, so the
        // setters below alter only this tap's copy.
        if (ConfRoleUtil.isHostOrCoHostSelf() && !isInSpeaker) {
            if (mWebinarParticipantView != null) {
                mWebinarParticipantView.showMorePopupWindow(anchor, getWebinarShareItemList(),
                        (tag, position) -> onWebinarClickShareBtn(tag, confInfo));
            }
        } else {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
            shareConf(confInfo, ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE);
        }
    }

    /**
     * A guest tag blanks the audience URI and password, and an audience tag blanks the guest URI
     * and password. Any other tag leaves both sets and passes a null share type on to shareConf.
     * The ConfInfo is changed in place.
     */
    final void onWebinarClickShareBtn(String tag, ConfInfo confInfo) {
        HCLog.i(TAG, " userClick share btn ");
        ShareTypeEnum shareTypeEnum = null;
        if (tag.equals("SHARE_GUEST_CONF")) {
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_GUEST;
            confInfo.setAudienceJoinUri("");
            confInfo.setAudienceJoinPwd("");
        } else if (tag.equals("SHARE_AUDIENCE_CONF")) {
            shareTypeEnum = ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE;
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
        } else {
            HCLog.i(TAG, " userClick normal conf share btn ");
        }
        shareConf(confInfo, shareTypeEnum);
    }

    /**
     * Does nothing when the view is gone or confInfo is null. With share-invite support, the popup
     * also gets a guest flag and a click handler that runs handleInviteAttendee with the current
     * account type and reports the click to analytics.
     */
    private void shareConf(ConfInfo confInfo, ShareTypeEnum shareTypeEnum) {
        if (mWebinarParticipantView != null && confInfo != null) {
            if (ConfUI.isSupportShareInvite()) {
                boolean isShareGuest = ShareTypeEnum.SHARE_IN_WEBINAR_GUEST.equals(shareTypeEnum);
                mWebinarParticipantView.showSharePopWindow(confInfo, shareTypeEnum, isShareGuest,
                        v -> {
                                handleInviteAttendee(isPersonalUser);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                HCLog.i(TAG, "isSupportShareInvite true");
                return;
            }
            mWebinarParticipantView.showSharePopWindow(confInfo, shareTypeEnum);
        }
    }

    private void showWebinarSharePopWindow(ConfInfo confInfo) {
        // Relies on the caller having a live view; the callback carries this tap's ConfInfo so the
        // later choice shares the right data.
        mWebinarParticipantView.showWebinarSharePopWindow(new ShareItemClickCallback(this, confInfo));
    }

    /**
     * Static nested class holding explicit references to the presenter and ConfInfo. The
     * invite-guest item id maps to the guest tag, and any other item id maps to the audience tag.
     */
    private static class ShareItemClickCallback implements PopupDialogItemCallBack {
        private final WebinarParticipantPresenter presenter;
        private final ConfInfo confInfo;

        ShareItemClickCallback(WebinarParticipantPresenter presenter, ConfInfo confInfo) {
            this.presenter = presenter;
            this.confInfo = confInfo;
        }

        @Override
        public void onItemClicked(PopWindowItem popWindowItem, int position) {
            String tag = popWindowItem.getId() == R.id.hwmconf_inmeeting_invite_guest_btn
                    ? "SHARE_GUEST_CONF"
                    : "SHARE_AUDIENCE_CONF";

            presenter.onWebinarClickShareBtn(tag, confInfo);
        }
    }

    /**
     * Builds the two share rows, guest first and audience second, each tagged with the string
     * onWebinarClickShareBtn matches.
     */
    public List<ViewGroup> getWebinarShareItemList() {
        List<ViewGroup> viewList = new ArrayList<>();
        viewList.add(getViewGroup(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_share_guest, 
            "SHARE_GUEST_CONF"));
        viewList.add(getViewGroup(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_share_audience, 
            "SHARE_AUDIENCE_CONF"));
        if (viewList.size() > 0) {
            // Hides the divider of the last row so no line appears below the final entry.
            viewList.get(viewList.size() - 1).findViewById(R.id.line).setVisibility(View.GONE);
        }

        return viewList;
    }

    /**
     * Seeds the screen from an SDK snapshot, e.g. 50 audience plus 2 video and 1 audio attendees
     * shows 3 attendees, 50 audience and a title total of 53.
     */
    public void initDataWithIntent() {
        if (null == mWebinarParticipantView) {
            return;
        }

        int audience = NativeSDK.getConfStateApi().getConfAudienceSize();
        AttendeeSizeInfo infoSize = NativeSDK.getConfStateApi().getConfAttendeeSize();
        int attendee = 0;
        if (null != infoSize) {
            int videoSize = infoSize.getVideoAttendeeSize();
            int audioSize = infoSize.getAudioAttendeeSize();
            attendee = videoSize + audioSize;
        }

        int total = audience + attendee;
        mWebinarParticipantView.updateAudienceCount(audience);
        mWebinarParticipantView.updateAttendeeCount(attendee);
        mWebinarParticipantView.setNavigationBarTitle(total);
        // Share is made visible first because some role branches, such as an anonymous or in-call
        // host, never set it; handleSelfRoleChanged then hides it where needed.
        mWebinarParticipantView.setShareBtnVisibility(View.VISIBLE);
        handleSelfRoleChanged(NativeSDK.getConfStateApi().getSelfRole());
    }

    /**
     * Sticky and on the main thread, so it fires on registration with the last state. The new
     * value is used by later role changes and invite clicks but does not refresh the buttons now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberEnterpriseTypeState(CorpTypeState corpTypeState) {
        HCLog.i(TAG, "subscriberEnterpriseTypeState. type:" + corpTypeState.getType());
        boolean isPersonalUser = corpTypeState.isPersonalUser();
        if (this.isPersonalUser != isPersonalUser) {
            this.isPersonalUser = isPersonalUser;
        }
    }
}
