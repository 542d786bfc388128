/*
 * Presenter for the in-meeting screen, covering both one-to-one calls and conferences. The launch
 * intent is routed to a call or conference initialisation path on an InMeetingHelper, whose
 * sub-helpers do most of the work. After that, toolbar, menu and dialog clicks, permission results
 * and EventBus events are turned into calls on those helpers, on the native SDK state and control
 * APIs, or on the InMeetingView. The view and helper fields are set in the constructor and set to
 * null in onDestroy, so most handlers check them before use. Listener and callback registration in
 * the constructor and initDataWithIntent is undone in onDestroy, and the two must stay paired.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.ArAssistingState;
import com.huawei.hwmbiz.eventbus.AudioRouterRequestPermissionEvent;
import com.huawei.hwmbiz.eventbus.ConfShareState;
import com.huawei.hwmbiz.eventbus.CorpTypeState;
import com.huawei.hwmbiz.eventbus.JoinVmrState;
import com.huawei.hwmbiz.eventbus.ReconnectDataConfState;
import com.huawei.hwmbiz.eventbus.TokenInvalidState;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.PrivacyModel;
import com.huawei.hwmbiz.login.model.PrivacyType;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.share.model.QRCodeShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.HideInMeetingTopDialogEvent;
import com.huawei.hwmconf.presentation.eventbus.HomePageTabSwitchState;
import com.huawei.hwmconf.presentation.eventbus.InMeetingMuteMicEvent;
import com.huawei.hwmconf.presentation.eventbus.IncomingState;
import com.huawei.hwmconf.presentation.eventbus.InviteShareState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.interactor.ConfRoleStrategyFactory;
import com.huawei.hwmconf.presentation.interactor.DynamicModelHelper;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelper;
import com.huawei.hwmconf.presentation.interactor.ParticipantAddHelper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmconf.presentation.util.InMeetingUtils;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.util.SimCallStateHelper;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.BottomChatTips;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfToolbarListener;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.VoteState;
import com.huawei.hwmconf.sdk.model.im.VoteStatus;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.IHwmCallback;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PageCutCacheUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfArAssistNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CommercialStatusType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.IncludeOriginalVoiceType;
import com.huawei.hwmsdk.enums.NonceType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SetLanguageChannelType;
import com.huawei.hwmsdk.jni.IHwmConfState;
import com.huawei.hwmsdk.model.param.LanguageChannelParam;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.NameInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;
import com.huawei.hwmsdk.model.result.SimuInterpretInfo;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the toolbar, QoS panel, bottom tips, chat tips and
 * incoming-call components, plus the SIM call helper, so those components can forward user actions
 * straight to this presenter.
 */
public class InMeetingPresenter extends InMeetingBasePresenter
        implements BottomChatTips.Listener, ConfQos.Listener, ConfToolbarListener, BottomTips.Listener,
        ConfIncoming.Listener, SimCallStateHelper.Listener {
    public static final String TAG = "InMeetingPresenter";

    /**
     * Window in milliseconds after a skipped mic permission request (conference all-muted) in
     * which becoming host still triggers a new check; a host change 800 ms after the skip
     * re-checks, one at 1500 ms only logs.
     */
    public static final long MAX_WAIT_ROLE_CHANGED_DELAY = 1000L;

    /**
     * Owns the per-area sub-helpers (conf, call, share, device, chat and others); set to null in
     * onDestroy, so async callbacks and event handlers test it first.
     */
    public InMeetingHelper mInMeetingHelper;

    /**
     * Besides the interface calls, onStop casts it to Activity and onToolbarVisibilityChanged
     * casts it to InMeetingActivity, so the object passed in must be that activity; set to null in
     * onDestroy.
     */
    public InMeetingView mInMeetingView;

    /**
     * Guards recordDataForShowFloatWindow so the page index and view type are saved once per pause
     * cycle; onPause clears it and the record method sets it only when a view is present.
     */
    public boolean isReCordData = false;

    /**
     * Static, so it is shared by every presenter instance; onClickInvite sets it when a
     * call-to-conference transfer starts and blocks repeat taps, and onDestroy or the setter
     * clears it.
     */
    public static boolean isDoingTransToConf = false;

    /**
     * Cleared when the user routes to the chat page, set back to true in onStart; onDestroy passes
     * its negation to setForegroundHideFloatView.
     */
    public boolean isNormalFinish = true; // 是否是正常finish，杀掉不能弹悬浮窗

    /**
     * Landscape side popup that lists interpretation channels; it is rebuilt on each landscape
     * menu click and nulled when interpretation closes or its title is tapped, so every use checks
     * for null.
     */
    public PopupLayout popupLayoutInterpret;

    /**
     * Listener that dismisses the interpretation popup when the device turns near portrait; the
     * old one is disabled whenever a new popup is built, and onDestroy disables and drops it.
     */
    private OrientationEventListener mInterpretOrientationListener;

    /**
     * Original-voice switch inside the popup bottom layout; it is assigned only when original
     * voice is enabled for the conference, so it can stay null.
     */
    public Switch mSimulOriginVoiceSwitch;

    /**
     * Read from the launch intent and passed to the device helper's camera mode on every onResume.
     */
    public boolean isHiCarMode = false; // 是否是车机模式

    /**
     * Mirrors the switch state and is what sendLanguageChannelParam(boolean) sends when the switch
     * is toggled.
     */
    public boolean lastIsEnableOriginVoice = false; // 上一次是否选择了原声

    /**
     * Items currently shown in the interpretation popup; replaced whenever the self interpreter
     * info changes while the popup is open.
     */
    public List<PopWindowItem> languageItemList = new ArrayList<>();

    /**
     * Read from the launch intent; onStart reports push usage only when this is true and a push
     * API exists.
     */
    public boolean isPush;

    /**
     * Set once the user has passed the guards in onClickMic; while true, handleMeetingInfoChanged
     * no longer starts the automatic device permission check.
     */
    public boolean hasClickedMic = false;

    /**
     * Launch action, kept so permission handling can treat a started call differently;
     * handleMeetingInfoChanged clears it after running its check so that check runs once.
     */
    public String actionForCheckPermission;

    /**
     * True when the mic permission request was skipped because the conference was all-muted;
     * handleOnSelfRoleChanged uses it together with the start time below.
     */
    public boolean inForbiddenAudioForAllMuteReasonState = false;

    /**
     * Wall-clock time in milliseconds of that skip, compared with MAX_WAIT_ROLE_CHANGED_DELAY.
     */
    public long inForbiddenAudioForAllMuteReasonStateStart = 0;

    /**
     * Filled asynchronously from the login settings cache in initViews; stays empty until that
     * load completes and is passed to every AR assist helper.
     */
    public String serverAddress = "";

    /**
     * Kept up to date by the sticky CorpTypeState subscription; decides whether inviting shows the
     * create-enterprise dialog or the add-attendee page.
     */
    public boolean isPersonalUser;

    /**
     * AR assist state callback; registered in initDataWithIntent and removed in onDestroy.
     */
    public PrivateConfArAssistNotifyCallback mPrivateConfArAssistNotifyCallback = new PrivateConfArAssistNotifyCallback() {
        @Override
        public void onConfArAssistStateChanged(ArAssistState state) {
            super.onConfArAssistStateChanged(state);
            // Forwards each state change with the current view and server address, so a change
            // arriving before the address loads sees the empty string.
            InMeetingUtils.handleArAssistStateChanged(state, mInMeetingView, serverAddress);
        }
    };

    /**
     * Interpretation state callback; added from the landscape interpretation menu (after a remove,
     * so it is registered once) and removed in onDestroy.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfSimuInterpretChanged(SimuInterpretInfo interpretInfo) {
            // Any change in interpretation info closes the popup but leaves the field set, unlike
            // onConfIsSimuInterpretOpenedChanged below.
            if (popupLayoutInterpret != null) {
                popupLayoutInterpret.dismiss();
            }
        }

        @Override
        public void onSelfInterpreterChanged(InterpreterInfo interpreterInfo) {
            // Refreshes only while interpretation is open and the info is present; otherwise the
            // popup and switch are left as they are.
            if (NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened() && interpreterInfo != null) {
                // Rebuilds the list from the base class language list; a null list skips the popup
                // refresh but still updates the switch.
                List<LanguageAdapterModel> languageModelList = getLanguageModelList(false);
                if (popupLayoutInterpret != null && languageModelList != null) {
                    languageItemList = initPopWindowItemList(languageModelList);
                    popupLayoutInterpret.setItemList(languageItemList);
                    // Selects the new listen channel; getPositionByCode returns -1 when the
                    // channel is not in the list.
                    popupLayoutInterpret.setSelectItem(
                            getPositionByCode(interpreterInfo.getListenChannel(), languageModelList));
                }

                if (mSimulOriginVoiceSwitch != null) {
                    // When listening to the origin channel the switch is always shown off,
                    // whatever isListenOriginalVoice says; setInterpretBottomLayout applies the
                    // same rule when the popup opens.
                    if (getConfSupportLanguageType() == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                        mSimulOriginVoiceSwitch.setChecked(false);
                    } else {
                        mSimulOriginVoiceSwitch.setChecked(interpreterInfo.getIsListenOriginalVoice());
                    }
                }
            }
        }

        @Override
        public void onConfIsSimuInterpretOpenedChanged(boolean isSimuInterpretOpend) {
            // Once interpretation is turned off the popup is closed and dropped, so the next
            // landscape click builds a new one.
            if (popupLayoutInterpret != null && !isSimuInterpretOpend) {
                popupLayoutInterpret.dismiss();
                popupLayoutInterpret = null;
            }
        }
    };

    /**
     * Registers the listeners of every sub-helper; the chat helper only when
     * TupConfig.isNeedConfChat() is true. onDestroy removes the same set, so a helper added here
     * must also be removed there.
     */
    public InMeetingPresenter(InMeetingView inMeetingView, InMeetingHelper inMeetingHelper) {
        super(inMeetingView);
        this.mInMeetingView = inMeetingView;
        this.mInMeetingHelper = inMeetingHelper;
        if (inMeetingHelper != null) {
            this.mInMeetingHelper.getConfHelper().addListener();
            this.mInMeetingHelper.getCallHelper().addListener();
            this.mInMeetingHelper.getShareHelper().addListener();
            this.mInMeetingHelper.getDeviceHelper().addListener();
            this.mInMeetingHelper.getDataConfHelper().addListener();
            this.mInMeetingHelper.getCommonHelper().addListener();
            this.mInMeetingHelper.getWaitingRoomHelper().addListener();
            this.mInMeetingHelper.getConfRecordHelper().addListener();
            if (TupConfig.isNeedConfChat()) {
                this.mInMeetingHelper.getChatHelper().addListener();
            }
        }
        // Makes this presenter the single SIM call listener; onDestroy sets it back to null.
        SimCallStateHelper.getInstance().setListener(this);
        // Clears the cached attendee list before the new screen fills it.
        ConfUIConfig.getInstance().setAttendeeList(null);
    }

    /**
     * Entry point after construction; with a null intent nothing is registered and no view is set
     * up.
     */
    public void initDataWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Registering before initViews means sticky events already posted (corp type, token,
        // invite share, VMR join) are delivered now, before the session paths run.
        EventBus.getDefault().register(this);
        // Both extras default to false when the intent lacks them.
        isPush = intent.getBooleanExtra("isPush", false);
        isHiCarMode = intent.getBooleanExtra("isHiCarMode", false);
        initViews(intent);
        PrivateNativeSDK.getPrivateConfArAssistApi()
                .addPrivateConfArAssistNotifyCallback(mPrivateConfArAssistNotifyCallback);
    }

    /**
     * Order matters: start the async address load, set the speaker button, start a permission
     * check for outgoing calls, then try the call path, then the conference path, and only if
     * neither claims the intent fall back to returning to the current session.
     */
    private void initViews(Intent intent) {
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " initViews mInMeetingHelper is null ");
            return;
        }
        // Runs on a sub thread; serverAddress keeps its old value until this finishes and a
        // failure is only logged.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(loginSetting -> serverAddress = loginSetting.getServerAddress(),
                        error -> HCLog.i(TAG, "failed to get loginSetting"));
        initSpeakerBtn();
        // The action is stored for later permission decisions; only ACTION_START_CALL checks
        // permissions here, other actions wait for handleMeetingInfoChanged.
        if (intent != null && intent.getAction() != null) {
            actionForCheckPermission = intent.getAction();
            if (ConfRouter.ACTION_START_CALL.equals(actionForCheckPermission)) {
                checkPermission();
            }
        }
        // The call path runs first; when it handles the intent the conference path is skipped.
        if (initCallViews(intent)) {
            return;
        }
        if (initConfViews(intent)) {
            return;
        }
        // Reached only when the action is null or unknown while a conference is running, because
        // initConfViews finishes the screen for an unknown action when no conference exists.
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        // Returns to whichever session exists: an ongoing call takes priority over the conference
        // and waiting room.
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCallHelper().returnCallInitData(intent);
        } else {
            mInMeetingHelper.getConfHelper().returnConfInitData(intent);
            mInMeetingHelper.getWaitingRoomHelper().returnConfInitData();
        }
    }

    /**
     * Returns true when the intent was handled as a call. A connected call wins over any action;
     * RETURN_TO_CONF counts only while a call exists.
     */
    private boolean initCallViews(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            HCLog.e(TAG, " initCallViews intent or intent.getAction() is null ");
            return false;
        }
        String action = intent.getAction();
        if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            mInMeetingHelper.getCallHelper().returnCallInitData(intent);
            return true;
        }
        if (action.equals(ConfRouter.ACTION_NEW_INCOMING_CALL)) {
            mInMeetingHelper.getCallHelper().incomingCallInitData(intent);
            return true;
        }
        if (action.equals(ConfRouter.ACTION_START_CALL)) {
            mInMeetingHelper.getCallHelper().startCallInitData(intent);
            return true;
        }
        if (action.equals(ConfRouter.ACTION_START_CTD)) {
            mInMeetingHelper.getCallHelper().startCTDCallInitData(intent);
            return true;
        }
        if (action.equals(ConfRouter.ACTION_RETURN_TO_CONF) && PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCallHelper().returnCallInitData(intent);
            return true;
        }
        return false;
    }

    /**
     * Returns true when handled as a conference or when the screen was closed. The toolbar menu
     * reset runs before the checks, so it also applies when the method later returns false.
     */
    private boolean initConfViews(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            HCLog.e(TAG, " initConfViews intent or intent.getAction() is null ");
            return false;
        }
        mInMeetingView.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_camera_menu,
                View.GONE);
        mInMeetingView.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn,
                View.VISIBLE);
        mInMeetingView.setToolbarMenuVisibility(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_participants_btn,
                View.VISIBLE);
        String action = intent.getAction();
        // A connected conference wins over any action; the intent only refreshes the existing
        // session and triggers the dynamic model download check.
        if (NativeSDK.getConfStateApi().getConfIsConnected()) {
            HCLog.i(TAG, " initConfViews conf is connected ");
            mInMeetingHelper.getConfHelper().returnConfInitData(intent);
            mInMeetingHelper.getWaitingRoomHelper().returnConfInitData();
            DynamicModelHelper.checkModelDynamicDownload(mInMeetingView.getActivity());
            return true;
        }
        if (action.equals(ConfRouter.ACTION_NEW_INCOMING_CONF)) {
            mInMeetingHelper.getConfHelper().incomingConfInitData(intent);
            return true;
        }
        // All three join actions share one init path and also refresh the waiting-room count.
        if (action.equals(ConfRouter.ACTION_JOIN_BY_VMR) || action.equals(ConfRouter.ACTION_JOIN_BY_ID)
                || action.equals(ConfRouter.ACTION_JOIN_CONF_ONE_KEY)) {
            mInMeetingHelper.getConfHelper().joinConfInitData(intent);
            mInMeetingHelper.getWaitingRoomHelper().updateWaitingCountView();
            return true;
        }
        // RETURN_TO_CONF counts as a conference only while a conference exists; otherwise it falls
        // through to the later checks.
        if (action.equals(ConfRouter.ACTION_RETURN_TO_CONF) && NativeSDK.getConfMgrApi().isInConf()) {
            mInMeetingHelper.getConfHelper().returnConfInitData(intent);
            mInMeetingHelper.getWaitingRoomHelper().returnConfInitData();
            return true;
        }
        if (action.equals(ConfRouter.ACTION_START_CONF)) {
            mInMeetingHelper.getConfHelper().startConfInitData(intent);
            // The waiting count is refreshed only if the start already put the client into a
            // conference.
            if (NativeSDK.getConfMgrApi().isInConf()) {
                mInMeetingHelper.getWaitingRoomHelper().updateWaitingCountView();
            }
            return true;
        }
        if (action.equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            mInMeetingHelper.getConfHelper().anonymousJoinConfInitData(intent);
            return true;
        }
        // Unknown action with no conference: the screen closes and true is returned so initViews
        // does not run its fallback.
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            if (mInMeetingView != null) {
                mInMeetingView.justFinish();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the speaker button from the current audio route reported by the device API; does
     * nothing when the view is gone.
     */
    private void initSpeakerBtn() {
        if (mInMeetingView != null) {
            AudioRouteType audioRouteType = NativeSDK.getDeviceMgrApi().getAudioRoute();
            HCLog.i(TAG, " initSpeakerBtn audioRouteType: " + audioRouteType);
            mInMeetingView.updateSpeakerBtn(audioRouteType);
        }
    }

    /**
     * Dispatch chain for a More menu item: call items first, then conference items, and only
     * unmatched items reach the custom menu listener registered on ConfUI.
     */
    private void handleConfOrCallControl(PopWindowItem popWindowItem, AttendeeInfo selfAttendee) {
        if (selfAttendee == null) {
            return;
        }
        if (handleCallControl(popWindowItem, selfAttendee)) {
            return;
        }
        if (handleConfControl(popWindowItem, selfAttendee)) {
            return;
        }

        // 添加自定义投屏功能扩展点监听
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        // Custom items carry an IConfMenu as their tag; the listener gets that tag plus a ConfInfo
        // built from the current meeting info.
        OnMenuItemClickListener callback = ConfUI.getOnMenuItemClickListener();
        if (callback != null && popWindowItem.getTag() != null && popWindowItem.getTag() instanceof IConfMenu) {
            callback.onCustomMenuItemClick((IConfMenu) popWindowItem.getTag(), confInfo);
        }
    }

    /**
     * Returns true when the item was a call-only action (audio/video switch or camera swap).
     */
    private boolean handleCallControl(PopWindowItem popWindowItem, AttendeeInfo selfAttendee) {
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " handleCallControl mInMeetingHelper is null ");
            return false;
        }
        if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_audio_to_video) { // 转视频
            mInMeetingHelper.getCallHelper().switchToVideo();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_video_to_audio) { // 转音频
            mInMeetingHelper.getCallHelper().switchToAudio();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_switch_camera) { // 切换摄像头
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", "video_swap", null);
            mInMeetingHelper.getDeviceHelper().switchCamera();
            return true;
        }
        return false;
    }

    /**
     * Returns true when consumed; items it does not know go on to handleOtherPopItem with the self
     * user id.
     */
    private boolean handleConfControl(PopWindowItem popWindowItem, AttendeeInfo selfAttendee) {
        if (mInMeetingView == null || mInMeetingHelper == null) {
            return false;
        }
        int userId = selfAttendee.getUserId();
        if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_menu_rename) { // 重命名
            // The item's checked state doubles as the allow-rename flag.
            handleRenameAudience(popWindowItem.isChecked(), userId, selfAttendee.getName());
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_chat_btn) { // 会议聊天
            mInMeetingView.goRouteConfMsgActivity();
            // Opening chat from the menu also clears the stored private-chat reminder flag.
            PreferenceUtils.save("mjet_preferences", "private_chat_new_remind", false,
                    Utils.getApp());
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_start_or_stop_share) {
            mInMeetingHelper.getShareHelper().onClickShare();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_simul_interpret) {
            ConfUIConfig.getInstance().setShowInterpretRedDot(false);
            // Portrait opens a separate language activity; landscape opens the side popup. Any
            // other orientation value does nothing, but the item still counts as handled.
            int ori = Utils.getResContext().getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                mInMeetingView.goRouteLanguageChannelActivity();
            } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                initLandspaceInterpretPopupLayout();
                // Remove then add keeps the state callback registered only once however often the
                // menu is clicked.
                NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
                NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
            }
            return true;
        }
        return handleOtherPopItem(popWindowItem, userId);
    }

    /**
     * Handles the remaining More menu items; returns false only for items no handler recognises.
     */
    private boolean handleOtherPopItem(PopWindowItem popWindowItem, int userId) {
        if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_hands_up_toast) { // 举手或收起
            // The checked state means the hand is currently raised, so its negation toggles it.
            mInMeetingHelper.getConfHelper().handleRaiseHandsUp(userId, !popWindowItem.isChecked());
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_recording_start) {
            mInMeetingHelper.getConfRecordHelper().onClickRecord();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_cloud_live) {
            mInMeetingHelper.getConfHelper().onClickCloudLive();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_invite_btn) {
            // Share-capable builds show the share popup; otherwise the attendee invite flow runs.
            if (ConfUI.isSupportShareInvite()) {
                showSharePopWindow(ShareTypeEnum.SHARE_IN_CONF);
                HCLog.i(TAG, "isSupportShareInvite true");
                return true;
            }
            handleInviteAttendee();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_virtual_bg) { // 虚拟背景
            handleVirtualBg();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_conf_setting) { // 会议设置
            mInMeetingView.goRouteConfSettingActivity();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_menu_share_conf_link) {
            onClickShareConfLink();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_vote) {
            goVoteActivity();
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_ar_assist_btn) {
            if (mInMeetingHelper != null) {
                // Either conflict check (sharing, breakout) can stop entry; the network check
                // happens afterwards in goArAssist.
                if (ArUtil.handleShareConflict(mInMeetingView)) {
                    return true;
                }
                if (ArUtil.handleBreakOutConflict(mInMeetingView)) {
                    return true;
                }
                goArAssist();
            }
            return true;
        } else if (popWindowItem.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_stop_ar_assist_btn) {
            ArUtil.quitArAssistWithTipDialog();
            return true;
        }
        return false;
    }

    /**
     * Virtual background needs a running camera. When the camera is off a dialog offers to open
     * it; the confirm handler checks the camera again, and the page opens only after openCamera
     * succeeds.
     */
    private void handleVirtualBg() {
        boolean isCameraOpen = NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
        // 摄像头没打开：弹框提示
        if (!isCameraOpen) {
            String tips = Utils.getResContext().getString(R.string.hwmconf_virtual_background_no_video);
            String cancel = Utils.getResContext().getString(R.string.hwmconf_cancel_text);
            String confirm = Utils.getResContext().getString(R.string.hwmconf_open);
            mInMeetingView.showBaseDialog(tips, cancel, null, confirm, (dialog, button, which) -> {
                dialog.dismiss();
                // The camera may have been turned on while the dialog was showing, so the state is
                // read again.
                boolean isOpened = NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
                if (isOpened) {
                    goRouteVirtualBackgroundActivity();
                } else {
                    // The callback only runs after permission is granted and bandwidth is not low,
                    // so on denial the page never opens.
                    openCamera(openCameraSuccess -> goRouteVirtualBackgroundActivity());
                }
            });
        } else {
            mInMeetingView.goRouteVirtualBackgroundActivity();
        }
    }

    private void goRouteVirtualBackgroundActivity() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteVirtualBackgroundActivity();
        }
    }

    /**
     * Shows the unread chat count; skipped when conference chat is disabled.
     */
    private void initMessageNum() {
        if (mInMeetingView == null) {
            return;
        }
        if (TupConfig.isNeedConfChat()) {
            int unReadCount = ImChatManager.getInstance().getUnReadCount();
            mInMeetingView.setMessageNum(unReadCount);
        }
    }

    /**
     * Each resume refreshes the participant button, the pending share, camera mode, the red point,
     * webinar audience size, unread count and the inactive-resource prompt. The in-conference
     * block runs after the in-call block, so it wins if both report true.
     */
    @Override
    public void onResume() {
        if (mInMeetingHelper != null && mInMeetingView != null) {
            if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                mInMeetingView.setParticipantBtnImg(com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_add);
                mInMeetingView.setParticipantBtnText(Utils.getResContext().getString(R.string.hwmconf_toolbar_btn_invite_str));
            }
            if (NativeSDK.getConfMgrApi().isInConf()) {
                if (ConfUIConfig.getInstance().isConfLocked()) {
                    mInMeetingView.setParticipantBtnImg(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_participan_lock);
                } else {
                    mInMeetingView.setParticipantBtnImg(com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_participant);
                }
                mInMeetingView.setParticipantBtnText(
                        Utils.getResContext().getString(R.string.hwmconf_toolbar_btn_participant_str));
                // The flag is cleared before onClickShare runs so the deferred share runs only
                // once.
                if (ConfUIConfig.getInstance().isNeedClickShare()) {
                    ConfUIConfig.getInstance().setNeedClickShare(false);
                    onClickShare();
                }
            }
            mInMeetingHelper.getDeviceHelper().setCameraMode(isHiCarMode);
            updateMoreRedPointVisible();
            if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
                ShowAudienceSizeInfo currentAudienceSize = NativeSDK.getConfStateApi().getAudienceSizeInfo();
                ConfRoleStrategyFactory.getStrategy().updateBeforeConfAudienceSize(mInMeetingView, currentAudienceSize);
            }
            initMessageNum();
            // 会议前或者会议中如果资源状况不正常，则需要弹出资源失效框
            if (NativeSDK.getConfStateApi().getCommercialStatus() == CommercialStatusType.COMMERCIAL_STATUS_INACTIVE
                    && ConfUIConfig.getInstance().isWebinarHost()
                    && !ConfUIConfig.getInstance().isCloseInactiveDialog()) {
                // Shown only when the commercial status is inactive, the user is a webinar host
                // and the prompt was not closed before.
                mInMeetingView.updateResourceInactivePromptStatus(false);
            }
        }
        // Float window logic and the base resume run even when the view or helper is gone.
        InMeetingUtils.doFloatWindowLogic();
        super.onResume();
    }

    public void setIsNormalFinish(boolean isNormalFinish) {
        this.isNormalFinish = isNormalFinish;
    }

    public void setIsDoingTransToConf(boolean isDoingTransToConf) {
        InMeetingPresenter.isDoingTransToConf = isDoingTransToConf;
    }

    /**
     * Delegates to the conf helper to restore the meeting from the float window.
     */
    public void floatWindowReturnConf() {
        mInMeetingHelper.getConfHelper().floatWindowReturnConf();
    }

    /**
     * Proximity monitoring is set up for an audio-only, connected session that is not on speaker.
     * With no meeting info isVideoConf is true, so monitoring is skipped. The saved float window
     * type then picks the page to show and is reset to NONE so it applies once.
     */
    public void onStart() {
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        if (!(isVideoConf || PrivateNativeSDK.getPrivateCallApi().isVideoCall())
                && (PrivateNativeSDK.getPrivateCallApi().isCallConnected() || NativeSDK.getConfStateApi()
                .getConfIsConnected())) {
            boolean isOpenSpeaker = NativeSDK.getDeviceMgrApi().getAudioRoute() == AudioRouteType.AUDIO_ROUTE_SPEAK;
            if (!isOpenSpeaker) {
                mInMeetingView.configProximityMonitoring();
            }
        }
        isNormalFinish = true;
        // 前台
        ConfUIConfig.getInstance().setForegroundHideFloatView(true);
        if (isPush && Login.getPushApi() != null) {
            Login.getPushApi().addUTPush();
        }
        // Each start of an anonymously joined meeting uploads the stored privacy version.
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            uploadPrivacyVersion();
        }
        HCLog.i(TAG, "onStart getFloatWindowType " + ConfUIConfig.getInstance().getFloatWindowType());
        // The video page sits at index 1 when a data page occupies index 0, otherwise at index 0.
        if (ConfUIConfig.getInstance().getFloatWindowType() == Constants.ViewType.VIDEO) {
            if (mInMeetingView.getFragmentItem(0) instanceof DataFragment) {
                mInMeetingView.setViewPageCurrentItem(1);
            } else {
                mInMeetingView.setViewPageCurrentItem(0);
            }
        }
        // 跳转到白板和等候页
        if (ConfUIConfig.getInstance().getFloatWindowType() == Constants.ViewType.DATA || ConfUIConfig.getInstance()
                .getFloatWindowType() == Constants.ViewType.WAIT_ROOM) {
            mInMeetingView.setViewPageCurrentItem(0);
        }
        ConfUIConfig.getInstance().setFloatWindowType(Constants.ViewType.NONE);
    }

    /**
     * Saves float window data, then, when no HiCar-current activity exists and this is the latest
     * in-meeting activity, cancels all video watch requests by sending an empty list; video float
     * mode keeps them. onRestart starts them again.
     */
    @Override
    public void onStop() {
        recordDataForShowFloatWindow();
        if (HCActivityManager.getInstance().getHiCarCurActivity() == null) {
            if (mInMeetingView != null && !ConfUIState.getInstance().isLatestInMeetingActivity((Activity) mInMeetingView)) {
                HCLog.e(TAG, "not latest meeting ui, just return");
                return;
            }
            HCLog.i(TAG,
                    "in meeting view is invisible, cancel all watch requests "
                            + mInMeetingView.getActivity() + " " + this);
            if (!FloatWindowsManager.getInstance().isVideoFloatMode()) {
                NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
            } else {
                HCLog.i(TAG, "no need to cancel watch in floating mode");
            }
        }
    }

    /**
     * Synchronized so a background event and onStop cannot both record; a null view leaves the
     * flag false so a later call can still record.
     */
    public void recordDataForShowFloatWindow() {
        synchronized (this) {
            if (isReCordData) {
                return;
            }

            if (mInMeetingView != null) {
                ConfUIConfig.getInstance().setRestorePageIndex(mInMeetingView.getViewPageCurrentItem());
                BaseFragment currentFragment = mInMeetingView.getCurrentFragment();
                ConfUIConfig.getInstance().setViewType(currentFragment);
                isReCordData = true;
            }
        }
    }

    /**
     * Clearing the flag lets the next onStop or background event record the page again.
     */
    @Override
    public void onPause() {
        isReCordData = false;
    }

    /**
     * Teardown mirrors the constructor and initDataWithIntent. Waiting-room and record helpers are
     * only unregistered, not destroyed, and the record request status is reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An abnormal finish (for example routing to chat) makes the float view show in the
        // foreground.
        ConfUIConfig.getInstance().setForegroundHideFloatView(!isNormalFinish);
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().removeListener();
            mInMeetingHelper.getConfHelper().destroy();
            mInMeetingHelper.getCallHelper().removeListener();
            mInMeetingHelper.getCallHelper().destroy();
            mInMeetingHelper.getShareHelper().removeListener();
            mInMeetingHelper.getShareHelper().destroy();
            mInMeetingHelper.getDeviceHelper().removeListener();
            mInMeetingHelper.getDeviceHelper().destroy();
            mInMeetingHelper.getDataConfHelper().removeListener();
            mInMeetingHelper.getDataConfHelper().destroy();
            mInMeetingHelper.getCommonHelper().removeListener();
            mInMeetingHelper.getCommonHelper().destroy();
            if (TupConfig.isNeedConfChat()) {
                mInMeetingHelper.getChatHelper().removeListener();
                mInMeetingHelper.getChatHelper().destroy();
            }
            mInMeetingHelper.getWaitingRoomHelper().removeListener();
            mInMeetingHelper.getConfRecordHelper().removeListener();
            mInMeetingHelper.getConfRecordHelper().resetRecordRequestStatus();
        }
        // Must run before the view is set to null below, because it works through the view.
        enableOrientationListener(false);
        if (mInMeetingView != null) {
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView.unRegisterProximityMonitoring();
            mInMeetingView = null;
        }
        // Static flag, cleared so a new screen is not blocked by a transfer started here.
        isDoingTransToConf = false;
        mInMeetingHelper = null;
        PageCutCacheUtil.getInstance().clear("contactSelected");
        EventBus.getDefault().unregister(this);
        SimCallStateHelper.getInstance().setListener(null);
        // Stores when this screen ended during howling mute.
        if (ConfUIState.getInstance().isOnHowlingMuteState()) {
            ConfUIState.getInstance().setShowHowlingMuteFinishTime(System.currentTimeMillis());
        }
        PrivateNativeSDK.getPrivateConfArAssistApi()
                .removePrivateConfArAssistNotifyCallback(mPrivateConfArAssistNotifyCallback);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        // Stops orientation callbacks so they no longer touch the popup after the screen is gone.
        if (mInterpretOrientationListener != null) {
            mInterpretOrientationListener.disable();
            mInterpretOrientationListener = null;
        }

    }

    /**
     * On rotation any popup dialog is hidden, then the device helper checks rotation and the
     * record helper updates its layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mInMeetingView != null) {
            mInMeetingView.setPopupDialogHidden();
        }

        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().checkRotation();
            mInMeetingHelper.getConfRecordHelper().onConfigurationChanged(newConfig);
        }
    }

    public void onPageSelected(int position) {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().onPageScrollStateChanged(state);
        }
    }

    /**
     * Counterpart of onStop: restarts the multi-stream watch for the current page, but only for a
     * known video conference; here missing meeting info counts as not video, unlike onStart.
     */
    public void onRestart() {
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isVideoConf = confInfo != null && confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        if (mInMeetingView != null && isVideoConf) {
            HCLog.i(TAG, "in meeting view is visible, start watch request on page "
                    + mInMeetingView.getViewPageCurrentItem());
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
        }
    }

    /**
     * The SIM call check depends on target SDK: at 31 or higher it runs only when READ_PHONE_STATE
     * is granted, below 31 it always runs. For example target 33 without the permission skips the
     * check and goes on to switch the route.
     */
    public void changeSpeaker() {
        if (((Utils.getApp().getApplicationInfo().targetSdkVersion >= 31 && ContextCompat.checkSelfPermission(Utils.getApp(),
                "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) ||
                Utils.getApp().getApplicationInfo().targetSdkVersion < 31) &&
                DeviceUtil.isInSIMCall(Utils.getApp())) {
            HCLog.w(TAG, " onClickSpeaker now is in sim call ");
            return;
        }
        AudioRouteType audioRouteType = NativeSDK.getDeviceMgrApi().getAudioRoute();
        boolean isSpeaker = audioRouteType == AudioRouteType.AUDIO_ROUTE_SPEAK;
        // On tablets other than Matex, turning the speaker off with no wired or Bluetooth headset
        // is refused with a toast and the route stays.
        if (LayoutUtil.isTablet(Utils.getApp()) && !LayoutUtil.isMatex()) { // 平板扬声器切换逻辑进行特殊处理
            boolean hasHeadSetOrBluetooth = HWAudioManager.getInstance().isBluetoothHeadSetConnected()
                    || HWAudioManager.getInstance().isWireHeadSetConnected();
            if (!hasHeadSetOrBluetooth && isSpeaker) {
                HCLog.i(TAG, " pad and no HeadSetOrBluetoothConnect not deal ");
                if (mInMeetingView != null) {
                    mInMeetingView.showToast(
                            Utils.getResContext().getString(R.string.hwmconf_convert_redio_fail), 2000,
                            Gravity.CENTER);
                }
                return;
            }
        }
        // The click is reported with the state before switching, as the entry name of the speaker
        // button.
        addUTUiUserClickWithStatus(Utils.getApp().getResources()
                .getResourceEntryName(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_speaker_btn), isSpeaker);
        dealChangeSpeaker(isSpeaker, audioRouteType);
    }

    /**
     * No speak state hides both speaker controls. In a conference, video (or missing info) shows
     * the second control and audio the first; outside a conference only a video call changes them,
     * and an audio call leaves them as they are.
     */
    public void reloadSpeakerBtn() {
        if (!NativeSDK.getDeviceMgrApi().getSpeakState()) {
            mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.GONE);
            return;
        }
        if (NativeSDK.getConfMgrApi().isInConf()) {
            ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            boolean isVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            if (isVideoConf) {
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
            } else {
                mInMeetingView.setSpeakerBtnVisibility(View.VISIBLE, View.GONE);
            }
        } else if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * The permission type is computed off the main thread and handled on the main thread; an empty
     * type means nothing to request. The request is wrapped by doRequestPermission, which with
     * onNextRequestPermission chains requests one after another.
     */
    private void checkPermission() {
        getRequestPermissionType()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(requestPermissionType -> {
                    // 无权限，提示开启
                    if (TextUtils.isEmpty(requestPermissionType)) {
                        HCLog.i(TAG, "requestPermissionType is empty");
                    } else {
                        doRequestPermission(() -> requestPermissions(requestPermissionType));
                    }
                }, error -> HCLog.e(TAG, "checkPermission:" + error.toString()));
    }

    /**
     * Grant and deny both run the same handling because a combined request can be partly granted;
     * handlePermissionResult then checks each permission on its own.
     */
    private void requestPermissions(String requestPermissionType) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, "mInMeetingView is null");
            return;
        }
        PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(),
                requestPermissionType,
                false,
                new CLPPermissionGrentListener() {
                    @Override
                    public void onGrant() {
                        handlePermissionResult(requestPermissionType);
                        onNextRequestPermission();
                    }

                    @Override
                    public void onDeny() {
                        handlePermissionResult(requestPermissionType);
                        onNextRequestPermission();
                    }
                });
    }

    /**
     * Camera handling runs unless the request was audio-only, mic handling unless it was
     * camera-only. For AUDIO_AND_CAMERA_PERMISSION with only the mic granted, only
     * handleMicPermissionGrant runs.
     */
    private void handlePermissionResult(String requestPermissionType) {
        // 视频授权结果处理
        if (!TextUtils.equals(requestPermissionType, "AUDIO_PERMISSION")
                && PermissionUtil.hasPermission("CAMERA_PERMISSION")) {
            handleCameraPermissionGrant();
        }
        // 音频授权结果处理
        if (!TextUtils.equals(requestPermissionType, "CAMERA_PERMISSION")
                && PermissionUtil.hasPermission("AUDIO_PERMISSION")) {
            handleMicPermissionGrant();
        }
    }

    /**
     * An outgoing call opens the camera straight away. In a conference it opens only if opening is
     * allowed or the user is host or co-host, and the bandwidth is not low.
     */
    private void handleCameraPermissionGrant() {
        if (ConfRouter.ACTION_START_CALL.equals(actionForCheckPermission)) {
            HCLog.i(TAG, "action start call, open camera.");
            mInMeetingHelper.getDeviceHelper().openCamera(true);
            return;
        }
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, "isSetCameraOn true and has permission, is InConf is false");
            return;
        }
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        if (!NativeSDK.getConfStateApi().getIsAllowOpenCamera()
                && selfRole != ConfRole.ROLE_COHOST && selfRole != ConfRole.ROLE_HOST) {
            HCLog.i(TAG, "isSetCameraOn true and has permission, but IsAllowOpenCamera is false");
            return;
        }
        if (ConfUIConfig.getInstance().isLowVideoBw()) {
            HCLog.i(TAG, "isSetCameraOn true and has permission, but in lowVideoBw");
            return;
        }
        mInMeetingHelper.getDeviceHelper().openCamera(true);
    }

    /**
     * An outgoing call unmutes at once. Otherwise an incoming SIM call, no conference, or a
     * webinar audience member who is paused or not allowed to speak keeps the mic closed.
     */
    private void handleMicPermissionGrant() {
        if (ConfRouter.ACTION_START_CALL.equals(actionForCheckPermission)) {
            HCLog.i(TAG, "action start call, open mic.");
            mInMeetingHelper.getDeviceHelper().setLocalMicMute(false);
            return;
        }
        if (ConfUIConfig.getInstance().isSimInComing()) {
            HCLog.w(TAG, " handleMicPermissionGrant now is in sim call ");
            return;
        }
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, "isSetMicOn true and has permission, is InConf is false");
            return;
        }

        boolean isWebinar = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        boolean isWebinarAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        boolean webinarPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isAllowSpeak = NativeSDK.getConfStateApi().getSelfAllowSpeak();
        if (isWebinar && isWebinarAudience && webinarPaused) {
            HCLog.i(TAG, "isSetMicOn true and has permission, but Microphone is unavailable "
                    + "because attendee view has been disabled.");
            return;
        }
        if (isWebinar && isWebinarAudience && !isAllowSpeak) {
            HCLog.i(TAG, "isSetMicOn true and has permission, but Microphone is unavailable "
                    + "because isAllowSpeak is false.");
            return;
        }
        // Audio input is enabled before unmuting so the unmute has a live input.
        NativeSDK.getDeviceMgrApi().enableLocalAudio(AudioIOType.AUDIO_IO_TYPE_INPUT, true);
        List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
        // With a non-empty attendee list the unmute goes through the conference; before the list
        // exists it is a local mute change.
        if (NativeSDK.getConfMgrApi().isInConf() && attendeeList != null && attendeeList.size() != 0) {
            mInMeetingHelper.getConfHelper().muteSelf(false);
        } else {
            mInMeetingHelper.getDeviceHelper().setLocalMicMute(false);
        }
    }

    /**
     * Combines the saved mic and camera start settings into one request type. Mic is wanted when
     * the conference is not all-muted or the user is host, the setting is on and permission is
     * missing; camera when its setting is on and permission is missing. Both gives
     * AUDIO_AND_CAMERA_PERMISSION, one gives that single type, neither gives an empty string.
     */
    private Observable<String> getRequestPermissionType() {
        return Observable.zip(HWMBizSdk.getConfSysDaoApi().isTurnOnMic(),
                HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(),
                (isAudioOpen, isVideoOpen) -> {
                    boolean isConfAllMuted = NativeSDK.getConfStateApi().getConfIsAllMuted();
                    HCLog.i(TAG, "isConfAllMuted " + isConfAllMuted);
                    ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
                    HCLog.i(TAG, "selfRole " + selfRole);
                    boolean isSetMicOn =
                            (!isConfAllMuted || selfRole == ConfRole.ROLE_HOST) && isAudioOpen && !PermissionUtil
                                    .hasPermission("AUDIO_PERMISSION");
                    // 因全体静音未申请麦克风权限时，记录该状态及开始时间
                    if (!isSetMicOn && isAudioOpen && !PermissionUtil.hasPermission("AUDIO_PERMISSION")
                            && isConfAllMuted) {
                        inForbiddenAudioForAllMuteReasonState = true;
                        inForbiddenAudioForAllMuteReasonStateStart = System.currentTimeMillis();
                    }
                    boolean isSetCameraOn =
                            isVideoOpen && !PermissionUtil.hasPermission("CAMERA_PERMISSION");
                    String permissionType = "AUDIO_AND_CAMERA_PERMISSION";
                    if (!isSetMicOn) {
                        if (isSetCameraOn) {
                            permissionType = "CAMERA_PERMISSION";
                        } else {
                            permissionType = "";
                        }
                    } else if (!isSetCameraOn) {
                        permissionType = "AUDIO_PERMISSION";
                    }
                    return permissionType;
                });
    }

    /**
     * Logs the old route (-1 when unknown), then toggles the router. isSpeaker is the state before
     * the toggle, so for an audio-only session leaving the speaker turns proximity monitoring on
     * and going to the speaker turns it off.
     */
    private void dealChangeSpeaker(boolean isSpeaker, AudioRouteType audioRouteType) {
        if (mInMeetingHelper == null || mInMeetingView == null) {
            return;
        }

        int audioType = audioRouteType == null ? -1 : audioRouteType.getValue();
        Foundation.getUTHandle().addUTAudioRouterInfo(audioType, 0);
        NativeSDK.getDeviceMgrApi().changeAudioRouter();
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isVideoConf = confInfo == null || confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        if (isVideoConf || PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            HCLog.i(TAG, "isAudio: false");
            return;
        }
        if (isSpeaker) { // 开启距离感应
            mInMeetingView.configProximityMonitoring();
        } else {  // 关闭距离感应
            mInMeetingView.unRegisterProximityMonitoring();
        }
    }

    /**
     * Forwards the camera angle to the device helper.
     */
    public void setCameraAngle(int angle) {
        mInMeetingHelper.getDeviceHelper().setCameraAngle(angle);
    }

    /**
     * Hands conference end handling to the conf helper when it still exists.
     */
    @Override
    public void handleConfEnded(SDKERR result, ConfEndInfo confEndInfo) {
        HCLog.i(TAG, " handleConfEnded result: " + result);
        if (mInMeetingHelper == null || mInMeetingHelper.getConfHelper() == null) {
            return;
        }
        mInMeetingHelper.getConfHelper().handleConfEnded(result, confEndInfo);
    }

    /**
     * A disallowed rename only shows a toast. Otherwise the dialog saves the nickname record
     * (anonymous or normal), dismisses, and sends the rename; failures show an error-specific
     * toast.
     */
    private void handleRenameAudience(boolean isAllowRename, int userId, String oldAttendeeName) {
        if (mInMeetingView == null) {
            return;
        }
        if (!isAllowRename) {
            mInMeetingView.showToast(
                    Utils.getResContext().getString(R.string.hwmconf_not_allow_participant_rename), 2000,
                    Gravity.CENTER);
            return;
        }
        boolean isAnonymousJoinType =
                ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(ConfRouter.getJoinConfType());
        mInMeetingView.showRenameDialog((dialog, button, which) -> {
            String newAttendeeName = ((EditDialog) dialog).getInput();
            if (isAnonymousJoinType) {
                CheckNickNameUtil.doSaveNickNameRecordAnonymous(newAttendeeName);
            } else {
                CheckNickNameUtil.doSaveNickNameRecord(newAttendeeName);
            }
            dialog.dismiss();
            NativeSDK.getConfCtrlApi().rename(userId, newAttendeeName, new SdkCallback() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailed(SDKERR sdkerror) {
                    int resId;
                    switch (sdkerror) {
                        case SDK_CONFCTRL_SIP_PHONE_CANNOT_BE_CHANGED:
                            resId = R.string.hwmconf_name_not_names_for_dsipnumber_err;
                            break;
                        case SDK_CONFCTRL_WRONG_RENAME_TEXT:
                            resId = R.string.hwmconf_invalidate_name_283;
                            break;
                        case SDK_CONFCTRL_INTERNATIONAL_NUMBER_CANNOT_BE_CHANGED:
                            resId = R.string.hwmconf_name_not_names_for_international_err;
                            break;
                        default:
                            resId = R.string.hwmconf_name_not_names_err;
                            break;
                    }
                    // Timeout goes to the default message in the switch and is replaced here.
                    if (sdkerror == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        resId = R.string.hwmconf_name_not_names_err_time_out;
                    }
                    // The failure can arrive after the screen was destroyed, so the view is
                    // checked before the toast.
                    if (mInMeetingView == null) {
                        return;
                    }
                    mInMeetingView.showToast(Utils.getResContext().getString(resId), 2000,
                            Gravity.CENTER);
                }
            });
        }, oldAttendeeName, isAnonymousJoinType);
    }

    /**
     * Personal users get a create-enterprise dialog whose confirm leaves the meeting screen and
     * switches to contacts; other users stop proximity monitoring and open the add-attendee page.
     */
    final void handleInviteAttendee() {
        if (isPersonalUser && mInMeetingView != null) {
            mInMeetingView.showCreateEnterpriseDialog((dialog, button, which) -> {
                showFloatAndSwitchToContactPage();
                dialog.dismiss();
            });
        } else if (mInMeetingView != null) {
            mInMeetingView.unRegisterProximityMonitoring();
            ParticipantAddHelper.goRouteAddAttendeesPage(mInMeetingView.getActivity());
        } else {
            HCLog.i(TAG, "handleConfControl run else");
        }
    }

    /**
     * Exits to the float window first, then asks the home page to switch to the contact tab.
     */
    @Override
    public void showFloatAndSwitchToContactPage() {
        onClickExit();
        EventBus.getDefault().post(new HomePageTabSwitchState(HomePageTabSwitchState.TabName.CONTACT));
    }

    /**
     * Hands call end handling to the call helper when it still exists.
     */
    @Override
    public void handleCallEnded(CallRecordInfo callRecordInfo) {
        if (mInMeetingHelper == null || mInMeetingHelper.getCallHelper() == null) {
            return;
        }
        mInMeetingHelper.getCallHelper().handleCallEnded(callRecordInfo);
    }

    /**
     * The red point on More is refreshed only while in a conference.
     */
    private void updateMoreRedPointVisible() {
        boolean isInConf = NativeSDK.getConfMgrApi().isInConf();
        if (mInMeetingHelper != null && isInConf) {
            mInMeetingHelper.getDeviceHelper().showMoreRedPoint();
        }
    }

    /**
     * Uses the factory message for the error, or a default max-participants text when it is empty.
     */
    @Override
    public void handleParticipantReachMaxNumNotify(SDKERR sdkerror) {
        super.handleParticipantReachMaxNumNotify(sdkerror);
        String errDesc = ErrorMessageFactory.create(sdkerror);
        if (TextUtils.isEmpty(errDesc)) {
            errDesc =
                    Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_participant_reach_max_num);
        }
        mInMeetingView.showAlertDialog(errDesc,
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_conflict_i_know), true,
                Gravity.CENTER, null);
    }

    /**
     * Runs the automatic device permission check once per launch. Return and incoming actions
     * never trigger it, and once the user has tapped the mic the check is skipped.
     */
    @Override
    public void handleMeetingInfoChanged(MeetingInfo meetingInfo) {
        HCLog.i(TAG, " handleMeetingInfoChanged conf id: " + meetingInfo.getConfId());
        if (actionForCheckPermission == null) {
            HCLog.e(TAG, "actionForCheckPermission is null");
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(ConfRouter.ACTION_RETURN_TO_CONF);
        list.add(ConfRouter.ACTION_NEW_INCOMING_CALL);
        list.add(ConfRouter.ACTION_NEW_INCOMING_CONF);
        if (list.contains(actionForCheckPermission)) {
            HCLog.i(TAG, "actionForCheckPermission is one of above");
            return;
        }
        if (!hasClickedMic) {
            // 校验设备权限，包括摄像头和音频
            HCLog.i(TAG, "check Permission:" + actionForCheckPermission);
            checkPermission();
            // With the action cleared, later meeting info changes return at the first check, so
            // this runs once.
            actionForCheckPermission = null;
        }
    }

    /**
     * Re-checks permissions once when the user becomes host within the delay after an all-mute
     * skip. A late promotion only logs and leaves the flag set.
     */
    @Override
    public void handleOnSelfRoleChanged(ConfRole confRole) {
        HCLog.i(TAG, " handleSelfRoleChanged conf confRole: " + confRole);
        if (confRole == ConfRole.ROLE_HOST && inForbiddenAudioForAllMuteReasonState) {
            if ((System.currentTimeMillis() - inForbiddenAudioForAllMuteReasonStateStart) > MAX_WAIT_ROLE_CHANGED_DELAY) {
                HCLog.i(TAG, "ROLE_HOST late for max delay");
            } else {
                HCLog.i(TAG, "check Permission while  inForbiddenAudioForAllMuteReasonState");
                checkPermission();
                inForbiddenAudioForAllMuteReasonState = false;
            }
        }
    }

    /**
     * Posts a sticky toolbar state with the activity's destroyed flag. The page index is hidden
     * during AR assist and otherwise shown only when the toolbar is hidden; the status bar follows
     * the toolbar.
     */
    @Override
    public void onToolbarVisibilityChanged(boolean isVisible) {
        if (mInMeetingView == null) {
            HCLog.i(TAG, "onToolbarVisibilityChanged mInMeetingView null");
            return;
        }
        InMeetingActivity activity = (InMeetingActivity) mInMeetingView;
        EventBus.getDefault().postSticky(new ToolbarState(isVisible, activity.isDestroyed()));
        boolean arAssisting = ArUtil.isArAssisting();
        if (arAssisting) {
            mInMeetingView.setPageIndexVisibility(View.GONE);
        } else {
            mInMeetingView.setPageIndexVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
        mInMeetingView.updateBottomTipsLayout(isVisible);
        LayoutUtil.setStatusBarVisibility(mInMeetingView.getActivity(), isVisible);
    }


    @Override
    public void onDetailBarVisibilityChanged(boolean isVisible) {
    }

    /**
     * Tapping the bottom tips opens the participant list.
     */
    @Override
    public void onClickBottomTips() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    @Override
    public void onClickBubbleTips() {

    }

    /**
     * Share-capable builds use the same share popup as the invite menu; otherwise the view shows
     * its own share window for an address invite.
     */
    @Override
    public void onClickInviteBubbleTips() {
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        if (mInMeetingView != null) {
            if (ConfUI.isSupportShareInvite()) {
                showSharePopWindow(ShareTypeEnum.SHARE_IN_ADDRESS_INVITE);
                HCLog.i(TAG, "isSupportShareInvite true");
                return;
            }
            mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_ADDRESS_INVITE);
        }
    }

    /**
     * In a webinar, a host or co-host who cannot switch to audience gets the in/out-of-conference
     * chooser. Everyone else gets the audience share without guest URI and password. Outside
     * webinars the popup gets the host flag and a handler that opens the invite flow for hosts.
     */
    private void showSharePopWindow(ShareTypeEnum shareTypeEnum) {
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        boolean isWebinar = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        if (isWebinar) {
            boolean selfCanSwitchToAudience = NativeSDK.getConfStateApi().getSelfCanSwitchToAudience();
            if (ConfRoleUtil.isHostOrCoHostSelf() && !selfCanSwitchToAudience) {
                showWebinarSharePopWindow(confInfo);
            } else {
                // Guest link and password are blanked so the audience share does not carry them.
                confInfo.setConfGuestUri("");
                confInfo.setConfPwd("");
                mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE);
            }
        } else {
            mInMeetingView.showSharePopWindow(confInfo, shareTypeEnum, ConfRoleUtil.isHostOrCoHostSelf(),
                    view -> {
                        // The host check is done again at click time, so a role change while the
                        // popup is open is respected.
                        if (ConfRoleUtil.isHostOrCoHostSelf()) {
                            handleInviteAttendee();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
        }
    }

    /**
     * In-conference sharing sends the full info; out-of-conference blanks guest URI and password
     * on the same object first.
     */
    private void showWebinarSharePopWindow(ConfInfo confInfo) {
        mInMeetingView.showWebinarSharePopWindow(new IWebinarShare() {
            @Override
            public void onClickWebinarShareInConf() {
                mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_CONF);
            }

            @Override
            public void onClickWebinarShareOutConf() {
                confInfo.setConfGuestUri("");
                confInfo.setConfPwd("");
                mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE);
            }

            @Override
            public void onClickWebinarShareCancel() {
                // 取消点击不处理
            }
        });
    }

    /**
     * Only tips type 2 is handled: it clears the tips, turns off howling detection and unmutes,
     * through the conference when connected, else locally.
     */
    @Override
    public void onClickBottomButton(int tipsType) {
        HCLog.i(TAG, "howling mute.");
        if (mInMeetingHelper == null || mInMeetingView == null) {
            HCLog.i(TAG, "mInMeetingHelper is null");
            return;
        }
        if (tipsType == 2) {
            mInMeetingView.setBottomTipsParams("", 2);
            ConfUIConfig.getInstance().setOpenHowlingDetection(false);
            if (NativeSDK.getConfStateApi().getConfIsConnected()) {
                mInMeetingHelper.getConfHelper().muteSelf(false);
            } else {
                mInMeetingHelper.getDeviceHelper().setLocalMicMute(false);
            }
        }
    }

    /**
     * Marked as not a normal finish before opening chat.
     */
    @Override
    public void onClickBottomChatTips() {
        if (mInMeetingView != null) {
            isNormalFinish = false;
            mInMeetingView.goRouteConfMsgActivity();
        }
    }

    /**
     * In a call the detail tap shows QoS. In a conference it toggles the toolbar, shows the detail
     * page and starts with both passwords hidden.
     */
    @Override
    public void onClickConfDetail() {
        if (mInMeetingView == null) {
            return;
        }
        if (mInMeetingHelper != null && PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCommonHelper().showQos();
        } else {
            mInMeetingView.showOrHideToolbar(); // 点击详情，隐藏顶部任务栏
            mInMeetingView.setDetailPageVisibility(View.VISIBLE);
            mInMeetingView.setChairPasswordShowOrHide(false);
            mInMeetingView.setGuestPasswordShowOrHide(false);
        }
    }

    @Override
    public void onClickParticipant() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteParticipantActivity();
        }
    }

    /**
     * Guards run in order: incoming SIM call, paused webinar, webinar audience not allowed to
     * speak; each shows a toast and reports an interrupt. Only after these does the permission
     * check and toggle run, and hasClickedMic is set.
     */
    @Override
    public void onClickMic() {
        HCLog.i(TAG, " userClick mic ");
        if (ConfUIConfig.getInstance().isSimInComing()) {
            HCLog.w(TAG, " onClickMic now is in sim call ");
            String toast = Utils.getResContext().getString(R.string.hwmconf_microphone_enable_oncall);
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(toast)
                    .setmDuration(2000)
                    .showToast();
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_IN_SIM_CALL.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_IN_SIM_CALL.getErrorDesc());
            return;
        }
        boolean isWebinar = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        boolean isWebinarAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        boolean webinarPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isAllowSpeak = NativeSDK.getConfStateApi().getSelfAllowSpeak();
        if (isWebinar && isWebinarAudience && webinarPaused) {
            String webinarPausedAndUnableMic =
                    Utils.getResContext().getString(R.string.hwmconf_webinar_pause_and_unable_mic);
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(webinarPausedAndUnableMic)
                    .setmDuration(5000)
                    .showToast();
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_WEBINAR_PAUSED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_WEBINAR_PAUSED.getErrorDesc());
            return;
        }
        if (isWebinar && isWebinarAudience && !isAllowSpeak) {
            String webinarDisabledMic =
                    Utils.getResContext().getString(R.string.hwmconf_webinar_disabled_mic);
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(webinarDisabledMic)
                    .setmDuration(5000)
                    .showToast();
            // 如果在howling下，打开过扬声器，视图上变成扬声器打开，需要更新
            if (ConfUIState.getInstance().isOnHowlingMuteState()) {
                ConfUIState.getInstance().setOnHowlingMuteState(false);
                SDKERR sdkerr = NativeSDK.getDeviceMgrApi().muteSpeaker(false);
                HCLog.i(TAG, "open speaker by toolbar button " + sdkerr);
                mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
                mInMeetingView.reloadSpeakerBtn();
                mInMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_HOWLING_MUTE_TIPS);
            }
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_WEBINAR_DISABLED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_WEBINAR_DISABLED.getErrorDesc());
            return;
        }
        if (mInMeetingHelper != null) {
            // Without audio permission the toggle runs only after a grant; a denial is reported as
            // an interrupt.
            if (PermissionUtil.hasPermission("AUDIO_PERMISSION")) {
                openOrCloseMic();
            } else {
                PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(),
                        "AUDIO_PERMISSION",
                        new CLPPermissionGrentListener() {
                            @Override
                            public void onGrant() {
                                HCLog.i(TAG, "checkAndRequestPermission granted");
                                openOrCloseMic();
                            }

                            @Override
                            public void onDeny() {
                                HCLog.e(TAG, "checkAndRequestPermission onDeny");
                                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_PERMISSION_DENIED.getErrorCode(),
                                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.MIC_PERMISSION_DENIED.getErrorDesc());
                            }
                        });
            }
        }
        // Set after the guards even when the helper is gone, which stops later automatic
        // permission checks.
        hasClickedMic = true;
    }

    /**
     * Toggles the mic by passing the current state as the mute flag. Example: mic off → input
     * enabled, then muteSelf(false); mic on → muteSelf(true). With no attendee list yet the change
     * is local.
     */
    private void openOrCloseMic() {
        boolean isMicOpened = NativeSDK.getDeviceMgrApi().getMicState();
        List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
        if (!isMicOpened) {
            HCLog.i(TAG, "open mic and enable audio input");
            NativeSDK.getDeviceMgrApi().enableLocalAudio(AudioIOType.AUDIO_IO_TYPE_INPUT, true);
        }
        addUTUiUserClickWithStatus(Utils.getApp().getResources()
                .getResourceEntryName(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_mic_btn), isMicOpened);
        if (NativeSDK.getConfMgrApi().isInConf() && attendeeList != null && attendeeList.size() != 0) {
            mInMeetingHelper.getConfHelper().muteSelf(isMicOpened);
        } else {
            mInMeetingHelper.getDeviceHelper().setLocalMicMute(isMicOpened);
        }
    }

    @Override
    public void onClickSpeaker() {
        // Same path as the speaker toolbar button.
        changeSpeaker();
    }

    @Override
    public void onClickQos() {
        // Shows the QoS panel through the common helper.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().showQos();
        }
    }

    /**
     * Builds the QR share from current meeting info; webinars drop guest URI and password first.
     * The webinar test here uses the ConfInfo's own type, not ConfUIConfig.
     */
    @Override
    public void onClickQrShare() {
        QRCodeShareModel qrCodeShareModel = new QRCodeShareModel();
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        if (confInfo.getConfType() == ConfType.WEBINAR) {
            confInfo.setConfGuestUri("");
            confInfo.setConfPwd("");
        }
        qrCodeShareModel.setConfInfo(confInfo);
        qrCodeShareModel.handleShareAction(Utils.getApp());
    }

    @Override
    public void onCloseQosLayout() {
        // Closes the QoS panel through the common helper.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCommonHelper().closeQos();
        }
    }

    @Override
    public void onClickTransVideo() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getCallHelper().switchToVideo();
        }
    }

    /**
     * Webinars share without guest URI and password as an audience share; others share the full
     * conference info.
     */
    @Override
    public void onClickShareConfLink() {
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        if (mInMeetingView != null) {
            if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
                confInfo.setConfGuestUri("");
                confInfo.setConfPwd("");
                mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE);
            } else {
                mInMeetingView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_CONF);
            }
        }
    }

    /**
     * Turns a connected call into a conference by adding attendees. The static flag blocks repeat
     * taps until a failure resets it through the view or onDestroy clears it; success leaves it
     * set.
     */
    @Override
    public void onClickInvite() {
        if (isDoingTransToConf) {
            HCLog.i(TAG, "The conf is being transferred.");
            return;
        }
        if (mInMeetingView != null && PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            mInMeetingView.unRegisterProximityMonitoring();
            isDoingTransToConf = true;
            ParticipantPresenter.addAttendeesPageInCall(mInMeetingView.getActivity(),
                    new SdkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onFailed(SDKERR retCode) {
                            HCLog.i(TAG, " handleCallTransToConfResult retCode: " + retCode);
                            if (mInMeetingView != null) {
                                // Factory message, or a generic transfer failure text when blank.
                                String errorMessage = ErrorMessageFactory.create(retCode);
                                if (StringUtil.isBlank(errorMessage)) {
                                    errorMessage = Utils.getResContext().getString(
                                            R.string.hwmconf_error_trans_to_conf_fail);
                                }
                                mInMeetingView.showToast(errorMessage, 3000, Gravity.CENTER);
                                mInMeetingView.setIsDoingTransToConf(false);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClickShare() {
        // Starts or stops sharing through the share helper.
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getShareHelper().onClickShare();
        }
    }

    /**
     * Toggles the raised hand; with no self constant info the user id sent is 0.
     */
    @Override
    public void onClickHands() {
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        int userId = selfConstantInfo != null ? selfConstantInfo.getUserId() : 0;
        boolean selfHandUp = NativeSDK.getConfStateApi().getSelfHandup();
        if (mInMeetingHelper != null){
            mInMeetingHelper.getConfHelper().handleRaiseHandsUp(userId, !selfHandUp);
        }
    }

    /**
     * Same route as the chat tips: marked abnormal finish, then chat opens.
     */
    @Override
    public void onClickChat() {
        if (mInMeetingView != null) {
            isNormalFinish = false;
            mInMeetingView.goRouteConfMsgActivity();
        }
    }

    /**
     * Entering AR needs a valid network and a confirm in the dialog. If the camera is off it is
     * opened first, and AR starts only in the success callback after permission and a bandwidth
     * check; network errors are logged.
     */
    private void goArAssist() {
        PreMeetingCheck.getInstance().checkNetworkTypeV1(mInMeetingView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isValid -> {
                    if (!isValid) {
                        HCLog.e(TAG, "Network Invalid when enter AR");
                        return;
                    }
                    mInMeetingView.showBaseDialog(
                            Utils.getResContext().getString(R.string.hwmconf_enter_ar_confirm),
                            Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                            (dialog, button, which) -> {
                                dialog.dismiss();
                            },
                            Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                            (dialog, button, which) -> {
                                boolean isCameraClosed = NativeSDK.getDeviceMgrApi().getCameraState() != DeviceStatus.DEVICE_ON;
                                if (isCameraClosed) {
                                    openCamera(openCameraSuccess ->
                                            InMeetingUtils.handleArAssistBtn(serverAddress, mInMeetingView));
                                } else {
                                    InMeetingUtils.handleArAssistBtn(serverAddress, mInMeetingView);
                                }
                                dialog.dismiss();
                            });
                }, e -> HCLog.e(TAG, "Enter AR failed since network error: " + e.toString()));
    }

    /**
     * The incoming call data is cleared even when no helper remains to reject.
     */
    @Override
    public void onClickReject() {
        HCLog.i(TAG, " onClickReject ");
        doReject();
        ConfUIConfig.getInstance().clearIncomingCall();
    }

    /**
     * Rejects the call when in a call, otherwise the conference invitation.
     */
    private void doReject() {
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " onClickReject mInMeetingHelper is null ");
            return;
        }
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCallHelper().rejectCall();
        } else {
            mInMeetingHelper.getConfHelper().rejectConf();
        }
    }

    /**
     * The join event starts before the helper check, so it is sent even when accept is skipped.
     */
    @Override
    public void onClickAccept(boolean isVideo) {
        HCLog.i(TAG, " userClick Accept btn isVideo: " + isVideo);
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        if (mInMeetingHelper == null) {
            HCLog.i(TAG, " onClickAccept mInMeetingHelper is null ");
        } else {
            if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                mInMeetingHelper.getCallHelper().acceptCall(isVideo);
            } else {
                mInMeetingHelper.getConfHelper().acceptConf(isVideo);
            }
        }
    }

    @Override
    public void onClickVideoToAudio() {
        // Switches the call to audio through the call helper.
        mInMeetingHelper.getCallHelper().switchToAudio();
    }

    @Override
    public void onClickConfSettingBtn() {
        // Opens the conference settings page.
        mInMeetingView.goRouteConfSettingActivity();
    }

    @Override
    public void onClickVoteBtn() {
        // Same path as the vote menu item.
        goVoteActivity();
    }

    /**
     * Refreshes the mic button when the SIM call state changes; the button takes the inverse of
     * the mic state.
     */
    @Override
    public void onSimInComingStateChanged() {
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
        }
    }

    @Override
    public void onClickSwitchCamera() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getDeviceHelper().switchCamera();
        }
    }

    @Override
    public void onClickAudienceJoin() {
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getConfHelper().onClickAudienceJoin();
        }
    }

    /**
     * Turning on goes through openCamera, with its role and permission checks; turning off goes
     * straight to the device helper with false.
     */
    @Override
    public void onClickCamera() {
        if (mInMeetingHelper != null) {
            boolean isCameraOn = NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
            addUTUiUserClickWithStatus(Utils.getApp().getResources()
                    .getResourceEntryName(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn), isCameraOn);
            if (!isCameraOn) {
                openCamera(null);
            } else {
                mInMeetingHelper.getDeviceHelper().openCamera(!isCameraOn);
            }
        }
    }

    /**
     * In a conference where opening is not allowed and the user is neither host nor co-host, a
     * dialog offers to raise a hand; if the hand is already up the button just confirms. Otherwise
     * front camera permission is requested, and on grant the camera opens unless bandwidth is low.
     * The callback runs only on that success.
     */
    private void openCamera(IHwmCallback<Boolean> callback) {
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        if (NativeSDK.getConfMgrApi().isInConf() && !NativeSDK.getConfStateApi().getIsAllowOpenCamera()
                && confRole != ConfRole.ROLE_COHOST && confRole != ConfRole.ROLE_HOST) {
            boolean selfHandUp = NativeSDK.getConfStateApi().getSelfHandup();
            String handleOrConfirm = Utils.getResContext()
                    .getString(selfHandUp ? R.string.hwmconf_confirm : R.string.hwmconf_handup);
            mInMeetingView
                    .showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_host_not_allow_open_video),
                            Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                            (dialog, button, which) -> {
                                Foundation.getUTHandle().
                                        addUTUiUserClick("InMeeting", "unallow_open_camera_cancel", null);
                                dialog.dismiss();
                            }, handleOrConfirm,
                            (dialog, button, which) -> {
                                Foundation.getUTHandle().
                                        addUTUiUserClick("InMeeting", "unallow_open_camera_confirm", null);
                                // Raising is skipped when the hand is already up, so confirm does
                                // not lower it.
                                if (!selfHandUp) {
                                    onClickHands();
                                }
                                dialog.dismiss();
                            });
            return;
        }
        PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(), "FRONT_CAMERA_PERMISSION",
                new CLPPermissionGrentListener() {
                    @Override
                    public void onGrant() {
                        HCLog.i(TAG, "checkAndRequestPermission onGrant");
                        if (ConfUIConfig.getInstance().isLowVideoBw()) {
                            mInMeetingView.showToast(
                                    Utils.getResContext().getString(R.string.hwmconf_enable_camera_failed), 2000,
                                    Gravity.CENTER);
                        } else {
                            mInMeetingHelper.getDeviceHelper().openCamera(true);
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                        }
                    }

                    @Override
                    public void onDeny() {
                        HCLog.e(TAG, "checkAndRequestPermission onDeny");
                    }
                });
    }

    public void startShareScreen(Intent data) {
        if (mInMeetingHelper != null) {
            // Forwards the screen capture result data to the share helper.
            mInMeetingHelper.getShareHelper().startShareScreen(data);
        }
    }

    public void checkPermissionForScreenShare() {
        if (mInMeetingHelper != null) {
            // Lets the share helper check permissions before screen sharing.
            mInMeetingHelper.getShareHelper().checkPermissionForScreenShare();
        }
    }

    /**
     * Orientation listening goes through the view, so this does nothing once the view is gone.
     */
    private void enableOrientationListener(boolean isEnable) {
        if (mInMeetingView != null) {
            mInMeetingView.enableOrientationListener(isEnable);
        }
    }

    /**
     * Declines a share invitation. A failure toasts the factory message or a default, and a
     * timeout always gets its own text.
     */
    public void doRejectInviteShare() {
        HCLog.i(TAG, "doRejectInviteShare");
        NativeSDK.getConfCtrlApi()
                .answerInviteShare(false, 0, new SdkCallback<InviteShareResult>() {
                    @Override
                    public void onSuccess(InviteShareResult result) {
                        HCLog.i(TAG, "answerInviteShare success isAccept: " + false);
                    }

                    @Override
                    public void onFailed(SDKERR retCode) {
                        HCLog.i(TAG, "answerInviteShare failed isAccept: " + false);
                        String errDesc = ErrorMessageFactory.create(retCode);
                        if (StringUtil.isEmpty(errDesc)) {
                            errDesc = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_fail_tips);
                        }
                        if (retCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                            errDesc = Utils.getResContext()
                                    .getString(R.string.hwmconf_reject_invited_share_timeout_tips);
                        }
                        ToastBuilder.getInstance()
                                .setmContextReference(Utils.getApp())
                                .setmText(errDesc)
                                .setmDuration(5000)
                                .showToast();
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the add-attendees handler on ConfUI.
        ConfUI.getInstance().getAddAttendees().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spaces are removed before copying, so a spaced ID copies as one block.
     */
    @Override
    public void onClickCopy(String text) {
        if (text != null) {
            text = text.replace(" ", "");
        }
        ClipboardUtil.doCopy(text, Utils.getApp());
        if (mInMeetingView != null) {
            mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_id_copied), 2000,
                    Gravity.CENTER);
        }
    }

    /**
     * Showing the chair password while sharing asks for confirmation first; hiding, or showing
     * when not sharing, applies at once.
     */
    @Override
    public void onClickShowOrHideChairmanPwd(boolean isShow) {
        //如果正在共享,需要提醒用户确定
        if (isShow && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            mInMeetingView.showBaseDialog(
                    Utils.getResContext().getString(R.string.hwmconf_show_chair_password_tip),
                    Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                    (dialog, button, which) -> dialog.dismiss(),
                    Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, button, which) -> {
                        mInMeetingView.setChairPasswordShowOrHide(true);
                        dialog.dismiss();
                    });
        } else {
            mInMeetingView.setChairPasswordShowOrHide(isShow);
        }
    }

    /**
     * Same flow for the guest password, using the same tip text.
     */
    @Override
    public void onClickShowOrHideGuestPwd(boolean isShow) {
        //如果正在共享,需要提醒用户确定
        if (isShow && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            mInMeetingView.showBaseDialog(
                    Utils.getResContext().getString(R.string.hwmconf_show_chair_password_tip),
                    Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                    (dialog, button, which) -> dialog.dismiss(),
                    Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, button, which) -> {
                        mInMeetingView.setGuestPasswordShowOrHide(true);
                        dialog.dismiss();
                    });
        } else {
            mInMeetingView.setGuestPasswordShowOrHide(isShow);
        }
    }

    /**
     * Anonymous joins treat back as leave; otherwise back goes to the call or conf helper.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            HCLog.i(TAG, " now is anonymous, redirect to leave click ");
            onClickLeave();
            return;
        }
        if (mInMeetingHelper != null) {
            if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                mInMeetingHelper.getCallHelper().onBackPressed();
            } else {
                mInMeetingHelper.getConfHelper().onBackPressed();
            }
        }
    }

    /**
     * Exits to the float window through the call or conf helper, whichever matches the current
     * session.
     */
    @Override
    public void onClickExit() {
        if (mInMeetingHelper == null) {
            return;
        }
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCallHelper().exit();
        } else {
            mInMeetingHelper.getConfHelper().exit();
        }
    }

    /**
     * Ends the call, or leaves or ends the conference as the conf helper decides.
     */
    @Override
    public void onClickLeave() {
        HCLog.i(TAG, " userClick leave ");
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " onClickLeave mInMeetingHelper is null ");
            return;
        }
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            mInMeetingHelper.getCallHelper().endCall();
        } else {
            mInMeetingHelper.getConfHelper().leaveOrEndConf();
        }
    }

    /**
     * Leaves without ending, and only when a conference exists.
     */
    @Override
    public void onClickJustLeave() {
        HCLog.i(TAG, " userClick onClickJustLeave ");
        if (mInMeetingHelper == null) {
            HCLog.e(TAG, " onClickJustLeave mInMeetingHelper is null ");
            return;
        }

        if (NativeSDK.getConfMgrApi().isInConf()) {
            mInMeetingHelper.getConfHelper().leaveConf();
        }
    }

    public void returnContactsData(Intent intent) {
        // Passes the contact selection result to the add-attendees handler.
        ConfUI.getInstance().getAddAttendees().dealContactSelect(intent);
    }

    /**
     * When the app goes to the background while the meeting screen is current, page data is
     * recorded if needed, and the float window is shown unless the keyguard is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        if (state.getState() == ApplicationState.State.BACKGROUND) {
            if (HCActivityManager.getInstance().getCurActivity() instanceof InMeetingView) {
                if (!isReCordData) {
                    recordDataForShowFloatWindow();
                }
                boolean isKeyguardLocked = ((KeyguardManager) Utils.getResContext().getSystemService(Context.KEYGUARD_SERVICE))
                        .inKeyguardRestrictedInputMode();
                HCLog.i(TAG, "subscribeApplicationState isKeyguardLocked = " + isKeyguardLocked);
                if (!isKeyguardLocked) {
                    FloatWindowsManager.getInstance().showFloatWindow();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeArAssistingState(ArAssistingState arAssistingState) {
        HCLog.i(TAG, "handle Ar assist msg:" + arAssistingState.getMsg());
        // Passes the AR status message to ArUtil with the current view and server address.
        ArUtil.handleArStatusMsg(arAssistingState, mInMeetingView, serverAddress);
    }

    /**
     * When incoming ends, the incoming page is hidden and the media player stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeIncomingState(IncomingState event) {
        if (event != null && !event.isIncoming()) {
            HCLog.i(TAG, "remove incoming view");
            if (mInMeetingView != null) {
                mInMeetingView.setIncomingPageVisibility(View.GONE);
                MediaUtil.getInstance().stopPlayer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeAudioRouterRequestPermissionEvent(AudioRouterRequestPermissionEvent event) {
        HCLog.i(TAG, "got AudioRouterRequestPermissionEvent");
        // Hands the audio router permission request to the base class handler.
        onReceiveAudioRouterRequestBlueToothEvent(event);
    }

    /**
     * Any ConfShareState event acts like a tap on the share button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberShareState(ConfShareState event) {
        HCLog.i(TAG, "handle share state");
        if (mInMeetingHelper != null) {
            mInMeetingHelper.getShareHelper().onClickShare();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutConfShowListEvent(BreakoutConfShowListEvent event) {
        if (event == null || mInMeetingView == null) {
            HCLog.i(TAG, "subscriberBreakoutConfShowListEvent event null or inmeeting null " + mInMeetingView);
            return;
        }
        HCLog.i(TAG, "handle BreakoutConfShowListEvent");
        // Shows or hides the breakout list window as the event says.
        mInMeetingView.showBreakoutListWindow(event.show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberHideInMeetingTopDialogEvent(HideInMeetingTopDialogEvent event) {
        HCLog.i(TAG, "handle HideInMeetingTopDialogEvent");
        if (mInMeetingView == null || event == null) {
            return;
        }
        // Hides the top dialog of the given usage type.
        mInMeetingView.hideInMeetingTopDialog(event.getUsageType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberInMeetingMuteMicEvent(InMeetingMuteMicEvent event) {
        if (event != null) {
            HCLog.i(TAG, "handle subscriberInMeetingMuteMicEvent " + event.getCaller());
            if (mInMeetingHelper != null) {
                // Mutes or unmutes through the conf helper as the event asks.
                mInMeetingHelper.getConfHelper().muteSelf(event.isMute());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberReconnectDataConf(ReconnectDataConfState reconnectDataConfState) {
        HCLog.i(TAG, "reconnectDataConfState:" + reconnectDataConfState.isScreenShare());
        // A toast is shown only when the reconnect concerns a screen share.
        if (mInMeetingView != null && reconnectDataConfState.isScreenShare()) {
            mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_share_reconnect), 2000,
                    Gravity.CENTER);
        }
    }

    /**
     * Sticky, so the latest corp type is delivered right when the presenter registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberEnterpriseTypeState(CorpTypeState corpTypeState) {
        HCLog.i(TAG, "subscriberEnterpriseTypeState. type:" + corpTypeState.getType());
        boolean isPersonalUser = corpTypeState.isPersonalUser();
        if (this.isPersonalUser != isPersonalUser) {
            this.isPersonalUser = isPersonalUser;
        }
    }

    /**
     * Sticky; a token created by another site marks the screen to finish and route elsewhere.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeInviteTokenState(TokenInvalidState tokenInvalidState) {
        // token在其他站点重新生成时，结束当前页面
        if (tokenInvalidState != null
                && "tokenCreateByOtherSite".equals(tokenInvalidState.getTokenError())) {
            mInMeetingView.setFinishAndRouteOthers(true);
        }
    }

    /**
     * The sticky event is removed first so it is handled once and not given to later
     * registrations. An invite without a dialog starts sharing at once; with a dialog the user
     * chooses.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeInviteShareState(InviteShareState inviteShareState) {
        EventBus.getDefault().removeStickyEvent(inviteShareState);
        if (mInMeetingView == null) {
            HCLog.i(TAG, " subscribeInviteShareState mInMeetingView is null ");
            return;
        }
        if (inviteShareState.isInviteShare() && !inviteShareState.isShowInviteShareDialog()) {
            onClickShare();
            return;
        }
        if (inviteShareState.isInviteShare()) {
            showInviteShareDialog();
        }
    }

    /**
     * Any invite dialog already showing is hidden first, so only one is shown; reject declines
     * through doRejectInviteShare, accept starts sharing.
     */
    private void showInviteShareDialog() {
        if (mInMeetingView != null) {
            mInMeetingView.hideInviteShareDialog();
            mInMeetingView.showInviteShareDialog("",
                    Utils.getResContext().getString(R.string.hwmconf_invited_to_share),
                    Utils.getResContext().getString(R.string.hwmconf_invited_to_share_reject),
                    (dialog, button, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Foundation.getUTHandle()
                                .addUTUiUserClick("Participant", "item_answer_screen_share_cancel", null);
                        doRejectInviteShare();
                    },
                    Utils.getResContext().getString(R.string.hwmconf_invited_to_share_accept),
                    (dialog, button, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Foundation.getUTHandle()
                                .addUTUiUserClick("Participant", "item_answer_screen_share_confirm", null);
                        onClickShare();
                    });
        }
    }

    /**
     * Removes the sticky event so it is handled once, then hands the end info to JoinConfHelper.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberVmrState(JoinVmrState joinVmrState) {
        HCLog.i(TAG, "join vmr failed since the meeting already started");
        EventBus.getDefault().removeStickyEvent(joinVmrState);
        JoinConfHelper.joinConfConflict(joinVmrState.getConfEndInfo());
    }

    /**
     * Acts only on vote start and publish. Hosts, co-hosts and attendees get the vote menu;
     * audience members get no menu but a visible vote button; then the top dialog is offered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeVoteState(VoteStatus voteStatus) {
        HCLog.i(TAG, "Im notify received");
        if (mInMeetingView == null || voteStatus == null) {
            return;
        }
        VoteState voteState = voteStatus.getVoteState();
        HCLog.i(TAG, "vote state:" + voteState);
        if (voteState == VoteState.BEGIN || voteState == VoteState.PUBLICIZE) {
            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST
                    || confRole == ConfRole.ROLE_ATTENDEE) {
                ConfUIState.getInstance().setDisplayVoteMenu(true);
            } else if (confRole == ConfRole.ROLE_AUDIENCE) {
                ConfUIState.getInstance().setDisplayVoteMenu(false);
                mInMeetingView.setVoteBtnVisibility(true);
            } else {
                HCLog.e(TAG, "Invalid role");
            }
            showVoteTopDialog(confRole, voteState);
        }
    }

    /**
     * 在进行投票状态逻辑的处理
     */
    private void showVoteTopDialog(ConfRole confRole, VoteState voteState) {
        if (!InMeetingUtils.isInConf()) {
            HCLog.e(TAG, "stop show vote dialog since waiting in webinar");
            return;
        }
        if (confRole == ConfRole.ROLE_ATTENDEE || confRole == ConfRole.ROLE_AUDIENCE) {
            int title;
            int button;
            if (voteState == VoteState.BEGIN) {
                title = com.huawei.hwmmobileconfui.R.string.hwmconf_vote_guest_newvote;
                button = com.huawei.hwmmobileconfui.R.string.hwmconf_vote_guest_newvote_go;
            } else if (voteState == VoteState.PUBLICIZE) {
                title = com.huawei.hwmmobileconfui.R.string.hwmconf_vote_newshare;
                button = com.huawei.hwmmobileconfui.R.string.hwmconf_vote_newshare_go;
            } else {
                HCLog.e(TAG, "invalid vote state:" + voteState);
                return;
            }
            DialogParams voteDialog = new DialogParams.Builder()
                    .setTitle(Utils.getResContext().getString(title))
                    .setDialogUsageType(DialogUsageType.MEETING_VOTE_TIPS)
                    .addButton(new ButtonParams(Utils.getResContext().getString(
                            com.huawei.hwmmobileconfui.R.string.hwmconf_feedback_close), (dialog, button1, which) -> {
                        dialog.dismiss();
                        Foundation.getUTHandle()
                                .addUTUiUserClick("InMeeting", "btn_close", null);
                    }))
                    .addButton(new ButtonParams(Utils.getResContext().getString(button), (dialog, button1, which) -> {
                        goVoteActivity();
                        dialog.dismiss();
                        if (voteState == VoteState.BEGIN) {
                            Foundation.getUTHandle()
                                    .addUTUiUserClick("InMeeting", "go_to_vote", null);
                        } else {
                            Foundation.getUTHandle()
                                    .addUTUiUserClick("InMeeting", "go_to_check", null);
                        }
                    }))
                    .build();
            if (mInMeetingView != null) {
                mInMeetingView.showInMeetingTopDialog(voteDialog);
            }
        }
    }

    /**
     * Needs meeting info, then asks for a vote nonce. On success the self role picks the page
     * type, and the second success value is handed to the vote page with the language code;
     * failures are ignored.
     */
    private void goVoteActivity() {
        HCLog.i(TAG, "go vote activity");
        Foundation.getUTHandle().addUTUiUserClick("InMeeting", "vote_btn", null);
        if (NativeSDK.getConfStateApi().getMeetingInfo() == null) {
            HCLog.e(TAG, "MeetingInfo is null when start Vote Activity");
            return;
        }
        PrivateNativeSDK.getPrivateConfMgrApi()
                .queryNonceByType(NonceType.QUERY_NONCE_VOTE, new SdkCallbackWithTwoSuccessData<String, String>() {
                    @Override
                    public void onSuccess(String s, String result) {
                        HCLog.i(TAG, "receive nonce successfully");
                        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
                        // 投票页面类型：1 主持人/联席主持人，2 与会者，3 观众，-1 无效
                        int pageType;
                        switch (role) {
                            case ROLE_HOST:
                            case ROLE_COHOST:
                                pageType = 1;
                                break;
                            case ROLE_ATTENDEE:
                                pageType = 2;
                                break;
                            case ROLE_AUDIENCE:
                                pageType = 3;
                                break;
                            default:
                                pageType = -1;
                                break;
                        }
                        if (pageType != -1 && mInMeetingView != null) {
                            String languageCode;
                            // Language tags such as "zh-CN" give the Chinese code; anything else,
                            // such as "en-US", gives English.
                            if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
                                languageCode = PrivacyModel.LanguageType.Chinese.getLanguage();
                            } else {
                                languageCode = PrivacyModel.LanguageType.English.getLanguage();
                            }
                            mInMeetingView.goVotePage(result, pageType, languageCode);
                        } else {
                            HCLog.e(TAG, "Cannot get correct selfRole when start Vote Activity");
                        }
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr) {
                    }
                });
    }

    /**
     * Sets listen and speak channel to the chosen language and sends the original-voice value as
     * INVALID. The interpreter flag is sent only when interpreter info says both interpreter and
     * confirmed.
     */
    private void sendLanguageChannelParam(ConfSupportLanguageType type) {
        InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
        boolean isInterpreter = interpreterInfo != null && interpreterInfo.getIsInterpreter()
                && interpreterInfo.getHasConfirm();
        HCLog.i(TAG, "is interpreter set language ? " + isInterpreter);
        LanguageChannelParam channelParam = new LanguageChannelParam();
        channelParam.setIsInterpreter(isInterpreter)
                .setListenChannel(type)
                .setSpeakChannel(type)
                .setIncludeOriginalVoice(IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_INVALID);
        sendSdkLanguageParams(channelParam);
    }

    /**
     * Counterpart that changes only original voice: both channels are sent as INVALID and original
     * voice as YES or NO.
     */
    private void sendLanguageChannelParam(boolean isIncludeOriginalVoice) {
        InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
        boolean isInterpreter = interpreterInfo != null && interpreterInfo.getIsInterpreter()
                && interpreterInfo.getHasConfirm();
        HCLog.i(TAG, "is interpreter set language ? " + isInterpreter);
        LanguageChannelParam channelParam = new LanguageChannelParam();
        channelParam.setIsInterpreter(isInterpreter)
                .setListenChannel(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_INVALID)
                .setSpeakChannel(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_INVALID)
                .setIncludeOriginalVoice(isIncludeOriginalVoice ? IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_YES
                        : IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_NO);
        sendSdkLanguageParams(channelParam);
    }

    /**
     * Sends the language change; only a timeout shows a toast, other failures are logged.
     */
    private void sendSdkLanguageParams(LanguageChannelParam channelParam) {
        NativeSDK.getConfCtrlApi().setLanguageChannel(channelParam, new SdkCallback<SetLanguageChannelType>() {
            @Override
            public void onSuccess(SetLanguageChannelType type) {
                HCLog.i(TAG, "setLanguageChannel onSuccess");
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, "setLanguageChannel onFailed");
                if (retCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String timeout = Utils.getResContext().getString(R.string.hwmconf_select_listen_channel_time_out);
                    ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(timeout)
                            .setmDuration(2000)
                            .showToast();
                }
            }
        });
    }

    /**
     * One item per language model, in the same order; the item matching the current listen channel
     * is checked with a white mark. setDismissDialog(false) keeps the popup open after a pick.
     */
    private List<PopWindowItem> initPopWindowItemList(List<LanguageAdapterModel> languageModelList) {
        ConfSupportLanguageType selfLanguage = getConfSupportLanguageType();
        List<PopWindowItem> itemList = new ArrayList<>();
        for (LanguageAdapterModel languageModel : languageModelList) {
            PopWindowItem item = new PopWindowItem(Utils.getResContext(),
                    languageModel.getLanguageName(), languageModel.code.getValue());
            item.setItemName(languageModel.getLanguageName())
                    .setItemCheckedName(languageModel.getLanguageName())
                    .setItemUnCheckedName(languageModel.getLanguageName())
                    .setItemContextName(languageModel.getLanguageName())
                    .setCustomLanguageAbbreviation(languageModel.abbreviation);
            item.setItemImageRes(languageModel.drawableRes);
            if (languageModel.getCode() == selfLanguage) {
                item.setChecked(true);
                item.setHasWhiteRightMark(true);
            } else {
                item.setChecked(false);
                item.setHasWhiteRightMark(false);
            }
            item.setDismissDialog(false);
            itemList.add(item);
        }
        return itemList;
    }


    /**
     * Builds the landscape popup only when the base class gives a language list.
     */
    private void initLandspaceInterpretPopupLayout() {
        List<LanguageAdapterModel> languageModelList = getLanguageModelList(false);
        if (languageModelList != null) {
            languageItemList = initPopWindowItemList(languageModelList);
            initPopupLayout(languageModelList, languageItemList);
        }
    }

    /**
     * Builds and shows the popup on the right, 248 dp wide and full height, and adds it to the
     * waiting-room dismiss list. Tapping an item sends its channel: the item list was built from
     * the model list in the same order, so one index reads both. The current channel is selected
     * and the title and bottom layouts are set up.
     */
    private void initPopupLayout(List<LanguageAdapterModel> languageModelList, List<PopWindowItem> itemList) {
        popupLayoutInterpret = new PopupLayout(Utils.getResContext(),
                com.huawei.hwmmobileconfui.R.style.hwmconf_popupLayout_dialog, itemList);
        ConfSupportLanguageType selfLanguage = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        if (NativeSDK.getConfStateApi().getSelfInterpreter() != null) {
            selfLanguage = NativeSDK.getConfStateApi().getSelfInterpreter().getListenChannel();
        }
        // 使用orientationEventListener，方向接近竖屏时隐藏弹框
        if (mInterpretOrientationListener != null) {
            mInterpretOrientationListener.disable();
        }
        OrientationEventListener orientationEventListener = new OrientationEventListener(Utils.getApp()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles under 10 or over 350 degrees are near the natural orientation: 355 closes
                // the popup, 90 keeps it.
                if ((orientation < 10 || orientation > 350) && popupLayoutInterpret != null) {
                    popupLayoutInterpret.dismiss();
                }
            }
        };
        orientationEventListener.enable();
        mInterpretOrientationListener = orientationEventListener;

        popupLayoutInterpret.setPopupDialogItemCallBack((dialog, index) -> {
            PopWindowItem popWindowItem = itemList.get(index);
            ConfSupportLanguageType code = languageModelList.get(index).getCode();
            HCLog.i(TAG, "user change listen language: " + popWindowItem.getItemName() + " code: " + code);
            sendLanguageChannelParam(code);
        });
        PopupDialog popupDialog = popupLayoutInterpret.setItemList(itemList)
                .setmWidth(DensityUtil.dp2px(248))
                .setmHeight(WindowManager.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHasBottomLayout(true)
                .setHasTitleLayout(false)
                .setHasFootLayout(false)
                .show(Gravity.RIGHT);
        mInMeetingView.addDismissInWaitingRoomDialogList(popupDialog);
        popupLayoutInterpret.setSelectItem(getPositionByCode(selfLanguage, languageModelList));
        setInterpretTitleLayout(popupLayoutInterpret);
        setInterpretBottomLayout(popupLayoutInterpret);
    }

    /**
     * Returns the bottom layout, or null when there is no interpreter info, no layout, or original
     * voice is disabled. When enabled, the switch starts from the current interpreter setting, and
     * tapping the row toggles it and sends the new value.
     */
    private View setInterpretBottomLayout(PopupLayout popupLayout) {
        InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
        if (interpreterInfo == null) {
            HCLog.e(TAG, "interpreterInfo is null");
            return null;
        }
        lastIsEnableOriginVoice = interpreterInfo.getIsListenOriginalVoice();
        PopupDialogStyle popupDialogStyle = popupLayout.getPopupDialogStyle();
        View interpretBottomLayout = popupDialogStyle != null ? popupDialogStyle.getCustomBottomLayout() : null;
        if (interpretBottomLayout == null) {
            HCLog.e(TAG, " interpretBottomLayout is null ");
            return interpretBottomLayout;
        }
        boolean isEnableOriginVoice = IHwmConfState.getInstance().getEnableOriginVoice();
        if (isEnableOriginVoice) {
            interpretBottomLayout.setVisibility(View.VISIBLE);
            mSimulOriginVoiceSwitch = interpretBottomLayout
                    .findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_language_simul_origin_switch);

            if (getConfSupportLanguageType() == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                mSimulOriginVoiceSwitch.setChecked(false);
            } else {
                mSimulOriginVoiceSwitch.setChecked(lastIsEnableOriginVoice);
            }

            interpretBottomLayout.setOnClickListener(v -> {
                // On the origin channel the row ignores taps, matching the forced-off switch.
                if (getConfSupportLanguageType() != ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                    mSimulOriginVoiceSwitch.setChecked(!mSimulOriginVoiceSwitch.isChecked());
                    lastIsEnableOriginVoice = mSimulOriginVoiceSwitch.isChecked();
                    try {
                        // The toggle is reported with status 1 for on and 0 for off.
                        Foundation.getUTHandle().addUTUiUserClick("InMeeting", "switch_original_voice",
                                new JSONObject().put("status", mSimulOriginVoiceSwitch.isChecked() ? 1 : 0));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[addUTUi] json exception ");
                    }

                    sendLanguageChannelParam(lastIsEnableOriginVoice); // 菜单交互
                } else {
                    HCLog.i(TAG, "Last chose language channel is original voice, switch is unclickable.");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            interpretBottomLayout.setVisibility(View.GONE);
            interpretBottomLayout = null;
        }
        return interpretBottomLayout;
    }

    /**
     * Makes the title tappable to close the popup; the field is cleared so the next click builds a
     * new one.
     */
    private View setInterpretTitleLayout(PopupLayout popupLayout) {
        PopupDialogStyle popupDialogStyle = popupLayout.getPopupDialogStyle();
        View interpretTitleLayout = popupDialogStyle != null ? popupDialogStyle.getCustomTitleLayout() : null;
        if (interpretTitleLayout == null) {
            HCLog.e(TAG, " interpretTitleLayout is null ");
            return interpretTitleLayout;
        }
        interpretTitleLayout.setClickable(true);
        interpretTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();
                popupLayoutInterpret = null;
            }
        });
        return interpretTitleLayout;
    }

    /**
     * Current listen channel, or the origin channel when there is no interpreter info.
     */
    private ConfSupportLanguageType getConfSupportLanguageType() {
        InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
        ConfSupportLanguageType selfLanguage = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        if (interpreterInfo != null) {
            selfLanguage = interpreterInfo.getListenChannel();
        }
        return selfLanguage;
    }

    /**
     * Linear search for the first entry with this code; returns -1 when none matches.
     */
    private int getPositionByCode(ConfSupportLanguageType
            confSupportLanguageType, List<LanguageAdapterModel> languageAdapterModelList) {
        for (int i = 0; i < languageAdapterModelList.size(); i++) {
            if (languageAdapterModelList.get(i).code == confSupportLanguageType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the More menu from the common helper's items; an empty list shows nothing. Each click
     * builds a self attendee from the current state API (empty number and name and id 0 without
     * constant info) and passes it to the dispatch chain.
     */
    @Override
    public void showMoreMenu(View dockView) {
        if (mInMeetingView == null || mInMeetingHelper == null) {
            HCLog.e(TAG, " showMoreMenu mInMeetingView or mInMeetingHelper is null ");
            return;
        }
        List<PopWindowItem> itemList = mInMeetingHelper.getCommonHelper().getMoreItemList();
        if (itemList == null || itemList.size() == 0) {
            HCLog.i(TAG, "showMoreMenu itemList == null");
            return;
        }
        PopupDialogStyle popupDialogStyle = getMoreMenuPopupDialogStyle();
        mInMeetingView.showPopupLayout(popupDialogStyle, itemList,
                (popWindowItem, selectedPosition) -> {

                    if (mInMeetingHelper == null || mInMeetingHelper.getConfHelper() == null) {
                        return;
                    }
                    SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
                    String selfAttendeeNumber =
                            selfConstantInfo != null ? NativeSDK.getConfStateApi().getSelfConstantInfo().getNumber()
                                    : "";
                    NameInfo selfAttendeeName =
                            selfConstantInfo != null ? NativeSDK.getConfStateApi().getSelfName() : null;
                    int selfAttendeeUserId =
                            selfConstantInfo != null ? NativeSDK.getConfStateApi().getSelfConstantInfo().getUserId()
                                    : 0;
                    AttendeeInfo selfAttendee = new AttendeeInfo();
                    selfAttendee.setNumber(selfAttendeeNumber);
                    selfAttendee.setName(selfAttendeeName != null ? selfAttendeeName.getName() : "");
                    selfAttendee.setUserId(selfAttendeeUserId);
                    handleConfOrCallControl(popWindowItem, selfAttendee);

                });
        // The unread count is refreshed each time the menu opens.
        initMessageNum();
    }

    /**
     * Portrait gives a full-width, content-height sheet with head and root layouts; landscape
     * gives a 248 dp side panel at full height without them.
     */
    @NotNull
    private PopupDialogStyle getMoreMenuPopupDialogStyle() {
        int ori = Utils.getResContext().getResources().getConfiguration().orientation;
        boolean isPortrait = ori == Configuration.ORIENTATION_PORTRAIT;
        PopupDialogStyle style = new PopupDialogStyle();
        style.setmWidth(isPortrait ? WindowManager.LayoutParams.MATCH_PARENT : DensityUtil.dp2px(248));
        style.setmHeight(isPortrait ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT);
        style.setHasHeadLayout(isPortrait);
        style.setHasRootLayout(isPortrait);
        return style;
    }

    /**
     * False when the view is gone.
     */
    @Override
    public boolean isMorePopupWindowShow() {
        if (mInMeetingView != null) {
            return mInMeetingView.isMorePopupWindowShow();
        }
        return false;
    }

    public void handleOrientationChanged(int orientation) {
        if (mInMeetingHelper != null) {
            // Passes the device orientation to the device helper.
            mInMeetingHelper.getDeviceHelper().orientationChanged(orientation);
        }
    }

    /**
     * Reports a click with its on/off state. Example: entry "hwmconf_inmeeting_mic_btn" and true
     * become "inmeeting_mic_btn" with {"status":"1"}.
     */
    private void addUTUiUserClickWithStatus(String functionId, boolean status) {
        try {
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", functionId.replace("hwmconf_", ""),
                    new JSONObject().put("status", status ? "1" : "0"));
        } catch (JSONException e) {
            HCLog.e(TAG, "addUTUiUserClickWithStatus JSONException");
        }
    }

    /**
     * Uploads the stored privacy version (empty when none was saved) as the mobile privacy
     * statement; both outcomes are only logged.
     */
    public void uploadPrivacyVersion() {
        String privacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_version", "", Utils.getApp());
        HWMBizSdk.getPrivacyApi().uploadSignVersion(privacyVersion, true, PrivacyType.MOBILE_PRIVACY_STATEMENT)
                .subscribe(p -> {
                    HCLog.e(TAG, "[uploadSignVersion] success: ");
                }, e -> {
                    HCLog.e(TAG, "[uploadSignVersion] failed: " + e.toString());
                });
    }
}
