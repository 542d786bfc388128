/*
 * The picker's result arrives either as a raw Intent or through an activity's onActivityResult
 * values, and the add itself reports back through an HwmCallback typed with the attendee list.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import java.util.List;

/**
 * Adds the contacts the user picked to the conference as attendees.
 */
public interface IAddAttendeesHandle {
    void dealContactSelect(Intent data);

    void doAddAttendees(Activity activity, List<AttendeeModel> attendeeModelList, String curConfId, boolean isAddAttendee, HwmCallback<List<AttendeeModel>> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
