package com.huawei.hwmbiz.setting;

/**
 * Holds the store of the user's private settings that the business layer is set up with.
 */
public class Setting {
    private static DBPrivateConfigApi dbPrivateConfigApi;

    private Setting() {
    }

    public static synchronized void setDbPrivateConfigApi(DBPrivateConfigApi api) {
        dbPrivateConfigApi = api;
    }

    public static synchronized DBPrivateConfigApi getDbPrivateConfigApi() {
        return dbPrivateConfigApi;
    }
}
