/*
 * Provides the corporate contact API as RxJava Observables that search, download and update
 * directory users on a server. Most paths first wait on
 * ContactRequestDepency.waitContactRequestDepency for host, port, token and sometimes the user's
 * uuid, format an https URL under /v1/usg, hand it to a call chain started on d, and parse the
 * returned JSON text into CorporateContactInfoModel objects, usually through
 * CorporateContactInfoV1Model. The six-argument queryUserDetail is the shared search core: the
 * paged, department, hard-terminal, account and number lookups all reach it and differ only in
 * arguments and in whether errors are passed on or replaced by an empty result.
 * HttpStatusCodeException failures are turned into ServerException carrying the response's
 * x-request-id header. The only instance state is the Application given at construction, used for
 * cache and dependency lookups.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.util.Log;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.ContactSearch;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.cache.DepartmentTreeInfoCache;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoSearchResultModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoV1Model;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tf.d;

public class CorporateContactInfoImpl implements CorporateContactInfoApi {
    /**
     * Passed to ContactRequestDepency, MyInfoCache and ContactSearch on each call; nothing else in
     * the class changes it after construction.
     */
    public Application mApplication;

    public static final String TAG = CorporateContactInfoImpl.class.getSimpleName();

    /**
     * Synchronized so concurrent callers go through ApiFactory one at a time; the instance it
     * returns is whatever ApiFactory keeps for this class and application.
     */
    public static synchronized CorporateContactInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoImpl.class, application, true);
    }

    public CorporateContactInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Searches every scope from the given offset with no department filter and sub-departments
     * included; results and errors from the core query are forwarded unchanged, and the wrapper
     * itself never signals completion.
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int count, String searchKey) {
        HCLog.i(TAG, "[queryUserDetail] offset: " + offset);
        return Observable
            .<CorporateContactInfoSearchResultModel>create(emitter ->
                queryUserDetail(offset, count, searchKey, "", true,
                    CorporateContactSearchConstant.CorporateContactSearchScope.ALL).subscribe(
                    emitter::onNext,
                    emitter::onError));
    }

    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(String searchKey) {
        // Calling searchKey.length() here means a null key throws NullPointerException at call
        // time, before any Observable exists; callers in this class check for null first.
        HCLog.i(TAG, "[queryUserDetail] first page, by searchKey: " + searchKey.length());
        // Always asks for the first page of 200 entries; queryUserDetailByNumber caps its scan at
        // the same 200.
        return Observable
            .<CorporateContactInfoSearchResultModel>create(emitter ->
                queryUserDetail(0, 200, searchKey).subscribe(
                    emitter::onNext,
                    emitter::onError));
    }

    /**
     * Same query as the three-argument queryUserDetail, but a failure is logged and replaced by an
     * empty result model, so subscribers never receive onError from this method.
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetails(int offset, int count, String searchKey) {
        HCLog.i(TAG, "[queryUserDetails] offSet: " + offset);
        return Observable
            .<CorporateContactInfoSearchResultModel>create(emitter ->
                queryUserDetail(offset, count, searchKey, "", true,
                    CorporateContactSearchConstant.CorporateContactSearchScope.ALL)
                    .subscribe(
                        emitter::onNext,
                        error -> {
                            HCLog.e(TAG, "[queryUserDetails] failed: " + error.toString());
                            emitter.onNext(new CorporateContactInfoSearchResultModel());
                        }));
    }

    /**
     * Two-step lookup: the department code comes from DepartmentTreeInfoCache, then the search
     * runs with an empty key, that code and querySubDept false, so only direct members of the
     * user's own department are listed.
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetailsMyDept(int offset, int count) {
        return Observable
            .<CorporateContactInfoSearchResultModel>create(emitter ->
                DepartmentTreeInfoCache.getInstance(Utils.getApp())
                    .getMyDepartmentCode()
                    .subscribe(deptCode ->
                        queryUserDetail(offset, count, "", deptCode, false,
                            CorporateContactSearchConstant.CorporateContactSearchScope.ALL)
                            .subscribe(
                                emitter::onNext,
                                error -> {
                                    HCLog.e(TAG, "[queryUserDetails] failed: " + error.toString());
                                    // A failed search becomes an empty result, while a failure to
                                    // get the department code (handled below) is passed on as an
                                    // error.
                                    emitter.onNext(new CorporateContactInfoSearchResultModel());
                                }),
                        error -> {
                            HCLog.e(TAG, error.toString());
                            emitter.onError(error);
                        }));
    }

    /**
     * Fetches one user by account through ContactSearch rather than by calling the server directly
     * in this class.
     */
    @Override
    public Observable<CorporateContactInfoModel> downloadUserDetail(String account) {
        HCLog.i(TAG, "[downloadUserDetail] start: " + StringUtil.formatString(account));
        // An empty account short-circuits to a single empty model with no network call; this
        // branch completes, unlike the create branch.
        return StringUtil.isEmpty(account)
            ? Observable.just(new CorporateContactInfoModel())
            : Observable.create(emitter ->
                ContactSearch.getInstance()
                    .getSearchUserInfo()
                    .queryUserDetailById(mApplication, Collections.singletonList(account))
                    .subscribe(list -> {
                            // Exactly one entry is expected for the single account sent; zero or
                            // two entries both end as Contact_BASIC_UnknownError.
                            if (list.size() != 1) {
                                HCLog.i(TAG, "[downloadUserDetail] Failed: nothing returned.");
                                emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_BASIC_UnknownError));
                            } else {
                                HCLog.i(TAG, "[downloadUserDetail] Succeed: " + StringUtil.formatString(account));
                                emitter.onNext(list.get(0));
                            }
                        },
                        error -> {
                            HCLog.e(TAG, "[downloadUserDetail] Failed: " + error.toString());
                            // HTTP status failures become ServerException with the status code and
                            // x-request-id so callers can report the server's request id; any
                            // other error passes through as is.
                            if (error instanceof HttpStatusCodeException) {
                                HttpStatusCodeException exception = (HttpStatusCodeException) error;
                                emitter.onError(new ServerException(exception.getStatusCode(),
                                    exception.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(error);
                            }
                        }));
    }

    /**
     * Fetches full details for a batch of user ids in one request to /v1/usg/abs/users/list.
     */
    @CheckToken
    @Override
    public Observable<List<CorporateContactInfoModel>> downloadUserDetailList(List<String> uuidList) {
        HCLog.i(TAG, "[downloadUserDetailList] start.");
        // Null or empty input returns an empty list at once, without waiting for the request
        // dependency or contacting the server.
        if (uuidList == null || uuidList.size() == 0) {
            HCLog.i(TAG, "[downloadUserDetailList] invalid uuidList.");
            return Observable.just(new ArrayList<>());
        }
        HCLog.i(TAG, "[downloadUserDetailList] uuid count: " + uuidList.size());
        return Observable.<List<CorporateContactInfoModel>>create(emitter -> {
            // Builds the request body as an array of {"id": uuid} objects, one per input id and in
            // input order; the ids are run through StringUtil.formatString only for the log line.
            JSONArray jsonArray = new JSONArray();
            List<String> tmpStrs = new ArrayList<>();
            for (String uuid : uuidList) {
                jsonArray.put(new JSONObject().put("id", uuid));
                tmpStrs.add(StringUtil.formatString(uuid));
            }
            HCLog.i(TAG, "[downloadUserDetailList] uuidList: " + tmpStrs);
            Observable<ContactRequestDepency> requestDepencyObservable =
                ContactRequestDepency.waitContactRequestDepency(mApplication);

            // When the user is anonymous in the current conference the filter drops the dependency
            // value, so neither onNext nor onError reaches the emitter and subscribers get no
            // result.
            requestDepencyObservable.filter(emit -> {
                final boolean isAnonymity = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                HCLog.i(TAG, "downloadUserDetailList getSelfIsAnonymous " + isAnonymity);
                return !isAnonymity;
            }).subscribe(
                requestDepency -> {
                    HCLog.i(TAG, "[downloadUserDetailList] token: " + StringUtil.formatTokenString(requestDepency.getToken()));
                    String host = requestDepency.getHost();
                    int port = requestDepency.getPort();
                    HCLog.d(TAG, "[downloadUserDetailList] host ." + host + "  port:" + port);

                    // 获取服务器地址
                    String requestUrl = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/users/list", host, port);
                    // Registers the URL with the foundation's UT handle along with the current
                    // call stack as text, captured from a fresh Throwable.
                    Foundation.getUTHandle().addUTHttpRequest(requestUrl, Log.getStackTraceString(new Throwable()));
                    HCLog.d(TAG, "[downloadUserDetailList] url " + requestUrl);

                    // The chain is given the URL, the token under the name X-Auth-Token, the JSON
                    // id array text and the sub-thread scheduler from Foundation; its string
                    // result goes to parseContactInfo.
                    d.Y(requestUrl)
                        .f("X-Auth-Token", requestDepency.getToken())
                        .E0(jsonArray.toString())
                        .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                        .C()
                        .subscribe(
                            result -> {
                                parseContactInfo(emitter, result);
                            },
                            error -> {
                                HCLog.w(TAG, "[downloadUserDetailList] Failure:" + error.toString());
                                if (error instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException hcError = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(hcError.getStatusCode(),
                                        hcError.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                            });
                },
                error -> {
                    HCLog.e(TAG, "[downloadUserDetailList] origin Failure:" + error.toString());
                    emitter.onError(error);
                });
        });
    }

    /**
     * Core server search at /v1/usg/abs/users, used by every paged and lookup method above and
     * below. A 10-second timer races the request: whichever of response or timeout comes first
     * reaches the emitter, and the response paths dispose the timer so a late timeout is not sent
     * after them.
     */
    @CheckToken
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryUserDetail(int offset, int count, String searchKey,
        String deptCode, boolean querySubDept, CorporateContactSearchConstant.CorporateContactSearchScope searchScope) {
        HCLog.i(TAG, "[queryUserDetail] from server, searchKey: " + (searchKey == null ? 0 : searchKey.length()));
        return Observable.create(emitter -> {
            // A null key fails inside the Observable with Common_Api_ArgsError rather than
            // throwing at call time.
            if (searchKey == null) {
                emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError));
                return;
            }
            // Runs on RxJava's timer; if no response path disposes it within 10000 ms, subscribers
            // get an error with message queryUserDetail timeout.
            Disposable disposable = Observable
                .timer(10000L, TimeUnit.MILLISECONDS)
                .subscribe(e ->{
                    HCLog.i(TAG, "start queryUserDetail in delay call");
                    emitter.onError(new Throwable("queryUserDetail timeout"));
                }, error -> {
                    HCLog.e(TAG, error.toString());
                });
            // The offset, limit, key, department code, sub-department flag and scope description
            // are each passed to the chain under the name the server uses, with the token under
            // X-Access-Token.
            ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(requestDepency -> {
                    String host = requestDepency.getHost();
                    int port = requestDepency.getPort();
                    // 获取服务器地址
                    String requestUrl = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/users", host, port);
                    HCLog.d(TAG, "[queryUserDetail] url " + requestUrl);
                    d.J(requestUrl)
                        .f("X-Access-Token", requestDepency.getToken())
                        .a("offset", offset)
                        .a("limit", count)
                        .a("searchKey", searchKey)
                        .a("deptCode", deptCode)
                        .a("querySubDept", querySubDept)
                        .a("searchScope", searchScope.getDescribe())
                        .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                        .C()
                        .subscribe(
                            result -> {
                                HCLog.i(TAG, "[queryUserDetail] get valid response.");
                                JSONObject rootJSONObject = new JSONObject(result);
                                // The reply must hold the integer fields offset, limit and count
                                // plus a data array; a missing field makes these getters throw
                                // JSONException.
                                int offset1 = rootJSONObject.getInt("offset");
                                int limit = rootJSONObject.getInt("limit");
                                int total = rootJSONObject.getInt("count");

                                List<CorporateContactInfoModel> contactInfoModels = new ArrayList<>();

                                JSONArray jsonArray = rootJSONObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                    CorporateContactInfoModel corporateContactInfoModel =
                                        new CorporateContactInfoV1Model(jsonObj).toCorporateContactInfoModel();

                                    contactInfoModels.add(corporateContactInfoModel);
                                }

                                CorporateContactInfoSearchResultModel resultModel = new CorporateContactInfoSearchResultModel();
                                // The page index is the raw offset echoed by the server, not a
                                // page number: a reply with offset 200, limit 200, count 350 gives
                                // pageIndex 200, pageSize 200, totalCount 350 and at most 150
                                // entries in data.
                                resultModel.setPageIndex(offset1);
                                resultModel.setPageSize(limit);
                                resultModel.setTotalCount(total);
                                resultModel.setCorporateContactInfoModelList(contactInfoModels);

                                emitter.onNext(resultModel);
                                // Disposing after onNext stops the timer from later sending the
                                // timeout error on the same emitter.
                                if (!disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            },
                            error -> {
                                HCLog.e(TAG, "[queryUserDetail] from server, Failure: " + error.toString());
                                if (error instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException hcError = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(hcError.getStatusCode(),
                                        hcError.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                                // Also stops the timer on failure, so only one error reaches
                                // subscribers.
                                if (!disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            });
                }, error -> {
                    // A failure while waiting for the request dependency is only logged, so the
                    // caller receives the 10-second timeout error instead of this one.
                    HCLog.e(TAG, "[queryUserDetail] from server, error message: " + error.toString());
                });
        });
    }

    /**
     * Parses the /users/list reply, a bare JSON array of user objects, and emits the users as one
     * list. Entries whose converted name is empty are logged by account and left out: three ids
     * sent with one nameless reply entry emit a list of two. A JSONException from parsing is
     * thrown to the caller's lambda instead of being sent through the emitter.
     */
    private void parseContactInfo(ObservableEmitter<List<CorporateContactInfoModel>> emitter,
        String result) throws JSONException {
        HCLog.i(TAG, "[downloadUserDetailList] get valid response.");
        List<CorporateContactInfoModel> contactInfoModels = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
            CorporateContactInfoModel corporateContactInfoModel = new CorporateContactInfoV1Model(jsonObj)
                .toCorporateContactInfoModel();
            if (StringUtil.isEmpty(corporateContactInfoModel.getName())) {
                HCLog.i(TAG, "[downloadUserDetailList] Invalid for uuid: " + corporateContactInfoModel.getAccount());
            } else {
                contactInfoModels.add(corporateContactInfoModel);
            }
        }
        HCLog.i(TAG, "[downloadUserDetailList] count: " + contactInfoModels.size());
        emitter.onNext(contactInfoModels);
    }

    /**
     * Parses a /users/list reply for a single requested id and emits the first user only. An empty
     * array, or a first entry whose status code is not 0, ends as Contact_CONTACT_NotExisted.
     */
    private void parseUserDetail(ObservableEmitter<CorporateContactInfoModel> emitter, String result) throws JSONException {
        JSONArray jsonArray = new JSONArray(result);
        if (jsonArray.length() == 0) {
            HCLog.w(TAG, "[queryUserDetail] from server, missing returnCode.");
            emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted));
        } else {
            HCLog.i(TAG, "[queryUserDetail] get valid response.");
            // Only index 0 is read, because exactly one id is sent by
            // queryUserDetailByThirdAccount.
            JSONObject json = jsonArray.getJSONObject(0);
            try {
                CorporateContactInfoV1Model contactInfoV1Model = new CorporateContactInfoV1Model(json);
                int statusCode = contactInfoV1Model.getStatusCode();
                // A non-zero status code is treated as not found rather than as a server error.
                if (statusCode != 0) {
                    emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted));
                } else {
                    CorporateContactInfoV1Model corporateContact = new CorporateContactInfoV1Model(json);
                    CorporateContactInfoModel corporateContactInfoModel = corporateContact.toCorporateContactInfoModel();
                    emitter.onNext(corporateContactInfoModel);
                }
            } catch (JSONException e) {
                emitter.onError(e);
            }
        }
    }

    /**
     * Finds the user whose shown account equals the argument exactly, searching the first page of
     * 200 results for that key. When nothing matches, or the total is 0, an empty model is emitted
     * instead of an error.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByAccount(String account) {
        HCLog.d(TAG, "[queryUserDetailByAccount] start.");
        return Observable
            .<CorporateContactInfoModel>create(emitter -> {
                // Checked inside create so the null case fails as an emitted error, not as the
                // NullPointerException queryUserDetail(String) would throw.
                if (account == null) {
                    emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError));
                    return;
                }
                queryUserDetail(account)
                    .subscribe(
                        response -> {
                            HCLog.i(TAG, "[queryUserDetailByAccount] response: " + response.getTotalCount());
                            CorporateContactInfoModel contactInfo = new CorporateContactInfoModel();
                            if (response.getTotalCount() > 0) {
                                List<CorporateContactInfoModel> serachResultList =
                                    response.getCorporateContactInfoModelList();
                                // the total count may exceed the entries of the returned page
                                int result_count = Math.min(response.getTotalCount(), serachResultList.size());
                                for (int i = 0; i < result_count; ++i) {
                                    CorporateContactInfoModel contact = serachResultList.get(i);
                                    // The first exact match wins; entries that only partly match
                                    // the search key are skipped.
                                    if (contact.getShowAccount().equals(account)) {
                                        HCLog.i(TAG, "[queryUserDetailByAccount] succeed, getShow_account matched.");
                                        contactInfo = contact;
                                        break;
                                    }
                                }
                            } else {
                                HCLog.i(TAG, "[queryUserDetailByAccount] getTotalCount = 0.");
                            }
                            // Always emitted once per successful search, either the matched
                            // contact or the empty placeholder made above.
                            emitter.onNext(contactInfo);
                        },
                        error -> {
                            HCLog.e(TAG, "[queryUserDetailByAccount] failed: " + error.toString());
                            emitter.onError(error);
                        });
            });
    }

    /**
     * Searches the first page with the number as key and returns the first entry whose bind
     * number, mobile, short phone or office phone equals it, checked in that order per entry; with
     * no match an empty model is emitted.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByNumber(String number) {
        HCLog.d(TAG, "[queryUserDetailByNumber] start.");
        return Observable
            .<CorporateContactInfoModel>create(emitter -> {
                if (number == null) {
                    emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError));
                    return;
                }
                queryUserDetail(number)
                    .subscribe(
                        response -> {
                            HCLog.i(TAG, "[queryUserDetailByNumber] response: " + response.getTotalCount());
                            CorporateContactInfoModel localUser = new CorporateContactInfoModel();
                            if (response.getTotalCount() > 0) {
                                List<CorporateContactInfoModel> serachResultList =
                                    response.getCorporateContactInfoModelList();
                                // For total 3 with three returned entries the loop covers 3; for
                                // total 350 it covers 200, the page size that
                                // queryUserDetail(String) requests.
                                int result_count = response.getTotalCount();
                                result_count = result_count > 200
                                    ? 200
                                    : serachResultList.size();

                                CorporateContactInfoModel contact;
                                for (int i = 0; i < result_count; ++i) {
                                    contact = serachResultList.get(i);
                                    // Each branch only logs which field matched; all four matches
                                    // fall through to the same assignment below, and a non-match
                                    // continues with the next entry.
                                    if (contact.getBindNum().equals(number)) {
                                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, bind_no matched.");
                                    } else if (contact.getMobile().equals(number)) {
                                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, mobile matched.");
                                    } else if (contact.getShortPhone().equals(number)) {
                                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, short_phone matched.");
                                    } else if (contact.getOfficePhone().equals(number)) {
                                        HCLog.i(TAG, "[queryUserDetailByNumber] succeed, office_phone2 matched.");
                                    } else {
                                        continue;
                                    }

                                    localUser = contact;
                                    break;
                                }
                            } else {
                                HCLog.i(TAG, "[queryUserDetailByNumber] getTotalCount = 0.");
                            }
                            emitter.onNext(localUser);
                        },
                        error -> {
                            HCLog.e(TAG, "[queryUserDetailByNumber] failed: " + error.toString());
                            emitter.onError(error);
                        });
            });
    }

    /**
     * Returns every HW_VISION_MEMBER contact found for the number, sorted by the model's own
     * natural order, instead of a single best match.
     */
    @Override
    public Observable<List<CorporateContactInfoModel>> queryUserDetailsByNumber(String number) {
        HCLog.d(TAG, "[queryUserDetailsByNumber] start: " + StringUtil.formatString(number));
        MyInfoModel[] myInfoModels = new MyInfoModel[1];
        return Observable
            .<List<CorporateContactInfoModel>>create(emitter ->
                MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .flatMap(model -> {
                        myInfoModels[0] = model;
                        return queryUserDetail(number);
                    })
                    .subscribe(
                        response -> {
                            HCLog.i(TAG, "[queryUserDetailsByNumber] response: " + response.getTotalCount());
                            List<CorporateContactInfoModel> localUser = new ArrayList<>();
                            // With total 0 the freshly made empty list is kept, so the filter and
                            // sort below work on an empty list and an empty list is emitted.
                            if (response.getTotalCount() > 0) {
                                localUser = response.getCorporateContactInfoModelList();
                            }

                            /*
                            过滤掉不是HW_VISION_MEMBER类型的数据
                           */
                            Iterator<CorporateContactInfoModel> iterator = localUser.iterator();
                            while (iterator.hasNext()) {
                                CorporateContactInfoModel contactInfoModel = iterator.next();
                                if (contactInfoModel.getType() != CorporateContactInfoModel.Type.HW_VISION_MEMBER) {
                                    iterator.remove();
                                }
                            }

                            // Relies on CorporateContactInfoModel being Comparable; sorting
                            // happens after the type filter, so only the kept entries are ordered.
                            Collections.sort(localUser);
                            emitter.onNext(localUser);
                        },
                        error -> {
                            HCLog.e(TAG, "[queryUserDetailsByNumber] failed: " + error.toString());
                            emitter.onError(error);
                        }));
    }

    /**
     * Downloads the signed-in user's own record from the same /users/list endpoint, using the uuid
     * held by the request dependency as the only id. Like downloadUserDetailList it yields nothing
     * while the user is anonymous.
     */
    @Override
    public Observable<CorporateContactInfoModel> downloadMyInfo() {
        HCLog.i(TAG, "[downloadMyInfo] start.");
        return Observable.create(emitter -> {
            Observable<ContactRequestDepency> requestDepencyObservable =
                ContactRequestDepency.waitContactRequestDepency(mApplication);
            requestDepencyObservable.filter(emit -> {
                final boolean isAnonymity = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                HCLog.i(TAG, "downloadMyInfo getSelfIsAnonymous " + isAnonymity);
                return !isAnonymity;
            }).subscribe(
                requestDepency -> {
                    HCLog.i(TAG, "[downloadMyInfo] token: " + StringUtil.formatTokenString(requestDepency.getToken()));

                    String host = requestDepency.getHost();
                    int port = requestDepency.getPort();
                    HCLog.d(TAG, "[downloadMyInfo] host:" + host + "  port:" + port);
                    // 获取服务器地址
                    String requestUrl = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/users/list", host, port);
                    HCLog.d(TAG, "[downloadMyInfo] url:" + requestUrl);

                    // The body is a one-element array {"id": uuid}, the same shape
                    // downloadUserDetailList builds for many ids.
                    String uuid = requestDepency.getUuid();
                    HCLog.i(TAG, "[downloadMyInfo] uuid:" + StringUtil.formatString(uuid));

                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(new JSONObject().put("id", uuid));

                    d.Y(requestUrl)
                        .f("X-Auth-Token", requestDepency.getToken())
                        .E0(jsonArray.toString())
                        .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                        .C()
                        .subscribe(
                            result -> {
                                JSONArray responseArray = new JSONArray(result);
                                HCLog.i(TAG, "[downloadMyInfo] get valid response.");
                                // Reads element 0 directly; an empty reply array makes get(0)
                                // throw JSONException inside this lambda.
                                JSONObject json = (JSONObject) responseArray.get(0);
                                // Built with CorporateContactInfoModel's JSON constructor, not
                                // through CorporateContactInfoV1Model as the list parsers do.
                                CorporateContactInfoModel contactInfoModel = new CorporateContactInfoModel(json);
                                // A record without a name is only logged, so in that case
                                // subscribers receive neither a value nor an error.
                                if (StringUtil.isEmpty(contactInfoModel.getName())) {
                                    HCLog.i(TAG, "[downloadMyInfo] Invalid for uuid: " + contactInfoModel.getAccount());
                                } else {
                                    emitter.onNext(contactInfoModel);
                                }
                            },
                            error -> {
                                HCLog.w(TAG, "[downloadMyInfo] Failure:" + error.getMessage());
                                if (error instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException hcError = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(hcError.getStatusCode(),
                                        hcError.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                            });
                },
                error -> {
                    HCLog.e(TAG, "[downloadMyInfo] origin Failure:" + error.getMessage());
                    emitter.onError(error);
                });
        });
    }

    /**
     * Shared writer for the upload methods: the body is a single-field JSON object {key: value}
     * sent to /v1/usg/dcs/member. On success it emits true at once and refreshes the user's own
     * info from USG one second later, so subscribers see true before the cache is updated.
     */
    private Observable<Boolean> uploadContactInfo(String key, String value) {
        HCLog.i(TAG, "[uploadContactInfo] start. key:" + key + "value:" + StringUtil.formatName(value));
        return Observable
            .create(emitter ->
                ContactRequestDepency.waitContactRequestDepency(mApplication)
                    .subscribe(
                        requestDepency ->
                            d.b0(String.format(
                                    Locale.ENGLISH, "https://%s:%d/v1/usg/dcs/member", requestDepency.getHost(), requestDepency.getPort()))
                                .f("X-Auth-Token", requestDepency.getToken())
                                .E0(new JSONObject().put(key, value).toString())
                                .C()
                                .subscribe(
                                    result -> {
                                        // Reloads the user's own info through MyInfoCache; the
                                        // outcome is only logged and never reaches the upload's
                                        // subscribers.
                                        TimerTask timerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                HCLog.i(TAG, "[uploadContactInfo] update my info");
                                                MyInfoCache.getInstance(mApplication).loadMyInfoFromUSG().subscribe(
                                                    json -> {
                                                        HCLog.i(TAG, "loadMyInfoFromUSG");
                                                    }, error -> HCLog.e(TAG, error.toString()));
                                            }
                                        };
                                        // Each successful upload creates a new java.util.Timer for
                                        // this one-shot task, delayed 1000 ms.
                                        new Timer().schedule(timerTask, 1000);
                                        HCLog.i(TAG, "[uploadContactInfo] succeed.");
                                        emitter.onNext(true);
                                    },
                                    error -> {
                                        HCLog.e(TAG, "[uploadContactInfo] failed: " + error.toString());
                                        if (error instanceof HttpStatusCodeException) {
                                            HttpStatusCodeException hcError = (HttpStatusCodeException) error;
                                            // Here the ServerException is built from the
                                            // exception's error code instead of its status code,
                                            // with the same x-request-id header.
                                            emitter.onError(new ServerException(hcError.getErrorCode(),
                                                hcError.getResponseHeaders().get("x-request-id")));
                                        } else {
                                            emitter.onError(error);
                                        }
                                    }),
                        error -> {
                            HCLog.e(TAG, error.toString());
                            emitter.onError(error);
                        }));
    }

    /**
     * Uploads the signature under the body key "signature"; the result comes from
     * uploadContactInfo.
     */
    @CheckToken
    @Override
    public Observable<Boolean> uploadSignature(String signature) {
        HCLog.i(TAG, "[uploadSignature] start.");
        return uploadContactInfo("signature", signature);
    }

    /**
     * Uploads the display name under the body key "name".
     */
    @CheckToken
    @Override
    public Observable<Boolean> uploadName(String name) {
        HCLog.i(TAG, "[uploadname] start.");
        return uploadContactInfo("name", name);
    }

    /**
     * Uploads the mobile number under the body key "phone", not "mobile".
     */
    @Override
    public Observable<Boolean> uploadMobile(String mobile) {
        HCLog.i(TAG, "[uploadMobile] start.");
        return uploadContactInfo("phone", mobile);
    }

    /**
     * Same search as queryUserDetails but limited to the HARD_TERMINAL scope; failures are logged
     * and replaced by an empty result, so no error is emitted.
     */
    @Override
    public Observable<CorporateContactInfoSearchResultModel> queryHardTerminal(int offset, int count, String searchKey) {
        HCLog.i(TAG, "[queryHardTerminal] offset: " + offset);
        return Observable
            .<CorporateContactInfoSearchResultModel>create(emitter ->
                queryUserDetail(offset, count, searchKey, "", true,
                    CorporateContactSearchConstant.CorporateContactSearchScope.HARD_TERMINAL)
                    .subscribe(
                        emitter::onNext,
                        error -> {
                            HCLog.e(TAG, "[queryHardTerminal] failed: " + error.toString());
                            emitter.onNext(new CorporateContactInfoSearchResultModel());
                        }));
    }

    /**
     * Looks up one user by a third-party account id through /users/list with idType=THIRD_ACCOUNT,
     * then hands the reply to parseUserDetail.
     */
    @Override
    public Observable<CorporateContactInfoModel> queryUserDetailByThirdAccount(String thirdAccount) {
        // Unlike the other lookups, a null argument returns Observable.error at once without
        // entering create.
        if (thirdAccount == null) {
            return Observable.error(new BizException(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError));
        }
        HCLog.i(TAG, "[queryUserListByThirdAccount] from server, searchKey: " + thirdAccount.length());
        return Observable.create(emitter ->
            ContactRequestDepency.waitContactRequestDepency(mApplication)
            .filter(emit -> {
                final boolean isAnonymity = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                HCLog.i(TAG, "queryUserDetailByThirdAccount getSelfIsAnonymous " + isAnonymity);
                return !isAnonymity;
            }).subscribe(
                    requestDepency -> {
                        String host = requestDepency.getHost();
                        int port = requestDepency.getPort();
                        // 获取服务器地址
                        String requestUrl = String.format(
                            Locale.ENGLISH, "https://%s:%d/v1/usg/abs/users/list?idType=THIRD_ACCOUNT", host, port);
                        HCLog.d(TAG, "[queryUserDetail] url " + requestUrl);
                        // The body is a one-element array {"id": thirdAccount}, and the token is
                        // given under X-Access-Token rather than the X-Auth-Token used by the
                        // other /users/list calls.
                        d.Y(requestUrl)
                            .f("X-Access-Token", requestDepency.getToken())
                            .E0(new JSONArray().put(new JSONObject().put("id", thirdAccount)).toString())
                            .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                            .C()
                            .subscribe(result -> {
                                    parseUserDetail(emitter, result);
                                },
                                error -> {
                                    HCLog.e(TAG, "[queryUserDetail] from server, Failure: " + error.toString());
                                    if (error instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException hcError = (HttpStatusCodeException) error;
                                        emitter.onError(new ServerException(hcError.getStatusCode(),
                                            hcError.getResponseHeaders().get("x-request-id")));
                                    } else {
                                        emitter.onError(error);
                                    }
                                });
                    },
                    error -> {
                        HCLog.e(TAG, "[queryUserDetail] from server, error message: " + error.toString());
                        emitter.onError(error);
                    })
        );
    }
}
