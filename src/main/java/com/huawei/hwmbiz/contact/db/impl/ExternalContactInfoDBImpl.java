package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.ExternalContactsCache;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The external contacts kept on the device: the list held by ExternalContactsCache, loaded from
 * the server when none is kept. Deleting takes the given ids out of it at once, before the list is
 * loaded again from the server.
 */
public class ExternalContactInfoDBImpl {
    public static final String TAG = "ExternalContactInfoDBImpl";

    private final Application application;

    private ExternalContactInfoDBImpl(Application application) {
        this.application = application;
    }

    public static ExternalContactInfoDBImpl getInstance(Application application) {
        return new ExternalContactInfoDBImpl(application);
    }

    /** Emits true when at least one kept contact had one of the ids. */
    public Observable<Boolean> deleteExternalContact(List<String> idList) {
        return Observable.fromCallable(() -> {
            ExternalContactsCache cache = ExternalContactsCache.getInstance(application);
            List<ExternalContactInfoModel> kept = cache.getCacheData();
            if (kept == null || idList == null) {
                return false;
            }
            List<ExternalContactInfoModel> left = new ArrayList<>();
            for (ExternalContactInfoModel model : kept) {
                if (!idList.contains(model.getId())) {
                    left.add(model);
                }
            }
            cache.setCacheData(left);
            HCLog.i(TAG, "deleted " + (kept.size() - left.size()) + " external contacts");
            return left.size() < kept.size();
        });
    }

    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        return ExternalContactsCache.getInstance(application).getCacheDataAsyncBlock();
    }
}
