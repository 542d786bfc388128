/*
 * Shows a waiting screen to a guest who joined before the conference started, and fills its
 * start-time and can-join-time labels from the SDK's GuestWaitingBeforeConfInfo. The conf-state
 * callback is registered in onAttach and removed in onDetach. Each info change refreshes the
 * labels and, when the result is an authentication failure or a password request, opens a numeric
 * password dialog. Confirming that dialog builds a JoinConfByIdParam from the current meeting
 * info, the cached own name and the typed password, then calls joinConfById. A failure leads to
 * another password prompt or to an alert whose button leaves the conference; the dialog field
 * holds at most one open dialog.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import static com.huawei.hwmsdk.enums.SDKERR.CMS_CONF_ANONYMOUS_LOGIN_LOCKED;
import static com.huawei.hwmsdk.enums.SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD;
import static com.huawei.hwmsdk.enums.SDKERR.CMS_CONF_DATA_NOT_FOUND;
import static com.huawei.hwmsdk.enums.SDKERR.CMS_CONF_LINK_LOGIN_LOCKED;
import static com.huawei.hwmsdk.enums.SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED;
import static com.huawei.hwmsdk.enums.SDKERR.CMS_PARTICIPANT_AUTHENTICATION_FAILED;
import static com.huawei.hwmsdk.enums.SDKERR.RTC_SDK_PARAM_ERROR;
import static com.huawei.hwmsdk.enums.SDKERR.RTC_SDK_SYNSEND_MSG_ERR;
import static com.huawei.hwmsdk.enums.SDKERR.SDK_ACCESS_ERROR;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.JoinFailureReason;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.GuestWaitingBeforeConfInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class AttendeeWaitingBeforeConfFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AttendeeWaitingBeforeConfFragment.class.getSimpleName();

    /**
     * Horizontal bias given to both time texts in initView, so the two time rows stay aligned with
     * each other in either orientation; under ConstraintLayout, 0 pins a view to its start
     * constraint and 1 to its end.
     */
    public static final float TIMETEXT_HORIZONTAL_BIAS_WHEN_PORTRAIT = 0.619F;

    public static final float TIMETEXT_HORIZONTAL_BIAS_WHEN_LANDSCAPE = 0.564F;

    /**
     * Root view, inflated only on the first onCreateView; later calls reuse it and its looked-up
     * children, and only reapply the layout tweaks and refresh the info.
     */
    public View parent;

    public TextView titleStartTime;

    public TextView startTimeText;

    public TextView titleCanJoinTime;

    public TextView canJoinTimeText;

    public ImageView backgroundImage;

    public TextView waitingBeforeTitle;

    /**
     * The one dialog currently shown. showAlertDialog and showNeedPwdDialog dismiss and replace
     * it, and onDetach dismisses it and clears the field, so two prompts never stack.
     */
    public Dialog dialog;

    public AttendeeWaitingBeforeConfFragment() {}

    public static BaseFragment newInstance() {
        return new AttendeeWaitingBeforeConfFragment();
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        // Registered before super.onAttach and paired with the removal in onDetach; from here on,
        // info changes can refresh the labels or open a password dialog.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and findViewById run only once; every field below stays null until this block
        // has run.
        if (null == parent) {
            parent = inflater.inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_fragment_attendee_waiting_before_conf,
                container, false);
            parent.setOnClickListener(this);
            backgroundImage = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_waiting_befor_conf_background);
            titleStartTime = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_start_time_tips);
            startTimeText = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_start_time_text);
            titleCanJoinTime = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_can_join_time_tips);
            canJoinTimeText = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_can_join_time_text);
            waitingBeforeTitle = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_waiting_before_conf_title);
        }

        // Orientation tweaks are reapplied each time the view is created, because the
        // configuration may have changed while no view existed.
        initView(getContext().getResources().getConfiguration());

        // Reads the current info synchronously so the screen is filled before the first callback
        // arrives; a null result is only logged by refreshWaitingBeforeConfInfo, and the labels
        // stay as laid out.
        GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo = NativeSDK.getConfStateApi()
                .getGuestWaitingBeforeConfInfo();
        refreshWaitingBeforeConfInfo(guestWaitingBeforeConfInfo);
        return parent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only layout depends on orientation, so rotation reapplies margins and biases without
        // reformatting the times.
        initView(newConfig);
    }

    @Override
    public void onClick(View v) {
        // A click anywhere on the root view posts notice code 900002 to ConfMsgHandler with null
        // data.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    @Override
    public void onDetach() {
        // The callback is removed before the dialog is dismissed, so no late notification can
        // reopen a dialog for a detached fragment.
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDetach();
    }

    /**
     * Portrait gives the background a top margin of 135dp and landscape 25dp, each converted to
     * pixels by dip2px; each view is null-checked because it is only set after onCreateView has
     * inflated the layout.
     */
    private void initView(Configuration newConfig) {
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // 变更背景图片间距
        if (backgroundImage != null) {
            ConstraintLayout.LayoutParams backgroundLayoutParams =
                (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
            int topMargin = isPortrait ? 135 : 25;
            backgroundLayoutParams.topMargin = LayoutUtil.dip2px(getActivity(), topMargin);
            backgroundImage.setLayoutParams(backgroundLayoutParams);
        }
        // 变更时间位置
        if (startTimeText != null) {
            ConstraintLayout.LayoutParams startTimeLayoutParams =
                (ConstraintLayout.LayoutParams) startTimeText.getLayoutParams();
            startTimeLayoutParams.horizontalBias = isPortrait ? TIMETEXT_HORIZONTAL_BIAS_WHEN_PORTRAIT : TIMETEXT_HORIZONTAL_BIAS_WHEN_LANDSCAPE;
            startTimeText.setLayoutParams(startTimeLayoutParams);
        }

        if (canJoinTimeText != null) {
            ConstraintLayout.LayoutParams canJoinTimeLayoutParams =
                (ConstraintLayout.LayoutParams) canJoinTimeText.getLayoutParams();
            canJoinTimeLayoutParams.horizontalBias = isPortrait ? TIMETEXT_HORIZONTAL_BIAS_WHEN_PORTRAIT : TIMETEXT_HORIZONTAL_BIAS_WHEN_LANDSCAPE;
            canJoinTimeText.setLayoutParams(canJoinTimeLayoutParams);
        }
    }

    /**
     * Builds the screen from one info object. The title shows host-in-meeting for a VMR conflict
     * and wait-for-host otherwise. startTime is in seconds, so it is multiplied by 1000 for Date
     * and formatted as yyyy/MM/dd HH:mm in the device's default time zone. A startTime of 0 hides
     * both time rows.
     */
    private void refreshWaitingBeforeConfInfo(GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo) {
        if (guestWaitingBeforeConfInfo == null) {
            HCLog.e(TAG, "waitingBeforeConf, guestWaitingBeforeConfInfo is null!");
            return;
        }
        // 等待会议信息
        if (waitingBeforeTitle != null) {
            waitingBeforeTitle.setText(
                guestWaitingBeforeConfInfo.getFailureReason() == JoinFailureReason.JOIN_FAILURE_REASON_VMR_CONFLICT ?
                    R.string.hwmconf_joinbeforehost_host_in_the_meeting :
                    R.string.hwmconf_joinbeforehost_wait_host);
        }

        long startTime = guestWaitingBeforeConfInfo.getStartTime();

        // 开始时间
        HCLog.i(TAG, "guestWaitingBeforeConfInfo, startTime is " + startTime + ", allowGuestStartConf "
            + guestWaitingBeforeConfInfo.getAllowGuestStartConf() + ", allowGuestStartConfTime "
            + guestWaitingBeforeConfInfo.getAllowGuestStartConfTime());

        if (startTime == 0L) {
            setAllTimeLayoutVisibility(View.GONE);
            return;
        }

        // Both rows are made visible before the can-join check, so the start row stays shown even
        // when the can-join row is hidden again below.
        setAllTimeLayoutVisibility(View.VISIBLE);
        String startTimeStr = BaseDateUtil.convertDateToString(
            new Date(startTime * 1000), "yyyy/MM/dd HH:mm", TimeZone.getDefault());
        startTimeText.setText(" " + startTimeStr);

        // 允许参会方加入时间，只有允许参会方加入且加入时限大于0才显示
        if (!guestWaitingBeforeConfInfo.getAllowGuestStartConf()
            || guestWaitingBeforeConfInfo.getAllowGuestStartConfTime() <= 0) {
            // Returning here leaves the can-join text with whatever it held before; it is hidden,
            // so the stale value is not seen.
            setCanJoinTimeLayoutVisibility(View.GONE);
            return;
        }

        // 算出允许加入时间（开会时间-加入时限【提前n分钟】）
        long canJoinTime = startTime - guestWaitingBeforeConfInfo.getAllowGuestStartConfTime() * 60;
        String canJoinTimeStr =
            BaseDateUtil.convertDateToString(new Date(canJoinTime * 1000),
                "yyyy/MM/dd HH:mm",
                TimeZone.getDefault());
        canJoinTimeText.setText(" " + canJoinTimeStr);
    }

    /**
     * The can-join row is hidden or shown together with the start row; used only for the startTime
     * == 0 case and the reset that follows it.
     */
    private void setAllTimeLayoutVisibility(int visibility) {
        setCanJoinTimeLayoutVisibility(visibility);
        setStartTimeLayoutVisibility(visibility);
    }

    private void setCanJoinTimeLayoutVisibility(int visibility) {
        if (titleCanJoinTime != null) {
            titleCanJoinTime.setVisibility(visibility);
        }
        if (canJoinTimeText != null) {
            canJoinTimeText.setVisibility(visibility);
        }
    }

    private void setStartTimeLayoutVisibility(int visibility) {
        if (titleStartTime != null) {
            titleStartTime.setVisibility(visibility);
        }
        if (startTimeText != null) {
            startTimeText.setVisibility(visibility);
        }
    }

    /**
     * Listener kept as a final field so the same instance can be both added and removed. Each
     * change first refreshes the labels; only the two authentication results then open the
     * password dialog, with an empty alert line.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onGuestWaitingBeforeConfInfoChanged(GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo) {
            if (guestWaitingBeforeConfInfo == null) {
                HCLog.e(TAG, "onGuestWaitingBeforeConfInfoChanged, guestWaitingBeforeConfInfo null!");
                return;
            }
            refreshWaitingBeforeConfInfo(guestWaitingBeforeConfInfo);
            if (guestWaitingBeforeConfInfo.getResult() == CMS_PARTICIPANT_AUTHENTICATION_FAILED
                || guestWaitingBeforeConfInfo.getResult() == CMS_CONF_AUTHEN_NEED_PASSWORD) {
                // 会议密码不正确
                String titleStr = Utils.getResContext()
                    .getString(R.string.hwmconf_joinbeforehost_password_error);
                String hint = Utils.getResContext()
                    .getString(R.string.hwmconf_join_input_pwd_hint);
                // Cancel closes the prompt and leaves the conference; confirm passes the
                // EditDialog to onClickConfirm, which reads the typed password.
                showNeedPwdDialog(titleStr, hint,  "", (dialog, button, which) -> {
                    dialog.dismiss();
                    leaveConf();
                }, (dialog, button, which) -> onClickConfirm((EditDialog) dialog));
            }
        }
    };

    /**
     * Success and failure both clear the conference UI resources, so the waiting screen is torn
     * down whatever the leave result is.
     */
    private void leaveConf() {
        NativeSDK.getConfCtrlApi()
            .leaveConf(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    HCLog.i(TAG, "waitingBeforeConf, leaveConf onSuccess ");
                    ConfUIConfig.getInstance().clearConfUIResource();

                }

                @Override
                public void onFailed(SDKERR error) {
                    HCLog.e(TAG, "waitingBeforeConf, leaveConf onFailed ");
                    ConfUIConfig.getInstance().clearConfUIResource();
                }
            });
    }

    /**
     * Routes a failed join. A password request reopens the plain password prompt. Data-not-found
     * and not-found-or-auth-failed reopen the prompt with the enter-correct-password alert. Every
     * other code ends in an alert whose button leaves the conference.
     */
    private void handleJoinConfFailed(SDKERR retCode, JoinConfFailedInfo failedInfo) {
        HCLog.i(TAG, "waitingBeforeConf, handleJoinConfFailed retCode: " + retCode);
        if (retCode == CMS_CONF_AUTHEN_NEED_PASSWORD) {
            handleJoinConfNeedPwdNotify();
        } else if (retCode == CMS_CONF_DATA_NOT_FOUND
            || retCode == CMS_CONF_NOT_FOUND_OR_AUTH_FAILED) {
            handleJoinConfPwdErrorNotify();
        } else {
            // The message is chosen in order: the factory's text, then overrides for the two lock
            // codes and for SDK_ACCESS_ERROR, then, if it is still empty, a UT event is recorded
            // and the SIP-disconnect text is used.
            String errorMsg = ErrorMessageFactory.create(retCode);
            if (retCode == CMS_CONF_LINK_LOGIN_LOCKED || retCode == CMS_CONF_ANONYMOUS_LOGIN_LOCKED) {
                errorMsg = Utils.getResContext().getString(R.string.hwmconf_input_tomuch_error_pwd);
            } else if (retCode == SDK_ACCESS_ERROR) {
                errorMsg = Utils.getResContext().getString(R.string.hwmconf_sip_disconnect_join_error);
            }
            if (TextUtils.isEmpty(errorMsg)) {
                ErrorMessageFactory.addCommonErrorUTAction("ut_event_join_conf_fail_common_prompt", retCode.getValue());
                errorMsg = Utils.getResContext().getString(R.string.hwmconf_sip_disconnect_join_error);
            }
            // Only the two RTC codes also post a sticky QuickFeedbackState, so a subscriber that
            // registers later still receives it.
            if (retCode == RTC_SDK_SYNSEND_MSG_ERR || retCode == RTC_SDK_PARAM_ERROR) {
                EventBus.getDefault()
                    .postSticky(new QuickFeedbackState(errorMsg,
                        FeedbackType.QUICK_FEEDBACK_JOIN_CONF_FAIL,
                        errorMsg));
            }
            handleErrorMsg(retCode, errorMsg, failedInfo);
        }
    }

    /**
     * Success only records a UT join event with result code "0"; a null result gives an empty
     * conference id.
     */
    private void handleJoinConfSuccess(JoinConfResultInfo resultInfo) {
        HCLog.i(TAG, "waitingBeforeConf, handleJoinConfSuccess ");
        String confId = resultInfo != null ? resultInfo.getConfId() : "";
        Foundation.getUTHandle()
                .addUTCommonJoinConf(confId, 0, "0", "");
    }

    /**
     * Shows an alert with the acknowledge button and type 3; pressing it dismisses the alert and
     * leaves the conference, so each error path here ends the join attempt.
     */
    private void handleErrorMsg(SDKERR retCode, String errInfo, JoinConfFailedInfo failedInfo) {
        HCLog.i(TAG, "waitingBeforeConf, handleErrorMsg err: " + errInfo);
        showAlertDialog(errInfo, Utils.getResContext()
                .getString(R.string.hwmconf_conflict_i_know),
            3,
            (dialog, button, which) -> {
                dialog.dismiss();
                leaveConf();
            });
    }

    /**
     * Same prompt as the need-password case, but with a non-empty alert line, which makes
     * showNeedPwdDialog show the alert row.
     */
    private void handleJoinConfPwdErrorNotify() {
        showNeedPwdDialog(Utils.getResContext()
                .getString(R.string.hwmconf_joinbeforehost_password_error),
            Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_hint),
            Utils.getResContext().getString(R.string.hwmconf_joinbeforehost_enter_correct_password),
            (dialog, button, which) -> {
                dialog.dismiss();
                leaveConf();
            }, (dialog, button, which) -> onClickConfirm((EditDialog) dialog));
    }

    /**
     * Sends the join request asynchronously. On failure, the error's numeric value and description
     * are recorded for UT before handleJoinConfFailed chooses the next dialog.
     */
    private void doJoinConfById(JoinConfByIdParam joinConfByIdParam) {
        HCLog.i(TAG,
            "WaitingBeforeConf, doJoinConfById confId: " + joinConfByIdParam.getConfId()
                + ", isCamOn: " + joinConfByIdParam.getIsCamOn()
                + ", isMicOn: " + joinConfByIdParam.getIsMicOn());

        SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback =
            new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
                @Override
                public void onSuccess(JoinConfResultInfo resultInfo) {
                    handleJoinConfSuccess(resultInfo);
                }

                @Override
                public void onFailed(SDKERR error, JoinConfFailedInfo failedInfo) {
                    Foundation.getUTHandle().addUTCommonJoinConf(joinConfByIdParam.getConfId(),
                            0, String.valueOf(error.getValue()), error.getDescription());
                    handleJoinConfFailed(error, failedInfo);
                }
            };
        NativeSDK.getConfMgrApi().joinConfById(joinConfByIdParam, callback);
    }

    /**
     * Reached when a retried join still asks for a password; the prompt opens again with an empty
     * alert, so the alert row stays hidden.
     */
    private void handleJoinConfNeedPwdNotify() {
        HCLog.i(TAG,
            "waitingBeforeConf, handleJoinConfNeedPwdNotify ");

        showNeedPwdDialog(Utils.getResContext()
                .getString(R.string.hwmconf_joinbeforehost_password_error),
            Utils.getResContext().getString(R.string.hwmconf_join_input_pwd_hint),
            "", (dialog, button, which) -> {
                dialog.dismiss();
                leaveConf();
            }, (dialog, button, which) -> onClickConfirm((EditDialog) dialog));
    }

    private void showAlertDialog(String content, String confirmBtnStr, int type,
        ButtonParams.OnDialogButtonClick listener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = ConfUI.getiBaseDailogHandle()
            .confirmAlertDialog(content, confirmBtnStr, type, listener, getContext());
    }

    /**
     * Builds a numeric, hidden-text password field limited to 4–16 characters, with a show/hide
     * toggle. Cancel is added before confirm. The alert row is shown only when alert is non-empty,
     * which is why callers pass "" rather than null.
     */
    private void showNeedPwdDialog(String title, String hint, @NonNull String alert,
        ButtonParams.OnDialogButtonClick cancelButtonParams,
                                   ButtonParams.OnDialogButtonClick okButtonParams) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new EditDialogBuilder(getContext()).setTitle(title)
            .setHint(hint)
            .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
            .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_18)
            .setTitlePosition(1)
            .setTitleMargin(0, 0, 0, 0)
            .setAlert(alert)
            .setAlertSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_12)
            .setMaxLength(16)
            .setMinLength(4)
            .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt, cancelButtonParams)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                okButtonParams)
                .setAlertRelativeLayoutVisibility(TextUtils.isEmpty(alert) ? View.GONE : View.VISIBLE)
            .supportShowAndHideToggle(true)
            .show();
    }

    /**
     * Marks the start of the UT join event, then rereads meeting info and waiting info from the
     * SDK at click time. If either is null, the dialog closes without a join.
     */
    private void onClickConfirm(EditDialog dialog) {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo =
                NativeSDK.getConfStateApi().getGuestWaitingBeforeConfInfo();
        if (confBaseInfo == null || guestWaitingBeforeConfInfo == null) {
            HCLog.e(TAG, "onClickConfirm, but meetingInfo or guestWaitingBeforeConfInfo is null!");
            dialog.dismiss();
            return;
        }

        // The nickname comes from the cached own contact info, or is empty when the cache has
        // none. Mic and camera follow the waiting info, and the speaker is always on.
        CorporateContactInfoModel myInfo = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        JoinConfByIdParam joinConfByIdParam = new JoinConfByIdParam().setConfId(confBaseInfo.getConfId())
                .setNickname(myInfo == null ? "" : myInfo.getName())
                .setConfPassword(dialog.getInput())
                .setIsMicOn(guestWaitingBeforeConfInfo.getIsMicOn())
                .setIsSpkOn(true)
                .setIsCamOn(guestWaitingBeforeConfInfo.getIsCamOn());
        doJoinConfById(joinConfByIdParam);
        // The dialog is dismissed after the request is sent; the result arrives later through
        // doJoinConfById's callback, which may open a new dialog.
        dialog.dismiss();
    }
}
