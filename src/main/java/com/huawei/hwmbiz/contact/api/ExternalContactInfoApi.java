/*
 * Declares the external contact calls as RxJava Observables: add, change and delete emit a
 * Boolean, and the queries emit one contact or a list. ExternalContactsCache fills itself from
 * queryAllExternalContact.
 */
package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The ExternalContactInfoApi calls that its implementation in the tree serves.
 */
public interface ExternalContactInfoApi extends UnClearableApi {
    Observable<Boolean> addExternalContact( ExternalContactInfoModel externalContactInfoModel );

    /**
     * Deletes one contact by id; the List overload takes several ids.
     */
    Observable<Boolean> deleteExternalContact( String idToDelete );

    Observable<Boolean> modifyExternalContact( ExternalContactInfoModel externalContactInfoModel );

    Observable<List<ExternalContactInfoModel>> queryAllCorpExternalContact();

    Observable<List<ExternalContactInfoModel>> queryAllExternalContact();

    Observable<List<ExternalContactInfoModel>> queryCorpExternalContact(String s);

    Observable<List<ExternalContactInfoModel>> queryExternalContact(String s);

    Observable<ExternalContactInfoModel> queryExternalContactById( String id );

    Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone( String searchKey );

    Observable<List<ExternalContactInfoModel>> queryExternalContacts( String searchKey );

    /**
     * The paged form of queryExternalContact, taking an offset and a page size besides the search
     * key.
     */
    Observable<List<ExternalContactInfoModel>> queryExternalContact( int offset, int pageSize, String searchKey );

    Observable<Boolean> deleteExternalContact( List<String> idList );
}
