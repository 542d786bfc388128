/*
 * Holds one entry of the time-zone JSON asset that TimeZoneUtil parses with Gson; all values stay
 * strings.
 */
package com.huawei.hwmconf.sdk.util.timezone;

import com.huawei.hwmfoundation.base.BaseModel;

public class TimeZoneInfo extends BaseModel {
    public String timeZone;

    public String timeZoneDesc;

    /**
     * Parsed with Integer.parseInt by getTimeZoneIdByPos, so it must hold a decimal integer.
     */
    public String timeZoneID;

    /**
     * Passed to TimeZone.getTimeZone for offset math; an unknown ID resolves to GMT, offset zero.
     */
    public String timeZoneName;

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneDesc() {
        return timeZoneDesc;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneDesc(String timeZoneDesc) {
        this.timeZoneDesc = timeZoneDesc;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }
}
