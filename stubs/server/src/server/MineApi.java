/*
 * Endpoints of the platform server stand-in for area mine (the personal centre): units and the
 * applications to join them, study cards, system messages and to-dos, party fees. Every answer is
 * computed from what the Store holds for the logged-in account and what the request sends.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MineApi {
    private MineApi() {
    }

    /** Lists of the Store that this area keeps (tests seed units, cards, messages, fees). */
    static final String UNITS = "mine.units";
    static final String APPLICATIONS = "mine.unitApplications";
    static final String CARDS = "mine.studyCards";
    static final String MESSAGES = "mine.systemMessages";
    static final String TODOS = "mine.todos";
    static final String PARTY_FEES = "mine.partyFees";
    static final String ORDERS = "mine.orders";
    static final String ARCHIVE_IDENTITIES = "mine.archiveIdentities";
    /** A unit's archive menu groups: tenantId, name, sort, relationlistVoList (entries: id, name, type, state, fromMgName, children, and for a customised archive its formStructure). */
    static final String ARCHIVE_MENUS = "mine.archiveMenus";
    /**
     * Records of a unit's archive forms: _id, tenantId, formType, userId, create_time and the form's fields; a
     * customised archive's records carry its collectionName instead of a formType, their approvalStatus and
     * approvalComment, and on a subset page the formPid of their record.
     */
    static final String ARCHIVE_FORMS = "mine.archiveForms";
    static final String CART = "mine.cart";
    static final String MERCHANTS = "mine.merchants";
    static final String DECLARE_TYPES = "mine.declareTypes";
    /** The custom fields of a declare type (type 2): industryReportId (the type's id), engName, name, dictType, sort, childrenList... */
    static final String DECLARE_FIELDS = "mine.declareFields";
    static final String STUDY_RECORDS = "mine.studyRecords";
    static final String RECORD_CATEGORIES = "mine.studyRecordCategories";
    static final String DICTS = "mine.dicts";
    static final String ENROLL_PROJECTS = "mine.enrollProjects";
    static final String TRAIN_EXPERIENCES = "mine.trainExperiences";
    static final String PROJECT_CLASSES = "mine.projectClasses";
    static final String INSTITUTIONS = "mine.institutions";
    /** An institution's projects as its management end shows them: id, orgId, name, publishState, state, startTime, endTime, trainTypes... */
    static final String MGT_PROJECTS = "mine.mgtProjects";
    static final String PARTY_FUNCTIONS = "mine.partyFunctions";
    static final String STUDENTS = "mine.students";
    static final String BUSINESS_INFO = "mine.businessInfo";
    static final String TEACHING_FUNCTIONS = "mine.teachingFunctions";
    static final String PROJECT_UNITS = "mine.projectUnits";
    /** A unit's business fields that an enrolment form may ask for: rootSelId, dictId, name, dictType, isShow, isRequired, sort, childrenList (options: dictId, name, pid). */
    static final String BUSINESS_FIELDS = "mine.businessFields";
    static final String INVOICES = "mine.invoices";
    static final String TRAIN_OPTIONS = "mine.trainOptions";
    /** The region tree of the information forms' region picker: provinces, each with its "children". */
    static final String REGIONS = "mine.regions";

    /** A path template of ApiUrls, whether written "/a_b_url" or "/a/b", after any host prefix. */
    static String p(String name) {
        return ".*/" + name.replace("_", "[/_]") + "(?:[/_]url)?";
    }

    /** The code of a party fee's payment state (2 paid), or null. */
    static Object payState(Map<String, Object> fee) {
        return fee.get("payState") instanceof Map ? ((Map<?, ?>) fee.get("payState")).get("code") : null;
    }

    static void register(PlatformServer s) {
        Store store = s.store;

        // ---- units: look one up by its code, apply to join it, see and delete the applications
        s.route("GET", p("unit_info"), req -> {
            req.user();
            if (req.param("unitCode", null) == null) {
                // The same path lists the units one may enrol under, by project and part of a name.
                String projectId = req.param("projectId", "");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> part : store.list(PROJECT_UNITS)) {
                    if ((projectId.isEmpty() || projectId.equals(part.get("projectId")))
                            && String.valueOf(part.get("partName")).contains(req.param("unitName", ""))) {
                        out.add(part);
                    }
                }
                return page(out, req, 0);
            }
            Map<String, Object> unit = one(store.find(UNITS, "unitCode", req.require("unitCode")));
            if (unit == null) {
                throw new PlatformServer.ApiError(200, 1, "单位不存在");
            }
            return ok(unit);
        });
        s.route("POST", p("apply_join_unit"), req -> {
            Store.Account a = req.user();
            String unitId = req.require("unitId");
            Map<String, Object> unit = one(store.find(UNITS, "unitId", unitId));
            if (unit == null) {
                throw new PlatformServer.ApiError(200, 1, "单位不存在");
            }
            for (Map<String, Object> app : store.find(APPLICATIONS, "userId", a.id)) {
                int code = statusCode(app);
                if (unitId.equals(app.get("unitId")) && (code == 0 || code == 1)) {
                    throw new PlatformServer.ApiError(200, 1, code == 0 ? "申请正在审核中" : "您已是该单位成员");
                }
            }
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("applyId", UUID.randomUUID().toString().replace("-", ""));
            app.put("userId", a.id);
            app.put("applyTime", System.currentTimeMillis());
            app.put("status", status(0, "审核中"));
            app.put("unitId", unitId);
            app.put("unitCode", unit.get("unitCode"));
            app.put("unitName", unit.get("unitName"));
            store.list(APPLICATIONS).add(app);
            return ok(app.get("applyId"));
        });
        s.route("GET", p("join_unit_record"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> mine = store.find(APPLICATIONS, "userId", a.id);
            mine.sort(Comparator.comparing((Map<String, Object> m) -> (Long) m.get("applyTime")).reversed());
            return page(mine, req, 1);
        });
        s.route("DELETE", ".*/delete[/_]join[/_]unit[/_]record(?:_url)?[/ ]{applyId}", req -> {
            Store.Account a = req.user();
            String applyId = req.param("applyId");
            for (Map<String, Object> app : store.find(APPLICATIONS, "applyId", applyId)) {
                if (a.id.equals(app.get("userId"))) {
                    // Only a rejected application may be deleted; the others are still in force.
                    if (statusCode(app) != 2) {
                        throw new PlatformServer.ApiError(200, 1, "只有被驳回的申请可以删除");
                    }
                    store.list(APPLICATIONS).remove(app);
                    return ok(applyId);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "申请不存在");
        });
        // Whether the member belongs to the unit: an approved application (status 1) for it.
        s.route("GET", p("exist_in_unit"), req -> {
            Store.Account a = req.user();
            String unitId = req.require("unitId");
            boolean member = false;
            for (Map<String, Object> app : store.find(APPLICATIONS, "userId", a.id)) {
                if (unitId.equals(app.get("unitId")) && statusCode(app) == 1) {
                    member = true;
                }
            }
            return ok(member);
        });
        s.route("GET", p("joined_units"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> units = new ArrayList<>();
            for (Map<String, Object> app : store.find(APPLICATIONS, "userId", a.id)) {
                if (statusCode(app) == 1) {
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("unitId", app.get("unitId"));
                    u.put("unitName", app.get("unitName"));
                    u.put("rootSelId", app.get("unitId"));
                    Map<String, Object> unit = one(store.find(UNITS, "unitId", app.get("unitId")));
                    u.put("categoryId", unit == null ? null : unit.get("categoryId"));
                    units.add(u);
                }
            }
            return ok(units);
        });

        // ---- study cards: verify a card number, bind it, read the binding back
        s.route("GET", p("verify_study_card"), req -> {
            req.user();
            Map<String, Object> card = one(store.find(CARDS, "cardNo", req.require("cardNo")));
            Map<String, Object> data = new LinkedHashMap<>();
            // The app's verify codes: 1 no such card, 3 card already used, 2 the card can be bound.
            if (card == null) {
                data.put("code", 1);
                data.put("msg", "card number does not exist");
            } else if (card.get("boundTo") != null) {
                data.put("code", 3);
                data.put("msg", "card already bound");
            } else {
                data.put("code", 2);
                data.put("type", card.get("type"));
                data.put("projectId", card.get("projectId"));
                data.put("projectName", card.get("projectName"));
                data.put("className", card.get("className"));
            }
            return ok(data);
        });
        s.route("POST", p("bind_study_card"), req -> bindCard(store, req, false));
        s.route("POST", p("bind_project_card"), req -> bindCard(store, req, true));
        s.route("GET", p("bind_card_status"), req -> {
            Store.Account a = req.user();
            Map<String, Object> card = one(store.find(CARDS, "boundTo", a.id));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", card == null ? 1 : 0);
            data.put("projectId", card == null ? null : card.get("projectId"));
            return ok(data);
        });

        // ---- system messages and to-dos: pages, unread summaries, marking read
        s.route("GET", p("system_message_list"), req -> page(own(store, MESSAGES, req.user()), req, 0));
        s.route("GET", p("todo_list"), req -> page(own(store, TODOS, req.user()), req, 0));
        s.route("GET", p("system_message_no_read"), req -> ok(unread(own(store, MESSAGES, req.user()))));
        s.route("GET", p("todo_thing_no_read"), req -> ok(unread(own(store, TODOS, req.user()))));
        s.route("*", p("system_message_readed"), req -> markRead(own(store, MESSAGES, req.user()), req));
        s.route("*", p("todo_list_readed"), req -> markRead(own(store, TODOS, req.user()), req));

        registerOrders(s);
        registerRefundsAndCart(s);
        registerPersonInfo(s);
        registerArchives(s);
        registerStudyRecords(s);
        registerChooseStudy(s);
        registerInfoRecord(s);

        // ---- party fees of the year, filtered by payment state (3, the list's third page, or none: all)
        s.route("GET", p("pay_party_fee_list"), req -> {
            Store.Account a = req.user();
            String year = req.param("year", "");
            int payState = req.intParam("payState", -1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> fee : store.find(PARTY_FEES, "userId", a.id)) {
                boolean yearOk = year.isEmpty() || String.valueOf(fee.get("duePayMonth")).startsWith(year);
                Object state = payState(fee);
                boolean stateOk = payState == -1 || payState == 3 || String.valueOf(payState).equals(String.valueOf(state));
                if (yearOk && stateOk) {
                    out.add(fee);
                }
            }
            return ok(out);
        });

        // ---- whether a fee of the member may be paid: one not paid yet (payState 2 is paid)
        s.route("GET", p("pay_party_fee_check"), req -> {
            Store.Account a = req.user();
            Map<String, Object> fee = one(store.find(PARTY_FEES, "id", req.require("id")));
            if (fee == null || !a.id.equals(fee.get("userId"))) {
                throw new PlatformServer.ApiError(200, 1, "党费记录不存在");
            }
            Object state = payState(fee);
            return ok(!"2".equals(String.valueOf(state)));
        });

        // ---- the region tree, as the forms' region picker reads it (a file of the content host, no account needed)
        s.route("GET", p("region_list"), req -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("areaData", store.list(REGIONS));
            return o;
        });
    }

    /**
     * Orders of the account: tradeStatus 0 unpaid, 1 paid, 2 cancelled, 3 closed. Nothing here
     * pays an order: the billing stand-in leaves every order unpaid unless a test sets it paid.
     */
    static void registerOrders(PlatformServer s) {
        Store store = s.store;
        s.route("GET", p("order_mem_list"), req -> {
            Store.Account a = req.user();
            String status = req.param("tradeStatus", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : own(store, ORDERS, a)) {
                closeIfExpired(o);
                if (status.isEmpty() || status.equals(String.valueOf(o.get("tradeStatus")))) {
                    out.add(o);
                }
            }
            return page(out, req, 1);
        });
        s.route("POST", p("cancel_order"), req -> {
            Map<String, Object> o = order(store, req);
            if (!"0".equals(String.valueOf(o.get("tradeStatus")))) {
                throw new PlatformServer.ApiError(200, 1, "只有待支付的订单可以取消");
            }
            o.put("tradeStatus", 2);
            return ok(o.get("id"));
        });
        s.route("POST", p("delete_order"), req -> {
            Map<String, Object> o = order(store, req);
            String st = String.valueOf(o.get("tradeStatus"));
            if (!"2".equals(st) && !"3".equals(st)) {
                throw new PlatformServer.ApiError(200, 1, "只有已取消或已关闭的订单可以删除");
            }
            store.list(ORDERS).remove(o);
            return ok(o.get("id"));
        });
        // Before paying: msg 0 when the order can still be paid, 7 when its time to be paid ran
        // out (it is closed then), 4 when it is no longer unpaid.
        // Invoices the member asked for, and one of them with the orders it covers.
        s.route("GET", p("invoice_finish_list"), req -> page(own(store, INVOICES, req.user()), req, 1));
        s.route("GET", p("bill_desc") + "/{id}", req -> {
            for (Map<String, Object> invoice : own(store, INVOICES, req.user())) {
                if (req.param("id").equals(invoice.get("id"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("invoiceDetailsVo", invoice);
                    data.put("billDescOrdersDetailList", invoice.getOrDefault("orders", new ArrayList<>()));
                    return ok(data);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "发票不存在");
        });
        // Goods the seller took off sale ("offShelf") make an unpaid order partly (15) or wholly
        // (16) invalid; ids then names the goods the member can carry on with (those still on
        // sale, or all of them back to the cart when none is).
        s.route("GET", p("order_pay") + "/{orderId}", req -> {
            Store.Account a = req.user();
            for (Map<String, Object> o : own(store, ORDERS, a)) {
                if (req.param("orderId").equals(o.get("id"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("orderId", o.get("id"));
                    List<String> onSale = new ArrayList<>();
                    List<String> all = new ArrayList<>();
                    for (Map<String, Object> item : items(o)) {
                        all.add(String.valueOf(item.get("dataId")));
                        if (!Boolean.TRUE.equals(item.get("offShelf"))) {
                            onSale.add(String.valueOf(item.get("dataId")));
                        }
                    }
                    int msg = closeIfExpired(o) ? 7 : !"0".equals(String.valueOf(o.get("tradeStatus"))) ? 4
                            : onSale.isEmpty() && !all.isEmpty() ? 16 : onSale.size() < all.size() ? 15 : 0;
                    data.put("msg", msg);
                    data.put("ids", String.join(",", msg == 16 ? all : onSale));
                    return ok(data);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "订单不存在");
        });
        // Carries on with some goods of the member's unpaid order of that seller: they make a new
        // order and the old one is closed. An order that costs nothing is paid at once.
        s.route("POST", p("product_continue_order"), req -> {
            Store.Account a = req.user();
            List<String> ids = java.util.Arrays.asList(req.require("dataIds").split(","));
            for (Map<String, Object> o : own(store, ORDERS, a)) {
                if (!"0".equals(String.valueOf(o.get("tradeStatus")))
                        || !req.param("tenantId", "").equals(String.valueOf(o.get("tenantId")))) {
                    continue;
                }
                List<Map<String, Object>> kept = new ArrayList<>();
                java.math.BigDecimal total = java.math.BigDecimal.ZERO;
                for (Map<String, Object> item : items(o)) {
                    if (ids.contains(String.valueOf(item.get("dataId"))) && !Boolean.TRUE.equals(item.get("offShelf"))) {
                        kept.add(item);
                        total = total.add(new java.math.BigDecimal(String.valueOf(item.getOrDefault("salePrice", "0"))));
                    }
                }
                if (kept.isEmpty()) {
                    continue;
                }
                o.put("tradeStatus", 3);
                Map<String, Object> next = new LinkedHashMap<>(o);
                next.put("id", UUID.randomUUID().toString());
                next.put("orderList", kept);
                next.put("tradePrice", total.toPlainString());
                next.put("tradeStatus", total.signum() == 0 ? 1 : 0);
                next.put("createTime", System.currentTimeMillis());
                next.put("endTime", (long) next.get("createTime") + LoginApi.PAY_SPAN);
                store.list(ORDERS).add(next);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msg", 0);
                data.put("orderId", next.get("id"));
                data.put("dataIds", String.join(",", ids));
                data.put("tradeStatus", next.get("tradeStatus"));
                return ok(data);
            }
            // No unpaid order holds them: they make a new one.
            return ok(OpenLessonsApi.order(store, a, req.param("tenantId", ""), ids));
        });
        // Paid orders that no invoice covers yet (the bill tab), pages from 1.
        s.route("GET", p("invoice_no_start_list"), req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : own(store, ORDERS, req.user())) {
                if ("1".equals(String.valueOf(o.get("tradeStatus"))) && o.get("invoiceId") == null) {
                    out.add(o);
                }
            }
            return page(out, req, 1);
        });
    }

    /**
     * A refund asked for an order item moves the item to refund state 2 (under review) and is kept
     * with its reason; the cart holds the data ids the member adds; a merchant's password changes
     * only when the old one matches and the new one is confirmed.
     */
    static void registerRefundsAndCart(PlatformServer s) {
        Store store = s.store;
        s.route("POST", p("add_apply_refund"), req -> {
            Store.Account a = req.user();
            String itemId = req.require("orderId");
            String reason = req.param("refundReason", "").trim();
            if (reason.isEmpty()) {
                throw new PlatformServer.ApiError(200, 1, "请填写退款原因");
            }
            for (Map<String, Object> o : own(store, ORDERS, a)) {
                Object items = o.get("orderList");
                if (!(items instanceof List)) {
                    continue;
                }
                for (Object it : (List<?>) items) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> item = (Map<String, Object>) it;
                    if (itemId.equals(item.get("id")) || itemId.equals(o.get("id"))) {
                        if (!"1".equals(String.valueOf(item.get("refundState")))) {
                            throw new PlatformServer.ApiError(200, 1, "该商品不能退款");
                        }
                        item.put("refundState", 2);
                        item.put("refundReason", reason);
                        item.put("refundTime", System.currentTimeMillis());
                        return ok(item.get("id"));
                    }
                }
            }
            throw new PlatformServer.ApiError(200, 1, "订单不存在");
        });
        // The refund asked for an order item: its state, reason, the seller's remark and when.
        s.route("GET", p("apply_refund_desc") + "/{id}", req -> {
            for (Map<String, Object> o : own(store, ORDERS, req.user())) {
                for (Map<String, Object> item : items(o)) {
                    if (req.param("id").equals(item.get("id"))) {
                        Map<String, Object> record = new LinkedHashMap<>();
                        record.put("id", item.get("id"));
                        record.put("productName", item.get("productName"));
                        record.put("salePrice", item.get("salePrice"));
                        record.put("refundState", item.get("refundState"));
                        record.put("refundReason", item.get("refundReason"));
                        record.put("remark", item.get("refundRemark"));
                        record.put("createTime", item.get("refundTime"));
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("data", record);
                        return ok(data);
                    }
                }
            }
            throw new PlatformServer.ApiError(200, 1, "订单商品不存在");
        });
        s.route("POST", p("shopping_cart"), req -> {
            Store.Account a = req.user();
            String ids = req.require("dataIds");
            int added = 0;
            for (String id : ids.split(",")) {
                if (!id.isEmpty() && store.find(CART, "dataId", id).stream().noneMatch(c -> a.id.equals(c.get("userId")))) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("userId", a.id);
                    c.put("dataId", id);
                    c.put("addCartTime", System.currentTimeMillis());
                    store.list(CART).add(c);
                    added++;
                }
            }
            return ok(added);
        });
        // The member's cart, newest first, grouped by seller: each kept id as the goods it names
        // (a party fee of the member, an open project, an open course); productState 0 while it
        // can still be bought, 1 once it can not (a fee paid, goods off sale).
        s.route("GET", p("shopping_cart"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> kept = own(store, CART, a);
            kept.sort(Comparator.comparing((Map<String, Object> c) -> ((Number) c.get("addCartTime")).longValue()).reversed());
            Map<String, Map<String, Object>> sellers = new LinkedHashMap<>();
            for (Map<String, Object> c : kept) {
                Map<String, Object> product = product(store, a, String.valueOf(c.get("dataId")));
                if (product == null) {
                    continue;
                }
                product.put("addCartTime", String.valueOf(c.get("addCartTime")));
                Map<String, Object> seller = sellers.computeIfAbsent(String.valueOf(product.get("tenantId")), t -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("tenantId", product.get("tenantId"));
                    m.put("sellerName", product.get("sellerName"));
                    m.put("addCartTime", product.get("addCartTime"));
                    m.put("products", new ArrayList<Map<String, Object>>());
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> products = (List<Map<String, Object>>) seller.get("products");
                products.add(product);
            }
            return page(new ArrayList<>(sellers.values()), req, 1);
        });
        s.route("DELETE", p("shopping_cart"), req -> {
            Store.Account a = req.user();
            List<String> ids = java.util.Arrays.asList(req.require("dataIds").split(","));
            store.list(CART).removeIf(c -> a.id.equals(c.get("userId")) && ids.contains(String.valueOf(c.get("dataId"))));
            return ok(null);
        });
        s.route("POST", p("update_password_merchant"), req -> {
            req.user();
            Map<String, Object> merchant = one(store.find(MERCHANTS, "merchantId", req.require("merchantId")));
            if (merchant == null) {
                throw new PlatformServer.ApiError(200, 1, "商户不存在");
            }
            if (!String.valueOf(merchant.get("password")).equals(req.require("oldPassword"))) {
                throw new PlatformServer.ApiError(200, 1, "原密码错误");
            }
            String fresh = req.require("newPassword");
            if (!fresh.equals(req.require("confirmPassword"))) {
                throw new PlatformServer.ApiError(200, 1, "两次输入的密码不一致");
            }
            merchant.put("password", fresh);
            return ok(merchant.get("merchantId"));
        });
    }

    /**
     * User archives: the identities (units) the member holds archives in, and each unit's menu
     * groups, whose entries open the archive screens.
     */
    static void registerArchives(PlatformServer s) {
        Store store = s.store;
        s.route("GET", p("archives_user_sel"), req -> page(store.find(ARCHIVE_IDENTITIES, "userId", req.user().id), req, 1));
        s.route("GET", p("archives_user_menu") + "/{productId}", req -> {
            req.user();
            String tenantId = req.require("tenantId");
            List<Map<String, Object>> groups = store.find(ARCHIVE_MENUS, "tenantId", tenantId);
            groups.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("sort", 0)).intValue()));
            return page(groups, req, 1);
        });
        // A unit's records of one form (formType 1 training projects, 3 lessons observed) of a
        // member (the body's filters.userId), newest first, a page at a time from page 0.
        s.route("POST", p("fixed_form_page_lsit"), req -> {
            req.user();
            String userId = filter(req, "userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : store.find(ARCHIVE_FORMS, "tenantId", req.require("tenantId"))) {
                if (String.valueOf(f.get("formType")).equals(req.param("formType", "")) && userId.equals(String.valueOf(f.get("userId")))) {
                    out.add(f);
                }
            }
            return formPage(out, req);
        });
        // The form of a unit's (itemId) customised archive entry (archiveRelationId: a menu entry
        // or one of its children): its form structure, whose first rule names the field that the
        // entry's record list shows.
        s.route("GET", p("customize_archive_detail"), req -> {
            req.user();
            Map<String, Object> entry = null;
            for (Map<String, Object> group : store.find(ARCHIVE_MENUS, "tenantId", req.require("itemId"))) {
                entry = entry != null ? entry : archiveEntry(group.get("relationlistVoList"), req.require("archiveRelationId"));
            }
            if (entry == null) {
                throw new PlatformServer.ApiError(200, 1, "档案记录不存在");
            }
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("id", entry.get("id"));
            form.put("archiveRelationId", entry.get("id"));
            form.put("itemId", req.param("itemId"));
            form.put("formName", entry.get("name"));
            form.put("fromMgName", entry.get("fromMgName"));
            form.put("formStructure", entry.get("formStructure"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customFormVo", form);
            return ok(data);
        });
        // The records of a unit's customised archive (its collection, the entry's fromMgName) of a
        // member (filters.userId), on a subset page those of one record (filters.formPid), newest
        // first, a page at a time from page 0.
        s.route("POST", p("customize_archive_form_page"), req -> {
            req.user();
            String userId = filter(req, "userId");
            String formPid = filter(req, "formPid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : archiveRecords(store, req)) {
                if (userId.equals(String.valueOf(f.get("userId"))) && (formPid.isEmpty() || formPid.equals(f.get("formPid")))) {
                    out.add(f);
                }
            }
            return formPage(out, req);
        });
        // The member deletes a record of its own.
        s.route("DELETE", p("customize_archive_delete"), req -> {
            String userId = req.user().id;
            for (Map<String, Object> f : archiveRecords(store, req)) {
                if (req.require("id").equals(f.get("_id")) && userId.equals(String.valueOf(f.get("userId")))) {
                    store.list(ARCHIVE_FORMS).remove(f);
                    return ok(f.get("_id"));
                }
            }
            throw new PlatformServer.ApiError(200, 1, "记录不存在");
        });
        // One record of a unit's form, as the record's page lists its fields.
        s.route("GET", ".*/api/record/user_archives_detail_url/{id}", req -> {
            req.user();
            for (Map<String, Object> f : store.find(ARCHIVE_FORMS, "_id", req.param("id"))) {
                if (String.valueOf(f.get("tenantId")).equals(req.param("tenantId", ""))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("data", f);
                    detail.put("fieldMap", "");
                    detail.put("formConfig", "");
                    return ok(detail);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "记录不存在");
        });
    }

    /**
     * Study time records: the declare types of the unit (rootSelId) are the record's tabs; each
     * record (reportType = a declare type id) counts its hours and score for the member's training
     * year; the summary adds them up per training type ("1" online, "2" offline, "3" mixed) and
     * per category dictionary id. Filters: one training year, or a year range, and a date range.
     */
    static void registerStudyRecords(PlatformServer s) {
        Store store = s.store;
        s.route("GET", p("declare_type_list"), req -> {
            req.user();
            List<Map<String, Object>> types = store.find(DECLARE_TYPES, "rootSelId", req.require("rootSelId"));
            types.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("sort", 0)).intValue()));
            return ok(types);
        });
        s.route("GET", p("study_record_list"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : records(store, a, req)) {
                if (String.valueOf(r.get("reportType")).equals(req.param("reportType", ""))) {
                    out.add(r);
                }
            }
            return page(out, req, 1);
        });
        s.route("GET", p("study_record_info"), req -> {
            Store.Account a = req.user();
            int hour = 0;
            int score = 0;
            Map<String, String> hours = new LinkedHashMap<>();
            for (Map<String, Object> r : records(store, a, req)) {
                int h = ((Number) r.getOrDefault("studyHours", 0)).intValue();
                hour += h;
                score += ((Number) r.getOrDefault("studyScore", 0)).intValue();
                for (String key : new String[] {"trainingType", "categoryDictId"}) {
                    if (r.get(key) != null) {
                        hours.merge(String.valueOf(r.get(key)), String.valueOf(h), (x, y) -> String.valueOf(Integer.parseInt(x) + Integer.parseInt(y)));
                    }
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", a.id);
            info.put("hour", hour);
            info.put("score", score);
            info.put("hours", hours);
            info.put("scores", new LinkedHashMap<>());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            return ok(data);
        });
        s.route("GET", p("study_record_category"), req -> {
            req.user();
            return ok(store.find(RECORD_CATEGORIES, "rootSelId", req.require("rootSelId")));
        });
        s.route("GET", ".*/dics[/_]all[/_]children[/_]1/{pid}", req -> {
            req.user();
            List<Map<String, Object>> children = store.find(DICTS, "pid", req.param("pid"));
            children.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("sort", 0)).intValue()));
            return ok(children);
        });
        // The dictionary entries a form's list is named by (engName: duties, ranks, ...).
        s.route("GET", p("eng_name_url"), req -> {
            req.user();
            return ok(store.find(DICTS, "engName", req.require("engName")));
        });
    }

    /**
     * Choose study: the projects that the current unit (the X-Grt-rootSelId header) opens for
     * enrolment, filtered by a part of the name and by the project year, newest year first.
     */
    static void registerChooseStudy(PlatformServer s) {
        Store store = s.store;
        // The party and teaching-activity switches of a unit category; a category without them has none.
        s.route("GET", p("party_function"), req -> function(store, PARTY_FUNCTIONS, req, "本单位暂无党组织"));
        s.route("GET", p("teaching_activities_function"), req -> function(store, TEACHING_FUNCTIONS, req, "本单位暂无教研活动"));
        // Management end: the institutions the member manages, of the asked type.
        s.route("GET", p("mgt_end_institutions_list"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ins : store.find(INSTITUTIONS, "managerId", a.id)) {
                if (req.param("type", "0").equals(String.valueOf(ins.getOrDefault("type", "0")))) {
                    out.add(ins);
                }
            }
            return page(out, req, 1);
        });
        // Management end's project home: the managed institution's projects, one page of those of
        // a publish state ("0" unpublished, "1" published, "2" off the shelf; none: all).
        s.route("GET", p("mgt_end_project_list_url"), req -> {
            managed(store, req);
            String state = req.param("publishState", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> project : store.find(MGT_PROJECTS, "orgId", req.require("orgId"))) {
                if (state.isEmpty() || state.equals(String.valueOf(project.get("publishState")))) {
                    out.add(project);
                }
            }
            return page(out, req, 1);
        });
        // Publishing a project, taking it off the shelf, or putting it back: only these moves.
        s.route("POST", ".*/mgt_end_project_publish_update/{projectId}/{orgId}", req -> {
            Map<String, Object> project = mgtProject(store, req);
            String from = String.valueOf(project.get("publishState"));
            String to = req.require("publishState");
            if (!(to.equals("1") && (from.equals("0") || from.equals("2")) || to.equals("2") && from.equals("1"))) {
                throw new PlatformServer.ApiError(200, 1, "当前状态的项目不能执行此操作");
            }
            project.put("publishState", to);
            return ok(project.get("id"));
        });
        // A project's information, and whether the institution keeps finances (financialState 1).
        s.route("GET", ".*/mgt_end_project_url/{projectId}", req -> {
            Map<String, Object> institution = managed(store, req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("project", mgtProject(store, req));
            data.put("studentEntState", 0);
            data.put("financialState", institution.getOrDefault("financialState", 0));
            return ok(data);
        });
        // A project's figures: its trainees, their average score over the handed-in papers of the
        // project's exams, the hours they earned on average (as their study records count them
        // over the project's stages), their average credits (a member's "credit", shown where the
        // project has creditState 1), and its budget lines where the project keeps a budget, each
        // over budget (state 0) or not, by how much or its balance, as the year's finances tell them.
        s.route("GET", p("mgt_end_project_statistics_url"), req -> {
            Map<String, Object> project = mgtProject(store, req);
            String projectId = String.valueOf(project.get("id"));
            java.math.BigDecimal scores = java.math.BigDecimal.ZERO;
            int papers = 0;
            for (Map<String, Object> exam : store.find(ProjectApi.EXAMS, "projectId", projectId)) {
                for (Map<String, Object> paper : store.find(ProjectApi.PAPERS, "examId", exam.get("id"))) {
                    if (Boolean.TRUE.equals(paper.get("submitted"))) {
                        scores = scores.add(new java.math.BigDecimal(String.valueOf(paper.get("score"))));
                        papers++;
                    }
                }
            }
            List<Map<String, Object>> members = store.find(ProjectApi.MEMBERS, "projectId", projectId);
            java.math.BigDecimal hours = java.math.BigDecimal.ZERO;
            java.math.BigDecimal credits = java.math.BigDecimal.ZERO;
            for (Map<String, Object> member : members) {
                Store.Account trainee = store.findAccount(String.valueOf(member.get("userName")));
                for (Map<String, Object> stage : trainee == null ? new ArrayList<Map<String, Object>>() : store.find(ProjectApi.STAGES, "projectId", projectId)) {
                    for (Object o : (List<?>) stage.getOrDefault("items", new ArrayList<>())) {
                        Map<?, ?> item = (Map<?, ?>) o;
                        hours = hours.add(ActivitiesApi.itemHours(store, trainee, item,
                                ActivitiesApi.itemRecords(store, trainee, String.valueOf(item.get("id")), String.valueOf(item.get("type")))));
                    }
                }
                credits = credits.add(new java.math.BigDecimal(String.valueOf(member.getOrDefault("credit", "0"))));
            }
            Map<String, Object> statistics = new LinkedHashMap<>();
            statistics.put("trainingManTime", String.valueOf(members.size()));
            statistics.put("avgScore", average(scores, papers));
            statistics.put("avgCycle", average(hours, members.size()));
            statistics.put("avgCredit", average(credits, members.size()));
            Map<String, Object> isShow = new LinkedHashMap<>();
            isShow.put("budgetFlag", project.getOrDefault("budgetFlag", 0));
            isShow.put("creditState", project.getOrDefault("creditState", 0));
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Object line : (List<?>) project.getOrDefault("budgets", new ArrayList<>())) {
                Map<String, Object> row = new LinkedHashMap<>();
                ((Map<?, ?>) line).forEach((k, v) -> row.put(String.valueOf(k), v));
                budgetState(row, "over", new java.math.BigDecimal(String.valueOf(row.get("budget"))),
                        new java.math.BigDecimal(String.valueOf(row.get("settlement"))));
                lines.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("entity", lines);
            data.put("statistics", statistics);
            data.put("isShow", isShow);
            return ok(data);
        });
        // The institution's statistics of a training year, over its projects of that projectYear,
        // each counted under its level (the first step of its levelNode's paths): per level the
        // people planned (maxPersonNum) and the trainees (the projects' members).
        s.route("GET", p("mgt_end_statistics_project_list"), req -> {
            Map<String, Map<String, Object>> levels = new LinkedHashMap<>();
            for (Map<String, Object> project : yearProjects(store, req)) {
                String level = level(project);
                Map<String, Object> row = levels.computeIfAbsent(level, k -> new LinkedHashMap<>(Map.of("id", k, "levelName", k, "num", 0, "trainingManTime", 0)));
                row.put("num", (int) row.get("num") + Integer.parseInt(String.valueOf(project.getOrDefault("maxPersonNum", 0))));
                row.put("trainingManTime", (int) row.get("trainingManTime") + store.find(ProjectApi.MEMBERS, "projectId", project.get("id")).size());
            }
            // one page of the levels (pageNum from 0, pageSize)
            List<Map<String, Object>> rows = new ArrayList<>(levels.values());
            long size = Math.max(1, req.intParam("pageSize", 10));
            int from = (int) Math.min(rows.size(), Math.max(0, req.intParam("pageNum", 0)) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isShow", levels.isEmpty() ? 0 : 1);
            data.put("list", new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), from + size))));
            return ok(data);
        });
        // Its finances of the year, over the budget lines (name, budget, settlement) of its
        // projects that keep a budget: the totals, whether they are over budget (state 0) and by
        // how much, or the balance; what each budget item and each level settled.
        s.route("GET", p("mgt_end_statistics_finance"), req -> {
            java.math.BigDecimal budget = java.math.BigDecimal.ZERO;
            java.math.BigDecimal settlement = java.math.BigDecimal.ZERO;
            Map<String, java.math.BigDecimal> items = new LinkedHashMap<>();
            Map<String, java.math.BigDecimal> levels = new LinkedHashMap<>();
            for (Map<String, Object> project : yearProjects(store, req)) {
                if (!"1".equals(String.valueOf(project.get("budgetFlag")))) {
                    continue;
                }
                for (Object line : (List<?>) project.getOrDefault("budgets", new ArrayList<>())) {
                    java.math.BigDecimal planned = new java.math.BigDecimal(String.valueOf(((Map<?, ?>) line).get("budget")));
                    java.math.BigDecimal settled = new java.math.BigDecimal(String.valueOf(((Map<?, ?>) line).get("settlement")));
                    budget = budget.add(planned);
                    settlement = settlement.add(settled);
                    items.merge(String.valueOf(((Map<?, ?>) line).get("name")), settled, java.math.BigDecimal::add);
                    levels.merge(level(project), settled, java.math.BigDecimal::add);
                }
            }
            Map<String, Object> financial = new LinkedHashMap<>();
            financial.put("budget", budget.toPlainString());
            financial.put("settlement", settlement.toPlainString());
            budgetState(financial, "overValue", budget, settlement);
            List<Map<String, Object>> annual = new ArrayList<>();
            items.forEach((name, value) -> annual.add(Map.of("name", name, "value", value.toPlainString())));
            List<Map<String, Object>> indicators = new ArrayList<>();
            levels.forEach((name, amount) -> indicators.add(Map.of("levelName", name, "amount", amount.toPlainString())));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isShow", items.isEmpty() ? 0 : 1);
            data.put("financial", financial);
            data.put("annual", annual);
            data.put("indicators", indicators);
            return ok(data);
        });
        // The member's declared training experiences, newest first, each with its declare type's names.
        s.route("GET", p("train_experience_list"), req -> {
            List<Map<String, Object>> declared = new ArrayList<>();
            for (Map<String, Object> e : own(store, TRAIN_EXPERIENCES, req.user())) {
                declared.add(declared(store, e));
            }
            return page(declared, req, 1);
        });
        // A training experience saved (saveType 1, kept unsent) or submitted for audit (0): a new
        // one without id, or the member's own one with its id; the form's fields replace the old,
        // its training dates kept as the epoch milliseconds that the app reads back, its
        // certificate's number, date and pictures kept as the record's nested "certificate", its
        // chosen dictionary entries and custom fields (businessDict) and files (fileJson) as the
        // lists the form sends them in.
        s.route("POST", ".*/(?:save|submit)[/_]train[/_]experience(?:[/_]url)?", req -> {
            Store.Account a = req.user();
            String id = req.param("id", "");
            Map<String, Object> e = null;
            for (Map<String, Object> mine : own(store, TRAIN_EXPERIENCES, a)) {
                if (id.equals(mine.get("id"))) {
                    e = mine;
                }
            }
            if (e == null) {
                if (!id.isEmpty()) {
                    throw new PlatformServer.ApiError(200, 1, "培训经历不存在");
                }
                e = new LinkedHashMap<>();
                e.put("id", UUID.randomUUID().toString().replace("-", ""));
                e.put("userId", a.id);
                e.put("createTime", System.currentTimeMillis());
                store.list(TRAIN_EXPERIENCES).add(e);
            }
            // the form replaces what the record held: a field it clears (sends empty or leaves out) is stored empty
            e.keySet().retainAll(List.of("id", "userId", "createTime", "trainingRecords"));
            for (Map.Entry<String, String> f : req.params.entrySet()) {
                String key = f.getKey();
                String value = f.getValue();
                if (key.startsWith("certificate") && !value.isEmpty()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> certificate = (Map<String, Object>) e.computeIfAbsent("certificate", k -> new LinkedHashMap<>());
                    certificate.put(key, key.equals("certificateTime") ? (Object) dayMillis(value) : value);
                } else if (!key.equals("id") && !value.isEmpty()) {
                    e.put(key, key.matches("studyHours|studyScore|trainingYear") ? (Object) Integer.valueOf(value)
                            : key.matches("training(?:Start|End)Time") ? (Object) dayMillis(value)
                            : key.matches("businessDict|fileJson") ? PlatformServer.GSON.fromJson(value, List.class) : value);
                }
            }
            // a custom form's field of the record's own name (projectName) names the record
            for (Object entry : (List<?>) e.getOrDefault("businessDict", new ArrayList<>())) {
                if ("projectName".equals(((Map<?, ?>) entry).get("engName"))) {
                    e.put("projectName", ((Map<?, ?>) entry).get("content"));
                }
            }
            int saveType = req.intParam("saveType", 0);
            e.put("auditState", saveType == 1 ? 3 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", e.get("id"));
            Map<String, Object> out = ok(data);
            out.put("flag", saveType);
            return out;
        });
        // One declared experience with its audit records (the record's "trainingRecords") and what
        // its form chose or typed (dictBusinessList): each saved businessDict entry with its
        // engName and content, and where the content is a dictionary entry's id (of the
        // dictionaries, or of a select field's options of the record's declare type) that entry.
        s.route("GET", ".*/train[/_]experience[/_]Desc[/_]url/{id}", req -> {
            Store.Account a = req.user();
            for (Map<String, Object> e : own(store, TRAIN_EXPERIENCES, a)) {
                if (req.param("id").equals(e.get("id"))) {
                    List<Map<String, Object>> entries = new ArrayList<>(store.list(DICTS));
                    for (Map<String, Object> field : store.find(DECLARE_FIELDS, "industryReportId", e.get("reportType"))) {
                        @SuppressWarnings("unchecked")
                        List<Map<String, Object>> options = (List<Map<String, Object>>) field.getOrDefault("childrenList", new ArrayList<>());
                        entries.addAll(options);
                    }
                    List<Map<String, Object>> chosen = new ArrayList<>();
                    for (Object saved : (List<?>) e.getOrDefault("businessDict", new ArrayList<>())) {
                        Object content = ((Map<?, ?>) saved).get("content");
                        Map<String, Object> entry = new LinkedHashMap<>();
                        for (Map<String, Object> d : entries) {
                            if (d.get("dictId") != null && d.get("dictId").equals(content)) {
                                entry.putAll(d);
                            }
                        }
                        entry.put("engName", ((Map<?, ?>) saved).get("engName"));
                        entry.put("content", content);
                        chosen.add(entry);
                    }
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("train", declared(store, e));
                    data.put("trainingRecordList", e.getOrDefault("trainingRecords", new ArrayList<>()));
                    data.put("dictBusinessList", chosen);
                    return ok(data);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "培训经历不存在");
        });
        // A declare type's custom fields (industryReportId: the type's id), in their order: each
        // with its engName, name, dictType (0 select, with its options in childrenList; 1 text;
        // 4 long text; 5 number; 6 date; 7 date range), isShow and isRequired.
        s.route("GET", p("study_record_category_plus"), req -> {
            req.user();
            List<Map<String, Object>> fields = store.find(DECLARE_FIELDS, "industryReportId", req.require("industryReportId"));
            fields.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("sort", 0)).intValue()));
            return ok(fields);
        });
        // The classes of a project that a member may enrol in, and the member's standing in it:
        // read from the sign-ups that the enrolment form stores (haveSignup 1 once the member is
        // in any class of the project, signState 2 in the class the member is in).
        s.route("GET", p("choose_project_enroll_list"), req -> {
            Store.Account a = req.user();
            List<Map<String, Object>> classes = store.find(PROJECT_CLASSES, "projectId", req.require("projectId"));
            boolean signedUp = classes.stream().anyMatch(c -> signups(c).contains(a.id));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : classes) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("realUserCount", signups(c).size());
                row.put("haveSignup", signedUp ? 1 : 0);
                row.put("signState", signups(c).contains(a.id) ? 2 : 0);
                out.add(row);
            }
            return page(out, req, 1);
        });
        s.route("GET", ".*/org[/_]or[/_]student[/_]url/{projectId}", req -> {
            Store.Account a = req.user();
            Map<String, Object> project = one(store.find(ENROLL_PROJECTS, "projectId", req.param("projectId")));
            if (project == null) {
                throw new PlatformServer.ApiError(200, 1, "项目不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("optional", project.getOrDefault("optional", new ArrayList<>()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            for (Map<String, Object> c : store.find(PROJECT_CLASSES, "projectId", req.param("projectId"))) {
                Object signups = c.get("signedUp");
                if (signups instanceof List && ((List<?>) signups).contains(a.id)) {
                    Map<String, Object> check = new LinkedHashMap<>();
                    check.put("checkState", c.getOrDefault("checkState", 0));
                    data.put("userCheckInfo", check);
                }
            }
            return ok(data);
        });
        // Enrolling in a class: the class must exist; the project's form says which fields it asks.
        s.route("POST", p("choose_signup_validate"), req -> {
            req.user();
            for (Map<String, Object> c : store.find(PROJECT_CLASSES, "projectId", req.require("projectId"))) {
                if (String.valueOf(c.get("subid")).equals(req.param("subid", ""))) {
                    return ok(null);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "班级不存在");
        });
        // The enrolment form sent (by a member of the project's enterprise, or any other member):
        // project and class must exist; the member joins the class's sign-ups, once.
        s.route("POST", ".*/choose_sign_up(?:_non_platform_students)?", req -> {
            Store.Account a = req.user();
            String projectId = req.require("projectId");
            if (one(store.find(ENROLL_PROJECTS, "projectId", projectId)) == null) {
                throw new PlatformServer.ApiError(200, 1, "项目不存在");
            }
            for (Map<String, Object> c : store.find(PROJECT_CLASSES, "projectId", projectId)) {
                if (String.valueOf(c.get("subid")).equals(req.param("subid", ""))) {
                    @SuppressWarnings("unchecked")
                    List<Object> signups = (List<Object>) c.computeIfAbsent("signedUp", k -> new ArrayList<>());
                    if (signups.contains(a.id)) {
                        throw new PlatformServer.ApiError(200, 1, "您已报名该班级");
                    }
                    signups.add(a.id);
                    // what the form chose or typed in the project's own fields, by dictId
                    @SuppressWarnings("unchecked")
                    Map<String, Object> forms = (Map<String, Object>) c.computeIfAbsent("businessDicts", k -> new LinkedHashMap<>());
                    forms.put(a.id, PlatformServer.GSON.fromJson(req.param("businessDict", "{}"), Map.class));
                    // and the gender code it chose: 1 男, 0 女
                    @SuppressWarnings("unchecked")
                    Map<String, Object> genders = (Map<String, Object>) c.computeIfAbsent("genders", k -> new LinkedHashMap<>());
                    genders.put(a.id, req.param("gender"));
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("id", c.get("subid"));
                    return ok(data);
                }
            }
            throw new PlatformServer.ApiError(200, 1, "班级不存在");
        });
        s.route("GET", ".*/project[/_]signup[/_]config[/_]url/{projectId}", req -> {
            req.user();
            Map<String, Object> project = one(store.find(ENROLL_PROJECTS, "projectId", req.param("projectId")));
            if (project == null) {
                throw new PlatformServer.ApiError(200, 1, "项目不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("projectId", project.get("projectId"));
            info.put("requiredFields", project.getOrDefault("requiredFields", ""));
            info.put("requiredBusinessFields", project.getOrDefault("requiredBusinessFields", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("belongsToEnt", false);
            data.put("info", info);
            return ok(data);
        });
        // The unit's business fields, in their order (the form keeps those its project asks for).
        s.route("GET", p("dict_sel_business_list"), req -> {
            req.user();
            List<Map<String, Object>> fields = store.find(BUSINESS_FIELDS, "rootSelId", req.require("rootSelId"));
            fields.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("sort", 0)).intValue()));
            return ok(fields);
        });
        s.route("GET", ".*/choose[/_]role[/_]or[/_]subject[/_]url/{projectId}", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : store.find(TRAIN_OPTIONS, "projectId", req.param("projectId"))) {
                if (String.valueOf(o.get("type")).equals(req.param("type", ""))) {
                    out.add(o);
                }
            }
            Map<String, Object> o = ok(out);
            o.put("type", req.intParam("type", 0));
            return o;
        });
        s.route("GET", p("choose_study_enroll_list"), req -> {
            req.user();
            String name = req.param("projectName", "");
            String year = req.param("projectYear", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> project : store.find(ENROLL_PROJECTS, "rootSelId", req.headers.get("x-grt-rootselid"))) {
                if (String.valueOf(project.get("projectName")).contains(name)
                        && (year.isEmpty() || year.equals(String.valueOf(project.get("projectYear"))))) {
                    out.add(project);
                }
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("projectYear", 0)).intValue()).reversed());
            return page(out, req, 1);
        });
    }

    /**
     * Information record: the member's student record (one a member, made on first read, its
     * studentId the member's id), the business items shown with it, and the base information the
     * member saves, field by field as the form sends it.
     */
    static void registerInfoRecord(PlatformServer s) {
        Store store = s.store;
        s.route("GET", ".*/user[/_]info", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", student(store, req.user()));
            return ok(data);
        });
        s.route("GET", p("info_record"), req -> ok(store.find(BUSINESS_INFO, "studentId", student(store, req.user()).get("studentId"))));
        s.route("POST", p("update_base_info"), req -> {
            Map<String, Object> student = student(store, req.user());
            if (!String.valueOf(student.get("studentId")).equals(req.require("studentId"))) {
                throw new PlatformServer.ApiError(200, 1, "只能操作自己的记录");
            }
            for (String field : new String[] {"realname", "nation", "duties", "rank", "email", "postalAddress"}) {
                String v = req.param(field);
                if (v != null && !v.isEmpty()) {
                    student.put(field, v);
                }
            }
            for (String field : new String[] {"gender", "politicalStatus", "diploma", "degree"}) {
                int v = req.intParam(field, -1);
                if (v != -1) {
                    student.put(field, field.equals("gender") ? status(v, v == 1 ? "男" : "女") : v);
                }
            }
            return ok(student.get("studentId"));
        });
    }

    /** A string of the JSON body's "filters" that the archive lists send, or "". */
    private static String filter(PlatformServer.Req req, String key) {
        com.google.gson.JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new com.google.gson.JsonObject();
        com.google.gson.JsonObject filters = body.has("filters") ? body.getAsJsonObject("filters") : new com.google.gson.JsonObject();
        return filters.has(key) ? filters.get(key).getAsString() : "";
    }

    /** Archive records, newest first, one page (pageNum from 0, pageSize) with the total count. */
    private static Map<String, Object> formPage(List<Map<String, Object>> out, PlatformServer.Req req) {
        out.sort(Comparator.comparing((Map<String, Object> f) -> String.valueOf(f.get("create_time"))).reversed());
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(out.size(), Math.max(0, req.intParam("pageNum", 0)) * size);
        Map<String, Object> o = ok(new ArrayList<>(out.subList(from, Math.min(out.size(), from + size))));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", out.size());
        o.put("page", page);
        return o;
    }

    /** The records of the request's unit (tenantId) in its collection (collectionName). */
    private static List<Map<String, Object>> archiveRecords(Store store, PlatformServer.Req req) {
        List<Map<String, Object>> out = store.find(ARCHIVE_FORMS, "collectionName", req.require("collectionName"));
        out.removeIf(f -> !req.require("tenantId").equals(String.valueOf(f.get("tenantId"))));
        return out;
    }

    /** The archive menu entry of that id among entries and, below each, its children. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> archiveEntry(Object entries, String id) {
        for (Object e : entries instanceof List ? (List<?>) entries : new ArrayList<>()) {
            Map<String, Object> entry = (Map<String, Object>) e;
            Map<String, Object> found = id.equals(entry.get("id")) ? entry : archiveEntry(entry.get("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Map<String, Object> student(Store store, Store.Account a) {
        Map<String, Object> student = one(store.find(STUDENTS, "userId", a.id));
        if (student == null) {
            student = new LinkedHashMap<>();
            student.put("userId", a.id);
            student.put("studentId", a.id);
            student.put("mobile", a.mobile);
            store.list(STUDENTS).add(student);
        }
        return student;
    }

    private static Object function(Store store, String list, PlatformServer.Req req, String none) {
        req.user();
        Map<String, Object> f = one(store.find(list, "categoryId", req.require("categoryId")));
        if (f == null) {
            throw new PlatformServer.ApiError(200, 1, none);
        }
        return ok(f);
    }

    /** The member's records within the request's training year or year range and date range. */
    private static List<Map<String, Object>> records(Store store, Store.Account a, PlatformServer.Req req) {
        String year = given(req, "trainingYear");
        String startYear = given(req, "startYear");
        String endYear = given(req, "endYear");
        String startTime = given(req, "startTime");
        String endTime = given(req, "endTime");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : own(store, STUDY_RECORDS, a)) {
            int y = ((Number) r.getOrDefault("trainingYear", 0)).intValue();
            // A date of the record as the filter writes it: yyyy-MM-dd sorts as text.
            String day = String.valueOf(r.getOrDefault("trainingDay", ""));
            boolean ok = (year == null || String.valueOf(y).equals(year))
                    && (startYear == null || y >= Integer.parseInt(startYear))
                    && (endYear == null || y <= Integer.parseInt(endYear))
                    && (startTime == null || day.compareTo(startTime) >= 0)
                    && (endTime == null || day.compareTo(endTime) <= 0);
            if (ok) {
                out.add(r);
            }
        }
        return out;
    }

    /** A filter value the app sent; the app sends "" or "null" for one it leaves open. */
    private static String given(PlatformServer.Req req, String name) {
        String v = req.param(name, "").trim();
        return v.isEmpty() || "null".equals(v) ? null : v;
    }

    /** The member's own information: read it, change the shown name, replace the avatar. */
    static void registerPersonInfo(PlatformServer s) {
        Store store = s.store;
        s.route("GET", p("mem_info"), req -> {
            Store.Account a = req.user();
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", a.id);
            vo.put("name", a.userName);
            vo.put("nickname", a.extra.get("nickname"));
            vo.put("realName", a.realName);
            vo.put("mobile", a.mobile);
            // "1": no mobile is bound, so the security page's binding row opens the binding
            vo.put("mobileState", a.extra.getOrDefault("mobileState", a.mobile == null ? "1" : "0"));
            vo.put("logoImage", a.extra.get("logoImage"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("memInfoVo", vo);
            return ok(data);
        });
        s.route("POST", p("update_mem_info"), req -> {
            Store.Account a = req.user();
            String nickname = req.param("nickname", req.param("nickName", "")).trim();
            if (nickname.isEmpty()) {
                throw new PlatformServer.ApiError(200, 1, "昵称不能为空");
            }
            a.extra.put("nickname", nickname);
            return ok(nickname);
        });
        s.route("POST", p("update_head_image"), req -> {
            Store.Account a = req.user();
            String image = req.param("base64String", req.param("imgData", ""));
            if (image.isEmpty()) {
                throw new PlatformServer.ApiError(200, 1, "请选择图片");
            }
            // The image is kept; the member's logo points at where it is served.
            a.extra.put("logoImageData", image);
            a.extra.put("logoImage", "/avatar/" + a.id + "/" + Integer.toHexString(image.hashCode()) + ".png");
            return ok(a.extra.get("logoImage"));
        });
        // The avatar as stored, at the address the member's logo names (the app puts the storage host before it).
        s.route("GET", ".*/avatar/{id}/{file}", req -> {
            for (Store.Account a : store.accounts.values()) {
                if (a.id.equals(req.param("id")) && ("/avatar/" + a.id + "/" + req.param("file")).equals(a.extra.get("logoImage"))) {
                    return java.util.Base64.getMimeDecoder().decode((String) a.extra.get("logoImageData"));
                }
            }
            throw new PlatformServer.ApiError(404, 404, "头像不存在");
        });
    }

    /** Closes an unpaid order whose time to be paid (endTime) is over, as the platform does; whether it did. */
    private static boolean closeIfExpired(Map<String, Object> o) {
        if ("0".equals(String.valueOf(o.get("tradeStatus"))) && o.get("endTime") instanceof Number
                && System.currentTimeMillis() > ((Number) o.get("endTime")).longValue()) {
            o.put("tradeStatus", 3);
            return true;
        }
        return false;
    }

    private static Map<String, Object> order(Store store, PlatformServer.Req req) {
        Store.Account a = req.user();
        String id = req.require("orderId");
        for (Map<String, Object> o : own(store, ORDERS, a)) {
            if (id.equals(o.get("id"))) {
                return o;
            }
        }
        throw new PlatformServer.ApiError(200, 1, "订单不存在");
    }

    /**
     * The app's bind codes: a project card answers 10 no such card, 13 already bound, 3 added; a
     * study card answers 1 no such card, 3 already used, 2 bound.
     */
    private static Object bindCard(Store store, PlatformServer.Req req, boolean project) {
        Store.Account a = req.user();
        Map<String, Object> card = one(store.find(CARDS, "cardNo", req.require("cardNo")));
        Map<String, Object> data = new LinkedHashMap<>();
        if (card == null) {
            data.put("code", project ? 10 : 1);
            return ok(data);
        }
        if (card.get("boundTo") != null) {
            data.put("code", project ? 13 : 3);
            return ok(data);
        }
        card.put("boundTo", a.id);
        data.put("code", project ? 3 : 2);
        data.put("projectId", card.get("projectId"));
        return ok(data);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        Object items = order.get("orderList");
        return items instanceof List ? (List<Map<String, Object>>) items : new ArrayList<>();
    }

    private static List<Map<String, Object>> own(Store store, String list, Store.Account a) {
        List<Map<String, Object>> out = store.find(list, "userId", a.id);
        out.sort(Comparator.comparing((Map<String, Object> m) -> ((Number) m.getOrDefault("createTime", 0L)).longValue()).reversed());
        return out;
    }

    private static Map<String, Object> unread(List<Map<String, Object>> items) {
        Map<String, Object> latest = null;
        int count = 0;
        for (Map<String, Object> m : items) {
            if (!"0".equals(String.valueOf(m.get("readFlag")))) {
                count++;
                if (latest == null) {
                    latest = m;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("content", latest == null ? null : latest.get("content"));
        data.put("createTime", latest == null ? null : latest.get("createTime"));
        return data;
    }

    private static Object markRead(List<Map<String, Object>> items, PlatformServer.Req req) {
        // the to-do list and the to-do notice send the id as msgId
        String id = req.param("msgId", req.param("id", req.param("messageId", "")));
        for (Map<String, Object> m : items) {
            if (id.equals(m.get("id"))) {
                m.put("readFlag", 0);
                return ok(id);
            }
        }
        throw new PlatformServer.ApiError(200, 1, "消息不存在");
    }

    private static int statusCode(Map<String, Object> app) {
        Object st = app.get("status");
        Object code = st instanceof Map ? ((Map<?, ?>) st).get("code") : null;
        return code instanceof Number ? ((Number) code).intValue() : -1;
    }

    static Map<String, Object> status(int code, String value) {
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("code", code);
        st.put("value", value);
        return st;
    }

    /** The institution of the request's orgId, if the member manages it. */
    static Map<String, Object> managed(Store store, PlatformServer.Req req) {
        Map<String, Object> institution = one(store.find(INSTITUTIONS, "id", req.require("orgId")));
        if (institution == null || !req.user().id.equals(institution.get("managerId"))) {
            throw new PlatformServer.ApiError(200, 1, "您不是该机构的管理员");
        }
        return institution;
    }

    /**
     * A declared training experience as the list and its page answer it: with the type and the
     * names of the declare type that its reportType names.
     */
    private static Map<String, Object> declared(Store store, Map<String, Object> e) {
        Map<String, Object> out = new LinkedHashMap<>(e);
        Map<String, Object> type = one(store.find(DECLARE_TYPES, "id", e.get("reportType")));
        if (type != null) {
            out.put("type", type.get("type"));
            out.put("industryReportName", type.get("name"));
            out.put("aliasName", type.get("aliasName"));
        }
        return out;
    }

    /** Whether a settlement is over its budget (state 0) or not (1), and by how much or the balance under overKey. */
    private static void budgetState(Map<String, Object> out, String overKey, java.math.BigDecimal budget, java.math.BigDecimal settlement) {
        out.put(overKey, budget.subtract(settlement).abs().toPlainString());
        out.put("state", settlement.compareTo(budget) > 0 ? 0 : 1);
    }

    /** A sum's average over count, to one decimal, or "0" over none. */
    private static String average(java.math.BigDecimal sum, int count) {
        return count == 0 ? "0" : sum.divide(java.math.BigDecimal.valueOf(count), 1, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The managed institution's projects of the request's trainingYear. */
    private static List<Map<String, Object>> yearProjects(Store store, PlatformServer.Req req) {
        managed(store, req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> project : store.find(MGT_PROJECTS, "orgId", req.param("orgId"))) {
            if (String.valueOf(project.get("projectYear")).equals(req.param("trainingYear", ""))) {
                out.add(project);
            }
        }
        return out;
    }

    /** A project's level: the first step of its levelNode's paths, or "其他". */
    private static String level(Map<String, Object> project) {
        Object node = project.get("levelNode");
        Object paths = node instanceof Map ? ((Map<?, ?>) node).get("paths") : null;
        return paths instanceof List && !((List<?>) paths).isEmpty() ? String.valueOf(((List<?>) paths).get(0)) : "其他";
    }

    /** The managed institution's project named by the request's projectId. */
    static Map<String, Object> mgtProject(Store store, PlatformServer.Req req) {
        managed(store, req);
        for (Map<String, Object> project : store.find(MGT_PROJECTS, "id", req.require("projectId"))) {
            if (String.valueOf(project.get("orgId")).equals(req.param("orgId"))) {
                return project;
            }
        }
        throw new PlatformServer.ApiError(200, 1, "项目不存在");
    }

    /** The ids of the members signed up for a class of a project. */
    static List<?> signups(Map<String, Object> projectClass) {
        return projectClass.get("signedUp") instanceof List ? (List<?>) projectClass.get("signedUp") : new ArrayList<>();
    }

    /** The goods a cart entry names, as the cart shows them (productType 0 a course, 1 a project, 3 a party fee), or null. */
    static Map<String, Object> product(Store store, Store.Account a, String dataId) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", dataId);
        p.put("dataId", dataId);
        Map<String, Object> fee = one(store.find(PARTY_FEES, "id", dataId));
        Map<String, Object> project = one(store.find(OpenLessonsApi.PROJECTS, "id", dataId));
        Map<String, Object> course = one(store.find(OpenLessonsApi.COURSES, "id", dataId));
        if (fee != null && a.id.equals(fee.get("userId"))) {
            p.put("productType", 3);
            p.put("productName", fee.get("duePayMonth"));
            p.put("salePrice", fee.get("duePay"));
            p.put("productState", "2".equals(String.valueOf(payState(fee))) ? 1 : 0);
            p.put("tenantId", fee.getOrDefault("tenantId", ""));
            p.put("sellerName", fee.get("orgName"));
        } else if (project != null || course != null) {
            Map<String, Object> goods = project != null ? project : course;
            p.put("productType", project != null ? 1 : 0);
            p.put("productName", goods.get("name"));
            p.put("salePrice", String.valueOf(goods.getOrDefault("price", "0")));
            p.put("logo", goods.getOrDefault(project != null ? "logoImage" : "logoPath", ""));
            p.put("productState", "0".equals(String.valueOf(goods.getOrDefault("publishState", "1"))) ? 1 : 0);
            p.put("tenantId", goods.getOrDefault("tenantId", goods.getOrDefault("orgId", "")));
            p.put("sellerName", goods.get("orgName"));
            p.put("studyTimeConfig", 0);
        } else {
            return null;
        }
        return p;
    }

    /** A date as the form sends it ("yyyy-MM-dd", or already epoch milliseconds) as the epoch milliseconds the app reads. */
    static long dayMillis(String date) {
        if (date.matches("\\d+")) {
            return Long.parseLong(date);
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException ex) {
            throw new PlatformServer.ApiError(200, 1, "日期格式不正确：" + date);
        }
    }

    private static Map<String, Object> one(List<Map<String, Object>> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    /** The app's envelope: success flag, result code, message, data. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("success", true);
        o.put("resultCode", 0);
        o.put("message", "");
        o.put("data", data);
        return o;
    }

    /** One page with its page block; the message lists count pages from 0, the others from 1. */
    private static Map<String, Object> page(List<Map<String, Object>> all, PlatformServer.Req req, int firstPage) {
        int size = req.intParam("pageSize", req.intParam("size", 10));
        int num = req.intParam("pageNum", req.intParam("page", firstPage));
        int from = Math.max(0, (num - firstPage) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> o = ok(from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageSize", size);
        page.put("totalCount", String.valueOf(all.size()));
        o.put("page", page);
        return o;
    }
}
