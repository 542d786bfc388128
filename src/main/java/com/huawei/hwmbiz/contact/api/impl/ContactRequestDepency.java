/*
 * Collects the server address, port, auth token and user uuid from the login caches into one value
 * object, which the department and contact downloads use to build authenticated HTTPS requests.
 * The static waitContactRequestDepency runs the four cache lookups one after another and emits the
 * assembled object. Callers read the host through getHost rather than the public field.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.util.DomainUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

/**
 * 获取联系人依赖Bean
 *
 */
public class ContactRequestDepency {
    /**
     * Log tag passed to HCLog by the lookup chain below.
     */
    public static final String TAG = "ContactRequestDepency";

    public String uuid;

    public String host;

    public int port;

    public String token;

    /**
     * Stores the four values as given, without checks; the public fields can also be reassigned
     * later.
     */
    public ContactRequestDepency(String host, int port, String token, String uuid) {
        this.host = host;
        this.port = port;
        this.token = token;
        this.uuid = uuid;
    }

    /**
     * 获取ContactRequestDepency对象
     *
     * @return Observable<ContactRequestDepency>
     */
    public static Observable<ContactRequestDepency> waitContactRequestDepency(Application application) {
        // Nothing is looked up until the returned Observable is subscribed. Each subscription
        // reads the caches again, in a fixed order: address, port, token, uuid. A failure in any
        // lookup goes to the emitter's onError.
        return Observable.create(emitter -> {
            // Single-element arrays act as mutable holders, because a lambda can only capture
            // effectively final locals. Each stage stores its value here so the last stage can
            // build the object.
            final String[] oHost = new String[1];
            final int[] oPort = new int[1];
            final String[] oToken = new String[1];
            final String[] oUuid = new String[1];

            LoginSettingCache.getInstance(application)
                    .getCacheDataAsyncBlock()
                    .flatMap(serverUri -> {
                        HCLog.i(TAG, "[waitContactRequestDepency] serverUri:" + serverUri.getServerAddress());
                        oHost[0] = serverUri.getServerAddress();
                        return LoginInfoCache.getInstance(application).getServerPortBlock();
                    })
                    .flatMap(serverPort -> {
                        HCLog.i(TAG, "[waitContactRequestDepency] serverPort:" + String.valueOf(serverPort));
                        oPort[0] = serverPort;
                        return LoginInfoCache.getInstance(application).getTokenBlock();
                    })
                    .flatMap(token -> {
                        // The token and uuid are passed through StringUtil formatters before
                        // logging, while the address and port are logged as they are.
                        HCLog.i(TAG, "[waitContactRequestDepency] token:" + StringUtil.formatTokenString(token));
                        oToken[0] = token;
                        return LoginInfoCache.getInstance(application).getUserUuidBlock();
                    })
                    .map(uuid -> {
                        HCLog.i(TAG, "[waitContactRequestDepency] uuid:" + StringUtil.formatString(uuid));
                        oUuid[0] = uuid;
                        return new ContactRequestDepency(oHost[0], oPort[0], oToken[0], oUuid[0]);
                    })
                    .subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Returns the stored host after DomainUtil.checkDomain, so this value can differ from the
     * public host field.
     */
    public String getHost() {
        return DomainUtil.checkDomain(host);
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }
}
