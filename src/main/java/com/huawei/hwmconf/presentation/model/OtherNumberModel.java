/*
 * Holds a phone number with an int type code and a hide mode, and turns them into a localized
 * label through getDesc. The type code picks a format string resource, and only the mobile type
 * passes the hide mode on, via PhoneNumUtil.
 */
package com.huawei.hwmconf.presentation.model;

import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;

public class OtherNumberModel {
    public String number;
    public int type;
    public NumberHideType numberHideType;

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public OtherNumberModel(String number, int type, NumberHideType numberHideType) {
        this.number = number;
        this.type = type;
        this.numberHideType = numberHideType;
    }

    public String getDesc() {
        // A null or empty number gives an empty label without reading any resources.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String desc = "";
        // Code 1 is home, 2 office, 3 and 4 the two other-number labels, 5 short number and 6 IP
        // phone.
        if (type == 1) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_home_number), number);
        } else if (type == 0) {
            String mobileNumber = PhoneNumUtil.formatPhoneNumber(Utils.getResContext(), number,
                    numberHideType == NumberHideType.HIDE_MIDDLE);
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_phone_mobile), mobileNumber);
        } else if (type == 2) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_phone_office), number);
        } else if (type == 3) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_other_phone_number), number);
        } else if (type == 4) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_other_phone_number_two), number);
        } else if (type == 5) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_short_number), number);
        } else if (type == 6) {
            desc = String.format(Utils.getResContext().getString(R.string.hwmconf_ip_phone_number), number);
        }
        // A code outside 0 to 6, for example 7, returns an empty string.
        return desc;
    }


    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }
}
