/*
 * Stand-in for the object storage service (Huawei Cloud OBS) that app.util.ObsUploader puts picked
 * files into through the served OBS SDK, which can't reach the real service here. The platform's
 * obs_upload_ak_sk endpoint hands a logged-in user temporary credentials; a PUT of
 * /{bucket}/{key} (the SDK's path style for an address endpoint, ApiUrls.obsHost) that carries
 * an issued, unexpired security token and its access key stores the bytes, and a GET of the same
 * path gives them back. Registered last, so it takes only paths that no other endpoint serves.
 *   obs.credentials  access, secret, securitytoken, expires_at, expiresMillis, userName
 *   obs.objects      bucket, key, bytes (byte[]), contentType, userName
 */
package server;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import server.PlatformServer.ApiError;
import server.PlatformServer.Json;
import server.PlatformServer.Req;

final class ObsApi {
    static final String CREDENTIALS = "obs.credentials";
    static final String OBJECTS = "obs.objects";
    /** How long temporary credentials last. */
    static final long LIFETIME_MILLIS = 15 * 60 * 1000;

    private ObsApi() {
    }

    static void register(PlatformServer s) {
        Store st = s.store;
        s.route("POST", "(?:/[^?]*)?/obs_upload_ak_sk", req -> credentials(st, req));
        // A bucket's name: 3 to 63 lower-case letters, digits, dots and hyphens.
        s.route("PUT", "/[a-z0-9][a-z0-9.-]{2,62}/.+", req -> put(st, req));
        s.route("GET", "/[a-z0-9][a-z0-9.-]{2,62}/.+", req -> get(st, req));
    }

    private static Object credentials(Store st, Req req) {
        Store.Account a = req.user();
        long expires = System.currentTimeMillis() + LIFETIME_MILLIS;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("access", UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase());
        c.put("secret", UUID.randomUUID().toString().replace("-", ""));
        c.put("securitytoken", UUID.randomUUID().toString());
        c.put("expires_at", Instant.ofEpochMilli(expires).toString());
        c.put("expiresMillis", expires);
        c.put("userName", a.userName);
        st.list(CREDENTIALS).add(c);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("obsTemp", c);
        return Json.ok(data);
    }

    /** The credential whose token the request carries and whose access key signs it, or a 403 answer. */
    private static Map<String, Object> credential(Store st, Req req) {
        String token = req.headers.getOrDefault("x-obs-security-token", req.headers.get("x-amz-security-token"));
        String auth = req.headers.getOrDefault("authorization", "");
        for (Map<String, Object> c : st.find(CREDENTIALS, "securitytoken", token)) {
            boolean signedByIt = auth.matches("(AWS|OBS) " + c.get("access") + ":.+");
            if (signedByIt && (Long) c.get("expiresMillis") > System.currentTimeMillis()) {
                return c;
            }
        }
        throw new ApiError(403, 403, "InvalidSecurityToken");
    }

    private static Object put(Store st, Req req) {
        Map<String, Object> c = credential(st, req);
        String[] bucketKey = req.path.substring(1).split("/", 2);
        st.list(OBJECTS).removeAll(st.find(OBJECTS, "path", req.path));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("path", req.path);
        o.put("bucket", bucketKey[0]);
        o.put("key", bucketKey[1]);
        o.put("bytes", req.bytes);
        o.put("contentType", req.headers.get("content-type"));
        o.put("userName", c.get("userName"));
        st.list(OBJECTS).add(o);
        return "";
    }

    private static Object get(Store st, Req req) {
        for (Map<String, Object> o : st.find(OBJECTS, "path", req.path)) {
            return o.get("bytes");
        }
        // no object there: a request that nothing answers, printed as the server prints those
        System.out.println("platform server: no endpoint for " + req.method + " " + req.path);
        throw new ApiError(404, 404, "no such endpoint: " + req.method + " " + req.path);
    }
}
