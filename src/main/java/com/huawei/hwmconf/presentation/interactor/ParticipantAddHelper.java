/*
 * Lets the user pick more meeting participants and submits only the newly picked ones to the
 * conference SDK. goRouteAddAttendeesPage snapshots the current attendee list, converts it into
 * pre-selected models and hands both to doAddAttendees, which opens the selection flow through the
 * add-attendees handler held by ConfUI. On success, picks that match a current attendee are
 * dropped, the rest go through addAttendees, and an AddOtherServerAttendeesHandle is asked to
 * check attendees. A failed add shows a centered two-second toast.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AddAttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAddHelper {
    public static final String TAG = ParticipantAddHelper.class.getSimpleName();

    public static void addAttendees(List<AttendeeBaseInfo> addAttendeesList) {
        AddAttendeeList addAttendeeList = new AddAttendeeList();
        // The size is set explicitly next to the list, so the two must describe the same list.
        addAttendeeList.setAttendeeSize(addAttendeesList.size());
        addAttendeeList.setAttendees(addAttendeesList);
        NativeSDK.getConfCtrlApi().addAttendee(addAttendeeList, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "addAttendee onSuccess");
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, "addAttendee onFailed");
                // A timeout gets its own text, with the invite label formatted into the "try
                // again" message. Other codes go through ErrorMessageFactory, and nothing is shown
                // when it yields empty text.
                if (retCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String inviteString = Utils.getResContext()
                        .getString(R.string.hwmconf_toolbar_btn_invite_str);
                    String operationTimeOutText = String.format(Utils.getResContext()
                        .getString(R.string.hwmconf_operation_time_out_try_again), inviteString);
                    showToast(operationTimeOutText, 2000, Gravity.CENTER);
                } else {
                    String failureText = ErrorMessageFactory.create(retCode);
                    if (!TextUtils.isEmpty(failureText)) {
                        showToast(failureText, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    public static void doAddAttendees(List<AttendeeInfo> attendees, List<AttendeeModel> selectedAttendees, Activity activity) {
        ConfUI.getInstance().getAddAttendees().doAddAttendees(activity, selectedAttendees, "",
            false, new HwmCallback<List<AttendeeModel>>() {
                // A failed or cancelled selection is ignored, so nothing is added.
                @Override
                public void onFailed(int i, String s) {
                }

                @Override
                public void onSuccess(List<AttendeeModel> attendeeModels) {
                    List<AttendeeBaseInfo> sdkAttendeeInfos = AttendeeModel.transform(attendeeModels);
                    // For each current attendee, at most one matching pick is removed, because of
                    // the break after the first match. A match is an equal number, or a non-empty
                    // account id equal to the user id as text. Example: current attendee number
                    // 100, picks 100 and 200; index 0 is removed and only 200 is sent.
                    for (int i = 0; i < attendees.size(); i++) {
                        for (int j = 0; j < sdkAttendeeInfos.size(); j++) {
                            if (attendees.get(i).getNumber().equals(sdkAttendeeInfos.get(j).getNumber()) ||
                                (!TextUtils.isEmpty(sdkAttendeeInfos.get(j).getAccountId()) &&
                                    sdkAttendeeInfos.get(j).getAccountId().equals(attendees.get(i).getUserId() + ""))) {
                                sdkAttendeeInfos.remove(j);
                                break;
                            }
                        }
                    }
                    addAttendees(sdkAttendeeInfos);
                    // The check runs right after the add request is issued, not after the SDK
                    // reports its result.
                    if (ConfUI.getInstance().getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
                        ((AddOtherServerAttendeesHandle) ConfUI.getInstance().getAddAttendees()).checkAttendees();
                    }
                }
            });
    }

    public static void goRouteAddAttendeesPage(Activity activity) {
        List<AttendeeInfo> attendees = new ArrayList<>();
        // A null list from the SDK is treated as a meeting with no attendees.
        List<AttendeeInfo> inMeetAtteendees = NativeSDK.getConfStateApi().getAttendeeList();
        if (inMeetAtteendees == null) {
            inMeetAtteendees = new ArrayList<>();
        }
        attendees.addAll(inMeetAtteendees);
        List<AttendeeModel> selectedAttendees = new ArrayList<>();
        for (int i = 0; i < attendees.size(); i++) {
            selectedAttendees.add(AttendeeModel.transform(attendees.get(i)));
        }
        doAddAttendees(attendees, selectedAttendees, activity);
    }


    /**
     * Builds the toast on the application context, so it needs no activity.
     */
    public static void showToast(String text, int duration, int gravity) {
        ToastBuilder.getInstance()
            .setmContextReference(Utils.getApp())
            .setmText(text)
            .setmDuration(duration)
            .setmGravity(gravity)
            .showToast();
    }
}
