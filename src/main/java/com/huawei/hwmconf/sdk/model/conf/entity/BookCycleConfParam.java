/*
 * Pairs a BookConfParam with a CycleConfParam in one holder; both public fields start null and are
 * plain references stored and returned by the accessors, with no check that either is present.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.param.CycleConfParam;

@OpenSdkClass(name = "BookCycleConfParam")
public class BookCycleConfParam {
    public BookConfParam bookConfParam;
    public CycleConfParam cycleConfParam;

    public BookConfParam getBookConfParam() {
        return bookConfParam;
    }

    public CycleConfParam getCycleConfParam() {
        return cycleConfParam;
    }

    public void setBookConfParam(BookConfParam bookConfParam) {
        this.bookConfParam = bookConfParam;
    }

    public void setCycleConfParam(CycleConfParam cycleConfParam) {
        this.cycleConfParam = cycleConfParam;
    }
}
