/*
 * Declares privacy-statement and user-improvement-plan operations: Observable fetches of the
 * latest versions, device privacy and content, and uploads of signed or joined versions, plus
 * synchronous URL builders, sign-state checks, and sign or refuse calls that return nothing.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.activation.ActivationDeviceType;
import com.huawei.hwmbiz.login.model.DevicePrivacyModel;
import com.huawei.hwmbiz.login.model.PrivacyContentModel;
import com.huawei.hwmbiz.login.model.PrivacyModel;
import com.huawei.hwmbiz.login.model.PrivacyType;
import com.huawei.hwmbiz.login.model.UserImprovePlanModel;
import io.reactivex.rxjava3.core.Observable;

/**
 * The PrivacyApi calls that its implementation in the tree serves.
 */
public interface PrivacyApi extends UnClearableApi {
    Observable<DevicePrivacyModel> getDevicePrivacy(ActivationDeviceType deviceType, String productId);

    Observable<PrivacyModel> getLatestVersion();

    Observable<PrivacyModel> getLatestVersionSmartRooms();

    Observable<UserImprovePlanModel> getOnlineUserImprovePlanVersion();

    /**
     * These four URL calls take a String and return a String directly, with no Observable.
     */
    String getPrivacyChangeUrl(String url);

    String getPrivacyUrl(String url);

    String getServiceUrl(String url);

    Observable<PrivacyContentModel> getSmartRoomsPrivacyContent(String language);

    Observable<String> getTVLatestHtmlPath(PrivacyType privacyType);

    String getUserImprovePlanUrl(String url);

    Observable<UserImprovePlanModel> getUserImprovePlanVersion();

    boolean isSign();

    boolean isSignLatest();

    Observable<String> joinUserImprovePlan(String version, boolean isJoin, PrivacyType privacyType);

    /**
     * refuseSign and sign both take isAccept and a PrivacyType and return nothing, so callers
     * learn no result from them.
     */
    void refuseSign(boolean isAccept, PrivacyType privacyType);

    void sign(boolean isAccept, PrivacyType privacyType);

    Observable<String> uploadSignVersion(String version, boolean isAccept, PrivacyType privacyType);
}
