/*
 * Runs the join-by-meeting-ID flow for a join screen. It reads the saved camera and microphone
 * preferences, checks that the ID is numeric, checks the network, then asks the native SDK to join
 * and routes a success to the meeting screen. A failure branches on the SDK error code into a
 * password prompt, an alert, an upgrade dialog or a toast. Confirming the password calls the same
 * join again with the stored ID, nickname and switch states. The fields keep that state between
 * the first attempt and the retry, and mDialog holds the single open dialog. The presenter also
 * merges user and system meeting histories into at most five entries for the view, and can delete
 * both stores.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.login.api.impl.UpgradeImpl;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.BaseJoinConfView;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseJoinConfPresenter implements Presenter {
    public static final String TAG = BaseJoinConfPresenter.class.getSimpleName();

    /**
     * Receives the loading, button, toast, dialog and history-list updates; many methods return
     * early when it is null.
     */
    public BaseJoinConfView baseJoinConfView;

    /**
     * History list given to the view; after updateHistoryConfList it holds the merged records plus
     * one blank ConfInfoDaoModel("", "") at the end whenever any record exists, so it is never
     * non-empty with zero real records.
     */
    public List<ConfInfoDaoModel> mConfInfoDaoModels;

    /**
     * Holds the single open dialog; showPwdEditDialog and showAlertDialog dismiss any previous one
     * before assigning a new one.
     */
    public Dialog mDialog;

    // 摄像头开关状态
    public boolean mCameraSwitch = false;

    // 麦克开关状态
    public boolean mMicSwitch = true;

    // 会议id
    public String mConfId = "";

    // 入会昵称
    public String mNickName = "";

    public BaseJoinConfPresenter(BaseJoinConfView confView) {
        baseJoinConfView = confView;
        // Starts empty so that clearConfId and the history handlers can read it before any query
        // returns.
        mConfInfoDaoModels = new ArrayList<>();
    }

    @Override
    public void initDataWithIntent(Intent intent) {
        // Both preference reads are asynchronous and their results are applied on the main thread;
        // a join started before they emit uses the defaults (camera off, mic on), and an error
        // only logs and keeps the default.
        HWMBizSdk.getConfSysDaoApi().isTurnOnCamera()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> mCameraSwitch = aBoolean, throwable -> HCLog.e(TAG,
                "initDataWithIntent getCameraSwitch" + throwable.toString()));
        HWMBizSdk.getConfSysDaoApi().isTurnOnMic()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> mMicSwitch = aBoolean, throwable -> HCLog.e(TAG,
                "initDataWithIntent getMicSwitch " + throwable.toString()));
    }

    /**
     * 根据会议id加入会议
     */
    public void startJoinconfById(String confId, String nickname) {
        // 加入会议 ut打点
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(confId));

        // An ID with any non-digit character, such as "12a", ends the flow here with only an
        // interrupt event; no loading dialog or message is shown.
        if (!StringUtil.onlyContainNum(confId)) {
            HCLog.i(TAG, "confId contain other character or activity is null");
            Foundation.getUTHandle()
                    .addUTFuncInterrupt("func_interrupt_join_conf",
                            FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_ID_INVALID.getErrorCode(),
                            FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_ID_INVALID.getErrorDesc());
            return;
        }

        // Stored before the asynchronous network check because the callback and the later password
        // retry read these fields rather than the arguments; a second call before the check
        // finishes overwrites them.
        mConfId = confId;
        mNickName = nickname;
        PreMeetingCheck.getInstance().checkNetworkTypeV1(baseJoinConfView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // A null or false result counts as a failed check, so enterConfById is never
                    // reached and the view's loading state and button are untouched.
                    if (aBoolean != null && aBoolean) {
                        enterConfById(mConfId, mMicSwitch, mCameraSwitch, mNickName);
                    } else {
                        Foundation.getUTHandle()
                                .addUTFuncInterrupt("func_interrupt_join_conf",
                                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.
                                                getErrorCode(),
                                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.
                                                getErrorDesc());
                        // Only this branch records a join-result event; the error branch below
                        // logs and records the interrupt without one.
                        Foundation.getUTHandle().addUTCommonJoinConf(confId, 0, "", "检查网络连接失败");
                    }
                }, throwable -> {
                    HCLog.e(TAG, "join conf failed: " + throwable.toString());
                    Foundation.getUTHandle()
                            .addUTFuncInterrupt("func_interrupt_join_conf",
                                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.
                                            getErrorCode(),
                                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.
                                            getErrorDesc());
                });
    }

    /**
     * 根据会议Id加入会议
     */
    private void enterConfById(String confId, boolean hasAudio, boolean hasVideo, String nickname) {
        HCLog.i(TAG, "enter joinConfById ");
        // Shows loading and disables the button. A success hides loading but leaves the button
        // disabled, and each failure path hides loading and re-enables the button, at once or from
        // a dialog button.
        if (baseJoinConfView != null) {
            baseJoinConfView.showLoadingDialog();
            baseJoinConfView.setJoinConfBtnEnable(false);
        }

        // The first attempt always sends an empty password. Mic and camera are requested only when
        // both the preference and the matching permission hold, so a granted preference without
        // permission still joins with that device off.
        JoinConfByIdParam joinConfByIdParam = new JoinConfByIdParam()
                .setConfId(confId)
                .setNickname(nickname)
                .setConfPassword("")
                .setIsMicOn(hasAudio && PermissionUtil.hasPermission("AUDIO_PERMISSION"))
                .setIsSpkOn(true)
                .setIsCamOn(hasVideo && PermissionUtil.hasCamPermission());
        // Replaces the nickname argument with mNickName when the field is non-empty; when called
        // from startJoinconfById both are the same value.
        if (!TextUtils.isEmpty(mNickName)) {
            joinConfByIdParam.setNickname(mNickName);
        }
        doJoinConfById(joinConfByIdParam);
    }

    private void doJoinConfById(JoinConfByIdParam joinConfByIdParam) {
        HCLog.i(TAG, " doJoinConfById confId: " + joinConfByIdParam.getConfId());
        // Shared by the first attempt and the password retry; every failure records a join event
        // with the numeric error code and description before handleJoinConfFailed picks the
        // reaction.
        NativeSDK.getConfMgrApi().joinConfById(joinConfByIdParam,
                new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
                    @Override
                    public void onSuccess(JoinConfResultInfo info) {
                        handleJoinConfSuccess(info);
                    }

                    @Override
                    public void onFailed(SDKERR errorCode, JoinConfFailedInfo failedInfo) {
                        // 加入会议失败打点
                        Foundation.getUTHandle().addUTCommonJoinConf(joinConfByIdParam.getConfId(), 0,
                                String.valueOf(errorCode.getValue()), errorCode.getDescription());
                        handleJoinConfFailed(errorCode, failedInfo);
                    }
                });
    }

    private void handleJoinConfSuccess(JoinConfResultInfo info) {
        HCLog.i(TAG, " handleJoinConfSuccess ");
        // 加入会议成功打点
        Foundation.getUTHandle().addUTCommonJoinConf(info != null ? info.getConfId() : "", 0, "0", "");
        if (baseJoinConfView != null) {
            baseJoinConfView.hideLoadingDialog();
        }

        // 跳转页面
        ConfRouter.actionJoinConfById(info);
    }

    private void handleJoinConfFailed(SDKERR retCode, JoinConfFailedInfo failedInfo) {
        HCLog.i(TAG, " handleJoinConfFailed retCode: " + retCode);
        // The two password cases return before the sticky CallState below is posted; only the
        // need-password cancel button posts it later.
        if (retCode == SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD) {
            handleJoinConfNeedPwdNotify();
            return;
        }

        // A missing meeting or failed authentication is handled as a wrong password: the same
        // prompt reopens with an extra error line so the user can retry.
        if (retCode == SDKERR.CMS_CONF_DATA_NOT_FOUND || retCode == SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED) {
            handleJoinConfPwdErrorNotify();
            return;
        }

        // Every other failure posts a sticky CallState(true) before the message is chosen.
        EventBus.getDefault().postSticky(new CallState(true));
        // The factory message is replaced for two codes. If the result is still empty, a generic
        // join-failure text is used, a prompt event is recorded and a sticky quick-feedback state
        // is posted.
        String confErrorDes = ErrorMessageFactory.create(retCode);
        if (retCode == SDKERR.CMS_CONF_LINK_LOGIN_LOCKED) {
            confErrorDes = Utils.getResContext().getString(R.string.hwmconf_conf_frequent_operations);
        } else if (retCode == SDKERR.SDK_ACCESS_ERROR) {
            confErrorDes = Utils.getResContext().getString(R.string.hwmconf_sip_disconnect_join_error);
        }

        if (TextUtils.isEmpty(confErrorDes)) {
            ErrorMessageFactory.addCommonErrorUTAction("ut_event_join_conf_fail_common_prompt", retCode.getValue());
            confErrorDes = Utils.getResContext().getString(R.string.hwmconf_join_fail_tip);
            EventBus.getDefault().postSticky(new QuickFeedbackState(confErrorDes, FeedbackType.QUICK_FEEDBACK_JOIN_CONF_FAIL, confErrorDes));
        }
        handleErrorMsg(retCode, confErrorDes, failedInfo);
    }

    private void handleErrorMsg(SDKERR err, String errstring, JoinConfFailedInfo failedInfo) {
        HCLog.i(TAG, " handleErrorMsg err: " + errstring);
        // Codes in this list get a dismiss-only alert instead of a toast; the list is rebuilt on
        // each call.
        List<SDKERR> notShowToastCodes = new ArrayList<>();
        notShowToastCodes.add(SDKERR.CMS_CONF_NOT_ALLOW_ANONYMOUS);

        notShowToastCodes.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_IN_ORG);
        notShowToastCodes.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED);
        notShowToastCodes.add(SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM);
        notShowToastCodes.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED_AND_USER_IN_ORG);
        notShowToastCodes.add(SDKERR.CMS_WAITING_USER_LIMIT);

        // With no view, nothing is shown and the loading dialog and disabled button are left as
        // they were.
        if (baseJoinConfView == null) {
            return;
        }

        // A meeting conflict goes to JoinConfHelper with the failure details. The listed codes
        // open an alert with one acknowledge button. CMS_CLIENT_NOT_SUPPORT offers an upgrade. Any
        // other code shows a 3000 ms toast.
        if (SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL == err) {
            JoinConfHelper.joinConfConflict(failedInfo);
        } else if (notShowToastCodes.contains(err)) {
            showAlertDialog(errstring, Utils.getResContext().getString(R.string.hwmconf_conflict_i_know),
                    3,
                    null);
        } else if (err == SDKERR.CMS_CLIENT_NOT_SUPPORT) {
            showVersionTooEarlyDialog();
        } else {
            baseJoinConfView.showToast(errstring, 3000, 17);
        }

        // Every branch with a view ends here, so the user can press join again whichever reaction
        // was shown.
        baseJoinConfView.hideLoadingDialog();
        baseJoinConfView.setJoinConfBtnEnable(true);
    }

    // 会议ID需要输入密码，弹出窗口提示并输入
    private void handleJoinConfNeedPwdNotify() {
        // Hides loading but leaves the join button disabled until the user cancels or a retry
        // fails; cancel re-enables it, posts CallState and closes the dialog, while confirm starts
        // the retry.
        HCLog.i(TAG, " handleJoinConfNeedPwdNotify ");
        if (baseJoinConfView != null) {
            String title = Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_title);
            String alertDes = Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_hint);

            baseJoinConfView.hideLoadingDialog();
            showPwdEditDialog(title, alertDes, "", (dialog, which, position) -> {
                baseJoinConfView.setJoinConfBtnEnable(true);
                EventBus.getDefault().postSticky(new CallState(true));
                dialog.dismiss();
            }, (dialog, which, position) -> onClickConfirm((EditDialog) dialog));
        }
    }

    // 显示输错密码的弹窗
    private void handleJoinConfPwdErrorNotify() {
        // Same prompt as the need-password case with a visible error line; its cancel button
        // re-enables the join button but posts no CallState.
        if (baseJoinConfView != null) {
            String title = Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_title);
            String alertDes = Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_hint);
            String errorDes = Utils.getResContext().getString(R.string.hwmconf_id_psd_not_exist);

            baseJoinConfView.hideLoadingDialog();
            showPwdEditDialog(title, alertDes, errorDes, (dialog, which, position) -> {
                baseJoinConfView.setJoinConfBtnEnable(true);
                dialog.dismiss();
            }, (dialog, which, position) -> onClickConfirm((EditDialog) dialog));
        }
    }

    private void onClickConfirm(EditDialog dialog) {
        if (baseJoinConfView == null) {
            HCLog.e(TAG, "baseJoinConfView is null");
            return;
        }

        // With no network the retry is not sent: a toast is shown, the button is re-enabled and
        // the dialog still closes below.
        if (NetworkUtils.getNetworkType(Utils.getApp()) == NetworkType.NETWORK_NO) {
            baseJoinConfView.showToast(Utils.getResContext().getString(R.string.hwmconf_network_error),
                    3000, 17);
            baseJoinConfView.setJoinConfBtnEnable(true);
        } else {
            baseJoinConfView.showLoadingDialog();
            // Each retry starts a new join event and rebuilds the request from the stored fields
            // plus the typed password; a wrong password sends the flow back through
            // handleJoinConfFailed, which opens a fresh prompt.
            PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
            JoinConfByIdParam param = new JoinConfByIdParam()
                    .setConfId(mConfId)
                    .setNickname(mNickName)
                    .setConfPassword(dialog.getInput())
                    .setIsMicOn(mMicSwitch && PermissionUtil.hasPermission("AUDIO_PERMISSION"))
                    .setIsSpkOn(true)
                    .setIsCamOn(mCameraSwitch && PermissionUtil.hasCamPermission());
            doJoinConfById(param);
        }
        // Runs in both branches; mDialog keeps pointing at this dialog until the next show
        // replaces it.
        dialog.dismiss();
    }

    private void showPwdEditDialog(String title, String alert, @NonNull String content,
            ButtonParams.OnDialogButtonClick cancelButtonClick, ButtonParams.OnDialogButtonClick confirmClick) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Numeric password input with a length range of 4 to 16 and a show/hide toggle; the alert
        // row is hidden when content is empty, which is how the need-password prompt differs from
        // the wrong-password one.
        mDialog = new EditDialogBuilder(baseJoinConfView.getActivity())
                .setTitle(title)
                .setHint(alert)
                .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
                .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_20)
                .setTitlePosition(1)
                .setTitleMargin(0, 0, 0, 0)
                .setAlert(content)
                .setAlertSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_12)
                .setMaxLength(16)
                .setMinLength(4)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                        com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                        cancelButtonClick)
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), confirmClick)
                .setAlertRelativeLayoutVisibility(TextUtils.isEmpty(content)
                        ? View.GONE
                        : View.VISIBLE)
                .supportShowAndHideToggle(true)
                .show();
    }

    public void showAlertDialog(String title, String content, int style,
            ButtonParams.OnDialogButtonClick confirmClick) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // The returned dialog is stored so that the next password or alert dialog can dismiss it.
        mDialog = ConfUI.getiBaseDailogHandle()
                .confirmAlertDialog(title, content, style, confirmClick, baseJoinConfView.getActivity());
    }

    // 会议记录非空，显示会议记录按钮
    public void updateHistoryConfList() {
        // zip pairs one emission from the user history query with one from the system query and
        // merges them with getListDataModels before the result reaches the main thread.
        Observable.zip(ConfUserDaoImpl.getInstance(Utils.getApp()).queryConfList(),
                ConfSysDaoImpl.getInstance(Utils.getApp()).queryConfList(),
                this::getListDataModels)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confListDaoModel -> {
                    if (confListDaoModel == null) {
                        HCLog.e(TAG, "confListDaoModel is null");
                        return;
                    }
                    mConfInfoDaoModels.clear();
                    if (confListDaoModel.getConfInfoDaoModels() != null
                            && !confListDaoModel.getConfInfoDaoModels().isEmpty()) {
                        mConfInfoDaoModels.addAll(confListDaoModel.getConfInfoDaoModels());
                        // The history button is shown only while no join has been attempted,
                        // because mConfId is set on every attempt that passes the digit check.
                        if (TextUtils.isEmpty(mConfId) && baseJoinConfView != null) {
                            baseJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
                        }
                    }
                    if (!mConfInfoDaoModels.isEmpty()) {
                        // Appends a blank entry after the real records, for example 3 records
                        // become a list of 4 passed to the view; an empty history stays empty.
                        mConfInfoDaoModels.add(new ConfInfoDaoModel("", ""));
                    }
                    if (baseJoinConfView != null) {
                        baseJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
                    }}, throwable -> HCLog.e(TAG, "onResume Observable.zip " + throwable.toString())
                );
    }

    /**
     * Keeps user records first, truncated to 5. System records fill any remaining slots in order,
     * skipping one whose ID and name both match a record already kept. For example, 3 user records
     * and 4 system records with one duplicate give 3 + 2 = 5; 7 user records give the first 5 and
     * no system records. Duplicates inside the user list are not removed.
     */
    private ConfListDaoModel getListDataModels(ConfListDaoModel userConf, ConfListDaoModel sysConf) {
        List<ConfInfoDaoModel> confList;
        ConfListDaoModel mergeConfList = new ConfListDaoModel();
        mergeConfList.setConfInfoDaoModels(new ArrayList<>());
        if (userConf.getConfInfoDaoModels() != null && userConf.getConfInfoDaoModels().size() > 0) {
            mergeConfList.getConfInfoDaoModels().addAll(userConf.getConfInfoDaoModels());
        }
        if (mergeConfList.getConfInfoDaoModels().size() < 5) {
            if (sysConf.getConfInfoDaoModels() != null && sysConf.getConfInfoDaoModels().size() > 0) {
                confList = sysConf.getConfInfoDaoModels();
                for (int i = 0; i < confList.size() && mergeConfList.getConfInfoDaoModels().size()
                        < 5; i++) {
                    ConfInfoDaoModel infoDaoModel2 = confList.get(i);
                    boolean flag = true;
                    for (ConfInfoDaoModel infoDaoModel: mergeConfList.getConfInfoDaoModels()) {
                        if (infoDaoModel2.getConfId().equals(infoDaoModel.getConfId())
                            && infoDaoModel2.getConfName().equals(infoDaoModel.getConfName())) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        mergeConfList.getConfInfoDaoModels().add(infoDaoModel2);
                    }
                }
            }
        } else if (mergeConfList.getConfInfoDaoModels().size()
                > 5) {
            // subList returns a view backed by the merged list rather than a separate list.
            mergeConfList.setConfInfoDaoModels(mergeConfList.getConfInfoDaoModels()
                    .subList(0, 5));
        }
        return mergeConfList;
    }

    // 清空会议号：隐藏清空按钮，有会议记录时显示会议记录按钮
    public void clearConfId() {
        if (baseJoinConfView == null) {
            HCLog.e(TAG, "onClickClearConfId mJoinConfView empty");
            return;
        }

        // Because a non-empty cache always contains at least one real record, size > 0 here means
        // history exists.
        if (mConfInfoDaoModels != null && mConfInfoDaoModels.size() > 0) {
            baseJoinConfView.setConfHistoryBtnVisibility(View.VISIBLE);
        }
        baseJoinConfView.setClearConfIdBtnVisibility(View.GONE);
        baseJoinConfView.clearConfIdText();
    }

    public void clearConfHistory() {
        // The handler runs for each emission from either delete stream and ignores the emitted
        // value; an error from either stream ends the subscription with only a log entry.
        Observable.merge(ConfUserDaoImpl.getInstance(Utils.getApp()).deleteConfList(),
                ConfSysDaoImpl.getInstance(Utils.getApp()).deleteConfList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (mConfInfoDaoModels != null) {
                        mConfInfoDaoModels.clear();
                    }
                    if (baseJoinConfView != null) {
                        baseJoinConfView.setConfHistoryBtnVisibility(View.GONE);
                        baseJoinConfView.updateHistoryConfList(mConfInfoDaoModels);
                    }
                }, throwable -> HCLog.e(TAG, "onClickClearConfHistory deleteConfList " + throwable.toString()));
    }

    // 提示版本过低
    private void showVersionTooEarlyDialog() {
        if (baseJoinConfView != null) {
            // The negative button only closes the dialog; the positive button closes it and starts
            // an upgrade check whose result and error are only logged.
            baseJoinConfView.showBaseDialog(Utils.getResContext().getString(
                    R.string.hwmconf_waiting_room_the_version_is_too_early),
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_no), (dialog, button, positon) -> {
                        dialog.dismiss();
                    },
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_version_dialog_yes),
                    (dialog, button, position) -> {
                        dialog.dismiss();
                        UpgradeImpl.getInstance(Utils.getApp()).checkUpgrade().subscribe(
                                upgradeInfoModel -> HCLog.i(TAG, "checkUpgrade"),
                                throwable -> HCLog.e(TAG, throwable.toString()));
                    });
        }
    }
}
