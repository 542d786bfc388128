/*
 * Endpoints of the platform server stand-in for area huawei-meeting-ui (see ../shared/gaps/huawei-meeting-ui.txt):
 * the meeting login info, an app-id authorisation that the platform signs for the logged-in account
 * (app id, expiry, nonce, signature and the user's details) and that the meeting SDK logs in with;
 * the user's platform meetings (list "meetings", each with the userId it belongs to), a page at a
 * time: sourceType 0 those not over yet, 1 the history (ended before now); the joins of a meeting
 * course's meeting (list "meetingJoins") and the identity the user joined as ("meetingIdentities").
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MeetingApi {
    /** The app id the platform is registered under with the meeting service. */
    static final String APP_ID = "platform-meeting-app";
    /** How long a signed authorisation holds, in seconds. */
    static final long AUTH_SECONDS = 3600;

    private MeetingApi() {
    }

    static void register(PlatformServer s) {
        s.route("GET", ".*/hw_meeting_login_info_url", req -> {
            Store.Account a = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            String expire = String.valueOf(System.currentTimeMillis() / 1000 + AUTH_SECONDS);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            data.put("appId", APP_ID);
            data.put("expireTime", expire);
            data.put("nonce", nonce);
            data.put("signature", sha256(APP_ID + ":" + a.id + ":" + expire + ":" + nonce));
            data.put("userId", a.id);
            data.put("userName", a.realName != null ? a.realName : a.userName);
            data.put("userPhone", a.mobile);
            data.put("userEmail", "");
            return PlatformServer.Json.ok(data);
        });
        s.route("GET", ".*/hw_meeting_list_url", req -> {
            Store.Account a = req.user();
            boolean history = "1".equals(req.param("sourceType", "0"));
            long now = System.currentTimeMillis();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : s.store.find("meetings", "userId", a.id)) {
                Object end = m.get("endTime");
                boolean over = end instanceof Number && ((Number) end).longValue() < now;
                if (over == history) {
                    mine.add(m);
                }
            }
            int pageSize = req.intParam("pageSize", 10);
            Map<String, Object> page = PlatformServer.Json.page(mine, Math.max(1, req.intParam("pageNum", 1)), pageSize);
            JsonObject answer = PlatformServer.Json.ok(page.get("list"));
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("pageSize", pageSize);
            pageInfo.put("totalCount", String.valueOf(mine.size()));
            answer.add("page", PlatformServer.GSON.toJsonTree(pageInfo));
            return answer;
        });
        // Joining a meeting course's meeting (the course's id follows the path) is recorded for the
        // user, then the identity the user joined it as.
        s.route("POST", ".*/hw_meeting_join_url(\\w+)", req -> {
            Store.Account a = req.user();
            String meetingId = req.path.replaceAll(".*/hw_meeting_join_url", "");
            if (s.store.find("project.meetings", "id", meetingId).isEmpty()) {
                throw new PlatformServer.ApiError(404, 1001, "会议不存在");
            }
            Map<String, Object> join = new LinkedHashMap<>();
            join.put("userId", a.id);
            join.put("meetingId", meetingId);
            join.put("courseId", req.require("courseId"));
            join.put("sourceType", req.param("sourceType", ""));
            s.store.list("meetingJoins").add(join);
            return PlatformServer.Json.ok(null);
        });
        s.route("POST", ".*/hw_meeting_identity_url", req -> {
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("userId", req.user().id);
            identity.put("liveCourseId", req.require("liveCourseId"));
            identity.put("identity", req.require("identity"));
            s.store.list("meetingIdentities").add(identity);
            return PlatformServer.Json.ok(null);
        });
    }

    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, hash));
    }
}
