package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.rxjava3.core.Observable;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native TUP library's key management (package com.huawei.cloudlink.tup.impl,
 * which the tree does not hold). Nothing is kept encrypted here: there is no key store, so a text
 * "encrypted" comes back as it is, decrypting gives it back, and stop succeeds at once. Random
 * values are real (SecureRandom), as hex.
 */
public final class TupKmc {
    private static final TupKmc INSTANCE = new TupKmc();

    private TupKmc() {
    }

    public static TupKmc getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> getRealRandom(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return Observable.just(result("realrandom", hex.toString()));
    }

    public Observable<TupResult> encryptKmc(String plainText) {
        return Observable.just(result("CiperText", plainText == null ? "" : plainText));
    }

    public Observable<TupResult> decryptKMC(String ciperText) {
        return Observable.just(result("PlainText", ciperText == null ? "" : ciperText));
    }

    private static TupResult result(String key, String value) {
        try {
            return TupResult.newInstance(new JSONObject().put("result", 0)
                    .put("param", new JSONObject().put(key, value)).toString());
        } catch (JSONException e) {
            return TupResult.newInstance("{\"result\":1}");
        }
    }

    public Observable<TupResult> stopKmc() {
        return Observable.just(TupResult.newInstance("{\"result\":0}"));
    }
}
