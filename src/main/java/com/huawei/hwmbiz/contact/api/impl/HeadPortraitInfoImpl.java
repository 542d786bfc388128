/*
 * Resolves, downloads and uploads avatar images that are stored as files in a folder for each
 * logged-in user under the avatar cache path. Local lookups check for uuid.png, then uuid.jpg,
 * then uuid.jpeg. Sized downloads first write to a random name in the same folder, then rename the
 * file to uuid.png while holding FILE_RENAME_LOCK, and store the returned etag in the
 * head-portrait database so the next request for that size can send it back. Most public methods
 * wrap an inner observable in Observable.create and forward its results to the outer emitter.
 * Several of them turn failures into an empty string or an empty model instead of an error.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.HeadPortraitConstant;
import com.huawei.hwmbiz.contact.HeadPortraitSize;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdateState;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.CommonConfig;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import tf.d;

public class HeadPortraitInfoImpl implements HeadPortraitInfoApi {

    public static final String TAG = HeadPortraitInfoImpl.class.getSimpleName();

    /**
     * Static, so it is shared by every instance. It makes the rename-and-delete step of one
     * download finish before another download can rename a file into the same folder.
     */
    public static final Object FILE_RENAME_LOCK = new Object();

    /**
     * Used only to reach the application-scoped singletons: the login cache, the head-portrait
     * database, the request dependency and the own-avatar cache.
     */
    public Application mApplication;

    public HeadPortraitInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Goes through ApiFactory instead of calling the constructor, so callers get whatever instance
     * the factory keeps for this class.
     */
    public static synchronized HeadPortraitInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoImpl.class, application, true);
    }

    @Override
    public Observable<HeadPortraitInfoModel> getHeadportrait(String uuid) {
        HCLog.i(TAG, "[getHeadportrait] start: " + uuid);
        // Looks up the current user's uuid (the lambda calls it userPhone) and probes the cache
        // folder for that user. One model is emitted for each value the user-uuid source emits,
        // and errors from that source are passed on unchanged.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .subscribe(userPhone -> {
                    // The order of the checks sets the priority. If both uuid.png and uuid.jpg
                    // exist, the .png path is returned and the other files are ignored.
                    String fluentPngPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userPhone + "/" + uuid + ".png";
                    String fluentJpgPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userPhone + "/" + uuid + ".jpg";
                    String fluentJpegPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userPhone + "/" + uuid + ".jpeg";

                    HeadPortraitInfoModel model = new HeadPortraitInfoModel();
                    model.setUuid(uuid);
                    if (new File(fluentPngPath).exists()) {
                        model.setPath(fluentPngPath);
                        HCLog.i(TAG, "[getHeadportrait] png succeed: " + uuid);
                    } else if (new File(fluentJpgPath).exists()) {
                        model.setPath(fluentJpgPath);
                        HCLog.i(TAG, "[getHeadportrait] jpg succeed: " + uuid);
                    } else if (new File(fluentJpegPath).exists()) {
                        model.setPath(fluentJpegPath);
                        HCLog.i(TAG, "[getHeadportrait] jpeg succeed: " + uuid);
                    } else {
                        // On a miss the uuid is cleared and no path is set. Callers such as
                        // getAvatarPath and getAvatarPathModel treat an empty path as "no local
                        // avatar".
                        model.setUuid("");
                        HCLog.i(TAG, "[getHeadportrait] failed: " + uuid);
                    }
                    emitter.onNext(model);
                }, throwable -> {
                    HCLog.i(TAG, "[getHeadportrait] failed: " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    /**
     * get avatar path
     *
     * @param uuid uuid
     */
    @Override
    public Observable<String> getAvatarPath(String uuid, boolean forceDownload) {
        // Works in two phases. Any local path found is emitted at once, and the flatMap below then
        // decides whether to fetch from the server as well. A subscriber can therefore receive two
        // paths: the cached one and then the downloaded one.
        return Observable.create(emitter -> getHeadportrait(uuid).map(headPortraitInfoModel -> {
            String avatarPath = headPortraitInfoModel.getPath();
            if (StringUtil.isNotEmpty(avatarPath)) {
                emitter.onNext(avatarPath);
            }
            return avatarPath;
        }).flatMap(avatarPath -> {
            // Decision table. If the corporate switch is off and the download is not forced, emit
            // "" only when nothing is cached, then stop. If a local file exists and the download
            // is not forced, stop, because its path was already emitted. In every other case,
            // download. Example: switch on, no local file, forceDownload false, so the LARGE
            // download runs.
            if (!findHeadDownloadStrategy() && !forceDownload) {
                if (StringUtil.isEmpty(avatarPath)) {
                    emitter.onNext("");
                }
                return Observable.empty();
            } else if (StringUtil.isNotEmpty(avatarPath) && !forceDownload) {
                return Observable.empty();
            }
            return downloadHeadPortrait(uuid);
        }).map(HeadPortraitInfoModel::getPath).subscribe(pathTmp -> {
            if (TextUtils.isEmpty(pathTmp)) {
                HCLog.i(TAG, "this user don't have new head portrait");
                emitter.onNext("");
            } else {
                // Only a non-empty downloaded path is posted as a HeadPortraitUpdatePath event, so
                // listeners are not told about failed refreshes.
                EventBus.getDefault().post(new HeadPortraitUpdatePath(uuid, pathTmp));
                emitter.onNext(pathTmp);
            }
        }, throwable -> {
            // Errors anywhere in the chain reach the subscriber as an empty string, never through
            // onError.
            HCLog.i(TAG, "failed to get avatar path: " + throwable.toString());
            emitter.onNext("");
        }));
    }

    /**
     * get avatar path while local
     *
     * @param uuid uuid
     */
    @Override
    public Observable<String> getAvatarPathLocal(String uuid) {
        // Local-only variant: it makes no network call and ignores the download switch. A lookup
        // error is reported as "".
        return Observable.create(emitter -> getHeadportrait(uuid)
                .subscribe(headPortraitResultModel ->
                                emitter.onNext(headPortraitResultModel.getPath()),
                        throwable ->
                        {
                            HCLog.i(TAG, "failed to get avatar path: " + throwable.toString());
                            emitter.onNext("");
                        }));
    }

    @Override
    public Observable<HeadPortraitInfoModel> getAvatarPathModel(String badgeuuid) {
        // A mutable flag captured by the lambdas. It is created once per call, outside create, so
        // every subscription to the returned observable shares it.
        AtomicReference<Boolean> isDefaultPhoto = new AtomicReference<>(true);
        return Observable.create(emitter -> getHeadportrait(badgeuuid)
                .map(headPortraitInfoModel -> {
                    String avatarPath = headPortraitInfoModel.getPath();
                    if (StringUtil.isNotEmpty(avatarPath)) {
                        // Marks that a cached avatar was already emitted, so the downloaded model
                        // below is held back.
                        isDefaultPhoto.set(false);
                        emitter.onNext(headPortraitInfoModel);
                    }
                    return avatarPath;
                })
                .flatMap(path -> downloadHeadPortrait(badgeuuid))
                .subscribe(headPortraitInfoModel -> {
                    if (isDefaultPhoto.get()) {
                        emitter.onNext(headPortraitInfoModel);
                    }
                }, throwable -> {
                    HCLog.i(TAG, "failed to get avatar path: " + throwable.toString());
                    // A failure is reported as a new, empty model instead of an error.
                    emitter.onNext(new HeadPortraitInfoModel());
                }));

    }

    @Override
    public String getAvatarPathSyn(String uuid) {
        // Synchronous version of the probe in getHeadportrait. It reads the user uuid directly and
        // checks files on the calling thread. With no logged-in user uuid it returns "" without
        // touching the file system.
        String currentLoginPhone = LoginInfoCache.getInstance(mApplication).getUserUuidSyn();
        if (TextUtils.isEmpty(currentLoginPhone)) {
            return "";
        }
        String pngPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + currentLoginPhone + "/" + uuid + ".png";
        String jpgPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + currentLoginPhone + "/" + uuid + ".jpg";
        String absPath = HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + currentLoginPhone + "/" + uuid + ".jpeg";
        String avatarPath = "";
        if (new File(pngPath).exists()) {
            avatarPath = pngPath;
        } else if (new File(jpgPath).exists()) {
            avatarPath = jpgPath;
        } else if (new File(absPath).exists()) {
            avatarPath = absPath;
        }
        return avatarPath;
    }

    @Override
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid) {
        HCLog.i(TAG, "[downloadHeadPortrait], start: " + uuid);
        // Waits for the database query and the login-cache step to emit, then delegates to the
        // sized download at LARGE. Errors from any step go to onError.
        return Observable.create(emitter -> HeadPortraitInfoDBImpl.getInstance(mApplication)
                .queryHeadPortraitInfo(uuid)
                .map(HeadPortraitInfoModel::getEtagLarge)
                .map(etag -> LoginInfoCache.getInstance(mApplication).getCacheDataAsyncBlock())
                .flatMap(o -> downloadHeadPortrait(uuid, HeadPortraitSize.LARGE))
                .subscribe(headPortraitInfoModel -> {
                    emitter.onNext(headPortraitInfoModel);
                }, emitter::onError));
    }

    /**
     * Upload head portrait
     *
     * @param path file path
     */
    @Override
    @CheckToken
    public Observable<Integer> uploadHeadPortrait(String path) {
        HCLog.i(TAG, "[uploadHeadPortrait] start.");
        // Waits for the request dependency, which supplies the host, port and token used below,
        // before building the upload URL.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(depency -> {
                    String urlStr = String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/profile-images",
                            depency.getHost(), depency.getPort());

                    // Only a path ending in "png" is sent as image/png. Every other path, for
                    // example "a.jpg" or "a.gif", is logged and sent as image/jpeg.
                    String contentType;
                    if (path.endsWith("png")) {
                        contentType = "image/png";
                    } else {
                        HCLog.e(TAG, "uploadHeadPortrait, path not end with png");
                        contentType = "image/jpeg";
                    }

                    HCLog.d(TAG, "[uploadHeadPortrait] url " + urlStr);
                    // The progress callback forwards each progress value as an onNext Integer,
                    // with the main-thread scheduler passed alongside it. Subscribers therefore
                    // see progress values before completion.
                    d.Z(urlStr)
                            .f("X-Auth-Token", depency.getToken())
                            .f("Content-Type", contentType)
                            .E0("file_path", new File(path))
                            .O0(progress -> emitter.onNext(progress.getProgress()), AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                // The upload completes first. Reloading the user's own avatar from
                                // the server then runs on its own, and a failure there is only
                                // logged and does not affect the upload result.
                                emitter.onComplete();
                                MyHeadportraitCache.getInstance(mApplication).loadMyHeadportraitFromUSG().subscribe(headPortraitInfoModel ->
                                        HCLog.i(TAG, "loadMyHeadportraitFromUSG"), throwable ->
                                        HCLog.e(TAG, throwable.toString()));
                                HCLog.i(TAG, "[uploadHeadPortrait] succeed.");
                            }, throwable -> {
                                HCLog.e(TAG, "[uploadHeadPortrait] failed: " + throwable.toString());
                                // Maps the failure to a domain error. An HTTP status error keeps
                                // its code and the x-request-id response header. A socket timeout
                                // and a refused connection become the matching network errors.
                                // Anything else becomes an unknown server error.
                                if (throwable instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException exception = (HttpStatusCodeException) throwable;
                                    emitter.onError(new ServerException(exception.getStatusCode(),
                                            exception.getResponseHeaders().get("x-request-id")));
                                } else if (throwable instanceof SocketTimeoutException) {
                                    HCLog.e(TAG, "[uploadHeadPortrait] timeout");
                                    emitter.onError(new BizException(
                                            com.huawei.hwmbiz.exception.Error.Common_Network_Timeout));
                                } else if (throwable instanceof ConnectException) {
                                    HCLog.e(TAG, "[uploadHeadPortrait] network error");
                                    emitter.onError(new BizException(
                                            com.huawei.hwmbiz.exception.Error.Common_Network_Disconnected));
                                } else {
                                    emitter.onError(new BizException(
                                            com.huawei.hwmbiz.exception.Error.Common_Api_ServerUnknowError));
                                }
                            });
                }, throwable -> {
                    HCLog.e(TAG, "[uploadHeadPortrait]: "
                            + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    /**
     * size get headportrait
     *
     * @param uuid userUuid
     * @param size HeadPortraitSize
     */
    @Override
    @CheckToken
    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid, HeadPortraitSize size) {
        HCLog.i(TAG, "[downloadHeadPortrait] with size, start: " + uuid);
        // These one-element arrays are mutable holders that carry values between the lambdas of
        // the chain. Like the flag in getAvatarPathModel, they are allocated once per call and
        // shared by every subscription.
        String[] token = new String[1];
        String[] urlStr = new String[1];
        String[] filePath = new String[1];
        HeadPortraitSize[] headPortraitSizes = new HeadPortraitSize[1];
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .filter(contactRequestDepencyModel -> {
                    boolean isAnonymous = NativeSDK.getConfStateApi().getSelfIsAnonymous();
                    HCLog.i(TAG, "downloadHeadPortrait getSelfIsAnonymous " + isAnonymous);
                    return !isAnonymous;
                })
                .flatMap(depency -> {
                    token[0] = depency.getToken();
                    urlStr[0] = String.format(Locale.ENGLISH,
                            "https://%s:%d/v1/usg/abs/profile-images?id=%s&size=%s",
                            depency.getHost(), depency.getPort(), uuid, size.getDescribe());
                    return LoginInfoCache.getInstance(mApplication).getUserUuidBlock();
                })
                .flatMap(userPhone -> {
                    // The target is always uuid.png, whatever format the server returns. The .png
                    // check in getHeadportrait therefore finds downloaded files first.
                    filePath[0] = HeadPortraitConstant.AVATAR_CACHE_PATH + "/"
                            + userPhone + "/" + uuid + ".png";
                    return HeadPortraitInfoDBImpl.getInstance(mApplication).queryHeadPortraitInfo(uuid);
                }).map(headPortraitInfoModel -> handleEtag(size, filePath, headPortraitSizes, headPortraitInfoModel))
                .subscribe(etag -> {
                    // The etag chosen by handleEtag is sent with the request. The token, URL and
                    // file path are read from the holders filled earlier in this chain.
                    httpGetHeadPortraitInfo(uuid,
                            size,
                            token[0],
                            urlStr[0],
                            filePath[0],
                            emitter,
                            etag);
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    public Observable<List<HeadPortraitInfoModel>> getAllHeadportrait() {
        HCLog.i(TAG, "[getAllHeadportrait] start.");
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .subscribe(userPhone -> {
                    // A missing folder makes listFiles return null, and the result is then an
                    // empty list rather than an error.
                    File path = new File(HeadPortraitConstant.AVATAR_CACHE_PATH + "/" + userPhone);
                    File[] files = path.listFiles();
                    List<HeadPortraitInfoModel> list = new ArrayList<>();
                    if (files != null) {
                        getPortraitInfo(files, list);
                    }
                    HCLog.i(TAG, "[getAllHeadportrait] succeed, already downloaded count: " + list.size());
                    emitter.onNext(list);
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    /**
     * Set Portrait Info
     *
     * @param files array parameters that all file
     * @param list  list of headportrait
     */
    private void getPortraitInfo(File[] files, List<HeadPortraitInfoModel> list) {
        // Keeps only .png, .jpeg and .jpg files. The file name without its last extension becomes
        // the uuid, for example "a.b.png" gives "a.b". The canonical path becomes the path, or ""
        // if resolving it throws. The other three constructor arguments are empty strings.
        for (File file : files) {
            if (!file.getName().endsWith(".png") && !file.getName().endsWith(".jpeg") &&
                    !file.getName().endsWith(".jpg")) {
                HCLog.e(TAG, "[getAllHeadportrait] error, invalid headportrait file: "
                        + file.getName());
                continue;
            }
            HeadPortraitInfoModel headPortraitInfoModel;
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = "";
                HCLog.e(TAG, "IOException");
            }
            String fileName = file.getName();
            if (fileName != null) {
                int cutFlag = fileName.lastIndexOf(".");
                if (cutFlag != -1) {
                    fileName = fileName.substring(0, cutFlag);
                }
            }
            headPortraitInfoModel = new HeadPortraitInfoModel(fileName, "", "", "", canonicalPath);
            list.add(headPortraitInfoModel);
        }
    }

    /**
     * Picks the etag column that matches the requested size, comparing size codes. Any size that
     * is neither SMALL nor MIDDLE falls back to LARGE.
     */
    private String handleEtag(HeadPortraitSize size, String[] filePath, HeadPortraitSize[] headPortraitSizes,
                              HeadPortraitInfoModel headPortraitInfoModel) {
        String etag;
        File headFile = new File(filePath[0]);
        if (size.getCode() == HeadPortraitSize.SMALL.getCode()) {
            headPortraitSizes[0] = HeadPortraitSize.SMALL;
            etag = headPortraitInfoModel.getEtagSmall();
        } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
            headPortraitSizes[0] = HeadPortraitSize.MIDDLE;
            etag = headPortraitInfoModel.getEtagMiddle();
        } else {
            headPortraitSizes[0] = HeadPortraitSize.LARGE;
            etag = headPortraitInfoModel.getEtagLarge();
        }
        // If the target file is missing or empty, the stored etag is dropped and "" is sent
        // instead. Example: the database holds a large etag but uuid.png was deleted, so the
        // request carries "" as its etag and a conditional reply cannot skip a file that is no
        // longer on disk.
        if (!headFile.exists() || headFile.length() == 0) {
            HCLog.i(TAG, "file not exist !");
            etag = "";
        }
        return etag;
    }

    private Disposable httpGetHeadPortraitInfo(String uuid, HeadPortraitSize size, String token, String urlStr,
                                               String filePath, ObservableEmitter<HeadPortraitInfoModel> emitter,
                                               String etag) {
        // The temporary name sits in the same folder as the target, so the partial file is never
        // at the uuid.png name that the lookups probe.
        final String downLoadPath = createDownLoadPath(filePath);
        HCLog.i(TAG, "start httpGetHeadPortraitInfo");
        return d.J(urlStr)
                .f("X-Auth-Token", token)
                .f("if-none-match", etag)
                .r(downLoadPath).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .map(response -> {
                    HCLog.i(TAG, "[downloadHeadPortrait] with size,  get response: " + response.code());
                    HeadPortraitInfoModel headPortraitInfoModel = new HeadPortraitInfoModel();
                    headPortraitInfoModel.setUuid(uuid);
                    // Codes 200 and 304 are handled the same way: move the temporary file into
                    // place, set the path, and store the Etag response header in the field for the
                    // requested size. Any other code emits a model that has the uuid but no path.
                    if (response.code() == 200 || response.code() == 304) {
                        HCLog.i(TAG, "[downloadHeadPortrait] with size,  succeed.");
                        renameDownLoadFile(downLoadPath, filePath);
                        headPortraitInfoModel.setPath(filePath);
                        if (size.getCode() == HeadPortraitSize.SMALL.getCode()) {
                            headPortraitInfoModel.setEtagSmall(response.header("Etag"));
                        } else if (size.getCode() == HeadPortraitSize.MIDDLE.getCode()) {
                            headPortraitInfoModel.setEtagMiddle(response.header("Etag"));
                        } else {
                            headPortraitInfoModel.setEtagLarge(response.header("Etag"));
                        }
                    } else {
                        HCLog.e(TAG, "response code not 200 or 304");
                    }
                    // The model is emitted before the database save in the subscribe step, so
                    // subscribers can get the path before the etag is stored.
                    emitter.onNext(headPortraitInfoModel);
                    return headPortraitInfoModel;
                })
                .subscribe(headPortraitInfoModel -> saveHeadProtraitInfoToDB(uuid, filePath, headPortraitInfoModel),
                        throwable -> {
                            HCLog.i(TAG, "[downloadHeadPortrait] with size,  failed: " + throwable.toString());
                            // An HTTP status error is rewrapped with its status code and
                            // x-request-id header. Any other error is passed on unchanged.
                            if (throwable instanceof HttpStatusCodeException) {
                                HttpStatusCodeException exception = (HttpStatusCodeException) throwable;
                                emitter.onError(new ServerException(exception.getStatusCode(),
                                        exception.getResponseHeaders().get("x-request-id")));
                            } else {
                                emitter.onError(throwable);
                            }
                        });
    }

    private void saveHeadProtraitInfoToDB(String uuid, String filePath, HeadPortraitInfoModel headPortraitInfoModel) {
        // Writes only when a non-empty file exists at the target and the model has a uuid. A copy
        // with its path set to the target is saved, and a HeadPortraitUpdateState event is posted
        // before the asynchronous save. A save failure is only logged.
        if (new File(filePath).exists() && new File(filePath).length() > 0) {
            if (!headPortraitInfoModel.getUuid().equals("")) {
                HeadPortraitInfoModel tmp = new HeadPortraitInfoModel(headPortraitInfoModel);
                tmp.setPath(filePath);
                EventBus.getDefault().post(new HeadPortraitUpdateState(uuid, filePath));
                HeadPortraitInfoDBImpl.getInstance(mApplication).saveHeadPortraitInfo(tmp)
                        .subscribe(aBoolean -> HCLog.i(TAG, "saveHeadPortraitInfo"), throwable ->
                                HCLog.e(TAG, throwable.toString()));
            }
        } else {
            HCLog.e(TAG, "downloadHeadPortrait file not existed, or file length 0");
        }
    }

    /**
     * Skips the step when either path is empty. Holding the lock, the temporary file is renamed to
     * the target, and then the temporary file is deleted so that a failed rename leaves no stray
     * random-named file behind.
     */
    private void renameDownLoadFile(String downLoadPath, String filePath) {
        if (TextUtils.isEmpty(downLoadPath) || TextUtils.isEmpty(filePath)) {
            return;
        }
        File tempFile = new File(downLoadPath);
        synchronized (FILE_RENAME_LOCK) {
            boolean renameResult = FileUtil.fileRename(tempFile, filePath);
            HCLog.i(TAG, "[downloadHeadPortrait] renameDownLoadFile: " + renameResult);
            tempFile.delete();
        }
    }

    /**
     * Needs a '.' after the last '/'. Otherwise the end index is below the start index and
     * StringBuilder.replace throws. Example: "/cache/u1/abc.png" becomes "/cache/u1/<random
     * uuid>.png".
     */
    private String createDownLoadPath(String path) {
        // keeps directory and extension, replaces the file name with a random UUID
        String uuid = UUID.randomUUID().toString();
        StringBuilder stringBuilder = new StringBuilder(path);
        stringBuilder.replace(path.lastIndexOf("/") + 1, path.lastIndexOf("."), uuid);
        return stringBuilder.toString();
    }

    /**
     * Reads the corporate configuration pushed at login. The first entry whose key matches decides
     * the result. Boolean.parseBoolean gives true only for "true" in any letter case. With no
     * configuration, or no matching key, the result is false and getAvatarPath downloads only when
     * forced.
     */
    private boolean findHeadDownloadStrategy() {
        final String downloadHeadPortraitKey = "downloadHeadPortraitSwitch";
        CorpConfigParam corpConfigParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        if (corpConfigParam == null) {
            return false;
        }

        for (CommonConfig commonConfig : corpConfigParam.getCommonConfigs()) {
            if (downloadHeadPortraitKey.equals(commonConfig.getKey())) {
                return Boolean.parseBoolean(commonConfig.getValue());
            }
        }
        return false;
    }
}
