/*
 * Declares the corporate directory calls, each returning an RxJava Observable: paged or scoped
 * searches emit a CorporateContactInfoSearchResultModel, lookups by account, number or third-party
 * account emit contact models, and the upload calls emit a Boolean. MyInfoCache loads the
 * signed-in user's profile through downloadMyInfo and casts the emitted contact to MyInfoModel,
 * which holds because CorporateContactInfoModel extends it.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

import org.json.JSONException;

/**
 * The CorporateContactInfoApi calls that its implementation in the tree serves.
 */
public interface CorporateContactInfoApi extends UnClearableApi {
    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int count, String searchKey);

    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String searchKey);

    Observable<CorporateContactInfoSearchResultModel> queryUserDetails(int offset, int count, String searchKey);

    Observable<CorporateContactInfoSearchResultModel> queryUserDetailsMyDept(int offset, int count);

    Observable<CorporateContactInfoModel> downloadUserDetail(String account);

    /**
     * Declares the checked JSONException, so a caller must catch or rethrow it at the call itself,
     * not only handle it as an error on the returned stream.
     */
    Observable<List<CorporateContactInfoModel>> downloadUserDetailList(List<String> uuidList) throws JSONException;

    Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int count, String searchKey,
        String deptCode, boolean querySubDept, CorporateContactSearchConstant.CorporateContactSearchScope searchScope);

    Observable<CorporateContactInfoModel> queryUserDetailByAccount(String account);

    Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number);

    /**
     * Emits a list of matches for the number, where queryUserDetailByNumber emits a single
     * contact.
     */
    Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(String number);

    Observable<CorporateContactInfoModel> downloadMyInfo();

    Observable<Boolean> uploadSignature(String signature);

    Observable<Boolean> uploadName(String name);

    Observable<Boolean> uploadMobile(String mobile);

    Observable<CorporateContactInfoSearchResultModel> queryHardTerminal(int offset, int count, String searchKey);

    Observable<CorporateContactInfoModel> queryUserDetailByThirdAccount(String thirdAccount);
}
