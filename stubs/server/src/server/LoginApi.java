/*
 * Endpoints of the platform server stand-in for area login-start-main (see ../shared/gaps/login-start-main.txt):
 * the passport (log in by password, by mobile and code, by organisation; verification codes; sign up;
 * first, forgotten and updated password; log-in status), the account's bindings and certification,
 * the log-out conditions, and the study talk groups of the main screen.
 *
 * Answers come from the Store: accounts (password, mobile, organisation, state kept in Account.extra),
 * tokens, the codes sent to each mobile (list "sms") and image codes (list "captcha"). A business
 * refusal is HTTP 200 with the app's resultCode (1000 wrong account or password, 1002 frozen,
 * 1004 mobile registered, 1105/1107 image code wrong/missing, 504 wrong verification code).
 * Paths are matched by their tail, so any host prefix the app's ApiUrls puts before them works.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class LoginApi {
    /** Wrong passwords in a row that freeze an account; from the third on an image code is asked. */
    static final int MAX_WRONG = 5;
    static final int CAPTCHA_AFTER = 3;
    /** How long a frozen account waits, which the app tells the user as soon as tries run low. */
    static final int FREEZE_MINUTES = 15;
    /** How far, in the picture's pixels, a slider drag may end from the gap and still pass. */
    static final int SLIDER_TOLERANCE = 6;
    private static final Random RANDOM = new Random();

    private LoginApi() {
    }

    static void register(PlatformServer s) {
        Store st = s.store;
        s.route("POST", ".*/v[12]/(login|code/login)", req -> passwordLogin(st, req, st.findAccount(req.require("username")), req.require("password")));
        s.route("POST", ".*/v2/orgLogin", req -> {
            String org = req.require("idenCode");
            Store.Account a = st.findAccount(req.require("idenUserName"));
            if (a != null && !org.equals(a.extra.get("orgCode"))) {
                a = null;
            }
            return passwordLogin(st, req, a, req.require("idenUserPass"));
        });
        s.route("POST", ".*/v2/mobileLogin", req -> {
            String mobile = req.require("mobile");
            checkCode(st, mobile, req.require("verificationCode"));
            Store.Account a = st.findAccount(mobile);
            if (a == null) {
                return refuse(1000, "该手机号未注册", null);
            }
            return ok(loginData(st, a));
        });
        s.route("POST", any("get_sms_code", "get_mem_sms_code", "send_sms"), req -> {
            String mobile = req.param("mobile", "");
            if (mobile.isEmpty()) {
                // a bound account's own mobile, when the screen sends none
                mobile = req.user().mobile;
            }
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("mobile", mobile);
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.put("verifyType", req.param("verifyType", "0"));
            st.list("sms").add(sms);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("codeType", req.intParam("codeType", 0));
            Store.Account a = st.findAccount(mobile);
            data.put("account", a == null ? "" : a.userName);
            return ok(data);
        });
        s.route("GET", any("verification_code_key"), req -> {
            Map<String, Object> captcha = new LinkedHashMap<>();
            captcha.put("key", UUID.randomUUID().toString());
            captcha.put("code", String.format("%04d", RANDOM.nextInt(10000)));
            st.list("captcha").add(captcha);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("key", captcha.get("key"));
            return ok(data);
        });
        // the image code's picture: its digits drawn as seven-segment figures
        s.route("GET", ".*/verification_code_img/{key}", req -> {
            List<Map<String, Object>> captcha = st.find("captcha", "key", req.pathParams.get("key"));
            if (captcha.isEmpty()) {
                throw new PlatformServer.ApiError(404, 404, "图形验证码已失效，请刷新");
            }
            return Pictures.digits(String.valueOf(captcha.get(0).get("code")));
        });
        // the slider puzzle: a background with a gap and the piece that fills it; the gap's x is kept
        s.route("GET", any("behavior_verify_pic"), req -> {
            int width = req.intParam("bgWidth", 290);
            int height = req.intParam("bgHeight", 150);
            Map<String, Object> slider = new LinkedHashMap<>();
            String code = UUID.randomUUID().toString().replace("-", "");
            slider.put("code", code);
            slider.put("x", Pictures.PIECE + RANDOM.nextInt(Math.max(1, width - 2 * Pictures.PIECE)));
            slider.put("width", width);
            slider.put("height", height);
            st.list("slider").add(slider);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bgUrl", code + "-bg.png");
            data.put("dgUrl", code + "-piece.png");
            data.put("code", code);
            return ok(data);
        });
        s.route("GET", ".*/captcha/slider/pic/{file}", req -> {
            String[] parts = req.pathParams.get("file").replace(".png", "").split("-");
            List<Map<String, Object>> slider = st.find("slider", "code", parts[0]);
            if (slider.isEmpty()) {
                throw new PlatformServer.ApiError(404, 404, "滑块验证已失效，请刷新");
            }
            Map<String, Object> p = slider.get(0);
            return parts.length > 1 && "bg".equals(parts[1])
                    ? Pictures.background((Integer) p.get("width"), (Integer) p.get("height"), (Integer) p.get("x"))
                    : Pictures.piece();
        });
        // a drag that ends on the gap (within SLIDER_TOLERANCE) passes once and earns a token
        s.route("GET", any("behavior_verify_verify_position"), req -> {
            List<Map<String, Object>> slider = st.find("slider", "code", req.require("code"));
            if (slider.isEmpty() || Boolean.TRUE.equals(slider.get(0).get("used"))) {
                return refuse(6110, "验证已失效，请刷新", null);
            }
            Map<String, Object> p = slider.get(0);
            p.put("used", true);
            if (Math.abs(req.intParam("x", -1) - (Integer) p.get("x")) > SLIDER_TOLERANCE) {
                return refuse(6111, "验证失败，请重试", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", UUID.randomUUID().toString());
            return ok(data);
        });
        // the partner study platform's code and login by mobile: a sign-in service of another
        // product, so it answers in its own form (code, message) that nobody can sign in there
        s.route("*", any("third_mobile_verify_code", "third_mobile_verify_login"), req -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("message", "合作平台暂不可用，请使用本平台账号登录");
            return o;
        });
        s.route("GET", any("check_auth_code"), req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("checkResult", codeMatches(st, req.require("mobile"), req.require("verificationCode")));
            return ok(data);
        });
        // the password pages check the code first (smsCode), then set the new password with it
        s.route("GET", any("verification_sms"), req -> codeMatches(st, req.require("mobile"), req.require("smsCode"))
                ? ok(null) : refuse(504, "请输入有效验证码", null));
        s.route("POST", any("app_register", "sign_up"), req -> {
            String mobile = req.require("mobile");
            checkCode(st, mobile, req.require("verificationCode"));
            if (st.findAccount(mobile) != null) {
                return refuse(1004, "该手机号已被注册", null);
            }
            Store.Account a = st.addAccount(mobile, req.require("password"), mobile);
            a.extra.put("registType", req.param("registType", ""));
            return ok(loginData(st, a));
        });
        s.route("POST", any("reset_password"), req -> {
            String mobile = req.require("mobile");
            Store.Account a = st.findAccount(mobile);
            if (a == null) {
                return refuse(1000, "该手机号未注册,无法找回密码", null);
            }
            checkCode(st, mobile, req.require("verificationCode"));
            a.password = req.require("password");
            a.extra.put("wrongTimes", 0);
            return ok(null);
        });
        s.route("POST", any("first_login_set_password"), req -> {
            Store.Account a = req.user();
            if (!passwordMatches(a, req.require("password"))) {
                return refuse(1000, "原密码错误", null);
            }
            a.password = req.require("newPassword");
            return ok(null);
        });
        s.route("GET", any("update_password"), req -> {
            String mobile = req.require("mobile");
            Store.Account a = st.findAccount(mobile);
            if (a == null) {
                return refuse(1000, "该手机号未注册", null);
            }
            checkCode(st, mobile, req.require("verificationCode"));
            a.password = req.require("password");
            return ok(null);
        });
        s.route("*", any("check_login_status"), req -> {
            if (st.accountForToken(req.token()) == null) {
                throw new PlatformServer.ApiError(400, 401, "登录已失效");
            }
            return ok(null);
        });
        s.route("POST", any("bind_mobile", "fix_bind_mobile", "fix_bind_mobile2", "active_rebind_mobile"), req -> {
            // an account being activated is known by its temporary token
            Store.Account a = st.accountForToken(req.param("temp-u-token", req.token()));
            if (a == null) {
                throw new PlatformServer.ApiError(401, 401, "请先登录");
            }
            String mobile = req.require("mobile");
            checkCode(st, mobile, req.require("verificationCode"));
            Store.Account other = st.findAccount(mobile);
            if (other != null && other != a) {
                // verifyType 3 rebinds: the mobile leaves the account it was bound to
                if (req.intParam("verifyType", 0) != 3) {
                    return refuse(1004, "该手机号已被注册", null);
                }
                other.mobile = null;
                other.extra.put("mobileState", "1");
            }
            a.mobile = mobile;
            a.extra.put("mobileState", "0");
            return ok(null);
        });
        s.route("POST", any("change_user_mobile"), req -> {
            Store.Account a = req.user();
            checkCode(st, a.mobile, req.require("unbindCode"));
            String mobile = req.require("bindMobile");
            checkCode(st, mobile, req.require("bindCode"));
            if (st.findAccount(mobile) != null) {
                return refuse(1004, "该手机号已被注册", null);
            }
            a.mobile = mobile;
            return ok(null);
        });
        s.route("POST", any("unbind_mobile"), req -> {
            Store.Account a = req.user();
            checkCode(st, a.mobile, req.require("verificationCode"));
            a.mobile = null;
            a.extra.put("mobileState", "1");
            return ok(null);
        });
        s.route("POST", any("active_account"), req -> {
            Store.Account a = st.accountForToken(req.param("temp-u-token", req.token()));
            if (a == null) {
                throw new PlatformServer.ApiError(401, 401, "请先登录");
            }
            String mobile = req.require("mobile");
            checkCode(st, mobile, req.require("verificationCode"));
            a.mobile = mobile;
            a.password = req.param("newPassword", a.password);
            a.extra.put("activeState", 1);
            a.extra.put("mobileState", "0");
            return ok(loginData(st, a));
        });
        s.route("POST", any("certification_state_check"), req -> {
            Store.Account a = req.user();
            String idCard = req.require("idCard");
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                return refuse(400, "请输入正确的身份证号", null);
            }
            for (Store.Account other : st.accounts.values()) {
                if (other != a && idCard.equalsIgnoreCase(String.valueOf(other.extra.get("idCard")))) {
                    return refuse(1006, "该身份证号已实名认证，不可再次认证", null);
                }
            }
            if (Integer.valueOf(1).equals(a.extra.get("attestState"))) {
                return refuse(1005, "该账户已实名认证，无法再次实名认证", null);
            }
            // the name and number pass; the face check that follows confirms them
            a.realName = req.require("realName");
            a.extra.put("idCard", idCard);
            return ok(null);
        });
        s.route("POST", any("relation_login"), req -> {
            // a third-party login: the account bound to that third-party id, else 1000 (not bound)
            String key = "third" + req.require("thirdparty");
            String id = req.require("u");
            for (Store.Account a : st.accounts.values()) {
                if (id.equals(a.extra.get(key))) {
                    return ok(loginData(st, a));
                }
            }
            return refuse(1000, "该第三方账号未绑定", null);
        });
        s.route("POST", any("bind_relation"), req -> {
            // a third-party account (thirdparty 1 WeChat) joined to the logged-in account
            Store.Account a = req.user();
            String key = "third" + req.require("thirdparty");
            String id = req.require("u");
            if (a.extra.containsKey(key)) {
                return refuse(1007, "该账户已绑定微信，无法再绑定", null);
            }
            for (Store.Account other : st.accounts.values()) {
                if (id.equals(other.extra.get(key))) {
                    return refuse(1008, "该微信号已被绑定，无法再绑定", null);
                }
            }
            a.extra.put(key, id);
            return ok(loginData(st, a));
        });
        s.route("*", any("ali_auth_token"), req -> {
            // the token the face check SDK starts with, kept for the state update
            Map<String, Object> data = new LinkedHashMap<>();
            String token = UUID.randomUUID().toString();
            req.user().extra.put("verifyToken", token);
            data.put("verifyToke", token);
            return ok(data);
        });
        s.route("POST", any("update_certification_state"), req -> {
            // the outcome of the face check, recorded on the account
            Store.Account a = req.user();
            a.extra.put("attestState", req.intParam("status", 0));
            return ok(null);
        });
        s.route("GET", any("certification_state_check"), req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("attestState", req.user().extra.getOrDefault("attestState", 0));
            return ok(data);
        });
        s.route("GET", any("study_situation"), req -> {
            // The log-out conditions: what the account still takes part in, from what it holds.
            Store.Account a = req.user();
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("projectNum", String.valueOf(st.find("projectMembers", "userName", a.userName).size()));
            vo.put("openCourseNum", String.valueOf(st.find("courseMembers", "userName", a.userName).size()));
            vo.put("liveCourseNum", String.valueOf(st.find("liveMembers", "userName", a.userName).size()));
            vo.put("insEntNum", String.valueOf(st.find("studioMembers", "userName", a.userName).size()));
            vo.put("name", a.userName);
            vo.put("realName", a.realName);
            vo.put("mobile", a.mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("memStudySituationVo", vo);
            return ok(data);
        });
        s.route("GET", any("study_communication_groups"), req -> {
            // The account's class groups: data is the asked page, page.totalCount all of them.
            String userName = req.user().userName;
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> g : st.list("studyTalkGroups")) {
                if (userName.equals(g.get("userName"))) {
                    groups.add(g);
                }
            }
            Map<String, Object> page = PlatformServer.Json.page(groups, req.intParam("pageNum", 1), req.intParam("pageSize", 10));
            JsonObject o = ok(page.get("list"));
            JsonObject info = new JsonObject();
            info.addProperty("totalCount", groups.size());
            o.add("page", info);
            return o;
        });
        // The study tab's checks: the studio tab shows once the account is in a studio, the
        // questionnaire tab while it has questionnaires (both lists kept by OpenLessonsApi).
        s.route("GET", any("checkWhetherJoin"), req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", !st.find(OpenLessonsApi.STUDIO_MEMBERS, "userName", req.user().userName).isEmpty());
            return ok(data);
        });
        s.route("GET", any("checkQuestionnaire"), req -> {
            String userName = req.user().userName;
            int display = 0;
            for (Map<String, Object> q : st.list(OpenLessonsApi.QUESTIONNAIRES)) {
                if (q.get("userName") == null || userName.equals(q.get("userName"))) {
                    display = 1;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("display", display);
            return ok(data);
        });
        // The study tab's to-do notice: the account's newest unread to-do (kept by MineApi), if any.
        s.route("GET", any("todo_thing"), req -> {
            List<Map<String, Object>> todos = st.find("mine.todos", "userId", req.user().id);
            Map<String, Object> newest = null;
            for (Map<String, Object> t : todos) {
                long time = ((Number) t.getOrDefault("createTime", 0L)).longValue();
                if (!"0".equals(String.valueOf(t.get("readFlag")))
                        && (newest == null || time > ((Number) newest.getOrDefault("createTime", 0L)).longValue())) {
                    newest = t;
                }
            }
            return ok(newest);
        });
        // The news of a column (classid) of the resource centre, newest first, one page of them.
        s.route("GET", any("information_url"), req -> {
            List<Map<String, Object>> news = new ArrayList<>(st.find("information", "classid", req.param("classid")));
            java.util.Collections.reverse(news);
            Map<String, Object> page = PlatformServer.Json.page(news, req.intParam("page_no", 1), req.intParam("page_size", 10));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page.get("list"));
            return ok(data);
        });
        registerPayment(s);
        // A scanned project (open.projects) or public course (open.courses): it must exist and not be deleted.
        s.route("GET", ".*/(project|pubProject)_validate", req -> {
            req.user();
            String list = req.path.endsWith("/project_validate") ? "open.projects" : "open.courses";
            for (Map<String, Object> p : st.find(list, "id", req.require("projectId"))) {
                if (!Boolean.TRUE.equals(p.get("deleted"))) {
                    return ok(null);
                }
            }
            return refuse(1, "该项目不存在或已下架", null);
        });
    }

    /**
     * The pay screen (wxapi): an order of the account (MineApi's list "mine.orders", tradeStatus 0
     * unpaid, 1 paid, 2 cancelled, 3 closed), its tenant's pay methods (list "pay.configs", by
     * tenantId) and the order check after a pay app calls back. Nothing here pays: the billing
     * stand-in answers unpaid (status 0) unless a test sets the order paid itself. An order made
     * here waits PAY_SPAN to be paid (endTime): the pay screen counts down to it from the server's
     * time (newTime).
     */
    static void registerPayment(PlatformServer s) {
        Store st = s.store;
        s.route("GET", any("order_detail_1") + "/{id}", req -> {
            Map<String, Object> order = new LinkedHashMap<>(ownOrder(st, req, req.param("id")));
            order.put("newTime", System.currentTimeMillis());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order", order);
            return ok(data);
        });
        // The older pay screen (WXPayEntryActivity2) asks by the product's id: the product as an
        // order of the account holds it (name, type, study period), with that order's id and price.
        s.route("GET", any("product_detail") + "/{id}", req -> {
            for (Map<String, Object> o : st.find("mine.orders", "userId", req.user().id)) {
                for (Object it : o.get("orderList") instanceof List ? (List<?>) o.get("orderList") : List.of()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> vo = new LinkedHashMap<>((Map<String, Object>) it);
                    if (req.param("id").equals(vo.get("dataId"))) {
                        vo.put("orderId", o.get("id"));
                        vo.put("tenantId", o.get("tenantId"));
                        vo.put("salePrice", o.get("salePrice"));
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("voEntity", vo);
                        return ok(data);
                    }
                }
            }
            throw new PlatformServer.ApiError(200, 12, "订单已失效或不存在");
        });
        s.route("GET", any("order_check"), req -> {
            int trade = Integer.parseInt(String.valueOf(ownOrder(st, req, req.require("orderId")).getOrDefault("tradeStatus", 0)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", trade == 0 ? 0 : trade == 1 ? 1 : 3);
            return ok(data);
        });
        s.route("GET", any("pay_config"), req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", st.find("pay.configs", "tenantId", req.require("tenantId")));
            data.put("cdata", st.find("pay.channels", "tenantId", req.require("tenantId")));
            return ok(data);
        });
        // Paying: msg 0 hands over the pay request for the pay app (an object for the union
        // channels, type 4; JSON text for the others), 11 the order is paid already, 8 it is closed,
        // 7 its time to be paid is over.
        s.route("GET", any("pay_info_1") + "/{id}", req -> {
            Map<String, Object> o = ownOrder(st, req, req.param("id"));
            int trade = Integer.parseInt(String.valueOf(o.getOrDefault("tradeStatus", 0)));
            boolean late = o.get("endTime") != null && System.currentTimeMillis() > ((Number) o.get("endTime")).longValue();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msg", trade == 0 ? late ? 7 : 0 : trade == 1 ? 11 : 8);
            if (trade == 0 && !late) {
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("tn", o.get("orderNo"));
                request.put("prepayid", o.get("id"));
                request.put("appScheme", "");
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("appPayRequest", request);
                data.put("p", "4".equals(req.param("type")) ? p : PlatformServer.GSON.toJson(request));
            }
            return ok(data);
        });
    }

    /** How long a new order waits to be paid: fifteen minutes, as the pay screen counts it down. */
    static final long PAY_SPAN = 15 * 60 * 1000L;

    private static Map<String, Object> ownOrder(Store st, PlatformServer.Req req, String id) {
        String userId = req.user().id;
        for (Map<String, Object> o : st.find("mine.orders", "id", id)) {
            if (userId.equals(o.get("userId"))) {
                return o;
            }
        }
        throw new PlatformServer.ApiError(200, 12, "订单已失效或不存在");
    }

    /**
     * The path tails of endpoints whose templates ApiUrls reads from strings: each name matches
     * written with '/' or '_' between its words, with or without a trailing "url".
     */
    static String any(String... names) {
        StringBuilder sb = new StringBuilder(".*/(?:");
        for (int i = 0; i < names.length; i++) {
            sb.append(i > 0 ? "|" : "").append(names[i].replace("_", "[_/]"));
        }
        return sb.append(")(?:[_/]url)?").toString();
    }

    /** Checks the password and the account's lock; a good login hands out a token. */
    private static Object passwordLogin(Store st, PlatformServer.Req req, Store.Account a, String password) {
        if (a == null) {
            return refuse(1000, "账号或密码错误", wrongData(0));
        }
        int wrong = (Integer) a.extra.getOrDefault("wrongTimes", 0);
        if (wrong >= MAX_WRONG) {
            return refuse(1002, "账号已冻结", wrongData(wrong));
        }
        if (wrong >= CAPTCHA_AFTER) {
            String imgCode = req.param("imgCode", "");
            if (imgCode.isEmpty()) {
                return refuse(1107, "请填写图形验证码", wrongData(wrong));
            }
            List<Map<String, Object>> captcha = st.find("captcha", "key", req.param("key", ""));
            if (captcha.isEmpty() || !imgCode.equalsIgnoreCase(String.valueOf(captcha.get(0).get("code")))) {
                return refuse(1105, "图形验证码错误", wrongData(wrong));
            }
        }
        if (!passwordMatches(a, password)) {
            wrong++;
            a.extra.put("wrongTimes", wrong);
            if (wrong >= CAPTCHA_AFTER) {
                return refuse(wrong >= MAX_WRONG ? 1002 : 1003, "账号或密码错误", wrongData(wrong));
            }
            return refuse(1000, "账号或密码错误", wrongData(wrong));
        }
        a.extra.put("wrongTimes", 0);
        return ok(loginData(st, a));
    }

    private static Map<String, Object> wrongData(int wrong) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wrongTimes", wrong);
        data.put("tryTimesLeft", Math.max(0, MAX_WRONG - wrong));
        data.put("loginAfter", FREEZE_MINUTES);
        return data;
    }

    /** The logged-in account's data; preLoginTime is 0 on its first login. */
    private static Map<String, Object> loginData(Store st, Store.Account a) {
        long now = System.currentTimeMillis();
        Object previous = a.extra.get("lastLoginTime");
        a.extra.put("lastLoginTime", now);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", Long.parseLong(a.id));
        data.put("account", a.userName);
        data.put("token", st.issueToken(a));
        data.put("mobile", a.mobile);
        data.put("realName", a.realName);
        data.put("activeState", a.extra.getOrDefault("activeState", 1));
        // as the app reads it: "0" a mobile is bound (shown), "1" none is (the user is asked to bind one)
        data.put("mobileState", a.extra.getOrDefault("mobileState", a.mobile == null ? "1" : "0"));
        data.put("pwdState", 1);
        data.put("lastLoginTime", now);
        data.put("preLoginTime", previous == null ? 0L : previous);
        return data;
    }

    /** The app sends the password's MD5; an account may be stored with either. */
    static boolean passwordMatches(Store.Account a, String sent) {
        return a.password != null && (a.password.equals(sent) || md5(a.password).equalsIgnoreCase(sent));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean codeMatches(Store st, String mobile, String code) {
        List<Map<String, Object>> sent = st.find("sms", "mobile", mobile);
        return !sent.isEmpty() && code.equals(sent.get(sent.size() - 1).get("code"));
    }

    /** The last code sent to the mobile must be the one given (resultCode 504 otherwise). */
    private static void checkCode(Store st, String mobile, String code) {
        if (!codeMatches(st, mobile, code)) {
            throw new Refusal(504, "请输入有效验证码");
        }
    }

    /** A refusal the app reads from the body: HTTP 200, success false, its resultCode. */
    static final class Refusal extends PlatformServer.ApiError {
        Refusal(int code, String message) {
            super(200, code, message);
        }
    }

    static JsonObject ok(Object data) {
        JsonObject o = PlatformServer.Json.ok(data);
        o.addProperty("success", true);
        return o;
    }

    static JsonObject refuse(int code, String message, Object data) {
        JsonObject o = PlatformServer.Json.error(code, message);
        o.addProperty("success", false);
        if (data != null) {
            o.add("data", PlatformServer.GSON.toJsonTree(data));
        }
        return o;
    }
}
