/*
 * Turns JSON response text into the app's bean objects, lists and maps. Each static parser builds
 * an org.json tree from the text and walks its "data" member, which may be an array, an object, or
 * an object nested under "info" or a second "data". It copies fields into locals that start at a
 * default such as "", 0 or -1, overwriting a local only when the key is present and not JSON null.
 * Most parsers catch any exception, print it and return null, so in most of them a single
 * malformed field discards the whole result, not just one item. The ranking parsers build a map
 * keyed 0 to 3, which buildRankText then turns into one of the message constants; parseUser fills
 * the object returned by User.getInstance() instead of a new one.
 */
package app.util;

import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuBean;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.LoginResult;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectClassName;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.YesterdayRankBean;
import com.zalvodex.guorentong.myapplication.bean.YesterdayRanking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use ResponseParser.parseX(...) directly and no instance
 * ever carries state between calls.
 */
public class ResponseParser {
    /**
     * Result texts of buildRankText: NoDataMessage for a null or empty map, the SelfRank constants
     * when key 0 is present and the NoSelfRank constants when it isn't, numbered by how many of
     * keys 1 to 3 are filled starting from 1. buildRankText returns string literals with the same
     * text rather than these fields, so changing a constant without changing the matching literal
     * breaks callers that compare the result against it.
     */
    public static final String NoDataMessage = "完全没数据";
    public static final String SelfRank1Message = "有自己数据并且排行1个人";
    public static final String SelfRank2Message = "有自己数据并且排行2个人";
    public static final String SelfRank3Message = "有自己数据并且排行3个人";
    /**
     * The three no-self texts don't share one prefix; this one opens with different characters
     * from NoSelfRank2Message and NoSelfRank3Message, so compare against the full constant rather
     * than a prefix.
     */
    public static final String NoSelfRank1Message = "没有自己数据并且排行1个人";
    public static final String NoSelfRank2Message = "没自己数据并且排行2个人";
    public static final String NoSelfRank3Message = "没自己数据并且排行3个人";

    /**
     * Public no-argument constructor; since every member is static, an instance holds nothing and
     * isn't needed to call the parsers.
     */
    public ResponseParser() {
    }

    /**
     * Returns the top-level integer resultCode, or -1 when the key is absent, is JSON null, can't
     * be read as an int, or the text isn't a JSON object. Failures are printed and swallowed, so
     * -1 is the only error signal a caller sees.
     */
    public static int getResultCode(String json) {
        int resultCode = -1;

        try {
            JSONObject obj = new JSONObject(json);
            // Without these checks getInt would throw for a missing or null key; the catch would
            // still map that to -1, but would also print a stack trace for an ordinary absent
            // field.
            if (obj.has("resultCode") && !obj.isNull("resultCode")) {
                resultCode = obj.getInt("resultCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Reads the data array into CommunicationDiscussAndJournal rows, tagging each with the
     * caller's myType, which never comes from the response. Absent or null fields become "" or 0.
     * Returns null when data is missing or null, when the array is empty, or when any row fails to
     * parse, so one bad row empties the whole result.
     */
    public static List<CommunicationDiscussAndJournal> parseDiscussList(String resultString, String myType) {
        try {
            // A raw ArrayList assigned to a typed List; the compiler only warns, and every add
            // below passes the right element type.
            List<CommunicationDiscussAndJournal> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            // isNull is true both for a missing key and for JSON null, so either case skips the
            // loop and the empty list becomes null below; a data value that is an object rather
            // than an array makes getJSONArray throw, which also ends in null.
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String tempId = "";
                    if (!innerObj.isNull("id")) {
                        tempId = innerObj.getString("id");
                    }

                    String title = "";
                    if (!innerObj.isNull("title")) {
                        title = innerObj.getString("title");
                    }

                    String content = "";
                    if (!innerObj.isNull("content")) {
                        content = innerObj.getString("content");
                    }

                    String memberId = "";
                    if (!innerObj.isNull("memberId")) {
                        memberId = innerObj.getString("memberId");
                    }

                    String memberName = "";
                    if (!innerObj.isNull("memberName")) {
                        memberName = innerObj.getString("memberName");
                    }

                    long creatTime = 0L;
                    if (!innerObj.isNull("createTime")) {
                        // The timestamp is read as text and converted with Long.parseLong, so text
                        // such as "12.5" or "abc" throws NumberFormatException, which the outer
                        // catch turns into a null result for the whole list. Absent, it stays 0.
                        creatTime = Long.parseLong(innerObj.getString("createTime"));
                    }

                    String replyCount = "";
                    if (!innerObj.isNull("replyCount")) {
                        replyCount = innerObj.getString("replyCount");
                    }

                    String tempCategoryName = "";
                    if (!innerObj.isNull("categoryName")) {
                        tempCategoryName = innerObj.getString("categoryName");
                    }

                    String temAssessLogId = "";
                    if (!innerObj.isNull("temAssessLogId")) {
                        temAssessLogId = innerObj.getString("temAssessLogId");
                    }

                    // Constructor arguments are positional: id, title, content, memberId,
                    // memberName, createTime, replyCount, categoryName, temAssessLogId, then
                    // myType. Any change to the bean's constructor must keep this order in step.
                    tempArrayList.add(new CommunicationDiscussAndJournal(tempId, title, content, memberId, memberName, creatTime, replyCount, tempCategoryName, temAssessLogId, myType));
                }
            }

            // An empty result is reported as null, not as an empty list, so callers must
            // null-check before iterating.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds SearchListBean entries for the data array. When data is present, a fixed placeholder
     * entry with id "-1" always goes first, so an empty data array still yields a one-element
     * list; only a missing or null data, or a parse failure, yields null.
     */
    public static List<SearchListBean> parseSearchList(String resultString) {
        try {
            List<SearchListBean> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");
                // The constructor order here is (name, id), the reverse of DiaryType's (id, name)
                // below; the placeholder's id is the text "-1".
                tempArrayList.add(new SearchListBean("全部分类", "-1"));

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String name = "";
                    String id = "";
                    if (!innerObj.isNull("id")) {
                        id = innerObj.getString("id");
                    }

                    if (!innerObj.isNull("name")) {
                        name = innerObj.getString("name");
                    }

                    // Entries missing id or name keep "", and no duplicate filtering happens, so
                    // several "" ids can appear in one list.
                    tempArrayList.add(new SearchListBean(name, id));
                }
            }

            // Because the placeholder is added whenever data exists, this null branch is only
            // reached when data is missing or JSON null.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as parseSearchList: a placeholder DiaryType with id "-1" goes first, then one
     * entry per data element, and null comes back only when data is missing, JSON null, or
     * unparseable.
     */
    public static List<DiaryType> parseDiaryTypes(String resultString) {
        try {
            List<DiaryType> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");
                // DiaryType takes (id, name), reversed relative to SearchListBean, so the
                // placeholder's id is "-1" and its name the fixed text.
                tempArrayList.add(new DiaryType("-1", "默认分类"));

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String typeId = "";
                    String typeName = "";
                    if (!innerObj.isNull("id")) {
                        typeId = innerObj.getString("id");
                    }

                    if (!innerObj.isNull("name")) {
                        typeName = innerObj.getString("name");
                    }

                    // Elements keep the server's array order after the placeholder; nothing here
                    // sorts them.
                    tempArrayList.add(new DiaryType(typeId, typeName));
                }
            }

            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns only the ExaminationContent items found under data.data.itemList; parseProjectStage
     * parses the same response shape into a ProjectStage that also carries the stage-level fields
     * and the same items.
     */
    public static List<ExaminationContent> parseExaminationContents(String resultString) {
        try {
            List<ExaminationContent> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            // getInt throws when resultCode is missing or not numeric, so such a response returns
            // null even if its data is well formed.
            int resultCode = obj.getInt("resultCode");
            if (!obj.isNull("data")) {
                JSONObject dataObjectOne = obj.getJSONObject("data");
                if (!obj.isNull("data")) {
                    // The stage object sits one level deeper, under a second data key; if that
                    // inner value is missing or not an object, getJSONObject throws and the method
                    // returns null.
                    JSONObject dataObjectTwo = dataObjectOne.getJSONObject("data");
                    String type = "";
                    if (!dataObjectTwo.isNull("type")) {
                        type = dataObjectTwo.getString("type");
                    }

                    String pName = "";
                    if (!dataObjectTwo.isNull("name")) {
                        pName = dataObjectTwo.getString("name");
                    }

                    String progressState = "";
                    if (!dataObjectTwo.isNull("progressState")) {
                        progressState = dataObjectTwo.getString("progressState");
                    }

                    long startTime = 0L;
                    if (!dataObjectTwo.isNull("startTime")) {
                        startTime = Long.parseLong(dataObjectTwo.getString("startTime"));
                    }

                    long endTime = 0L;
                    if (!dataObjectTwo.isNull("endTime")) {
                        endTime = Long.parseLong(dataObjectTwo.getString("endTime"));
                    }

                    long templateId = 0L;
                    if (!dataObjectTwo.isNull("templateId")) {
                        templateId = Long.parseLong(dataObjectTwo.getString("templateId"));
                    }

                    String userScore = "";
                    if (!dataObjectTwo.isNull("userScore")) {
                        // userScore goes through getDouble and String.valueOf, so a score of 85
                        // becomes the text "85.0"; parseProjectStage reads the same key with
                        // getString instead.
                        userScore = String.valueOf(dataObjectTwo.getDouble("userScore"));
                    }

                    String totalRatio = "";
                    if (!dataObjectTwo.isNull("totalRatio")) {
                        totalRatio = dataObjectTwo.getString("totalRatio");
                    }

                    String userHour = "";
                    if (!dataObjectTwo.isNull("userHour")) {
                        userHour = dataObjectTwo.getString("userHour");
                    }

                    if (!dataObjectTwo.isNull("itemList")) {
                        // A fresh list replaces the initial one only when itemList is present;
                        // without itemList the initial empty list stays and the method returns
                        // null.
                        tempArrayList = new ArrayList();
                        JSONArray examinationContentListJson = dataObjectTwo.getJSONArray("itemList");

                        for(int i = 0; i < examinationContentListJson.length(); ++i) {
                            JSONObject innerObj = examinationContentListJson.getJSONObject(i);
                            String assessNumTimes = "";
                            if (!innerObj.isNull("assessNumTimes")) {
                                assessNumTimes = innerObj.getString("assessNumTimes");
                            }

                            String chooseNumTimes = "";
                            if (!innerObj.isNull("chooseNumTimes")) {
                                chooseNumTimes = innerObj.getString("chooseNumTimes");
                            }

                            String userHourTwo = "";
                            if (!innerObj.isNull("userHour")) {
                                userHourTwo = innerObj.getString("userHour");
                            }

                            String userFinishNum = "";
                            if (!innerObj.isNull("userFinishNum")) {
                                userFinishNum = innerObj.getString("userFinishNum");
                            }

                            long userPercentage = 0L;
                            if (!innerObj.isNull("userPercentage")) {
                                // userPercentage must be integer text; "12.5" would throw
                                // NumberFormatException and null the whole result rather than just
                                // this item.
                                userPercentage = Long.parseLong(innerObj.getString("userPercentage"));
                            }

                            long id = 0L;
                            if (!innerObj.isNull("id")) {
                                id = Long.parseLong(innerObj.getString("id"));
                            }

                            long segmentId = 0L;
                            if (!innerObj.isNull("segmentId")) {
                                segmentId = Long.parseLong(innerObj.getString("segmentId"));
                            }

                            String examinationItemType = "";
                            if (!innerObj.isNull("type")) {
                                examinationItemType = innerObj.getString("type");
                            }

                            String title = "";
                            if (!innerObj.isNull("title")) {
                                title = innerObj.getString("title");
                            }

                            String studyState = "";
                            if (!innerObj.isNull("studyState")) {
                                studyState = innerObj.getString("studyState");
                            }

                            // checkAssessment defaults to -1 but courseType to 0, so an absent
                            // checkAssessment can be told apart from an explicit 0, while an
                            // absent courseType can't.
                            int checkAssessment = -1;
                            if (!innerObj.isNull("checkAssessment")) {
                                checkAssessment = innerObj.getInt("checkAssessment");
                            }

                            int courseType = 0;
                            if (!innerObj.isNull("courseType")) {
                                courseType = innerObj.getInt("courseType");
                            }

                            // ExaminationContent arguments in order: id, segmentId, type, title,
                            // assessNumTimes, chooseNumTimes, userHour, userPercentage,
                            // studyState, userFinishNum, checkAssessment, courseType.
                            tempArrayList.add(new ExaminationContent(id, segmentId, examinationItemType, title, assessNumTimes, chooseNumTimes, userHourTwo, userPercentage, studyState, userFinishNum, checkAssessment, courseType));
                        }
                    }
                }
            }

            // Null when itemList was absent, empty, or when data or data.data was missing.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One HomeworkTest per data element. Start, end and submit times are integer text parsed to
     * long, defaulting to 0; a value that isn't integer text makes the whole method return null.
     */
    public static List<HomeworkTest> parseHomeworkTests(String resultString) {
        try {
            List<HomeworkTest> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                // Items are added in the server's array order.
                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String tempExamResourceId = "";
                    if (!innerObj.isNull("examResourceId")) {
                        tempExamResourceId = innerObj.getString("examResourceId");
                    }

                    String tempName = "";
                    if (!innerObj.isNull("name")) {
                        tempName = innerObj.getString("name");
                    }

                    long tempStartTime = 0L;
                    if (!innerObj.isNull("startTime")) {
                        tempStartTime = Long.parseLong(innerObj.getString("startTime"));
                    }

                    long tempEndTime = 0L;
                    if (!innerObj.isNull("endTime")) {
                        tempEndTime = Long.parseLong(innerObj.getString("endTime"));
                    }

                    long tempSubmitTime = 0L;
                    if (!innerObj.isNull("submitTime")) {
                        tempSubmitTime = Long.parseLong(innerObj.getString("submitTime"));
                    }

                    int tempScore = 0;
                    if (!innerObj.isNull("score")) {
                        tempScore = innerObj.getInt("score");
                    }

                    // memberScore defaults to -1.0 rather than 0, so a missing score differs from
                    // a real score of 0; readState and submitState likewise default to -1, while
                    // score defaults to 0.
                    double tempMemberScore = -1.0D;
                    if (!innerObj.isNull("memberScore")) {
                        tempMemberScore = innerObj.getDouble("memberScore");
                    }

                    String tempBackReason = "";
                    if (!innerObj.isNull("backReason")) {
                        tempBackReason = innerObj.getString("backReason");
                    }

                    int tempReadState = -1;
                    if (!innerObj.isNull("readState")) {
                        tempReadState = innerObj.getInt("readState");
                    }

                    int tempSubmitState = -1;
                    if (!innerObj.isNull("submitState")) {
                        tempSubmitState = innerObj.getInt("submitState");
                    }

                    // The constructor takes submitTime after backReason, not next to the start and
                    // end times, and readState before submitState.
                    tempArrayList.add(new HomeworkTest(tempExamResourceId, tempName, tempStartTime, tempEndTime, tempScore, tempMemberScore, tempBackReason, tempSubmitTime, tempReadState, tempSubmitState));
                }
            }

            // An empty data array, or a missing one, returns null rather than an empty list.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins every element of the data array into one string separated by "  |  " (two spaces, a
     * bar, two spaces). Returns null when data is missing, JSON null, or an empty array. Only
     * JSONException is caught here, unlike the other parsers, which catch any Exception.
     */
    public static String joinDataList(String resultString) {
        try {
            JSONObject obj = new JSONObject(resultString);
            if (obj.has("data") && !obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");
                String resultTemp;
                // The empty case must be excluded because the trimming below assumes at least one
                // separator was appended; with no elements, substring would get length -5.
                if (data.length() > 0) {
                    StringBuilder sb = new StringBuilder();

                    for(int i = 0; i < data.length(); ++i) {
                        // data.get returns the raw element and StringBuilder appends it through
                        // String.valueOf, so numbers and nested objects are appended in their
                        // toString form.
                        sb.append(data.get(i));
                        sb.append("  |  ");
                    }

                    // Drops the trailing separator, which is exactly five characters. Example:
                    // ["a","b"] builds "a  |  b  |  " and removing the last five leaves "a  |  b".
                    resultTemp = sb.toString().substring(0, sb.toString().length() - 5);
                    return resultTemp;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when data is absent, null or empty, or after a JSONException was printed.
        return null;
    }

    /**
     * Maps each data element to a LessonMenuBean.DataBean via setters. Returns null for a missing,
     * null or empty data array, or when any element fails to parse.
     */
    public static List<LessonMenuBean.DataBean> parseLessonMenu(String resultString) {
        try {
            List<LessonMenuBean.DataBean> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    // The response key is lowercase freetime, while the open-course value below
                    // uses opencourseFreetime; the two are separate bean fields.
                    int tempFreeTime = 0;
                    if (!innerObj.isNull("freetime")) {
                        tempFreeTime = innerObj.getInt("freetime");
                    }

                    int opencourseFreetime = 0;
                    if (!innerObj.isNull("opencourseFreetime")) {
                        opencourseFreetime = innerObj.getInt("opencourseFreetime");
                    }

                    String tempName = "";
                    if (!innerObj.isNull("name")) {
                        tempName = innerObj.getString("name");
                    }

                    String tempId = "";
                    if (!innerObj.isNull("id")) {
                        tempId = innerObj.getString("id");
                    }

                    String tempParentId = "";
                    if (!innerObj.isNull("parentId")) {
                        tempParentId = innerObj.getString("parentId");
                    }

                    String tempTag = "";
                    if (!innerObj.isNull("tag")) {
                        tempTag = innerObj.getString("tag");
                    }

                    String durationText = "";
                    if (!innerObj.isNull("durationText")) {
                        durationText = innerObj.getString("durationText");
                    }

                    String tempDuration = "";
                    if (!innerObj.isNull("duration")) {
                        tempDuration = innerObj.getString("duration");
                    }

                    String tempType = "";
                    if (!innerObj.isNull("type")) {
                        tempType = innerObj.getString("type");
                    }

                    int tempStudyProgress = 0;
                    if (!innerObj.isNull("studyProgress")) {
                        tempStudyProgress = innerObj.getInt("studyProgress");
                    }

                    String tempVideoId = "";
                    if (!innerObj.isNull("videoId")) {
                        tempVideoId = innerObj.getString("videoId");
                    }

                    String tempProgressId = "";
                    if (!innerObj.isNull("progressId")) {
                        tempProgressId = innerObj.getString("progressId");
                    }

                    String tempCCVideoId = "";
                    if (!innerObj.isNull("ccVideoId")) {
                        tempCCVideoId = innerObj.getString("ccVideoId");
                    }

                    String tempCCSiteId = "";
                    if (!innerObj.isNull("ccSiteId")) {
                        tempCCSiteId = innerObj.getString("ccSiteId");
                    }

                    String tempCCKey = "";
                    if (!innerObj.isNull("ccKey")) {
                        tempCCKey = innerObj.getString("ccKey");
                    }

                    // progress is read as a double and studyProgress as an int; they are
                    // independent fields and neither is derived from the other.
                    double tempProgress = 0.0D;
                    if (!innerObj.isNull("progress")) {
                        tempProgress = innerObj.getDouble("progress");
                    }

                    int tempCoursewareType = 0;
                    if (!innerObj.isNull("coursewareType")) {
                        tempCoursewareType = innerObj.getInt("coursewareType");
                    }

                    String tempFileId = "";
                    if (!innerObj.isNull("fileId")) {
                        tempFileId = innerObj.getString("fileId");
                    }

                    String tempTransState = "";
                    if (!innerObj.isNull("transState")) {
                        tempTransState = innerObj.getString("transState");
                    }

                    String tempFileUrl = "";
                    if (!innerObj.isNull("fileUrl")) {
                        tempFileUrl = innerObj.getString("fileUrl");
                    }

                    int tempVideoType = 0;
                    if (!innerObj.isNull("videoType")) {
                        tempVideoType = innerObj.getInt("videoType");
                    }

                    // Every setter runs unconditionally, so a missing key writes its local default
                    // (0, 0.0 or "") into the bean rather than leaving the bean's own initial
                    // value.
                    LessonMenuBean.DataBean bean = new LessonMenuBean.DataBean();
                    bean.setFreetime(tempFreeTime);
                    bean.setId(tempId);
                    bean.setName(tempName);
                    bean.setParentId(tempParentId);
                    bean.setProgress(tempProgress);
                    bean.setStudyProgress(tempStudyProgress);
                    bean.setTag(tempTag);
                    bean.setType(tempType);
                    bean.setCcKey(tempCCKey);
                    bean.setCcSiteId(tempCCSiteId);
                    bean.setCcVideoId(tempCCVideoId);
                    bean.setDuration(tempDuration);
                    bean.setDurationText(durationText);
                    bean.setVideoId(tempVideoId);
                    bean.setCoursewareType(tempCoursewareType);
                    bean.setFileId(tempFileId);
                    bean.setProgressId(tempProgressId);
                    bean.setTransState(tempTransState);
                    bean.setFileUrl(tempFileUrl);
                    bean.setOpencourseFreetime(opencourseFreetime);
                    bean.setVideoType(tempVideoType);
                    // Beans are appended in the server's array order; nothing here groups children
                    // under a parentId.
                    tempArrayList.add(bean);
                }
            }

            // Null signals both "no lessons" and "parse failed"; the two can't be told apart from
            // the return value.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the data array into LiveCourse objects. The id and all four timestamps are integer
     * text converted with Long.parseLong, defaulting to 0, so one non-integer value makes the
     * method return null.
     */
    public static List<LiveCourse> parseLiveCourses(String resultString) {
        try {
            List<LiveCourse> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    long tempId = 0L;
                    if (!innerObj.isNull("id")) {
                        // An id that is absent stays 0, which isn't checked against other entries.
                        tempId = Long.parseLong(innerObj.getString("id"));
                    }

                    String tempName = "";
                    if (!innerObj.isNull("name")) {
                        tempName = innerObj.getString("name");
                    }

                    String tempLogoPath = "";
                    if (!innerObj.isNull("logoPath")) {
                        tempLogoPath = innerObj.getString("logoPath");
                    }

                    long tempStartTime = 0L;
                    if (!innerObj.isNull("startTime")) {
                        tempStartTime = Long.parseLong(innerObj.getString("startTime"));
                    }

                    long tempEndTime = 0L;
                    if (!innerObj.isNull("endTime")) {
                        tempEndTime = Long.parseLong(innerObj.getString("endTime"));
                    }

                    String tempPlatformRange = "";
                    if (!innerObj.isNull("platformRange")) {
                        tempPlatformRange = innerObj.getString("platformRange");
                    }

                    String tempOrgName = "";
                    if (!innerObj.isNull("orgName")) {
                        tempOrgName = innerObj.getString("orgName");
                    }

                    int tempLiveState = 0;
                    if (!innerObj.isNull("liveState")) {
                        tempLiveState = innerObj.getInt("liveState");
                    }

                    String tempLiveType = "";
                    if (!innerObj.isNull("liveType")) {
                        tempLiveType = innerObj.getString("liveType");
                    }

                    int tempLessonCount = 0;
                    if (!innerObj.isNull("lessonCount")) {
                        tempLessonCount = innerObj.getInt("lessonCount");
                    }

                    long tempNextStartTime = 0L;
                    if (!innerObj.isNull("nextStartTime")) {
                        tempNextStartTime = Long.parseLong(innerObj.getString("nextStartTime"));
                    }

                    long tempNextEndTime = 0L;
                    if (!innerObj.isNull("nextEndTime")) {
                        tempNextEndTime = Long.parseLong(innerObj.getString("nextEndTime"));
                    }

                    int tempLessonState = 0;
                    if (!innerObj.isNull("lessonState")) {
                        tempLessonState = innerObj.getInt("lessonState");
                    }

                    // Arguments are positional and liveState comes before platformRange here, not
                    // in the order the fields are read above.
                    tempArrayList.add(new LiveCourse(tempId, tempName, tempLogoPath, tempStartTime, tempEndTime, tempLiveState, tempPlatformRange, tempOrgName, tempLiveType, tempLessonCount, tempNextStartTime, tempNextEndTime, tempLessonState));
                }
            }

            // Same null-for-empty rule as the other list parsers.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the same keys with the same defaults as parseLiveCourses and builds identical
     * LiveCourse objects in the same order.
     */
    public static List<LiveCourse> parseLiveCoursesWithTag(String resultString, String liveCourseType) {
        try {
            List<LiveCourse> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    long tempId = 0L;
                    if (!innerObj.isNull("id")) {
                        tempId = Long.parseLong(innerObj.getString("id"));
                    }

                    String tempName = "";
                    if (!innerObj.isNull("name")) {
                        tempName = innerObj.getString("name");
                    }

                    String tempLogoPath = "";
                    if (!innerObj.isNull("logoPath")) {
                        tempLogoPath = innerObj.getString("logoPath");
                    }

                    long tempStartTime = 0L;
                    if (!innerObj.isNull("startTime")) {
                        tempStartTime = Long.parseLong(innerObj.getString("startTime"));
                    }

                    long tempEndTime = 0L;
                    if (!innerObj.isNull("endTime")) {
                        tempEndTime = Long.parseLong(innerObj.getString("endTime"));
                    }

                    String tempPlatformRange = "";
                    if (!innerObj.isNull("platformRange")) {
                        tempPlatformRange = innerObj.getString("platformRange");
                    }

                    String tempOrgName = "";
                    if (!innerObj.isNull("orgName")) {
                        tempOrgName = innerObj.getString("orgName");
                    }

                    int tempLiveState = 0;
                    if (!innerObj.isNull("liveState")) {
                        tempLiveState = innerObj.getInt("liveState");
                    }

                    String tempLiveType = "";
                    if (!innerObj.isNull("liveType")) {
                        tempLiveType = innerObj.getString("liveType");
                    }

                    int tempLessonCount = 0;
                    if (!innerObj.isNull("lessonCount")) {
                        tempLessonCount = innerObj.getInt("lessonCount");
                    }

                    long tempNextStartTime = 0L;
                    if (!innerObj.isNull("nextStartTime")) {
                        tempNextStartTime = Long.parseLong(innerObj.getString("nextStartTime"));
                    }

                    long tempNextEndTime = 0L;
                    if (!innerObj.isNull("nextEndTime")) {
                        tempNextEndTime = Long.parseLong(innerObj.getString("nextEndTime"));
                    }

                    int tempLessonState = 0;
                    if (!innerObj.isNull("lessonState")) {
                        tempLessonState = innerObj.getInt("lessonState");
                    }

                    tempArrayList.add(new LiveCourse(tempId, tempName, tempLogoPath, tempStartTime, tempEndTime, tempLiveState, tempPlatformRange, tempOrgName, tempLiveType, tempLessonCount, tempNextStartTime, tempNextEndTime, tempLessonState));
                }
            }

            // An empty or missing data array returns null, as in parseLiveCourses.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a LoginResult from the top-level success and resultCode plus optional fields under
     * data. When data is missing or null, a LoginResult carrying only success, resultCode and the
     * defaults is still returned.
     */
    public static LoginResult parseLoginResult(String resultString) {
        try {
            JSONObject obj = new JSONObject(resultString);
            // success and resultCode are required: getBoolean or getInt throws if either is absent
            // or unreadable, and the method returns null instead of a LoginResult.
            boolean success = obj.getBoolean("success");
            int resultCode = obj.getInt("resultCode");
            long lastLoginTime = 0L;
            String account = "";
            String token = "";
            // wrongTimes, loginAfter and tryTimesLeft start at -1, so a missing value differs from
            // an explicit 0.
            int wrongTimes = -1;
            int loginAfter = -1;
            int tryTimesLeft = -1;
            long userId = 0L;
            if (obj.has("data") && !obj.isNull("data")) {
                JSONObject dataObj = obj.getJSONObject("data");
                if (dataObj.has("lastLoginTime") && !dataObj.isNull("lastLoginTime")) {
                    // lastLoginTime must be integer text; other text throws and the whole login
                    // result becomes null.
                    lastLoginTime = Long.parseLong(dataObj.getString("lastLoginTime"));
                }

                if (dataObj.has("account") && !dataObj.isNull("account")) {
                    account = dataObj.getString("account");
                }

                if (dataObj.has("token") && !dataObj.isNull("token")) {
                    token = dataObj.getString("token");
                }

                if (dataObj.has("wrongTimes") && !dataObj.isNull("wrongTimes")) {
                    wrongTimes = dataObj.getInt("wrongTimes");
                }

                if (dataObj.has("loginAfter") && !dataObj.isNull("loginAfter")) {
                    loginAfter = dataObj.getInt("loginAfter");
                }

                if (dataObj.has("tryTimesLeft") && !dataObj.isNull("tryTimesLeft")) {
                    tryTimesLeft = dataObj.getInt("tryTimesLeft");
                }

                if (dataObj.has("userId") && !dataObj.isNull("userId")) {
                    // Long.valueOf returns a boxed Long that is unboxed into the primitive; text
                    // that isn't an integer throws NumberFormatException and the result becomes
                    // null.
                    userId = Long.valueOf(dataObj.getString("userId"));
                }
            }

            // LoginResult argument order: success, resultCode, lastLoginTime, account, token,
            // wrongTimes, loginAfter, tryTimesLeft, userId.
            return new LoginResult(success, resultCode, lastLoginTime, account, token, wrongTimes, loginAfter, tryTimesLeft, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only the first element of the data array into a fresh CourseCatalogObject. Returns
     * null when data is missing, null or an empty array, or when parsing fails; further array
     * elements are ignored.
     */
    public static CourseCatalogObject parseCourseCatalog(String resultString) {
        try {
            CourseCatalogObject tempObject = new CourseCatalogObject();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");
                if (data.length() > 0) {
                    if (data.length() > 0) {
                        // Only index 0 is read; a catalog with several entries yields just the
                        // first one.
                        JSONObject innerObj = data.getJSONObject(0);
                        String tempCCVideoId = "";
                        if (!innerObj.isNull("ccVideoId")) {
                            tempCCVideoId = innerObj.getString("ccVideoId");
                        }

                        // videoId and videoType default to -1 when absent, while ccVideoId and
                        // name default to "".
                        long tempVideoId = -1L;
                        if (!innerObj.isNull("videoId")) {
                            tempVideoId = Long.parseLong(innerObj.getString("videoId"));
                        }

                        String name = "";
                        if (!innerObj.isNull("name")) {
                            name = innerObj.getString("name");
                        }

                        int videoType = -1;
                        if (!innerObj.isNull("videoType")) {
                            videoType = innerObj.getInt("videoType");
                        }

                        tempObject.setCCvideoID(tempCCVideoId);
                        tempObject.setName(name);
                        tempObject.setVideoId(tempVideoId);
                        tempObject.setVideoType(videoType);
                        // Returns as soon as the first element is copied; the null returns below
                        // cover the empty and missing cases.
                        return tempObject;
                    }

                    return null;
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the top-level message, or "" when it is missing, JSON null, or the text isn't JSON.
     * parseErrorMessage returns null in those same cases, so choose by which empty value the
     * caller checks for.
     */
    public static String parseMessage(String response) {
        // The full response text is logged under the tag "HttpTool" before any parsing, so it
        // appears even when parsing fails.
        LogUtils2.e("HttpTool", "getMessage---json---" + response);
        String message = "";

        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("message") && !obj.isNull("message")) {
                message = obj.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null: a failed parse falls through with the initial "".
        return message;
    }

    /**
     * Builds the ranking map from the response decoded by JsonUtils.fromJson into
     * YesterdayRankBean. Entries with type 1 are sorted by their server sort value and stored
     * under keys 1..n; any other type goes to key 0, and when several do, the last one wins.
     * Returns null if nothing was added or if decoding fails, including when getData() returns
     * null.
     */
    public static Map<Integer, YesterdayRanking> parseYesterdayRanking(String resultString) {
        List<YesterdayRanking> weekList = new ArrayList();
        YesterdayRanking mYesterdayRanking;

        try {
            Map<Integer, YesterdayRanking> dataMap = new HashMap();
            YesterdayRankBean yesterdayRankBean = (YesterdayRankBean) JsonUtils.fromJson(resultString, YesterdayRankBean.class);
            List<YesterdayRankBean.DataBean> tempArrayList = yesterdayRankBean.getData();

            // tempArrayList.size() throws NullPointerException if the decoded bean holds no data
            // list; the catch turns that into a null result.
            for(int i = 0; i < tempArrayList.size(); ++i) {
                YesterdayRankBean.DataBean filedYesterdayRank = tempArrayList.get(i);
                String name = filedYesterdayRank.getName();
                int sort = filedYesterdayRank.getSort();
                String logoPath = filedYesterdayRank.getLogoPath();
                String score = filedYesterdayRank.getScore();
                String cycle = filedYesterdayRank.getCycle();
                int type = filedYesterdayRank.getType();
                mYesterdayRanking = new YesterdayRanking(name, sort, logoPath, score, cycle, type);
                // Only type 1 counts as ranked here; parseYesterdayRankMap instead puts type 2 at
                // key 0 and places the rest by their sort value.
                if (type == 1) {
                    weekList.add(mYesterdayRanking);
                } else {
                    // Each non-type-1 entry overwrites key 0, so with two such entries only the
                    // later one survives.
                    dataMap.put(0, mYesterdayRanking);
                }
            }

            // Ascending by the server's sort value, so the smallest sort becomes rank 1.
            Collections.sort(weekList, new Comparator<YesterdayRanking>() {
                @Override
                public int compare(YesterdayRanking lhs, YesterdayRanking rhs) {
                    // Negative when lhs belongs first: sorts 2 and 5 give -3, placing 2 ahead of
                    // 5.
                    return lhs.getSort() - rhs.getSort();
                }
            });
            // Key 0 holds the user's own entry; ranked entries are renumbered from 1 by sort order
            if (weekList.size() > 0) {
                for(int i = 0; i < weekList.size(); ++i) {
                    // Overwrites each entry's sort with its position and uses that as the key.
                    // Example: server sorts 5, 2, 9 are ordered 2, 5, 9 and stored at keys 1, 2, 3
                    // with sorts 1, 2, 3, so gaps in the server's numbering disappear before
                    // buildRankText checks keys 1 to 3.
                    weekList.get(i).setSort(i + 1);
                    dataMap.put(i + 1, weekList.get(i));
                }
            }

            // An empty map becomes null, which buildRankText reports as its no-data text.
            return dataMap.size() > 0 ? dataMap : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads id, a title and publishTime for each element. Returns null for a missing, null or
     * empty data array, or on any parse failure.
     */
    public static List<NoticeBulletinTitle> parseNoticeBulletins(String resultString) {
        try {
            List<NoticeBulletinTitle> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    // publishTime defaults to -1 when absent; when present it must be integer
                    // text.
                    long publishTime = -1L;
                    String tempId = "";
                    if (!innerObj.isNull("id")) {
                        tempId = innerObj.getString("id");
                    }

                    String tempTitle = "";
                    if (!innerObj.isNull("name")) {
                        tempTitle = innerObj.getString("name");
                    }

                    // title is read after name and overwrites it, so a response carrying both keys
                    // keeps title, and name is used only when title is missing or null.
                    if (!innerObj.isNull("title")) {
                        tempTitle = innerObj.getString("title");
                    }

                    if (!innerObj.isNull("publishTime")) {
                        publishTime = Long.parseLong(innerObj.getString("publishTime"));
                    }

                    tempArrayList.add(new NoticeBulletinTitle(tempId, tempTitle, publishTime));
                }
            }

            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a single record from data.info into a ProjectClassName. If data is missing or null, a
     * ProjectClassName filled entirely with the defaults below is returned, not null; if data
     * exists but has no info object, getJSONObject throws and null is returned.
     */
    public static ProjectClassName parseProjectClass(String resultString) {
        try {
            long id = -1L;
            long projectId = -1L;
            String projectName = "";
            String className = "";
            String logoImage = "";
            String orgId = "";
            long startTime = -1L;
            String startTime1 = "";
            long endTime = -1L;
            String endTime1 = "";
            int projectState = -1;
            int messageState = -1;
            int studyPct = 0;
            // showCert defaults to 1 and studyPct to 0, unlike the -1 defaults used for the ids,
            // times and states.
            int showCert = 1;
            // updateTime falls back to the literal placeholder text "xx-xx-xx" when absent.
            String updateTime = "xx-xx-xx";
            JSONObject obj = new JSONObject(resultString);
            if (obj.has("data") && !obj.isNull("data")) {
                JSONObject dataObj = obj.getJSONObject("data");
                // info is required once data exists; every field below is read from it, none from
                // data itself.
                JSONObject dataObjTwo = dataObj.getJSONObject("info");
                if (dataObjTwo.has("id") && !dataObjTwo.isNull("id")) {
                    id = Long.parseLong(dataObjTwo.getString("id"));
                }

                if (dataObjTwo.has("projectId") && !dataObjTwo.isNull("projectId")) {
                    projectId = Long.parseLong(dataObjTwo.getString("projectId"));
                }

                if (dataObjTwo.has("projectName") && !dataObjTwo.isNull("projectName")) {
                    projectName = dataObjTwo.getString("projectName");
                }

                if (dataObjTwo.has("className") && !dataObjTwo.isNull("className")) {
                    className = dataObjTwo.getString("className");
                }

                if (dataObjTwo.has("logoImage") && !dataObjTwo.isNull("logoImage")) {
                    logoImage = dataObjTwo.getString("logoImage");
                }

                if (dataObjTwo.has("orgId") && !dataObjTwo.isNull("orgId")) {
                    orgId = dataObjTwo.getString("orgId");
                }

                if (dataObjTwo.has("startTime") && !dataObjTwo.isNull("startTime")) {
                    // startTime and endTime use getLong directly, unlike most parsers here, which
                    // read text and call Long.parseLong; startTime1 and endTime1 are separate text
                    // fields.
                    startTime = dataObjTwo.getLong("startTime");
                }

                if (dataObjTwo.has("startTime1") && !dataObjTwo.isNull("startTime1")) {
                    startTime1 = dataObjTwo.getString("startTime1");
                }

                if (dataObjTwo.has("endTime") && !dataObjTwo.isNull("endTime")) {
                    endTime = dataObjTwo.getLong("endTime");
                }

                if (dataObjTwo.has("endTime1") && !dataObjTwo.isNull("endTime1")) {
                    endTime1 = dataObjTwo.getString("endTime1");
                }

                if (dataObjTwo.has("projectState") && !dataObjTwo.isNull("projectState")) {
                    projectState = dataObjTwo.getInt("projectState");
                }

                if (dataObjTwo.has("messageState") && !dataObjTwo.isNull("messageState")) {
                    messageState = dataObjTwo.getInt("messageState");
                }

                if (dataObjTwo.has("studyPct") && !dataObjTwo.isNull("studyPct")) {
                    studyPct = dataObjTwo.getInt("studyPct");
                }

                if (dataObjTwo.has("showCert") && !dataObjTwo.isNull("showCert")) {
                    showCert = dataObjTwo.getInt("showCert");
                }

                if (dataObjTwo.has("updateTime") && !dataObjTwo.isNull("updateTime")) {
                    updateTime = dataObjTwo.getString("updateTime");
                }
            }

            // ProjectClassName argument order: id, projectId, projectName, className, logoImage,
            // orgId, startTime, startTime1, endTime, endTime1, projectState, messageState,
            // studyPct, showCert, updateTime.
            ProjectClassName projectClassName = new ProjectClassName(id, projectId, projectName, className, logoImage, orgId, startTime, startTime1, endTime, endTime1, projectState, messageState, studyPct, showCert, updateTime);
            return projectClassName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the top-level message, or null when it is missing, JSON null, or the text can't be
     * parsed; parseMessage returns "" in those cases instead.
     */
    public static String parseErrorMessage(String resultString) {
        try {
            JSONObject obj = new JSONObject(resultString);
            return !obj.isNull("message") ? obj.getString("message") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the data array into Project objects and stamps each with the top-level resultCode. A
     * missing resultCode makes getInt throw, so the method returns null.
     */
    public static List<Project> parseProjects(String resultString) {
        try {
            List<Project> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            int resultCode = obj.getInt("resultCode");
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    long id = -1L;
                    if (!innerObj.isNull("id")) {
                        id = Long.parseLong(innerObj.getString("id"));
                    }

                    long courseProjectId = -1L;
                    if (!innerObj.isNull("courseProjectId")) {
                        courseProjectId = Long.parseLong(innerObj.getString("courseProjectId"));
                    }

                    long classId = -1L;
                    if (!innerObj.isNull("classId")) {
                        classId = Long.parseLong(innerObj.getString("classId"));
                    }

                    // Keys are renamed on the way in: name feeds className, imagePath feeds
                    // imgPath, giveState feeds onState, and publishState feeds grouppingState.
                    String className = "";
                    if (!innerObj.isNull("name")) {
                        className = innerObj.getString("name");
                    }

                    String orgName = "";
                    if (!innerObj.isNull("orgName")) {
                        orgName = innerObj.getString("orgName");
                    }

                    long startTime = 0L;
                    if (!innerObj.isNull("startTime")) {
                        startTime = Long.parseLong(innerObj.getString("startTime"));
                    }

                    long endTime = 0L;
                    if (!innerObj.isNull("endTime")) {
                        endTime = Long.parseLong(innerObj.getString("endTime"));
                    }

                    String studyState = "";
                    if (!innerObj.isNull("studyState")) {
                        studyState = innerObj.getString("studyState");
                    }

                    String imgPath = "";
                    if (!innerObj.isNull("imagePath")) {
                        imgPath = innerObj.getString("imagePath");
                    }

                    String onState = "";
                    if (!innerObj.isNull("giveState")) {
                        onState = innerObj.getString("giveState");
                    }

                    String grouppingState = "";
                    if (!innerObj.isNull("publishState")) {
                        grouppingState = innerObj.getString("publishState");
                    }

                    String maxPersonNum = "";
                    if (!innerObj.isNull("maxPersonNum")) {
                        maxPersonNum = innerObj.getString("maxPersonNum");
                    }

                    // auditState defaults to 0, while the three ids default to -1 and the two
                    // times to 0.
                    int auditState = 0;
                    if (!innerObj.isNull("auditState")) {
                        auditState = innerObj.getInt("auditState");
                    }

                    String reason = "";
                    if (!innerObj.isNull("reason")) {
                        reason = innerObj.getString("reason");
                    }

                    String orgId = "";
                    if (!innerObj.isNull("orgId")) {
                        orgId = innerObj.getString("orgId");
                    }

                    // Every Project from one response carries the same resultCode value.
                    tempArrayList.add(new Project(id, courseProjectId, className, orgName, startTime, endTime, studyState, imgPath, onState, resultCode, classId, grouppingState, maxPersonNum, auditState, reason, orgId));
                }
            }

            // Null for an empty or missing data array, as in the other list parsers.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one stage from data.data into a ProjectStage and attaches its itemList entries when
     * there are any. getFlag is 1 when at least one item was parsed and 0 otherwise, including
     * when itemList is present but empty. Returns null when resultCode is missing, data is missing
     * or null, or parsing fails.
     */
    public static ProjectStage parseProjectStage(String resultString) {
        try {
            JSONObject obj = new JSONObject(resultString);
            int resultCode = obj.getInt("resultCode");
            if (!obj.isNull("data")) {
                JSONObject dataObjectOne = obj.getJSONObject("data");
                if (!obj.isNull("data")) {
                    // A missing inner data object makes getJSONObject throw, so the method returns
                    // null rather than an empty stage.
                    JSONObject dataObjectTwo = dataObjectOne.getJSONObject("data");
                    String id = "";
                    if (!dataObjectTwo.isNull("id")) {
                        id = dataObjectTwo.getString("id");
                    }

                    String type = "";
                    if (!dataObjectTwo.isNull("type")) {
                        type = dataObjectTwo.getString("type");
                    }

                    String pName = "";
                    if (!dataObjectTwo.isNull("name")) {
                        pName = dataObjectTwo.getString("name");
                    }

                    String progressState = "";
                    if (!dataObjectTwo.isNull("progressState")) {
                        progressState = dataObjectTwo.getString("progressState");
                    }

                    long startTime = 0L;
                    if (!dataObjectTwo.isNull("startTime")) {
                        startTime = Long.parseLong(dataObjectTwo.getString("startTime"));
                    }

                    long endTime = 0L;
                    if (!dataObjectTwo.isNull("endTime")) {
                        endTime = Long.parseLong(dataObjectTwo.getString("endTime"));
                    }

                    long templateId = 0L;
                    if (!dataObjectTwo.isNull("templateId")) {
                        templateId = Long.parseLong(dataObjectTwo.getString("templateId"));
                    }

                    // Read with getString here; parseExaminationContents reads the same key via
                    // getDouble, so the two can render the same score differently.
                    String userScore = "";
                    if (!dataObjectTwo.isNull("userScore")) {
                        userScore = dataObjectTwo.getString("userScore");
                    }

                    String totalRatio = "";
                    if (!dataObjectTwo.isNull("totalRatio")) {
                        totalRatio = dataObjectTwo.getString("totalRatio");
                    }

                    String userHour = "";
                    if (!dataObjectTwo.isNull("userHour")) {
                        userHour = dataObjectTwo.getString("userHour");
                    }

                    // Stays null when itemList is absent; the check after the loop treats null the
                    // same as an empty list.
                    List<ExaminationContent> examinationContentList = null;
                    if (!dataObjectTwo.isNull("itemList")) {
                        examinationContentList = new ArrayList();
                        JSONArray examinationContentListJson = dataObjectTwo.getJSONArray("itemList");

                        for(int i = 0; i < examinationContentListJson.length(); ++i) {
                            JSONObject innerObj = examinationContentListJson.getJSONObject(i);
                            String assessNumTimes = "";
                            if (!innerObj.isNull("assessNumTimes")) {
                                assessNumTimes = innerObj.getString("assessNumTimes");
                            }

                            String chooseNumTimes = "";
                            if (!innerObj.isNull("chooseNumTimes")) {
                                chooseNumTimes = innerObj.getString("chooseNumTimes");
                            }

                            String userHourTwo = "";
                            if (!innerObj.isNull("userHour")) {
                                userHourTwo = innerObj.getString("userHour");
                            }

                            String userFinishNum = "";
                            if (!innerObj.isNull("userFinishNum")) {
                                userFinishNum = innerObj.getString("userFinishNum");
                            }

                            long userPercentage = 0L;
                            if (!innerObj.isNull("userPercentage")) {
                                userPercentage = Long.parseLong(innerObj.getString("userPercentage"));
                            }

                            long examinationItemId = 0L;
                            if (!innerObj.isNull("id")) {
                                // Long.valueOf gives the same value as Long.parseLong once
                                // unboxed, and throws on the same non-integer text.
                                examinationItemId = Long.valueOf(innerObj.getString("id"));
                            }

                            long segmentId = 0L;
                            if (!innerObj.isNull("segmentId")) {
                                segmentId = Long.parseLong(innerObj.getString("segmentId"));
                            }

                            int courseType = 0;
                            if (!innerObj.isNull("courseType")) {
                                courseType = innerObj.getInt("courseType");
                            }

                            String examinationItemType = "";
                            if (!innerObj.isNull("type")) {
                                examinationItemType = innerObj.getString("type");
                            }

                            String title = "";
                            if (!innerObj.isNull("title")) {
                                title = innerObj.getString("title");
                            }

                            String studyState = "";
                            if (!innerObj.isNull("studyState")) {
                                studyState = innerObj.getString("studyState");
                            }

                            int checkAssessment = -1;
                            if (!innerObj.isNull("checkAssessment")) {
                                checkAssessment = innerObj.getInt("checkAssessment");
                            }

                            examinationContentList.add(new ExaminationContent(examinationItemId, segmentId, examinationItemType, title, assessNumTimes, chooseNumTimes, userHourTwo, userPercentage, studyState, userFinishNum, checkAssessment, courseType));
                        }
                    }

                    // ProjectStage argument order: id, userHour, name, startTime, endTime,
                    // templateId, progressState, userScore, totalRatio, type.
                    ProjectStage tempStageData = new ProjectStage(id, userHour, pName, startTime, endTime, templateId, progressState, userScore, totalRatio, type);
                    // The list is attached only when non-empty, so a stage with getFlag 0 keeps
                    // whatever list the ProjectStage had from its constructor.
                    if (examinationContentList != null && examinationContentList.size() > 0) {
                        tempStageData.setExaminationContentList(examinationContentList);
                        tempStageData.setGetFlag(1);
                    } else {
                        tempStageData.setGetFlag(0);
                    }

                    return tempStageData;
                }
            }

            // Reached only when data is missing or JSON null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Array form of parseProjectStage: each data element is a stage object with the same keys,
     * parsed the same way, with getFlag set by whether that stage's own itemList produced any
     * entries. Returns null when there are no stages, when resultCode is missing, or when any
     * stage fails to parse.
     */
    public static ArrayList<ProjectStage> parseProjectStages(String resultString) {
        try {
            ArrayList<ProjectStage> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            int resultCode = obj.getInt("resultCode");
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject tempObjectOne = data.getJSONObject(i);
                    String type = "";
                    if (!tempObjectOne.isNull("type")) {
                        type = tempObjectOne.getString("type");
                    }

                    String id = "";
                    if (!tempObjectOne.isNull("id")) {
                        id = tempObjectOne.getString("id");
                    }

                    String pName = "";
                    if (!tempObjectOne.isNull("name")) {
                        pName = tempObjectOne.getString("name");
                    }

                    String progressState = "";
                    if (!tempObjectOne.isNull("progressState")) {
                        progressState = tempObjectOne.getString("progressState");
                    }

                    long startTime = 0L;
                    if (!tempObjectOne.isNull("startTime")) {
                        startTime = Long.parseLong(tempObjectOne.getString("startTime"));
                    }

                    long endTime = 0L;
                    if (!tempObjectOne.isNull("endTime")) {
                        endTime = Long.parseLong(tempObjectOne.getString("endTime"));
                    }

                    long templateId = 0L;
                    if (!tempObjectOne.isNull("templateId")) {
                        templateId = Long.parseLong(tempObjectOne.getString("templateId"));
                    }

                    String userScore = "";
                    if (!tempObjectOne.isNull("userScore")) {
                        userScore = tempObjectOne.getString("userScore");
                    }

                    String totalRatio = "";
                    if (!tempObjectOne.isNull("totalRatio")) {
                        totalRatio = tempObjectOne.getString("totalRatio");
                    }

                    String userHour = "";
                    if (!tempObjectOne.isNull("userHour")) {
                        userHour = tempObjectOne.getString("userHour");
                    }

                    List<ExaminationContent> examinationContentList = null;
                    // Each stage gets its own item list; items never carry over between stages.
                    if (!tempObjectOne.isNull("itemList")) {
                        examinationContentList = new ArrayList();
                        JSONArray examinationContentListJson = tempObjectOne.getJSONArray("itemList");

                        for(int j = 0; j < examinationContentListJson.length(); ++j) {
                            JSONObject innerObj = examinationContentListJson.getJSONObject(j);
                            String assessNumTimes = "";
                            if (!innerObj.isNull("assessNumTimes")) {
                                assessNumTimes = innerObj.getString("assessNumTimes");
                            }

                            String chooseNumTimes = "";
                            if (!innerObj.isNull("chooseNumTimes")) {
                                chooseNumTimes = innerObj.getString("chooseNumTimes");
                            }

                            String userHourTwo = "";
                            if (!innerObj.isNull("userHour")) {
                                userHourTwo = innerObj.getString("userHour");
                            }

                            String userFinishNum = "";
                            if (!innerObj.isNull("userFinishNum")) {
                                userFinishNum = innerObj.getString("userFinishNum");
                            }

                            long userPercentage = 0L;
                            if (!innerObj.isNull("userPercentage")) {
                                userPercentage = Long.parseLong(innerObj.getString("userPercentage"));
                            }

                            long examinationItemId = 0L;
                            if (!innerObj.isNull("id")) {
                                examinationItemId = Long.valueOf(innerObj.getString("id"));
                            }

                            long segmentId = 0L;
                            if (!innerObj.isNull("segmentId")) {
                                segmentId = Long.parseLong(innerObj.getString("segmentId"));
                            }

                            int courseType = 0;
                            if (!innerObj.isNull("courseType")) {
                                courseType = innerObj.getInt("courseType");
                            }

                            String examinationItemType = "";
                            if (!innerObj.isNull("type")) {
                                examinationItemType = innerObj.getString("type");
                            }

                            String title = "";
                            if (!innerObj.isNull("title")) {
                                title = innerObj.getString("title");
                            }

                            String studyState = "";
                            if (!innerObj.isNull("studyState")) {
                                studyState = innerObj.getString("studyState");
                            }

                            int checkAssessment = -1;
                            if (!innerObj.isNull("checkAssessment")) {
                                checkAssessment = innerObj.getInt("checkAssessment");
                            }

                            examinationContentList.add(new ExaminationContent(examinationItemId, segmentId, examinationItemType, title, assessNumTimes, chooseNumTimes, userHourTwo, userPercentage, studyState, userFinishNum, checkAssessment, courseType));
                        }
                    }

                    ProjectStage tempStageData = new ProjectStage(id, userHour, pName, startTime, endTime, templateId, progressState, userScore, totalRatio, type);
                    if (examinationContentList != null && examinationContentList.size() > 0) {
                        tempStageData.setExaminationContentList(examinationContentList);
                        tempStageData.setGetFlag(1);
                    } else {
                        tempStageData.setGetFlag(0);
                    }

                    // Stages are kept in response order.
                    tempArrayList.add(tempStageData);
                }
            }

            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns page.totalCount, or 0 when page or totalCount is missing or the text isn't JSON, so
     * a real count of 0 and a failure look the same.
     */
    public static int parseTotalCount(String resultString) {
        int totalCount = 0;

        try {
            JSONObject obj = new JSONObject(resultString);
            // The count lives under a top-level page object, not under data.
            JSONObject tempPage = obj.getJSONObject("page");
            totalCount = tempPage.getInt("totalCount");
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
            return totalCount;
        }
    }

    /**
     * Like parseSearchList, puts a placeholder module with id -1 first whenever data is present,
     * so an empty array still yields one entry. Module ids are integer text parsed to long; a
     * non-integer id makes the whole list null.
     */
    public static List<Request_Course_Module> parseCourseModules(String resultString) {
        try {
            List<Request_Course_Module> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");
                tempArrayList.add(new Request_Course_Module(-1L, "全部课程模块"));

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    long id = -1L;
                    String name = "";
                    if (!innerObj.isNull("id")) {
                        id = Long.parseLong(innerObj.getString("id"));
                    }

                    if (!innerObj.isNull("name")) {
                        name = innerObj.getString("name");
                    }

                    // An element without an id keeps -1, the same id as the placeholder.
                    tempArrayList.add(new Request_Course_Module(id, name));
                }
            }

            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses course rows, including the teacherName array. Unlike the other parsers, type,
     * coursewareType and coursewareCode each have their own try, so a value that can't be read as
     * an int leaves that field at its default and the row is still added.
     */
    public static List<RequiredElectiveCourse> parseRequiredElectiveCourses(String resultString) {
        try {
            List<RequiredElectiveCourse> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String tempId = "";
                    if (!innerObj.isNull("id")) {
                        tempId = innerObj.getString("id");
                    }

                    String tempName = "";
                    if (!innerObj.isNull("name")) {
                        tempName = innerObj.getString("name");
                    }

                    String tempDuration = "";
                    if (!innerObj.isNull("duration")) {
                        tempDuration = innerObj.getString("duration");
                    }

                    String tempDurationTxt = "";
                    if (!innerObj.isNull("durationTxt")) {
                        tempDurationTxt = innerObj.getString("durationTxt");
                    }

                    String tempLogoPath = "";
                    if (!innerObj.isNull("logoPath")) {
                        tempLogoPath = innerObj.getString("logoPath");
                    }

                    double tempProgress = 0.0D;
                    if (!innerObj.isNull("progress")) {
                        tempProgress = innerObj.getDouble("progress");
                    }

                    int tempThirdPlatform = 0;
                    if (!innerObj.isNull("thirdPlatform")) {
                        tempThirdPlatform = innerObj.getInt("thirdPlatform");
                    }

                    int tempThirdCourse = 0;
                    if (!innerObj.isNull("thirdCourse")) {
                        tempThirdCourse = innerObj.getInt("thirdCourse");
                    }

                    // Always a non-null list, empty when teacherName is absent; a teacherName that
                    // isn't an array throws and the whole method returns null.
                    List<String> tempTeacherNameList = new ArrayList();
                    if (!innerObj.isNull("teacherName")) {
                        JSONArray teacherNames = innerObj.getJSONArray("teacherName");

                        for(int j = 0; j < teacherNames.length(); ++j) {
                            // Each entry is read with getString, in array order.
                            tempTeacherNameList.add(teacherNames.getString(j));
                        }
                    }

                    int tempCourseType = 0;
                    if (!innerObj.isNull("type")) {
                        // A failure here is printed and the loop continues, so tempCourseType
                        // keeps 0 instead of nulling the whole result.
                        try {
                            tempCourseType = innerObj.getInt("type");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    int coursewareType = 0;
                    if (!innerObj.isNull("coursewareType")) {
                        try {
                            coursewareType = innerObj.getInt("coursewareType");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // coursewareCode defaults to -1, while type and coursewareType default to 0.
                    int coursewareCode = -1;
                    if (!innerObj.isNull("coursewareCode")) {
                        try {
                            coursewareCode = innerObj.getInt("coursewareCode");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // coursewareAddress stays null, not "", when absent, so callers must
                    // null-check it.
                    String coursewareAddress = null;
                    if (!innerObj.isNull("coursewareAddress")) {
                        coursewareAddress = innerObj.getString("coursewareAddress");
                    }

                    tempArrayList.add(new RequiredElectiveCourse(tempId, tempName, tempDuration, tempDurationTxt, tempProgress, tempTeacherNameList, tempLogoPath, tempThirdPlatform, tempThirdCourse, tempCourseType, coursewareType, coursewareCode, coursewareAddress));
                }
            }

            // Null for an empty or missing data array, or if any field outside the three guarded
            // ints fails.
            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One StudyTalkGroup per data element. The logo comes from projectLogoImage and is passed to
     * the constructor last, after lastMessageTime.
     */
    public static List<StudyTalkGroup> parseStudyTalkGroups(String resultString) {
        try {
            List<StudyTalkGroup> tempArrayList = new ArrayList();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String projectId = "";
                    if (!innerObj.isNull("projectId")) {
                        projectId = innerObj.getString("projectId");
                    }

                    String classId = "";
                    if (!innerObj.isNull("classId")) {
                        classId = innerObj.getString("classId");
                    }

                    String classname = "";
                    if (!innerObj.isNull("className")) {
                        classname = innerObj.getString("className");
                    }

                    String logoImage = "";
                    if (!innerObj.isNull("projectLogoImage")) {
                        logoImage = innerObj.getString("projectLogoImage");
                    }

                    int classStudentCount = 0;
                    if (!innerObj.isNull("classStudentCount")) {
                        classStudentCount = innerObj.getInt("classStudentCount");
                    }

                    long lastMessageTime = 0L;
                    if (!innerObj.isNull("lastMessageTime")) {
                        // lastMessageTime must be integer text; other text throws and returns null
                        // for the whole list.
                        lastMessageTime = Long.parseLong(innerObj.getString("lastMessageTime"));
                    }

                    tempArrayList.add(new StudyTalkGroup(projectId, classId, classname, classStudentCount, lastMessageTime, logoImage));
                }
            }

            return tempArrayList.size() > 0 ? tempArrayList : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the object returned by User.getInstance() from data.memVo and returns it, rather than
     * creating a new User. All five values are read before any setter runs, so a failure while
     * reading leaves that object's fields as they were.
     */
    public static User parseUser(String resultString) {
        try {
            User user = User.getInstance();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONObject dataobj = obj.getJSONObject("data");
                // When data or memVo is missing, no setter runs and the method returns null.
                if (!dataobj.isNull("memVo")) {
                    JSONObject innerObj = dataobj.getJSONObject("memVo");
                    String userId = "";
                    if (!innerObj.isNull("id")) {
                        userId = innerObj.getString("id");
                    }

                    String userName = "";
                    if (!innerObj.isNull("name")) {
                        userName = innerObj.getString("name");
                    }

                    String mobile = "";
                    if (!innerObj.isNull("mobile")) {
                        mobile = innerObj.getString("mobile");
                    }

                    String realName = "";
                    if (!innerObj.isNull("realName")) {
                        realName = innerObj.getString("realName");
                    }

                    String logoImage = "";
                    if (!innerObj.isNull("logoImage")) {
                        logoImage = innerObj.getString("logoImage");
                    }

                    // A missing key writes "" over the stored value, so a partial memVo clears
                    // fields set by an earlier call.
                    user.setId(userId);
                    user.setName(userName);
                    user.setMobile(mobile);
                    user.setRealName(realName);
                    user.setLogoImage(logoImage);
                    return user;
                }
            }

            // Null here means data or memVo was absent; the shared user object wasn't changed by
            // this call.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ranking parser that reads the JSON directly with org.json. Each element goes to one key by
     * rules checked in order: type 2 to key 0; otherwise sort 1, 2 or 3 to the matching key;
     * anything else is dropped. A later element overwrites an earlier one with the same key, and
     * sort values aren't renumbered, so a response without sort 1 leaves key 1 empty.
     */
    public static Map<Integer, YesterdayRanking> parseYesterdayRankMap(String resultString) {
        try {
            Map<Integer, YesterdayRanking> dataMap = new HashMap();
            JSONObject obj = new JSONObject(resultString);
            if (!obj.isNull("data")) {
                JSONArray data = obj.getJSONArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    JSONObject innerObj = data.getJSONObject(i);
                    String name = "";
                    if (!innerObj.isNull("name")) {
                        name = innerObj.getString("name");
                    }

                    // sort and type default to -1, which matches no branch below, so an entry
                    // missing sort is kept only if its type is 2.
                    int sort = -1;
                    if (!innerObj.isNull("sort")) {
                        sort = innerObj.getInt("sort");
                    }

                    String logoPath = "";
                    if (!innerObj.isNull("logoPath")) {
                        logoPath = innerObj.getString("logoPath");
                    }

                    String score = "";
                    if (!innerObj.isNull("score")) {
                        score = innerObj.getString("score");
                    }

                    String cycle = "";
                    if (!innerObj.isNull("cycle")) {
                        cycle = innerObj.getString("cycle");
                    }

                    int type = -1;
                    if (!innerObj.isNull("type")) {
                        type = innerObj.getInt("type");
                    }

                    YesterdayRanking mYesterdayRanking = new YesterdayRanking(name, sort, logoPath, score, cycle, type);
                    // The type check comes first, so a type-2 entry with sort 1 fills key 0, not
                    // key 1.
                    if (type == 2) {
                        dataMap.put(0, mYesterdayRanking);
                    } else if (sort == 1) {
                        dataMap.put(1, mYesterdayRanking);
                    } else if (sort == 2) {
                        dataMap.put(2, mYesterdayRanking);
                    } else if (sort == 3) {
                        dataMap.put(3, mYesterdayRanking);
                    }
                }
            }

            // Null when no element matched a key, which buildRankText reports as its no-data text.
            return dataMap.size() > 0 ? dataMap : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Classifies a ranking map by which of keys 0 to 3 are present. Example: keys {0, 1, 2} return
     * the SelfRank2Message text, keys {1} return NoSelfRank1Message, and keys {0, 2, 3} return ""
     * because key 1 is required for every ranked case.
     */
    public static String buildRankText(Map<Integer, YesterdayRanking> dataMap) {
        // A null or empty map returns the NoDataMessage text, from the else branch at the end.
        if (dataMap != null && dataMap.size() > 0) {
            YesterdayRanking self = dataMap.get(0);
            YesterdayRanking ordinal1 = dataMap.get(1);
            YesterdayRanking ordinal2 = dataMap.get(2);
            YesterdayRanking ordinal3 = dataMap.get(3);
            // Key 0 being present selects the self texts; its value isn't otherwise inspected.
            if (self != null) {
                // Checked from three down so the longest run starting at key 1 wins; keys 1 and 3
                // without 2 count as one.
                if (ordinal1 != null && ordinal2 != null && ordinal3 != null) {
                    return "有自己数据并且排行3个人";
                }

                if (ordinal1 != null && ordinal2 != null) {
                    return "有自己数据并且排行2个人";
                }

                if (ordinal1 != null) {
                    return "有自己数据并且排行1个人";
                }
            } else {
                // Same cascade without key 0; the one-entry text here differs from the two- and
                // three-entry texts in its opening characters.
                if (ordinal1 != null && ordinal2 != null && ordinal3 != null) {
                    return "没自己数据并且排行3个人";
                }

                if (ordinal1 != null && ordinal2 != null) {
                    return "没自己数据并且排行2个人";
                }

                if (ordinal1 != null) {
                    return "没有自己数据并且排行1个人";
                }
            }

            // Reached when key 1 is absent, for example a map holding only key 0, or only keys 2
            // and 3.
            return "";
        } else {
            // Matches the NoDataMessage constant's text.
            return "完全没数据";
        }
    }
}
