/*
 * Declares the department directory calls as RxJava Observables: the four overloads of
 * downloadDepartmentContactInfo differ only in whether a sub-department flag and a search scope
 * are passed, and the page size is read and set through its own pair of calls.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The DepartmentInfoApi calls that its implementation in the tree serves.
 */
public interface DepartmentInfoApi extends UnClearableApi {
    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageOffset);

    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageOffset);

    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageOffset, CorporateContactSearchScope searchScope);

    Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageOffset, CorporateContactSearchScope searchScope);

    /**
     * DepartmentTreeInfoCache keeps every department in the emitted list by its code and, for an
     * empty code, takes the first one as the root.
     */
    Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode);

    Observable<Integer> getPageSize();

    Observable<Boolean> setPageSize(int size);
}
