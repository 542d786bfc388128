/*
 * Endpoints of the platform server stand-in for area core (see ../shared/gaps/core.txt): what the
 * start calls. Paths are the app's: the host field's path (ServerRule keeps it when it points the
 * hosts here), then the version path, then the path template of ApiUrls.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreApi {
    /** Store list of the published app versions: versionName, versionNum, downloadUrl, updateInstall, versionDesc. */
    static final String VERSIONS = "appVersions";
    /** Store list of merchants: an item names its user by "loginUserId". */
    static final String MERCHANTS = "merchants";
    /** Store list of the organisations (orgId) whose projects the app leaves to the PC: the study tab does not open them. */
    static final String PC_ONLY_ORGS = "pcOnlyOrgs";
    /** resultCode of a token that the server does not know (the app signs the user out). */
    static final int TOKEN_INVALID = 401;

    private CoreApi() {
    }

    static void register(PlatformServer s) {
        // ApiUrls.versionUpdateUrl: openAppApi + v1Path + version_update
        s.route("GET", "/api/open/app/v1/version_update", req -> PlatformServer.Json.ok(versionAnswer(s.store, req.param("versionNum", "0"))));
        // ApiUrls.checkLoginStatusUrl: passportApi + v1Path + check_login_status
        s.route("GET", "/p/passport/api/v1/check_login_status", req -> {
            if (s.store.accountForToken(req.token()) == null) {
                throw new PlatformServer.ApiError(400, TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return PlatformServer.Json.ok(null);
        });
        // ApiUrls.exOrgUrl: apiHost + ex_org_url, the ids of those organisations
        s.route("GET", "/api/ex_org_url", req -> {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> org : s.store.list(PC_ONLY_ORGS)) {
                ids.add(org.get("orgId"));
            }
            return PlatformServer.Json.ok(ids);
        });
        // ApiUrls.merchantManagerUrl: xxApi + merchant_manager
        s.route("*", "/xxapi/merchant_manager", req -> {
            Store.Account user = req.user();
            return PlatformServer.Json.ok(s.store.find(MERCHANTS, "loginUserId", user.id));
        });
    }

    /** The newest published version above the client's, as "vo"; none (null) when the client is current. */
    static Map<String, Object> versionAnswer(Store store, String clientVersion) {
        Map<String, Object> newest = null;
        for (Map<String, Object> v : store.list(VERSIONS)) {
            String name = String.valueOf(v.get("versionName"));
            if (compareVersions(name, clientVersion) > 0
                    && (newest == null || compareVersions(name, String.valueOf(newest.get("versionName"))) > 0)) {
                newest = v;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vo", newest);
        return data;
    }

    /** Compares dotted version names by their numbers: 1.10 is above 1.9. */
    static int compareVersions(String a, String b) {
        List<Integer> x = numbers(a);
        List<Integer> y = numbers(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int p = i < x.size() ? x.get(i) : 0;
            int q = i < y.size() ? y.get(i) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static List<Integer> numbers(String version) {
        List<Integer> out = new ArrayList<>();
        for (String part : version.split("\\.")) {
            try {
                out.add(Integer.parseInt(part.replaceAll("\\D", "")));
            } catch (NumberFormatException e) {
                out.add(0);
            }
        }
        return out;
    }
}
