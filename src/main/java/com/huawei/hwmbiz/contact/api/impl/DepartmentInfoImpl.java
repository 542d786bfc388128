/*
 * Downloads a company's department tree and per-department contact pages over HTTPS and turns the
 * JSON replies into models. Each download first waits for ContactRequestDepency to supply host,
 * port and token. It skips the request when the conference state reports the user as anonymous.
 * Otherwise it sends the request with the token in an X-Auth-Token header on the sub-thread
 * scheduler. An HttpStatusCodeException becomes a ServerException carrying the status code and the
 * x-request-id header; other errors pass through unchanged. The three other contact overloads
 * delegate to the four-argument one. The static pageSize is shared by all instances and is read
 * again whenever a request is built.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant.CorporateContactSearchScope;
import com.huawei.hwmbiz.contact.api.DepartmentInfoApi;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoV1Model;
import com.huawei.hwmbiz.contact.cache.model.DepartmentContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.DepartmentInfoModel;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import tf.d;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentInfoImpl implements DepartmentInfoApi {
    public static final String TAG = DepartmentInfoImpl.class.getSimpleName();

    /**
     * Page length for contact downloads, with a default of 500. It is static and changed through
     * setPageSize, so a change reaches every instance and every request built afterwards. Page n
     * starts at offset (n - 1) * pageSize.
     */
    public static int pageSize = 500;

    /**
     * Passed to ContactRequestDepency so it can reach the login caches.
     */
    public Application mApplication;

    /**
     * 构造函数
     *
     * @param application application
     */
    public DepartmentInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Obtains the instance through ApiFactory keyed on this class, instead of calling the
     * constructor directly.
     */
    public static synchronized DepartmentInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(DepartmentInfoImpl.class, application, true);
    }

    /**
     * 解析下载企业组织结构树
     *
     * @param dstDeptInfoModel  父节点入参
     * @param deptCode          父节点deptCode
     * @param deptName          父节点deptName
     * @param upperLevelDetpObj 获取到的当前部门信息
     * @return 返回的全量部门列表
     */
    private List<DepartmentInfoModel> parseDepartmentInfo(DepartmentInfoModel dstDeptInfoModel, String deptCode, String deptName,
                                                          JSONObject upperLevelDetpObj) {

        // Flattens the JSON tree into a pre-order list: this node first, then each child's whole
        // subtree in array order. Example: root A with children B and D, where B has child C,
        // gives [A, B, C, D]. Each model links to its parent model and records the parent's code
        // and name.
        List<DepartmentInfoModel> deptTreeList = new ArrayList<>();
        DepartmentInfoModel deptInfo = new DepartmentInfoModel();

        String deptCodeTmp = upperLevelDetpObj.optString("deptCode", "");
        String deptNameTmp = upperLevelDetpObj.optString("deptName", "");
        // A node with no code or no name returns an empty list, so its whole subtree is dropped. A
        // child that has a code but no name is still listed in its parent's childDeptsCode, but
        // none of its own models are produced.
        if (TextUtils.isEmpty(deptCodeTmp) || TextUtils.isEmpty(deptNameTmp)) {
            return deptTreeList;
        }
        deptInfo.setDeptCode(deptCodeTmp);
        deptInfo.setDeptName(upperLevelDetpObj.optString("deptName", ""));
        // The root call passes empty strings, so a root gets "" as parent code and name, and null
        // as parent model.
        deptInfo.setParentCode(StringUtil.isEmpty(deptCode) ? "" : deptCode);
        deptInfo.setParentName(StringUtil.isEmpty(deptName) ? "" : deptName);
        deptInfo.setParentDeptInfoModel(dstDeptInfoModel);

        // When these flags are absent from the JSON, both default to true.
        deptInfo.setLeafNode(upperLevelDetpObj.optBoolean("isLeafNode", true));
        deptInfo.setSelfNode(upperLevelDetpObj.optBoolean("isSelfNode", true));

        JSONArray childDeptsObjectArray = upperLevelDetpObj.optJSONArray("childDepts");
        // With no childDepts array, the node is returned alone, and its child code list and name
        // map are never set.
        if (childDeptsObjectArray == null) {
            deptTreeList.add(deptInfo);
            return deptTreeList;
        }

        List<String> deptCodes = new ArrayList<>();
        Map<String, String> deptCodeToNameMap = new HashMap<>();

        // First pass: collects child codes in array order, skipping children whose code is empty.
        // A name enters the map only when it is non-empty, so the map can hold fewer entries than
        // the code list. An entry that is not an object is logged and skipped.
        for (int i = 0; i < childDeptsObjectArray.length(); i++) {
            try {
                JSONObject tempObj = childDeptsObjectArray.getJSONObject(i);
                String deptCodeInner = tempObj.optString("deptCode", "");
                if (deptCodeInner.equals("")) {
                    continue;
                }
                deptCodes.add(deptCodeInner);
                String deptNameInner = tempObj.optString("deptName", "");
                if (!deptNameInner.equals("")) {
                    deptCodeToNameMap.put(deptCodeInner, deptNameInner);
                }
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo] JSONException");
            }
        }

        deptInfo.setChildDeptsCode(deptCodes);
        deptInfo.setChildDeptsNameMap(deptCodeToNameMap);
        deptTreeList.add(deptInfo);

        // Second pass recurses on every entry, including those skipped above; entries without a
        // code or name come back as empty lists through the check at the top. Recursion depth
        // equals tree depth.
        for (int i = 0; i < childDeptsObjectArray.length(); i++) {
            try {
                JSONObject objectTemp = childDeptsObjectArray.getJSONObject(i);
                // This node and its own code and name become the parent of each child subtree.
                List<DepartmentInfoModel> deptTreeListTemp = parseDepartmentInfo(deptInfo, deptCodeTmp, deptNameTmp,
                        objectTemp);
                deptTreeList.addAll(deptTreeListTemp);
            } catch (JSONException e) {
                HCLog.e(TAG, "[parseDepartmentInfo] JSONException");
            }
        }
        return deptTreeList;
    }

    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageOffset) {
        // Convenience overload: includes sub-departments and uses scope ALL. Results and errors
        // from the four-argument overload are forwarded, with errors logged first.
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + deptCode + ", pageNo: " + pageOffset);
        return Observable.create(emitter -> {
            Boolean querySubDept = true;
            downloadDepartmentContactInfo(deptCode, querySubDept, pageOffset, CorporateContactSearchScope.ALL)
                    .subscribe(emitter::onNext, error -> {
                        HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + error.toString());
                        emitter.onError(error);
                    });
        });
    }

    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageOffset) {
        // Same forwarding as above, but the caller chooses whether sub-departments are included;
        // the scope stays ALL.
        return Observable.create(emitter -> downloadDepartmentContactInfo(deptCode, querySubDept, pageOffset, CorporateContactSearchScope.ALL)
                .subscribe(emitter::onNext, error -> {
                    HCLog.e(TAG, error.toString());
                    emitter.onError(error);
                }));
    }

    @CheckToken
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, Boolean querySubDept, int pageOffset, CorporateContactSearchScope searchScope) {
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: "
                + deptCode + ", pageNo: " + pageOffset + ", pageSize: " + pageSize);
        // Nothing happens until subscribed. The cache lookup runs first, and the HTTP request is
        // built only inside its success callback.
        return Observable.create(emitter -> ContactRequestDepency
                .waitContactRequestDepency(mApplication)
                .filter(contactRequestDepency -> {
                    boolean selfIsAnonymous = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                    HCLog.i(TAG, "downloadDepartmentContactInfo getSelfIsAnonymous" + selfIsAnonymous);
                    return !selfIsAnonymous;
                })
                .subscribe(contactRequestDepency -> {
                    HCLog.i(TAG, "[downloadDepartmentContactInfo] token: "
                            + StringUtil.formatTokenString(contactRequestDepency.getToken()));
                    final String host = contactRequestDepency.getHost();
                    final int port = contactRequestDepency.getPort();
                    HCLog.d(TAG, "[downloadDepartmentContactInfo] host ." + host + "  port:" + port);
                    // Locale.ENGLISH keeps the port digits in ASCII whatever the device locale is.
                    String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/users", host, port);
                    HCLog.i(TAG, "[downloadDepartmentContactInfo] url " + url);

                    // The offset is computed with pageOffset counting from 1: page 1 gives 0, and
                    // page 3 with pageSize 500 gives 1000. The limit is the current pageSize.
                    d.J(url)
                            .f("X-Auth-Token", contactRequestDepency.getToken())
                            .a("offset", (pageOffset - 1) * pageSize)
                            .a("limit", pageSize)
                            .a("searchKey", "")
                            .a("deptCode", deptCode)
                            .a("querySubDept", querySubDept)
                            .a("searchScope", searchScope.getDescribe())
                            .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                            .C()
                            .subscribe(response -> {
                                // If the body is not valid JSON, the JSONException thrown here is
                                // passed by RxJava's lambda subscriber to the error consumer
                                // below, so it reaches the emitter unchanged.
                                JSONObject dstRequest = new JSONObject(response);
                                HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response.");

                                DepartmentContactInfoModel model = parseDownloadDepartmentContactInfoResponse(dstRequest, deptCode, querySubDept, searchScope);

                                emitter.onNext(model);
                            }, error -> {
                                HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + error.toString());
                                // HTTP status failures are wrapped with the status code and the
                                // x-request-id header value, so callers get a ServerException
                                // instead of the HTTP-layer type.
                                if (error instanceof HttpStatusCodeException) {
                                    final HttpStatusCodeException httpEx = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(httpEx.getStatusCode(),
                                            httpEx.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                            });
                }, error -> {
                    // Errors from the cache lookups in ContactRequestDepency end up here and are
                    // forwarded unchanged.
                    HCLog.e(TAG, "[downloadDepartmentContactInfo]: " + error.toString());
                    emitter.onError(error);
                })
        );
    }

    private DepartmentContactInfoModel parseDownloadDepartmentContactInfoResponse(JSONObject dstRequest, String deptCode, Boolean querySubDept, CorporateContactSearchScope searchScope) {
        DepartmentContactInfoModel model = new DepartmentContactInfoModel();
        model.setDeptCode(deptCode);
        // count is read from the reply and stored as it is, separately from the number of entries
        // parsed below. It defaults to 0 when the field is absent.
        int count = dstRequest.optInt("count", 0);
        HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, count: " + count);
        // When "data" is missing or is not an array, the error is logged and the list stays empty;
        // no exception leaves this method.
        JSONArray data = null;
        try {
            data = dstRequest.getJSONArray("data");
        } catch (JSONException e) {
            HCLog.e(TAG, " JSONException error");
        }
        List<CorporateContactInfoModel> modelList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                CorporateContactInfoModel dstUserInfo = null;
                try {
                    // Each entry is parsed as a CorporateContactInfoV1Model and converted. An
                    // entry that fails to parse is logged and left out.
                    dstUserInfo = new CorporateContactInfoV1Model(data.getJSONObject(i)).toCorporateContactInfoModel();
                } catch (JSONException e) {
                    HCLog.e(TAG, " JSONException error");
                }
                if (dstUserInfo != null) {
                    modelList.add(dstUserInfo);
                }
            }
        }
        HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, contact count: " + modelList.size());
        // querySubDept picks the all-level or current-level fields, and searchScope picks
        // terminal, ordinary or total; ALL and any other value fill the total fields. Example:
        // querySubDept false with NORMAL_USER fills the current-level ordinary count and list.
        // querySubDept is unboxed here, so a null value throws NullPointerException.
        if (querySubDept) {
            switch (searchScope) {
                case HARD_TERMINAL:
                    model.setAllLevelTerminalCount(count);
                    model.setAllLevelTerminalList(modelList);
                    break;
                case NORMAL_USER:
                    model.setAllLevelOrdinaryCount(count);
                    model.setAllLevelOrdinaryList(modelList);
                    break;
                case ALL:
                default:
                    model.setAllLevelTotalCount(count);
                    model.setAllLevelTotalList(modelList);
                    break;
            }
        } else {
            switch (searchScope) {
                case HARD_TERMINAL:
                    model.setCurrentLevelTerminalCount(count);
                    model.setCurrentLevelTerminalList(modelList);
                    break;
                case NORMAL_USER:
                    model.setCurrentLevelOrdinaryCount(count);
                    model.setCurrentLevelOrdinaryList(modelList);
                    break;
                case ALL:
                default:
                    model.setCurrentLevelTotalCount(count);
                    model.setCurrentLevelTotalList(modelList);
                    break;
            }
        }
        // When count is non-zero, the list just stored is replaced by one built by
        // getDepartmentContactInfoModel. When count is 0, the list from the loop above is kept.
        if (count != 0) {
            model = getDepartmentContactInfoModel(dstRequest, querySubDept, searchScope, model);
        }
        return model;
    }

    /**
     * Reads "data" again and builds each entry with the CorporateContactInfoModel JSON
     * constructor, skipping entries that fail to parse. The list is written into the same slot,
     * chosen by the same querySubDept and scope rule as the caller. Counts are left as set, and
     * the same model object is returned. If "data" is missing, the model comes back unchanged.
     */
    private DepartmentContactInfoModel getDepartmentContactInfoModel(JSONObject dstRequest, Boolean querySubDept, CorporateContactSearchScope searchScope, DepartmentContactInfoModel model) {
        JSONArray data;
        try {
            data = dstRequest.getJSONArray("data");
        } catch (JSONException e) {
            data = null;
            HCLog.e(TAG, " JSONException error ");
        }
        if (data != null) {
            List<CorporateContactInfoModel> modelList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                CorporateContactInfoModel dstUserInfo = null;
                try {
                    dstUserInfo = new CorporateContactInfoModel(data.getJSONObject(i));
                } catch (JSONException e) {
                    HCLog.e(TAG, " JSONException error ");
                }
                if (dstUserInfo != null) {
                    modelList.add(dstUserInfo);
                }
            }
            HCLog.i(TAG, "[downloadDepartmentContactInfo] from server, get valid response, contact count: " + modelList.size());
            if (querySubDept) {
                switch (searchScope) {
                    case HARD_TERMINAL:
                        model.setAllLevelTerminalList(modelList);
                        break;
                    case NORMAL_USER:
                        model.setAllLevelOrdinaryList(modelList);
                        break;
                    case ALL:
                    default:
                        model.setAllLevelTotalList(modelList);
                        break;
                }
            } else {
                switch (searchScope) {
                    case HARD_TERMINAL:
                        model.setCurrentLevelTerminalList(modelList);
                        break;
                    case NORMAL_USER:
                        model.setCurrentLevelOrdinaryList(modelList);
                        break;
                    case ALL:
                    default:
                        model.setCurrentLevelTotalList(modelList);
                        break;
                }
            }
        }
        return model;
    }

    /**
     * Overload that includes sub-departments but lets the caller choose the search scope; results
     * and errors are forwarded as in the other overloads.
     */
    @Override
    public Observable<DepartmentContactInfoModel> downloadDepartmentContactInfo(String deptCode, int pageOffset, CorporateContactSearchScope searchScope) {
        HCLog.i(TAG, "[downloadDepartmentContactInfo] start, departmentCode: " + deptCode + ", pageNo: " + pageOffset);
        return Observable.create(emitter -> {
            Boolean querySubDept = true;
            downloadDepartmentContactInfo(deptCode, querySubDept, pageOffset, searchScope).subscribe(
                    emitter::onNext, error -> {
                        HCLog.e(TAG, "[downloadDepartmentContactInfo] Failed: " + error.toString());
                        emitter.onError(error);
                    });
        });
    }

    /**
     * Fetches one department and its descendants and emits them as a flat list, following the same
     * dependency, anonymous-check and error-mapping steps as the contact download.
     */
    @CheckToken
    @Override
    public Observable<List<DepartmentInfoModel>> downloadDepartmentInfo(String departmentCode) {
        HCLog.i(TAG, "[downloadDepartmentInfo] start.");
        return Observable.create(emitter -> ContactRequestDepency
                .waitContactRequestDepency(mApplication)
                .filter(contactRequestDepency -> {
                    boolean selfIsAnonymous = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                    HCLog.i(TAG, "downloadDepartmentInfo getSelfIsAnonymous" + selfIsAnonymous);
                    return !selfIsAnonymous;
                })
                .subscribe(contactRequestDepency -> {
                    HCLog.i(TAG, "[downloadDepartmentInfo] token: "
                            + StringUtil.formatTokenString(contactRequestDepency.getToken()));
                    final String host = contactRequestDepency.getHost();
                    final int port = contactRequestDepency.getPort();
                    HCLog.d(TAG, "[downloadDepartmentInfo] host ." + host + "  port:" + port);
                    // An empty or null departmentCode leaves the path ending in "/departments/"
                    // with no code.
                    String url = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/departments/%s", host, port,
                            (StringUtil.isEmpty(departmentCode) ? "" : departmentCode));
                    HCLog.i(TAG, "[downloadDepartmentInfo] url " + url);

                    d.J(url)
                            .f("X-Auth-Token", contactRequestDepency.getToken())
                            .q0(Foundation.getThreadHandle().getSubThreadSchedule())
                            .C()
                            .subscribe(response -> {
                                HCLog.i(TAG, "[downloadDepartmentInfo] from server, response.");
                                JSONObject objectTemp = new JSONObject(response);
                                HCLog.i(TAG, "[downloadDepartmentInfo] from server, get valid response.");
                                // The reply object is treated as the root: it has no parent model
                                // and empty parent code and name. The emitted list starts with
                                // this department, unless it lacks a code or name, in which case
                                // the list is empty.
                                List<DepartmentInfoModel> result = parseDepartmentInfo(null, "", "", objectTemp);
                                emitter.onNext(result);
                            }, error -> {
                                HCLog.e(TAG, "[downloadDepartmentInfo]: " + error.toString());
                                if (error instanceof HttpStatusCodeException) {
                                    final HttpStatusCodeException httpEx = (HttpStatusCodeException) error;
                                    emitter.onError(new ServerException(httpEx.getStatusCode(),
                                            httpEx.getResponseHeaders().get("x-request-id")));
                                } else {
                                    emitter.onError(error);
                                }
                            });
                }, error -> {
                    HCLog.e(TAG, "[downloadDepartmentInfo]: " + error.toString());
                    emitter.onError(error);
                })
        );
    }

    /**
     * The value is read when the Observable is subscribed, not when this method is called.
     */
    @Override
    public Observable<Integer> getPageSize() {
        return Observable.create(emitter -> emitter.onNext(pageSize));
    }

    /**
     * pageSize changes only when the returned Observable is subscribed; calling this without
     * subscribing leaves it unchanged. The size is stored as given: with 100, page 2 starts at
     * offset 100.
     */
    @Override
    public Observable<Boolean> setPageSize(int size) {
        return Observable.create(emitter -> {
            pageSize = size;
            emitter.onNext(true);
        });
    }
}
