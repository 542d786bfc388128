/*
 * Holds a lazily created singleton and a replaceable ISearchUserInfo, whose default looks up user
 * details through CorporateContactInfoImpl.
 */
package com.huawei.hwmbiz.contact;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.dependency.ISearchUserInfo;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import org.json.JSONException;

public class ContactSearch {
    public static final String TAG = ContactSearch.class.getSimpleName();

    public static ISearchUserInfo searchUserInfo;

    public static volatile ContactSearch mInstance;

    /**
     * Creates the instance on the first call, and the class lock keeps it to one.
     */
    public static synchronized ContactSearch getInstance() {
        if (mInstance == null) {
            mInstance = new ContactSearch();
        }
        return mInstance;
    }

    /**
     * Returns the instance set through setSearchUserInfo, or creates the default once. Both
     * methods lock the class, so a setter call cannot interleave with creation.
     */
    public synchronized static ISearchUserInfo getSearchUserInfo() {
        if (searchUserInfo != null) {
            return searchUserInfo;
        }
        searchUserInfo = new ISearchUserInfo() {
            @Override
            public Observable<List<CorporateContactInfoModel>> queryUserDetailById(Application application,
                                                                                   List<String> userIdList) {
                try {
                    return CorporateContactInfoImpl.getInstance(application).downloadUserDetailList(userIdList);
                } catch (JSONException e) {
                    HCLog.i(TAG, "down load user detail" + e.toString());
                }
                // Reached only after a JSONException, so callers must handle a null Observable.
                return null;
            }
        };
        return searchUserInfo;
    }

    public synchronized static void setSearchUserInfo(ISearchUserInfo userInfo) {
        searchUserInfo = userInfo;
    }

}
