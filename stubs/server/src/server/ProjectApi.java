/*
 * Endpoints of the platform server stand-in for area project-courses-exams (see ../shared/gaps/project-courses-exams.txt):
 * the training projects a user is enrolled in, a project's home and stages, and its exams (start a
 * paper, save answers, submit, read the result). Everything is computed from the Store's lists,
 * which tests and the start command fill:
 *   project.projects  id, classId, name, className, orgId, orgName, imagePath, startTime, endTime,
 *                     publishState ("1" published), deleted, progressState, studyState, type, templateId,
 *                     studentInfo ("1": the student's name and work unit, open.students, asked for first)
 *   project.members   projectId, classId, userName
 *   project.stages    id, projectId, name, type, progressState, startTime, endTime, templateId,
 *                     items (list of maps: id, title, type, courseType, assess (the item's requirement: minutes
 *                     studied, papers handed in or hours), ...)
 *   project.exams     id (the exam paper), itemId, projectId, segmentId, courseId (a course's test),
 *                     name, duration, passScore, assessList (groups: id, name, types, questionList:
 *                     questionsId, name (the question's text), types, score, answer, answers: id,
 *                     name, isAnswer "0" for a right option)
 *   project.memPapers the papers users started: id, examId, userName, answers, submitted, score
 *   project.modules   course modules of an item: id, itemId, name, required (true) or elective
 *   project.courses   id, itemId, moduleId, categoryId, name, required, duration (seconds), logoPath,
 *                     coursewareType, coursewareCode, coursewareAddress (the video), teacherName (list)
 *   project.categories elective course categories: id, name, parentId ("0" for a top one)
 *   project.chosen    elective courses users chose: userName, itemId, courseId
 *   project.lives     live courses of an item: id, itemId, name, logoPath, orgName, liveState, lessonState,
 *                     lessonCount, startTime, endTime, nextStartTime; its room: domain (the live site's
 *                     address), roomNumber, clientpass (the room's join password)
 *   project.meetings  meeting courses of an item: id, itemId, meetName, conferenceId, meetStatus, startTime, endTime
 *   project.progress  what the player reported: userName, courseId, videoId, playProgress (seconds), isFinish
 *   project.projects  also tjzj: a project under the provincial study supervision carries its rules (classCode,
 *                     realNameAuth, videoStartFace, videoPlayRecord, recordVideoState, recordVideoTime, 1 on)
 *   project.tjzjStudy the lessons users opened (type "1") or finished (type "0") under that supervision
 *   project.projects  also attest 1: members certify their identity before they study; certState 1 (disabled)
 *                     or 2 (archived) for a certificate out of force, certAudit 1 for one applied for and audited;
 *                     a project without certState has a certificate only where its exams earn one
 *   project.notices   a project's notices to be read first: id, projectId, orgId, name, content, duration (seconds)
 *   project.noticeReads the notices users have read (these and the bulletin's, ActivitiesApi.NOTICES): noticeId, userName
 *   project.articles  a course's reading (the study page's article tab): id, classid (the course), title, keywords,
 *                     writer, befrom, newstime (epoch seconds), newstext (the body), files, onclick (times read)
 *   project.courseClicks the course openings the study pages count: courseId, userName
 *   project.certApplications users' certificate applications: projectId, userName, studentName (the name on
 *                     the certificate), auditResult (-1 not applied for, 0 waiting, 1 passed, 2 refused), auditReason
 * Hosts may carry any prefix (the app joins a host, a version and a path template), so each path is
 * matched at its end.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.PlatformServer.ApiError;
import server.PlatformServer.Json;
import server.PlatformServer.Req;

final class ProjectApi {
    static final String PROJECTS = "project.projects";
    static final String MEMBERS = "project.members";
    static final String STAGES = "project.stages";
    static final String EXAMS = "project.exams";
    static final String PAPERS = "project.memPapers";
    static final String MODULES = "project.modules";
    static final String COURSES = "project.courses";
    static final String PROGRESS = "project.progress";
    static final String CATEGORIES = "project.categories";
    static final String CHOSEN = "project.chosen";
    static final String LIVES = "project.lives";
    static final String MEETINGS = "project.meetings";

    /** Result code of a submit for a paper that was already handed in. */
    static final int ALREADY_SUBMITTED = 3006;

    private ProjectApi() {
    }

    /** The success envelope, with the success flag that the app's beans read. */
    private static JsonObject ok(Object data) {
        JsonObject o = Json.ok(data);
        o.addProperty("success", true);
        return o;
    }

    /**
     * The page of rows that the request's pageNum and pageSize ask for, with the page (pageNum,
     * pageSize, totalCount) beside the data; the count is sent as text where the app reads text.
     */
    private static JsonObject page(Req req, List<Map<String, Object>> rows, boolean countAsText) {
        int pageNum = Math.max(1, req.intParam("pageNum", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonObject o = ok(new ArrayList<>(rows.subList(from, to)));
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        if (countAsText) {
            page.addProperty("totalCount", String.valueOf(rows.size()));
        } else {
            page.addProperty("totalCount", rows.size());
        }
        o.add("page", page);
        return o;
    }

    /** A path matched at the end of the request path, after whatever prefix the host carries. */
    private static String end(String path) {
        return "(?:/[^?]*)?" + path;
    }

    static void register(PlatformServer s) {
        Store st = s.store;
        s.route("GET", end("/v1/project/select"), req -> projectList(st, req));
        s.route("GET", end("/project/entrance/{projectId}"), req -> entrance(st, req));
        s.route("GET", end("/project/info/{projectId}/{classId}"), req -> projectInfo(st, req));
        s.route("GET", end("/project/stages/{projectId}/{classId}"), req -> stages(st, req));
        s.route("GET", end("/project/stages/{projectId}/segment/{segmentId}/{classId}"), req -> stage(st, req));
        s.route("GET", end("/project/latest/operation/{projectId}"), req -> latestOperations(st, req));
        s.route("GET", end("/project_attest"), req -> attest(st, req));
        s.route("GET", end("/project/stage/{projectId}/item/{itemId}"), req -> stageItem(st, req));
        s.route("GET", end("/project/center/exam/v2/list"), req -> examList(st, req));
        s.route("GET", end("/course/required/modules"), req -> modules(st, req, true));
        s.route("GET", end("/course/elective/modules"), req -> modules(st, req, false));
        // the elective offer's module filter
        s.route("GET", end("/required_course_module_list_url"), req -> modules(st, req, false));
        s.route("GET", end("/course/required/list"), req -> courses(st, req, true));
        s.route("GET", end("/course/elective/module/list"), req -> courses(st, req, false));
        s.route("GET", end("/course/elective/category/list"), req -> courses(st, req, false));
        s.route("POST", end("/course/study/progress"), req -> studyProgress(st, req));
        s.route("GET", end("/selective/course/category/list"), req -> itemCategories(st, req));
        s.route("GET", end("/course/elective/categories"), req -> itemCategories(st, req));
        s.route("GET", end("/project/live/list"), req -> itemPage(st, req, LIVES));
        s.route("GET", end("/project/course/and/test/list"), req -> courseAndTestList(st, req));
        s.route("GET", end("/course/meeting/list"), req -> itemPage(st, req, MEETINGS));
        s.route("GET", end("/live/info/{liveId}"), req -> liveInfo(st, req));
        s.route("GET", end("/Tjzj/createByTjzj/{projectId}"), req -> tjzjRules(st, req));
        s.route("GET", end("/Tjzj/idCardAuthentication/{projectId}"), req -> tjzjCardAuthentication(st, req));
        s.route("POST", end("/Tjzj/Study/{orgId}"), req -> tjzjStudy(st, req));
        s.route("GET", end("/selective/course/list"), req -> electiveOffer(st, req));
        s.route("GET", end("/selective/module/course/list"), req -> electiveOffer(st, req));
        s.route("POST", end("/selective/add/course"), req -> chooseElectives(st, req));
        s.route("POST", end("/exam/todo"), req -> examTodo(st, req));
        s.route("POST", end("/project/center/exam/save"), req -> examSave(st, req));
        s.route("POST", end("/project/center/exam/save/single/question"), req -> examSave(st, req));
        s.route("POST", end("/exam/submit"), req -> examSubmit(st, req));
        s.route("GET", end("/exam/info"), req -> examInfo(st, req));
        s.route("GET", end("/tokenCheck"), req -> tokenCheck(st, req));
        s.route("POST", end("/course/test/exam/init"), req -> examInit(st, req));
        s.route("GET", end("/course/test/info"), req -> courseTestInfo(st, req));
        s.route("GET", end("/course/entrance/state/{courseId}"), req -> entranceState(st, req));
        s.route("GET", end("/course/detail/{courseId}"), req -> courseDetail(st, req));
        // the course-and-test list asks the same before its study screen opens
        s.route("GET", end("/v1/course/entrance/{courseId}"), req -> entranceState(st, req));
        s.route("GET", end("/v1/course/basic/{courseId}"), req -> courseDetail(st, req));
        // not an open course's menu (/open/course/lesson/menu/, OpenLessonsApi)
        s.route("GET", "(?:/[^?]*)?(?<!/open)/course/lesson/menu/{courseId}", req -> lessonMenu(st, req));
        s.route("GET", end("/study/period"), req -> studyPeriod(st, req));
        s.route("GET", end("/project/course/params"), req -> courseParams(st, req));
        s.route("*", end("/exam_user_facial_state_url"), req -> facialState(st, req));
        s.route("POST", end("/project_mandatory_notice_url{projectId}"), req -> mandatoryNotices(st, req));
        s.route("POST", end("/project_read_records_url"), req -> readNotice(st, req));
        s.route("GET", "/lesson_article_list", req -> articles(st, req));
        s.route("GET", "/lesson_article_content", req -> article(st, req));
        s.route("POST", end("/course_hits_1_url/{courseId}"), req -> courseClick(st, req));
        s.route("POST", end("/course/click/volume/{courseId}"), req -> courseClick(st, req));
        s.route("GET", end("/project_certification_state_url"), req -> certificationState(st, req));
        s.route("POST", end("/get_apply_for_certificate_url"), req -> applyCertificate(st, req, false));
        s.route("POST", end("/get_update_certificate_info_url"), req -> applyCertificate(st, req, true));
        s.route("POST", end("/get_certificate_info_url"), req -> certificateInfo(st, req));
    }

    /** Result code of a token check whose token no longer belongs to a login (the app asks to log in again). */
    static final int LOGIN_EXPIRED = 1101;
    static final String EXAM_INITS = "project.examInits";

    /** The study pages check the token before each timing report: 0 while it is valid. */
    private static JsonObject tokenCheck(Store st, Req req) {
        if (st.accountForToken(req.token()) == null) {
            return Json.error(LOGIN_EXPIRED, "登录已失效，请重新登录");
        }
        return ok(null);
    }

    /** A course's test is set up for the student before its paper opens; the set-up is kept. */
    private static JsonObject examInit(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userName", user.userName);
        for (String key : new String[] {"itemId", "projectId", "classId", "itemExamId"}) {
            row.put(key, req.require(key));
        }
        st.list(EXAM_INITS).add(row);
        return ok(null);
    }

    /**
     * A course's test as its sheet shows it before the paper opens: the exam's rules and total
     * score, the student's handed-in paper if any, its time (the project's unless the exam has its
     * own) and the server's time.
     */
    private static JsonObject courseTestInfo(Store st, Req req) {
        Store.Account user = req.user();
        String examId = req.require("itemExamId");
        List<Map<String, Object>> found = st.find(EXAMS, "id", examId);
        if (found.isEmpty()) {
            throw new ApiError(404, 1001, "测验不存在");
        }
        Map<String, Object> exam = new LinkedHashMap<>(found.get(0));
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> q : questions(found.get(0))) {
            total = total.add(new BigDecimal(String.valueOf(q.getOrDefault("score", "0"))));
        }
        exam.remove("assessList");
        exam.put("score", total.stripTrailingZeros().toPlainString());
        exam.put("examResourceId", examId);
        exam.putIfAbsent("examNum", 1);
        Map<String, Object> project = project(st, req.require("projectId"));
        if (project != null) {
            exam.putIfAbsent("startTime", project.get("startTime"));
            exam.putIfAbsent("endTime", project.get("endTime"));
        }
        List<Map<String, Object>> scores = new ArrayList<>();
        Map<String, Object> paper = submittedPaper(st, examId, user.userName);
        if (paper != null) {
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("id", paper.get("id"));
            score.put("memberScore", String.valueOf(paper.get("score")));
            score.put("submitState", 0);
            score.put("readState", 0);
            scores.add(score);
        }
        exam.put("memberNum", scores.size());
        exam.put("memberScoreList", scores);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exam", exam);
        data.put("now", System.currentTimeMillis());
        return ok(data);
    }

    // ---- projects ----

    private static boolean isMember(Store st, String projectId, String userName) {
        for (Map<String, Object> m : st.find(MEMBERS, "projectId", projectId)) {
            if (userName.equals(m.get("userName"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> project(Store st, String projectId) {
        List<Map<String, Object>> found = st.find(PROJECTS, "id", projectId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's projects, optionally of one state, one page at a time, with the total count. */
    static Object projectList(Store st, Req req) {
        Store.Account user = req.user();
        String state = req.param("state");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : st.list(PROJECTS)) {
            if (Boolean.TRUE.equals(p.get("deleted")) || !isMember(st, String.valueOf(p.get("id")), user.userName)) {
                continue;
            }
            if (state != null && !state.isEmpty() && !state.equals(String.valueOf(p.get("progressState")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(p);
            row.putIfAbsent("courseProjectId", p.get("id"));
            mine.add(row);
        }
        return page(req, mine, false);
    }

    /**
     * Whether the user may enter the project: type 6 deleted, 7 taken off the shelf, 1 a member
     * (the app then opens the project home), 10 a member of a project that asks for the student's
     * name and work unit (studentInfo "1") before the student has saved them, with the student's
     * name (the app then opens the project info page), 9 not a member.
     */
    static Object entrance(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        Map<String, Object> p = project(st, projectId);
        int type;
        if (p == null || Boolean.TRUE.equals(p.get("deleted"))) {
            type = 6;
        } else if (!"1".equals(String.valueOf(p.getOrDefault("publishState", "1")))) {
            type = 7;
        } else if (isMember(st, projectId, user.userName)) {
            boolean infoSaved = !st.find(OpenLessonsApi.STUDENTS, "userName", user.userName).isEmpty();
            type = "1".equals(String.valueOf(p.get("studentInfo"))) && !infoSaved ? 10 : 1;
        } else {
            type = 9;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        // Type 10's id and name are the student information's, which the info page saves.
        data.put("id", type == 10 ? null : projectId);
        data.put("name", type == 10 ? user.realName : p == null ? "" : p.get("name"));
        for (Map<String, Object> m : st.find(MEMBERS, "projectId", projectId)) {
            if (user.userName.equals(m.get("userName"))) {
                data.put("classId", m.get("classId"));
            }
        }
        return ok(data);
    }

    /** The project home's head: names, dates, state and the user's share of finished items. */
    static Object projectInfo(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        Map<String, Object> p = project(st, projectId);
        if (p == null || !isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "项目不存在或您不是项目学员");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", req.param("classId"));
        info.put("projectId", projectId);
        info.put("projectName", p.get("name"));
        info.put("className", p.getOrDefault("className", ""));
        info.put("logoImage", p.getOrDefault("imagePath", ""));
        info.put("orgId", p.getOrDefault("orgId", ""));
        long start = ((Number) p.getOrDefault("startTime", 0L)).longValue();
        long endTime = ((Number) p.getOrDefault("endTime", 0L)).longValue();
        info.put("startTime", start);
        info.put("startTime1", String.valueOf(start));
        info.put("endTime", endTime);
        info.put("endTime1", String.valueOf(endTime));
        info.put("projectState", Integer.parseInt(String.valueOf(p.getOrDefault("progressState", "1"))));
        // messageState 0 shows the notices button as holding new notices, 1 as all read; showCert 1 hides the certificate entry
        info.put("messageState", unreadNotice(st, projectId, user.userName) ? 0 : 1);
        info.put("studyPct", studyPct(st, projectId, user.userName));
        info.put("showCert", hasCertificate(st, p) ? 0 : 1);
        info.put("updateTime", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        return ok(data);
    }

    /**
     * What the project's members did last, newest first: the papers they handed in, as the lines of
     * the project home's scrolling strip.
     */
    static Object latestOperations(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        if (!isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> e : st.find(EXAMS, "projectId", projectId)) {
            for (Map<String, Object> p : st.find(PAPERS, "examId", e.get("id"))) {
                if (Boolean.TRUE.equals(p.get("submitted"))) {
                    Map<String, Object> line = new LinkedHashMap<>();
                    Store.Account who = st.accounts.get(String.valueOf(p.get("userName")));
                    line.put("text", (who == null ? p.get("userName") : who.realName) + " 提交了《" + e.get("name") + "》");
                    line.put("time", p.get("submitTime"));
                    done.add(line);
                }
            }
        }
        done.sort((a, b) -> Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue()));
        List<String> lines = new ArrayList<>();
        for (Map<String, Object> line : done) {
            lines.add(String.valueOf(line.get("text")));
        }
        return ok(lines);
    }

    /**
     * Whether the user may study the project without certifying first: isAttest 0 (the app then asks
     * for the real-name check) only where the project asks for it (attest 1) and the account has not
     * passed it (attestState 1, as the certification's face check records it); 1 otherwise.
     */
    static Object attest(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> p = project(st, req.require("projectId"));
        if (p == null) {
            throw new ApiError(404, 1001, "项目不存在");
        }
        boolean asks = "1".equals(String.valueOf(p.get("attest")));
        boolean passed = Integer.valueOf(1).equals(user.extra.get("attestState"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isAttest", asks && !passed ? 0 : 1);
        return ok(data);
    }

    /** Per cent of the project's exams that the user has handed in. */
    private static int studyPct(Store st, String projectId, String userName) {
        List<Map<String, Object>> exams = st.find(EXAMS, "projectId", projectId);
        if (exams.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (Map<String, Object> e : exams) {
            if (submittedPaper(st, String.valueOf(e.get("id")), userName) != null) {
                done++;
            }
        }
        return done * 100 / exams.size();
    }

    private static Map<String, Object> stageRow(Map<String, Object> stage) {
        Map<String, Object> row = new LinkedHashMap<>(stage);
        row.put("progressState", progressState(stage));
        List<Map<String, Object>> items = new ArrayList<>();
        Object raw = stage.get("items");
        if (raw instanceof List) {
            for (Object o : (List<?>) raw) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
                item.putIfAbsent("segmentId", stage.get("id"));
                // the row's requirement is the item's own (assess), in the unit the row shows
                item.putIfAbsent("assessNumTimes", ActivitiesApi.assess(item));
                items.add(item);
            }
        }
        row.remove("items");
        row.put("itemList", items);
        return row;
    }

    /** The project's stages in their stored order, each with its items. */
    static Object stages(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        if (!isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> stage : st.find(STAGES, "projectId", projectId)) {
            out.add(stageRow(stage));
        }
        return ok(out);
    }

    /** One stage of the project with its items, as the all-stages cards reload it. */
    static Object stage(Store st, Req req) {
        Store.Account user = req.user();
        if (!isMember(st, req.param("projectId"), user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        for (Map<String, Object> stage : st.find(STAGES, "projectId", req.param("projectId"))) {
            if (req.param("segmentId").equals(String.valueOf(stage.get("id")))) {
                return ok(stageRow(stage));
            }
        }
        throw new ApiError(404, 1001, "阶段不存在");
    }

    /** A stage's progress state: the stored one, else "0" before its start, "2" after its end, "1" between. */
    static String progressState(Map<String, Object> stage) {
        Object stored = stage.get("progressState");
        if (stored != null) {
            return String.valueOf(stored);
        }
        long now = System.currentTimeMillis();
        long start = ((Number) stage.getOrDefault("startTime", 0L)).longValue();
        long end = ((Number) stage.getOrDefault("endTime", Long.MAX_VALUE)).longValue();
        return now < start ? "0" : now > end ? "2" : "1";
    }

    /**
     * One item of a project stage (a course list, an exam, a live list...) with the user's progress
     * on it, as the item screens read it before they load: data.data holds the item.
     */
    @SuppressWarnings("unchecked")
    static Object stageItem(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        String itemId = req.param("itemId");
        if (!isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        for (Map<String, Object> stage : st.find(STAGES, "projectId", projectId)) {
            for (Object o : (List<?>) stage.getOrDefault("items", new ArrayList<>())) {
                Map<String, Object> item = (Map<String, Object>) o;
                if (!itemId.equals(String.valueOf(item.get("id")))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("segmentId", stage.get("id"));
                row.put("progressState", Integer.parseInt(progressState(stage)));
                row.putIfAbsent("title", item.get("name"));
                // what the member finished and the hours earned, as the study record counts them: minutes
                // studied at a course item, papers handed in at an exam or homework item, else hours;
                // the share finished is of the item's own requirement (assess), in the same unit
                Map<String, Object> records = ActivitiesApi.itemRecords(st, user, itemId, String.valueOf(item.get("type")));
                BigDecimal hours = ActivitiesApi.itemHours(st, user, item, records);
                String done = ActivitiesApi.finished(item, records, hours);
                String required = ActivitiesApi.assess(item);
                row.put("userFinishNum", done);
                row.put("userPercentage", Double.parseDouble(required) <= 0 ? 0
                        : (int) Math.min(100, Double.parseDouble(done) * 100 / Double.parseDouble(required)));
                row.putIfAbsent("userHour", hours.stripTrailingZeros().toPlainString());
                row.putIfAbsent("assessNumTimes", required);
                row.putIfAbsent("centralizationExam", 0);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("data", row);
                return ok(data);
            }
        }
        throw new ApiError(404, 1001, "学习环节不存在");
    }

    /** One page of an item's live or meeting courses, with the total count as text. */
    static Object itemPage(Store st, Req req, String list) {
        Store.Account user = req.user();
        String projectId = req.param("projectId", "");
        if (!projectId.isEmpty() && !isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : st.find(list, "itemId", req.require("itemId"))) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            row.putIfAbsent("progress", "0");
            rows.add(row);
        }
        return page(req, rows, true);
    }

    /**
     * The room of a live course as the live page joins it: the site, room number and join password,
     * and the user's name and id in the room. A project's live (sourceType "1") is for its members.
     */
    static Object liveInfo(Store st, Req req) {
        Store.Account user = req.user();
        List<Map<String, Object>> found = st.find(LIVES, "id", req.param("liveId"));
        if (found.isEmpty()) {
            throw new ApiError(200, 1001, "直播不存在");
        }
        if ("1".equals(req.param("sourceType")) && !isMember(st, req.param("sourceId", ""), user.userName)) {
            throw new ApiError(200, 1001, "您不是项目学员");
        }
        Map<String, Object> live = found.get(0);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("domain", live.get("domain"));
        vo.put("liveId", live.get("roomNumber"));
        vo.put("clientpass", live.get("clientpass"));
        vo.put("liveName", live.get("name"));
        vo.put("userName", user.realName == null ? user.userName : user.realName);
        vo.put("liveUserId", user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vo", vo);
        return ok(data);
    }

    /** Whether the project is under the provincial study supervision (result "1") and the rules it sets. */
    @SuppressWarnings("unchecked")
    static Object tjzjRules(Store st, Req req) {
        req.user();
        Map<String, Object> p = project(st, req.param("projectId"));
        Map<String, Object> rules = p == null ? null : (Map<String, Object>) p.get("tjzj");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", rules == null ? "0" : "1");
        data.put("classCode", rules == null ? "" : rules.getOrDefault("classCode", ""));
        for (String rule : new String[]{"recordVideoState", "recordVideoTime", "videoStartFace", "videoPlayRecord", "realNameAuth"}) {
            data.put(rule, rules == null ? 0 : rules.getOrDefault(rule, 0));
        }
        return ok(data);
    }

    /** A supervised project's real-name check: the user must have given an ID card number. */
    static Object tjzjCardAuthentication(Store st, Req req) {
        Store.Account user = req.user();
        Object idCard = user.extra.get("idCard");
        if (idCard == null || String.valueOf(idCard).isEmpty()) {
            throw new ApiError(200, 1001, "未通过实名认证，请先完善身份证信息");
        }
        return ok(null);
    }

    /** Records that the user opened (type "1") or finished (type "0") a lesson of a supervised project. */
    static Object tjzjStudy(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userName", user.userName);
        row.put("courseId", req.require("courseId"));
        row.put("chapterId", req.require("chapterId"));
        row.put("projectId", req.require("projectId"));
        row.put("type", req.require("type"));
        st.list("project.tjzjStudy").add(row);
        return ok(null);
    }

    // ---- courses ----

    /**
     * The modules of an item, required ones (a list) or elective ones (data.moduleList, each with its
     * count of the item's electives, as the module filters read them).
     */
    static Object modules(Store st, Req req, boolean required) {
        req.user();
        String itemId = req.param("itemId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.list(MODULES)) {
            boolean isRequired = !Boolean.FALSE.equals(m.get("required"));
            if (isRequired == required && (itemId == null || itemId.isEmpty() || itemId.equals(String.valueOf(m.get("itemId"))))) {
                out.add(m);
            }
        }
        if (required) {
            return ok(out);
        }
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Map<String, Object> m : out) {
            Map<String, Object> row = new LinkedHashMap<>(m);
            int count = 0;
            for (Map<String, Object> c : st.find(COURSES, "moduleId", String.valueOf(m.get("id")))) {
                count += Boolean.FALSE.equals(c.get("required")) ? 1 : 0;
            }
            row.put("courseCount", count);
            modules.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("moduleList", modules);
        return ok(data);
    }

    /** The category and its sub-categories at every level; none for "all" (no id, or "0"). */
    private static Set<String> withSubCategories(Store st, String categoryId) {
        Set<String> categories = new HashSet<>();
        if (categoryId != null && !categoryId.isEmpty() && !"0".equals(categoryId)) {
            categories.add(categoryId);
            for (boolean grew = true; grew; ) {
                grew = false;
                for (Map<String, Object> c : st.list(CATEGORIES)) {
                    if (categories.contains(String.valueOf(c.get("parentId"))) && categories.add(String.valueOf(c.get("id")))) {
                        grew = true;
                    }
                }
            }
        }
        return categories;
    }

    /** The categories that hold electives of the item (itemId; all items' without it), with the categories above them. */
    static Object itemCategories(Store st, Req req) {
        req.user();
        String itemId = req.param("itemId", "");
        Set<String> held = new HashSet<>();
        for (Map<String, Object> c : st.list(COURSES)) {
            if (Boolean.FALSE.equals(c.get("required")) && (itemId.isEmpty() || itemId.equals(String.valueOf(c.get("itemId"))))) {
                held.add(String.valueOf(c.get("categoryId")));
            }
        }
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> c : st.list(CATEGORIES)) {
                if (held.contains(String.valueOf(c.get("id"))) && held.add(String.valueOf(c.get("parentId")))) {
                    grew = true;
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.list(CATEGORIES)) {
            if (held.contains(String.valueOf(c.get("id")))) {
                out.add(c);
            }
        }
        return ok(out);
    }

    /** Seconds of a course that the user has played, the furthest position reported. */
    static double played(Store st, String courseId, String userName) {
        double furthest = 0;
        for (Map<String, Object> p : st.find(PROGRESS, "courseId", courseId)) {
            if (userName.equals(p.get("userName"))) {
                furthest = Math.max(furthest, ((Number) p.get("playProgress")).doubleValue());
            }
        }
        return furthest;
    }

    /** The user's progress on a course in per cent: played seconds of its duration, 100 once finished. */
    static double progressPct(Store st, Map<String, Object> course, String userName) {
        String courseId = String.valueOf(course.get("id"));
        for (Map<String, Object> p : st.find(PROGRESS, "courseId", courseId)) {
            if (userName.equals(p.get("userName")) && Boolean.TRUE.equals(p.get("isFinish"))) {
                return 100;
            }
        }
        double duration = Double.parseDouble(String.valueOf(course.getOrDefault("duration", "0")));
        if (duration <= 0) {
            return 0;
        }
        return Math.min(100, Math.floor(played(st, courseId, userName) * 100 / duration));
    }

    /**
     * One page of an item's courses, required or elective, optionally of one module or category,
     * each with the user's progress.
     */
    static Object courses(Store st, Req req, boolean required) {
        Store.Account user = req.user();
        String itemId = req.param("itemId");
        String moduleId = req.param("moduleId");
        // a category holds the courses of its sub-categories too
        Set<String> categories = withSubCategories(st, req.param("categoryId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.list(COURSES)) {
            boolean isRequired = !Boolean.FALSE.equals(c.get("required"));
            if (isRequired != required
                    || (itemId != null && !itemId.isEmpty() && !itemId.equals(String.valueOf(c.get("itemId"))))
                    || (moduleId != null && !moduleId.isEmpty() && !"-1".equals(moduleId) && !moduleId.equals(String.valueOf(c.get("moduleId"))))
                    || (!categories.isEmpty() && !categories.contains(String.valueOf(c.get("categoryId"))))) {
                continue;
            }
            // the elective list holds the electives the user chose for the item
            if (!required && !chosen(st, user.userName, itemId == null ? "" : itemId, String.valueOf(c.get("id")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.putIfAbsent("type", required ? 1 : 2);
            row.putIfAbsent("coursewareType", 1);
            row.putIfAbsent("coursewareCode", 0);
            row.putIfAbsent("thirdCourse", 0);
            row.putIfAbsent("thirdPlatform", 0);
            row.putIfAbsent("teacherName", new ArrayList<>());
            int seconds = (int) Double.parseDouble(String.valueOf(c.getOrDefault("duration", "0")));
            row.put("duration", String.valueOf(seconds));
            row.put("durationTxt", seconds / 60 + "分钟");
            row.put("progress", progressPct(st, c, user.userName));
            rows.add(row);
        }
        JsonObject o = page(req, rows, false);
        if (!required) {
            // the elective list's header: the minutes of all the electives the user chose for the item
            int chosenSeconds = 0;
            for (Map<String, Object> c : st.list(COURSES)) {
                if (chosen(st, user.userName, itemId == null ? "" : itemId, String.valueOf(c.get("id")))) {
                    chosenSeconds += (int) Double.parseDouble(String.valueOf(c.getOrDefault("duration", "0")));
                }
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("courseTime", String.valueOf(chosenSeconds / 60));
            o.add("extra", extra);
        }
        return o;
    }

    private static boolean chosen(Store st, String userName, String itemId, String courseId) {
        for (Map<String, Object> c : st.find(CHOSEN, "courseId", courseId)) {
            if (userName.equals(c.get("userName")) && itemId.equals(String.valueOf(c.get("itemId")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The elective courses of the item (itemId) offered to choose from, of one category (with its
     * sub-categories) or one module, a page at a time; the courses the user chose already can not be
     * chosen again.
     */
    static Object electiveOffer(Store st, Req req) {
        Store.Account user = req.user();
        String itemId = req.param("itemId", "");
        String moduleId = req.param("moduleId");
        Set<String> categories = withSubCategories(st, req.param("categoryId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.list(COURSES)) {
            if (!Boolean.FALSE.equals(c.get("required"))
                    || (!itemId.isEmpty() && !itemId.equals(String.valueOf(c.get("itemId"))))
                    || (!categories.isEmpty() && !categories.contains(String.valueOf(c.get("categoryId"))))
                    || (moduleId != null && !moduleId.isEmpty() && !moduleId.equals(String.valueOf(c.get("moduleId"))))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            int seconds = (int) Double.parseDouble(String.valueOf(c.getOrDefault("duration", "0")));
            row.put("id", String.valueOf(c.get("id")));
            row.put("name", c.get("name"));
            row.put("logoPath", c.getOrDefault("logoPath", ""));
            row.put("duration", String.valueOf(seconds));
            row.put("durationTxt", seconds / 60 + "分钟");
            row.put("teacherName", c.getOrDefault("teacherName", new ArrayList<>()));
            boolean already = chosen(st, user.userName, itemId, String.valueOf(c.get("id")));
            // chkState: the course may still be chosen; chkMsg "1": the user has chosen it already
            row.put("chkState", !already);
            row.put("chkMsg", already ? "1" : null);
            rows.add(row);
        }
        return page(req, rows, true);
    }

    /**
     * Adds the chosen elective courses (courseIds "a,b,c") to the user's courses of the item; each
     * then lists among the item's courses with its progress. A course that is no elective, or was
     * already chosen, refuses the whole choice.
     */
    static Object chooseElectives(Store st, Req req) {
        Store.Account user = req.user();
        String itemId = req.require("itemId");
        String[] ids = req.require("courseIds").split(",");
        for (String id : ids) {
            List<Map<String, Object>> found = st.find(COURSES, "id", id.trim());
            if (found.isEmpty() || !Boolean.FALSE.equals(found.get(0).get("required"))) {
                JsonObject o = Json.error(1001, "课程不可选: " + id);
                o.addProperty("success", false);
                return o;
            }
            if (chosen(st, user.userName, itemId, id.trim())) {
                JsonObject o = Json.error(1001, "课程已选: " + id);
                o.addProperty("success", false);
                return o;
            }
        }
        for (String id : ids) {
            Map<String, Object> c = new ConcurrentHashMap<>();
            c.put("userName", user.userName);
            c.put("itemId", itemId);
            c.put("courseId", id.trim());
            st.list(CHOSEN).add(c);
        }
        return ok(null);
    }

    /**
     * The course-and-test list of an item: each course of the item with the user's progress, and
     * the test exam that goes with it (an exam whose courseId is the course) with the user's
     * handed-in score, its hours and how many have finished it; a page at a time, with the item
     * and its share of finished rows.
     */
    static Object courseAndTestList(Store st, Req req) {
        Store.Account user = req.user();
        String itemId = req.require("itemId");
        String moduleId = req.param("moduleId");
        List<Map<String, Object>> rows = new ArrayList<>();
        int finished = 0;
        for (Map<String, Object> c : st.find(COURSES, "itemId", itemId)) {
            if (moduleId != null && !moduleId.isEmpty() && !moduleId.equals(String.valueOf(c.get("moduleId")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            String courseId = String.valueOf(c.get("id"));
            double progress = progressPct(st, c, user.userName);
            row.put("id", courseId);
            row.put("courseId", courseId);
            row.put("originalId", courseId);
            row.put("courseName", c.get("name"));
            row.put("imgUrl", c.getOrDefault("logoPath", ""));
            row.put("durationSecond", String.valueOf(c.getOrDefault("duration", "0")));
            row.put("courseProgress", String.valueOf((long) progress));
            row.put("thirdCourse", 0);
            // the course's study hours, and how many learners have finished it
            row.put("period", String.valueOf(c.getOrDefault("period", "0")));
            Set<String> learners = new HashSet<>();
            st.find(PROGRESS, "courseId", courseId).forEach(p -> learners.add(String.valueOf(p.get("userName"))));
            row.put("count", String.valueOf(learners.stream().filter(u -> courseDone(st, c, u)).count()));
            for (Map<String, Object> e : st.find(EXAMS, "courseId", courseId)) {
                row.put("examId", e.get("id"));
                row.put("itemExamId", e.get("id"));
                row.put("examName", e.get("name"));
                Map<String, Object> paper = submittedPaper(st, String.valueOf(e.get("id")), user.userName);
                // the bar's whole per cent: the score's share of the paper's total
                double total = totalScore(e);
                row.put("examProgress", paper == null || total <= 0 ? "0"
                        : String.valueOf((long) (((Number) paper.get("score")).doubleValue() * 100 / total)));
            }
            boolean done = courseDone(st, c, user.userName);
            row.put("state", done ? 1 : 0);
            row.put("totalStudyProgress", String.valueOf((long) progress));
            if (done) {
                finished++;
            }
            rows.add(row);
        }
        int pageNum = Math.max(1, req.intParam("pageNum", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        int pages = (rows.size() + pageSize - 1) / pageSize;
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", new ArrayList<>(rows.subList(from, to)));
        list.put("total", String.valueOf(rows.size()));
        list.put("pageNum", pageNum);
        list.put("pageSize", pageSize);
        list.put("pages", pages);
        list.put("isFirstPage", pageNum == 1);
        list.put("isLastPage", pageNum >= pages);
        list.put("hasNextPage", pageNum < pages);
        Map<String, Object> item = new LinkedHashMap<>();
        // the stage item's rules, which the header and its score dialog read
        for (Map<String, Object> stage : st.list(STAGES)) {
            for (Object o : (List<?>) stage.getOrDefault("items", new ArrayList<>())) {
                Map<?, ?> stageItem = (Map<?, ?>) o;
                if (!itemId.equals(String.valueOf(stageItem.get("id")))) {
                    continue;
                }
                for (String rule : new String[] {"checkAssessment", "hourConfig", "creditRule", "cumulativeHour"}) {
                    if (stageItem.get(rule) != null) {
                        item.put(rule, stageItem.get(rule));
                    }
                }
            }
        }
        item.put("id", itemId);
        item.put("segmentId", req.param("segmentId", ""));
        item.put("progressPercentage", rows.isEmpty() ? 0 : finished * 100 / rows.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courseList", list);
        data.put("item", item);
        return ok(data);
    }

    /** Whether the user has finished a course of a course-and-test item: studied through and its test passed. */
    private static boolean courseDone(Store st, Map<String, Object> c, String userName) {
        boolean examPassed = true;
        for (Map<String, Object> e : st.find(EXAMS, "courseId", String.valueOf(c.get("id")))) {
            Map<String, Object> paper = submittedPaper(st, String.valueOf(e.get("id")), userName);
            double pass = Double.parseDouble(String.valueOf(e.getOrDefault("passScore", "0")));
            examPassed = paper != null && ((Number) paper.get("score")).doubleValue() >= pass;
        }
        return progressPct(st, c, userName) >= 100 && examPassed;
    }

    /**
     * The player's report of the user's position in a course's video: the furthest position is
     * kept, and isFinish marks the course done. Answers the course's progress so far.
     */
    static Object studyProgress(Store st, Req req) {
        Store.Account user = req.user();
        String courseId = req.require("courseId");
        List<Map<String, Object>> found = st.find(COURSES, "id", courseId);
        if (found.isEmpty()) {
            throw new ApiError(404, 1001, "课程不存在");
        }
        double position;
        try {
            position = Double.parseDouble(req.param("playProgress", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, 400, "播放进度不正确");
        }
        if (position < 0) {
            throw new ApiError(400, 400, "播放进度不能为负数");
        }
        Map<String, Object> report = new ConcurrentHashMap<>();
        report.put("userName", user.userName);
        report.put("courseId", courseId);
        report.put("videoId", req.param("videoId", ""));
        report.put("playProgress", position);
        report.put("isFinish", "true".equalsIgnoreCase(req.param("isFinish")) || "1".equals(req.param("isFinish")));
        st.list(PROGRESS).add(report);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", courseId);
        data.put("videoProgress", String.valueOf((long) played(st, courseId, user.userName)));
        data.put("progress", String.valueOf((long) progressPct(st, found.get(0), user.userName)));
        data.put("validProgress", (int) played(st, courseId, user.userName));
        data.put("nowTime", String.valueOf(System.currentTimeMillis()));
        return ok(data);
    }

    // ---- exams ----

    private static Map<String, Object> exam(Store st, String examId) {
        List<Map<String, Object>> found = st.find(EXAMS, "id", examId);
        if (found.isEmpty()) {
            throw new ApiError(404, 1001, "试卷不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> submittedPaper(Store st, String examId, String userName) {
        for (Map<String, Object> paper : st.find(PAPERS, "examId", examId)) {
            if (userName.equals(paper.get("userName")) && Boolean.TRUE.equals(paper.get("submitted"))) {
                return paper;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Map<String, Object> exam) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object g : (List<?>) exam.getOrDefault("assessList", new ArrayList<>())) {
            Map<String, Object> group = (Map<String, Object>) g;
            for (Object q : (List<?>) group.getOrDefault("questionList", new ArrayList<>())) {
                Map<String, Object> question = (Map<String, Object>) q;
                question.putIfAbsent("assessId", group.get("id"));
                question.putIfAbsent("types", group.get("types"));
                out.add(question);
            }
        }
        return out;
    }

    /** The exam as the app reads it; the right answers stay out until the paper is handed in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> examView(Map<String, Object> exam, Map<String, Object> paper, boolean withAnswers) {
        Map<String, Object> view = new LinkedHashMap<>(exam);
        view.put("memPaperId", paper.get("id"));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Object g : (List<?>) exam.getOrDefault("assessList", new ArrayList<>())) {
            Map<String, Object> group = new LinkedHashMap<>((Map<String, Object>) g);
            List<Map<String, Object>> qs = new ArrayList<>();
            for (Object q : (List<?>) group.getOrDefault("questionList", new ArrayList<>())) {
                Map<String, Object> question = new LinkedHashMap<>((Map<String, Object>) q);
                if (!withAnswers) {
                    question.remove("answer");
                    List<Map<String, Object>> options = new ArrayList<>();
                    for (Object a : (List<?>) question.getOrDefault("answers", new ArrayList<>())) {
                        Map<String, Object> option = new LinkedHashMap<>((Map<String, Object>) a);
                        option.remove("isAnswer");
                        options.add(option);
                    }
                    question.put("answers", options);
                }
                qs.add(question);
            }
            group.put("questionList", qs);
            groups.add(group);
        }
        view.put("assessList", groups);
        view.put("totalScore", totalScore(exam));
        return view;
    }

    @SuppressWarnings("unchecked")
    static double totalScore(Map<String, Object> exam) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object g : (List<?>) exam.getOrDefault("assessList", new ArrayList<>())) {
            total = total.add(BigDecimal.valueOf(groupTotal((Map<String, Object>) g)));
        }
        return total.doubleValue();
    }

    /** A question group's total, which its header shows: the sum of its questions' scores. */
    @SuppressWarnings("unchecked")
    static double groupTotal(Map<String, Object> group) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object q : (List<?>) group.getOrDefault("questionList", new ArrayList<>())) {
            total = total.add(new BigDecimal(String.valueOf(((Map<String, Object>) q).getOrDefault("score", 0))));
        }
        return total.doubleValue();
    }

    /**
     * The exams of a project item with the user's attempts: handed-in papers are listed with their
     * scores (memberScoreList) and counted (memberNum); papers are marked when handed in, so none waits for review.
     */
    static Object examList(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.require("projectId");
        String itemId = req.param("itemId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> exam : st.find(EXAMS, "projectId", projectId)) {
            if (itemId != null && !itemId.isEmpty() && !itemId.equals(String.valueOf(exam.get("itemId")))) {
                continue;
            }
            List<Map<String, Object>> scores = new ArrayList<>();
            for (Map<String, Object> paper : st.find(PAPERS, "examId", exam.get("id"))) {
                if (user.userName.equals(paper.get("userName")) && Boolean.TRUE.equals(paper.get("submitted"))) {
                    Map<String, Object> score = new LinkedHashMap<>();
                    score.put("id", paper.get("id"));
                    score.put("memberScore", paper.get("score"));
                    score.put("readState", "1");
                    scores.add(score);
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", exam.get("id"));
            row.put("examResourceId", exam.get("id"));
            row.put("realExamPaperId", exam.get("id"));
            row.put("name", exam.get("name"));
            row.put("examType", 0);
            row.put("startTime", exam.getOrDefault("startTime", 0L));
            row.put("endTime", exam.getOrDefault("endTime", Long.MAX_VALUE / 2));
            row.put("duration", exam.getOrDefault("duration", 0));
            row.put("passScore", Double.parseDouble(String.valueOf(exam.getOrDefault("passScore", "0"))));
            row.put("score", totalScore(exam));
            row.put("examNum", exam.getOrDefault("examNum", 1));
            row.put("memberNum", scores.size());
            row.put("resitMode", exam.getOrDefault("resitMode", 0));
            row.put("scoreMode", exam.getOrDefault("scoreMode", 1));
            row.put("viewDetailsMode", exam.getOrDefault("viewDetailsMode", 0));
            // papers are marked when handed in, so none waits for review: the attempts count (memberNum) tells the rest
            row.put("submitState", "1");
            row.put("readState", "1");
            row.put("memberScoreList", scores);
            row.put("scorePublishState", 1);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", rows);
        data.put("now", System.currentTimeMillis());
        return ok(data);
    }

    /** Starts (or resumes) the user's paper of an exam: the questions without their answers. */
    static Object examTodo(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> exam = exam(st, req.require("sourceExamPaperId"));
        if (submittedPaper(st, String.valueOf(exam.get("id")), user.userName) != null) {
            throw new ApiError(400, 1001, "您已交卷，不能再次作答");
        }
        Map<String, Object> paper = null;
        for (Map<String, Object> p : st.find(PAPERS, "examId", exam.get("id"))) {
            if (user.userName.equals(p.get("userName"))) {
                paper = p;
            }
        }
        if (paper == null) {
            paper = new ConcurrentHashMap<>();
            paper.put("id", String.valueOf(1000 + st.list(PAPERS).size() + 1));
            paper.put("examId", String.valueOf(exam.get("id")));
            paper.put("userName", user.userName);
            paper.put("answers", new ConcurrentHashMap<String, String>());
            paper.put("submitted", false);
            paper.put("startTime", System.currentTimeMillis());
            st.list(PAPERS).add(paper);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", req.param("itemId", String.valueOf(exam.getOrDefault("itemId", ""))));
        item.put("checkSubmit", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exam", examView(exam, paper, false));
        data.put("item", item);
        data.put("now", String.valueOf(System.currentTimeMillis()));
        data.put("answers", answerRows(exam, paper, false));
        return ok(data);
    }

    private static Map<String, Object> paper(Store st, String memPaperId, Store.Account user) {
        for (Map<String, Object> p : st.find(PAPERS, "id", memPaperId)) {
            if (user.userName.equals(p.get("userName"))) {
                return p;
            }
        }
        throw new ApiError(404, 1001, "答卷不存在");
    }

    /** Stores the answers sent ("answers": [{itemId, questionId, answer}], or one questionId and answer) on the user's open paper. */
    @SuppressWarnings("unchecked")
    static Object examSave(Store st, Req req) {
        Store.Account user = req.user();
        // the answering screen names the paper memExamId when it saves
        Map<String, Object> paper = paper(st, req.param("memExamId", req.param("memPaperId", "")), user);
        if (Boolean.TRUE.equals(paper.get("submitted"))) {
            throw new ApiError(200, ALREADY_SUBMITTED, "试卷已提交，不能再保存");
        }
        Map<String, String> answers = (Map<String, String>) paper.get("answers");
        String raw = req.param("answers");
        if (raw != null && !raw.isEmpty()) {
            List<Map<String, Object>> rows = PlatformServer.GSON.fromJson(raw, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            for (Map<String, Object> row : rows) {
                Object answer = row.get("answer");
                answers.put(String.valueOf(row.get("questionId")), answer == null ? "" : String.valueOf(answer));
            }
        } else {
            answers.put(req.require("questionId"), req.param("answer", ""));
        }
        return ok(null);
    }

    /** The right answer of a question as the app stores answers: a JSON list of option ids. */
    @SuppressWarnings("unchecked")
    private static Set<String> rightOptions(Map<String, Object> question) {
        Set<String> right = new HashSet<>();
        for (Object a : (List<?>) question.getOrDefault("answers", new ArrayList<>())) {
            Map<String, Object> option = (Map<String, Object>) a;
            if ("0".equals(String.valueOf(option.get("isAnswer")))) {
                right.add(String.valueOf(option.get("id")));
            }
        }
        return right;
    }

    private static Set<String> chosen(String answer) {
        Set<String> out = new HashSet<>();
        if (answer == null || answer.isEmpty()) {
            return out;
        }
        try {
            JsonElement e = PlatformServer.GSON.fromJson(answer, JsonElement.class);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : (JsonArray) e) {
                    out.add(x.getAsString());
                }
                return out;
            }
        } catch (RuntimeException ignored) {
            // plain text: one option id
        }
        out.add(answer);
        return out;
    }

    /** A question's score for the given answer: full marks for exactly the right options. Essays wait for review. */
    private static double score(Map<String, Object> question, String answer) {
        if ("3".equals(String.valueOf(question.get("types")))) {
            return 0;
        }
        Set<String> right = rightOptions(question);
        if (!right.isEmpty() && right.equals(chosen(answer))) {
            return Double.parseDouble(String.valueOf(question.getOrDefault("score", 0)));
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> answerRows(Map<String, Object> exam, Map<String, Object> paper, boolean scored) {
        Map<String, String> answers = (Map<String, String>) paper.get("answers");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : questions(exam)) {
            String questionId = String.valueOf(q.get("questionsId"));
            if (!answers.containsKey(questionId)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("questionId", questionId);
            row.put("assessId", String.valueOf(q.get("assessId")));
            row.put("answer", answers.get(questionId));
            row.put("score", scored ? score(q, answers.get(questionId)) : 0);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Hands the paper in and marks it. With verifySubmit the server first checks the paper: a paper
     * with unanswered questions is refused with their count, so the app can ask again.
     */
    @SuppressWarnings("unchecked")
    static Object examSubmit(Store st, Req req) {
        Store.Account user = req.user();
        // homework and research results name the paper memberProjectExamPracticeId
        Map<String, Object> paper = paper(st, req.param("memPaperId") == null
                ? req.require("memberProjectExamPracticeId") : req.require("memPaperId"), user);
        if (Boolean.TRUE.equals(paper.get("submitted"))) {
            throw new ApiError(200, ALREADY_SUBMITTED, "试卷已提交，请勿重复提交");
        }
        Map<String, Object> exam = exam(st, String.valueOf(paper.get("examId")));
        Map<String, String> answers = (Map<String, String>) paper.get("answers");
        List<Map<String, Object>> questions = questions(exam);
        int unanswered = 0;
        for (Map<String, Object> q : questions) {
            String a = answers.get(String.valueOf(q.get("questionsId")));
            if (a == null || a.isEmpty() || chosen(a).isEmpty()) {
                unanswered++;
            }
        }
        if ("true".equalsIgnoreCase(req.param("verifySubmit")) && unanswered > 0) {
            throw new ApiError(200, 1002, "还有" + unanswered + "道题未作答");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> q : questions) {
            total = total.add(BigDecimal.valueOf(score(q, answers.get(String.valueOf(q.get("questionsId"))))));
        }
        paper.put("score", total.doubleValue());
        paper.put("submitted", true);
        paper.put("submitTime", System.currentTimeMillis());
        return ok(null);
    }

    /** A handed-in paper: the exam with its right answers, the user's answers and marks, and the total. */
    static Object examInfo(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> paper = paper(st, req.require("memPaperId"), user);
        if (!Boolean.TRUE.equals(paper.get("submitted"))) {
            throw new ApiError(400, 1001, "试卷尚未提交");
        }
        Map<String, Object> exam = exam(st, String.valueOf(paper.get("examId")));
        Map<String, Object> memExam = new LinkedHashMap<>();
        memExam.put("id", paper.get("id"));
        memExam.put("score", paper.get("score"));
        double pass = Double.parseDouble(String.valueOf(exam.getOrDefault("passScore", "0")));
        memExam.put("passState", ((Number) paper.get("score")).doubleValue() >= pass ? 1 : 0);
        memExam.put("readState", "1");
        memExam.put("scorePublishState", 1);
        memExam.put("remark", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exam", examView(exam, paper, true));
        data.put("memExam", memExam);
        data.put("answers", answerRows(exam, paper, true));
        data.put("answerFiles", new ArrayList<>());
        return ok(data);
    }

    // ---- course study ----

    private static Map<String, Object> course(Store st, String courseId) {
        List<Map<String, Object>> found = st.find(COURSES, "id", courseId);
        if (found.isEmpty()) {
            throw new ApiError(404, 1001, "课程不存在");
        }
        return found.get(0);
    }

    /** Whether the user may enter a course of an item: any stored course may be entered (entranceState "1"). */
    static Object entranceState(Store st, Req req) {
        req.user();
        course(st, req.param("courseId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("entranceState", "1");
        return ok(data);
    }

    /** A course's detail as the list reads it before the study screen opens: publish state, expiry, third-party address, teachers. */
    @SuppressWarnings("unchecked")
    static Object courseDetail(Store st, Req req) {
        if (st.find(COURSES, "id", req.param("courseId")).isEmpty() && !st.find(OpenLessonsApi.COURSES, "id", req.param("courseId")).isEmpty()) {
            // an open course, as the home's course link (detailCourse) asks for it
            return OpenLessonsApi.courseDetail(st, req);
        }
        req.user();
        Map<String, Object> c = course(st, req.param("courseId"));
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", c.get("id"));
        course.put("name", c.get("name"));
        course.put("publishState", String.valueOf(c.getOrDefault("publishState", "1")));
        course.put("isExpire", Boolean.TRUE.equals(c.get("expired")));
        course.put("thirdCourseUrl", c.getOrDefault("thirdCourseUrl", ""));
        course.put("source", 0);
        course.put("teachers", String.join(",", (List<String>) c.getOrDefault("teacherName", new ArrayList<String>())));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("course", course);
        return ok(data);
    }

    /**
     * The lessons of a course: its video (coursewareAddress) as one transcoded video lesson, with
     * where the user got to (studyProgress, seconds) and the share played (progress, 0 to 1).
     */
    static Object lessonMenu(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> c = course(st, req.param("courseId"));
        String courseId = String.valueOf(c.get("id"));
        Map<String, Object> lesson = new LinkedHashMap<>();
        lesson.put("id", courseId + "01");
        lesson.put("parentId", "0");
        lesson.put("name", c.get("name"));
        lesson.put("type", "3");
        lesson.put("transState", "2");
        lesson.put("coursewareType", 0);
        lesson.put("videoType", 0);
        lesson.put("videoId", courseId + "01");
        lesson.put("duration", String.valueOf(c.getOrDefault("duration", "0")));
        lesson.put("durationText", OpenLessonsApi.durationText(lesson.get("duration")));
        lesson.put("studyProgress", (int) played(st, courseId, user.userName));
        lesson.put("progress", progressPct(st, c, user.userName) / 100);
        Map<String, Object> url = new LinkedHashMap<>();
        url.put("url", c.getOrDefault("coursewareAddress", ""));
        List<Map<String, Object>> urls = new ArrayList<>();
        urls.add(url);
        lesson.put("urls", urls);
        List<Map<String, Object>> lessons = new ArrayList<>();
        lessons.add(lesson);
        return ok(lessons);
    }

    /** Result code of a study-period check inside the project's restricted hours. */
    static final int RESTRICTED_PERIOD = 3005;

    /**
     * Whether the project lets its members study now, with the server's time: a project whose
     * restrictionPeriod ("HH:mm-HH:mm") holds the present time refuses with that period.
     */
    static Object studyPeriod(Store st, Req req) {
        req.user();
        Map<String, Object> p = project(st, req.param("projectId", ""));
        Object period = p == null ? null : p.get("restrictionPeriod");
        if (period != null) {
            String[] ends = String.valueOf(period).split("-");
            String now = java.time.LocalTime.now().toString().substring(0, 5);
            boolean inside = ends[0].compareTo(ends[1]) <= 0
                    ? now.compareTo(ends[0]) >= 0 && now.compareTo(ends[1]) < 0
                    : now.compareTo(ends[0]) >= 0 || now.compareTo(ends[1]) < 0;
            if (inside) {
                return Json.error(RESTRICTED_PERIOD, String.valueOf(period));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", System.currentTimeMillis());
        return ok(data);
    }

    /**
     * How the project's courses are played: seeking allowed unless the project says isFastForward 0,
     * no time limit, no speed choices, and no clock-in unless the project sets one (clockIn 1).
     */
    static Object courseParams(Store st, Req req) {
        req.user();
        Map<String, Object> p = project(st, req.require("projectId"));
        if (p == null) {
            throw new ApiError(404, 1001, "项目不存在");
        }
        course(st, req.require("courseId"));
        Map<String, Object> clockIn = new LinkedHashMap<>();
        clockIn.put("projectId", p.get("id"));
        clockIn.put("clockIn", p.getOrDefault("clockIn", 0));
        clockIn.put("clockInNum", 0);
        clockIn.put("clockInRule", 0);
        clockIn.put("clockInType", 0);
        clockIn.put("countDown", 0);
        clockIn.put("forceClock", 0);
        clockIn.put("timing", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authentication", 0);
        data.put("characteristic", "");
        data.put("clockInConfig", clockIn);
        data.put("isFastForward", p.getOrDefault("isFastForward", 1));
        data.put("timeLimit", 0);
        data.put("timeLimitType", 0);
        data.put("video", new LinkedHashMap<>());
        data.put("videoSpeedItems", "");
        data.put("videoSpeedPlay", 0);
        data.put("iCourse", new ArrayList<>());
        return ok(data);
    }

    /**
     * Whether an exam asks for the user's face before it opens (facialCfg 1, as the exam stores it)
     * and whether the user's face is on record (faceState 1): no face is ever recorded here.
     */
    static Object facialState(Store st, Req req) {
        req.user();
        Map<String, Object> exam = exam(st, req.require("examResourceId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("facialCfg", exam.getOrDefault("facialCfg", 0));
        data.put("faceState", 0);
        return ok(data);
    }

    // ---- what the project home and the course study page read beside the study itself ----

    static final String NOTICES = "project.notices";
    static final String NOTICE_READS = "project.noticeReads";
    static final String ARTICLES = "project.articles";
    static final String COURSE_CLICKS = "project.courseClicks";
    static final String CERT_APPLICATIONS = "project.certApplications";

    private static boolean noticeRead(Store st, Object noticeId, String userName) {
        for (Map<String, Object> r : st.find(NOTICE_READS, "noticeId", noticeId)) {
            if (userName.equals(r.get("userName"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the member has still to read one of the project's notices: those read first or those of its bulletin. */
    private static boolean unreadNotice(Store st, String projectId, String userName) {
        for (String list : new String[] {NOTICES, ActivitiesApi.NOTICES}) {
            for (Map<String, Object> n : st.find(list, "projectId", projectId)) {
                if (!noticeRead(st, n.get("id"), userName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the project has a certificate: one put out of force (certState) or one its exams earn (certInfo). */
    private static boolean hasCertificate(Store st, Map<String, Object> p) {
        return p.get("certState") != null || !st.find(EXAMS, "projectId", p.get("id")).isEmpty();
    }

    /** The project's notices that the member has still to read, oldest first; the app shows them before the home. */
    static Object mandatoryNotices(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.param("projectId");
        if (!isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "您不是项目学员");
        }
        List<Map<String, Object>> unread = new ArrayList<>();
        for (Map<String, Object> n : st.find(NOTICES, "projectId", projectId)) {
            if (noticeRead(st, n.get("id"), user.userName)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[] {"content", "fileId", "fileName", "fileUrl", "noticeType", "orgId", "type"}) {
                row.put(key, String.valueOf(n.getOrDefault(key, "")));
            }
            row.put("id", String.valueOf(n.get("id")));
            row.put("name", n.get("name"));
            row.put("duration", n.getOrDefault("duration", 0));
            row.put("publishTime", n.getOrDefault("publishTime", 0L));
            row.put("userId", user.id);
            row.put("Viewed", false);
            unread.add(row);
        }
        return ok(unread);
    }

    /**
     * Records that the user has read a notice (noticeId), one read first or one opened from the
     * bulletin; a notice read before is not counted twice.
     */
    static Object readNotice(Store st, Req req) {
        Store.Account user = req.user();
        String noticeId = req.require("noticeId");
        if (st.find(NOTICES, "id", noticeId).isEmpty() && st.find(ActivitiesApi.NOTICES, "id", noticeId).isEmpty()) {
            throw new ApiError(404, 1001, "公告不存在");
        }
        if (!noticeRead(st, noticeId, user.userName)) {
            Map<String, Object> read = new ConcurrentHashMap<>();
            read.put("noticeId", noticeId);
            read.put("userName", user.userName);
            read.put("orgId", req.param("orgId", ""));
            st.list(NOTICE_READS).add(read);
        }
        return ok(null);
    }

    /**
     * The reading of a course (classids), as the study page's article tab asks for it: the articles
     * whose title or keywords hold one of the given keywords (comma separated), pagenum a page from
     * page 1; the list and its counts sit beside the envelope.
     */
    static Object articles(Store st, Req req) {
        List<String> words = new ArrayList<>();
        for (String w : req.param("keywords", "").split(",")) {
            if (!w.trim().isEmpty()) {
                words.add(w.trim());
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : st.find(ARTICLES, "classid", req.param("classids", ""))) {
            String text = a.get("title") + " " + a.getOrDefault("keywords", "");
            for (String w : words) {
                if (text.contains(w)) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    row.remove("keywords");
                    row.remove("newstext");
                    row.put("id", Integer.parseInt(String.valueOf(a.get("id"))));
                    row.put("newstime", new java.text.SimpleDateFormat("yyyy-MM-dd")
                            .format(new java.util.Date(((Number) a.getOrDefault("newstime", 0L)).longValue() * 1000)));
                    row.putIfAbsent("onclick", 0);
                    rows.add(row);
                    break;
                }
            }
        }
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pagenum", 10));
        int from = Math.min(rows.size(), (page - 1) * size);
        JsonObject o = ok(null);
        o.add("list", PlatformServer.GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
        o.addProperty("page_no", page);
        o.addProperty("total", rows.size());
        o.addProperty("totalpage", (rows.size() + size - 1) / size);
        return o;
    }

    /** One article as the study page shows it (newstime in seconds, newstext its body); each read is counted (onclick). */
    static Object article(Store st, Req req) {
        List<Map<String, Object>> found = st.find(ARTICLES, "id", req.require("id"));
        if (found.isEmpty()) {
            throw new ApiError(404, 1001, "文章不存在");
        }
        Map<String, Object> a = found.get(0);
        a.put("onclick", ((Number) a.getOrDefault("onclick", 0)).intValue() + 1);
        Map<String, Object> view = new LinkedHashMap<>(a);
        view.put("id", Integer.parseInt(String.valueOf(a.get("id"))));
        view.putIfAbsent("files", "");
        return view;
    }

    /** Counts an opening of a course's lesson by the user; answers the course's count so far. */
    static Object courseClick(Store st, Req req) {
        Store.Account user = req.user();
        Map<String, Object> click = new ConcurrentHashMap<>();
        click.put("courseId", req.param("courseId"));
        click.put("userName", user.userName);
        st.list(COURSE_CLICKS).add(click);
        return ok(st.find(COURSE_CLICKS, "courseId", req.param("courseId")).size());
    }

    /**
     * The member's certificate of the project: key 1 disabled, 2 archived, 3 not earned yet (the
     * project's exams not all handed in), 4 earned; for an audited certificate (certAudit 1) the
     * state of the user's application: auditResult -1 none yet, else as the audit left it.
     */
    static Object certificationState(Store st, Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certInfo", certInfo(st, req.user(), req.require("projectId")));
        return ok(data);
    }

    private static Map<String, Object> certInfo(Store st, Store.Account user, String projectId) {
        Map<String, Object> p = project(st, projectId);
        if (p == null || !isMember(st, projectId, user.userName)) {
            throw new ApiError(400, 1001, "项目不存在或您不是项目学员");
        }
        Object state = p.get("certState");
        int key = state != null ? Integer.parseInt(String.valueOf(state))
                : !st.find(EXAMS, "projectId", projectId).isEmpty() && studyPct(st, projectId, user.userName) >= 100 ? 4 : 3;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("key", key);
        info.put("auditState", Integer.parseInt(String.valueOf(p.getOrDefault("certAudit", 0))));
        Map<String, Object> a = certApplication(st, projectId, user.userName);
        info.put("auditResult", a == null ? -1 : Integer.parseInt(String.valueOf(a.get("auditResult"))));
        info.put("auditReason", a == null ? null : a.get("auditReason"));
        return info;
    }

    private static Map<String, Object> certApplication(Store st, String projectId, String userName) {
        for (Map<String, Object> a : st.find(CERT_APPLICATIONS, "projectId", projectId)) {
            if (userName.equals(a.get("userName"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Applying for (or, with update, changing the name on) the member's earned certificate. An
     * audited certificate's application waits for the audit (auditResult 0); it is applied for
     * only while none is waiting or passed. The name on one without an audit is kept as it is.
     */
    static Object applyCertificate(Store st, Req req, boolean update) {
        Store.Account user = req.user();
        String projectId = req.require("projectId");
        String name = req.require("studentName");
        Map<String, Object> info = certInfo(st, user, projectId);
        boolean audited = (int) info.get("auditState") == 1;
        if ((int) info.get("key") != 4 || !update && (!audited || (int) info.get("auditResult") == 0 || (int) info.get("auditResult") == 1)) {
            throw new ApiError(200, 1, "证书暂不可申请");
        }
        Map<String, Object> a = certApplication(st, projectId, user.userName);
        if (a == null) {
            a = new ConcurrentHashMap<>();
            a.put("id", projectId + "-" + user.id);
            a.put("projectId", projectId);
            a.put("userName", user.userName);
            a.put("auditResult", -1);
            st.list(CERT_APPLICATIONS).add(a);
        }
        a.put("studentName", name);
        if (!update) {
            a.put("auditResult", 0);
        }
        return ok(a.get("id"));
    }

    /** The name on the member's certificate: the one its application gives, else the account's. */
    static Object certificateInfo(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.require("projectId");
        certInfo(st, user, projectId);
        Map<String, Object> a = certApplication(st, projectId, user.userName);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", a == null ? null : a.get("id"));
        data.put("studentName", a != null && a.get("studentName") != null ? a.get("studentName") : user.realName);
        return ok(data);
    }
}
