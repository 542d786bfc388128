/*
 * Holds the conference screens' pluggable behaviour as static fields: each handle or strategy is
 * read through a getter, and most getters build a built-in default on first use under the class
 * lock, while a setter lets another module replace it. Next to this registry sit the dialog
 * helpers that the default dialog handle calls, the share-text builders reached through
 * buildContent, the default avatar lookup, and routing to a contact detail page. All state is
 * static, so the singleton from getInstance adds nothing beyond the class itself. Storing null
 * through a setter only makes the next getter call rebuild its default.
 */
package com.huawei.hwmconf.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.dependency.IQueryContactInfoStrategy;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmconf.presentation.dependency.IAddAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.IAnonymousJoinConfDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IBaseDailogHandle;
import com.huawei.hwmconf.presentation.dependency.ICallOrConfAcceptDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IConfRouteDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IDeviceStrategyWhenConfAccept;
import com.huawei.hwmconf.presentation.dependency.IHarmonyContinuationHandle;
import com.huawei.hwmconf.presentation.dependency.IHideExternalLabelHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingTitleBarMenu;
import com.huawei.hwmconf.presentation.dependency.IIncomingHandle;
import com.huawei.hwmconf.presentation.dependency.INotificationChanelStrategy;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.IPlatformHandle;
import com.huawei.hwmconf.presentation.dependency.IQuickFeedbackDialogStrategy;
import com.huawei.hwmconf.presentation.dependency.IRecallDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IScreenShareTransformNotificationHandle;
import com.huawei.hwmconf.presentation.dependency.IThemeHandle;
import com.huawei.hwmconf.presentation.dependency.IUiStrategyWhenConfIncoming;
import com.huawei.hwmconf.presentation.dependency.IUserProfileHandle;
import com.huawei.hwmconf.presentation.dependency.IWatermarkHandle;
import com.huawei.hwmconf.presentation.dependency.inmeeting.IConfLeaveConfPopwindowHandle;
import com.huawei.hwmconf.presentation.dependency.inmeeting.IConfTitleBarPopwindowHandle;
import com.huawei.hwmconf.presentation.dependency.menu.DefaultConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.statusbar.StatusBarRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IAudienceMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IParticipantMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IStatusBarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.audience.AudienceMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant.ParticipantMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.statusbar.StatusBarMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmconf.presentation.dependency.share.IShareHandle;
import com.huawei.hwmconf.presentation.dependency.share.model.CopyShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.EmailShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.dependency.share.model.SmsShareModel;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.model.HWMIncomingAnswerType;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ConfShareUtils;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.ShowHideFloatWindowHandle;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.sdk.util.timezone.TimeZoneUtil;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.IHwmCallback;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AutoRegisterMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.SupportCapability;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.KeyValuePair;

/**
 * 入会的一些配置项，其他模块可以根据自己的情况选择接口的实现进行差异化处理
 */
public class ConfUI {

    /**
     * Log tag passed to every HCLog call in this class.
     */
    public static final String TAG = "ConfUI";

    /**
     * Extra key under which loadUserInfo and goRouterContactDetail attach the
     * CorporateContactInfoModel to the contact detail route; the receiving page has to read the
     * same key to get the model.
     */
    public static final String CONTACT_DETAIL_EXTRA_KEY = "contactDetail";

    /**
     * Width and height bound handed to BitmapUtil.decodeBitmapFromFile by the default contact-info
     * strategy, so a decoded avatar is sized against a 240 by 240 request rather than at the
     * file's full size.
     */
    public static final int REQUEST_HEAD_PORTRAIT_SIZE = 240;
    /**
     * Volatile is what makes the double-checked locking in getInstance work: without it a second
     * thread could see a non-null reference before the constructor's writes are visible to it.
     */
    public static volatile ConfUI mInstance = null;

    /**
     * Takes the class lock only while mInstance is still null and re-checks inside it, so two
     * threads racing on first use still create one instance. This is the same monitor the
     * synchronized static getters and setters use, so first creation briefly competes with them.
     */
    public static ConfUI getInstance() {
        if (mInstance == null) {
            synchronized (ConfUI.class) {
                if (mInstance == null) {
                    mInstance = new ConfUI();
                }
            }
        }
        return mInstance;
    }

    /**
     * Plain static flag with no lock or volatile; it defaults to false and, being public, can be
     * written either through setEnableConfConfirmRecord or directly.
     */
    public static boolean isEnableConfConfirmRecord = false;

    public static boolean isEnableConfConfirmRecord() {
        return isEnableConfConfirmRecord;
    }

    public static void setEnableConfConfirmRecord(boolean isEnableConfConfirmRecord) {
        ConfUI.isEnableConfConfirmRecord = isEnableConfConfirmRecord;
    }

    /**
     * 是否禁用来电通知
     */
    public static boolean isDisableIncomingNotification = false;

    /**
     * 入会界面按钮菜单管理
     */
    public static IConfMenuHandle confMenuHandle;

    /**
     * 是否支持参会者邀请
     */
    public static boolean supportParticipantInvite = false;

    /**
     * 是否支持分享邀请
     */
    public static boolean supportShareInvite = false;

    /**
     * 是否支持二维码分享
     */
    public static boolean supportQrShare = false;

    /**
     * 是否支持主持人离会指定下一个主持人
     */
    public static boolean supportTransferChairOnLeave = false;

    /**
     * 是否隐藏已离会的参会者
     */
    public static boolean hideAttendeeHasLeftConf = false;

    /**
     * 是否显示退出按钮
     */
    public static boolean isShowExitBtn = false;

    /**
     * Null until getUserProfileHandle first runs, which then installs a handle that forwards every
     * attendee to loadUserInfo.
     */
    public static IUserProfileHandle userProfileHandle;

    /**
     * 菜单项点击监听
     */
    public static OnMenuItemClickListener onMenuItemClickListener;


    /**
     * Created eagerly and never replaced: the toolbar setters below write into this one proxy, and
     * getToolBarMenuProxy always returns it, so customizations accumulate on the same object.
     */
    public static ToolBarMenuProxy toolBarMenuProxy = new ToolBarMenuProxy();
    /**
     * Like most handle fields here, this stays null until its getter builds a default; a setter
     * may store null again, and the next getter call then rebuilds the default. The default
     * finishes the current activity only when it is an InMeetingView.
     */
    public static IRecallDifferenceHandle recallDifferenceHandle;

    /**
     * The default built in getAnonymousJoinConfDifferenceHandle asks for no phone verification and
     * reports AutoRegisterMode.STATE_DISABLED.
     */
    public static IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle;

    /**
     * The default answers both call and conference invitations with HWM_IMCOMING_NORMAL.
     */
    public static IIncomingHandle inComingHandle;

    /**
     * The default approves both call and conference accept requests by calling the callback with
     * true at once, on the caller's thread.
     */
    public static ICallOrConfAcceptDifferenceHandle callOrConfAcceptDifferenceHandle;

    /**
     * The default opens the contact page with a request number and returns the selection through
     * an EventBus event; see getAddAttendees.
     */
    public static IAddAttendeesHandle addAttendees;

    /**
     * The default is a lambda that returns the constant 2 on every call.
     */
    public static IPlatformHandle iPlatformHandle;

    /**
     * The default returns -1 from resSmallIcon.
     */
    public static INotificationStrategy notificationStrategy;

    /**
     * The default returns a fixed channel id and a channel name read from string resources on each
     * call.
     */
    public static INotificationChanelStrategy notificationChanelStrategy;

    /**
     * The default is mostly empty callbacks; getInMeetingDifferenceHandle shows the few that
     * return a value or call back.
     */
    public static IInMeetingDifferenceHandle inMeetingDifferenceHandle;

    /**
     * The default routes a conference end through handleGoRouteAfterConfEndedOrLeaveConf and only
     * finishes the activity after a call ends.
     */
    public static IConfRouteDifferenceHandle iConfRouteDifferenceHandle;

    /**
     * The default turns an account into an avatar bitmap according to headPortraitDownloadType;
     * see getQueryContactInfoStrategy.
     */
    public static IQueryContactInfoStrategy queryContactInfoStrategy;

    /**
     * The default forwards every dialog call to the static helpers further down, such as
     * getCheckBoxDialog and showAlertDialog.
     */
    public static IBaseDailogHandle iBaseDailogHandle;

    /**
     * The default builds one share text with buildContent and wraps it in email, copy and, on the
     * China site, SMS models.
     */
    public static IShareHandle iShareHandle;

    /**
     * Consulted by handleGoRouteAfterConfEndedOrLeaveConf; the default reports no continuation, so
     * the continuation tip stays hidden unless a module sets another handle.
     */
    public static IHarmonyContinuationHandle iHarmonyContinuationHandle;

    /**
     * The default leaves fonts untouched and returns 0 as the background resource.
     */
    public static IThemeHandle iThemeHandle;

    /**
     * The default ignores share start and end, allows screen sharing and does not report
     * third-party screenshot control.
     */
    public static IScreenShareTransformNotificationHandle iScreenShareTransformNotificationHandle;

    /**
     * The default reports that the quick feedback dialog should not be shown.
     */
    public static IQuickFeedbackDialogStrategy quickFeedbackDialogStrategy;

    /**
     * Defaults to a new ParticipantMenuHandle on the first getter call.
     */
    public static IParticipantMenuStrategy participantMenuStrategy;

    /**
     * Defaults to a new StatusBarMenuHandle; hasStatusRecordButton reads its record menu items.
     */
    public static IStatusBarMenuStrategy statusBarMenuStrategy;

    /**
     * Defaults to a new AudienceMenuStrategy on the first getter call.
     */
    public static IAudienceMenuStrategy audienceMenuStrategy;

    /**
     * Has no default: getWatermarkHandle returns null until a module sets one, so callers must
     * handle null.
     */
    public static IWatermarkHandle watermarkHandle;

    /**
     * The default returns false, keeping the external label visible.
     */
    public static IHideExternalLabelHandle hideExternalLabelHandle;

    /**
     * No default; getDeviceStrategyWhenConfAccept returns null until a strategy is set.
     */
    public static IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept;

    /**
     * No default; getConfTitlePopwindowHandle returns null until a handle is set.
     */
    public static IConfTitleBarPopwindowHandle confTitlePopwindowHandle;

    /**
     * The default asks ConfUiStrategyFactory for the current leave menu list on every call.
     */
    public static IConfLeaveConfPopwindowHandle confLeaveConfPopwindowHandle;

    /**
     * 设备能力集
     */
    public static SupportCapability supportCapability;

    /**
     * No default and no lock; getInMeetingTitleBarMenu returns whatever was last set, possibly
     * null.
     */
    public static IInMeetingTitleBarMenu inMeetingTitleBarMenu;

    /**
     * 判断状态栏菜单中是否有录制按钮
     */
    public static synchronized boolean hasStatusRecordButton() {
        // The status bar strategy is fetched through its getter, so the default
        // StatusBarMenuHandle is created here if nothing was set, and the record items are rebuilt
        // on every call. The list must not be null; an empty list gives false.
        List<IConfMenu> menuList = getStatusBarMenuStrategy().buildRecordMenuItems();
        for (IConfMenu menu : menuList) {
            // Matches by exact class name, so a subclass of StatusBarRecordMenu, or any other
            // record item, does not count as the record button.
            if (menu.getClass().getName().equals(StatusBarRecordMenu.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取菜单项点击监听
     */
    public static OnMenuItemClickListener getOnMenuItemClickListener() {
        // No lock and no default: returns null until setOnMenuItemClickListener stores a listener.
        return onMenuItemClickListener;
    }

    /**
     * 设置菜单项点击监听
     */
    public static void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /**
     * 入会界面按钮菜单管理，默认{@link DefaultConfMenuHandle}
     *
     * @return IConfMenuHandle
     */
    public static synchronized IConfMenuHandle getConfMenuHandle() {
        // Lazily installs DefaultConfMenuHandle. Because the setter accepts null, a call after
        // setConfMenuHandle(null) builds a fresh default rather than returning null.
        if (confMenuHandle == null) {
            confMenuHandle = new DefaultConfMenuHandle();
        }
        return confMenuHandle;
    }

    /**
     * Synchronized on the same class lock as the getter, so a replacement cannot interleave with
     * lazy creation of the default.
     */
    public static synchronized void setConfMenuHandle(IConfMenuHandle confMenuHandle) {
        ConfUI.confMenuHandle = confMenuHandle;
    }

    /**
     * 匿名入会差异化处理<br>
     * 其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return IAnonymousJoinConfDifferenceHandle
     */
    public static synchronized IAnonymousJoinConfDifferenceHandle getAnonymousJoinConfDifferenceHandle() {
        // Check and create run under the class lock, so concurrent first calls share one default
        // instance. The anonymous default never requires phone verification and keeps auto
        // registration disabled.
        if (anonymousJoinConfDifferenceHandle == null) {
            anonymousJoinConfDifferenceHandle = new IAnonymousJoinConfDifferenceHandle() {
                @Override
                public boolean isNeedPhoneVerfication() {
                    return false;
                }

                @Override
                public AutoRegisterMode getAutoRegisterMode() {
                    return AutoRegisterMode.STATE_DISABLED;
                }
            };
        }
        return anonymousJoinConfDifferenceHandle;
    }

    public static synchronized void setAnonymousJoinConfDifferenceHandle(
        IAnonymousJoinConfDifferenceHandle anonymousJoinConfDifferenceHandle) {
        ConfUI.anonymousJoinConfDifferenceHandle = anonymousJoinConfDifferenceHandle;
    }

    /**
     * 会议结束或离会后的路由处理<br>
     * 其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return IConfRouteDifferenceHandle
     */
    public static synchronized IConfRouteDifferenceHandle getConfDifferenceHandle() {
        // The default keeps doBackToVideo and startScreenShareReturnMainView empty. A conference
        // end is logged and handed to handleGoRouteAfterConfEndedOrLeaveConf, while a call end
        // only finishes the activity, with no toast.
        if (iConfRouteDifferenceHandle == null) {
            iConfRouteDifferenceHandle = new IConfRouteDifferenceHandle() {

                @Override
                public void doBackToVideo() {

                }

                @Override
                public void goRouteAfterConfEndedOrLeaveConf(InMeetingView activity, int refuseReason,
                    String errorMsg) {
                    // Logs the join type before handleGoRouteAfterConfEndedOrLeaveConf clears it.
                    HCLog.i(TAG, " goRouteOtherActivity: " + ConfRouter.getJoinConfType()
                        + " result: " + refuseReason);
                    handleGoRouteAfterConfEndedOrLeaveConf(activity, refuseReason, errorMsg);
                }

                @Override
                public void goRouteAfterCallEnded(InMeetingView activity, int refuseReason) {
                    // A null activity makes a call end a no-op.
                    if (null != activity) {
                        activity.justFinish();
                    }
                }
                @Override
                public void startScreenShareReturnMainView(InMeetingView activity) {

                }
            };
        }
        return iConfRouteDifferenceHandle;
    }

    public static synchronized void setConfRouteDifferenceHandle(IConfRouteDifferenceHandle iConfRouteDifferenceHandle) {
        ConfUI.iConfRouteDifferenceHandle = iConfRouteDifferenceHandle;
    }

    /**
     * Finishes the activity, clears the join type, then decides on a toast; with a null activity
     * nothing happens at all. Reason 0 keeps errorMsg, or the exit string when errorMsg is empty.
     * Four listed SDK codes return right after finishing, with no toast. Any other non-zero reason
     * drops errorMsg for ErrorMessageFactory's text, which is replaced by the continuation tip
     * when continuation is done, or by the exit string when the factory text is empty.
     */
    public static void handleGoRouteAfterConfEndedOrLeaveConf(InMeetingView activity,
        int refuseReason, String errorMsg) {
        if (null != activity) {
            activity.justFinish();
            // Clears the join type right after finishing and before any message work, so the
            // clearing also happens on the early return for the listed codes.
            ConfRouter.setJoinConfType("");
            String msg = TextUtils.isEmpty(errorMsg)
                ? Utils.getResContext().getString(R.string.hwmconf_exit) : errorMsg;
            // Worked case: refuseReason 0 with an empty errorMsg skips this block with the exit
            // string as msg, and the toast below shows it unless ConfUIConfig reports
            // removeAttendeesShow.
            if (refuseReason != 0) {
                if (refuseReason != SDKERR.CMS_PARTICIPANT_CONF_IS_LOCKED.getValue()
                    && refuseReason != SDKERR.CMS_CONF_LINK_LOGIN_LOCKED.getValue()
                    && refuseReason != SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED.getValue()
                    && refuseReason != SDKERR.SDK_CALL_REASON_CODE_487_REQ_TEMINATED.getValue()) {
                    // The caller's errorMsg is not used on this path; the text comes from the SDK
                    // error enum built from refuseReason.
                    msg = ErrorMessageFactory.createErrorMsg(SDKERR.enumOf(refuseReason));
                    // Checked after the factory text, so a done continuation overrides whatever
                    // the factory produced, even a non-empty message.
                    if (getHarmonyContinuationHandle().isContinuationDone()) {
                        msg = Utils.getResContext()
                            .getString(R.string.hwmconf_conf_continuation_tip_str);
                    }
                    else if (TextUtils.isEmpty(msg)) {
                        msg = Utils.getResContext().getString(R.string.hwmconf_exit);
                    }
                }
                else {
                    // 这些错误码不弹出离会提示
                    return;
                }
            }
            // Second gate, applied on every path that reaches here, reason 0 included: the literal
            // 487, SDK_CONFCTRL_CONF_END_REJECT_CONF, or ConfUIConfig's removeAttendeesShow flag
            // each suppress the toast, which is otherwise shown centred with 2000 as its duration
            // argument.
            if (refuseReason != 487 && refuseReason != SDKERR.SDK_CONFCTRL_CONF_END_REJECT_CONF.getValue()
                && !ConfUIConfig.getInstance().isRemoveAttendeesShow()) {
                activity.showToast(msg, 2000, Gravity.CENTER);
            }
        }
    }

    /**
     * recall时的处理，默认关闭当前的会中界面<br>
     * 其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return IRecallDifferenceHandle
     */
    public static synchronized IRecallDifferenceHandle getRecallDifferenceHandle() {
        // The default reads the current activity from HCActivityManager when the recall happens,
        // not when the handle is built, and finishes it only if it is an InMeetingView; any other
        // screen is left alone.
        if (recallDifferenceHandle == null) {
            recallDifferenceHandle = () -> {
                Activity activity = HCActivityManager.getInstance().getCurrentActivity();
                if (activity instanceof InMeetingView) {
                    activity.finish();
                }
            };
        }
        return recallDifferenceHandle;
    }

    public static synchronized void setRecallDifferenceHandle(IRecallDifferenceHandle recallDifferenceHandle) {
        ConfUI.recallDifferenceHandle = recallDifferenceHandle;
    }

    /**
     * 来电应答方式，默认正常应答<br>
     * 其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return IIncomingHandle
     */
    public static synchronized IIncomingHandle getInComingHandle() {
        // The default returns HWM_IMCOMING_NORMAL for both call and conference invitations, so the
        // two paths behave alike unless a module replaces the handle.
        if (inComingHandle == null) {
            inComingHandle = new IIncomingHandle() {
                @Override
                public HWMIncomingAnswerType answerTypeOnCallIncoming() {
                    return HWMIncomingAnswerType.HWM_IMCOMING_NORMAL;
                }

                @Override
                public HWMIncomingAnswerType answerTypeOnConfIncoming() {
                    return HWMIncomingAnswerType.HWM_IMCOMING_NORMAL;
                }
            };
        }
        return inComingHandle;
    }

    public static synchronized void setInComingHandle(IIncomingHandle inComingHandle) {
        ConfUI.inComingHandle = inComingHandle;
    }

    /**
     * 来电或会议来电接听前的差异化处理，默认直接允许接听<br>
     * 其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return ICallOrConfAcceptDifferenceHandle
     */
    public static synchronized ICallOrConfAcceptDifferenceHandle getCallOrConfAcceptDifferenceHandle() {
        // The default completes synchronously: onSuccess(true) runs inside dealInComingCall or
        // dealInComingConf before they return, so callers see the callback before the method call
        // finishes.
        if (callOrConfAcceptDifferenceHandle == null) {
            callOrConfAcceptDifferenceHandle = new ICallOrConfAcceptDifferenceHandle() {


                @Override
                public void dealInComingCall(IHwmCallback<Boolean> callback) {
                    callback.onSuccess(true);
                }

                @Override
                public void dealInComingConf(IHwmCallback<Boolean> callback) {
                    callback.onSuccess(true);
                }
            };
        }
        return callOrConfAcceptDifferenceHandle;
    }

    public static void setCallOrConfAcceptDifferenceHandle(
        ICallOrConfAcceptDifferenceHandle callOrConfAcceptDifferenceHandle) {
        ConfUI.callOrConfAcceptDifferenceHandle = callOrConfAcceptDifferenceHandle;
    }

    /**
     * 添加联系人，其他模块可以根据自己的情况选择接口进行差异化处理
     *
     * @return IAddAttendeesHandle
     */
    public static synchronized IAddAttendeesHandle getAddAttendees() {
        // The default runs a request and reply over EventBus: it takes a fresh number from Sno,
        // registers a one-off subscriber keyed to it, stores the given attendees in
        // AddAttendeeData and opens the contact page with the number in its query string. The
        // result arrives later through handleAddAttendeeSnoEvent.
        if (addAttendees == null) {
            addAttendees = new IAddAttendeesHandle() {
                @Override
                public void doAddAttendees(Activity activity,
                    List<AttendeeModel> attendeeModelList, String curConfId,
                    boolean isAddAttendee, HwmCallback<List<AttendeeModel>> callback) {
                    // This number is both the query parameter handed to the contact page and the
                    // key that handleAddAttendeeSnoEvent compares with each KeyValuePair.
                    int requestId = Sno.buildSno();
                    // An anonymous object gives each request its own subscriber, capturing
                    // requestId and callback. Sticky mode means EventBus hands over the latest
                    // sticky KeyValuePair at registration, so the handler can run once straight
                    // away; main thread mode runs the callback on the UI thread.
                    Object subscriber = new Object() {
                        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                        public void subscriberSnoEvent(KeyValuePair keyValuePair) {
                            handleAddAttendeeSnoEvent(requestId, keyValuePair, this, callback);
                        }
                    };
                    // The subscriber is handed to EventBus.getDefault().register before the contact page is opened, so it
                    // exists before any reply can be produced.
                    EventBus.getDefault().register(subscriber);

                    // Seeds the shared AddAttendeeData store; on a matching event the success
                    // result is read back from this store, not from the list passed in here.
                    AddAttendeeData.setAttendeeModels(attendeeModelList);

                    // Both routes carry requestId and isSchedule taken from isAddAttendee; an
                    // empty or null curConfId adds isConfAddContact=true as well.
                    if (TextUtils.isEmpty(curConfId)) {
                        Router.openUrl(
                            "cloudlink://hwmeeting/AddContactActivity?requestId=" + requestId
                                + "&isSchedule=" + isAddAttendee + "&isConfAddContact=true");
                    } else {
                        Router.openUrl(
                            "cloudlink://hwmeeting/AddContactActivity?requestId=" + requestId
                                + "&isSchedule=" + isAddAttendee);
                    }
                }

                // Contact selection and activity results are not handled by the default; the
                // EventBus reply is its only return path.
                @Override
                public void dealContactSelect(Intent data) {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                }
            };
        }
        return addAttendees;
    }

    public static synchronized void setAddAttendees(IAddAttendeesHandle addAttendees) {
        ConfUI.addAttendees = addAttendees;
    }

    /**
     * A matching key passes the subscriber to EventBus.getDefault().unregister and reports the stored attendee list as
     * success. Any other key reports onFailed(0, "") and leaves the subscriber as it was, so later
     * events still reach it.
     */
    public static void handleAddAttendeeSnoEvent(int requestId, KeyValuePair keyValuePair,
        Object subscriber, HwmCallback<List<AttendeeModel>> callback) {
        // The callback can therefore see several onFailed calls before one onSuccess, and no
        // further events after onSuccess because the subscriber has been unregistered.
        // keyValuePair must be non-null.
        if (requestId == keyValuePair.getKey()) {
            EventBus.getDefault().unregister(subscriber);
            callback.onSuccess(AddAttendeeData.getAttendeeModels());
        }
        else {
            callback.onFailed(0, "");
        }
    }

    /**
     * 主题处理，默认不设置体验会议视频背景和字体
     */
    public static synchronized IThemeHandle getiThmeHandle() {
        // The default leaves fonts as they are and returns 0 from
        // getExperienceConfVideoBackgroundRes; 0 is never a valid Android resource id, so it
        // stands for no drawable.
        if (iThemeHandle == null) {
            iThemeHandle = new IThemeHandle() {

                @Override
                public void setThemeFont(TextView textView) {

                }

                @Override
                @DrawableRes
                public int getExperienceConfVideoBackgroundRes() {
                    return 0;
                }
            };
        }
        return iThemeHandle;
    }

    public static synchronized void setiThemeHandle(IThemeHandle iThemeHandle) {
        ConfUI.iThemeHandle = iThemeHandle;
    }

    /**
     * 用于区分平台
     *
     * @return IPlatformHandle
     */
    public static synchronized IPlatformHandle getiPlatformHandle() {
        if (iPlatformHandle == null) {
            // The default platform value is the constant 2.
            iPlatformHandle = () -> 2;
        }
        return iPlatformHandle;
    }

    public static synchronized void setPlatformHandle(IPlatformHandle iPlatformHandle) {
        ConfUI.iPlatformHandle = iPlatformHandle;
    }

    /**
     * 通知栏自定义渠道ID和渠道名称设置<br>
     *  其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return INotificationChanelStrategy
     */
    public static synchronized INotificationChanelStrategy getNotificationChanelStrategy() {
        // The channel id is a fixed literal, while the name is looked up from resources on each
        // call and so follows the current configuration.
        if (notificationChanelStrategy == null) {
            notificationChanelStrategy = new INotificationChanelStrategy() {
                @Override
                public String buildChannelId() {
                    return "cloudlink_channelId";
                }

                @Override
                public String buildChannelName() {
                    String name = Utils.getResContext()
                        .getString(R.string.hwmconf_notification_channel_conf);
                    return name;
                }
            };
        }
        return notificationChanelStrategy;
    }

    public static synchronized void setNotificationChanelStrategy(
        INotificationChanelStrategy notificationChanelStrategy) {
        ConfUI.notificationChanelStrategy = notificationChanelStrategy;
    }

    /**
     * 自定义通知栏样式<br>
     *  其他模块可以根据自己的情况选择接口的实现进行差异化处理
     *
     * @return INotificationStrategy
     */
    public static synchronized INotificationStrategy getNotificationStrategy() {
        // The default returns -1 from resSmallIcon on every call.
        if (notificationStrategy == null) {
            notificationStrategy = new INotificationStrategy() {
                @Override
                public int resSmallIcon() {
                    return -1;
                }
            };
        }
        return notificationStrategy;
    }

    public static synchronized void setNotificationStrategy(INotificationStrategy notificationStrategy) {
        ConfUI.notificationStrategy = notificationStrategy;
    }

    /**
     * 查询联系人头像的策略，按{@link HeadPortraitDownloadType}获取头像
     */
    public static synchronized IQueryContactInfoStrategy getQueryContactInfoStrategy() {
        // Logs the current download type on every call, even when the strategy already exists or
        // was set by another module; only the default strategy reads that type.
        HCLog.i(TAG, "getQueryContactInfoStrategy:" + headPortraitDownloadType);
        if (queryContactInfoStrategy == null) {
            // Default lookup order: an empty account yields the bundled default portrait bitmap;
            // an anonymous self yields null; otherwise an avatar path is fetched according to
            // headPortraitDownloadType, blocking up to five seconds; an empty path yields null;
            // else the file is decoded within 240 by 240. The type is read at each lookup, so
            // setHeadPortraitDownloadType affects the next query.
            queryContactInfoStrategy = (account, userUuid, name) -> {
                if (TextUtils.isEmpty(account)) {
                    HCLog.i(TAG, "get avatar account is empty.");
                    return BitmapFactory.decodeResource(Utils.getApp().getResources(),
                        com.huawei.hwmmobileconfui.R.drawable.hwmconf_default_headportrait);
                }
                // Runs after the account check, so an empty account still gets the default
                // portrait even for an anonymous user, while a non-empty account gets null.
                if (NativeSDK.getConfStateApi().getSelfIsAnonymous()) {
                    HCLog.i(TAG, "user is anonymous, show default avatar");
                    return null;
                }

                String avatarPath = null;
                try {
                    // The two download modes share one call and differ only in the force flag
                    // passed to getAvatarPath, which is true only for FORCE_DOWNLOAD.
                    if (headPortraitDownloadType == HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE
                        || headPortraitDownloadType == HeadPortraitDownloadType.FORCE_DOWNLOAD) {
                        // Subscribed on the sub-thread scheduler but awaited with blockingFirst,
                        // so the calling thread blocks. After five seconds without an item, the
                        // timeout switches to Observable.just of an empty string, giving an empty
                        // path instead of an error.
                        avatarPath = HeadPortraitInfoImpl.getInstance(Utils.getApp())
                            .getAvatarPath(account,
                                headPortraitDownloadType == HeadPortraitDownloadType.FORCE_DOWNLOAD)
                            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .timeout(5, TimeUnit.SECONDS, Observable.just(""))
                            .blockingFirst();
                    }
                    else if (headPortraitDownloadType == HeadPortraitDownloadType.NOT_DOWNLOAD) {
                        // NOT_DOWNLOAD reads only the locally stored path, with the same
                        // five-second fallback to an empty string.
                        avatarPath = HeadPortraitInfoImpl.getInstance(Utils.getApp())
                            .getAvatarPathLocal(account)
                            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .timeout(5, TimeUnit.SECONDS, Observable.just(""))
                            .blockingFirst();
                    }
                    else {
                        // Any other value, including a null stored through
                        // setHeadPortraitDownloadType, leaves avatarPath null, so null is returned
                        // below.
                        HCLog.e(TAG, "Invalid headPortraitDownloadType:" + headPortraitDownloadType);
                    }
                }
                catch (NoSuchElementException e) {
                    // blockingFirst throws NoSuchElementException when the source completes
                    // without an item; the path then stays null. Other exceptions are not caught
                    // here.
                    HCLog.e(TAG, e.toString());
                }
                // A missing path yields null, unlike the empty-account case above, which yields
                // the bundled default portrait.
                if (StringUtil.isEmpty(avatarPath)) {
                    HCLog.i(TAG, "no avatar cache in local");
                    return null;
                }

                Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(avatarPath,
                    REQUEST_HEAD_PORTRAIT_SIZE, REQUEST_HEAD_PORTRAIT_SIZE);
                // A failed decode is only logged; null is still returned to the caller.
                if (bitmap == null) {
                    HCLog.e(TAG, "avatar bitmap is null after decode");
                }
                return bitmap;
            };
        }
        return queryContactInfoStrategy;
    }

    public static synchronized void setQueryContactInfoStrategy(IQueryContactInfoStrategy queryContactInfoStrategy) {
        ConfUI.queryContactInfoStrategy = queryContactInfoStrategy;
    }

    /**
     * Read without a lock by the default avatar strategy at each lookup; defaults to
     * DOWNLOAD_WHEN_NO_CACHE.
     */
    public static HeadPortraitDownloadType headPortraitDownloadType = HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE;

    /**
     * 设置获取联系人头像的方式，默认HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE
     *
     * @param type 联系人下载头像的类别{@link HeadPortraitDownloadType}
     *     DOWNLOAD_WHEN_NO_CACHE 表示没有头像缓存的时候进行下载
     *     FORCE_DOWNLOAD 表示强制重新下载
     *     NOT_DOWNLOAD 表示不下载
     */
    public static void setHeadPortraitDownloadType(HeadPortraitDownloadType type) {
        headPortraitDownloadType = type;
    }

    /**
     * 通用弹框处理
     */
    public static synchronized IBaseDailogHandle getiBaseDailogHandle() {
        // Every method of the default dialog handle forwards to a static helper below. The
        // overloads differ in the defaults they fill in: the confirm variants use the confirm
        // string, a touch-outside flag of true and a centred message unless told otherwise, and
        // the titled variant passes false as the flag.
        if (iBaseDailogHandle == null) {
            iBaseDailogHandle = new IBaseDailogHandle() {
                @Override
                public Dialog showCheckBoxDialog(String title, String message, String checkboxDesc,
                    int checkDescColor, boolean isChecked,
                    ButtonParams.OnDialogButtonClick cancelListener,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    // This overload goes to the older getCheckBoxDialog, which always uses the
                    // default cancel and confirm labels and no button ids.
                    return getCheckBoxDialog(title, message, checkboxDesc, checkDescColor, isChecked,
                        cancelListener, sureListener, context);
                }

                @Override
                public Dialog showCheckBoxDialog(String title, String message, String checkboxDesc,
                    int checkDescColor, boolean isChecked, int cancelId, int sureId,
                    ButtonParams.OnDialogButtonClick cancelListener,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    // Fields not set here keep Java defaults: cancelStr and sureStr stay null, so
                    // getCheckBoxDialog falls back to the default labels and uses the given ids.
                    CheckBoxDialogParam checkBoxDialogParam = new CheckBoxDialogParam();
                    checkBoxDialogParam.title = title;
                    checkBoxDialogParam.message = message;
                    checkBoxDialogParam.checkboxDesc = checkboxDesc;
                    checkBoxDialogParam.checkDescColor = checkDescColor;
                    checkBoxDialogParam.isChecked = isChecked;
                    checkBoxDialogParam.cancelId = cancelId;
                    checkBoxDialogParam.sureId = sureId;
                    checkBoxDialogParam.cancelListener = cancelListener;
                    checkBoxDialogParam.sureListener = sureListener;
                    checkBoxDialogParam.context = context;
                    return getCheckBoxDialog(checkBoxDialogParam);
                }

                @Override
                public Dialog showCheckBoxDialog(String title, String message, String checkboxDesc,
                    int checkDescColor, boolean isChecked, String cancelStr,
                    String sureStr, ButtonParams.OnDialogButtonClick cancelListener,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    // Here cancelId and sureId stay 0 while the labels come from the caller; an
                    // empty label still falls back to the default string.
                    CheckBoxDialogParam checkBoxDialogParam = new CheckBoxDialogParam();
                    checkBoxDialogParam.title = title;
                    checkBoxDialogParam.message = message;
                    checkBoxDialogParam.checkboxDesc = checkboxDesc;
                    checkBoxDialogParam.checkDescColor = checkDescColor;
                    checkBoxDialogParam.isChecked = isChecked;
                    checkBoxDialogParam.cancelStr = cancelStr;
                    checkBoxDialogParam.sureStr = sureStr;
                    checkBoxDialogParam.cancelListener = cancelListener;
                    checkBoxDialogParam.sureListener = sureListener;
                    checkBoxDialogParam.context = context;
                    return getCheckBoxDialog(checkBoxDialogParam);
                }

                @Override
                public Dialog promptDialog(String title, String message, String sureText,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    return getPromptDialog(title, message, sureText, sureListener,
                        context);
                }

                @Override
                public Dialog twoButtonAlertDialog(String title, String message,
                    String buttonCancelText,
                    ButtonParams.OnDialogButtonClick onDialogCancelClick, String buttonSureText,
                    ButtonParams.OnDialogButtonClick onDialogSureClick, Context context) {
                    // The context is cast to Activity, so a non-Activity context throws
                    // ClassCastException here, and a null one reaches isFinishing in
                    // getTwoButtonAlertDialog.
                    return getTwoButtonAlertDialog(title, message, buttonCancelText,
                        onDialogCancelClick, buttonSureText, onDialogSureClick, (Activity) context);
                }

                @Override
                public Dialog confirmAlertDialog(String message,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    return showAlertDialog(message,
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        true, Gravity.CENTER, sureListener, context);
                }

                @Override
                public Dialog confirmAlertDialog(String message, String sureText, int messageGravity,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    return showAlertDialog(message, sureText, true, messageGravity, sureListener, context);
                }

                @Override
                public Dialog confirmAlertDialog(String message, boolean isCanceledOnTouchOutside,
                    ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    return showAlertDialog(message,
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        isCanceledOnTouchOutside, Gravity.CENTER, sureListener, context);
                }

                @Override
                public Dialog confirmAlertDialog(String message, int messageGravity, ButtonParams.OnDialogButtonClick sureListener, Context context) {
                    return showAlertDialog(message,
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        true, messageGravity, sureListener, context);
                }

                @Override
                public Dialog confirmAlertDialog(String message, String buttonText, boolean isCanceledOnTouchOutside, int messageGravity,
                    ButtonParams.OnDialogButtonClick onDialogClick, Context context) {
                    return showAlertDialog(message, buttonText, isCanceledOnTouchOutside, messageGravity, onDialogClick, context);
                }

                @Override
                public Dialog confirmAlertDialog(String title, String message, String buttonText, int messageGravity,
                    ButtonParams.OnDialogButtonClick onDialogClick, Context context) {
                    // Passes false for the touch-outside flag, which showAlertDialog uses as the
                    // cancelable setting.
                    return showAlertDialog(title, message, buttonText, false, messageGravity, onDialogClick, context);
                }
            };
        }
        return iBaseDailogHandle;
    }

    public static synchronized void setiBaseDailogHandle(IBaseDailogHandle iBaseDailogHandle) {
        ConfUI.iBaseDailogHandle = iBaseDailogHandle;
    }

    /**
     * 分享处理，默认构建短信（仅中国站点）、邮件和复制三种分享内容
     *
     * @return IShareHandle
     */
    public static synchronized IShareHandle getShareHandle() {
        // The default builds the text once with buildContent and puts the same string into every
        // model. List order is SMS first, only when isChinaSite is true, then email with a
        // resource title, then copy, so the list has three items on the China site and two
        // elsewhere.
        if (iShareHandle == null) {
            iShareHandle = (context, confInfo, type) -> {
                String content = buildContent(confInfo, type);

                SmsShareModel smsShareModel = new SmsShareModel();
                smsShareModel.setContent(content);
                EmailShareModel emailShareModel = new EmailShareModel();
                emailShareModel.setContent(content);
                emailShareModel.setTitle(
                    Utils.getResContext().getString(R.string.hwmconf_email_share_title));

                CopyShareModel copyShareModel = new CopyShareModel();
                copyShareModel.setContent(content);

                List shareModels = new ArrayList<>();
                if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                    shareModels.add(smsShareModel);
                }
                shareModels.add(emailShareModel);
                shareModels.add(copyShareModel);
                return shareModels;
            };
        }
        return iShareHandle;
    }

    public static synchronized void setShareHandle(IShareHandle iShareHandle) {
        ConfUI.iShareHandle = iShareHandle;
    }

    /**
     * Parameter bag for getCheckBoxDialog. The constructor is private, so only ConfUI's own code
     * can create one; outside callers reach that overload through the dialog handle.
     */
    public static class CheckBoxDialogParam {
        public String title;
        public String message;
        public String checkboxDesc;
        public int checkDescColor;
        public boolean isChecked;
        public int cancelId;
        public int sureId;
        public String cancelStr;
        public String sureStr;
        public ButtonParams.OnDialogButtonClick cancelListener;
        public ButtonParams.OnDialogButtonClick sureListener;
        public Context context;

        private CheckBoxDialogParam() {}
    }

    /**
     * Puts in a dismiss listener first, writing it back into the param object, then returns null
     * when both title and message are empty. Empty cancel or confirm labels fall back to resource
     * strings; the confirm action is added with style -1. A checkDescColor of -1 leaves the
     * checkbox colour alone, so -1, which as an ARGB int is opaque white, is read as no colour.
     */
    public static Dialog getCheckBoxDialog(CheckBoxDialogParam checkBoxDialogParam) {
        CheckboxDialogBuilder builder = new CheckboxDialogBuilder(checkBoxDialogParam.context,
            checkBoxDialogParam.isChecked);

        if (null == checkBoxDialogParam.cancelListener) {
            checkBoxDialogParam.cancelListener = new DialogDismissListener();
        }

        if (StringUtil.isEmpty(checkBoxDialogParam.title) &&
            StringUtil.isEmpty(checkBoxDialogParam.message)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return null;
        }

        CheckboxDialog dialog = builder.setTitle(checkBoxDialogParam.title)
            .setCheckboxText(checkBoxDialogParam.checkboxDesc)
            .addAction(TextUtils.isEmpty(checkBoxDialogParam.cancelStr)
                    ? Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str)
                    : checkBoxDialogParam.cancelStr,
                com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                checkBoxDialogParam.cancelId, checkBoxDialogParam.cancelListener)
            .addAction(TextUtils.isEmpty(checkBoxDialogParam.sureStr)
                    ? Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str)
                    : checkBoxDialogParam.sureStr, -1, checkBoxDialogParam.sureId,
                checkBoxDialogParam.sureListener)
            .show();

        if (!TextUtils.isEmpty(checkBoxDialogParam.message)) {
            builder.setMessage(checkBoxDialogParam.message);
        }

        if (checkBoxDialogParam.checkDescColor != -1) {
            builder.setCheckboxTextColor(checkBoxDialogParam.checkDescColor);
        }
        return dialog;
    }

    /**
     * Older form: checks title and message before creating the builder, replaces a null cancel
     * listener with CheckBoxCancelDismissListener, and always uses the default cancel and confirm
     * labels without button ids. The same -1 colour rule applies.
     */
    public static Dialog getCheckBoxDialog(String title, String message, String checkboxDesc,
        int checkDescColor, boolean isChecked,
        ButtonParams.OnDialogButtonClick cancelListener,
        ButtonParams.OnDialogButtonClick sureListener, Context context) {
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(message)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return null;
        }
        CheckboxDialogBuilder builder = new CheckboxDialogBuilder(context, isChecked);

        if (null == cancelListener) {
            cancelListener = new CheckBoxCancelDismissListener();
        }

        CheckboxDialog dialog = builder.setTitle(title).setCheckboxText(checkboxDesc)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt, cancelListener)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                sureListener)
            .show();

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (checkDescColor != -1) {
            builder.setCheckboxTextColor(checkDescColor);
        }
        return dialog;
    }

    /**
     * Requires a title or message; a null sureListener becomes a dismiss-only listener. The
     * context is cast to Activity, so a non-Activity context throws ClassCastException, while a
     * null or finishing one returns null. The dialog is cancelable, closes on outside touch, and
     * uses message size 14 with a centred title.
     */
    public static Dialog getPromptDialog(String title, String message, String sureText,
        ButtonParams.OnDialogButtonClick sureListener, Context context) {
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(message)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return null;
        }
        if (null == sureListener) {
            sureListener = new PromptDismissListener();
        }
        Activity activity = (Activity) context;
        if (null != activity && !activity.isFinishing()) {
            return new BaseDialogBuilder(context).setTitle(title)
                .setMessage(message)
                .setMessageSize(14)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(sureText, sureListener)
                .show();
        }
        return null;
    }

    /**
     * activity must be non-null, since isFinishing is called without a check; a finishing activity
     * returns null. An empty cancel label becomes the default cancel string and a null cancel
     * listener dismisses, but the confirm label and listener are passed as given. Message size 14
     * is set only when a title is present.
     */
    public static Dialog getTwoButtonAlertDialog(String title, String message,
        String buttonCancelText,
        ButtonParams.OnDialogButtonClick onDialogCancelClick, String buttonSureText,
        ButtonParams.OnDialogButtonClick onDialogSureClick, Activity activity) {
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(message)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        if (TextUtils.isEmpty(buttonCancelText)) {
            buttonCancelText = Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str);
        }

        if (null == onDialogCancelClick) {
            onDialogCancelClick = new TwoButtonCancelDismissListener();
        }
        BaseDialogBuilder baseDialogBuilder = new BaseDialogBuilder(activity);
        if (!TextUtils.isEmpty(title)) {
            baseDialogBuilder.setTitle(title);
            baseDialogBuilder.setMessageSize(14);
        }
        baseDialogBuilder.setMessage(message)
            .addAction(buttonCancelText, com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                onDialogCancelClick)
            .addAction(buttonSureText, onDialogSureClick);
        return baseDialogBuilder.show();
    }

    /**
     * Same as the full form with a null title.
     */
    public static Dialog showAlertDialog(String message, String buttonText,
        boolean isCanceledOnTouchOutside, int messageGravity,
        ButtonParams.OnDialogButtonClick onDialogClick, Context context) {
        return showAlertDialog(null, message, buttonText, isCanceledOnTouchOutside, messageGravity, onDialogClick, context);
    }

    /**
     * Only the message is checked: a title with an empty message still returns null. context must
     * be a non-null Activity, because it is cast and isFinishing is called without a null check.
     * The isCanceledOnTouchOutside argument goes to setCancelable, while outside touch is always
     * turned off.
     */
    public static Dialog showAlertDialog(String title, String message, String buttonText,
        boolean isCanceledOnTouchOutside,
        int messageGravity, ButtonParams.OnDialogButtonClick dialogButtonClick, Context context) {
        if (StringUtil.isEmpty(message)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return null;
        }

        if (dialogButtonClick == null) {
            dialogButtonClick = new AlertDismissListener();
        }
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            return new BaseDialogBuilder(context).setTitle(title)
                .setMessage(message)
                .setCancelable(isCanceledOnTouchOutside)
                .setCanceledOnTouchOutside(false)
                .setTitlePosition(Gravity.CENTER)
                .setMessagePosition(messageGravity)
                .addAction(buttonText, dialogButtonClick)
                .show();
        }
        return null;
    }

    /**
     * 鸿蒙接续处理，默认未接续
     *
     * @return IHarmonyContinuationHandle
     */
    public static synchronized IHarmonyContinuationHandle getHarmonyContinuationHandle() {
        // The default reports continuation as not done, so handleGoRouteAfterConfEndedOrLeaveConf
        // never shows the continuation tip unless a module sets another handle.
        if (iHarmonyContinuationHandle == null) {
            iHarmonyContinuationHandle = new IHarmonyContinuationHandle() {
                @Override
                public boolean isContinuationDone() {
                    return false;
                }
            };
        }
        return iHarmonyContinuationHandle;
    }

    public static void setHarmonyContinuationHandle(IHarmonyContinuationHandle iHarmonyContinuationHandle) {
        ConfUI.iHarmonyContinuationHandle = iHarmonyContinuationHandle;
    }

    /**
     * 用于判断是否隐藏外部标识，默认不隐藏
     *
     * @return IHideExternalLabelHandle
     */
    public static synchronized IHideExternalLabelHandle getHideExternalLabelHandle() {
        // The default keeps the external label; onHideExternalLabelEvent returns false.
        if (hideExternalLabelHandle == null) {
            hideExternalLabelHandle = new IHideExternalLabelHandle() {
                /**
                 * Return false for default display
                 *
                 * @return boolean
                 */
                @Override
                public boolean onHideExternalLabelEvent() {
                    return false;
                }
            };

        }
        return hideExternalLabelHandle;
    }

    public static synchronized void setHideExternalLabelHandle(IHideExternalLabelHandle hideExternalLabelHandle) {
        ConfUI.hideExternalLabelHandle = hideExternalLabelHandle;
    }

    /**
     * 会中差异化处理
     *
     * @return IInMeetingDifferenceHandle
     */
    public static synchronized IInMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        // Most callbacks of the default are empty. beforeTransToConf succeeds at once with an
        // empty string, defaultFirstUse returns true, and queryUserDetailByNumber delegates to the
        // corporate contact API.
        if (inMeetingDifferenceHandle == null) {
            inMeetingDifferenceHandle = new IInMeetingDifferenceHandle() {
                @Override
                public void prepareForCall(Activity activity) {

                }

                @Override
                public void prepareForConf(Bundle bundle, Intent intent) {

                }

                @Override
                public void beforeIncomingCall(String callId, Boolean haveAccept) {

                }

                @Override
                public void beforeTransToConf(List<HwmAttendeeInfo> mAttendeeInfoList,
                    HwmCallback<String> callback) {
                    // Completes synchronously with an empty string, before beforeTransToConf
                    // returns.
                    callback.onSuccess("");
                }

                @Override
                public void setCurrentCallState(Boolean bool) {

                }

                @Override
                public void afterCallEnded(CallInfo callInfo) {

                }

                @Override
                public boolean defaultFirstUse() {
                    return true;
                }

                /**
                 * 退出匿名
                 */
                @Override
                public void doLeaveFromAnonymouse() {
                }

                /**
                 * 匿名提示
                 */
                @Override
                public void dealAnonymouseErrorInfo(boolean gotoContact) {
                }

                @Override
                public Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number) {
                    // Hands back the API's Observable unchanged, without choosing schedulers.
                    return HWMBizSdk.getCorporateContactInfoApi().queryUserDetailByNumber(number);
                }
            };
        }
        return inMeetingDifferenceHandle;
    }

    public static synchronized void setInMeetingDifferenceHandle(IInMeetingDifferenceHandle inMeetingDifferenceHandle) {
        ConfUI.inMeetingDifferenceHandle = inMeetingDifferenceHandle;
    }

    /**
     * 配置入会标题下拉框所属功能按钮<br>
     *
     * @param inMeetingTitleBarMenu
     */
    public static void setInMeetingTitleBarMenu(IInMeetingTitleBarMenu inMeetingTitleBarMenu) {
        // Neither this setter nor its getter takes the class lock, and there is no default.
        ConfUI.inMeetingTitleBarMenu = inMeetingTitleBarMenu;
    }

    public static IInMeetingTitleBarMenu getInMeetingTitleBarMenu() {
        return inMeetingTitleBarMenu;
    }

    /**
     * 快速反馈弹框策略，默认不弹框
     *
     * @return IQuickFeedbackDialogStrategy
     */
    public static synchronized IQuickFeedbackDialogStrategy getQuickFeedbackDialogStrategy() {
        // The default returns false, so the quick feedback dialog is not offered.
        if (quickFeedbackDialogStrategy == null) {
            quickFeedbackDialogStrategy = new IQuickFeedbackDialogStrategy() {
                @Override
                public boolean isShowQuickFeedbackDialog() {
                    return false;
                }
            };
        }
        return quickFeedbackDialogStrategy;
    }

    public static synchronized void setQuickFeedbackDialogStrategy(
        IQuickFeedbackDialogStrategy quickFeedbackDialogStrategy) {
        ConfUI.quickFeedbackDialogStrategy = quickFeedbackDialogStrategy;
    }

    /**
     * 参会人菜单管理接口
     *
     * @return IParticipantMenuStrategy
     */
    public static synchronized IParticipantMenuStrategy getParticipantMenuStrategy() {
        // Lazy default under the class lock; storing null brings a fresh ParticipantMenuHandle on
        // the next call.
        if (null == participantMenuStrategy) {
            participantMenuStrategy = new ParticipantMenuHandle();
        }
        return participantMenuStrategy;
    }

    public static synchronized void setParticipantMenuStrategy(IParticipantMenuStrategy participantMenuStrategy) {
        ConfUI.participantMenuStrategy = participantMenuStrategy;
    }

    /**
     * 工具栏接口
     * 支持自定义更多工具栏
     *
     * @return ToolbarMenuProxy
     */
    public static ToolBarMenuProxy getToolBarMenuProxy() {
        // Not synchronized and never null, since the field is created eagerly.
        return toolBarMenuProxy;
    }

    /**
     * 状态栏菜单管理接口
     *
     * @return IStatusBarMenuStrategy
     */
    public static synchronized IStatusBarMenuStrategy getStatusBarMenuStrategy() {
        // Lazy default StatusBarMenuHandle; hasStatusRecordButton also goes through this getter.
        if (null == statusBarMenuStrategy) {
            statusBarMenuStrategy = new StatusBarMenuHandle();
        }
        return statusBarMenuStrategy;
    }

    public static synchronized void setStatusBarMenuStrategy(IStatusBarMenuStrategy statusBarMenuStrategy) {
        ConfUI.statusBarMenuStrategy = statusBarMenuStrategy;
    }

    /**
     * 观众工具入口
     *
     * @return IAudienceMenuStrategy
     */
    public static synchronized IAudienceMenuStrategy getAudienceMenuStrategy() {
        // Lazy default AudienceMenuStrategy under the class lock.
        if (null == audienceMenuStrategy) {
            audienceMenuStrategy = new AudienceMenuStrategy();
        }
        return audienceMenuStrategy;
    }

    public static synchronized void setAudienceMenuStrategy(IAudienceMenuStrategy audienceMenuStrategy) {
        ConfUI.audienceMenuStrategy = audienceMenuStrategy;
    }

    /**
     * 水印处理接口
     */
    public static IWatermarkHandle getWatermarkHandle() {
        // Returns null until setWatermarkHandle is called; there is no default.
        return watermarkHandle;
    }

    public static void setWatermarkHandle(IWatermarkHandle watermarkHandle) {
        ConfUI.watermarkHandle = watermarkHandle;
    }

    /**
     * 自定义工具栏
     *
     * @param menuStrategy IToolbarMenuStrategy
     */
    public static void setCallAudioToolbarHandle(IToolbarMenuStrategy menuStrategy) {
        // Each single setter changes one slot of the shared proxy; only setToolbarMenuHandle also
        // sets the webinar slot.
        toolBarMenuProxy.setCallAudioToolbarHandle(menuStrategy);
    }

    /**
     * 自定义工具栏
     *
     * @param menuStrategy IToolbarMenuStrategy
     */
    public static void setCallVideoToolbarHandle(IToolbarMenuStrategy menuStrategy) {
        toolBarMenuProxy.setCallVideoToolbarHandle(menuStrategy);
    }

    /**
     * 自定义工具栏
     *
     * @param menuStrategy IToolbarMenuStrategy
     */
    public static void setConfAudioToolbarHandle(IToolbarMenuStrategy menuStrategy) {
        toolBarMenuProxy.setConfAudioToolbarHandle(menuStrategy);
    }

    /**
     * 自定义工具栏
     *
     * @param menuStrategy IToolbarMenuStrategy
     */
    public static void setConfVideoToolbarHandle(IToolbarMenuStrategy menuStrategy) {
        toolBarMenuProxy.setConfVideoToolbarHandle(menuStrategy);
    }

    /**
     * 自定义工具栏
     *
     * @param callAudioStrategy IToolbarMenuStrategy
     * @param callVideoStrategy IToolbarMenuStrategy
     * @param confAudioStrategy IToolbarMenuStrategy
     * @param confVideoStrategy IToolbarMenuStrategy
     * @param webinarStrategy IToolbarMenuStrategy
     */
    public static void setToolbarMenuHandle(IToolbarMenuStrategy callAudioStrategy,
        IToolbarMenuStrategy callVideoStrategy, IToolbarMenuStrategy confAudioStrategy,
        IToolbarMenuStrategy confVideoStrategy, IToolbarMenuStrategy webinarStrategy) {
        // All five arguments are forwarded as given, so a null here is passed to the proxy's
        // setter for that slot.
        toolBarMenuProxy.setCallAudioToolbarHandle(callAudioStrategy);
        toolBarMenuProxy.setCallVideoToolbarHandle(callVideoStrategy);
        toolBarMenuProxy.setConfAudioToolbarHandle(confAudioStrategy);
        toolBarMenuProxy.setConfVideoToolbarHandle(confVideoStrategy);
        toolBarMenuProxy.setConfWebinarToolbarHandle(webinarStrategy);
    }


    /**
     * 共享屏幕的通知处理
     *
     * @return IScreenShareTransformNotificationHandle
     */
    public static synchronized IScreenShareTransformNotificationHandle getScreenShareNotificationHandle() {
        // The default allows sharing, does not report third-party screenshot control, and ignores
        // the start and end of a screen share.
        if (iScreenShareTransformNotificationHandle == null) {
            iScreenShareTransformNotificationHandle = new IScreenShareTransformNotificationHandle() {

                @Override
                public void startScreenShareNotification() {
                }

                @Override
                public void endScreenShareNotification() {
                }

                @Override
                public boolean canScreenShare() {
                    return true;
                }

                @Override
                public boolean isThirdPartyControlScreenshot() {
                    return false;
                }
            };
        }
        return iScreenShareTransformNotificationHandle;
    }

    public static void setScreenShareTransformNotificationHandle(
        IScreenShareTransformNotificationHandle iScreenShareTransformNotificationHandle) {
        ConfUI.iScreenShareTransformNotificationHandle = iScreenShareTransformNotificationHandle;
    }

    /**
     * 查看参会人用户资料的处理
     */
    public static synchronized IUserProfileHandle getUserProfileHandle() {
        // The default forwards every attendee to loadUserInfo.
        if (userProfileHandle == null) {
            userProfileHandle = attendeeInfo -> loadUserInfo(attendeeInfo);
        }
        return userProfileHandle;
    }

    public static synchronized void setUserProfileHandle(IUserProfileHandle userProfileHandle) {
        ConfUI.userProfileHandle = userProfileHandle;
    }


    /**
     * 是否支持参会者邀请<br>
     *
     * @return boolean
     */
    public static boolean isSupportParticipantInvite() {
        // The support flags below are public static fields with plain getters and setters and no
        // lock; all of them default to false.
        return supportParticipantInvite;
    }

    /**
     * 设置是否支持参会者邀请<br>
     *
     * @param supportParticipantInvite boolean
     */
    public static void setSupportParticipantInvite(boolean supportParticipantInvite) {
        ConfUI.supportParticipantInvite = supportParticipantInvite;
    }

    /**
     * 是否支持分享邀请<br>
     *
     * @return boolean
     */
    public static boolean isSupportShareInvite() {
        return supportShareInvite;
    }

    /**
     * 设置是否支持分享邀请<br>
     *
     * @param supportShareInvite boolean
     */
    public static void setSupportShareInvite(boolean supportShareInvite) {
        ConfUI.supportShareInvite = supportShareInvite;
    }

    /**
     * 是否支持二维码分享<br>
     *
     * @return boolean
     */
    public static boolean isSupportQrShare() {
        return supportQrShare;
    }

    /**
     * 设置是否支持二维码分享<br>
     *
     * @param supportQrShare boolean
     */
    public static void setSupportQrShare(boolean supportQrShare) {
        ConfUI.supportQrShare = supportQrShare;
    }

    /**
     * 是否支持主持人离会指定下一主持人<br>
     *
     * @return boolean
     */
    public static boolean isSupportTransferChairOnLeave() {
        return supportTransferChairOnLeave;
    }

    /**
     * 设置是否支持主持人离会指定下一主持人<br>
     *
     * @param supportTransferChairOnLeave boolean
     */
    public static void setSupportTransferChairOnLeave(boolean supportTransferChairOnLeave) {
        ConfUI.supportTransferChairOnLeave = supportTransferChairOnLeave;
    }

    /**
     * Returns null until setSupportCapability is called.
     */
    public static SupportCapability getSupportCapability() {
        return supportCapability;
    }

    /**
     * 设置设备能力集<br>
     *
     * @param supportCapability SupportCapability
     */
    public static void setSupportCapability(SupportCapability supportCapability) {
        ConfUI.supportCapability = supportCapability;
    }

    /**
     * 是否隐藏已离会的参会者<br>
     *
     * @return boolean
     */
    public static boolean isHideAttendeeHasLeftConf() {
        return hideAttendeeHasLeftConf;
    }

    /**
     * 设置是否隐藏已离会的参会者<br>
     *
     * @param hideAttendeeHasLeftConf boolean
     */
    public static void setHideAttendeeHasLeftConf(boolean hideAttendeeHasLeftConf) {
        ConfUI.hideAttendeeHasLeftConf = hideAttendeeHasLeftConf;
    }

    /**
     * 是否禁用来电通知<br>
     *
     * @return boolean
     */
    public static boolean isDisableIncomingNotification() {
        return isDisableIncomingNotification;
    }

    /**
     * 设置是否禁用来电通知<br>
     *
     * @param disableIncomingNotification boolean
     */
    public static void setDisableIncomingNotification(boolean disableIncomingNotification) {
        ConfUI.isDisableIncomingNotification = disableIncomingNotification;
    }

    /**
     * 设置是否显示退出按钮<br>
     *
     * @param showExitBtn boolean
     */
    public static void setShowExitBtn(boolean showExitBtn) {
        isShowExitBtn = showExitBtn;
    }

    /**
     * 是否显示退出按钮<br>
     *
     * @return boolean
     */
    public static boolean isShowExitBtn() {
        return isShowExitBtn;
    }

    /**
     * 设置接听会议时的设备处理策略<br>
     * @param strategy 接口实现类
     */
    public static void setDeviceStrategyWhenConfAccept(IDeviceStrategyWhenConfAccept strategy) {
        // No default: getDeviceStrategyWhenConfAccept returns whatever was last set, possibly
        // null.
        ConfUI.deviceStrategyWhenConfAccept = strategy;
    }

    /**
     * 获取接听会议时的设备处理策略<br>
     */
    public static IDeviceStrategyWhenConfAccept getDeviceStrategyWhenConfAccept() {
        return ConfUI.deviceStrategyWhenConfAccept;
    }

    /**
     * 获取入会标题下拉框实例<br>
     */
    public static IConfTitleBarPopwindowHandle getConfTitlePopwindowHandle() {
        return confTitlePopwindowHandle;
    }

    /**
     * 设置入会标题下拉框实例<br>
     * @param handle {@link IConfTitleBarPopwindowHandle}
     */
    public static void setConfTitlePopwindowHandle(IConfTitleBarPopwindowHandle handle) {
        ConfUI.confTitlePopwindowHandle = handle;
    }

    /**
     * 获取离会菜单列表实例<br>
     */
    public static synchronized IConfLeaveConfPopwindowHandle getConfLeaveConfPopwindowHandle() {
        // The default lambda caches nothing: every call asks ConfUiStrategyFactory for the current
        // strategy's leave menu list.
        if (confLeaveConfPopwindowHandle == null) {
            confLeaveConfPopwindowHandle = () -> ConfUiStrategyFactory.getConfUiStrategy().getLeaveConfMenuList();
        }
        return confLeaveConfPopwindowHandle;
    }

    /**
     * 设置离会菜单列表实例<br>
     * @param handle {@link IConfLeaveConfPopwindowHandle}
     */
    public static void setConfLeaveConfPopwindowHandle(IConfLeaveConfPopwindowHandle handle) {
        ConfUI.confLeaveConfPopwindowHandle = handle;
    }

    /**
     * 设置接收入会邀请时界面的跳转的处理策略实现<br>
     * @param strategy 接口实现类
     */
    public static void setUiStrategyWhenConfIncoming(IUiStrategyWhenConfIncoming strategy) {
        // Plain write without the class lock; the getter returns null until this runs.
        ConfUI.uiStrategyWhenConfIncoming = strategy;
    }

    public static IUiStrategyWhenConfIncoming uiStrategyWhenConfIncoming;

    public static IUiStrategyWhenConfIncoming getUiStrategyWhenConfIncoming() {
        return uiStrategyWhenConfIncoming;
    }

    /**
     * 初始化FloatWindow
     */
    public static void initShowHideFloatWindowHandle() {
        // Creates a new ShowHideFloatWindowHandle on each call and keeps no reference to it;
        // releaseShowHideFloatWindowHandle likewise acts on a new instance.
        new ShowHideFloatWindowHandle().init();
    }

    /**
     * 释放 FloatWindow
     */
    public static void releaseShowHideFloatWindowHandle() {
        new ShowHideFloatWindowHandle().release();
    }

    /**
     * Picks one of four main templates by whether a password is set and by isChinaSite. Only the
     * China site appends a dial-in line after a blank line; the international text has none.
     * usAddress1 and usAddress2 choose the line's template. curConfInfo must be non-null.
     */
    public static String getShareContentInConf(ConfInfo curConfInfo, String confId, String usAddress1, String usAddress2) {
        String shareContentInConf;
        String linkStr = "";
        if (TextUtils.isEmpty(curConfInfo.getConfPwd())) {
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                // Worked case: with usAddress1 empty and usAddress2 set, the _en line is built
                // with usAddress2; with usAddress1 set and usAddress2 empty, the _cn line is built
                // with usAddress1. With both empty, the first test still matches, so the _en line
                // is built with an empty address.
                if (TextUtils.isEmpty(usAddress1) || TextUtils.isEmpty(usAddress2)) {
                    if (TextUtils.isEmpty(usAddress1)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(R.string.hwmconf_meeting_invitation_detail_mobile_link_en),
                            usAddress2, confId);
                    }
                    else if (TextUtils.isEmpty(usAddress2)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(R.string.hwmconf_meeting_invitation_detail_mobile_link_cn),
                            usAddress1, confId);
                    }
                }
                else {
                    // Both numbers present: one line template takes both, then the raw confId.
                    linkStr = String.format(
                        Utils.getResContext()
                            .getString(R.string.hwmconf_meeting_invitation_detail_mobile_link),
                        usAddress1, usAddress2, confId);
                }

                // The main text shows confId through StringUtil.formatConfId, while the dial-in
                // line above uses the raw confId.
                shareContentInConf = String.format(
                    Utils.getResContext()
                        .getString(R.string.hwmconf_share_info_in_conf_rtc_no_pwd_content),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId))
                    + "\n\n" + linkStr;
            }
            else {
                shareContentInConf = String.format(
                    Utils.getResContext()
                        .getString(R.string.hwmconf_share_info_in_conf_no_pwd_content_international),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId));
            }
        }
        else {
            // Same branching as the no-password case, with the raw password added to the link
            // templates. The main text shows the password as it is.
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                // Same address choice as the no-password branch, with the raw password as the last
                // argument of each line template.
                if (TextUtils.isEmpty(usAddress1) || TextUtils.isEmpty(usAddress2)) {
                    if (TextUtils.isEmpty(usAddress1)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(R.string.hwmconf_meeting_invitation_detail_p_mobile_link_en),
                            usAddress2,
                            confId,
                            curConfInfo.getConfPwd());
                    }
                    else if (TextUtils.isEmpty(usAddress2)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(R.string.hwmconf_meeting_invitation_detail_p_mobile_link_cn),
                            usAddress1,
                            confId,
                            curConfInfo.getConfPwd());
                    }
                }
                else {
                    linkStr = String.format(
                        Utils.getResContext()
                            .getString(R.string.hwmconf_meeting_invitation_detail_p_mobile_link),
                        usAddress1,
                        usAddress2,
                        confId,
                        curConfInfo.getConfPwd());
                }
                // In the main text the password also goes through StringUtil.formatConfId, like
                // the conference id, while the line above carries it raw.
                shareContentInConf = String.format(
                    Utils.getResContext()
                        .getString(R.string.hwmconf_share_info_in_conf_rtc_with_pwd_content),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()))
                    + "\n\n" + linkStr;
            }
            else {
                shareContentInConf = String.format(
                    Utils.getResContext()
                        .getString(
                            R.string.hwmconf_share_info_in_conf_with_pwd_content_international),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()));
            }
        }
        return shareContentInConf;
    }

    /**
     * Same layout as getShareContentInConf, with myName[0] and meetingTimeContent placed before
     * the guest link. myName must have at least one element; a null name prints as the text null
     * through String.format.
     */
    public static String getShareContentPrepareConf(ConfInfo curConfInfo, String confId, String usAddress1, String usAddress2, String meetingTimeContent, String[] myName) {
        String shareContentInPrepareConf;
        String linkStr = "";
        if (TextUtils.isEmpty(curConfInfo.getConfPwd())) {
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                // The address tests run the other way round here: a set usAddress1 picks the _cn
                // line first, then a set usAddress2 picks the _en line. With both empty, neither
                // matches and linkStr stays empty, yet the two newlines are still appended.
                if (TextUtils.isEmpty(usAddress1) || TextUtils.isEmpty(usAddress2)) {
                    if (!TextUtils.isEmpty(usAddress1)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(R.string.hwmconf_meeting_invitation_detail_mobile_link_cn),
                            usAddress1, confId);
                    }
                    else if (!TextUtils.isEmpty(usAddress2)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(
                                    R.string.hwmconf_meeting_invitation_detail_mobile_link_en),
                            usAddress2, confId);
                    }
                }
                else {
                    linkStr = String.format(
                        Utils.getResContext()
                            .getString(R.string.hwmconf_meeting_invitation_detail_mobile_link),
                        usAddress1, usAddress2, confId);
                }

                shareContentInPrepareConf = String.format(
                    Utils.getResContext()
                        .getString(R.string.hwmconf_share_info_prepare_conf_rtc_no_pwd_content),
                    myName[0], curConfInfo.getConfSubject(), meetingTimeContent,
                    curConfInfo.getConfGuestUri(), StringUtil.formatConfId(confId))
                    + "\n\n" + linkStr;
            }
            else {
                shareContentInPrepareConf = String.format(
                    Utils.getResContext()
                        .getString(
                            R.string.hwmconf_share_info_prepare_conf_no_pwd_content_international),
                    myName[0], curConfInfo.getConfSubject(), meetingTimeContent,
                    curConfInfo.getConfGuestUri(), StringUtil.formatConfId(confId));
            }
        }
        else {
            // The password branch mirrors the one above, with the raw password appended to each
            // line template and formatConfId applied to it in the main text.
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                if (TextUtils.isEmpty(usAddress1) || TextUtils.isEmpty(usAddress2)) {
                    if (!TextUtils.isEmpty(usAddress1)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(
                                    R.string.hwmconf_meeting_invitation_detail_p_mobile_link_cn),
                            usAddress1,
                            confId,
                            curConfInfo.getConfPwd());
                    }
                    else if (!TextUtils.isEmpty(usAddress2)) {
                        linkStr = String.format(
                            Utils.getResContext()
                                .getString(
                                    R.string.hwmconf_meeting_invitation_detail_p_mobile_link_en),
                            usAddress2,
                            confId,
                            curConfInfo.getConfPwd());
                    }
                }
                else {
                    linkStr = String.format(
                        Utils.getResContext()
                            .getString(R.string.hwmconf_meeting_invitation_detail_p_mobile_link),
                        usAddress1,
                        usAddress2,
                        confId,
                        curConfInfo.getConfPwd());
                }
                shareContentInPrepareConf = String.format(
                    Utils.getResContext()
                        .getString(
                            R.string.hwmconf_share_info_prepare_conf_rtc_with_pwd_content),
                    myName[0], curConfInfo.getConfSubject(), meetingTimeContent,
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()))
                    + "\n\n" + linkStr;
            }
            else {
                shareContentInPrepareConf = String.format(
                    Utils.getResContext()
                        .getString(
                            R.string.hwmconf_share_info_prepare_conf_with_pwd_content_international),
                    myName[0], curConfInfo.getConfSubject(), meetingTimeContent,
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()));
            }
        }
        return shareContentInPrepareConf;
    }

    /**
     * Uses the VMR conference id when present, else the conference id.
     * ConfShareUtils.getOutGoingShowNumbers must return at least two items, and they are read for
     * every type even though only the first three cases use them. SHARE_IN_CONF and
     * SHARE_IN_ADDRESS_INVITE share one text; a type without a case gives an empty string, and a
     * null type throws at the switch.
     */
    public static String getShareContentByShareType(ConfInfo curConfInfo, ShareTypeEnum shareTypeEnum, String meetingTimeContent, String[] myName) {
        String confId = TextUtils.isEmpty(curConfInfo.getVmrConferenceId()) ? curConfInfo.getConfId() : curConfInfo.getVmrConferenceId();
        String shareUrl;
        String usAddress1;
        String usAddress2;
        List<String> twoAddressList = ConfShareUtils.getOutGoingShowNumbers();
        usAddress1 = twoAddressList.get(0);
        usAddress2 = twoAddressList.get(1);
        switch (shareTypeEnum) {
            case SHARE_IN_CONF:
            case SHARE_IN_ADDRESS_INVITE:
                shareUrl = getShareContentInConf(curConfInfo, confId, usAddress1, usAddress2);
                break;
            case SHARE_PREPARE_CONF:
                shareUrl = getShareContentPrepareConf(curConfInfo, confId, usAddress1, usAddress2,
                    meetingTimeContent, myName);
                break;
            // The guest texts use the guest link and the conference password; the audience texts
            // below use the audience link and the audience password.
            case SHARE_IN_WEBINAR_GUEST:
                shareUrl = String.format(
                    Utils.getResContext().getString(R.string.hwmconf_share_info_in_conf_webinar_guest),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()));
                break;
            case SHARE_IN_WEBINAR_AUDIENCE:
                shareUrl = String.format(
                    Utils.getResContext().getString(R.string.hwmconf_share_info_in_conf_webinar_audience),
                    curConfInfo.getConfSubject(),
                    curConfInfo.getAudienceJoinUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getAudienceJoinPwd()));
                break;
            // The prepare variants add myName[0] and meetingTimeContent in front, as
            // getShareContentPrepareConf does.
            case SHARE_IN_PREPARE_WEBINAR_GUEST:
                shareUrl = String.format(
                    Utils.getResContext().getString(R.string.hwmconf_share_info_prepare_conf_webinar_guest),
                    myName[0],
                    curConfInfo.getConfSubject(),
                    meetingTimeContent,
                    curConfInfo.getConfGuestUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getConfPwd()));
                break;
            case SHARE_IN_PREPARE_WEBINAR_AUDIENCE:
                shareUrl = String.format(
                    Utils.getResContext().getString(R.string.hwmconf_share_info_prepare_conf_webinar_audience),
                    myName[0],
                    curConfInfo.getConfSubject(),
                    meetingTimeContent,
                    curConfInfo.getAudienceJoinUri(),
                    StringUtil.formatConfId(confId),
                    StringUtil.formatConfId(curConfInfo.getAudienceJoinPwd()));
                break;
            default:
                shareUrl = "";
                break;
        }
        return shareUrl;
    }

    /**
     * Converts start and end from GMT+00:00 to the device time zone in yyyy-MM-dd HH:mm form,
     * builds the time line, and looks up the user's name before choosing the text by type. When
     * getPlusDays reports more than 0, the end date is inserted: start D 23:30 and end D+1 00:30
     * read D 23:30 - D+1 00:30 followed by two spaces and the zone description; otherwise only the
     * end time follows the dash.
     */
    public static String buildContent(ConfInfo curConfInfo, ShareTypeEnum shareTypeEnum) {
        String startTimeGMT0 = BaseDateUtil.transTimeZone(curConfInfo.getConfStartTime(),
            TimeZone.getTimeZone("GMT+00:00"),
            TimeZone.getDefault(),
            "yyyy-MM-dd HH:mm");
        String endTimeGMT0 = BaseDateUtil.transTimeZone(curConfInfo.getConfEndTime(),
            TimeZone.getTimeZone("GMT+00:00"),
            TimeZone.getDefault(),
            "yyyy-MM-dd HH:mm");
        // The zone description comes from TimeZoneUtil's default position, a separate source from
        // the TimeZone.getDefault() used in the conversion above.
        int defaultPos = TimeZoneUtil.getInstance().getDefaultTimeZonePos();
        String meetingTimeContent = BaseDateUtil.formatTime(startTimeGMT0,
            "yyyy-MM-dd",
            "yyyy-MM-dd") + " " + BaseDateUtil.formatTime(startTimeGMT0,
            "yyyy-MM-dd HH:mm",
            "HH:mm") + " - ";
        if (BaseDateUtil.getPlusDays(startTimeGMT0, endTimeGMT0) > 0) {
            meetingTimeContent += BaseDateUtil.formatTime(endTimeGMT0,
                "yyyy-MM-dd",
                "yyyy-MM-dd") + " ";
        }
        meetingTimeContent += BaseDateUtil.formatTime(endTimeGMT0,
            "yyyy-MM-dd HH:mm",
            "HH:mm") + "  " + TimeZoneUtil.getInstance()
            .getTimeZoneDesByPos(defaultPos);

        // One-element array passed on to the share builders; the name stays null for an anonymous
        // join or when the cache has no info, and then prints as null in the templates that use
        // it.
        String[] myName = new String[1];
        // getJoinConfType must be non-null here, since equals is called on it. The name is read
        // from MyInfoCache synchronously, on the calling thread.
        if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            HCLog.i(TAG, "[getShareContentByShareType] get my info start.");
            CorporateContactInfoModel corporateContactInfoModel =
                MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();

            if (null != corporateContactInfoModel) {
                myName[0] = corporateContactInfoModel.getName();
            }
            else {
                HCLog.i(TAG, "failed to get MyInfoModel in MyInfoCache");
            }
        }
        return getShareContentByShareType(curConfInfo, shareTypeEnum, meetingTimeContent, myName);
    }

    /**
     * Returns an empty string for a null conference. The two audience types get the audience join
     * link; every other type, null included, gets the guest link.
     */
    public static String getWeChatShareUrlByShareType(ConfInfo curConfInfo,
        ShareTypeEnum shareTypeEnum) {
        if (null == curConfInfo) {
            HCLog.e(TAG, " getWeChatShareUrlByShareType curConfInfo is null ");
            return "";
        }
        String weChatShareUrl;
        String guestConfUrl = curConfInfo.getConfGuestUri();
        String audienceConfUrl = curConfInfo.getAudienceJoinUri();
        if (shareTypeEnum == ShareTypeEnum.SHARE_IN_PREPARE_WEBINAR_AUDIENCE
            || shareTypeEnum == ShareTypeEnum.SHARE_IN_WEBINAR_AUDIENCE) {
            weChatShareUrl = audienceConfUrl;
        }
        else {
            weChatShareUrl = guestConfUrl;
        }
        return weChatShareUrl;
    }

    /**
     * A null attendee is logged and ignored. When the user is not anonymous and the attendee has a
     * UUID, the detail is downloaded and observed on the main thread: success opens the detail
     * page with the downloaded model, and any error falls back to goRouterContactDetail. Anonymous
     * users, and attendees without a UUID, go to the fallback directly.
     */
    public static void loadUserInfo(AttendeeInfo attendeeInfo) {
        if (null == attendeeInfo) {
            HCLog.e(TAG, "loadUserInfo return attendeeInfo is null");
            return;
        }
        // buildUpon().build() adds no parameters; the model travels as an extra under
        // CONTACT_DETAIL_EXTRA_KEY.
        Uri detailUri =
            Uri.parse("cloudlink://hwmeeting/ContactDetailActivity").buildUpon()
                .build();
        HCLog.i(TAG, "goRouteUserProfile: " + detailUri.getEncodedPath());
        if (!NativeSDK.getConfStateApi().getSelfIsAnonymous() && !TextUtils.isEmpty(attendeeInfo.getUserUuid())) {
            CorporateContactInfoImpl.getInstance(Utils.getApp())
                    .downloadUserDetail(attendeeInfo.getUserUuid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(corporateContactInfoModel -> {
                        // Department codes are cleared before routing; the fallback path also sets
                        // them to null, so the detail page receives no department codes from
                        // either path.
                        corporateContactInfoModel.setDeptCodes(null);
                        Router.openUrlWithParam(detailUri.toString(), CONTACT_DETAIL_EXTRA_KEY, corporateContactInfoModel);
                    }, throwable -> goRouterContactDetail(detailUri, attendeeInfo));
        }
        else {
            goRouterContactDetail(detailUri, attendeeInfo);
        }
    }

    /**
     * Builds a minimal model holding only the attendee's name and bound number. A null uri or
     * attendee is logged and nothing opens.
     */
    public static void goRouterContactDetail(Uri detailUri, AttendeeInfo attendeeInfo) {
        if (null == detailUri || null == attendeeInfo) {
            HCLog.e(TAG, "goRouterContactDetail return uri or attendeeInfo is null");
            return;
        }
        CorporateContactInfoModel model = new CorporateContactInfoModel();
        model.setName(attendeeInfo.getName());
        model.setBindNum(attendeeInfo.getNumber());
        model.setDeptCodes(null);
        Router.openUrlWithParam(detailUri.toString(), CONTACT_DETAIL_EXTRA_KEY, model);
    }

    /**
     * The five listener classes below behave the same way: each only dismisses its dialog. They
     * are the fallbacks the dialog helpers install when a caller passes a null listener.
     */
    private static class AlertDismissListener implements ButtonParams.OnDialogButtonClick {
        @Override
        public void onClick(Dialog dialog, Button button, int index) {
            dialog.dismiss();
        }
    }

    private static class CheckBoxCancelDismissListener implements ButtonParams.OnDialogButtonClick {
        @Override
        public void onClick(Dialog dialog, Button button, int index) {
            dialog.dismiss();
        }
    }

    private static class DialogDismissListener implements ButtonParams.OnDialogButtonClick {
        @Override
        public void onClick(Dialog dialog, Button button, int index) {
            dialog.dismiss();
        }
    }

    private static class PromptDismissListener implements ButtonParams.OnDialogButtonClick {
        @Override
        public void onClick(Dialog dialog, Button button, int index) {
            dialog.dismiss();
        }
    }

    private static class TwoButtonCancelDismissListener implements ButtonParams.OnDialogButtonClick {
        @Override
        public void onClick(Dialog dialog, Button button, int index) {
            dialog.dismiss();
        }
    }
}
