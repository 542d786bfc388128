package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

/**
 * The signed-in user's own profile (their contact record), loaded from the server once and kept
 * until logout releases the cache.
 */
public class MyInfoCache extends AbsCache<MyInfoModel> {
    public static final String TAG = "MyInfoCache";

    public final Application application;

    public static synchronized MyInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyInfoCache.class, application);
    }

    public MyInfoCache(Application application) {
        super("loadMyInfo");
        this.application = application;
    }

    @Override
    public Observable<MyInfoModel> forceLoad() {
        return CorporateContactInfoImpl.getInstance(application).downloadMyInfo().map(model -> (MyInfoModel) model);
    }

    @Override
    public void beforeSetNewCacheData(MyInfoModel newCache) {
        HCLog.i(TAG, "my info " + (newCache == null ? "cleared" : "loaded"));
    }

    /** Loads the profile from the server again, also when one is kept. */
    public Observable<MyInfoModel> loadMyInfoFromUSG() {
        return getCacheDataAsyncBlockForceLoad();
    }

    /** The profile kept, or null before it is loaded. */
    public CorporateContactInfoModel getMyInfo() {
        return (CorporateContactInfoModel) getCacheData();
    }

    public CorporateContactInfoModel getMyInfoCacheSyn() {
        return getMyInfo();
    }
}
