/*
 * Fetches privacy statements, service agreements and user improvement plan versions from a server,
 * keeps the returned URLs and versions in the "mjet_preferences" store, and records whether the
 * user signed or refused them. Request hosts come from the cached login setting, from DBConfig for
 * TV content, or from the contact request dependency when signing. The URL getters read the stored
 * values back and fall back to DBConfig defaults chosen by the current UI language. A version
 * fetch stores "privacy_not_sign_version". sign and refuseSign copy or clear "privacy_version" and
 * upload through signVersion, whose success sets "PRIVACY_IS_UPLOAD" so uploadSignVersion skips a
 * second upload.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmbiz.activation.ActivationDeviceType;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.login.api.PrivacyApi;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.DevicePrivacyModel;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmbiz.login.model.PrivacyContentModel;
import com.huawei.hwmbiz.login.model.PrivacyModel;
import com.huawei.hwmbiz.login.model.PrivacyType;
import com.huawei.hwmbiz.login.model.UserImprovePlanModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.Base64Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * Holds per-instance language state and the TV file directories. All consent state lives in
 * preferences, so separate instances read and write the same values.
 */
public class PrivacyApiImpl implements PrivacyApi {
    public static final String TAG = PrivacyApiImpl.class.getSimpleName();
    /**
     * These defaults are read from DBConfig once, when the class is initialised. A later change to
     * the DBConfig values is not seen by these constants.
     */
    public static final String PRIVACY_URL_CN = DBConfig.Default.getInstance().getPrivacyChineseUrl();
    public static final String PRIVACY_URL_EN = DBConfig.Default.getInstance().getPrivacyEnglishUrl();
    public static final String SERVICE_URL_CN = DBConfig.Default.getInstance().getServiceChineseUrl();
    public static final String SERVICE_URL_EN = DBConfig.Default.getInstance().getServiceEnglishUrl();
    public static final String USER_IMPROVEMENT_PLAN_URL = DBConfig.Default.getInstance().getUserImprovementPlanUrl();
    /**
     * File names written inside the per-language privacy and agreement directories that
     * getTVLatestHtmlPath builds.
     */
    public static final String TV_PRIVACY_FILE_NAME = "privacy_statement.html";
    public static final String TV_AGREEMENT_FILE_NAME = "user_agreement.html";

    /**
     * Context used for every preference read and write and for locating the external files
     * directory.
     */
    public Application mApplication;
    /**
     * Set by updateLanguage. The constructor calls updateLanguage, so this is non-null before
     * signVersion reads it for the Accept-Language header and the UT events.
     */
    public PrivacyModel.LanguageType language;
    public boolean isChinese;
    /**
     * Fixed at construction from the system language, for example
     * <externalFilesDir>/privacy/<lang>. A later language change does not move these directories.
     */
    public String tvPrivacySavedDirPath;
    public String tvAgreementSavedDirPath;

    // Latest fetched privacy version, read back from the local preferences
    public String notSignPrivacyVersion;

    /**
     * Synchronized, so concurrent callers reach ApiFactory one at a time. The instance returned is
     * whatever ApiFactory supplies for this class.
     */
    public static synchronized PrivacyApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(PrivacyApiImpl.class,
                application, true);
    }

    public PrivacyApiImpl(Application application) {
        this.mApplication = application;
        // Must run before the paths are built and before any upload, so that language and
        // isChinese hold a value.
        updateLanguage();
        // The language segment keeps downloaded HTML for different system languages in separate
        // folders.
        tvPrivacySavedDirPath =
                FileUtil.getExternalFilesDir(mApplication) + File.separator + "privacy" + File.separator
                        + LanguageUtil.getSystemLanguageStr(mApplication);
        tvAgreementSavedDirPath =
                FileUtil.getExternalFilesDir(mApplication) + File.separator + "agreement" + File.separator
                        + LanguageUtil.getSystemLanguageStr(mApplication);
    }

    @Override
    public Observable<DevicePrivacyModel> getDevicePrivacy(ActivationDeviceType deviceType, String productId) {
        // Emits nothing when the login setting is null. A cache failure or a body that is not valid
        // JSON ends the stream with onError. It never calls onComplete.
        return Observable.create(emitter -> {
            Consumer<LoginSetting> consumer = loginSetting -> {
                if (loginSetting != null) {
                    // The X-Request-ID header is the SHA-256 of an id from getAndroidId. That id
                    // is the real Android id only when the latest version has been signed;
                    // otherwise it is a random id.
                    RxHttp request =
                            RxHttp.get(String.format(Locale.ENGLISH,
                                    "https://%s:%s/v1/cts/device/tms/privacystatements/url", loginSetting.getServerAddress(),
                                    loginSetting.getServerPort()))
                                    .addHeader("X-Request-ID", getAndroidId())
                                    .add("privacy_type", 0)
                                    .add("device_model", productId);

                    // Only SMARTROOMS devices add platform_type. Every other device type sends
                    // just privacy_type and device_model.
                    if (deviceType == ActivationDeviceType.SMARTROOMS) {
                        request.add("platform_type", "MEETING_PLATFORM");
                    }

                    request.asString()
                            .subscribe(body -> {
                                try {
                                    JSONObject jsonBody = new JSONObject(body);
                                    // optString returns an empty string for a missing key, so a
                                    // partial body still builds a model, with empty fields,
                                    // instead of failing.
                                    String version = jsonBody.optString("version");
                                    String privacyStatementZhUrl = jsonBody.optString("privacy_statement_zh_url");
                                    String privacyStatementEnUrl = jsonBody.optString("privacy_statement_en_url");
                                    String protocolStatementZhUrl = jsonBody.optString("protocol_statement_zh_url");
                                    String protocolStatementEnUrl = jsonBody.optString("protocol_statement_en_url");
                                    DevicePrivacyModel response = new DevicePrivacyModel(version, privacyStatementZhUrl,
                                            privacyStatementEnUrl, protocolStatementZhUrl, protocolStatementEnUrl);
                                    emitter.onNext(response);
                                } catch (JSONException e) {
                                    HCLog.e(TAG, "JSONException");
                                    emitter.onError(e);
                                }
                            }, emitter::onError);
                }
            };

            Consumer<Throwable> throwableConsumer = e -> {
                HCLog.e(TAG, "waitContactRequestDepency exception");
                emitter.onError(e);
            };
            // Nothing runs until the returned Observable is subscribed. Each subscription triggers
            // a new cache lookup and request.
            LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().subscribe(consumer, throwableConsumer);
        });
    }

    /**
     * Turns every failure (missing setting, cache error, empty address, HTTP error) into a
     * PrivacyModel carrying the message, sent through onNext. Subscribers must inspect the model
     * rather than rely on onError.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<PrivacyModel> getLatestVersion() {
        return Observable.create(emitter -> {
            Consumer<LoginSetting> loginSettingConsumer = loginSetting -> {
                if (loginSetting != null) {
                    httpGetLatestVersion(emitter, loginSetting.getServerAddress(), loginSetting.getServerPort());
                } else {
                    HCLog.i(TAG, "loginSetting is null");
                    PrivacyModel privacyModel = new PrivacyModel("loginSetting is null");
                    emitter.onNext(privacyModel);
                }
            };

            Consumer<Throwable> errorConsumer = throwable -> {
                PrivacyModel privacyModel = new PrivacyModel(throwable.toString());
                emitter.onNext(privacyModel);
            };
            // The HTTP call is started on the sub-thread scheduler, not on the thread that
            // delivered the cached setting.
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSettingConsumer, errorConsumer);
        });
    }

    /**
     * Same flow as getLatestVersion, but it uses Utils.getApp() for the cache and hands the
     * setting straight to httpGetLatestVersion.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<PrivacyModel> getLatestVersionSmartRooms() {
        return Observable.create(emitter -> {
            Consumer<LoginSetting> loginSettingConsumer = loginSetting -> {
                httpGetLatestVersion(emitter, loginSetting.getServerAddress(), loginSetting.getServerPort());
            };

            Consumer<Throwable> errorConsumer = throwable -> {
                PrivacyModel privacyModel = new PrivacyModel(throwable.toString());
                emitter.onNext(privacyModel);
            };
            LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSettingConsumer, errorConsumer);
        });
    }

    /**
     * Unlike getLatestVersion, failures reach subscribers as onError. A null setting is reported
     * as an error carrying the message "loginSetting is null".
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<UserImprovePlanModel> getOnlineUserImprovePlanVersion() {
        return Observable.create(emitter -> {
            Consumer<LoginSetting> loginSettingConsumer = loginSetting -> {
                if (loginSetting != null) {
                    httpGetOnlineUserImprovePlanVersion(emitter, loginSetting.getServerAddress(), loginSetting.getServerPort());
                } else {
                    HCLog.i(TAG, "loginSetting is null");
                    emitter.onError(new Throwable("loginSetting is null"));
                }
            };

            Consumer<Throwable> errorConsumer = emitter::onError;
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSettingConsumer, errorConsumer);
        });
    }

    /**
     * Precedence is: a saved preference, then the caller's url, then the language default.
     * Example: url is empty, the locale is Chinese and nothing is stored, so the result is
     * PRIVACY_URL_CN.
     */
    @Override
    public String getPrivacyChangeUrl(String url) {
        updateLanguage();
        if (TextUtils.isEmpty(url)) {
            if (isChinese) {
                url = PRIVACY_URL_CN;
            } else {
                url = PRIVACY_URL_EN;
            }
        }

        // The key depends on language. The url is passed as the read default, so a missing key
        // returns it directly.
        String result =
                PreferenceUtils.read("mjet_preferences", isChinese ? "PRIVACY_CHANGE_URL" :
                        "PRIVACY_CHANGE_URL_EN", url, mApplication);

        // Covers a key that exists but holds an empty string, for example after a server reply
        // with no change URL.
        return !StringUtil.isEmpty(result) ? result : url;
    }

    /**
     * Same precedence as getPrivacyChangeUrl. The preference keys read here are written by
     * httpGetLatestVersion.
     */
    @Override
    public String getPrivacyUrl(String url) {
        updateLanguage();
        if (TextUtils.isEmpty(url)) {
            if (isChinese) {
                url = PRIVACY_URL_CN;
            } else {
                url = PRIVACY_URL_EN;
            }
        }

        String result = PreferenceUtils.read("mjet_preferences", isChinese ? "privacy_url_ch" :
                "privacy_url_en", url, mApplication);

        return !StringUtil.isEmpty(result) ? result : url;
    }

    /**
     * Same precedence as getPrivacyUrl, but it falls back to the service agreement defaults.
     */
    @Override
    public String getServiceUrl(String url) {
        updateLanguage();
        if (TextUtils.isEmpty(url)) {
            if (isChinese) {
                url = SERVICE_URL_CN;
            } else {
                url = SERVICE_URL_EN;
            }
        }

        String result =
                PreferenceUtils.read("mjet_preferences", isChinese ? "service_url_ch" :
                        "service_url_en", url, mApplication);

        return !StringUtil.isEmpty(result) ? result : url;
    }

    /**
     * Fetches the full statement text rather than a URL. This is the only method here that calls
     * onComplete after its value.
     */
    @Override
    public Observable<PrivacyContentModel> getSmartRoomsPrivacyContent(String language) {
        // flatMap starts one request for each login setting the cache emits.
        return Observable.create(emitter -> LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .flatMap(loginSetting ->
                        RxHttp.get(String.format("https://%s:%s/v1/cts/device/tms/privacystatements",
                                loginSetting.getServerAddress(), loginSetting.getServerPort()))
                                .addHeader("Accept-Language", language)
                                .add("privacy_type", 0)
                                .add("platform_type", "MEETING_PLATFORM")
                                .asString())
                .subscribe(response -> {
                    // getString throws on a missing key. RxJava routes an exception from this
                    // consumer to the error consumer, so a missing "version" or "content" ends the
                    // stream with onError.
                    JSONObject jsonObject = new JSONObject(response);

                    PrivacyContentModel privacyContentModel = new PrivacyContentModel();
                    privacyContentModel.setVersion(jsonObject.getString("version"));
                    // The content arrives Base64 encoded and is stored in the model decoded.
                    privacyContentModel.setContent(Base64Utils.decodeString(jsonObject.getString("content")));
                    emitter.onNext(privacyContentModel);
                    emitter.onComplete();
                }, emitter::onError));
    }

    /**
     * Downloads the latest TV statement or agreement HTML, saves it under the per-language
     * directory and emits the absolute file path. The server comes from DBConfig rather than the
     * login setting.
     */
    @Override
    public Observable<String> getTVLatestHtmlPath(PrivacyType privacyType) {
        HCLog.i(TAG, "[getTVLatestHtmlPath] start. privacyType:" + privacyType);
        return Observable.create(
                (ObservableEmitter<String> emitter) -> RxHttp.get(String.format(Locale.ENGLISH,
                        "https://%s:%s/v1/usg/acs/privacy/latestcontent",
                        DBConfig.Default.getInstance().getServerAddress(),
                        DBConfig.Default.getInstance().getServerPort()))
                        .add("privacyType", privacyType.getValue())
                        .add("langType", LanguageUtil.getSystemLanguageStr(mApplication))
                        .asString()
                        .subscribe(response -> {
                            JSONObject jsonObject = new JSONObject(response);
                            String version = jsonObject.optString("version");
                            String content = jsonObject.optString("content");

                            HCLog.i(TAG, "[getTVLatestHtmlPath] get response. version:" + version);

                            // Any privacyType other than TV_PRIVACY_STATEMENT is written as the
                            // agreement file.
                            if (privacyType == PrivacyType.TV_PRIVACY_STATEMENT) {
                                // The directory may not exist on first use. The result is only
                                // logged, so a failed create still leads to a write attempt.
                                boolean result = FileUtil.createOrExistsDir(tvPrivacySavedDirPath);
                                HCLog.i(TAG, "[getTVLatestHtmlPath] createDirResult:" + result);
                                FileUtil.writeStringToFile(tvPrivacySavedDirPath, TV_PRIVACY_FILE_NAME,
                                        Base64Utils.decodeString(content));
                                emitter.onNext(tvPrivacySavedDirPath + File.separator + TV_PRIVACY_FILE_NAME);
                            } else {
                                boolean result = FileUtil.createOrExistsDir(tvAgreementSavedDirPath);
                                HCLog.i(TAG, "[getTVLatestHtmlPath] createDirResult:" + result);
                                FileUtil.writeStringToFile(tvAgreementSavedDirPath, TV_AGREEMENT_FILE_NAME,
                                        Base64Utils.decodeString(content));
                                emitter.onNext(tvAgreementSavedDirPath + File.separator + TV_AGREEMENT_FILE_NAME);
                            }

                            // Saved after the path is emitted. This makes the downloaded version
                            // the one that sign later records as signed.
                            PreferenceUtils.asyncSave("mjet_preferences",
                                    "privacy_not_sign_version", version, mApplication);
                        }, throwable -> {
                            HCLog.e(TAG, "[getTVLatestHtmlPath] error:" + throwable.toString());
                            emitter.onError(throwable);
                        }));
    }

    /**
     * The key depends on language. An absent or empty stored value gives the DBConfig default
     * USER_IMPROVEMENT_PLAN_URL.
     */
    @Override
    public String getUserImprovePlanUrl(String url) {
        updateLanguage();

        String result =
                PreferenceUtils.read("mjet_preferences", isChinese ? "USER_IMPROVEMENT_PLAN_URL" :
                        "USER_IMPROVEMENT_PLAN_URL_EN", USER_IMPROVEMENT_PLAN_URL, mApplication);

        return !StringUtil.isEmpty(result) ? result : USER_IMPROVEMENT_PLAN_URL;
    }

    /**
     * A null setting is reported as a model carrying a message through onNext. An empty server
     * address makes httpGetUserImprovePlanVersion return without emitting anything.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<UserImprovePlanModel> getUserImprovePlanVersion() {
        return Observable.create(emitter -> {
            Consumer<LoginSetting> loginSettingConsumer = loginSetting -> {
                if (loginSetting != null) {
                    httpGetUserImprovePlanVersion(emitter, loginSetting.getServerAddress(), loginSetting.getServerPort());
                } else {
                    HCLog.i(TAG, "loginSetting is null");
                    UserImprovePlanModel userImprovePlanModel = new UserImprovePlanModel("loginSetting is null");
                    emitter.onNext(userImprovePlanModel);
                }
            };

            Consumer<Throwable> errorConsumer = emitter::onError;
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSettingConsumer, errorConsumer);
        });
    }

    /**
     * Returns false when the key has never been saved.
     */
    @Override
    public boolean isSign() {
        return PreferenceUtils.read("mjet_preferences", "privacy_is_sign",
                false, mApplication);
    }

    /**
     * True only when a signed version exists and equals the last fetched version. Example:
     * privacy_version "2.0" and privacy_not_sign_version "2.0" give true. A fetch that stores
     * "2.1" makes it false until sign runs again.
     */
    @Override
    public boolean isSignLatest() {
        // Also refreshes the notSignPrivacyVersion field, which sign and refuseSign rely on.
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "",
                mApplication);
        String privacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_version", "",
                mApplication);
        return !TextUtils.isEmpty(privacyVersion) && privacyVersion.equals(notSignPrivacyVersion);
    }

    /**
     * Uploads straight away through signVersion, without the checks that uploadSignVersion applies
     * to the local signed or uploaded state.
     */
    @Override
    public Observable<String> joinUserImprovePlan(String version, boolean isJoin, PrivacyType privacyType) {
        return signVersion(version, isJoin, privacyType);
    }

    /**
     * Clears the local signed state. When isAccept is true, it then reports the last fetched
     * version to the server with acceptSign false.
     */
    @Override
    public void refuseSign(boolean isAccept, PrivacyType privacyType) {
        HCLog.i(TAG, "sign refuse");
        // Resetting the upload flag makes a later sign upload again instead of being skipped by
        // uploadSignVersion.
        PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_IS_UPLOAD", false, mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_is_sign", false, mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_version", "", mApplication);

        //隐私声明不勾选
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "",
                mApplication);
        if (isAccept) {
            // The outcome is only logged. Callers get no result, and a failed upload is not
            // retried here.
            signVersion(notSignPrivacyVersion, false, privacyType).subscribe(str -> HCLog.i(TAG, "[uploadSignVersion] success."),
                    throwable -> HCLog.e(TAG, "[uploadSignVersion] failed: " + throwable.toString()));
        } else {
            HCLog.i(TAG, "not need Upload");
        }
    }

    /**
     * Records the last fetched version as signed locally. When isAccept is true, it also uploads
     * that version through uploadSignVersion.
     */
    @Override
    public void sign(boolean isAccept, PrivacyType privacyType) {
        HCLog.i(TAG, "sign accept");
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "",
                mApplication);
        // An empty notSignPrivacyVersion is stored as an empty signed version. isSignLatest then
        // returns false and uploadSignVersion skips the upload.
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_version", notSignPrivacyVersion, mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_is_sign", true, mApplication);
        // Set to false so that uploadSignVersion treats this new signature as not yet uploaded.
        PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_IS_UPLOAD", false, mApplication);
        ContentResolver contentResolver = Utils.getApp().getContentResolver();
        // The raw Android id is stored here. Request headers instead use the SHA-256 form from
        // getAndroidId.
        String androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        PreferenceUtils.asyncSave("mjet_preferences", "android_id", androidID, mApplication);
        HCLog.i(TAG, "SignPrivacyVersion:" + notSignPrivacyVersion);
        if (isAccept) {
            uploadSignVersion(notSignPrivacyVersion, true, privacyType).subscribe(str -> HCLog.i(TAG, "[uploadSignVersion] success."),
                    throwable -> HCLog.e(TAG, "[uploadSignVersion] failed: " + throwable.toString()));
        } else {
            HCLog.i(TAG, "not need Upload");
        }
        // The signed event is recorded whether or not an upload was requested.
        Foundation.getUTHandle().privacyStatementSigned();
    }

    /**
     * Uploads only when a signed version is stored and it has not been uploaded yet. Example:
     * privacy_version "2.0" with PRIVACY_IS_UPLOAD false calls signVersion. Once a successful
     * upload sets the flag to true, the method emits "" and no request is sent.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<String> uploadSignVersion(String version, boolean isAccept, PrivacyType privacyType) {
        String signedVersion = PreferenceUtils.read("mjet_preferences", "privacy_version", "",
                mApplication);
        boolean isUpload = PreferenceUtils.read("mjet_preferences", "PRIVACY_IS_UPLOAD",
                false, mApplication);
        HCLog.i(TAG, "[uploadSignVersion] signVersion" + signedVersion);
        HCLog.i(TAG, "[uploadSignVersion] uploadVersion" + version);
        HCLog.i(TAG, "[uploadSignVersion] isUpload:" + isUpload);
        if (!TextUtils.isEmpty(signedVersion) && !isUpload) {
            return signVersion(version, isAccept, privacyType);
        }

        // The skip path emits an empty string and never completes.
        return Observable.create(emitter -> emitter.onNext(""));
    }

    /**
     * The match is exact on the locale string, for example "zh_CN". Every other locale, including
     * other Chinese variants, counts as English.
     */
    private void updateLanguage() {
        String selectedLocale = LanguageUtil.getSelectedLocale(Utils.getResContext()).toString();
        String chLocale = Locale.SIMPLIFIED_CHINESE.toString();
        isChinese = selectedLocale.equals(chLocale);
        language = isChinese ? PrivacyModel.LanguageType.Chinese : PrivacyModel.LanguageType.English;
    }

    private void httpGetLatestVersion(ObservableEmitter<PrivacyModel> emitter, String serverAddress, String serverPort) {
        String url;
        // An empty address is reported as a model carrying a message through onNext, the same way
        // as the other failures in getLatestVersion.
        if (TextUtils.isEmpty(serverAddress)) {
            HCLog.e(TAG, "[httpGetLatestVersion] return serverAddress isEmpty");
            PrivacyModel privacyModel = new PrivacyModel("serverAddress isEmpty");
            emitter.onNext(privacyModel);
            return;
        }
        url = String.format(Locale.ENGLISH, "https://%s:%s/v1/usg/acs/privacy/latestversion", serverAddress, serverPort);
        RxHttp.get(url)
                .add("privacyType", PrivacyType.MOBILE_PRIVACY_STATEMENT.getValue())
                .asString()
                .subscribe(jsonStr -> {
                    HCLog.i(TAG, "[httpGetLatestVersion] get response");

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    PrivacyModel privacyModel = new PrivacyModel(jsonObject);

                    // These keys feed getServiceUrl, getPrivacyUrl and getPrivacyChangeUrl.
                    // privacy_not_sign_version feeds isSignLatest, sign and refuseSign.
                    PreferenceUtils.asyncSave("mjet_preferences", "service_url_ch",
                            privacyModel.getServiceProtocolUrl(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "service_url_en",
                            privacyModel.getServiceProtocolUrlEn(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "privacy_url_ch",
                            privacyModel.getPrivacyFileUrl(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "privacy_url_en",
                            privacyModel.getPrivacyFileUrlEn(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "privacy_not_sign_version",
                            privacyModel.getVersion(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_CHANGE_URL",
                            privacyModel.getPrivacyChangeUrl(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_CHANGE_URL_EN",
                            privacyModel.getPrivacyChangeUrlEn(), mApplication);
                    emitter.onNext(privacyModel);
                }, throwable -> {
                    // HTTP and parse failures become a model carrying the error text, so the
                    // stream never errors from here.
                    PrivacyModel privacyModel = new PrivacyModel(throwable.toString());
                    emitter.onNext(privacyModel);
                });
    }

    /**
     * Needs an auth token, so it waits for LoginInfoCache before the request. Token or HTTP
     * failures end the stream with onError. An empty address returns silently and nothing is
     * emitted.
     */
    private void httpGetOnlineUserImprovePlanVersion(ObservableEmitter<UserImprovePlanModel> emitter, String serverAddress,
                                                     String serverPort) {
        if (TextUtils.isEmpty(serverAddress)) {
            HCLog.e(TAG, "[httpGetOnlineUserImprovePlanVersion] return serverAddress isEmpty");
            return;
        }
        Consumer<String> tokenConsumer = token -> {
            String url = String.format(Locale.ENGLISH, "https://%s:%s/v1/usg/acs/privacy/online/latestversion", serverAddress, serverPort);
            // The token is sent as X-Auth-Token, which this online endpoint uses. The non-online
            // variant sends no token.
            RxHttp.get(url).addHeader("X-Auth-Token", token)
                    .add("privacy_type", PrivacyType.MOBILE_USER_IMPROVEMENT_PLAN.getValue())
                    .asString()
                    .subscribe(jsonStr -> {
                        HCLog.i(TAG, "[httpGetOnlineUserImprovePlanVersion] get response");

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        UserImprovePlanModel userImprovePlanModel = new UserImprovePlanModel(jsonObject);

                        PreferenceUtils.asyncSave("mjet_preferences",
                                "USER_IMPROVEMENT_PLAN_LATEST_VERSION",
                                userImprovePlanModel.getVersion(), mApplication);
                        // Only the online variant stores the server-side signed version alongside
                        // the latest one.
                        PreferenceUtils.asyncSave("mjet_preferences",
                                "USER_IMPROVEMENT_PLAN_SIGNED_VERSION",
                                userImprovePlanModel.getSignedVersion(), mApplication);
                        PreferenceUtils.asyncSave("mjet_preferences",
                                "USER_IMPROVEMENT_PLAN_URL",
                                userImprovePlanModel.getUserImprovePlanUrl(), mApplication);
                        PreferenceUtils.asyncSave("mjet_preferences",
                                "USER_IMPROVEMENT_PLAN_URL_EN",
                                userImprovePlanModel.getUserImprovePlanUrlEn(), mApplication);

                        emitter.onNext(userImprovePlanModel);
                    }, emitter::onError);
        };

        Consumer<Throwable> errorConsumer = throwable -> {
            HCLog.i(TAG, "[httpGetUserImprovePlanVersion] throwable : " + throwable.toString());
            emitter.onError(throwable);
        };
        // The request is built on the sub-thread scheduler once the token arrives.
        LoginInfoCache.getInstance(mApplication).getTokenBlock()
                .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(tokenConsumer, errorConsumer);
    }

    /**
     * Unauthenticated fetch of the latest improvement plan version and URLs. An empty address
     * returns without emitting anything, and HTTP or parse errors go to onError.
     */
    private void httpGetUserImprovePlanVersion(ObservableEmitter<UserImprovePlanModel> emitter, String serverAddress,
                                               String serverPort) {
        String url;
        if (TextUtils.isEmpty(serverAddress)) {
            HCLog.e(TAG, "[httpGetUserImprovePlanVersion] return serverAddress isEmpty");
            return;
        }
        url = String.format(Locale.ENGLISH, "https://%s:%s/v1/usg/acs/privacy/latestversion", serverAddress, serverPort);
        RxHttp.get(url)
                .add("privacyType", PrivacyType.MOBILE_USER_IMPROVEMENT_PLAN.getValue())
                .asString()
                .subscribe(jsonStr -> {
                    HCLog.i(TAG, "[httpGetUserImprovePlanVersion] get response");

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    UserImprovePlanModel userImprovePlanModel = new UserImprovePlanModel(jsonObject);

                    PreferenceUtils.asyncSave("mjet_preferences",
                            "USER_IMPROVEMENT_PLAN_LATEST_VERSION",
                            userImprovePlanModel.getVersion(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences",
                            "USER_IMPROVEMENT_PLAN_URL", userImprovePlanModel.getUserImprovePlanUrl(), mApplication);
                    PreferenceUtils.asyncSave("mjet_preferences",
                            "USER_IMPROVEMENT_PLAN_URL_EN", userImprovePlanModel.getUserImprovePlanUrlEn(), mApplication);

                    emitter.onNext(userImprovePlanModel);
                }, emitter::onError);
    }

    /**
     * Posts a sign or refuse decision for one privacy type. Host, port and token come from the
     * contact request dependency, which is awaited before the request is made.
     */
    private Observable<String> signVersion(String version, boolean isJoin, PrivacyType privacyType) {
        // Evaluated when signVersion is called, not at subscription. The id therefore reflects the
        // isSignLatest state at that moment.
        String androidId = getAndroidId();
        return Observable.create(emitter -> {
            Consumer<ContactRequestDepency> consumer = dep -> {
            // The port is formatted with %d, so the dependency must supply a numeric port.
            RxHttp.postJson(String.format(Locale.ENGLISH,
                            "https://%s:%d/v1/usg/acs/privacy/sign", dep.getHost(), dep.getPort()))
                    .setJsonBody(new JSONObject().put("deviceId", androidId)
                    .put("version", version)
                    .put("acceptSign", isJoin)
                    .put("privacyType", privacyType.getValue()).toString())
                    .addHeader("X-Auth-Token", dep.getToken())
                    .addHeader("X-Request-ID", androidId)
                    .addHeader("Accept-Language", language.getLanguage())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", "welink-mobile")
                    .asString()
                    .subscribe(response -> {
                        HCLog.i(TAG, "[uploadSignVersion] succeed. privacyType ：" + privacyType);
                        // Only non-improvement-plan types mark the upload flag. It is saved
                        // synchronously, unlike the asyncSave calls elsewhere.
                        if (privacyType != PrivacyType.MOBILE_USER_IMPROVEMENT_PLAN) {
                            if (response != null) {
                                PreferenceUtils.save("mjet_preferences", "PRIVACY_IS_UPLOAD", true,
                                        mApplication);
                            }

                            Foundation.getUTHandle().addUTUploadPrivacySign(isJoin, version, language.getLanguage(), "success");
                        } else {
                            Foundation.getUTHandle()
                                    .addUTBizApiWithStatus(isJoin ? 1 : 0, "ut_event_user_experience_join");//0:否 1:是
                        }

                        // The raw response string is emitted even for improvement plan signatures,
                        // which leave the upload flag unchanged.
                        emitter.onNext(response);
                    }, throwable -> {
                        HCLog.i(TAG, "[uploadSignVersion] fail privacyType ：" + privacyType + " " + throwable.toString());
                        // Failure UT events are recorded only for non-improvement-plan types,
                        // matching the success branch.
                        if (privacyType != PrivacyType.MOBILE_USER_IMPROVEMENT_PLAN) {
                            Foundation.getUTHandle().addUTUploadPrivacySign(isJoin, version, language.getLanguage(), "fail");
                        }

                        emitter.onError(throwable);
                    });
            };

            // A failure while waiting for the dependency is passed on, so subscribers see it as
            // onError.
            Consumer<Throwable> errorConsumer = throwable -> {
                emitter.onError(throwable);
            };

            ContactRequestDepency
                    .waitContactRequestDepency(mApplication)
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(consumer, errorConsumer);
        });
    }

    /**
     * Returns the SHA-256 of the UTF-8 bytes of either the real Android id (latest version signed)
     * or a random id. Calling isSignLatest here also updates notSignPrivacyVersion.
     */
    private String getAndroidId() {
        String androidId = isSignLatest() ? DeviceUtil.getAndroidId(mApplication) : DeviceUtil.getRandomId(mApplication);
        return FileUtil.encryptSHA256(androidId.getBytes(StandardCharsets.UTF_8));
    }
}
