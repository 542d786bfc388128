/*
 * Endpoints of the platform server stand-in for area huawei-meeting-ui (see ../shared/gaps/huawei-meeting-ui.txt):
 * the meeting login info, an app-id authorisation that the platform signs for the logged-in account
 * (app id, expiry, nonce, signature and the user's details) and that the meeting SDK logs in with;
 * the user's platform meetings (list "meetings", each with the userId it belongs to), a page at a
 * time: sourceType 0 those not over yet, 1 the history (ended before now); the joins of a meeting
 * course's meeting (list "meetingJoins") and the identity the user joined as ("meetingIdentities").
 * On the meeting host (the https listener): each meeting user's personal external contacts (list
 * "externalContacts", kept under the X-Auth-Token the meeting service gave the user), listed a page
 * at a time and searched by name or number, added (a name is required), read, changed and deleted;
 * the corporation's external contacts (list "corpExternalContacts") and users (list "corpUsers"),
 * searched the same way (a department's users: those of it, or of the departments below it), the
 * corporation's departments (list "departments") as a tree, and the details of the users a list
 * names (the signed-in user's own among them: a user the platform signs in is one of the
 * corporation's users).
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.google.gson.JsonElement;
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
            signedUser(s.store, a);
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
        registerContacts(s);
    }

    /**
     * The meeting service knows a user the platform signs in by app id as one of the corporation's
     * users, under the uuid its login gives (the login stand-in of stubs/hwmsdk: "uuid-" and the
     * platform's user id), with the details the authorisation carries.
     */
    private static void signedUser(Store store, Store.Account a) {
        String uuid = "uuid-" + a.id;
        store.list("corpUsers").removeIf(u -> uuid.equals(u.get("id")));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", uuid);
        user.put("thirdAccount", a.id);
        user.put("name", a.realName != null ? a.realName : a.userName);
        user.put("phone", a.mobile);
        store.list("corpUsers").add(user);
    }

    /** The fields of an external contact that the app sends and reads. */
    private static final String[] CONTACT_FIELDS = {"name", "phone", "email", "corpName", "deptName", "position",
        "address", "remarks", "country", "otherNumber", "otherNumberCountry", "customNumber"};

    private static void registerContacts(PlatformServer s) {
        String base = "/v1/usg/abs/personal-external-contacts";
        s.route("GET", base, req -> contactPage(req, s.store.find("externalContacts", "owner", meetingUser(req))));
        s.route("GET", "/v1/usg/abs/external-contacts", req -> {
            meetingUser(req);
            return contactPage(req, s.store.list("corpExternalContacts"));
        });
        // the corporation's users and devices (list "corpUsers"), searched by name or number
        s.route("GET", "/v1/usg/abs/users", req -> {
            meetingUser(req);
            // a search of HARD_TERMINAL scope finds the corporation's meeting room devices, others its people
            boolean devices = "HARD_TERMINAL".equals(req.param("searchScope"));
            String dept = req.param("deptCode", "");
            boolean sub = "true".equals(req.param("querySubDept"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> u : s.store.list("corpUsers")) {
                if (devices == Boolean.TRUE.equals(u.get("isHardTerminal")) && (dept.isEmpty() || inDept(s.store, u, dept, sub))) {
                    // statusCode 0: a user the corporation has (another code tells the user does not exist)
                    Map<String, Object> user = new LinkedHashMap<>(u);
                    user.put("statusCode", 0);
                    user.putIfAbsent("type", "NORMAL_USER");
                    users.add(user);
                }
            }
            JsonObject answer = contactPage(req, users);
            answer.addProperty("offset", req.intParam("offset", 0));
            answer.addProperty("limit", req.intParam("limit", 20));
            return answer;
        });
        // a department of the corporation (list "departments": deptCode, deptName, parentCode; no
        // code: the root, the one without a parent) with its sub-departments, nested
        s.route("GET", "/v1/usg/abs/departments/?([^/]*)", req -> {
            meetingUser(req);
            String code = req.path.replaceAll(".*/departments/?", "");
            for (Map<String, Object> d : s.store.list("departments")) {
                if (code.isEmpty() ? isEmpty(d.get("parentCode")) : code.equals(d.get("deptCode"))) {
                    return department(s.store, d);
                }
            }
            throw new PlatformServer.ApiError(404, 404, "部门不存在");
        });
        // the details of the corporation's users that a JSON array of {"id"} names: by their uuid, or
        // with idType THIRD_ACCOUNT by the platform's account that signed them in
        s.route("POST", "/v1/usg/abs/users/list", req -> {
            meetingUser(req);
            String key = "THIRD_ACCOUNT".equals(req.param("idType")) ? "thirdAccount" : "id";
            List<Map<String, Object>> users = new ArrayList<>();
            for (JsonElement id : req.json.getAsJsonArray()) {
                for (Map<String, Object> u : s.store.find("corpUsers", key, id.getAsJsonObject().get("id").getAsString())) {
                    Map<String, Object> user = new LinkedHashMap<>(u);
                    user.put("statusCode", 0);
                    user.putIfAbsent("type", "NORMAL_USER");
                    users.add(user);
                }
            }
            return PlatformServer.GSON.toJsonTree(users);
        });
        s.route("POST", base + "/delete", req -> {
            String owner = meetingUser(req);
            for (JsonElement id : req.json.getAsJsonArray()) {
                s.store.list("externalContacts").removeIf(c -> owner.equals(c.get("owner"))
                        && id.getAsString().equals(c.get("id")));
            }
            return new JsonObject();
        });
        s.route("POST", base, req -> {
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("owner", meetingUser(req));
            contact.put("id", UUID.randomUUID().toString());
            contact.put("type", "PERSONAL");
            contact.put("isExternalContact", true);
            fill(contact, req);
            s.store.list("externalContacts").add(contact);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", (String) contact.get("id"));
            return answer;
        });
        s.route("GET", base + "/{id}", req -> withoutOwner(contactOf(s, req)));
        s.route("PUT", base + "/{id}", req -> {
            Map<String, Object> contact = contactOf(s, req);
            fill(contact, req);
            return new JsonObject();
        });
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }

    private static JsonObject department(Store store, Map<String, Object> d) {
        JsonObject dept = new JsonObject();
        dept.addProperty("deptCode", (String) d.get("deptCode"));
        dept.addProperty("deptName", (String) d.get("deptName"));
        com.google.gson.JsonArray children = new com.google.gson.JsonArray();
        for (Map<String, Object> child : store.find("departments", "parentCode", d.get("deptCode"))) {
            children.add(department(store, child));
        }
        dept.addProperty("isLeafNode", children.size() == 0);
        dept.add("childDepts", children);
        return dept;
    }

    /**
     * Whether the user is of that department, or with sub of one below it: a user whose deptCodes
     * name none is of the root department.
     */
    private static boolean inDept(Store store, Map<String, Object> user, String dept, boolean sub) {
        Object codes = user.get("deptCodes");
        List<Object> mine = new ArrayList<>();
        if (codes instanceof List && !((List<?>) codes).isEmpty()) {
            mine.addAll((List<?>) codes);
        } else {
            for (Map<String, Object> d : store.list("departments")) {
                if (isEmpty(d.get("parentCode"))) {
                    mine.add(d.get("deptCode"));
                }
            }
        }
        for (Object code : mine) {
            for (Object c = code; c != null; c = sub ? parentOf(store, c) : null) {
                if (dept.equals(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object parentOf(Store store, Object deptCode) {
        List<Map<String, Object>> found = store.find("departments", "deptCode", deptCode);
        return found.isEmpty() || isEmpty(found.get(0).get("parentCode")) ? null : found.get(0).get("parentCode");
    }

    private static Map<String, Object> withoutOwner(Map<String, Object> contact) {
        Map<String, Object> copy = new LinkedHashMap<>(contact);
        copy.remove("owner");
        return copy;
    }

    /** The meeting user a meeting-host request is made for: its X-Auth-Token, or a 401 answer. */
    private static String meetingUser(PlatformServer.Req req) {
        String token = req.headers.getOrDefault("x-auth-token", req.headers.get("x-access-token"));
        if (token == null || token.isEmpty()) {
            throw new PlatformServer.ApiError(401, 401, "请先登录");
        }
        return token;
    }

    private static Map<String, Object> contactOf(PlatformServer s, PlatformServer.Req req) {
        String owner = meetingUser(req);
        for (Map<String, Object> c : s.store.find("externalContacts", "id", req.param("id"))) {
            if (owner.equals(c.get("owner"))) {
                return c;
            }
        }
        throw new PlatformServer.ApiError(404, 404, "联系人不存在");
    }

    /** The contact's fields from the request; a contact needs a name. */
    private static void fill(Map<String, Object> contact, PlatformServer.Req req) {
        for (String field : CONTACT_FIELDS) {
            if (req.params.containsKey(field)) {
                contact.put(field, req.params.get(field));
            }
        }
        Object name = contact.get("name");
        if (name == null || String.valueOf(name).trim().isEmpty()) {
            throw new PlatformServer.ApiError(400, 400, "姓名不能为空");
        }
        contact.put("updateTime", System.currentTimeMillis());
    }

    /** {"count", "data"}: the contacts whose name or number holds searchKey, from offset, limit at most. */
    private static JsonObject contactPage(PlatformServer.Req req, List<Map<String, Object>> contacts) {
        String key = req.param("searchKey", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : contacts) {
            if (String.valueOf(c.get("name")).contains(key) || String.valueOf(c.getOrDefault("phone", "")).contains(key)) {
                found.add(withoutOwner(c));
            }
        }
        int offset = Math.max(0, req.intParam("offset", 0));
        int limit = Math.max(0, req.intParam("limit", 20));
        List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        JsonObject answer = new JsonObject();
        answer.addProperty("count", found.size());
        answer.add("data", PlatformServer.GSON.toJsonTree(page));
        return answer;
    }

    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, hash));
    }
}
