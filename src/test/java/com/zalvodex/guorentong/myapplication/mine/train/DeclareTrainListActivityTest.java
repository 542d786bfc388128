package com.zalvodex.guorentong.myapplication.mine.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Training experience, opened from the personal tab's unit grid: the member's declared experiences, one of them, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTrainListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private PersonalTab tab;

    /** 1 July 2025, the training's first day, at midnight on this machine's clock. */
    private static final long JULY_1 = java.time.LocalDate.of(2025, 7, 1)
            .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    private DeclareTrainListActivity open() {
        tab = new PersonalTab(platform);
        tab.add("mine.declareTypes", "id", "d1", "type", 1, "name", "Training", "aliasName", "", "rootSelId", PersonalTab.UNIT, "sort", 1);
        tab.add("mine.trainExperiences", "id", "e1", "userId", tab.member.id, "projectName", "Summer training",
                "auditState", 1, "reportType", 7, "type", 1, "createTime", 1765000000000L, "studyHours", 24, "trainingYear", 2025,
                "trainingStartTime", JULY_1, "trainingEndTime", JULY_1 + 6 * 86400000L);
        tab.open();
        DeclareTrainListActivity list = tab.tap(tab.main.getString(R.string.apply_train_experience), DeclareTrainListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Summer training"));
        return list;
    }

    @Test
    public void theDeclaredExperiencesAreListedWithTheirAuditState() {
        DeclareTrainListActivity list = open();

        assertTrue(PersonalTab.shows(list, "Summer training"));
        assertTrue(PersonalTab.shows(list, "已通过"));
    }

    @Test
    public void anExperienceOpensWithWhatWasDeclared() {
        DeclareTrainListActivity list = open();
        ((android.view.View) PersonalTab.find(list.getWindow().getDecorView(), "Summer training").getParent()).performClick();
        DeclareTrainExperienceActivity declared = PersonalTab.next(list, DeclareTrainExperienceActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(declared, "24"));

        assertTrue(PersonalTab.shows(declared, "Summer training"));
        assertTrue(PersonalTab.shows(declared, "2025"));
        assertTrue(PersonalTab.shows(declared, "2025-07-01"));
        // what it was declared without says so
        assertTrue(PersonalTab.shows(declared, declared.getString(R.string.train_pic_empty)));
        assertTrue(PersonalTab.shows(declared, declared.getString(R.string.train_annex_empty)));
    }

    private EditTrainExperienceActivity edit() {
        DeclareTrainListActivity list = open();
        android.view.View row = (android.view.View) PersonalTab.find(list.getWindow().getDecorView(), "Summer training").getParent();
        row.findViewById(R.id.ivEdit).performClick();
        EditTrainExperienceActivity form = PersonalTab.next(list, EditTrainExperienceActivity.class);
        ServerRule.waitFor(() -> "Summer training".contentEquals(((android.widget.EditText) form.findViewById(R.id.etProjectValue)).getText()));
        return form;
    }

    @Test
    public void anEditedExperienceIsSavedOnThePlatform() {
        EditTrainExperienceActivity form = edit();
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("Summer training, second week");
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        java.util.Map<String, Object> saved = tab.store.list("mine.trainExperiences").get(0);
        assertEquals("Summer training, second week", saved.get("projectName"));
        // the dates the form shows are kept as the days they were
        assertEquals(JULY_1, saved.get("trainingStartTime"));
        assertEquals(JULY_1 + 6 * 86400000L, saved.get("trainingEndTime"));
    }

    @Test
    public void aDatePickedOnThePickerFillsTheStartAndCertificateDateRows() {
        EditTrainExperienceActivity form = edit();
        for (int row : new int[] {R.id.llStartTimeValue, R.id.llCertificationTimeValue}) {
            android.view.View value = form.findViewById(row);
            assertTrue(value.isShown() && value.isEnabled());
            value.performClick();
            // the wheels turned to 15 March 2024, then confirmed
            java.util.List<com.contrarywind.view.WheelView> wheels = new java.util.ArrayList<>();
            wheels(form.getWindow().getDecorView(), wheels);
            int[] date = {2024, 3, 15};
            for (int i = 0; i < date.length; i++) {
                wheels.get(i).setCurrentItem(wheels.get(i).getAdapter().indexOf(date[i]));
            }
            // the picker lies over the form, last in its content
            android.view.ViewGroup content = form.findViewById(android.R.id.content);
            PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }

        assertEquals("2024-03-15", ((android.widget.TextView) form.findViewById(R.id.tvStartTimeValue)).getText().toString());
        assertEquals("2024-03-15", ((android.widget.TextView) form.findViewById(R.id.tvCertificationTimeValue)).getText().toString());
    }

    private static void wheels(android.view.View view, java.util.List<com.contrarywind.view.WheelView> found) {
        if (view instanceof com.contrarywind.view.WheelView && view.isShown()) {
            found.add((com.contrarywind.view.WheelView) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            wheels(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void submittingWithoutAProjectNameIsRefused() {
        EditTrainExperienceActivity form = edit();
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("");
        form.findViewById(R.id.lbSubmit).findViewById(R.id.btnConfirm).performClick();

        assertEquals(form.getString(R.string.please_input_project_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Summer training", tab.store.list("mine.trainExperiences").get(0).get("projectName"));
    }

    @Test
    public void anAnnexRowShowsItsNameAndSaysWhenItHasNoFile() {
        DeclareTrainListActivity list = open();
        tab.store.list("mine.trainExperiences").get(0).put("fileJson",
                java.util.List.of(java.util.Map.of("id", "f1", "fileId", "", "fileName", "plan.pdf")));
        ((android.view.View) PersonalTab.find(list.getWindow().getDecorView(), "Summer training").getParent())
                .findViewById(R.id.ivEdit).performClick();
        EditTrainExperienceActivity form = PersonalTab.next(list, EditTrainExperienceActivity.class);
        // the annex row stands below the fields: the form scrolls down to it
        ServerRule.waitFor(() -> {
            PersonalTab.shows(form, "plan.pdf");
            return PersonalTab.find(form.getWindow().getDecorView(), "plan.pdf") != null;
        });
        android.view.View annex = PersonalTab.find(form.getWindow().getDecorView(), "plan.pdf");
        android.view.View scroll = form.findViewById(R.id.nsvEte);
        int[] annexAt = new int[2];
        int[] scrollAt = new int[2];
        annex.getLocationInWindow(annexAt);
        scroll.getLocationInWindow(scrollAt);
        scroll.scrollTo(0, annexAt[1] - scrollAt[1]);
        assertTrue(PersonalTab.shows(form, "plan.pdf"));
        assertTrue(annex.isShown() && annex.isEnabled());
        annex.performClick();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewExperienceOfAChosenTypeIsSaved() {
        DeclareTrainListActivity list = open();
        list.findViewById(R.id.loadingButtonApply).findViewById(R.id.btnConfirm).performClick();
        // the declare types come in their own dialog, after the loading one
        ServerRule.waitFor(() -> typeRow() != null);
        typeRow().performClick();
        EditTrainExperienceActivity form = PersonalTab.next(list, EditTrainExperienceActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("Winter training");
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        java.util.Map<String, Object> saved = tab.store.list("mine.trainExperiences").get(1);
        assertEquals("Winter training", saved.get("projectName"));
        assertEquals("d1", saved.get("reportType"));
    }

    private static android.view.View typeRow() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.view.View root = dialog.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return PersonalTab.find(root, "Training");
    }
}
