/*
 * Declares what the in-meeting presenter and its helpers drive on the meeting screen. That covers
 * the video pager, the toolbar and its buttons, the audio call and audio conference pages, tips
 * and bubbles, and many dialogs and pop-ups. The presenter calls in. User choices come back
 * through the ButtonParams.OnDialogButtonClick, PopupDialogItemCallBack, PopupWindowItemCallBack
 * or CLPPermissionGrentListener objects passed as arguments. It extends InMeetingBaseView, and
 * several methods here repeat signatures from that chain, so they add no new obligation.
 */
package com.huawei.hwmconf.presentation.view;

import android.widget.FrameLayout;
import com.huawei.clpermission.CLPPermissionGrentListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;
import java.util.List;

/**
 * What the in-meeting presenter and helpers ask of the meeting screen.
 */
public interface InMeetingView extends InMeetingBaseView {
    void addDismissInWaitingRoomDialogList(Dialog dialog);

    void changeSpeaker();

    void clearVideoPage();

    void clickLeaveConf();

    void closePopWindow();

    void configProximityMonitoring();

    void dismissInWaitingRoomDialog();

    void dismissResourceInactivePromptDialog();

    void enableOrientationListener(boolean enabled);

    void endCtd();

    /**
     * finish, justFinish and finishOrGoHome are three separate exits. finish() and isFinishing()
     * have the same signatures as Activity's public methods, so an Activity implementing this
     * interface meets them by inheritance.
     */
    void finish();

    void finishOrGoHome();

    int getCurrDisplayRotation();

    /**
     * Returns BaseFragment, so callers get its members without a cast. getFragmentItem returns a
     * plain androidx Fragment instead.
     */
    BaseFragment getCurrentFragment();

    /**
     * getFragmentItem, onPageSelected, refreshPageIndex, setViewPageCurrentItem and switchViewPage
     * each take an int page position or index. getViewPageCurrentItem and getViewPageItemCount
     * report the current one and the count.
     */
    Fragment getFragmentItem(int position);

    int getViewPageCurrentItem();

    int getViewPageItemCount();

    void goRouteConfMsgActivity();

    void goRouteConfSettingActivity();

    void goRouteLanguageChannelActivity();

    void goRouteLoginActivity();

    void goRouteParticipantActivity();

    void goRouteVirtualBackgroundActivity();

    void goVotePage(String meetingId, int from, String hostNumber);

    void hideBubbleTips();

    void hideCTDMenu();

    void hideInMeetingTopDialog(DialogUsageType dialogUsageType);

    void hideInviteShareDialog();

    /**
     * initViewPager and refreshViewPager take the same arguments, a list of
     * GalleryVideoPagerEntity and a GalleryVideoMode.
     */
    void initViewPager(List<GalleryVideoPagerEntity> list, GalleryVideoMode mode);

    boolean isMorePopupWindowShow();

    void justFinish();

    void maskAnimation(boolean isShow);

    void onPageSelected(int position);

    void refreshPageIndex(int position);

    void refreshViewPager(List<GalleryVideoPagerEntity> list, GalleryVideoMode mode);

    void reloadAudioCallPageMenu();

    void reloadSpeakerBtn();

    void reloadToolbarMenu();

    void seConfCtdHintVisibility(int visibility);

    void setAttendeeMenuBadgeText(String messageNumText);

    void setAudioCallAvatar(Bitmap avatar);

    void setAudioCallDesc(String desc);

    /**
     * The overloads split on argument type. An int argument, named descrsid, selects this form,
     * and a String selects the other.
     */
    void setAudioCallDesc(int descrsid);

    void setAudioCallDescVisibility(int visibility);

    void setAudioCallPageVisibility(int visibility);

    void setAudioCallTitle(String title);

    void setAudioConfPageVisibility(int visibility);

    void setAudioConfTitle(String title);

    void setBottomChatShow(boolean isShow);

    void setBottomTipsParams(String content, int duration);

    /**
     * Adds an int icon between content and duration. Both overloads end in an int, so the argument
     * count alone picks the method.
     */
    void setBottomTipsParams(String content, int icon, int duration);

    void setBulletScreenLayoutVisibility(int visibility);

    void setCameraBtnEnable(boolean enable);

    void setCameraBtnImage(int imageID);

    void setCameraBtnVisibility(int visibility);

    void setChairPasswordShowOrHide(boolean isShow);

    void setChatBtnEnable(boolean enable);

    void setCloudLiveView();

    void setCloudLiveVisibility(int visibility);

    void setConfAudioCallToolBarVisibility(int visibility);

    void setConfCtdNumberHint(String error);

    void setConfHangUpBtnVisibility(int visibility);

    void setConfToolbarEnable(boolean enable);

    void setDetailPageVisibility(int visibility);

    void setExitBtnVisibility(int visibility);

    void setFinishAndRouteOthers(boolean isIntercept);

    void setGuestPasswordShowOrHide(boolean isShow);

    /**
     * Takes an int, like the other visibility setters.
     */
    void setHarmonyContinuationVisibility(int isShow);

    /**
     * Three booleans follow the two strings: state, show and isApplyBtnEnable. Since all three
     * share a type, the compiler cannot catch them being swapped.
     */
    void setIncomingPage(String title, String desc, boolean state, boolean show, boolean isApplyBtnEnable);

    void setIncomingPageVisibility(int visibility);

    void setInterpretingTip(String text, int tip);

    void setInterpretingTipVisibility(int visibility);

    void setInviteBtnVisibility(int visibility);

    void setIsDoingTransToConf(boolean isDoingC2c);

    void setLeaveBtnText(String text);

    void setMessageNum(int num);

    void setMicBtnEnable(boolean enable);

    void setPageIndexVisibility(int visibility);

    void setParticipantBtnImg(int resid);

    void setParticipantBtnText(String text);

    void setParticipantBtnVisibility(int visibility, boolean isText);

    void setPopupDialogHidden();

    void setQosImgVisibility(int visibility);

    void setQosVisibility(int visibility);

    void setRecordingView();

    void setScreenOrientation(int orientation);

    void setShareBtnEnable(boolean enable);

    void setShareBtnVisibility(int visibility);

    void setShareLockStatus(boolean isLocked);

    void setSpeakerBtnEnable(boolean enabled);

    /**
     * Takes the speaker route as an int, while updateSpeakerBtn takes an AudioRouteType.
     */
    void setSpeakerBtnVisibility(int visibility, int speakerRoute);

    void setSwitchRoleOverlayViewVisibility(int visibility);

    /**
     * size comes before duration, and both are ints, so their order must be kept.
     */
    void setToolbarMenuVisibility(int size, int duration);

    void setToolbarVisibility(int visibility);

    /**
     * The two-argument form adds isOneToolbar. The one-argument form is a separate method, not a
     * default.
     */
    void setToolbarVisibility(int visibility, boolean isOneToolbar);

    void setTopBarVisibility(int visibility);

    void setTransVideoBtnVisibility(int visibility);

    void setViewPageCurrentItem(int position);

    void setVoteBtnVisibility(boolean isVote);

    /**
     * Repeats ConfBaseView's showAlertDialog signature. The other four showAlertDialog overloads
     * are new here.
     */
    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    /**
     * Differs from the next overload only in a String versus a boolean third argument. This one is
     * the only showAlertDialog that returns its Dialog.
     */
    Dialog showAlertDialog(String title, String content, String text, int contentGravity, ButtonParams.OnDialogButtonClick listener);

    void showAlertDialog(String title, String content, boolean leaveSelf, int duration, ButtonParams.OnDialogButtonClick listener);

    /**
     * Differs from the next overload only in a boolean versus an int second argument.
     */
    void showAlertDialog(String content, boolean leaveSelf, ButtonParams.OnDialogButtonClick onOK);

    void showAlertDialog(String content, int flag, ButtonParams.OnDialogButtonClick listener);

    void showBreakoutListWindow(boolean isShow);

    void showBubbleTips(String alertContent, BubbleUsageType type);

    /**
     * Takes separate positive and negative handlers, after an int flag and the initial checkbox
     * state.
     */
    void showCheckboxDialog(String title, String content, String checkBoxText, int flag, boolean state, ButtonParams.OnDialogButtonClick positiveListener, ButtonParams.OnDialogButtonClick negativeListener);

    void showEncryptCallInfo(String error);

    void showInMeetingTopDialog(DialogParams dialogParams);

    void showInviteShareDialog(String title, String message, String messageBottom, ButtonParams.OnDialogButtonClick onDialogButtonClick, String message2, ButtonParams.OnDialogButtonClick onDialogButtonClick2);

    void showLeavePopupWindow(List<PopWindowItem> list, String header, boolean isRecovery, PopupWindowItemCallBack popupWindowItemCallBack);

    void showMoreRedPoint(boolean isApply);

    void showNoStreamDialog(SDKERR err);

    void showOrHideToolbar();

    void showParticipantInviteBubble();

    void showPopupLayout(PopupDialogStyle style, List<PopWindowItem> list, PopupDialogItemCallBack callBack);

    /**
     * The three-argument form takes one handler. The four-argument form takes two handlers after
     * the title and content.
     */
    void showPwdEditDialog(String passwordContext, String title, ButtonParams.OnDialogButtonClick btn);

    void showPwdEditDialog(String title, String content, ButtonParams.OnDialogButtonClick btn1, ButtonParams.OnDialogButtonClick btn2);

    void showRenameDialog(ButtonParams.OnDialogButtonClick onOK, String content, boolean hasOnDestroy);

    /**
     * Both showSharePopWindow forms and showWebinarSharePopWindow repeat ConfBaseView signatures
     * exactly.
     */
    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType);

    void showSharePopWindow(ConfInfo confInfo, ShareTypeEnum shareType, boolean isShowContacts, View.OnClickListener onClickContacts);

    Dialog showTitleDialog(String title, String content, String sureText, ButtonParams.OnDialogButtonClick onOK, String cancelText, ButtonParams.OnDialogButtonClick onCancel);

    /**
     * Repeats ConfBaseView's three-argument showToast. Only the parameter name differs, which Java
     * ignores when matching methods.
     */
    void showToast(String content, int duration, int position);

    void showWebinarSharePopWindow(PopupDialogItemCallBack popupDialogItemCallBack);

    /**
     * Same signature as Activity.startActivity(Intent), so an implementing Activity meets it by
     * inheritance.
     */
    void startActivity(Intent intent);

    void startMultiStreamScanRequest(int matrixScreenSize);

    void switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(boolean isAttendeeWaitingRoom);

    void switchOnlyAttendeeWaitingBeforeConf();

    void switchOnlyAttendeeWaitingRoom();

    void switchOnlyLargeVideo();

    void switchOnlyWebinarAudienceWaitingRoom();

    void switchViewPage(int index);

    void transCallToConfUI();

    void unRegisterProximityMonitoring();

    void updateAudienceJoinBtn(boolean isShow);

    void updateAudienceWatchTips(boolean isHideTips, boolean isAudience);

    void updateBottomTipsLayout(boolean isShow);

    void updateCallInfo(CallInfoModel callInfo);

    void updateConfTime();

    boolean isFinishing();

    int getCurrentGalleryVideoPagerNo();

    boolean isToolbarShow();

    void updateCameraBtn(boolean status);

    void updateChatMenuStatus(boolean isAllQuiet);

    /**
     * updateConfInfo and updateMeetingInfo both take a MeetingInfo but are separate methods, each
     * implemented on its own.
     */
    void updateConfInfo(MeetingInfo meetingInfo);

    void updateDataCodecInfo(DataQosInfo dataQosInfo);

    void updateHandsBtn(boolean status);

    void updateLockImageVisibility(int visibility);

    void updateMeetingInfo(MeetingInfo meetingInfo);

    void updateMicBtn(boolean normal);

    void updateMicImage(int imageID);

    /**
     * Video and audio statistics arrive as two separate lists in one call.
     */
    void updateQosView(List<VideoStatsInfo> videoStatsQosList, List<AudioStatsInfo> audioStats);

    void updateResourceInactivePromptStatus(boolean isPresenter);

    void updateShareBtn(boolean status);

    void updateSignalImg(int imgRes);

    /**
     * Takes the route as an AudioRouteType, where setSpeakerBtnVisibility takes an int.
     */
    void updateSpeakerBtn(AudioRouteType routeType);

    void updateTipsLayout(boolean updateTipsLayout);

    void updateWaitingAudienceSize(int size);

    FrameLayout getLocalVideoHideView();

    /**
     * Takes no argument, unlike Activity.moveTaskToBack(boolean). An implementing Activity must
     * therefore write this method despite inheriting one of the same name.
     */
    void moveTaskToBack();

    void removeLocalVideoHideView();

    void requestPermission(String permission, int requestCode, CLPPermissionGrentListener listener);

    void setAudioConfDesc(String desc);

    /**
     * After the two texts come four booleans in a fixed order: isSendImg, isResend,
     * isLookPrivateChat, isLimit. The compiler cannot catch a swap among them.
     */
    void setBottomChatText(String txtSubTitle, String txtContent, boolean isSendImg, boolean isResend, boolean isLookPrivateChat, boolean isLimit);

    void setCurrentScreenOrientation();

    void setExitBtnEnable(boolean enable);

    void setLeaveBtnEnable(boolean enable);

    void setTipsLayoutVisibility(int visibility);

    void showMorePopupWindow(View view, List<PopWindowItem> list, PopupWindowItemCallBack popupWindowItemCallBack);
}
