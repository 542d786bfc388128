package com.huawei.hwmbiz.contact.dependency;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * How ContactSearch looks up the details of users by their ids; the app may set its own.
 */
public interface ISearchUserInfo {
    Observable<List<CorporateContactInfoModel>> queryUserDetailById(Application application, List<String> userIdList);
}
