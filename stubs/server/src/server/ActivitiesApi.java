/*
 * Endpoints of the platform server stand-in for area project-activities (see
 * ../shared/gaps/project-activities.txt): a training project's notices, diaries (journal), BBS
 * posts with their replies and likes, the sign-in and sign-out of face-to-face courses, a
 * project's daily sign-in, a project's questionnaires (and the one its home asks for), a face-to-face
 * class's teachers, questionnaires and certificate, a course's study-page details and materials, an item's course modules, and the
 * homework list and withdrawal over the exam papers that ProjectApi keeps. Every answer is computed from the Store lists below and what the request
 * sends; the paths match after any host prefix, so they follow wherever the app's hosts point.
 */
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class ActivitiesApi {
    /**
     * Store lists: notices, diary categories, posts (BBS posts and diaries in one list, told apart
     * by diary: 1 a diary, 0 a post), replies and likes. Each post and reply is answered with the
     * app's sfDiary: 0 for the reader's own, which the reader may edit and delete, 1 for others'.
     */
    static final String NOTICES = "notices";
    static final String DIARY_CATEGORIES = "diaryCategories";
    static final String POSTS = "posts";
    static final String REPLIES = "replies";
    static final String LIKES = "likes";
    /** Face-to-face courses with their place and sign-in rules, and the signs the users made. */
    static final String FACE_COURSES = "faceCourses";
    static final String SIGNS = "signs";
    /**
     * Face-to-face projects (id, projectName, classesId, classesName, needInfo; certificateState 1
     * once its certificate is issued, with certificateNumber, certificateCreateTime, discription,
     * certificateUrl and certificateThumbnailUrl...) and the information users gave them.
     */
    static final String FACE_PROJECTS = "faceProjects";
    static final String FACE_PROJECT_INFOS = "faceProjectInfos";
    /** The homework set to a face-to-face class (id, classId, courseId, taskName...) and the users' answers (id, homeworkId, memberId, submitStatus, reviewStatus). */
    static final String FACE_HOMEWORKS = "faceHomeworks";
    static final String FACE_HOMEWORK_ANSWERS = "faceHomeworkAnswers";
    /** The teachers of a face-to-face class (classesId, teacherName, job, description, photo...). */
    static final String FACE_TEACHERS = "faceTeachers";
    /**
     * The questionnaires of a face-to-face class (classId, questionNaireId, setNaireId, naireName,
     * surveryGoalName, targetId, startTime, endTime; force for one the class must answer first);
     * who answered which is kept in QUESTIONNAIRE_ANSWERS (questionnaireId, memberId).
     */
    static final String FACE_QUESTIONNAIRES = "faceQuestionnaires";
    /** The materials of a project's course (courseId, id, fileId, name, fileUrl, ext). */
    static final String COURSE_MATERIALS = "courseMaterials";
    /**
     * A project's daily sign-in rule (projectId, punchState 1 while signing is open, punchRule,
     * punchWay 1 plain or 2 face-checked), and the sign-ins made (projectId, memberId, date, time).
     */
    static final String SIGN_RULES = "projectSignRules";
    static final String PROJECT_SIGNS = "projectSigns";
    /**
     * A project's questionnaires (id, projectId, name, content, url, wjId, types, targetId,
     * publishTime, popType: not 0 for one the project requires of its members), and who has
     * answered which (questionnaireId, memberId).
     */
    static final String QUESTIONNAIRES = "questionnaires";
    static final String QUESTIONNAIRE_ANSWERS = "questionnaireAnswers";

    /** Offline classes (id, itemId, name, location, period, startTime, endTime, courseState) and the leave requests made. */
    static final String OFFLINE_COURSES = "offlineCourses";
    static final String OFFLINE_LEAVES = "offlineLeaves";
    /** The sign-ins (courseKey "<course>/0") and sign-outs ("<course>/1") made at offline classes. */
    static final String OFFLINE_SIGNS = "offlineSigns";

    private static final AtomicLong IDS = new AtomicLong(1000);

    private ActivitiesApi() {
    }

    static void register(PlatformServer s) {
        Store st = s.store;
        s.route("GET", path("notice_bulletin"), req -> {
            req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : st.list(NOTICES)) {
                if (same(n.get("projectId"), req.param("projectId"))) {
                    rows.add(n);
                }
            }
            rows.sort((a, b) -> Long.compare(num(b.get("publishTime")), num(a.get("publishTime"))));
            return page(rows, req);
        });

        // Diary categories of one examination item.
        s.route("GET", path("diary_on_web"), req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.list(DIARY_CATEGORIES)) {
                if (same(c.get("itemId"), req.param("itemId"))) {
                    rows.add(c);
                }
            }
            return ok(rows);
        });
        s.route("GET", path("journal_list"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.find(POSTS, "diary", 1)) {
                if (!same(p.get("itemId"), req.param("itemId"))
                        || (req.param("temAssessLogId") != null && !same(p.get("temAssessLogId"), req.param("temAssessLogId")))
                        || !inView(st, p, me, req.intParam("type", 0))) {
                    continue;
                }
                rows.add(withCounts(st, p, me));
            }
            return page(newestFirst(rows), req);
        });
        s.route("POST", path("add_diary"), req -> {
            Store.Account me = req.user();
            Map<String, Object> p = newPost(me, req, 1);
            p.put("temAssessLogId", req.param("temAssessLogId", "-1"));
            p.put("categoryName", categoryName(st, req.param("temAssessLogId")));
            st.list(POSTS).add(p);
            return ok(null);
        });
        s.route("GET", path("daily_reply_list"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : replies(st, req.require("bbsId"))) {
                rows.add(replyRow(st, r, me));
            }
            return page(rows, req);
        });
        s.route("GET", path("daily_reply_desc/{id}"), req -> {
            Store.Account me = req.user();
            Map<String, Object> p = post(st, req.param("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("entity", withCounts(st, p, me));
            return ok(data);
        });
        s.route("POST", path("edit_diary/{id}"), req -> {
            Map<String, Object> p = ownPost(st, req);
            p.put("title", req.require("title", "标题不能为空"));
            p.put("content", req.require("content", "内容不能为空"));
            p.put("temAssessLogId", req.param("temAssessLogId", "-1"));
            p.put("categoryName", categoryName(st, req.param("temAssessLogId")));
            return ok(null);
        });
        s.route("POST", path("delete_diary/{id}"), req -> {
            Map<String, Object> p = ownPost(st, req);
            st.list(POSTS).remove(p);
            st.list(REPLIES).removeIf(r -> same(r.get("bbsId"), p.get("id")));
            return ok(null);
        });
        s.route("GET", path("communication_list"), req -> {
            Store.Account me = req.user();
            String search = req.param("title");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : st.find(POSTS, "diary", 0)) {
                if (!same(p.get("itemId"), req.param("itemId"))
                        || (search != null && !String.valueOf(p.get("title")).contains(search))
                        || !inView(st, p, me, req.intParam("type", 0))) {
                    continue;
                }
                rows.add(withCounts(st, p, me));
            }
            newestFirst(rows).sort((a, b) -> Long.compare(num(b.get("top")), num(a.get("top"))));
            return page(rows, req);
        });
        s.route("POST", path("add_communication"), req -> {
            Map<String, Object> p = newPost(req.user(), req, 0);
            p.put("segmentId", req.param("segId"));
            p.put("top", "0");
            p.put("browseCount", "0");
            st.list(POSTS).add(p);
            return ok(null);
        });
        s.route("POST", path("edit_communication"), req -> {
            req.pathParams.put("id", req.require("id"));
            Map<String, Object> p = ownPost(st, req);
            p.put("title", req.require("title", "标题不能为空"));
            p.put("content", req.require("content", "内容不能为空"));
            return ok(null);
        });
        // Reading a post counts a view; likeFlag is the reader's own.
        s.route("GET", path("communication_reply_desc/{id}"), req -> {
            Store.Account me = req.user();
            Map<String, Object> p = post(st, req.param("id"));
            p.put("browseCount", String.valueOf(num(p.get("browseCount")) + 1));
            Map<String, Object> vo = withCounts(st, p, me);
            vo.put("likeFlag", liked(st, p.get("id"), "", me) ? "1" : "0");
            // editFlag 0 while the post's stage is open (replies and edits allowed), 1 once it ended
            boolean ended = false;
            for (Map<String, Object> stage : st.find(ProjectApi.STAGES, "id", p.get("segmentId"))) {
                ended = "2".equals(ProjectApi.progressState(stage));
            }
            vo.put("editFlag", ended ? "1" : "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vo", vo);
            return ok(data);
        });
        // A reply to the post (no replyId, or the post's own id as the post's reply sheet sends it)
        // or, with another replyId, a second-level reply to that reply.
        s.route("POST", path("(?:communication|daily)_save_reply"), req -> {
            Store.Account me = req.user();
            Map<String, Object> p = post(st, req.require("bbsId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(IDS.incrementAndGet()));
            r.put("bbsId", p.get("id"));
            String replyId = req.param("replyId");
            r.put("replyId", replyId == null || replyId.isEmpty() || same(replyId, p.get("id")) ? null : replyId);
            r.put("content", req.require("content"));
            r.put("memberId", me.id);
            r.put("memberName", me.realName);
            r.put("headerUrl", "");
            r.put("replyTime", System.currentTimeMillis());
            r.put("adminReply", 0);
            st.list(REPLIES).add(r);
            return ok(null);
        });
        // The replies to a post, as its reply list shows them: each with its first three
        // second-level replies (repliesLv2) and isExpand "1" where it has more, which the row's
        // "see all" asks for; with a replyId, all the second-level replies to that reply.
        s.route("GET", path("communication_reply2?_list"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            String replyId = req.param("replyId");
            for (Map<String, Object> r : replyId != null ? st.find(REPLIES, "replyId", replyId) : replies(st, req.require("bbsId"))) {
                Map<String, Object> row = replyRow(st, r, me);
                if (replyId == null) {
                    List<Map<String, Object>> lv2 = new ArrayList<>();
                    for (Map<String, Object> r2 : st.find(REPLIES, "replyId", r.get("id"))) {
                        lv2.add(replyRow(st, r2, me));
                    }
                    row.put("repliesLv2", lv2.subList(0, Math.min(3, lv2.size())));
                    row.put("isExpand", lv2.size() > 3 ? "1" : "0");
                }
                rows.add(row);
            }
            return page(rows, req);
        });
        s.route("GET", path("(?:communication|daily)_second_reply_list"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : st.find(REPLIES, "replyId", req.require("replyId"))) {
                rows.add(replyRow(st, r, me));
            }
            return page(rows, req);
        });
        s.route("GET", path("communication_like_list"), req -> {
            req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : st.find(LIKES, "projectBbsId", req.require("bbsId"))) {
                if (String.valueOf(l.get("projectBbsReplyId")).isEmpty()) {
                    rows.add(l);
                }
            }
            return page(rows, req);
        });
        // type 1 likes the post (or, with projectBbsReplyId, a reply), 2 takes the like back.
        s.route("POST", path("thumb_up_communication"), req -> {
            Store.Account me = req.user();
            String bbsId = req.require("projectBbsId");
            String replyId = req.param("projectBbsReplyId", "");
            post(st, bbsId);
            boolean liked = liked(st, bbsId, replyId, me);
            if ("1".equals(req.require("type"))) {
                if (liked) {
                    throw new PlatformServer.ApiError(400, 400, "已经点过赞了");
                }
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("id", String.valueOf(IDS.incrementAndGet()));
                l.put("projectBbsId", bbsId);
                l.put("bbsId", replyId.isEmpty() ? bbsId : null);
                l.put("projectBbsReplyId", replyId);
                l.put("memberId", me.id);
                l.put("memberName", me.realName);
                l.put("headerUrl", "");
                l.put("createTime", System.currentTimeMillis());
                st.list(LIKES).add(l);
            } else {
                st.list(LIKES).removeIf(l -> same(l.get("projectBbsId"), bbsId)
                        && same(l.get("projectBbsReplyId"), replyId) && same(l.get("memberId"), me.id));
            }
            return ok(null);
        });

        // The questionnaires of a project, newest first, one page as pageNum/pageSize ask. state 1
        // means the user has not answered yet and 2 that they have; partakeState says the same as 0 or 1.
        s.route("GET", path("project_wjx_list_url/{projectId}"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> q : st.find(QUESTIONNAIRES, "projectId", req.param("projectId"))) {
                Map<String, Object> row = new LinkedHashMap<>(q);
                boolean answered = false;
                for (Map<String, Object> a : st.find(QUESTIONNAIRE_ANSWERS, "questionnaireId", q.get("id"))) {
                    answered |= same(a.get("memberId"), me.id);
                }
                row.put("partakeState", answered ? 1 : 0);
                row.put("state", answered ? 2 : 1);
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(num(b.get("publishTime")), num(a.get("publishTime"))));
            Map<String, Object> data = PlatformServer.Json.page(rows, req.intParam("pageNum", 1), Math.max(1, req.intParam("pageSize", 10)));
            data.put("totalCount", rows.size());
            return ok(data);
        });
        // The questionnaire the project home asks the user to fill in (itemId names the project):
        // the newest one the project requires (popType not 0) that the user has not answered, with
        // partakeState 0 (not answered yet); flag false when there is none.
        s.route("GET", path("project_questionnaire_url"), req -> {
            Store.Account me = req.user();
            Map<String, Object> due = null;
            for (Map<String, Object> q : st.find(QUESTIONNAIRES, "projectId", req.require("itemId"))) {
                boolean answered = false;
                for (Map<String, Object> a : st.find(QUESTIONNAIRE_ANSWERS, "questionnaireId", q.get("id"))) {
                    answered |= same(a.get("memberId"), me.id);
                }
                if (num(q.get("popType")) != 0 && !answered
                        && (due == null || num(q.get("publishTime")) > num(due.get("publishTime")))) {
                    due = q;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", due != null);
            if (due != null) {
                Map<String, Object> info = new LinkedHashMap<>(due);
                info.put("itemId", req.param("itemId"));
                info.put("partakeState", 0);
                data.put("memWjxInfo", info);
                data.put("url", due.get("url"));
            }
            return ok(data);
        });
        // The offline classes of an item, with the user's attendance (memberState 4 once the
        // user has asked for leave, 1 once signed in, 2 absent otherwise).
        s.route("GET", path("offline_class_list"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.find(OFFLINE_COURSES, "itemId", req.require("itemId"))) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("memberState", leave(st, c.get("id"), me) != null ? 4 : offlineSign(st, c.get("id"), me, 0) != null ? 1 : 2);
                rows.add(row);
            }
            Map<String, Object> courses = new LinkedHashMap<>();
            courses.put("total", String.valueOf(rows.size()));
            courses.put("list", rows);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", req.param("itemId"));
            item.put("checkAssessment", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("item", item);
            data.put("offlineCourseList", courses);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            return ok(data);
        });
        // A leave request for an offline class, once per class and user.
        s.route("POST", path("offline_class_leave"), req -> {
            Store.Account me = req.user();
            String courseId = req.require("courseId");
            if (st.find(OFFLINE_COURSES, "id", courseId).isEmpty()) {
                throw new PlatformServer.ApiError(404, 404, "课程不存在");
            }
            if (leave(st, courseId, me) != null) {
                throw new PlatformServer.ApiError(400, 400, "已请假");
            }
            Map<String, Object> leave = new LinkedHashMap<>();
            leave.put("courseId", courseId);
            leave.put("memberId", me.id);
            leave.put("state", req.param("state"));
            leave.put("reason", req.require("reason"));
            leave.put("attachment", req.param("achmentInfo", ""));
            st.list(OFFLINE_LEAVES).add(leave);
            return ok(null);
        });
        // A face-to-face project (projectId is its subid) with its class, as its home heads it.
        s.route("GET", path("project_detail"), req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("projectInfo", faceProject(st, req.require("projectId")));
            Map<String, Object> m = ok(data);
            m.put("clouddiskServerHost", "");
            m.put("ct", System.currentTimeMillis());
            return m;
        });
        // Whether the user must complete his information first: the project asks for it
        // (needInfo) and he has not yet given it.
        s.route("GET", path("face_project_check_need_info_url"), req -> {
            Store.Account me = req.user();
            String projectId = req.require("projectId");
            boolean given = false;
            for (Map<String, Object> i : st.find(FACE_PROJECT_INFOS, "projectId", projectId)) {
                given |= same(i.get("memberId"), me.id);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", Boolean.TRUE.equals(faceProject(st, projectId).get("needInfo")) && !given);
            return ok(data);
        });
        // The information a face-to-face project asks of its students (infoSet: id, type, name,
        // dictType, value).
        s.route("GET", path("face_project_complete_info_url"), req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("infoSet", faceProject(st, req.require("projectId")).getOrDefault("infoSet", new ArrayList<>()));
            return ok(data);
        });
        // The information a student gives a project (every field the form sends), kept once per
        // student: the project no longer asks for it.
        s.route("POST", path("face_project_complete_info_update_url"), req -> {
            Store.Account me = req.user();
            String projectId = req.require("projectId");
            faceProject(st, projectId);
            st.list(FACE_PROJECT_INFOS).removeIf(i -> same(i.get("projectId"), projectId) && same(i.get("memberId"), me.id));
            Map<String, Object> info = new LinkedHashMap<>(req.params);
            info.put("memberId", me.id);
            st.list(FACE_PROJECT_INFOS).add(info);
            return ok(null);
        });
        // The courses of a face-to-face class, one page of them.
        s.route("GET", path("couse_list"), req -> {
            req.user();
            return page(st.find(FACE_COURSES, "classesId", req.require("classesId")), req);
        });
        // The homework of a face-to-face class (classId), or of one of its courses (classCourseId),
        // of the task type asked where the homework has one, with the user's own answer to each:
        // submitStatus 1 once handed in, reviewStatus 0 while awaiting review, 2 returned (with its
        // returnReason).
        s.route("GET", path("face_homework_list_url"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            String key = req.param("classId") != null ? "classId" : "classCourseId";
            for (Map<String, Object> h : st.find(FACE_HOMEWORKS, key, req.require(key))) {
                if (h.get("taskType") != null && !same(h.get("taskType"), req.param("taskType"))) {
                    continue;
                }
                Map<String, Object> answer = faceAnswer(st, h.get("id"), me);
                Map<String, Object> row = new LinkedHashMap<>(h);
                row.put("taskTemplateId", h.get("id"));
                row.put("taskMemberId", answer == null ? "" : answer.get("id"));
                row.put("submitStatus", answer == null ? 0 : answer.get("submitStatus"));
                row.put("reviewStatus", answer == null ? 0 : answer.get("reviewStatus"));
                row.put("returnReason", answer == null ? "" : answer.get("returnReason"));
                row.put("enabled", true);
                rows.add(row);
            }
            return page(rows, req);
        });
        // A homework as set, before the user has answered it.
        s.route("GET", path("face_homework_template_desc_url"), req -> {
            req.user();
            for (Map<String, Object> h : st.find(FACE_HOMEWORKS, "id", req.require("taskTemplateId"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("data", h);
                return ok(data);
            }
            throw new PlatformServer.ApiError(200, 404, "作业不存在");
        });
        // One answer with its homework: the user's own, or a classmate's handed-in one where the
        // homework lets the class view each other's (viewFlag 1).
        s.route("GET", path("face_homework_user_desc_url"), req -> {
            Store.Account me = req.user();
            for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "id", req.require("id"))) {
                for (Map<String, Object> h : st.find(FACE_HOMEWORKS, "id", a.get("homeworkId"))) {
                    if (!same(a.get("memberId"), me.id) && (num(h.get("viewFlag")) != 1 || num(a.get("submitStatus")) != 1)) {
                        break;
                    }
                    Map<String, Object> view = new LinkedHashMap<>(h);
                    view.putAll(a);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("data", view);
                    return ok(data);
                }
            }
            throw new PlatformServer.ApiError(200, 404, "作业不存在");
        });
        // The classmates' handed-in answers to a homework, one page of them.
        s.route("GET", path("face_class_homework_list_url"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "homeworkId", req.require("taskTemplateId"))) {
                if (!same(a.get("memberId"), me.id) && num(a.get("submitStatus")) == 1) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", a.get("id"));
                    row.put("memberName", a.get("memberName"));
                    row.put("submitTime", num(a.get("submitTime")));
                    rows.add(row);
                }
            }
            return page(rows, req);
        });
        // A face-to-face class's questionnaires, a page at a time, each with whether the member
        // has answered it (answerFlag); the app judges each one's answering time by currTime.
        s.route("GET", path("xxapi/face_questionnaire_list_url"), req -> {
            Map<String, Object> m = page(faceQuestionnaires(st, req.require("classId"), req.user(), false), req);
            m.put("extra", Map.of("currTime", System.currentTimeMillis()));
            return m;
        });
        // Those the class must answer first that the member has not answered yet.
        s.route("GET", path("xxapi/face_force_questionnaire_list_url"), req -> {
            Map<String, Object> m = ok(faceQuestionnaires(st, req.require("classId"), req.user(), true));
            m.put("extra", Map.of("currTime", System.currentTimeMillis()));
            return m;
        });
        // The teachers of a face-to-face class, a page at a time.
        s.route("GET", path("xxapi/face_project_teacher_list_url"), req -> {
            req.user();
            return page(st.find(FACE_TEACHERS, "classesId", req.require("classesId")), req);
        });
        // The member's first answer to a homework (taskTemplateId), saved (submitStatus 0) or handed
        // in (1); an answer is kept per member and class course, so a second one for the same is refused.
        // The certificate of a face-to-face project (projectId is its subid), once the project's
        // data says it is issued (certificateState 1): the addresses of its file and thumbnail.
        s.route("GET", path("xxapi/certificate"), req -> {
            req.user();
            Map<String, Object> p = faceProject(st, req.require("projectId"));
            if (num(p.get("certificateState")) != 1) {
                throw new PlatformServer.ApiError(200, 404, "证书未生成");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("certificateUrl", p.get("certificateUrl"));
            info.put("certificateThumbnailUrl", p.get("certificateThumbnailUrl"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("certificateInfo", info);
            return ok(data);
        });
        s.route("POST", path("xxapi/create_face_homework_url"), req -> {
            Store.Account me = req.user();
            if (!same(req.require("memberId"), me.id)) {
                throw new PlatformServer.ApiError(200, 403, "只能提交自己的作业");
            }
            String classCourseId = req.require("classCourseId");
            Object homeworkId = null;
            for (Map<String, Object> h : st.find(FACE_HOMEWORKS, "id", req.require("taskTemplateId"))) {
                homeworkId = h.get("id");
            }
            if (homeworkId == null) {
                throw new PlatformServer.ApiError(200, 404, "作业不存在");
            }
            for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "homeworkId", homeworkId)) {
                if (same(a.get("memberId"), me.id) && same(a.get("classCourseId"), classCourseId)) {
                    throw new PlatformServer.ApiError(200, 400, "作业已作答");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", String.valueOf(IDS.incrementAndGet()));
            a.put("homeworkId", homeworkId);
            a.put("memberId", me.id);
            a.put("classCourseId", classCourseId);
            a.put("memberName", req.param("memberName", me.realName));
            a.put("reviewStatus", req.intParam("reviewStatus", 0));
            answerHomework(a, req);
            st.list(FACE_HOMEWORK_ANSWERS).add(a);
            return ok(null);
        });
        // A change to the member's own answer (id) while it is not handed in, or after it was returned.
        s.route("POST", path("xxapi/face_homework_save_url"), req -> {
            Store.Account me = req.user();
            for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "id", req.require("id"))) {
                if (same(a.get("memberId"), me.id) && (num(a.get("submitStatus")) == 0 || num(a.get("reviewStatus")) == 2)) {
                    a.put("reviewStatus", req.intParam("reviewStatus", 0));
                    answerHomework(a, req);
                    return ok(null);
                }
            }
            throw new PlatformServer.ApiError(200, 400, "作业不能修改");
        });
        // Takes a handed-in answer back while it awaits review.
        s.route("POST", path("revocation_homework_url"), req -> {
            Store.Account me = req.user();
            for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "id", req.require("id"))) {
                if (same(a.get("memberId"), me.id) && num(a.get("submitStatus")) == 1 && num(a.get("reviewStatus")) == 0) {
                    a.put("submitStatus", 0);
                    return ok(null);
                }
            }
            throw new PlatformServer.ApiError(200, 400, "作业不能撤回");
        });
        // Whether a scanned offline class is the user's: classState 1 when he is a member of the
        // class's project, 0 when not.
        s.route("GET", path("offline_check_state"), req -> {
            Store.Account me = req.user();
            offlineCourse(st, req.require("courseId"));
            Map<String, Object> member = null;
            for (Map<String, Object> m : st.find(ProjectApi.MEMBERS, "projectId", req.require("projectId"))) {
                if (me.userName.equals(m.get("userName"))) {
                    member = m;
                }
            }
            List<String> classes = new ArrayList<>();
            if (member != null) {
                classes.add(String.valueOf(member.get("classId")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", false);
            data.put("courseState", 1);
            data.put("projectState", 1);
            data.put("orgStudentState", member == null ? 0 : 1);
            data.put("classState", member == null ? 0 : 1);
            data.put("system", 0);
            data.put("projectId", req.param("projectId"));
            data.put("classIdList", classes);
            return ok(data);
        });
        // One offline class as the user sees it: its place and sign-in rules, the class's counts,
        // the user's own sign-in (signState) and sign-out (signoutState), 1 while to do and 2 once
        // done, and the server's time that the sign windows are read against.
        s.route("GET", path("offline_detail_url"), req -> {
            Store.Account me = req.user();
            Map<String, Object> course = offlineCourse(st, req.require("courseId"));
            Map<String, Object> info = new LinkedHashMap<>(course);
            Map<String, Object> signIn = offlineSign(st, course.get("id"), me, 0);
            Map<String, Object> signOut = offlineSign(st, course.get("id"), me, 1);
            info.put("signState", signIn == null ? 1 : 2);
            info.put("signoutState", signOut == null ? 1 : 2);
            info.put("signTimeStr", signIn == null ? "--" : signIn.get("time"));
            info.put("signoutTimeStr", signOut == null ? "--" : signOut.get("time"));
            info.put("signCount", st.find(OFFLINE_SIGNS, "courseKey", course.get("id") + "/0").size());
            info.put("signoutCount", st.find(OFFLINE_SIGNS, "courseKey", course.get("id") + "/1").size());
            info.put("courseTime", courseTime(num(course.get("startTime")), num(course.get("endTime"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("offlineCourse", info);
            data.put("now", System.currentTimeMillis());
            return ok(data);
        });
        // type 0 signs in, 1 signs out, each once and within its window; signing out needs the
        // class's sign-out (signoutFlag "1") and a sign-in first. The comments are kept.
        s.route("POST", path("offline_accountSign_url"), req -> {
            Store.Account me = req.user();
            Map<String, Object> course = offlineCourse(st, req.require("tagId"));
            int type = req.intParam("type", 0);
            if (offlineSign(st, course.get("id"), me, type) != null) {
                throw new PlatformServer.ApiError(400, 400, type == 0 ? "已签到" : "已签退");
            }
            if (type == 1 && (num(course.get("signoutFlag")) != 1 || offlineSign(st, course.get("id"), me, 0) == null)) {
                throw new PlatformServer.ApiError(400, 400, "还不能签退");
            }
            long now = System.currentTimeMillis();
            String from = type == 0 ? "signinTimeBegin" : "signoutTimeBegin";
            String to = type == 0 ? "signinTimeEnd" : "signoutTimeEnd";
            if (now < num(course.get(from)) || (num(course.get(to)) > 0 && now > num(course.get(to)))) {
                throw new PlatformServer.ApiError(400, 400, type == 0 ? "不在签到时间内" : "不在签退时间内");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("courseKey", course.get("id") + "/" + type);
            record.put("memberId", me.id);
            record.put("comment", type == 0 ? req.param("comment", "") : req.param("signOutComment", ""));
            record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
            st.list(OFFLINE_SIGNS).add(record);
            return ok(null);
        });
        // The study record of a project: each stage, with the items of the one asked for (segmentId,
        // "-1" the first), as the learning file lists them and a stage's row expands. The figures
        // come from the member's records of each item (itemRecords, as its details page lists
        // them): the score of its papers, the hours earned, and what is finished (minutes studied,
        // papers handed in, hours earned); a stage and the project add up their items.
        s.route("GET", ".*/study_record_first_segment_url/{projectId}/{classId}/{segmentId}", req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> segments = new ArrayList<>();
            BigDecimal projectScore = BigDecimal.ZERO;
            BigDecimal projectHours = BigDecimal.ZERO;
            for (Map<String, Object> stage : st.find(ProjectApi.STAGES, "projectId", req.param("projectId"))) {
                List<Map<String, Object>> items = new ArrayList<>();
                boolean asked = String.valueOf(stage.get("id")).equals(req.param("segmentId"))
                        || "-1".equals(req.param("segmentId")) && segments.isEmpty();
                BigDecimal stageScore = BigDecimal.ZERO;
                BigDecimal stageHours = BigDecimal.ZERO;
                for (Object o : (List<?>) stage.getOrDefault("items", new ArrayList<>())) {
                    Map<?, ?> item = (Map<?, ?>) o;
                    int type = (int) num(item.get("type"));
                    Map<String, Object> records = itemRecords(st, me, String.valueOf(item.get("id")), String.valueOf(type));
                    BigDecimal score = BigDecimal.ZERO;
                    for (Object paper : (List<?>) records.get("studyFileExam")) {
                        Object last = ((Map<?, ?>) paper).get("lastScore");
                        score = score.add(new BigDecimal(last == null ? "0" : String.valueOf(last)));
                    }
                    BigDecimal hours = itemHours(st, me, item, records);
                    stageScore = stageScore.add(score);
                    stageHours = stageHours.add(hours);
                    if (!asked) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("itemId", item.get("id"));
                    row.put("itemName", item.get("title"));
                    row.put("type", type);
                    row.put("score", plain(score));
                    row.put("cycle", plain(hours));
                    row.put("cycleFinish", hours.doubleValue());
                    row.put("finish", finished(item, records, hours));
                    row.put("assess", assess(item));
                    for (String rule : new String[] {"checkAssessment", "hourConfig", "convertNum", "convertHour", "cumulativeHour", "fixedHour", "creditRule"}) {
                        if (item.get(rule) != null) {
                            row.put(rule, item.get(rule));
                        }
                    }
                    row.put("scorePublishState", 1);
                    items.add(row);
                }
                Map<String, Object> segment = new LinkedHashMap<>();
                segment.put("segmentId", stage.get("id"));
                segment.put("segmentName", stage.get("name"));
                segment.put("segSort", segments.size() + 1);
                segment.put("totalScore", stageScore.doubleValue());
                segment.put("totalCycle", plain(stageHours));
                segment.put("itemStudyFileVos", items);
                segments.add(segment);
                projectScore = projectScore.add(stageScore);
                projectHours = projectHours.add(stageHours);
            }
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("projectId", req.param("projectId"));
            file.put("segmentStudyFiles", segments);
            file.put("totalScore", projectScore.doubleValue());
            file.put("totalCycle", plain(projectHours));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("studyFile", file);
            return ok(data);
        });
        // An item's details in the study record: the member's records of the item (itemRecords).
        s.route("GET", ".*/study_record_item_desc_url/{projectId}/{segmentId}/{itemId}",
                req -> ok(itemRecords(st, req.user(), req.param("itemId"), req.param("assessType", ""))));
        // How many questionnaires a project has (itemId names the project): the project menu
        // offers its questionnaire list only when there are any.
        s.route("GET", ".*/project/questionnaire/count", req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", st.find(QUESTIONNAIRES, "projectId", req.require("itemId")).size());
            return ok(data);
        });
        // The homework of an examination item: its exam papers (ProjectApi's project.exams) with
        // the user's own paper. btnDisplay 0 is still to answer, 1 handed in and waiting for the
        // teacher's review, 2 reviewed (a paper a teacher has marked carries "reviewed").
        s.route("GET", path("project_center_homework"), req -> {
            Store.Account me = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Object> segment = itemStage(st, req.require("itemId"));
            for (Map<String, Object> exam : st.find(ProjectApi.EXAMS, "itemId", req.require("itemId"))) {
                Map<String, Object> paper = userPaper(st, exam.get("id"), me);
                boolean handedIn = paper != null && Boolean.TRUE.equals(paper.get("submitted"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", paper == null ? "" : paper.get("id"));
                row.put("examResourceId", exam.get("id"));
                row.put("name", exam.get("name"));
                row.put("startTime", num(exam.get("startTime")));
                row.put("endTime", num(exam.get("endTime")));
                // the times of the stage (segment) that holds the item, which the row shows
                row.put("segmentStartTime", num(segment.get("startTime")));
                row.put("segmentEndTime", num(segment.get("endTime")));
                row.put("submitTime", handedIn ? num(paper.get("submitTime")) : 0);
                // the paper's total, and the member's score once a teacher has marked it
                row.put("score", (int) ProjectApi.totalScore(exam));
                row.put("lastScore", handedIn && paper.get("score") != null ? Double.parseDouble(String.valueOf(paper.get("score"))) : 0);
                row.put("btnDisplay", !handedIn ? 0 : Boolean.TRUE.equals(paper.get("reviewed")) ? 2 : 1);
                row.put("examType", 1);
                rows.add(row);
            }
            Map<String, Object> m = page(rows, req);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("now", System.currentTimeMillis());
            m.put("extra", extra);
            return m;
        });
        // Withdrawing takes back a handed-in paper that no teacher has reviewed yet, so it can be
        // answered and handed in again.
        s.route("POST", path("project_center_exam_revoke"), req -> {
            Store.Account me = req.user();
            Map<String, Object> paper = userPaper(st, req.require("examId"), me);
            if (paper == null || !Boolean.TRUE.equals(paper.get("submitted"))) {
                throw new PlatformServer.ApiError(400, 400, "作业未提交，无需撤回");
            }
            if (Boolean.TRUE.equals(paper.get("reviewed"))) {
                throw new PlatformServer.ApiError(400, 400, "作业已批阅，不能撤回");
            }
            paper.put("submitted", false);
            return ok(null);
        });
        // A homework (or research result) paper to answer: the user's open paper of the exam is
        // made or resumed (ProjectApi's papers), with the item's rules and the answers kept so far.
        s.route("POST", path("homework_research_result_exam_todo_url"), req -> {
            Store.Account me = req.user();
            Map<String, Object> exam = homeworkExam(st, req.require("examId"));
            Map<String, Object> paper = userPaper(st, exam.get("id"), me);
            if (paper != null && Boolean.TRUE.equals(paper.get("submitted"))) {
                throw new PlatformServer.ApiError(400, 400, "作业已提交，请先撤回");
            }
            if (paper == null) {
                paper = new java.util.concurrent.ConcurrentHashMap<>();
                paper.put("id", String.valueOf(IDS.incrementAndGet()));
                paper.put("examId", String.valueOf(exam.get("id")));
                paper.put("userName", me.userName);
                paper.put("answers", new java.util.concurrent.ConcurrentHashMap<String, String>());
                paper.put("submitted", false);
                st.list(ProjectApi.PAPERS).add(paper);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("autoReview", num(exam.get("autoReview")));
            item.put("checkSubmit", num(exam.get("checkSubmit")));
            item.put("wordsNum", num(exam.get("wordsNum")));
            item.put("fileNum", num(exam.get("fileNum")));
            Map<String, Object> memExam = new LinkedHashMap<>();
            memExam.put("id", paper.get("id"));
            Map<String, Object> data = homeworkPaper(exam, paper);
            data.put("item", item);
            data.put("memExam", memExam);
            data.put("now", String.valueOf(System.currentTimeMillis()));
            return ok(data);
        });
        // One answer of an open paper, kept as it is typed.
        s.route("POST", path("exam_item_submit_url"), req -> {
            Map<String, Object> paper = ownPaper(st, req.require("memExamId"), req.user());
            if (Boolean.TRUE.equals(paper.get("submitted"))) {
                throw new PlatformServer.ApiError(400, 400, "作业已提交");
            }
            answers(paper).put(req.require("questionId"), req.param("answer", ""));
            return ok(null);
        });
        // A handed-in paper shown back: the questions, the user's answers and files, and the review.
        s.route("GET", path("project_center_exam_info"), req -> {
            Map<String, Object> paper = ownPaper(st, req.require("memExamId"), req.user());
            Map<String, Object> exam = homeworkExam(st, String.valueOf(paper.get("examId")));
            Map<String, Object> memExam = new LinkedHashMap<>();
            memExam.put("id", paper.get("id"));
            memExam.put("readState", Boolean.TRUE.equals(paper.get("reviewed")) ? 1 : 0);
            memExam.put("remark", paper.getOrDefault("remark", ""));
            memExam.put("score", paper.getOrDefault("score", 0));
            Map<String, Object> data = homeworkPaper(exam, paper);
            data.put("memExam", memExam);
            return ok(data);
        });
        // A face-to-face course as one user sees it: the counts of the class, the user's own
        // sign-in (signState) and sign-out (signoutState) state, 1 while still to do and 2 once done.
        s.route("GET", path("xxapi/detail(?:_url)?"), req -> {
            Store.Account me = req.user();
            Map<String, Object> course = faceCourse(st, req.require("id"));
            Map<String, Object> info = new LinkedHashMap<>(course);
            Map<String, Object> signIn = sign(st, course.get("id"), me.id, 0);
            Map<String, Object> signOut = sign(st, course.get("id"), me.id, 1);
            info.put("signState", signIn == null ? 1 : 2);
            info.put("signoutState", signOut == null ? 1 : 2);
            info.put("signTimeStr", signIn == null ? "--" : signIn.get("time"));
            info.put("signoutTimeStr", signOut == null ? "--" : signOut.get("time"));
            int accounts = (int) num(course.get("accountAccount"));
            int signed = st.find(SIGNS, "courseKey", course.get("id") + "/0").size();
            int signedOut = st.find(SIGNS, "courseKey", course.get("id") + "/1").size();
            info.put("signCount", signed);
            info.put("noSignCount", accounts - signed);
            info.put("signoutCount", signedOut);
            info.put("noSignoutCount", accounts - signedOut);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("courseInfo", info);
            return ok(data);
        });
        // type 0 signs in, 1 signs out; each once, and signing out needs the course's sign-out
        // (signoutFlag 1) and a sign-in first.
        s.route("POST", path("xxapi/accountSign(?:_url)?"), req -> {
            Store.Account me = req.user();
            Map<String, Object> course = faceCourse(st, req.require("id"));
            int type = req.intParam("type", 0);
            if (sign(st, course.get("id"), me.id, type) != null) {
                throw new PlatformServer.ApiError(400, 400, type == 0 ? "已签到" : "已签退");
            }
            if (type == 1 && (num(course.get("signoutFlag")) != 1 || sign(st, course.get("id"), me.id, 0) == null)) {
                throw new PlatformServer.ApiError(400, 400, "还不能签退");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("courseKey", course.get("id") + "/" + type);
            record.put("memberId", me.id);
            record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.list(SIGNS).add(record);
            return ok(null);
        });

        // A project's sign-in: its rule, the user's own sign-ins (punch) and whether today's is
        // done (stuPunchState 1). The sign-in screen asks for it with a date, the records without.
        s.route("GET", path("project_sign_in_record_url"), req -> {
            Store.Account me = req.user();
            String projectId = req.require("projectId");
            Map<String, Object> data = new LinkedHashMap<>(signRule(st, projectId));
            List<Map<String, Object>> punch = new ArrayList<>();
            for (Map<String, Object> sign : userSigns(st, projectId, me)) {
                Map<String, Object> p = new LinkedHashMap<>();
                // the day alone: the calendar marks it by splitting "yyyy-MM-dd"
                p.put("punchTime", sign.get("date"));
                p.put("type", "1");
                punch.add(p);
            }
            data.put("punch", punch);
            data.put("stuPunchState", signedToday(st, projectId, me) ? 1 : 0);
            data.put("workId", "");
            return ok(data);
        });
        // The signing student as the sign-in screen heads it: the project's dates, the time now,
        // and how many days were signed (summary) or missed so far (minus).
        s.route("GET", path("project_sign_in_student_info_url"), req -> {
            Store.Account me = req.user();
            String projectId = req.require("projectId");
            Map<String, Object> project = null;
            for (Map<String, Object> p : st.find(ProjectApi.PROJECTS, "id", projectId)) {
                project = p;
            }
            if (project == null) {
                throw new PlatformServer.ApiError(404, 404, "项目不存在");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long start = num(project.get("startTime"));
            long now = System.currentTimeMillis();
            int signed = userSigns(st, projectId, me).size();
            long days = start > 0 && now > start ? (now - start) / 86400000L + 1 : 0;
            Map<String, Object> student = new LinkedHashMap<>();
            student.put("id", me.id);
            student.put("memberId", me.id);
            student.put("userName", me.userName);
            student.put("studentName", me.realName);
            student.put("mobile", me.mobile);
            student.put("projectId", projectId);
            student.put("classId", project.get("classId"));
            student.put("className", project.get("className"));
            student.put("startTime", start > 0 ? day.format(new Date(start)) : "");
            student.put("endTime", num(project.get("endTime")) > 0 ? day.format(new Date(num(project.get("endTime")))) : "");
            student.put("curTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            student.put("punchState", signRule(st, projectId).get("punchState"));
            student.put("summary", signed);
            student.put("minus", Math.max(0, days - signed));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("student", student);
            return ok(data);
        });
        // Signs the user in to the project for today, once a day and only while signing is open.
        s.route("POST", path("project_sign_in_url"), req -> {
            Store.Account me = req.user();
            String projectId = req.require("projectId");
            if (num(signRule(st, projectId).get("punchState")) != 1) {
                throw new PlatformServer.ApiError(400, 400, "签到未开启");
            }
            if (signedToday(st, projectId, me)) {
                throw new PlatformServer.ApiError(400, 400, "今日已签到");
            }
            Date now = new Date();
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("projectId", projectId);
            sign.put("memberId", me.id);
            sign.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
            sign.put("time", new SimpleDateFormat("HH:mm:ss").format(now));
            sign.put("workId", req.param("workId", ""));
            st.list(PROJECT_SIGNS).add(sign);
            return ok(null);
        });
        registerCourseStudy(s);
    }

    /**
     * What a project's course pages read beside ProjectApi's lists: the study page's course (its
     * keywords choose the reading tab's articles), its materials, an item's course modules (the
     * course-and-test filter) and the project's voc check (a project's vocCheck 1).
     */
    private static void registerCourseStudy(PlatformServer s) {
        Store st = s.store;
        s.route("GET", path("course_base_url/{courseId}"), req -> {
            req.user();
            for (Map<String, Object> c : st.find(ProjectApi.COURSES, "id", req.param("courseId"))) {
                Map<String, Object> course = new LinkedHashMap<>(c);
                course.putIfAbsent("keywords", "");
                course.putIfAbsent("watermarkState", 0);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("course", course);
                return ok(data);
            }
            throw new PlatformServer.ApiError(200, 404, "课程不存在");
        });
        s.route("GET", ".*/lesson/materials/list/{courseId}", req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", st.find(COURSE_MATERIALS, "courseId", req.param("courseId")));
            return ok(data);
        });
        s.route("GET", ".*/all/course/module", req -> {
            req.user();
            List<Map<String, Object>> modules = new ArrayList<>();
            for (Map<String, Object> m : st.find(ProjectApi.MODULES, "itemId", req.require("itemId"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(m.get("id")));
                row.put("name", m.get("name"));
                modules.add(row);
            }
            return ok(modules);
        });
        s.route("GET", path("check_voc_url"), req -> {
            req.user();
            for (Map<String, Object> p : st.find(ProjectApi.PROJECTS, "id", req.require("projectId"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("isVocCheck", num(p.get("vocCheck")) != 0);
                return ok(data);
            }
            throw new PlatformServer.ApiError(200, 404, "项目不存在");
        });
    }

    /** A class's questionnaires with answerFlag set for the member; forced: only forced ones not answered. */
    private static List<Map<String, Object>> faceQuestionnaires(Store st, String classId, Store.Account me, boolean forced) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : st.find(FACE_QUESTIONNAIRES, "classId", classId)) {
            boolean answered = false;
            for (Map<String, Object> a : st.find(QUESTIONNAIRE_ANSWERS, "questionnaireId", q.get("questionNaireId"))) {
                answered |= same(a.get("memberId"), me.id);
            }
            if (!forced || (Boolean.TRUE.equals(q.get("force")) && !answered)) {
                Map<String, Object> row = new LinkedHashMap<>(q);
                row.put("answerFlag", answered);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A project's sign-in rule; a project without one has signing closed. */
    private static Map<String, Object> signRule(Store st, String projectId) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("punchState", 0);
        rule.put("punchRule", 1);
        rule.put("punchWay", 1);
        for (Map<String, Object> r : st.find(SIGN_RULES, "projectId", projectId)) {
            rule.put("punchState", r.get("punchState"));
            rule.put("punchRule", r.get("punchRule"));
            rule.put("punchWay", r.get("punchWay"));
        }
        return rule;
    }

    private static List<Map<String, Object>> userSigns(Store st, String projectId, Store.Account me) {
        List<Map<String, Object>> signs = new ArrayList<>();
        for (Map<String, Object> sign : st.find(PROJECT_SIGNS, "projectId", projectId)) {
            if (same(sign.get("memberId"), me.id)) {
                signs.add(sign);
            }
        }
        return signs;
    }

    private static boolean signedToday(Store st, String projectId, Store.Account me) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, Object> sign : userSigns(st, projectId, me)) {
            if (today.equals(sign.get("date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The route pattern of an endpoint path template, after any host prefix. The templates name
     * endpoints with "_" or "/" between words, so either is taken.
     */
    private static String path(String template) {
        return ".*/" + template.replace("_", "[_/]");
    }

    /** type 0 shows every diary, 1 the user's own, 2 those the user replied to. */
    private static boolean inView(Store st, Map<String, Object> p, Store.Account me, int type) {
        if (type == 1) {
            return same(p.get("memberId"), me.id);
        }
        if (type == 2) {
            for (Map<String, Object> r : st.find(REPLIES, "bbsId", p.get("id"))) {
                if (same(r.get("memberId"), me.id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static Map<String, Object> userPaper(Store st, Object examId, Store.Account me) {
        for (Map<String, Object> p : st.find(ProjectApi.PAPERS, "examId", examId)) {
            if (me.userName.equals(p.get("userName"))) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> leave(Store st, Object courseId, Store.Account me) {
        for (Map<String, Object> l : st.find(OFFLINE_LEAVES, "courseId", courseId)) {
            if (same(l.get("memberId"), me.id)) {
                return l;
            }
        }
        return null;
    }

    private static Map<String, Object> homeworkExam(Store st, String id) {
        for (Map<String, Object> e : st.find(ProjectApi.EXAMS, "id", id)) {
            return e;
        }
        throw new PlatformServer.ApiError(404, 404, "作业不存在");
    }

    private static Map<String, Object> ownPaper(Store st, String id, Store.Account me) {
        for (Map<String, Object> p : st.find(ProjectApi.PAPERS, "id", id)) {
            if (me.userName.equals(p.get("userName"))) {
                return p;
            }
        }
        throw new PlatformServer.ApiError(404, 404, "答卷不存在");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> answers(Map<String, Object> paper) {
        return (Map<String, String>) paper.get("answers");
    }

    /** The exam's questions with the paper's answers (each under its question's group) and files. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> homeworkPaper(Map<String, Object> exam, Map<String, Object> paper) {
        Map<String, Object> view = new LinkedHashMap<>();
        List<Map<String, Object>> groups = new ArrayList<>();
        view.put("assessList", groups);
        view.put("duration", -1);
        view.put("examOrder", 0);
        view.put("openingTime", num(exam.get("startTime")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object g : (List<?>) exam.getOrDefault("assessList", new ArrayList<>())) {
            Map<String, Object> group = (Map<String, Object>) g;
            Map<String, Object> shown = new LinkedHashMap<>(group);
            shown.put("totalScore", ProjectApi.groupTotal(group));
            groups.add(shown);
            for (Object q : (List<?>) group.getOrDefault("questionList", new ArrayList<>())) {
                String questionId = String.valueOf(((Map<String, Object>) q).get("questionsId"));
                if (answers(paper).containsKey(questionId)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("questionId", questionId);
                    row.put("assessId", group.get("itemId"));
                    row.put("answer", answers(paper).get(questionId));
                    rows.add(row);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("exam", view);
        data.put("answers", rows);
        data.put("answerFiles", paper.getOrDefault("answerFiles", new ArrayList<>()));
        return data;
    }

    private static Map<String, Object> faceCourse(Store st, String id) {
        for (Map<String, Object> c : st.find(FACE_COURSES, "id", id)) {
            return c;
        }
        throw new PlatformServer.ApiError(404, 404, "课程不存在");
    }

    private static Map<String, Object> sign(Store st, Object courseId, String memberId, int type) {
        for (Map<String, Object> r : st.find(SIGNS, "courseKey", courseId + "/" + type)) {
            if (same(r.get("memberId"), memberId)) {
                return r;
            }
        }
        return null;
    }

    private static boolean liked(Store st, Object bbsId, String replyId, Store.Account me) {
        for (Map<String, Object> l : st.find(LIKES, "projectBbsId", bbsId)) {
            if (String.valueOf(l.get("projectBbsReplyId")).equals(replyId) && same(l.get("memberId"), me.id)) {
                return true;
            }
        }
        return false;
    }

    /** A reply as the reply lists show it: its second-level replies and likes counted. */
    private static Map<String, Object> replyRow(Store st, Map<String, Object> r, Store.Account me) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        out.put("replyCount", String.valueOf(st.find(REPLIES, "replyId", r.get("id")).size()));
        out.put("likeCount", String.valueOf(st.find(LIKES, "projectBbsReplyId", r.get("id")).size()));
        out.put("likeFlag", liked(st, r.get("bbsId"), String.valueOf(r.get("id")), me) ? "1" : "0");
        out.put("sfDiary", same(r.get("memberId"), me.id) ? 0 : 1);
        return out;
    }

    private static Map<String, Object> newPost(Store.Account me, PlatformServer.Req req, int diary) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(IDS.incrementAndGet()));
        p.put("title", req.require("title", "标题不能为空"));
        p.put("content", req.require("content", "内容不能为空"));
        p.put("projectId", req.param("projectId"));
        p.put("segmentId", req.param("segmentId"));
        p.put("itemId", req.param("itemId"));
        p.put("memberId", me.id);
        p.put("memberName", me.realName);
        p.put("createTime", System.currentTimeMillis());
        p.put("diary", diary);
        p.put("fileList", new ArrayList<>());
        return p;
    }

    private static String categoryName(Store st, String id) {
        for (Map<String, Object> c : st.find(DIARY_CATEGORIES, "id", id)) {
            return String.valueOf(c.get("name"));
        }
        return "";
    }

    private static Map<String, Object> post(Store st, String id) {
        for (Map<String, Object> p : st.find(POSTS, "id", id)) {
            return p;
        }
        throw new PlatformServer.ApiError(404, 404, "没有找到该内容");
    }

    /** The post named in the path, if the requesting user wrote it. */
    private static Map<String, Object> ownPost(Store st, PlatformServer.Req req) {
        Store.Account me = req.user();
        Map<String, Object> p = post(st, req.param("id"));
        if (!same(p.get("memberId"), me.id)) {
            throw new PlatformServer.ApiError(403, 403, "只能修改自己发布的内容");
        }
        return p;
    }

    private static List<Map<String, Object>> replies(Store st, String bbsId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : st.find(REPLIES, "bbsId", bbsId)) {
            if (r.get("replyId") == null) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** A copy of the post for the reader, with its reply and like counts as the app reads them (text). */
    private static Map<String, Object> withCounts(Store st, Map<String, Object> p, Store.Account me) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.remove("diary");
        out.put("sfDiary", same(p.get("memberId"), me.id) ? 0 : 1);
        String replies = String.valueOf(st.find(REPLIES, "bbsId", p.get("id")).size());
        out.put("commentNumber", replies);
        out.put("replyCount", replies);
        out.put("likeCount", String.valueOf(st.find(LIKES, "bbsId", p.get("id")).size()));
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> Long.compare(num(b.get("createTime")), num(a.get("createTime"))));
        return rows;
    }

    /**
     * The member's records of a study record item (type, the item's type, says which records): the
     * courses of a course item (1, 2) that the member has studied, under the item's modules; the
     * papers handed in at an exam or homework item (4, 5, 6), with the last score; a course and test
     * item's (11) studied courses with their tests; the offline classes of an offline item (13)
     * with the member's attendance. The details page reads them as one list.
     */
    static Map<String, Object> itemRecords(Store st, Store.Account me, String itemId, String type) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> modules = new ArrayList<>();
        List<Map<String, Object>> courses = new ArrayList<>();
        List<Map<String, Object>> exams = new ArrayList<>();
        List<Map<String, Object>> courseExams = new ArrayList<>();
        List<Map<String, Object>> offline = new ArrayList<>();
        if (type.equals("1") || type.equals("2") || type.equals("11")) {
            for (Map<String, Object> c : st.find(ProjectApi.COURSES, "itemId", itemId)) {
                String courseId = String.valueOf(c.get("id"));
                long duration = (long) Double.parseDouble(String.valueOf(c.getOrDefault("duration", "0")));
                boolean finished = ProjectApi.progressPct(st, c, me.userName) >= 100;
                long studied = finished ? duration : Math.min(duration, (long) ProjectApi.played(st, courseId, me.userName));
                if (studied == 0 && !finished) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("courseId", courseId);
                row.put("totalStudyProgress", String.valueOf(studied));
                if (!type.equals("11")) {
                    row.put("name", c.get("name"));
                    row.put("durationStr", OpenLessonsApi.durationText(duration));
                    row.put("totalProgressStr", OpenLessonsApi.durationText(studied));
                    courses.add(row);
                    continue;
                }
                // the course's hours are earned once it is studied through and its test passed
                boolean passed = true;
                row.put("examState", "未提交");
                for (Map<String, Object> e : st.find(ProjectApi.EXAMS, "courseId", courseId)) {
                    Map<String, Object> paper = lastPaper(st, e, me);
                    passed = paper != null && ((Number) paper.get("score")).doubleValue()
                            >= Double.parseDouble(String.valueOf(e.getOrDefault("passScore", "0")));
                    row.put("examState", paper == null ? "未提交" : "已提交");
                }
                String period = String.valueOf(c.getOrDefault("period", "0"));
                row.put("courseName", c.get("name"));
                row.put("durationSecond", String.valueOf(duration));
                row.put("period", period);
                row.put("periodGeted", finished && passed ? period : "0");
                courseExams.add(row);
            }
            for (Map<String, Object> m : st.find(ProjectApi.MODULES, "itemId", itemId)) {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> c : st.find(ProjectApi.COURSES, "moduleId", m.get("id"))) {
                    ids.add(String.valueOf(c.get("id")));
                }
                Map<String, Object> module = new LinkedHashMap<>();
                module.put("id", m.get("id"));
                module.put("name", m.get("name"));
                module.put("courseIds", ids);
                module.put("courseNum", ids.size());
                modules.add(module);
            }
        } else if (type.equals("4") || type.equals("5") || type.equals("6")) {
            for (Map<String, Object> e : st.find(ProjectApi.EXAMS, "itemId", itemId)) {
                Map<String, Object> paper = lastPaper(st, e, me);
                if (paper == null) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", e.get("id"));
                row.put("name", e.get("name"));
                row.put("score", plain(ProjectApi.totalScore(e)));
                if (paper.get("score") != null) {
                    row.put("lastScore", plain(paper.get("score")));
                }
                // exam papers are marked when handed in; homework waits for its teacher
                row.put("readState", type.equals("6") || Boolean.TRUE.equals(paper.get("reviewed")) ? "0" : "1");
                row.put("scorePublishState", 1);
                exams.add(row);
            }
        } else if (type.equals("13")) {
            for (Map<String, Object> c : st.find(OFFLINE_COURSES, "itemId", itemId)) {
                Map<String, Object> in = offlineSign(st, c.get("id"), me, 0);
                Map<String, Object> out = offlineSign(st, c.get("id"), me, 1);
                String period = String.valueOf(c.getOrDefault("period", "0"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id"));
                row.put("name", c.get("name"));
                row.put("period", period);
                // the hours count once the member signed in, and out where the class asks it
                row.put("memberPeriod", in != null && (num(c.get("signoutFlag")) != 1 || out != null) ? period : "0");
                row.put("memberState", leave(st, c.get("id"), me) != null ? 4 : in != null ? 1 : 2);
                row.put("memberSignTime", in == null ? "" : in.get("time"));
                row.put("memberSignoutTime", out == null ? "" : out.get("time"));
                row.put("signoutFlag", String.valueOf(num(c.get("signoutFlag"))));
                offline.add(row);
            }
        }
        data.put("getcourseList", modules);
        data.put("studyFileCourse", courses);
        data.put("studyFileExam", exams);
        data.put("courseExamList", courseExams);
        data.put("offlineCourse", offline);
        data.put("studyFileLive", new ArrayList<>());
        data.put("studyFileMeeting", new ArrayList<>());
        return data;
    }

    /** The member's last handed-in paper of an exam, or null. */
    private static Map<String, Object> lastPaper(Store st, Map<String, Object> exam, Store.Account me) {
        Map<String, Object> last = null;
        for (Map<String, Object> p : st.find(ProjectApi.PAPERS, "examId", exam.get("id"))) {
            if (me.userName.equals(p.get("userName")) && Boolean.TRUE.equals(p.get("submitted"))) {
                last = p;
            }
        }
        return last;
    }

    /**
     * The hours the member has earned at a study record item from its records (itemRecords): a
     * course and test item's and an offline item's, course by course; a course item's by the item's
     * rule on the minutes studied, an exam or homework item's on the papers handed in (an exam that
     * asks a pass, on the papers passed).
     */
    static BigDecimal itemHours(Store st, Store.Account me, Map<?, ?> item, Map<String, Object> records) {
        int type = (int) num(item.get("type"));
        BigDecimal hours = BigDecimal.ZERO;
        for (Object course : (List<?>) records.get("courseExamList")) {
            hours = hours.add(new BigDecimal(String.valueOf(((Map<?, ?>) course).get("periodGeted"))));
        }
        for (Object course : (List<?>) records.get("offlineCourse")) {
            hours = hours.add(new BigDecimal(String.valueOf(((Map<?, ?>) course).get("memberPeriod"))));
        }
        if (type == 1 || type == 2) {
            hours = hours.add(ruleHours(item, studiedSeconds(records) / 60));
        } else if (type >= 4 && type <= 6) {
            long handedIn = 0;
            for (Map<String, Object> e : st.find(ProjectApi.EXAMS, "itemId", String.valueOf(item.get("id")))) {
                Map<String, Object> paper = lastPaper(st, e, me);
                if (paper != null && (type != 6 || num(item.get("creditRule")) != 1
                        || paper.get("score") instanceof Number && ((Number) paper.get("score")).doubleValue() >= Double.parseDouble(String.valueOf(e.getOrDefault("passScore", "0"))))) {
                    handedIn++;
                }
            }
            hours = hours.add(ruleHours(item, handedIn));
        }
        return hours;
    }

    /**
     * What the member finished at an item, in the unit its screens show: the minutes studied at a course
     * item (1, 2), the papers handed in at an exam or homework item (4, 5, 6), else the hours earned.
     */
    static String finished(Map<?, ?> item, Map<String, Object> records, BigDecimal hours) {
        long type = num(item.get("type"));
        return type == 1 || type == 2 ? String.valueOf(studiedSeconds(records) / 60)
                : type >= 4 && type <= 6 ? String.valueOf(((List<?>) records.get("studyFileExam")).size()) : plain(hours);
    }

    /** The item's requirement (assess), in the unit that finished() counts; "0" where it has none. */
    static String assess(Map<?, ?> item) {
        return String.valueOf(item.get("assess") == null ? "0" : item.get("assess"));
    }

    /** The seconds the member studied the courses of an item's records (itemRecords). */
    private static long studiedSeconds(Map<String, Object> records) {
        long seconds = 0;
        for (Object course : (List<?>) records.get("studyFileCourse")) {
            seconds += num(((Map<?, ?>) course).get("totalStudyProgress"));
        }
        return seconds;
    }

    /**
     * The hours an item's rule gives for what the member did (minutes studied, papers handed in): hourConfig 1 gives
     * convertHour for each convertNum done, counting no further than the requirement (assess) where
     * the item stops there (cumulativeHour not 0); 0 gives fixedHour once the requirement is met; 2,
     * or no rule, gives none. As the learning file's tips tell the rule.
     */
    static BigDecimal ruleHours(Map<?, ?> item, long done) {
        long required = num(item.get("assess"));
        if (num(item.get("hourConfig")) == 1 && num(item.get("convertNum")) > 0) {
            long counted = num(item.get("cumulativeHour")) != 0 && required > 0 ? Math.min(done, required) : done;
            return new BigDecimal(counted / num(item.get("convertNum"))).multiply(new BigDecimal(String.valueOf(item.get("convertHour"))));
        }
        if (item.get("hourConfig") != null && num(item.get("hourConfig")) == 0 && done >= required) {
            return new BigDecimal(String.valueOf(item.get("fixedHour") == null ? "0" : item.get("fixedHour")));
        }
        return BigDecimal.ZERO;
    }

    /** A score without trailing zeros: 90.0 reads 90. */
    private static String plain(Object score) {
        return new java.math.BigDecimal(String.valueOf(score)).stripTrailingZeros().toPlainString();
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static long num(Object o) {
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The platform's envelope, with the success flag the app's beans read. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("resultCode", 0);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    /** One page of rows as pageNum/pageSize ask, with the total in page.totalCount. */
    static Map<String, Object> page(List<Map<String, Object>> rows, PlatformServer.Req req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, (req.intParam("pageNum", 1) - 1) * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> m = ok(from < to ? new ArrayList<>(rows.subList(from, to)) : new ArrayList<>());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", rows.size());
        page.put("pageNum", req.intParam("pageNum", 1));
        page.put("pageSize", size);
        m.put("page", page);
        return m;
    }

    /** An offline class's time as its list row shows it: from start to end, the end's date left out on the same day. */
    private static String courseTime(long start, long end) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean sameDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start)).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        return full.format(new Date(start)) + "至" + (sameDay ? new SimpleDateFormat("HH:mm") : full).format(new Date(end));
    }

    /** The stage (segment) whose items hold this item; an empty one where none does. */
    private static Map<String, Object> itemStage(Store st, String itemId) {
        for (Map<String, Object> stage : st.list(ProjectApi.STAGES)) {
            for (Object o : (List<?>) stage.getOrDefault("items", new ArrayList<>())) {
                if (same(((Map<?, ?>) o).get("id"), itemId)) {
                    return stage;
                }
            }
        }
        return new LinkedHashMap<>();
    }

    private static Map<String, Object> offlineCourse(Store st, String id) {
        for (Map<String, Object> c : st.find(OFFLINE_COURSES, "id", id)) {
            return c;
        }
        throw new PlatformServer.ApiError(404, 404, "课程不存在");
    }

    private static Map<String, Object> offlineSign(Store st, Object courseId, Store.Account me, int type) {
        for (Map<String, Object> r : st.find(OFFLINE_SIGNS, "courseKey", courseId + "/" + type)) {
            if (same(r.get("memberId"), me.id)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> faceProject(Store st, String id) {
        for (Map<String, Object> p : st.find(FACE_PROJECTS, "id", id)) {
            return p;
        }
        // answered as the platform answers a refusal that the app reads from the body (success false)
        throw new PlatformServer.ApiError(200, 404, "项目不存在");
    }

    /** Puts the answer's text and state as the request sends them (submitStatus 1 hands it in). */
    private static void answerHomework(Map<String, Object> a, PlatformServer.Req req) {
        a.put("memberAnswer", req.param("memberAnswer", ""));
        a.put("submitStatus", req.intParam("submitStatus", 0));
        if (req.intParam("submitStatus", 0) == 1) {
            a.put("submitTime", System.currentTimeMillis());
        }
    }

    private static Map<String, Object> faceAnswer(Store st, Object homeworkId, Store.Account me) {
        for (Map<String, Object> a : st.find(FACE_HOMEWORK_ANSWERS, "homeworkId", homeworkId)) {
            if (same(a.get("memberId"), me.id)) {
                return a;
            }
        }
        return null;
    }
}
