/*
 * Holds the server addresses for a network detection run plus an international flag, filled by
 * chained setters such as setIsIntl(true).setMsSrv(a); there are no getters, so readers use the
 * public fields.
 */
package com.huawei.hwmsdk.model.result;

/**
 * UtilsNetDetectSrvs: a record the meeting SDK hands over or takes, field by field.
 */
public class UtilsNetDetectSrvs {
    public boolean isIntl;
    public String middleSrv;
    public String msSrv;
    public String sbcSrv;

    public UtilsNetDetectSrvs setIsIntl(boolean isIntl) {
        this.isIntl = isIntl;
        return this;
    }

    public UtilsNetDetectSrvs setMiddleSrv(String middleSrv) {
        this.middleSrv = middleSrv;
        return this;
    }

    public UtilsNetDetectSrvs setMsSrv(String msSrv) {
        this.msSrv = msSrv;
        return this;
    }

    public UtilsNetDetectSrvs setSbcSrv(String sbcSrv) {
        this.sbcSrv = sbcSrv;
        return this;
    }
}
