/*
 * Reacts to user-info change notifications delivered as JSON through TupCallback. onCallback reads
 * param.msg_list and hands each entry that has user_id, opr_type and info_type to dealUserInfo.
 * dealUserInfo compares the entry's user_id with the logged-in user's uuid from LoginInfoCache.
 * Only on a match does it reload either the own-user info from USG, for info_type 0, or the own
 * head portrait, for any other info_type. Every outcome is only logged; no result goes back to the
 * caller.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNotify implements TupCallback {
    public static final String TAG = "UserInfoNotify";

    public Application application;

    public UserInfoNotify(Application application) {
        this.application = application;
    }

    /**
     * Runs asynchronously, so it returns before the uuid lookup or any reload has finished.
     */
    private void dealUserInfo(JSONObject userInfo, int info_type) {
        LoginInfoCache.getInstance(application)
                .getCacheDataAsyncBlock()
                .map(LoginInfoModel::getUserUuid)
                .subscribe(
                        uuid -> {
                            // Notifications about other users are ignored, so only changes to the
                            // logged-in account refresh local caches.
                            if (uuid.equals(userInfo.getString("user_id"))) {
                                // Only the value 0 selects the info reload; 1, 2 or any other
                                // value reloads the head portrait.
                                if (info_type == 0) {
                                    MyInfoCache.getInstance(application).loadMyInfoFromUSG().subscribe(
                                            result -> {
                                                HCLog.i(TAG, "loadMyInfoFromUSG");
                                            },
                                            err -> {
                                                HCLog.e(TAG, err.toString());
                                            });
                                } else {
                                    MyHeadportraitCache.getInstance(application).loadMyHeadportraitFromUSG().subscribe(
                                            result -> {
                                                HCLog.i(TAG, "loadMyHeadportraitFromUSG");
                                            },
                                            err -> {
                                                HCLog.e(TAG, err.toString());
                                            });
                                }
                            } else {
                                HCLog.e(TAG, "uuid not equal user_id");
                            }
                        },
                        err -> {
                            HCLog.e(TAG, err.toString());
                        }
                );

    }

    @Override
    public void onCallback(int type, String data) {
        // Any JSONException ends the whole callback, for example a missing msg_list or a
        // non-integer info_type. Entries after a malformed one are then not processed.
        try {
            JSONObject dataObj = new JSONObject(data);
            if (!dataObj.has("param")) {
                HCLog.e(TAG, "[onCallback] invalid param");
                return;
            }

            JSONArray msgList = dataObj.getJSONObject("param").getJSONArray("msg_list");
            // An empty list is logged as invalid.
            if (msgList.length() < 1) {
                HCLog.e(TAG, "[onCallback] invalid msg_list");
                return;
            }

            for (int index = 0; index < msgList.length();index ++) {
                JSONObject userInfo = msgList.getJSONObject(index);

                // Entries lacking any of the three keys are skipped without a log. opr_type is
                // only logged and does not affect which reload runs.
                if (userInfo.has("user_id") && userInfo.has("opr_type") && userInfo.has("info_type")) {
                    int info_type = userInfo.getInt("info_type");
                    HCLog.i(TAG,"opr_type: " + userInfo.getInt("opr_type") + ", info_type: " + info_type);
                    dealUserInfo(userInfo, info_type);
                }
            }


        } catch (JSONException e) {
            HCLog.i(TAG, "[onCallback] " + e.toString());
        }
    }
}
