package com.huawei.hwmbiz.contact.cache;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.impl.DepartmentInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentTreeInfoModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;

import java.util.NoSuchElementException;

/**
 * The corporate directory's department tree as far as the user has opened it: the department the
 * signed-in user belongs to (the first of their profile's department codes) and each department
 * downloaded, by code, kept until logout releases the cache.
 */
public class DepartmentTreeInfoCache extends AbsCache<DepartmentTreeInfoModel> {
    public static final String TAG = "DepartmentTreeInfoCache";

    public final Application application;

    public static synchronized DepartmentTreeInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(DepartmentTreeInfoCache.class, application);
    }

    public DepartmentTreeInfoCache(Application application) {
        super("loadDepartmentTree");
        this.application = application;
    }

    @Override
    public Observable<DepartmentTreeInfoModel> forceLoad() {
        return MyInfoCache.getInstance(application).getCacheDataAsyncBlock().map(myInfo -> {
            DepartmentTreeInfoModel model = new DepartmentTreeInfoModel();
            JSONArray deptCodes = ((CorporateContactInfoModel) myInfo).getDeptCodes();
            model.setMyDepartmentCode(deptCodes == null ? "" : deptCodes.optString(0, ""));
            return model;
        });
    }

    @Override
    public void beforeSetNewCacheData(DepartmentTreeInfoModel newCache) {
        HCLog.i(TAG, "department tree " + (newCache == null ? "cleared" : "loaded"));
    }

    /** The code of the user's own department, "" when the profile names none. */
    public Observable<String> getMyDepartmentCode() {
        return getCacheDataAsyncBlock().map(DepartmentTreeInfoModel::getMyDepartmentCode);
    }

    /**
     * The department of that code ("" for the root), downloaded with its children the first time.
     */
    public Observable<DepartmentInfoModel> getDepartmentInfo(String deptCode) {
        return getCacheDataAsyncBlock().flatMap(tree -> {
            DepartmentInfoModel kept = tree.getDepartmentInfoModelHashMap().get(deptCode);
            if (kept != null) {
                return Observable.just(kept);
            }
            return DepartmentInfoImpl.getInstance(application).downloadDepartmentInfo(deptCode).map(list -> {
                DepartmentInfoModel found = null;
                for (DepartmentInfoModel model : list) {
                    tree.getDepartmentInfoModelHashMap().put(model.getDeptCode(), model);
                    if (found == null && (TextUtils.isEmpty(deptCode) || deptCode.equals(model.getDeptCode()))) {
                        found = model;
                    }
                }
                if (found == null) {
                    throw new NoSuchElementException("no department " + deptCode);
                }
                return found;
            });
        });
    }
}
