/*
 * Decides conference-related facts for the client: whether a dial list may proceed given the
 * corporate PSTN setting, whether that list holds any phone number, and whether the logged-in user
 * scheduled a given conference. checkPstnAccess builds on containPstnNumber, while isCreator reads
 * the cached own-contact info.
 */
package com.huawei.hwmbiz.util;

import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.util.List;
import java.util.Objects;

public class ConfInfoUtil {

    public static final String TAG = ConfInfoUtil.class.getSimpleName();

    /**
     * 检查是否呼叫电话，且当前客户端是否支持电话入会
     *
     * @param attendeeList 列表
     * @return boolean
     */
    public static boolean checkPstnAccess(List<AttendeeBaseInfo> attendeeList) {
        // A null corporate config leaves configValue false, so PSTN is treated as disabled.
        CorpConfigParam configParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        boolean configValue = false;
        if (configParam != null) {
            configValue = configParam.getEnablePstn();
        }

        // Access is refused in only one case: the list holds a phone number and PSTN is not
        // enabled. An empty or null list always passes.
        if (containPstnNumber(attendeeList) && !configValue) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否存在电话号码
     *
     * @param attendeeList 列表
     * @return boolean
     */
    public static boolean containPstnNumber(List<AttendeeBaseInfo> attendeeList) {
        if (attendeeList != null) {
            for (AttendeeBaseInfo callInfo : attendeeList) {
                // Numbers matching an optional "+" followed by "99" are not counted as phone
                // numbers. For example, "+99123" is skipped, while "+86123" returns true.
                if (callInfo.getNumber() != null && !(callInfo.getNumber().matches("^\\+?99.*$"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCreator(ConfBaseInfo confBaseInfo) {
        CorporateContactInfoModel myInfo = MyInfoCache.getInstance(Utils.getApp()).getMyInfo();
        if (myInfo != null) {
            return Objects.equals(confBaseInfo.getScheduserUuid(), myInfo.getAccount()) || Objects.equals(confBaseInfo.getScheduserName(),
                    myInfo.getName());
        }
        HCLog.i(TAG, "isCreator MyInfoModel null");
        return false;
    }
}
