/*
 * Holds the process Application and an init flag in one instance that the holder class creates on
 * the first getInstance call; init only stores the application, so isInit stays false until a
 * caller calls setInit.
 */
package com.huawei.cloudlink.tup;

import android.app.Application;

public class TupHelper {

    public Application sApplication;

    public static class TupHelperHolder {
        public static final TupHelper INSTANCE = new TupHelper();
    }

    public boolean isInit = false;

    public static TupHelper getInstance() {
        return TupHelper.TupHelperHolder.INSTANCE;
    }

    public Application getApp() {
        return sApplication;
    }

    public void init(Application application) {
        this.sApplication = application;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    private TupHelper() {

    }
}
