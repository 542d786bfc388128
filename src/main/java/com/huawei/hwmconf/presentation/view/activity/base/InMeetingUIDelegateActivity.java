/*
 * Gives the in-meeting screen a base implementation of InMeetingView in which almost every view
 * callback is an empty no-op, leaving only a few behaviours live. The pager-related methods all go
 * through getViewPager and getVideoPagerAdapter, which return null here, so each null check makes
 * those methods fall back to 0, null or nothing until the two hooks are overridden. On resume, a
 * sticky EnterInMeetingTipsEvent is consumed once and shown either as a toast or as a top dialog,
 * which a main-thread handler hides after five seconds by posting a HideInMeetingTopDialogEvent.
 * The breakout list popup is held in a single field and is dismissed, if showing, before it is
 * rebuilt and on every configuration change.
 */
package com.huawei.hwmconf.presentation.view.activity.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.container.ContainerPopupBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.adapter.VideoPageAdapter;
import com.huawei.hwmconf.presentation.eventbus.EnterInMeetingTipsEvent;
import com.huawei.hwmconf.presentation.eventbus.HideInMeetingTopDialogEvent;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.component.ZoomViewPager;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class InMeetingUIDelegateActivity extends InMeetingBaseActivity implements InMeetingView {
    /**
     * How long the entry tip top dialog stays up: 1000 * 5 = 5000 ms before hideMsgTopDialogTask
     * runs.
     */
    public static final int SHOW_MSG_DURATION_MILLIS = 1000 * 5;

    /**
     * Bound to the main looper, so the delayed hide task runs on the UI thread whichever thread
     * scheduled it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Closes the tip dialog indirectly by posting a HideInMeetingTopDialogEvent with the
     * MEETING_MSG_TOP_DIALOG_TIPS usage type on the default EventBus, rather than calling the view
     * directly. It is cancelled with removeCallbacks when the dialog is dismissed first or when a
     * new tip replaces it.
     */
    public Runnable hideMsgTopDialogTask = () -> {
        EventBus.getDefault().post(new HideInMeetingTopDialogEvent(DialogUsageType.MEETING_MSG_TOP_DIALOG_TIPS));
    };

    /**
     * The breakout list popup currently tracked, or null; only showBreakoutListWindow assigns it
     * and only dismissBreakoutListDialog clears it.
     */
    public Dialog breakoutListDialog;

    /**
     * Empty overrides such as this one satisfy InMeetingView without touching any UI, so calls to
     * them have no effect in this class.
     */
    @Override
    public void setTopBarVisibility(int visibility) {

    }

    @Override
    public void setAudioCallAvatar(Bitmap avatar) {

    }

    @Override
    public void setAudioCallDesc(String desc) {

    }

    @Override
    public void setAudioCallDesc(int descrsid) {

    }

    @Override
    public void setAudioCallDescVisibility(int visibility) {

    }

    @Override
    public void updateConfTime() {

    }

    @Override
    public void setAudioCallTitle(String title) {

    }

    @Override
    public void setAudioConfDesc(String desc) {

    }

    @Override
    public void setAudioConfTitle(String title) {

    }

    @Override
    public void setAudioCallPageVisibility(int visibility) {

    }

    @Override
    public void setToolbarVisibility(int visibility) {

    }

    @Override
    public void closePopWindow() {

    }

    @Override
    public void setPageIndexVisibility(int visibility) {

    }

    @Override
    public void updateMicImage(int imageID) {

    }

    @Override
    public void setConfToolbarEnable(boolean enable) {

    }

    @Override
    public void setShareBtnEnable(boolean enable) {

    }

    @Override
    public boolean isToolbarShow() {
        // Reports the toolbar as hidden, so callers that branch on it always take the hidden path
        // in this class.
        return false;
    }

    @Override
    public void setCameraBtnImage(int imageID) {

    }

    @Override
    public void setBottomTipsParams(String content, int duration) {

    }

    @Override
    public void setBottomTipsParams(String content, int icon, int duration) {

    }

    @Override
    public void setLeaveBtnText(String text) {

    }

    @Override
    public void setChatBtnEnable(boolean enable) {

    }

    @Override
    public void setExitBtnEnable(boolean enable) {

    }

    @Override
    public void setExitBtnVisibility(int visibility) {

    }

    @Override
    public void setCameraBtnVisibility(int visibility) {

    }

    @Override
    public void updateHandsBtn(boolean status) {

    }

    @Override
    public void setPopupDialogHidden() {

    }

    @Override
    public void showNoStreamDialog(SDKERR err) {

    }

    @Override
    public void showEncryptCallInfo(String error) {

    }

    @Override
    public void setConfCtdNumberHint(String error) {

    }

    @Override
    public void setSpeakerBtnEnable(boolean enabled) {

    }

    @Override
    public void updateSpeakerBtn(AudioRouteType routeType) {

    }

    @Override
    public void reloadToolbarMenu() {

    }

    @Override
    public void updateChatMenuStatus(boolean isAllQuiet) {

    }

    @Override
    public void setFinishAndRouteOthers(boolean isIntercept) {

    }

    @Override
    public void startMultiStreamScanRequest(int matrixScreenSize) {

    }

    @Override
    public void clickLeaveConf() {

    }

    @Override
    public void endCtd() {

    }

    @Override
    public void updateCameraBtn(boolean status) {

    }

    @Override
    public void updateMicBtn(boolean normal) {

    }

    @Override
    public void setToolbarVisibility(int visibility, boolean isOneToolbar) {

    }

    @Override
    public void justFinish() {

    }

    @Override
    public void setBottomChatText(String txtSubTitle, String txtContent, boolean isSendImg, boolean isResend, boolean isLookPrivateChat, boolean isLimit) {

    }

    @Override
    public void setBottomChatShow(boolean isShow) {

    }

    @Override
    public void dismissResourceInactivePromptDialog() {

    }

    @Override
    public void updateResourceInactivePromptStatus(boolean isPresenter) {

    }

    @Override
    public void updateAudienceWatchTips(boolean isHideTips, boolean isAudience) {

    }

    @Override
    public void updateAudienceJoinBtn(boolean isShow) {

    }

    @Override
    public void setCurrentScreenOrientation() {

    }

    @Override
    public void setGuestPasswordShowOrHide(boolean isShow) {

    }

    @Override
    public void setChairPasswordShowOrHide(boolean isShow) {

    }

    @Override
    public void setQosVisibility(int visibility) {

    }

    @Override
    public void updateSignalImg(int imgRes) {

    }

    @Override
    public void refreshPageIndex(int position) {

    }

    @Override
    public void switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(boolean isAttendeeWaitingRoom) {

    }

    @Override
    public void updateShareBtn(boolean status) {

    }

    @Override
    public void setRecordingView() {

    }

    @Override
    public void setCloudLiveView() {

    }

    @Override
    public void configProximityMonitoring() {

    }

    @Override
    public void unRegisterProximityMonitoring() {

    }

    @Override
    public void showParticipantInviteBubble() {

    }

    @Override
    public void setConfHangUpBtnVisibility(int visibility) {

    }

    @Override
    public void moveTaskToBack() {

    }

    @Override
    public void setInviteBtnVisibility(int visibility) {

    }

    @Override
    public void setSwitchRoleOverlayViewVisibility(int visibility) {

    }

    @Override
    public void updateLockImageVisibility(int visibility) {

    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        // No hidden-view container exists here, so callers receive null and must check before
        // using it.
        return null;
    }

    @Override
    public void goRouteParticipantActivity() {

    }

    @Override
    public void goRouteConfMsgActivity() {

    }

    @Override
    public void removeLocalVideoHideView() {

    }

    @Override
    public void maskAnimation(boolean isShow) {

    }

    @Override
    public void goRouteVirtualBackgroundActivity() {

    }

    @Override
    public void goRouteLanguageChannelActivity() {

    }

    @Override
    public void setShareLockStatus(boolean isLocked) {

    }

    @Override
    public void goVotePage(String meetingId, int from, String hostNumber) {

    }

    @Override
    public void seConfCtdHintVisibility(int visibility) {

    }

    @Override
    public void setTransVideoBtnVisibility(int visibility) {

    }

    @Override
    public void setParticipantBtnVisibility(int visibility, boolean isText) {

    }

    @Override
    public void setVoteBtnVisibility(boolean isVote) {

    }

    @Override
    public void showInMeetingTopDialog(DialogParams dialogParams) {

    }

    @Override
    public void hideInMeetingTopDialog(DialogUsageType dialogUsageType) {

    }

    @Override
    public void transCallToConfUI() {

    }

    @Override
    public void reloadAudioCallPageMenu() {

    }

    @Override
    public void setBulletScreenLayoutVisibility(int visibility) {

    }

    @Override
    public void updateDataCodecInfo(DataQosInfo dataQosInfo) {

    }

    @Override
    public void updateQosView(List<VideoStatsInfo> videoStatsQosList, List<AudioStatsInfo> audioStats) {

    }

    @Override
    public void showPopupLayout(PopupDialogStyle style, List<PopWindowItem> list, PopupDialogItemCallBack callBack) {

    }

    @Override
    public void setIsDoingTransToConf(boolean isDoingC2c) {

    }

    @Override
    public void requestPermission(String permission, int requestCode, CLPPermissionGrentListener listener) {

    }

    @Override
    public void updateTipsLayout(boolean updateTipsLayout) {

    }

    /**
     * Returns the adapter's current fragment only when it is a BaseFragment. A missing adapter, a
     * null current fragment (instanceof is false for null) or a fragment of any other type all
     * yield null.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (getVideoPagerAdapter() != null) {
            Fragment currFragment = getVideoPagerAdapter().getCurrFragment();
            if (currFragment instanceof BaseFragment) {
                return (BaseFragment) currFragment;
            }
        }

        return null;

    }

    @Override
    public Fragment getFragmentItem(int position) {
        // Delegates to the adapter's getItem; with no adapter the result is null rather than an
        // exception, so callers must null-check.
        if (getVideoPagerAdapter() != null) {
            return getVideoPagerAdapter().getItem(position);
        }
        return null;
    }

    @Override
    public int getViewPageItemCount() {
        // Zero when there is no adapter, which callers can't tell apart from an adapter that has
        // no pages.
        if (getVideoPagerAdapter() != null) {
            return getVideoPagerAdapter().getCount();
        }
        return 0;
    }

    @Override
    public int getViewPageCurrentItem() {
        // Falls back to 0 with no pager, the same value as the first page, so 0 alone doesn't
        // prove a pager exists.
        if (getViewPager() != null) {
            return getViewPager().getCurrentItem();
        }
        return 0;
    }

    @Override
    public void setViewPageCurrentItem(int position) {
        if (getViewPager() != null) {
            // Passing false jumps straight to the page without the ViewPager smooth-scroll
            // animation; nothing happens when there is no pager.
            getViewPager().setCurrentItem(position, false);
        }
    }

    @Override
    public void setMessageNum(int num) {

    }

    @Override
    public void reloadSpeakerBtn() {

    }

    @Override
    public void setToolbarMenuVisibility(int size, int duration) {

    }

    @Override
    public void setHarmonyContinuationVisibility(int isShow) {

    }

    @Override
    public void switchOnlyWebinarAudienceWaitingRoom() {

        // Runs on the caller's thread; unlike switchOnlyLargeVideo and refreshViewPager it is not
        // wrapped in runOnUiThread.
        if (getVideoPagerAdapter() != null) {
            getVideoPagerAdapter().switchOnlyWebinarAudienceWaitingRoom();
        }
    }

    @Override
    public boolean isMorePopupWindowShow() {
        return false;
    }

    @Override
    public void showOrHideToolbar() {

    }

    @Override
    public void showBubbleTips(String alertContent, BubbleUsageType type) {

    }

    @Override
    public void hideBubbleTips() {

    }

    @Override
    public void hideCTDMenu() {

    }

    @Override
    public void setTipsLayoutVisibility(int visibility) {

    }

    @Override
    public void setParticipantBtnText(String text) {

    }

    @Override
    public void setShareBtnVisibility(int visibility) {

    }

    @Override
    public void switchOnlyLargeVideo() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; the adapter null check happens inside the block, so it reflects the state at
        // run time, not at call time.
        runOnUiThread(() -> {
            if (getVideoPagerAdapter() != null) {
                getVideoPagerAdapter().switchOnlyLargeVideo();
            }
        });
    }

    @Override
    public void switchOnlyAttendeeWaitingBeforeConf() {

    }

    @Override
    public void switchOnlyAttendeeWaitingRoom() {

    }

    @Override
    public void showCheckboxDialog(String title, String content, String checkBoxText,
                                   int flag, boolean state, ButtonParams.OnDialogButtonClick positiveListener,
                                   ButtonParams.OnDialogButtonClick negativeListener) {


    }

    @Override
    public void setAttendeeMenuBadgeText(String messageNumText) {

    }

    @Override
    public void setInterpretingTip(String text, int tip) {

    }

    @Override
    public void updateMeetingInfo(MeetingInfo meetingInfo) {

    }

    @Override
    public void updateConfInfo(MeetingInfo meetingInfo) {

    }

    @Override
    public void setIncomingPage(String title, String desc,
                                boolean state, boolean show, boolean isApplyBtnEnable) {

    }

    @Override
    public void setInterpretingTipVisibility(int visibility) {

    }

    @Override
    public void initViewPager(List<GalleryVideoPagerEntity> list, GalleryVideoMode mode) {

    }

    @Override
    public void enableOrientationListener(boolean enabled) {

    }

    @Override
    public void refreshViewPager(List<GalleryVideoPagerEntity> list, GalleryVideoMode mode) {
        // Same pattern as switchOnlyLargeVideo: the list and mode are captured by the lambda and
        // passed to the adapter on the UI thread, or dropped if no adapter exists when the block
        // runs.
        runOnUiThread(() -> {
            if (getVideoPagerAdapter() != null) {
                getVideoPagerAdapter().refreshViewPager(list, mode);
            }
        });
    }

    @Override
    public int getCurrentGalleryVideoPagerNo() {
        // Constant 0 in this class, independent of the page position that getViewPageCurrentItem
        // reports.
        return 0;
    }

    @Override
    public void setCloudLiveVisibility(int visibility) {

    }

    @Override
    public void setMicBtnEnable(boolean enable) {

    }

    @Override
    public int getCurrDisplayRotation() {
        // Constant 0 here; the display is not queried.
        return 0;
    }

    @Override
    public void showAlertDialog(String content, boolean leaveSelf,
                                ButtonParams.OnDialogButtonClick onOK) {
        // do nothing.
    }

    @Override
    public void setDetailPageVisibility(int visibility) {

    }

    @Override
    public void switchViewPage(int index) {

    }

    @Override
    public void setCameraBtnEnable(boolean enable) {

    }

    @Override
    public void setParticipantBtnImg(int resid) {

    }

    @Override
    public void clearVideoPage() {

    }

    @Override
    public void showMoreRedPoint(boolean isApply) {

    }

    @Override
    public void setQosImgVisibility(int visibility) {

    }

    @Override
    public void setIncomingPageVisibility(int visibility) {

    }

    @Override
    public void showPwdEditDialog(String title, String content, ButtonParams.OnDialogButtonClick btn1, ButtonParams.OnDialogButtonClick btn2) {

    }

    @Override
    public void updateBottomTipsLayout(boolean isShow) {

    }

    @Override
    public void showLeavePopupWindow(List<PopWindowItem> list, String header,
                                     boolean isRecovery,
                                     PopupWindowItemCallBack popupWindowItemCallBack) {

    }

    @Override
    public void setAudioConfPageVisibility(int visibility) {

    }

    @Override
    public void changeSpeaker() {
        // There is no need to do anything.
    }

    @Override
    public void goRouteLoginActivity() {
        //There is no need to do anything.
    }

    @Override
    public void showMorePopupWindow(View view, List<PopWindowItem> list,
                                    PopupWindowItemCallBack popupWindowItemCallBack) {

    }

    @Override
    public void showPwdEditDialog(String passwordContext, String title,
                                  ButtonParams.OnDialogButtonClick btn) {

    }

    @Override
    public void showAlertDialog(String content, int flag,
                                ButtonParams.OnDialogButtonClick listener) {

    }

    @Override
    public void setConfAudioCallToolBarVisibility(int visibility) {

    }

    @Override
    public void setLeaveBtnEnable(boolean enable) {

    }

    @Override
    public void setSpeakerBtnVisibility(int visibility, int speakerRoute) {

    }

    @Override
    public Dialog showTitleDialog(String title, String content,
                                  String sureText,
                                  ButtonParams.OnDialogButtonClick onOK,
                                  String cancelText,
                                  ButtonParams.OnDialogButtonClick onCancel) {
        // Returns null without showing anything, so callers that keep the returned Dialog must
        // handle null.
        return null;
    }

    @Override
    public Dialog showAlertDialog(String title, String content, String contentHint,
                                  int length, ButtonParams.OnDialogButtonClick click) {
        // Also returns null with nothing shown; any caller that dismisses the result later must
        // check it first.
        return null;
    }

    @Override
    public void updateCallInfo(CallInfoModel callInfo) {

    }

    @Override
    public void finishOrGoHome() {
        // There is no need to do anything.
    }

    @Override
    public void showAlertDialog(String title, String content, boolean leaveSelf,
                                int duration, ButtonParams.OnDialogButtonClick listener) {
        // There is no need to do anything.
    }

    @Override
    public void showRenameDialog( ButtonParams.OnDialogButtonClick onOK, String content, boolean hasOnDestroy) {
        // There is no need to do anything.
    }

    @Override
    public void goRouteConfSettingActivity() {
        // Do nothing.
    }

    /**
     * Dismisses and forgets the breakout popup only when it is present and showing; a dialog that
     * exists but is not showing stays in the field unchanged.
     */
    private void dismissBreakoutListDialog() {
        if (breakoutListDialog != null && breakoutListDialog.isShowing()) {
            breakoutListDialog.dismiss();
            breakoutListDialog = null;
        }
    }

    @Override
    public void showBreakoutListWindow(boolean isShow) {
        HCLog.i("showBreakoutListWindow", "showBreakoutListWindow " + isShow);
        // Clearing first means two calls with true replace the popup instead of stacking two, and
        // a call with false only closes it. For example, true then false: the second call
        // dismisses the popup, sets the field to null and returns at the isShow check.
        dismissBreakoutListDialog();
        if (!isShow) {
            return;
        }
        // Orientation is read once at build time and passed to both the view and the builder; the
        // popup does not follow later rotations, which is why onConfigurationChanged dismisses it.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        BreakoutListView breakoutListView = new BreakoutListView(getActivity());
        breakoutListView.setLandscape(isLandscape);
        ContainerPopupBuilder builder = new ContainerPopupBuilder(this, breakoutListView);
        builder.setEnableTouchEvent(false);
        builder.setLandscape(isLandscape);
        // The shown dialog is kept in the field so later calls and configuration changes can
        // dismiss it, and it is also handed to addAutoDismissDialogOnDestroy.
        breakoutListDialog = builder.show();
        addAutoDismissDialogOnDestroy(breakoutListDialog);
    }

    private void showTopDialogMsg(String tipMsg, String tipTitle) {
        // Cancels any hide still pending from an earlier tip so it cannot close this new dialog
        // before its full five seconds; both dismiss listeners below cancel it too, so an early
        // dismissal leaves no stale hide event to post.
        handler.removeCallbacks(hideMsgTopDialogTask);

        DialogParams dialogParams;
        // With no title, the message itself becomes the dialog title and no content is set; with a
        // title, the title is the heading and the message goes in the content. For example, tipMsg
        // "Muted" with tipTitle null gives a title-only dialog reading "Muted".
        if (tipTitle == null) {
            dialogParams = new DialogParams.Builder()
                    .setTitle(tipMsg)
                    .setOnDismissListener(dialog -> handler.removeCallbacks(hideMsgTopDialogTask))
                    .setDialogUsageType(DialogUsageType.MEETING_MSG_TOP_DIALOG_TIPS)
                    .build();
        } else {
            dialogParams = new DialogParams.Builder()
                    .setTitle(tipTitle)
                    .setContent(tipMsg)
                    .setOnDismissListener(dialog -> handler.removeCallbacks(hideMsgTopDialogTask))
                    .setDialogUsageType(DialogUsageType.MEETING_MSG_TOP_DIALOG_TIPS)
                    .build();
        }

        // The finished params go through showInMeetingTopDialog, so the dialog is shown only by
        // whatever implementation of that method is in effect.
        showInMeetingTopDialog(dialogParams);

        // Scheduled after showing, so the 5000 ms count starts from display; the hide then arrives
        // on the main thread through the event bus.
        handler.postDelayed(hideMsgTopDialogTask, SHOW_MSG_DURATION_MILLIS);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, but the sticky event is removed when it is consumed, so each tip
        // is shown at most once even when the activity resumes again.
        showEnterInMeetingTips();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The breakout popup was built for the old orientation, so it is closed rather than kept;
        // nothing here reopens it.
        dismissBreakoutListDialog();
    }

    @Override
    public void onPageSelected(int position) {
        // The selected position is forwarded to the adapter on the UI thread; with no adapter at
        // run time the selection is ignored.
        runOnUiThread(() -> {
            if (getVideoPagerAdapter() != null) {
                getVideoPagerAdapter().onPageSelected(position);
            }

        });
    }

    private void showEnterInMeetingTips() {
        // getStickyEvent returns the last posted EnterInMeetingTipsEvent even if it was posted
        // before this activity existed; null means there is nothing to show.
        EnterInMeetingTipsEvent enterInMeetingTipsEvent = EventBus.getDefault().getStickyEvent(EnterInMeetingTipsEvent.class);
        if (enterInMeetingTipsEvent == null) {
            return;
        }
        // Removed before display, so even an event with an empty message is discarded and is not
        // retried on the next resume.
        EventBus.getDefault().removeStickyEvent(EnterInMeetingTipsEvent.class);

        // A null or empty tipMsg shows nothing, since TextUtils.isEmpty treats both as empty; the
        // title alone never triggers a dialog.
        if (!TextUtils.isEmpty(enterInMeetingTipsEvent.tipMsg)) {
            // Type 10000 is shown as a toast, everything else as a top dialog
            if (enterInMeetingTipsEvent.type == 10000) {
                ToastBuilder.showToast(enterInMeetingTipsEvent.tipMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                showTopDialogMsg(enterInMeetingTipsEvent.tipMsg, enterInMeetingTipsEvent.title);
            }
        }
    }

    @Override
    public void updateWaitingAudienceSize(int size) {

    }

    /**
     * Hook for the video pager; it returns null here, so getViewPageCurrentItem and
     * setViewPageCurrentItem fall back to their defaults.
     */
    public ZoomViewPager getViewPager() {
        return null;
    }

    /**
     * Hook for the pager adapter; it returns null here, so every adapter-backed method in this
     * class returns its default or does nothing.
     */
    public VideoPageAdapter getVideoPagerAdapter() {
        return null;
    }
}
