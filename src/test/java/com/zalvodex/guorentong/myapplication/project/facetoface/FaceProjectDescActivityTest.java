/*
 * Walks a face-to-face training project through its screens under Robolectric, against a fake
 * server. setUp seeds the server's Store with an account, a to-do notice, a project and a course,
 * and each test reaches its screen by tapping that notice on the study tab. The maps held in
 * fields are the same objects the store's lists hold. A test edits them before starting a screen
 * to change what the server answers, and reads them afterwards to see what the app wrote. start
 * checks each Intent's target before building it, and firstRow lays a screen out at phone size
 * before rows are touched.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.HttpClientManager;
import app.notice.TodoNoticePopup;
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment;

import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * A face-to-face project, entered as the study tab's to-do notice enters it: the project's home
 * shows the project and its class's courses, and its teachers tab the class's teachers (a long
 * description folded until "展开" is tapped); a course's description signs the user in at the
 * course's place; a project that asks for information first opens the information form, which
 * stores what is given or refuses a wrong e-mail address, and one the server does not know shows
 * its message. The project's homework tab opens a homework, and
 * takes back one handed in, hands a returned one in again, or shows a classmate's answer; a course
 * lists its own homework, answered and handed in for the member and the class's course, and
 * an online discussion course opens its discussion; a certificate not earned says why on its tab,
 * an issued one shows its details and its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectDescActivityTest {
    /**
     * Supplies the fake server; its store is where setUp seeds records and where tests check what
     * the app sent.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;
    /**
     * The seeded records are kept so a test can change them in place after setUp. The store's
     * lists hold these same maps, so an edit shows in the server's later answers, and the server's
     * own writes can be read back here.
     */
    private Map<String, Object> project;
    private Map<String, Object> todo;
    private Map<String, Object> course;

    @Before
    public void setUp() {
        // Drops any HTTP client, to-do popup and default event bus a previous test left behind, so
        // this test's screens build new ones.
        HttpClientManager.instance = null;
        TodoNoticePopup.setInstance(null);
        ServerRule.setDefaultEventBus(null);
        store = serverRule.server.store;
        // The account the app acts as. Its issued token and its id go into User, so requests from
        // the screens carry them.
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        // the member's id, as the login stores it beside the token
        User.getInstance().storeID(RuntimeEnvironment.getApplication(), account.id);
        todo = new LinkedHashMap<>();
        todo.put("userId", account.id);
        todo.put("content", "面授项目开课了");
        todo.put("readFlag", 1);
        // urlName picks where the notice leads; the homework and questionnaire tests replace this
        // value with their own.
        todo.put("urlName", "0");
        // The hyperlink's tccProjectId matches the project's id 501 below, which ties the notice
        // to that project.
        todo.put("hyperlink", "{\"tccProjectId\":\"501\",\"selId\":\"77\",\"projectId\":\"301\"}");
        store.list("mine.todos").add(todo);
        project = new LinkedHashMap<>();
        project.put("id", "501");
        project.put("projectName", "乡村振兴专题面授班");
        // Class 601 ties the project to the course here, and to the teachers, homework and
        // questionnaires that tests add with the same class id.
        project.put("classesId", "601");
        project.put("classesName", "一班");
        // Shown on the home as "40人".
        project.put("accountCount", 40);
        // Off by default; tests turn hasTask on for the homework tab and needInfo on to open the
        // information form first.
        project.put("hasTask", false);
        project.put("hasFile", false);
        project.put("needInfo", false);
        store.list("faceProjects").add(project);
        // The sign-in window runs from an hour before now to an hour after, so it is open whenever
        // the test runs.
        long now = System.currentTimeMillis();
        course = new LinkedHashMap<>();
        course.put("id", "801");
        course.put("classesId", "601");
        course.put("courseName", "乡村治理");
        course.put("teachWay", 0);
        course.put("courseState", 1);
        // The sign-in test puts the user at 39.9050, 116.4080, which is 0.0008° north (about 89 m)
        // and 0.0006° east (about 51 m at this latitude) of here: roughly 103 m away.
        course.put("lat", "39.9042");
        course.put("lng", "116.4074");
        course.put("clockDistance", "200");
        course.put("signoutFlag", "0");
        course.put("signinTimeBegin", now - 3600000L);
        course.put("signinTimeEnd", now + 3600000L);
        course.put("accountAccount", 40);
        store.list("faceCourses").add(course);
    }

    /** Taps the to-do notice on the study tab and returns the screen it opened. */
    private static Intent tapTheNotice() {
        // Builds the main screen. The study tab pops up the seeded to-do notice only once the
        // server has answered, hence the wait below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        ServerRule.waitFor(() -> study.popupWindow != null && study.popupWindow.isShowing());
        study.popupWindow.getContentView().findViewById(R.id.tvNotice).performClick();
        // peek leaves the Intent queued while waiting. getNextStartedActivity then takes it off,
        // so a later read on this activity sees only newer starts.
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the notice opened nothing");
        }
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the Intent's target first, so a notice that led elsewhere fails here instead of
        // building the wrong screen from its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests are under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theProjectShowsItsClassAndCourses() {
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        assertEquals("乡村振兴专题面授班", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        // tvTeacherValue carries the class name, and tvSignInValue the member count with 人
        // appended.
        assertEquals("一班", ((TextView) home.findViewById(R.id.tvTeacherValue)).getText().toString());
        assertEquals("40人", ((TextView) home.findViewById(R.id.tvSignInValue)).getText().toString());
        View row = firstCourse(home);
        assertTrue(((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString().endsWith("乡村治理"));
        // the row is of its own height, and its tap target holds what it shows
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight());
        View target = row.findViewById(R.id.constraint_layout);
        assertTrue(target.isShown() && target.getHeight() > 0);
        // teachWay 0, as seeded in setUp, yields the offline-course label.
        assertEquals("线下课", ((TextView) target.findViewById(R.id.tvCourseType)).getText().toString());

        // the course's description, where the user signs in at the course's place
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fixes the position the screen reads to about 100 m from the course's coordinates.
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        target.performClick();
        MyCourseDescActivity desc = start(MyCourseDescActivity.class, shadowOf(home).getNextStartedActivity());
        TextView title = desc.findViewById(R.id.tvTitle);
        ServerRule.waitFor(() -> title.getText().length() > 0);
        assertTrue(title.getText().toString().endsWith("乡村治理"));
        // Runs main-thread work posted within the next second, so the position has reached the
        // screen before the sign-in label is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PersonalTab.shows(desc, desc.getString(R.string.sign_in_now)));
        TextView button = desc.findViewById(R.id.tvPositive);
        button.performClick();
        // The label changes only after the server answers the sign-in, hence the wait.
        ServerRule.waitFor(() -> desc.getString(R.string.checked_in).contentEquals(button.getText()));
        assertEquals(desc.getString(R.string.checked_in), button.getText().toString());
        // The server stored exactly one sign record for the tap.
        assertEquals(1, store.list("signs").size());
    }

    @Test
    public void theTeachersTabListsTheClasssTeachers() {
        // three lines, where the row shows two (Robolectric's text layout breaks lines only at line ends)
        String description = "教授，博士生导师。\n长期从事乡村治理与基层党建研究。\n主持国家社科基金项目三项。";
        // Teacher 71 belongs to class 601, so the project's teachers tab lists it.
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("id", 71);
        teacher.put("classesId", "601");
        teacher.put("teacherName", "李明");
        teacher.put("description", description);
        store.list("faceTeachers").add(teacher);
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.slTab);
        // Tabs appear only after the project loads; index 1 is the teachers tab.
        ServerRule.waitFor(() -> tabs.getTabCount() > 1);
        assertEquals("授课教师", String.valueOf(tabs.getTabAt(1).getText()));
        tabs.getTabAt(1).view.performClick();
        View row = firstRow(home, R.id.rvFaceProjectTeacher);
        assertEquals("李明", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // the long description shows folded to its beginning, with "展开" to tap
        String folded = ((TextView) row.findViewById(R.id.tvFoldDesc)).getText().toString();
        // The folded text ends in "...", and without those three dots it is the start of the
        // description. More than ten characters rules out an almost empty fold.
        assertTrue(folded, folded.endsWith("...") && folded.length() > 10
                && description.startsWith(folded.substring(0, folded.length() - 3)));
        assertTrue(row.findViewById(R.id.tvFoldDesc).isShown() && !row.findViewById(R.id.tvExpandDesc).isShown());
        // the tab measures with its own hidden view, as wide as the rows, not with a row's folded-away one
        TextView measuring = kotlinx.android.synthetic.main.fragment_face_teacher_list.FragmentFaceTeacherListViewsKt
                .getTvExpandDesc(tab(home, FaceCourseTeacherListFragment.class));
        // The tab's own tvExpandDesc, read through the Kotlin synthetic accessor for the
        // fragment's layout, is hidden but measured to the row's width.
        assertTrue(!measuring.isShown() && measuring.getMeasuredWidth() == row.getWidth());
        TextView expand = row.findViewById(R.id.tvFoldClick);
        assertTrue(expand.isShown() && expand.isEnabled());
        assertEquals("展开", expand.getText().toString());
        expand.performClick();
        // Fetched again after a fresh layout, since the tap changes what the row shows and how
        // tall it is.
        row = firstRow(home, R.id.rvFaceProjectTeacher);
        TextView whole = row.findViewById(R.id.tvExpandDesc);
        assertTrue(whole.isShown() && !row.findViewById(R.id.tvFoldDesc).isShown());
        // Once expanded, the row shows the whole description, line breaks included.
        assertEquals(description, whole.getText().toString());
        TextView fold = row.findViewById(R.id.tvExpandClick);
        assertTrue(fold.isShown());
        assertEquals("收起", fold.getText().toString());
    }

    @Test
    public void theCertificateTabSaysWhyThereIsNone() {
        // With certificateState 4, the certificate tab shows no_satisfied instead of a
        // certificate.
        project.put("certificateState", 4);
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.slTab);
        // Waits for a third tab; index 2 is the certificate tab.
        ServerRule.waitFor(() -> tabs.getTabCount() > 2);
        assertEquals("证书下载", String.valueOf(tabs.getTabAt(2).getText()));
        tabs.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (the pager scrolls to the tab only as it draws, which Robolectric does not)
        assertTrue(PersonalTab.find(home.getWindow().getDecorView(), home.getString(R.string.no_satisfied)) != null);
    }

    @Test
    public void anIssuedCertificateShowsItsDetails() {
        // The picture is served by the fake server. The thumbnail's URL differs only by "?thumb",
        // so the test can tell which one the enlarged view receives.
        String file = serverRule.server.baseUrl() + "/certificates/501.png";
        project.put("certificateState", 1);
        project.put("certificateNumber", "MS2024-0601");
        project.put("certificateCreateTime", "2024-06-01");
        project.put("discription", "完成全部面授课程");
        project.put("certificateUrl", file);
        project.put("certificateThumbnailUrl", file + "?thumb");
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.slTab);
        ServerRule.waitFor(() -> tabs.getTabCount() > 2);
        tabs.getTabAt(2).view.performClick();
        // The tab is made only after the click, and filled only after its request, so the wait
        // covers the fragment first and then its thumbnail URL.
        ServerRule.waitFor(() -> tab(home, CertificateDownloadFragment.class) != null && !tab(home, CertificateDownloadFragment.class).getThumbnailUrl().isEmpty());
        // (the pager scrolls to the tab only as it draws, which Robolectric does not)
        View tab = tab(home, CertificateDownloadFragment.class).getView();
        View picture = tab.findViewById(R.id.ivCertificate);
        assertTrue(picture.isShown());
        assertTrue(PersonalTab.find(tab, "MS2024-0601") != null);
        // The creation date shows together with its label, as one text.
        assertTrue(PersonalTab.find(tab, "生成证书时间：2024-06-01") != null);
        assertTrue(PersonalTab.find(tab, "完成全部面授课程") != null);
        assertTrue(PersonalTab.find(tab, home.getString(R.string.face_certificate_save)) != null);
        // the certificate's picture, as the server gives it, opens enlarged
        picture.performClick();
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(com.zalvodex.guorentong.myapplication.project.PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen receives the thumbnail URL, not certificateUrl.
        assertEquals(file + "?thumb", photo.getStringExtra("photo"));
    }

    /** The information form, opened by the notice of a project that asks for an e-mail address first. */
    private FaceProjectCompleteInfoActivity informationForm(String email) {
        // needInfo makes the notice lead to the information form instead of the project's home,
        // which start checks.
        project.put("needInfo", true);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "6");
        item.put("type", 1);
        item.put("name", "电子邮箱");
        item.put("value", email);
        // A single item, the e-mail field, with the given value already filled in.
        project.put("infoSet", java.util.Collections.singletonList(item));
        FaceProjectCompleteInfoActivity form = start(FaceProjectCompleteInfoActivity.class, tapTheNotice());
        RecyclerView rows = form.findViewById(R.id.rvCompleteInfo);
        // Waits until the form's list holds at least three rows, so the field row is bound before
        // the test reads it.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() > 2);
        return form;
    }

    @Test
    public void theGivenInformationIsStored() {
        FaceProjectCompleteInfoActivity form = informationForm("xiaoming@example.cn");
        // the form fills the page below its title: the field with its name and value, and the submit
        assertTrue(PersonalTab.shows(form, form.getString(R.string.join_train_info)));
        assertTrue(PersonalTab.shows(form, "电子邮箱"));
        assertTrue(PersonalTab.shows(form, "xiaoming@example.cn"));
        // the value in a field across the row
        assertTrue(form.findViewById(R.id.etValue).getWidth() > 540);
        PersonalTab.press(form, "提交");
        // The form finishes once the submission succeeds, which the toast then confirms.
        ServerRule.waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        // The server keeps the value under "email" in the first stored record.
        assertEquals("xiaoming@example.cn", store.list("faceProjectInfos").get(0).get("email"));
    }

    @Test
    public void aWrongEmailIsRefused() {
        FaceProjectCompleteInfoActivity form = informationForm("xiaoming");
        // rightTv submits the form. An address with no domain is refused with a toast, and nothing
        // is stored.
        form.findViewById(R.id.rightTv).performClick();
        assertEquals(form.getString(R.string.input_correct_email), ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("faceProjectInfos").isEmpty());
    }

    @Test
    public void anUnknownProjectShowsTheServersMessage() {
        // With the project gone, the server answers with a message, which the home shows in
        // tv_empty in place of the project.
        store.list("faceProjects").clear();
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        assertEquals("项目不存在", ((TextView) home.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void theQuestionnaireTabOpensAQuestionnaireToAnswer() {
        project.put("hasNaire", true);
        // hasNaire together with urlName "13" opens the home on its questionnaire list, which
        // firstRow then reads straight away.
        todo.put("urlName", "13");
        Map<String, Object> questionnaire = new LinkedHashMap<>();
        questionnaire.put("classId", "601");
        questionnaire.put("questionNaireId", "71");
        // setNaireId is the id the survey URL carries; targetId matches the course's id.
        questionnaire.put("setNaireId", "3071");
        questionnaire.put("naireName", "课程满意度调查");
        questionnaire.put("surveryGoalName", "乡村治理");
        questionnaire.put("targetId", "801");
        store.list("faceQuestionnaires").add(questionnaire);
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        // the questionnaire's row, as high as what it holds, with its labelled answer button
        View row = firstRow(home, R.id.rvFaceQuestionnaire);
        // Less than half the list's height, so the row wraps its contents instead of filling the
        // list.
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2);
        assertTrue(PersonalTab.shows(home, "课程满意度调查"));
        assertTrue(PersonalTab.shows(home, "答卷"));
        PersonalTab.find(row, "答卷").performClick();
        // the survey opens on the questionnaire, for the member
        ServerRule.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals(com.zalvodex.guorentong.myapplication.TrainWebActivity.class.getName(), survey.getComponent().getClassName());
        String url = survey.getStringExtra("url");
        // The survey URL carries setNaireId as a path segment and the member's id as userId.
        assertTrue(url, url.contains("/3071?") && url.contains("userId=" + store.findAccount("student").id));
    }

    /** The homework tab, as a homework notice opens it, with one homework of the class's course. */
    private FaceProjectDescActivity homeworkTab() {
        // hasTask adds the homework tab, and urlName "5" opens the home on it.
        project.put("hasTask", true);
        todo.put("urlName", "5");
        Map<String, Object> homework = new LinkedHashMap<>();
        // Homework 901 is the one that answer() links answers to; classId and courseId match the
        // seeded class and course.
        homework.put("id", "901");
        homework.put("classId", "601");
        homework.put("courseId", "801");
        homework.put("courseName", "乡村治理");
        homework.put("taskName", "调研报告");
        homework.put("title", "写一份本村的调研报告");
        homework.put("reviewType", 1);
        homework.put("viewFlag", 1);
        store.list("faceHomeworks").add(homework);
        return start(FaceProjectDescActivity.class, tapTheNotice());
    }

    @Test
    public void theHomeworkTabOpensAHomework() {
        FaceProjectDescActivity home = homeworkTab();
        // the homework's row is as high as what it holds, its answer button labelled
        View row = firstRow(home, R.id.rvFaceHomework);
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2);
        assertTrue(PersonalTab.shows(home, "作答"));
        PersonalTab.find(row, "作答").performClick();
        // 作答 opens the homework's own screen, whose submit button and question appear once its
        // request returns.
        FaceHomeworkDescActivity desc = start(FaceHomeworkDescActivity.class, shadowOf(home).getNextStartedActivity());
        ServerRule.waitFor(() -> PersonalTab.shows(desc, "提交") && PersonalTab.shows(desc, "写一份本村的调研报告"));
        assertTrue(PersonalTab.shows(desc, "提交"));
    }

    @Test
    public void aProjectWithNoHomeworkDropsItsTab() {
        // hasTask and hasNaire are on but no homework is seeded, so the tab count settles at
        // three.
        project.put("hasTask", true);
        project.put("hasNaire", true);
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        // Waits for the project to load before the tabs are read.
        firstCourse(home);
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.slTab);
        ServerRule.waitFor(() -> tabs.getTabCount() == 3);
        // the homework tab goes, and the questionnaire's tab keeps its own title
        assertEquals("问卷调查", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void aHandedInHomeworkIsTakenBack() {
        Map<String, Object> handedIn = new LinkedHashMap<>();
        handedIn.put("id", "951");
        handedIn.put("homeworkId", "901");
        handedIn.put("memberId", store.findAccount("student").id);
        // Handed in and not yet reviewed, which gives the row its 撤回 button.
        handedIn.put("submitStatus", 1);
        handedIn.put("reviewStatus", 0);
        store.list("faceHomeworkAnswers").add(handedIn);
        FaceProjectDescActivity home = homeworkTab();
        View row = firstRow(home, R.id.rvFaceHomework);
        assertTrue(PersonalTab.shows(home, "撤回"));
        PersonalTab.find(row, "撤回").performClick();
        // Lets the confirm sheet's transaction commit. The sheet then sits in the homework list's
        // child fragment manager under "Dialog", and tvWithdraw is its confirming button.
        shadowOf(Looper.getMainLooper()).idle();
        ((TwoConfirmBottomSheetDialogFragment) homeworkList(home).getChildFragmentManager().findFragmentByTag("Dialog")).tvWithdraw.performClick();
        ServerRule.waitFor(() -> "已撤回".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("已撤回", ShadowToast.getTextOfLatestToast());
        // The server changed this same stored map, so the submit status now reads 0.
        assertEquals(0, handedIn.get("submitStatus"));
    }

    @Test
    public void aReviewedHomeworkOpensOnItsGradeAndComment() {
        Map<String, Object> reviewed = answer("951", store.findAccount("student").id, "学员", "我的答案");
        // answer() links it to homework 901 as handed in. Setting reviewStatus 1 with a grade and
        // a comment makes the desc screen open FaceCommentDialog.
        reviewed.put("reviewStatus", 1);
        reviewed.put("reviewResult", "优秀");
        reviewed.put("comment", "调研扎实");
        store.list("faceHomeworkAnswers").add(reviewed);
        FaceProjectDescActivity home = homeworkTab();
        // tvBigOperator is the row's main button, which opens the homework's screen.
        firstRow(home, R.id.rvFaceHomework).findViewById(R.id.tvBigOperator).performClick();
        FaceHomeworkDescActivity desc = start(FaceHomeworkDescActivity.class, shadowOf(home).getNextStartedActivity());
        ServerRule.waitFor(() -> desc.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog") != null);
        View sheet = desc.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog").getView();
        assertTrue(sheet.isShown());
        assertEquals("等级及评语", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("优秀", ((TextView) sheet.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("调研扎实", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
        // the grade and the labelled comment where the user reads them, and the close picture shuts the sheet
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) desc.getSupportFragmentManager().findFragmentByTag("FaceCommentDialog")).getDialog();
        // The dialog's own window, searched for the texts the user can see.
        View box = dialog.getWindow().getDecorView();
        assertTrue(PersonalTab.shown(box, "优秀") != null);
        assertTrue(PersonalTab.shown(box, desc.getString(R.string.teacher_comment)) != null);
        assertTrue(PersonalTab.shown(box, "调研扎实") != null);
        View close = sheet.findViewById(R.id.rl_close);
        // A close view with no size could not be tapped by a user, so its size is checked before
        // performClick.
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        // Runs the dismissal, so isShowing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aReturnedHomeworkTellsWhy() {
        Map<String, Object> returned = answer("951", store.findAccount("student").id, "学员", "我的答案");
        returned.put("submitStatus", 0);
        // Not handed in and returned with a reason, which makes the row's small button read 原因.
        returned.put("reviewStatus", 2);
        returned.put("returnReason", "请补充调研数据");
        store.list("faceHomeworkAnswers").add(returned);
        FaceProjectDescActivity home = homeworkTab();
        TextView why = firstRow(home, R.id.rvFaceHomework).findViewById(R.id.tvSmallOperator);
        assertEquals("原因", why.getText().toString());
        why.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reason sheet, like the confirm sheet, goes into the homework list's child manager
        // under "Dialog".
        View sheet = homeworkList(home).getChildFragmentManager().findFragmentByTag("Dialog").getView();
        assertTrue(sheet.isShown());
        assertEquals("请补充调研数据", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void aReturnedHomeworkIsHandedInAgain() {
        Map<String, Object> returned = answer("951", store.findAccount("student").id, "学员", "初稿");
        // Returned, but submitStatus stays 1 from answer(); the desc screen then offers
        // exam_again_submit.
        returned.put("reviewStatus", 2);
        returned.put("returnReason", "请补充数据");
        store.list("faceHomeworkAnswers").add(returned);
        FaceProjectDescActivity home = homeworkTab();
        firstRow(home, R.id.rvFaceHomework).findViewById(R.id.tvBigOperator).performClick();
        FaceHomeworkDescActivity desc = start(FaceHomeworkDescActivity.class, shadowOf(home).getNextStartedActivity());
        TextView again = desc.findViewById(R.id.tv_question_next);
        // Waits for the resubmit label and the answer field, both of which appear only after the
        // homework loads.
        ServerRule.waitFor(() -> desc.getString(R.string.exam_again_submit).contentEquals(again.getText())
                && desc.findViewById(R.id.et_answer) != null);
        ((android.widget.EditText) desc.findViewById(R.id.et_answer)).setText("补充了走访数据");
        again.performClick();
        // Confirms in the dialog that the submit button opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(desc::isFinishing);
        assertEquals("补充了走访数据", returned.get("memberAnswer"));
        assertEquals(1, returned.get("submitStatus"));
        // The server wrote the new answer onto this same map, marking it handed in and awaiting
        // review again.
        assertEquals(0, returned.get("reviewStatus"));
    }

    @Test
    public void aClassmatesAnswerIsShown() {
        store.list("faceHomeworkAnswers").add(answer("951", store.findAccount("student").id, "学员", "我的答案"));
        // A second answer, by another member, which the classmates' list shows.
        store.list("faceHomeworkAnswers").add(answer("952", "other", "李四", "李四的答案"));
        FaceProjectDescActivity home = homeworkTab();
        firstRow(home, R.id.rvFaceHomework).findViewById(R.id.tvBigOperator).performClick();
        FaceHomeworkDescActivity mine = start(FaceHomeworkDescActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(PersonalTab.shows(mine, "作业互看"));
        PersonalTab.find(mine.getWindow().getDecorView(), "作业互看").performClick();
        HomeworkClassListActivity classmates = start(HomeworkClassListActivity.class, shadowOf(mine).getNextStartedActivity());
        View row = firstRow(classmates, R.id.rvFaceClassHomework);
        // The list's first row is the classmate's answer, named 李四.
        assertEquals("李四", ((TextView) row.findViewById(R.id.tvHomework)).getText().toString());
        row.findViewById(R.id.llHomeworkClass).performClick();
        FaceHomeworkClassmateDescActivity theirs = start(FaceHomeworkClassmateDescActivity.class, shadowOf(classmates).getNextStartedActivity());
        // Waits for the answer text itself, which arrives by request after the screen is built.
        ServerRule.waitFor(() -> theirs.findViewById(R.id.tv_answer) != null
                && "李四的答案".contentEquals(((TextView) theirs.findViewById(R.id.tv_answer)).getText()));
        assertEquals("李四的答案", ((TextView) theirs.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void backLeavesAClassmatesAnswer() {
        store.list("faceHomeworkAnswers").add(answer("951", store.findAccount("student").id, "学员", "我的答案"));
        store.list("faceHomeworkAnswers").add(answer("952", "other", "李四", "李四的答案"));
        FaceProjectDescActivity home = homeworkTab();
        firstRow(home, R.id.rvFaceHomework).findViewById(R.id.tvBigOperator).performClick();
        FaceHomeworkDescActivity mine = start(FaceHomeworkDescActivity.class, shadowOf(home).getNextStartedActivity());
        PersonalTab.find(mine.getWindow().getDecorView(), "作业互看").performClick();
        HomeworkClassListActivity classmates = start(HomeworkClassListActivity.class, shadowOf(mine).getNextStartedActivity());
        firstRow(classmates, R.id.rvFaceClassHomework).findViewById(R.id.llHomeworkClass).performClick();
        FaceHomeworkClassmateDescActivity theirs = start(FaceHomeworkClassmateDescActivity.class, shadowOf(classmates).getNextStartedActivity());
        // Waits until the answer view exists, so back is pressed on a built screen.
        ServerRule.waitFor(() -> theirs.findViewById(R.id.tv_answer) != null);
        // the system back closes the screen rather than emptying it
        theirs.onBackPressed();
        assertTrue(theirs.isFinishing());
    }

    @Test
    public void aCourseListsItsHomework() {
        Map<String, Object> homework = new LinkedHashMap<>();
        homework.put("id", "902");
        // This homework is keyed by classCourseId 801, the course's id, which ties it to the
        // course instead of the class.
        homework.put("classCourseId", "801");
        homework.put("taskType", "3");
        homework.put("taskName", "课后作业");
        store.list("faceHomeworks").add(homework);
        // The course's hasTask puts the 作业 button on the course row.
        course.put("hasTask", true);
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        firstCourse(home);
        assertTrue(PersonalTab.shows(home, "作业"));
        PersonalTab.find(firstCourse(home), "作业").performClick();
        HomeworkListActivity list = start(HomeworkListActivity.class, shadowOf(home).getNextStartedActivity());
        View row = firstRow(list, R.id.rvFaceHomework);
        assertTrue(((TextView) row.findViewById(R.id.tvHomeworkTitle)).getText().toString().contains("课后作业"));

        // the homework is answered and handed in: the answer is kept for the member and the class's course
        row.findViewById(R.id.tvBigOperator).performClick();
        FaceHomeworkDescActivity desc = start(FaceHomeworkDescActivity.class, shadowOf(list).getNextStartedActivity());
        TextView submit = desc.findViewById(R.id.tv_question_next);
        // Waits for the submit label and the answer field.
        ServerRule.waitFor(() -> "提交".contentEquals(submit.getText()) && desc.findViewById(R.id.et_answer) != null);
        ((android.widget.EditText) desc.findViewById(R.id.et_answer)).setText("已走访十户村民");
        submit.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(desc::isFinishing);
        // The store held no answers before, so the first one is the answer just written.
        Map<String, Object> answer = store.list("faceHomeworkAnswers").get(0);
        assertEquals(store.findAccount("student").id, answer.get("memberId"));
        assertEquals("801", answer.get("classCourseId"));
        assertEquals("已走访十户村民", answer.get("memberAnswer"));
        assertEquals(1, answer.get("submitStatus"));
    }

    @Test
    public void aDiscussionCourseOpensItsDiscussion() {
        // teachWay 1 with teachType 1 makes the course an online discussion. The discussion page's
        // URL carries its live id, L77.
        course.put("teachWay", 1);
        course.put("teachType", 1);
        course.put("meetLiveId", "L77");
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        firstCourse(home);
        assertTrue(PersonalTab.shows(home, "去学习"));
        PersonalTab.find(firstCourse(home), "去学习").performClick();
        FaceProjectDiscussDetailH5Activity discussion = start(FaceProjectDiscussDetailH5Activity.class, shadowOf(home).getNextStartedActivity());
        android.webkit.WebView page = discussion.findViewById(R.id.webMain);
        // The discussion page loads in a WebView, whose last loaded URL includes the live id.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("L77"));
    }

    /** The homework tab's list, which shows the sheets of its rows. */
    private static HomeworProjectkListFragment homeworkList(FaceProjectDescActivity home) {
        // Null until the homework tab has been made.
        return tab(home, HomeworProjectkListFragment.class);
    }

    /** The project home's tab of the given type, once it is made. */
    private static <T> T tab(FaceProjectDescActivity home, Class<T> type) {
        // Searches only the activity's own fragment manager, not child managers. The first
        // fragment of the type wins, and null means none has been made yet, which callers wait on.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static Map<String, Object> answer(String id, String memberId, String name, String text) {
        // Defaults: linked to homeworkTab's homework 901, handed in (submitStatus 1) and
        // unreviewed (reviewStatus 0). Tests override fields afterwards.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("homeworkId", "901");
        a.put("memberId", memberId);
        a.put("memberName", name);
        a.put("memberAnswer", text);
        a.put("submitStatus", 1);
        a.put("reviewStatus", 0);
        return a;
    }

    /** Lays the course list out as a phone's once it holds the server's course; returns its row. */
    private static View firstCourse(FaceProjectDescActivity home) {
        return firstRow(home, R.id.rvFaceMyCourse);
    }

    /** Lays the screen out as a phone's once the given list holds a row of the server's; returns that row, which must show. */
    private static View firstRow(Activity home, int id) {
        // Waits for the view, which may be added only after data loads.
        ServerRule.waitFor(() -> home.findViewById(id) != null);
        ViewGroup swipe = home.findViewById(id);
        // The id names a wrapper, and the RecyclerView is the first child of its first child; the
        // cast fails if that nesting changes.
        RecyclerView list = (RecyclerView) ((ViewGroup) swipe.getChildAt(0)).getChildAt(0);
        // Waits until the adapter holds at least one item from the server.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View root = home.getWindow().getDecorView();
        // Robolectric does not lay windows out by itself, so the whole decor view is measured and
        // laid out at exactly 1080×1920. Only then does the RecyclerView create child views with
        // real heights.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Fails if the layout produced no row, or only a row of zero height.
        assertTrue("the list shows no row", list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        return list.getChildAt(0);
    }
}
