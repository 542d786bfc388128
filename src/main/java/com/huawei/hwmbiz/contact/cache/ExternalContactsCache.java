package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The user's external contacts as the server lists them, kept until logout releases the cache and
 * loaded again after each add, change or delete.
 */
public class ExternalContactsCache extends AbsCache<List<ExternalContactInfoModel>> {
    public static final String TAG = "ExternalContactsCache";

    public final Application application;

    public static synchronized ExternalContactsCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(ExternalContactsCache.class, application);
    }

    public ExternalContactsCache(Application application) {
        super("loadExternalContacts");
        this.application = application;
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> forceLoad() {
        return ExternalContactInfoImpl.getInstance(application).queryAllExternalContact();
    }

    @Override
    public void beforeSetNewCacheData(List<ExternalContactInfoModel> newCache) {
        HCLog.i(TAG, "external contacts: " + (newCache == null ? "cleared" : newCache.size()));
    }

    /** Loads the list from the server again, also when one is kept. */
    public Observable<List<ExternalContactInfoModel>> loadFromUSG() {
        return getCacheDataAsyncBlockForceLoad();
    }
}
