package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The steps of a call or conference that the host app adapts: before and after calls, anonymous joins, and looking up a number's owner.
 */
public interface IInMeetingDifferenceHandle {
    void afterCallEnded(CallInfo callInfo);

    void beforeIncomingCall(String callId, Boolean haveAccept);

    void beforeTransToConf(List<HwmAttendeeInfo> mAttendeeInfoList, HwmCallback<String> callback);

    void dealAnonymouseErrorInfo(boolean gotoContact);

    boolean defaultFirstUse();

    void doLeaveFromAnonymouse();

    void prepareForCall(Activity activity);

    void prepareForConf(Bundle bundle, Intent intent);

    Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number);

    void setCurrentCallState(Boolean bool);
}
