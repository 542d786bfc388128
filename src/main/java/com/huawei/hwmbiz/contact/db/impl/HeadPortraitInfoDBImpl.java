/*
 * Stores and reads avatar tag records (small, middle and large etags per contact uuid) in the
 * logged-in user's PrivateDB, and checks them against avatar image files cached on disk. Every
 * database method first gets the current user's uuid through LoginInfoCache.getUserUuidBlock, then
 * calls PrivateDB for that user and reports the outcome through an Observable built with
 * Observable.create, so the work starts only on subscription. The Application passed to
 * getInstance is kept in a static field that all these methods read, so getInstance must run
 * first. queryHeadPortraitInfo calls deleteHeadPortraitInfo itself when a record's image file is
 * gone.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.contact.HeadPortraitConstant;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.HeadPortraitInfoDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadPortraitInfoDBImpl implements HeadPortraitInfoDB {
    public static final String TAG = "HeadPortraitInfoDBImpl";

    /**
     * Static and shared: each getInstance call overwrites it and every database method reads it,
     * so a later call with another Application changes it for all callers.
     */
    public static Application mApplication;

    /**
     * Stores the Application before asking ApiFactory for the instance; synchronized keeps that
     * write and the lookup together when several threads call in.
     */
    public static synchronized HeadPortraitInfoDB getInstance(Application application) {
        mApplication = application;
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoDBImpl.class, false);
    }

    @Override
    public Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel headPortraitInfoModel) {
        HCLog.i(TAG, "[saveHeadPortraitInfo] " + headPortraitInfoModel.getUuid());
        return Observable.create(emitter ->
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addAvatarTag(
                    headPortraitInfoModel.getUuid(), headPortraitInfoModel.getEtagSmall(),
                    headPortraitInfoModel.getEtagMiddle(), headPortraitInfoModel.getEtagLarge()))
                .subscribe(model -> {
                    // A result of zero or below counts as failure. For example, result 0 logs the
                    // reason and emits false, while result 1 emits true.
                    if (0 >= model.getInt("result")) {
                        HCLog.w(TAG, "[saveHeadPortraitInfo] failed: " + model.getString("reason"));
                        emitter.onNext(false);
                    } else {
                        HCLog.i(TAG, "[saveHeadPortraitInfo] succeed.");
                        emitter.onNext(true);
                    }
                }, throwable -> {
                    HCLog.e(TAG, "[saveHeadPortraitInfo] failed: " + throwable.toString());
                    // Errors become false instead of onError, so callers get one Boolean however
                    // the save fails.
                    emitter.onNext(false);
                }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String uuid) {
        HCLog.d(TAG, "[queryHeadPortraitInfo] " + uuid);
        // One-element array so the user uuid found in the flatMap lambda can be read later by the
        // subscribe lambda, which needs it to build the cache paths; a plain local would have to
        // be effectively final.
        String[] userUuid = new String[1];
        return Observable.create(emitter ->
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(UserUuidResponse -> {
                userUuid[0] = UserUuidResponse;
                return PrivateDB.getInstance(mApplication, userUuid[0]).queryAvatarTag(1, uuid);
            }).subscribe(tupResult -> {
                // Starts empty; when there is no record, a duplicate record or no image file, this
                // empty model is what gets emitted rather than an error.
                HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                JSONObject param = tupResult.getParam();
                // Only a count of exactly 1 goes on to the file check; 0 and anything above 1 fall
                // through to the empty model.
                if (param.getInt("_retlen") == 0) {
                    HCLog.i(TAG, "[queryHeadPortraitInfo] failed: No Result.");
                } else if (param.getInt("_retlen") > 1) {
                    HCLog.w(TAG, "[queryHeadPortraitInfo] failed: reduplicated Result: " + param.getInt("_retlen"));
                } else {
                    // Candidate files are AVATAR_CACHE_PATH/<user uuid>/<contact uuid> with .png,
                    // .jpg or .jpeg, so the cache is split per logged-in user.
                    String pngPath =
                        HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userUuid[0] + "/" + uuid + ".png";
                    String jpgPath =
                        HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userUuid[0] + "/" + uuid + ".jpg";
                    String jpegPath =
                        HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userUuid[0] + "/" + uuid + ".jpeg";
                    // A record whose image file is gone is removed from the database in a separate
                    // subscription, and the caller still receives the empty model for this call.
                    if (!new File(pngPath).exists() && !new File(jpgPath).exists() && !new File(jpegPath).exists()) {
                        HCLog.i(TAG, "[queryHeadPortraitInfo] headportrait not exist: " + uuid);
                        // 删除头像数据库信息
                        deleteHeadPortraitInfo(uuid)
                            .subscribe(result -> HCLog.i(TAG, "deleteHeadPortraitInfo"),
                                throwable -> HCLog.e(TAG, throwable.toString()));
                    } else {
                        HCLog.i(TAG, "[queryHeadPortraitInfo] succeed.");
                        // With _retlen equal to 1, the record is read from the first element of
                        // _avatartaglist.
                        JSONObject data = (JSONObject) param.getJSONArray("_avatartaglist").get(0);
                        headPortraitInfoModel.setUuid(data.getString("account"));
                        headPortraitInfoModel.setEtagLarge(data.getString("etag_large"));
                        // The stored key etag_medium fills the model's middle etag.
                        headPortraitInfoModel.setEtagMiddle(data.getString("etag_medium"));
                        headPortraitInfoModel.setEtagSmall(data.getString("etag_small"));
                        // Prefers png, then jpg, then jpeg. For example, with only uuid.jpg and
                        // uuid.jpeg on disk the path is the .jpg one; jpeg is the last fallback
                        // because the check above found at least one file.
                        headPortraitInfoModel.setPath(new File(pngPath).exists() ? pngPath
                            : (new File(jpgPath).exists() ? jpgPath : jpegPath));
                    }
                }
                emitter.onNext(headPortraitInfoModel);
            }, throwable -> {
                HCLog.e(TAG, "[queryHeadPortraitInfo] failed: " + throwable.toString());
                // Unlike saveHeadPortraitInfo, failures here reach the subscriber through onError.
                emitter.onError(throwable);
            }));
    }

    @Override
    public Observable<List<HeadPortraitInfoModel>> queryAllHeadPortraitInfo() {
        HCLog.d(TAG, "[queryAllHeadPortraitInfo]");
        return Observable.create(emitter ->
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(UserUuidResponse -> PrivateDB.getInstance(mApplication, UserUuidResponse).queryAvatarTag(2, ""))
                .subscribe(tupResult -> {
                    HCLog.i(TAG, "[queryAllHeadPortraitInfo] got response.");
                    List<HeadPortraitInfoModel> headPortraitInfoModelList = new ArrayList<>();
                    JSONObject param = tupResult.getParam();
                    // Models are built by walking the JSON array's own length rather than _retlen,
                    // and the path stays unset because no file check is made here.
                    if (param.getInt("_retlen") > 0) {
                        HCLog.i(TAG, "[queryAllHeadPortraitInfo] got results: " + param.getInt("_retlen"));
                        JSONArray dataArray = param.getJSONArray("_avatartaglist");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = (JSONObject) dataArray.get(i);
                            HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                            headPortraitInfoModel.setUuid(data.getString("account"));
                            headPortraitInfoModel.setEtagLarge(data.getString("etag_large"));
                            headPortraitInfoModel.setEtagMiddle(data.getString("etag_medium"));
                            headPortraitInfoModel.setEtagSmall(data.getString("etag_small"));
                            headPortraitInfoModelList.add(headPortraitInfoModel);
                        }
                    } else {
                        HCLog.i(TAG, "[queryAllHeadPortraitInfo] got no result.");
                    }
                    // A count of zero or below emits an empty list.
                    emitter.onNext(headPortraitInfoModelList);
                }, throwable -> HCLog.e(TAG, "[queryAllHeadPortraitInfo] failed: " + throwable.toString())));
    }

    @Override
    public Observable<Integer> deleteHeadPortraitInfo(String uuid) {
        HCLog.i(TAG, "[deleteHeadPortraitInfo] " + uuid);
        return Observable.create(emitter ->
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(
                    userUuid -> PrivateDB.getInstance(mApplication, userUuid).delAvatarTag(1, uuid))
                .subscribe(result -> {
                    HCLog.i(TAG, "[deleteHeadPortraitInfo] succeed.");
                    // Emits PrivateDB's integer result as it is, without judging it; errors go to
                    // onError.
                    emitter.onNext(result.getResult());
                }, throwable -> {
                    HCLog.e(TAG, "[deleteHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public Observable<Integer> deleteAllHeadPortraitInfo() {
        HCLog.i(TAG, "[deleteAllHeadPortraitInfo] start.");
        return Observable.create(emitter ->
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(
                    userUuid -> PrivateDB.getInstance(mApplication, userUuid).delAvatarTag(2, ""))
                .subscribe(result -> {
                    HCLog.i(TAG, "[deleteAllHeadPortraitInfo] succeed.");
                    emitter.onNext(result.getResult());
                }, throwable -> {
                    HCLog.e(TAG, "[deleteAllHeadPortraitInfo] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public void deleteAllHeadPortraitImage() {
        // Works on the cache root itself rather than on one user's subfolder, and makes no
        // database call; deleteAllHeadPortraitInfo clears the records.
        File file = new File(HeadPortraitConstant.AVATAR_CACHE_PATH);
        FileUtil.deleteAllFiles(file);
    }
}
