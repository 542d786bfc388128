/*
 * Implements the external-contact API as HTTPS calls: each operation first waits for
 * ContactRequestDepency to supply host, port and token, then sends an RxHttp request and relays
 * the outcome through an RxJava emitter. Add and modify reload ExternalContactsCache from the
 * server after success and post an ExternalContactUpdateState on EventBus; delete also removes the
 * ids from the local database. Queries turn a JSON object holding "data" and "count" into a sorted
 * list of ExternalContactInfoModel. HTTP status failures become ServerException with the status
 * code and the x-request-id response header, while other errors pass through unchanged.
 * Convenience overloads fix offset 0 and a page size of 500 or 20, then delegate to the paged
 * queries.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.cache.ExternalContactsCache;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.ExternalContactUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * Each operation passes the stored Application to ContactRequestDepency, ExternalContactsCache and
 * ExternalContactInfoDBImpl to reach the shared helpers.
 */
public class ExternalContactInfoImpl implements ExternalContactInfoApi {

    public static final String TAG = ExternalContactInfoImpl.class.getSimpleName();

    public Application mApplication;

    public ExternalContactInfoImpl( Application application )
    {
        this.mApplication = application;
    }

    /**
     * Instances come from ApiFactory rather than direct construction, and the method is
     * synchronized on the class, so concurrent callers go through the factory one at a time.
     */
    public synchronized static ExternalContactInfoApi getInstance( Application app )
    {
        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoImpl.class, app, true);
    }

    @Override
    @CheckToken
    public Observable<Boolean> addExternalContact( ExternalContactInfoModel externalContactInfoModel )
    {
        // Nothing is sent until the returned Observable is subscribed, and each subscription waits
        // for the dependency again and issues a new POST.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {

            HCLog.i(TAG,"[saveExternalContact] start.");

            String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/personal-external-contacts", contactRequestDepency.getHost(), contactRequestDepency.getPort());
            RxHttp.postJson(url)
                .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                .setJsonBody(externalContactInfoModel.getJsonToAdd().toString())
                .asString()
                .subscribe(response -> {
                    JSONObject jsonObject = new JSONObject(response);
                    HCLog.i(TAG,"[saveExternalContact] get response.");
                    // Success is judged by an "id" field in the body, not only by the HTTP status,
                    // so a 2xx reply without "id" is reported as a BizException.
                    if (jsonObject.has("id")) {

                        // True is emitted only after the cache reload ends, so a subscriber
                        // reading the cache sees the new contact; a reload failure is logged but
                        // still reports success, and the update event with code 1 is posted only
                        // when the reload succeeds.
                        ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(externalContactInfoModelList->{
                            EventBus.getDefault().post(new ExternalContactUpdateState(1));

                            emitter.onNext(true);
                        }, throwable -> {
                            HCLog.e(TAG,"[saveExternalContact] load usg failed:" + throwable.toString());
                            emitter.onNext(true);
                        });

                        // The reload above is asynchronous, so this line can be logged before its
                        // result arrives.
                        HCLog.i(TAG,"[saveExternalContact] succeed.");
                    } else {
                        HCLog.e(TAG,"[saveExternalContact] missing id.");
                        emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_ADD_FAILED));
                    }
                }, throwable -> {
                    HCLog.e(TAG,"[saveExternalContact] failed: " + throwable.toString());
                    // An HTTP status failure is mapped to ServerException with the status code and
                    // the x-request-id response header so callers can tell server rejections from
                    // network or parsing errors.
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                        emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError(throwable);
                    }
                });
        }, throwable -> {
            HCLog.e(TAG,"[saveExternalContact] waitContactRequestDepency failed:" + throwable.toString());
            emitter.onError(throwable);
        }));
    }

    @Override
    public Observable<Boolean> deleteExternalContact( String idToDelete )
    {
        // Wrapping the id in a one-element list reuses the list overload, so a single delete gets
        // the same request body, database delete, cache reload and event.
        List<String> listToDelete = new ArrayList<>();
        listToDelete.add(idToDelete);
        return deleteExternalContact(listToDelete);
    }

    @Override
    @CheckToken
    public Observable<Boolean> modifyExternalContact( ExternalContactInfoModel externalContactInfoModel )
    {
        return Observable.create(emitter -> {
            // The id is checked before waiting for the dependency, so a null or empty id fails at
            // once with no network call; TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(externalContactInfoModel.getId())) {
                emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {

                HCLog.i(TAG,"[modifyExternalContact] start.");
                // The id is appended as the last path segment; id "42" gives
                // ".../personal-external-contacts/42".
                String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/personal-external-contacts/" + externalContactInfoModel.getId(), contactRequestDepency.getHost(), contactRequestDepency.getPort());
                // The modify request is a PUT with the same body built by getJsonToAdd as for add;
                // only the method and the id in the path differ.
                RxHttp.putJson(url)
                    .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                    .setJsonBody(externalContactInfoModel.getJsonToAdd().toString())
                    .asString()
                    .subscribe(response -> {
                        // The body is not inspected here, so any successful status counts as a
                        // modification.
                        HCLog.i(TAG,"[modifyExternalContact] get response.");

                        // As in add, true waits for the cache reload and is emitted even when it
                        // fails; the update event with code 2 follows only a successful reload.
                        ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(externalContactInfoModelList->{
                            EventBus.getDefault().post(new ExternalContactUpdateState(2));
                            emitter.onNext(true);
                        }, throwable -> {
                            HCLog.e(TAG,"[modifyExternalContact] load usg failed:" + throwable.toString());
                            emitter.onNext(true);
                        });

                    }, throwable -> {
                        HCLog.e(TAG,"[modifyExternalContact] Failure: " + throwable.toString());
                        if (throwable instanceof HttpStatusCodeException) {
                            HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                            emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                    httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                        } else {
                            emitter.onError(throwable);
                        }
                    });
            }, throwable -> {
                HCLog.e(TAG,"[modifyExternalContact] waitContactRequestDepency failed:" + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    /**
     * Corporate listing reads only the first page of 500 with an empty search key, so contacts
     * past offset 500 are not returned by this call.
     */
    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllCorpExternalContact()
    {
        return queryCorpExternalContact(0, 500, "");
    }


    @Override
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact()
    {
        // The personal listing also reads one page: offset 0, limit 500, empty search key.
        return queryExternalContact(0, 500, "");
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryCorpExternalContact(String s)
    {
        // Corporate search keeps the page size of 500 used by the full listing.
        return queryCorpExternalContact(0, 500, s);
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact(String s)
    {
        // Personal search returns at most 20 matches, unlike the 500 used for listings.
        return queryExternalContact(0, 20, s);
    }

    @Override
    @CheckToken
    public Observable<ExternalContactInfoModel> queryExternalContactById( String id )
    {
        return Observable.create(emitter -> {

            // An empty or null id is rejected before any request is made.
            if (TextUtils.isEmpty(id)) {
                emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {
                HCLog.i(TAG, "[queryExternalContactById] start.");
                String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/personal-external-contacts/" + id, contactRequestDepency.getHost(), contactRequestDepency.getPort());
                RxHttp.get(url)
                    .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                    .asString()
                    .subscribe(response -> {
                        HCLog.i(TAG, "[queryExternalContactById] get response.");
                        // The whole response body is parsed as one contact object rather than a
                        // list wrapped in "data".
                        JSONObject jsonObject = new JSONObject(response);
                        emitter.onNext(new ExternalContactInfoModel(jsonObject));
                    }, throwable -> {
                        HCLog.e(TAG, "[queryExternalContactById] from server, Failure: " + throwable.toString());
                        if (throwable instanceof HttpStatusCodeException) {
                            HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                            emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                    httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                        } else {
                            emitter.onError(throwable);
                        }
                    });

            }, throwable -> {
                HCLog.e(TAG, "[queryExternalContactById] waitContactRequestDepency failed:" + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContactByPhone( String searchKey )
    {
        // Phone lookup is the same request as a personal text search, with searchKey passed
        // through and a limit of 20.
        return queryExternalContact(0, 20, searchKey);
    }

    // Failures are reported as an empty list instead of an error.
    @Override
    @SuppressLint("RxjavaEmitterDetector")
    public Observable<List<ExternalContactInfoModel>> queryExternalContacts( String searchKey )
    {
        // Every failure of the inner query, whether from waiting for the dependency, the server or
        // parsing, lands in the error callback below, which emits an empty list.
        return Observable.create(emitter -> queryExternalContact(0,20,searchKey).subscribe(externalContactInfoModelList->{
            emitter.onNext(externalContactInfoModelList);
        },throwable -> {
            HCLog.e(TAG, "[queryExternalContacts] waitContactRequestDepency failed:" + throwable.toString());
            emitter.onNext(new ArrayList<ExternalContactInfoModel>());
        }));
    }


    @CheckToken
    private Observable<List<ExternalContactInfoModel>> queryCorpExternalContact( int offset, int pageSize, String searchKey )
    {
        // Corporate contacts use the external-contacts endpoint with searchScope CORP, while
        // personal ones use personal-external-contacts; otherwise the parsing and error mapping
        // match queryExternalContact.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {

            HCLog.i(TAG,"[queryCorpExternalContact] start. offset:" +offset + " pageSize:" +pageSize);
            String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/external-contacts", contactRequestDepency.getHost(), contactRequestDepency.getPort());
            // For a GET, RxHttp adds each add() pair as a query parameter, so offset, searchKey,
            // limit and searchScope travel in the URL.
            RxHttp.get(url)
                .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                .add("offset", offset)
                .add("searchKey",searchKey)
                .add("limit", pageSize)
                .add("searchScope","CORP")
                .asString()
                .subscribe(response -> {
                    // A JSONException thrown in this callback, for a non-JSON body or a missing
                    // "count", is routed by RxJava's lambda observer to the error callback below
                    // and forwarded unchanged.
                    JSONObject jsonObject = new JSONObject(response);

                    // A response without "data" is a BizException even when the status was
                    // successful, whereas an empty "data" array yields an empty list.
                    if (jsonObject.has("data")) {
                        String count = jsonObject.getString("count");
                        HCLog.i(TAG,"[queryCorpExternalContact] from server, count:" + count);

                        List<ExternalContactInfoModel> externalContacts = new ArrayList<>();
                        JSONArray terminalArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < terminalArray.length(); i++) {
                            JSONObject externalContactObject = terminalArray.getJSONObject(i);
                            externalContacts.add(new ExternalContactInfoModel(externalContactObject));
                        }

                        // Sorting uses ExternalContactInfoModel's compareTo, so the order seen by
                        // callers is defined there and not by the server.
                        Collections.sort(externalContacts);
                        // Every successful query, even one returning no contacts, posts an update
                        // event with code 0 before the list is emitted.
                        EventBus.getDefault().post(new ExternalContactUpdateState(0));
                        emitter.onNext(externalContacts);
                    } else {
                        HCLog.i(TAG,"[queryCorpExternalContact] from server, has no data.");
                        emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_QUERY_NO_DATA));
                    }
                }, throwable -> {
                    HCLog.e(TAG,"[queryCorpExternalContact] from server, Failure: " + throwable.toString());
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                        emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError( throwable);
                    }
                });

        }, throwable -> {
            HCLog.e(TAG,"[queryCorpExternalContact] waitContactRequestDepency failed:" + throwable.toString());
            emitter.onError( throwable);
        }));
    }

    @CheckToken
    @Override
    public Observable<List<ExternalContactInfoModel>> queryExternalContact( int offset, int pageSize, String searchKey )
    {
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {

            // The search key is not written to the log.
            HCLog.i(TAG,"[queryExternalContact] start. offset:" +offset + " pageSize:" +pageSize);
            // The URL is the same collection path used by add; a GET with query parameters lists
            // rather than creates.
            String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/personal-external-contacts", contactRequestDepency.getHost(), contactRequestDepency.getPort());
            RxHttp.get(url)
                .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                .add("offset", offset)
                .add("limit", pageSize)
                .add("searchKey",searchKey)
                .asString()
                .subscribe(response -> {
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing "data" key gives a BizException; a present but empty array gives
                    // an empty list.
                    if (jsonObject.has("data")) {
                        String count = jsonObject.getString("count");
                        HCLog.i(TAG,"[queryExternalContact] from server, count:" + count);

                        List<ExternalContactInfoModel> externalContacts = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject externalContactObject = array.getJSONObject(i);
                            externalContacts.add(new ExternalContactInfoModel(externalContactObject));
                        }

                        // The list is sorted by ExternalContactInfoModel's natural order before it
                        // is emitted.
                        Collections.sort(externalContacts);
                        // The event with code 0 is posted before subscribers get the list.
                        EventBus.getDefault().post(new ExternalContactUpdateState(0));
                        emitter.onNext(externalContacts);
                    } else {
                        HCLog.i(TAG,"[queryExternalContact] from server, has no data.");
                        emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_QUERY_NO_DATA));
                    }
                }, throwable -> {
                    HCLog.e(TAG,"[queryExternalContact] from server, Failure: " + throwable.toString());
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                        emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError( throwable);
                    }
                });

        }, throwable -> {
            HCLog.e(TAG,"[queryExternalContact] waitContactRequestDepency failed:" + throwable.toString());
            emitter.onError( throwable);
        }));
    }

    @CheckToken
    @Override
    public Observable<Boolean> deleteExternalContact( List<String> idList )
    {
        return Observable.create(emitter -> {
            // A null or empty list fails before any network call; emptiness of the ids inside the
            // list is not checked.
            if (idList == null || idList.size() == 0) {
                emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_EXTERNAL_CONTACT_NO_ID));
                return;
            }
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {

                HCLog.i(TAG,"[deleteExternalContact] start.");

                // The request body is a bare JSON array of ids, so ["a","b"] deletes both contacts
                // in one call.
                JSONArray jsonArray = new JSONArray();
                for (String s : idList) {
                    jsonArray.put(s);
                }

                // Deletion is a POST to a "/delete" sub-path with the ids in the body, not a
                // DELETE per id.
                String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/personal-external-contacts/delete", contactRequestDepency.getHost(), contactRequestDepency.getPort());
                RxHttp.postJson(url)
                    .addHeader("X-Auth-Token", contactRequestDepency.getToken())
                    .setJsonBody(jsonArray.toString())
                    .asString()
                    .subscribe(response -> {
                        HCLog.i(TAG,"[deleteExternalContact] get response.");

                        // The local database delete runs on its own, and its result or failure is
                        // only logged and never reaches the caller.
                        ExternalContactInfoDBImpl.getInstance(mApplication).deleteExternalContact(idList)
                            .subscribe(aBoolean -> HCLog.i(TAG,"[deleteExternalContact] delete db result:" + aBoolean), throwable -> HCLog.e(TAG,"[deleteExternalContact] delete db failed:" + throwable.toString()));

                        // The update event with code 3 carries the deleted ids and is posted only
                        // after a successful cache reload; a reload failure is only logged.
                        ExternalContactsCache.getInstance(mApplication).loadFromUSG().subscribe(externalContactInfoModelList->{
                            EventBus.getDefault().post(new ExternalContactUpdateState(3,idList));
                        }, throwable -> HCLog.e(TAG,"[deleteExternalContact] load usg failed:" + throwable.toString()));

                        // Unlike add and modify, true is emitted at once without waiting for the
                        // database delete or the cache reload, so a subscriber may still see the
                        // deleted contacts in the cache.
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG,"[deleteExternalContact] Failure: " + throwable.toString());
                        // Server status failures map to ServerException with the status code and
                        // request id; other errors pass through as they are.
                        if (throwable instanceof HttpStatusCodeException) {
                            HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                            emitter.onError(new ServerException(httpStatusCodeException.getStatusCode(),
                                    httpStatusCodeException.getResponseHeaders().get("x-request-id")));
                        } else {
                            emitter.onError( throwable);
                        }
                    });

            }, throwable -> {
                HCLog.e(TAG,"[deleteExternalContact] waitContactRequestDepency failed:" + throwable.toString());
                emitter.onError( throwable);
            });

        });
    }
}
