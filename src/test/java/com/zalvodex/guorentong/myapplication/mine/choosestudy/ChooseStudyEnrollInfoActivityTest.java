package com.zalvodex.guorentong.myapplication.mine.choosestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Enrolling in a project's class: its enrolment form opens, the unit is chosen from the platform's
 * list, and the form sent puts the member among the class's sign-ups.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseStudyEnrollInfoActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void theEnrolButtonOpensTheFormWhoseUnitIsPickedFromTheList() throws InterruptedException {
        // the class list hears of the sign-up on the event bus: only this test's screens listen
        ServerRule.setDefaultEventBus(null);
        PersonalTab tab = new PersonalTab(platform);
        // the project asks for the real name and the gender besides the unit
        tab.add("mine.enrollProjects", "rootSelId", PersonalTab.UNIT, "projectId", "p1", "projectName", "Reading for teachers", "projectYear", 2026,
                "requiredFields", "1,2", "requiredBusinessFields", "b1,b2");
        // the unit's own fields that the project asks for: a school stage to choose, and when the member began teaching
        tab.add("mine.businessFields", "rootSelId", PersonalTab.UNIT, "dictId", "b1", "name", "学段", "dictType", 0, "isShow", 1, "isRequired", 1,
                "sort", 1, "childrenList", java.util.List.of(java.util.Map.of("dictId", "c1", "pid", "b1", "name", "小学", "sort", 1, "type", 0),
                java.util.Map.of("dictId", "c2", "pid", "b1", "name", "初中", "sort", 2, "type", 0)));
        tab.add("mine.businessFields", "rootSelId", PersonalTab.UNIT, "dictId", "b2", "name", "任教时间", "dictType", 7, "isShow", 1, "isRequired", 0, "sort", 2);
        java.util.Map<String, Object> morning = tab.add("mine.projectClasses", "projectId", "p1", "subid", "s1", "projectSubName", "Morning class", "orgName", "First school", "maxCount", 30);
        // Two units: the second row shows below the first one, each row as high as its name.
        tab.add("mine.projectUnits", "projectId", "p1", "id", "part0", "partName", "Main school");
        tab.add("mine.projectUnits", "projectId", "p1", "id", "part1", "partName", "Second school");
        tab.open();
        ChooseStudyEnrollListActivity list = tab.tap(tab.main.getString(R.string.apply_choose_study_enroll), ChooseStudyEnrollListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Reading for teachers"));
        ((View) PersonalTab.find(list.getWindow().getDecorView(), "Reading for teachers").getParent()).performClick();
        ChooseProjectDescActivity project = PersonalTab.next(list, ChooseProjectDescActivity.class);
        project.findViewById(R.id.but_cpd).performClick();
        ServerRule.waitFor(() -> PersonalTab.shows(project, "Morning class"));
        View row = PersonalTab.find(project.getWindow().getDecorView(), "Morning class");
        while (row.findViewById(R.id.btnOperate) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btnOperate).performClick();

        ChooseStudyEnrollInfoActivity form = PersonalTab.next(project, ChooseStudyEnrollInfoActivity.class);
        TextView unit = form.findViewById(R.id.tvUnitValue);
        ServerRule.waitFor(unit::hasOnClickListeners);
        unit.performClick();
        SelectUnitActivity units = PersonalTab.next(form, SelectUnitActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(units, "Second school"));
        View item = PersonalTab.find(units.getWindow().getDecorView(), "Second school");
        while (item.getId() != R.id.rl_unit_body) {
            item = (View) item.getParent();
        }
        item.performClick();
        ServerRule.waitFor(() -> "Second school".contentEquals(unit.getText()));

        assertEquals("Second school", unit.getText().toString());
        // the form's fields stand one below another, the confirm button below the unit
        assertTrue(PersonalTab.shows(form, "Second school"));
        int[] unitAt = new int[2];
        int[] confirmAt = new int[2];
        unit.getLocationInWindow(unitAt);
        form.findViewById(R.id.btnConfirm).getLocationInWindow(confirmAt);
        assertTrue(unitAt[1] + unit.getHeight() <= confirmAt[1]);

        // only the fields the project asks for show, each beside its label; the gender is still to be picked
        assertTrue(PersonalTab.shows(form, form.getString(R.string.enroll_label_name)));
        assertFalse(PersonalTab.shows(form, form.getString(R.string.enroll_label_email)));
        View confirm = form.findViewById(R.id.btnConfirm);
        assertFalse(confirm.isEnabled());
        assertTrue(PersonalTab.shows(form, form.getString(R.string.enroll_label_gender)));
        ((View) PersonalTab.find(form.getWindow().getDecorView(), form.getString(R.string.enroll_label_gender)).getParent()).performClick();
        android.view.ViewGroup content = form.findViewById(android.R.id.content);
        PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        assertTrue(PersonalTab.shows(form, "男"));
        // the member changes the pick: the picker's wheel dragged to its last entry (the row takes
        // one tap in 800 ms of the wall clock)
        Thread.sleep(800);
        ((View) PersonalTab.find(form.getWindow().getDecorView(), form.getString(R.string.enroll_label_gender)).getParent()).performClick();
        View genders = content.getChildAt(content.getChildCount() - 1).findViewById(com.bigkoo.pickerview.R.id.options1);
        genders.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 10000, 0));
        genders.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        assertTrue(PersonalTab.shows(form, "女"));
        // each of the project's own fields opens its picker from its labelled row
        assertFalse(confirm.isEnabled());
        pick(form, "学段");
        assertTrue(PersonalTab.shows(form, "小学"));
        // the stage changed to the wheel's last entry: only that one is sent
        Thread.sleep(800);
        View stage = PersonalTab.find(form.getWindow().getDecorView(), "小学");
        while (!(stage instanceof com.zalvodex.guorentong.myapplication.widget.ClearEditText)) {
            stage = (View) stage.getParent();
        }
        stage.performClick();
        View stages = content.getChildAt(content.getChildCount() - 1).findViewById(com.bigkoo.pickerview.R.id.options1);
        stages.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 10000, 0));
        stages.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(PersonalTab.shows(form, "初中"));
        pick(form, "任教时间");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        assertTrue(PersonalTab.shows(form, today));

        // the form sent, the member is among the class's sign-ups
        assertTrue(confirm.isShown() && confirm.isEnabled());
        confirm.performClick();
        ServerRule.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList(tab.member.id), morning.get("signedUp"));
        assertEquals(java.util.Map.of("c2", "", "b2", today + "/--"), ((java.util.Map<?, ?>) morning.get("businessDicts")).get(tab.member.id));
        assertEquals("0", ((java.util.Map<?, ?>) morning.get("genders")).get(tab.member.id));

        // back on the class list, the class shows the sign-up and its new count
        View[] signedRow = {null};
        ServerRule.waitFor(() -> {
            PersonalTab.shows(project, "报名成功");
            View name = PersonalTab.find(project.getWindow().getDecorView(), "Morning class");
            signedRow[0] = name == null ? null : (View) name.getParent().getParent().getParent();
            return signedRow[0] != null && "报名成功".contentEquals(((TextView) signedRow[0].findViewById(R.id.tvState)).getText());
        });
        assertTrue(signedRow[0].findViewById(R.id.tvState).isShown());
        assertEquals("1/30", ((TextView) signedRow[0].findViewById(R.id.tvPercent)).getText().toString());
        assertFalse(signedRow[0].findViewById(R.id.btnOperate).isShown());
    }

    @Test
    public void aUnitNameWithAnAmpersandFindsJustThatUnit() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.projectUnits", "projectId", "p1", "id", "part0", "partName", "美术学校");
        tab.add("mine.projectUnits", "projectId", "p1", "id", "part1", "partName", "美术&手工学校");
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SelectUnitActivity.Launcher.start(host, "p1");
        SelectUnitActivity units = org.robolectric.Robolectric.buildActivity(SelectUnitActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(units, "美术学校"));

        android.widget.EditText search = ((com.zalvodex.guorentong.myapplication.widget.CustomEditText) units.findViewById(R.id.su_search)).getEditText();
        search.setText("美术&手工");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitFor(() -> !PersonalTab.shows(units, "美术学校"));

        assertTrue(PersonalTab.shows(units, "美术&手工学校"));
        assertFalse(PersonalTab.shows(units, "美术学校"));
    }

    /** Taps the form's field under this label where the user sees it, and confirms the picker it opens. */
    private static void pick(ChooseStudyEnrollInfoActivity form, String label) {
        assertTrue(PersonalTab.shows(form, label));
        View field = PersonalTab.find(form.getWindow().getDecorView(), label);
        while (!(field instanceof com.zalvodex.guorentong.myapplication.widget.ClearEditText)) {
            field = (View) field.getParent();
        }
        field.performClick();
        android.view.ViewGroup content = form.findViewById(android.R.id.content);
        PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
