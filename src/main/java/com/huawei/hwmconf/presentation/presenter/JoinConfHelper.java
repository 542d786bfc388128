/*
 * Resolves a personal-meeting conflict found while joining a meeting. The overloads that take
 * failure or end info pull out the meeting id, password and conflict details. The string overload
 * builds a join request that asks to stop the conflicting meeting, fills in camera and mic flags
 * from stored settings, and calls the dialog overload on the main thread. The owner of the
 * conflicting meeting may end it and join; anyone else only sees a notice. A forced join passes
 * success to the router and reports failure as a dialog or toast.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.vmrdialog.VmrConflictDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.util.UTHandleForJoinConfTimeout;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.result.ConfConflictInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class JoinConfHelper {
    public static final String TAG = JoinConfHelper.class.getSimpleName();

    /**
     * Null info or missing conflict details only log an error; no dialog and no join follow.
     */
    public static void joinConfConflict(JoinConfFailedInfo confFailedInfo) {
        if (confFailedInfo == null || confFailedInfo.getConflictInfo() == null) {
            HCLog.e(TAG, " joinConfConflict param or conflictInfo is null");
            return;
        }

        joinConfConflict(confFailedInfo.getConfId(), confFailedInfo.getConfPwd(), confFailedInfo.getConflictInfo());
    }

    public static void joinConfConflict(ConfEndInfo confEndInfo) {
        if (confEndInfo == null || confEndInfo.getConflictInfo() == null) {
            HCLog.e(TAG, " joinConfConflict param or conflictInfo is null");
            return;
        }

        joinConfConflict(confEndInfo.getConfId(), confEndInfo.getConfPwd(), confEndInfo.getConflictInfo());
    }

    public static void joinConfConflict(String confId, String confPwd, ConfConflictInfo conflictInfo) {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");

        // Reads the cached own contact synchronously; when there is none, the nickname is set to
        // an empty string.
        CorporateContactInfoModel myInfoModel = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        // The stop-conflict flag is set here, but the request is only sent if the owner confirms
        // in the dialog.
        JoinConfByIdParam joinConfParam = new JoinConfByIdParam()
                .setNickname(myInfoModel == null ? "" : myInfoModel.getName())
                .setConfId(confId)
                .setConfPassword(confPwd)
                .setIsStopConflictConf(true);
        // zip pairs the camera and mic settings, so camera true and mic false gives
        // setIsCamOn(true).setIsMicOn(false); the dialog opens on the main thread, and a stream
        // error is only logged.
        Observable.zip(HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(),
                HWMBizSdk.getConfSysDaoApi().isTurnOnMic(), (localBoolean, localBoolean2) -> {
                    joinConfParam.setIsCamOn(localBoolean).setIsMicOn(localBoolean2);
                    return true;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> JoinConfHelper.joinConfConflict(joinConfParam, conflictInfo)
                        , throwable -> HCLog.e(TAG, throwable.toString()));
    }

    public static void joinConfConflict(JoinConfByIdParam joinConfParam, ConfConflictInfo conflictInfo) {
        // A null conflictInfo returns before any statistics or dialog.
        if (conflictInfo == null) {
            HCLog.e(TAG, "confConflictInfo is null");
            return;
        }

        // Counts the conflict event with the conflicting owner's name before either dialog is
        // shown.
        Foundation.getUTHandle().addUTActionCounter("ut_event_vmr_conf_conflict", null, conflictInfo.getConflictConfOwnerName());
        HCLog.i(TAG, "current Activity:" + HCActivityManager.getInstance().getCurrentActivity());
        if (conflictInfo.getIsConflictConfOwner()) {
            //冲突的个人会议的所有者是当前用户
            new VmrConflictDialogBuilder(HCActivityManager.getInstance().getCurrentActivity()).setConfTheme(conflictInfo.getConflictConfSubject())
                    .setConfId(StringUtil.formatConfId(conflictInfo.getConflictConfId()))
                    .setCanceledOnTouchOutside(false)
                    .setCancelButtonParams((dialog, button, itemPosition) -> {
                        dialog.dismiss();
                        // Cancel clears the conference UI resources and posts a
                        // JoinConfFailedState with CMS_ONLINE_CONF_IN_COMMUNAL, so subscribers see
                        // the join as failed.
                        ConfUIConfig.getInstance().clearConfUIResource();

                        EventBus.getDefault().post(new JoinConfFailedState(SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL, ""));
                    })
                    .setConfirmButtonParams((dialog, button, itemPosition) -> {
                        dialog.dismiss();

                        //结束冲突会议后，立即加入指定ID会议
                        joinConfWithForceEndConflictConf(joinConfParam);
                    })
                    .show();
        } else {
            //冲突的个人会议的所有者不是当前用户
            new BaseDialogBuilder(HCActivityManager.getInstance().getCurrentActivity()
            ).setMessage(String.format(Utils.getResContext().getString(R.string.hwmconf_vmr_meeting_is_progress),
                    conflictInfo.getConflictConfOwnerName())).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setMessagePosition(Gravity.CENTER)
                    .addAction(Utils.getResContext().getString(R.string.hwmconf_conflict_i_know), (dialog, button, itemPosition) -> {
                        // This notice cannot be cancelled and ignores outside touches, so this
                        // button is its only exit; it reports the same failure state as the
                        // owner's cancel.
                        dialog.dismiss();
                        ConfUIConfig.getInstance().clearConfUIResource();

                        EventBus.getDefault().post(new JoinConfFailedState(SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL, ""));
                    })
                    .show();
        }
    }

    public static void joinConfWithForceEndConflictConf(JoinConfByIdParam joinConfParam) {
        HCLog.i(TAG, "joinConfWithEndConflictConf ");

        // Prepared before the join; the failure path later reports to it through onActionFailed.
        UTHandleForJoinConfTimeout.instance().prepare();
        NativeSDK.getConfMgrApi().joinConfById(joinConfParam,
                new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {

                    @Override
                    public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
                        HCLog.i(TAG, " joinConfWithEndConflictConf success ");
                        // A null result still records a join statistic, with an empty meeting id,
                        // before routing.
                        Foundation.getUTHandle().addUTCommonJoinConf(
                                joinConfResultInfo != null ? joinConfResultInfo.getConfId() : "", 0, "0", "");
                        JoinConfHelper.handleJoinConfWithForceEndConflictConfSuccess(joinConfResultInfo);
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr, JoinConfFailedInfo joinConfFailedInfo) {
                        HCLog.i(TAG, " joinConfWithEndConflictConf failed");
                        // The meeting id for statistics stays an empty string when the request is
                        // null.
                        String confId = "";
                        if (joinConfParam != null) {
                            confId = joinConfParam.getConfId();
                        }
                        Foundation.getUTHandle().addUTCommonJoinConf(confId, 0,
                                String.valueOf(sdkerr.getValue()), sdkerr.getDescription());
                        UTHandleForJoinConfTimeout.instance().onActionFailed(sdkerr, confId);
                        JoinConfHelper.handleJoinConfWithForceEndConflictConfFailed(sdkerr);
                    }
                });
    }

    public static void handleJoinConfWithForceEndConflictConfSuccess(JoinConfResultInfo joinConfResultInfo) {
        ConfRouter.actionJoinConfOneKey(joinConfResultInfo);
    }

    public static void handleJoinConfWithForceEndConflictConfFailed(SDKERR sdkerr) {
        // Uses the factory's text for the error, or the generic join-failed text when that is
        // empty.
        String err = ErrorMessageFactory.create(sdkerr);
        if (TextUtils.isEmpty(err)) {
            err = Utils.getResContext().getString(R.string.hwmconf_join_fail_tip);
        }

        // These two errors get a dismissable dialog with a confirm button; every other error gets
        // a 2000 ms toast on the application context.
        if (sdkerr == SDKERR.SDK_SVN_DETECT_FAILED || sdkerr == SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM) {
            new BaseDialogBuilder(HCActivityManager.getInstance().getCurActivity()).setMessage(err)
                    .setCancelable(true).setCanceledOnTouchOutside(true).addAction(
                    Utils.getResContext().getString(R.string.hwmconf_foundation_permission_dialog_confirm_string),
                    (dialog, button, itemPosition) -> dialog.dismiss()).show();
        } else {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(err).setmDuration(2000).showToast();
        }
    }
}
