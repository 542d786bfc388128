/*
 * Endpoints of the platform server stand-in for area open-lessons-studio (see ../shared/gaps/open-lessons-studio.txt):
 * the questionnaires a student is asked to fill in, the open studios (list, praise) and the
 * student's own studios, the open training projects and their classes (list, join). Everything is
 * computed from the Store's lists, which tests and the start command fill:
 *   open.questionnaires questionnaireId, questionnaireTitle, questionnaireUrl, sourceFlag, startTime,
 *                       endTime (millis as text), state, type, mode, origin, scopeType, projectId,
 *                       userName (whose it is; none: everyone's), isAnswer ("1" answered, "0" not)
 *   open.studios        id, insName, logoPath, categoryId, createTime, portalDomainType, portalDomainUrl
 *   open.studioPraises  orgId, userName (one a user and studio)
 *   open.studioMembers  orgId, userName, state ("2" joined, "1" in audit, "3" refused), applyTime, joinTime
 *   open.projects       id, name, orgName, logoImage, price, publishState, startTime, endTime, state,
 *                       enrollState, enrollType, categoryId, cardRestrict, tenantId, payService,
 *                       studentInfo (1: a member's name and work unit are asked for before entering)
 *   open.classes        id, projectId, name, classSlogan, maxNum (0: no limit; counted where the project's cardRestrict is not 0)
 *   open.classMembers   projectId, classId, userName
 *   open.courses        id, orgId, name, orgName, logoPath, teachers, keywords, price, tenantId, categoryId,
 *                       state (1: suspended), publishState, enrollState, enrollType (1: audited), freeConfig,
 *                       audition, needLoginState, loginViewState, shopCartState, createTime,
 *                       validityState, parentPublishState (0 and 1: its lessons may be played), icourseUrl
 *   open.categories     id, name, parentId, type (1 courses, 4 studios, 5 projects)
 *   open.lessons        courseId and a lesson as the lesson menu reads it: id, parentId ("0": top level),
 *                       name, type ("3" a lesson), coursewareType (0 video, 1 document), transState ("2"
 *                       transcoded), duration (seconds), videoId, urls, fileUrl (a document's), opencourseFreetime
 *   open.courseMembers  courseId, userName, state ("0" enrolled, "1" waiting for audit)
 *   open.courseLikes    courseId, userName (one a user and course)
 *   open.notices        id, courseId, title, publishTime (millis)
 *   open.studyRecords   courseId, userName, seconds (what the student has studied of the course)
 *   open.documents      name, bytes (a course's document, fetched as /files/{name})
 *   open.lives          id, name, usePassword (1: a password is asked), password, url, roomnum,
 *                       platformRange (0: the live room, else the player), liveType, liveState, logoPath
 *   open.liveJoins      liveId, nickname, userName (who came in through the password page)
 *   open.students       id, userName, name, workUnit (the student's info saved for a project)
 *   open.enrollRequired projectId, id, name, type (0 basic, 1 work): what enrolment asks for
 *   open.enrollments    projectId, userName and the fields enrolment sent
 *   open.completeRequired projectId, id, name, type: what a project's complete-info form asks for
 *   open.completeInfo   projectId, userName and the values the form saved, by key (an asked-for
 *                       item without one makes the form's "perfect": still to be completed)
 * A course's classHour and classDuration (seconds to study for it) make its requirement; a course
 * without classHour has none.
 * Hosts may carry any prefix (the app joins a host, a version and a path template), so each path is
 * matched at its end.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.PlatformServer.ApiError;
import server.PlatformServer.Json;
import server.PlatformServer.Req;

final class OpenLessonsApi {
    static final String QUESTIONNAIRES = "open.questionnaires";
    static final String STUDIOS = "open.studios";
    static final String PRAISES = "open.studioPraises";
    static final String STUDIO_MEMBERS = "open.studioMembers";
    static final String PROJECTS = "open.projects";
    static final String CLASSES = "open.classes";
    static final String CLASS_MEMBERS = "open.classMembers";
    static final String COURSES = "open.courses";
    static final String COURSE_MEMBERS = "open.courseMembers";
    static final String COURSE_LIKES = "open.courseLikes";
    static final String NOTICES = "open.notices";
    static final String STUDY_RECORDS = "open.studyRecords";
    static final String DOCUMENTS = "open.documents";
    static final String LIVES = "open.lives";
    static final String LIVE_JOINS = "open.liveJoins";
    static final String STUDENTS = "open.students";
    static final String ENROLL_REQUIRED = "open.enrollRequired";
    static final String ENROLLMENTS = "open.enrollments";
    static final String COMPLETE_REQUIRED = "open.completeRequired";
    static final String COMPLETE_INFO = "open.completeInfo";
    static final String LESSONS = "open.lessons";
    static final String CATEGORIES = "open.categories";

    private OpenLessonsApi() {
    }

    static void register(PlatformServer s) {
        Store st = s.store;
        s.route("GET", end("/questionnaire_list_url"), req -> questionnaires(st, req));
        s.route("GET", end("/open_studio_list"), req -> studios(st, req));
        s.route("GET", end("/thumbs_up"), req -> praise(st, req));
        s.route("GET", end("/my_studio_list"), req -> myStudios(st, req));
        s.route("GET", end("/studio_verification/{studioId}"), req -> studioDetail(st, req));
        s.route("GET", end("/studio/detail/{studioId}"), req -> studioDetail(st, req));
        s.route("GET", end("/train_project_detail_v2_url/{projectId}"), req -> projectDetail(st, req));
        s.route("GET", end("/train_project_list_url"), req -> projects(st, req));
        s.route("GET", end("/project_class_list"), req -> classes(st, req));
        s.route("POST", end("/project_class_join"), req -> joinClass(st, req));
        s.route("GET", end("/project/enroll/index/handle/{projectId}"), req -> entrance(st, req));
        s.route("GET", end("/train_lesson_list_url"), req -> courses(st, req));
        s.route("GET", end("/teacher/v1/category"), req -> categories(st, req));
        s.route("GET", end("/open_course_my_lesson_menu"), req -> myCourses(st, req));
        s.route("GET", end("/train_lesson_detail_url/{courseId}"), req -> courseDetail(st, req));
        s.route("GET", end("/open/lesson/like/num/{courseId}"), req -> likeState(st, req, false));
        s.route("GET", end("/open/lesson/like/{courseId}"), req -> likeState(st, req, true));
        s.route("POST", end("/open_course_buy_url/{courseId}"), req -> enrollCourse(st, req));
        s.route("GET", end("/open_course_reenroll_url/{courseId}"), req -> reenroll(st, req));
        s.route("GET", end("/lesson_detail_state/{courseId}"), req -> courseDetail(st, req));
        s.route("GET", end("/open_class_notice_list"), req -> notices(st, req));
        s.route("GET", end("/open_course_require_and_situation_1_url/{courseId}"), req -> requirement(st, req));
        s.route("GET", end("/open/course/lesson/menu/{courseId}"), req -> lessonMenu(st, req));
        s.route("GET", end("/judge/ai/course/{courseId}"), req -> thirdCourse(st, req));
        s.route("GET", end("/open/class/open/study/total/minute/{courseId}"), req -> minutes(st, req, false));
        s.route("GET", end("/open_class_study_total_minute/{courseId}"), req -> minutes(st, req, true));
        s.route("GET", end("/files/{name}"), req -> document(st, req));
        s.route("GET", end("/live_list_2"), req -> lives(st, req));
        s.route("GET", end("/live_desc_1_url/{liveId}"), req -> liveDesc(st, req));
        s.route("GET", end("/password_into_live_url"), req -> passwordIntoLive(st, req));
        s.route("POST", end("/save_student_url"), req -> saveStudent(st, req));
        s.route("GET", end("/project_enroll_info_url"), req -> enrollInfo(st, req));
        s.route("POST", end("/project_enroll_url"), req -> enroll(st, req));
        s.route("POST", end("/project_enroll_v2_url"), req -> enroll(st, req));
        s.route("GET", end("/project/complete/info"), req -> completeInfo(st, req));
        s.route("POST", end("/project/complete/info"), req -> saveCompleteInfo(st, req));
        s.route("GET", end("/just_paper_is_answer/{wjId}"), req -> paperAnswerState(st, req));
    }

    private static String end(String path) {
        return "(?:/[^?]*)?" + path;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Whether the row's field is what the request asks for; an absent or empty ask takes all. */
    private static boolean matches(Req req, String param, Map<String, Object> row, String field) {
        String want = req.param(param);
        return want == null || want.isEmpty() || want.equals(str(row.get(field)));
    }

    /** The page that pageNum and pageSize ask for, with its total count as text, as the lists read it. */
    private static JsonObject page(Req req, List<Map<String, Object>> rows) {
        int pageNum = Math.max(1, req.intParam("pageNum", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonObject o = Json.ok(new ArrayList<>(rows.subList(from, to)));
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", String.valueOf(rows.size()));
        o.add("page", page);
        return o;
    }

    // ---- questionnaires ----

    static Object questionnaires(Store st, Req req) {
        String userName = req.user().userName;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : st.list(QUESTIONNAIRES)) {
            Object owner = q.get("userName");
            if ((owner == null || userName.equals(owner)) && matches(req, "isAnswer", q, "isAnswer")) {
                rows.add(q);
            }
        }
        return page(req, rows);
    }

    /** Whether the user (userId) may answer the questionnaire (wjId): once answered, it is refused. */
    static Object paperAnswerState(Store st, Req req) {
        String userId = req.require("userId");
        for (Map<String, Object> q : st.find(QUESTIONNAIRES, "questionnaireId", req.require("wjId"))) {
            Store.Account owner = q.get("userName") == null ? null : st.accounts.get(str(q.get("userName")));
            if ((owner == null || owner.id.equals(userId)) && "1".equals(str(q.get("isAnswer")))) {
                throw new ApiError(200, 1, "您已完成该问卷");
            }
        }
        return Json.ok(null);
    }

    // ---- studios ----

    private static int praiseCount(Store st, String orgId) {
        return st.find(PRAISES, "orgId", orgId).size();
    }

    private static boolean praised(Store st, String orgId, String userName) {
        for (Map<String, Object> p : st.find(PRAISES, "orgId", orgId)) {
            if (userName.equals(p.get("userName"))) {
                return true;
            }
        }
        return false;
    }

    /** The open studios of a category and name, hottest (orderBy 0) or newest first. */
    static Object studios(Store st, Req req) {
        Store.Account user = st.accountForToken(req.token());
        String keyword = req.param("insName", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> studio : st.list(STUDIOS)) {
            if (!matches(req, "categoryId", studio, "categoryId") || !str(studio.get("insName")).contains(keyword)) {
                continue;
            }
            String id = str(studio.get("id"));
            Map<String, Object> row = new LinkedHashMap<>(studio);
            row.put("praiseNum", praiseCount(st, id));
            row.put("studentNum", st.find(STUDIO_MEMBERS, "orgId", id).size());
            // 1: the student may still praise it; 0: praised already (or not logged in).
            row.put("studentLikeState", user != null && !praised(st, id, user.userName) ? 1 : 0);
            rows.add(row);
        }
        if ("1".equals(req.param("orderBy"))) {
            rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("createTime"))).reversed());
        } else {
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("praiseNum")).reversed());
        }
        return page(req, rows);
    }

    /** A student's praise of a studio, once; answers the studio's praise count. */
    static Object praise(Store st, Req req) {
        String userName = req.user().userName;
        String orgId = req.require("orgId");
        if (st.find(STUDIOS, "id", orgId).isEmpty()) {
            throw new ApiError(200, 404, "工作室不存在");
        }
        if (praised(st, orgId, userName)) {
            throw new ApiError(200, 400, "已点赞");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("orgId", orgId);
        p.put("userName", userName);
        st.list(PRAISES).add(p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("size", praiseCount(st, orgId));
        return Json.ok(data);
    }

    /**
     * A studio, as the lists' taps (studio_verification, from the open list source 0, the
     * student's own source 1) and the home's studio link ask for it before its page opens.
     */
    static Object studioDetail(Store st, Req req) {
        for (Map<String, Object> studio : st.find(STUDIOS, "id", req.require("studioId"))) {
            return Json.ok(studio);
        }
        throw new ApiError(400, 404, "工作室不存在");
    }

    /** The studios the student joined or applied to, of one state if checkStuState asks. */
    static Object myStudios(Store st, Req req) {
        String userName = req.user().userName;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : st.find(STUDIO_MEMBERS, "userName", userName)) {
            if (!matches(req, "checkStuState", m, "state")) {
                continue;
            }
            for (Map<String, Object> studio : st.find(STUDIOS, "id", m.get("orgId"))) {
                Map<String, Object> row = new LinkedHashMap<>(studio);
                row.put("state", str(m.get("state")));
                row.put("applyTime", m.get("applyTime"));
                row.put("joinTime", m.get("joinTime"));
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    // ---- open projects and their classes ----

    static Object projects(Store st, Req req) {
        String keyword = req.param("name", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : st.list(PROJECTS)) {
            if (matches(req, "categoryId", p, "categoryId") && matches(req, "enrollState", p, "enrollState")
                    && matches(req, "enrollType", p, "enrollType") && matches(req, "state", p, "state")
                    && str(p.get("name")).contains(keyword)) {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("studyNum", st.find(CLASS_MEMBERS, "projectId", p.get("id")).size());
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    private static int classNum(Store st, Object classId) {
        return st.find(CLASS_MEMBERS, "classId", classId).size();
    }

    private static int cardRestrict(Store st, Object projectId) {
        for (Map<String, Object> p : st.find(PROJECTS, "id", projectId)) {
            return p.get("cardRestrict") == null ? 0 : Integer.parseInt(str(p.get("cardRestrict")));
        }
        return 0;
    }

    /** A class is full at its maxNum only where its project restricts class sizes (cardRestrict not 0). */
    private static boolean full(Store st, Map<String, Object> c) {
        int max = c.get("maxNum") == null ? 0 : Integer.parseInt(str(c.get("maxNum")));
        return cardRestrict(st, c.get("projectId")) != 0 && max > 0 && classNum(st, c.get("id")) >= max;
    }

    static Object classes(Store st, Req req) {
        String projectId = req.require("projectId");
        String keyword = req.param("name", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.find(CLASSES, "projectId", projectId)) {
            if (str(c.get("name")).contains(keyword)) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("classNum", classNum(st, c.get("id")));
                // As the class list reads it: true while the class still takes students.
                row.put("enrollMax", !full(st, c));
                rows.add(row);
            }
        }
        JsonObject o = page(req, rows);
        JsonObject extra = new JsonObject();
        extra.addProperty("cardRestrict", cardRestrict(st, projectId));
        o.add("extra", extra);
        return o;
    }

    /** Puts the student in a class of the project: one class a project, and none that is full. */
    static Object joinClass(Store st, Req req) {
        String userName = req.user().userName;
        String projectId = req.require("projectId");
        String classId = req.require("classId");
        Map<String, Object> target = null;
        for (Map<String, Object> c : st.find(CLASSES, "projectId", projectId)) {
            if (classId.equals(str(c.get("id")))) {
                target = c;
            }
        }
        if (target == null) {
            throw new ApiError(200, 404, "班级不存在");
        }
        for (Map<String, Object> m : st.find(CLASS_MEMBERS, "projectId", projectId)) {
            if (userName.equals(m.get("userName"))) {
                throw new ApiError(200, 400, "已加入班级");
            }
        }
        if (full(st, target)) {
            throw new ApiError(200, 400, "班级人数已满");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("projectId", projectId);
        m.put("classId", classId);
        m.put("userName", userName);
        st.list(CLASS_MEMBERS).add(m);
        return Json.ok(null);
    }

    /**
     * An open project as its detail page reads it ("info"): its enrollBtnState is 1 (enter the
     * project) once the asking student is enrolled or in one of its classes.
     */
    static Object projectDetail(Store st, Req req) {
        String projectId = req.require("projectId");
        List<Map<String, Object>> found = st.find(PROJECTS, "id", projectId);
        if (found.isEmpty()) {
            throw new ApiError(404, 404, "项目不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(found.get(0));
        Store.Account user = st.accountForToken(req.token());
        boolean joined = user != null && (mine(st, ENROLLMENTS, projectId, user.userName) != null
                || mine(st, CLASS_MEMBERS, projectId, user.userName) != null);
        if (joined) {
            info.put("enrollBtnState", 1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        return Json.ok(data);
    }

    /**
     * Whether the student may enter the project, in the types the app reads: 1 a member of one of
     * its classes (with the class); 10 such a member of a project that asks for the student's name
     * and work unit (studentInfo 1) before the student has saved them, with the class and the
     * student's name; 4 enrolled but in no class yet, where the project has classes to
     * choose from (3 where it has none); 2 not joined; 6 no such project.
     */
    static Object entrance(Store st, Req req) {
        Store.Account user = req.user();
        String userName = user.userName;
        String projectId = req.require("projectId");
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> project = st.find(PROJECTS, "id", projectId);
        if (project.isEmpty()) {
            data.put("type", 6);
            return Json.ok(data);
        }
        Map<String, Object> member = mine(st, CLASS_MEMBERS, projectId, userName);
        if (member != null) {
            data.put("classId", str(member.get("classId")));
            boolean infoSaved = !st.find(STUDENTS, "userName", userName).isEmpty();
            data.put("type", "1".equals(str(project.get(0).get("studentInfo"))) && !infoSaved ? 10 : 1);
            data.put("name", user.realName);
        } else if (mine(st, ENROLLMENTS, projectId, userName) != null) {
            data.put("type", st.find(CLASSES, "projectId", projectId).isEmpty() ? 3 : 4);
        } else {
            data.put("type", 2);
        }
        return Json.ok(data);
    }

    // ---- open courses ----

    private static Map<String, Object> course(Store st, String courseId) {
        List<Map<String, Object>> found = st.find(COURSES, "id", courseId);
        if (found.isEmpty()) {
            throw new ApiError(200, 404, "课程不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> membership(Store st, String courseId, String userName) {
        for (Map<String, Object> m : st.find(COURSE_MEMBERS, "courseId", courseId)) {
            if (userName.equals(m.get("userName"))) {
                return m;
            }
        }
        return null;
    }

    /** The published open courses of a category and name, most studied (orderBy 0) or newest first. */
    static Object courses(Store st, Req req) {
        String keyword = req.param("name", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.list(COURSES)) {
            if (matches(req, "categoryIds", c, "categoryId") && matches(req, "enrollType", c, "enrollType")
                    && matches(req, "freeConfig", c, "freeConfig") && matches(req, "audition", c, "audition")
                    && str(c.get("name")).contains(keyword)) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("studentNum", st.find(COURSE_MEMBERS, "courseId", c.get("id")).size());
                rows.add(row);
            }
        }
        if ("1".equals(req.param("orderBy"))) {
            rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("createTime"))).reversed());
        } else {
            rows.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("studentNum")).reversed());
        }
        return page(req, rows);
    }

    /** 1 within the course's study period (studyStartTime to studyEndTime, millis; none: always), 2 after it, 0 before it. */
    private static int studyTimeState(Map<String, Object> c) {
        long now = System.currentTimeMillis();
        boolean started = c.get("studyStartTime") == null || Long.parseLong(str(c.get("studyStartTime"))) <= now;
        boolean ended = c.get("studyEndTime") != null && Long.parseLong(str(c.get("studyEndTime"))) < now;
        return ended ? 2 : started ? 1 : 0;
    }

    /** The categories of a kind (type), as the lists' category pickers read them. */
    static Object categories(Store st, Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : st.list(CATEGORIES)) {
            if (matches(req, "type", c, "type")) {
                rows.add(c);
            }
        }
        return Json.ok(rows);
    }

    /**
     * The student's open courses of a study state, as the study tab's course list reads them:
     * studyState 1 studying, 3 not started yet, 2 study period over (by studyTimeState), 4
     * enrolments still in audit; auditState 1 once enrolled.
     */
    static Object myCourses(Store st, Req req) {
        String want = req.param("studyState", "1");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : st.find(COURSE_MEMBERS, "userName", req.user().userName)) {
            Map<String, Object> c = course(st, str(m.get("courseId")));
            boolean enrolled = "0".equals(str(m.get("state")));
            String state = enrolled ? new String[] {"3", "1", "2"}[studyTimeState(c)] : "4";
            if (want.equals(state)) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("courseId", c.get("id"));
                row.put("openCourseName", c.get("name"));
                row.put("imagePath", c.get("logoPath"));
                row.put("auditState", enrolled ? 1 : 0);
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    /** One course as its description page reads it, with the asking student's membership. */
    static Object courseDetail(Store st, Req req) {
        String courseId = req.require("courseId");
        Map<String, Object> row = new LinkedHashMap<>(course(st, courseId));
        row.put("studentNum", st.find(COURSE_MEMBERS, "courseId", courseId).size());
        Store.Account user = st.accountForToken(req.token());
        Map<String, Object> member = user == null ? null : membership(st, courseId, user.userName);
        row.put("isCourseMember", member != null && "0".equals(str(member.get("state"))) ? 1 : 0);
        if (member != null) {
            // Enrolled (the page then opens the study page) or waiting for audit, as the page's enroll state reads it.
            row.put("enrollState", "0".equals(str(member.get("state"))) ? 1 : 4);
        }
        row.put("studyTimeState", studyTimeState(row));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("course", row);
        return Json.ok(data);
    }

    /** The course's likes and whether the student likes it; toggle turns the student's like over. */
    static Object likeState(Store st, Req req, boolean toggle) {
        String courseId = req.require("courseId");
        course(st, courseId);
        Store.Account user = toggle ? req.user() : st.accountForToken(req.token());
        Map<String, Object> mine = null;
        for (Map<String, Object> l : st.find(COURSE_LIKES, "courseId", courseId)) {
            if (user != null && user.userName.equals(l.get("userName"))) {
                mine = l;
            }
        }
        if (toggle) {
            if (mine != null) {
                st.list(COURSE_LIKES).remove(mine);
                mine = null;
            } else {
                mine = new LinkedHashMap<>();
                mine.put("courseId", courseId);
                mine.put("userName", user.userName);
                st.list(COURSE_LIKES).add(mine);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("likeCount", String.valueOf(st.find(COURSE_LIKES, "courseId", courseId).size()));
        data.put("liked", mine != null);
        data.put("likeState", mine != null);
        return Json.ok(data);
    }

    /**
     * Enrols the student: state "1" where the course is audited (the student waits), else "0", after
     * which the page orders or carts the course. A free course (price 0) makes the student a member
     * at once; a paid one only once its order is paid.
     */
    static Object enrollCourse(Store st, Req req) {
        String userName = req.user().userName;
        String courseId = req.require("courseId");
        Map<String, Object> c = course(st, courseId);
        if ("1".equals(str(c.get("state")))) {
            throw new ApiError(200, 400, "课程已停课");
        }
        Map<String, Object> member = membership(st, courseId, userName);
        if (member != null && "0".equals(str(member.get("state")))) {
            throw new ApiError(200, 400, "已报名");
        }
        String state = "1".equals(str(c.get("enrollType"))) ? "1" : "0";
        boolean free = c.get("price") == null || Double.parseDouble(str(c.get("price"))) == 0;
        if (member == null && ("1".equals(state) || free)) {
            member = new LinkedHashMap<>();
            member.put("courseId", courseId);
            member.put("userName", userName);
            member.put("state", state);
            st.list(COURSE_MEMBERS).add(member);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", state);
        JsonObject o = Json.ok(data);
        o.addProperty("ct", System.currentTimeMillis());
        return o;
    }

    /**
     * A new order of the member's (MineApi's list of orders) for the party fees, open courses and
     * projects that ids name, where no unpaid order holds them: paid at once where it costs nothing, else
     * unpaid (the billing stand-in pays nothing); they leave the member's cart. Answers as
     * product_continue_order does.
     */
    static Map<String, Object> order(Store st, Store.Account a, String tenantId, List<String> ids) {
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids) {
            // as the cart shows it: a party fee, an open project or course, while it can be bought
            Map<String, Object> item = MineApi.product(st, a, id);
            if (item != null && "0".equals(str(item.get("productState")))) {
                item.put("id", UUID.randomUUID().toString());
                items.add(item);
                total = total.add(new BigDecimal(str(item.get("salePrice"))));
            }
        }
        if (items.isEmpty()) {
            throw new ApiError(200, 1, "商品均已下架");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", UUID.randomUUID().toString());
        order.put("userId", a.id);
        order.put("tenantId", tenantId);
        // the seller whose goods these are, as the cart groups them
        order.put("sellerName", items.get(0).get("sellerName"));
        order.put("orderNo", String.valueOf(System.currentTimeMillis()));
        order.put("orderList", items);
        order.put("tradePrice", total.toPlainString());
        order.put("tradeStatus", total.signum() == 0 ? 1 : 0);
        order.put("createTime", System.currentTimeMillis());
        order.put("endTime", (long) order.get("createTime") + LoginApi.PAY_SPAN);
        st.list(MineApi.ORDERS).add(order);
        // the goods now in the order leave the member's cart
        List<String> ordered = new ArrayList<>();
        items.forEach(item -> ordered.add(str(item.get("dataId"))));
        st.list(MineApi.CART).removeIf(c -> a.id.equals(c.get("userId")) && ordered.contains(str(c.get("dataId"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg", 0);
        data.put("orderId", order.get("id"));
        data.put("dataIds", String.join(",", ids));
        data.put("tradeStatus", order.get("tradeStatus"));
        return data;
    }

    /** Whether enrolling again is a re-enrolment (1: the student was a member before), which the page confirms first. */
    static Object reenroll(Store st, Req req) {
        String courseId = req.require("courseId");
        course(st, courseId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reEnroll", membership(st, courseId, req.user().userName) != null ? 1 : 0);
        JsonObject o = Json.ok(data);
        o.addProperty("ct", System.currentTimeMillis());
        return o;
    }

    /** The course's notices, newest first. */
    static Object notices(Store st, Req req) {
        String courseId = req.require("courseId");
        List<Map<String, Object>> rows = new ArrayList<>(st.find(NOTICES, "courseId", courseId));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Long.parseLong(str(r.get("publishTime")))).reversed());
        return page(req, rows);
    }

    /** The course's required study and how much of it the student has done, in seconds. */
    static Object requirement(Store st, Req req) {
        String courseId = req.require("courseId");
        Map<String, Object> c = course(st, courseId);
        String userName = req.user().userName;
        long done = 0;
        for (Map<String, Object> r : st.find(STUDY_RECORDS, "courseId", courseId)) {
            if (userName.equals(r.get("userName"))) {
                done += Long.parseLong(str(r.get("seconds")));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        boolean configured = c.get("classHour") != null;
        // 0: the course sets a requirement; 1: it sets none.
        data.put("classHourConfig", configured ? 0 : 1);
        if (configured) {
            long required = Long.parseLong(str(c.get("classDuration")));
            data.put("classHour", str(c.get("classHour")));
            data.put("finishDuration", String.valueOf(done));
            data.put("remainDuration", String.valueOf(Math.max(0, required - done)));
            data.put("userHour", done >= required ? Integer.parseInt(str(c.get("classHour"))) : 0);
        }
        return Json.ok(data);
    }

    // ---- an open course's lessons ----

    /** The course's lessons in their stored order, as its lesson menu lists them (no login needed: the description page lists them too). */
    static Object lessonMenu(Store st, Req req) {
        String courseId = req.require("courseId");
        course(st, courseId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : st.find(LESSONS, "courseId", courseId)) {
            Map<String, Object> row = new LinkedHashMap<>(l);
            row.remove("courseId");
            // where the student got to in it (seconds, share): no lesson's progress is kept here
            row.put("studyProgress", 0);
            row.put("progress", 0.0);
            if (l.get("duration") != null) {
                row.put("durationText", durationText(l.get("duration")));
            }
            rows.add(row);
        }
        return Json.ok(rows);
    }

    /** A length in seconds as hh:mm:ss, as a lesson's menu row and the study record print it. */
    static String durationText(Object seconds) {
        long s = Long.parseLong(str(seconds));
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The course's third-party course address (icourseUrl), empty where its own lessons are studied. */
    static Object thirdCourse(Store st, Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("icourseUrl", str(course(st, req.require("courseId")).get("icourseUrl")));
        return Json.ok(data);
    }

    /**
     * The course's length in seconds (its video lessons' durations, "0" where it has only
     * documents) and, for a member (mine), what the student has studied of it.
     */
    static Object minutes(Store st, Req req, boolean mine) {
        String courseId = req.require("courseId");
        course(st, courseId);
        long total = 0;
        for (Map<String, Object> l : st.find(LESSONS, "courseId", courseId)) {
            if (!"1".equals(str(l.get("coursewareType"))) && l.get("duration") != null) {
                total += Long.parseLong(str(l.get("duration")));
            }
        }
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("totalNum", String.valueOf(total));
        if (mine) {
            String userName = req.user().userName;
            long done = 0;
            for (Map<String, Object> r : st.find(STUDY_RECORDS, "courseId", courseId)) {
                if (userName.equals(r.get("userName"))) {
                    done += Long.parseLong(str(r.get("seconds")));
                }
            }
            course.put("finishNum", String.valueOf(done));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("course", course);
        return Json.ok(data);
    }

    // ---- documents ----

    /** A stored document's bytes, as the PDF pager downloads them. */
    static Object document(Store st, Req req) {
        for (Map<String, Object> d : st.find(DOCUMENTS, "name", req.require("name"))) {
            return d.get("bytes");
        }
        throw new ApiError(404, 404, "文件不存在");
    }

    // ---- lives ----

    private static Map<String, Object> live(Store st, String liveId) {
        List<Map<String, Object>> found = st.find(LIVES, "id", liveId);
        if (found.isEmpty()) {
            throw new ApiError(200, 404, "直播不存在");
        }
        return found.get(0);
    }

    /** The lives of a name and a state (progressState -1: any), without their passwords. */
    static Object lives(Store st, Req req) {
        String keyword = req.param("name", "");
        String state = req.param("progressState", "-1");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : st.list(LIVES)) {
            if (str(l.get("name")).contains(keyword) && ("-1".equals(state) || state.equals(str(l.get("liveState"))))) {
                Map<String, Object> row = new LinkedHashMap<>(l);
                row.remove("password");
                rows.add(row);
            }
        }
        return page(req, rows);
    }

    /** A live's name and whether it asks for a password (never the password itself). */
    static Object liveDesc(Store st, Req req) {
        Map<String, Object> l = live(st, req.require("liveId"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", str(l.get("id")));
        row.put("name", str(l.get("name")));
        row.put("usePassword", l.get("usePassword") == null ? 0 : Integer.parseInt(str(l.get("usePassword"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("live", row);
        return Json.ok(data);
    }

    /**
     * Lets a nickname into a live: type "2" where the live asks for a password and it is wrong,
     * else type "1" with the room the app joins, and the entry is kept.
     */
    static Object passwordIntoLive(Store st, Req req) {
        Map<String, Object> l = live(st, req.require("courseId"));
        String nickname = req.require("nickname");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", str(l.get("url")));
        if ("1".equals(str(l.get("usePassword"))) && !str(l.get("password")).equals(req.param("password", ""))) {
            data.put("type", "2");
            data.put("platformRange", 0);
            return Json.ok(data);
        }
        Store.Account user = st.accountForToken(req.token());
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("liveId", str(l.get("id")));
        join.put("nickname", nickname);
        join.put("userName", user == null ? null : user.userName);
        st.list(LIVE_JOINS).add(join);
        data.put("type", "1");
        data.put("roomnum", str(l.get("roomnum")));
        data.put("password", str(l.get("password")));
        data.put("platformRange", l.get("platformRange") == null ? 0 : Integer.parseInt(str(l.get("platformRange"))));
        data.put("liveType", l.get("liveType") == null ? 0 : Integer.parseInt(str(l.get("liveType"))));
        if (user != null) {
            data.put("liveUserId", user.id);
        }
        return Json.ok(data);
    }

    // ---- a student's info, enrolment and complete info of an open project ----

    /** Saves the student's name and work unit (one record a user, updated in place). */
    static Object saveStudent(Store st, Req req) {
        String userName = req.user().userName;
        String name = req.require("name");
        String workUnit = req.require("workUnit");
        Map<String, Object> row = null;
        for (Map<String, Object> s : st.find(STUDENTS, "userName", userName)) {
            row = s;
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("id", req.param("id", String.valueOf(st.list(STUDENTS).size() + 1)));
            row.put("userName", userName);
            st.list(STUDENTS).add(row);
        }
        row.put("name", name);
        row.put("workUnit", workUnit);
        return Json.ok(null);
    }

    private static Map<String, Object> mine(Store st, String list, String projectId, String userName) {
        for (Map<String, Object> m : st.find(list, "projectId", projectId)) {
            if (userName.equals(m.get("userName"))) {
                return m;
            }
        }
        return null;
    }

    /** What enrolment in the project asks for, each item checked and without a value yet. */
    static Object enrollInfo(Store st, Req req) {
        req.user();
        String projectId = req.require("projectId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : st.find(ENROLL_REQUIRED, "projectId", projectId)) {
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.remove("projectId");
            item.put("checked", true);
            items.add(item);
        }
        Map<String, Object> required = new LinkedHashMap<>();
        required.put("orgId", "");
        required.put("cardNo", "");
        required.put("requiredList", items);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("studentRequired", required);
        return Json.ok(data);
    }

    /** The first item of the project's list (of the ids that keys name) that the request leaves empty, or null. */
    private static Map<String, Object> missing(Store st, String list, String projectId, String[] keys, Req req) {
        for (Map<String, Object> r : st.find(list, "projectId", projectId)) {
            int id = Integer.parseInt(str(r.get("id")));
            if (id < keys.length && req.param(keys[id], "").isEmpty()) {
                return r;
            }
        }
        return null;
    }

    private static Object enrollMsg(String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg", msg);
        return Json.ok(data);
    }

    /**
     * Enrols the student in the project with the fields sent, in the codes the page reads:
     * "3" enrolled, "2" enrolled before, "4" an asked-for field is missing.
     */
    static Object enroll(Store st, Req req) {
        String userName = req.user().userName;
        String projectId = req.require("projectId");
        if (mine(st, ENROLLMENTS, projectId, userName) != null) {
            return enrollMsg("2");
        }
        String[] keys = {"", "name", "gender", "birthday", "idCard", "mobile", "email", "address"};
        if (missing(st, ENROLL_REQUIRED, projectId, keys, req) != null) {
            return enrollMsg("4");
        }
        Map<String, Object> row = new LinkedHashMap<>(req.params);
        row.put("projectId", projectId);
        row.put("userName", userName);
        st.list(ENROLLMENTS).add(row);
        return enrollMsg("3");
    }

    /** The keys under which the form sends the items of ids 1 to 6 (as the app names them). */
    private static final String[] COMPLETE_KEYS = {"", "name", "gender", "birthday", "credentialType", "mobile", "email"};

    /** The project's complete-info form with the student's saved values; the student may fill it in. */
    static Object completeInfo(Store st, Req req) {
        Store.Account user = req.user();
        String projectId = req.require("projectId");
        Map<String, Object> saved = mine(st, COMPLETE_INFO, projectId, user.userName);
        List<Map<String, Object>> items = new ArrayList<>();
        // perfect: the form is still to be completed (the app then opens it editable, from the
        // project home too): an item the project asks for, of those the form saves, has no value yet.
        boolean perfect = false;
        for (Map<String, Object> r : st.find(COMPLETE_REQUIRED, "projectId", projectId)) {
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.remove("projectId");
            item.put("checked", true);
            int id = Integer.parseInt(str(r.get("id")));
            Object value = saved != null && id < COMPLETE_KEYS.length ? saved.get(COMPLETE_KEYS[id]) : null;
            if (value != null) {
                item.put("value", value);
            }
            perfect |= id < COMPLETE_KEYS.length && (value == null || str(value).isEmpty());
            items.add(item);
        }
        Map<String, Object> student = new LinkedHashMap<>();
        student.put("name", user.realName);
        Map<String, Object> required = new LinkedHashMap<>();
        required.put("id", projectId);
        required.put("orgId", "");
        required.put("cardNo", "");
        required.put("enrollType", 0);
        required.put("perfect", perfect);
        required.put("fillState", saved == null ? 0 : 1);
        required.put("student", student);
        required.put("requiredList", items);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("studentRequired", required);
        return Json.ok(data);
    }

    /** Saves the form's values; every item the project asks for must be given. */
    static Object saveCompleteInfo(Store st, Req req) {
        String userName = req.user().userName;
        String projectId = req.require("projectId");
        Map<String, Object> empty = missing(st, COMPLETE_REQUIRED, projectId, COMPLETE_KEYS, req);
        if (empty != null) {
            throw new ApiError(200, 400, str(empty.get("name")) + "不能为空");
        }
        Map<String, Object> row = mine(st, COMPLETE_INFO, projectId, userName);
        if (row == null) {
            row = new LinkedHashMap<>();
            st.list(COMPLETE_INFO).add(row);
        }
        row.putAll(req.params);
        row.put("projectId", projectId);
        row.put("userName", userName);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", projectId);
        return Json.ok(data);
    }
}
