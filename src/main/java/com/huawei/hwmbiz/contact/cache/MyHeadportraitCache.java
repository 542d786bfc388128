package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.rxjava3.core.Observable;

/**
 * The signed-in user's own head portrait, downloaded once by the user's uuid and kept until
 * logout releases the cache.
 */
public class MyHeadportraitCache extends AbsCache<HeadPortraitInfoModel> {
    public final Application application;

    public static synchronized MyHeadportraitCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyHeadportraitCache.class, application);
    }

    public MyHeadportraitCache(Application application) {
        super("loadMyHeadportrait");
        this.application = application;
    }

    @Override
    public Observable<HeadPortraitInfoModel> forceLoad() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock()
            .flatMap(uuid -> HWMBizSdk.getHeadPortraitInfoApi().downloadHeadPortrait(uuid));
    }

    @Override
    public void beforeSetNewCacheData(HeadPortraitInfoModel newCache) {
    }

    /** Downloads the portrait again, also when one is kept (after the user changed it). */
    public Observable<HeadPortraitInfoModel> loadMyHeadportraitFromUSG() {
        return getCacheDataAsyncBlockForceLoad();
    }
}
